/*
 * Feeds a ListView with one text row per string in the given list, reusing the recycled row view
 * when one is passed in.
 */
package com.soldedor.yinational.screens.businessroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;

import java.util.ArrayList;

public class STBusGuidelinesAdapter extends BaseAdapter {

    Context myContext;
    ArrayList<String> myTermsCondTXT;


    public STBusGuidelinesAdapter(FragmentActivity context, ArrayList<String> termsCondTXT) {
        myContext = context;
        myTermsCondTXT = termsCondTXT;
    }

    @Override
    public int getCount() {
        return myTermsCondTXT.size();
    }

    @Override
    public Object getItem(int position) {
        return myTermsCondTXT.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids hold only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            //If our listitem is empty then inflate the custom layout to it
            convertView = (View) LayoutInflater.from(myContext).inflate(R.layout.layout_inflate_biz_room_tc,parent,false);
        }

        // The lookup runs on every call, for new and reused rows alike, and the text is always
        // reset so a recycled row never keeps an old string.
        TextView myTxt = (TextView) convertView.findViewById(R.id.layout_inflate_biz_room_title);
        myTxt.setText(myTermsCondTXT.get(position));
        return convertView;
    }
}
