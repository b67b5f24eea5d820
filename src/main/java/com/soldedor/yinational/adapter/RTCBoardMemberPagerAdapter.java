/*
 * Fills a ViewPager with one page per board member, each page bound to the member at that index of
 * the list passed to the constructor. instantiateItem inflates the page, classsAndWidgetInitialize
 * looks up its widgets into shared fields, loadValues writes name, role, designation, description
 * and photo and hides icons that have no data, and clickListener wires the icons. Those icons, and
 * a contact dialog built by showDialog, lead to email, SMS, phone or WhatsApp hand-offs, or to an
 * in-app web screen opened through the fragment manager after an internet check. Every handler
 * looks the member up again by its captured position rather than reading the widget fields.
 */
package com.soldedor.yinational.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Pages are plain Views, and the View itself is the key object handed back to the ViewPager, so no
 * separate page model is kept.
 */
public class RTCBoardMemberPagerAdapter extends PagerAdapter implements RTCCommonValues,RTCWebserviceValues
{
    /**
     * The activity is the Context for inflation, dialogs, intents, package queries and the
     * fragment manager.
     */
    private FragmentActivity myContext;
    private ArrayList<RTCReturnValues.BoardMembersInfo> myBoardMembersInfos;
    /**
     * These widget fields are overwritten each time a page is instantiated, so they only point at
     * the page currently being set up. Listeners are attached right after the lookup, so each page
     * keeps its own bindings.
     */
    private TextView myMemberNameTXT,myMemberDesignationTXT,myMemberCompanyDescTXT,myLinksTitleTXT,myDescriptionTitleTXT;
    private ImageView myMemberIMG,myTwitterIMG,myMoreIMG,myLinkedInIMG,myFaceBookIMG,myEmailIMG,myWhatsappIMG;
    private WebView myMemberDescripitionWV;
    private LinearLayout myLinksLAY;
    private RTCFragmentManager myFragmentMananager;
    private boolean STATUS;
    private RTCNetworkManager myNetworkManager;
    private ImageView myMsgIMG;
    private ImageView myPhoneIMG;

    /**
     * The list is stored by reference, so getCount and every lookup see later changes to it. The
     * ViewPager needs notifyDataSetChanged to pick those changes up.
     */
    public RTCBoardMemberPagerAdapter(FragmentActivity aContext,ArrayList<RTCReturnValues.BoardMembersInfo> aBoardMembersInfos,boolean status)
    {
        myContext = aContext;
        myBoardMembersInfos = aBoardMembersInfos;
        myNetworkManager=new RTCNetworkManager();
        myFragmentMananager=new RTCFragmentManager(myContext);
        STATUS=status;
    }

    /**
     * Receives the View returned by instantiateItem, so casting it and removing it undoes the
     * addView done there.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public int getCount()
    {
        return myBoardMembersInfos.size();
    }

    /**
     * Identity check that pairs a page view with its key from instantiateItem, which is that same
     * view.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        return view.equals(object);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list. The string getters below
     * catch that and fall back to an empty string.
     */
    private RTCReturnValues.BoardMembersInfo getBoardMembersInfo(int position)
    {
        return myBoardMembersInfos.get(position);
    }
    /**
     * Inflates with attachToRoot false so the view can be added explicitly below, and binds all
     * data before the view is attached.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        View aView = ((LayoutInflater)myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_inflate_board_member_pager, container, false);

        classsAndWidgetInitialize(aView,position);

        // Index 0 inserts the page ahead of the container's existing children. The returned view
        // is the key later given to isViewFromObject and destroyItem.
        container.addView(aView, 0);
        return aView;
    }

    /**
     * Every widget is looked up before binding, because loadValues and clickListener both act on
     * these fields. The order lookup, load, listen must hold, since the fields are replaced for
     * each page.
     */
    private void classsAndWidgetInitialize(View aView, final int position)
    {
        myMemberNameTXT=aView.findViewById(R.id.layout_inflate_board_member_TXT_name);
        myMemberDesignationTXT=aView.findViewById(R.id.layout_inflate_board_member_TXT_designation);
        myMemberDescripitionWV=aView.findViewById(R.id.layout_inflate_board_member_WV_descripition);
        myMemberIMG=aView.findViewById(R.id.layout_inflate_board_member_IMG_image);
        myTwitterIMG=aView.findViewById(R.id.layout_inflate_board_member_IMG_twitter);
        myLinkedInIMG=aView.findViewById(R.id.layout_inflate_board_member_IMG_linker_in);
        myFaceBookIMG=aView.findViewById(R.id.layout_inflate_board_member_IMG_facebook);
        myEmailIMG=aView.findViewById(R.id.layout_inflate_board_member_IMG_email);
        myWhatsappIMG=aView.findViewById(R.id.layout_inflate_board_member_IMG_whatsapp);
        myMemberCompanyDescTXT=aView.findViewById(R.id.layout_inflate_board_member_TXT_company_desc);
        myMoreIMG=aView.findViewById(R.id.layout_inflate_board_member_IMG_more);
        myLinksTitleTXT=aView.findViewById(R.id.layout_inflate_board_member_TXT_visit_links);
        myLinksLAY=aView.findViewById(R.id.layout_inflate_board_member_LAY_visit_links);
        myDescriptionTitleTXT=aView.findViewById(R.id.layout_inflate_board_member_TXT_description_title);
        loadValues(position);

        clickListener(position);
    }

    /**
     * Binds one member's data into the current page's widgets. The whole body sits in one try
     * block, so an exception at any step, such as a null string from the model reaching equals,
     * stops the remaining steps and leaves the later widgets as inflated.
     */
    private void loadValues(int position)
    {
        try
        {
            RTCReturnValues.BoardMembersInfo aBoardMembersInfo = getBoardMembersInfo(position);

            myMemberNameTXT.setText(aBoardMembersInfo.getMemberNameStr());
            String aMemberType=aBoardMembersInfo.getMemberTypeStr();

            // Member type "1" gets a trailing ampersand on the role, so "President" shows as
            // "President &". For the same type, the company goes on a new line below the
            // designation.
            if (aMemberType.equals("1"))
            {
                myMemberDesignationTXT.setText(aBoardMembersInfo.getMemberRole()+" &");
            }
            else
            {
                myMemberDesignationTXT.setText(aBoardMembersInfo.getMemberRole());
            }

            String aMemberDesignation=aBoardMembersInfo.getMemberDesignatonStr();
            String aCompanyName=aBoardMembersInfo.getMemberCompanyStr();
            aBoardMembersInfo.getMemberIndustryStr();
            // Company text is merged only when it is non-empty. With designation "Director" and
            // company "Co", type "1" gives "Director", a space, a line break and "Co", while other
            // types give "Director - Co". An empty designation yields just "Co", and an empty
            // company leaves the designation unchanged.
            if (aCompanyName.length()>0)
            {
                if (aMemberType.equals("1"))
                {
                    if (!aMemberDesignation.equals(""))
                    {
                        aMemberDesignation = aMemberDesignation +" \n" +aCompanyName;
                    }
                    else
                    {
                        aMemberDesignation = aCompanyName ;
                    }
                }
                else
                {
                    if (!aMemberDesignation.equals(""))
                    {
                        aMemberDesignation = aMemberDesignation + " - " +aCompanyName;
                    }
                    else
                    {
                        aMemberDesignation = aCompanyName;
                    }
                }
            }

            myMemberCompanyDescTXT.setText(aMemberDesignation);

            // The description is handed to RTCHelper for the WebView before the empty check
            // further down decides whether the WebView is shown.
            setDescripitionText(aBoardMembersInfo.getMemberDescripitionStr(),myMemberDescripitionWV);

            RTCHelper.loadImageProfile(myContext,aBoardMembersInfo.getMemberImageUrlStr(),myMemberIMG,true);



            // Each icon is only hidden here and never made visible again. Every page is inflated
            // fresh, so no page carries visibility over from another member.
            if (getTwitterUrl(position).equals(""))
            {
                setVisibilityGone(myTwitterIMG);

            }

            if (getLinkedInUrl(position).equals(""))
            {
                setVisibilityGone(myLinkedInIMG);
            }
            if (getFaceBookUrl(position).equals(""))
            {
                setVisibilityGone(myFaceBookIMG);
            }

            if (getEmailId(position).equals(""))
            {
                setVisibilityGone(myEmailIMG);
            }

            // WhatsApp availability depends only on the mobile number, which is what callWhatsApp
            // sends along with the name.
            if (getMobile(position).equals(""))
            {
                setVisibilityGone(myWhatsappIMG);
            }

            // The links header and its row are hidden only when all three social URLs are empty.
            // Email and WhatsApp do not count toward this.
            if (getTwitterUrl(position).equals("") && getLinkedInUrl(position).equals("") && getFaceBookUrl(position).equals(""))
            {
                myLinksTitleTXT.setVisibility(View.GONE);
                myLinksLAY.setVisibility(View.GONE);
            }

            // Unlike the icons, the description title and WebView are set in both directions.
            if(getDescription(position).equals(""))
            {
                myDescriptionTitleTXT.setVisibility(View.GONE);
                myMemberDescripitionWV.setVisibility(View.GONE);
            }
            else
            {
                myDescriptionTitleTXT.setVisibility(View.VISIBLE);
                myMemberDescripitionWV.setVisibility(View.VISIBLE);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void setCompanyDesc(RTCReturnValues.BoardMembersInfo aBoardMembersInfo, TextView aCompanyDescTXT)
    {
        String aCompanyDesc="",aDesignation="",aCompanyName="";

        aDesignation=aBoardMembersInfo.getMemberDesignatonStr();
        aCompanyName=aBoardMembersInfo.getMemberCompanyStr();

        if (aDesignation.equals("") && aCompanyName.equals(""))
        {
            aCompanyDescTXT.setVisibility(View.GONE);
        }
        else
        {
            aCompanyDescTXT.setVisibility(View.VISIBLE);
        }

        if (!aCompanyName.equals(""))
        {
            aCompanyDesc=aDesignation+" - "+aCompanyName;
        }
        else
        {
            aCompanyDesc=aDesignation;
        }

        aCompanyDescTXT.setText(aCompanyDesc.trim());
    }

    /**
     * Each listener captures the page position, not the member object, so the member is looked up
     * again on every click.
     */
    private void clickListener(final  int position)
    {
        // Social icons pass a URL and a label to callWebView, which does nothing for an empty URL.
        myTwitterIMG.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View aView)
            {
                callWebView(getTwitterUrl(position),"Twitter");
            }
        });
        myLinkedInIMG.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View aView)
            {
                callWebView(getLinkedInUrl(position),"LinkedIn");
            }
        });
        myFaceBookIMG.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View aView)
            {
                callWebView(getFaceBookUrl(position),"Facebook");
            }
        });
        myWhatsappIMG.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View aView)
            {
                callWhatsApp(getBoardMembersInfo(position));
            }
        });
        myEmailIMG.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View aView)
            {
                contactViaEmail(getEmailId(position));
            }
        });
        myMoreIMG.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View aView)
            {
                showDialog(position);
            }
        });
    }

    /**
     * Builds a contact dialog for one member. Rows for absent data are hidden using the same
     * empty-string checks as the page icons. Every row handler dismisses the dialog right after
     * starting its action.
     */
    protected void showDialog(final int position)
    {

        final Dialog aDlg = new Dialog(myContext);
        // The window of a new Dialog is adjusted before any content is set. Only horizontal
        // centring is requested.
        Window window = aDlg.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity= Gravity.CENTER_HORIZONTAL;
        window.setAttributes(wlp);
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after content has been added.
        aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aDlg.setCanceledOnTouchOutside(true);
        aDlg.setContentView(R.layout.dialog_contact_more);
        TextView aTitleTXT=aDlg.findViewById(R.id.dialog_contact_more_TXT_title);
        TextView aWhatsAppTXT=aDlg.findViewById(R.id.dialog_contact_more_TXT_whatsapp);
        TextView aMailTXT=aDlg.findViewById(R.id.dialog_contact_more_TXT_mail);
        TextView aPhoneTXT=aDlg.findViewById(R.id.dialog_contact_more_TXT_phone);
        TextView aMsgTXT=aDlg.findViewById(R.id.dialog_contact_more_TXT_msg);
        TextView aFaceBookTXT=aDlg.findViewById(R.id.dialog_contact_more_TXT_facebook);
        TextView aTwitterTXT=aDlg.findViewById(R.id.dialog_contact_more_TXT_twitter);
        TextView aLinkedInTXT=aDlg.findViewById(R.id.dialog_contact_more_TXT_linkedin);

       aTitleTXT.setText("Contact "+getBoardMembersInfo(position).getMemberNameStr());

        // One mobile number feeds three rows (WhatsApp, phone and SMS), so all three share a
        // single check.
        if (getMobile(position).equals(""))
        {
            aWhatsAppTXT.setVisibility(View.GONE);
            aPhoneTXT.setVisibility(View.GONE);
            aMsgTXT.setVisibility(View.GONE);
        }
        else
        {
            aWhatsAppTXT.setVisibility(View.VISIBLE);
            aPhoneTXT.setVisibility(View.VISIBLE);
            aMsgTXT.setVisibility(View.VISIBLE);
        }
        if (getTwitterUrl(position).equals(""))
        {
            aTwitterTXT.setVisibility(View.GONE);
        }
        else
        {
            aTwitterTXT.setVisibility(View.VISIBLE);
        }
        if (getFaceBookUrl(position).equals(""))
        {
            aFaceBookTXT.setVisibility(View.GONE);
        }
        else
        {
            aFaceBookTXT.setVisibility(View.VISIBLE);
        }
        if (getLinkedInUrl(position).equals(""))
        {
            aLinkedInTXT.setVisibility(View.GONE);
        }
        else
        {
            aLinkedInTXT.setVisibility(View.VISIBLE);
        }
        if (getEmailId(position).equals(""))
        {
            aMailTXT.setVisibility(View.GONE);
        }
        else
        {
            aMailTXT.setVisibility(View.VISIBLE);
        }

        // Texts are set on every row, including hidden ones, which simply stay out of view.
        aWhatsAppTXT.setText(getBoardMembersInfo(position).getMemberMobileStr());
        aPhoneTXT.setText(getBoardMembersInfo(position).getMemberMobileStr());
        aMsgTXT.setText(getBoardMembersInfo(position).getMemberMobileStr());
        aFaceBookTXT.setText(getBoardMembersInfo(position).getMemberFacebookUrlStr());
        aLinkedInTXT.setText(getBoardMembersInfo(position).getMemberLinkedinUrlStr());
        aMailTXT.setText(getBoardMembersInfo(position).getMemberEmailIdStr());
        aTwitterTXT.setText(getBoardMembersInfo(position).getMemberTwitterUrlStr());

        aMailTXT.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                contactViaEmail(getEmailId(position));
                aDlg.dismiss();
            }
        });

        aWhatsAppTXT.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callWhatsApp(getBoardMembersInfo(position));
                aDlg.dismiss();
            }
        });

        aMsgTXT.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                contactViaMsg(getMobile(position));
                aDlg.dismiss();
            }
        });

        aPhoneTXT.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                contactViaCall(getMobile(position));
                aDlg.dismiss();
            }
        });
        aFaceBookTXT.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callWebView(getFaceBookUrl(position),"Facebook");
                aDlg.dismiss();
            }
        });

        aTwitterTXT.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callWebView(getTwitterUrl(position),"Twitter");
                aDlg.dismiss();
            }
        });
        aLinkedInTXT.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callWebView(getLinkedInUrl(position),"LinkedIn");
                aDlg.dismiss();
            }
        });



        aDlg.show();
    }

    /**
     * Passes the name and number to RTCHelper for the WhatsApp hand-off. There is no empty check
     * here, because the icon and the dialog row are already hidden when the number is empty.
     */
    protected void callWhatsApp(RTCReturnValues.BoardMembersInfo aBoardMembersInfo)
    {
        RTCHelper.contactViaWhatsApp(myContext,aBoardMembersInfo.getMemberNameStr(),aBoardMembersInfo.getMemberMobileStr());

    }

    /**
     * The try block absorbs the NullPointerException that occurs if the view was not found in the
     * layout, so a missing icon does not abort loadValues.
     */
    private void setVisibilityGone(ImageView anIMG)
    {
        try
        {
            anIMG.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the model's value, or "" if the position lookup throws. A null from the model is
     * returned as is. The other getters below follow the same pattern.
     */
    private String getTwitterUrl(int position)
    {
        String aTwitterUrl="";
        try
        {
            RTCReturnValues.BoardMembersInfo aBoardMembersInfo = getBoardMembersInfo(position);
            aTwitterUrl = aBoardMembersInfo.getMemberTwitterUrlStr();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return aTwitterUrl;
    }

    /**
     * Supplies the address used both for the mail icon check and by contactViaEmail.
     */
    private String getEmailId(int position)
    {
        String aEmailId="";
        try
        {
            RTCReturnValues.BoardMembersInfo aBoardMembersInfo = getBoardMembersInfo(position);
            aEmailId = aBoardMembersInfo.getMemberEmailIdStr();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return aEmailId;
    }

    /**
     * Supplies the number behind the WhatsApp, phone and SMS actions and their visibility checks.
     */
    private String getMobile(int position)
    {
        String aMobile="";
        try
        {
            RTCReturnValues.BoardMembersInfo aBoardMembersInfo = getBoardMembersInfo(position);
            aMobile = aBoardMembersInfo.getMemberMobileStr();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return aMobile;
    }

    /**
     * Used only to decide whether the description block is shown.
     */
    private String getDescription(int position)
    {
        String aDescription="";
        try
        {
            RTCReturnValues.BoardMembersInfo aBoardMembersInfo = getBoardMembersInfo(position);
            aDescription  = aBoardMembersInfo.getMemberDescripitionStr();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return aDescription;
    }

    private String getLinkedInUrl(int position)
    {
        String aLinkedInUrl="";
        try
        {
            RTCReturnValues.BoardMembersInfo aBoardMembersInfo = getBoardMembersInfo(position);
            aLinkedInUrl = aBoardMembersInfo.getMemberLinkedinUrlStr();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return aLinkedInUrl;
    }
    private String getFaceBookUrl(int position)
    {
        String aFaceBookUrl="";
        try
        {
            RTCReturnValues.BoardMembersInfo aBoardMembersInfo = getBoardMembersInfo(position);
            aFaceBookUrl = aBoardMembersInfo.getMemberFacebookUrlStr();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return aFaceBookUrl;
    }

    private void setDescripitionText(String descripitionStr, WebView aWebView)
    {
        RTCHelper.setDescriptionText(descripitionStr,aWebView);
    }


    /**
     * ACTION_CALL dials immediately, which Android allows only with the call-phone permission
     * granted. A SecurityException or a missing handler is caught and only logged, so the tap then
     * does nothing visible.
     */
    private void contactViaCall( String aMobileNo)
    {
        try
        {
            myContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + aMobileNo)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends a plain-text ACTION_SEND intent to one recipient, but only to an activity whose class
     * name contains "mail". If no such activity exists, the method returns without starting
     * anything and without telling the user.
     */
    private void contactViaEmail(String aEmailId)
    {
        try
        {
            Intent aIntent = new Intent(android.content.Intent.ACTION_SEND);
            aIntent.setType("text/plain");
            aIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{aEmailId});
            PackageManager localPackageManager = myContext.getPackageManager();
            // Lists the activities able to handle the send intent. The flag value is passed
            // through as given.
            List<ResolveInfo> localList = localPackageManager.queryIntentActivities(aIntent, 65536);
            // Pick the last activity whose name looks like a mail client
            ResolveInfo aMailResolveInfo = null;
            for (ResolveInfo localResolveInfo : localList) {
                String str = localResolveInfo.activityInfo.name.toLowerCase(Locale.ENGLISH);
                if (str.contains("mail")) {
                    aMailResolveInfo = localResolveInfo;
                }
            }
            if (aMailResolveInfo != null)
            {
                // setClassName makes the intent explicit, so the system chooser is skipped.
                aIntent.setClassName(aMailResolveInfo.activityInfo.packageName, aMailResolveInfo.activityInfo.name);
                myContext.startActivity(aIntent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Uri.fromParts encodes the number as the scheme-specific part of an sms URI, so characters
     * such as spaces or plus signs are escaped rather than breaking the URI.
     */
    private void contactViaMsg(String aMobileNo)
    {
        try
        {
            myContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.fromParts("sms", aMobileNo, null)));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Opens a URL in the in-app web screen; the first argument is the URL for whichever network is
     * clicked, and the second is its label. An empty URL is ignored silently. With no connection,
     * checkInternet shows an alert and nothing opens. Otherwise the URL goes into a Bundle under
     * "call_url", and RTCScreenWebView is pushed through the fragment manager with its TAG and the
     * label.
     */
    private void callWebView(String aFaceBookUrl, String aType)
    {
        try
        {
            if (!aFaceBookUrl.equals(""))
            {
                if (checkInternet())
                {
                    try
                    {
                        Bundle aBundle = new Bundle();
                        aBundle.putString("call_url",aFaceBookUrl);
                        myFragmentMananager.updateContent(new RTCScreenWebView(),null, RTCScreenWebView.TAG,aType,aBundle);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when RTCNetworkManager reports a connection. Otherwise it shows the failure
     * alert itself, so callers only need to skip their action.
     */
    private boolean checkInternet()
    {
        if (myNetworkManager.isInternetOn(myContext))
        {
            return true;
        }
        else
        {
            RTCHelper.showAlert(myContext, "Please check your internet connection",ALERT_FAILURE);
        }
        return false;
    }




}
