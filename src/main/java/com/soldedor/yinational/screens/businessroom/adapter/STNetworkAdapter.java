/*
 * Shows member search results as selectable rows, each with a profile image, member name, company
 * name and a checkbox. The list is held by reference, so the caller owns its contents. When a
 * checkbox is tapped, the adapter reports the member's id and the box's new state through
 * Callback. After a rebind, a row's tick comes only from the item's isSelected flag, which this
 * adapter never changes itself.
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
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.businessroom.STNetworkMemberSelection;
import com.soldedor.yinational.utilities.RTCCircularImageView;

import java.util.ArrayList;

public class STNetworkAdapter extends RecyclerView.Adapter<STNetworkAdapter.ItemViewHolder> {

    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.BizSearchDetails> myList;
    private Callback myCallback;

    public interface Callback {
        void select(String memberId,boolean bool);
    }

    /**
     * The screen passed in is stored as the Callback, so STNetworkMemberSelection must implement
     * this adapter's Callback interface.
     */
    public STNetworkAdapter(FragmentActivity myContext, ArrayList<RTCReturnValues.BizSearchDetails> myList,STNetworkMemberSelection myCallback ) {
        this.myContext = myContext;
        this.myList = myList;
        this.myCallback = myCallback;
    }



    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.layout_inflate_chapterwise_list_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final RTCReturnValues.BizSearchDetails details = myList.get(position);

        // A null memberProfile throws NullPointerException here. An empty one clears the image so
        // that a recycled row does not keep the previous member's picture.
        if(!details.memberProfile.isEmpty())
        {
            RTCHelper.loadImage(myContext,details.memberProfile,holder.myUserImage,false);
        }
        else
        {
            holder.myUserImage.setImageDrawable(null);
        }

        holder.myUserName.setText(details.memberName);
        holder.myCompanyName.setText(details.memberCompanyName);
        holder.myCheckbox.setChecked(details.isSelected);

        // A new listener is set on every bind and captures this row's item. It is a click listener
        // rather than a checked-change listener, so the setChecked call above, made during
        // binding, never fires the callback.
        holder.myCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so isChecked() gives the new state.
                myCallback.select(details.memberId,holder.myCheckbox.isChecked());
            }
        });

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView myHeaderName, myUserName,myCompanyName;
        RTCCircularImageView myUserImage;
        AppCompatCheckBox myCheckbox;


        ItemViewHolder(View itemView) {
            super(itemView);
            myHeaderName = itemView.findViewById(R.id.layout_inflate_list_header_TXT);
            myUserName = itemView.findViewById(R.id.inflate_biz_user_name);
            myCompanyName = itemView.findViewById(R.id.inflate_biz_user_company);
            myUserImage = itemView.findViewById(R.id.inflate_biz_user_image);
            myCheckbox = itemView.findViewById(R.id.inflate_biz_checkbox);

        }
    }

    /**
     * Returns true only when no element's bizId equals id, and false if any one does. The loop
     * does not stop at the first match, and a null bizId in the list throws NullPointerException.
     */
    private boolean findRepeatedHeader(ArrayList<RTCReturnValues.BizDetails> list , String id){

        boolean isExecuteDataFlag = true;

        for (int i = 0; i <list.size() ; i++) {
            if(list.get(i).bizId.equals(id))
            {
                isExecuteDataFlag = false;
            }
        }

        return isExecuteDataFlag;
    }

    /**
     * Works like findRepeatedHeader but needs both the memberId and the bizId of the same element
     * to match before it returns false.
     */
    private boolean findRepeatedItems(ArrayList<RTCReturnValues.BizDetails> list , String headerId,String id){

        boolean isExecuteDataFlag = true;

        for (int i = 0; i <list.size() ; i++) {
            if(list.get(i).memberId.equals(id) && list.get(i).bizId.equals(headerId))
            {
                isExecuteDataFlag = false;
            }
        }

        return isExecuteDataFlag;
    }



}
