/*
 * Opens the media menus (minutes, help, gallery, news, the president's message, newsletters, the
 * banner and a web page) for a logged-in chapter member. It checks which items each list shows,
 * which viewer fragment comes to the top, and what that viewer loaded or handed to other apps.
 * Downloaded PDFs are compared byte for byte with the stub server's files, and shared content is
 * read from the chooser intent's EXTRA_INTENT. top reads the last fragment the support fragment
 * manager lists, which the tests treat as the screen on top.
 */
package com.soldedor.yinational.jobs;

import static com.soldedor.yinational.AppHost.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.soldedor.yinational.AppHost.menu;
import static com.soldedor.yinational.AppHost.tap;
import static com.soldedor.yinational.AppHost.view;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soldedor.yinational.AppHost;
import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.screens.RTCScreenImageView;
import com.soldedor.yinational.screens.RTCScreenPDFView;
import com.soldedor.yinational.screens.feeds.RTCScreenFeedPhotoView;
import com.soldedor.yinational.screens.news.STScreenNewsDetail;
import com.soldedor.yinational.values.RTCCommonValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** Jobs 40-44 and 60: minutes of meetings, gallery, news, newsletters and the in-app viewers, as a Chennai member uses them. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

	private RTCScreenFragmentMain myMain;

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
		// Each test starts logged in as a chapter member, so the lists show that chapter's items
		// and not another chapter's.
		myMain = AppHost.member("priya.raman@yi.example.org", "priya@123");
	}

	@Test
	public void theChaptersMinutesOpenAsTheirPdfAndShareItsLink() throws Exception {
		menu(myMain, "MOM");
		List<String> aTexts = texts(myMain);
		assertTrue(aTexts.contains("Chennai Chapter Annual Meet"));
		assertFalse(aTexts.contains("Delhi Chapter Monthly Meet - November"));
		assertTrue(aTexts.contains("Yi National Council - Q3")); // in the Yi National tab beside the chapter's

		tap(myMain, "Chennai Chapter Monthly Meet - November");
		// Tapping a minutes row downloads its file and opens the PDF viewer, whose title bar shows
		// the item's title.
		assertTrue(top(myMain) instanceof RTCScreenPDFView);
		assertEquals("Chennai Chapter Monthly Meet - November",
				((TextView) top(myMain).getView().findViewById(R.id.layout_title_bar_wit_menu_and_done_btn_TXT_title)).getText().toString());
		// The docs folder is fresh in each test, so its only entry, aDocs[0], is the file just
		// downloaded.
		File[] aDocs = new File(myMain.getFilesDir(), "docs").listFiles();
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/yi_document.pdf").toPath()), Files.readAllBytes(aDocs[0].toPath()));

		top(myMain).getView().findViewById(R.id.layout_title_bar_share).performClick();
		Intent aShare = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text ends with the stored file's name, and the subject ends with the section
		// name and the item title.
		assertTrue(aShare.getStringExtra(Intent.EXTRA_TEXT).endsWith(aDocs[0].getName()));
		assertTrue(aShare.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("MOM | Chennai Chapter Monthly Meet - November"));
	}

	@Test
	public void helpOpensItsPdf() throws Exception {
		menu(myMain, "Help");
		assertTrue(top(myMain) instanceof RTCScreenPDFView);
		File[] aDocs = new File(myMain.getFilesDir(), "docs").listFiles();
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/yi_help.pdf").toPath()), Files.readAllBytes(aDocs[0].toPath()));
	}

	@Test
	public void photoAlbumsOfTheChapterOrOfYiNationalOpenTheirPhotos() throws Exception {
		menu(myMain, "Gallery");
		// Album rows are matched by their full drawn text, which has the name and a second line.
		tap(myMain, "Road Safety Walk\n2");
		GridView aGrid = top(myMain).getView().findViewById(R.id.screen_gallery_gridView);
		// Opens the album's second photo, at position 1.
		aGrid.performItemClick(aGrid.getChildAt(1), 1, 1);
		AppHost.run(1000);
		assertTrue(top(myMain) instanceof RTCScreenFeedPhotoView);
		ViewPager aPhotos = top(myMain).getView().findViewById(R.id.screen_gallery_view_VWPGR);
		// The photo pager holds all of the album's photos, not just the one tapped.
		assertEquals(2, aPhotos.getAdapter().getCount());

		// Two back presses leave the photo view and then the album, returning to the album list.
		myMain.onBackPressed();
		myMain.onBackPressed();
		AppHost.run(1000);
		// The national tab swaps the chapter's albums for the national ones.
		tap(myMain, "Yi National");
		assertTrue(texts(myMain).contains("Yi National Summit 2026\n1"));
		assertFalse(texts(myMain).contains("Road Safety Walk\n2"));
	}

	/** Switched to Yi National, its minutes fill its one tab and its albums the gallery's first choice. */
	@Test
	public void switchedToYiNationalItsOwnMinutesAndAlbums() throws Exception {
		AppHost.switchChapter(myMain, "Yi National");
		menu(myMain, "MOM");
		// With the national scope chosen, the minutes screen has one tab.
		assertEquals(1, ((TabLayout) myMain.findViewById(R.id.screen_mom_tabhost)).getTabCount());
		assertTrue(texts(myMain).contains("Yi National Council - Q3"));

		menu(myMain, "Gallery");
		assertTrue(texts(myMain).contains("Yi National Summit 2026\n1"));
	}

	@Test
	public void aVideoOfAnAlbumPlaysInTheInAppWebPage() throws Exception {
		menu(myMain, "Gallery");
		((TabLayout) myMain.findViewById(R.id.screen_gallerytab_tabhost)).getTabAt(1).select();
		AppHost.run(2000);
		tap(myMain, "Road Safety Walk\n1");
		tap(myMain, "Road Safety Walk highlights");
		WebView aPage = top(myMain).getView().findViewById(R.id.screen_webview_WV);
		// The video plays in the in-app web view, which loads the video's address.
		assertEquals("https://www.youtube.com/watch?v=yiRoadSafe1", shadowOf(aPage).getLastLoadedUrl());

		// The header button hands the same address to an outside app as a VIEW intent.
		myMain.findViewById(R.id.fragment_header_webview).performClick();
		Intent aBrowser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, aBrowser.getAction());
		assertEquals("https://www.youtube.com/watch?v=yiRoadSafe1", aBrowser.getDataString());
	}

	@Test
	public void newsOpensInTheDetailPagerAndThePresidentsMessageHasItsOwnList() throws Exception {
		menu(myMain, "In the Media");
		List<String> aTexts = texts(myMain);
		assertTrue(aTexts.contains("Yi Chennai trains 2000 students in road safety"));
		assertFalse(aTexts.contains("Yi Delhi plants 5000 trees"));
		// The news list holds only the chapter's news; the president's message has its own menu
		// item.
		assertFalse(aTexts.contains("National President: Nation building through youth"));

		tap(myMain, "Young Indians announces its National Summit");
		ViewPager aPager = top(myMain).getView().findViewById(R.id.screen_news_details_VWPGR);
		assertEquals(2, aPager.getAdapter().getCount());
		// The pager holds both news items and opens on the one tapped, which is at position 1, not
		// on the first.
		assertEquals(1, aPager.getCurrentItem());

		menu(myMain, "President Message");
		aTexts = texts(myMain);
		assertTrue(aTexts.contains("National President: Nation building through youth"));
		assertTrue(aTexts.contains("Every chapter can lead one project that changes its city this year."));
		assertFalse(aTexts.contains("Yi Chennai trains 2000 students in road safety"));
	}

	@Test
	public void aNewsletterOpensItsDetailAndSharesItsPdf() throws Exception {
		menu(myMain, "News Letter");
		tap(myMain, "Yi National Newsletter - Q3");
		assertTrue(top(myMain) instanceof STScreenNewsDetail);
		WebView aDescription = top(myMain).getView().findViewById(R.id.screen_news_detail_WV_description);
		// The description is loaded into the web view as data with a base URL, not from an
		// address.
		assertEquals("News from all chapters and the summit plan.", shadowOf(aDescription).getLastLoadDataWithBaseURL().data);

		myMain.onBackPressed();
		AppHost.run(1000);
		View aRow = view(myMain.getWindow().getDecorView(), "Yi Chennai Newsletter - November");
		// Climbs from the newsletter's title to the row that holds its share button.
		while (aRow.findViewById(R.id.layout_inflate_newsletter_list_item_IMG_share) == null) {
			aRow = (View) aRow.getParent();
		}
		aRow.findViewById(R.id.layout_inflate_newsletter_list_item_IMG_share).performClick();
		AppHost.run(3000);
		Intent aShare = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text starts with the app's title, a blank line and the newsletter's summary,
		// then a link.
		assertTrue(aShare.getStringExtra(Intent.EXTRA_TEXT).startsWith("Young Indians(Yi)\n\nRoad Safety Walk, new members and the chapter calendar.\nhttp://"));
	}

	@Test
	public void theBannersImageAndTheNavigationPageOpenInsideTheApp() throws Exception {
		// Moves the main looper's clock on ten seconds so delayed banner work has run before the
		// click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		myMain.findViewById(R.id.layout_banner_IMG).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_adds_image_dialog_box_IMG).performClick();
		AppHost.run(3000);
		assertTrue(top(myMain) instanceof RTCScreenImageView);
		// The progress bar is gone once the image has loaded.
		assertEquals(View.GONE, top(myMain).getView().findViewById(R.id.screen_image_view_PG).getVisibility());

		menu(myMain, "Brightpath");
		WebView aPage = top(myMain).getView().findViewById(R.id.screen_webview_WV);
		// The navigation page loads the address held in RTCCommonValues.ANGLER_URL.
		assertEquals(RTCCommonValues.ANGLER_URL, shadowOf(aPage).getLastLoadedUrl());
	}

	// ---- the member's hands

	/** The screen on top. */
	static Fragment top(RTCScreenFragmentMain aMain) {
		List<Fragment> aScreens = aMain.getSupportFragmentManager().getFragments();
		// Throws if the fragment manager lists no fragments.
		return aScreens.get(aScreens.size() - 1);
	}
}
