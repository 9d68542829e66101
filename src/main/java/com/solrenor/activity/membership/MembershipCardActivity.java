/*
 * Membership card screen that switches among five panels kept in layoutList: new, buy, sell, used
 * and special. A radio group picks the card type, stored in typeID as 0, 1 or 2 and shown as panel
 * 0, 3 or 4. Three header tabs choose the member-card panel for the current type, buy, or sell.
 * Buy and sell need a login; without one, login is started with request code 1 or 2, and
 * onActivityResult reopens that panel. initViews must fill layoutList before initFragment indexes
 * into it. Listeners are attached last, so setting a radio button inside initFragment does not
 * fire onCheckedChanged.
 */
package com.solrenor.activity.membership;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;

public class MembershipCardActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private TextView tv_member_card;
	private TextView tv_buy_card;
	private TextView tv_sell_card;
	private RelativeLayout rl_member_card;
	private LinearLayout ll_newFragment;
	private LinearLayout ll_usedFragment;
	private LinearLayout ll_buyFragment;
	private LinearLayout ll_sellFragment;
	private LinearLayout ll_specialFragment;
	private RadioGroup rg_day_style;
	/**
	 * Remembers the radio choice, so the member-card tab reopens the same type and the search
	 * screen receives it as "typeId".
	 */
	protected int typeID=0;
	/**
	 * Bound to the rb_tomorrow button, which selects the used-card panel. A subclass checks it
	 * directly.
	 */
	protected RadioButton rb_used;

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_info);
		menuType=0;
		initMenu();
		initViews();
		initFragment();
		tv_member_card.setOnClickListener(this);
		tv_buy_card.setOnClickListener(this);
		tv_sell_card.setOnClickListener(this);
		rg_day_style.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onPause() {
		hideInputMethodManager();
		super.onPause();
	}
    /**
     * Overridable hook for the starting panel. The default shows panel 0, the new cards.
     */
    protected void initFragment(){
    	displayFragment(layoutList,0);
    }
	@Override
	protected void searchOrMenu() {
		Bundle bundle = new Bundle();
		bundle.putInt("typeId", typeID);
		goToOthers(MembershipSearchActivity.class, bundle);
	}

	private void initViews() {
		tv_member_card = (TextView) findViewById(R.id.tv_member_card);
		tv_buy_card = (TextView) findViewById(R.id.tv_buy_card);
		tv_sell_card = (TextView) findViewById(R.id.tv_sell_card);
		rl_member_card = (RelativeLayout) findViewById(R.id.rl_member_card);
		ll_newFragment = (LinearLayout) findViewById(R.id.ll_newFragment);
		ll_usedFragment = (LinearLayout) findViewById(R.id.ll_usedFragment);
		ll_specialFragment=(LinearLayout) findViewById(R.id.ll_specialFragment);
		ll_buyFragment = (LinearLayout) findViewById(R.id.ll_buyFragment);
		ll_sellFragment = (LinearLayout) findViewById(R.id.ll_sellFragment);
		rg_day_style = (RadioGroup) findViewById(R.id.rg_day_style);
		rb_used=(RadioButton) findViewById(R.id.rb_tomorrow);
		// Insertion order fixes the panel indexes used by showWhich: 0 new, 1 buy, 2 sell, 3 used,
		// 4 special.
		layoutList.add(ll_newFragment);
		layoutList.add(ll_buyFragment);
		layoutList.add(ll_sellFragment);
		layoutList.add(ll_usedFragment);
		layoutList.add(ll_specialFragment);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps rb_today to new cards, rb_tomorrow to used cards, and rb_day_after_tomorrow to
		// special cards.
		switch (checkedId) {
		case R.id.rb_today:
			typeID=0;
			showWhich(0);
			break;
		case R.id.rb_tomorrow:
			typeID=1;
			showWhich(3);
			break;
		case R.id.rb_day_after_tomorrow:
			typeID=2;
			showWhich(4);
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_member_card:
			// TITLE_BG_3 holds one header background per tab, indexed 0 to 2.
			ll_header.setBackgroundResource(TITLE_BG_3[0]);
			// With no default case, a typeID outside 0 to 2 leaves the current panel showing.
			switch (typeID) {
			case 0:
				showWhich(0);
				break;
			case 1:
				showWhich(3);
				break;
			case 2:
				showWhich(4);
				break;
			}
			break;
		case R.id.tv_buy_card:
			if (mApplication.isLogin) {
				ll_header.setBackgroundResource(TITLE_BG_3[1]);
				showWhich(1);
			} else {
				// Request code 1 lets onActivityResult open the buy panel once login returns data.
				login(getClass().getName(),1);
			}
			break;
		case R.id.tv_sell_card:
			if (mApplication.isLogin) {
				ll_header.setBackgroundResource(TITLE_BG_3[2]);
				showWhich(2);
			} else {
				login(getClass().getName(),2);
			}
			break;
		}

	}

	/**
	 * The type selector rl_member_card shows for panels 0, 3 and 4 and hides for the buy and sell
	 * panels. An id outside 0 to 4 changes nothing.
	 */
	protected void showWhich(int id) {
		switch (id) {
		case 0://新会员卡
			rl_member_card.setVisibility(View.VISIBLE);
			displayFragment(layoutList,0);
			
			break;
		case 1://求购
			rl_member_card.setVisibility(View.GONE);
			displayFragment(layoutList,1);
			
			break;
		case 2://出售
			rl_member_card.setVisibility(View.GONE);
			displayFragment(layoutList,2);
			
			break;
		case 3://二手会员卡
			rl_member_card.setVisibility(View.VISIBLE);
			displayFragment(layoutList,3);
			
			break;
		case 4://特惠卡
			rl_member_card.setVisibility(View.VISIBLE);
			displayFragment(layoutList,4);
			
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		// Acts only when data is non-null. The request codes match those passed to login for buy
		// (1) and sell (2).
		if(data!=null){
			switch (requestCode) {
			case 1://buy
				ll_header.setBackgroundResource(TITLE_BG_3[1]);
				showWhich(1);
				break;
			case 2://sell
				ll_header.setBackgroundResource(TITLE_BG_3[2]);
				showWhich(2);
				break;
			}
		}
	}
}
