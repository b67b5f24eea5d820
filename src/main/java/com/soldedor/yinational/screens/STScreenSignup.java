/*
 * Drives a signup form: it wires listeners onto its widgets, checks the entered fields in a fixed
 * order, and sends them to the webservice from a background task. The chapter picker fetches the
 * chapter list on its own background task. It then builds a single-choice dialog, and a pick there
 * stores both the shown name and the chapter id in activity fields. The membership-type listener
 * keeps the marital-status string in a field that the signup task reads later, so that listener
 * must have fired before submit for the value to be set. A success code opens the OTP screen, and
 * any other outcome raises an alert.
 */
package com.soldedor.yinational.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.profile.OTPActivity;
import com.soldedor.yinational.utilities.RTCHideSoftKeyboard;
import com.soldedor.yinational.screens.profile.RTCScreenEditMyProfile.SelectDateFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class STScreenSignup extends AppCompatActivity implements
        RTCCommonValues,
        RTCWebserviceValues,
        RTCDataBaseValues {
    RadioButton myMemSingle;
    RadioButton myMemCouple;
    RadioButton myYiGoverYes;
    /**
     * Holds this activity typed as FragmentActivity so the date picker can reach
     * getSupportFragmentManager. It is also the Context for dialogs, alerts and helpers.
     */
    private FragmentActivity myContext;
    private MaterialDialog myChapterDialog;
    private MaterialEditText myFirstnameEDT;
    private MaterialEditText myLastNameEDT;
    private MaterialEditText myMiddleNameEDT;
    private MaterialEditText myEmailIDEDT;
    private MaterialEditText mySpouseNameEDT;
    private MaterialEditText mySpouseEmailIDEDT;
    private MaterialEditText myMobileEDT;
    private TextView myDOBTXT;
    private TextView myChapterList;
    private RadioGroup myMemTypeRG;
    private RadioGroup myMemStatusRG;
    private LinearLayout myMemTypeLAY;
    private ImageButton myBackIMGBTN;
    private AppCompatButton mySubmitBTN;
    RTCSession mySession;
    private RTCWebservices myWebservices;
    private RTCNetworkManager myNetworkManager;
    private AsynTaskGetChapterName myAsynTaskGetChapterName;
    private AsynTaskSignup myAsynTaskSignup;
    /**
     * Chapter id of the last dialog pick. It is null until a chapter is chosen and is sent as-is
     * in the signup request.
     */
    private String mySelectedChapterIDSTR;
    private String myMemStatusSTR;
    /**
     * Set to "1" for couple and "0" for single, only by the membership-type listener. It stays
     * null if that radio group never changes.
     */
    private String myMaritalStatus;
    private TextView myHeaderTXT;
    /**
     * Index of the last chosen chapter, passed back so the dialog preselects it when reopened. The
     * value -1 means no item is preselected.
     */
    int SelectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_signup);
        // Widget lookups must come after setContentView, because findViewById searches the
        // inflated layout.
        classAndWidgetInitialize();

    }

    private void classAndWidgetInitialize() {
        myContext = this;
        // These helpers take the activity as context and exist before any listener can start a
        // task that uses them.
        mySession = new RTCSession(myContext);
        myWebservices = new RTCWebservices(myContext);
        myNetworkManager = new RTCNetworkManager();
        myFirstnameEDT = (MaterialEditText) findViewById(R.id.screen_signup_EDT_first_name);
        myLastNameEDT = (MaterialEditText) findViewById(R.id.screen_signup_EDT_last_name);
        myMiddleNameEDT = (MaterialEditText) findViewById(R.id.screen_signup_EDT_middle_name);
        myEmailIDEDT = (MaterialEditText) findViewById(R.id.screen_signup_EDT_email_id);
        mySpouseNameEDT = (MaterialEditText) findViewById(R.id.screen_signup_EDT_spouse_name);
        mySpouseEmailIDEDT = (MaterialEditText) findViewById(R.id.screen_signup_EDT_spouse_email_id);
        myMobileEDT = (MaterialEditText) findViewById(R.id.screen_signup_EDT_mobile_number);
        mySubmitBTN = (AppCompatButton) findViewById(R.id.screen_signup_submit_BTN);
        myMemTypeRG = (RadioGroup) findViewById(R.id.screen_signup_RDG_mem_type);
        myMemStatusRG = (RadioGroup) findViewById(R.id.screen_signup_RDG_mem_status);
        myMemTypeLAY = (LinearLayout) findViewById(R.id.screen_signup_memtype_LAY);
        myChapterList = (TextView) findViewById(R.id.screen_signup_chapter_name_list);
        myBackIMGBTN = (ImageButton) findViewById(R.id.layout_title_bar_wit_back_btn_IMGBTN_menu);
        myDOBTXT = (TextView) findViewById(R.id.screen_signup_EDT_date_of_birth);
        myMemSingle = (RadioButton) findViewById(R.id.screen_signup_RB_mem_type_single);
        myMemCouple = (RadioButton) findViewById(R.id.screen_signup_RB_mem_type_couple);
        myYiGoverYes = (RadioButton) findViewById(R.id.screen_signup_RB_mem_status_MG);
        myHeaderTXT = (TextView) findViewById(R.id.layout_title_bar_wit_back_btn_TXT_title);
        myHeaderTXT.setText(getString(R.string.screen_signup));
        hideKeyBoard();
        // Listeners are attached last, after every view they touch has been looked up.
        clickListener();


    }

    private void hideKeyBoard() {
        // Hands the layout found under that id, together with this activity, to the shared
        // soft-keyboard helper.
        RTCHideSoftKeyboard.setupUIForLogin(findViewById(R.id.screen_myprofile_main_LAY), myContext);
    }

    private void clickListener() {

        myBackIMGBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply finishes the activity, without confirming or clearing the form.
                finish();
            }
        });

        myMemTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Couple shows the spouse fields and records "1". Single hides them with GONE, so
                // they take no space, and records "0". Hidden spouse fields keep their text.
                switch (checkedId) {
                    case R.id.screen_signup_RB_mem_type_couple:
                        myMemTypeLAY.setVisibility(View.VISIBLE);
                        myMaritalStatus = "1";
                        break;

                    case R.id.screen_signup_RB_mem_type_single:
                        myMemTypeLAY.setVisibility(View.GONE);
                        myMaritalStatus = "0";
                        break;
                }
            }
        });

        myMemStatusRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // Stores the visible label of the checked button rather than its id.
                myMemStatusSTR = rb.getText().toString();
            }
        });

        myDOBTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the current trimmed date text, the view itself and a 0 flag.
                // That view's text is what validate and the signup task later read.
                SelectDateFragment newFragment = new SelectDateFragment(myDOBTXT.getText().toString().trim(), myDOBTXT, 0);
                newFragment.show(myContext.getSupportFragmentManager(), "DatePicker");
            }
        });

        myChapterList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a fresh fetch, since nothing is cached between taps.
                if (checkInternet()) {
                    myAsynTaskGetChapterName = new AsynTaskGetChapterName();
                    myAsynTaskGetChapterName.execute();
                }
            }
        });


        mySubmitBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the connectivity check, so a form error is reported even
                // when offline.
                if (validate()) {
                    if (checkInternet()) {
                        myAsynTaskSignup = new AsynTaskSignup();
                        myAsynTaskSignup.execute();
                    }
                }
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, focusing that field where it
     * is editable and showing one alert. For example, an empty last name together with a bad email
     * reports only the last name. Returns true only when every check passes.
     */
    private boolean validate() {
        if (getEditTextValue(myFirstnameEDT).isEmpty()) {
            myFirstnameEDT.requestFocus();
            RTCHelper.showAlert(myContext, "Please enter your First name", ALERT_FAILURE);
            return false;
        } else if (getEditTextValue(myLastNameEDT).isEmpty()) {
            myLastNameEDT.requestFocus();
            RTCHelper.showAlert(myContext, "Please enter your Last name", ALERT_FAILURE);
            return false;
        } else if (getEditTextValue(myEmailIDEDT).isEmpty()) {
            myEmailIDEDT.requestFocus();
            RTCHelper.showAlert(myContext, "Please enter email address", ALERT_FAILURE);
            return false;
        } else if (!isValidEmail(getEditTextValue(myEmailIDEDT))) {
            myEmailIDEDT.requestFocus();
            RTCHelper.showAlert(myContext, "Please enter valid email address", ALERT_FAILURE);
            return false;
        } else if (getEditTextValue(myMobileEDT).isEmpty()) {
            myMobileEDT.requestFocus();
            RTCHelper.showAlert(myContext, "Please enter your mobile number", ALERT_FAILURE);
            return false;
        } else if (getEditTextValue(myMobileEDT).length() != 10) {
            myMobileEDT.requestFocus();
            RTCHelper.showAlert(myContext, "Please enter valid mobile number", ALERT_FAILURE);
            return false;
        } else if (getTextValue(myDOBTXT).isEmpty()) {
            RTCHelper.showAlert(myContext, "Please enter date of birth", ALERT_FAILURE);
            return false;
        } else if (getTextValue(myChapterList).isEmpty()) {
            RTCHelper.showAlert(myContext, "Please choose your chapter", ALERT_FAILURE);
            return false;
        } else if (myMemCouple.isChecked()) {

            if (getEditTextValue(mySpouseNameEDT).isEmpty()) {
                mySpouseNameEDT.requestFocus();
                RTCHelper.showAlert(myContext, "Please enter your Spouse name", ALERT_FAILURE);
                return false;
            } else if (getEditTextValue(mySpouseEmailIDEDT).isEmpty()) {
                mySpouseEmailIDEDT.requestFocus();
                RTCHelper.showAlert(myContext, "Please enter your Spouse Email id", ALERT_FAILURE);
                return false;
            } else if (!isValidEmail(getEditTextValue(mySpouseEmailIDEDT))) {
                mySpouseEmailIDEDT.requestFocus();
                RTCHelper.showAlert(myContext, "Please enter valid email address", ALERT_FAILURE);
                return false;
            }
        }

        return true;
    }

    /**
     * method is used for checking valid email id format.
     *
     * @param email
     * @return boolean true for valid false for invalid
     */
    private boolean isValidEmail(CharSequence email) {
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    private boolean checkInternet() {
        // Shows the connection alert itself, so callers only need to stop on false.
        if (myNetworkManager.isInternetOn(myContext)) {
            return true;
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
            return false;
        }

    }

    // get string value from edittext
    private String getEditTextValue(MaterialEditText ediText) {
        // Trimming means input made only of spaces counts as empty in validate.
        return ediText.getText().toString().trim();
    }

    // get string value from textview
    private String getTextValue(TextView textview) {
        return textview.getText().toString().trim();
    }


    /**
     * Builds the chapter dialog: names become the items, and chapters with status "0" become
     * disabled indices. For (A, id "5", status "1"), (B, id "7", status "0") and (C, id "9",
     * status "0"), ids is [A, B, C], idsArray is [7, 9] and itms is [1, 2], so only A can be
     * picked. Any exception, such as a non-numeric id or a null list, is printed and no dialog
     * appears.
     */
    private void loadChapters(ArrayList<RTCReturnValues.YiChapter> aChapterList) {
        try {
            String ids[] = new String[aChapterList.size()];
            for (int i = 0; i < aChapterList.size(); i++) {
                ids[i] = aChapterList.get(i).getChapterName();
            }
            // chapters with status "0" are shown but cannot be selected
            ArrayList idsArray = new ArrayList();
            for (int i = 0; i < aChapterList.size(); i++) {
                if (aChapterList.get(i).status.equals("0")) {
                    idsArray.add(Integer.valueOf(aChapterList.get(i).getId()));
                }
            }
            Integer itms[] = new Integer[idsArray.size()];
            for (int i = 0; i < idsArray.size(); i++) {
                // Maps each disabled id back to its list position. With duplicate ids, the last
                // matching index wins.
                for (int j = 0; j < aChapterList.size(); j++) {
                    if ((int) idsArray.get(i) == Integer.parseInt(aChapterList.get(j).getId())) {
                        itms[i] = j;
                    }
                }
            }
            myChapterDialog = new MaterialDialog.Builder(myContext)
                    .title("Choose Chapter")
                    .items(ids)
                    .itemsDisabledIndices(itms)
                    .theme(Theme.LIGHT)
                    .itemsCallbackSingleChoice(SelectedPosition, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view,
                                                   int which, CharSequence text) {
                            // A which of -1 reports no selection, so an earlier choice is kept
                            // rather than overwritten.
                            if (which != -1) {
                                SelectedPosition = which;
                                myChapterList.setText(text);
                                // The id is taken by the same index as the name, which holds
                                // because items were built in list order.
                                mySelectedChapterIDSTR = aChapterList.get(which).getId();
                                Log.i("ID", mySelectedChapterIDSTR);
                            }
                            return true;
                        }
                    })
                    .positiveText("Ok")
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits the form off the main thread behind a cancelable progress dialog. The response
     * fields stay null if the request throws, and onPostExecute treats that as a generic failure.
     */
    private class AsynTaskSignup extends AsyncTask<Void, Void, Void> {
        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues myReturnValues;
        private String myResponseCode;
        private String myResponseMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Refers to the activity field, which holds this task because the submit
                    // listener assigns it before execute. A cancelled AsyncTask calls onCancelled
                    // instead of onPostExecute.
                    myAsynTaskSignup.cancel(true);
                }
            });
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Widgets are read here on the background thread. Spouse values are sent even for
                // single members, the date text is sent untrimmed, and the last argument is "1"
                // only when myYiGoverYes is checked.
                myReturnValues = myWebservices.signup(
                        mySelectedChapterIDSTR,
                        getEditTextValue(myFirstnameEDT),
                        getEditTextValue(myMiddleNameEDT),
                        getEditTextValue(myLastNameEDT),
                        myDOBTXT.getText().toString(),
                        getEditTextValue(myMobileEDT),
                        getEditTextValue(myEmailIDEDT),
                        getEditTextValue(mySpouseNameEDT),
                        getEditTextValue(mySpouseEmailIDEDT),
                        myMaritalStatus,
                        myYiGoverYes.isChecked() ? "1" : "0");
                // If the call returned null, this line throws, the catch prints it and both codes
                // stay null.
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            super.onPostExecute(params);
            try {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                // Using "1".equals tolerates a null code. Code "1" opens the OTP screen, "2" shows
                // the server's message, and null or anything else shows the generic alert.
                if ("1".equals(myResponseCode)) {
                    // The OTP screen receives "2" under ProfileUpdated, the chosen chapter id
                    // under EventId and the email. This activity is not finished, so it stays on
                    // the back stack.
                    Intent myIntent = new Intent(myContext, OTPActivity.class);
                    myIntent.putExtra("ProfileUpdated", "2");
                    myIntent.putExtra("EventId", mySelectedChapterIDSTR);
                    myIntent.putExtra("EmailId", getEditTextValue(myEmailIDEDT));
                    startActivity(myIntent);
                } else if ("2".equals(myResponseCode)) {
                    RTCHelper.showAlert(myContext, myResponseMsg, ALERT_FAILURE);
                } else {
                    RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the chapter list with the same progress dialog and cancel pattern as the signup
     * task.
     */
    private class AsynTaskGetChapterName extends AsyncTask<Void, Void, Void> {
        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues myReturnValues;
        private String myResponseCode;
        private String myResponseMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myAsynTaskGetChapterName.cancel(true);
                }
            });
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservices.getChapterList();
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            super.onPostExecute(params);
            try {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                // Codes "1" and "2" both open the picker with whatever list came back. A null list
                // makes loadChapters throw inside its own try, so no dialog appears.
                if ("1".equals(myResponseCode)) {
                    loadChapters(myReturnValues.getMyYiChapterInfos());
                } else if ("2".equals(myResponseCode)) {
                    loadChapters(myReturnValues.getMyYiChapterInfos());
                } else {
                    RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
