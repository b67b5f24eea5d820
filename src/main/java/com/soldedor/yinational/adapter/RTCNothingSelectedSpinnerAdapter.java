package com.soldedor.yinational.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Wraps another spinner adapter and puts a "nothing selected" placeholder at position 0. Every
 * other position maps to position - EXTRA in the wrapped adapter. Example: with 3 wrapped items
 * this reports 4, position 1 maps to wrapped 0 and position 3 to wrapped 2.
 */
public class RTCNothingSelectedSpinnerAdapter implements SpinnerAdapter,
        ListAdapter {
    /**
     * Number of placeholder rows ahead of the wrapped items.
     */
    protected static final int EXTRA = 1;
    protected SpinnerAdapter adapter;
    protected Context context;
    protected int nothingSelectedLayout;
    protected int nothingSelectedDropdownLayout;
    protected LayoutInflater layoutInflater;
    /**
     * When empty, the placeholder layout is used as inflated. Otherwise its android.R.id.title
     * TextView gets this text, so that layout must contain that id.
     */
    private String myDisplayName = "";

    public RTCNothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter,
                                            int nothingSelectedLayout, Context context) {
        // -1 means there is no dropdown placeholder layout; the dropdown then shows an empty View
        // at position 0.
        this(spinnerAdapter, nothingSelectedLayout, -1, context);
    }

    public RTCNothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter,
                                            int nothingSelectedLayout, int nothingSelectedDropdownLayout,
                                            Context context) {
        this.adapter = spinnerAdapter;
        this.context = context;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.nothingSelectedDropdownLayout = nothingSelectedDropdownLayout;
        layoutInflater = LayoutInflater.from(context);
    }


    public RTCNothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter,
                                            int nothingSelectedLayout, int nothingSelectedDropdownLayout, String displayName,
                                            Context context) {
        this.adapter = spinnerAdapter;
        this.context = context;
        this.myDisplayName = displayName;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.nothingSelectedDropdownLayout = nothingSelectedDropdownLayout;
        layoutInflater = LayoutInflater.from(context);
    }

    public RTCNothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter,
                                            int nothingSelectedLayout, String displayName, Context context) {
        this(spinnerAdapter, nothingSelectedLayout, -1, displayName, context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // This provides the View for the Selected Item in the Spinner, not
        // the dropdown.
        if (position == 0) {
            return getNothingSelectedView(parent);
        }
        return adapter.getView(position - EXTRA, null, parent); // Could
        // re-use
        // the
        // convertView
        // if
        // possible.
    }

    /**
     * Override this method in order to set a custom layout for the
     * "Nothing Selected" View. Returns the inflated layout for the "Nothing
     * Selected" View based on the 'nothingSelectedLayout' resource ID that was
     * passed into the constructor. May be overriden to return a custom View,
     * in which case 'nothingSelectedLayout' would be ignored.
     *
     * @param parent The ViewGroup that will contain the View.
     * @return The inflated View for the "Nothing Selected" Item.
     */
    protected View getNothingSelectedView(ViewGroup parent) {
        if (myDisplayName.length() > 0) {
            final View view = layoutInflater.inflate(nothingSelectedLayout, parent, false);
            ((TextView) view.findViewById(android.R.id.title)).setText(myDisplayName);
            return view;
        }
        return layoutInflater.inflate(nothingSelectedLayout, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return nothingSelectedDropdownLayout == -1 ? new View(context)
                    : getNothingSelectedDropdownView(parent);
        }
        // Could re-use the convertView if possible, use setTag...
        return adapter.getDropDownView(position - EXTRA, null, parent);
    }

    /**
     * Override this method in order to set a custom layout for the
     * Dropdown's "Nothing Selected" View. Returns the inflated layout for the
     * Dropdown's "Nothing Selected" View based on the
     * 'nothingSelectedDropdownLayout' resource ID that was passed into the c'tor. May
     * be overriden to return a custom View in which case
     * 'nothingSelectedDropdownLayout' would be ignored. If 'nothingSelectedDropdownLayout'
     * was not passed into c'tor, an empty View is used instead.
     *
     * @param parent The ViewGroup that will contain the View.
     * @return The inflated View for the Drowdown's "Nothing Selected" Item.
     */
    protected View getNothingSelectedDropdownView(ViewGroup parent) {
        return layoutInflater.inflate(nothingSelectedDropdownLayout, parent,
                false);
    }

    @Override
    public int getCount() {
        int count = adapter.getCount();
        // An empty wrapped adapter yields 0, not 1, so the placeholder appears only when there is
        // something to choose.
        return count == 0 ? 0 : count + EXTRA;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - EXTRA);
    }

    @Override
    public int getItemViewType(int position) {
        // With one view type, the placeholder's type is always 0. The wrapped adapter's types must
        // also stay within 0..getViewTypeCount()-1.
        return position == 0 ? getViewTypeCount() - 1 : adapter
                .getItemViewType(position - EXTRA);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position - EXTRA);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        // Mirrors the wrapped adapter, matching getCount returning 0 when it is empty.
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go to the wrapped adapter, so its data changes refresh the spinner.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false; // the "Nothing Selected" item is disabled
    }

    @Override
    public boolean isEnabled(int position) {
        // Keeps the placeholder from being chosen in the dropdown.
        return position != 0;
    }

}
