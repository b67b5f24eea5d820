/*
 * Sends a push registration id to the web service for the logged-in user and records success in
 * the local database. onCreate builds the helpers that onStartCommand and the background task
 * share. onStartCommand first clears stored user details when the intent carries a logout flag.
 * Then, if the network is up and a non-empty "Register" extra arrives while a user is logged in,
 * it starts a background send. A failed send is retried once per start command, guarded by
 * myIsRetried.
 */
package com.soldedor.yinational;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

public class RTCService extends Service implements RTCWebserviceValues, RTCDataBaseValues, RTCCommonValues {

	/**
	 * myRegisterIdStr is read by the background task, so a later start command replaces the id
	 * that a pending retry will send.
	 */
	private String myWebserviceStr, myRegisterIdStr = "";

	private RTCWebservices myWebservices;
	private RTCNetworkManager myNetworkManager;
	private Context myContext;
	private String TAG = RTCService.class.getSimpleName();
	private RTCDBHelper myDBHelper;
	private RTCSession mySession;
	/**
	 * onStartCommand resets this to false before each new send, and onPostExecute sets it true
	 * when it schedules the single retry.
	 */
	private boolean myIsRetried = false;
	

	@Override
	public void onCreate() {
		super.onCreate();
		myContext = this.getApplicationContext();
		myWebservices = new RTCWebservices(getApplicationContext());
		myDBHelper = new RTCDBHelper(getApplicationContext());
		myNetworkManager = new RTCNetworkManager();
		mySession = new RTCSession(getApplicationContext());
	}

	@Override
	public IBinder onBind(Intent arg0) {

		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		super.onStartCommand(intent, flags, startId);
		
		try{
			// This runs whether or not the network is up, and before the registration check reads
			// the login id.
			if(intent.getStringExtra("flag")!=null&&intent.getStringExtra("flag").equals("Logout")){
				Log.i(TAG, "Alarm called to logout");
				myDBHelper.truncateTable("yi_user_details");
			}
		}catch(Exception e){
			Log.e(TAG, "Error in onStartCommand");
			e.printStackTrace();
		}

		try {
			if (myNetworkManager.isInternetOn(getApplicationContext())) {

				if (intent.getStringExtra("Register") != null) {
					myRegisterIdStr = intent.getStringExtra("Register");

					// The send happens only when both the registration id and the stored login id
					// are non-empty.
					if (!myRegisterIdStr.equals("")
							&& !getLoginUserId().equals("")) {
						myIsRetried = false;
						startAsynForRegisterId();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return START_NOT_STICKY;
	}

	private void startAsynForRegisterId() {

		try {
			if (myNetworkManager.isInternetOn(getApplicationContext())) {
				new AsynTaskForRegisterID().execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class AsynTaskForRegisterID extends AsyncTask<Void, Void, Void> {

		private RTCReturnValues myReturnValues;

		private String myResponseCode;
		private String myResponseMsg;
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				
				// spouse flag "0" is sent as type "2", anything else as "1"
				String mySpouseType = "";
				if(mySession.getSpouseFlag().equals("0")){
					mySpouseType = "2";
				}else{
					mySpouseType = "1";
				}
				
				myReturnValues = myWebservices.sendRegisterId(
						RTCHelper.getEventId(myContext), myRegisterIdStr,
						getLoginUserId(),mySpouseType);

				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();

				// Only response code "1" marks the id as registered; any other code leaves the
				// database status unchanged.
				if (myResponseCode.equals("1")) {
					myDBHelper.updateRegisterIdStatus("1", getLoginUserId());
					
					Log.e(TAG, myResponseMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// myResponseCode stays null if the call threw, so "1".equals treats that case as a
			// failure and allows one retry.
			if (!"1".equals(myResponseCode) && !myIsRetried) {
				if (!RTCHelper.getEventId(myContext).equals("")) {
					myIsRetried = true;
					startAsynForRegisterId();
				}
			}
		}
	}

	private RTCReturnValues.MemberInfo getMemberInfo() {
		return myDBHelper.getUserDetails();
	}

	private String getLoginUserId() {
		// This reads the stored user details on each call, on both the main thread and the
		// background thread.
		return getMemberInfo().getLoginId();
	}

}
