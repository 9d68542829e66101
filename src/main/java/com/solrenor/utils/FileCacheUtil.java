package com.solrenor.utils;

import android.os.Environment;

import java.io.File;

/**
 * SD卡上的文件缓存目录
 */
public class FileCacheUtil {

	/** 应用在SD卡上的根目录，以"/"结尾 */
	public static final String FILE_PATH_HEADER = Environment.getExternalStorageDirectory().getPath()
			+ "/solrenor/";

	/**
	 * 各类图片的子目录，下标即tag：0默认 1大图 2社区 3分享 4聊天缩略图 5聊天大图 6单聊图片 7用户缩略图 8用户大图 9广告。
	 * 其余目录都在默认目录之下，清除默认目录即清除全部图片缓存。
	 */
	private static final String[] PICS_DIRS = { "", "big/", "sns/", "share/", "thumb/", "large/", "chat/",
			"userthumb/", "userlarge/", "ad/" };

	static {
		new File(FILE_PATH_HEADER).mkdirs();
	}

	/**
	 * tag对应的图片目录，以"/"结尾
	 */
	public static String getPicsFileDir(int tag) {
		String dir = FILE_PATH_HEADER + "pics/";
		if (tag > 0 && tag < PICS_DIRS.length) {
			dir += PICS_DIRS[tag];
		}
		return dir;
	}

	/**
	 * tag对应目录下的文件路径
	 */
	public static String getPicFilePath(String fileName, int tag) {
		return getPicsFileDir(tag) + fileName;
	}
}
