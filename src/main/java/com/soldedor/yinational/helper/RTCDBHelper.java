/*
 * Caches server data offline in SQLite, with one table per kind of data. store turns each object
 * into a Gson tree, copies the primitive fields that TABLES names into same-named columns, and
 * saves the whole tree as JSON. get filters on those columns but rebuilds objects from the JSON
 * alone. update merges patches into the JSON of matching rows, and the user and sponsor update
 * methods build those patches. deleteMeetingData has to run before storeUpcomingMeeting, because
 * the list key it records is written into each meeting stored afterwards.
 */
package com.soldedor.yinational.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.BirthdayInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.BoardMembersInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.CommentInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.ContactInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.GalleryInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.GoverningInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.MemberInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.MenuItem;
import com.soldedor.yinational.pojo.RTCReturnValues.MeetingInfo.MeetingType;
import com.soldedor.yinational.pojo.RTCReturnValues.MeetingInfo.UpcomingMeeting;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's offline store. Each table keeps the Gson JSON of the stored object in "json", the
 * fields SQL filters on in their own columns (named as the JSON fields), and the time it was stored.
 */
public class RTCDBHelper extends SQLiteOpenHelper implements RTCCommonValues, RTCDataBaseValues {

	/**
	 * The only column that get reads back; the filter columns exist only for WHERE and ORDER BY.
	 */
	private static final String JSON = "json";
	/**
	 * Filled on insert by the column default in 'YYYY-MM-DD HH:MM:SS' local time, so MAX over it
	 * as text gives the latest store time.
	 */
	private static final String LAST_UPDATED = "last_updated_time";
	/**
	 * Returned for an empty table. Compared as text, it sorts before any real timestamp.
	 */
	private static final String NEVER = "0000-00-00 00:00:00";

	/* Table name, then its filter columns */
	private static final String[][] TABLES = {
			{USER_TABLE_NAME, "login_id"},
			{NON_MEMBER_LOGIN_TABLE_NAME, "status"},
			{NON_MEMBER_DETAIL_TABLE_NAME},
			{BIRTHDAY_INFO_TABLE_NAME, "header_type", "remaining_days"},
			{MEETING_INFO_TABLE_NAME, "status", "list_id", "list_type", "type"},
			{MEETING_TYPE_TABLE_NAME},
			{NOTIFICATION_TABLE_NAME, "message_id"},
			{MENU_LIST_TABLE_NAME, "type", "title"},
			{ADDS_TABLE_NAME},
			{CHAPTERS_TABLE_NAME},
			{BOARD_MEMBERS_TABLE_NAME, "member_id", "member_type", "member_name"},
			{CH_ADMIN_MEMBERS_TABLE_NAME},
			{NATIONAL_EXECUTIVE_MEMBERS_TABLE_NAME},
			{REGIONAL_INFO_TABLE_NAME},
			{GOVERNING_TABLE_NAME},
			{SUGGESTION_CATEGORY_TABLE_NAME},
			{NEWS_TABLE_NAME, "news_type"},
			{NEWS_LETTER_TABLE_NAME},
			{MOM_TABLE_NAME, "type"},
			{GALLERY_IMAGE_CAT_TABLE_NAME, "type"},
			{GALLERY_VIDEO_CAT_TABLE_NAME, "type"},
			{GALLERY_IMAGE_TABLE_NAME, "type", "category_name"},
			{GALLERY_VIDEO_TABLE_NAME, "type", "category_name"},
			{SERVICE_TYPE_TABLE_NAME},
			{SERVICE_DETAILS_INFO_TABLE_NAME, "id", "type"},
			{ADDS_STRATEGIC, "id"},
			{ABOUT_YI_TABLE_NAME},
			{ABOUT_ROTARY_TABLE_NAME},
			{CONTACT_ROTARY_TABLE_NAME},
			{ROTARY_LINKS_TABLE_NAME},
			{CALLOUTS_TABLE_NAME, "name"},
			{CHAPTER_TABLE_NAME, "owner_type"}};

	/* Module title (as the screens name it), then the table it shows */
	private static final String[] MODULE_TABLES = {
			ABOUT_YI_TITLE, ABOUT_YI_TABLE_NAME,
			BIRTHDAY_ANNIVERSARY_TITLE, BIRTHDAY_INFO_TABLE_NAME,
			MEMBERS_TITLE, CH_ADMIN_MEMBERS_TABLE_NAME,
			MEETINGS_TITLE, MEETING_INFO_TABLE_NAME,
			GOVERNING_TITLE, GOVERNING_TABLE_NAME,
			GALLERY_IMAGE_CAT_TITLE, GALLERY_IMAGE_CAT_TABLE_NAME,
			GALLERY_IMAGE_TITLE, GALLERY_IMAGE_TABLE_NAME,
			GALLERY_VIDEO_CAT_TITLE, GALLERY_VIDEO_CAT_TABLE_NAME,
			GALLERY_VIDEO_TITLE, GALLERY_VIDEO_TABLE_NAME,
			MOM_TITLE, MOM_TABLE_NAME,
			NEWS_TITLE, NEWS_TABLE_NAME,
			NEWS_LETTER_TITLE, NEWS_LETTER_TABLE_NAME,
			YI_CHAPTER_TITLE, CHAPTERS_TABLE_NAME,
			NOTIFICATION_HUB_TITLE, NOTIFICATION_TABLE_NAME,
			ROTARY_CONTACT_US_TITLE, CONTACT_ROTARY_TABLE_NAME,
			ROTARY_LINKS_TITLE, ROTARY_LINKS_TABLE_NAME,
			NATIONAL_EXECUTIVE_MEMBERS_TITLE, NATIONAL_EXECUTIVE_MEMBERS_TABLE_NAME,
			SPOUSE_MEMBERS_TITLE, BOARD_MEMBERS_TABLE_NAME,
			SERVICES_TITLE, SERVICE_TYPE_TABLE_NAME};

	/* Profile fields each edit screen section ("type") changes */
	private static final String[][] PROFILE_SECTIONS = {
			{"first_name", "middle_name", "last_name", "forum", "qualification", "email_id", "mobile",
					"industry", "industry_ids", "hobby", "hobby_ids"},
			{"email_id", "company", "mobile", "mobile_privilege", "website_address", "landline", "official_address"},
			{"dob", "doa", "qualification", "spouse", "college", "gender", "industry", "industry_ids", "hobby",
					"hobby_ids", "deals", "deals_ids", "interest", "interest_ids", "son", "daughter", "about_me",
					"residential_address"}};

	/**
	 * Used only to read the deleted notification ids from RTCSession.
	 */
	private Context myContext;
	/**
	 * Default Gson settings: null fields are left out of the trees that toJsonTree builds.
	 */
	private Gson myGson = new Gson();
	/**
	 * Set by deleteMeetingData and written into rows by storeUpcomingMeeting. Both calls must
	 * therefore use the same helper instance; before the first delete both are null and the stored
	 * columns are NULL.
	 */
	private String myMeetingListId, myMeetingListType;

	public RTCDBHelper(Context context) {
		// Version 1. onCreate runs only when the database file does not exist yet, so edits to
		// TABLES do not change the tables of a database that already exists.
		super(context, DATABASE_NAME, null, 1);
		myContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String[] table : TABLES) {
			// For a table entry {T, "header_type", "remaining_days"} this builds CREATE TABLE IF
			// NOT EXISTS T (header_type TEXT, remaining_days TEXT, json TEXT, last_updated_time
			// TEXT DEFAULT (datetime('now', 'localtime'))).
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table[0]).append(" (");
			for (int i = 1; i < table.length; i++)
				sql.append(table[i]).append(" TEXT, ");
			db.execSQL(sql.append(JSON).append(" TEXT, ").append(LAST_UPDATED)
					.append(" TEXT DEFAULT (datetime('now', 'localtime')))").toString());
		}
		// The single row that getNonMemberLoginStatus reads; it gives "1" until the table is
		// truncated.
		db.execSQL("INSERT INTO " + NON_MEMBER_LOGIN_TABLE_NAME + " (status) VALUES ('1')"); // the guest login is offered
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/* ---------- generic store, read, update ---------- */

	private void store(String pTable, List<?> pList, String... pExtraValues) {
		SQLiteDatabase db = getWritableDatabase();
		// Writes the whole list as one unit. An exception skips setTransactionSuccessful, so
		// endTransaction rolls back every row of the call.
		db.beginTransaction();
		try {
			for (Object item : pList) {
				// Each item must serialize to a JSON object; a string or a list makes
				// getAsJsonObject throw.
				JsonObject json = myGson.toJsonTree(item).getAsJsonObject();
				ContentValues values = new ContentValues();
				// Only primitive values reach a column, and getAsString turns a number 3 into "3".
				// A missing, null, object or array field leaves the column NULL, and a NULL column
				// never matches "= ?".
				for (String column : columns(pTable)) {
					JsonElement value = json.get(column);
					if (value != null && value.isJsonPrimitive())
						values.put(column, value.getAsString());
				}
				// pExtraValues holds name/value pairs, so its length must be even. They are put
				// after the JSON values and therefore replace a same-named value copied from the
				// item.
				for (int i = 0; i < pExtraValues.length; i += 2)
					values.put(pExtraValues[i], pExtraValues[i + 1]);
				values.put(JSON, json.toString());
				// Tables have no key, so storing the same list twice keeps both copies unless the
				// caller deletes first.
				db.insert(pTable, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Each ? in pWhere takes the next pArgs value in order. With pOrderBy null, SQLite returns the
	 * rows in no guaranteed order.
	 */
	private <T> ArrayList<T> get(Class<T> pClass, String pTable, String pWhere, String pOrderBy, String... pArgs) {
		ArrayList<T> list = new ArrayList<>();
		Cursor cursor = getReadableDatabase().query(pTable, new String[]{JSON}, pWhere, pArgs, null, null, pOrderBy);
		while (cursor.moveToNext())
			list.add(myGson.fromJson(cursor.getString(0), pClass));
		cursor.close();
		return list;
	}

	private <T> T getFirst(Class<T> pClass, String pTable, String pWhere, String... pArgs) {
		ArrayList<T> list = get(pClass, pTable, pWhere, null, pArgs);
		// Never null: an empty result gives an object built from an empty JSON object, with its
		// fields left at their defaults.
		return list.isEmpty() ? myGson.fromJson("{}", pClass) : list.get(0);
	}

	/* Sets the fields of pPatch in the stored JSON of the rows where pColumn = pValue */
	private void update(String pTable, String pColumn, String pValue, JsonObject pPatch) {
		SQLiteDatabase db = getWritableDatabase();
		// The implicit rowid identifies each matching row, because the tables declare no key of
		// their own.
		Cursor cursor = db.query(pTable, new String[]{"rowid", JSON}, pColumn + " = ?", new String[]{pValue},
				null, null, null);
		while (cursor.moveToNext()) {
			JsonObject json = JsonParser.parseString(cursor.getString(1)).getAsJsonObject();
			// Patch keys replace same-named fields and every other field is kept. Only the JSON
			// column is rewritten, so a patched field that is also a filter column keeps its old
			// column value.
			for (String key : pPatch.keySet())
				json.add(key, pPatch.get(key));
			ContentValues values = new ContentValues();
			values.put(JSON, json.toString());
			db.update(pTable, values, "rowid = ?", new String[]{cursor.getString(0)});
		}
		cursor.close();
	}

	/**
	 * pKeyValues are name/value pairs applied to the user rows with that login_id. When no row
	 * matches, nothing changes.
	 */
	private void updateUser(String pLoginId, String... pKeyValues) {
		JsonObject patch = new JsonObject();
		for (int i = 0; i < pKeyValues.length; i += 2)
			patch.addProperty(pKeyValues[i], pKeyValues[i + 1]);
		update(USER_TABLE_NAME, "login_id", pLoginId, patch);
	}

	/* Copies the given fields ("to" or "to=from") of pFrom, and the server's picture if any, into the user */
	private void updateUser(String pLoginId, Object pFrom, String pPicture, String... pKeys) {
		// A field that is null in pFrom is absent from this tree. from.get then returns null,
		// which the patch stores as JSON null, so that field is cleared in the user.
		JsonObject from = myGson.toJsonTree(pFrom).getAsJsonObject();
		JsonObject patch = new JsonObject();
		for (String key : pKeys) {
			String[] names = key.split("=");
			// For "landline=phone_no", names[0] is "landline" and the last name is "phone_no". For
			// "mobile", both are "mobile".
			patch.add(names[0], from.get(names[names.length - 1]));
		}
		// A null or empty picture leaves the stored profile_picture unchanged.
		if (pPicture != null && pPicture.length() > 0)
			patch.addProperty("profile_picture", pPicture);
		update(USER_TABLE_NAME, "login_id", pLoginId, patch);
	}

	/**
	 * For a name not in TABLES this returns an empty list, and store then writes only the JSON and
	 * the extra values.
	 */
	private List<String> columns(String pTable) {
		for (String[] table : TABLES)
			if (table[0].equals(pTable))
				return Arrays.asList(table).subList(1, table.length);
		return Collections.emptyList();
	}

	private String value(String pSql, String... pArgs) {
		Cursor cursor = getReadableDatabase().rawQuery(pSql, pArgs);
		// Gives "" both when there is no row and when the first column is NULL.
		String value = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
		cursor.close();
		return value;
	}

	private String where(ArrayList<String> pArgs, String... pColumnValues) {
		// The leading "1" is always true, so each condition can start with AND and all-null values
		// give no filter. Example: ("status", "0", "list_id", null) gives "1 AND status = ?" and
		// adds "0" to pArgs.
		StringBuilder where = new StringBuilder("1");
		for (int i = 0; i < pColumnValues.length; i += 2) {
			if (pColumnValues[i + 1] != null) {
				where.append(" AND ").append(pColumnValues[i]).append(" = ?");
				pArgs.add(pColumnValues[i + 1]);
			}
		}
		return where.toString();
	}

	private ArrayList<UpcomingMeeting> getMeetings(String... pColumnValues) {
		ArrayList<String> args = new ArrayList<>();
		String where = where(args, pColumnValues);
		return get(UpcomingMeeting.class, MEETING_INFO_TABLE_NAME, where, null, args.toArray(new String[0]));
	}

	private String getNotDeletedNotifications() {
		String deleted = new RTCSession(myContext).getDeletedNotification();
		// A null selection returns every notification.
		return deleted.isEmpty() ? null : "message_id NOT IN (" + deleted + ")";
	}

	/* ---------- tables, login and refresh times ---------- */

	public boolean checkAvailability(String pTable) {
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), pTable) > 0;
	}

	public void truncateTable(String pTable) {
		// A delete with no WHERE removes all rows but keeps the table.
		getWritableDatabase().delete(pTable, null, null);
	}

	public void truncateDataBaseAccCat(String pTable, String pCategory) {
		// Works only on tables with a category_name column, which here are the two gallery item
		// tables; any other table throws SQLiteException.
		getWritableDatabase().delete(pTable, "category_name = ?", new String[]{pCategory});
	}

	/* Clears all cached data; the login (user details and its menu) stays until its own truncate or the next login */
	public void dropDatabase() {
		// The non-member login table is cleared too, so getNonMemberLoginStatus returns ""
		// afterwards.
		for (String[] table : TABLES)
			if (!table[0].equals(USER_TABLE_NAME) && !table[0].equals(MENU_LIST_TABLE_NAME))
				truncateTable(table[0]);
	}

	public String getLastUpdatedTime(String pTable) {
		// The table name is joined into the SQL, so pTable must be one of the table constants. An
		// empty table gives NEVER.
		return value("SELECT IFNULL(MAX(" + LAST_UPDATED + "), '" + NEVER + "') FROM " + pTable);
	}

	public String getLastUpdatedTimeAccCat(String pTable, String pCategory) {
		return value("SELECT IFNULL(MAX(" + LAST_UPDATED + "), '" + NEVER + "') FROM " + pTable
				+ " WHERE category_name = ?", pCategory);
	}

	public String getModuleLastUpdatedTime(String pModule) {
		// MODULE_TABLES holds title/table pairs, so only the even indexes are compared. With no
		// IFNULL here, an empty table gives "" through value, and so does an unknown module.
		for (int i = 0; i < MODULE_TABLES.length; i += 2)
			if (MODULE_TABLES[i].equals(pModule))
				return value("SELECT MAX(" + LAST_UPDATED + ") FROM " + MODULE_TABLES[i + 1]);
		return "";
	}

	/* ---------- user ---------- */

	public void storeUserDetails(MemberInfo pMemberInfo) {
		// Appends a row; getUserDetails reads the first row it finds.
		store(USER_TABLE_NAME, Collections.singletonList(pMemberInfo));
	}

	public MemberInfo getUserDetails() {
		return getFirst(MemberInfo.class, USER_TABLE_NAME, null);
	}

	public String getNonMemberLoginStatus() {
		return value("SELECT status FROM " + NON_MEMBER_LOGIN_TABLE_NAME);
	}

	public void storeNonMemberDetails(ArrayList<BoardMembersInfo> pList) {
		store(NON_MEMBER_DETAIL_TABLE_NAME, pList);
	}

	public void updateMobileNumber(String pLoginId, String pMobile) {
		updateUser(pLoginId, "mobile", pMobile);
	}

	public void updateRegisterIdStatus(String pStatus, String pLoginId) {
		updateUser(pLoginId, "register_id_status", pStatus);
	}

	public void updateFollowCount(String pLoginId, String pFollowers, String pFollowing) {
		updateUser(pLoginId, "total_followers", pFollowers, "total_following", pFollowing);
	}

	/**
	 * Sets five fields in one patch, so they change together.
	 */
	public void updateFollowCount(String pLoginId, String pFollowers, String pFollowing, String pIndustry,
			String pHobby, String pGlobalRole) {
		updateUser(pLoginId, "total_followers", pFollowers, "total_following", pFollowing, "industry", pIndustry,
				"hobby", pHobby, "global_designation", pGlobalRole);
	}

	public void updateIndustry(String pLoginId, String pIndustry) {
		updateUser(pLoginId, "industry", pIndustry);
	}

	public void updateHobby(String pLoginId, String pHobby) {
		updateUser(pLoginId, "hobby", pHobby);
	}

	public void updateIndustryAndHobby(String pLoginId, String pIndustry, String pHobby) {
		updateUser(pLoginId, "industry", pIndustry, "hobby", pHobby);
	}

	public void updateMyUserProfile(String pLoginId, CommentInfo pProfile, String pPicture) {
		// Each "to=from" copies a CommentInfo field into a differently named user field; for
		// example, mem_desc becomes about_me.
		updateUser(pLoginId, pProfile, pPicture, "mobile", "landline=phone_no", "email_id", "website_address=website",
				"company", "designation", "official_address", "residential_address", "industry", "hobby",
				"interest", "deals", "about_me=mem_desc", "gender", "dob", "doa", "qualification", "college",
				"spouse", "son", "daughter", "facebook_url=facebook", "twitter_url=twitter",
				"linkedin_url=linkedin", "total_followers=follower_count", "total_following=following_count");
	}

	public void updateUserProfile(MemberInfo pMemberInfo, String pUpdateType, String pPicture) {
		// pUpdateType "1" to "3" picks a section; "3" picks the third list, which starts with dob.
		// Any other value throws NumberFormatException or ArrayIndexOutOfBoundsException.
		updateUser(pMemberInfo.getLoginId(), pMemberInfo, pPicture,
				PROFILE_SECTIONS[Integer.parseInt(pUpdateType) - 1]);
	}

	public void updateFirstTimeUserProfile(MemberInfo pMemberInfo, String pPicture) {
		updateUser(pMemberInfo.getLoginId(), pMemberInfo, pPicture, "email_id", "mobile", "first_name",
				"middle_name", "last_name", "gender", "college", "industry", "industry_ids", "hobby", "hobby_ids",
				"designation", "company");
	}

	public void updateSpouseProfile(MemberInfo pMemberInfo) {
		// Passing a null picture keeps the stored profile_picture.
		updateUser(pMemberInfo.getLoginId(), pMemberInfo, null, "mobile", "first_name", "middle_name",
				"last_name", "forum", "dob", "email_id", "qualification");
	}

	/* ---------- menu, adverts, notifications ---------- */

	/* The server sends the whole menu: it replaces the stored one */
	public void storeMenuItems(ArrayList<MenuItem> pList) {
		truncateTable(MENU_LIST_TABLE_NAME);
		store(MENU_LIST_TABLE_NAME, pList);
	}

	public ArrayList<MenuItem> getMenuItems(String pType) {
		return get(MenuItem.class, MENU_LIST_TABLE_NAME, "type = ?", null, pType);
	}

	/* The name the menu gives to a module, or the module's own title */
	public String getSuggestionName(String pTitle) {
		ArrayList<MenuItem> list = get(MenuItem.class, MENU_LIST_TABLE_NAME, "title = ?", null, pTitle);
		// Uses the first match only.
		return list.isEmpty() ? pTitle : list.get(0).getDispalyStr();
	}

	public void storeAddsInfo(ArrayList<RTCReturnValues.AdvertisementInfo> pList) {
		store(ADDS_TABLE_NAME, pList);
	}

	public ArrayList<RTCReturnValues.AdvertisementInfo> getAdvertisementInfoList() {
		return get(RTCReturnValues.AdvertisementInfo.class, ADDS_TABLE_NAME, null, null);
	}

	public void storeNotificationHub(ArrayList<RTCReturnValues.NotificationHub> pList) {
		store(NOTIFICATION_TABLE_NAME, pList);
	}

	/* Leaves out the notifications the user deleted (kept in the session as a quoted id list) */
	public ArrayList<RTCReturnValues.NotificationHub> getNotificationHubList() {
		return get(RTCReturnValues.NotificationHub.class, NOTIFICATION_TABLE_NAME, getNotDeletedNotifications(), null);
	}

	public String getNotificationHubNotificationCount() {
		// Uses the same filter as getNotificationHubList, so the count matches the list shown.
		return String.valueOf(DatabaseUtils.queryNumEntries(getReadableDatabase(), NOTIFICATION_TABLE_NAME,
				getNotDeletedNotifications()));
	}

	/* ---------- birthdays and anniversaries ---------- */

	public void storeBirthdayCategoryList(ArrayList<BirthdayInfo> pList) {
		store(BIRTHDAY_INFO_TABLE_NAME, pList);
	}

	public ArrayList<BirthdayInfo> getBirthdayInfoList() {
		return get(BirthdayInfo.class, BIRTHDAY_INFO_TABLE_NAME, "header_type = ?",
				"CAST(remaining_days AS INTEGER)", BIRTHDAY_TITLE);
	}

	public ArrayList<BirthdayInfo> getAnniversaryInfoList() {
		return get(BirthdayInfo.class, BIRTHDAY_INFO_TABLE_NAME, "header_type = ?",
				"CAST(remaining_days AS INTEGER)", ANNIVERSARY_TITLE);
	}

	public ArrayList<BirthdayInfo> getBirthdayAndAnniversaryInfos() {
		return get(BirthdayInfo.class, BIRTHDAY_INFO_TABLE_NAME, null,
				"header_type DESC, CAST(remaining_days AS INTEGER)");
	}

	/* Birthdays (anniversaries) that are today */
	public String getBirthdayNotificationCount() {
		return String.valueOf(DatabaseUtils.queryNumEntries(getReadableDatabase(), BIRTHDAY_INFO_TABLE_NAME,
				"header_type = ? AND remaining_days = '0'", new String[]{BIRTHDAY_TITLE}));
	}

	public String getAnniversaryNotificationCount() {
		return String.valueOf(DatabaseUtils.queryNumEntries(getReadableDatabase(), BIRTHDAY_INFO_TABLE_NAME,
				"header_type = ? AND remaining_days = '0'", new String[]{ANNIVERSARY_TITLE}));
	}

	/* ---------- meetings ---------- */

	public void storeMeetingType(ArrayList<MeetingType> pList) {
		store(MEETING_TYPE_TABLE_NAME, pList);
	}

	/* The meeting types filter both tabs (chapter, Yi National) alike */
	public ArrayList<MeetingType> getMeetingType(int pTabPosition) {
		return get(MeetingType.class, MEETING_TYPE_TABLE_NAME, null, null);
	}

	/*
	 * Status "0": the upcoming meetings of both tabs; "1": the meetings listed for one meeting id (or
	 * filter) and type, the key given to the deleteMeetingData call that clears that list before it is stored.
	 */
	public void storeUpcomingMeeting(ArrayList<UpcomingMeeting> pList, String pStatus) {
		// The status argument replaces any status field in the meeting's JSON, and the list key
		// comes from the last deleteMeetingData call.
		store(MEETING_INFO_TABLE_NAME, pList, "status", pStatus, "list_id", myMeetingListId, "list_type",
				myMeetingListType);
	}

	public void deleteMeetingData(String pStatus, String pMeetingId, String pType) {
		myMeetingListId = pMeetingId;
		myMeetingListType = pType;
		ArrayList<String> args = new ArrayList<>();
		// Null arguments drop out of the filter; deleteMeetingData("0", null, null) deletes every
		// row with status "0".
		String where = where(args, "status", pStatus, "list_id", pMeetingId, "list_type", pType);
		getWritableDatabase().delete(MEETING_INFO_TABLE_NAME, where, args.toArray(new String[0]));
	}

	public ArrayList<UpcomingMeeting> getMeetingInfoList(String pStatus, String pMeetingId, String pType) {
		return getMeetings("status", pStatus, "list_id", pMeetingId, "list_type", pType);
	}

	/* Meetings of a tab: pType is the meeting's own type ("2" chapter, "1" Yi National), null for all */
	public ArrayList<UpcomingMeeting> getTabMeetingInfoList(String pStatus, String pMeetingId, String pType) {
		// type is the meeting's own field copied from its JSON, whereas list_type was set through
		// deleteMeetingData.
		return getMeetings("status", pStatus, "list_id", pMeetingId, "type", pType);
	}

	/* ---------- members ---------- */

	public void storeBoardMembersList(ArrayList<BoardMembersInfo> pList) {
		store(BOARD_MEMBERS_TABLE_NAME, pList);
	}

	public ArrayList<BoardMembersInfo> getBoardMembersList() {
		return get(BoardMembersInfo.class, BOARD_MEMBERS_TABLE_NAME, null, null);
	}

	public ArrayList<BoardMembersInfo> getBoardMembersList(String pMemberType) {
		return get(BoardMembersInfo.class, BOARD_MEMBERS_TABLE_NAME, "member_type = ?", null, pMemberType);
	}

	public ArrayList<BoardMembersInfo> getAllMembersList() {
		// NOCASE sorts "adam" before "Bob", where a plain compare puts uppercase first.
		return get(BoardMembersInfo.class, BOARD_MEMBERS_TABLE_NAME, null, "member_name COLLATE NOCASE");
	}

	public ArrayList<BoardMembersInfo> getSpeakerDetails(String pMemberId) {
		return get(BoardMembersInfo.class, BOARD_MEMBERS_TABLE_NAME, "member_id = ?", null, pMemberId);
	}

	public void storeChapterAdmins(ArrayList<BoardMembersInfo> pList) {
		store(CH_ADMIN_MEMBERS_TABLE_NAME, pList);
	}

	public ArrayList<BoardMembersInfo> getChapterAdmins() {
		return get(BoardMembersInfo.class, CH_ADMIN_MEMBERS_TABLE_NAME, null, null);
	}

	public void storeNationalExecutiveMembersList(ArrayList<BoardMembersInfo> pList) {
		store(NATIONAL_EXECUTIVE_MEMBERS_TABLE_NAME, pList);
	}

	public ArrayList<BoardMembersInfo> getNationalExecutiveMembers() {
		return get(BoardMembersInfo.class, NATIONAL_EXECUTIVE_MEMBERS_TABLE_NAME, null, null);
	}

	public void storeRegionalMembersList(ArrayList<BoardMembersInfo> pList) {
		store(REGIONAL_INFO_TABLE_NAME, pList);
	}

	public ArrayList<BoardMembersInfo> getReionalExecutiveMembers() {
		return get(BoardMembersInfo.class, REGIONAL_INFO_TABLE_NAME, null, null);
	}

	public void storeGoverningList(ArrayList<GoverningInfo> pList) {
		store(GOVERNING_TABLE_NAME, pList);
	}

	/* The council as a tree of sections */
	public ArrayList<GoverningInfo> getGoverningInfoList() {
		// Each stored row is one top-level entry; its nested lists stay inside its JSON.
		return get(GoverningInfo.class, GOVERNING_TABLE_NAME, null, null);
	}

	/* The council's members in one list, with the section entries too when pWithHeaders */
	public ArrayList<GoverningInfo> getGoverningList(boolean pWithHeaders) {
		ArrayList<GoverningInfo> list = new ArrayList<>();
		addGoverning(list, getGoverningInfoList(), pWithHeaders);
		return list;
	}

	/**
	 * Depth first: each entry is added before its three nested lists, which are walked in the
	 * order shown.
	 */
	private void addGoverning(ArrayList<GoverningInfo> pList, ArrayList<GoverningInfo> pInfos, boolean pWithHeaders) {
		for (GoverningInfo info : pInfos) {
			// Entries with an empty board member id are added only when pWithHeaders is set.
			if (pWithHeaders || info.getBoardMemberId().length() > 0)
				pList.add(info);
			addGoverning(pList, info.getGoverningInfos(), pWithHeaders);
			addGoverning(pList, info.getChildGoverningInfos(), pWithHeaders);
			addGoverning(pList, info.getGrantChildGoverningInfos(), pWithHeaders);
		}
	}

	/* ---------- chapters, callouts, profile search values ---------- */

	public void storeChapterInfo(ArrayList<RTCReturnValues.ChapterInfo> pList) {
		store(CHAPTERS_TABLE_NAME, pList);
	}

	public ArrayList<RTCReturnValues.ChapterInfo> getChapterInfoList() {
		return get(RTCReturnValues.ChapterInfo.class, CHAPTERS_TABLE_NAME, null, null);
	}

	public void storeCalloutsInfo(ArrayList<CommentInfo> pList) {
		store(CALLOUTS_TABLE_NAME, pList);
	}

	public ArrayList<CommentInfo> getCalloutsList() {
		return get(CommentInfo.class, CALLOUTS_TABLE_NAME, null, null);
	}

	public ArrayList<CommentInfo> getCalloutsList(String pStartWith) {
		// Prefix match: "Ra" matches "Rahul" and "ravi", since SQLite's LIKE ignores ASCII case. A
		// % or _ inside pStartWith acts as a wildcard.
		return get(CommentInfo.class, CALLOUTS_TABLE_NAME, "name LIKE ? || '%'", null, pStartWith);
	}

	public String getCalloutsUserId(String pName) {
		// An unknown name gives the id of a blank CommentInfo rather than null.
		return getFirst(CommentInfo.class, CALLOUTS_TABLE_NAME, "name = ?", pName).getUserId();
	}

	public String getCalloutsUserType(String pName) {
		return getFirst(CommentInfo.class, CALLOUTS_TABLE_NAME, "name = ?", pName).getOwnerType();
	}

	public void storeChapterNameInfo(ArrayList<CommentInfo> pList) {
		store(CHAPTER_TABLE_NAME, pList);
	}

	/* Search values of one kind: "2" industries, "3" hobbies, "4" deals, "5" interests */
	public ArrayList<CommentInfo> getChapterNameInfoList(String pType) {
		return get(CommentInfo.class, CHAPTER_TABLE_NAME, "owner_type = ?", null, pType);
	}

	/* ---------- news, MOM, gallery ---------- */

	public void storeNewsInfo(ArrayList<RTCReturnValues.NewsInfo> pList) {
		store(NEWS_TABLE_NAME, pList);
	}

	public ArrayList<RTCReturnValues.NewsInfo> getNewsList(String pNewsType) {
		return get(RTCReturnValues.NewsInfo.class, NEWS_TABLE_NAME, "news_type = ?", null, pNewsType);
	}

	public void storeNewsLetterInfo(ArrayList<RTCReturnValues.NewsLetterInfo> pList) {
		store(NEWS_LETTER_TABLE_NAME, pList);
	}

	public ArrayList<RTCReturnValues.NewsLetterInfo> getNewsLetterList() {
		return get(RTCReturnValues.NewsLetterInfo.class, NEWS_LETTER_TABLE_NAME, null, null);
	}

	public void storeMomInfo(ArrayList<RTCReturnValues.MOMInfo> pList) {
		store(MOM_TABLE_NAME, pList);
	}

	public ArrayList<RTCReturnValues.MOMInfo> getMOMList(String pType) {
		return get(RTCReturnValues.MOMInfo.class, MOM_TABLE_NAME, "type = ?", null, pType);
	}

	public void storeImageCategoryList(ArrayList<GalleryInfo> pList) {
		store(GALLERY_IMAGE_CAT_TABLE_NAME, pList);
	}

	public ArrayList<GalleryInfo> getImageCategoryList(String pType) {
		return get(GalleryInfo.class, GALLERY_IMAGE_CAT_TABLE_NAME, "type = ?", null, pType);
	}

	public void storeVideoCategoryList(ArrayList<GalleryInfo> pList) {
		store(GALLERY_VIDEO_CAT_TABLE_NAME, pList);
	}

	public ArrayList<GalleryInfo> getVideoCategoryList(String pType) {
		return get(GalleryInfo.class, GALLERY_VIDEO_CAT_TABLE_NAME, "type = ?", null, pType);
	}

	public void storeImageListAccCat(ArrayList<GalleryInfo> pList) {
		store(GALLERY_IMAGE_TABLE_NAME, pList);
	}

	public ArrayList<GalleryInfo> getImageListInfoAccCat(String pTable, String pCategory, String pType) {
		// pTable needs both category_name and type columns, which only the gallery image and video
		// item tables have.
		return get(GalleryInfo.class, pTable, "category_name = ? AND type = ?", null, pCategory, pType);
	}

	public void storeVideoListAccCat(ArrayList<GalleryInfo> pList) {
		store(GALLERY_VIDEO_TABLE_NAME, pList);
	}

	public ArrayList<GalleryInfo> getVideoListInfoAccCat(String pTable, String pCategory, String pType) {
		return getImageListInfoAccCat(pTable, pCategory, pType);
	}

	/* ---------- services, sponsors, suggestions ---------- */

	public void storeServiceType(ArrayList<RTCReturnValues.ServiceTypeInfo> pList) {
		store(SERVICE_TYPE_TABLE_NAME, pList);
	}

	public ArrayList<RTCReturnValues.ServiceTypeInfo> getServiceTypeInfoList() {
		return get(RTCReturnValues.ServiceTypeInfo.class, SERVICE_TYPE_TABLE_NAME, null, null);
	}

	public void storeServiceDetailsInfo(ArrayList<RTCReturnValues.ServiceInfoDetails> pList) {
		store(SERVICE_DETAILS_INFO_TABLE_NAME, pList);
	}

	public RTCReturnValues.ServiceInfoDetails getServiceInfoDetails(String pId, String pType) {
		// When no row matches, the result is a blank object rather than null.
		return getFirst(RTCReturnValues.ServiceInfoDetails.class, SERVICE_DETAILS_INFO_TABLE_NAME,
				"id = ? AND type = ?", pId, pType);
	}

	public void storeAllianceInfo(ArrayList<RTCReturnValues.StrategicAlliance> pList) {
		store(ADDS_STRATEGIC, pList);
	}

	public ArrayList<RTCReturnValues.StrategicAlliance> getStrategicValues() {
		return get(RTCReturnValues.StrategicAlliance.class, ADDS_STRATEGIC, null, null);
	}

	/**
	 * Only the JSON changes. ADDS_STRATEGIC's id column is read as the key and is not rewritten.
	 */
	public void updateStrategicRating(String pSponsorId, String pRating) {
		JsonObject patch = new JsonObject();
		patch.addProperty("rating", pRating);
		update(ADDS_STRATEGIC, "id", pSponsorId, patch);
	}

	public void storeSuggestionCategory(ArrayList<RTCReturnValues.SuggestionCategory> pList) {
		store(SUGGESTION_CATEGORY_TABLE_NAME, pList);
	}

	public ArrayList<RTCReturnValues.SuggestionCategory> getSuggestionInfoData() {
		return get(RTCReturnValues.SuggestionCategory.class, SUGGESTION_CATEGORY_TABLE_NAME, null, null);
	}

	/* ---------- about pages ---------- */

	public void storeAboutYIInfo(ContactInfo pInfo) {
		// Appends without deleting, so getAboutYIInfo returns whichever row SQLite gives first.
		store(ABOUT_YI_TABLE_NAME, Collections.singletonList(pInfo));
	}

	public ContactInfo getAboutYIInfo() {
		return getFirst(ContactInfo.class, ABOUT_YI_TABLE_NAME, null);
	}

	public void storeAboutRotaryInfo(ContactInfo pInfo) {
		store(ABOUT_ROTARY_TABLE_NAME, Collections.singletonList(pInfo));
	}

	public void storeContactUsInfo(ContactInfo pInfo) {
		store(CONTACT_ROTARY_TABLE_NAME, Collections.singletonList(pInfo));
	}

	public ContactInfo getContactRotaryInfo() {
		return getFirst(ContactInfo.class, CONTACT_ROTARY_TABLE_NAME, null);
	}

	public void storeRotaryLinks(ArrayList<ContactInfo> pList) {
		store(ROTARY_LINKS_TABLE_NAME, pList);
	}

	public ArrayList<ContactInfo> getRotaryLinks() {
		return get(ContactInfo.class, ROTARY_LINKS_TABLE_NAME, null, null);
	}
}
