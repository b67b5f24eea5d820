/*
 * Shows the detail screen for one meeting: it fetches the meeting by ID and type, builds section
 * rows for a RecyclerView, and shows either a feedback form for ended meetings or register and
 * cancel controls for upcoming ones. onCreateView creates the helpers, and init binds the views
 * and listeners before initBundle reads the arguments and calls getMeetingInfo. A successful fetch
 * stores mMeetingInfo and calls loadData, which rebuilds the adapter, applies visibility through
 * initData and refills mDetailList. Feedback and RSVP submissions run as AsyncTasks; a response
 * code of "1" triggers reloadData, which repeats the whole fetch-and-build path. Feedback retries
 * count through static fields in RTCGlobalConstant, which are shared outside this class.
 */
package com.soldedor.yinational.screens.meetings;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cocosw.bottomsheet.BottomSheet;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.STMeetingDetail;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.videoplayer.VideoPlayerActivity;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Fragment for a single meeting, acting as its own click listener and as the callback for the row
 * adapter and the attachment adapter it creates.
 */
public class RTCScreenMeetingDetail extends RTCFragment implements View.OnClickListener, RTCMeetingDetailAdapter.Callback, STBizFeedAttachmentAdapter.Callback {

    public static final String TAG = RTCScreenMeetingDetail.class.getSimpleName();
    private static final String CHAPTER_AUTHORITY = "Detail";
    private static final String CHAPTER_SCHEME = "menu";
    public static final Uri URI = new Uri.Builder().scheme(CHAPTER_SCHEME).authority(CHAPTER_AUTHORITY).build();
    /**
     * Rows rebuilt on every loadData; keys are assigned as 0 for title, 1 for venue, 2 for
     * speakers, 4 for attendees and 3 for gallery, and rows are appended in that order.
     */
    private ArrayList<STMeetingDetail> mDetailList = new ArrayList<>();
    private RTCMeetingDetailAdapter mAdapter;
    /**
     * detail is a scratch reference reused while building each row; mMeetingInfo stays null until
     * the first getMeetingInfo response with code "1" or "2".
     */
    private STMeetingDetail detail, mMeetingInfo;
    /**
     * Set from getActivity in onCreateView; startAsyn and startAsynToSendFeedback cast it to
     * RTCScreenFragmentMain, so the host activity must be of that type.
     */
    public FragmentActivity myContext;
    private AsynTaskToSendFeedback myAsynTaskToSendFeedback;
    private RTCDBHelper myDBHelper;
    private BottomSheet myRSVPDialog;
    private RatingBar mySpeakerRBar, myContentRBar, myFavRBar;
    private RTCNetworkManager myNetworkManager;
    private EditText myCommentsEDT, myTakeAwayEDT, mySuggestionEDT;
    private RTCFragmentManager myFragmentMananager;
    private LinearLayout myRSVPLAY, mySendFeedbackLAY;
    /**
     * isPastMeeting is true once the current time is at or after the meeting end time;
     * isContainsVideo records whether gallery slot 0 holds the video, which imagePreview uses to
     * shift image indexes.
     */
    private boolean isPastMeeting = false, isContainsVideo = false;
    /**
     * Set to "1" by the register click and to "3" by the cancel click; AsynTaskToSendRsvp reads it
     * in the background when it sends.
     */
    String aRSVPStatus="";
    private String myAllGuest="", myAllGuestGender, myAllGuestMobileNo, myAllGuestMailId,myTypeStr ,myMeetingID;
    private HashMap<Integer, STMeetingDetail.Guest> mGuestMap = new HashMap<>();

    ImageView mBack;
    RecyclerView mRecycler;
    LinearLayout myGuests;
    Button mySendFeedBackBTN;
    private TextView myRegister, myCancelRegister, myRSVPResponseStatus;
    private RTCProgressDialog myProgressDialog;
    /**
     * Holds the last meeting-details response; the two inner tasks declare their own fields with
     * the same name, which shadow this one.
     */
    private RTCReturnValues myReturnValues;
    private RTCSession mySession;
    private AsynTaskToSendRsvp myAsynTaskToSendRsvp;
    private RTCWebservices myWebservices;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meeting_detail_new, container, false);
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        myFragmentMananager = new RTCFragmentManager(myContext);
        myDBHelper = new RTCDBHelper(getActivity());
        mySession = new RTCSession(myContext);
        myWebservices = new RTCWebservices(myContext);
        // The helpers must exist before init, because init ends in initBundle, which calls
        // getMeetingInfo and so uses myNetworkManager and myWebservices right away.
        init(view);
        return view;
    }

    private String mySpeakerRating = "", myContentRating = "", myFavRating = "";

    private void init(View view) {
        mBack = view.findViewById(R.id.fragment_meeting_details_back);
        mRecycler = view.findViewById(R.id.fragment_meeting_details_recycler);
        myGuests = view.findViewById(R.id.fragment_meeting_detail_new_guest);
        myRegister = view.findViewById(R.id.fragment_meeting_detail_new_registration);
        myCancelRegister = view.findViewById(R.id.fragment_meeting_detail_new_cancel_registration);
        mySendFeedbackLAY = view.findViewById(R.id.screen_meeting_info_LAY_send_feedback);
        myRSVPLAY = view.findViewById(R.id.fragment_meeting_detail_new_registration_guest_LAY);
        mySendFeedBackBTN = view.findViewById(R.id.screen_meeting_info_BTN_send_feedback);
        mySpeakerRBar = view.findViewById(R.id.screen_meeting_info_speaker_RTBR);
        myContentRBar = view.findViewById(R.id.screen_meeting_info_content_RTBR);
        myFavRBar = view.findViewById(R.id.screen_meeting_info_food_RTBR);
        myCommentsEDT = view.findViewById(R.id.screen_meeting_info_EDT_comments);
        myTakeAwayEDT = view.findViewById(R.id.screen_meeting_info_EDT_key);
        mySuggestionEDT = view.findViewById(R.id.screen_meeting_info_EDT_suggestion);
        myRSVPResponseStatus = view.findViewById(R.id.screen_speaker_details_TXT_name);
        myRSVPResponseStatus.setVisibility(View.GONE);

        // Listeners are attached before initBundle starts the fetch, but the register and cancel
        // handlers read mMeetingInfo, which is set only once the fetch succeeds.
        clickListener();
        initBundle();
    }

    private void initBundle() {
        // Without arguments no fetch is made, and the screen keeps its layout defaults.
        if (getArguments() != null) {
            Bundle myBundle = getArguments();
            // Both the "MeetingID" and "Type" values are passed to getMeetingDetails; the type is
            // also sent with every feedback and RSVP request.
            myMeetingID = myBundle.getString("MeetingID");
            myTypeStr = myBundle.getString("Type");
            getMeetingInfo();
        }
    }

    private void showRSVP(boolean Status) {
        if (!Status) {
            myRSVPLAY.setVisibility(View.GONE);
        } else {
            myRSVPLAY.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses between the ended-meeting branch, which may show the feedback form, and the upcoming
     * branch, which sets the register and cancel buttons; a restriction status of "2" hides the
     * feedback form in the first branch and the RSVP layout in the second.
     */
    private void initData() {
        try {
            isPastMeeting = checkVisibility();
            if (isPastMeeting) {
                if (!mMeetingInfo.myRestrictionStatus.equals("2")) {
                    // The feedback layout shows only when the server's feedback-shown status is
                    // "1".
                    if (mMeetingInfo.myFeedbackShownStatus.equals("1")) {
                        mySendFeedbackLAY.setVisibility(View.VISIBLE);
                        // Parses the end time again and sets the same visibility from the same
                        // now-versus-end comparison.
                        setFeedBackVisibility();
                    } else {
                        mySendFeedbackLAY.setVisibility(View.GONE);
                    }
                    // Previous ratings are prefilled only when all three stored values are
                    // non-empty; a non-numeric value makes parseFloat throw, and the outer catch
                    // then skips the text fields and showRSVP(false) below.
                    if (!mMeetingInfo.mySpeakerFeedbackStatus.isEmpty() && !mMeetingInfo.myContentFeedbackStatus.isEmpty() && !mMeetingInfo.myFvFeedbackStatus.isEmpty()) {
                        mySpeakerRBar.setRating(Float.parseFloat(mMeetingInfo.mySpeakerFeedbackStatus));
                        myContentRBar.setRating(Float.parseFloat(mMeetingInfo.myContentFeedbackStatus));
                        myFavRBar.setRating(Float.parseFloat(mMeetingInfo.myFvFeedbackStatus));
                        mySendFeedBackBTN.setText("Re-Send Feedback");
                    } else {
                        mySendFeedBackBTN.setText("Send Feedback");
                    }
                    myCommentsEDT.setText(mMeetingInfo.comments);
                    myTakeAwayEDT.setText(mMeetingInfo.takeaway);
                    mySuggestionEDT.setText(mMeetingInfo.future_sessions);
                    showRSVP(false);
                } else {
                    mySendFeedbackLAY.setVisibility(View.GONE);
                }
            } else {
                // RSVP status "1" swaps register for cancel only for types "1" and "2"; for other
                // types both views keep their current visibility.
                if (mMeetingInfo.myRSVPResponseStatus.equals("1")) {
                    if (mMeetingInfo.type.equals("1") || mMeetingInfo.type.equals("2")) {
                        myRegister.setVisibility(View.GONE);
                        myCancelRegister.setVisibility(View.VISIBLE);
                    }
                } else {
                    myRegister.setVisibility(View.VISIBLE);
                    myCancelRegister.setVisibility(View.GONE);

                    // The label is reset only for types "1" and "2"; other types keep the layout's
                    // label, and their register click opens a web view instead.
                    if (mMeetingInfo.type.equals("1") || mMeetingInfo.type.equals("2")) {
                        myRegister.setText(getString(R.string.register));
                    }
                }
                // For upcoming meetings the RSVP layout shows unless the restriction status is
                // "2".
                showRSVP(!mMeetingInfo.myRestrictionStatus.equals("2") ? true : false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFeedBackVisibility() {
        try {
            Date mD = new Date();
            // Parses the end time in the device's default time zone, with a 24-hour clock given by
            // HH.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date mT = dateFormat.parse(mMeetingInfo.myMeetingEndTime);
            isPastMeeting = compareTo(mD, mT);
            if (compareTo(mD, mT)) {
                mySendFeedbackLAY.setVisibility(View.VISIBLE);
            } else {
                mySendFeedbackLAY.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when now is at or after the end time; a ParseException is logged and the
     * meeting is treated as upcoming.
     */
    private boolean checkVisibility() {
        try {
            Date mD = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date mT = dateFormat.parse(mMeetingInfo.myMeetingEndTime);
            return compareTo(mD, mT);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Equality counts as after, so a meeting whose end time is exactly now counts as ended.
     */
    private boolean compareTo(Date date, Date date2) {
        return (date.after(date2) || date.equals(date2)) ? true : false;
    }

    private void sendFeedback() {
        // String.valueOf on a float rating gives text such as "3.0" for three stars, and an
        // untouched bar gives "0.0", which is what the checks below test for.
        mySpeakerRating = String.valueOf(mySpeakerRBar.getRating());
        myContentRating = String.valueOf(myContentRBar.getRating());
        myFavRating = String.valueOf(myFavRBar.getRating());

        if (mySpeakerRating.equals("0.0")) {
            RTCHelper.showAlert(getActivity(), "Please select speaker rating", RTCCommonValues.ALERT_FAILURE);
        } else if (myContentRating.equals("0.0")) {
            RTCHelper.showAlert(getActivity(), "Please select Content rating", RTCCommonValues.ALERT_FAILURE);
        } else {
            // Resets the shared retry counter so that this submission starts with its full retry
            // allowance.
            setNoOfLoopExecutedCount(false);
            startAsynToSendFeedback();
        }
    }

    private void startAsynToSendFeedback() {
        // checkInternet shows its own alert when offline; when online, the host's no-data and
        // tap-to-refresh views are hidden before the task starts.
        if (checkInternet()) {
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            myAsynTaskToSendFeedback = new AsynTaskToSendFeedback();
            myAsynTaskToSendFeedback.execute();
        }
    }

    /**
     * Sends the feedback form in the background behind a progress dialog, then reloads the meeting
     * on success or retries on an unknown response code.
     */
    private class AsynTaskToSendFeedback extends AsyncTask<Void, Void, Void> {
        private String myResponseCode, myResponseMsg;
        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            // A touch outside does not close the dialog; a back-key cancel still fires the
            // listener, which cancels the task so that AsyncTask skips onPostExecute.
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    // Refers to the fragment field, which startAsynToSendFeedback assigns before
                    // execute, so it always points at the task currently running.
                    myAsynTaskToSendFeedback.cancel(true);
                }
            });
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If this call throws, myResponseCode stays null, and onPostExecute then takes the
                // retry branch.
                myReturnValues = myWebservices.sendFeedback(RTCHelper.getEventId(myContext), getMeetingId(), getUserId(), mySpeakerRating, myContentRating, myFavRating, getEditTextValue(myCommentsEDT), getEditTextValue(myTakeAwayEDT), getEditTextValue(mySuggestionEDT), myTypeStr);
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
            // "1" reloads the meeting so the saved ratings and the button label are refreshed; "2"
            // and "0" show the server message; any other code, null included, retries.
            if ("1".equals(myResponseCode)) {
                RTCHelper.showAlert(myContext, myResponseMsg, RTCCommonValues.ALERT_SUCCESS);
                reloadData();
            } else if ("2".equals(myResponseCode) || "0".equals(myResponseCode)) {
                RTCHelper.showAlert(myContext, myResponseMsg, RTCCommonValues.ALERT_FAILURE);
            } else {
                // Retry until the global loop limit is reached
                if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
                    // Example with a limit of 3: the counter goes 0 to 1 to 2 to 3 over three
                    // retries, and on the next failure 3 < 3 is false, so the fourth failed
                    // attempt resets the counter and shows the alert.
                    setNoOfLoopExecutedCount(true);
                    startAsynToSendFeedback();
                } else {
                    setNoOfLoopExecutedCount(false);
                    RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", RTCCommonValues.ALERT_FAILURE);
                }
            }
        }
    }

    /**
     * true adds one to the static counter in RTCGlobalConstant and false resets it to zero;
     * because the field is static, the count lives beyond this fragment instance.
     */
    public void setNoOfLoopExecutedCount(boolean isIncreaseCount) {
        if (isIncreaseCount) {
            RTCGlobalConstant.myNoOfLoopExecutedCount += 1;
        } else {
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
        }
    }

    private String getEditTextValue(EditText component) {
        // Trims surrounding whitespace, so input made only of spaces is sent as an empty string.
        return component.getText().toString().trim();
    }

    /**
     * Number of retries already made, compared against the limit returned by
     * getNoOfLoopExecutionCount.
     */
    public int getNoOfLoopExecutedCount() {
        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    public int getNoOfLoopExecutionCount() {
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }

    /**
     * Creates a new adapter on every loadData, handing it the current mMeetingInfo, so a reload
     * replaces the previous adapter rather than updating it.
     */
    private void initRecycler() {
        mRecycler.setLayoutManager(new LinearLayoutManager(myContext));
        mRecycler.setHasFixedSize(true);
        // Nested scrolling is turned off so the list scrolls together with its parent layout.
        mRecycler.setNestedScrollingEnabled(false);
        mAdapter = new RTCMeetingDetailAdapter(myContext, mDetailList, mMeetingInfo, this);
        mRecycler.setAdapter(mAdapter);
    }

    /**
     * Response code "1" uses the server's meeting; "2" uses a new empty STMeetingDetail so that
     * the screen is still built; any other code shows an alert. onFailure only hides the progress
     * dialog and shows no message.
     */
    private void getMeetingInfo() {
        if (checkInternet()) {
            RTCHelper.showProgressDialog(myContext);
            myWebservices.getMeetingDetails(myTypeStr, myMeetingID, new STWebserviceCallback() {
                @Override
                public void onSuccess(Object result) {
                    RTCHelper.hideProgressDialog();
                    myReturnValues = (RTCReturnValues) result;
                    if (myReturnValues.getResponseCode().equals("1")) {
                        mMeetingInfo = myReturnValues.mMeetingInfo;
                        loadData();
                    } else if(myReturnValues.getResponseCode().equals("2")){
                        mMeetingInfo = new STMeetingDetail();
                        loadData();
                    } else {
                        RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", RTCCommonValues.ALERT_FAILURE);
                    }
                }

                @Override
                public void onFailure(Object error) {
                    RTCHelper.hideProgressDialog();
                }
            });
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
        }
    }


    /**
     * initRecycler runs first so that mAdapter exists for notifyDataSetChanged at the end; an
     * exception partway through leaves the rows added so far in the list and skips the notify.
     */
    private void loadData() {
        try {
            initRecycler();
            initData();
            // Clearing before the rebuild keeps a reload from duplicating rows.
            mDetailList.clear();
            // Reset so that a reload without a video does not keep shifting image indexes in
            // imagePreview.
            isContainsVideo = false;
            detail = new STMeetingDetail();
            detail.title = mMeetingInfo.myMeetingTitle;
            detail.key = 0;
            detail.showIcon = false;
            mDetailList.add(detail);

            detail = new STMeetingDetail();
            detail.title = mMeetingInfo.myMeetingVenue;
            detail.icon = myContext.getDrawable(R.drawable.ic_event_location);
            detail.showArrow = false;
            detail.isBold = false;
            detail.key = 1;
            mDetailList.add(detail);

            // The speaker row is added only when at least one speaker exists; each speaker is
            // copied into a BoardMembersInfo for the row adapter.
            if (mMeetingInfo.speakerList.size() != 0) {
                detail = new STMeetingDetail();
                detail.key = 2;
                detail.title = "Speaker Details";
                detail.icon = myContext.getDrawable(R.drawable.ic_event_speaker);

                for (int i = 0; i < mMeetingInfo.speakerList.size(); i++) {
                    // A throwaway RTCReturnValues is created for each speaker only to obtain a new
                    // inner BoardMembersInfo.
                    RTCReturnValues.BoardMembersInfo myBoardMemberInstance = new RTCReturnValues().getBoardMembersInfoInstance();
                    myBoardMemberInstance.setMemberId(mMeetingInfo.speakerList.get(i).id);
                    myBoardMemberInstance.setMemberNameStr(mMeetingInfo.speakerList.get(i).speaker_name);
                    myBoardMemberInstance.setMemberCompanyStr(mMeetingInfo.speakerList.get(i).firm);
                    myBoardMemberInstance.setMemberDesignatonStr(mMeetingInfo.speakerList.get(i).designation);
                    myBoardMemberInstance.setMemberImageUrlStr(mMeetingInfo.speakerList.get(i).picture);
                    myBoardMemberInstance.setMemberTypeStr(mMeetingInfo.speakerList.get(i).type);
                    myBoardMemberInstance.setChapterName(mMeetingInfo.speakerList.get(i).chapter_name);
                    detail.mSpeakerList.add(myBoardMemberInstance);
                }
                mDetailList.add(detail);
            }


            if (mMeetingInfo.attendence_details != null) {
                detail = new STMeetingDetail();
                detail.key = 4;
                // Example: 5 guests, 12 members and 2 spouses give the title "Attendees (19)".
                int totalAttendees = mMeetingInfo.attendence_details.guests_attendees_count + mMeetingInfo.attendence_details.members_attendees_count + mMeetingInfo.attendence_details.spouse_attendees_count;
                detail.title = String.format("Attendees (%s)", totalAttendees);
                detail.mAttendence = mMeetingInfo.attendence_details;
                detail.icon = myContext.getDrawable(R.drawable.ic_event_group);
                detail.showArrow = false;
                mDetailList.add(detail);
            }

            // The gallery row appears when there is at least one flyer image or a non-empty video
            // URL.
            if (mMeetingInfo.myFlyerArray.size() != 0 || !mMeetingInfo.flyerUrlVideo.isEmpty()) {
                detail = new STMeetingDetail();
                detail.key = 3;
                detail.title = "Event Gallery";
                detail.showArrow = false;
                detail.isExpand = true;
                detail.icon = myContext.getDrawable(R.drawable.ic_event_gallery);
                // The video is added before any image so that it takes gallery index 0, which the
                // index shift in imagePreview depends on.
                if (!mMeetingInfo.flyerUrlVideo.isEmpty()) {
                    isContainsVideo = true;
                    RTCReturnValues.BizPostAttachment myGalleryInstance = new RTCReturnValues().getBizPostAttchmentInstance();
                    myGalleryInstance.filePath = mMeetingInfo.flyerUrlVideo;
                    myGalleryInstance.videoThumbPath = mMeetingInfo.flyerVideoThumb;
                    myGalleryInstance.isVideo = true;
                    detail.myImageList.add(myGalleryInstance);
                }
                for (int i = 0; i < mMeetingInfo.myFlyerArray.size(); i++) {
                    RTCReturnValues.BizPostAttachment myGalleryInstance = new RTCReturnValues().getBizPostAttchmentInstance();
                    myGalleryInstance.filePath = mMeetingInfo.myFlyerArray.get(i);
                    myGalleryInstance.isVideo = false;
                    detail.myImageList.add(myGalleryInstance);
                }
                mDetailList.add(detail);
            }
            mAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clickListener() {
        mBack.setOnClickListener(this);
        mySendFeedBackBTN.setOnClickListener(this);
        // Types "1" and "2" register in the app with RSVP status "1"; any other type opens a fixed
        // page in the web view screen.
        myRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInternet()) {
                    if (mMeetingInfo.type.equals("1") || mMeetingInfo.type.equals("2")) {
                        setaRSVPStatus("1");
                        startAsyn();
                    } else {
                        callWebView("www.eonetwork.org", "EO Network");
                    }
                } else {
                    RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
                }
            }
        });

        // Cancelling sends RSVP status "3" through the same task used for registering.
        myCancelRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInternet()) {
                    setaRSVPStatus("3");
                    startAsyn();
                } else {
                    RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
                }
            }
        });
    }

    /**
     * An empty URL does nothing; otherwise, if online, RTCScreenWebView replaces the current
     * content, with the URL under "call_url" and the given title.
     */
    private void callWebView(String mUrl, String title) {
        try {
            if (!mUrl.equals("")) {
                if (checkInternet()) {
                    try {
                        Bundle args = new Bundle();
                        args.putString("call_url", mUrl);
                        myFragmentMananager.updateContent(new RTCScreenWebView(), null, RTCScreenWebView.TAG, title, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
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

    /**
     * Handles only the back arrow and the feedback button; register and cancel have their own
     * listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_meeting_details_back:
                myContext.onBackPressed();
                break;
            case R.id.screen_meeting_info_BTN_send_feedback:
                sendFeedback();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a bottom sheet with three options identified by the values 0, 1 and 2, which the
     * listener switches on.
     */
    private void showRSVPDialog() {
        myRSVPDialog = new BottomSheet.Builder(myContext)
                .title("Do you want to add guests?")
                .sheet(0, "Yes")
                .sheet(1, "No")
                .sheet(2, "Cancel")
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                break;
                            case 1:
                                // The "No" choice sends the same RSVP status "1" as the register
                                // button.
                                setaRSVPStatus("1");
                                startAsyn();
                                break;
                            case 2:
                                myRSVPDialog.dismiss();
                                break;
                        }
                    }
                })
                .build();
        myRSVPDialog.show();
    }


    public String getaRSVPStatus() {
        return aRSVPStatus;
    }

    public void setaRSVPStatus(String aRSVPStatus) {
        this.aRSVPStatus = aRSVPStatus;
    }


    @Override
    public void remove(int position, boolean Status) {

    }

    /**
     * Shows the no-connection alert itself, so callers return quietly on false.
     */
    private boolean checkInternet() {
        if (myNetworkManager.isInternetOn(myContext)) {
            return true;
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
        }
        return false;
    }

    private String getUserId() {
        // The login ID comes from the locally stored user details and is read inside the tasks'
        // background work.
        return myDBHelper.getUserDetails().getLoginId();
    }

    @Override
    public void initFlyerImages(int mPos, ArrayList<RTCReturnValues.BizPostAttachment> imageList, RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(myContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        STBizFeedAttachmentAdapter myFlyerImageAdapter = new STBizFeedAttachmentAdapter(myContext, imageList, true, true, this);
        recyclerView.setAdapter(myFlyerImageAdapter);
    }

    @Override
    public void openImage(int mPos, @NonNull String source) {
        ArrayList<String> myList = new ArrayList<>();
        myList.add(source);
        RTCHelper.openImages(myContext, mPos, "Event Image", myList);
    }

    @Override
    public void imagePreview(int mPos, boolean isVideo) {
        try {
            if (checkInternet()) {
                if (isVideo) {
                    startActivity(VideoPlayerActivity.getStartIntent(getActivity(), mMeetingInfo.flyerUrlVideo));
                } else {
                    // The video, if present, occupies the first gallery slot
                    int currentPos = isContainsVideo ? (mPos - 1) : mPos;
                    // Example with a video present: tapping gallery position 3 opens flyer index
                    // 2.
                    RTCHelper.openImages(myContext, currentPos, "Event Gallery", mMeetingInfo.myFlyerArray);
                }
            } else {
                RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the full fetch again, which rebuilds the adapter, the visibility and all rows.
     */
    private void reloadData() {
        getMeetingInfo();
    }

    /**
     * Works like startAsynToSendFeedback but for RSVP, and never resets or uses the retry counter.
     */
    private void startAsyn() {
        if (checkInternet()) {
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            myAsynTaskToSendRsvp = new AsynTaskToSendRsvp();
            myAsynTaskToSendRsvp.execute();
        }
    }

    /**
     * Sends the RSVP status in the background; unlike the feedback task it does not retry, and
     * codes other than "1", "2" and "0", null included, show nothing.
     */
    private class AsynTaskToSendRsvp extends AsyncTask<Void, Void, Void> {
        private String myResponseCode, myResponseMsg;
        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    myAsynTaskToSendRsvp.cancel(true);
                }
            });
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Uses the meeting ID from the fetched details, while feedback uses the ID from
                // the arguments; the status is read from aRSVPStatus at this moment.
                myReturnValues = myWebservices.sendRSVP(RTCHelper.getEventId(myContext),mMeetingInfo.myMeetingId,getUserId(),getaRSVPStatus(),myTypeStr);
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
            if ("1".equals(myResponseCode)) {
                RTCHelper.showAlert(myContext, myResponseMsg, RTCCommonValues.ALERT_SUCCESS);
                reloadData();
            }else if("2".equals(myResponseCode)||"0".equals(myResponseCode)) {
                RTCHelper.showAlert(myContext, myResponseMsg, RTCCommonValues.ALERT_FAILURE);
            }
        }
    }

    /**
     * Returns the ID taken from the "MeetingID" argument, which is used for feedback submission.
     */
    private String getMeetingId() {
        return myMeetingID;
    }
}
