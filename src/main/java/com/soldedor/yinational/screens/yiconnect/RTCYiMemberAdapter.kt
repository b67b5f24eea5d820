/*
 * Binds STYiConnect.Members entries to RecyclerView rows showing a name, a company, a chapter and
 * member-type line, and a profile image. The isBizRoom flag picks between two modes. When it is
 * set, each row shows a checkbox, and clicks are reported through Callback.select with the member
 * id. When it is not set, the row shows an arrow, and a tap opens the member's profile after an
 * internet check. The adapter never writes isSelected itself, so the owner must update mData to
 * keep ticks after rebinding.
 */
package com.soldedor.yinational.screens.yiconnect

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.soldedor.yinational.R
import com.soldedor.yinational.helper.RTCHelper
import com.soldedor.yinational.pojo.STYiConnect
import com.soldedor.yinational.values.RTCCommonValues

class RTCYiMemberAdapter(
    var mContext: FragmentActivity,
    var mData : ArrayList<STYiConnect.Members>,
    var isBizRoom : Boolean,
    var mCallback : Callback
) : RecyclerView.Adapter<RTCYiMemberAdapter.ItemViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_inflate_member_exchange, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val data = mData[position]

        if (isBizRoom) {
            holder.mCheckBox.visibility = View.VISIBLE
            holder.mArrow.visibility = View.GONE
        }else {
            holder.mCheckBox.visibility = View.GONE
            holder.mArrow.visibility = View.VISIBLE
        }

        holder.mCheckBox.isChecked = data.isSelected
        // This is an OnClickListener, not a checked-change listener, so setting isChecked during
        // binding never fires select; only a user tap does.
        holder.mCheckBox.setOnClickListener {
            mCallback.select(data.member_id, holder.mCheckBox.isChecked)
        }
        holder.mName.text = data.member_name
        if (data.member_company.isNotEmpty()) {
            holder.mCompany.text = data.member_company
            holder.mCompany.visibility = View.VISIBLE
        }else {
            holder.mCompany.visibility = View.GONE
        }
        // Wraps the chapter name in bold teal HTML with a trailing comma. For example, chapter
        // North with type Member renders as a bold teal "North," followed by Member.
        val mChapterTXT = String.format("<font color='#54c5d0'><b> %s, </b></font>", data.chapter_name)
        // There are four cases: both parts, type only, chapter only (which keeps the trailing
        // comma), or neither, which hides the line.
        if (data.chapter_name.isNotEmpty() && data.member_type_desc.isNotEmpty()) {
            holder.mDesignation.text =
                    (Html.fromHtml(mChapterTXT + data.member_type_desc))
            holder.mDesignation.visibility = View.VISIBLE
        }else if (data.member_type_desc.isNotEmpty()){
            holder.mDesignation.text = (Html.fromHtml(data.member_type_desc))
            holder.mDesignation.visibility = View.VISIBLE
        }else if (data.chapter_name.isNotEmpty()){
            holder.mDesignation.text = (Html.fromHtml(mChapterTXT))
            holder.mDesignation.visibility = View.VISIBLE
        }else {
            holder.mDesignation.visibility = View.GONE
        }

        // The row click is set in both modes but only navigates when isBizRoom is false.
        holder.mMainLayout.setOnClickListener {
            if (!isBizRoom) {
                navigate(data)
            }
        }

        RTCHelper.loadFeedImageProfile(mContext, data.member_image_url, holder.mImage, true)

    }

    private fun navigate(data: STYiConnect.Members) {
        if (RTCHelper.checkInternet(this.mContext)) {
            RTCHelper.navigateProfile(mContext, data.member_id, "1")
        } else {
            RTCHelper.showAlert(mContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE)
        }
    }

    /**
     * Looks up each child view once per holder; the !! throws at creation if any of the seven ids
     * is missing from the inflated layout.
     */
    open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mName : TextView = view.findViewById(R.id.layout_inflate_member_exchange_member_name_TXT)!!
        var mDesignation  : TextView = view.findViewById(R.id.layout_inflate_member_exchange_member_TXT_designation)!!
        var mCompany  : TextView = view.findViewById(R.id.layout_inflate_member_exchange_member_TXT_company_desc)!!
        var mImage  : ImageView = view.findViewById(R.id.layout_inflate_member_exchange_member_IMG)!!
        var mArrow  : ImageView = view.findViewById(R.id.layout_inflate_member_exchange_member_listview_arrowimg )!!
        var mCheckBox  : CheckBox = view.findViewById(R.id.layout_inflate_member_exchange_member_listview_checkbox)!!
        var mMainLayout  : RelativeLayout = view.findViewById(R.id.main)!!
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The owner implements this to track selections in biz-room mode; it receives the member id
     * and the checkbox's new state.
     */
    interface Callback {
        fun select(id : String, isChecked : Boolean)
    }
}
