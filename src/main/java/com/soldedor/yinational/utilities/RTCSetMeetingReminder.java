/*
 * Schedules or cancels one alarm, keyed by the meeting id, for each stored meeting that
 * getMeetings selects. setMeetingReminder cancels them all when meeting notifications are off.
 * Otherwise it sets each alarm the chosen number of days before the start time, skipping meetings
 * whose start time does not parse.
 */
package com.soldedor.yinational.utilities;

import android.content.Context;

import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.alarmmanager.RTCAlarmManager;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues.MeetingInfo.UpcomingMeeting;
import com.soldedor.yinational.values.RTCCommonValues;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Sets an alarm for each stored upcoming meeting of the user's chapter or of Yi National (those the
 * meeting list shows an alarm clock for), the chosen number of days (MeetingDaysToRemind) before it
 * starts; cancels them when meeting notifications are off.
 */
public class RTCSetMeetingReminder implements RTCCommonValues {

	private RTCDBHelper myDBHelper;
	private RTCSession mySession;
	private RTCAlarmManager myAlarmManager;

	public RTCSetMeetingReminder(Context context) {
		myDBHelper = new RTCDBHelper(context);
		mySession = new RTCSession(context);
		myAlarmManager = new RTCAlarmManager(context);
	}

	public void setMeetingReminder() {
		if (!mySession.getMeetingNotificationstatus()) {
			cancelMeetingReminder();
			return;
		}
		for (UpcomingMeeting meeting : getMeetings()) {
			Date start = RTCHelper.getDate(meeting.getMeetingStartTime(), DATE_FORMAT_FROM_SERVER);
			if (start == null)
				continue;
			String content = meeting.getMeetingTitle() + " on "
					+ new SimpleDateFormat(DATE_FORMAT_MEETING_NOTIFICATION).format(start);
			// The cast to long makes the days × ONE_DAY product use long arithmetic. Example: 2
			// days before a meeting at 10:00 gives 10:00 two days earlier.
			myAlarmManager.setAlarm(meeting.getMeetingId(), content,
					start.getTime() - (long) mySession.getMeetingDaysToRemind() * ONE_DAY, MEETINGS_TITLE,
					meeting.getType());
		}
	}

	public void cancelMeetingReminder() {
		for (UpcomingMeeting meeting : getMeetings())
			myAlarmManager.cancelAlarm(meeting.getMeetingId());
	}

	private ArrayList<UpcomingMeeting> getMeetings() {
		ArrayList<UpcomingMeeting> list = new ArrayList<>();
		// Keeps stored meetings of header type "1" whose event id is either the user's or "1";
		// both setting and cancelling go through this list.
		for (UpcomingMeeting meeting : myDBHelper.getTabMeetingInfoList("0", null, null))
			if (meeting.getHeaderType().equals("1") && (meeting.getEventId().equals(mySession.getUserEventId())
					|| meeting.getEventId().equals("1")))
				list.add(meeting);
		return list;
	}
}
