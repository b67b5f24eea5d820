/*
 * Lists the members visible to a moderator with picture, name, company and a checkbox, reusing the
 * chapterwise member row layout, and reports each checkbox click through the Callback. The
 * selected state arrives as a string flag, and the adapter never writes it back; the callback gets
 * the member's id and the new state instead.
 */
package com.soldedor.yinational.screens.businessroom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.businessroom.STModeratorSelectedMembers;
import com.soldedor.yinational.utilities.RTCCircularImageView;

import java.util.ArrayList;

public class STModeratorSelectedMemAdapter extends RecyclerView.Adapter<STModeratorSelectedMemAdapter.ItemViewHolder> {

    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.BizModeratorList.BizModeratorVisibleMem> myList;
    private Callback myCallback;

    /**
     * The STModeratorSelectedMembers passed in is stored as the Callback, so that screen must
     * implement it.
     */
    public STModeratorSelectedMemAdapter(FragmentActivity context, ArrayList<RTCReturnValues.BizModeratorList.BizModeratorVisibleMem> list, STModeratorSelectedMembers callback) {
        myContext = context;
        myList = list;
        myCallback = callback;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the chapterwise member-row layout, so the view ids looked up in ItemViewHolder
        // are the same as in STChapterwiseAdapter.
        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_chapterwise_list_item, parent, false);
        return new ItemViewHolder(myView);
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final RTCReturnValues.BizModeratorList.BizModeratorVisibleMem details = myList.get(position);
        // An empty profile string falls back to the bundled user icon, replacing any picture left
        // on a recycled row.
        if (!details.memberProfile.isEmpty()) {
            RTCHelper.loadImage(myContext, details.memberProfile, holder.myUserImage, false);
        } else {
            holder.myUserImage.setImageDrawable(myContext.getDrawable(R.drawable.ic_user));
        }

        holder.myUserName.setText(details.name);
        holder.myCompanyName.setText(details.CompName);
        // Only the exact string "1" counts as selected; any other value, such as "0" or an empty
        // string, leaves the box unchecked.
        holder.myCheckbox.setChecked(details.isSelected.equals("1"));
        // Set anew on each bind so the click reports the memberID of the row now shown; the box
        // has already toggled, so isChecked is the new state.
        holder.myCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myCallback.select(details.memberID, holder.myCheckbox.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView myHeaderName;
        TextView myUserName;
        TextView myCompanyName;
        RTCCircularImageView myUserImage;
        AppCompatCheckBox myCheckbox;

        ItemViewHolder(View view) {
            super(view);
            myHeaderName = (TextView) view.findViewById(R.id.layout_inflate_list_header_TXT);
            myUserName = (TextView) view.findViewById(R.id.inflate_biz_user_name);
            myCompanyName = (TextView) view.findViewById(R.id.inflate_biz_user_company);
            myUserImage = (RTCCircularImageView) view.findViewById(R.id.inflate_biz_user_image);
            myCheckbox = (AppCompatCheckBox) view.findViewById(R.id.inflate_biz_checkbox);
        }
    }

    /**
     * select receives the member's memberID and whether its box is now checked.
     */
    public interface Callback {

        void select(String memberId, boolean isSelected);
    }
}
