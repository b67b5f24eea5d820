/*
 * Backs a spinner with a list of category strings, one row per string. Each row is inflated from a
 * layout and filled through its android.R.id.title TextView.
 */
package com.soldedor.yinational.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;

import java.util.ArrayList;

public class RTCCategorySpinnerAdapter extends BaseAdapter
{
    private FragmentActivity myContext;
    private ArrayList<String> myCategoryList;

    /**
     * The list is stored by reference, so the count and the rows reflect its current contents.
     */
    public RTCCategorySpinnerAdapter(FragmentActivity aContext,ArrayList<String> aCategoryList)
    {
        myContext=aContext;
        myCategoryList=aCategoryList;
    }

    @Override
    public int getCount()
    {
        return myCategoryList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return myCategoryList.get(position);
    }

    /**
     * The row id is just the position, so ids change if the list is reordered.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View aConvertView, ViewGroup arg2)
    {
        // Reuses the convert view when the spinner supplies one and inflates only otherwise. The
        // layout must contain a TextView with id android.R.id.title, or setText throws.
        View aView=aConvertView;
        if (aConvertView==null)
        {
            aView = ((LayoutInflater)myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_inflate_category_spinner_item, arg2, false);
        }

        TextView aCategoryTXT = aView.findViewById(android.R.id.title);
        aCategoryTXT.setText(myCategoryList.get(position));
        return aView;
    }
}
