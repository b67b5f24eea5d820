/*
 * Shows a swipeable full-screen gallery of image URLs taken from the fragment arguments, with a
 * page indicator. A title-bar "more" button opens a bottom sheet to save or share the image on the
 * current page. The arguments go through getGalleryData into loadValues, which sets up the pager.
 * The page listener keeps myPagerPosition current, and the sheet actions use it to pick a URL.
 * AsynTaskToShare loads the bitmap with Universal Image Loader, then either writes it as a PNG to
 * a public folder or writes a temporary PNG and sends it through a FileProvider URI in an
 * ACTION_SEND chooser. Storage permissions are requested on creation and checked again on each
 * button tap.
 */
package com.soldedor.yinational.screens.feeds;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rd.PageIndicatorView;
import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.PermissionChecker;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.utilities.touchimageview.RTCExtendedViewPager;
import com.soldedor.yinational.utilities.touchimageview.RTCTouchImageView;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class RTCScreenFeedPhotoView extends Fragment implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues, RTCRefreshListener {
    /**
     * ImageAdapter uses this as the fragment tag when it opens this screen.
     */
    public static final String TAG = RTCScreenFeedPhotoView.class.getSimpleName();
    private RTCDBHelper myDBHelper;
    private RTCNetworkManager myNetworkManager;
    private AsynTask myAsynTask;
    private FragmentActivity myContext;
    private RTCExtendedViewPager myViewPager;
    private PageIndicatorView myPageIndicator;
    private ImageButton myMoreIMGBTN;
    private ArrayList<String> myStrings;
    /**
     * Index into myStrings of the page on screen. It starts from the "Position" argument and
     * changes with every page selection.
     */
    private int myPagerPosition = 0;
    /**
     * Holds the raw JSON list string from the arguments, not a category name.
     */
    private String myCategoryNameStr = "";
    private String myTypeSTR = "";

    /**
     * Status codes that tell AsynTaskToShare whether to share or to save the loaded bitmap.
     */
    private int IMAGE_SHARE = 1;
    private int IMAGE_SAVE = 2;
    private PermissionChecker mPermissionChecker;
    private View myView = null;

    /**
     * Requested when the view is created and checked again before the save/share sheet opens.
     */
    String[] aPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Nullable
    @Override

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        myView = layoutInflater.inflate(R.layout.screen_feed_photos_view, container, false);
        classAndWidgetInitialize(myView);
        return myView;
    }


    private void classAndWidgetInitialize(View view) {
        try {
            // Relaxes StrictMode for the calling thread, here the main thread, so disk or network
            // work on it is not flagged.
            StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(tp);

            myContext = getActivity();
            mPermissionChecker = new PermissionChecker();
            myNetworkManager = new RTCNetworkManager();
            myDBHelper = new RTCDBHelper(getActivity());
            myViewPager = (RTCExtendedViewPager) view.findViewById(R.id.screen_gallery_view_VWPGR);
            myPageIndicator = (PageIndicatorView) view.findViewById(R.id.screen_gallery_view_VWIND);

            // Looked up in the activity's view, not the fragment's, because the button belongs to
            // the activity's title bar.
            myMoreIMGBTN = (ImageButton) myContext.findViewById(R.id.layout_title_bar_wit_back_btn_IMGBTN_more);

            // Any exception in these steps is caught below, so the steps after it, such as the
            // permission request, are skipped.
            getGalleryData();

            clickListener();
            mPermissionChecker.askAllPermissions(myContext,aPermissions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickListener() {

        myMoreIMGBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without every storage permission the tap is ignored and no sheet opens.
                if(!mPermissionChecker.checkAllPermission(myContext,aPermissions)) return;
                alertDialogForShare();
            }
        });

    }


    private void getGalleryData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, so the gallery then starts at the
            // first image.
            myPagerPosition = bundle.getInt("Position");
            myCategoryNameStr = bundle.getString("feed_images");
            myStrings = new Gson().fromJson(myCategoryNameStr, new TypeToken<ArrayList<String>>() {
            }.getType());
            // An empty list leaves the pager without an adapter, so nothing is shown.
            if (myStrings.size() > 0) {
                loadValues(myStrings);
            }
        }
    }

    private void alertDialogForShare() {
        // The bottom sheet is filled from a menu resource, and which is the id of the chosen menu
        // item.
        new com.cocosw.bottomsheet.BottomSheet.Builder(getActivity()).sheet(R.menu.image_option_menu).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.menu_save:
                        try {
                            Log.e("url",myStrings.get(myPagerPosition));
                            String aImageURLSTR = myStrings.get(myPagerPosition);
                            // The constructor starts loading at once, so the new instance does not
                            // need to be kept.
                            new AsynTaskToShare(IMAGE_SAVE, aImageURLSTR);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case R.id.menu_share:
                        try {
                            Log.e("url",myStrings.get(myPagerPosition));
                            String aImageURLSTR = myStrings.get(myPagerPosition);
                            new AsynTaskToShare(IMAGE_SHARE, aImageURLSTR);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }
        }).show();
    }


    /**
     * Writes the bitmap as a full-quality PNG under a fixed name in the public Downloads folder,
     * so each share overwrites the last one. It then turns the file into a content URI through
     * FileProvider, whose authority string must match the provider's declared authority. It
     * returns null when writing fails.
     */
    private Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image.png");
            // Makes sure the folder exists. The result is not checked, so a failure shows up as an
            // IOException when the stream opens.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(myContext, "com.soldedor.yinational.provider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
    private void saveImage(Bitmap finalBitmap) {
        try {
            // The current time in milliseconds goes into the file name, so repeated saves make
            // separate files instead of replacing one another.
            File file = new File(Environment.getExternalStoragePublicDirectory("Yi National"), "image" + System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            RTCHelper.showToast(myContext, "Image saved in " + file.getAbsolutePath());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadInfo() {
        // When offline, the main activity is asked to show its tap-to-refresh state, with 1 as the
        // second argument.
        if (checkInternet()) {
            startAsyn();
        } else {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
        }
    }
    /**
     * The chooser lets the user pick the target app. Any failure to start it is only printed.
     */
    private void shareIntent(Uri uri) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/jpeg");
            myContext.startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.text_share_title)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called when the user taps refresh. It tries the load again under the same connectivity
     * check.
     */
    @Override
    public void onRefreshLayoutClick() {
        startAsyn();
    }

    private void startAsyn() {

        // Clears the tap-to-refresh state before the task starts. When offline nothing happens,
        // and the refresh state stays as it was.
        if (checkInternet()) {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            myAsynTask = new AsynTask();
            myAsynTask.execute();
        }
    }



    /**
     * Shows a modal progress dialog while the task runs and closes it in onPostExecute. Cancelling
     * the dialog cancels the task through the outer myAsynTask field.
     */
    private class AsynTask extends AsyncTask<Void, Void, Void> {
        private RTCProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myAsynTask.cancel(true);
                }
            });
            myProgressDialog.show();
        }


        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }

        }
    }


    /**
     * Caches on disk and in memory, and shows the same drawable while loading, on failure and for
     * an empty URI. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000x1000
     * bitmap takes about 2 MB instead of 4 MB. It returns null if building throws.
     */
    private DisplayImageOptions getDisplayOptions(Context context) {
        try {
            DisplayImageOptions options;
            options = new DisplayImageOptions.Builder().cacheOnDisc(true)
                    .showStubImage(R.drawable.icon_onloading_rotary_gallery)
                    .showImageOnFail(R.drawable.icon_onloading_rotary_gallery)
                    .showImageForEmptyUri(R.drawable.icon_onloading_rotary_gallery)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true).build();

            return options;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The adapter must be set before the indicator binds to the pager and before setCurrentItem.
     * The indicator is also set to the same position so both show the same starting page.
     */
    private void loadValues(ArrayList<String> infos) {
        myStrings = infos;
        myViewPager.setAdapter(new ImagePagerAdapter(infos, getActivity()));
        myPageIndicator.setViewPager(myViewPager);
        myViewPager.setCurrentItem(myPagerPosition);
        myPageIndicator.setSelection(myPagerPosition);
        myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The save/share actions read this field, so it must follow every page change.
                myPagerPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Makes one page per URL: it inflates a zoomable image view, hides the GIF view, and loads the
     * image with a progress bar.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * Shadows the fragment's myStrings field, but both point to the same list that loadValues
         * passes in.
         */
        private ArrayList<String> myStrings;
        private RTCReturnValues myReturnValues;
        private LayoutInflater aInflater;

        public ImagePagerAdapter(ArrayList<String> objectArrayList, FragmentActivity activity) {
            // The inflater comes from the fragment's getActivity(), and the activity parameter is
            // not used.
            aInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.myStrings = objectArrayList;
            myReturnValues = new RTCReturnValues();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return myStrings.size();
        }

        private String getGallerryInfo(int position) {
            String aObject = myStrings.get(position);
            return aObject;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            View aView = aInflater.inflate(R.layout.layout_inflate_gallery_image_pager, container, false);
            RTCTouchImageView touchImageView = (RTCTouchImageView) aView.findViewById(R.id.imageViewTouch);
            ImageView gifImageView = (ImageView) aView.findViewById(R.id.gifimageViewTouch);
            ProgressBar aProgressBar = (ProgressBar) aView.findViewById(R.id.layout_inflate_gallery_image_pager_PG);
            gifImageView.setVisibility(View.GONE);
            touchImageView.setVisibility(View.VISIBLE);
            RTCHelper.loadFeedImage(getActivity(), getGallerryInfo(position), touchImageView, aProgressBar);
            ((ViewPager) container).addView(aView, 0);
            return aView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // Closes the database helper made in classAndWidgetInitialize when the view is torn
            // down.
            if (myDBHelper != null) {
                myDBHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not an AsyncTask: the constructor shows a progress dialog and starts an asynchronous image
     * load. The load's callbacks decide whether to save or share.
     */
    private class AsynTaskToShare {
        private ImageView aImageView;
        private String aImageURL;
        private Bitmap aBitmap = null;
        private int aImageStatus;
        private RTCProgressDialog myProgressDialog;

        private AsynTaskToShare(int imageStatus, String imageURL) {
            this.aImageStatus = imageStatus;
            this.aImageURL = imageURL;
            // An off-screen ImageView gives displayImage a target. The bitmap itself comes back
            // through onLoadingComplete.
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
                DisplayImageOptions options = getDisplayOptions(myContext);
                ImageLoader.getInstance().displayImage(aImageURL, aImageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        // The dialog is closed as soon as loading starts, so it shows only until
                        // the loader begins.
                        dismissProgress();
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        dismissProgress();
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        aBitmap = bitmap;
                        dismissProgress();
                        // A null bitmap skips both actions, so the user sees no result.
                        if (aBitmap != null) {
                            if (aImageStatus == IMAGE_SAVE) {
                                saveImage(aBitmap);
                            } else if (aImageStatus == IMAGE_SHARE) {
                                // If writing the file failed, this URI is null and the share
                                // intent carries no stream.
                                Uri uri = getLocalBitmapUri(aBitmap);
                                shareIntent(uri);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        dismissProgress();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void dismissProgress() {
            // Checked because the dismiss path can run from any of the four loader callbacks.
            if (myProgressDialog != null) {

                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
            }
        }


    }
}
