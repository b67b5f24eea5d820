/*
 * Shows a list of image URI strings as thumbnails, each with a delete button. Glide loads each
 * image at 750x750 with a center crop, and uses the same placeholder while loading and on error.
 * Tapping delete sends the row position to Callback.remove. The list is held by reference, so the
 * caller removes the item and notifies the adapter.
 */
package com.soldedor.yinational.screens.feeds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldedor.yinational.R;

import java.util.ArrayList;

public class STAttachmentAdapter extends RecyclerView.Adapter<STAttachmentAdapter.ItemViewHolder> {

    private ArrayList<String> myList ;
    private FragmentActivity myContext;
    private Callback myCallback;


    class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView myPickedImage,myDeleteImage;

        ItemViewHolder(View itemView) {
            super(itemView);
            myPickedImage = itemView.findViewById(R.id.inflate_biz_attach_image);
            myDeleteImage = itemView.findViewById(R.id.inflate_biz_delete_image);


        }
    }
    /**
     * The callback comes in as Object and is cast here, so an object that does not implement
     * Callback throws ClassCastException when the adapter is built.
     */
    public STAttachmentAdapter(FragmentActivity myContext, ArrayList<String> myList,Object callback) {
        this.myContext = myContext;
        this.myList = myList;
        this.myCallback=(Callback) callback;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_feed_attachment, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        String uri = myList.get(position);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.feed_place_holder);
        options.error(R.drawable.feed_place_holder);

        try {
            // override sets the decoded size to 750x750, and centerCrop fills that square. A load
            // error is printed and the row is left as it is.
            Glide.with(myContext).load(uri).apply(options.override(750, 750).centerCrop()).into(holder.myPickedImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The position is captured when the row is bound and passed to the callback when delete is
        // tapped.
        holder.myDeleteImage.setOnClickListener(view -> myCallback.remove(position));
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public interface Callback {
        void remove(int position);
    }
}
