/*
 * Runs profile jobs end to end on the app host: viewing one's own or a spouse's profile, editing
 * it with a photo, and verifying a new mobile number by SMS code. Further jobs pick a birth date
 * across a restore, choose industries and hobbies, complete a first login, call another member,
 * and follow and unfollow one. setUp boots the host, and each test logs a member in. The helpers
 * myProfile, choose and pickPhoto reach the profile screen, tick items in a list dialog and answer
 * the photo picker's request. Checks read screen texts, the stub server's outbox and member
 * records, or the local database.
 */
package com.soldedor.yinational.jobs;

import static com.soldedor.yinational.AppHost.lastWord;
import static com.soldedor.yinational.AppHost.menu;
import static com.soldedor.yinational.AppHost.press;
import static com.soldedor.yinational.AppHost.tap;
import static com.soldedor.yinational.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldedor.yinational.AppHost;
import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.screens.RTCScreenSplash;
import com.soldedor.yinational.screens.profile.OTPActivity;
import com.soldedor.yinational.screens.profile.STScreenMySpouseProfileDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import yiserver.AccountEndpoints;
import yiserver.YiStubServer;

/** Profile jobs: my own profile, editing it, another member's profile, following. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
	}

	@Test
	public void aMemberSeesHisOwnProfile() throws Exception {
		RTCScreenFragmentMain aMain = myProfile("priya.raman@yi.example.org", "priya@123");
		List<String> aTexts = AppHost.texts(aMain.getWindow().getDecorView());
		// The name is shown with a leading space, so the check includes it.
		assertTrue(aTexts.contains(" Priya Raman"));
		assertTrue(aTexts.contains("Director - Raman Foods"));
		assertTrue(aTexts.contains("Runs a food processing business."));
		assertTrue(aTexts.contains("Reading,Travel"));
	}

	@Test
	public void aSpouseSeesHerOwnProfile() throws Exception {
		RTCScreenFragmentMain aMain = myProfile("kavya.mehta@yi.example.org", "kavya@123");
		// A spouse's profile is a separate screen, read by its tag rather than from the whole
		// window.
		List<String> aTexts = AppHost.texts(AppHost.screen(aMain, STScreenMySpouseProfileDetails.TAG));
		assertTrue(aTexts.contains("kavya.mehta@yi.example.org") && aTexts.contains("Arjun Mehta"));
	}

	/** Job 11: the personal section with a photo, the office section with a mobile number that job 5's resent SMS code verifies. */
	@Test
	public void aMemberEditsHisProfileAndVerifiesHisNewMobileNumber() throws Exception {
		RTCScreenFragmentMain aMain = myProfile("divya.menon@yi.example.org", "divya@123");
		// The edit icon opens the personal section; the photo and forum are changed there and
		// saved from the title bar.
		aMain.findViewById(R.id.layout_inflate_board_member_IMG_profile_edit).performClick();
		AppHost.run(2000);
		pickPhoto(aMain);
		type(aMain, R.id.screen_my_profile_EDT_forum, "Forum 7");
		aMain.findViewById(R.id.layout_title_bar_wit_back_and_update_btn_TXT).performClick();
		AppHost.run(2000);
		// Back returns to the profile, so the office section can be opened next.
		aMain.onBackPressed();
		AppHost.run(2000);
		aMain.findViewById(R.id.layout_inflate_board_member_IMG_official_address).performClick();
		AppHost.run(2000);
		type(aMain, R.id.screen_my_profile_EDT_mobile_number, "9820011199");
		aMain.findViewById(R.id.layout_title_bar_wit_back_and_update_btn_TXT).performClick();

		// Saving a new mobile number opens the OTP activity rather than finishing the save.
		Activity aOtp = AppHost.next();
		assertTrue(aOtp instanceof OTPActivity);
		// Outbox size before the resend, so the resent message is the one at this index.
		int aSent = YiStubServer.OUTBOX.size();
		// Three minutes of main-looper time pass before resend is tapped; the check below then
		// expects exactly one new message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		aOtp.findViewById(R.id.otp_resend).performClick();
		AppHost.run(1000);
		assertEquals(aSent + 1, YiStubServer.OUTBOX.size());
		// The resent message goes to the new number, and the code typed next comes from
		// lastWord().
		assertTrue(YiStubServer.OUTBOX.get(aSent).startsWith("9820011199: "));
		type(aOtp, R.id.otp_view, lastWord());

		// Entering the code leads to a new main activity, where the profile is reopened the same
		// way myProfile does.
		RTCScreenFragmentMain aNewMain = (RTCScreenFragmentMain) AppHost.next();
		aNewMain.findViewById(R.id.tab_menu).performClick();
		AppHost.run(1000);
		aNewMain.findViewById(R.id.fragment_dashboard_name).performClick();
		AppHost.run(2000);
		List<String> aTexts = AppHost.texts(aNewMain.getWindow().getDecorView());
		assertTrue(aTexts.contains("9820011199"));
		assertTrue(aTexts.contains("Forum 7"));
		// The photo path stored in the local database must point into the stub server's files
		// area.
		assertTrue(new RTCDBHelper(aNewMain).getUserDetails().getProfilePct().startsWith(YiStubServer.BASE + "files/"));
	}

	/** Android brings the app back (after a rotation, or a restart) while the date picker is open: the birth date then picked still fills the profile. */
	@Test
	public void aBirthDatePickedAfterAndroidRestoresTheAppStillFillsTheProfile() throws Exception {
		RTCScreenFragmentMain aMain = myProfile("divya.menon@yi.example.org", "divya@123");
		aMain.findViewById(R.id.layout_inflate_board_member_IMG_profile_edit).performClick();
		AppHost.run(2000);
		aMain.findViewById(R.id.screen_my_profile_EDT_date_of_birth).performClick();
		AppHost.run(300);
		// restore is called while the date picker is open; setDate then answers it with month 0,
		// which is January because Android's picker counts months from zero, and the restored
		// activity's field must show it.
		RTCScreenFragmentMain aBack = AppHost.restore(aMain);
		AppHost.setDate(1990, 0, 15);
		assertEquals("Jan 15, 1990", ((TextView) aBack.findViewById(R.id.screen_my_profile_EDT_date_of_birth)).getText().toString());
	}

	@Test
	public void aMemberChangesHisIndustriesAndHobbies() throws Exception {
		RTCScreenFragmentMain aMain = myProfile("divya.menon@yi.example.org", "divya@123");
		// Ticks the first and third industries; the row then shows the two joined by a comma with
		// no space.
		choose(aMain, R.id.screen_meeting_exchange_LAY_industry, 0, 2);
		choose(aMain, R.id.screen_meeting_exchange_LAY_hobbies, 3);
		List<String> aTexts = AppHost.texts(aMain.getWindow().getDecorView());
		assertTrue(aTexts.contains("Information Technology,Textiles"));
		assertTrue(aTexts.contains("Golf"));
	}

	/** Job 6: a verified member's first login, from the launcher with nothing preset, completes his profile and opens the app. */
	@Test
	public void aVerifiedMembersFirstLoginCompletesHisProfile() throws Exception {
		// Starts from the splash activity alone, with nothing preset, so the login screen comes
		// from the app's own launch.
		Robolectric.buildActivity(RTCScreenSplash.class).setup();
		// For this first-time member, logIn returns the profile form that must be completed.
		Activity aForm = AppHost.logIn(AppHost.next(), "sneha.iyer@yi.example.org", "sneha@123");
		pickPhoto(aForm);
		choose(aForm, R.id.screen_my_profile_EDT_firm, 0);
		choose(aForm, R.id.screen_my_profile_EDT_hobbies, 2);
		type(aForm, R.id.screen_my_profile_EDT_designation, "M.Sc Physics");
		aForm.findViewById(R.id.screen_edit_profile_BTN).performClick();
		// Saving the form opens the main activity, whose profile is then opened and read.
		List<String> aTexts = AppHost.texts(myProfile((RTCScreenFragmentMain) AppHost.next()));
		assertTrue(aTexts.toString(), aTexts.containsAll(List.of("Information Technology", "Travel", "Stella Maris College")));
		// The server stores the designation field under qualification for member 104.
		assertEquals("M.Sc Physics", AccountEndpoints.member("104").get("qualification").getAsString());
	}

	@Test
	public void aMemberSeesAnotherMembersProfileAndCallsHim() throws Exception {
		RTCScreenFragmentMain aMain = AppHost.member("priya.raman@yi.example.org", "priya@123");
		menu(aMain, "Members");
		tap(aMain, "Arjun Mehta");
		AppHost.run(2000);
		List<String> aTexts = AppHost.texts(aMain.getWindow().getDecorView());
		assertTrue(aTexts.contains("Managing Director-Mehta Textiles"));
		assertTrue(aTexts.contains("Second-generation textile entrepreneur."));

		aMain.findViewById(R.id.layout_inflate_board_member_IMG_call).performClick();
		// Confirms the call prompt, then taps the number in the dialog that lists it.
		press("Yes");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "9840011101");
		// The app dials rather than calls, so the next started activity is an ACTION_DIAL intent
		// with a tel: URI.
		Intent aCall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, aCall.getAction());
		assertEquals("tel:9840011101", aCall.getDataString());
	}

	@Test
	public void aMemberFollowsAndUnfollowsAnother() throws Exception {
		RTCScreenFragmentMain aMain = AppHost.member("divya.menon@yi.example.org", "divya@123");
		menu(aMain, "Members");
		tap(aMain, "Anita Desai");
		AppHost.run(2000);
		// Follower count before following: Follow must add one, and unfollowing must bring it
		// back.
		int aFollowers = followers(aMain);
		tap(aMain, "Follow");
		assertEquals(aFollowers + 1, followers(aMain));
		// The followers list then names the member who followed.
		aMain.findViewById(R.id.layout_inflate_board_member_TXT_followers_Lay).performClick();
		AppHost.run(2000);
		assertTrue(AppHost.texts(aMain.getWindow().getDecorView()).contains("Divya Menon"));

		aMain.onBackPressed();
		AppHost.run(2000);
		// Unfollow asks for confirmation in a dialog, and its positive button is clicked before
		// the count is checked.
		tap(aMain, "Unfollow");
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		AppHost.run(1000);
		assertEquals(aFollowers, followers(aMain));
	}

	private static RTCScreenFragmentMain myProfile(String aEmailId, String aPassword) throws Exception {
		return myProfile(AppHost.member(aEmailId, aPassword));
	}

	/** Opens my profile from the dashboard's header. */
	private static RTCScreenFragmentMain myProfile(RTCScreenFragmentMain aMain) throws Exception {
		aMain.findViewById(R.id.tab_menu).performClick();
		AppHost.run(1000);
		aMain.findViewById(R.id.fragment_dashboard_name).performClick();
		AppHost.run(2000);
		return aMain;
	}

	private static int followers(Activity aActivity) {
		// Parses the followers text view; a non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		return Integer.parseInt(((TextView) aActivity.findViewById(R.id.layout_inflate_board_member_TXT_followers)).getText().toString());
	}

	/** Ticks the items aIndices of the list behind the profile row aRowId and updates the profile. */
	private static void choose(Activity aActivity, int aRowId, Integer... aIndices) throws Exception {
		aActivity.findViewById(aRowId).performClick();
		AppHost.run(1000);
		// The list is taken to be the latest dialog; the given indices replace its selection
		// before the positive button confirms it.
		MaterialDialog aDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		aDialog.setSelectedIndices(aIndices);
		aDialog.getActionButton(DialogAction.POSITIVE).performClick();
		AppHost.run(2000);
	}

	/** The member picks a photo with the device's picker. */
	private static void pickPhoto(Activity aActivity) throws Exception {
		// Writes an 8x8 PNG into the cache directory, so the picker's result has a real file path.
		File aPhoto = new File(aActivity.getCacheDir(), "divya.png");
		try (FileOutputStream aOut = new FileOutputStream(aPhoto)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, aOut);
		}
		aActivity.findViewById(R.id.screen_my_profile_IMG_user).performClick();
		// The click starts an activity for a result; that request is answered with RESULT_OK and
		// the photo path under SELECTED_PHOTOS.
		ShadowActivity.IntentForResult aPicker = shadowOf(aActivity).getNextStartedActivityForResult();
		ArrayList<String> aPaths = new ArrayList<>();
		aPaths.add(aPhoto.getPath());
		shadowOf(aActivity).receiveResult(aPicker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", aPaths));
		AppHost.run(500);
	}
}
