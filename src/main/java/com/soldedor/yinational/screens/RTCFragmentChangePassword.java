/*
 * Change-password screen. The user fills in the current, new and confirm fields, then taps the
 * activity's title-bar button, relabelled "Update", or presses Done on the confirm field.
 * validate() checks the fields in order and shows the first failing alert. If every check passes
 * and a network is up, an AsyncTask calls the change-password web service off the main thread. On
 * response code "1" the stored user record is rewritten with the new password, a success alert
 * appears and the screen backs out after one second; codes "0" and "2" show the server's message
 * instead.
 */
package com.soldedor.yinational.screens;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCHideSoftKeyboard;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

public class RTCFragmentChangePassword extends Fragment implements RTCCommonValues, RTCDataBaseValues, RTCWebserviceValues, View.OnClickListener {

	public static final String TAG = RTCFragmentChangePassword.class.getSimpleName();
	private static final String CH_PASSWORD_SCHEME = "menu";
	private static final String CH_PASSWORD_AUTHORITY = "ChangePassword";
	public static final Uri CH_PASSWORD_URI = new Uri.Builder().scheme(CH_PASSWORD_SCHEME).authority(CH_PASSWORD_AUTHORITY).build();

	private View myView;
	private FragmentActivity myContext;
	private RTCFragmentManager myFragmentManager;
	private RTCNetworkManager myNetworkManager;
	private RTCDBHelper myDBHelper;
	private RTCWebservices myWebservices;
	private RTCReturnValues myReturnValues;
	private ImageView myBackIMG;
	private TextView myDoneTextView;
	private EditText myCurrentPasswordEDT, myNewPasswordEDT, myConfirmPasswordEDT;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so no layout params from the container are applied to the
		// root view.
		myView = inflater.inflate(R.layout.fragment_change_password, null);
		RTCHideSoftKeyboard.setupUI(myView.findViewById(R.id.fragment_change_password_LAY_parent), getActivity());
		classAndWidgetInitialize(myView);
		return myView;
	}

	private void classAndWidgetInitialize(View view) {
		// Later handlers rely on myContext and the helpers set here, so this runs before any
		// listener is attached.
		myContext = getActivity();
		myFragmentManager = new RTCFragmentManager(myContext);
		myNetworkManager = new RTCNetworkManager();
		myDBHelper = new RTCDBHelper(getActivity());
		myReturnValues = new RTCReturnValues();
		myWebservices = new RTCWebservices(myContext);
		myCurrentPasswordEDT = (EditText) view.findViewById(R.id.fragment_change_password_EDT_current_password);
		myNewPasswordEDT = (EditText) view.findViewById(R.id.fragment_change_password_EDT_new_password);
		myConfirmPasswordEDT = (EditText) view.findViewById(R.id.fragment_change_password_EDT_confirm_password);

		// The Update button belongs to the hosting activity's title bar, not this fragment's
		// layout, so it is found through getActivity(); if that layout lacks the id, the next line
		// throws.
		myDoneTextView = (TextView) getActivity().findViewById(R.id.layout_title_bar_wit_update_btn_TXT);
		myDoneTextView.setText("Update");
		myDoneTextView.setVisibility(View.VISIBLE);
		myDoneTextView.setBackgroundResource(R.drawable.bg_rounded_corner_for_post_feed);

		clickListener();
	}

	private void clickListener() {
		myConfirmPasswordEDT.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action triggers validation; returning false lets the EditText's
				// default action handling still run.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					validate();
				}
				return false;
			}
		});

		myDoneTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				validate();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Connectivity is checked before the task starts, so no progress dialog appears when offline;
	 * a new task is created each time because an AsyncTask instance can execute only once.
	 */
	private void changePassword() {
		if (checkInternet())
		{
			myAsynToChangePassword = new AsynToChangePassword();
			myAsynToChangePassword.execute();
		}
		else
			RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
	}

	private boolean checkInternet() {
		return myNetworkManager.isInternetOn(getActivity());
	}

	/**
	 * Checks run in order on trimmed text: current password non-empty and at least 5 characters,
	 * new password the same, confirm non-empty and equal to new. Example: a current password of
	 * "abcd" (4 characters) stops at the length check and never reaches the new-password checks.
	 */
	public void validate() {
		if (getEditTextValue(myCurrentPasswordEDT).equals(""))
			RTCHelper.showAlert(getActivity(), "Please enter current password ", ALERT_FAILURE);
		else if (getEditTextValue(myCurrentPasswordEDT).length() < 5)
			RTCHelper.showAlert(getActivity(), "Password should br greater than 4 characters ", ALERT_FAILURE);
		else if (getEditTextValue(myNewPasswordEDT).equals(""))
			RTCHelper.showAlert(getActivity(), "Please enter new password", ALERT_FAILURE);
		else if (getEditTextValue(myNewPasswordEDT).length() < 5)
			RTCHelper.showAlert(getActivity(), "Password should br greater than 4 characters ", ALERT_FAILURE);
		else if (getEditTextValue(myConfirmPasswordEDT).equals(""))
			RTCHelper.showAlert(getActivity(), "Please enter confirm password ", ALERT_FAILURE);
		else if (!getEditTextValue(myConfirmPasswordEDT).equals(getEditTextValue(myNewPasswordEDT)))
			RTCHelper.showAlert(getActivity(), "Confirm password and new password must be same", ALERT_FAILURE);
		else {
			changePassword();
		}
	}

	/**
	 * Kept as a field so the progress dialog's cancel listener can reach the running task.
	 */
	private AsynToChangePassword myAsynToChangePassword;

	private class AsynToChangePassword extends AsyncTask<Void, Void, Long> {

		private String myResponseCode, myResponseMsg;
		private RTCProgressDialog myProgressDialog;
		private RTCReturnValues myReturnValues;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new RTCProgressDialog(myContext);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// cancel(true) interrupts doInBackground, and a cancelled AsyncTask skips
					// onPostExecute, so no alert appears and no local update happens.
					myAsynToChangePassword.cancel(true);
				}
			});
			myProgressDialog.show();
		}

		@Override
		protected Long doInBackground(Void... params) {
			// Argument order is event id, user id, new password, current password.
			myReturnValues = myWebservices.changePassword(RTCHelper.getUserEventId(myContext), getUserId(), getEditTextValue(myNewPasswordEDT), getEditTextValue(myCurrentPasswordEDT));
			myResponseCode = myReturnValues.getResponseCode();
			myResponseMsg = myReturnValues.getResponseMsg();
			// Results travel through fields; the returned Long is always null.
			return null;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			try {
				if (myProgressDialog != null && myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				// Codes arrive as strings: "1" succeeds, "0" and "2" show the server's message,
				// and anything else shows a generic alert; a null code raises an exception that
				// the catch below prints.
				if (myResponseCode.equals("1")) {
					RTCReturnValues.MemberInfo aMemberInfo = myDBHelper.getUserDetails();
					aMemberInfo.setPassWord(getEditTextValue(myNewPasswordEDT));
					// The stored record is read before the table is truncated, then re-inserted
					// with the new password, so the cached password matches the one just set.
					myDBHelper.truncateTable(USER_TABLE_NAME);
					myDBHelper.storeUserDetails(aMemberInfo);
					RTCHelper.showAlert(getActivity(), myResponseMsg, ALERT_SUCCESS);

					// Backing out waits 1000 ms so the success alert shows first; the Handler uses
					// the main thread's looper, where onPostExecute runs.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							myContext.onBackPressed();
						}
					}, 1000);

				}
				else if (myResponseCode.equals("0") || myResponseCode.equals("2"))
					RTCHelper.showAlert(getActivity(), myResponseMsg, ALERT_FAILURE);
				else
					RTCHelper.showAlert(getActivity(), "Oops!, Something went wrong, please try again", ALERT_FAILURE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String getAppName() {
		return "" + getResources().getString(R.string.app_name);
	}

	private String getEditTextValue(EditText editText) {
		// Trimmed, so leading and trailing spaces are neither counted nor sent: "  abc  " becomes
		// "abc".
		return editText.getText().toString().trim();
	}

	public String getUserId() {
		// Login id comes from the locally stored user record; doInBackground calls this, so the
		// database read happens off the main thread.
		String myUserID = myDBHelper.getUserDetails().getLoginId();
		return myUserID;
	}
}
