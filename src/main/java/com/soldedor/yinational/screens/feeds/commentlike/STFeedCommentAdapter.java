/*
 * Binds a list of comment records into rows that show the author's name, picture, relative posting
 * time and the comment text, with each @-mention in the text coloured and clickable. getView
 * reuses or inflates a row, then classsAndWidgetInitialize stores that row's views in shared
 * fields, which clickListener and loadValues read next, so these three must run in that order for
 * each row. Tapping the name or picture opens the author's profile, and tapping a mention opens
 * the comment's callout user. When deletion is enabled, a long press on one of the signed-in
 * user's own comments hands that comment to the Callback. The backing list is shared with the
 * ArrayAdapter base, so update, remove and the follow-status update change what getItem returns
 * before the list is redrawn.
 */
package com.soldedor.yinational.screens.feeds.commentlike;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.gson.Gson;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.screens.feeds.STScreenProfileDetails;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.volokh.danylo.hashtaghelper.ClickableForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class STFeedCommentAdapter extends ArrayAdapter<RTCReturnValues.CommentInfo> implements RTCCommonValues, RTCWebserviceValues {

    private RTCSession mySession;
    private RTCDBHelper myDHelper;
    private ArrayList<RTCReturnValues.CommentInfo> myOffsiteInfos;
    private FragmentActivity myContext;
    private RTCNetworkManager myNetworkManager;
    private RTCFragmentManager myFragmentMananager;
    /**
     * These view fields point at the row bound most recently, because each getView call overwrites
     * them.
     */
    private TextView myNameTXT, myDesiginationTXT;
    private RelativeTimeTextView myTimeTXT;
    private ImageView mykycImg;
    private int mPosition = 0;
    private Callback mCallback;
    RelativeLayout mMainLayout;
    /**
     * Set once in the constructor; when false, no row ever gets a long-press delete listener.
     */
    private boolean mDelete = false;

    /**
     * Receives the row position and the comment when the user long-presses their own comment, so
     * the caller decides how the deletion happens.
     */
    public interface Callback {
        void deleteComment(int position, RTCReturnValues.CommentInfo info);
    }

    public STFeedCommentAdapter(FragmentActivity aContext, ArrayList<RTCReturnValues.CommentInfo> organiseItemInfo, boolean mDelete, Callback callback) {
        // Resource id 0 is passed because getView inflates its own layout; the base adapter keeps
        // the same list object, so getItem and myOffsiteInfos read the same data.
        super(aContext, 0, organiseItemInfo);
        mySession = new RTCSession(aContext);
        myDHelper = new RTCDBHelper(aContext);
        myOffsiteInfos = organiseItemInfo;
        myContext = aContext;
        myNetworkManager = new RTCNetworkManager();
        myFragmentMananager = new RTCFragmentManager(myContext);
        this.mDelete = mDelete;
        mCallback = callback;
    }

    @Override
    public int getCount() {

        return myOffsiteInfos.size();
    }

    /**
     * Appends to the shared list, so the new comment becomes the last row after the redraw.
     */
    public void update(RTCReturnValues.CommentInfo commentInfo) {
        myOffsiteInfos.add(commentInfo);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Removes by index from the shared list; positions of all later rows shift down by one.
     */
    public void remove(int position) {
        myOffsiteInfos.remove(position);
        notifyDataSetChanged();
    }

    public RTCReturnValues.CommentInfo getOrganiseInfo(int aIndex) {

        return myOffsiteInfos.get(aIndex);
    }

    /*************************** Adapter Methods ************************************/

    @Override
    public View getView(final int position, View aItemView, ViewGroup aParentView) {

        if (aItemView == null) {
            LayoutInflater myLayoutInflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aItemView = myLayoutInflater.inflate(R.layout.layout_inflate_feed_comment_list, aParentView, false);
        }
        // The binding methods rely on the fields set here, so this call must come first.
        classsAndWidgetInitialize(aItemView, position);
        clickListener(position);
        loadValues(position);
        return aItemView;
    }

    /**
     * Passes the whole comment as JSON with type "1", unlike the id-only overload below that uses
     * type "3".
     */
    private void loadProfile(int position) {
        Bundle myBundle = new Bundle();
        Gson gson = new Gson();
        String myJson = gson.toJson(getItem(position));
        myBundle.putString("type", "1");
        myBundle.putString("detail", myJson);
        mySession.putFollow("1");
        myFragmentMananager.updateContent(new STScreenProfileDetails(), null, STScreenProfileDetails.TAG, "Profile", myBundle);
    }

    private void clickListener(final int aPosition) {

        myNameTXT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses the author's owner type so the helper can pick the matching profile screen.
                loadProfile(getItem(aPosition).getUserId(), getItem(aPosition).getOwnerType());
            }
        });

        mykycImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadProfile(getItem(aPosition).getUserId(), getItem(aPosition).getOwnerType());
            }
        });
    }

    private void classsAndWidgetInitialize(View aItemView, int position) {

        myNameTXT = (TextView) aItemView.findViewById(R.id.layout_inflate_feed_details_TXT_name);
        myDesiginationTXT = (TextView) aItemView.findViewById(R.id.layout_inflate_feed_details_TXT_desigination);
        myTimeTXT = (RelativeTimeTextView) aItemView.findViewById(R.id.layout_inflate_feed_details_TXT_time);
        mykycImg = (ImageView) aItemView.findViewById(R.id.layout_inflate_feed_details_IMG_profile);
        mMainLayout = (RelativeLayout) aItemView.findViewById(R.id.comment_main_layout);
    }

    private void loadValues(final int position) {

        try {
            // Records the row being bound; the listeners below capture the position argument
            // instead.
            mPosition = position;
            final RTCReturnValues.CommentInfo aOffsiteInfo = getOrganiseInfo(position);
            myNameTXT.setText(RTCHelper.setUserName(aOffsiteInfo.getName()));
            // A recycled row still carries the previous comment's watcher in its tag; removing it
            // before setText stops that watcher from recolouring the new text with mention links
            // to the old row's callout user.
            Object previousWatcher = myDesiginationTXT.getTag();
            if (previousWatcher instanceof TextWatcher) {
                myDesiginationTXT.removeTextChangedListener((TextWatcher) previousWatcher);
            }
            myDesiginationTXT.setText(aOffsiteInfo.getComments());
            loadColorForAutocomplete(position);
            // Owner type "2" selects the spouse image loader; every other value uses the standard
            // feed image loader.
            if (aOffsiteInfo.getOwnerType().equals("2")) {
                RTCHelper.loadFeedSpouseImageProfile(myContext, aOffsiteInfo.getPicture(), mykycImg, false);
            } else {
                RTCHelper.loadFeedImageProfile(myContext, aOffsiteInfo.getPicture(), mykycImg, false);
            }
            loadData(aOffsiteInfo.getLastUpdatedTime());
            // Recycled rows must not keep a delete listener from another comment
            mMainLayout.setOnLongClickListener(null);
            if (mDelete) {
                // Compares the signed-in user's id with the comment author's id, so only the
                // author's own comments can be long-pressed for deletion.
                if (RTCHelper.getUserId(myContext).equals(aOffsiteInfo.getUserId())) {

                    mMainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Hands back the position and comment captured when this row was
                            // bound.
                            mCallback.deleteComment(position, aOffsiteInfo);
                            return true;
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure while binding is printed, and the row keeps whatever was set before the
            // failure.
            e.printStackTrace();
        }
    }

    public void loadData(final String aTime) {
        // The pattern uses kk, hour of day 1 to 24, and parsing uses the device's default time
        // zone; the result becomes the epoch-millisecond reference that the relative time view
        // counts from.
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        try {
            Date start = myFormat.parse(aTime);
            myTimeTXT.setReferenceTime(start.getTime());
        } catch (Exception e) {
            // On null or unparseable input the time view keeps the reference time it already had.
            e.printStackTrace();
        }

    }

    /**
     * Set member webview
     ***/
    private void setDescripitionText(String about, WebView aWebView) {

        RTCHelper.setDescripitionInString(about, aWebView);
    }

    /**
     * Call and load all webview
     ***/
    private void callWebView(String aUrl, String aName) {
        // An empty URL does nothing; otherwise the web screen opens only after checkInternet
        // passes.
        try {
            if (aUrl.equals(""))
                return;
            if (checkInternet()) {
                try {
                    Bundle myBundle = new Bundle();
                    myBundle.putString("call_url", aUrl);
                    myFragmentMananager.updateContent(new RTCScreenWebView(), null, RTCScreenWebView.TAG, aName, myBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Network access check
     */
    private boolean checkInternet() {
        // When offline, the failure alert is shown here, so callers only need the false result.
        if (myNetworkManager.isInternetOn(myContext)) {
            return true;
        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }
        return false;
    }

    /***
     * Autocomplete
     */
    public void loadColorForAutocomplete(final int position) {
        // Re-setting the text as SPANNABLE makes getText return a Spannable, which the casts in
        // eraseAndColorizeAllText and setColorForHashTagToTheEnd depend on.
        myDesiginationTXT.setText(myDesiginationTXT.getText(), TextView.BufferType.SPANNABLE);
        // set movement method to make links clickable
        myDesiginationTXT.setMovementMethod(LinkMovementMethod.getInstance());
        // this removes gray background after link click
        myDesiginationTXT.setHighlightColor(Color.TRANSPARENT);
        // set style to the existing TextView
        setColorsToAllHashTags(myDesiginationTXT.getText(), position);
        // add TextChangedListener to be able to recalculate Spannable spans "on the fly"
        TextWatcher commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    eraseAndColorizeAllText(s, position);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        myDesiginationTXT.addTextChangedListener(commentWatcher);
        // The tag keeps this watcher so the next bind of this recycled view can find and remove
        // it.
        myDesiginationTXT.setTag(commentWatcher);
    }

    // erase all existing spans and set again
    private void eraseAndColorizeAllText(CharSequence charSequence, int position) {
        // Every CharacterStyle span in range is removed before recolouring, so mentions no longer
        // in the text lose their colour and links.
        Spannable spannable = (Spannable) myDesiginationTXT.getText();
        CharacterStyle[] spans = spannable.getSpans(0, charSequence.length(), CharacterStyle.class);
        for (CharacterStyle span : spans) {
            spannable.removeSpan(span);
        }
        setColorsToAllHashTags(charSequence, position);
    }

    private void setColorsToAllHashTags(CharSequence myJson, int position) {

        int nextValidHashTagCharIndex;

        // The loop stops before the last character, so a lone '@' at the very end is never
        // coloured. For "hi @bob!" (length 8), the '@' at index 3 gets the span [3, 7) covering
        // "@bob", and i jumps to 7, which ends the loop.
        for (int i = 0; i < myJson.length() - 1; i = nextValidHashTagCharIndex) {
            char currentChar = myJson.charAt(i);
            nextValidHashTagCharIndex = i + 1;

            if (currentChar == '@') {
                nextValidHashTagCharIndex = findNextValidHashTagChar(myJson, i);
                setColorForHashTagToTheEnd(i, nextValidHashTagCharIndex, position);
            }
        }
    }

    /**
     * Scans forward from just after the '@' and returns the index of the first character that is
     * not a letter or digit, or the text length when the mention runs to the end.
     */
    private int findNextValidHashTagChar(CharSequence charSequence, int i) {

        int nextValidHashTagCharIndex;
        int j;
        for (j = i + 1; j < charSequence.length(); ++j) {
            if (!Character.isLetterOrDigit(charSequence.charAt(j))) {
                break;
            }
        }

        if (j != -1) {
            nextValidHashTagCharIndex = j;
        } else {
            nextValidHashTagCharIndex = charSequence.length();
        }
        return nextValidHashTagCharIndex;
    }

    // colorize one substring starting with @ and make it open the mentioned profile
    private void setColorForHashTagToTheEnd(int indexStart, int indexEnd, final int position) {
        // The click handler ignores the clicked mention text and always opens this comment's
        // callout user, so every mention in one comment leads to the same profile.
        final Spannable spannableString = (Spannable) myDesiginationTXT.getText();
        final ClickableForegroundColorSpan clickableSpan = new ClickableForegroundColorSpan(
                myContext.getResources().getColor(R.color.color_code_for_hash_tag),
                new ClickableForegroundColorSpan.OnHashTagClickListener() {
                    @Override
                    public void onHashTagClicked(String hashTag) {
                        loadProfile(getItem(position).getCallout_userid());
                    }
                });
        // With EXCLUSIVE_EXCLUSIVE, text typed at either edge of the mention is not added to the
        // span.
        spannableString.setSpan(
                clickableSpan,
                indexStart,
                indexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Sets the new follow status on every comment by that user and then redraws the list once.
     */
    public void update(String userId, String fallowStatus) {

        for (int i = 0; i < myOffsiteInfos.size(); i++)
            if (userId.equals(myOffsiteInfos.get(i).getUserId()))
                myOffsiteInfos.get(i).setFallowStatus(fallowStatus);
        notifyDataSetChanged();
    }

    private void loadProfile(String userId) {
        // An empty id opens nothing; otherwise the friend's id is passed with type "3", and the
        // session follow flags are set first.
        if (!userId.equals("")) {
            Bundle myBundle = new Bundle();
            myBundle.putString("type", "3");
            myBundle.putString("friend_id", userId);
            mySession.putFollow("1");
            mySession.putFeedRefreshFallow(false);
            myFragmentMananager.updateContent(new STScreenProfileDetails(), null, STScreenProfileDetails.TAG, "Profile", myBundle);
        }
    }

    private void loadProfile(String userId, String memberType){
        RTCHelper.navigateProfile(myContext, userId, memberType);
    }
}
