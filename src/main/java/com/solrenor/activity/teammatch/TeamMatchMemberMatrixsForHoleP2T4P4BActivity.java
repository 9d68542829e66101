/*
 * Lets an organiser sort team players into four-player groups for a team four-ball hole match and
 * submit the grouping. Teams and their unplaced players live in leftList, and the groups live in
 * rightList, where each player holds slot 1 to 4 and teammates sit on slots 1 and 3 or on 2 and 4.
 * A drag first calls moveCheck to allow and highlight a target group, then updateDataAndView (team
 * to group) or updateDataAndView2 (group to group) moves the player. autoGrouping fills every
 * group in one pass, and SortingData reloads a saved grouping into the same lists. totalCount
 * counts placed players and decides whether the status button offers auto-grouping or clearing,
 * and prepareAndSubmitData checks the slot pattern before posting.
 */
package com.solrenor.activity.teammatch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrenor.R;
import com.solrenor.dialog.SingleHintDialog;
import com.solrenor.structure.DC_SMGroup;
import com.solrenor.structure.DC_SMPlayer;
import com.solrenor.structure.DC_TM_STMatrix_Member;
import com.solrenor.structure.LocalBeanForPlayer;
import com.solrenor.structure.LocalBeanForTeam;
import com.solrenor.structure.MoveParams;
import com.solrenor.structure.SC_SMGroup;
import com.solrenor.structure.SC_SMPlayer;
import com.solrenor.structure.SC_STMatrixGrp;
import com.solrenor.utils.AsyncImageUtil;
import com.solrenor.utils.DataUtil;
import com.solrenor.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Title: TeamMatchMemberMatrixsForHoleP2T4P4BActivity
 * @Description: 个人比洞赛-两队四人四球赛
 */
public class TeamMatchMemberMatrixsForHoleP2T4P4BActivity extends TeamMatchMatrixsForTeamMemberActivity {


    /**
     * Sorts the teams, creates empty groups sized from the first team's roster, wires drag
     * handling, loads any saved grouping and sets the rule text and the per-team limit of two per
     * group.
     */
    @Override
    protected void init() {
        if (leftList == null) {
            leftList = new ArrayList<LocalBeanForTeam>();
        }
        if (rightList == null) {
            rightList = new ArrayList<DC_SMGroup>();
        }

        // Sorting by ascending teamId fixes each team's list index, which later sets its T label
        // and its default slot.
        if (leftList.size() > 0) {
            //升序排列
            Collections.sort(leftList, new Comparator<LocalBeanForTeam>() {
                public int compare(LocalBeanForTeam o1, LocalBeanForTeam o2) {
                    return o1.teamId > o2.teamId ? 1 : (o1.teamId == o2.teamId ? 0 : -1);
                }
            });
            String[] letters = initTitleArray();
            //开始往右边填充数据
            int teamSize = leftList.size();
            // Only the first team's roster size is read. Example: two teams of 8 give 8 / 2 = 4
            // groups, and four teams of 4 give 4 groups.
            int playerSize = leftList.get(0).playerList.size();
            int rightGroupSize = 0;
            if (teamSize == 4) {
                rightGroupSize = playerSize;
            } else {
                rightGroupSize = playerSize / teamSize;
            }
            for (int i = 0; i < rightGroupSize; i++) {
                DC_SMGroup dc_SMGroup = new DC_SMGroup();
                dc_SMGroup.StageGroupId = 0;
                // Groups past the end of the letter array get an empty name instead of a letter.
                if (i <= letters.length - 1) {
                    dc_SMGroup.SGName = letters[i];
                } else {
                    dc_SMGroup.SGName = "";
                }

                dc_SMGroup.SGPlayers = new ArrayList<DC_SMPlayer>();
                rightList.add(dc_SMGroup);
            }
        }

        // The same listener is set on the cache view and later on every player view that showRight
        // builds.
        touchListener = new MyTouchListener();
        cacheView.setOnTouchListener(touchListener);
        mAsyncImageUtil = new AsyncImageUtil();
        // When a saved grouping was supplied, SortingData converts its groups and players and
        // registers their teams in leftList.
        if (sc_STMatrixGrp != null) {
            SortingData(sc_STMatrixGrp);
        }
        // Messages 1 and 2 are the same pair that updateDataAndView sends after it changes both
        // lists.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
        String[] matchRuleArray = getResources().getStringArray(R.array.match_rule);
        tv_matchRule.setText(matchRuleArray[5]);
        // limitNum caps one team's players per group; moveCheck and autoGrouping compare against
        // it, and limitHint is shown when a submitted group breaks the pattern.
        limitHint = "你所提交的分组不符合比赛规则,本轮为“个人比洞赛-两队四人四球”赛,每组需要2队各2名球员。请正确分组、提交!";
        limitNum = 2;
    }


    @Override
    public void onClick(View v) {
        // bt_result closes the screen, bt_menu validates and submits, and bt_status either
        // auto-groups or clears.
        switch (v.getId()) {
            case R.id.bt_result:
                this.finish();
                break;
            case R.id.bt_menu:
                prepareAndSubmitData();
                break;

            case R.id.bt_status:
                // The label comes from showRight: with no players placed it reads auto-group,
                // otherwise clear-all.
                if (bt_status.getText().toString().equals("自动分组")) {
                    autoGrouping();
                } else {
                    cleanGrouping();
                }
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessage(2);
                break;

            default:
                break;
        }
    }


    /**
     * Rebuilds the group panel from rightList and recreates rightGroupBg, so moveCheck can
     * highlight a group by its index.
     */
    @Override
    protected void showRight() {
        if (rightList != null) {
            if (totalCount <= 0) {
                bt_status.setText("自动分组");
            } else {
                bt_status.setText("清除所有");
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_right.removeAllViews();

            int size = rightList.size();
            rightGroupBg = new LinearLayout[size];

            for (int i = 0; i < size; i++) {
                DC_SMGroup item = rightList.get(i);
                View itemView = View.inflate(this, R.layout.team_match_matrixs_right_group_item_single_hole, null);
                rightGroupBg[i] = ((LinearLayout) itemView.findViewById(R.id.ll_group_item));

                TextView tv_group_item = (TextView) itemView.findViewById(R.id.tv_group_item);
                TextView tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
                TextView tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
                TextView tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
                TextView tv_4 = (TextView) itemView.findViewById(R.id.tv_4);
                View lines = itemView.findViewById(R.id.lines);
                // The separator line is shown above every group except the first.
                if (i != 0) {
                    lines.setVisibility(View.VISIBLE);
                }
                if (StringUtil.isNotNull(item.SGName)) {
                    tv_group_item.setText(item.SGName);
                }
                itemView.setTag("groupView");
                if (item.SGPlayers != null) {
                    if (item.SGPlayers.size() > 0) {
                        for (int j = 0; j < item.SGPlayers.size(); j++) {
                            DC_SMPlayer dc_SMPlayer = item.SGPlayers.get(j);
                            // Each shown player carries a MoveParams tagged RIGHT_TAG with its
                            // group index, so a drag from here is handled as a group-to-group move
                            // from a known source.
                            MoveParams moveParams = new MoveParams();
                            moveParams.otherParams = dc_SMPlayer;
                            moveParams.tag = RIGHT_TAG;
                            moveParams.groupItem = i;
                            moveParams.teamId = dc_SMPlayer.TeamId;
                            // Example label: tName T1, tPosition 3 and name Li give "T1-NO.3-Li".
                            String playerInfo = dc_SMPlayer.tName + "-NO." + dc_SMPlayer.tPosition + "-" + dc_SMPlayer.Name;
                            TextView tempTextView = null;
                            // The text view is chosen by rPostion; a player outside 1 to 4 gets no
                            // view, so it is neither shown nor draggable.
                            switch (dc_SMPlayer.rPostion) {
                                case 1:
                                    tempTextView = tv_1;
                                    break;
                                case 2:
                                    tempTextView = tv_2;
                                    break;
                                case 3:
                                    tempTextView = tv_3;
                                    break;
                                case 4:
                                    tempTextView = tv_4;
                                    break;
                            }
                            if (tempTextView != null) {
                                tempTextView.setText(playerInfo);
                                tempTextView.setVisibility(View.VISIBLE);
                                tempTextView.setTag(moveParams);
                                tempTextView.setOnTouchListener(touchListener);
                            }
                        }

                    }
                }
                ll_right.addView(itemView, params);
            }
        }
    }

    /**
     * result is the index of the group under the dragged view; only a move that passes the team
     * rules sets isCanAdd and highlights that group while clearing the others.
     */
    @Override
    protected void moveCheck(View v, final int result) {
        if (v.getTag() != null) {
            if (v.getTag() instanceof MoveParams) {
                MoveParams moveParams = (MoveParams) v.getTag();
                // isCanAdd reflects the group currently under the finger.
                moveParams.isCanAdd = false;
                List<DC_SMPlayer> tempList = rightList.get(result).SGPlayers;
                // A group holds at most four players. A full target is never highlighted, and
                // isCanAdd stays false.
                if (tempList.size() < 4) {
                    int count = 0;
                    // Counts the dragged team's players already in the target and collects the
                    // distinct team ids present.
                    List<Integer> tempTeamIdList = new ArrayList<Integer>();
                    for (DC_SMPlayer temp : tempList) {
                        if (temp.TeamId == moveParams.teamId) {
                            count++;
                        }
                        if (!tempTeamIdList.contains(temp.TeamId)) {
                            tempTeamIdList.add(temp.TeamId);
                        }
                    }
                    // A group that already holds two other teams refuses a third. Example: the
                    // target holds T1 and T2, so dragging a T3 player returns with isCanAdd false.
                    if (tempTeamIdList.size() >= 2 && !tempTeamIdList.contains(moveParams.teamId)) {
                        return;
                    }
                    // With limitNum 2, a team may bring its first or second player. Example: a
                    // target holding one T1 and one T2 player gives count 1 for a dragged T1
                    // player, so the move is allowed.
                    if (count < limitNum) {
                        moveParams.isCanAdd = true;
                        v.setTag(moveParams);
                        if (rightGroupBg != null) {
                            if (rightGroupBg.length > 0) {
                                for (int i = 0; i < rightGroupBg.length; i++) {
                                    if (i != result) {
                                        rightGroupBg[i].setBackgroundResource(0);
                                    } else {
                                        rightGroupBg[i].setBackgroundResource(R.drawable.border_shape);
                                    }

                                }
                            }
                        }
                    }
                }


            }
        }
    }

    /**
     * Moves one player, matched by nonzero uId, from team sourceGroupItem into group
     * targetGroupItem and picks a slot that keeps teammates on slots 1 and 3 or on 2 and 4.
     */
    @Override
    protected void updateDataAndView(int sourceGroupItem, int targetGroupItem, LocalBeanForPlayer localBeanForPlayer) {
        LocalBeanForTeam localBeanForTeam = leftList.get(sourceGroupItem);
        if (localBeanForTeam.teamId == localBeanForPlayer.teamId) {
            List<LocalBeanForPlayer> playerList = localBeanForTeam.playerList;
            if (playerList != null && playerList.size() > 0) {
                for (int j = 0; j < playerList.size(); j++) {
                    LocalBeanForPlayer player = playerList.get(j);
                    // A uId of 0 never matches, so such a player cannot be moved into a group.
                    if (player.uId != 0 && player.uId == localBeanForPlayer.uId) {
                        DC_SMPlayer dc_SMPlayer = new DC_SMPlayer();
                        dc_SMPlayer.AvatarId = player.avatarId;
                        dc_SMPlayer.Name = player.name;
                        dc_SMPlayer.STeamMatrixId = 0;
                        dc_SMPlayer.TeamId = localBeanForTeam.teamId;
                        dc_SMPlayer.StageTeamId = localBeanForTeam.stageTeamId;
                        dc_SMPlayer.UId = player.uId;
                        dc_SMPlayer.tName = player.tName;
                        dc_SMPlayer.tPosition = player.tPosition;
                        //判断当前组内是否存在该队伍人员,如果存在,需要满足每组第1和3、第2和4是队友
                        List<DC_SMPlayer> tempDC_SMPlayerList = rightList.get(targetGroupItem).SGPlayers;
                        boolean isExist = false;

                        // The first teammate found in the target fixes the opposite slot, mapping
                        // 1 to 3 and 2 to 4 and back. Example: a teammate on slot 2 gives the new
                        // player slot 4.
                        for (DC_SMPlayer dc_sMPlayer : tempDC_SMPlayerList) {
                            if (localBeanForPlayer.teamId == dc_sMPlayer.TeamId) {
                                switch (dc_sMPlayer.rPostion) {
                                    case 1:
                                        dc_SMPlayer.rPostion = 3;
                                        break;
                                    case 2:
                                        dc_SMPlayer.rPostion = 4;
                                        break;
                                    case 3:
                                        dc_SMPlayer.rPostion = 1;
                                        break;
                                    case 4:
                                        dc_SMPlayer.rPostion = 2;
                                        break;
                                }
                                isExist = true;
                                break;
                            }
                        }
                        //如果不存在的话，按队伍在左侧的序号确定位置
                        if (!isExist) {
                            if (leftList != null) {
                                if (leftList.size() > 0) {
                                    for (int i = 0; i < leftList.size(); i++) {
                                        if (dc_SMPlayer.TeamId == leftList.get(i).teamId) {
                                            // Example: the team at index 1 gets slot 2; a team at
                                            // index 4 would get 5 and be refused by the range
                                            // check below.
                                            dc_SMPlayer.rPostion = i + 1;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // The player moves only when a slot from 1 to 4 was found; otherwise both
                        // lists stay as they were, but the refresh messages are still sent.
                        if (dc_SMPlayer.rPostion > 0 && dc_SMPlayer.rPostion < 5) {
                            // Removing by index j happens right before the break, so the loop
                            // never continues over the changed roster.
                            leftList.get(sourceGroupItem).playerList.remove(j);
                            rightList.get(targetGroupItem).SGPlayers.add(dc_SMPlayer);
                            totalCount++;
                        }
                        break;
                    }
                }
            }
        }
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
    }

    /**
     * Moves a placed player between two groups and reuses the same DC_SMPlayer with a recomputed
     * slot; totalCount is unchanged because the player stays placed.
     */
    @Override
    protected void updateDataAndView2(int sourceGroupItem, int targetGroupItem, DC_SMPlayer dc_SMPlayer) {
        if (sourceGroupItem != targetGroupItem) {
            List<DC_SMPlayer> playerList = rightList.get(sourceGroupItem).SGPlayers;
            if (playerList != null && playerList.size() > 0) {
                // i tracks the index of item; the break right after the removal keeps the for-each
                // loop from going on over a changed list.
                int i = 0;
                for (DC_SMPlayer item : playerList) {
                    if (item.UId == dc_SMPlayer.UId && item.UId != 0) {
                        List<DC_SMPlayer> tempDC_SMPlayerList = rightList.get(targetGroupItem).SGPlayers;
                        boolean isExist = false;
                        // Uses the same slot rule as updateDataAndView: a teammate in the target
                        // fixes the opposite slot, otherwise the slot is the team's leftList index
                        // plus one.
                        for (DC_SMPlayer dc_sMPlayer : tempDC_SMPlayerList) {
                            if (dc_SMPlayer.TeamId == dc_sMPlayer.TeamId) {
                                switch (dc_sMPlayer.rPostion) {
                                    case 1:
                                        item.rPostion = 3;
                                        break;
                                    case 2:
                                        item.rPostion = 4;
                                        break;
                                    case 3:
                                        item.rPostion = 1;
                                        break;
                                    case 4:
                                        item.rPostion = 2;
                                        break;
                                }
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            if (leftList != null) {
                                if (leftList.size() > 0) {
                                    for (int j = 0; j < leftList.size(); j++) {
                                        if (dc_SMPlayer.TeamId == leftList.get(j).teamId) {
                                            item.rPostion = j + 1;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (item.rPostion > 0 && item.rPostion < 5) {
                            rightList.get(sourceGroupItem).SGPlayers.remove(i);
                            rightList.get(targetGroupItem).SGPlayers.add(item);
                        }
                        break;
                    }
                    i++;
                }
            }
            // Only message 2 is sent here, because the left rosters do not change.
            handler.sendEmptyMessage(2);
        }
    }


    /**
     * 根据预设好的规则，先构建出数据模型
     */
    @Override
    protected void autoGrouping() {
        // Goes through the groups in order; for each group it visits every team in leftList order
        // and offers that team's remaining players until limitNum of them are in the group.
        if (leftList != null) {
            if (leftList.size() > 0) {
                for (int i = 0; i < rightList.size(); i++) {
                    int teamIndex = 0;
                    for (LocalBeanForTeam item : leftList) {
                        List<DC_SMPlayer> playerList = rightList.get(i).SGPlayers;
                        List<LocalBeanForPlayer> localBeanForPlayerList = item.playerList;
                        List<LocalBeanForPlayer> needRemoveList = new ArrayList<LocalBeanForPlayer>();
                        if (localBeanForPlayerList != null) {
                            if (localBeanForPlayerList.size() > 0) {
                                for (LocalBeanForPlayer localBeanForPlayer : localBeanForPlayerList) {
                                    DC_SMPlayer player = new DC_SMPlayer();
                                    player.AvatarId = localBeanForPlayer.avatarId;
                                    player.Name = localBeanForPlayer.name;
                                    player.StageTeamId = item.stageTeamId;
                                    player.STeamMatrixId = 0;
                                    player.TeamId = localBeanForPlayer.teamId;
                                    // The T label comes from the team's index in leftList, the
                                    // same scheme SortingData uses.
                                    player.tName = "T" + (teamIndex + 1);
                                    player.tPosition = localBeanForPlayer.tPosition;
                                    player.UId = localBeanForPlayer.uId;
                                    // The first player to enter an empty group takes slot 1.
                                    if (playerList.size() == 0) {
                                        player.rPostion = 1;
                                        playerList.add(player);
                                        needRemoveList.add(localBeanForPlayer);
                                        totalCount++;
                                    } else {
                                        int count = 0;
                                        boolean isExist = false;
                                        // Every teammate already in the group is counted, and the
                                        // slot mirrors the last one seen; a team with no member in
                                        // the group yet gets slot 2.
                                        for (DC_SMPlayer dc_SMPlayer : playerList) {
                                            if (dc_SMPlayer.TeamId == localBeanForPlayer.teamId) {
                                                count++;
                                                switch (dc_SMPlayer.rPostion) {
                                                    case 1:
                                                        player.rPostion = 3;
                                                        break;
                                                    case 2:
                                                        player.rPostion = 4;
                                                        break;
                                                    case 3:
                                                        player.rPostion = 1;
                                                        break;
                                                    case 4:
                                                        player.rPostion = 2;
                                                        break;
                                                }
                                                isExist = true;
                                            }
                                        }
                                        // Trace with two teams of four (a to d, e to h) and two
                                        // groups. Group 0 gets a on 1 and b on 3, c and d are
                                        // refused once count reaches 2, then e goes on 2 and f on
                                        // 4. Group 1 then gets c on 1, d on 3, g on 2 and h on 4.
                                        if (count < limitNum) {
                                            if (!isExist) {
                                                player.rPostion = 2;
                                            }
                                            playerList.add(player);
                                            totalCount++;
                                            needRemoveList.add(localBeanForPlayer);
                                        }
                                    }
                                }
                                // Placed players are collected during the loop and removed only
                                // after the loop has finished iterating this same roster.
                                if (needRemoveList.size() > 0) {
                                    for (LocalBeanForPlayer removeItem : needRemoveList) {
                                        localBeanForPlayerList.remove(removeItem);
                                    }
                                    leftList.get(teamIndex).playerList = localBeanForPlayerList;
                                }
                            }
                        }
                        rightList.get(i).SGPlayers = playerList;
                        teamIndex++;
                    }
                }
            }
        }
    }


    /**
     * 准备并且提交数据
     */
    @Override
    protected void prepareAndSubmitData() {
        // Submitting first requires every left roster to be empty; otherwise a toast is shown and
        // no group is checked.
        boolean isReturn = false;
        if (leftList.size() != 0) {
            for (LocalBeanForTeam item : leftList) {
                if (item.playerList != null) {
                    if (item.playerList.size() > 0) {
                        Toast.makeText(this, "您还参赛球员没有分到相应组内哦!", Toast.LENGTH_SHORT).show();
                        isReturn = true;
                        break;
                    }
                }
            }
            if (isReturn) {
                return;
            }
        }
        // Sorting each group by rPostion makes list positions 0 to 3 match slots 1 to 4, both for
        // the checks below and for the order that is posted.
        for (int i = 0; i < rightList.size(); i++) {
            Collections.sort(rightList.get(i).SGPlayers, new Comparator<DC_SMPlayer>() {
                public int compare(DC_SMPlayer o1, DC_SMPlayer o2) {
                    return o1.rPostion > o2.rPostion ? 1 : (o1.rPostion == o2.rPostion ? 0 : -1);
                }
            });
        }
        String hint = "";
        for (DC_SMGroup groupItem : rightList) {
            List<DC_SMPlayer> playerList = groupItem.SGPlayers;
            // A group with fewer than four players fails with the rule hint, and a team id of 0 in
            // any of the four slots fails with a data error.
            if (playerList == null || playerList.size() == 0 || playerList.size() < 4) {
                isReturn = true;
                hint = limitHint;
                break;
            } else {
                int firstPlayerTeamId = playerList.get(0).TeamId;
                int secondPlayerTeamId = playerList.get(1).TeamId;
                int threePlayerTeamId = playerList.get(2).TeamId;
                int fourPlayerTeamId = playerList.get(3).TeamId;
                if (firstPlayerTeamId == 0 || secondPlayerTeamId == 0 || threePlayerTeamId == 0 || fourPlayerTeamId == 0) {
                    isReturn = true;
                    hint = "数据错误!";
                    break;
                }
                // Slots 1 and 3 must share a team, and so must slots 2 and 4. Example: teams A, B,
                // A, B pass, while A, A, B, B fail.
                if (firstPlayerTeamId != threePlayerTeamId || secondPlayerTeamId != fourPlayerTeamId) {
                    hint = limitHint;
                    isReturn = true;
                    break;
                }
            }
        }
        if (isReturn) {
            SingleHintDialog dialog = new SingleHintDialog(this, "温馨提示", hint);
            dialog.show();
        } else {
            // Only a grouping that passes every check is posted, with the current user's id and
            // password, the stage id, the matrix name and rightList as the groups.
            DC_TM_STMatrix_Member dc_TM_STMatrix_Member = new DC_TM_STMatrix_Member();
            dc_TM_STMatrix_Member.Uid = mApplication.update_DC_User.CustomerId;
            dc_TM_STMatrix_Member.Pwd = mApplication.update_DC_User.Password;
            dc_TM_STMatrix_Member.MatchStageId = matchStageId;
            dc_TM_STMatrix_Member.MatrixName = matrixName;
            dc_TM_STMatrix_Member.SGroups = rightList;
            DataUtil dataUtil = new DataUtil(this);
            // Message 3 is sent before the post request starts.
            handler.sendEmptyMessage(3);
            dataUtil.postAddOrEditStageMatrixGrp(dc_TM_STMatrix_Member, baseParams);
        }

    }

    /**
     * 加载已有的组队情况
     *
     * @param sc_STMatrixGrp
     */
    @Override
    protected void SortingData(SC_STMatrixGrp sc_STMatrixGrp) {
        // Rebuilds saved groups from the server data and appends them to rightList; each team seen
        // is added once to leftList with an empty roster, and tempList records which team ids are
        // already there.
        List<SC_SMGroup> sGroups = sc_STMatrixGrp.sGroups;
        if (sGroups != null) {
            if (sGroups.size() > 0) {
                int i;
                //先填充所有匹配过的
                for (i = 0; i < sGroups.size(); i++) {
                    DC_SMGroup dc_SMGroup = new DC_SMGroup();
                    dc_SMGroup.SGName = sGroups.get(i).sGName;
                    dc_SMGroup.StageGroupId = sGroups.get(i).stageGroupId;
                    List<DC_SMPlayer> sGPlayers = new ArrayList<DC_SMPlayer>();
                    List<SC_SMPlayer> sc_SMPlayerList = sGroups.get(i).sGPlayers;
                    // A group with no players skips the assignment below, so its SGPlayers keeps
                    // whatever value a new DC_SMGroup starts with.
                    if (sc_SMPlayerList != null) {
                        if (sc_SMPlayerList.size() > 0) {
                            for (int j = 0; j < sc_SMPlayerList.size(); j++) {
                                SC_SMPlayer sc_SMPlayer = sc_SMPlayerList.get(j);
                                DC_SMPlayer dc_SMPlayer = new DC_SMPlayer();
                                dc_SMPlayer.AvatarId = sc_SMPlayer.avatarId;
                                dc_SMPlayer.Name = sc_SMPlayer.name;
                                dc_SMPlayer.StageTeamId = sc_SMPlayer.stageTeamId;
                                dc_SMPlayer.STeamMatrixId = sc_SMPlayer.sTeamMatrixId;
                                dc_SMPlayer.TeamId = sc_SMPlayer.teamId;
                                dc_SMPlayer.UId = sc_SMPlayer.uId;
                                dc_SMPlayer.tPosition = sc_SMPlayer.seqNo;
                                // The slot follows server order, so the first player gets 1 and
                                // the second 2; a fifth or later player gets a slot that showRight
                                // does not display.
                                dc_SMPlayer.rPostion = j + 1;
                                // Counting each loaded player makes showRight offer clearing
                                // rather than auto-grouping.
                                totalCount++;
                                sGPlayers.add(dc_SMPlayer);

                                //当前循环数据加入默认集合
                                if (!tempList.contains(sc_SMPlayer.teamId)) {
                                    LocalBeanForTeam localBeanForTeam = new LocalBeanForTeam();
                                    localBeanForTeam.teamId = sc_SMPlayer.teamId;
                                    localBeanForTeam.stageTeamId = sc_SMPlayer.stageTeamId;
                                    localBeanForTeam.teamNm = sc_SMPlayer.teamNm;
                                    localBeanForTeam.playerList = new ArrayList<LocalBeanForPlayer>();
                                    tempList.add(sc_SMPlayer.teamId);
                                    leftList.add(localBeanForTeam);
                                }
                            }
                            dc_SMGroup.SGPlayers = sGPlayers;
                        }
                    }
                    rightList.add(dc_SMGroup);
                }
                //再按左侧队伍的序号设置右侧球员的队名
                if (leftList != null) {
                    if (leftList.size() > 0) {
                        // After loading, the teams are sorted by teamId and each placed player's
                        // tName becomes T plus its team's sorted position. Example: team ids 37
                        // and 12 sort to 12, 37, so team 12's players read T1 and team 37's read
                        // T2.
                        Collections.sort(leftList, new Comparator<LocalBeanForTeam>() {
                            public int compare(LocalBeanForTeam o1, LocalBeanForTeam o2) {
                                return o1.teamId > o2.teamId ? 1 : (o1.teamId == o2.teamId ? 0 : -1);
                            }
                        });
                        if (rightList != null) {
                            if (rightList.size() > 0) {//如果右侧分组内已经有分组数据
                                int size = rightList.size();
                                for (i = 0; i < size; i++) {
                                    List<DC_SMPlayer> playerList = rightList.get(i).SGPlayers;
                                    if (playerList != null) {
                                        if (playerList.size() > 0) {
                                            for (int j = 0; j < playerList.size(); j++) {
                                                int leftSize = leftList.size();
                                                for (int k = 0; k < leftSize; k++) {
                                                    if (playerList.get(j).TeamId == leftList.get(k).teamId) {
                                                        rightList.get(i).SGPlayers.get(j).tName = "T" + (k + 1);
                                                        break;
                                                    }
                                                }

                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
