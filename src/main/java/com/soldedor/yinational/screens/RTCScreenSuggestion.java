/*
 * Builds a screen where the user picks a suggestion category and, for most categories, a member
 * from a list, types a suggestion and sends it to a webservice. On creation a background task
 * fills local database tables with board members, governing members and national executive members
 * when they are empty, and always refreshes the suggestion categories. The category spinner is
 * then filled from the database. Each category choice rebuilds the sub-category spinner from the
 * matching table. The chosen ids are kept in two string fields that validation and the send task
 * read. Failed calls with an unknown response code are retried, up to a limit, through a counter
 * held in RTCGlobalConstant that other screens can also change.
 */
package com.soldedor.yinational.screens;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.adapter.RTCBoardMemberListAdapter;
import com.soldedor.yinational.adapter.RTCExecutiveMemberListAdapter;
import com.soldedor.yinational.adapter.RTCGoverningListAdapter;
import com.soldedor.yinational.adapter.RTCNationalExecutiveMemberListAdapter;
import com.soldedor.yinational.adapter.RTCNothingSelectedSpinnerAdapter;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.BoardMembersInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.GoverningInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.SuggestionCategory;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.RTCHideSoftKeyboard;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class RTCScreenSuggestion is used
 * To fetch and display Committee suggestion
 * information and to send suggestion details in server.
 *
 * @see RTCCommonValues
 * @see RTCWebserviceValues
 * @see RTCDataBaseValues
 * @see RTCGlobalConstant
 */

public class RTCScreenSuggestion extends Fragment implements
        RTCCommonValues, View.OnClickListener, RTCWebserviceValues,
        RTCDataBaseValues {
    public static final String TAG = RTCScreenSuggestion.class.getSimpleName();
    private static final String SUGGESTION_SCHEME = "menu";
    private static final String SUGGESTION_AUTHORITY = "Suggestion";
    public static final Uri SUGGESTION_URI = new Uri.Builder().scheme(SUGGESTION_SCHEME).authority(SUGGESTION_AUTHORITY).build();
    /**
     * Kept so that hideKeyBoard can find the root layout after onCreateView has returned.
     */
    private View myView = null;
    private FragmentActivity myContext;
    private RTCNetworkManager myNetworkManager;
    private AsynSubCategoryFromServer myAsynSubCategoryFromServer;
    private RTCDBHelper myDBHelper;
    private RTCWebservices myWebservices;
    /**
     * Holds the display names shown in the category spinner, in the same order as myCategoryInfos,
     * so a spinner row maps back to a category object by index.
     */
    private String[] SUGGESTION_CATEGORY;
    private ArrayList<SuggestionCategory> myCategoryInfos;
    private Spinner myCategorySPN, mySubCategorySPN;
    private EditText mySuggestionEDT;
    private Button mySuggestionBTN;
    /**
     * Empty string means no category is chosen; validateFields and the send task read this through
     * its getter.
     */
    private String myCategoryTypeIdStr = "";
    /**
     * Member id chosen in the sub-category spinner, or empty when none is chosen or the category
     * needs no member.
     */
    private String mySubCategoryTypeIdStr = "";
    private AsynTaskToSendSuggestion myAsynTaskToSendSuggestion;

    @Override
    public View onCreateView(LayoutInflater aInflater,
                             ViewGroup aContainer, Bundle aSavedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment framework adds the
        // returned view to the container itself.
        myView = aInflater.inflate(R.layout.screen_suggestion, aContainer,
                false);
        // Widgets must be looked up before the first download starts, because its result is
        // written into these spinners.
        classAndWidgetInitialize(myView);
        return myView;
    }

    /**
     * widgetInitialize is used to handle all the ui elements.
     *
     * @param aConvertView pass inflated value.
     */
    private void classAndWidgetInitialize(View aConvertView) {
        // The host activity is used as the Context for the database helper, the webservice client,
        // dialogs and adapters. It is also cast to RTCScreenFragmentMain elsewhere.
        myContext = this.getActivity();
        myNetworkManager = new RTCNetworkManager();
        myWebservices = new RTCWebservices(myContext);
        myDBHelper = new RTCDBHelper(myContext);
        myCategorySPN = (Spinner) aConvertView
                .findViewById(R.id.screen_suggestion_SPN_category);
        mySubCategorySPN = (Spinner) aConvertView
                .findViewById(R.id.screen_suggestion_SPN_sub_category);
        mySuggestionEDT = (EditText) aConvertView
                .findViewById(R.id.screen_suggestion_EDT_suggestion);
        mySuggestionBTN = (Button) aConvertView
                .findViewById(R.id.screen_suggestion_BTN_suggestion);
        // The fragment is its own click listener; onClick tells buttons apart by view id.
        mySuggestionBTN.setOnClickListener(this);
        // Loading starts right away, so the spinners stay empty until the download task finishes
        // and calls loadCategory and loadDefault.
        startAsynSubCategory();
    }

    /**
     * This method is used to load default values in spinner.
     */
    private void loadDefault(){
        // Hide Keyboard
        hideKeyBoard();
        // Reset the selected category and sub-category
        setCategoryTypeIdStr("");
        // Both ids are cleared before the spinners are rebuilt. Otherwise an id chosen earlier
        // could pass validateFields while the spinner shows nothing.
        setSubCategoryTypeIdStr("");
        // Category
        loadCategorySpinner();
        // Sub-Category
        loadDefaultSubCategorySpinner();
        // Suggestion
        // Clear the EditText
        mySuggestionEDT.setText("");
    }
    private void startAsynSubCategory() {
        // The host activity must be an RTCScreenFragmentMain. If the cast fails, the exception is
        // caught here and nothing is loaded.
        try {
            // checkInternet shows its own alert when offline, so the else branch only needs to
            // turn on the tap-to-refresh option.
            if (checkInternet()
                    // Check the Internet connection.
                    ) {
                // Hide Tap to Refresh and No Data layout
                ((RTCScreenFragmentMain) myContext).setNoDataStatus(false,
                        0, null); // Hide No Data Layout
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false,
                        1); // Disable TAP_TO_REFRESH
                // The no-data and tap-to-refresh states are cleared before the task starts, so a
                // retry does not leave an old state on screen.
                loadSubCategoryFromServer();
            } else {
                ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true,
                        1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * This method is used to load
     * category and sub category of suggestions
     * from server using AsyncTask.
     */
    private void loadSubCategoryFromServer(){
        // A new task object is created on each call because an AsyncTask instance can run only
        // once. The field always points to the latest one, which the cancel listener relies on.
        myAsynSubCategoryFromServer = new AsynSubCategoryFromServer();
        myAsynSubCategoryFromServer.execute();
    }

    /**
     * Class Name: AsyncTask
     * Purpose: To get members and suggestion categories
     * from webservice and store them in DB.
     */
    private class AsynSubCategoryFromServer extends
            AsyncTask<Void, Void, Void> {
        /**
         * Each run has its own dialog and response fields. A retry started from onPostExecute
         * therefore does not share them with the run that failed.
         */
        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues myReturnValues;
        private String myResponseCode, myResponseMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be dismissed by touching outside it. Cancelling it with back stops
            // the task and also leaves the screen through onBackPressed, because the screen has
            // nothing to show without the data.
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    myAsynSubCategoryFromServer.cancel(true);
                    myContext.onBackPressed();
                }
            });
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The three local lists decide which tables need a download. Only an empty table is
            // fetched from the server.
            ArrayList<BoardMembersInfo> boardMembersInfoArrayList;
            ArrayList<GoverningInfo> governingInfoArrayList;
            ArrayList<BoardMembersInfo> nationalExecutiveMembersList;
            try {
                boardMembersInfoArrayList
                        = getAllMembersList();
                governingInfoArrayList
                        = getGoverningList();
                nationalExecutiveMembersList
                        = getNationalExecutiveMembersList();
            } catch (Exception e) {
                e.printStackTrace();
                // If reading the local tables fails, no network call is made and myResponseCode
                // keeps its previous value, which onPostExecute then reads.
                return null;
            }
            try {
                // getting sub category data from server.
                if (boardMembersInfoArrayList.size() == 0) {
                    try {
                        myReturnValues = myWebservices.getBoardMembersInfo(getUserId(), RTCHelper.getEventId(myContext));
                        myResponseCode = myReturnValues.getResponseCode();
                        myResponseMsg = myReturnValues.getResponseMsg();
                        if (myResponseCode.equals("1")) {
                            // The table is emptied before the new list is stored, so a successful
                            // response replaces every row instead of being merged with old ones.
                            myDBHelper.truncateTable("yi_board_members");
                            myDBHelper.storeBoardMembersList(myReturnValues.getBoardMembersInfoList());
                            Log.e(TAG, myResponseMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (governingInfoArrayList.size() == 0) {
                    try {
                        // The last-updated time of the local table is sent with the request. This
                        // lets the server decide what to return, even though this call runs only
                        // when the table is empty.
                        String aLastUpdatedTime = myDBHelper.getLastUpdatedTime("yi_governing_info");
                        myReturnValues = myWebservices.getGovernerInfo(RTCHelper.getEventId(myContext),
                                aLastUpdatedTime);
                        myResponseCode = myReturnValues.getResponseCode();
                        myResponseMsg = myReturnValues.getResponseMsg();
                        if (myResponseCode.equals("1")) {
                            myDBHelper.truncateTable("yi_governing_info");
                            myDBHelper.storeGoverningList(myReturnValues.getGoverningInfoList());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // getting national board members info
                if (nationalExecutiveMembersList.size() == 0) {
                    try {
                        String aLastUpdatedTime = myDBHelper.getLastUpdatedTime("yi_national_executive_members");
                        myReturnValues = myWebservices.getNationalExecutiveMembersInfo(RTCHelper.getEventId(myContext),
                                aLastUpdatedTime);
                        myResponseCode = myReturnValues.getResponseCode();
                        myResponseMsg = myReturnValues.getResponseMsg();
                        if (myResponseCode.equals("1")) {
                            myDBHelper.truncateTable("yi_national_executive_members");
                            // The national executive response is read through
                            // getBoardMembersInfoList, the same accessor used for board members,
                            // and stored with its own helper.
                            myDBHelper.storeNationalExecutiveMembersList(myReturnValues.getBoardMembersInfoList());
                            Log.e(TAG, myResponseMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // getting suggestion category data from server.
                String aLastUpdatedTime = myDBHelper.getLastUpdatedTime("yi_suggestion_category");
                try {
                    myReturnValues = myWebservices.getSuggestionCategory(RTCHelper.getGlobalEventId(myContext), aLastUpdatedTime);
                    myResponseCode = myReturnValues.getResponseCode();
                    myResponseMsg = myReturnValues.getResponseMsg();
                    if (myResponseCode.equals("1")) {
                        myDBHelper.truncateTable("yi_suggestion_category");
                        myDBHelper.storeSuggestionCategory(myReturnValues.getSuggestionCategoryList());
                        Log.e(TAG, myResponseMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aUnused) {
            try {
                // The dialog is closed before any alert is shown, so the alert is not hidden
                // behind the progress dialog.
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                // Code "1" means new data was stored, and "2" is treated as success without new
                // data. Both fill the spinners from whatever the database now holds. loadCategory
                // must run before loadDefault, because loadCategorySpinner reads the array that
                // loadCategory builds.
                if (myResponseCode.equals("1") || myResponseCode.equals("2")) {
                    loadCategory();
                    loadDefault();
                } else if (myResponseCode.equals("0")) {
                    RTCHelper.showAlert(myContext,
                            myResponseMsg, ALERT_FAILURE);
                } else {
                    // Any other code starts the whole task again while the shared counter is below
                    // the limit. For example, with a limit of 3, the fourth unknown response
                    // resets the counter to 0 and shows the generic alert instead of retrying.
                    if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
                        setNoOfLoopExecutedCount(true);
                        loadSubCategoryFromServer();
                    } else {
                        setNoOfLoopExecutedCount(false);
                        RTCHelper.showAlert(myContext,
                                "Oops!, Something went wrong, please try again",
                                ALERT_FAILURE);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method is used to
     * fetch suggestion category values.
     */
    private void loadCategory(){
        // Builds the spinner's names array from the stored categories. When the database returns
        // no categories, SUGGESTION_CATEGORY keeps whatever it held before, which is null on the
        // first load.
        myCategoryInfos = getSuggestionCategory();
        if (myCategoryInfos.size() > 0) {
            SUGGESTION_CATEGORY = new String[myCategoryInfos.size()];
            for (int i = 0; i < myCategoryInfos.size(); i++) {
                SUGGESTION_CATEGORY[i] = myCategoryInfos.get(i).
                        getSuggestionCategory();
            }
        }
    }

    /**
     * This method is used to
     * load category value in to spinner.
     */
    private void loadCategorySpinner(){
        try {
            // The plain adapter is wrapped in RTCNothingSelectedSpinnerAdapter, which puts an
            // extra row at position 0 before the categories. That is why the listener below
            // subtracts one from the position.
            ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(myContext, R.layout.layout_inflate_simple_spinner_item, SUGGESTION_CATEGORY);
            categoryAdapter
                    .setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            myCategorySPN.setAdapter(new RTCNothingSelectedSpinnerAdapter(
                    categoryAdapter, R.layout.layout_inflate_category_spinner_item, myContext));
            myCategorySPN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view,
                                           int position, long id) {
                    // code for Category spinner
                    if (position > 0) {
                        try {
                            // The sub-category spinner starts disabled from
                            // loadDefaultSubCategorySpinner and is enabled only after a real
                            // category is chosen.
                            mySubCategorySPN.setEnabled(true);
                            String aCategoriesName = myCategoryInfos.get(position - 1).getSuggestionCategory();
                            String aCategoriesType = myCategoryInfos.get(position - 1).getSuggestionCategoryType();
                            setCategoryTypeIdStr(aCategoriesType);
                            // The sub-category id is cleared whenever the category changes, so a
                            // member chosen under a different category is never sent with the new
                            // one.
                            setSubCategoryTypeIdStr("");
                            loadSubCategorySpinner(aCategoriesType, aCategoriesName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to
     * load default value in to
     * sub category spinner.
     */
    private void loadDefaultSubCategorySpinner(){
        // A placeholder list with one empty string gives the disabled sub-category spinner an
        // adapter before any category is chosen. The next category selection replaces it with the
        // real list.
        try {
            List<String> categoryList = new ArrayList<>();
            categoryList.add("");
            final ArrayAdapter<String> subCategoryAdapter = new ArrayAdapter<>(myContext, R.layout.layout_inflate_simple_spinner_item, categoryList);
            subCategoryAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mySubCategorySPN.setAdapter(new RTCNothingSelectedSpinnerAdapter(
                    subCategoryAdapter, R.layout.layout_inflate_sub_category_spinner_item, myContext));
            mySubCategorySPN.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to
     * load sub category in to spinner.
     *
     * @param aCategoriesType selected category type.
     * @param aCategoriesName selected category name.
     */
    private void loadSubCategorySpinner(final String aCategoriesType, String aCategoriesName) {
        try {
            // Category names that begin with "To" lose those two characters and surrounding spaces
            // for the prompt. For example, "To Governing Members" gives the prompt "Choose
            // Governing Members", while the "Select" hint below still gets the full original name.
            if (aCategoriesName != null &&
                    aCategoriesName.startsWith("To")) {
                aCategoriesName = aCategoriesName.
                        substring(2, aCategoriesName.length()).trim();
            }
            mySubCategorySPN.setPrompt("Choose " + aCategoriesName);
            int aCategoryPosition = -1;
            // The category type string from the database picks the data source: "1" to "5" become
            // positions 0 to 4, and any other value leaves -1, so no case below matches and the
            // spinner keeps its current adapter.
            switch (aCategoriesType) {
                case "1":
                    aCategoryPosition = 0;
                    break;
                case "2":
                    aCategoryPosition = 1;
                    break;
                case "3":
                    aCategoryPosition = 2;
                    break;
                case "4":
                    aCategoryPosition = 3;
                    break;
                case "5":
                    aCategoryPosition = 4;
            }
            switch (aCategoryPosition) {
                case 0: // Executive council members
                    // Executive council rows come from the board members table with type "1". The
                    // same query is repeated in the listener below, so the spinner rows and the id
                    // lookup use the same order.
                    ArrayList<BoardMembersInfo> aExecutiveCouncils = getExecutiveCouncils();
                    RTCBoardMemberListAdapter executiveCouncilListAdapter = new RTCBoardMemberListAdapter(myContext, aExecutiveCouncils, false);
                    mySubCategorySPN.setAdapter(new RTCNothingSelectedSpinnerAdapter(
                            executiveCouncilListAdapter, R.layout.layout_inflate_sub_category_spinner_item, "Select " + aCategoriesName, myContext));
                    mySubCategorySPN.setVisibility(View.VISIBLE);
                    break;
                case 1: // Executive members
                    ArrayList<BoardMembersInfo> aExectuveMember = getExecutiveMembers();
                    RTCExecutiveMemberListAdapter aExecutiveMembers = new RTCExecutiveMemberListAdapter(myContext, aExectuveMember, false);
                    mySubCategorySPN.setAdapter(new RTCNothingSelectedSpinnerAdapter(
                            aExecutiveMembers, R.layout.layout_inflate_sub_category_spinner_item, "Select " + aCategoriesName, myContext));
                    mySubCategorySPN.setVisibility(View.VISIBLE);
                    break;
                case 2: // Governing Members
                    ArrayList<GoverningInfo> aGoverningInfos = getGoverningList();
                    RTCGoverningListAdapter aGoverningListAdapter = new RTCGoverningListAdapter(myContext, aGoverningInfos, false);
                    mySubCategorySPN.setAdapter(new RTCNothingSelectedSpinnerAdapter(
                            aGoverningListAdapter, R.layout.layout_inflate_sub_category_spinner_item, "Select " + aCategoriesName, myContext));
                    mySubCategorySPN.setVisibility(View.VISIBLE);
                    break;
                case 3: // national Executive members
                    ArrayList<BoardMembersInfo> aNationalBoardMembers = getNationalExecutiveMembersList();
                    RTCNationalExecutiveMemberListAdapter nationalExecutiveMemberListAdapter = new RTCNationalExecutiveMemberListAdapter(myContext, aNationalBoardMembers, false);
                    mySubCategorySPN.setAdapter(new RTCNothingSelectedSpinnerAdapter(
                            nationalExecutiveMemberListAdapter, R.layout.layout_inflate_sub_category_spinner_item, "Select " + aCategoriesName, myContext));
                    mySubCategorySPN.setVisibility(View.VISIBLE);
                    break;
                // Type "5" needs no member, so the sub-category spinner is hidden. validateFields
                // skips the sub-category check for this type.
                case 4: // To Event Coordinators
                    // Hide Sub-category spinner.
                    mySubCategorySPN.setVisibility(View.GONE);
            }
            // A new listener is set on every category change. It captures this call's category
            // type, so each selection is read against the list that was loaded for that category.
            mySubCategorySPN.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view,
                                           int position, long id) {
                    // code for Sub Category spinner
                    if (position > 0) {
                        try {
                            int aCategoryPosition = -1;
                            // This mapping has no case for "5". For that type the position stays
                            // -1 and no id is set, which is fine because the spinner is hidden for
                            // it.
                            switch (aCategoriesType) {
                                case "1":
                                    aCategoryPosition = 0;
                                    break;
                                case "2":
                                    aCategoryPosition = 1;
                                    break;
                                case "3":
                                    aCategoryPosition = 2;
                                    break;
                                case "4":
                                    aCategoryPosition = 3;
                                    break;
                            }
                            switch (aCategoryPosition) {
                                case 0: // Executive council members
                                    ArrayList<BoardMembersInfo> aExecutiveCouncils = getExecutiveCouncils();
                                    // The list is read again from the database and indexed by
                                    // position minus one, to skip the no-selection row. This
                                    // depends on the table not changing between loading the
                                    // spinner and the user's choice.
                                    setSubCategoryTypeIdStr(aExecutiveCouncils.get(position - 1).getBoardMemberId());
                                    break;
                                case 1: // Executive members
                                    ArrayList<BoardMembersInfo> aExectuveMember = getExecutiveMembers();
                                    setSubCategoryTypeIdStr(aExectuveMember.get(position - 1).getBoardMemberId());
                                    break;
                                case 2: // Governing Members
                                    ArrayList<GoverningInfo> aGoverningInfos = getGoverningList();
                                    // Governing entries also supply their id through
                                    // getBoardMemberId, and it is stored as the sub-category id.
                                    setSubCategoryTypeIdStr(aGoverningInfos.get(position - 1).getBoardMemberId());
                                    break;
                                case 3: // national Executive members
                                    ArrayList<BoardMembersInfo> aNationalBoardMembers = getNationalExecutiveMembersList();
                                    setSubCategoryTypeIdStr(aNationalBoardMembers.get(position - 1).getBoardMemberId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View aClickEvent) {
        // Only the send button is handled. The internet check runs before validation, so an
        // offline user sees the connection alert and no field alerts.
        switch (aClickEvent.getId()) {
            case R.id.screen_suggestion_BTN_suggestion:
                if (checkInternet()) {
                    if (validateFields()) {
                        // suggestion button click event
                        sendSuggestion();
                    }
                }
                break;
        }
    }

    /**
     * This method is used to send suggestion
     * details via AsyncTask to server.
     */
    private void sendSuggestion(){
        // A new task is built on each send and on each retry because an AsyncTask instance can run
        // only once.
        myAsynTaskToSendSuggestion = new AsynTaskToSendSuggestion();
        myAsynTaskToSendSuggestion.execute();
    }

    /**
     * Class Name: AsyncTask
     * Purpose: To send suggestion to webservice.
     */
    private class AsynTaskToSendSuggestion extends
            AsyncTask<Void, Void, Void> {
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;
        private String myResponseCode, myResponseMsg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // Cancelling only stops the send. Unlike the loading dialog, it keeps
                            // the user on the screen with the form filled in.
                            myAsynTaskToSendSuggestion.cancel(true);
                        }
                    });
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Send suggestion details to webservice
                myReturnValues = myWebservices
                        .sendSuggestion(RTCHelper.getGlobalEventId(myContext),
                                RTCHelper.getEventId(myContext),
                                getUserId(),
                                getCategoryTypeIdStr(),
                                getSubCategoryTypeIdStr(),
                                getEditTextValues(mySuggestionEDT),
                                RTCHelper.getCurrentDateAndTime("yyyy-MM-dd kk:mm:ss")
                        );
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
            } catch (Exception e) {
                e.printStackTrace();
                // An exception leaves the code as an empty string, which matches none of the known
                // codes. onPostExecute then goes to the retry branch.
                myResponseCode = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aUnused) {
            try {
                if (myProgressDialog.isShowing()) {
                    myProgressDialog.dismiss();
                }
                // Code "1" clears the form and shows the server message as a success alert.
                if (myResponseCode.equals("1")) {
                    loadDefault();
                    RTCHelper.showAlert(myContext, myResponseMsg, ALERT_SUCCESS);
                }else if (myResponseCode.equals("2") || myResponseCode.equals("0")) {
                    loadDefault();
                    RTCHelper.showAlert(myContext, myResponseMsg, ALERT_FAILURE);
                } else {
                    // Unknown codes resend with the same field values while the shared counter is
                    // below the limit. The counter is reset to zero only when the limit is
                    // reached.
                    if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) {
                        setNoOfLoopExecutedCount(true);
                        sendSuggestion();
                    } else {
                        setNoOfLoopExecutedCount(false);
                        RTCHelper.showAlert(myContext,
                                "Oops!, Something went wrong, please try again",
                                ALERT_FAILURE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method is used to validate
     * Spinner values and suggestion
     * before sending to server.
     *
     * @return boolean
     */
    private boolean validateFields(){
        // Checks run in order and stop at the first failure, each with its own alert. For example,
        // category "2" with no member chosen gives "Please select sub category" even if the text
        // is empty.
        if(getCategoryTypeIdStr().equals("")){
            RTCHelper.showAlert(myContext, "Please select category", ALERT_FAILURE);
            return false;
        }else {
            // Category "5" has no member list, so only the suggestion text is needed.
            if(getCategoryTypeIdStr().equals("5")){
                if(getEditTextValues(mySuggestionEDT).equals("")){
                    RTCHelper.showAlert(myContext, "Please fill your suggestion", ALERT_FAILURE);
                    return false;
                }
            }else {
                if(getSubCategoryTypeIdStr().equals("")){
                    RTCHelper.showAlert(myContext, "Please select sub category", ALERT_FAILURE);
                    return false;
                }else {
                    // The text is checked after trimming, so a suggestion made only of spaces
                    // counts as empty.
                    if (getEditTextValues(mySuggestionEDT).equals("")) {
                        RTCHelper.showAlert(myContext, "Please fill your suggestion", ALERT_FAILURE);
                        return false;
                    }
                }
            }
        }
        return true;
    }
    /**
     * This method is used to
     * get All Members info of
     * Exucutive Council from DB.
     *
     * @return BoardMemberInfo
     */
    public ArrayList<BoardMembersInfo> getAllMembersList() {
        // Used in doInBackground to decide whether the board members table needs a download.
        return myDBHelper.getAllMembersList();
    }

    /**
     * This method is used to
     * get Executive council
     * members info from DB.
     *
     * @return BoardMemberInfo
     */
    public ArrayList<BoardMembersInfo> getExecutiveCouncils(){
        // Type "1" is passed to getBoardMembersList, and the result lists the rows shown and
        // looked up for category type "1".
        return myDBHelper.getBoardMembersList("1"); // 1 - Executive council
    }
    /**
     * This method is used to
     * get Executive members info from DB.
     */
    public ArrayList<BoardMembersInfo> getExecutiveMembers(){
        // Type "3" is passed to getBoardMembersList. Category type "2" on this screen uses it.
        return myDBHelper.getBoardMembersList("3"); // 3 - Executive
    }

    /**
     * This method is used to
     * get Governing info from DB.
     *
     * @return GoverningInfo
     */
    public ArrayList<GoverningInfo> getGoverningList() {
        // The false flag is passed on to getGoverningList. The same call feeds both the spinner
        // and the id lookup, so both see the same order.
        return myDBHelper.getGoverningList(false);
    }

    /**
     * This method is used to
     * get National Executive members info from DB.
     *
     * @return ArrayList<BoardMembersInfo>
     */
    public ArrayList<BoardMembersInfo> getNationalExecutiveMembersList(){
        return myDBHelper.getNationalExecutiveMembers();
    }
    /**
     * This method is used to
     * get Office Bearers info from DB.
     *
     * @return BoardMemberInfo
     */
    protected ArrayList<BoardMembersInfo> getOfficeBearers() {
        // Runs the same type "1" query as getExecutiveCouncils.
        return myDBHelper.getBoardMembersList("1"); // 1 - Executive council
    }

    /**
     * This method is used to
     * get Suggestion category
     * info from DB.
     *
     * @return SuggestionCategory
     */
    public ArrayList<SuggestionCategory>
    getSuggestionCategory() {
        // Reads the stored categories. Their order sets both the spinner row order and the index
        // used in the category listener.
        return myDBHelper.getSuggestionInfoData();
    }

    /**
     * This method is used to
     * get Editext values.
     *
     * @param aEditText Pass editext.
     * @return String
     */
    public String getEditTextValues(EditText aEditText) {
        // Trimmed text is used for both validation and sending, so leading and trailing spaces are
        // never sent.
        return aEditText.getText().toString().trim();
    }

    /**
     * This method is used to get
     * no of loop executed count
     * during API call.
     *
     * @return int
     */
    public int getNoOfLoopExecutedCount() {
        // The count lives in a static field of RTCGlobalConstant, so it is shared by every task
        // and screen that uses it, not kept per instance.
        return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }

    /**
     * This method is used to get
     * no of time to execute loop
     * count during API call if response code is not 1, 2 or 0.
     *
     * @return int
     */
    public int getNoOfLoopExecutionCount() {
        // The retry limit is also read from RTCGlobalConstant. It is compared with the executed
        // count before each retry.
        return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }

    /**
     * This method is used to set
     * no of loop executed count.
     *
     * @param aIsIncrease pass boolean value.
     */
    public void setNoOfLoopExecutedCount(boolean aIsIncrease) {
        // True adds one retry to the shared count, and false resets it to zero.
        if (aIsIncrease) {
            RTCGlobalConstant.myNoOfLoopExecutedCount++;
        } else {
            RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
        }
    }

    /**
     * This method is used to get user id from DB.
     *
     * @return String
     */
    private String getUserId() {
        // The login id is read from the stored user details on each call. It is used in the board
        // members request and in every send.
        return myDBHelper.getUserDetails().getLoginId();
    }

    /**
     * This method is used to get Category type.
     *
     * @return String
     */
    public String getCategoryTypeIdStr() {
        return myCategoryTypeIdStr;
    }

    /**
     * This method is used to set Category type.
     *
     * @param aCategoryTypeIdStr pass Category type.
     */
    public void setCategoryTypeIdStr(String aCategoryTypeIdStr) {
        this.myCategoryTypeIdStr = aCategoryTypeIdStr;
    }

    /**
     * This method is used to get Sub-Category type.
     *
     * @return String
     */
    public String getSubCategoryTypeIdStr() {
        return mySubCategoryTypeIdStr;
    }

    /**
     * This method is used to set Sub-Category type.
     *
     * @param aSubCategoryTypeIdStr pass Sub-Category type.
     */
    public void setSubCategoryTypeIdStr(String aSubCategoryTypeIdStr) {
        this.mySubCategoryTypeIdStr = aSubCategoryTypeIdStr;
    }

    /**
     * Cursor loose the focus from edit text
     * and hide soft keyboard
     */
    private void hideKeyBoard() {
        // Uses the root layout of the inflated view, so it depends on myView having been set in
        // onCreateView.
        RTCHideSoftKeyboard.setupUI(myView.findViewById(
                R.id.screen_main_LAY), myContext);
    }

    /**
     * Method to check network availability. If network is not available,
     * it display error message.
     *
     * @return boolean
     */
    private boolean checkInternet() {
        // Shows the failure alert itself when offline, so callers only need to act on the boolean.
        if (myNetworkManager.isInternetOn(myContext
        )) {
            return true;
        } else {
            RTCHelper.showAlert(myContext,
                    "Please check your internet connection",
                    ALERT_FAILURE);
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The helper may be null if the view was never created, so it is checked before being
            // closed when the fragment is destroyed.
            if (myDBHelper != null) {
                myDBHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
