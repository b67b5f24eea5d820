/*
 * Binds member rows into a RecyclerView, inflating one row layout per member and filling in a
 * photo, a name, an optional role line and a combined designation and company line. Tapping a row
 * opens that member's profile through RTCHelper when online, or shows an alert otherwise. The
 * constructor's list is stored by reference and used directly as the data, so the item count
 * follows its current size.
 */
package com.soldedor.yinational.screens.members;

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
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

public class STMemberAdapterNew extends RecyclerView.Adapter<STMemberAdapterNew.MyViewHolder> {

    /**
     * Shared with the caller, so any change to this list needs an adapter notify call before the
     * rows update.
     */
    ArrayList<RTCReturnValues.BoardMembersInfo> mMembers;
    private FragmentActivity mContext;
    private AppCallback myAppCallback;

    public STMemberAdapterNew(final FragmentActivity pContext, ArrayList<RTCReturnValues.BoardMembersInfo> members, AppCallback pAppCallback) {
        this.mContext = pContext;
        this.mMembers = members;
        this.myAppCallback = pAppCallback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate_speaker_item = LayoutInflater.from(
                parent.getContext()).inflate(
                R.layout.layout_inflate_board_member, parent, false);

        return new MyViewHolder(inflate_speaker_item);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final RTCReturnValues.BoardMembersInfo info = mMembers.get(position);

        RTCHelper.loadFeedImageProfile(mContext, info.getMemberImageUrlStr(), holder.mUserImage, true);
        holder.mUserName.setText(RTCHelper.setUserName(info.getMemberNameStr()));
        // Rows are recycled, so each branch sets visibility explicitly; otherwise a hidden role
        // line could carry over to a member who has one.
        if (info.getMemberRole().isEmpty()) {
            holder.mUserDesignation.setVisibility(View.GONE);
        } else {
            holder.mUserDesignation.setVisibility(View.VISIBLE);
            holder.mUserDesignation.setText(info.getMemberRole());
        }

        String designationCompany = info.getMemberDesignatonStr();
        String companyName = info.getMemberCompanyStr();
        String mResultDesignation = "";
        // For example, "Director" and "Widgets" give "Director - Widgets". With only one of them
        // non-empty, that value is used alone, and with both empty the line is hidden.
        if ( designationCompany.length() > 0 && companyName.length() > 0 ) {
            mResultDesignation = designationCompany + " - " + companyName;
        } else {
            if ( designationCompany.length() > 0 ) {
                mResultDesignation = designationCompany;
            } else if ( companyName.length() > 0 ) {
                mResultDesignation = companyName;
            }
        }
        if ( mResultDesignation.length() > 0 ) {
            holder.mUserCompany.setText(mResultDesignation);
            holder.mUserCompany.setVisibility(View.VISIBLE);
        } else {
            holder.mUserCompany.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled row opens the member it currently
        // shows rather than an earlier one.
        holder.mMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if ( RTCHelper.checkInternet(mContext) ) {
                        // Opens the profile using the member's board id, with "1" as the second
                        // argument.
                        RTCHelper.navigateProfile(mContext, info.getBoardMemberId(), "1");
                    } else {
                        RTCHelper.showAlert(mContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMembers.size();
    }

    public interface AppCallback {
        public void openMemberDetail(RTCReturnValues.BoardMembersInfo pInfo, int pPosition);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mMain;
        ImageView mUserImage;
        TextView mUserName, mUserDesignation, mUserCompany;

        /**
         * Looks up each child view once per row, so binding does not search the layout again.
         */
        MyViewHolder(View view) {
            super(view);
            mUserImage = (ImageView) view.findViewById(R.id.layout_speaker_IMG);
            mUserName = (TextView) view.findViewById(R.id.layout_speaker_TXT_name);
            mUserDesignation = (TextView) view.findViewById(R.id.layout_speaker_TXT_designation);
            mUserCompany = (TextView) view.findViewById(R.id.layout_speaker_TXT_company_desc);
            mMain = (RelativeLayout) view.findViewById(R.id.main);
        }
    }
}
