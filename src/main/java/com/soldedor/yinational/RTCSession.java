/*
 * Persists app-wide settings and small pieces of shared UI state in the application's default
 * SharedPreferences, so values outlive the process and can be read by any screen. Each put method
 * writes one key through the single editor created in the constructor and calls commit, which
 * finishes the disk write before the method returns. Each get method reads the same key straight
 * from the preferences and falls back to a fixed default when the key was never written or was
 * wiped by clear. Different RTCSession instances read and write the same default store, so a value
 * written through one instance is visible through any other.
 */
package com.soldedor.yinational;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.soldedor.yinational.values.RTCCommonValues;

/**
 * Wraps one SharedPreferences and its editor; constructing one per call site is fine because all
 * instances share the same underlying default store.
 */
public class RTCSession implements RTCCommonValues {
    /**
     * Static, so a single value is shared by every instance and every class that reads it; this
     * class never writes it to preferences, so it starts again as an empty string when the process
     * restarts.
     */
    public static String myUserNameStr = "";
    /**
     * Read side of the default preferences; every getter goes through it, so reads see the latest
     * committed value.
     */
    private SharedPreferences mySharedPreference;
    /**
     * One editor reused by every put and by clear; since each of those commits at once, no edits
     * are left pending between calls.
     */
    private SharedPreferences.Editor mySharedEditor;

    /**
     * The context is used only to look up the default preferences and is not stored.
     */
    public RTCSession(Context ctx) {
        this.mySharedPreference = PreferenceManager.getDefaultSharedPreferences(ctx);
        this.mySharedEditor = this.mySharedPreference.edit();
    }

    /**
     * commit writes to disk on the calling thread before returning, and its boolean result is not
     * checked here; the same pattern repeats in every put method below.
     */
    public void putGCMRegisterId(String regId) {
        this.mySharedEditor.putString("GCMRegisterId", regId);
        this.mySharedEditor.commit();
    }

    /**
     * Returns an empty string until a registration id has been stored, and again after clear.
     */
    public String getGCMRegisterId() {
        return this.mySharedPreference.getString("GCMRegisterId", "");
    }

    public void putMeetingInfo(String value) {
        this.mySharedEditor.putString("RTCMeetingInfo", value);
        this.mySharedEditor.commit();
    }

    public String GetMeetingInfo() {
        return this.mySharedPreference.getString("RTCMeetingInfo", "");
    }

    /**
     * The key string "DeltedNotification" is what is on disk, so it must stay exactly as written
     * or earlier stored values can no longer be read.
     */
    public void putDeletedNotification(String value) {
        this.mySharedEditor.putString("DeltedNotification", value);
        this.mySharedEditor.commit();
    }

    /**
     * Must use the same key string as putDeletedNotification, spelling included.
     */
    public String getDeletedNotification() {
        return this.mySharedPreference.getString("DeltedNotification", "");
    }

    /**
     * Stored as an int; reading this key with getString elsewhere would throw ClassCastException,
     * so its type must stay int.
     */
    public void putBirthdayDaysToRemind(int days) {
        this.mySharedEditor.putInt("BirthdayDaysToRemind", days);
        this.mySharedEditor.commit();
    }

    /**
     * Defaults to 3 when nothing was stored, e.g. on first launch or after clear.
     */
    public int getBirthdayDaysToRemind() {
        return this.mySharedPreference.getInt("BirthdayDaysToRemind", 3);
    }

    /**
     * Turning reminders off writes false explicitly, since an absent key reads back as true.
     */
    public void putBirthdayNotificationstatus(boolean status) {
        this.mySharedEditor.putBoolean("BirthdayNotificationstatus", status);
        this.mySharedEditor.commit();
    }

    /**
     * Defaults to true, so birthday reminders count as enabled until the user turns them off.
     */
    public boolean getBirthdayNotificationstatus() {
        return this.mySharedPreference.getBoolean("BirthdayNotificationstatus", true);
    }

    /**
     * Its matching getter, getMeetingDaysToRemind, sits below the title pair and defaults to 5.
     */
    public void putMeetingDaysToRemind(int days) {
        this.mySharedEditor.putInt("MeetingDaysToRemind", days);
        this.mySharedEditor.commit();
    }


    /**
     * Title stored on its own key, separate from the day count.
     */
    public String getMeetingDaysTitle() {
        return this.mySharedPreference.getString("MeetingDaysTitle", "");
    }

    public void putMeetingDaysTitle(String meeting_title) {
        this.mySharedEditor.putString("MeetingDaysTitle", meeting_title);
        this.mySharedEditor.commit();
    }

    /**
     * Defaults to 5 when unset; after clear(), this returns 5, not 0.
     */
    public int getMeetingDaysToRemind() {
        return this.mySharedPreference.getInt("MeetingDaysToRemind", 5);
    }

    /**
     * An absent key reads as enabled, so only an explicit false disables push notifications.
     */
    public void putPushNotificationstatus(boolean status) {
        this.mySharedEditor.putBoolean("PushNotificationstatus", status);
        this.mySharedEditor.commit();
    }

    /**
     * Defaults to true.
     */
    public boolean getPushNotificationstatus() {
        return this.mySharedPreference.getBoolean("PushNotificationstatus", true);
    }

    public void putMeetingNotificationstatus(boolean status) {
        this.mySharedEditor.putBoolean("MeetingNotificationstatus", status);
        this.mySharedEditor.commit();
    }

    /**
     * Defaults to true, the same as the other notification switches above.
     */
    public boolean getMeetingNotificationstatus() {
        return this.mySharedPreference.getBoolean("MeetingNotificationstatus", true);
    }

    /**
     * Stored under the generic key "Flag", so no other code may use that key for a different
     * value.
     */
    public void putSpouseFlag(String flag) {
        this.mySharedEditor.putString("Flag", flag);
        this.mySharedEditor.commit();
    }

    /**
     * Reads the "Flag" key; empty string when never set.
     */
    public String getSpouseFlag() {
        return this.mySharedPreference.getString("Flag", "");
    }

    /**
     * EventId, TestEventId, UserEventId and memberEventId are four separate keys, so writing one
     * never changes the others.
     */
    public void putEventId(String eventid) {
        this.mySharedEditor.putString("EventId", eventid);
        this.mySharedEditor.commit();
    }

    public String getEventId() {
        return this.mySharedPreference.getString("EventId", "");
    }

    public void putTestEventId(String testeventid) {
        this.mySharedEditor.putString("TestEventId", testeventid);
        this.mySharedEditor.commit();
    }

    public String getTestEventId() {
        return this.mySharedPreference.getString("TestEventId", "");
    }

    public void putEventName(String name) {
        this.mySharedEditor.putString("EventName", name);
        this.mySharedEditor.commit();
    }

    public String getEventName() {
        return this.mySharedPreference.getString("EventName", "");
    }

    public void putUserEventName(String name) {
        this.mySharedEditor.putString("UserEventName", name);
        this.mySharedEditor.commit();
    }

    public String getUserEventName() {
        return this.mySharedPreference.getString("UserEventName", "");
    }

    /**
     * Despite the parameter name, the value is stored under "UserEventId"; the key begins with a
     * capital U, and keys are case-sensitive.
     */
    public void putUserEventId(String name) {
        this.mySharedEditor.putString("UserEventId", name);
        this.mySharedEditor.commit();
    }

    public String getUserEventId() {
        return this.mySharedPreference.getString("UserEventId", "");
    }

    /**
     * The key "memberEventId" starts lower-case, unlike its neighbours, and must be matched
     * exactly by the getter.
     */
    public void putMemberEventId(String meventid) {
        this.mySharedEditor.putString("memberEventId", meventid);
        this.mySharedEditor.commit();
    }

    public String getMemberEventId() {
        return this.mySharedPreference.getString("memberEventId", "");
    }

    /**
     * Stored as an opaque string; its format is whatever the caller writes and must match how
     * readers parse it.
     */
    public void putLastLoginTime(String time) {
        this.mySharedEditor.putString("LastLoginTime", time);
        this.mySharedEditor.commit();
    }

    public String getLastLoginTime() {
        return this.mySharedPreference.getString("LastLoginTime", "");
    }

    /**
     * The meeting, birthday and notification-hub limits are kept as strings on three separate
     * keys; parsing them is left to callers.
     */
    public void putMeetingNotifyLimit(String time) {
        this.mySharedEditor.putString("MeetingNotifyLimit", time);
        this.mySharedEditor.commit();
    }

    public String getMeetingNotifyLimit() {
        return this.mySharedPreference.getString("MeetingNotifyLimit", "");
    }

    public void putBirthdayNotifyLimit(String time) {
        this.mySharedEditor.putString("BirthdayNotifyLimit", time);
        this.mySharedEditor.commit();
    }

    public String getBirthdayNotifyLimit() {
        return this.mySharedPreference.getString("BirthdayNotifyLimit", "");
    }

    /**
     * Same pattern as the meeting and birthday limits, on its own key.
     */
    public void putNotificationHubNotifyLimit(String time) {
        this.mySharedEditor.putString("NotificationHubNotifyLimit", time);
        this.mySharedEditor.commit();
    }

    public String getNotificationHubNotifyLimit() {
        return this.mySharedPreference.getString("NotificationHubNotifyLimit", "");
    }

    /**
     * The category id and name are written by separate calls, each with its own commit, so a
     * reader between the two calls can see a new id with the old name.
     */
    public void putNewsCategoryId(String id) {
        this.mySharedEditor.putString("NewsCategoryId", id);
        this.mySharedEditor.commit();
    }

    public String getNewsCategoryId() {
        return this.mySharedPreference.getString("NewsCategoryId", "");
    }

    public void putNewsCategoryName(String name) {
        this.mySharedEditor.putString("NewsCategoryName", name);
        this.mySharedEditor.commit();
    }

    public String getNewsCategoryName() {
        return this.mySharedPreference.getString("NewsCategoryName", "");
    }

    /**
     * The parameter is named time, but the value is stored verbatim as the chapter status string.
     */
    public void putChangeChapterStatus(String time) {
        this.mySharedEditor.putString("ChangeChapterStatus", time);
        this.mySharedEditor.commit();
    }

    public String getChangeChapterStatus() {
        return this.mySharedPreference.getString("ChangeChapterStatus", "");
    }

    /**
     * Day count is kept as a string; callers that need a number must parse it and handle the empty
     * default.
     */
    public void putRemainingSubscriptionDay(String subscriptionday) {
        this.mySharedEditor.putString("RemainingSubscriptionDay", subscriptionday);
        this.mySharedEditor.commit();
    }

    public String getRemainingSubscriptionDay() {
        return this.mySharedPreference.getString("RemainingSubscriptionDay", "");
    }

    /**
     * A one-shot signal between screens: it defaults to false, so only an explicit true requests a
     * reload.
     */
    public void putReloadData(boolean reload) {
        this.mySharedEditor.putBoolean("ReloadData", reload);
        this.mySharedEditor.commit();
    }

    public boolean getReloadData() {
        return this.mySharedPreference.getBoolean("ReloadData", false);
    }

    public void putHashTagTitle(String tag) {
        this.mySharedEditor.putString("HashTagTitle", tag);
        this.mySharedEditor.commit();
    }

    public String getHashTagTitle() {
        return this.mySharedPreference.getString("HashTagTitle", "");
    }

    /**
     * Like and comment counts are kept as strings, and an unset key reads as an empty string, not
     * "0".
     */
    public void putLikeCount(String count) {
        this.mySharedEditor.putString("LikeCount", count);
        this.mySharedEditor.commit();
    }

    public String getLikeCount() {
        return this.mySharedPreference.getString("LikeCount", "");
    }

    public void putCommentCount(String count) {
        this.mySharedEditor.putString("CommentCount", count);
        this.mySharedEditor.commit();
    }

    public String getCommentCount() {
        return this.mySharedPreference.getString("CommentCount", "");
    }

    /**
     * Stores the given string under "UserLike"; the parameter name time has no effect on the key.
     */
    public void putUserLike(String time) {
        this.mySharedEditor.putString("UserLike", time);
        this.mySharedEditor.commit();
    }

    public String getUserLike() {
        return this.mySharedPreference.getString("UserLike", "");
    }

    public void putFeedId(String id) {
        this.mySharedEditor.putString("FeedId", id);
        this.mySharedEditor.commit();
    }

    public String getFeedId() {
        return this.mySharedPreference.getString("FeedId", "");
    }

    /**
     * The like, comment and follow refresh flags each default to false and are independent keys.
     */
    public void putFeedRefreshLike(boolean reload) {
        this.mySharedEditor.putBoolean("FeedRefreshLike", reload);
        this.mySharedEditor.commit();
    }

    public boolean getFeedRefreshLike() {
        return this.mySharedPreference.getBoolean("FeedRefreshLike", false);
    }


    public void putFeedRefreshComment(boolean reload) {
        this.mySharedEditor.putBoolean("FeedRefreshComment", reload);
        this.mySharedEditor.commit();
    }

    public boolean getFeedRefreshComment() {
        return this.mySharedPreference.getBoolean("FeedRefreshComment", false);
    }

    public void putFeedCommentType(String type) {
        this.mySharedEditor.putString("FeedCommentType", type);
        this.mySharedEditor.commit();
    }

    /**
     * Defaults to "1" rather than empty, so callers always get a usable type before one is stored.
     */
    public String getFeedCommentType() {
        return this.mySharedPreference.getString("FeedCommentType", "1");
    }

    public void putFeedRefreshFallow(boolean value) {
        this.mySharedEditor.putBoolean("FeedRefreshFallow", value);
        this.mySharedEditor.commit();
    }

    public boolean getFeedRefreshFallow() {
        return this.mySharedPreference.getBoolean("FeedRefreshFallow", false);
    }

    /**
     * The follow id and status are stored by two separate calls, so they are only consistent after
     * both have committed.
     */
    public void putRefreshFallowComId(String id) {
        this.mySharedEditor.putString("RefreshFallowComId", id);
        this.mySharedEditor.commit();
    }

    public String getRefreshFallowComId() {
        return this.mySharedPreference.getString("RefreshFallowComId", "");
    }

    public void putRefreshFallowComStatus(String status) {
        this.mySharedEditor.putString("RefreshFallowComStatus", status);
        this.mySharedEditor.commit();
    }

    public String getRefreshFallowComStatus() {
        return this.mySharedPreference.getString("RefreshFallowComStatus", "");
    }

    /**
     * The message, its id and its LUT are written by three separate calls and commits, so a reader
     * in between can see a new message paired with an older id or LUT.
     */
    public void putCurrentFcmMessage(String message) {
        this.mySharedEditor.putString("CurrentFcmMessage", message);
        this.mySharedEditor.commit();
    }

    public String getCurrentFcmMessage() {
        return this.mySharedPreference.getString("CurrentFcmMessage", "");
    }

    public void putCurrentFcmMessageId(String id) {
        this.mySharedEditor.putString("CurrentFcmMessageId", id);
        this.mySharedEditor.commit();
    }

    public String getCurrentFcmMessageId() {
        return this.mySharedPreference.getString("CurrentFcmMessageId", "");
    }

    public void putCurrentFcmMessageLUT(String lut) {
        this.mySharedEditor.putString("CurrentFcmMessageLUT", lut);
        this.mySharedEditor.commit();
    }

    public String getCurrentFcmMessageLUT() {
        return this.mySharedPreference.getString("CurrentFcmMessageLUT", "");
    }

    /**
     * Count stored as a string; an empty string means it was never stored.
     */
    public void putUnReadCount(String unReadCount) {
        this.mySharedEditor.putString("UnReadCount", unReadCount);
        this.mySharedEditor.commit();
    }

    public String getUnReadCount() {
        return this.mySharedPreference.getString("UnReadCount", "");
    }

    public void putNotificationCount(String size) {
        this.mySharedEditor.putString("NotificationCount", size);
        this.mySharedEditor.commit();
    }

    public String getNotificationCount() {
        return this.mySharedPreference.getString("NotificationCount", "");
    }

    /**
     * The on-disk key is "Group_NotificationCount", with an underscore, unlike the method name.
     */
    public void putGroupNotificationCount(String size) {
        this.mySharedEditor.putString("Group_NotificationCount", size);
        this.mySharedEditor.commit();
    }

    public String getGroupNotificationCount() {
        return this.mySharedPreference.getString("Group_NotificationCount", "");
    }

    /**
     * The last-updated timestamps for callouts, chapter list, calendar and birthdays each use
     * their own key and are stored as caller-formatted strings.
     */
    public void putCalloutsLastUpdatedTime(String time) {
        this.mySharedEditor.putString("CalloutsLastUpdatedTime", time);
        this.mySharedEditor.commit();
    }

    public String getCalloutsLastUpdatedTime() {
        return this.mySharedPreference.getString("CalloutsLastUpdatedTime", "");
    }


    /**
     * Stored as a string under "ChapterUnreadCount" even though the parameter is named time.
     */
    public void putChapterUnreadCount(String time) {
        this.mySharedEditor.putString("ChapterUnreadCount", time);
        this.mySharedEditor.commit();
    }

    public String getChapterUnreadCount() {
        return this.mySharedPreference.getString("ChapterUnreadCount", "");
    }

    public void putGlobalUnreadCount(String time) {
        this.mySharedEditor.putString("GlobalUnreadCount", time);
        this.mySharedEditor.commit();
    }

    public String getGlobalUnreadCount() {
        return this.mySharedPreference.getString("GlobalUnreadCount", "");
    }

    /**
     * Holds a single id; each call replaces the previous one rather than adding to it.
     */
    public void putReadMessageId(String Id) {
        this.mySharedEditor.putString("ReadMessageId", Id);
        this.mySharedEditor.commit();
    }

    public String getReadMessageId() {
        return this.mySharedPreference.getString("ReadMessageId", "");
    }

    public void putProfileFeedType(String type) {
        this.mySharedEditor.putString("ProfileFeedType", type);
        this.mySharedEditor.commit();
    }

    /**
     * Defaults to "C" when no profile feed type has been chosen.
     */
    public String getProfileFeedType() {
        return this.mySharedPreference.getString("ProfileFeedType", "C");
    }

    public void putChapterListLastUpdatedTime(String time) {
        this.mySharedEditor.putString("ChapterListLastUpdatedTime", time);
        this.mySharedEditor.commit();
    }

    public String getChapterListLastUpdatedTime() {
        return this.mySharedPreference.getString("ChapterListLastUpdatedTime", "");
    }


    public void putCalenderLastUpdatedTime(String time) {
        this.mySharedEditor.putString("CalenderLastUpdatedTime", time);
        this.mySharedEditor.commit();
    }

    public String getCalenderLastUpdatedTime() {
        return this.mySharedPreference.getString("CalenderLastUpdatedTime", "");
    }

    public void putBirthdayLastUpdatedTime(String time) {
        this.mySharedEditor.putString("BirthdayLastUpdatedTime", time);
        this.mySharedEditor.commit();
    }

    public String getBirthdayLastUpdatedTime() {
        return this.mySharedPreference.getString("BirthdayLastUpdatedTime", "");
    }


    public void putUserChapterName(String name) {
        this.mySharedEditor.putString("UserChapterName", name);
        this.mySharedEditor.commit();
    }

    public String getUserChapterName() {
        return this.mySharedPreference.getString("UserChapterName", "");
    }

    public void putUserChapterId(String id) {
        this.mySharedEditor.putString("UserChapterId", id);
        this.mySharedEditor.commit();
    }

    public String getUserChapterId() {
        return this.mySharedPreference.getString("UserChapterId", "");
    }

    /**
     * Gallery type is a string code chosen by the caller.
     */
    public void putSelectedTypeGallery(String type) {
        this.mySharedEditor.putString("SelectedTypeGallery", type);
        this.mySharedEditor.commit();
    }

    /**
     * Defaults to "2" when no type has been stored.
     */
    public String getSelectedTypeGallery() {
        return this.mySharedPreference.getString("SelectedTypeGallery", "2");
    }


    public void putSelectedMeetingTitle(String title) {
        this.mySharedEditor.putString("SelectedMeetingTitle", title);
        this.mySharedEditor.commit();
    }


    public String getSelectedMeetingTitle() {
        return this.mySharedPreference.getString("SelectedMeetingTitle", "");
    }

    /**
     * Date is stored as given; any formatting or parsing happens in the calling code.
     */
    public void putCalenderDate(String date) {
        this.mySharedEditor.putString("CalenderDate", date);
        this.mySharedEditor.commit();
    }

    public String getCalenderDate() {
        return this.mySharedPreference.getString("CalenderDate", "");
    }

    public void putCalenderDetailHeader(String header) {
        this.mySharedEditor.putString("CalenderDetailHeader", header);
        this.mySharedEditor.commit();
    }

    public String getCalenderDetailHeader() {
        return this.mySharedPreference.getString("CalenderDetailHeader", "");
    }

    public void putNewsDetailHeader(String header) {
        this.mySharedEditor.putString("NewsDetailHeader", header);
        this.mySharedEditor.commit();
    }

    public String getNewsDetailHeader() {
        return this.mySharedPreference.getString("NewsDetailHeader", "");
    }

    /**
     * Clears every key in the app's default preferences, including keys written by code outside
     * this class, not just the ones listed here; afterwards every getter returns its default, e.g.
     * getBirthdayDaysToRemind gives 3 and getGroupId gives "1". myUserNameStr is not affected
     * because it is never stored.
     */
    public void clear() {
        this.mySharedEditor.clear();
        this.mySharedEditor.commit();
    }

    /**
     * The key "MettingCountList" is stored with this spelling, and the getter must use the same
     * string.
     */
    public void putMettingCountList(String mettingcount) {
        this.mySharedEditor.putString("MettingCountList", mettingcount);
        this.mySharedEditor.commit();
    }

    public String getMettingCountList() {
        return this.mySharedPreference.getString("MettingCountList", "");
    }

    /**
     * Hobbies and industry are each stored as one string; any list encoding is defined by the
     * callers.
     */
    public void putSelectedHobbies(String selectedHobbies) {
        this.mySharedEditor.putString("SelectedHobbies", selectedHobbies);
        this.mySharedEditor.commit();
    }

    public String getSelectedHobbies() {
        return this.mySharedPreference.getString("SelectedHobbies", "");
    }

    public void putSelectedIndustry(String Industry) {
        this.mySharedEditor.putString("SelectedIndustry", Industry);
        this.mySharedEditor.commit();
    }

    public String getSelectedIndustry() {
        return this.mySharedPreference.getString("SelectedIndustry", "");
    }


    public void putEventVenue(String Venue) {
        this.mySharedEditor.putString("EventVenue", Venue);
        this.mySharedEditor.commit();
    }

    public String getEventVenue() {
        return this.mySharedPreference.getString("EventVenue", "");
    }

    /**
     * Latitude and longitude share one string under "EventLatitudeLongitude"; the separator and
     * order are up to the writer and reader.
     */
    public void putEventLatLng(String latlng) {
        this.mySharedEditor.putString("EventLatitudeLongitude", latlng);
        this.mySharedEditor.commit();
    }

    public String getEventLatLng() {
        return this.mySharedPreference.getString("EventLatitudeLongitude", "");
    }

    /**
     * OtpVerified, OTPStatus and MyprofileOtpVerified are three distinct keys with different
     * defaults ("", "0" and "0").
     */
    public void putOtpVerified(String IsOtpVerified) {
        this.mySharedEditor.putString("OtpVerified", IsOtpVerified);
        this.mySharedEditor.commit();
    }

    public String getOtpVerified() {
        return this.mySharedPreference.getString("OtpVerified", "");
    }

    public void putProfileUpdateStatus(String ProfileUpdateStatus) {
        this.mySharedEditor.putString("ProfileUpdateStatus", ProfileUpdateStatus);
        this.mySharedEditor.commit();
    }

    public String getProfileUpdateStatus() {
        return this.mySharedPreference.getString("ProfileUpdateStatus", "");
    }

    public void putOTPStatus(String OTPStatus) {
        this.mySharedEditor.putString("OTPStatus", OTPStatus);
        this.mySharedEditor.commit();
    }

    /**
     * Defaults to "0" when no OTP status has been stored.
     */
    public String getOTPStatus() {
        return this.mySharedPreference.getString("OTPStatus", "0");
    }

    public void putMyprofileOtpVerified(String myprofileOtpverified) {
        this.mySharedEditor.putString("MyprofileOtpVerified", myprofileOtpverified);
        this.mySharedEditor.commit();
    }

    /**
     * Defaults to "0", unlike getOtpVerified, which defaults to an empty string.
     */
    public String getMyprofileOtpVerified() {
        return this.mySharedPreference.getString("MyprofileOtpVerified", "0");
    }

    public void putGroupId(String Groupid) {
        this.mySharedEditor.putString("GroupId", Groupid);
        this.mySharedEditor.commit();
    }


    /**
     * Defaults to "1" when no group has been selected.
     */
    public String getGroupId() {
        return this.mySharedPreference.getString("GroupId", "1");
    }

    public void putFollow(String Followid) {
        this.mySharedEditor.putString("Follow", Followid);
        this.mySharedEditor.commit();
    }

    /**
     * Defaults to "1" when unset, the same default as getGroupId.
     */
    public String getFollow() {
        return this.mySharedPreference.getString("Follow", "1");
    }

    public void putTabPosition(String TabPosition) {
        this.mySharedEditor.putString("TabPosition", TabPosition);
        this.mySharedEditor.commit();
    }

    public String getTabPosition() {
        return this.mySharedPreference.getString("TabPosition", "");
    }

    public void putNotificationStatus(String NotificationStatus) {
        this.mySharedEditor.putString("NotificationStatus", NotificationStatus);
        this.mySharedEditor.commit();
    }

    /**
     * Defaults to "0"; this string key is unrelated to the boolean push, meeting and birthday
     * switches above.
     */
    public String getNotificationStatus() {
        return this.mySharedPreference.getString("NotificationStatus", "0");
    }

    /**
     * The Boolean argument is unboxed by putBoolean, so passing null throws NullPointerException
     * before anything is written.
     */
    public void putChapterType(Boolean ChapterType) {
        this.mySharedEditor.putBoolean("ChapterType", ChapterType);
        this.mySharedEditor.commit();
    }

    /**
     * Auto-boxed from a primitive read, so the result is never null; it is false when the key is
     * unset.
     */
    public Boolean getChapterType() {
        return this.mySharedPreference.getBoolean("ChapterType", false);
    }

    /**
     * Stored under the short key "color", so no other preference may reuse that name.
     */
    public void putEventColor(String colorcode) {
        this.mySharedEditor.putString("color", colorcode);
        this.mySharedEditor.commit();
    }

    public String getEventColor() {
        return this.mySharedPreference.getString("color", "");
    }

    /**
     * Despite its name, this writes the "Notification" flag, which getNotification reads back.
     */
    public void isNotification(boolean isenable) {
        this.mySharedEditor.putBoolean("Notification", isenable);
        this.mySharedEditor.commit();
    }

    /**
     * Defaults to false, unlike the other notification switches, which default to true.
     */
    public boolean getNotification() {
        return this.mySharedPreference.getBoolean("Notification", false);
    }

    public void putChangeChapterId(String ChapterId) {
        this.mySharedEditor.putString("ChangeChapterId", ChapterId);
        this.mySharedEditor.commit();
    }

    public String getChangeChapterId() {
        return this.mySharedPreference.getString("ChangeChapterId", "");
    }

    public void putTermsCond(String Privacy) {
        this.mySharedEditor.putString("TermsCond", Privacy);
        this.mySharedEditor.commit();
    }

    public String getTermsCond() {
        return this.mySharedPreference.getString("TermsCond", "");
    }

    public void putIsModerator(String ismoderator) {
        this.mySharedEditor.putString("IsModerator", ismoderator);
        this.mySharedEditor.commit();
    }

    public String getIsModerator() {
        return this.mySharedPreference.getString("IsModerator", "");
    }

    /**
     * Refresh flag for the biz feed; defaults to false until set.
     */
    public void putBizFeedRef(boolean value) {
        this.mySharedEditor.putBoolean("BizFeedRef", value);
        this.mySharedEditor.commit();
    }

    public boolean getBizFeedRef() {
        return this.mySharedPreference.getBoolean("BizFeedRef", false);
    }

    /**
     * Stored as an int; it defaults to 0 when unset.
     */
    public void putBizFeedType(int value) {
        this.mySharedEditor.putInt("BizFeedType", value);
        this.mySharedEditor.commit();
    }

    public int getBizFeedType() {
        return this.mySharedPreference.getInt("BizFeedType", 0);
    }

    public void putIsModeratorEnabled(int ismoderator) {
        this.mySharedEditor.putInt("IsModeratorEnabled", ismoderator);
        this.mySharedEditor.commit();
    }

    /**
     * Boxes the primitive int, so it never returns null and gives 0 when the key is unset.
     */
    public Integer getIsModeratorEnabled() {
        return this.mySharedPreference.getInt("IsModeratorEnabled", 0);
    }

    public void putBizTermsCompleted(boolean value) {
        this.mySharedEditor.putBoolean("BizTermsCompleted", value);
        this.mySharedEditor.commit();
    }

    /**
     * Defaults to true, so the terms count as completed until false is stored explicitly.
     */
    public boolean getBizTermsCompleted() {
        return this.mySharedPreference.getBoolean("BizTermsCompleted", true);
    }

    /**
     * Returns an empty string until putHelpURL has stored a value.
     */
    public String getHelpURL() {
        return this.mySharedPreference.getString("HelpURL", "");
    }

    public void putHelpURL(String mHelphref) {
        this.mySharedEditor.putString("HelpURL", mHelphref);
        this.mySharedEditor.commit();
    }

}
