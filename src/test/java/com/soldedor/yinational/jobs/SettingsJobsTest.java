/*
 * Exercises the notification center, alerts, suggestions, refer-a-friend and the information pages
 * as one logged-in member, with each screen opened through a menu link. Tests check the effect in
 * three places: the screen texts, the session, and what the stub server stored or received, such
 * as the member record or the RECEIVED list of posted bodies. The size of RECEIVED is noted before
 * a submit, so the new entry can be found by its index.
 */
package com.soldedor.yinational.jobs;

import static com.soldedor.yinational.AppHost.openLink;
import static com.soldedor.yinational.AppHost.texts;
import static com.soldedor.yinational.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.soldedor.yinational.AppHost;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.screens.RTCScreenWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import yiserver.AccountEndpoints;
import yiserver.InfoEndpoints;

/** Notification settings, alerts, suggestions, referrals and the information pages (jobs 55 to 59). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * Main activity of the member logged in before each test.
	 */
	private RTCScreenFragmentMain myMain;

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
		myMain = AppHost.member("priya.raman@yi.example.org", "priya@123");
	}

	@Test
	public void meetingNotificationsOffAndAMeetingReminderLeadTime() throws Exception {
		openLink(myMain, "menu://NotificationCenter", "Notifications");
		// The first toggle turns meeting notifications off: the server record stores 0, the
		// session reports off, and the reminder row is disabled.
		myMain.findViewById(R.id.screen_notification_center_TGB_meetings_notification).performClick();
		AppHost.run(2000);
		JsonObject aSettings = AccountEndpoints.member("102").getAsJsonObject("notification_settings");
		assertEquals("0", aSettings.get("isEventNotificationON").getAsString());
		assertFalse(new RTCSession(myMain).getMeetingNotificationstatus());
		assertFalse(myMain.findViewById(R.id.screen_notification_center_TXT_meetings_remindme).isEnabled());

		// The second toggle turns them back on before the reminder lead time can be chosen.
		myMain.findViewById(R.id.screen_notification_center_TGB_meetings_notification).performClick();
		AppHost.run(2000);
		assertTrue(new RTCSession(myMain).getMeetingNotificationstatus());
		myMain.findViewById(R.id.screen_notification_center_TXT_meetings_remindme).performClick();
		AppHost.run(300);
		AlertDialog aOptions = (AlertDialog) ShadowDialog.getLatestDialog();
		// Picks the option at position 1; the server stores 2 for it and the screen shows its
		// label.
		aOptions.getListView().performItemClick(null, 1, 1);
		AppHost.run(2000);
		assertEquals("2", AccountEndpoints.member("102").get("meeting_reminder").getAsString());
		assertTrue(texts(myMain).contains("1 day before"));
	}

	@Test
	public void alertsOfTheMembersChapterNewestFirst() throws Exception {
		List<String> aTexts = openLink(myMain, "menu://NotificationHub", "Alerts");
		int aMeeting = aTexts.indexOf("Chennai Chapter Monthly Meet on 16 Jan at The Park.");
		// The meeting alert must be present and come before the news alert; indexOf returns -1 for
		// a missing text, so a missing news alert also fails the check.
		assertTrue(aTexts.toString(), aMeeting >= 0 && aMeeting < aTexts.indexOf("Yi Chennai planted 5,000 saplings this month."));
		// An alert of another chapter is left out.
		assertFalse(aTexts.contains("Delhi Chapter Monthly Meet on 23 Jan at India Habitat Centre."));
	}

	@Test
	public void aNewsAlertOpensTheNews() throws Exception {
		openLink(myMain, "menu://NotificationHub", "Alerts");
		// Tapping a news alert opens the news item, whose title differs from the alert text.
		AppHost.tap(myMain, "Yi Chennai planted 5,000 saplings this month.");
		AppHost.run(2000);
		assertTrue(texts(myMain).contains("Yi Chennai trains 2000 students in road safety"));
	}

	@Test
	public void aSuggestionToTheGoverningCouncil() throws Exception {
		openLink(myMain, "menu://Suggestion", "Suggestion");
		((Spinner) myMain.findViewById(R.id.screen_suggestion_SPN_category)).setSelection(3);
		// Category position 3 is sent as category_type 3, and sub-category position 1 as
		// sub_category_id 104, as the checks below show.
		AppHost.run(500);
		((Spinner) myMain.findViewById(R.id.screen_suggestion_SPN_sub_category)).setSelection(1);
		AppHost.run(500);
		type(myMain, R.id.screen_suggestion_EDT_suggestion, "More sessions for new members");
		// Size before submitting, so the body sent is read at this index.
		int aReceived = InfoEndpoints.RECEIVED.size();
		myMain.findViewById(R.id.screen_suggestion_BTN_suggestion).performClick();
		AppHost.run(2000);
		assertTrue(texts(myMain).contains("Thank you, your suggestion has been sent"));
		JsonObject aSent = InfoEndpoints.RECEIVED.get(aReceived);
		assertEquals("More sessions for new members", aSent.get("suggestion").getAsString());
		assertEquals("3", aSent.get("category_type").getAsString());
		assertEquals("104", aSent.get("sub_category_id").getAsString());

		// the form starts afresh: a next suggestion needs its category chosen again
		type(myMain, R.id.screen_suggestion_EDT_suggestion, "A mentoring circle");
		myMain.findViewById(R.id.screen_suggestion_BTN_suggestion).performClick();
		AppHost.run(2000);
		assertTrue(texts(myMain).contains("Please select category"));
		// The second submit is refused for want of a category, so RECEIVED has grown by one only.
		assertEquals(aReceived + 1, InfoEndpoints.RECEIVED.size());
	}

	@Test
	public void aReferredFriendIsInvitedByMail() throws Exception {
		openLink(myMain, "menu://ReferAFriend", "Refer a Friend");
		type(myMain, R.id.screen_refer_a_friend_EDT_name, "Karthik Iyer");
		type(myMain, R.id.screen_refer_a_friend_EDT_email_id, "karthik.iyer@example.org");
		type(myMain, R.id.screen_refer_a_friend_EDT_profession, "Architect");
		type(myMain, R.id.screen_refer_a_friend_EDT_age, "31");
		type(myMain, R.id.screen_refer_a_friend_EDT_mobile, "9840011222");
		// Month 5 is June, since the picker counts months from zero, which the dob check on the
		// sent body bears out.
		AppHost.pickDate(myMain, R.id.screen_refer_a_friend_EDT_dob, 1995, 5, 9);
		myMain.findViewById(R.id.screen_refer_a_friend_BTN_submit).performClick();
		AppHost.run(2000);
		assertTrue(texts(myMain).contains("Thank you for referring your friend"));
		// The referral body is the last one received.
		JsonObject aSent = InfoEndpoints.RECEIVED.get(InfoEndpoints.RECEIVED.size() - 1);
		assertEquals("1995-06-09", aSent.get("dob").getAsString());
		// The stub outbox must hold the invitation mail addressed to the friend.
		assertTrue(yiserver.YiStubServer.OUTBOX.contains("karthik.iyer@example.org: Priya Raman has invited you to join Young Indians"));
	}

	/** Android brings the app back (after a rotation, or a restart) while the date picker is open: the date then picked still fills the form. */
	@Test
	public void aDatePickedAfterAndroidRestoresTheAppStillFillsTheForm() throws Exception {
		openLink(myMain, "menu://ReferAFriend", "Refer a Friend");
		myMain.findViewById(R.id.screen_refer_a_friend_EDT_dob).performClick();
		AppHost.run(300);
		// restore is called while the date picker is open; the date set afterwards must still land
		// in the restored activity's field.
		RTCScreenFragmentMain aBack = AppHost.restore(myMain);
		AppHost.setDate(1995, 5, 9);
		assertEquals("Jun 09, 1995", ((TextView) aBack.findViewById(R.id.screen_refer_a_friend_EDT_dob)).getText().toString());
	}

	@Test
	public void informationPages() throws Exception {
		// The subscription page must show both its start and its end date.
		assertTrue(openLink(myMain, "menu://Subscription", "Subscription").containsAll(List.of("Apr 01, 2025", "Mar 31, 2030")));
		openLink(myMain, "menu://AboutYoungIndians", "About Young Indians");
		WebView aMission = myMain.findViewById(R.id.screen_about_yi_WV);
		// The mission text is loaded into the web view as data rather than from a URL.
		assertTrue(shadowOf(aMission).getLastLoadData().data.contains("works on nation building"));
		myMain.findViewById(R.id.screen_about_yi_IMG_facebook).performClick();
		AppHost.run(1000);
		// Tapping the Facebook icon opens the in-app web view fragment, which gets the page's
		// address in its call_url argument.
		Fragment aPage = myMain.getSupportFragmentManager().findFragmentByTag(RTCScreenWebView.TAG);
		assertEquals("https://facebook.example.com/youngindians", aPage.getArguments().getString("call_url"));
		// The About Us page lists a rate-the-app entry.
		assertTrue(openLink(myMain, "menu://AboutShowTime", "About Us").contains("Rate the app"));
	}
}
