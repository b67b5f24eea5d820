/*
 * Screen for creating or editing the user's business-room profile: company name, designation,
 * industries, website links and an about text. getIntent reads the fragment arguments (industry
 * and role lists as Gson JSON, existing profile details as a Serializable), and whether profile
 * details arrived decides edit mode versus first-time save. Industries are picked on a separate
 * STIndustryAutoSelection screen, and the result comes back through a local broadcast that
 * replaces myNetworkMembers. Links are entered in a dialog and kept comma-joined in myAllBizLinks.
 * The update button runs validate, which posts everything through RTCWebservices and, on success,
 * clears the back stack and opens the business room feed.
 */
package com.soldedor.yinational.screens.businessroom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.businessroom.adapter.STBizRoomUrlAdapter;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.RTCHideSoftKeyboard;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class STScreenBizMyProfile extends RTCFragment implements RTCCommonValues, View.OnClickListener {

	public static final String TAG = STScreenBizMyProfile.class.getSimpleName();

	private FragmentActivity myContext;
	private RTCFragmentManager myFragmentManager;
	private RTCSession mySession;
	private LinearLayout myMainLAY;
	private RTCWebservices myWebservices;
	private RTCDBHelper myDBHelper;
	RTCReturnValues myReturnValues;
	private String[] myCharSequence;
	private String[] myRoleCharSequence;
	private ImageView myProfilePicIMG;
	private AppCompatTextView myNameTXT, myMobTXT, myBizLinksTXT, myIndusSelTXT;
	private AppCompatEditText myDesignationEDT, myCompanyNameEDT, myAboutEDT;
	/**
	 * Comma-joined list of validated links, for example "a.com,b.com"; validate checks this string
	 * rather than the text view, and callBizProfileUpdate sends it as is.
	 */
	private String myAllBizLinks = "";
	private RTCNetworkManager myNetworkManager;
	RTCProgressDialog myProgressDialog;
	private boolean isModified = false;

	public RTCReturnValues.BizProfileDetails myBizProfileDetails;

	private ArrayList<RTCReturnValues.BizIndusList> myIndusList = new ArrayList<>();
	private ArrayList<RTCReturnValues.BizRoleList> myBizRoleList = new ArrayList<>();

	private final ArrayList<String> mySelectedIndusIDs = new ArrayList<>();
	private String  mySelectedDesignationIDs = "";
	private boolean[] mySelectedIndusList = new boolean[myIndusList.size()];
	private int mySelectedIndex = -1;
	private boolean isSelectionModified = false;
	private TextView myUpdateBTN,myCancelBTN;
	private boolean isEditable = false;

	LinearLayout mIndustry, mWeb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.screen_biz_myprofile_details,
				container, false);
		// init needs the inflated view because it looks up every widget, attaches listeners and
		// then fills the fields from the arguments.
		init(view);
		return view;
	}

	@Override
	public boolean onResumeFragment() {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	private void init(View pView) {
		myContext = getActivity();
		mySession = new RTCSession(myContext);
		myWebservices = new RTCWebservices(myContext);
		myFragmentManager = new RTCFragmentManager(myContext);
		myDBHelper = new RTCDBHelper(myContext);
		myNetworkManager = new RTCNetworkManager();

		// getActivity returns null when the fragment is detached, so the receiver is registered
		// only when there is an activity; onDestroy removes it again.
		if (myContext != null) {
			LocalBroadcastManager.getInstance(myContext).registerReceiver(myBroadcastReceiver, new IntentFilter("Business Room"));
		}

		myMainLAY = (LinearLayout) pView.findViewById(R.id.screen_biz_myprofile_main_LAY);
		myProfilePicIMG = (ImageView) pView.findViewById(R.id.layout_inflate_board_member_IMG_image);
		myNameTXT = (AppCompatTextView) pView.findViewById(R.id.screen_biz_myprofile_name_TXT);
		myMobTXT = (AppCompatTextView) pView.findViewById(R.id.screen_biz_myprofile_mob_TXT);
		myBizLinksTXT = (AppCompatTextView) pView.findViewById(R.id.screen_biz_myprofile_choose_biz_link_TXT);
		myIndusSelTXT = (AppCompatTextView) pView.findViewById(R.id.screen_biz_myprofile_Sel_Industry_TXT);
		myDesignationEDT = (AppCompatEditText) pView.findViewById(R.id.screen_biz_myprofile_designation_EDT);
		myCompanyNameEDT = (AppCompatEditText) pView.findViewById(R.id.screen_biz_myprofile_comp_name_EDT);
		myAboutEDT = (AppCompatEditText) pView.findViewById(R.id.screen_biz_myprofile_abt_me_EDT);
		mIndustry = pView.findViewById(R.id.lay_industry);
		mWeb = pView.findViewById(R.id.lay_web);

		myUpdateBTN = (TextView) pView.findViewById(R.id.layout_title_bar_wit_update_btn_TXT);
		myCancelBTN = (TextView) pView.findViewById(R.id.layout_title_bar_wit_cancel_btn_TXT);


		myAboutEDT.setMovementMethod(new ScrollingMovementMethod());

		RTCHideSoftKeyboard.setupUI(myMainLAY, myContext);

		clickListener();
		// Must run after the views and listeners are bound, because it ends in loadValues, which
		// writes into the widgets and may show the profile prompt.
		getIntent();
	}

	private void getIntent() {
		Bundle lArgument = getArguments();
		if (lArgument != null) {
			if (lArgument.containsKey("Industry")) {
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<RTCReturnValues.BizIndusList>>() {}.getType();
				// A JSON string in the argument is turned back into a typed list; the TypeToken
				// keeps the element type, which the list's erased generic type would otherwise
				// lose.
				myIndusList = gson.fromJson(lArgument.getString("Industry"),type);
			}

			if (lArgument.containsKey("Role")) {
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<RTCReturnValues.BizRoleList>>() {}.getType();
				myBizRoleList = gson.fromJson(lArgument.getString("Role"), type);
			}

			if (lArgument.containsKey("profile_details"))
				myBizProfileDetails = (RTCReturnValues.BizProfileDetails) lArgument.getSerializable("profile_details");

			// Edit mode means an existing profile was passed in; without "profile_details" the
			// screen is a first-time save and the button reads "Save". With no arguments at all
			// isEditable keeps its false default.
			isEditable = (myBizProfileDetails != null);
			if (!isEditable){
				myUpdateBTN.setText("Save");
			}
		}

		loadValues(myBizProfileDetails);
	}

	private void clickListener() {
		myBizLinksTXT.setOnClickListener(this);
		myUpdateBTN.setOnClickListener(this);
		myIndusSelTXT.setOnClickListener(this);
		myDesignationEDT.setOnClickListener(this);
		myCompanyNameEDT.setOnClickListener(this);
		myAboutEDT.setOnClickListener(this);
		myCancelBTN.setOnClickListener(this);
		mIndustry.setOnClickListener(this);
		mWeb.setOnClickListener(this);
	}

	private void validate() {
		// Checks run in this order and stop at the first empty field, showing one alert; the
		// request is built only when every check passes.
		if (myCompanyNameEDT.getText().toString().trim().equals("")) {
			RTCHelper.showAlert(myContext, "Please enter the company name",ALERT_FAILURE);
		} else if (myDesignationEDT.getText().toString().trim().equals("")) {
			RTCHelper.showAlert(myContext, "Please enter the designation",ALERT_FAILURE);
		} else if (myIndusSelTXT.getText().toString().trim().equals("")) {
			RTCHelper.showAlert(myContext, "Please choose the industries",ALERT_FAILURE);
		} else if (myAllBizLinks.isEmpty()) {
			RTCHelper.showAlert(myContext, "Please enter the website link",ALERT_FAILURE);
		} else if (myAboutEDT.getText().toString().trim().equals("")) {
			RTCHelper.showAlert(myContext, "Please enter about your business",ALERT_FAILURE);
		} else {
			// The IDs pass through a HashSet, so duplicates collapse and the joined order follows
			// set iteration, not selection order; IDs "4","7","4" give a two-item string such as
			// "4,7".
			mySelectedMemebers.clear();
			mySelectedMemebers.addAll(getIndustryIds());
			String lIndustries = TextUtils.join(",", mySelectedMemebers);
			callBizProfileUpdate(lIndustries);
		}
	}

	private void loadValues(RTCReturnValues.BizProfileDetails pDetails) {
		// Name, mobile and picture always come from the locally stored user record; only the
		// business fields depend on the passed profile.
		RTCHelper.loadFeedImageProfile(myContext, myDBHelper.getUserDetails()
				.getProfilePct(), myProfilePicIMG, false);

		myNameTXT.setText(myDBHelper.getUserDetails().getFirstName() + " "
				+ myDBHelper.getUserDetails().getLastName());
		myMobTXT.setText(myDBHelper.getUserDetails().getMobile());

		if (pDetails != null) {
			myCompanyNameEDT.setText(pDetails.CompanyName);
			myDesignationEDT.setText(pDetails.Designation);

			ArrayList<String> lstIndustry = new ArrayList<>();
			// Expects a non-null Industry list whenever details are present; the names are joined
			// with ", " for display.
			for (int i=0; i<pDetails.Industry.size(); i++){
				lstIndustry.add(pDetails.Industry.get(i).Industry);
			}
			String Industries = TextUtils.join(", ", lstIndustry);
			myIndusSelTXT.setText(Industries);

			myBizLinksTXT.setText(pDetails.BizLinks);
			myAboutEDT.setText(pDetails.Description);
			myAllBizLinks = pDetails.BizLinks;
			if (pDetails.Industry.size()>0){
				for (int i=0; i<pDetails.Industry.size(); i++){
					// Only industries flagged Is_active "1" are marked selected and copied into
					// myNetworkMembers. That list is preselected on the industry screen and is the
					// source of IDs sent on save.
					if (pDetails.Industry.get(i).Is_active.equals("1")){
						pDetails.Industry.get(i).isSelected = true;
						myNetworkMembers.add(pDetails.Industry.get(i));
					}
				}
			}
		}
		// A first-time profile gets a blocking notice with a single OK button, because
		// setCancelable(false) stops it being dismissed any other way.
		if (!isEditable){
			alertToUpdateProfile();
		}
	}

	private void alertToUpdateProfile() {
		AlertDialog.Builder lBuilder = new AlertDialog.Builder(myContext);
		lBuilder.setCancelable(false);
		lBuilder.setTitle(R.string.app_name);
		lBuilder.setMessage(R.string.label_BizProfile_update);
		lBuilder.setPositiveButton("OK", null);
		lBuilder.setCancelable(false);
		AlertDialog lAlertDialog = lBuilder.create();
		lAlertDialog.show();
	}

	private void showIndusAlertDialog() {
		try {
			selectedValues();
			final List<String> aSelectedList = new ArrayList<>();
			AlertDialog.Builder builder = new AlertDialog.Builder(myContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setCancelable(false);
			builder.setTitle(getString(R.string.industry));
			builder.setIcon(R.drawable.ic_indus);
			builder.setMultiChoiceItems(myCharSequence, mySelectedIndusList, new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
					aSelectedList.add(myIndusList.get(which).getIndustry());
					mySelectedIndusIDs.add(myIndusList.get(which).getId());
					isSelectionModified = true;
					mySelectedIndusList[which] = true;
				}
			});
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							String Industries = TextUtils.join(",", aSelectedList);
							myIndusSelTXT.setText(Industries);
						}
					});
			builder.setNegativeButton("Cancel", null);
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void selectedValues() {
		if (!isSelectionModified) {
			mySelectedIndusList = new boolean[myIndusList.size()];
			for (int i = 0; i < mySelectedIndusList.length; i++) {
				mySelectedIndusList[i] = false;
			}
		}
		myCharSequence = new String[myIndusList.size()];
		for(int i = 0; i < myIndusList.size(); i++) {
			myCharSequence[i] = String.valueOf(myIndusList.get(i).getIndustry());
		}
	}

	private void showBizLinkDialog() {
		try {
			final Dialog alertDialog = new Dialog(myContext);
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.dialog_rsvp_add_guests);
			alertDialog.setCancelable(false);

			View btnClose = alertDialog.findViewById(R.id.dialog_rsvp_add_guests_closeBtn_IMG);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					alertDialog.dismiss();
				}
			});

			alertDialog.getWindow().setSoftInputMode(21);

			String lExistLinks = "";

			// In edit mode the dialog is seeded from the displayed links, and myAllBizLinks is
			// resynced to that text. Otherwise it starts from myAllBizLinks only when isModified
			// is set.
			if (isEditable) {
				lExistLinks = myBizLinksTXT.getText().toString().trim();
				myAllBizLinks = lExistLinks;
			}
			else if (isModified) lExistLinks = myAllBizLinks;

			List<String> lLinkList = new ArrayList<>();
			if (!lExistLinks.isEmpty()){
				// Splits the stored string back into one entry per link; "a.com,b.com" yields two
				// rows and a single link with no comma yields one.
				if (lExistLinks.contains(",")) {
					String[] words = lExistLinks.split(",");
					lLinkList = Arrays.asList(words);
				} else lLinkList.add(lExistLinks);
			}

			TextView title = alertDialog.findViewById(R.id.dialog_rsvp_add_guests_title_TXT);
			title.setText(String.format(getResources().getString(R.string.biz_url_title)));

			RecyclerView recyclerView = (RecyclerView) alertDialog.findViewById(R.id.dialog_rsvp_add_guests_recycler);
			recyclerView.setLayoutManager(new LinearLayoutManager(myContext));
			STBizRoomUrlAdapter aAdapter = new STBizRoomUrlAdapter(myContext,5, lLinkList);
			recyclerView.setAdapter(aAdapter);
			LinearLayout aAlertLAY = (LinearLayout) alertDialog.findViewById(R.id.dialog_rsvp_add_guests_alert);

			TextView btnAdd = alertDialog.findViewById(R.id.dialog_rsvp_add_guests_send_TXT);
			btnAdd.setText("Done");
			btnAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each pass rebuilds the list from the adapter's current EditTexts, skipping
					// blank rows, so removing text from a row drops that link.
					List<String> lLinkList = new ArrayList<>();
					List<?> bizLinksList = aAdapter.getBizLinks();
					for (int i=0; i<bizLinksList.size(); i++){
						EditText editText = (EditText) bizLinksList.get(i);
						String bizText = editText.getText().toString();
						if (!bizText.isEmpty()) {
							// The first invalid link takes focus and aborts the whole Done action,
							// leaving myAllBizLinks unchanged and the dialog open.
							if (!checkvalidURL(bizText)) {
								editText.requestFocus();
								RTCHelper.showGuestErrorAlert(myContext, alertDialog, "Please enter a valid link", ALERT_FAILURE);
								return;
							}
							lLinkList.add(bizText);
						}
					}

					// myAllBizLinks is overwritten before the emptiness check, so pressing Done
					// with every row blank clears the stored links even though the dialog stays
					// open with an error.
					myAllBizLinks = TextUtils.join(",", lLinkList);
					if (!myAllBizLinks.isEmpty()) {
						myBizLinksTXT.setText(myAllBizLinks);
						alertDialog.dismiss();
					} else {
						aAlertLAY.setVisibility(View.VISIBLE);
						RTCHelper.showGuestErrorAlert(myContext, alertDialog, "Please enter the website link", ALERT_FAILURE);
					}
				}
			});
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A link passes if it matches Android's WEB_URL pattern. Otherwise it passes only when URLUtil
	 * sees an http or https prefix and java.net.URL can parse it. Text with no such prefix that
	 * fails the pattern is rejected.
	 */
	private boolean checkvalidURL(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		boolean checkvalid = Patterns.WEB_URL.matcher(url).matches();
		if (!checkvalid) {
			String newurl = "" + url;
			if(URLUtil.isNetworkUrl(newurl)) {
				try {
					new URL(newurl);
					checkvalid = true;
				} catch (Exception e) {
					e.printStackTrace();
					checkvalid = false;
				}
			}
		}
		return checkvalid;
	}

	@Override
	public void onClick(View view) {
		// The edit texts also send clicks here but have no case, so tapping them does nothing
		// extra; industry and link rows react both to their container and to their text view.
		switch (view.getId()) {
			case R.id.lay_industry:
			case R.id.screen_biz_myprofile_Sel_Industry_TXT:
				navigateIndustry();
				break;
			
			case R.id.lay_web:
			case R.id.screen_biz_myprofile_choose_biz_link_TXT:
				showBizLinkDialog();
				break;
			
			case R.id.layout_title_bar_wit_cancel_btn_TXT:
				// Cancel hands the back press to the activity, leaving without saving anything.
				myContext.onBackPressed();
				break;
			case R.id.layout_title_bar_wit_update_btn_TXT:
				validate();
				break;
		}
	}

	private void navigateIndustry() {
		Bundle lArgument = new Bundle();
		lArgument.putString("selection" , "Industries");
		// The current selection is handed over so the picker can preselect it; the picker's result
		// comes back through myBroadcastReceiver, not a return value.
		lArgument.putSerializable("members" , myNetworkMembers);

		myFragmentManager.updateContent(new STIndustryAutoSelection(), null, STIndustryAutoSelection.TAG, "", lArgument);
	}

	/**
	 * Holds the industries currently chosen; it is filled by loadValues, then replaced by the
	 * broadcast receiver and read by getIndustryIds and setName.
	 */
	ArrayList<RTCReturnValues.BizIndusSearchDetails> myNetworkMembers = new ArrayList<>();
	/**
	 * Scratch set reused by validate; it is cleared before each save, so earlier attempts leave
	 * nothing behind.
	 */
	HashSet<String> mySelectedMemebers = new HashSet<>();

	public ArrayList<String > getIndustryIds() {
		ArrayList<String > aSelectedIndustries = new ArrayList<>();

		if (myNetworkMembers != null) {
			for (int i=0; i<myNetworkMembers.size(); i++) {
				aSelectedIndustries.add(myNetworkMembers.get(i).Id);
			}
		}
		return aSelectedIndustries;
	}

	private void callBizProfileUpdate(final String pIndustryIDs) {
		if (checkInternet()) {
			myProgressDialog = new RTCProgressDialog(myContext);
			myProgressDialog.setCancelable(true);
			myProgressDialog.show();

			String lOwnerType = "1";
			// Owner type is "2" when the session's spouse flag is "0" and "1" for any other value.
			if (mySession.getSpouseFlag().equals("0"))
				lOwnerType = "2";

			RTCReturnValues.BizProfileDetails lBizProfileDetails = new RTCReturnValues.BizProfileDetails();
			lBizProfileDetails.EventID = RTCHelper.getEventId(myContext);
			lBizProfileDetails.UserID = getUserId();
			// The comma-joined industry IDs are sent in the IndustryName field.
			lBizProfileDetails.IndustryName = pIndustryIDs;
			lBizProfileDetails.Designation = myDesignationEDT.getText().toString().trim();
			lBizProfileDetails.CompanyName = myCompanyNameEDT.getText().toString().trim();
			lBizProfileDetails.BizLinks = myAllBizLinks;
			lBizProfileDetails.Description = myAboutEDT.getText().toString().trim();
			lBizProfileDetails.OwnerType = lOwnerType;


			myWebservices.updateBizProfile(lBizProfileDetails, new STWebserviceCallback() {
				@Override
				public void onSuccess(Object pResult) {
					myProgressDialog.dismiss();
					myReturnValues = (RTCReturnValues) pResult;
					// Response code "1" is success, "0" is a server-side rejection with its own
					// message, and anything else gets a generic retry message.
					if (myReturnValues.getResponseCode().equals("1")) {
						RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(), ALERT_SUCCESS);
						// Both session flags are set before navigating, so the business room
						// treats the profile and terms as done from then on.
						mySession.putTermsCond("1");
						mySession.putBizTermsCompleted(true);
						// Clearing the back stack first makes the feed the only screen left, so
						// back from the feed does not return to this form.
						clearFragment();
						myFragmentManager.updateContent(new STBizRoomFeedTabController(), null, STBizRoomFeedTabController.TAG, "Business Room", null);
					}
					else if (myReturnValues.getResponseCode().equals("0")) {
						RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(), ALERT_FAILURE);
					}
					else RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
				}

				@Override
				public void onFailure(Object pErrorResult) {
					myProgressDialog.dismiss();
					// The failure payload is expected to be an RTCReturnValues that carries a
					// message to show.
					myReturnValues = (RTCReturnValues)pErrorResult;
					RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(), ALERT_FAILURE);
				}
			});


		}
	}

	public void clearFragment() {
		try {
			// Pops every back stack entry, including the bottom one, back to the root.
			FragmentManager manager = myContext.getSupportFragmentManager();
			int stackCount = manager.getBackStackEntryCount();
			Log.d("FRAGMENT COUNT  BEFORE", " " + stackCount);
			if (stackCount > 0) {
				manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				stackCount = manager.getBackStackEntryCount();
				// popBackStack is asynchronous, so this logged count can still show the old value;
				// executePendingTransactions then carries out the pop at once.
				Log.d("FRAGMENT COUNT AFTER ", " " + stackCount);
				manager.executePendingTransactions();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init, so broadcasts stop reaching a destroyed fragment.
		LocalBroadcastManager.getInstance(myContext).unregisterReceiver(myBroadcastReceiver);
	}

	private final BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {

				// requireNonNull throws on a missing action, and the catch below swallows it, so
				// such intents are ignored.
				if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase("Business Room")) {

					if (intent.getExtras() != null && intent.getExtras().containsKey("IndustrySearch")) {
						Bundle bundle = intent.getBundleExtra("IndustrySearch");
						// The old list is emptied and then replaced by the list from the
						// "Network_Bundle" entry. setName runs for every matching broadcast, even
						// one without industry data.
						myNetworkMembers.clear();
						myNetworkMembers = (ArrayList<RTCReturnValues.BizIndusSearchDetails>) bundle.getSerializable("Network_Bundle");
					}

					setName();
				}

			}
			catch (Exception pE) {
				pE.printStackTrace();
			}
		}
	};

	private void setName() {
		ArrayList<String > lIndusName = new ArrayList<>();
		// Rebuilds the industry text from myNetworkMembers and joins names with "," and no space,
		// unlike the ", " used in loadValues.
		for (int i=0; i<myNetworkMembers.size(); i++) {
			lIndusName.add(myNetworkMembers.get(i).Industry);
		}
		String memberName = TextUtils.join(",", lIndusName);

		if (myNetworkMembers.size() != 0) {
			myIndusSelTXT.setText(memberName);
		} else {
			// When nothing is selected only the hint is set; it shows only while the field's text
			// is empty.
			myIndusSelTXT.setHint(getResources().getString(R.string.choose_industry));
		}
	}

	private String getUserId() {
		return myDBHelper.getUserDetails().getLoginId();
	}

	/**
	 * Returns false after showing an alert when offline, so callBizProfileUpdate returns without a
	 * request or progress dialog.
	 */
	private boolean checkInternet(){
		if (myNetworkManager.isInternetOn(myContext))
			return true;
		else RTCHelper.showAlert(myContext,"Please check your internet connection",ALERT_FAILURE);
		return false;
	}

}
