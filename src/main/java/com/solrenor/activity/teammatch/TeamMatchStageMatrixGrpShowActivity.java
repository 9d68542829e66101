/*
 * Shows one stage's team matrix and decides whether its groups may still be edited. The matrix,
 * rule, stage id, name and end date arrive in the launch bundle through initIntentData. setLayout
 * binds the views and init fills them, in that order, because init writes into the bound fields.
 * init adds one row per group and sets matchBegun and isFinish. onClick reads those flags to block
 * editing or to open the editor chosen by matchRule, and a successful editor result closes this
 * screen.
 */
package com.solrenor.activity.teammatch;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.structure.MatchRuleEnum;
import com.solrenor.structure.SC_SMGroup;
import com.solrenor.structure.SC_SMPlayer;
import com.solrenor.structure.SC_STMatrixGrp;
import com.solrenor.utils.DateUtil;

import java.util.List;

public class TeamMatchStageMatrixGrpShowActivity extends BaseActivity {
	private SC_STMatrixGrp sc_STMatrixGrp;
	private String teamVSName;
	
	private TextView tv_title;
	
	/**
	 * Copied from the matrix in init, and read by onClick to block editing.
	 */
	private boolean matchBegun;
	
	private LinearLayout ll_addView;
	private Button bt_menu;
	private TextView tv_hint;
	
	private String matrixName;
	
	private int matchStageId;
	
	private int matchRule;
	
	/**
	 * Set only in init, when today's value from DateUtil is past the converted end date, and never
	 * reset.
	 */
	private boolean isFinish;
	
	/**
	 * Raw end date from the bundle, converted by DateUtil.getTargetSecond before it is compared
	 * with today.
	 */
	private long lDateTo;
	

	@Override
	protected void initIntentData(Bundle bundle) {
		sc_STMatrixGrp = (SC_STMatrixGrp)bundle.getSerializable("sc_STMatrixGrp");
		teamVSName = bundle.getString("teamVSName");
		matchRule = bundle.getInt("matchRule");
		matchStageId = bundle.getInt("matchStageId");
		matrixName = bundle.getString("matrixName");
		lDateTo = bundle.getLong("lDateTo");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_match_stage_matrix_grp);
		// setLayout must run first, because init writes to tv_title, ll_addView, tv_hint and
		// bt_menu, which are null until setLayout assigns them.
		setLayout();
		init();
	}
	
	private void init(){
		if (sc_STMatrixGrp != null) {
			tv_title.setText("球队对阵表:"+sc_STMatrixGrp.matrixName);
			// A null or empty group list adds no rows and leaves tv_hint unset, but the flag
			// checks below still run.
			if (sc_STMatrixGrp.sGroups!=null&&sc_STMatrixGrp.sGroups.size()>0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				for (SC_SMGroup groupItem : sc_STMatrixGrp.sGroups) {
					List<SC_SMPlayer> sGPlayerList = groupItem.sGPlayers;
					// Only groups with exactly four players get a row, because the row layout has
					// four name and team slots filled from indices 0 to 3; groups of 3 or 5 are
					// skipped without notice.
					if (sGPlayerList != null && sGPlayerList.size()==4) {
						View view = LayoutInflater.from(this).inflate(R.layout.team_match_stage_matrix_grp_item, null);
						TextView tv_name_1 = (TextView) view.findViewById(R.id.tv_name_1);
						TextView tv_name_2 = (TextView) view.findViewById(R.id.tv_name_2);
						TextView tv_name_3 = (TextView) view.findViewById(R.id.tv_name_3);
						TextView tv_name_4 = (TextView) view.findViewById(R.id.tv_name_4);
						
						TextView tv_team_1 = (TextView) view.findViewById(R.id.tv_team_1);
						TextView tv_team_2 = (TextView) view.findViewById(R.id.tv_team_2);
						TextView tv_team_3 = (TextView) view.findViewById(R.id.tv_team_3);
						TextView tv_team_4 = (TextView) view.findViewById(R.id.tv_team_4);
						
						TextView tv_stage_group_name = (TextView) view.findViewById(R.id.tv_stage_group_name);
						tv_stage_group_name.setText("组名:"+groupItem.sGName);
						// Concatenating with "" turns a null name into the text "null" instead of
						// passing null to setText.
						tv_name_1.setText(""+sGPlayerList.get(0).name);
						tv_name_2.setText(""+sGPlayerList.get(1).name);
						tv_name_3.setText(""+sGPlayerList.get(2).name);
						tv_name_4.setText(""+sGPlayerList.get(3).name);
						
						tv_team_1.setText("("+sGPlayerList.get(0).teamNm+")");
						tv_team_2.setText("("+sGPlayerList.get(1).teamNm+")");
						tv_team_3.setText("("+sGPlayerList.get(2).teamNm+")");
						tv_team_4.setText("("+sGPlayerList.get(3).teamNm+")");
						
						ll_addView.addView(view,params);
					}
				}
				
				// Set once after the loop, and only when at least one group exists.
				tv_hint.setText(teamVSName+"");
			}
			
			if (sc_STMatrixGrp != null) {
				matchBegun = sc_STMatrixGrp.matchBegun;
				long dateTo = DateUtil.getTargetSecond(lDateTo);
				long today=DateUtil.getTodaySecond();
				// The comparison is strict, so a today value equal to the end value still counts
				// as open.
				if (today > dateTo) {
					isFinish = true;
				}
				
				if (matchBegun||isFinish) {
					// Only the button's look changes; clicks still reach onClick, which then shows
					// a toast instead of opening the editor.
					bt_menu.setBackgroundResource(R.drawable.menu_top_right_down);
				}
				
			}
		}
	}

	private void setLayout(){
		bt_menu = (Button) findViewById(R.id.bt_menu);
		Button bt_result=(Button) findViewById(R.id.bt_result);
		bt_result.setOnClickListener(this);
		
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_hint=(TextView) findViewById(R.id.tv_hint);
		
		ll_addView = (LinearLayout)findViewById(R.id.ll_addView);
		
		bt_menu.setOnClickListener(this);
		bt_menu.setText("编辑");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_result:
			finish();
			break;
		case R.id.bt_menu:
			// The finished check comes first, so a stage that is both finished and begun shows the
			// finished message.
			if (isFinish) {
				Toast.makeText(this, "该赛程已经结束，不能修改比赛小组对阵!",Toast.LENGTH_SHORT).show();
			} else if (matchBegun) {
				Toast.makeText(this, "已经开始比赛了，不能修改比赛小组对阵!",Toast.LENGTH_SHORT).show();
			} else {
				// Below Android 3.0, no editor is opened.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					String msg = "很抱歉,修改比赛小组功能目前只能支持安卓系统3.0以上的版本.";
					SingleHintDialog dialog = new SingleHintDialog(this, "温馨提示", msg);
					dialog.show();
					return;
				}
				
				// The bundle passes the rule, stage id, name and matrix on to the editor, plus
				// this class's name so the editor can return here.
				Bundle bundle=new Bundle();
				bundle.putInt("matchRule", matchRule);
				bundle.putInt("matchStageId", matchStageId);
				bundle.putString("matrixName", matrixName);
				bundle.putSerializable("sc_STMatrixGrp", sc_STMatrixGrp);
				String className = this.getClass().getName();
				bundle.putString("className", className);
				
				// The PAR_* and HOLE_4P* rules share one editor; HOLE_P_* each have their own.
				// Any other rule only shows an upgrade hint.
				switch (matchRule) {
				case MatchRuleEnum.PAR_1111:
				case MatchRuleEnum.PAR_4P4B:
				case MatchRuleEnum.PAR_4P2B:
				case MatchRuleEnum.HOLE_4P4B:
				case MatchRuleEnum.HOLE_4P2B:
					goToOthers(TeamMatchMatrixsForTeamMemberActivity.class,bundle);
					break;
				case MatchRuleEnum.HOLE_P_4T4P4B:
					goToOthers(TeamMatchMemberMatrixsForHoleP4T4P4BActivity.class,bundle);
					break;
				case MatchRuleEnum.HOLE_P_2T4P4B:
					goToOthers(TeamMatchMemberMatrixsForHoleP2T4P4BActivity.class,bundle);
					break;
				default:
					SingleHintDialog dialog = new SingleHintDialog(this, "温馨提示", "比赛模式有误,请升级到最新版本!");
					dialog.show();
					break;
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Request code 1 closes this screen only when the returned data holds isSuccessed set to true;
	 * a missing flag reads as false and the screen stays open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Bundle data) {
		switch (requestCode) {
		case 1:
			if (data!=null) {
				boolean isSuccessed = data.getBoolean("isSuccessed");
				if (isSuccessed) {
					finish();
				}
			}
			break;
		default:
			break;
		}
	}
}
