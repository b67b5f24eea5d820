package com.soldedor.yinational.screens.aboutrotary;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.adapter.RTCRotaryLinksListAdapter;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

public class RTCScreenRotaryLinks extends Fragment implements RTCCommonValues, RTCDataBaseValues, RTCWebserviceValues, RTCRefreshListener
{
    /** TAG holds the name of the class */
    public static final String TAG = RTCScreenRotaryLinks.class.getSimpleName();
    /** Context of the Activity */
    private FragmentActivity myContext;
    /** MyListView holds the reference of xml Component */
    private ListView myListView;
    /** Fragment Manager is used to perform fragment operations */
    private RTCFragmentManager myFragmentMananager;
    /** IS_ALREADY_LOADED boolean value to know whether screen is already loaded */
    private boolean IS_ALREADY_LOADED = false;
    /** MyDBHelper object of Class DBHelper is used to perform local DataBase Operations */
    private RTCDBHelper myDBHelper;
    /** myNetworkManager object holds the NetworkManager Class Reference */
    private RTCNetworkManager myNetworkManager;
    /** myView is used for LayoutInflate the XML File */
    private View myView = null;
    /** MyAdapter is used to set the Values to ListView */
    private RTCRotaryLinksListAdapter myAdapter;
    /** myASyncTask refers to the AsyncTask class */
    private AsynTask myAsynTask;
    /** mySwipeRefreshLayout is used to Hold SwipeRefreshLayout Reference */
    private SwipeRefreshLayout mySwipeRefreshLayout;
    /** myWebservices is a Reference of Class RTCWebservices which is used to make Server Post Methods */
    private RTCWebservices myWebservices;
    /** myLastUpdatedTimeTXT is a Reference of TextView Class which is used to hold the LastUpdatedTime */
    private TextView myLastUpdatedTimeTXT;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try
        {
            myView = inflater.inflate(R.layout.screen_rotary_links, container, false); // LayOut inflate
            classAndWidgetInitialize(myView);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return myView;
    }

    /**
     * This is the method used to initialize and define all the class and the Widgets used in this class
     *
     */
    private void classAndWidgetInitialize(View myView)
    {
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        myFragmentMananager = new RTCFragmentManager(getActivity()); // Initializing RTCFragmentManager Class
        myDBHelper = new RTCDBHelper(getActivity()); // Initializing the DBHelper
        myWebservices = new RTCWebservices(getActivity());
        myListView = (ListView) myView.findViewById(R.id.screen_rotary_links_no_LV); // Initializing ListView
        mySwipeRefreshLayout = (SwipeRefreshLayout) myView
                .findViewById(R.id.screen_rotary_links_no_SWRL);
        myLastUpdatedTimeTXT = (TextView) myView
                .findViewById(R.id.layout_inflate_last_update_time_TXT);


        // Setting the tap to refresh listener and resetting the status views
        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(RTCScreenRotaryLinks.this);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

        getRotaryLinkData();


    } // End classAndWidgetInitialize() Method

    /**
     * This is the method for ListView click click listener
     *
     * @param aContactInfos
     */
    private void clickListener(final ArrayList<RTCReturnValues.ContactInfo> aContactInfos)
    {
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                try
                {
                    Bundle bundle = new Bundle();
                    // The position indexes the same list that was given to the adapter, so the row
                    // order must match that list.
                    bundle.putString("call_url", aContactInfos.get(position).getDescriptionStr()); // the link url is taken from the description string

                    myFragmentMananager.updateContent(new RTCScreenWebView(), null,
                            RTCScreenWebView.TAG, aContactInfos.get(position).getTitle(), bundle);


                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getRotaryLinkData()
    {
        try
        {
            ArrayList<RTCReturnValues.ContactInfo> rotaryLinks = getRotaryLinks();

            // When stored rows exist, they are shown at once and the server is queried in the
            // background behind the swipe spinner. With no stored rows, the full-screen dialog
            // path is used instead.
            if (rotaryLinks.size() > 0)
            {
                loadValues(rotaryLinks);
                IS_ALREADY_LOADED = true;

                setDefaultRefresh();
            }
            else
            {
                IS_ALREADY_LOADED = false;
                loadInfo();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setDefaultRefresh()
    {
        // Posting to the swipe layout delays the refresh until the view is attached, so the
        // spinner can be drawn.
        mySwipeRefreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                startRefresh();
            }
        });
    }

    private void loadInfo()
    {
        if (checkInternet())
        {
            IS_ALREADY_LOADED = false;
            getInfoFromServer();
        }
        else
        {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
        }
    }

    /**
     * This is the method used to get the Rotary Info from the Server.
     *
     */
    private void getInfoFromServer()
    {
        if (checkInternet())
        {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
            myAsynTask = new AsynTask();
            myAsynTask.execute();
        }
    }

    /**
     * This is the myASyncTask class which is used to make server call
     */
    private class AsynTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * String variable of ResponseCode
         */
        private String myResponseCode;
        /**
         * String variable of ResponseMsg
         */
        private String myResponseMsg;
        /**
         * Progress Dialog Variable declared
         */
        private RTCProgressDialog myProgressDialog;

        /**
         * RTCReturnValues is used to hold the ReturnValues
         */
        private RTCReturnValues myReturnValues;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Initializing the ProgressDialog
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    // Cancelling the dialog cancels the task. AsyncTask then calls onCancelled
                    // instead of onPostExecute, so no list update or retry follows.
                    myAsynTask.cancel(true);
                }
            });
            // IS_ALREADY_LOADED chooses the busy indicator. When false, the blocking dialog is
            // shown; when true, the swipe spinner is assumed to be showing already. onPostExecute
            // reads the same flag to hide the matching one, so the flag must not change while a
            // task runs.
            if (!IS_ALREADY_LOADED)
                myProgressDialog.show();

        } // End onPreExecute() Method

        @Override
        protected Void doInBackground(Void... arg0)
        {
            try
            {
                // The timestamp stored for the about-rotary table is sent with the request, even
                // though this screen lists rotary links.
                String lastUpdatedTime = myDBHelper.getLastUpdatedTime(
                        "yi_about_rotary");

                myReturnValues = myWebservices.getRotaryInfo(RTCHelper.getEventId(myContext), lastUpdatedTime,
                        "Rotary Links");

                myResponseCode = myReturnValues.getResponseCode();

                myResponseMsg = myReturnValues.getResponseMsg();

                // The three tables are emptied and refilled only when the response code is "1".
                // With any other code the stored rows stay as they were.
                if (myResponseCode.equals("1"))
                {
                    //// truncates the old values
                    myDBHelper.truncateTable("yi_about_rotary");
                    myDBHelper.storeAboutRotaryInfo(myReturnValues
                            .getAboutInfo());


                    //// truncates the old values
                    myDBHelper.truncateTable("yi_contact_us");
                    myDBHelper.storeContactUsInfo(myReturnValues
                            .getContactInfo());


                    //// truncates the old values
                    myDBHelper.truncateTable("yi_rotary_links");
                    myDBHelper.storeRotaryLinks(myReturnValues
                            .getRotaryLinkList());

                    Log.e(TAG, myResponseMsg);
                }


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        } // End doInBackground() Method

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            if (!IS_ALREADY_LOADED)
            {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();
            }
            else
            {
                if (mySwipeRefreshLayout != null)
                    setRefreshing(false);
            }


            // myResponseCode stays null if the web call throws. The constant-first equals checks
            // then skip the "1", "2" and "0" branches, so a failed call falls through to the retry
            // logic below.
            if ("1".equals(myResponseCode))
            {
                loadValues(getRotaryLinks());
            }

            else if ("2".equals(myResponseCode))
            {
                loadValues(getRotaryLinks());
            }

            else if ("0".equals(myResponseCode))
            {
                ((RTCScreenFragmentMain) myContext).setNoDataStatus(true,
                        R.drawable.icon_logo_login, myResponseMsg);
            }

            else if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount())
            {
                setNoOfLoopExecutedCount(true);
                // getInfoFromServer returns without starting a task or changing any status when
                // there is no connection. In that case a retry stops here with the counter already
                // increased.
                getInfoFromServer();
            }

            else
            {
                setNoOfLoopExecutedCount(false);
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
            }

        } // End onPostExecute() Method


    } // End AsynTask Class

    /**
     * This is the method used to set the data to the listView
     *
     */
    public void loadValues(ArrayList<RTCReturnValues.ContactInfo> aContactInfos)
    {
        try
        {
            // A new adapter is built on every load, replacing the previous list contents.
            myAdapter = new RTCRotaryLinksListAdapter(getActivity(),
                    aContactInfos);
            myListView.setAdapter(myAdapter);


            // Setting up the refresh status color
            RTCHelper.setColorScheme(mySwipeRefreshLayout);

            // setting pull to refresh listener
            mySwipeRefreshLayout
                    .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
                    {
                        @Override
                        public void onRefresh()
                        {
                            startRefresh();
                        }
                    });

            // Checking whether list is at top or not
            myListView.setOnScrollListener(new AbsListView.OnScrollListener()
            {

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState)
                {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount)
                {
                    // Pull-to-refresh is enabled only while the list is scrolled to its top, so a
                    // downward swipe in the middle of the list scrolls instead of refreshing.
                    if (RTCHelper.isListIsAtTop(view))
                        mySwipeRefreshLayout.setEnabled(true);
                    else
                        mySwipeRefreshLayout.setEnabled(false);
                }
            });


            RTCHelper.setColorScheme(mySwipeRefreshLayout);
            // setting pull to refresh listener
            mySwipeRefreshLayout
                    .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
                    {
                        @Override
                        public void onRefresh()
                        {
                            startRefresh();
                        }
                    });

            // Checking whether list is at top or not
            myListView.setOnScrollListener(new AbsListView.OnScrollListener()
            {

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState)
                {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount)
                {
                    if (RTCHelper.isListIsAtTop(view))
                        mySwipeRefreshLayout.setEnabled(true);
                    else
                        mySwipeRefreshLayout.setEnabled(false);
                }
            });

            clickListener(aContactInfos);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This is the method used to start the refresh if the internet is available
     */
    protected void startRefresh()
    {
        if (checkInternet())
        {
            setRefreshing(true);

        }
        else
        {
            // Without a connection, the spinner is stopped and only an alert is shown.
            setRefreshing(false);
            RTCHelper.showAlert(getActivity(), "Please check your internet connection",
                    ALERT_FAILURE);
        }
    }

    private void setRefreshing(boolean aIsRefreshed)
    {
        if (aIsRefreshed)
        {
            mySwipeRefreshLayout.setRefreshing(true);
            // A manual or automatic refresh starts the retry count from zero, so earlier failures
            // do not shorten its retries.
            setNoOfLoopExecutedCount(false);
            String lastUpdatedTime = RTCHelper
                    .getModuleLastUpdatedTime(myContext,
                            "Rotary Links");

            // The last-updated text is shown only when a stored time exists. The returned string
            // must not be null, because its length is read here.
            if (lastUpdatedTime.length() > 0)
            {
                myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
                myLastUpdatedTimeTXT.setText(lastUpdatedTime);
            }
            // Set before the call so the task uses the swipe spinner instead of the dialog.
            IS_ALREADY_LOADED = true;
            getInfoFromServer();
        }
        else
        {
            // Stopping the refresh also hides the last-updated text.
            myLastUpdatedTimeTXT.setVisibility(View.GONE);
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * This is the method used to get the RotaryLinks Info from Local DB
     *
     * @return ArrayList<ContactInfo> which holds all the RotaryLink Values from the Local DataBase.
     */
    public ArrayList<RTCReturnValues.ContactInfo> getRotaryLinks()
    {
        return myDBHelper.getRotaryLinks();
    }

    public void setNoOfLoopExecutedCount(boolean aIsIncrement)
    {
        if (aIsIncrement)
            RTCGlobalConstant.myNoOfLoopExecutedCount++;
        else
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
    }

    public int getNoOfLoopExecutedCount()
    {
        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    public int getNoOfLoopExecutionCount()
    {
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }

    private boolean checkInternet()
    {
        return myNetworkManager.isInternetOn(getActivity());
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        try
        {
            // The database helper is created in onCreateView, so it is closed together with the
            // view.
            if (myDBHelper != null)
                myDBHelper.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    } // End onDestroyView() Method

    @Override
    public void onRefreshLayoutClick()
    {
        // Tap-to-refresh is used only when nothing is shown, so the blocking dialog is used for
        // this load.
        IS_ALREADY_LOADED = false;
        getInfoFromServer();
    }


} // End RTCScreenRotaryLinks Class
