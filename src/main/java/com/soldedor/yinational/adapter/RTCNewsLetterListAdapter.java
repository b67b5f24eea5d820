/*
 * Binds newsletter records to list rows, showing the title, type name, description and a
 * reformatted date, and hides the share icon for records without a file URL. The list is held by
 * reference and replaced through updateInfo, which also tells the list view to redraw. Each bound
 * row gets two click handlers. The share icon passes the record's file URL, title and description
 * to RTCDownloadPdf. A tap on the row stores the title in RTCSession and then opens the detail
 * screen through RTCHelper. isEnabled uses the same empty-URL test as the share icon, so rows
 * without a file cannot be selected.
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
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCDownloadPdf;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

import net.sf.jfuzzydate.FuzzyDateFormat;
import net.sf.jfuzzydate.FuzzyDateFormatter;

public class RTCNewsLetterListAdapter extends BaseAdapter implements RTCWebserviceValues, RTCCommonValues {

    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.NewsLetterInfo> myNewsLetterInfos;
    private RTCReturnValues myReturnValues;
    private RTCFragmentManager myFragmentManager;
    private RTCDownloadPdf myDownloadPdf;
    private FuzzyDateFormatter format;
    private RTCFragmentManager myFragmentMananager;
    private RTCSession mySession;

    public RTCNewsLetterListAdapter(FragmentActivity context, ArrayList<RTCReturnValues.NewsLetterInfo> NewsLetterInfos) {
        this.myContext = context;
        this.myNewsLetterInfos = NewsLetterInfos;
        myReturnValues = new RTCReturnValues();
        myFragmentManager = new RTCFragmentManager(context);
        myDownloadPdf = new RTCDownloadPdf(context);
        mySession = new RTCSession(context);
        myFragmentMananager = new RTCFragmentManager(context);
        format = FuzzyDateFormat.getInstance();
    }

    /**
     * Replaces the list reference without copying entries, so later changes to the passed list
     * appear on the next redraw; notifyDataSetChanged makes the list view query getCount and
     * getView again.
     */
    public void updateInfo(ArrayList<RTCReturnValues.NewsLetterInfo> myNewsLetterInfos) {
        this.myNewsLetterInfos = myNewsLetterInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myNewsLetterInfos.size();
    }

    /**
     * Returns the position itself, not the record; getNewsLetterInfo(position) gives the data.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public RTCReturnValues.NewsLetterInfo getNewsLetterInfo(int ArrayPosition) {
        return myNewsLetterInfos.get(ArrayPosition);
    }

    /**
     * Any exception, such as an index past the end of the list, is printed and becomes an empty
     * string, the same value that marks a record without a file.
     */
    public String getFileUrl(int position) {
        try {
            return myNewsLetterInfos.get(position).getNewsLetterFileUrlStr();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean isEnabled(int position) {
        String fileUrl = getNewsLetterInfo(position).getNewsLetterFileUrlStr();
        if (!fileUrl.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when it is new; a recycled convertView keeps its layout and gets
        // its texts, visibility and listeners set again below so it shows the current position.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_inflate_news_letter_list_item, parent,
                    false);
        }

        final TextView titleTxt = (TextView) convertView.findViewById(R.id.layout_inflate_newsletter_list_item_TXT_title);
        final TextView staticTitleTxt = (TextView) convertView.findViewById(R.id.layout_inflate_newsletter_list_item_TXT_static_title);
        final TextView descTxt = (TextView) convertView.findViewById(R.id.layout_inflate_newsletter_list_item_TXT_desc);
        final TextView dateTxt = (TextView) convertView.findViewById(R.id.layout_inflate_newsletter_list_item_TXT_date);
        final TextView dayAgoTxt = (TextView) convertView.findViewById(R.id.layout_inflate_newsletter_list_item_TXT_day_ago);
        final ImageView shareImg = (ImageView) convertView.findViewById(R.id.layout_inflate_newsletter_list_item_IMG_share);

        try {
            RTCReturnValues.NewsLetterInfo newsLetterInfo = myReturnValues.getNewsLetterInfoInstance();
            newsLetterInfo = getNewsLetterInfo(position);
            String newsDateStr = newsLetterInfo.getNewsDateStr();
            titleTxt.setText(newsLetterInfo.getNewsLetterTitleStr());
            descTxt.setText(newsLetterInfo.getNewsLetterDescStr());
            staticTitleTxt.setText(newsLetterInfo.getTypeName());
            dateTxt.setText(RTCHelper.convertIntoDateFormat(newsDateStr, "dd-MMM-yyyy", "yyyy-MM-dd"));
            // The relative-age line is always hidden in this list.
            dayAgoTxt.setVisibility(View.GONE);
            if (newsLetterInfo.getNewsLetterFileUrlStr().equals("")) {
                shareImg.setVisibility(View.GONE);

            } else {
                shareImg.setVisibility(View.VISIBLE);
            }
            // Listeners are set on every bind and capture the final position, so a recycled row
            // acts on the record it now shows; download failures are printed and ignored.
            shareImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        RTCReturnValues.NewsLetterInfo newsLetterInfo = getNewsLetterInfo(position);
                        String fileUrl = newsLetterInfo.getNewsLetterFileUrlStr();
                        myDownloadPdf.downloadAndSharePdf(fileUrl, newsLetterInfo.getNewsLetterTitleStr(), newsLetterInfo.getNewsLetterDescStr(), "News Letter");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RTCReturnValues.NewsLetterInfo newsLetterInfo = getNewsLetterInfo(position);

                    // The title is stored in the session before navigation starts, so it is
                    // already there when the detail screen opens.
                    mySession.putNewsDetailHeader(newsLetterInfo.getNewsLetterTitleStr());
                    RTCHelper.navigateNewsLetterDetail(myContext, newsLetterInfo.getNewsLetterIdStr(), newsLetterInfo.getType(), newsLetterInfo.getNewsLetterTitleStr());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


}
