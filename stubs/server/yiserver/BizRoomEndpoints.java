package yiserver;

import static yiserver.AccountEndpoints.*;
import static yiserver.MediaEndpoints.now;
import static yiserver.YiStubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.BisinessBizPostDetails;
import com.soldedor.yinational.pojo.RTCReturnValues.BizDetails;
import com.soldedor.yinational.pojo.RTCReturnValues.BizFeedList;
import com.soldedor.yinational.pojo.RTCReturnValues.BizIndusSearchDetails;
import com.soldedor.yinational.pojo.RTCReturnValues.BizModeratorList;
import com.soldedor.yinational.pojo.RTCReturnValues.BizPostAttachment;
import com.soldedor.yinational.pojo.RTCReturnValues.BizPostCount;
import com.soldedor.yinational.pojo.RTCReturnValues.BizProfileDetails;
import com.soldedor.yinational.pojo.RTCReturnValues.BizSearchDetails;
import com.soldedor.yinational.pojo.RTCReturnValues.MemberInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * Business Room: terms, business profiles and industries, posts (Biz "0", Network "1", ICE "2") shown to the members their
 * author chose, a quota of open posts per type, and Biz posts waiting for a moderator who publishes them or sends them back.
 */
public class BizRoomEndpoints {

	static final JsonObject BIZ = seed("bizroom");
	private static final JsonArray POSTS = BIZ.getAsJsonArray("posts");
	/** status of a post: published, waiting for a moderator, sent back; del_status: open, closed deal, removed for everyone. */
	private static final String PUBLISHED = "0", WAITING = "1", SENT_BACK = "2", OPEN = "0", CLOSED = "1", REMOVED = "2";
	private static final int PAGE_SIZE = 10;
	private static final String[] POST_FIELDS = {"type", "title", "description", "file_type", "image_url", "video_url", "post_attachments",
			"is_select", "is_category", "chapterwise_users", "industrywise_users", "visible_users"};

	static void register() {
		add("getTermsAndConditions", r -> answer("1", "Business Room terms", "myTermsAndConditionsList", list(BIZ.getAsJsonArray("terms"), String.class)));
		add("acceptBizTC", BizRoomEndpoints::acceptBizTC);
		add("updateBizProfile", BizRoomEndpoints::updateBizProfile);
		add("getBizProfileDetails", r -> profile(r.get("user_id")) == null ? answer("0", "This member has no business profile")
				: answer("1", "Business profile", "myBizProfileDetailsList", bizProfile(profile(r.get("user_id")))));
		add("indusAutoSearch", r -> {
			ArrayList<BizIndusSearchDetails> aList = industries(i -> i.Industry.toLowerCase().contains(r.get("search_text").trim().toLowerCase()));
			return answer(aList.isEmpty() ? "0" : "1", aList.isEmpty() ? "Industry not found" : aList.size() + " industries", "myBizIndusSearchList", aList);
		});
		add("bizAddIndustry", BizRoomEndpoints::bizAddIndustry);
		add("getBizFeedList", BizRoomEndpoints::getBizFeedList);
		add("deleteBizFeed", BizRoomEndpoints::deleteBizFeed);
		add("bizAddPost", BizRoomEndpoints::bizAddPost);
		add("getBizDetails", BizRoomEndpoints::getBizDetails);
		add("bizAutoSearch", BizRoomEndpoints::bizAutoSearch);
		add("getBizFeedDetails", BizRoomEndpoints::getBizFeedDetails);
		add("getBizModeratorList", BizRoomEndpoints::getBizModeratorList);
		add("updateModeratorStatusNew", BizRoomEndpoints::updateModeratorStatusNew);
	}

	// ---- the Business Room's data

	private static JsonObject find(String aList, String aKey, String aValue) {
		for (JsonElement aRecord : BIZ.getAsJsonArray(aList)) {
			if (extra(aRecord.getAsJsonObject(), aKey).equals(aValue)) {
				return aRecord.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject profile(String aUserId) {
		return find("profiles", "user_id", aUserId);
	}

	private static JsonObject post(String aId) {
		return find("posts", "id", aId);
	}

	private static List<String> ids(String aIds) {
		return Arrays.asList(aIds.replace(" ", "").split(","));
	}

	private static boolean isModerator(String aUserId) {
		return BIZ.getAsJsonArray("moderators").contains(new JsonPrimitive(aUserId));
	}

	private static boolean isModerated(String aPostType) {
		return aPostType.equals("0") && BIZ.get("moderation").getAsInt() == 1;
	}

	/** A published post is shown to its author and the members he chose (all the Business Room when is_select is "1"). */
	private static boolean isShownTo(JsonObject aPost, String aUserId) {
		return extra(aPost, "user_id").equals(aUserId) || extra(aPost, "is_select").equals("1") || ids(extra(aPost, "visible_users")).contains(aUserId);
	}

	/** The posts of each type the member may still open. */
	private static BizPostCount count(String aUserId) {
		int[] aLeft = new int[3];
		for (int i = 0; i < 3; i++) {
			aLeft[i] = BIZ.getAsJsonObject("post_limits").get(String.valueOf(i)).getAsInt();
		}
		for (JsonObject aPost : posts(p -> extra(p, "user_id").equals(aUserId) && extra(p, "del_status").equals(OPEN))) {
			aLeft[Integer.parseInt(extra(aPost, "type"))]--;
		}
		BizPostCount aCount = new BizPostCount();
		aCount.biz = Math.max(aLeft[0], 0);
		aCount.network = Math.max(aLeft[1], 0);
		aCount.ice = Math.max(aLeft[2], 0);
		return aCount;
	}

	/** The posts that pass aTest, the newest first. */
	private static List<JsonObject> posts(Predicate<JsonObject> aTest) {
		List<JsonObject> aList = new ArrayList<>();
		for (JsonElement aPost : POSTS) {
			if (aTest.test(aPost.getAsJsonObject())) {
				aList.add(aPost.getAsJsonObject());
			}
		}
		aList.sort((a, b) -> extra(b, "last_updated_time").compareTo(extra(a, "last_updated_time")));
		return aList;
	}

	private static int pageCount(List<?> aList) {
		return (aList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	private static ArrayList<BizIndusSearchDetails> industries(Predicate<BizIndusSearchDetails> aTest) {
		ArrayList<BizIndusSearchDetails> aList = new ArrayList<>();
		for (BizIndusSearchDetails aIndustry : list(BIZ.getAsJsonArray("industries"), BizIndusSearchDetails.class)) {
			if (aIndustry.Is_active.equals("1") && aTest.test(aIndustry)) {
				aList.add(aIndustry);
			}
		}
		return aList;
	}

	private static BizProfileDetails bizProfile(JsonObject aProfile) {
		BizProfileDetails aDetails = pojo(aProfile, BizProfileDetails.class);
		MemberInfo aInfo = info(member(aDetails.UserID));
		aDetails.Name = name(aInfo);
		aDetails.Email = aInfo.getEmailId();
		aDetails.Mobile = aInfo.getMobile();
		aDetails.ProfilePic = aDetails.ProfilePic.isEmpty() ? aInfo.getProfilePct() : aDetails.ProfilePic;
		aDetails.Industry = industries(i -> ids(extra(aProfile, "industry_ids")).contains(i.Id));
		List<String> aNames = new ArrayList<>();
		for (BizIndusSearchDetails aIndustry : aDetails.Industry) {
			aNames.add(aIndustry.Industry);
		}
		aDetails.IndustryName = String.join(",", aNames);
		return aDetails;
	}

	/** The Business Room members (those with a business profile) but aUserId that pass aTest. */
	private static ArrayList<BizSearchDetails> bizMembers(String aUserId, Predicate<JsonObject> aTest) {
		ArrayList<BizSearchDetails> aList = new ArrayList<>();
		for (JsonElement aProfile : BIZ.getAsJsonArray("profiles")) {
			if (!extra(aProfile.getAsJsonObject(), "user_id").equals(aUserId) && aTest.test(aProfile.getAsJsonObject())) {
				aList.add(bizMember(extra(aProfile.getAsJsonObject(), "user_id")));
			}
		}
		return aList;
	}

	private static BizSearchDetails bizMember(String aUserId) {
		MemberInfo aInfo = info(member(aUserId));
		BizSearchDetails aMember = new BizSearchDetails();
		aMember.memberId = aUserId;
		aMember.memberName = name(aInfo);
		aMember.memberCompanyName = profile(aUserId) == null ? aInfo.getCompany() : extra(profile(aUserId), "company_name");
		aMember.memberProfile = aInfo.getProfilePct();
		return aMember;
	}

	private static ArrayList<BizSearchDetails> bizMembers(String aIds) {
		ArrayList<BizSearchDetails> aList = new ArrayList<>();
		for (String aId : ids(aIds)) {
			if (member(aId) != null) {
				aList.add(bizMember(aId));
			}
		}
		return aList;
	}

	// ---- endpoints

	private static Object acceptBizTC(Request r) {
		JsonObject aMember = member(r.get("user_id"));
		if (aMember == null) {
			return answer("0", "Member not found");
		}
		aMember.addProperty("biz_terms_accepted", now());
		return answer("1", "Welcome to the Business Room", "myBizIndusListInfos", list(GSON.toJsonTree(industries(i -> true)).getAsJsonArray(), RTCReturnValues.BizIndusList.class));
	}

	/** Saves the member's business profile; IndustryName carries the chosen industry ids. */
	private static Object updateBizProfile(Request r) {
		BizProfileDetails aSent = r.get("data", BizProfileDetails.class);
		JsonObject aMember = member(aSent.UserID);
		JsonObject aProfile = profile(aSent.UserID);
		if (aMember == null || aProfile == null && !aMember.has("biz_terms_accepted")) {
			return answer("0", "Please accept the Business Room terms first");
		}
		if (aSent.CompanyName.trim().isEmpty() || industries(i -> ids(aSent.IndustryName).contains(i.Id)).isEmpty()) {
			return answer("0", "Please enter your company name and choose your industries");
		}
		if (aProfile == null) {
			aProfile = new JsonObject();
			BIZ.getAsJsonArray("profiles").add(aProfile);
		}
		String aPicture = r.file(aSent.ProfilePic);
		aSent.ProfilePic = aPicture.startsWith("http") ? aPicture : "";
		JsonObject aJson = GSON.toJsonTree(aSent).getAsJsonObject();
		for (String aKey : new String[] {"user_id", "event_id", "owner_type", "company_name", "designation", "description", "biz_links", "profile_pic"}) {
			aProfile.add(aKey, aJson.get(aKey));
		}
		aProfile.addProperty("industry_ids", aSent.IndustryName);
		aMember.addProperty("is_bizroom_user", "1");
		return answer("1", "Your business profile has been saved");
	}

	private static Object bizAddIndustry(Request r) {
		String aName = r.get("industry").trim();
		if (aName.isEmpty() || !industries(i -> i.Industry.equalsIgnoreCase(aName)).isEmpty()) {
			return answer("0", aName.isEmpty() ? "Please enter the industry name" : aName + " is already in the list");
		}
		JsonObject aIndustry = new JsonObject();
		aIndustry.addProperty("id", String.valueOf(BIZ.getAsJsonArray("industries").size() + 1));
		aIndustry.addProperty("industry", aName);
		aIndustry.addProperty("is_active", "1");
		BIZ.getAsJsonArray("industries").add(aIndustry);
		return answer("1", aName + " has been added");
	}

	/** The member's tabs: 1 all open posts shown to him, 2 his published posts, 3 his posts waiting or sent back, 4 closed deals. */
	private static Object getBizFeedList(Request r) {
		String aUserId = r.get("user_id");
		Object[] aStatus = {"myBizPostCount", count(aUserId), "isModerator", isModerator(aUserId) ? "1" : "0", "isModeratorEnabled", BIZ.get("moderation").getAsInt()};
		if (profile(aUserId) == null) {
			return answer("0", "Please create your business profile to join the Business Room", aStatus);
		}
		int aTab = r.number("type");
		List<JsonObject> aPosts = posts(p -> {
			boolean isMine = extra(p, "user_id").equals(aUserId), isPublished = extra(p, "status").equals(PUBLISHED);
			String aDelStatus = extra(p, "del_status");
			return aTab == 1 ? isPublished && aDelStatus.equals(OPEN) && isShownTo(p, aUserId)
					: aTab == 2 ? isMine && isPublished
					: aTab == 3 ? isMine && !isPublished && aDelStatus.equals(OPEN)
					: isPublished && aDelStatus.equals(CLOSED) && isShownTo(p, aUserId);
		});
		ArrayList<BizFeedList> aItems = new ArrayList<>();
		for (JsonObject aPost : page(aPosts, r.number("page_no") - 1, PAGE_SIZE)) {
			BizFeedList aItem = pojo(aPost, BizFeedList.class);
			MemberInfo aAuthor = info(member(aItem.userId));
			aItem.feedId = extra(aPost, "id");
			aItem.memberName = name(aAuthor);
			aItem.memberProfile = aAuthor.getProfilePct();
			aItems.add(aItem);
		}
		return with(answer(aItems.isEmpty() ? "0" : "1", aItems.isEmpty() ? "No posts available" : aPosts.size() + " posts", aStatus),
				"myBizFeedList", aItems, "myFeedTotalPage", pageCount(aPosts));
	}

	/** del_status "0" deletes a post, "1" marks it a closed deal, "2" removes it for everyone. */
	private static Object deleteBizFeed(Request r) {
		JsonObject aPost = post(r.get("feed_id"));
		if (aPost == null || !extra(aPost, "user_id").equals(r.get("user_id"))) {
			return answer("0", "You can remove only your own posts");
		}
		String aMessage;
		if (r.get("del_status").equals("0")) {
			POSTS.remove(aPost);
			aMessage = "Your post has been deleted";
		} else {
			aPost.addProperty("del_status", r.get("del_status").equals(CLOSED) ? CLOSED : REMOVED);
			aMessage = r.get("del_status").equals(CLOSED) ? "Your post has been marked as closed" : "Your post has been removed for everyone";
		}
		return answer("1", aMessage, "myBizPostCount", count(r.get("user_id")));
	}

	/** A new or edited post; a Biz post goes (back) to the moderators when moderation is on, the others are published. */
	private static Object bizAddPost(Request r) {
		BisinessBizPostDetails aSent = r.get("post", BisinessBizPostDetails.class);
		boolean isEdit = Boolean.parseBoolean(r.get("is_edit"));
		JsonObject aPost = isEdit ? post(aSent.id) : new JsonObject();
		if (profile(aSent.user_id) == null) {
			return answer("0", "Please create your business profile first");
		}
		if (aPost == null || isEdit && !extra(aPost, "user_id").equals(aSent.user_id)) {
			return answer("0", "This post is no longer available");
		}
		if (!isEdit) {
			BizPostCount aLeft = count(aSent.user_id);
			if (new int[] {aLeft.biz, aLeft.network, aLeft.ice}[Integer.parseInt(aSent.type)] == 0) {
				return answer("0", "Your post limit for this type has been reached");
			}
			int aId = 0;
			for (JsonElement aOther : POSTS) {
				aId = Math.max(aId, Integer.parseInt(extra(aOther.getAsJsonObject(), "id")));
			}
			aPost.addProperty("id", String.valueOf(aId + 1));
			aPost.addProperty("ev_id", aSent.ev_id);
			aPost.addProperty("user_id", aSent.user_id);
			aPost.addProperty("del_status", OPEN);
			aPost.addProperty("post_edit", "0");
			POSTS.add(aPost);
		}
		aSent.image_url = "";
		aSent.video_url = "";
		for (BizPostAttachment aAttachment : aSent.postAttachments) {
			aAttachment.filePath = r.file(aAttachment.filePath);
			aAttachment.videoThumbPath = r.file(aAttachment.videoThumbPath);
			if (aAttachment.isVideo && aSent.video_url.isEmpty()) {
				aSent.video_url = aAttachment.filePath;
			} else if (!aAttachment.isVideo && aSent.image_url.isEmpty()) {
				aSent.image_url = aAttachment.filePath;
			}
		}
		JsonObject aJson = GSON.toJsonTree(aSent).getAsJsonObject();
		for (String aKey : POST_FIELDS) {
			aPost.add(aKey, aJson.get(aKey));
		}
		boolean isWaiting = isModerated(aSent.type);
		if (isWaiting && extra(aPost, "status").equals(PUBLISHED)) {
			aPost.addProperty("post_edit", "1");
		}
		aPost.addProperty("status", isWaiting ? WAITING : PUBLISHED);
		aPost.addProperty("comments", "");
		aPost.addProperty("last_updated_time", now());
		return answer("1", isWaiting ? "Your post has been sent to the moderator for approval" : isEdit ? "Your post has been updated" : "Your post has been published");
	}

	/** The Business Room members grouped by chapter or by industry, for choosing a post's audience. */
	private static Object getBizDetails(Request r) {
		boolean isChapter = r.get("selection").equals("Chapter");
		JsonArray aGroups = isChapter ? ACCOUNT.getAsJsonArray("chapters") : GSON.toJsonTree(industries(i -> true)).getAsJsonArray();
		ArrayList<BizDetails> aList = new ArrayList<>();
		for (JsonElement aGroup : aGroups) {
			String aId = extra(aGroup.getAsJsonObject(), "id");
			String aName = extra(aGroup.getAsJsonObject(), isChapter ? "chapter_name" : "industry");
			BizDetails aHeader = new BizDetails();
			for (BizSearchDetails aMember : bizMembers(r.get("user_id"),
					p -> isChapter ? info(member(extra(p, "user_id"))).getChapterId().equals(aId) : ids(extra(p, "industry_ids")).contains(aId))) {
				BizDetails aItem = GSON.fromJson(GSON.toJson(aMember), BizDetails.class);
				aItem.headerType = 2;
				aItem.bizId = aId;
				aItem.bizName = aName;
				aHeader.bizDetails.add(aItem);
			}
			if (!aHeader.bizDetails.isEmpty()) {
				aHeader.headerType = 1;
				aHeader.bizId = aId;
				aHeader.bizName = aName;
				aList.add(aHeader);
			}
		}
		return aList.isEmpty() ? answer("0", "No Business Room members found") : answer("1", aList.size() + " groups", "myBizDetailList", aList);
	}

	private static Object bizAutoSearch(Request r) {
		String aText = r.get("search_text").trim().toLowerCase();
		ArrayList<BizSearchDetails> aList = bizMembers(r.get("user_id"), p -> true);
		aList.removeIf(m -> !m.memberName.toLowerCase().contains(aText) && !m.memberCompanyName.toLowerCase().contains(aText));
		return aList.isEmpty() ? answer("0", "No members found for '" + aText + "'")
				: answer("1", aList.size() + " members", "myBizSearchList", page(aList, r.number("page_no") - 1, PAGE_SIZE), "myNetworkTotalPage", pageCount(aList));
	}

	/** A post for its author, a moderator while it waits, or a member it is shown to once published. */
	private static Object getBizFeedDetails(Request r) {
		JsonObject aPost = post(r.get("feed_id"));
		String aUserId = r.get("user_id");
		if (aPost == null || !extra(aPost, "user_id").equals(aUserId) && !(isModerator(aUserId) && extra(aPost, "status").equals(WAITING))
				&& !(extra(aPost, "status").equals(PUBLISHED) && !extra(aPost, "del_status").equals(REMOVED) && isShownTo(aPost, aUserId))) {
			return answer("0", "This post is no longer available");
		}
		BisinessBizPostDetails aDetails = pojo(aPost, BisinessBizPostDetails.class);
		MemberInfo aAuthor = info(member(aDetails.user_id));
		aDetails.name = name(aAuthor);
		with(aDetails, "myEmail", aAuthor.getEmailId(), "myMobile", aAuthor.getMobile(), "myMember_profile", aAuthor.getProfilePct());
		aDetails.chapter_members = bizMembers(aDetails.chapterwise_users);
		aDetails.industry_members = bizMembers(aDetails.industrywise_users);
		aDetails.visible_members = bizMembers(aDetails.visible_users);
		ArrayList<BizModeratorList.BizModeratorVisibleMem> aVisible = new ArrayList<>();
		for (BizSearchDetails aMember : aDetails.is_select.equals("1") ? bizMembers(aDetails.user_id, p -> true) : aDetails.visible_members) {
			BizModeratorList.BizModeratorVisibleMem aItem = new BizModeratorList.BizModeratorVisibleMem();
			aItem.memberID = aMember.memberId;
			aItem.name = aMember.memberName;
			aItem.CompName = aMember.memberCompanyName;
			aItem.memberProfile = aMember.memberProfile;
			aItem.isSelected = "1";
			aVisible.add(aItem);
		}
		return answer("1", aDetails.title, "myBisinessBizPostDetails", aDetails, "myBizModeratorVisibleUsersList", aVisible);
	}

	private static Object getBizModeratorList(Request r) {
		if (!isModerator(r.get("user_id"))) {
			return answer("0", "Only moderators review posts");
		}
		List<JsonObject> aPosts = posts(p -> extra(p, "status").equals(WAITING) && extra(p, "del_status").equals(OPEN));
		ArrayList<BizModeratorList> aItems = new ArrayList<>();
		for (JsonObject aPost : page(aPosts, r.number("page_no") - 1, PAGE_SIZE)) {
			BizModeratorList aItem = pojo(aPost, BizModeratorList.class);
			aItem.Name = name(info(member(aItem.userId)));
			aItem.memberProfile = info(member(aItem.userId)).getProfilePct();
			aItem.comment = extra(aPost, "comments");
			aItems.add(aItem);
		}
		return aItems.isEmpty() ? answer("0", "No posts are waiting for review")
				: answer("1", aPosts.size() + " posts waiting for review", "myBizModeratorList", aItems, "myModeratorTotalPage", pageCount(aPosts));
	}

	/** A moderator publishes a waiting post (status "0") to the members he kept, or sends it back (status "2") with a comment. */
	private static Object updateModeratorStatusNew(Request r) {
		BizModeratorList aSent = r.get("data", BizModeratorList.class);
		JsonObject aPost = post(aSent.Id);
		if (!isModerator(aSent.userId)) {
			return answer("0", "Only moderators review posts");
		}
		if (aPost == null || !extra(aPost, "status").equals(WAITING)) {
			return answer("0", "This post is no longer waiting for review");
		}
		if (!aSent.status.equals(PUBLISHED) && aSent.comment.trim().isEmpty()) {
			return answer("0", "Please enter your comments");
		}
		if (aSent.status.equals(PUBLISHED) && !extra(aPost, "is_select").equals("1")) {
			aPost.addProperty("visible_users", aSent.visibleUsers);
		}
		aPost.addProperty("status", aSent.status.equals(PUBLISHED) ? PUBLISHED : SENT_BACK);
		aPost.addProperty("comments", aSent.status.equals(PUBLISHED) ? "" : aSent.comment.trim());
		aPost.addProperty("last_updated_time", now());
		String aAuthor = name(info(member(extra(aPost, "user_id"))));
		return answer("1", aSent.status.equals(PUBLISHED) ? "The post has been published" : "The post has been sent back to " + aAuthor);
	}
}
