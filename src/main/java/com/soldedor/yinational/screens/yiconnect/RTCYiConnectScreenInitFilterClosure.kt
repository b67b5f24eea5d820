/*
 * A shared click listener whose only action is to call AppDialogs.hidecustomView.
 */
package com.soldedor.yinational.screens.yiconnect

import android.view.View

import com.soldedor.yinational.helper.AppDialogs

internal object RTCYiConnectScreenInitFilterClosure : View.OnClickListener {
    override fun onClick(v: View?) {
        AppDialogs.hidecustomView()
    }
}
