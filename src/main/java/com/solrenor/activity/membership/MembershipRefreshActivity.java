/*
 * Opens the card screen on the used-card panel, with its radio button checked.
 */
package com.solrenor.activity.membership;

/**
 * 默认显示二手会员卡
 */
public class MembershipRefreshActivity extends MembershipCardActivity {
	@Override
	protected void initFragment() {
		typeID=1;
		rb_used.setChecked(true);
		showWhich(3);
	}
}
