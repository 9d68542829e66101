/*
 * Full detail of one knowledge article: title, descriptions, a pName string, a creation time as
 * text, and a list of picture IDs.
 */
package com.solrenor.structure;

import java.util.List;

public class KnowledgeDetail {
	public String title;
	public String shortDesc;
	public String desc;
	public String pName;
	public String createdOn;
	public int knowledgeID; 
	
	public List<KnowledgePic> picList;
	
	/**
	 * A non-static inner class, so each picture entry needs an enclosing KnowledgeDetail instance.
	 */
	public class KnowledgePic {
		public int picID;
	}
}
