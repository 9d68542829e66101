/*
 * Shows the details of one driving range, fetched by an id taken from the intent bundle. onCreate
 * binds the views and hides the content, sets up the shared image loader, then starts loader 0.
 * onCreateLoader shows a progress bar and builds the request URL from drvRangeID. onLoadFinished
 * dismisses the progress bar and, when a result arrives, stores it in detail and calls refreshUI,
 * which reveals the content, fills the labelled fields, inflates one row per card and loads up to
 * four pictures. The phone menu and the dialog callback both read detail: the menu opens a
 * confirmation dialog only when a phone number is present, and confirming dials that number.
 */
package com.solrenor.activity.booking;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.NewCommonDialog;
import com.solrenor.listener.CommonDialogClickListener;
import com.solrenor.loader.DrverangeDetailLoader;
import com.solrenor.structure.DriverangeCard;
import com.solrenor.structure.DriverangeDetail;
import com.solrenor.utils.ActionUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UniversalImageLoaderUtil;
import com.solrenor.utils.UriUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 练习场详细
 */
public class NewDrivingRangeDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<DriverangeDetail>, CommonDialogClickListener{

	/**
	 * Range id from the intent bundle (Bundle.getInt gives 0 when the key is absent); it is used
	 * only to build the request URL.
	 */
	private int drvRangeID;
	
	/**
	 * Process-wide singleton; init() configures it only if no earlier screen has.
	 */
	private ImageLoader imageLoader;
	
	/**
	 * Holds the last non-null load result and stays null until the first load succeeds; the phone
	 * menu checks it before opening the dialog.
	 */
	private DriverangeDetail detail;
	
	private TextView tv_tab1_1,tv_tab1_2,tv_tab2_1,tv_tab2_2,tv_tab3_1,tv_tab3_2,tv_phoneNumber,tv_adress,tv_driving_range_name,tv_driving_range_detail,tv_card_title;
	
	private LinearLayout ll_content,ll_card,ll_cards,ll_pics;
	
	/**
	 * imageView is a working reference that the picture loop in refreshUI points at each slot in
	 * turn.
	 */
	private ImageView iv_icon,iv_pic1,iv_pic2,iv_pic3,iv_pic4,imageView;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		drvRangeID=bundle.getInt("drvRangeID");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_driving_range_detail);
		// Must follow setContentView so findViewById can resolve the views; it also hides
		// ll_content and ll_pics until data arrives.
		setLayout();
		init();
		
		// Loader id 0 with no arguments; the loader manager calls onCreateLoader to build the
		// loader and delivers its result to onLoadFinished.
		getSupportLoaderManager().initLoader(0, null, this);
	}
	
	private void init(){
		imageLoader=ImageLoader.getInstance();
		// The isInited check configures the singleton only on first use, so later screens reuse
		// its existing configuration.
		if(imageLoader!=null&&!imageLoader.isInited()){
			ImageLoaderConfiguration config=UniversalImageLoaderUtil.getImageLoaderConfiguration(this, false, 0);
			imageLoader.init(config);
		}
	}
	
	private void setLayout(){
		iv_icon=(ImageView) findViewById(R.id.iv_icon);
		
		tv_tab1_1=(TextView) findViewById(R.id.tv_tab1_1);
		tv_tab1_2=(TextView) findViewById(R.id.tv_tab1_2);
		
		tv_tab2_1=(TextView) findViewById(R.id.tv_tab2_1);
		tv_tab2_2=(TextView) findViewById(R.id.tv_tab2_2);
		
		tv_tab3_1=(TextView) findViewById(R.id.tv_tab3_1);
		tv_tab3_2=(TextView) findViewById(R.id.tv_tab3_2);
		
		tv_driving_range_detail=(TextView) findViewById(R.id.tv_driving_range_detail);
		tv_phoneNumber=(TextView) findViewById(R.id.tv_phoneNumber);
		tv_adress=(TextView) findViewById(R.id.tv_adress);
		
		ll_card=(LinearLayout) findViewById(R.id.ll_card);
		tv_card_title=(TextView) findViewById(R.id.tv_card_title);
		ll_cards=(LinearLayout) findViewById(R.id.ll_cards);
		
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		
		((TextView) findViewById(R.id.tv_title)).setText("练习场详情");
		
		ll_content=(LinearLayout) findViewById(R.id.ll_content);
		// Kept hidden until refreshUI runs, so placeholder fields are not shown while loading.
		ll_content.setVisibility(View.GONE);
		
		tv_driving_range_name=(TextView) findViewById(R.id.tv_driving_range_name);
		
		((LinearLayout) findViewById(R.id.ll_menu)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_menu)).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.iv_menu)).setBackgroundResource(R.drawable.phone_white_icon);
		
		ll_pics=(LinearLayout) findViewById(R.id.ll_pics);
		iv_pic1=(ImageView) findViewById(R.id.iv_pic1);
		iv_pic2=(ImageView) findViewById(R.id.iv_pic2);
		iv_pic3=(ImageView) findViewById(R.id.iv_pic3);
		iv_pic4=(ImageView) findViewById(R.id.iv_pic4);
		ll_pics.setVisibility(View.GONE);
	}
	
	@Override
	public Loader<DriverangeDetail> onCreateLoader(int arg0, Bundle arg1) {
		// Shown here and dismissed in onLoadFinished, whether or not the result is null.
		mMyProgressBar.show("");
		String url=UriUtil.getUriDrvrangeDetail(1,drvRangeID);
		return new DrverangeDetailLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<DriverangeDetail> arg0, DriverangeDetail arg1) {
		mMyProgressBar.dismiss();
		// A null result leaves detail unchanged and the content hidden.
		if(arg1!=null){
			detail=arg1;
			refreshUI();
		}
	}

	@Override
	public void onLoaderReset(Loader<DriverangeDetail> arg0) {	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_menu: //打电话
			if(detail!=null&&StringUtil.isNotNull(detail.phoneNumber)){
				NewCommonDialog dialog=new NewCommonDialog(this, "温馨提示", "确认要呼叫"+detail.phoneNumber+"吗?", this);
				dialog.show();
			}
			break;
		case R.id.ll_back:
			this.finish();
		}	
	}
	
	private void refreshUI(){
		ll_content.setVisibility(View.VISIBLE);
		if(StringUtil.isNotNull(detail.name)){
			tv_driving_range_name.setText(detail.name);	
		}else{
			tv_driving_range_name.setVisibility(View.GONE);
		}
		
		// Bare labels are written first so a missing value still shows its label; for example, an
		// empty width leaves just "宽:".
		tv_tab1_1.setText("长:");
		tv_tab1_2.setText("宽:");
		tv_tab2_1.setText("练习果岭:");
		tv_tab2_2.setText("练习沙坑:");
		tv_tab3_1.setText("灯光:");
		tv_tab3_2.setText("洗浴:");
		
		if(StringUtil.isNotNull(detail.lenght)){
			tv_tab1_1.setText("长:"+detail.lenght);
		}
		if(StringUtil.isNotNull(detail.width)){
			tv_tab1_2.setText("宽:"+detail.width);
		}
		if(StringUtil.isNotNull(detail.hasPuttingGreen)){
			tv_tab2_1.setText("练习果岭:"+detail.hasPuttingGreen);
		}
		if(StringUtil.isNotNull(detail.hasSandPit)){
			tv_tab2_2.setText("练习沙坑:"+detail.hasSandPit);
		}
		if(StringUtil.isNotNull(detail.hasLight)){
			tv_tab3_1.setText("灯光:"+detail.hasLight);
		}
		if(StringUtil.isNotNull(detail.hasBathRoom)){
			tv_tab3_2.setText("洗浴:"+detail.hasBathRoom);
		}
		
		// Builds the icon URL with size 160; new_nologo is shown if nothing loads.
		String imageUrl=UriUtil.getUriPicture(detail.icon150PicID, 160);
		UniversalImageLoaderUtil.loadImage(imageLoader, iv_icon, imageUrl, R.drawable.new_nologo);
		
		if(StringUtil.isNotNull(detail.shortDesc)){
			tv_driving_range_detail.setText(detail.shortDesc);	
		}
		tv_phoneNumber.setText("电话:");
		tv_adress.setText("地址:");
		if(StringUtil.isNotNull(detail.phoneNumber)){
			tv_phoneNumber.setText("电话:"+detail.phoneNumber);
		}
		if(StringUtil.isNotNull(detail.address1)){
			tv_adress.setText("地址:"+detail.address1);
		}
		
		// The card section appears only for a non-empty list. Each card inflates its own row,
		// which is appended to ll_cards; empty fields keep the layout's default text.
		if(detail.cardList!=null&&detail.cardList.size()>0){
		ll_card.setVisibility(View.VISIBLE);
		tv_card_title.setText("记球卡信息");
		
		
		for (DriverangeCard card : detail.cardList) {
			View cardItemView=LayoutInflater.from(this).inflate(R.layout.new_driving_range_card_item, null);
			TextView tv_card_name,tv_price,tv_course_count,tv_direction;
			
			tv_card_name=(TextView) cardItemView.findViewById(R.id.tv_card_name);
			
			tv_price=(TextView) cardItemView.findViewById(R.id.tv_price);
			tv_course_count=(TextView) cardItemView.findViewById(R.id.tv_course_count);
			tv_direction=(TextView) cardItemView.findViewById(R.id.tv_direction);
			
			if(StringUtil.isNotNull(card.name)){
				tv_card_name.setText(card.name);
			}
			if(StringUtil.isNotNull(card.price)){
				tv_price.setText(card.price);
			}
			if(StringUtil.isNotNull(card.ballNumber)){
				tv_course_count.setText(card.ballNumber);
			}
			if(StringUtil.isNotNull(card.usageMemo)){
				tv_direction.setText(card.usageMemo);
			}
			ll_cards.addView(cardItemView);
		}
		}
		
		// Returning early leaves ll_pics hidden when there are no pictures.
		if(detail.picList==null||detail.picList.size()<=0){
			return;
		}
		ll_pics.setVisibility(View.VISIBLE);
		// Pictures fill the slots in list order: index 0–3 go to iv_pic1–iv_pic4, and from index 4
		// on imageView is null and the picture is skipped, so six pictures load four.
		int index=0;
		for (DriverangeDetail.DriverangePic pic : detail.picList) {
			switch (index) {
			case 0:
				imageView=iv_pic1;
				break;
			case 1:
				imageView=iv_pic2;
				break;
			case 2:
				imageView=iv_pic3;
				break;
			case 3:
				imageView=iv_pic4;
				break;
			default:
				// only four picture slots
				imageView=null;
				break;
			}
			if (imageView!=null) {
			   String picUrl=UriUtil.getUriPicture(pic.picID, 160);
			   UniversalImageLoaderUtil.loadImage(imageLoader, imageView, picUrl, R.drawable.new_nologo);
			}
			index++;
		}
	}
	
	@Override
	public void onClick(boolean isTrue) {
		if(isTrue){
			// Reached only from the dialog opened by the menu, which required detail and a
			// non-empty phone number.
			ActionUtil.callPhone(this, detail.phoneNumber);//拨打电话
		}
	}
	
	
}
