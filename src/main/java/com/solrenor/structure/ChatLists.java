/*
 * One page of ChatList messages with tageIndex, tageSize and total page and item counts.
 */
package com.solrenor.structure;

import java.util.List;

public class ChatLists {
	public List<ChatList> lists;
	public int tageIndex;
	public int tageSize;
	public int totalPages;
	public int totalCount;
}
