/*
 * Sets up the grouping screen for the four-team, four-player, four-ball individual match play
 * round. It uses the PAR_1111 grouping rule, entry 6 of R.array.match_rule as its label, and its
 * own rejection message.
 */
package com.solrenor.activity.teammatch;

import com.solrenor.R;
import com.solrenor.structure.MatchRuleEnum;

/**
 * @Title: TeamMatchMemberMatrixsForHoleP4T4P4BActivity
 * @Description: 个人比洞赛-四队四人四球赛
 */
public class TeamMatchMemberMatrixsForHoleP4T4P4BActivity extends TeamMatchMatrixsForTeamMemberActivity {

    @Override
    protected void init() {
        // 每组需要4队各1名球员, 分组的限制和提交检查与“四人四球 四队比杆”相同
        matchRule = MatchRuleEnum.PAR_1111;
        // matchRule is assigned before this call so it is in place when the parent's init runs;
        // tv_matchRule is only used after it.
        super.init();
        String[] matchRuleArray = getResources().getStringArray(R.array.match_rule);
        tv_matchRule.setText(matchRuleArray[6]);
        limitHint = "你所提交的分组不符合比赛规则,本轮为“个人比洞赛-四队四人四球”赛,每组需要4队各1名球员。请正确分组、提交!";
    }
}
