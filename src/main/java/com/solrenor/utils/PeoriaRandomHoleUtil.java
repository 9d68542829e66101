package com.solrenor.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 新新贝利亚等计分方法的隐藏洞随机抽取。
 * 每个9洞（前九、后九）分别抽取：
 * 贝利亚(type 2)：三杆洞1个、四杆洞1个、五杆洞1个，共6洞；
 * 双倍贝利亚、新贝利亚、新新贝利亚(type 3、4、5)：三杆洞1个、四杆洞4个、五杆洞1个，共12洞。
 * 某种标准杆的洞不够时，由该9洞剩下的洞随机补足。
 */
public class PeoriaRandomHoleUtil {

	private int type;
	private List<Integer> parList;
	private Random random = new Random();

	/**
	 * @param type 计分方法，即净条件分的subRule
	 * @param parList 各洞标准杆，按洞顺序
	 */
	public PeoriaRandomHoleUtil(int type, List<Integer> parList) {
		this.type = type;
		this.parList = parList;
	}

	/**
	 * 按计分方法抽取隐藏洞，返回从0开始的洞序号，由小到大
	 */
	public List<Integer> getHoleByCompetitionType() {
		// 每个9洞中三杆、四杆、五杆洞的抽取个数
		int[] counts = type == 2 ? new int[] { 1, 1, 1 } : new int[] { 1, 4, 1 };
		List<Integer> holes = new ArrayList<Integer>();
		for (int start = 0; start < parList.size(); start += 9) {
			int end = Math.min(start + 9, parList.size());
			List<Integer> rest = new ArrayList<Integer>();
			for (int i = start; i < end; i++) {
				rest.add(i);
			}
			int lack = 0;
			for (int p = 0; p < counts.length; p++) {
				List<Integer> sameParHoles = new ArrayList<Integer>();
				for (Integer hole : rest) {
					if (parList.get(hole) == p + 3) {
						sameParHoles.add(hole);
					}
				}
				Collections.shuffle(sameParHoles, random);
				int n = Math.min(counts[p], sameParHoles.size());
				lack += counts[p] - n;
				for (int i = 0; i < n; i++) {
					holes.add(sameParHoles.get(i));
					rest.remove(sameParHoles.get(i));
				}
			}
			Collections.shuffle(rest, random);
			for (int i = 0; i < lack && i < rest.size(); i++) {
				holes.add(rest.get(i));
			}
		}
		Collections.sort(holes);
		return holes;
	}
}
