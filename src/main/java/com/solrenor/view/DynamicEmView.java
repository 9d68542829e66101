/*
 * Shows dynamic emoji in a four-column grid. setAdapter fills the grid through
 * ChatDynamicEmAdapter from a list of resource names. setItemClick sends the name at the tapped
 * position to a SendPicListener. Both calls must get the same list so that grid positions match
 * names.
 */
package com.solrenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.solrenor.R;
import com.solrenor.adapter.ChatDynamicEmAdapter;
import com.solrenor.listener.SendPicListener;

import java.util.List;

public class DynamicEmView extends RelativeLayout {

	private GridView gvEm;
	/**
	 * Kept so setAdapter can pass it to the adapter.
	 */
	private Context context;

	public DynamicEmView(Context context) {
		super(context);
		this.context = context;
		setUpViews();
	}

	public DynamicEmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setUpViews();
	}

	public DynamicEmView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setUpViews();
	}

	private void setUpViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.sns_em_gridview, null);
		gvEm=(GridView) view.findViewById(R.id.gv_em);
		gvEm.setNumColumns(4);
		// These padding values are raw pixels, not dp.
		gvEm.setPadding(0, 15, 0, 15);
		addView(view);
	}

	/**
	 * Each call builds a new adapter, which replaces the previous one.
	 */
	public void setAdapter(final List<String>  resourceNameList,int gifType){
		ChatDynamicEmAdapter mAdapter=new ChatDynamicEmAdapter(context, resourceNameList);
		gvEm.setAdapter(mAdapter);
	}
	public void setItemClick(final SendPicListener listner,final List<String>  resourceNameList){
		gvEm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes resourceNameList directly, so the list must have the same order
				// and length as the adapter's items.
				listner.sendDynamicEmToServer(resourceNameList.get(position));
			}
		});
	}
	

}
