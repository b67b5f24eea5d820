// Stand-in for the Yi organisation's backend server (the web services the app's RTCWebservices calls at
// R.string.base_url): answers each POST <base>/<methodName> from the seed data in stubs/server/seed,
// keeping changes in memory while it runs.
package yiserver;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.STResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class YiStubServer {

	public static final int PORT = 8085;
	public static final String BASE = "http://127.0.0.1:" + PORT + "/";
	/** Gson as the app's client has it: without the views and drawables some pojos hold for their screens. */
	public static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes aField) {
			return aField.getDeclaredClass().getName().startsWith("android.");
		}

		@Override
		public boolean shouldSkipClass(Class<?> aClass) {
			return false;
		}
	}).create();
	/**
	 * What a real server would send by SMS or e-mail, as "to: text" lines; one list for the JVM, as the server is one
	 * (the first Robolectric sandbox starts it, tests in other sandboxes read what it sent).
	 */
	@SuppressWarnings("unchecked")
	public static final List<String> OUTBOX = (List<String>) System.getProperties().computeIfAbsent("yiserver.outbox",
			aKey -> Collections.synchronizedList(new ArrayList<String>()));

	private static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();
	private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
	/** Web pages the app opens in its web views, by path (the seed's "pages"). */
	static final Map<String, String> PAGES = new HashMap<>();

	public interface Endpoint {
		Object answer(Request aRequest) throws Exception;
	}

	/** Starts the server once per JVM (tests may call it from several class loaders). */
	public static synchronized void start() throws IOException {
		if (System.getProperty("yiserver.started") != null) {
			return;
		}
		AccountEndpoints.register();
		DirectoryEndpoints.register();
		InfoEndpoints.register();
		FeedEndpoints.register();
		ChatEndpoints.register();
		FeedSocket.SOCKET.start();
		BizRoomEndpoints.register();
		MeetingEndpoints.register();
		MediaEndpoints.register();
		PartnerEndpoints.register();
		HttpServer aServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		aServer.createContext("/", YiStubServer::handle);
		aServer.setExecutor(Executors.newCachedThreadPool());
		aServer.start();
		System.setProperty("yiserver.started", BASE);
	}

	public static void main(String[] aArgs) throws IOException {
		start();
		System.out.println("Yi stand-in server at " + BASE);
	}

	/** Records (and prints) an SMS or e-mail that a real server would send. */
	public static void send(String aTo, String aText) {
		OUTBOX.add(aTo + ": " + aText);
		System.out.println("[sent] " + aTo + ": " + aText);
	}

	public static void add(String aMethod, Endpoint aEndpoint) {
		ENDPOINTS.put(aMethod, aEndpoint);
	}

	/** The seed data of one area: stubs/server/seed/<area>.json (folder set by -Dyiserver.seed). */
	public static JsonObject seed(String aArea) {
		File aFile = new File(System.getProperty("yiserver.seed", "stubs/server/seed"), aArea + ".json");
		try (InputStreamReader aReader = new InputStreamReader(new FileInputStream(aFile), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(aReader).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("Seed file missing: " + aFile.getAbsolutePath(), e);
		}
	}

	private static void handle(HttpExchange aExchange) throws IOException {
		String aPath = aExchange.getRequestURI().getPath().substring(1);
		int aStatus = 200;
		byte[] aBody;
		String aType = "application/json; charset=utf-8";
		try {
			Endpoint aEndpoint = ENDPOINTS.get(aPath);
			if (PAGES.containsKey(aPath)) {
				aBody = PAGES.get(aPath).getBytes(StandardCharsets.UTF_8);
				aType = "text/html; charset=utf-8";
			} else if (FILES.containsKey(aPath)) {
				aBody = FILES.get(aPath);
				aType = "application/octet-stream";
			} else if (aEndpoint == null) {
				aStatus = 404;
				aBody = ("No such endpoint: " + aPath).getBytes(StandardCharsets.UTF_8);
			} else {
				Request aRequest = new Request(new String(aExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				synchronized (ENDPOINTS) {
					aBody = GSON.toJson(aEndpoint.answer(aRequest)).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			aStatus = 500;
			aBody = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		aExchange.getResponseHeaders().set("Content-Type", aType);
		aExchange.sendResponseHeaders(aStatus, aBody.length);
		aExchange.getResponseBody().write(aBody);
		aExchange.close();
	}

	/** The form fields of one call. */
	public static class Request {
		private final Map<String, String> myFields = new HashMap<>();

		Request(String aBody) {
			for (String aPair : aBody.split("&")) {
				int aIndex = aPair.indexOf('=');
				if (aIndex > 0) {
					myFields.put(decode(aPair.substring(0, aIndex)), decode(aPair.substring(aIndex + 1)));
				}
			}
		}

		private static String decode(String aText) {
			return URLDecoder.decode(aText, StandardCharsets.UTF_8);
		}

		public String get(String aName) {
			return myFields.getOrDefault(aName, "");
		}

		public <T> T get(String aName, Class<T> aClass) {
			return GSON.fromJson(get(aName), aClass);
		}

		public int number(String aName) {
			try {
				return Integer.parseInt(get(aName).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		public JsonObject fields() {
			return GSON.toJsonTree(myFields).getAsJsonObject();
		}

		/** The login id of the member the app has logged in (sent with every call). */
		public String me() {
			return get("auth_user_id");
		}

		/** Stores aPath's file if the app sent it and gives its address; otherwise aPath itself. */
		public String file(String aPath) {
			JsonObject aFiles = myFields.containsKey("files") ? get("files", JsonObject.class) : new JsonObject();
			if (aPath == null || !aFiles.has(aPath)) {
				return aPath;
			}
			String aName = "files/" + (FILES.size() + 1) + "_" + new File(aPath).getName();
			FILES.put(aName, Base64.getDecoder().decode(aFiles.get(aPath).getAsString()));
			return BASE + aName;
		}
	}

	/** The app's answer of a synchronous call: response code, message and further fields (Java names, in pairs). */
	public static RTCReturnValues answer(String aCode, String aMessage, Object... aFields) {
		return with(with(new RTCReturnValues(), "myResponseCode", aCode, "myResponseMsg", aMessage), aFields);
	}

	/** The status part ("Response") of an answer read into an STResponse subclass. */
	public static <T extends STResponse> T status(T aAnswer, int aCode, String aMessage) {
		aAnswer.response = new STResponse();
		aAnswer.response.response_code = aCode;
		aAnswer.response.response_message = aMessage;
		return aAnswer;
	}

	/** Sets fields (by their Java names, in pairs) of a pojo that has no setters for them. */
	public static <T> T with(T aObject, Object... aFields) {
		try {
			for (int i = 0; i + 1 < aFields.length; i += 2) {
				field(aObject.getClass(), (String) aFields[i]).set(aObject, aFields[i + 1]);
			}
			return aObject;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(Class<?> aClass, String aName) throws NoSuchFieldException {
		for (Class<?> c = aClass; c != null; c = c.getSuperclass()) {
			try {
				Field aField = c.getDeclaredField(aName);
				aField.setAccessible(true);
				return aField;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(aName);
	}

	/** A pojo (or list of pojos) read from stored JSON. */
	public static <T> T pojo(JsonElement aJson, Class<T> aClass) {
		return GSON.fromJson(aJson, aClass);
	}

	public static <T> ArrayList<T> list(Iterable<? extends JsonElement> aJson, Class<T> aClass) {
		ArrayList<T> aList = new ArrayList<>();
		for (JsonElement aElement : aJson) {
			aList.add(pojo(aElement, aClass));
		}
		return aList;
	}

	/** One page (counted from 0) of aList, aSize items long. */
	public static <T> ArrayList<T> page(List<T> aList, int aPage, int aSize) {
		int aFrom = Math.max(aPage, 0) * aSize;
		return new ArrayList<>(aList.subList(Math.min(aFrom, aList.size()), Math.min(aFrom + aSize, aList.size())));
	}

	public static String pages(List<?> aList, int aSize) {
		return String.valueOf((aList.size() + aSize - 1) / aSize);
	}
}
