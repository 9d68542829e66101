/*
 * Screen with three tabs whose content panes are LinearLayouts. init registers the panes in the
 * inherited layoutList in tab order. A click on a tab label passes that tab's index to
 * displayFragment and sets the header background from TITLE_BG_3 at the same index. The first pane
 * is shown when the screen opens.
 */
package com.solrenor.activity.knowledge;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;

/**
 * 高尔夫那些事儿
 */
public class KnowledgeRoleActivity extends BaseActivity {
	private LinearLayout ll_etiquetteFragment, ll_ruleFragment, ll_educationFragment;
	private TextView tv_golf_etiquette, tv_golf_rule, tv_golf_education;

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowledge_role_info);
		menuType = 2;
		initMenu();
		init();
		// init must run first so that layoutList holds the panes; index 0 is the etiquette pane
		// because it was added first.
		displayFragment(layoutList, 0);
		
		tv_golf_etiquette.setOnClickListener(this);
		tv_golf_rule.setOnClickListener(this);
		tv_golf_education.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		// The indices 0, 1 and 2 must match both the add order in init and the order of
		// TITLE_BG_3; reordering either one breaks the pairing of pane and header background.
		switch (v.getId()) {
		case R.id.tv_golf_etiquette:
			ll_header.setBackgroundResource(TITLE_BG_3[0]);
			displayFragment(layoutList, 0);
			break;
		case R.id.tv_golf_rule:
			ll_header.setBackgroundResource(TITLE_BG_3[1]);
			displayFragment(layoutList, 1);
			break;
		case R.id.tv_golf_education:
			ll_header.setBackgroundResource(TITLE_BG_3[2]);
			displayFragment(layoutList, 2);
			break;
		default:
			break;
		}
	}
	
	private void init() {
		tv_golf_etiquette = (TextView) findViewById(R.id.tv_golf_etiquette);
		tv_golf_rule = (TextView) findViewById(R.id.tv_golf_rule);
		tv_golf_education = (TextView) findViewById(R.id.tv_golf_education);
		ll_etiquetteFragment = (LinearLayout) findViewById(R.id.ll_etiquetteFragment);
		ll_ruleFragment = (LinearLayout) findViewById(R.id.ll_ruleFragment);
		ll_educationFragment = (LinearLayout) findViewById(R.id.ll_educationFragment);
		layoutList.add(ll_etiquetteFragment);
		layoutList.add(ll_ruleFragment);
		layoutList.add(ll_educationFragment);
	}
}
