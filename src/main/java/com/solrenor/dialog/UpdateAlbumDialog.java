/*
 * Offers update, delete and cancel actions for an album in a full-screen themed dialog. showDialog
 * builds a separate Dialog, keeps it in the dialog field and wires the three rows to onClick.
 * onClick sends 1 for update or 2 for delete to the listener, then cancels that inner dialog.
 */
package com.solrenor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrenor.R;
import com.solrenor.listener.OnDialogSelectListener;

/**
 * 更新相册dialog
 */
public class UpdateAlbumDialog extends Dialog implements View.OnClickListener {

	private Activity context;
	/**
	 * Set only by showDialog, so onClick relies on showDialog having run first.
	 */
	private Dialog dialog;
	private OnDialogSelectListener listener;
	
	public UpdateAlbumDialog(Activity context, OnDialogSelectListener listener){
		super(context);
		this.context = context;
		this.listener = listener;
	}
	
	public void showDialog(){
		dialog = new Dialog(context,R.style.dialog);
		View view =  LayoutInflater.from(context).inflate(R.layout.update_album_dialog, null);
        dialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  ViewGroup.LayoutParams.FILL_PARENT));
		
		RelativeLayout updateAlbum = (RelativeLayout) view.findViewById(R.id.ll_update_album);
		RelativeLayout deleteAlbum = (RelativeLayout) view.findViewById(R.id.ll_delete_album);
		RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.ll_cancel);
		updateAlbum.setOnClickListener(this);
		deleteAlbum.setOnClickListener(this);
		cancel.setOnClickListener(this);
        dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_update_album:  //更新相册 
				listener.setSelectedData(1);
				dialog.cancel();
				break;
			case R.id.ll_delete_album:  //删除相册
				listener.setSelectedData(2);
				dialog.cancel();
				break;
			case R.id.ll_cancel: 
				// Cancel closes the inner dialog without calling the listener.
				dialog.cancel();
				break;
			default:
				break;
		}
	}

}
