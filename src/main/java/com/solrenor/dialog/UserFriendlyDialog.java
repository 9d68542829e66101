/*
 * Progress dialog for a full sync, with an animated image and three check marks that callers
 * reveal as the steps finish: checkout, data sync and a final operation.
 */
package com.solrenor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solrenor.R;

public class UserFriendlyDialog extends Dialog{

	private Animation anim;
	private ImageView ivFlush, iv_checkout_user, iv_data_synch, iv_op_data;
	private Context context;
	public UserFriendlyDialog(Context context){
		super(context, R.style.dialog);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync_all_sc_dialog);
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
		setLayout();
	}
	
	/**
	 * The completion methods use fields filled by setLayout, so they work only after the dialog
	 * has been shown and onCreate has run.
	 */
	public void completeCheckout(){
		iv_checkout_user.setVisibility(View.VISIBLE);
	}
	
	public void completeDataSync(){
		iv_data_synch.setVisibility(View.VISIBLE);
	}
	
	public void completeOp(){
		iv_op_data.setVisibility(View.VISIBLE);
	}
	
	private void setLayout(){
		ivFlush = (ImageView) findViewById(R.id.iv_flush);
		iv_checkout_user = (ImageView) findViewById(R.id.iv_checkout_user);
		iv_data_synch = (ImageView) findViewById(R.id.iv_data_synch);
		iv_op_data = (ImageView) findViewById(R.id.iv_op_data);
		anim = AnimationUtils.loadAnimation(context, R.anim.animation_pointer);
		ivFlush.startAnimation(anim);
	}
}
