/*
 * Renders the meeting's sections as expandable rows in a RecyclerView, one row per STMeetingDetail
 * in mList, all from one inflated layout. Every row is also filled with the meeting-wide date,
 * time, description and event image from myMeetingDetails; each row then shows or hides its own
 * sub-sections. Tapping a row's arrow rotates it and uses the new rotation to choose what to show
 * for that row's key. Tapping the title on row 1 checks location and internet, waits for a current
 * fix behind a progress dialog, then opens a map between the current position and the meeting
 * coordinates. The host screen, reached through Callback, opens images and fills the flyer image
 * list.
 */
package com.soldedor.yinational.screens.meetings;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.Location;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.soldedor.yinational.R;
import com.soldedor.yinational.adapter.RTCMeetingSpeakerListAdapter;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.maputilities.STGpsLocation;
import com.soldedor.yinational.maputilities.STGpsTracker;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.STMeetingDetail;
import com.soldedor.yinational.utilities.alert.RTCLocationProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;

import java.util.ArrayList;

public class RTCMeetingDetailAdapter extends RecyclerView.Adapter<RTCMeetingDetailAdapter.ViewHolder>
        implements STBizFeedAttachmentAdapter.Callback {
    /**
     * Used both to inflate and load images and as the context for the GPS helpers and dialogs, so
     * it must be an activity.
     */
    private FragmentActivity myContext;
    private Callback myCallback;
    /**
     * Backs every row; its size is the item count and each index maps to the row at the same
     * position.
     */
    private ArrayList<STMeetingDetail> mList;
    /**
     * Meeting-wide data bound identically into every row, not just the first.
     */
    private STMeetingDetail myMeetingDetails;
    /**
     * Replaced by a fresh adapter each time a speaker row is expanded.
     */
    private RTCMeetingSpeakerListAdapter mySpeakerListAdapter;
    private STGpsTracker myGpsTracker;
    private STGpsLocation myGpsLocation;
    STBizFeedAttachmentAdapter myImgAdapter;

    /**
     * Shared by all rows and overwritten on every arrow tap from that arrow's rotation, so it only
     * reflects the most recent click.
     */
    private boolean isExpand = false;
    /**
     * Keys matched against detail.key in the arrow switch; GALLERY is checked with the literal 3
     * during binding, and VENUE has no case, so a venue arrow only rotates.
     */
    private final int EVENT_IMAGE = 0;
    private final int VENUE = 1;
    private final int SPEAKER = 2;
    private final int ATTENDEES = 4;
    private final int GALLERY = 3;

    /**
     * The screen passed in is stored as the Callback, so RTCScreenMeetingDetail must implement
     * that interface for the assignment to compile. The GPS helpers are built once here and reused
     * for every location request.
     */
    RTCMeetingDetailAdapter(FragmentActivity context, ArrayList<STMeetingDetail> aList, STMeetingDetail aMeetingDetails, RTCScreenMeetingDetail aCallback) {
        this.myContext = context;
        this.mList = aList;
        this.myCallback = aCallback;
        this.myMeetingDetails = aMeetingDetails;
        this.myGpsLocation = new STGpsLocation(myContext);
        this.myGpsTracker = new STGpsTracker(myContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType inflates the same layout; rows differ only by which child views are shown
        // or hidden during binding.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inflate_meeting_detail_header, parent, false);
        return new ViewHolder(view);

    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // The first row sits flush; every later row gets a 30-pixel top margin, since
            // setMargins takes pixels.
            if (position == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 0);
                holder.mMainLay.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 30, 0, 0);
                holder.mMainLay.setLayoutParams(params);
            }
            STMeetingDetail detail = mList.get(position);
            holder.mTitle.setText(detail.title);

            // Both branches hide the details layout, so each bind starts with the meeting details
            // collapsed whatever the arrow rotation left on a recycled holder.
            if (detail.showIcon) {
                holder.mIcon.setVisibility(View.VISIBLE);
                holder.mView.setVisibility(View.VISIBLE);
                holder.mTitleImageLay.setVisibility(View.GONE);
                holder.mMettingDetailsLay.setVisibility(View.GONE);
            } else {
                holder.mIcon.setVisibility(View.GONE);
                holder.mView.setVisibility(View.GONE);
                holder.mTitleImageLay.setVisibility(View.VISIBLE);
                holder.mMettingDetailsLay.setVisibility(View.GONE);
            }
            if (detail.icon != null)
                holder.mIcon.setImageDrawable(detail.icon);

            if (detail.showArrow) {
                holder.mArrow.setVisibility(View.VISIBLE);
            } else {
                holder.mArrow.setVisibility(View.GONE);
            }
            if (detail.isBold) {
                holder.mTitle.setTypeface(null, Typeface.BOLD);
            } else {
                holder.mTitle.setTypeface(null, Typeface.NORMAL);
            }
            // Gallery expansion follows the data flag detail.isExpand, not the arrow; the host
            // receives the row position, its flyer list and this row's recycler to fill.
            if ((detail.isExpand && detail.key == 3)) {
                holder.myImageRecycler.setVisibility(View.VISIBLE);
                myCallback.initFlyerImages(position, detail.myImageList, holder.myImageRecycler);
            } else {
                holder.myImageRecycler.setVisibility(View.GONE);
            }


            /*Set Meeting Details first Page*/
            String startDate = RTCHelper.convertIntoDateFormat
                    (myMeetingDetails.myMeetingStartTime, "dd MMM, yyyy", "yyyy-MM-dd kk:mm:ss");
            // The same start time is reformatted several times below; "kk" in the source pattern
            // is a 1-24 hour field.
            holder.myMettingDate.setText(startDate);

            String startTime = RTCHelper.convertIntoDateFormat
                    (myMeetingDetails.myMeetingStartTime, "hh:mm a", "yyyy-MM-dd kk:mm:ss");

            String endTime = RTCHelper.convertIntoDateFormat
                    (myMeetingDetails.myMeetingEndTime, "hh:mm a", "yyyy-MM-dd kk:mm:ss");

            // For stored hours 14:05 and 16:00 this shows "02:05 PM - 04:00 PM"; upper-casing
            // forces the AM/PM marker to capitals.
            holder.myMettingTime.setText(String.format("%s - %s", startTime, endTime).toUpperCase());


            /*Set Meeting Details*/
            holder.myMettingDetailsTiming.setText(String.format("%s TO %s", startTime, endTime).toUpperCase());

            String startDateDay = RTCHelper.convertIntoDateFormat
                    (myMeetingDetails.myMeetingStartTime, "dd", "yyyy-MM-dd kk:mm:ss");
            // Day and month are split into separate views for the calendar-style badge in the
            // details layout.
            holder.myMettingDetailsDay.setText(startDateDay);

            String startDateMonth = RTCHelper.convertIntoDateFormat
                    (myMeetingDetails.myMeetingStartTime, "MMM", "yyyy-MM-dd kk:mm:ss");
            holder.myMettingDetailsMonth.setText(startDateMonth);

            // An empty description shows "--"; a null one throws, and the outer catch then skips
            // the rest of this row's binding.
            holder.getMyMettingDetailsDescription.setText(myMeetingDetails.myMeetingDesc.isEmpty() ? "--" : myMeetingDetails.myMeetingDesc);
            // Lets links inside the description text respond to taps.
            holder.getMyMettingDetailsDescription.setMovementMethod(LinkMovementMethod.getInstance());
            RTCHelper.loadImage(myContext, myMeetingDetails.EventImage, holder.myMeetingIMG, true);

            // The click only opens the event image when its URL is non-empty, and always reports
            // position 0.
            holder.myMeetingIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!myMeetingDetails.EventImage.isEmpty())
                        myCallback.openImage(0, myMeetingDetails.EventImage);
                }
            });

            // Row 1 acts as the venue row: its title gets a distinct colour and becomes the
            // trigger for the route flow. The coordinates are joined into "lat,lng" here and split
            // again when the location arrives.
            if (position == 1) {
                holder.mTitle.setTextColor(myContext.getColor(R.color.event_meeting_date_bg_color));
                holder.mTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            checkGpsStatus(myMeetingDetails.Latitude + "," + myMeetingDetails.Longitude, myMeetingDetails.myMeetingVenue, myMeetingDetails.myMeetingTitle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Only rows other than 1 get their icon tinted with the button colour.
                @SuppressLint("ResourceType")
                int color = myContext.getColor(R.color.common_button_normal);
                holder.mIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }

            holder.mArrow.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                    // The rotation itself is the toggle state: 0 becomes 180 (expanded) and any
                    // other value returns to 0 (collapsed).
                    if (holder.mArrow.getRotation() == 0) {
                        holder.mArrow.setRotation(180);
                    } else {
                        holder.mArrow.setRotation(0);
                    }
                    isExpand = holder.mArrow.getRotation() == (180) ? true : false;


                    // Keys 1 and 3 have no case, so their arrows change rotation without changing
                    // content.
                    switch (detail.key) {
                        case EVENT_IMAGE:
                            if (isExpand) {
                                holder.mTitleImageLay.setVisibility(View.GONE);
                                holder.mMettingDetailsLay.setVisibility(View.VISIBLE);

                            } else {
                                holder.mTitleImageLay.setVisibility(View.VISIBLE);
                                holder.mMettingDetailsLay.setVisibility(View.GONE);

                            }
                            break;

                        case SPEAKER:
                            if (isExpand) {
                                // A new adapter is built from this row's speaker list on each
                                // expand; collapsing only hides the list.
                                mySpeakerListAdapter = new RTCMeetingSpeakerListAdapter(myContext, detail.mSpeakerList);
                                holder.mySpeakerLV.requestFocus();
                                holder.mySpeakerLV.setAdapter(mySpeakerListAdapter);
                                holder.mySpeakerLV.setVisibility(View.VISIBLE);
                            } else {
                                holder.mySpeakerLV.setVisibility(View.GONE);
                            }
                            break;

                        case ATTENDEES:
                            if (isExpand) {
                                holder.myAttendaceLay.setVisibility(View.VISIBLE);
                                // Counts are inserted with %s, so a count of 12 shows "Members
                                // (12)".
                                holder.mMemberCount.setText(String.format("Members (%s)", detail.mAttendence.members_attendees_count));
                                holder.mSpouseCount.setText(String.format("Spouse (%s)", detail.mAttendence.spouse_attendees_count));
                                holder.mGuestCount.setText(String.format("Guest (%s)", detail.mAttendence.guests_attendees_count));
                            } else {
                                holder.myAttendaceLay.setVisibility(View.GONE);
                            }
                            break;
                    }

                }
            });

        } catch (Exception e) {
            // Any failure is printed and leaves the row partly bound rather than crashing the
            // list.
            e.printStackTrace();
        }

    }

    @Override
    public void imagePreview(int position, boolean isDelete) {
    }

    @Override
    public void remove(int position, boolean isDelete) {
    }

    @Override
    public int getItemCount() {
        // One row per list entry; a null list would throw here.
        return mList.size();
    }

    /**
     * Implemented by the host screen; openImage receives a position and image URL, initFlyerImages
     * receives the row position, its attachments and the recycler to populate.
     */
    public interface Callback {
        void openImage(int position, String imageUrl);

        void initFlyerImages(int position, ArrayList<RTCReturnValues.BizPostAttachment> aFlyer, RecyclerView aImgRecyclerView);
    }

    /**
     * Holds the lookups made once per inflated row so binding can reuse them for any position.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon, mArrow;
        TextView mTitle, mMemberCount, mSpouseCount, mGuestCount;
        private TextView myMettingDate, myMettingTime, myMettingDetailsDay, myMettingDetailsMonth, myMettingDetailsTiming, getMyMettingDetailsDescription;
        LinearLayout mMainLay, mTitleImageLay, mMettingDetailsLay;
        View mView;
        ImageView myMeetingIMG;
        private ListView mySpeakerLV;
        RecyclerView myImageRecycler;
        LinearLayout myAttendaceLay;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.layout_inflate_meeting_icon);
            mTitle = itemView.findViewById(R.id.layout_inflate_meeting_title);
            mArrow = itemView.findViewById(R.id.layout_inflate_meeting_arrow);
            mView = itemView.findViewById(R.id.layout_inflate_meeting_view);
            mMainLay = itemView.findViewById(R.id.layout_inflate_meeting_layout);
            mTitleImageLay = itemView.findViewById(R.id.layout_inflate_meeting_image);
            mMettingDetailsLay = itemView.findViewById(R.id.metting_details_LAY);
            mySpeakerLV = itemView.findViewById(R.id.screen_meeting_info_LV_speaker);
            myImageRecycler = itemView.findViewById(R.id.event_meeting_detail_IMG_recycler);
            myAttendaceLay = itemView.findViewById(R.id.meeting_attendance_Lay);

            mMemberCount = itemView.findViewById(R.id.metting_member_count);
            mSpouseCount = itemView.findViewById(R.id.metting_spouse_count);
            mGuestCount = itemView.findViewById(R.id.metting_guest_count);


            /*Meeting  details*/
            myMeetingIMG = itemView.findViewById(R.id.meeting_img);

            myMettingDate = itemView.findViewById(R.id.metting_date_TET);
            myMettingTime = itemView.findViewById(R.id.meeting_time_TET);

            myMettingDetailsDay = itemView.findViewById(R.id.metting_details_LAY_day);
            myMettingDetailsMonth = itemView.findViewById(R.id.metting_details_LAY_month);
            myMettingDetailsTiming = itemView.findViewById(R.id.metting_details_LAY_timing);
            getMyMettingDetailsDescription = itemView.findViewById(R.id.metting_details_LAY_description);

        }


    }

    /**
     * Checks run in order: location availability first, then connectivity, and only when both pass
     * does the fetch start; with location unavailable the tracker shows its settings prompt
     * instead.
     */
    private void checkGpsStatus(String aLatLng, String aVenue, String aTitle) {
        try {
            if (myGpsTracker.canGetLocation()) {
                if (!RTCHelper.checkInternet(myContext))
                    RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);
                else getCurrentLocation(aLatLng, aVenue, aTitle);
            } else
                myGpsTracker.showSettingsAlert();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog that cannot be dismissed by touching outside; cancelling it, for
     * example with back, dismisses it and stops location listening. Listening starts before the
     * receive listener is attached.
     */
    public void getCurrentLocation(String aLatLng, String aVenue, String aTitle) {
        try {
            RTCLocationProgressDialog aProgressDialog = new RTCLocationProgressDialog(myContext);
            aProgressDialog.setCanceledOnTouchOutside(false);
            aProgressDialog.setMessage("Getting your current location");
            aProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (aProgressDialog != null && aProgressDialog.isShowing())
                        aProgressDialog.dismiss();
                    if (myGpsLocation != null)
                        myGpsLocation.stopListen();
                }
            });
            if (!aProgressDialog.isShowing())
                aProgressDialog.show();

            myGpsLocation.startListen();

            myGpsLocation.setOnCurrentLocationReceiveListener(new STGpsLocation.onCurrentLocationReceive() {
                @Override
                public void onCurrentLocationReceive(Location aLocation) {
                    try {
                        if (aProgressDialog != null && aProgressDialog.isShowing()) {
                            aProgressDialog.dismiss();
                        }

                        // The destination string "12.5,77.25" splits into "12.5" and "77.25",
                        // which are parsed into the destination coordinates; a missing part or
                        // non-numeric value throws.
                        String[] mcheckOutLatLng = aLatLng.split(",");
                        Log.e("DataMap", "ORGIN LAT AND LONG" + aLocation.getLatitude() + " " + aLocation.getLongitude());
                        Log.e("DataMap", "DESIGNATION LAT AND LONG" + mcheckOutLatLng[0] + " " + mcheckOutLatLng[1]);
                        // The current position is passed first and the meeting coordinates second,
                        // matching the origin and destination lines logged above.
                        RTCHelper.callGoogleMap(myContext, new LatLng(aLocation.getLatitude(), aLocation.getLongitude()), new LatLng(Double.parseDouble(mcheckOutLatLng[0]), Double.parseDouble(mcheckOutLatLng[1])));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any failure the whole flow starts again with a new dialog and a new
                        // listen.
                        getCurrentLocation(aLatLng, aVenue, aTitle);
                    }
                    // Runs after both the success and failure paths, ending listening for this
                    // request.
                    if (myGpsLocation != null)
                        myGpsLocation.stopListen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
