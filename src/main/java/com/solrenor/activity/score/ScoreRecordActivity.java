/*
 * Shows a saved round's score card with one page per player and one table row per hole, plus OUT,
 * IN and total summary rows. Each time the score loader delivers, its single list of hole records
 * is cut into equal consecutive slices in mPlayer order. Each slice is copied with summary rows
 * added, turned into hole-only input rows for the score dialog, and drawn into that player's list
 * view. Tapping a hole opens the court strategy screen; when editing is allowed, tapping a score
 * opens the input dialog, whose refresh answer restarts the loader. Finishing, sharing, analysing
 * and resetting courts pass these per-player lists on, through bundles or fields of mApplication.
 */
package com.solrenor.activity.score;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.course.CourtStrategyActivity;
import com.solrenor.adapter.ScoreRecordAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.base.TableAdapter;
import com.solrenor.base.TableAdapter.SimpleTableCell;
import com.solrenor.base.TableAdapter.SimpleTableRow;
import com.solrenor.db.ScoreCardProfileUtil;
import com.solrenor.db.ScoreCardRecordUtil;
import com.solrenor.db.ScoreCardUtil;
import com.solrenor.db.SynchScoreCard;
import com.solrenor.dialog.AdvanceScoreInputDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.loader.CourseOverViewLoader;
import com.solrenor.structure.CourseFairwayList;
import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.structure.CourseOverview;
import com.solrenor.structure.Player;
import com.solrenor.structure.PlayerScore;
import com.solrenor.structure.ScoreInputInfo;
import com.solrenor.structure.ScoreKeyInfo;
import com.solrenor.structure.ShareInfo;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ScoreRecordActivity extends BaseActivity implements OnDialogSelectListener 
{
	/**
	 * Loader ID used by reLoadData and setSelectedData to restart scoreLoader.
	 */
	protected static final int PLAYER_LOADER = 999;
	/**
	 * One list view per player page, in player order; onCreate copies them into mListViews so they
	 * can be reached by index.
	 */
	protected MyListView lv_player_1, lv_player_2, lv_player_3,
			lv_player_4;
	protected TextView tv_total_yead, tv_total_par, tv_total_score,
			tv_total_to_par, tv_total_diff_index, tv_corrcets, tv_putts,
			tv_total_title,tv_record_date;
	protected LinearLayout ll_title_bar,ll_memo,ll_menu;
	/**
	 * Taken from the launch extras and forwarded unchanged to the analysis screen and the share
	 * info.
	 */
	protected String playDate,remark;

	/**
	 * Per-player rows built by addOutInTotalData: hole rows with summary rows inserted, the last
	 * row always being the total that addTotalScoreData and onDestroy read.
	 */
	protected List<PlayerScore> playerList1, playerList2, playerList3,
			playerList4;
	/**
	 * Hole-only rows, without summary rows, built by setInputListData for the score input dialog.
	 */
	private List<ScoreInputInfo> inputList1, inputList2, inputList3, inputList4;
	/**
	 * Rebuilt by setDatas as one inner list per player, in player order, and handed to the input
	 * dialog and the court reset screen.
	 */
	protected List<List<ScoreInputInfo>> datas;
	/**
	 * Rebuilt by setDatas alongside datas, holding the per-player display rows.
	 */
	protected List<List<PlayerScore>> data;
	/**
	 * Passed to addToTable, which builds its own list and gives that list to the adapter.
	 */
	protected List<TableAdapter.SimpleTableRow> tableRows1, tableRows2,
			tableRows3, tableRows4;
	/**
	 * Kept so goToRecored can avoid opening a second input dialog while one is showing.
	 */
	protected AdvanceScoreInputDialog aDialog;
	protected ScoreRecordAdapter mAdapter1, mAdapter2, mAdapter3, mAdapter4;
	protected TextView tv_course_name;
	protected String courseName;
	protected String cityName;
	
	protected Integer courseId;
	protected int iptStyle;
	protected boolean isCustom;

	/**
	 * Score card key passed to every database helper, sync call and child screen; getInt makes it
	 * 0 when the extra is absent.
	 */
	Integer mScoreID;
	protected int mUpdatedScoreItemID;
	protected int mIsFairwayHit = 0;

	/**
	 * Index of the player page on show, from 0; it picks which player's totals appear and is given
	 * to the input dialog.
	 */
	protected int position = 0;
	/**
	 * When false, score cells get no click handler and a refresh from the dialog also triggers a
	 * mode 2 sync.
	 */
	protected boolean mCanModify = true;
	/**
	 * Makes the first onResume skip the loader restart.
	 */
	private boolean isFirstEnter = true;
	/**
	 * One flag per player: while true, the next load creates that player's adapter and sets it on
	 * the list view; later loads only notify it.
	 */
	private boolean isFirst_1 = true,isFirst_2 = true,isFirst_3 = true,isFirst_4 = true;
	/**
	 * Together with mCanModify, chooses the sync mode in scoreFinish.
	 */
	protected boolean isModify = false;
	protected boolean isClick = true;

	/**
	 * Parallel arrays: entry i of mPlayerID belongs to the player named mPlayer[i].
	 */
	protected int[] mPlayerID;
	protected String[] mPlayer;

	/**
	 * Per player, an index from 0 to 4 into TITLE_BGS, BGS_1 and BGS_2; the launch extras replace
	 * this default.
	 */
	protected int[] mTeeIndex = {2, 2, 2, 2};
	/**
	 * Filled by onCreate only for the non-advanced layout; setBackground reads it by player index.
	 */
	protected List<MyListView> mListViews = new ArrayList<MyListView>();
	/**
	 * Player names; its size sets how many players setDatas collects, and it is passed to the
	 * dialog and the share info.
	 */
	protected List<String> playerList = new ArrayList<String>();
	protected List<Integer> playerIDList = new ArrayList<Integer>();

	protected List<ScoreKeyInfo> tableData;
	protected int playStyle;

	/**
	 * Each background array has five entries in the same tee order (black, gold, blue, white,
	 * red), so one tee index picks matching drawables in all of them.
	 */
	protected static final Integer[] TITLE_BGS = new Integer[] { R.drawable.black_bg_select_image, R.drawable.gold_bg_select_image, R.drawable.blue_bg_select_image,R.drawable.white_bg_select_image,R.drawable.red_bg_select_image }; 
	protected static final Integer[] BGS_3 = new Integer[] { R.drawable.ri_t_black_shape, R.drawable.ri_t_golden_shape, R.drawable.ri_t_blue_shape,R.drawable.ri_t_white_shape,R.drawable.ri_t_red_shape }; 
	protected static final Integer[] BGS_1 = new Integer[] { R.drawable.select_black_bg_img, R.drawable.select_gold_bg_img, R.drawable.select_blue_bg_img,R.drawable.select_white_bg_img,R.drawable.select_red_bg_img }; 
	private static final Integer[] BGS_2 = new Integer[] { R.drawable.un_select_black_bg_img, R.drawable.un_select_gold_bg_img, R.drawable.un_select_blue_bg_img,R.drawable.un_select_white_bgimg,R.drawable.un_select_red_bg_img };
	protected List<Button> btnList = new ArrayList<Button>();
	protected List<TextView> tvPlayerList = new ArrayList<TextView>();

	/**
	 * Set by subclasses that use another layout; it skips view binding, the page and table
	 * updates, and makes each load finish with setOK.
	 */
	protected boolean isAdvance = false;
	protected boolean isAnalyse = false;
	protected boolean isSinceAct = false;
	/**
	 * When true, onDestroy saves nothing.
	 */
	protected boolean isSinceTeam;
	protected int activityId;
	protected ImageView iv_record_discover,iv_record_correct,iv_reset_courts,iv_record_rating,iv_record_end,iv_record_checkin,iv_expand,iv_shrink_big,iv_score_share,iv_update_course_fairway;
	
	@Override
	protected void initIntentData(Bundle bundle) 
	{
		// Reads the launch extras; defaults of 0 apply to playStyle and iptStyle when those are
		// absent.
		mPlayer = bundle.getStringArray("player");
		mPlayerID = bundle.getIntArray("playerID");
		mTeeIndex = bundle.getIntArray("teeIndex");
		mScoreID = bundle.getInt("scoreID");
		mCanModify = bundle.getBoolean("canUpdate");
		courseId = bundle.getInt("courseId");
		courseName = bundle.getString("courseName");
		cityName = bundle.getString("cityName");
		playStyle = bundle.getInt("playStyle",0);
		iptStyle = bundle.getInt("iptStyle",0);
		playDate = bundle.getString("playDate");
		remark = bundle.getString("remark");
		
		isCustom = bundle.getBoolean("isCustom");
		isSinceAct = bundle.getBoolean("isSinceAct");
		activityId = bundle.getInt("activityId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView();
		// Views are bound, and mListViews filled, only for the default layout; a subclass that
		// sets isAdvance must do its own binding.
		if(!isAdvance)
		{
			initRecordView();
		}
		if(!isAdvance)
		{
			mListViews.add(lv_player_1);
			mListViews.add(lv_player_2);
			mListViews.add(lv_player_3);
			mListViews.add(lv_player_4);
		}
	}
	
	/**
	 * Override point that lets subclasses use another layout before views are looked up.
	 */
	protected void setContentView() 
	{
		setContentView(R.layout.score_detail);
	}

	@Override
	public void onResume() 
	{
		// Runs before super.onResume so the data restart is requested as the screen becomes
		// visible again.
		reLoadData();
		super.onResume();
	}

	protected void reLoadData() 
	{
		// The first call only clears the flag; each later call restarts PLAYER_LOADER, so scores
		// are read again after returning from another screen or after a fairway update.
		if (isFirstEnter)
		{
			isFirstEnter = false;
		} else 
		{
			getSupportLoaderManager().restartLoader(PLAYER_LOADER, null,scoreLoader);
		}
	}

	/**
	 * Empty hook filled in by subclasses; setOK calls it after setDatas.
	 */
	protected void setTableAdapter() 
	{
	}
	
	private void setOK()
	{
		// setDatas must run first so the table hook sees the per-player lists from the latest
		// load.
		setDatas();
		setTableAdapter();
	}

	/**
	 * Opens the analysis screen with the same round data, always passing canUpdate as true.
	 */
	protected void scoreAnalyze() 
	{
		Bundle bundle = new Bundle();
		bundle.putIntArray("playerID", mPlayerID);
		bundle.putStringArray("player", mPlayer);
		bundle.putString("courseName", courseName);
		bundle.putString("playDate", playDate);
		bundle.putString("remark", remark);
		bundle.putIntArray("teeIndex", mTeeIndex);
		bundle.putInt("scoreID", mScoreID);
		bundle.putBoolean("canUpdate", true);
		bundle.putInt("playStyle", playStyle);
		bundle.putBoolean("isCustom", isCustom);
		goToOthers(AdvanceScoreAnalyzeActivity.class,bundle);
	}

	/**
	 * Marks the paused card as finished, syncs it, refreshes player profile status, then closes
	 * the screen.
	 */
	protected void scoreFinish()
	{
		ScoreCardUtil scoreCardUtil = new ScoreCardUtil(this);
		scoreCardUtil.updatePauseScoreCard(mScoreID, isAdvance, iptStyle);
		
		// Mode 1 sync is used only for an editable card that has not been marked as modified;
		// every other case uses mode 2.
		if (mCanModify && !isModify)
		{
			position = 0;
			new SynchScoreCard(1, mScoreID, this,baseParams);
		} else 
		{
			new SynchScoreCard(2, mScoreID, this,baseParams);
		}
		// Runs before finish so the profile status reflects the scores just saved.
		updateProfileStatus();
		
		finish();
	}



	/**
	 * Hands the round to the score card screen through mApplication.mShareInfo instead of a
	 * bundle, so the lists pass by reference.
	 */
	protected void showShareDialog() 
	{
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.scoreCardID = mScoreID;
		shareInfo.courseName = courseName;
		shareInfo.playDate = playDate;
		shareInfo.playerList = playerList;
		shareInfo.mTeeIndex = mTeeIndex;
		shareInfo.scoreList1 = playerList1;
		shareInfo.scoreList2 = playerList2;
		shareInfo.scoreList3 = playerList3;
		shareInfo.scoreList4 = playerList4;
		shareInfo.mCanModify = mCanModify;
		shareInfo.isModify = isModify;
		mApplication.mShareInfo = shareInfo;
		goToOthers(ScoreCardActivity.class);
	}

	private void initRecordView()
	{
		ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
		lv_player_1 = (MyListView) findViewById(R.id.lv_player_1);
		lv_player_2 = (MyListView) findViewById(R.id.lv_player_2);
		lv_player_3 = (MyListView) findViewById(R.id.lv_player_3);
		lv_player_4 = (MyListView) findViewById(R.id.lv_player_4);
		tv_total_yead = (TextView) findViewById(R.id.tv_total_yead);
		tv_total_par = (TextView) findViewById(R.id.tv_total_par);
		tv_total_score = (TextView) findViewById(R.id.tv_total_score);
		tv_total_to_par = (TextView) findViewById(R.id.tv_total_to_par);
		tv_total_diff_index = (TextView) findViewById(R.id.tv_total_diff_index);
		tv_corrcets = (TextView) findViewById(R.id.tv_corrects);
		tv_putts = (TextView) findViewById(R.id.tv_putts);
		tv_total_title = (TextView) findViewById(R.id.tv_total_title);
	}

	/**
	 * Fills the totals bar from the last row of one player's list, which addOutInTotalData makes
	 * the total row; an empty or null list leaves the bar unchanged.
	 */
	private void addTotalScoreData(List<PlayerScore> data) 
	{
		if(data == null || data.size() == 0)return;
		int score = data.get(data.size()-1).score;
		
		int corrects = data.get(data.size()-1).punalty;
		int putts = data.get(data.size()-1).putts;
		tv_total_score.setText(score + "");
		tv_putts.setText(putts + "");
		tv_corrcets.setText(corrects + "");
		tv_total_yead.setText(data.get(data.size()-1).yard + "");
		tv_total_par.setText(data.get(data.size()-1).par + "");
		tv_total_to_par.setText(data.get(data.size()-1).toPar+"");
		// No total difficulty index is computed, so the cell always shows "--".
		tv_total_diff_index.setText("--");
	}

	/**
	 * Maps a page index 0 to 3 to that player's list; any other index changes nothing.
	 */
	private void setTotal(int position) 
	{
		switch (position) 
		{
		case 0:
			addTotalScoreData(playerList1);
			break;
		case 1:
			addTotalScoreData(playerList2);
			break;
		case 2:
			addTotalScoreData(playerList3);
			break;
		case 3:
			addTotalScoreData(playerList4);
			break;
		}
	}

	/**
	 * Colours the title bar by the shown player's tee, highlights that player's tab and list, and
	 * shows that player's totals.
	 */
	public void onPageChanged(int arg0) 
	{
		ll_title_bar.setBackgroundResource(TITLE_BGS[mTeeIndex[arg0]]);
		setBackground(arg0, mTeeIndex);
		setTotal(arg0);
	}
	
	/**
	 * Walks mPlayer.length players, so btnList, tvPlayerList and mListViews must hold at least
	 * that many entries; only the chosen player's list stays visible.
	 */
	protected void setBackground(int position, int[] index) 
	{
		for (int i = 0; i < mPlayer.length; i++) 
		{
			if (position == i) 
			{
				btnList.get(i).setBackgroundResource(BGS_1[index[i]]);
				mListViews.get(i).setVisibility(View.VISIBLE);
			} else 
			{
				btnList.get(i).setBackgroundResource(BGS_2[index[i]]);
				mListViews.get(i).setVisibility(View.GONE);
			}
			// Tee index 0 (the black drawables) gets white text; no other branch sets the colour
			// back.
			if(index[i] == 0)
			{
				tvPlayerList.get(i).setTextColor(Color.WHITE);
			}
		}
	}
	
	/**
	 * Turns one player's rows into table rows and feeds the adapter; a null list is ignored.
	 */
	private void addToTable(ListView mListView,List<PlayerScore> list, List<SimpleTableRow> tableRows,ScoreRecordAdapter tableAdapter,boolean isFirst) 
	{
		if (list == null)return ;
		tableRows = new ArrayList<TableAdapter.SimpleTableRow>();
		// Stops before the last row, so the total row is never drawn as a table row.
		for (int i = 0; i < list.size() - 1; i++) 
		{
			// A 12-row list is one nine (9 holes, OUT, IN, total); stopping at index 10 keeps the
			// holes and OUT and drops the empty IN row. A 21-row list keeps all 18 holes with OUT
			// and IN.
			if (list.size()==12&& i == 10) break;
			SimpleTableCell[] simpleTableCells = addToCell(
					list.get(i), i);
			tableRows.add(new SimpleTableRow(simpleTableCells));
		}
		
		// The adapter is given the new rows and edit state on every load, so later loads only need
		// a notify.
		tableAdapter.setTable(tableRows);
		tableAdapter.setRecordScore(true);
		tableAdapter.setScoreModify(mCanModify);
		// setAdapter is called only on the first load for this player; later loads reuse the
		// attached adapter.
		if(isFirst)
		{
			mListView.setAdapter(tableAdapter);
		}else
		{
			tableAdapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * Formats a score cell: score 5, putts 2, penalties 1 gives "5,2,1"; with no penalties, score
	 * 4, putts 2 gives "4,2".
	 */
	private String setScoreItemData(int score, int putts, int corrects)
	{
		if(corrects>0)
		{
			return score + "," + putts + ","+ corrects;
		}else
		{
			return score + "," + putts;
		}
	}

	/**
	 * Builds six cells per row (hole, yard, par, score, to-par, index); a null item yields null.
	 * The hole cell is 80 wide, the others 76.
	 */
	private SimpleTableCell[] addToCell(final PlayerScore item,
			final int index)
	{
		SimpleTableCell[] cells = null;
		if (item == null) return cells;

		cells = new SimpleTableCell[6];
		// Strokes over par for this hole; it picks the score cell background.
		int d_value = item.score-item.par;
		
		String value = item.holeNm.trim();
		if (mCanModify) 
		{
			// Summary rows are recognised only by these exact names, as set in addOutInTotalData;
			// their clicks do nothing and their index cell shows "--".
			if("OUT".equals(value)||"IN".equals(value)||"total".equals(value))
			{
				cells[0] = new SimpleTableCell(item.holeNm,
						80, 76, SimpleTableCell.STRING,new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
							}
						}, R.drawable.cell_hole_80x76_no);
				
				if(item.score !=0)
				{
					cells[3] = new SimpleTableCell(setScoreItemData(item.score, item.putts, item.punalty),
							76, 76, SimpleTableCell.STRING,
							new OnClickListener() {

								@Override
								public void onClick(View v)
								{
								}
							}, R.drawable.white_bg_image);
				}else
				{
					cells[3] = new SimpleTableCell(setScoreItemData(item.score, item.putts, item.punalty),
							76, 76, SimpleTableCell.STRING,
							new OnClickListener() {

								@Override
								public void onClick(View v) 
								{
								}
							}, R.drawable.white_bg_image);
				}
				cells[5] = new SimpleTableCell("--",76, 76, SimpleTableCell.STRING, null, R.drawable.white_bg_image);
			}else
			{
				// Hole rows in edit mode: the hole cell opens the court strategy screen and the
				// score cell opens the input dialog for this row.
				cells[0] = new SimpleTableCell(item.holeNm,
						80, 76, SimpleTableCell.STRING,new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								goToCourtStrategy(courseName,item);
							}
						}, R.drawable.cell_hole_80x76);
			
				// More than three over par uses the triple bogey drawable here, because
				// getCellBackgroundNo returns 0 in that case.
				if (d_value > 3)
				{
					cells[3] = new SimpleTableCell(setScoreItemData(item.score, item.putts, item.punalty),76, 76, SimpleTableCell.STRING,
							new OnClickListener() {

						@Override
						public void onClick(View v) 
						{
							goToRecored(index);
						}
					}, R.drawable.t_bogey_bg_image_no);
				}else
				{
					cells[3] = new SimpleTableCell(setScoreItemData(item.score, item.putts, item.punalty),
							76, 76, SimpleTableCell.STRING, new OnClickListener() {

								@Override
								public void onClick(View v)
								{
									goToRecored(index);
								}
							}, getCellBackgroundNo(item.par, item.score));
				}
			
				// The hole's difficulty index from the record.
				cells[5] = new SimpleTableCell(item.idx,
						76, 76, SimpleTableCell.STRING, null, R.drawable.white_bg_image);
			}
			cells[1] = new SimpleTableCell(item.yard,
					76, 76, SimpleTableCell.STRING, null, R.drawable.black_bg_image);
			cells[2] = new SimpleTableCell(item.par,76, 76, SimpleTableCell.STRING,
					null, R.drawable.white_bg_image);
			cells[4] = new SimpleTableCell(item.toPar,
					76, 76, SimpleTableCell.STRING, null, R.drawable.white_bg_image);
			
		} else 
		{
			// Read-only layout: yard, par and to-par cells use different backgrounds, and score
			// cells get no click handler.
			cells[1] = new SimpleTableCell(item.yard,
					76, 76, SimpleTableCell.STRING, null, R.drawable.white_bg_image);
			cells[2] = new SimpleTableCell(item.par,76, 76, SimpleTableCell.STRING,
					null, R.drawable.cell_hole_80x76_no);
			if("OUT".equals(value)||"IN".equals(value)||"total".equals(value))
			{
				cells[0] = new SimpleTableCell(item.holeNm,
						80, 76, SimpleTableCell.STRING,new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
							}
						}, R.drawable.cell_hole_80x76_no);
				
				cells[3] = new SimpleTableCell(setScoreItemData(item.score, item.putts, item.punalty),76, 76, SimpleTableCell.STRING, null, R.drawable.white_bg_image);
				cells[5] = new SimpleTableCell("--",76, 76, SimpleTableCell.STRING, null, R.drawable.white_bg_image);
			}else
			{
				// Even in read-only mode the hole cell still opens the court strategy screen.
				cells[0] = new SimpleTableCell(item.holeNm,
						80, 76, SimpleTableCell.STRING,new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								goToCourtStrategy(courseName,item);
							}
						}, R.drawable.cell_hole_80x76);
				
				if (d_value > 3)
				{
					cells[3] = new SimpleTableCell(setScoreItemData(item.score, item.putts, item.punalty),76, 76, SimpleTableCell.STRING, null, R.drawable.t_bogey_bg_image_no);
				}else
				{
					cells[3] = new SimpleTableCell(setScoreItemData(item.score, item.putts, item.punalty),
							76, 76, SimpleTableCell.STRING, null,getCellBackgroundNo(item.par, item.score));
				}
			
				cells[5] = new SimpleTableCell(item.idx,
						76, 76, SimpleTableCell.STRING, null, R.drawable.white_bg_image);
			}
			
			cells[4] = new SimpleTableCell(item.toPar,
					76, 76, SimpleTableCell.STRING, null, R.drawable.cell_hole_80x76_no);
		}
		return cells;
	}

	/**
	 * Sends the hole record as a serializable extra under "courtName" and "item".
	 */
	private void goToCourtStrategy(String courseName, PlayerScore item) 
	{
		Bundle mBundle = new Bundle();
		mBundle.putString("courtName", courseName);
		mBundle.putSerializable("item", item);
		goToOthers(CourtStrategyActivity.class,mBundle);
	}

	/**
	 * Opens the score input dialog for a table row, at most one at a time.
	 */
	private void goToRecored(int index)
	{
		if(aDialog == null || !aDialog.isShowing())
		{
			// Refreshes datas so the dialog gets the lists from the latest load.
			setDatas();
			int holeIndex = 0;
			// rows after the OUT row are shifted by one
			if(index>=10)
			{
				holeIndex = index - 1;
			}else
			{
				holeIndex = index;
			}
			// The activity itself is passed, and as an OnDialogSelectListener receives the
			// dialog's answer through setSelectedData; position makes the dialog open on the shown
			// player.
			aDialog	= new AdvanceScoreInputDialog(ScoreRecordActivity.this, this, courseName, cityName, position, holeIndex, datas, playerList, mTeeIndex, isCustom, mPlayerID);
			aDialog.show();
		}
	}
	
	/**
	 * Opens the court reset screen with the current lists stored in mApplication.cardDatas, then
	 * hides the menu and allows clicks again.
	 */
	protected void goToResetCourts() 
	{
		setDatas();
		mApplication.cardDatas = datas;
		Bundle mBundle = new Bundle();
		// The key is spelled "couseID", and a reader must use that exact key.
		mBundle.putInt("couseID", courseId);
		mBundle.putInt("scoreID", mScoreID);
		mBundle.putIntArray("playerID", mPlayerID);
		mBundle.putIntArray("teeIndex", mTeeIndex);
		goToOthers(ScoreCourseResetActivity.class,mBundle);
		ll_menu.setVisibility(View.GONE);
		isClick = true;
	}
	
	/**
	 *  获取打球记录的数据的操作
	 */
	protected LoaderCallbacks<List<PlayerScore>> scoreLoader =  new LoaderCallbacks<List<PlayerScore>>() 
	{
		// Creates the loader with the player IDs; the order of its records decides which slice
		// goes to which player.
		@Override
		public Loader<List<PlayerScore>> onCreateLoader(int id, Bundle args) 
		{
			return new ScoreFragmentActivity.ScoreCourtDetailLoader(ScoreRecordActivity.this, mPlayerID);
		}

		@Override
		public void onLoadFinished(Loader<List<PlayerScore>> loader,List<PlayerScore> data) 
		{
			// Updates the page header first, so the totals shown here come from the previous load
			// until the matching player's branch below updates them.
			if (!isAdvance)
			{
				onPageChanged(position);
			}
			
			if (null != data && data.size() > 0)
			{
				// Splits the flat list evenly: 4 players and 72 records give 18 rows each. Integer
				// division drops any leftover records.
				int playerSize = mPlayer.length;
				int dataSize = data.size();
				int num = dataSize / playerSize;

				// Exactly 9 rows per player means a single nine; any other count is treated as two
				// nines.
				boolean isTwo = true;
				if(num == 9)
				{
					isTwo = false;
				}
				
				for (int i = 0; i < playerSize; i++) 
				{
					// Player i gets the records from i*num up to (i+1)*num; with num 18, player 2
					// gets rows 36 to 53.
					int start = (i) * num;
					int end = (i + 1) * num;
					
					if (i == 0) 
					{
						playerList1 = data.subList(start, end);
						
						// subList is only a view of the loader's list, so the rows are copied into
						// a new list with summary rows added.
						playerList1 = addOutInTotalData(playerList1,isTwo);

						inputList1 = new ArrayList<ScoreInputInfo>();
						setInputListData(playerList1, inputList1);
						
						if (!isAdvance)
						{
							if (position == 0) 
							{
								addTotalScoreData(playerList1);
							}
							// The adapter is created only on the first load, so later loads can
							// notify the one already attached to the list view.
							if(isFirst_1)
							{
								mAdapter1 = new ScoreRecordAdapter(ScoreRecordActivity.this);
							}
							addToTable(lv_player_1,playerList1, tableRows1, mAdapter1,isFirst_1);
							isFirst_1 = false;
						}
					} else if (i == 1) 
					{
						 playerList2 = data.subList(start, end);
						 playerList2 = addOutInTotalData(playerList2,isTwo);
						 inputList2 = new ArrayList<ScoreInputInfo>();
						 setInputListData(playerList2, inputList2);
						 if (!isAdvance)
						 {
							 if (position == 1) 
							 {
								 addTotalScoreData(playerList2);
							 }
							 if(isFirst_2)
								 mAdapter2 = new ScoreRecordAdapter(ScoreRecordActivity.this);
							 addToTable(lv_player_2,playerList2, tableRows2, mAdapter2,isFirst_2);
							 isFirst_2 = false;
						 }
					} else if (i == 2) 
					{
						playerList3 = data.subList(start, end);
						playerList3 = addOutInTotalData(playerList3,isTwo);

						inputList3 = new ArrayList<ScoreInputInfo>();
						setInputListData(playerList3, inputList3);
						if (!isAdvance) 
						{
							if (position == 2) 
							{
								addTotalScoreData(playerList3);
							}
							if(isFirst_3)
								mAdapter3 = new ScoreRecordAdapter(ScoreRecordActivity.this);
							addToTable(lv_player_3,playerList3,tableRows3, mAdapter3,isFirst_3);
							isFirst_3 = false;
						}
					} else 
					{
						playerList4 = data.subList(start, end);
						playerList4 = addOutInTotalData(playerList4,isTwo);
						inputList4 = new ArrayList<ScoreInputInfo>();
						setInputListData(playerList4, inputList4);
						if (!isAdvance) {
							if (position == 3) {
								addTotalScoreData(playerList4);
							}
							if (isFirst_4) {
								mAdapter4 = new ScoreRecordAdapter(ScoreRecordActivity.this);
							}
							addToTable(lv_player_4, playerList4, tableRows4,mAdapter4, isFirst_4);
							isFirst_4 = false;
						}
					}
				}
				
				// Advanced and analysis screens build their output from setOK once all players are
				// sliced.
				if (isAdvance || isAnalyse) 
				{
					setOK();
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<List<PlayerScore>> loader)
		{
		}
	};

	/**
	 * Receives the input dialog's answer; the object must be a Boolean or the cast throws
	 * ClassCastException, and null or false does nothing.
	 */
	@Override
	public void setSelectedData(Object object) {
		if(object!=null)
		{
			boolean isRefresh = (Boolean) object;
			if (isRefresh)
			{
				// For a card that cannot be modified, a mode 2 sync is started before the reload.
				if(!mCanModify)
				{
					new SynchScoreCard(
							2, mScoreID, this,
							baseParams);
				}
				
				getSupportLoaderManager().restartLoader(PLAYER_LOADER, null, scoreLoader);
			}
		}
	}

	/**
	 * Builds fresh outer lists each call, so lists handed out earlier keep the old outer lists but
	 * share the same inner ones.
	 */
	protected void setDatas() 
	{
		datas = new ArrayList<List<ScoreInputInfo>>();
		data = new ArrayList<List<PlayerScore>>();

		// The count comes from the names in playerList; names past the fourth are skipped.
		for (int i = 0; i < playerList.size(); i++)
		{
			switch (i) 
			{
			case 0:
				datas.add(inputList1);
				data.add(playerList1);
				break;
			case 1:
				datas.add(inputList2);
				data.add(playerList2);
				break;
			case 2:
				datas.add(inputList3);
				data.add(playerList3);
				break;
			case 3:
				datas.add(inputList4);
				data.add(playerList4);
				break;
			}
		}
	}

	/**
	 * Copies the hole rows of one player's list into input rows, leaving out the summary rows that
	 * addOutInTotalData inserted.
	 */
	private void setInputListData(List<PlayerScore> data,List<ScoreInputInfo> inputList) 
	{
		for (int i = 0; i < data.size(); i++) 
		{
			// With 12 rows, index 9 is OUT, so only holes 0 to 8 are copied.
			if (data.size()==12&&i == 9) return;
			// With 21 rows, index 9 (OUT) is skipped and copying stops at 19 (IN), giving 18
			// holes.
			if (data.size()==21)
			{
				if (i == 9) 
				{
					continue;
				}else if (i == 19) 
				{
					return;
				}
			}
			
			ScoreInputInfo input = new ScoreInputInfo();
			input.profileID = data.get(i).profileID;
			input.recordID = data.get(i).recordID;
			
			input.holeName = data.get(i).holeNm;
			
			// Moves rows after OUT back one: row 10 becomes hole index 9.
			input.holeIndex = i>9?(i-1):i;
			
			// Yardage is copied only for custom courses.
			if(isCustom)
			{
				input.yard = data.get(i).yard;
			}
			input.par = data.get(i).par;
			
			input.score = data.get(i).score;
			input.point = data.get(i).point;
			input.putts = data.get(i).putts;
			input.punalty = data.get(i).punalty;
			input.isFairwayHit = data.get(i).hitOnFairway;
			inputList.add(input);
		}
    }

	/**
	 * Picks the score cell drawable from the score and par: par 4 and score 3 gives -1, the birdie
	 * drawable; a score of 0 (not played) keeps the normal drawable.
	 */
	int getCellBackgroundNo(int par,int score)
	{
		int drawableId = R.drawable.nomal_bg_image_no;
		int type = score - par;
		if (score != 0) 
		{
			// A score of 1 is checked before the par difference, so a hole in one gets this
			// drawable whatever the par.
			if (score == 1) 
			{// hole一杆
				drawableId = R.drawable.albatroos_bg_image_no;
			} else if (type == -3)
			{// 信天翁
				drawableId = R.drawable.albatroos_bg_image_no;
			} else if (type == -2) 
			{// 老鹰
				drawableId = R.drawable.eagle_bg_image_no;
			} else if (type == -1)
			{// 小鸟
				drawableId = R.drawable.birld_bg_image_no;
			} else if (type == 0)
			{

			} else 
			{
				// Over par: +1, +2 and +3 have their own drawables; anything else, including more
				// than three under par, gives 0.
				if(type == 1)
				{
					drawableId = R.drawable.bogey_cell_bg_image_no;
				}else if(type == 2)
				{
					drawableId = R.drawable.d_bogey_bg_image_no;
				}else if(type ==3)
				{
					drawableId = R.drawable.t_bogey_bg_image_no;
				}else
				{
					drawableId = 0;
				}
			}
		}
		return drawableId;
	}

	/**
	 * Returns a new list with each hole record copied and OUT, IN and total rows inserted; a null
	 * or empty input gives an empty list.
	 */
	private List<PlayerScore> addOutInTotalData(List<PlayerScore> data,
			boolean isTwo) 
	{
		List<PlayerScore> tempList = new ArrayList<PlayerScore>();
		if (data == null || data.size() <= 0) return tempList;
		
		int totalYard = 0, 
				totalPar = 0, 
				totalScore = 0, 
				totalPoint = 0,
				totalPutts = 0,
				totalPunalty = 0,
				outToPar = 0,
				inToPar = 0;
		
		for (int i = 0; i < data.size(); i++)
		{
			// The copy leaves the loader's records unchanged when summary rows and to-par values
			// are added.
			PlayerScore ps = new PlayerScore();
			ps.recordID = data.get(i).recordID;
			ps.par = data.get(i).par;
			ps.yard = data.get(i).yard;
			ps.score = data.get(i).score;
			ps.point = data.get(i).point;
			ps.holeNm = data.get(i).holeNm;
			ps.putts = data.get(i).putts;
			ps.punalty = data.get(i).punalty;
			ps.hitOnFairway = data.get(i).hitOnFairway;
			ps.idx = data.get(i).idx;
			ps.picId = data.get(i).picId;
			ps.fairwayID = data.get(i).fairwayID;
			ps.tips = data.get(i).tips;
			totalYard += ps.yard;
			totalPar += ps.par;
			totalScore += ps.score;
			totalPoint += ps.point;
			totalPutts += ps.putts;
			totalPunalty += ps.punalty;
			// To-par adds up within each nine and only over played holes: par 4 scored 5 and then
			// par 3 scored 3 give 1 and 1. Unplayed holes get no to-par here.
			if(ps.score != 0)
			{
				int toPar = ps.score - ps.par;
				if (i < 9) {
					outToPar += toPar;
					ps.toPar = outToPar;
				}else
				{
					inToPar += toPar;
					ps.toPar = inToPar;
				}
			}

			tempList.add(ps);
			
			// A single nine gets OUT, an empty IN and a total equal to OUT after its ninth hole,
			// so 9 holes become 12 rows.
			if(!isTwo)
			{
				if (i == 8) 
				{
					PlayerScore psOut = new PlayerScore();
					psOut.holeNm = "OUT";
					psOut.yard = totalYard;
					psOut.par = totalPar;
					psOut.score = totalScore;
					psOut.point = totalPoint;
					psOut.putts = totalPutts;
					psOut.punalty = totalPunalty;
					psOut.toPar = outToPar;
					tempList.add(psOut);
					
					// Only the name is set, so every other field stays at its PlayerScore default.
					PlayerScore psIn = new PlayerScore(); 
					psIn.holeNm = "IN";
					tempList.add(psIn);
				
					
					PlayerScore psTotal = new PlayerScore(); 
					psTotal.holeNm = "total";
					
					psTotal.yard = totalYard;
					psTotal.par = totalPar;
					psTotal.score = totalScore;
					psTotal.point = totalPoint;
					psTotal.putts = totalPutts;
					psTotal.punalty = totalPunalty;
					// With one nine the total to-par is the OUT to-par.
					psTotal.toPar = outToPar;
					tempList.add(psTotal);
				}
			}else
			{
				if (i == 8) 
				{
					PlayerScore psOut = new PlayerScore(); 
					psOut.holeNm = "OUT";
					psOut.yard = totalYard;
					psOut.par = totalPar;
					psOut.score = totalScore;
					psOut.point = totalPoint;
					psOut.putts = totalPutts;
					psOut.punalty = totalPunalty;
					psOut.toPar = outToPar;
					tempList.add(psOut);
				}
			}

			// Two nines get OUT after hole 9 and IN plus total after hole 18, so 18 holes become
			// 21 rows. Other counts leave rows after the total row.
			if(isTwo)
			{
				if (i == 17) 
				{
					PlayerScore psIn = new PlayerScore(); 
					psIn.holeNm = "IN";
					
					// Index 9 holds the OUT row at this point, so IN is the total minus OUT: a par
					// 72 with a front 36 gives an IN par of 36.
					psIn.yard = totalYard - tempList.get(9).yard;
					psIn.par = totalPar - tempList.get(9).par;
					psIn.score = totalScore - tempList.get(9).score;
					psIn.point = totalPoint - tempList.get(9).point;
					psIn.putts = totalPutts - tempList.get(9).putts;
					psIn.punalty = totalPunalty - tempList.get(9).punalty;
					psIn.toPar = inToPar;
					tempList.add(psIn);
					
					PlayerScore psTotal = new PlayerScore(); 
					psTotal.holeNm = "total";
					psTotal.yard = totalYard;
					psTotal.par = totalPar;
					psTotal.score = totalScore;
					psTotal.point = totalPoint;
					psTotal.putts = totalPutts;
					psTotal.punalty = totalPunalty;
					// Total to-par is OUT plus IN to-par.
					int totalToPar = outToPar + inToPar;
					psTotal.toPar = totalToPar;
					tempList.add(psTotal);
				}
			}
		}
		return tempList;
	}
	
	@Override
	protected void onDestroy() 
	{
		// Stores the first player's name and total score on the card. The non-advance paths read
		// the last ("total") row of playerList1, so they are skipped until the loader has delivered data.
		// The advance path sums the first player's score across the rows of tableData, once it is set.
		if(!isSinceTeam)
		{
			if(!isAnalyse)
			{
				if(isAdvance && tableData != null)
				{
					int total = 0;
					for (int i = 0; i < tableData.size(); i++) 
					{
						total = total+tableData.get(i).scoreList.get(0).score;
					}
					new ScoreCardUtil(this).saveFirstPlayerAndScore(mScoreID, mPlayer[0], total);
				}else if(!isAdvance && playerList1 != null)
				{
					new ScoreCardUtil(this).saveFirstPlayerAndScore(mScoreID, mPlayer[0], playerList1.get(playerList1.size()-1).score);
				}
			}else if(playerList1 != null)
			{
				// Stores an empty name when there is no player array or no first name.
				if(mPlayer!=null&&mPlayer[0]!=null)
					new ScoreCardUtil(this).saveFirstPlayerAndScore(mScoreID, mPlayer[0], playerList1.get(playerList1.size()-1).score);
				else
					new ScoreCardUtil(this).saveFirstPlayerAndScore(mScoreID, "", playerList1.get(playerList1.size()-1).score);
			}
		}
		super.onDestroy();
	}

	/**
	 * Sets each player's profile status from that player's saved scores; players with no records,
	 * or no player IDs at all, change nothing.
	 */
	public void updateProfileStatus() 
	{
		if(mPlayerID == null || mPlayerID.length<= 0) return;
		int status = 0;
		int playerId;
		ScoreCardRecordUtil scoreCardRecordUtil = new ScoreCardRecordUtil(this);
		ScoreCardProfileUtil scoreCardProfileUtil = new ScoreCardProfileUtil(this);
		for (int i = 0; i < mPlayerID.length; i++) 
		{
			 playerId = mPlayerID[i];
			 List<Integer> scoreList = scoreCardRecordUtil.queryScoreFromScoreCardRecordByPlayer(playerId);
			 if(scoreList!=null&&scoreList.size()>0)
			 {
				// Any score of 0 means a hole is unplayed, giving status 1; otherwise status 2.
				if (scoreList.contains(0)) 
				{
					status = 1;
				}else
				{
					status = 2;
				}
				scoreCardProfileUtil.updateProfileStatus(status, playerId);
			}
		}
	}
	
	/**
	 * On a worker thread, fetches fairway data and rewrites stored hole records that differ from
	 * it, then reloads through the handler. Each path through the null and empty checks sends
	 * message 2 to close the progress bar.
	 */
	protected void updateCourseFairway(final int activityId) 
	{
		new Thread() 
		{
			public void run() 
			{
				String url = UriUtil.getCourtInfo(activityId, 0,0, 2);
				DataUtil util = new DataUtil();
				// Shows the progress bar through the handler before the network call, since views
				// must be touched on the main thread.
				handler.sendEmptyMessage(1);
				CourseFairwayLists mCourseFairwayLists= util.getCourtInfo(url,baseParams);
				if(mCourseFairwayLists != null)
				{
					if( mCourseFairwayLists.fairwayList!=null&&mCourseFairwayLists.fairwayList.size()>0)
					{
						List<CourseFairwayList> courseFairwayList = mCourseFairwayLists.fairwayList;
						ScoreCardRecordUtil scoreCardRecordUtil = new ScoreCardRecordUtil(ScoreRecordActivity.this);
						ScoreCardProfileUtil playerProfileUtil = new ScoreCardProfileUtil(ScoreRecordActivity.this);
						ScoreCardProfileUtil scoreCardProfileUtil = new ScoreCardProfileUtil(ScoreRecordActivity.this);
						List<Player> playerList = playerProfileUtil.getPlayerInfo(mScoreID);
						// One list of hole records per player on this card.
						List<List<PlayerScore>> list = scoreCardRecordUtil.queryDataByPlayerIDForTeam(playerList);
						if(list != null&&list.size()>0)
						{
							for (int i = 0; i < list.size(); i++) 
							{
								List<PlayerScore> playerScoreList = list.get(i);
								for (int j = 0; j < playerScoreList.size(); j++) 
								{
									PlayerScore playerScore = playerScoreList.get(j);
									// Matches records to fairways by position, so the fairway list
									// must be at least as long as each player's records; only a
									// differing par or index triggers the rewrite.
									if(playerScore.par != courseFairwayList.get(j).par || playerScore.idx != courseFairwayList.get(j).diffIndex)
									{
										list.get(i).get(j).par = courseFairwayList.get(j).par;
										list.get(i).get(j).idx = courseFairwayList.get(j).diffIndex;
										list.get(i).get(j).holeNm = courseFairwayList.get(j).holeNoDsp;
										list.get(i).get(j).fairwayID = courseFairwayList.get(j).fairwayID;
										list.get(i).get(j).picId = courseFairwayList.get(j).picID;
										list.get(i).get(j).tips = courseFairwayList.get(j).tips;
									}
								}
								// Course alpha names are updated for the profile of each player's
								// first record.
								scoreCardProfileUtil.updateAlpha(mCourseFairwayLists.courtAlphaName,mCourseFairwayLists.courtAlphaName2 , playerScoreList.get(0).profileID);
							}
							// All players' changes are written back in one call after the loop.
							scoreCardRecordUtil.updateCourseFairway(list);
							// The progress bar is closed before message 3 starts the reload.
							handler.sendEmptyMessage(2);
							Message msg = Message.obtain();
							msg.obj = list;
							msg.what = 3;
							handler.sendMessage(msg);
						}else
						{
							handler.sendEmptyMessage(2);
						}
					}else
					{
						handler.sendEmptyMessage(2);
					}
				}else
				{
					handler.sendEmptyMessage(2);
				}
			};
		}.start();
	}
	
	/**
	 * Runs on the main thread for the worker: 1 shows the progress bar, 2 closes it, 3 reloads
	 * scores when the message carries the updated list.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 1:
				mMyProgressBar.show("");
				break;
			case 2:
				mMyProgressBar.dismiss();
				break;
			case 3:
				// Goes through reLoadData, so if the screen has not yet been resumed once this
				// only clears the first-enter flag.
				if(msg.obj!=null)
					reLoadData();
				break;
			default:
				break;
			}
		};
	};

	
	/**
	 * Loads the course overview for courseId.
	 */
	protected LoaderManager.LoaderCallbacks<CourseOverview> loader = new LoaderManager.LoaderCallbacks<CourseOverview>() 
	{
		@Override
		public Loader<CourseOverview> onCreateLoader(int arg0,Bundle arg1)
		{
			String url = UriUtil.getUriOverview(courseId);
			return new CourseOverViewLoader(ScoreRecordActivity.this, url,baseParams);
		}

		@Override
		public void onLoadFinished(Loader<CourseOverview> arg0,
				CourseOverview data) 
		{
			// Copies the course ID, name and coordinates into id, name, sLat and sLgt; a null
			// result leaves them unchanged.
			if (data != null) 
			{
				id = data.courseID;
				name = data.name;
				sLat = data.sLat;
				sLgt = data.sLgt;
			}
		}

		@Override
		public void onLoaderReset(Loader<CourseOverview> arg0) {
		}
	};
}
