/*
 * Shows the sponsor list in a RecyclerView that can be refreshed by swiping, and opens a pager on
 * a tapped sponsor. onCreateView builds the session, fragment manager and web service helpers from
 * the host activity. initView then wires the views, registers this fragment as the host's
 * tap-to-refresh listener, creates the adapter and loads data, in that order so the adapter exists
 * before any load result arrives. Swipe, tap-to-refresh and the first load all go through
 * initData, which refills the shared mSponsorData list in place and switches between the list and
 * the no-data panel.
 */
package com.soldedor.yinational.screens.sponsors

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.soldedor.yinational.R
import com.soldedor.yinational.RTCSession
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain
import com.soldedor.yinational.helper.RTCHelper
import com.soldedor.yinational.networkmanager.RTCRefreshListener
import com.soldedor.yinational.pojo.STYiSponsor
import com.soldedor.yinational.utilities.RTCFragment
import com.soldedor.yinational.values.RTCCommonValues
import com.soldedor.yinational.webservices.RTCWebservices
import com.soldedor.yinational.webservices.STWebserviceCallback
import java.util.ArrayList

class RTCYiSponsors : RTCFragment(),RTCYiSponsorAdapter.Callback,RTCRefreshListener {

    private lateinit var mView : View
    private var mContext : FragmentActivity? = null
    private lateinit var mSession : RTCSession
    private lateinit var mWebservices: RTCWebservices
    private lateinit var mSponsorSwipe : SwipeRefreshLayout
    private lateinit var mSponsorRecycler : RecyclerView
    private lateinit var mSponsorAdapter : RTCYiSponsorAdapter
    /**
     * Shared by reference with the adapter and later with the pager, so it is cleared and refilled
     * rather than reassigned.
     */
    private var mSponsorData = ArrayList<STYiSponsor>()

    private lateinit var mNoDataLay : LinearLayout
    private lateinit var mNoData : TextView
    private lateinit var mFragmentMananager : RTCFragmentManager

    companion object{
        @JvmStatic
        val TAG = RTCYiSponsors::class.java.simpleName
        @JvmStatic
        val URI = Uri.Builder().scheme("menu").authority("Sponsors").build()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_yi_sponsors, container, false)

        mContext = activity
        mSession = RTCSession(mContext)
        mFragmentMananager = RTCFragmentManager(mContext)
        mWebservices = RTCWebservices(mContext)

        initView()

        return mView
    }

    private fun initView() {

        mSponsorSwipe = mView.findViewById(R.id.sponsor_swipe)
        mSponsorRecycler = mView.findViewById(R.id.sponsor_recycler)
        mNoDataLay = mView.findViewById(R.id.layout_inflate_tap_to_refresh_LAY)
        mNoData = mView.findViewById(R.id.layout_inflate_no_data_TXT)
        val mNoDataImage: ImageView = mView.findViewById(R.id.layout_inflate_no_data_IMG)
        // mContext is the host activity captured in onCreateView. This call and the cast below
        // need it to be non-null, and the cast also needs it to be an RTCScreenFragmentMain.
        mNoDataImage.setImageDrawable(mContext!!.getDrawable(R.drawable.ic_sponsors))

        (mContext as RTCScreenFragmentMain).setTapToRefreshListener(this)

        clickListener()
        initRecylcer()
        initData()
    }

    private fun clickListener() {

        // Swipe_refresh action
        mSponsorSwipe.setOnRefreshListener {
            initData()
        }
    }

    /**
     * Loads the sponsor list if the device is online; otherwise it stops the swipe spinner and
     * shows an alert. Before that, it passes the negated connectivity result to the host's
     * tap-to-refresh status.
     */
    private fun initData() {
        (mContext as RTCScreenFragmentMain).setTapToRefreshStatus(
            !RTCHelper.checkInternet(
                mContext
            ), 1
        )

        if (RTCHelper.checkInternet(mContext)){
            RTCHelper.showProgressDialog(mContext)
            mWebservices.getSponsorsList(object : STWebserviceCallback {
                override fun onSuccess(`object`: Any?) {
                    RTCHelper.hideProgressDialog()
                    mSponsorSwipe.isRefreshing = false

                    val sponsor = `object` as STYiSponsor
                    // Only a response_code of 1 replaces the list. Any other code keeps the
                    // previous entries, so with 3 sponsors already shown and code 0, the list
                    // stays and the no-data panel remains hidden.
                    if (sponsor.response.response_code == 1) {
                        mSponsorData.clear()
                        mSponsorData.addAll(sponsor.mSponsor)

                        mSponsorAdapter.notifyDataSetChanged()
                    }
                    // The panel shows the server message only when the list ends up empty.
                    initNoData(sponsor.response.response_message,mSponsorData.isEmpty())

                }

                override fun onFailure(`object`: Any?) {
                    RTCHelper.hideProgressDialog()
                    mSponsorSwipe.isRefreshing = false
                    // A failure brings no new message, so the panel keeps whatever text it already
                    // holds.
                    initNoData(mNoData.text.toString(), mSponsorData.isEmpty())
                }

            })
        }
        else{
            mSponsorSwipe.isRefreshing = false
            RTCHelper.showAlert(mContext,"Please check your internet connection",RTCCommonValues.ALERT_FAILURE)
        }
    }

    /**
     * Toggles which of the list and the no-data panel is visible; info is applied only when show
     * is true.
     */
    private fun initNoData(info : String, show : Boolean){
        if (show){
            mSponsorRecycler.visibility = View.GONE
            mNoDataLay.visibility = View.VISIBLE
            mNoData.text = info
        }
        else{
            mNoDataLay.visibility = View.GONE
            mSponsorRecycler.visibility = View.VISIBLE

        }
    }


    private fun initRecylcer() {
        val mLayoutManager = LinearLayoutManager(mContext)
        mSponsorRecycler.layoutManager = mLayoutManager
        mSponsorRecycler.setHasFixedSize(true)

        mSponsorAdapter = RTCYiSponsorAdapter(mContext!!,mSponsorData,this)
        mSponsorRecycler.adapter = mSponsorAdapter
    }

    /**
     * Calls the fragment's own onResume directly and reports true.
     */
    override fun onResumeFragment(): Boolean {
        onResume()
        return true
    }

    /**
     * Opens RTCYiSponsorsPager on the tapped sponsor only when online. The pager receives the same
     * list object and the position, and the shared RTCHelper.myTitleNameStr is set first.
     */
    override fun info(position: Int) {
        if (RTCHelper.checkInternet(mContext)){
            RTCHelper.myTitleNameStr = "Sponsors"
            mFragmentMananager.updateContent(RTCYiSponsorsPager(mSponsorData,position),null,RTCYiSponsorsPager.TAG,"Sponsors",null)

        }
        else{
            RTCHelper.showAlert(mContext,"Please check your internet connection",RTCCommonValues.ALERT_FAILURE)

        }
    }

    override fun onRefreshLayoutClick() {
        initData()
    }

    override fun onBackPressed(): Boolean {
        return false
    }
}
