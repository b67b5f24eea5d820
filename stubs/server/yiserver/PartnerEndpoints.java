package yiserver;

import static yiserver.AccountEndpoints.*;
import static yiserver.MediaEndpoints.*;
import static yiserver.YiStubServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldedor.yinational.pojo.RTCReturnValues.ServiceInfoDetails;
import com.soldedor.yinational.pojo.RTCReturnValues.ServiceTypeInfo;
import com.soldedor.yinational.pojo.RTCReturnValues.StrategicAlliance;
import com.soldedor.yinational.pojo.STYiSponsor;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Focus areas (services) and their projects, strategic alliance partners with each member's rating, and sponsors. */
public class PartnerEndpoints {

	static final JsonObject PARTNERS = served(seed("partners"));

	static void register() {
		add("getServiceInfo", r -> {
			ArrayList<ServiceTypeInfo> aList = new ArrayList<>();
			for (JsonObject aType : records(PARTNERS.getAsJsonArray("service_types"), r.get("event_id"), "last_updated_time")) {
				int aProjects = projects(r.get("event_id"), extra(aType, "id")).size();
				aList.add(with(pojo(aType, ServiceTypeInfo.class), "myType", scope(aType), "myServiceDetails", String.valueOf(aProjects)));
			}
			return aList.isEmpty() ? answer("0", "No focus areas available") : answer("1", aList.size() + " focus areas", "myServiceTypeInfoList", aList);
		});
		add("getServiceDetailsInfo", r -> {
			ArrayList<ServiceInfoDetails> aList = new ArrayList<>();
			for (JsonObject aProject : projects(r.get("event_id"), r.get("service_type_id"))) {
				aList.add(with(pojo(aProject, ServiceInfoDetails.class), "myType", scope(aProject)));
			}
			return aList.isEmpty() ? answer("0", "No projects available") : answer("1", aList.size() + " projects", "myServiceInfoDetailsList", aList);
		});
		add("getStrategic", r -> {
			ArrayList<StrategicAlliance> aList = new ArrayList<>();
			for (JsonElement aPartner : PARTNERS.getAsJsonArray("strategic")) {
				if (extra(aPartner.getAsJsonObject(), "expiry_date").compareTo(LocalDate.now().toString()) >= 0) {
					String aId = extra(aPartner.getAsJsonObject(), "id");
					aList.add(with(pojo(aPartner, StrategicAlliance.class), "myRating", extra(ratings(r.get("user_id")), aId)));
				}
			}
			return aList.isEmpty() ? answer("0", "No strategic alliance partners") : answer("1", aList.size() + " partners", "myStrategicAllianceList", aList);
		});
		add("updateRating", r -> {
			boolean isPartner = false;
			for (JsonElement aPartner : PARTNERS.getAsJsonArray("strategic")) {
				isPartner |= extra(aPartner.getAsJsonObject(), "id").equals(r.get("sponsor_id"));
			}
			if (!isPartner || member(r.get("user_id")) == null || r.get("rating").trim().isEmpty()) {
				return answer("0", isPartner ? "Please enter your rating" : "This partner is no longer available");
			}
			ratings(r.get("user_id")).addProperty(r.get("sponsor_id"), r.get("rating").trim());
			return answer("1", "Thank you for rating this partner");
		});
		add("getSponsorsList", r -> {
			JsonObject aMember = member(r.me());
			STYiSponsor aAnswer = new STYiSponsor();
			for (JsonObject aSponsor : records(PARTNERS.getAsJsonArray("sponsors"), aMember == null ? NATIONAL : info(aMember).getChapterId(), "ev_id")) {
				aAnswer.getMSponsor().add(pojo(aSponsor, STYiSponsor.class));
			}
			return status(aAnswer, aAnswer.getMSponsor().isEmpty() ? 0 : 1, aAnswer.getMSponsor().isEmpty() ? "No sponsors available" : "Our sponsors");
		});
	}

	/** The projects of focus area aTypeId shown to chapter aEventId. */
	private static List<JsonObject> projects(String aEventId, String aTypeId) {
		List<JsonObject> aList = records(PARTNERS.getAsJsonArray("projects"), aEventId, "id");
		aList.removeIf(p -> !extra(p, "service_type_id").equals(aTypeId));
		return aList;
	}

	/** The ratings a member gave, by partner id. */
	private static JsonObject ratings(String aUserId) {
		JsonObject aRatings = PARTNERS.getAsJsonObject("ratings");
		if (!aRatings.has(aUserId)) {
			aRatings.add(aUserId, new JsonObject());
		}
		return aRatings.getAsJsonObject(aUserId);
	}
}
