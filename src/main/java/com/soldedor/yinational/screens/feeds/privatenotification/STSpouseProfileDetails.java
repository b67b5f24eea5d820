/*
 * Shows one person's profile in a fragment and lets the viewer follow or unfollow them, call,
 * email, message or chat with them, open their social links, or save them as a phone contact. The
 * profile comes from the fragment arguments in one of two ways. For "type" values "1" and "2" it
 * is JSON decoded into a CommentInfo or LikeInfo and rendered at once by loadValues. For any other
 * type the friend id is stored and AsynTaskToGetProfile fetches the profile, which loadValues then
 * renders. loadValues copies the contact data into plain string fields, and every click handler
 * reads those fields at click time, so the handlers act on whichever profile was rendered last.
 * AsynTask sends a follow toggle and then refreshes the counts and the session refresh flags, and
 * onResumeFragment repeats the whole initialization.
 */
package com.soldedor.yinational.screens.feeds.privatenotification;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.screens.feeds.STScreenProfileDetails;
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
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Displays the profile details of a spouse or member
 */
public class STSpouseProfileDetails extends RTCFragment implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues,
        RTCRefreshListener
{
    /**
     * Defines the tag
     */
    public static final String TAG = STSpouseProfileDetails.class.getSimpleName();
    private static final String MYPROFILE_AUTHORITY = "MyProfile";
    private static final String MYPROFILE_SCHEME = "menu";

    public static final Uri MYPROFILE_URI = new Uri.Builder().scheme(MYPROFILE_SCHEME).authority(MYPROFILE_AUTHORITY).build();
    /**
     * Defines the context of the fragment
     */
    private FragmentActivity myContext;
    /**
     * Defines the view of the fragment
     */
    private View myView = null;
    /**
     * Defines class object to get fragments functionalities
     */
    private RTCFragmentManager myFragmentMananager;
    /**
     * Defines class object to call the webservices
     */
    private RTCWebservices myWebservices;
    /**
     * Defines class object to check the network status
     */
    private RTCNetworkManager myNetworkManager;
    /**
     * Defines the profile details
     */
    String TwitterURL = "", FacebookURL = "", WhatsappURL = "", LinkedIN = "",
            Mobile = "", Name = "", Email = "", FallowType = "", FollowId = "", Landline = "",
            PhoneNo = "", ChapterType = "", OtherPhone = "", Address = "", Company = "", EventId = "", SpouseType = "";
    /**
     * These hold flags, not counts: true means the server reported a count of exactly "0". The
     * follower and following click handlers skip navigation while the matching flag is true.
     */
    boolean FollowerCount = false, FollowingCount = false;
    /**
     * Defines class object to get shared preference functionalities
     */
    private RTCSession mySession;
    /**
     * Defines class object to fetch data from sqlite
     */
    private RTCDBHelper myDBHelper;
    /**
     * Defines the text widgets of the screen
     */
    private TextView myNoDataFoundLay, myNameTXT, mySonHeaderTXT, myDaugHedTXT, mySpouseHedTXT, myIndustryHedTXT, myChapterNameTXT, myIndustryTXT,
            myQalifTXT, myHobbiesTXT, myEmailTXT, myMobileTXT, mySpouseTXT, mySonTXT, myDaughterTXT, myQualifHedTXT, myCollegeTXT, myFollowersTXT,
            myFollowingTXT, myDoneTextView, myAddContactTXT;

    /**
     * Defines class object to display bitmap image
     */
    private Bitmap myBitmap;
    /**
     * Defines class object for async task
     */
    private AsynTask myAsynTask;
    /**
     * Defines class object for async task
     */
    private AsynTaskToGetProfile myAsynTaskToGetProfile;
    /**
     * Defines class object to display  image
     */
    private ImageView myfeedIMG, myMoreIMG, myProfileImg, myTwitterIMG, myLinkedInIMG, myFaceBookIMG, myEmailIMG, myWhatsappIMG, myCallIMG;

    /**
     * Overridden method from parent
     *
     * @param inflater           holds the inflater object
     * @param container          holds the container object
     * @param savedInstanceState holds the savedInstanceState object
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(TAG, "on create view ");
        // If inflation throws, the exception is swallowed and myView keeps its previous value,
        // which is null on first creation. Widgets bound before a failure stay bound.
        try
        {
            myView = inflater.inflate(R.layout.screen_spouse_profile_details, container, false);
            classAndWidgetInitialize();
        }
        catch (Exception e)
        {
        }
        return myView;
    }

    /**
     * Initializes the class object and widgets
     */
    private void classAndWidgetInitialize()
    {

        // Click handlers and alerts use myContext later, so it must be set before any listener is
        // attached.
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        myFragmentMananager = new RTCFragmentManager(getActivity());
        myWebservices = new RTCWebservices(getActivity());
        myDBHelper = new RTCDBHelper(getActivity());
        // The session is created before the widgets are bound because getValues and setVisibility
        // both read it further down.
        mySession = new RTCSession(myContext);



        // These widgets belong to the fragment's own inflated layout, so they are looked up in
        // myView.
        myNameTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_name);
        mySonHeaderTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_son_header);
        myDaugHedTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_daughter_hed);
        mySpouseHedTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_spouse_head);
        myIndustryHedTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_industry_header);
        myIndustryTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_industry);
        myChapterNameTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_designation);
        myTwitterIMG= (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_twitter);
        myLinkedInIMG= (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_linker_in);
        myFaceBookIMG= (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_facebook);
        myEmailIMG= (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_email);
        myWhatsappIMG= (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_whatsapp);
        myMoreIMG= (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_more);
        myProfileImg= (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_image);
        myQualifHedTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_qa_header);
        myQalifTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_qa);
        myHobbiesTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_hobbies);
        myEmailTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_email);
        myMobileTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_phone_no);
        mySpouseTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_spouse);
        mySonTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_son);
        myDaughterTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_daughter);
        myCollegeTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_college);
        myCallIMG= (ImageView) myView.findViewById(R.id.layout_inflate_board_member_IMG_call);
        myFollowersTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_followers);
        myFollowingTXT= (TextView) myView.findViewById(R.id.layout_inflate_board_member_TXT_following);
        // The follow button and the add-contact button live in the host activity's title bar, so
        // they are found through getActivity rather than myView.
        myDoneTextView= (TextView) getActivity().findViewById(R.id.layout_title_bar_wit_back_and_fallow_btn_TXT);
        myAddContactTXT= (TextView) getActivity().findViewById(R.id.layout_title_bar_wit_back_and_IMG_add_contacts);

        myDoneTextView.setBackgroundResource(R.drawable.bg_rounded_corner_for_post);


        // Order matters here. For types "1" and "2", getValues calls loadValues synchronously and
        // may show the title-bar buttons, and setVisibility then hides them again. For fetched
        // profiles, loadValues runs later in onPostExecute, so its visibility choice is the one
        // that remains.
        getValues();
        setVisibility();

        // Listeners go on after the data is loaded, but each one reads the profile fields only
        // when clicked.
        clickListener();

    }

    /**
     * Both branches hide the add-contact and follow buttons, whatever the session follow value is.
     */
    private void setVisibility(){
        if (mySession.getFollow().equals("0")){
            myAddContactTXT.setVisibility(View.GONE);
            myDoneTextView.setVisibility(View.GONE);
        }else{
            myAddContactTXT.setVisibility(View.GONE);
            myDoneTextView.setVisibility(View.GONE);

        }
    }

    private void clickListener()
    {
        // Each social icon passes its stored URL to callWebView, which does nothing when the URL
        // is empty.
        myTwitterIMG.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callWebView(getTwitterURL(), "Twitter");

            }
        });
        myLinkedInIMG.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callWebView(getLinkedIN(), "LinkedIn");

            }
        });
        myFaceBookIMG.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callWebView(getFacebookURL(), "Facebook");
            }
        });
        // Navigation happens only when the following flag is false, meaning the count was non-zero
        // or absent. For example, a count of "0" leaves the click inert. The list screen receives
        // the stored follow id under "friend_id" and a fixed "owner_type" of "2".
        myFollowingTXT.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!getFollowingCount())
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("friend_id", getFollowId());
                    bundle.putString("owner_type", "2");
                    myFragmentMananager.updateContent(new RTCScreenFallowList(), null, RTCScreenFallowList.TAG, "Following", bundle);

                }
            }
        });
        // Mirrors the following handler, but checks the follower flag and opens the followers
        // list.
        myFollowersTXT.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!getFollowerCount())
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("friend_id", getFollowId());
                    bundle.putString("owner_type", "2");
                    myFragmentMananager.updateContent(new RTCScreenFallowerList(), null, RTCScreenFallowerList.TAG, "Followers", bundle);

                }

            }
        });
        // WhatsApp gets the stored name and mobile number; the landline is not used.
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
                // Email is read from the field that loadValues filled, so an empty address reaches
                // contactViaEmail unchanged.
                contactViaEmail(getEmail());
            }
        });
        // The chapter type from getValues decides the follow type: "C" maps to "1", and anything
        // else, in practice "G", maps to "2". The status argument is always "0".
        myDoneTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String fallowType = "";
                if (getChapterType().equals("C"))
                {
                    fallowType = "1";
                }
                else
                {
                    fallowType = "2";
                }
                fallowUser("0", fallowType);
            }
        });
        // Asks for confirmation first and dials only when the user chooses Yes. Dialing uses
        // ACTION_DIAL, which opens the dialer with the number filled in rather than placing the
        // call.
        myCallIMG.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                RTCDoubleButtonAlert.showAlert(myContext, null, "Do you want to call " + getName(), "Yes",

                        "No", new RTCDoubleButtonAlert.MHAAlertDoubleButtonClickListener()
                        {

                            @Override
                            public void onCancelButtonClick()
                            {

                            }

                            @Override
                            public void onOkButtonClick()
                            {
                                try
                                {
                                    // Chooses by which numbers exist. With both a mobile and a
                                    // landline, a bottom sheet lets the user pick. With only
                                    // "12345" as mobile, the dialer opens with tel:12345. With
                                    // neither number, nothing happens.
                                    if (!getPhoneNo().equals("") && !getLandline().equals(""))
                                    {
                                        loadPhoneNumber();

                                    }
                                    else if (!getPhoneNo().equals(""))
                                    {
                                        Intent i = new Intent(Intent.ACTION_DIAL);
                                        String p = "tel:" + getPhoneNo();
                                        i.setData(Uri.parse(p));
                                        myContext.startActivity(i);

                                    }
                                    else if (!getLandline().equals(""))
                                    {
                                        Intent i = new Intent(Intent.ACTION_DIAL);
                                        String p = "tel:" + getLandline();
                                        i.setData(Uri.parse(p));
                                        myContext.startActivity(i);

                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
        // Validation runs in order. If both numbers are empty, the "not available" alert shows.
        // Otherwise, if the mobile has at most 9 characters and OtherPhone at most 8, the
        // "invalid" alert shows. For example, mobile "98765" with OtherPhone "" is rejected, while
        // mobile "9876543210" (10 characters) goes through to addContact.
        myAddContactTXT.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (getPhoneNo().equals("") && getLandline().equals(""))
                {
                    RTCHelper.showAlert(myContext, "Contact number is not available",
                            RTCCommonValues.ALERT_FAILURE);
                }
                else if (getPhoneNo().length() <= 9 && getOtherPhone().length() <= 8)
                {
                    RTCHelper.showAlert(myContext, "Please enter valid mobile number",
                            RTCCommonValues.ALERT_FAILURE);
                }
                else
                {
                    addContact(getName(), getPhoneNo(), getOtherPhone(), getEmail(), getCompany(), getAddress());
                }


            }
        });
        // Opens a chat with the profile's user id and name, with a fixed "2" as the third
        // argument.
        myMoreIMG.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                RTCHelper.navigateChatDetail(myContext, getFollowId(), getName(), "2");
            }
        });
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer, which on Android
     * requires the CALL_PHONE permission to be granted.
     */
    public void makeCall(String mobileno){
        Intent i = new Intent(Intent.ACTION_CALL);
        String p = "tel:" + mobileno;
        i.setData(Uri.parse(p));
        myContext.startActivity(i);
    }

    /**
     * Opens the system insert-or-edit contact screen with name, both phones, company, postal
     * address, email and a note already filled in. The note ends with today's date in the pattern
     * year-month-day separated by hyphens.
     */
    private void addContact(String name, String phoneno, String otherno, String email, String company, String address)
    {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneno);
        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, otherno);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);
        intent.putExtra(ContactsContract.Intents.Insert.NOTES, "Contact was added using " +
                " directoryapp.example’s ‘Northwind Chapter Android app’.\n" + "Dated: " + formattedDate);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        try
        {

            // The photo is attached only if Picasso has already delivered myBitmap. A click before
            // loadBitmap finishes produces a contact without a picture.
            if (myBitmap != null)
            {
                ArrayList<ContentValues> data = new ArrayList<ContentValues>();
                ContentValues row = new ContentValues();
                row.put(android.provider.ContactsContract.Contacts.Data.MIMETYPE,
                        android.provider.ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                // The photo travels as one ContentValues row in the Insert.DATA list, tagged with
                // the Photo mime type and holding PNG bytes.
                row.put(android.provider.ContactsContract.CommonDataKinds.Photo.PHOTO, bitmapToByteArray(myBitmap));
                data.add(row);
                intent.putParcelableArrayListExtra(android.provider.ContactsContract.Intents.Insert.DATA, data);

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // onActivityResult only defers to super, so nothing in this class reacts to request code
        // 102 coming back.
        startActivityForResult(intent, 102);

    }

    /**
     * Connectivity is checked before the task starts. The task is kept in myAsynTask so the
     * progress dialog's cancel listener can reach it.
     */
    private void fallowUser(String fallowStatus, String fallowType)
    {
        if (checkInternet())
        {
            myAsynTask = new AsynTask(fallowStatus, fallowType);
            myAsynTask.execute();

        }
        else
        {
            RTCHelper.showAlert(myContext, "Please check your internet connection",
                    ALERT_FAILURE);
        }
    }

    /**
     * Compresses the bitmap to PNG in memory. PNG is lossless, so Android ignores the quality
     * value of 100.
     */
    private byte[] bitmapToByteArray(Bitmap bm)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Follows the same connectivity gate as fallowUser, and stores the task in
     * myAsynTaskToGetProfile for cancellation.
     */
    private void getProfileDetails(String fallowTYpe)
    {
        if (checkInternet())
        {
            myAsynTaskToGetProfile = new AsynTaskToGetProfile(fallowTYpe);
            myAsynTaskToGetProfile.execute();

        }
        else
        {
            RTCHelper.showAlert(myContext, "Please check your internet connection",
                    ALERT_FAILURE);
        }
    }

    /**
     * Opens a mail app to write to the given address
     *
     * @param email
     */
    private void contactViaEmail(String email)
    {
        // Builds a plain-text ACTION_SEND with the address in EXTRA_EMAIL and sends it straight to
        // one chosen app rather than showing a chooser. If no installed activity qualifies,
        // nothing is shown to the user.
        try
        {
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });

            final PackageManager pm = getActivity().getPackageManager();
            final List<ResolveInfo> matches = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            ResolveInfo best = null;
            // Any activity whose class name contains "mail", compared in lower case, qualifies.
            // Because each match overwrites best, the last matching activity in the query order is
            // used; for example, a class named ComposeMailActivity would match.
            for (final ResolveInfo info : matches)
                if (info.activityInfo.name.toLowerCase(Locale.ENGLISH).contains("mail"))
                    best = info;
            if (best != null)
            {
                i.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                getActivity().startActivity(i);
            }
        }
        catch (Exception e)

        {
            e.printStackTrace();
        }

    }

    /**
     * Delegates to RTCHelper with the display name and the mobile number stored by loadValues.
     */
    protected void callWhatsApp()
    {
        RTCHelper.contactViaWhatsApp(getActivity(), getName(), getPhoneNo());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An empty URL is ignored, and so is a missing connection, without any alert. Otherwise the
     * URL goes to the web view screen under "call_url", titled with the given label.
     */
    private void callWebView(String url, String title)
    {
        try
        {
            if (url.equals(""))
            {

            }
            else
            {
                if (checkInternet())
                {
                    try
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("call_url", url);
                        myFragmentMananager.updateContent(new RTCScreenWebView(), null, RTCScreenWebView.TAG,
                                title, bundle);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Renders a LikeInfo and stores its contact fields for the click handlers; any exception stops
     * rendering part way through. The relation heading reads "Spouse", unlike the CommentInfo
     * version, which uses "Member".
     */
    private void loadValues(final RTCReturnValues.LikeInfo likeInfo)
    {
        try
        {

            // The picture URL is used twice: the helper draws it into the image view, and
            // loadBitmap keeps a Bitmap copy for the contact photo.
            RTCHelper.loadImageProfile(getActivity(), likeInfo.getPicture(), myProfileImg, false);
            loadBitmap(likeInfo.getPicture());
            myNameTXT.setText(likeInfo.getName());
            setName(likeInfo.getName());
            setPhoneNo(likeInfo.getMobile());
            setLandline(likeInfo.getPhoneNo());
            setEventId(likeInfo.getEventId());

            mySonHeaderTXT.setText("Son");
            mySpouseHedTXT.setText("Spouse");
            myDaugHedTXT.setText("Daughter");

            // A trailing ", " is added only when both the event name and ChDesc are non-empty;
            // otherwise a space is added. For example, "North" with an empty ChDesc shows "North
            // ". ChDesc itself is never displayed.
            if (likeInfo.getEVName().equals("") || likeInfo.getChDesc().equals(""))
            {
                myChapterNameTXT.setText(likeInfo.getEVName() + " ");

            }
            else
            {
                myChapterNameTXT.setText(likeInfo.getEVName() + ", ");
            }
            // A non-empty count is shown as text, for example "5 Follower". Only the exact string
            // "0" sets the flag that blocks opening the list.
            if (!likeInfo.getFollowerCount().equals(""))
            {
                myFollowersTXT.setText(likeInfo.getFollowerCount() + " Follower");
                myFollowersTXT.setVisibility(View.VISIBLE);
                if (likeInfo.getFollowerCount().equals("0"))
                {
                    setFollowerCount(true);
                }
                else
                {
                    setFollowerCount(false);
                }
            }
            else
            {
                setFollowerCount(false);
                myFollowersTXT.setVisibility(View.GONE);
            }
            if (!likeInfo.getFollowingCount().equals(""))
            {
                myFollowingTXT.setText(likeInfo.getFollowingCount() + " Following");
                myFollowingTXT.setVisibility(View.VISIBLE);
                if (likeInfo.getFollowingCount().equals("0"))
                {
                    setFollowingCount(true);
                }
                else
                {
                    setFollowingCount(false);
                }
            }
            else
            {
                myFollowingTXT.setVisibility(View.GONE);
                setFollowerCount(false);
            }
            // Empty values show " -- ", and the industry heading is set in both branches.
            if (likeInfo.getIndustry().equals(""))
            {
                myIndustryHedTXT.setText("Industry");
                myIndustryTXT.setText(" -- ");
            }
            else
            {
                myIndustryHedTXT.setText("Industry");
                myIndustryTXT.setText(likeInfo.getIndustry());
            }
            // The hobby value is written into myCollegeTXT, while myHobbiesTXT receives only the
            // "Hobbies" heading.
            if (likeInfo.getHobby().equals(""))
            {
                myHobbiesTXT.setText("Hobbies");
                myCollegeTXT.setText(" -- ");
            }
            else
            {
                myHobbiesTXT.setText("Hobbies");
                myCollegeTXT.setText(likeInfo.getHobby());
            }

            myEmailTXT.setText(likeInfo.getEmailId());

            myMobileTXT.setText(likeInfo.getMobile());

            // A non-empty spouse name is underlined through the paint flags and made clickable,
            // opening that spouse's profile by spouse id through loadProfile.
            if (!likeInfo.getSpouse().equals(""))
            {
                mySpouseTXT.setText(likeInfo.getSpouse());
                mySpouseTXT.setPaintFlags(8);
                mySpouseTXT.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        loadProfile(likeInfo.getSpouseId());

                    }
                });
            }
            else
            {
                mySpouseTXT.setText(" -- ");
            }

            if (!likeInfo.getSon().equals(""))
            {
                mySonTXT.setText(likeInfo.getSon());
            }
            else
            {
                mySonTXT.setText(" -- ");
            }

            if (!likeInfo.getDaughter().equals(""))
            {
                myDaughterTXT.setText(likeInfo.getDaughter());
            }
            else
            {
                myDaughterTXT.setText(" -- ");
            }
            // OtherPhone receives the same value as the landline, and the add-contact check
            // compares its length.
            setOtherPhone(likeInfo.getPhoneNo());
            setCompany(likeInfo.getCompany());
            setAddress(likeInfo.getOffAdd());
            setFacebookURL(likeInfo.getFacebook());
            setTwitterURL(likeInfo.getTwitter());
            setLinkedIN(likeInfo.getLinkedIn());
            // Own-profile check: when the logged-in id read from the database equals this
            // profile's user id, the follow, add-contact and chat controls are hidden. Otherwise
            // all three are shown.
            if (getUserId().equals(likeInfo.getUserId()))
            {
                myDoneTextView.setVisibility(View.GONE);
                myAddContactTXT.setVisibility(View.GONE);
                myMoreIMG.setVisibility(View.GONE);
            }
            else
            {
                myDoneTextView.setVisibility(View.VISIBLE);
                myMoreIMG.setVisibility(View.VISIBLE);
                myAddContactTXT.setVisibility(View.VISIBLE);
            }

            setEmail(likeInfo.getEmailId());
            if (likeInfo.getTwitter().equals(""))
            {
                setVisibilityGone(myTwitterIMG);
            }
            else
            {
                setVisibilityVisible(myTwitterIMG);
            }
            if (likeInfo.getLinkedIn().equals(""))
            {
                setVisibilityGone(myLinkedInIMG);
            }
            else
            {
                setVisibilityVisible(myLinkedInIMG);
            }
            if (likeInfo.getFacebook().equals(""))
            {
                setVisibilityGone(myFaceBookIMG);
            }
            else
            {
                setVisibilityVisible(myFaceBookIMG);
            }
            if (likeInfo.getEmailId().equals(""))
            {
                setVisibilityGone(myEmailIMG);
            }
            else
            {
                setVisibilityVisible(myEmailIMG);
            }
            if (likeInfo.getMobile().equals(""))
            {
                setVisibilityGone(myWhatsappIMG);
            }
            else
            {
                setVisibilityVisible(myWhatsappIMG);
            }
            // This must run after setPhoneNo and setLandline above, because it reads those fields
            // rather than likeInfo.
            if (getPhoneNo().equals("") && getLandline().equals(""))
            {
                setVisibilityGone(myCallIMG);
            }
            else
            {
                setVisibilityVisible(myCallIMG);
            }
            // FollowId feeds the follow request, the follower and following lists, and the chat
            // screen.
            setFollowId(likeInfo.getUserId());
            // The button label records the follow state. AsynTask reads this label after a
            // successful request to decide whether to switch to "Follow" or "Unfollow".
            if (likeInfo.getFallowStatus().equals("1"))
            {
                myDoneTextView.setText("Unfollow");
            }
            else
            {
                myDoneTextView.setText("Follow");
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * An empty picture URL skips loading, so myBitmap keeps whatever the previous profile left
     * there.
     */
    public void loadBitmap(String picture)
    {
        if (!picture.equals(""))
        {
            Picasso.get().load(picture).into(new Target()
            {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                {
                    // Delivered on completion; addContact reads this field whenever the user taps
                    // add contact.
                    myBitmap = bitmap;
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable)
                {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable)
                {

                }
            });

        }
    }

    public void handleLoadedBitmap(Bitmap b)
    {
    }

    /**
     * Wrapped so that a null image view is logged instead of stopping loadValues.
     */
    private void setVisibilityGone(ImageView img)
    {
        try
        {
            img.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setVisibilityVisible(ImageView img)
    {
        try
        {
            img.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Item ids 0 and 1 come back as "which" in the listener: 0 dials the mobile and 1 dials the
     * landline, both through the dialer.
     */
    public void loadPhoneNumber()
    {
        new BottomSheet.Builder(getActivity())

                .sheet(0, (Drawable) null, getPhoneNo())
                .sheet(1, (Drawable) null, getLandline())

                .listener(new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case 0:
                                Intent i = new Intent(Intent.ACTION_DIAL);
                                String p = "tel:" + getPhoneNo();
                                i.setData(Uri.parse(p));
                                myContext.startActivity(i);
                                break;
                            case 1:
                                Intent ii = new Intent(Intent.ACTION_DIAL);
                                String pp = "tel:" + getLandline();
                                ii.setData(Uri.parse(pp));
                                myContext.startActivity(ii);
                                break;

                        }
                    }
                }).build().show();
    }

    /**
     * Renders a CommentInfo. Compared with the LikeInfo version, it uses the "Member" heading,
     * never adds a comma to the chapter text, fills in qualification, hides the email text when it
     * is empty, and checks the session follow value before showing the title-bar buttons. Fetched
     * profiles also arrive here.
     */
    private void loadValues(final RTCReturnValues.CommentInfo commentInfo)
    {
        try
        {
            RTCHelper.loadFeedSpouseImageProfile(getActivity(), commentInfo.getPicture(), myProfileImg, false);
            loadBitmap(commentInfo.getPicture());
            myNameTXT.setText(commentInfo.getName());
            setName(commentInfo.getName());
            setEventId(commentInfo.getEventId());
            setPhoneNo(commentInfo.getMobile());
            setLandline(commentInfo.getPhoneNo());

            mySonHeaderTXT.setText("Son");
            mySpouseHedTXT.setText("Member");
            myDaugHedTXT.setText("Daughter");

            // Both branches show only the event name; the first adds a trailing space. For
            // example, "North" with any ChDesc shows "North" or "North ".
            if (commentInfo.getEVName().equals("") || commentInfo.getChDesc().equals(""))
            {
                myChapterNameTXT.setText(commentInfo.getEVName() + " ");

            }
            else
            {
                myChapterNameTXT.setText(commentInfo.getEVName());
            }
            if (!commentInfo.getFollowerCount().equals(""))
            {
                myFollowersTXT.setText(commentInfo.getFollowerCount() + " Follower");
                myFollowersTXT.setVisibility(View.VISIBLE);
                if (commentInfo.getFollowerCount().equals("0"))
                {
                    setFollowerCount(true);
                }
                else
                {
                    setFollowerCount(false);
                }
            }
            else
            {
                setFollowerCount(false);
                myFollowersTXT.setVisibility(View.GONE);
            }
            if (!commentInfo.getFollowingCount().equals(""))
            {
                myFollowingTXT.setText(commentInfo.getFollowingCount() + " Following");
                myFollowingTXT.setVisibility(View.VISIBLE);
                if (commentInfo.getFollowingCount().equals("0"))
                {
                    setFollowingCount(true);
                }
                else
                {
                    setFollowingCount(false);
                }
            }
            else
            {
                myFollowingTXT.setVisibility(View.GONE);
                setFollowerCount(false);
            }

            setOtherPhone(commentInfo.getPhoneNo());
            setCompany(commentInfo.getCompany());
            setAddress(commentInfo.getOffAdd());
            if (commentInfo.getHobby().equals(""))
            {
                myHobbiesTXT.setText("Hobbies");
                myCollegeTXT.setText(" -- ");
            }
            else
            {
                myHobbiesTXT.setText("Hobbies");
                myCollegeTXT.setText(commentInfo.getHobby());
            }
            if (commentInfo.getQualif().equals(""))
            {
                myQalifTXT.setText(" -- ");
                myQualifHedTXT.setText("Qualification");
            }
            else
            {
                myQualifHedTXT.setText("Qualification");
                myQalifTXT.setText(commentInfo.getQualif());
            }


            setFacebookURL(commentInfo.getFacebook());
            setTwitterURL(commentInfo.getTwitter());
            setLinkedIN(commentInfo.getLinkedIn());
            // When the session follow value is "0", the follow and add-contact buttons stay hidden
            // even for other users, and myMoreIMG keeps its previous visibility.
            if (mySession.getFollow().equals("0"))
            {
                myDoneTextView.setVisibility(View.GONE);
                myAddContactTXT.setVisibility(View.GONE);
            }
            else
            {
                if (getUserId().equals(commentInfo.getUserId()))
                {
                    myDoneTextView.setVisibility(View.GONE);
                    myAddContactTXT.setVisibility(View.GONE);
                    myMoreIMG.setVisibility(View.GONE);
                }
                else
                {
                    myDoneTextView.setVisibility(View.VISIBLE);
                    myAddContactTXT.setVisibility(View.VISIBLE);
                    myMoreIMG.setVisibility(View.VISIBLE);
                }
            }
            if (commentInfo.getIndustry().equals(""))
            {
                myIndustryHedTXT.setText("Industry");
                myIndustryTXT.setText(" -- ");
            }
            else
            {
                myIndustryHedTXT.setText("Industry");
                myIndustryTXT.setText(commentInfo.getIndustry());
            }

            // Unlike the LikeInfo version, the email text view is hidden entirely when there is no
            // address.
            if (!commentInfo.getEmailId().equals(""))
            {
                myEmailTXT.setText(commentInfo.getEmailId());
                myEmailTXT.setVisibility(View.VISIBLE);
            }
            else
            {
                myEmailTXT.setVisibility(View.GONE);

            }

            myMobileTXT.setText(commentInfo.getMobile());

            if (!commentInfo.getSpouse().equals(""))
            {

                mySpouseTXT.setText(commentInfo.getSpouse());
                mySpouseTXT.setPaintFlags(8);
                mySpouseTXT.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        loadProfile(commentInfo.getSpouseId());

                    }
                });
            }
            else
            {
                mySpouseTXT.setText(" -- ");
            }

            if (!commentInfo.getSon().equals(""))
            {
                mySonTXT.setText(commentInfo.getSon());
            }
            else
            {
                mySonTXT.setText(" -- ");
            }

            if (!commentInfo.getDaughter().equals(""))
            {
                myDaughterTXT.setText(commentInfo.getDaughter());
            }
            else
            {
                myDaughterTXT.setText(" -- ");
            }

            setEmail(commentInfo.getEmailId());
            if (commentInfo.getTwitter().equals(""))
            {
                setVisibilityGone(myTwitterIMG);
            }
            else
            {
                setVisibilityVisible(myTwitterIMG);
            }
            if (commentInfo.getLinkedIn().equals(""))
            {
                setVisibilityGone(myLinkedInIMG);
            }
            else
            {
                setVisibilityVisible(myLinkedInIMG);
            }
            if (commentInfo.getFacebook().equals(""))
            {
                setVisibilityGone(myFaceBookIMG);
            }
            else
            {
                setVisibilityVisible(myFaceBookIMG);
            }
            if (commentInfo.getEmailId().equals(""))
            {
                setVisibilityGone(myEmailIMG);
            }
            else
            {
                setVisibilityVisible(myEmailIMG);
            }
            if (commentInfo.getMobile().equals(""))
            {
                setVisibilityGone(myWhatsappIMG);
            }
            else
            {
                setVisibilityVisible(myWhatsappIMG);
            }
            // Like the LikeInfo version, this depends on the phone fields set at the top of the
            // method.
            if (getPhoneNo().equals("") && getLandline().equals(""))
            {
                setVisibilityGone(myCallIMG);
            }
            else
            {
                setVisibilityVisible(myCallIMG);
            }
            setFollowId(commentInfo.getUserId());
            if (commentInfo.getFallowStatus().equals("1"))
            {
                myDoneTextView.setText("Unfollow");
            }
            else
            {
                myDoneTextView.setText("Follow");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opens another person's full profile. It does this only with a connection and a non-empty id;
     * an empty spouse id does nothing and shows no alert.
     */
    private void loadProfile(String friendId)
    {
        if (checkInternet())
        {
            if (!friendId.equals(""))
            {
                Bundle bundle = new Bundle();
                bundle.putString("type", "3");
                bundle.putString("friend_id", friendId);
                bundle.putString("hide_footer", "1");
                // The feed refresh flag is cleared before navigating, while a successful follow in
                // AsynTask sets it to true.
                mySession.putFeedRefreshFallow(false);
                myFragmentMananager.updateContent(new STScreenProfileDetails(), null,
                        STScreenProfileDetails.TAG, "Profile", bundle);
            }
        }
        else
        {
            RTCHelper.showAlert(myContext,
                    "Please check your internet connection", ALERT_FAILURE);
        }
    }

    /**
     * Chapter type is "C" when the session's change-chapter status is empty and "G" otherwise, and
     * it is decided before any loading because the fetch path reads it. With no arguments, nothing
     * is loaded.
     */
    public void getValues()
    {
        Bundle bundle = this.getArguments();
        if (mySession.getChangeChapterStatus().equals(""))
        {
            setChapterType("C");
        }
        else
        {
            setChapterType("G");
        }
        if (bundle != null)
        {
            // A missing "type" makes type null, so the equals call below throws. Inside
            // onCreateView that exception is swallowed; from onResumeFragment it is not.
            String type = bundle.getString("type");
            if (type.equals("1"))
            {
                Gson gson = new Gson();
                Type type1 = new TypeToken<RTCReturnValues.CommentInfo>()
                {
                }.getType();
                final RTCReturnValues.CommentInfo commentInfo = gson.fromJson(bundle.getString("detail"), type1);
                loadValues(commentInfo);
            }
            else if (type.equals("2"))
            {
                Gson gson = new Gson();
                Type type1 = new TypeToken<RTCReturnValues.LikeInfo>()
                {
                }.getType();
                final RTCReturnValues.LikeInfo likeInfo = gson.fromJson(bundle.getString("detail"), type1);
                loadValues(likeInfo);
            }
            else if (type.equals("4"))
            {
                // Type "4" fetches with spouse type "1". The follow type passed to the fetch is
                // "1" for chapter "C" and "2" otherwise.
                setFollowId(bundle.getString("friend_id"));
                setSpouseType("1");
                if (getChapterType().equals("C"))
                {
                    getProfileDetails("1");
                }
                else
                {
                    getProfileDetails("2");
                }
            }
            else if (type.equals("6"))
            {
                // Type "6" uses spouse type "2"; otherwise it follows the same fetch path as type
                // "4".
                setFollowId(bundle.getString("friend_id"));
                setSpouseType("2");
                if (getChapterType().equals("C"))
                {
                    getProfileDetails("1");
                }
                else
                {
                    getProfileDetails("2");
                }
            }
            else
            {
                // Every other type, for example "3", fetches with spouse type "0".
                setFollowId(bundle.getString("friend_id"));
                setSpouseType("0");
                if (getChapterType().equals("C"))
                {
                    getProfileDetails("1");
                }
                else
                {
                    getProfileDetails("2");
                }
            }

        }
    }

    /**
     * Removes the last character from the string
     *
     * @param str holds string whose last character should be removed
     * @return str holds string whose last character is removed
     */
    public String removeLastChar(String str)
    {
        // Example: "abc" returns "ab". An empty string throws StringIndexOutOfBoundsException
        // because the end index becomes -1.
        return str.substring(0, str.length() - 1);
    }

    /**
     * Overridden Method from its parent
     */
    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    /**
     * Overridden Method from its parent
     */
    @Override
    public boolean onResumeFragment()
    {
        // Runs the full setup again: new helper objects, a re-read of the arguments and, for
        // fetched types, another network request with its progress dialog.
        classAndWidgetInitialize();
        return false;
    }

    /**
     * Overridden Method from its parent
     */
    @Override
    public void onRefreshLayoutClick()
    {

    }

    private boolean checkInternet()
    {
        return myNetworkManager.isInternetOn(getActivity());
    }

    /**
     * Closes the database helper currently held, the one created by the most recent
     * initialization.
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
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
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

    public void setName(String name)
    {
        Name = name;
    }

    public String getEmail()
    {
        return Email;
    }

    public void setEmail(String email)
    {
        Email = email;
    }

    public String getLinkedIN()
    {
        return LinkedIN;
    }

    public void setLinkedIN(String linkedIN)
    {
        LinkedIN = linkedIN;
    }

    public String getWhatsappURL()
    {
        return WhatsappURL;
    }

    public void setWhatsappURL(String whatsappURL)
    {
        WhatsappURL = whatsappURL;
    }

    public String getFacebookURL()
    {
        return FacebookURL;
    }

    public void setFacebookURL(String facebookURL)
    {
        FacebookURL = facebookURL;
    }

    public String getTwitterURL()
    {
        return TwitterURL;
    }

    public void setTwitterURL(String twitterURL)
    {
        TwitterURL = twitterURL;
    }

    public String getFallowType()
    {
        return FallowType;
    }

    public void setFallowType(String fallowType)
    {
        FallowType = fallowType;
    }

    public String getFollowId()
    {
        return FollowId;
    }

    public void setFollowId(String followId)
    {
        FollowId = followId;
    }

    public String getPhoneNo()
    {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo)
    {
        PhoneNo = phoneNo;
    }

    public String getLandline()
    {
        return Landline;
    }

    public void setLandline(String landline)
    {
        Landline = landline;
    }

    /**
     * Reads the login id from the local database on every call, including from AsynTask's
     * background thread.
     */
    public String getUserId()
    {
        String id = "";
        id = myDBHelper.getUserDetails().getLoginId();
        return id;
    }

    public String getChapterType()
    {
        return ChapterType;
    }

    public void setChapterType(String chapterType)
    {
        ChapterType = chapterType;
    }

    public String getCompany()
    {
        return Company;
    }

    public void setCompany(String company)
    {
        Company = company;
    }

    public String getAddress()
    {
        return Address;
    }

    public void setAddress(String address)
    {
        Address = address;
    }

    public String getOtherPhone()
    {
        return OtherPhone;
    }

    public void setOtherPhone(String otherPhone)
    {
        OtherPhone = otherPhone;
    }

    public String getEventId()
    {
        return EventId;
    }

    public void setEventId(String eventId)
    {
        EventId = eventId;
    }

    public String getSpouseType()
    {
        return SpouseType;
    }

    public void setSpouseType(String spouseType)
    {
        SpouseType = spouseType;
    }

    public boolean getFollowingCount()
    {
        return FollowingCount;
    }

    public void setFollowingCount(boolean followingCount)
    {
        FollowingCount = followingCount;
    }

    public boolean getFollowerCount()
    {
        return FollowerCount;
    }

    public void setFollowerCount(boolean followerCount)
    {
        FollowerCount = followerCount;
    }

    /**
     * Sends a follow or unfollow request in the background and updates the button, counts and
     * session flags on the main thread.
     */
    private class AsynTask extends AsyncTask<Void, Void, Void>
    {
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;
        private String myResponseCode;
        private String myFallowTYpe;

        public AsynTask(String fallowStatus, String fallowType)
        {
            myFallowTYpe = fallowType;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog cannot be dismissed by touching outside it. Cancelling it, for example
            // with back, cancels the running task through the myAsynTask field.
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {

                @Override
                public void onCancel(DialogInterface dialog)
                {
                    myAsynTask.cancel(true);
                }
            });

            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {

            // The request type is "1" when this profile's event id matches the current user's
            // event id, and "2" otherwise.
            String type = "";
            if (getEventId().equals(RTCHelper.getUserEventId(myContext)))
            {
                type = "1";
            }
            else

            {
                type = "2";
            }



            try
            {
                // Ids are sent both with the chapter type appended and without it. For example,
                // user "15" with chapter "C" gives "15C" and "15", and follow id "22" gives "22C"
                // and "22".
                myReturnValues = myWebservices.fallowUser(getUserId() + getChapterType(),
                        getUserId(), getFollowId() + getChapterType(), getFollowId(), type, "2");
                myResponseCode = myReturnValues.getResponseCode();
                // On success, the user's own follower and following counts from the response are
                // written to the local database.
                if (myResponseCode.equals("1"))
                {
                    myDBHelper.updateFollowCount(getUserId(), myReturnValues.getMyFollowersCount(),
                            myReturnValues.getMyFollowingCount());
                }


            }
            catch (Exception e)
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
                // The dialog is dismissed before the response code is read. If the web call threw,
                // myResponseCode is null and the exception is caught after the dialog is already
                // gone.
                if (myProgressDialog.isShowing())
                {
                    myProgressDialog.dismiss();
                }
                if (myResponseCode.equals("1"))
                {
                    mySession.putFeedRefreshFallow(true);
                    // The current label decides the new state. "Unfollow" becomes "Follow" and
                    // stores status "0"; otherwise the label becomes "Unfollow" and stores status
                    // "1". The followed id is stored in the session in both cases.
                    if (myDoneTextView.getText().toString().equals("Unfollow"))
                    {
                        mySession.putRefreshFallowComId(getFollowId());
                        mySession.putRefreshFallowComStatus("0");
                        myDoneTextView.setText("Follow");
                    }
                    else
                    {
                        mySession.putRefreshFallowComId(getFollowId());
                        mySession.putRefreshFallowComStatus("1");
                        myDoneTextView.setText("Unfollow");
                    }

                    // The other person's counts from the response replace the ones shown, with the
                    // same "0" flag rule that loadValues uses.
                    if (!myReturnValues.getOtherFollowerCount().equals(""))
                    {
                        myFollowersTXT.setText(myReturnValues.getOtherFollowerCount() + " Follower");
                        myFollowersTXT.setVisibility(View.VISIBLE);
                        if (myReturnValues.getOtherFollowerCount().equals("0"))
                        {
                            setFollowerCount(true);
                        }
                        else
                        {
                            setFollowerCount(false);
                        }
                    }
                    else
                    {
                        setFollowerCount(false);
                        myFollowersTXT.setVisibility(View.GONE);
                    }
                    if (!myReturnValues.getOtherFollowingCount().equals(""))
                    {
                        myFollowingTXT.setText(myReturnValues.getOtherFollowingCount() + " Following");
                        myFollowingTXT.setVisibility(View.VISIBLE);
                        if (myReturnValues.getOtherFollowingCount().equals("0"))
                        {
                            setFollowingCount(true);
                        }
                        else
                        {
                            setFollowingCount(false);
                        }
                    }
                    else
                    {
                        myFollowingTXT.setVisibility(View.GONE);
                        setFollowerCount(false);
                    }

                    RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(),
                            RTCCommonValues.ALERT_SUCCESS);
                }
                else if (myResponseCode.equals("0"))
                {
                    RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(),
                            RTCCommonValues.ALERT_FAILURE);
                }
                else
                {
                    RTCHelper.showAlert(myContext,
                            "Oops!, Something went wrong, please try again",
                            RTCCommonValues.ALERT_FAILURE);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches a profile for the non-JSON argument types and renders it through the CommentInfo
     * version of loadValues.
     */
    private class AsynTaskToGetProfile extends AsyncTask<Void, Void, Void>
    {
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;
        private String myResponseCode;
        private String myFallowType;

        public AsynTaskToGetProfile(String fallowTYpe)
        {
            myFallowType = fallowTYpe;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {

                @Override
                public void onCancel(DialogInterface dialog)
                {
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
                // The request sends the current user's event id and login id, the stored follow
                // id, the follow type given to the constructor and the spouse type chosen in
                // getValues.
                myReturnValues = myWebservices.getProfileDetails(
                        RTCHelper.getUserEventId(myContext),getUserId(), getFollowId(), myFallowType, getSpouseType());
                myResponseCode = myReturnValues.getResponseCode();


            }
            catch (Exception e)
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
                // As in AsynTask, the dialog is dismissed first, so a failed request that leaves
                // myResponseCode null still clears it.
                if (myProgressDialog.isShowing())
                {
                    myProgressDialog.dismiss();
                }
                if (myResponseCode.equals("1"))
                {

                    // A successful fetch is rendered as CommentInfo whatever argument type led to
                    // it.
                    loadValues(myReturnValues.getCommentInfo());

                }
                else if (myResponseCode.equals("0"))
                {
                    RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(),
                            RTCCommonValues.ALERT_FAILURE);
                }
                else
                {
                    RTCHelper.showAlert(myContext,
                            "Oops!, Something went wrong, please try again",
                            RTCCommonValues.ALERT_FAILURE);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


}
