/*
 * Handles a Firebase instance ID token refresh: it fetches the new token, saves it through
 * RTCSession, starts RTCService with the token in the "Register" extra, and logs it.
 */
package com.soldedor.yinational;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

/**
 * FireBaseInstanceIds service class
 *
 */

public class FirebaseInstanceIdService extends com.google.firebase.iid.FirebaseInstanceIdService implements
        RTCWebserviceValues, RTCDataBaseValues, RTCCommonValues {

    public static String TAG = FirebaseInstanceIdService.class.getSimpleName();
    private RTCSession mySession;


    @Override
    public void onTokenRefresh() {
        // A new session object is built on each refresh, so the field keeps nothing from earlier
        // calls.
        mySession = new RTCSession(this);
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        mySession.putGCMRegisterId(refreshedToken);
        Intent intent = new Intent(this, RTCService.class);
        intent.putExtra("Register", refreshedToken);
        startService(intent);
        Log.d(TAG, "Refreshed token: " + refreshedToken);

    }

}
