/*
 * Supplies the dashboard's menu tiles. The constructor joins the parallel title, URL and icon
 * arrays into MenuItem objects, gives each a random translucent background colour, and keeps a
 * list of positions to hide. getCount, getItem, getUri and getTitle all work on visible positions;
 * getItem maps each one to a full-list index by skipping hidden ones. Tiles titled Meetings or
 * Birthdays also show the count strings passed to the constructor.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldedor.yinational.R;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;
import java.util.Random;

/*
 *   Purpose : Dashboard adapter class 
 *
 */

public class RTCDashboardAdapter extends BaseAdapter implements RTCWebserviceValues, RTCCommonValues {
    private Context myContext;
    private LayoutInflater myInflater;
    private ArrayList<RTCReturnValues.MenuItem> myMenuItems;
    /**
     * Full-list indexes of items that are not shown. getItem needs them in ascending order to skip
     * them correctly.
     */
    private ArrayList<Integer> myHiddenItems;

    private String myMeetingCount = "0";
    private String myBirthdayCount = "0";
    /* Constructor */
    public RTCDashboardAdapter(Context mContext, String[] menuItems, String[] urlItems, TypedArray icons, ArrayList<Integer> hiddenItems, String pMeetingCount, String pBirthdayCount) {

        try {
            this.myContext = mContext;
            this.myMeetingCount = pMeetingCount;
            this.myBirthdayCount = pBirthdayCount;
            myInflater = LayoutInflater.from(mContext);
            myHiddenItems = hiddenItems;
            myMenuItems = loadValuesInPojo(menuItems, urlItems, icons);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* Count */
    public int getCount() {
        // Visible count: for example, eight menu items with two hidden give six tiles.
        return myMenuItems.size() - myHiddenItems.size();
    }

    /* Get item */
    public Object getItem(int i) {
        // Shifts the visible position past each hidden index at or below it. Example: with hidden
        // [1, 3] and position 2, index 1 shifts it to 3, then index 3 shifts it to 4, so the fifth
        // item is returned. With the same entries in the order [3, 1], position 2 would land on
        // hidden index 3.
        for (int h : myHiddenItems) {
            if (h <= i)
                i++;
        }
        return myMenuItems.get(i);
    }

    public Uri getUri(int i) {
        RTCReturnValues.MenuItem menu = (RTCReturnValues.MenuItem) getItem(i);
        String url = menu.getUrlStr();
        // Parses the stored URL string as given.
        Uri home = Uri.parse(url);
        return home;
    }

    public String getTitle(int i) {
        RTCReturnValues.MenuItem menu = (RTCReturnValues.MenuItem) getItem(i);
        String title = menu.getTitleStr();
        return title;
    }

    /* Get id */
    public long getItemId(int i) {
        return i;
    }

    /* Get view */
    public View getView(int i, View view, ViewGroup viewGroup) {
        /*Initialize views*/
        View row = view;
        ViewHolder holder;
        if (view == null) {

            row = myInflater.inflate(R.layout.layout_inflate_dashboard, viewGroup, false);
            holder = new ViewHolder();
            holder.myTitleText = (TextView) row.findViewById(R.id.layout_inflate_dashboard_TXT_title);
            holder.myCountText = (TextView) row.findViewById(R.id.layout_inflate_dashboard_TXT_count);
            holder.myIcon = (ImageView) row.findViewById(R.id.layout_inflate_dashboard_IMG_icon);
            holder.myLinearLayout = (LinearLayout) row.findViewById(R.id.layout_inflate_dashboard_LAY_main);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        try {

            /*Get values for the particular menu items*/
            RTCReturnValues.MenuItem menu = (RTCReturnValues.MenuItem) getItem(i);
            String title = menu.getTitleStr();

            holder.myTitleText.setText(title);
            Resources res = row.getContext().getResources();
            Drawable myIcon = res.getDrawable(menu.getIcons());
            holder.myIcon.setBackgroundDrawable(myIcon);
            holder.myLinearLayout.setBackgroundColor(menu.getColor());
            // Only tiles with exactly the titles Meetings or Birthdays get a count badge.
            if (title.equals("Meetings")) {
                // Made visible first so a recycled tile whose badge was hidden shows it again.
                // setMsgCount may hide it once more.
                holder.myCountText.setVisibility(View.VISIBLE);
                setMsgCount(holder.myCountText, myMeetingCount);
            } else if (title.equals("Birthdays")) {
                holder.myCountText.setVisibility(View.VISIBLE);
                setMsgCount(holder.myCountText, myBirthdayCount);
            } else {
                holder.myCountText.setVisibility(View.INVISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return row;
    }
    public void setMsgCount(TextView aTextView, String msgCount) {
        if (aTextView!=null) {
            try {
                // A count of "0" or an empty string hides the badge instead of showing zero. A
                // null count throws inside the try and is caught, leaving the badge as it was.
                if (msgCount.equals("0") || msgCount.equals("")) {
                    aTextView.setVisibility(View.INVISIBLE);
                } else {
                    aTextView.setText(msgCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /*Help to load data into pojo*/
    private ArrayList<RTCReturnValues.MenuItem> loadValuesInPojo(String[] menuItems, String[] urlItems, TypedArray icons) {

        int[] items = null;
        RTCReturnValues.MenuItem menuItem;

        try {

            // Reads each icon's resource id, or 0 if an entry is not a resource, then recycles the
            // TypedArray because it is not used after this.
            int count = icons.length();
            items = new int[count];

            for (int i = 0; i < count; i++) {
                items[i] = icons.getResourceId(i, 0);
            }

            icons.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }


        Random myRandom;
        ArrayList<RTCReturnValues.MenuItem> items_arr = new ArrayList<RTCReturnValues.MenuItem>();

        try {
            for (int i = 0; i < menuItems.length; i++) {
                menuItem = new RTCReturnValues().getMenuItemsInstance();
                myRandom = new Random();
                // All three arrays are read at the same index, so icons and urlItems need at least
                // as many entries as menuItems. Otherwise the out-of-range exception is caught and
                // only the items built so far are kept.
                menuItem.setIcons(items[i]);
                menuItem.setTitleStr(menuItems[i]);
                menuItem.setUrlStr(urlItems[i]);

                // Each colour channel runs from 0 to 255 and alpha is fixed at 150 of 255. Every
                // tile therefore gets a partly transparent random colour, which changes each time
                // the adapter is built.
                int n1 = myRandom.nextInt(256);
                int n2 = myRandom.nextInt(256);
                int n3 = myRandom.nextInt(256);


                int col = Color.argb(150, n1, n2, n3);

                menuItem.setColor(col);

                items_arr.add(menuItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items_arr;
    }

    /* Class view holder */
    private static class ViewHolder {
        LinearLayout myLinearLayout;
        ImageView myIcon;
        TextView myTitleText, myCountText;
    }
}
