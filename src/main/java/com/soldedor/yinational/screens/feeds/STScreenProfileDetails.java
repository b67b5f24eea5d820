/*
 * Shows one member's profile in a fragment and lets the viewer follow or unfollow them, call them,
 * message them, email them or save them as a phone contact. getValues reads the fragment
 * arguments. Types "1" and "2" carry the profile as JSON and are rendered at once. Other types
 * carry only a friend id, and AsynTaskToGetProfile fetches the profile, whose result also ends in
 * loadValues. loadValues fills the views and copies the contact fields into plain instance fields,
 * which the handlers wired in clickListener read at tap time; follow changes go through AsynTask,
 * which calls the web service, updates counts and swaps the Follow/Unfollow label. Several
 * title-bar views are looked up on the host activity, so the activity layout must contain them.
 */
package com.soldedor.yinational.screens.feeds;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.PermissionChecker;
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
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Fragment whose state lives in the widget fields and the string fields near the end of the class;
 * onRefreshLayoutClick from RTCRefreshListener is left empty.
 */
public class STScreenProfileDetails extends RTCFragment implements
		RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues,
		RTCRefreshListener
{
	private static final String MYPROFILE_AUTHORITY = "MyProfile";
	private static final String MYPROFILE_SCHEME = "menu";
	public static final String TAG = STScreenProfileDetails.class.getSimpleName();
	public static final Uri MYPROFILE_URI = new Uri.Builder().scheme(MYPROFILE_SCHEME)
			.authority(MYPROFILE_AUTHORITY).build();

	/**
	 * Root view inflated in onCreateView; every findViewById on it must run after inflation, and
	 * it stays null if inflation throws.
	 */
	private View myView = null;
	private RTCFragmentManager myFragmentMananager;
	private RTCWebservices myWebservices;
	private RTCNetworkManager myNetworkManager;
	private RTCDBHelper myDBHelper;
	/**
	 * Kept in fields so each progress dialog's cancel listener can reach the running task; every
	 * call to fallowUser or getProfileDetails replaces the reference with a new task.
	 */
	private AsynTask myAsynTask;
	private AsynTaskToGetProfile myAsynTaskToGetProfile;
	private FragmentActivity myContext;
	private TextView myNoDataFoundLay;
	private ImageView myProfileImg, myTwitterIMG, myLinkedInIMG, myFaceBookIMG,
			myEmailIMG, myWhatsappIMG, myMoreIMG, myCallIMG, myProfileEditIMG,
			myPositionEditIMG, myAboutMeEditIMG, myfeedIMG, myFollowIMG;
	private TextView myNameTXT, myIndustryHedTXT, myIndustryTXT,
			myChapterNameTXT, myGlobalRoleTXT, myChDesigTXT, myCompanyTXT,
			myAboutMe, myHobbiesTXT, myCompanyAddTXT, myDOBTXT, myEmailTXT,
			myPhoneTXT, myWebsiteTXT, myMobileTXT, myMemberSinceTXT, myFormTXT,
			myFollowingTXT, myFollowersTXT, myEducationTXT, mySpouseTXT,
			mySonTXT, myDaughterTXT, myAddressTXT, myDaugHedTXT,
			mySonHeaderTXT, mySpouseHedTXT, myDOBHedTXT, myEduHedTXT,
			myHobHEdTXT, myCollegeTXT, myColHedTXT, myGenderHedTXT,
			myGenderTXT, myDOAHedTXT, myDOATXT, myBizProfileTXT;
	private TextView myDoneTextView, myAddContactTXT;
	private LinearLayout myLinkLinear, myShowLay, myFollowerLAY, myFollowingLAY,
			myFollowHeaderLAY, myAddContactHeaderLAY, myBottomIconLAY;

	/**
	 * Set only by the CommentInfo overload of loadValues and used as the unfollow dialog title.
	 */
	private String myName;
	/**
	 * Filled asynchronously by loadBitmap when the picture download succeeds; it keeps its
	 * previous value, initially null, on failure or for an empty URL.
	 */
	private Bitmap myBitmap;

	private RTCSession mySession;
	/**
	 * "1" when the shown profile is the logged-in user's own and "0" otherwise; getValues sets it
	 * at its end and loadValues reads it to hide the contact and social icons on one's own
	 * profile.
	 */
	private String myFooter = "0";
	private CardView mEmailCard, mWebCard, mMobileCard, mLandLineCard,
			mOfficeCard, mBioCard, mGenderCard, mDOBCard, mDOACard, mEduCard,
			mIndustryCard, mHobbyCard, mCollegeCard, mSpouseCard, mAddressCard;
	private TextView myDealTXT;
	private CardView mDealCard;
	private TextView myInterestTXT;
	private CardView mInterestCard;
	/**
	 * True when the server marks the mobile number as hidden; only the CommentInfo overload of
	 * loadValues sets it, and the add-contact, call and messaging paths read it.
	 */
	private boolean myMobileSecured = false;
	private PermissionChecker mPermissionChecker = new PermissionChecker();
	/**
	 * Contact read and write permissions, requested once setup finishes and checked again before
	 * adding a contact or opening the messaging app; a failed check makes those actions return
	 * without any message.
	 */
	String[] aPermissions = { Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS };

	/**
	 * Inflates the layout, binds every widget and loads the profile. Any exception during setup is
	 * swallowed, so the returned view may be null or only partly set up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		Log.d(TAG, "on create view ");

		try
		{

			myView = inflater.inflate(R.layout.screen_my_profile_details_new,
					container, false);
			// classAndWidgetInitialize already ends by calling setvisibility, so this second call
			// reapplies the same session-based visibility.
			classAndWidgetInitialize();
			setvisibility();

		}
		catch (Exception e)
		{

		}

		return myView;
	}

	/**
	 * Creates the helpers, binds the views, then runs getValues, setvisibility and clickListener
	 * in that order. The helpers and views must exist before getValues, because argument types "1"
	 * and "2" render immediately inside it.
	 */
	private void classAndWidgetInitialize()
	{
		myContext = getActivity();
		myNetworkManager = new RTCNetworkManager();
		myFragmentMananager = new RTCFragmentManager(getActivity());
		myWebservices = new RTCWebservices(getActivity());
		myDBHelper = new RTCDBHelper(getActivity());

		mySession = new RTCSession(myContext);

		myNameTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_name);
		mySonHeaderTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_son_header);
		myDaugHedTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_daughter_hed);
		mySpouseHedTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_spouse_head);
		myIndustryHedTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_industry_header);
		myIndustryTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_industry);
		myChapterNameTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_designation);
		myDOBHedTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_dob_header);
		myEduHedTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_education_hed);
		myHobHEdTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_hobbies_hed);
		myColHedTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_college_hed);
		myGlobalRoleTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_global_role);
		myChDesigTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_desigination);
		myCompanyTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_company_desc);
		myTwitterIMG = (ImageView) myView
				.findViewById(R.id.layout_inflate_board_member_IMG_twitter);
		myCompanyAddTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_company_add);
		myLinkedInIMG = (ImageView) myView
				.findViewById(R.id.layout_inflate_board_member_IMG_linker_in);
		myFaceBookIMG = (ImageView) myView
				.findViewById(R.id.layout_inflate_board_member_IMG_facebook);
		myEmailIMG = (ImageView) myView
				.findViewById(R.id.layout_inflate_board_member_IMG_email);
		myWhatsappIMG = (ImageView) myView
				.findViewById(R.id.layout_inflate_board_member_IMG_whatsapp);
		myMoreIMG = (ImageView) myView
				.findViewById(R.id.layout_inflate_board_member_IMG_more);
		myAboutMe = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_about_me);
		myProfileImg = (ImageView) myView
				.findViewById(R.id.layout_inflate_board_member_IMG_image);
		myHobbiesTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_hobbies);
		myDOBTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_dob);
		myEmailTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_email);
		myPhoneTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_phone_no);
		myWebsiteTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_website);
		myMobileTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_mobile_no);
		myMemberSinceTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_member_since);
		myFormTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_form);
		myEducationTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_education);
		mySpouseTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_spouse);
		mySonTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_son);
		myDaughterTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_daughter);
		myCollegeTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_college);
		myAddressTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_adress);
		myCallIMG = (ImageView) myView
				.findViewById(R.id.layout_inflate_board_member_IMG_call);
		myFollowersTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_followers);
		myFollowingTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_following);
		myProfileEditIMG = (ImageView) myView
				.findViewById(R.id.layout_inflate_board_member_IMG_profile_edit);
		myPositionEditIMG = (ImageView) myView
				.findViewById(R.id.layout_inflate_board_member_IMG_official_address);
		myAboutMeEditIMG = (ImageView) myView
				.findViewById(R.id.layout_inflate_board_member_IMG_res_address);

		// The edit icons stay hidden on this profile screen.
		myProfileEditIMG.setVisibility(View.INVISIBLE);
		myPositionEditIMG.setVisibility(View.INVISIBLE);
		myAboutMeEditIMG.setVisibility(View.INVISIBLE);

		// These title-bar views belong to the host activity's layout, not to myView, so they are
		// found on the activity; if one is absent, the setVisibility calls below throw and
		// onCreateView's catch ends setup early.
		myDoneTextView = (TextView) myContext
				.findViewById(R.id.layout_title_bar_wit_back_and_fallow_btn_TXT);
		myAddContactTXT = (TextView) myContext
				.findViewById(R.id.layout_title_bar_wit_back_and_IMG_add_contacts);
		myAddContactHeaderLAY = (LinearLayout) myContext
				.findViewById(R.id.layout_title_bar_wit_back_and_IMG_add_contacts_LAY);
		myFollowHeaderLAY = (LinearLayout) myContext
				.findViewById(R.id.layout_title_bar_wit_back_and_fallow_btn_TXT_LAY);

		myFollowIMG = (ImageView) myContext
				.findViewById(R.id.profile_screen_follow_IMG);

		// Starts with the add-contact header hidden and the follow header shown; the CommentInfo
		// overload of loadValues shows the add-contact header again only when the mobile number is
		// visible.
		myBottomIconLAY = (LinearLayout) myView.findViewById(R.id.bottom_icon_LAY);
		myBottomIconLAY.setVisibility(View.VISIBLE);
		myAddContactHeaderLAY.setVisibility(View.GONE);
		myFollowHeaderLAY.setVisibility(View.VISIBLE);

		// These two layouts are also looked up on the activity rather than on myView.
		myLinkLinear = (LinearLayout) getActivity().findViewById(
				R.id.layout_inflate_board_member_LAY_visit_links);
		myShowLay = (LinearLayout) getActivity().findViewById(
				R.id.layout_inflate_board_member_LAY_visit_contacts);

		myGenderHedTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_gender_header);
		myGenderTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_gender);
		myDOAHedTXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_doa_header);
		myDOATXT = (TextView) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_doa);

		myFollowerLAY = (LinearLayout) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_followers_Lay);
		myFollowingLAY = (LinearLayout) myView
				.findViewById(R.id.layout_inflate_board_member_TXT_following_Lay);

		// Cards around each profile section; initView hides those whose field is empty.
		mEmailCard = (CardView) myView.findViewById(R.id.profile_email_card);
		mWebCard = (CardView) myView.findViewById(R.id.profile_web_card);
		mMobileCard = (CardView) myView.findViewById(R.id.profile_mobile_card);
		mLandLineCard = (CardView) myView.findViewById(R.id.profile_landline_card);
		mOfficeCard = (CardView) myView.findViewById(R.id.profile_office_card);
		mBioCard = (CardView) myView.findViewById(R.id.profile_bio_card);
		mGenderCard = (CardView) myView.findViewById(R.id.profile_gender_card);
		mDOBCard = (CardView) myView.findViewById(R.id.profile_dob_card);
		mDOACard = (CardView) myView.findViewById(R.id.profile_doa_card);
		mEduCard = (CardView) myView.findViewById(R.id.profile_education_card);
		mIndustryCard = (CardView) myView.findViewById(R.id.profile_industry_card);
		mHobbyCard = (CardView) myView.findViewById(R.id.profile_hobby_card);
		mCollegeCard = (CardView) myView.findViewById(R.id.profile_college_card);
		mSpouseCard = (CardView) myView.findViewById(R.id.profile_spouse_card);
		mAddressCard = (CardView) myView.findViewById(R.id.profile_address_card);
		myDealTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_deals);
		mDealCard = (CardView) myView.findViewById(R.id.profile_deal_card);

		myInterestTXT = (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_interest);
		mInterestCard = (CardView) myView.findViewById(R.id.profile_interest_card);

		myBizProfileTXT = (TextView) myView.findViewById(R.id.screen_profile_detail_switch_profile_TXT);

		// getValues must come after all lookups because loadValues writes into these views and the
		// title-bar controls.
		getValues();
		setvisibility();
		clickListener();
		// Asks for both contact permissions without waiting for the answer; the handlers check
		// again with checkAllPermission at tap time.
		mPermissionChecker.askAllPermissions(myContext, aPermissions);

	}

	/**
	 * Click listener
	 */
	private void clickListener()
	{


		// Opens the business profile of the same member and passes the follow id under "User_id";
		// without network only an alert is shown.
		myBizProfileTXT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (checkInternet())
				{

					Bundle aBundle = new Bundle();

					aBundle.putString("User_id", getFollowId());

					myFragmentMananager.updateContent(
							new STBizRoomProfileDetails(), null,
							STBizRoomProfileDetails.TAG, "Business Profile", aBundle);

				} else
				{
					RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
				}

			}
		});

		myEmailTXT.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// ACTION_SENDTO with a mailto URI matches only mail apps; resolveActivity returns
				// null on a device with none, and then the tap does nothing.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
				emailIntent.setData(Uri.parse("mailto:" + myEmailTXT.getText().toString().trim()));

				if (emailIntent.resolveActivity(myContext.getPackageManager()) != null)
				{
					startActivity(emailIntent);
				}
			}
		});

		myTwitterIMG.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Each social icon passes the URL stored by loadValues to callWebView, which
				// ignores an empty string; the second argument becomes the screen title.
				callWebView(getTwitterURL(), "Twitter");
			}
		});

		myLinkedInIMG.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				callWebView(getLinkedIN(), "LinkedIn");

			}
		});

		myFaceBookIMG.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				callWebView(getFacebookURL(), "Facebook");
			}
		});

		myFollowingLAY.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// getFollowingCount is true only when the count was exactly "0", so the list opens
				// for any other count; for example "3" stores false and the tap navigates. Owner
				// type "1" is always sent from here.
				if (!getFollowingCount())
				{
					Bundle aBundle = new Bundle();
					aBundle.putString("friend_id", getFollowId());
					aBundle.putString("owner_type", "1");
					myFragmentMananager.updateContent(
							new RTCScreenFallowList(), null,
							RTCScreenFallowList.TAG, "Following", aBundle);
				}

			}
		});

		myFollowerLAY.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Same rule as the following list: a follower count of exactly "0" blocks
				// navigation.
				if (!getFollowerCount())
				{
					Bundle aBundle = new Bundle();
					aBundle.putString("friend_id", getFollowId());
					aBundle.putString("owner_type", "1");
					myFragmentMananager.updateContent(
							new RTCScreenFallowerList(), null,
							RTCScreenFallowerList.TAG, "Followers", aBundle);
				}

			}
		});

		myWhatsappIMG.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				callWhatsApp();

			}
		});

		myEmailIMG.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				contactViaEmail(getEmail());
			}
		});

		myWebsiteTXT.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Skips the "--" placeholder that the CommentInfo path shows for a missing
				// website; callWebView also ignores an empty string.
				if (!myWebsiteTXT.getText().toString().trim().equals("--"))
				{
					callWebView(myWebsiteTXT.getText().toString().trim(), myWebsiteTXT.getText().toString().trim());
				}
			}
		});

		myFormTXT.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The form text is used as both the URL and the screen title; loadValues hides the
				// view when there is no form link.
				callWebView(myFormTXT.getText().toString().trim(),
						myFormTXT.getText().toString().trim());
			}
		});

		myFollowHeaderLAY.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// The current label decides the action: "Unfollow" asks for confirmation first,
				// any other text follows directly. Both routes call fallowUser with the same
				// arguments, and AsynTask.onPostExecute flips the label based on the text it
				// finds.
				if (myDoneTextView.getText().equals("Unfollow"))
				{
					unfollowAlert(myName);
				} else
				{
					String aFallowtype;
					// Follow type is "1" for chapter type "C" and "2" for any other value;
					// getValues derives the chapter type from the session.
					if (getChapterType().equals("C"))
					{
						aFallowtype = "1";
					} else
					{
						aFallowtype = "2";
					}

					fallowUser("0", aFallowtype);
				}
			}
		});

		myCallIMG.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				RTCDoubleButtonAlert.showAlert(myContext, null, "Do you want to call "+getName(), "Yes", "No", new RTCDoubleButtonAlert.MHAAlertDoubleButtonClickListener() {
					@Override
					public void onOkButtonClick() {

						try
						{
							// With both mobile and landline present, a bottom sheet lets the user
							// pick one. With only one present, the dialer opens with it, and with
							// neither nothing happens. ACTION_DIAL only fills in the dialer; it
							// does not place the call.
							if (!getPhoneNo().equals("") && !getLandline().equals(""))
							{
								loadPhoneNumber();
							} else if (!getPhoneNo().equals(""))
							{
								Intent callIntent = new Intent(Intent.ACTION_DIAL);
								callIntent.setData(Uri.parse("tel:" + getPhoneNo()));

								myContext.startActivity(callIntent);
							} else if (!getLandline().equals(""))
							{
								Intent callIntent = new Intent(Intent.ACTION_DIAL);
								callIntent.setData(Uri.parse("tel:"
										+ getLandline()));

								myContext.startActivity(callIntent);
							}
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onCancelButtonClick() {

					}
				});

			}
		});

		myAddContactHeaderLAY.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {

				// Checks run in order: permissions, secured mobile, no numbers at all, then
				// length. For example, a 10-character mobile passes because it is longer than 9,
				// and so does a 9-character landline because it is longer than 8. A 6-character
				// landline with an empty mobile gets the invalid-number alert.
				if (!mPermissionChecker.checkAllPermission(myContext, aPermissions)) {
					return;
				}
				if (myMobileSecured) {
					RTCHelper.showAlert(myContext, "Mobile number is secured", ALERT_FAILURE);

				} else if (getPhoneNo().equals("") && getLandline().equals("")) {
					RTCHelper.showAlert(myContext, "Contact number is not available", ALERT_FAILURE);
				} else if (getPhoneNo().length() > 9 || getOtherPhone().length() > 8) {
					addContact(getName(), getPhoneNo(), getOtherPhone(), getEmail(), getCompany(), getAddress());

				} else {
					RTCHelper.showAlert(myContext, "Please enter valid mobile number", ALERT_FAILURE);

				}
			}
		});

		myMoreIMG.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Opens the chat detail for this member, identified by follow id and name.
				RTCHelper.navigateChatDetail(myContext, getFollowId(), getName(), "1");

			}
		});
	}

	/**
	 * Confirmation dialog titled with the member's name. It cannot be cancelled by back or by
	 * tapping outside, only by its buttons. Yes runs the same fallowUser call as a plain follow.
	 */
	private void unfollowAlert(String aName)
	{
		new MaterialDialog.Builder(myContext)
				.title(aName)
				.titleGravity(GravityEnum.CENTER)
				.cancelable(false)
				.content(R.string.label_unfollow_member)
				.positiveText(R.string.screen_rsvp_yes)
				.negativeText(R.string.screen_rsvp_no)
				.callback(new MaterialDialog.ButtonCallback() {

					@Override
					public void onPositive(MaterialDialog dialog) {

						String aFallowtype;
						if (getChapterType().equals("C"))
						{
							aFallowtype = "1";
						} else
						{
							aFallowtype = "2";
						}

						fallowUser("0", aFallowtype);

					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						dialog.dismiss();

					}

				}).show();
	}

	/**
	 * Hands the contact data to the system contacts editor through ACTION_INSERT_OR_EDIT, which
	 * lets the user choose a new or an existing contact. The landline goes in as the secondary
	 * phone, and the note records today's date as yyyy-MM-dd in the default locale. Request code
	 * 102 comes back to onActivityResult.
	 */
	private void addContact(String aName, String aNumber, String aProNumber, String aEmail,String company,String address) {
		//to know the current time
		Calendar aCal = Calendar.getInstance();
		//to know date in aSimpleDate object
		SimpleDateFormat aSimpleDate = new SimpleDateFormat("yyyy-MM-dd");
		//converting date into string
		String aCurrDate = aSimpleDate.format(aCal.getTime());

		//to add contact via intent
		Intent ii = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		// The contacts editor expects this item type for the Insert extras below to apply.
		ii.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);

		ii.putExtra(ContactsContract.Intents.Insert.NAME, aName);
		ii.putExtra(ContactsContract.Intents.Insert.PHONE, aNumber);
		ii.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, aProNumber);
		ii.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
		ii.putExtra(ContactsContract.Intents.Insert.POSTAL, address);
		// Note stored in the saved contact, followed by the date from aCurrDate.
		ii.putExtra(ContactsContract.Intents.Insert.NOTES, "Contact was added using  directory-vendor.example’s ‘Member Network Android app’.\n" + "Dated: " + aCurrDate);
		ii.putExtra(ContactsContract.Intents.Insert.EMAIL, aEmail);
		startActivityForResult(ii, 102);
	}

	/**
	 * Starts a fresh AsynTask only when the network check passes and otherwise shows an alert; an
	 * AsyncTask instance can execute only once, so each call builds a new one.
	 */
	private void fallowUser(String aStatus, String aFallowTYpe)
	{

		if (checkInternet())
		{
			myAsynTask = new AsynTask(aStatus, aFallowTYpe);
			myAsynTask.execute();
		} else
		{
			RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
		}
	}

	/**
	 * Encodes the bitmap as PNG into memory. PNG is lossless, so the quality value of 100 has no
	 * effect. A null bitmap throws NullPointerException.
	 */
	private byte[] bitmapToByteArray(Bitmap aBitmap)
	{
		byte[] aByteArray;
		ByteArrayOutputStream aByteArrayOutputStream = new ByteArrayOutputStream();
		aBitmap.compress(Bitmap.CompressFormat.PNG, 100, aByteArrayOutputStream);
		aByteArray = aByteArrayOutputStream.toByteArray();
		return aByteArray;
	}

	/**
	 * Same pattern as fallowUser: checks the network, then builds and runs a new
	 * AsynTaskToGetProfile with the given follow type.
	 */
	private void getProfileDetails(String aFallowTYpe)
	{

		if (checkInternet())
		{
			myAsynTaskToGetProfile = new AsynTaskToGetProfile(aFallowTYpe);
			myAsynTaskToGetProfile.execute();
		} else
		{
			RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
		}
	}

	/**
	 * Builds a plain-text ACTION_SEND with the address. Among the matching activities, the last
	 * one whose class name contains "mail" is chosen; the name is lowercased with Locale.ENGLISH
	 * so the test does not depend on the device locale. If none matches nothing opens, and
	 * exceptions are only logged.
	 */
	private void contactViaEmail(String email)
	{

		try
		{
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { email });
			final PackageManager pm = getActivity().getPackageManager();
			final List<ResolveInfo> matches = pm.queryIntentActivities(
					emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
			ResolveInfo best = null;
			for (final ResolveInfo info : matches)
				if (info.activityInfo.name.toLowerCase(Locale.ENGLISH)
						.contains("mail"))
					best = info;
			if (best != null)
			{
				emailIntent.setClassName(best.activityInfo.packageName,
						best.activityInfo.name);
				getActivity().startActivity(emailIntent);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns silently when contact permissions are missing; otherwise passes the stored name and
	 * mobile to RTCHelper.
	 */
	protected void callWhatsApp() {

		if (!mPermissionChecker.checkAllPermission(myContext, aPermissions)) {
			return;
		}
		RTCHelper.contactViaWhatsApp(getActivity(), getName(), getPhoneNo());

	}

	/**
	 * Receives the request 102 result from addContact; apart from calling super, the outcome is
	 * not used.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Opens the in-app web view with the URL under "call_url" and the given title. An empty URL or
	 * no network does nothing and shows no alert, and a null URL throws into the outer catch.
	 */
	private void callWebView(String call_url, String screen_name)
	{


		try
		{
			if (!call_url.equals(""))
			{
				if (checkInternet())
				{
					try
					{
						Bundle aSendDataBundle = new Bundle();
						aSendDataBundle.putString("call_url", call_url);
						myFragmentMananager.updateContent(
								new RTCScreenWebView(), null,
								RTCScreenWebView.TAG, screen_name,
								aSendDataBundle);

					} catch (Exception e)
					{
						e.printStackTrace();

					}

				}
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * Renders a profile passed as LikeInfo and stores the contact fields that the click handlers
	 * read. Unlike the CommentInfo overload, it never changes myMobileSecured and never calls
	 * initView. Any exception stops rendering at that point and is only logged.
	 */
	private void loadValues(RTCReturnValues.LikeInfo aDirectoryInfo)
	{

		try
		{
			// RTCHelper fills the image view, while loadBitmap separately keeps a Bitmap of the
			// same picture in myBitmap.
			RTCHelper.loadImageProfile(getActivity(), aDirectoryInfo.getPicture(), myProfileImg, false);
			loadBitmap(aDirectoryInfo.getPicture());
			myNameTXT.setText(aDirectoryInfo.getName());
			setName(aDirectoryInfo.getName());
			// PhoneNo holds the mobile and Landline holds the phone field; the call and
			// add-contact handlers depend on this mapping.
			setPhoneNo(aDirectoryInfo.getMobile());
			setLandline(aDirectoryInfo.getPhoneNo());
			setEventId(aDirectoryInfo.getEventId());

			mySonHeaderTXT.setText("Son");
			mySpouseHedTXT.setText("Spouse");
			myDaugHedTXT.setText("Daughter");
			myDOAHedTXT.setText(getString(R.string.date_of_anniversary));
			myGenderHedTXT.setText("Gender");
			myDOBHedTXT.setText(getString(R.string.date_of_birth));
			myEduHedTXT.setText("Education");
			myHobHEdTXT.setText("Hobbies");
			myColHedTXT.setText("College");


			// An empty chapter name hides the line instead of showing a blank.
			if (aDirectoryInfo.getEVName().equals(""))
			{

				myChapterNameTXT.setVisibility(View.GONE);
			} else
			{

				myChapterNameTXT.setText(aDirectoryInfo.getEVName());
				myChapterNameTXT.setVisibility(View.VISIBLE);
			}

			if (aDirectoryInfo.getChDesc().equals(""))
			{
				myChDesigTXT.setVisibility(View.GONE);
			} else
			{
				myChDesigTXT.setText(aDirectoryInfo.getChDesc());
				myChDesigTXT.setVisibility(View.VISIBLE);
			}

			// An empty count hides the number and stores false, so the list stays tappable;
			// exactly "0" stores true, which blocks the list.
			if (!aDirectoryInfo.getFollowerCount().equals(""))
			{
				myFollowersTXT.setText(aDirectoryInfo.getFollowerCount());
				myFollowersTXT.setVisibility(View.VISIBLE);

				if (aDirectoryInfo.getFollowerCount().equals("0"))
				{
					setFollowerCount(true);
				} else
				{
					setFollowerCount(false);
				}

			} else
			{
				setFollowerCount(false);
				myFollowersTXT.setVisibility(View.GONE);
			}

			if (!aDirectoryInfo.getFollowingCount().equals(""))
			{
				myFollowingTXT.setText(aDirectoryInfo.getFollowingCount());
				myFollowingTXT.setVisibility(View.VISIBLE);
				if (aDirectoryInfo.getFollowingCount().equals("0"))
				{
					setFollowingCount(true);
				} else
				{
					setFollowingCount(false);
				}

			} else
			{
				myFollowingTXT.setVisibility(View.GONE);
				setFollowingCount(false);
			}

			if (aDirectoryInfo.getIndustry().equals(""))
			{
				myIndustryTXT.setText(" -- ");
			} else
			{
				myIndustryTXT.setText(aDirectoryInfo.getIndustry());
			}

			if (aDirectoryInfo.getDesigination().equals(""))
			{
				myCompanyTXT.setText(aDirectoryInfo.getCompany());
			} else
			{

				if (aDirectoryInfo.getCompany().equals(""))
				{
					myCompanyTXT.setText(aDirectoryInfo.getDesigination());
				} else
				{
					myCompanyTXT.setText(aDirectoryInfo.getDesigination() + "-"
							+ aDirectoryInfo.getCompany());
				}

			}

			myCompanyTXT.setText(aDirectoryInfo.getDesigination() + "-"
					+ aDirectoryInfo.getCompany());

			if (!aDirectoryInfo.getMemDesc().equals(""))
			{
				myAboutMe.setText(aDirectoryInfo.getMemDesc());
			} else
			{
				myAboutMe.setText(" -- ");
			}

			if (aDirectoryInfo.getHobby().equals(""))
			{
				myHobbiesTXT.setText(" -- ");
			} else
			{
				myHobbiesTXT.setText(aDirectoryInfo.getHobby());
			}

			if (!aDirectoryInfo.getInterest().equals(""))
			{
				myCollegeTXT.setText("College : "
						+ aDirectoryInfo.getInterest());

			}

			if (!aDirectoryInfo.getMemberSince().equals(""))
			{
				myMemberSinceTXT.setText("Member since"
						+ RTCHelper.convertIntoDateFormat(
						aDirectoryInfo.getMemberSince(),
						"MMM dd, yyyy",
						"dd-MMM-yyyy"));
			}

			// A form link is shown underlined so it reads as tappable; without one the view is
			// hidden and cannot be tapped.
			if (!aDirectoryInfo.getEOForm().equals(""))
			{
				myFormTXT.setVisibility(View.VISIBLE);
				myFormTXT.setText(aDirectoryInfo.getEOForm());
				myFormTXT.setPaintFlags(myFormTXT.getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);
			} else
			{
				myFormTXT.setVisibility(View.GONE);

			}

			myEmailTXT.setText(aDirectoryInfo.getEmailId());

			if (!aDirectoryInfo.getWebsite().equals(""))
			{
				myWebsiteTXT.setText(aDirectoryInfo.getWebsite());
				myWebsiteTXT.setPaintFlags(myWebsiteTXT.getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);
			} else
			{
				// Clearing all paint flags removes an underline left over from an earlier profile
				// that had a website.
				myWebsiteTXT.setPaintFlags(0);
				myWebsiteTXT.setText("No website found");
			}

			if (!aDirectoryInfo.getPhoneNo().equals(""))
			{
				myPhoneTXT.setText(aDirectoryInfo.getPhoneNo());
			} else
			{
				myPhoneTXT.setText("--");
			}

			if (!aDirectoryInfo.getMobile().equals(""))
			{
				myMobileTXT.setText(aDirectoryInfo.getMobile());
			} else
			{
				myMobileTXT.setText("--");
			}

			if (!aDirectoryInfo.getDOB().equals(""))
			{
				myDOBTXT.setText("DOB : "
						+ RTCHelper.convertIntoDateFormat(
						aDirectoryInfo.getDOB(),
						"MMM dd, yyyy",
						"dd-MMM-yyyy"));
			}

			myEducationTXT.setText(aDirectoryInfo.getQualif());
			myCollegeTXT.setText(aDirectoryInfo.getCollege());

			if (!aDirectoryInfo.getSpouse().equals(""))
			{
				mySpouseTXT.setText(aDirectoryInfo.getSpouse());
			} else
			{
				mySpouseTXT.setText(" -- ");
			}

			if (!aDirectoryInfo.getSon().equals(""))
			{
				mySonTXT.setText(aDirectoryInfo.getSon());
			} else
			{
				mySonTXT.setText(" -- ");
			}

			if (!aDirectoryInfo.getDaughter().equals(""))
			{
				myDaughterTXT.setText(aDirectoryInfo.getDaughter());
			} else
			{
				myDaughterTXT.setText(" -- ");
			}

			setOtherPhone(aDirectoryInfo.getPhoneNo());
			setCompany(aDirectoryInfo.getCompany());
			setAddress(aDirectoryInfo.getOffAdd());

			myAddressTXT.setText(aDirectoryInfo.getOffAdd());
			setFacebookURL(aDirectoryInfo.getFacebook());
			setTwitterURL(aDirectoryInfo.getTwitter());
			setLinkedIN(aDirectoryInfo.getLinkedIn());

			if (!aDirectoryInfo.getMemDesc().equals(""))
			{
				myAboutMe.setText(aDirectoryInfo.getMemDesc());
			} else
			{
				myAboutMe.setText(" -- ");
			}

			if (!aDirectoryInfo.getOffAdd().equals(""))
			{
				myCompanyAddTXT.setText(aDirectoryInfo.getOffAdd());
				myCompanyAddTXT.setVisibility(View.VISIBLE);
			} else
			{
				myCompanyAddTXT.setText("--");
			}

			// On one's own profile the follow and add-contact controls are hidden; for another
			// member they are shown along with the chat icon.
			if (getUserId().equals(aDirectoryInfo.getUserId()))
			{
				myDoneTextView.setVisibility(View.GONE);
				myAddContactTXT.setVisibility(View.GONE);
			} else
			{
				myDoneTextView.setVisibility(View.VISIBLE);
				myMoreIMG.setVisibility(View.VISIBLE);
				myAddContactTXT.setVisibility(View.VISIBLE);
			}

			// Follow status "1" means the viewer already follows the member, so the label offers
			// "Unfollow"; any other value offers "Follow".
			if (aDirectoryInfo.getFallowStatus().equals("1"))
			{
				myDoneTextView.setText("Unfollow");
				myFollowIMG.setBackground(getResources().getDrawable(R.drawable.ic_unfollow_new));

			} else
			{
				myDoneTextView.setText("Follow");
				myFollowIMG.setBackground(getResources().getDrawable(R.drawable.ic_follow_new));

			}

			setEmail(aDirectoryInfo.getEmailId());

			// For each social link, one's own profile (myFooter "1") hides the icon and a present
			// link on another member's profile shows it. An empty link on another member's profile
			// leaves the icon as the layout or an earlier load left it.
			if (aDirectoryInfo.getTwitter().equals(""))
			{
				if (myFooter.equals("1"))
				{
					setVisibilityGone(myTwitterIMG);
				}

			} else
			{

				if (myFooter.equals("1"))
				{
					setVisibilityGone(myTwitterIMG);
				} else
				{
					setVisibilityVisible(myTwitterIMG);
				}

			}

			if (aDirectoryInfo.getLinkedIn().equals(""))
			{
				if (myFooter.equals("1"))
				{
					setVisibilityGone(myLinkedInIMG);
				}

			} else
			{

				if (myFooter.equals("1"))
				{
					setVisibilityGone(myLinkedInIMG);
				} else
				{
					setVisibilityVisible(myLinkedInIMG);
				}

			}

			if (aDirectoryInfo.getFacebook().equals(""))
			{
				if (myFooter.equals("1"))
				{
					setVisibilityGone(myFaceBookIMG);
				}
			} else
			{

				if (myFooter.equals("1"))
				{
					setVisibilityGone(myFaceBookIMG);
				} else
				{
					setVisibilityVisible(myFaceBookIMG);
				}

			}

			// Both branches come down to: hidden on one's own profile, shown otherwise; the check
			// near the end then hides it when there is no email.
			if (aDirectoryInfo.getEmailId().equals(""))
			{
				if (myFooter.equals("1"))
				{
					setVisibilityGone(myEmailIMG);
				} else
				{
					setVisibilityVisible(myEmailIMG);
				}

			} else
			{

				if (myFooter.equals("1"))
				{
					setVisibilityGone(myEmailIMG);
				} else
				{
					setVisibilityVisible(myEmailIMG);
				}
			}

			if (aDirectoryInfo.getMobile().equals(""))
			{
				if (myFooter.equals("1"))
				{
					setVisibilityGone(myWhatsappIMG);
				} else if (myMobileSecured)
				{
					setVisibilityGone(myCallIMG);
				} else
				{
					setVisibilityVisible(myWhatsappIMG);
				}

			} else
			{
				if (myFooter.equals("1"))
				{
					setVisibilityGone(myWhatsappIMG);
				} else if (myMobileSecured)
				{
					setVisibilityGone(myCallIMG);
				} else
				{
					setVisibilityVisible(myWhatsappIMG);
				}
			}

			// Both branches give the same result. The call icon is hidden on one's own profile or
			// when the mobile is secured, and shown otherwise; for example, another member with
			// myMobileSecured false gets a visible icon. The check after this one then hides it
			// when both numbers are empty.
			if (getPhoneNo().equals("") && getLandline().equals("") && myMobileSecured) {

				if (myFooter.equals("1")) {
					setVisibilityGone(myCallIMG);
				} else if (myMobileSecured) {
					setVisibilityGone(myCallIMG);
				} else {
					setVisibilityVisible(myCallIMG);
				}
			} else {
				if (myFooter.equals("1")) {
					setVisibilityGone(myCallIMG);
				} else if (myMobileSecured) {
					setVisibilityGone(myCallIMG);
				} else {
					setVisibilityVisible(myCallIMG);
				}
			}

			if (aDirectoryInfo.getPhoneNo().equals("") && aDirectoryInfo.getMobile().equals("")) {
				myCallIMG.setVisibility(View.GONE);
			}

			if (aDirectoryInfo.getEmailId().equals("")) {
				myEmailIMG.setVisibility(View.GONE);
			}

			// FollowId is set last, so the follow, chat and list actions point at this member only
			// if rendering reached this line without an exception.
			setFollowId(aDirectoryInfo.getUserId());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void handleLoadedBitmap(Bitmap loadedBitmap)
	{

	}

	/**
	 * Skips an empty URL; a null URL throws. Picasso delivers the bitmap on the main thread into
	 * myBitmap, and the failure and placeholder callbacks do nothing.
	 */
	public void loadBitmap(final String mImageURL) {

		if (!mImageURL.equals("")) {
			Picasso.get().load(mImageURL).into(new Target() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					myBitmap = bitmap;
				}

				@Override
				public void onBitmapFailed(Exception e, Drawable errorDrawable) {

				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {

				}

			});
		}
	}

	/**
	 * Visibility helper that logs errors, such as a null view, instead of passing them on.
	 */
	private void setVisibilityGone(ImageView imageView)
	{

		try
		{
			imageView.setVisibility(View.GONE);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Counterpart of setVisibilityGone, with the same error handling.
	 */
	private void setVisibilityVisible(ImageView imageView)
	{

		try
		{
			imageView.setVisibility(View.VISIBLE);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Bottom sheet with the mobile as item id 0 and the landline as id 1. The listener receives
	 * that id and opens the dialer with the chosen number, which is read from the stored fields at
	 * tap time.
	 */
	public void loadPhoneNumber()
	{

		new BottomSheet.Builder(getActivity())
				.sheet(0, null, getPhoneNo())
				.sheet(1, null, getLandline())
				.listener(new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which)
						{
							case 0:
								Intent phone = new Intent(
										Intent.ACTION_DIAL);
								phone.setData(Uri.parse("tel:"
										+ getPhoneNo()));

								myContext.startActivity(phone);
								break;
							case 1:
								phone = new Intent(Intent.ACTION_DIAL);
								phone.setData(Uri.parse("tel:"
										+ getLandline()));

								myContext.startActivity(phone);

								break;

							default:
								break;
						}

					}
				}).build().show();
	}

	/**
	 * A session follow flag of "0" hides the title-bar follow and add-contact controls, and any
	 * other value shows them; loadValues may change them again afterwards.
	 */
	private void setvisibility()
	{

		if (mySession.getFollow().equals("0"))
		{
			myAddContactTXT.setVisibility(View.GONE);
			myDoneTextView.setVisibility(View.GONE);

		} else
		{
			myAddContactTXT.setVisibility(View.VISIBLE);
			myDoneTextView.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Renders the full profile, sets myMobileSecured and the stored contact fields, updates the
	 * icons and ends with initView to hide empty cards. Used for type "1" arguments and for
	 * AsynTaskToGetProfile results. An exception anywhere skips the rest, including initView.
	 */
	private void loadValues(RTCReturnValues.CommentInfo aCommentInfo)
	{

		try
		{

			RTCHelper.loadFeedImageProfile(getActivity(),
					aCommentInfo.getPicture(), myProfileImg, false);
			loadBitmap(aCommentInfo.getPicture());

			// Kept separately so the unfollow dialog can use it as its title.
			myName = aCommentInfo.getName();
			myNameTXT.setText(aCommentInfo.getName());
			setName(aCommentInfo.getName());
			setEventId(aCommentInfo.getEventId());
			setPhoneNo(aCommentInfo.getMobile());
			setLandline(aCommentInfo.getPhoneNo());

			myDOAHedTXT.setText(getString(R.string.date_of_anniversary));
			myGenderHedTXT.setText("Gender");
			mySonHeaderTXT.setText("Son");
			mySpouseHedTXT.setText("Spouse");
			myDOBHedTXT.setText(getString(R.string.date_of_birth));
			myEduHedTXT.setText("Education");
			myHobHEdTXT.setText("Hobbies");
			myColHedTXT.setText("College");
			myDaugHedTXT.setText("Daughter");

			if (aCommentInfo.getEVName().equals(""))
			{
				myChapterNameTXT.setVisibility(View.GONE);
			} else
			{
				myChapterNameTXT.setText(aCommentInfo.getEVName());
				myChapterNameTXT.setVisibility(View.VISIBLE);
			}

			// Only the exact value "1" shows the business-profile link; any other value hides it.
			if (aCommentInfo.is_bizroom_user.equals("1")) {
				myBizProfileTXT.setVisibility(View.VISIBLE);
			}else
				myBizProfileTXT.setVisibility(View.GONE);

			if (aCommentInfo.getChDesc().equals(""))
			{
				myChDesigTXT.setVisibility(View.GONE);
			} else
			{
				myChDesigTXT.setText(aCommentInfo.getChDesc());
				myChDesigTXT.setVisibility(View.VISIBLE);
			}

			if (aCommentInfo.getGlobalRole().equals(""))
			{
				myGlobalRoleTXT.setVisibility(View.GONE);
			} else
			{
				myGlobalRoleTXT.setText(aCommentInfo.getGlobalRole());
				myGlobalRoleTXT.setVisibility(View.VISIBLE);
			}

			// A follower count of exactly "0" stores true and blocks the follower list; an empty
			// count hides the number.
			if (!aCommentInfo.getFollowerCount().equals(""))
			{
				myFollowersTXT.setText(aCommentInfo.getFollowerCount());
				myFollowersTXT.setVisibility(View.VISIBLE);

				if (aCommentInfo.getFollowerCount().equals("0"))
				{
					setFollowerCount(true);
				} else
				{
					setFollowerCount(false);
				}

			} else
			{
				setFollowerCount(false);
				myFollowersTXT.setVisibility(View.GONE);
			}

			if (!aCommentInfo.getFollowingCount().equals(""))
			{
				myFollowingTXT.setText(aCommentInfo.getFollowingCount());
				myFollowingTXT.setVisibility(View.VISIBLE);

				if (aCommentInfo.getFollowingCount().equals("0"))
				{
					setFollowingCount(true);
				} else
				{
					setFollowingCount(false);
				}
			} else
			{
				myFollowingTXT.setVisibility(View.GONE);
				setFollowingCount(false);
			}

			// The anniversary date is converted by RTCHelper between the two patterns given; an
			// empty value shows the " -- " placeholder.
			if (!aCommentInfo.doa.equals(""))
			{
				myDOATXT.setText(
						RTCHelper.convertIntoDateFormat(aCommentInfo.doa,
								"MMM dd, yyyy",
								"yyyy-MM-dd"));
			} else
			{
				myDOATXT.setText(" -- ");
			}

			// "1" maps to the male string and "2" to the female string; any other non-empty value
			// leaves the text from the layout or an earlier load.
			if (aCommentInfo.gender.equals(""))
			{
				myGenderTXT.setText(" -- ");
			} else
			{
				if (aCommentInfo.gender.equals("1"))
				{
					myGenderTXT.setText(getString(R.string.screen_myprofile_gender_male));
				} else if (aCommentInfo.gender.equals("2"))
				{
					myGenderTXT.setText(getString(R.string.screen_myprofile_gender_female));
				}

			}

			// OtherPhone copies the landline; addContact sends it as the secondary phone and the
			// add-contact length test checks it.
			setOtherPhone(aCommentInfo.getPhoneNo());
			setCompany(aCommentInfo.getCompany());
			setAddress(aCommentInfo.getOffAdd());

			// The company line is designation and company joined by "-" when both exist, otherwise
			// whichever one is present; for example "Lead" and "Works" give "Lead-Works", and
			// "Lead" alone gives "Lead".
			if (aCommentInfo.getDesigination().equals(""))
			{
				myCompanyTXT.setText(aCommentInfo.getCompany());
			} else
			{

				if (aCommentInfo.getCompany().equals(""))
				{
					myCompanyTXT.setText(aCommentInfo.getDesigination());
				} else
				{
					myCompanyTXT.setText(aCommentInfo.getDesigination() + "-"
							+ aCommentInfo.getCompany());
				}
			}

			if (!aCommentInfo.getMemDesc().equals(""))
			{
				myAboutMe.setText(aCommentInfo.getMemDesc());
			} else
			{
				myAboutMe.setText(" -- ");
			}

			if (aCommentInfo.getHobby().equals(""))
			{
				myHobbiesTXT.setText(" -- ");
			} else
			{
				myHobbiesTXT.setText(aCommentInfo.getHobby());
			}

			if (!aCommentInfo.getInterest().equals(""))
			{
				myCollegeTXT.setText("Interest : "
						+ aCommentInfo.getInterest());
			}

			myAddressTXT.setText(aCommentInfo.getResAdd());
			setFacebookURL(aCommentInfo.getFacebook());
			setTwitterURL(aCommentInfo.getTwitter());
			setLinkedIN(aCommentInfo.getLinkedIn());

			// Checked in order: a session follow flag of "0" comes first, then one's own profile,
			// then the controls are shown for another member.
			if (mySession.getFollow().equals("0"))
			{
				myDoneTextView.setVisibility(View.GONE);
				myAddContactTXT.setVisibility(View.GONE);

			} else if (getUserId().equals(aCommentInfo.getUserId()))
			{
				myDoneTextView.setVisibility(View.GONE);
				myAddContactTXT.setVisibility(View.GONE);
			} else
			{
				myDoneTextView.setVisibility(View.VISIBLE);
				myAddContactTXT.setVisibility(View.VISIBLE);
				myMoreIMG.setVisibility(View.VISIBLE);
			}

			if (!aCommentInfo.getMemberSince().equals(""))
			{
				myMemberSinceTXT.setText("Member since - "
						+ RTCHelper.convertIntoDateFormat(
						aCommentInfo.getMemberSince(),
						"MMM dd, yyyy",
						"yyyy-MM-dd"));
			}

			if (!aCommentInfo.getEOForm().equals(""))
			{
				myFormTXT.setVisibility(View.VISIBLE);
				myFormTXT.setText(aCommentInfo.getEOForm());
				myFormTXT.setPaintFlags(myFormTXT.getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);
			} else
			{
				myFormTXT.setVisibility(View.GONE);

			}

			if (aCommentInfo.getIndustry().equals(""))
			{
				myIndustryTXT.setText(" -- ");
			} else
			{
				myIndustryTXT.setText(aCommentInfo.getIndustry());
			}

			if (!aCommentInfo.getEmailId().equals(""))
			{
				myEmailTXT.setText(aCommentInfo.getEmailId());
				myEmailTXT.setVisibility(View.VISIBLE);
			} else
			{
				myEmailTXT.setVisibility(View.GONE);
			}

			if (!aCommentInfo.getWebsite().equals(""))
			{
				myWebsiteTXT.setText(aCommentInfo.getWebsite());
				myWebsiteTXT.setPaintFlags(myWebsiteTXT.getPaintFlags()
						| Paint.UNDERLINE_TEXT_FLAG);
			} else
			{
				myWebsiteTXT.setPaintFlags(0);
				myWebsiteTXT.setText("--");
			}
			if (!aCommentInfo.getOffAdd().equals(""))
			{
				myCompanyAddTXT.setText(aCommentInfo.getOffAdd());
				myCompanyAddTXT.setVisibility(View.VISIBLE);
			} else
			{
				myCompanyAddTXT.setText("--");
			}


			// Visibility flag "1" shows the add-contact header and the real numbers. Any other
			// value hides the header, sets myMobileSecured and writes a red "Secured" in place of
			// the mobile. The flag must be set here, before the icon checks below read it.
			if (aCommentInfo.getIsMobileNoVisible().equals("1")) {
				myAddContactHeaderLAY.setVisibility(View.VISIBLE);

				if (!aCommentInfo.getPhoneNo().equals("")) {
					myPhoneTXT.setText(aCommentInfo.getPhoneNo());
				} else {
					myPhoneTXT.setText("--");
				}
				if (!aCommentInfo.getMobile().equals("")) {
					myMobileTXT.setText(aCommentInfo.getMobile());
				} else {
					myMobileTXT.setText("--");
				}
				myMobileSecured = false;
			} else {
				myAddContactHeaderLAY.setVisibility(View.GONE);
				myMobileSecured = true;
				if (!aCommentInfo.getPhoneNo().equals("")) {
					myPhoneTXT.setText(aCommentInfo.getPhoneNo());
				} else {
					myPhoneTXT.setText("--");
				}
				// The HTML font tag is turned into a styled span, which is why the buffer type is
				// SPANNABLE.
				myMobileTXT.setText(Html.fromHtml("<font color='red'>" + "Secured" + "</font>"), TextView.BufferType.SPANNABLE);

			}
			if (!aCommentInfo.getDOB().equals(""))
			{
				myDOBTXT.setText(RTCHelper.convertIntoDateFormat(
						aCommentInfo.getDOB(),
						"MMM dd, yyyy",
						"yyyy-MM-dd"));
			} else
			{
				myDOBTXT.setText(" -- ");
			}

			if (aCommentInfo.getQualif().equals(""))
			{
				myEducationTXT.setText(" -- ");
			} else
			{
				myEducationTXT.setText(aCommentInfo.getQualif());
			}

			if (aCommentInfo.getCollege().equals(""))
			{
				myCollegeTXT.setText(" -- ");
			} else
			{
				myCollegeTXT.setText(aCommentInfo.getCollege());
			}

			if (!aCommentInfo.getSpouse().equals(""))
			{
				mySpouseTXT.setText(aCommentInfo.getSpouse());
			} else
			{
				mySpouseTXT.setText(" -- ");
			}

			if (!aCommentInfo.getSon().equals(""))
			{
				mySonTXT.setText(aCommentInfo.getSon());
			} else
			{
				mySonTXT.setText(" -- ");
			}

			if (!aCommentInfo.getDaughter().equals(""))
			{
				myDaughterTXT.setText(aCommentInfo.getDaughter());
			} else
			{
				myDaughterTXT.setText(" -- ");
			}

			// Deals and interest are written without a placeholder; initView hides their cards
			// when they are empty.
			myDealTXT.setText(aCommentInfo.deals);
			myInterestTXT.setText(aCommentInfo.interest);

			setEmail(aCommentInfo.getEmailId());

			// Same follow-status rule as the LikeInfo overload: "1" offers "Unfollow", any other
			// value offers "Follow".
			if (aCommentInfo.getFallowStatus().equals("1"))
			{
				myDoneTextView.setText("Unfollow");
				myFollowIMG.setBackground(getResources().getDrawable(R.drawable.ic_unfollow_new));
			} else
			{
				myDoneTextView.setText("Follow");
				myFollowIMG.setBackground(getResources().getDrawable(R.drawable.ic_follow_new));
			}

			if (aCommentInfo.getTwitter().equals(""))
			{

				if (myFooter.equals("1"))
				{
					setVisibilityGone(myTwitterIMG);
				}

			} else
			{

				if (myFooter.equals("1"))
				{
					setVisibilityGone(myTwitterIMG);
				} else
				{
					setVisibilityVisible(myTwitterIMG);
				}

			}

			if (aCommentInfo.getLinkedIn().equals(""))
			{

				if (myFooter.equals("1"))
				{
					setVisibilityGone(myLinkedInIMG);
				}

			} else
			{

				if (myFooter.equals("1"))
				{
					setVisibilityGone(myLinkedInIMG);
				} else
				{
					setVisibilityVisible(myLinkedInIMG);
				}

			}

			if (aCommentInfo.getFacebook().equals(""))
			{
				if (myFooter.equals("1"))
				{
					setVisibilityGone(myFaceBookIMG);
				}
			} else
			{

				if (myFooter.equals("1"))
				{
					setVisibilityGone(myFaceBookIMG);
				} else
				{
					setVisibilityVisible(myFaceBookIMG);
				}

			}

			if (aCommentInfo.getEmailId().equals(""))
			{
				if (myFooter.equals("1"))
				{
					setVisibilityGone(myEmailIMG);
				} else
				{
					setVisibilityVisible(myEmailIMG);
				}

			} else
			{

				if (myFooter.equals("1"))
				{
					setVisibilityGone(myEmailIMG);
				} else
				{
					setVisibilityVisible(myEmailIMG);
				}
			}

			// The messaging icon is hidden when there is no mobile, on one's own profile or when
			// the number is secured; the inner checks repeat these conditions, so it is visible
			// only in the remaining case.
			if (aCommentInfo.getMobile().equals("") || myFooter.equals("1")
					|| myMobileSecured)
			{
				setVisibilityGone(myWhatsappIMG);
			} else
			{

				if (myFooter.equals("1"))
				{
					setVisibilityGone(myWhatsappIMG);
				} else if (myMobileSecured)
				{
					setVisibilityGone(myWhatsappIMG);
				} else
				{
					setVisibilityVisible(myWhatsappIMG);
				}
			}


			// Same outcome as in the LikeInfo overload: hidden on one's own profile or when
			// secured, visible otherwise, and then hidden below if both numbers are empty.
			if (getPhoneNo().equals("") && getLandline().equals("") && myMobileSecured) {

				if (myFooter.equals("1")) {
					setVisibilityGone(myCallIMG);
				} else if (myMobileSecured) {
					setVisibilityGone(myCallIMG);
				} else {
					setVisibilityVisible(myCallIMG);
				}
			} else {
				if (myFooter.equals("1")) {
					setVisibilityGone(myCallIMG);
				} else if (myMobileSecured) {
					setVisibilityGone(myCallIMG);
				} else {
					setVisibilityVisible(myCallIMG);
				}
			}

			if (aCommentInfo.getPhoneNo().equals("") && aCommentInfo.getMobile().equals(""))
			{
				myCallIMG.setVisibility(View.GONE);
			}

			// Set after the icons, so the handlers target this member only if rendering got this
			// far.
			setFollowId(aCommentInfo.getUserId());

			// Runs last and only hides cards, so the text written above stays in place inside any
			// card it hides.
			initView(aCommentInfo);
		} catch (Exception e)
		{
			e.printStackTrace();

		}
	}

	/**
	 * Hides each card whose field is empty. It never makes a card visible, so a card hidden once
	 * stays hidden until the layout is inflated again. A null field throws and stops the remaining
	 * checks.
	 */
	private void initView(RTCReturnValues.CommentInfo aCommentInfo) {

		if (aCommentInfo.getEmailId().isEmpty()) {
			mEmailCard.setVisibility(View.GONE);
		}
		if (aCommentInfo.getWebsite().isEmpty()) {
			mWebCard.setVisibility(View.GONE);
		}

		if (aCommentInfo.getMobile().isEmpty()) {
			mMobileCard.setVisibility(View.GONE);
		}
		if (aCommentInfo.getPhoneNo().isEmpty()) {
			mLandLineCard.setVisibility(View.GONE);
		}
		if (aCommentInfo.getOffAdd().isEmpty()) {
			mOfficeCard.setVisibility(View.GONE);
		}
		if (aCommentInfo.getMemDesc().isEmpty()) {
			mBioCard.setVisibility(View.GONE);
		}
		if (aCommentInfo.gender.isEmpty()) {
			mGenderCard.setVisibility(View.GONE);
		}

		if (aCommentInfo.getDOB().isEmpty()) {
			mDOBCard.setVisibility(View.GONE);
		}

		if (aCommentInfo.doa.isEmpty()) {
			mDOACard.setVisibility(View.GONE);
		}

		if (aCommentInfo.getQualif().isEmpty()) {
			mEduCard.setVisibility(View.GONE);
		}

		if (aCommentInfo.getIndustry().isEmpty()) {
			mIndustryCard.setVisibility(View.GONE);
		}
		if (aCommentInfo.getHobby().isEmpty()) {
			mHobbyCard.setVisibility(View.GONE);
		}

		if (aCommentInfo.getCollege().isEmpty()) {
			mCollegeCard.setVisibility(View.GONE);
		}

		if (aCommentInfo.getSpouse().isEmpty()) {
			mSpouseCard.setVisibility(View.GONE);
		}

		if (aCommentInfo.getResAdd().isEmpty()) {
			mAddressCard.setVisibility(View.GONE);
		}

		if (aCommentInfo.deals.isEmpty()) {
			mDealCard.setVisibility(View.GONE);
		}

		if (aCommentInfo.interest.isEmpty()) {
			mInterestCard.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets the title-bar controls, derives the chapter type, then dispatches on the "type"
	 * argument. "1" and "2" decode the JSON in "detail" and render at once. "4", "6" and any other
	 * value read "friend_id", set spouse type "1", "2" or "0" and fetch the profile. Finally
	 * myFooter records whether the follow id is the logged-in user's.
	 */
	public void getValues()
	{
		myAddContactTXT.setVisibility(View.GONE);
		myDoneTextView.setVisibility(View.GONE);

		Bundle aGetBundle = getArguments();

		// An empty change-chapter status means chapter type "C", and any other value means "G";
		// this later selects follow type "1" or "2" for the server calls.
		if (mySession.getChangeChapterStatus().equals(""))
		{
			setChapterType("C");
		} else
		{
			setChapterType("G");
		}

		if (aGetBundle != null)
		{
			String aView = aGetBundle.getString("type");

			// A missing "type" entry leaves aView null, and this equals call then throws.
			if (aView.equals("1"))
			{
				Gson aGson = new Gson();

				// Gson needs an anonymous TypeToken subclass to capture the target type for
				// decoding the "detail" JSON string.
				RTCReturnValues.CommentInfo aCommentInfo = aGson.fromJson(aGetBundle
						.getString("detail"), new TypeToken<RTCReturnValues.CommentInfo>()
				{
				}.getType());
				loadValues(aCommentInfo);
			} else if (aView.equals("2"))
			{
				Gson aGson = new Gson();

				RTCReturnValues.LikeInfo aLikeInfo = aGson.fromJson(
						aGetBundle.getString("detail"),
						new TypeToken<RTCReturnValues.LikeInfo>()
						{
						}.getType());
				loadValues(aLikeInfo);

			} else if (aView.equals("4"))
			{
				// Type "4" hides follow and add-contact before the fetch; the later loadValues may
				// show them again.
				myDoneTextView.setVisibility(View.GONE);
				myAddContactTXT.setVisibility(View.GONE);

				setFollowId(aGetBundle.getString("friend_id"));
				setSpouseType("1");

				if (getChapterType().equals("C"))
				{
					getProfileDetails("1");
				} else
				{
					getProfileDetails("2");
				}

			} else if (aView.equals("6"))
			{
				setFollowId(aGetBundle.getString("friend_id"));
				setSpouseType("2");
				if (getChapterType().equals("C"))
				{
					getProfileDetails("1");
				} else
				{
					getProfileDetails("2");
				}

			} else
			{
				setFollowId(aGetBundle.getString("friend_id"));
				setSpouseType("0");
				if (getChapterType().equals("C"))
				{
					getProfileDetails("1");
				} else
				{
					getProfileDetails("2");
				}

			}

		}

		// For types "1" and "2" the follow id was set inside loadValues above; for the fetched
		// types it comes from the friend_id argument. The result becomes myFooter, "1" for one's
		// own profile.
		if (getUserId().equals(getFollowId()))
		{
			myFooter = "1";
		} else
		{
			myFooter = "0";
		}
	}

	/**
	 * Drops the final character; for example "abc" gives "ab". An empty string throws
	 * StringIndexOutOfBoundsException, and null throws NullPointerException.
	 */
	public String removeLastChar(String s)
	{
		String resultString = s.substring(0, s.length() - 1);

		return resultString;

	}

	@Override
	public boolean onBackPressed()
	{
		return false;
	}

	/**
	 * Rebinds all views, reapplies visibility and loads the profile again each time the fragment
	 * resumes.
	 */
	@Override
	public boolean onResumeFragment()
	{
		classAndWidgetInitialize();
		setvisibility();
		getValues();
		return false;
	}

	/**
	 * Thin wrapper that returns whatever RTCNetworkManager reports for the current activity.
	 */
	private boolean checkInternet()
	{
		boolean aIsNetwork = false;

		if (myNetworkManager.isInternetOn(getActivity()))
		{
			aIsNetwork = true;
		}

		return aIsNetwork;
	}

	/**
	 * Closes the database helper when the fragment is destroyed; errors are only logged.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			if (myDBHelper != null)
			{
				myDBHelper.close();
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onRefreshLayoutClick()
	{

	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	public String getName()
	{
		return Name;
	}

	public void setName(String aValue)
	{
		Name = aValue;
	}

	public String getEmail()
	{
		return Email;
	}

	public void setEmail(String aEmail)
	{
		Email = aEmail;
	}

	/**
	 * Social links filled by loadValues and read by the icon click handlers; they start empty, so
	 * callWebView ignores a tap made before loading.
	 */
	String TwitterURL = "";
	String FacebookURL = "";
	String WhatsappURL = "";
	String LinkedIN = "";

	public String getLinkedIN()
	{
		return LinkedIN;
	}

	public void setLinkedIN(String aValue)
	{
		LinkedIN = aValue;
	}

	public String getWhatsappURL()
	{
		return WhatsappURL;
	}

	public void setWhatsappURL(String aValue)
	{
		WhatsappURL = aValue;
	}

	public String getFacebookURL()
	{
		return FacebookURL;
	}

	public void setFacebookURL(String aValue)
	{
		FacebookURL = aValue;
	}

	public String getTwitterURL()
	{
		return TwitterURL;
	}

	public void setTwitterURL(String aValue)
	{
		TwitterURL = aValue;
	}

	/**
	 * Contact and routing values shared by loadValues, the click handlers and the async tasks;
	 * they start as empty strings, so the equals checks made before the first load do not meet
	 * null.
	 */
	String Mobile = "", Name = "", Email = "", FallowType = "",
			FollowId = "", Landline = "", PhoneNo = "", ChapterType = "",
			OtherPhone = "", Address = "", Company = "", EventId = "",
			SpouseType = "";

	/**
	 * True only when the matching count was exactly "0"; the list click handlers refuse to
	 * navigate while it is true.
	 */
	boolean FollowerCount = false, FollowingCount = false;

	public String getFallowType()
	{
		return FallowType;
	}

	public void setFallowType(String aValue)
	{
		FallowType = aValue;
	}

	public String getFollowId()
	{
		return FollowId;
	}

	public void setFollowId(String aValue)
	{
		FollowId = aValue;
	}

	public String getPhoneNo()
	{
		return PhoneNo;
	}

	public void setPhoneNo(String aValue)
	{
		PhoneNo = aValue;
	}

	public String getLandline()
	{
		return Landline;
	}

	public void setLandline(String aValue)
	{
		Landline = aValue;
	}

	/**
	 * Reads the logged-in id from the database helper on every call instead of caching it.
	 */
	public String getUserId()
	{
		return myDBHelper.getUserDetails().getLoginId();
	}

	public String getChapterType()
	{
		return ChapterType;
	}

	public void setChapterType(String aValue)
	{
		ChapterType = aValue;
	}

	public String getCompany()
	{
		return Company;
	}

	public void setCompany(String aValue)
	{
		Company = aValue;
	}

	public String getAddress()
	{
		return Address;
	}

	public void setAddress(String aValue)
	{
		Address = aValue;
	}

	public String getOtherPhone()
	{
		return OtherPhone;
	}

	public void setOtherPhone(String aValue)
	{
		OtherPhone = aValue;
	}

	public String getEventId()
	{
		return EventId;
	}

	public void setEventId(String aEventId)
	{
		EventId = aEventId;
	}

	public String getSpouseType()
	{
		return SpouseType;
	}

	public void setSpouseType(String aValue)
	{
		SpouseType = aValue;
	}

	public boolean getFollowingCount()
	{
		return FollowingCount;
	}

	public void setFollowingCount(boolean aValue)
	{
		FollowingCount = aValue;
	}

	public boolean getFollowerCount()
	{
		return FollowerCount;
	}

	public void setFollowerCount(boolean aValue)
	{
		FollowerCount = aValue;
	}

	/**
	 * Sends the follow or unfollow request while a progress dialog is shown. The chapter type is
	 * appended to both ids; for example, user "42" and member "77" with chapter type "C" are sent
	 * as "42C" and "77C". On success it stores the viewer's new counts, tells the session that the
	 * feed must refresh, flips the label and shows the member's new counts.
	 */
	private class AsynTask extends AsyncTask<Void, Void, Void>
	{
		private RTCReturnValues myReturnValues;
		private RTCProgressDialog myProgressDialog;
		private String myResponseCode;
		private String myFallowTYpe;

		public AsynTask(String aStatus, String aFallowTYpe)
		{
			this.myFallowTYpe = aFallowTYpe;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener()
					{

						@Override
						public void onCancel(DialogInterface dialog)
						{
							// Cancelling the dialog cancels the task through the outer field,
							// which fallowUser had set to this instance.
							myAsynTask.cancel(true);

						}
					});
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{

			String aOwnerType = "";

			// Owner type is "1" when the member's event id equals the logged-in user's event id
			// and "2" otherwise; the event id comes from the last loadValues.
			if (getEventId().equals(RTCHelper.getUserEventId(myContext)))
			{
				aOwnerType = "1";
			} else
			{
				aOwnerType = "2";
			}

			try
			{

				myReturnValues = myWebservices.fallowUser(getUserId()
								+ getChapterType(), getUserId(),
						getFollowId() + getChapterType(), getFollowId(),
						aOwnerType, "1");

				myResponseCode = myReturnValues.getResponseCode();

				// Only response code "1" saves the viewer's updated counts to the database; this
				// runs on the background thread.
				if (myResponseCode.equals("1"))
				{

					myDBHelper.updateFollowCount(getUserId(),
							myReturnValues.getMyFollowersCount(),
							myReturnValues.getMyFollowingCount());
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);

			try
			{
				// The dialog is dismissed first, so it closes even if later code throws. If the
				// web call failed, myResponseCode is null, and the equals check throws into the
				// catch without showing an alert.
				if (myProgressDialog.isShowing())
				{
					myProgressDialog.dismiss();
				}
				if (myResponseCode.equals("1"))
				{

					mySession.putFeedRefreshFallow(true);

					// The label still shows the state from before the call. "Unfollow" means the
					// member was just unfollowed, so status "0" is recorded and the label becomes
					// "Follow"; otherwise status "1" is recorded and the label becomes "Unfollow".
					if (myDoneTextView.getText().toString().equals("Unfollow"))
					{

						mySession.putRefreshFallowComId(getFollowId());
						mySession.putRefreshFallowComStatus("0");

						myDoneTextView.setText("Follow");
						myFollowIMG.setBackground(getResources().getDrawable(R.drawable.ic_follow_new));

					} else
					{

						mySession.putRefreshFallowComId(getFollowId());
						mySession.putRefreshFallowComStatus("1");
						myDoneTextView.setText("Unfollow");
						myFollowIMG.setBackground(getResources().getDrawable(R.drawable.ic_unfollow_new));

					}

					// Uses the same count rules as loadValues, but with the member's counts as
					// returned by the server.
					if (!myReturnValues.getOtherFollowerCount().equals(""))
					{
						myFollowersTXT.setText(myReturnValues
								.getOtherFollowerCount());
						myFollowersTXT.setVisibility(View.VISIBLE);

						if (myReturnValues.getOtherFollowerCount().equals("0"))
						{
							setFollowerCount(true);
						} else
						{
							setFollowerCount(false);
						}

					} else
					{
						setFollowerCount(false);
						myFollowersTXT.setVisibility(View.GONE);
					}

					if (!myReturnValues.getOtherFollowingCount().equals(""))
					{
						myFollowingTXT.setText(myReturnValues
								.getOtherFollowingCount());
						myFollowingTXT.setVisibility(View.VISIBLE);
						if (myReturnValues.getOtherFollowingCount()
								.equals("0"))
						{
							setFollowingCount(true);
						} else
						{
							setFollowingCount(false);
						}
					} else
					{
						myFollowingTXT.setVisibility(View.GONE);
						setFollowingCount(false);
					}

					// The server's own message is shown as the success alert.
					RTCHelper.showAlert(myContext,
							myReturnValues.getResponseMsg(),
							ALERT_SUCCESS);

				} else if (myResponseCode.equals("0"))
				{

					RTCHelper.showAlert(myContext,
							myReturnValues.getResponseMsg(),
							ALERT_FAILURE);

				} else
				{
					RTCHelper.showAlert(myContext,
							"Oops!, Something went wrong, please try again",
							ALERT_FAILURE);

				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the member's profile using the user's event id, user id, follow id, follow type and
	 * spouse type, then renders it through loadValues on the main thread. Code "0" shows the
	 * server message, and any other code shows a generic alert.
	 */
	private class AsynTaskToGetProfile extends AsyncTask<Void, Void, Void>
	{
		private RTCReturnValues myReturnValues;
		private RTCProgressDialog myProgressDialog;
		private String myResponseCode;
		private String myFallowType;

		public AsynTaskToGetProfile(String aFallowTYpe)
		{
			this.myFallowType = aFallowTYpe;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener()
					{

						@Override
						public void onCancel(DialogInterface dialog)
						{
							// Cancelling the dialog cancels this fetch through the outer field set
							// by getProfileDetails.
							myAsynTaskToGetProfile.cancel(true);

						}
					});
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{

			try
			{
				myReturnValues = myWebservices.getProfileDetails(
						RTCHelper.getUserEventId(myContext), getUserId(),
						getFollowId(), myFallowType, getSpouseType());

				myResponseCode = myReturnValues.getResponseCode();

			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);

			try
			{

				if (myProgressDialog.isShowing())
				{
					myProgressDialog.dismiss();
				}
				// A null response code after a failed call throws here into the catch, so the
				// screen keeps whatever it showed before.
				if (myResponseCode.equals("1"))
				{
					loadValues(myReturnValues.getCommentInfo());
				} else if (myResponseCode.equals("0"))
				{
					RTCHelper.showAlert(myContext,
							myReturnValues.getResponseMsg(),
							ALERT_FAILURE);
				} else
				{
					RTCHelper.showAlert(myContext,
							"Oops!, Something went wrong, please try again",
							ALERT_FAILURE);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}
}
