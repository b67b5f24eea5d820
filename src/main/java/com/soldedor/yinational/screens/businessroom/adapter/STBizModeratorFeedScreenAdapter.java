/*
 * RecyclerView adapter for the moderator's business room feed. Each row shows the author's image,
 * name and post title. Tapping a row opens the post detail screen with the feed id and isModerator
 * set to "1". The current user's id comes from casting the host activity to RTCScreenFragmentMain,
 * so this adapter can only work inside that activity.
 */
package com.soldedor.yinational.screens.businessroom.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.businessroom.STBizRoomFeedDetail;
import com.soldedor.yinational.utilities.RTCCircularImageView;

import java.util.ArrayList;

public class STBizModeratorFeedScreenAdapter extends RecyclerView.Adapter<STBizModeratorFeedScreenAdapter.ItemViewHolder> {

    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.BizModeratorList> myFeedList;

    /**
     * The feed list is kept by reference, and the item count tracks its current size.
     */
    public STBizModeratorFeedScreenAdapter(FragmentActivity context, ArrayList<RTCReturnValues.BizModeratorList> feedList) {
        this.myContext = context;
        this.myFeedList = feedList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_feed_screen, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final RTCReturnValues.BizModeratorList feedList = myFeedList.get(position);

        // An empty profile URL clears the drawable, so a recycled row does not keep showing the
        // previous author's picture.
        if (!feedList.memberProfile.isEmpty()) {
            RTCHelper.loadImage(myContext, feedList.memberProfile, holder.myUserImage, false);

        }
        else
        {
            holder.myUserImage.setImageDrawable(null);
        }
        holder.myUserName.setText(feedList.Name);
        holder.myFeedTitle.setText(feedList.title);


        // getUserId is evaluated here on every bind, which needs the host cast to succeed. The
        // delete icon ends up GONE on both branches.
        if (getUserId().equals(feedList.userId)) {
            holder.myDeleteImage.setVisibility(View.GONE);
        } else {
            holder.myDeleteImage.setVisibility(View.GONE);
        }

        holder.myMainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen reads "feed_id" and "isModerator"; "1" marks the moderator
                // path, against the "0" sent by the ordinary feed adapter.
                Bundle bundle = new Bundle();
                bundle.putString("feed_id", feedList.Id);
                bundle.putString("isModerator", "1");
                // A new fragment manager wrapper is built on each tap around the same host
                // activity.
                RTCFragmentManager fragmentManager = new RTCFragmentManager(myContext);
                fragmentManager.updateContent(new STBizRoomFeedDetail(), null, STBizRoomFeedDetail.TAG, "Post Detail", bundle);
            }
        });

    }

    @Override
    public int getItemCount() {
        return myFeedList.size();
    }

    /**
     * Holds the views of the shared inflate_feed_screen row layout that this adapter fills.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView myUserName, myFeedTitle;
        ImageView myDeleteImage;
        RTCCircularImageView myUserImage;
        LinearLayout myMainLay;

        ItemViewHolder(View itemView) {
            super(itemView);
            myUserImage = itemView.findViewById(R.id.inflate_biz_feed_user_image);
            myDeleteImage = itemView.findViewById(R.id.accepted_delete_IMG);
            myFeedTitle = itemView.findViewById(R.id.inflate_biz_feed_title);
            myUserName = itemView.findViewById(R.id.inflate_biz_feed_user_name);
            myMainLay = itemView.findViewById(R.id.inflate_biz_feed_LAY);

        }
    }

    public interface Callback {
        public void delete(int pos, String member_id);
    }

    /**
     * Casts the host activity to RTCScreenFragmentMain and returns the logged-in member's login
     * id. Any other host type throws ClassCastException.
     */
    public String getUserId() {
        RTCScreenFragmentMain screenFragmentMain = (RTCScreenFragmentMain) myContext;
        return screenFragmentMain.getMemberInfo().getLoginId();
    }

}
