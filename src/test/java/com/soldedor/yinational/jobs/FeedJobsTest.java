/*
 * Walks logged-in members through the main screen's shell and the activity feeds by clicking real
 * views in the Robolectric activity, and checks both the visible fragment and the stub server's
 * data. Each action helper clicks or chooses something and then runs the host for a fixed time, so
 * the background calls and fragment changes it starts finish before the next check. screen names
 * the fragment showing in the main container. chapterFeed and post read the feed back through the
 * app's own web-service class, so the checks cover what the server stored and not only what is
 * drawn.
 */
package com.soldedor.yinational.jobs;

import static com.soldedor.yinational.AppHost.menu;
import static com.soldedor.yinational.AppHost.press;
import static com.soldedor.yinational.AppHost.tap;
import static com.soldedor.yinational.AppHost.texts;
import static com.soldedor.yinational.AppHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soldedor.yinational.AppHost;
import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The shell (dashboard, tabs, title bar, banner) and the activity feeds: posts, likes, comments, hashtags, groups. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

	@Before
	public void setUp() throws Exception {
		// Each test boots a fresh host and then logs in its own member.
		AppHost.boot();
	}

	/** Jobs 14, 16 and 24, with a post into a Yi group (job 18). */
	@Test
	public void aMemberGetsAroundByTheBannerTheTabsTheDashboardAndTheTitleBar() throws Exception {
		RTCScreenFragmentMain aMain = AppHost.member("arjun.mehta@yi.example.org", "arjun@123");
		assertEquals("STFeedScreen", screen(aMain));
		// The banner opens an outside activity whose data is the summit address, not a screen
		// inside the app.
		aMain.findViewById(R.id.layout_banner_IMG).performClick();
		assertEquals("https://summit.yi.example.org", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		// The two title-bar icons open the feed notification list and the chat notification list,
		// one after the other.
		click(aMain, R.id.layout_title_bar_IM_settings_new);
		assertEquals("STScreenFeedNotifiList", screen(aMain));
		click(aMain, R.id.layout_title_bar_LAY_inner_setting_msg_IM);
		assertEquals("STScreenChatNotifList", screen(aMain));
		click(aMain, R.id.tab_connect);
		assertEquals("RTCYiConnectScreen", screen(aMain));

		click(aMain, R.id.tab_menu);
		// The dashboard draws the name with a leading space; the city and the app's version label
		// sit beside it.
		assertTrue(texts(aMain).containsAll(List.of(" Arjun Mehta", "Chennai", "v1.12")));
		click(aMain, R.id.fragment_dashboard_message);
		assertEquals("STScreenChatNotifList", screen(aMain));
		menu(aMain, "Sponsors");
		assertEquals("RTCYiSponsors", screen(aMain));

		click(aMain, R.id.tab_more);
		assertEquals("STScreenYiGroups", screen(aMain));
		assertTrue(texts(aMain).containsAll(List.of("Chennai Verticals", "Health", "Road Safety", "Learning")));
		// This group is in the stub data, but this group list must not show it.
		assertFalse(texts(aMain).contains("Climate Change"));
		tap(aMain, "Road Safety");
		assertEquals("STYiGroupFeedScreen", screen(aMain));
		assertTrue(texts(aMain).contains("Vertical meet: let us plan the helmet awareness week. #roadsafety"));
		tap(aMain, "Write a post");
		// Saving with an empty text keeps the post screen open and shows the validation message.
		click(aMain, R.id.layout_title_bar_wit_back_and_done_btn_TXT);
		assertTrue(texts(aMain).contains("Please enter description"));
		((TextView) aMain.findViewById(R.id.screen_post_data_EDT_data)).setText("Helmets ordered for the awareness week");
		click(aMain, R.id.layout_title_bar_wit_back_and_done_btn_TXT);
		AppHost.run(2000);
		assertEquals("STYiGroupFeedScreen", screen(aMain));
		assertTrue(texts(aMain).contains("Helmets ordered for the awareness week"));
		// A group post must stay out of the chapter feed, so the server's newest chapter post has
		// some other text.
		assertFalse(chapterFeed(aMain).get(0).getDescription().equals("Helmets ordered for the awareness week"));

		click(aMain, R.id.tab_feed);
		assertEquals("STFeedScreen", screen(aMain));
	}

	/** Jobs 18, 19 (edit, delete) and 23. */
	@Test
	public void aMemberPostsAPhotoWithACalloutSeesItFullScreenEditsAndDeletesIt() throws Exception {
		RTCScreenFragmentMain aMain = AppHost.member("sneha.iyer@yi.example.org", "sneha@123");
		tap(aMain, "Write a post");
		AppHost.run(1000);
		MultiAutoCompleteTextView aText = aMain.findViewById(R.id.screen_post_data_EDT_data);
		// the window has the focus, as on a device, so the callout names drop down
		ReflectionHelpers.callInstanceMethod(aMain.getWindow().getDecorView().getViewRootImpl(), "windowFocusChanged",
				ClassParameter.from(boolean.class, true));
		ReflectionHelpers.callInstanceMethod(aMain.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
				ClassParameter.from(boolean.class, true));
		AppHost.run(100);
		aText.requestFocus();
		// The text ends in a partial mention, which starts the callout suggestions.
		aText.append("Book drive at Adyar next week, thanks @Arj");
		AppHost.run(1000);
		// Picking the first suggestion replaces the partial mention with the full name and a
		// trailing space.
		aText.setListSelection(0);
		aText.performCompletion();
		assertEquals("Book drive at Adyar next week, thanks @Arjun Mehta ", aText.getText().toString());
		pickPhoto(aMain, R.id.screen_post_data_IMG_camera);
		click(aMain, R.id.layout_title_bar_wit_back_and_done_btn_TXT);
		AppHost.run(2000);

		assertEquals("STFeedScreen", screen(aMain));
		RTCReturnValues.FeedInfo aPost = chapterFeed(aMain).get(0);
		// The server keeps the text without the trailing space, the mentioned member's id in
		// callouts, and the one picked photo.
		assertEquals("Book drive at Adyar next week, thanks @Arjun Mehta", aPost.getDescription());
		assertEquals("101", aPost.getCalloutsId());
		assertEquals(1, aPost.FeedImages.size());

		tap(aMain, aPost.getDescription());
		assertEquals("STScreenFeedDetail", screen(aMain));
		RecyclerView aImages = aMain.findViewById(R.id.images);
		((ViewGroup) aImages.getChildAt(0)).getChildAt(0).performClick();
		AppHost.run(1000);
		assertEquals("RTCScreenFeedPhotoView", screen(aMain));
		click(aMain, R.id.layout_title_bar_wit_back_btn_IMGBTN_more);
		choose(ShadowDialog.getLatestDialog(), "Save");
		// Polls up to 50 times, running the host 200 between polls, until the save toast appears.
		for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
			AppHost.run(200); // the image loader's download
		}
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image saved in "));
		// as on a device, the public Download folder lies in the external storage the app's FileProvider shares,
		// and the provider knows this run's storage, not that of an earlier test in this JVM
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		// FileProvider caches its path rules in this static map; clearing it makes the provider
		// work from this run's storage root and not from one cached by an earlier test in the same
		// JVM.
		ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
		// Cleared so that the next started activity is the share chooser.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(aMain, R.id.layout_title_bar_wit_back_btn_IMGBTN_more);
		choose(ShadowDialog.getLatestDialog(), "Share");
		AppHost.run(2000);
		// The started activity is a chooser; the SEND intent sits in its EXTRA_INTENT.
		Intent aShare = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, aShare.getAction());
		// The shared file is reached through the app provider's external_files path, inside the
		// Download folder.
		assertEquals("content://com.soldedor.yinational.provider/external_files/Download/share_image.png",
				aShare.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		aMain.onBackPressed();
		AppHost.run(1000);

		click(aMain, R.id.layout_inflate_feed_edit);
		assertEquals("STScreenPostFeed", screen(aMain));
		((TextView) aMain.findViewById(R.id.screen_post_data_EDT_data)).setText("Book drive moved to Sunday");
		click(aMain, R.id.layout_title_bar_wit_back_and_done_btn_TXT);
		AppHost.run(2000);
		assertEquals("STScreenFeedDetail", screen(aMain));
		assertTrue(texts(aMain).contains("Book drive moved to Sunday"));
		// Editing only the text keeps the post's single photo on the server.
		assertEquals(1, post(aMain, aPost.getFeedId()).FeedImages.size());

		click(aMain, R.id.layout_inflate_feed_details_IMG_down_arrow);
		choose(ShadowDialog.getLatestDialog(), "Delete");
		AppHost.run(1000);
		assertEquals("STFeedScreen", screen(aMain));
		// After the delete, the server's newest chapter post is no longer this one.
		assertFalse(chapterFeed(aMain).get(0).getFeedId().equals(aPost.getFeedId()));
	}

	/** Jobs 17, 22, 19 (like, comment, live counts), 20 and 21. */
	@Test
	public void aMemberSwitchesFeedsThenLikesAndCommentsOnAPostSheIsMentionedIn() throws Exception {
		RTCScreenFragmentMain aMain = AppHost.member("sneha.iyer@yi.example.org", "sneha@123");
		assertTrue(texts(aMain).contains("Spouse network meet at Besant Nagar this Friday. #YiFamily"));
		// The two radio tabs switch between the chapter feed and a wider feed, and each shows only
		// its own posts.
		click(aMain, R.id.fragment_main_RG_tab_esa);
		assertTrue(texts(aMain).contains("Mumbai chapter's #Entrepreneurship bootcamp starts next month. Mentors are welcome."));
		assertFalse(texts(aMain).contains("Spouse network meet at Besant Nagar this Friday. #YiFamily"));
		click(aMain, R.id.fragment_main_RG_tab_mych);
		assertTrue(texts(aMain).contains("Spouse network meet at Besant Nagar this Friday. #YiFamily"));

		click(aMain, R.id.layout_title_bar_IM_settings_new);
		// The mention notification opens the post the member was named in; its feed id is "2".
		tap(aMain, "Priya Raman mentioned you in a post");
		assertEquals("STScreenFeedDetail", screen(aMain));
		click(aMain, R.id.layout_inflate_feed_details_LB_like);
		// The like is read back from the server: the post already had one like, so the count is
		// now "2".
		assertEquals("2", post(aMain, "2").getLikeCount());
		click(aMain, R.id.layout_inflate_feed_details_TXT_like_details);
		assertEquals("STScreenLikeList", screen(aMain));
		assertTrue(texts(aMain).containsAll(List.of(" Sneha Iyer", " Arjun Mehta")));
		aMain.onBackPressed();
		AppHost.run(1000);

		((TextView) aMain.findViewById(R.id.screen_kyc_list_EDT_send)).setText("Happy to help again");
		click(aMain, R.id.screen_kyc_list_TXT_send);
		assertEquals("2", post(aMain, "2").getCommentsCount());
		View aComment = view(aMain.getWindow().getDecorView(), "Happy to help again");
		// Climbs from the comment's text to the nearest ancestor with a long-click listener, which
		// is the comment row.
		while (!aComment.hasOnLongClickListeners()) {
			aComment = (View) aComment.getParent();
		}
		aComment.performLongClick();
		AppHost.run(500);
		// Confirms the delete in the dialog, so the comment count on the server drops back to "1".
		press("Yes");
		assertFalse(texts(aMain).contains("Happy to help again"));
		assertEquals("1", post(aMain, "2").getCommentsCount());
		click(aMain, R.id.layout_inflate_feed_details_LB_like);
		// A second tap on the like button takes the like back.
		assertEquals("1", post(aMain, "2").getLikeCount());
		// Priya likes her post on her phone, and takes it back: the open post's count follows live
		new RTCWebservices(aMain).likeFeed("Priya Raman", "102", "2", "102C", "", "", "102", "", "1", "0", "1");
		AppHost.run(1000);
		assertTrue(texts(aMain).contains("2 Likes"));
		new RTCWebservices(aMain).likeFeed("Priya Raman", "102", "2", "102C", "", "", "102", "", "1", "0", "1");
		AppHost.run(1000);
		assertTrue(texts(aMain).contains("1 Like"));

		// Taps the hashtag span in the post text, which opens that hashtag's feed.
		link(aMain.findViewById(R.id.layout_inflate_feed_details_TXT_feed_textd), "#Health");
		AppHost.run(1000);
		assertEquals("STHashTagFeedScreen", screen(aMain));
		assertTrue(texts(aMain).contains("Our #Health camp screened over 300 children this weekend. @Sneha Iyer thank you for leading the team."));
		assertFalse(texts(aMain).contains("Spouse network meet at Besant Nagar this Friday. #YiFamily"));
	}

	// ---- what a user does and sees

	static void click(Activity aActivity, int aId) throws Exception {
		// Every click is followed by a fixed run of the host, so callers can check the result at
		// once.
		aActivity.findViewById(aId).performClick();
		AppHost.run(1000);
	}

	/** Chooses the item aText of the list in aDialog (a bottom sheet). */
	static void choose(Dialog aDialog, String aText) throws Exception {
		View aView = view(aDialog.getWindow().getDecorView(), aText);
		// Climbs to the row that is a direct child of the list, because performItemClick needs
		// that row and its position.
		while (!(aView.getParent() instanceof AdapterView)) {
			aView = (View) aView.getParent();
		}
		AdapterView<?> aList = (AdapterView<?>) aView.getParent();
		int aPosition = aList.getPositionForView(aView);
		aList.performItemClick(aView, aPosition, aList.getItemIdAtPosition(aPosition));
		AppHost.run(1000);
	}

	/** Taps the hashtag, mention or link aLink in aView's text. */
	static void link(TextView aView, String aLink) {
		Spanned aText = (Spanned) aView.getText();
		// Span text is trimmed before the comparison, and every span that matches is clicked; if
		// none matches, nothing happens.
		for (ClickableSpan aSpan : aText.getSpans(0, aText.length(), ClickableSpan.class)) {
			if (aText.subSequence(aText.getSpanStart(aSpan), aText.getSpanEnd(aSpan)).toString().trim().equals(aLink)) {
				aSpan.onClick(aView);
			}
		}
	}

	/** The screen (fragment) the user sees. */
	static String screen(RTCScreenFragmentMain aMain) {
		for (Fragment aFragment : aMain.getSupportFragmentManager().getFragments()) {
			// Only a visible fragment in the main container counts; child or overlay fragments are
			// skipped, and null is returned when none is showing.
			if (aFragment.isVisible() && aFragment.getId() == R.id.frame_container) {
				return aFragment.getClass().getSimpleName();
			}
		}
		return null;
	}

	/** The user picks a photo with the device's picker the view aId starts. */
	static void pickPhoto(Activity aActivity, int aId) throws Exception {
		File aPhoto = new File(aActivity.getCacheDir(), "photo.png");
		try (FileOutputStream aOut = new FileOutputStream(aPhoto)) {
			// Writes a real 8 by 8 PNG, so the app can read the file it is given.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, aOut);
		}
		aActivity.findViewById(aId).performClick();
		// The click must have started an activity for a result; its request intent is used to send
		// back the result.
		ShadowActivity.IntentForResult aPicker = shadowOf(aActivity).getNextStartedActivityForResult();
		ArrayList<String> aPaths = new ArrayList<>();
		aPaths.add(aPhoto.getPath());
		// The result carries the photo path under SELECTED_PHOTOS, as the picker would return it.
		shadowOf(aActivity).receiveResult(aPicker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", aPaths));
		AppHost.run(500);
	}

	/** The member's chapter feed as the server has it now. */
	private static List<RTCReturnValues.FeedInfo> chapterFeed(RTCScreenFragmentMain aMain) {
		// The list comes back from the call itself, so it is complete when the assertion runs.
		return new RTCWebservices(aMain).getFeedList("2", aMain.getMemberInfo().getLoginId(), "1", 1).getFeedInfoList();
	}

	/** The post aFeedId as the server has it now. */
	private static RTCReturnValues.FeedInfo post(RTCScreenFragmentMain aMain, String aFeedId) {
		// Searches only the posts chapterFeed returns and yields null when the id is not among
		// them.
		for (RTCReturnValues.FeedInfo aPost : chapterFeed(aMain)) {
			if (aPost.getFeedId().equals(aFeedId)) {
				return aPost;
			}
		}
		return null;
	}
}
