/*
 * Shows up to four images of one feed in a grid and reports taps back through AppCallback. The
 * constructor takes the image count once, and getItemCount caps it at four. onBindViewHolder uses
 * the same count to stretch a lone image to full width and to put a "+N" label on the fourth cell
 * when more images exist. Each cell loads its image through RTCHelper, and a tap passes the whole
 * feed and the tapped position to openFeeds.
 */
package com.soldedor.yinational.screens.feeds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;

public class STFeedGridAdapter extends RecyclerView.Adapter<STFeedGridAdapter.MyViewHolder> {

    private FragmentActivity mContext;
    private RTCReturnValues.FeedInfo myFeedInfo;
    private int myTotelFeedSize;
    private AppCallback myAppCallback;

    STFeedGridAdapter(FragmentActivity context, RTCReturnValues.FeedInfo feedInfo, AppCallback appCallback) {
        this.mContext = context;
        this.myFeedInfo = feedInfo;
        this.myAppCallback = appCallback;
        // The count is taken once here, so getItemCount and onBindViewHolder both work from this
        // snapshot rather than reading the list again.
        myTotelFeedSize = myFeedInfo.getImageInfos().size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView myGrid_image;
        TextView myGrid_text;
        RelativeLayout  myGrid_Lay;

        MyViewHolder(View view) {
            super(view);
            myGrid_image = (ImageView) view.findViewById(R.id.grid_image);
            myGrid_text = (TextView) view.findViewById(R.id.grid_text);
            myGrid_Lay = (RelativeLayout) view.findViewById(R.id.grid_layout);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_feed_grid_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Only a feed with a single image gets a full-width, wrap-height cell with
        // aspect-preserving fit; cells for larger feeds keep the inflated layout.
        if (myTotelFeedSize == 1 && position == 0) {
            holder.myGrid_Lay.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
            holder.myGrid_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.myGrid_image.setAdjustViewBounds(true);
        }
        // The fourth cell shows how many images are hidden: with 7 images, 7 - (3 + 1) = 3, so the
        // label reads "+3". Every other cell hides the label, which also clears it on a recycled
        // holder.
        if (myTotelFeedSize > 4 && position == 3) {
            holder.myGrid_text.setVisibility(View.VISIBLE);
            holder.myGrid_text.setText(String.format("+%s", myTotelFeedSize - (position + 1)));
        } else {
            holder.myGrid_text.setVisibility(View.GONE);
        }
        RTCHelper.loadFeedImage(mContext, myFeedInfo.getImageInfos().get(position), holder.myGrid_image, false);
        // The position passed on is always below four, so it points at one of the visible images.
        holder.myGrid_image.setOnClickListener(view -> myAppCallback.openFeeds(myFeedInfo, position));
    }

    @Override
    public int getItemCount() {
        // Caps the grid at four cells, for example 2 for two images and 4 for nine.
        return (myTotelFeedSize > 4 ? 4 : myTotelFeedSize);
    }


    public interface AppCallback{
        void openFeeds(RTCReturnValues.FeedInfo feedInfo,int position);
    }
}
