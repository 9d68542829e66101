/*
 * Shows the detail page of a driving range whose id comes from the launch bundle. onCreate binds
 * the views, wires the listeners and starts loader 0. onLoadFinished fills the header fields and
 * copies the id, name and coordinates into inherited fields. It also stores the card list,
 * attaches MyAdapter and loads the icon. The sign-in, error-report, call and navigation handlers
 * read the loaded detail, so until the load finishes they do nothing or show a toast.
 */
package com.solrenor.activity.drvrange;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.loader.DrverangeDetailLoader;
import com.solrenor.structure.DriverangeCard;
import com.solrenor.structure.DriverangeDetail;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.MyListView;

import java.util.List;

public class DrvrangeDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<DriverangeDetail>{

	private TextView name;
	private ImageView icon;
	private TextView drvrangeLong;
	private TextView width;
	private TextView hasPuttingGreen;
	private TextView hasSandPit;
	private TextView hasLight;
	private TextView hasBathRoom;
	private Button btResult;
	private Button ibCallPhone;
	private Button ibcallphone2;
	private Button ibLocation;
	/**
	 * Holds the same loaded object as `detail`: the click handlers read this field, while
	 * MyAdapter reads `detail`.
	 */
	private DriverangeDetail driverangeDetail;
	
	private int drvRangeID;//球場id
	/**
	 * When non-zero, this id from the launching screen takes precedence over the icon id in the
	 * loaded data.
	 */
	private int iconID;//球場圖片ID
	/**
	 * Stays null until a load delivers data, and while it is null the call button shows a toast
	 * instead.
	 */
	private String phoneNumber;//球場電話
	private DriverangeDetail detail;
	private MyListView listview;
	private MyAdapter adapter;
	private List<DriverangeCard> list;
	
	@Override
	protected void initIntentData(Bundle bundle) {
		drvRangeID = bundle.getInt("drvRangeID");
		iconID = bundle.getInt("iconID");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drvrange_course_detail);
		menuType = 4;
		initMenu();
		setLayout();
		setListener();
		// The adapter is created here but attached only in onLoadFinished, because getCount reads
		// `list`, which is null before the load.
		adapter = new MyAdapter();
		getSupportLoaderManager().initLoader(0, null, this);
	}

	private void setListener() {
		btResult.setOnClickListener(this);
		ibcallphone2.setOnClickListener(this);
		ibLocation.setOnClickListener(this);
		menu_sign_in.setOnClickListener(this);
		menu_error.setOnClickListener(this);
	}

	private void setLayout() {
		name = (TextView) findViewById(R.id.name);
		icon = (ImageView) findViewById(R.id.icon);
		drvrangeLong = (TextView) findViewById(R.id.drvrange_long);
		width = (TextView) findViewById(R.id.drvrange_width);
		hasPuttingGreen = (TextView) findViewById(R.id.drvrange_HasPuttingGreen);
		hasSandPit = (TextView) findViewById(R.id.drvrange_hasSandPit);
		hasLight = (TextView) findViewById(R.id.drvrange_HasLight);
		hasBathRoom = (TextView) findViewById(R.id.drvrange_hasBathRoom);
		btResult = (Button) findViewById(R.id.ib_result);
		ibCallPhone = (Button) findViewById(R.id.ib_callphone);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_detail);
		ibcallphone2 = (Button) findViewById(R.id.ib_callphone_2);
		ibLocation = (Button) findViewById(R.id.ib_location);
		ll.setVisibility(View.VISIBLE);
		// The detail block is shown and the first call button hidden, so calls go through
		// ib_callphone_2, the only call button given a listener.
		ibCallPhone.setVisibility(View.GONE);
		listview = (MyListView) findViewById(R.id.mylistview);
	}
	
	/**
	 * Loads the 150px icon into the icon view, using the cached image if present.
	 */
	private void setIcon(int icon150PicID) {
		// A new loader utility is used on each call. A cached drawable is applied at once below,
		// while the callback applies a later download only when it is non-null, so a failed
		// download leaves the current image in place.
		AsyncImageUtil mAsyncImageUtil = new AsyncImageUtil();
		String imageUrl = UriUtil.getUriPicture(icon150PicID, 150);
		Drawable cachedImage = mAsyncImageUtil.loadDrawable(imageUrl,
				new AsyncImageUtil.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							icon.setImageDrawable(imageDrawable);
						}
					}
				});
		if (cachedImage != null) {
			icon.setImageDrawable(cachedImage);
		} 
	}

	@Override
	public Loader<DriverangeDetail> onCreateLoader(int id, Bundle args) {
		String url = UriUtil.getUriDrvrangeDetail(1, drvRangeID);
		return new DrverangeDetailLoader(this, url, baseParams);
	}

	@Override
	public void onLoadFinished(Loader<DriverangeDetail> loader, DriverangeDetail data) {
		if(null != data) {
			detail = data;
			// Fills fields inherited from BaseActivity, with target type 2, the same literal
			// passed to signIn, correctError and locationAndNavigation below.
			this.id = data.drvRangeID;
			super.name = data.name;
			sLat = data.sLat;
			sLgt = data.sLgt;
			targetType = 2;
			driverangeDetail = data;
			
			this.name.setText(data.name);
			// A null length or width shows the label alone instead of the label followed by the
			// text "null".
			if(data.lenght == null){
				drvrangeLong.setText(getString(R.string.drvrange_long));
			}else{
				drvrangeLong.setText(getString(R.string.drvrange_long) + data.lenght);
			}
			if(data.width == null){
				width.setText(getString(R.string.drvrange_width));
			}else{
				width.setText(getString(R.string.drvrange_width) + data.width);
			}
			
			this.hasPuttingGreen.setText(getString(R.string.drvrange_HasPuttingGreen) + data.hasPuttingGreen);
			hasSandPit.setText(getString(R.string.drvrange_HasSandPit) + data.hasSandPit);
			hasLight.setText(getString(R.string.drvrange_HasLight) + data.hasLight );
			hasBathRoom.setText(getString(R.string.drvrange_hasBathRoom) + data.hasBathRoom);
			// `list` must be set before setAdapter because the list view asks the adapter for
			// getCount. Reattaching on every load rebuilds all the rows.
			list = data.cardList;
			listview.setAdapter(adapter);
			listview.setDivider(null);
			// Bundle.getInt yields 0 when iconID was not passed, so 0 means the icon id from the
			// loaded data is used.
			if (iconID != 0) {
				setIcon(iconID);
			} else {
				setIcon(data.icon150PicID);
			}
			phoneNumber = data.phoneNumber;
		}
	}

	@Override
	public void onLoaderReset(Loader<DriverangeDetail> loader) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;
		case R.id.menu_sign_in:
			// A user who is not logged in is sent to login with this class name and -1, and the
			// method returns without signing in.
			if (!mApplication.isLogin) {
				login(getClass().getName(), -1);
				return;
			}
			if (driverangeDetail != null) {
				signIn(driverangeDetail.drvRangeID, driverangeDetail.name, driverangeDetail.sLat, driverangeDetail.sLgt, 2);
			}
			break;
		case R.id.menu_error:
			if (driverangeDetail != null) {
				correctError(driverangeDetail.drvRangeID, driverangeDetail.name, driverangeDetail.sLat, driverangeDetail.sLgt, 2);
			}
			break;
		
		case R.id.ib_callphone_2://拨打电话
			if (phoneNumber != null) {
				// phoneNumber is set in the same branch as driverangeDetail, so a non-null number
				// implies the detail is loaded.
				goToCalling(phoneNumber, 0, 0, 10, driverangeDetail.drvRangeID);
			}else {
				Toast.makeText(getApplicationContext(), R.string.phoneNumber_isEmpty, Toast.LENGTH_LONG).show();
			}
			break;
			
		case R.id.ib_location :
			if (driverangeDetail != null) {
				locationAndNavigation(driverangeDetail.sLat, driverangeDetail.sLgt, 
						driverangeDetail.name, 2, driverangeDetail.drvRangeID);
			}
			break;
	
		default:
			break;
		}
		
	}
	
	/**
	 * Rows 0 to 2 are fixed text rows, row 3 is the card title when cards exist, and rows from 4
	 * onward are one per card, so getCount adds 4. With 2 cards there are 6 rows: description,
	 * phone, address, title, card 0 and card 1.
	 */
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size()+4;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = null;
			
			if (position <= 2) {
				rowView = View.inflate(DrvrangeDetailActivity.this, R.layout.drvrange_detail_textview, null);
				TextView tv_content = (TextView) rowView.findViewById(R.id.tv_content);
				if (position == 0) {
					tv_content.setText(detail.shortDesc);
				}else if (position == 1) {
					tv_content.setText(getString(R.string.card_detail_providerPhone) + detail.phoneNumber);
				}else {
					tv_content.setText(getString(R.string.workshop_detail_address) + detail.address1);
				}
			}else if (position == 3 && list.size()>0) {
				rowView = View.inflate(DrvrangeDetailActivity.this, R.layout.course_detail_title, null);
				TextView tv_name = (TextView) rowView.findViewById(R.id.name);
				tv_name.setText(getString(R.string.course_card_info));
			}else {
				rowView = View.inflate(DrvrangeDetailActivity.this, R.layout.drvrange_detail_card_list_item, null);
				// This range check is what leaves the row 3 fallback as a blank card item when
				// there are no cards, since 3 - 4 = -1 matches no card.
				if (position-4 >= 0 && position-4 <= list.size()-1) {
					TextView tv_card_name = (TextView) rowView.findViewById(R.id.tv_card_name);
					tv_card_name.setText(list.get(position-4).name);
					TextView tv_price = (TextView) rowView.findViewById(R.id.tv_price);
					tv_price.setText(getString(R.string.shcard_price) + list.get(position-4).price);
					TextView tv_course_count = (TextView) rowView.findViewById(R.id.tv_course_count);
					tv_course_count.setText(getString(R.string.course_count)+list.get(position-4).ballNumber);
					TextView tv_direction = (TextView) rowView.findViewById(R.id.tv_direction);
					tv_direction.setText(list.get(position-4).usageMemo);
				}
			}
			
			return rowView;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// All rows are reported as disabled, so none of them responds to taps.
			return false;
		}
		
	}
	
}
