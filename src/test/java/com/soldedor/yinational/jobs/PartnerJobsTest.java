/*
 * Drives the main screen as a logged-in member through the special projects, strategic alliance
 * partner and sponsor screens, checking what each one lists and shows. setUp boots the app host
 * and logs the member in before every test, so each test starts from a new main screen held in
 * myMain. Checks read the visible texts of that screen or of its top fragment. One test reads the
 * stored rating back from the web service after submitting it.
 */
package com.soldedor.yinational.jobs;

import static com.soldedor.yinational.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.soldedor.yinational.AppHost.menu;
import static com.soldedor.yinational.AppHost.tap;
import static com.soldedor.yinational.jobs.MediaJobsTest.top;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.soldedor.yinational.AppHost;
import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.pojo.RTCReturnValues.StrategicAlliance;
import com.soldedor.yinational.webservices.RTCWebservices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Jobs 52-54: special projects, strategic alliance partners and sponsors, as a Chennai member uses them. */
@RunWith(RobolectricTestRunner.class)
public class PartnerJobsTest {

	/**
	 * Main screen of the member logged in by setUp; each test reaches its screen from the menu.
	 */
	private RTCScreenFragmentMain myMain;

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
		myMain = AppHost.member("priya.raman@yi.example.org", "priya@123");
	}

	@Test
	public void aFocusAreaListsItsProjectsAndAProjectShowsItsDetail() throws Exception {
		menu(myMain, "Special Projects");
		// The special projects list holds one focus area and leaves out another.
		List<String> aTexts = texts(myMain);
		assertTrue(aTexts.contains("Road Safety"));
		assertFalse(aTexts.contains("Climate Change"));

		tap(myMain, "Road Safety");
		AppHost.run(2000);
		assertTrue(texts(myMain).contains("Safe School Zones"));
		tap(myMain, "Helmet for Every Rider");
		// The project detail is read from the top fragment's view rather than the whole screen, so
		// texts of the list behind it do not count.
		aTexts = AppHost.texts(top(myMain).getView());
		assertTrue(aTexts.contains("Free helmets and a pledge drive at 20 colleges."));
		assertTrue(aTexts.contains("Arjun Mehta"));
	}

	@Test
	public void aMemberRatesAStrategicPartnerWithAnOfferStillValid() throws Exception {
		menu(myMain, "Strategic Alliance Partners");
		assertFalse(texts(myMain).contains("SkyHigh Airways"));
		// Tapping a partner in the list shows its coupon code.
		tap(myMain, "Bharat Business Bank");
		assertTrue(texts(myMain).contains("YI2026"));
		tap(myMain, "Submit");
		// Submitting with the field still empty is refused with a prompt.
		assertTrue(texts(myMain).contains("Please enter comments"));

		((EditText) myMain.findViewById(R.id.screen_strategic_alliance_detail_coupon_code_RTBR)).setText("4");
		tap(myMain, "Submit");
		AppHost.run(2000);
		// Picks the partner with sponsor id 1 from the list the web service returns; if several
		// match, the last one wins, and if none matches it stays null and the assertion throws.
		StrategicAlliance aBank = null;
		for (StrategicAlliance aPartner : new RTCWebservices(RuntimeEnvironment.getApplication()).getStrategic("102", "2", "")
				.getStrategicAllianceList()) {
			aBank = aPartner.getSponsorId().equals("1") ? aPartner : aBank;
		}
		assertEquals("4", aBank.getRating());
	}

	@Test
	public void aSponsorsDetailOpensItsLinksInsideTheApp() throws Exception {
		menu(myMain, "Sponsors");
		assertTrue(texts(myMain).contains("Chennai Silks Co"));
		tap(myMain, "Indus Power Ltd");
		AppHost.run(1000);
		assertTrue(texts(myMain).contains("Title sponsor of the Yi National Summit."));
		// This sponsor has no Facebook link, so its row is hidden.
		assertEquals(View.GONE, myMain.findViewById(R.id.layout_sponsor_facebook).getVisibility());

		// The LinkedIn row opens a web view inside the app, and the sponsor's page must be the
		// last URL it loaded.
		myMain.findViewById(R.id.layout_sponsor_linkedin).performClick();
		AppHost.run(2000);
		WebView aPage = top(myMain).getView().findViewById(R.id.screen_webview_WV);
		assertEquals("https://www.linkedin.com/company/induspower-example", shadowOf(aPage).getLastLoadedUrl());
	}

	/** Android brings the app back (after a rotation, or a restart) while a sponsor is shown: the sponsor is still there. */
	@Test
	public void aSponsorShownWhenAndroidRestoresTheAppIsStillThere() throws Exception {
		menu(myMain, "Sponsors");
		tap(myMain, "Indus Power Ltd");
		// restore rebuilds the activity; the pager fragment is found by its tag in the new
		// activity's fragment manager, and its name field must still hold the sponsor tapped
		// before.
		View aPager = AppHost.restore(myMain).getSupportFragmentManager().findFragmentByTag("RTCYiSponsorsPager").getView();
		assertEquals("Indus Power Ltd", ((TextView) aPager.findViewById(R.id.layout_sponsor_name)).getText().toString());
	}
}
