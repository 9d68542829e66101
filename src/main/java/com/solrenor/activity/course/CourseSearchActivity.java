/*
 * Lets the user search courses by typing a keyword, then hands the encoded keyword to the embedded
 * CourseSearchByFragment. The right-hand button serves as both search and cancel: afterTextChanged
 * labels it 搜索 while the field has text and 取消 when it is empty. onClick reads that label to
 * decide whether to run search or close the screen. The keyboard's search action or Enter also
 * runs search.
 */
package com.solrenor.activity.course;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.fragment.course.CourseSearchByFragment;
import com.solrenor.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 搜索
 */
public class CourseSearchActivity extends BaseActivity implements TextView.OnEditorActionListener, TextWatcher{
	
	private EditText et_search;
	private TextView tv_menu;
	private CourseSearchByFragment searchFragment;
	
	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_course_search);
		setLayout();
	}

	//设置布局
	private void setLayout() {
		((LinearLayout)findViewById(R.id.ll_back)).setOnClickListener(this);
		et_search = (EditText)findViewById(R.id.et_search);
		et_search.setFocusable(true);
		et_search.setOnEditorActionListener(this);
		et_search.addTextChangedListener(this);
		et_search.setHint("球场名或拼音首字母");
		searchFragment = (CourseSearchByFragment)getSupportFragmentManager().findFragmentById(R.id.search_fragment);
		
		((LinearLayout)findViewById(R.id.ll_menu)).setOnClickListener(this);
		tv_menu = (TextView)findViewById(R.id.tv_menu);
		tv_menu.setText("取消");
	}
		
	//各种点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_menu:
			// The label set by afterTextChanged is the only state that chooses between searching
			// and closing.
			String text = tv_menu.getText().toString();
			if(text.equals("搜索"))
				search();
			else
				finish();
			break;	
		default:
			break;
		}
	}


	@Override
	protected void onPause() {
		// Hides the keyboard whenever the screen leaves the foreground.
		hideInputMethodManager();
		super.onPause();
	}
	
	//开始搜索
	private void search(){
		hideInputMethodManager();
		// Blank or space-only input stops here with a hint dialog instead of searching.
		String search=et_search.getText().toString().trim();
		if(!StringUtil.isNotNull(search))
		{
			NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示", "请输入搜索球场关键词");
			dialog.show();
			return;
		}
		try {
			// URLEncoder produces form encoding, so for example the input "ab c" becomes "ab+c"
			// before it reaches the fragment.
			search=URLEncoder.encode(search, "UTF-8");
			searchFragment.setKeyWord(search);
			// Clearing the field also flips the button back to 取消 through afterTextChanged.
			et_search.setText("");
		} catch (UnsupportedEncodingException e) {
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handle = actionId == EditorInfo.IME_ACTION_SEARCH  
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER); 
		if (handle) {
			// A hardware Enter delivers both a down and an up event, and searching only on the up
			// event runs the search once. A soft-keyboard search action has no event and searches
			// directly.
			if (event == null || (event != null && event.getAction() == KeyEvent.ACTION_UP)) {
				search();
			}
		} 
		// Returning true for handled actions consumes them.
		return handle;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if(editable.length() > 0)
			tv_menu.setText("搜索");
		else
			tv_menu.setText("取消");
	}
}
