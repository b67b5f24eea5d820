/*
 * Hosts a WebView that loads ANGLER_URL with JavaScript and zoom turned on. loadWebView checks
 * connectivity before each load. When online, it hides the host's tap-to-refresh view, shows a
 * modal progress dialog and starts the load; onPageFinished then closes the dialog. When offline,
 * it shows the tap-to-refresh view, and a click on it comes back through onRefreshLayoutClick to
 * try again. Back presses go through the page history before the host handles them.
 */
package com.soldedor.yinational;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;

/**
 * Shows the web page of ANGLER_URL inside the app.
 */
public class RTCScreenNavigWebView extends RTCFragment implements RTCCommonValues, RTCRefreshListener {

	public static final String TAG = RTCScreenNavigWebView.class.getSimpleName();
	public static final Uri NAV_WEBVIEW_URI = new Uri.Builder().scheme("menu")
			.authority("NavigWebView").build();

	/**
	 * The host activity. The casts below require it to be an RTCScreenFragmentMain, or they throw
	 * ClassCastException.
	 */
	private FragmentActivity myContext;
	private WebView myWebView;
	private RTCProgressDialog myProgressDialog;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View aView = inflater.inflate(R.layout.screen_webview, container, false);
		myContext = getActivity();
		myWebView = aView.findViewById(R.id.screen_webview_WV);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setSupportZoom(true);
		myWebView.getSettings().setBuiltInZoomControls(true);
		myWebView.getSettings().setLoadWithOverviewMode(true);
		// Every page finish dismisses the dialog most recently created here, including finishes
		// for pages reached from links inside the WebView.
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				myProgressDialog.dismiss();
			}
		});
		((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
		loadWebView();
		return aView;
	}

	private void loadWebView() {
		if (RTCHelper.checkInternet(myContext)) {
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
			myProgressDialog = new RTCProgressDialog(myContext);
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.show();
			myWebView.loadUrl(ANGLER_URL);
		} else {
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
		}
	}

	@Override
	public void onRefreshLayoutClick() {
		loadWebView();
	}

	@Override
	public boolean onBackPressed() {
		// Returns true when the WebView used the press to go back one page; false leaves the press
		// to the caller.
		if (myWebView.canGoBack()) {
			myWebView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public boolean onResumeFragment() {
		return false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Null when the view was created offline, because only an online load builds the dialog. A
		// dialog still showing because its page never finished is closed here along with the view.
		if (myProgressDialog != null) {
			myProgressDialog.dismiss();
		}
	}
}
