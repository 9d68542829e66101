/*
 * Score history list using type code 2 as loader ID and query type.
 */
package com.solrenor.fragment.score;

public class ScoreHistoryListNamedOnFragment extends
		BaseScoreHistoryListFragment {

	@Override
	protected void setLoader() {

		typeID = 2;

		super.setLoader();
	}
}
