/*
 * Receives Firebase data messages and turns them into system notifications, stored counters and
 * broadcasts. onMessageReceived reads the "type" key and routes the payload: most types fill a
 * NotificationModel and pass it to sendNotification, which posts it through generateNotification
 * and briefly wakes the screen. Chat and count-bearing types also write values into RTCSession and
 * send the "chat_message" or "chat_screen" broadcasts. After the switch, unless an exception was
 * thrown, loadBadge sums the stored counters into the launcher badge. mySession must be set at the
 * start of each message, because loadBadge and generateNotification both read it.
 */
package com.soldedor.yinational;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.NotificationModel;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.Timer;
import java.util.TimerTask;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * FireBaseMessageService Service class
 *
 */

public class FirebaseMessageService extends FirebaseMessagingService implements RTCWebserviceValues,
        RTCDataBaseValues, RTCCommonValues {
    private static final String TAG = FirebaseMessageService.class.getSimpleName();

    /**
     * Holds the model built by the latest branch; the switch and bizNotification overwrite it
     * before each call to sendNotification.
     */
    private NotificationModel myNotificationModel;
    private RTCSession mySession;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {

            // Creating the session first matters: every branch, loadBadge and
            // generateNotification's chat case all read or write it during this call.
            mySession = new RTCSession(this);
            Log.e(TAG + "Notification_respones", remoteMessage.getData()
                    .toString());
            String action = remoteMessage.getData().get("type");
            Log.d(TAG, "type: " + action);

            // Any message that carries a type key marks the notification status as "1", whatever
            // branch handles it afterwards.
            if (action != null) {
                mySession.putNotificationStatus("1");
            }
            // Cases match exact, case-sensitive strings, including the space in "News Letter"; any
            // other value falls through to the general notification in default.
            switch (action) {
                case "private_notification":

                    // An empty message skips only the visible notification; the badge handling
                    // below still runs for this type.
                    if (!remoteMessage.getData().get("message").equals("")) {

                        myNotificationModel = new NotificationModel();
                        myNotificationModel.message = remoteMessage.getData().get("message");
                        myNotificationModel.type = "PRIVATE_NOTIFICATION";
                        myNotificationModel.badge = remoteMessage.getData().get("badge");
                        // For this type the model's id comes from feed_id, not meeting_id.
                        myNotificationModel.id = remoteMessage.getData().get("feed_id");

                        sendNotification(myNotificationModel);
                    }
                    // Trace: badge "5" stores "5" and broadcasts "chat_message"; badge "0" stores
                    // "" and also broadcasts; an empty badge leaves the stored count as it was and
                    // sends nothing.
                    String badgeCount = remoteMessage.getData().get("badge");
                    if (!badgeCount.equals("") && !badgeCount.equals("0")) {
                        mySession.putNotificationCount(badgeCount);
                        callReceiver();
                    } else if (badgeCount.equals("0")) {
                        mySession.putNotificationCount("");
                        callReceiver();
                    }
                    break;

                case "Meetings":

                    if (!remoteMessage.getData().get("message").equals("")) {

                        myNotificationModel = new NotificationModel();
                        myNotificationModel.message = remoteMessage.getData().get("message");
                        myNotificationModel.type = "Meetings";
                        myNotificationModel.event_type = remoteMessage.getData().get("event_type");
                        myNotificationModel.id = remoteMessage.getData().get("meeting_id");

                        sendNotification(myNotificationModel);

                        // The gallery_title key is read here as a marker: any value other than
                        // "remainder" sends the in-app "meetings" broadcast, which
                        // LocalBroadcastManager delivers only to receivers registered in this
                        // process.
                        String notificationType = remoteMessage.getData().get("gallery_title");
                        if (!notificationType.equals("remainder")) {
                            Intent localIntent = new Intent("meetings");
                            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
                        }

                    }
                    break;

                case "MOM":

                    if (!remoteMessage.getData().get("message").equals("")) {

                        myNotificationModel = new NotificationModel();
                        myNotificationModel.message = remoteMessage.getData().get("message");
                        myNotificationModel.type = "MOM";
                        myNotificationModel.event_type = remoteMessage.getData().get("event_type");
                        myNotificationModel.id = remoteMessage.getData().get("meeting_id");

                        sendNotification(myNotificationModel);
                    }
                    break;

                case "News":

                    if (!remoteMessage.getData().get("message").equals("")) {

                        myNotificationModel = new NotificationModel();
                        myNotificationModel.message = remoteMessage.getData().get("message");
                        myNotificationModel.type = "News";
                        myNotificationModel.event_type = remoteMessage.getData().get("event_type");
                        // News and News Letter take their id from meeting_id, as Meetings and MOM
                        // do.
                        myNotificationModel.id = remoteMessage.getData().get("meeting_id");

                        sendNotification(myNotificationModel);
                    }
                    break;

                case "News Letter":


                    if (!remoteMessage.getData().get("message").equals("")) {

                        myNotificationModel = new NotificationModel();
                        myNotificationModel.message = remoteMessage.getData().get("message");
                        myNotificationModel.type = "News Letter";
                        myNotificationModel.event_type = remoteMessage.getData().get("event_type");
                        myNotificationModel.id = remoteMessage.getData().get("meeting_id");

                        sendNotification(myNotificationModel);
                    }
                    break;

                case "Gallery":


                    if (!remoteMessage.getData().get("message").equals("")) {

                        myNotificationModel = new NotificationModel();
                        myNotificationModel.message = remoteMessage.getData().get("message");
                        myNotificationModel.type = "Gallery";
                        myNotificationModel.event_type = remoteMessage.getData().get("event_type");
                        // Gallery carries a title instead of an id; generateNotification's default
                        // case passes it on as the gallery_title extra.
                        myNotificationModel.title = remoteMessage.getData().get("gallery_title");

                        sendNotification(myNotificationModel);
                    }
                    break;

                case "ICE":
                    // ICE, BIZ and Network share one builder and differ only in the type string,
                    // which also becomes the notification channel id.
                    bizNotification("ICE", remoteMessage);

                    break;

                case "BIZ":
                    bizNotification("BIZ", remoteMessage);

                    break;


                case "Network":
                    bizNotification("Network", remoteMessage);

                    break;

                case "Birthdays_Anniversary":

                    if (!remoteMessage.getData().get("message").equals("")) {

                        myNotificationModel = new NotificationModel();
                        myNotificationModel.message = remoteMessage.getData().get("message");
                        myNotificationModel.type = "Birthdays_Anniversary";
                        myNotificationModel.event_type = remoteMessage.getData().get("event_type");

                        sendNotification(myNotificationModel);
                    }
                    break;
                case "chat":

                    // The session is written before the notification is built because
                    // generateNotification reads getCurrentFcmMessageId for the CHAT_FRIEND_ID
                    // extra. The "chat_screen" broadcast goes out before the notification is
                    // posted.
                    mySession.putCurrentFcmMessage(remoteMessage.getData().get("message"));
                    mySession.putReadMessageId(remoteMessage.getData().get("message_id"));
                    mySession.putCurrentFcmMessageId(remoteMessage.getData().get("user_one_id"));
                    mySession.putCurrentFcmMessageLUT(remoteMessage.getData().get("last_updated_time"));
                    chatReceiver();

                    // Unlike the other branches, chat posts a notification even when the message
                    // is empty.
                    myNotificationModel = new NotificationModel();
                    myNotificationModel.message = remoteMessage.getData().get("message");
                    myNotificationModel.title = remoteMessage.getData().get("user_name");
                    myNotificationModel.type = "CHAT_NOTIFICATION";
                    myNotificationModel.badge = remoteMessage.getData().get("badge");
                    myNotificationModel.owner_type = remoteMessage.getData().get("owner_type_two");
                    myNotificationModel.id = remoteMessage.getData().get("user_one_id");

                    sendNotification(myNotificationModel);

                    // Only a non-empty count other than "0" is stored and broadcast; unlike the
                    // private branch, "0" leaves the stored unread count untouched.
                    String unReadCount = remoteMessage.getData().get("unread_count");
                    if (!unReadCount.equals("") && !unReadCount.equals("0")) {
                        mySession.putUnReadCount(unReadCount);
                        callReceiver();
                    }
                    break;

                case "group_notification":

                    // A failure here is only logged; the badge is still refreshed
                    try {
                        if (!remoteMessage.getData().get("message").equals("")) {

                            myNotificationModel = new NotificationModel();
                            myNotificationModel.message = remoteMessage.getData().get("message");
                            myNotificationModel.type = "group_notification";
                            myNotificationModel.badge = remoteMessage.getData().get("badge");
                            myNotificationModel.id = remoteMessage.getData().get("feed_id");
                            myNotificationModel.group_id = remoteMessage.getData().get("group_id");
                            myNotificationModel.group_name = remoteMessage.getData().get("group_name");

                            sendNotification(myNotificationModel);
                            // The group badge is stored only when it is non-empty and not "0", and
                            // no broadcast follows.
                            String groupBadge = remoteMessage.getData().get("badge");
                            if (!groupBadge.isEmpty() && !groupBadge.equals("0")) {
                                mySession.putGroupNotificationCount(groupBadge);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "feed_notification":

                    // Each of the two counters is stored only when it is non-empty and not "0",
                    // but "chat_message" is broadcast in every case, even when nothing was stored.
                    String badge = remoteMessage.getData().get("badge");
                    String global_badge = remoteMessage.getData().get("global_badge");
                    if (!badge.equals("") && !badge.equals("0")) {
                        mySession.putChapterUnreadCount(badge);
                    }
                    if (!global_badge.equals("") && !global_badge.equals("0")) {
                        mySession.putGlobalUnreadCount(global_badge);
                    }
                    callReceiver();
                    break;

                default:
                    //General Notification

                    if (!remoteMessage.getData().get("message").equals("")) {

                        myNotificationModel = new NotificationModel();
                        myNotificationModel.message = remoteMessage.getData().get("message");
                        myNotificationModel.event_type = remoteMessage.getData().get("event_type");
                        myNotificationModel.type = "notification";

                        sendNotification(myNotificationModel);
                    }
            }

            // Runs after every branch that did not throw; an exception in a branch jumps to the
            // catch below, so the badge is not refreshed for that message.
            loadBadge();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts a notification whose type is the given label and whose id is meeting_id;
     * nothing is posted when the message is empty.
     */
    private void bizNotification(String type, RemoteMessage remoteMessage) {
        if (!remoteMessage.getData().get("message").equals("")) {

            myNotificationModel = new NotificationModel();
            myNotificationModel.message = remoteMessage.getData().get("message");
            myNotificationModel.type = type;
            myNotificationModel.id = remoteMessage.getData().get("meeting_id");

            sendNotification(myNotificationModel);
        }
    }

    /**
     * Adds up the four stored counters, skipping empty ones and any that fail to parse. For
     * example, unread "3", notification "2", chapter "" and global "x" give a badge of 5.
     */
    private void loadBadge() {
        int count = 0;
        if (!mySession.getUnReadCount().equals("")) {
            try {
                count += Integer.parseInt(mySession.getUnReadCount());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        if (!mySession.getNotificationCount().equals("")) {
            try {
                count += Integer.parseInt(mySession.getNotificationCount());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        if (!mySession.getChapterUnreadCount().equals("")) {
            try {
                count += Integer.parseInt(mySession.getChapterUnreadCount());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        if (!mySession.getGlobalUnreadCount().equals("")) {
            try {
                count += Integer.parseInt(mySession.getGlobalUnreadCount());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        ShortcutBadger.applyCount(this, count);

    }

    /**
     * Posts the notification, then wakes the screen. generateNotification catches its own
     * failures, so the wake lock is still taken if posting fails.
     */
    protected void sendNotification(NotificationModel notificationModel) {

        try {
            generateNotification(this, notificationModel);
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // These flags make acquiring the lock turn the screen on, not just keep the CPU awake.
            final PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "GCM_PUSH");
            mWakelock.acquire();

            // set the release time
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    mWakelock.release();
                }
            }, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the tap intent for the given type and posts the notification. From API 26 on it uses
     * a channel named after the type; on older versions it uses a plain Notification.Builder.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void generateNotification(Context context,
                                      NotificationModel notificationModel) {
        NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle()
                .addLine(notificationModel.message);
        try {
            int icon = R.drawable.ic_notification_logo;
            int version = Build.VERSION.SDK_INT;

            // SINGLE_TOP delivers the tap to an existing top instance of the main screen instead
            // of stacking a new one.
            Intent notificationIntent = new Intent(context, RTCScreenFragmentMain.class);

            notificationIntent
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            switch (notificationModel.type) {
                case "CHAT_NOTIFICATION":
                    // Each type's extras include one keyed by the type itself, so the main screen
                    // can tell the source by which key is present.
                    notificationIntent.putExtra(notificationModel.type,
                            notificationModel.message);
                    notificationIntent.putExtra("CHAT_FRIEND_ID", (mySession.getCurrentFcmMessageId()));
                    notificationIntent.putExtra("friend_id", notificationModel.id);

                    notificationIntent.putExtra("friend_type", notificationModel.owner_type);
                    notificationIntent.putExtra("title", notificationModel.title);

                    break;
                case "group_notification":

                    notificationIntent.putExtra(notificationModel.type,
                            notificationModel.message);
                    notificationIntent.putExtra("id", notificationModel.id);
                    notificationIntent.putExtra("Group_Id", notificationModel.group_id);
                    notificationIntent.putExtra("Group_Name", notificationModel.group_name);

                    break;
                case "Birthdays_Anniversary":

                    notificationIntent.putExtra(notificationModel.type,
                            "Birthdays_Anniversary");

                    notificationIntent.putExtra("BirthdayNotificationContent", notificationModel.message);
                    break;

                default:

                    // In the general case only non-empty fields are added, and the model's title
                    // is sent under the key gallery_title.
                    notificationIntent.putExtra(notificationModel.type,
                            notificationModel.message);
                    if (!notificationModel.message.isEmpty())
                        notificationIntent.putExtra("message", notificationModel.message);
                    if (!notificationModel.id.isEmpty())
                        notificationIntent.putExtra("id", notificationModel.id);
                    if (!notificationModel.event_type.isEmpty())
                        notificationIntent.putExtra("event_type", notificationModel.event_type);
                    if (!notificationModel.meeting_type.isEmpty())
                        notificationIntent.putExtra("meeting_type", notificationModel.meeting_type);
                    if (!notificationModel.title.isEmpty())
                        notificationIntent.putExtra("gallery_title", notificationModel.title);
            }

            // The request code comes from the current time, so each notification normally gets its
            // own PendingIntent instead of replacing the extras of an earlier one.
            PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            long when = RTCHelper.getCurrentTimeInMilliseconds();

            NotificationManager notificationmanager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            int notifyID = 0;
            // The type string doubles as channel id and notification tag, so each message type
            // gets its own channel.
            String CHANNEL_ID = notificationModel.type;// The id of the channel.

            if (version >= 26) {
                Notification notification;
                NotificationCompat.Builder notificationBuilderCompat;
                notificationBuilderCompat = new NotificationCompat.Builder(context, CHANNEL_ID);
                CharSequence name = context.getString(R.string.app_name);// The user-visible name of the channel.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // The channel is re-registered on every post. Re-creating an existing channel
                // updates only its name and description, so its description ends up as the latest
                // message text.
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                // Configure the notification channel.
                mChannel.setDescription(notificationModel.message);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.BLUE);
                mChannel.setShowBadge(true);
                notificationmanager.createNotificationChannel(mChannel);
                // Defaults to 1. A badge of "4" sets the notification number to 4.
                int notificationCount = 1;
                if (notificationModel.badge != null && !notificationModel.badge.isEmpty()) {
                    notificationCount = Integer.parseInt(notificationModel.badge);
                }
                notification = notificationBuilderCompat
                        .setSmallIcon(icon)
                        .setWhen(when)
                        .setContentTitle(getAppName())
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationModel.message))
                        .setContentText(notificationModel.message)
                        .setContentIntent(contentIntent).setAutoCancel(true)
                        .setNumber(notificationCount)
                        .build();
                notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                // Tag plus the fixed id 0 means a new notification of the same type replaces the
                // one already shown; two chat messages in a row leave only the latest visible.
                notificationmanager.notify(CHANNEL_ID, notifyID, notification);
            } else {

                Notification notification;
                Notification.Builder notificationBuilder;

                notificationBuilder = new Notification.Builder(
                        context).setSmallIcon(icon)
                        .setWhen(when)
                        .setContentTitle(getAppName())
                        .setStyle(new Notification.BigTextStyle().bigText(notificationModel.message))
                        .setContentText(notificationModel.message)
                        .setContentIntent(contentIntent).setAutoCancel(true);


                notification = notificationBuilder.getNotification();
                notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // Below API 26 the id comes from the current time, so each notification stays
                // separate instead of replacing the previous one.
                notificationManager.notify((int) System.currentTimeMillis(), notification);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an app-wide broadcast with no extras; receivers must read the updated counters from
     * the session themselves.
     */
    public void callReceiver() {
        Intent i = new Intent();
        i.setAction("chat_message");
        sendBroadcast(i);
    }

    /**
     * Same pattern as callReceiver, with the action "chat_screen"; it is sent only from the chat
     * branch, after the message details are saved.
     */
    public void chatReceiver() {
        Intent i = new Intent();
        i.setAction("chat_screen");
        sendBroadcast(i);
    }

    @NonNull
    private String getAppName() {
        return RTCHelper.getAppName(this);
    }
}
