/*
 * Shows a pickable list of members grouped under headers for the selection key passed in the
 * fragment arguments, mirrors the current picks in a horizontal strip, and on Done broadcasts the
 * picked member ids locally before going back. The arguments are read after both recyclers are
 * built; if there are any and the network is up, a background task fetches the groups. initList
 * then flattens each header and its children into myDataList and replays the ids the caller had
 * picked. All checkbox changes, whether single, per header or removal from the strip, go through
 * select. select keeps myDataList flags, myMemberList and the header check states in step.
 */
package com.soldedor.yinational.screens.businessroom;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.businessroom.adapter.STChapterwiseAdapter;
import com.soldedor.yinational.screens.businessroom.adapter.STMemberSelctionAdapter;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

/**
 * Every selection callback ends in select, so flags, the picked strip and the header states are
 * recomputed in one place.
 */
public class STChapterwiseSelection extends RTCFragment implements STChapterwiseAdapter.Callback, STMemberSelctionAdapter.Callback{

    public static final String TAG = STChapterwiseSelection.class.getSimpleName();
    private FragmentActivity myContext;
    private RTCNetworkManager myNetworkManager;
    private RTCFragmentManager myFragmentManager;
    private RTCWebservices myWebservices;
    private RTCDBHelper myDBHelper;

    private RecyclerView myDataRecycler,mySelectionRecycler;
    private STChapterwiseAdapter myDataAdapter;
    private STMemberSelctionAdapter myMemberAdapter;

    private TextView myNoRecordsTXT, myCancel, myDone;

    private AsyncTask myAsynTask;

    private EditText mySearchView;

    /**
     * Header rows hold their children in bizDetails. Item rows are the pickable members.
     */
    private int TYPE_HEADER = 1, TYPE_ITEM = 2;

    /**
     * Flat list in which each header row is followed by its children; the children are the same
     * objects as in the header's bizDetails, so a flag set on an item row is what checkAllItems
     * later reads.
     */
    private ArrayList<RTCReturnValues.BizDetails> myDataList = new ArrayList<>();
    /**
     * Item rows currently picked, shared with the member adapter; entries are the very objects
     * from myDataList, so remove in select can take them out again.
     */
    private ArrayList<RTCReturnValues.BizDetails> myMemberList = new ArrayList<>();

    /**
     * Serves both as the key sent to the web service and as the extra name of the Done broadcast.
     */
    private String mySelection = "";
    /**
     * Member ids picked before this screen opened; they are applied only once the fetched data
     * arrives.
     */
    private ArrayList<String> mySelectedMembers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_inflate_chapterwise_selection, container, false);
        classAndWidgetInitialize(view);
        return view;
    }

    // To Initialize Inflated xml and Class
    private void classAndWidgetInitialize(View fragmentView) {

        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        myFragmentManager = new RTCFragmentManager(myContext);
        myWebservices = new RTCWebservices(myContext);
        myDBHelper = new RTCDBHelper(getActivity());

        myDataRecycler = (RecyclerView) fragmentView.findViewById(R.id.screen_chapter_recycler);
        mySelectionRecycler = (RecyclerView) fragmentView.findViewById(R.id.screen_chapter_members_recycler);
        myNoRecordsTXT = (TextView) fragmentView.findViewById(R.id.screen_board_members_TXT_no_data_filter);
        myCancel = (TextView) fragmentView.findViewById(R.id.layout_title_bar_wit_cancel_btn_TXT);
        myDone = (TextView) fragmentView.findViewById(R.id.layout_title_bar_wit_update_btn_TXT);
        mySearchView = (EditText) fragmentView.findViewById(R.id.screen_chapter_EDT_search);
        mySearchView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        myCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myContext.onBackPressed();
            }
        });

        myDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also lets Done through when nothing is picked but the caller had sent ids and
                // data loaded, so clearing every earlier pick still reports an empty list. For
                // example, with 2 ids passed in and both unticked, an empty list is broadcast.
                if(myMemberList.size() != 0 || (mySelectedMembers.size() != 0 && myDataList.size() != 0)){
                    Intent intent = new Intent("Business Room");
                    // Receivers must read the ids with the same selection string as the extra
                    // name.
                    intent.putStringArrayListExtra(mySelection, getMemberIds());
                    LocalBroadcastManager.getInstance(myContext).sendBroadcast(intent);
                    myContext.onBackPressed();
                }else{
                    RTCHelper.showAlert(myContext, String.format("No %s member are selected or unselected",mySelection.toLowerCase()), RTCCommonValues.ALERT_FAILURE);
                }
            }
        });

        mySearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
                if (myDataAdapter != null) {
                    // Filtering completes asynchronously; the listener receives the count left
                    // after filtering and shows the "No Member found" label only when it is zero.
                    myDataAdapter.getFilter().filter(charSequence, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            if (count == 0) {
                                myNoRecordsTXT.setText(String.format("No Member found for '%s'", charSequence));
                                myNoRecordsTXT.setVisibility(View.VISIBLE);
                            } else {
                                myNoRecordsTXT.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The adapters must exist before getBundleValues, because the fetch ends in initList and
        // select, which notify both adapters.
        setupDataRecycler();
        setupMemberRecycler();
        getBundleValues();
    }

    /**
     * Only entries still flagged as selected are returned, in the order they were picked.
     */
    private ArrayList<String> getMemberIds(){
        ArrayList<String> memberList = new ArrayList<>();
        for(int i=0; i<myMemberList.size(); i++){
            if(myMemberList.get(i).isSelected){
                memberList.add(myMemberList.get(i).memberId);
            }
        }
        return memberList;
    }

    // To setup member layout
    private void setupMemberRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(myContext, LinearLayoutManager.HORIZONTAL, false);
        mySelectionRecycler.setLayoutManager(linearLayoutManager);
        mySelectionRecycler.setHasFixedSize(true);

        myMemberAdapter = new STMemberSelctionAdapter(myContext, myMemberList, this);
        mySelectionRecycler.setAdapter(myMemberAdapter);
    }

    // To setup chapter layout method
    private void setupDataRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(myContext);
        myDataRecycler.setLayoutManager(linearLayoutManager);
        myDataRecycler.setHasFixedSize(true);

        myDataAdapter = new STChapterwiseAdapter(myContext, myDataList, this);
        myDataRecycler.setAdapter(myDataAdapter);
    }

    private void getBundleValues(){
        Bundle bundle = getArguments();
        if(bundle != null){
            mySelection = bundle.getString("selection");
            mySelectedMembers.addAll(((ArrayList<String>)bundle.getSerializable("members")));
            // Without arguments nothing is fetched, and the list stays empty.
            loadValues();
        }
    }

    // Method to load values for UI
    private void loadValues() {
        mySearchView.setHint(getResources().getString(R.string.search_chapter));

        // With no network only an alert is shown, and myDataList stays empty, so select does
        // nothing.
        if (checkInternet()) {
            // Hide No Network Layout and show the progress bar
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
            // To hit business details
            myAsynTask = new AsynTask().execute();
        } else {
            // Show Network error
            RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
        }
    }

    @Override
    public void select(String memberId, boolean isSelected) {
        // Before data has loaded, calls are ignored.
        if(myDataList.size() != 0){
            for(int i=0; i<myDataList.size(); i++) {
                if (myDataList.get(i).memberId.equals(memberId)) {
                    myDataList.get(i).isSelected = isSelected;
                }
                if (myDataList.get(i).isSelected) {
                    // The check goes by id, so a member shown under two headers appears once in
                    // the strip.
                    if (!findRepeatedItems(myMemberList, myDataList.get(i).memberId)){
                        if(myDataList.get(i).headerType == TYPE_ITEM) myMemberList.add(myDataList.get(i));
                    }
                } else {
                    myMemberList.remove(myDataList.get(i));
                }
            }

            // Runs after all item flags are final: a header is ticked only when every one of its
            // children is.
            for (int i = 0; i < myDataList.size(); i++) {
                if (myDataList.get(i).headerType == TYPE_HEADER) {
                    myDataList.get(i).isSelected = checkAllItems(myDataList.get(i).bizDetails);
                }
            }
            myDataAdapter.notifyDataSetChanged();

            // The strip is hidden when it is empty, and the member adapter is refreshed only while
            // it is visible.
            if(myMemberList.size() != 0){
                mySelectionRecycler.setVisibility(View.VISIBLE);
                myMemberAdapter.notifyDataSetChanged();
            }else{
                mySelectionRecycler.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void selectAll(String bizId, boolean isSelected) {
        for(int j=0; j<myDataList.size(); j++){
            // Each child row goes through select one at a time, so the strip and the header state
            // are recomputed after every child.
            if(myDataList.get(j).bizId.equals(bizId) && myDataList.get(j).headerType == TYPE_ITEM){
                select(myDataList.get(j).memberId, isSelected);
            }
        }
    }

    // To check if all the items are selected or not
    private boolean checkAllItems(ArrayList<RTCReturnValues.BizDetails> itemsList){
        // Returns at the first child that is not picked. For example, [true, false] gives false
        // and [true, true] gives true. An empty list also gives false, so a header with no
        // children never shows ticked.
        boolean checkAllItems = false;
        for (int i = 0; i < itemsList.size(); i++) {
            checkAllItems = itemsList.get(i).isSelected;
            if (!checkAllItems) {
                return false;
            }
        }
        return checkAllItems;
    }

    // To find repeated items in the list
    private boolean findRepeatedItems(ArrayList<RTCReturnValues.BizDetails> itemsList, String memberId){
        // True when any entry has the id and is still flagged as selected.
        boolean findRepeatedItems = false;
        for(int i=0; i<itemsList.size(); i++){
            if(itemsList.get(i).memberId.equals(memberId) && itemsList.get(i).isSelected){
                findRepeatedItems = true;
            }
        }
        return findRepeatedItems;
    }

    @Override
    public void remove(String memberId) {
        // Removing a member from the strip is an unpick, which also unticks its header through
        // select.
        select(memberId, false);
    }

    // To get User Id
    public String getUserId() {
        return myDBHelper.getUserDetails().getLoginId();
    }

    // To initialize the refined data from the response
    private void initList(ArrayList<RTCReturnValues.BizDetails> bizDetailsList) {
        try {
            // Rows are cleared here but myMemberList is not; select removes entries whose rows are
            // no longer picked.
            myDataList.clear();
            for (int i = 0; i < bizDetailsList.size(); i++) {
                myDataList.add(bizDetailsList.get(i));
                if (bizDetailsList.get(i).bizDetails.size() > 0) {
                    myDataList.addAll(bizDetailsList.get(i).bizDetails);
                }
            }

            for (int i = 0; i < myDataList.size(); i++) {
                if (myDataList.get(i).headerType == TYPE_HEADER) {
                    myDataList.get(i).isMultiple = myDataList.get(i).bizDetails.size() > 1;
                }
            }

            for (int i = 0; i < myDataList.size(); i++) {
                ArrayList<RTCReturnValues.BizDetails> getChildList = myDataList.get(i).bizDetails;
                for (RTCReturnValues.BizDetails member : getChildList) {
                    // Each child is compared with every earlier id, so each match costs one full
                    // select pass.
                    for (String memberId : mySelectedMembers) {
                        if (member.memberId.equals(memberId)) {
                            select(member.memberId, true);
                        }
                    }
                }
            }

            myDataAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any exception leaves the list as far as it was built, with no message shown.
            e.printStackTrace();
        }
    }

    // To check external network availability
    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(getActivity());
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onResumeFragment() {
        return false;
    }

    // Class to execute asynchronous task
    private class AsynTask extends AsyncTask<Void, Void, Void> {
        private String myResponseCode, myResponseMsg;
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Initialize and show the Progress Dialog on UI Thread
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog cancels the task; AsyncTask then skips onPostExecute, so the
            // list is not filled.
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
                // Call the Get Business Details
                myReturnValues = myWebservices.getBizDetails(mySelection, getUserId());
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
            // Dismiss the Progress Dialog
            myProgressDialog.dismiss();

            // Check Response code is equals to Success or not
            if ("1".equals(myResponseCode)) {
                // Get the business details and init the list to display
                ArrayList<RTCReturnValues.BizDetails> myChapterList = new ArrayList<>(myReturnValues.myBizDetailList);
                initList(myChapterList);
            } else {
                // Show the error message
                RTCHelper.showAlert(myContext, myResponseMsg, RTCCommonValues.ALERT_FAILURE);
            }
        }
    }
}
