/*
 * RecyclerView adapter for a list of selected members, with an image, a name and a delete icon in
 * each row. Tapping delete passes the row position and member id back to the owning screen. The
 * isSIG flag, fixed at construction, chooses between the removeSIG and remove callbacks. The third
 * constructor argument is stored as the Callback, so RTCYiConnectScreen must implement this
 * adapter's Callback interface.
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
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.STYiConnect;
import com.soldedor.yinational.screens.yiconnect.RTCYiConnectScreen;
import com.soldedor.yinational.utilities.RTCCircularImageView;

import java.util.ArrayList;

public class RTCMemberSelctionAdapter extends RecyclerView.Adapter<RTCMemberSelctionAdapter.ItemViewHolder> {

    private FragmentActivity myContext;
    private ArrayList<STYiConnect.Members> myList;
    private Callback myCallback;
    private boolean isSIG;

    /**
     * The list is stored by reference, so after the caller changes it, it must notify the adapter
     * to refresh the rows.
     */
    public RTCMemberSelctionAdapter(FragmentActivity context, ArrayList<STYiConnect.Members> list, RTCYiConnectScreen rtcYiConnectScreen, boolean isSIG) {
        this.myContext = context;
        this.myList = list;
        this.myCallback = rtcYiConnectScreen;
        this.isSIG = isSIG;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_biz_member_selection, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final STYiConnect.Members mBizMembers = myList.get(position);

        // The image URL must not be null. An empty URL falls back to the built-in ic_user drawable
        // instead of a network load.
        if (!mBizMembers.getMember_image_url().isEmpty()) {
            RTCHelper.loadImage(myContext, mBizMembers.getMember_image_url(), holder.myUserImage, false);
        } else {
            holder.myUserImage.setImageDrawable(myContext.getDrawable(R.drawable.ic_user));
        }

        holder.myUserName.setText(mBizMembers.getMember_name());

        // The listener captures the position and member of this bind and passes them to the
        // screen, which does the actual removal.
        holder.myDeleteImage.setOnClickListener((view) -> {

            if (isSIG)
                myCallback.removeSIG(position, mBizMembers.getMember_id());
            else
                myCallback.remove(position, mBizMembers.getMember_id());
        });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView myUserName;
        ImageView myDeleteImage;
        RTCCircularImageView myUserImage;

        ItemViewHolder(View itemView) {
            super(itemView);
            myUserImage = itemView.findViewById(R.id.inflate_biz_member_image);
            myDeleteImage = itemView.findViewById(R.id.inflate_biz_member_delete_image);
            myUserName = itemView.findViewById(R.id.inflate_biz_member_name);
        }
    }

    /**
     * Both methods receive the member's id taken from getMember_id. removeSIG is called only when
     * the adapter was built with isSIG true.
     */
    public interface Callback {
        public void remove(int pos, String member_id);
        public void removeSIG(int pos, String sigId);
    }
}
