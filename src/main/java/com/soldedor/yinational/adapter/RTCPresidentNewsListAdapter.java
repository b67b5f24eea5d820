/*
 * Builds list rows for news items from a president-news layout, reusing a recycled row when one is
 * given. Title and description are copied as they are. The date goes through
 * RTCHelper.convertIntoDateFormat with the two patterns shown. Any exception while binding is
 * printed, and the row is returned with whatever fields were already set.
 */
package com.soldedor.yinational.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;

import java.util.ArrayList;

public class RTCPresidentNewsListAdapter extends RTCNewsListAdapter {

    public RTCPresidentNewsListAdapter(FragmentActivity context, ArrayList<RTCReturnValues.NewsInfo> NewsInfos) {
        super(context, NewsInfos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With attachToRoot false the ListView adds the row itself; parent only supplies the
            // layout parameters.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_president_news_listitem, parent,
                    false);
        }

        final TextView titleTxt = (TextView) convertView.findViewById(R.id.layout_inflate_president_news_TXT_title);
        final TextView dateTxt = (TextView) convertView.findViewById(R.id.layout_inflate_president_news_TXT_date);
        final TextView descTxt = (TextView) convertView.findViewById(R.id.layout_inflate_president_news_TXT_desc);

        // Nothing is cleared first, so a recycled row keeps its old text in every field after the
        // step that threw.
        try {
            RTCReturnValues.NewsInfo newsInfo = getNewsInfo(position);
            titleTxt.setText(newsInfo.getNewsTitle());
            dateTxt.setText(RTCHelper.convertIntoDateFormat(newsInfo.getNewsTime(), "MMM dd, yyyy", "yyyy-MM-dd"));
            descTxt.setText(newsInfo.getNewsDesc());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
