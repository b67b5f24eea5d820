/*
 * Exercises events and meetings through AppHost. Each test boots the host, logs a member in (or
 * enters as a guest through the splash), opens the meeting tabs, the calendar or a meeting's
 * detail, and checks what the lists and fields show. The private titles builds every row of a
 * ListView through its adapter instead of reading visible children, so rows off screen count too,
 * and it keeps header and meeting titles in row order. tap clicks such a built row, and list reads
 * the meeting list that the last category or filter opened.
 */
package com.soldedor.yinational.jobs;

import static com.soldedor.yinational.AppHost.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soldedor.yinational.AppHost;
import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.screens.RTCScreenSplash;
import com.soldedor.yinational.screens.calender.RTCScreenCalenderInfoList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Events and meetings: the chapter and Yi National tabs, categories, past events, the filter, details, RSVP, feedback, calendar. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
	}

	@Test
	public void theTabsListTheComingMeetingsOfTheirScopeAndOpenACategoryPastEventsAndAFilter() throws Exception {
		RTCScreenFragmentMain aMain = AppHost.member("priya.raman@yi.example.org", "priya@123");
		aMain.findViewById(R.id.tab_group).performClick();
		AppHost.run(3000);
		// The tab controller's child fragments are read by index: 0 is the chapter tab and 1 is
		// the Yi National tab.
		Fragment aTabs = aMain.getSupportFragmentManager().findFragmentByTag("RTCScreenMeetingTabController");
		ListView aChapter = aTabs.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.screen_meeting_LST_meeting);
		ListView aNational = aTabs.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.screen_meeting_LST_meeting);
		// Section headers, meeting rows and category rows all appear in one list, because titles
		// reads any of its three title ids from each row.
		assertEquals(Arrays.asList("Current & Upcoming Events", "Chennai Chapter Monthly Meet", "Road Safety Walk", "Events and Meetings",
				"Chapter Meeting", "Project Event", "Past Events & Meetings", "Chapter Meeting"), titles(aChapter));
		assertEquals(Arrays.asList("Current & Upcoming Events", "Yi National Summit", "Events and Meetings", "National Event"), titles(aNational));

		// its reminder puts the meeting in the calendar once, not every year
		aChapter.getAdapter().getView(1, null, aChapter).findViewById(R.id.layout_inflate_meeting_list_item_TXT_alarm).performClick();
		String aRule = shadowOf(aMain).getNextStartedActivity().getStringExtra("rrule");
		assertTrue(aRule == null || aRule.endsWith("COUNT=1"));

		// By the expected list, row 4 is "Chapter Meeting" under Events and Meetings (0 header, 1
		// and 2 meetings, 3 header, 4), and row 7 is "Chapter Meeting" under Past Events.
		tap(aChapter, 4);
		assertEquals(Arrays.asList("Chennai Chapter Monthly Meet"), list(aMain));
		// Back closes the meeting list, so the next tap works on the tab's list again.
		aMain.onBackPressed();
		tap(aChapter, 7);
		assertEquals(Arrays.asList("Chennai Chapter Annual Meet"), list(aMain));
		aMain.onBackPressed();

		aTabs.getView().findViewById(R.id.screen_events_filter).performClick();
		AlertDialog aFilter = (AlertDialog) ShadowDialog.getLatestDialog();
		// The filter's item 1 is clicked and then confirmed. The expected result is only the
		// second meeting of the chapter tab.
		aFilter.getListView().performItemClick(aFilter.getListView().getChildAt(1), 1, 0);
		aFilter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.run(1500);
		assertEquals(Arrays.asList("Road Safety Walk"), list(aMain));
	}

	/** A guest's chapter is Yi National: its own (only) tab lists Yi National's events. */
	@Test
	public void aGuestSeesYiNationalsEventsInItsOwnTab() throws Exception {
		// The splash is built first. next waits for the activity the splash starts, and open taps
		// "Guest login" there and returns the activity that follows, which is cast to the main
		// screen.
		Robolectric.buildActivity(RTCScreenSplash.class).setup();
		RTCScreenFragmentMain aMain = (RTCScreenFragmentMain) AppHost.open(AppHost.next(), "Guest login");
		aMain.findViewById(R.id.tab_group).performClick();
		AppHost.run(3000);
		List<Fragment> aTabs = aMain.getSupportFragmentManager().findFragmentByTag("RTCScreenMeetingTabController").getChildFragmentManager().getFragments();
		// A guest gets a single tab, and it lists the same events as a member's Yi National tab.
		assertEquals(1, aTabs.size());
		assertEquals(Arrays.asList("Current & Upcoming Events", "Yi National Summit", "Events and Meetings", "National Event"),
				titles(aTabs.get(0).getView().findViewById(R.id.screen_meeting_LST_meeting)));
	}

	@Test
	public void theCalendarOpensAMeetingWhereTheMemberRegistersAndCancels() throws Exception {
		RTCScreenFragmentMain aMain = AppHost.member("priya.raman@yi.example.org", "priya@123");
		aMain.findViewById(R.id.tab_menu).performClick();
		AppHost.run(1000);
		// tapTile returns false when no tile shows that exact text, so the assertion fails instead
		// of quietly tapping nothing.
		assertTrue(tapTile(aMain.getWindow().getDecorView(), "Events Calender"));
		AppHost.run(1500);
		ListView aCalendar = screen(aMain, RTCScreenCalenderInfoList.TAG).findViewById(R.id.screen_kyc_list_LV);
		// The calendar shows meetings from both scopes in one list, with no section headers.
		assertEquals(Arrays.asList("Chennai Chapter Annual Meet", "Chennai Chapter Monthly Meet", "Road Safety Walk", "Yi National Summit"), titles(aCalendar));

		// Row 1 is the Monthly Meet, the meeting that the registration message names.
		tap(aCalendar, 1);
		View aDetail = screen(aMain, "RTCScreenMeetingDetail");
		aDetail.findViewById(R.id.fragment_meeting_detail_new_registration).performClick();
		AppHost.run(1500);
		// The confirmation appears in the main screen's common alert layout, not in a dialog.
		assertTrue(AppHost.texts(aMain.findViewById(R.id.screen_common_LAY_alert)).contains("You have registered for Chennai Chapter Monthly Meet"));
		assertTrue(AppHost.texts(aDetail).contains("Cancel Registration"));
		aDetail.findViewById(R.id.fragment_meeting_detail_new_cancel_registration).performClick();
		AppHost.run(1500);
		assertTrue(AppHost.texts(aDetail).contains("Register"));
	}

	@Test
	public void anAttendeeRatesAPastMeetingAndSeesHisFeedbackAgain() throws Exception {
		RTCScreenFragmentMain aMain = AppHost.member("arjun.mehta@yi.example.org", "arjun@123");
		// callFragment with CALENDER_URI opens the calendar directly, without going through the
		// dashboard.
		aMain.callFragment(RTCScreenCalenderInfoList.CALENDER_URI, "Events Calender", null);
		AppHost.run(1500);
		// Row 0 is expected to open a meeting whose detail screen carries this member's feedback
		// form.
		tap(screen(aMain, RTCScreenCalenderInfoList.TAG).findViewById(R.id.screen_kyc_list_LV), 0);
		View aDetail = screen(aMain, "RTCScreenMeetingDetail");
		((RatingBar) aDetail.findViewById(R.id.screen_meeting_info_speaker_RTBR)).setRating(4);
		((RatingBar) aDetail.findViewById(R.id.screen_meeting_info_content_RTBR)).setRating(5);
		((TextView) aDetail.findViewById(R.id.screen_meeting_info_EDT_comments)).setText("Well run.");
		aDetail.findViewById(R.id.screen_meeting_info_BTN_send_feedback).performClick();
		AppHost.run(2000);

		// The detail screen is looked up by tag again after sending, so the checks read whichever
		// fragment now holds that tag and not views captured earlier.
		aDetail = screen(aMain, "RTCScreenMeetingDetail");
		assertEquals("Re-Send Feedback", ((TextView) aDetail.findViewById(R.id.screen_meeting_info_BTN_send_feedback)).getText().toString());
		// A delta of 0 requires exactly the 4 stars that were set.
		assertEquals(4f, ((RatingBar) aDetail.findViewById(R.id.screen_meeting_info_speaker_RTBR)).getRating(), 0);
		assertEquals("Well run.", ((TextView) aDetail.findViewById(R.id.screen_meeting_info_EDT_comments)).getText().toString());
	}

	/** The user taps the dashboard tile that shows aText. */
	private static boolean tapTile(View aView, String aText) {
		// Unlike AppHost.view, this match neither trims the text nor checks that the view is
		// shown.
		if (aView instanceof TextView && ((TextView) aView).getText().toString().equals(aText)) {
			// A tile's text view has no listener of its own, so the loop climbs to the tile. If no
			// ancestor has a listener, the cast fails at the root.
			while (!aView.hasOnClickListeners()) {
				aView = (View) aView.getParent();
			}
			return aView.performClick();
		}
		for (int i = 0; aView instanceof ViewGroup && i < ((ViewGroup) aView).getChildCount(); i++) {
			if (tapTile(((ViewGroup) aView).getChildAt(i), aText)) {
				return true;
			}
		}
		return false;
	}

	/** The titles the rows of a list show, as the user scrolls through it. */
	private static List<String> titles(ListView aList) {
		List<String> aTitles = new ArrayList<>();
		for (int i = 0; i < aList.getCount(); i++) {
			// Each row is built from scratch with a null convertView. A row that holds more than
			// one of the ids adds more than one title.
			View aRow = aList.getAdapter().getView(i, null, aList);
			for (int aId : new int[] {R.id.layout_inflate_header_section_TXT_title, R.id.layout_inflate_meeting_type_list_item_TXT_meeting_title,
					R.id.layout_inflate_meeting_list_item_TXT_meeting_title}) {
				if (aRow.findViewById(aId) != null) {
					aTitles.add(((TextView) aRow.findViewById(aId)).getText().toString());
				}
			}
		}
		return aTitles;
	}

	/** The titles of the meeting list that opened last. */
	private static List<String> list(RTCScreenFragmentMain aMain) {
		// Reads whatever list currently sits under this tag, so it must be called before back
		// removes it.
		return titles(screen(aMain, "RTCScreenMeetingInfoList").findViewById(R.id.screen_meeting_info_list_LST_meeting));
	}

	private static void tap(ListView aList, int aRow) throws InterruptedException {
		// The row's item id is always passed as 0.
		aList.performItemClick(aList.getAdapter().getView(aRow, null, aList), aRow, 0);
		AppHost.run(1500);
	}
}
