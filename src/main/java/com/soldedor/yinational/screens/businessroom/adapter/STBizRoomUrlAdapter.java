/*
 * Shows a fixed number of editable link rows and keeps the EditText of every bound row in a list
 * ordered by position, which getBizLinks hands to the caller so it can read what was typed. Rows
 * are prefilled from the supplied URL list where an entry exists, but the row count comes from
 * totalURL rather than from the list's size.
 */
package com.soldedor.yinational.screens.businessroom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soldedor.yinational.R;

import java.util.ArrayList;
import java.util.List;

public class STBizRoomUrlAdapter extends RecyclerView.Adapter<STBizRoomUrlAdapter.MyViewHolder> {

    private FragmentActivity myContext;
    /**
     * Row count reported by getItemCount; rows past the end of myBizUrlList show only their hint.
     */
    private int myTotalURL;
    private List<String> myBizUrlList;
    /**
     * Holds the EditText of each bound row, each at most once, in position order.
     */
    private List<Object> myView = new ArrayList<>();

    public STBizRoomUrlAdapter(FragmentActivity context, int totalURL, List<String> bizUrlList) {
        myContext = context;
        myTotalURL = totalURL;
        myBizUrlList = bizUrlList;
    }

    public List<Object> getBizLinks() {
        return myView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_biz_room_urls, parent, false);
        return new MyViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            holder.myBizLinks_EDT.setHint(String.format("Link %s", (position + 1)));
            // Text is set only for positions inside the URL list whose trimmed entry is non-empty;
            // otherwise the field's current text is left as it is.
            if (position <= myBizUrlList.size() - 1) {
                String bizURL = myBizUrlList.get(position).trim();
                if (!bizURL.isEmpty()) {
                    holder.myBizLinks_EDT.setText(bizURL);
                }
            }
            // Removing first and then inserting at min(position, size) keeps a recycled EditText
            // from appearing twice; e.g. binding position 3 while the list holds two fields
            // appends it at index 2.
            myView.remove(holder.myBizLinks_EDT);
            myView.add(Math.min(position, myView.size()), holder.myBizLinks_EDT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return myTotalURL;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView myLink_image;
        EditText myBizLinks_EDT;

        MyViewHolder(View itemView) {
            super(itemView);

            myLink_image = itemView.findViewById(R.id.layout_inflate_biz_room_url_IMG);
            myBizLinks_EDT = itemView.findViewById(R.id.layout_inflate_biz_room_url_list_EDT);
        }
    }
}
