/*
 * Shows a swipeable gallery of photos for one category and type, starting at the page given in the
 * fragment arguments. When the view is created, the fragment wires up its views and reads the
 * arguments. If the network manager reports a connection, a background task reads the list from
 * the local database and hands it to a pager adapter. Otherwise the hosting activity, which must
 * be an RTCScreenFragmentMain, is told to show its tap-to-refresh state, and onRefreshLayoutClick
 * retries. The pager listener keeps myPagerPosition current, and the title-bar button's dialog
 * uses it to fetch the visible image and either save it to public storage or send it to a share
 * chooser.
 */
package com.soldedor.yinational.screens.gallery;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.GalleryInfo;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.utilities.touchimageview.RTCExtendedViewPager;
import com.soldedor.yinational.utilities.touchimageview.RTCTouchImageView;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.viewpageindicator.RTCLinePageIndicator;
import com.soldedor.yinational.viewpageindicator.RTCPageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class RTCScreenGalleryPhotoView extends Fragment implements
		RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues,
		RTCRefreshListener {

	private FragmentActivity myContext;
	private AsynTask myAsynTask;
	private RTCNetworkManager myNetworkManager;
	/**
	 * Index of the visible page. It is set from the "Position" argument, updated on every page
	 * change, and read by share and save to pick the image URL.
	 */
	private int myPagerPosition = 0;
	private RTCExtendedViewPager myViewPager;
	private RTCPageIndicator myPageIndicator;
	public final static String TAG = RTCScreenGalleryPhotoView.class
			.getSimpleName();
	private RTCDBHelper myDBHelper;
	private String myCategoryNameStr = "";
	private String myTypeSTR = "";
	/**
	 * Stays null until the background query returns a non-empty list. Until then the share and
	 * save handlers end in their catch blocks.
	 */
	private ArrayList<GalleryInfo> myGalleryInfos;
	/**
	 * IMAGE_SHARE and IMAGE_SAVE are mode codes passed to AsynTaskToShare; after the bitmap loads,
	 * they choose between sharing and saving.
	 */
	private int IMAGE_SHARE = 1;
	private int IMAGE_SAVE = 2;
	private ImageButton myMoreIMGBTN;
	private View myView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.screen_gallery_photos_view,
				container, false);
		classAndWidgetInitialize(myView);
		return myView;
	}

	private void classAndWidgetInitialize(View v) {
		try {
			// Relaxes StrictMode for the calling thread, so disk or network access on the main
			// thread is not flagged.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			myContext = getActivity();
			myNetworkManager = new RTCNetworkManager();
			myDBHelper = new RTCDBHelper(getActivity());
			myViewPager = (RTCExtendedViewPager) v
					.findViewById(R.id.screen_gallery_view_VWPGR);
			myPageIndicator = (RTCLinePageIndicator) v
					.findViewById(R.id.screen_gallery_view_VWIND);
			// Looked up in the hosting activity's layout rather than this fragment's view. If it
			// is absent, clickListener throws and the catch below absorbs it.
			myMoreIMGBTN = (ImageButton) myContext
					.findViewById(R.id.layout_title_bar_wit_back_btn_IMGBTN_more);
			// Must run after the views are assigned, because it may start the task whose result
			// fills myViewPager.
			getGalleryData();
			clickListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clickListener() {
		myMoreIMGBTN.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialogForShare();
			}
		});

	}

	private void getGalleryData() {
		Bundle aBundle = getArguments();
		// With no arguments, nothing loads and the fields keep their defaults of position 0 and
		// empty strings.
		if (aBundle != null) {
			// getInt yields 0 when the key is missing, so the gallery then opens at the first
			// image.
			myPagerPosition = aBundle.getInt("Position");
			myCategoryNameStr = aBundle.getString("Gallery Category Name");
			myTypeSTR = aBundle.getString("Type");
			loadInfo();
		}
	}

	private void alertDialogForShare() {

		// The dialog sits at the bottom of the screen, dims what is behind it, and gets a
		// transparent background so only its layout is visible.
		final Dialog aDlg = new Dialog(getActivity());
		Window window = aDlg.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
		// Must come before setContentView; Android rejects window feature requests once content
		// has been added.
		aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDlg.setTitle("Post Image");
		aDlg.setContentView(R.layout.layout_dlg_share);
		aDlg.setCanceledOnTouchOutside(true);
		aDlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		TextView aSave = (TextView) aDlg
				.findViewById(R.id.layout_dlg_share_TXT_save);
		TextView aShare = (TextView) aDlg
				.findViewById(R.id.layout_dlg_share_TXT_share);
		TextView aCancel = (TextView) aDlg
				.findViewById(R.id.layout_dlg_share_TXT_cancel);

		aShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				aDlg.dismiss();
				try {
					Log.e("url", myGalleryInfos.get(myPagerPosition)
							.getContentUrl());
					String aImageURL = myGalleryInfos.get(myPagerPosition)
							.getContentUrl();
					// The constructor shows a progress dialog and starts the image load itself, so
					// the object does not need to be kept.
					new AsynTaskToShare(IMAGE_SHARE, aImageURL);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		aSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				aDlg.dismiss();
				try {

					Log.e("url", myGalleryInfos.get(myPagerPosition)
							.getContentUrl());
					String aImageURL = myGalleryInfos.get(myPagerPosition)
							.getContentUrl();
					new AsynTaskToShare(IMAGE_SAVE, aImageURL);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		aCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				aDlg.dismiss();
			}
		});
		aDlg.show();
	}

	/**
	 * Writes the bitmap as a PNG to a fixed name in the public Downloads folder, so each share
	 * overwrites the previous file. Returns a file Uri, or null if writing fails.
	 */
	private Uri getLocalBitmapUri(Bitmap bmp) {
		Uri bmpUri = null;
		try {
			File file = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
					"share_image.png");
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			bmpUri = Uri.fromFile(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmpUri;
	}

	/**
	 * The millisecond timestamp in the name makes each save a new file. A toast shows the full
	 * path on success; after an IOException nothing is shown.
	 */
	private void saveImage(Bitmap finalBitmap) {
		try {
			File file = new File(
					Environment
							.getExternalStoragePublicDirectory("Sample Gallery"),
					"image" + System.currentTimeMillis() + ".png");

			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			RTCHelper.showToast(myContext, "Image saved in "
					+ file.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void loadInfo() {
		if (checkInternet()) {
			startAsyn();
		} else {
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
		}
	}

	private void shareIntent(Uri uri) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			// The wildcard MIME type lets any app that accepts a stream appear in the chooser.
			intent.setType("*/*");
			myContext.startActivity(Intent.createChooser(intent, getResources()
					.getText(R.string.text_share_title)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks the connection again because onRefreshLayoutClick calls this method directly. Clears
	 * the tap-to-refresh state before a new task starts.
	 */
	private void startAsyn() {
		if (checkInternet()) {
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
			myAsynTask = new AsynTask();
			myAsynTask.execute();
		}
	}

	/**
	 * Despite its name this is not an AsyncTask. The work runs asynchronously inside ImageLoader,
	 * and the results arrive in the listener callbacks.
	 */
	private class AsynTaskToShare {

		private int aImageStatus;
		private String aImageURL;
		private ImageView aImageView;
		private Bitmap aBitmap = null;
		private RTCProgressDialog myProgressDialog;

		private AsynTaskToShare(int aImageStatus, String aImageURL) {
			this.aImageStatus = aImageStatus;
			this.aImageURL = aImageURL;
			// A detached ImageView used only as the loader's display target; it is never added to
			// a layout.
			aImageView = new ImageView(myContext);
			showProgress();
			getBitmap();
		}

		private void showProgress() {
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.show();
		}

		private void getBitmap() {
			try {
				DisplayImageOptions aOptions = getDisplayOptions(myContext);
				ImageLoader.getInstance().displayImage(aImageURL, aImageView,
						aOptions, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								// The progress dialog closes as soon as loading starts, so it does
								// not stay up for the whole download.
								dismissProgress();
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								dismissProgress();
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								aBitmap = loadedImage;
								dismissProgress();
								// The bitmap is saved or shared only after a successful load.
								// Failure and cancel just close the dialog.
								if (aBitmap != null) {
									if (aImageStatus == IMAGE_SAVE) {
										saveImage(aBitmap);
									} else if (aImageStatus == IMAGE_SHARE) {
										shareIntent(getLocalBitmapUri(aBitmap));
									}
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								dismissProgress();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * The guard lets several callbacks call this method without touching a dialog that is
		 * already dismissed.
		 */
		private void dismissProgress() {
			if (myProgressDialog != null && myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
		}

	}

	/**
	 * Caches in memory and on disk and decodes as RGB_565, which uses 2 bytes per pixel against 4
	 * for ARGB_8888. One placeholder is used for loading, failure and an empty URI. Returns null
	 * if the builder throws.
	 */
	private DisplayImageOptions getDisplayOptions(Context context) {
		DisplayImageOptions options = null;
		try {
			options = new DisplayImageOptions.Builder()
					.cacheOnDisc(true)
					.showStubImage(R.drawable.icon_onloading_rotary_gallery)
					.showImageOnFail(R.drawable.icon_onloading_rotary_gallery)
					.showImageForEmptyUri(
							R.drawable.icon_onloading_rotary_gallery)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.build();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return options;
	}

	public ArrayList<GalleryInfo> getImageListInfoAccCat(
			String categoryName, String type) {
		// Runs on the AsynTask worker thread. It passes the category and type straight to the
		// database helper.
		return myDBHelper.getImageListInfoAccCat("yi_photo", categoryName,
				type);
	}

	private void loadValues(ArrayList<GalleryInfo> galleryInfos) {
		myGalleryInfos = galleryInfos;
		myViewPager.setAdapter(new ImagePagerAdapter(galleryInfos,
				getActivity()));
		// The current item is set after the adapter, and the indicator is bound afterwards, so it
		// starts on the same page as the pager.
		myViewPager.setCurrentItem(myPagerPosition);
		myPageIndicator.setViewPager(myViewPager);
		myPageIndicator.setCurrentItem(myPagerPosition);

		myViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// Keeps the shared position in step with the pager, so share and save act on the
				// image the user sees.
				myPagerPosition = arg0;
				myPageIndicator.setCurrentItem(myPagerPosition);
			}
		});
	}

	private class ImagePagerAdapter extends PagerAdapter {
		/**
		 * Shadows the fragment's field of the same name. It refers to whatever list the
		 * constructor received.
		 */
		private ArrayList<GalleryInfo> myGalleryInfos;
		private RTCReturnValues myReturnValues;

		public ImagePagerAdapter(ArrayList<GalleryInfo> galleryInfos,
				FragmentActivity activity) {
			myGalleryInfos = galleryInfos;
			myReturnValues = new RTCReturnValues();
		}

		/**
		 * This field initializer runs before the constructor body, so getActivity must be non-null
		 * whenever an adapter is created.
		 */
		private LayoutInflater aInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return myGalleryInfos.size();
		}

		private GalleryInfo getGallerryInfo(int position) {
			return myGalleryInfos.get(position);
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View aView = aInflater.inflate(
					R.layout.layout_inflate_gallery_image_pager, container,
					false);
			RTCTouchImageView aImageView = (RTCTouchImageView) aView
					.findViewById(R.id.imageViewTouch);
			ProgressBar aProgressBar = (ProgressBar) aView
					.findViewById(R.id.layout_inflate_gallery_image_pager_PG);

			// The instance from getGalleryInfoInstance is replaced on the next line; only the list
			// element at this position is used.
			GalleryInfo aContentInfo = myReturnValues.getGalleryInfoInstance();
			aContentInfo = getGallerryInfo(position);
			RTCHelper.loadGalleryImage(getActivity(),
					aContentInfo.getContentUrl(), aImageView, aProgressBar);
			((ViewPager) container).addView(aView, 0);
			return aView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	private class AsynTask extends AsyncTask<Void, Void, Void> {
		private RTCProgressDialog myProgressDialog;
		private ArrayList<GalleryInfo> aGalleryInfos;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog cancels the task. AsyncTask then skips onPostExecute,
					// so the pager stays empty.
					myAsynTask.cancel(true);
				}
			});
			myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread and reads the category and type fields that were set before
			// execute.
			aGalleryInfos = getImageListInfoAccCat(
					myCategoryNameStr, myTypeSTR);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (myProgressDialog.isShowing()) {
				myProgressDialog.dismiss();
			}
			// An empty result leaves the pager without an adapter, and no message is shown.
			if (aGalleryInfos.size() > 0) {
				loadValues(aGalleryInfos);
			}
		}
	}

	private boolean checkInternet() {
		return myNetworkManager.isInternetOn(getActivity());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Closes the helper when the view is torn down; a view created later builds a new
			// helper in classAndWidgetInitialize.
			if (myDBHelper != null) {
				myDBHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefreshLayoutClick() {
		// Called from the host's refresh action; it reloads only when a connection is present.
		startAsyn();

	}

}
