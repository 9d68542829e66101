/*
 * Shows up to five menu choices in a centered window that is 75% of the screen width, and reports
 * the tapped choice as a 1-based number before closing. setLayout collects the five fixed row and
 * label views. init fills in and reveals the first menu.length rows, so menu must be non-null with
 * at most five entries. A touch outside closes the dialog without calling the listener.
 */
package com.solrenor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.listener.NewListDialogClickListener;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NewCommon4ListDialog extends Dialog implements View.OnClickListener{
		
	/**
	 * Rows at matching positions with menuNameList; position i is shown as choice i + 1.
	 */
	private List<LinearLayout> list = new ArrayList<LinearLayout>();
	
	private List<TextView> menuNameList = new ArrayList<TextView>();
	
	private TextView tv_tilte;
	
	private String title;
	
	private String[] menu;
	
	private NewListDialogClickListener listener;
	
	public NewCommon4ListDialog(Context context,String title,String[] menu,NewListDialogClickListener listener) {
		super(context, R.style.dialog);
		this.title = title;
		this.menu = menu;
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_common_select_dialog);
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); 
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  
        // For example, a 1080-pixel-wide display gives a window width of 810 pixels.
        p.width = (int) (d.getWidth() * 0.75);
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p); 
        setCanceledOnTouchOutside(true);
		// Must come before init, which reads these lists by index.
		setLayout();
		init();
	}
	
	private void setLayout() {
		list.add((LinearLayout)findViewById(R.id.ll_menu_1));
		list.add((LinearLayout)findViewById(R.id.ll_menu_2));
		list.add((LinearLayout)findViewById(R.id.ll_menu_3));
		list.add((LinearLayout)findViewById(R.id.ll_menu_4));
		list.add((LinearLayout)findViewById(R.id.ll_menu_5));
		menuNameList.add((TextView)findViewById(R.id.tv_menu_1));
		menuNameList.add((TextView)findViewById(R.id.tv_menu_2));
		menuNameList.add((TextView)findViewById(R.id.tv_menu_3));
		menuNameList.add((TextView)findViewById(R.id.tv_menu_4));
		menuNameList.add((TextView)findViewById(R.id.tv_menu_5));
		tv_tilte = (TextView)findViewById(R.id.tv_title);
	}
	
	
	private void init(){
		// Only the first menu.length rows get a click handler and become visible. For three
		// entries, rows 1 to 3 are set up and rows 4 and 5 are left as the layout defines them.
		for (int i = 0; i < menu.length; i++) {
			list.get(i).setOnClickListener(this);
			list.get(i).setVisibility(View.VISIBLE);
			menuNameList.get(i).setText(menu[i]);
		}
		if(StringUtil.isNotNull(title)){
			tv_tilte.setText(title);
		}else{
			// Without a title, a fixed label from the code is shown.
			tv_tilte.setText("请选择");
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_menu_1:
			listener.listDialogOnClick(1);
			break;
		case R.id.ll_menu_2:
			listener.listDialogOnClick(2);
			break;
		case R.id.ll_menu_3:
			listener.listDialogOnClick(3);
			break;
		case R.id.ll_menu_4:
			listener.listDialogOnClick(4);
			break;
		case R.id.ll_menu_5:
			listener.listDialogOnClick(5);
			break;
		}
		// Closes the dialog after any click, once the listener has been notified.
		dismiss();
	}
	
}
