/*
 * End-to-end Robolectric tests of account tasks: guest entry, login over Wi-Fi, forgotten
 * password, sign-up with an e-mailed code, logout, chapter switching and password change. They
 * drive the real screens through AppHost's helpers (open, tap, type, press, menu, switchChapter),
 * with AppHost.boot() before every test. AppHost.run is called after each action that starts work
 * the next check depends on. Mails and pushes from YiStubServer land in its OUTBOX, and lastWord()
 * supplies the value a mail carried, such as a new password or code. The private guest and
 * guestMenu helpers reach the guest's menu from a fresh install and scroll it to its end.
 */
package com.soldedor.yinational.jobs;

import static com.soldedor.yinational.AppHost.lastWord;
import static com.soldedor.yinational.AppHost.login;
import static com.soldedor.yinational.AppHost.menu;
import static com.soldedor.yinational.AppHost.open;
import static com.soldedor.yinational.AppHost.press;
import static com.soldedor.yinational.AppHost.switchChapter;
import static com.soldedor.yinational.AppHost.tap;
import static com.soldedor.yinational.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldedor.yinational.AppHost;
import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.screens.RTCScreenLogin;
import com.soldedor.yinational.screens.RTCScreenSplash;
import com.soldedor.yinational.screens.profile.OTPActivity;
import com.soldedor.yinational.screens.profile.RTCScreenUpdateMyProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import yiserver.YiStubServer;

/** Account jobs: a forgotten password, signing up, logging out, switching chapter, changing the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
	}

	/** Job 2's guest half: a fresh install offers the guest login, whose menu opens Become a Member and the member's login. */
	@Test
	public void aGuestOpensBecomeAMemberThenTheMembersLogin() throws Exception {
		// guest() goes from the splash screen through Guest login to the menu tab.
		RTCScreenFragmentMain aMain = guest();
		tap(guestMenu(aMain), "Become a Member");
		// Robolectric's WebView renders no pages, so the test reads only the URL it was asked to
		// load and fetches that page itself to check its body.
		String aPage = shadowOf((WebView) aMain.findViewById(R.id.screen_become_a_member_WV)).getLastLoadedUrl();
		assertTrue(new String(new URL(aPage).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("Become a member of Young Indians"));

		// Going back from Become a Member returns to the guest menu; Login as Member then opens a
		// login screen whose texts are exactly these three, in this order.
		aMain.onBackPressed();
		AppHost.run(1000);
		assertEquals(List.of("Login", "Forgot password?", "Sign up"), AppHost.texts(open(guestMenu(aMain), "Login as Member")));
	}

	/** Job 2 then 6: a member who comes in through the guest's Login as Member gets his own first login. */
	@Test
	public void aMemberWhoComesInAfterAGuestGetsHisFirstLogin() throws Exception {
		Activity aLogin = open(guestMenu(guest()), "Login as Member");
		// logIn returns the screen that follows; a member's first login lands on the profile
		// update screen.
		assertTrue(AppHost.logIn(aLogin, "arjun.mehta@yi.example.org", "arjun@123") instanceof RTCScreenUpdateMyProfile);
	}

	/** Job 2 on a tablet without a mobile radio, online over Wi-Fi. */
	@Test
	public void aMemberLogsInOverWifiOnATabletWithoutAMobileRadio() throws Exception {
		// Removing the mobile entry and marking Wi-Fi connected makes the app's connectivity check
		// see only a Wi-Fi link.
		ShadowConnectivityManager aNetwork = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		aNetwork.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		aNetwork.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// member() logs in and returns the main screen; the assert only needs it to arrive at all.
		assertTrue(AppHost.member("priya.raman@yi.example.org", "priya@123") != null);
	}

	@Test
	public void aForgottenPasswordIsReplacedByAMailedOne() throws Exception {
		Activity aForgot = open(open(guestMenu(guest()), "Login as Member"), "Forgot password?");
		// The address differs from the registered one only in its domain, so the server rejects it
		// and the screen shows the error text.
		type(aForgot, R.id.screen_forgetpassword_EDT_username, "meera.nair@yi.example.net");
		tap(aForgot, "Submit");
		assertTrue(AppHost.texts(aForgot.getWindow().getDecorView()).contains("This e-mail id is not registered with Young Indians"));

		type(aForgot, R.id.screen_forgetpassword_EDT_username, "meera.nair@yi.example.org");
		tap(aForgot, "Submit");
		// press returns the message of the dialog whose button it taps, so the confirmation text
		// is compared directly.
		assertEquals("A new password has been sent to meera.nair@yi.example.org", press("OK"));
		assertTrue(AppHost.next() instanceof RTCScreenLogin);
		// login returns "1" for accepted credentials and "0" for rejected ones: the mailed
		// password works and the old one no longer does.
		assertEquals("1", login("meera.nair@yi.example.org", lastWord()));
		assertEquals("0", login("meera.nair@yi.example.org", "meera@123"));
	}

	/** Job 4 with job 5's resend of the e-mail code. */
	@Test
	public void anApplicantSignsUpAndHisVerifiedMailGetsALogin() throws Exception {
		// Sign-up starts from a login screen built directly, not through the splash screen.
		Activity aSignup = open(Robolectric.buildActivity(RTCScreenLogin.class).setup().get(), "Sign up");
		type(aSignup, R.id.screen_signup_EDT_first_name, "Nikhil");
		type(aSignup, R.id.screen_signup_EDT_last_name, "Rao");
		type(aSignup, R.id.screen_signup_EDT_email_id, "nikhil.rao@example.org");
		type(aSignup, R.id.screen_signup_EDT_mobile_number, "9820011190");
		AppHost.pickDate(aSignup, R.id.screen_signup_EDT_date_of_birth, 1994, 2, 14);
		aSignup.findViewById(R.id.screen_signup_chapter_name_list).performClick();
		AppHost.run(1000);
		// The chapter chooser is the latest dialog; index 3 is selected and confirmed with its
		// positive button.
		MaterialDialog aChapters = (MaterialDialog) ShadowDialog.getLatestDialog();
		aChapters.setSelectedIndex(3);
		aChapters.getActionButton(DialogAction.POSITIVE).performClick();
		aSignup.findViewById(R.id.screen_signup_RB_mem_type_single).performClick();
		aSignup.findViewById(R.id.screen_signup_submit_BTN).performClick();

		Activity aOtp = AppHost.next();
		assertTrue(aOtp instanceof OTPActivity);
		// The outbox size before the resend lets the test prove that the resend adds exactly one
		// message.
		int aSent = YiStubServer.OUTBOX.size();
		// Advancing the main looper by three minutes lets anything the OTP screen scheduled within
		// that time run before the resend tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		aOtp.findViewById(R.id.otp_resend).performClick();
		AppHost.run(1000);
		assertEquals(aSent + 1, YiStubServer.OUTBOX.size());
		// The code is the last word of the newest outbox message; typing it completes verification
		// and returns to the login screen.
		String aCode = lastWord();
		type(aOtp, R.id.otp_view, aCode);
		assertTrue(AppHost.next() instanceof RTCScreenLogin);
		// The final mail welcomes the applicant, and its last word logs him in.
		assertTrue(YiStubServer.OUTBOX.get(YiStubServer.OUTBOX.size() - 1).startsWith("nikhil.rao@example.org: Welcome to Young Indians."));
		assertEquals("1", login("nikhil.rao@example.org", lastWord()));
	}

	@Test
	public void aMemberWhoLogsOutMustLogInAgain() throws Exception {
		RTCScreenFragmentMain aMain = AppHost.member("priya.raman@yi.example.org", "priya@123");
		// The logout control sits on the dashboard reached through the menu tab; "Yes" confirms
		// the logout dialog.
		aMain.findViewById(R.id.tab_menu).performClick();
		AppHost.run(2000);
		aMain.findViewById(R.id.fragment_dashboard_top_logout).performClick();
		press("Yes");
		assertTrue(AppHost.next() instanceof RTCScreenLogin);
		// Logout empties the stored user, so a fresh helper on the same context finds no user row.
		assertFalse(new RTCDBHelper(aMain).checkAvailability("yi_user_details"));

		// A relaunched splash screen then goes to login instead of the main screen.
		Robolectric.buildActivity(RTCScreenSplash.class).setup();
		assertTrue(AppHost.next() instanceof RTCScreenLogin);
	}

	@Test
	public void aMemberSwitchesToAnotherChapterAndBack() throws Exception {
		RTCScreenFragmentMain aMain = AppHost.member("priya.raman@yi.example.org", "priya@123");
		// After each switch, the shown texts include only the current chapter's post, checked both
		// ways.
		switchChapter(aMain, "Delhi");
		List<String> aTexts = AppHost.texts(aMain.getWindow().getDecorView());
		assertTrue(aTexts.contains("Tree plantation with Delhi schools this Sunday. #Climate"));
		assertFalse(aTexts.contains("Spouse network meet at Besant Nagar this Friday. #YiFamily"));

		switchChapter(aMain, "Chennai");
		aTexts = AppHost.texts(aMain.getWindow().getDecorView());
		assertTrue(aTexts.contains("Spouse network meet at Besant Nagar this Friday. #YiFamily"));
		assertFalse(aTexts.contains("Tree plantation with Delhi schools this Sunday. #Climate"));
	}

	/** Job 8 for a member of Yi National itself: he returns from a chapter through the labelled line. */
	@Test
	public void aNationalMemberSwitchesToAChapterAndReturnsToYiNational() throws Exception {
		RTCScreenFragmentMain aMain = AppHost.member("karan.malhotra@yi.example.org", "karan@123");
		switchChapter(aMain, "Chennai");
		assertTrue(AppHost.texts(aMain).contains("Spouse network meet at Besant Nagar this Friday. #YiFamily"));

		// For a national member the Switch Chapter list has a "Return to Yi National" line, which
		// brings the national feed back.
		menu(aMain, "Switch Chapter");
		tap(aMain, "Return to Yi National");
		AppHost.run(3000);
		List<String> aTexts = AppHost.texts(aMain);
		assertTrue(aTexts.contains("Yi National"));
		assertFalse(aTexts.contains("Spouse network meet at Besant Nagar this Friday. #YiFamily"));
	}

	@Test
	public void aChangedPasswordReplacesTheOldOne() throws Exception {
		RTCScreenFragmentMain aMain = AppHost.member("rohan.kapoor@yi.example.org", "rohan@123");
		menu(aMain, "Change Password");
		// The current password is off by one character, so the server refuses and the form shows
		// its error without leaving.
		type(aMain, R.id.fragment_change_password_EDT_current_password, "rohan@124");
		type(aMain, R.id.fragment_change_password_EDT_new_password, "kapoor#9");
		type(aMain, R.id.fragment_change_password_EDT_confirm_password, "kapoor#9");
		aMain.findViewById(R.id.layout_title_bar_wit_update_btn_TXT).performClick();
		AppHost.run(1000);
		assertTrue(AppHost.texts(aMain.getWindow().getDecorView()).contains("Your current password is wrong"));

		// Only the current password is retyped; the new and confirm fields keep their values from
		// the failed try.
		type(aMain, R.id.fragment_change_password_EDT_current_password, "rohan@123");
		aMain.findViewById(R.id.layout_title_bar_wit_update_btn_TXT).performClick();
		AppHost.run(2000);
		assertEquals("1", login("rohan.kapoor@yi.example.org", "kapoor#9"));
		assertEquals("0", login("rohan.kapoor@yi.example.org", "rohan@123"));
		// After the change the session still works: a chapter switch loads the Delhi feed.
		switchChapter(aMain, "Delhi");
		assertTrue(AppHost.texts(aMain).contains("Tree plantation with Delhi schools this Sunday. #Climate"));
	}

	/** On a fresh install, the login screen's guest button, then the menu tab. */
	private static RTCScreenFragmentMain guest() throws Exception {
		Robolectric.buildActivity(RTCScreenSplash.class).setup();
		Activity aLogin = AppHost.next();
		// A fresh install's login screen shows only these two texts, in this order.
		assertEquals(List.of("Sign up", "Guest login"), AppHost.texts(aLogin));
		RTCScreenFragmentMain aMain = (RTCScreenFragmentMain) open(aLogin, "Guest login");
		aMain.findViewById(R.id.tab_menu).performClick();
		AppHost.run(1000);
		return aMain;
	}

	/** The guest's menu, scrolled to its end. */
	private static Activity guestMenu(RTCScreenFragmentMain aMain) throws Exception {
		ListView aMenu = aMain.findViewById(R.id.list_slider_menu);
		// A ListView creates views only for rows near the shown position, so selecting the last
		// row makes the items at the end of the menu tappable.
		aMenu.setSelection(aMenu.getCount() - 1);
		AppHost.run(300);
		return aMain;
	}
}
