/*
 * Shows a help picture scaled to a square as wide as the screen and turns taps on its regions into
 * navigation to a help detail screen. The tappable regions are fixed rectangles measured in an
 * 800-pixel-wide reference layout. init() shifts them by statusBarHeight, scales them by the
 * screen width into the newRect fields, and onTouch tests each press against those scaled copies.
 * A hit opens TeamMatchHelpDetailActivity with a type from 1 to 8, and several rectangles share a
 * type. onCreate must read the screen width before calling init(), and setLayout must have found
 * rl_content first.
 */
package com.solrenor.activity.teammatch;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;

/**
 * 赛事帮助
 */

public class TeamMatchHelpActivity extends BaseActivity implements
		View.OnTouchListener {
	/**
	 * Width of the reference image that the rectangle coordinates are measured against.
	 */
	private static final float DEFAULT_WIDTH = 800.0f;

	private float screenWidth;
	/**
	 * Source rectangles in reference coordinates. init() changes their top and bottom in place, so
	 * running it twice on one instance would add the offset again.
	 */
	private Rect rect1 = new Rect(250, 180, 490, 250);
	private Rect rect2 = new Rect(550, 340, 610, 480);
	private Rect rect3_1 = new Rect(550, 135, 610, 215);
	private Rect rect3_2 = new Rect(600, 190, 665, 290);
	private Rect rect4 = new Rect(640, 330, 700, 505);
	private Rect rect5_1 = new Rect(320, 570, 450, 635);
	private Rect rect5_2 = new Rect(450, 550, 550, 620);
	private Rect rect6 = new Rect(200, 480, 250, 565);
	private Rect rect7_1 = new Rect(100, 450, 140, 530);
	private Rect rect7_2 = new Rect(140, 530, 170, 600);
	private Rect rect7_3 = new Rect(180, 585, 225, 645);
	private Rect rect8 = new Rect(170, 260, 225, 410);

	/**
	 * Scaled copies in rl_content's touch coordinates; init() fills them and onTouch reads them.
	 */
	private Rect newRect1;
	private Rect newRect2;
	private Rect newRect3_1;
	private Rect newRect3_2;
	private Rect newRect4;
	private Rect newRect5_1;
	private Rect newRect5_2;
	private Rect newRect6;
	private Rect newRect7_1;
	private Rect newRect7_2;
	private Rect newRect7_3;
	private Rect newRect8;
	
	
	/**
	 * Vertical offset added to each source rectangle's top and bottom before scaling.
	 */
	private int statusBarHeight;

	private RelativeLayout rl_content;
	private TextView tv_hint;
	private ViewGroup.LayoutParams params;

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_help);
		setLayout();
		// The default display's width in pixels; init() derives both the square size and the scale
		// from it.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		init();
	}

	private void setLayout() {
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		rl_content.setOnTouchListener(this);

		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);

		// 标题
		((TextView) findViewById(R.id.tv_orderyard_title)).setText("帮助文档");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Resizes the content, then converts every rectangle in two passes: offset first, then scale.
	 */
	private void init() {

		// 根据屏幕宽度更改比例
		params = rl_content.getLayoutParams();
		// Width and height are both set to the screen width, so the picture stays square and one
		// scale factor fits both axes.
		params.height = (int) screenWidth;
		params.width = (int) screenWidth;
		rl_content.setLayoutParams(params);
		
		// On a 1080-pixel-wide screen the scale is 1080 / 800 = 1.35.
		float scale = screenWidth / DEFAULT_WIDTH;

		// Only top and bottom get the offset; left and right keep their reference values.
		rect1.top = rect1.top+statusBarHeight;
		rect1.bottom = rect1.bottom+statusBarHeight;
		
		rect2.top = rect2.top+statusBarHeight;
		rect2.bottom = rect2.bottom+statusBarHeight;
		
		rect3_1.top = rect3_1.top+statusBarHeight;
		rect3_1.bottom = rect3_1.bottom+statusBarHeight;
		
		rect3_2.top = rect3_2.top+statusBarHeight;
		rect3_2.bottom = rect3_2.bottom+statusBarHeight;
		
		rect4.top = rect4.top+statusBarHeight;
		rect4.bottom = rect4.bottom+statusBarHeight;
		
		rect5_1.top = rect5_1.top+statusBarHeight;
		rect5_1.bottom = rect5_1.bottom+statusBarHeight;
		
		rect5_2.top = rect5_2.top+statusBarHeight;
		rect5_2.bottom = rect5_2.bottom+statusBarHeight;
		
		rect6.top = rect6.top+statusBarHeight;
		rect6.bottom = rect6.bottom+statusBarHeight;
		
		rect7_1.top = rect7_1.top+statusBarHeight;
		rect7_1.bottom = rect7_1.bottom+statusBarHeight;
	
		rect7_2.top = rect7_2.top+statusBarHeight;
		rect7_2.bottom = rect7_2.bottom+statusBarHeight;
		
		rect7_3.top = rect7_3.top+statusBarHeight;
		rect7_3.bottom = rect7_3.bottom+statusBarHeight;
		
		rect8.top = rect8.top+statusBarHeight;
		rect8.bottom = rect8.bottom+statusBarHeight;

		// The scaled values go into separate Rect objects, so the sources keep reference
		// coordinates.
		newRect1 = new Rect();
		newRect2 = new Rect();
		newRect3_1 = new Rect();
		newRect3_2 = new Rect();
		newRect4 = new Rect();
		newRect5_1 = new Rect();
		newRect5_2 = new Rect();
		newRect6 = new Rect();
		newRect7_1 = new Rect();
		newRect7_2 = new Rect();
		newRect7_3 = new Rect();
		newRect8 = new Rect();
		// Each edge is multiplied, then truncated toward zero. With scale 1.35, rect1's left 250
		// becomes 337 (from 337.5) and its right 490 becomes 661 (from 661.5).
		newRect1.left = (int) (rect1.left * scale);
		newRect1.top = (int) (rect1.top * scale);
		newRect1.right = (int) (rect1.right * scale);
		newRect1.bottom = (int) (rect1.bottom * scale);
		newRect2.left = (int) (rect2.left * scale);
		newRect2.top = (int) (rect2.top * scale);
		newRect2.right = (int) (rect2.right * scale);
		newRect2.bottom = (int) (rect2.bottom * scale);
		newRect3_1.left = (int) (rect3_1.left * scale);
		newRect3_1.top = (int) (rect3_1.top * scale);
		newRect3_1.right = (int) (rect3_1.right * scale);
		newRect3_1.bottom = (int) (rect3_1.bottom * scale);
		newRect3_2.left = (int) (rect3_2.left * scale);
		newRect3_2.top = (int) (rect3_2.top * scale);
		newRect3_2.right = (int) (rect3_2.right * scale);
		newRect3_2.bottom = (int) (rect3_2.bottom * scale);
		newRect4.left = (int) (rect4.left * scale);
		newRect4.top = (int) (rect4.top * scale);
		newRect4.right = (int) (rect4.right * scale);
		newRect4.bottom = (int) (rect4.bottom * scale);
		newRect5_1.left = (int) (rect5_1.left * scale);
		newRect5_1.top = (int) (rect5_1.top * scale);
		newRect5_1.right = (int) (rect5_1.right * scale);
		newRect5_1.bottom = (int) (rect5_1.bottom * scale);
		newRect5_2.left = (int) (rect5_2.left * scale);
		newRect5_2.top = (int) (rect5_2.top * scale);
		newRect5_2.right = (int) (rect5_2.right * scale);
		newRect5_2.bottom = (int) (rect5_2.bottom * scale);
		newRect6.left = (int) (rect6.left * scale);
		newRect6.top = (int) (rect6.top * scale);
		newRect6.right = (int) (rect6.right * scale);
		newRect6.bottom = (int) (rect6.bottom * scale);
		newRect7_1.left = (int) (rect7_1.left * scale);
		newRect7_1.top = (int) (rect7_1.top * scale);
		newRect7_1.right = (int) (rect7_1.right * scale);
		newRect7_1.bottom = (int) (rect7_1.bottom * scale);
		newRect7_2.left = (int) (rect7_2.left * scale);
		newRect7_2.top = (int) (rect7_2.top * scale);
		newRect7_2.right = (int) (rect7_2.right * scale);
		newRect7_2.bottom = (int) (rect7_2.bottom * scale);
		newRect7_3.left = (int) (rect7_3.left * scale);
		newRect7_3.top = (int) (rect7_3.top * scale);
		newRect7_3.right = (int) (rect7_3.right * scale);
		newRect7_3.bottom = (int) (rect7_3.bottom * scale);
		newRect8.left = (int) (rect8.left * scale);
		newRect8.top = (int) (rect8.top * scale);
		newRect8.right = (int) (rect8.right * scale);
		newRect8.bottom = (int) (rect8.bottom * scale);

		// Hint text under the picture: three numbered notes and an instruction to tap regions for
		// details.
		String hint = "(1)发布后赛事大厅可见并可报名\n(2)报名截止时间\n(3)赛程提名截止时间\n\n上图各个模块点击获取详情";
		tv_hint.setText(hint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the press is tested; move and release events fall through to default.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float touchX = event.getX();
			float touchY = event.getY();
			// Edges are inclusive, and the else-if chain means the first matching rectangle wins.
			// The only overlaps are within one type: rect3_1 and rect3_2 overlap, rect5_1 and
			// rect5_2 share x 450, and rect7_1 and rect7_2 meet at (140, 530). So the order never
			// changes which topic opens.
			if (touchX >= newRect1.left && touchX <= newRect1.right
					&& touchY >= newRect1.top && touchY <= newRect1.bottom) {
				goToHelpDetail(1);
				break;
			} else if (touchX >= newRect2.left && touchX <= newRect2.right
					&& touchY >= newRect2.top && touchY <= newRect2.bottom) {
				goToHelpDetail(2);
				break;
			} else if (touchX >= newRect3_1.left && touchX <= newRect3_1.right
					&& touchY >= newRect3_1.top && touchY <= newRect3_1.bottom) {
				goToHelpDetail(3);
				break;
			} else if (touchX >= newRect3_2.left && touchX <= newRect3_2.right
					&& touchY >= newRect3_2.top && touchY <= newRect3_2.bottom) {
				goToHelpDetail(3);
				break;
			} else if (touchX >= newRect4.left && touchX <= newRect4.right
					&& touchY >= newRect4.top && touchY <= newRect4.bottom) {
				goToHelpDetail(4);
				break;
			} else if (touchX >= newRect5_1.left && touchX <= newRect5_1.right
					&& touchY >= newRect5_1.top && touchY <= newRect5_1.bottom) {
				goToHelpDetail(5);
				break;
			} else if (touchX >= newRect5_2.left && touchX <= newRect5_2.right
					&& touchY >= newRect5_2.top && touchY <= newRect5_2.bottom) {
				goToHelpDetail(5);
				break;
			} else if (touchX >= newRect6.left && touchX <= newRect6.right
					&& touchY >= newRect6.top && touchY <= newRect6.bottom) {
				goToHelpDetail(6);
				break;
			} else if (touchX >= newRect7_1.left && touchX <= newRect7_1.right
					&& touchY >= newRect7_1.top && touchY <= newRect7_1.bottom) {
				goToHelpDetail(7);
				break;
			} else if (touchX >= newRect7_2.left && touchX <= newRect7_2.right
					&& touchY >= newRect7_2.top && touchY <= newRect7_2.bottom) {
				goToHelpDetail(7);
				break;
			} else if (touchX >= newRect7_3.left && touchX <= newRect7_3.right
					&& touchY >= newRect7_3.top && touchY <= newRect7_3.bottom) {
				goToHelpDetail(7);
				break;
			} else if (touchX >= newRect8.left && touchX <= newRect8.right
					&& touchY >= newRect8.top && touchY <= newRect8.bottom) {
				goToHelpDetail(8);
				break;
			}
			// A press outside every rectangle does nothing.
			break;
		default:
			break;
		}
		// Returns false, leaving the event unconsumed; navigation has already happened on the
		// press.
		return false;
	}

	/**
	 * Passes the region's number under the key "type" to the detail screen.
	 */
	private void goToHelpDetail(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		goToOthers(TeamMatchHelpDetailActivity.class, bundle);
	}

}
