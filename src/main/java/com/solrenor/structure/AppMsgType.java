/*
 * Integer codes for message types. JpushReceiver compares them with JpushExtra.MT in a switch,
 * which needs compile-time constants like these. They fall into ranges: 1–10 for appointments,
 * 52–82 for golf teams, 100 for the info center and 200–260 for team matches.
 */
package com.solrenor.structure;

public class AppMsgType {
	// Appoint Part
	public static final int Chat_O2O = 1              ; // 收到一对一聊天信息
	/**
	 * In JpushReceiver, only Chat_O2O, GroupChat_O2All, the three GolfTeam_New*Message types and
	 * InfoCenter_NewInfo change display or sound; every other code is shown with the defaults.
	 */
	public static final int GroupChat_O2All = 2       ; // 收到球队内部群聊天
	public static final int Appoint_ApplyDenied = 3   ; // 洽谈被拒绝信息
	public static final int Appoint_ApplyAccepted = 4 ; // 洽谈被同意
	public static final int Appoint_NewApply = 5      ; 
	public static final int Appoint_InvitedPerson_AgreeToJoin = 6      ; 
	public static final int Appoint_InvitedPerson_DenyToJoin = 7      ; 
	public static final int Appoint_InvitedPerson_InvitedToJoin = 8      ; 
	public static final int Appoint_CancelApply = 9      ; 
	public static final int Appoint_InvitedPerson_AgreeOrDenyToJoin = 10      ; 
	
	// Golf Team Part
	public static final int GolfTeam_InviteToJoinTeam = 52                          ;
	/**
	 * Values in this block skip numbers, so adding a type means choosing an unused one; a
	 * duplicate would make two types impossible to tell apart.
	 */
	public static final int GolfTeam_ApproveJoinedTeamember = 54                     ; 
	public static final int GolfTeam_ApproveDeniedTeamember = 55                     ; 
	public static final int GolfTeam_AcceptOrDenyInviteToTeam = 56                     ; 
	public static final int GolfTeam_ApplyToJoinTeam = 58                           ;
	public static final int GolfTeam_FireTeamMember = 59                            ;
	public static final int GolfTeam_CreateTeamActivity = 60                        ;
	public static final int GolfTeam_UpdateTeamActivity = 62                        ;
	public static final int GolfTeam_CancelTeamActivity = 64                      ;
	
	public static final int GolfTeam_InviteToJoinActivityGroup = 66                 ;
	public static final int GolfTeam_DeleteActivityGroup = 68                       ;
	public static final int GolfTeam_ApplyToJoinActivityGroup = 70                  ;
	public static final int GolfTeam_ApproveJoinedActGrpUser = 72                       ;
	public static final int GolfTeam_AcceptOrDenyInvitedToActGrp = 74                       ;
	public static final int GolfTeam_CancelJoinedActGrp = 76                       ;
	/**
	 * These three codes are hidden in JpushReceiver when the matching chat is already open.
	 */
	public static final int GolfTeam_NewTeamMessage = 78          ;
	public static final int GolfTeam_NewTeamActivityMessage = 80          ;
	public static final int GolfTeam_NewPrivateMessage = 81;
	public static final int GolfTeam_NewPost = 82                 ;
	// InfoCenter,新的消息
	public static final int InfoCenter_NewInfo = 100                ;
	
	/**
	 * The team-match codes start at 200 and are spaced out, with one further code at 260 below.
	 */
	public static final int TeamsMatch_ApplyHoldMatch              = 200 ;
	public static final int TeamsMatch_TeamApplyToMatchOrEditApplyInfo    = 210 ;
	public static final int TeamsMatch_TeamNominatePlayerToMatchStage    = 212 ;
	public static final int TeamsMatch_ApproveAppliedTeam          = 220 ;
	public static final int TeamsMatch_EditMatch                   = 222 ;
	public static final int TeamsMatch_AddOrEditMatchStage         = 224 ;
	public static final int TeamsMatch_AddOrEditSTeamMatrix         = 226 ;
	public static final int TeamsMatch_AddOrEditStageGroup          = 228 ;
	public static final int TeamsMatch_SetMatchStageResultDesc    = 250 ;
	/**编辑或取消编辑计分人员*/
	public static final int TeamsMatch_EditStageGroupScorer     = 260 ;
}
