/*
 * Holds a card's name, price, ballNumber and usageMemo, all as strings, so price is not numeric.
 */
package com.solrenor.structure;

public class DriverangeCard {
	public String name;
	public String price;
	public String ballNumber;
	public String usageMemo;
}
