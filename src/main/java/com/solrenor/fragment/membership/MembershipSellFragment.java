/*
 * Collects a card name, price, years, years price and description, and when the post button is
 * tapped with all five filled, builds a DC_SndHandCard for the current user and submits it through
 * a CardBuyOrSellLoader. onClick stores the request in data before restarting loader 0, whose
 * onCreateLoader reads it. A result with Code 0 moves to MembershipRefreshActivity.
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

public class MembershipSellFragment extends BaseFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<JasonResult>{

	/**
	 * Package-visible, unlike the form fields; holds the request from the last valid tap and stays
	 * null until then.
	 */
	DC_SndHandCard data;
	private EditText name,pirce,years,years_price,desc;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.cardsell, null);
		name=(EditText) v.findViewById(R.id.cardsell_name);
		pirce=(EditText) v.findViewById(R.id.cardsell_price);
		years=(EditText) v.findViewById(R.id.cardsell_years);
		years_price=(EditText) v.findViewById(R.id.cardsell_years_price);
		desc=(EditText) v.findViewById(R.id.cardsell_desc);
		Button post=(Button) v.findViewById(R.id.cardsell_post);
		post.setOnClickListener(this);
		return v;
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.cardsell_post){
			String name_c = null,
					price_c=null,
				desc_c=null;
			String	years_c=null;
			String	years_price_c=null;
			name_c = name.getEditableText().toString();
			price_c = pirce.getEditableText().toString();
			desc_c = desc.getEditableText().toString();
			years_c = years.getEditableText().toString();
			years_price_c = years_price.getEditableText().toString();
			
			// All five texts must pass StringUtil.isNotNull; otherwise only the card_sell_message
			// toast appears.
			if(StringUtil.isNotNull(name_c)&&StringUtil.isNotNull(price_c)
					&&StringUtil.isNotNull(desc_c)
					&&StringUtil.isNotNull(years_c)
					&&StringUtil.isNotNull(years_price_c)){
			// The true flag differs from the buy form's false, and years_price_c comes before
			// years_c in the argument list, the reverse of the on-screen field order; two empty
			// strings fill the slots after the price.
			data = new DC_SndHandCard(mApplication.update_DC_User.CustomerId,
					mApplication.update_DC_User.CellPhone, getImieStatus(), name_c, true, price_c, "",
							"", years_price_c, years_c, desc_c);
			// restartLoader replaces any earlier loader with id 0, so each tap sends the newly
			// built data rather than reusing a finished request.
			getLoaderManager().restartLoader(0, null, this);
			}else
			Toast.makeText(getActivity(), R.string.card_sell_message, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * data is read when the loader is created, so onClick must set it before restartLoader.
	 */
	@Override
	public Loader<JasonResult> onCreateLoader(int arg0, Bundle arg1) {
		return new CardBuyOrSellLoader(getActivity(), baseParams, data);
	}
	@Override
	public void onLoadFinished(Loader<JasonResult> arg0, JasonResult result) {
		// Any other outcome, including a null result, keeps the user on the form with no message.
		if(result!=null&&result.Code == 0){
			goToOthersF(MembershipRefreshActivity.class);
		}
	}
	@Override
	public void onLoaderReset(Loader<JasonResult> arg0) {
	}
}
