package com.soldedor.yinational.utilities;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.values.RTCCommonValues;

/**
 * This class is used to create alert box with double button.
 * 
 */
public class RTCDoubleButtonAlert implements RTCCommonValues {

	/**
	 * Holds only the most recently created dialog; each call to init replaces it, and the button
	 * handlers dismiss whatever it holds at click time.
	 */
	private static AlertDialog myAlertBox;

	/**
	 * Shows the alert box with a title.
	 * 
	 * @param active
	 *            -> activity showing the alert.
	 * 
	 * @param title
	 *            -> title of the alert.
	 * 
	 * @param message
	 *            -> message of the alert.
	 * 
	 * @param btnort
	 *            -> negative button text.
	 * 
	 * @param btnone
	 *            -> positive button text.
	 * 
	 * @param aAlertListener
	 *            -> listen for the button click callback.
	 */
	public static void showAlert(final FragmentActivity active,
			final String title, final String message, final String btnort,
			final String btnone,
			final MHAAlertDoubleButtonClickListener aAlertListener) {
		init(active, title, message, btnort, btnone, aAlertListener);
	}

	/**
	 * Shows the alert box without a title.
	 * 
	 * @param active
	 *            -> activity showing the alert.
	 * 
	 * @param message
	 *            -> message of the alert.
	 * 
	 * @param btnort
	 *            -> negative button text.
	 * 
	 * @param btnone
	 *            -> positive button text.
	 * 
	 * @param aAlertListener
	 *            -> listen for the button click callback.
	 */
	public static void showAlert(final FragmentActivity active,
			final String message, final String btnort, final String btnone,
			final MHAAlertDoubleButtonClickListener aAlertListener) {
		init(active, null, message, btnort, btnone, aAlertListener);
	}

	/**
	 * Alert box creation
	 * 
	 * @param active
	 *            -> activity showing the alert.
	 * 
	 * @param title
	 *            -> title of the alert.
	 * 
	 * @param message
	 *            -> message of the alert.
	 * 
	 * @param btnort
	 *            -> negative button text.
	 * 
	 * @param btnone
	 *            -> positive button text.
	 * 
	 * @param aAlertListener
	 *            -> listen for the button click callback.
	 */
	public static void init(final FragmentActivity active, final String title,
			final String message, final String btnort, final String btnone,
			final MHAAlertDoubleButtonClickListener aAlertListener) {
		// Any failure while building or showing is only printed; no dialog appears and the
		// listener is never called.
		try {
			new Builder(active);
			Builder alertBulder = null;
			// From API 22 the light device-default alert theme is applied; older versions use the
			// activity's theme.
			if (Build.VERSION.SDK_INT >= 22) {
				alertBulder = new Builder(active,
						android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
			} else {
				alertBulder = new Builder(active);
			}
			
			// A null title omits the title row, which is how the five-argument overload shows a
			// message-only alert.
			if (null != title) {
				alertBulder.setTitle(title);
			}
			alertBulder.setMessage(message).setCancelable(true)
					.setPositiveButton(btnone, new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface aDialog, int aWhich) {
							// Both handlers tolerate a null listener, so callers may pass null
							// when they only need the alert.
							if (null != myAlertBox) {
								myAlertBox.dismiss();
							}
							if (null != aAlertListener) {
								aAlertListener.onCancelButtonClick();
							}
						}
					});
			alertBulder.setNegativeButton(btnort, new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface aDialog, int aWhich) {
							if (null != myAlertBox) {
								myAlertBox.dismiss();
							}
							if (null != aAlertListener) {
								aAlertListener.onOkButtonClick();
							}
						}
					});
			myAlertBox = alertBulder.create();
			// Focus is moved once the dialog is shown, because the button does not exist before
			// then.
			myAlertBox.setOnShowListener(new DialogInterface.OnShowListener() {

				@Override
				public void onShow(DialogInterface arg0) {
					// Puts keyboard and D-pad focus on the positive button, even in touch mode.
					Button button = myAlertBox
							.getButton(DialogInterface.BUTTON_POSITIVE);
					button.setFocusable(true);
					button.setFocusableInTouchMode(true);
					button.requestFocus();
				}
			});

			myAlertBox.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Alert box callback implementation interface.
	 */
	public interface MHAAlertDoubleButtonClickListener {
		/**
		 * Cancel button clicked.
		 */
		void onCancelButtonClick();

		/**
		 * Ok button clicked.
		 */
		void onOkButtonClick();
	}
}
