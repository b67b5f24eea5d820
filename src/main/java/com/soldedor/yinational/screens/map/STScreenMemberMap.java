/*
 * Shows a Google map of nearby members around the device's position. The chain runs onCreateView,
 * then classAndWidgetInitialize, then checkGpsStatus, which obtains the map asynchronously only
 * when location and network are both available. onMapReady configures the map and starts
 * AsynTaskToGetDirection, which fetches members off the main thread. Its onPostExecute either
 * places markers through loadValues or reports the outcome to the host activity. myGoogleMap must
 * be set by onMapReady before any marker code runs.
 */
package com.soldedor.yinational.screens.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.maputilities.STGetDirectionValues;
import com.soldedor.yinational.maputilities.STGpsTracker;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.RTCScreenNotificationHub;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

public class STScreenMemberMap extends Fragment implements
        RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues {

    /**
     * The tag uses RTCScreenNotificationHub's simple name, so log lines from this screen appear
     * under that class's name.
     */
    public static final String TAG = RTCScreenNotificationHub.class
            .getSimpleName();
    private GoogleMap myGoogleMap = null;
    private int DEFAULT_ZOOM = 30;
    private String myEventLocationSTR = "";
    private String myEventTitleStr = "Event Location";
    private RTCNetworkManager myNetworkManager;
    private FragmentActivity myContext;
    private AsynTaskToGetDirection myAsynTaskToGetDirection;
    public static PolylineOptions myPolyline;
    public static ArrayList<LatLng> myPolylinePosition = new ArrayList<>();
    public static String DistanceSTR = "";
    private TextView myTXTDistanceKm;
    private STGetDirectionValues myDirectionValues;

    private ArrayList<LatLng> myLatLng;
    private RTCProgressDialog myProgressDialog;

    public final static Uri NEAR_BY_URI = new Uri.Builder().scheme("menu").authority("NearByEO").build();
    private static final String NEAR_BY_AUTHORITY = "NearByEO";
    private static final String NEAR_BY_SCHEME = "menu";
    private STGpsTracker myGpsTracker;
    private RTCWebservices myWebservices;
    private RTCSession mySession;

    /**
     * Static, so one view outlives fragment instances; onCreateView detaches it from its old
     * parent before inflating again.
     */
    private static View myView;

    public STScreenMemberMap() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "On Create Called");
        try {
            if (myView != null) {
                ViewGroup parent = (ViewGroup) myView.getParent();
                if (parent != null)
                    parent.removeView(myView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If inflation throws, myView keeps the previous, already detached view, which is then
            // initialized and returned.
            myView = inflater.inflate(R.layout.screen_member_map, container, false);
        } catch (InflateException e) {

        }

        classAndWidgetInitialize(myView);

        return myView;
    }

    /**
     * Creates every helper on each onCreateView, then starts the location and map chain last
     * because that chain uses them; an exception stops the remaining steps silently.
     */
    private void classAndWidgetInitialize(View rootView) {
        try {
            myContext = getActivity();
            myNetworkManager = new RTCNetworkManager();
            myGpsTracker = new STGpsTracker(getActivity());
            myDirectionValues = new STGetDirectionValues(getActivity());
            myWebservices = new RTCWebservices(getActivity());
            mySession = new RTCSession(getActivity());
            myTXTDistanceKm = (TextView) rootView
                    .findViewById(R.id.screen_route_map_TXT_total_distance);
            getIntentValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentValue() {
        checkGpsStatus();
    }

    /**
     * Measures from the device's current position to the event position by passing all four
     * coordinates as strings; it returns "" if any step throws.
     */
    private String getDistanceKM() {
        try {
            return myGpsTracker.getDistanceInKM(
                    convertToString(getFromLatitude()),
                    convertToString(getFromLongitude()),
                    convertToString(getToLatitude()),
                    convertToString(getToLongitude()));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String convertToString(double value) {
        try {
            return String.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            return " ";
        }
    }

    private void checkGpsStatus() {
        try {
            // Without network nothing is shown; only missing location access opens the settings
            // alert.
            if (myGpsTracker.canGetLocation()) {
                if (checkInternet()){
                    googleMapInitialize();
                }
            } else {
                myGpsTracker.showSettingsAlert();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void googleMapInitialize() {

        try {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.screen_route_MAP);

            // The callback runs once the map is ready, and marker work depends on it.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    myGoogleMap = googleMap;
                    if (myGoogleMap != null) {

                        // The map is cleared before configuring and fetching, so a repeated load
                        // does not stack duplicate markers.
                        myGoogleMap.clear();
                        setGoogleMap();
                        getTotalDistance();

                    }
                    if (myGoogleMap == null) {
                        Toast.makeText(getActivity(),
                                "Sorry! unable to create map", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TAG, e.getMessage().toString());
            e.printStackTrace();
        }
    }

    private void setGoogleMap() {
        // The Maps API requires location permission to have been granted here; otherwise it throws
        // SecurityException.
        myGoogleMap.setMyLocationEnabled(true);
        myGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        myGoogleMap.getUiSettings().setCompassEnabled(true);
    }

    /**
     * Despite its name, this fetches nearby members; it is also rerun from the alert's "Try again"
     * button. A new task is built each time because an AsyncTask can execute only once, and the
     * field keeps it reachable for the cancel listener.
     */
    private void getTotalDistance() {
        try {
            myLatLng = new ArrayList<>();
            myLatLng.add(myGpsTracker.getLatLng());
            myAsynTaskToGetDirection = new AsynTaskToGetDirection(myGpsTracker.getLatLng());
            myAsynTaskToGetDirection.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            SupportMapFragment myMAPF = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.screen_route_MAP);
            if (myMAPF != null)
                getFragmentManager().beginTransaction().remove(myMAPF).commit();
            // Clears the shared static distance text so the next screen starts empty.
            DistanceSTR = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private double getFromLatitude() {

        return myGpsTracker.getLatitude();
    }

    private double getFromLongitude() {
        return myGpsTracker.getLongitude();
    }

    /**
     * Splits the event position as "lat,lng", for example "12.5,77.6" giving 12.5. A malformed
     * number gives 0, while a string without a comma throws out to the caller.
     */
    private double getToLatitude() {
        try {
            String[] latLongStrings = getEventLatLng().split(",");
            return Double.parseDouble(latLongStrings[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private double getToLongitude() {
        try {
            String[] latLongStrings = getEventLatLng().split(",");
            return Double.parseDouble(latLongStrings[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Uses the fields set below when loadScheduleLocation is true, and otherwise the event
     * position stored in the session.
     */
    private String getEventLatLng() {
        if (loadScheduleLocation) {
            return myLatitudeStr + "," + myLongitudeStr;
        } else {
            return mySession.getEventLatLng();
        }
    }

    private String myLatitudeStr, myLongitudeStr;
    private boolean loadScheduleLocation = false;

    /**
     * Places one default marker per member and widens the bounds builder with each position, then
     * animates the camera to fit them all with 50 px padding.
     */
    private void loadValues(ArrayList<RTCReturnValues.MemberExchangeInfo> nearByMembersInfo) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(int value=0;value<nearByMembersInfo.size();value++) {
            RTCReturnValues.MemberExchangeInfo memberExchangeInfo = nearByMembersInfo.get(value);
            // Only latitude is checked for emptiness; an empty or bad longitude throws
            // NumberFormatException to the caller's catch.
            if(!memberExchangeInfo.getLatitude().equals(""))
            {
                LatLng latLng = new LatLng(Double.parseDouble(memberExchangeInfo.getLatitude()),Double.parseDouble(memberExchangeInfo.getLongitude()));
                builder.include(latLng);
                placeMarker(latLng, BitmapDescriptorFactory.defaultMarker(),memberExchangeInfo.getMyMemberNameStr(),memberExchangeInfo.getCategoryName());
            }
        }
        // build() throws IllegalStateException when no member had a position, so the camera is
        // left unchanged in that case.
        LatLngBounds bounds = builder.build();
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds,50);
        myGoogleMap.animateCamera(cu);
    }

    /**
     * The member name becomes the marker title and the category the info-window snippet.
     */
    public void placeMarker(LatLng location, BitmapDescriptor bitmapDescriptor,String myMemberNameSTR,String myServiceNameSTR) {
        myGoogleMap.addMarker(new MarkerOptions()
                .position(location)
                .icon(bitmapDescriptor)
                .title(myMemberNameSTR)
                .snippet(myServiceNameSTR)
        );
    }

    /**
     * "Later" only closes the dialog; "Try again" rechecks the network before refetching.
     */
    public void showAlert(FragmentActivity context, String title, String message, Boolean status) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(true)
                    .setIcon(android.R.drawable.stat_notify_error)
                    .setNegativeButton("Later",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                }
                            }
                    )
                    .setPositiveButton(
                            "Try again",

                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int whichButton) {
                                    if (checkInternet()){
                                        getTotalDistance();
                                    }
                                }
                            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkInternet() {
        if (myNetworkManager.isInternetOn(getActivity()))
            return true;
        else
            return false;
    }

    /**
     * Its myLatLng and myProgressDialog fields shadow the fragment's fields of the same names.
     */
    private class AsynTaskToGetDirection extends
            AsyncTask<Void, Void, Void> {

        private RTCProgressDialog myProgressDialog;
        private LatLng myLatLng;
        private String myResponseCode, myResponseMsg;
        private RTCReturnValues myReturnValues;

        public AsynTaskToGetDirection(LatLng latLng) {
            myLatLng = latLng;
        }

        @Override
        protected void onPreExecute() {
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            // Canceling the dialog cancels the task, and AsyncTask then skips onPostExecute, so no
            // markers are placed.
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    myAsynTaskToGetDirection.cancel(true);
                }
            });
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Sends the event id and the start position as strings; the last argument is
                // passed empty.
                myReturnValues = myWebservices.getNearByMembers(RTCHelper.getEventId(myContext),""+myLatLng.latitude,""+myLatLng.longitude,"");
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();
            } catch (Exception e) {
                // After a failure myResponseCode stays null, so onPostExecute only dismisses the
                // dialog before its catch is reached.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();

                // Codes "1" and "2" both load markers. "0" shows the host's no-data state with the
                // server message, and any other code shows tap-to-refresh. Both host calls require
                // the activity to be an RTCScreenFragmentMain.
                if (myResponseCode.equals("1")) {

                   loadValues(myReturnValues.getMyMembersExchangheInfos());

                } else if (myResponseCode.equals("2")) {

                    loadValues(myReturnValues.getMyMembersExchangheInfos());

                } else if (myResponseCode.equals("0")) {
                    ((RTCScreenFragmentMain) myContext)
                            .setNoDataStatus(true, R.drawable.icon_menu_services, myResponseMsg);
                } else {
                    ((RTCScreenFragmentMain) myContext)
                            .setTapToRefreshStatus(true, 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
