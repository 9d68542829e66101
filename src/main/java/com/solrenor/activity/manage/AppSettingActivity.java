/*
 * Settings screen for score-record style, the on-fairway option, push sound and scorecard sound.
 * init reads the saved values from shared preferences into fields and check boxes. The
 * record-style row opens a ListDialog whose choice comes back through setSelectedData. onDestroy
 * writes the check-box states and the chosen style back with one commit, so changes are stored
 * only when the screen is destroyed.
 */
package com.solrenor.activity.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.ClearCacheDialog;
import com.solrenor.dialog.ListDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.DataInfo;

import java.util.ArrayList;
import java.util.List;

public class AppSettingActivity extends BaseActivity implements
		OnDialogSelectListener, CompoundButton.OnCheckedChangeListener {
	private int iptMethod;
	private boolean isSetOnFair, isopenPushSound, isOpenScoreCardSound;
	private TextView tv_record_style;
	private CheckBox cb_onfair, cb_scoreCard_sound, cb_push_sound;
	private List<String> recordStyles;

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_setting);
		menuType = 2;
		initMenu();	
		init();
	}

	private void init() {
		isopenPushSound=sp.getBoolean("isopenPushSound", true);
		tv_record_style = (TextView) findViewById(R.id.tv_record_style);
		cb_scoreCard_sound = (CheckBox) findViewById(R.id.cb_scoreCard_sound);
		cb_onfair = (CheckBox) findViewById(R.id.cb_onfair);
		cb_push_sound = (CheckBox) findViewById(R.id.cb_push_sound);
		((Button) findViewById(R.id.btn_back)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_record_style))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_clear_cache))
				.setOnClickListener(this);
		
		// Missing keys fall back to style 1 and every switch on.
		iptMethod = sp.getInt("iptMethod", 1);
		isSetOnFair = sp.getBoolean("isSetOnFair", true);
		isopenPushSound=sp.getBoolean("isopenPushSound", true);
		isOpenScoreCardSound = sp.getBoolean("isOpenScoreCardSound", true);
		cb_onfair.setChecked(isSetOnFair);
		cb_push_sound.setChecked(isopenPushSound);
		cb_scoreCard_sound.setChecked(isOpenScoreCardSound);
		cb_push_sound.setOnCheckedChangeListener(this);
		
		// The list index is the stored iptMethod value: 0 is normal entry, 1 is fast entry.
		// changeRecordStyle indexes this list directly, so iptMethod must stay 0 or 1.
		recordStyles = new ArrayList<String>();
		recordStyles.add(getString(R.string.score_record_normal));
		recordStyles.add(getString(R.string.score_record_fast));
		changeRecordStyle(iptMethod);
	}

	private void changeRecordStyle(int iptMethod) {
		tv_record_style.setText(recordStyles.get(iptMethod));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rl_record_style:
			ListDialog dialog = new ListDialog(this, recordStyles,
					0);
			dialog.setTypeName(getString(R.string.set_prompt_score_record_style));
			dialog.setmListener(this);
			dialog.showDialog();
			break;
		case R.id.rl_clear_cache:
			ClearCacheDialog.inStance().showDialog(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Values are taken from the check boxes rather than the fields, so whatever the user left
		// ticked is what gets saved.
		isSetOnFair = cb_onfair.isChecked();
		isopenPushSound=cb_push_sound.isChecked();
		isOpenScoreCardSound = cb_scoreCard_sound.isChecked();
		editor.putBoolean("isSetOnFair", isSetOnFair);
		editor.putBoolean("isopenPushSound", isopenPushSound);
		editor.putBoolean("isOpenScoreCardSound", isOpenScoreCardSound);
		editor.putInt("iptMethod",iptMethod);
		// commit writes synchronously, so the values are stored before super.onDestroy runs.
		editor.commit();
		super.onDestroy();
	}

	@Override
	public void setSelectedData(Object object) {
		// A null selection leaves iptMethod and the label unchanged. Otherwise the picked row's
		// position becomes the new style; for example, picking the second entry sets 1 and shows
		// the fast label.
		if (object != null) {
			DataInfo data = (DataInfo) object;
			iptMethod = data.getPosition();
			changeRecordStyle(iptMethod);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			isOpenScoreCardSound = true;
		} else {
			isOpenScoreCardSound = false;
		}
	}
}
