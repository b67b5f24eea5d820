/*
 * Drives the app's entry points that start outside its screens, under Robolectric: a push message
 * given straight to the messaging service, an alarm's saved intent given to the broadcast
 * receiver, and a push-token refresh. Before each test, setUp boots the stubbed app and logs a
 * member in, so the alarms the main screen schedules at start-up already exist. tapNotification
 * finds a posted notification by its text and builds the activity its content intent names, then
 * returns the texts on that screen. fire replays an alarm through the receiver and then starts the
 * service the receiver asked for, with the network switched off.
 */
package com.soldedor.yinational.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.messaging.RemoteMessage;
import com.soldedor.yinational.AppHost;
import com.soldedor.yinational.FirebaseInstanceIdService;
import com.soldedor.yinational.FirebaseMessageService;
import com.soldedor.yinational.RTCService;
import com.soldedor.yinational.alarmmanager.RTCBroadcastReceiver;
import com.soldedor.yinational.alarmmanager.RTCNotificationService;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

import yiserver.AccountEndpoints;

/** What starts the app from outside its screens: a push message, a reminder alarm, a new push token. */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {

	/**
	 * The application Robolectric created for this run; every system service is read from it, so
	 * the shadows checked here are the ones the app code used.
	 */
	private final Application myApp = RuntimeEnvironment.getApplication();
	private RTCScreenFragmentMain myMain;

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
		// Logging in starts the main screen, and that start is what schedules the subscription
		// alarm the alarm test reads.
		myMain = AppHost.member("priya.raman@yi.example.org", "priya@123");
	}

	/** The user taps the notification aText: the screen its intent opens. */
	private List<String> tapNotification(String aText) throws Exception {
		// Walks the notifications posted so far in the shadow's order; the first one whose
		// EXTRA_TEXT equals aText is used, so of two notifications with the same text the earlier
		// one wins.
		for (Notification aNotification : shadowOf((NotificationManager) myApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (aText.contentEquals(aNotification.extras.getCharSequence(Notification.EXTRA_TEXT))) {
				// The pending intent is never sent; its saved intent is handed to buildActivity,
				// which starts the same activity a tap would.
				Intent aIntent = shadowOf(aNotification.contentIntent).getSavedIntent();
				RTCScreenFragmentMain aMain = (RTCScreenFragmentMain) Robolectric.buildActivity(RTCScreenFragmentMain.class, aIntent).setup().get();
				// Runs the host after setup so the data the new screen loads is drawn before its
				// texts are read.
				AppHost.run(4000);
				return AppHost.texts(aMain.getWindow().getDecorView());
			}
		}
		// Reached only when no notification carries aText, which fails the test and names the
		// missing text.
		throw new AssertionError("no notification " + aText);
	}

	@Test
	public void aPushedAlertOpensTheAlerts() throws Exception {
		// The service is built by Robolectric so it has a context; onMessageReceived is then
		// called directly instead of through the messaging library's delivery.
		FirebaseMessageService aService = Robolectric.buildService(FirebaseMessageService.class).create().get();
		aService.onMessageReceived(new RemoteMessage.Builder("yi").setData(Map.of("type", "notification",
				"message", "Registrations for the Yi National Summit are open.", "event_type", "1")).build());
		List<String> aTexts = tapNotification("Registrations for the Yi National Summit are open.");
		// A push of type "notification" opens the Alerts screen, which shows the stub server's
		// alerts, so the check looks for a stored alert and not for the pushed text.
		assertTrue(aTexts.toString(), aTexts.containsAll(List.of("Alerts", "Chennai Chapter Monthly Meet on 16 Jan at The Park.")));
	}

	/** A second push leaves the first one's notification leading to its own screen. */
	@Test
	public void anEarlierPushStillOpensItsOwnScreen() throws Exception {
		FirebaseMessageService aService = Robolectric.buildService(FirebaseMessageService.class).create().get();
		aService.onMessageReceived(new RemoteMessage.Builder("yi").setData(Map.of("type", "notification",
				"message", "Registrations for the Yi National Summit are open.", "event_type", "1")).build());
		AppHost.run(1000);
		// The second push differs in type and carries a meeting_id; the check below fails if
		// posting it changed the screen the first notification's intent opens.
		aService.onMessageReceived(new RemoteMessage.Builder("yi").setData(Map.of("type", "News",
				"message", "Yi Chennai planted 5,000 saplings this month.", "event_type", "1", "meeting_id", "1")).build());
		assertTrue(tapNotification("Registrations for the Yi National Summit are open.").contains("Chennai Chapter Monthly Meet on 16 Jan at The Park."));
	}

	/** The alarm the main screen sets at start-up, 15 days before the subscription ends, fires. */
	@Test
	public void theSubscriptionAlarmNotifiesAndOpensTheApp() throws Exception {
		// Takes the alarm the shadow holds next, which here is the one the main screen set when
		// the member logged in.
		ShadowAlarmManager.ScheduledAlarm aAlarm = shadowOf((AlarmManager) myApp.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The expected trigger is 10:00 on a fixed day in the device's default zone, turned into
		// epoch milliseconds, which is the form triggerAtTime holds.
		assertEquals(LocalDate.of(2030, 3, 16).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), aAlarm.triggerAtTime);
		fire(aAlarm);
		// The subscription notification's tap lands on the main screen with the Feed tab showing.
		assertTrue(tapNotification("Your subscription will over in 15 days").contains("Feed"));
	}

	/** The birthday reminder the Birthdays screen sets fires: its notification opens the birthdays. */
	@Test
	public void aBirthdayReminderOpensTheBirthdays() throws Exception {
		// Opening the Birthdays screen is what schedules the reminders read below.
		AppHost.openLink(myMain, "menu://Birthdays", "Birthdays & Anniversaries");
		// Only alarms whose saved intent carries BirthdayNotificationContent are birthday
		// reminders, so the subscription alarm is skipped; that extra is also the text the
		// notification must show.
		for (ShadowAlarmManager.ScheduledAlarm aAlarm : shadowOf((AlarmManager) myApp.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			String aText = shadowOf(aAlarm.operation).getSavedIntent().getStringExtra("BirthdayNotificationContent");
			if (aText != null) {
				fire(aAlarm);
				assertTrue(tapNotification(aText).contains("Birthdays & Anniversaries"));
				return;
			}
		}
		throw new AssertionError("no birthday reminder");
	}

	/** Reminders that fire one after another each keep their own notification. */
	@Test
	public void remindersFiredOneAfterAnotherAllStayInTheTray() throws Exception {
		// Fires every scheduled alarm, the subscription one included, with a pause after each.
		AppHost.openLink(myMain, "menu://Birthdays", "Birthdays & Anniversaries");
		List<ShadowAlarmManager.ScheduledAlarm> aAlarms = shadowOf((AlarmManager) myApp.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		for (ShadowAlarmManager.ScheduledAlarm aAlarm : aAlarms) {
			fire(aAlarm);
			AppHost.run(1000);
		}
		// One notification per fired alarm: if two alarms posted under the same notification id,
		// the later one would replace the earlier and the count would fall short.
		assertEquals(aAlarms.size(), shadowOf((NotificationManager) myApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
	}

	/** aAlarm fires: the receiver starts the notification service, which posts only while the device is offline. */
	private void fire(ShadowAlarmManager.ScheduledAlarm aAlarm) {
		// Cleared first so that the next started service read below is the one this receiver
		// started.
		shadowOf(myApp).clearStartedServices();
		new RTCBroadcastReceiver().onReceive(myApp, shadowOf(aAlarm.operation).getSavedIntent());
		Intent aStarted = shadowOf(myApp).getNextStartedService();
		// The receiver must start the notification service; the intent it started is then used to
		// run that service.
		assertEquals(RTCNotificationService.class.getName(), aStarted.getComponent().getClassName());
		ConnectivityManager aNetwork = (ConnectivityManager) myApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored after the service has run.
		NetworkInfo aOnline = aNetwork.getActiveNetworkInfo();
		// With no active network the service sees the device offline, which is the case where it
		// posts.
		shadowOf(aNetwork).setActiveNetworkInfo(null);
		Robolectric.buildService(RTCNotificationService.class, aStarted).create().startCommand(0, 1);
		// Restored so that later steps, which reach the stub server, see a network again.
		shadowOf(aNetwork).setActiveNetworkInfo(aOnline);
	}

	@Test
	public void aNewPushTokenRegistersTheDevice() throws Exception {
		shadowOf(myApp).clearStartedServices();
		// The token-refresh action is all this service receives; it is only expected to start the
		// registration service.
		Robolectric.buildService(FirebaseInstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
		Intent aRegister = shadowOf(myApp).getNextStartedService();
		assertEquals(RTCService.class.getName(), aRegister.getComponent().getClassName());

		// under Robolectric FirebaseInstanceId has no token: the service gets one as from a device
		aRegister.putExtra("Register", "fcm-token-priya");
		Robolectric.buildService(RTCService.class, aRegister).create().startCommand(0, 1);
		AppHost.run(1000);
		// The stub server now holds the token for member id "102", and the local database below
		// marks the registration status as "1".
		assertEquals("fcm-token-priya", AccountEndpoints.member("102").get("register_id").getAsString());
		assertEquals("1", new RTCDBHelper(myApp).getUserDetails().getRegisterIdStatus());
	}
}
