package yiserver;

import static yiserver.AccountEndpoints.*;
import static yiserver.YiStubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.GalleryInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.MOMInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.NewsInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.NewsLetterInfo;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Minutes of meetings, photo and video albums, news and newsletters of a chapter and of Yi National; the server's own files. */
public class MediaEndpoints {

	/** Scope of a record as the app's tabs name it. */
	public static final String NATIONAL = "1", CHAPTER = "2";
	private static final Map<String, String> SERVED = new HashMap<>();
	static final JsonObject MEDIA = served(seed("media"));

	static void register() {
		add("getMOMInfo", MediaEndpoints::getMOMInfo);
		add("momDetails", r -> {
			JsonObject aMOM = find("mom", "id", r.get("mom_id"));
			return aMOM == null ? status(new MOMInfo(), 0, "These minutes are no longer available")
					: with(status(new MOMInfo(), 1, "Minutes of meeting"), "myMOM", mom(aMOM));
		});
		add("getGalleryImageCatInfo", r -> albums("photos", r.get("event_id"), "No photos found"));
		add("getGalleryVideoCatInfo", r -> albums("videos", r.get("event_id"), "No videos found"));
		add("getGalleryImageInfoAccCat", r -> album("photos", r, "No photos found"));
		add("getGalleryVideoInfoAccCat", r -> album("videos", r, "No videos found"));
		add("getNewsInfo", r -> {
			ArrayList<NewsInfo> aList = new ArrayList<>();
			for (JsonObject aNews : records(MEDIA.getAsJsonArray("news"), r.get("event_id"), "news_time")) {
				aList.add(news(aNews));
			}
			return aList.isEmpty() ? answer("0", "No news available") : answer("1", aList.size() + " news", "myNewsInfoList", aList);
		});
		add("newsDetails", r -> {
			JsonObject aNews = find("news", "id", r.get("news_id"));
			return aNews == null ? status(new NewsInfo(), 0, "This news is no longer available")
					: with(status(new NewsInfo(), 1, "News"), "newsInfo", news(aNews));
		});
		add("getNewsLetterInfo", r -> {
			ArrayList<NewsLetterInfo> aList = new ArrayList<>();
			for (JsonObject aLetter : records(MEDIA.getAsJsonArray("newsletters"), r.get("event_id"), "date")) {
				aList.add(newsLetter(aLetter));
			}
			return aList.isEmpty() ? answer("0", "No newsletters available") : answer("1", aList.size() + " newsletters", "myNewsLetterInfoList", aList);
		});
		add("newsLetterDetails", r -> {
			JsonObject aLetter = find("newsletters", "id", r.get("news_letter_id"));
			ArrayList<NewsLetterInfo> aList = new ArrayList<>();
			if (aLetter != null) {
				aList.add(newsLetter(aLetter));
			}
			return aList.isEmpty() ? answer("0", "This newsletter is no longer available") : answer("1", "Newsletter", "myNewsLetterInfoList", aList);
		});
	}

	// ---- shared with the other endpoint classes

	public static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	public static String scope(JsonObject aRecord) {
		return extra(aRecord, "ev_id").equals(NATIONAL) ? NATIONAL : CHAPTER;
	}

	/** The scopes aRecord is filed under in the view of chapter aEventId: Yi National's records are its own chapter's records too. */
	public static List<String> scopes(JsonObject aRecord, String aEventId) {
		return scope(aRecord).equals(NATIONAL) && aEventId.equals(NATIONAL) ? Arrays.asList(CHAPTER, NATIONAL) : Arrays.asList(scope(aRecord));
	}

	public static String scopeName(JsonObject aRecord) {
		return scope(aRecord).equals(NATIONAL) ? "Yi National" : chapterName(extra(aRecord, "ev_id"));
	}

	/** The records of chapter aEventId and of Yi National, the highest (newest) aKey first. */
	public static List<JsonObject> records(JsonArray aRecords, String aEventId, String aKey) {
		List<JsonObject> aList = new ArrayList<>();
		for (JsonElement aRecord : aRecords) {
			String aOwner = extra(aRecord.getAsJsonObject(), "ev_id");
			if (aOwner.equals(aEventId) || aOwner.equals(NATIONAL)) {
				aList.add(aRecord.getAsJsonObject());
			}
		}
		aList.sort((a, b) -> extra(b, aKey).compareTo(extra(a, aKey)));
		return aList;
	}

	/** aJson with each "files/<name>" replaced by the address the server gives stubs/server/files/<name>. */
	public static <T extends JsonElement> T served(T aJson) {
		if (aJson.isJsonObject()) {
			for (Map.Entry<String, JsonElement> aEntry : aJson.getAsJsonObject().entrySet()) {
				aEntry.setValue(served(aEntry.getValue()));
			}
		} else if (aJson.isJsonArray()) {
			JsonArray aArray = aJson.getAsJsonArray();
			for (int i = 0; i < aArray.size(); i++) {
				aArray.set(i, served(aArray.get(i)));
			}
		} else if (aJson.isJsonPrimitive() && aJson.getAsString().startsWith("files/")) {
			return (T) new JsonPrimitive(SERVED.computeIfAbsent(aJson.getAsString(), MediaEndpoints::store));
		}
		return aJson;
	}

	private static String store(String aName) {
		try {
			byte[] aBytes = Files.readAllBytes(new File(System.getProperty("yiserver.seed", "stubs/server/seed"), "../" + aName).toPath());
			JsonObject aFiles = new JsonObject();
			aFiles.addProperty(aName, Base64.getEncoder().encodeToString(aBytes));
			return new Request("files=" + URLEncoder.encode(aFiles.toString(), StandardCharsets.UTF_8)).file(aName);
		} catch (IOException e) {
			throw new IllegalStateException("Server file missing: " + aName, e);
		}
	}

	// ---- records as the app reads them

	private static JsonObject find(String aList, String aKey, String aValue) {
		for (JsonElement aRecord : MEDIA.getAsJsonArray(aList)) {
			if (extra(aRecord.getAsJsonObject(), aKey).equals(aValue)) {
				return aRecord.getAsJsonObject();
			}
		}
		return null;
	}

	/** A MOM with its scope and the albums of its meeting (by category name) when they hold photos or videos. */
	private static MOMInfo mom(JsonObject aMOM) {
		String aCategory = extra(aMOM, "category");
		return with(pojo(aMOM, MOMInfo.class), "myType", scope(aMOM), "myTypeName", scopeName(aMOM),
				"myGalleryIdStr", inAlbum("photos", aMOM, aCategory) ? aCategory : "", "myVideoIdStr", inAlbum("videos", aMOM, aCategory) ? aCategory : "");
	}

	private static boolean inAlbum(String aKind, JsonObject aMOM, String aCategory) {
		for (JsonElement aItem : MEDIA.getAsJsonArray(aKind)) {
			JsonObject aRecord = aItem.getAsJsonObject();
			if (!aCategory.isEmpty() && extra(aRecord, "category_name").equals(aCategory) && extra(aRecord, "ev_id").equals(extra(aMOM, "ev_id"))) {
				return true;
			}
		}
		return false;
	}

	private static NewsInfo news(JsonObject aNews) {
		return with(pojo(aNews, NewsInfo.class), "myNewsTypeDesc", scope(aNews).equals(NATIONAL) ? "National" : chapterName(extra(aNews, "ev_id")));
	}

	private static NewsLetterInfo newsLetter(JsonObject aLetter) {
		return with(pojo(aLetter, NewsLetterInfo.class), "myType", scope(aLetter), "myTypeName", scopeName(aLetter));
	}

	private static GalleryInfo galleryItem(JsonObject aItem) {
		return with(pojo(aItem, GalleryInfo.class), "myType", scope(aItem));
	}

	// ---- endpoints

	/** Minutes are kept for members; guests get none. */
	private static Object getMOMInfo(Request r) {
		if (r.get("member_type").equals(GUEST)) {
			return answer("0", "Minutes of meetings are for members only");
		}
		ArrayList<MOMInfo> aList = new ArrayList<>();
		for (JsonObject aMOM : records(MEDIA.getAsJsonArray("mom"), r.get("event_id"), "meeting_end_date")) {
			for (String aScope : scopes(aMOM, r.get("event_id"))) {
				aList.add(with(mom(aMOM), "myType", aScope));
			}
		}
		return aList.isEmpty() ? answer("0", "No minutes of meetings available") : answer("1", aList.size() + " minutes", "myMOMInfoList", aList);
	}

	/** One entry per album (scope and category): its size and its first item as cover. */
	private static RTCReturnValues albums(String aKind, String aEventId, String aNoData) {
		Map<String, GalleryInfo> aAlbums = new LinkedHashMap<>();
		for (JsonObject aItem : records(MEDIA.getAsJsonArray(aKind), aEventId, "ev_id")) {
			for (String aScope : scopes(aItem, aEventId)) {
				GalleryInfo aAlbum = aAlbums.computeIfAbsent(aScope + extra(aItem, "category_name"),
						k -> with(galleryItem(aItem), "myType", aScope, "myTitle", "", "myCount", "0"));
				with(aAlbum, "myCount", String.valueOf(Integer.parseInt(aAlbum.getCount()) + 1));
			}
		}
		return aAlbums.isEmpty() ? answer("0", aNoData) : answer("1", aAlbums.size() + " albums", "myGalleryInfoList", new ArrayList<>(aAlbums.values()));
	}

	/** The items of one album; without a scope (from a MOM) the album of either scope. */
	private static RTCReturnValues album(String aKind, Request r, String aNoData) {
		ArrayList<GalleryInfo> aList = new ArrayList<>();
		for (JsonObject aItem : records(MEDIA.getAsJsonArray(aKind), r.get("event_id"), "ev_id")) {
			String aType = scopes(aItem, r.get("event_id")).contains(r.get("type")) ? r.get("type") : scope(aItem);
			if (extra(aItem, "category_name").equals(r.get("category_name")) && (r.get("type").isEmpty() || aType.equals(r.get("type")))) {
				aList.add(with(galleryItem(aItem), "myType", aType));
			}
		}
		return aList.isEmpty() ? answer("0", aNoData) : answer("1", aList.size() + " items", "myGalleryInfoList", aList);
	}
}
