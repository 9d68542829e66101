/*
 * Shows a grid of emoticon images and turns taps into text in an EditText. setAdapter fills the
 * grid from a list of drawable resource IDs. setItemClick must then get the same list in the same
 * order, because a tapped position is looked up in it. A tapped image appends its description text
 * with an image span over it. The "[删除]" entry instead calls onKeyBoardClick, which removes a
 * trailing tag found in the second map, or else a single character.
 */
package com.solrenor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.solrenor.R;
import com.solrenor.adapter.ChatFaceAdapter;

import java.util.List;
import java.util.Map;

public class StaticEmView extends RelativeLayout {

	private GridView gvEm;
	private Context context;
	
	public StaticEmView(Context context) {
		super(context);
		this.context = context;
		setUpViews();
	}

	public StaticEmView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setUpViews();
	}

	public StaticEmView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setUpViews();
	}

	private void setUpViews() {
		// Inflated with no parent, so the root's layout_ attributes are ignored and addView falls
		// back to default layout params.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.sns_em_gridview, null);
		gvEm = (GridView)view.findViewById(R.id.gv_em);
		addView(view);
	}

	public void setAdapter(List<Integer> resourceIDList, int position) {
		gvEm.setAdapter(new ChatFaceAdapter(context, resourceIDList));
	}
	
	public void setItemClick(final EditText etMsg, final Map<Integer, String> emMap, final List<Integer> resourceIDList,final Map<String, Integer> emMap2) {
		gvEm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes resourceIDList directly, so the list must match the one
				// given to setAdapter.
				int resID = resourceIDList.get(position);
				String describe = null;
				// A null map, or an ID with no entry, leaves describe null, and the tap then
				// appends nothing.
				if (emMap != null) {
					describe = emMap.get(resID);
				}
				if ("[删除]".equals(describe)) {
					onKeyBoardClick(etMsg, resourceIDList, emMap2);
				} else if (describe != null) {
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resID);
					ImageSpan imageSpan = new ImageSpan(context, bitmap);
					SpannableString spannableString = new SpannableString(describe);
					// The span covers the whole description, so the field shows the image while
					// its text still holds the tag that onKeyBoardClick later searches for.
					spannableString.setSpan(imageSpan, 0, describe.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					etMsg.append(spannableString);
				}
			}
		});
	}
	
	// Removes a trailing "[...]" emoticon tag if it is known, otherwise the last character
	public void onKeyBoardClick(EditText etMsg, List<Integer> resourceIDList, Map<String, Integer> emMap) {
		final Editable editable = etMsg.getText();
		// Only trailing characters from 0x00 to 0x20 are stripped, so every remaining index
		// matches editable. Deletions below therefore remove the last visible character and leave
		// trailing spaces in place.
		String msg = etMsg.getText().toString().replaceAll("[\\x00-\\x20]+\\z", "");
		if (msg.length() == 0) {
			return;
		}
		
		// Example: "hi[ab] " trims to "hi[ab]", giving start 2 and end 5. If "[ab]" is a key of
		// emMap, indices 2 to 6 are deleted, leaving "hi ".
		if (msg.length() - 1 == msg.lastIndexOf("]")) {
			int start = msg.lastIndexOf("[");
			int end = msg.lastIndexOf("]");
			// start is -1 when the text has no "[", and only the closing bracket is then deleted.
			if (start < end && start >= 0) {
				String describe = msg.substring(start, end+1);
				if (emMap.containsKey(describe)) {
					editable.delete(start, end + 1);
				} else {
					editable.delete(msg.length()-1, msg.length());
				}
			} else {
				editable.delete(msg.length()-1, msg.length());
			}
		} else {
			editable.delete(msg.length()-1, msg.length());
		}
	}
}
