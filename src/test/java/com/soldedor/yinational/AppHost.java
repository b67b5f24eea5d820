package com.soldedor.yinational;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.screens.RTCScreenLogin;
import com.soldedor.yinational.webservices.RTCWebservices;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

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
		RTCScreenFragmentMain aMain = (RTCScreenFragmentMain) logIn(Robolectric.buildActivity(RTCScreenLogin.class).setup().get(), aEmailId, aPassword);
		run(2000);
		return aMain;
	}

	/** A member logs in on the login screen aLogin with only what the app itself keeps (nothing on his first login); gives the screen it opens. */
	public static Activity logIn(Activity aLogin, String aEmailId, String aPassword) throws Exception {
		type(aLogin, R.id.screen_login_EDT_username, aEmailId);
		type(aLogin, R.id.screen_login_EDT_password, aPassword);
		aLogin.findViewById(R.id.screen_login_BTN).performClick();
		return next();
	}

	/** Lets the main thread and the app's background work run for about aMillis. */
	public static void run(long aMillis) throws InterruptedException {
		for (long i = 0; i < aMillis; i += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** The activities that {@link #next()} started, with what drives them as Android does. */
	private static final Map<Activity, ActivityController<? extends Activity>> STARTED = new WeakHashMap<>();

	/** Runs the app until it starts one of its own activities (at most 20 s) and starts it; null if none. */
	public static Activity next() throws Exception {
		for (int i = 0; i < 200; i++) {
			run(100);
			Intent aIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (aIntent != null && aIntent.getComponent() != null) {
				ActivityController<? extends Activity> aStarted = Robolectric.buildActivity(Class.forName(aIntent.getComponent().getClassName()).asSubclass(Activity.class), aIntent).setup();
				STARTED.put(aStarted.get(), aStarted);
				return aStarted.get();
			}
		}
		return null;
	}

	/** The texts a user sees on aActivity. */
	public static List<String> texts(Activity aActivity) {
		return texts(aActivity.getWindow().getDecorView());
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

	/** The view of the screen (fragment) the main screen shows under aTag. */
	public static View screen(RTCScreenFragmentMain aMain, String aTag) {
		return aMain.getSupportFragmentManager().findFragmentByTag(aTag).getView();
	}

	// ---- Google Play services' map renderer, which these machines lack: the map the app draws on

	/** Hands the map callbacks aScreen waits with a GoogleMap, lets the app work and gives the titles of the markers it placed. */
	@SuppressWarnings("unchecked")
	public static List<String> map(Fragment aScreen) throws Exception {
		List<String> aTitles = new ArrayList<>();
		CameraUpdateFactory.zza(renderer(ICameraUpdateFactoryDelegate.class, aTitles));
		BitmapDescriptorFactory.zza(renderer(zze.class, aTitles));
		for (Fragment aMap : aScreen.getChildFragmentManager().getFragments()) {
			if (aMap instanceof SupportMapFragment) {
				// the callbacks wait in the map fragment's lifecycle helper for a renderer that never loads
				for (OnMapReadyCallback aCallback : (List<OnMapReadyCallback>) field(field(aMap, DeferredLifecycleHelper.class), List.class)) {
					aCallback.onMapReady(new GoogleMap(renderer(IGoogleMapDelegate.class, aTitles)));
				}
			}
		}
		run(3000);
		return aTitles;
	}

	/** The renderer's side of aType: keeps the titles of the markers added, answers objects with further sides, values with defaults. */
	private static <T> T renderer(Class<T> aType, List<String> aTitles) {
		return aType.cast(Proxy.newProxyInstance(aType.getClassLoader(), new Class<?>[] {aType}, (aProxy, aMethod, aArgs) -> {
			if (aMethod.getName().equals("addMarker")) {
				aTitles.add(((MarkerOptions) aArgs[0]).getTitle());
			}
			Class<?> aResult = aMethod.getReturnType();
			return aResult.isInterface() ? renderer(aResult, aTitles)
					: aResult.isPrimitive() && aResult != void.class ? Array.get(Array.newInstance(aResult, 1), 0) : null;
		}));
	}

	/** The value of aObject's own field of aType. */
	private static Object field(Object aObject, Class<?> aType) throws Exception {
		for (Field aField : aObject.getClass().getDeclaredFields()) {
			if (aType.isAssignableFrom(aField.getType())) {
				aField.setAccessible(true);
				return aField.get(aObject);
			}
		}
		return null;
	}

	/** Android puts the app away while it shows aMain (a rotation, or the system stopping it) and brings it back: the new main screen, made from aMain's saved state. */
	public static RTCScreenFragmentMain restore(RTCScreenFragmentMain aMain) throws Exception {
		RTCScreenFragmentMain aBack = (RTCScreenFragmentMain) STARTED.get(aMain).recreate().get();
		run(2000);
		return aBack;
	}

	// ---- what a user does

	/** Follows the app's menu link aLink (as the dashboard does) and gives what the user then sees. */
	public static List<String> openLink(RTCScreenFragmentMain aMain, String aLink, String aTitle) throws Exception {
		aMain.callFragment(Uri.parse(aLink), aTitle, null);
		run(3000);
		return texts(aMain);
	}

	/** Opens the dashboard (bottom tab) and taps the item aName of its grid. */
	public static void menu(RTCScreenFragmentMain aMain, String aName) throws Exception {
		aMain.findViewById(R.id.tab_menu).performClick();
		run(1000);
		RecyclerView aGrid = aMain.findViewById(R.id.dash_RecyclerView);
		for (int i = 0; view(aGrid, aName) == null && i < aGrid.getAdapter().getItemCount(); i += 3) {
			aGrid.scrollToPosition(i);
			run(100);
		}
		tap(aMain, aName);
		run(2000);
	}

	/** Switches, through the dashboard's Switch Chapter, to the chapter aChapter. */
	public static void switchChapter(RTCScreenFragmentMain aMain, String aChapter) throws Exception {
		menu(aMain, "Switch Chapter");
		((StickyListHeadersListView) aMain.findViewById(R.id.screen_chapter_LV)).setSelection(0);
		run(300);
		tap(aMain, aChapter);
		press("Yes");
		run(3000);
	}

	/** Taps the view showing aText (its clickable parent or list row) and lets the app work. */
	public static void tap(Activity aActivity, String aText) throws Exception {
		tap(aActivity.getWindow().getDecorView(), aText);
	}

	public static void tap(View aRoot, String aText) throws Exception {
		View aView = view(aRoot, aText);
		while (!aView.isClickable() && !(aView.getParent() instanceof AdapterView)) {
			aView = (View) aView.getParent();
		}
		if (aView.isClickable()) {
			aView.performClick();
		} else {
			AdapterView<?> aList = (AdapterView<?>) aView.getParent();
			int aPosition = aList.getPositionForView(aView);
			aList.performItemClick(aView, aPosition, aList.getItemIdAtPosition(aPosition));
		}
		run(1000);
	}

	public static View view(View aView, String aText) {
		if (aView.isShown() && aView instanceof TextView && ((TextView) aView).getText().toString().trim().equals(aText)) {
			return aView;
		}
		for (int i = 0; aView instanceof ViewGroup && i < ((ViewGroup) aView).getChildCount(); i++) {
			View aFound = view(((ViewGroup) aView).getChildAt(i), aText);
			if (aFound != null) {
				return aFound;
			}
		}
		return null;
	}

	public static Activity open(Activity aFrom, String aText) throws Exception {
		tap(aFrom, aText);
		return next();
	}

	public static void type(Activity aActivity, int aId, String aText) {
		((EditText) aActivity.findViewById(aId)).setText(aText);
	}

	/** Taps the date field aId and sets the date (aMonth counted from 0) in the date picker it opens. */
	public static void pickDate(Activity aActivity, int aId, int aYear, int aMonth, int aDay) throws Exception {
		aActivity.findViewById(aId).performClick();
		run(300);
		setDate(aYear, aMonth, aDay);
	}

	/** Sets the date (aMonth counted from 0) in the date picker on top and confirms it. */
	public static void setDate(int aYear, int aMonth, int aDay) throws Exception {
		DatePickerDialog aDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
		aDate.updateDate(aYear, aMonth, aDay);
		aDate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(300);
	}

	/** Presses the button aLabel of the alert on top; gives the alert's message. */
	public static String press(String aLabel) throws Exception {
		AlertDialog aAlert = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int aWhich : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			Button aButton = aAlert.getButton(aWhich);
			if (aButton != null && aButton.getText().toString().equals(aLabel)) {
				aButton.performClick();
			}
		}
		run(1000);
		return shadowOf(aAlert).getMessage().toString();
	}

	/** The last word of the last mail or SMS the server sent (a code or password). */
	public static String lastWord() {
		String aText = YiStubServer.OUTBOX.get(YiStubServer.OUTBOX.size() - 1);
		return aText.substring(aText.lastIndexOf(' ') + 1);
	}

	/** The server's answer code to a login with these credentials. */
	public static String login(String aEmailId, String aPassword) {
		return new RTCWebservices(RuntimeEnvironment.getApplication()).memberLogin("", aEmailId, aPassword, "", "1").getResponseCode();
	}
}
