/*
 * Holds the permission name that MyApplication requires from app-message broadcasters.
 */
package com.solrenor;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.solrenor.permission.JPUSH_MESSAGE";
    }
}
