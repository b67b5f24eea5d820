/*
 * Drives RTCWebservices against YiStubServer through two flows: a Business Room post moving
 * between tabs as moderators decide on it, and a meeting RSVP that raises and then restores the
 * attendee count. Each step reads state back through the client, so the tests rely on the server
 * keeping changes between calls.
 */
package com.soldedor.yinational.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.BizFeedList;
import com.soldedor.yinational.pojo.RTCReturnValues.BizModeratorList;
import com.soldedor.yinational.pojo.STMeetingDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import yiserver.YiStubServer;

/** Business Room moderation and meeting RSVP, through the client against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RTCBizRoomAndMeetingsTest {

	/**
	 * Tab numbers passed as the second argument of getBizFeedList.
	 */
	private static final int ALL = 1, MY_POSTS = 2, WAITING = 3;
	private RTCWebservices myWebservices;

	@Before
	public void setUp() throws Exception {
		YiStubServer.start();
		myWebservices = new RTCWebservices(RuntimeEnvironment.getApplication());
	}

	@Test
	public void aModeratorsDecisionChangesTheTabsThatListAPost() {
		RTCReturnValues.BisinessBizPostDetails aPost = new RTCReturnValues.BisinessBizPostDetails();
		aPost.ev_id = "2";
		aPost.user_id = "101";
		aPost.type = "0";
		aPost.title = "Cotton yarn, 20 tonnes a month";
		aPost.description = "Looking for a regular supplier.";
		aPost.is_select = "1";
		assertEquals("1", myWebservices.bizAddPost(aPost, false).getResponseCode());
		// A new post from member 101 is expected only in his waiting tab, not in his own posts nor
		// in member 103's full list.
		BizFeedList aWaiting = find("101", WAITING, aPost.title);
		assertNotNull(aWaiting);
		assertNull(find("101", MY_POSTS, aPost.title));
		assertNull(find("103", ALL, aPost.title));

		// The author's own decision is expected to be refused with code 0. Moderator 104 sending
		// status 2 with a comment is accepted, and the post then shows status 2 in the waiting
		// tab.
		assertEquals("0", myWebservices.updateModeratorStatusNew(decision("101", aWaiting.feedId, "0", "")).getResponseCode());
		assertEquals("1", myWebservices.updateModeratorStatusNew(decision("104", aWaiting.feedId, "2", "Please add the delivery terms")).getResponseCode());
		assertEquals("2", find("101", WAITING, aPost.title).status);

		aPost.id = aWaiting.feedId;
		aPost.description = "Looking for a regular supplier, delivery at Tiruppur.";
		// Passing true with the feed id set edits the same post. Approval by 104 with status 0
		// then moves it out of waiting into the author's posts and into everyone's list.
		assertEquals("1", myWebservices.bizAddPost(aPost, true).getResponseCode());
		assertEquals("1", myWebservices.updateModeratorStatusNew(decision("104", aWaiting.feedId, "0", "")).getResponseCode());
		assertNull(find("101", WAITING, aPost.title));
		assertNotNull(find("101", MY_POSTS, aPost.title));
		assertNotNull(find("103", ALL, aPost.title));
	}

	@Test
	public void anRSVPRegistersTheMemberAndACancelUndoesIt() throws Exception {
		// the member is logged in: the app keeps him in its store
		new RTCDBHelper(RuntimeEnvironment.getApplication()).storeUserDetails(
				myWebservices.memberLogin("", "arjun.mehta@yi.example.org", "arjun@123", "", "1").getMemberInfo());
		STMeetingDetail aBefore = meetingDetails("505");
		assertEquals("0", aBefore.myRSVPResponseStatus);

		assertEquals("1", myWebservices.sendRSVP("2", "505", "101", "1", "1").getResponseCode());
		// Sending the same RSVP twice is expected to answer 2 the second time and to count the
		// member only once.
		assertEquals("2", myWebservices.sendRSVP("2", "505", "101", "1", "1").getResponseCode());
		STMeetingDetail aRegistered = meetingDetails("505");
		assertEquals("1", aRegistered.myRSVPResponseStatus);
		assertEquals(aBefore.attendence_details.members_attendees_count + 1, aRegistered.attendence_details.members_attendees_count);

		// A fourth argument of 3 is expected to cancel, bringing status and count back to their
		// first values.
		assertEquals("1", myWebservices.sendRSVP("2", "505", "101", "3", "1").getResponseCode());
		STMeetingDetail aCancelled = meetingDetails("505");
		assertEquals("0", aCancelled.myRSVPResponseStatus);
		assertEquals(aBefore.attendence_details.members_attendees_count, aCancelled.attendence_details.members_attendees_count);
	}

	/**
	 * Scans only page 1 of the tab and returns the first item with that exact title, or null, so a
	 * post beyond the first page reads as absent.
	 */
	private BizFeedList find(String aUserId, int aTab, String aTitle) {
		for (BizFeedList aItem : myWebservices.getBizFeedList(aUserId, aTab, 1).myBizFeedList) {
			if (aItem.title.equals(aTitle)) {
				return aItem;
			}
		}
		return null;
	}

	private static BizModeratorList decision(String aModeratorId, String aFeedId, String aStatus, String aComment) {
		BizModeratorList aDecision = new BizModeratorList();
		aDecision.userId = aModeratorId;
		aDecision.Id = aFeedId;
		aDecision.status = aStatus;
		aDecision.comment = aComment;
		return aDecision;
	}

	/**
	 * The loop idles the main looper every 50 ms, at most 200 times (about ten seconds), so
	 * callbacks posted there run. With no answer, get() is null and reading mMeetingInfo throws
	 * NullPointerException.
	 */
	private STMeetingDetail meetingDetails(String aMeetingId) throws InterruptedException {
		final AtomicReference<Object> aResult = new AtomicReference<>();
		myWebservices.getMeetingDetails("1", aMeetingId, new STWebserviceCallback() {
			@Override
			public void onSuccess(Object result) {
				aResult.set(result);
			}

			@Override
			public void onFailure(Object error) {
				aResult.set(error);
			}
		});
		for (int i = 0; i < 200 && aResult.get() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ((RTCReturnValues) aResult.get()).mMeetingInfo;
	}
}
