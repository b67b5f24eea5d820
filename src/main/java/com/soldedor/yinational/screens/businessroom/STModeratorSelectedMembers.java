/*
 * Shows a list of members passed in through the arguments, lets the user tick or untick them, and
 * on Done broadcasts the ticked member IDs before closing. Each item's isSelected string holds its
 * state, with "1" meaning ticked. select writes that string, and getCount and getMemberIds read
 * it.
 */
package com.soldedor.yinational.screens.businessroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.soldedor.yinational.screens.businessroom.adapter.STModeratorSelectedMemAdapter;
import com.soldedor.yinational.screens.businessroom.adapter.STNetworkAdapter;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

public class STModeratorSelectedMembers extends RTCFragment implements STNetworkAdapter.Callback, STModeratorSelectedMemAdapter.Callback {
    FragmentActivity myContext;
    private RTCNetworkManager myNetworkManager;
    RTCFragmentManager myFragmentManager;
    TextView myCancel, myDone, myTilte, myNoRecordsTXT;
    EditText mySearchView;
    private RecyclerView myDataRecycler;
    private STModeratorSelectedMemAdapter myDataAdapter;
    /**
     * getBundleValues replaces this list with the "sel_memb" argument, so the adapter must be
     * built afterwards to hold the replaced list.
     */
    private ArrayList<RTCReturnValues.BizModeratorList.BizModeratorVisibleMem> myDataList = new ArrayList<>();
    String mySelection = "";
    public static final String TAG = STModeratorSelectedMembers.class.getSimpleName();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.layout_inflate_moderator_sel_members, container, false);
        classAndWidgetInitialize(myView);
        return myView;
    }

    private void classAndWidgetInitialize(View view) {
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        myFragmentManager = new RTCFragmentManager(myContext);
        myDataRecycler = (RecyclerView) view.findViewById(R.id.screen_chapter_recycler);
        myNoRecordsTXT = (TextView) view.findViewById(R.id.screen_board_members_TXT_no_data_filter);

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

        // Done needs at least one ticked member. The IDs go as a string list under "Members" on an
        // intent with action "Post Detail".
        myDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCount() == 0) {
                    RTCHelper.showAlert(myContext, "Selected member should be minimum 1", RTCCommonValues.ALERT_FAILURE);
                } else {
                    Intent intent = new Intent("Post Detail");
                    intent.putStringArrayListExtra("Members", getMemberIds());
                    LocalBroadcastManager.getInstance(myContext).sendBroadcast(intent);
                    myContext.onBackPressed();
                }
            }
        });

        mySearchView = (EditText) view.findViewById(R.id.screen_chapter_EDT_search);
        // The order matters: getBundleValues swaps in the argument list first, and then
        // setupDataRecycler hands that list to the adapter. Reversed, the adapter would keep the
        // original, now-unused list and show nothing.
        getBundleValues();
        setupDataRecycler();
    }

    /**
     * Only an exact "1" counts as ticked; items marked "1", "0", "1" give the first and third IDs.
     */
    private ArrayList<String> getMemberIds() {
        ArrayList<String> d = new ArrayList<>();
        for (int i = 0; i < myDataList.size(); i++) {
            if (myDataList.get(i).isSelected.equals("1")) {
                d.add(myDataList.get(i).memberID);
            }
        }
        return d;
    }

    private void setupDataRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(myContext);
        myDataRecycler.setLayoutManager(layoutManager);
        myDataRecycler.setHasFixedSize(true);
        myDataAdapter = new STModeratorSelectedMemAdapter(myContext, myDataList, this);
        myDataRecycler.setAdapter(myDataAdapter);
    }

    private void getBundleValues() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mySelection = bundle.getString("selection");
            // The selection argument is passed to String.format as the format string itself, so a
            // '%' in it is read as a format specifier.
            myTilte.setText(String.format(mySelection));
            myDataList.clear();
            myDataList = (ArrayList<RTCReturnValues.BizModeratorList.BizModeratorVisibleMem>) bundle.getSerializable("sel_memb");
        }
    }

    private int getCount() {
        int count = 0;
        for (int i = 0; i < myDataList.size(); i++) {
            if (myDataList.get(i).isSelected.equals("1")) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * The adapter calls this to set every item with a matching memberID to "1" or "0" and then
     * redraw the list. An empty list is left alone.
     */
    @Override
    public void select(String memberID, boolean isSelected) {
        try {
            if (myDataList.size() != 0) {
                for (int i = 0; i < myDataList.size(); i++) {
                    if (myDataList.get(i).memberID.equals(memberID)) {
                        myDataList.get(i).isSelected = isSelected ? "1" : "0";
                    }
                }
                myDataAdapter.notifyDataSetChanged();
            }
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

    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(getActivity());
    }

    public String getUserId() {
        return ((RTCScreenFragmentMain) (myContext)).getMemberInfo().getLoginId();
    }
}
