/*
 * Runs the sign-in screen: it reads an email-style username and password, checks location
 * permissions, network and field format, then runs a background task that calls the member login
 * web service. On a "1" response the task writes session values, clears and refills local database
 * tables, and then fetches advertisement data. Back on the UI thread, the response code drives the
 * loading button's animation and decides between success, a failure alert, subscription end or an
 * automatic retry. Retries are counted in a shared counter in RTCGlobalConstant. When the success
 * animation ends, callLoginScreen picks the next screen from the profile and OTP flags stored in
 * the session. myReturnValues is written by the background thread and read again after navigation
 * starts.
 */
package com.soldedor.yinational.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dx.dxloadingbutton.lib.LoadingButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCService;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.alarmmanager.RTCAlarmManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.PermissionChecker;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.profile.RTCScreenUpdateMyProfile;
import com.soldedor.yinational.utilities.ActSwitchAnimTool;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.RTCHideSoftKeyboard;
import com.soldedor.yinational.utilities.RTCSingleButtonAlert;
import com.soldedor.yinational.utilities.alert.RTCAppMsg;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

/**
 * Constants such as ALERT_FAILURE and LOGIN_ID reach this class through the implemented value
 * interfaces. The editor-action listener lets the password field's Done or Enter key start a
 * login.
 */
public class RTCScreenLogin extends FragmentActivity implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues, TextView.OnEditorActionListener {

    public static final String TAG = RTCScreenLogin.class.getSimpleName();

    private FragmentActivity myContext;
    private EditText myEmailIdEdt, myPasswordEdt;
    private LinearLayout myMemberLoginLay, myNonMemberLoginLay;

    private AsynTaskLogin myAsynTaskLogin;
    /**
     * Holds the most recent web service result; by the end of the background task it holds the
     * advertisement response, because the login response is overwritten there.
     */
    private RTCReturnValues myReturnValues;
    private RTCDBHelper myDBHelper;
    private RTCSession mySession;
    private RTCNetworkManager myNetworkManager;
    private RTCAlarmManager myAlarmManager;
    private RTCWebservices myWebservices;
    private LoadingButton myLoginBTN;
    /**
     * These three messages start empty and are filled from the launching intent in onResume; at
     * most one is non-empty per intent, and callLoginScreen forwards only that one.
     */
    private String myPushNotificationMessage = "";
    private String myBirthdayReminderMessage = "";
    private String myMeetingReminderMessage = "";

    private PermissionChecker mPermissionChecker;
    /**
     * Only member login requires these location permissions; non-member login skips the check.
     */
    String[] aPermissions = {android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_login_alpha);

        // initialize all the widget
        classAndWidgetInitialize();
    }

    private void classAndWidgetInitialize() {

        myContext = this;


        mPermissionChecker = new PermissionChecker();


        myDBHelper = new RTCDBHelper(myContext);
        mySession = new RTCSession(myContext);
        myNetworkManager = new RTCNetworkManager();
        myWebservices = new RTCWebservices(myContext);
        myAlarmManager = new RTCAlarmManager(myContext);
        myEmailIdEdt = (EditText) findViewById(R.id.screen_login_EDT_username);
        myPasswordEdt = (EditText) findViewById(R.id.screen_login_EDT_password);
        myMemberLoginLay = (LinearLayout) findViewById(R.id.screen_login_LAY_member);
        myNonMemberLoginLay = (LinearLayout) findViewById(R.id.screen_login_LAY_non_member);
        myLoginBTN = findViewById(R.id.screen_login_BTN);
        // getToken can return null while Firebase has not yet produced a token, so the stored id
        // may be null here and is fetched again in sendRegistrationId.
        String token = FirebaseInstanceId.getInstance().getToken();
        mySession.putGCMRegisterId(token);

        hideKeyBoard();
        clickListener();

        setNonMemberLoginButton();

        // Asks up front so that memberLogin, which silently returns when permissions are missing,
        // usually finds them granted.
        mPermissionChecker.askAllPermissions(myContext, aPermissions);

    }

    private void setNonMemberLoginButton() {
        // With no yi_non_member_login data, or a status other than "1" or "0", both layouts keep
        // the visibility set in the layout file.
        if (myDBHelper.checkAvailability("yi_non_member_login")) {
            if (myDBHelper.getNonMemberLoginStatus().equals("1")) {
                myNonMemberLoginLay.setVisibility(View.VISIBLE);
                myMemberLoginLay.setVisibility(View.GONE);
            } else if (myDBHelper.getNonMemberLoginStatus().equals("0")) {
                myNonMemberLoginLay.setVisibility(View.GONE);
                myMemberLoginLay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * <h>clickListener</h>
     * This method sets the password editor action listener and the login button animation listener
     */
    private void clickListener() {
        myPasswordEdt.setOnEditorActionListener(RTCScreenLogin.this);
        // Navigation waits for the button's success animation to finish; loadingSuccessful in
        // onPostExecute starts that animation, so callLoginScreen runs only after a "1" response.
        myLoginBTN.setAnimationEndListener(new LoadingButton.AnimationEndListener() {
            @Override
            public void onAnimationEnd(LoadingButton.AnimationType animationType) {
                if (animationType == LoadingButton.AnimationType.SUCCESSFUL) {
                    callLoginScreen();
                }
            }
        });
    }

    /**
     * <h>hideKeyBoard</h>
     * This method is for hide the soft key board
     */
    private void hideKeyBoard() {
        RTCHideSoftKeyboard.setupUIForLogin(findViewById(R.id.screen_login_LAY), myContext);
    }

    /**
     * <h>validateFields</h>
     * This method is to validate the login credentials
     *
     * @return true or false
     */
    private boolean validateFields() {
        // The getters trim input, so a username of only spaces counts as empty and gets the first
        // alert rather than the format alert.
        if (getEmailIdStr().equals("")) {
            RTCHelper.showAlert(myContext, "Please enter your username", ALERT_FAILURE);
            return false;
        } else if (!isValidEmail(getEmailIdStr())) {
            RTCHelper.showAlert(myContext, "Please enter valid username", ALERT_FAILURE);
            return false;
        } else if (getPasswordStr().equals("")) {
            RTCHelper.showAlert(myContext, "Please enter your password", ALERT_FAILURE);
            return false;
        }
        return true;
    }

    private boolean isValidEmail(CharSequence email) {
        if (email == null) {
            return false;
        }
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * <H>memberLogin</H>
     * A onClick method to call local called asynToLogin method for login
     *
     * @param view the clicked view
     */
    public void memberLogin(View view) {
        boolean isPermissionGranted = mPermissionChecker.checkAllPermission(myContext, aPermissions);

        if (!isPermissionGranted) return;

        if (checkInternet()) {
            if (validateFields()) {
                // Checks run in this order: permissions, then network, then fields. Only the
                // network and field checks show an alert on failure.
                asynToLogin("" + getEmailIdStr(), "" + getPasswordStr());
            }
        }
    }

    public void nonMemberLogin(View view) {
        // Uses fixed credentials and skips the permission, network and field checks that member
        // login performs.
        asynToLogin("nonmember", "nonmember");
    }

    /**
     * <H>forgetPassword</H>
     * A onClick method to reset the password for member
     *
     * @param view the clicked view
     */
    public void forgetPassword(View view) {
        RTCAppMsg.isAlertShowing = false;
        startActivity(new Intent(myContext, RTCScreenForgotPassword.class));
    }

    public void signup(View view) {
        startActivity(new Intent(myContext, STScreenSignup.class));
    }


    /**
     * <h>deleteMemberInfos</h>
     * This method is used to delete the existing members info from local db for new user
     */
    private void deleteMemberInfos() {
        // Drops the whole local database through the helper, not only member rows.
        myDBHelper.dropDatabase();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            Log.i(TAG, "Enter pressed");

            if (checkInternet()) {
                if (validateFields()) {
                    asynToLogin("" + getEmailIdStr(), "" + getPasswordStr());
                }
            }
        }
        return false;
    }

    private void asynToLogin(String aEmailIdStr, String aPasswordStr) {

        RTCHelper.hideSoftKeyBoard(myContext);

        // A fresh task is built on every call, because an AsyncTask instance can be executed only
        // once; retries and the Try Again button rely on this.
        myAsynTaskLogin = new AsynTaskLogin(aEmailIdStr, aPasswordStr);
        myAsynTaskLogin.execute();
    }

    private class AsynTaskLogin extends AsyncTask<Void, Void, Void> {

        /**
         * The credentials are copied at creation, so automatic retries resend the same values even
         * if the fields are edited meanwhile.
         */
        private String myEmailIdStr = "";
        private String myPasswordStr = "";
        private RTCProgressDialog myProgressDialog;
        private String myResponseCode, myResponseMsg;

        public AsynTaskLogin(String aEmailIdStr, String aPasswordStr) {
            myEmailIdStr = aEmailIdStr;
            myPasswordStr = aPasswordStr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            myProgressDialog = new RTCProgressDialog(myContext);
            // Starts the button spinner; every path in onPostExecute that does not retry ends it
            // with loadingSuccessful or loadingFailed after a delay.
            myLoginBTN.startLoading();

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Separates failure of the login call from failure of the advertisement call. An
            // exception before the flag is set clears the response code to "", which onPostExecute
            // treats as retryable; an exception afterwards keeps the login code.
            boolean aLoginDone = false;
            try {

                myReturnValues = myWebservices.memberLogin("", myEmailIdStr, myPasswordStr, mySession.getChangeChapterStatus(), getResources().getString(R.string.global_event_id));
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();

                if (myResponseCode.equals("1")) {
                    //Resetting change chapter status to empty
                    mySession.putChangeChapterStatus("");
                    mySession.putLastLoginTime(RTCHelper.getTomorrowDateAndTime("MMM dd, yyyy hh:mm a"));
                    mySession.putUserEventName(myReturnValues.getMemberInfo().getChapterName());
                    mySession.putUserChapterName(myReturnValues.getMemberInfo().getChapterName());
                    mySession.putUserEventId(myReturnValues.getMemberInfo().getChapterId());
                    // Copies the user event name and id that were just stored, so these two lines
                    // must stay after the putUserEventName and putUserEventId calls above.
                    mySession.putEventName(mySession.getUserEventName());
                    mySession.putEventId(mySession.getUserEventId());
                    mySession.putSpouseFlag(myReturnValues.getMemberInfo().getSpouseFlag());
                    mySession.putChapterType(myReturnValues.getMemberInfo().getChapterType());
                    mySession.putTermsCond(myReturnValues.getMemberInfo().is_bizroom_user);
                    mySession.putHelpURL(myReturnValues.getHelpURL());

                    // Old rows are cleared before the new response is stored, so data from a
                    // previous user does not remain in the listed tables.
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

                    if (myEmailIdStr.equals(LOGIN_ID)) {
                        // a guest is not stored as a member and has no profile or mobile to verify
                        mySession.putProfileUpdateStatus("1");
                        mySession.putOtpVerified("1");
                        mySession.putMyprofileOtpVerified("1");
                    } else {
                        myDBHelper.storeUserDetails(myReturnValues.getMemberInfo());
                    }

                    // If the response has no meeting info, the calls below throw before aLoginDone
                    // is set, and the login ends up in the retry branch.
                    RTCReturnValues.MeetingInfo meetingInfo = myReturnValues.getMeetingInfo();
                    myDBHelper.storeMeetingType(meetingInfo.getMeetingTypeList());

                    myDBHelper.storeMenuItems(myReturnValues.getMenuItemsList());
                    myDBHelper.storeNonMemberDetails(myReturnValues.getNonMemberList());
                    myDBHelper.storeUpcomingMeeting(meetingInfo.getUpcomingMeetingList(), "0");

                    // The meeting info is also kept in the session as a JSON string produced by
                    // Gson.
                    mySession.putMeetingInfo(new Gson().toJson(myReturnValues.getMeetingInfo()));


                }

                // Set whether or not the login code was "1", so advertisement data is fetched
                // after any login response that arrived without an exception.
                aLoginDone = true;

                myReturnValues = myWebservices.getAddInfo(RTCHelper.getGlobalEventId(myContext));
                // "1" replaces the yi_add rows and "0" empties the table; any other code leaves
                // the existing rows untouched.
                if (myReturnValues.getResponseCode().equals("1")) {

                    myDBHelper.truncateTable("yi_add");
                    myDBHelper.storeAddsInfo(myReturnValues.getAdvertisementInfoList());

                } else if (myReturnValues.getResponseCode().equals("0")) {
                    myDBHelper.truncateTable("yi_add");
                }


            } catch (Exception e) {
                e.printStackTrace();
                if (!aLoginDone) {
                    myResponseCode = "";
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                // Each outcome is posted with a 2000 ms delay so the loading animation runs before
                // its result shows. For example, "-2" fails the button and then shows the
                // subscription-end alert, whose only button exits the app.
                if (myResponseCode.equals("1")) {
                    myLoginBTN.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myLoginBTN.loadingSuccessful();
                        }
                    }, 2000);

                } else if (myResponseCode.equals("2") || myResponseCode.equals("0")) {
                    myLoginBTN.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myLoginBTN.loadingFailed();
                            RTCHelper.showAlert(myContext, myResponseMsg, ALERT_FAILURE);
                        }
                    }, 2000);

                } else if (myResponseCode.equals("-2")) {

                    myLoginBTN.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myLoginBTN.loadingFailed();
                            subscriptionEnd(myResponseMsg);
                        }
                    }, 2000);


                } else {
                    // Handles any code other than "1", "2", "0" or "-2", including "" after an
                    // exception. If the limit is 3, failures at counts 0, 1 and 2 each retry and
                    // raise the count; the fourth failure resets it to 0 and shows the Try Again
                    // alert.
                    if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
                        setNoOfLoopExecutedCount(true);

                        asynToLogin(myEmailIdStr, myPasswordStr);

                    } else {
                        setNoOfLoopExecutedCount(false);
                        myLoginBTN.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                myLoginBTN.loadingFailed();
                                showAlert(myContext, getResources().getString(R.string.app_name), "Oops!, Something went wrong, please try again", false, myEmailIdStr, myPasswordStr);
                            }
                        }, 2000);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getEmailIdStr() {
        return myEmailIdEdt.getText().toString().trim();
    }

    private void startAlarm() {
        myAlarmManager.startAlarmForLogout();
    }

    private String getPasswordStr() {
        return myPasswordEdt.getText().toString().trim();
    }

    /**
     * Reached only from the success animation. It first sends the push registration id, then
     * routes by session flags: profile "1" with OTP "1" or "0" opens the main screen, and anything
     * else opens the profile update screen and finishes this one.
     */
    private void callLoginScreen() {

        sendRegistrationId();

        myReturnValues.getMemberInfo();

        // The guest path stores "1" in both flags, so it always lands in this branch.
        if (mySession.getProfileUpdateStatus().equals("1") && mySession.getOtpVerified().equals("1")) {
            Intent intentMain = new Intent(getApplicationContext(), RTCScreenFragmentMain.class);
            // pass any pending notification content on to the main screen
            if (!myPushNotificationMessage.equals("")) {
                intentMain.putExtra("message", myPushNotificationMessage);
            } else if (!myBirthdayReminderMessage.equals("")) {
                intentMain.putExtra("BirthdayNotificationContent", myBirthdayReminderMessage);
            } else if (!myMeetingReminderMessage.equals("")) {
                intentMain.putExtra("MeetingNotificationContent", myMeetingReminderMessage);
            }

            // CLEAR_TOP with NEW_TASK removes activities above an existing main screen instead of
            // stacking a second copy on top of them.
            intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The transition animates from the login button, moving from the normal button color
            // to white before the main screen starts.
            new ActSwitchAnimTool(RTCScreenLogin.this).setAnimType(0)
                    .target(myLoginBTN)
                    .setmColorStart(getColor(R.color.common_button_normal))
                    .setmColorEnd(getColor(R.color.screen_white))
                    .startActivity(intentMain, true)
                    .build();

        } else if (mySession.getProfileUpdateStatus().equals("1") && mySession.getOtpVerified().equals("0")) {
            Intent intentMain = new Intent(getApplicationContext(), RTCScreenFragmentMain.class);
            // pass any pending notification content on to the main screen
            if (!myPushNotificationMessage.equals("")) {
                intentMain.putExtra("message", myPushNotificationMessage);
            } else if (!myBirthdayReminderMessage.equals("")) {
                intentMain.putExtra("BirthdayNotificationContent", myBirthdayReminderMessage);
            } else if (!myMeetingReminderMessage.equals("")) {
                intentMain.putExtra("MeetingNotificationContent", myMeetingReminderMessage);
            }

            intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Same transition as above, but with fixed green and white colors instead of the theme
            // color resources.
            new ActSwitchAnimTool(RTCScreenLogin.this).setAnimType(0)
                    .target(myLoginBTN)
                    .setmColorStart(Color.parseColor("#008f00"))
                    .setmColorEnd(Color.parseColor("#FFFFFF"))
                    .startActivity(intentMain, true)
                    .build();


        } else {
            // Covers profile status other than "1", and profile "1" with an OTP value other than
            // "1" or "0".
            startActivity(new Intent(RTCScreenLogin.this, RTCScreenUpdateMyProfile.class));
            finish();
        }
    }


    /**
     * <h>checkInternet</h>
     * Shows an alert when there is no internet connection
     *
     * @return true if the internet is on
     */
    private boolean checkInternet() {
        if (myNetworkManager.isInternetOn(myContext)) {
            return true;
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }
        return false;
    }

    private void subscriptionEnd(String aMessage) {

        // The alert's single button exits the whole app, so an ended subscription does not return
        // to the login form.
        RTCSingleButtonAlert.showAlert(myContext,
                getString(R.string.app_name),
                aMessage,
                new RTCSingleButtonAlert.MHAAlertSingleButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        RTCHelper.exitApp(myContext);
                    }
                }, false);
    }

    private void showAlert(FragmentActivity aFActivity, String aTitle, String aAlertStr,
                           Boolean aToFinish, final String aEmailIdStr, final String aPasswordStr) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(RTCHelper.getAlertTheme(aFActivity));
            builder.setTitle(aTitle);
            builder.setMessage(aAlertStr);
            // Try Again starts a new task with the same credentials. The retry counter was reset
            // to 0 just before this alert, so a full round of automatic retries is available
            // again.
            builder.setPositiveButton("TryAgain", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    asynToLogin(aEmailIdStr, aPasswordStr);

                    dialog.cancel();

                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();

        } catch (Exception aE) {
            aE.printStackTrace();
        }

    }


    /**
     * Replaces the field's helper with a new one; onDestroy later closes whichever helper the
     * field holds.
     */
    private void sendRegistrationId() {
        try {
            myDBHelper = new RTCDBHelper(myContext);

            if (myDBHelper.checkAvailability("yi_user_details")) {
                // The token is sent only when user details exist, have no register-id status yet,
                // and have a non-empty login id. Any exception, for example missing details, is
                // logged and the send is skipped.
                if (myDBHelper.getUserDetails().getRegisterIdStatus() == null && myDBHelper.getUserDetails().getLoginId().length() > 0) {

                    String token = FirebaseInstanceId.getInstance().getToken();
                    mySession.putGCMRegisterId(token);

                    // RTCService receives the token through the "Register" extra.
                    Intent intent = new Intent(RTCScreenLogin.this, RTCService.class);
                    intent.putExtra("Register", token);
                    startService(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The below methods are used to manage the login retry loop
    public void setNoOfLoopExecutedCount(boolean aIncrement) {
        if (aIncrement == true) {
            RTCGlobalConstant.myNoOfLoopExecutedCount++;
        } else {
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
        }
    }

    public int getNoOfLoopExecutedCount() {
        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    /**
     * The retry limit is read from RTCGlobalConstant; onPostExecute compares the executed count
     * with it before each automatic retry.
     */
    public int getNoOfLoopExecutionCount() {
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }

    private void getIntentValue() {
        try {
            // The keys are checked in order and only the first one present is read, so an intent
            // carrying both a push message and a birthday reminder keeps only the push message.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("message")) {
                    myPushNotificationMessage = getIntent().getExtras().getString("message");

                } else if (getIntent().getExtras().containsKey("BirthdayNotificationContent")) {
                    myBirthdayReminderMessage = getIntent().getExtras().getString("BirthdayNotificationContent");
                } else if (getIntent().getExtras().containsKey("MeetingNotificationContent")) {
                    myMeetingReminderMessage = getIntent().getExtras().getString("MeetingNotificationContent");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Re-reading on every resume refreshes the messages from whatever intent the activity
            // currently holds.
            getIntentValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The helper may never have been created if onCreate failed early, hence the null
            // check.
            if (myDBHelper != null) {
                myDBHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
