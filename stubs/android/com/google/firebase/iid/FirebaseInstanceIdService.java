// Stand-in for firebase-iid's FirebaseInstanceIdService (absent from the served firebase-iid 20.1.5):
// a Service that calls onTokenRefresh() when started with the INSTANCE_ID_EVENT action.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) onTokenRefresh();
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	public void onTokenRefresh() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
