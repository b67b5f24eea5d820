/*
 * Lets the user compose a new feed post, or edit an existing one, from text plus up to five picked
 * photos. onCreateView inflates the layout, and classAndWidgetInitialize then wires the helpers,
 * listeners, user header, attachment grid and fragment arguments in a fixed order. loadUserDetails
 * starts a background fetch of callout names. When that fetch succeeds, the names feed an
 * '@'-token autocomplete, and '@' and '#' words in the text get coloured as the user types. The
 * title-bar Post button runs validate, which starts AsynTask to send an AddPost built from the
 * stored user, the text, the shared attachment list and the chosen callout. A back press asks
 * before discarding unsent content.
 */
package com.soldedor.yinational.screens.feeds.postfeed;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.helper.PermissionChecker;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.feeds.STAttachmentAdapter;
import com.soldedor.yinational.utilities.RTCDoubleButtonAlert;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.RTCHideSoftKeyboard;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.viewpageindicator.RTCPageIndicator;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soundcloud.android.crop.Crop;
import com.volokh.danylo.hashtaghelper.ClickableForegroundColorSpan;
import com.volokh.danylo.hashtaghelper.HashTagHelper;

import droidninja.filepicker.FilePickerBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOError;
import java.util.ArrayList;

/**
 * Implements STAttachmentAdapter.Callback so the attachment adapter can call remove(position) when
 * a tile is removed.
 */
public class STScreenPostFeed extends RTCFragment implements RTCCommonValues,
        RTCWebserviceValues, RTCDataBaseValues, STAttachmentAdapter.Callback {

    public static final String TAG = STScreenPostFeed.class.getSimpleName();
    /**
     * Receives a path string from getFilePathAndName or a crop output URI string from handleCrop.
     */
    private String myProfileImgPath = "";
    private HashTagHelper mEditTextHashTagHelper;
    public static final int REQUEST_IMAGE = 2;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    private PermissionChecker mPermissionChecker;

    private ImageView myPostIMG;
    private MultiAutoCompleteTextView myPostDataEDT;
    private ImageView myCameraIMG;

    private TextView myNameTXT;
    private TextView myDesiginationTXT;
    private ImageView myProfileImg;

    private String myGenderSTR = "";
    /**
     * File for a camera thumbnail or cropped image, set by getFilePathAndName and loadImage.
     */
    private File myProfileIMG = null;

    private AsynTask myAsynTask;
    private AsynTaskCallouts myAsynTaskCallouts;

    private RTCDBHelper myDBHelper;
    private RTCNetworkManager myNetworkManager;
    private RTCWebservices myWebservices;
    private RTCSession mySession;
    private FragmentActivity myContext;

    private boolean isPLAYING = false;

    private TextView myDoneTextView;
    private TextView myTitleTXT;
    private RTCPageIndicator myPageIndicator;
    private ViewPager myPager;
    private int myPagerPosition;

    /**
     * Callout entries behind the autocomplete; index i matches names[i] in the adapter built by
     * loadNameFilter.
     */
    private ArrayList<RTCReturnValues.CommentInfo> myCalloutInfos;
    private ArrayList<RTCReturnValues.CommentInfo> myCommentInfo;

    /**
     * Feed being edited, parsed from the "feed_details" argument; set only when isEdit becomes
     * true, and AsynTask reads its feed id only in that case.
     */
    RTCReturnValues.FeedInfo mInfo;

    /**
     * Asked for on start and checked again before each photo pick.
     */
    String[] aPermissions = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private RecyclerView myAttachmentRecycler;
    private STAttachmentAdapter myAttachmentAdapter;
    /**
     * Image paths for the post. The adapter is given this same list instance, so every add or
     * remove here must be followed by a notify call for the grid to match. AsynTask also hands
     * this list to the request.
     */
    private ArrayList<String> myAttachmentList = new ArrayList<>();

    /**
     * Becomes true only when a "feed_details" argument is present; it selects edit mode in addPost
     * and is passed to putReloadData after a successful post.
     */
    boolean isEdit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "On Create Called");
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.screen_post_data, container,
                false);

        RTCHideSoftKeyboard.setupUI(rootView.findViewById(R.id.screen_main_LAY_new), getActivity());

        classAndWidgetInitialize(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void classAndWidgetInitialize(View v) {

        // myContext must be set first, because every helper below and both AsyncTasks use it.
        myContext = getActivity();
        mPermissionChecker = new PermissionChecker();
        // ADJUST_RESIZE shrinks the window while the keyboard is up, so the text field and grid
        // stay reachable instead of being covered.
        myContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        myDBHelper = new RTCDBHelper(getActivity());
        myWebservices = new RTCWebservices(myContext);
        mySession = new RTCSession(myContext);
        this.mySession.putNotificationStatus("0");
        myNetworkManager = new RTCNetworkManager();
        myPostIMG = v.findViewById(R.id.screen_post_data_IMG_data);
        myPostDataEDT = v.findViewById(R.id.screen_post_data_EDT_data);
        myCameraIMG = v.findViewById(R.id.screen_post_data_IMG_camera);
        myNameTXT = v.findViewById(R.id.layout_inflate_feed_details_TXT_name);
        myProfileImg = v.findViewById(R.id.layout_inflate_feed_details_IMG_profile);
        myAttachmentRecycler = v.findViewById(R.id.screen_post_recycler);
        myDesiginationTXT = v.findViewById(R.id.layout_inflate_feed_details_TXT_desigination);
        // The Post button sits in the activity's title bar, not in this fragment's layout, so it
        // is looked up through the activity and relabelled here.
        myDoneTextView = getActivity().findViewById(R.id.layout_title_bar_wit_back_and_done_btn_TXT);
        myDoneTextView.setText("Post");
        myDoneTextView.setBackgroundResource(R.drawable.bg_rounded_corner_for_post_feed);
        // clickListener needs myDoneTextView, found just above, so it must follow that lookup.
        clickListener();
        loadUserDetails();
        setBackPress(false);
        mPermissionChecker.askAllPermissions(myContext, aPermissions);
        // initRecycler must run before getBundle, because in edit mode initEdit calls
        // notifyRecycler, which needs the adapter to exist.
        initRecycler();
        getBundle();
    }

    private void initRecycler() {
        myAttachmentRecycler.setLayoutManager(gatLayoutManager());
        myAttachmentRecycler.setHasFixedSize(true);
        // The adapter shares myAttachmentList directly and receives this fragment as its removal
        // callback.
        myAttachmentAdapter = new STAttachmentAdapter(myContext, myAttachmentList, this);
        myAttachmentRecycler.setAdapter(myAttachmentAdapter);
    }

    private RecyclerView.LayoutManager gatLayoutManager() {
        // Six columns let spans of 6, 3 and 2 make rows of one, two or three tiles.
        final GridLayoutManager manager = new GridLayoutManager(myContext, 6);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Chooses each tile's span from the total count. For 1 tile the span is 6, so it
                // fills the row. For 2 or 4 tiles each span is 3, two per row. For 3 tiles the
                // first two get 3 and the third gets 6. For 5 tiles positions 0 and 1 get 3, and
                // positions 2 to 4 get 2, so the second row holds three tiles: 2+2+2=6. Any other
                // count, including 0 or more than 5, falls through to 3.
                int size = myAttachmentList.size();
                if (size == 1)
                    return 6;
                else if (size == 2 || size == 4)
                    return 3;
                else if (size == 3) {
                    if (position == 2)
                        return 6;
                    else
                        return 3;
                } else if (size == 5) {
                    if (position == 0 || position == 1)
                        return 3;
                    else
                        return 2;
                } else
                    return 3;
            }
        });

        return manager;
    }

    private void startAsynToGetCallouts() {
        try {
            // When offline, checkInternet shows an alert and no fetch runs, so the autocomplete
            // and hashtag colouring are never set up.
            if (checkInternet()) {
                myAsynTaskCallouts = new AsynTaskCallouts();
                myAsynTaskCallouts.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void remove(int position) {
        myAttachmentList.remove(position);
        myAttachmentAdapter.notifyDataSetChanged();
    }


    /**
     * Fetches the callout list off the main thread, caches it locally, and then builds the
     * autocomplete from the local table on the main thread.
     */
    private class AsynTaskCallouts extends AsyncTask<Void, Void, Void> {
        private String myResponseCode;
        private String myResponseMsg;
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                myReturnValues = myWebservices.getCalloutsInfo(getUserId(),
                        RTCHelper.getUserEventId(myContext), true);
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
                // Only code "1" replaces the cache: the table is truncated first, then refilled,
                // so it holds just the latest list and no rows from earlier fetches.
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Code "2" still loads the autocomplete from whatever rows the table already
                // holds. If doInBackground failed before setting myResponseCode, equals throws
                // here and the catch skips the autocomplete.
                if (myResponseCode.equals("1") || myResponseCode.equals("2")) {
                    loadNameFilter(getCalloutList());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the stored last-update time, or the fixed all-zero timestamp text when nothing has
     * been stored yet.
     */
    private String getLastUpdatedTimeForCallout() {
        String time = "";
        if (mySession.getCalloutsLastUpdatedTime().equals("")) {
            time = "0000-00-00T00:00:00.000Z";
        } else {
            time = mySession.getCalloutsLastUpdatedTime();
        }
        return time;
    }


    /**
     * Reads the whole cached callout table.
     */
    public ArrayList<RTCReturnValues.CommentInfo> getCalloutList() {
        ArrayList<RTCReturnValues.CommentInfo> callout_info_list = null;

        callout_info_list = myDBHelper.getCalloutsList();

        return callout_info_list;
    }

    /**
     * Reads cached callouts through the helper's name-filtered query.
     */
    public ArrayList<RTCReturnValues.CommentInfo> getCalloutList(String name) {
        ArrayList<RTCReturnValues.CommentInfo> callout_info_list = null;

        callout_info_list = myDBHelper.getCalloutsList(name);

        return callout_info_list;
    }

    /**
     * With a non-empty list, sets up the name dropdown and the '@' tokenizer.
     * loadColorForAutocomplete runs whether or not the list had entries, so colouring works even
     * without suggestions.
     */
    private void loadNameFilter(ArrayList<RTCReturnValues.CommentInfo> callout) {
        if (callout.size() > 0) {

            myCalloutInfos = callout;
            String[] names = new String[myCalloutInfos.size()];
            for (int i = 0; i < myCalloutInfos.size(); i++) {
                names[i] = myCalloutInfos.get(i).getName();
            }


            ArrayAdapter adapter = new ArrayAdapter
                    (this.myContext, android.R.layout.simple_spinner_dropdown_item, names);

            myPostDataEDT.setAdapter(adapter);
            // Suggestions appear after a single character of the current token.
            myPostDataEDT.setThreshold(1);
            myPostDataEDT.setTokenizer(new MultiAutoCompleteTextView.Tokenizer() {
                // Produces the text inserted for a picked name: the name plus one trailing space,
                // copying any spans when the text is Spanned. For example, "Ann" becomes "Ann ".
                @Override
                public CharSequence terminateToken(CharSequence text) {
                    int i = text.length();

                    while (i > 0 && text.charAt(i - 1) == ' ') {
                        i--;
                    }

                    if (i > 0 && text.charAt(i - 1) == ' ') {
                        return text;
                    } else {
                        if (text instanceof Spanned) {
                            SpannableString sp = new SpannableString(text + " ");
                            TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                                    Object.class, sp, 0);
                            return sp;
                        } else {
                            return text + " ";
                        }
                    }
                }

                @Override
                public int findTokenStart(CharSequence text, int cursor) {
                    int i = cursor;
                    while (i > 0 && text.charAt(i - 1) != '@') {
                        i--;
                    }
                    if (i < 1 || text.charAt(i - 1) != '@') {
                        return cursor;
                    }

                    return i;
                }

                @Override
                public int findTokenEnd(CharSequence text, int cursor) {
                    int i = cursor;
                    int len = text.length();

                    while (i < len) {
                        if (text.charAt(i) == ' ') {
                            return i;
                        } else {
                            i++;
                        }
                    }
                    return len;
                }

            });

        }
        loadColorForAutocomplete();
    }

    public void loadColorForAutocomplete() {
        myPostDataEDT.addTextChangedListener(mTextWatcher);
        myPostDataEDT.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // An Enter key-down is swallowed once the field shows 10 or more lines, wrapped
                // lines included. Below that, Enter is passed on and inserts a newline as usual.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    MultiAutoCompleteTextView multiAutoCompleteTextView
                            = (MultiAutoCompleteTextView) v;

                    if (multiAutoCompleteTextView.getLineCount() >= 10) {
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * Recolours the whole text on every non-empty change. Adding or removing spans does not fire
     * onTextChanged again, so this does not loop.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0)
                eraseAndColorizeAllText(s);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Clears every CharacterStyle span across the text before recolouring, so colours don't stack
     * and a tag that stops being a tag loses its colour.
     */
    private void eraseAndColorizeAllText(CharSequence s) {
        final Spannable spannable = myPostDataEDT.getText();

        // remove all spans same as being typed text
        final CharacterStyle[] spans = spannable.getSpans(0, s.length(), CharacterStyle.class);
        for (CharacterStyle span : spans) {
            spannable.removeSpan(span);
        }
        setColorsToAllHashTags(s);
    }

    /**
     * Walks the text and colours each '@' or '#' run, then resumes after that run. For "hi #tag
     * now", '#' is at 3 and the run ends at the space at 7, so [3,7) is coloured and the scan
     * continues from 7. The loop stops at length-1, so a marker typed as the very last character
     * stays uncoloured until something follows it.
     */
    private void setColorsToAllHashTags(CharSequence s) {
        // set span for each word with words separator
        int nextValidHashTagCharIndex = 0;
        while (nextValidHashTagCharIndex < s.length() - 1) {

            final char currentChar = s.charAt(nextValidHashTagCharIndex);
            nextValidHashTagCharIndex++;

            if (currentChar == '@' || currentChar == '#') {


                // get end position of current hashTag
                final int hashTagEndPosition = findNextValidHashTagChar(s, nextValidHashTagCharIndex - 1);
                // apply color for hashTag
                setColorForHashTagToTheEnd(nextValidHashTagCharIndex - 1, hashTagEndPosition);
                // this index set next iteration start index
                nextValidHashTagCharIndex = hashTagEndPosition;
            }
        }
    }

    /**
     * Returns the index of the first character after the marker that is not a letter or digit, or
     * the text length. So "#a_b" colours only "#a", and "# x" colours only the "#".
     */
    private int findNextValidHashTagChar(CharSequence s, int lastValidHashTagCharIndex) {
        int resultIndex = -1;

        for (int i = lastValidHashTagCharIndex + 1; i < s.length(); i++) {
            final char curChar = s.charAt(i);

            if (Character.isLetterOrDigit(curChar)) {
                // continue searching
            } else {
                resultIndex = i;
                break;
            }
        }

        if (resultIndex == -1) {
            resultIndex = s.length();
        }

        return resultIndex;
    }

    /**
     * Wraps the tag range in a coloured clickable span whose click shows the tag text in a toast.
     * EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span until the next recolour
     * pass.
     */
    private void setColorForHashTagToTheEnd(final int startPosition, final int endPosition) {

        int colorResourceId = getResources().getColor(R.color.color_code_for_hash_tag);

        final ClickableForegroundColorSpan clickableHashTagColorSpan = new ClickableForegroundColorSpan(
                colorResourceId,
                new ClickableForegroundColorSpan.OnHashTagClickListener() {
                    @Override
                    public void onHashTagClicked(String hashTag) {
                        Toast.makeText(myContext, hashTag, Toast.LENGTH_LONG).show();
                    }
                }
        );
        myPostDataEDT.getText().setSpan(clickableHashTagColorSpan, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Fills the header from the locally stored user. A failure there is only logged, and the
     * callout fetch still starts because it sits outside the try.
     */
    private void loadUserDetails() {
        try {
            RTCReturnValues.MemberInfo info = myDBHelper.getUserDetails();
            // Joins first, middle and last names with single spaces, using the middle name exactly
            // as returned.
            myNameTXT.setText(info.getFirstName() + " " + info.getMyMiddleName() + " " + info.getLastName());
            myDesiginationTXT.setText(info.getDesignation());
            RTCHelper.loadFeedImageProfile(myContext, info.getProfilePct(), myProfileImg, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        startAsynToGetCallouts();
    }

    private void clickListener() {
        // Does nothing when checkAllPermission returns false, and refuses when five images are
        // already attached. The picker's maximum is the remaining room: with 3 attached, up to 2
        // more can be picked. pickPhoto(this) routes the result back to this fragment's
        // onActivityResult.
        myCameraIMG.setOnClickListener(view -> {
            if (!mPermissionChecker.checkAllPermission(myContext, aPermissions))
                return;
            if (myAttachmentList.size() >= 5) {
                Toast.makeText(myContext, "Already exceed the limit", Toast.LENGTH_SHORT).show();
                return;
            }
            FilePickerBuilder.getInstance()
                    .setMaxCount(5 - myAttachmentList.size())
                    .setActivityTheme(R.style.PickerTheme)
                    .enableImagePicker(true)
                    .enableCameraSupport(true)
                    .pickPhoto(this);
        });

        myDoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                validate();
            }
        });

        // Maps the picked name back to the callout's user id and type through the local table.
        // Only the last pick is kept, and later edits to the text do not clear it.
        myPostDataEDT.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                String name = (String) parent.getItemAtPosition(i);
                setNotifyUserId(myDBHelper.getCalloutsUserId(name));
                setOwnerType(myDBHelper.getCalloutsUserType(name));
            }
        });
    }

    /**
     * Same steps as eraseAndColorizeAllText: it clears every CharacterStyle span over the text
     * length, then recolours all '@' and '#' runs.
     */
    private void eraseHighAndColorizeAllText(CharSequence s) {
        final Spannable spannable = myPostDataEDT.getText();

        // remove all spans same as being typed text
        final CharacterStyle[] spans = spannable.getSpans(0, s.length(), CharacterStyle.class);
        for (CharacterStyle span : spans) {
            spannable.removeSpan(span);
        }

        setColorsToAllHashTags(s);
    }

    private void startAsyn() {
        try {
            // The post request is sent only when online; otherwise checkInternet shows the alert
            // and the screen stays as it is.
            if (checkInternet()) {
                myAsynTask = new AsynTask();
                myAsynTask.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a failure alert itself when offline, so callers only need to skip their work on false.
     */
    private boolean checkInternet() {
        if (myNetworkManager.isInternetOn(myContext))
            return true;
        else {
            RTCHelper.showAlert(myContext,
                    "Please check your internet connection", ALERT_FAILURE);
            return false;
        }

    }

    /**
     * Set from the "Feed_type" argument and appended to the login id when the post is built; it
     * stays empty when that argument is absent.
     */
    String FeedType = "";

    /**
     * "Feed_type" sets the feed type. "feed_details" switches to edit mode: it parses the feed
     * JSON, restores the callout id and owner type, and prefills the views. Only
     * JsonSyntaxException is caught here, so other failures reach classAndWidgetInitialize.
     */
    public void getBundle() {
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("Feed_type")) {
                    setFeedType(bundle.getString("Feed_type"));
                }
                if (bundle.containsKey("feed_details")) {
                    isEdit = true;
                    Gson gson = new Gson();
                    mInfo = gson.fromJson(bundle.getString("feed_details"), RTCReturnValues.FeedInfo.class);
                    setNotifyUserId(mInfo.getCalloutsId());
                    setOwnerType(mInfo.callout_owner_type);
                    initEdit(mInfo);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }


    }

    /**
     * Hides the keyboard and fills in the existing description with the cursor at its end; an
     * empty description leaves the field blank. It then appends the feed's images to the shared
     * list and shows the grid.
     */
    private void initEdit(RTCReturnValues.FeedInfo mInfo) {
        try {
            RTCHelper.hideSoftKeyBoard(myContext);
            if (!mInfo.getDescription().isEmpty()) {
                myPostDataEDT.setText(mInfo.getDescription());
                myPostDataEDT.requestFocus();
                myPostDataEDT.setSelection(myPostDataEDT.getText().length());
            }

            myAttachmentList.addAll(mInfo.getImageInfos());
            notifyRecycler();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When true, onBackPressed lets the back press go through without asking.
     */
    public boolean isBackPress() {
        return BackPress;
    }

    /**
     * Set to true just before the code triggers the activity's back press itself, so onBackPressed
     * does not intercept it again.
     */
    public void setBackPress(boolean backPress) {
        BackPress = backPress;
    }

    boolean BackPress = false;

    @Override
    public boolean onResumeFragment() {
        return false;
    }

    public void getValuesFromBundle() {
    }

    /**
     * Consumes the back press and shows the discard prompt when leaving is not yet allowed and
     * there is any text or attachment; otherwise it returns false so the normal back handling
     * runs. The text is not trimmed here, so spaces alone count as content.
     */
    @Override
    public boolean onBackPressed() {
        boolean statusBLN = false;
        if (!isBackPress() && (!myPostDataEDT.getText().toString().equals("") || myAttachmentList.size() != 0)) {
            exitAppAlert();
            statusBLN = true;
        }
        return statusBLN;

    }

    /**
     * "Yes" allows leaving and re-triggers the activity's back press, which comes back to
     * onBackPressed and now returns false. "No" leaves everything unchanged.
     */
    private void exitAppAlert() {

        RTCDoubleButtonAlert.showAlert(myContext,
                null, "Are you sure want to discard post?", "Yes", "No",
                new RTCDoubleButtonAlert.MHAAlertDoubleButtonClickListener() {

                    @Override
                    public void onOkButtonClick() {
                        try {
                            setBackPress(true);
                            myContext.onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onCancelButtonClick() {

                    }
                });
    }


    /**
     * Sends the post while a modal progress dialog is shown, then handles the server's response
     * code.
     */
    private class AsynTask extends AsyncTask<Void, Void, Void> {
        private String myResponseCode;
        private String myResponseMsg;
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;
        boolean myStatusBLN;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                myProgressDialog = new RTCProgressDialog(getActivity());
                // Touching outside the dialog does not close it; only an explicit cancel does, and
                // that cancels the task.
                myProgressDialog.setCanceledOnTouchOutside(false);
                myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // cancel(true) interrupts the background work, and a cancelled AsyncTask
                        // skips onPostExecute, so the screen stays open with its content.
                        myAsynTask.cancel(true);
                    }
                });
                myProgressDialog.show();
            } catch (IOError e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Bundle bundle = getArguments();
                boolean myStatusBLN = false;
                if (bundle != null) {
                    String eventId = bundle.getString("Group_Id");
                    if (eventId.equals("")) {
                        myStatusBLN = false;
                    } else {
                        myStatusBLN = true;
                    }
                }
                RTCReturnValues.MemberInfo info = myDBHelper.getUserDetails();

                RTCReturnValues.AddPost post = new RTCReturnValues.AddPost();
                // feedType is always "0". With no Feed_type argument, FeedType is empty and userId
                // is the login id alone.
                post.feedType = "0";
                post.userId = getUserId() + getFeedType();
                post.userDescription = getEditTextValue(myPostDataEDT).trim();
                post.userName = (info.getFirstName() + " " + info.getMyMiddleName() + " " +
                        info.getLastName());
                post.userProfile = info.getProfilePct();
                post.designation = info.getDesignation();
                // Assigns a reference to the live attachment list, not a copy.
                post.mImages = myAttachmentList;
                post.calloutOwnerType = getOwnerType();
                post.calloutUserId = getNotifyUserId();
                // feedId is set only when editing, which matches the isEdit flag passed to
                // addPost.
                if (isEdit)
                    post.feedId = mInfo.getFeedId();

                myReturnValues = myWebservices.addPost(getActivity(), post, isEdit);

                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure sets an empty code, so onPostExecute takes the generic-error branch.
                myResponseCode = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }

                // Code "1" flags a reload, allows leaving and closes the screen. Code "2" does
                // nothing. Code "0" shows the server's message, and any other code shows a generic
                // error.
                if (myResponseCode.equals("1")) {
                    mySession.putReloadData(isEdit);
                    setBackPress(true);
                    myContext.onBackPressed();
                } else if (myResponseCode.equals("2")) {

                } else if (myResponseCode.equals("0")) {
                    RTCHelper.showAlert(getActivity(), myResponseMsg,
                            RTCCommonValues.ALERT_FAILURE);
                } else {
                    RTCHelper.showAlert(getActivity(),
                            "Oops!, Something went wrong, please try again",
                            RTCCommonValues.ALERT_FAILURE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only the picker's own successful result is used. The picked paths are appended to the shared
     * list, which the picker's max count keeps within five, and the grid is refreshed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233 is the photo picker's request code
        if (requestCode == 233 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> photoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photoPaths.size() > 0)
                myAttachmentList.addAll(photoPaths);
            notifyRecycler();
        }

    }

    /**
     * Hides the grid when there are no attachments; otherwise it shows the grid and redraws it.
     */
    private void notifyRecycler() {
        if (myAttachmentList.size() > 0) {
            myAttachmentRecycler.setVisibility(View.VISIBLE);
            myAttachmentAdapter.notifyDataSetChanged();
        } else {
            myAttachmentRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * For request code 200, takes the thumbnail bitmap from the "data" extra, saves it through
     * getImageUri, records the resulting path and file, and shows the thumbnail.
     */
    private void getFilePathAndName(Intent data, int requestCode) {

        if (requestCode == 200) {
            try {
                Bitmap thumbnail = (Bitmap) data.getExtras().get("data");

                myProfileImgPath = "" + getImageUri(getActivity(),
                        thumbnail);
                myProfileIMG = new File(getImageUri(getActivity(),
                        thumbnail));
                myPostIMG.setImageBitmap(thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads the login id from the stored user record on every call.
     */
    private String getUserId() {
        return myDBHelper.getUserDetails().getLoginId();
    }

    /**
     * Inserts the bitmap into MediaStore under the title "Camera_image", then turns the returned
     * content URI into a file path through getPath.
     */
    private String getImageUri(Context inContext,
                               Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(
                inContext.getContentResolver(), inImage, "Camera_image", null);
        return getPath(Uri.parse(path));
    }

    /**
     * Queries the DATA column for the URI and returns the first row's value. loadInBackground runs
     * the query synchronously on the calling thread.
     */
    private String getPath(Uri uri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(myContext, uri, proj, null,
                null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        res = cursor.getString(column_index);
        return res;
    }

    /**
     * Writes the crop into a cache file named "cropped" with a 2:2, that is square, aspect. The
     * crop is started from the activity, so its result reaches the activity, which must pass it to
     * handleCrop.
     */
    public void beginCrop(Uri source) {
        Uri outputUri = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
        Crop.of(source, outputUri).withAspect(2, 2).start(getActivity());
    }

    /**
     * On RESULT_OK, stores the output URI string and shows the image read back from the fixed
     * "cropped" cache file.
     */
    public void handleCrop(int resultCode, Intent result) {
        if (resultCode == getActivity().RESULT_OK) {
            myProfileImgPath = "" + Crop.getOutput(result);
            loadImage();
        }


    }

    /**
     * Decodes the cropped file scaled down and rotates it upright using its EXIF orientation. The
     * decoder rounds inSampleSize down to a power of two, so 6 acts as 4: a 4000x3000 image
     * decodes to 1000x750. A missing orientation reads as 0, and the bitmap is left as it is.
     */
    private void loadImage() {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inSampleSize = 6;
            myProfileIMG = new File(getActivity().getCacheDir(), "cropped");
            Bitmap bm = BitmapFactory.decodeFile(myProfileIMG
                    .getAbsolutePath(), bounds);
            ExifInterface exif = new ExifInterface(myProfileIMG
                    .getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                bm = rotateImage(bm, 90);
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                bm = rotateImage(bm, 180);
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                bm = rotateImage(bm, 270);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            myPostIMG.setImageBitmap(bm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trims the text, so whitespace-only input counts as empty in validate.
     */
    private String getEditTextValue(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * Builds a new bitmap of the whole source rotated by the angle, with filtering on. A 90 or 270
     * degree turn swaps the sides, so 300x200 becomes 200x300.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }

    /**
     * Posts when there is trimmed text or at least one attachment, and alerts only when both are
     * empty. For example, "" with 2 images posts, "hi" with none posts, and "  " with none shows
     * the alert.
     */
    public void validate() {
        if (getEditTextValue(myPostDataEDT).equals("")) {
            if (myAttachmentList.size() == 0) {
                RTCHelper.showAlert(myContext, "Please enter description",
                        ALERT_FAILURE);
            } else {
                startAsyn();
            }
        } else {
            if (myAttachmentList.size() == 0) {
                if (getEditTextValue(myPostDataEDT).equals(""))
                    RTCHelper.showAlert(myContext, "Please enter description",
                            ALERT_FAILURE);
                else
                    startAsyn();
            } else {
                startAsyn();
            }
        }
    }

    public String getFeedType() {
        return FeedType;
    }

    public void setFeedType(String feedType) {
        FeedType = feedType;
    }

    /**
     * User id of the selected callout, from a dropdown pick or the edited feed; it stays empty
     * when none has been chosen.
     */
    String NotifyUserId = "";

    public String getNotifyUserId() {
        return NotifyUserId;
    }

    public void setNotifyUserId(String notifyUserId) {
        NotifyUserId = notifyUserId;
    }

    public String getOwnerType() {
        return OwnerType;
    }

    public void setOwnerType(String ownerType) {
        OwnerType = ownerType;
    }

    /**
     * Callout owner type, set together with NotifyUserId and sent with the post.
     */
    String OwnerType = "";
}
