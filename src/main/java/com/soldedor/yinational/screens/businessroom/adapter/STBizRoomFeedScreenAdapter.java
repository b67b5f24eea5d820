/*
 * RecyclerView adapter for the business room feed. Its int type switches the row layout's
 * variations: type 2 adds a one-letter badge for the post category, and type 4 hides both the
 * deleted or closed label and the delete icon. The delete icon starts visible only on the current
 * user's own posts, and del_status can hide it again. Taps go three ways: delete calls back into
 * the feed screen, the avatar opens the author's business profile, and the row opens the post
 * detail with isModerator "0".
 */
package com.soldedor.yinational.screens.businessroom.adapter;

import android.graphics.PorterDuff;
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
import com.soldedor.yinational.screens.businessroom.STBizRoomFeedScreen;
import com.soldedor.yinational.screens.businessroom.STBizRoomProfileDetails;
import com.soldedor.yinational.utilities.RTCCircularImageView;

import java.util.ArrayList;

public class STBizRoomFeedScreenAdapter extends RecyclerView.Adapter<STBizRoomFeedScreenAdapter.ItemViewHolder> {

    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.BizFeedList> myFeedList;
    private Callback myCallback;
    /**
     * The binding below checks only the values 2 and 4. Any other value gets neither the badge
     * handling nor the type 4 hiding.
     */
    private int myType = 0;

    /**
     * The feed screen is stored as the Callback, so STBizRoomFeedScreen must implement this
     * adapter's Callback interface.
     */
    public STBizRoomFeedScreenAdapter(FragmentActivity context, ArrayList<RTCReturnValues.BizFeedList> feedList, int type, STBizRoomFeedScreen bizRoomFeedScreen) {
        this.myContext = context;
        this.myFeedList = feedList;
        this.myType = type;
        this.myCallback = bizRoomFeedScreen;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflate_feed_screen, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final RTCReturnValues.BizFeedList feedList = myFeedList.get(position);

        // An empty profile URL shows the default ic_user drawable rather than loading from the
        // network.
        if (!feedList.memberProfile.isEmpty()) {
            RTCHelper.loadImage(myContext, feedList.memberProfile, holder.myUserImage, false);
        } else {
            holder.myUserImage.setImageDrawable(myContext.getDrawable(R.drawable.ic_user));
        }
        holder.myUserName.setText(feedList.memberName);
        holder.myFeedTitle.setText(feedList.title);


        // A post is treated as the user's own when its userId equals the host activity's login id.
        // That decides the delete icon's starting visibility.
        if (getUserId().equals(feedList.userId)) {
            holder.myDeleteImage.setVisibility(View.VISIBLE);
        } else {
            holder.myDeleteImage.setVisibility(View.GONE);
        }

        if (myType == 2) {
            holder.myFeedTypeTXT.setVisibility(View.VISIBLE);

            // Category "0" gives "B" on the button colour, "1" gives "N" on green, and any other
            // value gives "E" on red. SRC_ATOP tints the badge's background drawable with that
            // colour.
            switch (feedList.type) {
                case "0":
                    holder.myFeedTypeTXT.setText("B");
                    holder.myFeedTypeTXT.getBackground().setColorFilter(myContext.getResources().getColor(R.color.common_button_normal), PorterDuff.Mode.SRC_ATOP);
                    break;

               case "1":
                    holder.myFeedTypeTXT.setText("N");
                    holder.myFeedTypeTXT.getBackground().setColorFilter(myContext.getResources().getColor(R.color.green_color_alert), PorterDuff.Mode.SRC_ATOP);
                    break;
                default:
                    holder.myFeedTypeTXT.setText("E");
                    holder.myFeedTypeTXT.getBackground().setColorFilter(myContext.getResources().getColor(R.color.red_color_alert), PorterDuff.Mode.SRC_ATOP);
                    break;
            }
        }

        // This block runs after the ownership check, so type 4 hides the delete icon even on the
        // user's own posts.
        if (myType == 4) {
            holder.myDeletedStatusTXT.setVisibility(View.GONE);
            holder.myDeleteImage.setVisibility(View.GONE);
        } else {
            // del_status "0" shows no label, and "1" shows "Closed" but leaves the delete icon as
            // the ownership check set it. Any other value shows "Deleted" and hides the icon. For
            // example, an own post with status "2" first gets a visible icon, then loses it here.
            if (feedList.del_status.equals("0")) {
                holder.myDeletedStatusTXT.setVisibility(View.GONE);
            } else if (feedList.del_status.equals("1")) {
                holder.myDeletedStatusTXT.setVisibility(View.VISIBLE);
                holder.myDeletedStatusTXT.setText("Closed");
            } else {
                holder.myDeletedStatusTXT.setVisibility(View.VISIBLE);
                holder.myDeleteImage.setVisibility(View.GONE);
                holder.myDeletedStatusTXT.setText("Deleted");
            }
        }


        // Only a post status of "2" shows the status image; every other value hides it.
        if (feedList.status.equals("2")) {
            holder.myStatusImage.setVisibility(View.VISIBLE);
        } else {
            holder.myStatusImage.setVisibility(View.GONE);
        }

        holder.myDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both the bound position and the whole feed item, so the screen can remove
                // the row and act on the post.
                myCallback.delete(position, feedList);
            }
        });

        holder.myUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callProfileDetail(feedList.userId);
            }
        });

        holder.myMainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("feed_id", feedList.feedId);
                bundle.putString("isModerator", "0");
                RTCFragmentManager fragmentManager = new RTCFragmentManager(myContext);
                fragmentManager.updateContent(new STBizRoomFeedDetail(), null, STBizRoomFeedDetail.TAG, "Post Detail", bundle);
            }
        });

    }

    /**
     * Opens the author's business profile, passing the id under the key "User_id", which is spelt
     * differently from the feed keys.
     */
    private void callProfileDetail(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("User_id", userId);
        RTCFragmentManager fragmentManager = new RTCFragmentManager(myContext);
        fragmentManager.updateContent(new STBizRoomProfileDetails(), null, STBizRoomProfileDetails.TAG, "Business Profile", bundle);
    }

    @Override
    public int getItemCount() {
        return myFeedList.size();
    }

    /**
     * Uses the same row layout as the moderator adapter, plus the type badge, the status image and
     * the closed or deleted label.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView myUserName, myFeedTitle, myFeedTypeTXT, myDeletedStatusTXT;
        ImageView myDeleteImage, myStatusImage;
        RTCCircularImageView myUserImage;
        LinearLayout myMainLay;

        ItemViewHolder(View itemView) {
            super(itemView);
            myUserImage = itemView.findViewById(R.id.inflate_biz_feed_user_image);
            myDeleteImage = itemView.findViewById(R.id.accepted_delete_IMG);
            myFeedTypeTXT = itemView.findViewById(R.id.inflate_feed_screen_type);
            myStatusImage = itemView.findViewById(R.id.accepted_delete_Status);
            myFeedTitle = itemView.findViewById(R.id.inflate_biz_feed_title);
            myUserName = itemView.findViewById(R.id.inflate_biz_feed_user_name);
            myMainLay = itemView.findViewById(R.id.inflate_biz_feed_LAY);
            myDeletedStatusTXT = itemView.findViewById(R.id.post_delete_close_status);

        }
    }

    public interface Callback {
        public void delete(int pos, RTCReturnValues.BizFeedList bizFeedList);
    }

    /**
     * Casts the host activity to RTCScreenFragmentMain for the logged-in member's login id, so the
     * adapter must be hosted by that activity.
     */
    public String getUserId() {
        RTCScreenFragmentMain screenFragmentMain = (RTCScreenFragmentMain) myContext;
        return screenFragmentMain.getMemberInfo().getLoginId();
    }

}
