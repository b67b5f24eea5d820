/*
 * Builds one pager page per news record, showing its title, its description in a WebView filled
 * through RTCHelper, and its image when the device is online. instantiateItem inflates the page
 * and stores its three widgets in shared fields via classsAndWidgetInitialize. It then fills those
 * widgets in loadValues, so these two calls must stay back to back, because the fields always
 * point at the most recently created page. The page view itself serves as the key object, which is
 * why isViewFromObject compares by equality and destroyItem just removes it.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

public class RTCNewsPagerAdapter extends PagerAdapter implements RTCCommonValues, RTCWebserviceValues {

    private TextView myNewsTitleTxt;
    private WebView myNewsDescWV;
    private ImageView myNewsImg;
    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.NewsInfo> myNewsInfos;
    private RTCNetworkManager myNetworkManager;

    public RTCNewsPagerAdapter(FragmentActivity context, ArrayList<RTCReturnValues.NewsInfo> newsInfos) {
        this.myContext = context;
        this.myNewsInfos = newsInfos;
        myNetworkManager = new RTCNetworkManager();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return myNewsInfos.size();
    }

    public RTCReturnValues.NewsInfo getNewsInfo(int ArrayPosition) {
        return myNewsInfos.get(ArrayPosition);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView;
        LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.layout_inflate_news_pager, container, false);
        classsAndWidgetInitialize(convertView, position);
        loadValues(position);
        // The inflated view is both added to the container and returned as the page key, and
        // isViewFromObject and destroyItem rely on that.
        container.addView(convertView, 0);
        return convertView;
    }

    private void classsAndWidgetInitialize(View view, int position) {
        myNewsTitleTxt = (TextView) view.findViewById(R.id.screen_news_detail_TXT_title);
        myNewsDescWV = (WebView) view.findViewById(R.id.screen_news_detail_WV_description);
        myNewsImg = (ImageView) view.findViewById(R.id.screen_news_detail_img);
    }

    private void loadValues(int position) {
        try {
            RTCReturnValues.NewsInfo newsInfo = getNewsInfo(position);
            myNewsTitleTxt.setText(newsInfo.getNewsTitle());
            setDescripitionText(newsInfo.getNewsDesc(), myNewsDescWV);
            // When offline, the image load is skipped and checkInternet shows an alert; pages next
            // to the visible one are also created, so several alerts can appear together.
            if (checkInternet()) {
                setSpeakerImage(newsInfo.getNewsImageUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDescripitionText(String desc, WebView descTV) {
        RTCHelper.setDescriptionText(desc, descTV);
    }

    private void setSpeakerImage(final String image) {
        try {
            RTCHelper.loadImage(myContext, image, myNewsImg, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Returns true when RTCNetworkManager reports a connection; otherwise it shows a failure alert
     * as a side effect and returns false.
     */
    private boolean checkInternet() {
        if (myNetworkManager.isInternetOn(myContext)) {
            return true;
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
            return false;
        }
    }
}
