/*
 * Relays alarms fired by RTCAlarmManager.setAlarm to RTCNotificationService, and reacts to device
 * boot. An action-less intent is treated as an alarm. Whichever of the birthday, meeting or
 * subscription content keys it carries decides which extras are copied to the service intent. The
 * service is then started in the foreground or the background, depending on the OS level. A
 * BOOT_COMPLETED broadcast only constructs an RTCDBHelper.
 */
package com.soldedor.yinational.alarmmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;

public class RTCBroadcastReceiver extends BroadcastReceiver implements RTCDataBaseValues, RTCCommonValues {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            //Get the notification content and starts Notification Service
            if (intent.getAction() == null) {

                // Starting Services
                Intent notificationIntent = new Intent(context, RTCNotificationService.class);

                // The keys are tested in order and only the first match is copied, so the service
                // sees at most one category; an intent with none of them still starts the service,
                // with no extras.
                if (intent.getExtras().containsKey("BirthdayNotificationContent")) {
                    // This content is the birthday notification
                    notificationIntent.putExtra("BirthdayNotificationContent", intent.getExtras().getString("BirthdayNotificationContent"));
                    notificationIntent.putExtra("BirthdayNotificationId", intent.getExtras().getString("BirthdayNotificationId"));
                } else if (intent.getExtras().containsKey("MeetingNotificationContent")) {
                    // This content is the meeting notification
                    notificationIntent.putExtra("MeetingNotificationContent", intent.getExtras().getString("MeetingNotificationContent"));
                    notificationIntent.putExtra("MeetingNotificationId", intent.getExtras().getString("MeetingNotificationId"));
                    notificationIntent.putExtra("Type", intent.getExtras().getString("Type"));
                } else if (intent.getExtras().containsKey("SubscriptionNotificationContent")){

                    notificationIntent.putExtra("SubscriptionNotificationContent", intent.getExtras().getString("SubscriptionNotificationContent"));
                    notificationIntent.putExtra("SubscriptionNotificationDay", intent.getExtras().getString("SubscriptionNotificationDay"));
                }

                // From Oreo on, a service started with startForegroundService must call
                // startForeground promptly, which RTCNotificationService does in its onCreate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Starting foreground service
                    ContextCompat.startForegroundService(context, notificationIntent);
                } else {
                    // Starting background service
                    context.startService(notificationIntent);
                }
            }

            //Get the Boot Complete status and starts RTCDBHelper
            else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

                // The helper is created and dropped at once, so any effect comes from its
                // constructor.
                new RTCDBHelper(context);
            }
        } catch (Exception e) {

            // Any failure, including a null extras bundle on an action-less intent, is printed
            // here and the broadcast ends without starting the service.
            e.printStackTrace();
        }
    }
}
