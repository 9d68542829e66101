package com.solrenor.structure;

import java.io.Serializable;

/**
 * 申请加入球队、等待审批的用户。
 */
public class WAMember implements Serializable {
	private static final long serialVersionUID = 1L;
	public int     uId        ;
	public String  alias      ;
	public int     avatarId   ;
	public String  realNm     ;
	public String  gender     ; // "M" 男, "F" 女
	public String  intro      ; // 验证信息
	public long    lJoinedOn  ;
}
