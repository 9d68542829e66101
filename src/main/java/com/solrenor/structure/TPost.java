/*
 * Pairs post id pId with the shotDesc string, like PostList.
 */
package com.solrenor.structure;

public class TPost {
    public int pId;
    public String shotDesc;
}
