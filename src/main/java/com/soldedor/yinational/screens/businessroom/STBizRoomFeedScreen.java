/*
 * Shows one type of business-room feed as a paged list, fetched from the web service and presented
 * in a RecyclerView inside a swipe-to-refresh layout. Loading begins when the view is created.
 * Pulling to refresh goes back to page 1, and scrolling to the end requests the next page while
 * the server reports more pages. myPage, myTotalPage and isClear decide whether a response
 * replaces or extends myFeedList, a list shared with the adapter. Deleting from the adapter's
 * callback opens a confirmation dialog, then runs a background delete and reloads page 1. Post
 * counts and moderator changes go to the host through local broadcasts with the action
 * "PostCount".
 */
package com.soldedor.yinational.screens.businessroom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.EndlessRecyclerViewScrollListener;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.businessroom.adapter.STBizRoomFeedScreenAdapter;
import com.soldedor.yinational.utilities.RTCDoubleButtonAlert;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

/**
 * Acts as the adapter's Callback so the adapter's delete requests reach deletePost with the item's
 * position and data.
 */
public class STBizRoomFeedScreen extends RTCFragment implements View.OnClickListener, STBizRoomFeedScreenAdapter.Callback {
    public static final String TAG = STScreenBusinessRoom.class.getSimpleName();
    private final static String CHAPTER_SCHEME = "menu";
    private final static String CHAPTER_AUTHORITY = "SwitchChapter";
    public static final Uri CHAPTER_URI = new Uri.Builder().scheme(CHAPTER_SCHEME)
            .authority(CHAPTER_AUTHORITY).build();
    private FragmentActivity myContext;

    private RTCDBHelper myDBHelper;
    private RTCNetworkManager myNetworkManager;
    private RTCWebservices myWebservices;
    View aView;
    private RecyclerView myRecyclerView;
    private STBizRoomFeedScreenAdapter myFeedAdapter;
    /**
     * This same instance is handed to the adapter in setupRecyclerView, so it is only changed in
     * place and then followed by notifyDataSetChanged; assigning a new list would leave the
     * adapter showing the old one.
     */
    private ArrayList<RTCReturnValues.BizFeedList> myFeedList = new ArrayList<>();
    private int myType = 0;
    SwipeRefreshLayout mySwipe;
    /**
     * myPage is the 1-based page the next request asks for. myTotalPage comes from the last
     * successful response and starts at 0, so no extra page is requested before the first one
     * arrives.
     */
    private int myPage = 1, myTotalPage = 0;
    /**
     * When true, the next successful response replaces the list; load-more sets it to false so
     * pages are appended instead.
     */
    boolean isClear = true;
    public STBizRoomFeedScreen() {
    }

    /**
     * The type is also stored in the arguments so a fragment recreated through the no-argument
     * constructor gets it back in onCreateView.
     */
    public STBizRoomFeedScreen(int aType) {
        myType = aType;
        Bundle aBundle = new Bundle();
        aBundle.putInt("type", aType);
        setArguments(aBundle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Detaching and reattaching rebuilds the view each time the page becomes visible, so
        // onCreateView and init run again and start a load with the current myPage and isClear
        // values.
        if (isVisibleToUser && getFragmentManager() != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.detach(this).attach(this).commit();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        aView = inflater.inflate(R.layout.screen_accepted_fragment, container, false);
        // Arguments holding "type" are required here; without them getArguments returns null and
        // this line throws.
        myType = getArguments().getInt("type");
        init(aView);
        return aView;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onResumeFragment() {
        return false;
    }

    private RTCFragmentManager myFragmentManager;
    RTCProgressDialog myProgressDialog;
    AsyncTask myAsynTask;
    RTCReturnValues myReturnValues;
    /**
     * Every helper is created before setupRecyclerView and loadValues, because the adapter, the
     * network check and the background task all use them.
     */
    private void init(View view) {
        myContext = getActivity();

        myDBHelper = new RTCDBHelper(myContext);
        myNetworkManager = new RTCNetworkManager();
        myWebservices = new RTCWebservices(myContext);
        myFragmentManager = new RTCFragmentManager(myContext);
        mySession = new RTCSession(myContext);

        myRecyclerView = (RecyclerView) view.findViewById(R.id.accepted_list);
        mySwipe = (SwipeRefreshLayout) view.findViewById(R.id.fragment_biz_feed_swipe);
        setupRecyclerView();
        clickListener();
        mySwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reset();
            }
        });
        loadValues(myType);
    }

    /**
     * The host activity must be an RTCScreenFragmentMain because of the casts. When offline, the
     * swipe spinner is stopped here, since no task will run to stop it.
     */
    private void loadValues(int type) {
        if (checkInternet()) {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
            // The running task is kept in myAsynTask so the progress dialog's cancel listener can
            // cancel it.
            myAsynTask = new AsynTask(type).execute();
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection",
                    RTCCommonValues.ALERT_FAILURE);
            mySwipe.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Loads one feed page: it shows a progress dialog, calls the web service off the main thread,
     * then merges the result into the list and notifies the host.
     */
    private class AsynTask extends AsyncTask<Void, Void, Void> {
        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;
        private int mType;

        public AsynTask(int aType) {
            mType = aType;
        }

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
            if (!myProgressDialog.isShowing()) {
                myProgressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // myPage is read when the task runs, so load-more must increment it before calling
                // loadValues.
                myReturnValues = myWebservices.getBizFeedList(getUserId(), mType, myPage);
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
            } catch (Exception e) {
                e.printStackTrace();
                // After an exception, the empty result and empty code send onPostExecute into its
                // failure branch.
                myReturnValues = new RTCReturnValues();
                myResponseCode = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myProgressDialog.dismiss();
            mySwipe.setRefreshing(false);
            // Only the code "1" counts as success; any other code, including the empty code set on
            // exception, is treated as failure.
            if (myResponseCode.equals("1")) {
                ArrayList<RTCReturnValues.BizFeedList> aBusinessHomePeopleList = new ArrayList<>(myReturnValues.myBizFeedList);
                myTotalPage = myReturnValues.myFeedTotalPage;
                initCount(myReturnValues.myBizPostCount);
                // The moderator flag is broadcast and saved to the session only when it differs
                // from the stored value.
                if (!mySession.getIsModerator().equals(myReturnValues.isModerator)) {
                    initModerator(myReturnValues.isModerator.equals("1"));
                    mySession.putIsModerator(myReturnValues.isModerator);
                    mySession.putIsModeratorEnabled(myReturnValues.isModeratorEnabled);
                }
                initList(myResponseMsg, aBusinessHomePeopleList);
            } else {
                // On failure the shared list is emptied, so showNodata sees size 0 and shows the
                // no-data view with the server's message.
                myFeedList.clear();
                showNodata(myResponseMsg, myFeedList);
                if (!mySession.getIsModerator().equals(myReturnValues.isModerator))
                    initModerator(myReturnValues.isModerator.equals("1"));
            }
            try {
                // On success this repeats the count broadcast already sent by initCount; on
                // failure it sends whatever count the response carried. Any exception here is only
                // logged.
                Intent aIntent = new Intent("PostCount");
                Bundle aBundle = new Bundle();
                aBundle.putParcelable("PostCount", myReturnValues.myBizPostCount);
                aIntent.putExtra("PostCount", aBundle);
                LocalBroadcastManager.getInstance(myContext).sendBroadcast(aIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private RTCSession mySession;
    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(getActivity());
    }

    EndlessRecyclerViewScrollListener myEndlessScrollListener;
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(myContext);
        myRecyclerView.setLayoutManager(layoutManager);
        myRecyclerView.setHasFixedSize(true);

        myFeedAdapter = new STBizRoomFeedScreenAdapter(myContext, myFeedList, myType, this);
        myRecyclerView.setAdapter(myFeedAdapter);

        // Called by the listener when the user nears the end of the list; its own page argument is
        // ignored in favour of myPage.
        myEndlessScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                try {
                    // Example: with myTotalPage 3 and myPage 1, the next call sets myPage to 2 and
                    // appends; at myPage 3 nothing more is requested. myPage is increased before
                    // the request, whatever its outcome.
                    if (myTotalPage > myPage) {
                        isClear = false;
                        myPage = myPage + 1;
                        loadValues(myType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Adds the scroll listener to RecyclerView
        myRecyclerView.addOnScrollListener(myEndlessScrollListener);

    }

    @Override
    public void delete(final int position, final RTCReturnValues.BizFeedList aFeedList) {
        deletePost(position, aFeedList);
    }

    private AlertDialog alertDialog;
    private void deletePost(final int position, final RTCReturnValues.BizFeedList aFeedList) {
        // Type 3 posts with postEdit "0" get a plain yes/no dialog that deletes with status "0".
        // All others get a dialog offering "2" for removal for everyone and, only when del_status
        // is "0", "1" to mark the post closed.
        if (myType == 3 && aFeedList.postEdit.equals("0")) {
            RTCDoubleButtonAlert.showAlert(myContext, null, "Are you sure to delete this post?", "Yes", "No", new RTCDoubleButtonAlert.MHAAlertDoubleButtonClickListener() {
                @Override
                public void onOkButtonClick() {
                    try {
                        if (checkInternet())
                            new DeleteAsynTask(position, aFeedList.feedId, "0").execute();
                        else
                            RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelButtonClick() {

                }
            });

        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(myContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dialogBuilder.setTitle(getString(R.string.app_name));
            dialogBuilder.setMessage("Are you sure to remove this post?");
            dialogBuilder.setPositiveButton("Remove for Everyone", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (checkInternet())
                        new DeleteAsynTask(position, aFeedList.feedId, "2").execute();
                    else
                        RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
                }
            });
            if (aFeedList.del_status.equals("0")) {
                dialogBuilder.setNegativeButton("Mark as Closed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // alertDialog is kept in a field so this listener can reach the dialog
                        // built below.
                        alertDialog.dismiss();
                        if (checkInternet())
                            new DeleteAsynTask(position, aFeedList.feedId, "1").execute();
                        else
                            RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
                    }
                });
            }
            dialogBuilder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            alertDialog = dialogBuilder.create();
            // With cancelling turned off, back and outside taps do not close the dialog; one of
            // its buttons must be pressed.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * Sends a delete for one feed id with the chosen status code, then updates the counts and
     * reloads the list.
     */
    private class DeleteAsynTask extends AsyncTask<Void, Void, Void> {
        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues myReturnValues;
        private String myFeedId, myResponseCode, myResponseMsg, myDelStatus;
        private int position;

        DeleteAsynTask(int aPosition, String aFeedId, String aDelStatus) {
            myFeedId = aFeedId;
            position = aPosition;
            myDelStatus = aDelStatus;
        }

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
            if (!myProgressDialog.isShowing()) {
                myProgressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservices.deleteBizFeed(getUserId(), myFeedId, myDelStatus);
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
            } catch (Exception e) {
                e.printStackTrace();
                // After an exception myReturnValues stays unset, but the empty code keeps
                // onPostExecute out of the success branch that reads it.
                myResponseCode = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myProgressDialog.dismiss();
            if (myResponseCode.equals("1")) {
                initCount(myReturnValues.myBizPostCount);
                RTCHelper.showAlert(myContext, myResponseMsg, RTCCommonValues.ALERT_SUCCESS);
                // position is the adapter position given to delete. The item is removed at once so
                // the list updates before the reload.
                myFeedList.remove(position);
                myFeedAdapter.notifyDataSetChanged();
                // Reloads from page 1 with isClear set, so the server's list replaces the local
                // one once it arrives.
                reset();
                showNodata("No Posts Available", myFeedList);
            } else {
                RTCHelper.showAlert(myContext, myResponseMsg, RTCCommonValues.ALERT_FAILURE);
            }
        }
    }

    /**
     * Receivers of the "PostCount" action find the count as a Parcelable inside a Bundle stored
     * under the extra key "PostCount".
     */
    private void initCount(RTCReturnValues.BizPostCount aBizPostCount) {
        Intent aIntent = new Intent("PostCount");
        Bundle aBundle = new Bundle();
        aBundle.putParcelable("PostCount", aBizPostCount);
        aIntent.putExtra("PostCount", aBundle);
        LocalBroadcastManager.getInstance(myContext).sendBroadcast(aIntent);
    }

    /**
     * Uses the same action as initCount but stores the Bundle under the extra key "Moderator", so
     * receivers must tell the two apart by which extra is present.
     */
    private void initModerator(boolean isModerator) {
        Intent aIntent = new Intent("PostCount");
        Bundle aBundle = new Bundle();
        aBundle.putBoolean("Moderator", isModerator);
        aIntent.putExtra("Moderator", aBundle);
        LocalBroadcastManager.getInstance(myContext).sendBroadcast(aIntent);
    }

    private void initList(String message, ArrayList<RTCReturnValues.BizFeedList> list) {
        if (isClear) {
            myFeedList.clear();
        }
        // When isClear is false, the new page is appended after the items already loaded.
        myFeedList.addAll(list);
        myFeedAdapter.notifyDataSetChanged();
        showNodata(message, myFeedList);
    }

    private void showNodata(String message, ArrayList<RTCReturnValues.BizFeedList> list) {
        // The no-data view is shown only when the list is empty, using the given message and the
        // business-room icon.
        RTCHelper.setNoData(myContext, aView, list.size() == 0, message, R.drawable.ic_biz_room_select);
    }

    public String getUserId() {
        // Reads the login id from the host activity's member info, so it also needs the host to be
        // an RTCScreenFragmentMain.
        return ((RTCScreenFragmentMain) myContext).getMemberInfo().getLoginId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void reset() {
        // The endless-scroll listener is reset before reloading so that its load-more trigger can
        // fire again from the top of the new list.
        myEndlessScrollListener.resetState();
        isClear = true;
        myPage = 1;
        loadValues(myType);
    }

    private void clickListener() {

    }

}
