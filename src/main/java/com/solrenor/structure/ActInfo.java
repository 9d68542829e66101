/*
 * A serializable record of one activity's scoring data: ids, rule, course and court names and
 * pars, a list of group score cards, and sync state. The date fields are strings, so comparing
 * them needs parsing.
 */
package com.solrenor.structure;

import java.io.Serializable;
import java.util.List;

public class ActInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public int             actID               ;
	public String          memo                ;
	public int             customerID          ;
	public int             teamId              ;
	public String          gameOn              ;
	public boolean         finished            ;
	public List<GrpScoreCard> gscList             ;
	public String          createdOn           ;
	/**
	 * Set by whichever code tracks syncing; this class never changes it.
	 */
	public boolean         synced              ;
	public int             gameRule            ;
	public int             op                  ;
	public int             courseID            ;
	public String          firstPar            ;
	public String          secondPar           ;
	public String          fAlphaNm            ;
	public String          sAlphaNm            ;
	public String          scourseCourtName    ;
	public String          fcourseCourtName    ;
	public int             firstCourtId        ;
	public int             secondCourtId       ;
	public String          courseName          ;
	public String          updatedOn           ;
}
