/*
 * Gson fills this class from a JSON reply: each top-level key named by @SerializedName lands in
 * one field, and the static nested classes give the shape of the objects and arrays under those
 * keys. A reply usually carries only some keys; the rest keep their initial values, so most
 * strings read as "" and most lists as empty, while fields without an initializer stay null and
 * int fields stay 0. Several nested classes are reused under different keys, some nest lists of
 * their own type, and two can also travel through an Android Parcel.
 */
package com.soldedor.yinational.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.io.Serializable;
import java.util.ArrayList;

public class RTCReturnValues {
	/**
	 * The first two keys come from RTCWebserviceValues rather than literals, and annotation values
	 * must be compile-time constants, so those members have to stay static final constants. A
	 * reply without them leaves both strings as "", not null, unless the JSON sends null
	 * explicitly.
	 */
	@SerializedName(RTCWebserviceValues.COMMON_RESPONSE_CODE)
	private String myResponseCode = "";
	@SerializedName(RTCWebserviceValues.COMMON_RESPONSE_STRING)
	private String myResponseMsg = "";
	/**
	 * This is the only single-object field that starts filled, as an empty MemberInfo, so
	 * getMemberInfo returns an object of empty strings when the reply has no member_info key. An
	 * explicit JSON null under that key still overwrites it, because Gson sets reference fields to
	 * null when it reads a null value.
	 */
	@SerializedName("member_info")
	private MemberInfo myMemberInfo = new MemberInfo();
	/**
	 * No initializer, so getMeetingInfo returns null whenever the reply lacks meeting_info; check
	 * it before reading its lists.
	 */
	@SerializedName("meeting_info")
	private MeetingInfo myMeetingInfo;
	/**
	 * Every list field starts empty. When the key is present, Gson builds a new ArrayList from the
	 * JSON array and stores it here, so an empty array and a missing key look the same to callers.
	 * A JSON object where an array is expected makes the whole parse fail with
	 * JsonSyntaxException.
	 */
	@SerializedName("notification_list")
	private ArrayList<NotificationHub> myNotificationList = new ArrayList<>();
	@SerializedName("birthday_info")
	private ArrayList<BirthdayInfo> myBirthdayInfoList = new ArrayList<>();
	@SerializedName("menu_items")
	private ArrayList<MenuItem> myMenuItemsList = new ArrayList<>();
	/**
	 * non_member_info and board_members_info both parse into BoardMembersInfo, so the two lists
	 * share one field set. Only the getter used tells which list an entry came from.
	 */
	@SerializedName("non_member_info")
	private ArrayList<BoardMembersInfo> myNonMemberList = new ArrayList<>();
	@SerializedName("advertisement_info")
	private ArrayList<AdvertisementInfo> myAdvertisementInfoList = new ArrayList<>();
	@SerializedName("chapter_info")
	private ArrayList<ChapterInfo> myChapterInfoList = new ArrayList<>();
	@SerializedName("board_members_info")
	private ArrayList<BoardMembersInfo> myBoardMembersInfoList = new ArrayList<>();
	@SerializedName("governing_info")
	private ArrayList<GoverningInfo> myGoverningInfoList = new ArrayList<>();
	@SerializedName("suggestion_category")
	private ArrayList<SuggestionCategory> mySuggestionCategoryList = new ArrayList<>();
	@SerializedName("news_info")
	private ArrayList<NewsInfo> myNewsInfoList = new ArrayList<>();
	@SerializedName("news_letter_info")
	private ArrayList<NewsLetterInfo> myNewsLetterInfoList = new ArrayList<>();
	@SerializedName("mom_info")
	private ArrayList<MOMInfo> myMOMInfoList = new ArrayList<>();
	@SerializedName("gallery_info")
	private ArrayList<GalleryInfo> myGalleryInfoList = new ArrayList<>();
	@SerializedName("service_type_info")
	private ArrayList<ServiceTypeInfo> myServiceTypeInfoList = new ArrayList<>();
	@SerializedName("service_info_details")
	private ArrayList<ServiceInfoDetails> myServiceInfoDetailsList = new ArrayList<>();
	@SerializedName("strategic_alliance")
	private ArrayList<StrategicAlliance> myStrategicAllianceList = new ArrayList<>();
	/**
	 * about_info, contact_info and every rotary_links element all use ContactInfo. The two single
	 * objects have no initializer and stay null when absent, while rotary_links defaults to an
	 * empty list, so the two kinds need different checks.
	 */
	@SerializedName("about_info")
	private ContactInfo myAboutInfo;
	@SerializedName("contact_info")
	private ContactInfo myContactInfo;
	@SerializedName("rotary_links")
	private ArrayList<ContactInfo> myRotaryLinkList = new ArrayList<>();
	/**
	 * callout_info is an array of CommentInfo, but comment_info below is a single CommentInfo
	 * object, so one field set describes both shapes. An array sent under comment_info would fail
	 * the parse.
	 */
	@SerializedName("callout_info")
	private ArrayList<CommentInfo> myCalloutInfos = new ArrayList<>();
	@SerializedName("comment_info")
	private CommentInfo myCommentInfo;
	/**
	 * The counts and page totals in this block are strings exactly as sent, for example "12".
	 * Callers must parse them. An absent key leaves "", which Integer.parseInt rejects with
	 * NumberFormatException, so that case needs handling before any arithmetic.
	 */
	@SerializedName("comment_count")
	private String myCommentCount = "";
	@SerializedName("like_comment_info")
	private FeedInfo myLikeCommentInfo;
	@SerializedName("follow_info")
	private ArrayList<Follow> myFollowInfoList = new ArrayList<>();
	@SerializedName("my_followers_count")
	private String myFollowersCount = "";
	@SerializedName("my_following_count")
	private String myFollowingCount = "";
	@SerializedName("other_follower_count")
	private String myOtherFollowerCount = "";
	@SerializedName("other_following_count")
	private String myOtherFollowingCount = "";
	/**
	 * total_page is kept as a string. feed_total_page, moderator_total_page and network_total_page
	 * further down are ints that read 0 when absent.
	 */
	@SerializedName("total_page")
	private String myTotalPageCount = "";
	@SerializedName("otp_verified")
	private String myOtp_verified = "";
	@SerializedName("help_url")
	private String myHelpURL = "";
	@SerializedName("picture")
	private String myPicture = "";
	@SerializedName("member_exchange_info")
	private ArrayList<MemberExchangeInfo> myMembersExchangheInfos = new ArrayList<>();
	@SerializedName("yi_chapter_info")
	private ArrayList<YiChapter> myYiChapterInfos = new ArrayList<>();
	@SerializedName("yi_groups")
	private ArrayList<YiGroups> myYiGroupsList = new ArrayList<>();
	/**
	 * A plain JSON array of strings, kept in the order sent.
	 */
	@SerializedName("terms_and_conditions")
	private ArrayList<String> myTermsAndConditionsList = new ArrayList<>();
	/**
	 * Null when absent. getBisinessBizPostDetailsInstance gives an empty object of the same type.
	 */
	@SerializedName("biz_post_details")
	private BisinessBizPostDetails myBisinessBizPostDetails;
	@SerializedName("biz_industry_list")
	private ArrayList<BizIndusList> myBizIndusListInfos = new ArrayList<>();
	@SerializedName("biz_role_list")
	private ArrayList<BizRoleList> myBizRoleListInfos = new ArrayList<>();
	/**
	 * From here most fields are public without getters and are read directly. meeting_details maps
	 * to STMeetingDetail, a separate key and type from meeting_info above, and stays null when
	 * absent.
	 */
	@SerializedName("meeting_details")
	public STMeetingDetail mMeetingInfo;
	@SerializedName("biz_feed_list")
	public ArrayList<BizFeedList> myBizFeedList = new ArrayList<>();
	/**
	 * Null when absent; when present, any of its three int counts missing from the JSON reads 0.
	 */
	@SerializedName("biz_post_count")
	public BizPostCount myBizPostCount;
	/**
	 * is_moderator is a string, while is_moderator_enabled just below is an int, so the two are
	 * tested differently.
	 */
	@SerializedName("is_moderator")
	public String isModerator = "";
	/**
	 * Plain int fields read 0 when the key is missing or the value is JSON null. Gson's int reader
	 * also accepts a quoted number such as "1", but a non-numeric string such as "yes" fails the
	 * whole reply with JsonSyntaxException, not just this field.
	 */
	@SerializedName("is_moderator_enabled")
	public int isModeratorEnabled;
	@SerializedName("feed_total_page")
	public int myFeedTotalPage;
	@SerializedName("biz_moderator_list")
	public ArrayList<BizModeratorList> myBizModeratorList = new ArrayList<>();
	@SerializedName("moderator_total_page")
	public int myModeratorTotalPage;
	/**
	 * The element type is nested inside BizModeratorList, so it is written with its outer class
	 * name.
	 */
	@SerializedName("biz_moderator_visible_users")
	public ArrayList<BizModeratorList.BizModeratorVisibleMem> myBizModeratorVisibleUsersList = new ArrayList<>();
	/**
	 * Holds one BizProfileDetails object, not a list, and is null when the key is absent.
	 */
	@SerializedName("biz_profile_details")
	public BizProfileDetails myBizProfileDetailsList;
	/**
	 * Each BizDetails can carry its own biz_details list, so this field is the root of a tree
	 * rather than a flat list.
	 */
	@SerializedName("biz_details")
	public ArrayList<BizDetails> myBizDetailList = new ArrayList<>();
	@SerializedName("biz_industry_search")
	public ArrayList<BizIndusSearchDetails> myBizIndusSearchList = new ArrayList<>();
	@SerializedName("biz_search_list")
	public ArrayList<BizSearchDetails> myBizSearchList = new ArrayList<>();
	@SerializedName("network_total_page")
	public int myNetworkTotalPage;
	@SerializedName("feed_list")
	private ArrayList<FeedInfo> myFeedInfoList = new ArrayList<>();
	@SerializedName("chat_list")
	private ArrayList<ChatMessage> myChatMessageList = new ArrayList<>();

	/**
	 * Every getter returns the stored reference itself, not a copy. For lists, a caller that adds,
	 * removes or sorts through a getter changes the data that every other holder of this response
	 * sees.
	 */
	public String getResponseCode() { return myResponseCode; }
	public String getResponseMsg() { return myResponseMsg; }
	public MemberInfo getMemberInfo() { return myMemberInfo; }
	public MeetingInfo getMeetingInfo() { return myMeetingInfo; }
	public ArrayList<NotificationHub> getNotificationList() { return myNotificationList; }
	public ArrayList<BirthdayInfo> getBirthdayInfoList() { return myBirthdayInfoList; }
	public ArrayList<MenuItem> getMenuItemsList() { return myMenuItemsList; }
	public ArrayList<BoardMembersInfo> getNonMemberList() { return myNonMemberList; }
	public ArrayList<AdvertisementInfo> getAdvertisementInfoList() { return myAdvertisementInfoList; }
	public ArrayList<ChapterInfo> getChapterInfoList() { return myChapterInfoList; }
	public ArrayList<BoardMembersInfo> getBoardMembersInfoList() { return myBoardMembersInfoList; }
	public ArrayList<GoverningInfo> getGoverningInfoList() { return myGoverningInfoList; }
	public ArrayList<SuggestionCategory> getSuggestionCategoryList() { return mySuggestionCategoryList; }
	public ArrayList<NewsInfo> getNewsInfoList() { return myNewsInfoList; }
	public ArrayList<NewsLetterInfo> getNewsLetterInfoList() { return myNewsLetterInfoList; }
	public ArrayList<MOMInfo> getMOMInfoList() { return myMOMInfoList; }
	public ArrayList<GalleryInfo> getGalleryInfoList() { return myGalleryInfoList; }
	public ArrayList<ServiceTypeInfo> getServiceTypeInfoList() { return myServiceTypeInfoList; }
	public ArrayList<ServiceInfoDetails> getServiceInfoDetailsList() { return myServiceInfoDetailsList; }
	public ArrayList<StrategicAlliance> getStrategicAllianceList() { return myStrategicAllianceList; }
	public ContactInfo getAboutInfo() { return myAboutInfo; }
	public ContactInfo getContactInfo() { return myContactInfo; }
	public ArrayList<ContactInfo> getRotaryLinkList() { return myRotaryLinkList; }
	public ArrayList<CommentInfo> getCalloutInfos() { return myCalloutInfos; }
	public CommentInfo getCommentInfo() { return myCommentInfo; }
	public String getCommentCount() { return myCommentCount; }
	public FeedInfo getLikeCommentInfo() { return myLikeCommentInfo; }
	public ArrayList<Follow> getFollowInfoList() { return myFollowInfoList; }
	public String getMyFollowersCount() { return myFollowersCount; }
	public String getMyFollowingCount() { return myFollowingCount; }
	public String getOtherFollowerCount() { return myOtherFollowerCount; }
	public String getOtherFollowingCount() { return myOtherFollowingCount; }
	public String getTotalPageCount() { return myTotalPageCount; }
	public String getOtp_verified() { return myOtp_verified; }
	public String getHelpURL() { return myHelpURL; }
	public String getPicture() { return myPicture; }
	public ArrayList<MemberExchangeInfo> getMyMembersExchangheInfos() { return myMembersExchangheInfos; }
	public ArrayList<YiChapter> getMyYiChapterInfos() { return myYiChapterInfos; }
	public ArrayList<YiGroups> getYiGroupsList() { return myYiGroupsList; }
	public ArrayList<String> getTermsAndConditionsList() { return myTermsAndConditionsList; }
	public BisinessBizPostDetails getBisinessBizPostDetails() { return myBisinessBizPostDetails; }
	public ArrayList<BizIndusList> getBizIndusListInfos() { return myBizIndusListInfos; }
	public ArrayList<BizRoleList> getBizRoleListInfos() { return myBizRoleListInfos; }
	public ArrayList<FeedInfo> getFeedInfoList() { return myFeedInfoList; }
	public ArrayList<ChatMessage> getChatMessageList() { return myChatMessageList; }
	/**
	 * Each ...Instance method returns a new object with its field defaults, unrelated to anything
	 * parsed into this response; two calls give two separate objects. The nested classes are
	 * static, so direct construction gives the same result without an outer instance.
	 */
	public BirthdayInfo getBirthdayInfoInstance() { return new BirthdayInfo(); }
	public BisinessBizPostDetails getBisinessBizPostDetailsInstance() { return new BisinessBizPostDetails(); }
	public BizPostAttachment getBizPostAttchmentInstance() { return new BizPostAttachment(); }
	public BizSearchDetails getBizSearchInstance() { return new BizSearchDetails(); }
	public BoardMembersInfo getBoardMembersInfoInstance() { return new BoardMembersInfo(); }
	public ContactInfo getContactInfoInstance() { return new ContactInfo(); }
	public FeedInfo getFeedInfoInstance() { return new FeedInfo(); }
	public GalleryInfo getGalleryInfoInstance() { return new GalleryInfo(); }
	public MOMInfo getMOMInfoInstance() { return new MOMInfo(); }
	public MenuItem getMenuItemsInstance() { return new MenuItem(); }
	public NewsLetterInfo getNewsLetterInfoInstance() { return new NewsLetterInfo(); }

	/**
	 * Base class of MemberInfo. Gson reads and writes superclass fields too, so login_id sits in
	 * the same JSON object as the member fields. A subclass that declared another field with the
	 * key login_id would make Gson throw IllegalArgumentException when it builds the adapter.
	 */
	public static class UserInfo {
		@SerializedName("login_id")
		private String myLoginId = "";

		public String getLoginId() { return myLoginId; }
		public void setLoginId(String myLoginId) { this.myLoginId = myLoginId; }
	}

	/**
	 * Every string here defaults to "" except myRegisterIdStatus, and myChapterType is the only
	 * non-string field. Most fields have a getter and a setter, but some have only one of the two.
	 */
	public static class MemberInfo extends UserInfo {
		@SerializedName("member_id")
		private String myMemberId = "";
		@SerializedName("user_name")
		private String myUserName = "";
		@SerializedName("password")
		private String myPassWord = "";
		@SerializedName("member_type")
		private String myMemberType = "";
		@SerializedName("first_name")
		private String myFirstName = "";
		@SerializedName("middle_name")
		private String myMiddleName = "";
		@SerializedName("last_name")
		private String myLastName = "";
		@SerializedName("email_id")
		private String myEmailId = "";
		@SerializedName("mobile")
		private String myMobile = "";
		@SerializedName("mobile_privilege")
		private String myMobilePrivilege = "";
		@SerializedName("landline")
		private String myLandline = "";
		@SerializedName("company")
		private String myCompany = "";
		@SerializedName("designation")
		private String myDesignation = "";
		@SerializedName("official_address")
		private String myOfficialAddress = "";
		@SerializedName("residential_address")
		private String myResidentalAddress = "";
		@SerializedName("website_address")
		private String myWebsiteAddress = "";
		@SerializedName("industry")
		private String myIndustry = "";
		@SerializedName("industry_ids")
		private String myIndustryIds = "";
		@SerializedName("hobby")
		private String myHobby = "";
		@SerializedName("hobby_ids")
		private String myHobbyIds = "";
		/**
		 * These four are public and read or written directly; of them, only interest also has a
		 * getter, getInterest.
		 */
		@SerializedName("deals")
		public String myDeals = "";
		@SerializedName("deals_ids")
		public String myDealsIds = "";
		@SerializedName("interest")
		public String myInterest = "";
		@SerializedName("interest_ids")
		public String myInterestIds = "";
		@SerializedName("qualification")
		private String myQualification = "";
		@SerializedName("college")
		private String myCollege = "";
		@SerializedName("gender")
		private String myGender = "";
		@SerializedName("dob")
		private String myDatePickerDOB = "";
		@SerializedName("doa")
		private String myDatePickerDOA = "";
		@SerializedName("spouse")
		private String mySpouse = "";
		@SerializedName("son")
		private String mySon = "";
		@SerializedName("daughter")
		private String myDaughter = "";
		@SerializedName("about_me")
		private String myAboutMe = "";
		@SerializedName("forum")
		private String myForum = "";
		@SerializedName("profile_picture")
		private String myProfilePct = "";
		@SerializedName("show_my_location")
		private String myShowMyLocation = "";
		@SerializedName("chapter_id")
		private String myChapterId = "";
		@SerializedName("chapter_name")
		private String myChapterName = "";
		@SerializedName("chapter_desc")
		private String myChapterDesc = "";
		@SerializedName("global_designation")
		private String myGlobalDes = "";
		@SerializedName("event_id")
		private String myEventId = "";
		@SerializedName("relationship_id")
		private String myRelationShipId = "";
		@SerializedName("join_date")
		private String myJoinDate = "";
		@SerializedName("subscription_start")
		private String mySubscriptionStart = "";
		@SerializedName("subscription_end")
		private String mySubscritionEnd = "";
		@SerializedName("total_followers")
		private String myTotalFollowers = "";
		@SerializedName("total_following")
		private String myTotalFollowing = "";
		@SerializedName("facebook_url")
		private String myFacebookUrlStr = "";
		@SerializedName("twitter_url")
		private String myTwitterUrlStr = "";
		@SerializedName("linkedin_url")
		private String myLinkedInUrlStr = "";
		/**
		 * The only string in this class without an initializer, so getRegisterIdStatus returns
		 * null rather than "" when the key is absent.
		 */
		@SerializedName("register_id_status")
		private String myRegisterIdStatus;
		@SerializedName("is_bizroom_user")
		public String is_bizroom_user = "";
		@SerializedName("spouse_flag")
		private String mySpouseFlag = "";
		/**
		 * Read as a boolean. JSON true or false parse directly. A quoted string becomes true only
		 * if it equals "true" ignoring case, and a number such as 1 fails the whole parse. An
		 * absent key or JSON null leaves false.
		 */
		@SerializedName("chapter_type")
		private boolean myChapterType;

		/**
		 * Setters change this object in place. Because getMemberInfo hands out the stored
		 * instance, a change made through it is seen by every holder of the same RTCReturnValues.
		 */
		public String getMemberId() { return myMemberId; }
		public void setMemberId(String myMemberId) { this.myMemberId = myMemberId; }
		public String getUserName() { return myUserName; }
		public void setUserName(String myUserName) { this.myUserName = myUserName; }
		public String getPassWord() { return myPassWord; }
		public void setPassWord(String myPassWord) { this.myPassWord = myPassWord; }
		public String getMemberType() { return myMemberType; }
		public void setMemberType(String myMemberType) { this.myMemberType = myMemberType; }
		public String getFirstName() { return myFirstName; }
		public void setFirstName(String myFirstName) { this.myFirstName = myFirstName; }
		public String getMyMiddleName() { return myMiddleName; }
		public void setMyMiddleName(String myMiddleName) { this.myMiddleName = myMiddleName; }
		public String getLastName() { return myLastName; }
		public void setLastName(String myLastName) { this.myLastName = myLastName; }
		public String getEmailId() { return myEmailId; }
		public void setEmailId(String myEmailId) { this.myEmailId = myEmailId; }
		public String getMobile() { return myMobile; }
		public void setMobile(String myMobile) { this.myMobile = myMobile; }
		public String getMyMobilePrivilege() { return myMobilePrivilege; }
		public void setMyMobilePrivilege(String myMobilePrivilege) { this.myMobilePrivilege = myMobilePrivilege; }
		public String getLandline() { return myLandline; }
		public void setLandline(String myLandline) { this.myLandline = myLandline; }
		public String getCompany() { return myCompany; }
		public void setCompany(String myCompany) { this.myCompany = myCompany; }
		public String getDesignation() { return myDesignation; }
		public void setDesignation(String myDesignation) { this.myDesignation = myDesignation; }
		public String getOfficialAddress() { return myOfficialAddress; }
		public void setOfficialAddress(String myOfficialAddress) { this.myOfficialAddress = myOfficialAddress; }
		public String getResidentalAddress() { return myResidentalAddress; }
		public void setResidentalAddress(String myResidentalAddress) { this.myResidentalAddress = myResidentalAddress; }
		public String getWebsiteAddress() { return myWebsiteAddress; }
		public void setWebsiteAddress(String myWebsiteAddress) { this.myWebsiteAddress = myWebsiteAddress; }
		public String getIndustry() { return myIndustry; }
		public void setIndustry(String myIndustry) { this.myIndustry = myIndustry; }
		public void setIndustryIds(String myIndustryIds) { this.myIndustryIds = myIndustryIds; }
		public String getHobby() { return myHobby; }
		public void setHobby(String myHobby) { this.myHobby = myHobby; }
		public void setHobbyIds(String myHobbyIds) { this.myHobbyIds = myHobbyIds; }
		public String getInterest() { return myInterest; }
		public String getQualification() { return myQualification; }
		public void setQualification(String myQualification) { this.myQualification = myQualification; }
		public String getCollege() { return myCollege; }
		public void setCollege(String myCollege) { this.myCollege = myCollege; }
		public String getGender() { return myGender; }
		public void setGender(String myGender) { this.myGender = myGender; }
		public String getDatePickerDOB() { return myDatePickerDOB; }
		public void setDatePickerDOB(String myDatePickerDOB) { this.myDatePickerDOB = myDatePickerDOB; }
		public String getDatePickerDOA() { return myDatePickerDOA; }
		public void setDatePickerDOA(String myDatePickerDOA) { this.myDatePickerDOA = myDatePickerDOA; }
		public String getSpouse() { return mySpouse; }
		public void setSpouse(String mySpouse) { this.mySpouse = mySpouse; }
		public String getSon() { return mySon; }
		public void setSon(String mySon) { this.mySon = mySon; }
		public String getDaughter() { return myDaughter; }
		public void setDaughter(String myDaughter) { this.myDaughter = myDaughter; }
		public String getAboutMe() { return myAboutMe; }
		public void setAboutMe(String myAboutMe) { this.myAboutMe = myAboutMe; }
		public String getForum() { return myForum; }
		public void setForum(String myForum) { this.myForum = myForum; }
		public String getProfilePct() { return myProfilePct; }
		public void setProfilePct(String myProfilePct) { this.myProfilePct = myProfilePct; }
		public String getShowMyLocation() { return myShowMyLocation; }
		public void setShowMyLocation(String myShowMyLocation) { this.myShowMyLocation = myShowMyLocation; }
		public String getChapterId() { return myChapterId; }
		public String getChapterName() { return myChapterName; }
		public String getChapterDesc() { return myChapterDesc; }
		public String getGlobalDes() { return myGlobalDes; }
		public String getEventId() { return myEventId; }
		public String getRelationShipId() { return myRelationShipId; }
		public String getJoinDate() { return myJoinDate; }
		public String getSubscriptionStart() { return mySubscriptionStart; }
		public String getSubscritionEnd() { return mySubscritionEnd; }
		public String getTotalFollowers() { return myTotalFollowers; }
		public String getTotalFollowing() { return myTotalFollowing; }
		public String getFacebookUrlStr() { return myFacebookUrlStr; }
		public String getTwitterUrlStr() { return myTwitterUrlStr; }
		public String getLinkedInUrlStr() { return myLinkedInUrlStr; }
		public String getRegisterIdStatus() { return myRegisterIdStatus; }
		public String getSpouseFlag() { return mySpouseFlag; }
		public boolean getChapterType() { return myChapterType; }
	}

	/**
	 * Groups the two meeting lists found under meeting_info. Both lists default to empty, but the
	 * MeetingInfo itself is null when the key is missing.
	 */
	public static class MeetingInfo {
		@SerializedName("meeting_type")
		private ArrayList<MeetingType> myMeetingTypeList = new ArrayList<>();
		@SerializedName("upcoming_meeting")
		private ArrayList<UpcomingMeeting> myUpcomingMeetingList = new ArrayList<>();

		public ArrayList<MeetingType> getMeetingTypeList() { return myMeetingTypeList; }
		public ArrayList<UpcomingMeeting> getUpcomingMeetingList() { return myUpcomingMeetingList; }

		/**
		 * MeetingType and UpcomingMeeting both read the key id, into differently named fields; it
		 * is a string in each.
		 */
		public static class MeetingType {
			@SerializedName("id")
			private String myMeetingTypeId = "";
			@SerializedName("meeting_type_desc")
			private String myMeetingTypeDesc = "";

			public String getMeetingTypeId() { return myMeetingTypeId; }
			public String getMeetingTypeDesc() { return myMeetingTypeDesc; }
		}

		public static class UpcomingMeeting {
			@SerializedName("id")
			private String myMeetingId = "";
			@SerializedName("ev_id")
			private String myEventId = "";
			@SerializedName("type")
			private String myType = "";
			@SerializedName("meeting_title")
			private String myMeetingTitle = "";
			@SerializedName("meeting_desc")
			private String myMeetingDesc = "";
			@SerializedName("meeting_venue")
			private String myMeetingVenue = "";
			/**
			 * Start, end and last-updated times stay strings exactly as sent. No date parsing or
			 * time-zone conversion happens here, so any formatting is up to the caller.
			 */
			@SerializedName("meeting_start_time")
			private String myMeetingStartTime = "";
			@SerializedName("meeting_end_time")
			private String myMeetingEndTime = "";
			@SerializedName("event_image")
			private String myEventImage = "";
			@SerializedName("last_updated_time")
			private String myLastUpdatedTime = "";
			/**
			 * header_type appears in several classes in this file. It is a string in each except
			 * BizDetails, where it is an int, so values copied between those classes need
			 * converting.
			 */
			@SerializedName("header_type")
			private String myHeaderType = "";
			@SerializedName("past_event_type")
			private String myPastEventType = "";

			public String getMeetingId() { return myMeetingId; }
			public String getEventId() { return myEventId; }
			public String getType() { return myType; }
			public String getMeetingTitle() { return myMeetingTitle; }
			public String getMeetingDesc() { return myMeetingDesc; }
			public String getMeetingVenue() { return myMeetingVenue; }
			public String getMeetingStartTime() { return myMeetingStartTime; }
			public String getMeetingEndTime() { return myMeetingEndTime; }
			public String getEventImage() { return myEventImage; }
			public String getLastUpdatedTime() { return myLastUpdatedTime; }
			public String getHeaderType() { return myHeaderType; }
			public String getMyPastEventType() { return myPastEventType; }
		}
	}

	/**
	 * One record type covers both plain notifications and chat summaries; the chat_* keys read ""
	 * unless the reply sends them. Both id and message_id are stored: id is public with no getter,
	 * while message_id is private with one.
	 */
	public static class NotificationHub {
		@SerializedName("id")
		public String id = "";
		@SerializedName("message_id")
		private String myMessageId = "";
		@SerializedName("message_type")
		private String myMessageType = "";
		@SerializedName("message")
		private String myMessage = "";
		@SerializedName("date_time")
		private String myDateTime = "";
		@SerializedName("name")
		private String myName = "";
		@SerializedName("profile")
		private String myProfile = "";
		@SerializedName("type")
		private String myType = "";
		@SerializedName("owner_type")
		private String myOwnerType = "";
		@SerializedName("chat_user_id")
		private String myChatUserID = "";
		@SerializedName("chat_user_name")
		private String myChatUserName = "";
		@SerializedName("chat_user_picture")
		private String myChatUserProfilePicture = "";
		@SerializedName("chat_message")
		private String myChatMessage = "";
		@SerializedName("chat_last_updated_time")
		private String myChatLastUpdatedTime = "";
		/**
		 * The unread count is a string; an absent key gives "", which is not a number.
		 */
		@SerializedName("chat_unread_count")
		private String myChatUnreadCount = "";

		public String getMessageId() { return myMessageId; }
		public String getMessageType() { return myMessageType; }
		public String getMessage() { return myMessage; }
		public String getDateTime() { return myDateTime; }
		public String getName() { return myName; }
		public String getProfile() { return myProfile; }
		public String getType() { return myType; }
		public String getOwnerType() { return myOwnerType; }
		public String getChatUserID() { return myChatUserID; }
		public String getChatUserName() { return myChatUserName; }
		public String getChatUserProfilePicture() { return myChatUserProfilePicture; }
		public String getChatMessage() { return myChatMessage; }
		public String getChatLastUpdatedTime() { return myChatLastUpdatedTime; }
		public String getChatUnreadCount() { return myChatUnreadCount; }
	}

	public static class BirthdayInfo {
		@SerializedName("header_type")
		private String myHeaderType = "";
		@SerializedName("title")
		private String mySetTitle = "";
		@SerializedName("member_name")
		private String myMemberName = "";
		@SerializedName("member_desc")
		private String myMemberDesc = "";
		@SerializedName("member_picture")
		private String myMemberPicture = "";
		@SerializedName("member_birthday")
		private String myMemberBirtday = "";
		/**
		 * remaining_days is a string as sent, not a value computed here.
		 */
		@SerializedName("remaining_days")
		private String myRemainingDays = "";

		public String getMyHeaderType() { return myHeaderType; }
		public String getMySetTitle() { return mySetTitle; }
		public String getMyMemberName() { return myMemberName; }
		public String getMyMemberDesc() { return myMemberDesc; }
		public String getMyMemberPicture() { return myMemberPicture; }
		public String getMyMemberBirtday() { return myMemberBirtday; }
		public String getMyRemainingDays() { return myRemainingDays; }
	}

	/**
	 * Each image and banner size is its own URL string, and any of them may be "" if the reply
	 * leaves it out. expiry_date and refresh_rate are strings too, so a caller must convert them
	 * before using them for timing.
	 */
	public static class AdvertisementInfo {
		@SerializedName("title")
		private String myAddTitle = "";
		@SerializedName("url")
		private String myAddUrl = "";
		@SerializedName("image_small")
		private String myAddImageSmall = "";
		@SerializedName("image_medium")
		private String myAddImageMedium = "";
		@SerializedName("image_large")
		private String myAddImageLarge = "";
		@SerializedName("banner_image_small")
		private String myAddBannerImageSmall = "";
		@SerializedName("banner_image_medium")
		private String myAddBannerImageMedium = "";
		@SerializedName("banner_image_large")
		private String myAddBannerImageLarge = "";
		@SerializedName("expiry_date")
		private String myAddExpiryDate = "";
		@SerializedName("refresh_rate")
		private String myRefreshRate = "";

		public String getAddTitle() { return myAddTitle; }
		public String getAddUrl() { return myAddUrl; }
		public String getAddImageSmall() { return myAddImageSmall; }
		public String getAddImageMedium() { return myAddImageMedium; }
		public String getAddImageLarge() { return myAddImageLarge; }
		public String getAddBannerImageSmall() { return myAddBannerImageSmall; }
		public String getAddBannerImageMedium() { return myAddBannerImageMedium; }
		public String getAddBannerImageLarge() { return myAddBannerImageLarge; }
		public String getAddExpiryDate() { return myAddExpiryDate; }
		public String getRefreshRate() { return myRefreshRate; }
	}

	/**
	 * Reads meeting_title, meeting_venue and the two time keys under the same names
	 * UpcomingMeeting uses, plus meeting_duration and attendance_status; all six stay strings.
	 */
	public static class AttendanceInfo {
		@SerializedName("meeting_title")
		private String myMeetingTitleStr = "";
		@SerializedName("meeting_venue")
		private String myMeetingVenueStr = "";
		@SerializedName("meeting_start_time")
		private String myMeetingStartTimeStr = "";
		@SerializedName("meeting_end_time")
		private String myMeetingEndTimeStr = "";
		@SerializedName("meeting_duration")
		private String myMeetingDurationStr = "";
		@SerializedName("attendance_status")
		private String myMeetingAttendanceStatusStr = "";

		public String getMeetingTitleStr() { return myMeetingTitleStr; }
		public String getMeetingVenueStr() { return myMeetingVenueStr; }
		public String getMeetingStartTimeStr() { return myMeetingStartTimeStr; }
		public String getMeetingEndTimeStr() { return myMeetingEndTimeStr; }
		public String getMeetingDurationStr() { return myMeetingDurationStr; }
		public String getMeetingAttendanceStatusStr() { return myMeetingAttendanceStatusStr; }
	}

	/**
	 * icons and color are ints, so the JSON must send numbers or numeric strings there. Every
	 * field except type has a setter, so a MenuItem from getMenuItemsInstance can be filled in
	 * code.
	 */
	public static class MenuItem {
		@SerializedName("title")
		private String myTitleStr = "";
		@SerializedName("display_name")
		private String myDispalyStr = "";
		@SerializedName("url")
		private String myUrlStr = "";
		@SerializedName("icons")
		private int myIcons;
		@SerializedName("color")
		private int myColor;
		@SerializedName("type")
		private String myType = "";

		public String getTitleStr() { return myTitleStr; }
		public void setTitleStr(String myTitleStr) { this.myTitleStr = myTitleStr; }
		public String getDispalyStr() { return myDispalyStr; }
		public void setDispalyStr(String myDispalyStr) { this.myDispalyStr = myDispalyStr; }
		public String getUrlStr() { return myUrlStr; }
		public void setUrlStr(String myUrlStr) { this.myUrlStr = myUrlStr; }
		public int getIcons() { return myIcons; }
		public void setIcons(int myIcons) { this.myIcons = myIcons; }
		public int getColor() { return myColor; }
		public void setColor(int myColor) { this.myColor = myColor; }
	}

	/**
	 * Extends STResponse, and Gson binds the inherited fields together with these. A key declared
	 * there must not repeat any key used here, or adapter creation throws
	 * IllegalArgumentException. Entries can come as a flat array or wrapped in another
	 * BoardMembersInfo through mInfo.
	 */
	public static class BoardMembersInfo extends STResponse {
		/**
		 * Here member_info is an array of BoardMembersInfo, whereas the outer class reads the same
		 * key as one MemberInfo object, so the expected shape depends on which class the reply is
		 * parsed into. Each element has its own mInfo, empty unless the JSON nests further.
		 */
		@SerializedName("member_info")
		public ArrayList<BoardMembersInfo> mInfo = new ArrayList<>();
		@SerializedName("member_id")
		private String myBoardMemberId = "";
		@SerializedName("member_name")
		private String myMemberNameStr = "";
		@SerializedName("member_type")
		private String myMemberTypeStr = "";
		@SerializedName("member_role")
		private String myMemberRole = "";
		@SerializedName("designation")
		private String myMemberDesignatonStr = "";
		@SerializedName("company")
		private String myMemberCompanyStr = "";
		@SerializedName("industry")
		private String myMemberIndustryStr = "";
		@SerializedName("picture")
		private String myMemberImageUrlStr = "";
		@SerializedName("description")
		private String myMemberDescripitionStr = "";
		@SerializedName("mobile")
		private String myMemberMobileStr = "";
		@SerializedName("email_id")
		private String myMemberEmailIdStr = "";
		@SerializedName("facebook_url")
		private String myMemberFacebookUrlStr = "";
		@SerializedName("twitter_url")
		private String myMemberTwitterUrlStr = "";
		@SerializedName("linkedin_url")
		private String myMemberLinkedinUrlStr = "";
		@SerializedName("chapter_name")
		private String myChapterName = "";
		@SerializedName("header_type")
		private String myHeaderType = "";
		@SerializedName("header_name")
		private String myHeaderName = "";

		public String getBoardMemberId() { return myBoardMemberId; }
		/**
		 * setMemberId writes myBoardMemberId, the field that getBoardMemberId reads; there is no
		 * separate member id field.
		 */
		public void setMemberId(String myBoardMemberId) { this.myBoardMemberId = myBoardMemberId; }
		public String getMemberNameStr() { return myMemberNameStr; }
		public void setMemberNameStr(String myMemberNameStr) { this.myMemberNameStr = myMemberNameStr; }
		public String getMemberTypeStr() { return myMemberTypeStr; }
		public void setMemberTypeStr(String myMemberTypeStr) { this.myMemberTypeStr = myMemberTypeStr; }
		public String getMemberRole() { return myMemberRole; }
		public String getMemberDesignatonStr() { return myMemberDesignatonStr; }
		public void setMemberDesignatonStr(String myMemberDesignatonStr) { this.myMemberDesignatonStr = myMemberDesignatonStr; }
		public String getMemberCompanyStr() { return myMemberCompanyStr; }
		public void setMemberCompanyStr(String myMemberCompanyStr) { this.myMemberCompanyStr = myMemberCompanyStr; }
		public String getMemberIndustryStr() { return myMemberIndustryStr; }
		public String getMemberImageUrlStr() { return myMemberImageUrlStr; }
		public void setMemberImageUrlStr(String myMemberImageUrlStr) { this.myMemberImageUrlStr = myMemberImageUrlStr; }
		public String getMemberDescripitionStr() { return myMemberDescripitionStr; }
		public String getMemberMobileStr() { return myMemberMobileStr; }
		public String getMemberEmailIdStr() { return myMemberEmailIdStr; }
		public String getMemberFacebookUrlStr() { return myMemberFacebookUrlStr; }
		public String getMemberTwitterUrlStr() { return myMemberTwitterUrlStr; }
		public String getMemberLinkedinUrlStr() { return myMemberLinkedinUrlStr; }
		public String getChapterName() { return myChapterName; }
		public void setChapterName(String myChapterName) { this.myChapterName = myChapterName; }
		public String getHeaderType() { return myHeaderType; }
		public void setHeaderType(String myHeaderType) { this.myHeaderType = myHeaderType; }
		public String getHeaderName() { return myHeaderName; }
		public void setHeaderName(String myHeaderName) { this.myHeaderName = myHeaderName; }
	}

	/**
	 * Three lists of the same type make a tree: an entry may hold governing_info,
	 * child_governing_info and grant_child_governing_info entries, and each of those can hold the
	 * same three keys again. Depth follows the JSON and Gson recurses once per level, so a missing
	 * level just leaves that list empty.
	 */
	public static class GoverningInfo {
		@SerializedName("member_id")
		private String myBoardMemberId = "";
		@SerializedName("member_name")
		private String myMemberNameStr = "";
		@SerializedName("member_role")
		private String myMemberRole = "";
		@SerializedName("designation")
		private String myMemberDesignatonStr = "";
		@SerializedName("company")
		private String myMemberCompanyStr = "";
		@SerializedName("industry")
		private String myMemberIndustryStr = "";
		@SerializedName("picture")
		private String myMemberImageUrlStr = "";
		@SerializedName("description")
		private String myMemberDescripitionStr = "";
		@SerializedName("mobile")
		private String myMemberMobileStr = "";
		@SerializedName("email_id")
		private String myMemberEmailIdStr = "";
		@SerializedName("facebook_url")
		private String myMemberFacebookUrlStr = "";
		@SerializedName("twitter_url")
		private String myMemberTwitterUrlStr = "";
		@SerializedName("linkedin_url")
		private String myMemberLinkedinUrlStr = "";
		@SerializedName("chapter_name")
		private String myChapterName = "";
		@SerializedName("header_type")
		private String myHeaderType = "";
		@SerializedName("header_name")
		private String myHeaderName = "";
		@SerializedName("governing_info")
		private ArrayList<GoverningInfo> myGoverningInfos = new ArrayList<>();
		@SerializedName("child_governing_info")
		private ArrayList<GoverningInfo> myChildGoverningInfos = new ArrayList<>();
		@SerializedName("grant_child_governing_info")
		private ArrayList<GoverningInfo> myGrantChildGoverningInfos = new ArrayList<>();

		public String getBoardMemberId() { return myBoardMemberId; }
		public String getMemberNameStr() { return myMemberNameStr; }
		public String getMemberRole() { return myMemberRole; }
		public String getMemberDesignatonStr() { return myMemberDesignatonStr; }
		public String getMemberCompanyStr() { return myMemberCompanyStr; }
		public String getMemberIndustryStr() { return myMemberIndustryStr; }
		public String getMemberImageUrlStr() { return myMemberImageUrlStr; }
		public String getMemberDescripitionStr() { return myMemberDescripitionStr; }
		public String getMemberMobileStr() { return myMemberMobileStr; }
		public String getMemberEmailIdStr() { return myMemberEmailIdStr; }
		public String getMemberFacebookUrlStr() { return myMemberFacebookUrlStr; }
		public String getMemberTwitterUrlStr() { return myMemberTwitterUrlStr; }
		public String getMemberLinkedinUrlStr() { return myMemberLinkedinUrlStr; }
		public String getChapterName() { return myChapterName; }
		public String getMyHeaderType() { return myHeaderType; }
		public String getMyHeaderName() { return myHeaderName; }
		public ArrayList<GoverningInfo> getGoverningInfos() { return myGoverningInfos; }
		/**
		 * Replaces the list reference rather than copying its entries, so afterwards the caller's
		 * list and this object share it.
		 */
		public void setGoverningInfos(ArrayList<GoverningInfo> myGoverningInfos) { this.myGoverningInfos = myGoverningInfos; }
		public ArrayList<GoverningInfo> getChildGoverningInfos() { return myChildGoverningInfos; }
		public ArrayList<GoverningInfo> getGrantChildGoverningInfos() { return myGrantChildGoverningInfos; }
	}

	/**
	 * Two strings per category; both read "" when absent.
	 */
	public static class SuggestionCategory {
		@SerializedName("category")
		private String mySuggestionCategory = "";
		@SerializedName("type")
		private String mySuggestionCategoryType = "";

		public String getSuggestionCategory() { return mySuggestionCategory; }
		public String getSuggestionCategoryType() { return mySuggestionCategoryType; }
	}

	/**
	 * ChapterInfo and YiChapter read the same id, chapter_name and status keys, and ChapterInfo
	 * adds region. In both classes status is public with no getter.
	 */
	public static class ChapterInfo {
		@SerializedName("id")
		private String myId = "";
		@SerializedName("chapter_name")
		private String myChapterName = "";
		@SerializedName("region")
		private String myRegion = "";
		@SerializedName("status")
		public String status = "";

		public String getId() { return myId; }
		public String getChapterName() { return myChapterName; }
		public String getRegion() { return myRegion; }
	}

	public static class YiChapter {
		@SerializedName("id")
		private String myId = "";
		@SerializedName("chapter_name")
		private String myChapterName = "";
		@SerializedName("status")
		public String status = "";

		public String getId() { return myId; }
		public String getChapterName() { return myChapterName; }
	}

	/**
	 * The group id and the admin id are strings as sent.
	 */
	public static class YiGroups {
		@SerializedName("id")
		private String myId = "";
		@SerializedName("group_name")
		private String myGroup_name = "";
		@SerializedName("group_admin_id")
		private String myGroup_admin_Id = "";

		public String getId() { return myId; }
		public String getGroup_name() { return myGroup_name; }
		public String getGroup_admin_Id() { return myGroup_admin_Id; }
	}

	/**
	 * Extends STResponse, so the duplicate-key rule from BoardMembersInfo applies. Inside
	 * NewsInfo, news_info is one nested NewsInfo, while the outer class reads news_info as an
	 * array. An entry may carry its content directly or one level down under newsInfo.
	 */
	public static class NewsInfo extends STResponse {
		@SerializedName("news_info")
		public NewsInfo newsInfo;
		@SerializedName("news_title")
		private String myNewsTitle = "";
		@SerializedName("news_desc")
		private String myNewsDesc = "";
		@SerializedName("news_image_url")
		private String myNewsImageUrl = "";
		@SerializedName("news_time")
		private String myNewsTime = "";
		@SerializedName("news_type_desc")
		private String myNewsTypeDesc = "";
		@SerializedName("news_type")
		private String myNewsType = "";

		public String getNewsTitle() { return myNewsTitle; }
		public String getNewsDesc() { return myNewsDesc; }
		public String getNewsImageUrl() { return myNewsImageUrl; }
		public String getNewsTime() { return myNewsTime; }
		public String getNewsTypeDesc() { return myNewsTypeDesc; }
	}

	/**
	 * file_url and date are strings as sent; no URL or date checks happen here.
	 */
	public static class NewsLetterInfo {
		@SerializedName("id")
		private String myNewsLetterIdStr = "";
		@SerializedName("title")
		private String myNewsLetterTitleStr = "";
		@SerializedName("description")
		private String myNewsLetterDescStr = "";
		@SerializedName("file_url")
		private String myNewsLetterFileUrlStr = "";
		@SerializedName("date")
		private String myNewsDateStr = "";
		@SerializedName("type")
		private String myType = "";
		@SerializedName("type_name")
		private String myTypeName = "";

		public String getNewsLetterIdStr() { return myNewsLetterIdStr; }
		public String getNewsLetterTitleStr() { return myNewsLetterTitleStr; }
		public String getNewsLetterDescStr() { return myNewsLetterDescStr; }
		public String getNewsLetterFileUrlStr() { return myNewsLetterFileUrlStr; }
		public String getNewsDateStr() { return myNewsDateStr; }
		public String getType() { return myType; }
		public String getTypeName() { return myTypeName; }
	}

	/**
	 * Follows the same nesting as NewsInfo: mom_info here is one nested MOMInfo, while the outer
	 * class reads mom_info as an array. title, description and file_url are public and also have
	 * getters, so they can be changed directly and the getters then return the changed values.
	 */
	public static class MOMInfo extends STResponse {
		@SerializedName("mom_info")
		public MOMInfo myMOM;
		@SerializedName("id")
		private String myMOMId = "";
		@SerializedName("title")
		public String myMOMTitleStr = "";
		@SerializedName("description")
		public String myMOMDescStr = "";
		@SerializedName("file_url")
		public String myMOMFileUrlStr = "";
		@SerializedName("meeting_end_date")
		private String myMOMMeetingEndDate = "";
		@SerializedName("category")
		private String myCategoryStr = "";
		@SerializedName("gallery_id")
		private String myGalleryIdStr = "";
		@SerializedName("video_id")
		private String myVideoIdStr = "";
		@SerializedName("type")
		private String myType = "";
		@SerializedName("type_name")
		private String myTypeName = "";

		public String getMOMId() { return myMOMId; }
		public String getMOMTitle() { return myMOMTitleStr; }
		public String getMOMDesc() { return myMOMDescStr; }
		public String getMOMFileUrl() { return myMOMFileUrlStr; }
		public String getMOMMeetingEndDate() { return myMOMMeetingEndDate; }
		public String getCategoryStr() { return myCategoryStr; }
		public String getGalleryIdStr() { return myGalleryIdStr; }
		public String getVideoIdStr() { return myVideoIdStr; }
		public String getType() { return myType; }
		public String getTypeName() { return myTypeName; }
	}

	/**
	 * count is a string, "" when absent.
	 */
	public static class GalleryInfo {
		@SerializedName("type")
		private String myType = "";
		@SerializedName("category_name")
		private String myCategoryName = "";
		@SerializedName("count")
		private String myCount = "";
		@SerializedName("title")
		private String myTitle = "";
		@SerializedName("content_url")
		private String myContentUrl = "";

		public String getType() { return myType; }
		public String getCategoryName() { return myCategoryName; }
		public String getCount() { return myCount; }
		public String getTitle() { return myTitle; }
		public String getContentUrl() { return myContentUrl; }
	}

	/**
	 * service_details is one string here; the per-project records come as ServiceInfoDetails under
	 * a separate key.
	 */
	public static class ServiceTypeInfo {
		@SerializedName("id")
		private String myServiceId = "";
		@SerializedName("type")
		private String myType = "";
		@SerializedName("service_type_desc")
		private String myServiceTypeDesc = "";
		@SerializedName("service_details")
		private String myServiceDetails = "";
		@SerializedName("last_updated_time")
		private String myLastUpdatedTime = "";

		public String getServiceId() { return myServiceId; }
		public String getType() { return myType; }
		public String getServiceTypeDesc() { return myServiceTypeDesc; }
		public String getServiceDetails() { return myServiceDetails; }
		public String getLastUpdatedTime() { return myLastUpdatedTime; }
	}

	public static class ServiceInfoDetails {
		@SerializedName("id")
		private String myId = "";
		@SerializedName("type")
		private String myType = "";
		@SerializedName("project_name")
		private String myProjectName = "";
		@SerializedName("project_desc")
		private String myProjectDesc = "";
		@SerializedName("service_director")
		private String myServiceDirector = "";

		public String getId() { return myId; }
		public String getType() { return myType; }
		public String getProjectName() { return myProjectName; }
		public String getProjectDesc() { return myProjectDesc; }
		public String getServiceDirector() { return myServiceDirector; }
	}

	/**
	 * rating is a string as sent. sponsor_title, start_date and expiry_date are public with no
	 * getters, unlike the other fields, and are read directly.
	 */
	public static class StrategicAlliance {
		@SerializedName("id")
		private String mySponsorId = "";
		@SerializedName("sponsor_name")
		private String mySponsorName = "";
		@SerializedName("sponsor_title")
		public String SponsorTitle = "";
		@SerializedName("sponsor_type")
		private String mySponsorType = "";
		@SerializedName("sponsor_logo")
		private String mySponsorLogo = "";
		@SerializedName("sponsor_desc")
		private String mySponsorDesc = "";
		@SerializedName("industry")
		private String myIndustry = "";
		@SerializedName("website_url")
		private String myWebsiteUrl = "";
		@SerializedName("coupon_code")
		private String myCouponCode = "";
		@SerializedName("code_desc")
		private String myCodeDesc = "";
		@SerializedName("rating")
		private String myRating = "";
		@SerializedName("start_date")
		public String StartDate = "";
		@SerializedName("expiry_date")
		public String ExpiryDate = "";

		public String getSponsorId() { return mySponsorId; }
		public String getSponsorName() { return mySponsorName; }
		public String getSponsorType() { return mySponsorType; }
		public String getSponsorLogo() { return mySponsorLogo; }
		public String getSponsorDesc() { return mySponsorDesc; }
		public String getIndustry() { return myIndustry; }
		public String getWebsiteUrl() { return myWebsiteUrl; }
		public String getCouponCode() { return myCouponCode; }
		public String getCodeDesc() { return myCodeDesc; }
		public String getRating() { return myRating; }
	}

	/**
	 * twitter_url and instagram_url are public with no getters, while the other link fields are
	 * private with getters.
	 */
	public static class ContactInfo {
		@SerializedName("title")
		private String myTitle = "";
		@SerializedName("description")
		private String myDescriptionStr = "";
		@SerializedName("website_url")
		private String myWebsiteUrlStr = "";
		@SerializedName("facebook_url")
		private String myFacebookUrlStr = "";
		@SerializedName("youtube_url")
		private String myYoutubeUrlStr = "";
		@SerializedName("twitter_url")
		public String myTwitterUrlStr = "";
		@SerializedName("instagram_url")
		public String myInstaUrlStr = "";
		@SerializedName("merchandise_url")
		private String myMerchandiseUrlStr = "";

		public String getTitle() { return myTitle; }
		public String getDescriptionStr() { return myDescriptionStr; }
		public String getWebsiteUrlStr() { return myWebsiteUrlStr; }
		public String getFacebookUrlStr() { return myFacebookUrlStr; }
		public String getYoutubeUrlStr() { return myYoutubeUrlStr; }
		public String getMerchandiseUrlStr() { return myMerchandiseUrlStr; }
	}

	/**
	 * latitude and longitude are strings, matching the four String parameters of
	 * STGpsTracker.getDistanceInKM, which parses them with Double.parseDouble. An absent key
	 * leaves "", which that parse rejects with NumberFormatException.
	 */
	public static class MemberExchangeInfo {
		@SerializedName("member_id")
		private String myMemberId = "";
		@SerializedName("member_name")
		private String myMemberNameStr = "";
		@SerializedName("member_type")
		private String myMemberTypeStr = "";
		@SerializedName("member_type_desc")
		private String myMemberTypeDescStr = "";
		@SerializedName("designation")
		private String myMemberDesignatonStr = "";
		@SerializedName("company")
		private String myMemberCompanyStr = "";
		@SerializedName("picture")
		private String myMemberImageUrlStr = "";
		@SerializedName("chapter_name")
		private String myChapterName = "";
		@SerializedName("category_name")
		private String myCategoryName = "";
		@SerializedName("latitude")
		private String myLatitude = "";
		@SerializedName("longitude")
		private String myLongitude = "";

		public String getMyMemberId() { return myMemberId; }
		public String getMyMemberNameStr() { return myMemberNameStr; }
		public String getMyMemberTypeStr() { return myMemberTypeStr; }
		public String getMyMemberTypeDescStr() { return myMemberTypeDescStr; }
		public String getMyMemberDesignatonStr() { return myMemberDesignatonStr; }
		public String getMyMemberCompanyStr() { return myMemberCompanyStr; }
		public String getMyMemberImageUrlStr() { return myMemberImageUrlStr; }
		public String getChapterName() { return myChapterName; }
		public String getCategoryName() { return myCategoryName; }
		public String getLatitude() { return myLatitude; }
		public String getLongitude() { return myLongitude; }
	}

	/**
	 * Extends STResponse, with the same duplicate-key rule. feed_details nests one FeedInfo inside
	 * another. The outer class also uses FeedInfo for like_comment_info and for each feed_list
	 * entry, so one field set covers a feed row, its nested detail and a like or comment result.
	 */
	public static class FeedInfo extends STResponse {
		@SerializedName("feed_details")
		public FeedInfo feedDetails;
		@SerializedName("feed_id")
		private String myFeedId = "";
		@SerializedName("feed_type")
		private String myFeedType = "";
		@SerializedName("feed_user_id")
		private String myFeedUserId = "";
		@SerializedName("foreign_id")
		private String myForeignId = "";
		@SerializedName("actor_id")
		private String myActorId = "";
		@SerializedName("name")
		private String myName = "";
		@SerializedName("profile_image")
		private String myProfileImage = "";
		@SerializedName("owner_type")
		private String myOwnerType = "";
		@SerializedName("description")
		private String myDescription = "";
		@SerializedName("callouts_id")
		private String myCalloutsId = "";
		@SerializedName("callout_owner_type")
		public String callout_owner_type = "";
		@SerializedName("last_updated_time")
		private String myLastUpdatedTime = "";
		@SerializedName("comments_count")
		private String myCommentsCount = "";
		@SerializedName("like_count")
		private String myLikeCount = "";
		@SerializedName("last_like_name")
		private String myLastLikeName = "";
		@SerializedName("user_like")
		private String myUserLike = "";
		/**
		 * view_count is an int, 0 when absent, whereas comments_count and like_count above are
		 * strings.
		 */
		@SerializedName("view_count")
		public int viewCount;
		/**
		 * feed_images is public, while image_infos is private with a getter and setter; both are
		 * string arrays that default to empty.
		 */
		@SerializedName("feed_images")
		public ArrayList<String> FeedImages = new ArrayList<>();
		@SerializedName("image_infos")
		private ArrayList<String> myImageInfos = new ArrayList<>();
		/**
		 * Inside FeedInfo, comment_info is an array of CommentInfo, while the outer class reads
		 * comment_info as one CommentInfo. like_info holds LikeInfo entries.
		 */
		@SerializedName("comment_info")
		private ArrayList<CommentInfo> myCommentInfos = new ArrayList<>();
		@SerializedName("like_info")
		private ArrayList<LikeInfo> myLikeInfos = new ArrayList<>();

		public String getFeedId() { return myFeedId; }
		public String getFeedType() { return myFeedType; }
		public String getFeedUserId() { return myFeedUserId; }
		public String getForeignId() { return myForeignId; }
		public String getActorId() { return myActorId; }
		public String getName() { return myName; }
		public String getProfileImage() { return myProfileImage; }
		public String getOwnerType() { return myOwnerType; }
		public String getDescription() { return myDescription; }
		public String getCalloutsId() { return myCalloutsId; }
		public String getLastUpdatedTime() { return myLastUpdatedTime; }
		public String getCommentsCount() { return myCommentsCount; }
		public String getLikeCount() { return myLikeCount; }
		public String getLastLikeName() { return myLastLikeName; }
		public String getUserLike() { return myUserLike; }
		public ArrayList<String> getImageInfos() { return myImageInfos; }
		public void setImageInfos(ArrayList<String> myImageInfos) { this.myImageInfos = myImageInfos; }
		public ArrayList<CommentInfo> getMyCommentInfos() { return myCommentInfos; }
		public ArrayList<LikeInfo> getMyLikeInfos() { return myLikeInfos; }
	}

	/**
	 * Carries a comment or callout together with a wide set of profile fields for its author. Most
	 * fields are private with getters. is_bizroom_user, interest, deals, gender and doa are
	 * public, and of those only interest has a getter.
	 */
	public static class CommentInfo {
		/**
		 * id is an int, not a string as in most classes here. It reads 0 when absent, and a
		 * non-numeric string under id fails the parse of the whole reply.
		 */
		@SerializedName("id")
		public int id;
		@SerializedName("user_id")
		private String myUserId = "";
		@SerializedName("name")
		private String myName = "";
		@SerializedName("picture")
		private String myPicture = "";
		@SerializedName("owner_type")
		private String myOwnerType = "";
		@SerializedName("comments")
		private String myComments = "";
		@SerializedName("callout_userid")
		private String myCallout_userid = "";
		@SerializedName("last_updated_time")
		private String myLastUpdatedTime = "";
		@SerializedName("event_id")
		private String myEventId = "";
		@SerializedName("ev_name")
		private String myEVName = "";
		@SerializedName("ch_desc")
		private String myChDesc = "";
		@SerializedName("global_role")
		private String myGlobalRole = "";
		@SerializedName("is_bizroom_user")
		public String is_bizroom_user = "";
		@SerializedName("mobile")
		private String myMobile = "";
		@SerializedName("phone_no")
		private String myPhoneNo = "";
		@SerializedName("is_mobile_no_visible")
		private String myIsMobileNoVisible = "";
		@SerializedName("email_id")
		private String myEmailId = "";
		@SerializedName("website")
		private String myWebsite = "";
		@SerializedName("company")
		private String myCompany = "";
		@SerializedName("designation")
		private String myDesigination = "";
		@SerializedName("official_address")
		private String myOffAdd = "";
		@SerializedName("residential_address")
		private String myResAdd = "";
		@SerializedName("industry")
		private String myIndustry = "";
		@SerializedName("hobby")
		private String myHobby = "";
		@SerializedName("interest")
		public String interest = "";
		@SerializedName("deals")
		public String deals = "";
		@SerializedName("mem_desc")
		private String myMemDesc = "";
		@SerializedName("member_since")
		private String myMemberSince = "";
		@SerializedName("eo_form")
		private String myEOForm = "";
		@SerializedName("gender")
		public String gender = "";
		@SerializedName("dob")
		private String myDOB = "";
		@SerializedName("doa")
		public String doa = "";
		@SerializedName("qualification")
		private String myQualif = "";
		@SerializedName("college")
		private String myCollege = "";
		@SerializedName("spouse")
		private String mySpouse = "";
		@SerializedName("spouse_id")
		private String mySpouseId = "";
		@SerializedName("son")
		private String mySon = "";
		@SerializedName("daughter")
		private String myDaughter = "";
		@SerializedName("facebook")
		private String myFacebook = "";
		@SerializedName("twitter")
		private String myTwitter = "";
		@SerializedName("linkedin")
		private String myLinkedIn = "";
		@SerializedName("follower_count")
		private String myFollowerCount = "";
		@SerializedName("following_count")
		private String myFollowingCount = "";
		/**
		 * follow_status is the only field with a setter, so it can be updated in place after
		 * parsing.
		 */
		@SerializedName("follow_status")
		private String myFallowStatus = "";

		public String getUserId() { return myUserId; }
		public String getName() { return myName; }
		public String getPicture() { return myPicture; }
		public String getOwnerType() { return myOwnerType; }
		public String getComments() { return myComments; }
		public String getCallout_userid() { return myCallout_userid; }
		public String getLastUpdatedTime() { return myLastUpdatedTime; }
		public String getEventId() { return myEventId; }
		public String getEVName() { return myEVName; }
		public String getChDesc() { return myChDesc; }
		public String getGlobalRole() { return myGlobalRole; }
		public String getMobile() { return myMobile; }
		public String getPhoneNo() { return myPhoneNo; }
		public String getIsMobileNoVisible() { return myIsMobileNoVisible; }
		public String getEmailId() { return myEmailId; }
		public String getWebsite() { return myWebsite; }
		public String getCompany() { return myCompany; }
		public String getDesigination() { return myDesigination; }
		public String getOffAdd() { return myOffAdd; }
		public String getResAdd() { return myResAdd; }
		public String getIndustry() { return myIndustry; }
		public String getHobby() { return myHobby; }
		public String getInterest() { return interest; }
		public String getMemDesc() { return myMemDesc; }
		public String getMemberSince() { return myMemberSince; }
		public String getEOForm() { return myEOForm; }
		public String getDOB() { return myDOB; }
		public String getQualif() { return myQualif; }
		public String getCollege() { return myCollege; }
		public String getSpouse() { return mySpouse; }
		public String getSpouseId() { return mySpouseId; }
		public String getSon() { return mySon; }
		public String getDaughter() { return myDaughter; }
		public String getFacebook() { return myFacebook; }
		public String getTwitter() { return myTwitter; }
		public String getLinkedIn() { return myLinkedIn; }
		public String getFollowerCount() { return myFollowerCount; }
		public String getFollowingCount() { return myFollowingCount; }
		public String getFallowStatus() { return myFallowStatus; }
		public void setFallowStatus(String myFallowStatus) { this.myFallowStatus = myFallowStatus; }
	}

	/**
	 * Shares most of CommentInfo's profile keys but has no id, comments or callout fields. Here
	 * interest is private with a getter, and follow_status is again the only field with a setter.
	 */
	public static class LikeInfo {
		@SerializedName("user_id")
		private String myUserId = "";
		@SerializedName("name")
		private String myName = "";
		@SerializedName("picture")
		private String myPicture = "";
		@SerializedName("owner_type")
		private String myOwnerType = "";
		@SerializedName("designation")
		private String myDesigination = "";
		@SerializedName("last_updated_time")
		private String myLastUpdatedTime = "";
		@SerializedName("event_id")
		private String myEventId = "";
		@SerializedName("ev_name")
		private String myEVName = "";
		@SerializedName("ch_desc")
		private String myChDesc = "";
		@SerializedName("mobile")
		private String myMobile = "";
		@SerializedName("phone_no")
		private String myPhoneNo = "";
		@SerializedName("email_id")
		private String myEmailId = "";
		@SerializedName("website")
		private String myWebsite = "";
		@SerializedName("company")
		private String myCompany = "";
		@SerializedName("official_address")
		private String myOffAdd = "";
		@SerializedName("industry")
		private String myIndustry = "";
		@SerializedName("hobby")
		private String myHobby = "";
		@SerializedName("interest")
		private String myInterest = "";
		@SerializedName("mem_desc")
		private String myMemDesc = "";
		@SerializedName("member_since")
		private String myMemberSince = "";
		@SerializedName("eo_form")
		private String myEOForm = "";
		@SerializedName("dob")
		private String myDOB = "";
		@SerializedName("qualification")
		private String myQualif = "";
		@SerializedName("college")
		private String myCollege = "";
		@SerializedName("spouse")
		private String mySpouse = "";
		@SerializedName("spouse_id")
		private String mySpouseId = "";
		@SerializedName("son")
		private String mySon = "";
		@SerializedName("daughter")
		private String myDaughter = "";
		@SerializedName("facebook")
		private String myFacebook = "";
		@SerializedName("twitter")
		private String myTwitter = "";
		@SerializedName("linkedin")
		private String myLinkedIn = "";
		@SerializedName("follower_count")
		private String myFollowerCount = "";
		@SerializedName("following_count")
		private String myFollowingCount = "";
		@SerializedName("follow_status")
		private String myFallowStatus = "";

		public String getUserId() { return myUserId; }
		public String getName() { return myName; }
		public String getPicture() { return myPicture; }
		public String getOwnerType() { return myOwnerType; }
		public String getDesigination() { return myDesigination; }
		public String getLastUpdatedTime() { return myLastUpdatedTime; }
		public String getEventId() { return myEventId; }
		public String getEVName() { return myEVName; }
		public String getChDesc() { return myChDesc; }
		public String getMobile() { return myMobile; }
		public String getPhoneNo() { return myPhoneNo; }
		public String getEmailId() { return myEmailId; }
		public String getWebsite() { return myWebsite; }
		public String getCompany() { return myCompany; }
		public String getOffAdd() { return myOffAdd; }
		public String getIndustry() { return myIndustry; }
		public String getHobby() { return myHobby; }
		public String getInterest() { return myInterest; }
		public String getMemDesc() { return myMemDesc; }
		public String getMemberSince() { return myMemberSince; }
		public String getEOForm() { return myEOForm; }
		public String getDOB() { return myDOB; }
		public String getQualif() { return myQualif; }
		public String getCollege() { return myCollege; }
		public String getSpouse() { return mySpouse; }
		public String getSpouseId() { return mySpouseId; }
		public String getSon() { return mySon; }
		public String getDaughter() { return myDaughter; }
		public String getFacebook() { return myFacebook; }
		public String getTwitter() { return myTwitter; }
		public String getLinkedIn() { return myLinkedIn; }
		public String getFollowerCount() { return myFollowerCount; }
		public String getFollowingCount() { return myFollowingCount; }
		public String getFallowStatus() { return myFallowStatus; }
		public void setFallowStatus(String myFallowStatus) { this.myFallowStatus = myFallowStatus; }
	}

	/**
	 * status is the only field with a setter; every other field is read-only after parsing.
	 */
	public static class Follow {
		@SerializedName("follow_id")
		private String myFollowId = "";
		@SerializedName("event_id")
		private String myEventId = "";
		@SerializedName("name")
		private String myName = "";
		@SerializedName("designation")
		private String myDesigination = "";
		@SerializedName("picture")
		private String myPicture = "";
		@SerializedName("owner_type")
		private String myOwnerType = "";
		@SerializedName("status")
		private String myStatus = "";

		public String getFollowId() { return myFollowId; }
		public String getEventId() { return myEventId; }
		public String getName() { return myName; }
		public String getDesigination() { return myDesigination; }
		public String getPicture() { return myPicture; }
		public String getOwnerType() { return myOwnerType; }
		public String getStatus() { return myStatus; }
		public void setStatus(String myStatus) { this.myStatus = myStatus; }
	}

	/**
	 * Holds chat lines parsed from chat_list, and also messages built in code through the
	 * four-argument constructor.
	 */
	public static class ChatMessage {
		@SerializedName("message")
		private String myChatMessage = "";
		@SerializedName("last_updated_time")
		private String myChatLUT = "";
		@SerializedName("profile_picture")
		private String myChatUserProfileIM = "";
		@SerializedName("type")
		private String myType = "";

		/**
		 * Kept because another constructor exists. Gson creates objects through a no-argument
		 * constructor when one is present, which runs the field initializers. Without it, Gson
		 * allocates the object without running them, so missing keys would read as null instead of
		 * "".
		 */
		public ChatMessage() { }

		/**
		 * Stores the four values exactly as given, overriding the "" defaults; passing null leaves
		 * that field null.
		 */
		public ChatMessage(String aMessage, String aLUT, String aProfileIM, String aType) {
			myChatMessage = aMessage;
			myChatLUT = aLUT;
			myChatUserProfileIM = aProfileIM;
			myType = aType;
		}

		public String getChatMessage() { return myChatMessage; }
		public String getChatLUT() { return myChatLUT; }
		public String getChatUserProfileIM() { return myChatUserProfileIM; }
		public String getType() { return myType; }
	}

	/**
	 * All seven fields are strings, including date_time and chat_time, and only getters are
	 * provided.
	 */
	public static class QueryInfo {
		@SerializedName("id")
		private String myQueryIdStr = "";
		@SerializedName("user_id")
		private String myUserIdStr = "";
		@SerializedName("user_type")
		private String myUserType = "";
		@SerializedName("query")
		private String myQueryStr = "";
		@SerializedName("date_time")
		private String myQueryDateTimeStr = "";
		@SerializedName("chat")
		private String myChatStr = "";
		@SerializedName("chat_time")
		private String myChatTimeStr = "";

		public String getQueryIdStr() { return myQueryIdStr; }
		public String getUserIdStr() { return myUserIdStr; }
		public String getUserType() { return myUserType; }
		public String getQueryStr() { return myQueryStr; }
		public String getQueryDateTimeStr() { return myQueryDateTimeStr; }
		public String getChatStr() { return myChatStr; }
		public String getChatTimeStr() { return myChatTimeStr; }
	}

	/**
	 * Four strings with getters only; from_date stays a string.
	 */
	public static class OffsiteInfo {
		@SerializedName("title")
		private String myTitle = "";
		@SerializedName("description")
		private String myDescription = "";
		@SerializedName("from_date")
		private String myFromDate = "";
		@SerializedName("image")
		private String myImage = "";

		public String getTitle() { return myTitle; }
		public String getDescription() { return myDescription; }
		public String getFromDate() { return myFromDate; }
		public String getImage() { return myImage; }
	}

	/**
	 * Every field is public with no getter, so other code sets and reads them directly. images
	 * defaults to an empty list and the rest to "", and Gson writes all of them when an AddPost is
	 * serialized.
	 */
	public static class AddPost {
		@SerializedName("feed_id")
		public String feedId = "";
		@SerializedName("feed_type")
		public String feedType = "";
		@SerializedName("user_id")
		public String userId = "";
		@SerializedName("user_name")
		public String userName = "";
		@SerializedName("user_profile")
		public String userProfile = "";
		@SerializedName("designation")
		public String designation = "";
		@SerializedName("user_description")
		public String userDescription = "";
		@SerializedName("images")
		public ArrayList<String> mImages = new ArrayList<>();
		@SerializedName("callout_owner_type")
		public String calloutOwnerType = "";
		@SerializedName("callout_user_id")
		public String calloutUserId = "";
	}

	/**
	 * Both Gson and Parcel use this class: Gson fills it from biz_post_details, and writeToParcel
	 * with the Parcel constructor copies it between components. A new field must be added to
	 * writeToParcel and to the Parcel constructor at the same position.
	 */
	public static class BisinessBizPostDetails implements Parcelable {
		@SerializedName("id")
		public String id = "";
		@SerializedName("ev_id")
		public String ev_id = "";
		@SerializedName("user_id")
		public String user_id = "";
		@SerializedName("name")
		public String name = "";
		@SerializedName("email")
		private String myEmail = "";
		@SerializedName("mobile")
		private String myMobile = "";
		@SerializedName("member_profile")
		private String myMember_profile = "";
		@SerializedName("type")
		public String type = "";
		@SerializedName("title")
		public String title = "";
		@SerializedName("description")
		public String description = "";
		@SerializedName("file_type")
		public String file_type = "";
		@SerializedName("image_url")
		public String image_url = "";
		@SerializedName("video_url")
		public String video_url = "";
		@SerializedName("post_attachments")
		public ArrayList<BizPostAttachment> postAttachments = new ArrayList<>();
		@SerializedName("is_select")
		public String is_select = "";
		@SerializedName("is_category")
		public String is_category = "";
		@SerializedName("chapterwise_users")
		public String chapterwise_users = "";
		@SerializedName("industrywise_users")
		public String industrywise_users = "";
		@SerializedName("visible_users")
		public String visible_users = "";
		@SerializedName("chapter_members")
		public ArrayList<BizSearchDetails> chapter_members = new ArrayList<>();
		@SerializedName("industry_members")
		public ArrayList<BizSearchDetails> industry_members = new ArrayList<>();
		@SerializedName("visible_members")
		public ArrayList<BizSearchDetails> visible_members = new ArrayList<>();
		@SerializedName("status")
		public String status = "";
		@SerializedName("comments")
		public String comments = "";
		@SerializedName("last_updated_time")
		private String myLast_updated_time = "";

		/**
		 * Needed because the Parcel constructor exists. Gson and getBisinessBizPostDetailsInstance
		 * both rely on a no-argument constructor, which also keeps the field defaults.
		 */
		public BisinessBizPostDetails() {
		}

		/**
		 * Reads values in exactly the order writeToParcel writes them. A Parcel stores no names,
		 * so moving or skipping one read shifts every later value into the wrong field; for
		 * example, dropping the myEmail read would put the mobile number into myEmail. The four
		 * lists already exist because field initializers run before this body, and readList
		 * appends into them.
		 */
		protected BisinessBizPostDetails(Parcel in) {
			id = in.readString();
			ev_id = in.readString();
			user_id = in.readString();
			name = in.readString();
			myEmail = in.readString();
			myMobile = in.readString();
			myMember_profile = in.readString();
			type = in.readString();
			title = in.readString();
			description = in.readString();
			file_type = in.readString();
			image_url = in.readString();
			video_url = in.readString();
			// The element class's loader lets the Parcel resolve the Serializable list entries
			// when it reads them back.
			in.readList(postAttachments, BizPostAttachment.class.getClassLoader());
			is_select = in.readString();
			is_category = in.readString();
			chapterwise_users = in.readString();
			industrywise_users = in.readString();
			visible_users = in.readString();
			in.readList(chapter_members, BizSearchDetails.class.getClassLoader());
			in.readList(industry_members, BizSearchDetails.class.getClassLoader());
			in.readList(visible_members, BizSearchDetails.class.getClassLoader());
			status = in.readString();
			comments = in.readString();
			myLast_updated_time = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// writeString accepts null, and the matching readString then returns null, so a null
			// field comes back null rather than "".
			dest.writeString(id);
			dest.writeString(ev_id);
			dest.writeString(user_id);
			dest.writeString(name);
			dest.writeString(myEmail);
			dest.writeString(myMobile);
			dest.writeString(myMember_profile);
			dest.writeString(type);
			dest.writeString(title);
			dest.writeString(description);
			dest.writeString(file_type);
			dest.writeString(image_url);
			dest.writeString(video_url);
			// writeList writes each element by its runtime type. BizPostAttachment and
			// BizSearchDetails are Serializable, so they go through Java serialization; an element
			// Parcel cannot write makes it throw RuntimeException.
			dest.writeList(postAttachments);
			dest.writeString(is_select);
			dest.writeString(is_category);
			dest.writeString(chapterwise_users);
			dest.writeString(industrywise_users);
			dest.writeString(visible_users);
			dest.writeList(chapter_members);
			dest.writeList(industry_members);
			dest.writeList(visible_members);
			dest.writeString(status);
			dest.writeString(comments);
			dest.writeString(myLast_updated_time);
		}

		/**
		 * Zero, because no file descriptors are written.
		 */
		@Override
		public int describeContents() { return 0; }

		/**
		 * Android finds this field by the name CREATOR when it rebuilds the object from a Parcel,
		 * so the name and its public static modifiers must stay.
		 */
		public static final Creator<BisinessBizPostDetails> CREATOR = new Creator<BisinessBizPostDetails>() {
			@Override
			public BisinessBizPostDetails createFromParcel(Parcel in) { return new BisinessBizPostDetails(in); }
			@Override
			public BisinessBizPostDetails[] newArray(int size) { return new BisinessBizPostDetails[size]; }
		};

		public String getUser_id() { return user_id; }
		public String getName() { return name; }
		public String getEmail() { return myEmail; }
		public String getMobile() { return myMobile; }
		public String getMember_profile() { return myMember_profile; }
		public String getTitle() { return title; }
		public String getDescription() { return description; }
		public String getLast_updated_time() { return myLast_updated_time; }
	}

	/**
	 * Serializable so that lists of it can be written into a Parcel by BisinessBizPostDetails;
	 * is_video is a boolean, false when absent.
	 */
	public static class BizPostAttachment implements Serializable {
		@SerializedName("file_path")
		public String filePath = "";
		@SerializedName("video_thumb_path")
		public String videoThumbPath = "";
		@SerializedName("is_video")
		public boolean isVideo;
	}

	/**
	 * Three int counters, each 0 when its key is absent; also Parcelable.
	 */
	public static class BizPostCount implements Parcelable {
		@SerializedName("biz")
		public int biz;
		@SerializedName("network")
		public int network;
		@SerializedName("ice")
		public int ice;

		public BizPostCount() {
		}

		/**
		 * Reads the ints in the order biz, network, ice, matching writeToParcel, so the two must
		 * change together.
		 */
		protected BizPostCount(Parcel in) {
			biz = in.readInt();
			network = in.readInt();
			ice = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(biz);
			dest.writeInt(network);
			dest.writeInt(ice);
		}

		@Override
		public int describeContents() { return 0; }

		public static final Creator<BizPostCount> CREATOR = new Creator<BizPostCount>() {
			@Override
			public BizPostCount createFromParcel(Parcel in) { return new BizPostCount(in); }
			@Override
			public BizPostCount[] newArray(int size) { return new BizPostCount[size]; }
		};
	}

	/**
	 * All fields are public strings with no getters; status and del_status are separate keys, both
	 * "" when absent.
	 */
	public static class BizFeedList {
		@SerializedName("feed_id")
		public String feedId = "";
		@SerializedName("user_id")
		public String userId = "";
		@SerializedName("member_name")
		public String memberName = "";
		@SerializedName("member_profile")
		public String memberProfile = "";
		@SerializedName("title")
		public String title = "";
		@SerializedName("type")
		public String type = "";
		@SerializedName("status")
		public String status = "";
		@SerializedName("del_status")
		public String del_status = "";
		@SerializedName("post_edit")
		public String postEdit = "";
	}

	/**
	 * visible_users here is a single string, while the individual visible members arrive in the
	 * outer list of BizModeratorVisibleMem.
	 */
	public static class BizModeratorList {
		@SerializedName("id")
		public String Id = "";
		@SerializedName("user_id")
		public String userId = "";
		@SerializedName("name")
		public String Name = "";
		@SerializedName("member_profile")
		public String memberProfile = "";
		@SerializedName("title")
		public String title = "";
		@SerializedName("status")
		public String status = "";
		@SerializedName("comment")
		public String comment = "";
		@SerializedName("visible_users")
		public String visibleUsers = "";

		/**
		 * is_selected arrives as a string from the reply, unlike the boolean isSelected fields in
		 * the other classes below.
		 */
		public static class BizModeratorVisibleMem implements Serializable {
			@SerializedName("member_id")
			public String memberID = "";
			@SerializedName("name")
			public String name = "";
			@SerializedName("company_name")
			public String CompName = "";
			@SerializedName("member_profile")
			public String memberProfile = "";
			@SerializedName("is_selected")
			public String isSelected = "";
		}
	}

	/**
	 * Serializable, and its industry list holds BizIndusSearchDetails, which is Serializable too.
	 * Java serialization needs every non-transient field to be serializable, so a field of any
	 * other type would make writing this object fail.
	 */
	public static class BizProfileDetails implements Serializable {
		@SerializedName("user_id")
		public String UserID = "";
		@SerializedName("event_id")
		public String EventID = "";
		@SerializedName("owner_type")
		public String OwnerType = "";
		@SerializedName("name")
		public String Name = "";
		@SerializedName("email")
		public String Email = "";
		@SerializedName("profile_pic")
		public String ProfilePic = "";
		@SerializedName("company_name")
		public String CompanyName = "";
		@SerializedName("designation")
		public String Designation = "";
		@SerializedName("mobile")
		public String Mobile = "";
		@SerializedName("description")
		public String Description = "";
		@SerializedName("biz_links")
		public String BizLinks = "";
		@SerializedName("industry_name")
		public String IndustryName = "";
		@SerializedName("industry")
		public ArrayList<BizIndusSearchDetails> Industry = new ArrayList<>();
	}

	/**
	 * id and industry strings, with getters only.
	 */
	public static class BizIndusList {
		@SerializedName("id")
		private String myId = "";
		@SerializedName("industry")
		private String myIndustry = "";

		public String getId() { return myId; }
		public String getIndustry() { return myIndustry; }
	}

	public static class BizRoleList {
	}

	public static class BizIndusSearchDetails implements Serializable {
		@SerializedName("id")
		public String Id = "";
		@SerializedName("industry")
		public String Industry = "";
		@SerializedName("is_active")
		public String Is_active = "";
		public boolean isSelected;
	}

	public static class BizSearchDetails implements Serializable {
		@SerializedName("member_id")
		public String memberId = "";
		@SerializedName("member_name")
		public String memberName = "";
		@SerializedName("member_company_name")
		public String memberCompanyName = "";
		@SerializedName("member_profile")
		public String memberProfile = "";
		public boolean isSelected;
	}

	/**
	 * header_type is an int here, unlike the string header_type elsewhere in this file.
	 * biz_details nests more BizDetails, and each of those can nest again.
	 */
	public static class BizDetails {
		@SerializedName("biz_id")
		public String bizId = "";
		@SerializedName("biz_name")
		public String bizName = "";
		@SerializedName("header_type")
		public int headerType;
		@SerializedName("member_id")
		public String memberId = "";
		@SerializedName("member_name")
		public String memberName = "";
		@SerializedName("member_company_name")
		public String memberCompanyName = "";
		@SerializedName("member_profile")
		public String memberProfile = "";
		@SerializedName("biz_details")
		public ArrayList<BizDetails> bizDetails = new ArrayList<>();
		/**
		 * Neither flag has an annotation, so both read false unless the JSON uses their field
		 * names as keys.
		 */
		public boolean isMultiple;
		public boolean isSelected;
	}
}
