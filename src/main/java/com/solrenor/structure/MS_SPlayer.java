/*
 * A serializable stage player: a sequence number, user ID, name and avatar ID.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class MS_SPlayer	  implements Serializable{
	private static final long serialVersionUID = 1L;

	public int seqNo; // 序号
    public int	uId;
    public String name;
    public int avatarId; 	// 头像
}
