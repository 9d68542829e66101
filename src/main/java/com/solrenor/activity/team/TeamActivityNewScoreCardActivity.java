/*
 * Shows a team event's scorecards one group at a time and saves every keypad entry both locally
 * and to the server. `init` builds one tab per group from `actInfo.gscList`. Each tab calls
 * `changeGroup`, which rebuilds the 18-row table from that group's dash-separated strings through
 * `setTableAdapter`. Key presses reach `setKeyDataToView`, which writes into `tableData`, stores
 * the edited player's column through `updateSingleSC` and moves the input cursor. The save menu
 * calls `submitSC`, which rebuilds the whole event from the local database and posts it on a
 * background thread. The reply comes back through `OnLoadFinish` and the handler, which writes
 * server SIDs back and may close the screen.
 */
package com.solrenor.activity.team;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.score.AdvanceScoreRecordActivity;
import com.solrenor.activity.score.AdvanceSetRecordModeActivity;
import com.solrenor.adapter.AdvanceScoreTableAdapter;
import com.solrenor.db.TeamActInfoUtil;
import com.solrenor.db.TeamGrpSCRUtil;
import com.solrenor.db.TeamGrpSCUtil;
import com.solrenor.structure.ActInfo;
import com.solrenor.structure.DC_SCActInf;
import com.solrenor.structure.GrpScoreCard;
import com.solrenor.structure.GrpScoreCardRecond;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.PlayerScore;
import com.solrenor.structure.SC_GrpPScore;
import com.solrenor.structure.SC_GrpPlayer;
import com.solrenor.structure.SC_GrpScoreCard;
import com.solrenor.structure.SC_SCActInf;
import com.solrenor.structure.ScoreKeyInfo;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.MyListView;
import com.solrenor.view.ScrollViewCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on fields and helpers of AdvanceScoreRecordActivity (keyList, tableData, mRowIndex,
 * mColumnIndex, stepIndex, adapter and others), and receives upload replies through OnLoadFinish.
 */
public class TeamActivityNewScoreCardActivity extends AdvanceScoreRecordActivity
		implements DataUtil.OnLoadFinishListener {

	
	private ImageView iv_arrow_left; //箭头
	private ImageView iv_arrow_right;
	
	
	private Button btn_back;//返回键
	private LinearLayout ll_add_group; 
	private LinearLayout ll_menu; //菜单
	private DataUtil dataUtil;
	/**
	 * Built at construction time with this activity as its context, and reused for every per-cell
	 * save in updateSingleSC.
	 */
	private TeamGrpSCRUtil teamGrpSCRUtil=new TeamGrpSCRUtil(this);
	/**
	 * Set by setTableAdapter to the group on screen; updateSingleSC uses it as the group key for
	 * both the database row and the in-memory copy.
	 */
	private int currentGrpId=0;
	private int currentActId=0;
	/**
	 * Becomes true after any key entry and false only when the server answers with code 0; it
	 * decides whether the save items upload and whether back opens the menu or leaves.
	 */
	private boolean isUpload=false;
	/**
	 * Maps group id to its tab label, so changeGroup can mark the selected tab and reset all the
	 * others.
	 */
	private Map<Integer, TextView> map=new HashMap<Integer, TextView>();
	/**
	 * Chosen by the two save items; handler case 4 closes the screen after a successful upload
	 * only when it is true.
	 */
	private boolean isFinish=false;
	/**
	 * Set when the selected group has sID 0, and consumed once when an upload reply arrives.
	 */
	private boolean isNeedUpdateSID;
	/**
	 * Dash-joined per-hole values for both halves of the course, read one hole at a time by
	 * getNumByArray.
	 */
	private String holeNm, par;
	private int custId;
	private String pwd;


	/**
	 * 1 means right edge, 2 left edge, 3 middle; it is passed to the handler as arg1.
	 */
	private int flag;//箭头标志

	private ActInfo actInfo;

	@Override
	protected void initIntentData(Bundle bundle) {
		// actInfo must be present, because init and every group switch read it without a null
		// check.
		actInfo = (ActInfo) bundle.getSerializable("actInfo");
		custId = bundle.getInt("custID");
		pwd = bundle.getString("pwd");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The team and advance flags are set before super.onCreate runs. The empty player arrays
		// make the player loop in init do nothing until setTableAdapter fills them for a group.
		isSinceTeam= true;
		isAdvance = true;
		mPlayer = new String[0];
		mPlayerID = new int[0] ;
		super.onCreate(savedInstanceState);
		 setLayout();
		init();
		
	}

	protected void onStart() {
		// Fairway tracking is switched off each time the screen starts, before the base class's
		// onStart runs.
		isSetOnFair = false;
		super.onStart();
		
	}
	@Override
	protected void setContentView() {
		setContentView(R.layout.team_activity_new_scorecard);
	}

	private void init(){
		// Joins the two halves with a dash. For example, if each half holds nine dash-separated
		// values, the result splits into the 18 entries that setTableAdapter reads by hole index.
		holeNm = actInfo.fcourseCourtName+"-"+actInfo.scourseCourtName;
		par = actInfo.firstPar+"-"+actInfo.secondPar;
		currentActId=actInfo.actID;
		// Each key's listener gets its position in keyList; positions 0 to 12 are the digit keys
		// and 13 is the minus key, matching the order built in setLayout.
		for(int i = 0;i<keyList.size();i++){
			keyList.get(i).setOnClickListener(new MykeyCleckListener(false,i));
		}	
		setStyleData(typeIndex);
		// At this point mPlayer is still empty, so the loop runs again with real names only inside
		// setTableAdapter.
		for(int i = 0;i<mPlayer.length;i++){
			playerIDList.add(mPlayerID[i]);
			playerList.add(mPlayer[i]);
			tvPlayerList.get(i).setVisibility(View.VISIBLE);
			tvPlayerList.get(i).setBackgroundResource(BGS_3[mTeeIndex[i]]);
			tvPlayerList.get(i).setText(mPlayer[i]);
			if(mTeeIndex[i] == 0){
				tvPlayerList.get(i).setTextColor(Color.WHITE);
			}
		}
		int groupSize=actInfo.gscList.size();
		// One tab per group. The tag holds actGrpId so onClick can find the group, and every tab
		// after the first gets a -30 left margin so the tabs overlap.
		for (int i = 0; i < groupSize; i++) {
			int actGrpId=actInfo.gscList.get(i).actGrpId;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			View view = View.inflate(this, R.layout.team_score_card_group_item, null);
			TextView tv_group_name=(TextView) view.findViewById(R.id.tv_group_name);
			tv_group_name.setText(actInfo.gscList.get(i).actGrpNm);
			tv_group_name.setTag(actGrpId);
			tv_group_name.setOnClickListener(this);
			if(i!=0){
			params.setMargins(-30, 0, 0, 0);
			}
			ll_add_group.addView(view,params);
			map.put(actGrpId, tv_group_name);
		}
		//默认显示第一组信息
		changeGroup(actInfo.gscList.get(0).actGrpId);

		
	}
	
	private void setLayout(){
		
		
		iv_arrow_left= (ImageView) findViewById(R.id.iv_arrow_left);
		iv_arrow_right= (ImageView) findViewById(R.id.iv_arrow_right);
		final ScrollViewCustom scrollView= (ScrollViewCustom) findViewById(R.id.scrollView_group);
		// Returns false so the scroll view still handles the touch itself; lifting the finger
		// starts the check for when scrolling stops.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					scrollView.startScrollerTask(); //滑动停止
				}
				return false;
			}
		});
		
		// Each edge callback sends message 6 with the position flag, and the handler shows or
		// hides the two arrow hints.
		scrollView.setOnScrollStopListner(new ScrollViewCustom.OnScrollStopListner() {
			
			@Override
			public void onScrollToRightEdge() {
				flag=1;
				Message msg=Message.obtain();
				msg.arg1=flag;
				msg.what=6;
				handler.sendMessage(msg);
				
			}
			
			@Override
			public void onScrollToMiddle() {
				flag=3;
				Message msg=Message.obtain();
				msg.arg1=flag;
				msg.what=6;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onScrollToLeftEdge() {
				flag=2;
				Message msg=Message.obtain();
				msg.arg1=flag;
				msg.what=6;
				handler.sendMessage(msg);
				
			}
			
			@Override
			public void onScrollStoped() {
				
			}
		});

		// Copied into typeList at the end of setLayout to supply the names of the scoring modes.
		recordStyle =getResources().getStringArray(R.array.score_key_record_style);
		
		btn_back= (Button) findViewById(R.id.bt_back);
		btn_back.setOnClickListener(this);
		tv_score_style=(TextView) findViewById(R.id.tv_input_style);		
		((LinearLayout) findViewById(R.id.ll_input_style)).setOnClickListener(this);//选择计分方式
		ll_add_group = (LinearLayout) findViewById(R.id.ll_add_group);
		ll_menu = (LinearLayout) findViewById(R.id.ll_menu); //菜单
		ll_menu.setOnClickListener(this); 
		((ImageView) findViewById(R.id.iv_save_and_continue)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_save_and_exit)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_exit)).setOnClickListener(this); 
		
		lv_score=(MyListView) findViewById(R.id.lv_score);
		tv_player_1 = (TextView) findViewById(R.id.tv_player_1);
		tv_player_2 = (TextView) findViewById(R.id.tv_player_2);
		tv_player_3 = (TextView) findViewById(R.id.tv_player_3);
		tv_player_4 = (TextView) findViewById(R.id.tv_player_4);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_putts = (TextView) findViewById(R.id.tv_putts);
		tv_punalty = (TextView) findViewById(R.id.tv_punalty);
		ll_small_key = (LinearLayout) findViewById(R.id.ll_small_key);
		ll_point_keycord = (LinearLayout) findViewById(R.id.ll_point_keycord);
		tv_onfair = (TextView) findViewById(R.id.tv_onfair);
		iv_zero = (ImageView) findViewById(R.id.iv_zero); //零
		iv_one = (ImageView) findViewById(R.id.iv_one); 	//一
		iv_two = (ImageView) findViewById(R.id.iv_two); 	
		iv_three = (ImageView) findViewById(R.id.iv_three); 
		iv_four = (ImageView) findViewById(R.id.iv_four); 
		iv_five = (ImageView) findViewById(R.id.iv_five); 
		iv_six = (ImageView) findViewById(R.id.iv_six); 
		iv_seven = (ImageView) findViewById(R.id.iv_seven); 
		iv_eight = (ImageView) findViewById(R.id.iv_eight); 
		iv_nine = (ImageView) findViewById(R.id.iv_nine);		//九
		iv_ten = (ImageView) findViewById(R.id.iv_ten); 		//十
		iv_eleven = (ImageView) findViewById(R.id.iv_eleven);	//十一
		iv_twelve = (ImageView) findViewById(R.id.iv_twelve);	//十二
		iv_minus = (ImageView) findViewById(R.id.iv_minus); 	//负号
		iv_zero_c = (ImageView) findViewById(R.id.iv_zero_c); //零
		iv_one_c = (ImageView) findViewById(R.id.iv_one_c); 	//一
		iv_two_c = (ImageView) findViewById(R.id.iv_two_c); 	
		iv_three_c = (ImageView) findViewById(R.id.iv_three_c); 
		iv_four_c = (ImageView) findViewById(R.id.iv_four_c); 
		iv_five_c = (ImageView) findViewById(R.id.iv_five_c); 
		iv_six_c = (ImageView) findViewById(R.id.iv_six_c); 
		iv_seven_c = (ImageView) findViewById(R.id.iv_seven_c); 
		iv_eight_c = (ImageView) findViewById(R.id.iv_eight_c); 
		iv_nine_c = (ImageView) findViewById(R.id.iv_nine_c); 	//九
		iv_ten_c = (ImageView) findViewById(R.id.iv_ten_c); 	//十
		iv_eleven_c = (ImageView) findViewById(R.id.iv_eleven_c); //十一
		iv_twelve_c = (ImageView) findViewById(R.id.iv_twelve_c); //十二
		iv_minus_c = (ImageView) findViewById(R.id.iv_minus_c); 	//负号
		tvPlayerList.add(tv_player_1);
		tvPlayerList.add(tv_player_2);
		tvPlayerList.add(tv_player_3);
		tvPlayerList.add(tv_player_4);
		// Empties the inherited key list before refilling it, so list positions always equal the
		// values 0 to 12 for the digits and 13 for minus.
		keyList.removeAll(keyList);
		keyList.add(iv_zero);
		keyList.add(iv_one);
		keyList.add(iv_two);
		keyList.add(iv_three);
		keyList.add(iv_four);
		keyList.add(iv_five);
		keyList.add(iv_six);
		keyList.add(iv_seven);
		keyList.add(iv_eight);
		keyList.add(iv_nine);
		keyList.add(iv_ten);
		keyList.add(iv_eleven);
		keyList.add(iv_twelve);
		keyList.add(iv_minus);
		// Holds the cover images in the same order as keyList, so index i in one list pairs with
		// index i in the other.
		coverList.removeAll(coverList);
		coverList.add(iv_zero_c);
		coverList.add(iv_one_c);
		coverList.add(iv_two_c);
		coverList.add(iv_three_c);
		coverList.add(iv_four_c);
		coverList.add(iv_five_c);
		coverList.add(iv_six_c);
		coverList.add(iv_seven_c);
		coverList.add(iv_eight_c);
		coverList.add(iv_nine_c);
		coverList.add(iv_ten_c);
		coverList.add(iv_eleven_c);
		coverList.add(iv_twelve_c);
		coverList.add(iv_minus_c);
		scoreType=getResources().getStringArray(R.array.score_type);
		for(int i = 0;i<recordStyle.length;i++){
			typeList.add(recordStyle[i]);
		}
		// Types 3 to 5 turn off total-score entry, so setKeyDataToView treats a digit as an offset
		// from par instead of a stroke count.
		if(typeIndex > 2 && typeIndex < 6){
			isTotalScore = false;
		}
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.ll_menu:
			ll_menu.setVisibility(View.GONE);
			btn_back.setBackgroundResource(R.drawable.menu_left_selecter);
			break;
		case R.id.bt_back://返回键			
			if (ll_menu.isShown()) {
				ll_menu.setVisibility(View.GONE);
				btn_back.setBackgroundResource(R.drawable.menu_left_selecter);
			} else {
				ll_menu.setVisibility(View.VISIBLE);
				btn_back.setBackgroundResource(R.drawable.menu_left_down);
			}
			break;
		// The tag was set to actGrpId in init.
		case R.id.tv_group_name:
			int grpId=(Integer) v.getTag();
			changeGroup(grpId);
			
			break;
		case R.id.ll_input_style:			
			goToSetScoreStyle();
			break;
		// Uploads only when there are unsaved edits; the menu closes either way and the screen
		// stays open.
		case R.id.iv_save_and_continue:
			isFinish=false;
			if(isUpload){
				submitSC();
			}

			ll_menu.setVisibility(View.GONE);
			btn_back.setBackgroundResource(R.drawable.menu_left_selecter);
			break;
		// With unsaved edits the upload runs and handler case 4 closes the screen after a
		// successful reply; without edits the screen closes at once.
		case R.id.iv_save_and_exit:
			isFinish=true;
			if (isUpload) {
				submitSC();
				ll_menu.setVisibility(View.GONE);
				btn_back.setBackgroundResource(R.drawable.menu_left_selecter);
			}else{
				finish();
			}

			break;
		case R.id.iv_exit:
			finish();
			break;

		default:
			break;
		}
		
	}

	/**
	 * Builds 18 rows. Each row's par and hole name, and each player's values, are taken by
	 * position from dash-joined strings; for example, a score string "4-5-3-…" gives 5 for hole
	 * index 1. Every string must have at least 18 numeric parts for parseInt to succeed. The
	 * player arrays are sized from the group on the first row only.
	 */
	protected void setTableAdapter(GrpScoreCard grpSCR){
		tableList = new ArrayList<AdvanceScoreTableAdapter.MyTableRow>();
		tableData = new ArrayList<ScoreKeyInfo>(); 
		boolean isFirst=true;
		for(int i = 0;i<18;i++){
			ScoreKeyInfo info = new ScoreKeyInfo();
			info.holeNm = getNumByArray(holeNm,i);
			info.par = Integer.parseInt(getNumByArray(par,i));
			List<PlayerScore> scoreList = new ArrayList<PlayerScore>();
		    int size=grpSCR.grpSCRList.size();
			if (isFirst) {
				mPlayer = new String[size];
				mPlayerID = new int[size];
			}
			currentGrpId=grpSCR.actGrpId;
			for (int j = 0; j < size; j++) {
				GrpScoreCardRecond gsc=grpSCR.grpSCRList.get(j);
				if (isFirst) {
					mPlayer[j] = gsc.name;
					mPlayerID[j] = gsc.buddyID;
				}
				PlayerScore ps = new PlayerScore();
				ps.profileID = gsc.profileID;
				ps.par = info.par;
				ps.buddyId = gsc.buddyID;
				
				ps.score = Integer.parseInt(getNumByArray(gsc.score,i));
				// Holes with score 0 keep isShow false, so unplayed holes stay blank.
				if (ps.score>0) {
					ps.isShow=true;
				}
				ps.point = 0;
				ps.putts = Integer.parseInt(getNumByArray(gsc.putts,i));
				// addScore is the strokes outside putts; for example, score 5 with 2 putts gives
				// 3.
				ps.addScore = Integer.parseInt(getNumByArray(gsc.score,i))-Integer.parseInt(getNumByArray(gsc.putts,i));
				ps.punalty = Integer.parseInt(getNumByArray(gsc.punalty,i));
				// Fairway hits are stored as 0 or 1 in the string; any nonzero value counts as a
				// hit.
				int hitOnFairwayFlag=Integer.parseInt(getNumByArray(gsc.hitOnFairway,i));
				if (hitOnFairwayFlag==0) {
					ps.hitOnFairway=false;
				}else{
					ps.hitOnFairway=true;
				}
				scoreList.add(ps);
			}
			
			info.scoreList = scoreList;		
			tableData.add(info);
			isFirst=false;
		}
		
		for (int i = 0; i < tableData.size(); i++) {
			tableList.add(new AdvanceScoreTableAdapter.MyTableRow(getTableRow(i, tableData.get(i))));
		}
		
		adapter = new AdvanceScoreTableAdapter(this, tableList);
		adapter.setSetOnFair(isSetOnFair);
		adapter.setTypeIndex(typeIndex);
		lv_score.setAdapter(adapter);
		// Columns 0 and 1 are not player columns, so player j sits in column j+2; the cursor
		// starts on the first player's first hole.
		mRowIndex = 0;
		mColumnIndex = 2;
		tableList.get(mRowIndex).getCellValue(mColumnIndex).background = R.drawable.ri_bg_input;
		adapter.notifyDataSetChanged();
		if(mRowIndex > 2){
			lv_score.setSelection(mRowIndex-2);
		}
		// Hides and clears all four name labels and empties the id and name lists before they are
		// refilled for the new group.
		for(int j = 0;j<tvPlayerList.size();j++){
			tvPlayerList.get(j).setVisibility(View.GONE);
			tvPlayerList.get(j).setText("");
			playerIDList.removeAll(playerIDList);
			playerList.removeAll(playerList);
		}
		// Shows one label per player in this group. The tee index chooses the background, and tee
		// 0 also gets white text.
		for(int i = 0;i<mPlayer.length;i++){
			playerIDList.add(mPlayerID[i]);
			playerList.add(mPlayer[i]);
			tvPlayerList.get(i).setVisibility(View.VISIBLE);			
			tvPlayerList.get(i).setBackgroundResource(BGS_3[mTeeIndex[i]]);
			tvPlayerList.get(i).setText(mPlayer[i]);
			if(mTeeIndex[i] == 0){
				tvPlayerList.get(i).setTextColor(Color.WHITE);
			}
		}
	}
	/**
	 * index is the key's value. stepIndex chooses the field: 0 is the score, 1 is putts, 2 is the
	 * penalty. isClickOnFair routes the value to the fairway flag instead, and a minus press only
	 * arms the next digit.
	 */
	@Override
	public void setKeyDataToView(int index) {
		isUpload=true;
		if(isClickMinus == false){
			if(isClickOnFair == false){			
				switch (stepIndex) {
				case 0:
					// Entering a score clears putts, penalty and addScore first, so the later
					// steps start from zero for this cell.
					tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).addScore = 0;
					tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).punalty = 0;
					tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).putts = 0;
					int score;
					if(isTotalScore){
						// For types 6 and 7 the key is strokes without putts. Putts were just
						// zeroed, so score equals index here; step 1 then adds putts, for example
						// addScore 3 plus 2 putts gives score 5.
						if(typeIndex == 6 || typeIndex == 7){
							tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).addScore = index;
							score = index+tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).putts;
						}else{
							score = index;
						}
						tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).score = score;
					}else{
						// Par-relative entry: on a par 4, minus followed by 1 gives 3, and 2 alone
						// gives 6.
						if(isMinus == true){
							isMinus = false;
							score = (tableData.get(mRowIndex).par-index);
							tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).score = score;
						}else{
							score = tableData.get(mRowIndex).par+index;
							tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).score = score;
						}
					}
					break;
				case 1:
					tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).putts = index;
					if(typeIndex == 6 || typeIndex ==7){
						tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).score=tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).addScore+index;
					}
					break;
				case 2:
					tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).punalty = index;
					break;
				default:
					break;
				}
			}else{
				// On the fairway step any nonzero key means the fairway was hit.
				boolean isHitOnFair = (index != 0);
				tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).hitOnFairway = isHitOnFair;
				tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).isShow = true;
			}
		}
		// Par-3 holes skip the fairway question below.
		isThreePar = (tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).par==3);
		setKeyIsEnabled(stepIndex);
		// A minus press only arms isMinus and returns without saving or moving; the next digit
		// consumes it.
		if(isClickMinus == true){
			isMinus = true;
			isClickMinus = false;
		}else{
			adapter.notifyDataSetChanged();
			// Every accepted value is saved at once for the whole column of the player being
			// edited.
			updateSingleSC(mRowIndex,mColumnIndex,tableData,isClickOnFair);
			boolean isNotJump;
			// After the last step on a non-par-3 hole with fairway tracking on, the cursor stays
			// on the cell and stepIndex is left as it is, so the next key answers the fairway
			// question. That next call then advances the cell and wraps stepIndex to 0.
			if(isSetOnFair && !isClickOnFair && stepIndex == stepNum-1 && (!isThreePar)){
				isNotJump = true;
			}else{
				isNotJump = false;
			}	
			if(isNotJump){
				isClickOnFair = true;
			}else{
				if(stepIndex == stepNum-1){
					if(isSetOnFair){
						tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).isShow = true;
					}
					isClickOnFair = false;
					// The finished cell's background depends on score against par.
					tableList.get(mRowIndex).getCellValue(mColumnIndex).background=getCellBackgroundNo(tableData.get(mRowIndex).par,
							tableData.get(mRowIndex).scoreList.get(mColumnIndex-2).score);
					// Input style 0 fills down a player's holes and then jumps to row 0 of the
					// next player. Other styles fill across the players and then wrap to column 2
					// of the next row. On the last cell the cursor stays put; for example, with 3
					// players the last column is 4, which is mPlayer.length+1.
					if(inputStyle == 0){
						if(mRowIndex == (tableData.size()-1)){
							if(mColumnIndex != (mPlayer.length+1)){
								mRowIndex = 0;
								mColumnIndex++;
							}
						}else{
							mRowIndex++;
						}								
					}else{
						if(mColumnIndex == (mPlayer.length+1)){
							if(mRowIndex != (tableData.size()-1)){
								mColumnIndex = 2;
								mRowIndex++;
							}
						}else{
							mColumnIndex++;
						}
					}
					tableList.get(mRowIndex).getCellValue(mColumnIndex).background = R.drawable.ri_bg_input;
					adapter.notifyDataSetChanged();						
				}
				// Keeps two rows above the cursor in view once it is past row 2.
				if(mRowIndex > 2){
					lv_score.setSelection(mRowIndex-2);
				}else{
					lv_score.setSelection(0);
				}
				// Cycles the step through 0 to stepNum-1 for each cell.
				if(stepIndex<stepNum-1){
					stepIndex++;
				}else{
					stepIndex = 0;
				}		
			}	
		}
	}

	/**
	 * Opens the mode screen with the current settings under request code 1; the choice comes back
	 * in onActivityResult.
	 */
	private void goToSetScoreStyle(){
		Bundle bundle=new Bundle();
		bundle.putInt("typeIndex", typeIndex);
		bundle.putInt("inputStyle", inputStyle);
		bundle.putBoolean("isSetOnFair", isSetOnFair);
		bundle.putBoolean("isSinceTeam", true);
		goToOthersForResult(AdvanceSetRecordModeActivity.class, bundle, 1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		switch (requestCode) {
		case 1:
			if (data!=null) {
				int tempInputStyle =data.getInt("inputStyle", 0);
				int index = data.getInt("typeIndex", 0);
				// In three-dot mode the returned index is shifted by 8; for example, 2 becomes 10.
				if(isThreeDot)
					index += 8;
				boolean tempIsSetOnFair = data.getBoolean("isSetOnFair");	
				// An unchanged choice returns early, so the keys, adapter and saved preferences
				// are not touched.
				if(typeIndex == index && isSetOnFair == tempIsSetOnFair && inputStyle == tempInputStyle){
					return;
				}
				isSetOnFair = tempIsSetOnFair;
				typeIndex = index;
				inputStyle = tempInputStyle;
				setStyleData(typeIndex);
				resetKey();
				adapter.setSetOnFair(isSetOnFair);
				adapter.setTypeIndex(typeIndex);
				adapter.notifyDataSetChanged();
				setScoreKeys();
				if(mRowIndex > 2){
					lv_score.setSelection(mRowIndex-2);
				}
				// Three-dot mode stores its type under a separate preference key, so the two modes
				// remember their settings independently.
				if(isThreeDot){
					editor.putInt("threeTypeIndex", typeIndex);
				}else{
					editor.putInt("typeIndex", typeIndex);
				}
				editor.putInt("inputStyle", inputStyle);
				editor.putBoolean("isSetOnFair", isSetOnFair);
				editor.commit();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Splits on "-" and returns the part at position; for example, "4-5-3" with position 1 gives
	 * "5". When StringUtil.isNotNull rejects the source, the result is "".
	 */
	private String getNumByArray(String source,int position){
		String result="";
		if (StringUtil.isNotNull(source)) {
			String[] tempArray=source.split("-");
			result=tempArray[position];
		}
		return result;
	}

	/**
	 * 更新
	 * @param mRowIndex
	 * @param mColumnIndex
	 * @param tableData
	 * @param isClickOnFair
	 */
	public synchronized void updateSingleSC(int mRowIndex, 
			                                int mColumnIndex,
			                                List<ScoreKeyInfo> tableData,
			                                boolean isClickOnFair) {
		// Joins the edited player's column into dash strings and writes them to the local
		// database, keyed by event, group and buddy ID. It then copies the same strings into
		// actInfo, so switching groups later shows the new values.
		if(tableData!=null){
			int rowSize=tableData.size();	
			if (rowSize>0) {		
				List<int[]> list=getCurrentPersionScore(mColumnIndex,tableData);	
				int[] scoreArray=list.get(0);
				int[] puttsArray=list.get(1);
				int[] punaltyArray=list.get(2);
				int[] isHitOnFairArray=list.get(3);
				StringBuilder sbScore=new StringBuilder("");
				StringBuilder sbPutts=new StringBuilder("");
				StringBuilder sbPunalty=new StringBuilder("");
				StringBuilder sbIsHitOnFair=new StringBuilder("");
				int size=scoreArray.length;
				// Only the last value has no trailing dash; for example, 4, 5 and 3 become
				// "4-5-3".
				for (int i = 0; i < size; i++) {
					if (i<size-1) {
						sbScore.append(scoreArray[i]+"-");
						sbPutts.append(puttsArray[i]+"-");
						sbPunalty.append(punaltyArray[i]+"-");
						sbIsHitOnFair.append(isHitOnFairArray[i]+"-");
					}else{
						sbScore.append(scoreArray[i]);
						sbPutts.append(puttsArray[i]);
						sbPunalty.append(punaltyArray[i]);
						sbIsHitOnFair.append(isHitOnFairArray[i]);
						
					}
				}
				 GrpScoreCardRecond grpSCR=new  GrpScoreCardRecond();
				 grpSCR.score=sbScore.toString();
				 grpSCR.putts=sbPutts.toString();
				 grpSCR.punalty=sbPunalty.toString();
				 grpSCR.hitOnFairway=sbIsHitOnFair.toString();
				teamGrpSCRUtil.updateSCInfo(currentActId,currentGrpId,
										   mPlayerID[mColumnIndex - 2], grpSCR);
				int groupSize=actInfo.gscList.size();
				// Finds the current group and then the player with the same buddy ID, and stops at
				// the first match.
				for (int i = 0; i < groupSize; i++) {
				   if (currentGrpId==actInfo.gscList.get(i).actGrpId) {
					  int buddyID=mPlayerID[mColumnIndex - 2];
					  int persionSize=actInfo.gscList.get(i).grpSCRList.size();
					  for (int j = 0; j < persionSize; j++) {
						if (buddyID==actInfo.gscList.get(i).grpSCRList.get(j).buddyID) {
							actInfo.gscList.get(i).grpSCRList.get(j).score=grpSCR.score;
							actInfo.gscList.get(i).grpSCRList.get(j).putts=grpSCR.putts;
							actInfo.gscList.get(i).grpSCRList.get(j).punalty=grpSCR.punalty;
							actInfo.gscList.get(i).grpSCRList.get(j).hitOnFairway=grpSCR.hitOnFairway;
							break;
						}
					}
				}
			 }
			}
		}
	}
	
	/**
	 * Returns four arrays in a fixed order: score, putts, penalty, and fairway as 1 or 0. Each
	 * array has one entry per row, and callers read them by positions 0 to 3.
	 */
	public List<int[]> getCurrentPersionScore(int columnIndex,List<ScoreKeyInfo> tableData){
		int rowSize=tableData.size();
		int[] scoreArray=new int[rowSize];
		int[] puttsArray=new int[rowSize];
		int[] punaltyArray=new int[rowSize];
		int[] isHitOnFairArray=new int[rowSize];
		for (int i = 0; i < rowSize; i++) {
			scoreArray[i]=tableData.get(i).scoreList.get(columnIndex - 2).score;
			puttsArray[i]=tableData.get(i).scoreList.get(columnIndex - 2).putts;
			punaltyArray[i]=tableData.get(i).scoreList.get(columnIndex - 2).punalty;
			if(tableData.get(i).scoreList.get(columnIndex - 2).hitOnFairway){
				isHitOnFairArray[i]=1;
			}else{
				isHitOnFairArray[i]=0;
			}
		}
		List<int[]> list=new ArrayList<int[]>();
		list.add(scoreArray);
		list.add(puttsArray);
		list.add(punaltyArray);
		list.add(isHitOnFairArray);
		return list;
	}
	/**
	 * 切换分组
	 */
	public void changeGroup(int groupId){
		// Group id 0 selects the first group. The tab loop afterwards highlights only the tab
		// whose id equals groupId and resets every other tab.
		int groupSize=actInfo.gscList.size();
		if(groupId!=0){
			for (int i = 0; i < groupSize; i++) {
				if (actInfo.gscList.get(i).actGrpId==groupId) {
					setTableAdapter(actInfo.gscList.get(i));
					// sID 0 means the server has not yet assigned an id to this group, so the next
					// successful upload writes the returned SIDs back.
					if (actInfo.gscList.get(i).sID==0) {
						isNeedUpdateSID=true;
					} 
					break;
				}
			}
			
		}else{
			setTableAdapter(actInfo.gscList.get(0));
			if (actInfo.gscList.get(0).sID==0) {
				isNeedUpdateSID=true;
			}
		}
		for(Map.Entry<Integer, TextView> item:map.entrySet()){
			if (item.getKey()==groupId) {
				item.getValue().setBackgroundResource(R.drawable.team_sc_item_selected);
			}else{
				item.getValue().setBackgroundResource(R.drawable.team_sc_item_normal);  
			}
		}
		
	}
	/**
	 * Rebuilds the upload from the local database rather than from actInfo, dropping groups that
	 * have no player records. An empty SC_SCActInf is returned when the event or its groups cannot
	 * be found.
	 */
	public SC_SCActInf getActivitySC(){
		SC_SCActInf sc_SCActInf=new SC_SCActInf();
		TeamActInfoUtil teamActInfo=new TeamActInfoUtil(this);
		ActInfo uploadActInfo=teamActInfo.getActInfo(currentActId);
		if (uploadActInfo!=null) {
			TeamGrpSCUtil teamGrpSCUtil=new TeamGrpSCUtil(this);
			List<GrpScoreCard> grpSCList=teamGrpSCUtil.getGrpSCInfo(currentActId);
			if (grpSCList!=null&&grpSCList.size()>0) {
				int grpSCSize=grpSCList.size();
				TeamGrpSCRUtil teamGrpSCRUtil=new TeamGrpSCRUtil(this);
				// walk backwards so removing a group without records keeps the indexes valid
				for (int i = grpSCSize - 1; i >= 0; i--) {
					GrpScoreCard grpSC=grpSCList.get(i);
					List<GrpScoreCardRecond> grpSCRList=teamGrpSCRUtil.getGrpSCRInfo(currentActId, grpSC.actGrpId);
					if (grpSCRList!=null&&grpSCRList.size()>0) {
						grpSCList.get(i).grpSCRList=grpSCRList;
					}else{
						grpSCList.remove(i);
					}
				}
			}
			if (grpSCList!=null&&grpSCList.size()>0) {
				uploadActInfo.gscList=grpSCList;
			}
		}
		// When nothing is found, the object is returned with its default field values.
		if(uploadActInfo==null||uploadActInfo.gscList==null||uploadActInfo.gscList.size()<=0){
			return sc_SCActInf;
		}
		sc_SCActInf.ActId=uploadActInfo.actID;
		sc_SCActInf.CityName="";
		sc_SCActInf.CourseID=uploadActInfo.courseID;
		sc_SCActInf.CourseName=uploadActInfo.courseName;
		sc_SCActInf.CustID=custId;
		sc_SCActInf.Pwd=pwd;
		sc_SCActInf.LGameOn=DateUtil.getDate(uploadActInfo.gameOn, DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
		sc_SCActInf.LCreatedOn=DateUtil.getDate(uploadActInfo.createdOn, DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
		sc_SCActInf.LUpdatedOn=DateUtil.getDate(uploadActInfo.updatedOn, DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
		sc_SCActInf.Memo=uploadActInfo.memo;
		sc_SCActInf.Op=uploadActInfo.op;
		sc_SCActInf.SelfCreated=false;
		sc_SCActInf.GameRule=uploadActInfo.gameRule;
		sc_SCActInf.SCards=new ArrayList<SC_GrpScoreCard>();
		int groupSize=uploadActInfo.gscList.size();
		for (int i = 0; i < groupSize ; i++) {
			 GrpScoreCard grpSC=uploadActInfo.gscList.get(i);
			SC_GrpScoreCard 	sc_GrpScoreCard=new SC_GrpScoreCard();
			sc_GrpScoreCard.ActGrpId=grpSC.actGrpId;
			sc_GrpScoreCard.ScoreCardID=grpSC.scoreCardID;
			sc_GrpScoreCard.SID=grpSC.sID;
			sc_GrpScoreCard.Players=new ArrayList<SC_GrpPlayer>();
			int playerSize=grpSC.grpSCRList.size();
			for (int j = 0; j < playerSize; j++) {
				SC_GrpPlayer 	sc_GrpPlayer=new SC_GrpPlayer();
				GrpScoreCardRecond grpSCR=grpSC.grpSCRList.get(j);
				// The buddy ID is sent as text, and each player's own SID is sent as 0.
				sc_GrpPlayer.BuddyID=grpSCR.buddyID+"";
				sc_GrpPlayer.FAlphaNm=uploadActInfo.fAlphaNm;
				sc_GrpPlayer.Gender="";
				sc_GrpPlayer.Name=grpSCR.name;
				sc_GrpPlayer.OpenedHoleNo=grpSCR.openHoleNo;
				sc_GrpPlayer.ProfileID=grpSCR.profileID;
				sc_GrpPlayer.SAlphaNm=uploadActInfo.sAlphaNm;
				sc_GrpPlayer.SID=0;
				sc_GrpPlayer.TeeType=grpSCR.teeTypeID;
				sc_GrpPlayer.PlayerScores=new ArrayList<SC_GrpPScore>();
				// Every stored string must hold only integers. Hole names and par come from this
				// screen's holeNm and par, using the same hole index.
				int[] scoreArray=getArrayByString(grpSCR.score);
				int[] puttsArray=getArrayByString(grpSCR.putts);
				int[] punaltyArray=getArrayByString(grpSCR.punalty);
				int[] hitOnFairwayArray=getArrayByString(grpSCR.hitOnFairway);
				
				int size=scoreArray.length;
				for (int holeIndex = 0; holeIndex < size; holeIndex++) {
					SC_GrpPScore	sc_GrpPScore=new SC_GrpPScore();	
					if (hitOnFairwayArray[holeIndex]==0) {
						sc_GrpPScore.HitOnFairway=false;
					}else{
						sc_GrpPScore.HitOnFairway=true;
					}
					sc_GrpPScore.Score=scoreArray[holeIndex];
					sc_GrpPScore.Punalty=punaltyArray[holeIndex];
					sc_GrpPScore.Putts=puttsArray[holeIndex];
					sc_GrpPScore.ProfileID=grpSCR.profileID;
					sc_GrpPScore.HoleNm=getNumByArray(holeNm,holeIndex);
					sc_GrpPScore.Par=Integer.parseInt(getNumByArray(par,holeIndex));
					sc_GrpPlayer.PlayerScores.add(sc_GrpPScore);	
		    	}
				
				sc_GrpScoreCard.Players.add(sc_GrpPlayer);
			}
			// Groups with no players are left out of SCards.
			if (playerSize>0) {
				sc_SCActInf.SCards.add(sc_GrpScoreCard);
			}
			
		}
		return sc_SCActInf;
	}
	public void submitSC() {
		// The payload is built on the calling thread, including the database reads; only the
		// network post runs on the new thread. Message 1 shows the progress bar, and the reply
		// arrives in OnLoadFinish.
		final SC_SCActInf sc_SCActInf=getActivitySC();
		new Thread() {
			public void run() {
				dataUtil=new DataUtil(TeamActivityNewScoreCardActivity.this);
				handler.sendEmptyMessage(1);
				dataUtil.postSubmitActivitySC(sc_SCActInf, baseParams);
			};
		}.start();
     }
	/**
	 * Splits on "-" and parses every part; source must be non-null and contain only integers, or
	 * parseInt throws.
	 */
	private int[] getArrayByString(String source){
		String[] temp=source.split("-");
		int[] result=new int[temp.length];
		
		for (int i = 0; i <temp.length; i++) {
			result[i]=Integer.parseInt(temp[i]);
		}
		return result;
	}
	/**
	 * Created as a field, so it handles messages on the thread that builds the activity. Code 1
	 * shows progress, 2 hides it, 4 handles a successful upload, 5 closes the screen, and 6
	 * updates the scroll arrows.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;

			case 4:
				if (msg.obj!=null) {
					// The SIDs are written back only once, and then the flag is cleared.
					if (isNeedUpdateSID) {
							DC_SCActInf dc_SCActInfo=(DC_SCActInf) msg.obj;
							updateSID(dc_SCActInfo);
							isNeedUpdateSID=false;
					}
				}
				if (isFinish) {
					finish();
				}
				
				
				break;
			case 5:
				finish();
				
				break;
			case 6:
				switch (msg.arg1) {
				// Right edge shows only the left arrow, left edge shows only the right arrow, and
				// the middle shows both.
				case 1:
					iv_arrow_left.setVisibility(View.VISIBLE);
					iv_arrow_right.setVisibility(View.INVISIBLE);
					break;
				case 2:
					iv_arrow_left.setVisibility(View.INVISIBLE);
					iv_arrow_right.setVisibility(View.VISIBLE);
					break;
				case 3:
					iv_arrow_left.setVisibility(View.VISIBLE);
					iv_arrow_right.setVisibility(View.VISIBLE);
					break;
					
				default:
					break;
				}
				
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		// The progress bar is hidden first, whatever the outcome. Only code 0 clears isUpload; any
		// other code leaves the edits marked as unsaved, and the screen stays open even after save
		// and exit.
		handler.sendEmptyMessage(2);
		if (jsonResult != null) {
			Message msg=Message.obtain();
			switch (jsonResult.Code) {
			case 0:	// 返回正确数据
				isUpload=false;
				DC_SCActInf dc_SCActInfo=(DC_SCActInf) dataUtil.getData(jsonResult.Data, DC_SCActInf.class);
				if (dc_SCActInfo!=null) {
					msg.what=4;
					msg.obj=dc_SCActInfo;
					handler.sendMessage(msg);
				}
				
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onBackPressed() {
		// While edits are unsaved, back toggles the save menu instead of leaving.
		if (isUpload) {
			if (ll_menu.isShown()) {
				ll_menu.setVisibility(View.GONE);
			} else {
				ll_menu.setVisibility(View.VISIBLE);
			}
		}else{
			finish();
		}	
	}    
	/**
	 * Writes each returned card's sID to the local group row with the same actGrpId, skipping
	 * entries where either value is 0.
	 */
	public void updateSID(DC_SCActInf dc_SCActInf){
		if (dc_SCActInf!=null && dc_SCActInf.sCards!=null && dc_SCActInf.sCards.size()>0) {
			TeamGrpSCUtil teamGrpSCUtil=new TeamGrpSCUtil(this);
			int size=dc_SCActInf.sCards.size();
			for (int i = 0; i < size; i++) {
				int sid=dc_SCActInf.sCards.get(i).sID;
				int actGrpId=dc_SCActInf.sCards.get(i).actGrpId;
				if (sid!=0&&actGrpId!=0) {
					teamGrpSCUtil.updateSIDToGrpSC(sid, actGrpId);
				}
			}
		}
	}
	
}
