package com.soldedor.yinational.utilities.alert;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog shown while a background task runs.
 */
public class RTCProgressDialog extends ProgressDialog {

	public RTCProgressDialog(Context aContext) {
		super(aContext);
		setMessage("Loading...");
	}
}
