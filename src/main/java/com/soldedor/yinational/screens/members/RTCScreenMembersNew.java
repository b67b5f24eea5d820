/*
 * Shows a scrollable list of members read from the local database and refreshes that database from
 * a web service. The list is filtered by a "type" argument: "ALL" loads every member, and any
 * other value loads board members of that type. On view creation the widgets and the adapter are
 * bound, and cached rows are shown if any exist; otherwise the members are downloaded. A
 * successful download goes to an AsyncTask that rewrites the board-members table, then re-reads
 * the filtered list on the main thread and clears the loading indicators. Swipe-to-refresh runs
 * the same download without the loading text.
 */
package com.soldedor.yinational.screens.members;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues.BoardMembersInfo;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;

import java.util.ArrayList;

public class RTCScreenMembersNew extends RTCFragment implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues, STMemberAdapterNew.AppCallback {

    public static final String TAG = RTCScreenMembersNew.class.getSimpleName();
    private View myView = null;
    private FragmentActivity myContext;
    private RecyclerView mRecycler;
    private TextView mLoading;
    private STMemberAdapterNew myAdapter;
    private RTCDBHelper myDBHelper;
    private RTCWebservices myWebservices;
    /**
     * This is the same list instance handed to the adapter, so it is only changed in place with
     * clear/addAll followed by notifyDataSetChanged. Assigning a new list would leave the adapter
     * showing the old one.
     */
    private ArrayList<BoardMembersInfo> mMembers = new ArrayList<BoardMembersInfo>();

    private LinearLayout myNoDataLAY;
    private TextView myNoDataContentTXT;
    private ImageView myNoDataIMG;
    private SwipeRefreshLayout mySwipeRefreshLayout;

    /**
     * Holds the filter key. It stays empty until onCreateView copies it from the arguments.
     */
    private String mType = "";

    public RTCScreenMembersNew() {
    }

    /**
     * Also stores the type in the arguments bundle, which lets the value be restored when the
     * fragment is recreated through the no-argument constructor.
     */
    public RTCScreenMembersNew(String type) {
        mType = type;
        Bundle aBundle = new Bundle();
        aBundle.putString("type", type);
        setArguments(aBundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "On Create Called");
        // The arguments must carry a "type" string, because getOfficeBearersList calls equals on
        // mType.
        mType = getArguments().getString("type");
        try {

            myView = inflater.inflate(R.layout.screen_members_new, container, false);
        } catch (InflateException ex) {
            ex.printStackTrace();
        }
        // This must run after inflation because every widget lookup goes through myView.
        classAndWidgetInitialize();
        return myView;
    }

    private void classAndWidgetInitialize() {
        myContext = getActivity();
        myWebservices = new RTCWebservices(getActivity());
        myDBHelper = new RTCDBHelper(getActivity());
        mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_board_members_SWRL);
        mRecycler = (RecyclerView) myView.findViewById(R.id.screen_board_members_LV);
        myNoDataLAY = (LinearLayout) myView.findViewById(R.id.layout_inflate_no_data_LAY);
        myNoDataContentTXT = (TextView) myView.findViewById(R.id.layout_inflate_no_data_TXT);
        myNoDataIMG = (ImageView) myView.findViewById(R.id.layout_inflate_no_data_IMG);
        mLoading = (TextView) myView.findViewById(R.id.loading);

        // This needs mRecycler to be bound first. It must run before getBoarMembersData, which
        // notifies myAdapter.
        initRecycler();

        RTCHelper.setColorScheme(mySwipeRefreshLayout);
        // A pull always goes to the network and passes false, since the swipe spinner already
        // shows progress.
        mySwipeRefreshLayout.setOnRefreshListener(() -> {
            getMembers(false);
        });

        getBoarMembersData();
    }

    private void initRecycler() {
        mRecycler.setLayoutManager(new LinearLayoutManager(myContext));
        mRecycler.setHasFixedSize(true);
        myAdapter = new STMemberAdapterNew(myContext, mMembers, this);
        mRecycler.setAdapter(myAdapter);
    }

    private void getBoarMembersData() {
        try {
            ArrayList<BoardMembersInfo> result = getOfficeBearersList();
            // A non-empty cache is shown without any network call. An empty cache for this type
            // triggers a download with the loading text shown.
            if (result.size() > 0) {
                mMembers.clear();
                mMembers.addAll(result);

                myAdapter.notifyDataSetChanged();

                checkNoData();
            } else {
                getMembers(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMembers(final boolean showLoading) {
        // When offline, the no-data panel is updated from the cache, an alert is shown and the
        // swipe spinner is stopped.
        if (!RTCHelper.checkInternet(myContext)) {
            checkNoData();
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);

            mySwipeRefreshLayout.setRefreshing(false);
            return;
        }

        if (showLoading)
            showProgressDialog(myContext);

        myWebservices.getBoardMembersInfo(new STWebserviceCallback() {
            @Override
            public void onSuccess(Object o) {
                BoardMembersInfo result = (BoardMembersInfo) o;
                // Only response_code 1 counts as success. Any other code hides both indicators
                // here and shows the server's message.
                if (result.response.response_code == 1) {

                    try {
                        // The loading text stays visible until LongOperation's onPostExecute hides
                        // it.
                        new LongOperation(result.mInfo).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    hideProgressDialog();
                    mySwipeRefreshLayout.setRefreshing(false);
                    RTCHelper.showAlert(myContext, result.response.response_message, RTCCommonValues.ALERT_FAILURE);
                }
            }

            @Override
            public void onFailure(Object error) {
                hideProgressDialog();
                mySwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void hideProgressDialog() {
        mLoading.setVisibility(View.GONE);
    }

    private void showProgressDialog(FragmentActivity ctx) {
        mLoading.setVisibility(View.VISIBLE);
    }

    public ArrayList<BoardMembersInfo> getOfficeBearersList() {
        // For example, mType "ALL" calls getAllMembersList(), while mType "X" calls
        // getBoardMembersList("X").
        return mType.equals("ALL") ? myDBHelper.getAllMembersList() : myDBHelper.getBoardMembersList(mType);
    }

    private void checkNoData() {
        // This queries the database again instead of using mMembers, so the panel reflects what is
        // stored for the current filter.
        setNoDataStatus(getOfficeBearersList().size() == 0, R.drawable.icon_menu_about, "No Members Available");
    }

    /**
     * When isStatus is true, the list and loading text are hidden and the panel is shown. A null
     * message keeps the previous text, and imageId 0 keeps the previous image. Otherwise the image
     * is tinted with common_button_normal using SRC_ATOP.
     */
    public void setNoDataStatus(boolean isStatus, int imageId, String message) {
        try {
            if (isStatus) {
                mRecycler.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                myNoDataLAY.setVisibility(View.VISIBLE);
                if (message != null)
                    myNoDataContentTXT.setText(message);

                if (imageId != 0) {
                    final Resources res = myContext.getResources();
                    final Drawable img = res.getDrawable(imageId);
                    img.setColorFilter(res.getColor(R.color.common_button_normal), PorterDuff.Mode.SRC_ATOP);
                    myNoDataIMG.setImageDrawable(img);
                }
            } else {
                mRecycler.setVisibility(View.VISIBLE);
                myNoDataLAY.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // This closes the helper created in classAndWidgetInitialize. A new helper is created
            // if the view is built again.
            if (myDBHelper != null)
                myDBHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onResumeFragment() {
        return false;
    }

    @Override
    public void openMemberDetail(BoardMembersInfo mMembers, int pos) {

    }

    // Replaces the stored board members with the downloaded ones and reloads the list.
    private class LongOperation extends AsyncTask<Void, Void, Void> {

        ArrayList<BoardMembersInfo> mInfo;

        public LongOperation(ArrayList<BoardMembersInfo> mInfo) {
            this.mInfo = mInfo;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The whole yi_board_members table is cleared before storing, so the downloaded list
            // replaces every row regardless of mType. This runs off the main thread.
            myDBHelper.truncateTable("yi_board_members");
            myDBHelper.storeBoardMembersList(mInfo);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // onPostExecute runs on the main thread, so the adapter's list can be changed here.
            // The list is rebuilt from the database with the current filter, not from mInfo, so
            // only rows matching mType appear.
            mMembers.clear();
            mMembers.addAll(getOfficeBearersList());

            myAdapter.notifyDataSetChanged();

            checkNoData();

            hideProgressDialog();
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }
}
