/*
 * Shows the withdrawal rules text and a fee table built from the minimum amount and the two tier
 * lists that initIntentData reads from the Bundle. init reads those fields, so they must be filled
 * before onCreate calls it. The table has one row per tier bound, then one open-ended row for
 * amounts above the last bound.
 */
package com.solrenor.activity.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.utils.StringUtil;

import java.util.List;

/**
 * 提现规则
 */
public class AccountCashRuleActivity extends BaseActivity {

	private TextView tv_hint;
	private LinearLayout ll_content;
	/**
	 * 0 when the key is absent; 0 or less drops the minimum-amount line from the hint and
	 * renumbers the rest.
	 */
	private int wD_MinAccBalance;
	/**
	 * Fees read at the same index as wD_Tier, so this list needs at least as many entries.
	 */
	private List<Integer> wD_HFee_Tier;
	private List<Integer> wD_Tier;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		wD_HFee_Tier = bundle.getIntegerArrayList("wD_HFee_Tier");
		wD_Tier = bundle.getIntegerArrayList("wD_Tier");
		wD_MinAccBalance = bundle.getInt("wD_MinAccBalance");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_cash_rule);
		setLayout();
		init();
	}
	
	private void init(){
		String hint;
		if(wD_MinAccBalance > 0){
			String wD_MinAccBalanceStr = StringUtil.formatMoney(wD_MinAccBalance);
			hint = "示例应用提现规则如下:\n"
					+"1、最低提现金额为"+wD_MinAccBalanceStr+"\n"
					+"2、考虑银行清算差异，通常需3~5个工作日才可到账\n"
					+"3、以下为银行处理是收取的手续费区间表\n"
					+"4、若有变化会及时反映到系统中";
		}else{
			hint = "示例应用提现规则如下:\n"
					+"1、考虑银行清算差异，通常需3~5个工作日才可到账\n"
					+"2、以下为银行处理时收取的手续费区间表\n"
					+"3、若有变化会及时反映到系统中";
		}
		tv_hint.setText(hint);
		
		// Rows follow wD_Tier's order; the last-element lookups below need at least one tier.
		int size = wD_Tier.size();
		
		for(int i=0; i<size; i++){
			View cellView = LayoutInflater.from(this).inflate(R.layout.account_cash_rule_item, null);
			TextView tv_item_1 = (TextView) cellView.findViewById(R.id.tv_item_1);
			TextView tv_item_2 = (TextView) cellView.findViewById(R.id.tv_item_2);
			
			String currentMoney = StringUtil.formatMoney(wD_Tier.get(i));
			String currentFee = StringUtil.formatMoney(wD_HFee_Tier.get(i));
			
			tv_item_1.setText(currentMoney+"以下");
			tv_item_2.setText(currentFee+"");
			
			// The first row has no lower bound; each later row spans the previous bound to the
			// current one, e.g. tiers 100, 500 with fees 2, 5 give "100以下" 2 and "100 ~ 500" 5
			// (amounts formatted).
			if(i == 0){
				tv_item_1.setText(currentMoney+"以下");
				tv_item_2.setText(currentFee+"");
			}else{
				String lastMoney = StringUtil.formatMoney(wD_Tier.get(i-1));
				tv_item_1.setText(lastMoney+" ~ "+currentMoney);
				tv_item_2.setText(currentFee+"");
			}
			ll_content.addView(cellView);
		}
		
		// The closing row reuses the last bound and last fee, e.g. "500以上" with fee 5, so that fee
		// appears in two rows.
		String finalMoney = StringUtil.formatMoney(wD_Tier.get(wD_Tier.size()-1));
		String finalFee = StringUtil.formatMoney(wD_HFee_Tier.get(wD_HFee_Tier.size()-1));
		
			View cellView = LayoutInflater.from(this).inflate(R.layout.account_cash_rule_item, null);
			TextView tv_item_1 = (TextView) cellView.findViewById(R.id.tv_item_1);
			TextView tv_item_2 = (TextView) cellView.findViewById(R.id.tv_item_2);
			tv_item_1.setText(finalMoney+"以上");
			tv_item_2.setText(finalFee+"");
			ll_content.addView(cellView);
	}
	
	private void setLayout(){
		((LinearLayout)findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("提现规则");
		((TextView)findViewById(R.id.tv_title_1)).setText("范围");
		((TextView)findViewById(R.id.tv_title_2)).setText("手续费");
		
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}

}
