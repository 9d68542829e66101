/*
 * Loads the device's phone contacts on a background thread and groups the display names under
 * letter headings through LetterIndexUtil. It fills the groupList and childList inherited from
 * SelectCityActivity, then posts message 0 to the inherited handler. readContacts also records
 * each kept name's number in childAllMap, and isLimit decides whether numbers are cleaned and
 * checked before a name is kept. Tapping a name sends it back to ManageFriendActivity as a
 * BuddyInfo.
 */
package com.solrenor.activity.manage;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ExpandableListView;

import com.solrenor.R;
import com.solrenor.activity.common.SelectCityActivity;
import com.solrenor.structure.BuddyInfo;
import com.solrenor.utils.LetterIndexUtil;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ContactsActivity extends SelectCityActivity {

    /**
     * When true, readContacts cleans each number and keeps only contacts whose cleaned number
     * passes validateCellPhone; nothing in this class assigns it, so it starts false.
     */
    protected boolean isLimit;

    /**
     * Maps a display name to the number stored by readContacts; a name seen twice keeps the number
     * from the later row, while the name list holds that name twice.
     */
    protected Map<String, String> childAllMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (tvTitle != null) {
            tvTitle.setText(R.string.phone_book);
        }
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.addfriend_by_contacts);
    }

    @Override
    protected void initData() {
        final LetterIndexUtil util = new LetterIndexUtil(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because of the contacts query; a null or empty result
                // sends no message, so the lists stay as they were.
                List<String> contractList = readContacts();
                if (null != contractList && contractList.size() > 0) {
                    Map<Character, List<String>> map = util
                            .getLetterIndexData(contractList);
                    Set<Entry<Character, List<String>>> entrySet = map
                            .entrySet();
                    for (Entry<Character, List<String>> entry : entrySet) {
                        // Letters with no names get no group, which keeps groupList and childList
                        // aligned one to one by index.
                        if (entry.getValue().size() > 0) {
                            groupList.add(
                                    String.valueOf(entry.getKey())
                                            .toUpperCase());
                            childList.add(entry.getValue());
                        }
                    }
                    // The handler is signalled only after both lists have been filled.
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    protected List<String> readContacts() {

        // 得到ContentResolver对象
        ContentResolver cr = getContentResolver();

        // 取得电话本中开始一项的光标
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER };

        // Phone.CONTENT_URI returns one row per phone number, so a contact with two numbers yields
        // its name twice.
        Cursor cursor = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, null);
        if (cursor != null) {
            List<String> listStr = new ArrayList<String>();
            while (cursor.moveToNext()) {
                // 取得电话号码
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Rows without a number are skipped before the name is even read.
                if (!StringUtil.isNotNull(number)) {
                    continue;
                }

                String name = cursor
                        .getString(cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                if (name == null) {
                    continue;
                }
                name = name.trim();

                if (!StringUtil.isNotNull(name)) {
                    continue;
                }
                // Names that start with a digit are dropped, e.g. "110 hotline" never appears.
                if (Character.isDigit(name.charAt(0))) {// 去掉数字开头的
                    continue;
                }

                // Cleaning example: "+86 131-2345-6789" loses "+86", then its hyphens, then its
                // spaces, and becomes "13123456789" before validation.
                if (isLimit) {
                    if (number.contains("+86")) {
                        number = number.replaceAll("\\+86", "");
                    }

                    if (number.contains("-")) {
                        number = number.replaceAll("-", "");
                    }

                    if (number.contains(" ")) {
                        number = number.replaceAll(" ", "");
                    }

                    if (validateCellPhone(number)) {
                        listStr.add(name);
                        childAllMap.put(name, number);
                    }
                } else {
                    listStr.add(name);
                    childAllMap.put(name, number);
                }
            }
            cursor.close();
            return listStr;
        } else {
            return null;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        BuddyInfo currentItem = new BuddyInfo();
        // Only the name is passed; the number held in childAllMap is not attached. Both positions
        // index childList directly, matching the group order built in initData.
        currentItem.Name = childList.get(groupPosition).get(childPosition);
        Bundle bundle = new Bundle();
        bundle.putSerializable("buddyInfo", currentItem);
        backForResult(ManageFriendActivity.class, bundle, 1);
        return false;
    }
}
