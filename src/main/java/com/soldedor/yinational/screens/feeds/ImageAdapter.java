/*
 * Shows a list of image URL strings as rows, each filled by RTCHelper.loadFeedImage with its own
 * progress bar. Tapping an image runs an internet check. If the check passes, the whole list is
 * turned into JSON and RTCScreenFeedPhotoView opens at the tapped index. The bundle keys
 * "feed_images" and "Position" must match the keys that RTCScreenFeedPhotoView.getGalleryData
 * reads.
 */
package com.soldedor.yinational.screens.feeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCHelper;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private ArrayList<String> mMenuArrayList;
    private FragmentActivity mContext;

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mMenuImage;
        ProgressBar myProgressBar;

        ViewHolder(View view) {
            super(view);
            mMenuImage = view.findViewById(R.id.layout_inflate_feed_details_IMG_feed_image);
            myProgressBar = view.findViewById(R.id.layout_inflate_gallery_image_pager_PG);
        }
    }

    public ImageAdapter(FragmentActivity context, ArrayList<String> menuArrayList) {
        this.mContext = context;
        this.mMenuArrayList = menuArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_feed_image_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        String url = mMenuArrayList.get(position);
        // The progress bar is passed along with the image so the helper can show and hide it while
        // loading.
        RTCHelper.loadFeedImage(mContext, url, holder.mMenuImage, holder.myProgressBar);
        holder.mMenuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list goes along, not just one URL, so the photo view can page through
                // every image starting at the tapped one.
                loadDetails(mMenuArrayList, position);
            }
        });
    }

    private void loadDetails(ArrayList<String> infos, int position) {
        // When there is no connection the tap does nothing.
        if (RTCHelper.checkInternet(mContext)) {
            Bundle bundle = new Bundle();
            // Gson turns the list into a JSON array string, which the photo view turns back into
            // an ArrayList<String>.
            bundle.putString("feed_images", new Gson().toJson(infos));
            bundle.putInt("Position", position);

            RTCFragmentManager myFragmentManger = new RTCFragmentManager(mContext);
            // RTCScreenFeedPhotoView.TAG is the fragment tag, and "Images" is passed as the screen
            // title.
            myFragmentManger.updateContent(new RTCScreenFeedPhotoView(), null, RTCScreenFeedPhotoView.TAG, "Images", bundle);
        }
    }

    @Override
    public int getItemCount() {
        return mMenuArrayList.size();
    }
}
