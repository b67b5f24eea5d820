/*
 * Binds each notification entry to a row of the notification feed list. getView inflates a row
 * only when no recycled view is offered, looks up the row's widgets into shared fields, then fills
 * them from the entry at that position. Because those fields are overwritten on every call, they
 * hold only the row currently being bound. Date strings become a reference time for the
 * relative-time label. checkInternet shows a failure alert when offline before returning false.
 */
package com.soldedor.yinational.screens.feeds.privatenotification;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class STFeedNoitifAdapter extends ArrayAdapter<RTCReturnValues.NotificationHub> implements RTCCommonValues,RTCWebserviceValues {

    /**
     * Same list object the ArrayAdapter was built on, so the fragment's clear and insert calls on
     * the adapter change what getCount and getOrganiseInfo see.
     */
    private ArrayList<RTCReturnValues.NotificationHub> myOffsiteInfos;
    private TextView myNameTXT;
    private TextView myDesiginationTXT;
    private RelativeTimeTextView myTimeTXT;
    private ImageView mykycImg;
    private ImageView myTypeIMG;
    private FragmentActivity myContext;
    private RTCNetworkManager myNetworkManager;
    private RTCFragmentManager myFragmentMananager;

    public STFeedNoitifAdapter(FragmentActivity context, ArrayList<RTCReturnValues.NotificationHub> offsite_infos) {
        super(context, 0, offsite_infos);
        myOffsiteInfos = offsite_infos;
        myContext = context;
        myNetworkManager = new RTCNetworkManager();
        myFragmentMananager = new RTCFragmentManager(myContext);
    }

    @Override
    public int getCount() {
        return myOffsiteInfos.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when items are inserted before it.
        return position;
    }

    public RTCReturnValues.NotificationHub getOrganiseInfo(int pos)
    {
        // An out-of-range position throws IndexOutOfBoundsException, which loadValues catches and
        // logs.
        return myOffsiteInfos.get(pos);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_inflate_feed_nofity_list, parent, false);
        }
        // Widgets must be looked up before loadValues writes into them. With a recycled view, the
        // lookup moves the fields from the previous row's widgets to this row's.
        classsAndWidgetInitialize(convertView, position);
        clickListener();
        loadValues(position);
        return convertView;
    }


    private void classsAndWidgetInitialize(View convertView, int position) {

        myNameTXT = (TextView) convertView.findViewById(R.id.layout_inflate_feed_details_TXT_name);
        myDesiginationTXT = (TextView) convertView.findViewById(R.id.layout_inflate_feed_details_TXT_desigination);
        myTimeTXT = (RelativeTimeTextView) convertView.findViewById(R.id.layout_inflate_feed_details_TXT_time);
        mykycImg = (ImageView) convertView.findViewById(R.id.layout_inflate_feed_details_IMG_profile);
        myTypeIMG = (ImageView) convertView.findViewById(R.id.layout_inflate_feed_details_IMG_down_arrow);
    }

    private void loadValues(int position) {
        try {

            RTCReturnValues.NotificationHub infoObj = getOrganiseInfo(position);
            myNameTXT.setText(infoObj.getName());
            // The message is parsed as HTML, so tags in it are rendered as styling rather than
            // shown as text.
            myDesiginationTXT.setText(Html.fromHtml(infoObj.getMessage()));
            RTCHelper.loadFeedImageProfile(myContext, infoObj.getProfile(), mykycImg,false);
            RTCHelper.loadFeedImageProfile(myContext, infoObj.getProfile(), myTypeIMG,false);
            // An exception anywhere in this block stops the rest of the binding for the row.
            // Widgets already set keep the new values, and the rest keep whatever the recycled
            // view showed.
            loadData(infoObj.getDateTime());
            loadType(infoObj.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadType(String myType) {
        switch (myType)
        {
            case "1":
                break;
            case "2":
                break;
            case "3":
                break;
            default:
                break;
        }
    }
    public void loadData(String dateString) {

        // kk is the 1 to 24 hour field. A string not matching this pattern throws ParseException,
        // caught below, and the label keeps its earlier reference time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        try {
            Date date = simpleDateFormat.parse(dateString);
            // RelativeTimeTextView renders the gap between this epoch-millisecond value and now as
            // a relative phrase.
            myTimeTXT.setReferenceTime(date.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setDescripitionText(String description, WebView ourDescitionWebview) {

        RTCHelper.setDescripitionInString(description,ourDescitionWebview);
    }

    private void callWebView(String siteURL, String title) {
        try {

            // An empty URL or no connection skips navigation. A null URL throws
            // NullPointerException, which the outer handler catches.
            if (!siteURL.equals("") && checkInternet()) {
                try {
                    Bundle myBundle = new Bundle();
                    myBundle.putString("call_url",siteURL );
                    // The URL reaches the web view screen under the call_url key.
                    myFragmentMananager.updateContent(new RTCScreenWebView(), null, RTCScreenWebView.TAG, title, myBundle);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkInternet () {
        // Unlike the fragment's own check, this one also tells the user through a failure alert.
        if (myNetworkManager.isInternetOn(myContext)) {
            return true;
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }
        return false;
    }


    private void clickListener() {

    }
}
