/*
 * Meeting or event detail record that Gson fills from web-service JSON. Each @SerializedName gives
 * the JSON key a field maps to, and unannotated fields are matched by their own names. Missing
 * keys leave the field initializers in place, so most strings stay empty and the lists stay empty
 * rather than null. Speakers serves two roles: it is the element type of the speaker list and the
 * shape of the attendee-count object. Guest holds the guest data read from the JSON alongside
 * Android widget references.
 */
package com.soldedor.yinational.pojo;

import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class STMeetingDetail  implements Serializable{

    /**
     * Shared shape for speaker entries and attendee details; the three count ints stay 0 when
     * their keys are absent.
     */
    public static class Speakers {

        @SerializedName("id")
        public String id;

        @SerializedName("speaker_name")
        public String speaker_name;

        @SerializedName("picture")
        public String picture;

        @SerializedName("designation")
        public String designation;

        @SerializedName("firm")
        public String firm;

        @SerializedName("chapter_name")
        public String chapter_name;

        @SerializedName("type")
        public String type;

        @SerializedName("members_attendees_count")
        public int members_attendees_count;

        @SerializedName("spouse_attendees_count")
        public int spouse_attendees_count;

        @SerializedName("guests_attendees_count")
        public int guests_attendees_count;
    }

    /**
     * String fields start empty, so a guest object whose JSON omits a key still yields text, not
     * null.
     */
    public static class Guest {

        @SerializedName("guest_name")
        public String guest_name = "";

        @SerializedName("guest_email")
        public String guest_email = "";

        @SerializedName("guest_gender")
        public String guest_gender = "";

        @SerializedName("guest_mobile")
        public String guest_mobile = "";
        
        /**
         * Widget references with no JSON key; nothing in this class copies text between them and
         * the strings above.
         */
        public EditText mGuestName;
        public EditText mGuestEmail;
        public EditText mGuestMobile;
        public RadioGroup mGuestGender;


    }


    public int key;

    public String title = "";
    public boolean showIcon = true;
    public boolean showArrow = true;
    public boolean isBold = true;
    public boolean isExpand = false;
    public Drawable icon = null;

    /**
     * Filled from the JSON "speakers" array; the empty default lets callers iterate when the key
     * is missing.
     */
    @SerializedName("speakers")
    public ArrayList<Speakers> speakerList = new ArrayList<>();
    /**
     * Board-member typed list with no annotation, so Gson only fills it from a key named
     * mSpeakerList.
     */
    public ArrayList<RTCReturnValues.BoardMembersInfo> mSpeakerList = new ArrayList<>();

    @SerializedName("Guest_Details")
    public Guest guest_details;

    /**
     * Reuses the Speakers shape, so its *_attendees_count ints are read from the
     * "Attendees_Details" object.
     */
    @SerializedName("Attendees_Details")
    public Speakers attendence_details;

    public Speakers mAttendence;

    public ArrayList<RTCReturnValues.BizPostAttachment> myImageList = new ArrayList<>();

    @SerializedName("id")
    public String myMeetingId = "";

    @SerializedName("ev_id")
    public String myEventId = "";

    @SerializedName("meeting_type")
    public String myMeetingType = "";

    @SerializedName("meeting_title")
    public String myMeetingTitle = "";

    @SerializedName("meeting_desc")
    public String myMeetingDesc = "";

    @SerializedName("meeting_venue")
    public String myMeetingVenue = "";

    @SerializedName("meeting_start_time")
    public String myMeetingStartTime = "";

    @SerializedName("meeting_end_time")
    public String myMeetingEndTime = "" ;

    @SerializedName("speaker_type")
    public String mySpeakerType = "";

    @SerializedName("invitees")
    public String myMeetingInvitees = "";

    @SerializedName("meeting_status")
    public String myMeetingStatus = "";

    @SerializedName("rsvp_status")
    public String myRSVPShownStatus = "";

    /**
     * Maximum guest count arrives as text and must be parsed before numeric use.
     */
    @SerializedName("max_guests")
    public String myRSVPMaxGuestCount = "";

    @SerializedName("feedback_status")
    public String myFeedbackShownStatus = "";

    @SerializedName("flyer_title")
    public String flyerTitle = "";

    @SerializedName("flyer_url")
    public String flyerUrl = "";
    
    /**
     * Several flyer URLs as a JSON array, kept beside the single flyer_url string.
     */
    @SerializedName("flyer_url_multiple")
    public ArrayList<String> myFlyerArray = new ArrayList<>();

    @SerializedName("flyer_url_video")
    public String flyerUrlVideo = "";

    @SerializedName("event_image")
    public String EventImage = "";

    @SerializedName("type")
    public String type = "";
    
    /**
     * Defaults to an all-zero timestamp in the same yyyy-MM-ddTHH:mm:ss shape, so a missing key
     * still gives a string of that format.
     */
    @SerializedName("last_updated_time")
    public String myLastUpdatedTime = "0000-00-00T00:00:00";
    
    /**
     * Coordinates are kept as strings and must be parsed before use as numbers.
     */
    @SerializedName("latitude")
    public String Latitude = "";
    
    @SerializedName("longitude")
    public String Longitude = "";

    /**
     * JSON key is camelCase guestName, unlike the snake_case keys elsewhere; renaming it breaks
     * the mapping.
     */
    @SerializedName("guestName")
    public String myRSVPGuestName = "";
    
    @SerializedName("rsvp_response_status")
    public String myRSVPResponseStatus = "";
    
    /**
     * The three rating keys (speaker_rating, content_rating, fv_rating) land in fields named as
     * feedback statuses.
     */
    @SerializedName("speaker_rating")
    public String mySpeakerFeedbackStatus = "";
    
    @SerializedName("content_rating")
    public String myContentFeedbackStatus = "";
    
    @SerializedName("fv_rating")
    public String myFvFeedbackStatus = "";
    
    @SerializedName("meeting_type_desc")
    public String myMeetingTypeDesc = "";
    
    @SerializedName("meeting_restriction_status")
    public String myRestrictionStatus = "";
    
    @SerializedName("flyer_url_thumb")
    public String flyerVideoThumb = "";

    @SerializedName("comments")
    public String comments = "";

    @SerializedName("takeaway")
    public String takeaway = "";

    @SerializedName("future_sessions")
    public String future_sessions = "";

}
