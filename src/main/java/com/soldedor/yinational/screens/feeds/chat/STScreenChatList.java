/*
 * Shows the conversation with one member and keeps it current in three ways. AsynTask fetches
 * pages of older messages and inserts them at the head of myMessageList. SendAsynTask posts the
 * typed text and appends it locally on success. myChatReceiver appends a message pushed for this
 * member. The scroll listener starts the next page load once the top row is visible, more pages
 * remain and the previous load has finished, so myPage and myTotalPage are shared by the listener
 * and AsynTask. The receiver is registered in onCreateView and unregistered in onDestroyView.
 */
package com.soldedor.yinational.screens.feeds.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.adapter.RTCChatListAdapter;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;

import java.util.ArrayList;

/**
 * The conversation with one member: older messages page in at the top, a message pushed by
 * FirebaseMessageService ("chat_screen") is added at the bottom.
 */
public class STScreenChatList extends RTCFragment implements RTCCommonValues, RTCRefreshListener {
    public static final String TAG = STScreenChatList.class.getSimpleName();

    private FragmentActivity myContext;
    private RTCSession mySession;
    private RTCWebservices myWebservices;
    private ListView myListView;
    private EditText myMessageEDT;
    private TextView myNoDataTXT;
    private RTCChatListAdapter myAdapter;
    /**
     * Passed to the adapter at creation. AsynTask inserts older pages into it at index 0 and then
     * calls notifyDataSetChanged, while single new messages go through myAdapter.update instead.
     */
    private ArrayList<RTCReturnValues.ChatMessage> myMessageList = new ArrayList<>();
    /**
     * myFriendPicture starts empty and is set from loaded messages whose type is not "1" (sent
     * messages are built with "1", pushed ones with "2"); pushed messages reuse it as their
     * picture.
     */
    private String myFriendId = "", myFriendType = "", myFriendPicture = "";
    /**
     * myPage counts the pages loaded so far (0 before the first) and myTotalPage is the server's
     * page count; a load asks for page myPage + 1, and more pages remain while myPage <
     * myTotalPage. Example: after the first load with a total of 3, myPage is 1 and two more loads
     * are allowed.
     */
    private int myPage = 0, myTotalPage = 0;
    /**
     * The most recent page load; the scroll listener checks its status so that a new load starts
     * only after this one has finished.
     */
    private AsynTask myAsynTask;

    /**
     * Runs for each CHAT_FILTER broadcast. The text, time and id are read from the session, not
     * from the intent, and only a message whose stored id equals myFriendId is added and then
     * marked read on the server.
     */
    private final BroadcastReceiver myChatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context aContext, Intent aIntent) {
            if (mySession.getCurrentFcmMessageId().equals(myFriendId)) {
                // Built with type "2" and with myFriendPicture, so the picture stays empty until a
                // loaded page has contained a message from the other member.
                addMessage(new RTCReturnValues.ChatMessage(mySession.getCurrentFcmMessage(),
                        mySession.getCurrentFcmMessageLUT(), myFriendPicture, "2"));
                // Both callbacks are empty, so a failed read mark is neither retried nor reported.
                myWebservices.readChatMessage(mySession.getReadMessageId(), new STWebserviceCallback() {
                    @Override
                    public void onSuccess(Object aResult) {
                    }

                    @Override
                    public void onFailure(Object aResult) {
                    }
                });
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View aView = inflater.inflate(R.layout.screen_commets_list, container, false);
        myContext = getActivity();
        mySession = new RTCSession(myContext);
        myWebservices = new RTCWebservices(myContext);
        myListView = aView.findViewById(R.id.screen_kyc_list_LV);
        myMessageEDT = aView.findViewById(R.id.screen_kyc_list_EDT_send);
        myNoDataTXT = aView.findViewById(R.id.screen_allreview_TXT_no_data_found);
        myNoDataTXT.setText(R.string.no_message_text);
        myMessageEDT.setHint("Type a message");
        // The send bar of the shared list layout is made visible here, and its send text is wired
        // to sendMessage.
        aView.findViewById(R.id.screen_kyc_list_LAY_send).setVisibility(View.VISIBLE);
        aView.findViewById(R.id.screen_kyc_list_TXT_send).setOnClickListener(v -> sendMessage());

        Bundle aBundle = getArguments();
        // getArguments() must be non-null and hold "friend_id" and "friend_type"; both are sent
        // with every load and send request.
        myFriendId = aBundle.getString("friend_id");
        myFriendType = aBundle.getString("friend_type");

        myAdapter = new RTCChatListAdapter(myContext, myMessageList, getUserId());
        myListView.setAdapter(myAdapter);
        // Stacking from the bottom with normal transcript mode keeps the newest message in view
        // and scrolls to new items only when the list is already at its end.
        myListView.setStackFromBottom(true);
        myListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        myListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires on every scroll callback, so the FINISHED check keeps a second
                // request for the same page from starting while one is in flight; totalItemCount >
                // 0 skips the empty list before the first page arrives.
                if (firstVisibleItem == 0 && totalItemCount > 0 && myPage < myTotalPage
                        && myAsynTask.getStatus() == AsyncTask.Status.FINISHED) {
                    loadMessages();
                }
            }
        });

        IntentFilter aFilter = new IntentFilter(CHAT_FILTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above the receiver is registered as not exported, so broadcasts from
            // other apps do not reach it.
            myContext.registerReceiver(myChatReceiver, aFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            myContext.registerReceiver(myChatReceiver, aFilter);
        }
        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        // The first page is requested at once; with no connection, the host's refresh layout is
        // shown instead and no task is created.
        loadMessages();
        return aView;
    }

    private void loadMessages() {
        // Without a connection, the host's refresh layout is shown (code 1) and nothing is
        // requested. Otherwise the layout is hidden and a new AsynTask is started, replacing the
        // reference that the scroll listener checks.
        if (RTCHelper.checkInternet(myContext)) {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            myAsynTask = new AsynTask();
            myAsynTask.execute();
        } else {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
        }
    }

    /**
     * Appends one message through the adapter and hides the empty-list text; used for both pushed
     * and sent messages.
     */
    private void addMessage(RTCReturnValues.ChatMessage aMessage) {
        myAdapter.update(aMessage);
        myNoDataTXT.setVisibility(View.GONE);
    }

    private void sendMessage() {
        String aMessage = myMessageEDT.getText().toString().trim();
        // The text is trimmed first, so input of only spaces is refused like empty input.
        if (aMessage.isEmpty()) {
            RTCHelper.showAlert(myContext, "Please enter a message", ALERT_FAILURE);
        } else if (RTCHelper.checkInternet(myContext)) {
            new SendAsynTask(aMessage).execute();
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }
    }

    /**
     * Loads the next page of older messages under a progress dialog that a touch outside cannot
     * dismiss.
     */
    private class AsynTask extends AsyncTask<Void, Void, RTCReturnValues> {
        private RTCProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.show();
        }

        @Override
        protected RTCReturnValues doInBackground(Void... params) {
            try {
                // Pages are 1-based on the server, so the first call requests "1". Any exception
                // becomes null, which is handled as a failed load.
                return myWebservices.getChatMessages(getUserId(), myFriendId, myFriendType, "" + (myPage + 1));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RTCReturnValues aReturnValues) {
            myProgressDialog.dismiss();
            // A null result shows the refresh layout with code 2 and leaves myPage unchanged, so a
            // retry asks for the same page again.
            if (aReturnValues == null) {
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
                return;
            }
            // Only response code "1" advances the page; any other code keeps the list as it is but
            // still updates the empty text below.
            if (aReturnValues.getResponseCode().equals("1")) {
                myPage++;
                // Integer.parseInt throws on a non-numeric total page count.
                myTotalPage = Integer.parseInt(aReturnValues.getTotalPageCount());
                ArrayList<RTCReturnValues.ChatMessage> aOlderMessages = aReturnValues.getChatMessageList();
                // The picture of the last message in this page that is not of type "1" is kept.
                for (RTCReturnValues.ChatMessage aMessage : aOlderMessages) {
                    if (!aMessage.getType().equals("1")) {
                        myFriendPicture = aMessage.getChatUserProfileIM();
                    }
                }
                // Older messages go ahead of those already shown, in the order the server returned
                // them.
                myMessageList.addAll(0, aOlderMessages);
                myAdapter.notifyDataSetChanged();
                // For later pages, the selection moves to the first previously shown row, now at
                // index aOlderMessages.size(), so the view does not jump to the top. Example: 20
                // rows inserted above gives selection 20, which keeps the old top row in place.
                if (myPage > 1) {
                    myListView.setSelection(aOlderMessages.size());
                }
            }
            // Runs for every non-null result, so the empty text also reflects a rejected response.
            myNoDataTXT.setVisibility(myMessageList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sends one typed message, without a progress dialog.
     */
    private class SendAsynTask extends AsyncTask<Void, Void, RTCReturnValues> {
        private final String myMessage;

        SendAsynTask(String aMessage) {
            myMessage = aMessage;
        }

        @Override
        protected RTCReturnValues doInBackground(Void... params) {
            try {
                return myWebservices.sendChatMessage(getUserId(), myFriendId, myFriendType, myMessage);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RTCReturnValues aReturnValues) {
            // On success, the field is cleared and the message is shown at once with the device's
            // current time and type "1", without reloading from the server. On failure, the text
            // stays in the field.
            if (aReturnValues != null && aReturnValues.getResponseCode().equals("1")) {
                myMessageEDT.setText("");
                addMessage(new RTCReturnValues.ChatMessage(myMessage,
                        RTCHelper.getCurrentDateAndTime("yyyy-MM-dd kk:mm:ss"), "", "1"));
            } else {
                // A null result gets a generic message; otherwise the server's response message is
                // shown.
                RTCHelper.showAlert(myContext, aReturnValues == null ? "Oops!, Something went wrong, please try again"
                        : aReturnValues.getResponseMsg(), ALERT_FAILURE);
            }
        }
    }

    /**
     * Reads the login id from the host activity on each call, so the fragment must be attached to
     * RTCScreenFragmentMain.
     */
    private String getUserId() {
        return ((RTCScreenFragmentMain) myContext).getMemberInfo().getLoginId();
    }

    @Override
    public void onRefreshLayoutClick() {
        // Retries the page load when the host's refresh layout is tapped.
        loadMessages();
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
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs the registration in onCreateView, so a view that is created again registers afresh
        // without leaving the old receiver behind.
        myContext.unregisterReceiver(myChatReceiver);
    }
}
