package com.soldedor.yinational;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.screens.RTCScreenLogin;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import yiserver.YiStubServer;

/** Robolectric as the app's host: what Android does around the app (server up, providers, activity starts). */
public class AppHost {

	/** Starts the stand-in server and, as Android does before the app runs, the manifest's content providers. */
	public static void boot() throws Exception {
		YiStubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the user allows what the app asks for
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
		for (ProviderInfo aProvider : RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers) {
			Robolectric.buildContentProvider(Class.forName(aProvider.name).asSubclass(ContentProvider.class)).create(aProvider);
		}
	}

	/**
	 * A member who completed his first login on this device before (profile and mobile verified) logs in again
	 * on the login screen; gives the main screen it opens.
	 */
	public static RTCScreenFragmentMain member(String aEmailId, String aPassword) throws Exception {
		RTCSession aSession = new RTCSession(RuntimeEnvironment.getApplication());
		aSession.putProfileUpdateStatus("1");
		aSession.putOtpVerified("1");
		aSession.putMyprofileOtpVerified("1");
		Activity aLogin = Robolectric.buildActivity(RTCScreenLogin.class).setup().get();
		((EditText) aLogin.findViewById(R.id.screen_login_EDT_username)).setText(aEmailId);
		((EditText) aLogin.findViewById(R.id.screen_login_EDT_password)).setText(aPassword);
		aLogin.findViewById(R.id.screen_login_BTN).performClick();
		RTCScreenFragmentMain aMain = (RTCScreenFragmentMain) next();
		run(2000);
		return aMain;
	}

	/** Lets the main thread and the app's background work run for about aMillis. */
	public static void run(long aMillis) throws InterruptedException {
		for (long i = 0; i < aMillis; i += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Runs the app until it starts one of its own activities (at most 20 s) and starts it; null if none. */
	public static Activity next() throws Exception {
		for (int i = 0; i < 200; i++) {
			run(100);
			Intent aIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (aIntent != null && aIntent.getComponent() != null) {
				return Robolectric.buildActivity(Class.forName(aIntent.getComponent().getClassName()).asSubclass(Activity.class), aIntent).setup().get();
			}
		}
		return null;
	}

	/** The texts a user sees on aView and below it. */
	public static List<String> texts(View aView) {
		List<String> aTexts = new ArrayList<>();
		if (aView.isShown() && aView instanceof TextView && ((TextView) aView).getText().length() > 0) {
			aTexts.add(((TextView) aView).getText().toString());
		}
		if (aView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
				aTexts.addAll(texts(((ViewGroup) aView).getChildAt(i)));
			}
		}
		return aTexts;
	}
}
