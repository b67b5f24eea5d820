/*
 * Lets a user search industries by typing, tick results into a horizontal strip of chosen items,
 * and send the ticked ones back to a listening screen. Typing three or more characters starts a
 * background search. Its results are merged with the current choices in setChecked and loadData,
 * then shown in the results list. Ticks from the results list and removals from the strip both go
 * through select, which keeps the results list and the strip in step. When a search comes back
 * empty, the user can add a new industry through a dialog; a successful add writes that name into
 * the search field, which runs the search again.
 */
package com.soldedor.yinational.screens.businessroom;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.businessroom.adapter.STIndusAutoSearchlistAdapter;
import com.soldedor.yinational.screens.businessroom.adapter.STIndustryAutoSearchHeaderAdapter;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;

import java.util.ArrayList;

/**
 * Serves as callback for both adapters: the results adapter calls select, and the strip adapter
 * calls remove. It also handles clicks on the add-industry image.
 */
public class STIndustryAutoSelection extends RTCFragment implements STIndusAutoSearchlistAdapter.Callback, STIndustryAutoSearchHeaderAdapter.Callback, View.OnClickListener {
    public static final String TAG = STIndustryAutoSelection.class.getSimpleName();
    private RTCWebservices myWebservices;

    private AsyncTask myAsynTask;
    FragmentActivity myContext;
    private RTCNetworkManager myNetworkManager;
    private RTCFragmentManager myFragmentManager;
    private TextView myCancel, myDone, myTilte;
    private EditText mySearchView;
    private RecyclerView myDataRecycler, mySelectionRecycler;
    private STIndusAutoSearchlistAdapter myDataAdapter;
    private STIndustryAutoSearchHeaderAdapter myMemberAdapter;
    /**
     * Holds the results of the latest search. The results adapter holds this same list object, so
     * it is only ever changed in place with clear and addAll, never reassigned.
     */
    private ArrayList<RTCReturnValues.BizIndusSearchDetails> myDataList = new ArrayList<>();
    /**
     * Backs the strip of chosen items. Only entries whose isSelected is true count toward Done and
     * are broadcast.
     */
    private ArrayList<RTCReturnValues.BizIndusSearchDetails> myMemberList = new ArrayList<>();
    /**
     * Holds items preselected through the "members" argument, which loadData uses to tick matching
     * results. select empties it on every call.
     */
    private ArrayList<RTCReturnValues.BizIndusSearchDetails> mySelectedMembers = new ArrayList<>();
    private String mySelection = "";
    private LinearLayout myAddIndustryLAY;
    private TextView myAddIndustryTXT;
    private ImageView myAddIndustryIMG;
    AlertDialog alertDialog;
    /**
     * These two outer fields are used by addIndustry; AsynTask declares its own fields with the
     * same names.
     */
    private RTCProgressDialog myProgressDialog;
    private RTCReturnValues myReturnValues;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.layout_inflate_chapterwise_selection, container, false);
        classAndWidgetInitialize(myView);
        return myView;
    }

    private void classAndWidgetInitialize(View view) {
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        myFragmentManager = new RTCFragmentManager(myContext);
        myWebservices = new RTCWebservices(myContext);
        myDataRecycler = (RecyclerView) view.findViewById(R.id.screen_chapter_recycler);
        mySelectionRecycler = (RecyclerView) view.findViewById(R.id.screen_chapter_members_recycler);
        myAddIndustryLAY = (LinearLayout) view.findViewById(R.id.add_industry_layout);
        myAddIndustryTXT = (TextView) view.findViewById(R.id.add_industry_text);
        myAddIndustryIMG = (ImageView) view.findViewById(R.id.add_industry_image);

        //Title Bar
        myTilte = (TextView) view.findViewById(R.id.layout_title_bar_wit_menu_and_done_btn_TXT_title);
        myCancel = (TextView) view.findViewById(R.id.layout_title_bar_wit_cancel_btn_TXT);
        myDone = (TextView) view.findViewById(R.id.layout_title_bar_wit_update_btn_TXT);

        myCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myContext.onBackPressed();
            }
        });

        // Done needs at least one ticked entry in the strip. The list goes into a Bundle under
        // "Network_Bundle", which is put under "IndustrySearch" on an intent with action "Business
        // Room", so a receiver must read those same keys.
        myDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCount() == 0) {
                    RTCHelper.showAlert(myContext, "Please select atleast one industry", RTCCommonValues.ALERT_FAILURE);
                } else {
                    Intent intent = new Intent("Business Room");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Network_Bundle", getMemberIds());
                    intent.putExtra("IndustrySearch", bundle);
                    LocalBroadcastManager.getInstance(myContext).sendBroadcast(intent);
                    myContext.onBackPressed();
                }
            }
        });

        mySearchView = (EditText) view.findViewById(R.id.screen_chapter_EDT_search);
        mySearchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mySearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit hides the add prompt and empties the results at once, so old rows
                // never stay under new text. For example, "ab" only clears the list, while "abc"
                // also starts a search.
                myAddIndustryLAY.setVisibility(View.GONE);
                myDataList.clear();
                myDataAdapter.notifyDataSetChanged();
                if (s.length() > 2) {
                    loadValues(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The adapters are created before getBundleValues because the showMemberRecycler call
        // inside it notifies the strip adapter.
        setupDataRecycler();
        setupMemberRecycler();
        getBundleValues();
        myAddIndustryIMG.setOnClickListener(this);
    }

    /**
     * Collects the strip entries that are ticked, in strip order; a strip of three with one
     * unticked gives two.
     */
    private ArrayList<RTCReturnValues.BizIndusSearchDetails> getMemberIds() {
        ArrayList<RTCReturnValues.BizIndusSearchDetails> d = new ArrayList<>();
        for (int i = 0; i < myMemberList.size(); i++) {
            if (myMemberList.get(i).isSelected) {
                d.add(myMemberList.get(i));
            }
        }
        return d;
    }

    private void setupMemberRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(myContext, RecyclerView.HORIZONTAL, false);
        mySelectionRecycler.setLayoutManager(layoutManager);
        mySelectionRecycler.setHasFixedSize(true);
        myMemberAdapter = new STIndustryAutoSearchHeaderAdapter(myContext, myMemberList, this);
        mySelectionRecycler.setAdapter(myMemberAdapter);
    }

    private void setupDataRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(myContext);
        myDataRecycler.setLayoutManager(layoutManager);
        myDataRecycler.setHasFixedSize(true);
        myDataAdapter = new STIndusAutoSearchlistAdapter(myContext, myDataList, this);
        myDataRecycler.setAdapter(myDataAdapter);
    }

    /**
     * Seeds both the strip and mySelectedMembers from the "members" argument, and the strip
     * becomes visible only if that list is non-empty. The title is fixed text whatever the
     * arguments hold.
     */
    private void getBundleValues() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mySelection = bundle.getString("selection");
            myTilte.setText("Choose Industries");
            if (bundle.containsKey("members")) {
                mySelectedMembers.addAll((ArrayList<RTCReturnValues.BizIndusSearchDetails>) bundle.getSerializable("members"));
                if (mySelectedMembers.size() != 0) {
                    myMemberList.addAll(mySelectedMembers);
                }
                showMemberRecycler();
            }
        }
    }

    /**
     * Runs one search off the main thread, and each keystroke past two characters starts a new
     * instance. Because onPostExecute clears the results before filling them, the last task to
     * finish decides what is shown.
     */
    private class AsynTask extends AsyncTask<Void, Void, Void> {
        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;
        private String myText;

        public AsynTask(String text) {
            this.myText = text;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Any exception here leaves myReturnValues null, which onPostExecute treats as no
                // result: the list stays empty and no add prompt appears.
                myReturnValues = myWebservices.indusAutoSearch(getUserId(), myText);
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
            myDataList.clear();
            if (myReturnValues != null) {
                setChecked(myReturnValues.myBizIndusSearchList);
            }
        }
    }

    /**
     * Requires the host activity to be an RTCScreenFragmentMain, on which both status setters are
     * called with false before the search starts. When offline, it shows an alert and nothing is
     * fetched.
     */
    private void loadValues(String input) {
        if (checkInternet()) {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
            myAsynTask = new AsynTask(input).execute();
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
        }
    }

    @Override
    public void select(String memberID, boolean isSelected) {
        try {
            mySelectedMembers.clear();
            if (myDataList.size() != 0) {
                for (int i = 0; i < myDataList.size(); i++) {
                    if (myDataList.get(i).Id.equals(memberID)) {
                        myDataList.get(i).isSelected = isSelected;
                    }
                    if (myDataList.get(i).isSelected) {
                        if (!findRepeatedItems(myMemberList, myDataList.get(i).Id)) {
                            myMemberList.add(myDataList.get(i));
                        }
                    } else {
                        removeItem(myDataList.get(i).Id);
                    }
                }
                myDataAdapter.notifyDataSetChanged();
                showMemberRecycler();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getCount() {
        int count = 0;
        for (int i = 0; i < myMemberList.size(); i++) {
            if (myMemberList.get(i).isSelected) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * Drops strip entries whose Id matches, then updates the strip's visibility and contents.
     */
    private void removeItem(String memberID) {
        try {
            for (int i = 0; i < myMemberList.size(); i++) {
                if (myMemberList.get(i).Id.equals(memberID)) {
                    myMemberList.remove(i);
                }
            }
            showMemberRecycler();
            myMemberAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the strip when it has no entries, otherwise shows and redraws it.
     */
    private void showMemberRecycler() {
        if (myMemberList.size() != 0) {
            mySelectionRecycler.setVisibility(View.VISIBLE);
            myMemberAdapter.notifyDataSetChanged();
        } else {
            mySelectionRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when an entry with this Id exists and is ticked. An unticked entry with
     * the same Id gives false, so select would add the result a second time.
     */
    private boolean findRepeatedItems(ArrayList<RTCReturnValues.BizIndusSearchDetails> myDataList, String name) {
        boolean isRepeated = false;
        for (int i = 0; i < myDataList.size(); i++) {
            if (myDataList.get(i).Id.equals(name)) {
                if (myDataList.get(i).isSelected) {
                    isRepeated = true;
                }
            }
        }
        return isRepeated;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onResumeFragment() {
        return false;
    }

    /**
     * The strip adapter calls this to drop the chip at the given position. It then calls select
     * with false so that the matching result in the list is unticked as well.
     */
    @Override
    public void remove(int position, String memberID) {
        myMemberList.remove(position);
        myMemberAdapter.notifyDataSetChanged();
        showMemberRecycler();
        select(memberID, false);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard and opens the add dialog prefilled with the current search text.
        if (v.getId() == R.id.add_industry_image) {
            RTCHelper.hideSoftKeyBoard(myContext);
            addIndustryDialog(mySearchView.getText().toString());
        }
    }

    /**
     * Copies the tick state from the strip onto results with the same Id, so an item ticked under
     * an earlier search shows as ticked again. An empty result instead shows the add-industry
     * prompt with its fixed message.
     */
    private void setChecked(ArrayList<RTCReturnValues.BizIndusSearchDetails> itemDetails) {
        try {
            if (itemDetails.size() != 0) {
                myAddIndustryLAY.setVisibility(View.GONE);
                if (myMemberList.size() != 0) {
                    for (int i = 0; i < myMemberList.size(); i++) {
                        for (int j = 0; j < itemDetails.size(); j++) {
                            if (myMemberList.get(i).Id.equals(itemDetails.get(j).Id)) {
                                itemDetails.get(j).isSelected = myMemberList.get(i).isSelected;
                            }
                        }
                    }
                }
                loadData(itemDetails);
            } else {
                myAddIndustryLAY.setVisibility(View.VISIBLE);
                myAddIndustryTXT.setText(String.format("Industry not found.\nDo you like to add your industry to the list?",mySearchView.getText().toString().trim()));
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends the results, then ticks any result whose Id is in mySelectedMembers through select,
     * which also adds it to the strip.
     */
    private void loadData(ArrayList<RTCReturnValues.BizIndusSearchDetails> itemDetails) {
        myDataList.addAll(itemDetails);
        if (itemDetails.size() != 0 && mySelectedMembers.size() != 0) {
            for (RTCReturnValues.BizIndusSearchDetails details : itemDetails) {
                for (RTCReturnValues.BizIndusSearchDetails innerDetails : mySelectedMembers) {
                    if (details.Id.equals(innerDetails.Id)) {
                        select(details.Id, true);
                    }
                }
            }
        }
        myDataAdapter.notifyDataSetChanged();
    }

    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(getActivity());
    }

    public String getUserId() {
        return ((RTCScreenFragmentMain) (myContext)).getMemberInfo().getLoginId();
    }

    /**
     * Add shows a field error for a blank or whitespace-only name. While offline, Add does nothing
     * and the dialog stays open. Otherwise the request is sent and the dialog closes without
     * waiting for the reply. The alertDialog field lets both button handlers reach the dialog.
     */
    private void addIndustryDialog(String industry) {
        AlertDialog.Builder features = new AlertDialog.Builder(myContext);
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_biz_add_industry, null);
        features.setView(view);
        AppCompatEditText aIndustryEDT = view.findViewById(R.id.dialog_add_industry_name_EDT);
        AppCompatButton aCancelBTN = view.findViewById(R.id.dialog_add_industry_cancel);
        AppCompatButton aAddBTN = view.findViewById(R.id.dialog_add_industry_add);
        aIndustryEDT.setText(industry);
        aAddBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aIndustryEDT.getText().toString().trim().isEmpty()) {
                    aIndustryEDT.setError("Please enter the industry name");
                } else {
                    if (checkInternet()) {
                        addIndustry(aIndustryEDT.getText().toString().trim());
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                }
            }
        });

        aCancelBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog = features.create();
        alertDialog.show();
    }

    /**
     * A non-cancelable progress dialog blocks input during the request. A response code of "1"
     * counts as success: the name is written into the search field, which fires the TextWatcher
     * and searches again when the name has more than two characters. Any other code shows the
     * server's message, and onFailure shows a generic alert.
     */
    private void addIndustry(String industry) {
        if (checkInternet()) {
            myProgressDialog = new RTCProgressDialog(getActivity());
            myReturnValues = new RTCReturnValues();
            myProgressDialog.setCancelable(false);
            myProgressDialog.show();
            myWebservices.bizAddIndustry(industry, new STWebserviceCallback() {
                @Override
                public void onSuccess(Object object) {
                    myProgressDialog.dismiss();
                    myReturnValues = (RTCReturnValues) object;
                    if (myReturnValues.getResponseCode().equals("1")) {
                        mySearchView.setText(industry);
                    } else {
                        RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(), RTCCommonValues.ALERT_FAILURE);
                    }
                }

                @Override
                public void onFailure(Object object) {
                    myProgressDialog.dismiss();
                    RTCHelper.showAlert(myContext, "Unable to add the industry. Please try again", RTCCommonValues.ALERT_FAILURE);
                }
            });

        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
        }
    }
}
