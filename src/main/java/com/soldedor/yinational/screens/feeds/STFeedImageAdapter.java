/*
 * Lists a feed's image URLs one per row and opens a full photo view when a row's image is tapped.
 * getView inflates a row or reuses one, then looks up that row's image and progress views. It then
 * attaches the click handler and starts loading the image for that position. A tap checks the
 * connection first. When online, it serialises the whole URL list to JSON with Gson and hands it,
 * with the tapped index, to RTCScreenFeedPhotoView through RTCFragmentManager. When offline, it
 * shows an alert instead.
 */
package com.soldedor.yinational.screens.feeds;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

public class STFeedImageAdapter extends ArrayAdapter<String> implements RTCCommonValues, RTCWebserviceValues {

    private ArrayList<String> myOffsiteInfos;
    private FragmentActivity myContext;
    /**
     * This field and myProgressBar hold the views of whichever row getView handled last. Each call
     * overwrites them, so the listener setup and loadValues must run right after
     * classsAndWidgetInitialize in the same call.
     */
    private ImageView mykycImg;
    private RTCNetworkManager myNetworkManager;
    private RTCFragmentManager myFragmentMananager;
    private ProgressBar myProgressBar;
    private ImageLoaded myImageLoaded;

    public STFeedImageAdapter(FragmentActivity context, ArrayList<String> myOffsiteInfos, ImageLoaded imageLoaded) {
        // Resource id 0 is passed because getView inflates its own row layout instead of using
        // ArrayAdapter's default.
        super(context, 0, myOffsiteInfos);
        this.myOffsiteInfos = myOffsiteInfos;
        this.myContext = context;
        myNetworkManager = new RTCNetworkManager();
        myFragmentMananager = new RTCFragmentManager(myContext);
        this.myImageLoaded = imageLoaded;
    }

    @Override
    public int getCount() {
        return myOffsiteInfos.size();
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its index in the list.
        return position;
    }

    public String getOrganiseInfo(int position) {
        return myOffsiteInfos.get(position);
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates a new one only when convertView
        // is null.
        View listView = convertView;
        if (listView == null) {
            LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listView = inflater.inflate(R.layout.layout_inflate_feed_image_list, parent, false);
        }
        classsAndWidgetInitialize(listView , position);
        mykycImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's position together with the full list, so the
                // photo view can open on the tapped image while still having every URL.
                loadDetails(myOffsiteInfos, position);
            }
        });

        loadValues(position);
        return listView;
    }

    private void loadDetails(ArrayList<String> offsiteInfos, int position) {
        if (checkInternet()) {
            Bundle offsiteValues = new Bundle();
            // The whole list is sent as one JSON string under "feed_images", and the tapped index
            // goes under "Position".
            offsiteValues.putString("feed_images", new Gson().toJson(offsiteInfos));
            offsiteValues.putInt("Position", position);
            myFragmentMananager.updateContent(new RTCScreenFeedPhotoView(), null, RTCScreenFeedPhotoView.TAG, "Images",offsiteValues);
        }

    }

    private void classsAndWidgetInitialize(View view, int position) {
        mykycImg = (ImageView) view.findViewById(R.id.layout_inflate_feed_details_IMG_feed_image);
        myProgressBar = (ProgressBar) view.findViewById(R.id.layout_inflate_gallery_image_pager_PG);

    }

    private void loadValues(int position) {
        // An out-of-range position or a load failure is caught and printed, and the row keeps
        // whatever image it already showed.
        try {
            String imgInfo = getOrganiseInfo(position);
            RTCHelper.loadFeedImage(myContext, imgInfo, mykycImg,myProgressBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when online. Otherwise it shows the failure alert itself and returns false, so
     * loadDetails only has to test the result.
     */
    private boolean checkInternet() {
        if (myNetworkManager.isInternetOn(myContext)) {
            return true;
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }
        return false;
    }

    public interface ImageLoaded {
        void completed();
    }
}
