/*
 * Shows at most one custom-layout dialog at a time through shared object state. showcustomView
 * first dismisses whatever dialog it built last, then builds, shows and stores a new one, and
 * hidecustomView dismisses the stored one. Callers get the inflated root view back to bind their
 * own child views.
 */
package com.soldedor.yinational.helper

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window

object AppDialogs {
    private var custom_dialog: Dialog? = null
    /**
     * fullScreen picks a full-screen theme or an alert theme. The transparent window background
     * leaves only the layout visible. Any exception is printed and gives null, so callers must
     * handle a null view.
     */
    fun showcustomView(context: Context, layout: Int, isCancelable: Boolean, fullScreen: Boolean): View? {
        try {
            hidecustomView()
            custom_dialog = if (fullScreen) {
                Dialog(
                    context,
                    android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen
                )
            } else {
                Dialog(
                    context,
                    android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
                )
            }
            custom_dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window: Window? = custom_dialog!!.getWindow()
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val vw: View = inflater.inflate(layout, null)
            custom_dialog!!.setContentView(vw)
            custom_dialog!!.setCancelable(isCancelable)
            custom_dialog!!.show()
            return vw
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * The reference is kept after dismissing, so repeated calls do nothing until a new dialog
     * replaces it.
     */
    fun hidecustomView() {
        if (custom_dialog != null) {
            if (custom_dialog!!.isShowing) {
                custom_dialog!!.dismiss()
            }
        }
    }

}
