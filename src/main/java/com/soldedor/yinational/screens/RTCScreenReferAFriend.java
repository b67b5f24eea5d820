/*
 * Shows a refer-a-friend form. Its date-of-birth field is filled from a date picker dialog. On
 * submit it checks connectivity, validates the fields and posts the referral from an AsyncTask.
 * The task sends the form values with the event id, the current time, a spouse type taken from the
 * session and the stored login id. Response code "1" clears the form, and "0" or "2" shows the
 * server message. Any other code re-runs the task, counting attempts in a static counter on
 * RTCGlobalConstant that is reset to zero before the first attempt and again when retries run out.
 */
package com.soldedor.yinational.screens;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.RTCHideSoftKeyboard;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.Calendar;
import java.util.Date;

public class RTCScreenReferAFriend extends Fragment implements RTCCommonValues, RTCDataBaseValues, RTCWebserviceValues {

    private View myView = null;
    public static final String TAG = RTCScreenSample.class.getSimpleName();

    private static final String REFER_FRIEND_SCHEME = "menu";
    private static final String REFER_FRIEND_AUTHORITY = "ReferAFriend";
    public static final Uri REFERAFRIEND_URI = new Uri.Builder().scheme(REFER_FRIEND_SCHEME).authority
            (REFER_FRIEND_AUTHORITY).build();

    private RTCSession mySession;
    private RTCNetworkManager myNetworkManager;
    private FragmentActivity myContext;
    private RTCWebservices myWebservices;
    private RTCDBHelper myDBHelper;
    /**
     * Holds the most recent task; each retry replaces it, so the progress dialog's cancel listener
     * always cancels whichever attempt is running.
     */
    private AsynTask myAsynTask;

    private EditText myNameEDT, myEmaiIdEDT, myProfessionEDT, myAgeEDT, myMobileEDT;
    private TextView myDOBTXT;
    private Button mySubmitBTN;


    public RTCScreenReferAFriend() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.screen_refer_a_friend, container, false);
        // Must run after inflation, because every widget lookup below goes through myView.
        classAndWidgetInitialize();
        return myView;
    }

    private void classAndWidgetInitialize() {
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        mySession = new RTCSession(getActivity());
        myWebservices = new RTCWebservices(getActivity());
        myDBHelper = new RTCDBHelper(getActivity());

        myNameEDT = ((EditText) myView.findViewById(R.id.screen_refer_a_friend_EDT_name));
        myEmaiIdEDT = ((EditText) myView.findViewById(R.id.screen_refer_a_friend_EDT_email_id));
        myProfessionEDT = ((EditText) myView.findViewById(R.id.screen_refer_a_friend_EDT_profession));
        myAgeEDT = ((EditText) myView.findViewById(R.id.screen_refer_a_friend_EDT_age));
        myDOBTXT = ((TextView) myView.findViewById(R.id.screen_refer_a_friend_EDT_dob));
        myMobileEDT = ((EditText) myView.findViewById(R.id.screen_refer_a_friend_EDT_mobile));
        mySubmitBTN = ((Button) myView.findViewById(R.id.screen_refer_a_friend_BTN_submit));

        //>>----------------< click listener >----------------------------------
        clickListener();

        hideKeyBoard();
    }

    private void clickListener() {

        myDOBTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 is the only value callDatePicker acts on; any other value does nothing.
                callDatePicker(0);
            }
        });

        mySubmitBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check runs first, and the && short-circuits, so the user never
                // sees more than one alert per tap.
                if (checkInternet() && validateFields()) {
                    // Resets the shared retry counter so every tap starts with the full retry
                    // budget.
                    setNoOfLoopExecutedCount(false);
                    asynTask();
                }
            }
        });
    }

    private void callDatePicker(int datePickerType){

        if(datePickerType == 0){

            // Passes the current text so the picker opens on a date already chosen, and passes the
            // TextView so the result is written straight into it.
            SelectDateFragment selectDateFragment = new SelectDateFragment(getTextViewValue
                    (myDOBTXT), myDOBTXT);

            selectDateFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
        }
    }

    private void asynTask() {
        myAsynTask = new AsynTask();
        myAsynTask.execute();
    }

    /**
     * Static, with a public no-argument constructor, so the fragment manager can recreate it. Only
     * the view id survives recreation, through the arguments bundle; myDateStr and myTextView do
     * not, so a recreated dialog opens on today's date.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        private String myDateStr = "";
        private TextView myTextView;

        public SelectDateFragment() {
        }

        public SelectDateFragment(String dateStr, TextView textView){
            myDateStr = dateStr;
            myTextView = textView;
            Bundle aBundle = new Bundle();
            // Saves the target view's id so setPopulateDate can find the view again when
            // myTextView was lost on recreation.
            aBundle.putInt("view", textView.getId());
            setArguments(aBundle);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // >>--------< Default to the current date unless a date was already chosen >---------
            final Calendar cal = Calendar.getInstance();

            // An empty string keeps today's date; otherwise the text is parsed with the same MMM
            // dd, yyyy pattern that setPopulateDate writes.
            if(myDateStr.length()>0) {
                cal.setTimeInMillis(RTCHelper.getTimeInMilliSeconds(myDateStr, "MMM dd, yyyy"));
            }

            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year,
                    month, day);

            // Caps the picker at the current moment so a future date of birth cannot be chosen.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day){
            // >>----------< Picker months are zero-based --------->
            setPopulateDate(year, month + 1, day);
        }

        public void setPopulateDate(int year, int month, int day) {
            try {

                // Built unpadded in day-month-year order; 5 March 2001 gives "5-3-2001". It is
                // then passed with dd-MM-yyyy as the input pattern and MMM dd, yyyy as the display
                // pattern.
                String dateStr = (day + "-" + month + "-" + year);

                dateStr = RTCHelper.convertIntoDateFormat(dateStr, "MMM dd, yyyy", "dd-MM-yyyy");

                // Reached after recreation: the view is looked up in the activity by the id stored
                // in the arguments.
                if (myTextView == null) {
                    myTextView = getActivity().findViewById(getArguments().getInt("view"));
                }
                myTextView.setText(dateStr);

            } catch (Exception e) {
                // Any failure in conversion or lookup leaves the field's text unchanged.
                e.printStackTrace();
            }
        }
    }

    public void clearFields() {

        myNameEDT.setText("");
        myEmaiIdEDT.setText("");
        myProfessionEDT.setText("");
        myAgeEDT.setText("");
        myMobileEDT.setText("");
        myDOBTXT.setText("");
    }

    /**
     * The counter is static on RTCGlobalConstant, so it is shared by every task instance. true
     * adds one, false sets it to 0.
     */
    public void setNoOfLoopExecutedCount(boolean increment){

        if(increment) {
            RTCGlobalConstant.myNoOfLoopExecutedCount++;
        }
        else{
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
        }
    }

    public int getNoOfLoopExecutedCount(){

        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    public int getNoOfLoopExecutionCount(){

        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }

    /**
     * The checks run in form order and stop at the first empty or bad field, showing one alert.
     * Values are trimmed, so text that is only spaces counts as empty. Profession and age are read
     * through getTextViewValue, which accepts them because EditText extends TextView.
     */
    protected boolean validateFields() {

        if (getEditTextValue(myNameEDT).length() == 0) {
            RTCHelper.showAlert(getActivity(), "Please enter your name", ALERT_FAILURE);
            return false;

        } else if (getEditTextValue(myEmaiIdEDT).length() == 0) {
            RTCHelper.showAlert(myContext, "Please enter email address", ALERT_FAILURE);
            return false;

        } else if (!isValidEmail(getEditTextValue(myEmaiIdEDT))) {
            RTCHelper.showAlert(myContext, "Please enter valid email address", ALERT_FAILURE);
            return false;

        } else if (getTextViewValue(myProfessionEDT).length() == 0) {
            RTCHelper.showAlert(getActivity(), "Please enter profession", ALERT_FAILURE);
            return false;

        } else if (getTextViewValue(myAgeEDT).length() == 0) {
            RTCHelper.showAlert(getActivity(), "Please enter age", ALERT_FAILURE);
            return false;

        } else if (getTextViewValue(myDOBTXT).length() == 0) {
            RTCHelper.showAlert(getActivity(), "Please enter date of birth", ALERT_FAILURE);
            return false;

        } else if (getEditTextValue(myMobileEDT).length() == 0) {
            RTCHelper.showAlert(getActivity(), "Please enter your mobile number", ALERT_FAILURE);
            return false;
        }

        return true;
    }

    private boolean isValidEmail(CharSequence email) {

        if (email == null) {
            return false;

        } else {
            // Matches the whole string against Android's EMAIL_ADDRESS pattern; the null check
            // above keeps the matcher from being given null.
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }


    private String getEditTextValue(EditText editText) {

        // Trims, so validation and the request both see values without leading or trailing spaces.
        return editText.getText().toString().trim();
    }


    private String getTextViewValue(TextView textView) {

        return textView.getText().toString().trim();
    }

    private boolean checkInternet() {

        if (myNetworkManager.isInternetOn(myContext)) {
            return true;

        } else {

            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
            return false;

        }
    }

    private String getUserId() {

        // The login id of the member stored by RTCDBHelper is what the request sends as the user
        // id.
        return getMemberInfo().getLoginId();
    }

    private RTCReturnValues.MemberInfo getMemberInfo() {

        return myDBHelper.getUserDetails();
    }

    private void hideKeyBoard() {
        // Set up touch listener for non-text box views to hide keyboard.
        RTCHideSoftKeyboard.setupUI(myView.findViewById(R.id.screen_refer_a_friend_LAY), myContext);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // Closes the helper opened in classAndWidgetInitialize. A later onCreateView creates a
            // new one, so each view lifetime opens and closes its own helper.
            if (myDBHelper != null) {
                myDBHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it reads the fragment's widgets, session and helpers directly and calls
     * asynTask to start a retry.
     */
    private class AsynTask extends AsyncTask<Void, Void, Void> {

        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;
        private String myEmailIdStr = "", myPasswordStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            myProgressDialog = new RTCProgressDialog(myContext);
            // Outside touches cannot dismiss the dialog. A back-press cancel stops the current
            // task with cancel(true), and a cancelled AsyncTask skips onPostExecute, so no alert
            // or retry follows.
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myAsynTask.cancel(true);
                }
            });

            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A spouse flag of "0" is sent as "2", and any other flag as "1". Any exception in
                // this block leaves myResponseCode null, so onPostExecute's equals call throws
                // after the dialog is dismissed, and the catch there ends the attempt with no
                // alert and no retry.
                String spouseTypeInt = "2";
                if(mySession.getSpouseFlag().equals("0")){
                    spouseTypeInt = "2";
                }
                else{
                    spouseTypeInt = "1";
                }

                // The displayed date is converted from MMM dd, yyyy back to yyyy-MM-dd; the
                // timestamp uses kk, the 1–24 hour field.
                myReturnValues = myWebservices.referAFriend(RTCHelper.getEventId(myContext),
                        getEditTextValue(myNameEDT), getEditTextValue(myEmaiIdEDT),
                        getEditTextValue(myProfessionEDT), getEditTextValue(myAgeEDT),
                        RTCHelper.convertIntoDateFormat(getTextViewValue(myDOBTXT), "yyyy-MM-dd",
                                "MMM dd, yyyy"), getEditTextValue(myMobileEDT),
                        RTCHelper.getCurrentDateAndTime("yyyy-MM-dd kk:mm:ss"), spouseTypeInt, getUserId());

                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // The dialog is dismissed before any alert or retry, so a retry's new progress
                // dialog does not stack on this one.
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }

                if (myResponseCode.equals("1")) {
                    // On success clear the form and show the server message
                    clearFields();
                    RTCHelper.showAlert(myContext, myResponseMsg, ALERT_SUCCESS);

                }
                else if(myResponseCode.equals("2") || myResponseCode.equals("0")){
                    RTCHelper.showAlert(myContext, myResponseMsg, ALERT_FAILURE);
                }
                else{

                    //>>------------< retry the webservice until the loop count limit is reached >------------------>
                    if(getNoOfLoopExecutedCount()<getNoOfLoopExecutionCount()) {
                        setNoOfLoopExecutedCount(true);
                        asynTask();
                    }
                    else{
                        setNoOfLoopExecutedCount(false);
                        RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
