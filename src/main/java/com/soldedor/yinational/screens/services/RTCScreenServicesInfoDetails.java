/*
 * Shows one service's project name, description and presenter, read from the local database. The
 * lookup uses the "ServiceTypeID" and "Type" arguments, the same keys that RTCScreenServices puts
 * in its bundle. Without arguments, the text views keep their layout content. The database helper
 * is opened when the view is created and closed in onDestroy.
 */
package com.soldedor.yinational.screens.services;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCDBHelper;
import com.soldedor.yinational.pojo.RTCReturnValues.ServiceInfoDetails;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;

public class RTCScreenServicesInfoDetails extends Fragment implements RTCCommonValues, RTCWebserviceValues {

	public static final String TAG = RTCScreenServicesInfoDetails.class.getSimpleName();
	private RTCDBHelper myDBHelper;	
	public String myServiceId = "", myType="";
	/**
	 * Static, so every instance of this fragment shares the details that were loaded last.
	 */
	private static ServiceInfoDetails myServiceInfoDetails;
	private TextView myProjectNameTxt,myProjectDescTxt,myProjectPresenderTxt;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "on create view ");
		View view = inflater.inflate(R.layout.screen_service_details, container, false);
		classAndWidgetInitialize(view);
		return view;
	}


	
	private void classAndWidgetInitialize(View view) {
		
			myDBHelper = new RTCDBHelper(getActivity());
			myProjectNameTxt = (TextView) view.findViewById(R.id.screen_service_details_TXT_project_name);
			myProjectDescTxt = (TextView) view.findViewById(R.id.screen_service_details_TXT_project_desc);
			myProjectPresenderTxt = (TextView) view.findViewById(R.id.screen_service_details_TXT_presenter);
			
			if (getArguments() != null) 
			{				
				Bundle mBundle = getArguments();
				setServiceId(mBundle.getString("ServiceTypeID"));
				setType(mBundle.getString("Type"));
				// The id and type are first stored through the setters and then read back through
				// the getters for the lookup.
				myServiceInfoDetails = myDBHelper.getServiceInfoDetails(getServiceId(), getType());
				
				myProjectNameTxt.setText(myServiceInfoDetails.getProjectName());
				myProjectDescTxt.setText(myServiceInfoDetails.getProjectDesc());
				// The presenter field is filled from getServiceDirector.
				myProjectPresenderTxt.setText(myServiceInfoDetails.getServiceDirector());
			}
	}


	
	public String getServiceId() {
		return myServiceId;
	}


	public void setServiceId(String serviceId) {
		this.myServiceId = serviceId;
	}
	public String getType() {
		return myType;
	}


	public void setType(String type) {
		myType= type;
	}

	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Closes the helper when the fragment itself is destroyed, not when its view is.
	 */
	@Override
	public void onDestroy() {	
		super.onDestroy();
		Log.d(TAG, "On destroy");
		try {
			if(myDBHelper != null)
			{
				myDBHelper.close();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
