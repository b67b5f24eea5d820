package yiserver;

import static yiserver.AccountEndpoints.*;
import static yiserver.YiStubServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.STNotificationCenter;
import com.soldedor.yinational.pojo.STResponse;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Ads, alerts, notification settings, suggestions, feedback, referrals and the information pages. */
public class InfoEndpoints {

	static final JsonObject INFO = MediaEndpoints.served(seed("info"));
	/** Suggestions, meeting feedback and referrals the server has received (each with its form fields and "kind"). */
	public static final List<JsonObject> RECEIVED = Collections.synchronizedList(new ArrayList<>());

	static void register() {
		add("getAddInfo", InfoEndpoints::getAddInfo);
		add("getNotificationHub", r -> {
			ArrayList<RTCReturnValues.NotificationHub> aList = notifications(r.get("event_id"), r.get("member_type"));
			return aList.isEmpty() ? answer("0", "No alerts available") : answer("1", aList.size() + " alerts", "myNotificationList", aList);
		});
		add("sendNotificationStatus", InfoEndpoints::sendNotificationStatus);
		add("getMeetingNotificationOptions", InfoEndpoints::getMeetingNotificationOptions);
		add("updateMeetingNotificationOptions", InfoEndpoints::updateMeetingNotificationOptions);
		add("getSuggestionCategory", r -> answer("1", "Suggestion categories",
				"mySuggestionCategoryList", list(INFO.getAsJsonArray("suggestion_categories"), RTCReturnValues.SuggestionCategory.class)));
		add("sendSuggestion", r -> receive(r, "suggestion", !r.get("suggestion").trim().isEmpty(), "Please enter your suggestion",
				"Thank you, your suggestion has been sent"));
		add("sendFeedback", r -> receive(r, "feedback", meeting(r.get("meeting_id")) != null, "This meeting is not available",
				"Thank you for your feedback"));
		add("referAFriend", InfoEndpoints::referAFriend);
		add("getYIInfo", r -> answer("1", "About Young Indians", "myAboutInfo", pojo(INFO.get("about_yi"), RTCReturnValues.ContactInfo.class)));
		add("getRotaryInfo", InfoEndpoints::getRotaryInfo);
		for (String aPage : INFO.getAsJsonObject("pages").keySet()) {
			PAGES.put(aPage, INFO.getAsJsonObject("pages").get(aPage).getAsString());
		}
	}

	/** The alerts of a chapter that members of aMemberType may see, the newest first. */
	public static ArrayList<RTCReturnValues.NotificationHub> notifications(String aEventId, String aMemberType) {
		List<JsonObject> aAlerts = new ArrayList<>();
		for (JsonElement aAlert : INFO.getAsJsonArray("notifications")) {
			JsonObject aRecord = aAlert.getAsJsonObject();
			if (extra(aRecord, "event_id").equals(aEventId) && aRecord.getAsJsonArray("member_types").contains(GSON.toJsonTree(aMemberType))) {
				aAlerts.add(aRecord);
			}
		}
		ArrayList<RTCReturnValues.NotificationHub> aList = list(aAlerts, RTCReturnValues.NotificationHub.class);
		aList.sort((a, b) -> b.getDateTime().compareTo(a.getDateTime()));
		return aList;
	}

	private static JsonObject meeting(String aId) {
		for (JsonElement aMeeting : MEETINGS.getAsJsonArray("meetings")) {
			if (pojo(aMeeting, RTCReturnValues.MeetingInfo.UpcomingMeeting.class).getMeetingId().equals(aId)) {
				return aMeeting.getAsJsonObject();
			}
		}
		return null;
	}

	private static Object receive(Request r, String aKind, boolean isValid, String aRefusal, String aThanks) {
		if (!isValid) {
			return answer("0", aRefusal);
		}
		JsonObject aRecord = r.fields();
		aRecord.addProperty("kind", aKind);
		RECEIVED.add(aRecord);
		return answer("1", aThanks);
	}

	private static Object getAddInfo(Request r) {
		List<JsonObject> aAds = new ArrayList<>();
		for (JsonElement aAd : INFO.getAsJsonArray("advertisements")) {
			if (pojo(aAd, RTCReturnValues.AdvertisementInfo.class).getAddExpiryDate().compareTo(LocalDate.now().toString()) >= 0) {
				aAds.add(aAd.getAsJsonObject());
			}
		}
		return aAds.isEmpty() ? answer("0", "No advertisements")
				: answer("1", aAds.size() + " advertisements", "myAdvertisementInfoList", list(aAds, RTCReturnValues.AdvertisementInfo.class));
	}

	/** Keeps the switches the app sent (push, event, birthday) for the logged-in member. */
	private static Object sendNotificationStatus(Request r) {
		JsonObject aMember = member(r.me());
		if (aMember == null) {
			return answer("0", "Please log in again");
		}
		STNotificationCenter aSent = r.get("data", STNotificationCenter.class);
		STNotificationCenter aSettings = aMember.has("notification_settings") ? pojo(aMember.get("notification_settings"), STNotificationCenter.class) : new STNotificationCenter();
		if (!aSent.isPushNotificationON.isEmpty()) {
			aSettings.isPushNotificationON = aSent.isPushNotificationON;
		}
		if (!aSent.isEventNotificationON.isEmpty()) {
			aSettings.isEventNotificationON = aSent.isEventNotificationON;
		}
		if (!aSent.isBirthdayNotificationON.isEmpty()) {
			aSettings.isBirthdayNotificationON = aSent.isBirthdayNotificationON;
		}
		aMember.add("notification_settings", GSON.toJsonTree(aSettings));
		return answer("1", "Your notification settings are saved");
	}

	private static Object getMeetingNotificationOptions(Request r) {
		JsonObject aMember = member(r.me());
		STNotificationCenter aAnswer = new STNotificationCenter();
		if (aMember == null) {
			return status(aAnswer, 0, "Please log in again");
		}
		for (JsonElement aOption : INFO.getAsJsonArray("meeting_reminder_options")) {
			STNotificationCenter aItem = pojo(aOption, STNotificationCenter.class);
			aItem.status = aItem.id.equals(extra(aMember, "meeting_reminder")) ? "1" : "0";
			aAnswer.mList.add(aItem);
		}
		return status(aAnswer, 1, "Meeting reminder options");
	}

	private static Object updateMeetingNotificationOptions(Request r) {
		JsonObject aMember = member(r.me());
		STNotificationCenter aSent = r.get("data", STNotificationCenter.class);
		for (JsonElement aOption : INFO.getAsJsonArray("meeting_reminder_options")) {
			STNotificationCenter aItem = pojo(aOption, STNotificationCenter.class);
			if (aMember != null && aItem.id.equals(aSent.id)) {
				aMember.addProperty("meeting_reminder", aItem.id);
				return status(new STResponse(), 1, "You will be reminded " + aItem.title);
			}
		}
		return status(new STResponse(), 0, "This reminder option is not available");
	}

	private static Object referAFriend(Request r) {
		if (r.get("email_id").trim().isEmpty()) {
			return answer("0", "Please enter your friend's e-mail id");
		}
		JsonObject aMember = member(r.get("user_id"));
		String aReferrer = aMember == null ? "A member" : name(info(aMember));
		send(r.get("email_id").trim(), aReferrer + " has invited you to join Young Indians");
		return receive(r, "referral", true, "", "Thank you for referring your friend");
	}

	/** The chapter's about, contact and links pages. */
	private static Object getRotaryInfo(Request r) {
		for (JsonElement aPages : INFO.getAsJsonArray("chapter_pages")) {
			JsonObject aRecord = aPages.getAsJsonObject();
			if (extra(aRecord, "event_id").equals(r.get("event_id"))) {
				return answer("1", r.get("title"), "myAboutInfo", pojo(aRecord.get("about"), RTCReturnValues.ContactInfo.class),
						"myContactInfo", pojo(aRecord.get("contact"), RTCReturnValues.ContactInfo.class),
						"myRotaryLinkList", list(aRecord.getAsJsonArray("links"), RTCReturnValues.ContactInfo.class));
			}
		}
		return answer("0", "No information available");
	}
}
