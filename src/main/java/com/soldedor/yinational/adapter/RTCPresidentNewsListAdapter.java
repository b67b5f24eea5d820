package com.soldedor.yinational.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;

import java.util.ArrayList;

public class RTCPresidentNewsListAdapter extends BaseAdapter {

    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.NewsInfo> myNewsInfos;

    public RTCPresidentNewsListAdapter(FragmentActivity context, ArrayList<RTCReturnValues.NewsInfo> NewsInfos) {
        this.myContext = context;
        this.myNewsInfos = NewsInfos;
    }

    @Override
    public int getCount() {
        return myNewsInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return myNewsInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_inflate_president_news_listitem, parent,
                    false);
        }

        final TextView titleTxt = (TextView) convertView.findViewById(R.id.layout_inflate_president_news_TXT_title);
        final TextView dateTxt = (TextView) convertView.findViewById(R.id.layout_inflate_president_news_TXT_date);
        final TextView descTxt = (TextView) convertView.findViewById(R.id.layout_inflate_president_news_TXT_desc);

        try {
            RTCReturnValues.NewsInfo newsInfo = myNewsInfos.get(position);
            titleTxt.setText(newsInfo.getNewsTitle());
            dateTxt.setText(RTCHelper.convertIntoDateFormat(newsInfo.getNewsTime(), "MMM dd, yyyy", "yyyy-MM-dd"));
            descTxt.setText(newsInfo.getNewsDesc());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
