/*
 * Shows the splash layout, copies a bundled SQLite database into the app's databases folder when
 * it cannot be opened, and moves on after a three-second delay. The delayed callback and the copy
 * task's completion share isDBPresent and isSplashScreenLoadedTimeOut, so callRegistrationScreen
 * is reached once, after both the delay and the copy are done. From there, loadInfo either asks
 * the server about the installed version or, offline, routes straight to the login, main or
 * update-profile screen using the stored user row and the session flags. The member-login task
 * clears and refills local tables from the login response and retries itself on unknown response
 * codes, using a counter kept in RTCGlobalConstant.
 */
package com.soldedor.yinational.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.profile.RTCScreenUpdateMyProfile;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RTCScreenSplash extends FragmentActivity implements RTCCommonValues, RTCDataBaseValues,
		RTCWebserviceValues {

	private String TAG = RTCScreenFragmentMain.class.getSimpleName();

	private FragmentActivity myContext;
	private RTCDBHelper myDBHelper;
	private RTCNetworkManager myNetworkManager;
	private AsynTaskLogin myAsynTaskLogin;
private AsynTaskNonMemberLogin myAsynTaskNonMemberLogin;

	private RTCWebservices myWebservices;
	private RTCReturnValues myReturnValues;
	private RTCSession mySession;
	private String myDBFileName;
	/**
	 * Set by checkAsynStatus when the delay ends while the copy is still running;
	 * DBInsert.onPostExecute reads it to decide whether it must continue the flow itself.
	 */
	private boolean isSplashScreenLoadedTimeOut = false;
	/**
	 * False only when the database file could not be opened at startup; the delayed callback then
	 * defers to checkAsynStatus instead of moving on directly.
	 */
	private boolean isDBPresent = true;
	/**
	 * Stays null when the database already existed; checkAsynStatus is reached only on the other
	 * path, so it never sees null.
	 */
	private DBInsert myDBLoadTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_splash);
		myContext = this;
		mySession = new RTCSession(myContext);
		myNetworkManager = new RTCNetworkManager();

		/** Database initialization */
		myDBFileName = myContext.getDatabasePath("south_asia.db").toString();
		boolean doesDbExist = isDBExist(myDBFileName);

		if (!doesDbExist) {
			Log.d("TRW DB STATUS", "NOT PRESENT & Started async task");
			isDBPresent = false;
			myDBLoadTask = new DBInsert();
			myDBLoadTask.execute();
		} else {
			Log.d("TRW DB STATUS", "DB PRESENT");
		}

		// The runnable runs on the main thread after 3000 ms, the same thread as
		// DBInsert.onPostExecute, so the two checks of the shared flags never interleave.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isDBPresent) {
					callRegistrationScreen();
				} else {
					checkAsynStatus();
				}
			}
		}, 3000);

	}

	/**
	 * AsyncTask keeps reporting RUNNING until its onPostExecute has returned on the main thread,
	 * so RUNNING here means the completion callback is still to come and will see the flag set
	 * below; any other status means it has already passed and this call must continue the flow.
	 */
	void checkAsynStatus() {
		AsyncTask.Status status = myDBLoadTask.getStatus();
		if (status == AsyncTask.Status.RUNNING) {
			Log.d("TRW DB STATUS", "DB LOADING IS IN PROGRESS...");
			isSplashScreenLoadedTimeOut = true;
		} else {
			Log.d("TRW DB STATUS", "DB LOADING FINISHED WHILE SPLASH SCREEN HANDLER CALL");
			callRegistrationScreen();
		}
	}

	/**
	 * Must run only after the database file exists, because the helper created here is what
	 * isLoggedIn and the login task read and write.
	 */
	void callRegistrationScreen() {
		myDBHelper = new RTCDBHelper(myContext);

		/* Request object */
		myWebservices = new RTCWebservices(myContext);

		sendRegistrationId();
		loadInfo();

	}

	/**
	 * A new task object is created on each call because an AsyncTask instance can execute only
	 * once, which matters when the TryAgain button calls loadInfo again.
	 */
	private void startAsyn() {
		myAsynTaskNonMemberLogin=new AsynTaskNonMemberLogin();
         myAsynTaskNonMemberLogin.execute();		
	}

	/**
	 * With no stored user row this opens the login screen; with profile status "1" the main
	 * fragment screen opens whatever the OTP flags are, either through the verified branch or
	 * through the branch where either OTP flag is "0". Each path finishes the splash.
	 */
	private void callMainScreen() {
		if (isLoggedIn()) {
			if (mySession.getProfileUpdateStatus().equals("1") && mySession.getOtpVerified().equals("1")) {
				Intent intent = new Intent(getApplicationContext(), RTCScreenFragmentMain.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (mySession.getProfileUpdateStatus().equals("1")
					&& (mySession.getOtpVerified().equals("0") || mySession.getMyprofileOtpVerified().equals("0"))) {
				Intent intent = new Intent(getApplicationContext(), RTCScreenFragmentMain.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				// Any other combination, for example profile status "0", lands here, without the
				// clear-top and new-task flags used by the other branches.
				startActivity(new Intent(this, RTCScreenUpdateMyProfile.class));
			}
			finish();
		} else {
			Intent mainIntent = new Intent(getApplicationContext(), RTCScreenLogin.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mainIntent);
			finish();
		}

	}

	/**
	 * The user counts as logged in when checkAvailability reports on yi_user_details, the same
	 * table the login task truncates and refills.
	 */
	private boolean isLoggedIn() {
		String tableName = "yi_user_details";
		return myDBHelper.checkAvailability(tableName);
	}

	/* @description Check DB is present */
	private boolean isDBExist(String dbFullPath) {
		// OPEN_READONLY makes a missing file throw SQLiteException, caught below, instead of
		// creating an empty database; NO_LOCALIZED_COLLATORS skips setting up localized collation
		// for this quick check.
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFullPath, null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			boolean dbExists = false;
			if (db != null)
				dbExists = true;
			// The handle is closed at once; only the yes or no answer is kept.
			if (dbExists && db != null)
				db.close();
			return dbExists;
		} catch (SQLiteException e) {
			// database doesnt exist yet.
		}
		return false;
	}

	/* @description Creating DB from resources */
	public void constructNewFileFromResources(final String dbFullName) {
		// The target path is rebuilt from the package name as
		// /data/data/<package>/databases/south_asia.db, matching the name passed in from
		// getDatabasePath.
		try {
			// 1. get data/data path
			final String DB_PATH = String.format("/data/data/%s/databases", getApplicationContext().getPackageName());
			File dir = new File(DB_PATH);
			// mkdir creates only the last directory level and returns false when it already
			// exists, which does not stop the copy.
			dir.mkdir(); // ensures directory is created
			// OutputStream to our new file
			OutputStream out = new FileOutputStream(DB_PATH + "/" + "south_asia.db");

			// 2. get raw (our db outputStream is in res/raw in our case)
			InputStream in = getResources().openRawResource(R.raw.south_asia);
			// 3. write to new file
			byte[] buffer = new byte[1028];
			int length;
			// Copies in chunks of up to 1028 bytes; read returns -1 at the end of the stream,
			// which ends the loop.
			while ((length = in.read(buffer)) > 0)
				out.write(buffer, 0, length);
			out.flush();
			out.close();
			in.close();
		} catch (Exception e) {
			// A failed copy is only printed; DBInsert still completes and the splash flow still
			// continues.
			e.printStackTrace();
		}
	}

	/*
	 * @description Check internet connection
	 */
	private boolean checkInternet() {
		if (myNetworkManager.isInternetOn(myContext)) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * @description Checks the app version when online, otherwise opens the
	 * next screen
	 */

	private void loadInfo() {
		// Online, the version-check reply decides the next step; offline, the routing runs
		// directly from local data. The TryAgain button of showAlert also calls this.
		try {
			if (checkInternet()) {
				startAsyn();
			} else {
				callMainScreen();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** @description Alert dialog with custom alert message */
	private void showAlert(String pAlertMsg) {
		try {
			final AlertDialog.Builder builder = new AlertDialog.Builder(RTCHelper.getAlertTheme(myContext));
			builder.setTitle(getString(R.string.app_name));
			builder.setMessage(pAlertMsg);
			// Not cancelable by Back or outside touches, so the user must choose TryAgain, which
			// reruns loadInfo, or Cancel, which only closes the dialog and leaves the splash on
			// screen.
			builder.setCancelable(false);
			builder.setPositiveButton("TryAgain", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					loadInfo();
					dialog.cancel();
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* @description Logs the member in and refreshes the local tables */
	private class AsynTaskLogin extends AsyncTask<Void, Void, Void> {

		private String myResponseCode;
		private String myResponseMsg;
		private RTCProgressDialog myProgressDialog;
		private String myEmailIdStr = "";
		private String myPasswordStr = "";

		/**
		 * Keeps the credentials so a retry from onPostExecute can resend the same pair.
		 */
		public AsynTaskLogin(String pEmailIdStr, String pPasswordStr) {
			this.myEmailIdStr = pEmailIdStr;
			this.myPasswordStr = pPasswordStr;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new RTCProgressDialog(myContext);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Runs on a worker thread; any exception, including one from a null reply, is
				// caught below and leaves myResponseCode null.
				myReturnValues = myWebservices.memberLogin("", myEmailIdStr, myPasswordStr,
						mySession.getChangeChapterStatus(),
						getResources().getString(R.string.global_event_id));

				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();

				// Response code "1" is the success path: session fields are saved, then local
				// tables are cleared and refilled from the reply.
				if (myResponseCode.equals("1")) {
					
					// Stores tomorrow's date and time, formatted with the pattern MMM dd, yyyy
					// hh:mm a, as the last-login time.
					mySession.putLastLoginTime(
							RTCHelper.getTomorrowDateAndTime("MMM dd, yyyy hh:mm a"));
					mySession.putUserEventName(myReturnValues.getMemberInfo().getChapterName());
					mySession.putUserChapterName(myReturnValues.getMemberInfo().getChapterName());
					mySession.putUserEventId(myReturnValues.getMemberInfo().getChapterId());
					
				deleteMemberInfos();
					Log.e("ENter", "lOGIN sCREEN");
			
					myDBHelper.truncateTable("yi_birthday_anniversary");

					myDBHelper.truncateTable("yi_user_details");

					myDBHelper.truncateTable("yi_meeting_info");
					myDBHelper.truncateTable("yi_meeting_type");

					myDBHelper.truncateTable("yi_non_member_info");

					myDBHelper.truncateTable("yi_notification_hub");
					myDBHelper.storeNotificationHub(myReturnValues.getNotificationList());
				    myDBHelper.storeBirthdayCategoryList(myReturnValues.getBirthdayInfoList());
					myDBHelper.storeUserDetails(myReturnValues.getMemberInfo());
					// The same meeting info feeds the meeting types, the upcoming meetings and the
					// JSON copy that Gson writes into the session.
					RTCReturnValues.MeetingInfo meetingInfo = myReturnValues.getMeetingInfo();
					myDBHelper.storeMeetingType(meetingInfo.getMeetingTypeList());
					myDBHelper.storeMenuItems(myReturnValues.getMenuItemsList());
					myDBHelper.storeNonMemberDetails(myReturnValues.getNonMemberList());
					myDBHelper.storeUpcomingMeeting(meetingInfo.getUpcomingMeetingList(), "0");
					mySession.putMeetingInfo(new Gson().toJson(myReturnValues.getMeetingInfo()));
				
				}
				// Runs whatever the login result, keyed by the global event id: code "1" replaces
				// the yi_add rows, code "0" only empties the table, and any other code leaves it
				// unchanged.
				myReturnValues=myWebservices.getAddInfo(RTCHelper.getGlobalEventId(myContext));
				if(myReturnValues.getResponseCode().equals("1"))
				{
					myDBHelper.truncateTable("yi_add");
					myDBHelper.storeAddsInfo(myReturnValues.getAdvertisementInfoList());
				}
				else if(myReturnValues.getResponseCode().equals("0"))
				{
					myDBHelper.truncateTable("yi_add");
				}
			

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				// Retry only on an unknown response code
				if (!myResponseCode.equals("1") && !myResponseCode.equals("2") && !myResponseCode.equals("0")
						&& !myResponseCode.equals("-2")) {
					if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
						setNoOfLoopExecutedCount(true);
						asynToLogin(myEmailIdStr, myPasswordStr);
					} else {
						setNoOfLoopExecutedCount(false);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	private void deleteMemberInfos() {
		myDBHelper.dropDatabase();
	}

	/**
	 * Hides the keyboard, then starts a fresh task because an AsyncTask instance cannot be
	 * executed twice.
	 */
	private void asynToLogin(String pEmailIdStr, String pPasswordStr) {
		RTCHelper.hideSoftKeyBoard(myContext);

		/** Async task calling for login */
		myAsynTaskLogin = new AsynTaskLogin(pEmailIdStr, pPasswordStr);
		myAsynTaskLogin.execute();
	}

	/**
	 * The counter is a static field in RTCGlobalConstant, so it carries over between task
	 * instances for the life of the process.
	 */
	public void setNoOfLoopExecutedCount(boolean pIsIncrement) {
		if (pIsIncrement)
			RTCGlobalConstant.myNoOfLoopExecutedCount++;
		else
			RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
	}

	public int getNoOfLoopExecutedCount() {
		return RTCGlobalConstant.myNoOfLoopExecutedCount;
	}

	public int getNoOfLoopExecutionCount() {
		return RTCGlobalConstant.myNoOfLoopExecutionCount;
	}

	private void sendRegistrationId() {
	}
	/**
	 * Copies the bundled database off the main thread; doInBackground returns null, so the
	 * completion log prints "Completednull".
	 */
	class DBInsert extends AsyncTask<Void, Void, Long> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Long doInBackground(Void... params) {
			constructNewFileFromResources(myDBFileName);
			return null;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			Log.d("SPLASH", "Completed" + result);
			// If the delay expired while copying, the delayed callback did not move on, so this
			// completion must; otherwise that callback will see the task finished and continue
			// itself.
			if (isSplashScreenLoadedTimeOut) {
				Log.d("TRW DB STATUS", "DB LOADED AFTER SPLASH SCREEN TIME OUT");
				callRegistrationScreen();
			} else {
				Log.d("TRW DB STATUS", "DB LOADED BEFORE SPLASH SCREEN TIME OUT");
			}

		}
	}

	/**
	 * Sends the installed versionCode to getVersionInfo and acts on the reply on the main thread.
	 */
	private class AsynTaskNonMemberLogin extends AsyncTask<Void, Void, Void> {

		private String myResponseCode;
		private String myResponseMsg;
		private RTCProgressDialog myProgressDialog;
		private RTCReturnValues myReturnValues;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The version code is sent as a decimal string, for example 12 becomes "12".
				int versionCode = myContext.getPackageManager().getPackageInfo(myContext.getPackageName(), 0).versionCode;
				myReturnValues = myWebservices.getVersionInfo(""+versionCode);
				
				myResponseCode = myReturnValues.getResponseCode();
			   myResponseMsg = myReturnValues.getResponseMsg();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Code "1" shows the update prompt with the server message and does not move on;
				// "2" continues to routing; anything else, including a null code after a failed
				// request, shows the retry alert. Calling equals on the literal avoids a
				// NullPointerException.
				if ("1".equals(myResponseCode)) {
				
					RTCHelper.googlePlayUpdateAlert(myContext,myResponseMsg);

				} else if ("2".equals(myResponseCode)) {

					callMainScreen();

				} else {
					
					showAlert("Oops!, Something went wrong, please try again");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Logs a Base64 SHA-1 digest of each certificate the app is signed with.
	 */
	private void getHashKey()
	{
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					myContext.getPackageName(), 
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.e("", Base64.encodeToString(md.digest(), Base64.DEFAULT));
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("name not found", e.toString());
			} catch (NoSuchAlgorithmException e) {
				Log.e("no such an algorithm", e.toString());
			} catch (Exception e){
				Log.e("exception", e.toString());
		}
	}

	@Override
	public  void onDestroy() {
		super.onDestroy();
		try {
			// The helper is null when the activity is destroyed before callRegistrationScreen ran,
			// for example during the splash delay.
			if (myDBHelper != null) {
				myDBHelper.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
