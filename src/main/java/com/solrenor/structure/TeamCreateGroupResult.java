/*
 * Holds a single grpId int.
 */
package com.solrenor.structure;

public class TeamCreateGroupResult {
    public int grpId;
}
