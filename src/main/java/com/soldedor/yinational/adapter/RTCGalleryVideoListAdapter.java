/*
 * Lists gallery videos, with each row showing the video title and a thumbnail with a loading
 * spinner. Every content URL is treated as a video: RTCHelper extracts its video id and builds a
 * thumbnail URL from it. loadGalleryImage then fetches that thumbnail and drives the progress bar.
 * The list is fixed at construction, because this adapter has no method to replace it.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

public class RTCGalleryVideoListAdapter extends BaseAdapter implements RTCWebserviceValues, RTCCommonValues {

    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.GalleryInfo> myGalleryInfos;
    private RTCReturnValues myReturnValues;

    public RTCGalleryVideoListAdapter(FragmentActivity context,
                                      ArrayList<RTCReturnValues.GalleryInfo> myInfo) {
        this.myContext = context;
        this.myGalleryInfos = myInfo;
        this.myReturnValues = new RTCReturnValues();
    }

    public int getCount() {
        return myGalleryInfos.size();
    }

    private RTCReturnValues.GalleryInfo getGalleryInfo(int position) {
        return myGalleryInfos.get(position);
    }

    /**
     * Returns the position itself; row data is read through getGalleryInfo.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater
                    .inflate(
                            R.layout.layout_inflate_gallery_video_list_item,
                            parent, false);
        }

        // Looks up views by the category row's ids, so the video row layout must declare those
        // same ids.
        TextView txvTitle = (TextView) convertView
                .findViewById(R.id.layout_inflate_gallery_category_list_item_TXT);
        ImageView imgIcon = (ImageView) convertView
                .findViewById(R.id.layout_inflate_gallery_category_list_item_IMG);
        ProgressBar pgLoader = (ProgressBar) convertView
                .findViewById(R.id.layout_inflate_gallery_category_list_item_PG);
        try {
            myReturnValues.getGalleryInfoInstance();
            RTCReturnValues.GalleryInfo myInfo = getGalleryInfo(position);
            txvTitle.setText(myInfo.getTitle());
            // The thumbnail is always built from the extracted video id, never loaded from the
            // content URL directly.
            String imgPath = RTCHelper.getThumbNailUrl(RTCHelper.getVideoId(myInfo.getContentUrl()));
            RTCHelper.loadGalleryImage(myContext, imgPath, imgIcon, pgLoader);

        } catch (Exception e) {
            // Errors are only logged, and the row is returned with whatever fields were set before
            // the failure.
            e.printStackTrace();
        }
        return convertView;
    }

}
