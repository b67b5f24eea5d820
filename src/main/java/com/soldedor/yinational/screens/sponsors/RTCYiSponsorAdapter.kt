/*
 * Adapts a list of STYiSponsor records to rows of layout_inflate_sponsors, each showing a logo,
 * name and type, and reports row taps to the Callback with the tapped position. The list is held
 * by reference, so the owner can change its contents and then notify this adapter to redraw the
 * rows.
 */
package com.soldedor.yinational.screens.sponsors

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.soldedor.yinational.R
import com.soldedor.yinational.helper.RTCHelper
import com.soldedor.yinational.pojo.STYiSponsor
import java.util.ArrayList

class RTCYiSponsorAdapter(var mContext : FragmentActivity, var mData : ArrayList<STYiSponsor>, var mCallback : Callback) : RecyclerView.Adapter<RTCYiSponsorAdapter.ItemViewHolder>() {


    /**
     * Looks up its four views once for each inflated row; each !! makes construction fail if the
     * layout lacks that id.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mMainLayout: LinearLayout = view.findViewById<LinearLayout>(R.id.main)!!
        var mImage: ImageView = view.findViewById<ImageView>(R.id.layout_inflate_sponsor_image)!!
        var mName: TextView = view.findViewById<TextView>(R.id.layout_inflate_sponsor_name)!!
        var mType: TextView = view.findViewById<TextView>(R.id.layout_inflate_sponsor_type)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_inflate_sponsors, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val data  = mData[position]

        RTCHelper.loadImage(mContext,data.logo,holder.mImage,R.drawable.icon_onloading_rotary)
        holder.mName.text = data.name
        holder.mType.text =data.type

        // The position is captured when the row is bound, so it matches mData only until the list
        // changes and the rows are bound again.
        holder.mMainLayout.setOnClickListener { mCallback.info(position) }
    }

    override fun getItemCount(): Int {

        return mData.size
    }

    interface Callback{
        fun info(position: Int)
    }
}
