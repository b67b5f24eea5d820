/*
 * Checks through Robolectric that the birthday, anniversary and meeting reminder classes schedule
 * alarms at the chosen lead time and remove them again. Each test stores rows with RTCDBHelper,
 * sets lead days or the notification switch in RTCSession, runs the reminder classes, then reads
 * the shadow AlarmManager to check trigger times and PendingIntent extras. All dates are built
 * relative to today.
 */
package com.soldedor.yinational.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.pojo.RTCReturnValues.BirthdayInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.MeetingInfo.UpcomingMeeting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RTCSetReminderTest {

	private final Application myContext = RuntimeEnvironment.getApplication();
	private final RTCDBHelper myDBHelper = new RTCDBHelper(myContext);
	private final RTCSession mySession = new RTCSession(myContext);

	/**
	 * Robolectric's shadow lists the alarms still scheduled, so a cancelled alarm drops out and
	 * the size counts only live ones.
	 */
	private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) myContext.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/* Midnight, pDays from today */
	private static Calendar day(int pDays) {
		// Zeroing the fields below the day lets trigger times match to the millisecond; add()
		// rolls over month and year ends.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		day.add(Calendar.DATE, pDays);
		return day;
	}

	@Test
	public void birthdayAndAnniversaryAlarmsLeadTimeAndSwitchOff() {
		// substring(4) keeps "-MM-dd", so both rows fall ten days from now in an earlier year;
		// near the end of December that date lies in the next calendar year.
		String on = new SimpleDateFormat("yyyy-MM-dd").format(day(10).getTime());
		myDBHelper.storeBirthdayCategoryList(new Gson().<ArrayList<BirthdayInfo>>fromJson(
				"[{header_type:'Birthday', member_name:'Asha', member_birthday:'1990" + on.substring(4) + "'},"
						+ "{header_type:'Anniversary', member_name:'Ravi', member_birthday:'2001" + on.substring(4) + "'}]",
				new TypeToken<ArrayList<BirthdayInfo>>() {}.getType()));
		mySession.putBirthdayDaysToRemind(1); // "Before 2 days"

		new RTCSetBirthdayReminder(myContext).setBirthdayReminder();
		new RTCSetAnniversaryReminder(myContext).setAnniversaryReminder();
		assertEquals(2, alarms().size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
			// Ten days ahead less the two-day lead gives midnight of day(8) for both alarms.
			assertEquals(day(8).getTimeInMillis(), alarm.getTriggerAtMs());
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			String content = intent.getStringExtra("BirthdayNotificationContent");
			assertTrue(content, content.startsWith("Birthday of Asha") || content.startsWith("Anniversary of Ravi"));
		}

		// With notifications off, running both setters again must leave no alarm, so they are
		// expected to cancel what the first run scheduled.
		mySession.putBirthdayNotificationstatus(false);
		new RTCSetBirthdayReminder(myContext).setBirthdayReminder();
		new RTCSetAnniversaryReminder(myContext).setAnniversaryReminder();
		assertEquals(0, alarms().size());
	}

	@Test
	public void meetingAlarmLeadTimeAndCancel() {
		Calendar start = day(6);
		start.set(Calendar.HOUR_OF_DAY, 18);
		// kk is the 1-24 hour field, so 18:00 prints as 18; of the three rows, only id 40 is
		// expected to get an alarm.
		String at = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").format(start.getTime());
		myDBHelper.storeUpcomingMeeting(new Gson().<ArrayList<UpcomingMeeting>>fromJson(
				"[{id:'40', type:'1', ev_id:'1', header_type:'1', meeting_title:'AGM', meeting_start_time:'" + at + "'},"
						+ "{id:'41', type:'2', ev_id:'9', header_type:'1', meeting_start_time:'" + at + "'},"
						+ "{id:'42', type:'2', header_type:'2', meeting_title:'Monthly'}]",
				new TypeToken<ArrayList<UpcomingMeeting>>() {}.getType()), "0");
		mySession.putMeetingDaysToRemind(2);

		RTCSetMeetingReminder reminder = new RTCSetMeetingReminder(myContext);
		reminder.setMeetingReminder();
		assertEquals(1, alarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
		// Six days ahead at 18:00, less two lead days, gives day 4 at 18:00.
		start.add(Calendar.DATE, -2);
		assertEquals(start.getTimeInMillis(), alarm.getTriggerAtMs());
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("40", intent.getStringExtra("MeetingNotificationId"));
		assertEquals("1", intent.getStringExtra("Type"));

		// Cancelling on the same reminder instance is expected to empty the schedule.
		reminder.cancelMeetingReminder();
		assertEquals(0, alarms().size());
	}
}
