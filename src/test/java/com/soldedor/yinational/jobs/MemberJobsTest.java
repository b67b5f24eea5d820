package com.soldedor.yinational.jobs;

import static com.soldedor.yinational.AppHost.openLink;
import static com.soldedor.yinational.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import com.soldedor.yinational.AppHost;
import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.pojo.RTCReturnValues.ChapterInfo;
import com.soldedor.yinational.screens.map.STScreenMemberMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Members, councils, staff, members near me, directory and birthdays (jobs 45 to 51). */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

	/**
	 * Replaced before each test, because setUp logs in again every time.
	 */
	private RTCScreenFragmentMain myMain;

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
		myMain = AppHost.member("priya.raman@yi.example.org", "priya@123");
	}

	/** What the pager's page at aPosition shows, after the user picks its tab. */
	private List<String> page(int aPager, int aPosition) throws Exception {
		// Looks the pager up by id on the main screen, for screens whose tabs use another id.
		return page((ViewPager) myMain.findViewById(aPager), aPosition);
	}

	private List<String> page(int aPosition) throws Exception {
		// Most tab screens share this pager id.
		return page(R.id.screen_gallerytab_tabcontent, aPosition);
	}

	/**
	 * Static so that BizRoomJobsTest can reuse it. The adapter's item at aPosition is cast to a
	 * Fragment, and the texts of its view are what the user sees on that tab.
	 */
	static List<String> page(ViewPager aPager, int aPosition) throws Exception {
		aPager.setCurrentItem(aPosition);
		AppHost.run(500);
		return AppHost.texts(((androidx.fragment.app.Fragment) aPager.getAdapter().instantiateItem(aPager, aPosition)).getView());
	}

	/**
	 * The wait gives the search filtering time to run before the screen is read.
	 */
	private void type(int aId, String aText) throws Exception {
		AppHost.type(myMain, aId, aText);
		AppHost.run(500);
	}

	@Test
	public void chapterMembersByCommitteeAndSearch() throws Exception {
		// The rows show names with a leading space, and texts doesn't trim, so every name check
		// includes that space.
		assertTrue(openLink(myMain, "menu://BoardMembers", "Members").contains("Chennai - Members"));
		// On failure, the message lists the page's texts.
		assertTrue(page(0).toString(), page(0).contains(" Arjun Mehta"));
		assertFalse(page(0).contains(" Priya Raman"));
		assertTrue(page(1).containsAll(List.of(" Arjun Mehta", " Priya Raman")));
		assertTrue(page(2).contains(" Priya Raman"));
		assertFalse(page(2).contains(" Arjun Mehta"));

		type(R.id.screen_members_tab_EDT_search, "sne");
		assertTrue(texts(myMain).contains(" Sneha Iyer"));
		assertFalse(texts(myMain).contains(" Arjun Mehta"));
		type(R.id.screen_members_tab_EDT_search, "zzz");
		// The empty-result message quotes the search term with the same leading space.
		assertTrue(texts(myMain).contains("No records found for \" zzz\""));
	}

	/** Android brings the app back (after a rotation, or a restart) while the members show: back in them, the first committee lists whom it listed. */
	@Test
	public void chapterMembersKeepTheirCommitteesWhenAndroidRestoresTheApp() throws Exception {
		openLink(myMain, "menu://BoardMembers", "Members");
		List<String> aFirst = page(0);
		// restore recreates the activity through the controller that next stored for myMain, so
		// myMain must have come from AppHost.member.
		RTCScreenFragmentMain aBack = AppHost.restore(myMain);
		aBack.onBackPressed();
		AppHost.run(1500);
		// The first committee is compared after one back press on the restored screen, the same
		// steps the Business Room test uses.
		assertEquals(aFirst, page((ViewPager) aBack.findViewById(R.id.screen_gallerytab_tabcontent), 0));
	}

	@Test
	public void nationalExecutiveMembers() throws Exception {
		List<String> aTexts = openLink(myMain, "menu://NationalExecutiveMembers", "National Executive Members");
		assertTrue(aTexts.contains(" Sneha Iyer"));
		assertTrue(aTexts.contains("National Co-Chair"));
		assertFalse(aTexts.contains(" Priya Raman"));
	}

	@Test
	public void governingCouncilGroupOpensToItsMembers() throws Exception {
		assertTrue(openLink(myMain, "menu://GoverningCouncil", "Governing Council").contains("Co-Chairman"));
		ExpandableListView aList = myMain.findViewById(R.id.screen_governing_council_LV);
		// Group 1 is the second group; expanding it shows that group's members.
		aList.expandGroup(1);
		AppHost.run(500);
		assertTrue(texts(myMain).toString(), texts(myMain).contains("Anita Desai"));
	}

	@Test
	public void staffAndAChaptersMembers() throws Exception {
		assertTrue(openLink(myMain, "menu://StaffsAndBoard", "Staffs & Board").contains(" Lakshmi Narayanan"));
		// This screen's tabs use another pager id, and tab 1 lists the chapters.
		page(R.id.screen_newstab_tabcontent, 1);
		StickyListHeadersListView aChapters = myMain.findViewById(R.id.screen_chapter_LV);
		for (int i = 0; i < aChapters.getAdapter().getCount(); i++) {
			if (((ChapterInfo) aChapters.getAdapter().getItem(i)).getChapterName().equals("Delhi")) {
				// The chapter is found by ChapterInfo name, and the click goes to the wrapped
				// inner ListView with a null view. If no chapter is named Delhi, nothing is
				// clicked and the next check fails.
				aChapters.getWrappedList().performItemClick(null, i, i);
			}
		}
		AppHost.run(3000);
		assertTrue(texts(myMain).toString(), texts(myMain).contains("Vikram Singh"));
		assertFalse(texts(myMain).contains("Arjun Mehta"));
	}

	@Test
	public void birthdaysAnniversariesSearchAndWishes() throws Exception {
		openLink(myMain, "menu://Birthdays", "Birthdays & Anniversaries");
		assertTrue(page(0).contains(" Priya Raman"));
		assertFalse(page(0).contains(" Arjun Mehta"));
		assertTrue(page(1).contains(" Arjun Mehta"));

		type(R.id.screen_birthday_tab_EDT_search, "kav");
		// "kav" matches a spouse's row, which shows whose spouse she is.
		assertTrue(texts(myMain).toString(), texts(myMain).contains("Spouse of Arjun Mehta"));
		StickyListHeadersListView aFound = myMain.findViewById(R.id.screen_birthday_tab_LV);
		// Clicking the found row starts a chooser. The share intent the chooser wraps is read from
		// its EXTRA_INTENT.
		aFound.getWrappedList().performItemClick(null, 0, 0);
		Intent aShare = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("REG | HAPPY BIRTHDAY", aShare.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(aShare.getStringExtra(Intent.EXTRA_TEXT).startsWith("Dear Kavya Mehta,\n"));
		assertTrue(aShare.getStringExtra(Intent.EXTRA_TEXT).endsWith("Regards\nPriya"));
	}

	@Test
	public void nearByMembersOnTheMap() throws Exception {
		ShadowLocationManager aGps = shadowOf((LocationManager) myMain.getSystemService(Context.LOCATION_SERVICE));
		// GPS is turned off first, so the feature must ask for location before it shows the map.
		aGps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		AppHost.menu(myMain, "Near By Members");
		// press returns the alert's message after it taps Cancel.
		assertEquals("Please turn on location to use this feature. Open the settings?", AppHost.press("Cancel"));
		Location aFix = new Location(LocationManager.GPS_PROVIDER); // Chennai Central
		aFix.setLatitude(13.0827);
		aFix.setLongitude(80.2707);
		aGps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		aGps.setLastKnownLocation(LocationManager.GPS_PROVIDER, aFix);
		// The second visit, with GPS on and a known fix, reaches the map screen.
		AppHost.menu(myMain, "Near By Members");
		// AppHost.map hands the map screen's waiting callbacks a map that records each marker's
		// title in the order added. assertEquals therefore checks that order too.
		assertEquals(List.of("Arjun Mehta", "Priya Raman", "Anita Desai", "Vikram Singh", "Rahul K Verma"),
				AppHost.map(myMain.getSupportFragmentManager().findFragmentByTag(STScreenMemberMap.TAG)));
	}

	@Test
	public void yiConnectFindsMembersByIndustry() throws Exception {
		myMain.findViewById(R.id.tab_connect).performClick();
		AppHost.run(3000);
		myMain.findViewById(R.id.mFilter).performClick();
		AppHost.run(500);
		// The industry picker opens as a second dialog over the filter, and each is taken as the
		// latest dialog when it appears.
		Dialog aFilter = ShadowDialog.getLatestDialog();
		aFilter.findViewById(R.id.screen_meeting_exchange_TXT_search_by_industry).performClick();
		AppHost.run(500);
		Dialog aIndustries = ShadowDialog.getLatestDialog();
		// The checkbox is looked up in the text view's parent, which the test takes to be the
		// industry's row.
		View aRow = (View) AppHost.view(aIndustries.getWindow().getDecorView(), "Textiles").getParent();
		aRow.findViewById(R.id.layout_inflate_yi_connect_checkbox).performClick();
		aIndustries.findViewById(R.id.done).performClick();
		AppHost.run(300);
		// The filter's done view applies the chosen industry, and the results are read from the
		// whole main screen.
		aFilter.findViewById(R.id.screen_meeting_exchange_TXT_done).performClick();
		AppHost.run(2000);
		List<String> aFound = texts(myMain);
		assertTrue(aFound.toString(), aFound.contains("Divya Menon") && aFound.contains("Arjun Mehta"));
		assertFalse(aFound.contains("Priya Raman"));
	}
}
