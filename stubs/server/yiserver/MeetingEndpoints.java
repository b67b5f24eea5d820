package yiserver;

import static yiserver.AccountEndpoints.*;
import static yiserver.MediaEndpoints.*;
import static yiserver.YiStubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.MeetingInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.MeetingInfo.UpcomingMeeting;
import com.soldedor.yinational.pojo.RTCReturnValues.MemberInfo;
import com.soldedor.yinational.pojo.STMeetingDetail;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Events and meetings of a chapter and of Yi National: current and coming, by category, past, the calendar, details and RSVP.
 * In the app's rows "type" is the scope ("1" Yi National, "2" chapter); the seed's meeting "type" is the category (meeting_types).
 */
public class MeetingEndpoints {

	/** Per meeting id: speakers, map position, flyers and the members registered. */
	static final JsonObject EVENTS = served(seed("events"));

	static void register() {
		add("getEventMeetings", r -> with(meetingsAnswer(tabs(r.get("event_id")), "No events and meetings"),
				"myNonMemberList", DirectoryEndpoints.nonMembers(r.get("event_id"))));
		add("getMeetingInfo", r -> meetingsAnswer(meetings(r.get("event_id"), r.get("type"), r.get("meeting_id"), true), "No meetings in this category"));
		add("getPastEventsMeetingInfo", r -> {
			ArrayList<UpcomingMeeting> aList = meetings(r.get("event_id"), r.get("type"), r.get("meeting_id"), false);
			Collections.reverse(aList);
			return with(meetingsAnswer(aList, "No past events"), "myNonMemberList", DirectoryEndpoints.nonMembers(r.get("event_id")));
		});
		add("filterEvents", r -> {
			JsonObject aMember = member(r.me());
			String aEventId = aMember == null ? NATIONAL : info(aMember).getChapterId();
			return meetingsAnswer(meetings(aEventId, r.get("type").equals("1") ? NATIONAL : CHAPTER, r.get("meeting_id"), true), "No events of these types");
		});
		add("getCalenderEvents", r -> meetingsAnswer(meetings(r.get("event_id"), "", "", null), "No events in the calendar"));
		add("getMeetingDetails", MeetingEndpoints::getMeetingDetails);
		add("sendRSVP", MeetingEndpoints::sendRSVP);
	}

	private static JsonObject meeting(String aId) {
		for (JsonElement aMeeting : MEETINGS.getAsJsonArray("meetings")) {
			if (extra(aMeeting.getAsJsonObject(), "id").equals(aId)) {
				return aMeeting.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject details(String aId) {
		if (!EVENTS.has(aId)) {
			EVENTS.add(aId, new JsonObject());
		}
		return EVENTS.getAsJsonObject(aId);
	}

	private static JsonArray registrations(String aId) {
		if (!details(aId).has("registrations")) {
			details(aId).add("registrations", new JsonArray());
		}
		return details(aId).getAsJsonArray("registrations");
	}

	private static boolean isOver(JsonObject aMeeting) {
		return extra(aMeeting, "meeting_end_time").compareTo(now()) < 0;
	}

	/**
	 * The meetings of chapter aEventId and of Yi National by start time, limited to scope aScope and the categories aCategories
	 * ("1,3") when given, and to the coming (or past) ones when isComing is set.
	 */
	private static ArrayList<UpcomingMeeting> meetings(String aEventId, String aScope, String aCategories, Boolean isComing) {
		List<String> aCategoryList = Arrays.asList(aCategories.replace(" ", "").split(","));
		ArrayList<UpcomingMeeting> aList = new ArrayList<>();
		for (JsonObject aMeeting : records(MEETINGS.getAsJsonArray("meetings"), aEventId, "meeting_start_time")) {
			String aType = scopes(aMeeting, aEventId).contains(aScope) ? aScope : scope(aMeeting);
			if ((aScope.isEmpty() || aType.equals(aScope)) && (aCategories.isEmpty() || aCategoryList.contains(extra(aMeeting, "type")))
					&& (isComing == null || isComing != isOver(aMeeting))) {
				aList.add(with(pojo(aMeeting, UpcomingMeeting.class), "myType", aType));
			}
		}
		Collections.reverse(aList);
		return aList;
	}

	/**
	 * The rows of the events tabs (row "type" is the tab's scope): under a header ("0") the coming meetings ("1"), then
	 * under "Events and Meetings" and "Past Events & Meetings" a row ("2") per category that opens its coming or past meetings.
	 */
	static ArrayList<UpcomingMeeting> tabs(String aEventId) {
		ArrayList<UpcomingMeeting> aList = new ArrayList<>();
		for (String aScope : new String[] {CHAPTER, NATIONAL}) {
			section(aList, aScope, "Events", meetings(aEventId, aScope, "", true));
			for (String aPastKey : new String[] {"", RTCCommonValues.PAST_TYPE_KEY}) {
				ArrayList<UpcomingMeeting> aRows = new ArrayList<>();
				for (MeetingInfo.MeetingType aType : list(MEETINGS.getAsJsonArray("meeting_types"), MeetingInfo.MeetingType.class)) {
					if (!meetings(aEventId, aScope, aType.getMeetingTypeId(), aPastKey.isEmpty()).isEmpty()) {
						aRows.add(with(new UpcomingMeeting(), "myMeetingId", aType.getMeetingTypeId(), "myMeetingTitle", aType.getMeetingTypeDesc(),
								"myHeaderType", "2", "myPastEventType", aPastKey));
					}
				}
				section(aList, aScope, aPastKey.isEmpty() ? "Events and Meetings" : "Past Events & Meetings", aRows);
			}
		}
		return aList;
	}

	private static void section(ArrayList<UpcomingMeeting> aList, String aScope, String aTitle, ArrayList<UpcomingMeeting> aRows) {
		if (!aRows.isEmpty()) {
			aList.add(with(new UpcomingMeeting(), "myMeetingTitle", aTitle, "myHeaderType", "0", "myType", aScope));
			for (UpcomingMeeting aRow : aRows) {
				aList.add(with(aRow, "myType", aScope, "myHeaderType", aRow.getHeaderType().isEmpty() ? "1" : aRow.getHeaderType()));
			}
		}
	}

	static RTCReturnValues meetingsAnswer(ArrayList<UpcomingMeeting> aList, String aNoData) {
		MeetingInfo aInfo = with(new MeetingInfo(), "myMeetingTypeList", list(MEETINGS.getAsJsonArray("meeting_types"), MeetingInfo.MeetingType.class),
				"myUpcomingMeetingList", aList);
		return aList.isEmpty() ? answer("0", aNoData, "myMeetingInfo", aInfo) : answer("1", aList.size() + " events", "myMeetingInfo", aInfo);
	}

	/** Chapter meetings are open to the chapter's own members, national ones to all. */
	private static boolean isRestricted(JsonObject aMeeting, String aLoginId) {
		JsonObject aMember = member(aLoginId);
		return scope(aMeeting).equals(CHAPTER) && (aMember == null || !info(aMember).getChapterId().equals(extra(aMeeting, "ev_id")));
	}

	/** The meeting as the logged-in member sees it: speakers, attendees, his registration and the feedback he sent. */
	private static Object getMeetingDetails(Request r) {
		JsonObject aMeeting = meeting(r.get("meeting_id"));
		if (aMeeting == null) {
			return answer("0", "This event is no longer available");
		}
		JsonObject aJson = aMeeting.deepCopy();
		for (Map.Entry<String, JsonElement> aEntry : details(extra(aMeeting, "id")).entrySet()) {
			aJson.add(aEntry.getKey(), aEntry.getValue());
		}
		STMeetingDetail aDetail = pojo(aJson, STMeetingDetail.class);
		aDetail.type = scope(aMeeting);
		aDetail.myMeetingType = extra(aMeeting, "type");
		for (MeetingInfo.MeetingType aType : list(MEETINGS.getAsJsonArray("meeting_types"), MeetingInfo.MeetingType.class)) {
			if (aType.getMeetingTypeId().equals(aDetail.myMeetingType)) {
				aDetail.myMeetingTypeDesc = aType.getMeetingTypeDesc();
			}
		}
		for (JsonElement aId : aJson.has("speaker_ids") ? aJson.getAsJsonArray("speaker_ids") : new JsonArray()) {
			MemberInfo aInfo = info(member(aId.getAsString()));
			STMeetingDetail.Speakers aSpeaker = new STMeetingDetail.Speakers();
			aSpeaker.id = aInfo.getLoginId();
			aSpeaker.speaker_name = name(aInfo);
			aSpeaker.picture = aInfo.getProfilePct();
			aSpeaker.designation = aInfo.getDesignation();
			aSpeaker.firm = aInfo.getCompany();
			aSpeaker.chapter_name = aInfo.getChapterName();
			aSpeaker.type = aInfo.getMemberType();
			aDetail.speakerList.add(aSpeaker);
		}
		aDetail.attendence_details = new STMeetingDetail.Speakers();
		for (JsonElement aId : registrations(extra(aMeeting, "id"))) {
			String aType = info(member(aId.getAsString())).getMemberType();
			if (aType.equals(SPOUSE)) {
				aDetail.attendence_details.spouse_attendees_count++;
			} else if (aType.equals(GUEST)) {
				aDetail.attendence_details.guests_attendees_count++;
			} else {
				aDetail.attendence_details.members_attendees_count++;
			}
		}
		boolean isRegistered = registrations(extra(aMeeting, "id")).contains(new JsonPrimitive(r.me()));
		aDetail.myRSVPResponseStatus = isRegistered ? "1" : "0";
		aDetail.myFeedbackShownStatus = isRegistered ? "1" : "0";
		aDetail.myRestrictionStatus = isRestricted(aMeeting, r.me()) ? "2" : "0";
		for (JsonObject aSent : InfoEndpoints.RECEIVED) {
			if (extra(aSent, "kind").equals("feedback") && extra(aSent, "meeting_id").equals(aDetail.myMeetingId) && extra(aSent, "user_id").equals(r.me())) {
				aDetail.mySpeakerFeedbackStatus = extra(aSent, "speaker_rating");
				aDetail.myContentFeedbackStatus = extra(aSent, "content_rating");
				aDetail.myFvFeedbackStatus = extra(aSent, "fav_rating");
				aDetail.comments = extra(aSent, "comments");
				aDetail.takeaway = extra(aSent, "take_away");
				aDetail.future_sessions = extra(aSent, "suggestion");
			}
		}
		return answer("1", aDetail.myMeetingTitle, "mMeetingInfo", aDetail);
	}

	/** Status "1" registers the member for a coming meeting, "3" cancels his registration. */
	private static Object sendRSVP(Request r) {
		JsonObject aMeeting = meeting(r.get("meeting_id"));
		if (aMeeting == null || member(r.get("user_id")) == null) {
			return answer("0", "This event is no longer available");
		}
		if (isOver(aMeeting)) {
			return answer("2", "This event is over");
		}
		if (isRestricted(aMeeting, r.get("user_id"))) {
			return answer("2", "Registration is open to the members of " + scopeName(aMeeting) + " only");
		}
		JsonArray aRegistered = registrations(extra(aMeeting, "id"));
		JsonPrimitive aUserId = new JsonPrimitive(r.get("user_id"));
		if (r.get("status").equals("1")) {
			if (aRegistered.contains(aUserId)) {
				return answer("2", "You have already registered for this event");
			}
			aRegistered.add(aUserId);
			return answer("1", "You have registered for " + extra(aMeeting, "meeting_title"));
		}
		if (r.get("status").equals("3") && aRegistered.remove(aUserId)) {
			return answer("1", "Your registration for " + extra(aMeeting, "meeting_title") + " has been cancelled");
		}
		return answer("2", "You have not registered for this event");
	}
}
