/*
 * Score history list using type code 1 as loader ID and query type.
 */
package com.solrenor.fragment.score;

public class ScoreHistoryListCreatedOnFragment extends
		BaseScoreHistoryListFragment {

	@Override
	protected void setLoader() {

		typeID = 1;
		super.setLoader();
	}
}
