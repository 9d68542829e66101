/*
 * Runs a drag-and-drop picker with two columns: team players not yet chosen on the left and
 * players chosen for the stage on the right. initIntentData reads both lists and the required
 * count, and init removes already-chosen players from playerList and tags every player "left" or
 * "right". onTouch turns a long-enough move on a row into a drag of a bitmap copy held in
 * cacheView. On release, checkup moves the row's player between the lists using the drop bounds
 * measured in onWindowFocusChanged, then both columns are rebuilt. save forwards a list of at
 * least minCnt players to the sort screen, and a list it returns is passed back to the stage
 * screen.
 */
package com.solrenor.activity.teammatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.base.BaseActivity;
import com.solrenor.structure.MS_TPlayer;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;
import com.solrenor.view.MyScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamMatchSelectMemberForStageActivity extends BaseActivity implements View.OnTouchListener
{
    private LinearLayout ll_left_addView,ll_right,ll_right_addView;
    private List<MS_TPlayer> playerList,selectedList;
    private AsyncImageUtil mAsyncImageUtil;
    private TextView tv_left_title,tv_right_title;
    private int statusBarHeight;
    private MyScrollView scrollView_left,scrollView_right;
    private ImageView cacheView;
    /**
     * Row position captured when a drag starts, shifted by the row's left offset and up by the
     * status bar height; null means no drag has started in the current gesture, so ACTION_UP
     * ignores the release.
     */
    public int[] location;
    public boolean isMoveing;
    /**
     * Gesture state: 0 after a down, 1 after a quick vertical move, -1 after a drop.
     */
    public int flag;
    public float Down_y = 0;
    /**
     * A vertical move larger than diff pixels within timeout ms of the down counts as scrolling,
     * not dragging; e.g. 5 px after 100 ms sets flag to 1, but the same move after 400 ms starts a
     * drag.
     */
    public float diff = 2f;
    public long Down_t = 0;
    public long timeout = 300;
    /**
     * Window position of the right column's top-left corner; a drop at or right of and below it
     * counts as a drop on the right.
     */
    private int[] validRightRect = new int[2];
    /**
     * After onWindowFocusChanged, x is the right edge of the left list and y its top; a drop at or
     * left of x and at or below y counts as a drop on the left.
     */
    private int[] validLeftRect = new int[2];
    private int minCnt;
    
    @Override
    protected void initIntentData(Bundle bundle)
    {
        // Both lists are changed in place later, with players moved between them by checkup.
        playerList = (List<MS_TPlayer>) bundle.getSerializable("playerList");
        selectedList = (List<MS_TPlayer>) bundle.getSerializable("selectedList");
        minCnt = bundle.getInt("minCnt");;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_match_select_members);
        setLayout();
        init();
    }

    /**
     * Measured here rather than in onCreate because view positions are only known after layout;
     * they are measured again on every focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        ll_right.getLocationInWindow(validRightRect);
        ll_left_addView.getLocationInWindow(validLeftRect);
        // Turns the left list's x into its right edge; e.g. a list at x=0 and 300 px wide gives
        // 300, so drops at x <= 300 land on the left.
        int wi = ll_left_addView.getWidth();
        validLeftRect[0] = validLeftRect[0] + wi;
    }
    private void init()
    {
        if(playerList != null && playerList.size() > 0)
        {
            if(selectedList != null && selectedList.size() > 0)
            {
                for(int j = 0 ; j < selectedList.size();j++)
                {
                    selectedList.get(j).tag = "right";
                    for(int i = 0 ; i < playerList.size() ; i++)
                    {
                        // Players are matched by uId; the chosen entry takes the avatarId from
                        // playerList so its icon can load, and the matching player is removed so
                        // it is not shown in both columns.
                        if(selectedList.get(j).uId == playerList.get(i).uId)
                        {
                            selectedList.get(j).avatarId = playerList.get(i).avatarId;
                            playerList.remove(i);
                            // Stops at the first match, so each chosen player removes at most one
                            // entry from playerList.
                            break;
                        }
                    }
                }
            }
        }
        if(playerList != null && playerList.size() > 0)
        {
            for(int i = 0 ; i < playerList.size() ; i++)
            {
                // Tags decide the allowed drag direction in checkup: only "left" players can be
                // dropped right and only "right" players dropped left.
                playerList.get(i).tag = "left";
            }
        }
        mAsyncImageUtil = new AsyncImageUtil();
        loadOrRefreshLeft();
        loadOrRefreshRight();
        tv_left_title.setText("球队队员");
        // Title shows chosen count over minCnt, e.g. "3/5".
        int rightCnt = selectedList == null ? 0 : selectedList.size();
        tv_right_title.setText("参赛人数:"+rightCnt+"/"+minCnt+"人");
    }

    private void setLayout()
    {
        findViewById(R.id.bt_result).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title)).setText("选择参赛人员");
        Button bt_submit = (Button)findViewById(R.id.bt_menu);
        bt_submit.setText("确定");
        bt_submit.setOnClickListener(this);
        ll_left_addView = (LinearLayout)findViewById(R.id.ll_left_addView);
        ll_right_addView = (LinearLayout)findViewById(R.id.ll_right_addView);
        ll_right = (LinearLayout)findViewById(R.id.ll_right);
        tv_left_title = (TextView)findViewById(R.id.tv_left_title);
        tv_right_title = (TextView)findViewById(R.id.tv_right_title);
        cacheView = (ImageView)findViewById(R.id.cacheView);
        scrollView_left = (MyScrollView)findViewById(R.id.scrollView_left);
        scrollView_right= (MyScrollView)findViewById(R.id.scrollView_right);
    }

    @Override
    public void onClick(View v)
    {
        
        switch (v.getId())
        {
            case R.id.bt_result:
                finish();
                break;
            case R.id.bt_menu:
                save();
                break;

        }
    
    }
    /**
     * Clears and rebuilds every row from playerList, so it is called after each change to the
     * list.
     */
    private void loadOrRefreshLeft()
    {
        View itemView;
        LinearLayout.LayoutParams params;
        if(playerList != null)
        {
            ll_left_addView.removeAllViews();
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout rl_item;
            ImageView iv_icon;
            TextView tv_item;
            String imageUrl;
            for(MS_TPlayer item : playerList)
            {
                itemView = LayoutInflater.from(TeamMatchSelectMemberForStageActivity.this).inflate(R.layout.team_match_leader_select_left_item, null);
                rl_item = (RelativeLayout)itemView.findViewById(R.id.rl_item);
                iv_icon = (ImageView)itemView.findViewById(R.id.iv_icon);
                tv_item = (TextView)itemView.findViewById(R.id.tv_item);
                imageUrl = UriUtil.getUriPicture(item.avatarId, 105, 17,
                        "E8E8E8");
                loadIcon(mAsyncImageUtil, iv_icon, imageUrl, R.drawable.sns_default_icon_120);
                if(StringUtil.isNotNull(item.name))
                {
                    tv_item.setText(item.name);
                }
                rl_item.setOnTouchListener(this);
                // The row's tag holds the player object itself, which onTouch hands to checkup on
                // release.
                rl_item.setTag(item);
                ll_left_addView.addView(itemView,params);
            }
        }
    
    }
    private void loadOrRefreshRight()
    {
        View itemView;
        if(selectedList != null)
        {
            ll_right_addView.removeAllViews();
            RelativeLayout rl_item;
            ImageView iv_icon;
            TextView tv_item;
            String imageUrl;
            for(MS_TPlayer item : selectedList)
            {
                itemView = LayoutInflater.from(TeamMatchSelectMemberForStageActivity.this).inflate(R.layout.team_match_leader_select_left_item, null);
                rl_item = (RelativeLayout)itemView.findViewById(R.id.rl_item);
                iv_icon = (ImageView)itemView.findViewById(R.id.iv_icon);
                tv_item = (TextView)itemView.findViewById(R.id.tv_item);
                imageUrl = UriUtil.getUriPicture(item.avatarId, 105, 17,
                        "E8E8E8");
                loadIcon(mAsyncImageUtil, iv_icon, imageUrl, R.drawable.sns_default_icon_120);
                if(StringUtil.isNotNull(item.name))
                {
                    tv_item.setText(item.name);
                }
                rl_item.setOnTouchListener(this);
                rl_item.setTag(item);
                // Right rows are added without explicit layout params, unlike left rows.
                ll_right_addView.addView(itemView);
            }
        }
    
    }
    @Override
    public boolean onTouch(View v, MotionEvent ev)
    {
        // w2/h2 are half the row size, used to center the dragged copy on the finger.
        final int w = v.getWidth();
        final int h = v.getHeight();
        final int LEFT = v.getLeft();
        int right ;
        int bottom ;
        final int w2 = w/2;  
        final int h2 = h/2;
        final int X = (int) ev.getX();
        final int Y = (int) ev.getY();
        int x;
        int y; 
        int left;    
        int top;
        // Always returns true below, so the row keeps receiving MOVE and UP for the whole gesture.
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                isMoveing = false;
                location = null;
                flag = 0;
                Down_t = System.currentTimeMillis();
                Down_y = ev.getY();  
                break;
            case MotionEvent.ACTION_MOVE:                  
                // A quick vertical move is left to the scroll view and starts no drag for this
                // event.
                if(Math.abs(ev.getY()-Down_y)>diff && System.currentTimeMillis() - Down_t <= timeout){  
                    flag = 1;  
                    break;  
                }                   
                // First move that qualifies as a drag: snapshot the row, hide it, and place the
                // copy where the row was.
                if(!isMoveing){ //首次拖动时，初始化cacheView的位置                    
                    location = new int[2];
                    cacheDrawable(v);
                    Bitmap bitmap = v.getDrawingCache();
                    cacheView.setImageBitmap(bitmap);
                    v.setVisibility(View.INVISIBLE);
                    v.getLocationOnScreen(location);
                    location[0] = location[0] + LEFT;
                    location[1] = location[1] - statusBarHeight;  
                    cacheView.setX(location[0]);
                    cacheView.setY(location[1]);
                    // Stops both scroll views from taking over the gesture while the copy is
                    // dragged.
                    scrollView_left.requestDisallowInterceptTouchEvent(true);
                    scrollView_right.requestDisallowInterceptTouchEvent(true);
                    isMoveing = true;  
                    break;  
                }  
                x = X+location[0];                   
                y = Y+location[1];                   
                left = X - w2;; 
                top = Y - h2;;                   
                right = X + w2;;                
                bottom = Y + h2;;
                // Later moves lay out the copy centered on X,Y, which are relative to the touched
                // row.
                cacheView.layout(left, top, right, bottom);                   
                break;              
            case MotionEvent.ACTION_UP:
                // Only a gesture whose drag started has a location, so plain taps and quick
                // scrolls reach no drop logic.
                if(location != null)
                {
                    flag = -1;
                    // Drop point is the touch position within the row plus the row's starting
                    // location, giving roughly window coordinates comparable with the valid
                    // bounds.
                    x = X+location[0];                   
                    y = Y+location[1];                   
                    cacheView.setImageBitmap(null); 
                    v.setDrawingCacheEnabled(false);
                    cacheView.setX(0);
                    cacheView.setY(0);
                    // Row is made visible again and the copy cleared before checkup rebuilds the
                    // columns.
                    v.setVisibility(View.VISIBLE);  
                    cacheView.layout(0, 0, 0, 0);
                    scrollView_left.requestDisallowInterceptTouchEvent(false);
                    scrollView_right.requestDisallowInterceptTouchEvent(false);
                    checkup(x,y,v.getTag());
                }
                break;          
        }             
        return true;
    }
    /**
     * Measures with UNSPECIFIED and lays the view out at its natural size from 0,0, so the drawing
     * cache built afterwards holds a full bitmap of the row.
     */
    private void cacheDrawable(View view){         
        view.getDrawingCache(true);  
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));   
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
    }
    public static int dip2px(Context context, float dipValue){ 
        final float scale = context.getResources().getDisplayMetrics().density; 
        // Adding 0.5 before the int cast rounds to nearest for positive values; e.g. density 2.0
        // and 10.25 dip give 20.5 + 0.5 = 21.
        return (int) (dipValue * scale + 0.5f); 
    } 
    public void checkup(int x,int y,Object object)
    {
        // A drop exactly at 0,0 or a row with no tag changes nothing.
        if(!(x == 0 && y == 0) && object != null)
        {
            MS_TPlayer player = (MS_TPlayer)object;
            if(x >= validRightRect[0] && y >= validRightRect[1] && player.tag.equals("left"))
            {
                if(selectedList == null)
                {
                    selectedList = new ArrayList<MS_TPlayer>();
                }
                // When the chosen list already holds minCnt players, the drop is refused with a
                // toast, so dragging never adds a player past that count.
                if(selectedList.size() == minCnt)
                {
                    Toast.makeText(this, "只能选择"+minCnt+"人参赛", Toast.LENGTH_LONG).show();
                }
                else
                {
                    player.tag = "right";
                    selectedList.add(player);
                    // Removes by reference; player is the same object held in playerList.
                    playerList.remove(player);
                    tv_right_title.setText("参赛人数:"+selectedList.size()+"/"+minCnt+"人");
                    loadOrRefreshLeft();
                    loadOrRefreshRight();
                }
            
            }
            else if(x <= validLeftRect[0] && y >= validLeftRect[1] && player.tag.equals("right"))
            {
                if(playerList == null)
                {
                    playerList = new ArrayList<MS_TPlayer>();
                }
                player.tag = "left";
                // Removed from the chosen list by reference, the same object that was added on the
                // way right.
                selectedList.remove(player);
                playerList.add(player);
                tv_right_title.setText("参赛人数:"+selectedList.size()+"/"+minCnt+"人");
                loadOrRefreshLeft();
                loadOrRefreshRight();
            }
        }
    }
    /**
     * Checks run in order: an empty list is refused first, then one shorter than minCnt; only a
     * list of at least minCnt opens the sort screen.
     */
    private void save()
    {
        if(selectedList == null || selectedList.size() == 0)
        {
            Toast.makeText(this, "提交名单不能为空", Toast.LENGTH_SHORT).show();
        }
        else if (selectedList.size() < minCnt)
        {
            Toast.makeText(this, "提交的名单至少需要"+minCnt+"人", Toast.LENGTH_LONG).show();
        }
        else
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectedList", (Serializable) selectedList);
            goToOthersForResult(TeamMatchSortMemberForStageActivity.class, bundle, 1);
        }
    }

    /**
     * Any result bundle that carries selectedList is passed back whole to the stage screen; a
     * result without it leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Bundle data)
    {
        if(data != null )
        {
            if(null != data.getSerializable("selectedList"))
            {
                backForResult(TeamMatchStageForLeaderActivity.class, data, 1);
            }
        }
    
    }
}
