/*
 * Builds the screen for creating or editing a business post aimed at one of three audiences,
 * tracked as post type "0", "1" or "2" through the radio group. onCreateView binds the views and
 * reads the arguments: a "feed_details" post switches to edit mode and fills in the fields and
 * member lists, while otherwise a "PostCount" object decides which types are still allowed. Member
 * lists are chosen on separate selection fragments and come back through a local broadcast with
 * the "Business Room" action, which refreshes the counts shown and the isMemberSelected flag.
 * Picked images and videos are collected in myAttachList. validatePost turns the form into a post
 * object that AddPostAsynTask sends to the web service off the main thread.
 */
package com.soldedor.yinational.screens.businessroom;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.PermissionChecker;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.STYiConnect;
import com.soldedor.yinational.screens.meetings.STBizFeedAttachmentAdapter;
import com.soldedor.yinational.screens.yiconnect.RTCYiConnectScreen;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

/**
 * Fragment that handles its own clicks and the attachment callbacks from
 * STBizFeedAttachmentAdapter; its state lives in fields shared by the UI callbacks, the broadcast
 * receiver and the upload task.
 */
public class STSBizRoomPost extends RTCFragment implements View.OnClickListener, STBizFeedAttachmentAdapter.Callback {

    /**
     * Tag passed to the fragment manager when the header is set on resume.
     */
    public static final String TAG = STSBizRoomPost.class.getSimpleName();
    TextView myChapterwiseLLAY, myIndustrywiseLLAY, myNetworkWiseBTN, myICEWiseBTN, myPostTitle;
    FragmentActivity myContext;
    /**
     * Chapter and industry selections hold plain member id strings, while the ICE and network
     * lists hold full member objects so their selection screens can show names and pictures.
     */
    ArrayList<String> myChapterMembers = new ArrayList<>();
    ArrayList<String> myIndustryMembers = new ArrayList<>();
    ArrayList<STYiConnect.Members> myYiConnectMembers = new ArrayList<>();
    ArrayList<RTCReturnValues.BizSearchDetails> myNetworkMembers = new ArrayList<>();
    RadioGroup myRadioGroup;
    private RTCFragmentManager myFragmentMananager;
    EditText mySearchEDT, myTitle, myDescription;
    TextView myPost, myUpdate, myCancel;
    CheckBox myAllBizRoom;
    LinearLayout myBizRoomLAY, myBizRoomSubLAY;
    private ImageView myAttachmentIMG;
    /**
     * Set by setName whenever any of the four member lists is non-empty; validatePost refuses to
     * post unless this is true or the all-members box is checked.
     */
    private boolean isMemberSelected = false;
    private RTCSession mySession;
    private RTCNetworkManager myNetworkManager;
    private RTCWebservices myWebservices;
    private RTCReturnValues.BisinessBizPostDetails myPostDetails;
    private RTCReturnValues.BizPostCount myPostCount;
    /**
     * True when the arguments carry an existing post; it switches the header, buttons and request
     * to update mode and makes the success handler go back twice.
     */
    private boolean isEditable = false;
    private boolean isModifyImage = false;
    private boolean isModifyVideo = false;
    /**
     * Post type sent to the server: "0" for the business room, "1" for network and "2" for ICE,
     * matching the radio button index used in edit mode.
     */
    String myPostType = "0";
    RecyclerView myAttachRecycler;
    View dimBG;
    LinearLayout layoutBottomSheet, layoutImageType, layoutVideoType;
    BottomSheetBehavior sheetBehavior;
    /**
     * Remembers which picker was launched, so onActivityResult knows whether the returned paths
     * are images or a single video.
     */
    private boolean isImageFile = true;
    RTCReturnValues.BizPostAttachment myAttachInstance;
    STBizFeedAttachmentAdapter myAdapter;
    Bundle bundle;
    ArrayList<RTCReturnValues.BizPostAttachment> myAttachList = new ArrayList<>();
    /**
     * Number of image attachments, recounted by changeAttachmentVisibility; initPicker uses it to
     * cap further picks at five images in total.
     */
    int AttachedImageCount = 0;
    /**
     * Names the post types whose limit is zero; an empty value means no limit alert is shown.
     */
    String PostLimitAlert = "";

    @Override
    public View onCreateView(LayoutInflater theInflater, ViewGroup theContainer,
                             Bundle theSavedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View aRootView = theInflater.inflate(R.layout.layout_inflate_biz_room_post,
                theContainer, false);
        // Widgets must be bound before listeners() runs, since it sets click handlers on them.
        classAndWidgetInitialize(aRootView);
        listeners();
        return aRootView;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void classAndWidgetInitialize(View view) {
        myFragmentMananager = new RTCFragmentManager(getActivity());
        myContext = getActivity();
        mySession = new RTCSession(myContext);
        myWebservices = new RTCWebservices(myContext);
        myNetworkManager = new RTCNetworkManager();

        // Registration needs the activity context, so it is skipped while no activity is attached.
        if (myContext != null) {
            /**
             Receives the members picked on the selection screens so the
             selected lists and counts stay current.
             */
            LocalBroadcastManager.getInstance(myContext).
                    registerReceiver(myBroadcastReceiver, new IntentFilter("Business Room"));
        }

        mySearchEDT = view.findViewById(R.id.screen_chapter_EDT_search);
        myRadioGroup = view.findViewById(R.id.radio_group);
        myAttachmentIMG = view.findViewById(R.id.attachment_IMG);
        myBizRoomSubLAY = view.findViewById(R.id.bizroom_sub_LLAY);
        myTitle = view.findViewById(R.id.fragment_biz_title);
        myDescription = view.findViewById(R.id.fragment_biz_desc);
        myAllBizRoom = view.findViewById(R.id.inflate_biz_checkbox_all);
        myBizRoomLAY = view.findViewById(R.id.fragment_biz_room_LAY);
        myCancel = view.findViewById(R.id.layout_title_bar_wit_cancel_btn_TXT);
        myPost = view.findViewById(R.id.layout_title_bar_wit_post_btn_TXT);
        myUpdate = view.findViewById(R.id.layout_title_bar_wit_update_btn_TXT);
        myAttachRecycler = view.findViewById(R.id.fragment_biz_attchment_recycler);
        myChapterwiseLLAY = view.findViewById(R.id.chapterwise_LLAY);
        myIndustrywiseLLAY = view.findViewById(R.id.industrywise_LLAY);
        myNetworkWiseBTN = view.findViewById(R.id.fragment_biz_network_button);
        myICEWiseBTN = view.findViewById(R.id.fragment_biz_ice_button);
        myPostTitle = view.findViewById(R.id.layout_title_bar_wit_menu_and_done_btn_TXT_title);

        // Asks the keyboard to start each sentence with a capital letter.
        myDescription.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_CLASS_TEXT);
        // Registered before getBundleValues runs, so the setChecked calls in initData also fire it
        // and set myPostType and the visible target section.
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Business room posts use the chapter/industry section; the other two types
                    // show only their own member-picker button.
                    case R.id.fragment_biz_room:
                        myBizRoomLAY.setVisibility(View.VISIBLE);
                        myNetworkWiseBTN.setVisibility(View.GONE);
                        myICEWiseBTN.setVisibility(View.GONE);
                        myPostType = "0";
                        break;
                    case R.id.fragment_biz_network:
                        myBizRoomLAY.setVisibility(View.GONE);
                        myICEWiseBTN.setVisibility(View.GONE);
                        myNetworkWiseBTN.setVisibility(View.VISIBLE);
                        myPostType = "1";
                        break;
                    case R.id.fragment_biz_ice:
                        myBizRoomLAY.setVisibility(View.GONE);
                        myNetworkWiseBTN.setVisibility(View.GONE);
                        myICEWiseBTN.setVisibility(View.VISIBLE);
                        myPostType = "2";
                        break;
                }
            }
        });

        layoutBottomSheet = view.findViewById(R.id.bottom_sheet);
        layoutImageType = view.findViewById(R.id.lay_image);
        layoutVideoType = view.findViewById(R.id.lay_pdf);

        // The attachment type chooser is a bottom sheet that starts hidden; openSelector toggles
        // it together with the dim background.
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        dimBG = view.findViewById(R.id.dim_bg_view);
        dimBG.setVisibility(View.GONE);

        initRecycler();
        getBundleValues();
        // Asks for camera and storage permissions up front; the attachment icon checks them again
        // before it opens the chooser.
        mPermissionChecker.askAllPermissions(myContext, aPermissions);
    }

    private void initRecycler() {
        // Horizontal strip of attachment thumbnails backed directly by myAttachList, so every
        // change to that list must be followed by an adapter notify.
        LinearLayoutManager manager = new LinearLayoutManager(myContext, LinearLayoutManager.HORIZONTAL, false);
        myAttachRecycler.setLayoutManager(manager);
        myAttachRecycler.setHasFixedSize(true);
        myAdapter = new STBizFeedAttachmentAdapter(myContext, myAttachList, true, false, this);
        myAttachRecycler.setAdapter(myAdapter);
    }

    /**
     * An existing post in the arguments selects edit mode; the post-count limits are read only for
     * a new post, because the create branch of initData needs them.
     */
    private void getBundleValues() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            myPostDetails = bundle.getParcelable("feed_details");
        }
        isEditable = myPostDetails != null;

        if (!isEditable) {
            if (bundle != null) {
                myPostCount = bundle.getParcelable("PostCount");
            }
        }
        initData(isEditable, myPostDetails);
    }

    @SuppressLint("SetTextI18n")
    private void initData(boolean isEditable, RTCReturnValues.BisinessBizPostDetails myPostdetails) {
        try {
            if (isEditable) {
                // In edit mode every radio button is disabled and greyed, so the post type cannot
                // be changed.
                for (int i = 0; i < myRadioGroup.getChildCount(); i++) {
                    RadioButton childButton = (RadioButton) myRadioGroup.getChildAt(i);
                    radioColor(childButton);
                }
                myPostTitle.setText("Edit Post");

                // The stored type and attachment type are kept so an unchanged post is resent with
                // the same values; the type string is also used as the radio child index, e.g. "2"
                // checks the third button.
                myPostType = myPostdetails.type;
                myAttachmentType = myPostdetails.file_type;
                myBizRoomLAY.setVisibility(View.GONE);
                ((RadioButton) myRadioGroup.getChildAt(Integer.parseInt(myPostdetails.type))).setChecked(true);

                myTitle.setText(myPostdetails.title);
                myDescription.setText(myPostdetails.description);
                // The all-members checkbox is restored from is_select, and allCheckBox then hides
                // or shows the chapter/industry pickers to match.
                myAllBizRoom.setChecked(myPostdetails.is_select.equals("1"));
                allCheckBox();
                myBizRoomLAY.setVisibility(View.GONE);
                // All target sections are hidden after the listener has run, and the switch below
                // shows only the one for the post's type.
                myNetworkWiseBTN.setVisibility(View.GONE);
                myICEWiseBTN.setVisibility(View.GONE);

                switch (myPostdetails.type) {
                    case "0":
                        myBizRoomLAY.setVisibility(View.VISIBLE);
                        // The lists are cleared before loading so the post's members are not
                        // appended to earlier entries; ids alone are enough because the chapter
                        // and industry lists store ids.
                        if (myPostdetails.chapter_members.size() > 0) {
                            myChapterMembers.clear();
                            for (int i = 0; i < myPostdetails.chapter_members.size(); i++) {
                                myChapterMembers.add(myPostdetails.chapter_members.get(i).memberId);
                            }
                        }
                        if (myPostdetails.industry_members.size() > 0) {
                            myIndustryMembers.clear();
                            for (int i = 0; i < myPostdetails.industry_members.size(); i++) {
                                myIndustryMembers.add(myPostdetails.industry_members.get(i).memberId);
                            }
                        }
                        break;
                    case "1":
                        myNetworkWiseBTN.setVisibility(View.VISIBLE);

                        // Visible members are rebuilt as search-result objects marked selected,
                        // which is the form the network selection screen receives in its bundle.
                        if (myPostdetails.visible_members.size() > 0) {
                            myNetworkMembers.clear();
                            for (int i = 0; i < myPostdetails.visible_members.size(); i++) {
                                RTCReturnValues.BizSearchDetails instances = new RTCReturnValues().getBizSearchInstance();
                                instances.memberId = myPostdetails.visible_members.get(i).memberId;
                                instances.memberName = myPostdetails.visible_members.get(i).memberName;
                                instances.memberCompanyName = myPostdetails.visible_members.get(i).memberCompanyName;
                                instances.memberProfile = myPostdetails.visible_members.get(i).memberProfile;
                                instances.isSelected = true;
                                myNetworkMembers.add(instances);
                            }
                        }
                        break;
                    case "2":
                        myICEWiseBTN.setVisibility(View.VISIBLE);
                        // For ICE posts the same visible members become Members objects marked
                        // selected, as RTCYiConnectScreen receives them.
                        if (myPostdetails.visible_members.size() > 0) {
                            myYiConnectMembers.clear();
                            for (int i = 0; i < myPostdetails.visible_members.size(); i++) {
                                STYiConnect.Members instances = new STYiConnect.Members();
                                instances.setMember_id(myPostdetails.visible_members.get(i).memberId);
                                instances.setMember_name(myPostdetails.visible_members.get(i).memberName);
                                instances.setMember_company(myPostdetails.visible_members.get(i).memberCompanyName);
                                instances.setMember_image_url(myPostdetails.visible_members.get(i).memberProfile);
                                instances.setSelected(true);
                                myYiConnectMembers.add(instances);
                            }
                        }
                        break;
                }

                setName();   //setting the selected size.
                // Edit mode shows the Update button instead of Post; both lead to validatePost.
                myPost.setVisibility(View.GONE);
                myUpdate.setVisibility(View.VISIBLE);

                // The attachment icon is hidden only when the post has both an image url and a
                // video url; when the post has attachments, notifyRecycler below recomputes the
                // icon from the list.
                if (!myPostdetails.image_url.isEmpty() && !myPostdetails.video_url.isEmpty()) {
                    myAttachmentIMG.setVisibility(View.GONE);
                } else {
                    myAttachmentIMG.setVisibility(View.VISIBLE);
                }

                // Existing attachments join the list, and notifyRecycler(false) shows the strip
                // without scrolling and recomputes the attachment type and image count.
                if (myPostdetails.postAttachments.size() > 0) {
                    myAttachList.addAll(myPostdetails.postAttachments);
                    notifyRecycler(false);
                }
            } else {
                myBizRoomLAY.setVisibility(View.VISIBLE);
                // Checks the first type whose remaining count is non-zero; when every count is
                // zero no button is checked and myPostType keeps its default "0".
                if (myPostCount.biz != 0) {
                    ((RadioButton) myRadioGroup.getChildAt(0)).setChecked(true);
                } else if (myPostCount.network != 0) {
                    ((RadioButton) myRadioGroup.getChildAt(1)).setChecked(true);
                } else if (myPostCount.ice != 0) {
                    ((RadioButton) myRadioGroup.getChildAt(2)).setChecked(true);
                }
                // Types with no remaining posts are disabled and greyed; radioColor disables the
                // button itself.
                if (myPostCount.biz == 0) {
                    radioColor((RadioButton) myRadioGroup.getChildAt(0));
                }
                if (myPostCount.network == 0) {
                    myRadioGroup.getChildAt(1).setEnabled(false);
                    radioColor((RadioButton) myRadioGroup.getChildAt(1));
                }
                if (myPostCount.ice == 0) {
                    myRadioGroup.getChildAt(2).setEnabled(false);
                    radioColor((RadioButton) myRadioGroup.getChildAt(2));
                }

                // Builds the limit message from the exhausted types, e.g. biz 0, network 3 and ice
                // 0 give "Biz Room Post & ICE Post", shown as "Your Biz Room Post & ICE Post limit
                // has been reached."
                if (myPostCount.biz == 0) {
                    PostLimitAlert = "Biz Room Post";
                    if (myPostCount.network == 0) {
                        PostLimitAlert = "Biz Room Post & Network Post";
                    }
                    if (myPostCount.ice == 0) {
                        PostLimitAlert = "Biz Room Post & ICE Post";
                    }
                } else if (myPostCount.network == 0) {
                    PostLimitAlert = "Network Post";
                    if (myPostCount.ice == 0) {
                        PostLimitAlert = "Network Post & ICE Post";
                    }
                } else if (myPostCount.ice == 0) {
                    PostLimitAlert = "ICE Post";
                }

                if (!PostLimitAlert.isEmpty()) {
                    RTCHelper.showAlert(myContext, getAlert(PostLimitAlert), RTCCommonValues.ALERT_FAILURE);
                }

                myPost.setVisibility(View.VISIBLE);
                myUpdate.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the type names into the limit sentence, e.g. "Network Post" gives "Your Network Post
     * limit has been reached."
     */
    String getAlert(String PostLimitAlert) {
        return String.format("Your %s limit has been reached.", PostLimitAlert);
    }

    /**
     * Disables the button and greys its label; on API 21 and above it also tints the button
     * drawable, with a colour list that covers only the disabled state, which is the state just
     * set.
     */
    void radioColor(RadioButton radioButton) {
        radioButton.setEnabled(false);
        radioButton.setTextColor(myContext.getColor(R.color.medium_grey));
        if (Build.VERSION.SDK_INT >= 21) {
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_enabled}
                    },
                    new int[]{
                            myContext.getColor(R.color.medium_grey)
                    }
            );
            radioButton.setButtonTintList(colorStateList);//set the color tint list
            radioButton.invalidate();
        }
    }

    /**
     * Every clickable view leads to this fragment's onClick, which dispatches on the view id.
     */
    private void listeners() {
        myChapterwiseLLAY.setOnClickListener(this);
        myIndustrywiseLLAY.setOnClickListener(this);
        myNetworkWiseBTN.setOnClickListener(this);
        myICEWiseBTN.setOnClickListener(this);
        myCancel.setOnClickListener(this);
        myPost.setOnClickListener(this);
        myAttachmentIMG.setOnClickListener(this);
        layoutImageType.setOnClickListener(this);
        layoutVideoType.setOnClickListener(this);
        dimBG.setOnClickListener(this);
        myUpdate.setOnClickListener(this);
        myAllBizRoom.setOnClickListener(this);
    }

    @Override
    public boolean onResumeFragment() {
        // Sets the shared header title each time the fragment becomes visible again.
        myFragmentMananager.setHeader(TAG, "Requirement Post");
        return false;
    }

    /**
     * Permissions needed for the picker's camera and file access; they are checked before the
     * attachment chooser opens.
     */
    String[] aPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private PermissionChecker mPermissionChecker = new PermissionChecker();

    @Override
    public void onClick(View view) {
        // Each selection button hands its current list to the selection fragment under "members"
        // so the picker can show existing choices; the result comes back through
        // myBroadcastReceiver, not as a return value.
        switch (view.getId()) {
            case R.id.chapterwise_LLAY:
                bundle = new Bundle();
                bundle.putString("selection", "Chapter");
                bundle.putSerializable("members", myChapterMembers);
                myFragmentMananager.updateContent(new STChapterwiseSelection(), null, STChapterwiseSelection.TAG, "", bundle);
                break;
            case R.id.industrywise_LLAY:
                bundle = new Bundle();
                bundle.putString("selection", "Industry");
                bundle.putSerializable("members", myIndustryMembers);
                myFragmentMananager.updateContent(new STChapterwiseSelection(), null, STChapterwiseSelection.TAG, "", bundle);
                break;
            case R.id.fragment_biz_network_button:
                bundle = new Bundle();
                bundle.putString("selection", "Network");
                bundle.putSerializable("members", myNetworkMembers);
                myFragmentMananager.updateContent(new STNetworkMemberSelection(), null, STNetworkMemberSelection.TAG, "", bundle);
                break;
            case R.id.fragment_biz_ice_button:
                bundle = new Bundle();
                bundle.putBoolean("isBizRoom", true);
                bundle.putSerializable("members", myYiConnectMembers);
                myFragmentMananager.updateContent(new RTCYiConnectScreen(), null, RTCYiConnectScreen.getTAG(), "Yi Connect", bundle);
                break;
            case R.id.layout_title_bar_wit_post_btn_TXT:
            case R.id.layout_title_bar_wit_update_btn_TXT:
                // Post and Update share the same validation; isEditable decides whether the old id
                // is attached and how the web service is called.
                validatePost(isEditable);
                break;
            case R.id.layout_title_bar_wit_cancel_btn_TXT:
                myContext.onBackPressed();
                break;
            case R.id.attachment_IMG:
                // Without all permissions granted, the click does nothing else.
                if (!mPermissionChecker.checkAllPermission(myContext, aPermissions)) {
                    return;
                }
                // The keyboard is hidden first and the sheet toggled 500 ms later, giving the
                // keyboard time to close before the sheet expands.
                RTCHelper.hideSoftKeyBoard(myContext);
                Handler aHandler = new Handler();
                aHandler.postDelayed(() -> openSelector(), 500);
                break;
            case R.id.lay_image:
                // isImageFile must be set before the picker launches, because onActivityResult
                // reads it to interpret the returned paths; openSelector then toggles the sheet,
                // closing it when it is expanded.
                isImageFile = true;
                initPicker(isImageFile);
                openSelector();
                break;
            case R.id.lay_pdf:
                isImageFile = false;
                initPicker(isImageFile);
                openSelector();
                break;
            case R.id.dim_bg_view:
                dimBG.setVisibility(View.GONE);
                sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                break;
            case R.id.inflate_biz_checkbox_all:
                allCheckBox();
                break;
        }

    }

    /**
     * Checked means the post goes to all business room members, so the chapter and industry
     * pickers are hidden.
     */
    private void allCheckBox() {
        if (myAllBizRoom.isChecked()) {
            myBizRoomSubLAY.setVisibility(View.GONE);
        } else {
            myBizRoomSubLAY.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Images are limited to five in total, so the cap is whatever remains, e.g. two attached
     * images allow three more; a video is picked one at a time, with camera support only for
     * images.
     */
    private void initPicker(boolean isImage) {
        int MAX_COUNT = 1;
        if (isImage) {
            MAX_COUNT = 5 - AttachedImageCount;
        }
        FilePickerBuilder.getInstance()
                .setMaxCount(MAX_COUNT)
                .setActivityTheme(R.style.LibAppTheme)
                .enableVideoPicker(!isImage)
                .enableImagePicker(isImage)
                .enableCameraSupport(isImage)
                .pickPhoto(this);
    }

    /**
     * Checks title, description and targets in that order and shows only the first failure, then
     * builds a new post object from the form.
     */
    private void validatePost(boolean isEditable) {
        try {
            if (getEditTextValue(myTitle).isEmpty()) {
                RTCHelper.showAlert(myContext, "Please enter the title", RTCCommonValues.ALERT_FAILURE);
            } else if (getEditTextValue(myDescription).isEmpty()) {
                RTCHelper.showAlert(myContext, "Please enter the description", RTCCommonValues.ALERT_FAILURE);
            } else if (!isMemberSelected && !myAllBizRoom.isChecked()) {
                RTCHelper.showAlert(myContext, "Please choose the target members", RTCCommonValues.ALERT_FAILURE);
            } else {
                RTCReturnValues.BisinessBizPostDetails myPost = new RTCReturnValues().getBisinessBizPostDetailsInstance();
                myPost.ev_id = mySession.getEventId();
                myPost.user_id = getUserId();
                myPost.type = myPostType;
                myPost.title = getEditTextValue(myTitle);
                myPost.description = getEditTextValue(myDescription);
                myPost.file_type = myAttachmentType;
                // is_category records which id lists are filled: chapter only gives "0", industry
                // only "1" and both "2"; with neither, it keeps the object's default unless edit
                // mode copies the old value below.
                if (myChapterMembers.size() != 0) {
                    myPost.is_category = "0";
                }
                if (myIndustryMembers.size() != 0) {
                    myPost.is_category = "1";
                }
                if (myChapterMembers.size() != 0 && myIndustryMembers.size() != 0) {
                    myPost.is_category = "2";
                }

                // A HashSet merges ids present in both the chapter and industry lists, so each
                // member appears once in visible_users, though in no fixed order.
                mySelectedMemebers.clear();
                // Only the list for the chosen type contributes ids; lists for other types stay in
                // memory but are not sent.
                switch (myPostType) {
                    case "0":
                        if (myChapterMembers.size() != 0) {
                            mySelectedMemebers.addAll(myChapterMembers);
                            myPost.chapterwise_users = TextUtils.join(",", myChapterMembers);
                        }
                        if (myIndustryMembers.size() != 0) {
                            mySelectedMemebers.addAll(myIndustryMembers);
                            myPost.industrywise_users = TextUtils.join(",", myIndustryMembers);
                        }
                        break;
                    case "1":
                        if (myNetworkMembers.size() != 0) {
                            mySelectedMemebers.addAll(getNetworkMemberIds());
                        }
                        break;
                    case "2":
                        if (myYiConnectMembers.size() != 0) {
                            mySelectedMemebers.addAll(getEOMemberIds());
                        }
                        break;
                }
                myPost.visible_users = TextUtils.join(",", mySelectedMemebers);
                // A post to all business room members sends is_select "1" with an empty
                // visible_users, replacing the joined ids.
                if (myPostType.equals("0") && myAllBizRoom.isChecked()) {
                    myPost.is_select = "1";
                    myPost.visible_users = "";
                } else {
                    myPost.is_select = "0";
                }

                // An update carries the original id, and keeps the old category when no chapter or
                // industry ids are selected now.
                if (isEditable) {
                    if (myChapterMembers.size() == 0 && myIndustryMembers.size() == 0) {
                        myPost.is_category = myPostDetails.is_category;
                    }
                    myPost.id = myPostDetails.id;
                }

                if (myAttachList.size() > 0) {
                    myPost.postAttachments.addAll(myAttachList);
                }
                // The activity's refresh and no-data indicators are reset before the upload; these
                // casts require the host activity to be RTCScreenFragmentMain.
                if (checkInternet()) {
                    ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
                    ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
                    new AddPostAsynTask(myPost).execute();
                } else {
                    RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Collects member ids from the ICE selection in list order; an empty selection gives an empty
     * list.
     */
    public ArrayList<String> getEOMemberIds() {
        ArrayList<String> myUserIDS = new ArrayList<>();
        if (myYiConnectMembers != null) {
            for (int i = 0; i < myYiConnectMembers.size(); i++) {
                myUserIDS.add(myYiConnectMembers.get(i).getMember_id());
            }
        }
        return myUserIDS;
    }

    /**
     * Login id of the current member, read from the host activity, which must be
     * RTCScreenFragmentMain.
     */
    public String getUserId() {
        return ((RTCScreenFragmentMain) myContext).getMemberInfo().getLoginId();
    }


    /**
     * Attachment type sent as file_type; changeAttachmentVisibility recomputes it from
     * myAttachList and leaves it empty when there are no attachments.
     */
    String myAttachmentType = "";
    String IMAGE_ONLY = "0";
    String VIDEO_ONLY = "1";
    String IMAGE_AND_VIDEO = "2";
    HashSet<String> mySelectedMemebers = new HashSet<>();

    @SuppressLint("StaticFieldLeak")
    private class AddPostAsynTask extends AsyncTask<Void, Void, Void> {

        private RTCReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;
        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues.BisinessBizPostDetails myPostdetails;

        private AddPostAsynTask(RTCReturnValues.BisinessBizPostDetails myPost) {
            myPostdetails = myPost;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            if (!myProgressDialog.isShowing()) {
                myProgressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // isEditable comes from the fragment and tells the web service whether to update
                // or add; if the call throws, the response code stays null, so onPostExecute takes
                // the failure branch.
                myReturnValues = myWebservices.bizAddPost(myPostdetails, isEditable);
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            myProgressDialog.dismiss();
            // Only response code "1" counts as success, and the user must confirm the dialog
            // before the screen closes.
            if ("1".equals(myResponseCode)) {
                RTCHelper.OkListener listener = new RTCHelper.OkListener() {
                    @Override
                    public void yes() {
                        try {
                            // Flags the feed for refresh and picks the tab to open: business room
                            // posts go to tab 2 when moderation is enabled, and everything else
                            // goes to tab 1.
                            mySession.putBizFeedRef(true);
                            int tab = myPostType.equals("0") && mySession.getIsModeratorEnabled() == 1 ? 2 : 1;
                            mySession.putBizFeedType(tab);
                            myContext.onBackPressed();

                            // Edit mode pops one extra screen, so it returns two levels back.
                            if (isEditable)
                                myContext.onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                RTCHelper.showAlertDialog(myContext, RTCHelper.getAppName(myContext), myResponseMsg, listener);
            } else {
                RTCHelper.showAlert(myContext, myResponseMsg, RTCCommonValues.ALERT_FAILURE);
            }
        }
    }

    /**
     * The item is dropped by position, and notifyRecycler refreshes the strip, hiding it when the
     * list is empty, and recomputes the attachment type and image count.
     */
    @Override
    public void remove(int pos, boolean isVideo) {
        if (isVideo) isModifyVideo = true;
        if (!isVideo) isModifyImage = true;
        myAttachList.remove(pos);
        myAdapter.notifyDataSetChanged();
        notifyRecycler(false);
    }

    @Override
    public void imagePreview(int pos, boolean isVideo) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(myContext).unregisterReceiver(myBroadcastReceiver);
    }

    /**
     * Updates exactly one selection per intent, checking the keys in the order Chapter, Industry,
     * Connect, Network, then refreshes the labels and isMemberSelected via setName.
     */
    private final BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase("Business Room")) {
                    if (intent.getExtras() != null) {
                        if (intent.getExtras().containsKey("Chapter")) {
                            myChapterMembers.clear();
                            myChapterMembers.addAll(intent.getStringArrayListExtra("Chapter"));
                        } else if (intent.getExtras().containsKey("Industry")) {
                            myIndustryMembers.clear();
                            myIndustryMembers.addAll(intent.getStringArrayListExtra("Industry"));
                        } else if (intent.getExtras().containsKey("Connect")) {
                            // ICE and network selections arrive as serialized lists inside a
                            // nested bundle, and the field is replaced by that list.
                            Bundle theBundle = intent.getBundleExtra("Connect");
                            myYiConnectMembers.clear();
                            myYiConnectMembers = (ArrayList<STYiConnect.Members>) theBundle.getSerializable("Connect_Bundle");
                        } else if (intent.getExtras().containsKey("Network")) {
                            Bundle theBundle = intent.getBundleExtra("Network");
                            myNetworkMembers.clear();
                            myNetworkMembers = (ArrayList<RTCReturnValues.BizSearchDetails>) theBundle.getSerializable("Network_Bundle");
                        }
                    }
                    setName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows each list's size in its button label, e.g. three chapter ids give "Chapterwise (3)",
     * and recomputes isMemberSelected across all four lists, so a non-empty list of another type
     * also counts.
     */
    private void setName() {
        if (myChapterMembers.size() != 0) {
            myChapterwiseLLAY.setText(String.format("%s (%s)", "Chapterwise", myChapterMembers.size()));
        } else {
            myChapterwiseLLAY.setText("Chapterwise");
        }
        if (myIndustryMembers.size() != 0) {
            myIndustrywiseLLAY.setText(String.format("%s (%s)", "Industrywise", myIndustryMembers.size()));
        } else {
            myIndustrywiseLLAY.setText("Industrywise");
        }
        if (myYiConnectMembers.size() != 0) {
            myICEWiseBTN.setText(String.format("%s (%s)", "Select Target Members", myYiConnectMembers.size()));
        } else {
            myICEWiseBTN.setText("Select Target Members");
        }
        if (myNetworkMembers.size() != 0) {
            myNetworkWiseBTN.setText(String.format("%s (%s)", "Select Target Members", myNetworkMembers.size()));
        } else {
            myNetworkWiseBTN.setText("Select Target Members");
        }
        isMemberSelected = myChapterMembers.size() != 0 || myIndustryMembers.size() != 0 ||
                myYiConnectMembers.size() != 0 || myNetworkMembers.size() != 0;
    }

    /**
     * Collects network member ids in list order through memberId; an empty selection gives an
     * empty list.
     */
    public ArrayList<String> getNetworkMemberIds() {
        ArrayList<String> myUserIDS = new ArrayList<>();
        if (myNetworkMembers != null) {
            for (int i = 0; i < myNetworkMembers.size(); i++) {
                myUserIDS.add(myNetworkMembers.get(i).memberId);
            }
        }
        return myUserIDS;
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        try {
            if (requestCode == 233) {
                // -1 is Activity.RESULT_OK; a cancelled pick adds nothing.
                if (responseCode == -1 && data != null) {
                    ArrayList<String> path = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (isImageFile) {
                        if (path.size() > 0) {
                            for (int i = 0; i < path.size(); i++) {
                                myAttachInstance = new RTCReturnValues().getBizPostAttchmentInstance();
                                myAttachInstance.filePath = path.get(i);
                                myAttachInstance.isVideo = false;
                                myAttachList.add(myAttachInstance);
                            }
                        }
                    } else {
                        // Integer division truncates to whole KB: 15,359,999 bytes is 14,999 KB
                        // and is accepted, while 15,360,000 bytes is exactly 15,000 KB and is
                        // rejected.
                        long fileSizeInKB = new File(path.get(0)).length() / 1024;
                        if (fileSizeInKB < 15000) {
                            myAttachInstance = new RTCReturnValues().getBizPostAttchmentInstance();
                            myAttachInstance.filePath = path.get(0);
                            myAttachInstance.isVideo = true;
                            myAttachList.add(myAttachInstance);
                        } else {
                            RTCHelper.showAlert(myContext, "The video size must be less than 15 MB", RTCCommonValues.ALERT_FAILURE);
                        }
                    }
                }
                isModifyVideo = true;
            }

            notifyRecycler(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isEnd scrolls to the last item so newly picked files are in view; removals and the edit-mode
     * load pass false.
     */
    private void notifyRecycler(boolean isEnd) {
        if (myAttachList.size() > 0) {
            myAttachRecycler.setVisibility(View.VISIBLE);
            myAdapter.notifyDataSetChanged();
            if (isEnd) myAttachRecycler.smoothScrollToPosition(myAdapter.getItemCount() - 1);
        } else {
            myAttachRecycler.setVisibility(View.GONE);
        }
        changeAttachmentVisibility();
    }

    /**
     * Derives the attachment type and chooser options from the list: a video hides the video
     * option, five images hide the image option, and six items hide the attachment icon. E.g.
     * three images and a video hide only the video option and give IMAGE_AND_VIDEO.
     */
    private void changeAttachmentVisibility() {
        layoutVideoType.setVisibility(View.VISIBLE);
        AttachedImageCount = 0;
        myAttachmentType = "";
        for (int i = 0; i < myAttachList.size(); i++) {
            if (myAttachList.get(i).isVideo) {
                myAttachmentType = VIDEO_ONLY;
                layoutVideoType.setVisibility(View.GONE);
            } else {
                AttachedImageCount++;
            }
        }
        // Five or more images set IMAGE_ONLY here, which the last step raises to IMAGE_AND_VIDEO
        // if a video is also present.
        if (AttachedImageCount >= 5) {
            myAttachmentType = IMAGE_ONLY;
            layoutImageType.setVisibility(View.GONE);
        } else {
            layoutImageType.setVisibility(View.VISIBLE);
        }
        if (myAttachList.size() >= 6) {
            myAttachmentType = IMAGE_AND_VIDEO;
            myAttachmentIMG.setVisibility(View.GONE);
        } else {
            myAttachmentIMG.setVisibility(View.VISIBLE);
        }
        // Any image makes the type IMAGE_ONLY or, when a video was seen or six items are present,
        // IMAGE_AND_VIDEO.
        if (AttachedImageCount > 0) {
            myAttachmentType = myAttachmentType.equals(VIDEO_ONLY) || myAttachmentType.equals(IMAGE_AND_VIDEO)
                    ? IMAGE_AND_VIDEO : IMAGE_ONLY;
        }
    }

    /**
     * Toggles the chooser: it expands the sheet with the dim background when not expanded, and
     * otherwise hides both.
     */
    private void openSelector() {
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            dimBG.setVisibility(View.VISIBLE);
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            dimBG.setVisibility(View.GONE);
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Trimmed text, so a field holding only spaces counts as empty in validatePost.
     */
    private String getEditTextValue(EditText anEditText) {
        return anEditText.getText().toString().trim();
    }

    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(getActivity());
    }

}
