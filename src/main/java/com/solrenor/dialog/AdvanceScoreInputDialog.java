/*
 * Edits scores hole by hole for several players at once: datas holds one list of ScoreInputInfo
 * per player, indexed by hole, and each player gets one input row for the hole at holeIndex. The
 * previous and next buttons first copy the inputs back into datas through keepHole, then show the
 * new hole. Confirming does the same copy and writes only the holes recorded in changedHoles.
 * Cancel writes nothing to storage, but values kept while paging stay in the datas objects the
 * caller passed in.
 */
package com.solrenor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.db.CustomCourseUtil;
import com.solrenor.db.ScoreCardRecordUtil;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.CustomCourseInfo;
import com.solrenor.structure.ScoreInputInfo;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 按洞录入成绩：每位球员一行（杆数、推杆、罚杆、是否上球道），可前后翻洞。
 * 自定义球场还可改本洞的标准杆和码数，保存时连同各球员T台存入自定义球场。保存时把改过的洞写入记分卡记录，并通知监听true。
 */
public class AdvanceScoreInputDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private OnDialogSelectListener listener;
	private String courseName;
	private String cityName;
	/** 当前页面上的球员 */
	private int position;
	private int holeIndex;
	private List<List<ScoreInputInfo>> datas;
	private List<String> playerList;
	private boolean isCustom;
	/**
	 * Passed unchanged into the custom course record on save.
	 */
	private int[] teeIndex;

	private TextView tv_hole_name;
	private EditText et_par, et_yard;
	private Button bt_pre, bt_next;
	private List<EditText> scoreList = new ArrayList<EditText>();
	private List<EditText> puttsList = new ArrayList<EditText>();
	private List<EditText> punaltyList = new ArrayList<EditText>();
	private List<CheckBox> fairwayList = new ArrayList<CheckBox>();
	/** 改过的洞 */
	private Set<Integer> changedHoles = new HashSet<Integer>();

	public AdvanceScoreInputDialog(Context context, OnDialogSelectListener listener, String courseName,
			String cityName, int position, int holeIndex, List<List<ScoreInputInfo>> datas,
			List<String> playerList, int[] teeIndex, boolean isCustom, int[] playerID) {
		super(context, R.style.dialog);
		this.context = context;
		this.listener = listener;
		this.courseName = courseName;
		this.cityName = cityName;
		this.position = position;
		this.holeIndex = holeIndex;
		this.datas = datas;
		this.playerList = playerList;
		this.isCustom = isCustom;
		this.teeIndex = teeIndex;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advance_score_input_dialog);
		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window is 95% of the display width and centered, and touches outside it do not close
		// it.
		lp.width = (int) (display.getWidth() * 0.95);
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(false);
		setLayout();
		showHole();
	}

	private void setLayout() {
		String title = StringUtil.isNotNull(courseName) ? courseName : "";
		if (StringUtil.isNotNull(cityName)) {
			title = title + " (" + cityName + ")";
		}
		((TextView) findViewById(R.id.tv_title)).setText(title);
		tv_hole_name = (TextView) findViewById(R.id.tv_hole_name);
		et_par = (EditText) findViewById(R.id.et_par);
		et_yard = (EditText) findViewById(R.id.et_yard);
		// 只有自定义球场可以改标准杆和码数
		et_par.setEnabled(isCustom);
		et_yard.setEnabled(isCustom);
		bt_pre = (Button) findViewById(R.id.bt_pre);
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_pre.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		((Button) findViewById(R.id.bt_sure)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_cancel)).setOnClickListener(this);

		LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Rows are built in datas order, so index i in each input list belongs to player i; a name
		// is blank when playerList is shorter than datas.
		for (int i = 0; i < datas.size(); i++) {
			View row = inflater.inflate(R.layout.advance_score_input_item, ll_content, false);
			TextView tv_player = (TextView) row.findViewById(R.id.tv_player);
			tv_player.setText(i < playerList.size() ? playerList.get(i) : "");
			// 当前页面的球员加粗显示
			tv_player.getPaint().setFakeBoldText(i == position);
			scoreList.add((EditText) row.findViewById(R.id.et_score));
			puttsList.add((EditText) row.findViewById(R.id.et_putts));
			punaltyList.add((EditText) row.findViewById(R.id.et_punalty));
			fairwayList.add((CheckBox) row.findViewById(R.id.cb_fairway));
			ll_content.addView(row);
		}
	}

	/**
	 * Every player is assumed to have as many holes as the first player. With no players the count
	 * is 0, and showHole and keepHole do nothing.
	 */
	private int holeCount() {
		return datas.size() > 0 ? datas.get(0).size() : 0;
	}

	/**
	 * 显示holeIndex这一洞各球员的成绩
	 */
	private void showHole() {
		if (holeCount() == 0) {
			return;
		}
		// Hole name, par and yard come from the first player, since one field serves all players.
		ScoreInputInfo first = datas.get(0).get(holeIndex);
		tv_hole_name.setText(first.holeName);
		et_par.setText(String.valueOf(first.par));
		et_yard.setText(String.valueOf(first.yard));
		for (int i = 0; i < datas.size(); i++) {
			ScoreInputInfo info = datas.get(i).get(holeIndex);
			// Zero shows as an empty field, and toInt reads an empty field back as 0, so an
			// untouched blank does not count as an edit.
			scoreList.get(i).setText(info.score > 0 ? String.valueOf(info.score) : "");
			puttsList.get(i).setText(info.putts > 0 ? String.valueOf(info.putts) : "");
			punaltyList.get(i).setText(info.punalty > 0 ? String.valueOf(info.punalty) : "");
			fairwayList.get(i).setChecked(info.isFairwayHit);
		}
		// Disabling the buttons at either end keeps holeIndex within 0 to holeCount() - 1 for the
		// steps in onClick.
		bt_pre.setEnabled(holeIndex > 0);
		bt_next.setEnabled(holeIndex < holeCount() - 1);
	}

	/**
	 * 把输入框的值记回本洞，有变化时记下这一洞
	 */
	private void keepHole() {
		if (holeCount() == 0) {
			return;
		}
		// The par and yard fields are read once; on a custom course they are copied into every
		// player's entry for this hole.
		int par = toInt(et_par);
		int yard = toInt(et_yard);
		for (int i = 0; i < datas.size(); i++) {
			ScoreInputInfo info = datas.get(i).get(holeIndex);
			int score = toInt(scoreList.get(i));
			int putts = toInt(puttsList.get(i));
			int punalty = toInt(punaltyList.get(i));
			boolean fairway = fairwayList.get(i).isChecked();
			// Par or yard counts as a change only on a custom course, where those fields are
			// enabled.
			if (info.score != score || info.putts != putts || info.punalty != punalty
					|| info.isFairwayHit != fairway || (isCustom && (info.par != par || info.yard != yard))) {
				changedHoles.add(holeIndex);
			}
			info.score = score;
			info.putts = putts;
			info.punalty = punalty;
			info.isFairwayHit = fairway;
			if (isCustom) {
				info.par = par;
				info.yard = yard;
			}
		}
	}

	private int toInt(EditText et) {
		String text = et.getText().toString().trim();
		// Empty text, or text of six or more characters such as "123456", gives 0.
		if (StringUtil.isNumeric(text) && text.length() > 0 && text.length() < 6) {
			return Integer.parseInt(text);
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pre:
			// keepHole must run before holeIndex moves, or the inputs would be stored under the
			// new hole.
			keepHole();
			holeIndex--;
			showHole();
			break;
		case R.id.bt_next:
			keepHole();
			holeIndex++;
			showHole();
			break;
		case R.id.bt_sure:
			keepHole();
			if (changedHoles.size() > 0) {
				ScoreCardRecordUtil util = new ScoreCardRecordUtil(context);
				// Each changed hole is written for every player, one ScoreInputInfo per player and
				// hole.
				for (Integer hole : changedHoles) {
					for (int i = 0; i < datas.size(); i++) {
						util.updateDataOfWhichScoreCardRecord(datas.get(i).get(hole), isCustom);
					}
				}
				if (isCustom) {
					// On a custom course the whole datas grid is also saved as the course data,
					// together with the course name, city and tee indexes.
					CustomCourseInfo info = new CustomCourseInfo();
					info.list = datas;
					info.courseName = courseName;
					info.cityName = cityName;
					info.mTeeIndex = teeIndex;
					new CustomCourseUtil(context).insertOrUpdateCustomCourseData(info, false);
				}
			}
			dismiss();
			if (listener != null) {
				// The listener gets true only when at least one hole changed and was written.
				listener.setSelectedData(changedHoles.size() > 0);
			}
			break;
		case R.id.bt_cancel:
			dismiss();
			break;
		}
	}
}
