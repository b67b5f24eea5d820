/*
 * Lets the user search network members page by page, build a set of chosen members, and send that
 * set back by local broadcast. Pressing the keyboard's search action runs a background web call. A
 * successful page goes through setChecked, which carries over selection flags from the chosen
 * list, and then loadData, which replaces or appends the result list. Checkbox taps in the result
 * list come back through select, which keeps myMemberList in step with the flagged rows; removing
 * an entry from the horizontal list comes back through remove. The host activity must be an
 * RTCScreenFragmentMain, because loading and getUserId cast to it.
 */
package com.soldedor.yinational.screens.businessroom;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.EndlessRecyclerViewScrollListener;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.businessroom.adapter.STNetworkAdapter;
import com.soldedor.yinational.screens.businessroom.adapter.STNetworkMemberSelctionAdapter;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

public class STNetworkMemberSelection extends RTCFragment implements STNetworkAdapter.Callback, STNetworkMemberSelctionAdapter.Callback {

    FragmentActivity myContext;
    public static final String TAG = STNetworkMemberSelection.class.getSimpleName();
    private RTCWebservices myWebservices;
    private RecyclerView myDataRecycler, mySelectionRecycler;
    private EditText mySearchView;
    /**
     * myDataList backs the search result adapter. myMemberList backs the horizontal selection
     * adapter and is what Done sends. mySelectedMembers holds members passed in through the
     * arguments, and the first select call empties it.
     */
    private ArrayList<RTCReturnValues.BizSearchDetails> myDataList = new ArrayList<>(), myMemberList = new ArrayList<>(), mySelectedMembers = new ArrayList<>();
    private STNetworkAdapter myDataAdapter;
    private STNetworkMemberSelctionAdapter myMemberAdapter;
    EndlessRecyclerViewScrollListener myEndlessScrollListener;
    private RTCFragmentManager myFragmentManager;
    private TextView myNoRecordsTXT, myCancel, myDone;
    private RTCNetworkManager myNetworkManager;
    private AsyncTask myAsynTask;
    private String mySelection = "";
    /**
     * When true, the next successful page replaces myDataList. The scroll listener sets it false
     * so pages append, and a new search sets it true again.
     */
    boolean isClear = true;
    /**
     * myPage is the page sent with the next request. myTotalPage comes from the last successful
     * response and caps paging.
     */
    private int myPage = 1, myTotalPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.layout_inflate_chapterwise_selection, container, false);
        classAndWidgetInitialize(myView);
        return myView;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void classAndWidgetInitialize(View view) {
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        myFragmentManager = new RTCFragmentManager(myContext);
        myWebservices = new RTCWebservices(myContext);
        myDataRecycler = view.findViewById(R.id.screen_chapter_recycler);
        mySelectionRecycler = view.findViewById(R.id.screen_chapter_members_recycler);
        myNoRecordsTXT = view.findViewById(R.id.screen_board_members_TXT_no_data_filter);
        myCancel = view.findViewById(R.id.layout_title_bar_wit_cancel_btn_TXT);
        myDone = view.findViewById(R.id.layout_title_bar_wit_update_btn_TXT);
        myCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myContext.onBackPressed();
            }
        });

        myDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done needs a non-empty myMemberList, but getMemberIds sends only the entries
                // whose isSelected is still true.
                if (myMemberList.size() != 0) {
                    // Receivers must use the same action "Business Room", extra key "Network" and
                    // bundle key "Network_Bundle".
                    Intent intent = new Intent("Business Room");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Network_Bundle", getMemberIds());
                    intent.putExtra("Network", bundle);
                    LocalBroadcastManager.getInstance(myContext).sendBroadcast(intent);
                    myContext.onBackPressed();
                }else {
                    RTCHelper.showAlert(myContext, "No network members are selected or unselected", RTCCommonValues.ALERT_FAILURE);
                }
            }
        });

        mySearchView = view.findViewById(R.id.screen_chapter_EDT_search);
        mySearchView.setHint(getString(R.string.search));
        mySearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit drops the current results, so rows from the previous query are not
                // shown. The new query is sent only on the search action.
                myDataList.clear();
                myDataAdapter.notifyDataSetChanged();
                // Clearing the field resets paging to the first page and shows the search prompt
                // again.
                if (s.length() == 0) {
                    myPage = 1;
                    myNoRecordsTXT.setVisibility(View.VISIBLE);
                    myNoRecordsTXT.setText(getString(R.string.search_chapter));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mySearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A new search starts at page 1 with isClear set, so its results replace the list
                // instead of extending it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    myPage = 1;
                    isClear = true;
                    RTCHelper.hideSoftKeyBoard(myContext);
                    loadValues(mySearchView.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        setupDataRecycler();
        setupMemberRecycler();
        getBundleValues();
        myNoRecordsTXT.setVisibility(View.VISIBLE);
        myNoRecordsTXT.setText(getString(R.string.search_chapter));
    }

    /**
     * Keeps only the myMemberList entries whose isSelected is true, in their existing order.
     */
    private ArrayList<RTCReturnValues.BizSearchDetails> getMemberIds() {
        ArrayList<RTCReturnValues.BizSearchDetails> bizSearchDetails = new ArrayList<>();
        for (int i = 0; i < myMemberList.size(); i++) {
            if (myMemberList.get(i).isSelected) {
                bizSearchDetails.add(myMemberList.get(i));
            }
        }
        return bizSearchDetails;
    }

    private void setupMemberRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(myContext, RecyclerView.HORIZONTAL, false);
        mySelectionRecycler.setLayoutManager(layoutManager);
        mySelectionRecycler.setHasFixedSize(true);
        myMemberAdapter = new STNetworkMemberSelctionAdapter(myContext, myMemberList, this);
        mySelectionRecycler.setAdapter(myMemberAdapter);
    }

    private void setupDataRecycler() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(myContext);
        myDataRecycler.setLayoutManager(layoutManager);
        myDataRecycler.setHasFixedSize(true);
        myDataAdapter = new STNetworkAdapter(myContext, myDataList, this);
        myDataRecycler.setAdapter(myDataAdapter);
        // Loads only while the last response reported more pages. With myTotalPage 3, scrolling
        // fetches page 2, then page 3, then stops because 3 > 3 is false. The listener's own page
        // argument is ignored, and myPage is the counter.
        myEndlessScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                try {
                    // Fetch the next page and append it to the current results
                    if (myTotalPage > myPage) {
                        isClear = false;
                        myPage += 1;
                        loadValues(mySearchView.getText().toString().trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        myDataRecycler.addOnScrollListener(myEndlessScrollListener);
    }

    /**
     * Members passed under "members" seed both mySelectedMembers and myMemberList, so they show as
     * chosen before any search. showMemberRecycler runs only when that key is present.
     */
    private void getBundleValues() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mySelection = bundle.getString("selection");
            if (bundle.containsKey("members")) {
                mySelectedMembers.addAll((ArrayList<RTCReturnValues.BizSearchDetails>) bundle.getSerializable("members"));
                if (mySelectedMembers.size() != 0) {
                    myMemberList.addAll(mySelectedMembers);
                }
                showMemberRecycler(false);
            }
        }
    }

    /**
     * When offline it only shows an alert. Otherwise it resets the host screen's refresh and
     * no-data states and starts a request that reads myPage, so callers set myPage and isClear
     * before calling.
     */
    private void loadValues(String SearchValue) {
        if (checkInternet()) {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
            myAsynTask = new AsynTask(SearchValue).execute();
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
        }
    }

    /**
     * Relies on the host activity being an RTCScreenFragmentMain. This runs from the background
     * task's doInBackground.
     */
    public String getUserId() {
        return ((RTCScreenFragmentMain) myContext).getMemberInfo().getLoginId();
    }

    @Override
    public void select(String id, boolean isChecked) {
        try {
            mySelectedMembers.clear();
            if (myDataList.size() != 0) {
                for (int i = 0; i < myDataList.size(); i++) {
                    if (myDataList.get(i).memberId.equals(id)) {
                        myDataList.get(i).isSelected = isChecked;
                    }
                    if (myDataList.get(i).isSelected) {
                        if (!findRepeatedItems(myMemberList, myDataList.get(i).memberId)) {
                            myMemberList.add(myDataList.get(i));
                        }
                    } else {
                        removeItem(myDataList.get(i).memberId);
                    }

                }
                myDataAdapter.notifyDataSetChanged();
                showMemberRecycler(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the myMemberList entries with the given id, then refreshes the selection list's
     * visibility and adapter.
     */
    private void removeItem(String id) {
        try {
            for (int i = 0; i < myMemberList.size(); i++) {
                if (myMemberList.get(i).memberId.equals(id)) {
                    myMemberList.remove(i);
                }
            }
            showMemberRecycler(false);
            myMemberAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isValue true means a search just failed, so the empty text names the query. For example, a
     * failed query "ram" with nothing chosen shows "No Member found for 'ram'". When myMemberList
     * is non-empty, the text is left as it was.
     */
    private void showMemberRecycler(boolean isValue) {
        if (myMemberList.size() != 0) {
            mySelectionRecycler.setVisibility(View.VISIBLE);
            myMemberAdapter.notifyDataSetChanged();
        } else {
            mySelectionRecycler.setVisibility(View.GONE);
            myNoRecordsTXT.setVisibility(View.VISIBLE);
            if (isValue)
                myNoRecordsTXT.setText(String.format("No Member found for '%s'", mySearchView.getText().toString().trim()));
            else
                myNoRecordsTXT.setText(getString(R.string.search_chapter));
        }
    }

    /**
     * Returns true only when srcList holds an entry with this id whose isSelected is true. An
     * unflagged entry with the same id gives false.
     */
    private boolean findRepeatedItems(ArrayList<RTCReturnValues.BizSearchDetails> srcList, String id) {
        for (int j = 0; j < srcList.size(); j++) {
            if (srcList.get(j).memberId.equals(id)) {
                if (srcList.get(j).isSelected) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void remove(int position, String id) {
        myMemberList.remove(position);
        myMemberAdapter.notifyDataSetChanged();
        showMemberRecycler(false);
        select(id, false);
    }


    /**
     * Runs one search request off the main thread. The query text is captured at construction, but
     * myPage is read only when doInBackground runs.
     */
    private class AsynTask extends AsyncTask<Void, Void, Void> {
        private RTCReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg, myText;
        private RTCProgressDialog myProgressDialog;

        public AsynTask(String text) {
            myText = text;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If this call throws, myResponseCode stays null and onPostExecute takes the
                // failure branch.
                myReturnValues = myWebservices.bizAutoSearch(getUserId(), myText, myPage);
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Response code "1" means success. Any other value, including null, clears the
            // results, shows the no-member text and raises an alert with the server message.
            if ("1".equals(myResponseCode)) {
                // Stored so the scroll listener knows when the last page has been reached.
                myTotalPage = myReturnValues.myNetworkTotalPage;
                setChecked(myReturnValues.myBizSearchList);
            } else {
                myDataList.clear();
                myDataAdapter.notifyDataSetChanged();
                showMemberRecycler(true);
                RTCHelper.showAlert(myContext, myResponseMsg, RTCCommonValues.ALERT_FAILURE);
            }
        }
    }

    /**
     * An empty page changes nothing, so the current results and empty text stay as they were.
     * Otherwise it copies each chosen member's isSelected onto the incoming row with the same
     * memberId. For example, if myMemberList holds a flagged member and that member appears on
     * this page, the row arrives already checked.
     */
    private void setChecked(ArrayList<RTCReturnValues.BizSearchDetails> value) {
        try {
            if (value.size() != 0) {
                myNoRecordsTXT.setVisibility(View.GONE);
                if (myMemberList.size() != 0) {
                    for (int i = 0; i < myMemberList.size(); i++) {
                        for (int j = 0; j < value.size(); j++) {
                            if (myMemberList.get(i).memberId.equals(value.get(j).memberId)) {
                                value.get(j).isSelected = myMemberList.get(i).isSelected;
                            }
                        }
                    }
                }
                loadData(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces or appends rows depending on isClear. Incoming rows that match an argument-passed
     * member are then checked through select, which also adds them to myMemberList.
     */
    private void loadData(ArrayList<RTCReturnValues.BizSearchDetails> value) {
        if (isClear)
            myDataList.clear();
        myDataList.addAll(value);
        if (value.size() != 0 && mySelectedMembers.size() != 0) {
            for (RTCReturnValues.BizSearchDetails bizSearchDetails : value) {
                for (RTCReturnValues.BizSearchDetails bizSearchDetails1 : mySelectedMembers) {
                    if (bizSearchDetails.memberId.equals(bizSearchDetails1.memberId)) {
                        select(bizSearchDetails.memberId, true);
                    }
                }
            }
        }
        myDataAdapter.notifyDataSetChanged();
    }

    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(getActivity());
    }

    @Override
    public boolean onResumeFragment() {
        return false;
    }
}
