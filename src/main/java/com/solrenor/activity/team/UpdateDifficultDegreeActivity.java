/*
 * Lets the user give each of 18 holes a difficulty index and submit the set. On create it builds
 * the list and 18 numbered buttons, then a worker thread loads the course's fairway list. UI work
 * goes through the handler: 1 shows progress, 2 hides it, 4 fills the list, 5 shows a toast and
 * closes. Tapping button n writes n into the hole at selectedItem and moves the selection to the
 * next hole, and the adapter can reset the selection through updateSelectedItem. Submitting checks
 * that every index is nonzero and unique, posts the list on a thread, and closes on a Code 0
 * reply.
 */
package com.solrenor.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.adapter.TeamSettingDegreeOfDifficultAdapter;
import com.solrenor.base.BaseActivity;
import com.solrenor.listener.TeamSettingDifficultDegreeListener;
import com.solrenor.structure.CourseFairwayLists;
import com.solrenor.structure.DC_ActFW;
import com.solrenor.structure.DC_FWList;
import com.solrenor.structure.JasonResult;
import com.solrenor.structure.ShortFWList;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改洞难度系数
 */
public class UpdateDifficultDegreeActivity extends BaseActivity implements DataUtil.OnLoadFinishListener,AdapterView.OnItemClickListener,TeamSettingDifficultDegreeListener{
	private ListView lv;
	private TeamSettingDegreeOfDifficultAdapter adapter;
	/**
	 * Index i holds the button for difficulty value i+1, in the order the buttons were looked up.
	 */
	private ImageView[] ivArray = new ImageView[18];
	private CourseFairwayLists courseFairwayLists;
	private int actId,fCourtId,sCourtId;
	/**
	 * Position in shortList of the hole the next button tap writes to; the adapter also receives
	 * it with the list.
	 */
	private int selectedItem = 0;
	/**
	 * Row to scroll to after a tap: the hole just written, one behind selectedItem.
	 */
	private int locItem = 0;
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1://显示进度框
				mMyProgressBar.show("");
				break;
			case 2://关闭进度框
				mMyProgressBar.dismiss();
				break;
				
				
			case 4://填充数据
				fillData();
				break;
				
			case 5://修改成功
				Toast.makeText(UpdateDifficultDegreeActivity.this, getString(R.string.change_success), Toast.LENGTH_LONG).show();
				finish();
				break;
			}
		};
	};
	
	
	
	@Override
	protected void initIntentData(Bundle bundle) {
		actId = bundle.getInt("actId");
		fCourtId = bundle.getInt("fCourtId");
		sCourtId = bundle.getInt("sCourtId");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_setting_degreeofdifficult);
		setLayout();
		requestData();
	}

	private void requestData() {
		new Thread(){
			public void run() {
				DataUtil dataUtil = new DataUtil();
				handler.sendEmptyMessage(1);
				String url = UriUtil.getCourtInfo(actId, fCourtId, sCourtId, 1);
				// Assigned on the worker thread and read on the UI thread once message 4 is
				// handled.
				courseFairwayLists = dataUtil.getCourtInfo(url, baseParams);
				
				// Progress is hidden even when loading failed, but the list is filled only for a
				// non-null result.
				handler.sendEmptyMessage(2);
				if(courseFairwayLists!=null){
					handler.sendEmptyMessage(4);
				}
			};
		}.start();
	}

	private void fillData() {
		if(courseFairwayLists.shortList!=null){
			// A zero on the first hole means no indices are set, so holes get defaults 1 to 18 in
			// list order, e.g. position 4 gets 5; the loop reads positions 0 to 17.
			if(courseFairwayLists.shortList.get(0).diffIndex==0){//没有难度系数
				for(int i=1;i<=18;i++){
					courseFairwayLists.shortList.get(i-1).diffIndex = i;
				}
			}
			adapter.setDatas(courseFairwayLists.shortList,selectedItem);
		}
	}

	private void setLayout() {
		((Button)findViewById(R.id.bt_setting)).setOnClickListener(this);
		((Button)findViewById(R.id.ib_result)).setOnClickListener(this);
		
		lv = (ListView) findViewById(R.id.listview);
		((TextView)findViewById(R.id.tv_diffIndex)).setText(getString(R.string.difficult_degree));
		((TextView)findViewById(R.id.tv_hole_name)).setText(getString(R.string.score_hole));
		
		//按名称 iv_1 ~ iv_18 查找难度按钮
		for(int i= 1;i<=18;i++){
			String ivIdName = "iv_"+i;
			int id = 0;
			try {
				// Reads the generated R.id field iv_i by reflection; on any exception the trace is
				// printed and id stays 0.
				id = Integer.parseInt(R.id.class.getDeclaredField(ivIdName).get((Object) null).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			ImageView iv = (ImageView) findViewById(id);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Finds the clicked view's slot in ivArray to get its value, e.g. the button
					// in slot 4 sets difficulty 5.
					for(int i =0 ;i<ivArray.length;i++){
						if(v.getId()==ivArray[i].getId()){
							setting(i+1);
							break;
						}
					}
				}
			});
			ivArray[i-1] = iv;
		}
		
		 lv.setOnItemClickListener(this);
		// The footer is made non-clickable, non-focusable and disabled so that it does not act
		// like a row.
		View footerView = View.inflate(this, R.layout.team_update_difficult_degree_listview_footerview, null);
		footerView.setClickable(false);
		footerView.setFocusable(false);
		footerView.setEnabled(false);
		lv.addFooterView(footerView);
		// Starts with no data until fillData runs; this activity is passed as the listener so the
		// adapter can call updateSelectedItem.
		adapter = new TeamSettingDegreeOfDifficultAdapter(this, null, this);
		lv.setAdapter(adapter);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_result:
			finish();
			break;


		case R.id.bt_setting:
			submit();
			break;

		default:
			break;
		}
	}

	/*********************************************************************
	 * @功能描述  提交修改
	 * @返回类型  void
	 **********************************************************************/
	private void submit() {
		boolean isBreak = false;
		//先确定难度系数是否输入完且不重复
		if(courseFairwayLists!=null&&courseFairwayLists.shortList!=null){
			int size = courseFairwayLists.shortList.size();
			
			// Compares every pair and stops at the first problem, so only one toast is shown; e.g.
			// indices 3,5,3 report holes 0 and 2 as equal. With no list, isBreak stays false and
			// an empty FWList is sent.
			for(int i=0;i<size&&!isBreak;i++){
				for(int j =size-1;j>i;j--){
					int IdiffIndex = courseFairwayLists.shortList.get(i).diffIndex;
					int JdiffIndex = courseFairwayLists.shortList.get(j).diffIndex;
					if(IdiffIndex==0){
						Toast.makeText(this, courseFairwayLists.shortList.get(i).holeNoDsp+"洞没有输入难度系数!",Toast.LENGTH_SHORT).show();
						isBreak = true;
					}else if(JdiffIndex==0){
						Toast.makeText(this, courseFairwayLists.shortList.get(j).holeNoDsp+"洞没有输入难度系数!",Toast.LENGTH_SHORT).show();
						isBreak = true;
					}else if(IdiffIndex==JdiffIndex){
						Toast.makeText(this, courseFairwayLists.shortList.get(i).holeNoDsp+"洞和"+courseFairwayLists.shortList.get(j).holeNoDsp+"洞难度系数相同,请重新核对!",Toast.LENGTH_SHORT).show();
						isBreak = true;
					}
					if(isBreak){
						break;
					}
				}
			}
			
		}
		if(!isBreak){
			final DC_ActFW dc_ActFW = new DC_ActFW();
			dc_ActFW.ActId = actId;
			dc_ActFW.CorrectType = 2;//修改难度系数
			dc_ActFW.Pwd = mApplication.update_DC_User.Password;
			dc_ActFW.Uid = mApplication.update_DC_User.CustomerId;
			
			List<DC_FWList> FWList = new ArrayList<DC_FWList>();
			if(courseFairwayLists!=null&&courseFairwayLists.shortList!=null){
				for(int i=0;i<courseFairwayLists.shortList.size();i++){
					DC_FWList dc_FWList = new DC_FWList();
					ShortFWList shortFWList = courseFairwayLists.shortList.get(i);
					dc_FWList.DiffIndex = shortFWList.diffIndex;
					dc_FWList.HoleNo = shortFWList.holeNo;
					dc_FWList.HoleNoDsp = shortFWList.holeNoDsp;
					dc_FWList.Par = shortFWList.par;
					FWList.add(dc_FWList);
				}
			}
			dc_ActFW.FWList = FWList;
			
			//调用接口提交修改
			new Thread(){
				public void run() {
					DataUtil dataUtil = new DataUtil(UpdateDifficultDegreeActivity.this);
					handler.sendEmptyMessage(1);
					dataUtil.postUpdateFairway(dc_ActFW, baseParams);
				};
			}.start();
			
		}
	}
	
	/**
	 * Row taps do nothing here; the selection changes through setting and updateSelectedItem.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void OnLoadFinish(String id, JasonResult jsonResult) {
		handler.sendEmptyMessage(2);
		// Progress is hidden for every result. Only id IF_ID_POST_UPDATE_FAIRWAY with Code 0 counts as success and
		// closes the screen.
		if(jsonResult!=null&&DataUtil.IF_ID_POST_UPDATE_FAIRWAY.equals(id)){
			if(jsonResult.Code==0){//成功了
				handler.sendEmptyMessage(5);
			}
		}
	}

	/*********************************************************************
	 * @功能描述  修改
	 * @参数说明    @param newValue
	 * @返回类型  void
	 **********************************************************************/
	private void setting(int newValue) {
		if(courseFairwayLists!=null&&courseFairwayLists.shortList!=null){
			courseFairwayLists.shortList.get(selectedItem).diffIndex=newValue;
			// The selection advances only up to position 17, so further taps keep overwriting that
			// hole. E.g. selectedItem 3 and tap 7: hole 3 gets 7, locItem becomes 3, selectedItem
			// becomes 4.
			if(selectedItem<=16){
				locItem = selectedItem;
				selectedItem++;
			}
			adapter.setDatas(courseFairwayLists.shortList,selectedItem);
			lv.setSelection(locItem);
		}
	}

	@Override
	public void updateSelectedItem(int selectedItem) {
		// The selection change arrives through TeamSettingDifficultDegreeListener, so the next
		// button tap writes to that hole.
		this.selectedItem = selectedItem;
	}
}
