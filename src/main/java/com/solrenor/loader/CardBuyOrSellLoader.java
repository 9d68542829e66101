package com.solrenor.loader;

import android.content.Context;
import android.os.Bundle;

import com.solrenor.base.BaseAsyncTaskLoader;
import com.solrenor.structure.DC_SndHandCard;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.UriUtil;

/**
 * 发布会员卡求购或转让信息
 */
public class CardBuyOrSellLoader extends BaseAsyncTaskLoader<JasonResult> {

	private Bundle params;
	private DC_SndHandCard card;

	public CardBuyOrSellLoader(Context context, Bundle params, DC_SndHandCard card) {
		super(context);
		this.params = params;
		this.card = card;
	}

	@Override
	public JasonResult loadInBackground() {
		return mUtil.getBaseResult(mUtil.postDataToServer(UriUtil.getCardurl(1), params, card));
	}
}
