/*
 * Binds a list of post attachments to a RecyclerView, one tile per item showing an image or a
 * video thumbnail. Constructor flags choose the tile layout (isBizRoom) and whether tiles can be
 * edited or only previewed (isPreview). User actions go back through the Callback interface, to
 * which the passed object is cast. In edit mode a delete icon calls remove; in preview mode
 * tapping the image calls imagePreview, each with the bound position and the video flag.
 */
package com.soldedor.yinational.screens.meetings;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldedor.yinational.R;
import com.soldedor.yinational.pojo.RTCReturnValues;

import java.util.ArrayList;

public class STBizFeedAttachmentAdapter extends RecyclerView.Adapter<STBizFeedAttachmentAdapter.ItemViewHolder> {
    /**
     * getItemCount follows this list's size, so the adapter must be notified after the list
     * changes.
     */
    private ArrayList<RTCReturnValues.BizPostAttachment> myList;
    private boolean isPreview;
    private boolean isBizRoom;
    private FragmentActivity myContext;
    private Callback myCallback;

    /**
     * The callback is cast here, so an object that does not implement Callback fails with
     * ClassCastException at construction rather than on the first tap.
     */
    public STBizFeedAttachmentAdapter(FragmentActivity ctx, ArrayList<RTCReturnValues.BizPostAttachment> list, boolean isBizRoom, boolean isPreview, Object callback) {
        this.myContext = ctx;
        this.myList = list;
        this.myCallback = (Callback) callback;
        this.isPreview = isPreview;
        this.isBizRoom = isBizRoom;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (isBizRoom) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_biz_attachment, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_feed_attachment, parent, false);
        }

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Bitmap bitmap;
        RTCReturnValues.BizPostAttachment model = myList.get(position);
        // Placeholder and error use the same drawable, so a failed load looks like one still
        // loading.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.feed_place_holder);
        options.error(R.drawable.feed_place_holder);
        try {
            if (model.isVideo) {
                holder.myVideoIcon.setVisibility(View.VISIBLE);
                // Any path containing "http" is treated as remote and loaded through Glide; other
                // video paths get a micro thumbnail built synchronously on the binding thread.
                if (model.filePath.contains("http")) {
                    // override(750, 750) with centerCrop decodes at that size and crops to fill
                    // the view.
                    Glide.with(myContext)
                            .load(model.filePath)
                            .apply(options.override(750, 750).centerCrop())
                            .into(holder.myPickedImage);

                } else {
                    // createVideoThumbnail returns null when it cannot build a thumbnail, which
                    // leaves the image empty.
                    bitmap = ThumbnailUtils.createVideoThumbnail(model.filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
                    holder.myPickedImage.setImageBitmap(bitmap);
                }
            } else {
                holder.myVideoIcon.setVisibility(View.GONE);
                Glide.with(myContext)
                        .load(model.filePath)
                        .apply(options.override(750, 750).centerCrop())
                        .into(holder.myPickedImage);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (!isPreview) {
            holder.myDeleteImage.setVisibility(View.VISIBLE);
            // The lambda captures the position at bind time, so it stays correct only if the
            // adapter is notified after removals.
            holder.myDeleteImage.setOnClickListener(v -> myCallback.remove(position, model.isVideo));
        } else {
            holder.myDeleteImage.setVisibility(View.GONE);
        }

        // Always attached, but the click does something only in preview mode.
        holder.myPickedImage.setOnClickListener(v -> {
            if (isPreview)
                myCallback.imagePreview(position, model.isVideo);
        });

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public interface Callback {
        void imagePreview(int position, boolean isVideo);

        void remove(int position, boolean isVideo);
    }

    /**
     * Finds the three image views once per tile; both layouts must provide all three ids.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView myPickedImage;
        ImageView myDeleteImage;
        ImageView myVideoIcon;

        ItemViewHolder(View itemView) {
            super(itemView);
            myPickedImage = itemView.findViewById(R.id.inflate_biz_attach_image);
            myDeleteImage = itemView.findViewById(R.id.inflate_biz_delete_image);
            myVideoIcon = itemView.findViewById(R.id.inflate_biz_video_icon);
        }
    }
}
