/*
 * Collects a name, a price and a description, and when the post button is tapped with all three
 * filled, builds a DC_SndHandCard for the current user and submits it through a
 * CardBuyOrSellLoader. onClick stores the request in the data field and then restarts loader 0,
 * whose onCreateLoader reads that field. A result with Code 0 moves to MembershipRefreshActivity.
 */
package com.solrenor.fragment.membership;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.membership.MembershipRefreshActivity;
import com.solrenor.base.BaseFragment;
import com.solrenor.loader.CardBuyOrSellLoader;
import com.solrenor.structure.DC_SndHandCard;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.StringUtil;

public class MembershipBuyFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<JasonResult>, android.view.View.OnClickListener{
	/**
	 * Holds the request built by the last valid tap and stays null until then.
	 */
	private DC_SndHandCard data;
	private EditText name,pirce,desc;
	private Button post;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.cardbuy, null);
		name=(EditText) v.findViewById(R.id.cardbuy_name);
		pirce=(EditText) v.findViewById(R.id.cardbuy_price);
		desc=(EditText) v.findViewById(R.id.cardbuy_desc);
		post=(Button) v.findViewById(R.id.cardbuy_post);
		post.setOnClickListener(this);
		return v;
	}
	/**
	 * data is read when the loader is created, so it must be set first; onClick sets it just
	 * before restartLoader.
	 */
	@Override
	public Loader<JasonResult> onCreateLoader(int arg0, Bundle arg1) {
		return new CardBuyOrSellLoader(getActivity(), baseParams, data);
	}
	@Override
	public void onLoadFinished(Loader<JasonResult> arg0, JasonResult result) {
		// A null result or any other Code leaves the form open with no message.
		if(result!=null&&result.Code == 0){
			goToOthersF(MembershipRefreshActivity.class);
		}
	}
	@Override
	public void onLoaderReset(Loader<JasonResult> arg0) {
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.cardbuy_post){
			String name_c = null,
			price_c=null,
			desc_c=null;
			name_c = name.getEditableText().toString();
			price_c = pirce.getEditableText().toString();
			desc_c = desc.getEditableText().toString();
			// Unless StringUtil.isNotNull accepts all three texts, only the card_buy_message toast
			// is shown and nothing is sent.
			if(StringUtil.isNotNull(name_c)&&StringUtil.isNotNull(price_c)&&StringUtil.isNotNull(desc_c)){
				// The false argument is what separates this request from the one
				// MembershipSellFragment builds with true.
				data = new DC_SndHandCard(mApplication.update_DC_User.CustomerId,
						mApplication.update_DC_User.CellPhone, getImieStatus(), name_c, false, price_c,  desc_c);
				// restartLoader discards any earlier loader with id 0, so each tap creates a new
				// loader carrying the fresh data; initLoader would reuse the old loader and its
				// old request.
				getLoaderManager().restartLoader(0, null, this);
			}
			else
				Toast.makeText(getActivity(), R.string.card_buy_message, Toast.LENGTH_SHORT).show();
		}
	}
}
