/*
 * Lists industries from an auto-search result, each with a checkbox reflecting its isSelected
 * flag, and passes every click to the Callback as the industry's Id plus the box's new checked
 * state. The adapter never writes isSelected itself, so the shown state changes only when the
 * owner updates the list and rebinds.
 */
package com.soldedor.yinational.screens.businessroom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soldedor.yinational.R;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.businessroom.STIndustryAutoSelection;

import java.util.ArrayList;

public class STIndusAutoSearchlistAdapter extends RecyclerView.Adapter<STIndusAutoSearchlistAdapter.ItemViewHolder> {

    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.BizIndusSearchDetails> myList;
    private Callback myCallback;

    /**
     * The STIndustryAutoSelection passed in is stored as the Callback, so that screen must
     * implement it.
     */
    public STIndusAutoSearchlistAdapter(FragmentActivity context, ArrayList<RTCReturnValues.BizIndusSearchDetails> list, STIndustryAutoSelection callback) {
        myContext = context;
        myList = list;
        myCallback = callback;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_indus_auto_search, parent, false);
        return new ItemViewHolder(myView);
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final RTCReturnValues.BizIndusSearchDetails details = myList.get(position);
        holder.myUserName.setText(details.Industry);
        // A click listener is used rather than a checked-change listener, so this setChecked
        // during binding does not fire the callback.
        holder.myCheckbox.setChecked(details.isSelected);
        // Replaced on each bind so a recycled holder reports the Id of the row it now shows; by
        // the time onClick runs the box has toggled, so isChecked is the new state.
        holder.myCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myCallback.select(details.Id, holder.myCheckbox.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView myHeaderName;
        TextView myUserName;
        AppCompatCheckBox myCheckbox;

        ItemViewHolder(View view) {
            super(view);
            myHeaderName = (TextView) view.findViewById(R.id.layout_inflate_list_header_TXT);
            myUserName = (TextView) view.findViewById(R.id.inflate_biz_user_name);
            myCheckbox = (AppCompatCheckBox) view.findViewById(R.id.inflate_biz_checkbox);
        }
    }


    private boolean findRepeatedHeader(ArrayList<RTCReturnValues.BizDetails> list, String headerId) {
        boolean isHeader = true;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).bizId.equals(headerId))
                isHeader = false;
        }
        return isHeader;
    }

    private boolean findRepeatedItems(ArrayList<RTCReturnValues.BizDetails> list, String headerId, String item) {
        boolean isItem = true;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).memberId.equals(item) && list.get(i).bizId.equals(headerId))
                isItem = false;
        }
        return isItem;
    }

    /**
     * select receives the industry Id, whatever the parameter is called, and the checkbox state
     * after the click.
     */
    public interface Callback {
        void select(String memberId, boolean isSelected);
    }
}
