/*
 * Shows a full-screen course menu whose two side panels slide in, and turns a tap on a menu entry
 * into an index for the caller. The constructor inflates the layout and binds every clickable area
 * to one shared click handler. The showDialog method displays the window and starts the slide-in
 * animations. Any tap, or Back, runs dismissDialog, which slides both panels out. Only when the
 * left panel's animation ends is the tapped view mapped to an index, either finishing the host
 * activity or reaching the listener, and the dialog dismissed.
 */
package com.solrenor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrenor.R;
import com.solrenor.listener.OnDialogSelectListener;

public class CourseMenuDialog extends Dialog {
	
	/**
	 * Must be an Activity: the constructor casts it to read the screen width, and setEvent casts
	 * it to finish the activity.
	 */
	private Context context;
	
	private Activity activity;
	
	/**
	 * Assigned in getView during construction, so showDialog and dismissDialog can animate these
	 * panels without a null check.
	 */
	private LinearLayout ll_left;
	
	private LinearLayout ll_right;
	
	private OnDialogSelectListener mListener;
	
	/**
	 * The content width is set to the full screen width in pixels, so the menu spans the display
	 * edge to edge.
	 */
	public CourseMenuDialog(Context context,OnDialogSelectListener listener) {
		super(context, R.style.dialog_no_animation);
		this.context = context;
		mListener = listener;
		int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		setContentView(getView(), new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	/**
	 * Shows the window first and then starts the animations. The left panel uses slide_right_in
	 * and the right panel uses slide_left_in, so each one moves in from its own side.
	 */
	public void showDialog(){
		this.show();
		ll_left.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_right_in));
		ll_right.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_left_in));
	}
	
	/**
	 * Index 11 (the exit entry) finishes the host activity and does not notify the listener.
	 * Indexes 0 to 10 go to the listener unchanged, for example fairway gives 1 and comment gives
	 * 10.
	 */
	private void setEvent(int index){
		if(index == 11){
			activity = (Activity)context;
			activity.finish();
		}else{
			mListener.setSelectedData(index);
		}
		
	}
	
	/**
	 * Runs from the constructor. The field initializer for listener has already run by then, so
	 * every setOnClickListener call here receives a non-null handler.
	 */
	private View getView(){
		View view = LayoutInflater.from(this.context).inflate(R.layout.course_menu, null);
		RelativeLayout relative = (RelativeLayout)view.findViewById(R.id.relative);
		relative.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout ll_footer = (RelativeLayout)view.findViewById(R.id.ll_footer);
		ll_left = (LinearLayout)view.findViewById(R.id.ll_left);
		ll_right = (LinearLayout)view.findViewById(R.id.ll_right);
		LinearLayout ll_general_situation = (LinearLayout)view.findViewById(R.id.ll_general_situation);
		LinearLayout ll_fairway = (LinearLayout)view.findViewById(R.id.ll_fairway);
		LinearLayout ll_ancillary_facility = (LinearLayout)view.findViewById(R.id.ll_ancillary_facility);
		LinearLayout ll_club_price = (LinearLayout)view.findViewById(R.id.ll_club_price);
		LinearLayout ll_booking_channel = (LinearLayout)view.findViewById(R.id.ll_booking_channel);
		LinearLayout ll_related_tour = (LinearLayout)view.findViewById(R.id.ll_related_tour);
		LinearLayout ll_weather = (LinearLayout)view.findViewById(R.id.ll_weather);
		LinearLayout ll_member_ship = (LinearLayout)view.findViewById(R.id.ll_member_ship);
		LinearLayout ll_driving_range = (LinearLayout)view.findViewById(R.id.ll_driving_range);
		LinearLayout ll_ball_park_pics = (LinearLayout)view.findViewById(R.id.ll_ball_park_pics);
		LinearLayout ll_comment = (LinearLayout)view.findViewById(R.id.ll_comment);
		LinearLayout ll_exit = (LinearLayout)view.findViewById(R.id.ll_exit);
		// ll_center and ll_footer share the handler but have no case in the switch, so tapping
		// them only closes the menu without a selection.
		LinearLayout ll_center = (LinearLayout)view.findViewById(R.id.ll_center);
		ll_general_situation.setOnClickListener(listener);
		ll_fairway.setOnClickListener(listener);
		ll_ancillary_facility.setOnClickListener(listener);
		ll_club_price.setOnClickListener(listener);
		ll_booking_channel.setOnClickListener(listener);
		ll_related_tour.setOnClickListener(listener);
		ll_weather.setOnClickListener(listener);
		ll_member_ship.setOnClickListener(listener);
		ll_driving_range.setOnClickListener(listener);
		ll_ball_park_pics.setOnClickListener(listener);
		ll_comment.setOnClickListener(listener);
		ll_exit.setOnClickListener(listener);
		ll_center.setOnClickListener(listener);
		ll_footer.setOnClickListener(listener);
		return view;
	}
	
	/**
	 * One handler for all menu areas. It defers the work to dismissDialog so the selection is
	 * delivered only after the exit animation.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismissDialog(v);
		}
	};
	
	/**
	 * The right panel's slide-out has no listener. The left panel's animation carries the end
	 * callback, so dismiss and the selection wait for that animation to finish. A null view (Back)
	 * skips the switch and just closes the menu.
	 */
	private void dismissDialog(final View v){
		
		ll_right.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.slide_left_out));
		Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.slide_right_out);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(v != null){
					switch(v.getId()){
					case R.id.ll_general_situation:
						setEvent(0);
						break;
					case R.id.ll_fairway:
						setEvent(1);
						break;
					case R.id.ll_ancillary_facility:
						setEvent(2);
						break;
					case R.id.ll_club_price:
						setEvent(3);
						break;
					case R.id.ll_booking_channel:
						setEvent(4);
						break;
					case R.id.ll_related_tour:
						setEvent(5);
						break;
					case R.id.ll_weather:
						setEvent(6);
						break;
					case R.id.ll_member_ship:
						setEvent(7);
						break;
					case R.id.ll_driving_range:
						setEvent(8);
						break;
					case R.id.ll_ball_park_pics:
						setEvent(9);
						break;
					case R.id.ll_comment:
						setEvent(10);
						break;
					case R.id.ll_exit:
						setEvent(11);
						break;
					}
				}
				// Runs for every view, including ids without a case, so the dialog always closes
				// once the animation ends.
				dismiss();
			}
		});
		ll_left.startAnimation(animation);
	}
	
	/**
	 * Routes Back through the same animated close, with no selection, instead of closing the
	 * window at once.
	 */
	@Override
	public void onBackPressed() {
		dismissDialog(null);
	}
}
