/*
 * Shows the currently selected members, each with a profile picture, name and delete image, and
 * forwards a delete tap to the Callback with that member's id. The adapter only reports the
 * request; the list is changed elsewhere.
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
import com.soldedor.yinational.screens.businessroom.STChapterwiseSelection;
import com.soldedor.yinational.utilities.RTCCircularImageView;

import java.util.ArrayList;

public class STMemberSelctionAdapter extends RecyclerView.Adapter<STMemberSelctionAdapter.ItemViewHolder> {

    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.BizDetails> myList;
    private Callback myCallback;

    /**
     * The STChapterwiseSelection passed in is stored as this adapter's Callback, so the same
     * screen also serves as STChapterwiseAdapter's selection callback.
     */
    public STMemberSelctionAdapter(FragmentActivity context, ArrayList<RTCReturnValues.BizDetails> list, STChapterwiseSelection callback) {
        myContext = context;
        myList = list;
        myCallback = callback;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_biz_member_selection, parent, false);
        return new ItemViewHolder(myView);
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final RTCReturnValues.BizDetails details = myList.get(position);
        // An empty profile string clears the image to nothing rather than the ic_user icon used by
        // the other member lists; clearing also drops a recycled row's old picture.
        if (!details.memberProfile.isEmpty())
            RTCHelper.loadImage(myContext, details.memberProfile, holder.myUserImage, false);
        else
            holder.myUserImage.setImageDrawable(null);
        holder.myUserName.setText(details.memberName);
        // Set anew on each bind so a recycled holder asks to remove the member it now shows.
        holder.myDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myCallback.remove(details.memberId);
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

        ItemViewHolder(View view) {
            super(view);
            myUserImage = (RTCCircularImageView) view.findViewById(R.id.inflate_biz_member_image);
            myDeleteImage = (ImageView) view.findViewById(R.id.inflate_biz_member_delete_image);
            myUserName = (TextView) view.findViewById(R.id.inflate_biz_member_name);
        }
    }

    /**
     * Receives the memberId of the row whose delete image was tapped.
     */
    public interface Callback {
        void remove(String memberId);
    }
}
