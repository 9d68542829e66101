/*
 * Lists team invitations as JTeam rows with a logo, a name, and accept and decline buttons. Each
 * button carries its team id as its tag and uses this adapter as its click listener. onClick
 * builds a DC_TeamAprOrDnInfo from the stored uid and pwd and posts it on a new thread through
 * DataUtil. Because this adapter is DataUtil's load-finish listener, OnLoadFinish reports back to
 * the caller's Handler. selectedTeamId and isAgree are written on each click and read when the
 * load finishes, so they always describe the most recent click.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.structure.DC_TeamAprOrDnInfo;
import com.solrenor.structure.JTeam;
import com.solrenor.structure.JasonResult;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;

public class TeamInvitedListAdapter extends BaseAdapter implements
        View.OnClickListener, DataUtil.OnLoadFinishListener {
    private Context context;
    private ArrayList<JTeam> list = new ArrayList<JTeam>();

    private AsyncImageUtil mAsyncImageUtil;
    /**
     * This adapter is passed to DataUtil as its listener, so DataUtil reports finished loads to
     * OnLoadFinish here.
     */
    private DataUtil dataUtil= new DataUtil(this);

    /**
     * The handler is supplied by the caller and receives every progress and result message; the
     * adapter shows nothing itself.
     */
    private Handler handler;

    /**
     * These params are passed unchanged with every post request.
     */
    private Bundle params;

    private int uid;

    private String pwd;

    /**
     * The id is -1 until the first click; after that it holds the team id of the most recent
     * click.
     */
    private int selectedTeamId=-1; //处理成功之后的提示信息

    /**
     * isAgree is set on each click together with selectedTeamId.
     */
    private boolean isAgree; //判断是否是同意状态

    public TeamInvitedListAdapter(Context context, ArrayList<JTeam> list,
            Bundle params,Handler handler,int uid,String pwd) {
        this.context = context;
        this.mAsyncImageUtil = new AsyncImageUtil();
        this.list=list;
        this.params=params;
        this.handler=handler;
        this.uid=uid;
        this.pwd=pwd;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.team_invited_list_item, null);
            viewHolder.ivIcon = (ImageView) convertView
                    .findViewById(R.id.iv_icon);
            viewHolder.tvTeamName = (TextView) convertView
                    .findViewById(R.id.tv_team_name);

            viewHolder.bt_agree = (Button) convertView
                    .findViewById(R.id.bt_agree);           
            
            viewHolder.bt_denies = (Button) convertView
                    .findViewById(R.id.bt_denies);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        JTeam team = list.get(position);
        this.loadIcon(team.logoId, viewHolder.ivIcon);
        viewHolder.tvTeamName.setText(team.name);
        // The tags and the listener are set on every bind, so a recycled row's buttons always
        // carry the id of the team now shown in that row.
        viewHolder.bt_agree.setTag(team.tId); 
        viewHolder.bt_denies.setTag(team.tId); 
        viewHolder.bt_agree.setOnClickListener(this); 
        viewHolder.bt_denies.setOnClickListener(this); 

        return convertView;
    }

    public ArrayList<JTeam> getDatas(){
    	return list;
    }
    
    public void setDatas(ArrayList<JTeam> list) {
		this.list = list;
		notifyDataSetChanged();
	}
    
    /**
     * This works like the avatar loaders: the URL is set as the tag before loading, so a callback
     * for an older URL is ignored. For id 0 the tag is cleared, so a download still pending for
     * the team this row used to show cannot overwrite the nologo image.
     */
    private void loadIcon(int iconID, final ImageView ivIcon) {
        if (iconID != 0) {
            String imageUrl = UriUtil.getUriPicture(iconID, 150);
            // 呼叫异步下载图片类
            ivIcon.setTag(imageUrl);
            Drawable cacheImage = mAsyncImageUtil.loadDrawable(imageUrl,
                    new AsyncImageUtil.ImageCallback() {
                        public void imageLoaded(Drawable imageDrawable,
                                String imageUrl) {
                            // 将下载的图片显示出来
                            if (imageDrawable != null && imageUrl.equals(ivIcon.getTag())) {
                                ivIcon.setImageDrawable(imageDrawable);
                            }
                        }
                    });
            if (cacheImage != null) {
                ivIcon.setImageDrawable(cacheImage);

            }else{
                ivIcon.setImageResource(R.drawable.nologo);
            }
        }else{
            ivIcon.setTag(null);
            ivIcon.setImageResource(R.drawable.nologo);
        }
    }

    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvTeamName;
        Button bt_agree;
        Button bt_denies;
    }

    @Override
    public void onClick(View v) {
        // The tag is the team id boxed as an Integer in getView. Both Uid and JUid are set to the
        // current user's uid.
        int UnivId=(Integer) v.getTag();
        //同意或拒绝加入球队
        DC_TeamAprOrDnInfo dc_TeamAprOrDnInfo=new DC_TeamAprOrDnInfo();
        dc_TeamAprOrDnInfo.Pwd = pwd;
        dc_TeamAprOrDnInfo.Uid = uid;
        dc_TeamAprOrDnInfo.JUid = uid;
        dc_TeamAprOrDnInfo.Reason = "";
        dc_TeamAprOrDnInfo.UnivId = UnivId;
        selectedTeamId=UnivId;//获取球队id，处理成功之后，提示成功加入UnivId球队
        // Only the two button ids start a request. Any other view id still updates selectedTeamId
        // but posts nothing.
        switch (v.getId()) {
            case R.id.bt_agree:
                
                dc_TeamAprOrDnInfo.Accepted = true;
                isAgree = true;
                postData(dc_TeamAprOrDnInfo, this.params);
                break;
            case R.id.bt_denies:
                dc_TeamAprOrDnInfo.Accepted = false;
                isAgree = false;
                postData(dc_TeamAprOrDnInfo, this.params);
                break;
        }
        
    }

    private void postData(final DC_TeamAprOrDnInfo dc_TeamAprOrDnInfo, final Bundle params){
        // The request runs off the main thread. Message 1 is sent before the post starts.
        new Thread(){
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
                dataUtil.postAordeny(dc_TeamAprOrDnInfo, params);
            }
        }.start();
    }

    @Override
    public void OnLoadFinish(String id, JasonResult jsonResult) {
        // Message 2 is sent for every finished load, whatever its id or result, before any of the
        // checks below.
        handler.sendEmptyMessage(2);
        // Only response id IF_ID_POST_AORDENY with Code 0 produces message 5. arg1 is set only on agree; on
        // deny it keeps the default 0 from Message.obtain.
        if(jsonResult != null &&DataUtil.IF_ID_POST_AORDENY.equals(id) && jsonResult.Code == 0){
            Message msg = Message.obtain();
            msg.what = 5;
            if(isAgree){
                msg.arg1 = selectedTeamId;
                msg.obj=context.getString(R.string.invited_join_success);
            }else{
                msg.obj = context.getString(R.string.not_agree_invited_join);
            }

            handler.sendMessage(msg);
        }
    }
}
