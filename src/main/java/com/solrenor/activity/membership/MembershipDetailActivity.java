/*
 * Detail page for one membership card. The cardId and typeId extras choose which URL the
 * CardDetailLoader fetches. The loaded SndhandCardDetail fills the text rows and stores the phone
 * number that the call button dials. For every type other than 1, it also loads the card picture.
 * typeId 1, the buy request, also reads two flags that hide rows and mark the title. Calling needs
 * a login; without one, login is started and no call is made.
 */
package com.solrenor.activity.membership;

import android.graphics.drawable.Drawable;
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
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

/**
 * 卡详情
 */
public class MembershipDetailActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<SndhandCardDetail> {
	private ImageView iv_card;
	private Button btn_back;
	private Button btn_phone;
	private TextView title;
	private TextView club_name;
	private TextView name;// 拥有者名称
	private TextView phone;
	private TextView price;
	private TextView periodDesc;
	private TextView profit;
	private TextView consumeRule;
	private TextView dspAnnualMgrFee;
	private LinearLayout ll_providerClub;
	private LinearLayout ll_periodDesc;
	private LinearLayout ll_dspAnnualMgrFee;
	private LinearLayout ll_profit;
	private LinearLayout ll_consumeRule;

	private TextView desc;
	private int cardId;// 卡ID
	private int typeId;// 标题ID
	private boolean isCompleted;// 判断是否为完整卡
	private boolean isSellOrBuy;// 判断是否为出售求购卡
	private String phoneNumber;// 拨打电话号码
	private int picWidth;// 卡照片宽度

	@Override
	protected void initIntentData(Bundle bundle) {
		cardId = bundle.getInt("cardId");
		typeId = bundle.getInt("typeId");
		// For any other type, both flags keep their default of false. The "isSellNotBuy" extra is
		// stored in isSellOrBuy.
		if (typeId == 1) {// 判断是否为求购卡
			isSellOrBuy = bundle.getBoolean("isSellNotBuy");
			isCompleted = bundle.getBoolean("isCompleted");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_detail);
		menuType=2;
		initMenu();
		initViews();
		btn_back.setOnClickListener(this);
		btn_phone.setOnClickListener(this);
		getSupportLoaderManager().initLoader(0, null, this);
		
	}

	private void initViews() {
		iv_card = (ImageView) findViewById(R.id.iv_card);
		btn_back = (Button) findViewById(R.id.ib_result);
		btn_phone = (Button) findViewById(R.id.ib_callphone);
		title = (TextView) findViewById(R.id.card_detail_title);
		club_name = (TextView) findViewById(R.id.card_detail_providerClub);
		name = (TextView) findViewById(R.id.card_detail_providername);
		phone = (TextView) findViewById(R.id.card_detail_providerphone);
		price = (TextView) findViewById(R.id.card_detail_price);
		periodDesc = (TextView) findViewById(R.id.card_detail_periodDesc);
		profit = (TextView) findViewById(R.id.card_detail_profit);
		consumeRule = (TextView) findViewById(R.id.card_detail_consumeRule);
		dspAnnualMgrFee = (TextView) findViewById(R.id.card_detail_dspAnnualMgrFee);
		desc = (TextView) findViewById(R.id.card_detail_desc);
		ll_providerClub = (LinearLayout) findViewById(R.id.ll_providerClub);
		ll_periodDesc = (LinearLayout) findViewById(R.id.ll_periodDesc);
		ll_dspAnnualMgrFee = (LinearLayout) findViewById(R.id.ll_dspAnnualMgrFee);
		ll_profit = (LinearLayout) findViewById(R.id.ll_profit);
		ll_consumeRule = (LinearLayout) findViewById(R.id.ll_consumeRule);
		// For typeId 1, the club, profit and consume-rule rows are always hidden. When isSellOrBuy
		// is false, the period and annual-fee rows are hidden as well.
		if (typeId== 1) {
			if (isSellOrBuy) {
				ll_providerClub.setVisibility(View.GONE);
				ll_profit.setVisibility(View.GONE);
				ll_consumeRule.setVisibility(View.GONE);
			} else {
				ll_providerClub.setVisibility(View.GONE);
				ll_profit.setVisibility(View.GONE);
				ll_consumeRule.setVisibility(View.GONE);
				ll_periodDesc.setVisibility(View.GONE);
				ll_dspAnnualMgrFee.setVisibility(View.GONE);
			}
		} 

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.ib_callphone:
			if (!mApplication.isLogin) {
				// Request code -1 is passed to login, and the method returns without dialing.
				login(getClass().getName(), -1);
				return;
			}
			// phoneNumber stays null until a load result arrives. Types 0 and 2 pass 40 and the
			// card ID to goToCalling, type 1 passes zeros, and any other type dials nothing.
			switch (typeId) {
			case 0://新会员卡
				goToCalling(phoneNumber, 0,
						0,
						40,
						cardId);
				break;
			case 1://求购
				goToCalling(phoneNumber, 0, 0, 0, 0);
				break;
			case 2://出售卡
				goToCalling(phoneNumber, 0,
						0,
						40,
						cardId);
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Loader<SndhandCardDetail> onCreateLoader(int arg0, Bundle arg1) {
		// A typeId outside 0 to 2 leaves url null when it is handed to the loader.
		String url=null;
		switch (typeId) {
		case 0://新会员卡
			url=UriUtil.getNewOrSpecialCardDetail(1, cardId);
			break;
		case 1://求购
			url=UriUtil.getUsedCardDetail(1, cardId);
			break;
		case 2://出售卡
			url=UriUtil.getUriMemberCard(1, cardId);
			break;
		}
		return new CardDetailLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<SndhandCardDetail> arg0,
			SndhandCardDetail arg1) {
		// The width is read when the data arrives. If it is 0, setCardPic leaves the image view's
		// size alone.
		picWidth = iv_card.getWidth();
		if (arg1 != null) {
			// Buy requests have no card picture.
			if (typeId != 1) {
				setCardPic(arg1.picID);
			}
			// isCompleted can only be true for typeId 1, so other types get the plain title.
			if (isCompleted) {
				title.setText(StringUtil.trim(arg1.name) + "\r"+"\t"+getString(R.string.card_isComplete));
			} else {
				title.setText(StringUtil.trim(arg1.name));
			}
			// Both the club row and the owner row show providerName.
			club_name.setText(StringUtil.trim(arg1.providerName));
			name.setText(StringUtil.trim(arg1.providerName));
			price.setText(StringUtil.trim(arg1.dspPrice));
			periodDesc.setText(StringUtil.trim(arg1.periodDesc));
			dspAnnualMgrFee.setText(StringUtil.trim(arg1.dspAnnualMgrFee));
			profit.setText(StringUtil.trim(arg1.profit));
			consumeRule.setText(StringUtil.trim(arg1.consumeRule));
			desc.setText(StringUtil.trim(arg1.desc));
			// The phone number is kept for the call button and shown trimmed.
			phoneNumber = StringUtil.trim(arg1.phoneNumber);
			phone.setText(phoneNumber);
		}
	}

	@Override
	public void onLoaderReset(Loader<SndhandCardDetail> arg0) {
	}

	// 设置图片
	private void setCardPic(int picID) {
		// A picID of 0 or less loads no image. Otherwise the view is made square at the measured
		// width, and the image URL is sized to the screen width.
		if (picID > 0) {
			if (picWidth > 0) {
				iv_card.setLayoutParams(new LinearLayout.LayoutParams(picWidth, picWidth));
			}
			String imgUrl = UriUtil.getUriPicture(picID, getWindowManager()
					.getDefaultDisplay().getWidth());
			Drawable drawable = util.loadDrawable(imgUrl,
					new AsyncImageUtil.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null) {
								iv_card.setImageDrawable(imageDrawable);
							}
						}
					});
			// A non-null return is shown at once. Otherwise the callback sets the image when it
			// arrives, and ignores a null drawable.
			if (drawable != null) {
				iv_card.setImageDrawable(drawable);
			}
		}
	}

	/**
	 * A field initializer runs at construction, so util exists before onCreate and any later load
	 * result calls setCardPic.
	 */
	AsyncImageUtil util = new AsyncImageUtil();
}
