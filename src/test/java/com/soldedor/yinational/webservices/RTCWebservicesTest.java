/*
 * Covers RTCWebservices' login, its callback delivery and its failure paths against YiStubServer.
 * Synchronous calls such as memberLogin return an RTCReturnValues directly. Callback calls such as
 * getBoardMembersInfo and getSearchList answer later, so waitFor() runs the main looper until the
 * answer is set.
 */
package com.soldedor.yinational.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.pojo.RTCReturnValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import yiserver.YiStubServer;

@RunWith(RobolectricTestRunner.class)
public class RTCWebservicesTest {

	private Application myApplication;

	@Before
	public void setUp() throws Exception {
		YiStubServer.start();
		myApplication = RuntimeEnvironment.getApplication();
	}

	@Test
	public void loginWithTheRightPasswordGivesTheMemberAndHisChapter() {
		// The address is given with capitals, so the server is expected to match it without regard
		// to case.
		RTCReturnValues aAnswer = new RTCWebservices(myApplication).memberLogin("", "Arjun.Mehta@yi.example.org", "arjun@123", "", "1");

		assertEquals("1", aAnswer.getResponseCode());
		assertEquals("101", aAnswer.getMemberInfo().getLoginId());
		assertEquals("arjun@123", aAnswer.getMemberInfo().getPassWord());
		assertEquals("Chennai", aAnswer.getMemberInfo().getChapterName());
		assertFalse(aAnswer.getMenuItemsList().isEmpty());
		assertTrue(aAnswer.getMeetingInfo().getUpcomingMeetingList().stream().anyMatch(aRow -> aRow.getMeetingId().equals("501")));
	}

	@Test
	public void loginWithAWrongPasswordIsRefusedWithAMessage() {
		RTCReturnValues aAnswer = new RTCWebservices(myApplication).memberLogin("", "arjun.mehta@yi.example.org", "arjun@124", "", "1");

		assertEquals("0", aAnswer.getResponseCode());
		assertEquals("Invalid username or password", aAnswer.getResponseMsg());
	}

	@Test
	public void callbackAnswerArrivesOnTheMainThread() throws Exception {
		new RTCSession(myApplication).putEventId("2");
		final AtomicReference<Object> aResult = new AtomicReference<>();
		final AtomicReference<Thread> aThread = new AtomicReference<>();
		new RTCWebservices(myApplication).getBoardMembersInfo(new STWebserviceCallback() {
			@Override
			public void onSuccess(Object result) {
				aThread.set(Thread.currentThread());
				aResult.set(result);
			}

			@Override
			public void onFailure(Object error) {
				aThread.set(Thread.currentThread());
				aResult.set(error);
			}
		});
		waitFor(aResult);

		RTCReturnValues.BoardMembersInfo aMembers = (RTCReturnValues.BoardMembersInfo) aResult.get();
		// onSuccess must run on the main looper's thread, which is why waitFor idles that looper.
		assertEquals(Looper.getMainLooper().getThread(), aThread.get());
		// response_code here is an int, unlike the string codes read through getResponseCode.
		assertEquals(1, aMembers.response.response_code);
		assertEquals("Arjun Mehta", aMembers.mInfo.get(0).getMemberNameStr());
		assertEquals("1", aMembers.mInfo.get(0).getMemberTypeStr());
	}

	@Test
	public void unreachableServerEndsInTheFailureBranches() throws Exception {
		// Port 0 picks a free port; closing the socket leaves an address on which nothing is
		// expected to listen.
		ServerSocket aSocket = new ServerSocket(0);
		final String aDeadUrl = "http://127.0.0.1:" + aSocket.getLocalPort() + "/";
		aSocket.close();
		// Context.getString(int) goes through getResources(), so swapping Resources redirects
		// base_url for both ways of reading it and leaves every other string as it is.
		Context aContext = new ContextWrapper(myApplication) {
			@Override
			public Resources getResources() {
				Resources aResources = super.getResources();
				return new Resources(aResources.getAssets(), aResources.getDisplayMetrics(), aResources.getConfiguration()) {
					@Override
					public String getString(int aId) {
						return aId == R.string.base_url ? aDeadUrl : super.getString(aId);
					}
				};
			}
		};
		RTCWebservices aWebservices = new RTCWebservices(aContext);

		RTCReturnValues aAnswer = aWebservices.memberLogin("", "arjun.mehta@yi.example.org", "arjun@123", "", "1");
		// The synchronous call is expected to return a failure answer with a message rather than
		// throw.
		assertNotEquals("1", aAnswer.getResponseCode());
		assertFalse(aAnswer.getResponseMsg().isEmpty());

		final AtomicReference<Object> aFailure = new AtomicReference<>();
		aWebservices.getSearchList(new STWebserviceCallback() {
			// A success leaves aFailure null, so the instanceof check below fails.
			@Override
			public void onSuccess(Object result) {
			}

			@Override
			public void onFailure(Object error) {
				aFailure.set(error);
			}
		});
		waitFor(aFailure);
		assertTrue(aFailure.get() instanceof RTCReturnValues);
		assertFalse(((RTCReturnValues) aFailure.get()).getResponseMsg().isEmpty());
	}

	/**
	 * Polls every 50 ms, up to 200 times (about ten seconds), idling the main looper so posted
	 * callbacks run. It does not fail on timeout itself and leaves that to the assertions after
	 * it.
	 */
	private static void waitFor(AtomicReference<?> aResult) throws InterruptedException {
		for (int i = 0; i < 200 && aResult.get() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
