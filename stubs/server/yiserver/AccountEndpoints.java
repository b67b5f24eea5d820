package yiserver;

import static yiserver.YiStubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.MemberInfo;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/** Start and account endpoints: version check, login, signup with OTP, passwords, logout, chapters, own profile updates. */
public class AccountEndpoints {

	public static final String GUEST = "1", MEMBER = "2", SPOUSE = "4";
	static final JsonObject ACCOUNT = MediaEndpoints.served(seed("account"));
	static final JsonObject MEETINGS = seed("meetings");
	public static final JsonArray MEMBERS = ACCOUNT.getAsJsonArray("members");

	private static final String[] FIRST_PROFILE = {"myFirstName", "myMiddleName", "myLastName", "myEmailId", "myGender", "myQualification",
			"myCollege", "myHobby", "myHobbyIds", "myIndustry", "myIndustryIds", "myDesignation", "myCompany"};
	/** The fields of each section of RTCScreenEditMyProfile (update_type 1 personal, 2 office, 3 residential). */
	private static final String[][] PROFILE_SECTIONS = {{"myFirstName", "myMiddleName", "myLastName", "myForum", "myQualification", "myEmailId",
			"myIndustry", "myIndustryIds", "myHobby", "myHobbyIds"}, {"myEmailId", "myCompany", "myMobilePrivilege", "myWebsiteAddress", "myLandline",
			"myOfficialAddress"}, {"myDatePickerDOB", "myDatePickerDOA", "myQualification", "mySpouse", "myCollege", "myGender", "myIndustry",
			"myIndustryIds", "myHobby", "myHobbyIds", "myDeals", "myDealsIds", "myInterest", "myInterestIds", "mySon", "myDaughter", "myAboutMe",
			"myResidentalAddress"}};
	private static final String[] SPOUSE_PROFILE = {"myFirstName", "myMiddleName", "myLastName", "myForum", "myDatePickerDOB", "myEmailId", "myQualification"};

	/** Codes waiting for verification: login id (mobile) or e-mail (signup) to {code, mobile}. */
	private static final Map<String, String[]> OTPS = new HashMap<>();
	private static final Map<String, JsonObject> APPLICANTS = new HashMap<>();
	private static final Random RANDOM = new Random();

	static void register() {
		add("getVersionInfo", AccountEndpoints::getVersionInfo);
		add("memberLogin", AccountEndpoints::memberLogin);
		add("forgetPassword", AccountEndpoints::forgetPassword);
		add("signup", AccountEndpoints::signup);
		add("verifyOTP", AccountEndpoints::verifyOTP);
		add("resendOTP", AccountEndpoints::resendOTP);
		add("resendOTPEmail", AccountEndpoints::resendOTPEmail);
		add("changePassword", AccountEndpoints::changePassword);
		add("logout", AccountEndpoints::logout);
		add("sendRegisterId", AccountEndpoints::sendRegisterId);
		add("getChapterList", r -> answer("1", "Chapters", "myYiChapterInfos", list(ACCOUNT.getAsJsonArray("chapters"), RTCReturnValues.YiChapter.class)));
		add("getChapters", r -> answer("1", "Chapters", "myChapterInfoList", list(ACCOUNT.getAsJsonArray("chapters"), RTCReturnValues.ChapterInfo.class)));
		add("updateProfileInfo", r -> updateProfile(r, FIRST_PROFILE, true));
		add("updateUserInfo", r -> updateProfile(r, PROFILE_SECTIONS[r.number("update_type") - 1], true));
		add("updateSpouseInfo", r -> updateProfile(r, SPOUSE_PROFILE, false));
		add("updateMemaberAndHobby", AccountEndpoints::updateMemaberAndHobby);
	}

	// ---- the member store, shared with the other endpoint classes

	public static JsonObject member(String aLoginId) {
		for (JsonElement aMember : MEMBERS) {
			if (info(aMember).getLoginId().equals(aLoginId)) {
				return aMember.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject memberByEmail(String aEmailId) {
		for (JsonElement aMember : MEMBERS) {
			MemberInfo aInfo = info(aMember);
			if (!aEmailId.isEmpty() && (aInfo.getUserName().equalsIgnoreCase(aEmailId) || aInfo.getEmailId().equalsIgnoreCase(aEmailId))) {
				return aMember.getAsJsonObject();
			}
		}
		return null;
	}

	/** The member as the app reads it, with the chapter name and follow counts filled in. */
	public static MemberInfo info(JsonElement aMember) {
		MemberInfo aInfo = pojo(aMember, MemberInfo.class);
		return with(aInfo, "myChapterName", chapterName(aInfo.getChapterId()), "myEventId", aInfo.getChapterId(),
				"myTotalFollowers", String.valueOf(DirectoryEndpoints.followers(aInfo.getLoginId()).size()),
				"myTotalFollowing", String.valueOf(following(aMember.getAsJsonObject()).size()));
	}

	/** Writes aInfo back into the stored member, keeping the server's own data beside it. */
	static void save(JsonObject aMember, MemberInfo aInfo) {
		for (Map.Entry<String, JsonElement> aEntry : GSON.toJsonTree(aInfo).getAsJsonObject().entrySet()) {
			aMember.add(aEntry.getKey(), aEntry.getValue());
		}
	}

	public static String name(MemberInfo aInfo) {
		return (aInfo.getFirstName() + " " + aInfo.getMyMiddleName() + " " + aInfo.getLastName()).replaceAll("\\s+", " ").trim();
	}

	public static JsonArray following(JsonObject aMember) {
		if (!aMember.has("following")) {
			aMember.add("following", new JsonArray());
		}
		return aMember.getAsJsonArray("following");
	}

	public static String extra(JsonObject aRecord, String aKey) {
		return aRecord.has(aKey) ? aRecord.get(aKey).getAsString() : "";
	}

	public static JsonObject chapter(String aId) {
		for (JsonElement aChapter : ACCOUNT.getAsJsonArray("chapters")) {
			if (pojo(aChapter, RTCReturnValues.ChapterInfo.class).getId().equals(aId)) {
				return aChapter.getAsJsonObject();
			}
		}
		return null;
	}

	public static String chapterName(String aId) {
		JsonObject aChapter = chapter(aId);
		return aChapter == null ? "" : pojo(aChapter, RTCReturnValues.ChapterInfo.class).getChapterName();
	}

	/** Meeting types and the rows of the events tabs. */
	public static RTCReturnValues.MeetingInfo meetingInfo(String aEventId) {
		return MeetingEndpoints.meetingsAnswer(MeetingEndpoints.tabs(aEventId), "").getMeetingInfo();
	}

	// ---- endpoints

	private static Object getVersionInfo(Request r) {
		if (r.number("version_code") < ACCOUNT.get("version_code").getAsInt()) {
			return answer("1", ACCOUNT.get("update_message").getAsString());
		}
		return answer("2", "You are using the latest version");
	}

	private static Object memberLogin(Request r) {
		JsonObject aMember = memberByEmail(r.get("email_id").trim());
		if (aMember == null || !info(aMember).getPassWord().equals(r.get("password"))) {
			return answer("0", "Invalid username or password");
		}
		MemberInfo aInfo = info(aMember);
		if (LocalDate.parse(aInfo.getSubscritionEnd()).isBefore(LocalDate.now())) {
			return answer("-2", "Your subscription ended on " + aInfo.getSubscritionEnd() + ". Please renew it to continue using Young Indians.");
		}
		String aEventId = r.get("change_chapter_status").equals("1") && chapter(r.get("event_id")) != null ? r.get("event_id") : aInfo.getChapterId();
		// a spouse's account has the flag "0"; a chapter logged into belongs to the national organisation too
		with(aInfo, "myEventId", aEventId, "mySpouseFlag", aInfo.getMemberType().equals(SPOUSE) ? "0" : "1",
				"myChapterType", !aEventId.equals(MediaEndpoints.NATIONAL));
		JsonArray aMenu = ACCOUNT.getAsJsonObject("menu_items").getAsJsonArray(aInfo.getMemberType().equals(GUEST) ? "guest" : "member");
		return answer("1", "Welcome " + name(aInfo), "myMemberInfo", aInfo,
				"myNotificationList", InfoEndpoints.notifications(aEventId, aInfo.getMemberType()),
				"myBirthdayInfoList", DirectoryEndpoints.birthdays(aEventId),
				"myMeetingInfo", meetingInfo(aEventId),
				"myMenuItemsList", list(aMenu, RTCReturnValues.MenuItem.class),
				"myNonMemberList", DirectoryEndpoints.nonMembers(aEventId), "myHelpURL", ACCOUNT.get("help_url").getAsString());
	}

	private static Object forgetPassword(Request r) {
		JsonObject aMember = memberByEmail(r.get("email_id").trim());
		if (aMember == null || info(aMember).getMemberType().equals(GUEST)) {
			return answer("0", "This e-mail id is not registered with Young Indians");
		}
		MemberInfo aInfo = info(aMember);
		aInfo.setPassWord(code(8));
		save(aMember, aInfo);
		send(aInfo.getEmailId(), "Your new Young Indians password is " + aInfo.getPassWord());
		return answer("1", "A new password has been sent to " + aInfo.getEmailId());
	}

	private static Object signup(Request r) {
		String aEmailId = r.get("email_id").trim();
		if (memberByEmail(aEmailId) != null) {
			return answer("2", "This e-mail id is already registered with Young Indians");
		}
		if (chapter(r.get("chapter_id")) == null) {
			return answer("2", "Please choose your chapter");
		}
		MemberInfo aInfo = new MemberInfo();
		aInfo.setFirstName(r.get("first_name"));
		aInfo.setMyMiddleName(r.get("middle_name"));
		aInfo.setLastName(r.get("last_name"));
		aInfo.setDatePickerDOB(LocalDate.parse(r.get("dob"), DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.ENGLISH)).toString());
		aInfo.setMobile(r.get("mobile"));
		aInfo.setEmailId(aEmailId);
		aInfo.setUserName(aEmailId);
		aInfo.setSpouse(r.get("spouse_name"));
		aInfo.setMemberType(MEMBER);
		with(aInfo, "myChapterId", r.get("chapter_id"), "myJoinDate", LocalDate.now().toString(),
				"mySubscriptionStart", LocalDate.now().toString(), "mySubscritionEnd", LocalDate.now().plusYears(1).toString());
		JsonObject aApplicant = GSON.toJsonTree(aInfo).getAsJsonObject();
		aApplicant.addProperty("spouse_email_id", r.get("spouse_email_id"));
		aApplicant.addProperty("marital_status", r.get("marital_status"));
		aApplicant.addProperty("yi_gover", r.get("yi_gover"));
		APPLICANTS.put(aEmailId, aApplicant);
		sendCode(aEmailId, aEmailId, "");
		return answer("1", "A verification code has been sent to " + aEmailId);
	}

	private static Object verifyOTP(Request r) {
		String[] aPending = OTPS.get(r.get("key"));
		if (aPending == null || !aPending[0].equals(r.get("otp"))) {
			return answer("0", "Invalid OTP, please try again");
		}
		OTPS.remove(r.get("key"));
		JsonObject aApplicant = APPLICANTS.remove(r.get("key"));
		if (aApplicant != null) {
			String aSpouseEmailId = extra(aApplicant, "spouse_email_id");
			JsonObject aMember = account(aApplicant);
			if (!aSpouseEmailId.isEmpty() && memberByEmail(aSpouseEmailId) == null) {
				MemberInfo aSpouse = new MemberInfo();
				aSpouse.setFirstName(info(aMember).getSpouse());
				aSpouse.setEmailId(aSpouseEmailId);
				aSpouse.setUserName(aSpouseEmailId);
				aSpouse.setSpouse(name(info(aMember)));
				aSpouse.setMemberType(SPOUSE);
				with(aSpouse, "myChapterId", info(aMember).getChapterId(), "myRelationShipId", info(aMember).getLoginId(), "myJoinDate", info(aMember).getJoinDate(),
						"mySubscriptionStart", info(aMember).getSubscriptionStart(), "mySubscritionEnd", info(aMember).getSubscritionEnd());
				JsonObject aSpouseAccount = account(GSON.toJsonTree(aSpouse).getAsJsonObject());
				MemberInfo aInfo = info(aMember);
				with(aInfo, "myRelationShipId", info(aSpouseAccount).getLoginId());
				save(aMember, aInfo);
			}
			return answer("1", "Your e-mail id is verified. Your login password has been sent to " + r.get("key"));
		}
		JsonObject aMember = member(r.get("key"));
		MemberInfo aInfo = info(aMember);
		aInfo.setMobile(aPending[1]);
		save(aMember, aInfo);
		aMember.addProperty("mobile_verified", "1");
		return answer("1", "Your mobile number is verified");
	}

	/** Makes a login of an applicant (or spouse) and mails its password. */
	private static JsonObject account(JsonObject aRecord) {
		MemberInfo aInfo = pojo(aRecord, MemberInfo.class);
		String aId = String.valueOf(1000 + MEMBERS.size());
		aInfo.setLoginId(aId);
		aInfo.setMemberId(aId);
		aInfo.setPassWord(code(8));
		save(aRecord, aInfo);
		MEMBERS.add(aRecord);
		send(aInfo.getEmailId(), "Welcome to Young Indians. Your login is " + aInfo.getUserName() + " and your password is " + aInfo.getPassWord());
		return aRecord;
	}

	private static Object resendOTP(Request r) {
		for (Map.Entry<String, String[]> aPending : OTPS.entrySet()) {
			if (!r.get("mobile").isEmpty() && aPending.getValue()[1].equals(r.get("mobile"))) {
				sendCode(aPending.getKey(), r.get("mobile"), r.get("mobile"));
				return answer("1", "A new verification code has been sent to " + r.get("mobile"));
			}
		}
		return answer("0", "No verification is pending for this mobile number");
	}

	private static Object resendOTPEmail(Request r) {
		if (!APPLICANTS.containsKey(r.get("email_id"))) {
			return answer("0", "No verification is pending for this e-mail id");
		}
		sendCode(r.get("email_id"), r.get("email_id"), "");
		return answer("1", "A new verification code has been sent to " + r.get("email_id"));
	}

	private static void sendCode(String aKey, String aTo, String aMobile) {
		String aCode = code(4);
		OTPS.put(aKey, new String[] {aCode, aMobile});
		send(aTo, "Your Young Indians verification code is " + aCode);
	}

	private static String code(int aLength) {
		StringBuilder aCode = new StringBuilder();
		while (aCode.length() < aLength) {
			aCode.append(RANDOM.nextInt(10));
		}
		return aCode.toString();
	}

	private static Object changePassword(Request r) {
		JsonObject aMember = member(r.get("user_id"));
		if (aMember == null) {
			return answer("0", "Member not found");
		}
		MemberInfo aInfo = info(aMember);
		if (!aInfo.getPassWord().equals(r.get("current_password"))) {
			return answer("0", "Your current password is wrong");
		}
		aInfo.setPassWord(r.get("new_password"));
		save(aMember, aInfo);
		return answer("1", "Your password has been changed");
	}

	private static Object logout(Request r) {
		JsonObject aMember = member(r.get("login_id"));
		if (aMember == null) {
			return answer("0", "Member not found");
		}
		aMember.remove("register_id");
		return answer("1", "You have been logged out");
	}

	private static Object sendRegisterId(Request r) {
		JsonObject aMember = member(r.get("user_id"));
		if (aMember == null || r.get("register_id").isEmpty()) {
			return answer("0", "The device could not be registered");
		}
		aMember.addProperty("register_id", r.get("register_id"));
		return answer("1", "The device is registered for notifications");
	}

	/** Copies aFields of the sent profile; a new mobile number of a member waits for its OTP. */
	private static Object updateProfile(Request r, String[] aFields, boolean isOtpNeeded) throws Exception {
		MemberInfo aSent = r.get("data", MemberInfo.class);
		JsonObject aMember = member(aSent.getLoginId());
		if (aMember == null) {
			return answer("0", "Member not found");
		}
		MemberInfo aInfo = info(aMember);
		for (String aField : aFields) {
			java.lang.reflect.Field aJavaField = MemberInfo.class.getDeclaredField(aField);
			aJavaField.setAccessible(true);
			aJavaField.set(aInfo, aJavaField.get(aSent));
		}
		String aPicture = r.file(aSent.getProfilePct());
		if (aPicture != null && aPicture.startsWith("http")) {
			aInfo.setProfilePct(aPicture);
		}
		String aMessage = "Your profile has been updated";
		String aOtpVerified = "1";
		if (!isOtpNeeded) {
			aInfo.setMobile(aSent.getMobile());
		} else if (!aSent.getMobile().isEmpty() && (!aSent.getMobile().equals(aInfo.getMobile()) || extra(aMember, "mobile_verified").equals("0"))) {
			aMember.addProperty("mobile_verified", "0");
			sendCode(aInfo.getLoginId(), aSent.getMobile(), aSent.getMobile());
			aOtpVerified = "0";
			aMessage = "Your profile has been updated. A verification code has been sent to " + aSent.getMobile();
		}
		save(aMember, aInfo);
		return answer("1", aMessage, "myMemberInfo", info(aMember), "myPicture", aInfo.getProfilePct(), "myOtp_verified", aOtpVerified);
	}

	private static Object updateMemaberAndHobby(Request r) {
		JsonObject aMember = member(r.get("user_id"));
		if (aMember == null) {
			return answer("0", "Member not found");
		}
		MemberInfo aInfo = info(aMember);
		if (!r.get("status").equals("2")) {
			aInfo.setIndustryIds(r.get("industry_ids"));
			aInfo.setIndustry(DirectoryEndpoints.names("industry", r.get("industry_ids")));
		}
		if (!r.get("status").equals("1")) {
			aInfo.setHobbyIds(r.get("hobby_ids"));
			aInfo.setHobby(DirectoryEndpoints.names("hobby", r.get("hobby_ids")));
		}
		save(aMember, aInfo);
		return answer("1", "Your profile has been updated");
	}
}
