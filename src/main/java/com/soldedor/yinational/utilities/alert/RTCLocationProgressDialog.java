package com.soldedor.yinational.utilities.alert;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The dialog shown while waiting for a location fix; the caller sets its message.
 */
public class RTCLocationProgressDialog extends ProgressDialog {

	public RTCLocationProgressDialog(Context aContext) {
		super(aContext);
	}
}
