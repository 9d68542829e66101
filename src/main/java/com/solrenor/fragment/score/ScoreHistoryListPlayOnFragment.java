/*
 * Score history list using type code 0 as loader ID and query type.
 */
package com.solrenor.fragment.score;

public class ScoreHistoryListPlayOnFragment extends BaseScoreHistoryListFragment {

	@Override
	protected void setLoader() {

		typeID = 0;

		super.setLoader();
	}
}
