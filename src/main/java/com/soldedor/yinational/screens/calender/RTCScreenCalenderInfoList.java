/*
 * Fetches calendar events from a web service and shows them in a ListView, scrolled to the first
 * event that has not yet started; tapping a row opens that meeting's detail. onCreateView wires
 * the list, registers the fragment as the host activity's tap-to-refresh listener and calls
 * getEvents. getEvents checks connectivity, shows a progress dialog and calls the service; a
 * response code of "1" hands the meeting list to loadEvents, and any other code shows the server's
 * message. onRefreshLayoutClick reruns getEvents, and every refresh-status call casts the activity
 * to RTCScreenFragmentMain, so the screen only works inside that host.
 */
package com.soldedor.yinational.screens.calender;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.MeetingInfo.UpcomingMeeting;
import com.soldedor.yinational.utilities.RTCFragment;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.webservices.RTCWebservices;
import com.soldedor.yinational.webservices.STWebserviceCallback;

import java.util.ArrayList;

/**
 * The events calendar: the chapter's past and coming events in date order, opened at the next event.
 */
public class RTCScreenCalenderInfoList extends RTCFragment implements RTCCommonValues, RTCRefreshListener {
    public static final String TAG = RTCScreenCalenderInfoList.class.getSimpleName();
    public static final Uri CALENDER_URI = new Uri.Builder().scheme("menu")
            .authority("Calender").build();

    /**
     * Cached in onCreateView; used as the context for helpers and the adapter, and cast to
     * RTCScreenFragmentMain for the refresh overlay.
     */
    private FragmentActivity myContext;
    private ListView myListView;
    private TextView myNoDataTXT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View aView = inflater.inflate(R.layout.screen_chat_notif_list, container, false);
        myContext = getActivity();
        myListView = aView.findViewById(R.id.screen_kyc_list_LV);
        myNoDataTXT = aView.findViewById(R.id.screen_allreview_TXT_no_data_found);
        // The cast holds because the only adapter set on this list is EventAdapter, whose items
        // are UpcomingMeeting.
        myListView.setOnItemClickListener((parent, view, position, id) -> {
            UpcomingMeeting aEvent = (UpcomingMeeting) parent.getItemAtPosition(position);
            RTCHelper.navigateMeetingDetail(myContext, aEvent.getMeetingId(), aEvent.getType());
        });
        ((RTCScreenFragmentMain) myContext).setTapToRefreshListener(this);
        // The events are fetched again each time the view is created.
        getEvents();
        return aView;
    }

    private void getEvents() {
        // Offline: shows the tap-to-refresh overlay with code 1 and makes no request, so the list
        // keeps whatever it showed before.
        if (!RTCHelper.checkInternet(myContext)) {
            ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 1);
            return;
        }
        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
        RTCHelper.showProgressDialog(myContext);
        new RTCWebservices(myContext).getCalenderEvents(RTCHelper.getEventId(myContext),
                RTCHelper.getUserId(myContext), new STWebserviceCallback() {
                    @Override
                    public void onSuccess(Object aResult) {
                        RTCHelper.hideProgressDialog();
                        RTCReturnValues aReturnValues = (RTCReturnValues) aResult;
                        if (aReturnValues.getResponseCode().equals("1")) {
                            loadEvents(aReturnValues.getMeetingInfo().getUpcomingMeetingList());
                        } else {
                            // A non-success response leaves the adapter untouched, so rows from an
                            // earlier load stay visible under the message.
                            myNoDataTXT.setText(aReturnValues.getResponseMsg());
                            myNoDataTXT.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Object aResult) {
                        // A transport failure uses overlay code 2 instead of the offline code 1
                        // and leaves the no-data text as it was.
                        RTCHelper.hideProgressDialog();
                        ((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(true, 2);
                    }
                });
    }

    private void loadEvents(ArrayList<UpcomingMeeting> aEvents) {
        // Restores the generic text, because the error branch of getEvents may have replaced it
        // with a server message.
        myNoDataTXT.setText(R.string.no_request_text);
        myNoDataTXT.setVisibility(aEvents.isEmpty() ? View.VISIBLE : View.GONE);
        myListView.setAdapter(new EventAdapter(aEvents));
        // Uses the same pattern as the meeting start times, so a plain string comparison orders
        // them in time: the fields are fixed width and zero padded, from year down to second.
        String aNow = RTCHelper.getCurrentDateAndTime("yyyy-MM-dd HH:mm:ss");
        int aPosition = 0;
        // Finds the first event that starts at or after now, and only does so if the list arrives
        // sorted by start time. With three events where the first two have started, the index
        // stops at 2. If all three have started, the bound size-1 also stops it at 2, so the last
        // event is selected. For an empty list the bound is -1, the loop never runs and the index
        // stays 0.
        while (aPosition < aEvents.size() - 1 && aEvents.get(aPosition).getMeetingStartTime().compareTo(aNow) < 0) {
            aPosition++;
        }
        myListView.setSelection(aPosition);
    }

    private class EventAdapter extends ArrayAdapter<UpcomingMeeting> {

        EventAdapter(ArrayList<UpcomingMeeting> aEvents) {
            // Passes resource 0 because getView inflates its own row layout.
            super(myContext, 0, aEvents);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView and inflates only when none is given. The views are still
            // looked up with findViewById on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_inflate_meeting_list_item, parent, false);
            }
            UpcomingMeeting aEvent = getItem(position);
            ((TextView) convertView.findViewById(R.id.layout_inflate_meeting_list_item_TXT_meeting_title)).setText(aEvent.getMeetingTitle());
            ((TextView) convertView.findViewById(R.id.layout_inflate_meeting_list_item_TXT_date)).setText(RTCHelper.convertDateFormat(
                    aEvent.getMeetingStartTime(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, hh:mm a"));
            ((TextView) convertView.findViewById(R.id.layout_inflate_meeting_list_item_TXT_desc)).setText(aEvent.getMeetingVenue());
            RTCHelper.loadImage(myContext, aEvent.getEventImage(), (ImageView) convertView.findViewById(R.id.imageView1), true);
            return convertView;
        }
    }

    @Override
    public void onRefreshLayoutClick() {
        // The retry from the host's overlay reruns the whole fetch, including the connectivity
        // check.
        getEvents();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onResumeFragment() {
        return false;
    }
}
