package com.solrenor.utils;

import android.content.Context;

import com.solrenor.R;

/**
 * 由游戏规则编号得到规则名称，与GameRuleActivity保存时的名称一致
 */
public class GameRuleUtil {

	/**
	 * @param gameRule 1总杆 2净条件分 3stableford积分赛
	 * @param subRule 净条件分的计算方法 1-6
	 * @param handicapComeFrom 积分赛差点来源 1-6
	 */
	public static String getGameRuleName(Context context, int gameRule, int subRule, int handicapComeFrom) {
		switch (gameRule) {
		case 1:
			return context.getString(R.string.score_total_hint);
		case 2:
			int[] subNames = { R.string.single_net_bar, R.string.peoria_scoring_method,
					R.string.double_peoria_scoring_method, R.string.new_peoria_scoring_method,
					R.string.new_new_peoria_scoring_method, R.string.system_thirty_six };
			if (subRule >= 1 && subRule <= subNames.length) {
				return context.getString(R.string.net_bar) + "(" + context.getString(subNames[subRule - 1]) + ")";
			}
			return context.getString(R.string.net_bar);
		case 3:
			int[] sinceNames = { R.string.since_information_handicap, R.string.since_peoria,
					R.string.since_double_peoria, R.string.since_new_peoria, R.string.since_new_new_peoria,
					R.string.system_thirty_six };
			if (handicapComeFrom >= 1 && handicapComeFrom <= sinceNames.length) {
				return context.getString(R.string.stableford_competitions) + "("
						+ context.getString(sinceNames[handicapComeFrom - 1]) + ")";
			}
			return context.getString(R.string.stableford_competitions);
		}
		return "";
	}
}
