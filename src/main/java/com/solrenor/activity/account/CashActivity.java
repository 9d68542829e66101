/*
 * Collects bank card details and an amount for a withdrawal from the account balance, and submits
 * them. The balance, the upper bound of each fee tier, each tier's fee and a minimum come from the
 * launching Bundle. init turns them into maxInput, the most that can be withdrawn once the fee is
 * taken, and afterTextChanged keeps the typed amount at or below it while showing the fee from
 * fee(). Four field-change callbacks enable the submit button through checkupData; post sends a
 * DC_Withdraw through DataUtil, and OnLoadFinish shows a confirmation whose button closes the
 * screen.
 */
package com.solrenor.activity.account;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.listener.CommonEditTextListener;
import com.solrenor.structure.DC_Withdraw;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.view.ClearEditText;
import com.solrenor.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现至银行卡
 */
public class CashActivity extends BaseActivity implements
		DataUtil.OnLoadFinishListener, CommonClickListener, CommonEditTextListener, TextView.OnEditorActionListener,TextWatcher,
		View.OnTouchListener {

	private double accBalance;
	private int wD_MinAccBalance;			//账户金额最小限制
	private List<Integer> wD_HFee_Tier;  //各设定区间的手续费
	/**
	 * wD_Tier[i] is the upper bound of tier i and wD_HFee_Tier[i] is its fee. The fee list needs
	 * at least as many entries as the bound list, and its last entry applies above the highest
	 * bound.
	 */
	private List<Integer> wD_Tier;           	//手续费分段点

	private TextView tv_account_sum,tv_most_cash,tv_fee;
	private ClearEditText et_name, et_card_num, et_bank_name, et_sum, et_memo;
	private Button bt_next;
	private MyScrollView scrollView;
	/**
	 * Pixel height of one form row, which onTouch uses to compute scroll offsets.
	 */
	private int moveHeight;
	/**
	 * Largest amount allowed in et_sum, computed once in init.
	 */
	private int maxInput;

	@Override
	protected void initIntentData(Bundle bundle) {
		accBalance = bundle.getDouble("accBalance");
		wD_HFee_Tier = bundle.getIntegerArrayList("wD_HFee_Tier");
		wD_Tier = bundle.getIntegerArrayList("wD_Tier");
		wD_MinAccBalance = bundle.getInt("wD_MinAccBalance");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_cash);

		setLayout();
		init();
	}

	private void init() {
		String accBalanceStr=StringUtil.formatMoney(accBalance);
		tv_account_sum.setText(accBalanceStr);
		
		// A balance below the first fee leaves nothing to withdraw.
		if(accBalance<wD_HFee_Tier.get(0)){		//账户余额不足可提现金额最低范围，可提现金额直接为0
			maxInput=0;
		}else{
			// Example with bounds [1000, 5000] and fees [2, 5, 10]. A balance of 800 falls in tier
			// 0 and gives 798. A balance of 3000 falls in tier 1, and 3000-5 = 2995 is above 1000,
			// so it gives 2995. A balance of 6000 is above every bound and gives 5990. The int
			// cast drops cents, so 3000.75 also gives 2995.
			boolean isExist=false;
			for (int i = 0; i < wD_Tier.size(); i++) {
				int section=wD_Tier.get(i);
				if(accBalance<=section){
					if(i==0){
						maxInput=(int) (accBalance-wD_HFee_Tier.get(0));
					}else{
						int lastSection=wD_Tier.get(i-1);
						// When taking this tier's fee would bring the amount down into the
						// previous tier, the previous tier's fee is subtracted instead.
						if(accBalance-wD_HFee_Tier.get(i)<=lastSection){
							maxInput=(int) (accBalance-wD_HFee_Tier.get(i-1));
						}else{
							maxInput=(int) (accBalance-wD_HFee_Tier.get(i));
						}
					}
					isExist=true;
					break;
				}
			}
			if(!isExist){
				maxInput=(int) (accBalance-wD_HFee_Tier.get(wD_HFee_Tier.size()-1));
			}
		}
		et_sum.setHint("最高提现" + StringUtil.formatMoney(maxInput));
		tv_most_cash.setText(StringUtil.formatMoney(maxInput));
		
		// Example: at density 2.0, 50 dp gives 100 px.
		moveHeight=dip2px(this, 50);
	}

	/** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	public static int dip2px(Context context, float dipValue) {
	   final float scale = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before the int cast rounds to the nearest pixel instead of down.
	    return (int) (dipValue * scale + 0.5f);
	}
	
	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("提现至银行卡");
		((TextView) findViewById(R.id.tv_rule)).setOnClickListener(this);

		tv_account_sum = (TextView) findViewById(R.id.tv_account_sum);
		TextView tv_bottom_hint = (TextView) findViewById(R.id.tv_bottom_hint);

		et_name = (ClearEditText) findViewById(R.id.et_name);
		et_card_num = (ClearEditText) findViewById(R.id.et_card_num);
		et_bank_name = (ClearEditText) findViewById(R.id.et_bank_name);
		et_sum = (ClearEditText) findViewById(R.id.et_sum);
		et_memo = (ClearEditText) findViewById(R.id.et_memo);
		
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_next.setText("提  现");

		et_name.setHint("请输入您的姓名");
		et_card_num.setHint("请输入您的银行卡号");
		et_bank_name.setHint("请输入开户行");
		et_sum.setHint("请输入提现金额");
		et_memo.setHint("请输入备注信息(50字以内)");
		// Length caps are 20 for the name and the card number, 30 for the bank and 50 for the
		// memo, which matches the memo hint.
		et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		et_card_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		et_bank_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
		et_memo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
		// Only the memo field submits from the keyboard.
		et_memo.setOnEditorActionListener(this);
		
		// Codes 1 to 4 are the cases in ediTextChanged; the memo field has no code, so it never
		// holds back the button.
		et_name.setEditTextChangedListener(1, this);
		et_card_num.setEditTextChangedListener(2, this);
		et_bank_name.setEditTextChangedListener(3, this);
		et_sum.setEditTextChangedListener(4, this);
		
		et_name.setOnTouchListener(this);
		et_sum.setOnTouchListener(this);
		
		scrollView=(MyScrollView) findViewById(R.id.scrollView);
		
		String hint;
		// The minimum line is shown only when a positive minimum was passed in.
		if(wD_MinAccBalance>0){
			String wD_MinAccBalanceStr=StringUtil.formatMoney(wD_MinAccBalance);
			hint = "说明:\n1、最低提现金额为"+wD_MinAccBalanceStr+"!\n2、考虑银行清算差异，通常需要3~5个工作日才可到账!";
		}else{
			hint = "说明:\n考虑银行清算差异，通常需要3~5个工作日才可到账!";
		}
		
		tv_bottom_hint.setText(hint);
		et_sum.addTextChangedListener(this);
		// tv_most_cash is looked up here, so init, which writes to it, must run after setLayout.
		tv_most_cash=(TextView) findViewById(R.id.tv_most_cash);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_rule:
			// Passes the same tier lists to the rule screen. The casts rely on getIntegerArrayList
			// having returned ArrayList instances.
			Bundle bundle = new Bundle();
			bundle.putIntegerArrayList("wD_HFee_Tier", (ArrayList<Integer>) wD_HFee_Tier);
			bundle.putIntegerArrayList("wD_Tier", (ArrayList<Integer>) wD_Tier);
			bundle.putInt("wD_MinAccBalance", wD_MinAccBalance);
			
			goToOthers(AccountCashRuleActivity.class, bundle);
			break;
		case R.id.bt_next:
			post();
			break;
		case R.id.ll_back:
			finish();
			break;
		}
	}

	private void post() {
		String cardNum = et_card_num.getText().toString().trim();
		String amount = et_sum.getText().toString().trim();
		String name = et_name.getText().toString().trim();

		// Card number and amount must pass validateNum, and the amount must be at least the
		// first-tier fee.
		if (!validateNum(cardNum) || !validateNum(amount)) {
			NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示",
					"请正确输入要提交的内容!");
			dialog.show();
		} else if (Integer.parseInt(amount) < wD_HFee_Tier.get(0)) {
			String minFee=StringUtil.formatMoney(wD_HFee_Tier.get(0));
			NewSingleHintDialog dialog = new NewSingleHintDialog(this, "温馨提示",
					"提现金额必须在"+minFee+"以上!");
			dialog.show();
		}else {			

			// Credentials come from the application's current user; the other fields come from the
			// trimmed inputs.
			DC_Withdraw dc_Withdraw = new DC_Withdraw();
			dc_Withdraw.Uid=mApplication.update_DC_User.CustomerId;
			dc_Withdraw.Pwd=mApplication.update_DC_User.Password;
			dc_Withdraw.Amount = Integer.parseInt(amount);
			dc_Withdraw.BankName = et_bank_name.getText().toString().trim();
			dc_Withdraw.CardNumber = cardNum;
			dc_Withdraw.NameOnCard = name;
			dc_Withdraw.Memo = et_memo.getText().toString().trim();

			// Passing this registers OnLoadFinish as the callback. Progress is shown before the
			// call and hidden there.
			DataUtil dataUtil = new DataUtil(this);
			handler.sendEmptyMessage(1);
			dataUtil.postWithDraw(dc_Withdraw, baseParams);
		}
	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;

			case 2:
				mMyProgressBar.dismiss();
				break;

			case 3:
				NewSingleHintDialog dialog = new NewSingleHintDialog(
						CashActivity.this, "温馨提示","您的提交已成功,工作人员会在两个工作日内进行处理,请耐心等待!",
						CashActivity.this);
				dialog.show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		// Progress closes for every result, but only Code 0 shows the success dialog, so a failure
		// closes without a message.
		handler.sendEmptyMessage(2);
		if (jsonResult != null && jsonResult.Code==0) {
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onClick(Object object) {
		finish();
	}

	/**
	 * Set by ediTextChanged from each field's change callback; all four must be true to enable
	 * submit.
	 */
	private boolean isInputName, isInputCardNum, isInputBankName, isInputSum;

	@Override
	public void ediTextChanged(int requestCode, boolean flag) {
		switch (requestCode) {
		case 1:
			isInputName = flag;
			break;
		case 2:
			isInputCardNum = flag;
			break;
		case 3:
			isInputBankName = flag;
			break;
		case 4:
			isInputSum = flag;
			// Clears the fee line when the amount is emptied, since afterTextChanged only updates
			// it for a valid number.
			if(et_sum.getText().toString().trim().length()==0){
				tv_fee.setText("");
			}
			break;
		}
		checkupData();
	}

	private void checkupData() {
		// Enabling also attaches the click listener. Disabling removes it, so taps do nothing and
		// the button does not only look grey.
		if (isInputBankName && isInputCardNum && isInputName && isInputSum) {
			bt_next.setBackgroundResource(R.drawable.btn_orange_shape_selecter);
			bt_next.setOnClickListener(this);
		} else {
			bt_next.setBackgroundResource(R.drawable.shape_not_click);
			bt_next.setOnClickListener(null);
		}
	}

	@Override
	protected void onPause() {
		hideInputMethodManager();
		super.onPause();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			// Uses the same four-flag gate as checkupData, so the keyboard cannot submit an
			// incomplete form.
			if (isInputBankName && isInputCardNum && isInputName && isInputSum) {
				post();

			}
			return true;
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**限制输入的数值小于最大可输入的值*/
	@Override
	public void afterTextChanged(Editable s) {
		// Each edit is checked: a number above maxInput, or any non-numeric text, loses its last
		// character, and that deletion runs this method again. Example with maxInput 2995: typing
		// 29950 is cut back to 2995, and the fee for 2995 is shown.
		if (validateNum(s.toString())) {
			Long inputNum = Long.parseLong(s.toString());
			if (inputNum > maxInput) {
				// The length guard leaves empty text as it is.
				if (s.length() >= 1) {
					s.delete(s.length() - 1, s.length());
				}
			} else {
				int fee=fee(inputNum);
				tv_fee.setText("手续费:"+fee);
			}
		} else {
			if (s.length() >= 1) {
				s.delete(s.length() - 1, s.length());
			}
		}			
	}
	
	/***
	 * 计算手续费
	 * @param input 提现的金额
	 * @return 对应的手续费
	 */
	private int fee(long input){
		int fee=0;
		boolean isExist=false;
		int size=wD_Tier.size();
		for (int i = 0; i < size; i++) {
			// The first bound at or above the input picks the fee at the same index. With bounds
			// [1000, 5000] and fees [2, 5, 10], 1000 gives 2, 1001 gives 5 and 6000 gives 10.
			if(input<=wD_Tier.get(i)){
				fee=wD_HFee_Tier.get(i);
				isExist=true;
				break;
			}
		}

		if(!isExist){		//金额超过限制。 取默认的最高条件
			fee=wD_HFee_Tier.get(wD_HFee_Tier.size()-1);
		}
		
		return fee;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) { // 抬起
			// Offsets are measured from the bank-name field's window position plus one or two
			// rows. Only et_name and et_sum have this listener, and no scroll happens at HONEYCOMB
			// or below.
			int[] viewLocation = new int[2];
			et_bank_name.getLocationInWindow(viewLocation);
			
			int move=0;
			switch (v.getId()) {
			case R.id.et_name:
				move=viewLocation[1]+moveHeight;
				break;
			case R.id.et_sum:
				move=viewLocation[1]+moveHeight*2;
				break;

			default:
				break;
			}
			
			/**移动界面至相应的View位置*/
			if(move>0&&Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB){
				scrollView.setScrollY(move);
				scrollView.computeScroll();
			}
		}
		// Returning false lets the field still take focus and open the keyboard.
		return false;
	}
}
