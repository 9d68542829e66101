/*
 * Converts between the app's user and score-card structures and the DC_ types by plain field
 * assignment. copyToDCUser and copyToUpdateUser move user fields in opposite directions.
 * toDCScoreCard builds a new DC_ScoreCard with a new DC_Player for each source player and a new
 * DC_PlayerScore for each of that player's scores. Reference-typed fields are assigned, so source
 * and target share those instances.
 */
package com.solrenor.utils;

import com.solrenor.structure.DC_Player;
import com.solrenor.structure.DC_PlayerScore;
import com.solrenor.structure.DC_ScoreCard;
import com.solrenor.structure.DC_User;
import com.solrenor.structure.Player;
import com.solrenor.structure.PlayerScore;
import com.solrenor.structure.ScoreCard;
import com.solrenor.structure.UpdateDC_User;

import java.util.ArrayList;
import java.util.List;

public class ChangeBean {
	/**
	 * Overwrites each listed field of dc_user, nulls included, with the matching field of
	 * update_DC_User; Password is copied without the isNotNull check that the reverse method
	 * applies.
	 */
	public static void copyToDCUser(DC_User dc_user, UpdateDC_User update_DC_User) {
		dc_user.address1 = update_DC_User.Address1;
		dc_user.address2 = update_DC_User.Address2;
		dc_user.alias = update_DC_User.Alias;
		dc_user.avatarId = update_DC_User.AvatarId;
		dc_user.cellPhone = update_DC_User.CellPhone;
		dc_user.customerId = update_DC_User.CustomerId;
		dc_user.email = update_DC_User.Email;
		dc_user.firstName = update_DC_User.FirstName;
		dc_user.gender = update_DC_User.Gender;
		dc_user.handicap = update_DC_User.Handicap;
		dc_user.lastName = update_DC_User.LastName;
		dc_user.newPassword = update_DC_User.NewPassword;
		dc_user.password = update_DC_User.Password;
		dc_user.yearOfBeginGolf = update_DC_User.YearOfBeginGolf;
		dc_user.lDateOfBirth = update_DC_User.LDateOfBirth;
		dc_user.classify = update_DC_User.Classify;
		dc_user.signature = update_DC_User.Signature;
		dc_user.hobby = update_DC_User.Hobby;
		dc_user.hostCourses = update_DC_User.HostCourses;
		dc_user.picLists = update_DC_User.PicLists;
		dc_user.dTeamId = update_DC_User.DTeamId;
		dc_user.jTIds = update_DC_User.JTIds;
		dc_user.tD = update_DC_User.tD;
		dc_user.defaultCity = update_DC_User.defaultCity;
		dc_user.iDID = update_DC_User.IDID;
	}

	/**
	 * The reverse of copyToDCUser. Password is copied only when StringUtil.isNotNull accepts it;
	 * otherwise the Password already in update_DC_User is kept.
	 */
	public static void copyToUpdateUser(DC_User dc_user, UpdateDC_User update_DC_User) {
		update_DC_User.Address1 = dc_user.address1;
		update_DC_User.Address2 = dc_user.address2;
		update_DC_User.Alias = dc_user.alias;
		update_DC_User.AvatarId = dc_user.avatarId;
		update_DC_User.CellPhone = dc_user.cellPhone;
		update_DC_User.CustomerId = dc_user.customerId;
		update_DC_User.Email = dc_user.email;
		update_DC_User.FirstName = dc_user.firstName;
		update_DC_User.Gender = dc_user.gender;
		update_DC_User.Handicap = dc_user.handicap;
		update_DC_User.LastName = dc_user.lastName;
		// NewPassword is copied unconditionally; only Password has the isNotNull check below.
		update_DC_User.NewPassword = dc_user.newPassword;
		if(StringUtil.isNotNull(dc_user.password)){
			update_DC_User.Password = dc_user.password;
		}
		update_DC_User.YearOfBeginGolf = dc_user.yearOfBeginGolf;
		update_DC_User.LDateOfBirth = dc_user.lDateOfBirth;
		update_DC_User.Classify = dc_user.classify;
		update_DC_User.Signature = dc_user.signature;
		update_DC_User.Hobby = dc_user.hobby;
		update_DC_User.HostCourses = dc_user.hostCourses;
		update_DC_User.tD = dc_user.tD;
		update_DC_User.PicLists = dc_user.picLists;
		update_DC_User.DTeamId = dc_user.dTeamId;
		update_DC_User.JTIds = dc_user.jTIds;
		update_DC_User.defaultCity = dc_user.defaultCity;
		update_DC_User.IDID = dc_user.iDID;
	}

	/**
	 * Needs non-null players and playerScores lists and a non-null buddyID on each player, since
	 * methods are called on them directly.
	 */
	public static DC_ScoreCard toDCScoreCard(ScoreCard sc_ScoreCard,
			UpdateDC_User dc_UserProfile) {
		DC_ScoreCard dc_ScoreCard = new DC_ScoreCard();

		// 赋值 本地scorecard
		dc_ScoreCard.SID = sc_ScoreCard.sID;
		dc_ScoreCard.ScoreCardID = sc_ScoreCard.scoreCardID;
		dc_ScoreCard.CustID = sc_ScoreCard.customerID;
		dc_ScoreCard.Pwd = sc_ScoreCard.password;
		dc_ScoreCard.CourseID = sc_ScoreCard.courseID; // 球场编号
		dc_ScoreCard.CourseName = sc_ScoreCard.courseName; // 球场名称
		dc_ScoreCard.CityName = sc_ScoreCard.cityName; // 城市名
		dc_ScoreCard.LGameOn = sc_ScoreCard.lGameOn; // 比赛时间
		dc_ScoreCard.SelfCreated = sc_ScoreCard.selfCreated;
		dc_ScoreCard.Memo = sc_ScoreCard.memo; // 备注
		dc_ScoreCard.Op = sc_ScoreCard.op;
		dc_ScoreCard.LUpdatedOn = sc_ScoreCard.lUpdatedOn; // 最后更新时间
		dc_ScoreCard.LCreatedOn = sc_ScoreCard.lCreatedOn; // 创建时间
		dc_ScoreCard.GameRule = sc_ScoreCard.gameRule;
		dc_ScoreCard.ActId = sc_ScoreCard.actId;
		dc_ScoreCard.ActGrpId = sc_ScoreCard.actGrpId;

		// 创建PlayerList
		int playersLength = sc_ScoreCard.players.size();
		// The result lists are built fresh, so the source lists are left untouched.
		List<DC_Player> dc_playerList = new ArrayList<DC_Player>();
		for (int i = 0; i < playersLength; i++) {
			Player sc_Player = sc_ScoreCard.players.get(i);
			DC_Player dc_Player = new DC_Player();
			dc_Player.ProfileID = sc_Player.profileID;
			dc_Player.SID = sc_Player.sID;
			dc_Player.BuddyID = sc_Player.buddyID; // 球友CustID
			// Matches the current user by text: a CustomerId of 1024 becomes the string 1024, and
			// a player whose buddyID equals it gets Alias as Name, while other players keep their
			// own name.
			dc_Player.Name = sc_Player.buddyID
					.equals(String.valueOf(dc_UserProfile.CustomerId)) ? dc_UserProfile.Alias
					: sc_Player.name; // 本人时用Alias
			dc_Player.Gender = sc_Player.gender;
			dc_Player.TeeType = sc_Player.teeType;
			dc_Player.FAlphaNm = sc_Player.fAlphaNm;
			dc_Player.SAlphaNm = sc_Player.sAlphaNm;
			dc_Player.OpenedHoleNo = sc_Player.openedHoleNo;
			dc_playerList.add(dc_Player);
			// 循环赋值 scoreList
			int PlayerScoresLength = sc_Player.playerScores.size();
			List<DC_PlayerScore> dc_scoreList = new ArrayList<DC_PlayerScore>();
			for (int j = 0; j < PlayerScoresLength; j++) {
				PlayerScore sc_PlayerScore = sc_Player.playerScores.get(j);
				DC_PlayerScore dc_PlayerScore = new DC_PlayerScore();
				dc_PlayerScore.RecordID = sc_PlayerScore.recordID;
				dc_PlayerScore.ProfileID = sc_PlayerScore.profileID;
				dc_PlayerScore.HoleNm = sc_PlayerScore.holeNm; // 洞号
				dc_PlayerScore.FairwayID = sc_PlayerScore.fairwayID;
				dc_PlayerScore.PicId = sc_PlayerScore.picId;
				// Tips is not taken from the source; each converted score gets an empty string.
				dc_PlayerScore.Tips = "";
				dc_PlayerScore.Par = sc_PlayerScore.par; // 该洞PAR
				dc_PlayerScore.Yard = sc_PlayerScore.yard;
				dc_PlayerScore.Idx = sc_PlayerScore.idx;
				dc_PlayerScore.Point = sc_PlayerScore.point;
				dc_PlayerScore.Score = sc_PlayerScore.score;
				dc_PlayerScore.HitOnFairway = sc_PlayerScore.hitOnFairway;
				dc_PlayerScore.Putts = sc_PlayerScore.putts;
				dc_PlayerScore.Punalty = sc_PlayerScore.punalty;
				dc_PlayerScore.Driving = sc_PlayerScore.driving;
				dc_PlayerScore.GIR = sc_PlayerScore.gIR;
				dc_PlayerScore.SandChips = sc_PlayerScore.sandChips;
				dc_PlayerScore.GrassChips = sc_PlayerScore.grassChips;
				dc_scoreList.add(dc_PlayerScore);

			}
			// dc_playerList.get(i) is the dc_Player added in this same iteration, since exactly
			// one player is appended per i, so the scores attach to the right player.
			dc_playerList.get(i).PlayerScores = dc_scoreList;
		}
		// Players keep the source order, and each player's scores keep the order of its
		// playerScores list.
		dc_ScoreCard.Players = dc_playerList;
		return dc_ScoreCard;
	}
}
