/*
 * Shows a fixed list of rows, each pairing an icon resource with a name, both taken from two
 * parallel arrays at the same index.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;

public class RTCSocialAdapter extends BaseAdapter {
	private FragmentActivity myContext;
	private String[] myNames;
	private int[] myIcons;

	/**
	 * aNames sets the row count, so aIcons needs at least as many entries. With a shorter icon
	 * array, getView throws into its catch before the row's icon and text are set.
	 */
	public RTCSocialAdapter(FragmentActivity aContext, String[] aNames, int[] aIcons) {
		myContext = aContext;
		myNames = aNames;
		myIcons = aIcons;
	}

	@Override
	public int getCount() {
		return myNames.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Reuses a recycled row when given one and sets both views on every call.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup aParent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) myContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.layout_inflate_social_list_row, aParent,
					false);
		}

		try {
			ImageView tv_From = (ImageView) convertView
					.findViewById(R.id.layout_inflate_social_list_row_IMG_icon);
			TextView tv_Subject = (TextView) convertView
					.findViewById(R.id.layout_inflate_social_list_row_TXT_title);

			tv_From.setImageResource(myIcons[position]);
			tv_Subject.setText(myNames[position]);
		} catch (Exception aE) {
			aE.printStackTrace();
		}
		return convertView;
	}
}
