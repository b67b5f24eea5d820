/*
 * Robolectric tests of RTCDBHelper against the app's own database file: each test stores rows
 * through the helper's store and update methods, then reads them back through its getters and
 * checks filtering, ordering, counts and refresh times. JUnit builds a fresh helper for each test
 * from the Robolectric application, and tearDown closes it afterwards. The list helper turns
 * lenient JSON into the typed lists the store methods take. The names helper flattens a birthday
 * list to one string so that a single assert checks both which rows came back and their order.
 */
package com.soldedor.yinational.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.pojo.RTCReturnValues.BirthdayInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.BoardMembersInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.MeetingInfo.UpcomingMeeting;
import com.soldedor.yinational.pojo.RTCReturnValues.MemberInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.MenuItem;
import com.soldedor.yinational.pojo.RTCReturnValues.NotificationHub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RTCDBHelperTest {

	/**
	 * JUnit 4 makes a new test instance per test method, so each test gets its own helper on the
	 * same application context.
	 */
	private final RTCDBHelper myDBHelper = new RTCDBHelper(RuntimeEnvironment.getApplication());

	@After
	public void tearDown() {
		// Closing after every test releases the helper before the next test opens its own on the
		// same database path.
		myDBHelper.close();
	}

	/**
	 * The caller passes a TypeToken type because erasure would otherwise lose the element class;
	 * Gson's fromJson on a String parses leniently, which accepts the single quotes and unquoted
	 * keys used in these tests.
	 */
	private static <T> ArrayList<T> list(Type pType, String pJson) {
		return new Gson().fromJson(pJson, pType);
	}

	/**
	 * Names are joined with no separator, so a list A, D, B gives "ADB".
	 */
	private static String names(ArrayList<BirthdayInfo> pList) {
		StringBuilder names = new StringBuilder();
		for (BirthdayInfo info : pList)
			names.append(info.getMyMemberName());
		return names.toString();
	}

	@Test
	public void loginProfileUpdatesAndLogout() throws IOException {
		// RTCScreenSplash's first run copies the empty raw file to the database path: the schema is made on it
		File file = RuntimeEnvironment.getApplication().getDatabasePath("south_asia.db");
		// The databases directory may not exist yet under Robolectric, and createNewFile would
		// fail without it.
		file.getParentFile().mkdirs();
		// The assert also proves no earlier run left the file behind.
		assertTrue(file.createNewFile());
		// Before any user is stored the check is false; it turns true once storeUserDetails has
		// run, and false again after truncateTable.
		assertFalse(myDBHelper.checkAvailability("yi_user_details"));
		myDBHelper.storeUserDetails(new Gson().fromJson(
				"{login_id:'7', first_name:'Asha', company:'Acme', mobile:'1'}", MemberInfo.class));
		myDBHelper.storeMenuItems(list(new TypeToken<ArrayList<MenuItem>>() {}.getType(),
				"[{title:'MOM', display_name:'Minutes', type:'1'}, {title:'Logout', type:'2'}]"));
		assertTrue(myDBHelper.checkAvailability("yi_user_details"));
		// The stored JSON has no register id status, so the field reads back as null, not as an
		// empty string.
		assertEquals(null, myDBHelper.getUserDetails().getRegisterIdStatus());

		// Each update is keyed by the login id "7" that was stored above.
		myDBHelper.updateRegisterIdStatus("1", "7");
		myDBHelper.updateMobileNumber("7", "98");
		myDBHelper.updateFollowCount("7", "4", "5");
		MemberInfo user = myDBHelper.getUserDetails();
		assertEquals("1", user.getRegisterIdStatus());
		assertEquals("98", user.getMobile());
		assertEquals("4", user.getTotalFollowers());

		// an edit of the office section changes that section only
		MemberInfo edited = new MemberInfo();
		edited.setLoginId("7");
		edited.setCompany("Yi Corp");
		// Only company is set on the edited object, yet first name stays "Asha": section "2"
		// rewrites that one section and leaves the other columns as stored, while the picture path
		// is saved alongside.
		myDBHelper.updateUserProfile(edited, "2", "pic.png");
		user = myDBHelper.getUserDetails();
		assertEquals("Yi Corp", user.getCompany());
		assertEquals("Asha", user.getFirstName());
		assertEquals("pic.png", user.getProfilePct());

		// the daily or chapter-switch drop keeps the login and its menu; logout then truncates the user
		myDBHelper.storeBirthdayCategoryList(list(new TypeToken<ArrayList<BirthdayInfo>>() {}.getType(),
				"[{header_type:'Birthday', member_name:'A'}]"));
		// The birthday table loses its rows, but the user and menu rows survive, as the next
		// asserts show.
		myDBHelper.dropDatabase();
		assertFalse(myDBHelper.checkAvailability("yi_birthday_anniversary"));
		assertTrue(myDBHelper.checkAvailability("yi_user_details"));
		// A title with a stored menu row maps to its display name; an unknown title such as
		// "Gallery" comes back unchanged.
		assertEquals("Minutes", myDBHelper.getSuggestionName("MOM"));
		assertEquals("Gallery", myDBHelper.getSuggestionName("Gallery"));
		// Only the "Logout" row has type "2", so the filtered menu has one item.
		assertEquals(1, myDBHelper.getMenuItems("2").size());
		myDBHelper.truncateTable("yi_user_details");
		assertFalse(myDBHelper.checkAvailability("yi_user_details"));
		// With no user row the getter still returns an object, and its login id is the empty
		// string rather than null.
		assertEquals("", myDBHelper.getUserDetails().getLoginId());
	}

	@Test
	public void birthdaysAnniversariesAndTodayCounts() {
		// Rows are stored in the order B(12), C(0), A(0), D(3), with C the only anniversary.
		myDBHelper.storeBirthdayCategoryList(list(new TypeToken<ArrayList<BirthdayInfo>>() {}.getType(),
				"[{header_type:'Birthday', member_name:'B', remaining_days:'12'},"
						+ "{header_type:'Anniversary', member_name:'C', remaining_days:'0'},"
						+ "{header_type:'Birthday', member_name:'A', remaining_days:'0'},"
						+ "{header_type:'Birthday', member_name:'D', remaining_days:'3'}]"));
		// Birthdays come back by remaining days: A(0), D(3), B(12), giving "ADB"; the anniversary
		// C is left out.
		assertEquals("ADB", names(myDBHelper.getBirthdayInfoList()));
		assertEquals("C", names(myDBHelper.getAnniversaryInfoList()));
		// Although C has 0 days, it follows the birthdays, so the combined list is birthdays first
		// and then anniversaries, not one merged sort.
		assertEquals("ADBC", names(myDBHelper.getBirthdayAndAnniversaryInfos()));
		// The counts are strings and count rows due today: A for birthdays and C for
		// anniversaries.
		assertEquals("1", myDBHelper.getBirthdayNotificationCount());
		assertEquals("1", myDBHelper.getAnniversaryNotificationCount());
	}

	@Test
	public void meetingListsByTabAndByMeeting() {
		Type type = new TypeToken<ArrayList<UpcomingMeeting>>() {}.getType();
		// Each store follows a delete with the scope it will fill, so a run starts from an empty
		// scope.
		myDBHelper.deleteMeetingData("0", null, null);
		myDBHelper.storeUpcomingMeeting(list(type, "[{id:'1', type:'2'}, {id:'2', type:'1'}, {id:'3', type:'2'}]"), "0");
		myDBHelper.deleteMeetingData("1", "1", "2");
		myDBHelper.storeUpcomingMeeting(list(type, "[{id:'11', type:'2'}, {id:'12', type:'2'}]"), "1");
		myDBHelper.deleteMeetingData("1", "3", "2");
		myDBHelper.storeUpcomingMeeting(list(type, "[{id:'31', type:'2'}]"), "1");

		// In scope "0", type "2" matches ids 1 and 3; type "1" matches only id 2.
		assertEquals(2, myDBHelper.getTabMeetingInfoList("0", null, "2").size());
		assertEquals("2", myDBHelper.getTabMeetingInfoList("0", null, "1").get(0).getMeetingId());
		// The two lists stored under "1" are read back apart by the second argument: "1" gives 11
		// and 12, "3" gives 31.
		assertEquals(2, myDBHelper.getMeetingInfoList("1", "1", "2").size());
		assertEquals("31", myDBHelper.getMeetingInfoList("1", "3", "2").get(0).getMeetingId());

		// Clearing scope "0" empties it even with a null type filter, while the rows under "1"
		// remain.
		myDBHelper.deleteMeetingData("0", null, null);
		assertEquals(0, myDBHelper.getTabMeetingInfoList("0", null, null).size());
		assertEquals(1, myDBHelper.getMeetingInfoList("1", "3", "2").size());
	}

	@Test
	public void filteredListsNotificationsAndRefreshTimes() {
		// Before any store, the refresh time for a table is an all-zero timestamp, while a
		// module's time is the empty string.
		assertEquals("0000-00-00 00:00:00", myDBHelper.getLastUpdatedTime("yi_board_members"));
		assertEquals("", myDBHelper.getModuleLastUpdatedTime("Spouse"));
		myDBHelper.storeBoardMembersList(list(new TypeToken<ArrayList<BoardMembersInfo>>() {}.getType(),
				"[{member_id:'1', member_type:'1', member_name:'zoe'}, {member_id:'2', member_type:'4', member_name:'Al'}]"));
		assertEquals("2", myDBHelper.getBoardMembersList("4").get(0).getBoardMemberId());
		// "Al" was stored second yet comes first, so this list is not in insertion order.
		assertEquals("Al", myDBHelper.getAllMembersList().get(0).getMemberNameStr());
		assertTrue(myDBHelper.getLastUpdatedTime("yi_board_members").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Storing board members also stamps the "Spouse" module with the same time.
		assertEquals(myDBHelper.getLastUpdatedTime("yi_board_members"), myDBHelper.getModuleLastUpdatedTime("Spouse"));

		myDBHelper.storeNotificationHub(list(new TypeToken<ArrayList<NotificationHub>>() {}.getType(),
				"[{message_id:'5'}, {message_id:'6'}, {message_id:'7'}]"));
		// Deleted message ids are kept in the session as quoted ids joined by commas; the hub list
		// then leaves out 5 and 7, leaving 6 and a count of "1".
		new RTCSession(RuntimeEnvironment.getApplication()).putDeletedNotification("'5','7'");
		assertEquals("6", myDBHelper.getNotificationHubList().get(0).getMessageId());
		assertEquals("1", myDBHelper.getNotificationHubNotificationCount());
	}
}
