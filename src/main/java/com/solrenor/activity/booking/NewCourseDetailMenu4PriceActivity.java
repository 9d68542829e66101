/*
 * Shows a golf course's price table with up to two special-day notes below it. onCreate builds a
 * list with a footer and starts loader 0, whose CoursePriceLoader fetches a CoursePrcItemLists in
 * the background from a URL built from courseId. onCreateLoader posts message 1 to the handler to
 * show the progress bar, and onLoadFinished posts message 2 to dismiss it. onLoadFinished then
 * hands priceList to MyAdapter and fills the footer rows. MyAdapter renders each price item as six
 * text cells and leaves zero prices blank.
 */
package com.solrenor.activity.booking;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.CoursePrcItem;
import com.solrenor.structure.CoursePrcItemLists;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class NewCourseDetailMenu4PriceActivity extends BaseActivity
		implements LoaderManager.LoaderCallbacks<CoursePrcItemLists>{
	private ListView lv;
	private LinearLayout ll_desc,ll_tab1,ll_tab2,ll_tab3,ll_tab4,ll_title;
	private TextView tv_tab1_1,tv_tab1_2,tv_tab2_1,tv_tab2_2,tv_tab3_1,tv_tab3_2,tv_tab4_1,tv_tab4_2;
	private MyAdapter adapter;
	/**
	 * Read from the "courseId" extra in initIntentData and passed to the loader; a missing extra
	 * makes getInt yield 0.
	 */
	private int courseId;
	@Override
	protected void initIntentData(Bundle bundle) {
		courseId = bundle.getInt("courseId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_course_menu_price);
		setLayout();
		// Loader id 0 with no args; initLoader reuses a loader that already exists, for example
		// after a configuration change, so onCreateLoader runs only when none exists yet.
		getSupportLoaderManager().initLoader(0, null, this);
	}
	
	private void setLayout() {
		ll_title = (LinearLayout)this.findViewById(R.id.ll_title);
		LinearLayout ll_back = (LinearLayout)this.findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		TextView tv_title = (TextView)this.findViewById(R.id.tv_title);
		tv_title.setText("球会价格");
		lv = (ListView)this.findViewById(R.id.list);
		ll_desc = (LinearLayout)this.findViewById(R.id.ll_desc);
		tv_tab1_1 = (TextView)this.findViewById(R.id.tv_tab1_1);
		tv_tab1_2 = (TextView)this.findViewById(R.id.tv_tab1_2);
		tv_tab2_1 = (TextView)this.findViewById(R.id.tv_tab2_1);
		tv_tab2_2 = (TextView)this.findViewById(R.id.tv_tab2_2);
		tv_tab3_1 = (TextView)this.findViewById(R.id.tv_tab3_1);
		tv_tab3_2 = (TextView)this.findViewById(R.id.tv_tab3_2);
		tv_tab4_1 = (TextView)this.findViewById(R.id.tv_tab4_1);
		tv_tab4_2 = (TextView)this.findViewById(R.id.tv_tab4_2);
		// The footer is inflated without a parent, and the lookups below overwrite the fields just
		// taken from the activity layout, so onLoadFinished writes to the footer's views.
		View view = LayoutInflater.from(this).inflate(R.layout.new_course_price_footer_view, null);
		ll_desc = (LinearLayout)view.findViewById(R.id.ll_desc);
		ll_tab1 = (LinearLayout)view.findViewById(R.id.ll_tab1);
		ll_tab2 = (LinearLayout)view.findViewById(R.id.ll_tab2);
		ll_tab3 = (LinearLayout)view.findViewById(R.id.ll_tab3);
		ll_tab4 = (LinearLayout)view.findViewById(R.id.ll_tab4);
		tv_tab1_1 = (TextView)view.findViewById(R.id.tv_tab1_1);
		tv_tab1_2 = (TextView)view.findViewById(R.id.tv_tab1_2);
		tv_tab2_1 = (TextView)view.findViewById(R.id.tv_tab2_1);
		tv_tab2_2 = (TextView)view.findViewById(R.id.tv_tab2_2);
		tv_tab3_1 = (TextView)view.findViewById(R.id.tv_tab3_1);
		tv_tab3_2 = (TextView)view.findViewById(R.id.tv_tab3_2);
		tv_tab4_1 = (TextView)view.findViewById(R.id.tv_tab4_1);
		tv_tab4_2 = (TextView)view.findViewById(R.id.tv_tab4_2);
        // Added before setAdapter, which older ListView versions require for footer views to show.
        lv.addFooterView(view);
		adapter = new MyAdapter(this);
		lv.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<CoursePrcItemLists> loader) {
	}

	@Override
	public Loader<CoursePrcItemLists> onCreateLoader(int id, Bundle bundle) {
		// Message 1 makes the handler show the progress bar; it is queued on the main looper
		// rather than run inline.
		handler.sendEmptyMessage(1);
		return new CoursePriceLoader(this,baseParams,courseId) ;
	}

	@Override
	public void onLoadFinished(Loader<CoursePrcItemLists> loader, CoursePrcItemLists datas) {
		// Dismisses the progress bar whether or not data arrived; a null result leaves the title
		// row and footer hidden as they were.
		handler.sendEmptyMessage(2);
		if(datas != null){
			ll_title.setVisibility(View.VISIBLE);
			// A null priceList is accepted, because getCount treats it as zero rows.
			adapter.setDatas(datas.priceList);

			// Becomes true when at least one special-day block has both fields, so the footer
			// container stays hidden when neither does.
			boolean isShow = false;
			// Block 1 needs both specialDayNm1 and specialDayOn1; its memo row (tab2) is only
			// reachable inside this branch, so a memo alone never shows.
			if(StringUtil.isNotNull(datas.specialDayNm1) && StringUtil.isNotNull(datas.specialDayOn1)){
				tv_tab1_1.setText(datas.specialDayNm1+": ");
				tv_tab1_2.setText(datas.specialDayOn1);
				ll_tab1.setVisibility(View.VISIBLE);
				if(StringUtil.isNotNull(datas.specialDayMemo1)){
					tv_tab2_1.setText("备   注: ");
					tv_tab2_2.setText(datas.specialDayMemo1);
					ll_tab2.setVisibility(View.VISIBLE);
				}
				isShow = true;
			}
			// Same rule for the second special day, using rows tab3 and tab4.
			if(StringUtil.isNotNull(datas.specialDayNm2) && StringUtil.isNotNull(datas.specialDayOn2)){
				tv_tab3_1.setText(datas.specialDayNm2+": ");
				tv_tab3_2.setText(datas.specialDayOn2);
				ll_tab3.setVisibility(View.VISIBLE);
				if(StringUtil.isNotNull(datas.specialDayMemo2)){
					tv_tab4_1.setText("备   注: ");
					tv_tab4_2.setText(datas.specialDayMemo2);
					ll_tab4.setVisibility(View.VISIBLE);
				}
				isShow = true;
			}
			if(isShow){
				ll_desc.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private class MyAdapter extends BaseAdapter {
		private Context context;
		private List<CoursePrcItem> mItems = new ArrayList<CoursePrcItem>();

		private MyAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Keeps the given list by reference and triggers a redraw; null is allowed and yields an
		 * empty list.
		 */
		private void setDatas(List<CoursePrcItem> list) {
			mItems = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Row views are recycled: a row is inflated and its six cells cached in a ViewHolder
			// tag only when the ListView has no view to reuse.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.new_course_price_item, null);
				holder.cell_0 = (TextView) view.findViewById(R.id.cell_0);
				holder.cell_1 = (TextView) view.findViewById(R.id.cell_1);
				holder.cell_2 = (TextView) view.findViewById(R.id.cell_2);
				holder.cell_3 = (TextView) view.findViewById(R.id.cell_3);
				holder.cell_4 = (TextView) view.findViewById(R.id.cell_4);
				holder.cell_5 = (TextView) view.findViewById(R.id.cell_5);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			CoursePrcItem data = mItems.get(i);
			holder.cell_0.setText(data.prcItmTName + "");
			// Prices are floats cast to int, which truncates fractions, and 0 becomes an empty
			// cell; e.g. 380.5 shows as 380 and 0.0 shows blank.
			if (data.memberPrice == 0f) {
				holder.cell_1.setText("");
			} else {
				holder.cell_1.setText((int)data.memberPrice + "");
			}
			if (data.memberNonamedPrice == 0f) {
				holder.cell_2.setText("");
			} else {
				holder.cell_2.setText((int)data.memberNonamedPrice + "");
			}
			// When a second special-day price exists, both prices are shown joined by a slash,
			// e.g. 500 and 650 give "500/650"; in this branch a zero first price still prints as
			// 0.
			if (data.specialdayPrice2 != 0f) {
				holder.cell_3.setText((int)data.specialdayPrice + "/"
						+ (int)data.specialdayPrice2);
			} else {
				if (data.specialdayPrice == 0f) {
					holder.cell_3.setText("");
				} else {
					holder.cell_3.setText((int)data.specialdayPrice + "");
				}
			}
			if (data.guestPrice == 0f) {
				holder.cell_4.setText("");
			} else {
				holder.cell_4.setText((int)data.guestPrice + "");
			}
			if (data.visitorPrice == 0f) {
				holder.cell_5.setText("");
			} else {
				holder.cell_5.setText((int)data.visitorPrice + "");
			}
			return view;
		}
	}

	private static class ViewHolder {
		public TextView cell_0, cell_1, cell_2, cell_3, cell_4, cell_5;
	}
	
	/**
	 * Loads on a background thread and caches its last result, so a restart redelivers the cached
	 * lists instead of fetching again.
	 */
	public static class CoursePriceLoader extends AsyncTaskLoader<CoursePrcItemLists> {
        private Bundle baseParams;
        private int courseId;
        public CoursePriceLoader(Context context,Bundle bundle,int id) {
            super(context);
            baseParams = bundle;
            courseId = id;
        }

        /**
         * Last result handed to deliverResult; it stays null until the first load finishes, which
         * makes onStartLoading force a fetch.
         */
        CoursePrcItemLists mCoursePrcItemLists;

        public CoursePrcItemLists getCoursePrcItemLists() {
            return mCoursePrcItemLists;
        }

        @Override
        public CoursePrcItemLists loadInBackground() {
        	String url = UriUtil.getUriPriceItems(courseId);
        	// Runs off the main thread; the result, which may be null, goes to deliverResult and
        	// from there to onLoadFinished.
        	return new DataUtil().getCoursePrcItemLists(url,baseParams);
        }

        /**
         * 交付结果
         */
        @Override
        public void deliverResult(CoursePrcItemLists data) {
        	// Cached even while the loader is stopped, so it can be delivered on the next start.
        	mCoursePrcItemLists = data;
            if (isStarted()) {
                super.deliverResult(data);
            }
        }

        /**
         * 启动加载
         */
        @Override
        protected void onStartLoading() {
            if (mCoursePrcItemLists != null) {
                deliverResult(mCoursePrcItemLists);
            }

            // Fetches only when nothing is cached yet or the content was flagged as changed;
            // otherwise the cached copy delivered above is enough.
            if (takeContentChanged() || mCoursePrcItemLists == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            // Attempt to cancel the current asynchronous load.
            cancelLoad();
        }
    }
	/**
	 * Bound to the main thread's looper, so the progress bar is shown and hidden there; codes 1
	 * and 2 are the ones sent from onCreateLoader and onLoadFinished.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                	mMyProgressBar.show("");
                    break;
                case 2:
                	mMyProgressBar.dismiss();
                    break;
                default:
                    break;
            }
        }
	};
}
