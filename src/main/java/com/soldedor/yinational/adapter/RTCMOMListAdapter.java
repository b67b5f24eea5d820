/*
 * Binds a list of MOMInfo records to list rows, filling each row with the record's title, type
 * name, description, its meeting end date and a fuzzy "time ago" phrase for that date. The share
 * icon shows only for records with a file URL. Tapping it checks the two storage permissions and
 * then hands the URL, title and description to RTCDownloadPdf. Photo and video taps write the
 * record's category into the shared static RTCHelper.myTitleNameStr, then swap in the matching
 * gallery screen through RTCFragmentManager, passing the category in a Bundle. Every lookup
 * indexes the list currently held, which updateInfo replaces.
 */
package com.soldedor.yinational.adapter;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.PermissionChecker;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.pojo.RTCReturnValues.MOMInfo;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryPhotos;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryVideos;
import com.soldedor.yinational.utilities.RTCDownloadPdf;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;

import net.sf.jfuzzydate.FuzzyDateFormat;
import net.sf.jfuzzydate.FuzzyDateFormatter;

public class RTCMOMListAdapter extends BaseAdapter implements RTCWebserviceValues,RTCCommonValues {
    private FragmentActivity myContext;

    private ArrayList<MOMInfo> myMOMInfos;
    private RTCReturnValues myReturnValues;
    private RTCDownloadPdf myDownloadPdf;
    private RTCFragmentManager myFragmentMananager;
    private FuzzyDateFormatter format;
    private PermissionChecker mPermissionChecker=new PermissionChecker();
    /**
     * Storage read and write permissions that must all be granted before a share tap downloads
     * anything.
     */
    String[] aPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The list is stored by reference as passed, so later changes to it by the caller show up on
     * the next redraw. The PDF helper and fragment manager are both bound to the given activity.
     */
    public RTCMOMListAdapter(FragmentActivity context, ArrayList<MOMInfo> momInfos) {
        myContext=context;
        myMOMInfos=momInfos;
        myReturnValues=new RTCReturnValues();
        myDownloadPdf=new RTCDownloadPdf(context);
        myFragmentMananager = new RTCFragmentManager(context);
        format = FuzzyDateFormat.getInstance();
    }

    /**
     * notifyDataSetChanged makes the ListView call getCount and getView again; without it the rows
     * would keep showing the old list until something else forced a layout.
     */
    public void updateInfo(ArrayList<MOMInfo> infos) {
        myMOMInfos=infos;
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        return myMOMInfos.size();
    }

    public MOMInfo getMOMInfo(int position){

        return myMOMInfos.get(position);
    }

    /**
     * Any exception (an out-of-range position or a null record) is printed and turned into an
     * empty string, so callers test for emptiness instead of catching.
     */
    public String getFileUrl(int position){

        try {
            return myMOMInfos.get(position).getMOMFileUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the record; use getMOMInfo to reach the record itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and a new one is inflated only when none is offered;
        // attachToRoot is false because the ListView adds the row itself.
        View convertiView=convertView;
        if (convertiView==null){
            LayoutInflater inflator=(LayoutInflater)myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertiView=inflator.inflate(R.layout.layout_inflate_mom_list_item, parent,false);
        }
        TextView titleTxt = (TextView) convertiView.findViewById(R.id.layout_inflate_mom_list_item_TXT_title);
        TextView staticTitleTxt = (TextView) convertiView.findViewById(R.id.layout_inflate_mom_list_item_TXT_static_title);
        TextView descTxt = (TextView) convertiView.findViewById(R.id.layout_inflate_mom_list_item_TXT_desc);
        TextView dateTxt = (TextView) convertiView.findViewById(R.id.layout_inflate_mom_list_item_TXT_date);
        TextView dayagoTxt = (TextView) convertiView.findViewById(R.id.layout_inflate_mom_list_item_TXT_day_ago);
        final ImageView shareImg = (ImageView) convertiView.findViewById(R.id.layout_inflate_mom_list_item_IMG_share);
        ImageView photoImg = (ImageView) convertiView.findViewById(R.id.layout_inflate_mom_list_item_IMG_photo);
        ImageView videoImg = (ImageView) convertiView.findViewById(R.id.layout_inflate_mom_list_item_IMG_video);
        RelativeLayout galleryRel = (RelativeLayout) convertiView.findViewById(R.id.layout_inflate_mom_list_item_REL_gallery);

        // Everything below runs inside one try, so an exception from a getter stops binding
        // partway and leaves the remaining views showing whatever a recycled row last held.
        try {



            MOMInfo aMOMInfo=myReturnValues.getMOMInfoInstance();
            aMOMInfo = getMOMInfo(position);

            String dateMet=aMOMInfo.getMOMMeetingEndDate();


            titleTxt.setText(aMOMInfo.getMOMTitle());
            descTxt.setText(aMOMInfo.getMOMDesc());
            staticTitleTxt.setText(aMOMInfo.getTypeName());
            // The end date is parsed with the "yyyy-MM-dd kk:mm:ss" pattern, where kk is the 1 to
            // 24 hour, and shown as day, short month name and year.
            dateTxt.setText(RTCHelper.convertIntoDateFormat(dateMet,"dd-MMM-yyyy","yyyy-MM-dd kk:mm:ss"));
            // formatDistance turns the parsed Date into a relative phrase measured from the
            // current time.
            dayagoTxt.setText(format.formatDistance(RTCHelper.getTimeInDateFormat(dateMet,"yyyy-MM-dd kk:mm:ss")));
        Resources res = myContext.getResources();
        int btnColor = res.getColor(R.color.common_button_normal);
            if (aMOMInfo.getGalleryIdStr().length()>0){
                photoImg.setVisibility(View.GONE);
                Drawable photoDrawable=res.getDrawable(R.drawable.icon_photo_normal);
            // SRC_ATOP keeps the drawable's alpha and paints btnColor over its opaque pixels, so
            // the icon keeps its shape but takes the button colour.
            photoDrawable.setColorFilter(btnColor, PorterDuff.Mode.SRC_ATOP);
            photoImg.setBackgroundDrawable(photoDrawable);
            }else{
                photoImg.setVisibility(View.GONE);

            }
            if(aMOMInfo.getVideoIdStr().length()>0){


                videoImg.setVisibility(View.GONE);
                Drawable videoDrawable=res.getDrawable(R.drawable.icon_video_normal);
                videoDrawable.setColorFilter(btnColor, PorterDuff.Mode.SRC_ATOP);
                videoImg.setBackgroundDrawable(videoDrawable);
            }else{
                videoImg.setVisibility(View.GONE);

            }
            if (aMOMInfo.getGalleryIdStr().length()<=0&&aMOMInfo.getVideoIdStr().length()<=0){
                galleryRel.setVisibility(View.GONE);
            }else{
                galleryRel.setVisibility(View.GONE);
            }


            // Visibility is set in both branches because a recycled row may still carry the
            // previous record's state.
            if (aMOMInfo.getMOMFileUrl().length()>0){
                shareImg.setVisibility(View.VISIBLE);
            }else{
                shareImg.setVisibility(View.GONE);
            }
            // A fresh listener is attached on every bind so it captures this call's position
            // rather than the one the recycled row was first built for.
            shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                // If any permission is missing, the method returns and the tap does nothing
                // further here.
                if (!mPermissionChecker.checkAllPermission(myContext, aPermissions)) return;

                    // The record is read again at click time, so if updateInfo swapped the list in
                    // the meantime, this click acts on the new list's item at the same index.
                    MOMInfo aMOMInfo=getMOMInfo(position);
                    String fileUrl = aMOMInfo.getMOMFileUrl();

                    myDownloadPdf.downloadAndSharePdf(fileUrl, aMOMInfo.getMOMTitle(), aMOMInfo.getMOMDesc(), "MOM");



                }
            });


            photoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        String categoryStr = getCategoryName(position);

                        Bundle aBundle = new Bundle();
                        aBundle.putString("Gallery Category Name", categoryStr);
                        // The static title is set first and then passed as the title argument, so
                        // the gallery screen and any other reader of RTCHelper.myTitleNameStr see
                        // the same category.
                        RTCHelper.myTitleNameStr = categoryStr;
                        myFragmentMananager.updateContent(new RTCScreenGalleryPhotos(), null, RTCScreenGalleryPhotos.TAG, RTCHelper.myTitleNameStr, aBundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            videoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        String categoryStr = getCategoryName(position);

                        Bundle aBundle = new Bundle();
                        aBundle.putString("Gallery Category Name", categoryStr);
                        RTCHelper.myTitleNameStr = categoryStr;
                        myFragmentMananager.updateContent(new RTCScreenGalleryVideos(), null, RTCScreenGalleryVideos.TAG, RTCHelper.myTitleNameStr, aBundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }catch(Exception e){
            e.printStackTrace();

        }


        return convertiView;
    }

    /**
     * Protected, so a subclass can supply a different category while both gallery taps keep the
     * same flow.
     */
    protected String getCategoryName(int position) {
        return getMOMInfo(position).getCategoryStr();
    }

    }
