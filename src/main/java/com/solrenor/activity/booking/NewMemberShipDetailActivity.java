/*
 * Shows a membership card's details for one of three typeId values read from the intent bundle;
 * the isSellOrBuy and isCompleted flags are read only when typeId is 1. setLayout writes the row
 * labels and, for type 1, hides rows according to isSellOrBuy. onCreateLoader picks the detail URL
 * by typeId. onLoadFinished fills in the values, stores the phone number and loads the card
 * picture for types other than 1. The consult button passes that stored number to goToCalling with
 * arguments chosen by typeId.
 */
package com.solrenor.activity.booking;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.loader.CardDetailLoader;
import com.solrenor.structure.SndhandCardDetail;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class NewMemberShipDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<SndhandCardDetail>{
	
	/**
	 * cardId goes into every detail URL; typeId values 0, 1 and 2 select the URL builder and the
	 * calling arguments.
	 */
	private int cardId,typeId;
	
	/**
	 * Read from the bundle only when typeId is 1, so they stay false for the other types.
	 */
	private boolean isSellOrBuy,isCompleted;
	
	private TextView tv_card_name,tv_tab1_2,tv_tab2_2,tv_tab3_2,tv_tab4_2,tv_tab5_2,tv_tab6_2,tv_tab7_2,tv_tab8_2,tv_tab9_2;
	  
	private LinearLayout ll_content;
	
	private ImageView iv_pic;
	
	private ImageLoader imageLoader;
	
	/**
	 * Width of iv_pic measured when the result arrives, used to make the picture square.
	 */
	private int picWidth;
	
	/**
	 * Null until a load succeeds; it is the number passed to goToCalling.
	 */
	private String phoneNumber;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		cardId=bundle.getInt("cardId");
		typeId=bundle.getInt("typeId");
		if(typeId==1){
			isSellOrBuy=bundle.getBoolean("isSellOrBuy");
			isCompleted=bundle.getBoolean("isCompleted");
		}	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.new_member_ship_detail);
		setLayout();
		init();
        // Started after setLayout so the row visibility and labels are in place before any result
        // is shown.
        getSupportLoaderManager().initLoader(0, null, this);
	}
	
	private void init(){
		imageLoader=ImageLoader.getInstance();
		if(imageLoader!=null&&!imageLoader.isInited()){
			ImageLoaderConfiguration config=UniversalImageLoaderUtil.getImageLoaderConfiguration(this, false, 0);
			imageLoader.init(config);
		}
	}
	
	private void setLayout(){
		ll_content=(LinearLayout) findViewById(R.id.ll_content);
		ll_content.setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		
		Button bt_single=(Button) findViewById(R.id.bt_single);
		bt_single.setOnClickListener(this);
		bt_single.setText("电话咨询");
		
		tv_card_name=(TextView) findViewById(R.id.tv_card_name);
		
		iv_pic=(ImageView) findViewById(R.id.iv_pic);
		
		TextView tv_tab1_1,tv_tab2_1,tv_tab3_1,tv_tab4_1,tv_tab5_1,tv_tab6_1,tv_tab7_1,tv_tab8_1,tv_tab9_1;
		
		tv_tab1_1=(TextView) findViewById(R.id.tv_tab1_1);
		tv_tab1_2=(TextView) findViewById(R.id.tv_tab1_2);
		
		tv_tab2_1=(TextView) findViewById(R.id.tv_tab2_1);
		tv_tab2_2=(TextView) findViewById(R.id.tv_tab2_2);
		
		tv_tab3_1=(TextView) findViewById(R.id.tv_tab3_1);
		tv_tab3_2=(TextView) findViewById(R.id.tv_tab3_2);
		
		tv_tab4_1=(TextView) findViewById(R.id.tv_tab4_1);
		tv_tab4_2=(TextView) findViewById(R.id.tv_tab4_2);
		
		tv_tab5_1=(TextView) findViewById(R.id.tv_tab5_1);
		tv_tab5_2=(TextView) findViewById(R.id.tv_tab5_2);
		
		tv_tab6_1=(TextView) findViewById(R.id.tv_tab6_1);
		tv_tab6_2=(TextView) findViewById(R.id.tv_tab6_2);
		
		tv_tab7_1=(TextView) findViewById(R.id.tv_tab7_1);
		tv_tab7_2=(TextView) findViewById(R.id.tv_tab7_2);
		
		tv_tab8_1=(TextView) findViewById(R.id.tv_tab8_1);
		tv_tab8_2=(TextView) findViewById(R.id.tv_tab8_2);
		
		tv_tab9_1=(TextView) findViewById(R.id.tv_tab9_1);
		tv_tab9_2=(TextView) findViewById(R.id.tv_tab9_2);

		tv_tab1_1.setText("发卡俱乐部:");
		tv_tab2_1.setText("提   供   者:");
		tv_tab3_1.setText("价   格:");
		tv_tab4_1.setText("有效期:");
		tv_tab5_1.setText("年  费:");
		tv_tab6_1.setText("电  话:");
		tv_tab7_1.setText("权  益:");
		tv_tab8_1.setText("消费规则:");
		tv_tab9_1.setText("描  述");
		
		LinearLayout ll_tab1,ll_tab4,ll_tab5,ll_tab7,ll_tab8;
		
		ll_tab1=(LinearLayout) findViewById(R.id.ll_tab1);
		ll_tab4=(LinearLayout) findViewById(R.id.ll_tab4);
		ll_tab5=(LinearLayout) findViewById(R.id.ll_tab5);
		ll_tab7=(LinearLayout) findViewById(R.id.ll_tab7);
		ll_tab8=(LinearLayout) findViewById(R.id.ll_tab8);
		
		// For type 1, a card for sale hides the club, benefits and consume-rule rows, and a
		// purchase request also hides the validity and annual-fee rows; other types show all nine
		// rows.
		if(typeId==1){
			if(isSellOrBuy){ //出售中二手卡
				ll_tab1.setVisibility(View.GONE);
				ll_tab7.setVisibility(View.GONE);
				ll_tab8.setVisibility(View.GONE);
				
			}else{ //求购任务
			    ll_tab1.setVisibility(View.GONE);
			    ll_tab7.setVisibility(View.GONE);
			    ll_tab8.setVisibility(View.GONE);
			    ll_tab4.setVisibility(View.GONE);
			    ll_tab5.setVisibility(View.GONE);
			}
			return;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		case R.id.bt_single:
			// Types 0 and 2 pass 40 and cardId, type 1 passes zeros, and any other typeId does
			// nothing.
			switch (typeId) {
			case 0:
				goToCalling(phoneNumber, 0, 0, 40, cardId);
				break;
			case 1:
				goToCalling(phoneNumber, 0, 0, 0, 0);
				break;
			case 2:
				goToCalling(phoneNumber, 0, 0, 40, cardId);
				break;
			default:
				break;
			}
			break;
		}
	}

	@Override
	public Loader<SndhandCardDetail> onCreateLoader(int arg0, Bundle arg1) {
		// Stays null for a typeId outside 0–2 and is passed to the loader as it is.
		String url=null;
		switch (typeId) {
		case 0:
			url=UriUtil.getNewOrSpecialCardDetail(1, cardId);
			break;
		case 1:
			url=UriUtil.getUsedCardDetail(1, cardId);
			break;
		case 2:
			url=UriUtil.getUriMemberCard(1, cardId);
			break;
		}
		mMyProgressBar.show("");
		return new CardDetailLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<SndhandCardDetail> arg0, SndhandCardDetail arg1) {
		// Content is revealed and the progress bar dismissed even for a null result, leaving the
		// value rows with their layout defaults.
		ll_content.setVisibility(View.VISIBLE);
		mMyProgressBar.dismiss();
		// ll_content was gone until the line above, so iv_pic may not have been laid out yet and
		// this can read 0; setCardPic then keeps the existing layout params.
		picWidth=iv_pic.getWidth();
		if(arg1!=null){
			// Type 1 cards show no picture.
			if(typeId!=1){
			   setCardPic(arg1.picID);	
			}
			// When completed, the completion string follows the trimmed name after "\r\t".
			if(isCompleted){
			    tv_card_name.setText(StringUtil.trim(arg1.name)+"\r\t"+getString(R.string.card_isComplete));
			}else{
				tv_card_name.setText(StringUtil.trim(arg1.name));
			}
		    // providerName fills both the first and second value rows.
		    tv_tab1_2.setText(StringUtil.trim(arg1.providerName));
		    tv_tab2_2.setText(StringUtil.trim(arg1.providerName));
		    tv_tab3_2.setText(StringUtil.trim(arg1.dspPrice));	
		    tv_tab4_2.setText(StringUtil.trim(arg1.periodDesc));
		    tv_tab5_2.setText(StringUtil.trim(arg1.dspAnnualMgrFee));
		    tv_tab7_2.setText(StringUtil.trim(arg1.profit));
		    tv_tab8_2.setText(StringUtil.trim(arg1.consumeRule));
		    tv_tab9_2.setText(StringUtil.trim(arg1.desc));
		    // Stored so the consult button dials the same number shown in row six.
		    phoneNumber=StringUtil.trim(arg1.phoneNumber);
		    tv_tab6_2.setText(phoneNumber);
		}
	}

	@Override
	public void onLoaderReset(Loader<SndhandCardDetail> arg0) {	
	}
	
	/**
	 * 加载卡图片
	 */
	private void setCardPic(int picID){
		// A picID of 0 or less skips loading and leaves iv_pic unchanged. Otherwise a positive
		// width makes the view picWidth by picWidth, and the picture is requested at the display
		// width with no placeholder (0).
		if(picID>0){
			if(picWidth>0){
			    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(picWidth, picWidth);
			    iv_pic.setLayoutParams(params);	
			}
		    String imgUrl=UriUtil.getUriPicture(picID, getWindowManager().getDefaultDisplay().getWidth());
		    UniversalImageLoaderUtil.loadImage(imageLoader, iv_pic, imgUrl,0);
		}
	}
}
