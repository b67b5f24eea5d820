/*
 * Edits one section of the logged-in member's profile, chosen by the "type" argument: "1" shows
 * the profile block, "2" the office block and "3" the residential block. On creation it binds the
 * widgets and fills them from the member record in the local database. It then starts a background
 * fetch of option lists, which turns the industry, hobby, deals and interest text views into
 * multi-choice pickers and keeps comma-separated id lists in fields. The update control validates
 * the visible section, then sends the form through one of two AsyncTasks, picked by section and
 * the session spouse flag. A success response also writes the result to the local database.
 */
package com.soldedor.yinational.screens.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.helper.PermissionChecker;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCCircularImageView;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.RTCHideSoftKeyboard;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import droidninja.filepicker.FilePickerBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Edit user profile screen
 * 
 */
public class RTCScreenEditMyProfile extends RTCFragment implements RTCCommonValues,
		RTCWebserviceValues, View.OnClickListener, View.OnTouchListener, RTCDataBaseValues {
	public static final String TAG = RTCScreenEditMyProfile.class
			.getSimpleName();

	/**
	 * Kept in fields because each progress dialog's cancel listener cancels the task through this
	 * reference, so the field must be assigned before execute() runs.
	 */
	private AsynTask myAsynTask;
	private AsynTaskGetDetails myAsynTaskCallouts;

	/**
	 * Set from getActivity() during initialization and used as the context for alerts, dialogs and
	 * the network and session helpers.
	 */
	private FragmentActivity myContext;
	private View myView = null;

	/**
	 * myHobiesDialog is also reassigned by the deals and interest pickers, so it holds whichever
	 * of those three dialogs was opened last.
	 */
	private MaterialDialog myIdustryDialog;
	private MaterialDialog myHobiesDialog;
	private MaterialDialog myOTPExitDialog;

	private LinearLayout myProfileLAY;
	private LinearLayout myOfficeLAY;
	private LinearLayout myResidentialLAY;
	private TextView myDOBTXT;
	private TextView myDOATXT;
	private LinearLayout myGenderLAY;
	private TextView myIndustryEDT;
	private RTCCircularImageView myUserIMG;
	private MaterialEditText myFirstNameEDT;
	private MaterialEditText myMiddleNameEDT;
	private MaterialEditText myLastNameEDT;
	private MaterialEditText myEmailIdEDT;
	private LinearLayout myCompanyLAY;
	private MaterialEditText myMobileNumberEDT;
	private MaterialEditText myLandlineEDT;
	private MaterialEditText myWebsiteEDT;
	private MaterialEditText myOfficialAddressEDT;
	private LinearLayout myDesignationLAY;
	private MaterialEditText myEducationEDT;
	private LinearLayout myAnniversaryLAY;
	private MaterialEditText mySpouseEDT;
	private MaterialEditText mySonEDT;
	private MaterialEditText myDaughterEDT;
	private MaterialEditText myResidentalAddressEDT;
	private MaterialEditText myCompanyEDT;
	private RadioGroup myGenderRDG;
	private RadioButton myGenderRadMale;
	private RadioButton myGenderRadFemale;
	private MaterialEditText myAboutMeEDT;
	/**
	 * Holds the gender code sent to the server: "1" when the male button is checked, "2" for any
	 * other checked button, or the stored value copied by setGenderRadioButton.
	 */
	private String myGenderStr = "";
	/**
	 * Mobile visibility code: "1" all members, "2" GC members, "0" otherwise; AsynTask recomputes
	 * it from the checked button just before sending.
	 */
	private String myMobPrivilegeStr = "0";
	private RadioGroup myMobVisibilityRG;
	private RadioButton myMobALLRB;
	private RadioButton myMobOnlyGCRB;
	private RadioButton myMobNoMemRB;
	private MaterialEditText myForumEDT;
	private MaterialEditText myCollegeEDT;
	private TextView myInterestEDT;
	private TextView myHobbiesEDT;
	private TextView myDealsEDT;
	private TextView myUpdateBTN;

	/**
	 * Filled on a background thread by whichever update task ran last, and passed to the database
	 * on a success response.
	 */
	private RTCReturnValues.MemberInfo myUpdatedMemberInfo = null;

	private String myBloodGroupStr = "";
	/**
	 * Either the stored picture path set by loadUserImage or the local file path picked in
	 * onActivityResult; both update tasks send whatever it holds at send time.
	 */
	private String myProfilePctStr = "";
	private String myFoodHabitStr = "";
	/**
	 * Read from the database in setUserInfo only when arguments are present; both update tasks
	 * copy login id, member id, location flag and user name from it, so the screen expects
	 * arguments.
	 */
	private RTCReturnValues.MemberInfo myMemberInfo = null;

	private PermissionChecker mPermissionChecker = new PermissionChecker();
	/**
	 * Camera and storage permissions, requested at start and checked again before the photo picker
	 * opens.
	 */
	String[] aPermissions = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE"};
	/**
	 * Section code "1", "2" or "3" taken from the "type" argument; it drives both setUserInfo and
	 * updateInfo, and is sent to the server by AsynTask.
	 */
	String UpdateType = "";

	/**
	 * The helpers below are created in classAndWidgetInitialize; myDBHelper is closed in
	 * onDestroy.
	 */
	private RTCNetworkManager myNetworkManager;
	private RTCWebservices myWebservices;
	private RTCDBHelper myDBHelper;
	private RTCSession mySession;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// myView must be inflated before classAndWidgetInitialize, because every widget lookup
		// there goes through it.
		myView = inflater.inflate(R.layout.screen_edit_profile, container, false);
		classAndWidgetInitialize();
		return myView;
	}

	/**
	 * class and widgets initialization
	 */
	private void classAndWidgetInitialize() {
		// One try covers the whole setup, so an exception part-way is only printed and the later
		// steps (listeners, data fetch) do not run.
		try {
			myContext = getActivity();
			// Resize mode lets the window shrink when the soft keyboard opens, so the lower fields
			// stay reachable.
			myContext.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			myNetworkManager = new RTCNetworkManager();
			myWebservices = new RTCWebservices(getActivity());
			myDBHelper = new RTCDBHelper(getActivity());
			mySession = new RTCSession(getActivity());

			myUserIMG = (RTCCircularImageView) myView
					.findViewById(R.id.screen_my_profile_IMG_user);

			myDOBTXT = (TextView) myView
					.findViewById(R.id.screen_my_profile_EDT_date_of_birth);
			myDOATXT = (TextView) myView
					.findViewById(R.id.screen_my_profile_EDT_date_of_anniversary);

			myEmailIdEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_email_id);

			myWebsiteEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_website);
			myLandlineEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_landline);

			myFirstNameEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_first_name);
			myMiddleNameEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_middle_name);

			myMobileNumberEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_mobile_number);
			myCompanyEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_company);

			myLastNameEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_last_name);
			myForumEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_forum);
			// The qualification field is bound to the view whose id ends in designation;
			// setUserInfo and the tasks read and write qualification through it.
			myEducationEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_designation);
			// A plain TextView, not an edit field: its text is a comma-separated list of industry
			// names and is changed only through the picker dialog.
			myIndustryEDT = (TextView) myView
					.findViewById(R.id.screen_my_profile_EDT_firm);
			myCollegeEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_college);
			myHobbiesEDT = (TextView) myView
					.findViewById(R.id.screen_my_profile_EDT_hobbies);
			myDealsEDT = (TextView) myView
					.findViewById(R.id.screen_my_profile_EDT_deals);
			myInterestEDT = (TextView) myView
					.findViewById(R.id.screen_my_profile_EDT_interests);

			mySpouseEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_spouse);
			mySonEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_son);
			myDaughterEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_daughter);

			myResidentalAddressEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_residental_address);
			myOfficialAddressEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_official_address);
			mySonEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_son);
			myAboutMeEDT = (MaterialEditText) myView
					.findViewById(R.id.screen_my_profile_EDT_about_me);
			// Looked up in the host activity rather than myView, because the update control sits
			// in the activity's title bar.
			myUpdateBTN = (TextView) myContext
					.findViewById(R.id.layout_title_bar_wit_back_and_update_btn_TXT);

			// Gender
			myGenderRDG = (RadioGroup) myView
					.findViewById(R.id.screen_my_profile_RDG_gender);
			// myMobVisibilityRG Mobile Number Privilege
			myMobVisibilityRG = (RadioGroup) myView
					.findViewById(R.id.screen_my_profile_RDG_mob_visibility);

			myGenderRadMale = (RadioButton) myView
					.findViewById(R.id.screen_my_profile_RB_male);
			myGenderRadFemale = (RadioButton) myView
					.findViewById(R.id.screen_my_profile_RB_female);

			myMobALLRB = (RadioButton) myView
					.findViewById(R.id.screen_my_profile_RB_All);
			myMobOnlyGCRB = (RadioButton) myView
					.findViewById(R.id.screen_my_profile_RB_GC);
			myMobNoMemRB = (RadioButton) myView
					.findViewById(R.id.screen_my_profile_RB_no_mem);

			myProfileLAY = (LinearLayout) myView
					.findViewById(R.id.screen_my_profile_LAY_profile);
			myOfficeLAY = (LinearLayout) myView
					.findViewById(R.id.screen_my_profile_LAY_official);
			myResidentialLAY = (LinearLayout) myView
					.findViewById(R.id.screen_my_profile_LAY_residential);

			// Permissions are requested up front; tapping the picture checks them again and does
			// nothing until all are granted.
			mPermissionChecker.askAllPermissions(myContext, aPermissions);

			hideKeyBoard();
			// setUserInfo must run before clickListener, so checking the radio buttons from stored
			// data does not trigger the listeners. It must also run before the fetch, whose
			// loaders parse the names it puts into the picker text views.
			setUserInfo();
			clickListener();
			startAsynToGetIndus();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a red asterisk to the hint and floating label of first name, last name, email and
	 * mobile through showEditTextsAsMandatory.
	 */
	private void setMandatory() {
		showEditTextsAsMandatory(myFirstNameEDT);
		showEditTextsAsMandatory(myLastNameEDT);
		showEditTextsAsMandatory(myEmailIdEDT);
		showEditTextsAsMandatory(myMobileNumberEDT);
	}

	/**
	 * The date fields, picture and update control all route to onClick. The two address fields get
	 * a touch listener so they can scroll inside the parent.
	 */
	private void clickListener() {
		myUpdateBTN.setOnClickListener(this);
		myDOBTXT.setOnClickListener(this);
		myDOATXT.setOnClickListener(this);
		myUserIMG.setOnClickListener(this);
		myResidentalAddressEDT.setOnTouchListener(this);
		myOfficialAddressEDT.setOnTouchListener(this);

		myGenderRDG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				try {
					// The checked button's label is compared with the male string resource. For
					// example, checking the female button gives "2", as does any other label.
					RadioButton aSelectedRB = (RadioButton) myView
							.findViewById(checkedId);
					myGenderStr = aSelectedRB.getText().toString();

					if (myGenderStr.equals(getActivity().getResources()
							.getString(R.string.screen_myprofile_gender_male))) {
						myGenderStr = "1";
					} else {
						myGenderStr = "2";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		myMobVisibilityRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the label to a code: the all-members string gives "1", the GC-members
				// string gives "2", anything else gives "0". Unlike the gender listener, this one
				// has no try block.
				RadioButton aSelectedRB = (RadioButton) myView
						.findViewById(checkedId);
				myMobPrivilegeStr = aSelectedRB.getText().toString();

				if (myMobPrivilegeStr.equals(getActivity().getResources()
						.getString(R.string.screen_myprofile_all_members))) {
					myMobPrivilegeStr = "1";
				} else if (myMobPrivilegeStr
						.equals(getActivity()
								.getResources()
								.getString(R.string.screen_myprofile_gc_members))) {
					myMobPrivilegeStr = "2";
				} else {
					myMobPrivilegeStr = "0";
				}
			}
		});
	}

	/**
	 * Office-section checks run in order, and the first failure shows an alert and returns false.
	 * Company is required; the mobile number must be exactly 10 characters and match the phone
	 * pattern; the email must be present and valid; website and landline are checked only when
	 * filled.
	 */
	protected boolean validateOffFields() {
		if (getEditTextValue(myCompanyEDT).length() == 0) {
			RTCHelper.showAlert(
					getActivity(),
					getActivity().getResources().getString(
							R.string.screen_myprofile_company),
					ALERT_FAILURE);
			return false;

		}
		// Both conditions must hold, and the first needs zero length, so only an empty mobile
		// number shows this warning. Other bad numbers are caught by the next two checks.
		if (getEditTextValue(myMobileNumberEDT).length() == 0
				&& !isValidMobile(getEditTextValue(myMobileNumberEDT))) {
			RTCHelper.showAlert(
					getActivity(),
					getActivity().getResources().getString(
							R.string.screen_myprofile_mobile_warning),
					ALERT_FAILURE);
			return false;
		}
		// Length is counted on the trimmed text, so "98765432100" (11 digits) fails here and
		// "9876543210" goes on to the pattern check.
		if (getEditTextValue(myMobileNumberEDT).length() != 10) {

			RTCHelper.showAlert(myContext,"Please enter valid mobile number",ALERT_FAILURE);
			return false;
		}
		if (!isValidMobile(getEditTextValue(myMobileNumberEDT))) {
			Log.v("InValid", "InValid");
			RTCHelper.showAlert(myContext, myContext.getResources()
					.getString(R.string.screen_myprofile_mobile_er), ALERT_FAILURE);
			return false;

		}

		if (getEditTextValue(myEmailIdEDT).equals("")) {
			RTCHelper.showAlert(myContext, "Please enter email address", ALERT_FAILURE);
			return false;
		}

		if (!isValidEmail(getEditTextValue(myEmailIdEDT))) {
			RTCHelper.showAlert(myContext, "Please enter valid username", ALERT_FAILURE);
			return false;
		}

		// Website is optional: the URL check applies only to non-empty input, and the text is
		// lowercased before matching.
		if (!isValidUrl(getEditTextValue((myWebsiteEDT)))
				&& getEditTextValue(myWebsiteEDT).length() > 0) {
			RTCHelper.showAlert(myContext, "Please enter valid website address", ALERT_FAILURE);
			return false;
		}
		// An optional landline must be 9 to 13 characters after trimming. For example, 8
		// characters fail, while 9 and 13 pass.
		if ((getEditTextValue(myLandlineEDT).trim().length()) > 0
				&& (getEditTextValue(myLandlineEDT).trim().length() < 9 || getEditTextValue(
						myLandlineEDT).trim().length() > 13)) {
			RTCHelper.showAlert(myContext, "Please enter valid landline number", ALERT_FAILURE);
			return false;
		}

		return true;
	}

	/**
	 * Reads the current hint and appends a red asterisk as HTML to both hint and floating label.
	 * Each call appends another asterisk, so it should run once per field.
	 */
	public void showEditTextsAsMandatory(MaterialEditText mandatoryEDT) {
		String aCurrentText = mandatoryEDT.getHint().toString();
		mandatoryEDT.setHint(Html.fromHtml(aCurrentText
				+ "<font color=\"#ff0000\"> * </font>"));
		mandatoryEDT.setFloatingLabelText(Html.fromHtml(aCurrentText
				+ "<font color=\"#ff0000\"> * </font>"));
	}

	/**
	 * matches() needs the whole string to fit Android's PHONE pattern, not just a part of it.
	 */
	private boolean isValidMobile(String phone) {
		Pattern pattern;
		Matcher matcher;
		pattern = Patterns.PHONE;
		matcher = pattern.matcher(phone);

		return matcher.matches();

	}

	/**
	 * The input is lowercased first, then must fully match Android's WEB_URL pattern.
	 */
	private boolean isValidUrl(String url) {
		Pattern p = Patterns.WEB_URL;
		Matcher m = p.matcher(url.toLowerCase());
		return m.matches();
	}

	/**
	 * Residential-section checks: date of birth is required. Anniversary is optional, but when set
	 * its text must differ from the birth date and compareData must report it as later.
	 */
	protected boolean validateResFields() {
		if (myDOBTXT.getText().length() == 0) {
			RTCHelper.showAlert(getActivity(),
					getActivity().getResources().getString(R.string.screen_myprofile_dob_er),
					ALERT_FAILURE);
			return false;
		}

		if (myDOATXT.getText().length() != 0) {
			if (getEditTextValue(myDOBTXT).equals(getEditTextValue(myDOATXT))) {
				RTCHelper.showAlert(
						getActivity(),
						getActivity().getResources().getString(
								R.string.screen_myprofile_dob_doa),
						ALERT_FAILURE);
				return false;
			}else if(!compareData()){
				RTCHelper.showAlert(
						getActivity(),
						getActivity().getResources().getString(
								R.string.screen_myprofile_dob_doa_compare),
						ALERT_FAILURE);
				return false;
			}

		}
		return true;
	}

	/**
	 * Parses both displayed dates with the display format and returns true only when the
	 * anniversary is strictly after the birth date. For example, "Jan 05, 1990" and "Feb 10, 2015"
	 * give true. A parse failure leaves false, so an unparsable pair fails validation.
	 */
	private boolean compareData() {
		boolean isDateGreater=false;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
			Date date1 = sdf.parse(getEditTextValue(myDOBTXT));
			Date date2 = sdf.parse(getEditTextValue(myDOATXT));
			 isDateGreater = date2.after(date1);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return isDateGreater;
	}


	/**
	 * The profile section only requires first and last name; email and mobile shown in that block
	 * are not checked here.
	 */
	protected boolean validateProfileFields() {
		if (getEditTextValue((myFirstNameEDT)).length() == 0) {
			RTCHelper.showAlert(getActivity(),getActivity().getResources().getString(R.string.screen_myprofile_hint_first_name),
					ALERT_FAILURE);
            return false;
        }
        if (getEditTextValue((myLastNameEDT)).length() == 0) {
            RTCHelper.showAlert(getActivity(), getActivity().getResources().getString(R.string.screen_myprofile_hint_last_name),
                    ALERT_FAILURE);
            return false;
        }


		return true;
	}



	/**
	 * Null gives false; otherwise the whole text must match Android's EMAIL_ADDRESS pattern.
	 */
	private boolean isValidEmail(CharSequence email) {
		if (email == null) {
			return false;
		} else {
			return android.util.Patterns.EMAIL_ADDRESS.matcher(email)
					.matches();
		}
	}

	/**
	 * To return trimmed value of the edit text passed to this method.
	 * 
	 * @param anEditText
	 *            - EditText as input
	 * @return - the text without leading and tailing whitespaces
	 */

	private String getEditTextValue(EditText anEditText) {
		return anEditText.getText().toString().trim();
	}


	/**
	 * To return trimmed value of the Text view passed to this method.
	 *
	 * @param aTextView
	 *            - textview as input
	 * @return - the text without leading and tailing whitespaces
	 */

	private String getEditTextValue(TextView aTextView) {
		// Java picks the EditText overload for MaterialEditText arguments and this one for plain
		// TextViews such as the date and picker fields; both return the same trimmed text.
		return aTextView.getText().toString().trim();
	}


	/**
	 * To return trimmed value of the Text view passed to this method.
	 * 
	 * @param aTextView
	 *            - textview as input
	 * @return - the text without leading and tailing whitespaces
	 */

	private String getTextViewValue(TextView aTextView) {
		return aTextView.getText().toString().trim();
	}

	/**
	 * To set user information to UI
	 */
	private void setUserInfo() {
		// When no arguments are present nothing is filled and myMemberInfo stays null. A missing
		// "type" makes the switch run on null, which throws into the catch below.
		try {
			/**
			 * get details from arguments
			 */
			Bundle extras = getArguments();
			if (extras != null) {
				// The member record comes from the local database, not from the arguments; the
				// arguments only carry the section type.
				myMemberInfo = getMemberInfo();
				setUpdateType(extras.getString("type"));
				
			
					
				switch(getUpdateType())
				{
				
				// Profile section: only this block is visible, and it is filled with names, forum,
				// qualification, email, mobile, industry, hobbies and picture.
				case "1":
					
					myProfileLAY.setVisibility(View.VISIBLE);
					myResidentialLAY.setVisibility(View.GONE);
					myOfficeLAY.setVisibility(View.GONE);
					myFirstNameEDT.setText(myMemberInfo.getFirstName());
					myMiddleNameEDT
					
					.setText(myMemberInfo.getMyMiddleName());
					myLastNameEDT.setText(myMemberInfo.getLastName());
					myForumEDT.setText(myMemberInfo.getForum());
					myEducationEDT.setText(myMemberInfo.getQualification());
					myEmailIdEDT.setText(myMemberInfo.getEmailId());
					myMobileNumberEDT.setText(myMemberInfo.getMobile());
	
	
					// setting data to industry
					myIndustryEDT.setText(myMemberInfo.getIndustry());
					// Industry and hobby text is a comma-separated list of names; the loadSelected
					// methods later split it to restore picker selections and id lists.
					myHobbiesEDT.setText(myMemberInfo.getHobby());
	
					// Goes through loadUserImage so the stored picture path is also kept in
					// myProfilePctStr and sent back unchanged if no new photo is picked.
					loadUserImage(myMemberInfo.getProfilePct());
					break;
					
				// Office section: email, company, mobile, visibility radio, website, landline and
				// official address.
				case "2":
					myProfileLAY.setVisibility(View.GONE);
					myResidentialLAY.setVisibility(View.GONE);
					myOfficeLAY.setVisibility(View.VISIBLE);
	
					myEmailIdEDT.setText(myMemberInfo.getEmailId());
					myCompanyEDT.setText(myMemberInfo.getCompany());
					myMobileNumberEDT.setText(myMemberInfo.getMobile());
	

					// Mobile number privilege
	
					setMobilePrivilegeRB(myMemberInfo.getMyMobilePrivilege());
	
					myWebsiteEDT.setText(myMemberInfo.getWebsiteAddress());
	
					myLandlineEDT.setText(myMemberInfo.getLandline());
					myOfficialAddressEDT.setText(myMemberInfo.getOfficialAddress());
					
					break;
					
				// Residential section: dates, family, education, college, gender, picker lists,
				// about-me text and residential address.
				case "3":
					myProfileLAY.setVisibility(View.GONE);
					myResidentialLAY.setVisibility(View.VISIBLE);
					myOfficeLAY.setVisibility(View.GONE);
						     // Stored dates use yyyy-MM-dd and are shown as MMM dd, yyyy (value,
						     // output pattern, input pattern). For example, "1990-01-05" becomes
						     // "Jan 05, 1990", which compareData and the date picker parse back.
						     myDOBTXT.setText(RTCHelper.convertIntoDateFormat(
		                            myMemberInfo.getDatePickerDOB(),
		                            "MMM dd, yyyy",
		                            "yyyy-MM-dd"));
					
					
					myEducationEDT.setText(myMemberInfo.getQualification());
					mySpouseEDT.setText(myMemberInfo.getSpouse());
					
					myCollegeEDT.setText(myMemberInfo.getCollege());
					
					setGenderRadioButton(myMemberInfo.getGender());
					// setting data to industry
					myIndustryEDT.setText(myMemberInfo.getIndustry());
		
					// setting data to hobbies
					myHobbiesEDT.setText(myMemberInfo.getHobby());

					 // setting data to deals
					 myDealsEDT.setText(myMemberInfo.myDeals);
		
					// setting data to interest
					myInterestEDT.setText(myMemberInfo.myInterest);
					
					myDOATXT.setText(RTCHelper.convertIntoDateFormat(
							myMemberInfo.getDatePickerDOA(),
									"MMM dd, yyyy",
									"yyyy-MM-dd"));
					
					mySonEDT.setText(myMemberInfo.getSon());
	
					myDaughterEDT.setText(myMemberInfo.getDaughter());
					myAboutMeEDT.setText(myMemberInfo.getAboutMe());
		
					myResidentalAddressEDT.setText(myMemberInfo
							.getResidentalAddress());
					
					break;
				
				}

			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the code directly into myGenderStr because the group listener is not attached yet
	 * when setUserInfo runs. Any value other than "1" or "2" leaves both buttons unchecked.
	 */
	private void setGenderRadioButton(String aGenderStr) {
		try {
			myGenderStr = aGenderStr;
			myGenderRadMale.setChecked(aGenderStr.equals("1"));
			myGenderRadFemale.setChecked(aGenderStr.equals("2"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same idea for mobile visibility: the stored code is kept as is, and exactly the matching
	 * button among "1", "2" and "0" is checked.
	 */
	private void setMobilePrivilegeRB(String aMobilePrivilegeStr) {
		try {
			myMobPrivilegeStr = aMobilePrivilegeStr;
			myMobALLRB.setChecked(aMobilePrivilegeStr.equals("1"));
			myMobOnlyGCRB.setChecked(aMobilePrivilegeStr.equals("2"));
			myMobNoMemRB.setChecked(aMobilePrivilegeStr.equals("0"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records the path before loading, so myProfilePctStr reflects the stored picture even if
	 * image loading throws.
	 */
	private void loadUserImage(String aProfileImgPath) {
		try {
			myProfilePctStr = aProfileImgPath;
			RTCHelper.loadFeedImageProfile(getActivity(), aProfileImgPath,
					myUserIMG, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * returns the logged in user information from DB
	 * 
	 * @return {@link RTCReturnValues.MemberInfo}
	 */
	private RTCReturnValues.MemberInfo getMemberInfo() {
		// Queries the database on every call; the data-fetch task calls it again on its background
		// thread to get the login id.
		return myDBHelper.getUserDetails();
	}

	/**
	 * To hide soft key board
	 */
	private void hideKeyBoard() {
		// Hands the screen's root layout and the activity to RTCHideSoftKeyboard.setupUI.
		RTCHideSoftKeyboard.setupUI(myView.findViewById(R.id.screen_myprofile_main_LAY),
				myContext);
	}

	/**
	 * To check whether the internet is available or not
	 * 
	 * @return boolean
	 */
	private boolean checkInternet() {
		// Shows an alert when offline, and callers skip their work on false. startAsyn repeats
		// this check even when updateInfo has already made it.
		boolean aResult = true;
		if (!myNetworkManager.isInternetOn(myContext)) {
			aResult = false;
			RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
		}
		return aResult;
	}

	@Override
	public void onDestroy() {
		// The database helper created during initialization is closed only after the base class
		// has run its own teardown.
		super.onDestroy();
		try {
			if (myDBHelper != null) {
				myDBHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View aView) {
		// Routes the taps wired in clickListener: the picture opens the photo picker, the two date
		// fields open a picker with type 0 or 1, and the title-bar control submits the form.
		switch (aView.getId()) {

		case R.id.screen_my_profile_IMG_user:
			alertDialogForProfilePic();
			break;
		case R.id.screen_my_profile_EDT_date_of_birth:
			callDatePicker(0);
			break;
		case R.id.screen_my_profile_EDT_date_of_anniversary:
			callDatePicker(1);
			break;

		case R.id.layout_title_bar_wit_back_and_update_btn_TXT:
			updateInfo();
			break;
		}

	}


	/**
	 * Only runs when online. The four picker text views get their click listeners only after this
	 * fetch completes, so offline they stay plain text.
	 */
	private void startAsynToGetIndus() {

		try {
			if (checkInternet()) {
				myAsynTaskCallouts = new AsynTaskGetDetails();
				myAsynTaskCallouts.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returning true marks the press as handled, which keeps the user here while the session's OTP
	 * flag is anything other than "1".
	 */
	@Override
	public boolean onBackPressed() {
		boolean aIsConsumeEvent = false;

		if (!mySession.getMyprofileOtpVerified().equals("1")) {

			exitAppAlert();
			aIsConsumeEvent = true;
		}

		return aIsConsumeEvent;
	}

	/**
	 * Shows an information dialog asking the user to verify the OTP, built with the app name as
	 * title and a single OK button.
	 */
	private void exitAppAlert() {

		if (!mySession.getMyprofileOtpVerified().equals("1")) {
			myOTPExitDialog = new MaterialDialog.Builder(myContext).title(R.string.app_name).content(R.string.alert_verify_otp).positiveText(R.string.ok_text).show();

		} else {
			myOTPExitDialog.dismiss();
		}
	}

	/**
	 * While a finger is down on an address field, the parent is told not to intercept, so the
	 * multi-line field scrolls itself; on ACTION_UP the parent gets its scrolling back.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.screen_my_profile_EDT_residental_address
				|| v.getId() == R.id.screen_my_profile_EDT_official_address) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
			// Masking with ACTION_MASK drops the pointer-index bits, so multi-touch events compare
			// correctly against ACTION_UP.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		// Returning false lets the field still handle the touch normally, for example placing the
		// cursor.
		return false;
	}

	/**
	 * Stops without opening anything unless all three permissions are granted.
	 */
	private void alertDialogForProfilePic() {

		if (!mPermissionChecker.checkAllPermission(myContext, aPermissions)){
			return;
		}

		open();
		
	}

	/**
	 * Opens the picker for a single photo with camera capture allowed; the chosen path comes back
	 * through onActivityResult.
	 */
	private void open() {

		FilePickerBuilder.getInstance().setMaxCount(1)
				.enableCameraSupport(true)
				.enableImagePicker(true)
				.pickPhoto(this);
	}

	/**
	 * Takes only the first entry of the SELECTED_PHOTOS list, which fits the one-photo limit set
	 * in open. The local path replaces myProfilePctStr, so the next update sends the new picture,
	 * and the image view shows a preview.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode ==233 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				ArrayList<String> mFilePath = data
						.getStringArrayListExtra("SELECTED_PHOTOS");
				   myProfilePctStr=mFilePath.get(0);
				RTCHelper.loadGlideImage(myContext,myProfilePctStr,myUserIMG);

			}
		}
	}

	/**
	 * The current text is passed in so the dialog opens on the date already shown; type 0 targets
	 * the birth date field, type 1 the anniversary field.
	 */
	private void callDatePicker(int type) {
		switch (type) {
		case 0:

			SelectDateFragment aDateFragment = new SelectDateFragment(myDOBTXT
					.getText().toString().trim(), myDOBTXT, type);
			aDateFragment.show(getActivity().getSupportFragmentManager(),
					"DatePicker");
			break;
		case 1:
			SelectDateFragment aDateFragment1 = new SelectDateFragment(
					myDOATXT.getText().toString().trim(), myDOATXT, type);
			aDateFragment1.show(getActivity().getSupportFragmentManager(),
					"DatePicker");
			break;

		default:
			break;
		}
	}

	/**
	 * A static dialog fragment that writes the chosen date into the given text view in the display
	 * format. The view id is also stored in the arguments, so the target can be found again when
	 * the fragment is rebuilt with the no-argument constructor.
	 */
	@SuppressLint("ValidFragment")
	public static class SelectDateFragment extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener  {
		/**
		 * Only set by the three-argument constructor; when the fragment is rebuilt it stays empty
		 * and the dialog opens on today.
		 */
		private String myDateStr = "";
		private TextView myTextView;
		int myType;

		public SelectDateFragment() {
		}

		/**
		 * The TextView reference is kept for direct use; the arguments bundle holds its id as a
		 * fallback for later lookups.
		 */
		public SelectDateFragment(String aDateSelected, TextView aTextView,
				int aType) {

			myDateStr = aDateSelected;
			myTextView = aTextView;
			myType = aType;
			Bundle aBundle = new Bundle();
			aBundle.putInt("view", aTextView.getId());
			setArguments(aBundle);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			monthOfYear++; // 0-based- if january add 1
			// The month is now 1-based, which the dd-MM-yyyy parse in setPopulateDate expects.
			setPopulateDate(year, monthOfYear, dayOfMonth);
		}

		public void setPopulateDate(int aYear, int aMonthOfYear, int aDayOfMonth) {
			try {
				// Parts are joined without padding, for example "5-1-1990". SimpleDateFormat
				// parsing still reads one-digit day and month, so the conversion gives "Jan 05,
				// 1990".
				String aDate = aDayOfMonth + "-" + aMonthOfYear + "-" + aYear;
				aDate = RTCHelper.convertIntoDateFormat(aDate, "MMM dd, yyyy",
						"dd-MM-yyyy");
				// A null reference means the no-argument constructor was used, so the view is
				// found again in the activity by the id saved in the arguments.
				if (myTextView == null) {
					myTextView = getActivity().findViewById(getArguments().getInt("view"));
				}
				myTextView.setText(aDate);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			java.util.Calendar aCalendarNow = java.util.Calendar.getInstance();
			java.util.Calendar aCalendarThen = java.util.Calendar.getInstance();

			aCalendarNow.setTime(new Date());

			// An empty or null current value keeps today as the starting date; otherwise the shown
			// text is parsed with the display format.
			if (myDateStr != null && myDateStr.length() > 0) {
				aCalendarNow.setTimeInMillis(RTCHelper.getTimeInMilliSeconds(
						myDateStr, "MMM dd, yyyy"));
			}

			int aYear = aCalendarNow.get(java.util.Calendar.YEAR);
			int aMonth = aCalendarNow.get(java.util.Calendar.MONTH);
			int aDay = aCalendarNow.get(java.util.Calendar.DAY_OF_MONTH);
			// One second before now; the cap below subtracts another 86,400,000 ms (one day), so
			// today and later dates cannot be picked.
			long aTime = System.currentTimeMillis() - 1000;
			aCalendarThen.add(java.util.Calendar.DAY_OF_MONTH, -1);

			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog aDialog = new DatePickerDialog(getActivity(), this,
					aYear, aMonth, aDay);

			// latest selectable date is one day before now
			aDialog.getDatePicker()
					.setMaxDate(aTime - (1000 * 60 * 60 * 24));

			return aDialog;
		}

	}

	/**
	 * Runs the visible section's validation and starts an upload task only when it passes; every
	 * failure case has already shown its own alert.
	 */
	private void updateInfo() {
		try {
			if (checkInternet()) {
				
				switch(getUpdateType())
				{
				
				case "1":
					if (validateProfileFields()) {
	
						// Both branches start the same task, so the profile section always goes
						// through updateUserInfo whatever the spouse flag is.
						if (mySession.getSpouseFlag().equals("0")) {
							startAsyn();
							
						} else {
							startAsyn();
						
						}
	
	
					}
					break;
				case "2":
					if (validateOffFields()) {
	
						// With spouse flag "0" the office and residential sections go through the
						// spouse update; any other flag uses the full user update.
						if (mySession.getSpouseFlag().equals("0")) {
							startSpouseAsyn();
							
						} else {
							startAsyn();
						
						}
	
	
					}
					break;
				case "3":
					if (validateResFields()) {
	
						if (mySession.getSpouseFlag().equals("0")) {
							startSpouseAsyn();
							
						} else {
							startAsyn();
						
						}
	
	
					}
					break;
				
				}
				

				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * No connectivity check here: updateInfo has already checked, and the retry path in
	 * onPostExecute calls this method directly.
	 */
	private void startSpouseAsyn() {
		mySpouseAsynTask = new AsynSpouseTask();
		mySpouseAsynTask.execute();
	}

	/**
	 * Checks connectivity again before creating a new task, which replaces the field used by the
	 * cancel listener.
	 */
	private void startAsyn() {
		if (checkInternet()) {
				myAsynTask = new AsynTask();
				myAsynTask.execute();
		}
	}

	private AsynSpouseTask mySpouseAsynTask;

	/**
	 * Sends a smaller record through updateSpouseInfo: identity fields from the stored member,
	 * plus mobile, website, names, forum, birth date, email, qualification and picture. On a
	 * success code it updates the spouse entry in the local database.
	 */
	private class AsynSpouseTask extends AsyncTask<Void, Void, Void> {
		private RTCProgressDialog myProgressDialog;
		private RTCReturnValues myReturnValues;

		private String myResponseCode;
		private String myResponseMsg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Touching outside does not cancel, but cancelling the dialog (for example with back)
			// cancels the task with interruption.
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					mySpouseAsynTask.cancel(true);
				}
			});
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The record is filled on the background thread and published in
				// myUpdatedMemberInfo, which the database update below reads.
				myReturnValues = new RTCReturnValues();
				myUpdatedMemberInfo = myReturnValues.getMemberInfo();
				// Identity values come from the stored record, not the form, so the user cannot
				// change them here.
				myUpdatedMemberInfo
						.setLoginId(myMemberInfo.getLoginId());
				myUpdatedMemberInfo
						.setMemberId(myMemberInfo.getMemberId());
				myUpdatedMemberInfo
						.setShowMyLocation(myMemberInfo.getShowMyLocation());
				myUpdatedMemberInfo
						.setUserName(myMemberInfo.getUserName());
				myUpdatedMemberInfo
						.setMobile(getEditTextValue(myMobileNumberEDT));
				myUpdatedMemberInfo.setWebsiteAddress(getEditTextValue(myWebsiteEDT));

				myUpdatedMemberInfo
						.setFirstName(getEditTextValue(myFirstNameEDT));

				myUpdatedMemberInfo
						.setMyMiddleName(getEditTextValue(myMiddleNameEDT));
				myUpdatedMemberInfo
						.setLastName(getEditTextValue(myLastNameEDT));
				myUpdatedMemberInfo.setForum(getEditTextValue(myForumEDT));

				// Turns the display format back into storage format, for example "Jan 05, 1990"
				// into "1990-01-05".
				myUpdatedMemberInfo.setDatePickerDOB(RTCHelper
						.convertIntoDateFormat(
								getTextViewValue(myDOBTXT), "yyyy-MM-dd",
								"MMM dd, yyyy"));

				myUpdatedMemberInfo.setEmailId(getEditTextValue(myEmailIdEDT));
				myUpdatedMemberInfo.setQualification(getEditTextValue(myEducationEDT));
				myUpdatedMemberInfo.setProfilePct(myProfilePctStr);

				myReturnValues = myWebservices.updateSpouseInfo(
						RTCHelper.getEventId(myContext),
						myUpdatedMemberInfo);
				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();

				if (myResponseCode.equals("1")) {
					myDBHelper.updateSpouseProfile(myUpdatedMemberInfo);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A failed call leaves the code null; setting it to "" lets onPostExecute compare
				// it safely and take the retry path.
				if (myResponseCode == null) {
					myResponseCode = "";
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}

				// Code "1" shows the server message as success, and "2" or "0" shows it as
				// failure. Any other code, including "" after an exception, retries while the
				// global counter is below the limit. For example, with a limit of 2 there are two
				// retries, then the counter resets to 0 and the generic error shows.
				if (myResponseCode.equals("1")) {
					RTCHelper.showAlert(getActivity(), myResponseMsg,
							ALERT_SUCCESS);
				} else if (myResponseCode.equals("2")
						|| myResponseCode.equals("0")) {
					RTCHelper.showAlert(getActivity(),
							myResponseMsg, ALERT_FAILURE);
				} else {
					if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
						setNoOfLoopExecutedCount(true);
						startSpouseAsyn();
					} else {
						setNoOfLoopExecutedCount(false);
						RTCHelper.showAlert(
								getActivity(),
								"Oops!, Something went wrong, please try again",
								ALERT_FAILURE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Sends the whole form, hidden sections included, through updateUserInfo with the section
	 * type. On success it updates the local user profile with the picture path returned by the
	 * server, then decides between the OTP screen and a success alert.
	 */
	private class AsynTask extends AsyncTask<Void, Void, Void> {
		private RTCProgressDialog myProgressDialog;
		private RTCReturnValues myReturnValues;

		private String myResponseCode;
		private String myResponseMsg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new RTCProgressDialog(getActivity());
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
				myReturnValues = new RTCReturnValues();
				myUpdatedMemberInfo = myReturnValues.getMemberInfo();
				myUpdatedMemberInfo
						.setLoginId(myMemberInfo.getLoginId());
				myUpdatedMemberInfo
						.setMemberId(myMemberInfo.getMemberId());
				myUpdatedMemberInfo
						.setShowMyLocation(myMemberInfo.getShowMyLocation());
				myUpdatedMemberInfo
						.setUserName(myMemberInfo.getUserName());
				myUpdatedMemberInfo.setEmailId(getEditTextValue(myEmailIdEDT));
				myUpdatedMemberInfo.setCompany(getEditTextValue(myCompanyEDT));
				myUpdatedMemberInfo
						.setMobile(getEditTextValue(myMobileNumberEDT));
				myUpdatedMemberInfo.setWebsiteAddress(getEditTextValue(myWebsiteEDT));

				// Only this task capitalises the first letter of each name before sending; the
				// spouse task sends names as typed.
				myUpdatedMemberInfo
						.setFirstName(RTCHelper.firstLetterCaps(getEditTextValue(myFirstNameEDT)));

				myUpdatedMemberInfo
						.setMyMiddleName(RTCHelper.firstLetterCaps(getEditTextValue(myMiddleNameEDT)));
				myUpdatedMemberInfo
						.setLastName(RTCHelper.firstLetterCaps(getEditTextValue(myLastNameEDT)));
				myUpdatedMemberInfo.setLandline(getEditTextValue(myLandlineEDT));


				// Recomputes the visibility code from the checked child's label, overriding the
				// listener's value. One option must be checked: with none, no child is found, the
				// exception is caught, the code becomes "", and the generic error shows.
				int value=myMobVisibilityRG.getCheckedRadioButtonId();
				View aselectedradiobutton=myMobVisibilityRG.findViewById(value);
				int idx = myMobVisibilityRG.indexOfChild(aselectedradiobutton);

				RadioButton r = (RadioButton)  myMobVisibilityRG.getChildAt(idx);
				String selectedtext = r.getText().toString();
				if (selectedtext.equals(getResources().getString(R.string.screen_myprofile_all_members))
                        ) {
					myMobPrivilegeStr = "1";
				} else if (selectedtext.equals(getResources().getString(R.string.screen_myprofile_gc_members))){
					myMobPrivilegeStr = "2";
				} else {
					myMobPrivilegeStr = "0";
				}

				myUpdatedMemberInfo
						.setMyMobilePrivilege(myMobPrivilegeStr);
				myUpdatedMemberInfo.setForum(getEditTextValue(myForumEDT));
				myUpdatedMemberInfo.setGender(myGenderStr);
				// Both dates are converted from display to storage format; for example "Feb 10,
				// 2015" becomes "2015-02-10".
				myUpdatedMemberInfo.setDatePickerDOB(RTCHelper
						.convertIntoDateFormat(
								getTextViewValue((myDOBTXT)),
								"yyyy-MM-dd", "MMM dd, yyyy"));
				myUpdatedMemberInfo.setDatePickerDOA(RTCHelper
						.convertIntoDateFormat(
								getTextViewValue(myDOATXT), "yyyy-MM-dd",
								"MMM dd, yyyy"));
				myUpdatedMemberInfo
						.setQualification(getEditTextValue(myEducationEDT));
				myUpdatedMemberInfo.setCollege(getEditTextValue(myCollegeEDT));
				myUpdatedMemberInfo.setSpouse(getEditTextValue(mySpouseEDT));
				myUpdatedMemberInfo
						.setDaughter(getEditTextValue(myDaughterEDT));
				myUpdatedMemberInfo.setSon(getEditTextValue(mySonEDT));
				myUpdatedMemberInfo.setHobby(getEditTextValue(myHobbiesEDT));
				myUpdatedMemberInfo.setIndustry(getEditTextValue(myIndustryEDT));
				myUpdatedMemberInfo.myDeals = getEditTextValue(myDealsEDT);
				myUpdatedMemberInfo.myInterest = getEditTextValue(myInterestEDT);
				// The id lists are comma-separated option ids built by the loadSelected methods or
				// the picker callbacks, for example "9,4". They stay empty when the option fetch
				// never completed.
				myUpdatedMemberInfo.setHobbyIds(myHobbiesIdList.toString());
				myUpdatedMemberInfo.setIndustryIds(myIndusIdList.toString());
				myUpdatedMemberInfo.myDealsIds = myDealsIdList.toString();
				myUpdatedMemberInfo.myInterestIds = myInterestIdList.toString();

				myUpdatedMemberInfo.setAboutMe(getEditTextValue(myAboutMeEDT));
				myUpdatedMemberInfo
						.setResidentalAddress(getEditTextValue(myResidentalAddressEDT));
				myUpdatedMemberInfo
						.setOfficialAddress(getEditTextValue(myOfficialAddressEDT));

				myUpdatedMemberInfo.setProfilePct(myProfilePctStr);
				// The section type goes with the request and also to the database update, so both
				// sides know which block was edited.
				myReturnValues = myWebservices.updateUserInfo(
						RTCHelper.getEventId(myContext),
						myUpdatedMemberInfo,getUpdateType());
				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();

				if (myResponseCode.equals("1")) {
					myDBHelper.updateUserProfile(myUpdatedMemberInfo,getUpdateType(),myReturnValues.getPicture());
				}

			} catch (Exception e) {
				e.printStackTrace();
				if (myResponseCode == null) {
					myResponseCode = "";
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {

				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}

				if (myResponseCode.equals("1")) {
					try {
						// When the server reports the number as unverified, the OTP screen opens
						// with the new number and message, and the session OTP status is set to
						// "1" first.
						if (myReturnValues.getOtp_verified().equals("0")) {
							
							Intent aIntent = new Intent(myContext,OTPActivity.class);
							aIntent.putExtra("ProfileUpdated", "0");
							aIntent.putExtra("mobile_number",
									getEditTextValue(myMobileNumberEDT));
							aIntent.putExtra("response_msg", myResponseMsg);
							mySession.putOTPStatus("1");
							startActivity(aIntent);
						}

						else if (getUpdateType().equals("1")) {
							
						} else {
							
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						// The success alert shows only when the mobile field is empty or unchanged
						// from the stored record; a changed number returns early without it.
						if (!getEditTextValue(myMobileNumberEDT).isEmpty()) {

							if (!myMemberInfo
									.getMobile()
									.equals(getEditTextValue(myMobileNumberEDT)))
								return;

						}
						RTCHelper.showAlert(getActivity(), myResponseMsg,
								ALERT_SUCCESS);

					} catch (Exception e) {
						e.printStackTrace();
					}
				
				} else if (myResponseCode.equals("2")
						|| myResponseCode.equals("0")) {
					RTCHelper.showAlert(getActivity(),
							myResponseMsg, ALERT_FAILURE);

				} else {
					RTCHelper.showAlert(
							getActivity(),
							"Oops!, Something went wrong, please try again",
							ALERT_FAILURE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Index arrays into the fetched option lists; each one preselects items when its picker dialog
	 * opens, and entries stay null for names that matched nothing.
	 */
	private Integer[] mySelectedIndus;
	private Integer[] mySelectedHob;
	private Integer[] mySelectedDeals;
	private Integer[] mySelectedInterest;
	private Integer[] mySelectedChapter;
	/**
	 * Comma-separated ids of the current selections, read as strings by AsynTask when it builds
	 * the request.
	 */
	StringBuilder myIndusIdList = new StringBuilder();
	StringBuilder myHobbiesIdList = new StringBuilder();
	StringBuilder myDealsIdList = new StringBuilder();
	StringBuilder myInterestIdList = new StringBuilder();

	/**
	 * Rebuilds the selection from the names shown in the industry view. Each comma-separated name
	 * is matched exactly against the fetched list, and the first match wins. For example, text
	 * "Retail,Finance" with list [Finance id 4, Retail id 9] gives indices [1,0] and ids "9,4".
	 * Empty text returns early and keeps the previous state.
	 */
	private void loadSelectedIndsutryy() {
		try {

			String aID = myIndustryEDT.getText().toString();
			if (aID.equals("")) {

				return;
			}
			// No trimming is done after the split, so "Retail, Finance" would look for " Finance"
			// and leave that slot null with no id added.
			String[] idArr = aID.split(",");
			mySelectedIndus = new Integer[idArr.length];
			StringBuilder aBName = new StringBuilder();
			myIndusIdList = new StringBuilder();
			for (int i = 0; i < idArr.length; i++) {
				String aIndus = "" + idArr[i];
				boolean aFlag = true;
				for (int j = 0; j < myIndustryInfos.size(); j++) {
					if (aFlag)
						if (aIndus.equals(myIndustryInfos.get(j)
								.getName())) {
							mySelectedIndus[i] = j;
							if (aBName.toString().equals("")) {

								myIndusIdList.append(myIndustryInfos.get(j)
										.getUserId());
								aBName.append(myIndustryInfos.get(j).getName());
							} else {
								myIndusIdList.append(","
										+ myIndustryInfos.get(j).getUserId());
								aBName.append("," + myIndustryInfos.get(j)
										.getName());
							}

							aFlag = false;
						}
				}
			}
		} catch (Exception e) {
			// The printing is wrapped in its own try; either way the method ends quietly with
			// whatever was built before the failure.
			try {
				e.printStackTrace();
			} catch (Exception e1) {

				e1.printStackTrace();
			}

		}

	}

	/**
	 * Same name-to-index and id matching as loadSelectedIndsutryy, run against the hobby list and
	 * writing mySelectedHob and myHobbiesIdList.
	 */
	private void loadHobbySelection() {
		try {

			String aID = myHobbiesEDT.getText().toString();
			if (aID.equals("")) {

				return;
			}
			String[] idArr = aID.split(",");
			mySelectedHob = new Integer[idArr.length];
			StringBuilder aBName = new StringBuilder();
			myHobbiesIdList = new StringBuilder();
			for (int i = 0; i < idArr.length; i++) {
				String aIndus = "" + idArr[i];
				boolean aFlag = true;
				for (int j = 0; j < myHobbiesInfos.size(); j++) {
					if (aFlag)
						if (aIndus.equals(myHobbiesInfos.get(j).getName())) {
							mySelectedHob[i] = j;
							if (aBName.toString().equals("")) {

								myHobbiesIdList.append(myHobbiesInfos.get(j)
										.getUserId());
								aBName.append(myHobbiesInfos.get(j).getName());
							} else {
								myHobbiesIdList.append(","
										+ myHobbiesInfos.get(j).getUserId());
								aBName.append("," + myHobbiesInfos.get(j)
										.getName());
							}

							aFlag = false;
						}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Same matching for the deals view, writing mySelectedDeals and myDealsIdList from
	 * myDealsInfos.
	 */
	private void loadDealSelection() {
		try {

			String aID = myDealsEDT.getText().toString();
			if (aID.equals("")) {

				return;
			}
			String[] idArr = aID.split(",");
			mySelectedDeals = new Integer[idArr.length];
			StringBuilder aBName = new StringBuilder();
			myDealsIdList = new StringBuilder();
			for (int i = 0; i < idArr.length; i++) {
				String aIndus = "" + idArr[i];
				boolean aFlag = true;
				for (int j = 0; j < myDealsInfos.size(); j++) {
					if (aFlag)
						if (aIndus.equals(myDealsInfos.get(j).getName())) {
							mySelectedDeals[i] = j;
							if (aBName.toString().equals("")) {

								myDealsIdList.append(myDealsInfos.get(j)
										.getUserId());
								aBName.append(myDealsInfos.get(j).getName());
							} else {
								myDealsIdList.append(","
										+ myDealsInfos.get(j).getUserId());
								aBName.append("," + myDealsInfos.get(j)
										.getName());
							}

							aFlag = false;
						}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Same matching for the interests view, writing mySelectedInterest and myInterestIdList from
	 * myInterestInfos.
	 */
	private void loadInterestSelection() {
		try {

			String aID = myInterestEDT.getText().toString();
			if (aID.equals("")) {

				return;
			}
			String[] idArr = aID.split(",");
			mySelectedInterest = new Integer[idArr.length];
			StringBuilder aBName = new StringBuilder();
			myInterestIdList = new StringBuilder();
			for (int i = 0; i < idArr.length; i++) {
				String aIndus = "" + idArr[i];
				boolean aFlag = true;
				for (int j = 0; j < myInterestInfos.size(); j++) {
					if (aFlag)
						if (aIndus.equals(myInterestInfos.get(j).getName())) {
							mySelectedInterest[i] = j;
							if (aBName.toString().equals("")) {

								myInterestIdList.append(myInterestInfos.get(j)
										.getUserId());
								aBName.append(myInterestInfos.get(j).getName());
							} else {
								myInterestIdList.append(","
										+ myInterestInfos.get(j).getUserId());
								aBName.append("," + myInterestInfos.get(j)
										.getName());
							}

							aFlag = false;
						}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Fetches the option lists using the login id, the event id and the last update time. On code
	 * "1" it replaces the local table contents, and on "1" or "2" it builds the four pickers from
	 * the database.
	 */
	private class AsynTaskGetDetails extends AsyncTask<Void, Void, Void> {
		private RTCProgressDialog myProgressDialog;
		private String myResponseCode;
		private String myResponseMsg;
		private RTCReturnValues myReturnValues;

		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new RTCProgressDialog(
					myContext);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					myAsynTaskCallouts.cancel(true);
				}
			});

			myProgressDialog.show();
		}

		protected Void doInBackground(Void... params) {
			try {

				// Called off the main thread, so getMemberInfo's database read also happens in the
				// background.
				myReturnValues = myWebservices.getSearchList(getMemberInfo()
						.getLoginId(), RTCHelper.getEventId(myContext),

						getLastUpdatedTimeForMemeberList());

				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();
				if (myResponseCode.equals("1")) {
					// The table is emptied only on success, right before the new entries are
					// stored, so a failed fetch keeps the old data.
					myDBHelper.truncateTable("search_member_info");
					myDBHelper.storeChapterNameInfo(myReturnValues
							.getCalloutInfos());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				// Code "2" still builds the pickers from data already stored. After an exception
				// the code stays null, so this comparison throws into the catch and no picker is
				// built. The keys "2" to "5" feed the industry, hobby, deals and interest loaders
				// in that order.
				if (myResponseCode.equals("1") || myResponseCode.equals("2")) {
					loadIndustryFilter(myDBHelper.getChapterNameInfoList("2"));
					loadHobbyFilter(myDBHelper.getChapterNameInfoList("3"));
					loadDealsFilter(myDBHelper.getChapterNameInfoList("4"));
					loadInterestFilter(myDBHelper.getChapterNameInfoList("5"));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the retry counter from a static field in RTCGlobalConstant, so its value outlives this
	 * fragment.
	 */
	public int getNoOfLoopExecutedCount() {
		return RTCGlobalConstant.myNoOfLoopExecutedCount;
	}

	/**
	 * To set the no of loop executed happened for the webservice
	 * 
	 * @param anIsInc
	 */
	public void setNoOfLoopExecutedCount(boolean anIsInc) {
		// true adds one retry; false resets the counter to zero after the retries run out.
		if (anIsInc) {
			RTCGlobalConstant.myNoOfLoopExecutedCount++;
		} else {
			RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
		}
	}

	/**
	 * Builds a themed dialog whose TryAgain button restarts an upload chosen only by the spouse
	 * flag, not by section, then cancels itself; Cancel only closes it.
	 */
	private void showAlert(FragmentActivity aContext, String aTitle,
			String aMessage, Boolean isFailureAlert) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					RTCHelper.getAlertTheme(aContext));
			builder.setTitle(aTitle);
			builder.setMessage(aMessage);
			// Add the buttons
			builder.setPositiveButton("TryAgain", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if (mySession.getSpouseFlag().equals("0")) {

						startSpouseAsyn();
					} else {
						startAsyn();
					}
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

	/**
	 * The retry limit the spouse task compares against, also a static field in RTCGlobalConstant.
	 */
	public int getNoOfLoopExecutionCount() {
		return RTCGlobalConstant.myNoOfLoopExecutionCount;
	}

	public String getUpdateType() {
		return UpdateType;
	}

	public void setUpdateType(String updateType) {
		UpdateType = updateType;
	}
	/**
	 * Uses the chapter-list time stored in the session, or a fixed all-zero timestamp string when
	 * none is stored.
	 */
	private String getLastUpdatedTimeForMemeberList() {
		String aLastUpdatedTime = "";
		if (mySession.getChapterListLastUpdatedTime().isEmpty()) {
			aLastUpdatedTime = "0000-00-00 00:00:00";
		} else {
			aLastUpdatedTime = mySession.getChapterListLastUpdatedTime();
		}
		return aLastUpdatedTime;
	}
	/**
	 * Filled by the load filter methods after the fetch; the matching loops and dialog callbacks
	 * read names and ids from them by index.
	 */
	private ArrayList<RTCReturnValues.CommentInfo> myIndustryInfos;
	private ArrayList<RTCReturnValues.CommentInfo> myHobbiesInfos;
	private ArrayList<RTCReturnValues.CommentInfo> myDealsInfos;
	private ArrayList<RTCReturnValues.CommentInfo> myInterestInfos;
	/**
	 * Stores the list, builds a name array in the same order so dialog positions equal list
	 * indices, and restores the selection from the current text. It then replaces the industry
	 * view's click listener with one that opens the multi-choice dialog.
	 */
	private void loadIndustryFilter(
			final ArrayList<RTCReturnValues.CommentInfo> aCalloutInfos) {
		myIndustryInfos = aCalloutInfos;

		String[] myCalloutName = new String[aCalloutInfos.size()];
		for (int i = 0; i < aCalloutInfos.size(); i++) {
			myCalloutName[i] = aCalloutInfos.get(i).getName();

		}

		loadSelectedIndsutryy();
		myIndustryEDT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View aView) {
				// The list itself is captured by the listener, so an empty fetch shows the alert
				// on every tap instead of an empty dialog.
				if (aCalloutInfos.size() == 0) {
					RTCHelper.showAlert(myContext, "No industry found",
							ALERT_FAILURE);

				} else {

					// mySelectedIndus is passed as the initial checked set, so the dialog opens
					// with the items restored from text or chosen the last time.
					myIdustryDialog = new MaterialDialog.Builder(myContext).title("Select Industry").items(myCalloutName)
							.itemsCallbackMultiChoice(mySelectedIndus, new MaterialDialog.ListCallbackMultiChoice() {
										@Override
										public boolean onSelection(
												MaterialDialog dialog,
												Integer[] which,
												CharSequence[] text) {
											StringBuilder aBName = new StringBuilder();

											// The index array and id list are rebuilt from scratch
											// from the names the dialog returns, not appended to.
											mySelectedIndus = new Integer[which.length];
											myIndusIdList = new StringBuilder();

											for (int i = 0; i < which.length; i++) {
												String aIndus = "" + text[i];
												boolean aFlag = true;
												for (int j = 0; j < myIndustryInfos
														.size(); j++) {
													if (aFlag)
														if (aIndus
																.equals(myIndustryInfos
																		.get(j)
																		.getName())) {
															mySelectedIndus[i] = j;
															if (aBName.toString()
																	.equals("")) {

																myIndusIdList
																		.append(myIndustryInfos
																				.get(j)
																				.getUserId());
																aBName.append(myIndustryInfos
																		.get(j)
																		.getName());
															} else {
																myIndusIdList
																		.append(","
																				+ myIndustryInfos
																						.get(j)
																						.getUserId());
																aBName.append(","
																		+ myIndustryInfos
																				.get(j)
																				.getName());
															}

															aFlag = false;
														}
												}
											}

											// The chosen names are joined with commas and no
											// spaces, the same format loadSelectedIndsutryy splits
											// on.
											myIndustryEDT.setText(aBName.toString());
											// Returning true accepts the new selection in the
											// dialog.
											return true;
										}
									}).neutralText("Cancel")
							.positiveText("Ok").show();

				}

			}
		});
	}

	/**
	 * 
	 * <p>
	 * It is used to load the hobby filter information for showing the hobby
	 * filter pop up
	 * </p>
	 * 
	 * @param aCalloutInfos
	 *            - list of hobbies
	 */
	private void loadHobbyFilter(final ArrayList<RTCReturnValues.CommentInfo> aCalloutInfos) {
		// Same setup as loadIndustryFilter, for hobbies: the name array follows list order so
		// positions map to indices, and the existing text is parsed before the listener is
		// attached.
		myHobbiesInfos = aCalloutInfos;

		String[] myCalloutName = new String[aCalloutInfos.size()];
		for (int i = 0; i < aCalloutInfos.size(); i++) {
			myCalloutName[i] = aCalloutInfos.get(i).getName();

		}

		// Must run after myHobbiesInfos is set above, because the matching loop reads that field.
		loadHobbySelection();
		myHobbiesEDT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View aView) {
				if (aCalloutInfos.size() == 0) {
					RTCHelper.showAlert(myContext, "No hobbies found",
							ALERT_FAILURE);

				} else {

					// Preselects from mySelectedHob; the callback below rebuilds it and
					// myHobbiesIdList and writes the comma-joined names back to the view.
					myHobiesDialog = new MaterialDialog.Builder(myContext)
							.title("Select Hobbies").items(myCalloutName)
							.itemsCallbackMultiChoice(mySelectedHob, new MaterialDialog.ListCallbackMultiChoice() {
										@Override
										public boolean onSelection(
												MaterialDialog dialog,
												Integer[] which,
												CharSequence[] text) {
											StringBuilder aBName = new StringBuilder();

											mySelectedHob = new Integer[which.length];
											myHobbiesIdList = new StringBuilder();

											for (int i = 0; i < which.length; i++) {
												String aIndus = "" + text[i];
												boolean aFlag = true;
												for (int j = 0; j < myHobbiesInfos
														.size(); j++) {
													if (aFlag)
														if (aIndus
																.equals(myHobbiesInfos
																		.get(j)
																		.getName())) {
															mySelectedHob[i] = j;
															if (aBName.toString()
																	.equals("")) {

																myHobbiesIdList
																		.append(myHobbiesInfos
																				.get(j)
																				.getUserId());
																aBName.append(myHobbiesInfos
																		.get(j)
																		.getName());
															} else {
																myHobbiesIdList
																		.append(","
																				+ myHobbiesInfos
																						.get(j)
																						.getUserId());
																aBName.append(","
																		+ myHobbiesInfos
																				.get(j)
																				.getName());
															}

															aFlag = false;
														}
												}
											}

											myHobbiesEDT.setText(aBName.toString());

											return true;
										}
									}).neutralText("Cancel")
							.positiveText("Ok").show();

				}

			}
		});
	}
	/**
	 * Deals version of the same picker setup; its dialog is also stored in myHobiesDialog and
	 * titled from the products string resource.
	 */
	private void loadDealsFilter(final ArrayList<RTCReturnValues.CommentInfo> aCalloutInfos) {
		myDealsInfos = aCalloutInfos;

		String[] myCalloutName = new String[aCalloutInfos.size()];
		for (int i = 0; i < aCalloutInfos.size(); i++) {
			myCalloutName[i] = aCalloutInfos.get(i).getName();

		}

		loadDealSelection();
		myDealsEDT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View aView) {
				// An empty deals list shows an alert instead of opening the dialog.
				if (aCalloutInfos.size() == 0) {
					RTCHelper.showAlert(myContext, "No products found",
							ALERT_FAILURE);

				} else {

					myHobiesDialog = new MaterialDialog.Builder(myContext)
							.title(myContext.getString(R.string.products)).items(myCalloutName)
							.itemsCallbackMultiChoice(mySelectedDeals, new MaterialDialog.ListCallbackMultiChoice() {
										@Override
										public boolean onSelection(
												MaterialDialog dialog,
												Integer[] which,
												CharSequence[] text) {
											StringBuilder aBName = new StringBuilder();

											mySelectedDeals = new Integer[which.length];
											myDealsIdList = new StringBuilder();

											for (int i = 0; i < which.length; i++) {
												String aIndus = "" + text[i];
												boolean aFlag = true;
												for (int j = 0; j < myDealsInfos.size(); j++) {
													if (aFlag)
														if (aIndus
																.equals(myDealsInfos
																		.get(j)
																		.getName())) {
															mySelectedDeals[i] = j;
															if (aBName.toString()
																	.equals("")) {

																myDealsIdList
																		.append(myDealsInfos
																				.get(j)
																				.getUserId());
																aBName.append(myDealsInfos
																		.get(j)
																		.getName());
															} else {
																myDealsIdList
																		.append(","
																				+ myDealsInfos
																						.get(j)
																						.getUserId());
																aBName.append(","
																		+ myDealsInfos
																				.get(j)
																				.getName());
															}

															aFlag = false;
														}
												}
											}

											// Comma-joined names go back to the view, and AsynTask
											// later sends them as the deals text.
											myDealsEDT.setText(aBName.toString());

											return true;
										}
									}).neutralText("Cancel")
							.positiveText("Ok").show();

				}

			}
		});
	}
	
	/**
	 * Interests version of the same picker setup, with the title from the interests string
	 * resource and mySelectedInterest as the initial selection.
	 */
	private void loadInterestFilter(final ArrayList<RTCReturnValues.CommentInfo> aCalloutInfos) {
		myInterestInfos = aCalloutInfos;

		String[] myCalloutName = new String[aCalloutInfos.size()];
		for (int i = 0; i < aCalloutInfos.size(); i++) {
			myCalloutName[i] = aCalloutInfos.get(i).getName();

		}

		loadInterestSelection();
		myInterestEDT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View aView) {
				if (aCalloutInfos.size() == 0) {
					RTCHelper.showAlert(myContext, "No Interest found",
							ALERT_FAILURE);

				} else {

					myHobiesDialog = new MaterialDialog.Builder(myContext)
							.title(myContext.getString(R.string.interests)).items(myCalloutName)
							.itemsCallbackMultiChoice(mySelectedInterest, new MaterialDialog.ListCallbackMultiChoice() {
										@Override
										public boolean onSelection(
												MaterialDialog dialog,
												Integer[] which,
												CharSequence[] text) {
											StringBuilder aBName = new StringBuilder();

											mySelectedInterest = new Integer[which.length];
											myInterestIdList = new StringBuilder();

											for (int i = 0; i < which.length; i++) {
												String aIndus = "" + text[i];
												boolean aFlag = true;
												for (int j = 0; j < myInterestInfos
														.size(); j++) {
													if (aFlag)
														if (aIndus
																.equals(myInterestInfos
																		.get(j)
																		.getName())) {
															mySelectedInterest[i] = j;
															if (aBName.toString()
																	.equals("")) {

																myInterestIdList
																		.append(myInterestInfos
																				.get(j)
																				.getUserId());
																aBName.append(myInterestInfos
																		.get(j)
																		.getName());
															} else {
																myInterestIdList
																		.append(","
																				+ myInterestInfos
																						.get(j)
																						.getUserId());
																aBName.append(","
																		+ myInterestInfos
																				.get(j)
																				.getName());
															}

															aFlag = false;
														}
												}
											}

											// The view text and myInterestIdList now match, and
											// AsynTask sends both.
											myInterestEDT.setText(aBName.toString());

											return true;
										}
									}).neutralText("Cancel")
							.positiveText("Ok").show();

				}

			}
		});
	}
	@Override
	public boolean onResumeFragment() {
		// Always returns false; resuming this screen triggers no extra work here.
		return false;
	}
}
