/*
 * Shows images from local file paths, one per row. Each string is a path that getView turns into a
 * file Uri and loads through Picasso, resized to 750 by 750 and center-cropped. update swaps the
 * path list and redraws, getItem returns only the position, and getNewsInfo supplies the path for
 * a row.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.values.RTCCommonValues;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class RTCFileListAdapter extends BaseAdapter implements RTCCommonValues {
    private FragmentActivity myContext;
    private ArrayList<String> myNewsInfos;

    public RTCFileListAdapter(FragmentActivity context, ArrayList<String> info) {
        this.myContext = context;
        this.myNewsInfos = info;
    }

    public int getCount() {
        return myNewsInfos.size();
    }

    public void update(ArrayList<String> myApplauseInfos) {
        this.myNewsInfos = myApplauseInfos;
        notifyDataSetChanged();
    }

    /**
     * Returns the position itself; the row's path comes from getNewsInfo.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public String getNewsInfo(int position) {
        return myNewsInfos.get(position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_inflate_file_listitem, parent, false);
        }
        ImageView imgFeed = (ImageView) convertView.findViewById(R.id.layout_inflate_news_IMG);
        TextView txvMore = (TextView) convertView.findViewById(R.id.layout_inflate_feed_details_TXT_feed_image_more);
        try {
            // The "more" label is hidden on every file row.
            txvMore.setVisibility(View.GONE);
            String path = getNewsInfo(position);
            File file = new File(path);
            Uri photoUri = Uri.fromFile(file);
            // Resizing to 750 by 750 before the center crop lets Picasso decode large photos at
            // that size rather than at full resolution.
            Picasso.get().load(photoUri).resize(750, 750).centerCrop().into(imgFeed);
        } catch (Exception e) {
            // Errors are only logged, and the row is returned with whatever image it already had.
            e.printStackTrace();
        }
        return convertView;
    }
}
