/*
 * Shows one account history record, read as a serialized AccHistoryList from the bundle key
 * "history", on a detail screen with up to seven labelled rows. onCreate inflates the layout,
 * setLayout looks up the icon and row views into fields, and init then fills them, so init must
 * run after setLayout. init picks the icon and row text by the record's iOTypeId: transfers load
 * the counterpart's picture and show name, account number and memo, order payments add order id
 * and memo, withdrawals add a fee, and types 10 and 30 stop at amount and time. The back row
 * finishes the activity.
 */
package com.solrenor.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.AccHistoryLists.AccHistoryList;
import com.solrenor.structure.AccountHistoryTypeEnum;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ExpenseDetailActivity extends BaseActivity{
	
	private ImageView iv_icon;
	/**
	 * Row views named by row and column: tv_tabN_1 holds a row's label and tv_tabN_2 its value,
	 * tv_tab1 holds the description, and tv_tab2_3 is a third cell in row two.
	 */
	private TextView tv_tab1,tv_tab2_1,tv_tab2_2,tv_tab2_3,tv_tab3_1,tv_tab3_2,tv_tab4_1,
		tv_tab4_2,tv_tab5_1,tv_tab5_2,tv_tab6_1,tv_tab6_2,tv_tab7_1,tv_tab7_2;
	
	/**
	 * Stays null when the bundle has no "history" entry, and init then leaves every row as the
	 * layout defines it.
	 */
	private AccHistoryList accHistoryList;
	
	@Override
	protected void initIntentData(Bundle mBundle) {
		// getSerializable returns null for a missing key, which init checks before touching any
		// field of the record.
		accHistoryList = (AccHistoryList) mBundle.getSerializable("history");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set first, because findViewById in setLayout only finds views of
		// the content view already in place.
		setContentView(R.layout.account_expense_detail);
		
		setLayout();
		// init comes after setLayout because every case in its switch writes to view fields that
		// setLayout assigns.
		init();
	}
	
	private void init(){
		if(accHistoryList != null){
			ImageLoader imageLoader = ImageLoader.getInstance();
			// The loader is initialised here only if nothing has done so yet. TransferFrom9015User
			// and TransferTo9015User load avatars with it, so it must be ready before the switch.
			if (imageLoader != null && !imageLoader.isInited()) {
				ImageLoaderConfiguration config = UniversalImageLoaderUtil.getImageLoaderConfiguration(this, false, 0);
				imageLoader.init(config);
			}
			
			// A type id with no case reaches default, so the icon and all rows keep what the
			// layout gives them.
			switch (accHistoryList.iOTypeId) {
			case AccountHistoryTypeEnum.TransferFrom9015User:
				// TransferFrom9015User and TransferTo9015User show the counterpart user's picture
				// at size 160. The other types use a fixed background icon.
				String uriPicPath = UriUtil.getUriPicture(accHistoryList.inOutUId, 160);
				UniversalImageLoaderUtil.loadImage(imageLoader, iv_icon, uriPicPath, R.drawable.sns_default_icon_120);
				tv_tab1.setText(accHistoryList.sDesc + "");
				tv_tab2_1.setText("金额");
				tv_tab2_2.setText(accHistoryList.sAmount + "");
				tv_tab3_1.setText("记账时间:");
				tv_tab3_2.setText(accHistoryList.sDateTime + "");
				// TransferFrom9015User and TransferTo9015User differ only in this heading. The
				// leading newline adds a blank line above it, and tv_tab4_2 stays unset.
				tv_tab4_1.setText("\n来自用户");
				tv_tab5_1.setText("昵      称:"); 
				tv_tab5_2.setText(accHistoryList.inOutName + "");
				tv_tab6_1.setText("账      号:"); 
				tv_tab6_2.setText(accHistoryList.inOutAccNo + "");
				tv_tab7_1.setText("备      注:"); 
				tv_tab7_2.setText(accHistoryList.orderMemo + "");
				break;
			// Type 10 and type 30 fill only the icon, description, amount and time rows, so rows
			// four to seven keep their layout text.
			case 10://银联消费
				iv_icon.setBackgroundResource(R.drawable.account_unionpay_icon);
				tv_tab1.setText(accHistoryList.sDesc + "");
				tv_tab2_1.setText("金额");
				tv_tab2_2.setText(accHistoryList.sAmount + "");
				tv_tab3_1.setText("记账时间:");
				tv_tab3_2.setText(accHistoryList.sDateTime + "");
				break;
			case 30://其他
				iv_icon.setBackgroundResource(R.drawable.account_expense_other);
				tv_tab1.setText(accHistoryList.sDesc + "");
				tv_tab2_1.setText("金额");
				tv_tab2_2.setText(accHistoryList.sAmount + "");
				tv_tab3_1.setText("记账时间:");
				tv_tab3_2.setText(accHistoryList.sDateTime + "");
				break;
			// PayOrderBySelfAccount and PayOrderByUPMP fill the same rows, order id in row four
			// and memo in row five, and differ only in the background icon.
			case AccountHistoryTypeEnum.PayOrderBySelfAccount://消费1
				iv_icon.setBackgroundResource(R.drawable.account_expense_icon);
				tv_tab1.setText(accHistoryList.sDesc + "");
				tv_tab2_1.setText("金额");
				tv_tab2_2.setText(accHistoryList.sAmount + "");
				tv_tab3_1.setText("记账时间:");
				tv_tab3_2.setText(accHistoryList.sDateTime + "");
				tv_tab4_1.setText("订 单  号:");
				tv_tab4_2.setText(accHistoryList.orderId + "");
				tv_tab5_1.setText("备      注:"); 
				tv_tab5_2.setText(accHistoryList.orderMemo + "");
				break;
			case AccountHistoryTypeEnum.TransferTo9015User:
				String uriPicPath1 = UriUtil.getUriPicture(accHistoryList.inOutUId, 160);
				UniversalImageLoaderUtil.loadImage(imageLoader, iv_icon, uriPicPath1, R.drawable.sns_default_icon_120);
				tv_tab1.setText(accHistoryList.sDesc + "");
				tv_tab2_1.setText("金额");
				tv_tab2_2.setText(accHistoryList.sAmount + "");
				tv_tab3_1.setText("记账时间:");
				tv_tab3_2.setText(accHistoryList.sDateTime + "");
				tv_tab4_1.setText("\n转至用户");
				tv_tab5_1.setText("昵      称:"); 
				tv_tab5_2.setText(accHistoryList.inOutName + "");
				tv_tab6_1.setText("账      号:"); 
				tv_tab6_2.setText(accHistoryList.inOutAccNo + "");
				tv_tab7_1.setText("备      注:"); 
				tv_tab7_2.setText(accHistoryList.orderMemo + "");
				break;
			case AccountHistoryTypeEnum.WithdrawToBankAccount://提现
			// WithdrawRollBack shares the layout of WithdrawToBankAccount.
			case AccountHistoryTypeEnum.WithdrawRollBack:
				iv_icon.setBackgroundResource(R.drawable.account_cash_icon);
				tv_tab1.setText(accHistoryList.sDesc + "");
				tv_tab2_1.setText("金额");
				tv_tab2_2.setText(accHistoryList.sAmount + "");
				// Only the two withdraw types fill tv_tab2_3, which shows the fee.
				tv_tab2_3.setText("手续费:" + accHistoryList.sHFee);
				tv_tab3_1.setText("记账时间:");
				tv_tab3_2.setText(accHistoryList.sDateTime + "");
				tv_tab4_1.setText("备      注:");
				// Withdrawals put the memo in row four, the row where the order payment cases show
				// the order id.
				tv_tab4_2.setText(accHistoryList.orderMemo+ "");
				break;
			case AccountHistoryTypeEnum.PayOrderByUPMP://消费2
				iv_icon.setBackgroundResource(R.drawable.account_expense_by_unionpay_icon);
				tv_tab1.setText(accHistoryList.sDesc + "");
				tv_tab2_1.setText("金额");
				tv_tab2_2.setText(accHistoryList.sAmount + "");
				tv_tab3_1.setText("记账时间:");
				tv_tab3_2.setText(accHistoryList.sDateTime + "");
				tv_tab4_1.setText("订 单  号:");
				tv_tab4_2.setText(accHistoryList.orderId + "");
				tv_tab5_1.setText("备      注:"); 
				tv_tab5_2.setText(accHistoryList.orderMemo + "");
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Besides looking up the row views, this routes clicks on the back row to this activity's
	 * onClick and sets the screen title; it reads nothing from accHistoryList.
	 */
	private void setLayout(){
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("消费明细");
		
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
		tv_tab2_1 = (TextView) findViewById(R.id.tv_tab2_1);
		tv_tab2_2 = (TextView) findViewById(R.id.tv_tab2_2);
		tv_tab2_3 = (TextView) findViewById(R.id.tv_tab2_3);
		tv_tab3_1 = (TextView) findViewById(R.id.tv_tab3_1);
		tv_tab3_2 = (TextView) findViewById(R.id.tv_tab3_2);
		tv_tab4_1 = (TextView) findViewById(R.id.tv_tab4_1);
		tv_tab4_2 = (TextView) findViewById(R.id.tv_tab4_2);
		tv_tab5_1 = (TextView) findViewById(R.id.tv_tab5_1);
		tv_tab5_2 = (TextView) findViewById(R.id.tv_tab5_2);
		tv_tab6_1 = (TextView) findViewById(R.id.tv_tab6_1);
		tv_tab6_2 = (TextView) findViewById(R.id.tv_tab6_2);
		tv_tab7_1 = (TextView) findViewById(R.id.tv_tab7_1);
		tv_tab7_2 = (TextView) findViewById(R.id.tv_tab7_2);

	}

	@Override
	public void onClick(View view) {
		// Only the back row is handled; any other clicked id falls through to default and is
		// ignored.
		switch (view.getId()) {
		case R.id.ll_back://返回
			finish();
			break;
		default:
			break;
		}
	}
	
	
	
}
