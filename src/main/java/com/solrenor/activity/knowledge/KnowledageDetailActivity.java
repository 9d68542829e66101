/*
 * Shows one knowledge entry. The id from the launching bundle goes to a KnowledgeDetailLoader
 * through the support LoaderManager. When the load finishes, its fields fill the title, name, date
 * and short description views.
 */
package com.solrenor.activity.knowledge;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.loader.KnowledgeDetailLoader;
import com.solrenor.structure.KnowledgeDetail;

public class KnowledageDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<KnowledgeDetail>{

	private TextView title,desc,name,date,tvTitle;
	private Button ib_result;
	private int knowledgeid;
	@Override
	protected void initIntentData(Bundle bundle) {
		knowledgeid=bundle.getInt("knowledgeid");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowledge_detail);
		menuType = 2;
		initMenu();
		setLayout();
		// Starts loader 0 with no arguments. onCreateLoader reads knowledgeid, so it must already
		// hold the bundle value here. setLayout must run first because onLoadFinished writes into
		// the views it finds.
		getSupportLoaderManager().initLoader(0, null, this);
	}
	private void setLayout(){
		ib_result= (Button) findViewById(R.id.ib_result);
		tvTitle = (TextView) findViewById(R.id.tv_orderyard_title);
		name=(TextView)findViewById(R.id.knowledge_detail_pname);
		date=(TextView)findViewById(R.id.knowledge_detail_createOn);
		title=(TextView)findViewById(R.id.knowledge_detail_title);
		desc=(TextView)findViewById(R.id.knowledge_detail_shortDesc);
		ib_result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public Loader<KnowledgeDetail> onCreateLoader(int arg0, Bundle arg1) {
		return new KnowledgeDetailLoader(this,knowledgeid, baseParams);
	}
	@Override
	public void onLoadFinished(Loader<KnowledgeDetail> arg0, KnowledgeDetail arg1) {
		name.setText(arg1.pName);
		date.setText(arg1.createdOn);
		title.setText(arg1.title);
		desc.setText(arg1.shortDesc);
		// The entry title is shown twice, in the body and in the header bar.
		tvTitle.setText(arg1.title);
	}

	@Override
	public void onLoaderReset(Loader<KnowledgeDetail> arg0) {
		
	}

}
