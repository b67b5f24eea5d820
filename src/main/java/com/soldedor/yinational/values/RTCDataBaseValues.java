/*
 * Groups shared string constants: identifiers for stored tables, followed by short type codes.
 * Being interface fields, each is implicitly public static final, so classes can implement the
 * interface to use them unqualified or read them through the interface name.
 */
package com.soldedor.yinational.values;

public interface RTCDataBaseValues {

	/**
	 * Each value is the literal used wherever the constant appears, so editing one here redirects
	 * every user at once.
	 */
	String USER_TABLE_NAME = "yi_user_details";
	String CHAPTER_TABLE_NAME = "search_member_info";
	String NON_MEMBER_DETAIL_TABLE_NAME = "yi_non_member_info";
	String NON_MEMBER_LOGIN_TABLE_NAME = "yi_non_member_login";
	String BIRTHDAY_VIEW_TABLE_NAME = "yi_view_customized_birthday_list";
	String ANNIVERSARY_VIEW_TABLE_NAME = "yi_view_customized_anniversary_list";
	String NATIONAL_EXECUTIVE_MEMBERS_TABLE_NAME = "yi_national_executive_members";
	String REGIONAL_INFO_TABLE_NAME = "regional_members";
	String CH_ADMIN_MEMBERS_TABLE_NAME = "yi_chapter_admin";
	String BOARD_MEMBERS_TABLE_NAME = "yi_board_members";
	String CHAT_TABLE_NAME = "yi_chat";
	String CHAPTERS_TABLE_NAME = "yi_chapter";
	String GOVERNING_TABLE_NAME = "yi_governing_info";
	String CALENDER_INFO_TABLE_NAME = "calender_info";
	String BIRTHDAY_INFO_TABLE_NAME = "yi_birthday_anniversary";
	String MEETING_INFO_TABLE_NAME = "yi_meeting_info";
	String SERVICE_DETAILS_INFO_TABLE_NAME = "yi_service_details_info";
	String MEETINGS_ATTENDED_TABLE_NAME = "yi_meetings_attendance";
	String NOTIFICATION_TABLE_NAME = "yi_notification_hub";
	String MOM_TABLE_NAME = "yi_mom";

	String QUERY_TABLE_NAME = "yi_query";

	String MEETING_TYPE_TABLE_NAME = "yi_meeting_type";
	String SERVICE_TYPE_TABLE_NAME = "yi_service_type";
	String ABOUT_YI_TABLE_NAME = "yi_about_yi";
	String ABOUT_ROTARY_TABLE_NAME = "yi_about_rotary";
	String CONTACT_ROTARY_TABLE_NAME = "yi_contact_us";
	String ROTARY_LINKS_TABLE_NAME = "yi_rotary_links";
	String EXPERT_INFO_TABLE_NAME = "expert_members";
	String CALLOUTS_TABLE_NAME = "callout_info";
	String MENU_LIST_TABLE_NAME = "yi_menu_list";
	String ADDS_TABLE_NAME = "yi_add";
	String SUGGESTION_CATEGORY_TABLE_NAME = "yi_suggestion_category";
	String GALLERY_IMAGE_TABLE_NAME = "yi_photo";
	String GALLERY_IMAGE_CAT_TABLE_NAME = "yi_photo_category";
	String GALLERY_VIDEO_TABLE_NAME = "yi_video";
	String GALLERY_VIDEO_CAT_TABLE_NAME = "yi_video_category";
	/**
	 * MENU_ITEM and SETTINGS_ITEM are short codes, not table names, even though they sit among
	 * them.
	 */
	String MENU_ITEM = "1";
	String SETTINGS_ITEM = "2";
	String NEWS_TABLE_NAME = "yi_news";
	String NEWS_LETTER_TABLE_NAME = "yi_news_letter";
	String LAST_UPDATED_TIME_TABLE_NAME = "yi_last_updated_info";

	/**
	 * News types are strings, so comparisons need equals rather than ==, and "1", "2" and "3" must
	 * stay distinct within this group.
	 */
	String NEWS_GENERAL_TYPE = "1";
	String NEWS_INTERNATIONAL_TYPE = "2";
	String NEWS_PRESIDENT_TYPE = "3";

	/**
	 * Gallery codes start at "0", so image is "0" and video is "1". The same "1" also means a menu
	 * item and general news, so a code only has meaning once its group is known.
	 */
	String GALLERY_IMAGE_TYPE = "0";
	String GALLERY_VIDEO_TYPE = "1";

	/**
	 * Unlike the numeric codes above, this is a word-like identifier.
	 */
	String ADDS_STRATEGIC = "yi_strategic";
}
