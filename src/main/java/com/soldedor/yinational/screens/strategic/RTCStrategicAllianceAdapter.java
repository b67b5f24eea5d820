/*
 * Backs a filterable list of strategic alliance offers. Each row shows the sponsor name, type,
 * title, validity range and logo, and tapping a row opens a details screen with the offer passed
 * as JSON. The adapter keeps two list references: the full raw list and the list currently shown.
 * The filter searches the raw list, and publishResults swaps in the shown list through updateInfo.
 * After that, getCount, getItem and getView all read the new list.
 */
package com.soldedor.yinational.screens.strategic;

import android.content.Context;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

public class RTCStrategicAllianceAdapter extends BaseAdapter implements Filterable, RTCCommonValues {

    private LayoutInflater myInflater;
    private FragmentActivity myContext;
    /**
     * List the rows currently show. updateInfo replaces it with each filter result, so getCount
     * and getItem follow it.
     */
    private ArrayList<RTCReturnValues.StrategicAlliance> myChapterInfos;
    /**
     * Unfiltered source that every filter pass searches. It is never replaced after construction.
     */
    private ArrayList<RTCReturnValues.StrategicAlliance> myRawChapterInfos;
    private RTCFragmentManager myFragmentManager;
    private RTCSession mySession;
    private ItemFilter myFilter;

    public RTCStrategicAllianceAdapter(FragmentActivity context,
                                       ArrayList<RTCReturnValues.StrategicAlliance> chapterInfos) {
        myContext = context;
        myInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.myRawChapterInfos = chapterInfos;
        // Both fields start as the same list object, so before any filter publishes, the shown
        // rows are the full raw list.
        this.myChapterInfos = chapterInfos;
        mySession = new RTCSession(myContext);
        myFragmentManager = new RTCFragmentManager(myContext);

    }

    @Override
    public int getCount() {
        return myChapterInfos.size();
    }

    @Override
    public RTCReturnValues.StrategicAlliance getItem(int position) {
        return myChapterInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the current shown list, so the same offer gets a different id
        // when filtering moves it.
        return position;
    }

    /**
     * Called only from publishResults. notifyDataSetChanged makes the list view redraw from the
     * newly assigned list.
     */
    private void updateInfo(ArrayList<RTCReturnValues.StrategicAlliance> chapterInfos) {
        this.myChapterInfos = chapterInfos;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder myViewHolder;
            final RTCReturnValues.StrategicAlliance aStrategic;

            // Rows are inflated once and then recycled, with the holder carried on the view as its
            // tag.
            if (convertView == null) {
                convertView = myInflater.inflate(R.layout.layout_inflate_strategic_list_item, null);
                myViewHolder = new ViewHolder();
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (ViewHolder) convertView.getTag();
            }

            // Child views are looked up again on every call, including recycled rows, so the
            // holder always refers to this view's own children.
            myViewHolder.aStartDesc = (TextView) convertView.findViewById(R.id.layout_inflate_strategic_list_item_name_TXT);
            myViewHolder.aPartnerTXT = (TextView) convertView.findViewById(R.id.layout_inflate_strategic_list_partner_TXT);
            myViewHolder.aOfferTXT = (TextView) convertView.findViewById(R.id.layout_inflate_strategic_list_item_offer_TXT);
            myViewHolder.aExpTXT = (TextView) convertView.findViewById(R.id.layout_inflate_strategic_list_partner_EXP);
            myViewHolder.myImageView = (ImageView) convertView.findViewById(R.id.layout_inflate_strategic_list_item_IM);
            myViewHolder.myTickIMG = (ImageView) convertView.findViewById(R.id.layout_inflate_chapter_list_item_IMG_tick);
            myViewHolder.myMainRL = (LinearLayout) convertView.findViewById(R.id.layout_inflate_strategic_main_LAY);
            aStrategic = getItem(position);
            myViewHolder.aStartDesc.setText(aStrategic.getSponsorName());
            myViewHolder.aOfferTXT.setText(aStrategic.SponsorTitle);
            // Both dates arrive as yyyy-MM-dd and are shown with the dd-MMM pattern, as day and
            // short month name, inside the validity line.
            myViewHolder.aExpTXT.setText(String.format("Offer Validity %s to %s", RTCHelper.convertDateFormat(aStrategic.StartDate, "yyyy-MM-dd","dd-MMM"), RTCHelper.convertDateFormat(aStrategic.ExpiryDate, "yyyy-MM-dd","dd-MMM")));
            myViewHolder.aPartnerTXT.setText(aStrategic.getSponsorType());
            RTCHelper.loadAddImage(myContext, aStrategic.getSponsorLogo(), myViewHolder.myImageView);

            // A new listener replaces any earlier one on a recycled row, so a tap always acts on
            // the offer captured for this position.
            myViewHolder.myMainRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle dataBundle = new Bundle();
                    // The details screen receives the whole offer as Gson JSON under the bundle
                    // key Strategic.
                    String aJsonText = new Gson().toJson(aStrategic);
                    dataBundle.putString("Strategic", aJsonText);
                    // The title is stored in a static field on RTCHelper before the fragment
                    // switch, and is also passed as the title argument.
                    RTCHelper.myTitleNameStr = aStrategic.SponsorTitle;
                    myFragmentManager.updateContent(new RTCScreenStrategicDetails(), null, RTCScreenStrategicDetails.TAG, aStrategic.SponsorTitle, dataBundle);

                }
            });


        } catch (Exception e) {
            // Any failure while binding is only logged, and the view is returned in whatever state
            // it reached.
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        ImageView myImageView, myTickIMG;
        TextView aStartDesc, aOfferTXT, aExpTXT, aPartnerTXT;
        LinearLayout myMainRL;
    }

    class HeaderViewHolder {
        TextView text;
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created lazily and reused for all later calls.
        if (myFilter == null) {
            myFilter = new ItemFilter();
        }
        return myFilter;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercasing both the query and each sponsor name makes the match case-insensitive.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            ArrayList<RTCReturnValues.StrategicAlliance> list = new ArrayList<RTCReturnValues.StrategicAlliance>();
            if (filterString != null && filterString.toString().length() > 0) {
                // A name matches when it contains the query anywhere; for example, the query "ban"
                // matches the sponsor "Urban Cafe".
                for (RTCReturnValues.StrategicAlliance aItem : myRawChapterInfos) {
                    if (aItem.getSponsorName().toLowerCase().contains(filterString.toString()) || aItem.getSponsorName().toLowerCase().startsWith(filterString.toString())) {
                        list.add(aItem);
                    }
                }
                results.values = list;
                results.count = list.size();
            } else {
                // An empty query restores the full raw list rather than giving an empty result.
                results.values = myRawChapterInfos;
                results.count = myRawChapterInfos.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast relies on performFiltering always storing an ArrayList of offers in values.
            updateInfo((ArrayList<RTCReturnValues.StrategicAlliance>) results.values);
        }
    }
}
