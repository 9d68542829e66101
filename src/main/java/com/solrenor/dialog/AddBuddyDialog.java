/*
 * Offers a bottom-styled choice between finding friends from the contacts list and adding one by
 * hand, then starts the chosen screen for a result on the activity passed in. Although the class
 * extends Dialog, showDialog builds and shows a separate Dialog kept in the dialog field. All
 * three buttons route to onClick, which starts the chosen screen and dismisses that inner dialog.
 * showDialog must run before any click, because the field starts null.
 */
package com.solrenor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrenor.R;
import com.solrenor.activity.manage.ContactsActivity;
import com.solrenor.activity.manage.ManualAddFriendActivity;

@SuppressWarnings("deprecation")
public class AddBuddyDialog extends Dialog implements View.OnClickListener {

	private Activity context;
	/**
	 * Inner dialog that is actually shown; it stays null until showDialog runs.
	 */
	private Dialog dialog;
	private Button btn_contacts,btn_manual_add;
	
	
	public AddBuddyDialog(Activity context) {
		super(context);
		this.context = context;
	}
	
	public void showDialog(){
		dialog = new Dialog(context, R.style.dialog_bottom);
		View view = LayoutInflater.from(context).inflate(R.layout.add_huddy_dialog,null);
		
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		
		btn_contacts = (Button) view.findViewById(R.id.btn_contacts);
		btn_manual_add = (Button) view.findViewById(R.id.btn_manual_add);
		
		btn_contacts.setOnClickListener(this);
		btn_manual_add.setOnClickListener(this);
		
		// Uses the display width so the sheet spans the whole screen.
		int width = context.getWindowManager().getDefaultDisplay().getWidth();
		dialog.setContentView(view,new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.FILL_PARENT));
		// Only the buttons or back can close it, not a tap on the dimmed area.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		case R.id.btn_contacts:// 开始引导读取通信录流程
			goToOthers(ContactsActivity.class,1);
			dialog.dismiss();
			break;
		case R.id.btn_manual_add:// 跳转到手动添加好友界面
			goToOthers(ManualAddFriendActivity.class,2);
			dialog.dismiss();
			break;		
		default:
			break;
		}
	}
	

	private void goToOthers(Class<?> cls,int requstCode) {
		Intent intent = new Intent(context, cls);
		// Request code 1 means contacts and 2 means manual entry, so the activity's
		// onActivityResult can tell which screen returned.
		context.startActivityForResult(intent, requstCode);
	}

	@Override
	public void onBackPressed() {
		// Guarded because back can arrive before showDialog has created the inner dialog; super
		// then handles the outer Dialog itself.
		if(dialog != null){
			dialog.dismiss();
		}
		super.onBackPressed();
	}
}
