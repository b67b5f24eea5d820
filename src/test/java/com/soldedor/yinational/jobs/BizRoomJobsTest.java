/*
 * Drives the Business Room through AppHost. Each test boots the host in setUp, logs a member in
 * and opens the room from the dashboard, then works its screens by tapping views, filling fields
 * and confirming dialogs, with AppHost.run between steps so the app's background work can finish.
 * Results are checked in two places: against what the screens show (AppHost.texts) and against the
 * server's own feeds, which titles fetches through RTCWebservices to see which user gets a post in
 * which tab, apart from any screen. The private tap climbs from a shown text to the clickable row,
 * or to the row that holds a given view id.
 */
package com.soldedor.yinational.jobs;

import static com.soldedor.yinational.AppHost.screen;
import static com.soldedor.yinational.AppHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.soldedor.yinational.AppHost;
import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.businessroom.STBizRoomFeedTabController;
import com.soldedor.yinational.webservices.RTCWebservices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Business Room: join, business profiles, posts and their audience, the feed's tabs, moderation. */
@RunWith(RobolectricTestRunner.class)
public class BizRoomJobsTest {

	/**
	 * Tab numbers passed as the second argument of getBizFeedList in titles. The closing test
	 * expects a closed post under 4 for user 103 and no longer under 1 for its audience.
	 */
	private static final int ALL = 1, CLOSED_DEALS = 4;
	/**
	 * Made fresh in each setUp on the application context. It seeds posts straight on the server
	 * (bizAddPost) and reads feeds in titles, so neither step goes through a screen.
	 */
	private RTCWebservices myWebservices;

	@Before
	public void setUp() throws Exception {
		// Runs before anything touches the app or the server, because it starts the server and
		// creates the manifest's content providers.
		AppHost.boot();
		myWebservices = new RTCWebservices(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aMemberJoinsFromTheMenuAcceptsTheTermsAndCreatesHerBusinessProfile() throws Exception {
		// member sets the session's profile and OTP flags first, so this login lands on the main
		// screen instead of the first-login steps.
		RTCScreenFragmentMain aMain = AppHost.member("anita.desai@yi.example.org", "anita@123");
		AppHost.menu(aMain, "Business Room");
		// screen looks the fragment up by tag, so a tag that isn't shown fails here with a
		// NullPointerException instead of a wrong assertion later.
		screen(aMain, "STScreenBusinessRoom").findViewById(R.id.screen_business_room_join_BTN).performClick();
		AppHost.run(1500);
		// The terms come up in a dialog, so its decor view is the root that texts and findViewById
		// search.
		View aTerms = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(AppHost.texts(aTerms).contains("Young Indians is not a party to any deal made through the Business Room."));
		// The all-terms box is ticked before the dialog's join button is pressed, in the order a
		// user follows.
		aTerms.findViewById(R.id.inflate_biz_checkbox_all).performClick();
		aTerms.findViewById(R.id.screen_business_room_join_BTN).performClick();
		AppHost.run(1500);

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the join is confirmed, the main screen is expected to show the business profile
		// form under this tag.
		View aProfile = screen(aMain, "STScreenBizMyProfile");
		((EditText) aProfile.findViewById(R.id.screen_biz_myprofile_comp_name_EDT)).setText("Desai Foods");
		((EditText) aProfile.findViewById(R.id.screen_biz_myprofile_designation_EDT)).setText("Director");
		((EditText) aProfile.findViewById(R.id.screen_biz_myprofile_abt_me_EDT)).setText("Ready-to-eat meals for airlines.");
		// The industry field opens its own selection screen. The search text filters it during the
		// wait that follows, the private tap ticks the checkbox in the matching row, and the title
		// bar's update button goes back to the profile.
		aProfile.findViewById(R.id.lay_industry).performClick();
		AppHost.run(500);
		View aIndustries = screen(aMain, "STIndustryAutoSelection");
		((EditText) aIndustries.findViewById(R.id.screen_chapter_EDT_search)).setText("Food");
		AppHost.run(1500);
		// With an id given, tap climbs from the text to the first ancestor that contains
		// inflate_biz_checkbox, which is that row, and clicks the checkbox.
		tap(aIndustries, "Food Processing", R.id.inflate_biz_checkbox);
		aIndustries.findViewById(R.id.layout_title_bar_wit_update_btn_TXT).performClick();
		AppHost.run(500);
		// The web field opens a dialog of link rows. The first row of its RecyclerView gets the
		// address before the send view closes the dialog.
		aProfile.findViewById(R.id.lay_web).performClick();
		AppHost.run(500);
		View aLinks = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) ((RecyclerView) aLinks.findViewById(R.id.dialog_rsvp_add_guests_recycler)).getChildAt(0)
				.findViewById(R.id.layout_inflate_biz_room_url_list_EDT)).setText("https://desaifoods.example.org");
		aLinks.findViewById(R.id.dialog_rsvp_add_guests_send_TXT).performClick();
		// Saving the profile should land the member in the feed, which the next check proves by
		// finding a post that is already on the server.
		aProfile.findViewById(R.id.layout_title_bar_wit_update_btn_TXT).performClick();
		AppHost.run(3000);

		assertTrue(AppHost.texts(screen(aMain, STBizRoomFeedTabController.TAG)).contains("ERP roll-out partners wanted in Tamil Nadu"));
	}

	@Test
	public void aNetworkPostReachesOnlyTheChosenMemberOpensInDetailAndIsClosed() throws Exception {
		// This member has already joined, so the menu opens straight into the feed.
		RTCScreenFragmentMain aMain = AppHost.member("rahul.verma@yi.example.org", "rahul@123");
		AppHost.menu(aMain, "Business Room"); // he has joined: the feed
		View aFeed = screen(aMain, STBizRoomFeedTabController.TAG);
		// The test clicks the feed's no-data view to open the post form (STSBizRoomPost).
		aFeed.findViewById(R.id.screen_allreview_FB_no_data_found).performClick();
		AppHost.run(1000);
		View aPost = screen(aMain, "STSBizRoomPost");
		// Choosing the network audience and then its button opens the member selection screen.
		aPost.findViewById(R.id.fragment_biz_network).performClick();
		aPost.findViewById(R.id.fragment_biz_network_button).performClick();
		AppHost.run(500);
		View aMembers = screen(aMain, "STNetworkMemberSelection");
		EditText aSearch = aMembers.findViewById(R.id.screen_chapter_EDT_search);
		aSearch.setText("Iyer");
		// The keyboard's search action is simulated after setText, so the search runs the same way
		// it does for a user.
		aSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.run(1500);
		tap(aMembers, "Sneha Iyer", R.id.inflate_biz_checkbox);
		aMembers.findViewById(R.id.layout_title_bar_wit_update_btn_TXT).performClick();
		AppHost.run(500);
		((EditText) aPost.findViewById(R.id.fragment_biz_title)).setText("Hospital IT heads to meet");
		((EditText) aPost.findViewById(R.id.fragment_biz_desc)).setText("Cloud ERP for hospitals.");
		aPost.findViewById(R.id.layout_title_bar_wit_post_btn_TXT).performClick();
		AppHost.run(1500);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.run(2000);

		// The server checks the audience: user 104, the chosen member, gets the post exactly once
		// in ALL, and user 101 doesn't get it. Counting to 1 also catches a duplicated post.
		assertEquals(1, titles("104", ALL).stream().filter("Hospital IT heads to meet"::equals).count());
		assertTrue(!titles("101", ALL).contains("Hospital IT heads to meet"));
		// Without an id, tap climbs to the first ancestor that has a click listener, which is the
		// feed row, and so opens the post's detail screen.
		tap(aFeed, "Hospital IT heads to meet");
		assertTrue(AppHost.texts(screen(aMain, "STBizRoomFeedDetail")).contains("Cloud ERP for hospitals."));
		// Going back makes the feed shown again, and this matters because view only matches shown
		// views.
		aMain.onBackPressed();
		AppHost.run(1000);
		// The delete image sits in the post's row. The alert's negative button is expected to
		// close the deal, which moves the post into 103's closed deals and out of 104's ALL.
		tap(aFeed, "Hospital IT heads to meet", R.id.accepted_delete_IMG);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHost.run(1500);
		assertTrue(titles("103", CLOSED_DEALS).contains("Hospital IT heads to meet"));
		assertTrue(!titles("104", ALL).contains("Hospital IT heads to meet"));
	}

	@Test
	public void aModeratorReadsTheAuthorsBusinessProfileAndPublishesHisPost() throws Exception {
		// A post by user 101 is seeded directly through the webservice, so the moderator account
		// finds it waiting for review without anyone creating it in the UI.
		RTCReturnValues.BisinessBizPostDetails aPost = new RTCReturnValues.BisinessBizPostDetails();
		aPost.ev_id = "2";
		aPost.user_id = "101";
		aPost.type = "0";
		aPost.title = "Linen for 40 hotel rooms";
		aPost.description = "A monthly supply.";
		aPost.is_select = "1";
		myWebservices.bizAddPost(aPost, false);
		RTCScreenFragmentMain aMain = AppHost.member("sneha.iyer@yi.example.org", "sneha@123");
		AppHost.menu(aMain, "Business Room");
		((ViewPager) screen(aMain, STBizRoomFeedTabController.TAG).findViewById(R.id.screen_gallerytab_tabcontent)).setCurrentItem(2);
		AppHost.run(1500);
		tap(aMain.getWindow().getDecorView(), aPost.title);
		View aDetail = screen(aMain, "STBizRoomFeedDetail");
		// Tapping the author's name on the detail screen opens his business profile.
		tap(aDetail, "Arjun Mehta");
		List<String> aProfile = AppHost.texts(screen(aMain, "STBizRoomProfileDetails"));
		assertTrue(aProfile.contains("Mehta Textiles") && aProfile.contains("Textiles, Retail"));
		// The call icon asks for confirmation first. After Yes, the app starts an activity whose
		// data is a tel: URI with the author's number.
		screen(aMain, "STBizRoomProfileDetails").findViewById(R.id.screen_biz_profile_details_call_IMG).performClick();
		AppHost.press("Yes");
		assertEquals("tel:9840011101", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		aMain.onBackPressed();
		AppHost.run(1000);

		// This check runs on the server before and after the publish button, so the change comes
		// from publishing alone.
		assertTrue(!titles("103", ALL).contains(aPost.title));
		aDetail.findViewById(R.id.business_feed_detail_pubish_BTN).performClick();
		AppHost.run(1500);
		assertTrue(titles("103", ALL).contains(aPost.title));
		AppHost.press("OK");
		((ViewPager) screen(aMain, STBizRoomFeedTabController.TAG).findViewById(R.id.screen_gallerytab_tabcontent)).setCurrentItem(2);
		AppHost.run(1500);
		// shown in All, no longer in Waiting for review
		assertEquals(1, AppHost.texts(aMain).stream().filter(aPost.title::equals).count());
	}

	/** Android brings the app back (after a rotation, or a restart) while the Business Room shows: back in it, the All tab lists what it listed. */
	@Test
	public void theBusinessRoomsTabsKeepTheirPostsWhenAndroidRestoresTheApp() throws Exception {
		RTCScreenFragmentMain aMain = AppHost.member("sneha.iyer@yi.example.org", "sneha@123");
		AppHost.menu(aMain, "Business Room");
		// The All tab is read before Android recreates the activity.
		List<String> aAll = allTab(aMain);
		// restore needs the ActivityController that AppHost.next stored for aMain. member gets its
		// main screen through next, so that controller exists.
		RTCScreenFragmentMain aBack = AppHost.restore(aMain);
		aBack.onBackPressed();
		AppHost.run(1500);
		// The list is first checked for a known post, so two empty lists cannot pass the
		// comparison that follows.
		assertTrue(aAll.contains("ERP roll-out partners wanted in Tamil Nadu"));
		assertEquals(aAll, allTab(aBack));
	}

	private static List<String> allTab(RTCScreenFragmentMain aMain) throws Exception {
		// Reuses MemberJobsTest.page, which selects the tab, waits, and reads the texts of that
		// position's fragment view.
		return MemberJobsTest.page((ViewPager) screen(aMain, STBizRoomFeedTabController.TAG).findViewById(R.id.screen_gallerytab_tabcontent), 0);
	}

	/**
	 * Asks the server for aUserId's feed under tab aTab and keeps only the titles, for checks that
	 * don't depend on any screen.
	 */
	private List<String> titles(String aUserId, int aTab) {
		List<String> aTitles = new ArrayList<>();
		for (RTCReturnValues.BizFeedList aItem : myWebservices.getBizFeedList(aUserId, aTab, 1).myBizFeedList) {
			aTitles.add(aItem.title);
		}
		return aTitles;
	}

	/** The user taps the shown text (or, given, the view aId in the row that shows it). */
	private static void tap(View aRoot, String aText, int... aId) throws InterruptedException {
		// view returns null when no shown text matches, and the loop then fails on that null. If
		// no ancestor qualifies, the climb ends in a ClassCastException at the root.
		View aView = view(aRoot, aText);
		while (aId.length > 0 ? aView.findViewById(aId[0]) == null : !aView.hasOnClickListeners()) {
			aView = (View) aView.getParent();
		}
		(aId.length > 0 ? aView.findViewById(aId[0]) : aView).performClick();
		AppHost.run(1500);
	}
}
