/*
 * Lists offsite events, each row showing a title, the from-date, an HTML description and an image.
 * getView stores the row's widgets in shared fields, and loadValues then writes the event at that
 * position into them, so the two calls must run in that order for the same row. The class also has
 * a web-view launcher and a connectivity check that shows an alert when the device is offline.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

/**
 * @ClassName STKYCOffsiteAdapter
 */
public class STKYCOffsiteAdapter extends BaseAdapter implements RTCCommonValues,RTCWebserviceValues {

    private ArrayList<RTCReturnValues.OffsiteInfo> myOffsiteInfos;
    private FragmentActivity myContext;
    private RTCNetworkManager myNetworkManager;
    private RTCFragmentManager myFragmentMananager;
    /**
     * These widget fields are shared by all rows and point at the views of the row bound most
     * recently, so they hold the right row only within a single getView call.
     */
    private LinearLayout myLinksLAY;
    private TextView mykycTitleTxt, myVenueTXT,mykycDescWV;
    private ImageView mykycImg;
    public  STKYCOffsiteAdapter(FragmentActivity context,ArrayList<RTCReturnValues.OffsiteInfo> offsiteInfos) {
        this.myOffsiteInfos = offsiteInfos;
        this.myContext = context;
        myNetworkManager = new RTCNetworkManager();
        myFragmentMananager = new RTCFragmentManager(myContext);
    }

    @Override
    public int getCount() {
        return myOffsiteInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position; getOrganiseInfo returns the event object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public RTCReturnValues.OffsiteInfo getOrganiseInfo(int position) {

        return myOffsiteInfos.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater vi = (LayoutInflater) myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = vi.inflate(
                    R.layout.layout_inflate_offiste_detail_list, parent, false);
        }
        // Must run before loadValues, which writes into the fields set here; in the reverse order,
        // values would land in the previous row's views.
        classsAndWidgetInitialize(rowView, position);
        loadValues(position);
        return rowView;
    }

    private void classsAndWidgetInitialize(View view, final int position) {
        mykycImg = (ImageView) view.findViewById(R.id.layout_inflate_kyc_detail_list_IMG_logo);
        mykycDescWV = (TextView) view.findViewById(R.id.layout_inflate_kyc_detail_list_TXT_description);
        myVenueTXT = (TextView) view.findViewById(R.id.layout_inflate_kyc_detail_list_TXT_venue);
        mykycTitleTxt = (TextView) view.findViewById(R.id.layout_inflate_kyc_detail_list_TXT_title);
    }

    /* Loading the values on the widgets */
    private void loadValues(int position){
        try {
            RTCReturnValues.OffsiteInfo myAppInfo = getOrganiseInfo(position);
            mykycTitleTxt.setText(myAppInfo.getTitle());
            // RTCHelper converts the from-date between the two patterns, and the result is shown
            // in the venue view, so that view shows the date rather than a place.
            String date_orignal = RTCHelper.convertIntoDateFormat(myAppInfo.getFromDate(),"MMM dd, yyyy hh:mm aa", "yyyy-MM-dd kk:mm:ss");
            myVenueTXT.setText(date_orignal);
            // The description is parsed as HTML so that markup in it shows as styled text.
            mykycDescWV.setText(Html.fromHtml(myAppInfo.getDescription()));
            RTCHelper.loadImage(myContext,myAppInfo.getImage(),mykycImg,false);
        }catch(Exception e)  {
            e.printStackTrace();
        }
    }

    private void setDescripitionText(String description,WebView webViewDesc){
        RTCHelper.setDescripitionInString(description,webViewDesc);
    }

    /**
     * Opens the web view screen only when the url is non-empty and a connection is present. The
     * url goes into the bundle under "call_url", and name_desc is passed to the fragment manager
     * along with it.
     */
    private void callWebView(String url,String name_desc) {
        Bundle bundle;
        try {
            if(!url.equals("")) {
                if (checkInternet()) {

                    try {
                        bundle = new Bundle();
                        bundle.putString("call_url", url);
                        myFragmentMananager.updateContent(new RTCScreenWebView(), null, RTCScreenWebView.TAG, name_desc, bundle);
                    }catch(Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        }catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the connection alert itself before returning false, so callers need not show one.
     */
    private boolean checkInternet() {
        if (myNetworkManager.isInternetOn(myContext)) {
            return true;
        }
        RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        return false;
    }
}
