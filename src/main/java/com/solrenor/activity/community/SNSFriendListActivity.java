/*
 * Shows the user's friends and blacklist as two tabs. Each tab is a layout-declared fragment
 * inside a container registered in layoutList, and displayFragment switches containers by index.
 * currentItem remembers the open tab so onResume can reload it when the user comes back. Header
 * buttons lead to the user's own profile, the chat list and nearby users.
 */
package com.solrenor.activity.community;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.fragment.community.SNSBlacklistFragment;
import com.solrenor.fragment.community.SNSMyFriendFragment;

public class SNSFriendListActivity extends BaseActivity {
    private Button btFriend, btBlackList;
    private LinearLayout llFriendFragment, llBlackFragment;
    private SNSMyFriendFragment friendFragment;
    private SNSBlacklistFragment blacklistFragment;
    /**
     * Skips the reload on the first onResume, because onCreate has just shown the friends tab.
     */
    private boolean isFirst = true;
    /**
     * 1 for the friends tab, 2 for the blacklist; onResume reloads whichever is set.
     */
    private int currentItem = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_buddy);
        setLayout();
        // Index 0 is the friends container because setLayout adds it to layoutList first.
        displayFragment(layoutList, 0);
    }

    @Override
    protected void onResume() {
        // On every later resume, for example after returning from a profile, the open tab's
        // fragment is reloaded.
        if (!isFirst) {
            if (currentItem == 1) {
                friendFragment.onRefreshPage();
            } else {
                blacklistFragment.onRefreshPage();
            }
        } else {
            isFirst = false;
        }
        super.onResume();
    }

    private void setLayout() {
        Button btEdit = (Button) findViewById(R.id.bt_edit_info);
        Button btMsg = (Button) findViewById(R.id.menu_msg);
        Button btNearUser = (Button) findViewById(R.id.menu_near_user);
        btEdit.setOnClickListener(this);
        btMsg.setOnClickListener(this);
        btNearUser.setOnClickListener(this);
        
        Button bt_back = (Button) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(this);
        btFriend = (Button) findViewById(R.id.bt_friend);
        btBlackList = (Button) findViewById(R.id.bt_blacklist);
        btFriend.setOnClickListener(this);
        btBlackList.setOnClickListener(this);
        llFriendFragment = (LinearLayout) findViewById(R.id.ll_friendlist_fragment);
        llBlackFragment = (LinearLayout) findViewById(R.id.ll_blacklist_fragment);
        friendFragment = (SNSMyFriendFragment) getSupportFragmentManager().findFragmentById(R.id.friend_fragment);
        blacklistFragment = (SNSBlacklistFragment) getSupportFragmentManager().findFragmentById(R.id.blacklist_fragment);
        // Order matters: position 0 is friends and 1 is blacklist, matching the indices passed to
        // displayFragment.
        layoutList.add(llFriendFragment);
        layoutList.add(llBlackFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
    			finish();
    			break;
            case R.id.bt_edit_info:
                Bundle bundle = new Bundle();
                // Opens the signed-in user's own profile by passing their CustomerId as userID.
                bundle.putInt("userID", mApplication.update_DC_User.CustomerId);
                goToOthers(SNSUserDetailActivity.class, bundle);
                break;
            case R.id.bt_friend:
                // Switching tabs updates currentItem, swaps the highlighted button, shows the
                // matching container and reloads that list every time.
                currentItem = 1;
                btFriend.setBackgroundResource(R.drawable.sector_on);
                btBlackList.setBackgroundResource(R.drawable.sector);
                displayFragment(layoutList, 0);
                friendFragment.onRefreshPage();
                break;
            case R.id.bt_blacklist:
                currentItem = 2;
                btFriend.setBackgroundResource(R.drawable.sector);
                btBlackList.setBackgroundResource(R.drawable.sector_on);
                displayFragment(layoutList, 1);
                blacklistFragment.onRefreshPage();
                break;
            case R.id.menu_msg:
                goToOthersF(SNSNearChatListActivity.class);
                break;
            case R.id.menu_near_user:
                goToOthersF(SNSNearUserActivity.class);
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void initIntentData(Bundle bundle) {

    }

}
