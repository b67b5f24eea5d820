/*
 * Shows a web page inside a WebView hosted by RTCScreenFragmentMain. When the view is created, it
 * wires the host's header buttons, registers itself as the tap-to-refresh listener and configures
 * the WebView. If a connection is available, it loads the "call_url" argument behind a progress
 * dialog that stays up until the page finishes. With no connection it asks the host for the
 * tap-to-refresh state, and onRefreshLayoutClick retries the load. Back presses first step through
 * the WebView's own history before the host is allowed to handle them.
 */
package com.soldedor.yinational.screens;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;

/**
 * Class that extends the Fragment, this fragment is used to load the give URL
 * in web view.
 *
 */

public class RTCScreenWebView extends RTCFragment implements RTCCommonValues, RTCRefreshListener {

	public static final String TAG = RTCScreenWebView.class.getSimpleName();

	private View myView = null;
	private WebView myWebView;

	private RTCProgressDialog myProgressDialog;

	private FragmentActivity myContext;

	private RTCNetworkManager myNetworkManager;

	ImageView mOpen, mBack;

	/**
	 * Holds the URL last passed to loadUrl, so the open button can hand it to another app; it
	 * stays empty until loadWebView runs with arguments.
	 */
	String mURL = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.screen_webview, container, false);
		classAndWidgetInitialize(myView);

		return myView;
	}

	private void classAndWidgetInitialize(View myView) {
		myContext = getActivity();

		myNetworkManager = new RTCNetworkManager();

		myWebView = (WebView) myView.findViewById(R.id.screen_webview_WV);

		// These header views are looked up in the activity rather than in this fragment's layout,
		// so they belong to the host screen's title bar.
		mOpen = myContext.findViewById(R.id.fragment_header_webview);
		mBack = myContext.findViewById(R.id.fragment_header_back);

		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myContext.onBackPressed(); }
		});

		mOpen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (RTCHelper.checkInternet(myContext)) {
					// ACTION_VIEW lets the system choose an app such as a browser to open the same
					// page outside this screen.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mURL)));
				}
				else {
					RTCHelper.showAlert(myContext,"Please check your internet connection", ALERT_FAILURE);
				}
			}
		});

		((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

		// Settings are applied before loadInfo so they are already in place when the first page
		// starts loading.
		setWebView();
		loadInfo();
	}

	/**
	 * Load default settings for the web view, and has enabled the java script.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setSupportZoom(true);
		myWebView.getSettings().setBuiltInZoomControls(true);
		myWebView.getSettings().setLoadWithOverviewMode(true);
	}

	/**
	 * Method to load the info in screen.
	 */
	private void loadInfo() {
		if (checkInternet()) {
			startAsyn();
		} else {
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRefreshLayoutClick() {
		if (checkInternet()) {
			startAsyn();
		}
	};

	@Override
	public boolean onBackPressed() {
		// Returning true tells the host the press was used to go back one page; false lets the
		// host handle it.
		if (myWebView.canGoBack()) {
			myWebView. goBack();
			return true;
		}
		return false;
	}

	@Override
	public boolean onResumeFragment() {
		return false;
	}

	/**
	 * Method to hide the refresh layout and load the web view.
	 */
	private void startAsyn() {
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
		loadWebView();
	}

	/**
	 * Method to load the web view, here the web view initialized with default
	 * configuration.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadWebView() {

		// A new dialog is created for each load and is dismissed by onPageFinished or
		// onDestroyView.
		myProgressDialog = new RTCProgressDialog(getActivity());
		myProgressDialog.setCanceledOnTouchOutside(false);
		myProgressDialog.show();
		Bundle bundle = getArguments();

		if (bundle != null) {
			String url = bundle.getString("call_url");

			if(!url.startsWith("http")){
				url = "http://"+url;
			}

			Log.e(TAG,"WEBSITE URL "+url);

			myWebView.getSettings().setJavaScriptEnabled(true);
			Log.d(TAG, "URL LOADING :" + url);

			mURL = url;

			if(mURL.isEmpty()){
				mOpen.setVisibility(View.GONE);
			}
			else {
				mOpen.setVisibility(View.VISIBLE);
			}

			myWebView.loadUrl(url);
		}

		myWebView.setFocusableInTouchMode(true);
		myWebView.requestFocus();
		// Handles the hardware back key while the WebView has focus, with the same history rule as
		// onBackPressed.
		myWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (myWebView.canGoBack()) {
						myWebView.goBack();
						return true;
					}
				}
				return false;
			}
		});

		// Setting a WebViewClient keeps link navigation inside this WebView; onPageFinished can
		// fire for later pages too, and each time it dismisses the same dialog.
		myWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				myProgressDialog.dismiss();
			}
		});
	}

	/**
	 * Method to check the internet is available or not.
	 *
	 */
	private boolean checkInternet() {
		return myNetworkManager.isInternetOn(getActivity());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismissing here keeps the dialog from outliving the view when the page never finished
		// loading.
		if (null != myProgressDialog) {
			myProgressDialog.dismiss();
		}
	}
}
