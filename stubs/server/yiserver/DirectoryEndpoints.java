/*
 * Serves the app's member directory calls from the MEMBERS array and the DIRECTORY seed, whose
 * search_lists, governing_council, non_members and chapter_staff parts feed the lists. Follows
 * live as login ids in each member's following array: fallowUser removes the id if present and
 * adds it otherwise, and followers scans all members for it. Paged answers take page_no counted
 * from 1 and ten items a page. Birthdays are ordered by days until their next yearly date, and
 * near-by members by haversine distance on a 6371 km sphere. A profile shows the mobile to the
 * member, to anyone when the privilege is "1", or to a governing council member when it is "2".
 */
package yiserver;

import static yiserver.AccountEndpoints.*;
import static yiserver.YiStubServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.BoardMembersInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.MemberInfo;
import com.soldedor.yinational.pojo.STYiConnect;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Member directory endpoints: profiles, follows, councils, chapter lists, search, near-by members and birthdays. */
public class DirectoryEndpoints {

	static final JsonObject DIRECTORY = seed("directory");
	private static final String[][] SEARCH_LISTS = {{"2", "industry"}, {"3", "hobby"}, {"4", "deals"}, {"5", "interest"}};
	private static final int PAGE_SIZE = 10;

	static void register() {
		add("getProfileDetails", DirectoryEndpoints::getProfileDetails);
		add("fallowUser", DirectoryEndpoints::fallowUser);
		add("getFollowInfo", DirectoryEndpoints::getFollowInfo);
		add("getSearchList", DirectoryEndpoints::getSearchList);
		add("getSearchListCallback", DirectoryEndpoints::getSearchListCallback);
		add("searchData", DirectoryEndpoints::searchData);
		add("getBoardMembersInfo", r -> listAnswer(board(r.get("event_id")), "No members found", "myNonMemberList", nonMembers(r.get("event_id"))));
		add("getBoardMembersInfoCallback", DirectoryEndpoints::getBoardMembersInfoCallback);
		add("getNationalExecutiveMembersInfo", r -> listAnswer(roles("national_role", null), "No National Executive Members available"));
		add("getRegionalInfo", DirectoryEndpoints::getRegionalInfo);
		add("getGovernerInfo", DirectoryEndpoints::getGovernerInfo);
		add("getChapterAdmins", DirectoryEndpoints::getChapterAdmins);
		add("getChapterMembers", DirectoryEndpoints::getChapterMembers);
		add("getNearByMembers", DirectoryEndpoints::getNearByMembers);
		add("getBirthdayInfo", r -> {
			ArrayList<RTCReturnValues.BirthdayInfo> aList = birthdays(r.get("event_id"));
			return aList.isEmpty() ? answer("0", "No birthdays or anniversaries") : answer("1", "Birthdays and anniversaries", "myBirthdayInfoList", aList);
		});
	}

	private static RTCReturnValues listAnswer(ArrayList<BoardMembersInfo> aList, String aNoData, Object... aFields) {
		return aList.isEmpty() ? answer("0", aNoData, aFields) : with(answer("1", aList.size() + " members", aFields), "myBoardMembersInfoList", aList);
	}

	// ---- shared with the other endpoint classes

	/** The members that follow aLoginId. */
	public static List<JsonObject> followers(String aLoginId) {
		List<JsonObject> aList = new ArrayList<>();
		for (JsonElement aMember : MEMBERS) {
			if (following(aMember.getAsJsonObject()).contains(new JsonPrimitive(aLoginId))) {
				aList.add(aMember.getAsJsonObject());
			}
		}
		return aList;
	}

	/** Names of the ids ("1,3") in one of the search lists (industry, hobby, deals, interest). */
	public static String names(String aListName, String aIds) {
		List<String> aIdList = Arrays.asList(aIds.replace(" ", "").split(","));
		List<String> aNames = new ArrayList<>();
		for (JsonElement aItem : DIRECTORY.getAsJsonObject("search_lists").getAsJsonArray(aListName)) {
			if (aIdList.contains(extra(aItem.getAsJsonObject(), "id"))) {
				aNames.add(extra(aItem.getAsJsonObject(), "name"));
			}
		}
		return String.join(",", aNames);
	}

	public static ArrayList<BoardMembersInfo> nonMembers(String aEventId) {
		return records("non_members", aEventId);
	}

	/** Birthdays (members and spouses) and wedding anniversaries of a chapter, the nearest first. */
	public static ArrayList<RTCReturnValues.BirthdayInfo> birthdays(String aEventId) {
		List<Object[]> aRows = new ArrayList<>();
		for (JsonElement aMember : MEMBERS) {
			MemberInfo aInfo = info(aMember);
			if (!aInfo.getChapterId().equals(aEventId) || aInfo.getMemberType().equals(GUEST)) {
				continue;
			}
			JsonObject aPartner = member(aInfo.getRelationShipId());
			boolean isSpouse = aInfo.getMemberType().equals(SPOUSE) && aPartner != null;
			String aName = isSpouse ? name(aInfo) + "$" + name(info(aPartner)) : name(aInfo);
			String aPicture = isSpouse ? aInfo.getProfilePct() + "$" + info(aPartner).getProfilePct() : aInfo.getProfilePct();
			if (!aInfo.getDatePickerDOB().isEmpty()) {
				aRows.add(birthday(BIRTHDAY, aName, isSpouse ? "Spouse" : "Member", aPicture, aInfo.getDatePickerDOB()));
			}
			if (!aInfo.getDatePickerDOA().isEmpty() && !isSpouse) {
				aRows.add(birthday(ANNIVERSARY, aName, "Member", aPicture, aInfo.getDatePickerDOA()));
			}
		}
		aRows.sort(Comparator.comparingLong(aRow -> (Long) aRow[0]));
		ArrayList<RTCReturnValues.BirthdayInfo> aList = new ArrayList<>();
		for (Object[] aRow : aRows) {
			aList.add((RTCReturnValues.BirthdayInfo) aRow[1]);
		}
		return aList;
	}

	private static final String BIRTHDAY = "Birthday", ANNIVERSARY = "Anniversary";

	private static Object[] birthday(String aTitle, String aName, String aDesc, String aPicture, String aDate) {
		LocalDate aToday = LocalDate.now();
		LocalDate aNext = LocalDate.parse(aDate).withYear(aToday.getYear());
		if (aNext.isBefore(aToday)) {
			aNext = aNext.plusYears(1);
		}
		long aDays = ChronoUnit.DAYS.between(aToday, aNext);
		return new Object[] {aDays, with(new RTCReturnValues.BirthdayInfo(), "myHeaderType", aTitle, "mySetTitle", aTitle, "myMemberName", aName,
				"myMemberDesc", aDesc, "myMemberPicture", aPicture, "myMemberBirtday", aDate, "myRemainingDays", String.valueOf(aDays))};
	}

	// ---- people as the app's lists read them

	/** Fills the fields BoardMembersInfo and GoverningInfo share from a member. */
	private static <T> T person(T aPerson, JsonObject aMember, String aRole) {
		MemberInfo aInfo = info(aMember);
		return with(aPerson, "myBoardMemberId", aInfo.getLoginId(), "myMemberNameStr", name(aInfo), "myMemberRole", aRole,
				"myMemberDesignatonStr", aInfo.getDesignation(), "myMemberCompanyStr", aInfo.getCompany(), "myMemberIndustryStr", aInfo.getIndustry(),
				"myMemberImageUrlStr", aInfo.getProfilePct(), "myMemberDescripitionStr", aInfo.getAboutMe(),
				"myMemberMobileStr", aInfo.getMyMobilePrivilege().equals("1") ? aInfo.getMobile() : "", "myMemberEmailIdStr", aInfo.getEmailId(),
				"myMemberFacebookUrlStr", aInfo.getFacebookUrlStr(), "myMemberTwitterUrlStr", aInfo.getTwitterUrlStr(),
				"myMemberLinkedinUrlStr", aInfo.getLinkedInUrlStr(), "myChapterName", aInfo.getChapterName());
	}

	private static BoardMembersInfo boardMember(JsonObject aMember, String aType, String aRole) {
		return with(person(new BoardMembersInfo(), aMember, aRole), "myMemberTypeStr", aType);
	}

	/** The chapter's members; type "1" steering committee, "3" EC members, "2" the others. */
	private static ArrayList<BoardMembersInfo> board(String aEventId) {
		ArrayList<BoardMembersInfo> aList = new ArrayList<>();
		for (JsonElement aMember : MEMBERS) {
			MemberInfo aInfo = info(aMember);
			if (aInfo.getChapterId().equals(aEventId) && aInfo.getMemberType().equals(MEMBER)) {
				String aType = extra(aMember.getAsJsonObject(), "board_type");
				aList.add(boardMember(aMember.getAsJsonObject(), aType.isEmpty() ? MEMBER : aType, extra(aMember.getAsJsonObject(), "member_role")));
			}
		}
		return aList;
	}

	/** Members holding a role (national_role, regional_role), of one region if aRegion is given. */
	private static ArrayList<BoardMembersInfo> roles(String aRole, String aRegion) {
		ArrayList<BoardMembersInfo> aList = new ArrayList<>();
		for (JsonElement aMember : MEMBERS) {
			String aTitle = extra(aMember.getAsJsonObject(), aRole);
			String aChapterRegion = pojo(chapter(info(aMember).getChapterId()), RTCReturnValues.ChapterInfo.class).getRegion();
			if (!aTitle.isEmpty() && (aRegion == null || aRegion.equals(aChapterRegion))) {
				aList.add(with(boardMember(aMember.getAsJsonObject(), "1", aTitle), "myHeaderName", aChapterRegion));
			}
		}
		return aList;
	}

	/** Records of a directory list (stored in BoardMembersInfo form) that belong to a chapter. */
	private static ArrayList<BoardMembersInfo> records(String aListName, String aEventId) {
		ArrayList<BoardMembersInfo> aList = new ArrayList<>();
		for (JsonElement aRecord : DIRECTORY.getAsJsonArray(aListName)) {
			if (extra(aRecord.getAsJsonObject(), "event_id").equals(aEventId)) {
				aList.add(with(pojo(aRecord, BoardMembersInfo.class), "myChapterName", chapterName(aEventId)));
			}
		}
		return aList;
	}

	private static RTCReturnValues.MemberExchangeInfo exchangeInfo(JsonObject aMember, String aCategory) {
		MemberInfo aInfo = info(aMember);
		return with(new RTCReturnValues.MemberExchangeInfo(), "myMemberId", aInfo.getLoginId(), "myMemberNameStr", name(aInfo),
				"myMemberTypeStr", aInfo.getMemberType(), "myMemberTypeDescStr", aInfo.getMemberType().equals(SPOUSE) ? "Spouse" : "Member",
				"myMemberDesignatonStr", aInfo.getDesignation(), "myMemberCompanyStr", aInfo.getCompany(), "myMemberImageUrlStr", aInfo.getProfilePct(),
				"myChapterName", aInfo.getChapterName(), "myCategoryName", aCategory,
				"myLatitude", extra(aMember, "latitude"), "myLongitude", extra(aMember, "longitude"));
	}

	private static boolean isFollowing(JsonObject aMember, String aLoginId) {
		return aMember != null && following(aMember).contains(new JsonPrimitive(aLoginId));
	}

	private static boolean isGoverning(String aLoginId) {
		for (JsonElement aGroup : DIRECTORY.getAsJsonArray("governing_council")) {
			if (aGroup.getAsJsonObject().getAsJsonArray("member_ids").contains(new JsonPrimitive(aLoginId))) {
				return true;
			}
		}
		return false;
	}

	// ---- endpoints

	private static Object getProfileDetails(Request r) {
		JsonObject aMember = member(r.get("friend_id"));
		if (aMember == null) {
			return answer("0", "Profile not found");
		}
		MemberInfo aInfo = info(aMember);
		boolean isSelf = r.get("user_id").equals(aInfo.getLoginId());
		String aPrivilege = aInfo.getMyMobilePrivilege();
		boolean isMobileVisible = isSelf || aPrivilege.equals("1") || aPrivilege.equals("2") && isGoverning(r.get("user_id"));
		RTCReturnValues.CommentInfo aProfile = with(new RTCReturnValues.CommentInfo(), "myUserId", aInfo.getLoginId(), "myName", name(aInfo),
				"myPicture", aInfo.getProfilePct(), "myOwnerType", aInfo.getMemberType().equals(SPOUSE) ? "2" : "1", "myEventId", aInfo.getChapterId(),
				"myEVName", aInfo.getChapterName(), "myChDesc", aInfo.getChapterDesc(), "myGlobalRole", aInfo.getGlobalDes(),
				"is_bizroom_user", aInfo.is_bizroom_user, "myMobile", isMobileVisible ? aInfo.getMobile() : "", "myPhoneNo", aInfo.getLandline(),
				"myIsMobileNoVisible", isMobileVisible ? "1" : "0", "myEmailId", aInfo.getEmailId(), "myWebsite", aInfo.getWebsiteAddress(),
				"myCompany", aInfo.getCompany(), "myDesigination", aInfo.getDesignation(), "myOffAdd", aInfo.getOfficialAddress(),
				"myResAdd", aInfo.getResidentalAddress(), "myIndustry", aInfo.getIndustry(), "myHobby", aInfo.getHobby(), "interest", aInfo.getInterest(),
				"deals", aInfo.myDeals, "myMemDesc", aInfo.getAboutMe(), "myMemberSince", aInfo.getJoinDate(), "myEOForm", aInfo.getForum(),
				"gender", aInfo.getGender(), "myDOB", aInfo.getDatePickerDOB(), "doa", aInfo.getDatePickerDOA(), "myQualif", aInfo.getQualification(),
				"myCollege", aInfo.getCollege(), "mySpouse", aInfo.getSpouse(), "mySpouseId", aInfo.getRelationShipId(), "mySon", aInfo.getSon(),
				"myDaughter", aInfo.getDaughter(), "myFacebook", aInfo.getFacebookUrlStr(), "myTwitter", aInfo.getTwitterUrlStr(),
				"myLinkedIn", aInfo.getLinkedInUrlStr(), "myFollowerCount", aInfo.getTotalFollowers(), "myFollowingCount", aInfo.getTotalFollowing(),
				"myFallowStatus", isFollowing(member(r.get("user_id")), aInfo.getLoginId()) ? "1" : "0");
		return answer("1", "Profile", "myCommentInfo", aProfile);
	}

	private static Object fallowUser(Request r) {
		JsonObject aUser = member(r.get("user_id"));
		JsonObject aOther = member(r.get("follow_id"));
		if (aUser == null || aOther == null || aUser == aOther) {
			return answer("0", "This member cannot be followed");
		}
		com.google.gson.JsonPrimitive aId = new JsonPrimitive(r.get("follow_id"));
		String aMessage;
		if (following(aUser).remove(aId)) {
			aMessage = "You have unfollowed " + name(info(aOther));
		} else {
			following(aUser).add(aId);
			aMessage = "You are now following " + name(info(aOther));
		}
		MemberInfo aUserInfo = info(aUser), aOtherInfo = info(aOther);
		return answer("1", aMessage, "myFollowersCount", aUserInfo.getTotalFollowers(), "myFollowingCount", aUserInfo.getTotalFollowing(),
				"myOtherFollowerCount", aOtherInfo.getTotalFollowers(), "myOtherFollowingCount", aOtherInfo.getTotalFollowing());
	}

	private static Object getFollowInfo(Request r) {
		JsonObject aFriend = member(r.get("friend_id"));
		if (aFriend == null) {
			return answer("0", "Member not found");
		}
		List<JsonObject> aPeople = new ArrayList<>();
		if (r.get("follow_type").equals("1")) {
			aPeople = followers(r.get("friend_id"));
		} else {
			for (JsonElement aId : following(aFriend)) {
				if (member(aId.getAsString()) != null) {
					aPeople.add(member(aId.getAsString()));
				}
			}
		}
		if (aPeople.isEmpty()) {
			return answer("0", r.get("follow_type").equals("1") ? "No followers yet" : "Not following anyone yet");
		}
		ArrayList<RTCReturnValues.Follow> aList = new ArrayList<>();
		JsonObject aUser = member(r.get("user_id"));
		for (JsonObject aPerson : page(aPeople, r.number("page_no") - 1, PAGE_SIZE)) {
			MemberInfo aInfo = info(aPerson);
			aList.add(with(new RTCReturnValues.Follow(), "myFollowId", aInfo.getLoginId(), "myEventId", aInfo.getChapterId(), "myName", name(aInfo),
					"myDesigination", aInfo.getDesignation(), "myPicture", aInfo.getProfilePct(),
					"myOwnerType", aInfo.getMemberType().equals(SPOUSE) ? "2" : "1", "myStatus", isFollowing(aUser, aInfo.getLoginId()) ? "1" : "0"));
		}
		return answer("1", aPeople.size() + " members", "myFollowInfoList", aList, "myTotalPageCount", pages(aPeople, PAGE_SIZE));
	}

	/** The industry, hobby, product dealt and product interest lists (CommentInfo: user_id = id, owner_type = list type "2".."5"). */
	private static Object getSearchList(Request r) {
		ArrayList<RTCReturnValues.CommentInfo> aList = new ArrayList<>();
		for (String[] aSearchList : SEARCH_LISTS) {
			for (JsonElement aItem : DIRECTORY.getAsJsonObject("search_lists").getAsJsonArray(aSearchList[1])) {
				aList.add(with(new RTCReturnValues.CommentInfo(), "myUserId", extra(aItem.getAsJsonObject(), "id"),
						"myName", extra(aItem.getAsJsonObject(), "name"), "myOwnerType", aSearchList[0]));
			}
		}
		return answer("1", "Search lists", "myCalloutInfos", aList);
	}

	private static Object getSearchListCallback(Request r) {
		STYiConnect aAnswer = new STYiConnect();
		for (JsonElement aChapter : ACCOUNT.getAsJsonArray("chapters")) {
			RTCReturnValues.ChapterInfo aInfo = pojo(aChapter, RTCReturnValues.ChapterInfo.class);
			aAnswer.getMEventList().add(with(new STYiConnect.EventList(), "id", aInfo.getId(), "ev_name", aInfo.getChapterName(), "status", aInfo.status));
		}
		JsonObject aLists = DIRECTORY.getAsJsonObject("search_lists");
		for (JsonElement aItem : aLists.getAsJsonArray("industry")) {
			aAnswer.getMIndustryList().add(with(new STYiConnect.IndustryList(), "id", extra(aItem.getAsJsonObject(), "id"), "industry", extra(aItem.getAsJsonObject(), "name"), "is_active", "1"));
		}
		for (JsonElement aItem : aLists.getAsJsonArray("hobby")) {
			aAnswer.getMHobbyList().add(with(new STYiConnect.HobbyList(), "id", extra(aItem.getAsJsonObject(), "id"), "hobby", extra(aItem.getAsJsonObject(), "name"), "is_active", "1"));
		}
		for (JsonElement aItem : aLists.getAsJsonArray("deals")) {
			aAnswer.getMProductDealList().add(with(new STYiConnect.ProductDeal(), "id", extra(aItem.getAsJsonObject(), "id"), "product_dealt", extra(aItem.getAsJsonObject(), "name"), "is_active", "1"));
		}
		for (JsonElement aItem : aLists.getAsJsonArray("interest")) {
			aAnswer.getMProductInterestList().add(with(new STYiConnect.ProductInterest(), "id", extra(aItem.getAsJsonObject(), "id"), "product_interested", extra(aItem.getAsJsonObject(), "name"), "is_active", "1"));
		}
		aAnswer.setInfo("Find members by name, chapter, industry, hobby or products");
		return status(aAnswer, 1, "Search lists");
	}

	private static boolean matches(String aWanted, String aHeld) {
		if (aWanted.isEmpty()) {
			return true;
		}
		List<String> aHeldIds = Arrays.asList(aHeld.replace(" ", "").split(","));
		for (String aId : aWanted.replace(" ", "").split(",")) {
			if (aHeldIds.contains(aId)) {
				return true;
			}
		}
		return false;
	}

	private static Object searchData(Request r) {
		STYiConnect.Data aData = r.get("data", STYiConnect.Data.class);
		List<JsonObject> aFound = new ArrayList<>();
		for (JsonElement aMember : MEMBERS) {
			MemberInfo aInfo = info(aMember);
			JsonObject aRecord = aMember.getAsJsonObject();
			if (aInfo.getMemberType().equals(MEMBER) && name(aInfo).toLowerCase().contains(aData.getName().toLowerCase().trim())
					&& matches(aData.getEvent_ids(), aInfo.getChapterId()) && matches(aData.getIndustry_ids(), extra(aRecord, "industry_ids"))
					&& matches(aData.getHobby_ids(), extra(aRecord, "hobby_ids")) && matches(aData.getDeals_ids(), aInfo.myDealsIds)
					&& matches(aData.getInterest_ids(), aInfo.myInterestIds)) {
				aFound.add(aRecord);
			}
		}
		STYiConnect aAnswer = new STYiConnect();
		if (aFound.isEmpty()) {
			return status(aAnswer, 0, "No members found");
		}
		for (JsonObject aMember : page(aFound, r.number("page_no") - 1, PAGE_SIZE)) {
			MemberInfo aInfo = info(aMember);
			aAnswer.getMMemberInfo().add(with(new STYiConnect.Members(), "member_id", aInfo.getLoginId(), "member_name", name(aInfo),
					"chapter_name", aInfo.getChapterName(), "member_type_desc", "Member", "member_company", aInfo.getCompany(),
					"member_image_url", aInfo.getProfilePct()));
		}
		aAnswer.setTotal_page(pages(aFound, PAGE_SIZE));
		return status(aAnswer, 1, aFound.size() + " members found");
	}

	private static Object getBoardMembersInfoCallback(Request r) {
		BoardMembersInfo aAnswer = new BoardMembersInfo();
		aAnswer.mInfo = board(r.get("event_id"));
		return aAnswer.mInfo.isEmpty() ? status(aAnswer, 0, "No Members Available") : status(aAnswer, 1, aAnswer.mInfo.size() + " members");
	}

	private static Object getRegionalInfo(Request r) {
		JsonObject aChapter = chapter(r.get("event_id"));
		String aRegion = aChapter == null ? "" : pojo(aChapter, RTCReturnValues.ChapterInfo.class).getRegion();
		return listAnswer(roles("regional_role", aRegion.equals("National") ? null : aRegion), "No Regional Council members available");
	}

	/** The council's groups (header type "3"), each with its members as grandchildren, as the app's list reads them. */
	private static Object getGovernerInfo(Request r) {
		ArrayList<RTCReturnValues.GoverningInfo> aGroups = new ArrayList<>();
		for (JsonElement aGroup : DIRECTORY.getAsJsonArray("governing_council")) {
			String aHeader = extra(aGroup.getAsJsonObject(), "header_name");
			ArrayList<RTCReturnValues.GoverningInfo> aMembers = new ArrayList<>();
			for (JsonElement aId : aGroup.getAsJsonObject().getAsJsonArray("member_ids")) {
				aMembers.add(person(new RTCReturnValues.GoverningInfo(), member(aId.getAsString()), aHeader));
			}
			aGroups.add(with(new RTCReturnValues.GoverningInfo(), "myHeaderType", "3", "myHeaderName", aHeader, "myGrantChildGoverningInfos", aMembers));
		}
		return answer("1", "Governing Council", "myGoverningInfoList", aGroups);
	}

	private static Object getChapterAdmins(Request r) {
		return listAnswer(records("chapter_staff", r.get("event_id")), "No staff available");
	}

	private static Object getChapterMembers(Request r) {
		List<JsonObject> aMembers = new ArrayList<>();
		for (JsonElement aMember : MEMBERS) {
			MemberInfo aInfo = info(aMember);
			if (aInfo.getChapterId().equals(r.get("event_id")) && !aInfo.getMemberType().equals(GUEST)) {
				aMembers.add(aMember.getAsJsonObject());
			}
		}
		if (aMembers.isEmpty()) {
			return answer("0", "No members found");
		}
		aMembers.sort(Comparator.comparing(aMember -> name(info(aMember))));
		ArrayList<RTCReturnValues.MemberExchangeInfo> aList = new ArrayList<>();
		for (JsonObject aMember : page(aMembers, r.number("page_no") - 1, PAGE_SIZE)) {
			aList.add(exchangeInfo(aMember, extra(aMember, "member_role")));
		}
		return answer("1", aMembers.size() + " members", "myMembersExchangheInfos", aList, "myTotalPageCount", pages(aMembers, PAGE_SIZE));
	}

	/** Members who show their location, the nearest to the given point first, within "radius" km if given. */
	private static Object getNearByMembers(Request r) {
		double aLatitude = Double.parseDouble(r.get("latitude")), aLongitude = Double.parseDouble(r.get("longitude"));
		double aRadius = r.get("radius").isEmpty() ? Double.MAX_VALUE : Double.parseDouble(r.get("radius"));
		List<Object[]> aNear = new ArrayList<>();
		for (JsonElement aMember : MEMBERS) {
			JsonObject aRecord = aMember.getAsJsonObject();
			if (info(aRecord).getShowMyLocation().equals("1") && !extra(aRecord, "latitude").isEmpty()) {
				double aDistance = distance(aLatitude, aLongitude, Double.parseDouble(extra(aRecord, "latitude")), Double.parseDouble(extra(aRecord, "longitude")));
				if (aDistance <= aRadius) {
					aNear.add(new Object[] {aDistance, aRecord});
				}
			}
		}
		if (aNear.isEmpty()) {
			return answer("0", "No members near you");
		}
		aNear.sort(Comparator.comparingDouble(aRow -> (Double) aRow[0]));
		ArrayList<RTCReturnValues.MemberExchangeInfo> aList = new ArrayList<>();
		for (Object[] aRow : aNear) {
			aList.add(exchangeInfo((JsonObject) aRow[1], String.format("%.1f km away", (Double) aRow[0])));
		}
		return answer("1", aList.size() + " members near you", "myMembersExchangheInfos", aList);
	}

	/** Great-circle distance in km. */
	private static double distance(double aLat1, double aLon1, double aLat2, double aLon2) {
		double aDLat = Math.toRadians(aLat2 - aLat1), aDLon = Math.toRadians(aLon2 - aLon1);
		double a = Math.pow(Math.sin(aDLat / 2), 2) + Math.cos(Math.toRadians(aLat1)) * Math.cos(Math.toRadians(aLat2)) * Math.pow(Math.sin(aDLon / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
