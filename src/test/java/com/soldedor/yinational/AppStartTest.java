/*
 * Runs the app from its splash screen as a fresh install against YiStubServer, checking the login
 * flow. The first test follows a member through login, profile update with a photo, mobile code
 * entry and into the main screen; the second checks a wrong password keeps the login screen up.
 * Both use AppHost to wait for each activity the app starts and build it.
 */
package com.soldedor.yinational;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import yiserver.YiStubServer;

/** The start job: a fresh install goes from the splash to the login screen, and a member logs in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		// Each test starts the server and the content providers anew.
		AppHost.boot();
	}

	@Test
	public void aMemberLogsInFromAFreshInstallToTheMainScreen() throws Exception {
		// On a first login the app opens the profile update screen, not the main one.
		Activity aProfile = AppHost.logIn(loginScreen(), "arjun.mehta@yi.example.org", "arjun@123");
		assertTrue(aProfile instanceof RTCScreenUpdateMyProfile);
		pickPhoto(aProfile);
		aProfile.findViewById(R.id.screen_edit_profile_BTN).performClick();

		Activity aOtp = AppHost.next();
		assertTrue(aOtp instanceof OTPActivity);
		// job 5: the code is resent to the mobile he confirmed
		int aSent = YiStubServer.OUTBOX.size();
		// Runs any main-thread work the OTP screen posted with a delay of up to three minutes
		// before resend is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		aOtp.findViewById(R.id.otp_resend).performClick();
		AppHost.run(3000);
		// aSent was the outbox size before the resend, so this is the first message after it: with
		// 2 messages before, index 2 is the third.
		String aSms = YiStubServer.OUTBOX.get(aSent);
		assertTrue(aSms.startsWith("9840011101: "));
		((EditText) aOtp.findViewById(R.id.otp_view)).setText(aSms.substring(aSms.length() - 4));

		// Nothing is pressed after the code is typed; the test expects entering the last four
		// characters alone to open the main screen.
		Activity aMain = AppHost.next();
		assertTrue(aMain instanceof RTCScreenFragmentMain);
		aMain.findViewById(R.id.tab_menu).performClick();
		AppHost.run(3000);
		List<String> aTexts = AppHost.texts(aMain.getWindow().getDecorView());
		// Name and city are one text with a line break.
		assertTrue(aTexts.contains("Arjun Mehta\nChennai"));
		assertTrue(aTexts.contains("Events and Meetings"));
		// The mobile kept in the local database must be the one the code was sent to.
		assertEquals("9840011101", new RTCDBHelper(aMain).getUserDetails().getMobile());
	}

	@Test
	public void aWrongPasswordStaysOnTheLoginScreenWithTheServersMessage() throws Exception {
		Activity aLogin = loginScreen();
		AppHost.type(aLogin, R.id.screen_login_EDT_username, "arjun.mehta@yi.example.org");
		AppHost.type(aLogin, R.id.screen_login_EDT_password, "arjun@124");
		aLogin.findViewById(R.id.screen_login_BTN).performClick();
		AppHost.run(5000);

		// Null means no activity was started during the five seconds after the click.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(AppHost.texts(aLogin.getWindow().getDecorView()).contains("Invalid username or password"));
	}

	private Activity loginScreen() throws Exception {
		Robolectric.buildActivity(RTCScreenSplash.class).setup();
		Activity aLogin = AppHost.next();
		assertTrue(aLogin instanceof RTCScreenLogin);
		// Drops any other starts queued during the splash, so a later check for a started activity
		// sees only what the login did.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return aLogin;
	}

	/** The user takes a profile photo with the device's picker. */
	private void pickPhoto(Activity aProfile) throws Exception {
		File aPhoto = new File(aProfile.getCacheDir(), "me.png");
		try (FileOutputStream aOut = new FileOutputStream(aPhoto)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, aOut);
		}
		aProfile.findViewById(R.id.screen_my_profile_IMG_user).performClick();
		// The profile screen is expected to have started a picker for a result; it is answered
		// with the written PNG's path under SELECTED_PHOTOS.
		ShadowActivity.IntentForResult aPicker = shadowOf(aProfile).getNextStartedActivityForResult();
		ArrayList<String> aPaths = new ArrayList<>();
		aPaths.add(aPhoto.getPath());
		shadowOf(aProfile).receiveResult(aPicker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", aPaths));
	}
}
