/*
 * Backs a sticky-header list of chapters grouped under upper-cased region headers, with a text
 * filter over chapter names. The constructor keeps the full list in myRawChapterInfos and starts
 * myChapterInfos as that same list. ItemFilter always searches the full list, and publishResults
 * replaces only myChapterInfos, so counts, items, rows and header ids all follow the current
 * filtered view. Each row shows a tick when its chapter name equals the session's event name. Rows
 * whose status is not "1" are drawn disabled and grey.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/*
 *   Purpose : Show chapter list depending on the region list
 *
 */

public class RTCChapterListAdapter extends BaseAdapter implements StickyListHeadersAdapter, RTCCommonValues, Filterable {
    private FragmentActivity myContext;
    private LayoutInflater myInflater;
    /**
     * Currently displayed list: either the raw list itself or a filtered list built by ItemFilter.
     * Every position-based method reads this one.
     */
    private ArrayList<RTCReturnValues.ChapterInfo> myChapterInfos;
    /**
     * Unfiltered source list. Filtering reads it but never changes it, so clearing the query
     * brings back every chapter.
     */
    private ArrayList<RTCReturnValues.ChapterInfo> myRawChapterInfos;
    private ItemFilter myFilter;
    private RTCSession mySession;

    public RTCChapterListAdapter(FragmentActivity pContext, ArrayList<RTCReturnValues.ChapterInfo> pArrayList) {
        myContext = pContext;
        myInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myRawChapterInfos = pArrayList;
        myChapterInfos = myRawChapterInfos;
        // The session supplies the selected event name that getView compares against each chapter
        // name.
        mySession = new RTCSession(myContext);
    }

    @Override
    public int getCount() {
        return myChapterInfos.size();
    }

    @Override
    public RTCReturnValues.ChapterInfo getItem(int i) {
        return myChapterInfos.get(i);
    }

    /**
     * Called only from publishResults. Replacing the reference and notifying makes the list ask
     * getCount again and rebuild the visible rows.
     */
    private void updateInfo(ArrayList<RTCReturnValues.ChapterInfo> searchedMembers) {
        myChapterInfos = searchedMembers;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RTCChapterListAdapter.ViewHolder holder;
        try {
            if (convertView == null) {
                convertView = myInflater.inflate(R.layout.layout_inflate_chapter_list_item, null);
                holder = new RTCChapterListAdapter.ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (RTCChapterListAdapter.ViewHolder) convertView.getTag();
            }
            // The views are looked up again on every call, even for a recycled row, so the holder
            // only carries them within this call.
            holder.aSharesTxt = (TextView) convertView.findViewById(R.id.layout_inflate_chapter_list_item_txt);
            holder.myImageView = (ImageView) convertView.findViewById(R.id.layout_inflate_chapter_list_item_img);
            holder.myTickIMG = (ImageView) convertView.findViewById(R.id.layout_inflate_chapter_list_item_IMG_tick);
            holder.myMain = (LinearLayout) convertView.findViewById(R.id.layout_inflate_chapter_list_item);


            RTCReturnValues.ChapterInfo user = getItem(position);
            String chapterName = user.getChapterName();
            holder.aSharesTxt.setText(chapterName.trim());


            // Exact, case-sensitive comparison with the untrimmed chapter name, not with the
            // trimmed text shown above.
            if (mySession.getEventName().equals(user.getChapterName())) {
                Resources res = convertView.getContext().getResources();
                Drawable myIcon = res.getDrawable(R.drawable.icon_tick);
                // SRC_ATOP tints the tick icon's opaque pixels with the button colour and leaves
                // its transparent areas clear.
                myIcon.setColorFilter(res.getColor(R.color.common_button_normal), PorterDuff.Mode.SRC_ATOP);
                holder.myTickIMG.setBackgroundDrawable(myIcon);
                holder.myTickIMG.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tick's space so names line up. It also
                // clears a tick left over on a recycled row.
                holder.myTickIMG.setVisibility(View.INVISIBLE);
            }

            // Status "1" is the only enabled state. Any other value, including an empty string,
            // disables the row and uses the grey text and background.
            holder.myMain.setEnabled(user.status.equals("1"));
            if (user.status.equals("1")) {

                holder.aSharesTxt.setTextColor(myContext.getColor(R.color.black));
                holder.myMain.setBackgroundResource(R.drawable.bg_rounded_corner_for_alert);
            } else {
                holder.aSharesTxt.setTextColor(myContext.getColor(R.color.color_code_for_navigation_icon));
                holder.myMain.setBackgroundResource(R.drawable.bg_rounded_corner_for_alert_grey);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = myInflater.inflate(R.layout.layout_inflate_list_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.layout_inflate_list_header_TXT);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        //set header text as the upper-cased region

        RTCReturnValues.ChapterInfo user = getItem(position);
        String headerText = user.getRegion();
        headerText = headerText.toUpperCase();
        holder.text.setText(headerText);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // All chapters with the same region string get the same hash, so they share one header. An
        // empty region, or any exception while reading it, yields 0.
        long result = 0;
        try {
            RTCReturnValues.ChapterInfo user = getItem(position);
            String headerText = user.getRegion();
            //return the hash of the whole region as ID because this is what headers are based upon
            result = headerText.length() > 0 ? headerText.hashCode() : 0;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }

    @Override
    public Filter getFilter() {
        // Created lazily once and then reused, so repeated getFilter calls share one ItemFilter.
        if (myFilter == null) {
            myFilter = new ItemFilter();
        }
        return myFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lower-cases the query so matching ignores case; for example "nor" matches a chapter
            // named "North Metro".
            constraint = constraint == null ? null : constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            final ArrayList<RTCReturnValues.ChapterInfo> list = new ArrayList<RTCReturnValues.ChapterInfo>();
            // A null or empty query returns the raw list itself, so the view goes back to the full
            // list.
            if (constraint != null && constraint.toString().length() > 0) {
                for (RTCReturnValues.ChapterInfo member : myRawChapterInfos) {
                    // Matches when the lower-cased query appears anywhere in the lower-cased
                    // chapter name.
                    if ((member.getChapterName().toLowerCase().contains(constraint.toString())) ||
                            (member.getChapterName().toLowerCase().startsWith(constraint.toString()))) {
                        list.add(member);
                    }
                }
                results.values = list;
                results.count = list.size();
            } else {
                results.values = myRawChapterInfos;
                results.count = myRawChapterInfos.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs after performFiltering. The cast holds because both branches store an ArrayList
            // of ChapterInfo.
            updateInfo((ArrayList<RTCReturnValues.ChapterInfo>) results.values);
        }

    }

    class HeaderViewHolder {
        TextView text;
    }

    class ViewHolder {
        TextView aSharesTxt;
        ImageView myImageView, myTickIMG;
        LinearLayout myMain;

    }

}
