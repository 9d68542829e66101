package com.solrenor.structure;

import android.text.SpannableString;

import java.util.List;

/**
 * One item type for many list layouts. Each constructor fills only its own fields, and the rest
 * stay null, 0, 0.0 or false, so a view must read just the fields its constructor set.
 */
public class BaseListItem 
{
	public List<AppointLists.AcceptedUser> acceptedUser;
	public int mLeftImgID;   	// left small image ID
	
	public int mRightImgID;
	public String mTextLine1;   // line 1 text
	
	public String mTextLine2;
	public String mTextLine3;
	
	public String mTextLine4;
	public String cName;      // custom column name, now is course name
	
	public String lCreatedOn; // custom column values, now is formated created date
	
	public SpannableString spannableString1; // can set color SpannableString
	public SpannableString spannableString2;
	
	public SpannableString spannableString3;
	public double mRating;	    // rating
	
	public int mID;   	        // object id
	public int cId;
	
	public String lastChatMsg;
	public int noReadCount;
	
	public String lastChatTime;
	public String name;
	
	public String dspPrice;
	public String periodDesc;
	
	public boolean isCompleted;
	public boolean rated; // if rated
	public boolean attended; // if attended
	public boolean invited; // if invited
	public boolean finished; // show finished status
	public boolean isIpi; // is pay or invited
	public boolean isSellNotBuy;
	public boolean isOpen;
	public boolean isChecked;
	public boolean isActSC; // let user to know it is activity or not.
	public boolean isOrganizerManaged;
	
	public String phoneNumber;
	public String alias;
	public String gender;
	public String age;
	public String lastOn;
	public String distance;
	public String sign;
	public String status;
	
	public int rType; // flag to tell public or team appointment
	public int rID; // if team the flag is teamID
	public int iUid;
	
	/**
	 * For appointment item create.
	 * */
	public BaseListItem(int aId, int iUid, int avatarId, String cName, String lCreatedOn, SpannableString spannableString, 
			List<AppointLists.AcceptedUser> acceptedUser){
		// The one spannable text goes into spannableString1. acceptedUser stores the caller's list
		// reference as passed.
		this.mID = aId;
		this.iUid = iUid;
		this.mLeftImgID = avatarId;
		this.cName = cName;
		this.lCreatedOn = lCreatedOn;
		this.acceptedUser = acceptedUser;
		this.spannableString1 = spannableString;
	}
	
	/**
	 * Rich item with 4 text line.
	 * */
	public BaseListItem(int id, int leftImgID, String textLine1, String textLine2, String textLine3,
			String textLine4) {
		// The parameter types alone pick the overload, so changing a type or the order can quietly
		// send existing calls to a different constructor.
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.mTextLine1 = textLine1;
		this.mTextLine2 = textLine2;
		this.mTextLine3 = textLine3;
		this.mTextLine4 = textLine4;
	}
	
	/**
	 * Item with 3 text lines and a right image.
	 * */
	public BaseListItem(int id, int leftImgID, String textLine1, String textLine2, String textLine3,
			int rightImgID) {
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.mTextLine1 = textLine1;
		this.mTextLine2 = textLine2;
		this.mTextLine3 = textLine3;
		this.mRightImgID = rightImgID;
	}
	
	/**
	 * For spanner text
	 * */
	public BaseListItem(int id, int leftImgID, SpannableString spannableText1, String textLine2, String textLine3) {
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.spannableString1 = spannableText1;
		this.mTextLine2 = textLine2;
		this.mTextLine3 = textLine3;
	}
	
	/**
	 * For spanner text
	 * */
	public BaseListItem(int id, int leftImgID, String textLine1, SpannableString spannableText2, String textLine3) {
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.mTextLine1 = textLine1;
		this.spannableString2 = spannableText2;
		this.mTextLine3 = textLine3;
	}
	
	/**
	 * For spanner text
	 * */
	public BaseListItem(int id, int leftImgID, String textLine1, SpannableString spannableText2, SpannableString spannableText3) {
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.mTextLine1 = textLine1;
		this.spannableString2 = spannableText2;
		this.spannableString3 = spannableText3;
	}
	
	/**
	 * For spanner text
	 * */
	public BaseListItem(int id, int leftImgID, SpannableString spannableText1, SpannableString spannableText2, SpannableString spannableText3) {
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.spannableString1 = spannableText1;
		this.spannableString2 = spannableText2;
		this.spannableString3 = spannableText3;
	}
	
	/**
	 * For card item with price and period.
	 * */
	public BaseListItem(int id, int leftImgID, boolean isSellNotBuy, boolean isCompleted, String name, String dspPrice, String periodDesc) {
		// name, dspPrice and periodDesc use their own fields rather than mTextLine1-3.
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.isSellNotBuy = isSellNotBuy;
		this.isCompleted = isCompleted;
		this.name = name;
		this.dspPrice = dspPrice;
		this.periodDesc = periodDesc;
	}
	
	/**
	 * For chat list image item, 
	 * imgId: contact avatar
	 * text1: alias
	 * text2: last message update time
	 * text3: last message
	 * */
	public BaseListItem(int id, int leftImgID, String textLine1, String last_time, int noReadCount,
			String summary) {
		// Alias, time and summary go into alias, lastChatTime and lastChatMsg, not into the
		// mTextLine fields, which stay null. The int fifth argument keeps this apart from the
		// four-line String overload.
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.alias = textLine1;
		this.lastChatMsg = summary;
		this.noReadCount = noReadCount;
		this.lastChatTime = last_time;
	}
	
	/**
	 * For custom image item
	 */
	public BaseListItem(int id, int leftImgID, String textLine1, String textLine2, String textLine3) {
		// A bare null as the third argument matches both this and the SpannableString overload and
		// does not compile, so cast it to String or SpannableString.
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.mTextLine1 = textLine1;
		this.mTextLine2 = textLine2;
		this.mTextLine3 = textLine3;
	}

	/**
	 * For custom image item with 2 text lines.
	 */
	public BaseListItem(int id, int leftImgID, String textLine1, String textLine2) {
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.mTextLine1 = textLine1;
		this.mTextLine2 = textLine2;
	}

	/**
	 * For text item without image.
	 */
	public BaseListItem(int id, String textLine1, String textLine2) {
		this.mID = id;
		this.mTextLine1 = textLine1;
		this.mTextLine2 = textLine2;
	}

	/**
	 * For text item without image, 3 text lines.
	 */
	public BaseListItem(int id, String textLine1, String textLine2, String textLine3) {
		this.mID = id;
		this.mTextLine1 = textLine1;
		this.mTextLine2 = textLine2;
		this.mTextLine3 = textLine3;
	}

	/**
	 * For custom TeamList item
	 */
	public BaseListItem(int id, int leftImgID, String textLine1, String textLine2, String textLine3,
			boolean isIpi) {
		// isIpi is the only addition over the five-argument text overload.
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.mTextLine1 = textLine1;
		this.mTextLine2 = textLine2;
		this.mTextLine3 = textLine3;
		this.isIpi = isIpi;
	}
	/**
	 * For custom image item with rating.
	 */
	public BaseListItem(int id, int leftImgID, String textLine1, double rating,
			String textLine2, String textLine3) {
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.mTextLine1 = textLine1;
		this.mRating = rating;
		this.mTextLine2 = textLine2;
		this.mTextLine3 = textLine3;

	}

	/**
	 * For custom image item with rating and a right image.
	 */
	public BaseListItem(int id, int leftImgID, String textLine1, double rating,
			String textLine2, String textLine3, int rightImgID) {
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.mTextLine1 = textLine1;
		this.mRating = rating;
		this.mTextLine2 = textLine2;
		this.mTextLine3 = textLine3;
		this.mRightImgID = rightImgID;
	}

	/**
	 * For buddy display.
	 * */
	public BaseListItem(int id, int leftImgID, String title,
			String lastOn, String gender, String age, String distance, String sign) {
		// title is stored in alias, and the mTextLine fields stay null.
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.lastOn = lastOn;
		this.gender = gender;
		this.age = age;
		this.distance = distance;
		this.sign = sign;
		this.alias = title;

	}
	
	/**
	 * For buddy checking.
	 * */
	public BaseListItem(int id, int leftImgID, String alias, String gender, String age,
			String lastOn, String distance, String sign, String status, boolean isChecked) {
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.alias = alias;
		this.gender = gender;
		this.age = age;
		this.lastOn = lastOn;
		this.distance = distance;
		this.sign = sign;
		this.status = status;
		this.isChecked = isChecked;
	}
	
	/**
	 * For buddy invite checking.
	 * */
	public BaseListItem(int id, int leftImgID, String textLine1, String textLine2, String textLine3,
			String textLine4, String status) {
		// textLine4 is stored in distance, so mTextLine4 stays null.
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.mTextLine1 = textLine1;
		this.mTextLine2 = textLine2;
		this.mTextLine3 = textLine3;
		this.distance = textLine4;
		this.status = status;
	}
	
	/**
	 * For buddy invite checking.
	 * */
	public BaseListItem(int id, int leftImgID, String textLine1, String textLine2, String textLine3,
			String textLine4, String status, boolean isOrganizerManaged) {
		// Same mapping as the overload above, with textLine4 in distance, plus isOrganizerManaged.
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.mTextLine1 = textLine1;
		this.mTextLine2 = textLine2;
		this.mTextLine3 = textLine3;
		this.distance = textLine4;
		this.status = status;
		this.isOrganizerManaged = isOrganizerManaged;
	}
	
	/**
	 * For team list rating.
	 * */
	public BaseListItem(int aid, int leftImgID, String textLine1, boolean completed,
			String createdDateDisp, boolean attended, boolean finished, boolean isOpen, int cId) {
		// completed is stored in rated and createdDateDisp in mTextLine2; aid becomes mID.
		this.mID = aid;
		this.mLeftImgID = leftImgID;
		this.mTextLine1 = textLine1;
		this.rated = completed;
		this.mTextLine2 = createdDateDisp;
		this.finished = finished;
		this.attended = attended;
		this.cId = cId;
		this.isOpen = isOpen;
	}
	
	/**
	 * For team list rating.
	 * */
	public BaseListItem(int id, int leftImgID, String textLine1, String textLine2, String textLine3,
			int cId, boolean registered, boolean finished, boolean invited, boolean attended) {
		// registered is stored in rated. cId comes before the flags here but last in the other
		// rating overload.
		this.mID = id;
		this.mLeftImgID = leftImgID;
		this.mTextLine1 = textLine1;
		this.mTextLine2 = textLine2;
		this.mTextLine3 = textLine3;
		this.rated = registered;
		this.finished = finished;
		this.invited = invited;
		this.attended = attended;
		this.cId = cId;
	}
}
