/*
 * Shows the details of one business-room post, looked up by the feed id in the fragment arguments.
 * Its author can edit it, other members can contact the author, and a moderator can publish it or
 * send it back with a comment. init binds the views, registers a local receiver for "Post Detail"
 * and reads the arguments, which starts the detail request; the response then fills the views,
 * splits the attachments into an image strip and a single video thumbnail, and builds the
 * selected-member list and ids. Moderator actions send those ids with a status code through a
 * background task, and on success they set session flags and go back. The member id list is shared
 * by the response handler, the broadcast receiver and the background task.
 */
package com.soldedor.yinational.screens.businessroom;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.PermissionChecker;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.BisinessBizPostDetails;
import com.soldedor.yinational.pojo.RTCReturnValues.BizModeratorList;
import com.soldedor.yinational.pojo.RTCReturnValues.BizPostAttachment;
import com.soldedor.yinational.pojo.RTCReturnValues.MemberInfo;
import com.soldedor.yinational.screens.feeds.RTCScreenFeedPhotoView;
import com.soldedor.yinational.screens.meetings.STBizFeedAttachmentAdapter;
import com.soldedor.yinational.utilities.RTCCircularImageView;
import com.soldedor.yinational.utilities.RTCDoubleButtonAlert;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.videoplayer.VideoPlayerActivity;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class STBizRoomFeedDetail extends RTCFragment implements View.OnClickListener, STBizFeedAttachmentAdapter.Callback {
    public static final String TAG = STBizRoomFeedDetail.class.getSimpleName();
    private static final String BIZ_POST_SCHEME = "menu";
    private static final String BIZ_POST_AUTHORITY = "BizPostDetail";
    public static final Uri URI = new Uri.Builder().scheme(BIZ_POST_SCHEME).authority(BIZ_POST_AUTHORITY).build();

    private FragmentActivity myContext;
    private ImageView myNoDataIMG, myWhatsappIMG, myCallIMG, myChatIMG, myEmailIMG, myPlayBtn;
    private ImageView myVideo;
    private TextView myEditTXT;
    private LinearLayout myNoDataLAY;
    private TextView myNoDataContentTXT;
    private AppCompatTextView myNameTXT, myPublishTXT, myResendTXT;
    private AppCompatTextView myTitleTXT, myTimeStampTXT, myMobileTXT, mySelectedList, myDescriptionTXT;
    private RelativeLayout myVideoLay;
    /**
     * Visible-member entries from the detail response, each with an isSelected flag; the whole
     * list is handed to STModeratorSelectedMembers when that screen is opened.
     */
    private ArrayList<BizModeratorList.BizModeratorVisibleMem> mySelMembers = new ArrayList<>();
    /**
     * Ids of the members whose isSelected is "1", later replaced by any "Members" broadcast; the
     * background task joins them with commas into visibleUsers.
     */
    private ArrayList<String> myMembersId = new ArrayList<>();
    /**
     * myFeedId and isModerator come from the arguments, and isModerator is expected to be "0" or
     * "1"; myVideoURL holds the file path of a video attachment and stays "" when the post has
     * none, which disables the play button.
     */
    private String myFeedId = "", isModerator = "", myVideoURL = "";
    /**
     * True when the post's is_select is "1"; it switches the member label to "All" and blocks
     * opening the member list.
     */
    private boolean isAll = false;
    private RTCCircularImageView myProfile;
    private LinearLayout myBottomCallLAY;
    RTCSession mySession;

    private RTCFragmentManager myFragmentManager;
    private RTCDBHelper myDBHelper;
    private RTCNetworkManager myNetworkManager;
    private RTCProgressDialog myProgressDialog;
    private RTCReturnValues myReturnValues;
    private RTCWebservices myWebservices;
    AsyncTask myAsynTask;
    private RecyclerView myImageRecycler;
    STBizFeedAttachmentAdapter myAdapter;
    AlertDialog alertDialog;
    /**
     * Set in loadValues to the same object as myBisinessBizPostDetails; only the chat action reads
     * this field, while edit, email and profile read the other one.
     */
    BisinessBizPostDetails bizPostDetails;
    /**
     * Image attachments only, appended by loadValues and passed to myAdapter when it is built in
     * initRecycler.
     */
    ArrayList<BizPostAttachment> myAttachList = new ArrayList<>();

    private BisinessBizPostDetails myBisinessBizPostDetails;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it to the container.
        View rootView = inflater.inflate(R.layout.layout_inflate_requirement_detail, container, false);
        init(rootView);
        return rootView;
    }

    private void init(View view) {
        myContext = getActivity();
        mySession = new RTCSession(myContext);
        myPlayBtn = view.findViewById(R.id.business_feed_detail_IMG_play);
        myVideo = view.findViewById(R.id.business_feed_detail_IMG_video_thump);
        myNameTXT = view.findViewById(R.id.business_feed_detail_TXT_name);
        myDescriptionTXT = view.findViewById(R.id.business_feed_detail_TXT_desc);
        myVideoLay = view.findViewById(R.id.business_feed_detail_IMG_video_thump_LAY);
        myTimeStampTXT = view.findViewById(R.id.business_feed_detail_TXT_last_updated);
        myTitleTXT = view.findViewById(R.id.business_feed_detail_TXT_title);
        myBottomCallLAY = view.findViewById(R.id.screen_biz_profile_details_chat_LAY);
        myMobileTXT = view.findViewById(R.id.business_feed_detail_TXT_mobile);
        myProfile = view.findViewById(R.id.business_feed_detail_CIMG_profile);
        myCallIMG = view.findViewById(R.id.screen_biz_profile_details_call_IMG);
        myWhatsappIMG = view.findViewById(R.id.screen_biz_profile_details_whatsapp_IMG);
        myChatIMG = view.findViewById(R.id.screen_biz_profile_details_mess_IMG);
        myEmailIMG = view.findViewById(R.id.screen_biz_profile_details_email_IMG);
        mySelectedList = view.findViewById(R.id.business_feed_detail_CIMG_selected_mem_list);
        myResendTXT = view.findViewById(R.id.business_feed_detail_resend_BTN);
        myPublishTXT = view.findViewById(R.id.business_feed_detail_pubish_BTN);

        // The edit button is looked up in the activity's title bar, not in this fragment's layout,
        // so it exists only while the host activity shows that bar.
        myEditTXT = getActivity().findViewById(R.id.layout_title_bar_wit_update_btn_TXT);

        myNoDataLAY = view.findViewById(R.id.layout_inflate_no_data_LAY);
        myNoDataContentTXT = view.findViewById(R.id.layout_inflate_no_data_TXT);
        myNoDataIMG = view.findViewById(R.id.layout_inflate_no_data_IMG);
        myImageRecycler = view.findViewById(R.id.business_feed_detail_IMG_recycler);

        // Paired with the unregister call in onDestroy; the filter action must match the check in
        // myBroadcastReceiver.
        if (myContext != null)
            LocalBroadcastManager.getInstance(myContext).registerReceiver(myBroadcastReceiver, new IntentFilter("Post Detail"));

        myNetworkManager = new RTCNetworkManager();
        myWebservices = new RTCWebservices(getActivity());
        myDBHelper = new RTCDBHelper(getActivity());
        myFragmentManager = new RTCFragmentManager(myContext);

        // Runs before clickListener and initRecycler, so the detail request is already started
        // when myAdapter is created; loadValues later notifies that adapter.
        getBundleValue();

        clickListener();
        initRecycler();

        // Asks for both contact permissions at setup, and the WhatsApp action checks them again
        // before it does anything.
        mPermissionChecker.askAllPermissions(myContext, aPermissions);
    }

    private void getBundleValue() {
        try {
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                myFeedId = bundle.getString("feed_id");
                isModerator = bundle.getString("isModerator");
                // A missing "isModerator" argument makes equals throw inside
                // setVisibilityModerator; the catch below absorbs it, and callFeedDetail is then
                // never reached.
                setVisibilityModerator(isModerator);
                callFeedDetail(myFeedId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRecycler() {
        // A horizontal strip, so the image attachments scroll sideways.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(myContext, LinearLayoutManager.HORIZONTAL, false);
        myImageRecycler.setLayoutManager(mLayoutManager);
        myImageRecycler.setHasFixedSize(true);

        // Passing this fragment as the Callback routes the adapter's taps to imagePreview and
        // remove.
        myAdapter = new STBizFeedAttachmentAdapter(myContext, myAttachList, true, true, STBizRoomFeedDetail.this);
        myImageRecycler.setAdapter(myAdapter);
    }

    /**
     * Only "0" hides and only "1" shows the three moderator controls; any other value leaves them
     * as the layout declares.
     */
    private void setVisibilityModerator(String mModerator) {
        if (mModerator.equals("0")) {
            mySelectedList.setVisibility(View.GONE);
            myResendTXT.setVisibility(View.GONE);
            myPublishTXT.setVisibility(View.GONE);
        } else if (mModerator.equals("1")) {
            mySelectedList.setVisibility(View.VISIBLE);
            myResendTXT.setVisibility(View.VISIBLE);
            myPublishTXT.setVisibility(View.VISIBLE);
        }
    }

    private void clickListener() {
        myPlayBtn.setOnClickListener(this);
        myCallIMG.setOnClickListener(this);
        myWhatsappIMG.setOnClickListener(this);
        myChatIMG.setOnClickListener(this);
        myEmailIMG.setOnClickListener(this);
        mySelectedList.setOnClickListener(this);
        myResendTXT.setOnClickListener(this);
        myPublishTXT.setOnClickListener(this);
        myProfile.setOnClickListener(this);
        myNameTXT.setOnClickListener(this);
        // The edit handler passes whatever myBisinessBizPostDetails holds at click time. Before a
        // successful response that is null, so STSBizRoomPost receives a null "feed_details".
        myEditTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putParcelable("feed_details", myBisinessBizPostDetails);
                RTCFragmentManager fragmentManager = new RTCFragmentManager(myContext);
                fragmentManager.updateContent(new STSBizRoomPost(), null, STSBizRoomPost.TAG, "Business Room", b);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Profile picture and name open the same profile screen; every other case maps one control
        // to one action.
        switch (v.getId()) {
            case R.id.business_feed_detail_resend_BTN:
                commentResend();
                break;
            case R.id.business_feed_detail_CIMG_profile:
                callProfileDetail();
                break;
            case R.id.business_feed_detail_TXT_name:
                callProfileDetail();
                break;
            case R.id.business_feed_detail_CIMG_selected_mem_list:
                // When the author shared the post with everyone there is no member subset to edit,
                // so an explanation is shown instead of the member list.
                if (isAll) {
                    RTCHelper.showAlertDialog(myContext, "Post Detail", "Member opted to share this post with all BizRoom members, so we have not given option to remove member by Moderator. Please talk to member for any deletion.", null);
                } else {
                    Bundle b = new Bundle();
                    b.putSerializable("sel_memb", mySelMembers);
                    b.putString("selection", "Selected Members");
                    myFragmentManager.updateContent(new STModeratorSelectedMembers(), null, STModeratorSelectedMembers.TAG, "", b);
                }
                break;
            case R.id.business_feed_detail_pubish_BTN:
                // Publish sends status "0" with an empty comment, whereas resend sends status "2"
                // with the moderator's text.
                sendModeratorStatus(myFeedId, "0", "");
                break;
            case R.id.business_feed_detail_IMG_play:
                // Plays only when loadValues found a video attachment; the default "" skips
                // playback.
                if (myVideoURL != null && !myVideoURL.equals("")) {
                    Intent i = VideoPlayerActivity.getStartIntent(getActivity(), myVideoURL);
                    startActivity(i);
                }
                break;

            case R.id.screen_biz_profile_details_call_IMG:
                // The confirmation uses the displayed name. On Yes, only a non-empty displayed
                // mobile number opens the dialer, which gets a "tel:" Uri and does not place the
                // call itself.
                RTCDoubleButtonAlert.showAlert(myContext, null, "Do you want to call " + myNameTXT.getText().toString(), "Yes", "No", new RTCDoubleButtonAlert.MHAAlertDoubleButtonClickListener() {
                    @Override
                    public void onOkButtonClick() {
                        try {
                            if (!myMobileTXT.getText().toString().equals("")) {
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + myMobileTXT.getText().toString()));
                                myContext.startActivity(callIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelButtonClick() {

                    }
                });

                break;

            case R.id.screen_biz_profile_details_mess_IMG:
                // bizPostDetails is set only after a successful detail response, so chat does
                // nothing before that.
                if (bizPostDetails != null)
                    RTCHelper.navigateChatDetail(myContext, bizPostDetails.user_id, bizPostDetails.name, "1");
                break;

            case R.id.screen_biz_profile_details_whatsapp_IMG:

                // Without both contact permissions the click returns here and WhatsApp is not
                // opened.
                if (!mPermissionChecker.checkAllPermission(myContext, aPermissions)) {
                    return;
                }
                RTCHelper.contactViaWhatsApp(getActivity(), myNameTXT.getText().toString(), myMobileTXT.getText().toString());
                break;

            case R.id.screen_biz_profile_details_email_IMG:
                // Email uses the address from the loaded details and is skipped until they arrive.
                if (myBisinessBizPostDetails != null)
                    contactViaEmail(myBisinessBizPostDetails.getEmail());
                break;
        }
    }

    /**
     * The two status calls cast the host to RTCScreenFragmentMain, so this path requires that
     * activity as host. Without internet, only an alert is shown and no request is made.
     */
    private void sendModeratorStatus(String feed_id, String status_type, String comment) {
        if (checkInternet()) {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
            ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
            // The running task is kept in myAsynTask so the progress dialog's cancel listener can
            // cancel it.
            myAsynTask = new AsynTask(feed_id, status_type, comment).execute();
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
        }
    }

    // Contact via email
    private void contactViaEmail(String emailTXT) {
        try {
            // Builds a plain-text send intent and targets the matching activity whose class name
            // contains "mail". The loop keeps the last match, so with two such apps the later one
            // in the list wins; with none, nothing is started.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTXT});
            final PackageManager pm = getActivity().getPackageManager();
            final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
            ResolveInfo best = null;
            for (final ResolveInfo info : matches)
                if (info.activityInfo.name.toLowerCase(Locale.ENGLISH).contains("mail"))
                    best = info;
            if (best != null) {
                emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                getActivity().startActivity(emailIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a comment dialog for sending the post back. A blank or whitespace-only comment sets an
     * error on the field and keeps the dialog open; otherwise the trimmed text goes out with
     * status "2" and the dialog closes.
     */
    private void commentResend() {
        AlertDialog.Builder builder = new AlertDialog.Builder(myContext);

        LayoutInflater infalter = getLayoutInflater();
        final View layout = infalter.inflate(R.layout.custom_dialog_moderator_comment, null);
        builder.setView(layout);
        final AppCompatEditText commentEDT = layout.findViewById(R.id.custom_dialog_moderator_comment_EDT);
        final AppCompatTextView titleTXT = layout.findViewById(R.id.custom_dialog_moderator_comment_title_TXT);
        final AppCompatButton okBTN = layout.findViewById(R.id.screen_business_room_join_BTN);

        titleTXT.setText("Resend post");

        okBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentEDT.getText().toString().trim().isEmpty()) {
                    commentEDT.setError("Please enter your comments");
                } else {
                    sendModeratorStatus(myFeedId, "2", commentEDT.getText().toString().trim());
                    // alertDialog is assigned below before show(), so by the time OK can be tapped
                    // it refers to this dialog.
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                }

            }
        });

        alertDialog = builder.create();
        alertDialog.show();
    }

    private void callProfileDetail() {
        // The profile screen needs the author's user_id, so taps before the details load are
        // ignored.
        if (myBisinessBizPostDetails == null)
            return;
        Bundle b = new Bundle();
        b.putString("User_id", myBisinessBizPostDetails.user_id);
        myFragmentManager.updateContent(new STBizRoomProfileDetails(), null, STBizRoomProfileDetails.TAG, "Business Profile", b);
    }

    /**
     * Reads the logged-in member from the local database on every call; the feed query, owner
     * checks and the status update all use it.
     */
    private String getUserId() {
        return getMemberInfo().getLoginId();
    }

    private MemberInfo getMemberInfo() {
        return myDBHelper.getUserDetails();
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
     * Without internet this returns silently and leaves the screen empty. The query appends both
     * ids; for example, user "12" and feed "34" give "&user_id=12&feed_id=34".
     */
    private void callFeedDetail(String myFeedId) {
        if (checkInternet()) {
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCancelable(true);
            myProgressDialog.show();

            String queryString = String.format("&user_id=%s&feed_id=%s", getUserId(), myFeedId);

            myWebservices.getBizFeedDetails(queryString, new STWebserviceCallback() {
                @Override
                public void onSuccess(Object object) {
                    myProgressDialog.dismiss();
                    myReturnValues = (RTCReturnValues) object;

                    // "1" fills the screen, "0" shows the no-data view with the feed icon, and any
                    // other code shows the no-internet icon; each code except "1" also hides the
                    // edit button.
                    switch (myReturnValues.getResponseCode()) {
                        case "1":
                            loadValues(myReturnValues.getBisinessBizPostDetails());
                            setEditVisibility(myReturnValues.getBisinessBizPostDetails());
                            // The member list is replaced only when the response carries a
                            // non-empty one; otherwise the previous list is kept.
                            if (myReturnValues.myBizModeratorVisibleUsersList != null && myReturnValues.myBizModeratorVisibleUsersList.size() > 0) {
                                mySelMembers = myReturnValues.myBizModeratorVisibleUsersList;
                            }

                            // The ids are rebuilt from scratch on each response, collecting only
                            // entries whose isSelected is "1".
                            myMembersId.clear();
                            for (int i = 0; i < mySelMembers.size(); i++) {
                                if (mySelMembers.get(i).isSelected.equals("1")) {
                                    myMembersId.add(myReturnValues.myBizModeratorVisibleUsersList.get(i).memberID);
                                }
                            }

                            // The count shows the size of the whole visible-member list, not just
                            // the selected ones. For example, 5 entries with isAll false give
                            // "Selected Members (5)".
                            if (mySelMembers.size() > 0) {
                                if (isAll) {
                                    mySelectedList.setText(String.format("Selected Members (%s)", "All"));
                                } else {
                                    mySelectedList.setText(String.format("Selected Members (%s)", (mySelMembers.size())));
                                }
                            } else {
                                mySelectedList.setText("Selected Members");
                            }

                            // On success the no-data view is hidden; the message is passed but is
                            // only used when isNoData is true.
                            setNoDataStatus(false, R.drawable.ic_feed, myReturnValues.getResponseMsg());
                            break;

                        case "0":
                            myEditTXT.setVisibility(View.INVISIBLE);
                            setNoDataStatus(true, R.drawable.ic_feed, myReturnValues.getResponseMsg());
                            break;
                        default:
                            myEditTXT.setVisibility(View.INVISIBLE);
                            setNoDataStatus(true, R.drawable.ic_no_internet, myReturnValues.getResponseMsg());
                            break;
                    }
                }

                @Override
                public void onFailure(Object object) {
                    // A failed request only closes the progress dialog and shows the returned
                    // message; the views keep their layout defaults.
                    myProgressDialog.dismiss();
                    myReturnValues = (RTCReturnValues) object;
                    RTCHelper.showAlert(myContext, myReturnValues.getResponseMsg(), RTCCommonValues.ALERT_FAILURE);
                }
            });
        }
    }

    private void setEditVisibility(BisinessBizPostDetails bisinessBizPostDetails) {
        // Only the author of the post (matching user id) sees the edit button.
        if (!bisinessBizPostDetails.getUser_id().equals(getUserId())) {
            myEditTXT.setVisibility(View.INVISIBLE);
        } else {
            myEditTXT.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void imagePreview(int pos, boolean isVideo) {
        try {
            if (checkInternet()) {
                Bundle b = new Bundle();
                Gson gson = new Gson();
                ArrayList<String> paths = new ArrayList<>();
                if (myAttachList.size() > 0) {
                    for (int i = 0; i < myAttachList.size(); i++) {
                        paths.add(myAttachList.get(i).filePath);
                    }
                }

                b.putString("feed_images", gson.toJson(paths));
                b.putInt("Position", pos);
                myFragmentManager.updateContent(new RTCScreenFeedPhotoView(), null, RTCScreenFeedPhotoView.TAG, "Images", b);
            } else {
                RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void remove(int position, boolean isText) {

    }

    private void loadValues(BisinessBizPostDetails mBisinessBizPostDetails) {
        if (mBisinessBizPostDetails != null) {
            bizPostDetails = mBisinessBizPostDetails;
            // is_select "1" means the author shared the post with all members.
            isAll = mBisinessBizPostDetails.is_select.equals("1");
            // The author viewing their own post does not get the call, chat, WhatsApp and email
            // bar.
            if (mBisinessBizPostDetails.user_id.equals(getUserId())) {
                myBottomCallLAY.setVisibility(View.INVISIBLE);
            } else {
                myBottomCallLAY.setVisibility(View.VISIBLE);
            }

            myTitleTXT.setText(mBisinessBizPostDetails.getTitle());
            myDescriptionTXT.setText(mBisinessBizPostDetails.getDescription());
            myMobileTXT.setText(mBisinessBizPostDetails.getMobile());
            myNameTXT.setText(mBisinessBizPostDetails.getName());
            // The last-updated time is reformatted through RTCHelper using the two date patterns
            // given.
            myTimeStampTXT.setText(RTCHelper.convertIntoDateFormat(mBisinessBizPostDetails.getLast_updated_time(), "MMM dd, yyyy", "yyyy-MM-dd"));
            myBisinessBizPostDetails = mBisinessBizPostDetails;

            if (mBisinessBizPostDetails.getMember_profile() != null && !mBisinessBizPostDetails.getMember_profile().equals("")) {
                RTCHelper.loadImageProfile(myContext, mBisinessBizPostDetails.getMember_profile(), myProfile, true);
            }

            // The video block starts hidden and is shown again for any video attachment. With
            // several videos, the last one sets both the URL and the thumbnail.
            if (mBisinessBizPostDetails.postAttachments.size() > 0) {
                myVideoLay.setVisibility(View.GONE);
                // images go to the recycler, a video goes to the thumbnail view
                for (BizPostAttachment obj : mBisinessBizPostDetails.postAttachments) {
                    if (!obj.isVideo) {
                        myAttachList.add(obj);
                    } else {
                        myVideoURL = obj.filePath;
                        RTCHelper.loadImage(myContext, obj.videoThumbPath, myVideo, false);
                        myVideoLay.setVisibility(View.VISIBLE);
                    }
                }

                // The image strip is shown only when at least one non-video attachment was found.
                if (myAttachList.size() > 0) {
                    myImageRecycler.setVisibility(View.VISIBLE);
                    myAdapter.notifyDataSetChanged();
                } else {
                    myImageRecycler.setVisibility(View.GONE);
                }
            }

            // Status "2" means the post was sent back, so the moderator's comments are shown to
            // the viewer as soon as it loads.
            if (mBisinessBizPostDetails.status.equals("2")) {
                RTCHelper.showAlertDialog(myContext, "Moderator Comments", mBisinessBizPostDetails.comments, null);
            }
        }
    }

    /**
     * All network-dependent actions here check connectivity through this method before starting.
     */
    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(myContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in init, so broadcasts stop reaching a fragment that is
        // going away.
        LocalBroadcastManager.getInstance(myContext).unregisterReceiver(myBroadcastReceiver);
    }

    /**
     * Sends the moderator's decision for one post off the main thread: it shows a cancellable
     * progress dialog, posts the status with the joined member ids, then either confirms and goes
     * back or shows the error.
     */
    private class AsynTask extends AsyncTask<Void, Void, Void> {
        /**
         * These fields belong to the task and hide the fragment fields with the same names, so the
         * fragment's dialog and response are not touched.
         */
        private RTCProgressDialog myProgressDialog;
        private String mResponseCode, mResponseMsg;
        private RTCReturnValues myReturnValues;
        private String mFeed_id;
        private String mStatus;
        private String mComment;

        public AsynTask(String feed_id, String status, String comment) {
            this.mFeed_id = feed_id;
            this.mStatus = status;
            this.mComment = comment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog cancels the task through the fragment's myAsynTask reference
            // set in sendModeratorStatus.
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
                // The ids are joined without spaces, so ["7", "9"] becomes "7,9" and an empty list
                // becomes "".
                String ids = TextUtils.join(",", myMembersId);
                BizModeratorList myModeratorList = new BizModeratorList();
                myModeratorList.userId = getUserId();
                myModeratorList.Id = mFeed_id;
                myModeratorList.status = mStatus;
                myModeratorList.visibleUsers = ids;
                myModeratorList.comment = mComment;
                // A blocking network call, which is why it runs in doInBackground.
                myReturnValues = myWebservices.updateModeratorStatusNew(myModeratorList);
                mResponseCode = myReturnValues.getResponseCode();
                mResponseMsg = myReturnValues.getResponseMsg();
            } catch (Exception e) {
                // If the call throws, mResponseCode stays null, so onPostExecute takes the failure
                // branch.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myProgressDialog.dismiss();
            // Comparing from the literal side keeps a null response code from throwing.
            if ("1".equals(mResponseCode)) {
                RTCHelper.OkListener listener = new RTCHelper.OkListener() {
                    @Override
                    public void yes() {
                        // The session flags are written before leaving the screen, so they are
                        // already set when the previous screen reads them.
                        mySession.putBizFeedRef(true);
                        mySession.putBizFeedType(0);
                        myContext.onBackPressed();
                    }
                };
                RTCHelper.showAlertDialog(myContext, RTCHelper.getAppName(myContext), myReturnValues.getResponseMsg(), listener);
            } else {
                RTCHelper.showAlert(myContext, mResponseMsg, RTCCommonValues.ALERT_FAILURE);
            }
        }
    }

    /*Common loading of the empty contents/data status*/
    public void setNoDataStatus(boolean isNoData, int myImageIcon, String content) {
        try {
            // The no-data view shows the message only when content is non-null, and shows an icon
            // only when the resource id is non-zero.
            if (isNoData) {
                if (myNoDataLAY != null) {
                    myNoDataLAY.setVisibility(View.VISIBLE);
                    if (content != null)
                        myNoDataContentTXT.setText(content);

                    if (myImageIcon != 0) {
                        Resources res = myContext.getResources();
                        Drawable drawable = res.getDrawable(myImageIcon);
                        // SRC_ATOP tints the icon's opaque pixels with the button colour and keeps
                        // its transparent areas.
                        drawable.setColorFilter(res.getColor(R.color.common_button_normal), PorterDuff.Mode.SRC_ATOP);
                        myNoDataIMG.setBackgroundDrawable(drawable);
                    }
                }
            } else {
                if (myNoDataLAY != null)
                    myNoDataLAY.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles "Post Detail" broadcasts that carry a "Members" list by replacing the selected ids
     * and updating the label count; broadcasts without that extra are ignored.
     */
    private final BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast with a null action makes requireNonNull throw, and the catch below
                // absorbs it.
                if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase("Post Detail")) {
                    if (intent.getExtras() != null) {
                        if (intent.getExtras().containsKey("Members")) {
                            myMembersId.clear();
                            // The ids are replaced, not merged, so the next publish or resend
                            // sends exactly the broadcast's members; for example, 3 ids give
                            // "Selected Members (3)".
                            myMembersId.addAll(intent.getStringArrayListExtra("Members"));
                            if (myMembersId.size() > 0) {
                                mySelectedList.setText(String.format("Selected Members (%s)", (myMembersId.size())));
                            } else {
                                mySelectedList.setText("Selected Members");

                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //Runtime permission

    private PermissionChecker mPermissionChecker = new PermissionChecker();
    private String isPermissionGranted = "0";

    /**
     * The contact read and write permissions requested in init and checked before the WhatsApp
     * action.
     */
    String[] aPermissions = new String[]{
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS
    };
}
