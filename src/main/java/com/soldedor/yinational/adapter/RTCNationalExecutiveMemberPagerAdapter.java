/*
 * Builds one ViewPager page per board member and wires its contact actions. Each page inflates a
 * fresh layout and fills in the member's name, role, a combined designation and company line, an
 * HTML description, a photo and contact icons. Icons whose value is empty are hidden. Taps open
 * social links in an in-app web screen through the fragment manager, or start email, call, SMS or
 * WhatsApp, or open a "more" dialog listing every available channel. The widget fields are shared
 * and overwritten by each instantiateItem call, so binding and listener setup run straight after
 * the lookup for that page. The per-field getters turn any lookup exception into "", which callers
 * treat as absent.
 */
package com.soldedor.yinational.adapter;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.WindowManager;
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
import com.soldedor.yinational.pojo.RTCReturnValues.BoardMembersInfo;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RTCNationalExecutiveMemberPagerAdapter extends PagerAdapter implements RTCCommonValues, RTCWebserviceValues {
	
	/**
	 * Held by reference, not copied. getCount reads its size on every call, so changes to the list
	 * must be followed by notifyDataSetChanged.
	 */
	private ArrayList<BoardMembersInfo> myBoardMembersInfos;
	private FragmentActivity 	 		myContext;

	
	private RTCNetworkManager 		myNetworkManager;
	private RTCFragmentManager 		myFragmentMananager;

	private boolean STATUS;
	

	/**
	 * These widget fields point at the views of the most recently instantiated page only. Click
	 * listeners capture the position, not these fields, so earlier pages keep working after the
	 * fields move on.
	 */
	private TextView myMemberNameTXT;
	private TextView myMemberDesignationTXT;
	private ImageView myMemberIMG;

	
	private ImageView myTwitterIMG;
	private ImageView myLinkedInIMG;
	private ImageView myFaceBookIMG;
	private TextView myMemberCompanyDescTXT;   
	private WebView myMemberDescripitionWV; 
	private ImageView myEmailIMG;
	private ImageView myWhatsappIMG;

	private ImageView myMoreIMG;
	
	private TextView myLinksTitleTXT;
	private LinearLayout myLinksLAY;
	private TextView myDescriptionTitleTXT;

	public RTCNationalExecutiveMemberPagerAdapter(FragmentActivity context,
			ArrayList<BoardMembersInfo> boardInfos, boolean status) {

		myContext 					= context;
		myBoardMembersInfos	= boardInfos;
		myNetworkManager 			= new RTCNetworkManager();
		myFragmentMananager 		= new RTCFragmentManager(myContext);		
		STATUS = status;
	}

	/**
	 * Removes the same view object that instantiateItem added and returned.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((View) object);

	}

	@Override
	public int getCount() {

		return myBoardMembersInfos.size();
	}

	private BoardMembersInfo getBoardMembersInfo(int position) {

		return myBoardMembersInfos.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Each call inflates a new view, so visibility changes made by loadValues start from the
		// layout defaults for every page.
		LayoutInflater inflater = (LayoutInflater) myContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(
				R.layout.layout_inflate_board_member_pager, container, false);

		classsAndWidgetInitialize(view,position);

		// Index 0 places the new page first among the container's children. The pager tracks pages
		// through the returned object, not their child order.
		container.addView(view, 0);

		return view;
	}

	/**
	 * Looks up this page's views into the shared fields, then binds data and attaches listeners.
	 * Those two steps must stay in that order and follow the lookup directly, because both read
	 * the fields.
	 */
	private void classsAndWidgetInitialize(View view, final int position) {

		myMemberNameTXT = (TextView) view
				.findViewById(R.id.layout_inflate_board_member_TXT_name);
		myMemberDesignationTXT = (TextView) view
				.findViewById(R.id.layout_inflate_board_member_TXT_designation);
		myMemberDescripitionWV = (WebView) view
				.findViewById(R.id.layout_inflate_board_member_WV_descripition);
		
		myMemberIMG = (ImageView) view
				.findViewById(R.id.layout_inflate_board_member_IMG_image);
		
		myTwitterIMG = (ImageView) view
				.findViewById(R.id.layout_inflate_board_member_IMG_twitter);
		myLinkedInIMG = (ImageView) view
				.findViewById(R.id.layout_inflate_board_member_IMG_linker_in);
		myFaceBookIMG = (ImageView) view
				.findViewById(R.id.layout_inflate_board_member_IMG_facebook);
		
		myEmailIMG = (ImageView) view
				.findViewById(R.id.layout_inflate_board_member_IMG_email);
		myWhatsappIMG = (ImageView) view
				.findViewById(R.id.layout_inflate_board_member_IMG_whatsapp);

		myMemberCompanyDescTXT = (TextView) view
				.findViewById(R.id.layout_inflate_board_member_TXT_company_desc);

		myMoreIMG = (ImageView) view
				.findViewById(R.id.layout_inflate_board_member_IMG_more);
		
		myLinksTitleTXT = (TextView) view
				.findViewById(R.id.layout_inflate_board_member_TXT_visit_links);
		
		myLinksLAY = (LinearLayout) view
				.findViewById(R.id.layout_inflate_board_member_LAY_visit_links);
		myDescriptionTitleTXT = (TextView) view
				.findViewById(R.id.layout_inflate_board_member_TXT_description_title);
		
		
		 loadValues(position);
		 clickListener(position);

	}

	private void loadValues(int position) {
		

		// Any exception, such as a null string from the info object meeting equals or length, is
		// printed and stops binding for the rest of this page.
		try {
			
			BoardMembersInfo boardinfo	= getBoardMembersInfo(position);

			myMemberNameTXT.setText(boardinfo.getMemberNameStr());
			String memberTypeStr = boardinfo.getMemberTypeStr();
			if(memberTypeStr.equals("1")) {
				myMemberDesignationTXT.setText(boardinfo.getMemberRole());
			}else {
				myMemberDesignationTXT.setText(boardinfo.getMemberRole());
			}
			
			String memberDesignatonStr = boardinfo.getMemberDesignatonStr();
			String memberCompanyStr = boardinfo.getMemberCompanyStr();
			String memberIndustryStr = boardinfo.getMemberIndustryStr();

			// Example: designation "Finance Head" and company "Trust" gives "Finance Head \nTrust"
			// when the member type is "1", and "Finance Head - Trust" otherwise. An empty
			// designation gives just "Trust". An empty company leaves the designation unchanged.
			if(memberCompanyStr.length() > 0) {
				if(memberTypeStr.equals("1")) {
					if(!memberDesignatonStr.equals(""))
						memberDesignatonStr += " \n"+memberCompanyStr;
					else
						memberDesignatonStr = memberCompanyStr;
				}else {
					if(!memberDesignatonStr.equals(""))
						memberDesignatonStr += " - "+memberCompanyStr;
					else
						memberDesignatonStr = memberCompanyStr;
				}
			}
			
			myMemberCompanyDescTXT.setText(memberDesignatonStr);
			
			setDescripitionText(boardinfo.getMemberDescripitionStr(),myMemberDescripitionWV);
			
			
			RTCHelper.loadImageProfile(myContext, boardinfo.getMemberImageUrlStr(),
					myMemberIMG, true);
			
			
			
			// Each getter returns "" both for an empty value and when the lookup throws, so either
			// case hides its icon.
			if(getTwitterUrl(position).equals("")) {
				setVisibilityGone(myTwitterIMG);
			}
			if(getLinkedInUrl(position).equals("")) {
				setVisibilityGone(myLinkedInIMG);
			}
			if(getFaceBookUrl(position).equals("")) {
				setVisibilityGone(myFaceBookIMG);
			}
			
			
			if(getEmailId(position).equals("")) {
				setVisibilityGone(myEmailIMG);
			}
			if(getMobile(position).equals("")) {
				setVisibilityGone(myWhatsappIMG);
			}			
			
			// The links heading and container are hidden only when all three social URLs are
			// empty. Email and WhatsApp have no part in this check.
			if(getTwitterUrl(position).equals("") && getLinkedInUrl(position).equals("")  &&
					getFaceBookUrl(position).equals("")) {
				myLinksTitleTXT.setVisibility(View.GONE);
				myLinksLAY.setVisibility(View.GONE);
			}
			
			// Both branches set visibility explicitly, so the title and the WebView always match
			// each other.
			if(getDescription(position).equals("")) {
				myDescriptionTitleTXT.setVisibility(View.GONE);
				myMemberDescripitionWV.setVisibility(View.GONE);
			}else {
				myDescriptionTitleTXT.setVisibility(View.VISIBLE);
				myMemberDescripitionWV.setVisibility(View.VISIBLE);
			}
						
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides the view only when designation and company are both empty. It joins them with " - "
	 * and trims spaces at either end before display.
	 */
	private void setCompanyDesc(BoardMembersInfo boardinfo,
			TextView memberCompanyDescTXT) {

		String memberDesignatonStr = boardinfo.getMemberDesignatonStr();
		String memberCompanyStr = boardinfo.getMemberCompanyStr();

		if(memberDesignatonStr.equals("") && memberCompanyStr.equals(""))
			memberCompanyDescTXT.setVisibility(View.GONE);
			else
			memberCompanyDescTXT.setVisibility(View.VISIBLE);

		if(!memberCompanyStr.equals(""))
			memberDesignatonStr += " - "+memberCompanyStr;

		memberDesignatonStr = memberDesignatonStr.trim();
		memberCompanyDescTXT.setText(memberDesignatonStr);

	}
	
	/**
	 * Each listener re-reads the member by position when tapped, so it reflects the list contents
	 * at tap time.
	 */
	private void clickListener(final int position) {
		
	
		
		myTwitterIMG.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				callWebView(getTwitterUrl(position),"Twitter");
			}


		});
		
		
		myLinkedInIMG.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				callWebView(getLinkedInUrl(position),"LinkedIn");
			}


		});
		
		myFaceBookIMG.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				callWebView(getFaceBookUrl(position),"Facebook");
			}


		});
		
		
		myWhatsappIMG.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				callWhatsApp(getBoardMembersInfo(position));
			}


		});
		
		myEmailIMG.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				contactViaEmail(getEmailId(position));
			}


		});
		
		
		
		myMoreIMG.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				showDialog(position);	

			}


		});
	}
	
	
	/**
	 * Builds a new dialog on each tap. The dialog is cancelable by touching outside it.
	 */
	protected void showDialog(final int position) {
		
		final Dialog aDlg				= new Dialog(myContext);
		
		final Window 	 	 window 			= aDlg.getWindow();
		final WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER_HORIZONTAL;
		window.setAttributes(wlp);
		
		// Android requires a window feature to be requested before content is set, so this call
		// must stay ahead of setContentView.
		aDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aDlg.setCanceledOnTouchOutside(true);
		aDlg.setContentView(R.layout.dialog_contact_more);
		
		TextView titleTXT = (TextView)aDlg.findViewById(R.id.dialog_contact_more_TXT_title);
		TextView whatsappTXT = (TextView)aDlg.findViewById(R.id.dialog_contact_more_TXT_whatsapp);
		TextView mailTXT = (TextView)aDlg.findViewById(R.id.dialog_contact_more_TXT_mail);
		TextView phoneTXT = (TextView)aDlg.findViewById(R.id.dialog_contact_more_TXT_phone);
		TextView msgTXT = (TextView)aDlg.findViewById(R.id.dialog_contact_more_TXT_msg);
		TextView facebookTXT = (TextView)aDlg.findViewById(R.id.dialog_contact_more_TXT_facebook);
		TextView twitterTXT = (TextView)aDlg.findViewById(R.id.dialog_contact_more_TXT_twitter);
		TextView linkedinTXT = (TextView)aDlg.findViewById(R.id.dialog_contact_more_TXT_linkedin);
		
		titleTXT.setText("Contact "+getBoardMembersInfo(position).getMemberNameStr());
		
		// The WhatsApp, call and message rows all depend on the mobile number, so they share one
		// visibility check.
		if(getMobile(position).equals("")) {
			whatsappTXT.setVisibility(View.GONE);
			phoneTXT.setVisibility(View.GONE);
			msgTXT.setVisibility(View.GONE);
		}else {
			whatsappTXT.setVisibility(View.VISIBLE);
			phoneTXT.setVisibility(View.VISIBLE);
			msgTXT.setVisibility(View.VISIBLE);
		}
		
		
		if(getTwitterUrl(position).equals("")) {
			twitterTXT.setVisibility(View.GONE);
		}else {
			twitterTXT.setVisibility(View.VISIBLE);
		}		
		
		
		if(getFaceBookUrl(position).equals("")) {
			facebookTXT.setVisibility(View.GONE);
		}else {
			facebookTXT.setVisibility(View.VISIBLE);
		}	
		
		if(getLinkedInUrl(position).equals("")) {
			linkedinTXT.setVisibility(View.GONE);
		}else {
			linkedinTXT.setVisibility(View.VISIBLE);
		}	
		
		if(getEmailId(position).equals("")) {
			mailTXT.setVisibility(View.GONE);
		}else {
			mailTXT.setVisibility(View.VISIBLE);
		}	
			
		
		
		whatsappTXT.setText(getBoardMembersInfo(position).getMemberMobileStr());
		phoneTXT.setText(getBoardMembersInfo(position).getMemberMobileStr());
		msgTXT.setText(getBoardMembersInfo(position).getMemberMobileStr());
		facebookTXT.setText(getBoardMembersInfo(position).getMemberFacebookUrlStr());
		linkedinTXT.setText(getBoardMembersInfo(position).getMemberLinkedinUrlStr());
		mailTXT.setText(getBoardMembersInfo(position).getMemberEmailIdStr());
		twitterTXT.setText(getBoardMembersInfo(position).getMemberTwitterUrlStr());
		
		// Every row launches its action and then dismisses the dialog, so only one action runs per
		// dialog.
		mailTXT.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				contactViaEmail(getEmailId(position));
				aDlg.dismiss();
				
			}


		});
		
		whatsappTXT.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				callWhatsApp((getBoardMembersInfo(position)));
				aDlg.dismiss();
				
			}


		});
		
		msgTXT.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				contactViaMsg(getMobile(position));
				aDlg.dismiss();
				
			}


		});
		
		
		phoneTXT.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				contactViaCall(getMobile(position));
				aDlg.dismiss();
				
			}


		});
		
		facebookTXT.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				callWebView(getFaceBookUrl(position),"Facebook");
				aDlg.dismiss();
				
			}


		});
		

		
		twitterTXT.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				callWebView(getTwitterUrl(position),"Twitter");
				aDlg.dismiss();
				
			}


		});
		
		
		linkedinTXT.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				callWebView(getLinkedInUrl(position),"LinkedIn");
				aDlg.dismiss();
				
			}


		});
		
		
		aDlg.show();

	}

	/**
	 * Passes the member's name and mobile number to the shared helper, which performs the WhatsApp
	 * hand-off.
	 */
	protected void callWhatsApp(BoardMembersInfo memberInfo) {


		RTCHelper.contactViaWhatsApp(myContext, memberInfo.getMemberNameStr(), memberInfo.getMemberMobileStr());
		
	}

	
	/**
	 * The catch covers a null view, for example when the layout lacks the looked-up ID.
	 */
	private void setVisibilityGone(ImageView imageview) {
		
		try {
			imageview.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void setDescripitionText(final String descriptionStr2, WebView webview) {
		
		RTCHelper.setDescriptionText(descriptionStr2,webview);
	}

	/**
	 * instantiateItem returns the page view itself, so a page matches its key only when both are
	 * the same view.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view.equals(object);
	}
	
	
	

	/**
	 * ACTION_CALL dials immediately and needs the call permission. A refusal, like any other
	 * failure, is caught and only printed.
	 */
	private void contactViaCall(String phoneNumber) {

		try {

			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneNumber));
			
			myContext.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends to a single recipient via EXTRA_EMAIL. It limits the choice to one handler whose
	 * activity name looks like a mail client.
	 */
	private void contactViaEmail(String email) {

		try {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);


			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { email });
			

			// need this to prompts email client only
			PackageManager pm = myContext.getPackageManager();
			// Only activities that accept the default category are matched, which is what
			// startActivity would resolve against.
			List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);

			ResolveInfo best = null;
			// The last matching entry wins. Locale.ENGLISH keeps the lowercase conversion
			// independent of the device language. If nothing matches, no activity starts and the
			// user sees no message.
			for (ResolveInfo info : matches)
			    if (info.activityInfo.name.toLowerCase(Locale.ENGLISH).contains("mail"))
			        best = info;
			if (best != null) {
				emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
			
				myContext.startActivity(emailIntent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	private void contactViaMsg(String mobile) {

		try {
			// fromParts encodes the number as the scheme-specific part, so characters such as '+'
			// or spaces survive URI parsing.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", mobile, null));
			myContext.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Opens the URL in RTCScreenWebView, using the given title and passing the URL under the key
	 * "call_url".
	 */
	private void callWebView(String url, String title) {
		

			try {
				// The empty-URL test runs first and short-circuits. An empty link therefore never
				// triggers the offline alert; only a real link with no connection does.
				if(!url.equals("") && checkInternet()) {
					
					try {
						
						Bundle bundle = new Bundle();
						bundle.putString("call_url", url);

						myFragmentMananager.updateContent(new RTCScreenWebView(),null,RTCScreenWebView.TAG, title, bundle);
				
					} catch (Exception e) {

						e.printStackTrace();
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Besides answering, this shows a failure alert when offline, so callers must not show their
	 * own.
	 */
	private boolean checkInternet() {
		
		if (myNetworkManager.isInternetOn(myContext)) {
			return true;
		} else {
			RTCHelper.showAlert(myContext,
					"Please check your internet connection", ALERT_FAILURE);
			return false;
		}

	}
	
	/**
	 * Every getter below follows this pattern. A bad position or a null member yields "", but a
	 * null field value is returned as is.
	 */
	private String getTwitterUrl(int position) {
		
		try {
			return getBoardMembersInfo(position).getMemberTwitterUrlStr();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	private String getEmailId(int position) {
		
		try {
			return getBoardMembersInfo(position).getMemberEmailIdStr();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	
	private String getMobile(int position) {
		
		try {
			return getBoardMembersInfo(position).getMemberMobileStr();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	
	private String getDescription(int position) {
		
		try {
			return getBoardMembersInfo(position).getMemberDescripitionStr();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	

	private String getLinkedInUrl(int position) {
		
		try {
			return getBoardMembersInfo(position).getMemberLinkedinUrlStr();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	private String getFaceBookUrl(int position) {
		
		try {
			return getBoardMembersInfo(position).getMemberFacebookUrlStr();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	
}
