/*
 * Feeds a ViewPager with one page per governing-board member from the list passed to the
 * constructor. Each page is inflated fresh and filled with the member's details. Contact icons
 * whose value is empty are hidden, and clicks route to a contact action: an in-app web screen
 * after a connectivity check, a mail app, WhatsApp, or a "more" dialog that lists every non-empty
 * channel. The widget fields are shared and reassigned on each instantiateItem, so they always
 * point at the most recently built page. The per-member getters return an empty string when the
 * lookup throws, and the empty string means "absent" throughout.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues.GoverningInfo;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RTCGoverningPagerAdapter extends PagerAdapter implements
		RTCCommonValues, RTCWebserviceValues {
	/**
	 * Held as passed in; getCount reads its size on each call, so outside changes to the list need
	 * notifyDataSetChanged under the PagerAdapter contract.
	 */
	private ArrayList<GoverningInfo> myGoverningInfos;
	private FragmentActivity myContext;
	/**
	 * Widgets of the page built last; each instantiateItem overwrites them, so nothing should read
	 * them after that page's setup finishes.
	 */
	private ImageView myMemberIMG;
	private WebView myMemberDescripitionWV;
	private TextView myMemberNameTXT,myMemberDesignationTXT,myMemberCompanyDescTXT;
	private TextView myDescriptionTitleTXT,myLinksTitleTXT;

	private ImageView myTwitterIMG,myLinkedInIMG,myFaceBookIMG,myEmailIMG;
	private ImageView myMoreIMG,myWhatsappIMG,myPhoneIMG,myMsgIMG;
	private LinearLayout myLinksLAY;
	private RTCNetworkManager myNetworkManager;
	private RTCFragmentManager myFragmentMananager;
	
	
	/**
	 * The network manager backs checkInternet, and the fragment manager, bound to this activity,
	 * backs callWebView.
	 */
	public RTCGoverningPagerAdapter(FragmentActivity context,ArrayList<GoverningInfo> governingInfos) {

		myContext = context;
		myGoverningInfos = governingInfos;
		myNetworkManager= new RTCNetworkManager();
		myFragmentMananager= new RTCFragmentManager(myContext);

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the page View that instantiateItem returned, so removing it undoes that
		// addView.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {

		return myGoverningInfos.size();
	}

	/**
	 * Throws for an index outside the list; the get* helpers below catch that and return an empty
	 * string.
	 */
	private GoverningInfo getGoverningInfo(int position){
		return myGoverningInfos.get(position);
	}


	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		
		LayoutInflater inflater = (LayoutInflater) myContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The inflater's attachToRoot is false so the view can be added to the container
		// explicitly below.
		View view = inflater.inflate(
				R.layout.layout_inflate_board_member_pager, container, false);
		
		classsAndWidgetInitialize(view,position);
		
		container.addView(view, 0);

		return view;
	}
	
	/**
	 * Binds every field first, because loadValues and clickListener both read them; running those
	 * calls before this lookup would act on the previous page's widgets.
	 */
	private void classsAndWidgetInitialize(View view,int position){
		myMemberNameTXT=(TextView) view.findViewById(R.id.layout_inflate_board_member_TXT_name);
		myMemberDesignationTXT=(TextView) view.findViewById(R.id.layout_inflate_board_member_TXT_designation);
		myMemberDescripitionWV=(WebView) view.findViewById(R.id.layout_inflate_board_member_WV_descripition);
		myMemberIMG=(ImageView) view.findViewById(R.id.layout_inflate_board_member_IMG_image);
		myTwitterIMG=(ImageView) view.findViewById(R.id.layout_inflate_board_member_IMG_twitter);
		myLinkedInIMG=(ImageView) view.findViewById(R.id.layout_inflate_board_member_IMG_linker_in);
		myFaceBookIMG=(ImageView) view.findViewById(R.id.layout_inflate_board_member_IMG_facebook);
		myEmailIMG=(ImageView) view.findViewById(R.id.layout_inflate_board_member_IMG_email);
		myWhatsappIMG=(ImageView) view.findViewById(R.id.layout_inflate_board_member_IMG_whatsapp);
		myMemberCompanyDescTXT=(TextView) view.findViewById(R.id.layout_inflate_board_member_TXT_company_desc);
		myMoreIMG=(ImageView) view.findViewById(R.id.layout_inflate_board_member_IMG_more);
		myLinksTitleTXT=(TextView) view.findViewById(R.id.layout_inflate_board_member_TXT_visit_links);
		myLinksLAY=(LinearLayout) view.findViewById(R.id.layout_inflate_board_member_LAY_visit_links);
		myDescriptionTitleTXT=(TextView) view.findViewById(R.id.layout_inflate_board_member_TXT_description_title);
		
		loadValues(position);
		
		clickListener(position);
	}
	
	/**
	 * Any exception, such as a null company, stops the rest of the setup at that point, leaving
	 * the remaining icons and sections in their inflated state.
	 */
	private void loadValues(int position){
		try {
			
			GoverningInfo aGoverningInfo=getGoverningInfo(position);
			

			myMemberNameTXT.setText(aGoverningInfo.getMemberNameStr());
			// The role gets a trailing " &", e.g. "Chair" shows as "Chair &".
			myMemberDesignationTXT.setText(aGoverningInfo.getMemberRole()+" &");

			String designation=aGoverningInfo.getMemberDesignatonStr();
			String company=aGoverningInfo.getMemberCompanyStr();
			aGoverningInfo.getMemberIndustryStr();

			String desc=designation;
			// Designation "Director" with company "Acme" gives "Director\nAcme"; with an empty
			// company only "Director" is shown.
			if(company.length()>0){
				desc=desc+"\n"+company;
			}

			myMemberCompanyDescTXT.setText(desc);


			setDescripitionText(aGoverningInfo.getMemberDescripitionStr(), myMemberDescripitionWV);
			RTCHelper.loadImageProfile(myContext,aGoverningInfo.getMemberImageUrlStr(), myMemberIMG,true);

			// Icons are only ever hidden here, never re-shown, since each page starts from a newly
			// inflated layout.
			if(getTwitterUrl(position).equals(""))		
				setVisibilityGone(myTwitterIMG);
			
			if(getLinkedInUrl(position).equals(""))		
				setVisibilityGone(myLinkedInIMG);

			if(getFaceBookUrl(position).equals(""))		
				setVisibilityGone(myFaceBookIMG);

			if(getEmailId(position).equals(""))		
				setVisibilityGone(myEmailIMG);

			// The WhatsApp icon depends on the mobile number, not on any WhatsApp-specific field.
			if(getMobile(position).equals(""))		
				setVisibilityGone(myWhatsappIMG);
		
			// The links section is hidden only when all three social URLs are empty; email and
			// mobile do not count toward it.
			if(getTwitterUrl(position).equals("") && getLinkedInUrl(position).equals("") && getFaceBookUrl(position).equals("")){
				myLinksTitleTXT.setVisibility(View.GONE);
				myLinksLAY.setVisibility(View.GONE);
			}
			
			// Both branches set visibility explicitly, so the description block matches the data
			// whatever the layout default is.
			if(getDescription(position).equals("")){
				myDescriptionTitleTXT.setVisibility(View.GONE);
				myMemberDescripitionWV.setVisibility(View.GONE);
			}else{
				myDescriptionTitleTXT.setVisibility(View.VISIBLE);
				myMemberDescripitionWV.setVisibility(View.VISIBLE);
			}
			

		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	/**
	 * Designation "Director", company "Acme", chapter "North" gives "Director - Acme, North"; with
	 * no company it gives "Director, North"; the view is hidden only when both designation and
	 * company are empty.
	 */
	private void setCompanyDesc(GoverningInfo governingInfo, TextView textView) {
	
		String aDesignation=governingInfo.getMemberDesignatonStr();
    	String aCompany=governingInfo.getMemberCompanyStr();
    
    	if(aDesignation.equals("") && aCompany.equals(""))
    		textView.setVisibility(View.GONE);
    	else
    		textView.setVisibility(View.VISIBLE);
    	String aDesc="";
    	if(!aCompany.equals(""))
    		aDesc=aDesignation+" - "+aCompany;
    	else
    		aDesc=aDesignation;
    	
    	aDesc=aDesc.trim()+", "+governingInfo.getChapterName();

		textView.setText(aDesc);
		
	}

	/**
	 * Each listener captures the final position, so a click acts on the member of the page it was
	 * attached to, even after the fields move to another page.
	 */
	private void clickListener(final int position) {

		myTwitterIMG.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callWebView(getTwitterUrl(position),"Twitter");
			}
		});
		
		
		myLinkedInIMG.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				callWebView(getLinkedInUrl(position),"LinkedIn");
			}
		});

		myFaceBookIMG.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callWebView(getFaceBookUrl(position),"Facebook");
			}
		});
		
		myWhatsappIMG.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				callWhatsApp(getGoverningInfo(position));
			}
		});

	
		myEmailIMG.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				contactViaEmail(getEmailId(position));
			}
		});

	
		myMoreIMG.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
		    	showDialog(position);
			}
		});

	
	}
	
	/**
	 * Builds a new dialog on each call; every option launches its action and then dismisses the
	 * dialog.
	 */
	protected void showDialog(final int position) {

    	final Dialog aDlg = new Dialog(myContext);
    	Window aWindow = aDlg.getWindow();
    	LayoutParams aLayoutParams = aWindow.getAttributes();
    	aLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    	aWindow.setAttributes(aLayoutParams);
    	// Window features must be requested before setContentView adds content, so this order is
    	// required.
    	aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	aDlg.setCanceledOnTouchOutside(true);
    	aDlg.setContentView(R.layout.dialog_contact_more);
    	
    	TextView titleTXT=(TextView)aDlg.findViewById(R.id.dialog_contact_more_TXT_title);
    	TextView waTXT=(TextView)aDlg.findViewById(R.id.dialog_contact_more_TXT_whatsapp);
    	TextView mailTXT=(TextView)aDlg.findViewById(R.id.dialog_contact_more_TXT_mail);
    	TextView phoneTXT=(TextView)aDlg.findViewById(R.id.dialog_contact_more_TXT_phone);
    	TextView msgTXT=(TextView)aDlg.findViewById(R.id.dialog_contact_more_TXT_msg);
    	TextView facebookTXT=(TextView)aDlg.findViewById(R.id.dialog_contact_more_TXT_facebook);
    	TextView twitterTXT=(TextView)aDlg.findViewById(R.id.dialog_contact_more_TXT_twitter);
    	TextView linkedinTXT=(TextView)aDlg.findViewById(R.id.dialog_contact_more_TXT_linkedin);
    	
 
		titleTXT.setText("Contact "+getGoverningInfo(position).getMemberNameStr());

    	// A single mobile number drives three rows: WhatsApp, phone call and text message.
    	if(getMobile(position).equals("")){
    		waTXT.setVisibility(View.GONE);
    		phoneTXT.setVisibility(View.GONE);
    		msgTXT.setVisibility(View.GONE);
    	}else{
    		waTXT.setVisibility(View.VISIBLE);
    		phoneTXT.setVisibility(View.VISIBLE);
    		msgTXT.setVisibility(View.VISIBLE);
    	}
    	if(getTwitterUrl(position).equals("")){
    		twitterTXT.setVisibility(View.GONE);
    	}else{
    		twitterTXT.setVisibility(View.VISIBLE);
    	}
    	if(getFaceBookUrl(position).equals("")){
    		facebookTXT.setVisibility(View.GONE);
    	}else{
    		facebookTXT.setVisibility(View.VISIBLE);
    	}
    	if(getLinkedInUrl(position).equals("")){
    		linkedinTXT.setVisibility(View.GONE);
    	}else{
    		linkedinTXT.setVisibility(View.VISIBLE);
    	}
    	if(getEmailId(position).equals("")){
    		mailTXT.setVisibility(View.GONE);
    	}else{
    		mailTXT.setVisibility(View.VISIBLE);
    	}
    	// Text is set even on hidden rows; only visibility decides what the user sees.
    	waTXT.setText(getGoverningInfo(position).getMemberMobileStr());
    	phoneTXT.setText(getGoverningInfo(position).getMemberMobileStr());
    	msgTXT.setText(getGoverningInfo(position).getMemberMobileStr());
    	facebookTXT.setText(getGoverningInfo(position).getMemberFacebookUrlStr());
    	linkedinTXT.setText(getGoverningInfo(position).getMemberLinkedinUrlStr());
    	mailTXT.setText(getGoverningInfo(position).getMemberEmailIdStr());
    	twitterTXT.setText(getGoverningInfo(position).getMemberTwitterUrlStr());
  
    	 mailTXT.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				contactViaEmail(getEmailId(position));
				aDlg.dismiss();
			}
		});
    	
    	 waTXT.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					callWhatsApp(getGoverningInfo(position));
					aDlg.dismiss();
				}
			});

    	 msgTXT.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					contactViaMsg(getMobile(position));
					aDlg.dismiss();
				}
			});

    	 phoneTXT.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					contactViaCall(getMobile(position));
					aDlg.dismiss();
				}
			});

    	 facebookTXT.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					callWebView(getFaceBookUrl(position),"Facebook");
					aDlg.dismiss();
				}
			});

    	 twitterTXT.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					callWebView(getTwitterUrl(position),"Twitter");
					aDlg.dismiss();
				}
			});

    	 linkedinTXT.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					callWebView(getLinkedInUrl(position),"LinkedIn");
					aDlg.dismiss();
				}
			});

	
    	aDlg.show();
    }
	
	protected void callWhatsApp(GoverningInfo governingInfo) {
		String to = governingInfo.getMemberMobileStr();
		
		RTCHelper.contactViaWhatsApp(myContext, governingInfo.getMemberNameStr(), to);
		
		// Apart from the helper call above, this sends an empty text/plain share aimed at the
		// com.whatsapp package. getPackageInfo throws NameNotFoundException when that package is
		// not installed, which shows the alert instead of starting the chooser.
		PackageManager packageManager = myContext.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        try {
            intent.setType("text/plain");
            String text = "";

            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            myContext.startActivity(Intent.createChooser(intent, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            RTCHelper.showAlert(myContext, "WhatsApp is not Installed in your Device", RTCCommonValues.ALERT_FAILURE);
        }
		
	}
	
	/**
	 * Exceptions such as a null view are printed and ignored, so one missing icon does not abort
	 * loadValues.
	 */
	private void setVisibilityGone(ImageView imageView){
		try {
			
			imageView.setVisibility(View.GONE);
			
		} catch (Exception e) {
		
			e.printStackTrace();
		}
	}

	private void setDescripitionText(String text, WebView webview) {
		
		RTCHelper.setDescriptionText(text, webview);

	}

	/**
	 * Pages are keyed by their own View, matching what instantiateItem returns.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
	
	private void contactViaCall(String mobile){
    	
		try {
			// ACTION_CALL dials directly and needs the CALL_PHONE permission; a SecurityException
			// or a missing handler is caught and only printed.
			myContext.startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ mobile)));
			  
		} catch (Exception e) {
		
			e.printStackTrace();
		}
    }
    
    
    /**
     * will open mail 
     */
    private void contactViaEmail(String email){
    	
    	
    	try {
    		
    		Intent emailIntent = new Intent(Intent.ACTION_SEND);

    		emailIntent.setType("text/plain");
    		// EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in a
    		// one-element array.
    		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});

    		PackageManager pm = myContext.getPackageManager();
    		List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
    		ResolveInfo best = null;
    		// The loop does not break, so the last activity whose lowercased class name contains
    		// "mail" wins. Locale.ENGLISH keeps the lowercasing independent of the device
    		// language. If no match is found, nothing opens and the user gets no message.
    		for (ResolveInfo info : matches)
    		if (info.activityInfo.name.toLowerCase(Locale.ENGLISH).contains("mail")) best = info;
    		if (best != null) {
    			emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
    			myContext.startActivity(emailIntent);
    		}
    		
		} catch (Exception e) {
			
			e.printStackTrace();
		}
    }
    
    
	private void contactViaMsg(String mobile){
    	
		try {
			// fromParts puts the number in the scheme-specific part, giving an sms: URI for the
			// messaging app.
			myContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.fromParts("sms",mobile, null)));
		  
		} catch (Exception e) {
		
			e.printStackTrace();
		}
    }
    
    private void callWebView(String calUrl,String title){
		try {
	
			// The short-circuit means an empty URL returns silently without the connectivity
			// alert; only a non-empty URL while offline shows it.
			if(!calUrl.equals("") && checkInternet()){

				try {
					Bundle bundle = new Bundle();
					// The URL travels under the "call_url" key, and the title passed alongside is
					// "Twitter", "LinkedIn" or "Facebook".
					bundle.putString("call_url",calUrl );
					myFragmentMananager.updateContent(new RTCScreenWebView(),null,RTCScreenWebView.TAG,title,bundle);
					
				} catch (Exception e) {
				
					e.printStackTrace();
				}
				
			}
			
		} catch (Exception e) {
		
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @return true if Internet connection is present
	 */
	private boolean checkInternet() {
		
		// Has a side effect: a false result has already shown the failure alert, so callers need
		// not report it again.
		if (myNetworkManager.isInternetOn(myContext))
			return true;
		else
			RTCHelper.showAlert(myContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE);

		return false;
	}
	
	
	/**
	 * This helper and those below it share one pattern: a failed lookup is printed and turned into
	 * "", which callers treat the same as an absent value. A null returned by the model is passed
	 * through unchanged.
	 */
	private String getTwitterUrl(int position){
		
		String url="";
		
		try {
			url=getGoverningInfo(position).getMemberTwitterUrlStr();
		} catch (Exception e) {
		
			e.printStackTrace();
		}
		return url;
		
	}

	private String getEmailId(int position){
	
		String email="";
		
		try {
			email=getGoverningInfo(position).getMemberEmailIdStr();
		} catch (Exception e) {
		
			e.printStackTrace();
		}
		return email;
		
	}
	
	private String getMobile(int position){
		
		String mobile="";
		
		try {
			mobile=getGoverningInfo(position).getMemberMobileStr();
		} catch (Exception e) {
		
			e.printStackTrace();
		}
		return mobile;
		
	}
	private String getDescription(int position){
		
		String desc="";
		
		try {
			desc=getGoverningInfo(position).getMemberDescripitionStr();
		} catch (Exception e) {
		
			e.printStackTrace();
		}
		return desc;
		
	}
	
	private String getLinkedInUrl(int position){
		
		String url="";
		
		try {
			url=getGoverningInfo(position).getMemberLinkedinUrlStr();
		} catch (Exception e) {
		
			e.printStackTrace();
		}
		return url;
		
	}

	private String getFaceBookUrl(int position){
		
		String url="";
		
		try {
			url=getGoverningInfo(position).getMemberFacebookUrlStr();
		} catch (Exception e) {
		
			e.printStackTrace();
		}
		return url;
		
	}
}
