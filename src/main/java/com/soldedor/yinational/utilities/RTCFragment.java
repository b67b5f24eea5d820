/*
 * Fragment base whose subclasses must answer back-press and resume hooks with a boolean result.
 */
package com.soldedor.yinational.utilities;

import androidx.fragment.app.Fragment;

public abstract class RTCFragment extends Fragment {

	public abstract boolean onBackPressed();

	public abstract boolean onResumeFragment();
}
