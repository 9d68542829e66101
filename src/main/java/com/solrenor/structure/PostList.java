/*
 * Pairs an int postId with its shortDesc string, with no logic or checks.
 */
package com.solrenor.structure;

public class PostList {
    public int postId;
    public String shortDesc;
}
