package com.solrenor.structure;

import java.util.List;

/**
 * 版本检查的结果：最新版本号、下载地址、更新说明，以及随之下发的海外地区。
 */
public class VerInfo {
	public String verNo;		// 最新版本号
	public String appUrl;		// 安装包地址
	public String info;			// 更新说明
	public boolean canUpdate;
	public int iCnt;
	public List<OverseaDistrict> oDists;
}
