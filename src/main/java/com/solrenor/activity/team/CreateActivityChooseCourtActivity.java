/*
 * Court-selection step used while creating a team activity, built on ChooseCourtActivity's
 * checked-court state (count, mCourtCheck, mList). onCourtSelected accepts exactly two checked
 * courts, gathers their ids and names in list order, and shows TeamSelectChooseCourtDialog. That
 * dialog calls setSelectedData, which may swap the two courts and then returns the course and
 * court lists to the class named by "className".
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.score.ChooseCourtActivity;
import com.solrenor.dialog.TeamSelectChooseCourtDialog;
import com.solrenor.listener.OnDialogSelectListener;

import java.util.ArrayList;
import java.util.List;

public class CreateActivityChooseCourtActivity extends ChooseCourtActivity
		implements OnDialogSelectListener {
	private String clsName;
	private ArrayList<Integer> courtIDsList;
	private ArrayList<String> courtNamesList;
	private String mCourseName;

	@Override
	protected void initIntentData(Bundle bundle) {
		mCourseID = bundle.getInt("courseID");
		mCourseName = bundle.getString("courseName");
		// Name of the screen to return to, resolved with Class.forName in setSelectedData.
		clsName = bundle.getString("className");
	}

	@Override
	protected void onCourtSelected() {
		// count holds the number of checked courts; 0, 1 and more than 2 each show their own
		// toast, so only exactly 2 reaches the dialog.
		if (count == 0) {
			Toast.makeText(this, R.string.please_choose_court,
					Toast.LENGTH_SHORT).show();
			return;
		} else if (count == 1) {
			Toast.makeText(this,
					R.string.activity_select_choose_court_hint,
					Toast.LENGTH_LONG).show();
			return;
		} else if (count > 2) {
			Toast.makeText(this, R.string.subtitle_choose_court,
					Toast.LENGTH_LONG).show();
			return;
		} else if (count <= 2) {
			int[] courtIDs = new int[2];
			this.courtNames = new String[2];
			List<String> courtNameList = new ArrayList<String>();
			int j = 0;
			// The scan stops after two checked entries. courtNames receives alphaName, while the
			// dialog is shown the full name.
			for (int i = 0; i < mCourtCheck.length
					&& j < 2; i++) {
				if (mCourtCheck[i]) {
					courtIDs[j] = mList.get(i).courseCourtID;
					this.courtNames[j] = mList.get(i).alphaName;
					courtNameList.add(mList.get(i).name);
					j++;
				}
			}
			courtIDsList = new ArrayList<Integer>();
			for (int i = 0; i < courtIDs.length; i++) {
				// Zero ids and null names are skipped, so each list holds only the slots actually
				// filled.
				if (courtIDs[i] != 0) {
					courtIDsList.add(courtIDs[i]);
				}
			}
			courtNamesList = new ArrayList<String>();
			for (int i = 0; i < courtNames.length; i++) {
				if (courtNames[i] != null) {
					courtNamesList.add(courtNames[i]);
				}
			}
			TeamSelectChooseCourtDialog selectDialog = new TeamSelectChooseCourtDialog(
					this, this, courtNameList);
			selectDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void setSelectedData(Object type) {
		Bundle bundle = new Bundle();
		bundle.putInt("courseID", mCourseID);
		bundle.putString("courseName", mCourseName);
		// 2: swap the first and second half courts
		if ((Integer) type == 2) {
			// The swap reads indices 0 and 1, which onCourtSelected guarantees by allowing only
			// two courts.
			int tempCourtID = (int) courtIDsList.get(0);
			courtIDsList.set(0, courtIDsList.get(1));
			courtIDsList.set(1, tempCourtID);
			String tempCourtName = courtNamesList.get(0);
			courtNamesList.set(0, courtNamesList.get(1));
			courtNamesList.set(1, tempCourtName);
		}
		bundle.putIntegerArrayList("courtIDList", courtIDsList);
		bundle.putStringArrayList("courtNameList", courtNamesList);
		try {
			// On ClassNotFoundException the trace is printed and this screen stays open.
			backForResult(Class.forName(clsName), bundle, 0);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
