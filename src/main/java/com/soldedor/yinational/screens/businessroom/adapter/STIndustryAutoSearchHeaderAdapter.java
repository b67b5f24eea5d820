/*
 * Shows the chosen industries as strips, each with a delete image that asks the Callback to remove
 * that entry by position and Id. The adapter removes nothing itself; myList changes only outside
 * it, and the callback just reports the request.
 */
package com.soldedor.yinational.screens.businessroom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soldedor.yinational.R;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.businessroom.STIndustryAutoSelection;

import java.util.ArrayList;

public class STIndustryAutoSearchHeaderAdapter extends RecyclerView.Adapter<STIndustryAutoSearchHeaderAdapter.ItemViewHolder> {

    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.BizIndusSearchDetails> myList;
    private Callback myCallback;

    /**
     * The STIndustryAutoSelection passed in is stored as this Callback, so that screen implements
     * both industry callbacks.
     */
    public STIndustryAutoSearchHeaderAdapter(FragmentActivity context, ArrayList<RTCReturnValues.BizIndusSearchDetails> list, STIndustryAutoSelection callback) {
        myContext = context;
        myList = list;
        myCallback = callback;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_industry_strips, parent, false);
        return new ItemViewHolder(myView);
    }


    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final RTCReturnValues.BizIndusSearchDetails details = myList.get(position);
        holder.myUserName.setText(details.Industry);
        // The position passed on is the one captured at this bind, not read at click time, and is
        // sent with the Id of the row bound then.
        holder.myDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myCallback.remove(position, details.Id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView myDeleteImage;
        TextView myUserName;

        ItemViewHolder(View view) {
            super(view);
            myDeleteImage = (ImageView) view.findViewById(R.id.inflate_industry_delete_image);
            myUserName = (TextView) view.findViewById(R.id.inflate_industry_name);
        }
    }

    /**
     * Receives both the bound position and the industry Id, so the owner can use either to drop
     * the entry.
     */
    public interface Callback {
        void remove(int position, String id);
    }
}
