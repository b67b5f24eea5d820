package com.soldedor.yinational.utilities;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

/**
 * This class is used to create alert box with single button.
 */
public class RTCSingleButtonAlert {

	public static void showAlert(final FragmentActivity active, final String title, final String message,
			final MHAAlertSingleButtonClickListener aAlertListener, final boolean isCancelable) {
		try {
			Builder alertBulder;
			if (Build.VERSION.SDK_INT >= 22) {
				alertBulder = new Builder(active, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
			} else {
				alertBulder = new Builder(active);
			}
			// the dialog closes itself on the button click
			alertBulder.setTitle(title).setMessage(message).setCancelable(isCancelable)
					.setPositiveButton("OK", new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface aDialog, int aWhich) {
							aAlertListener.onButtonClick();
						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Alert box callback implementation interface.
	 */
	public interface MHAAlertSingleButtonClickListener {
		void onButtonClick();
	}
}
