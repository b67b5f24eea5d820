/*
 * Shows a list of service types that is cached in the local database and refreshed from a web
 * service. onCreateView sets up the helpers, registers this fragment as the host activity's
 * tap-to-refresh listener and reads the cache. If the cache has rows, they are shown at once and a
 * background refresh starts; if it is empty, they are fetched with a modal progress dialog. Each
 * fetch runs in AsynTaskGetServiceInfo, which replaces the cached table when the response code is
 * "1" and then rebuilds the list from the database. The shared showProgress flag decides whether a
 * fetch is shown by the dialog or by the swipe indicator.
 */
package com.soldedor.yinational.screens.services;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.res.Resources.NotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.ServiceTypeInfo;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

public class RTCScreenServices extends Fragment implements RTCCommonValues, RTCRefreshListener, RTCWebserviceValues, RTCDataBaseValues {

	public static final String TAG = RTCScreenServices.class.getSimpleName();
	private static final String SERVICES_SCHEME = "menu";
	private static final String SERVICES_AUTHORITY = "SpecialProjects";
	public static final Uri SERVICES_URI = new Uri.Builder().scheme(SERVICES_SCHEME).authority(SERVICES_AUTHORITY).build();
	private View myView = null;
	private FragmentActivity myContext;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	private TextView myLastUpdatedTimeTXT;
	private ListView myListView;
	private RTCNetworkManager myNetworkManager;
	private RTCWebservices myWebservices;
	private RTCDBHelper myDBHelper;
	private RTCFragmentManager myFragmentMananager;
	private loadServiceAdapter myServiceAdapter;
	private AsynTaskGetServiceInfo myAsyncTaskServiceInfo;
	/**
	 * Set before every getInfoFromServer call. When true, onPreExecute shows the dialog and
	 * onPostExecute dismisses it; when false, onPostExecute stops the swipe indicator instead.
	 */
	private boolean showProgress = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		myView = inflater.inflate(R.layout.screen_services, container, false);					
		classAndWidgetInitialize();		
		return myView;
	}

	private void classAndWidgetInitialize() {

		// The host activity is cast to RTCScreenFragmentMain in several places, so this fragment
		// only works inside that activity type; any other host throws ClassCastException.
		myContext = getActivity();
		myNetworkManager = new RTCNetworkManager();
		myWebservices = new RTCWebservices(getActivity());
		myDBHelper = new RTCDBHelper(getActivity()); 
		myFragmentMananager = new RTCFragmentManager(getActivity());
		myListView = (ListView) myView.findViewById(R.id.screen_services_LST_service_list);		
		mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_services_SWRL);
		myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);		
		((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false,1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false,0, null);
		
		// Called last because it uses the widgets and helpers assigned above.
		getServiceTypeInfo();
	}

	private void getServiceTypeInfo() {

		try 
		{			
			// If reading the cache throws, the catch below only prints the trace, so neither a
			// list nor a fetch follows.
			ArrayList<ServiceTypeInfo> mServiceTypeList = getServiceTypeList();
			// Show cached entries right away and refresh in the background
			if(mServiceTypeList.size() > 0)
			{
				loadValues(mServiceTypeList);				
				setDefaultRefresh();	
			}
			else
			{					
				loadInfo();		
			}		

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void setDefaultRefresh() {
		// Posting queues startRefresh on the view's message queue, so it runs after onCreateView
		// returns rather than inside it.
		mySwipeRefreshLayout.post(new Runnable() {

			@Override
			public void run() {
				startRefresh();
			}
		});


	}

	private void loadInfo() 
	{
		// When the device is offline and there is no cache, the tap-to-refresh view (mode 1) is
		// shown; onRefreshLayoutClick retries from there.
		if (checkInternet()) 
		{
			showProgress = true;
			getInfoFromServer();
		} 
		else 
		{
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true,1);
		}
	}

	/**
	 * Called for cached data and again after each successful fetch; each call builds a new adapter
	 * and replaces the refresh, scroll and click listeners.
	 */
	public void loadValues(ArrayList<ServiceTypeInfo> serviceTypeList) 
	{
		myServiceAdapter = new loadServiceAdapter(serviceTypeList);
		myListView.setAdapter(myServiceAdapter);
		RTCHelper.setColorScheme(mySwipeRefreshLayout);
		mySwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				startRefresh();
			}
		});

		myListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh only while the list is scrolled to the top
				if (RTCHelper.isListIsAtTop(view)) {
					mySwipeRefreshLayout.setEnabled(true);
				} else {
					mySwipeRefreshLayout.setEnabled(false);
				}

			}
		});

		myListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try 
				{
					ServiceTypeInfo selectedItem = (ServiceTypeInfo) myListView.getAdapter().getItem(position);

					Bundle bundle = new Bundle();
					bundle.putString("ServiceTypeID", selectedItem.getServiceId());
					bundle.putString("LastUpdatedTime", selectedItem.getLastUpdatedTime());
					bundle.putString("HeaderTitle", selectedItem.getServiceTypeDesc());
					bundle.putString("Type", selectedItem.getType());
					// The service description is used both as the header title in the bundle and
					// as the title passed to updateContent.
					myFragmentMananager.updateContent(new RTCScreenServicesInfoList(), null, RTCScreenServicesInfoList.TAG, selectedItem.getServiceTypeDesc(), bundle);
				} catch(Exception e)
				{
					e.printStackTrace();
				}

			}


		});

	}

	private class loadServiceAdapter extends BaseAdapter {

		/**
		 * Calls getActivity() when the adapter is built, so the adapter must be created while the
		 * fragment is attached.
		 */
		private LayoutInflater myInflater =  LayoutInflater.from(getActivity());
		private ArrayList<ServiceTypeInfo> myServiceTypeList;

		private loadServiceAdapter(ArrayList<ServiceTypeInfo> serviceTypeList)
		{
			myServiceTypeList = serviceTypeList;
		}

		@Override
		public int getCount() {

			return myServiceTypeList.size();
		}

		@Override
		public ServiceTypeInfo getItem(int position) {
			
			return myServiceTypeList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Every row reports id 0, so nothing here depends on row ids.
			return 0;
		}
		
		// Entries without details ("0") are not clickable
		@Override
		public boolean isEnabled(int position)
		{
			// This is the same "0" test that hides the arrow in getView, so rows without an arrow
			// are exactly the rows that can't be clicked.
			return !getItem(position).getServiceDetails().equals("0");
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A new row view gets a ViewHolder stored in its tag; a recycled view reuses that
			// holder, which skips the findViewById lookups.
			if (view == null) 
			{
				view = myInflater.inflate(R.layout.layout_inflate_service_type_list_item, parent, false);
				holder = new ViewHolder();
				
				holder.myServiceTypeTxt = (TextView) view.findViewById(R.id.layout_inflate_service_type_list_item_TXT_service_title);
				holder.myImageView = (ImageView) view.findViewById(R.id.layout_inflate_service_type_list_item_IMG_right_arrow);
				view.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) view.getTag();
			}

			try {
				ServiceTypeInfo serviceInfo = getItem(position);
				
				holder.myServiceTypeTxt.setText(serviceInfo.getServiceTypeDesc());
				holder.myImageView.setVisibility(serviceInfo.getServiceDetails().equals("0")?View.GONE:View.VISIBLE);

			} catch (NotFoundException e) {

				e.printStackTrace();
			}

			return view;
		}

		private class ViewHolder {
			TextView myServiceTypeTxt;
			ImageView myImageView;
		}

	}

	/**
	 * When online, setRefreshing(true) both shows the indicator and starts the fetch. When
	 * offline, the indicator is stopped and an alert is shown instead.
	 */
	protected void startRefresh() {
		if (checkInternet()) {
			setRefreshing(true);


		} else {
			setRefreshing(false);
			RTCHelper.showAlert(getActivity(), "Please check your internet connection",
					ALERT_FAILURE);
		}

	}

	private void setRefreshing(boolean isRefreshing) {
		if (isRefreshing) {
			mySwipeRefreshLayout.setRefreshing(true);
			// The time is read for the module "Focus Area" and shown only when it is non-empty; it
			// is hidden again when the refresh ends.
			String mLastUpdatedTime = RTCHelper.getModuleLastUpdatedTime(myContext, "Focus Area");
			if(mLastUpdatedTime.length() > 0)
			{
				myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
				myLastUpdatedTimeTXT.setText(mLastUpdatedTime);
			}			
			// Tells the task to skip the dialog, so that onPostExecute calls setRefreshing(false)
			// to end the swipe.
			showProgress = false;
			getInfoFromServer();
		} else {
			myLastUpdatedTimeTXT.setVisibility(View.GONE);		
			mySwipeRefreshLayout.setRefreshing(false);

		}

	}
	public ArrayList<ServiceTypeInfo> getServiceTypeList() {
		return myDBHelper.getServiceTypeInfoList();

	}

	@Override
	public void onRefreshLayoutClick() {
		// When offline, a tap does nothing and the tap-to-refresh view stays up.
		if (checkInternet()) {
			showProgress = true;
			getInfoFromServer();
		}

	}

	private void getInfoFromServer() {
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false,1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false,0, null);
		// A new task is created for each fetch because an AsyncTask instance can execute only
		// once; the field holds the latest one for the dialog's cancel listener.
		myAsyncTaskServiceInfo = new AsynTaskGetServiceInfo();
		myAsyncTaskServiceInfo.execute();
	}

	private boolean checkInternet() {

		return myNetworkManager.isInternetOn(myContext);
	}


	private class AsynTaskGetServiceInfo extends AsyncTask<Void, Void, Void> {
		private RTCProgressDialog myProgressDialog;
		private RTCReturnValues myReturnValues;
		private String myResponseMsg,myResponseCode;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			// Cancelling the dialog cancels the task with interruption; a cancelled AsyncTask does
			// not run onPostExecute.
			myProgressDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					myAsyncTaskServiceInfo.cancel(true);

				}
			});

			// The dialog is always built but only shown for fetches that asked for progress.
			if(showProgress)
			{
			myProgressDialog.show();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			try 
			{
				// The last-updated time stored for yi_service_type is sent together with the event
				// id.
				String mlastUpdatedTime = myDBHelper.getLastUpdatedTime("yi_service_type");
				myReturnValues = myWebservices.getServiceInfo(RTCHelper.getEventId(myContext),mlastUpdatedTime);
				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg(); 
				// Only code "1" touches the cache: the table is emptied and then refilled, so old
				// rows are replaced wholesale. Other codes leave the cache unchanged.
				if(myResponseCode.equals("1"))
				{
					myDBHelper.truncateTable("yi_service_type");
					myDBHelper.storeServiceType(myReturnValues.getServiceTypeInfoList()); 
					Log.e(TAG, myResponseMsg);
				}
			} catch (Exception e) {

				e.printStackTrace();
				// An empty code makes onPostExecute fall to its last branch and show
				// tap-to-refresh in mode 2.
				myResponseCode = "";
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try 
			{ 
				if(showProgress)
				{
					if(myProgressDialog.isShowing())
					{
						myProgressDialog.dismiss();
					}
				}else
				{
					// Ends the swipe indicator; for a swipe refresh this also hides the
					// last-updated text.
					if(mySwipeRefreshLayout != null)
					{
						setRefreshing(false);
					}
				}
				// "1" and "2" reload the list from the database, "0" shows the no-data view
				if(myResponseCode.equals("1"))
				{					
					loadValues(getServiceTypeList());
				}
				else if(myResponseCode.equals("2"))
				{
					// Both branches read the list back from the database, so with code "2" the
					// list shows the cached rows.
					loadValues(getServiceTypeList());
				}
				else if(myResponseCode.equals("0"))
				{
					((RTCScreenFragmentMain) myContext).setNoDataStatus(true,R.drawable.icon_menu_services, myResponseMsg);
				}
				else
				{
					((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true,2);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Closes the database helper created in classAndWidgetInitialize when the view is torn down.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		try 
		{				 
			if(myDBHelper != null)
			{
				myDBHelper.close();
			}
		} catch (Exception e) 
		{

			e.printStackTrace();
		}		
	}
}
