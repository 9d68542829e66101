/*
 * Full-screen, unanimated dialog holding a drop-down menu of up to eight text entries. The
 * constructor inflates the layout in getView, loads the open and close animations in init, then
 * fills entries from the given strings in showMenuCount, so all views exist before they are
 * labelled. Every click, on an entry or on the background, goes to the TopMenuClickListener, and
 * only the background click closes the menu itself. showDialog and closeDialog pair show and
 * dismiss with the slide animations.
 */
package com.solrenor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.listener.TopMenuClickListener;

/**
 * 工具条弹出菜单栏
 * 
 *
 */
public class TopMenuDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private View view;
	private TopMenuClickListener mListener;
	private TextView tv_menu_one,tv_menu_two,tv_menu_three,tv_menu_four,tv_menu_five,tv_menu_six,tv_menu_seven,tv_menu_eight;
	private View lines1,lines2,lines3,lines4,lines5,lines6,lines7;
	private Animation closeAnimation,openAnimation;
	public TopMenuDialog(Context context, TopMenuClickListener mListener, String []menuString) {
	     super(context, R.style.dialog_no_animation);
	     this.context = context;
	     this.mListener = mListener;
	     // context must be an Activity; the content is sized to the full display width and height.
	     int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
	     int height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
	     setContentView(getView(),new ViewGroup.LayoutParams(width, height));
	     init();
	     showMenuCount(menuString);
	     setCanceledOnTouchOutside(true);
	}
	
	 /** 
	  * 加载资源
	  */
	 private void init(){
		 closeAnimation = AnimationUtils.loadAnimation(context, R.anim.push_top_out2);
	     openAnimation  = AnimationUtils.loadAnimation(context, R.anim.push_top_in2);
	 }
	 /**
	  * 获取contentView
	  */
	 private View getView(){
		view =  LayoutInflater.from(context).inflate(R.layout.top_menu_dialog, null);
		// The entries and the root view all share this object as click listener, so onClick tells
		// them apart by id.
		tv_menu_one = (TextView)view.findViewById(R.id.tv_menu_one);
		tv_menu_two = (TextView)view.findViewById(R.id.tv_menu_two);
		tv_menu_three = (TextView)view.findViewById(R.id.tv_menu_three);
		tv_menu_four = (TextView)view.findViewById(R.id.tv_menu_four);
		tv_menu_five = (TextView)view.findViewById(R.id.tv_menu_five);
		tv_menu_six = (TextView)view.findViewById(R.id.tv_menu_six);
		tv_menu_seven = (TextView)view.findViewById(R.id.tv_menu_seven);
		tv_menu_eight = (TextView)view.findViewById(R.id.tv_menu_eight);
		tv_menu_one.setOnClickListener(this);
		tv_menu_two.setOnClickListener(this);
		tv_menu_three.setOnClickListener(this);
		tv_menu_four.setOnClickListener(this);
		tv_menu_five.setOnClickListener(this);
		tv_menu_six.setOnClickListener(this);
		tv_menu_seven.setOnClickListener(this);
		tv_menu_eight.setOnClickListener(this);
		view.setOnClickListener(this);
		// Separator k sits above entry k+1 and is made visible only together with that entry.
		lines1 = view.findViewById(R.id.lines_one);
		lines2 = view.findViewById(R.id.lines_two);
		lines3 = view.findViewById(R.id.lines_three);
		lines4 = view.findViewById(R.id.lines_four);
		lines5 = view.findViewById(R.id.lines_five);
		lines6 = view.findViewById(R.id.lines_six);
		lines7 = view.findViewById(R.id.lines_seven);
		return view;
	 }
	 
	 @Override
	 public void onClick(View v) {
	   	 // The listener sees every click first, including the background tap; entry clicks leave
	   	 // the menu open unless the listener closes it.
	   	 mListener.dialogOnClick(v);
		 if(v.getId() == view.getId()){
	   	   	 closeDialog();
	     }
	 }
	 
	 public void closeDialog(){
	   	 // The close animation is started and the dialog dismissed in the same call, with no wait
	   	 // for the animation to end.
	   	 view.startAnimation(closeAnimation);
	   	 this.dismiss();
	 }
	 public void showDialog(){
		 this.show();
		 // The open animation starts only after show, once the content is attached to a window.
		 view.startAnimation(openAnimation);
	 }
	 
	//显示菜单的数量
	 private void showMenuCount(String []menuString){
		 // Only visibility is switched on, so entries past the array's length keep what the layout
		 // gives them, and strings past the eighth are ignored because the switch has no case for
		 // them. For example, three strings show entries one to three and separators one and two.
		 for(int i = 0 ; i < menuString.length; i++){
			 switch (i) {
				case 0:
					tv_menu_one.setText(menuString[0]);
					tv_menu_one.setVisibility(View.VISIBLE);
					// The tag holds the label so a listener can read it from the clicked view.
					tv_menu_one.setTag(menuString[0]);
					break;
				case 1:
					tv_menu_two.setText(menuString[1]);
					tv_menu_two.setVisibility(View.VISIBLE);
					tv_menu_two.setTag(menuString[1]);
					lines1.setVisibility(View.VISIBLE);
					break;
				case 2:
					tv_menu_three.setText(menuString[2]);
					tv_menu_three.setVisibility(View.VISIBLE);
					tv_menu_three.setTag(menuString[2]);
					lines2.setVisibility(View.VISIBLE);
					break;	 
				case 3:
					tv_menu_four.setText(menuString[3]);
					tv_menu_four.setVisibility(View.VISIBLE);
					tv_menu_four.setTag(menuString[3]);
					lines3.setVisibility(View.VISIBLE);
					break;		
				case 4:
					tv_menu_five.setText(menuString[4]);
					tv_menu_five.setVisibility(View.VISIBLE);
					tv_menu_five.setTag(menuString[4]);
					lines4.setVisibility(View.VISIBLE);
					break;	
				case 5:
					tv_menu_six.setText(menuString[5]);
					tv_menu_six.setVisibility(View.VISIBLE);
					tv_menu_six.setTag(menuString[5]);
					lines5.setVisibility(View.VISIBLE);
					break;	
				case 6:
					tv_menu_seven.setText(menuString[6]);
					tv_menu_seven.setVisibility(View.VISIBLE);
					tv_menu_seven.setTag(menuString[6]);
					lines6.setVisibility(View.VISIBLE);
					break;	
				case 7:
					tv_menu_eight.setText(menuString[7]);
					tv_menu_eight.setVisibility(View.VISIBLE);
					tv_menu_eight.setTag(menuString[7]);
					lines7.setVisibility(View.VISIBLE);
					break;			
				}
		 }
	 } 
}
