/*
 * Settings screen: a fragment that inflates its layout and relies on its host activity being an
 * RTCScreenFragmentMain, which shows the tap-to-refresh and no-data indicators. On creation it
 * registers itself as the refresh listener, hides both indicators, then checks the network: online
 * it calls getInfoFromServer, offline it shows tap-to-refresh. A tap on that indicator calls
 * onRefreshLayoutClick, which checks the network again.
 */
package com.soldedor.yinational.screens;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.webservices.RTCWebservices;

public class RTCScreenSettings extends Fragment implements RTCCommonValues, RTCRefreshListener {

    private View myView = null;
    public static final String TAG = RTCScreenSettings.class.getSimpleName();

    private static final String SETTINGS_SCHEME = "menu";
    private static final String SETTINGS_AUTHORITY = "Settings";
    public static final Uri SETTINGS_URI = new Uri.Builder().scheme(SETTINGS_SCHEME).authority
            (SETTINGS_AUTHORITY).build();

    private RTCSession mySession;
    private RTCNetworkManager myNetworkManager;
    private FragmentActivity myContext;
    private RTCWebservices myWebservices;
    private RTCDBHelper myDBHelper;

    public RTCScreenSettings() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.screen_setting, container, false);
        classAndWidgetInitialize();
        return myView;
    }

    private void classAndWidgetInitialize() {
        // The activity is cast to RTCScreenFragmentMain below, so any other host activity throws a
        // ClassCastException here.
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        mySession = new RTCSession(getActivity());
        myWebservices = new RTCWebservices(getActivity());
        myDBHelper = new RTCDBHelper(getActivity());

        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false,1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

        // Runs last, after the listener is registered, so tapping the refresh indicator shown when
        // offline reaches onRefreshLayoutClick.
        loadInfo();
    }

    private void loadInfo() {

        if (checkInternet()) {
            getInfoFromServer();

        } else {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true,1);
        }
    }

    @Override
    public void onRefreshLayoutClick() {

        // When still offline nothing changes, so the tap-to-refresh indicator stays visible for
        // another try.
        if(checkInternet()) {
            getInfoFromServer();
        }
    }

    /**
     * Hides both the tap-to-refresh and no-data indicators.
     */
    private void getInfoFromServer() {

        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false,1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

    }

    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(myContext);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            if (myDBHelper != null) {
                // Closed when the view goes away; classAndWidgetInitialize creates a new helper
                // when the view is created again.
                myDBHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
