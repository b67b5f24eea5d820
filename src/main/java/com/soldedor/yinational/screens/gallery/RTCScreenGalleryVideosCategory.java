/*
 * Shows the video gallery categories in a grid, reading them from the local database filtered by
 * the gallery type stored in the session, and keeps that table in step with the server. On
 * creation it shows any cached rows at once and starts a pull-to-refresh sync; with no cached rows
 * it fetches with a progress dialog, or, when offline, asks the host screen for its tap-to-refresh
 * state. The background task sends the table's last-updated time to the webservice and acts on the
 * reply code: it replaces the table, keeps it, clears it, or retries up to a shared global limit.
 * The flag showProgress tells the task whether it should drive a progress dialog or the swipe
 * spinner. The host activity is cast to RTCScreenFragmentMain throughout, so this fragment works
 * only inside that activity.
 */
package com.soldedor.yinational.screens.gallery;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.adapter.RTCGalleryCategoryListAdapter;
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

public class RTCScreenGalleryVideosCategory extends Fragment implements RTCCommonValues, RTCDataBaseValues, RTCWebserviceValues, RTCRefreshListener
{
    protected GridView myGridView;
    private RTCDBHelper myDBHelper;
    private RTCFragmentManager myFragmentMananager;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private TextView myNoDataContentTXT, myLastUpdatedTimeTXT;
    private ImageView myNoDataIMG;
    private LinearLayout myNoDataLAY;
    private AsynTask myAsynTask;
    private RadioGroup myTabController;
    private View myView = null;
    private RTCNetworkManager myNetworkManager;
    private RTCSession mySession;
    private FragmentActivity myContext;
    private RTCGalleryCategoryListAdapter myAdapter;
    /**
     * True means the task shows a blocking progress dialog; false means the swipe spinner shows
     * progress instead. Both onPreExecute and onPostExecute read it, so it must be set before
     * getInfoFromServer is called.
     */
    private boolean showProgress = true;
    private RTCWebservices myWebservices;
    /**
     * Gallery type filter handed to the database query; it is copied from the session, never from
     * the UI directly.
     */
    String ChapterType = "";
    public static final String TAG = RTCScreenGalleryVideosCategory.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try
        {
            // A view kept from an earlier call is detached from its old parent here; a fresh view
            // is inflated below in any case and replaces it.
            if (myView != null)
            {
                ViewGroup parent = (ViewGroup) myView.getParent();
                if (parent != null)
                {
                    parent.removeView(myView);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            myView = inflater.inflate(R.layout.screen_gallery_video_category, container, false);
        }
        catch (InflateException e)
        {

        }
        classAndWidgetInitialize();
        return myView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, a new RTCFragmentManager is asked to refresh
        // this fragment.
        if (isVisibleToUser)
        {
            new RTCFragmentManager(myContext).refreshFragment(this);
        }
    }


    private void classAndWidgetInitialize()
    {
        try
        {

            myContext = getActivity();
            myNetworkManager = new RTCNetworkManager();
            myFragmentMananager = new RTCFragmentManager(getActivity());
            myDBHelper = new RTCDBHelper(getActivity());
            myWebservices = new RTCWebservices(getActivity());
            mySession = new RTCSession(getActivity());
            // The type must be read before getGalleryData below, because the database query
            // filters on it.
            setChapterType(mySession.getSelectedTypeGallery());

            myGridView = (GridView) myView.findViewById(R.id.screen_gallery_video_category_GV);
            mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_gallery_video_category_SWRL);
            myNoDataLAY = (LinearLayout) myView.findViewById(R.id.layout_inflate_no_data_LAY);
            myNoDataContentTXT = (TextView) myView.findViewById(R.id.layout_inflate_no_data_TXT);
            myNoDataIMG = (ImageView) myView.findViewById(R.id.layout_inflate_no_data_IMG);
            myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);

            ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

            // The host's tap-to-refresh and no-data states were cleared just above, so whatever
            // getGalleryData decides starts from a blank overlay state.
            getGalleryData();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The argument is ignored; the type is re-read from the session, so the caller must store the
     * new selection there before calling.
     */
    public void onCheckedChanged(String selectedType)
    {
        setChapterType(mySession.getSelectedTypeGallery());
        getGalleryData();
    }

    /**
     * Runs on every loadValues call, so the listeners are replaced each time and always capture
     * the list the adapter currently shows.
     */
    private void clickListener(final ArrayList<RTCReturnValues.GalleryInfo> aGalleryInfo)
    {
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Bundle bundle = new Bundle();
                // position indexes the same list the adapter was built from, so the tapped cell
                // and the data sent to the next screen line up.
                bundle.putString("Gallery Category Name", aGalleryInfo.get(position).getCategoryName());
                bundle.putString("Type", aGalleryInfo.get(position).getType());
                // The static title is set before navigation and also passed as the title argument
                // to updateContent.
                RTCHelper.myTitleNameStr = aGalleryInfo.get(position).getCategoryName();

                myFragmentMananager.updateContent(new RTCScreenGalleryVideos(), null, RTCScreenGalleryVideos.TAG, RTCHelper.myTitleNameStr, bundle);
            }
        });

        RTCHelper.setColorScheme(mySwipeRefreshLayout);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {

            @Override
            public void onRefresh()
            {
                startRefresh();
            }
        });

        myGridView.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // Pull-to-refresh is enabled only while the grid is scrolled to its top, so
                // dragging down inside a scrolled grid scrolls it instead of starting a sync.
                if (RTCHelper.isListIsAtTop(view))
                    mySwipeRefreshLayout.setEnabled(true);
                else
                    mySwipeRefreshLayout.setEnabled(false);

            }
        });
    }

    /**
     * With cached rows, they are shown at once and a background refresh follows; with none,
     * loadInfo fetches with a progress dialog. Any exception is only logged.
     */
    private void getGalleryData()
    {
        try
        {
            ArrayList<RTCReturnValues.GalleryInfo> aGalleryInfo = getVideoCategoryList();
            if (aGalleryInfo.size() > 0)
            {
                loadValues(aGalleryInfo);
                setDefaultRefresh();
            }
            else
            {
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
        // Posting defers the refresh until the layout's queued work has run, so the spinner is
        // started on a laid-out view.
        mySwipeRefreshLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                startRefresh();
            }
        });
    }

    protected void startRefresh()
    {
        // Offline, the spinner is stopped and an alert shown instead of starting a request.
        if (checkInternet())
        {
            setRefreshing(true);
        }
        else
        {
            setRefreshing(false);
            RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
        }
    }

    /**
     * true starts a swipe-style sync: it resets the retry counter, shows the last-updated text if
     * any, turns the dialog off and fetches; false only hides the text and stops the spinner.
     */
    private void setRefreshing(boolean aBoolean)
    {
        if (aBoolean)
        {
            mySwipeRefreshLayout.setRefreshing(true);
            // Resetting here gives each user-started refresh the full retry budget.
            setNoOfLoopExecutedCount(false);
            String LastUpdatedMsg = RTCHelper.getModuleLastUpdatedTime(myContext, "Video Cat");
            if (LastUpdatedMsg.length() > 0)
            {
                myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
                myLastUpdatedTimeTXT.setText(LastUpdatedMsg);
            }
            // Set before getInfoFromServer so the new task skips the dialog and later stops the
            // spinner instead.
            showProgress = false;

            getInfoFromServer();
        }
        else
        {
            myLastUpdatedTimeTXT.setVisibility(View.GONE);
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Path for an empty cache: a dialog-backed fetch when online, otherwise the host's
     * tap-to-refresh prompt in mode 1.
     */
    private void loadInfo()
    {
        if (checkInternet())
        {
            showProgress = true;
            getInfoFromServer();
        }
        else
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
    }

    /**
     * Offline, this does nothing at all, which also ends a retry chain silently. Each call starts
     * a new task and overwrites myAsynTask, so the cancel listener below cancels the latest task.
     */
    private void getInfoFromServer()
    {
        if (checkInternet())
        {
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            myAsynTask = new AsynTask();
            myAsynTask.execute();
        }
    }

    public void loadValues(ArrayList<RTCReturnValues.GalleryInfo> aGalleryInfo)
    {
        try
        {
            // Only a non-empty list hides the no-data layout; an empty list leaves that decision
            // to checkNoData.
            if (aGalleryInfo.size() > 0)
                setNoDataStatus(false, R.drawable.icn_gallery, "");

            myAdapter = new RTCGalleryCategoryListAdapter(getActivity(), aGalleryInfo);
            myGridView.setAdapter(myAdapter);

            clickListener(aGalleryInfo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * One-shot sync of the video category table; a new instance is built per request because an
     * AsyncTask can execute only once.
     */
    private class AsynTask extends AsyncTask<Void, Void, Void>
    {
        private RTCProgressDialog myProgressDialog;
        private String myResponseCode, myResponseMsg;
        private RTCReturnValues myReturnValues;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog cancels the task; a cancelled AsyncTask gets onCancelled
            // instead of onPostExecute, so none of the reply handling runs.
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    myAsynTask.cancel(true);
                }
            });
            // The dialog is always built so onPostExecute can check it, but is shown only for
            // dialog-style fetches.
            if (showProgress)
                myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                // The stored last-updated time is sent so the server's reply code can say whether
                // the cached table is still current.
                String LastUpdatedTime = myDBHelper.getLastUpdatedTime("yi_video_category");
                myReturnValues = myWebservices.getGalleryVideoCatInfo(RTCHelper.getEventId(myContext), LastUpdatedTime);
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
            }
            catch (Exception e)
            {
                // If the request throws, myResponseCode stays null and onPostExecute falls through
                // to the retry branch.
                e.printStackTrace();
            }
            return null;
        }

        @Override

        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            try
            {
                // Exactly one indicator is stopped, matching the one onPreExecute chose from the
                // same flag.
                if (showProgress)
                {
                    if (myProgressDialog.isShowing())
                        myProgressDialog.dismiss();
                }
                else
                {
                    if (mySwipeRefreshLayout != null)
                    {
                        setRefreshing(false);
                    }
                }
                // "1" replaces the table with the returned list and reloads it, "2" reloads the
                // existing cache unchanged, "0" empties the table; any other code, including null,
                // retries.
                if ("1".equals(myResponseCode))
                {
                    myDBHelper.truncateTable("yi_video_category");
                    myDBHelper.storeVideoCategoryList(myReturnValues.getGalleryInfoList());
                    loadValues(getVideoCategoryList());
                    checkNoData("No videos found");
                }
                else if ("2".equals(myResponseCode))
                {
                    loadValues(getVideoCategoryList());
                    checkNoData("No videos found");
                }
                else if ("0".equals(myResponseCode))
                {
                    myDBHelper.truncateTable("yi_video_category");
                    checkNoData("No videos found");
                }
                else
                {
                    // The counter is a static in RTCGlobalConstant. For example, with a limit of
                    // 2: replies fail with counter 0 and 1, each retry raises it, and at 2 it
                    // resets to 0 and the host shows tap-to-refresh in mode 2, giving three
                    // requests in all.
                    if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount())
                    {
                        setNoOfLoopExecutedCount(true);
                        getInfoFromServer();
                    }
                    else
                    {
                        setNoOfLoopExecutedCount(false);
                        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-reads the database on every call, filtered by the current ChapterType.
     */
    public ArrayList<RTCReturnValues.GalleryInfo> getVideoCategoryList()
    {
        return myDBHelper.getVideoCategoryList(getChapterType());
    }

    /**
     * true adds one, false resets to 0; the value is static, so every user of RTCGlobalConstant
     * sees the same count.
     */
    public void setNoOfLoopExecutedCount(boolean aInceremt)
    {
        if (aInceremt)
            RTCGlobalConstant.myNoOfLoopExecutedCount += 1;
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

    /**
     * Checks the database rather than the reply, so a "0" reply that emptied the table or a "1"
     * reply with an empty list both end here with the message.
     */
    private void checkNoData(String aMessage)
    {
        if (getVideoCategoryList().size() == 0)
            setNoDataStatus(true, R.drawable.icn_gallery, aMessage);
    }

    /**
     * true hides the grid and shows the no-data layout; false does the reverse. A null message
     * keeps the old text, and a drawable id of 0 leaves the icon unchanged.
     */
    public void setNoDataStatus(boolean aStatus, int aDrawableID, String aMessage)
    {
        try
        {
            if (aStatus)
            {
                if (mySwipeRefreshLayout != null)
                    mySwipeRefreshLayout.setVisibility(View.GONE);

                if (myNoDataLAY != null)
                {

                    myNoDataLAY.setVisibility(View.VISIBLE);
                    if (aMessage != null)
                        myNoDataContentTXT.setText(aMessage);

                    if (aDrawableID != 0)
                    {
                        // Tint the no-data icon with the button colour
                        Resources resources = myContext.getResources();
                        Drawable drawable = resources.getDrawable(aDrawableID);
                        drawable.setColorFilter(resources.getColor(R.color.common_button_normal), PorterDuff.Mode.SRC_ATOP);
                        myNoDataIMG.setBackgroundDrawable(drawable);
                    }
                }

            }
            else
            {
                if (mySwipeRefreshLayout != null)
                    mySwipeRefreshLayout.setVisibility(View.VISIBLE);

                if (myNoDataLAY != null)
                    myNoDataLAY.setVisibility(View.GONE);

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        try
        {
            // The helper is created per view in classAndWidgetInitialize, so it is closed with the
            // view here.
            if (myDBHelper != null)
                myDBHelper.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Called from the host's tap-to-refresh; it forces a dialog-backed fetch but does not reset
     * the retry counter.
     */
    @Override
    public void onRefreshLayoutClick()
    {
        showProgress = true;
        getInfoFromServer();
    }

    public String getChapterType()
    {
        return ChapterType;
    }

    public void setChapterType(String chapterType)
    {
        ChapterType = chapterType;
    }
}
