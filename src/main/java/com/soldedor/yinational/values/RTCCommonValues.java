/*
 * Collects the app's shared constants in one interface: screen titles, user-facing alert and
 * warning texts, keys for passing values between screens and notifications, numeric and string
 * codes, date patterns and timing values. Every field in an interface is implicitly public, static
 * and final, so code reads them as RTCCommonValues.NAME or by implementing the interface. Fields
 * set from literals are compile-time constants that javac copies into each class that reads them,
 * so changing one takes effect only after those classes are recompiled. ALERT_SUCCESS and
 * ALERT_FAILURE instead come from a method call that runs when the interface is first initialized.
 * Many codes reuse the same short strings such as "1" and "2", so a code value only has meaning
 * next to the field group it belongs to.
 */
package com.soldedor.yinational.values;

import android.graphics.Color;

import com.soldedor.yinational.R;

/**
 * RTCCommonValues - For One place Max Constant value.
 */

public interface RTCCommonValues {
    // Start of Screen title
    String FLAG = "flag";

    String APP_NAME = "Young Indians(Yi)";
    String HEADER_TITLE = "HeaderTitle";
    /**
     * The explicit final on this and later fields changes nothing, since interface fields are
     * already final; fields written with and without it behave the same.
     */
    final String ABOUT_US_TITLE = "About Us";
    final String SPEAKER_TITLE = "Speaker Details";
    final String BIZ_ROOM_TITLE = "Business Room";
    final String NEWS_LETTER_TITLE = "News Letter";
    final String WISHES = "Wishes";
    final String NEWS_TITLE = "In the Media";
    final String RECENT_TITLE = "Recent";
    final String PRESIDENT_NEWS_TITLE = "President Message";
    final String CHAT_HUB_TITLE = "Inbox";
    final String GALLERY_TITLE = "Gallery";
    final String GALLERY_VIDEOS_TITLE = "Videos";
    final String VIDEOS_TITLE = "Videos";
    final String BIRTHDAYS_TITLE = "Birthdays";
    final String ANNIVERSARYS_TITLE = "Anniversaries";
    final String BIRTHDAY_ANNIVERSARY_TITLE = "Birthdays & Anniversaries";
    final String BIRTHDAY_TITLE = "Birthday";
    final String ANNIVERSARY_TITLE = "Anniversary";
    final String BECOME_A_MEMBER_TITLE = "Become a Member";
    final String SETTINGS_TITLE = "Settings";
    final String NOTIFICATION_HUB_TITLE = "Notification Hub";
    final String COMMENT_TITLE = "Comments";
    final String RESULT_TITLE = "Result";
    final String FEED_DETAIL_TITLE = "Feed Detail";
    final String SUBSCRIPTION_TITLE = "Subscription";
    final String MEETINGS_TITLE = "Events and Meetings";
    final String MEETINGS_PAST_EVENTS_TITLE = "Past Events & Meetings";
    final String FEED_NOTIFICATION_TITLE = "Feed Notifications";
    final String FEED_PROFILE_TITLE = "Profile";
    final String FOLLOWER_TITLE = "Followers";
    final String FOLLOWING_TITLE = "Following";
    final String QUERY_TITLE = "Query";
    final String TOPIC_TITLE = "Topic";
    final String GOVERNING_TITLE = "Governing Council";
    final String REGIONAL_TITLE = "Regional Council";
    final String EO_NETWORK_TITLE = "EO Network";
    final String EXECUTIVE_MEMBERS_TITLE = "EC Members";
    final String SPOUSE_MEMBERS_TITLE = "Spouse";
    final String EXPERT_MEMBERS_TITLE = "Experts";
    final String NATIONAL_EXECUTIVE_MEMBERS_TITLE = "National Executive Members";
    final String BOARD_MEMBERS_TITLE = "Steering Committee";
    final String MEMBERS_TITLE = "Chapter Members";
    final String STAFFS_TITLE = "Staffs & Board";
    final String CHAPTER_NEWS_TITLE = "Chapter News";
    final String GALLERY_IMAGE_TITLE = "Image";
    final String YI_CHAPTER_TITLE = "Switch Chapter";
    final String EDIT_PROFILE_TITLE = "Edit Profile";
    final String GALLERY_IMAGE_CAT_TITLE = "Images Cat";
    final String GALLERY_VIDEO_TITLE = "Video";
    final String GALLERY_VIDEO_CAT_TITLE = "Video Cat";
    final String NOTIFICATION_CENTER_TITLE = "Notifications";
    final String ASK_TITLE = "Ask";
    final String MY_PROFILE_TITLE = "My Profile";
    final String MEMBERS_EXCHANGE_TITLE = "Member Exchange";

    final String ACTIVITY_FEED_TITLE = "Activity Feed";
    final String ADD_POST_TITLE = "Create Post";
    final String EDIT_POST_TITLE = "Edit Post";
    /**
     * Unlike the title texts around it, this holds a code string rather than display text.
     */
    final String FEED_DETAIL = "0";
    final String BIZ_FEED_REFRESH = "Feed Refresh";
    final String BIZ_PROFILE = "Business Profile";
    final String POLLING_TITLE = "Polling";
    final String WEB_TITLE = "Website";
    final String INSTA_TITLE = "Instagram";
    final String LINKEDIN_TITLE = "LinkedIn";
    final String FACEBOOK_TITLE = "Facebook";
    final String TWITTER_TITLE = "Twitter";
    final String YOUTUBE_TITLE = "YouTube";
    final String MOM_TITLE = "MOM";
    final String CALENDER_LIST_TITLE = "Events Calender";
    final String CALENDER_DETAIL_TITLE = "Event Detail";
    final String EO_NETWORK_URL = "www.eonetwork.org";
    final String NAV_WEBVIEW_TITLE = "Brightpath";
    final String ANGLER_URL = "http://www.brightpath.example/index.php";
    final String ROTARY_ABOUT_TITLE = "About Event";
    final String ROTARY_CONTACT_US_TITLE = "Rotary Contact Us";
    final String ROTARY_LINKS_TITLE = "Rotary Links";
    final String REPORT_TITLE = "Report";
    final String ATTENDANCE_TITLE = "Attendance";
    final String PHOTOS_TITLE = "Photos";
    final String HISTORY_TITLE = "History";
    final String YI_GROUPS_TITLE = "Yi Groups";


    final String SPONSORS_TITLE = "Sponsors";
    final String STRATEGIC_TITLE = "Strategic Alliance Partners";

    //Special Projects
    final String SP_TITLE = "Special Projects";
    //Strategic Partners
    final String STRATEGIC_HUB_TITLE = "Strategic";


    final String ABOUT_YI_TITLE = "About Young Indians";
    final String CONNECT_TITLE = "Yi Connect";
    final String HELP_TITLE = "Help";
    final String SERVICES_TITLE = "Focus Area";

    // Page setting
    int DEFAULT_DELAY_TIME_FOR_REFRESH_LISTVIEW = 2000;


    /**
     * The four list types run consecutively from 0 to 3, the range Android list adapters expect
     * for view-type ids.
     */
    int LIST_HEADER_TYPE = 0;
    int LIST_INNER_TYPE = 1;
    int LIST_CHILD_TYPE = 2;
    int LIST_GRANT_CHILD_TYPE = 3;

    int TOTAL_VIEW = 2;

    /**
     * This is a string code, not a number; comparing it against an int or another group's "1"
     * gives no meaningful match.
     */
    String DEVICE_TYPE = "1";
    String MOM_ASIA_TYPE = "1";
    String MOM_CHAPTER_TYPE = "2";
    String EXECUTIVE_MEMBERS_TYPE = "3";
    String SPOUSE_MEMBERS_TYPE = "4";
    /**
     * Numbering restarts here, so BOARD_MEMBERS_TYPE has the same value as MOM_ASIA_TYPE and
     * MEMBERS_TYPE the same as MOM_CHAPTER_TYPE; keep each set to its own checks.
     */
    String BOARD_MEMBERS_TYPE = "1";
    String MEMBERS_TYPE = "2";
    String MEMBERS_TYPE_TAG = "Member Type";

    /**
     * User type codes form their own scale from "1" to "4", separate from the member-list types
     * above even where the values coincide.
     */
    String USER_MEMBER_TYPE = "1";
    String USER_SPOUSE_TYPE = "2";
    String MEMBERS_SPEAKERS_TYPE = "3";
    String NATIONAL_EXECUTIVE_MEMBERS_TYPE = "4";

    String TYPE_INDUSTRY = "1";
    String TYPE_HOBBY = "2";
    /**
     * Search list codes run from "1" to "5"; TYPE_INDUSTRY shares "1" with SEARCH_CHAPTER_LIST and
     * "2" with SEARCH_INDUSTRY_LIST, so the two groups must not be mixed.
     */
    String SEARCH_CHAPTER_LIST = "1";
    String SEARCH_INDUSTRY_LIST = "2";
    String SEARCH_HOBBIES_LIST = "3";
    String SEARCH_PRODUCT_DEALS = "4";
    String SEARCH_PRODUCT_INTEREST = "5";

    String IMAGE_ONLY = "2";// 1- Comments Only 2- Image Only  3- Comment & Image
    String COMMENT_ONLY = "1";
    String COMMENT_IMAGE = "3";

    //Push Notification Type
    String PUSH_BIRTHDAY_TYPE = "Birthdays_Anniversary";
    /**
     * These are plain strings, so an equals comparison against incoming text is exact, including
     * case and the space in the newsletter value.
     */
    String PUSH_NEWS_TYPE = "News";
    String PUSH_NEWS_LETTER_TYPE = "News Letter";
    String PUSH_MOM_TYPE = "MOM";
    String PUSH_MEETING_TYPE = "Meetings";
    String PUSH_GALLERY_TYPE = "Gallery";
    String GROUP_ID = "Group_Id";
    String GROUP_NAME = "Group_Name";


    //Database
    String DATABASE_NAME = "south_asia.db";
    /**
     * The value is an id generated by the Android build for a raw resource, and ids can change
     * from one build to the next, so persist the resource name rather than this number.
     */
    int DB_RAW_RESOURCES_ID = R.raw.south_asia;

    String CALL_URL = "call_url";
    String LATITUDE = "latitude";
    String LONGTITUDE = "longtitude";

    String FLAG_ID_LOGOUT_INTENT = "Logout";

    String FOLLOW = "1";
    String UN_FOLLOW = "0";
    /**
     * GLOBAL_FALLOW and CHAPTER_FALLOW form their own scale, where "1" means chapter; that is the
     * same string as FOLLOW above, so the two pairs must not be compared with each other.
     */
    String GLOBAL_FALLOW = "2";
    String CHAPTER_FALLOW = "1";
    String CHAPTER_TITLE = "Change Chapter";
    String CHOOSE_CHAPTER = "Please choose your chapter";

    String DASHBOARD_TITLE = "Dashboard";
    String CHAT_FRIEND_ID = "CHAT_FRIEND_ID";
    /**
     * Two int codes for message direction; any other int matches neither.
     */
    int CONVERSATION_SEND = 1;
    int CONVERSATION_RECIEVED = 2;
    /**
     * The embedded \n splits the question over two lines wherever the text is shown;
     * DELETE_QUERY_ALERT does the same.
     */
    String DELETE_NOTIFICATION_ALERT = "Are you sure want to delete this\nnotification?";
    String DELETE_QUERY_ALERT = "Are you sure want to delete this\nQuery?";
    String HEADER_TITLE_LIKE = "Likes";
    //Intent
    String PAST_TYPE_KEY = "Past_type_key";
    String PAST_EVENT_ARRAY_LIST = "Array_list";
    String PAST_TYPE_EVENTS = "PastEvents";

    String REGARDS = "Regards\n";
    String CONVERSATION_WARNING = "Please enter your question";
    String TRY_AGAIN = "TryAgain";
    String QUERY_ID = "Query Id";
    String QUERY_NAME = "Query Name";
    String SELECT_TARGET_MEMBERS = "Select Target Members";
    String FILTER = "chat_message";
    String CHAT_FILTER = "chat_screen";
    String CHAT_NOTIFICATION = "CHAT_NOTIFICATION";
    String PRIVATE_NOTIFICATION = "PRIVATE_NOTIFICATION";
    String GROUP_NOTIFICATION = "group_notification";
    final String NO_RECORDS = "No Records";
    /**
     * Case is not uniform here: LDPI is lower case while the others are upper case, so an exact
     * equals comparison must use these constants rather than retyped text.
     */
    String TVDPI = "TVDPI";
    String HDPI = "HDPI";
    String XHDPI = "XHDPI";
    String MDPI = "MDPI";
    String LDPI = "ldpi";
    String XXHDPI = "XXHDPI";
    String INVALID_MAIL_WARNING = "Please enter valid username";
    // Warning
    String INVALID_EMAIL_WARNING = "Please enter valid email address";
    String EMAIL_WARNING = "Please enter email address";
    String MAIL_WARNING = "Please enter your username";
    String PASSWORD_WARNING = "Please enter your password";
    String INVALID_landline_WARNING = "Please enter valid landline number";
    String INVALID_profile_WARNING = "Please set your profile picture";
    String LAST_NAME_WARNING = "Please enter your Last name";
    String FIRST_NAME_WARNING = "Please enter your First name";
    String DOB_WARNING = "Please enter date of birth";
    String NAME_WARNING = "Please enter your name";
    String VALUE = "Value";
    String TYPE = "Type";
    String AGE_WARNING = "Please enter age";
    String SUB_CATEGORY_WARNING = "Please select sub category";
    String MOBILE_WARNING = "Please enter your mobile number";
    String VALID_MOBILE_WARNING = "Please enter valid mobile number";
    String VALID_MOBILE_WARNING_EMPTY = "Contact number is not available";
    String ADD_TO_CONTACT_WARNING = "Mobile number is secured";
    String INVALID_website_WARNING = "Please enter valid website address";
    String PROFESSION_WARNING = "Please enter profession";
    String SPOUSE_NAME_WARNING = "Please enter your Spouse name";
    String SPOUSE_EMAIL_WARNING = "Please enter your Spouse Email id";
    String CATEGORY_WARNING = "Please select category";
    String CONTENT_RATING_WARNING = "Please select Content rating";
    String FAV_RATING_WARNING = "Please select Fav rating";
    String SPEAKER_RATING_WARNING = "Please select speaker rating";
    String SUGGESTION_WARNING = "Please fill your suggestion";
    String TOPIC_WARNING = "Please enter your topic";
    String GET_DIRECTION_WARNING = "Sorry Can't get the direction now";
    String START_ASK = "You can start asking";
    String POST_LIMIT_ALERT = "Unable to post! You have reached the maximum";
    String MODERATOR_MEMBER_EDIT_ALERT = "Member opted to share this post with all BizRoom members, so we have not given option to remove member by Moderator. Please talk to member for any deletion.";
    String POST_ALERT = "Are you sure want to discard post?";

    /**
     * The value is a MIME type, the same string as CalendarContract.Events.CONTENT_ITEM_TYPE, so
     * it suits Intent.setType rather than Uri.parse.
     */
    String CALENDAR_URI = "vnd.android.cursor.item/event";
    String EXIT_ALERT = "Are you sure want to exit ?";
    String LOGOUT_ALERT = "Are you sure want to logout ?";
    //OK
    String OK = "OK";
    String CANCEL = "Cancel";
    String YES = "Yes";
    String NO = "No";
    //Common
    String WARNING = "Warning";

    // Alert
    String NETWORK_NOT_AVAILABLE = "Please check your internet connection";
    String SERVER_NOT_REACHABLE = "Oops!, Something went wrong, please try again";
    String BIRTHDAY_WISHES_TITLE = "REG | HAPPY BIRTHDAY";
    /**
     * Each wishes text here ends in two line breaks, so any text placed right after it starts
     * after a blank line.
     */
    String BIRTHDAY_WISHES_IN_ADVANCE = "Advance Birthday Wishes....\n\n";
    String ANNIVERSARY_WISHES_TITLE = "REG | HAPPY ANNIVERSARY";
    String ANNIVERSARY_WISHES_IN_ADVANCE = "Advance Happy Anniversary Day....\n\n";
    String BIRTHDAY_WISHES = "Wish you a happy Birthday....\n\n";
    String ANNIVERSARY_WISHES = "Wish you a happy Anniversary....\n\n";
    String ALERT_INTERNET_GIFF = "internet.gif";
    String ALERT_SERVER_NOT_REACHABLE_GIFF = "server.gif";
    String ALERT_ADDS_GIF = "splash_video.gif";
    String SERVER_RESPONSE_NEW = "Please check your internet connection";


    String ALERT_NO_INTERNET_MESSAGE = "Please check your internet connection";
    String ALERT_CURRENT_PASSWORD_ENTER = "Please enter current password ";
    String ALERT_VALID_CURRENT_PASSWORD_ENTER = "Please enter valid current password ";
    String ALERT_NEW_PASSWORD = "Please enter new password";
    String ALERT_VALID_NEW_PASSWORD = "Please enter valid new password";
    String ALERT_CONFIRM_PASSWORD_ENTER = "Please enter confirm password ";
    String ALERT_CURRENT_PASSWORD_NEW_PASSWORD = "New password should not be same as current password ";
    String ALERT_CONFIRM_PASSWORD = "Confirm password and new password must be same";
    String ALERT_MIN_CHARACTER_REQUIRED = "Password should br greater than 4 characters ";
    String ALERT_CURRENT_PASSWORD = "Current password mismatch ";

    /**
     * Int codes for the two alert kinds; they are unrelated to the ARGB colour ints that follow.
     */
    int ALERT_NO_INTERNET = 1;
    int ALERT_SERVER_NOT_REACHABLE = 2;
    /**
     * Color.parseColor turns the six-digit hex string into an opaque ARGB int, here 0xFF4CAF50.
     * Because it is a method call, the value is computed when the interface is first initialized,
     * needs the Android Color class at that point, and is not copied into callers at compile time.
     */
    int ALERT_SUCCESS = Color.parseColor("#4CAF50");
    /**
     * Computed the same way, giving the opaque int 0xFFF44336.
     */
    int ALERT_FAILURE = Color.parseColor("#F44336");
    String PDF_FILE_NOT_AVAILABLE = "PDF file is not available";
    String PDF_FILE_CORRUPTED = "PDF file is corrupted";
    String URL_NOT_FOUND = "Link not available";

    // Constant
    String WHATS_APP_NOT_INSTALLED = "WhatsApp is not Installed in your Device";
    String VENUE = "VENUE";
    /**
     * A lone "%" is literal when concatenated, but inside a String.format pattern it must be
     * written as %% or the format call fails.
     */
    String PERCENTAGE = "%";
    String POST_COUNT = "PostCount";
    /**
     * When passed to startActivityForResult, a result comes back matched by this value, so it has
     * to stay distinct from CAMERA_CAPTURE_IMAGE_REQUEST_CODE (200) and GALLERY_SELECT_CROP
     * (9162).
     */
    int GALLERY_SELECT_IMAGE_REQUEST_CODE = 100;
    int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 200;
    String ALERT_FAILURE_CAMERA = "Sorry! Failed to capture image";
    String ALERTS = "Alerts";

    String SERVICE_TYPE_ID = "ServiceTypeID";
    // Start of Api key
    String ID = "id";
    /**
     * TYPE_GLOBAL and TYPE_CHAPTER are "1" and "2"; ICE_TYPE and NETWORK_TYPE further down reuse
     * the same two strings for another purpose.
     */
    String TYPE_GLOBAL = "1";
    String TYPE_CHAPTER = "2";

    String MEETING_LOADED_STATUS = "LOADED_STATUS";
    /**
     * Loaded status is kept as the strings "1" and "0", not as a boolean, so a check must compare
     * strings with equals.
     */
    String MEETING_ALREADY_LOADED = "1";
    String MEETING_NOT_LOADED = "0";

    // About Values
    String NETWORK_TYPE = "1";
    String ICE_TYPE = "2";
    String PROFILE_TITLE = "Profile";
    int DELAY_TIME_FOR_SPLASH_SCREEN = 3000;
    /**
     * "1" allows non-members to log in and "0" restricts login to members; no other value is
     * defined.
     */
    String ALLOW_NON_MEMBER_LOGIN = "1";
    String ALLOW_MEMBER_LOGIN_ALONE = "0";
    String BIZROOM_TYPE = "0";
    String ALL_MEMBER = "1";
    String NO_MEMBER = "0";

    // Image loader selection
    boolean LOAD_PICASSSO = true;
    /**
     * A boolean set from a literal is a compile-time constant, so javac can drop code guarded by
     * it when false; flipping it only takes effect after recompiling the code that reads it.
     */
    boolean LOAD_UNI_IMG_LOADER = false;

    //login
    String LOGIN_ID = "nonmember";
    String PASSWORD = "nonmember";
    String NON_MEMBER_ID = "non_member_id";

    String NEWS_LETTER = "Newsletter";

    // Api Key Resource
    String FILE_PROVIDER = "com.soldedor.yinational.provider";
    String FALLOW = "1";
    String UNFALLOW = "0";
    /**
     * FOLLOWING and FOLLOWER form a separate scale from FALLOW and UNFALLOW, and FOLLOWER equals
     * FALLOW ("1"), so one value is read differently depending on which pair is in use.
     */
    String FOLLOWING = "2";
    String FOLLOWER = "1";
    String NO_CAT = "No Categories Found!";
    String PUSH_NOTIFICATION_ON = "1";
    String PUSH_NOTIFICATION_OFF = "0";
    String STEERING_COMMITTEE = "Steering Committee";

    /**
     * Eight entries in a fixed order, indexed 0 to 7 from A positive to O negative, so a stored
     * index maps back through this order. The array reference is final, but its elements are not,
     * so writing into it changes it for every reader.
     */
    String[] MY_BLOOD_GROUP = {"A+ (A positive)", "A- (A negative)", "B+ (B positive)", "B- (B negative)", "AB+ (AB positive)", "AB- (AB negative)", "O+ (O positive)", "O- (O negative)"};

    String NEWS_CATEGORY = "News Category";

    //Time
    String NEWS_SCREEN_DATE_FORMAT = "dd-MMM-yyyy";
    /**
     * Parsing a server date with this pattern and formatting the result with
     * NEWS_SCREEN_DATE_FORMAT turns a numeric year-month-day into day, short month name and
     * four-digit year; MMM takes month names from the formatter's locale.
     */
    String NEWS_SCREEN_DATE_FORMAT_FROM_SERVER = "yyyy-MM-dd";
    String DATE_MONTH = "dd-MMM";


    int GALLERY_SELECT_CROP = 9162;
    String GALLERY_CATEGORY_NAME = "Gallery Category Name";
    String GALLERY_VIDEO_ID = "Gallery Video Id";
    String MEETING_TYPE_TITLE = "MeetingType";
    /**
     * Upcoming is "0" while INNER_MEETING is "1"; both are strings and are compared as such.
     */
    String UPCOMING_MEETING = "0";
    String CHAPTERWISE = "Chapterwise";
    String INDUSTRYWISE = "Industrywise";
    String RSVP_YES = "1";
    String RSVP_MAYBE = "2";
    String RSVP_NO = "3";
    /**
     * Holds the same value as RSVP_MAYBE, so either constant matches a maybe reply.
     */
    String MAYBE = "2";
    String SEND_RSVP = "Send RSVP";
    String RE_SEND_FEEDBACK = "Re-Send Feedback";
    String UPDATE_RSVP = "Re-Send RSVP";
    String MEETING_ID = "MeetingID";
    String INNER_MEETING = "1";
    String MEETING_SPEAKERS = "Speakers_list";
    String LAST_UPDATED_TIME = "LastUpdatedTime";

    String PUSH_NOTIFICATION = "notification";
    String PUSH_NOTIFICATION_CONTENT = "message";
    String CONTACT_SHOWTIME = "info@nimbus.example";
    String CONTACT_SHOWTIME_SUB = "REG | Contact Nimbus";
    String SEND_A_FEEDBACK_TO = "feedback@nimbus.example";

    String DATE_FORMAT_YY = "dd-MMM-yy";
    String DATE_FORMAT_DATE = "dd-MMM-yyyy";
    /**
     * kk is hour of day from 1 to 24, so midnight is written as 24, and hour and minute are
     * separated by a hyphen rather than a colon.
     */
    String DATE_FORMAT_TIME = "kk-mm";
    String EVENT_DATE_FORMAT_DATE = "dd MMM, yyyy";
    String DATE_FORMAT_MYPROFILE_FROM_PICKER = "dd-MM-yyyy";
    String DATE_FORMAT_MYPROFILE_FROM_SERVER = "yyyy-MM-dd";
    String DATE_FORMAT_BIRTHDAY = "MMM dd";
    /**
     * Also uses kk with a 1 to 24 hour; the hh patterns below count 1 to 12 and rely on the a
     * marker to tell AM from PM.
     */
    String DATE_FORMAT_FROM_SERVER = "yyyy-MM-dd kk:mm:ss";
    String DATE_FORMAT_ONLY_TIME = "hh:mm a";
    /**
     * The doubled aa prints the same AM/PM marker as a single a.
     */
    String DATE_FORMAT_FOR_DATE_AND_TIME = "MMM dd, yyyy hh:mm aa";
    String MEETING_REMINDER_NOTIFICATION_ID = "MeetingNotificationId";
    String MEETING_REMINDER_NOTIFICATION_TITLE = "MeetingNotificationTitle";
    String MEETING_REMINDER_NOTIFICATION_CONTENT = "MeetingNotificationContent";
    String BIRTHDAY_REMINDER_NOTIFICATION_ID = "BirthdayNotificationId";
    String BIRTHDAY_REMINDER_NOTIFICATION_TITLE = "BirthdayNotificationTitle";
    String BIRTHDAY_REMINDER_NOTIFICATION_CONTENT = "BirthdayNotificationContent";
    String SPEAKER_ID = "member_speaker_id";
    int SUBSCRIPTION_ALERT = 15;
    String SUBSCRIPTION_REMINDER_NOTIFICATION_TITLE = "SubscriptionNotificationTitle";
    String SUBSCRIPTION_REMINDER_NOTIFICATION_DAY = "SubscriptionNotificationDay";
    String SUBSCRIPTION_REMINDER_NOTIFICATION_CONTENT = "SubscriptionNotificationContent";
    String MEETING_REMINDER_ALERT = "Kindly switch on notification in settings";

    String STATUS_NOT_SENT = "0";
    /**
     * STATUS_SEND and STATUS_ON share "1", and STATUS_NOT_SENT is "0".
     */
    String STATUS_SEND = "1";
    String STATUS_ON = "1";
    String REMIND_ME = "Remind me";

    String NOTIFICATION_ON = "Now you can set notification";
    /**
     * Index i stands for 3 - i days before the date: index 0 is three days early and index 3 is
     * the day itself, so reordering the entries changes what a stored index means.
     */
    String[] REMIND_ME_DURATION_BIRTHDAY = {"Before 3 days", "Before 2 days", "Before 1 day", "On the day"};

    String NO_BIRTHDAYS = "No birthdays available";

    String PLEASE_WAIT = "Please wait...";

    String BIRTHDAY_NOTIFICATION_OFF = "All birthday and anniversary notifications are cancelled";
    String NO_ANNIVERSARIES = "No anniversaries available";
    int ALARM_TIME_BIRTHDAY = 0;
    int ALARM_TIME_SUBSCRIPTION = 10;
    String MEETING_FILTER = "meetings";
    String MEETING_NOTIFICATION_OFF = "All meeting notifications are cancelled";

    String POSITION = "Position";
    /**
     * Same values as Android's Activity.RESULT_OK and Activity.RESULT_CANCELED, so they can be
     * compared directly with the resultCode passed to onActivityResult.
     */
    int RESULT_OK = -1;
    int RESULT_CANCELED = 0;

    String SEND_FEEDBACK = "Send Feedback";
    String FEEDBACK_SENT = "Feedback Sent";

    /**
     * Suggestion target codes run from "1" to "5", with SUGGESTION_OTHERS as the last.
     */
    String SUGGESTION_CHAPTER_EC = "1";
    String SUGGESTION_CHAPTER_EM = "2";
    String SUGGESTION_GOVERNING_COUNCIL = "3";
    String SUGGESTION_NATIONAL_EM = "4";
    String SUGGESTION_OTHERS = "5";

    /**
     * Like is "1" and comment is "2"; any other feed type matches neither.
     */
    String FEED_TYPE_LIKE = "1";
    String FEED_TYPE_COMMENT = "2";

    String MEETINGS_ATTENDED_BY_MEMBER = "Meetings Attended : ";
    String MEETINGS_HELD = "Meetings Held : ";
    String MEETINGS_ATTENDED = "Attended";
    String MEETINGS_NOT_ATTENDED = "Not Attended";
    /**
     * Attendance is kept as the strings "1" and "0", paired with the display texts
     * MEETINGS_ATTENDED and MEETINGS_NOT_ATTENDED above.
     */
    String MEETINGS_ATTENDED_STATUS = "1";
    String MEETINGS_NOT_ATTENDED_STATUS = "0";

    String BIZ = "BIZ";
    String DATE_FORMAT_NEWS = "MMM dd, yyyy";
    /**
     * VEG and NON_VEG, and MALE and FEMALE below, each use "1" and "2", so the meaning depends on
     * which field the value came from.
     */
    String VEG = "1";
    String NON_VEG = "2";
    String MALE = "1";
    String FEMALE = "2";
    String ICE = "ICE";
    String NETWORK = "Network";

    String SPOUSE = "Spouse";
    String CHILD = "Child";

    /**
     * Content codes run from "1" for feeds to "3" for events; BIZ_ROOM, by contrast, is display
     * text.
     */
    String FEEDS = "1";
    String NEWS = "2";
    String EVENTS = "3";
    String BIZ_ROOM = "Business Room";

    /**
     * ONLY_GC is "2" and MODERATOR is "1"; BIZ_MODERATOR beside them is a label, not a code.
     */
    String ONLY_GC = "2";
    String MODERATOR = "1";
    String BIZ_MODERATOR = "Moderator";
    String BIZ_MODERATOR_POST = "Waiting for review";
    /**
     * The single quotes make SimpleDateFormat print at as literal text between the date and the
     * 12-hour time.
     */
    String DATE_FORMAT_MEETING_NOTIFICATION = "dd-MMM-yyyy 'at' hh:mm a";

    /**
     * ONE_MINUTE is 60000, ONE_HOUR 3600000 and ONE_DAY 86400000, all within int range. Int
     * arithmetic overflows past 24 days (25 * ONE_DAY is 2160000000, above Integer.MAX_VALUE), so
     * widen to long before scaling to longer spans.
     */
    int ONE_MINUTE = 60 * 1000;
    int ONE_HOUR = 60 * ONE_MINUTE;
    int ONE_DAY = 24 * ONE_HOUR;

    String CURRENT_LOCATION = "Current Location";
    /**
     * ACCEPT is "1" and REJECT is "3"; no value "2" is defined in this pair.
     */
    String ACCEPT = "1";
    String REJECT = "3";

    String DATE_FORMAT_ONLY_DATE = "MMM dd";
    String DATE_FORMAT_FOR_DAY = "EEE hh:mm a";

    /**
     * Has the same value as USER_MEMBER_TYPE and BOARD_MEMBERS_TYPE.
     */
    String MEMBER_TYPE_DEFAULT = "1";

    String NATIONAL_HEAD = "Yi National";
    String YI_NATIONAL = "Yi National";

    String DATE_FORMAT_LAST_UPDATED_TIME = "MMM dd, yyyy hh:mm a";
    /**
     * Single-field patterns: dd alone gives a two-digit day, and MMM alone a short month name.
     */
    String DATE_ONLY_FORMAT = "dd";
    String MONTH_ONLY_FORMAT = "MMM";

    /**
     * The \n inside the pattern is passed through as a literal line break, so the short month and
     * day print on two lines.
     */
    String DATE_FORMAT_FOR_MONTH = "MMM\ndd";
    String DATE_FORMAT_FOR_TIME = "MMM dd, hh:mm a";
    String BIZ_FEED_DETAIL = "Post Detail";
    String BIZ_DELETE_POST = "Are you sure to delete this post?";
    String BIZ_POST_TITLE_EMPTY = "Please enter the title";
    String BIZ_POST_DESC_EMPTY = "Please enter the description";
    String BIZ_POST_MEMBERS_EMPTY = "Please choose the target members";
    String REQ_POST = "Requirement Post";
    String BUSINESS_URL_EMPTY = "Please enter the website link";
    String BUSINESS_URL_VALID = "Please enter a valid link";

    String YI_GROUPS_FEED = "Yi Group - Activity Feed";
    /**
     * 180000 and 300000 are 3 and 5 times ONE_MINUTE; they are longs, so arithmetic with them does
     * not overflow the way int arithmetic on ONE_DAY can.
     */
    long OTP_TIME_MOBILE = 180000;
    long OTP_TIME_EMAIL = 300000;
}
