/*
 * Backs a settings list built from parallel title, URL and icon-resource arrays, drawing each item
 * as a row whose colours depend on a selection array. updateSelection marks the highlighted row
 * and calls notifyDataSetChanged, so getView repaints every visible row. Every icon is tinted:
 * selected rows use common_button_normal on a white background, the rest
 * color_code_for_navigation_icon on grey. getUri and getTitle read an item's URL or title by
 * position.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedor.yinational.R;
import com.soldedor.yinational.pojo.RTCReturnValues;

import java.util.ArrayList;

public class RTCActionsSettingsAdapter extends BaseAdapter {

    private Context myContext;
    private LayoutInflater myInflater;
    private ArrayList<RTCReturnValues.MenuItem> myMenuItems;
    private boolean[] mySelection;

    public RTCActionsSettingsAdapter(Context context, String[] title, String[] urls,
                                     int[] icons) {
        // Context and inflater are set before the try, so they hold even if loading the items
        // throws.
        myContext = context;
        myInflater = LayoutInflater.from(context);
        try {
            myContext = context;
            myInflater = LayoutInflater.from(context);
            myMenuItems = loadValuesInPojo(title, urls, icons);
            // Sized after loading so its length matches getCount and getView can index it by
            // position.
            mySelection = new boolean[myMenuItems.size()];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return myMenuItems.size();
    }

    @Override
    public Object getItem(int pos) {
        return myMenuItems.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Only the flag at position becomes true; any other value, such as -1, clears every flag.
     */
    public void updateSelection(int position) {
        for (int i = 0; i < mySelection.length; i++) {
            if (i == position)
                mySelection[i] = true;
            else
                mySelection[i] = false;
        }
        notifyDataSetChanged();
    }

    public Uri getUri(int pos) {
        return Uri.parse(((RTCReturnValues.MenuItem) getItem(pos)).getUrlStr());
    }

    public String getTitle(int pos) {
        return ((RTCReturnValues.MenuItem) getItem(pos)).getTitleStr();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder;

        // A recycled convertView carries its ViewHolder as tag; both branches below set text
        // colour, background and icon, so nothing leaks from an earlier row.
        if (convertView == null) {
            convertView = myInflater.inflate(
                    R.layout.layout_inflate_action_list_item, parent, false);
            holder = new ViewHolder();
            holder.myText = (TextView) convertView
                    .findViewById(R.id.layout_inflate_action_list_item_TXT_action_title);
            holder.myMainLAY = (RelativeLayout) convertView.findViewById(R.id.layout_inflate_action_list_item_LAY_main);
            holder.myIcon = (ImageView) convertView.findViewById(R.id.layout_inflate_action_list_item_IMG_side_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            RTCReturnValues.MenuItem listItem = (RTCReturnValues.MenuItem) getItem(position);
            String titleStr = listItem.getTitleStr();
            int color;
            holder.myText.setText(titleStr);

            Resources res = convertView.getContext().getResources();

            // Selected rows get the common_button_normal tint and text colour on the white
            // background.
            if (mySelection[position]) {

                Drawable icon = res.getDrawable(listItem.getIcons());
                color = res.getColor(R.color.common_button_normal);
                icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                holder.myIcon.setBackgroundDrawable(icon);

                holder.myMainLAY.setBackgroundResource(R.drawable.style_listview_click_white);
                holder.myText.setTextColor(myContext.getResources().getColor(R.color.common_button_normal));

            } else {

                // Unselected rows use color_code_for_navigation_icon for both text and icon tint.
                holder.myMainLAY.setBackgroundResource(R.drawable.style_listview_click_grey);

                Drawable icon = res.getDrawable(listItem.getIcons());
                color = res.getColor(R.color.color_code_for_navigation_icon);

                holder.myText.setTextColor(myContext.getResources().getColor(R.color.color_code_for_navigation_icon));

                icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                holder.myIcon.setBackgroundDrawable(icon);
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        TextView myText;
        ImageView myIcon;
        RelativeLayout myMainLAY;
    }

    /**
     * One item per entry of settingsMenuValues, with url and icons read at the same index; an
     * index past their end is caught and the items already built are returned.
     */
    private ArrayList<RTCReturnValues.MenuItem> loadValuesInPojo(String[] settingsMenuValues, String[] url, int[] icons) {
        ArrayList<RTCReturnValues.MenuItem> menuItems = new ArrayList<>();

        try {
            for (int i = 0; i < settingsMenuValues.length; i++) {
                RTCReturnValues.MenuItem returnValuesInstance = new RTCReturnValues().getMenuItemsInstance();
                returnValuesInstance.setIcons(icons[i]);
                returnValuesInstance.setTitleStr(settingsMenuValues[i]);
                returnValuesInstance.setUrlStr(url[i]);
                menuItems.add(returnValuesInstance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return menuItems;
    }
}
