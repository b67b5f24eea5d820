/*
 * Shows the user-facing alert for a fired birthday, meeting or subscription alarm and keeps
 * subscription reminders going. On Oreo and later, onCreate first puts the service in the
 * foreground. onStart then reads the content from the extras set by RTCBroadcastReceiver, wakes
 * the screen and vibrates. It builds a tap target that opens the dashboard or the login screen,
 * depending on whether user details are stored, and posts the notification. For subscription
 * alarms it recomputes the days left from the stored member info and schedules the next day's
 * reminder through RTCAlarmManager, so each subscription alarm sets up its successor.
 */
package com.soldedor.yinational.alarmmanager;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.RTCScreenLogin;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RTCNotificationService extends Service implements RTCCommonValues, RTCDataBaseValues {
    /**
     * All three fields are created afresh on every onStart call, and checkSubscription and
     * getMemberInfo depend on them being set first.
     */
    private RTCAlarmManager myAlarmManager;
    private RTCDBHelper myDBHelper;
    private RTCSession mySession;

    @Override
    public void onCreate() {

        super.onCreate();

        try {
            /*If the Device OS version is greater than Oreo, start the Service in foreground*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // This low-importance channel only carries the placeholder notification that keeps
                // the service in the foreground; it is separate from channel "1", which is used
                // for the real alert.
                String NOTIFICATION_CHANNEL_ID = "my_channel_01";
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Waiting for Notification!!!", NotificationManager.IMPORTANCE_LOW);

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                Notification notification = notificationBuilder.setContentTitle(getString(R.string.app_name))
                        .setContentText("")
                        .build();
                // Called from onCreate so it runs within the time limit that
                // startForegroundService imposes; id 1 names the placeholder, which
                // stopForeground(true) in onDestroy removes.
                startForeground(1, notification);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The legacy onStart callback is invoked by the default onStartCommand, so this method runs
     * once for each start request.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onStart(Intent intent, int startid) {

        super.onStart(intent, startid);

        try {
            //----------Bring the application to front and display the birthday notification title and content as scrolling view
            Context context = getApplicationContext();
            myDBHelper = new RTCDBHelper(context);
            myAlarmManager = new RTCAlarmManager(context);
            mySession = new RTCSession(context);
            // Stays empty if the extras hold no content key, in which case the notification is
            // posted with empty text.
            String notification = "";

            if (intent != null && intent.getExtras() != null) {
                /*Getting the Notification Message*/
                if (intent.getExtras().containsKey("BirthdayNotificationContent")) {

                    notification = intent.getExtras().getString("BirthdayNotificationContent");
                }
                if (intent.getExtras().containsKey("BirthdayNotificationId")) {

                    String alarmId = intent.getExtras().getString("BirthdayNotificationId");
                }

                if (intent.getExtras().containsKey("MeetingNotificationContent")) {

                    notification = intent.getExtras().getString("MeetingNotificationContent");
                }
                if (intent.getExtras().containsKey("MeetingNotificationId")) {

                    String alarmId = intent.getExtras().getString("MeetingNotificationId");
                }

                if (intent.getExtras().containsKey("SubscriptionNotificationContent")) {

                    notification = intent.getExtras().getString("SubscriptionNotificationContent");
                }
                if (intent.getExtras().containsKey("SubscriptionNotificationDay")) {

                    String alarmId = intent.getExtras().getString("SubscriptionNotificationDay");
                }

                /*Setting the Notification Title*/
                String title = context.getResources().getString(R.string.app_name);

                // SCREEN_BRIGHT_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP turns the screen on
                // as the alert arrives; the lock is released near the end of this block.
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                                PowerManager.ACQUIRE_CAUSES_WAKEUP, "Alarm");//use this if you want the screen to turn on. or else use PowerManager.PARTIAL_WAKE_LOCK
                wakeLock.acquire();

                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(2000);

                //*Setting the Applications Notification Intent. Set the Intent inside notification to catch later*//*
                Intent intent0;

                //Starting View Intent. This Intent decides whether to show Login Screen or Dashboard according to Login Status
                if (isLoggedIn()) {

                    intent0 = new Intent(context, RTCScreenFragmentMain.class);
                } else {

                    intent0 = new Intent(context, RTCScreenLogin.class);
                }

                // SINGLE_TOP lets an already visible instance of the target activity receive the
                // intent instead of stacking a new copy.
                intent0.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // The activity-side extra keys differ by category: birthdays keep their key,
                // meetings use Meetings, event_type and id, and subscriptions keep theirs. Only
                // birthdays and meetings set the session notification status to "1".
                if (intent.getExtras().containsKey("BirthdayNotificationContent")) {

                    intent0.putExtra("BirthdayNotificationContent", notification);
                    mySession.putNotificationStatus("1");
                } else if (intent.getExtras().containsKey("MeetingNotificationContent")) {

                    intent0.putExtra("Meetings", notification);
                    intent0.putExtra("event_type", intent.getExtras().getString("Type"));
                    intent0.putExtra("id", intent.getExtras().getString("MeetingNotificationId"));
                    mySession.putNotificationStatus("1");

                } else if (intent.getExtras().containsKey("SubscriptionNotificationContent")) {

                    intent0.putExtra("SubscriptionNotificationContent", notification);
                }

                // Using the current time as the request code gives each notification its own
                // PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite the extras of an
                // earlier notification that is still showing; the long is truncated by the int
                // cast.
                PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent0, PendingIntent.FLAG_UPDATE_CURRENT);

                long currentTimeInmillisecond = RTCHelper.getCurrentTimeInMilliseconds();

                NotificationManager myNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Oreo and later require a channel. Channel "1" is created with high importance on
                // every call; re-creating an existing channel leaves the importance the user has
                // set unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                    Notification notification11;
                    String CHANNEL_ID = "1";
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

                    CharSequence name = context.getString(R.string.app_name);
                    String description = "Hai";
                    int importance = NotificationManager.IMPORTANCE_HIGH;

                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                    mChannel.setDescription(description);
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.BLUE);
                    mChannel.setShowBadge(true);

                    /*Notification channel. This is essential to show notification on 8.0. Even if you use the old version
                    instead it will work only if the channel passed is null. so better to add new channel according to existing
                    documents*/
                    myNotificationManager.createNotificationChannel(mChannel);
                    notification11 = builder.setSmallIcon(R.drawable.ic_notification_logo).setWhen(currentTimeInmillisecond).setContentTitle(title)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(notification))
                            .setContentText(notification).setContentIntent(pendingNotificationIntent).setAutoCancel(true).build();

                    // The flag and defaults are ORed onto the built notification, adding sound and
                    // vibration on top of what the builder set.
                    notification11.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification11.defaults |= Notification.DEFAULT_SOUND;
                    notification11.defaults |= Notification.DEFAULT_VIBRATE;

                    if (!RTCHelper.checkInternet(context)) {

                        // The tag is the channel id and the numeric id is the truncated timestamp,
                        // so successive notifications do not replace one another.
                        myNotificationManager.notify(CHANNEL_ID, (int) currentTimeInmillisecond, notification11);
                    }


                } else {

                    //Displaying Notification content. This is deprecated in API 26
                    Notification builder = new Notification.Builder(context).setSmallIcon(R.drawable.ic_notification_logo).setWhen(currentTimeInmillisecond).setContentTitle(title).setContentText(notification).setContentIntent(pendingNotificationIntent).setAutoCancel(true).getNotification();

                    builder.flags |= Notification.FLAG_AUTO_CANCEL;
                    builder.defaults |= Notification.DEFAULT_SOUND;
                    builder.defaults |= Notification.DEFAULT_VIBRATE;
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    long when = System.currentTimeMillis();

                    if (!RTCHelper.checkInternet(context)) {

                        manager.notify((int) when, builder);
                    }
                }

                // On Oreo and later this leaves the foreground and stops the service, but the rest
                // of this block still runs because the method carries on.
                onDestroy();

                // Only subscription alarms chain into checkSubscription, which may schedule the
                // next day's reminder.
                if (intent.getExtras().containsKey("SubscriptionNotificationContent")) {

                    checkSubscription();
                }

                wakeLock.release();

                Log.i("ALARM!!!!!!", "ALARM!!!!!!");
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Reads the stored expiry date and subtracts one from the day difference. When the result lies
     * between 0 and 15 and differs from the value saved in the session, it saves the result and
     * schedules a reminder for 10:00 the next day. The day count doubles as the alarm id, which
     * setAlarm parses into the PendingIntent request code. Example: an expiry eleven days ahead
     * gives 11, so days = 10 and the message reads "Your subscription will over in 10 days". A
     * second call on the same day finds "10" stored and schedules nothing.
     */
    private void checkSubscription() {

        try{

            String expiryDate = getMemberInfo().getSubscritionEnd();
            long days = (getRemainingDays(expiryDate) -1);
            if(days >= 0 && days <= 15) {
                if (!mySession.getRemainingSubscriptionDay().equals(String.valueOf(days))) {

                    mySession.putRemainingSubscriptionDay(String.valueOf(days));
                    // The singular "day" is used only when days is exactly 1, so 0 reads "0 days".
                    String message = "Your subscription will over in " + days + (days == 1 ? " day" : " days");
                    // Moves one calendar day ahead and sets 10:00:00 local time; the milliseconds
                    // keep their current value.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, 1);
                    calendar.set(Calendar.HOUR_OF_DAY, 10);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    long time = calendar.getTimeInMillis();
                    myAlarmManager.setAlarm(String.valueOf(days), message, time, "Subscription", "");
                }
            }

        }catch (Exception e){

            e.printStackTrace();
        }
    }

    /**
     * Parses both dates with the pattern yyyy-MM-dd and converts the millisecond gap to whole
     * days, truncating toward zero; any failure returns 0. Example: an expiry five days after
     * today gives 5 × 86,400,000 ms, which converts to 5.
     */
    private long getRemainingDays(String date) {

        long difference =0;
        try{

            Date currentDate = RTCHelper.getCurrentDate("yyyy-MM-dd");
            Date futureDate = RTCHelper.getDate(date, "yyyy-MM-dd");
            long difference_In_Time
                    = futureDate.getTime() - currentDate.getTime();

            difference = TimeUnit.DAYS.convert(difference_In_Time, TimeUnit.MILLISECONDS);
            System.out.println("Days: " + difference);

        }catch (Exception e){

            e.printStackTrace();
        }

        return difference;
    }

    private RTCReturnValues.MemberInfo getMemberInfo(){

        // Whatever the helper returns is passed through; a null makes the getSubscritionEnd call
        // in checkSubscription throw, and that exception is caught there.
        return myDBHelper.getUserDetails();
    }

    /**
     * Check Login status
     *
     * @return true if the user is logged in or else false
     */
    private boolean isLoggedIn() {

        // A fresh helper is built on each call, and the result is simply what checkAvailability
        // reports for "yi_user_details".
        boolean check = false;
        RTCDBHelper rtcDbHelper = new RTCDBHelper(getApplicationContext());
        if (rtcDbHelper.checkAvailability("yi_user_details")) {

            check = true;
        }

        return check;
    }

    /**
     * Returns null, so the service cannot be bound and is used only through start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        try {
            // Only Oreo and later run in the foreground, so earlier versions skip this;
            // stopForeground(true) also removes the placeholder notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                stopForeground(true);
                stopSelf();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
