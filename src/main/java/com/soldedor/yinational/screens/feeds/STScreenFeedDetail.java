/*
 * Shows a single feed post: its author, text, images, like and view counts, and a paged list of
 * comments under it. The feed id comes from the fragment arguments; getFeedDetails fetches the
 * post, and initData then fills the fields, draws the header, sets up list paging, loads the first
 * comment page and opens a websocket for live counts. After the first comment page arrives, the
 * callout names are fetched into the local database and fed to the comment box's @-mention
 * autocomplete. Likes are counted up or down at once and rolled back if the server rejects them.
 * Session flags (reload data, feed refresh, like and comment counts) carry changes between this
 * screen and the screens it opens or returns to.
 */
package com.soldedor.yinational.screens.feeds;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cocosw.bottomsheet.BottomSheet;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.gson.Gson;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.STResponse;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.screens.feeds.commentlike.STFeedCommentAdapter;
import com.soldedor.yinational.screens.feeds.commentlike.STScreenLikeList;
import com.soldedor.yinational.screens.feeds.hashtag.STHashTagFeedScreen;
import com.soldedor.yinational.screens.feeds.postfeed.STScreenPostFeed;
import com.soldedor.yinational.screens.feeds.privatenotification.STSpouseProfileDetails;
import com.soldedor.yinational.screens.profile.STScreenMyProfileDetails;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.RTCHideSoftKeyboard;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;
import com.volokh.danylo.hashtaghelper.ClickableForegroundColorSpan;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements RTCRefreshListener so a refresh tap reaches onRefreshLayoutClick, and
 * STFeedCommentAdapter.Callback so a delete request from a comment row reaches deleteComment.
 */
public class STScreenFeedDetail extends RTCFragment implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues, RTCRefreshListener, STFeedCommentAdapter.Callback {
    public static final String TAG = STScreenFeedDetail.class.getSimpleName();
    private final static String KYC_AUTHORITY = "Offsites";
    private final static String KYC_SCHEME = "menu";
    public static final Uri OFFSITE_URI = new Uri.Builder().scheme(KYC_SCHEME).authority(KYC_AUTHORITY).build();
    private TextView myDesiginationTXT, myNameTXT, myCommentsTXT, myLikeDetails, myViewCountTXT;
    private RelativeTimeTextView myTimeTXT;
    TextView mysendTXT;
    /**
     * Starts as an empty FeedInfo from a new RTCReturnValues; loadInitial reads its comment list
     * to build the first adapter, and each successful page fetch replaces it with the server's
     * like and comment info.
     */
    RTCReturnValues.FeedInfo myLikeCommentInf0 = new RTCReturnValues().getFeedInfoInstance();
    private ListView myOrganiserListview;
    private STFeedCommentAdapter myAdapter;
    private MultiAutoCompleteTextView myCommentsEDT;
    private RelativeLayout mCommentsLay;
    private TextView myNoDataFoundLay;

    private RelativeLayout myFooterLoadingLay, myInitialLoadingBarLay;

    private RTCNetworkManager myNetworkManager;
    private RTCSession mySession;
    private RTCFragmentManager myFragmentMananager;
    private View myView = null;
    private AsynTask myAsynTask;
    private AsynTaskToLike myAsynTaskToLike;
    private AsynTaskToComment myAsynTaskToComment;
    /**
     * Decides whether the page-fetch and like tasks show a blocking dialog;
     * loadDetailsInfoFromServer clears it before each paged fetch, and onRefreshLayoutClick sets
     * it again for a user refresh.
     */
    private boolean showProgress = true;
    private RTCWebservices myWebservices;
    private RTCDBHelper myDBHelper;
    private AsynTaskCallouts myAsynTaskCallouts;
    private AsynTaskToDelete myAsynTaskToDelete;
    /**
     * One-based number of the comment page last requested; the fetch helpers raise it before
     * starting AsynTask, so the first request goes out as page 1.
     */
    private int CURRENT_PAGE_COUNT = 0;
    /**
     * All comments loaded so far across pages; the adapter is refilled from this list each time a
     * page is merged.
     */
    private ArrayList<RTCReturnValues.CommentInfo> myReviewInfoTotalArraylist = new ArrayList<>();
    /**
     * False until the first non-empty page arrives; it decides whether loadListContent replaces
     * the list or appends to it.
     */
    private boolean isDataLoadedAlready = false;
    private ImageView mykycImg, myfeedIMG;
    private ImageView myDeleteIMG;
    private ImageView myEditIMG;
    String Desig, ProfileIMG, Time, Name, FeedUserId, FeedNotifyId;
    /**
     * Start as empty strings so equality checks on them work before initData has filled them.
     */
    String FeedId = "", OwnerType = "", ForeignId = "", LastUpdatedTime = "";
    FragmentActivity myContext;
    private LikeButton myLikeButton;

    AutoLinkTextView myDescriptionTXT;
    /**
     * Adapter row of the comment waiting for deletion; deleteComment stores it before the request
     * and the success callback removes that row.
     */
    int position = -1;

    /**
     * Taken from the "hash_tag" argument; hashtag taps in the description open the hashtag feed
     * only when it is true.
     */
    boolean IS_HASH_TAG = false;

    private ArrayList<RTCReturnValues.CommentInfo> myCalloutInfos;
    /**
     * Callout owner type from the feed details; a mention tap passes it to loadProfile, where "2"
     * opens the spouse profile screen.
     */
    String calloutType = "";

    private ImageAdapter mImageAdapter;
    private ArrayList<String> myImageInfos = new ArrayList<>();
    RecyclerView mImageRecycler;

    /**
     * Recolors @-mentions in the comment box on every edit; loadColorForAutocomplete attaches it
     * once callout names are available.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty box has nothing to color, so the span pass is skipped.
            if (s.length() > 0)
                eraseAndColorizeAllText(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Live update channel for like, comment and view counts; created in connectWebSocket and
     * closed in onDestroyView.
     */
    private WebSocketClient mWebSocketClient;

    String LastLikeDetails = "", CalloutId = "", ActorId = "", UserLike = "";
    int ViewCount = 0;

    /**
     * Inflates the list screen and then at once wires every widget, which also starts the
     * feed-detail request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG, "on create view ");
        try {
            myView = inflater.inflate(R.layout.screen_commets_list, container, false);
        } catch (Exception e) {
        }

        classAndWidgetInitialize();
        return myView;
    }

    private void getInfoFromBackGround() {

    }

    private void getNewsData() {

    }

    private void initRecylcer() {

    }

    /**
     * Looks up all views, then calls getDetail so the post request starts, then attaches
     * listeners. The feed card is inflated as a ListView header, so it scrolls together with the
     * comments beneath it.
     */
    private void classAndWidgetInitialize() {
        myContext = getActivity();
        myNetworkManager = new RTCNetworkManager();
        mySession = new RTCSession(getActivity());
        myFragmentMananager = new RTCFragmentManager(getActivity());
        myWebservices = new RTCWebservices(getActivity());
        myDBHelper = new RTCDBHelper(getActivity());
        myOrganiserListview = (ListView) myView.findViewById(R.id.screen_kyc_list_LV);
        myCommentsEDT = (MultiAutoCompleteTextView) myView.findViewById(R.id.screen_kyc_list_EDT_send);
        mysendTXT = (TextView) myView.findViewById(R.id.screen_kyc_list_TXT_send);
        mCommentsLay = (RelativeLayout) myView.findViewById(R.id.screen_kyc_list_LAY_send);
        myNoDataFoundLay = (TextView) myView.findViewById(R.id.screen_allreview_TXT_no_data_found);
        myNoDataFoundLay.setText(getResources().getString(R.string.no_request_text));
        myInitialLoadingBarLay = (RelativeLayout) myView.findViewById(R.id.screen_allreview_LAY_loading);
        // The header is passed the list as parent with attachToRoot false so its layout params fit
        // a list row; addHeaderView then adds it to the list.
        ViewGroup header = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_inflate_header_view, myOrganiserListview, false);
        myOrganiserListview.addHeaderView(header);
        myNameTXT = (TextView) header.findViewById(R.id.layout_inflate_feed_details_TXT_name);
        myViewCountTXT = (TextView) header.findViewById(R.id.layout_inflate_feed_details_TXT_view_count);
        myViewCountLAY = (LinearLayout) header.findViewById(R.id.layout_inflate_feed_details_LAY_view_count_LAY);
        myLikeButton = (LikeButton) header.findViewById(R.id.layout_inflate_feed_details_LB_like);

        myDeleteIMG = (ImageView) header.findViewById(R.id.layout_inflate_feed_details_IMG_down_arrow);
        myEditIMG = (ImageView) header.findViewById(R.id.layout_inflate_feed_edit);
        mImageRecycler = (RecyclerView) header.findViewById(R.id.images);
        mykycImg = (ImageView) header.findViewById(R.id.layout_inflate_feed_details_IMG_profile);
        myfeedIMG = (ImageView) header.findViewById(R.id.layout_inflate_feed_details_IMG_feed_image);
        myDesiginationTXT = (TextView) header.findViewById(R.id.layout_inflate_feed_details_TXT_desigination);
        myTimeTXT = (RelativeTimeTextView) header.findViewById(R.id.layout_inflate_feed_details_TXT_time);
        myDescriptionTXT = (AutoLinkTextView) header.findViewById(R.id.layout_inflate_feed_details_TXT_feed_textd);
        myCommentsTXT = (TextView) header.findViewById(R.id.layout_inflate_feed_details_TXT_comment_count);
        myLikeButton = (LikeButton) header.findViewById(R.id.layout_inflate_feed_details_LB_like);
        myLikeDetails = (TextView) header.findViewById(R.id.layout_inflate_feed_details_TXT_like_details);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; configureListView attaches it to the list as a footer later,
        // and setFooterLoadingList shows or hides it.
        myFooterLoadingLay = (RelativeLayout) inflater.inflate(R.layout.layout_inflate_loading_details, null);

        RTCHideSoftKeyboard.setupUI(myView.findViewById(R.id.screen_main_comment_LAY), getActivity());
        // Runs the request before clickListener; the listeners are in place before the
        // asynchronous result calls back into loadValues.
        getDetail();
        clickListener();
    }

    /**
     * Fills the comment box's autocomplete with callout names from the database; with an empty
     * list nothing is attached and @ typing has no suggestions. A threshold of 1 makes suggestions
     * appear after one typed character.
     */
    private void loadNameFilter(ArrayList<RTCReturnValues.CommentInfo> myCalloutInfos) {
        if (myCalloutInfos.size() > 0) {
            this.myCalloutInfos = myCalloutInfos;
            String[] myCattegory = new String[this.myCalloutInfos.size()];
            for (int i = 0; i < this.myCalloutInfos.size(); i++) {
                myCattegory[i] = this.myCalloutInfos.get(i).getName();
            }
            ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, myCattegory);
            myCommentsEDT.setAdapter(myAdapter);
            myCommentsEDT.setThreshold(1);//will start working from first character
            myCommentsEDT.setTokenizer(new MultiAutoCompleteTextView.Tokenizer()
            {
                // Walks back from the cursor to the nearest '@' and returns the index after it.
                // For "hi @jo" with the cursor at 6 it steps to index 4 and returns 4, so only
                // "jo" is matched against names.
                public int findTokenStart(CharSequence text, int cursor)
                {
                    int i = cursor;

                    while (i > 0 && text.charAt(i - 1) != '@') {
                        i--;
                    }

                    // No '@' before the cursor: returning the cursor makes an empty token, so no
                    // suggestion replaces any text.
                    if (i < 1 || text.charAt(i - 1) != '@') {
                        return cursor;
                    }

                    return i;
                }

                // Scans forward to the first space or the end of text. For "hi @jo there" from
                // index 4 it stops at the space at 6, so the token is "jo".
                public int findTokenEnd(CharSequence text, int cursor)
                {
                    int i = cursor;
                    int len = text.length();

                    while (i < len)
                    {
                        if (text.charAt(i) == ' ')
                        {
                            return i;
                        }
                        else
                        {
                            i++;
                        }
                    }

                    return len;
                }

                // Adds one space after the chosen name so the user can keep typing; trailing
                // spaces are first counted back past.
                public CharSequence terminateToken(CharSequence text)
                {
                    int i = text.length();

                    while (i > 0 && text.charAt(i - 1) == ' ')
                    {
                        i--;
                    }

                    if (i > 0 && text.charAt(i - 1) == ' ')
                    {
                        return text;
                    }
                    else
                    {
                        // Spanned input is copied into a new SpannableString with its spans, so
                        // any coloring already on the name survives the added space.
                        if (text instanceof Spanned)
                        {
                            SpannableString sp = new SpannableString(text + " ");
                            TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                                    Object.class, sp, 0);
                            return sp;
                        }
                        else
                        {
                            return text + " ";
                        }
                    }
                }
            });
            loadColorForAutocomplete();
        }
    }

    /**
     * Only the RUNNING status counts; a task still PENDING or already FINISHED reports false here.
     */
    private boolean isAsynctaskGetDetailsRunning() {
        return myAsynTask != null && myAsynTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    private void setFooterLoadingList(boolean myShow) {
        try {
            if (myShow) {
                myFooterLoadingLay.setVisibility(View.VISIBLE);
            } else {
                myFooterLoadingLay.setVisibility(View.GONE);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Clears the adapter and restarts paging. The page is set to -1 because
     * loadDetailsInfoFromServer increments before fetching, so this path requests page 0; any page
     * fetch still running is cancelled first so its result cannot land after the reset.
     */
    private void reloadAll() {
        myAdapter.clear();
        updatedData(myReviewInfoTotalArraylist);
        setInitialLoadingBarStatus(true);
        setFooterLoadingList(false);
        setNoDataFoundStatus(false);
        setCurrentPageNo(-1);
        if (isAsynctaskGetDetailsRunning()) {
            myAsynTask.cancel(true);
            myAsynTask = null;
        }
        loadDetailsInfoFromServer();
    }

    private void setNoDataFoundStatus(boolean myShow) {
        if (myShow) {
            myNoDataFoundLay.setVisibility(View.VISIBLE);
        } else {
            myNoDataFoundLay.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the loading footer and a scroll listener that fetches the next page when the list end
     * is visible. initData calls this before loadInitial sets the adapter; adding a footer before
     * setAdapter is what older ListView versions require.
     */
    private void configureListView() {
        try {
            myOrganiserListview.addFooterView(myFooterLoadingLay);
            myOrganiserListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView arg0, int arg1) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    try {
                        // Before any comment has loaded there is nothing to page from, so scroll
                        // events are ignored.
                        if ((myOrganiserListview != null) && (myReviewInfoTotalArraylist.size() == 0)) {
                            return;
                        } else if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                            Log.e("Scroll last arrived", "Scroll last arrived " + getTotalPage());
                            if (checkInternet()) {
                                if (!isAsynctaskGetDetailsRunning()) {
                                    // Fetches only while more pages remain. With a total of 3 and
                                    // current page 1, page 2 is requested; at page 3 the footer
                                    // and initial bar are hidden instead. A total of 0 means the
                                    // server gave no page count.
                                    if (getTotalPage() != 0 && getTotalPage() > getCurrentPageCount()) {
                                        setFooterLoadingList(true);
                                        loadDetailsInfoFromServer();
                                    } else {
                                        setFooterLoadingList(false);
                                        setInitialLoadingBarStatus(false);
                                    }
                                }
                            } else {
                                setFooterLoadingList(false);
                                setInitialLoadingBarStatus(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches a new adapter, built over the comment list of the current myLikeCommentInf0, and
     * requests the first page.
     */
    private void loadInitial() {
        try {
            myInitialLoadingBarLay.setVisibility(View.VISIBLE);
            myFooterLoadingLay.setVisibility(View.GONE);
            myReviewInfoTotalArraylist = myLikeCommentInf0.getMyCommentInfos();
            myAdapter = new STFeedCommentAdapter(getActivity(), myReviewInfoTotalArraylist, true, this);
            myOrganiserListview.setAdapter(myAdapter);
            loadDetailsInfoFromServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the adapter contents from the given list, appending each entry at the end in order;
     * a null list leaves the adapter empty.
     */
    public void updatedData(ArrayList<RTCReturnValues.CommentInfo> reviewInfo) {
        myAdapter.clear();
        if (reviewInfo != null) {
            for (RTCReturnValues.CommentInfo commentInfo : reviewInfo) {
                myAdapter.insert(commentInfo, myAdapter.getCount());
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * The first non-empty page becomes the whole list; later pages are appended to it and the
     * adapter is rebuilt from the combined list. An empty page shows the no-data text and hides
     * the footer.
     */
    private void loadListContent(ArrayList<RTCReturnValues.CommentInfo> reviewInfo) {
        setInitialLoadingBarStatus(false);
        if (reviewInfo.size() > 0) {
            if (!isDataLoadedAlready()) {
                myReviewInfoTotalArraylist = reviewInfo;
                updatedData(myReviewInfoTotalArraylist);
                setDataLoadedAlready(true);

            } else {
                for (int i = 0; i < reviewInfo.size(); i++) {
                    addDetailsList(reviewInfo.get(i));
                }
                updatedData(myReviewInfoTotalArraylist);
            }
        } else {
            setNoDataFoundStatus(true);
            myFooterLoadingLay.setVisibility(View.GONE);
        }
    }


    public void loadColorForAutocomplete() {
        myCommentsEDT.addTextChangedListener(mTextWatcher);
    }

    /**
     * Removes every character style in the box before coloring again, so a mention that was edited
     * away does not keep its old color.
     */
    private void eraseAndColorizeAllText(CharSequence text) {
        Spannable spannable = myCommentsEDT.getText();
        CharacterStyle[] spans = spannable.getSpans(0, text.length(), CharacterStyle.class);
        for (CharacterStyle span : spans) {
            spannable.removeSpan(span);
        }
        setColorsToAllHashTags(text);
    }

    private void setColorsToAllHashTags(CharSequence text) {
        for (int i = 0; i < text.length() - 1; ) {
            char charAt = text.charAt(i);
            int nextIndex = i + 1;
            if (charAt == '@') {
                int nextValidCharIndex = findNextValidHashTagChar(text, i);
                int endIndex = nextValidCharIndex;

                setColorForHashTagToTheEnd(i, endIndex);
                i = nextValidCharIndex;
                continue;
            }
            i = nextIndex;
        }
    }

    private int findNextValidHashTagChar(CharSequence text, int startSearchIndex) {
        int indexOfNextValidChar = startSearchIndex;
        boolean foundHolder = false;

        while (foundHolder == false) {
            indexOfNextValidChar++;
            if (indexOfNextValidChar < text.length()) {
                if (Character.isLetterOrDigit(text.charAt(indexOfNextValidChar))) {
                    continue;
                } else {
                    foundHolder = true;
                }
            } else {
                indexOfNextValidChar = -1;
                foundHolder = true;
            }

        }

        if (indexOfNextValidChar == -1) //if there is no valid characters to the end
        {
            indexOfNextValidChar = text.length();
        }

        return indexOfNextValidChar;
    }

    /**
     * EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the colored span. The click
     * listener attached to the span does nothing.
     */
    private void setColorForHashTagToTheEnd(int startIndex, final int endIndex) {
        myCommentsEDT.getText().setSpan(new ClickableForegroundColorSpan(getResources().getColor(R.color.color_code_for_hash_tag),
                        new ClickableForegroundColorSpan.OnHashTagClickListener() {
                            @Override
                            public void onHashTagClicked(String hashTag) {
                            }
                        }),
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void setDataLoadedAlready(boolean myLoadedAlready) {
        this.isDataLoadedAlready = myLoadedAlready;
    }

    private void setInitialLoadingBarStatus(boolean myShow) {
        try {
            if (myShow) {
                myInitialLoadingBarLay.setVisibility(View.VISIBLE);
            } else {
                myInitialLoadingBarLay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the next comment page without the progress dialog. The page number is raised before
     * the task starts, so the task reads the new value; offline, an alert is shown and the page
     * number is left as it was.
     */
    private void loadDetailsInfoFromServer() {
        try {
            if (checkInternet()) {
                showProgress = false;
                increaePageCount();
                myAsynTask = new AsynTask();
                myAsynTask.execute();
            } else {
                RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getEditTextValue(EditText myEditText) {
        return myEditText.getText().toString().trim();
    }

    /**
     * Parses the post time with the pattern shown (kk is a 1-24 hour) and hands the milliseconds
     * to the relative-time view. A string that does not parse is logged and the view keeps its
     * earlier reference time.
     */
    public void loadData(String date)    // load time
    {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        try {
            Date mDate = simpleDateFormat.parse(date);
            long timeInMilliseconds = mDate.getTime();
            myTimeTXT.setReferenceTime(timeInMilliseconds);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows the post's images in a vertical list inside the header; nested scrolling is turned off
     * so the outer comment list handles scrolling.
     */
    public void loadValues(ArrayList<String> feedImage) {
        try {
            // Custom Adapter ImageAdapter
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(myContext);
            mImageRecycler.setLayoutManager(mLayoutManager);
            mImageRecycler.setHasFixedSize(true);
            mImageAdapter = new ImageAdapter(getActivity(), feedImage);
            mImageRecycler.setAdapter(mImageAdapter);
            mImageRecycler.setNestedScrollingEnabled(false);
            // Runs the listener setup again after the images are bound; each setOnClickListener
            // call replaces the earlier click listener on the same view.
            clickListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the author name and photo to the author's profile, the like label to the list of
     * likers, the send button to posting a comment, and the autocomplete to the chosen callout's
     * id and type.
     */
    private void clickListener() {
        myNameTXT.setOnClickListener(v -> loadProfile(getFeedUserId(), getOwnerType()));

        mykycImg.setOnClickListener(v -> loadProfile(getFeedUserId(), getOwnerType()));

        myLikeDetails.setOnClickListener(v -> {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("feed_id", getFeedId());
                bundle.putString("owner_type", getOwnerType());
                myFragmentMananager.updateContent(new STScreenLikeList(), null, STScreenLikeList.TAG, "Likes", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The send text is made clickable but not focusable, so a tap posts at once without first
        // pulling focus out of the comment box.
        mysendTXT.setFocusable(false);
        mysendTXT.setClickable(true);
        mysendTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is stored with setComment before the task starts, because
                // AsynTaskToComment reads it back through getComment.
                if (!myCommentsEDT.getText().toString().trim().equals("")) {
                    setComment(myCommentsEDT.getText().toString().trim());
                    startAsynToCommnet();
                } else {
                    RTCHelper.showAlert(getActivity(), "Please Enter Comments", ALERT_FAILURE);
                }
            }
        });

        myCommentsEDT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Places the suggestion list under the line holding the cursor. With a view height
                // of 200 and a cursor-line baseline of 40 the offset is -160, lifting the list to
                // just below that line instead of below the whole box.
                Layout layout = myCommentsEDT.getLayout();
                int line = layout.getLineForOffset(myCommentsEDT.getSelectionStart());
                int baseline = layout.getLineBaseline(line);
                int heightViews = myCommentsEDT.getHeight();
                myCommentsEDT.setDropDownVerticalOffset(baseline - heightViews);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        myCommentsEDT.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Looks up the picked name in the local callout table and keeps its user id and
                // owner type; the next comment request sends both.
                String selectedItem = (String) parent.getItemAtPosition(position);

                setNotifyUserId(myDBHelper.getCalloutsUserId(selectedItem));
                setCalloutOwnerType(myDBHelper.getCalloutsUserType(selectedItem));
            }
        });


    }

    /**
     * Draws the header from the stored fields: name, view count, description with links, profile
     * image, comment count, like state and count, and owner-only edit and delete buttons. Time
     * parsing runs in its own try, so a failure in the first block does not stop the time from
     * showing.
     */
    private void loadValues() {
        try {
            myNameTXT.setText(getName());
            updateView();
            myDesiginationTXT.setVisibility(View.GONE);
            if (getDescription().equals("")) {
                myDescriptionTXT.setVisibility(View.GONE);
            } else {
                myDescriptionTXT.setVisibility(View.VISIBLE);
                loadHashTag();
            }

            // Owner type "2" loads the picture through the spouse-image loader; any other value
            // uses the standard feed-image loader.
            if (getOwnerType().equals("2")) {
                RTCHelper.loadFeedSpouseImageProfile(getActivity(), getProfileIMG(), mykycImg, false);
            } else {
                RTCHelper.loadFeedImageProfile(getActivity(), getProfileIMG(), mykycImg, false);
            }
            loadComments(getCommentCount());
            if (getUserLike().equals("1")) {
                myLikeButton.setLiked(true);
            } else {
                myLikeButton.setLiked(false);
            }

            // Also registers the like button listener; the liked state must be set above first so
            // the button starts in the right state.
            loadLikes(getLikeCount(), getUserLike(), getLastLikeDetails());
            myfeedIMG.setVisibility(View.GONE);
            loadDeleteImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            loadData(getLastUpdatedTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            myDesiginationTXT.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors hashtags, links and mentions in the description and routes taps by link type:
     * hashtags to the hashtag feed, mentions to a profile, links to the in-app web view.
     */
    private void loadHashTag() {
        myDescriptionTXT.addAutoLinkMode(AutoLinkMode.MODE_HASHTAG, AutoLinkMode.MODE_URL, AutoLinkMode.MODE_MENTION);
        myDescriptionTXT.setHashtagModeColor(ContextCompat.getColor(myContext, R.color.desc_text_hashtags));
        myDescriptionTXT.setUrlModeColor(ContextCompat.getColor(myContext, R.color.desc_text_hyperlinks));
        myDescriptionTXT.setMentionModeColor(ContextCompat.getColor(myContext, R.color.desc_text_callouts));
        myDescriptionTXT.setAutoLinkText(getDescription());
        myDescriptionTXT.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                // Switches on the mode's string form, so the case labels must match the text that
                // AutoLinkMode.toString returns.
                switch (autoLinkMode.toString()) {
                    case "Hashtag":
                        // The first character is dropped and any remaining '#' removed, so "#news"
                        // becomes "news", which is stored in the session as the title and passed
                        // as the "feed_tag" argument.
                        if (matchedText.contains("#") && IS_HASH_TAG) {
                            if (checkInternet()) {
                                String myCallOutText = removeFirstChar(matchedText);
                                if (!myCallOutText.equals("")) {
                                    myCallOutText = myCallOutText.replace("#", "");
                                    mySession.putHashTagTitle(myCallOutText);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("feed_tag", myCallOutText);
                                    myFragmentMananager.updateContent(new STHashTagFeedScreen(), null, STHashTagFeedScreen.TAG, myCallOutText, bundle);
                                }
                            } else {
                                RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
                            }
                        }
                        break;

                    // Opens the profile of the feed's callout id with its callout type; the
                    // matched text only needs to contain '@' and is not used to choose the person.
                    case "Mention":

                        if (matchedText.contains("@")) {
                            loadProfile(getCalloutId(), calloutType);
                        }
                        break;

                    case "Url":
                        callWebView(matchedText.trim(), matchedText.trim());
                        break;
                }
            }
        });
    }

    /**
     * Opens the link in the in-app web view with the link as title. An empty link does nothing,
     * and offline nothing happens and no alert is shown.
     */
    private void callWebView(String myUrl, String myTitle) {
        try {
            if (!myUrl.equals("")) {
                if (checkInternet()) {
                    try {
                        // Clearing the reload flag keeps onResumeFragment from refetching the post
                        // when the user comes back from the web view.
                        mySession.putReloadData(false);
                        Bundle bundle = new Bundle();
                        bundle.putString("call_url", myUrl);
                        myFragmentMananager.updateContent(new RTCScreenWebView(), null, RTCScreenWebView.TAG, myTitle, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a profile for the given id. The logged-in user's own id opens the own-profile screen
     * with the login id from the main activity; otherwise type "2" opens the spouse profile and
     * any other type opens the member profile after setting the session follow flag to "1". An
     * empty id does nothing.
     */
    private void loadProfile(String myFriendId, String calloutType) {
        if (checkInternet()) {
            if (!myFriendId.isEmpty()) {
                if (myFriendId.equals(RTCHelper.getUserId(myContext))) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("Position", 0);
                    bundle.putString("Member Type", "1");
                    bundle.putString("friend_id", ((RTCScreenFragmentMain) myContext).getMemberInfo().getLoginId());
                    bundle.putString("type", "3");
                    myFragmentMananager.updateContent(new STScreenMyProfileDetails(), null, STScreenMyProfileDetails.TAG, "My Profile", bundle);
                } else {
                    if (calloutType.equals("2")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("friend_id", myFriendId);
                        bundle.putString("type", "4");
                        myFragmentMananager.updateContent(new STSpouseProfileDetails(), null, STSpouseProfileDetails.TAG, "Profile", bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("friend_id", myFriendId);
                        bundle.putString("type", "3");
                        mySession.putFollow("1");
                        myFragmentMananager.updateContent(new STScreenProfileDetails(), null, STScreenProfileDetails.TAG, "Profile", bundle);
                    }
                }
            }
        } else {
            RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
        }
    }

    /**
     * Trims and drops the first character, so " #tag" becomes "tag"; an empty or all-space string
     * throws StringIndexOutOfBoundsException.
     */
    public String removeFirstChar(String s) {
        s = s.trim();
        return s.substring(1);
    }

    /**
     * Edit and delete are shown only when the post's user id equals the logged-in user's id; the
     * listeners are attached either way.
     */
    private void loadDeleteImage() {
        if (getFeedUserId().equals(getUserId())) {
            myDeleteIMG.setVisibility(View.VISIBLE);
            myEditIMG.setVisibility(View.VISIBLE);
        } else {
            myDeleteIMG.setVisibility(View.GONE);
            myEditIMG.setVisibility(View.GONE);
        }
        myDeleteIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new BottomSheet.Builder(getActivity()).sheet(R.menu.main).listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the sheet item with id share starts the feed deletion; other items
                        // close the sheet with no action.
                        switch (which) {
                            case R.id.share:
                                startAsynToDeleteFeed();
                                break;

                        }
                    }
                }).show();


            }
        });
        myEditIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The post is sent to the edit screen as JSON in "feed_details", with its image
                // list copied into the image-info field first, together with the session's feed
                // type and a group id of "1".
                mInfo.setImageInfos(mInfo.FeedImages);
                bundle.putString("feed_details", new Gson().toJson(mInfo));
                bundle.putString("Feed_type", mySession.getProfileFeedType());
                bundle.putString("Group_Id", "1");
                myFragmentMananager.updateContent(new STScreenPostFeed(), null, STScreenPostFeed.TAG, "Edit Post", bundle);
            }
        });
    }

    private void startAsynToDeleteFeed() {
        try {
            if (checkInternet()) {
                myAsynTaskToDelete = new AsynTaskToDelete();
                myAsynTaskToDelete.execute();
            } else {
                RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    RTCReturnValues.FeedInfo mInfo;

    /**
     * Reads the feed id and the hash-tag flag from the arguments and fetches the post. Missing
     * keys give Bundle's defaults, so the id is 0 and the flag false.
     */
    public void getDetail() {
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                int feedId = bundle.getInt("feed_id");
                getFeedDetails(feedId);
                IS_HASH_TAG = bundle.getBoolean("hash_tag");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog during the request. A response code of 1 keeps the details in mInfo,
     * fills the screen and shows the comment bar; any other code hides the comment bar and shows
     * the server message.
     */
    private void getFeedDetails(int id) {
        RTCHelper.showProgressDialog(myContext);
        myWebservices.feedDetails(id, new STWebserviceCallback() {
            @Override
            public void onSuccess(Object object) {
                RTCHelper.hideProgressDialog();
                RTCReturnValues.FeedInfo feedInfo = (RTCReturnValues.FeedInfo) object;
                if (feedInfo.response.response_code == 1) {
                    mInfo = feedInfo.feedDetails;
                    initData(feedInfo.feedDetails);
                    mCommentsLay.setVisibility(View.VISIBLE);
                } else {
                    mCommentsLay.setVisibility(View.GONE);
                    RTCHelper.showAlert(myContext, feedInfo.response.response_message, ALERT_FAILURE);
                }
            }

            @Override
            public void onFailure(Object object) {
                RTCHelper.hideProgressDialog();
                RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
            }
        });
    }

    /**
     * Copies the post fields into this fragment, then in order draws the header, shows or hides
     * the image list, sets up paging, loads the first comment page and opens the websocket.
     * loadInitial must follow setFeedId, because the page request reads the feed id.
     */
    private void initData(RTCReturnValues.FeedInfo details) {
        if (details != null) {
            calloutType = details.callout_owner_type;

            setName(RTCHelper.setUserName(details.getName()));
            setDescription(details.getDescription());
            setProfileIMG(details.getProfileImage());
            setOwnerType(details.getOwnerType());
            setCalloutId(details.getCalloutsId());
            setFeedId(details.getFeedId());
            mySession.putFeedId(details.getFeedId());
            setLastUpdatedTime(details.getLastUpdatedTime());
            setFeedUserId(details.getFeedUserId());
            setForeignId(details.getForeignId());
            setFeedType(details.getFeedType());
            ActorId = details.getActorId();
            setCommentCount(details.getCommentsCount());
            setLikeCount(details.getLikeCount());
            setLastLikeDetails(details.getLastLikeName());
            setUserLike(details.getUserLike());
            this.myImageInfos = details.FeedImages;
            setViewCount(details.viewCount);

            // The actor id loses its last character to become the notify id sent with comments;
            // "45," becomes "45". The empty check avoids the exception removeLastChar throws on an
            // empty string.
            if (!ActorId.equals("")) {
                setFeedNotifyId(removeLastChar(ActorId));
            }
            loadValues();

            if (this.myImageInfos.size() > 0) {
                loadValues(myImageInfos);
                mImageRecycler.setVisibility(View.VISIBLE);
            } else {
                mImageRecycler.setVisibility(View.GONE);
            }

            // Runs again whenever onResumeFragment reloads the post; that path removes the footer
            // beforehand so the list does not end up with two.
            configureListView();
            loadInitial();

            connectWebSocket();

        }

    }

    public String getLastLikeDetails() {
        return LastLikeDetails;
    }

    public void setLastLikeDetails(String lastLikeDetails) {
        LastLikeDetails = lastLikeDetails;
    }

    public String getCalloutId() {
        return CalloutId;
    }

    public void setCalloutId(String calloutId) {
        CalloutId = calloutId;
    }

    public String getUserLike() {
        return UserLike;
    }

    public void setUserLike(String userLike) {
        UserLike = userLike;
    }

    /**
     * Drops the last character; "45," gives "45". An empty string throws
     * StringIndexOutOfBoundsException, so callers check for empty first.
     */
    public String removeLastChar(String s) {
        return s.substring(0, s.length() - 1);
    }

    /**
     * Like loadDetailsInfoFromServer, but leaves showProgress as the caller set it, so the refresh
     * path can show the dialog.
     */
    private void startAsyn() {
        try {
            if (checkInternet()) {
                increaePageCount();
                myAsynTask = new AsynTask();
                myAsynTask.execute();
            } else {
                RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a websocket to the URL in resources, replacing any earlier client. A malformed URL is
     * logged and no socket is opened.
     */
    private void connectWebSocket() {
        URI uri;
        try {
            uri = new URI(myContext.getResources().getString(R.string.socket_url));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }

        // Closing the previous client first keeps a repeated initData call from leaving two live
        // sockets updating the same views.
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
        }
        mWebSocketClient = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                Log.i("Websocket", "Opened");
            }

            @Override
            public void onMessage(String s) {

                // Socket callbacks arrive off the main thread, so parsing and view updates are
                // posted to the UI thread.
                myContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!s.equals("")) {
                                try {
                                    JSONObject myJsonObject = new JSONObject(s);
                                    Log.i("Websocket JSONObject", myJsonObject.toString());
                                    if (myJsonObject.has("feed_history")) {
                                        JSONArray myarray = myJsonObject.getJSONArray("feed_history");
                                        if (myarray.length() > 0) {
                                            JSONObject mySubJsonObject = myarray.getJSONObject(0);
                                            String myFeedType = getFeedTypeWebsocket(mySubJsonObject.getString("notify_user"));
                                            // The last character of notify_user must match the
                                            // session's feed type: "C" when the comment type is
                                            // "1", else "G". Only an entry for this same activity
                                            // id updates the like and comment counts here.
                                            if (myFeedType.equals(mySession.getFeedCommentType().equals("1") ? "C" : "G")) {
                                                String feedId = mySubJsonObject.getString("activity_id");
                                                if (getFeedId().equals(feedId)) {
                                                    String like_count = mySubJsonObject.getString("like_count");
                                                    String comment_count = mySubJsonObject.getString("comment_count");
                                                    setLikeCount(like_count);
                                                    setCommentCount(comment_count);
                                                    loadComments(getCommentCount());
                                                    String lastLikeDetails = mySubJsonObject.getString("last_like_user");
                                                    if (!lastLikeDetails.equals("")) {
                                                        setLastLikeDetails(lastLikeDetails);
                                                    }
                                                    loadLikes(getLikeCount(), getUserLike(), getLastLikeDetails());
                                                }
                                            }
                                        }
                                    }

                                    // A view_list entry sets the view count from its first element
                                    // and redraws the view label.
                                    if (myJsonObject.has("view_list")) {
                                        JSONArray myarray = myJsonObject.getJSONArray("view_list");
                                        if (myarray.length() > 0) {
                                            JSONObject mySubJsonObject = myarray.getJSONObject(0);
                                            int viewCount = mySubJsonObject.getInt("view_count");
                                            setViewCount(viewCount);
                                            updateView();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onClose(int i, String s, boolean b) {
                Log.i("Websocket", "Closed " + s);
            }

            @Override
            public void onError(Exception e) {
                Log.i("Websocket", "Error " + e.getMessage());
            }
        };
        mWebSocketClient.connect();
    }

    /**
     * Sets the like label from the count: 0 gives empty text, 1 gives "1 Like", 5 gives "5 Likes".
     * A value that does not parse as a number is logged and the label keeps its text.
     */
    private void loadLikeDetails(String mLike_count, String mUserLike, String lastLIkeDetails) {

        try {
            int like_count = Integer.parseInt(mLike_count);
            if (like_count == 0) {
                myLikeDetails.setText("");
            } else if (like_count == 1) {
                String mMsg = String.format("%s Like", like_count);
                myLikeDetails.setText(mMsg);
            } else {
                String mMsg = String.format("%s Likes", like_count);
                myLikeDetails.setText(mMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the like button listener and draws the like label. A like adds one to the stored
     * count and sets the user flag before the request, so the label changes at once; an unlike
     * subtracts one. A count of "0" or "" gives an empty label.
     */
    private void loadLikes(String mLike_count, String mUserLike, String lastLIkeDetails) {

        myLikeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (checkInternet()) {
                    // A like count that does not parse throws here, inside the listener, before
                    // the request is sent.
                    int increae = Integer.parseInt(getLikeCount());
                    increae = increae + 1;
                    setLikeCount("" + increae);
                    setUserLike("1");
                    loadLikeDetails(getLikeCount(), getUserLike(), getLastLikeDetails());
                    startAsynToLike("like");
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (checkInternet()) {
                    // Starts at 0, so if the stored count does not parse the unlike stores "0";
                    // otherwise "3" becomes "2". Each branch below stores the same values.
                    int decrase = 0;
                    try {
                        decrase = Integer.parseInt(getLikeCount());
                        decrase = decrase - 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (decrase == 0) {
                        setUserLike("0");
                        setLikeCount("" + decrase);
                    } else if (decrase == 1) {
                        setUserLike("0");
                        setLikeCount("" + decrase);
                    } else {
                        setUserLike("0");
                        setLikeCount("" + decrase);
                    }
                    loadLikeDetails(getLikeCount(), getUserLike(), getLastLikeDetails());
                    startAsynToLike("DISLIKE");
                }
            }
        });
        if (mLike_count.equals("0") || mLike_count.equals("")) {
            myLikeDetails.setText("");
        } else {
            try {
                loadLikeDetails(getLikeCount(), getUserLike(), getLastLikeDetails());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }

    private void startAsynToLike(String myStatus) {
        try {
            if (checkInternet()) {
                myAsynTaskToLike = new AsynTaskToLike(myStatus);
                myAsynTaskToLike.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rolls back the count change made by the like listener after the server refuses: a failed
     * "like" subtracts one and clears the user flag, a failed "DISLIKE" adds one and sets it. Only
     * the stored fields change; the label is redrawn on the next loadLikeDetails.
     */
    private void reduceLikes(String myStatus) {
        if (myStatus.equals("like")) {
            int decrase = Integer.parseInt(getLikeCount());
            decrase = decrase - 1;
            setUserLike("0");
            setLikeCount("" + decrase);
        } else if (myStatus.equals("DISLIKE")) {
            int increae = Integer.parseInt(getLikeCount());
            increae = increae + 1;
            setUserLike("1");
            setLikeCount("" + increae);
        }
    }

    public RTCReturnValues.MemberInfo getUserDetail() {
        return myDBHelper.getUserDetails();
    }

    /**
     * Joins first, middle and last names with single spaces, so an empty middle name leaves two
     * spaces between the first and last names.
     */
    public String getUserProfileName() {
        return getUserDetail().getFirstName() + " " + getUserDetail().getMyMiddleName() + " " + getUserDetail().getLastName();
    }

    /**
     * Returns the last character as a string, so "123C" gives "C"; an empty input gives "".
     */
    public String getFeedTypeWebsocket(String remove) {
        if (remove.isEmpty()) return "";
        return "" + remove.charAt(remove.length() - 1);
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int viewCount) {
        ViewCount = viewCount;
    }

    private LinearLayout myViewCountLAY;

    /**
     * Shows the count layout only for a positive view count; zero or less hides it.
     */
    private void updateView() {

        if (getViewCount() > 0) {
            myViewCountTXT.setText(getViewCount() + "");
            myViewCountLAY.setVisibility(View.VISIBLE);
        } else {
            myViewCountLAY.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the comment label: 0 gives "Comment", 1 gives "1 Comment", 4 gives "4 Comments". A
     * value that does not parse throws NumberFormatException to the caller.
     */
    private void loadComments(String comment_count) {
        int count = Integer.parseInt(comment_count);
        if (count == 0) {
            myCommentsTXT.setText("Comment");
        } else if (count == 1) {
            myCommentsTXT.setVisibility(View.VISIBLE);
            myCommentsTXT.setText(count + " Comment");
        } else {
            myCommentsTXT.setVisibility(View.VISIBLE);
            myCommentsTXT.setText(count + " Comments");
        }
    }

    public ArrayList<RTCReturnValues.CommentInfo> getCalloutList() {
        ArrayList<RTCReturnValues.CommentInfo> myCalloutInfos = this.myDBHelper.getCalloutsList();
        return myCalloutInfos;
    }

    /**
     * Asks the local callout table for callouts filtered by the given start text.
     */
    public ArrayList<RTCReturnValues.CommentInfo> getCalloutList(String myStartWith) {
        ArrayList<RTCReturnValues.CommentInfo> myCalloutInfos = this.myDBHelper.getCalloutsList(myStartWith);
        return myCalloutInfos;
    }

    /**
     * Applies changes other screens left in the session. A follow change updates the matching rows
     * in the adapter. A reload request resets paging to page 0 and the loaded flag, drops the
     * footer that configureListView will add again, and refetches the post.
     */
    @Override
    public boolean onResumeFragment() {
        if (mySession.getFeedRefreshFallow()) {
            if (myAdapter != null) {
                myAdapter.update(mySession.getRefreshFallowComId(), mySession.getRefreshFallowComStatus());
            }
        }

        if (mySession.getReloadData()) {
            setCurrentPageNo(0);
            setDataLoadedAlready(false);
            myOrganiserListview.removeFooterView(myFooterLoadingLay);
            getDetail();
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * onResumeFragment returns false, and that result is not used here.
     */
    @Override
    public void onResume() {
        super.onResume();
        onResumeFragment();
    }


    /**
     * Confirms with a Yes/No dialog before deleting; the row position is stored in the field only
     * after Yes, so a cancelled dialog leaves it untouched.
     */
    @Override
    public void deleteComment(int posi, RTCReturnValues.CommentInfo feed) {
        RTCHelper.showAlertDialogTwo(getContext(), null, "Would you like to delete this comment?", "Yes", "No", new RTCHelper.OkListener() {
            @Override
            public void yes() {
                position = posi;
                delete(feed);
            }
        });
    }

    /**
     * Checks the connection first, then deletes by comment id. On success it shows the server
     * message and removes the stored row from the adapter; a failure code shows the message, and a
     * failed call only hides the dialog.
     */
    private void delete(RTCReturnValues.CommentInfo feed) {
        if (!RTCHelper.checkInternet(myContext)) {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
            return;
        }

        RTCHelper.showProgressDialog(myContext);
        myWebservices.deleteComment(String.valueOf(feed.id), new STWebserviceCallback() {
            @Override
            public void onSuccess(Object object) {
                RTCHelper.hideProgressDialog();
                STResponse feedInfo = (STResponse) object;

                if (feedInfo.response.response_code == 1) {
                    try {
                        RTCHelper.showAlert(myContext, feedInfo.response.response_message, ALERT_SUCCESS);
                        myAdapter.remove(position);
                    } catch (Exception b) {
                        b.printStackTrace();
                    }
                } else {
                    RTCHelper.showAlert(myContext, feedInfo.response.response_message, ALERT_FAILURE);
                }

            }

            @Override
            public void onFailure(Object object) {
                RTCHelper.hideProgressDialog();
            }
        });
    }

    /**
     * Fetches the callout list for this user and event. On code "1" the local callout table is
     * emptied and refilled; on "1" or "2" the autocomplete is rebuilt from the table, so "2"
     * reuses the names already stored.
     */
    private class AsynTaskCallouts extends AsyncTask<Void, Void, Void> {

        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;
        private String myResponseMsg, myResponseCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                myReturnValues = myWebservices.getCalloutsInfo(getUserId(), RTCHelper.getUserEventId(getActivity()), true);
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
                // The truncate runs only when fresh data came back, so a failed fetch keeps the
                // older callouts for the autocomplete.
                if (myResponseCode.equals("1")) {
                    myDBHelper.truncateTable("callout_info");
                    myDBHelper.storeCalloutsInfo(myReturnValues.getCalloutInfos());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                if (myResponseCode.equals("1") || myResponseCode.equals("2")) {
                    loadNameFilter(getCalloutList());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches one page of comments and likes for this feed at the page number current when
     * doInBackground runs; results are handled on the UI thread in onPostExecute.
     */
    private class AsynTask extends AsyncTask<Void, Void, Void> {
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;
        private String myResponseMsg, myResponseCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface myDialog) {
                    myAsynTask.cancel(true);
                }
            });

            // The dialog is built every time but shown only when showProgress is true; its cancel
            // listener cancels the running page task.
            if (showProgress)
                myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                myReturnValues = myWebservices.getCommentAndLikeInfo(RTCHelper.getUserEventId(getActivity()), getUserId(),
                        getFeedId(), "0000-00-00T00:00:00", "" + getCurrentPageCount());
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

            try {
                if (showProgress) {
                    if (myProgressDialog.isShowing()) {
                        myProgressDialog.dismiss();
                    }
                }

                // If doInBackground threw, the response code is null and this check throws; the
                // outer catch logs it and nothing else changes on screen.
                if (myResponseCode.equals("1")) {
                    myLikeCommentInf0 = myReturnValues.getLikeCommentInfo();
                    try {
                        setTotalPage(Integer.parseInt(myReturnValues.getTotalPageCount()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadListContent(myLikeCommentInf0.getMyCommentInfos());
                    loadLikes(myLikeCommentInf0.getMyLikeInfos());
                    // Callouts are fetched once, after page 1, whether that page held comments
                    // (code "1") or none (code "0").
                    if (CURRENT_PAGE_COUNT == 1) {
                        startAsynToGetCallouts();
                    }
                } else if (myResponseCode.equals("0")) {
                    setInitialLoadingBarStatus(false);
                    if (CURRENT_PAGE_COUNT == 1) {
                        startAsynToGetCallouts();
                    }
                } else if (getCurrentPageCount() == 1) {
                    RTCHelper.showAlert(getActivity(), "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                } else {
                    setInitialLoadingBarStatus(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startAsynToCommnet() {
        try {
            if (checkInternet()) {
                myAsynTaskToComment = new AsynTaskToComment();
                myAsynTaskToComment.execute();
            } else {
                RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAsynToGetCallouts() {
        try {
            if (checkInternet()) {
                myAsynTaskCallouts = new AsynTaskCallouts();
                myAsynTaskCallouts.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getLastUpdatedTimeForCallout() {
        if (mySession.getCalloutsLastUpdatedTime().equals("")) {
            return "0000-00-00T00:00:00.000Z";
        } else {
            return mySession.getCalloutsLastUpdatedTime();
        }
    }

    /**
     * Sends a like or unlike for this feed to the server. myStatus, "like" or "DISLIKE", chooses
     * what success stores in the session and which way reduceLikes rolls back on failure.
     */
    private class AsynTaskToLike extends AsyncTask<Void, Void, Void> {
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;
        private String myResponseMsg, myResponseCode;
        private String myStatus = "";

        public AsynTaskToLike(String status) {
            myStatus = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface myDialog) {
                    myAsynTask.cancel(true);
                }
            });

            if (showProgress)
                myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The author's name, image and ids, the actor and foreign ids, and the feed and
                // owner types go with the request.
                myReturnValues = myWebservices.likeFeed(getUserProfileName(), getUserId(), getFeedId()
                        , ActorId, getProfileIMG(), getForeignId(), getFeedUserId(), "", "1", getFeedType(), getOwnerType());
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

            try {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }

                // On success the session keeps the new like flag and count, and the feed refresh
                // flag is set so the feed list can pick up the change.
                if (myResponseCode.equals("1")) {
                    if (myStatus.equals("like")) {
                        mySession.putUserLike("1");
                    } else {
                        mySession.putUserLike("0");
                    }
                    mySession.putFeedRefreshLike(true);
                    mySession.putLikeCount("" + getLikeCount());
                } else if (myResponseCode.equals("2")) {
                    // Codes "2" and "0" undo the local change and show the server message; any
                    // other code undoes it and shows a generic error.
                    reduceLikes(myStatus);
                    RTCHelper.showAlert(getActivity(), myResponseMsg, ALERT_FAILURE);
                } else if (myResponseCode.equals("0")) {
                    reduceLikes(myStatus);
                    RTCHelper.showAlert(getActivity(), myResponseMsg, ALERT_FAILURE);
                } else {
                    reduceLikes(myStatus);
                    RTCHelper.showAlert(getActivity(), "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the stored comment with the user's full name and picture, the feed and owner ids, and
     * the callout user id and owner type chosen in the autocomplete. The dialog is always shown
     * and cancelling it cancels this task.
     */
    private class AsynTaskToComment extends AsyncTask<Void, Void, Void> {
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;
        private String myResponseMsg, myResponseCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface myDialog) {
                    myAsynTaskToComment.cancel(true);
                }
            });
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                RTCReturnValues.MemberInfo info = getUserDetails();
                myReturnValues = myWebservices.commnetFeed(info.getFirstName() + " " + info.getMyMiddleName() + " " + info.getLastName(),
                        getUserId(), getFeedId(), getFeedUserId(), info.getProfilePct(), getForeignId(), getFeedNotifyId(), getComment(), "2",
                        getFeedType(), getNotifyUserId(), getOwnerType(), getCalloutOwnerType());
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

            try {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }

                // On success the returned comment is added through the adapter, the box is
                // cleared, the list scrolls to the end and the new comment count goes to the
                // session. Code "2" does nothing.
                if (myResponseCode.equals("1")) {
                    RTCReturnValues.CommentInfo commentInfo = myReturnValues.getCommentInfo();
                    myAdapter.update(commentInfo);
                    myCommentsEDT.getText().clear();
                    mySession.putFeedRefreshComment(true);
                    myOrganiserListview.smoothScrollToPosition(myAdapter.getCount());
                    RTCHelper.hideSoftKeyBoard(getActivity());
                    mySession.putCommentCount(myReturnValues.getCommentCount());
                } else if (myResponseCode.equals("2")) {

                } else if (myResponseCode.equals("0")) {
                    RTCHelper.showAlert(getActivity(), myResponseMsg, ALERT_FAILURE);
                } else {
                    RTCHelper.showAlert(getActivity(), "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the whole post with a blocking dialog. On success the reload flag is set and the
     * screen goes back, so the previous screen can refresh; code "0" shows the server message and
     * other codes a generic error.
     */
    private class AsynTaskToDelete extends AsyncTask<Void, Void, Void> {

        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;
        private String myResponseMsg, myResponseCode;
        private int myPosition = 0;

        public AsynTaskToDelete() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface myDialog) {
                    myAsynTaskToDelete.cancel(true);
                }
            });

            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                myReturnValues = myWebservices.deleteFeed(getFeedId(), getFeedUserId(), RTCHelper.getUserEventId(myContext));
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
                if (myResponseCode.equals("1")) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }

                if (myResponseCode.equals("1")) {
                    mySession.putReloadData(true);
                    myContext.onBackPressed();
                } else if (myResponseCode.equals("2")) {

                } else if (myResponseCode.equals("0")) {
                    RTCHelper.showAlert(myContext, myResponseMsg, ALERT_FAILURE);
                } else {
                    RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends to the accumulated list only; the adapter sees it after the next updatedData call.
     */
    private void addDetailsList(RTCReturnValues.CommentInfo reviewInfo) {
        myReviewInfoTotalArraylist.add(reviewInfo);
    }

    private boolean isDataLoadedAlready() {
        return isDataLoadedAlready;
    }

    /**
     * Reads the logged-in user's id from the local database on every call.
     */
    private String getUserId() {
        return myDBHelper.getUserDetails().getLoginId();
    }


    private RTCReturnValues.MemberInfo getUserDetails() {
        return myDBHelper.getUserDetails();
    }

    private void loadLikes(ArrayList<RTCReturnValues.LikeInfo> likeInfos) {
        if (likeInfos.size() > 0) {

        }
    }

    /**
     * Changes a counter held in RTCGlobalConstant and so shared with every other user of that
     * constant: true adds one, false resets it to 0.
     */
    public void setNoOfLoopExecutedCount(boolean myIsIncrementNeeded) {
        if (myIsIncrementNeeded) {
            RTCGlobalConstant.myNoOfLoopExecutedCount++;
        } else {
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
        }
    }

    public int getNoOfLoopExecutedCount() {
        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    public String getFeedId() {
        return FeedId;
    }

    public void setFeedId(String feedId) {
        FeedId = feedId;
    }

    public String getOwnerType() {
        return OwnerType;
    }

    public void setOwnerType(String ownerType) {
        OwnerType = ownerType;
    }

    public int getNoOfLoopExecutionCount() {
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }

    /**
     * Queried before each request and each link or profile tap.
     */
    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (myDBHelper != null) {
                myDBHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing the socket here stops live updates from reaching views that no longer exist; the
     * field is cleared so a later initData opens a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
            mWebSocketClient = null;
        }
    }

    /**
     * A user refresh shows the progress dialog and fetches the next page through startAsyn.
     */
    @Override
    public void onRefreshLayoutClick() {
        showProgress = true;
        startAsyn();
    }

    public String getProfileIMG() {
        return ProfileIMG;
    }

    public void setProfileIMG(String profileIMG) {
        ProfileIMG = profileIMG;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getDesig() {
        return Desig;
    }

    public void setDesig(String desig) {
        Desig = desig;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    String Description = "";

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    String FeedImage = "";

    public String getFeedImage() {
        return FeedImage;
    }

    public void setFeedImage(String feedImage) {
        FeedImage = feedImage;
    }

    public String getLastUpdatedTime() {
        return LastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        LastUpdatedTime = lastUpdatedTime;
    }

    /**
     * Returns the session's feed comment type, not the FeedType field that setFeedType fills.
     */
    public String getFeedType() {
        return mySession.getFeedCommentType();
    }

    public void setFeedType(String feedType) {
        FeedType = feedType;
    }

    String FeedType = "";

    public String getForeignId() {
        return ForeignId;
    }

    public void setForeignId(String foreignId) {
        ForeignId = foreignId;
    }

    public String getFeedNotifyId() {
        return FeedNotifyId;
    }

    public void setFeedNotifyId(String feedNotifyId) {
        FeedNotifyId = feedNotifyId;
    }

    public String getFeedUserId() {
        return FeedUserId;
    }

    public void setFeedUserId(String feedUserId) {
        FeedUserId = feedUserId;
    }

    String FeedUserProfile = "";

    public String getFeedUserProfile() {
        return FeedUserProfile;
    }

    public void setFeedUserProfile(String feedUserProfile) {
        FeedUserProfile = feedUserProfile;
    }

    String Comment = "", LikeCount = "", CommentCount = "";

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(String likeCount) {
        LikeCount = likeCount;
    }

    /**
     * @return The CommentCount
     */
    public String getCommentCount() {
        return CommentCount;
    }

    /**
     * @param CommentCount The CommentCount
     */
    public void setCommentCount(String CommentCount) {
        this.CommentCount = CommentCount;
    }

    public int getCurrentPageCount() {
        return CURRENT_PAGE_COUNT;
    }

    public void setCurrentPageNo(int myCurrent) {
        CURRENT_PAGE_COUNT = myCurrent;
    }

    /**
     * Raises the page number by one; the fetch helpers call this before starting AsynTask, so the
     * request uses the new number.
     */
    private void increaePageCount() {
        setCurrentPageNo(getCurrentPageCount() + 1);
    }

    private int getTotalPage() {
        return MyTotalPage;
    }

    public String getNotifyUserId() {
        return NotifyUserId;
    }

    public void setNotifyUserId(String myParticipantId) {
        NotifyUserId = myParticipantId;
    }

    private void setTotalPage(int myTotalPage) {
        this.MyTotalPage = myTotalPage;
    }

    String NotifyUserId = "";
    String CalloutType = "";
    String CalloutOwnerType = "";

    public String getCalloutType() {
        return CalloutType;
    }

    public void setCalloutType(String calloutType) {
        CalloutType = calloutType;
    }

    public String getCalloutOwnerType() {
        return CalloutOwnerType;
    }

    public void setCalloutOwnerType(String calloutOwnerType) {
        CalloutOwnerType = calloutOwnerType;
    }


    /**
     * Total comment pages reported by the last successful page fetch; 0 until then, which stops
     * scroll paging.
     */
    int MyTotalPage = 0;
}
