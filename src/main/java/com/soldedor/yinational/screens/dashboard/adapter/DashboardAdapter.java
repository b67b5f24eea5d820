/*
 * Shows a list of DashboardMenu entries as rows, each with a name and an icon. Each row's icon and
 * text are tinted with one color when the entry's isSelected flag is set and with another when it
 * is not. Tapping a row sends the row's position to the Callback. The adapter holds the caller's
 * own list and reads isSelected again on every bind, so the caller changes the flags and then
 * notifies the adapter to re-tint the rows.
 */
package com.soldedor.yinational.screens.dashboard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soldedor.yinational.R;
import com.soldedor.yinational.screens.dashboard.RTCScreenDashbaord;

import java.util.ArrayList;

/**
 * The list is stored by reference, so changes the caller makes to it appear after a notify call.
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {
    private FragmentActivity mContext;
    private ArrayList<DashboardMenu>mMenuArrayList;
    private Callback mCallback;


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mMenuNameTXT;
        ImageView mMenuImage;
        LinearLayout mLayout;

        ViewHolder(View view) {
            super(view);
            mMenuNameTXT = view.findViewById(R.id.menu_name);
            mMenuImage = view.findViewById(R.id.menu_image);
            mLayout = view.findViewById(R.id.menu_layout);
        }
    }

    /**
     * Receives the position of the tapped row.
     */
    public interface Callback{
        void onclick(int pos);
    }

    /**
     * The third parameter is typed as the dashboard fragment but is stored as a Callback, which
     * compiles only because that type implements Callback.
     */
    public DashboardAdapter(FragmentActivity context, ArrayList<DashboardMenu>menuArrayList, RTCScreenDashbaord fragmentMenu){
        this.mContext=context;
        this.mMenuArrayList=menuArrayList;
        this.mCallback=fragmentMenu;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_dash_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DashboardMenu menu=mMenuArrayList.get(position);

        // The icon is tinted with a color filter and the label with a text color, both from the
        // same color resource, so they always match.
        if(menu.isSelected){
            holder.mMenuImage.setColorFilter(ContextCompat.getColor(mContext,R.color.common_button_normal));
            holder.mMenuNameTXT.setTextColor(mContext.getColor(R.color.common_button_normal));
        }else {
            holder.mMenuImage.setColorFilter(ContextCompat.getColor(mContext,R.color.schedule_filter_listitem_subtitletxt_color));
            holder.mMenuNameTXT.setTextColor(mContext.getColor(R.color.schedule_filter_listitem_subtitletxt_color));
        }

        holder.mMenuNameTXT.setText(menu.menuName);
        holder.mMenuImage.setImageResource(menu.menuIcon);
        // The position is captured when the row is bound, and the listener on the whole row layout
        // reports it.
        holder.mLayout.setOnClickListener(view -> mCallback.onclick(position));
    }

    @Override
    public int getItemCount() {
        return mMenuArrayList.size();
    }
}
