/*
 * Declares an empty class with no fields or methods.
 */
package com.solrenor.structure;

public class TeamCommunity {
}
