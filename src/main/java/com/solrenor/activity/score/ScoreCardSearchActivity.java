/*
 * Lists the user's score cards that match a keyword, searched by course (position 0) or by player
 * (position 1), and opens or deletes a chosen card. The two condition text views set position, and
 * the Enter key stores the keyword and refreshes. getDatas then restarts a ScoreCardSearchLoader
 * built from the user's CustomerId, position and keyword. onLoadFinished keeps the loaded
 * ScoreCards in list and turns each into a BaseListItem, so list and getItems() share indexes.
 * Tapping an item gathers its players for AdvanceScoreAnalyzeActivity, and a long press asks
 * before deleting the card through SynchScoreCard.
 */
package com.solrenor.activity.score;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseListActivity;
import com.solrenor.db.BuddyManageUtil;
import com.solrenor.db.ScoreCardProfileUtil;
import com.solrenor.db.SynchScoreCard;
import com.solrenor.loader.ScoreCardSearchLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.Player;
import com.solrenor.structure.ScoreCard;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 *记分卡搜索
 */
public class ScoreCardSearchActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks<List<ScoreCard>>,
        AdapterView.OnItemLongClickListener {
    /**
     * Search condition, 0 for course and 1 for player; it indexes PROMPTS and is passed to the
     * loader.
     */
    private int position;
    private Button btn_back;
    private EditText et_search;
    private List<TextView> tvList = new ArrayList<TextView>();
    private String keyword;
    /**
     * Raw loader result, kept so item clicks can read fields that BaseListItem does not carry; it
     * runs parallel to getItems().
     */
    private List<ScoreCard> list;

    @Override
    protected void initIntentData(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getListView().setOnItemLongClickListener(this);
        // The list is shown at once, and pull-to-load is then turned off because results arrive as
        // a single page.
        setListShown(true);
        ((XListView) getListView()).setPullLoadEnable(false);

        init();
        btn_back.setOnClickListener(this);
        for (int i = 0; i < tvList.size(); i++) {
            tvList.get(i).setOnClickListener(this);
        }


        et_search.setOnKeyListener(new View.OnKeyListener() {
            // One Enter press reaches onKey twice, on key down and key up. This flag lets only the
            // first call start a search; the second call, or any other key, resets it.
            private boolean isClick;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && !isClick) {

                    isClick = true;
                    keyword = et_search.getText().toString();
                    // An empty keyword starts no search and shows the prompt for the current
                    // condition, for example the course prompt while position is 0.
                    if (StringUtil.isNotNull(keyword)) {
                        onRefresh();
                        hideInputMethodManager();
                    } else {
                        Toast.makeText(ScoreCardSearchActivity.this, PROMPTS[position], Toast.LENGTH_SHORT).show();
                    }
                } else {
                    isClick = false;
                }
                // Returning false leaves the key to the EditText's own handling.
                return false;
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.advance_score_search);
    }

    private void init() {
        btn_back = (Button) findViewById(R.id.btn_back);
        et_search = (EditText) findViewById(R.id.et_search);
        tvList.add((TextView) findViewById(R.id.tv_condition_course));
        tvList.add((TextView) findViewById(R.id.tv_condition_player));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_condition_course:
                position = 0;
                changeSearchCondition(position);
                break;
            case R.id.tv_condition_player:
                position = 1;
                changeSearchCondition(position);
                break;
        }
    }

    /**
     * Disables the chosen condition's view and enables the other one, so the disabled view marks
     * the active condition and ignores further taps.
     */
    private void changeSearchCondition(int position) {
        for (int i = 0; i < tvList.size(); i++) {
            if (i == position) {
                tvList.get(i).setEnabled(false);
            } else {
                tvList.get(i).setEnabled(true);
            }
        }
    }

    @Override
    protected void setLoader() {

    }

    @Override
    protected void getDatas() {
        // restartLoader drops the previous loader, so onCreateLoader builds a new one from the
        // current position and keyword.
        getSupportLoaderManager().restartLoader(0, null, this);

    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItems() and list were filled in the same order in onLoadFinished, so one position
        // indexes both.
        int scoreID = getItems().get(position).mID;

        // A card without a positive ID opens nothing, and neither does one with no stored players.
        if (scoreID > 0) {
            List<Player> data = new ScoreCardProfileUtil(ScoreCardSearchActivity.this).getPlayerInfo(scoreID);
            if (data != null && data.size() > 0) {
                String[] mPlayer = new String[data.size()];
                int[] mPlayerID = new int[data.size()];
                int[] mTeeIndex = new int[data.size()];
                String[] mBuddyID = new String[data.size()];

                for (int i = 0; i < data.size(); i++) {
                    mPlayerID[i] = data.get(i).profileID;
                    mBuddyID[i] = data.get(i).buddyID;
                    mTeeIndex[i] = data.get(i).teeType;
                }

                // When the first player has no buddy ID, the signed-in user's CustomerId fills it,
                // so that name is looked up like the others.
                if (!StringUtil.isNotNull(mBuddyID[0])) {
                    mBuddyID[0] = mApplication.update_DC_User.CustomerId + "";
                }

                for (int i = 0; i < mBuddyID.length; i++) {
                    mPlayer[i] = new BuddyManageUtil(ScoreCardSearchActivity.this).findFriendById(mBuddyID[i]);
                }

                Bundle bundle = new Bundle();
                bundle.putIntArray("teeIndex", mTeeIndex);
                bundle.putIntArray("playerID", mPlayerID);
                bundle.putStringArray("player", mPlayer);
                bundle.putInt("scoreID", scoreID);
                bundle.putBoolean("canUpdate", false);
                bundle.putInt("playStyle", list.get(position).gameRule);// 个人赛或者团队赛
                bundle.putInt("iptStyle", list.get(position).iptStyle);// 净柱或者毛柱
                bundle.putInt("courseId", list.get(position).courseID);// 球场
                bundle.putString("courseName", getItems().get(position).mTextLine1);
                bundle.putString("cityName", list.get(position).cityName);
                bundle.putString("playDate", getItems().get(position).mTextLine2);
                bundle.putString("remark", list.get(position).memo);
                bundle.putBoolean("isCustom", list.get(position).selfCreated);
                goToOthers(AdvanceScoreAnalyzeActivity.class, bundle);

            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Subtracts one to turn the list view position into an index into getItems(). Returning
        // true consumes the long press, so no item click follows.
        deleteDataDialog(position - 1);
        return true;
    }

    // 删除记分卡
    private void deleteDataDialog(final int position) {
        AlertDialog.Builder budler = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.dialog));
        budler.setTitle(R.string.alert_dialog_title);
        budler.setMessage(R.string.score_is_delete_prompt);
        budler.setPositiveButton(R.string.bt_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Integer scoreCardID = getItems().get(position).mID;
                // The card ID is read when the user confirms, and the list then reloads so the
                // deleted card drops out.
                new SynchScoreCard(3, scoreCardID, ScoreCardSearchActivity.this, baseParams);
                dialog.dismiss();
                onRefresh();// 刷新列表
            }
        });
        budler.setNegativeButton(R.string.bt_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        budler.create().show();
    }

    /**
     * Prompt shown for an empty keyword, indexed by position.
     */
    private static final int[] PROMPTS = { R.string.search_by_course_condition, R.string.search_by_player_condition };

    @Override
    public Loader<List<ScoreCard>> onCreateLoader(int id, Bundle args) {
        // Reads position and keyword when the loader is created, which is why the key listener
        // sets keyword before refreshing.
        return new ScoreCardSearchLoader(this, mApplication.update_DC_User.CustomerId, position, keyword);
    }

    @Override
    public void onLoadFinished(Loader<List<ScoreCard>> loader, List<ScoreCard> data) {
        List<BaseListItem> items = new ArrayList<BaseListItem>();
        list = data;
        // A null result gives zero pages and an empty list. Otherwise all results form one page,
        // one item per card, showing the course name, the play date and a summary of the first
        // player.
        if (list != null) {
            setTotalPages(1);
            for (ScoreCard item : list) {
                items.add(
                        new BaseListItem(item.sID, -1, item.courseName, item.gameOn, getThirdText(item.firstPlayer, item.firstPlayerTotalScore)));
            }
        } else {
            setTotalPages(0);
        }
        setDatas(items);
    }

    private String getThirdText(String player, int score) {
        String data = "";
        // The summary is made only when the score is above 0 and a player name exists; otherwise
        // the third line is empty. Html.fromHtml followed by toString strips the resource's markup
        // and leaves plain text around the score, such as 85, and the player's name.
        if (score > 0 && StringUtil.isNotNull(player)) {
            String arg = getString(R.string.score_history_list_third_data);
            String s = String.format(arg, score, player);
            Spanned span = Html.fromHtml(s);
            data = span.toString();
        }

        return data;
    }

    @Override
    public void onLoaderReset(Loader<List<ScoreCard>> loader) {

    }

}
