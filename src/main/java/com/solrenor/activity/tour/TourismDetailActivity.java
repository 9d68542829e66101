/*
 * Golf tourism route detail page that shows a resource loaded by rID and rType from the intent.
 * onResume makes login a requirement: a logged-out user is sent to the login page once and, if
 * still logged out on the next resume, the page closes; a logged-in user starts the loader. The
 * handler shows the progress bar when a loader is created and hides it when loading finishes. When
 * the loader delivers data, the page fills the title, price, description, picture grid and icon,
 * and enables the share and call buttons, which read that data. The share dialog calls back into
 * onClick(Object), which sends the prepared title and content by mail or to WeChat.
 */
package com.solrenor.activity.tour;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.activity.course.CoursePicsActivity;
import com.solrenor.activity.manage.LoginBeforeActivity;
import com.solrenor.adapter.GridAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.WeChatShareDialog;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.loader.OrderYardDetailLoader;
import com.solrenor.structure.ResourceDetail;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.utils.WechatUtil;

/**
 * 高球旅游-route
 */
public class TourismDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<ResourceDetail>, View.OnClickListener, CommonClickListener {

	// 返回Button
	private Button btReturn;
	private Button btCallPhone;
	private Button btn_wechat_share;

	/**
	 * True until the first logged-out resume opens the login page; a later logged-out resume then
	 * closes this page instead.
	 */
	private boolean isShowLoginPage = true;

	private int rID;
	private int rType;

	// 基本信息
	private TextView tvDetail;
	private TextView tvTitle;
	private TextView tvPrice;

	private ImageView ivIcon;

	// 产品图片
	private GridView gvPicArray;
	/**
	 * Picture id for the header icon, taken from the intent and separate from the gallery ids in
	 * picArray.
	 */
	private int picID;

	// 1: 显示加载框, 2: 关闭加载框
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mMyProgressBar.show("");
				break;

			case 2:
				mMyProgressBar.dismiss();
				break;
			}
		};
	};

	// 高球旅游数据
	private ResourceDetail data;
	// 图片id
	private int[] picArray;

	private TextView tvTitleName;

	private String name;

	AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();

	@Override
	protected void initIntentData(Bundle bundle) {
		// getInt returns 0 for a missing key, which onCreateLoader treats as having nothing to
		// load.
		rID = bundle.getInt("rID");
		rType = bundle.getInt("rType");
		picID = bundle.getInt("picID");// 打开图片时要用
		name = bundle.getString("name");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tourism_detail);

		menuType = 2;
		
		initMenu();
		
		setLayout();

		setListener();
	}

	@Override
	protected void onResume() {
		if (!mApplication.isLogin) {
			if (isShowLoginPage) {
				goToOthers(LoginBeforeActivity.class);
				isShowLoginPage = false;
			} else {
				finish();
			}
		} else {
			// 调用初始化加载器的方法
			getSupportLoaderManager().initLoader(0, null, this);
		}
		super.onResume();
	}

	/**
	 * 设置页面布局
	 */
	private void setLayout() {

		// 分享
		btn_wechat_share = (Button) findViewById(R.id.btn_wechat_share);
		btn_wechat_share.setText("分享");

		// 联系我们按钮
		btCallPhone = (Button) findViewById(R.id.btn_phone);
		// 返回按钮
		btReturn = (Button) findViewById(R.id.btn_back);

		tvDetail = (TextView) findViewById(R.id.tv_detail);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPrice = (TextView) findViewById(R.id.tv_price);

		ivIcon = (ImageView) findViewById(R.id.icon);

		tvTitleName = (TextView) findViewById(R.id.tv_tourism_name);

		// 设置图片部分
		gvPicArray = (GridView) findViewById(R.id.gv_pic_array);
	}

	/**
	 * 设置所有点击事件监听器
	 */
	private void setListener() {
		btCallPhone.setOnClickListener(this);
		btReturn.setOnClickListener(this);
		btn_wechat_share.setOnClickListener(this);

		// Both stay disabled until onLoadFinished gets non-null data, because their click handlers
		// read fields of data.
		btCallPhone.setEnabled(false);
		btn_wechat_share.setEnabled(false);
	}

	/*
	 * Item点击监听
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			// The viewer gets the full id list plus the tapped index, so it can open at the chosen
			// picture.
			bundle.putIntArray("picS", picArray);
			bundle.putString("titleName", getString(R.string.tourism_picture));
			goToOthers(CoursePicsActivity.class, bundle);
		}
	};

	private void setIcon(int picID) {
		// An id of 0 or less leaves the icon unchanged.
		if (picID > 0) {
			String imageUrl = UriUtil.getUriPicture(picID, 150);
			Drawable drawable = mAsyncImageUtil.loadDrawable(imageUrl, new AsyncImageUtil.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (imageDrawable != null) {
						ivIcon.setImageDrawable(imageDrawable);
					}
				}
			});
			// A drawable returned directly is applied at once; the callback above also applies any
			// non-null drawable it reports.
			if (drawable != null) {
				ivIcon.setImageDrawable(drawable);
			}
		}
	}

	// 载入数据
	private OrderYardDetailLoader mLoader;

	@Override
	public Loader<ResourceDetail> onCreateLoader(int id, Bundle args) {
		// Without both ids no loader is created and the progress bar is never shown.
		if (rID == 0 || rType == 0) {
			return null;
		}
		handler.sendEmptyMessage(1);
		String url = UriUtil.getOrderYardDetail(1, rID, rType, "");
		mLoader = new OrderYardDetailLoader(this, url, baseParams);
		return mLoader;
	}

	@Override
	public void onLoadFinished(Loader<ResourceDetail> loader, ResourceDetail data) {
		// The progress bar is dismissed whether or not data arrived.
		handler.sendEmptyMessage(2);
		this.data = data;
		if (data != null) {
			btCallPhone.setEnabled(true);
			btn_wechat_share.setEnabled(true);
			if (name != null) {
				tvTitleName.setText(name);
			}
			tvTitle.setText(data.title);
			tvPrice.setText(data.dspPrice);
			tvDetail.setText(data.shortDesc);

			// 显示图片
			int picArrayLength = data.picList.length;
			// 存在图片的话
			if (picArrayLength > 0) {
				picArray = new int[picArrayLength];
				for (int i = 0; i < picArrayLength; i++) {
					picArray[i] = data.picList[i].picID;
				}

				gvPicArray.setNumColumns(3);
				gvPicArray.setGravity(Gravity.CENTER);

				GridAdapter gad = new GridAdapter(this, picArray);
				gvPicArray.setAdapter(gad);
				gvPicArray.setOnItemClickListener(listener);
			} else {
				// With no pictures the grid is hidden.
				gvPicArray.setVisibility(View.GONE);
			}

			// 设置Icon
			setIcon(picID);
		}
	}

	@Override
	public void onLoaderReset(Loader<ResourceDetail> arg0) {
	}

	/**
	 * title and content are filled when the share button is pressed, then read by the mail and
	 * WeChat actions in onClick(Object).
	 */
	private String title;

	private String content;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_wechat_share: {
			// The dialog opens only when both the title and the short description are non-empty.
			if (StringUtil.isNotNull(data.title) && StringUtil.isNotNull(data.shortDesc)) {
				title = "好友推荐高球旅游";
				content = StringUtil.shareTitle(data.title, "高球旅游") + "\n\n" + data.shortDesc;

				String dialogTitle = "将高球旅游分享给好友吧";

				WeChatShareDialog dialog = new WeChatShareDialog(TourismDetailActivity.this, dialogTitle, this);
				dialog.show();
			}
		}
			break;
		case R.id.btn_phone: {
			String phoneNumber = data.phoneNumber;
			if (StringUtil.isNotNull(phoneNumber)) {
				goToCalling(phoneNumber, data.rType, data.rID, 35, 0);
			}
		}
			break;
		}
	}

	@Override
	public void onClick(Object object) {
		if (object != null) {
			int flag = (Integer) object;
			switch (flag) {
			case 1:
				StringUtil.sendMail(this, title, content, null);
				break;
			case 2:
				isFriendCircle = false;
				goToWechat();
				break;
			case 3:
				isFriendCircle = true;
				goToWechat();
				break;
			}
		}
	}

	/**
	 * Set just before each goToWechat call to choose the friend circle or a chat.
	 */
	private boolean isFriendCircle;

	private void goToWechat() {
		WechatUtil.getInstance().shareTextData(this, title, content, isFriendCircle);
	}

}
