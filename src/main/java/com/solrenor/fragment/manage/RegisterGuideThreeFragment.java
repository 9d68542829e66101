/*
 * Gives the third registration page, where the user picks the year they began golf, a handicap and
 * a classification. Tapping a row opens a ListDialog, and its selection callback updates both the
 * row's label and the matching public int field. The two clause links open AboutUsDetailActivity
 * with typeID 3 or 4. The agree checkbox passes its state to the RegisterButtonListener given
 * through setListener. onCreateView calls setLayout before init, because init writes into the
 * views that setLayout finds.
 */
package com.solrenor.fragment.manage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.about.AboutUsDetailActivity;
import com.solrenor.base.BaseFragment;
import com.solrenor.dialog.ListDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.listener.RegisterButtonListener;
import com.solrenor.structure.DataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册引导页 第三页
 * 
 */
public class RegisterGuideThreeFragment extends BaseFragment implements
		CompoundButton.OnCheckedChangeListener {
	private TextView tvYearOfBeginGolf;
	private TextView tvHandicap;
	private TextView tvClassify;
	private CheckBox cbAgree;
	/**
	 * Loaded from R.array.handicap in init; the year and handicap rows copy it into the list their
	 * dialogs show.
	 */
	private String[] array;
	/**
	 * Loaded from R.array.user_classify; its first entry is the starting label and the classify
	 * dialog shows every entry but the last.
	 */
	private String[] classifyArrays;
	
	/**
	 * Rebuilt on each tap, so changes made to it by an earlier dialog do not carry over.
	 */
	private List<String> list;
	private OnDialogSelectListener listener;
	/**
	 * Holds only the handicap dialog. The classify case declares a local named dialog, which hides
	 * this field inside that case.
	 */
	private ListDialog dialog;
	/** 开始打球年份 **/
	public int yearOfBeginGolf;
	/** 差点 **/
	public int handicap;
	/** 级别 **/
	public int classify;
	private RegisterButtonListener registerButtonListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.register_guide_three, container,
				false);
		setLayout(view);
		init();
		return view;
	}

	private void init() {
		classifyArrays = getResources().getStringArray(R.array.user_classify);
		array = getResources().getStringArray(R.array.handicap);
		// The int fields start at 0, so both labels show "0" until the user picks a value.
		tvYearOfBeginGolf.setText(String.valueOf(yearOfBeginGolf));
		tvHandicap.setText(String.valueOf(handicap));
		// Matches the default classify value of 0, which is the position of the first entry.
		tvClassify.setText(classifyArrays[0]);
	}

	private void setLayout(View view) {
		((RelativeLayout) view.findViewById(R.id.rl_yearOfBeginGolf))
				.setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.rl_handicap))
				.setOnClickListener(this);
		((RelativeLayout) view.findViewById(R.id.rl_classify))
				.setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_use_clause))
				.setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_secret_clause))
				.setOnClickListener(this);
		cbAgree = ((CheckBox) view.findViewById(R.id.cb_agreen_clause));
		tvYearOfBeginGolf = ((TextView) view
				.findViewById(R.id.tv_yearOfBeginGolf));
		tvHandicap = ((TextView) view.findViewById(R.id.tv_handicap));
		tvClassify = ((TextView) view.findViewById(R.id.tv_classify));
		cbAgree.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// Created on every click, but only the two clause cases put anything in it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.rl_yearOfBeginGolf:
			list = new ArrayList<String>();
			for (int i = 0; i < array.length; i++) {
				list.add(array[i]);
			}
			ListDialog dialogOne = new ListDialog(getActivity(), list, 0);
			dialogOne.setTypeName(getString(R.string.dialog_yearOFBeginGolf));
			listener = new OnDialogSelectListener() {

				@Override
				public void setSelectedData(Object object) {
					DataInfo info = (DataInfo) object;
					tvYearOfBeginGolf.setText(info.getContent());
					// The chosen text must parse as an int; Integer.parseInt throws
					// NumberFormatException if it does not.
					yearOfBeginGolf = Integer.parseInt(info.getContent());
				}
			};
			dialogOne.setmListener(listener);
			dialogOne.showDialog();
			break;
		case R.id.rl_handicap:
			list = new ArrayList<String>();
			for (int i = 0; i < array.length; i++) {
				list.add(array[i]);
			}
			this.dialog = new ListDialog(getActivity(), list, 0);
			this.dialog.setTypeName(getString(R.string.dialog_handicap));
			listener = new OnDialogSelectListener() {

				@Override
				public void setSelectedData(Object object) {
					DataInfo info = (DataInfo) object;
					tvHandicap.setText(info.getContent());
					handicap = Integer.parseInt(info.getContent());
				}
			};
			this.dialog.setmListener(listener);
			this.dialog.showDialog();
			break;
		case R.id.rl_classify:
			List<String> classifyList = new ArrayList<String>();
			for (int i = 0; i < classifyArrays.length; i++) {
				// Skips the final element; for example, four classification entries give a dialog
				// of three.
				if (i < classifyArrays.length-1) {
					classifyList.add(classifyArrays[i]);
				}
			}
			ListDialog dialog = new ListDialog(getActivity(),classifyList,1);
			dialog.setTypeName((getString(R.string.grade_one)));
			dialog.setmListener(new OnDialogSelectListener() {
				
				@Override
				public void setSelectedData(Object object) {
					DataInfo data = (DataInfo) object;
					tvClassify.setText(data.getContent());
					// Stores the position, not the text. Because the dialog list is a prefix of
					// classifyArrays, this position is also an index into that array.
					classify = data.getPosition();
				}
			});
			dialog.showDialog();
			break;
		case R.id.tv_use_clause:
			// typeID 3 opens the terms of use, and typeID 4 in the next case opens the privacy
			// clause, both on the same activity.
			bundle.putInt("typeID", 3);
			goToOthers(AboutUsDetailActivity.class,bundle);
			break;
		case R.id.tv_secret_clause:
			bundle.putInt("typeID", 4);
			goToOthers(AboutUsDetailActivity.class,bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * Must be called before the agree box is toggled; onCheckedChanged calls
	 * registerButtonListener with no null check.
	 */
	public void setListener(RegisterButtonListener listener) {
		registerButtonListener = listener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		registerButtonListener.isCheck(isChecked);
	}
}
