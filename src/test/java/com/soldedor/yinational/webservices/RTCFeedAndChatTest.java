/*
 * Checks feed likes, feed comments and chat through RTCWebservices against YiStubServer, with a
 * WebSocket client listening on the app's socket_url for the counts the server pushes. Each test
 * logs a member in with login(), which also leaves only that member in the local user table, then
 * acts and reads the result back through the feed list, comment list or chat inbox. Helpers that
 * look up one post or conversation throw AssertionError when it is missing, so a test fails with a
 * message rather than a NullPointerException.
 */
package com.soldedor.yinational.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import yiserver.YiStubServer;

/** Feeds (likes, comments, the live feed socket) and chat, through the client against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RTCFeedAndChatTest {

	private Application myApplication;

	@Before
	public void setUp() throws Exception {
		YiStubServer.start();
		myApplication = RuntimeEnvironment.getApplication();
	}

	// ---- feeds

	@Test
	public void likeThenUnlikeLeavesTheCountAsItWasAndPushesEachCount() throws Exception {
		RTCWebservices aWebservices = login("arjun.mehta@yi.example.org", "arjun@123");
		int aBefore = Integer.parseInt(globalPost(aWebservices, "3").getLikeCount());
		BlockingQueue<String> aPushes = new LinkedBlockingQueue<>();
		// Messages arrive on the socket's own thread; the queue hands them to the test thread,
		// which waits in pushed().
		WebSocketClient aSocket = new WebSocketClient(URI.create(myApplication.getString(R.string.socket_url))) {
			@Override
			public void onOpen(ServerHandshake aHandshake) {
			}

			@Override
			public void onMessage(String aMessage) {
				aPushes.add(aMessage);
			}

			@Override
			public void onClose(int aCode, String aReason, boolean isRemote) {
			}

			@Override
			public void onError(Exception e) {
			}
		};
		// connectBlocking returns true only once the handshake is done, so the likes below are
		// sent with the socket already open.
		assertTrue(aSocket.connectBlocking());

		assertEquals("1", like(aWebservices).getResponseCode());
		assertEquals(aBefore + 1, Integer.parseInt(globalPost(aWebservices, "3").getLikeCount()));
		assertEquals("101", aWebservices.getLikeInfo("2", "3", "", "1").getLikeCommentInfo().getMyLikeInfos().get(0).getUserId());
		JsonObject aPush = pushed(aPushes);
		assertEquals("3", aPush.get("activity_id").getAsString());
		assertEquals(aBefore + 1, aPush.get("like_count").getAsInt());
		assertEquals("Arjun Mehta", aPush.get("last_like_user").getAsString());

		// The identical call is expected to unlike, since member 101 already likes post 3. The
		// count returns to its first value, user_like reads 0, and a second push carries the
		// restored count.
		assertEquals("1", like(aWebservices).getResponseCode());
		assertEquals(aBefore, Integer.parseInt(globalPost(aWebservices, "3").getLikeCount()));
		assertEquals("0", globalPost(aWebservices, "3").getUserLike());
		assertEquals(aBefore, pushed(aPushes).get("like_count").getAsInt());
		aSocket.closeBlocking();
	}

	@Test
	public void aCommentShowsInThePostsCommentsAndCount() {
		RTCWebservices aWebservices = login("priya.raman@yi.example.org", "priya@123");
		int aBefore = Integer.parseInt(globalPost(aWebservices, "5").getCommentsCount());

		// Member 102 comments on post 5. The answer carries the new count as a string, one above
		// the count read from the feed.
		RTCReturnValues aAnswer = aWebservices.commnetFeed("Priya Raman", "102", "5", "106", "", "post:5", "106", "Count me in as a mentor",
				"2", "2", "", "1", "");
		assertEquals("1", aAnswer.getResponseCode());
		assertEquals(String.valueOf(aBefore + 1), aAnswer.getCommentCount());
		assertEquals("Priya Raman", aAnswer.getCommentInfo().getName());

		ArrayList<RTCReturnValues.CommentInfo> aComments = aWebservices.getCommentAndLikeInfo("2", "102", "5", "", "1").getLikeCommentInfo().getMyCommentInfos();
		// The new comment is expected last in the list.
		assertEquals("Count me in as a mentor", aComments.get(aComments.size() - 1).getComments());
		assertEquals(aBefore + 1, Integer.parseInt(globalPost(aWebservices, "5").getCommentsCount()));
	}

	// ---- chat

	@Test
	public void aSentMessageShowsInTheFriendsConversationAndInboxUnreadUntilRead() {
		// Member 104 sends to 102, so 102's inbox then holds a conversation keyed by 104.
		assertEquals("1", login("sneha.iyer@yi.example.org", "sneha@123").sendChatMessage("104", "102", "1", "Hello Priya").getResponseCode());

		RTCWebservices aWebservices = login("priya.raman@yi.example.org", "priya@123");
		RTCReturnValues.NotificationHub aConversation = conversation(aWebservices, "104");
		assertEquals("Hello Priya", aConversation.getChatMessage());
		assertEquals("1", aConversation.getChatUnreadCount());

		ArrayList<RTCReturnValues.ChatMessage> aMessages = aWebservices.getChatMessages("102", "104", "1", "1").getChatMessageList();
		RTCReturnValues.ChatMessage aLast = aMessages.get(aMessages.size() - 1);
		assertEquals("Hello Priya", aLast.getChatMessage());
		assertEquals("2", aLast.getType());
		// Fetching the messages is expected to mark them read, so the unread count falls from 1 to
		// 0.
		assertEquals("0", conversation(aWebservices, "104").getChatUnreadCount());
	}

	private RTCWebservices login(String aEmailId, String aPassword) {
		RTCWebservices aWebservices = new RTCWebservices(myApplication);
		RTCReturnValues aLogin = aWebservices.memberLogin("", aEmailId, aPassword, "", "1");
		assertEquals("1", aLogin.getResponseCode());
		// the member is logged in: the app keeps him in its store
		RTCDBHelper aStore = new RTCDBHelper(myApplication);
		// Clearing the table first leaves only the member just logged in, so a test that logs in
		// twice acts as the second member.
		aStore.truncateTable("yi_user_details");
		aStore.storeUserDetails(aLogin.getMemberInfo());
		return aWebservices;
	}

	private static RTCReturnValues like(RTCWebservices aWebservices) {
		// Every argument is fixed, so repeated calls are expected to toggle member 101's like on
		// post 3.
		return aWebservices.likeFeed("Arjun Mehta", "101", "3", "103G", "", "post:3", "103", "", "1", "2", "1");
	}

	private static RTCReturnValues.FeedInfo globalPost(RTCWebservices aWebservices, String aFeedId) {
		// Reads only page 1 of the feed list.
		for (RTCReturnValues.FeedInfo aPost : aWebservices.getFeedList("2", "", "2", 1).getFeedInfoList()) {
			if (aPost.getFeedId().equals(aFeedId)) {
				return aPost;
			}
		}
		throw new AssertionError("Post " + aFeedId + " is not in the global feed");
	}

	private static RTCReturnValues.NotificationHub conversation(RTCWebservices aWebservices, String aFriendId) {
		for (RTCReturnValues.NotificationHub aConversation : aWebservices.getChatMessageNotificationHub("1").getNotificationList()) {
			if (aConversation.getChatUserID().equals(aFriendId)) {
				return aConversation;
			}
		}
		throw new AssertionError("No conversation with " + aFriendId);
	}

	private static JsonObject pushed(BlockingQueue<String> aPushes) throws InterruptedException {
		String aMessage = aPushes.poll(5, TimeUnit.SECONDS);
		assertNotNull(aMessage);
		// Waits up to five seconds for a push and reads the first entry of its feed_history array.
		return JsonParser.parseString(aMessage).getAsJsonObject().getAsJsonArray("feed_history").get(0).getAsJsonObject();
	}
}
