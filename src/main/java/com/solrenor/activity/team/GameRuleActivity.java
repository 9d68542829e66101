/*
 * Lets the user pick one team-activity scoring rule out of thirteen options and returns it as rule
 * codes plus a display name. The options are total strokes, a net-score group and a Stableford
 * group. onCreate fills the icon array in setLayout, then init turns the codes read by
 * initIntentData into a preselected row and an expanded group. onClick updates selectItem and the
 * two summary labels, then calls refreshUI so only the matching check icon shows. The group
 * headers toggle their panels through animations whose listeners post to handler, and type tells
 * handler which panel to act on.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;

/**
 * 游戏规则
 */
public class GameRuleActivity extends BaseActivity {
	/**
	 * Header rows of the two collapsible groups; handler swaps their background when their panel
	 * opens or closes.
	 */
	private RelativeLayout rl_stableford_competitions, rl_net_bar;
	private LinearLayout ll_handicap_since, ll_net_bar_count;
	/**
	 * Both panels share these two animations, so which panel a listener's message affects depends
	 * on type when handler runs it.
	 */
	private Animation closeAnima, openAnima;
	private ImageView iv_total_bar, iv_single_net_bar, iv_peoria_scoring_method, iv_double_peoria_scoring_method,
			iv_new_peoria_scoring_method, iv_new_new_peoria_scoring_method, iv_system_thirty_six, iv_since_info,
			iv_since_peoria, iv_since_new_peoria, iv_since_new_new_peoria, iv_since_thirty_six;
	/**
	 * Slot i is the check icon for selectItem i: 0 is total strokes, 1 to 6 are net-score sub
	 * rules 1 to 6, and 7 to 12 are Stableford handicap sources 1 to 6.
	 */
	private ImageView[] ivArray;
	private TextView tv_stableford_selectItem, tv_net_bar_selectItem;
	/**
	 * selectItem -1 means nothing is chosen, and save refuses it. In handler, any type other than
	 * 1, including the initial 0, takes the Stableford branch.
	 */
	private int selectItem = -1, type = 0; // 1净条件分，2积分赛
	/**
	 * Set only by save and sent back as the result codes.
	 */
	private int gameRule, subRule, handicapComeFrom;
	// 判断是更新活动还是创建活动的游戏规则设置
	private boolean sinceUpdate;
	// 进入该界面时已选的游戏规则，例如更新团队活动
	private int selectedGameRule, selectedSubRule, selectedHandcapComeFrom;

	@Override
	protected void initIntentData(Bundle bundle) {
		// getBoolean and getInt yield false and 0 for absent keys, so a bare start means the
		// create flow with no preselection.
		sinceUpdate = bundle.getBoolean("sinceUpdate");
		selectedGameRule = bundle.getInt("gameRule");
		selectedSubRule = bundle.getInt("subRule");
		selectedHandcapComeFrom = bundle.getInt("handcapComeFrom");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_game_rule);
		// Allocated before setLayout, which fills all 13 slots that refreshUI later walks.
		ivArray = new ImageView[13];
		setLayout();
		// init must follow setLayout because it writes the summary labels and calls refreshUI.
		init();
	}

	/**
	 * 未改动之前初始化设置
	 */
	private void init() {
		// Only restorable codes are used: total strokes (1), Stableford (3), or net score (2) with
		// a sub rule above 0. Anything else leaves selectItem at -1, every icon hidden and both
		// panels closed.
		if (selectedGameRule == 2 && selectedSubRule > 0 || selectedGameRule == 3 || selectedGameRule == 1) {
			switch (selectedGameRule) {
			case 1:
				selectItem = 0;
				break;
			case 2:
				// Sub rule n maps to selectItem n; for example, subRule 4 gives selectItem 4 and
				// the new Peoria label. A sub rule above 6 keeps selectItem at -1 while the panel
				// still opens.
				switch (selectedSubRule) {
				case 1:
					selectItem = 1;
					tv_net_bar_selectItem.setText(getString(R.string.single_net_bar));
					break;
				case 2:
					selectItem = 2;
					tv_net_bar_selectItem.setText(getString(R.string.peoria_scoring_method));
					break;
				case 3:
					selectItem = 3;
					tv_net_bar_selectItem.setText(getString(R.string.double_peoria_scoring_method));
					break;
				case 4:
					selectItem = 4;
					tv_net_bar_selectItem.setText(getString(R.string.new_peoria_scoring_method));
					break;
				case 5:
					selectItem = 5;
					tv_net_bar_selectItem.setText(getString(R.string.new_new_peoria_scoring_method));
					break;
				case 6:
					selectItem = 6;
					tv_net_bar_selectItem.setText(getString(R.string.system_thirty_six));
					break;

				}
				// type is set before the message so handler expands the net-score panel and not
				// the Stableford one.
				type = 1;
				handler.sendEmptyMessage(2);
				break;
			case 3:
				// Handicap source n maps to selectItem n + 6; for example, 2 gives 8. A source
				// outside 1..6 selects nothing but still opens the Stableford panel.
				switch (selectedHandcapComeFrom) {
				case 1:
					selectItem = 7;
					tv_stableford_selectItem.setText(getString(R.string.since_info));
					break;
				case 2:
					selectItem = 8;
					tv_stableford_selectItem.setText(getString(R.string.since_peoria));
					break;
				case 3:
					selectItem = 9;
					tv_stableford_selectItem.setText(getString(R.string.since_double_peoria));
					break;
				case 4:
					selectItem = 10;
					tv_stableford_selectItem.setText(getString(R.string.since_new_peoria));
					break;
				case 5:
					selectItem = 11;
					tv_stableford_selectItem.setText(getString(R.string.since_new_new_peoria));
					break;
				case 6:
					selectItem = 12;
					tv_stableford_selectItem.setText(getString(R.string.system_thirty_six));
					break;
				}
				type = 2;
				handler.sendEmptyMessage(2);
				break;
			}
			refreshUI();
		}
		// Loaded after the restore step; only the header clicks in onClick use these animations.
		closeAnima = AnimationUtils.loadAnimation(this, R.anim.push_up);
		openAnima = AnimationUtils.loadAnimation(this, R.anim.push_down);
		closeAnima.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The panel is hidden only once the slide-up ends, so the collapse stays visible
				// while it plays.
				handler.sendEmptyMessage(1);
			}
		});

		openAnima.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The panel is made visible as the slide-down starts so the expanding content is
				// drawn during the animation.
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
	}

	private void setLayout() {
		((Button) findViewById(R.id.ib_result)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_sure)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_rule_explain)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_total_bar)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_single_net_bar)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_peoria_scoring_method)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_double_peoria_scoring_method)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_new_peoria_scoring_method)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_new_new_peoria_scoring_method)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_system_thirty_six)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_stableford_competitions)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_stableford_competitions)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_since_info)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_since_peoria)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_since_double_peoria)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_since_new_peoria)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_since_new_new_peoria)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_since_thirty_six)).setOnClickListener(this);
		// Kept in fields because handler changes their backgrounds; the click listener set again
		// here is the same activity.
		rl_stableford_competitions = (RelativeLayout) findViewById(R.id.rl_stableford_competitions);
		rl_net_bar = (RelativeLayout) findViewById(R.id.rl_net_bar);
		rl_stableford_competitions.setOnClickListener(this);
		rl_net_bar.setOnClickListener(this);
		ll_handicap_since = (LinearLayout) findViewById(R.id.ll_handicap_since);
		ll_net_bar_count = (LinearLayout) findViewById(R.id.ll_net_bar_count);

		iv_total_bar = (ImageView) findViewById(R.id.iv_total_bar);
		iv_single_net_bar = (ImageView) findViewById(R.id.iv_single_net_bar);
		iv_peoria_scoring_method = (ImageView) findViewById(R.id.iv_peoria_scoring_method);
		iv_double_peoria_scoring_method = (ImageView) findViewById(R.id.iv_double_peoria_scoring_method);
		iv_new_peoria_scoring_method = (ImageView) findViewById(R.id.iv_new_peoria_scoring_method);
		iv_new_new_peoria_scoring_method = (ImageView) findViewById(R.id.iv_new_new_peoria_scoring_method);
		iv_system_thirty_six = (ImageView) findViewById(R.id.iv_system_thirty_six);
		iv_since_info = (ImageView) findViewById(R.id.iv_since_info);
		iv_since_peoria = (ImageView) findViewById(R.id.iv_since_peoria);
		// Held only in ivArray[9]; no field refers to this icon.
		ImageView iv_since_double_peoria = (ImageView) findViewById(R.id.iv_since_double_peoria);
		iv_since_new_peoria = (ImageView) findViewById(R.id.iv_since_new_peoria);
		iv_since_new_new_peoria = (ImageView) findViewById(R.id.iv_since_new_new_peoria);
		iv_since_thirty_six = (ImageView) findViewById(R.id.iv_since_thirty_six);
		ivArray[0] = iv_total_bar;
		ivArray[1] = iv_single_net_bar;
		ivArray[2] = iv_peoria_scoring_method;
		ivArray[3] = iv_double_peoria_scoring_method;
		ivArray[4] = iv_new_peoria_scoring_method;
		ivArray[5] = iv_new_new_peoria_scoring_method;
		ivArray[6] = iv_system_thirty_six;
		ivArray[7] = iv_since_info;
		ivArray[8] = iv_since_peoria;
		ivArray[9] = iv_since_double_peoria;
		ivArray[10] = iv_since_new_peoria;
		ivArray[11] = iv_since_new_new_peoria;
		ivArray[12] = iv_since_thirty_six;
		tv_stableford_selectItem = (TextView) findViewById(R.id.tv_stableford_selectItem);
		tv_net_bar_selectItem = (TextView) findViewById(R.id.tv_net_bar_selectItem);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread constructing the activity. Message
	 * 1 collapses and message 2 expands the panel picked by type, switching its header between the
	 * single-row and top-of-group backgrounds.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (type == 1) {
					ll_net_bar_count.setVisibility(View.GONE);
					rl_net_bar.setBackgroundResource(R.drawable.lv_justone_selecter);
				} else {
					ll_handicap_since.setVisibility(View.GONE);
					rl_stableford_competitions.setBackgroundResource(R.drawable.lv_justone_selecter);
				}
				break;
			case 2:
				if (type == 1) {
					ll_net_bar_count.setVisibility(View.VISIBLE);
					rl_net_bar.setBackgroundResource(R.drawable.linearlayout_top_selecter);
				} else {
					ll_handicap_since.setVisibility(View.VISIBLE);
					rl_stableford_competitions.setBackgroundResource(R.drawable.linearlayout_top_selecter);
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result: // 返回
			finish();
			break;
		case R.id.bt_sure: // 确定
			save();
			break;
		case R.id.bt_rule_explain: // 游戏规则说明
			goToOthers(TeamActivityGameRuleDetailActivity.class);
			break;
		// Total strokes belongs to neither group, so both summary labels are cleared.
		case R.id.rl_total_bar: // 总杆
			selectItem = 0;
			tv_stableford_selectItem.setText("");
			tv_net_bar_selectItem.setText("");
			refreshUI();
			break;
		case R.id.rl_net_bar: // 净条件分
			// type must be set before the animation starts, because its listeners read type when
			// handler runs.
			type = 1;
			// isShown picks the direction: a visible panel slides closed and a hidden one slides
			// open.
			if (ll_net_bar_count.isShown()) {
				ll_net_bar_count.startAnimation(closeAnima);
			} else {
				ll_net_bar_count.startAnimation(openAnima);
			}
			break;
		case R.id.rl_single_net_bar: // 单纯净条件分
			// Choosing a net-score option clears the Stableford label, since a single selectItem
			// covers both groups.
			selectItem = 1;
			tv_net_bar_selectItem.setText(getString(R.string.single_net_bar));
			tv_stableford_selectItem.setText("");
			refreshUI();
			break;
		case R.id.rl_peoria_scoring_method: // 皮奥
			selectItem = 2;
			tv_net_bar_selectItem.setText(getString(R.string.peoria_scoring_method));
			tv_stableford_selectItem.setText("");
			refreshUI();
			break;
		case R.id.rl_double_peoria_scoring_method: // 双倍皮奥
			selectItem = 3;
			tv_net_bar_selectItem.setText(getString(R.string.double_peoria_scoring_method));
			tv_stableford_selectItem.setText("");
			refreshUI();
			break;
		case R.id.rl_new_peoria_scoring_method: // 新皮奥
			selectItem = 4;
			tv_net_bar_selectItem.setText(getString(R.string.new_peoria_scoring_method));
			tv_stableford_selectItem.setText("");
			refreshUI();
			break;
		case R.id.rl_new_new_peoria_scoring_method: // 新新皮奥
			selectItem = 5;
			tv_net_bar_selectItem.setText(getString(R.string.new_new_peoria_scoring_method));
			tv_stableford_selectItem.setText("");
			refreshUI();
			break;
		case R.id.rl_system_thirty_six: // 系统36hole
			selectItem = 6;
			tv_net_bar_selectItem.setText(getString(R.string.system_thirty_six));
			tv_stableford_selectItem.setText("");
			refreshUI();
			break;
		case R.id.rl_stableford_competitions: // stableford计分赛
			// Same toggle as the net-score header, with type 2 steering handler to the Stableford
			// panel.
			type = 2;
			if (ll_handicap_since.isShown()) {
				ll_handicap_since.startAnimation(closeAnima);
			} else {
				ll_handicap_since.startAnimation(openAnima);
			}
			break;
		case R.id.rl_since_info: // 自填商桓信息
			// Choosing a Stableford source clears the net-score label for the same one-selection
			// reason.
			selectItem = 7;
			tv_stableford_selectItem.setText(getString(R.string.since_info));
			tv_net_bar_selectItem.setText("");
			refreshUI();
			break;
		case R.id.rl_since_peoria: // 过去一年平均皮奥
			selectItem = 8;
			tv_stableford_selectItem.setText(getString(R.string.since_peoria));
			tv_net_bar_selectItem.setText("");
			refreshUI();
			break;
		case R.id.rl_since_double_peoria: // 过去一年两倍皮奥
			selectItem = 9;
			tv_stableford_selectItem.setText(getString(R.string.since_double_peoria));
			tv_net_bar_selectItem.setText("");
			refreshUI();
			break;
		case R.id.rl_since_new_peoria: // 过去一年新皮奥
			selectItem = 10;
			tv_stableford_selectItem.setText(getString(R.string.since_new_peoria));
			tv_net_bar_selectItem.setText("");
			refreshUI();
			break;
		case R.id.rl_since_new_new_peoria: // 过去一年新新皮奥
			selectItem = 11;
			tv_stableford_selectItem.setText(getString(R.string.since_new_new_peoria));
			tv_net_bar_selectItem.setText("");
			refreshUI();
			break;
		case R.id.rl_since_thirty_six: // 系统36hole
			selectItem = 12;
			tv_stableford_selectItem.setText(getString(R.string.system_thirty_six));
			tv_net_bar_selectItem.setText("");
			refreshUI();
			break;
		}
	}

	/**
	 * 刷新ui
	 */
	private void refreshUI() {
		// Exactly one icon is visible when selectItem is 0..12; at -1 every icon is hidden.
		for (int i = 0; i < ivArray.length; i++) {
			if (i == selectItem) {
				ivArray[i].setVisibility(View.VISIBLE);
			} else {
				ivArray[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 保存
	 */
	private void save() {
		String gameRuleName = null;
		// With nothing chosen, a toast is shown and the screen stays open.
		if (selectItem == -1) {
			Toast.makeText(this, getString(R.string.select_game_rule), Toast.LENGTH_SHORT).show();
		} else {
			// This reverses init's mapping. For example, selectItem 8 gives gameRule 3,
			// handicapComeFrom 2 and the name Stableford label followed by the since_peoria label
			// in parentheses.
			switch (selectItem) {
			case 0: // 总杆
				gameRule = 1;
				gameRuleName = getString(R.string.score_total_hint);
				break;
			case 1: // 单纯净条件分
				gameRule = 2;
				subRule = 1;
				gameRuleName = getString(R.string.net_bar) + "(" + getString(R.string.single_net_bar) + ")";
				break;
			case 2: // 皮奥
				gameRule = 2;
				subRule = 2;
				gameRuleName = getString(R.string.net_bar) + "(" + getString(R.string.peoria_scoring_method) + ")";
				break;
			case 3: // 双倍皮奥
				gameRule = 2;
				subRule = 3;
				gameRuleName = getString(R.string.net_bar) + "(" + getString(R.string.double_peoria_scoring_method) + ")";
				break;
			case 4: // 新皮奥
				gameRule = 2;
				subRule = 4;
				gameRuleName = getString(R.string.net_bar) + "(" + getString(R.string.new_peoria_scoring_method) + ")";
				break;
			case 5: // 新新皮奥
				gameRule = 2;
				subRule = 5;
				gameRuleName = getString(R.string.net_bar) + "(" + getString(R.string.new_new_peoria_scoring_method) + ")";
				break;
			case 6: // 系统36hole
				gameRule = 2;
				subRule = 6;
				gameRuleName = getString(R.string.net_bar) + "(" + getString(R.string.system_thirty_six) + ")";
				break;
			case 7: // 自填商桓信息
				gameRule = 3;
				handicapComeFrom = 1;
				gameRuleName = getString(R.string.stableford_competitions) + "(" + getString(R.string.since_information_handicap) + ")";
				break;
			case 8: // 过去一年平均皮奥
				gameRule = 3;
				handicapComeFrom = 2;
				gameRuleName = getString(R.string.stableford_competitions) + "(" + getString(R.string.since_peoria) + ")";
				break;
			case 9: // 过去一年两倍皮奥
				gameRule = 3;
				handicapComeFrom = 3;
				gameRuleName = getString(R.string.stableford_competitions) + "(" + getString(R.string.since_double_peoria) + ")";
				break;
			case 10: // 过去一年新皮奥
				gameRule = 3;
				handicapComeFrom = 4;
				gameRuleName = getString(R.string.stableford_competitions) + "(" + getString(R.string.since_new_peoria) + ")";
				break;
			case 11: // 过去一年新新皮奥
				gameRule = 3;
				handicapComeFrom = 5;
				gameRuleName = getString(R.string.stableford_competitions) + "(" + getString(R.string.since_new_new_peoria) + ")";
				break;
			case 12: // 系统36hole
				gameRule = 3;
				handicapComeFrom = 6;
				gameRuleName = getString(R.string.stableford_competitions) + "(" + getString(R.string.system_thirty_six) + ")";
				break;
			}
			// Total strokes and net score send handicap source 0. subRule gets no such reset and
			// keeps its last value, which is 0 unless a net-score option was saved.
			if (gameRule != 3) {
				handicapComeFrom = 0;
			}
			Bundle bundle = new Bundle();
			bundle.putString("gameRuleName", gameRuleName);
			bundle.putInt("gameRule", gameRule);
			bundle.putInt("subRule", subRule);
			bundle.putInt("handicapComeFrom", handicapComeFrom);

			// sinceUpdate chooses whether the result goes to the update or the create screen, both
			// with request code 3.
			if (sinceUpdate) {
				backForResult(UpdateActivityActivity.class, bundle, 3);
			} else {
				backForResult(CreateActivityActivity.class, bundle, 3);
			}
		}
	}

}
