/*
 * Shows a web page inside the app. initIntentData reads the "url" and "title" keys from the launch
 * bundle, onCreate puts the title in the header and loads the url into the WebView, and the back
 * area finishes the screen.
 */
package com.solrenor.activity.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;

/**
 * 浏览网页: 打开广告等给出的网址
 */
public class BrowseHTMLActivity extends BaseActivity {

	private String url, title;

	@Override
	protected void initIntentData(Bundle bundle) {
		url = bundle.getString("url");
		title = bundle.getString("title");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_html);
		((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		WebView webView = (WebView) findViewById(R.id.webview);
		// A WebViewClient keeps links followed from the page inside this WebView instead of
		// handing them to an outside browser app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			finish();
		}
	}
}
