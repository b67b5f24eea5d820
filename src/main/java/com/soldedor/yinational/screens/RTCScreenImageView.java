/*
 * Shows a single image from the "call_url" fragment argument in a zoomable touch image view, with
 * no save option. On view creation it registers with the host RTCScreenFragmentMain for
 * tap-to-refresh, clears the host's refresh and no-data states, and loads the image. When offline
 * it turns on the host's refresh state instead, and a tap on it calls loadImage again.
 */
package com.soldedor.yinational.screens;

import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.utilities.touchimageview.RTCTouchImageView;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

public class RTCScreenImageView extends Fragment implements RTCCommonValues,RTCWebserviceValues,RTCDataBaseValues,RTCRefreshListener
{
    private View myView;
    private FragmentActivity myContext;
    private RTCNetworkManager myNetworkManager;
    private RTCTouchImageView myImageView;
    private ProgressBar myProgressBar;
    private String myImageUrlSTR;

    public static final String TAG = RTCScreenImageView.class.getSimpleName();

    public RTCScreenImageView()
    {
        myView = null;
        // The URL starts as "" and stays that way when no arguments are supplied.
        myImageUrlSTR="";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.i(TAG,"On Create Called");
        try
        {
            myView = inflater.inflate(R.layout.screen_image_view, container, false);
        }
        catch (InflateException e)
        {
        }
        classAndWidgetInitialize();
        return myView;
    }

    /*
    * To create the object for the classes and to initialize the widgets
    * */
    private void classAndWidgetInitialize()
    {
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        // Both widgets come from this fragment's own layout, so myView must be inflated before
        // this runs.
        myImageView = (RTCTouchImageView)myView.findViewById(R.id.screen_image_view_TIMGV);
        myProgressBar = (ProgressBar)myView.findViewById(R.id.screen_image_view_PG);
        ((RTCScreenFragmentMain)myContext).setTapToRefreshListener(this);
        ((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain)myContext).setNoDataStatus(false, 0, null);
        getIntentValue();
    }

    private void getIntentValue()
    {
        Bundle aExtras = getArguments();
        // With no arguments, nothing loads until a refresh tap, and that refresh loads "".
        if (aExtras != null)
        {
            setImageUrlSTR(aExtras.getString("call_url"));
            loadImage();
        }
    }

    private void loadImage()
    {
        // Before loading, the host's no-data and refresh states are cleared so they do not cover
        // the image area.
        if (checkInternet())
        {
            ((RTCScreenFragmentMain)myContext).setNoDataStatus(false, 0, null);
            ((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(false, 1);
            RTCHelper.loadGalleryImage(getActivity(), getImageUrlSTR(), myImageView, myProgressBar);
        }
        else
        {
            ((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(true,1);
        }
    }

    @Override
    public void onRefreshLayoutClick()
    {
        // Called by the host when its refresh area is tapped, which happens after loadImage found
        // no connection.
        loadImage();
    }

    /*
   * To check the internet connection
   * */
    private boolean checkInternet()
    {
        // Returns the network manager's result directly; no alert is shown here.
        if (myNetworkManager.isInternetOn(myContext))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getImageUrlSTR() {
        return myImageUrlSTR;
    }

    public void setImageUrlSTR(String myImageUrlSTR) {
        this.myImageUrlSTR = myImageUrlSTR;
    }


}
