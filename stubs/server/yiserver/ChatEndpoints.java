/*
 * Serves the app's one-to-one chat calls from the in-memory CHATS array of the FEEDS seed, whose
 * records hold id, sender user_id, recipient friend_id, message, last_updated_time and a read flag
 * of "0" or "1". sendChatMessage appends a record with the next id and, if the recipient has a
 * register_id, pushes it there with the recipient's total unread count. getChatMessages marks the
 * friend's messages read while collecting the pair's thread, and the inbox keeps each partner's
 * last record in array order, sorted newest first.
 */
package yiserver;

import static yiserver.AccountEndpoints.*;
import static yiserver.FeedEndpoints.*;
import static yiserver.YiStubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldedor.yinational.pojo.RTCReturnValues.ChatMessage;
import com.soldedor.yinational.pojo.RTCReturnValues.MemberInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.NotificationHub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One-to-one chat: the inbox, a conversation, sending and reading messages. */
public class ChatEndpoints {

	private static final JsonArray CHATS = FEEDS.getAsJsonArray("chats");
	private static final int PAGE_SIZE = 20, INBOX_PAGE_SIZE = 10;

	static void register() {
		add("getChatMessageNotificationHub", ChatEndpoints::getChatMessageNotificationHub);
		add("getChatMessages", ChatEndpoints::getChatMessages);
		add("sendChatMessage", ChatEndpoints::sendChatMessage);
		add("readChatMessage", r -> {
			JsonObject aChat = find(CHATS, "id", r.get("message_id"));
			if (aChat == null) {
				return answer("0", "Message not found");
			}
			aChat.addProperty("read", "1");
			return answer("1", "Message read");
		});
	}

	/** The messages aFrom (any member if null) sent to aUserId that are not read yet. */
	private static int unread(String aUserId, String aFrom) {
		int aCount = 0;
		for (JsonElement aChat : CHATS) {
			JsonObject aRecord = aChat.getAsJsonObject();
			if (extra(aRecord, "friend_id").equals(aUserId) && extra(aRecord, "read").equals("0") && (aFrom == null || extra(aRecord, "user_id").equals(aFrom))) {
				aCount++;
			}
		}
		return aCount;
	}

	/** The member's conversations with their last message and unread count, the latest first. */
	private static Object getChatMessageNotificationHub(Request r) {
		Map<String, JsonObject> aLast = new LinkedHashMap<>();
		for (JsonElement aChat : CHATS) {
			JsonObject aRecord = aChat.getAsJsonObject();
			if (extra(aRecord, "user_id").equals(r.me())) {
				aLast.put(extra(aRecord, "friend_id"), aRecord);
			} else if (extra(aRecord, "friend_id").equals(r.me())) {
				aLast.put(extra(aRecord, "user_id"), aRecord);
			}
		}
		if (aLast.isEmpty()) {
			return answer("0", "No messages yet");
		}
		List<NotificationHub> aList = new ArrayList<>();
		for (Map.Entry<String, JsonObject> aEntry : aLast.entrySet()) {
			MemberInfo aFriend = info(member(aEntry.getKey()));
			aList.add(with(new NotificationHub(), "myChatUserID", aEntry.getKey(), "myChatUserName", name(aFriend), "myChatUserProfilePicture", aFriend.getProfilePct(),
					"myChatMessage", extra(aEntry.getValue(), "message"), "myChatLastUpdatedTime", extra(aEntry.getValue(), "last_updated_time"),
					"myChatUnreadCount", String.valueOf(unread(r.me(), aEntry.getKey())), "myOwnerType", ownerType(aFriend)));
		}
		aList.sort((a, b) -> b.getChatLastUpdatedTime().compareTo(a.getChatLastUpdatedTime()));
		return answer("1", aList.size() + " conversations", "myNotificationList", page(aList, r.number("page_no") - 1, INBOX_PAGE_SIZE),
				"myTotalPageCount", pages(aList, INBOX_PAGE_SIZE));
	}

	/** Page 1 is the newest messages of the two, each page oldest first; the friend's messages become read. */
	private static Object getChatMessages(Request r) {
		String aUserId = r.get("user_id"), aFriendId = r.get("friend_id");
		List<JsonObject> aChats = new ArrayList<>();
		for (JsonElement aChat : CHATS) {
			JsonObject aRecord = aChat.getAsJsonObject();
			String aFrom = extra(aRecord, "user_id"), aTo = extra(aRecord, "friend_id");
			if (aFrom.equals(aUserId) && aTo.equals(aFriendId) || aFrom.equals(aFriendId) && aTo.equals(aUserId)) {
				aChats.add(aRecord);
			}
			if (aFrom.equals(aFriendId) && aTo.equals(aUserId)) {
				aRecord.addProperty("read", "1");
			}
		}
		Collections.reverse(aChats);
		List<JsonObject> aPage = page(aChats, r.number("page_no") - 1, PAGE_SIZE);
		Collections.reverse(aPage);
		ArrayList<ChatMessage> aList = new ArrayList<>();
		for (JsonObject aChat : aPage) {
			String aFrom = extra(aChat, "user_id");
			aList.add(new ChatMessage(extra(aChat, "message"), extra(aChat, "last_updated_time"), info(member(aFrom)).getProfilePct(), aFrom.equals(aUserId) ? "1" : "2"));
		}
		return answer("1", aChats.size() + " messages", "myChatMessageList", aList, "myTotalPageCount", pages(aChats, PAGE_SIZE));
	}

	/** Stores the message unread for the friend and pushes it to the friend's device (FCM type "chat"). */
	private static Object sendChatMessage(Request r) {
		JsonObject aUser = member(r.get("user_id")), aFriend = member(r.get("friend_id"));
		if (aUser == null || aFriend == null) {
			return answer("0", "This member cannot be messaged");
		}
		JsonObject aChat = new JsonObject();
		aChat.addProperty("id", String.valueOf(last(CHATS, "id") + 1));
		aChat.addProperty("user_id", r.get("user_id"));
		aChat.addProperty("friend_id", r.get("friend_id"));
		aChat.addProperty("message", r.get("message"));
		aChat.addProperty("last_updated_time", now());
		aChat.addProperty("read", "0");
		CHATS.add(aChat);
		if (!extra(aFriend, "register_id").isEmpty()) {
			String aUnread = String.valueOf(unread(r.get("friend_id"), null));
			JsonObject aPush = new JsonObject();
			aPush.addProperty("type", "chat");
			aPush.addProperty("message", r.get("message"));
			aPush.addProperty("message_id", extra(aChat, "id"));
			aPush.addProperty("user_one_id", r.get("user_id"));
			aPush.addProperty("user_name", name(info(aUser)));
			aPush.addProperty("last_updated_time", extra(aChat, "last_updated_time"));
			aPush.addProperty("owner_type_two", ownerType(info(aUser)));
			aPush.addProperty("badge", aUnread);
			aPush.addProperty("unread_count", aUnread);
			send(extra(aFriend, "register_id"), aPush.toString());
		}
		return answer("1", "Message sent");
	}
}
