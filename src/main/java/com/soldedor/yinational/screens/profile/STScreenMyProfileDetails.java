/*
 * Shows the signed-in member's own profile and lets the member change their industry and hobby
 * choices. onCreateView inflates the layout, and classAndWidgetInitialize binds the views, wires
 * the click handlers and starts AsynTaskToGetProfile. That task stores the server reply through
 * RTCDBHelper, and loadValues then fills every view from myDBHelper.getUserDetails(), so the
 * screen always renders the local record and never the reply itself. Editing industry or hobbies
 * runs AsynTaskCallouts to refresh the option list, opens a multi-choice dialog, compares the pick
 * with the ids saved in RTCSession, and either asks for confirmation or runs
 * AsynTaskToUpdateProfile. Fields such as PhoneNo, Landline, Email and the social URLs are written
 * by loadValues and read by the click handlers, so those handlers act on whatever record
 * loadValues last rendered.
 */
package com.soldedor.yinational.screens.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cocosw.bottomsheet.BottomSheet;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.screens.businessroom.STBizRoomProfileDetails;
import com.soldedor.yinational.screens.feeds.follow.RTCScreenFallowList;
import com.soldedor.yinational.screens.feeds.follow.RTCScreenFallowerList;
import com.soldedor.yinational.utilities.RTCDoubleButtonAlert;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The implemented value interfaces supply constants such as ALERT_FAILURE and ALERT_SUCCESS, which
 * the alerts in this class use unqualified.
 */
public class STScreenMyProfileDetails extends RTCFragment implements
		RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues ,RTCRefreshListener{
	public static final String TAG = STScreenMyProfileDetails.class
			.getSimpleName();
	/**
	 * Root of the inflated layout; classAndWidgetInitialize looks up every child view in it, so it
	 * must be assigned first.
	 */
	private View myView = null;
	private ImageView myProfileImg;
	private TextView myNameTXT;
	private TextView myChapterNameTXT, myChDesigTXT, myEmailTXT, myMobileTXT,myCompanyAddTXT,
			myMemberSinceTXT, myFormTXT, myEducationTXT, mySpouseTXT, myCollegeTXT, myCompanyTXT, myAddressTXT, myBizProfileTXT;
	private TextView mySonTXT, myDaughterTXT, myDOBTXT, myDOATXT, myHobbiesTXT, myInterestTXT, myAboutMeHedTXT, myAboutMe,
			myGenderTXT,myWebsiteTXT, myPhoneTXT,myIndustryHedTXT,myGlobalRoleTXT, myIndustryTXT,myDealsTXT,myNoDataFoundLay,myFollowingTXT,myFollowersTXT;
	private TextView myDesiginationTXT,mySonHeaderTXT,myDaugHedTXT,mySpouseHedTXT,myDOBHedTXT,myDOAHedTXT,myEduHedTXT,myHobHEdTXT,myColHedTXT,myAddressHeaderTXT,myGenderHedTXT;
	private ImageView  myLinkedInIMG, myFaceBookIMG, myTwitterIMG, myWhatsappIMG, myEmailIMG,
	myCallIMG,myOffiEDIMG,myResEDIMG,myProfileEDIMG,myfeedIMG;
	private LinearLayout myIndusLAY, myHobLAY, myFollowingLAY, myFollowerLAY;
	private ImageView myMoreIMG;
	private WebView myWebview;
	private CardView myAboutMeLAY;
	private FragmentActivity myContext;
	private RTCNetworkManager myNetworkManager;
	private RTCFragmentManager myFragmentMananager;
	private RTCWebservices myWebservices;
	private RTCDBHelper myDBHelper;
	/**
	 * The three task fields hold the running instance so that each progress dialog's cancel
	 * listener can cancel that same task.
	 */
	private AsynTaskToGetProfile myAsynTaskToGetProfile;
	private AsynTaskToUpdateProfile myAsynTaskToUpdateProfile;
	private AsynTaskCallouts myAsynTaskCallouts;
	private TextView myDoneTextView;
	/**
	 * Selects what AsynTaskToUpdateProfile changes: "1" is set by the industry dialog and "2" by
	 * the hobby dialog. Any other value, including the initial "0", makes the task update both
	 * names in the local database.
	 */
	private String aStatus = "0";
	/**
	 * Contact and link values copied from the rendered record by loadValues; an empty string means
	 * the value is absent, and callWebView ignores empty URLs.
	 */
	String TwitterURL = "", FacebookURL = "", Formurl = "" ,WhatsappURL = "",  LinkedIN = "",Mobile = "";
	private ArrayList<RTCReturnValues.CommentInfo> myIndustryInfos;
	private ArrayList<RTCReturnValues.CommentInfo> myHobbiesInfos;
	String Name = "", Email = "", FallowType = "", FollowId = "", Landline = "",PhoneNo = "";
    String ChapterType = "",OtherPhone = "",Address = "",Company = "",EventId = "",SpouseType = "";
    /**
     * True when the matching total is exactly "0"; the follower and following rows open their
     * lists only while the flag is false.
     */
    boolean FollowerCount = false, FollowingCount = false;
	private RTCSession mySession;
	/**
	 * Indices into the current option lists, used to pre-check the saved choices when a selection
	 * dialog opens. They are rebuilt from the session ids before the dialog and from the user's
	 * pick after it.
	 */
	private Integer[] myUserSelectedIndus;
	private Integer[] myUserSelectedHoby;
	/**
	 * Comma-joined ids and names of the latest selection; the ids go to the server and the names
	 * are written to the local database.
	 */
	StringBuilder myIndusNameList = new StringBuilder();
	StringBuilder myIndusIdList = new StringBuilder();
	StringBuilder myHobbiesNameList = new StringBuilder();
	StringBuilder myHobbiesIdList = new StringBuilder();
	/**
	 * Snapshots of the saved id lists, taken before a dialog opens. The dialog callbacks assign
	 * fresh builders to myIndusIdList and myHobbiesIdList, so these snapshots keep the old ids for
	 * the comparison in updateIndusProfile and updateHobbyProfile.
	 */
	StringBuilder myIndusTestList, myHobbyTestList;
	private static final String MYPROFILE_SCHEME = "menu";
	private static final String MYPROFILE_AUTHORITY = "MyProfile";
	public static final Uri MYPROFILE_URI = new Uri.Builder().scheme(MYPROFILE_SCHEME).authority(MYPROFILE_AUTHORITY).build();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "on create view ");
		try {
			// attachToRoot is false because the fragment returns the view itself. If inflation or
			// setup throws, the exception is swallowed and whatever myView holds is returned.
			myView = inflater.inflate(R.layout.screen_my_profile_details_new, container, false);
			classAndWidgetInitialize();
		} catch (Exception e) {
		}
		return myView;
	}
	 /**
	  * Needs myView already inflated and the fragment attached, since every lookup and helper is
	  * created from getActivity().
	  */
	 private void classAndWidgetInitialize() {
		myContext = getActivity();
		myNetworkManager = new RTCNetworkManager();
		myFragmentMananager = new RTCFragmentManager(getActivity());
		myWebservices = new RTCWebservices(getActivity());
		myDBHelper = new RTCDBHelper(getActivity());
		mySession = new RTCSession(myContext);
		myIndusLAY = (LinearLayout) myView.findViewById(R.id.screen_meeting_exchange_LAY_industry);
		myHobLAY = (LinearLayout) myView.findViewById(R.id.screen_meeting_exchange_LAY_hobbies);
		myWebview = (WebView) myView.findViewById(R.id.webview_load);
		myNameTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_name);
		mySonHeaderTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_son_header);
		myDaugHedTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_daughter_hed);
		mySpouseHedTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_spouse_head);
		myProfileEDIMG= (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_profile_edit);
		myOffiEDIMG= (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_official_address);
		myResEDIMG= (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_res_address);
		myIndustryHedTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_industry_header);
		myIndustryTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_industry);
		myDealsTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_deals);
		myInterestTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_interest);
		myChapterNameTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_designation);
		myGlobalRoleTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_global_role);
		myDOBHedTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_dob_header);
		myDOAHedTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_doa_header);
		myEduHedTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_education_hed);
		myHobHEdTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_hobbies_hed);
		myColHedTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_college_hed);
		myGenderHedTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_gender_header);
		myAddressHeaderTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_adress_header);
		myChDesigTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_desigination);
		myCompanyTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_company_desc);
		myTwitterIMG = (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_twitter);
		myCompanyAddTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_company_add);
		myLinkedInIMG = (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_linker_in);
		myFaceBookIMG = (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_facebook);
		myEmailIMG = (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_email);
		myWhatsappIMG = (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_whatsapp);
		myMoreIMG = (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_more);
		myAboutMe = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_about_me);
		myProfileImg = (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_image);
		myHobbiesTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_hobbies);
		myDOBTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_dob);
		myDOATXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_doa);
		myGenderTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_gender);
		myEmailTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_email);
		myPhoneTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_phone_no);
		myWebsiteTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_website);
		myMobileTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_mobile_no);
		myMemberSinceTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_member_since);
		myFormTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_form);
		myEducationTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_education);
		mySpouseTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_spouse);
		mySonTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_son);
		myDaughterTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_daughter);
		myCollegeTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_college);
		myAddressTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_adress);
		
		myCallIMG = (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_call);
		myAboutMeHedTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_visit_links);
		myAboutMeLAY = (CardView) myView.findViewById(R.id.profile_bio_card);

		myFollowersTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_followers);
		myFollowerLAY = (LinearLayout) myView.findViewById(R.id.layout_inflate_board_member_TXT_followers_Lay);
		myFollowingLAY = (LinearLayout) myView.findViewById(R.id.layout_inflate_board_member_TXT_following_Lay);
		myFollowingTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_following);

		// This text view belongs to the activity's title bar, not to this layout, so it is found
		// through the activity. It is labelled "Edit" and hidden, but its click listener is still
		// attached below.
		myDoneTextView = (TextView) getActivity().findViewById(R.id.layout_title_bar_wit_update_btn_TXT);
		myBizProfileTXT = (TextView) myView.findViewById(R.id.screen_profile_detail_switch_profile_TXT);
		myDoneTextView.setText("Edit");
		myDoneTextView.setVisibility(View.GONE);
		myOffiEDIMG.setVisibility(View.VISIBLE);
		myResEDIMG.setVisibility(View.VISIBLE);
		myProfileEDIMG.setVisibility(View.VISIBLE);
		// loadValues writes "--" when no website is stored, so that text is skipped here.
		// Otherwise the shown text serves as both the URL and the page title.
		myWebsiteTXT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!myWebsiteTXT.getText().toString().trim().equals("--")) {
					callWebView(myWebsiteTXT.getText().toString().trim(),myWebsiteTXT.getText().toString().trim());
				}
			}
		});
		// The forum text is the URL itself; loadValues hides this view when the forum is empty, so
		// no empty check is made here.
		myFormTXT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callWebView(myFormTXT.getText().toString().trim(),myFormTXT.getText().toString().trim());
			}
		});
		myDoneTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A spouse flag of "0" opens the in-app editor with type "1". Any other flag opens
				// the web editor instead and hides the three edit icons.
				if (mySession.getSpouseFlag().equals("0")) {
					Bundle bundle = new Bundle();
					bundle.putString("type", "1");
					myFragmentMananager.updateContent(new RTCScreenEditMyProfile(), null, RTCScreenEditMyProfile.TAG, "Edit Profile", bundle);
				} else {
					callWebView("https://members.example/member/directory/update-profile/","Edit Profile");
					myOffiEDIMG.setVisibility(View.GONE);
					myResEDIMG.setVisibility(View.GONE);
					myProfileEDIMG.setVisibility(View.GONE);
				}
			}
		});
		// Going offline only triggers this alert; getProfileDetails still runs and falls back to
		// the locally stored record.
		if (!checkInternet()) {
			RTCHelper.showAlert(myContext,"Please check your internet connection",ALERT_FAILURE);
		}
		// Listeners are attached after the load starts, whether or not the device is online.
		getProfileDetails();
		clickListener();
	}

	/*
	 * Call webservice to get the search list values
	 */
	private void startAsynToSearchList(String type) {
		try {
			if (checkInternet()) {
				myAsynTaskCallouts = new AsynTaskCallouts(type);
				myAsynTaskCallouts.execute();
			} else {
				RTCHelper.showAlert(myContext,"Please check your internet connection",ALERT_FAILURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes the stored search list from the server and then opens the industry or hobby
	 * selection dialog from the local copy.
	 */
	private class AsynTaskCallouts extends AsyncTask<Void, Void, Void> {
		private RTCProgressDialog myProgressDialog;
		private RTCReturnValues myReturnValues;
		private String myResponseCode, myResponseMsg;
		String myType;
		public AsynTaskCallouts(String type) {
			myType = type;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new RTCProgressDialog(myContext);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Dismissing the progress dialog cancels the task; by AsyncTask rules a
					// cancelled task skips onPostExecute, so no dialog opens.
					myAsynTaskCallouts.cancel(true);
				}
			});
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Sends the session's last update time, or the fixed default string from
				// getLastUpdatedTimeForMemeberList when none is stored.
				myReturnValues = myWebservices.getSearchList(getUserId(),RTCHelper.getEventId(myContext), getLastUpdatedTimeForMemeberList());
				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();
				// Only code "1" replaces the table, truncating it before storing, so old and new
				// rows never mix. Other codes leave the stored rows as they are.
				if (myResponseCode.equals("1")) {
					myDBHelper.truncateTable("search_member_info");
					myDBHelper.storeChapterNameInfo(myReturnValues.getCalloutInfos());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// The progress dialog is closed before any selection dialog is shown over it.
				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				// Codes "1" and "2" both open the dialog from the database rows; any other code
				// shows nothing. If the request threw, myResponseCode is still null, and the call
				// here throws into the catch below.
				if (myResponseCode.equals("1") || myResponseCode.equals("2")) {
					if (myType.equals("1")) {
						// Industry options are read with argument "2" and hobby options with "3".
						loadUserIndustryFilter(myDBHelper.getChapterNameInfoList("2"));
					} else {
						loadUserHobbyFilter(myDBHelper.getChapterNameInfoList("3"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * Show the industry selection dialog
	 */
	private void loadUserIndustryFilter(ArrayList<RTCReturnValues.CommentInfo> aList) {
		myIndustryInfos = aList;
		final String itemsParticipant[] = new String[aList.size()];
		for (int i = 0; i < aList.size(); i++) {
			itemsParticipant[i] = aList.get(i).getName();
		}
		// Runs before the dialog opens so the pre-checked indices and the myIndusTestList snapshot
		// come from the saved session ids.
		loadSelectedIndsutryy();
		if (aList.size() == 0) {
			RTCHelper.showAlert(myContext, "No Industry found", ALERT_FAILURE);
		} else {
			try {
				new MaterialDialog.Builder(myContext)
						.title("Select Industry")
						.items(itemsParticipant)
						.itemsCallbackMultiChoice(myUserSelectedIndus, new MaterialDialog.ListCallbackMultiChoice() {
							@Override
							public boolean onSelection(MaterialDialog materialDialog, Integer[] mySelectedInteger, CharSequence[] mySelectedCharSequences) {
								myIndusNameList = new StringBuilder();
								myUserSelectedIndus = new Integer[mySelectedInteger.length];
								myIndusIdList = new StringBuilder();
								// Each checked label is matched to the first option with the same
								// name, and the check flag stops the inner loop there. Example:
								// options A (id 4) and B (id 9) both checked give ids "4,9", names
								// "A,B" and indices [0,1].
								for (int j = 0; j < mySelectedInteger.length; j++) {
									String valueCheck = "" + mySelectedCharSequences[j];
									boolean check = true;
									for (int i = 0; i < myIndustryInfos.size(); i++) {
										if (check) {
											if (valueCheck.equals(myIndustryInfos.get(i).getName())) {
												myUserSelectedIndus[j] = i;
												// The first match is appended without a leading
												// comma, and later matches with one.
												if (myIndusNameList.toString().equals("")) {
													myIndusIdList.append(myIndustryInfos.get(i).getUserId());
													myIndusNameList.append(myIndustryInfos.get(i).getName());
												} else {
													myIndusIdList.append("," + myIndustryInfos.get(i).getUserId());
													myIndusNameList.append("," + myIndustryInfos.get(i).getName());
												}
												check = false;
											}
										}
									}
								}
								// Set before updateIndusProfile so the update task knows only the
								// industry changed.
								aStatus = "1";
								updateIndusProfile();
								return true;
							}
						})
						.neutralText("Cancel")
						.positiveText("Update profile")
						.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * Show the hobby selection dialog
	 */
	private void loadUserHobbyFilter(ArrayList<RTCReturnValues.CommentInfo> aList) {
		myHobbiesInfos = aList;
		final String itemsParticipant[] = new String[aList.size()];
		for (int i = 0; i < aList.size(); i++) {
			itemsParticipant[i] = aList.get(i).getName();
		}
		// Must follow the assignment of myHobbiesInfos, which loadSelectedHobby reads to turn
		// saved ids into positions.
		loadSelectedHobby();
		if (aList.size() == 0) {
			RTCHelper.showAlert(myContext, "No hobbies found", ALERT_FAILURE);
		} else {
			new MaterialDialog.Builder(myContext)
					.title("Select Hobbies")
					.items(itemsParticipant)
					.itemsCallbackMultiChoice(myUserSelectedHoby, new MaterialDialog.ListCallbackMultiChoice() {
						@Override
						public boolean onSelection(MaterialDialog materialDialog, Integer[] mySelectedInteger, CharSequence[] mySelectedCharSequences) {
							// Fresh builders replace the ones myHobbyTestList may still reference,
							// which keeps that snapshot intact for the comparison.
							myHobbiesNameList = new StringBuilder();
							myUserSelectedHoby = new Integer[mySelectedInteger.length];
							myHobbiesIdList = new StringBuilder();
							// Labels are mapped back to the first hobby with an equal name.
							// Example: checking C (id 2) alone gives ids "2", names "C" and
							// indices [0].
							for (int j = 0; j < mySelectedInteger.length; j++) {
								String valueCheck = "" + mySelectedCharSequences[j];
								boolean check = true;
								for (int i = 0; i < myHobbiesInfos.size(); i++) {
									if (check) {
										if (valueCheck.equals(myHobbiesInfos.get(i).getName())) {
											myUserSelectedHoby[j] = i;
											if (myHobbiesNameList.toString().equals("")) {
												myHobbiesIdList.append(myHobbiesInfos.get(i).getUserId());
												myHobbiesNameList.append(myHobbiesInfos.get(i).getName());
											} else {
												myHobbiesIdList.append("," + myHobbiesInfos.get(i).getUserId());
												myHobbiesNameList.append("," + myHobbiesInfos.get(i).getName());
											}
											check = false;
										}
									}
								}
							}
							// Set before updateHobbyProfile so the update task sends and stores
							// only the hobby change.
							aStatus = "2";
							updateHobbyProfile();
							return true;
						}
					})
					.neutralText("Cancel")
					.positiveText("Update Profile")
					.show();
		}
	}

	/*
	 * Update Hobbies
	 */
	private void updateHobbyProfile() {
		try {
			if (myHobbyTestList.toString().equals(myHobbiesIdList.toString())) {
				if (myHobbyTestList.toString().equals("") && myHobbyTestList.toString().equals("")) {
					callAlert("2");
				} else {
					callAlert("2");
				}
			} else {
				updateProfile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Update Industry
	 */
	private void updateIndusProfile() {
		try {
			if (myIndusTestList.toString().equals(myIndusIdList.toString())) {
				if (myIndusTestList.toString().equals("") && myIndusIdList.toString().equals("")) {
					callAlert("1");
				} else {
					callAlert("1");
				}
			} else {
				updateProfile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Alert to get an option from user both positive and negative
	 */
	private void callAlert(String aType) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(myContext);
			builder.setCancelable(true);
			builder.setTitle(R.string.app_name);
			// Type "1" shows the industry message, and any other type the hobby message.
			if (aType.equals("1")) {
				builder.setMessage(R.string.label_industry_update_profile);
			} else {
				builder.setMessage(R.string.label_hobby_update_profile);
			}
			builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startAsynToSearchList(aType);
				}
			});
			// Button colours are set only after show(), because AlertDialog creates its buttons
			// when it is shown.
			AlertDialog alert = builder.create();
			alert.show();
			Button positive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
			positive.setTextColor(ContextCompat.getColor(myContext, R.color.screen_black));
			Button negative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
			negative.setTextColor(ContextCompat.getColor(myContext, R.color.screen_black));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the current selection; when offline it only alerts and leaves the selection unsaved.
	 */
	public void updateProfile() {
		if (checkInternet()) {
			myAsynTaskToUpdateProfile = new AsynTaskToUpdateProfile();
			myAsynTaskToUpdateProfile.execute();
		} else {
			RTCHelper.showAlert(myContext,"Please check your internet connection",ALERT_FAILURE);
		}
	}

	/*
	 * Show the stored hobby and industry
	 */
	public void updateHobbiesIndustries() {
		RTCReturnValues.MemberInfo myChapterInfo = myDBHelper.getUserDetails();
		if (myChapterInfo.getHobby().equals("")) {
			myHobbiesTXT.setText(" -- ");
		} else {
			myHobbiesTXT.setText(myChapterInfo.getHobby());
		}
		if (myChapterInfo.getIndustry().equals("")) {
			myIndustryTXT.setText(" -- ");
		} else {
			myIndustryTXT.setText(myChapterInfo.getIndustry());
		}
	}

	/**
	 * Turns the comma-separated industry ids of the given record into an id list in record order,
	 * matching each id to myIndustryInfos by getUserId. Ids with no matching option are skipped,
	 * an empty industry returns an empty builder, and an exception also yields an empty result.
	 */
	private StringBuilder getSelectedIndsutryy(RTCReturnValues.MemberInfo myChapterInfo) {
		StringBuilder aSelectedIndustryIdList = new StringBuilder();
		try {
			String aSelectedIndustry = myChapterInfo.getIndustry();
			if (!aSelectedIndustry.equals("")) {
				String[] aSpiltStr = aSelectedIndustry.split(",");
				Integer[] aSelectedInteger;
				aSelectedInteger = new Integer[aSpiltStr.length];

				StringBuilder aSelctedIndustryList = new StringBuilder();
				StringBuilder aIndustryIdList = new StringBuilder();
				for (int j = 0; j < aSpiltStr.length; j++) {
					String valueCheck = "" + aSpiltStr[j];
					boolean check = true;
					for (int i = 0; i < myIndustryInfos.size(); i++) {
						if (check) {
							if (valueCheck.equals(myIndustryInfos.get(i).getUserId())) {
								aSelectedInteger[j] = i;
								if (aSelctedIndustryList.toString().equals("")) {
									aIndustryIdList.append(myIndustryInfos.get(i).getUserId());
									aSelctedIndustryList.append(myIndustryInfos.get(i).getName());
								} else {
									aIndustryIdList.append("," + myIndustryInfos.get(i).getUserId());
									aSelctedIndustryList.append("," + myIndustryInfos.get(i).getName());
								}
								check = false;
							}
						}
					}
				}
				aSelectedIndustryIdList = aIndustryIdList;
				System.out.println("MySelected" + aSelectedIndustryIdList.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aSelectedIndustryIdList;
	}

	/**
	 * Hobby version of getSelectedIndsutryy: it maps the record's comma-separated hobby ids
	 * against myHobbiesInfos and returns the matched ids, or an empty builder.
	 */
	private StringBuilder getSelectedHobby(RTCReturnValues.MemberInfo myChapterInfo) {
		StringBuilder aSelectedHobbyIdList = new StringBuilder();
		try {
			String aSelectedHobby = myChapterInfo.getHobby();
			if (!aSelectedHobby.equals("")) {
				String[] aSpiltStr = aSelectedHobby.split(",");
				Integer[] aSelectedInteger;
				aSelectedInteger = new Integer[aSpiltStr.length];

				StringBuilder aSelctedHobbyList = new StringBuilder();
				StringBuilder aHobbyIdList = new StringBuilder();
				for (int j = 0; j < aSpiltStr.length; j++) {
					String valueCheck = "" + aSpiltStr[j];
					boolean check = true;
					for (int i = 0; i < myHobbiesInfos.size(); i++) {
						if (check) {
							if (valueCheck.equals(myHobbiesInfos.get(i).getUserId())) {
								aSelectedInteger[j] = i;
								if (aSelctedHobbyList.toString().equals("")) {
									aHobbyIdList.append(myHobbiesInfos.get(i).getUserId());
									aSelctedHobbyList.append(myHobbiesInfos.get(i).getName());
								} else {
									aHobbyIdList.append("," + myHobbiesInfos.get(i).getUserId());
									aSelctedHobbyList.append("," + myHobbiesInfos.get(i).getName());
								}
								check = false;
							}
						}
					}
				}
				aSelectedHobbyIdList = aHobbyIdList;
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return aSelectedHobbyIdList;
	}

	/**
	 * Resets the snapshot to empty, then parses the session's saved industry ids into positions
	 * for the dialog and into myIndusIdList. The snapshot then points at that same builder.
	 * Example: session "9,4" with options A (id 4) and B (id 9) gives indices [1,0] and ids "9,4".
	 * A saved id with no matching option leaves a null entry in the index array.
	 */
	private void loadSelectedIndsutryy() {
		myIndusTestList = new StringBuilder();
        try {
            String aSelectedIndustry = mySession.getSelectedIndustry();
            // With nothing saved in the session, the snapshot stays empty and the previous index
            // array and id list are kept.
            if (!aSelectedIndustry.equals("")) {
                String[] aSpiltStr = aSelectedIndustry.split(",");
                myUserSelectedIndus = new Integer[aSpiltStr.length];
                StringBuilder aSelctedIndustryList = new StringBuilder();
                myIndusIdList = new StringBuilder();
                for (int j = 0; j < aSpiltStr.length; j++) {
                    String valueCheck = "" + aSpiltStr[j];
                    boolean check = true;
                    for (int i = 0; i < myIndustryInfos.size(); i++) {
                        if (check) {
                            if (valueCheck.equals(myIndustryInfos.get(i).getUserId())) {
                                myUserSelectedIndus[j] = i;
                                if (aSelctedIndustryList.toString().equals("")) {
                                    myIndusIdList.append(myIndustryInfos.get(i).getUserId());
                                    aSelctedIndustryList.append(myIndustryInfos.get(i).getName());
                                } else {
                                    myIndusIdList.append("," + myIndustryInfos.get(i).getUserId());
                                    aSelctedIndustryList.append("," + myIndustryInfos.get(i).getName());
                                }
                                check = false;
                            }
                        }
                    }
                }
                myIndusTestList = myIndusIdList;
                System.out.println("MySelected" + myIndusTestList.toString());
            }
        }  catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

	/**
	 * Hobby version of loadSelectedIndsutryy: it resets myHobbyTestList and rebuilds
	 * myUserSelectedHoby and myHobbiesIdList from the session's saved hobby ids.
	 */
	private void loadSelectedHobby() {
		myHobbyTestList = new StringBuilder();
		try {
			String aSelectedHobby = mySession.getSelectedHobbies();
			if (!aSelectedHobby.equals("")) {
				String[] aSpiltStr = aSelectedHobby.split(",");
				myUserSelectedHoby = new Integer[aSpiltStr.length];

				StringBuilder aSelctedHobbyList = new StringBuilder();
				myHobbiesIdList = new StringBuilder();
				for (int j = 0; j < aSpiltStr.length; j++) {
					String valueCheck = "" + aSpiltStr[j];
					boolean check = true;
					for (int i = 0; i < myHobbiesInfos.size(); i++) {
						if (check) {
							if (valueCheck.equals(myHobbiesInfos.get(i).getUserId())) {
								myUserSelectedHoby[j] = i;
								if (aSelctedHobbyList.toString().equals("")) {
									myHobbiesIdList.append(myHobbiesInfos.get(i).getUserId());
									aSelctedHobbyList.append(myHobbiesInfos.get(i).getName());
								} else {
									myHobbiesIdList.append("," + myHobbiesInfos.get(i).getUserId());
									aSelctedHobbyList.append("," + myHobbiesInfos.get(i).getName());
								}
								check = false;
							}
						}
					}
				}
				// Shares the builder with myHobbiesIdList; the dialog callback later replaces
				// myHobbiesIdList, so this keeps the pre-dialog ids.
				myHobbyTestList = myHobbiesIdList;
			}
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Returns the session's stored time, or the literal default time string when nothing has been
	 * stored.
	 */
	private String getLastUpdatedTimeForMemeberList() {
		String aLastUpdatedTime = "";
		if (mySession.getChapterListLastUpdatedTime().equals("")) {
			aLastUpdatedTime = "0000-00-00 00:00:00";
		} else {
			aLastUpdatedTime = mySession.getChapterListLastUpdatedTime();
		}
		return aLastUpdatedTime;
	}

	/**
	 * Sends the selected industry and hobby ids, writes the matching names to the local database,
	 * and on success saves the ids in the session and re-renders the screen.
	 */
	private class AsynTaskToUpdateProfile extends
			AsyncTask<Void, Void, Void> {
		private RTCProgressDialog myProgressDialog;
		private RTCReturnValues myReturnValues;
		private String myResponseCode, myResponseMsg;
		private String aIndustry;
		private String aHobbies = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The id strings are captured on the UI thread before the background work starts, so
			// later changes to the builders do not reach this request.
			aIndustry = myIndusIdList.toString();
			aHobbies = myHobbiesIdList.toString();
			myProgressDialog = new RTCProgressDialog(myContext);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					myAsynTaskToUpdateProfile.cancel(true);
				}
			});
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Both id lists are sent every time, along with aStatus, which tells the server
				// which part changed.
				myReturnValues = myWebservices.updateMemaberAndHobby(RTCHelper.getUserEventId(myContext),
						getUserId(), aIndustry,aHobbies, aStatus);
				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();
				// The local names are written in the background right after the request returns,
				// before the response code is checked in onPostExecute.
				if (aStatus.equals("1")) {
					myDBHelper.updateIndustry(getUserId(), myIndusNameList.toString());
				} else if (aStatus.equals("2")) {
					myDBHelper.updateHobby(getUserId(), myHobbiesNameList.toString());
				} else {
					myDBHelper.updateIndustryAndHobby(getUserId(),myIndusNameList.toString(),myHobbiesNameList.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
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
				// The session is updated only on "1": status "2" saves hobbies and any other
				// status saves industries, so the next dialog pre-checks the new pick.
				if (myResponseCode.equals("1")) {
					if (aStatus.equals("2")) {
						mySession.putSelectedHobbies(aHobbies);
					} else {
						mySession.putSelectedIndustry(aIndustry);
					}
					// Re-renders from the database, which now holds the newly written names.
					loadValues(myDBHelper.getUserDetails());
					RTCHelper.showAlert(myContext, myResponseMsg, ALERT_SUCCESS);
				} else if (myResponseCode.equals("0")) {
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
	 * Fetches the member's own profile, stores it locally, and renders the stored record whatever
	 * the outcome.
	 */
	private class AsynTaskToGetProfile extends
			AsyncTask<Void, Void, Void> {
		private RTCProgressDialog myProgressDialog;
		private RTCReturnValues myReturnValues;
		private String myResponseCode,myFallowType;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					myAsynTaskToGetProfile.cancel(true);
				}
			});
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String check = "";
				// A spouse flag of "0" sends "1" as the last argument; any other flag sends an
				// empty string.
				if(mySession.getSpouseFlag().equals("0")) {
					check = "1";
				} else {
					check = "";
				}
				// The current user id is passed twice, and both ids come from the stored record
				// through getUserId.
				myReturnValues = myWebservices.getProfileDetails(RTCHelper.getUserEventId(myContext), getUserId(),getUserId(), "",check);
				myResponseCode = myReturnValues.getResponseCode();
				// Only a "1" reply is stored: first the follow counts, industry, hobby and global
				// role, then the full profile with its picture.
				if (myResponseCode.equals("1")) {
					myDBHelper.updateFollowCount(getUserId(),myReturnValues.getCommentInfo().getFollowerCount(),myReturnValues.getCommentInfo().getFollowingCount(),
					myReturnValues.getCommentInfo().getIndustry(), myReturnValues.getCommentInfo().getHobby(), myReturnValues.getCommentInfo().getGlobalRole());
					myDBHelper.updateMyUserProfile(getUserId(), myReturnValues.getCommentInfo(),myReturnValues.getCommentInfo().getPicture());
				}
			} catch (Exception e) {
				e.printStackTrace();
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
				// Every known code renders the stored record, so the screen shows cached data even
				// when the server reports failure; only the alert differs.
				if (myResponseCode.equals("1")) {
					loadValues(myDBHelper.getUserDetails());
				} else if (myResponseCode.equals("0")) {
					loadValues(myDBHelper.getUserDetails());
					RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(), ALERT_FAILURE);
				} else {
					loadValues(myDBHelper.getUserDetails());
					RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * When offline, the cached record is rendered at once without a request, and a connection
	 * alert follows.
	 */
	private void getProfileDetails() {
		if (checkInternet()) {
			myAsynTaskToGetProfile = new AsynTaskToGetProfile();
			myAsynTaskToGetProfile.execute();
		} else {
			loadValues(myDBHelper.getUserDetails());
			RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
		}
	}

	/**
	 * Attaches the handlers for the remaining buttons and rows; most of them navigate only when
	 * the device is online.
	 */
	private void clickListener() {
		myBizProfileTXT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Opens the business profile screen for the current user id, passed under the key
			// "User_id".
			if(checkInternet() ){
					Bundle bundle = new Bundle();
					bundle.putString("User_id", getUserId());
					myFragmentMananager.updateContent(new STBizRoomProfileDetails(), null, STBizRoomProfileDetails.TAG,"Business Profile", bundle);
				}else{
					RTCHelper.showAlert(myContext,  "Please check your internet connection", ALERT_FAILURE);
				}
			}
		});
		// The hobby row uses type "2" and the industry row below uses "1", which decides the
		// dialog AsynTaskCallouts opens.
		myHobLAY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAsynToSearchList("2");
			}
		});
		myIndusLAY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAsynToSearchList("1");
			}
		});
		// Each edit icon opens the same editor with its own type: "2" here, "3" for the
		// residential-address icon and "1" for the profile icon.
		myOffiEDIMG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkInternet()) {
					Bundle bundle = new Bundle();
					bundle.putString("type", "2");
					myFragmentMananager.updateContent(new RTCScreenEditMyProfile(), null, RTCScreenEditMyProfile.TAG, "Edit Profile", bundle);
				}else{
					RTCHelper.showAlert(myContext,  "Please check your internet connection", ALERT_FAILURE);
				}
			}
		});
		myResEDIMG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkInternet()) {
					Bundle bundle = new Bundle();
					bundle.putString("type", "3");
					myFragmentMananager.updateContent(new RTCScreenEditMyProfile(), null, RTCScreenEditMyProfile.TAG, "Edit Profile", bundle);
				}else{
					RTCHelper.showAlert(myContext,  "Please check your internet connection", ALERT_FAILURE);
				}
				}
		});
		myProfileEDIMG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkInternet()) {
					Bundle bundle = new Bundle();
					bundle.putString("type", "1");
					myFragmentMananager.updateContent(new RTCScreenEditMyProfile(), null, RTCScreenEditMyProfile.TAG, "Edit Profile", bundle);
				}else{
					RTCHelper.showAlert(myContext,  "Please check your internet connection", ALERT_FAILURE);
				}
			}
		});
		// The social URLs come from loadValues; callWebView does nothing when one is empty or the
		// device is offline.
		myTwitterIMG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callWebView(getTwitterURL(), "Twitter");
			}
		});
		myLinkedInIMG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callWebView(getLinkedIN(), "LinkedIn");
			}
		});
		myFaceBookIMG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callWebView(getFacebookURL(), "Facebook");
			}
		});
		myFollowingLAY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the following list only when the count is not exactly "0", passing the own
				// user id with owner_type "1".
				if(!getFollowingCount()) {
					Bundle bundle = new Bundle();
					bundle.putString("friend_id",getUserId());
					bundle.putString("owner_type","1");
					myFragmentMananager.updateContent(new RTCScreenFallowList(), null, RTCScreenFallowList.TAG, "Following",bundle);
				}
			}
		});
		myFollowerLAY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The followers list follows the same rule, using the follower flag set by
				// loadValues.
				if(!getFollowerCount()) {
					Bundle bundle = new Bundle();
					bundle.putString("friend_id",getUserId());
					bundle.putString("owner_type","1");
					myFragmentMananager.updateContent(new RTCScreenFallowerList(), null, RTCScreenFallowerList.TAG, "Followers",bundle);
				}
			}
		});
		myWhatsappIMG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callWhatsApp();
			}
		});
		myEmailIMG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contactViaEmail(getEmail());
			}
		});
		myCallIMG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After "Yes": with both numbers present, a sheet lets the user choose one; with
				// only one, that number is dialed; with neither, nothing happens. ACTION_DIAL only
				// opens the dialer with the number filled in and does not place the call.
				RTCDoubleButtonAlert.showAlert(myContext, null, "Do you want to call " + getName(), "Yes", "No",
						new RTCDoubleButtonAlert.MHAAlertDoubleButtonClickListener() {
							@Override
							public void onOkButtonClick() {
								try {
									if (!getPhoneNo().equals("") && !getLandline().equals("")) {
										loadPhoneNumber();
									} else if (!getPhoneNo().equals("")) {
										Intent intent = new Intent(Intent.ACTION_DIAL);
										intent.setData(Uri.parse("tel:" + getPhoneNo()));
										myContext.startActivity(intent);
									} else if (!getLandline().equals("")) {
										Intent intent = new Intent(Intent.ACTION_DIAL);
										intent.setData(Uri.parse("tel:" + getLandline()));
										myContext.startActivity(intent);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							@Override
							public void onCancelButtonClick() {
							}
						});
			}
		});
	}

	/**
	 * Finds the activities that accept a plain-text ACTION_SEND and keeps the last one whose class
	 * name contains "mail", then sends the intent straight to it. If no such activity exists,
	 * nothing happens and no alert is shown.
	 */
	private void contactViaEmail(String email) {
		try {
			Intent testIntent = new Intent(Intent.ACTION_SEND);
			testIntent.setType("text/plain");
			testIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
			final PackageManager packageManager = getActivity().getPackageManager();
			final List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent,PackageManager.MATCH_DEFAULT_ONLY);
			ResolveInfo best = null;
			for (final ResolveInfo info : list) {
				// Lowercasing with Locale.ENGLISH keeps the match the same on devices with other
				// locale case rules.
				if (info.activityInfo.name.toLowerCase(Locale.ENGLISH).contains("mail"))
					best = info;
			}
			if (best != null) {
				testIntent.setClassName(best.activityInfo.packageName,best.activityInfo.name);
				getActivity().startActivity(testIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the stored name and mobile number to the helper; the WhatsApp icon is hidden when the
	 * mobile number is empty.
	 */
	protected void callWhatsApp() {
		RTCHelper.contactViaWhatsApp(getActivity(),getName(),getPhoneNo());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Opens the URL in the in-app web screen, with the header name as its title. An empty URL or
	 * an offline device makes it return silently, without an alert.
	 */
	private void callWebView(String aCallUrl, String aHeaderName) {
		try {
			if (!aCallUrl.equals("")) {
				if (checkInternet()) {
					try {
						final Bundle bundle = new Bundle();
						bundle.putString("call_url", aCallUrl);
						myFragmentMananager.updateContent(new RTCScreenWebView(), null,
								RTCScreenWebView.TAG, aHeaderName, bundle);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Visibility helpers used by loadValues for the contact icons; any exception is logged and
	 * ignored.
	 */
	private void setVisibilityGone(ImageView imgView) {
		try {
			imgView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setVisibilityVisible(ImageView imgView) {
		try {
			imgView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Let the user pick which member number to dial
	 */
	public void loadPhoneNumber() {
		new BottomSheet.Builder(getActivity())
				.sheet(0,null,getPhoneNo())
				.sheet(1,null,getLandline())
				.listener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0 :
								Intent intent = new Intent(Intent.ACTION_DIAL);
								intent.setData(Uri.parse("tel:" + getPhoneNo()));
								myContext.startActivity(intent);
								break;
							case 1 :
								Intent newIntent = new Intent(Intent.ACTION_DIAL);
								newIntent.setData(Uri.parse("tel:" + getLandline()));
								myContext.startActivity(newIntent);
								break;
							default:
								break;
						}
					}
				}).build().show();
	}

	/**
	 * Fills every view from one stored record and copies the contact values that the click
	 * handlers read later. The whole body runs in one try block, so an exception stops the update
	 * partway through and leaves the remaining views as they were.
	 */
	private void loadValues(RTCReturnValues.MemberInfo myInfos) {
		try {
			RTCHelper.loadFeedImageProfile(getActivity(), myInfos.getProfilePct(), myProfileImg, false);
			myNameTXT.setText(RTCHelper.setUserName(getFullName(myInfos)));
			// These setters must run before the call and WhatsApp handlers are used, since those
			// handlers read the copied values.
			setEventId(myInfos.getEventId());
			setPhoneNo(myInfos.getMobile());
			setLandline(myInfos.getLandline());
			mySonHeaderTXT.setText("Son");
			mySpouseHedTXT.setText("Spouse");
			myDaugHedTXT.setText("Daughter");
			myDOBHedTXT.setText(getString(R.string.date_of_birth));
			myDOAHedTXT.setText(getString(R.string.date_of_anniversary));
			myEduHedTXT.setText("Education");
			myHobHEdTXT.setText("Hobbies");
			myAddressHeaderTXT.setText(getString(R.string.residential_address));;
			myColHedTXT.setText("College");
			myGenderHedTXT.setText("Gender");
			// The business-profile switch is shown only when is_bizroom_user is "1".
			if (myInfos.is_bizroom_user.equals("1")) {
				myBizProfileTXT.setVisibility(View.VISIBLE);
			} else {
				myBizProfileTXT.setVisibility(View.GONE);
			}
			if (!mySession.getUserChapterName().equals("") && !myInfos.getChapterDesc().equals("")) {
				myChapterNameTXT.setText(mySession.getUserChapterName() + ", ");
				myChDesigTXT.setText( myInfos.getChapterDesc());
			} else {
				myChapterNameTXT.setText(mySession.getUserChapterName() + " " );
				myChDesigTXT.setText(myInfos.getChapterDesc());
			}
			// An empty session chapter name hides the view; otherwise the view shows the bare
			// name.
			if (mySession.getUserChapterName().equals("")) {
				myChapterNameTXT.setVisibility(View.GONE);
			} else {
				myChapterNameTXT.setText(mySession.getUserChapterName());
				myChapterNameTXT.setVisibility(View.VISIBLE);
			}
			if (myInfos.getChapterDesc().equals("")) {
				myChDesigTXT.setVisibility(View.GONE);
			} else {
				myChDesigTXT.setText(myInfos.getChapterDesc());
				myChDesigTXT.setVisibility(View.VISIBLE);
			}
			if (myInfos.getGlobalDes().equals("")) {
				myGlobalRoleTXT.setVisibility(View.GONE);
			} else {
				myGlobalRoleTXT.setText(myInfos.getGlobalDes());
				myGlobalRoleTXT.setVisibility(View.VISIBLE);
			}
			// An empty follower total hides the count and leaves navigation enabled. "0" shows the
			// count and sets the flag that blocks the followers list.
			if (!myInfos.getTotalFollowers().equals("")) {
				myFollowersTXT.setText(myInfos.getTotalFollowers());
				myFollowersTXT.setVisibility(View.VISIBLE);
				if(myInfos.getTotalFollowers().equals("0")) {
					setFollowerCount(true);
				}  else {
					setFollowerCount(false);
				}
			} else {
				setFollowerCount(false);
				myFollowersTXT.setVisibility(View.GONE);
			}
			// The following count uses the same rule: empty hides it, and "0" disables the
			// following list.
			if (!myInfos.getTotalFollowing().equals("")) {
				myFollowingTXT.setText(myInfos.getTotalFollowing());
				myFollowingTXT.setVisibility(View.VISIBLE);
				if(myInfos.getTotalFollowing().equals("0")) {
					setFollowingCount(true);
				} else  {
					setFollowingCount(false);
				}
			} else {
				myFollowingTXT.setVisibility(View.GONE);
				setFollowingCount(false);
			}
			setOtherPhone(myInfos.getLandline());
			setCompany(myInfos.getCompany());
			setAddress(myInfos.getOfficialAddress());
			// Combines designation and company. Example: designation "Manager" with company "Foo"
			// gives "Manager - Foo", and an empty company shows the designation alone.
			if (myInfos.getCompany().equals("")) {
				myCompanyTXT.setText(myInfos.getDesignation());
			} else  if (myInfos.getDesignation().equals("")){
				myCompanyTXT.setText(myInfos.getCompany());
			} else if( !myInfos.getCompany().equals("") && !myInfos.getDesignation().equals("")) {
				myCompanyTXT.setText(myInfos.getDesignation() + " - " +  myInfos.getCompany());
			} else {
				myCompanyTXT.setText("");
			}
			// The bio card stays visible in both cases, showing " -- " when no text is stored.
			if (!myInfos.getAboutMe().equals("")) {
				myAboutMe.setText(myInfos.getAboutMe());
				myAboutMeHedTXT.setVisibility(View.VISIBLE);
				myAboutMeLAY.setVisibility(View.VISIBLE);
			} else {
				myAboutMe.setText(" -- ");
				myAboutMeHedTXT.setVisibility(View.VISIBLE);
				myAboutMeLAY.setVisibility(View.VISIBLE);
			}
			if (myInfos.getHobby().equals("")) {
				myHobbiesTXT.setText(" -- ");
			} else {
				myHobbiesTXT.setText(myInfos.getHobby());
			}
			if ((myInfos.myDeals).isEmpty()) {
				myDealsTXT.setText(" -- ");
			} else {
				myDealsTXT.setText(myInfos.myDeals);
			}
			if ((myInfos.myInterest).isEmpty()) {
				myInterestTXT.setText(" -- ");
			} else {
				myInterestTXT.setText(myInfos.myInterest);
			}
			if (!myInfos.getInterest().equals("")) {
				myCollegeTXT.setText("Interest : " + myInfos.getInterest());
			}
			if ((myInfos.getResidentalAddress()).isEmpty()) {
				myAddressTXT.setText(" -- ");
			} else {
				myAddressTXT.setText(myInfos.getResidentalAddress());
			}
			// Stores the link values read by the social icons and the forum click; their icons are
			// shown or hidden further down.
			setFacebookURL(myInfos.getFacebookUrlStr());
			setTwitterURL(myInfos.getTwitterUrlStr());
			setLinkedIN(myInfos.getLinkedInUrlStr());
			setFormurl(myInfos.getForum());
			if (!myInfos.getJoinDate().equals("")) {
				myMemberSinceTXT.setText("Member since - " + RTCHelper.convertIntoDateFormat(myInfos.getJoinDate(), "MMM dd, yyyy", "yyyy-MM-dd"));
			}
			// A non-empty forum is shown underlined so it reads as a link; an empty one hides the
			// view.
			if (!myInfos.getForum().equals("")) {
				myFormTXT.setVisibility(View.VISIBLE);
				myFormTXT.setText(myInfos.getForum());
				myFormTXT.setPaintFlags(myFormTXT.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			} else {
				myFormTXT.setVisibility(View.GONE);
			}
			if (myInfos.getIndustry().equals("")) {
				myIndustryTXT.setText(" -- ");
			} else {
				myIndustryTXT.setText(myInfos.getIndustry());
			}
			if (!myInfos.getEmailId().equals("")) {
				myEmailTXT.setText(myInfos.getEmailId());
				myEmailTXT.setVisibility(View.VISIBLE);
			} else {
				myEmailTXT.setVisibility(View.GONE);
			}
			// An empty website clears the underline and writes "--", which the website click
			// handler checks for.
			if (!myInfos.getWebsiteAddress().equals("")) {
				myWebsiteTXT.setText(myInfos.getWebsiteAddress());
				myWebsiteTXT.setPaintFlags(myWebsiteTXT.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			} else {
				myWebsiteTXT.setPaintFlags(0);
				myWebsiteTXT.setText("--");
			}
			if (!myInfos.getOfficialAddress().equals("")) {
				myCompanyAddTXT.setText(myInfos.getOfficialAddress());
				myCompanyAddTXT.setVisibility(View.VISIBLE);
			} else {
				myCompanyAddTXT.setText("--");
			}
			if (!myInfos.getLandline().equals("")) {
				myPhoneTXT.setText(myInfos.getLandline());
			} else {
				myPhoneTXT.setText("--");
			}
			if (!myInfos.getMobile().equals("")) {
				myMobileTXT.setText(myInfos.getMobile());
			} else {
				myMobileTXT.setText("--");
			}
			if (!myInfos.getDatePickerDOB().equals("")) {
				myDOBTXT.setText(RTCHelper.convertIntoDateFormat(myInfos.getDatePickerDOB(), "MMM dd, yyyy", "yyyy-MM-dd"));
			} else {
				myDOBTXT.setText(" -- ");
			}
			if (!myInfos.getDatePickerDOA().equals("")) {
				myDOATXT.setText(RTCHelper.convertIntoDateFormat(myInfos.getDatePickerDOA(), "MMM dd, yyyy", "yyyy-MM-dd"));
			} else {
				myDOATXT.setText(" -- ");
			}
			if (myInfos.getQualification().equals("")) {
				myEducationTXT.setText(" -- ");
			} else {
				myEducationTXT.setText(myInfos.getQualification());
			}
			if (myInfos.getCollege().equals("")) {
				myCollegeTXT.setText(" -- ");
			} else {
				myCollegeTXT.setText(myInfos.getCollege());
			}
			// Gender code "1" shows the male label and "2" the female label; any other value,
			// empty included, shows " -- ".
			if (myInfos.getGender().equals("")) {
				myGenderTXT.setText(" -- ");
			} else if (myInfos.getGender().equals("1")) {
				myGenderTXT.setText(getString(R.string.screen_myprofile_gender_male));
			} else if (myInfos.getGender().equals("2")) {
				myGenderTXT.setText(getString(R.string.screen_myprofile_gender_female));
			} else {
				myGenderTXT.setText(" -- ");
			}
			if (!myInfos.getSpouse().equals("")) {
				mySpouseTXT.setText(myInfos.getSpouse());
			} else {
				mySpouseTXT.setText(" -- ");
			}
			if (!myInfos.getSon().equals("")) {
				mySonTXT.setText(myInfos.getSon());
			} else {
				mySonTXT.setText(" -- ");
			}
			if (!myInfos.getDaughter().equals("")) {
				myDaughterTXT.setText(myInfos.getDaughter());
			} else {
				myDaughterTXT.setText(" -- ");
			}
			// Stored for the email icon's handler.
			setEmail(myInfos.getEmailId());
			if(myInfos.getTwitterUrlStr().equals("")) {
				setVisibilityGone(myTwitterIMG);
			} else {
				setVisibilityVisible(myTwitterIMG);
			}
			if(myInfos.getLinkedInUrlStr().equals("")) {
				setVisibilityGone(myLinkedInIMG);
			} else {
				setVisibilityVisible(myLinkedInIMG);
			}

			if(myInfos.getFacebookUrlStr().equals("")) {
				setVisibilityGone(myFaceBookIMG);
			} else {
				setVisibilityVisible(myFaceBookIMG);
			}
			if(myInfos.getEmailId().equals("")) {
				setVisibilityGone(myEmailIMG);
			} else {
				setVisibilityVisible(myEmailIMG);
			}
			// The WhatsApp icon depends only on the mobile number, while the call icon below needs
			// either the mobile number or the landline.
			if(myInfos.getMobile().equals("")) {
				setVisibilityGone(myWhatsappIMG);
			} else  {
				setVisibilityVisible(myWhatsappIMG);
			}
			if(getPhoneNo().equals("") && getLandline().equals("")) {
				setVisibilityGone(myCallIMG);
			} else {
				setVisibilityVisible(myCallIMG);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the name parts with single spaces and trims the ends. Example: first "F", empty middle
	 * and last "L" give "F L"; with an empty last name, "F " trims to "F".
	 */
	private String getFullName(RTCReturnValues.MemberInfo myInfos) {
		if (myInfos.getMyMiddleName().isEmpty()) {
			return String.format("%s %s",myInfos.getFirstName(),myInfos.getLastName()).trim();
		} else {
			return String.format("%s %s %s",myInfos.getFirstName(),myInfos.getMyMiddleName(),myInfos.getLastName()).trim();
		}
	}

	/**
	 * Every network check in this class goes through this method, using the attached activity.
	 */
	private boolean checkInternet() {
		return myNetworkManager.isInternetOn(getActivity());
	}

	/**
	 * Closes the database helper when the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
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

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getLinkedIN() {
		return LinkedIN;
	}

	public void setLinkedIN(String linkedIN) {
		LinkedIN = linkedIN;
	}

	public String getWhatsappURL() {
		return WhatsappURL;
	}

	public void setWhatsappURL(String whatsappURL) {
		WhatsappURL = whatsappURL;
	}

	public String getFacebookURL() {
		return FacebookURL;
	}

	public void setFacebookURL(String facebookURL) {
		FacebookURL = facebookURL;
	}

	public void setFormurl(String aForumUrl) {
		Formurl = aForumUrl;
	}

	public String getTwitterURL() {
		return TwitterURL;
	}

	public String getFormurl() {
		return Formurl;
	}

	public void setTwitterURL(String getTwitterURL) {
		TwitterURL = getTwitterURL;
	}

	public String getFallowType() {
		return FallowType;
	}

	public void setFallowType(String fallowType) {
		FallowType = fallowType;
	}

	public String getFollowId() {
		return FollowId;
	}

	public void setFollowId(String followId) {
		FollowId = followId;
	}

	public String getPhoneNo() {
		return PhoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		PhoneNo = phoneNo;
	}

	public String getLandline() {
		return Landline;
	}

	public void setLandline(String landline) {
		Landline = landline;
	}

	/**
	 * Reads the stored record on every call and returns its login id; it is also called from the
	 * tasks' background threads.
	 */
	public String getUserId() {
		RTCReturnValues.MemberInfo myChapterInfo = myDBHelper.getUserDetails();
		String aUserId = myChapterInfo.getLoginId();
		return aUserId;
	}

	public String getChapterType() {
		return ChapterType;
	}

	public void setChapterType(String chapterType) {
		ChapterType = chapterType;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getOtherPhone() {
		return OtherPhone;
	}

	public void setOtherPhone(String otherPhone) {
		OtherPhone = otherPhone;
	}

	public String getEventId() {
		return EventId;
	}

	public void setEventId(String eventId) {
		EventId = eventId;
	}

	public String getSpouseType() {
		return SpouseType;
	}

	public void setSpouseType(String spouseType) {
		SpouseType = spouseType;
	}

	/**
	 * Re-renders from the local record without a network request.
	 */
	@Override
	public boolean onResumeFragment() {
		loadValues(myDBHelper.getUserDetails());
		return false;
	}

    public boolean getFollowingCount() {
        return FollowingCount;
    }

    public void setFollowingCount(boolean followingCount) {
        FollowingCount = followingCount;
    }

    public boolean getFollowerCount() {
        return FollowerCount;
    }

    public void setFollowerCount(boolean followerCount) {
        FollowerCount = followerCount;
    }

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Required by RTCRefreshListener; it does nothing on this screen.
	 */
	@Override
	public void onRefreshLayoutClick() {

	}
}
