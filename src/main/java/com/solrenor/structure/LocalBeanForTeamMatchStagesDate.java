/*
 * A stage name with its start and end times held as long values. Serializable.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class LocalBeanForTeamMatchStagesDate   implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public long lDateFrom;
	public long lDateTo;
	public String stageName;
}
