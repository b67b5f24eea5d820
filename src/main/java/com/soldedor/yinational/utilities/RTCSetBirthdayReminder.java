/*
 * Groups stored birthdays by calendar day and keeps one yearly alarm per day, whose text names
 * everyone with that day. setReminder first builds the day-to-names map. Then, for each day, it
 * either cancels the alarm when birthday notifications are off, or schedules it at
 * ALARM_TIME_BIRTHDAY the chosen number of days before, moved to next year once that time has
 * passed. Subclasses reuse setReminder with their own list, title and id prefix.
 */
package com.soldedor.yinational.utilities;

import android.content.Context;

import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.alarmmanager.RTCAlarmManager;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues.BirthdayInfo;
import com.soldedor.yinational.values.RTCCommonValues;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sets the birthday alarms: one a day, naming everyone of that day, the chosen number of days before;
 * cancels them when birthday notifications are off.
 */
public class RTCSetBirthdayReminder implements RTCCommonValues {

	protected RTCDBHelper myDBHelper;
	private RTCSession mySession;
	private RTCAlarmManager myAlarmManager;

	public RTCSetBirthdayReminder(Context context) {
		myDBHelper = new RTCDBHelper(context);
		mySession = new RTCSession(context);
		myAlarmManager = new RTCAlarmManager(context);
	}

	public void setBirthdayReminder() {
		setReminder(myDBHelper.getBirthdayInfoList(), BIRTHDAY_TITLE, "-1");
	}

	/* Alarm ids are pIdPrefix + MMdd: negative, so apart from the meeting (and subscription) alarms */
	protected void setReminder(ArrayList<BirthdayInfo> pList, String pTitle, String pIdPrefix) {
		// LinkedHashMap keeps days in first-seen order, and names of the same day are joined by ",
		// ". Example: two members born on 3 March give the key "0303" with the value "A, B".
		Map<String, String> namesOfDay = new LinkedHashMap<>();
		for (BirthdayInfo info : pList) {
			Date date = RTCHelper.getDate(info.getMyMemberBirtday(), DATE_FORMAT_MYPROFILE_FROM_SERVER);
			if (date == null)
				continue;
			String day = new SimpleDateFormat("MMdd").format(date);
			// Only the part of the stored name before the first "$" is shown.
			String name = info.getMyMemberName().split("\\$")[0];
			namesOfDay.put(day, namesOfDay.containsKey(day) ? namesOfDay.get(day) + ", " + name : name);
		}
		// The session stores an index into REMIND_ME_DURATION_BIRTHDAY counted from its end.
		// Example: with 4 entries, index 3 gives 0 days before and index 0 gives 3.
		int daysBefore = REMIND_ME_DURATION_BIRTHDAY.length - 1 - mySession.getBirthdayDaysToRemind();
		for (Map.Entry<String, String> entry : namesOfDay.entrySet()) {
			String id = pIdPrefix + entry.getKey();
			if (!mySession.getBirthdayNotificationstatus()) {
				myAlarmManager.cancelAlarm(id);
				continue;
			}
			Calendar calendar = Calendar.getInstance();
			// Calendar months are 0-based, so "03" becomes 2. Calendar is lenient by default, so a
			// "0229" key in a non-leap year rolls over to 1 March.
			calendar.set(calendar.get(Calendar.YEAR), Integer.parseInt(entry.getKey().substring(0, 2)) - 1,
					Integer.parseInt(entry.getKey().substring(2)), ALARM_TIME_BIRTHDAY, 0, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// The text shows the birthday itself, because it is formatted before the date is moved
			// back by daysBefore.
			String content = String.format("%s of %s on %s", pTitle, entry.getValue(),
					new SimpleDateFormat(DATE_FORMAT_BIRTHDAY).format(calendar.getTime()));
			calendar.add(Calendar.DATE, -daysBefore);
			// Times that have already passed move to next year, so the scheduled time is always in
			// the future.
			if (calendar.getTimeInMillis() <= RTCHelper.getCurrentTimeInMilliseconds())
				calendar.add(Calendar.YEAR, 1);
			myAlarmManager.setAlarm(id, content, calendar.getTimeInMillis(), BIRTHDAYS_TITLE, "");
		}
	}
}
