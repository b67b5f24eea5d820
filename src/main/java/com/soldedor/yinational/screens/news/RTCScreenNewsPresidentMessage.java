/*
 * Shows a list of news read from a local database table and refreshes it from a web service.
 * onCreateView inflates the layout and runs classAndWidgetInitialize, which calls getNewsData. If
 * the table has rows, they are shown at once and a swipe refresh starts. Otherwise a fetch with a
 * progress dialog runs when online. AsynTask fetches in the background, replaces the table on
 * success, then reloads the list or updates the host's no-data and tap-to-refresh states. The
 * showProgress field decides whether the dialog or the swipe spinner marks a fetch, and the host
 * activity must be an RTCScreenFragmentMain because it is cast to that type.
 */
package com.soldedor.yinational.screens.news;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.adapter.RTCPresidentNewsListAdapter;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

public class RTCScreenNewsPresidentMessage extends Fragment implements RTCCommonValues, RTCDataBaseValues, RTCWebserviceValues, RTCRefreshListener {

    public static final String TAG = RTCScreenNewsPresidentMessage.class.getSimpleName();
    private static final String PRESIDENT_SCHEME = "menu";
    private static final String PRESIDENT_AUTHORITY = "PresidentNews";
    /**
     * Builds a URI whose scheme is "menu" and whose authority is "PresidentNews".
     */
    public static final Uri  PRESIDENT_URI = new Uri.Builder().scheme(PRESIDENT_SCHEME).authority(PRESIDENT_AUTHORITY).build();
    /**
     * True means a fetch shows the blocking progress dialog, and false means the swipe spinner
     * shows it instead; onPostExecute reads the same flag to decide which one to stop.
     */
    private boolean showProgress = true;
    private RTCPresidentNewsListAdapter myAdapter;

    private RTCFragmentManager myFragmentMananager;
    private RTCDBHelper myDBHelper;
    private RTCNetworkManager myNetworkManager;
    private FragmentActivity myContext;
    private ListView myListView;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private View myView = null;
    /**
     * Keeps the latest task so the dialog's cancel listener can cancel the task that is running.
     */
    private AsynTask myAsynTask;
    private RTCWebservices myWebservices;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try{

            // If inflation throws, the exception is only printed, and the null myView is returned.
            myView = inflater.inflate(R.layout.screen_news_president_message, container, false);

            // Must run after inflation, because every widget lookup goes through myView.
            classAndWidgetInitialize();

        }catch (Exception e){
            e.printStackTrace();
        }

        return myView;
    }

    /**
     * Method to initialize class and widgets
     * */

    private void classAndWidgetInitialize() {

        //classes initialization
        myContext=getActivity();
        myNetworkManager=new RTCNetworkManager();
        myFragmentMananager=new RTCFragmentManager(getActivity());
        // The DB helper is shared by the UI thread and the background task and is closed in
        // onDestroyView.
        myDBHelper=new RTCDBHelper(getActivity());
        myWebservices=new RTCWebservices(getActivity());

        //Widget Initialization
        myListView= (ListView) myView.findViewById(R.id.screen_news_president_message_LV);
        mySwipeRefreshLayout= (SwipeRefreshLayout) myView.findViewById(R.id.screen_news_president_message_SWRL);

        //Tab Tap to refresh
        ((RTCScreenFragmentMain)myContext).setTapToRefreshListener(this);
        //disable tap to refresh & no data found
        ((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(false,1);
        ((RTCScreenFragmentMain)myContext).setNoDataStatus(false, 0, null);

        //load news data
        getNewsData();

    }

    /**
     * Method to get news data from the DB & load the data
     * */

    private void getNewsData() {
        // Cached rows come first so the screen is filled without waiting for the network.
        try{
            //get new list from db
            ArrayList<RTCReturnValues.NewsInfo> aNewsList= getNewsInfo();

            //validate list data
            if(aNewsList.size()>0){
                loadValues(aNewsList);
                // With cached data shown, the refresh runs in spinner mode, so no dialog covers
                // the list.
                setDefaultRefresh();
            }else
                loadInfo();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Method to refresh listview
     * */

    private void setDefaultRefresh() {
        //set refreshing
        mySwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers the refresh to the layout's message queue, after the current view
                // setup has finished.
                startRefresh();
            }
        });

    }

    /**
     * Method to get news information
     * */

    private void loadInfo() {
        try{
            // If there is no cache and no connection, only the host's tap-to-refresh control is
            // enabled, and onRefreshLayoutClick retries later.
            if (checkInternet()) {
                showProgress=true;
                getInfoFromServer();
            } else {
                ((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(true, 1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Method to get news from the API
     * */

    private void getInfoFromServer(){
        try{
            // Checked again because this is also reached from refresh callbacks and retries; when
            // offline, nothing happens here.
            if (checkInternet()) {
                //disable no data & tap to refresh
                ((RTCScreenFragmentMain)myContext).setNoDataStatus(false, 0, null);
                ((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(false, 1);
                //get Data from server
                myAsynTask = new AsynTask();
                // A new task is created on each call because an AsyncTask instance can be executed
                // only once.
                myAsynTask.execute();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Asyntask to get News data
     * */

    private class AsynTask extends AsyncTask<Void, Void, Void> {
        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues myReturnValues;
        private String myResponseCode,myResponseMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //progress dialog initialize
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface arg) {
                    // A cancelled AsyncTask skips onPostExecute, so the list and host states are
                    // left as they were.
                    myAsynTask.cancel(true);
                }
            });

            //if show progress is true
            if (showProgress) {
                // In spinner mode the dialog is created but never shown.
                myProgressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try{
                //get last updated time
                String aLastUpdatedTime=myDBHelper.getLastUpdatedTime("yi_news");
                //get news information from service
                myReturnValues=myWebservices.getNewsInfo(RTCHelper.getEventId(myContext), aLastUpdatedTime);
                myResponseCode=myReturnValues.getResponseCode();
                myResponseMsg=myReturnValues.getResponseMsg();
                //if response code is success
                if(myResponseCode.equals("1")){
                    // On success the table is emptied before the new rows are stored, so the list
                    // holds only the latest response.
                    myDBHelper.truncateTable("yi_news");
                    myDBHelper.storeNewsInfo(myReturnValues.getNewsInfoList());
                    Log.e(TAG, myResponseMsg);
                }
            }catch(Exception ex){
                ex.printStackTrace();
                // An empty code makes onPostExecute fall into its retry branch.
                myResponseCode="";
            }
            return null;
        }



        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try{
                //dismiss progress
                if (showProgress) {
                    if(myProgressDialog.isShowing())
                        myProgressDialog.dismiss();
                }else {
                    //stop swipe refreshing
                    if(mySwipeRefreshLayout!=null)
                        setRefreshing(false);

                }

                //if response code is success
                if(myResponseCode.equals("1")){
                    // Both "1" and "2" show whatever the table now holds, so the list always comes
                    // from the database and never straight from the response.
                    loadValues(getNewsInfo());
                }else if(myResponseCode.equals("2")){
                    //get news from db on unchanged
                    loadValues(getNewsInfo());
                } else if(myResponseCode.equals("0")){
                    ((RTCScreenFragmentMain)myContext).setNoDataStatus(true, R.drawable.icon_menu_news, myResponseMsg);
                }else {
                    //check no of loop execution count
                    if(getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()){
                        // Retries keep the current showProgress mode; with a limit of 3, retries
                        // run at counts 0, 1 and 2, and at 3 the count resets and tap-to-refresh
                        // is enabled with type 2. The counter is static in RTCGlobalConstant, so
                        // it is shared with any other code that uses it.
                        setNoOfLoopExecutedCount(true);
                        getInfoFromServer();
                    }else{
                        setNoOfLoopExecutedCount(false);
                        ((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(true, 2);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Method to load values in ListView
     * */

    public void loadValues(final ArrayList<RTCReturnValues.NewsInfo> pObj){
        try {

            //set listView adapter
            myAdapter=new RTCPresidentNewsListAdapter(getActivity() ,pObj);
            // Each call builds a new adapter and registers the listeners again, replacing the
            // previous ones.
            myListView.setAdapter(myAdapter);

            //swipe refresh color & listener initialization
            RTCHelper.setColorScheme(mySwipeRefreshLayout);
            mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    startRefresh();
                }
            });

            //Listview scroll listener
            myListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {}

                // Pull-to-refresh is enabled only while the list is scrolled to the top, so a
                // downward scroll inside the list is not taken as a refresh gesture.
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    //check list is at top
                    if (RTCHelper.isListIsAtTop(view))
                        mySwipeRefreshLayout.setEnabled(true);
                    else
                        mySwipeRefreshLayout.setEnabled(false);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Method to get news information
     * */

    public ArrayList<RTCReturnValues.NewsInfo> getNewsInfo() {
        // Reads the database on the caller's thread, which is the UI thread both in getNewsData
        // and in onPostExecute.
        return myDBHelper.getNewsList("3");
    }

    /**
     * Method to refresh swipe layout
     * */

    protected void startRefresh() {
        //check internet on refresh
        if(checkInternet())
            setRefreshing(true);
        else{
            // When offline, the spinner is stopped and the user is alerted; no fetch starts.
            setRefreshing(false);
            RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
        }
    }

    /**
     * Turning refreshing on resets the retry count, switches to spinner mode and starts a fetch;
     * turning it off only stops the spinner.
     */
    private void setRefreshing(boolean pState){
        if(pState){
            mySwipeRefreshLayout.setRefreshing(true);
            setNoOfLoopExecutedCount(false);
            showProgress=false;
            getInfoFromServer();
        }else
            mySwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Method to increment or reset no of loop executed count
     * */

    public void setNoOfLoopExecutedCount(boolean pValue){
        if (pValue) {
            // Increments on each retry; the reset branch runs before a manual refresh and after
            // the retry limit is reached.
            RTCGlobalConstant.myNoOfLoopExecutedCount += 1;
        } else {
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
        }
    }

    /**
     * Method to get no of loop executed count
     * */

    public int getNoOfLoopExecutedCount(){
        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    /**
     * The retry limit is read from global state and is not set here.
     */
    public int getNoOfLoopExecutionCount(){
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }

    /**
     * Method to check internet is available or not
     * */

    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The database helper is released together with the view that used it.
            if(myDBHelper!=null) myDBHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap on the host's refresh control fetches with the dialog shown, and the retry count is
     * not reset first.
     */
    @Override
    public void onRefreshLayoutClick() {
        //to get data from service
        showProgress=true;
        getInfoFromServer();
    }
}
