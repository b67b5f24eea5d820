/*
 * Shows the governing council as a two-level expandable list, read from the local database and
 * refreshed from the server. If the database holds no rows, getValues fetches at once. Otherwise
 * cached rows are shown and the user can swipe to refresh. Each fetch runs in AsynTask, which
 * replaces the stored table and then rebuilds the list. The showProgress flag decides whether that
 * fetch shows a progress dialog or the swipe spinner. Failed fetches retry up to a global limit
 * before the host activity's tap-to-refresh panel appears. Tapping a member opens the profile
 * details screen.
 */
package com.soldedor.yinational.screens.governing;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.adapter.RTCGoverningExpandListAdapter;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.GoverningInfo;
import com.soldedor.yinational.screens.feeds.STScreenProfileDetails;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.RTCHideSoftKeyboard;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

/**
 * Methods outside classAndWidgetInitialize also cast the activity to RTCScreenFragmentMain without
 * a try block, so this fragment works only inside that activity.
 */
public class RTCScreenGoverning extends Fragment implements RTCCommonValues, RTCWebserviceValues, RTCDataBaseValues, RTCRefreshListener 
{
	public static final String TAG = RTCScreenGoverning.class.getSimpleName();
	
	private static final String GOVERNING_SCHEME = "menu";
	private static final String GOVERNING_AUTHORITY = "GoverningCouncil";
	
	public static final Uri GOVERNING_URI = new Uri.Builder().scheme(GOVERNING_SCHEME).authority(GOVERNING_AUTHORITY).build();
	
	private View myView;
	private FragmentActivity myContext;
	
	private TextView myNoRecordsTXT, myLastUpdatedTimeTXT;
	private ExpandableListView myListView;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	
	private RTCDBHelper myDBHelper;
	private RTCNetworkManager myNetworkManager;
	private AsynTask myAsynTask;
	private RTCGoverningExpandListAdapter myAdapter;
	private RTCFragmentManager myFragmentManager;
	private RTCWebservices myWebservices;
	private RTCSession mySession;
	
	/**
	 * Shared with AsynTask and set before each fetch. When true, the fetch shows and then
	 * dismisses a modal dialog; when false, it stops the swipe spinner instead.
	 */
	private boolean showProgress = true;
	private String myGoverningIdSTR = "", myGoverningNameSTR = "";
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		myView= inflater.inflate(R.layout.screen_governing_council, container, false);
		// Runs before the view is returned, so every widget field is set before any fetch can
		// finish.
		classAndWidgetInitialize(myView);
		return myView;
	}

	private void classAndWidgetInitialize(View view)
	{
		try 
		{
			myContext = getActivity();
			myDBHelper = new RTCDBHelper(myContext);
			mySession = new RTCSession(myContext);
			myNetworkManager = new RTCNetworkManager();
			myWebservices = new RTCWebservices(myContext);
			myFragmentManager = new RTCFragmentManager(myContext);
			
			myNoRecordsTXT = (TextView) view.findViewById(R.id.screen_governing_council_no_records);
			myListView = (ExpandableListView) view.findViewById(R.id.screen_governing_council_LV);
			mySwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.screen_governing_council_SWRL);
			// Looks the view up through myView, which is the same view passed in, because
			// onCreateView assigns it first.
			myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);
			
			((RTCScreenFragmentMain)myContext).setTapToRefreshListener(this);
			((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(false,1);
			((RTCScreenFragmentMain)myContext).setNoDataStatus(false, 0, null);
			
			// getValues comes last because it may start a network fetch, which needs the session
			// values, widgets and host listener already in place.
			getGoverningInfo();
			hideKeyBoard();
			getValues();
		} 
		catch (Exception e) 
		{
			// Any failure here, including a failed host cast, is only logged and leaves the screen
			// partly set up.
			e.printStackTrace();
		}
	}
	
	private void getGoverningInfo() 
	{
		myGoverningIdSTR = mySession.getEventId();
		myGoverningNameSTR = mySession.getEventName();
	}

	private void getValues() 
	{
		// Cached rows are shown without touching the network; only an empty table triggers the
		// first fetch. The swipe listener is installed in loadValues, so swipe-to-refresh exists
		// only after some data has been shown.
		ArrayList<GoverningInfo> myGoverningInfoList = getGoverningInfoList();
		
		if(myGoverningInfoList.size() >0)
		{
			loadValues(myGoverningInfoList);
		}
		else
		{
			loadInfo();
		}
	}
	
	//To Load Default Refresh
	@SuppressWarnings("unused")
	private void setDefaultRefresh() 
	{
		// Posting defers the refresh until the layout has been attached, so the spinner can be
		// drawn.
		mySwipeRefreshLayout.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				startRefresh();
			}
		});
	}

		
	/**
	 * To laod data to list
	 * @param myGoverningInfoArrayList
	 */
	private void loadValues(ArrayList<GoverningInfo> myGoverningInfoArrayList) 
	{
		// A new adapter is built on every load, and the refresh and scroll listeners are set again
		// each time, replacing the previous ones.
		ParentLevel adapter = new ParentLevel(myContext, myGoverningInfoArrayList);
		myListView.setAdapter(adapter);
		
		RTCHelper.setColorScheme(mySwipeRefreshLayout);
		mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() 
		{
			@Override
			public void onRefresh() 
			{
				startRefresh();
			}
		});
		
		myListView.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
			{
				// Swiping is enabled only while the list is scrolled to its top, so a downward
				// drag in the middle of the list scrolls instead of refreshing.
				if(RTCHelper.isListIsAtTop(view))
					mySwipeRefreshLayout.setEnabled(true);
				else
					mySwipeRefreshLayout.setEnabled(false);
			}
		});
		
	}
	
	/**
	 * To Get GoverningInfo List
	 * @return
	 */
	private ArrayList<GoverningInfo> getGoverningInfoList()
	{
		// Feeds the grouped list. Member positions for the profile screen come instead from
		// getGoverningListInfo.
		return myDBHelper.getGoverningInfoList();
	}
	
	/**
	 * Finds the first entry in getGoverningListInfo whose member name equals the given one, by
	 * linear scan. Duplicate names resolve to the first match. A name that is not found falls back
	 * to index 0.
	 */
	private int getPosition(String myGoverningInfoSTR) 
	{
		ArrayList<GoverningInfo> myArrayList = getGoverningListInfo();
		for (int i = 0; i < myArrayList.size(); i++) 
		{
			if(myArrayList.get(i).getMemberNameStr().equals(myGoverningInfoSTR))
				return i;
		}
		return 0;
	}

	protected void startRefresh() 
	{
		// Offline, the spinner is stopped straight away and an alert is shown instead of fetching.
		if (checkInternet()) 
		{
			setRefreshing(true);
		} 
		else 
		{
			setRefreshing(false);
			RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
		}
	}

	/**
	 * Passing true shows the spinner and the stored last-update text, if any, then fetches.
	 * Passing false hides both.
	 */
	private void setRefreshing(boolean status) 
	{
		if (status) 
		{
			mySwipeRefreshLayout.setRefreshing(true);
			// To Get last successful update time
			String lastUpdatedTime = RTCHelper.getModuleLastUpdatedTime(myContext, "Governing Council");
			if (lastUpdatedTime.length() > 0) 
			{
				myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
				myLastUpdatedTimeTXT.setText(lastUpdatedTime);
			}
			// This makes onPostExecute stop the swipe spinner instead of dismissing a dialog that
			// was never shown.
			showProgress = false;
			getInfoFromServer();
		} 
		else 
		{
			myLastUpdatedTimeTXT.setVisibility(View.GONE);
			mySwipeRefreshLayout.setRefreshing(false);
		}
	}
	
	/**
	 * To load initial data
	 */
	private void loadInfo() 
	{
		// On the first load with no connection, the host's tap-to-refresh panel is shown with mode
		// 1; tapping it calls onRefreshLayoutClick.
		if (checkInternet()) 
		{
			showProgress = true;
			getInfoFromServer();
		} 
		else 
		{
			((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(true,1);
		}
	}

	/**
	 * To get GoverningInfo from Server
	 */
	private void getInfoFromServer() 
	{
		// The connection is checked again here because this is also reached from retries and from
		// the tap-to-refresh handler; offline it does nothing. A new task is created per call and
		// stored in myAsynTask, so the dialog's cancel listener always targets the latest task.
		if(checkInternet())
		{
			((RTCScreenFragmentMain)myContext).setNoDataStatus(false, 0,null);
			((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(false,1);
			myAsynTask=new AsynTask();
			myAsynTask.execute();
		}
	}
	
	/**
	 * To close keyboard on touch outside
	 */
	private void hideKeyBoard()
	{
		RTCHideSoftKeyboard.setupUI(myView.findViewById(R.id.screen_main_LAY),myContext);
	}
	
	@Override
	public void onRefreshLayoutClick() 
	{
		// A tap-driven fetch uses the modal dialog, just like the first load.
		if(checkInternet())
		{
			showProgress = true;
			getInfoFromServer();
		}
	}
	
	/**
	 * To get login id
	 */
	private String getUserId() 
	{
		return myDBHelper.getUserDetails().getLoginId();
	}
	
	/**
	 * The counter is a static global, so its value persists across fetches and screens. Passing
	 * true adds one, and passing false resets it to 0.
	 */
	public void setNoOfLoopExecutedCount(boolean loopExecuted) 
    {
    	if (loopExecuted)
    		RTCGlobalConstant.myNoOfLoopExecutedCount++;
		else
			RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
    }
    
    public int getNoOfLoopExecutedCount() 
    {
    	return RTCGlobalConstant.myNoOfLoopExecutedCount;
    }
    
    public int getNoOfLoopExecutionCount() 
    {
    	return RTCGlobalConstant.myNoOfLoopExecutionCount;
    }

	private boolean checkInternet() 
	{
		return myNetworkManager.isInternetOn(myContext);
	}

	
	/**
	 * Runs a single fetch. onPreExecute prepares the feedback UI, doInBackground calls the web
	 * service and writes the database off the main thread, and onPostExecute updates the list or
	 * decides whether to retry.
	 */
	private class AsynTask extends AsyncTask<Void, Void, Void> 
	{
		private RTCReturnValues myReturnValues;
		private String responseCode, responseMsg;
		private RTCProgressDialog myProgressDialog;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			myProgressDialog = new RTCProgressDialog(myContext);
			myProgressDialog.setCanceledOnTouchOutside(false);
			
			// Cancelling the dialog cancels the task. Under AsyncTask rules, onPostExecute then
			// does not run, so the list is not reloaded.
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{
				@Override
				public void onCancel(DialogInterface dialog) 
				{
					myAsynTask.cancel(true);
				}
			});
			// The dialog is always created but shown only for progress-mode fetches; onPostExecute
			// checks the same flag before dismissing it.
			if(showProgress)
				myProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			try 
			{ 
				// The stored last-update time for the governing table is sent with the event id in
				// the request.
				String updatedTime = myDBHelper.getLastUpdatedTime("yi_governing_info"); 
				
				myReturnValues = myWebservices.getGovernerInfo(RTCHelper.getEventId(myContext), updatedTime);
				responseCode = myReturnValues.getResponseCode();
				responseMsg = myReturnValues.getResponseMsg();
				
				// Only code "1" replaces the table. It is truncated first so the stored rows match
				// exactly the latest server list.
				if (responseCode.equals("1")) 
				{
					myDBHelper.truncateTable("yi_governing_info"); //To remove old data
					myDBHelper.storeGoverningList(myReturnValues.getGoverningInfoList());
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				// An empty code sends onPostExecute into the retry branch; a null code would make
				// the equals checks there throw.
				responseCode = "";
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			try 
			{
				if(showProgress)
				{
					if (myProgressDialog.isShowing()) 
					{
						myProgressDialog.dismiss();
					}
				}
				else 
				{
					// In swipe mode this stops the spinner and hides the last-update label.
					if (mySwipeRefreshLayout != null)
						setRefreshing(false);
				}
					
				// Codes "1" and "2" both redraw from the database; "2" leaves the stored rows as
				// they were and simply shows them again.
				if (responseCode.equals("1")) 
				{
					ArrayList<GoverningInfo> myGoverningInfoArrayList = getGoverningInfoList();
					loadValues(myGoverningInfoArrayList);
			  	} 
				else if (responseCode.equals("2")) 
				{
					ArrayList<GoverningInfo> myGoverningInfoArrayList = getGoverningInfoList();
					loadValues(myGoverningInfoArrayList);
				} 
				else if (responseCode.equals("0")) 
				{
					((RTCScreenFragmentMain)myContext).setNoDataStatus(true, R.drawable.icon_menu_governing_council, responseMsg);
				} 
				else 
				{
					// Any other code is treated as a failure. With an execution limit of 3 and the
					// counter at 0, failures retry at counts 0, 1 and 2, raising it to 3. The next
					// failure resets it to 0 and shows tap-to-refresh mode 2, making four attempts
					// in all. Retries reuse the current showProgress value.
					if (getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount()) 
					{
						setNoOfLoopExecutedCount(true);
						getInfoFromServer();
					} 
					else 
					{
						setNoOfLoopExecutedCount(false);
						((RTCScreenFragmentMain)myContext).setTapToRefreshStatus(true, 2);
					}
				}
				
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * To inflate layout in expandable list view
	 */
	public class ParentLevel extends BaseExpandableListAdapter 
	{
		/**
		 * Adapter for the outer list: each governing entry becomes a header group.
		 */
		private ArrayList<GoverningInfo> myGoverningInfoArrayList;
		private LayoutInflater myInflater;

		public ParentLevel(FragmentActivity myGovernActivity, ArrayList<GoverningInfo> myObjects) 
		{
			myGoverningInfoArrayList = myObjects;
			myInflater = LayoutInflater.from(myGovernActivity);
		}
		
		@Override
		public int getGroupCount() 
		{
			return myGoverningInfoArrayList.size();
		}

		/*
		 * Child Level
		 */
		@Override
		public int getChildrenCount(int groupPosition) 
		{
			// Groups with header type "3" get one child row per grandchild entry, or 0 when there
			// are none. Every other group gets exactly one child, which hosts a nested list.
			int mychildCount = 0;
			
			if(getGroup(groupPosition).getMyHeaderType().equals(String.valueOf(3)))
			{
				int myChildListSize = getGroup(groupPosition).getGrantChildGoverningInfos().size();
				if(myChildListSize > 0)
					mychildCount = myChildListSize;
			}
			else
			{
				mychildCount = 1;
			}
				
			return mychildCount;
		}

		@Override
		public GoverningInfo getGroup(int groupPosition) 
		{
			return myGoverningInfoArrayList.get(groupPosition);
		}

		@Override
		public GoverningInfo getChild(int groupPosition, int childPosition)
		{
			// Only valid for type "3" groups; it indexes the grandchild list.
			return (GoverningInfo) myGoverningInfoArrayList.get(groupPosition).getGrantChildGoverningInfos().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			// Ids are plain positions, even though hasStableIds reports true.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) 
		{
			return childPosition;
		}

		@Override
		public boolean hasStableIds() 
		{
			return true;
		}
		

		@Override
		public View getGroupView(final int position, final boolean isExpanded,View view, ViewGroup parent) 
		{
			final GoverningInfo myGoverningInfo = getGroup(position);

			if (null == view)
			{
				// Header rows reuse the recycled view, since every group uses the same layout.
				view = myInflater.inflate(R.layout.layout_inflate_header, null);
			}
			TextView headerName = (TextView) view.findViewById(R.id.layout_inflate_header_TXT);
			ImageView headerType = (ImageView)view.findViewById(R.id.layout_inflate_header_IMG);
			
			// The arrow points down while the group is expanded and right while it is collapsed.
			headerType.setBackgroundResource(isExpanded ? R.drawable.icon_arrow_down: R.drawable.icon_arrow_right);
			headerName.setText(myGoverningInfo.getMyHeaderName());
	    	return view;
		}
		

		@Override
		public View getChildView(final int groupPosition, final int childPosition,boolean isLastChild, View view, ViewGroup parent)
		{
			// The sub-category list is fetched for every group but used only by the nested-list
			// branch.
			ArrayList<GoverningInfo> myGoverningSubCategoryInfos = getSubCategory(groupPosition, childPosition);
			if(getGroup(groupPosition).getMyHeaderType().equals(String.valueOf(3)))
			{
				final GoverningInfo aGoverningInfo = getChild(groupPosition, childPosition);
		    	
		    	// The child view is inflated fresh every time. Recycled child views may be a
		    	// nested list from the other branch, so they cannot be reused here.
		    	view = myInflater.inflate(R.layout.layout_inflate_governing, null);
		    	
				TextView memberNameTXT = (TextView)view.findViewById(R.id.layout_inflate_governing_TXT_name);
				TextView memberRoleTXT = (TextView)view.findViewById(R.id.layout_inflate_governing_TXT_designation);
				TextView memberDescTXT = (TextView)view.findViewById(R.id.layout_inflate_governing_TXT_company_desc);
				
				ImageView memberImageIMG = (ImageView)view.findViewById(R.id.layout_inflate_governing_IMG);
				
				memberNameTXT.setText(aGoverningInfo.getMemberNameStr());
				
				/* Set member Role */
				if(aGoverningInfo.getMemberRole().length() > 0) {
					// A non-empty role is shown with a trailing " &", so a role of "Chair"
					// displays as "Chair &".
					memberRoleTXT.setText(aGoverningInfo.getMemberRole() + " &");
					memberRoleTXT.setVisibility(View.VISIBLE);
				}
				else
					memberRoleTXT.setVisibility(View.GONE);
				
				/* To Load Desc */
				String memberDesc = aGoverningInfo.getMemberDesignatonStr();
				String memberCompany = aGoverningInfo.getMemberCompanyStr();
				String memberIndustry = aGoverningInfo.getMemberIndustryStr();
				String memberChapter = aGoverningInfo.getChapterName();
				
				// The company goes on a second line below the designation. For example,
				// designation "Director" and company "Acme" give "Director\nAcme". An empty
				// designation with a company still produces a leading line break.
				if (memberCompany.length() > 0) {
					memberDesc = memberDesc + "\n" + memberCompany;
				}
				if (memberDesc.length() > 0) {
					memberDescTXT.setText(memberDesc);
					memberDescTXT.setVisibility(View.VISIBLE);
				}
				else
					memberDescTXT.setVisibility(View.GONE);
				
				RTCHelper.loadImageProfile(myContext, aGoverningInfo.getMemberImageUrlStr(),memberImageIMG, true);
				
				view.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// Opening a profile requires a connection; offline only an alert is shown.
						if(checkInternet())
						{
							final ArrayList<GoverningInfo> myArrayList = getGoverningListInfo();
							// The position comes from matching the member's name in
							// getGoverningListInfo, and friend_id is read from that same list at
							// that position. A name that is not found therefore sends index 0.
							final int getMemberPositionInt = getPosition(aGoverningInfo.getMemberNameStr());
							RTCHideSoftKeyboard.hideSoftKeyboard(myContext);
							Bundle mBundle = new Bundle();
							mBundle.putInt("Position", getMemberPositionInt);
							mBundle.putString("Member Type", "1");	
							mBundle.putString("type", "3");
							mySession.putFollow("1");
							mBundle.putString("friend_id", myArrayList.get(getMemberPositionInt).getBoardMemberId());
							// Sets the shared title used for the profile screen.
							RTCHelper.myTitleNameStr = "Steering Committee";
							myFragmentManager.updateContent(new STScreenProfileDetails(),null, STScreenProfileDetails.TAG, "Profile", mBundle);
						}
						else
						{
							RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
						}
					}
				});
				return view;
			}
			else
			{
				// Every group not of type "3" shows its child entries in a nested expandable list,
				// with its own adapter and no group indicator.
				ExpandableListView myNestedExpandList = new CustExpListview(myContext);
		     	RTCGoverningExpandListAdapter mylGoverningExpandListAdapter = new RTCGoverningExpandListAdapter(myContext, myGoverningSubCategoryInfos);
		     	myNestedExpandList.setAdapter(mylGoverningExpandListAdapter);
		     	myNestedExpandList.setGroupIndicator(null);
		     	return myNestedExpandList;
			}
		}


		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) 
		{
			return true;
		}
		
		/**
		 * Returns the group's child entries; the child index j is not used.
		 */
		public ArrayList<GoverningInfo> getSubCategory(int i, int j)
		{
		    return myGoverningInfoArrayList.get(i).getChildGoverningInfos();       
		}
	}
	
	/*
	 * Nested list that measures its full height so it can sit inside the parent list
	 */
    public class CustExpListview extends ExpandableListView 
    {
	     int intGroupPosition, intChildPosition, intGroupid;
		     
	     public CustExpListview(Context context) {
	      super(context);
	     }
		     
	     @Override
	     protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	     {
	      // MeasureSpec.getSize keeps only the size bits of Integer.MAX_VALUE, giving a very large
	      // AT_MOST height. The nested list then measures all of its rows and renders at full
	      // height inside the parent row instead of scrolling.
	      heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(Integer.MAX_VALUE),MeasureSpec.AT_MOST);
	      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	     }
	}
    
    /*
     * Get My Governing InfoList
     */
    private ArrayList<GoverningInfo> getGoverningListInfo() {
		// Flat member list used to look up positions and board member ids for the profile screen.
		return myDBHelper.getGoverningList(false);
	}
    
    @Override
    public void onDestroyView() 
    {
    	// The database helper is closed with the view; classAndWidgetInitialize creates a new one
    	// the next time the view is built.
    	super.onDestroyView();
    	
    	try 
		{
			if(myDBHelper != null)
				myDBHelper.close();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
    }
}
