package com.soldedor.yinational.screens.aboutrotary;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.RTCWebView;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

/**
 * Displays the About Young Indians description in a web view, plus icons for the links that exist.
 * Data is taken from the server when online and from the database otherwise.
 */
public class RTCScreenAboutYI extends Fragment implements RTCCommonValues, RTCWebserviceValues,RTCDataBaseValues,
        RTCRefreshListener, View.OnClickListener
{
    // --------------------------------------------Constant variables-----------------------------------------------

    final public static Uri ABOUT_YI_URI = new Uri.Builder().scheme(RTCScreenAboutYI.ABOUT_YI_SCHEME).authority(RTCScreenAboutYI.ABOUT_YI_AUTHORITY).build();
    /**
     * These two are compile-time constants, so ABOUT_YI_URI above already sees their values
     * despite being declared first; if either stopped being a constant, the builder would receive
     * null.
     */
    final private static String ABOUT_YI_SCHEME = "menu";
    final private static String ABOUT_YI_AUTHORITY = "AboutYoungIndians";
    final public static String TAG = RTCScreenAboutYI.class.getSimpleName();

    // -------------------------------------------Variables used in this class------------------------------

    private View myView = null;
    private FragmentActivity myContext;
    private RTCDBHelper myDBHelper;
    private RTCSession mySession;
    private RTCFragmentManager myFragmentManager;
    private RTCWebView myWebView;
    private RTCNetworkManager myNetworkManager;
    private RTCWebservices myWebservices;
    private AsynTask myAsynTask;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private TextView myLastUpdatedTimeTXT;
    private ImageView myFaceBookImageView, myYoutubeImageView, myWebsiteImageView, myInstaImageView, myTwitterImageView;
    private boolean showProgress = true;


    // ---------------------------------------------- Overriding method begins-----------------------------------------------


    /**
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return It will return the view to the calling function
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.i(TAG, "On Create Called");
        myView = inflater.inflate(R.layout.screen_about_yi, container, false);
        classAndWidgetInitialize();
        return myView;
    }


    // --------------------------------------- Overriding method ends----------------------------------------------------




    /**
     * This will initialize the context and will initialize the class variable in this screen
     */
    private void classAndWidgetInitialize()
    {
        try
        {
            // The host activity must be an RTCScreenFragmentMain. Otherwise the casts below throw,
            // and the catch leaves the screen without listeners or data.
            myContext = getActivity();
            myNetworkManager = new RTCNetworkManager();
            myWebservices = new RTCWebservices(getActivity());
            myDBHelper = new RTCDBHelper(getActivity());
            myFragmentManager = new RTCFragmentManager(getActivity());
            mySession = new RTCSession(getActivity());
            myWebView = (RTCWebView) myView.findViewById(R.id.screen_about_yi_WV);

            // declare all required ImageViews
            myFaceBookImageView = (ImageView) myView.findViewById(R.id.screen_about_yi_IMG_facebook);
            myYoutubeImageView = (ImageView) myView.findViewById(R.id.screen_about_yi_IMG_youtube);
            myWebsiteImageView = (ImageView) myView.findViewById(R.id.screen_about_yi_IMG_website);
            myInstaImageView = (ImageView) myView.findViewById(R.id.screen_about_yi_IMG_instagram);
            myTwitterImageView = (ImageView) myView.findViewById(R.id.screen_about_yi_IMG_twitter);

            mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_about_yi_SWRL);
            myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

            // Listeners are attached before any data arrives; a tap before then reads whatever the
            // database holds.
            clickListener();
            getAboutYI();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Initialize click listener to the views
     */
    private void clickListener()
    {
        myFaceBookImageView.setOnClickListener(this);
        myYoutubeImageView.setOnClickListener(this);
        myWebsiteImageView.setOnClickListener(this);
        myInstaImageView.setOnClickListener(this);
        myTwitterImageView.setOnClickListener(this);
    }


    /**
     * This method will check for the internet and will fetch the data from the server, but if the
     * internet isn't available then it will fetch the data from the Database
     * If both are not available then it will show the tap to refresh layout
     */
    private void getAboutYI()
    {
        try
        {
            if (checkInternet())
            {
                // The first load shows the progress dialog rather than the swipe spinner.
                showProgress = true;
                getInfoFromServer();
            } else
            {
                RTCReturnValues.ContactInfo contactInfo = getAboutYiInfo();
                if (contactInfo != null)
                {
                    loadValues(contactInfo);
                    showProgress = false;
                    // This branch runs only when offline. The posted refresh therefore usually
                    // ends in the connection alert; if the connection has returned, it fetches
                    // behind the swipe spinner.
                    setDefaultRefresh();
                } else
                {
                    ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * This method will start the refresh layout once the layout is ready
     */
    private void setDefaultRefresh()
    {
        // Posting delays the refresh until the swipe layout has been attached and laid out.
        mySwipeRefreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                startRefresh();
            }
        });
    }


    /**
     * This listener will get called if there is no internet available and if the user needs to be refreshed the page
     */
    @Override
    public void onRefreshLayoutClick()
    {
        // Tap to refresh shows the dialog; getInfoFromServer repeats the connection check itself.
        showProgress = true;
        getInfoFromServer();
    }


    /**
     * This method will get the data from the server and will stored in the database
     * After storing in the database it will populate the views in the screen
     * In case if there is no internet available then it will show the tap to refresh layout
     */
    private void getInfoFromServer()
    {
        try
        {
            if (checkInternet())
            {
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
                ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
                // A new task is created on each call, because an AsyncTask instance can only be
                // executed once.
                myAsynTask = new AsynTask();
                myAsynTask.execute();
            } else
            {
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);

            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * This method will populate the values on the screen and set the click listener
     *
     * @param aboutInfo Contains the value to be displayed on the screen
     */
    public void loadValues(RTCReturnValues.ContactInfo aboutInfo)
    {
        String mission;
        try
        {
            mission = aboutInfo.getDescriptionStr();

            if (mission.length() > 0)
            {
                myWebView.getSettings().setJavaScriptEnabled(true);
                // A null description throws here, and the catch below then skips the refresh
                // listener, the link handling and the icons. An empty description leaves the web
                // view as it was.
                myWebView.loadData(mission, "text/html", "utf-8");
            }
            RTCHelper.setColorScheme(mySwipeRefreshLayout);
            mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    startRefresh();
                }
            });

            myWebView.setOnScrollChangedCallback(new RTCWebView.setOnScrollChangeListener()
            {
                @Override
                public void onScroll(int dx, int dy)
                {
                    // Pull to refresh is enabled only while dy is 0; any other value hands the
                    // gesture to the web view's scrolling.
                    if (dy == 0)
                    {
                        mySwipeRefreshLayout.setEnabled(true);
                    } else
                    {
                        mySwipeRefreshLayout.setEnabled(false);
                    }

                }
            });
            myWebView.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url)
                {
                    try
                    {
                        openURL(url, url);
                        // A tapped link inside the description also starts a refresh of this
                        // screen's data.
                        startRefresh();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Returning false lets this WebView load the link too, while openURL also
                    // pushes the web view screen with the URL as its title.
                    return false;
                }
            });
            loadUrl(aboutInfo);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This method will change the visibility of the image icons based on the web links available
     *
     * @param myAboutYIInfo contain the web links to be populated
     */
    private void loadUrl(RTCReturnValues.ContactInfo myAboutYIInfo)
    {
        // Icons are only switched to visible here, never hidden, so a link that later becomes
        // empty leaves its icon showing.
        String facebookUrlStr = myAboutYIInfo.getFacebookUrlStr();
        if (facebookUrlStr != null && facebookUrlStr.length() > 0)
        {
            myFaceBookImageView.setVisibility(View.VISIBLE);
        }

        String youtubeUrlStr = myAboutYIInfo.getYoutubeUrlStr();
        if (youtubeUrlStr != null && youtubeUrlStr.length() > 0)
        {
            myYoutubeImageView.setVisibility(View.VISIBLE);
        }

        String websiteUrlStr = myAboutYIInfo.getWebsiteUrlStr();
        if (websiteUrlStr != null && websiteUrlStr.length() > 0)
        {
            myWebsiteImageView.setVisibility(View.VISIBLE);
        }

        String myInstaUrlStr = myAboutYIInfo.myInstaUrlStr;
        if (myInstaUrlStr != null && !myInstaUrlStr.isEmpty())
        {
            myInstaImageView.setVisibility(View.VISIBLE);
        }

        String myTwitterUrlStr = myAboutYIInfo.myTwitterUrlStr;
        if (myTwitterUrlStr != null && !myTwitterUrlStr.isEmpty())
        {
            myTwitterImageView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * This method will refresh the screen if the internet is available, else it will show an alert
     */
    protected void startRefresh()
    {
        if (checkInternet())
        {
            setRefreshing(true);
        } else
        {
            setRefreshing(false);
            RTCHelper.showAlert(getActivity(),
                    "Please check your internet connection", ALERT_FAILURE);
        }
    }


    /**
     * This will show the last updated time and fetch the data from the server, or stop the refresh layout
     *
     * @param status if TRUE it will refresh else if false it will stop the refresh layout
     */
    private void setRefreshing(boolean status)
    {
        if (status)
        {
            mySwipeRefreshLayout.setRefreshing(true);
            // A user-driven refresh resets the retry counter, so it gets the full number of
            // retries.
            setNoOfLoopExecutedCount(false);
            // The time is shown only when non-empty and is hidden again when the refresh stops.
            String lastUpdatedTime = RTCHelper.getModuleLastUpdatedTime(myContext, "About Young Indians");
            if (lastUpdatedTime.length() > 0)
            {
                myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
                myLastUpdatedTimeTXT.setText(lastUpdatedTime);
            }
            // This makes the request use the swipe spinner instead of the progress dialog.
            this.showProgress = false;
            getInfoFromServer();
        } else
        {
            myLastUpdatedTimeTXT.setVisibility(View.GONE);
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * This will fetch the data from the Database
     *
     * @return It will return the about yi info from database
     */
    public RTCReturnValues.ContactInfo getAboutYiInfo()
    {
        return myDBHelper.getAboutYIInfo();
    }


    /**
     * This will set or reset the value of number of time the loop has been executed
     *
     * @param status true to increment the count by 1, false to reset it to 0
     */
    public void setNoOfLoopExecutedCount(boolean status)
    {
        if (status)
        {
            RTCGlobalConstant.myNoOfLoopExecutedCount++;
        } else
        {
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
        }
    }

    /**
     * This will return the current number of time loop has been executed
     *
     * @return It will return number of time loop has been executed
     */
    public int getNoOfLoopExecutedCount()
    {
        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    /**
     * This will return the current number of time the loop needs to be executed
     *
     * @return It will return number of time loop has to be executed
     */
    public int getNoOfLoopExecutionCount()
    {
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }


    /**
     * It will return true if internet is available else it will return false
     *
     * @return It will return true if internet is available else it will return false
     */
    private boolean checkInternet()
    {
        return myNetworkManager.isInternetOn(myContext);
    }


    /**
     * This override method is used to close the database helper
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        try
        {
            // The helper is created again in each onCreateView, so closing it here matches the
            // life of the view.
            if (myDBHelper != null)
                myDBHelper.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {

            case R.id.screen_about_yi_IMG_twitter:
                // Links are read from the database again on each tap, so they follow the last
                // stored copy rather than what the screen displayed.
                String twitter_url = getAboutYiInfo().myTwitterUrlStr;
                openURL("Twitter", twitter_url);
                break;

            case R.id.screen_about_yi_IMG_instagram:
                String insta_url = getAboutYiInfo().myInstaUrlStr;
                openURL("Instagram", insta_url);
                break;

            case R.id.screen_about_yi_IMG_facebook:
                String facebook_url = getAboutYiInfo().getFacebookUrlStr();
                openURL("Facebook", facebook_url);
                break;

            case R.id.screen_about_yi_IMG_website:
                String website_url = getAboutYiInfo().getWebsiteUrlStr();
                openURL("Website", website_url);
                break;

            case R.id.screen_about_yi_IMG_youtube:
                String youtube_url = getAboutYiInfo().getYoutubeUrlStr();
                openURL("YouTube", youtube_url);
                break;
        }
    }


    /*
    This will open the given web link in the web view screen with the given title
     */
    private void openURL(String screenTitle, String str)
    {
        Bundle bundle = new Bundle();
        // Null and empty links both produce the same alert and never open the web view screen.
        if (str != null)
        {
            if (str.length() > 0)
            {
                // move to web view screen
                bundle.putString("call_url", str);
                myFragmentManager.updateContent(new RTCScreenWebView(), null, RTCScreenWebView.TAG, screenTitle, bundle);
            } else
            {
                RTCHelper.showAlert(getActivity(),
                        "Link not available", ALERT_FAILURE);
            }
        } else
        {
            RTCHelper.showAlert(getActivity(),
                    "Link not available", ALERT_FAILURE);
        }
    }


    // -------------------------------------------------------------- Asynctask class

    /**
     * This class is used to fetch the data from the server and update the local database with the value retrieved
     * If response code is 1 or 2, then it will populate the views with the database values
     * If response code is 0, it will show no data to display layout
     * Otherwise it will retry until the loop limit is reached and then show the tap to refresh layout
     */
    private class AsynTask extends AsyncTask<Void, Void, Void>
    {
        private String myResponseCode;
        private String myResponseMsg;
        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues myReturnValues;


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialogInterface)
                {
                    // Cancelling the task means AsyncTask skips onPostExecute, so the screen keeps
                    // what it showed before. This always cancels the task most recently stored in
                    // myAsynTask.
                    myAsynTask.cancel(true);
                }
            });
            if (showProgress)
            {
                myProgressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                myDBHelper.getLastUpdatedTime("yi_about_yi");

                myReturnValues = myWebservices.getYIInfo(RTCHelper.getGlobalEventId(myContext), "0000-00-00 00:00:00");
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();

                if (myResponseCode.equals("1"))
                {
                    // Only code 1 replaces the stored copy, clearing the table before storing the
                    // new info. Code 2 leaves the table untouched and the screen shows what is
                    // already stored.
                    myDBHelper.truncateTable("yi_about_yi");
                    myDBHelper.storeAboutYIInfo(myReturnValues.getAboutInfo());
                    Log.e(TAG, myResponseMsg);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // showProgress records which indicator this request started. The dialog is used for
            // the first load and tap to refresh; the swipe spinner is used when setRefreshing
            // started the request.
            if (showProgress)
            {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();
            } else
            {
                if (mySwipeRefreshLayout != null)
                    setRefreshing(false);
            }

            // Codes 1 and 2 both display the stored copy. Code 0 shows the no data layout with the
            // server's message. Any other code, including null after an exception, falls through
            // to the retry branch.
            if ("1".equals(myResponseCode))
            {
                loadValues(getAboutYiInfo());
            } else if ("2".equals(myResponseCode))
            {
                loadValues(getAboutYiInfo());
            } else if ("0".equals(myResponseCode))
            {
                ((RTCScreenFragmentMain) myContext).setNoDataStatus(true, R.drawable.icon_logo_login,
                        myResponseMsg);

            } else
            {
                // Retries share one static counter held in RTCGlobalConstant. With an execution
                // count of 3, a failing server gets the first request plus 3 retries, 4 in all,
                // before the tap to refresh layout appears.
                if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount())
                {
                    setNoOfLoopExecutedCount(true);
                    // Each retry keeps the current showProgress, so a retry uses the same
                    // indicator (dialog or swipe spinner) as the request that failed.
                    getInfoFromServer();
                } else
                {
                    // Resetting here means the next tap on refresh gets the full set of retries
                    // again.
                    setNoOfLoopExecutedCount(false);
                    ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
                }
            }
        }

    }
}
