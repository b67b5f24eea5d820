package com.soldedor.yinational.viewpageindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * A view showing which page of a ViewPager is on screen.
 */
public interface RTCPageIndicator {

	void setViewPager(ViewPager aViewPager);

	void setCurrentItem(int aItem);
}
