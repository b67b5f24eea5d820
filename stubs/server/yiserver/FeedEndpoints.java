package yiserver;

import static yiserver.AccountEndpoints.*;
import static yiserver.YiStubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.CommentInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.FeedInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.LikeInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.MemberInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.NotificationHub;
import com.soldedor.yinational.pojo.STResponse;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/** The activity feed: posts (chapter, global, Yi group), likes, comments, views, @callouts, feed notifications, Yi groups. */
public class FeedEndpoints {

	static final JsonObject FEEDS = seed("feeds");
	private static final JsonArray POSTS = FEEDS.getAsJsonArray("posts"), LIKES = FEEDS.getAsJsonArray("likes"),
			COMMENTS = FEEDS.getAsJsonArray("comments"), GROUPS = FEEDS.getAsJsonArray("groups");
	private static final int PAGE_SIZE = 10;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register() {
		add("addPost", FeedEndpoints::addPost);
		// a post's feed is the last letter of its actor id: "C" its chapter's, "G" the global one
		add("getFeedList", r -> feedPage(r, p -> extra(p, "group_id").isEmpty() && (r.get("feed_type").equals("2") ? scope(p).equals("G")
				: scope(p).equals("C") && extra(p, "event_id").equals(r.get("event_id")))));
		add("getGroupFeedList", r -> feedPage(r, p -> extra(p, "group_id").equals(r.get("group_id"))));
		add("getHashTagFeedList", r -> {
			Pattern aTag = Pattern.compile("#" + Pattern.quote(r.get("hash_tag")) + "(?!\\w)", Pattern.CASE_INSENSITIVE);
			return feedPage(r, p -> aTag.matcher(extra(p, "description")).find());
		});
		add("feedDetails", FeedEndpoints::feedDetails);
		add("getCommentAndLikeInfo", FeedEndpoints::getCommentAndLikeInfo);
		add("getLikeInfo", FeedEndpoints::getLikeInfo);
		add("likeFeed", FeedEndpoints::likeFeed);
		add("commnetFeed", FeedEndpoints::commnetFeed);
		add("deleteComment", FeedEndpoints::deleteComment);
		add("deleteFeed", FeedEndpoints::deleteFeed);
		add("getCalloutsInfo", FeedEndpoints::getCalloutsInfo);
		add("getFeedNotificationHub", FeedEndpoints::getFeedNotificationHub);
		add("getYiGroups", FeedEndpoints::getYiGroups);
	}

	// ---- helpers, shared with ChatEndpoints

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static String ownerType(MemberInfo aInfo) {
		return aInfo.getMemberType().equals(SPOUSE) ? "2" : "1";
	}

	static JsonObject find(JsonArray aTable, String aKey, String aValue) {
		for (JsonElement aRecord : aTable) {
			if (extra(aRecord.getAsJsonObject(), aKey).equals(aValue)) {
				return aRecord.getAsJsonObject();
			}
		}
		return null;
	}

	static int last(JsonArray aTable, String aKey) {
		int aLast = 0;
		for (JsonElement aRecord : aTable) {
			aLast = Math.max(aLast, aRecord.getAsJsonObject().get(aKey).getAsInt());
		}
		return aLast;
	}

	private static List<JsonObject> of(JsonArray aTable, String aFeedId) {
		List<JsonObject> aList = new ArrayList<>();
		for (JsonElement aRecord : aTable) {
			if (extra(aRecord.getAsJsonObject(), "feed_id").equals(aFeedId)) {
				aList.add(aRecord.getAsJsonObject());
			}
		}
		return aList;
	}

	private static String scope(JsonObject aPost) {
		String aActorId = extra(aPost, "actor_id");
		return aActorId.substring(aActorId.length() - 1);
	}

	/** A post as the app reads it, with its author, counts and whether aMe likes it. */
	private static FeedInfo feedInfo(JsonObject aPost, String aMe) {
		String aId = extra(aPost, "feed_id");
		MemberInfo aOwner = info(member(extra(aPost, "feed_user_id")));
		List<JsonObject> aLikes = of(LIKES, aId);
		String aLastLiker = aLikes.isEmpty() ? "" : name(info(member(extra(aLikes.get(aLikes.size() - 1), "user_id"))));
		boolean isLiked = aLikes.stream().anyMatch(l -> extra(l, "user_id").equals(aMe));
		return with(pojo(aPost, FeedInfo.class), "myName", name(aOwner), "myProfileImage", aOwner.getProfilePct(), "myOwnerType", ownerType(aOwner),
				"myForeignId", "post:" + aId, "myCommentsCount", String.valueOf(of(COMMENTS, aId).size()), "myLikeCount", String.valueOf(aLikes.size()),
				"myLastLikeName", aLastLiker, "myUserLike", isLiked ? "1" : "0", "viewCount", aPost.getAsJsonArray("viewers").size());
	}

	private static CommentInfo comment(JsonObject aComment) {
		MemberInfo aUser = info(member(extra(aComment, "user_id")));
		return with(pojo(aComment, CommentInfo.class), "myName", name(aUser), "myPicture", aUser.getProfilePct(), "myOwnerType", ownerType(aUser));
	}

	/** The members who like a post, the latest first. */
	private static ArrayList<LikeInfo> likers(String aFeedId) {
		ArrayList<LikeInfo> aList = new ArrayList<>();
		for (JsonObject aLike : of(LIKES, aFeedId)) {
			MemberInfo aUser = info(member(extra(aLike, "user_id")));
			aList.add(0, with(new LikeInfo(), "myUserId", aUser.getLoginId(), "myName", name(aUser), "myPicture", aUser.getProfilePct(),
					"myOwnerType", ownerType(aUser), "myDesigination", aUser.getDesignation(), "myLastUpdatedTime", extra(aLike, "last_updated_time"),
					"myEventId", aUser.getChapterId(), "myEVName", aUser.getChapterName()));
		}
		return aList;
	}

	/** Tells the open feed details a post's new like and comment counts. */
	private static void pushCounts(JsonObject aPost) {
		FeedInfo aInfo = feedInfo(aPost, "");
		JsonObject aItem = new JsonObject();
		aItem.addProperty("activity_id", aInfo.getFeedId());
		aItem.addProperty("notify_user", aInfo.getActorId());
		aItem.addProperty("like_count", aInfo.getLikeCount());
		aItem.addProperty("comment_count", aInfo.getCommentsCount());
		aItem.addProperty("last_like_user", aInfo.getLastLikeName());
		FeedSocket.push("feed_history", aItem);
	}

	// ---- endpoints

	/** The posts aWanted picks, the newest first, one page (from 1). */
	private static Object feedPage(Request r, Predicate<JsonObject> aWanted) {
		List<JsonObject> aPosts = new ArrayList<>();
		for (JsonElement aPost : POSTS) {
			if (aWanted.test(aPost.getAsJsonObject())) {
				aPosts.add(aPost.getAsJsonObject());
			}
		}
		aPosts.sort((a, b) -> extra(b, "last_updated_time").compareTo(extra(a, "last_updated_time")));
		ArrayList<FeedInfo> aList = new ArrayList<>();
		for (JsonObject aPost : page(aPosts, r.number("page_no") - 1, PAGE_SIZE)) {
			aList.add(feedInfo(aPost, r.me()));
		}
		return aList.isEmpty() ? answer("0", "No posts yet")
				: answer("1", aPosts.size() + " posts", "myFeedInfoList", aList, "myTotalPageCount", pages(aPosts, PAGE_SIZE));
	}

	/** A new post (into its feed and Yi group) or an edit of one's own post. */
	private static Object addPost(Request r) {
		RTCReturnValues.AddPost aSent = r.get("post", RTCReturnValues.AddPost.class);
		boolean isEdit = Boolean.parseBoolean(r.get("is_edit"));
		if (aSent.userDescription.trim().isEmpty() && aSent.mImages.isEmpty()) {
			return answer("0", "Please write something or add a photo");
		}
		String aUserId = aSent.userId.substring(0, aSent.userId.length() - 1);
		JsonObject aPost = isEdit ? find(POSTS, "feed_id", aSent.feedId) : new JsonObject();
		if (isEdit ? aPost == null || !extra(aPost, "feed_user_id").equals(aUserId) : member(aUserId) == null) {
			return answer("0", "This post is no longer available");
		}
		if (!isEdit) {
			aPost.addProperty("feed_id", String.valueOf(last(POSTS, "feed_id") + 1));
			aPost.addProperty("feed_type", aSent.feedType);
			aPost.addProperty("feed_user_id", aUserId);
			aPost.addProperty("actor_id", aSent.userId);
			aPost.addProperty("event_id", info(member(aUserId)).getChapterId());
			aPost.addProperty("group_id", r.get("group_id"));
			aPost.addProperty("last_updated_time", now());
			aPost.add("viewers", new JsonArray());
			POSTS.add(aPost);
		}
		JsonArray aImages = new JsonArray();
		for (String aPath : aSent.mImages) {
			aImages.add(r.file(aPath));
		}
		aPost.addProperty("description", aSent.userDescription.trim());
		aPost.add("feed_images", aImages);
		aPost.addProperty("callouts_id", aSent.calloutUserId);
		aPost.addProperty("callout_owner_type", aSent.calloutOwnerType);
		return answer("1", isEdit ? "Your post has been updated" : "Your post has been shared");
	}

	/** A post opened by the member: a first view by someone other than its author counts and is pushed. */
	private static Object feedDetails(Request r) {
		JsonObject aPost = find(POSTS, "feed_id", r.get("feed_id"));
		FeedInfo aAnswer = new FeedInfo();
		if (aPost == null) {
			return status(aAnswer, 0, "This post is no longer available");
		}
		JsonArray aViewers = aPost.getAsJsonArray("viewers");
		if (!r.me().equals(extra(aPost, "feed_user_id")) && !aViewers.contains(new JsonPrimitive(r.me()))) {
			aViewers.add(r.me());
			JsonObject aItem = new JsonObject();
			aItem.addProperty("activity_id", r.get("feed_id"));
			aItem.addProperty("view_count", aViewers.size());
			FeedSocket.push("view_list", aItem);
		}
		aAnswer.feedDetails = feedInfo(aPost, r.me());
		return status(aAnswer, 1, "Post");
	}

	/** A page of a post's comments, the oldest first, and who likes it. */
	private static Object getCommentAndLikeInfo(Request r) {
		List<JsonObject> aComments = of(COMMENTS, r.get("feed_id"));
		if (aComments.isEmpty()) {
			return answer("0", "No comments yet");
		}
		ArrayList<CommentInfo> aList = new ArrayList<>();
		for (JsonObject aComment : page(aComments, r.number("page_no") - 1, PAGE_SIZE)) {
			aList.add(comment(aComment));
		}
		return answer("1", aComments.size() + " comments", "myLikeCommentInfo", with(new FeedInfo(), "myCommentInfos", aList, "myLikeInfos", likers(r.get("feed_id"))),
				"myTotalPageCount", pages(aComments, PAGE_SIZE));
	}

	private static Object getLikeInfo(Request r) {
		ArrayList<LikeInfo> aLikers = likers(r.get("feed_id"));
		if (aLikers.isEmpty()) {
			return answer("0", "No likes yet");
		}
		return answer("1", aLikers.size() + " likes", "myLikeCommentInfo", with(new FeedInfo(), "myLikeInfos", page(aLikers, r.number("page_no") - 1, PAGE_SIZE)),
				"myTotalPageCount", pages(aLikers, PAGE_SIZE));
	}

	/** The app sends the same call to like and to unlike: a like of the member is taken back, else added. */
	private static Object likeFeed(Request r) {
		JsonObject aPost = find(POSTS, "feed_id", r.get("feed_id"));
		if (aPost == null) {
			return answer("0", "This post is no longer available");
		}
		String aMessage = "You unliked this post";
		JsonObject aLike = of(LIKES, r.get("feed_id")).stream().filter(l -> extra(l, "user_id").equals(r.get("user_id"))).findFirst().orElse(null);
		if (aLike != null) {
			LIKES.remove(aLike);
		} else {
			aLike = new JsonObject();
			aLike.addProperty("feed_id", r.get("feed_id"));
			aLike.addProperty("user_id", r.get("user_id"));
			aLike.addProperty("last_updated_time", now());
			LIKES.add(aLike);
			aMessage = "You liked this post";
		}
		pushCounts(aPost);
		return answer("1", aMessage);
	}

	private static Object commnetFeed(Request r) {
		JsonObject aPost = find(POSTS, "feed_id", r.get("feed_id"));
		if (aPost == null) {
			return answer("0", "This post is no longer available");
		}
		JsonObject aComment = new JsonObject();
		aComment.addProperty("id", last(COMMENTS, "id") + 1);
		aComment.addProperty("feed_id", r.get("feed_id"));
		aComment.addProperty("user_id", r.get("user_id"));
		aComment.addProperty("comments", r.get("comment"));
		aComment.addProperty("callout_userid", r.get("notify_user_id"));
		aComment.addProperty("last_updated_time", now());
		COMMENTS.add(aComment);
		pushCounts(aPost);
		return answer("1", "Your comment has been posted", "myCommentInfo", comment(aComment),
				"myCommentCount", String.valueOf(of(COMMENTS, r.get("feed_id")).size()));
	}

	private static Object deleteComment(Request r) {
		JsonObject aComment = find(COMMENTS, "id", r.get("comment_id"));
		if (aComment == null) {
			return status(new STResponse(), 0, "This comment is no longer available");
		}
		COMMENTS.remove(aComment);
		pushCounts(find(POSTS, "feed_id", extra(aComment, "feed_id")));
		return status(new STResponse(), 1, "Your comment has been deleted");
	}

	private static Object deleteFeed(Request r) {
		JsonObject aPost = find(POSTS, "feed_id", r.get("feed_id"));
		if (aPost == null) {
			return answer("0", "This post is no longer available");
		}
		POSTS.remove(aPost);
		of(LIKES, r.get("feed_id")).forEach(LIKES::remove);
		of(COMMENTS, r.get("feed_id")).forEach(COMMENTS::remove);
		return answer("1", "Your post has been deleted");
	}

	/** The members one can @mention: of every chapter ("all") or of the member's chapter. */
	private static Object getCalloutsInfo(Request r) {
		ArrayList<CommentInfo> aList = new ArrayList<>();
		for (JsonElement aMember : MEMBERS) {
			MemberInfo aInfo = info(aMember);
			if (!aInfo.getMemberType().equals(GUEST) && !aInfo.getLoginId().equals(r.get("user_id"))
					&& (r.get("all").equals("true") || aInfo.getChapterId().equals(r.get("event_id")))) {
				aList.add(with(new CommentInfo(), "myUserId", aInfo.getLoginId(), "myName", name(aInfo), "myPicture", aInfo.getProfilePct(),
						"myOwnerType", ownerType(aInfo), "myDesigination", aInfo.getDesignation(), "myEventId", aInfo.getChapterId(), "myEVName", aInfo.getChapterName()));
			}
		}
		return answer("1", aList.size() + " members", "myCalloutInfos", aList);
	}

	/** Likes and comments on the member's posts and mentions of the member, the latest first (type "1" like, "2" comment, "3" mention). */
	private static Object getFeedNotificationHub(Request r) {
		String aMe = r.get("user_id");
		List<NotificationHub> aList = new ArrayList<>();
		for (JsonElement aElement : POSTS) {
			JsonObject aPost = aElement.getAsJsonObject();
			String aId = extra(aPost, "feed_id");
			boolean isMine = extra(aPost, "feed_user_id").equals(aMe);
			if (extra(aPost, "callouts_id").equals(aMe)) {
				aList.add(notice(aId, extra(aPost, "feed_user_id"), "3", "mentioned you in a post", extra(aPost, "last_updated_time")));
			}
			for (JsonObject aLike : of(LIKES, aId)) {
				if (isMine && !extra(aLike, "user_id").equals(aMe)) {
					aList.add(notice(aId, extra(aLike, "user_id"), "1", "liked your post", extra(aLike, "last_updated_time")));
				}
			}
			for (JsonObject aComment : of(COMMENTS, aId)) {
				String aUserId = extra(aComment, "user_id");
				if (extra(aComment, "callout_userid").equals(aMe)) {
					aList.add(notice(aId, aUserId, "3", "mentioned you in a comment", extra(aComment, "last_updated_time")));
				} else if (isMine && !aUserId.equals(aMe)) {
					aList.add(notice(aId, aUserId, "2", "commented on your post: " + extra(aComment, "comments"), extra(aComment, "last_updated_time")));
				}
			}
		}
		if (aList.isEmpty()) {
			return answer("0", "No notifications yet");
		}
		aList.sort((a, b) -> b.getDateTime().compareTo(a.getDateTime()));
		return answer("1", aList.size() + " notifications", "myNotificationList", page(aList, r.number("page_no") - 1, PAGE_SIZE),
				"myTotalPageCount", pages(aList, PAGE_SIZE));
	}

	private static NotificationHub notice(String aFeedId, String aUserId, String aType, String aWhat, String aTime) {
		MemberInfo aUser = info(member(aUserId));
		return with(new NotificationHub(), "id", aFeedId, "myMessageId", aFeedId, "myMessage", "<b>" + name(aUser) + "</b> " + aWhat, "myDateTime", aTime,
				"myName", name(aUser), "myProfile", aUser.getProfilePct(), "myType", aType, "myOwnerType", ownerType(aUser));
	}

	/** The Yi groups (verticals) of a chapter. */
	private static Object getYiGroups(Request r) {
		List<JsonObject> aGroups = new ArrayList<>();
		for (JsonElement aGroup : GROUPS) {
			if (extra(aGroup.getAsJsonObject(), "event_id").equals(r.get("event_id"))) {
				aGroups.add(aGroup.getAsJsonObject());
			}
		}
		return aGroups.isEmpty() ? answer("2", "No verticals in this chapter")
				: answer("1", aGroups.size() + " verticals", "myYiGroupsList", list(aGroups, RTCReturnValues.YiGroups.class));
	}
}
