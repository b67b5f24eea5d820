/*
 * Lists groups by name and shows an arrow only on groups whose admin id equals the logged-in
 * user's login id, which is read through a local database helper. The helper is created when a row
 * is first inflated, so getUserId relies on getView having inflated at least one row. getItem
 * returns the position, and getNewsInfo returns the group object.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

/**
 * @ClassName RTCYiGroupListAdapter
 */
public class RTCYiGroupListAdapter extends BaseAdapter implements RTCCommonValues {
    private ArrayList<RTCReturnValues.YiGroups> myYiGroupsInfos;
    private FragmentActivity myContext;
    /**
     * Assigned in getView when a row is inflated, not in the constructor.
     */
    private RTCDBHelper myDHelper;
    public RTCYiGroupListAdapter(FragmentActivity context,
                                 ArrayList<RTCReturnValues.YiGroups> chapterInfos) {
        this.myContext = context;
        this.myYiGroupsInfos = chapterInfos;
    }

    @Override
    public int getCount() {
        return myYiGroupsInfos.size();
    }

    public void update(ArrayList<RTCReturnValues.YiGroups> newsInfos) {
        // Replaces the list reference and redraws, so positions then index the new list.
        this.myYiGroupsInfos = newsInfos;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    public RTCReturnValues.YiGroups getNewsInfo(int position) {
        return myYiGroupsInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater vi = (LayoutInflater) myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = vi.inflate(R.layout.layout_inflate_yi_group_list, parent, false);
            // A new helper is built on each fresh inflation; recycled rows keep using the last one
            // built.
            myDHelper = new RTCDBHelper(myContext);
        }
        TextView mTitle = (TextView) rowView.findViewById(R.id.layout_inflate_yi_group_title);
        ImageView mImage = (ImageView) rowView.findViewById(R.id.layout_inflate_yi_group_IMG);
        ImageView mImage_arrow = (ImageView) rowView.findViewById(R.id.layout_inflate_yi_group_arrow);
        try {
            RTCReturnValues.YiGroups groupInfos = getNewsInfo(position);
            mTitle.setText(groupInfos.getGroup_name());
            // The arrow is shown only to the group admin
            if(getUserId().equals(groupInfos.getGroup_admin_Id())) {
                mImage_arrow.setVisibility(View.VISIBLE);
            } else mImage_arrow.setVisibility(View.GONE);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return rowView;
    }

    /**
     * Reads the login id from the stored user details on every call, which means once for each row
     * bound.
     */
    private String getUserId(){
        return myDHelper.getUserDetails().getLoginId();
    }


}
