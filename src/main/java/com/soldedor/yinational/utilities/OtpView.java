/*
 * Numeric edit field capped at OTP_LENGTH characters that passes the code to its listener each
 * time the text reaches that length. A text watcher checks the length after every change, so
 * deleting the last digit of a full code and typing it again fires the listener a second time.
 */
package com.soldedor.yinational.utilities;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry field of the OTP digits; tells its listener when all digits are in.
 */
public class OtpView extends AppCompatEditText {

	private static final int OTP_LENGTH = 4;
	private OnOTPCompleted myListener;

	public OtpView(Context context) {
		this(context, null);
	}

	public OtpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER);
		// The length filter drops input beyond four characters, so afterTextChanged never sees
		// more than OTP_LENGTH.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(OTP_LENGTH) });
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A complete code is ignored while no listener is set; ClearOTP leaves zero
				// characters, so it never fires the listener.
				if (s.length() == OTP_LENGTH && myListener != null) {
					myListener.OnOTPComplete(s.toString());
				}
			}
		});
	}

	public String getOTP() {
		return getText().toString();
	}

	public void ClearOTP() {
		setText("");
	}

	public void setOnOTPCompletdListener(OnOTPCompleted aListener) {
		myListener = aListener;
	}

	public interface OnOTPCompleted {
		void OnOTPComplete(String otp);
	}
}
