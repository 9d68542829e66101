/*
 * A bottom dialog for picking a tee color and a hole; it edits a ScoreSetTAndHoleInfo in place and
 * hands it to the listener on confirm. The constructor only inflates the layout. Callers must call
 * setInfo and setListener before init, because init reads holeTypes and setAction reads holeIndex
 * and teeIndex. The wheel lists every hole only when playerIndex is 0; otherwise it shows just the
 * current hole, and confirm keeps holeIndex. Tee taps write to info at once, so cancelling after a
 * tap still leaves the new tee in the caller's object.
 */
package com.solrenor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.adapter.ArrayWheelAdapter;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.listener.OnWheelScrollListener;
import com.solrenor.structure.ScoreSetTAndHoleInfo;
import com.solrenor.view.WheelView;

public class ScoreSetTAndHoleDialog extends Dialog implements
		OnWheelScrollListener, View.OnClickListener {

	private ScoreSetTAndHoleInfo info;

	private Context context;

	private Button btn_cancel, btn_set_t_and_hole;
	private ImageView iv_t, iv_black_t, iv_gold_t, iv_blue_t, iv_white_t,
			iv_red_t;
	private TextView tv_current_hole;
	private WheelView wv_hole;

	private String[] score_t, score_hole;

	/**
	 * Drawables in tee order: black, gold, blue, white, red. The same index from setT also picks
	 * the name from score_t.
	 */
	private static final int[] T_BG = new int[] { R.drawable.t_status_black,
			R.drawable.t_status_gold, R.drawable.t_status_blue,
			R.drawable.t_status_white, R.drawable.t_status_red };

	private OnDialogSelectListener listener;

	public ScoreSetTAndHoleInfo getInfo() {
		return info;
	}

	public void setInfo(ScoreSetTAndHoleInfo info) {
		this.info = info;
	}

	public OnDialogSelectListener getListener() {
		return listener;
	}

	public void setListener(OnDialogSelectListener listener) {
		this.listener = listener;
	}

	@SuppressWarnings("deprecation")
	public ScoreSetTAndHoleDialog(Context context, int theme) {
		super(context, R.style.dialog_bottom);
		this.context = context;
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.score_set_t_and_hole, null);
		// The display width in pixels; the context must be an Activity for this cast.
		int width = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		// The content view is set here, so the findViewById calls in init work before show.
		setContentView(view, new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void init() {
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_set_t_and_hole = (Button) findViewById(R.id.btn_set_t_and_hole);

		iv_t = (ImageView) findViewById(R.id.iv_t);

		iv_black_t = (ImageView) findViewById(R.id.iv_black_t);
		iv_gold_t = (ImageView) findViewById(R.id.iv_gold_t);
		iv_blue_t = (ImageView) findViewById(R.id.iv_blue_t);
		iv_white_t = (ImageView) findViewById(R.id.iv_white_t);
		iv_red_t = (ImageView) findViewById(R.id.iv_red_t);

		tv_current_hole = (TextView) findViewById(R.id.tv_set_current_hole);

		wv_hole = (WheelView) findViewById(R.id.wv_hole);

		score_t = context.getResources().getStringArray(R.array.score_t);

		// One hole type gives 9 holes; any other count gives 18 built from the first two types.
		int hole_num = 0;
		if (info.holeTypes.length == 1) {
			hole_num = 9;
		} else {
			hole_num = 18;
		}

		score_hole = new String[hole_num];

		// Each label joins a hole type with a number from 1 to 9; for example, with types A and B,
		// index 0 is "A1", index 9 is "B1" and index 17 is "B9".
		for (int i = 0; i < score_hole.length; i++) {
			int position = i + 1;
			if (i >= 9) {
				position = position - 9;
				score_hole[i] = String.valueOf(info.holeTypes[1]) + position;
			} else {
				score_hole[i] = String.valueOf(info.holeTypes[0]) + position;
			}
		}

		// Wiring comes last because it needs the views and labels set above.
		setAction();

	}

	private void setAction() {
		btn_cancel.setOnClickListener(this);
		btn_set_t_and_hole.setOnClickListener(this);

		iv_black_t.setOnClickListener(this);
		iv_gold_t.setOnClickListener(this);
		iv_blue_t.setOnClickListener(this);
		iv_white_t.setOnClickListener(this);
		iv_red_t.setOnClickListener(this);

		wv_hole.addScrollingListener(this);

		// For other players, the wheel holds only the current hole's label, so the hole cannot be
		// changed.
		if (info.playerIndex != 0) {
			wv_hole.setAdapter(new ArrayWheelAdapter<String>(
					new String[] { score_hole[info.holeIndex] }));
		} else {
			wv_hole.setAdapter(new ArrayWheelAdapter<String>(score_hole));
		}

		if (info.playerIndex == 0) {
			// Only the full list needs positioning; the single-item wheel sits on its one entry.
			wv_hole.setCurrentItem(info.holeIndex);
		}
		tv_current_hole.setText(score_hole[info.holeIndex]);
		// teeIndex must be between 0 and 4 to index T_BG.
		iv_t.setBackgroundResource(T_BG[info.teeIndex]);
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// The label follows the wheel only when the wheel lists every hole.
		if (info.playerIndex == 0) {
			tv_current_hole.setText(score_hole[wheel.getCurrentItem()]);
		}
	}

	private void setT(int index) {
		iv_t.setBackgroundResource(T_BG[index]);
		info.teeName = score_t[index];
		info.teeIndex = index;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.dismiss();
			break;
		case R.id.btn_set_t_and_hole:
			// For the first player, the wheel's position becomes holeIndex; the names are then
			// refreshed from the indexes. listener must be set before confirm.
			if (info.playerIndex == 0) {
				info.holeIndex = wv_hole.getCurrentItem();
			}
			info.holeName = score_hole[info.holeIndex];
			info.teeName = score_t[info.teeIndex];
			listener.setSelectedData(info);
			this.dismiss();
			break;
		case R.id.iv_black_t:
			setT(0);
			break;
		case R.id.iv_gold_t:
			setT(1);
			break;
		case R.id.iv_blue_t:
			setT(2);
			break;
		case R.id.iv_white_t:
			setT(3);
			break;
		case R.id.iv_red_t:
			setT(4);
			break;
		default:
			break;
		}
	}

}
