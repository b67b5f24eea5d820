package com.soldedor.yinational.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the list is scrolled near its end; asks again only after that page arrived.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

	// items left below the last visible one when the next page is asked for
	private static final int VISIBLE_THRESHOLD = 5;
	private final LinearLayoutManager myLayoutManager;
	private int myCurrentPage = 0;
	private int myPreviousTotal = 0;
	private boolean isLoading = true;

	public EndlessRecyclerViewScrollListener(LinearLayoutManager aLayoutManager) {
		myLayoutManager = aLayoutManager;
	}

	@Override
	public void onScrolled(RecyclerView aView, int dx, int dy) {
		int aTotal = myLayoutManager.getItemCount();
		if (aTotal < myPreviousTotal) {
			// the list was cleared: start again
			myCurrentPage = 0;
			myPreviousTotal = aTotal;
			isLoading = aTotal == 0;
		}
		if (isLoading && aTotal > myPreviousTotal) {
			isLoading = false;
			myPreviousTotal = aTotal;
		}
		if (!isLoading && myLayoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= aTotal) {
			myCurrentPage++;
			isLoading = true;
			onLoadMore(myCurrentPage, aTotal, aView);
		}
	}

	/** Starts over, for a new search or a refresh. */
	public void resetState() {
		myCurrentPage = 0;
		myPreviousTotal = 0;
		isLoading = true;
	}

	public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
