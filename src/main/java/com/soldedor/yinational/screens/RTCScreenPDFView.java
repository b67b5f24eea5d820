/*
 * Displays a PDF stored in the docs folder under the app's internal files directory, using the
 * file name given in the fragment arguments under "call_url". The title bar shows the title passed
 * to the constructor. Its back button calls the activity's onBackPressed, and its share button
 * passes the title, module, optional "URL" argument and description to RTCHelper.openShare. The
 * host activity must be RTCScreenFragmentMain, whose overlays are cleared when the view is built.
 */
package com.soldedor.yinational.screens;

import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pdfview.PDFView;
import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

import java.io.File;

/**
 * This class is use to launch the screen to view the PDF
 */
public class RTCScreenPDFView extends Fragment implements RTCCommonValues,
		RTCWebserviceValues,RTCDataBaseValues {

	public static final String TAG = RTCScreenPDFView.class.getSimpleName();

	private View myView = null;
	private FragmentActivity myContext;

	private ImageView myBack;
	private PDFView myPdfView; 
	private ImageView myShare; 

	private String myPDFUrlSTR = ""; 

	String PATH="";

	File myShowTimeDirectory;


	private String myTitleStr="",myModuleStr="",myDescStr="";
	private String myURLStr="";
	public RTCScreenPDFView()
	{
	}
	/**
	 * These values are kept only in fields, not in the arguments bundle. A fragment the system
	 * recreates through the empty constructor therefore has empty strings for all three.
	 */
	public RTCScreenPDFView(String title, String module, String desc)
	{
		myTitleStr=title;
		myModuleStr=module;
		myDescStr=desc;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "On Create Called");

		try {
			myView = inflater.inflate(R.layout.screen_pdf_view, container, false);
		} catch (InflateException e) {
		}

		/* Initializing the Class and Widgets */
		classAndWidgetInitialize();
		return myView;
	}

	/**
	 * This method is used to initialize the Class and widgets
	 */
	private void classAndWidgetInitialize() {

		myContext = getActivity();
		myPdfView = (PDFView) myView.findViewById(R.id.screen_pdf_view);

		TextView myTitleTXT = (TextView) myView
				.findViewById(R.id.layout_title_bar_wit_menu_and_done_btn_TXT_title);
		myTitleTXT.setText(myTitleStr);

		myBack = (ImageView) myView
				.findViewById(R.id.layout_title_bar_IMGBTN_menu);
		myShare = (ImageView) myView
				.findViewById(R.id.layout_title_bar_share);
		myShare.setVisibility(View.VISIBLE); 

		myBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myContext.onBackPressed();

			}
		});
		
		// PATH is the files directory followed by "/docs/". For example, a files directory of
		// /data/user/0/app/files gives /data/user/0/app/files/docs/.
		PATH= String.format( "%s/%s",myContext.getFilesDir(),"docs/" );
		myShowTimeDirectory = new File(myContext.getFilesDir(), "docs/");
 
		((RTCScreenFragmentMain) myContext).setTapToRefreshStatus(false, 1);
		((RTCScreenFragmentMain) myContext).setNoDataStatus(false, 0, null);

		getIntentValue();
		
		myShare.setOnClickListener(new View.OnClickListener() {			

			@Override
			public void onClick(View view) {
				try {
					RTCHelper.openShare(myContext, myTitleStr, myModuleStr, myURLStr, myDescStr );
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	

	} 

	private void getIntentValue() {  
		// The PDF is loaded only when arguments were set. Without them, the view stays empty and
		// sharing uses an empty URL.
		Bundle bundle = getArguments();
		if (bundle != null) { 
			// A missing "call_url" key leaves the name null. The File constructor then throws, and
			// loadPDF catches and prints the error.
			setPDFUrlSTR(bundle.getString("call_url"));  
			if (bundle.containsKey("URL")) {
				myURLStr = bundle.getString("URL");
			}
			/* Load the PDF file into the view */
			loadPDF();
		} 
	} 


	private void loadPDF() {

		try {
			// The name is resolved inside the docs folder under PATH. If the file cannot be
			// opened, the error is printed and the view shows nothing.
			File pdfFile = new File(PATH,getPDFUrlSTR());
			myPdfView.fromFile(pdfFile).show();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	public String getPDFUrlSTR() {
		return myPDFUrlSTR;
	}

	public void setPDFUrlSTR(String myPDFUrlSTR) {
		this.myPDFUrlSTR = myPDFUrlSTR;
	} 
}
