/*
 * Shows the user's account summary (phone number, balance, pending and total order counts) and
 * routes taps to the order, recharge, transfer, withdrawal and expense screens. Each onResume
 * starts a worker thread that fetches the account through DataUtil and posts three messages to the
 * main-thread handler in turn: show progress, dismiss progress, then render. The blocking progress
 * dialog appears only on the first load; later reloads show just the spinning refresh icon. The
 * fetched account is shared between the worker thread, refreshUI and onClick, and every tap except
 * expenses and back does nothing while it is null.
 */
package com.solrenor.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewSingleHintDialog;
import com.solrenor.structure.MyFinanceAcc;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 账户
 */
public class AccountActivity extends BaseActivity {

	private LinearLayout ll_content;
	private TextView tv_phoneNumber;
	private Button bt_wait_pay_order_count;
	private Button bt_order_count;
	private TextView tv_account;
	private MyFinanceAcc account;
	private ImageView iv_refresh;
	/**
	 * Built once in init(); onCreate runs before onResume, so it already exists when getRequest
	 * starts it.
	 */
	private RotateAnimation animation;
	/**
	 * True until the first fetch has been rendered, so the progress dialog appears on the opening
	 * load only.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_main);
		setLayout();
		init();
	}

	@Override
	protected void initIntentData(Bundle bundle) {

	}

	private void init() {
		// Full turn about the icon's centre, 500 ms per turn, repeating at constant speed until
		// refreshUI clears it.
		animation = new RotateAnimation(0f, 359f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
	}

	private void setLayout() {
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("账户管理");

		((RelativeLayout) findViewById(R.id.rl_wait_pay_order))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_order_manage))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_recharge))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_transfer))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_expense_list))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_cash)).setOnClickListener(this);

		tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
		tv_account = (TextView) findViewById(R.id.tv_account);

		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		// Stays hidden until a fetch returns a non-null account, so a failed first fetch leaves an
		// empty screen.
		ll_content.setVisibility(View.GONE);

		bt_wait_pay_order_count = (Button) findViewById(R.id.bt_wait_pay_order_count);
		bt_order_count = (Button) findViewById(R.id.bt_order_count);

		iv_refresh = (ImageView) findViewById(R.id.iv_refresh);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_wait_pay_order:
			// account is null before the first fetch completes or after it returned nothing, and
			// then the tap is ignored.
			if (account != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("needPayList",
						(Serializable) account.needPayList);
				bundle.putDouble("accBalance", account.accBalance);
				goToOthers(WaitPayOrderListActivity.class, bundle);
			}
			break;
		case R.id.rl_order_manage:
			if (account != null) {
				Bundle bundle = new Bundle();
				bundle.putDouble("accBalance", account.accBalance);
				goToOthers(OrderListActivity.class, bundle);
			}
			break;
		case R.id.rl_recharge:
			if (account != null) {
				goToOthers(AccountRechargeActivity.class, null);
			}
			break;
		case R.id.rl_transfer:
			if (account != null) {
				Bundle bundle = new Bundle();
				bundle.putDouble("accBalance", account.accBalance);
				goToOthers(TransferActivity.class, bundle);
			}
			break;
		case R.id.rl_cash:
			// Withdrawal needs both tier lists present and non-empty; otherwise the tap does
			// nothing at all.
			if (account != null && account.wD_HFee_Tier != null
					&& account.wD_HFee_Tier.size() != 0
					&& account.wD_Tier != null
					&& account.wD_Tier.size() != 0) {
					// e.g. balance 50.0 against a minimum of 100 shows the hint dialog instead; a
					// balance of exactly 100 opens the withdrawal screen.
					if (account.accBalance >= account.wD_MinAccBalance) {
						Bundle bundle = new Bundle();
						bundle.putDouble("accBalance", account.accBalance);
						bundle.putIntegerArrayList("wD_HFee_Tier",
								(ArrayList<Integer>) account.wD_HFee_Tier);
						bundle.putIntegerArrayList("wD_Tier",
								(ArrayList<Integer>) account.wD_Tier);
						bundle.putInt("wD_MinAccBalance",
								account.wD_MinAccBalance);
						goToOthers(CashActivity.class, bundle);
					} else {
						String min = StringUtil.formatMoney(account.wD_MinAccBalance);
						
						String messsage = "抱歉,当账户余额多于" + min
								+ "才可进行提现操作";
						NewSingleHintDialog dialog = new NewSingleHintDialog(
								this, "温馨提示", messsage);
						dialog.show();
					}
			}
			break;
		case R.id.rl_expense_list:
			goToOthers(ExpenseListActivity.class);
			break;
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void getRequest() {
		iv_refresh.setVisibility(View.VISIBLE);
		iv_refresh.startAnimation(animation);
		new Thread() {
			public void run() {
				DataUtil dataUtil = new DataUtil();
				// Posted before the fetch so the first-load dialog is up while getAccountInfo
				// runs.
				handler.sendEmptyMessage(1);
				// Assigned on this worker thread and read on the main thread by refreshUI and
				// onClick.
				account = dataUtil.getAccountInfo(baseParams);
				// Sent in this order so the dialog is dismissed before message 3 clears isFirst;
				// if 3 ran first, message 2 would skip the dismiss and the dialog would stay up.
				handler.sendEmptyMessage(2);
				handler.sendEmptyMessage(3);
			};
		}.start();
	}

	private void refreshUI() {
		iv_refresh.clearAnimation();
		iv_refresh.setVisibility(View.GONE);
		// On a null result only the spinner stops; content and badges from an earlier load stay
		// unchanged.
		if (account != null) {
			ll_content.setVisibility(View.VISIBLE);
			tv_phoneNumber.setText(mApplication.update_DC_User.CellPhone + "");
			// A zero balance shows a fixed string instead of going through formatMoney.
			if (account.accBalance != 0) {
				String accBalance = StringUtil
						.formatMoney(account.accBalance);
				tv_account.setText(accBalance);
			} else {
				tv_account.setText("￥0.00");
			}
			// A count of zero or less hides the badge instead of showing 0.
			if (account.needPayNum > 0) {
				bt_wait_pay_order_count.setVisibility(View.VISIBLE);
				bt_wait_pay_order_count.setText(account.needPayNum + "");
			} else {
				bt_wait_pay_order_count.setVisibility(View.GONE);
			}
			if (account.orderNum > 0) {
				bt_order_count.setVisibility(View.VISIBLE);
				bt_order_count.setText(account.orderNum + "");
			} else {
				bt_order_count.setVisibility(View.GONE);
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
					if(isFirst){
						mMyProgressBar.show("");
					}
				break;
			case 2:
					if(isFirst){
						mMyProgressBar.dismiss();
					}
				break;
			case 3:
				isFirst = false;
				refreshUI();
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		// Refetches on every return to this screen, so changes made in the screens opened from
		// here are reflected.
		getRequest();
		super.onResume();
	}

}
