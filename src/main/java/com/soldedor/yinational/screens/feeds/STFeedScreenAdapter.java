/*
 * A RecyclerView adapter that binds each FeedInfo in a caller-owned list to a feed row: author
 * image, name, relative time, description, an image grid, and like and comment counts. The images
 * go into a nested RecyclerView with a new STFeedGridAdapter on every bind, and that adapter calls
 * back into openFeeds here to open the image viewer. Tapping a row opens the post's detail. The
 * adapter reads the list by reference, so the caller changes it and then notifies.
 */
package com.soldedor.yinational.screens.feeds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;

import java.util.ArrayList;

public class STFeedScreenAdapter extends RecyclerView.Adapter<STFeedScreenAdapter.ItemViewHolder> implements STFeedGridAdapter.AppCallback {

    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.FeedInfo> myFeedList;

    /**
     * Keeps the caller's list reference, so STFeedScreen's in-place additions and clears show up
     * after a notify.
     */
    STFeedScreenAdapter(FragmentActivity context, ArrayList<RTCReturnValues.FeedInfo> feedList) {
        this.myContext = context;
        this.myFeedList = feedList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_feed_list_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final RTCReturnValues.FeedInfo feedInfo = myFeedList.get(position);
        // An owner type of "2" uses the spouse image loader; every other value uses the regular
        // profile loader.
        if (feedInfo.getOwnerType().equals("2")) {
            RTCHelper.loadFeedSpouseImageProfile(myContext, feedInfo.getProfileImage(), holder.myUserImage, false);
        } else {
            RTCHelper.loadFeedImageProfile(myContext, feedInfo.getProfileImage(), holder.myUserImage, false);
        }
        holder.myUserName.setText(RTCHelper.setUserName(feedInfo.getName()));
        try {
            // The time is parsed with the 1–24 hour pattern "kk". If parsing fails, the error is
            // printed and the recycled view keeps whatever reference time it held before.
            holder.myTime.setReferenceTime(RTCHelper.getTimeInMilliSeconds(feedInfo.getLastUpdatedTime(), "yyyy-MM-dd kk:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty description hides the text view so it takes no space.
        holder.myDescription.setVisibility(feedInfo.getDescription().isEmpty() ? View.GONE : View.VISIBLE);
        holder.myDescription.setText(feedInfo.getDescription());

        // The image infos are refreshed from the FeedImages field on every bind, before the count
        // is read.
        feedInfo.setImageInfos(feedInfo.FeedImages);
        int imageCount = feedInfo.getImageInfos().size();
        holder.myImages.setVisibility(imageCount == 0 ? View.GONE : View.VISIBLE);
        // A single image gets a one-column grid and any other count gets two columns. With zero
        // images the grid is hidden but still given a two-column manager.
        holder.myImages.setLayoutManager(new GridLayoutManager(myContext, imageCount == 1 ? 1 : 2));
        holder.myImages.setAdapter(new STFeedGridAdapter(myContext, feedInfo, this));

        // Produces text such as "5 Likes  2 Comments", with two spaces between the parts.
        holder.myCount.setText(String.format("%s Likes  %s Comments", feedInfo.getLikeCount(), feedInfo.getCommentsCount()));
        // The feed id string is parsed to an int, and the adapter position captured at bind time
        // is passed along.
        holder.itemView.setOnClickListener(v -> RTCHelper.navigateFeedDetail(myContext,
                Integer.parseInt(feedInfo.getFeedId()), position, false));
    }

    @Override
    public void openFeeds(RTCReturnValues.FeedInfo feedInfo, int position) {
        // Here the position is the index of the tapped image within that post's images, not the
        // row position.
        RTCHelper.openImages(myContext, position, "Images", feedInfo.getImageInfos());
    }

    @Override
    public int getItemCount() {
        return myFeedList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView myUserImage;
        TextView myUserName, myDescription, myCount;
        RelativeTimeTextView myTime;
        RecyclerView myImages;

        ItemViewHolder(View itemView) {
            super(itemView);
            myUserImage = itemView.findViewById(R.id.layout_inflate_feed_list_IMG_profile);
            myUserName = itemView.findViewById(R.id.layout_inflate_feed_list_TXT_name);
            myTime = itemView.findViewById(R.id.layout_inflate_feed_list_TXT_time);
            myDescription = itemView.findViewById(R.id.layout_inflate_feed_list_TXT_description);
            myImages = itemView.findViewById(R.id.layout_inflate_feed_list_RV_images);
            myCount = itemView.findViewById(R.id.layout_inflate_feed_list_TXT_count);
        }
    }
}
