// The stand-in server's live feed socket (the app's R.string.socket_url): pushes a post's like and comment counts
// ("feed_history") and its view count ("view_list") to the open feed details.
package yiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;

public class FeedSocket extends WebSocketServer {

	public static final int PORT = 8086;
	static final FeedSocket SOCKET = new FeedSocket();

	private FeedSocket() {
		super(new InetSocketAddress("127.0.0.1", PORT));
		setReuseAddr(true);
	}

	/** Sends {aKey: [aItem]} to every open socket. */
	static void push(String aKey, JsonObject aItem) {
		JsonArray aItems = new JsonArray();
		aItems.add(aItem);
		JsonObject aMessage = new JsonObject();
		aMessage.add(aKey, aItems);
		SOCKET.broadcast(aMessage.toString());
	}

	@Override
	public void onOpen(WebSocket aSocket, ClientHandshake aHandshake) {
	}

	@Override
	public void onClose(WebSocket aSocket, int aCode, String aReason, boolean isRemote) {
	}

	@Override
	public void onMessage(WebSocket aSocket, String aMessage) {
	}

	@Override
	public void onError(WebSocket aSocket, Exception e) {
		e.printStackTrace();
	}

	@Override
	public void onStart() {
	}
}
