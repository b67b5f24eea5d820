/*
 * Shows a web page inside a custom WebView on a fragment whose host activity must be
 * RTCScreenFragmentMain, because every status call casts the activity to it. On creation it reads
 * a cached ContactInfo row from the local database and loads the page from it; if no row exists it
 * starts an AsyncTask that fetches the info from the web service, replaces the table contents and
 * then loads the page. Pull-to-refresh, the host's tap-to-refresh callback and failed responses
 * all lead back to getInfoFromServer. The showProgress field, shared with the task, decides
 * whether the task reports through a blocking progress dialog or through the swipe spinner. A
 * retry counter kept in RTCGlobalConstant limits automatic retries after failed calls.
 */
package com.soldedor.yinational.screens;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.RTCWebView;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

/**
 * Implements RTCRefreshListener so the host activity can call onRefreshLayoutClick when its
 * tap-to-refresh prompt is used.
 */
public class RTCScreenMerchandiseStore extends Fragment implements
    RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues, RTCRefreshListener
{
    public static final String TAG = RTCScreenMerchandiseStore.class
        .getSimpleName();

    private static final String MERCHANDISE_STORE_SCHEME = "menu";
    private static final String MERCHANDISE_STORE_AUTHORITY = "YiMerchandiseStore";
    // Content URI
    public static final Uri MERCHANDISE_STORE_URI = new Uri.Builder().scheme(MERCHANDISE_STORE_SCHEME)
            .authority(MERCHANDISE_STORE_AUTHORITY).build();

    private View myView = null;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private RTCDBHelper myDBHelper;
    private TextView myLastUpdatedTimeTXT;

    private AsynTask myAsynTask;
    private RTCProgressDialog myProgressDialog;

    private RTCNetworkManager myNetworkManager;
    private FragmentActivity myContext;

    // WebService
    private RTCWebservices myWebservices;

    private RTCWebView myWebView;

    /**
     * True means the task shows and later dismisses its own dialog; false means the swipe gesture
     * started the fetch, so onPostExecute stops the spinner instead.
     */
    private boolean showProgress = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.i(TAG, "On Create Called");

        myView = inflater
                .inflate(R.layout.screen_merchandise_store, container, false);
        // Must run after inflation, because it looks up the child views inside myView.
        classAndWidgetInitialize();
        return myView;
    }

    private void classAndWidgetInitialize()
    {
        try
        {
            myContext = getActivity();
            myNetworkManager = new RTCNetworkManager();
            myWebservices = new RTCWebservices(getActivity());
            myDBHelper = new RTCDBHelper(getActivity());

            myWebView = (RTCWebView) myView
                    .findViewById(R.id.screen_merchandise_store_WV);
            mySwipeRefreshLayout = (SwipeRefreshLayout) myView
                    .findViewById(R.id.screen_merchandise_store_SWRL);
            myLastUpdatedTimeTXT = (TextView) myView
                    .findViewById(R.id.layout_inflate_last_update_time_TXT);

            ((RTCScreenFragmentMain) myContext)
                    .setTapToRefreshListener(RTCScreenMerchandiseStore.this);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

            // Runs after this fragment is registered as the host's refresh listener and the host's
            // prompts are cleared, so a fetch started here starts from a clean status.
            getAboutYI();
        } catch (Exception e)
        {
            // Any failure here, including a ClassCastException when the host is not
            // RTCScreenFragmentMain, is only printed, which can leave later fields null.
            e.printStackTrace();
        }
    }

    /**
     * With a cached row the page loads without any network call; without one the fetch runs with
     * the blocking dialog.
     */
    private void getAboutYI()
    {
        try
        {
            RTCReturnValues.ContactInfo aboutYiInfo = getAboutYiInfo();

            if (aboutYiInfo != null)
            {
                loadValues(aboutYiInfo);
                showProgress = false;
            } else
            {
                showProgress = true;
                getInfoFromServer();
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setDefaultRefresh()
    {
        // Posting defers startRefresh until the layout's message queue runs it, so the spinner is
        // set after the view has been laid out.
        mySwipeRefreshLayout.post(new Runnable()
        {

            @Override
            public void run()
            {
                startRefresh();
            };
        });
    }

    @Override
    public void onRefreshLayoutClick()
    {
        // A tap on the host prompt has no spinner on screen, so the blocking dialog is used.
        showProgress = true;
        getInfoFromServer();
    }

    private void getInfoFromServer()
    {
        try
        {
            // Offline, the host shows its tap-to-refresh prompt in mode 1 and no task starts;
            // online, both prompts are cleared first.
            if (checkInternet())
            {
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
                ((RTCScreenFragmentMain) myContext).setNoDataStatus(false,
                    0, null);

                // Each call creates a new task, and the field then points to the latest one, which
                // is the task the cancel listener cancels.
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
     * Runs on the first load and again after each successful fetch, so the WebView settings,
     * listeners and a new progress dialog are applied again every time.
     */
    public void loadValues(RTCReturnValues.ContactInfo aboutYiInfo)
    {
        try
        {
            setWebView();
            loadWebView(aboutYiInfo);

            RTCHelper.setColorScheme(mySwipeRefreshLayout);
            mySwipeRefreshLayout
                    .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
                    {
                        @Override
                        public void onRefresh()
                        {
                            startRefresh();
                        }
                    });

            // Pull-to-refresh is only allowed while the page is scrolled to the top
            myWebView.setOnScrollChangedCallback(new RTCWebView.setOnScrollChangeListener()
            {

                @Override
                public void onScroll(int l, int t)
                {
                    if (t == 0)
                        mySwipeRefreshLayout.setEnabled(true);
                    else
                        mySwipeRefreshLayout.setEnabled(false);
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setWebView()
    {
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
    }

    private void loadWebView(RTCReturnValues.ContactInfo aboutYiInfo)
    {
        // This dialog is closed only by onPageFinished in the client set below, so it stays up
        // until the WebView reports a finished page.
        myProgressDialog = new RTCProgressDialog(getActivity());
        myProgressDialog.show();

        String merchandiseUrlStr = aboutYiInfo.getMerchandiseUrlStr();

        if (!merchandiseUrlStr.startsWith("http"))
        {
            merchandiseUrlStr = "http://" + merchandiseUrlStr;
        }
        Log.e(TAG, "WEBSITE URL " + merchandiseUrlStr);

        myWebView.getSettings().setJavaScriptEnabled(true);
        Log.d(TAG, "URL LOADING :" + merchandiseUrlStr);
        // The normalised string above is only logged; loadUrl is given this fixed address.
        myWebView.loadUrl("https://www.org-portal.example/");

        myWebView.setFocusableInTouchMode(true);
        myWebView.requestFocus();
        myWebView.setOnKeyListener(new View.OnKeyListener()
        {

            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Consumes Back only while the WebView has history; returning false otherwise lets
                // the activity handle the key.
                if (keyCode == KeyEvent.KEYCODE_BACK && myWebView.canGoBack())
                {
                    myWebView.goBack();
                    return true;
                }
                return false;
            }

        });

        myWebView.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Uses the field, so it closes the most recently created dialog from loadWebView.
                myProgressDialog.dismiss();
            }
        });

    }

    /**
     * Called by the swipe gesture; online it starts the fetch through setRefreshing(true), offline
     * it stops the spinner and shows an alert.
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
     * On true it resets the retry counter, shows the stored last-updated text only when it is
     * non-empty, and clears showProgress so the task ends the spinner rather than a dialog; on
     * false it hides that text and stops the spinner.
     */
    private void setRefreshing(boolean refreshing)
    {
        if (refreshing)
        {
            mySwipeRefreshLayout.setRefreshing(true);
            setNoOfLoopExecutedCount(false);
            String moduleLastUpdatedTime = RTCHelper.getModuleLastUpdatedTime(
                myContext, "About Young Indians");
            if (moduleLastUpdatedTime.length() > 0)
            {
                myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
                myLastUpdatedTimeTXT.setText(moduleLastUpdatedTime);
            }
            showProgress = false;
            getInfoFromServer();
        } else
        {
            myLastUpdatedTimeTXT.setVisibility(View.GONE);
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    public RTCReturnValues.ContactInfo getAboutYiInfo()
    {
        return myDBHelper.getAboutYIInfo();
    }

    /**
     * The counter is a static field, so its value is shared with anything else using
     * RTCGlobalConstant and survives between fetches on this screen.
     */
    public void setNoOfLoopExecutedCount(boolean isAdd)
    {
        if (isAdd)
        {
            RTCGlobalConstant.myNoOfLoopExecutedCount++;
        } else
        {
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
        }
    }

    public int getNoOfLoopExecutedCount()
    {
        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    /**
     * Retry limit compared against the executed count in onPostExecute.
     */
    public int getNoOfLoopExecutionCount()
    {
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }

    private boolean checkInternet()
    {
        return myNetworkManager.isInternetOn(myContext);
    }

    /**
     * Dismisses the page dialog so it does not outlive the view, then closes the database helper.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        try
        {
            if (myProgressDialog != null)
            {
                myProgressDialog.dismiss();
            }

            if (myDBHelper != null)
            {
                myDBHelper.close();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Keeps its own progress dialog, separate from the outer field of the same name used for page
     * loading.
     */
    private class AsynTask extends AsyncTask<Void, Void, Void>
    {
        private RTCProgressDialog myProgressDialog;

        private RTCReturnValues myReturnValues;

        private String myResponseCode;
        private String myResponseMsg;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener()
                    {

                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            // Cancels through the outer field, i.e. the task most recently
                            // started; by AsyncTask rules a cancelled task gets onCancelled
                            // instead of onPostExecute.
                            myAsynTask.cancel(true);
                        }
                    });
            // The dialog is always created but shown only for non-swipe fetches, so onPostExecute
            // checks isShowing before dismissing it.
            if (showProgress)
            {
                myProgressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                // The stored update time is read but the full data set is always requested
                String currentTime = "0000-00-00 00:00:00";
                myDBHelper.getLastUpdatedTime("yi_about_yi");

                myReturnValues = myWebservices
                        .getYIInfo(RTCHelper.getGlobalEventId(myContext),
                            currentTime);
                // If the call throws, these stay null and onPostExecute treats the result as a
                // failure and retries.
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
                // Only code "1" rewrites the cache: the table is emptied first, so it then holds
                // just the newly returned set.
                if (myResponseCode.equals("1"))
                {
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
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // Ends whichever indicator onPreExecute chose, based on the current value of
            // showProgress.
            if (showProgress)
            {
                if (myProgressDialog.isShowing())
                {
                    myProgressDialog.dismiss();
                }
            } else
            {
                if (mySwipeRefreshLayout != null)
                {
                    setRefreshing(false);
                }
            }
            // Codes "1" and "2" reload the page from the database, "0" shows the host's no-data
            // view with the server message, and any other code or a null one counts as a failure.
            if ("1".equals(myResponseCode))
            {
                loadValues(getAboutYiInfo());
            } else if ("1".equals(myResponseCode))
            {
                loadValues(getAboutYiInfo());
            } else if ("2".equals(myResponseCode))
            {
                loadValues(getAboutYiInfo());
            } else if ("0".equals(myResponseCode))
            {
                ((RTCScreenFragmentMain) myContext).setNoDataStatus(true,
                    R.drawable.icon_logo_login, myResponseMsg);
            } else
            {
                // Retry example with a limit of 3 and the counter at 0: failures raise it to 1, 2
                // and 3 with a new fetch each time; the next failure finds 3 < 3 false, resets it
                // to 0 and shows tap-to-refresh in mode 2, so at most four attempts are made. A
                // retry while offline stops at the mode 1 prompt instead.
                if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount())
                {
                    setNoOfLoopExecutedCount(true);
                    getInfoFromServer();
                } else
                {
                    setNoOfLoopExecutedCount(false);
                    ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
                }
            }
        }
    }

}
