package com.soldedor.yinational.alarmmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCService;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.values.RTCCommonValues;

/**
 * Schedules the logout alarm and the Birthdays, Events and Meetings, and Subscription alarms. Each
 * notification alarm is keyed by its id parsed as an int request code, so setAlarm and cancelAlarm
 * must be given the same numeric id.
 */
public class RTCAlarmManager implements RTCCommonValues {

    public final String TAG = RTCAlarmManager.class.getSimpleName();

    private AlarmManager myAlarmManager;
    private Context myContext;

    public RTCAlarmManager(Context context) {
        this.myContext = context;

        myAlarmManager = (AlarmManager) myContext.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Starts a one-shot alarm that triggers the logout in {@link RTCService} one day from now
     */
    public void startAlarmForLogout() {

        Log.i(TAG, "Alarm Started For Logout");
        Intent intent = new Intent(myContext, RTCService.class);
        intent.putExtra("flag", "Logout");
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending logout intent, so
        // at most one logout alarm is pending.
        PendingIntent pendingIntent = PendingIntent.getService(myContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        long currentTimeInMillis = RTCHelper.getCurrentTimeInMilliseconds();

        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int. RTC_WAKEUP wakes the device
        // when it fires.
        myAlarmManager.set(AlarmManager.RTC_WAKEUP, currentTimeInMillis + 24 * 60 * 60 * 1000, pendingIntent);
    }

    /**
     * Method used to set a Birthday, Meeting or Subscription Notification to AlarmManager
     *
     * @param id           Id of the Alarm to set
     * @param notification Notification content of the Alarm to set
     * @param time         Time in corresponding to the Notification should come
     * @param type         Category of the Notification
     * @param eventType    Event type passed with meeting notifications
     */
    public void setAlarm(String id, String notification, long time, String type, String eventType) {

        try {
            Intent intent = new Intent(myContext, RTCBroadcastReceiver.class);

            // The type must equal one of the three strings exactly. Any other type still schedules
            // an alarm, but with no extras.
            if (type.equals("Birthdays")) {

                intent.putExtra("BirthdayNotificationId", id);
                intent.putExtra("BirthdayNotificationTitle", myContext.getResources().getString(R.string.app_name));
                intent.putExtra("BirthdayNotificationContent", notification);
            } else if (type.equals("Events and Meetings")) {
                intent.putExtra("MeetingNotificationId", id);
                intent.putExtra("Type", eventType);
                intent.putExtra("MeetingNotificationTitle", myContext.getResources().getString(R.string.app_name));
                intent.putExtra("MeetingNotificationContent", notification);
            } else if (type.equals("Subscription")) {
                intent.putExtra("SubscriptionNotificationDay", id);
                intent.putExtra("SubscriptionNotificationTitle", myContext.getResources().getString(R.string.app_name));
                intent.putExtra("SubscriptionNotificationContent", notification);
            }

            // A non-numeric id throws NumberFormatException, which is caught below, so no alarm is
            // set. With FLAG_UPDATE_CURRENT, a repeated id refreshes the extras and the new set
            // replaces the earlier alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(myContext, Integer.parseInt(id), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Times at or before now are dropped without any log.
            if (checkTime(time)) {
                // RTC does not wake the device; the alarm is delivered once the device is next
                // awake.
                myAlarmManager.set(AlarmManager.RTC, time, pendingIntent);
                Log.e("ALARM CONTENT", notification);
                Log.e("ALARM TIME ADDED IN ALARM MANAGER", RTCHelper.getDate(time, "MMM dd, yyyy hh:mm aa"));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Check with Current time
     *
     * @param time Time to be checked
     * @return true if the time passed is greater than current time
     */
    private boolean checkTime(long time) {

        boolean check = false;

        if (time > RTCHelper.getCurrentTimeInMilliseconds()) {

            check = true;
        }

        return check;
    }

    /**
     * Method to cancel the Alarms added inside AlarmManager
     *
     * @param id Id of the Alarm to be removed
     */
    public void cancelAlarm(String id) {

        try {

            Intent intent = new Intent(myContext, RTCBroadcastReceiver.class);
            // Intent matching ignores extras, so a bare intent to the receiver with the same
            // request code matches the alarm built in setAlarm.
            PendingIntent sender = PendingIntent.getBroadcast(myContext, Integer.parseInt(id), intent, 0);
            try {

                myAlarmManager.cancel(sender);
                Log.e("ALARM CANCELLED", id);
            } catch (Exception e) {

                Log.e(TAG, "AlarmManager update was not canceled. " + e.toString());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
