/*
 * Shows a list of service entries for one service type, fetched from a web service. On view
 * creation it reads the type id, last-updated time, type and header title from its arguments. If
 * the device is online, it runs a background task that queries the server and, on success, refills
 * the local service-detail table. The task then fills a ListView through an inner adapter. The
 * response code picks the outcome: "1" or "2" shows the list, "0" shows the host's no-data view,
 * and anything else shows tap-to-refresh, whose click reruns the same fetch. The host activity is
 * cast to RTCScreenFragmentMain for its refresh and no-data views, and tapping a row opens the
 * details screen.
 */
package com.soldedor.yinational.screens.services;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.ServiceInfoDetails;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

public class RTCScreenServicesInfoList extends Fragment implements RTCCommonValues, RTCRefreshListener, RTCWebserviceValues, RTCDataBaseValues {

    public static final String TAG = RTCScreenServicesInfoList.class.getSimpleName();
    private View myView = null;
    private ListView myServiceTypeListView;
    private FragmentActivity myContext;
    private RTCSession mySession;
    /**
     * Set to true before every fetch; onPreExecute shows the progress dialog and onPostExecute
     * dismisses it only while this is true.
     */
    private boolean showProgress = true;
    private RTCNetworkManager myNetworkManager;
    private RTCWebservices myWebservices;
    private RTCDBHelper myDBHelper;
    private loadServiceAdapter myServiceAdapter;
    /**
     * Kept in a field so the dialog's cancel listener can reach the running task; each fetch
     * replaces it with a new instance.
     */
    private AsynTaskGetServiceInfo myAsyncTaskServiceInfo;
    /**
     * These three values are sent with the web service call; they start empty but take whatever
     * the arguments bundle holds, which is null for a missing key.
     */
    private String myServiceTypeId = "";
    private String myLastUpdatedTime = "";
    private String myType = "";
    private RTCFragmentManager myFragmentMananager;
    public String getLastUpdatedTime() {
        return myLastUpdatedTime;
    }
    public void setLastUpdatedTime(String myLastUpdatedTime) {
        this.myLastUpdatedTime = myLastUpdatedTime;
    }
    public String getServiceTypeId() {
        return myServiceTypeId;
    }
    public void setServiceTypeId(String myServiceTypeId) {
        this.myServiceTypeId = myServiceTypeId;
    }
    public String getType() {
        return myType;
    }
    public void setType(String myType) {
        this.myType = myType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        myView = inflater.inflate(R.layout.screen_service_info_list, container, false);

        // Must run after inflation, since it looks up the ListView inside myView.
        classAndWidgetInitialize();
        return myView;
    }

    private void classAndWidgetInitialize() {
        myContext = getActivity();
        mySession = new RTCSession(getActivity());
        myNetworkManager = new RTCNetworkManager();
        myWebservices = new RTCWebservices(getActivity());
        myDBHelper = new RTCDBHelper(getActivity());
        myFragmentMananager = new RTCFragmentManager(getActivity());

        myServiceTypeListView = (ListView) myView.findViewById(R.id.screen_service_info_LST_service_list);

        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            setServiceTypeId(mBundle.getString("ServiceTypeID"));
            setLastUpdatedTime(mBundle.getString("LastUpdatedTime"));
            setType(mBundle.getString("Type"));
            // The title goes into a static field on RTCHelper, and the row click handler later
            // reuses it as the title of the details screen.
            RTCHelper.myTitleNameStr = mBundle.getString("HeaderTitle");
            Log.d("SERVICE TITLE", " " + RTCHelper.myTitleNameStr);
        }

        // When offline, no fetch starts and only an alert is shown, because the tap-to-refresh
        // view was just hidden above.
        if (checkInternet()) {
            showProgress = true;
            getInfoFromServer();
        } else {
            RTCHelper.showAlert(getActivity(),
                    "Please check your internet connection", ALERT_FAILURE);
        }

    }
    /**
     * Runs on the UI thread from onPostExecute; every call builds a fresh adapter over the given
     * list and re-registers the row click listener.
     */
    public void loadValues(ArrayList<ServiceInfoDetails> myServiceInfoList) {
        myServiceAdapter = new loadServiceAdapter(myServiceInfoList);
        myServiceTypeListView.setAdapter(myServiceAdapter);
        myServiceTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The row is read back from the adapter, whose getItem returns
                    // ServiceInfoDetails, so the cast matches the list that was loaded.
                    ServiceInfoDetails serInfo =  (ServiceInfoDetails)myServiceTypeListView.getAdapter().getItem(position);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("ServiceTypeID", serInfo.getId());
                    mBundle.putString("Type", serInfo.getType());
                    // The details screen receives the tapped row's id and type under the same keys
                    // this fragment reads from its own arguments.
                    myFragmentMananager.updateContent(new RTCScreenServicesInfoDetails(),
                            null, RTCScreenServicesInfoDetails.TAG,
                            RTCHelper.myTitleNameStr, mBundle);
                }catch (Exception e){
                    // Any failure while opening the details screen is only logged, and the tap has
                    // no visible effect.
                    e.printStackTrace();
                }
            }
        });
    }
    //******************************** Service Tap To Refresh Start **********************************//
    @Override
    public void onRefreshLayoutClick() {
        // A tap while offline does nothing, and no alert is shown here.
        if (checkInternet()) {
            showProgress = true;
            getInfoFromServer();
        }
    }
    /**
     * Both overlays are hidden first so that a stale no-data or refresh view does not stay on
     * screen while loading.
     */
    private void getInfoFromServer() {
        ((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        // A new task is created every time, because an AsyncTask instance can be executed only
        // once.
        myAsyncTaskServiceInfo = new AsynTaskGetServiceInfo();
        myAsyncTaskServiceInfo.execute();
    }
    private boolean checkInternet() {
        return myNetworkManager.isInternetOn(myContext);
    }
    //******************************** Service Tap To Refresh End ************************************//
    private class AsynTaskGetServiceInfo extends AsyncTask<Void, Void, Void> {
        private RTCProgressDialog myProgressDialog;
        private String myResponseCode;
        private String myResponseMsg;
        private RTCReturnValues myReturnValues;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(getActivity());
            // A touch outside the dialog does not cancel it; any other cancel of the dialog goes
            // to the listener below.
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling with interruption means onCancelled runs instead of
                    // onPostExecute, so the list is not refreshed.
                    myAsyncTaskServiceInfo.cancel(true);
                }
            });
            if (showProgress)
                myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs on a worker thread with the current event id and this fragment's three
                // request fields.
                myReturnValues = myWebservices.getServiceDetailsInfo(RTCHelper.getEventId(myContext), getServiceTypeId(), getType(), getLastUpdatedTime());
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
                // Only code "1" replaces the stored rows. For example, "1" with three entries
                // truncates the table and stores those three, while "2" leaves the table as it was
                // but the list is still shown.
                if (myResponseCode.equals("1")) {
                    myDBHelper.truncateTable("yi_service_details_info");
                    myDBHelper.storeServiceDetailsInfo(myReturnValues.getServiceInfoDetailsList());
                    Log.e(TAG, myResponseMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a null response or response code, becomes an empty code,
                // which later falls through to the tap-to-refresh branch.
                myResponseCode = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (showProgress) {
                    // The isShowing check avoids dismissing a dialog that is no longer on screen.
                    if (myProgressDialog.isShowing())
                        myProgressDialog.dismiss();
                }
                // The response code chosen in doInBackground decides the screen state; "1" and "2"
                // are rendered the same way.
                if (myResponseCode.equals("1")) {
                    loadValues(myReturnValues.getServiceInfoDetailsList());
                }else if (myResponseCode.equals("2")) {
                    loadValues(myReturnValues.getServiceInfoDetailsList());
                }else if (myResponseCode.equals("0")) {
                   ((RTCScreenFragmentMain) myContext).setNoDataStatus(true, R.drawable.icon_menu_services, myResponseMsg);
                }else {
                    ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
                }

            } catch (Exception e) {
                // Exceptions here, such as a failed cast of the host activity, are only logged,
                // and the screen keeps whatever state it had.
                e.printStackTrace();
            }
        }
    }
    /**
     * Wraps the list it is given without copying it, so the row count and contents follow that
     * list.
     */
    private class loadServiceAdapter extends BaseAdapter {
        /**
         * The inflater comes from the activity when the adapter is created and is reused for every
         * new row.
         */
        private LayoutInflater myInflater = LayoutInflater.from(getActivity());
        private ArrayList<ServiceInfoDetails> myServiceInfoDetailsList;

        private loadServiceAdapter(ArrayList<ServiceInfoDetails> myServiceInfoDetailsList) {
            this.myServiceInfoDetailsList = myServiceInfoDetailsList;
        }
        @Override
        public int getCount() {
            return myServiceInfoDetailsList.size();
        }
        @Override
        public ServiceInfoDetails getItem(int position) {
            return myServiceInfoDetailsList.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler works from the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when no recycled view is offered, and its two text
            // views are cached in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                convertView = myInflater.inflate(R.layout.layout_inflate_service_info_details_list_item, parent, false);
                holder = new ViewHolder();
                holder.myProjectNameTxt = (TextView) convertView.findViewById(R.id.layout_inflate_service_info_details_list_item_TXT_project_name);
                holder.myProjectDescTxt = (TextView) convertView.findViewById(R.id.layout_inflate_service_info_details_list_item_TXT_project_desc);
                convertView.setTag(holder);
            } else {
                // A recycled view already carries its ViewHolder, so no findViewById lookup is
                // repeated.
                holder = (ViewHolder) convertView.getTag();
            }
                try {

                    ServiceInfoDetails servinfo = getItem(position);
                    holder.myProjectNameTxt.setText(servinfo.getProjectName());
                    holder.myProjectDescTxt.setText(servinfo.getProjectDesc());
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            return convertView;
        }
        private class ViewHolder {
            TextView myProjectNameTxt;
            TextView myProjectDescTxt;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (myDBHelper != null) {
                // The database helper is closed together with the view, and onCreateView creates a
                // new one the next time.
                myDBHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
