/*
 * End-to-end Robolectric tests of the inbox and a one-to-one chat, including messages that arrive
 * by push. arjun() logs in and starts RTCService with a "Register" extra carrying the device
 * token, which the server uses as the push address. receive() sends a message as the friend
 * through RTCWebservices, takes the push the stub server put last in its OUTBOX, and hands its
 * data to FirebaseMessageService as if FCM had delivered it. The click and screen helpers come
 * from FeedJobsTest, with screen giving the name of the screen currently shown.
 */
package com.soldedor.yinational.jobs;

import static com.soldedor.yinational.AppHost.tap;
import static com.soldedor.yinational.AppHost.texts;
import static com.soldedor.yinational.jobs.FeedJobsTest.click;
import static com.soldedor.yinational.jobs.FeedJobsTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldedor.yinational.AppHost;
import com.soldedor.yinational.FirebaseMessageService;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCService;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.webservices.RTCWebservices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import yiserver.YiStubServer;

/** The inbox and a 1:1 chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.boot();
	}

	/** Jobs 25 and 26, with a chat notification that opens the conversation. */
	@Test
	public void aMemberAnswersAnUnreadMessageAndGetsTheReplyLive() throws Exception {
		RTCScreenFragmentMain aMain = arjun();

		// The inbox lists names with a leading space and the unread count "1" beside the
		// unanswered message.
		click(aMain, R.id.layout_title_bar_LAY_inner_setting_msg_IM);
		assertEquals("STScreenChatNotifList", screen(aMain));
		assertTrue(texts(aMain).containsAll(List.of(" Rahul K Verma", "Arjun, can Chennai send two speakers to the summit?", "1",
				" Priya Raman", "Great, see you there.")));
		tap(aMain, "Arjun, can Chennai send two speakers to the summit?");
		assertEquals("STScreenChatList", screen(aMain));

		((TextView) aMain.findViewById(R.id.screen_kyc_list_EDT_send)).setText("Yes, two speakers from Chennai");
		click(aMain, R.id.screen_kyc_list_TXT_send);
		assertTrue(texts(aMain).contains("Yes, two speakers from Chennai"));
		List<RTCReturnValues.ChatMessage> aRahuls = new RTCWebservices(aMain).getChatMessages("103", "101", "1", "1").getChatMessageList();
		assertEquals("Yes, two speakers from Chennai", aRahuls.get(aRahuls.size() - 1).getChatMessage());

		// A pushed message appears in the open conversation without a reload.
		receive(aMain, "103", "Great, thanks Arjun");
		assertTrue(texts(aMain).contains("Great, thanks Arjun"));

		// Back in the inbox, the newest message is shown and the unread "1" is gone.
		aMain.onBackPressed();
		AppHost.run(1000);
		assertEquals("STScreenChatNotifList", screen(aMain));
		assertTrue(texts(aMain).contains("Great, thanks Arjun"));
		assertFalse(texts(aMain).contains("1"));

		// the notification of Rahul's next message opens his conversation
		receive(aMain, "103", "See you in Delhi");
		// The newest notification's content intent is replayed into a new main activity, which
		// must open straight into the conversation.
		List<Notification> aNotices = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
		Intent aOpen = shadowOf(aNotices.get(aNotices.size() - 1).contentIntent).getSavedIntent();
		aMain = (RTCScreenFragmentMain) Robolectric.buildActivity(RTCScreenFragmentMain.class, aOpen).setup().get();
		AppHost.run(2000);
		assertEquals("STScreenChatList", screen(aMain));
		assertTrue(texts(aMain).contains("See you in Delhi"));
	}

	/** A message pushed while the member reads the feed puts its count on the title bar's inbox button (a bitmap the app draws the count on). */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPushedMessageCountsOnTheInboxButton() throws Exception {
		RTCScreenFragmentMain aMain = arjun();
		receive(aMain, "103", "Are you at the summit?");
		ImageView aCount = aMain.findViewById(R.id.layout_title_bar_IMG_inner_setting_msg_view);
		assertTrue(aCount.isShown());
		assertTrue(aCount.getDrawable().getIntrinsicWidth() > 0);
	}

	/** Arjun logs in; his device's FCM token reaches the app, which registers it with the server. */
	private static RTCScreenFragmentMain arjun() throws Exception {
		RTCScreenFragmentMain aMain = AppHost.member("arjun.mehta@yi.example.org", "arjun@123");
		// The "Register" extra carries the token "device-arjun", which the server then uses to
		// address this device's pushes.
		Robolectric.buildService(RTCService.class, new Intent().putExtra("Register", "device-arjun")).create().startCommand(0, 1);
		AppHost.run(1000);
		return aMain;
	}

	/** The member aFriendId sends aMessage from his phone; the server pushes it to this device through FCM. */
	private static void receive(RTCScreenFragmentMain aMain, String aFriendId, String aMessage) throws Exception {
		new RTCWebservices(aMain).sendChatMessage(aFriendId, "101", "1", aMessage);
		// The push is the last OUTBOX entry, formatted as token, a space, then a JSON map, so the
		// text after the first space becomes the RemoteMessage data.
		String aPush = YiStubServer.OUTBOX.get(YiStubServer.OUTBOX.size() - 1);
		assertTrue(aPush.startsWith("device-arjun: "));
		Map<String, String> aData = new Gson().fromJson(aPush.substring(aPush.indexOf(' ') + 1), new TypeToken<Map<String, String>>() {}.getType());
		Robolectric.buildService(FirebaseMessageService.class).create().get().onMessageReceived(new RemoteMessage.Builder("device-arjun").setData(aData).build());
		AppHost.run(1000);
	}
}
