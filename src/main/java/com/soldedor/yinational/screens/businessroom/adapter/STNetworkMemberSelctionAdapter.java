/*
 * Shows the members already picked as rows with a profile image, a name and a delete icon. Tapping
 * the icon asks the Callback owner to remove that row, passing the adapter position and the member
 * id. The adapter only reads the list it was given, so the owner must change the list and notify
 * the adapter itself.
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
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.businessroom.STNetworkMemberSelection;
import com.soldedor.yinational.utilities.RTCCircularImageView;

import java.util.ArrayList;

public class STNetworkMemberSelctionAdapter extends RecyclerView.Adapter<STNetworkMemberSelctionAdapter.ItemViewHolder> {

    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.BizSearchDetails> myList;
    private Callback myCallback;

    public interface Callback {
        void remove(int position,String memberId);
    }

    /**
     * The screen passed in is stored as the Callback, so STNetworkMemberSelection must implement
     * this adapter's Callback interface.
     */
    public STNetworkMemberSelctionAdapter(FragmentActivity myContext, ArrayList<RTCReturnValues.BizSearchDetails> myList, STNetworkMemberSelection myCallback ) {
        this.myContext = myContext;
        this.myList = myList;
        this.myCallback = myCallback;
    }



    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.layout_inflate_biz_member_selection, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final RTCReturnValues.BizSearchDetails details = myList.get(position);

        // A null memberProfile throws NullPointerException. An empty one puts the default user
        // icon in place, which overwrites any picture left on a recycled row.
        if(!details.memberProfile.isEmpty())
        {
            RTCHelper.loadImage(myContext,details.memberProfile,holder.myUserImage,false);
        }else {
            holder.myUserImage.setImageDrawable(myContext.getDrawable(R.drawable.ic_user));
        }

        holder.myUserName.setText(details.memberName);

        // The listener captures the position and member id from this bind. Each rebind replaces
        // the listener with fresh values.
        holder.myDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myCallback.remove(position,details.memberId);
            }
        });

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        RTCCircularImageView myUserImage;
        ImageView myDeleteImage;
        TextView myUserName;

        ItemViewHolder(View itemView) {
            super(itemView);
            myUserImage = itemView.findViewById(R.id.inflate_biz_member_image);
            myDeleteImage = itemView.findViewById(R.id.inflate_biz_member_delete_image);
            myUserName = itemView.findViewById(R.id.inflate_biz_member_name);

        }
    }

}
