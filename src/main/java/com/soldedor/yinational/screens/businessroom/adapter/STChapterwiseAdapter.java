/*
 * Renders a flat list that mixes business header rows and member rows, told apart by each row's
 * headerType, and reports checkbox clicks through Callback as single-member or whole-business
 * selections. myFilterList keeps the full list given at construction while myList is what is
 * shown, and getFilter swaps myList for a search result. A non-empty search matches member or
 * company names, and addHeader then rebuilds the result so each matched member sits under its
 * business header. The adapter only reads isSelected and never changes it; the callback receives
 * the new checkbox state.
 */
package com.soldedor.yinational.screens.businessroom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.businessroom.STChapterwiseSelection;
import com.soldedor.yinational.utilities.RTCCircularImageView;

import java.util.ArrayList;

public class STChapterwiseAdapter extends RecyclerView.Adapter<STChapterwiseAdapter.ItemViewHolder> {

    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.BizDetails> myList;
    /**
     * Starts as the same list object as myList and is never reassigned, so it stays the unfiltered
     * source for every search.
     */
    private ArrayList<RTCReturnValues.BizDetails> myFilterList;
    /**
     * These values serve both as RecyclerView view types and as the headerType codes stored in
     * each row.
     */
    private int TYPE_HEADER = 1, TYPE_ITEM = 2;
    private Callback myCallback;

    /**
     * The STChapterwiseSelection passed in is stored as the Callback, so that screen must
     * implement it.
     */
    public STChapterwiseAdapter(FragmentActivity context, ArrayList<RTCReturnValues.BizDetails> list, STChapterwiseSelection callback) {
        myContext = context;
        myList = list;
        myFilterList = list;
        myCallback = callback;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_chapterwise_list_item_header, parent, false);
            return new ItemViewHolder(myView);
        } else if (viewType == TYPE_ITEM) {
            View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_chapterwise_list_item, parent, false);
            return new ItemViewHolder(myView);
        }
        // Reached only for a view type other than the two constants, which getItemViewType never
        // returns.
        throw new RuntimeException("No match for " + viewType + ".");
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final RTCReturnValues.BizDetails details = myList.get(position);
        if (details.headerType == TYPE_HEADER) {
            holder.myHeaderName.setText(details.bizName);
            if (details.isMultiple) {
                holder.myCheckboxAll.setVisibility(View.VISIBLE);
                holder.myCheckboxAll.setChecked(details.isSelected);
                // A fresh listener is set on every bind so a recycled holder reports the business
                // it now shows; the box has already toggled when onClick runs, so isChecked gives
                // the new state.
                holder.myCheckboxAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myCallback.selectAll(details.bizId, holder.myCheckboxAll.isChecked());
                    }
                });
            } else {
                // GONE hides the select-all box for headers not flagged isMultiple, including a
                // recycled header that showed it before.
                holder.myCheckboxAll.setVisibility(View.GONE);
            }
        } else if (details.headerType == TYPE_ITEM) {
            // An empty profile string falls back to the bundled user icon instead of leaving a
            // recycled row's previous picture.
            if (!details.memberProfile.isEmpty()) {
                RTCHelper.loadImage(myContext, details.memberProfile, holder.myUserImage, false);
            } else {
                holder.myUserImage.setImageDrawable(myContext.getDrawable(R.drawable.ic_user));
            }
            holder.myUserName.setText(details.memberName);
            holder.myCompanyName.setText(details.memberCompanyName);
            holder.myCheckbox.setChecked(details.isSelected);
            // Replaced on each bind so the click reports the memberId of the row now shown, with
            // the state after the toggle.
            holder.myCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myCallback.select(details.memberId, holder.myCheckbox.isChecked());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView myHeaderName;
        TextView myUserName;
        TextView myCompanyName;
        RTCCircularImageView myUserImage;
        AppCompatCheckBox myCheckbox;
        AppCompatCheckBox myCheckboxAll;

        ItemViewHolder(View view) {
            super(view);
            myHeaderName = (TextView) view.findViewById(R.id.layout_inflate_list_header_TXT);
            myUserName = (TextView) view.findViewById(R.id.inflate_biz_user_name);
            myCompanyName = (TextView) view.findViewById(R.id.inflate_biz_user_company);
            myUserImage = (RTCCircularImageView) view.findViewById(R.id.inflate_biz_user_image);
            myCheckbox = (AppCompatCheckBox) view.findViewById(R.id.inflate_biz_checkbox);
            myCheckboxAll = (AppCompatCheckBox) view.findViewById(R.id.inflate_biz_checkbox_all);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (myList.get(position).headerType == TYPE_HEADER) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is case-insensitive because both the query and the compared names are
                // lowercased.
                String charString = charSequence.toString().toLowerCase();
                int listSize = 0;
                ArrayList<RTCReturnValues.BizDetails> resultList;
                // An empty query restores the full original list, headers included, without
                // regrouping.
                if (charString.isEmpty()) {
                    resultList = myFilterList;
                    listSize = resultList.size();
                } else {
                    ArrayList<RTCReturnValues.BizDetails> filteredList = new ArrayList<>();
                    // Header rows are tested as well, so a header whose own name fields match is
                    // kept and then handled by addHeader like any other match.
                    for (RTCReturnValues.BizDetails row : myFilterList) {
                        // match on member name or company name
                        if (row.memberName.toLowerCase().contains(charString) || row.memberName.toLowerCase().startsWith(charString)
                        || row.memberCompanyName.toLowerCase().contains(charString) || row.memberCompanyName.toLowerCase().startsWith(charString)) {
                            filteredList.add(row);
                        }
                    }
                    // The matched rows lose their headers, so addHeader regroups them before they
                    // are published.
                    resultList = addHeader(filteredList);
                    listSize = resultList.size();
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                filterResults.count = listSize;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                try {
                    // The result replaces myList but not myFilterList, so later searches still
                    // start from the full list.
                    myList = (ArrayList<RTCReturnValues.BizDetails>) filterResults.values;
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Walks the matches in order and, for each business met for the first time, appends its header
     * from the full list followed by every matched member of that business, skipping anything
     * already appended. Example: full list [H1, A, B, H2, C] with A and B under business 1 and C
     * under 2; matches [B, C] give [H1, B, H2, C]. Groups keep the order of their first match, and
     * the duplicate checks keep the output unique even though the member scan repeats for every
     * full-list row of the same business.
     */
    private ArrayList<RTCReturnValues.BizDetails> addHeader(ArrayList<RTCReturnValues.BizDetails> list) {
        ArrayList<RTCReturnValues.BizDetails> aDummyList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < myFilterList.size(); j++) {
                if (list.get(i).bizId.equals(myFilterList.get(j).bizId)) {
                    if (myFilterList.get(j).headerType == TYPE_HEADER && findRepeatedHeader(aDummyList, myFilterList.get(j).bizId))
                        aDummyList.add(myFilterList.get(j));
                    for (int k = 0; k < list.size(); k++) {
                        if (list.get(k).headerType == TYPE_ITEM && list.get(k).bizId.equals(myFilterList.get(j).bizId)) {
                            if (findRepeatedItems(aDummyList, myFilterList.get(j).bizId, list.get(k).memberId))
                                aDummyList.add(list.get(k));
                        }
                    }
                }
            }
        }
        return aDummyList;
    }

    /**
     * Returns true when no row in list carries this bizId yet, meaning the header may be appended.
     */
    private boolean findRepeatedHeader(ArrayList<RTCReturnValues.BizDetails> list, String headerId) {
        boolean isHeader = true;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).bizId.equals(headerId))
                isHeader = false;
        }
        return isHeader;
    }

    /**
     * Returns true when no row in list has both this memberId and this bizId, meaning the member
     * is not yet present.
     */
    private boolean findRepeatedItems(ArrayList<RTCReturnValues.BizDetails> list, String headerId, String item) {
        boolean isItem = true;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).memberId.equals(item) && list.get(i).bizId.equals(headerId))
                isItem = false;
        }
        return isItem;
    }

    /**
     * select carries one member's id and the checkbox state after the click; selectAll carries a
     * business id and the state of that header's select-all box.
     */
    public interface Callback {

        void select(String memberId, boolean isSelected);

        void selectAll(String headerId, boolean isSelected);
    }
}
