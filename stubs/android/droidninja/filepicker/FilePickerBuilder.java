// Stand-in for droidninja's FilePickerBuilder (com.droidninja:filepicker, not served): starts the
// system's image (or video) picker with request code 233; the app reads the result itself.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class FilePickerBuilder {

	private static final int REQUEST_CODE_PHOTO = 233;
	private int myMaxCount = 1;
	private boolean myImagePicker = true, myVideoPicker;

	public static FilePickerBuilder getInstance() {
		return new FilePickerBuilder();
	}

	public FilePickerBuilder setMaxCount(int aMaxCount) {
		myMaxCount = aMaxCount;
		return this;
	}

	public FilePickerBuilder enableImagePicker(boolean aEnable) {
		myImagePicker = aEnable;
		return this;
	}

	public FilePickerBuilder enableVideoPicker(boolean aEnable) {
		myVideoPicker = aEnable;
		return this;
	}

	/**
	 * Ignored here, unlike the library, which adds a camera option to its picker.
	 */
	public FilePickerBuilder enableCameraSupport(boolean aEnable) {
		return this;
	}

	/**
	 * Ignored here, unlike the library, which themes its picker activity.
	 */
	public FilePickerBuilder setActivityTheme(int aTheme) {
		return this;
	}

	public void pickPhoto(Activity aActivity) {
		aActivity.startActivityForResult(getPickerIntent(), REQUEST_CODE_PHOTO);
	}

	public void pickPhoto(Fragment aFragment) {
		aFragment.startActivityForResult(getPickerIntent(), REQUEST_CODE_PHOTO);
	}

	private Intent getPickerIntent() {
		return new Intent(Intent.ACTION_GET_CONTENT).setType(myVideoPicker && !myImagePicker ? "video/*" : "image/*")
				.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, myMaxCount > 1);
	}
}
