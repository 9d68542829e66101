/*
 * Serializable player entry with Uid, RName, avatar id and alias; DC_ET2Match and
 * DC_TM_StateNorminate list these.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class DC_TM_TPlayer implements Serializable {
	private static final long serialVersionUID = 1L;
	public int Uid;
	public String RName;
	public int avatarId;
	public String alias;
}
