/*
 * Shows the details of one of the user's cards and lets the user mark its trade as completed. The
 * card id and two flags arrive in the intent bundle. onCreate binds the views, showing the extra
 * sell-only rows when the card is being sold, and starts a loader whose result fills the text
 * views. The complete-trade button posts a state change through DataUtil. The listener reports
 * success through the handler, which updates the views, and sets isTradeCompleted so leaving the
 * screen returns a result to MyCardActivity.
 */
package com.solrenor.activity.manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.loader.CardDetailLoader;
import com.solrenor.structure.ChangeCardState;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.SndhandCardDetail;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

public class MyCardDetailActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<SndhandCardDetail> {

	// 标志位,点击失效
	private boolean isClickable = true;

	// 卡的ID
	private int cardID;

	// 判断是否已完成交易
	private boolean isCompleted;

	// 判断是否是出售
	private boolean isSellNotBuy;

	private Button btReturn;
	private Button btCompleteTrade;
	private TextView tvTitleName;

	private TextView tvTitle;
	private TextView tvProvider;
	private TextView tvDescript;
	private TextView tvPhoneNumber;
	private TextView tvPrice;

	// 如果是出售则再显示以下内容
	private LinearLayout llPeriodDesc;
	private LinearLayout llDspAnnualMgrFee;
	private LinearLayout llEquities;
	private LinearLayout llConsumeRule;

	/**
	 * These four text views and the four layouts above are looked up only in setLayout's sell
	 * branch, so they stay null when isSellNotBuy is false and may be used only under that flag.
	 */
	private TextView tvPeriodDesc;
	private TextView tvdspAnnualMgrFee;
	private TextView tvEquities;
	private TextView tvConsumeRule;

	/**
	 * Built in onCreate with onLoadFinishListener, so every request it posts reports back to that
	 * listener.
	 */
	private DataUtil mDataUtil;
	// 判断交易是否已完成
	private boolean isTradeCompleted;

	@Override
	protected void initIntentData(Bundle bundle) {
		// Missing keys read as 0 or false, and a cardID of 0 makes onCreateLoader pass a null uri
		// to the loader.
		cardID = bundle.getInt("cardID");
		isCompleted = bundle.getBoolean("isCompleted");
		isSellNotBuy = bundle.getBoolean("isSellNotBuy");
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_card_detail);
		// Must exist before setListener makes the complete-trade button clickable, since onClick
		// posts through it.
		mDataUtil = new DataUtil(onLoadFinishListener);
		setLayout();

		setListener();
		// Loader id 0 takes no args; onCreateLoader reads the cardID field set from the intent
		// instead.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	/*
	 * 设置布局文件
	 */
	private void setLayout() {
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		btReturn = (Button) findViewById(R.id.bt_result);
		btCompleteTrade = (Button) findViewById(R.id.bt_complete_trade);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvProvider = (TextView) findViewById(R.id.tv_provider);
		tvDescript = (TextView) findViewById(R.id.tv_descript);
		tvPhoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
		tvPrice = (TextView) findViewById(R.id.tv_price);

		// 如果已完成交易，隐藏终止交易按钮
		if (isCompleted) {
			// Gives the same look that the handler applies after a successful update in this
			// session.
			btCompleteTrade.setVisibility(View.GONE);
			tvTitleName.setVisibility(View.VISIBLE);
			tvTitleName.setText(R.string.complete_trade);
		}

		// 如果是出售则再显示以下内容
		if (isSellNotBuy) {

			llPeriodDesc = (LinearLayout) findViewById(R.id.ll_periodDesc);
			llDspAnnualMgrFee = (LinearLayout) findViewById(R.id.ll_dspAnnualMgrFee);
			llEquities = (LinearLayout) findViewById(R.id.ll_equities);
			llConsumeRule = (LinearLayout) findViewById(R.id.ll_consumeRule);

			tvPeriodDesc = (TextView) findViewById(R.id.tv_periodDesc);
			tvdspAnnualMgrFee = (TextView) findViewById(R.id.tv_dspAnnualMgrFee);
			tvEquities = (TextView) findViewById(R.id.tv_equities);
			tvConsumeRule = (TextView) findViewById(R.id.tv_consumeRule);

			llPeriodDesc.setVisibility(View.VISIBLE);
			llDspAnnualMgrFee.setVisibility(View.VISIBLE);
			llEquities.setVisibility(View.VISIBLE);
			llConsumeRule.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 设置监听器
	 */
	private void setListener() {
		btReturn.setOnClickListener(this);
		btCompleteTrade.setOnClickListener(this);
	}

	@Override
	public Loader<SndhandCardDetail> onCreateLoader(int id, Bundle args) {
		String uri = null;
		if (cardID != 0) {
			// For example, cardID 42 gives getUsedCardDetail(1, 42); with cardID 0 the uri stays
			// null.
			uri = UriUtil.getUsedCardDetail(1, cardID);
		}
		return new CardDetailLoader(this, uri, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<SndhandCardDetail> loader,
			SndhandCardDetail data) {
		// A null result leaves every text view as the layout defined it.
		if(data!=null){
			tvTitle.setText(data.name);
			tvProvider.setText(data.providerName);
			tvPrice.setText(data.dspPrice);
			tvDescript.setText(data.desc);
			tvPhoneNumber.setText(data.phoneNumber);
	
			// This guard is required because the sell-only views were bound only when isSellNotBuy
			// is true.
			if (isSellNotBuy) {
				tvPeriodDesc.setText(data.periodDesc);
				tvdspAnnualMgrFee.setText(data.dspAnnualMgrFee);
				tvEquities.setText(data.profit);
				tvConsumeRule.setText(data.consumeRule);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<SndhandCardDetail> loader) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_result:
			if (isTradeCompleted) {
				backForResult(MyCardActivity.class, null, 1);
			} else {
				finish();
			}
			break;
		case R.id.bt_complete_trade:
			// Blocks repeat posts while a request is pending. Only the listener's failure branch
			// sets it back to true, so after a success further taps do nothing.
			if(isClickable){
				isClickable = false;
			ChangeCardState detail = new ChangeCardState();
			detail.CardID = cardID;
			// The card id is sent with the password and customer id of the user held in
			// mApplication.update_DC_User.
			detail.Password = mApplication.update_DC_User.Password;
			detail.UserID = mApplication.update_DC_User.CustomerId;
			mDataUtil.postUserCardStateUpdate(baseParams, detail);
		}
			break;
		default:
			break;
		}

	}

	/**
	 * Created during construction on the main thread, so its handleMessage runs there and may
	 * touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The listener always sets obj to the success text, so a non-null obj means the update
			// succeeded.
			if (msg.obj != null) {
				btCompleteTrade.setVisibility(View.GONE);
				tvTitleName.setVisibility(View.VISIBLE);
				tvTitleName.setText(R.string.complete_trade);
				Toast.makeText(MyCardDetailActivity.this, (String) msg.obj,
						Toast.LENGTH_LONG).show();
			}
		}

	};

	DataUtil.OnLoadFinishListener onLoadFinishListener = new DataUtil.OnLoadFinishListener() {

		@Override
		public void OnLoadFinish(String webMethCode, JasonResult jsonResult) {
			Message message = Message.obtain();
			// A null result or a non-zero Code re-enables the button. A Code of 0 for any other
			// method code changes nothing.
			if (jsonResult != null && jsonResult.Code == 0) {
				if (DataUtil.IF_ID_USER_UPDATE.equals(webMethCode)) {
					message.obj = getString(R.string.complete_trade);
					handler.sendMessage(message);
					// From here on, the return button and the back key call backForResult to
					// MyCardActivity with request code 1 instead of just finishing.
					isTradeCompleted = true;
				}
			} else {
				isClickable = true;
			}
		}

	};

	@Override
	public void onBackPressed() {
		// Same routing as the return button, so both exits report a completed trade.
		if (isTradeCompleted) {
			backForResult(MyCardActivity.class, null, 1);
		} else {
			finish();
		}
	}
	
}
