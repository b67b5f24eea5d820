/*
 * Binds news records to list rows, each with a title, a reformatted date and an image loaded
 * through RTCHelper. The list is held by reference and replaced through update, which triggers a
 * redraw. getView inflates a row only when no recycled view is given, then fills it from
 * getNewsInfo.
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
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

public class RTCNewsListAdapter extends BaseAdapter implements RTCCommonValues {

    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.NewsInfo> myNewsInfos;

    public RTCNewsListAdapter(FragmentActivity context, ArrayList<RTCReturnValues.NewsInfo> NewsInfos) {
        this.myContext = context;
        this.myNewsInfos = NewsInfos;
    }

    @Override
    public int getCount() {
        return myNewsInfos.size();
    }

    public void update(ArrayList<RTCReturnValues.NewsInfo> newsInfos){
        this.myNewsInfos = newsInfos;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the record; getNewsInfo gives the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public RTCReturnValues.NewsInfo getNewsInfo(int arrayPosition) {
        return myNewsInfos.get(arrayPosition);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_inflate_news_listitem, parent,
                    false);
        }

        final TextView titleTxt = (TextView) convertView.findViewById(R.id.layout_inflate_news_TXT_title);
        final TextView dateTxt = (TextView) convertView.findViewById(R.id.layout_inflate_news_TXT_date);
        final ImageView newsImg = (ImageView) convertView.findViewById(R.id.layout_inflate_news_IMG);

        try {
            RTCReturnValues.NewsInfo newsInfo = getNewsInfo(position);
            String newsTitle = newsInfo.getNewsTitle();
            String newsTime = newsInfo.getNewsTime();

            // An empty title falls back to the description, capped at three lines, so the top of
            // the row has text whenever either field is set.
            if (newsTitle.length() > 0) {
                titleTxt.setText(newsTitle);
            }else {
                titleTxt.setText(newsInfo.getNewsDesc());
                titleTxt.setMaxLines(3);
            }
            // When the time string is empty the date view is not written, so it keeps whatever
            // text the layout or a recycled row already had.
            if (newsTime.length() > 0) {
                dateTxt.setText(RTCHelper.convertIntoDateFormat(newsTime, "MMM dd, yyyy", "yyyy-MM-dd"));
            }

            RTCHelper.loadImage(myContext, newsInfo.getNewsImageUrl(), newsImg, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


}
