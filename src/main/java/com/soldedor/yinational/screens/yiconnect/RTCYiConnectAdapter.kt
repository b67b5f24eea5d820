/*
 * Backs a list of checkbox rows, one per STYiConnect.Values entry, and keeps each row's tick state
 * in that same list. getView reuses a row view when the list passes one in. It disables and greys
 * out rows whose isActive is false, and writes each click back into the item's isChecked. As a
 * result, get() returns the live list with the user's choices.
 */
package com.soldedor.yinational.screens.yiconnect

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.soldedor.yinational.R
import com.soldedor.yinational.pojo.STYiConnect

/**
 * CheckBox List Adapter
 *
 */

class RTCYiConnectAdapter(val mContext: FragmentActivity, private val mValues: ArrayList<STYiConnect.Values>) : BaseAdapter() {


    override fun getCount(): Int {
        return mValues.size
    }

    override fun getItem(position: Int): Any {
        return mValues[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, v: View?, parent: ViewGroup): View? {
        var view = v
        // Only inflate when the list gives no old view to reuse.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_inflate_yi_connect, parent, false)
        }

        val nameView = view!!.findViewById<TextView>(R.id.layout_inflate_yi_connect_title)
        val aCheckBox = view.findViewById<CheckBox>(R.id.layout_inflate_yi_connect_checkbox)

        aCheckBox.isEnabled = mValues[position].isActive

        // Both branches set the tint and the text colour, so a reused row never keeps the colours
        // of an inactive item it showed before.
        if (mValues[position].isActive) {
            aCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.common_button_normal))
            nameView.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.black)))
        }else {
            aCheckBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.medium_grey))
            nameView.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.medium_grey)))
        }
        nameView.text = mValues[position].name
        aCheckBox.isChecked = mValues[position].isChecked
        // The listener is replaced on every bind, so a reused checkbox writes to the item it shows
        // now.
        aCheckBox.setOnClickListener { mValues[position].isChecked = aCheckBox.isChecked }


        return view
    }

    fun update(values: ArrayList<STYiConnect.Values>) {
        mValues.clear()
        mValues.addAll(values)
        notifyDataSetChanged()
    }

    /**
     * Returns the list the adapter holds, not a copy, so changes callers make to it show up in the
     * rows.
     */
    fun get(): ArrayList<STYiConnect.Values> {
        return mValues
    }

}
