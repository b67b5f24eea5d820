/*
 * Application entry point that keeps a static reference to itself, configures the global
 * ImageLoader once at startup, and lazily creates a single Volley RequestQueue shared through
 * addToRequestQueue.
 */
package com.soldedor.yinational;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * RTC Application class to initialize ImageLoader and Volley Library
 *
 */

public class RTCApplication extends Application {
	public static final String TAG = RTCApplication.class.getSimpleName();
	private RequestQueue myRequestQueue;
	private static RTCApplication myInstance;
	@Override
	public void attachBaseContext(Context base) {
		// MultiDex must be installed before the base context is attached, so that classes in
		// secondary dex files can load during startup.
		MultiDex.install(base);
		super.attachBaseContext(base);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		myInstance = this;
		initImageLoader(getApplicationContext());
		// The VM policy is built with no detections enabled, so it replaces any earlier policy
		// with one that checks nothing.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized RTCApplication getInstance() {
		return myInstance;
	}

	public static void initImageLoader(Context context) {
		try {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context).threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.build();
			ImageLoader.getInstance().init(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the queue on first use. If creation throws, it returns null and the caller's add
	 * fails inside addToRequestQueue's catch.
	 */
	public RequestQueue getRequestQueue() {
		try{
		if (myRequestQueue == null) {
			myRequestQueue = Volley
					.newRequestQueue(getApplicationContext());
		}
		}catch (Exception e){
            e.printStackTrace();
        }

		return myRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		try {
			// An empty or null tag falls back to the class name, so each request has a tag that
			// Volley's cancelAll can match.
			req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
			getRequestQueue().add(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
