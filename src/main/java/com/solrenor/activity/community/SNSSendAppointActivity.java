/*
 * Builds and sends an appointment request from a form. Each pick fills the shared DC_Appointment:
 * course, date and buddies come back through onActivityResult, and handicap, margin and time come
 * back through setSelectedData. Submitting first copies the buddy ids into the appointment, then
 * runs checkupLimit, then finishes the remaining fields and posts them through DataUtil. The load
 * listener reports the outcome through the handler, and isCheck blocks a second send until a
 * failure clears it.
 */
package com.solrenor.activity.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.activity.common.CommonCalendarActivity;
import com.solrenor.base.BaseActivity;
import com.solrenor.dialog.ListDialog;
import com.solrenor.dialog.SelectTimeDialog;
import com.solrenor.listener.OnDialogSelectListener;
import com.solrenor.structure.DC_AppointReqUser;
import com.solrenor.structure.DC_Appointment;
import com.solrenor.structure.DataInfo;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.TimeEntity;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.DateUtil;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class SNSSendAppointActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,OnDialogSelectListener{
	private LinearLayout rlSelectedList;
	private RadioGroup rgSelectGender;
	private TextView tvCourseName;
	private EditText etPrice;
	private Button btSubmit;
	private Button btDelete;
	private EditText etMemo;
	private TextView tvDate;
	private TextView tvTime;
	private TextView tvHandicap;
	private ListDialog dialog;
	private TextView tv_handicap_scope;
	private List<String> handicapList = new ArrayList<String>();
	private List<String> handicapScore = new ArrayList<String>();
	/**
	 * Records which dialog is open (1 handicap list, 2 margin list, 3 time picker), because
	 * setSelectedData receives only an Object and uses this to decide how to read it.
	 */
	private int selectItem = 0;
	private DataUtil dataUtil;
	private DC_Appointment dc_Appointment = new DC_Appointment();
	private RadioGroup rgIsPublic;
	/**
	 * Ids of the chosen buddies. It is replaced by the picker result and shrunk by the row delete
	 * buttons.
	 */
	private ArrayList<Integer> selectBuddyList = new ArrayList<Integer>();
	private boolean isCheck = false;
	
	/**
	 * The chosen date with a 1-based month, as shown in tvDate. checkupTime compares it to today
	 * to decide whether the time must be pushed forward.
	 */
	private int year;
	private int month;
	private int day;
	private int hour; 
	private int minute;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_engagement);
		menuType = 2;
		
		initMenu();
		setLayout();
		init();
	}
    
	/**
	 * The handler is created with the activity, so the toasts it shows run on that thread. Case 2
	 * clears isCheck so that a failed send can be retried.
	 */
	private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 1:
    			Toast.makeText(SNSSendAppointActivity.this, getString(R.string.send_engage_success), Toast.LENGTH_SHORT).show();
    			break;
    		case 2:
    			isCheck = false;
    			Toast.makeText(SNSSendAppointActivity.this, getString(R.string.send_engage_fail), Toast.LENGTH_SHORT).show();
    			break;
    		}
    	};
    };
	
	DataUtil.OnLoadFinishListener onLoadFinishListener = new DataUtil.OnLoadFinishListener() {
		@Override
		public void OnLoadFinish(String url, JasonResult jsonResult) {
			// A Code of 0 means success.
			if (DataUtil.IF_ID_SEND_ENGAGE.equals(url)) {
				if(jsonResult!=null&&jsonResult.Code==0){
					handler.sendEmptyMessage(1);
					// A toast is queued only on success, and then the screen hands control back
					// with request code 1.
					backForResult(SNSCommunityActivity.class, null, 1);
				}else{
					handler.sendEmptyMessage(2);
				}
			}
		}
	};
	
	private void setLayout(){
		rlSelectedList = (LinearLayout) findViewById(R.id.ll_select_friend_list);
		Button bt_back =  (Button) findViewById(R.id.bt_back);
		btSubmit = (Button) findViewById(R.id.bt_submit);
		RelativeLayout rlSelectCourse = (RelativeLayout) findViewById(R.id.rl_selected_course);
		RelativeLayout rlSelectDate = (RelativeLayout) findViewById(R.id.rl_select_date);
		RelativeLayout rlSelectTime = (RelativeLayout) findViewById(R.id.rl_select_time);
		RelativeLayout rlSelectHandicap = (RelativeLayout) findViewById(R.id.rl_select_handicap);
		RelativeLayout rlSelectHandicapScope = (RelativeLayout) findViewById(R.id.rl_select_handicap_scope);
		RelativeLayout rlSelectBuddy = (RelativeLayout) findViewById(R.id.rl_select_buddy);
		
		tvCourseName = (TextView) findViewById(R.id.tv_course_name);
		tvDate = (TextView) findViewById(R.id.tv_select_date);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvHandicap = (TextView) findViewById(R.id.tv_handicap);
		tv_handicap_scope = (TextView) findViewById(R.id.tv_handicap_scope);
		etPrice = (EditText) findViewById(R.id.et_price);
		etMemo = (EditText) findViewById(R.id.et_remark);
		limitEditTextLength(etMemo, 250);
		rgSelectGender = (RadioGroup) findViewById(R.id.rg_select_gender);
		rgIsPublic = (RadioGroup) findViewById(R.id.rg_is_public);
		
        bt_back.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        rlSelectCourse.setOnClickListener(this);
        rlSelectDate.setOnClickListener(this);
        rlSelectTime.setOnClickListener(this);
        rlSelectHandicap.setOnClickListener(this);
        rlSelectHandicapScope.setOnClickListener(this);
        rlSelectBuddy.setOnClickListener(this);
        
        rgSelectGender.setOnCheckedChangeListener(this);
        rgIsPublic.setOnCheckedChangeListener(this);
        
        // Keeps the price a whole number no greater than 20000 by trimming the last typed
        // character. For example "20001" becomes "2000" and "12a" becomes "12". Editing s inside
        // afterTextChanged fires this watcher again, so the trimming repeats until the text is
        // valid or empty. Empty text fails validateNum but has nothing to delete.
        etPrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (validateNum(s.toString())) {
					if (Integer.parseInt(s.toString()) > 20000
							&& s.length() >= 1) {
						s.delete(s.length() - 1, s.length());
					}
				} else {
					if (s.length() >= 1) {
						s.delete(s.length() - 1, s.length());
					}
				}
			}
		});
	}
	/**
	 * The two string arrays feed the handicap and margin dialogs, in resource order.
	 */
	private void init(){
		String [] mHandicapArray = getResources().getStringArray(R.array.handicap);
		for(int i=0;i<mHandicapArray.length;i++){
			handicapList.add(mHandicapArray[i]);
		}
		
		String [] mHandicapScope = getResources().getStringArray(R.array.handicap_scope);
		for(int i=0;i<mHandicapScope.length;i++){
			handicapScore.add(mHandicapScope[i]);
		}
		dataUtil = new DataUtil(onLoadFinishListener);
		// These defaults match the radio groups' no-limit and public choices, so a form the user
		// never touches still carries valid values.
		dc_Appointment.IsOpened = true;//默认公开
		dc_Appointment.Gender = "A";//默认性别不限
		Calendar calendar = Calendar.getInstance();
		// The default date is tomorrow. Calendar rolls over month and year ends, and MONTH is
		// zero-based, hence the +1.
		calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH)+1;
		this.day = calendar.get(Calendar.DAY_OF_MONTH);
		this.hour = 10;
		this.minute = 0;
		tvDate.setText(year+"-"+month+"-"+day);
		// Minutes are not zero-padded, so 10:00 shows as "10:0". The same unpadded values later
		// build the submit timestamp.
		tvTime.setText(hour+":"+minute);
		dc_Appointment.HandiCap = 10;
		dc_Appointment.HandiCapMargin = 5;
		tvHandicap.setText(dc_Appointment.HandiCap+"");
		tv_handicap_scope.setText("+/-"+ String.valueOf(dc_Appointment.HandiCapMargin));
	}

	@Override
	public void onClick(View v) {
		// The bundle is shared by the cases that start other screens. Request codes 1, 2 and 3
		// here must match the cases in onActivityResult.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// 成功按钮
		case R.id.bt_submit:
			// ReqUsers is filled before validation because checkupLimit rejects a private
			// appointment that has no buddies.
			List<DC_AppointReqUser> list = new ArrayList<DC_AppointReqUser>();
			for(int i=0;i<selectBuddyList.size();i++){
				DC_AppointReqUser reqUsers = new DC_AppointReqUser();
				reqUsers.Uid =selectBuddyList.get(i);
				list.add(reqUsers);
			}
			dc_Appointment.ReqUsers = list;
			
			if(checkupLimit()){
				dc_Appointment.UnitPrice = Integer.parseInt(etPrice.getText().toString());
				dc_Appointment.Memo = etMemo.getText().toString();
				// The timestamp is rebuilt from the displayed date plus the stored hour and
				// minute, for example "Y-M-D 16:15:00".
				String formatDate = tvDate.getText().toString() + " " + hour + ":"+ minute+":00";
				dc_Appointment.LActivityOn = DateUtil.getDate(formatDate, DateUtil.sdfyyyy_MM_dd_HH_mm_ss);
				if (mApplication.isLogin) {
					dc_Appointment.Uid=mApplication.update_DC_User.CustomerId;
					dc_Appointment.Pwd=mApplication.update_DC_User.Password;
				}
				dataUtil.postSendEngage(baseParams, dc_Appointment);
				// isCheck is set after posting, so any later tap fails checkupLimit until the
				// failure message resets it.
				isCheck = true;
			}
			break;
		// 返回
		case R.id.bt_back:
			finish();
			break;
		case R.id.rl_selected_course:
			goToOthersForResult(SNSQueryCourseActivity.class, null, 1);
			break;
		case R.id.rl_select_date:
			String selectTime = "";
			if(StringUtil.isNotNull(tvDate.getText().toString())){
				selectTime = tvDate.getText().toString();
			}
			// The calendar screen gets a selectable range from DateUtil and the current selection,
			// if any, to preselect.
			bundle.putString("className", this.getClass().getName());
			bundle.putString("startDate", DateUtil.getLimitStartDate());
			bundle.putString("endDate", DateUtil.getLimitEndDate(3));
			bundle.putString("selectTime", selectTime);
			goToOthersForResult(CommonCalendarActivity.class, bundle, 2);
			break;
		case R.id.rl_select_time:
			selectItem = 3;
			SelectTimeDialog selectTimedialog = new SelectTimeDialog(this,hour,minute ,this);
			// The dialog receives the chosen date and current time, so it can limit which times
			// may be picked on that day.
			selectTimedialog.setLimitDate(year, month, day, hour, minute);
			selectTimedialog.show();
			break;
			
		case R.id.rl_select_handicap:
			selectItem = 1;
			dialog = new ListDialog(this,handicapList,selectItem);
			dialog.setTypeName(getString(R.string.select_handicap));//selectItem:1-->差点
			dialog.setmListener(this);
			dialog.showDialog();
			break;
		case R.id.rl_select_handicap_scope:
			selectItem = 2;
			dialog = new ListDialog(this,handicapScore,selectItem);
			dialog.setTypeName(getString(R.string.select_scope_title));//selectItem:2-->范围
			dialog.setmListener(this);
			dialog.showDialog();
			break;
		case R.id.rl_select_buddy:
			// The map is set to null before the picker opens. Case 3 of onActivityResult later
			// renders whatever map the application holds at that point.
			bundle.putBoolean("isSinceSendApt", true);
			bundle.putIntegerArrayList("selectedList", selectBuddyList);
			mApplication.selectedBuddyMap = null;
			goToOthersForResult(SNSFriendForSelectActivity.class, bundle, 3);
			break;
		default:
			break;
		}

	}
   
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_man:
			dc_Appointment.Gender = "M";
			break;
		case R.id.rb_women:
			dc_Appointment.Gender = "F";
			break;
		case R.id.rb_no_limit:
			dc_Appointment.Gender = "A";
			break;
		case R.id.rb_public:
			dc_Appointment.IsOpened = true;
			break;
		case R.id.rb_private:
			dc_Appointment.IsOpened = false;
			break;
		}
	}

	@Override
	protected void initIntentData(Bundle bundle) {
	}

	@Override
	public void setSelectedData(Object obj) {
	  if(obj!=null){
		DataInfo mInfo = null;
		// For the time picker the object is a TimeEntity, so the DataInfo cast is skipped and
		// mInfo stays null in case 3.
		if(selectItem!=3){
			mInfo = (DataInfo)obj;
		}
		
		switch (selectItem) {
		case 1:
			tvHandicap.setText(mInfo.getContent());
			// The list entries are parsed as plain integers, so the handicap and margin arrays
			// must hold numeric strings.
			dc_Appointment.HandiCap =Integer.parseInt(mInfo.getContent());
			break;
		case 2:
			tv_handicap_scope.setText("+/-"+mInfo.getContent());
			dc_Appointment.HandiCapMargin =Integer.parseInt(mInfo.getContent());
 			break;
		case 3://mInfo == null
			TimeEntity timeEntity = (TimeEntity) obj;
			hour = timeEntity.hour;
			minute = timeEntity.minute;
			tvTime.setText(hour+":"+minute);
 			break;
		}
	 }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Bundle data) {
		if(data!=null){
			switch (requestCode) {
				case 1:
					int courseID =  data.getInt("courseID");
					String courseName =  data.getString("courseName");
					dc_Appointment.CourseId = courseID; 
					dc_Appointment.CourseName = courseName;
					tvCourseName.setText(courseName);
					break;
				case 2:
					String date = data.getString("date");
					// The date is expected as three numeric parts separated by "-". The returned
					// string is stored as is and used again when the form is submitted.
					String [] selectDayArray = date.split("-");
					year = Integer.parseInt(selectDayArray[0]);
					month = Integer.parseInt(selectDayArray[1]);
					day = Integer.parseInt(selectDayArray[2]);
					// The time is checked before the date label changes. It moves only if the new
					// date is today.
					checkupTime(year,month,day);
					tvDate.setText(date);
					break;
				case 3://选择球伴
					// The id list is taken from the result, while the names shown come from the
					// application-wide map.
					selectBuddyList = data.getIntegerArrayList("selectedList");
					showSelectFriend(mApplication.selectedBuddyMap);
					break;
			}			
		}
	}
	
	/**
	 * The checks run in a fixed order and only the first failure is shown: course, date, empty
	 * price, numeric price, price range, buddies for a private request, then memo. It returns true
	 * only when all of them pass and no send is blocked.
	 */
	private boolean checkupLimit() {
		boolean flag=false;
		// isCheck is true while a send is in flight or after it succeeded, and then this returns
		// false. A failed send clears it, so the form can be sent again.
		if(!isCheck){
			if(dc_Appointment.CourseName==null){
				Toast.makeText(this, getString(R.string.select_engage_course), Toast.LENGTH_SHORT).show();
			}else if(!StringUtil.isNotNull(tvDate.getText().toString())){
				Toast.makeText(this, getString(R.string.select_engage_date), Toast.LENGTH_SHORT).show();
			}else if(!StringUtil.isNotNull(etPrice.getText().toString())){
				Toast.makeText(this, getString(R.string.select_engage_price), Toast.LENGTH_SHORT).show();
			}else if(!validateNum(etPrice.getText().toString().trim())){
				Toast.makeText(this, getString(R.string.engage_price_illegal), Toast.LENGTH_SHORT).show();
			}else if(checkinPriceScope(etPrice.getText().toString().trim())){
				Toast.makeText(this, getString(R.string.price_checkin), Toast.LENGTH_SHORT).show();
			}else if(!dc_Appointment.IsOpened&&(dc_Appointment.ReqUsers==null||dc_Appointment.ReqUsers.size()==0)){
				Toast.makeText(this, getString(R.string.select_engage_buddy), Toast.LENGTH_SHORT).show();
			}else if(!StringUtil.isNotNull(etMemo.getText().toString())){
				Toast.makeText(this, getString(R.string.select_engage_memo), Toast.LENGTH_SHORT).show();
			}else{
				flag = true;
			}
		}
		
		
		return flag;
		
	}
	
    /**判断是否在规定的价格范围之内 */
    public boolean checkinPriceScope(String price){
    	int p =Integer.parseInt(price);
    	if (p < 0 || p > 20000) {
			return true;
		}
    	return false;
    }
    
    /**显示选择的朋友列表*/
    public void showSelectFriend(Map<Integer, String> selectBuddyMap) {
    	// All rows are rebuilt from the map each time, so deleting one redraws the whole list.
    	rlSelectedList.removeAllViews();
    	if(selectBuddyMap!=null){
            	int size = selectBuddyMap.size();
            	int i = 0;
            	for (Map.Entry<Integer, String> entry : selectBuddyMap.entrySet()) {
            		final String value = entry.getValue();
            		final Integer  key  = entry.getKey();
            		View view = View.inflate(this,R.layout.sns_select_friend_item, null);
            		TextView tvAlias   =   (TextView)view.findViewById(R.id.tv_alias);
            		btDelete = (Button)view.findViewById(R.id.bt_delete);
            		tvAlias.setText(value);
            		//删除事件处理
            		btDelete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(mApplication!=null){
								// key is an Integer, so the list removal below uses remove(Object)
								// and drops that id rather than an index.
								mApplication.selectedBuddyMap.remove(key);
								SNSSendAppointActivity.this.showSelectFriend(mApplication.selectedBuddyMap);
								if(SNSSendAppointActivity.this.selectBuddyList!=null){
									SNSSendAppointActivity.this.selectBuddyList.remove(key);
								}
							}
						}
					});
            		// Backgrounds depend on position: a lone row gets the single-item style, and
            		// otherwise there are top, middle and bottom styles. Only the top row also
            		// gets padding.
            		if(size==1){
                		((RelativeLayout)view.findViewById(R.id.rl_item)).setBackgroundResource(R.drawable.lv_justone_selecter);
                	}else if(i==0){//第一行
                		((RelativeLayout)view.findViewById(R.id.rl_item)).setBackgroundResource(R.drawable.linearlayout_top_selecter);
                		tvAlias.setPadding(10, 0, 0, 0);
                		btDelete.setPadding(0, 0, 10, 0);
                	}else if(i==size-1){//最后一行
                		((RelativeLayout)view.findViewById(R.id.rl_item)).setBackgroundResource(R.drawable.linearlayout_bottom_selecter);
                	}else{
                		((RelativeLayout)view.findViewById(R.id.rl_item)).setBackgroundResource(R.drawable.linearlayout_middle_selecter);
                	}
            		rlSelectedList.addView(view);
                	i++;
            	}
    	}
    }
    
    @Override
    public boolean validateNum(String num) {
		// Accepts an optional leading "+" and then one or more digits. "+12" and "0" pass, while
		// "", "-3" and "1.5" fail.
		String regex = "^\\+?[0-9][0-9]*$";//只允许正整数
		return num.matches(regex);

	}
	
	/*set select time */
    public void checkupTime(int year,int month,int day){
	   Calendar c = Calendar.getInstance();	
	   int currentYear =  c.get(Calendar.YEAR);
	   int currentMonth = c.get(Calendar.MONTH)+1;
	   int currentDay   = c.get(Calendar.DAY_OF_MONTH);
	   int hour  = c.get(Calendar.HOUR_OF_DAY);
	   int  minute = c.get(Calendar.MINUTE);
	   if (hour < 22) {
			if (minute == 0) {
				hour += 2;
			} else if (minute <= 15 && minute > 0) {
				hour += 2;
				minute = 15;
			} else if (minute > 15 && minute <= 30) {
				hour += 2;
				minute = 30;
			} else if (minute > 30 && minute <= 45) {
				hour += 2;
				minute = 45;
			} else {
				hour = Math.min(hour + 3, 23);
				minute = 0;
			}
	   } else if (hour == 22) {
			hour += 1;
			minute = 0;
	   } else {
			minute = 45;
	   }
	   
	   // The result applies only when the chosen date is today. For later dates the stored hour
	   // and minute are kept.
	   if(year == currentYear && month == currentMonth && day == currentDay){
		   tvTime.setText(hour+":"+minute);
		   this.hour = hour;
		   this.minute = minute;
	   }
   }
}
