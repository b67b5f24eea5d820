/*
 * Shows a list of link entries, each row giving a ContactInfo's title and its description text.
 * The list is held by reference and replaced whole through update, which redraws the rows; getView
 * reads entries by position through getContactInfo.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.ContactInfo;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

public class RTCRotaryLinksListAdapter extends BaseAdapter implements RTCWebserviceValues {
    private FragmentActivity myContext;
    private ArrayList<ContactInfo> myContactInfos;
    private RTCReturnValues myReturnValues;

    public RTCRotaryLinksListAdapter(FragmentActivity aContext, ArrayList<ContactInfo> aContactInfos) {
        myContext = aContext;
        myContactInfos = aContactInfos;
        myReturnValues = new RTCReturnValues();
    }

    /**
     * Keeps the caller's list itself rather than a copy, then asks the list view to redraw.
     */
    public void update(ArrayList<ContactInfo> aContactInfos) {
        myContactInfos = aContactInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myContactInfos.size();
    }

    private ContactInfo getContactInfo(int aPosition) {
        return myContactInfos.get(aPosition);
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row only when none is recycled, then rebinds both text views on every call. A
     * failure while reading the entry is printed, and the row keeps its previous text.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_inflate_rotary_links_list_item, viewGroup, false);
        }
        TextView textView_Title = (TextView) convertView.findViewById(R.id.layout_inflate_rotary_links_TXT_title);
        TextView textView_Website = (TextView) convertView.findViewById(R.id.layout_inflate_rotary_links_TXT_links);
        try {
            ContactInfo apiReponseInfo = myReturnValues.getContactInfoInstance();
            apiReponseInfo = getContactInfo(position);
            textView_Title.setText(apiReponseInfo.getTitle());
            textView_Website.setText(apiReponseInfo.getDescriptionStr());
        } catch (Exception aE) {
            aE.printStackTrace();
        }
        return convertView;
    }
}
