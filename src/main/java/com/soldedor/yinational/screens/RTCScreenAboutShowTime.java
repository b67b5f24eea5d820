/*
 * Shows an about screen: a bundled HTML page in a WebView above a list of actions whose names and
 * icons come from two resource arrays. A tap on a row is handled by its position: row 0 opens a
 * web page and row 1 opens the store listing, and both first pass a connectivity check. Rows 2 and
 * 3 build plain-text send intents with a subject and recipient, then aim them at an installed
 * activity whose class name contains "mail". Views and the feedback subject are set up once in
 * onCreateView, so every handler relies on that having run.
 */
package com.soldedor.yinational.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.soldedor.yinational.R;
import com.soldedor.yinational.adapter.RTCSocialAdapter;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.List;
import java.util.Locale;

public class RTCScreenAboutShowTime extends Fragment implements RTCCommonValues,
        RTCWebserviceValues, RTCDataBaseValues {

    public static final String TAG = RTCScreenAboutShowTime.class.getSimpleName();
    private View myView = null;

    private static final String ABOUT_SCHEME = "menu";
    private static final String ABOUT_AUTHORITY = "AboutShowTime";
    public static final Uri ABOUT_URI = new Uri.Builder().scheme(ABOUT_SCHEME).authority(ABOUT_AUTHORITY).build();

    private RTCNetworkManager myNetworkManager;
    /**
     * Holds the feedback email subject; it stays null until classAndWidgetInitialize runs from
     * onCreateView.
     */
    private String SEND_A_FEEDBACK_SUB;

    // Layout objects
    private ListView mySocialAboutUsLV;
    private WebView myContentWv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "On Create Called");
        myView = inflater.inflate(R.layout.screen_about_show_time, container,
                false);
        // Runs after myView is assigned, because every findViewById below is called on it.
        classAndWidgetInitialize();
        return myView;
    }

    /**
     * Method to initialize objects, widgets and variables
     */
    private void classAndWidgetInitialize() {
        myNetworkManager = new RTCNetworkManager();

        mySocialAboutUsLV = (ListView) myView
                .findViewById(R.id.screen_social_about_us_LV);

        myContentWv = (WebView) myView.findViewById(R.id.screen_social_about_us_WV_description);

        // With an app name of Foo, this gives "REG | Foo - ShowTime Mobile App Feedback".
        SEND_A_FEEDBACK_SUB = "REG | "
                + getActivity().getResources().getString(R.string.app_name)
                + " - ShowTime Mobile App Feedback";

        loadListView();
        listViewClickListener();
    }

    private void listViewClickListener() {
        mySocialAboutUsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The position is the row index in social_about_name_list, so the cases depend on
                // the order of that array; rows past 3 do nothing.
                switch (position) {

                    case 0:
                        // Only the two actions that open online content check connectivity; the
                        // email actions start without a check.
                        if (checkInternet()) {
                            callWebView("http://www.appmaker.example/index.php");
                        }
                        break;


                    case 1:
                        if (checkInternet()){
                            rateTheApp();
                        }
                        break;

                    case 2:
                        sendFeedback();
                        break;

                    case 3:
                        contactShowTime();
                        break;

                    default:
                        break;
                }
            }
        });
    }


    private void callWebView(String url) {
        try {
            // Any exception from the helper is caught and printed, so a failed launch leaves the
            // screen unchanged with no message.
            RTCHelper.callWebView(getActivity(), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rates the app on android play store
     */
    protected void rateTheApp() {

        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Couldn't launch the market", Toast.LENGTH_LONG).show();
        }
    }


    private void contactShowTime() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // set the type to 'email'
            emailIntent.setType("text/plain");
            String contactshotTimeSub = "REG | Contact ShowTime";
            String address[] = {"info@contact-desk.example"};
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, contactshotTimeSub);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, address);
            ResolveInfo best = null;
            final PackageManager pm = getActivity().getPackageManager();
            // MATCH_DEFAULT_ONLY limits the results to activities that accept implicit intents
            // carrying the default category.
            final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);

            // The loop never breaks, so when several activities match, the last one in the list
            // wins; Locale.ENGLISH keeps the lowercasing the same on every device locale.
            for (final ResolveInfo info : matches) {
                if (info.activityInfo.name.toLowerCase(Locale.ENGLISH).contains("mail")) {
                    best = info;
                }
            }
            // When no class name contains "mail", nothing is started and the user gets no
            // feedback.
            if (best != null) {
                // Naming the exact component makes the intent explicit, so no app chooser is
                // shown.
                emailIntent.setClassName(best.activityInfo.packageName,
                        best.activityInfo.name);
                startActivity(emailIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same resolve-and-launch steps as contactShowTime, but with SEND_A_FEEDBACK_SUB as
     * the subject and a different recipient.
     */
    private void sendFeedback() {
        try {
            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, SEND_A_FEEDBACK_SUB);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@contact-desk.example"});

            ResolveInfo best = null;
            final PackageManager pm = getActivity().getPackageManager();
            final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);

            for (final ResolveInfo info : matches) {
                if (info.activityInfo.name.toLowerCase(Locale.ENGLISH).contains("mail")) {
                    best = info;
                }
            }
            if (best != null) {
                emailIntent.setClassName(best.activityInfo.packageName,
                        best.activityInfo.name);
                startActivity(emailIntent);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Loads the List view of the About Us screen with resources
     */
    private void loadListView() {
        try {
            // Loads the description page first, so it appears even if a resource lookup below
            // throws.
            setText();
            Resources r = getActivity().getResources();
            String[] list = r.getStringArray(R.array.social_about_name_list);
            TypedArray themedIcons = r.obtainTypedArray(R.array.social_about_icon_list);

            // creating Icons integer array from resource images
            int[] iconsList = getIconsArray(themedIcons);

            mySocialAboutUsLV.setAdapter(new RTCSocialAdapter(getActivity(),
                    list, iconsList));
            // Called only after the adapter is attached, passing the same ListView.
            RTCHelper.getListViewSize(mySocialAboutUsLV, getActivity());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    private void setText() {

        // The android_asset path reads from the app's bundled assets, so this page needs no
        // network.
        myContentWv.loadUrl("file:///android_asset/responsive/about.html");
    }

    /**
     * @param themedIcons - Typed resource array
     * @return Integer set from typed array
     */
    private int[] getIconsArray(TypedArray themedIcons) {
        // The result has one entry per typed-array item; for three drawable entries it holds three
        // resource ids.
        int[] iconsList = new int[themedIcons.length()];
        for (int i = 0; i < iconsList.length; i++) {
            // An entry that is not a resource reference yields the default 0.
            iconsList[i] = themedIcons.getResourceId(i, 0);
        }
        return iconsList;
    }

    /**
     * Check Internet. If internet is off, shows an alert
     */
    private boolean checkInternet() {

        // if internet connected
        if (myNetworkManager.isInternetOn(getActivity())) {
            return true;

        } else {
            // ALERT_FAILURE comes from one of the implemented value interfaces and is passed to
            // the helper with the message.
            RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);

            return false;
        }
    }

}
