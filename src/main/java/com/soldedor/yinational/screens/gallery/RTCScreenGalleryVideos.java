/*
 * Lists gallery videos for one category and type. Rows are read from a local database cache and
 * synced from a web service in a background task. The arguments give the category, the type and an
 * optional "push" flag that skips the cache. A non-empty cache is shown at once and then refreshed
 * under the swipe spinner; otherwise a first fetch runs behind a progress dialog. The task's
 * response code decides the result: "1" replaces the cached category and shows the new list, "2"
 * shows the cache, "0" shows the host's no-data state, and any other code retries up to a global
 * limit before showing tap-to-refresh. The host must be RTCScreenFragmentMain, which owns those
 * overlays and calls back through onRefreshLayoutClick.
 */
package com.soldedor.yinational.screens.gallery;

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
import com.soldedor.yinational.adapter.RTCGalleryVideoListAdapter;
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

public class RTCScreenGalleryVideos extends Fragment implements RTCCommonValues, RTCDataBaseValues, RTCWebserviceValues, RTCRefreshListener {
  public static final String TAG = RTCScreenGalleryVideos.class.getSimpleName();

  // Class Objects
  private RTCFragmentManager myFragmentMananager;
  private RTCWebservices myWebservices;
  private RTCNetworkManager myNetworkManager;
  private RTCDBHelper myDBHelper;
  /**
   * Holds the latest task so the progress dialog's cancel listener can cancel it.
   */
  private AsynTask myAsynTask;

  //  ListView
  private RTCGalleryVideoListAdapter myAdapter;
  protected ListView myListView;

  // String Variables
  public static String myCategoryNameStr = "";
  /**
   * Category and type are static. Each instance's arguments overwrite them, and the background
   * task reads whatever values are current when it runs.
   */
  public static String myTypeSTR = "";
  /**
   * Picks the feedback for the running fetch: true shows a modal progress dialog, false uses the
   * swipe spinner. onPostExecute reads it again to decide which one to clear.
   */
  private boolean showProgress = true;

  // TextView
  private TextView myLastUpdatedTimeTXT;

  // View
  private View myView = null;

  // SwipeRefreshLayout
  private SwipeRefreshLayout mySwipeRefreshLayout;

  // FragmentActivity
  private FragmentActivity myContext;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    try {
      // If inflation throws, myView stays null and null is returned as the fragment's view.
      myView = inflater.inflate(R.layout.screen_gallery_video_list, container, false);
      classAndWidgetInitialize(myView);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return myView;
  }


  /**
   * Intialize Class Objects & Widgets
   */
  private void classAndWidgetInitialize(View myView) {
    try {
      // The activity is cast to RTCScreenFragmentMain below. Under any other host the cast throws,
      // the exception is only printed, and no data loads.
      myContext = getActivity();
      myNetworkManager = new RTCNetworkManager();
      myFragmentMananager = new RTCFragmentManager(getActivity());
      myDBHelper = new RTCDBHelper(getActivity());
      myWebservices = new RTCWebservices(getActivity());
      myListView = (ListView) myView.findViewById(R.id.screen_gallery_video_list_LV);
      mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_gallery_videos_SWRL);
      myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);

      ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
      ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
      ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
      // Runs last because every load path touches the list, the swipe layout and the last-updated
      // label found above.
      getGalleryData();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * To get data from bundle
   */
  private void getGalleryData() {
    try {
      Bundle myBundle = getArguments();
      if (myBundle != null) {
        myCategoryNameStr = myBundle.getString("Gallery Category Name");
        myTypeSTR = myBundle.getString("Type");

        // A true "push" argument bypasses the cache and always fetches from the server.
        if (myBundle.containsKey("push") && myBundle.getBoolean("push")) {
          loadInfo();
        } else {
          ArrayList<RTCReturnValues.GalleryInfo> myGalleryInfo = getVideoListInfoAccCat(myCategoryNameStr, myTypeSTR);
          // Cached rows show immediately and setDefaultRefresh then syncs them. An empty cache
          // falls back to a first load behind the progress dialog.
          if (myGalleryInfo.size() > 0) {
            loadValues(myGalleryInfo);
            setDefaultRefresh();
          } else {
            loadInfo();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Click Listener
   */
  private void clickListener(final ArrayList<RTCReturnValues.GalleryInfo> aGalleryInfo) {
    // The listener captures the list passed in, so a tapped position indexes the same list the
    // adapter shows. Each loadValues call rebinds it to the new list.
    myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
          Bundle mBundle = new Bundle();
          mBundle.putString("call_url", aGalleryInfo.get(position).getContentUrl());
          // The row's content URL goes under "call_url" and its title becomes the title of the web
          // view screen.
          myFragmentMananager.updateContent(new RTCScreenWebView(), null, RTCScreenWebView.TAG, aGalleryInfo.get(position).getTitle(), mBundle);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    RTCHelper.setColorScheme(mySwipeRefreshLayout);
    mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        startRefresh();
      }
    });

    // Swipe-to-refresh is enabled only while the list is at its top, so a pull lower in the list
    // scrolls instead of refreshing.
    myListView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {}

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (RTCHelper.isListIsAtTop(view)) {
          mySwipeRefreshLayout.setEnabled(true);
        } else {
          mySwipeRefreshLayout.setEnabled(false);
        }
      }
    });
  }


  /**
   * To set default refresh
   */
  private void setDefaultRefresh() {
    // Posting to the layout's message queue runs the refresh after the current view setup
    // finishes, not during onCreateView.
    mySwipeRefreshLayout.post(new Runnable() {
      @Override
      public void run() {
        startRefresh();
      }
    });
  }


  /**
   * To initialize refresh
   */
  protected void startRefresh() {
    // When offline the spinner is stopped, an alert is shown and nothing is fetched.
    if (checkInternet()) {
      setRefreshing(true);
    } else {
      setRefreshing(false);
      RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
    }
  }


  /**
   * To set refreshing
   */
  private void setRefreshing(boolean value) {
    if (value) {
      mySwipeRefreshLayout.setRefreshing(true);
      // Each swipe or default refresh resets the shared retry counter, so automatic retries start
      // again from zero.
      setNoOfLoopExecutedCount(false);
      String myLastUpdatedTimeStr = RTCHelper.getModuleLastUpdatedTime(myContext, "Video");
      // The label is shown only when a stored time exists for "Video"; otherwise its visibility is
      // left as it is.
      if (myLastUpdatedTimeStr.length() > 0) {
        myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
        myLastUpdatedTimeTXT.setText(myLastUpdatedTimeStr);
      }
      // Tells the task to rely on the swipe spinner instead of the dialog.
      showProgress = false;
      getInfoFromServer();
    } else {
      // Stopping the refresh also hides the last-updated label.
      myLastUpdatedTimeTXT.setVisibility(View.GONE);
      mySwipeRefreshLayout.setRefreshing(false);
    }
  }


  /**
   * To load info first time
   */
  private void loadInfo() {
    // An offline first load shows the host's tap-to-refresh overlay with code 1 instead of
    // fetching.
    if (checkInternet()) {
      showProgress = true;
      getInfoFromServer();
    } else {
      ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
    }
  }


  /**
   * To get data from server
   */
  private void getInfoFromServer() {
    // Each fetch clears the host's tap-to-refresh and no-data overlays first. When offline nothing
    // happens, so a tap-to-refresh while offline has no visible effect.
    if (checkInternet()) {
      ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
      ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
      // A new task is created each time because an AsyncTask instance can execute only once.
      myAsynTask = new AsynTask();
      myAsynTask.execute();
    }
  }


  /**
   * To load values
   */
  public void loadValues(ArrayList<RTCReturnValues.GalleryInfo> aGalleryInfo) {
    try {
      // Builds a fresh adapter and rebinds the click, refresh and scroll listeners for this list.
      myAdapter = new RTCGalleryVideoListAdapter(getActivity(), aGalleryInfo);
      myListView.setAdapter(myAdapter);
      clickListener(aGalleryInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * To get data from Data Base Acc Cat
   */
  public ArrayList<RTCReturnValues.GalleryInfo> getVideoListInfoAccCat(String aCategoryNameStr, String aType) {
    // The "yi_video" table is queried for rows matching this category and type; an empty list
    // triggers a server load in getGalleryData.
    return myDBHelper.getVideoListInfoAccCat("yi_video", aCategoryNameStr, aType);
  }


  /**
   * The counter lives in RTCGlobalConstant, so it is shared beyond this instance: true adds one
   * retry, false resets it to 0.
   */
  public void setNoOfLoopExecutedCount(boolean aIsAddCount) {
    if (aIsAddCount) {
      RTCGlobalConstant.myNoOfLoopExecutedCount = RTCGlobalConstant.myNoOfLoopExecutedCount + 1;
    } else {
      RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
    }
  }

  public int getNoOfLoopExecutedCount() {
    return RTCGlobalConstant.myNoOfLoopExecutedCount;
  }

  /**
   * This limit on automatic retries is compared with the executed count in onPostExecute.
   */
  public int getNoOfLoopExecutionCount() {
    return RTCGlobalConstant.myNoOfLoopExecutionCount;
  }

  /**
   * Check Internet Method
   *
   * @return true/false
   */
  private boolean checkInternet() {

    // A silent check; each caller decides how to report being offline.
    if (myNetworkManager.isInternetOn(getActivity())) {
      return true;
    } else {
      return false;
    }
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    try {
      if (myDBHelper != null) {
        myDBHelper.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override
  public void onRefreshLayoutClick() {
    // Called by the host's tap-to-refresh. It keeps the showProgress value set by the last load,
    // so feedback is the dialog or the spinner to match.
    getInfoFromServer();
  }


  /**
   * To get data from server
   */
  private class AsynTask extends AsyncTask<Void, Void, Void> {
    private RTCProgressDialog myProgressDialog;
    private RTCReturnValues myReturnValues;
    private String myResponseCode, myResponseMsg;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // The dialog is always created but shown only when showProgress is true. Cancelling it
      // cancels the task held in the fragment's myAsynTask field.
      myProgressDialog = new RTCProgressDialog(getActivity());
      myProgressDialog.setCanceledOnTouchOutside(false);
      myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface arg0) {
          myAsynTask.cancel(true);
        }
      });
      if (showProgress) {
        myProgressDialog.show();
      }
    }

    @Override
    protected Void doInBackground(Void... params) {
      try {
        // The category's stored last-updated time is sent to the web service together with the
        // event id, type and category.
        String myLastUpdatedTimeStr = myDBHelper.getLastUpdatedTimeAccCat("yi_video", myCategoryNameStr);
        myReturnValues = myWebservices.getGalleryVideoInfoAccCat(RTCHelper.getEventId(myContext), myTypeSTR, myCategoryNameStr, myLastUpdatedTimeStr);

        myResponseCode = myReturnValues.getResponseCode();
        myResponseMsg = myReturnValues.getResponseMsg();
        // On "1" the category's cached rows are deleted before the new list is stored, so the
        // cache holds only the latest response for that category.
        if (myResponseCode.equals("1")) {
          myDBHelper.truncateDataBaseAccCat("yi_video", myCategoryNameStr);
          myDBHelper.storeVideoListAccCat(myReturnValues.getGalleryInfoList());
          Log.e(TAG, myResponseMsg);
        }
      } catch (Exception e) {
        e.printStackTrace();
        // If the request failed before a code was read, an empty code sends onPostExecute to the
        // retry branch. If the failure came later, for example while storing, the code already
        // read is kept.
        if (myResponseCode == null) {
          myResponseCode = "";
        }
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      try {
        // Clears whichever indicator onPreExecute chose: the dialog when showProgress is true,
        // otherwise the swipe spinner.
        if (showProgress) {
          if (myProgressDialog.isShowing()) {
            myProgressDialog.dismiss();
          }
        } else {
          if (mySwipeRefreshLayout != null) {
            setRefreshing(false);
          }
        }

        if (myResponseCode.equals("1")) {
          loadValues(myReturnValues.getGalleryInfoList());
        } else if (myResponseCode.equals("2")) {
          // "2" shows the cached rows for the current category and type.
          loadValues(getVideoListInfoAccCat(myCategoryNameStr, myTypeSTR));
        } else if (myResponseCode.equals("0")) {
          ((RTCScreenFragmentMain) myContext).setNoDataStatus(true, R.drawable.icon_menu_gallery, myResponseMsg);
        } else {
          // For example, with a limit of 3, counts 0, 1 and 2 each trigger a retry and reach 3.
          // The fourth failing response resets the count to 0 and shows tap-to-refresh with code
          // 2.
          if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
            setNoOfLoopExecutedCount(true);
            getInfoFromServer();
          } else {
            setNoOfLoopExecutedCount(false);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
