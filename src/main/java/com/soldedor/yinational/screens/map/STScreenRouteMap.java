/*
 * Shows a map route from the device's current location to an event location, with the distance
 * between them. On view creation it builds its helpers, reads the event coordinates from fragment
 * arguments or the saved session, and requests the map asynchronously only when location is
 * available and the network is up. Once the map is ready it parses the destination, runs a
 * background direction lookup, then draws the polyline, two markers and the distance on the main
 * thread. The route points, polyline, distance text and root view sit in static fields, so every
 * instance of this fragment shares them.
 */
package com.soldedor.yinational.screens.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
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
import com.soldedor.yinational.maputilities.STGetDirectionValues;
import com.soldedor.yinational.maputilities.STGpsTracker;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class STScreenRouteMap extends Fragment  implements RTCCommonValues {
    public static final String                              TAG = STScreenRouteMap.class.getSimpleName();
    /**
     * Static, so the inflated layout outlives a single fragment instance and can be handed back
     * when inflation fails on a later creation.
     */
    private static View                                     myView;
    private GoogleMap                                       myGoogleMap = null;
    private STGpsTracker                                    myGpsTracker;
    private STGetDirectionValues                            myDirectionValues;
    private RTCNetworkManager                               myNetworkManager;
    private RTCProgressDialog                               myProgressDialog;
    private AsynTaskToGetDirection                          myAsynTaskToGetDirection;
    private ArrayList<LatLng>                               myLatLng;
    private TextView                                        myTXTDistanceKm;
    /**
     * Despite the name, this is passed to newLatLngBounds as the padding in pixels around the
     * route, not as a zoom level.
     */
    private int                                             DEFAULT_ZOOM = 30;
    /**
     * Cleared at the start of every direction lookup and checked afterwards; a non-empty list is
     * what marks the lookup as successful.
     */
    public static ArrayList<LatLng>                         myPolylinePosition = new ArrayList<LatLng>();
    public static PolylineOptions                           myPolyline;
    public static String                                    DistanceSTR = "";
    private RTCSession                                      mySession;
    private String                                          myEventTitleStr = "Event Location";
    private String                                          myEventLocationSTR = "";
    private String                                          myLatitudeStr,myLongitudeStr;
    /**
     * True when the fragment was opened with arguments, in which case the event coordinates come
     * from those arguments instead of the session.
     */
    private boolean                                         loadScheduleLocation = false;
    private String                                          myCurrentAddressStr = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG,"On Create Called");
        try {
            // The static view may still be attached to the container of an earlier instance, and a
            // view cannot have two parents, so it is detached before being reused.
            if (myView != null) {
                ViewGroup parent = (ViewGroup) myView.getParent();
                if (parent != null)
                    parent.removeView(myView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If inflation throws, the previous static view is kept and returned, so the widgets
            // found later belong to that earlier layout.
            myView = inflater.inflate(R.layout.screen_route_map, container, false);
        } catch (InflateException e) {
            // map is already there, just return view as it is
        }
        classAndWidgetInitialize(myView);
        return myView;
    }


    /** Initialize the class and widget **/
    private void classAndWidgetInitialize(View view) {
        try {
            // The session must be created before getIntentValue runs, because that method may fall
            // back to the session's saved venue and coordinates.
            myNetworkManager        = new RTCNetworkManager();
            myGpsTracker            = new STGpsTracker(getActivity());
            myDirectionValues       = new STGetDirectionValues(getActivity());
            mySession               = new RTCSession(getActivity());
            myTXTDistanceKm         = (TextView) view.findViewById(R.id.screen_route_map_TXT_total_distance);
            getIntentValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** Intent Value Received **/
    private void getIntentValue() {
        Bundle args = getArguments();
        if(args!=null) {
            // The argument keys are read exactly as spelled here, including "longtitude"; a
            // missing key leaves the field null, and the string then reads "null", which fails to
            // parse later.
            loadScheduleLocation = true;
            myLatitudeStr = args.getString("latitude");
            myLongitudeStr = args.getString("longtitude");
            myEventTitleStr = args.getString("Value");
            myEventLocationSTR =  args.getString("VENUE","");
        }
        else{
            loadScheduleLocation = false;
        }
        // IF VENUE STRING IS EMPTY WE WILL USE THE SAVED VALUE
        myEventLocationSTR = myEventLocationSTR.equals("") ? mySession.getEventVenue()     : myEventLocationSTR;
        checkGpsStatus();
        // This first distance uses whatever fix the tracker already has; it is set again after the
        // route is drawn.
        myTXTDistanceKm.setText(getDistanceKM());
    }


    /** Get Total Distance From User Current Location to Event Location **/
    private String getDistanceKM() {
        try {
            // Each coordinate is turned into text before reaching the tracker, e.g. 12.5 becomes
            // "12.5"; any failure, such as an event string without a comma, returns an empty
            // label.
            return myGpsTracker.getDistanceInKM(convertToString(getFromLatitude()), convertToString(getFromLongitude()),
                                         convertToString(getToLatitude()),  convertToString(getToLongitude()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /** Convert Data Type to String **/
    private String convertToString (double latLngValue) {
        try {
            return String.valueOf(latLngValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return " ";
    }


    /** Check GPS Status **/
    private void checkGpsStatus() {
        try {
            // With no location fix a settings prompt is shown; with a fix but no network nothing
            // happens, so the map is never requested.
            if (myGpsTracker.canGetLocation()) {
                if (checkInternet())
                    googleMapInitialize();
            }else
                myGpsTracker.showSettingsAlert();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** Initialize Google Map **/
    private void googleMapInitialize() {
        try {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.screen_route_MAP);
            // The callback runs on the main thread once the map is ready; everything route-related
            // starts from here.
            mapFragment.getMapAsync(new OnMapReadyCallback(){
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    myGoogleMap = googleMap;
                    if(myGoogleMap != null) {
                        // Clearing first keeps markers and polylines from an earlier load off the
                        // reused map.
                        myGoogleMap.clear();
                        setGoogleMap();
                        getTotalDistance();
                    }
                    if (myGoogleMap == null) {
                        Toast.makeText(getActivity(), "Sorry! unable to create map", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
            Log.e(TAG,e.getMessage().toString());
            e.printStackTrace();
        }
    }


    /** Set Basics properties of Google Map **/
    private void setGoogleMap() {
        // Turning on the my-location layer requires location permission to be granted already,
        // otherwise the maps library throws.
        myGoogleMap.setMyLocationEnabled(true);
        myGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        myGoogleMap.getUiSettings().setCompassEnabled(true);
    }


    /** Calculate total distance and draw PolyLine in the Google Map **/
    private void getTotalDistance() {
        try {
            myLatLng  = new ArrayList<LatLng>();
            myLatLng.add(myGpsTracker.getLatLng());
            // The event location is expected as "lat,lng", e.g. "12.5,77.3" gives LatLng(12.5,
            // 77.3); a missing part or a non-number throws, is caught below, and no lookup starts.
            String getToLatLngSTR [] = getEventLatLng().split(",");
            ArrayList<String>  saverResultStr = new ArrayList<String>(Arrays.asList(getToLatLngSTR));
            myLatLng.add( new LatLng(Double.parseDouble(saverResultStr.get(0)),Double.parseDouble(saverResultStr.get(1))));
            // The lookup runs only when both origin and destination were added, origin at index 0.
            if (myLatLng.size() == 2) {
                LatLng myOrigin         = myLatLng.get(0);
                LatLng myDestination    = myLatLng.get(1);
                myAsynTaskToGetDirection = new AsynTaskToGetDirection(myOrigin, myDestination);
                myAsynTaskToGetDirection.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            SupportMapFragment f = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.screen_route_MAP);
            // The map child fragment is removed and the shared distance text reset so a later
            // screen does not show the old distance.
            if (f != null)
                getFragmentManager().beginTransaction().remove(f).commit();
            DistanceSTR = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     *  User current Latitude && Longitude from the GPS tracker
     */
    private double getFromLatitude() {
        return myGpsTracker.getLatitude();
    }
    private double getFromLongitude() {
        return myGpsTracker.getLongitude();
    }

    /**
     *  Event Latitude && Longitude
     */
    private double getToLatitude() {
        try {
            // An unparsable latitude gives 0, but a string with no comma throws past this catch
            // from the index in getToLongitude, to be caught by getDistanceKM.
            return Double.parseDouble(getEventLatLng().split(",")[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }
    private double getToLongitude() {
        try {
            return Double.parseDouble(getEventLatLng().split(",")[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    // Get EventLatLng
    private String getEventLatLng(){
        if(loadScheduleLocation){
            // Joins the argument strings into the same "lat,lng" form the session value uses, e.g.
            // "12.5" and "77.3" give "12.5,77.3".
            return myLatitudeStr+","+myLongitudeStr;
        }else{
            return mySession.getEventLatLng();
        }
    }

    /**
     *  Draw PolyLine based on the direction coordinates and create the markers
     */
    private void drawRouteOnMap() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The camera bounds cover every route point, not just the two ends, so the whole path fits
        // on screen.
        for (int z = 0; z < myPolylinePosition.size(); z++) {
            LatLng point = myPolylinePosition.get(z);
            builder.include(point);
        }
        // The first polyline point gets the green marker, with the address geocoded during the
        // background lookup as its snippet.
        LatLng latlng = myPolyline.getPoints().get(0);
        placeMarker(latlng,BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN) ,"Current Location", myCurrentAddressStr);
        myGoogleMap.addPolyline(myPolyline);

        // The end point is found through the position list's size, so the polyline and the list
        // must hold the same points in the same order.
        LatLng latlng1 = myPolyline.getPoints().get(myPolylinePosition.size() - 1);
        placeMarker(latlng1,BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED) ,
                myEventTitleStr, myEventLocationSTR);

        LatLngBounds bounds = builder.build();
        myGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, DEFAULT_ZOOM));

        // The shared distance text is shown only when something set it; an empty value leaves the
        // label as it was.
        if (!DistanceSTR.equals("")) {
            myTXTDistanceKm.setText(DistanceSTR);
        }
    }



    /**
     * @param  latlng : this lat lng to get address
     * @return :  address
     */
    private String getAddress(LatLng latlng) {
        String addressText = "";
        try {
            // Runs from the background task, so the blocking geocoder call does not hold up the
            // main thread.
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = null;
            try {
                // At most one result is asked for; if the lookup fails or finds nothing, reading
                // the first address throws, the outer catch handles it, and the result stays
                // empty.
                addresses = geocoder.getFromLocation(latlng.latitude, latlng.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String address = addresses.get(0).getAddressLine(0);
            String address1 = addresses.get(0).getAddressLine(1);
            String address2 = addresses.get(0).getAddressLine(2);

            // Only the first two address lines are joined, e.g. "Main Street, City".
            addressText = address + ", " + address1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressText;
    }


    /**
     * @param  latlng :LatLng
     * @param  icon :icon  BitmapDescriptor icon
     * @param  title :title String
     * @param  snippet :snippet String
     */
    public void placeMarker (LatLng latlng, BitmapDescriptor icon,String title,String snippet) {
        // Title and snippet appear in the marker's info window when it is tapped.
        myGoogleMap.addMarker(new MarkerOptions().position(latlng).icon(icon).title(title).snippet(snippet));
    }


    /** Alert Box Show **/
    @SuppressWarnings("deprecation")
    public void showAlert(FragmentActivity activity, String title, String message, Boolean retryable) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(true)
                    .setIcon(android.R.drawable.stat_notify_error)
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {}
                    })
                    .setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Retrying goes straight to a new direction lookup on the existing
                            // map, but only when the network is up; "Later" just closes the
                            // dialog.
                            if (checkInternet())
                                getTotalDistance();
                        }
                    });

            AlertDialog alert = builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return :  true if internet available
     * @return :  false if internet not available
     */
    private boolean checkInternet() {
        if (myNetworkManager.isInternetOn(getActivity()))
            return true;
        else
            return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class AsynTaskToGetDirection extends AsyncTask<String, Void, String>
    {
        /**
         * Fixed at construction, so each task instance computes one origin-to-destination route.
         */
        private LatLng myOrigin  = null;
        private LatLng myDestination  = null;
        public AsynTaskToGetDirection(LatLng origin,LatLng destination) {
           myOrigin = origin;
            myDestination = destination;
        }

/*Called prior  to starting background process */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be closed by an outside tap, but cancelling it, e.g. with back,
            // cancels the task; AsyncTask then calls onCancelled instead of onPostExecute, so
            // nothing is drawn.
            myProgressDialog = new RTCProgressDialog(getActivity());
            myProgressDialog.setCanceledOnTouchOutside(false);
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    myAsynTaskToGetDirection.cancel(true);
                }
            });
            myProgressDialog.show();
        }
/**The main background process to be performed. This method is called immediately after onPreExecute() method
executed*/
        @Override
        protected String doInBackground(String... params) {
            try {
                // Reset before each lookup so that a failed lookup leaves an empty list and
                // onPostExecute reports an error instead of redrawing an old route.
                myPolylinePosition.clear();
                myCurrentAddressStr = "";
                myDirectionValues.getDirectionVlaues(myOrigin, myDestination);
                // The address is geocoded here, off the main thread, and only when the lookup
                // produced points.
                if (myPolylinePosition.size() > 0)
                    myCurrentAddressStr = getAddress(myPolyline.getPoints().get(0));
            } catch (Exception e) {
                Log.e("Background Task", e.toString());
            }
            return null;
        }

/** called after doInBackground method */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Runs on the main thread, so dismissing the dialog and drawing on the map are
                // done here rather than in doInBackground.
                if (myProgressDialog.isShowing())
                    myProgressDialog.dismiss();
                if (myPolylinePosition.size() > 0) {
                    drawRouteOnMap();
                    // The label is recomputed from the tracker after drawing, so it replaces any
                    // value drawRouteOnMap copied from the shared distance text.
                    myTXTDistanceKm.setText(getDistanceKM());
                } else {
                    // The retryable flag is ignored by showAlert; the dialog always offers "Try
                    // again".
                    showAlert(getActivity(), "Error", "Could not get direction try again", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
