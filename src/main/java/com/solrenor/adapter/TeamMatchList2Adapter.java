/*
 * Binds a list of matches into nested rows: each match row holds its stages, each stage holds its
 * groups, and each group shows up to four players with avatar, name and team abbreviation. getView
 * reuses only the match-level row through ViewHolder, while stage and group views are inflated
 * fresh on every bind. Stage views, group views and each group's create button carry tags of
 * different types. The single onClick forwards whichever tag the clicked view has to the
 * CommonClickListener, which must tell them apart by type. setDatas swaps the data list and
 * triggers a redraw.
 */
package com.solrenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrenor.R;
import com.solrenor.listener.CommonClickListener;
import com.solrenor.structure.LocalBeanForTeamMatchLive;
import com.solrenor.structure.SGL_Player;
import com.solrenor.structure.SGMatchLists;
import com.solrenor.structure.TeamMatchSCLocalBean;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.AsyncImageUtil2;
import com.solrenor.utils.StringUtil;
import com.solrenor.utils.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamMatchList2Adapter extends BaseAdapter implements
        View.OnClickListener {
    private Context context;
    /**
     * Public and replaced wholesale by setDatas. getCount treats null as empty, but getItem and
     * getView index it directly, so a position must lie within the list.
     */
    public List<SGMatchLists.SGMatchList> mInfos = new ArrayList<SGMatchLists.SGMatchList>();
    /**
     * One loader per adapter, shared by every player avatar in every row.
     */
    private AsyncImageUtil mAsyncImageUtil;
    private CommonClickListener listener;
    /**
     * Fixed at construction and compared with each group's scorerUid to decide whether that
     * group's create button stays visible.
     */
    private int currentLoginUid;

    public TeamMatchList2Adapter(Context context, CommonClickListener listener,
                                 int currentLoginUid) {
        super();
        this.context = context;
        this.listener = listener;
        this.currentLoginUid = currentLoginUid;
        mAsyncImageUtil = new AsyncImageUtil();
    }

    @Override
    public int getCount() {
        return mInfos == null ? 0 : mInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a match, and changes meaning
        // after setDatas.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SGMatchLists.SGMatchList mInfo = mInfos.get(i);
        ViewHolder vh = null;
        // The first bind inflates the match row and stores its two views in the row's tag; later
        // binds of a recycled row read them back instead of searching again.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.team_match_list_match_item, null);

            vh.tv_match_name = (TextView) convertView
                    .findViewById(R.id.tv_match_name);
            vh.ll_add_stage = (LinearLayout) convertView
                    .findViewById(R.id.ll_add_stage);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The explicit empty-string branch clears any name left over from the match this recycled
        // row showed before.
        if (StringUtil.isNotNull(mInfo.matchName)) {
            vh.tv_match_name.setText(mInfo.matchName);
        } else {
            vh.tv_match_name.setText("");
        }

        List<SGMatchLists.StageList> stageList = mInfo.sGLists;

        // Only the match-level holder is recycled. Stage views are rebuilt on every bind, so the
        // old ones are removed first, even for a match without stages; otherwise a reused row
        // would show another match's stages.
        vh.ll_add_stage.removeAllViews();
        if (stageList != null && stageList.size() > 0) {

            // Each stage gets a newly inflated view, so nothing inside it carries state from an
            // earlier bind.
            for (SGMatchLists.StageList stage_data : stageList) {

                View stageItemView = LayoutInflater.from(this.context).inflate(
                        R.layout.team_match_list_stage_item, null);

                TextView tv_stage_name = (TextView) stageItemView
                        .findViewById(R.id.tv_stage_name);
                LinearLayout ll_add_group = (LinearLayout) stageItemView
                        .findViewById(R.id.ll_add_group);

                if (StringUtil.isNotNull(stage_data.stageName)) {
                    tv_stage_name.setText(stage_data.stageName);
                } else {
                    tv_stage_name.setText("");
                }

                // The stage tag is one string joined with underscores; for example stageName
                // "Final", courseName "East", matchRule 2 and matchStageId 15 give
                // "Final_East_2_15". A null part appears as "null" because of string
                // concatenation.
                stageItemView
                        .setTag(stage_data.stageName + "_" + stage_data.courseName + "_" + stage_data.matchRule + "_" + stage_data.matchStageId);

                // The adapter handles stage clicks itself and passes this string tag to the
                // listener.
                stageItemView.setOnClickListener(this);

                List<SGMatchLists.SGL_Group> groupList = stage_data.smGroups;

                // A stage with null or empty smGroups keeps an empty group container, and the
                // stage itself is still added below.
                if (groupList != null && groupList.size() > 0) {
                    ll_add_group.removeAllViews();

                    for (SGMatchLists.SGL_Group group_data : groupList) {
                        // Group views are also inflated fresh, so the button's visibility, the
                        // group name and any unfilled player slot start from the layout defaults.
                        View groupItemView = LayoutInflater.from(this.context)
                                .inflate(R.layout.team_match_list_group_item, null);

                        TextView tv_group_name = (TextView) groupItemView
                                .findViewById(R.id.tv_group_name);

                        TextView tv_alias_1 = (TextView) groupItemView
                                .findViewById(R.id.tv_alias_1);
                        TextView tv_team_name_1 = (TextView) groupItemView
                                .findViewById(R.id.tv_team_name_1);

                        ImageView iv_icon_1 = (ImageView) groupItemView
                                .findViewById(R.id.iv_icon_1);

                        TextView tv_alias_2 = (TextView) groupItemView
                                .findViewById(R.id.tv_alias_2);
                        TextView tv_team_name_2 = (TextView) groupItemView
                                .findViewById(R.id.tv_team_name_2);

                        ImageView iv_icon_2 = (ImageView) groupItemView
                                .findViewById(R.id.iv_icon_2);

                        TextView tv_alias_3 = (TextView) groupItemView
                                .findViewById(R.id.tv_alias_3);
                        TextView tv_team_name_3 = (TextView) groupItemView
                                .findViewById(R.id.tv_team_name_3);

                        ImageView iv_icon_3 = (ImageView) groupItemView
                                .findViewById(R.id.iv_icon_3);

                        TextView tv_alias_4 = (TextView) groupItemView
                                .findViewById(R.id.tv_alias_4);
                        TextView tv_team_name_4 = (TextView) groupItemView
                                .findViewById(R.id.tv_team_name_4);

                        ImageView iv_icon_4 = (ImageView) groupItemView
                                .findViewById(R.id.iv_icon_4);

                        Button bt_create_sc = (Button) groupItemView
                                .findViewById(R.id.bt_create_sc);

                        bt_create_sc.setOnClickListener(this);

                        // Only the user whose uid equals the group's scorerUid keeps the create
                        // button; for everyone else it is removed from the layout.
                        if (currentLoginUid != group_data.scorerUid) {
                            bt_create_sc.setVisibility(View.GONE);
                        }

                        List<SGL_Player> playerList = group_data.sGPlayers;

                        // With no sGName the group name keeps the text from the layout.
                        if (StringUtil.isNotNull(group_data.sGName)) {
                            tv_group_name.setText(group_data.sGName);
                        }

                        // A group is added to its stage only when it has at least one player; a
                        // group with null or empty sGPlayers is built and then discarded.
                        if (playerList != null && playerList.size() > 0) {
                            // This bean becomes the group view's tag, so tapping the group hands
                            // the listener the course name, rule, stage id and group id.
                            LocalBeanForTeamMatchLive lbfmtl = new LocalBeanForTeamMatchLive();
                            lbfmtl.courseName = stage_data.courseName;
                            lbfmtl.matchRule = stage_data.matchRule;
                            lbfmtl.matchStageId = stage_data.matchStageId;
                            lbfmtl.stageGroupId = group_data.stageGroupId;

                            // Counts the players seen so far and picks the display slot for each
                            // one.
                            int index = 0;

                            for (SGL_Player player_data : playerList) {

                                String iconUri = UriUtil.getUriPicture(
                                        player_data.avatorId,
                                        105,
                                        17,
                                        "E8E8E8");

                                // Index 0 to 3 fill slots 1 to 4. With five players the fifth and
                                // later ones match no case and do not appear; with two players,
                                // slots 3 and 4 keep their layout defaults.
                                switch (index) {

                                    case 0:
                                        tv_alias_1.setText(player_data.name
                                                + "");
                                        // The team abbreviation is shown in parentheses, so "ABC"
                                        // becomes "(ABC)".
                                        tv_team_name_1.setText("("
                                                + player_data.teamAbbrNm + ")");

                                        // Loads the avatar through the shared loader, with sns_add
                                        // as the placeholder image.
                                        AsyncImageUtil2.loadIcon(mAsyncImageUtil,
                                                iv_icon_1,
                                                player_data.avatorId,
                                                R.drawable.sns_add,
                                                iconUri);

                                        break;
                                    case 1:
                                        tv_alias_2.setText(player_data.name
                                                + "");
                                        tv_team_name_2.setText("("
                                                + player_data.teamAbbrNm + ")");

                                        AsyncImageUtil2.loadIcon(mAsyncImageUtil,
                                                iv_icon_2,
                                                player_data.avatorId,
                                                R.drawable.sns_add,
                                                iconUri);
                                        break;
                                    case 2:
                                        tv_alias_3.setText(player_data.name
                                                + "");
                                        tv_team_name_3.setText("("
                                                + player_data.teamAbbrNm + ")");

                                        AsyncImageUtil2.loadIcon(mAsyncImageUtil,
                                                iv_icon_3,
                                                player_data.avatorId,
                                                R.drawable.sns_add,
                                                iconUri);
                                        break;
                                    case 3:
                                        tv_alias_4.setText(player_data.name
                                                + "");
                                        tv_team_name_4.setText("("
                                                + player_data.teamAbbrNm + ")");

                                        AsyncImageUtil2.loadIcon(mAsyncImageUtil,
                                                iv_icon_4,
                                                player_data.avatorId,
                                                R.drawable.sns_add,
                                                iconUri);
                                        break;


                                }

                                index = index + 1;
                            }

                            // The group view is added after its slots are filled; its click tag
                            // and the button's tag are set on it below.
                            ll_add_group.addView(groupItemView);

                            // Bean for the create button, combining stage-level course, rule and
                            // court fields with group-level ids, alias names and the group's
                            // players.
                            TeamMatchSCLocalBean tms = new TeamMatchSCLocalBean();

                            tms.matchStageId = stage_data.matchStageId;
                            tms.stageGroupId = group_data.stageGroupId;
                            tms.matchRule = stage_data.matchRule;
                            tms.courseId = stage_data.courseId;
                            tms.courseName = stage_data.courseName;

                            tms.fAlphaNm = group_data.fAlphaNm;
                            tms.fCourtId = stage_data.fCourtId;
                            tms.sAlphaNm = group_data.sAlphaNm;
                            tms.sCourtId = stage_data.sCourtId;

                            tms.sGName = stage_data.stageName;

                            // The data's own player list is handed over, not a new list.
                            tms.sGPlayers = playerList;

                            bt_create_sc.setTag(tms);

                            groupItemView.setTag(lbfmtl);
                            groupItemView.setOnClickListener(this);
                        }

                    }



                }

                // Every stage is added to the match row, whether or not it has groups.
                vh.ll_add_stage.addView(stageItemView);
            }


        }

        return convertView;
    }

    /**
     * Stores the list reference as given (null shows as an empty list) and asks the view to
     * redraw.
     */
    public void setDatas(List<SGMatchLists.SGMatchList> lists) {
        this.mInfos = lists;
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<SGMatchLists.SGMatchList> getDatas() {
        return this.mInfos;
    }

    /**
     * Holds only the match-level views, because everything deeper is rebuilt on every bind.
     */
    private static class ViewHolder {
        TextView tv_match_name;
        LinearLayout ll_add_stage;
    }

    @Override
    public void onClick(View v) {

        // Forwards any non-null tag: a String for a stage, a LocalBeanForTeamMatchLive for a
        // group, or a TeamMatchSCLocalBean for the create button.
        if (v.getTag() != null) {
            listener.onClick(v.getTag());
        }
    }

}
