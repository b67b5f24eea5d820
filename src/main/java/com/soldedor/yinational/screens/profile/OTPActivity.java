/*
 * Screen where the user enters a one-time code, waits out a countdown before a resend is allowed,
 * and sends the code to the server to be checked. onCreate reads the launch extras to choose the
 * event id and key used by the requests, attaches the listeners, and then starts the countdown. A
 * resend goes by email when the "ProfileUpdated" extra is "2" and by mobile number otherwise. Each
 * request runs as an AsyncTask behind a progress dialog. A "1" reply to a submit updates the
 * stored mobile number and session flags, then opens the main or login screen depending on the
 * session's OTP status.
 */
package com.soldedor.yinational.screens.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.RTCScreenLogin;
import com.soldedor.yinational.utilities.OtpView;
import com.soldedor.yinational.utilities.RTCSingleButtonAlert;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

/**
 * The constants ALERT_SUCCESS and ALERT_FAILURE are used unqualified; they come from the
 * implemented value interfaces, since neither this class nor AppCompatActivity declares them.
 */
public class OTPActivity extends AppCompatActivity implements RTCCommonValues, RTCWebserviceValues {
    /**
     * Holds this activity. It is the context for the helpers, dialogs and intents, including those
     * created inside the inner task classes.
     */
    private FragmentActivity myContext;
    /**
     * Reassigned each time startTimer runs; onDestroy cancels the instance this field refers to at
     * that point.
     */
    private CountDownTimer myOTPTimer;
    RTCDBHelper myDBHelper;
    private TextView myHeaderTXT, myTimerTXT, myResendTXT;
    private OtpView myOTP;
    private RTCSession mySession;
    private ImageButton myBackIMGBTN;

    /**
     * Kept in a field so the progress dialog's cancel listener can reach the running resend task.
     */
    private MyResendTask myResendTask;
    private Handler myRequestTimerHandler;
    private Runnable myRequestTimerRunnable;

    private RTCNetworkManager myNetworkManager;

    private RTCWebservices myWebservices;
    /**
     * Kept in a field so the submit dialog's cancel listener can cancel the running submit task.
     */
    private MyOtpSubmitTask myOtpSubmitTask;
    /**
     * myKey holds the stored login id for statuses "0" and "1", or the "EmailId" extra for status
     * "2". myMobileNumber stays "" when no "mobile_number" extra was passed.
     */
    private String myEventId, myKey = "", myMobileNumber = "", myProfileUpdatedStatus, myMessage = "";
    /**
     * 180000 ms is three minutes, so the countdown first shows 03:00.
     */
    long myDuration = 180000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        // Widgets must be looked up first, because clickListener sets listeners on them and
        // startTimer writes to the timer and resend views.
        classAndWidgetInitialization();
        clickListener();
        startTimer();
    }

    private void classAndWidgetInitialization() {
        myContext = OTPActivity.this;
        myNetworkManager = new RTCNetworkManager();
        myWebservices = new RTCWebservices(myContext);
        mySession = new RTCSession(myContext);
        myDBHelper = new RTCDBHelper(myContext);

        myHeaderTXT = findViewById(R.id.layout_title_bar_wit_back_btn_TXT_title);
        myBackIMGBTN = findViewById(R.id.layout_title_bar_wit_back_btn_IMGBTN_menu);
        myTimerTXT = findViewById(R.id.otp_timer);
        myResendTXT = findViewById(R.id.otp_resend);
        myOTP = findViewById(R.id.otp_view);

        myHeaderTXT.setText("OTP");

        // With no extras, myProfileUpdatedStatus stays null and the switch below is skipped.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getString returns null when the key is absent, so an intent without
            // "ProfileUpdated" skips the switch.
            myProfileUpdatedStatus = extras.getString("ProfileUpdated");
            if (extras.containsKey("mobile_number")) {
                myMobileNumber = extras.getString("mobile_number");
            }
            if (extras.containsKey("response_msg")) {
                myMessage = extras.getString("response_msg");
                // Shows the server message that the launching screen passed along as a success
                // alert.
                RTCHelper.showAlert(myContext, myMessage, ALERT_SUCCESS);
            }
        }

        // The null check is needed because switching on a null String throws a
        // NullPointerException. A value other than "0", "1" or "2" leaves myEventId null and myKey
        // "".
        if (myProfileUpdatedStatus != null) {
            switch (myProfileUpdatedStatus) {
                // Status "1" hides the back button, so this screen offers no back control.
                // Statuses "1" and "0" both take the event id from RTCHelper and the key from the
                // stored user's login id.
                case "1":
                    myBackIMGBTN.setVisibility(View.GONE);
                    myEventId = RTCHelper.getEventId(myContext);
                    myKey = myDBHelper.getUserDetails().getLoginId();
                    break;
                case "0":
                    myBackIMGBTN.setVisibility(View.VISIBLE);
                    myEventId = RTCHelper.getEventId(myContext);
                    myKey = myDBHelper.getUserDetails().getLoginId();
                    break;
                // Status "2" takes both the event id and the key from the launch extras rather
                // than from local storage.
                case "2":
                    myDuration = 180000;
                    myBackIMGBTN.setVisibility(View.VISIBLE);
                    // extras is non-null here, because the status being switched on was itself
                    // read from extras.
                    myEventId = extras.getString("EventId");
                    myKey = extras.getString("EmailId");
                    break;
            }
        }
    }

    private void clickListener() {
        myBackIMGBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        myResendTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any digits already typed so the next code starts from an empty field.
                myOTP.ClearOTP();
                // Status "2" resends to the email key with myEventId; every other status resends
                // to myMobileNumber. Both paths run only after the connectivity check passes.
                if (myProfileUpdatedStatus.equals("2")) {
                    if (checkInternet()) {
                        new MyResendTaskEmail().execute();
                    }
                }
                else {
                    if (checkInternet()) {
                        startResendAsyn();
                    }
                }
            }
        });

        myOTP.setOnOTPCompletdListener(new OtpView.OnOTPCompleted() {
            @Override
            public void OnOTPComplete(String otp) {
                // Submission starts as soon as the OTP view reports completion; there is no
                // separate submit button.
                startOTPSubmitAsyn();
            }
        });
    }

    private void startResendAsynEmail() {
    }

    private void startTimer() {
        long currentTIme = System.currentTimeMillis();
        // Ticks every 1000 ms until myDuration runs out, then calls onFinish.
        myOTPTimer = new CountDownTimer(myDuration, 1000) {
            public void onTick(long millisUntilFinished) {
                try {
                    // The resend link stays hidden for as long as the countdown runs.
                    myResendTXT.setVisibility(View.GONE);
                    myTimerTXT.setVisibility(View.VISIBLE);
                    // Example: 125000 ms left gives 125 s, which is 2 minutes and 5 seconds and is
                    // shown as "02:05".
                    int seconds = (int) (millisUntilFinished / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    myTimerTXT.setText(String.format("%02d:%02d", minutes, seconds));

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            public void onFinish() {
                try {
                    // The timer is made INVISIBLE rather than GONE, so it keeps its layout space
                    // while the resend link appears.
                    myResendTXT.setVisibility(View.VISIBLE);
                    myTimerTXT.setVisibility(View.INVISIBLE);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }
        };
        myOTPTimer.start();
    }

    private void stopTimer() {
        // The null check allows onDestroy to call this before any timer has been created.
        if (myOTPTimer != null) {
            myOTPTimer.cancel();
        }
    }

    private void startResendAsyn() {
        myResendTask = new MyResendTask();
        myResendTask.execute();
    }

    /**
     * Resends the code to myMobileNumber. The event id is read fresh from RTCHelper rather than
     * taken from myEventId.
     */
    private class MyResendTask extends AsyncTask<Void, Void, Void> {
        private String myResponseCode, myResponseMsg;
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog cancels the task through the outer field that
                    // startResendAsyn set.
                    myResendTask.cancel(true);
                }
            });
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // If the call throws, the response fields stay null. The catch in onPostExecute then
            // absorbs the resulting exception after the dialog is dismissed.
            try {
                myReturnValues = myWebservices.resendOTP(RTCHelper.getEventId(myContext), myMobileNumber);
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
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }

                // A "1" reply restarts the countdown, which hides the resend link again. Any other
                // code shows the server's message as a failure alert.
                if (myResponseCode.equals("1")) {
                    startTimer();
                } else if (myResponseCode.equals("1")) {
                    logout(myResponseMsg);
                } else {
                    if (myResponseCode.equals("2") || myResponseCode.equals("0")) {
                        RTCHelper.showAlert(myContext, myResponseMsg, ALERT_FAILURE);
                    } else {
                        RTCHelper.showAlert(myContext, myResponseMsg, ALERT_FAILURE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Email variant of the resend, sent with myEventId and myKey. No outer field refers to this
     * task, so its cancel listener cancels it through MyResendTaskEmail.this.
     */
    private class MyResendTaskEmail extends AsyncTask<Void, Void, Void> {
        private String myResponseCode, myResponseMsg;
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancels this task instance directly when the user dismisses the progress
                    // dialog.
                    MyResendTaskEmail.this.cancel(true);
                }
            });
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Fails the same way as the mobile resend: on an exception the fields stay null
                // and the alert step is skipped.
                myReturnValues = myWebservices.resendOTPEmail(myEventId, myKey);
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
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }

                if (myResponseCode.equals("1")) {
                    startTimer();
                } else if (myResponseCode.equals("1")) {
                    logout(myResponseMsg);
                } else {
                    if (myResponseCode.equals("2") || myResponseCode.equals("0")) {
                        RTCHelper.showAlert(myContext, myResponseMsg, ALERT_FAILURE);
                    } else {
                        RTCHelper.showAlert(myContext, myResponseMsg, ALERT_FAILURE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the message in a single-button alert; pressing the button opens the login screen and
     * closes this one.
     */
    private void logout(String responsemsg) {
        RTCSingleButtonAlert.showAlert(myContext, getString(R.string.app_name), responsemsg, new RTCSingleButtonAlert.MHAAlertSingleButtonClickListener() {
            @Override
            public void onButtonClick() {
                startActivity(new Intent(myContext, RTCScreenLogin.class));
                finish();
            }
        }, false);
    }

    /**
     * Sends the entered code to verifyOTP and routes to the next screen according to the reply and
     * the session state.
     */
    private class MyOtpSubmitTask extends AsyncTask<Void, Void, Void> {
        private String myResponseCode, myResponseMsg;
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myOtpSubmitTask.cancel(true);
                }
            });
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The status is sent along with the code so the server receives which flow started
                // the screen. The code is read from the OTP view on the background thread.
                myReturnValues = myWebservices.verifyOTP(myEventId, myProfileUpdatedStatus, myKey, myOTP.getOTP(), myMobileNumber);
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
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }

                // On a "1" reply the mobile number is saved under the stored user's login id
                // before the session's OTP status is checked.
                if (myResponseCode.equals("1")) {
                    RTCHelper.showAlert(myContext, myResponseMsg, ALERT_SUCCESS, R.id.screen_common_LAY_alert);
                    myDBHelper.updateMobileNumber(myDBHelper.getUserDetails().getLoginId(), myMobileNumber);
                    // Session OTP status "1" marks the profile OTP as verified and opens the main
                    // screen. Status "0" opens the login screen for the status "2" flow; otherwise
                    // it opens the main screen and sets three session flags to "1".
                    if (mySession.getOTPStatus().equals("1")) {
                        mySession.putMyprofileOtpVerified("1");
                        startActivity(new Intent(myContext, RTCScreenFragmentMain.class));
                        finish();
                    } else if (mySession.getOTPStatus().equals("0")) {
                        if (myProfileUpdatedStatus.equals("2")) {
                            startActivity(new Intent(myContext, RTCScreenLogin.class));
                            finish();
                        } else {
                            startActivity(new Intent(myContext, RTCScreenFragmentMain.class));
                            finish();
                            mySession.putProfileUpdateStatus("1");
                            mySession.putMyprofileOtpVerified("1");
                            mySession.putOtpVerified("1");
                        }
                    }

                } else if (myResponseCode.equals("1")) {
                    RTCHelper.showAlert(myContext, myResponseMsg, ALERT_SUCCESS, R.id.screen_common_LAY_alert);
                    startActivity(new Intent(myContext, RTCScreenFragmentMain.class));
                    finish();
                } else {
                    // Any code other than "1" shows the server's message as a failure alert and
                    // stays on this screen, so the user can retype the code.
                    if (myResponseCode.equals("2") || myResponseCode.equals("0")) {
                        RTCHelper.showAlert(myContext, myResponseMsg, ALERT_FAILURE, R.id.screen_common_LAY_alert);
                    } else {
                        RTCHelper.showAlert(myContext, myResponseMsg, ALERT_FAILURE, R.id.screen_common_LAY_alert);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the task in myOtpSubmitTask so the dialog's cancel listener can cancel it.
     */
    private void startOTPSubmitAsyn() {
        myOtpSubmitTask = new MyOtpSubmitTask();
        myOtpSubmitTask.execute();
    }

    /**
     * Cancels the countdown so it stops ticking against this activity's views once the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    /**
     * Returns false after showing a connection alert, so callers skip the request.
     */
    private boolean checkInternet() {
        if (myNetworkManager.isInternetOn(myContext)) {
            return true;
        }
        RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        return false;
    }

}
