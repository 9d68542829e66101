/*
 * One name in two forms, Chinese and English, kept side by side.
 */
package com.solrenor.structure;

public class EmInfo {
	public String em_name_ch;
	public String em_name_en;
}
