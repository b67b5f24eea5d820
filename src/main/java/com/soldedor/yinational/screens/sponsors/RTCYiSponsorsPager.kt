/*
 * Pages through a list of sponsors, one RTCYiSponsorsDetail per sponsor, starting at a given
 * index, with a PageIndicatorView that tracks the current page. The list and the start index
 * arrive in the argument Bundle. initView sizes the indicator and attaches a PagerAdapter built on
 * the child fragment manager. It then adds a page-change listener that moves the indicator and
 * finally scrolls to the start index.
 */
package com.soldedor.yinational.screens.sponsors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.rd.PageIndicatorView
import com.soldedor.yinational.R
import com.soldedor.yinational.RTCSession
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager
import com.soldedor.yinational.pojo.STYiSponsor
import com.soldedor.yinational.utilities.RTCFragment
import com.soldedor.yinational.webservices.RTCWebservices

class RTCYiSponsorsPager() : RTCFragment(), RTCYiSponsorAdapter.Callback {

    /**
     * The list and position are stored as arguments so they survive recreation; every element must
     * be Serializable.
     */
    constructor(aSponsorData : ArrayList<STYiSponsor>, aPosition : Int) : this() {
        arguments = Bundle().apply { putSerializable("sponsors", aSponsorData); putInt("position", aPosition) }
    }

    private var mView           : View?                      = null
    private lateinit var mSession       : RTCSession
    private var mContext                : FragmentActivity?  = null
    private lateinit var mWebservices   : RTCWebservices
    /**
     * The cast is unchecked because the generic element type is erased at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private val mSponsorData            by lazy { requireArguments().getSerializable("sponsors") as ArrayList<STYiSponsor> }
    /**
     * getInt yields 0 when the "position" key is absent.
     */
    private val mPosition               by lazy { requireArguments().getInt("position") }


    private lateinit var mViewPager         : ViewPager
    private lateinit var mPagerIndicator    : PageIndicatorView

    private lateinit var mFragmentMananager: RTCFragmentManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView           = inflater.inflate(R.layout.fragment_yi_sponsors_pager, container, false)
        mContext        = activity
        mSession        = RTCSession(mContext)
        mFragmentMananager = RTCFragmentManager(mContext)
        mWebservices    = RTCWebservices(mContext)
        initView()
        return mView
    }

    private fun initView(){

        mViewPager          = mView!!.findViewById(R.id.sponsor_viewpager)
        mPagerIndicator     = mView!!.findViewById(R.id.sponsor_pager_indicator)

        mPagerIndicator. setSelection(mPosition)
        mPagerIndicator. count = mSponsorData.size

        // childFragmentManager is used because the page fragments are nested inside this one and
        // follow its lifecycle.
        mViewPager.  adapter = PagerAdapter(childFragmentManager, mSponsorData)

        mViewPager. addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {  /*no-op*/     }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { /*no-op*/  }

            // Keeps the indicator in step with both swipes and the setCurrentItem call below.
            override fun onPageSelected(position: Int) {
                mPagerIndicator.setSelection(position)
            }

        })

        // This runs after the listener is added, so the indicator follows the animated jump; with
        // mPosition 0 the pager is already on that page.
        mViewPager. setCurrentItem(mPosition, true)
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onResumeFragment(): Boolean {
        onResume()
        return true
    }

    override fun info(position: Int) {
    }

    /**
     * FragmentStatePagerAdapter saves and destroys page fragments that move off-screen. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and the others stay
     * at most STARTED. A null manager fails at the !! check.
     */
    class PagerAdapter(aFragmentManager : FragmentManager?, aData : ArrayList<STYiSponsor>) : FragmentStatePagerAdapter(aFragmentManager!!, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val mData = aData

        override fun getCount(): Int {
            return mData.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mData.get(position).name
        }

        /**
         * Each call builds a new detail fragment for the sponsor at that index.
         */
        override fun getItem(position: Int): Fragment {
            val sponsor = mData[position]
            return RTCYiSponsorsDetail(sponsor)
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            super.destroyItem(container, position, obj)
        }

        /**
         * POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }
    }

    companion object {
        @JvmStatic
        val TAG: String = RTCYiSponsorsPager::class.java.simpleName
    }
}
