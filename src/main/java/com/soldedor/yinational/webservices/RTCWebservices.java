/*
 * Wraps each server call as a Java method whose string literal is appended to base_url to form the
 * endpoint. Blocking methods go through post, which returns a parsed RTCReturnValues on the
 * caller's thread, while callback methods go through request, which queues a Volley request and
 * parses the answer into the class each caller names. Both build the body with form, which
 * prepends auth_user_id and turns non-scalar values into JSON with myGson. query turns a prebuilt
 * query string into the same name/value pairs, files packs local files as base64 for upload
 * fields, and failure builds the RTCReturnValues that post returns and request reports on errors.
 */
package com.soldedor.yinational.webservices;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCApplication;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.STNotificationCenter;
import com.soldedor.yinational.pojo.STResponse;
import com.soldedor.yinational.pojo.STYiConnect;
import com.soldedor.yinational.pojo.STYiSponsor;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the Yi server: each method POSTs its arguments as form fields to base_url + method name
 * and reads the JSON answer into the app's pojos.
 */
public class RTCWebservices implements RTCWebserviceValues {

	/**
	 * Tag given to every Volley request that request queues; it equals the simple class name.
	 */
	private static final String TAG = RTCWebservices.class.getSimpleName();

	/**
	 * Prefix of every endpoint; the method name is concatenated directly, so this string must
	 * already end where a path segment can follow, for example with a slash.
	 */
	private String myBaseUrl;
	// skips the views and drawables some pojos hold for their screens (STMeetingDetail)
	private Gson myGson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes aField) {
			// The test is on the field's declared type name and applies both when form serializes
			// objects and when answers are parsed; types under androidx. do not match this prefix
			// and are kept.
			return aField.getDeclaredClass().getName().startsWith("android.");
		}

		@Override
		public boolean shouldSkipClass(Class<?> aClass) {
			// Only fields are filtered; no whole class is skipped.
			return false;
		}
	}).create();
	/**
	 * Used by form for the RTCDBHelper lookup on every call and by the RTCHelper event id lookups.
	 */
	private Context myContext;

	/**
	 * The base URL is resolved once here, so every call made through this instance uses the same
	 * server.
	 */
	public RTCWebservices(Context aContext) {
		myBaseUrl = aContext.getString(R.string.base_url);
		myContext = aContext;
	}

	/**
	 * The fields come from a prebuilt query string that query splits into pairs, see there for how
	 * its values are handled.
	 */
	public void acceptBizTC(String aInputs, STWebserviceCallback aCallback) {
		request(RTCReturnValues.class, "acceptBizTC", aCallback, query(aInputs));
	}

	/**
	 * The post object goes as its Gson JSON, is_edit as "true" or "false", group_id is read from
	 * an RTCSession built on aContext rather than myContext, and files holds the base64 of
	 * whichever of aPost.mImages are local files.
	 */
	public RTCReturnValues addPost(Context aContext, RTCReturnValues.AddPost aPost, boolean isEdit) {
		return post("addPost", "post", aPost, "is_edit", isEdit, "group_id", new RTCSession(aContext).getGroupId(), "files", files(aPost.mImages));
	}

	public void bizAddIndustry(String aIndustry, STWebserviceCallback aCallback) {
		request(RTCReturnValues.class, "bizAddIndustry", aCallback, "industry", aIndustry);
	}

	/**
	 * Collects each attachment's filePath; files leaves out null paths and paths that are not
	 * local files, so only those on local storage are uploaded while every attachment still
	 * travels inside the post JSON.
	 */
	public RTCReturnValues bizAddPost(RTCReturnValues.BisinessBizPostDetails aPost, boolean isEdit) {
		List<String> aPaths = new ArrayList<>();
		for (RTCReturnValues.BizPostAttachment aAttachment : aPost.postAttachments) {
			aPaths.add(aAttachment.filePath);
		}
		return post("bizAddPost", "post", aPost, "is_edit", isEdit, "files", files(aPaths));
	}

	/**
	 * aPage is an int here and goes as decimal text, e.g. 3 becomes page_no=3.
	 */
	public RTCReturnValues bizAutoSearch(String aUserId, String aText, int aPage) {
		return post("bizAutoSearch", "user_id", aUserId, "search_text", aText, "page_no", aPage);
	}

	public RTCReturnValues changePassword(String aEventId, String aUserId, String aNewPassword, String aCurrentPassword) {
		return post("changePassword", "event_id", aEventId, "user_id", aUserId, "new_password", aNewPassword, "current_password", aCurrentPassword);
	}

	/**
	 * The literal becomes the URL path, so renaming the Java method is harmless but changing the
	 * literal targets a different endpoint.
	 */
	public RTCReturnValues commnetFeed(String aUserName, String aUserId, String aFeedId, String aFeedUserId, String aPicture, String aForeignId,
									   String aNotifyId, String aComment, String aType, String aFeedType, String aNotifyUserId, String aOwnerType, String aCalloutOwnerType) {
		return post("commnetFeed", "user_name", aUserName, "user_id", aUserId, "feed_id", aFeedId, "feed_user_id", aFeedUserId, "picture", aPicture,
				"foreign_id", aForeignId, "notify_id", aNotifyId, "comment", aComment, "type", aType, "feed_type", aFeedType,
				"notify_user_id", aNotifyUserId, "owner_type", aOwnerType, "callout_owner_type", aCalloutOwnerType);
	}

	public RTCReturnValues deleteBizFeed(String aUserId, String aFeedId, String aDelStatus) {
		return post("deleteBizFeed", "user_id", aUserId, "feed_id", aFeedId, "del_status", aDelStatus);
	}

	/**
	 * Parsed into STResponse rather than RTCReturnValues; on failure the callback still receives
	 * an RTCReturnValues from failure.
	 */
	public void deleteComment(String aCommentId, STWebserviceCallback aCallback) {
		request(STResponse.class, "deleteComment", aCallback, "comment_id", aCommentId);
	}

	public RTCReturnValues deleteFeed(String aFeedId, String aFeedUserId, String aEventId) {
		return post("deleteFeed", "feed_id", aFeedId, "feed_user_id", aFeedUserId, "event_id", aEventId);
	}

	public RTCReturnValues fallowUser(String aUserKey, String aUserId, String aFollowKey, String aFollowId, String aOwnerType, String aFollowOwnerType) {
		return post("fallowUser", "user_key", aUserKey, "user_id", aUserId, "follow_key", aFollowKey, "follow_id", aFollowId,
				"owner_type", aOwnerType, "follow_owner_type", aFollowOwnerType);
	}

	/**
	 * Parsed straight into RTCReturnValues.FeedInfo; the int id is sent as decimal text.
	 */
	public void feedDetails(int aFeedId, STWebserviceCallback aCallback) {
		request(RTCReturnValues.FeedInfo.class, "feedDetails", aCallback, "feed_id", aFeedId);
	}

	public void filterEvents(String aMeetingId, String aType, STWebserviceCallback aCallback) {
		request(RTCReturnValues.class, "filterEvents", aCallback, "meeting_id", aMeetingId, "type", aType);
	}

	public RTCReturnValues forgetPassword(String aEventId, String aEmailId) {
		return post("forgetPassword", "event_id", aEventId, "email_id", aEmailId);
	}

	public RTCReturnValues getAddInfo(String aEventId) {
		return post("getAddInfo", "event_id", aEventId);
	}

	/**
	 * last_updated_time is passed through as the caller's string; no date formatting happens here.
	 */
	public RTCReturnValues getBirthdayInfo(String aEventId, String aUserId, String aLastUpdatedTime) {
		return post("getBirthdayInfo", "event_id", aEventId, "user_id", aUserId, "last_updated_time", aLastUpdatedTime);
	}

	public RTCReturnValues getBizDetails(String aSelection, String aUserId) {
		return post("getBizDetails", "selection", aSelection, "user_id", aUserId);
	}

	/**
	 * Like acceptBizTC, the fields come from a query string; a null aQuery throws in query before
	 * anything is queued.
	 */
	public void getBizFeedDetails(String aQuery, STWebserviceCallback aCallback) {
		request(RTCReturnValues.class, "getBizFeedDetails", aCallback, query(aQuery));
	}

	public RTCReturnValues getBizFeedList(String aUserId, int aType, int aPage) {
		return post("getBizFeedList", "user_id", aUserId, "type", aType, "page_no", aPage);
	}

	public void getBizModeratorList(String aQuery, STWebserviceCallback aCallback) {
		request(RTCReturnValues.class, "getBizModeratorList", aCallback, query(aQuery));
	}

	public void getBizProfileDetails(String aQuery, STWebserviceCallback aCallback) {
		request(RTCReturnValues.class, "getBizProfileDetails", aCallback, query(aQuery));
	}

	public RTCReturnValues getBoardMembersInfo(String aUserId, String aEventId) {
		return post("getBoardMembersInfo", "user_id", aUserId, "event_id", aEventId);
	}

	/**
	 * Unlike the blocking overload, this one targets getBoardMembersInfoCallback, takes event_id
	 * from RTCHelper.getEventId(myContext) and sends no user_id beyond auth_user_id.
	 */
	public void getBoardMembersInfo(STWebserviceCallback aCallback) {
		request(RTCReturnValues.BoardMembersInfo.class, "getBoardMembersInfoCallback", aCallback, "event_id", RTCHelper.getEventId(myContext));
	}

	/**
	 * isAll goes as "true" or "false" under the name all.
	 */
	public RTCReturnValues getCalloutsInfo(String aUserId, String aEventId, boolean isAll) {
		return post("getCalloutsInfo", "user_id", aUserId, "event_id", aEventId, "all", isAll);
	}

	public RTCReturnValues getChapterAdmins(String aEventId, String aLastUpdatedTime) {
		return post("getChapterAdmins", "event_id", aEventId, "last_updated_time", aLastUpdatedTime);
	}

	/**
	 * With no fields the body holds only auth_user_id.
	 */
	public RTCReturnValues getChapterList() {
		return post("getChapterList");
	}

	public RTCReturnValues getChapterMembers(String aEventId, String aPage) {
		return post("getChapterMembers", "event_id", aEventId, "page_no", aPage);
	}

	public RTCReturnValues getChapters(String aEventId) {
		return post("getChapters", "event_id", aEventId);
	}

	public RTCReturnValues getChatMessageNotificationHub(String aPage) {
		return post("getChatMessageNotificationHub", "page_no", aPage);
	}

	public RTCReturnValues getCommentAndLikeInfo(String aEventId, String aUserId, String aFeedId, String aLastUpdatedTime, String aPage) {
		return post("getCommentAndLikeInfo", "event_id", aEventId, "user_id", aUserId, "feed_id", aFeedId, "last_updated_time", aLastUpdatedTime, "page_no", aPage);
	}

	/**
	 * event_id is looked up from RTCHelper at call time, not passed in.
	 */
	public void getEventMeetings(STWebserviceCallback aCallback) {
		request(RTCReturnValues.class, "getEventMeetings", aCallback, "event_id", RTCHelper.getEventId(myContext));
	}

	public RTCReturnValues getFeedNotificationHub(String aUserId, String aPage) {
		return post("getFeedNotificationHub", "user_id", aUserId, "page_no", aPage);
	}

	public RTCReturnValues getFollowInfo(String aEventId, String aUserId, String aFriendId, String aCommentType, String aPage, String aFollowType, String aOwnerType) {
		return post("getFollowInfo", "event_id", aEventId, "user_id", aUserId, "friend_id", aFriendId, "comment_type", aCommentType,
				"page_no", aPage, "follow_type", aFollowType, "owner_type", aOwnerType);
	}

	public RTCReturnValues getGalleryImageCatInfo(String aEventId, String aLastUpdatedTime) {
		return post("getGalleryImageCatInfo", "event_id", aEventId, "last_updated_time", aLastUpdatedTime);
	}

	public RTCReturnValues getGalleryImageInfoAccCat(String aEventId, String aType, String aCategoryName, String aLastUpdatedTime) {
		return post("getGalleryImageInfoAccCat", "event_id", aEventId, "type", aType, "category_name", aCategoryName, "last_updated_time", aLastUpdatedTime);
	}

	public RTCReturnValues getGalleryVideoCatInfo(String aEventId, String aLastUpdatedTime) {
		return post("getGalleryVideoCatInfo", "event_id", aEventId, "last_updated_time", aLastUpdatedTime);
	}

	public RTCReturnValues getGalleryVideoInfoAccCat(String aEventId, String aType, String aCategoryName, String aLastUpdatedTime) {
		return post("getGalleryVideoInfoAccCat", "event_id", aEventId, "type", aType, "category_name", aCategoryName, "last_updated_time", aLastUpdatedTime);
	}

	public RTCReturnValues getGovernerInfo(String aEventId, String aLastUpdatedTime) {
		return post("getGovernerInfo", "event_id", aEventId, "last_updated_time", aLastUpdatedTime);
	}

	public RTCReturnValues getLikeInfo(String aEventId, String aFeedId, String aLastUpdatedTime, String aPage) {
		return post("getLikeInfo", "event_id", aEventId, "feed_id", aFeedId, "last_updated_time", aLastUpdatedTime, "page_no", aPage);
	}

	public void getMeetingDetails(String aType, String aMeetingId, STWebserviceCallback aCallback) {
		request(RTCReturnValues.class, "getMeetingDetails", aCallback, "type", aType, "meeting_id", aMeetingId);
	}

	public RTCReturnValues getMeetingInfo(String aMeetingId, String aLoginId, String aEventId, String aMemberType, String aType,
										  String aLastUpdatedTime, String aChangeChapterStatus) {
		return post("getMeetingInfo", "meeting_id", aMeetingId, "login_id", aLoginId, "event_id", aEventId, "member_type", aMemberType,
				"type", aType, "last_updated_time", aLastUpdatedTime, "change_chapter_status", aChangeChapterStatus);
	}

	/**
	 * Parsed into STNotificationCenter, the same type that updateMeetingNotificationOptions sends
	 * back as data.
	 */
	public void getMeetingNotificationOptions(STWebserviceCallback aCallback) {
		request(STNotificationCenter.class, "getMeetingNotificationOptions", aCallback);
	}

	public RTCReturnValues getMOMInfo(String aEventId, String aMemberType, String aLastUpdatedTime) {
		return post("getMOMInfo", "event_id", aEventId, "member_type", aMemberType, "last_updated_time", aLastUpdatedTime);
	}

	public RTCReturnValues getNationalExecutiveMembersInfo(String aEventId, String aLastUpdatedTime) {
		return post("getNationalExecutiveMembersInfo", "event_id", aEventId, "last_updated_time", aLastUpdatedTime);
	}

	/**
	 * Coordinates and radius are strings, sent exactly as the caller formats them.
	 */
	public RTCReturnValues getNearByMembers(String aEventId, String aLatitude, String aLongitude, String aRadius) {
		return post("getNearByMembers", "event_id", aEventId, "latitude", aLatitude, "longitude", aLongitude, "radius", aRadius);
	}

	public RTCReturnValues getNewsInfo(String aEventId, String aLastUpdatedTime) {
		return post("getNewsInfo", "event_id", aEventId, "last_updated_time", aLastUpdatedTime);
	}

	public RTCReturnValues getNewsLetterInfo(String aEventId, String aMemberType, String aLastUpdatedTime) throws ParseException {
		return post("getNewsLetterInfo", "event_id", aEventId, "member_type", aMemberType, "last_updated_time", aLastUpdatedTime);
	}

	public RTCReturnValues getNotificationHub(String aEventId, String aUserId, String aLastUpdatedTime, String aMemberType) {
		return post("getNotificationHub", "event_id", aEventId, "user_id", aUserId, "last_updated_time", aLastUpdatedTime, "member_type", aMemberType);
	}

	public RTCReturnValues getPastEventsMeetingInfo(String aMeetingId, String aLoginId, String aEventId, String aMemberType, String aType, String aChangeChapterStatus) {
		return post("getPastEventsMeetingInfo", "meeting_id", aMeetingId, "login_id", aLoginId, "event_id", aEventId, "member_type", aMemberType,
				"type", aType, "change_chapter_status", aChangeChapterStatus);
	}

	public RTCReturnValues getProfileDetails(String aEventId, String aUserId, String aFriendId, String aFollowType, String aSpouseType) {
		return post("getProfileDetails", "event_id", aEventId, "user_id", aUserId, "friend_id", aFriendId, "follow_type", aFollowType, "spouse_type", aSpouseType);
	}

	public RTCReturnValues getRegionalInfo(String aUserId, String aEventId, String aLastUpdatedTime) {
		return post("getRegionalInfo", "user_id", aUserId, "event_id", aEventId, "last_updated_time", aLastUpdatedTime);
	}

	public RTCReturnValues getRotaryInfo(String aEventId, String aLastUpdatedTime, String aTitle) {
		return post("getRotaryInfo", "event_id", aEventId, "last_updated_time", aLastUpdatedTime, "title", aTitle);
	}

	public RTCReturnValues getSearchList(String aUserId, String aEventId, String aLastUpdatedTime) {
		return post("getSearchList", "user_id", aUserId, "event_id", aEventId, "last_updated_time", aLastUpdatedTime);
	}

	/**
	 * Posts to getSearchListCallback with only auth_user_id and parses into STYiConnect, while the
	 * blocking overload posts to getSearchList and returns RTCReturnValues.
	 */
	public void getSearchList(STWebserviceCallback aCallback) {
		request(STYiConnect.class, "getSearchListCallback", aCallback);
	}

	public RTCReturnValues getServiceDetailsInfo(String aEventId, String aServiceTypeId, String aType, String aLastUpdatedTime) {
		return post("getServiceDetailsInfo", "event_id", aEventId, "service_type_id", aServiceTypeId, "type", aType, "last_updated_time", aLastUpdatedTime);
	}

	public RTCReturnValues getServiceInfo(String aEventId, String aLastUpdatedTime) {
		return post("getServiceInfo", "event_id", aEventId, "last_updated_time", aLastUpdatedTime);
	}

	public void getSponsorsList(STWebserviceCallback aCallback) {
		request(STYiSponsor.class, "getSponsorsList", aCallback);
	}

	public RTCReturnValues getStrategic(String aUserId, String aEventId, String aLastUpdatedTime) {
		return post("getStrategic", "user_id", aUserId, "event_id", aEventId, "last_updated_time", aLastUpdatedTime);
	}

	public RTCReturnValues getSuggestionCategory(String aEventId, String aLastUpdatedTime) {
		return post("getSuggestionCategory", "event_id", aEventId, "last_updated_time", aLastUpdatedTime);
	}

	public void getTermsAndConditions(STWebserviceCallback aCallback) {
		request(RTCReturnValues.class, "getTermsAndConditions", aCallback);
	}

	public RTCReturnValues getVersionInfo(String aVersionCode) {
		return post("getVersionInfo", "version_code", aVersionCode);
	}

	public RTCReturnValues getYiGroups(String aEventId, String aUserId) {
		return post("getYiGroups", "event_id", aEventId, "user_id", aUserId);
	}

	public RTCReturnValues getYIInfo(String aEventId, String aLastUpdatedTime) {
		return post("getYIInfo", "event_id", aEventId, "last_updated_time", aLastUpdatedTime);
	}

	public RTCReturnValues indusAutoSearch(String aUserId, String aText) {
		return post("indusAutoSearch", "user_id", aUserId, "search_text", aText);
	}

	public RTCReturnValues likeFeed(String aUserName, String aUserId, String aFeedId, String aActorId, String aPicture, String aForeignId,
									String aFeedUserId, String aComment, String aStatus, String aFeedType, String aOwnerType) {
		return post("likeFeed", "user_name", aUserName, "user_id", aUserId, "feed_id", aFeedId, "actor_id", aActorId, "picture", aPicture,
				"foreign_id", aForeignId, "feed_user_id", aFeedUserId, "comment", aComment, "status", aStatus, "feed_type", aFeedType, "owner_type", aOwnerType);
	}

	public RTCReturnValues logout(String aLoginId, String aEventId) {
		return post("logout", "login_id", aLoginId, "event_id", aEventId);
	}

	public RTCReturnValues memberLogin(String aEventId, String aEmailId, String aPassword, String aChangeChapterStatus, String aGlobalEventId) {
		return post("memberLogin", "event_id", aEventId, "email_id", aEmailId, "password", aPassword,
				"change_chapter_status", aChangeChapterStatus, "global_event_id", aGlobalEventId);
	}

	public void momDetails(String aMOMId, String aMOMType, STWebserviceCallback aCallback) {
		request(RTCReturnValues.MOMInfo.class, "momDetails", aCallback, "mom_id", aMOMId, "type", aMOMType);
	}

	public void newsDetails(String aNewsId, String aNewsType, STWebserviceCallback aCallback) {
		request(RTCReturnValues.NewsInfo.class, "newsDetails", aCallback, "news_id", aNewsId, "type", aNewsType);
	}

	public RTCReturnValues referAFriend(String aEventId, String aName, String aEmailId, String aProfession, String aAge, String aDOB,
										String aMobile, String aDateTime, String aSpouseType, String aUserId) {
		return post("referAFriend", "event_id", aEventId, "name", aName, "email_id", aEmailId, "profession", aProfession, "age", aAge,
				"dob", aDOB, "mobile", aMobile, "date_time", aDateTime, "spouse_type", aSpouseType, "user_id", aUserId);
	}

	public RTCReturnValues resendOTP(String aEventId, String aMobile) {
		return post("resendOTP", "event_id", aEventId, "mobile", aMobile);
	}

	public RTCReturnValues resendOTPEmail(String aEventId, String aEmailId) {
		return post("resendOTPEmail", "event_id", aEventId, "email_id", aEmailId);
	}

	/**
	 * aData is not a String, Number or Boolean, so form sends it as its Gson JSON text, with
	 * myGson's android-type exclusion applied.
	 */
	public void searchData(STYiConnect.Data aData, int aPage, STWebserviceCallback aCallback) {
		request(STYiConnect.class, "searchData", aCallback, "data", aData, "page_no", aPage);
	}

	public RTCReturnValues sendFeedback(String aEventId, String aMeetingId, String aUserId, String aSpeakerRating, String aContentRating,
										String aFavRating, String aComments, String aTakeAway, String aSuggestion, String aType) {
		return post("sendFeedback", "event_id", aEventId, "meeting_id", aMeetingId, "user_id", aUserId, "speaker_rating", aSpeakerRating,
				"content_rating", aContentRating, "fav_rating", aFavRating, "comments", aComments, "take_away", aTakeAway,
				"suggestion", aSuggestion, "type", aType);
	}

	/**
	 * Sends the whole STNotificationCenter as JSON in data and parses the answer as
	 * RTCReturnValues.
	 */
	public RTCReturnValues sendNotificationStatus(STNotificationCenter aStatus) {
		return post("sendNotificationStatus", "data", aStatus);
	}

	public RTCReturnValues sendRegisterId(String aEventId, String aRegisterId, String aUserId, String aOwnerType) {
		return post("sendRegisterId", "event_id", aEventId, "register_id", aRegisterId, "user_id", aUserId, "owner_type", aOwnerType);
	}

	public RTCReturnValues sendRSVP(String aEventId, String aMeetingId, String aUserId, String aStatus, String aType) {
		return post("sendRSVP", "event_id", aEventId, "meeting_id", aMeetingId, "user_id", aUserId, "status", aStatus, "type", aType);
	}

	public RTCReturnValues sendSuggestion(String aGlobalEventId, String aEventId, String aUserId, String aCategoryType, String aSubCategoryId,
										  String aSuggestion, String aDateTime) {
		return post("sendSuggestion", "global_event_id", aGlobalEventId, "event_id", aEventId, "user_id", aUserId, "category_type", aCategoryType,
				"sub_category_id", aSubCategoryId, "suggestion", aSuggestion, "date_time", aDateTime);
	}

	public RTCReturnValues signup(String aChapterId, String aFirstName, String aMiddleName, String aLastName, String aDOB, String aMobile,
								  String aEmailId, String aSpouseName, String aSpouseEmailId, String aMaritalStatus, String aYiGover) {
		return post("signup", "chapter_id", aChapterId, "first_name", aFirstName, "middle_name", aMiddleName, "last_name", aLastName, "dob", aDOB,
				"mobile", aMobile, "email_id", aEmailId, "spouse_name", aSpouseName, "spouse_email_id", aSpouseEmailId,
				"marital_status", aMaritalStatus, "yi_gover", aYiGover);
	}

	/**
	 * ProfilePic is a single path; when it is null or not a local file, files is an empty JSON
	 * object and no image goes up.
	 */
	public void updateBizProfile(RTCReturnValues.BizProfileDetails aProfile, STWebserviceCallback aCallback) {
		request(RTCReturnValues.class, "updateBizProfile", aCallback, "data", aProfile, "files", files(aProfile.ProfilePic));
	}

	/**
	 * Sends the option as JSON in data and parses the answer into STResponse, as deleteComment
	 * does.
	 */
	public void updateMeetingNotificationOptions(STNotificationCenter aOption, STWebserviceCallback aCallback) {
		request(STResponse.class, "updateMeetingNotificationOptions", aCallback, "data", aOption);
	}

	public RTCReturnValues updateMemaberAndHobby(String aEventId, String aUserId, String aIndustryIds, String aHobbyIds, String aStatus) {
		return post("updateMemaberAndHobby", "event_id", aEventId, "user_id", aUserId, "industry_ids", aIndustryIds, "hobby_ids", aHobbyIds, "status", aStatus);
	}

	/**
	 * data is the moderator object as JSON; fields of android. types in it are left out by myGson.
	 */
	public RTCReturnValues updateModeratorStatusNew(RTCReturnValues.BizModeratorList aModerator) {
		return post("updateModeratorStatusNew", "data", aModerator);
	}

	/**
	 * The same MemberInfo is sent as data and its getProfilePct() path, if it is a local file, as
	 * base64 in files; updateSpouseInfo builds the body the same way.
	 */
	public RTCReturnValues updateProfileInfo(String aEventId, RTCReturnValues.MemberInfo aMemberInfo) {
		return post("updateProfileInfo", "event_id", aEventId, "data", aMemberInfo, "files", files(aMemberInfo.getProfilePct()));
	}

	public RTCReturnValues updateRating(String aUserId, String aEventId, String aSponsorId, String aRating) {
		return post("updateRating", "user_id", aUserId, "event_id", aEventId, "sponsor_id", aSponsorId, "rating", aRating);
	}

	public RTCReturnValues updateSpouseInfo(String aEventId, RTCReturnValues.MemberInfo aMemberInfo) {
		return post("updateSpouseInfo", "event_id", aEventId, "data", aMemberInfo, "files", files(aMemberInfo.getProfilePct()));
	}

	/**
	 * Same body as updateProfileInfo plus update_type.
	 */
	public RTCReturnValues updateUserInfo(String aEventId, RTCReturnValues.MemberInfo aMemberInfo, String aUpdateType) {
		return post("updateUserInfo", "event_id", aEventId, "data", aMemberInfo, "update_type", aUpdateType, "files", files(aMemberInfo.getProfilePct()));
	}

	public RTCReturnValues verifyOTP(String aEventId, String aProfileUpdated, String aKey, String aOTP, String aMobile) {
		return post("verifyOTP", "event_id", aEventId, "profile_updated", aProfileUpdated, "key", aKey, "otp", aOTP, "mobile", aMobile);
	}

	public RTCReturnValues getFeedList(String aEventId, String aUserId, String aFeedType, int aPage) {
		return post("getFeedList", "event_id", aEventId, "user_id", aUserId, "feed_type", aFeedType, "page_no", aPage);
	}

	/**
	 * group_id comes from the caller here, unlike addPost, which reads it from RTCSession.
	 */
	public RTCReturnValues getGroupFeedList(String aGroupId, String aUserId, int aPage) {
		return post("getGroupFeedList", "group_id", aGroupId, "user_id", aUserId, "page_no", aPage);
	}

	public RTCReturnValues getHashTagFeedList(String aHashTag, String aUserId, int aPage) {
		return post("getHashTagFeedList", "hash_tag", aHashTag, "user_id", aUserId, "page_no", aPage);
	}

	public RTCReturnValues getChatMessages(String aUserId, String aFriendId, String aFriendType, String aPage) {
		return post("getChatMessages", "user_id", aUserId, "friend_id", aFriendId, "friend_type", aFriendType, "page_no", aPage);
	}

	public RTCReturnValues sendChatMessage(String aUserId, String aFriendId, String aFriendType, String aMessage) {
		return post("sendChatMessage", "user_id", aUserId, "friend_id", aFriendId, "friend_type", aFriendType, "message", aMessage);
	}

	public void readChatMessage(String aMessageId, STWebserviceCallback aCallback) {
		request(RTCReturnValues.class, "readChatMessage", aCallback, "message_id", aMessageId);
	}

	public void newsLetterDetails(String aNewsLetterId, String aType, STWebserviceCallback aCallback) {
		request(RTCReturnValues.class, "newsLetterDetails", aCallback, "news_letter_id", aNewsLetterId, "type", aType);
	}

	/**
	 * Parsed into RTCReturnValues; both ids come from the caller.
	 */
	public void getCalenderEvents(String aEventId, String aUserId, STWebserviceCallback aCallback) {
		request(RTCReturnValues.class, "getCalenderEvents", aCallback, "event_id", aEventId, "user_id", aUserId);
	}

	/**
	 * Blocking POST (callers run it in their AsyncTask); a failed connection or an answer that is not
	 * JSON gives an RTCReturnValues without a response code.
	 */
	private RTCReturnValues post(String aMethod, Object... aFields) {
		try {
			// Concatenates base URL and method name; a malformed result throws
			// MalformedURLException, which is caught below.
			HttpURLConnection aConnection = (HttpURLConnection) new URL(myBaseUrl + aMethod).openConnection();
			// Waits at most 30 s to connect and 60 s for data to arrive; a timeout throws and ends
			// in failure().
			aConnection.setConnectTimeout(30000);
			aConnection.setReadTimeout(60000);
			// Enabling output makes HttpURLConnection send a POST with the form as its body.
			aConnection.setDoOutput(true);
			aConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream aOut = aConnection.getOutputStream();
			// form runs inside the try, so its exceptions also end in failure(); the
			// percent-encoded query is ASCII, so UTF-8 gives the same bytes as any
			// ASCII-compatible charset.
			aOut.write(form(aFields).getBytes("UTF-8"));
			aOut.close();
			// getInputStream throws for an HTTP error status, and Gson returns null for an empty
			// body; both paths reach failure().
			RTCReturnValues aReturnValues = myGson.fromJson(new String(read(aConnection.getInputStream()), "UTF-8"), RTCReturnValues.class);
			if (aReturnValues != null) {
				return aReturnValues;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on any exception or a null parse result; a fresh failure object is built each
		// time.
		return failure();
	}

	/**
	 * POST through the app's Volley queue; the answer is read into aClass and handed to the callback on the main thread.
	 */
	private void request(final Class<?> aClass, String aMethod, final STWebserviceCallback aCallback, Object... aFields) {
		// The body is built on the calling thread when the request is created, not when Volley
		// sends it, so an exception from form reaches the caller and no callback runs.
		final String aBody = form(aFields);
		StringRequest aRequest = new StringRequest(Request.Method.POST, myBaseUrl + aMethod, new Response.Listener<String>() {
			@Override
			public void onResponse(String aAnswer) {
				Object aResult = null;
				try {
					// aClass decides the success type, e.g. STResponse for deleteComment; a JSON
					// syntax error is caught and an empty answer parses to null, and both lead to
					// onFailure.
					aResult = myGson.fromJson(aAnswer, aClass);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (aResult != null) {
					aCallback.onSuccess(aResult);
				} else {
					// The failure value is always an RTCReturnValues, so it is of type aClass only
					// when aClass is RTCReturnValues.
					aCallback.onFailure(failure());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError aError) {
				// Covers timeouts, connection errors and HTTP error statuses as Volley reports
				// them; the error detail is not passed on.
				aCallback.onFailure(failure());
			}
		}) {
			@Override
			public String getBodyContentType() {
				// Same content type that post sends, so the server sees one format from both
				// paths.
				return "application/x-www-form-urlencoded; charset=UTF-8";
			}

			@Override
			public byte[] getBody() {
				// Returns the body built at creation; it is ASCII after percent-encoding, so the
				// platform default charset yields the same bytes.
				return aBody.getBytes();
			}
		};
		// Queued on the queue RTCApplication provides, under TAG; this method returns before any
		// answer arrives.
		RTCApplication.getInstance().addToRequestQueue(aRequest, TAG);
	}

	private RTCReturnValues failure() {
		JsonObject aAnswer = new JsonObject();
		aAnswer.addProperty(COMMON_RESPONSE_STRING, "Unable to reach the server, please try again");
		// Builds the answer as JSON and lets Gson map it, so the message lands in whichever
		// RTCReturnValues field is bound to the COMMON_RESPONSE_STRING key and every other field
		// keeps its default.
		return myGson.fromJson(aAnswer, RTCReturnValues.class);
	}

	/**
	 * Form body of name/value pairs plus the logged-in member's id; objects go as their Gson JSON.
	 */
	private String form(Object... aFields) {
		// getUserDetails() must not return null: in post the resulting exception ends in
		// failure(), while in request it escapes to the caller before anything is queued.
		Uri.Builder aBuilder = new Uri.Builder().appendQueryParameter("auth_user_id", new RTCDBHelper(myContext).getUserDetails().getLoginId());
		// Walks the varargs as name, value pairs; with an odd count the last name has no value and
		// is dropped, e.g. ("a", 1, "b") sends only a=1 after auth_user_id.
		for (int i = 0; i + 1 < aFields.length; i += 2) {
			Object aValue = aFields[i + 1];
			// Null becomes an empty value; strings, numbers and booleans use String.valueOf, e.g.
			// true gives "true"; anything else, including the JsonObject from files, is written as
			// JSON by myGson.
			String aText = aValue == null ? "" : aValue instanceof String || aValue instanceof Number || aValue instanceof Boolean ? String.valueOf(aValue) : myGson.toJson(aValue);
			// appendQueryParameter percent-encodes name and value, e.g. a space becomes %20 and
			// '&' becomes %26.
			aBuilder.appendQueryParameter(String.valueOf(aFields[i]), aText);
		}
		// Returns the encoded query without a leading '?', e.g. auth_user_id=5&page_no=2.
		return aBuilder.build().getEncodedQuery();
	}

	/**
	 * Pairs of a query string such as "&user_id=1&feed_id=2".
	 */
	private Object[] query(String aQuery) {
		List<String> aFields = new ArrayList<>();
		// Splits on '&' only; a leading '&' yields an empty piece that the check below skips.
		for (String aPair : aQuery.split("&")) {
			int aIndex = aPair.indexOf('=');
			// Pieces without '=' or starting with '=' are dropped, and the value keeps any later
			// '=', e.g. "k=a=b" gives k and "a=b".
			if (aIndex > 0) {
				aFields.add(aPair.substring(0, aIndex));
				// Values are not percent-decoded here, so form encodes them again, e.g. an
				// existing %20 goes out as %2520.
				aFields.add(aPair.substring(aIndex + 1));
			}
		}
		return aFields.toArray();
	}

	/**
	 * The local files among aPaths as a JSON object of path to base64 content, for the server to store.
	 */
	private JsonObject files(String aPath) {
		List<String> aPaths = new ArrayList<>();
		// A single null path still yields an empty object, since the list overload skips nulls.
		aPaths.add(aPath);
		return files(aPaths);
	}

	private JsonObject files(List<String> aPaths) {
		JsonObject aFiles = new JsonObject();
		for (String aPath : aPaths) {
			try {
				// Skips nulls, missing paths and directories; a URL string is not a File and is
				// skipped too.
				if (aPath != null && new File(aPath).isFile()) {
					// The path itself is the JSON key, and NO_WRAP keeps the base64 on one line;
					// the whole file is held in memory, about 4/3 its size once encoded.
					aFiles.addProperty(aPath, Base64.encodeToString(read(new FileInputStream(aPath)), Base64.NO_WRAP));
				}
			} catch (Exception e) {
				// A file that fails to read is left out and the loop goes on with the rest.
				e.printStackTrace();
			}
		}
		return aFiles;
	}

	/**
	 * Drains aIn fully into memory in 8 KB chunks.
	 */
	private byte[] read(InputStream aIn) throws java.io.IOException {
		ByteArrayOutputStream aOut = new ByteArrayOutputStream();
		byte[] aBuffer = new byte[8192];
		// InputStream.read returns -1 at end of stream and returns 0 only for a zero-length
		// buffer, which the 8192-byte buffer rules out.
		for (int aCount; (aCount = aIn.read(aBuffer)) > 0; ) {
			aOut.write(aBuffer, 0, aCount);
		}
		// Closes the stream it was given, so post's response stream and the FileInputStream from
		// files are closed here after a full read.
		aIn.close();
		return aOut.toByteArray();
	}
}
