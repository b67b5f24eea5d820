/*
 * Shows a remote page, whose URL is a string resource, in a WebView with JavaScript and zoom
 * turned on. The fragment works closely with its host activity, which it casts to
 * RTCScreenFragmentMain. On creation it registers itself as that activity's tap-to-refresh
 * listener, hides the refresh and no-data panels, and loads the page if connected; otherwise it
 * shows the refresh panel. A progress dialog opens for each load and closes when a page finishes
 * or the view is destroyed, and a load error brings the refresh panel back.
 */
package com.soldedor.yinational.screens;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

public class RTCScreenBecomeAMember extends Fragment implements RTCCommonValues,
        RTCWebserviceValues, RTCDataBaseValues, RTCRefreshListener {

    public static final String TAG = RTCScreenBecomeAMember.class.getSimpleName();
    private View myView = null;

    private static final String BECOMEAMEMBER_SCHEME = "menu";
    private static final String BECOMEAMEMBER_AUTHORITY = "BecomeAMember";
    public static final Uri BECOMEAMEMBER_URI = new Uri.Builder().scheme(BECOMEAMEMBER_SCHEME).authority(BECOMEAMEMBER_AUTHORITY).build();

    /**
     * Cast to RTCScreenFragmentMain at every use, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    private FragmentActivity myContext;
    private WebView myWebView;
    /**
     * Holds only the most recent load's dialog, because loadWebView creates a new one each time.
     */
    private RTCProgressDialog myprogressDialog;
    private RTCNetworkManager myNetworkManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "On Create Called");
        myView = inflater.inflate(R.layout.screen_become_a_member, container, false);
        classAndWidgetInitialize(myView);
        return myView;
    }

    /**
     * Method to initialize objects, widgets and variables
     */
    private void classAndWidgetInitialize(View view) {
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        myWebView = (WebView) myView.findViewById(R.id.screen_become_a_member_WV);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

        // Settings are applied before the first loadUrl, so the first page already runs with
        // JavaScript and zoom.
        setWebView();
        loadInfo();
    }

    private void setWebView() {
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * Checks if there is internet connection available, If yes make request, if
     * no show the tap to refresh panel
     */
    private void loadInfo() {
        // When offline, the panel stays visible until the user taps it, which calls
        // onRefreshLayoutClick.
        if (checkInternet()) {
            startAsyn();
        } else {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
        }
    }

    /**
     * Refresh layout is clicked. Checks for internet and make request if
     * internet is available
     */
    @Override
    public void onRefreshLayoutClick() {
        // There is no else branch, so while still offline a tap leaves the panel showing and does
        // nothing else.
        if (checkInternet()) {
            startAsyn();
        }
    }

    /**
     * Hides the refresh panel and loads the page
     */
    private void startAsyn() {
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        loadWebView();
    }

    /**
     * Loads Web view with URL
     */
    private void loadWebView() {
        // Each call replaces the field, so only the newest dialog can be dismissed by the
        // callbacks below.
        myprogressDialog = new RTCProgressDialog(getActivity());
        myprogressDialog.show();
        String becomeMemberUrl = getActivity().getResources().getString(R.string.become_a_member_url);
        myWebView.loadUrl(becomeMemberUrl);
        // The WebView must be focusable and hold focus for the key listener to receive the back
        // key.
        myWebView.setFocusableInTouchMode(true);
        myWebView.requestFocus();
        myWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back first steps through the WebView history; on the first page it returns
                // false, so the activity handles Back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && myWebView.canGoBack()) {

                    myWebView.goBack();
                    return true;
                }
                return false;
            }
        });
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire for each page, including later link navigation, so the
                // check skips a dialog that is already closed.
                if (myprogressDialog != null && myprogressDialog.isShowing())
                    myprogressDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
            }

        });
    }

    /**
     * Checks for internet connection
     */
    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismissing here keeps the dialog from staying on screen after the fragment's view is
        // gone.
        if (myprogressDialog != null)
            myprogressDialog.dismiss();
    }
}
