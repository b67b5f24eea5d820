/*
 * Shows a list of anniversaries in a fragment, using the local database first and the web service
 * after. On creation it binds views, registers itself with the host activity as its tap-to-refresh
 * listener, and calls loadInfo. If the table already has rows, they are shown at once and a
 * background refresh is posted. If it is empty, the server is queried with a progress wheel. Each
 * fetch runs in AsynTask: success replaces the table, and onPostExecute re-reads it into the
 * adapter. Failures are retried against a static counter in RTCGlobalConstant until its limit,
 * then the host shows tap-to-refresh.
 */
package com.soldedor.yinational.screens.birthday;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.adapter.RTCAnniversaryAdapter;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.RTCSetAnniversaryReminder;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import java.util.ArrayList;

public class RTCScreenAnniversaryCategory extends Fragment implements RTCCommonValues, RTCWebserviceValues, RTCRefreshListener, RTCDataBaseValues
{
	public static final String TAG = RTCScreenBirthdayCategory.class.getSimpleName();
	/**
	 * Kept across onCreateView calls so a reused fragment can detach its old view from the
	 * previous parent before a new one is inflated.
	 */
	private View myView = null;
	
	private ListView myListView;
	private RTCAnniversaryAdapter myAnniversaryAdapter;
	private SwipeRefreshLayout mySwipeRefreshLayout;
	private FragmentActivity myContext;
	private RTCDBHelper myDBHelper;
	private RTCNetworkManager myNetworkManager;
	private ProgressWheel myProgressWheel;
	private RTCWebservices myWebservices;
	/**
	 * Latest fetch task; each loadFromServer call replaces it with a new one.
	 */
	private AsynTask myAsynTask;
	private TextView myLastUpdatedTimeTXT, myNoDataContentTXT;
	private RTCSetAnniversaryReminder myAnniversaryReminder;
	private RTCSession mySession;
	private LinearLayout myNoDataLAY;
	private ImageView myNoDataIMG;
	
	/**
	 * Chooses the loading indicator: false shows the full-screen progress wheel, true uses the
	 * swipe spinner. onPostExecute reads it to know which one to hide.
	 */
	private boolean IS_ALREADY_LOADED = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		try
		{
		       // A view can have only one parent, so an earlier view still attached is removed
		       // first. The inflate below then always builds a fresh view.
		       if (myView != null) 
		       {
		            ViewGroup oldViewGroup = (ViewGroup) myView.getParent();
		            if (oldViewGroup != null) 
		            {
		                oldViewGroup.removeView(myView);
		            }
		       }
		       
		       try
		       {
		    	   myView = inflater.inflate(R.layout.screen_anniversary_category, container, false);
		       }
		       
		       catch(Exception e) 
		       {
		    	   e.printStackTrace();
		       }
		       
		       classAndWidgetInitialize();
		       
		} 
		
		catch(Exception e) 
		{
			e.printStackTrace();
		}
		
		return myView;
	}
	
	/**
	 * Must run after myView is inflated, because every findViewById here reads from it. It casts
	 * the activity to RTCScreenFragmentMain, so the fragment only works inside that host.
	 */
	private void classAndWidgetInitialize()
	{
		try
		{
			myContext = getActivity();
			myNetworkManager = new RTCNetworkManager();
			myDBHelper = new RTCDBHelper(getActivity());
			myAnniversaryReminder = new RTCSetAnniversaryReminder(getActivity());
			myWebservices = new RTCWebservices(getActivity());
			
			mySwipeRefreshLayout = (SwipeRefreshLayout) myView.findViewById(R.id.screen_anniversary_category_SWRL);
			myProgressWheel = (ProgressWheel) myView.findViewById(R.id.custom_dialog_box_PB_loading);
			mySession = new RTCSession(getActivity());
			
			myListView = (ListView) myView.findViewById(R.id.screen_anniversary_category_LV);
			
			myNoDataLAY = (LinearLayout) myView.findViewById(R.id.layout_inflate_no_data_LAY);
			myNoDataContentTXT = (TextView) myView.findViewById(R.id.layout_inflate_no_data_TXT);
			myNoDataIMG = (ImageView) myView.findViewById(R.id.layout_inflate_no_data_IMG);
			
			myLastUpdatedTimeTXT = (TextView) myView.findViewById(R.id.layout_inflate_last_update_time_TXT);
			
			((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
			((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
			((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
			
			loadInfo();
		} 
		
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Without a connection no task is started; the host's tap-to-refresh is shown instead, which
	 * later calls onRefreshLayoutClick.
	 */
	private void getInfoFromServer()
	{
		try 
		{
			if(checkInternet())
			{
				((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
				((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);
				loadFromServer();
			}
			
			else
			{
				((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
			}
		} 
		
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Called on every successful load, so it builds a new adapter each time and attaches the
	 * refresh, scroll and click listeners again. It also re-schedules anniversary reminders from
	 * the list just shown.
	 */
	private void loadValues(ArrayList<RTCReturnValues.BirthdayInfo> aBirthdayList)
	{
		try
		{
			myAnniversaryAdapter = new RTCAnniversaryAdapter(getActivity(), aBirthdayList);
			myListView.setAdapter(myAnniversaryAdapter);
			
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
				public void onScrollStateChanged(AbsListView view, int scrollState) 
				{
					
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) 
				{
		            // Pull-to-refresh only when the list is scrolled to the top
		            if(RTCHelper.isListIsAtTop(view))
		            {
		            	mySwipeRefreshLayout.setEnabled(true);
		            }	
		            
		            else
		            {
		            	mySwipeRefreshLayout.setEnabled(false);
		            }
				}
			});
			
			myAnniversaryReminder.setAnniversaryReminder();
			clickListener();
		} 
		
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Entry point for both the user's swipe and the automatic refresh. An offline swipe stops the
	 * spinner and shows an alert.
	 */
	protected void startRefresh()
	{
		if(checkInternet())
		{
			setRefreshing(true);
		}
		
		else
		{
			setRefreshing(false);
			RTCHelper.showAlert(getActivity(), "Please check your internet connection", ALERT_FAILURE);
		}
	}

	private void setRefreshing(boolean aValue)
	{
		if(aValue)
		{
			mySwipeRefreshLayout.setRefreshing(true);
			// Each manual or automatic refresh starts the retry counter again from zero.
			setNoOfLoopExecutedCount(false);
			
			// An empty string means no time is recorded, and the label keeps its current
			// visibility.
			String aLastUpdatedTime = RTCHelper.getModuleLastUpdatedTime(myContext, "Birthdays & Anniversaries");
	    	if(aLastUpdatedTime.length() > 0)
	    	{
		    	myLastUpdatedTimeTXT.setVisibility(View.VISIBLE);
		    	myLastUpdatedTimeTXT.setText(aLastUpdatedTime);
	    	}
	    	
	    	// Marks this as a spinner-style refresh so onPostExecute stops the spinner rather than
	    	// the progress wheel.
	    	IS_ALREADY_LOADED = true;
			getInfoFromServer();
		}
		
		else
		{
			myLastUpdatedTimeTXT.setVisibility(View.GONE);
			mySwipeRefreshLayout.setRefreshing(false);
		}
	}

	private void clickListener()
	{
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				try
				{
					Log.e("position", "" + position);
					
					// Same-day anniversaries get a same-day greeting; any other row gets an
					// advance greeting. Both use the same subject line.
					if(myAnniversaryAdapter.isBirthdayToday(position))
					{
						RTCHelper.sendWishes(getActivity(), myAnniversaryAdapter.getName(position), "REG | HAPPY ANNIVERSARY", "Wish you a happy Anniversary....\n\n");
					}
					
					else
					{
						RTCHelper.sendWishes(getActivity(), myAnniversaryAdapter.getName(position), "REG | HAPPY ANNIVERSARY", "Advance Happy Anniversary Day....\n\n");
					}
				} 
				
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Cached rows mean the list can be shown right away, and fresh data is fetched in the
	 * background. With no rows, the screen waits on the server behind the progress wheel.
	 */
	private void loadInfo()
	{
		ArrayList<RTCReturnValues.BirthdayInfo> anAnniversaryList = getAnniversaryInfoList();
		
		if(anAnniversaryList.size() > 0)
		{
			loadValues(anAnniversaryList);
			IS_ALREADY_LOADED = true;
			setDefaultRefresh();
		}
		
		else
		{
			IS_ALREADY_LOADED = false;
			getInfoFromServer();
		}
	}
	
    private void setDefaultRefresh()
    {
    	// Posted to the layout's queue so setRefreshing(true) runs after the view is attached; the
    	// spinner may not show if called too early.
    	mySwipeRefreshLayout.post(new Runnable() 
        {
            @Override
            public void run()
            {
                startRefresh();
            }
        });
    }	

	private void loadFromServer()
	{
		myAsynTask = new AsynTask();
		myAsynTask.execute();
	}
	
	private ArrayList<RTCReturnValues.BirthdayInfo> getAnniversaryInfoList()
	{
		return myDBHelper.getAnniversaryInfoList();
	}
	
	private String getUserId()
	{
		return myDBHelper.getUserDetails().getLoginId();
	}
	
	/**
	 * true adds one retry; false resets it to zero. The count is static, so it is shared with all
	 * other code using RTCGlobalConstant.
	 */
	public void setNoOfLoopExecutedCount(boolean aValue)
	{
		try
		{
			if(aValue)
			{
				RTCGlobalConstant.myNoOfLoopExecutedCount++;
			}
			
			else
			{
				RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
			}
			
		} 
		
		catch(Exception e)
		{
			e.printStackTrace();
		}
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
		return myNetworkManager.isInternetOn(getActivity());
	}
	
	private class AsynTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Written in doInBackground and read in onPostExecute. The AsyncTask contract runs these
		 * in that order.
		 */
		private RTCReturnValues myReturnValues;
		private String myResponseCode, myResponseMsg;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			if(!IS_ALREADY_LOADED)
			{
				myProgressWheel.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				
				// Sends the last updated time held in the session with the request.
				myReturnValues = myWebservices.getBirthdayInfo(RTCHelper.getEventId(myContext), getUserId(), mySession.getBirthdayLastUpdatedTime());
				myResponseCode = myReturnValues.getResponseCode();
				myResponseMsg = myReturnValues.getResponseMsg();
				
				// Only code "1" changes the database: the table is cleared and then filled from
				// the response. Any other code leaves the cached rows untouched.
				if(myResponseCode.equals("1"))
				{
					myDBHelper.truncateTable("yi_birthday_anniversary");
					myDBHelper.storeBirthdayCategoryList(myReturnValues.getBirthdayInfoList());
					
					Log.e(TAG, myResponseMsg);
				}
			} 
			
			catch(Exception e)
			{
				// Any failure, including a null response, sets the code to "" so onPostExecute
				// treats it as a retryable error.
				e.printStackTrace();
				myResponseCode = "";
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			
			try
			{
				if(!IS_ALREADY_LOADED)
				{
					myProgressWheel.setVisibility(View.GONE);
				}
				
				else if(mySwipeRefreshLayout != null)
				{
					setRefreshing(false);
				}
				
				// Codes "1" and "2" both reload from the database; "2" reads rows that were left
				// unchanged. Code "0" only checks for an empty table.
				if(myResponseCode.equals("1"))
				{
					loadValues(getAnniversaryInfoList());
					checkNoData("No anniversaries available");
				} 
				
				else if(myResponseCode.equals("2"))
				{
					loadValues(getAnniversaryInfoList());
					checkNoData("No anniversaries available");
				}
				
				else if(myResponseCode.equals("0"))
				{
					checkNoData("No anniversaries available");
				}
				
				else
				{
					// Retry until the configured number of attempts is reached
					if(getNoOfLoopExecutedCount() < getNoOfLoopExecutionCount())
					{
						setNoOfLoopExecutedCount(true);
						getInfoFromServer();
					}
					
					else
					{
						setNoOfLoopExecutedCount(false);
						((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
					}
				}
			} 
			
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDestroyView()
	{
		// Closes the helper created in classAndWidgetInitialize. A later onCreateView creates a
		// new one.
		super.onDestroyView();
		
		try
		{
			if(myDBHelper != null)
			{
				myDBHelper.close();
			}
		}
		
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Only shows the empty state when the table has no rows; it never hides it, so non-empty
	 * results keep whatever is showing.
	 */
	private void checkNoData(String aString)
	{
		ArrayList<RTCReturnValues.BirthdayInfo> anAnniversaryList = getAnniversaryInfoList();
		if(anAnniversaryList.size() == 0)
		{
			setNoDataStatus(true, R.drawable.icon_menu_birthday, aString);
		}
	}
	
	/**
	 * true swaps the list for the no-data panel; false restores the list. A null message keeps the
	 * current text, and icon 0 keeps the current image. Otherwise the icon is tinted with the
	 * normal button colour.
	 */
	public void setNoDataStatus(boolean aValue, int aIcon, String aMessage)
	{
		try
		{
			if(aValue)
			{
				if(mySwipeRefreshLayout != null)
				{
					mySwipeRefreshLayout.setVisibility(View.GONE);
				}
				
				if(myNoDataLAY != null)
				{
					myNoDataLAY.setVisibility(View.VISIBLE);
					
					if(aMessage != null)
					{
						myNoDataContentTXT.setText(aMessage);
					}
					
					if(aIcon != 0)
					{
						Resources res = myContext.getResources();
						Drawable drawable = res.getDrawable(aIcon);
						drawable.setColorFilter(res.getColor(R.color.common_button_normal), PorterDuff.Mode.SRC_ATOP);
						myNoDataIMG.setBackgroundDrawable(drawable);
					}
				}
			}
			
			else
			{
				if(mySwipeRefreshLayout != null)
				{
					mySwipeRefreshLayout.setVisibility(View.VISIBLE);	
				}
				
				if(myNoDataLAY != null)
				{
					myNoDataLAY.setVisibility(View.GONE);
				}
			}
			
		} 
		
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void cancelAsyncTaskIfRunning()
    {
		try
		{
			if(myAsynTask != null && myAsynTask.getStatus() == AsyncTask.Status.RUNNING)
	        {
	        	myProgressWheel.setVisibility(View.GONE);
	        }
		} 
		
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }

	/**
	 * Called by the host's tap-to-refresh. Clearing the flag makes the next fetch use the
	 * full-screen progress wheel.
	 */
	@Override
	public void onRefreshLayoutClick()
	{
		IS_ALREADY_LOADED = false;
		getInfoFromServer();
	}
}
