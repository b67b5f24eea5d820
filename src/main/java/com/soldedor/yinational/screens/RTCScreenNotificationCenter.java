/*
 * Lets the user switch push, birthday and meeting notifications on or off and pick how early
 * birthday and meeting reminders fire. When the view is created, the toggles are loaded from
 * RTCSession, the remind-me rows are enabled or greyed out to match, and the meeting reminder
 * options are fetched from the server. A toggle click sends the new state to the server in an
 * AsyncTask. Only when the server answers with code "1" is the state written to the session and
 * reminders scheduled or cancelled. The birthday choice is stored locally right away, while a
 * meeting choice is saved only after the server accepts it.
 */
package com.soldedor.yinational.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.STNotificationCenter;
import com.soldedor.yinational.pojo.STResponse;
import com.soldedor.yinational.utilities.RTCGlobalConstant;
import com.soldedor.yinational.utilities.RTCSetAnniversaryReminder;
import com.soldedor.yinational.utilities.RTCSetBirthdayReminder;
import com.soldedor.yinational.utilities.RTCSetMeetingReminder;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;

import java.util.ArrayList;

/**
 * {@link RTCScreenNotificationCenter} is the screen used to switch push, birthday and meeting
 * notifications on or off and to choose when to be reminded
 */
public class RTCScreenNotificationCenter extends Fragment implements RTCCommonValues,RTCWebserviceValues,View.OnClickListener
{
	// --Scheme and authority for deep linking
	private static final String NOTIFICATION_CENTER_SCHEME = "menu";
	private static final String NOTIFICATION_CENTER_AUTHORITY = "NotificationCenter";

	public static final String TAG = RTCScreenNotificationCenter.class
			.getSimpleName();
	public static final Uri NOTIFICATION_CENTER_URI = new Uri.Builder()
			.scheme(NOTIFICATION_CENTER_SCHEME)
			.authority(NOTIFICATION_CENTER_AUTHORITY).build();

    private View myView = null;
    /**
     * Type codes passed to startAsyn and compared inside AsynTask. They pick which flag goes into
     * the request and which session update follows. EVENT_NOTIFICATION (2) belongs to the meeting
     * toggle.
     */
    private int PUSH_NOTIFICATION = 1;
    private int EVENT_NOTIFICATION = 2;
    private int BIRTHDAY_NOTIFICATION = 3;
	private ToggleButton myPushNotificationTG, myBirthdayNotificationTG, myMeetingNotificationTG;
	private TextView myBirthdayRemindMeTXT, myMeetingsRemindMeTXT;
	private RTCDBHelper myDBHelper;
	/**
	 * Holds the most recent task so the progress dialog's cancel listener can reach it; each
	 * toggle click replaces it.
	 */
	private AsynTask myAsynTask;
    private RTCSetBirthdayReminder myBirthdayReminder;
    private RTCSetAnniversaryReminder myAnniversaryReminder;
	private RTCSetMeetingReminder myMeetingReminder;
    private RTCSession mySession;
    private RTCNetworkManager myNetworkManager;
    private RTCWebservices myWebservices;
    private FragmentActivity myContext;
    /**
     * Kept in step with mOptions by index: position i in the meeting dialog maps to the option
     * object here and to its title in mOptions. Both lists stay empty until initMeetingOption
     * succeeds.
     */
    private ArrayList<STNotificationCenter> mMeetingOptions = new ArrayList<STNotificationCenter>();
    private ArrayList<String> mOptions = new ArrayList<String>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
	{

		// Inflated with attachToRoot false because the fragment's returned view is attached by the
		// fragment manager.
		myView = inflater.inflate(R.layout.screen_notification_center, container, false);
		classAndWidgetInitialize();
		return myView;
	}

	/**
	 * Method to initialize the common class and widgets
	 */
	private void classAndWidgetInitialize() {
		// The activity is kept for the network check, alerts and the progress dialog used by the
		// webservice callbacks.
		myContext = getActivity();
		myDBHelper = new RTCDBHelper(getActivity());
        myNetworkManager = new RTCNetworkManager();
        myWebservices = new RTCWebservices(getActivity());
		mySession = new RTCSession(getActivity());
		myBirthdayReminder = new RTCSetBirthdayReminder(getActivity());
        myAnniversaryReminder = new RTCSetAnniversaryReminder(getActivity());
		myMeetingReminder = new RTCSetMeetingReminder(getActivity());
		myPushNotificationTG = (ToggleButton) myView.findViewById(R.id.screen_notification_center_TGB_push_notification);
		myBirthdayNotificationTG = (ToggleButton) myView.findViewById(R.id.screen_notification_center_TGB_birthday_notification);
		myMeetingNotificationTG = (ToggleButton) myView.findViewById(R.id.screen_notification_center_TGB_meetings_notification);
		myBirthdayRemindMeTXT = (TextView) myView.findViewById(R.id.screen_notification_center_TXT_birthdays_remindme);
		myMeetingsRemindMeTXT = (TextView) myView.findViewById(R.id.screen_notification_center_TXT_meetings_remindme);
        // Must run before setClickStatus, which reads the toggles' text to decide whether the
        // remind-me rows are enabled.
        setToggleButtonStatus();

		setClickStatus();

		clickListener();

        // Runs last; it is asynchronous and only fills the meeting option lists when the server
        // reply arrives.
        initMeetingOption();
	}

	/**
	 * Copies the saved flags onto the toggles. It also runs after a server reply so the buttons
	 * show what the session holds. Exceptions are only printed.
	 */
	private void setToggleButtonStatus() {
        try
        {
            myPushNotificationTG.setChecked(mySession.getPushNotificationstatus());
            myBirthdayNotificationTG.setChecked(mySession.getBirthdayNotificationstatus());
            myMeetingNotificationTG.setChecked(mySession.getMeetingNotificationstatus());
        }
        catch (Exception e)
        {
        e.printStackTrace();
        }
    }

	/**
	 * Method to implementing click listener for widgets
	 */
	private void clickListener() {
		// All five widgets share this fragment's onClick, which dispatches on the view id.
		myPushNotificationTG.setOnClickListener(this);
        myBirthdayRemindMeTXT.setOnClickListener(this);
        myMeetingsRemindMeTXT.setOnClickListener(this);
        myBirthdayNotificationTG.setOnClickListener(this);
        myMeetingNotificationTG.setOnClickListener(this);

	}

	/**
	 * Method to execute the AsynTask
     * @param val type of notification to update
	 */
    private void startAsyn(int val)
    {
        // A new task is created for each click because an AsyncTask instance can be executed only
        // once.
        myAsynTask = new AsynTask(val);
        myAsynTask.execute();
    }

	/**
	 * Method to check the network
	 */
    private boolean checkInternet()
    {
        // When offline, a failure alert is shown and false is returned, so the caller skips its
        // request.
        if (myNetworkManager.isInternetOn(myContext))
        {
            return true;
        }
        else
        {
            // Internet connection is not present
            // Ask user to connect to Internet
            RTCHelper.showAlert(myContext, "Please check your internet connection", ALERT_FAILURE);
            return false;
        }
    }

	/**
	 * Method to set the looper execution count
	 * @param isInc true if the count is need to increment
	 */
	public void setNoOfLoopExecutedCount(boolean isInc)
	{
		// The counter lives in RTCGlobalConstant, so it is shared by every instance. True adds
		// one, false resets it to 0.
		if(isInc)
		{
			RTCGlobalConstant.myNoOfLoopExecutedCount++;
		}
		else
		{
			RTCGlobalConstant.myNoOfLoopExecutedCount = 0;
		}
	}

	/**
	 * Method to get the number of executed looper count
	 * @return count
	 */
	public int getNoOfLoopExecutedCount()
	{
		return RTCGlobalConstant.myNoOfLoopExecutedCount;
	}

	/**
	 * Method to get the number of looper execution count
	 * @return the int value of number of execution looper
	 */
	public int getNoOfLoopExecutionCount()
	{
		// Reads a different global from getNoOfLoopExecutedCount: the execution count, not the
		// executed count.
		return RTCGlobalConstant.myNoOfLoopExecutionCount;
	}
	/**
	 * Class to execute the background process
	 */
	private class AsynTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Stays null if doInBackground throws, which sends onPostExecute to its final
		 * generic-error branch.
		 */
		private String myResponseCode;
        private int myType;
        private String myResponseMsg;
        private RTCProgressDialog myProgressDialog;
        private RTCReturnValues myReturnValues;

        AsynTask(int val) {
            myType = val;
        }

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Touches outside the dialog do not dismiss it, but cancelling it cancels the task. A
			// cancelled AsyncTask gets onCancelled instead of onPostExecute, so none of the
			// session updates below run.
			myProgressDialog = new RTCProgressDialog(getActivity());
			myProgressDialog.setCanceledOnTouchOutside(false);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface arg0)
				{
					myAsynTask.cancel(true);
				}
			});
			myProgressDialog.show();
		}
        
        

		@Override
		protected Void doInBackground(Void... arg0)
		{
			try
			{
                myReturnValues = new RTCReturnValues();
                STNotificationCenter mSTNotificationCenter = new STNotificationCenter();

                // Only the flag for myType is set, as "1" when the toggle's text equals "On" and
                // "0" otherwise; the other flags keep their defaults. For example, clicking the
                // push toggle from off to "On" sends isPushNotificationON = "1".
                if(myType == PUSH_NOTIFICATION)
                {
                    mSTNotificationCenter.isPushNotificationON = myPushNotificationTG.getText().toString() != null && myPushNotificationTG.getText().toString().equals("On") ? "1" : "0";
                }
                else if(myType == EVENT_NOTIFICATION)
                {
                   mSTNotificationCenter.isEventNotificationON = myMeetingNotificationTG.getText().toString() != null && myMeetingNotificationTG.getText().toString().equals("On") ? "1" : "0";
                }
                else if(myType == BIRTHDAY_NOTIFICATION)
                {
                    mSTNotificationCenter.isBirthdayNotificationON = myBirthdayNotificationTG.getText().toString() != null && myBirthdayNotificationTG.getText().toString().equals("On") ? "1" : "0";
                }
                // The code and message are kept in fields because they are read in onPostExecute
                // on the UI thread.
                myReturnValues = myWebservices.sendNotificationStatus(mSTNotificationCenter);
                myResponseCode = myReturnValues.getResponseCode();
                myResponseMsg = myReturnValues.getResponseMsg();

            }
			catch (Exception e)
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
                // The dialog is dismissed before any alert is shown.
                if (myProgressDialog.isShowing())
                {
                    myProgressDialog.dismiss();
                }
                // Code "1" means the server accepted the change. Push is saved straight to the
                // session. Meeting and birthday go through helpers that also enable or disable
                // their row, and meeting also schedules or cancels its reminder. The toggles are
                // then reloaded from the session.
                if("1".equals(myResponseCode))
                {
                    if(myType == PUSH_NOTIFICATION)
                    {
                        mySession.putPushNotificationstatus(myPushNotificationTG.getText().toString() != null && myPushNotificationTG.getText().toString().equals("On") ? true : false);
                    }
                    else if(myType == EVENT_NOTIFICATION)
                    {
                        meetingNotification();
                    }
                    else if(myType == BIRTHDAY_NOTIFICATION)
                    {
                        birthdayNotification();
                    }
                    setToggleButtonStatus();
                    RTCHelper.showAlert(getActivity(), myResponseMsg, ALERT_SUCCESS);
                }
                else if("2".equals(myResponseCode) || "0".equals(myResponseCode))
                {
                    RTCHelper.showAlert(getActivity(), myResponseMsg, ALERT_FAILURE);
                }
                else
                {
                    setToggleButtonStatus();
                    RTCHelper.showAlert(getActivity(), "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                }
 			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			// The null check and reset let onDestroy run more than once without closing the helper
			// twice.
			if (myDBHelper != null)
			{
				myDBHelper.close();
				myDBHelper = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Method to select the time before you need to remind about birthday
	 */
	private void remindMeBirthday() {
		// Single-choice dialog with the stored index preselected. The index is saved before the
		// birthday and anniversary reminders are set again, and the label is then taken from the
		// same array position.
		AlertDialog.Builder build = new AlertDialog.Builder(RTCHelper.getAlertTheme(myContext));
		build.setTitle("Remind me");
		build.setSingleChoiceItems(REMIND_ME_DURATION_BIRTHDAY, daysToRemindBirthday(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mySession.putBirthdayDaysToRemind(which);
						myBirthdayReminder.setBirthdayReminder();
                        myAnniversaryReminder.setAnniversaryReminder();
                        myBirthdayRemindMeTXT.setText(REMIND_ME_DURATION_BIRTHDAY[which]);
                        dialog.dismiss();
                    }
				});
		build.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		build.create().show();
	}

	/**
	 * Method to select the time before you need to Remind me for Meeting
	 */
	private void remindMeMeeting()
	{
		AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
		build.setTitle("Remind me");
		// Titles come from mOptions and the checked item is the stored meeting index. The chosen
		// position picks the matching object in mMeetingOptions.
		build.setSingleChoiceItems(mOptions.toArray(new String[mMeetingOptions.size()]), daysToRemindMeeting(),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
                        updateTime(which, mMeetingOptions.get(which));
                        dialog.dismiss();
                    }
				});
		build.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		build.create().show();
	}

    /**
     * selPos is stored only after the server accepts the option. The label is then read back
     * through the stored index, not from selPos directly.
     */
    private void updateTime(final int selPos,STNotificationCenter item) {

        if (checkInternet()) {
            RTCHelper.showProgressDialog(myContext);
            // Send the selected meeting reminder option to the server
            myWebservices.updateMeetingNotificationOptions(item, new STWebserviceCallback() {
                @Override
                public void onSuccess(Object output) {
                    RTCHelper.hideProgressDialog();

                    STResponse mSTResponse = (STResponse) output;

                    // response_code is turned into a string before comparing. Only "1" saves the
                    // choice and resets the meeting reminder; any other result shows an alert and
                    // leaves the stored choice unchanged.
                    if (String.valueOf(mSTResponse.response.response_code).equals("1")) {
                        mySession.putMeetingDaysToRemind(selPos);
                        myMeetingReminder.setMeetingReminder();
                        myMeetingsRemindMeTXT.setText(mOptions.get(daysToRemindMeeting()));
                    } else if (String.valueOf(mSTResponse.response.response_code).equals("1")) {
                        RTCHelper.showAlert(myContext, mSTResponse.response.response_message, ALERT_FAILURE);
                    } else {
                        RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                    }
                }

                @Override
                public void onFailure(Object output) {
                    RTCHelper.hideProgressDialog();
                    RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // Toggle clicks go to pushNotification with their type code. The meeting row opens its
        // dialog only if options were loaded.
        switch (v.getId()) {

            case R.id.screen_notification_center_TGB_push_notification:
                pushNotification(myPushNotificationTG, PUSH_NOTIFICATION);
                break;

            case R.id.screen_notification_center_TGB_birthday_notification:
                pushNotification(myBirthdayNotificationTG, BIRTHDAY_NOTIFICATION);
                break;

            case R.id.screen_notification_center_TGB_meetings_notification:
                pushNotification(myMeetingNotificationTG, EVENT_NOTIFICATION);
                break;

            case R.id.screen_notification_center_TXT_birthdays_remindme:
                remindMeBirthday();
                break;

            case R.id.screen_notification_center_TXT_meetings_remindme:
                // mOptions is empty when the options request failed, was skipped offline, or has
                // not yet returned.
                if(!mOptions.isEmpty())
                {
                    remindMeMeeting();
                }
                else
                {
                    RTCHelper.showAlert(myContext, "No Options Found!", ALERT_FAILURE);
                }
                break;
        }
    }

    /**
     * Called once per view creation. A successful reply replaces both option lists, so a repeated
     * load does not leave duplicates.
     */
    private void initMeetingOption() {
        if (checkInternet()) {
            RTCHelper.showProgressDialog(myContext);
            // Request the meeting reminder options from the server
            myWebservices.getMeetingNotificationOptions(new STWebserviceCallback() {
                @Override
                public void onSuccess(Object output) {
                    RTCHelper.hideProgressDialog();
                    STNotificationCenter mSTNotificationCenter = (STNotificationCenter) output;

                    if (String.valueOf(mSTNotificationCenter.response.response_code).equals("1")) {
                        mMeetingOptions.clear();
                        mOptions.clear();
                        mMeetingOptions.addAll(mSTNotificationCenter.mList);
                        // Builds the titles and maps a stored meeting title to its index. If the
                        // session holds a non-empty title equal to option i's title, i becomes the
                        // stored index and the title is cleared, so the match happens only once.
                        // For example, a stored title equal to the third option's title gives
                        // index 2.
                        for(int i=0;i<mMeetingOptions.size();i++)
                        {
                            mOptions.add(mMeetingOptions.get(i).title);
                            if (!mySession.getMeetingDaysTitle().isEmpty()) {
                                if (mMeetingOptions.get(i).title.equals(mySession.getMeetingDaysTitle())) {
                                    mySession.putMeetingDaysTitle("");
                                    mySession.putMeetingDaysToRemind(i);

                                }
                            }
                        }
                        // The stored index must fall inside mOptions; otherwise get throws in this
                        // callback.
                        myMeetingsRemindMeTXT.setText(mOptions.get(daysToRemindMeeting()));
                    } else if (String.valueOf(mSTNotificationCenter.response.response_code).equals("1")) {
                        RTCHelper.showAlert(myContext, mSTNotificationCenter.response.response_message, ALERT_FAILURE);
                    } else {
                        RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                    }
                }

                @Override
                public void onFailure(Object output) {
                    RTCHelper.hideProgressDialog();
                    RTCHelper.showAlert(myContext, "Oops!, Something went wrong, please try again", ALERT_FAILURE);
                }
            });
        }
    }

    /**
	 * Method to get selected number of days before to remind birthday
	 * @return return selected number of days
	 */
	private int daysToRemindBirthday()
	{
		// The value is used as a position in REMIND_ME_DURATION_BIRTHDAY and as the dialog's
		// checked item.
		return mySession.getBirthdayDaysToRemind();
	}

	/**
	 * Method to get selected number of days before to remind Meeting
	 * @return return selected number of days
	 */
	private int daysToRemindMeeting()
	{
		// The value is used as a position in mOptions and as the meeting dialog's checked item.
		return mySession.getMeetingDaysToRemind();
	}
	

	/**
	 * Method to set Birthday notification ON or OFF
	 */
	private void birthdayNotification()
	{
		try
		{
			// Called only after the server accepted the change. The toggle's text decides the
			// saved flag and whether the birthday row can be clicked; no reminder is scheduled
			// here.
			if (myBirthdayNotificationTG.getText().toString().equals("On"))
			{
				mySession.putBirthdayNotificationstatus(true);
                setEnabled(myBirthdayRemindMeTXT, true);
			}
			else
			{
				mySession.putBirthdayNotificationstatus(false);
                setEnabled(myBirthdayRemindMeTXT, false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Method to set the Meeting Notification ON or Off
	 */
	private void meetingNotification()
	{
		try
		{
			// Besides saving the flag and updating the row, turning meetings on schedules the
			// meeting reminder, and turning them off cancels it.
			if (myMeetingNotificationTG.getText().toString().equals("On"))
			{
				mySession.putMeetingNotificationstatus(true);
				setEnabled(myMeetingsRemindMeTXT, true);
                myMeetingReminder.setMeetingReminder();
            }
			else
			{
				mySession.putMeetingNotificationstatus(false);
				setEnabled(myMeetingsRemindMeTXT, false);
                myMeetingReminder.cancelMeetingReminder();
				
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Method to set the ClickStatus
	 */
	private void setClickStatus() {
		try
		{
			// Both rows follow their toggle's text, which setToggleButtonStatus set just before
			// this.
			if (myBirthdayNotificationTG.getText().toString().equals("On"))
			{
				setEnabled(myBirthdayRemindMeTXT, true);
			}
			else
			{
				setEnabled(myBirthdayRemindMeTXT, false);
			}

			
			if (myMeetingNotificationTG.getText().toString().equals("On"))
			{
				setEnabled(myMeetingsRemindMeTXT, true);
			}
			else
			{
				setEnabled(myMeetingsRemindMeTXT, false);
			}

			
			// An out-of-range stored index throws here; the catch leaves the label unchanged.
			myBirthdayRemindMeTXT.setText(REMIND_ME_DURATION_BIRTHDAY[daysToRemindBirthday()]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Method to set enable or disable to the TextView
	 * @param t TextView
	 * @param val boolean value
	 */
	private void setEnabled(TextView t, boolean val)
	{
		// Enabled rows are clickable, black and show a right arrow. Disabled rows are grey, not
		// clickable and have no drawables, so their click handlers do not run.
		if(val == true)
		{
			t.setEnabled(true);
			t.setClickable(true);
			t.setTextColor(Color.BLACK);
			t.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
		}
		else
		{
			t.setEnabled(false);
			t.setTextColor(Color.GRAY);
			t.setClickable(false);
			t.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * Method to perform the Toggle button action
	 *
	 * @param b ToggleButton
	 * @param val type value
	 */
	private void pushNotification(ToggleButton b, int val)
	{
		// The ToggleButton has already flipped itself by the time this runs. When offline,
		// toggle() flips it back so it matches the saved state. When online, the task sends the
		// new state that the button now shows.
		try
		{
            if (checkInternet())
            {
                startAsyn(val);
            }
            else
            {

                b.toggle();
            }
        }
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
