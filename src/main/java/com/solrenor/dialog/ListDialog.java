/*
 * Shows a list of strings in a bottom-styled dialog and reports the tapped row as a DataInfo with
 * its position and text. The caller sets the listener through setmListener, and optionally a title
 * through setTypeName, before calling showDialog. Each showDialog call builds a new Dialog and
 * adapter, and cancelDialog closes whichever dialog was created last.
 */
package com.solrenor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.DialogAdapter;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.DataInfo;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.MyListView;

import java.util.List;

public class ListDialog {
	
	private List<String> mList;
	
	private OnDialogSelectListener mListener;
	
	private Context mContext;
	
	private MyListView mListView;
	
	private Button btn_cancel;
	
	private TextView tv_title;
	
	/**
	 * Read only inside showDialog, so it has to be set before that call to appear as the title.
	 */
	private String typeName;
	
	/**
	 * Stored and returned through its getter but not read anywhere inside this class.
	 */
	private int typeId;
	
	private Dialog mDialog;
	
	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public OnDialogSelectListener getmListener() {
		return mListener;
	}

	public void setmListener(OnDialogSelectListener mListener) {
		this.mListener = mListener;
	}

	public ListDialog(Context context,List<String> mList,int typeId) {
		this.mList = mList;
		this.mContext = context;
		this.typeId = typeId;
	}
	
	

	/**
	 * Position indexes mList directly, so the adapter must show mList in the same order. After
	 * reporting the row, the dialog closes itself.
	 */
	private void addEvents() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DataInfo info = new DataInfo();
				info.setPosition(position);
				info.setContent(mList.get(position));
				mListener.setSelectedData(info);
				cancelDialog();
			}
		});
	}
	
	/**
	 * Requires showDialog to have run first; before that mDialog is null.
	 */
	public void cancelDialog(){
		mDialog.dismiss();
	}

	public void showDialog(){
		mDialog = new Dialog(mContext, R.style.dialog_bottom);
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_dialog , null);
        btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
        tv_title = (TextView)view.findViewById(R.id.tv_title);
		mListView = (MyListView)view.findViewById(R.id.coach_listView);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		if(StringUtil.isNotNull(typeName)){
			tv_title.setText(typeName);
		}
		DialogAdapter adapter = new DialogAdapter(mContext, mList);
		mListView.setAdapter(adapter);
		addEvents();
        // The context must be an Activity. The dialog content is as wide as the screen in pixels.
        int screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        mDialog.setContentView(view, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.FILL_PARENT));
        mDialog.show();
	}
}
