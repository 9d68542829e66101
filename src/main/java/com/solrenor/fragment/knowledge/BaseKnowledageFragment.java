/*
 * Turns loader results into rows for the shared list screen and opens a detail screen when a row
 * is tapped. The subclasses choose the loader id in setLoader and getDatas, and onCreateLoader
 * passes that id and baseParams to KnowledgeRoleLoader. onLoadFinished then sets the page count
 * and hands the rows to setDatas. Each row keeps the knowledge ID, which onRealItemClick later
 * sends to KnowledageDetailActivity.
 */
package com.solrenor.fragment.knowledge;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.solrenor.activity.knowledge.KnowledageDetailActivity;
import com.solrenor.base.BaseListFragment;
import com.solrenor.loader.KnowledgeRoleLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.KnowledgeLists;

import java.util.ArrayList;
import java.util.List;

public class BaseKnowledageFragment extends BaseListFragment implements
		LoaderManager.LoaderCallbacks<KnowledgeLists>, AdapterView.OnItemClickListener {

	@Override
	public Loader<KnowledgeLists> onCreateLoader(int id, Bundle args) {
		// The loader id chosen by the subclass is passed straight to the loader, and the args
		// bundle is not used here.
		return new KnowledgeRoleLoader(getActivity(), id, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<KnowledgeLists> loader,
			KnowledgeLists data) {
		List<BaseListItem> items = new ArrayList<BaseListItem>();
		// A null result or a null list gives zero total pages and an empty row list, so the screen
		// is cleared instead of keeping old rows.
		if (data != null && data.lists != null) {
			setTotalPages(data.totalPages);
			for (KnowledgeLists.KnowledgeList item : data.lists) {
				// Puts a publish-time label before the raw createdOn value, which becomes the
				// row's second text.
				String createOn = "发布时间:" + item.createdOn;
				items.add(new BaseListItem(item.knowledgeID,
						-1, item.title,createOn , ""));
			}
		}else{
			setTotalPages(0);
		}
		setDatas(items);
	}

	@Override
	public void onLoaderReset(Loader<KnowledgeLists> loader) {

	}

	@Override
	protected void setLoader() {

	}

	@Override
	protected void getDatas() {

	}

	@Override
	protected void onRealItemClick(AdapterView<?> parent, View view, int realPosition,
			long id) {
		Bundle bundle = new Bundle();
		// Uses realPosition as an index into getItems(), so the position must already match that
		// list.
		bundle.putInt("knowledgeid", getItems().get(realPosition).mID);
		goToOthers(KnowledageDetailActivity.class, bundle);
	}

}
