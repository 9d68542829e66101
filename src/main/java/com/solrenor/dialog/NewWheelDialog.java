/*
 * Shows a single-column wheel of strings in a centered dialog and passes the chosen item to a
 * listener when the confirm area is tapped. onCreate sizes the window, then setLayout builds the
 * wheel and wires the clicks, and then init moves the wheel to the default entry; init must come
 * after setLayout because it uses the wheel that setLayout creates. One DataInfo holds the current
 * content and position. onChanged rewrites it as the wheel moves, and confirm hands it to the
 * listener. Cancel never calls the listener.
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
import com.solrenor.adapter.ArrayWheelAdapter;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.listener.OnWheelChangedListener;
import com.solrenor.structure.DataInfo;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.WheelView;

public class NewWheelDialog extends Dialog implements View.OnClickListener,
		OnWheelChangedListener {

	private String title;
	private String[] content;
	private Context context;
	
	private String defaultContent;

	private TextView tv_title;
	
	private WheelView wheelView;
	
	private OnDialogSelectListener listener;
	
	/**
	 * The selection passed on confirm; it keeps its initial state if defaultContent matches no
	 * entry and the wheel is never moved.
	 */
	private DataInfo data = new DataInfo();
	
	/**
	 * 带有选择数据的WheelDialog
	 * 
	 * @param context
	 * @param listener
	 * @param title
	 *            WheelDialog的标题
	 * @param content
	 *            WheelDialog选择内容
	 * @param defaultContent
	 *            默认选择
	 */
	public NewWheelDialog(Context context, OnDialogSelectListener listener,
			String title, String[] content, String defaultContent) {
		super(context, R.style.dialog);
		this.context = context;
		this.title = title;
		this.listener = listener;
		this.content = content;
		this.defaultContent = defaultContent;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single_picker);

		// 设置layout显示在屏幕中央，宽度占屏幕的0.85
		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The width is 85% of the display width, truncated to an int; for example, a 720-pixel
		// display gives 612.
		lp.width = (int) (display.getWidth() * 0.85);
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);

		setLayout();
		// Outside touches do not close the dialog, and the back key is blocked below, so only the
		// two buttons dismiss it.
		setCanceledOnTouchOutside(false);
		
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// A linear search for the first entry equal to defaultContent; equals is called on each
		// entry, so the entries must not be null.
		for(int i = 0;i<content.length;i++){
			if(content[i].equals(defaultContent)){
				wheelView.setCurrentItem(i);
				data.setContent(defaultContent);
				data.setPosition(i);
				break;
			}
		}
	}

	/**
	 * 设置Layout
	 */
	private void setLayout() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		
		LinearLayout ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		ll_sure.setOnClickListener(this);
		LinearLayout ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		ll_cancel.setOnClickListener(this);
		LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The wheel is created in code and added to ll_content at full width with wrap-content
		// height.
		wheelView = new WheelView(context);
		ll_content.addView(wheelView, params);
		
		// The default title is set first and is replaced only when title passes
		// StringUtil.isNotNull.
		tv_title.setText(context.getString(R.string.alert_dialog_title));
		if(StringUtil.isNotNull(title)){
			tv_title.setText(title);
		}	

		wheelView.setAdapter(new ArrayWheelAdapter<String>(content));
		wheelView.addChangingListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_sure:
			if (listener != null) {
				listener.setSelectedData(data);
			}
			dismiss();
			break;
		case R.id.ll_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 屏蔽返回键

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue indexes content directly, so the adapter must keep content's order.
		data.setContent(content[newValue]);
		data.setPosition(newValue);
	}

}
