/*
 * Drives EndlessRecyclerViewScrollListener in a real RecyclerView of 100-pixel rows shown 500
 * pixels high, recording each page passed to onLoadMore. It checks no page is asked for away from
 * the end, repeated scrolls at the end ask once, and one more page is asked once the adapter
 * grows.
 */
package com.soldedor.yinational.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EndlessRecyclerViewScrollListenerTest {

	/**
	 * Raising this and notifying the insert stands for the asked page arriving.
	 */
	private int myItemCount = 20;

	@Test
	public void asksOncePerNewPage() {
		Activity aActivity = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView aList = new RecyclerView(aActivity);
		LinearLayoutManager aManager = new LinearLayoutManager(aActivity);
		aList.setLayoutManager(aManager);
		aList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				View aRow = new View(parent.getContext());
				aRow.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
				return new RecyclerView.ViewHolder(aRow) {
				};
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			}

			@Override
			public int getItemCount() {
				return myItemCount;
			}
		});
		final List<Integer> aAskedPages = new ArrayList<>();
		aList.addOnScrollListener(new EndlessRecyclerViewScrollListener(aManager) {
			@Override
			public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				aAskedPages.add(page);
			}
		});
		aActivity.setContentView(aList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
		shadowOf(Looper.getMainLooper()).idle();

		// Rows 3 to 7 show; 7 + 5 = 12 is below 20, so nothing is asked.
		aList.scrollBy(0, 300);
		assertEquals("not near the end yet", Arrays.asList(), aAskedPages);

		aList.scrollBy(0, 5000);
		// These scrolls call onScrolled again while the total is still 20, so the pending page
		// blocks a second ask.
		aList.scrollBy(0, -100);
		aList.scrollBy(0, 100);
		assertEquals("asked once while the page loads", Arrays.asList(1), aAskedPages);

		myItemCount = 40;
		// The next onScrolled sees 40 items, more than the 20 before, clears the pending state and
		// can ask for page 2.
		aList.getAdapter().notifyItemRangeInserted(20, 20);
		shadowOf(Looper.getMainLooper()).idle();
		aList.scrollBy(0, 5000);
		aList.scrollBy(0, -100);
		aList.scrollBy(0, 100);
		assertEquals("asked again once the page came", Arrays.asList(1, 2), aAskedPages);
	}
}
