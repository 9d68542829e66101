/*
 * Activity that searches membership cards in one of three categories, chosen by a radio group, and
 * shows the results page by page in a pull-to-load list. addLayoutHeaderView builds a header
 * holding the search field and the radio buttons. Pressing Enter stores the URL-encoded query in
 * data and starts loader 0. onCreateLoader turns typeId, data and the page index into a
 * category-specific URL, and onLoadFinished maps the response to BaseListItem rows for setDatas.
 * The fields typeId, data, isFirst and isInit are shared across these callbacks, and category 1
 * uses its own MyAdapter instead of the base adapter.
 */
package com.solrenor.activity.membership;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.adapter.MyAdapter;
import com.solrenor.base.BaseListActivity;
import com.solrenor.loader.CardLoader;
import com.solrenor.structure.BaseListItem;
import com.solrenor.structure.SndhandCardLists;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.XListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MembershipSearchActivity extends BaseListActivity
        implements LoaderManager.LoaderCallbacks<SndhandCardLists>,
        RadioGroup.OnCheckedChangeListener {
    private EditText et_card_search;

    private RadioGroup rg_card;
    private RadioButton rb_card_special;
    private RadioButton rb_card_new;
    private RadioButton rb_card_used;
    private Button btn_back;

    /**
     * Holds the URL-encoded query, which onCreateLoader reuses for every page and which a category
     * switch reuses to search again; it is set on each Enter press, even when the input is empty.
     */
    private String data;
    private String url;

    /**
     * Category index: 0 checks rb_card_new, 1 checks rb_card_used and 2 checks rb_card_special; it
     * picks the hint, the adapter, the URL builder and the item fields.
     */
    private int typeId = 0;

    /**
     * True until the first non-empty search, which restarts loader 0 directly with no page
     * arguments.
     */
    private boolean isFirst = false;

    private MyAdapter mAdapter;

    /**
     * Lets the first onCheckedChanged, fired by setChecked while the header is built, pass without
     * starting a search.
     */
    private boolean isInit = true;

    @Override
    protected void initIntentData(Bundle bundle) {
        // getInt returns 0 when the key is absent, so the default category is new cards.
        typeId = bundle.getInt("typeId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setListShown(true);
        ((XListView) getListView()).setPullLoadEnable(false);
    }

    @Override
    protected void addLayoutHeaderView() {
        // The first search starts loader 0 directly; later searches go through onRefresh
        // instead.
        isFirst = true;

        View mView = getLayoutInflater().inflate(R.layout.card_search, null);
        et_card_search = (EditText) mView.findViewById(R.id.et_card_search);
        rg_card = (RadioGroup) mView.findViewById(R.id.rg_card);
        rg_card.setOnCheckedChangeListener(this);
        rb_card_special = (RadioButton) mView.findViewById(R.id.rb_card_special);
        rb_card_new = (RadioButton) mView.findViewById(R.id.rb_card_new);
        rb_card_used = (RadioButton) mView.findViewById(R.id.rb_card_used);

        // The listener is registered before this switch, so setChecked already runs
        // onCheckedChanged, which sets typeId and the adapter again; any other typeId leaves no
        // button checked.
        switch (typeId) {
            case 0:
                rb_card_new.setChecked(true);
                break;
            case 1:
                rb_card_used.setChecked(true);
                break;
            case 2:
                rb_card_special.setChecked(true);
                break;
            default:
                break;
        }

        btn_back = (Button) mView.findViewById(R.id.btn_back);

        if (typeId == 1) {
            et_card_search.setHint(R.string.card_search_1_prompt);
        } else {
            et_card_search.setHint(R.string.card_search_prompt);
        }

        et_card_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    data = et_card_search.getText().toString();

                    if (StringUtil.isNotNull(data)) {
                        try {
                            // For example, "gold card" becomes "gold+card"; if encoding throws,
                            // data keeps the raw text.
                            data = URLEncoder.encode(data, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (isFirst) {
                            getSupportLoaderManager().restartLoader(0, null,
                                    MembershipSearchActivity.this);
                            isFirst = false;
                        } else {
                            onRefresh();
                        }

                        hideInputMethodManager();
                    } else {
                        // data already holds the empty text here, so a later category switch skips
                        // the repeat search.
                        Toast.makeText(MembershipSearchActivity.this, R.string.card_search_prompt, Toast.LENGTH_SHORT).show();
                    }
                }

                return false;
            }
        });

        btn_back.setOnClickListener(this);

        mLinearLayout.addView(mView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void setAdapter() {
        // Category 1 needs MyAdapter because its rows carry different fields; setDatas must follow
        // the same split.
        if (typeId != 1) {
            super.setAdapter();
        } else {
            mAdapter = new MyAdapter(MembershipSearchActivity.this);
            getListView().setAdapter(mAdapter);
        }
    }

    @Override
    protected void setDatas(List<BaseListItem> datas) {
        if (typeId != 1) {
            super.setDatas(datas);
        } else {
            if (datas != null) {
                // The no-data label shows only when this page is empty and the adapter holds
                // nothing yet, so an empty later page leaves earlier rows visible; a null list
                // changes nothing.
                if (datas.size() == 0 && mAdapter.getData().size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                } else {
                    tv_no_data.setVisibility(View.GONE);
                }

                for (BaseListItem baseListItem : datas) {
                    // Pages accumulate in mItems, and the adapter always receives the whole list.
                    mItems.add(baseListItem);
                }

                mAdapter.setData(mItems);

                setListShown(true);

                onLoad();
            }
        }
    }

    /**
     * Left empty, so loading begins only from the Enter handler or getDatas.
     */
    @Override
    protected void setLoader() {

    }

    @Override
    public Loader<SndhandCardLists> onCreateLoader(int id, Bundle args) {
        // pi stays 0 when args is null, as on the first search; each request asks for 20 items.
        int pi = 0;// 页码

        if (args != null) {
            pi = args.getInt("pageIndex", 0);
        }

        switch (typeId) {
            case 0:
                url = UriUtil.getCardNewSearch(1, data, pi, 20);
                break;
            case 1:
                url = UriUtil.getCardUsedSearch(1, data, pi, 20);
                break;
            case 2:
                url = UriUtil.getCardSpecialSearch(1, data, pi, 20);
                break;
            // An unknown typeId keeps the URL from the previous call, which is null before any
            // search.
            default:
                break;
        }

        return new CardLoader(this, url, baseParams);
    }

    @Override
    public void onLoadFinished(Loader<SndhandCardLists> loader,
                               SndhandCardLists lists) {
        List<BaseListItem> list = new ArrayList<BaseListItem>();

        // A null response or null list sets zero pages and still passes an empty list, so setDatas
        // treats it as an empty page.
        if (lists != null && lists.lists != null) {
            setTotalPages(lists.totalPages);

            for (SndhandCardLists.SndhandCardList sndhandCardList : lists.lists) {
                if (typeId != 1) {
                    list.add(new BaseListItem(
                            sndhandCardList.cardID,
                            sndhandCardList.picID,
                            sndhandCardList.name,
                            sndhandCardList.dspPrice,
                            sndhandCardList.providerName
                    ));
                } else {
                    // Used-card rows carry the sell/buy and completed flags and a period
                    // description instead of the provider name; onRealItemClick reads those flags
                    // back.
                    list.add(new BaseListItem(
                            sndhandCardList.cardID,
                            sndhandCardList.picID,
                            sndhandCardList.isSellNotBuy,
                            sndhandCardList.isCompleted,
                            sndhandCardList.name,
                            sndhandCardList.dspPrice,
                            sndhandCardList.periodDesc
                    ));
                }
            }

            ((XListView) getListView()).setPullLoadEnable(true);
        } else {
            setTotalPages(0);
        }

        setDatas(list);
    }

    @Override
    public void onLoaderReset(Loader<SndhandCardLists> loader) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case resets the category, the hint and the adapter together, so rows from the old
        // category are not mixed into the new adapter.
        switch (checkedId) {
            case R.id.rb_card_new:
                typeId = 0;
                et_card_search.setHint(R.string.card_search_prompt);
                setAdapter();
                break;
            case R.id.rb_card_used:
                typeId = 1;
                et_card_search.setHint(R.string.card_search_1_prompt);
                setAdapter();
                break;
            case R.id.rb_card_special:
                typeId = 2;
                et_card_search.setHint(R.string.card_search_prompt);
                setAdapter();
                break;
            default:
                break;
        }

        // After the initial check, every switch of category repeats the current search, if any,
        // in the new category.
        if (isInit) {
            // The first call comes from the header's initial setChecked, before any query exists.
            isInit = false;
        } else if (StringUtil.isNotNull(data)) {
            onRefresh();
        }
    }

    @Override
    protected void getDatas() {
        Bundle bundle = new Bundle();
        // The page index comes from the base list; restarting loader 0 with this bundle makes
        // onCreateLoader rebuild the URL for that page.
        bundle.putInt("pageIndex", getPageIndex());

        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    // 点击事件
    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        Bundle bundle = new Bundle();
        // position indexes the accumulated item list, and typeId tells the detail screen which
        // category the card belongs to.
        bundle.putInt("cardId", getItems().get(position).mID);
        bundle.putInt("typeId", typeId);

        if (typeId == 1) {
            // Only used-card rows hold these flags, so they are sent just for category 1.
            bundle.putBoolean("isSellNotBuy", getItems().get(position).isSellNotBuy);
            bundle.putBoolean("isCompleted", getItems().get(position).isCompleted);
        }

        goToOthers(MembershipDetailActivity.class, bundle);
    }
}
