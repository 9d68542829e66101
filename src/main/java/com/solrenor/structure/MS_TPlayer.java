/*
 * A serializable roster player: user ID, name, tag, avatar ID, and a selection flag.
 */
package com.solrenor.structure;

import java.io.Serializable;

public class MS_TPlayer	  implements Serializable{
	private static final long serialVersionUID = 1L;

	public int	uId;
    public String name;
    public String tag;
    public int avatarId; 	// 头像
    
    /**
     * Defaults to false and is not part of any ID.
     */
    public boolean isSelected;
}
