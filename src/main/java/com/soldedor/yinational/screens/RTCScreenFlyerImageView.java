/*
 * Shows one image, whose URL comes from the "call_url" fragment argument, in a zoomable touch
 * image view, and lets the user save that image as a PNG file. On view creation the fragment
 * registers itself with the host RTCScreenFragmentMain for tap-to-refresh and calls loadImage,
 * which either loads the image or shows the host's refresh state when offline. The title bar's
 * "more" button, found in the activity rather than in this fragment's view, opens a bottom dialog.
 * Its save action builds an AsynTaskToSave, which downloads the same URL through Universal Image
 * Loader and writes the bitmap to the public "Saved Flyers" directory.
 */
package com.soldedor.yinational.screens;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.utilities.touchimageview.RTCTouchImageView;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RTCScreenFlyerImageView extends Fragment implements RTCCommonValues,RTCWebserviceValues,RTCDataBaseValues,RTCRefreshListener
{
    private View myView;
    private FragmentActivity myContext;
    private RTCNetworkManager myNetworkManager;
    private RTCTouchImageView myImageView;
    private ProgressBar myProgressBar;
    /**
     * Starts as "" and is replaced by the "call_url" argument; stays "" when the fragment has no
     * arguments.
     */
    private String myImageUrlSTR;
    private ImageButton myMoreIMGBTN;
    public static final String TAG = RTCScreenFlyerImageView.class.getSimpleName();

    public RTCScreenFlyerImageView()
    {
        myView = null;
        myImageUrlSTR="";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.i(TAG,"On Create Called");
        try
        {
            myView = inflater.inflate(R.layout.screen_flyer_image_view, container, false);
        }
        catch (InflateException e)
        {
        }
        classAndWidgetInitialize();
        return myView;
    }

    /*
    * To create the object for the classes and to initialize the widgets
    * */
    private void classAndWidgetInitialize()
    {
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        // Both widgets come from this fragment's own inflated layout, so myView must be set before
        // this runs.
        myImageView = (RTCTouchImageView)myView.findViewById(R.id.screen_flyer_image_view_TIMGV);
        myProgressBar = (ProgressBar)myView.findViewById(R.id.screen_flyer_image_view_PG);
        // Looked up in the activity because the title bar belongs to the host; each time this
        // fragment creates its view it sets a new click listener on that shared button.
        myMoreIMGBTN=(ImageButton)myContext.findViewById(R.id.layout_title_bar_wit_back_btn_IMGBTN_more);
        ((RTCScreenFragmentMain)myContext).setTapToRefreshListener(this);
        ((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain)myContext).setNoDataStatus(false, 0, null);
        // Runs last so the refresh listener and cleared host states are in place before any load
        // can switch the refresh state on.
        getIntentValue();
        clickListener();

    }

    private void clickListener(){
        myMoreIMGBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogForSave();

            }
        });
    }

    private void getIntentValue()
    {
        // With no arguments nothing loads, the URL stays "", and the view stays empty until a
        // refresh.
        Bundle aExtras = getArguments();
        if (aExtras != null)
        {
            setImageUrlSTR(aExtras.getString("call_url"));
            loadImage();
        }
    }

    private void loadImage()
    {
        // When offline, the host's tap-to-refresh state is shown; tapping it calls
        // onRefreshLayoutClick, which retries this same method.
        if (checkInternet())
        {
            ((RTCScreenFragmentMain)myContext).setNoDataStatus(false, 0, null);
            ((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(false, 1);
            RTCHelper.loadGalleryImage(getActivity(), getImageUrlSTR(), myImageView, myProgressBar);
        }
        else
        {
            ((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(true,1);
        }
    }

    @Override
    public void onRefreshLayoutClick()
    {
        loadImage();
    }

    /*
   * To check the internet connection
   * */
    private boolean checkInternet()
    {
        // Returns the network manager's answer as is; unlike the forgot password screen, no alert
        // is shown here.
        if (myNetworkManager.isInternetOn(myContext))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public String getImageUrlSTR() {
        return myImageUrlSTR;
    }

    public void setImageUrlSTR(String myImageUrlSTR) {
        this.myImageUrlSTR = myImageUrlSTR;
    }

    private void dialogForSave()
    {
        // The window attributes are set before setContentView. The no-title feature is also
        // requested before it, since Android only accepts window features before content is added.
        final Dialog alDlg = new Dialog(getActivity());
        Window w = alDlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Assigning flags replaces any flags already set on the window, leaving only the
        // dim-behind flag.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        w.setAttributes(lp);
        // remove the dialog's title
        alDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alDlg.setContentView(R.layout.layout_dlg_save);
        //hide the window when clicked outside the window
        alDlg.setCanceledOnTouchOutside(true);
        // Making dialog box transparent
        alDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView aSaveBTN=(TextView)alDlg.findViewById(R.id.layout_dlg_save_TXT_save);
        TextView aCancelBTN=(TextView)alDlg.findViewById(R.id.layout_dlg_save_TXT_cancel);
        aSaveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alDlg.dismiss();
                try {
                    Log.e("url",getImageUrlSTR());
                    // Building the object starts the whole save from its constructor, so the
                    // reference is not used again; any save happens later in the loader's
                    // callback.
                    AsynTaskToSave aSaveTask=new AsynTaskToSave(getImageUrlSTR());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
        aCancelBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alDlg.dismiss();

            }
        });
        alDlg.show();
    }

    /*
    * Loads the image from the given URL and saves the bitmap into public storage
    */
    private class AsynTaskToSave
    {
        /**
         * Filled only in onLoadingComplete, and then passed straight to saveImage.
         */
        private Bitmap aBitmap = null;
        private ImageView aImageView;
        private String aImageURL;
        private RTCProgressDialog myProgressDialog;

        private AsynTaskToSave(String aURLToSet)
        {
            aImageURL=aURLToSet;
            // An off-screen ImageView that only serves as the target the loader requires; it is
            // never added to a layout.
            aImageView = new ImageView(myContext);
            showProgress();
            getBitmap();
        }

        private void showProgress()
        {
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.show();
        }

        private void getBitmap()
        {
            DisplayImageOptions gallery_options = null;
            try {
                gallery_options = getDisplayOptions(myContext);
                ImageLoader aImageLodrObj = ImageLoader.getInstance();
                // The loader reports back through these callbacks. Each one calls dismissProgress,
                // so the dialog closes as soon as loading starts, and the later calls find it
                // already hidden.
                aImageLodrObj.displayImage(aImageURL, aImageView, gallery_options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        dismissProgress();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        dismissProgress();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Save the downloaded bitmap
                        aBitmap = loadedImage;
                        dismissProgress();
                        // A null bitmap skips the save, so no file and no toast appear.
                        if (aBitmap != null)
                        {
                            saveImage(aBitmap);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(final String imageUri, View view) {
                        dismissProgress();
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        /**
         * To perform the dismissProgressDialog.
         */
        private void dismissProgress()
        {
            if (myProgressDialog != null)
            {
                // The isShowing check makes the repeated calls from the loader callbacks do
                // nothing after the first dismissal.
                if (myProgressDialog.isShowing())
                {
                    myProgressDialog.dismiss();
                }
            }
        }

        private void saveImage(Bitmap aFinalBitmap) {
            try
            {
                // The name includes the current time in milliseconds; for example, 12345 gives
                // "image12345.png", so separate saves do not overwrite each other.
                File file = new File(Environment.getExternalStoragePublicDirectory("Saved Flyers"),
                        "image"+System.currentTimeMillis()+".png");
                // Creates the "Saved Flyers" directory if it is missing.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so Android ignores the quality value of 100 for it.
                aFinalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // The toast appears only after the stream closes without an IOException; on
                // failure the stack trace is printed and the user sees nothing.
                RTCHelper.showToast(myContext,"Image saved in "+file.getAbsolutePath());

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        private DisplayImageOptions getDisplayOptions(Context aContext) {
            DisplayImageOptions aDisplayOptions = null;
            try
            {
                // RGB_565 stores 2 bytes per pixel instead of 4, so a 1000×1000 image takes about
                // 2 MB instead of 4 MB. It has no alpha channel, so the saved PNG is opaque. The
                // disk and memory caches let the loader reuse an image it already fetched.
                aDisplayOptions = new DisplayImageOptions.Builder()
                        .cacheOnDisc(true)
                        .showStubImage(R.drawable.icon_onloading_rotary_gallery)
                        .showImageOnFail(R.drawable.icon_onloading_rotary_gallery)
                        .showImageForEmptyUri(R.drawable.icon_onloading_rotary_gallery)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .cacheInMemory(true)
                        .build();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return aDisplayOptions;
        }
    }
}
