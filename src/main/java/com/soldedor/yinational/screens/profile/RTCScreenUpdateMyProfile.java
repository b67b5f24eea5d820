/*
 * Lets the signed-in member edit their cached profile, submit it, and then move on according to
 * the server's verification flag. On creation the form is filled from the member record stored in
 * the local database. A background task then fetches industry and hobby lists and stores them.
 * Once stored, those lists turn the comma-joined names shown in two text views into index arrays
 * and id strings, which the multi-choice dialogs reuse and rewrite. Submit runs field checks in a
 * fixed order; if all pass, a second background task builds a new member record from the form plus
 * unchanged cached values, posts it, and on success writes it back to the database and session.
 */
package com.soldedor.yinational.screens.profile;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.PermissionChecker;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RTCScreenUpdateMyProfile extends FragmentActivity implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues {
    public static final String TAG = RTCScreenUpdateMyProfile.class.getSimpleName();
    private FragmentActivity myContext;
    private ImageView myBackIMG;
    private MaterialEditText  myFirstNameEDT, myEmailIdEDT, myLastNameEDT, myMiddleNameEDT,myCompanyEDT, myDesignationEDT, myQualificationEDT, myMobileNumberEDT;
    private RadioGroup myGenderRDG;
    private TextView  myIndustryEDT, myHobbiesEDT,mySubmitBTN;
    private RadioButton myGenderRadMale, myGenderRadFemale;
    private RTCWebservices myWebservices;
    /**
     * myGenderStr holds the code sent to the server, "1" for male and "2" for any other checked
     * button. myProfilePctStr holds either a local file path from the picker or the stored remote
     * picture value. An empty or blank value blocks submission in validateProfileFields.
     */
    private String myGenderStr="", myProfilePctStr = "";
    private ImageView myUserIMG;
    private RTCDBHelper myDBHelper;
    private RTCSession mySession;
    private TextView myHeaderTXT;
    private MaterialDialog myHobiesDialog,myIdustryDialog;
    /**
     * Kept as a field so the progress dialog's cancel listener inside the task can reach the
     * running instance.
     */
    private AsynTask myAsynTask;
    private RTCNetworkManager myNetworkManager;
    /**
     * myMemberInfo is the cached record read once at start; the submit task copies ids, location
     * flag, username and college from it, so it must be non-null before submit.
     * myUpdatedMemberInfo is rebuilt on every submit.
     */
    private RTCReturnValues.MemberInfo myUpdatedMemberInfo= null, myMemberInfo = null;
    /**
     * Comma-joined ids of the chosen industries and hobbies, sent with the profile. They are
     * replaced, not appended to, each time a selection is matched, and stay empty until the lists
     * have loaded and matched the shown names.
     */
    StringBuilder myIndusIdList = new StringBuilder(), myHobbiesIdList = new StringBuilder();
    private ArrayList<RTCReturnValues.CommentInfo> myIndustryInfos ,myHobbiesInfos ;
    /**
     * Positions in myHobbiesInfos passed to the hobby dialog as its preselection; null until a
     * match has run. A shown name with no match leaves a null slot.
     */
    private Integer[] mySelectedHob;
    /**
     * Same as mySelectedHob but for positions in myIndustryInfos and the industry dialog.
     */
    private Integer[] mySelectedIndus;
    private AsynTaskGetDetails myAsynTaskCallouts;

    /**
     * Local copies of the activity result codes; RESULT_OK = -1 matches the platform value, so the
     * check in onActivityResult behaves as with the inherited constant.
     */
    int RESULT_CANCELED = 0, RESULT_OK = -1;
    private PermissionChecker mPermissionChecker = new PermissionChecker();
    /**
     * Asked for once at start and checked again before the photo picker opens.
     */
    String[] aPermissions ={   Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Read and written only through getUpdateType and setUpdateType.
     */
    String  UpdateType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_update_profile);
        // The layout must be set first, since every view lookup in classAndWidgetInitialize
        // depends on it.
        classAndWidgetInitialize();
    }
    private void classAndWidgetInitialize() {
        try {
            // myContext is assigned before anything else because every later step and both tasks
            // use it.
            myContext=this;
            myContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            myNetworkManager = new RTCNetworkManager();
            myWebservices = new RTCWebservices(this);
            myDBHelper = new RTCDBHelper(this);
            mySession = new RTCSession(this);
            myHeaderTXT = (TextView) findViewById(R.id.layout_title_bar_wit_back_btn_TXT_title);
            myBackIMG = (ImageView) findViewById(R.id.layout_title_bar_wit_back_btn_IMGBTN_menu);
            myUserIMG = (ImageView) findViewById(R.id.screen_my_profile_IMG_user);
            myEmailIdEDT = (MaterialEditText ) findViewById(R.id.screen_my_profile_EDT_email_id);
            // The email doubles as the username; it is shown and validated but cannot be edited.
            myEmailIdEDT.setEnabled(false);
            myFirstNameEDT = (MaterialEditText ) findViewById(R.id.screen_my_profile_EDT_first_name);
            myMiddleNameEDT = (MaterialEditText ) findViewById(R.id.screen_my_profile_EDT_middle_name);
            myMobileNumberEDT = (MaterialEditText ) findViewById(R.id.screen_my_profile_EDT_mobile_number);
            myLastNameEDT = (MaterialEditText ) findViewById(R.id.screen_my_profile_EDT_last_name);
            myDesignationEDT = (MaterialEditText ) findViewById(R.id.screen_my_profile_EDT_designation_work);
            myCompanyEDT = (MaterialEditText ) findViewById(R.id.screen_my_profile_EDT_company);
            myQualificationEDT = (MaterialEditText ) findViewById(R.id.screen_my_profile_EDT_designation);
            myIndustryEDT = (TextView)  findViewById(R.id.screen_my_profile_EDT_firm);
            myHobbiesEDT = (TextView)  findViewById(R.id.screen_my_profile_EDT_hobbies);
            mySubmitBTN = (TextView)  myContext.findViewById(R.id.screen_edit_profile_BTN);
            myGenderRDG = (RadioGroup) findViewById(R.id.screen_my_profile_RDG_gender);
            myGenderRadMale = (RadioButton) findViewById(R.id.screen_my_profile_RB_male);
            myGenderRadFemale = (RadioButton) findViewById(R.id.screen_my_profile_RB_female);
            myHeaderTXT.setText("Update Profile");
            myBackIMG.setVisibility(View.GONE);
            // Loaded before setUserInfo, which reads it, and before any submit, which copies
            // fields from it.
            myMemberInfo = myDBHelper.getUserDetails();
            // Listeners are attached before setUserInfo, so checking a gender button there also
            // fires the gender listener.
            clickListener();
            setUserInfo();
            // Must follow setUserInfo: when the fetch finishes, it parses the industry and hobby
            // names that setUserInfo placed in the views.
            startAsynToGetIndus();
           // Any exception earlier in this block skips the rest of it, including this request, and
           // is only printed.
           mPermissionChecker.askAllPermissions(myContext,aPermissions);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickListener() {
        mySubmitBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateProfileFields();
            }
        });
        myUserIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkAllPermission returns false, the tap is ignored and the picker does
                // not open.
                if (!mPermissionChecker.checkAllPermission(myContext,aPermissions)) {
                    return;
                }
                open();
            }
        });
       myGenderRDG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(RadioGroup group, int checkedId) {
               try {
                   // A cleared group reports -1, findViewById then yields null, and the caught
                   // exception leaves myGenderStr unchanged.
                   RadioButton rb = findViewById(checkedId);
                   myGenderStr = rb.getText().toString();
                   // Maps the label back to a code: a button whose text equals the male string
                   // gives "1", and any other checked button gives "2".
                   if (myGenderStr.equals(myContext.getResources().getString(R.string.screen_myprofile_gender_male))) {
                       myGenderStr = "1";
                   } else {
                       myGenderStr = "2";
                   }

               } catch (Exception e) {
                   e.printStackTrace();
               }
           }

       });

    }

    /**
     * Checks run in this order and stop at the first failure, which shows its alert; only when all
     * pass is the submit task started. With an empty first name and a bad phone, only the
     * first-name alert appears. Middle name, company, designation, qualification, industry,
     * hobbies and gender are never checked.
     */
    protected void validateProfileFields() {
        if (getEditTextValue(myFirstNameEDT).length() == 0) {
            RTCHelper.showAlert(myContext, myContext.getResources().getString(R.string.screen_myprofile_hint_first_name), ALERT_FAILURE);
        }  else if (getEditTextValue(myLastNameEDT).length() == 0) {
            RTCHelper.showAlert(myContext, myContext.getResources().getString(R.string.screen_myprofile_hint_last_name), ALERT_FAILURE);
        }
        else if (getEditTextValue(myEmailIdEDT).equals("")) {
            RTCHelper.showAlert(myContext, "Please enter your username", ALERT_FAILURE);
        }  else if (getEditTextValue(myMobileNumberEDT).length() == 0) {
            RTCHelper.showAlert(myContext, myContext.getResources().getString(R.string.screen_myprofile_mobile_er), ALERT_FAILURE);
        }    else if (!isValidMobile(getEditTextValue(myMobileNumberEDT))) {
            Log.v("InValid","InValid");
            RTCHelper.showAlert(myContext, myContext.getResources().getString( R.string.screen_myprofile_mobile_er), ALERT_FAILURE);
        }
        else if (!isValidEmail(getEditTextValue(myEmailIdEDT))) {
            RTCHelper.showAlert(myContext, "Please enter valid username", ALERT_FAILURE);
        } else if (myProfilePctStr.trim().length() == 0) {
            RTCHelper.showAlert(myContext, "Please set your profile picture", ALERT_FAILURE);
        }  else {
            Log.v("Valid","Valid");
            startAsyncTask();
        }
    }

    /**
     * A new task object is created per submit because an AsyncTask instance can execute only once.
     */
    private void startAsyncTask() {
        RTCHelper.hideSoftKeyBoard(myContext);
         myAsynTask = new AsynTask();
        myAsynTask.execute();

    }

    /**
     * A null target gives false; otherwise the whole string must match Patterns.EMAIL_ADDRESS, not
     * just a part of it.
     */
    private boolean isValidEmail(final CharSequence target) {
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * matches() requires the whole string to fit Patterns.PHONE. "98765 43210" passes, while "12"
     * fails because the digit part needs at least three characters.
     */
    private boolean isValidMobile(String mobile) {
        return Patterns.PHONE.matcher(mobile).matches();
    }

    /**
     * MaterialEditText resolves to this overload; it behaves like the TextView one, and both trim,
     * so text of only spaces reads as empty.
     */
    private String getEditTextValue(EditText editText) {
        return editText.getText().toString().trim();
    }
    private String getEditTextValue(TextView editText) {
        return editText.getText().toString().trim();
    }
    private String getTextViewValue(TextView textView) {
        return textView.getText().toString().trim();
    }
    /**
     * A null myMemberInfo throws on the first line, and the remaining fields stay as laid out.
     */
    private void setUserInfo() {
        try {

            myFirstNameEDT.setText(myMemberInfo.getFirstName());
            myMiddleNameEDT.setText(myMemberInfo.getMyMiddleName());
            myLastNameEDT.setText(myMemberInfo.getLastName());
            myEmailIdEDT.setText(myMemberInfo.getEmailId());
            myMobileNumberEDT.setText(myMemberInfo.getMobile());
            myQualificationEDT.setText(myMemberInfo.getQualification());
            myCompanyEDT.setText(myMemberInfo.getCompany());
            myDesignationEDT.setText(myMemberInfo.getDesignation());
            myIndustryEDT.setText(myMemberInfo.getIndustry());
            myHobbiesEDT.setText(myMemberInfo.getHobby());
            setGenderRadioButton(myMemberInfo.getGender());
            loadUserImage(myMemberInfo.getProfilePct());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setGenderRadioButton(String genderStr) {
        try {
            // The raw value is stored before the buttons are set, so a value other than "1" or "2"
            // is kept while neither button ends up checked. A null value throws here and is
            // caught.
            myGenderStr = genderStr;
            myGenderRadMale.setChecked(genderStr.equals("1"));
            myGenderRadFemale.setChecked(genderStr.equals("2"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUserImage(String profilePctStr) {
        try {
            // Stored before the branch, so validation sees a picture even if displaying it fails.
            myProfilePctStr = profilePctStr;
            // Values without the fixed remote host name are treated as local file paths and
            // decoded here; values containing it go to RTCHelper.loadImageProfile.
            if (!profilePctStr.contains("admin.profile-host.example")) {
                setImageFromFilePath(profilePctStr);
            } else {
                RTCHelper.loadImageProfile(myContext, profilePctStr, myUserIMG, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the database on each call, unlike myMemberInfo, which is read once at start.
     */
    private RTCReturnValues.MemberInfo getMemberInfo() {
        return myDBHelper.getUserDetails();
    }


    /**
     * Returns true when RTCNetworkManager reports a connection; otherwise it shows an alert and
     * returns false.
     */
    private boolean checkInternet() {
        if (myNetworkManager.isInternetOn(myContext)) {
            return true;
        }
        RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        return false;
    }

    /**
     * Submits the edited profile: it shows a progress dialog, builds and posts the record in the
     * background, then routes on the response code.
     */
    private class AsynTask extends AsyncTask<Void, Void, Void> {
        private String myResponseCode, myResponseMsg;
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            // Only an explicit cancel, such as the back key, can close the dialog, and that also
            // cancels the task.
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
                // Created only to obtain a blank MemberInfo; the variable is reassigned to the web
                // service result further down.
                myReturnValues = new RTCReturnValues();
                myUpdatedMemberInfo = myReturnValues.getMemberInfo();
                // Identity, location flag, username and college come from the cached record; the
                // remaining fields come from the form.
                myUpdatedMemberInfo.setLoginId(myMemberInfo.getLoginId());
                myUpdatedMemberInfo.setMemberId(myMemberInfo.getMemberId());
                myUpdatedMemberInfo.setShowMyLocation(myMemberInfo.getShowMyLocation());
                myUpdatedMemberInfo.setUserName(myMemberInfo.getUserName());
                myUpdatedMemberInfo.setEmailId(getEditTextValue(myEmailIdEDT));
                myUpdatedMemberInfo.setMobile(getEditTextValue(myMobileNumberEDT));
                myUpdatedMemberInfo.setFirstName(getEditTextValue(myFirstNameEDT));
                myUpdatedMemberInfo.setMyMiddleName(getEditTextValue(myMiddleNameEDT));
                myUpdatedMemberInfo.setLastName(getEditTextValue(myLastNameEDT));
                myUpdatedMemberInfo.setGender(myGenderStr);
                myUpdatedMemberInfo.setQualification(getEditTextValue(myQualificationEDT));
                myUpdatedMemberInfo.setCollege(myMemberInfo.getCollege());
                myUpdatedMemberInfo.setHobby(getEditTextValue(myHobbiesEDT));
                myUpdatedMemberInfo.setIndustry(getEditTextValue(myIndustryEDT));
                // Built by the most recent dialog choice or by the initial match against the
                // loaded lists.
                myUpdatedMemberInfo.setHobbyIds(myHobbiesIdList.toString());
                myUpdatedMemberInfo.setIndustryIds(myIndusIdList.toString());
                // Sent as is, whether it is a newly picked local path or the unchanged stored
                // value.
                myUpdatedMemberInfo.setProfilePct(myProfilePctStr);
                myUpdatedMemberInfo.setDesignation(getEditTextValue(myDesignationEDT));
                myUpdatedMemberInfo.setCompany(getEditTextValue(myCompanyEDT));
                myReturnValues = myWebservices.updateProfileInfo(RTCHelper.getEventId(myContext), myUpdatedMemberInfo);
                myResponseMsg = myReturnValues.getResponseMsg();
                myResponseCode = myReturnValues.getResponseCode();
                // Only code "1" updates the local database, using the picture value returned by
                // the server.
                if (myResponseCode.equals("1")) {
                    myDBHelper.updateFirstTimeUserProfile(myUpdatedMemberInfo, myReturnValues.getPicture());
                }

            } catch (Exception e) {
                // If the call throws, myResponseCode stays null; onPostExecute then throws on
                // equals after dismissing the dialog, and the exception is caught without any
                // alert.
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void onPostExecutevalue) {
            super.onPostExecute(onPostExecutevalue);
            try {
                if (myProgressDialog.isShowing())  {
                    myProgressDialog.dismiss();
                }
                // "1" is success and branches on the OTP flag; "2" and "0" show the server's
                // message; any other code shows a generic error.
                if (myResponseCode.equals("1")) {
                    if (myReturnValues.getOtp_verified().equals("1")) {

                        // When verified, the main screen opens and this one finishes. The session
                        // writes below still run, because finish() only schedules the close.
                        startActivity(new Intent(myContext, RTCScreenFragmentMain.class));
                        finish();
                        mySession.putProfileUpdateStatus("1");
                        mySession.putOtpVerified("1");
                        mySession.putMyprofileOtpVerified("1");
                    }else{
                        // When not verified, the OTP screen gets the entered number and
                        // ProfileUpdated "0". This activity stays on the stack, so back returns
                        // here. The session records the profile as updated but OTP as unverified.
                        Intent intent = new Intent(myContext, OTPActivity.class);
                        intent.putExtra("ProfileUpdated", "0" );
                        intent.putExtra("mobile_number", getEditTextValue(myMobileNumberEDT));
                        startActivity(intent);
                        mySession.putProfileUpdateStatus("1");
                        mySession.putOtpVerified("0");
                        mySession.putMyprofileOtpVerified("0");
                    }



                } else if (myResponseCode.equals("2") || myResponseCode.equals("0")) {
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
     * Opens the picker for at most one photo, with the camera allowed; the chosen path arrives in
     * onActivityResult.
     */
    private void open() {
        FilePickerBuilder.getInstance()
                .setMaxCount(1)
                .enableCameraSupport(true).enableImagePicker(true)
                .pickPhoto(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 233 is the photo picker's request code
        if (requestCode == 233 && resultCode == RESULT_OK && data != null) {
            // Only the first entry is read, which is enough because the picker is limited to one
            // photo.
            ArrayList<String> filePath = data.getStringArrayListExtra("SELECTED_PHOTOS");
            // Replaces the stored value, so the next submit sends this local path instead of the
            // old picture.
            myProfilePctStr = filePath.get(0);
            RTCHelper.loadGlideImage(myContext,myProfilePctStr,myUserIMG);
        }

    }

    /**
     * Reads the EXIF orientation of the file at path and rotates the bitmap to match. Only the 90,
     * 180 and 270 degree tags cause a rotation; undefined, normal and mirrored tags return the
     * bitmap unchanged. Tag 6, for example, is ORIENTATION_ROTATE_90 and yields a 90 degree turn.
     */
    private Bitmap getBitmapRotate(String path, Bitmap bitmap) throws IOException {
        Bitmap rotatedBitmap = bitmap;
        ExifInterface ei = new ExifInterface(path);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedBitmap = rotateImage(bitmap, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedBitmap = rotateImage(bitmap, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = rotateImage(bitmap, 270);
                break;
        }
        return rotatedBitmap;
    }

    /**
     * Produces a new bitmap covering the whole source, rotated with filtering. For 90 or 270
     * degrees the sides swap, so a 400x300 source becomes 300x400.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return  Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    /**
     * Does nothing when the file does not exist. If decodeFile returns null for an unreadable
     * image, a rotating orientation throws and is caught, while other orientations pass null to
     * the view.
     */
    private void setImageFromFilePath(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                Bitmap bitmapFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                bitmapFile = getBitmapRotate(filePath, bitmapFile);
                myUserIMG.setImageBitmap(bitmapFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAsynToGetIndus() {
        try {
            // With no connection, the lists are never loaded, so the industry and hobby views get
            // no click listener and the id strings stay empty.
            if (checkInternet()) {
                myAsynTaskCallouts = new AsynTaskGetDetails();
                myAsynTaskCallouts.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the list data and, when it arrives, stores it and wires the industry and hobby
     * pickers.
     */
    private class AsynTaskGetDetails extends AsyncTask<Void, Void, Void> {
        private RTCReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;
        private RTCProgressDialog myProgressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myAsynTaskCallouts.cancel(true);
                }
            });
            myProgressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sends the login id from a fresh database read, the event id, and the
                // last-updated time from the session.
                myReturnValues = myWebservices.getSearchList(getMemberInfo().getLoginId(), RTCHelper.getEventId(myContext), getLastUpdatedTimeForMemeberList());
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
                if (myResponseCode.equals("1")) {
                    // On "1" the table is emptied before the new entries are stored, so old rows
                    // do not remain alongside them.
                    myDBHelper.truncateTable("search_member_info");
                    myDBHelper.storeChapterNameInfo(myReturnValues.getCalloutInfos());
                }

            } catch (Exception e) {
                // An exception leaves myResponseCode null, so onPostExecute throws after
                // dismissing the dialog and the pickers are never set up.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void onPostExecutevalue) {
            super.onPostExecute(onPostExecutevalue);
            try {

                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
              // Both "1" and "2" read the lists from the database; with "2" nothing new was
              // stored, so whatever was saved before is used. Category "2" feeds the industry
              // picker and "3" the hobby picker.
              if (myResponseCode.equals("1") || myResponseCode.equals("2")) {
                    loadIndustryFilter(myDBHelper.getChapterNameInfoList("2"));
                    loadHobbyFilter(myDBHelper.getChapterNameInfoList("3"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Rebuilds mySelectedIndus and myIndusIdList from the comma-separated names shown in the
     * industry view. Each piece must equal a list name exactly, without trimming. Example:
     * "IT,Finance" against a list of Finance (id 7) then IT (id 3) gives indexes [1, 0] and ids
     * "3,7". A piece with no match, such as " Finance" with a leading space, leaves a null index
     * and adds no id.
     */
    private void loadSelectedIndsutryy() {
        try {
            String searchFilterStr = myIndustryEDT.getText().toString();
            // Empty text returns before anything is reset, keeping the previous indexes and ids.
            if (searchFilterStr.equals(""))
                return;
            String[] aSearch = searchFilterStr.split(",");
            mySelectedIndus = new Integer[aSearch.length];
            StringBuilder builder = new StringBuilder();
            myIndusIdList = new StringBuilder();
            for (int i = 0; i < aSearch.length; i++) {
                String selectedKeyword = "" + aSearch[i];
                // Cleared on the first match, so when the list repeats a name, only the earliest
                // position is used.
                boolean isExist = true;
                for (int j = 0; j < myIndustryInfos.size(); j++) {
                    if (isExist && selectedKeyword.equals(myIndustryInfos.get(j).getName())) {
                        mySelectedIndus[i] =  j;
                        isExist = false;
                        // builder only records whether anything has been appended yet, so the
                        // first matched id has no leading comma, even when earlier pieces went
                        // unmatched.
                        if (builder.toString().equals("")) {
                            myIndusIdList.append(myIndustryInfos.get(j).getUserId());
                            builder.append(myIndustryInfos.get(j).getName());
                        } else {
                            myIndusIdList.append("," + myIndustryInfos.get(j).getUserId());
                            builder.append("," + myIndustryInfos.get(j).getName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hobby counterpart of loadSelectedIndsutryy: it fills mySelectedHob and myHobbiesIdList by
     * exact name matches against myHobbiesInfos, and leaves everything unchanged when the view is
     * empty.
     */
    private void loadHobbySelection() {
        try {
            String searchFilterStr = myHobbiesEDT.getText().toString();
            if (searchFilterStr.equals(""))
                return;
            String[] aSearch = searchFilterStr.split(",");
            mySelectedHob = new Integer[aSearch.length];
            StringBuilder builder = new StringBuilder();
            myHobbiesIdList = new StringBuilder();
            for (int i = 0; i < aSearch.length; i++) {
                String selectedKeyword = "" + aSearch[i];
                boolean isExist = true;
                for (int j = 0; j < myHobbiesInfos.size(); j++) {
                    if (isExist && selectedKeyword.equals(myHobbiesInfos.get(j).getName())) {
                        mySelectedHob[i] = j;
                        isExist = false;
                        if (builder.toString().equals("")) {
                            myHobbiesIdList.append(myHobbiesInfos.get(j).getUserId());
                            builder.append(myHobbiesInfos.get(j).getName());
                        } else {
                            myHobbiesIdList.append("," + myHobbiesInfos.get(j).getUserId());
                            builder.append("," + myHobbiesInfos.get(j).getName());
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Updates a static counter shared across the app: true increments it by one, false resets it
     * to zero.
     */
    public void setNoOfLoopExecutedCount(boolean status) {
        if (status)
            RTCGlobalConstant.myNoOfLoopExecutedCount++;
        else
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
    }

    /**
     * Returns the shared counter updated by setNoOfLoopExecutedCount.
     */
    public int getNoOfLoopExecutedCount() {
        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }
    /**
     * Returns a different shared static value from the one getNoOfLoopExecutedCount returns.
     */
    public  int getNoOfLoopExecutionCount() {
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }
    public String getUpdateType() {
        return UpdateType;
    }

    public void setUpdateType(String updateType) {
        UpdateType = updateType;
    }
    /**
     * An empty stored time is replaced by a fixed all-zero timestamp string, so the request always
     * carries a value.
     */
    private String getLastUpdatedTimeForMemeberList() {
        if (mySession.getChapterListLastUpdatedTime().equals(""))
            return  "0000-00-00 00:00:00";
        else
            return  mySession.getChapterListLastUpdatedTime();
    }
    // Load Filter
    private void loadIndustryFilter(ArrayList<RTCReturnValues.CommentInfo> callouts) {
        // Stored before loadSelectedIndsutryy runs, because it matches names against this list.
        myIndustryInfos = callouts;
        String[] aData = new String[callouts.size()];
        for (int i = 0; i < callouts.size(); i++) {
            aData[i] =  callouts.get(i).getName();
        }

        // Matches the names already shown against the fresh list before any dialog can open, so
        // the first dialog starts preselected.
        loadSelectedIndsutryy();
        // The listener is attached only here, after the lists load; until then, tapping the
        // industry view does nothing.
        myIndustryEDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callouts.size() == 0) {
                    RTCHelper.showAlert(myContext, "No industry found", ALERT_FAILURE);
                } else {
                    // Opens a multi-choice list of names in list order, preselected from
                    // mySelectedIndus; the dialog is rebuilt on every tap.
                    myIdustryDialog = new MaterialDialog.Builder(myContext)
                            .title("Select Industry")
                            .items(aData)
                            .itemsCallbackMultiChoice(mySelectedIndus, new MaterialDialog.ListCallbackMultiChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                    StringBuilder builder = new StringBuilder();
                                    mySelectedIndus = new Integer[which.length];
                                    myIndusIdList = new StringBuilder();
                                    for (int i = 0; i < which.length; i++) {
                                        // Matches the chosen text back to a list position rather
                                        // than using which[i] directly. With unique names both
                                        // give the same index; with duplicates the earliest
                                        // position wins.
                                        String selectedKeyword = "" + text[i];
                                        boolean isExist = true;
                                        for (int j = 0; j < myIndustryInfos.size(); j++) {
                                            if (isExist && selectedKeyword.equals(myIndustryInfos.get(j).getName())) {
                                                mySelectedIndus[i] =  j;
                                                isExist = false;
                                                if (builder.toString().equals("")) {
                                                    myIndusIdList.append(myIndustryInfos.get(j).getUserId());
                                                    builder.append(myIndustryInfos.get(j).getName());
                                                } else {
                                                    myIndusIdList.append("," + myIndustryInfos.get(j).getUserId());
                                                    builder.append("," + myIndustryInfos.get(j).getName());
                                                }
                                            }
                                        }
                                    }
                                    // Writes the names joined by commas with no spaces, which is
                                    // the format loadSelectedIndsutryy can split and match again.
                                    myIndustryEDT.setText(builder.toString());
                                    return true;
                                }
                            })
                            .neutralText("Cancel")
                            .positiveText("Ok").show();
                }
            }
        });
    }
    private void loadHobbyFilter(ArrayList<RTCReturnValues.CommentInfo> callouts) {
        // Stored before loadHobbySelection, which matches the shown hobby names against it.
        myHobbiesInfos = callouts;
        String[] aData = new String[callouts.size()];
        for (int i = 0; i < callouts.size(); i++) {
            aData[i] = callouts.get(i).getName();
        }

        loadHobbySelection();

        // As with industries, this listener exists only after the lists load, and an empty list
        // shows an alert instead of a dialog.
        myHobbiesEDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callouts.size() == 0) {
                    RTCHelper.showAlert(myContext, "No hobbies found", ALERT_FAILURE);
                } else {
                    myHobiesDialog = new MaterialDialog.Builder(myContext)
                            .title("Select Hobbies")
                            .items(aData)
                            .itemsCallbackMultiChoice(mySelectedHob, new MaterialDialog.ListCallbackMultiChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                    StringBuilder builder = new StringBuilder();
                                    // The indexes and ids are replaced rather than appended to, so
                                    // deselected hobbies drop out of both.
                                    mySelectedHob = new Integer[which.length];
                                    myHobbiesIdList = new StringBuilder();
                                    for (int i = 0; i < which.length; i++) {
                                        String selectedKeyword = "" + text[i];
                                        boolean isExist = true;
                                        for (int j = 0; j < myHobbiesInfos.size(); j++) {
                                            if (isExist && selectedKeyword.equals(myHobbiesInfos.get(j).getName())) {
                                                mySelectedHob[i] =  j;
                                                isExist = false;
                                                if (builder.toString().equals("")) {
                                                    myHobbiesIdList.append(myHobbiesInfos.get(j).getUserId());
                                                    builder.append(myHobbiesInfos.get(j).getName());
                                                } else {
                                                    myHobbiesIdList.append("," + myHobbiesInfos.get(j).getUserId());
                                                    builder.append("," + myHobbiesInfos.get(j).getName());
                                                }
                                            }
                                        }
                                    }

                                    // Same comma-joined format as the industry view, so
                                    // loadHobbySelection can re-split it later.
                                    myHobbiesEDT.setText(builder.toString());

                                    return true;
                                }
                            })
                            .neutralText("Cancel")
                            .positiveText("Ok").show();
                }

            }
        });
    }
}
