/*
 * Loads a single MOM record from the server, identified by the "id" and "Type" fragment arguments.
 * It shows the record's title and description, then passes its file URL to RTCDownloadPdf.
 * onCreateView inflates the layout, and classAndWidgetInitialize binds the views and resets the
 * host's status flags. It then calls getIntentValue, which starts the asynchronous momDetails
 * request. The callback fills the views, so the views must be bound before the request starts. The
 * host activity has to be an RTCScreenFragmentMain, since it is cast to that type.
 */
package com.soldedor.yinational.screens.mom;

import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCDownloadPdf;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;

import java.io.File;

public class RTCScreenMOMDetailNew extends Fragment implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues {

    //region Object creation
    public static final String TAG = RTCScreenMOMDetailNew.class.getSimpleName();
    private FragmentActivity myContext;
    private RTCWebservices myWebservices;
    private TextView myDesc;
    private TextView myTitle;
    private ImageView myBack;
    private ImageView myShare;
    File myShowTimeDirectory;

    //endregion Object creation

    //region Variables declaration
    private View myView = null;
    private String myMOMid;
    private String myMOMType;
    //endregion Variable declaration

    //region Default class lifecycle method
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "On Create Called");

        // An InflateException is swallowed here, which leaves myView null for the lookups in
        // classAndWidgetInitialize.
        try {
            myView = inflater.inflate(R.layout.screen_pdf_view, container, false);
        } catch (InflateException e) {
        }

        classAndWidgetInitialize();
        return myView;
    }
    //endregion Default class lifecycle method

    //region User defined method
    //region Initially Load
    private void classAndWidgetInitialize() {

        // getActivity is used as the context for every helper below and is later cast to
        // RTCScreenFragmentMain, so this fragment has to be attached to that activity.
        myContext = getActivity();
        myWebservices = new RTCWebservices(myContext);
        myDesc = (TextView) myView.findViewById(R.id.layout_inflate_mom_list_item_TXT_desc);
        myTitle = (TextView) myView.findViewById(R.id.layout_title_bar_wit_menu_and_done_btn_TXT_title);
        myBack = (ImageView) myView.findViewById(R.id.layout_title_bar_IMGBTN_menu);
        myShare = (ImageView) myView.findViewById(R.id.layout_title_bar_share);

        // INVISIBLE rather than GONE, so the share button still takes up its space in the title
        // bar.
        myShare.setVisibility(View.INVISIBLE);
        myBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myContext.onBackPressed();
            }
        });
        // The File constructor only builds the path "docs/" under the app's internal files
        // directory; no directory is created on disk.
        myShowTimeDirectory = new File(myContext.getFilesDir(), "docs/");

        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
        // This runs last because getMOMDetails writes into myDesc and myTitle, which must already
        // be bound.
        getIntentValue();

    }
    //endregion Initially Load

    //region Method for getIntent Value
    private void getIntentValue() {
        Bundle bundle = getArguments();
        // Without arguments no request is made, and the screen keeps the layout as inflated.
        if (bundle != null) {
            myMOMid = bundle.getString("id");
            myMOMType = bundle.getString("Type");
            getMOMDetails();
        }
    }
    //endregion Method for getIntent Value

    private String myPDFUrlSTR = "";
    private String myMOMTitle = "MOM";

    private void getMOMDetails() {
        // When offline, only an alert is shown; this screen has no retry path.
        if (RTCHelper.checkInternet(myContext)) {
            RTCHelper.showProgressDialog(myContext);
            myWebservices.momDetails(myMOMid, myMOMType, new STWebserviceCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // The dialog is hidden before the response code is checked, so it closes for
                    // success and error replies alike.
                    RTCHelper.hideProgressDialog();
                    RTCReturnValues.MOMInfo momInfo = (RTCReturnValues.MOMInfo) obj;
                    // Only response_code 1 is handled as data; any other code shows the server's
                    // response_message.
                    if (momInfo.response.response_code == 1) {
                        try {
                            if (momInfo.myMOM != null) {
                                myPDFUrlSTR = momInfo.myMOM.myMOMFileUrlStr;


                                // An empty description leaves myDesc at its layout visibility. A
                                // null description throws here, and the catch below skips the
                                // rest, including the download.
                                if (!(momInfo.myMOM.myMOMDescStr.isEmpty())) {
                                    myDesc.setText(momInfo.myMOM.myMOMDescStr);
                                    myDesc.setVisibility(View.VISIBLE);
                                }

                                if (!(momInfo.myMOM.myMOMTitleStr.isEmpty())) {
                                    myTitle.setText(momInfo.myMOM.myMOMTitleStr);
                                }

                                // removeFragment(1) runs only for a non-empty URL, but the
                                // download call below runs either way, even with an empty URL.
                                if (!myPDFUrlSTR.isEmpty()) {

                                    RTCFragmentManager rtcFragmentManager = new RTCFragmentManager(myContext);
                                    rtcFragmentManager.removeFragment(1);
                                }
                                new RTCDownloadPdf(myContext).downloadAndOpenPdf(myPDFUrlSTR,momInfo.myMOM.myMOMTitleStr,momInfo.myMOM.myMOMDescStr, "MOM");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    else {
                        RTCHelper.showAlert(myContext, momInfo.response.response_message, ALERT_FAILURE);
                    }
                }

                @Override
                public void onFailure(Object obj) {
                    // A failure only closes the dialog; no alert is shown.
                    RTCHelper.hideProgressDialog();
                }
            });

        } else {
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
        }
    }

    //endregion User defined method

}
