/*
 * Gathers the string keys and codes exchanged with a web service: response field names, status
 * codes, feed tags and speaker record field names, plus int result codes.
 */
package com.soldedor.yinational.values;

public interface RTCWebserviceValues {

	String COMMON_RESPONSE_CODE = "response_code";
	String COMMON_RESPONSE_STRING = "response";

	/**
	 * Values overlap: failure and no-data are both "0", success and update-available are both "1".
	 * A response code must be read against the request it came from.
	 */
	String RESPONSE_CODE_FAILURE = "0";
	String RESPONSE_CODE_SUCCESS = "1";
	String RESPONSE_CODE_NO_DATA = "0";
	String RESPONSE_CODE_UPDATE_AVAILABLE = "1";
	String RESPONSE_CODE_UPDATE_NOT_AVAILABLE = "2";
	String RESPONSE_CODE_SUBSCRIPTION_END = "-2";

	/**
	 * The int codes do not mirror the strings: RESPONSE_UPDATE is 2, while the string "2" means no
	 * update is available.
	 */
	int RESPONSE_FAILURE = 0;
	int RESPONSE_SUCCESS = 1;
	int RESPONSE_UPDATE = 2;

	String POLLING_STATUS_NULL = "0";
	String POLLING_STATUS = "1";
	String FEED_TITLE = "Activity feed";
	String REGISTER_TAG = "Register";
	String FAVORITE_TAG = "Favorite";
	String FAVORITE_ADDED = "1";
	String FAVORITE_NOT_ADDED = "0";
	String RATING_TAG = "Rating";

	/**
	 * LIKE is lowercase while DISLIKE and COMMENT are uppercase, so exact-case comparison is
	 * required.
	 */
	String LIKE = "like";
	String DISLIKE = "DISLIKE";
	String COMMENT = "COMMENT";
	String CALLOUT_TITLE = "callout_comment_feed";
	String GLOBAL_FEED = "1";
	String CHAPTER_FEED = "0";

	String DEVICE_ID_STATUS_SUCCESS = "1";
	String DEVICE_ID_STATUS_FAILURE = "0";

	String SPEAKER_INFO_ID = "id";
	String SPEAKER_INFO_LAST_UPDATED_TIME = "speaker_last_updated_time";
	String SPEAKER_INFO_IMAGE_URL = "speaker_picture";
	String SPEAKER_INFO_FIRST_NAME = "speaker_first_name";
	String SPEAKER_INFO_LAST_NAME = "speaker_last_name";
	String SPEAKER_INFO_DESIGNATION = "speaker_designation";
	String SPEAKER_INFO_FIRM = "speaker_firm";
	String SPEAKER_INFO_DESCRIPITION = "speaker_description";
	String SPEAKER_INFO_LINKEDIN_URL = "speaker_linkedin_url";
	String SPEAKER_INFO_TWITTER_URL = "speaker_twitter_url";
	String SPEAKER_INFO_WEBSITE_URL = "speaker_website_url";
}
