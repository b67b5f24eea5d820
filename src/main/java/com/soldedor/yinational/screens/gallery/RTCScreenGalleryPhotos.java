/*
 * Shows a grid of photos for one gallery category, reading rows cached in a local database and
 * refreshing them from a web service. onCreateView inflates the layout, and
 * classAndWidgetInitialize builds the helpers and calls getGalleryData. That method reads the
 * category and type from the fragment arguments. If cached rows exist it shows them and starts a
 * swipe refresh; otherwise it fetches with a blocking dialog. The background task stores a
 * successful response and then reloads the grid from the database. The retry counter and the
 * category/type strings are static, so they are shared beyond this instance.
 */
package com.soldedor.yinational.screens.gallery;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.GalleryInfo;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

public class RTCScreenGalleryPhotos extends Fragment implements
		RTCCommonValues, RTCDataBaseValues,RTCWebserviceValues , RTCRefreshListener{
	
	public static final String TAG = RTCScreenGalleryPhotos.class.getSimpleName();
	
	
	private RTCFragmentManager myFragmentMananager;
	
	private FragmentActivity myContext;
	
	private RTCNetworkManager myNetworkManager;
	
	private AsynTask myAsynTask;
	
	private RTCDBHelper myDBHelper;
	
	private ImageAdapter myAdapter;
	
	private View myView = null;

	protected GridView myGridView;
	
	private SwipeRefreshLayout mySwipeRefreshLayout;
	
	private TextView myLastUpdatedTimeTXT;
	
	/**
	 * Static, so every instance shares it. It is overwritten whenever getGalleryData finds
	 * arguments, and it is read by the background task and the click handler.
	 */
	public static String myCategoryNameStr = "";
	
	public static String myTypeSTR = "";
	
	private RTCWebservices myWebservices ;
	
	/**
	 * Holds the items bound to the grid, kept in adapter order. The click handler builds its URL
	 * list from this list, so a clicked position maps to the same item.
	 */
	ArrayList<GalleryInfo> mGalleryImages = new ArrayList<GalleryInfo>();
	
	/**
	 * True means the fetch shows a blocking progress dialog; false means the swipe spinner shows
	 * progress. onPostExecute reads it to decide which indicator to clear.
	 */
	private  boolean showProgress = true;
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			myView = inflater.inflate(R.layout.screen_gallery_photos_grid,
					container, false);
			// Must run after the inflate above, because classAndWidgetInitialize reads the myView
			// field for two of its view lookups.
			classAndWidgetInitialize(myView);
			
			ArrayList<GalleryInfo> mImages = new ArrayList<GalleryInfo>();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myView;
	}
	
	/*
	 * INITIALIZATION VIEWS
	 */
	private void classAndWidgetInitialize(View view) {

		try {
			myContext = this.getActivity();
			myNetworkManager = new RTCNetworkManager();
			myFragmentMananager = new RTCFragmentManager(this.getActivity());
			myDBHelper = new RTCDBHelper(this.getActivity());
			myWebservices = new RTCWebservices(getActivity());

			myGridView = (GridView) view.findViewById(R.id.screen_gallery_gridView);
			// Uses the myView field rather than the view parameter; they are the same object
			// because onCreateView passes myView.
			mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_gallery_photos_SWRL);
			myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);
			((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
			((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(false,1);
			((RTCScreenFragmentMain)myContext).setNoDataStatus(false, 0, null);
			
			// Called last because it needs the grid, the swipe layout and the helpers assigned
			// above. Casting the activity to RTCScreenFragmentMain throws if the fragment sits in
			// another activity, and the catch below absorbs that.
			getGalleryData();
		
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The infoList argument is not read. The item click reads mGalleryImages when the click
	 * happens, so it uses the list from the latest loadValues call.
	 */
	private void clickListener(final ArrayList<GalleryInfo> infoList) {
		
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) { 
				
				ArrayList<String> imageList = new ArrayList<String>();
				for(int i = 0 ; i < mGalleryImages.size() ;i++) {
					imageList.add(mGalleryImages.get(i).getContentUrl());
				}
				
				RTCHelper.openImages(myContext, position, myCategoryNameStr, imageList);
				
			}
		});

		myGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
		        @Override
		        public void onScrollStateChanged(final AbsListView view, final int scrollState) {

		        }

		        @Override
		        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
		            final int totalItemCount) {
		        	
		        	
		            // Pull-to-refresh is enabled only while the grid is scrolled to the top, so a
		            // downward swipe lower in the list scrolls the grid instead of refreshing.
		            if (RTCHelper.isListIsAtTop(view))
		                mySwipeRefreshLayout.setEnabled(true);
		            else
		                mySwipeRefreshLayout.setEnabled(false);
		        }
		 });
	}

	private void getGalleryData(){
		
		try {
			
			Bundle bundle = getArguments();
			// Without arguments nothing is loaded. If cached rows exist they are shown at once and
			// refreshed in the background; if there are none, loadInfo fetches with the dialog.
			if(bundle!=null){
				myCategoryNameStr =bundle.getString("Gallery Category Name");
				myTypeSTR = bundle.getString("Type");
				ArrayList<GalleryInfo> mList =getImageListInfoAccCat(myCategoryNameStr, myTypeSTR);
				if(mList.size() > 0) {
					loadValues(mList);
					setDefaultRefresh();
				}else {
					loadInfo();
				}
				
			}
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	/*
	 * LOAD INFORMATION FROM SERVER OR SHOW TAP TO REFRESH WHEN OFFLINE
	 */
	
	
	private void loadInfo(){
		
		// When offline, the host's tap-to-refresh view is shown instead, and onRefreshLayoutClick
		// retries from there.
		if(checkInternet()){
			showProgress = true;
			getInfoFromServer();
		}else{
			((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(true,1);
		}
		
	}

	
	private void setDefaultRefresh(){
		
		// Posting to the layout's queue delays startRefresh until the UI thread finishes its
		// current work, so the spinner starts on a layout that is already attached.
		mySwipeRefreshLayout.post(new Runnable() {
		     @Override
		     public void run() {
		    	 startRefresh();
		     }
		 });
	}
	
	protected void startRefresh() {

		if(checkInternet()){
			setRefreshing(true);
		}else{

			setRefreshing(false);
			RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);	
		}

	}
	
	/**
	 * Passing true resets the shared retry counter and shows the last-updated label only when its
	 * text is non-empty. It then fetches in spinner mode. Passing false hides the label and stops
	 * the spinner.
	 */
	private void setRefreshing(boolean view){


		if(view){

			mySwipeRefreshLayout.setRefreshing(true);
			setNoOfLoopExecutedCount(false);
			String mLastUpdatedTime = RTCHelper.getModuleLastUpdatedTime(myContext , "Image");
			if(mLastUpdatedTime.length()>0){
				myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
				myLastUpdatedTimeTXT.setText(mLastUpdatedTime);
			}

			// Must be set before getInfoFromServer, because the task's onPreExecute reads it to
			// decide whether to show the dialog.
			showProgress = false;

			getInfoFromServer();


		}else{


			myLastUpdatedTimeTXT.setVisibility(View.GONE);
			mySwipeRefreshLayout.setRefreshing(false);

		}

	}
	
	private void getInfoFromServer() {

		// When offline this does nothing and shows no message; callers that need to report being
		// offline do so before calling it.
		if(checkInternet()){

			((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(false,1);
			((RTCScreenFragmentMain)myContext).setNoDataStatus(false, 0, null);


			// A fresh task is created for each fetch because an AsyncTask instance can execute
			// only once. The field keeps the latest one so the dialog's cancel handler can reach
			// it.
			myAsynTask = new AsynTask();
			myAsynTask.execute();
		}

	}
	
	
	/*
	 * LOAD VALUES TO ADAPTOR
	 */
	public void loadValues(ArrayList<GalleryInfo> infoList) {
		
		try {
			// The adapter keeps the list it is given, while mGalleryImages receives a separate
			// copy of the same elements.
			myAdapter = new ImageAdapter(getActivity() , infoList);
			
			mGalleryImages.clear();
			mGalleryImages.addAll(infoList);
			
			myGridView.setAdapter(myAdapter);
			clickListener(infoList);
			
			RTCHelper.setColorScheme(mySwipeRefreshLayout);
			
			// The listener is set again on every load, replacing the earlier one.
			mySwipeRefreshLayout.setOnRefreshListener(() -> startRefresh());
		}catch(Exception e) {
			e.printStackTrace();
		}
		
			
		
	}
	
	private class AsynTask extends AsyncTask<Void, Void, Void>
	{
		private RTCReturnValues myReturnValues;
		private RTCProgressDialog myProgressDialog;
		private String myResponseCode;
		private String myResponseMsg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					// Cancelling the dialog cancels the running task. AsyncTask then skips
					// onPostExecute, so no reload and no retry follow.
					myAsynTask.cancel(true);
				}
			});
			
			if(showProgress)
				myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// The stored last-update time for this category is sent along with the request.
				String mLastUpdatedTime = myDBHelper.getLastUpdatedTimeAccCat("yi_photo", myCategoryNameStr);
				
				myReturnValues = myWebservices.getGalleryImageInfoAccCat(RTCHelper.getEventId(myContext),
						myTypeSTR,
						myCategoryNameStr, mLastUpdatedTime);
			
				
				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();
				
				// Only code "1" changes the database: it deletes this category's rows and then
				// stores the returned list. Every other code leaves the cache untouched.
				if (myResponseCode.equals("1"))
				{
					myDBHelper.truncateDataBaseAccCat("yi_photo", myCategoryNameStr);
					myDBHelper.storeImageListAccCat(myReturnValues.getGalleryInfoList());
					
					Log.e(TAG, myResponseMsg);
				}
				
				
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);

			try
			{
				// The indicator that matches the current mode is cleared before the response code
				// is handled.
				if(showProgress){
					if(myProgressDialog.isShowing())
					{
						myProgressDialog.dismiss();
					}
				}else{

					if(mySwipeRefreshLayout!=null){

						setRefreshing(false);
					}
				}


				
				// Codes "1" and "2" both rebuild the grid from the database; "2" reloads without
				// anything new having been stored. Code "0" shows the no-data view with the server
				// message.
				if (myResponseCode.equals("1"))
				{
					loadValues(getImageListInfoAccCat(myCategoryNameStr, myTypeSTR));
				} else if (myResponseCode.equals("2"))
				{
					loadValues(getImageListInfoAccCat(myCategoryNameStr, myTypeSTR));
				}
				else if (myResponseCode.equals("0"))
				{
					((RTCScreenFragmentMain)myContext).setNoDataStatus(true,R.drawable.icon_menu_gallery,myResponseMsg);
				}

				else
				{
					// Any other code retries while the shared counter is below the limit. For
					// example, with a limit of 3 the counter goes 0, 1, 2, allowing three retries.
					// The counter is then reset and tap-to-refresh is shown.
					if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()){
						setNoOfLoopExecutedCount(true);
						getInfoFromServer();

					}else{
						setNoOfLoopExecutedCount(false);
						((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(true,2);

					}

				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * getItem returns the position itself, not the GalleryInfo at that position.
	 */
	private class ImageAdapter extends BaseAdapter {

		private FragmentActivity myContext;
		private ArrayList<GalleryInfo> myGalleryInfos;
		
		private RTCReturnValues myReturnValues;

		public ImageAdapter(FragmentActivity mContext,
				ArrayList<GalleryInfo> infos) {
			this.myContext = mContext;
			this.myGalleryInfos = infos;
			myReturnValues = new RTCReturnValues();
			
		}

		public int getCount() {
			return myGalleryInfos.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		private GalleryInfo getGallerryInfo(int position) {
			return myGalleryInfos.get(position);
		}
		
		// bind a grid cell for each gallery item
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView imageView;
			ProgressBar progressBar;
			
			
			// A recycled cell is reused as it is; a new cell is inflated only when there is none
			// to reuse.
			if (convertView == null) { // if it's not recycled, inflate a new cell
				LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.layout_inflate_gallery_grid, parent, false);

			} 
			try {

				imageView = (ImageView) convertView.findViewById(R.id.galler_image);
				progressBar = convertView.findViewById(R.id.layout_inflate_gallery_grid_PG);

				GalleryInfo info = myReturnValues.getGalleryInfoInstance();
				info = getGallerryInfo(position);

				// Loading is handed to RTCHelper along with the cell's progress bar, and this
				// happens on every bind, including recycled cells.
				RTCHelper.loadGalleryImage(myContext,
						info.getContentUrl(),
						imageView, progressBar);


			}catch(Exception e)
			{
				e.printStackTrace();
			}

			return convertView;
		}
	}
	
	/*
	 * GETIING IMAGE DATA FROM DATABASE
	 */
	public ArrayList<RTCReturnValues.GalleryInfo> getImageListInfoAccCat(
			String categoryName, String type) {
		// Reads table "yi_photo" filtered by category and type; getGalleryData treats an empty
		// result as "nothing cached".
		return myDBHelper.getImageListInfoAccCat("yi_photo", categoryName, type);
	}
	
	/**
	 * Passing true increments the static counter in RTCGlobalConstant; passing false resets it to
	 * zero. Other screens using that class share the same count.
	 */
	public void setNoOfLoopExecutedCount(boolean bool){

		if(bool){

			RTCGlobalConstant.myNoOfLoopExecutedCount++;

		}else{

			RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
		}

	}
	public int getNoOfLoopExecutedCount(){

		return RTCGlobalConstant.myNoOfLoopExecutedCount;
	}
	
	public int getNoOfLoopExecutionCount(){
		return RTCGlobalConstant.myNoOfLoopExecutionCount;
	}
	
	private boolean checkInternet(){

		// Uses the hosting activity, so it depends on the fragment being attached.
		return myNetworkManager.isInternetOn(this.getActivity());

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		try {
			// Closes the database helper when the view is destroyed; classAndWidgetInitialize
			// creates a new one when the view is created again.
			if (myDBHelper != null)
				myDBHelper.close();
		} catch (Exception exception) {

			exception.printStackTrace();
		}
	}

	@Override
	public void onRefreshLayoutClick() {
		// The tap-to-refresh retry keeps the current showProgress mode and does not reset the
		// retry counter.
		getInfoFromServer();
		
	}
}
