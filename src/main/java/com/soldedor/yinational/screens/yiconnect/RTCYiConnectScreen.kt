/*
 * A fragment that searches members through a filter dialog and, when opened for a business room,
 * lets the user pick members and send them back. onCreateView builds the helpers, reads the
 * arguments and calls initView, which starts initData to load the filter option lists into mData.
 * Once mData is loaded, the filter button opens initFilter; each field there opens an option list
 * built by getValues, and its Done button saves the choice through getCheckedText into the id
 * lists and the shared data object. initSearch sends data with mPage, and endless scrolling raises
 * mPage for later pages. Picks live in myMemberList, which select, removeItem and setChecked keep
 * in line with the result list mMember before Done broadcasts them.
 */
package com.soldedor.yinational.screens.yiconnect

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.melnykov.fab.FloatingActionButton
import com.soldedor.yinational.R
import com.soldedor.yinational.RTCSession
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager
import com.soldedor.yinational.helper.AppDialogs
import com.soldedor.yinational.helper.EndlessRecyclerViewScrollListener
import com.soldedor.yinational.helper.RTCHelper
import com.soldedor.yinational.networkmanager.RTCRefreshListener
import com.soldedor.yinational.pojo.STYiConnect
import com.soldedor.yinational.pojo.STYiConnect.Data
import com.soldedor.yinational.pojo.STYiConnect.Members
import com.soldedor.yinational.pojo.STYiConnect.Values
import com.soldedor.yinational.screens.businessroom.adapter.RTCMemberSelctionAdapter
import com.soldedor.yinational.utilities.RTCFragment
import com.soldedor.yinational.values.RTCCommonValues
import com.soldedor.yinational.webservices.RTCWebservices
import com.soldedor.yinational.webservices.STWebserviceCallback
import java.io.Serializable

/**
 * Acts as its own click listener, refresh listener and callback for both the picked-member strip
 * adapter and the result list adapter, so the adapters report remove and select here.
 */
class RTCYiConnectScreen : RTCFragment(), View.OnClickListener, RTCRefreshListener, RTCMemberSelctionAdapter.Callback,
    RTCYiMemberAdapter.Callback {
    /**
     * These five keys pick the category in openDialog, getValues and getCheckedText; each holds a
     * distinct value from 0 to 4, and any other value matches no branch.
     */
    private var EVENT: Int = 0
    private var INDUSTRY: Int = 1
    private var HOBBY: Int = 2
    private var PRODUCT_DEAL: Int = 3
    private var PRODUCT_INTERESTED: Int = 4

    /**
     * The horizontal strip of picked members and its adapter are only created in business-room
     * mode; they stay null otherwise, and the `!!` uses in select, remove and removeItem depend on
     * that mode.
     */
    private var myMemberRecycler: RecyclerView? = null
    private var myMemberAdapter: RTCMemberSelctionAdapter? = null
    private lateinit var mBizDone: TextView
    private lateinit var mBizCancel: TextView
    private lateinit var mBizHeaderLay: LinearLayout
    private lateinit var mNormalHeaderLay: LinearLayout
    /**
     * Read from the "isBizRoom" argument; it stays false when there are no arguments.
     */
    private var isBizRoom: Boolean = false

    private lateinit var mFilter: FloatingActionButton
    private var mView: View? = null
    private var mContext: FragmentActivity? = null
    private lateinit var mSearchButton: Button
    private lateinit var mDialogName: AutoCompleteTextView
    private lateinit var mDialogEvent: TextView
    private lateinit var mDialogIndustry: TextView
    private lateinit var mDialogHobby: TextView
    private lateinit var mDialogProductDeal: TextView
    private lateinit var mDialogProductInterested: TextView
    /**
     * Holds the filter option lists from getSearchList; initFilter checks isInitialized first, so
     * getValues and getCheckedText only run after a successful load.
     */
    private lateinit var mData: STYiConnect
    private var mFragmentMananager: RTCFragmentManager? = null
    /**
     * The adapter of the option dialog opened most recently; getCheckedText reads the checked
     * state from it, and the Cancel button resets it.
     */
    private var mAdapter: RTCYiConnectAdapter? = null
    private lateinit var mMemberRecycler: RecyclerView
    private lateinit var mMemberAdapter: RTCYiMemberAdapter

    private lateinit var mNoData: TextView
    private lateinit var mNoDataLay: LinearLayout
    private var mWebservices: RTCWebservices? = null
    /**
     * Paging state: the search button sets mPage to 1, and onLoadMore raises it only while
     * mTotalPage > mPage. For example, with 3 total pages, scrolling loads page 2 and then page 3
     * and then stops.
     */
    private var mTotalPage: Int = 0
    private var mPage: Int = 1
    private var mSession: RTCSession? = null
    private var mEndlessListener: EndlessRecyclerViewScrollListener? = null

    /**
     * Display names of the chosen options per category, rebuilt by getCheckedText and joined with
     * ", " into the data fields that refill the dialog when it is opened again.
     */
    private var mEvent = ArrayList<String>()
    private var mIndustry = ArrayList<String>()
    private var mHobby = ArrayList<String>()
    private var mProductDeal = ArrayList<String>()
    private var mProductInterest = ArrayList<String>()

    /**
     * Ids of the chosen options, added in step with the name lists. getValues uses them to
     * pre-check options, and initSearch joins them with "," and no space, so ["4","9"] becomes
     * "4,9".
     */
    private var mEventIds = ArrayList<String>()
    private var mIndustryIds = ArrayList<String>()
    private var mHobbyIds = ArrayList<String>()
    private var mProductDealIds = ArrayList<String>()
    private var mProductInterestIds = ArrayList<String>()

    /**
     * Search results backing mMemberAdapter; page 1 replaces the contents and later pages append
     * to them.
     */
    private var mMember = ArrayList<Members>()
    /**
     * Carries both the search request and the dialog text between openings, so a reopened filter
     * dialog shows the last name and choices.
     */
    val data = Data()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_yi_connect, container, false)
        mContext = activity

        // The session, fragment manager and web services are created before initView, because
        // initView's call to initData uses mWebservices right away.
        mSession = RTCSession(mContext)
        mFragmentMananager = RTCFragmentManager(mContext)
        mWebservices = RTCWebservices(mContext)
        // getBundle must run before initView, which reads isBizRoom and mySelectedMembers.
        getBundle()
        initView()
        return mView
    }

    /**
     * Members handed in through the "members" argument; initView copies them into myMemberList,
     * and select clears this list on every call.
     */
    var mySelectedMembers = ArrayList<Members>()
    private fun getBundle() {
        arguments?.apply {
            isBizRoom = getBoolean("isBizRoom")

            // The "members" key is optional; without it the screen starts with no picked members.
            if (containsKey("members")) {
                mySelectedMembers.addAll(getSerializable("members") as ArrayList<Members>)
            }
        }
    }

    private fun initView() {
        //xml binding
        mNoDataLay = mView!!.findViewById(R.id.layout_inflate_no_data_LAY)
        mNoData = mView!!.findViewById(R.id.layout_inflate_no_data_TXT)
        mBizCancel = mView!!.findViewById(R.id.layout_title_bar_wit_cancel_btn_TXT)
        mBizDone = mView!!.findViewById(R.id.layout_title_bar_wit_update_btn_TXT)
        mBizHeaderLay = mView!!.findViewById(R.id.yi_biz_header)
        mNormalHeaderLay = mView!!.findViewById(R.id.yi_normal_header)
        mMemberRecycler = mView!!.findViewById(R.id.mRecycler)
        mFilter = mView!!.findViewById(R.id.mFilter)
        mView!!.findViewById<ImageView>(R.id.back_image).setOnClickListener {
            mContext!!.onBackPressed()
        }

        // Business-room mode swaps the normal header for the one with Cancel and Done, and shows
        // the strip of picked members. The strip adapter holds the myMemberList instance itself,
        // so later changes to that list appear after a notify.
        if(isBizRoom) {
            myMemberRecycler = mView!!.findViewById(R.id.screen_meeting_exchange_member_recycler)
            val layoutManager: LinearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            myMemberRecycler!!.setLayoutManager(layoutManager)
            myMemberRecycler!!.setHasFixedSize(true)
            myMemberAdapter = RTCMemberSelctionAdapter(mContext, myMemberList, this,false)
            myMemberRecycler!!.setAdapter(myMemberAdapter)
            mBizHeaderLay.visibility = View.VISIBLE
            mNormalHeaderLay.visibility = View.GONE
            // Members passed in through the arguments are added to the strip before the first
            // search, so setChecked can mark them in the results.
            if (mySelectedMembers.size != 0) {
                myMemberList.addAll(mySelectedMembers)
                if (myMemberList.size != 0) {
                    myMemberRecycler!!.setVisibility(View.VISIBLE)
                    myMemberAdapter!!.notifyDataSetChanged()
                } else {
                    myMemberRecycler!!.setVisibility(View.GONE)

                }
            }
        }
        // initRecylcer must run before initData and any search, because it creates mMemberAdapter,
        // which initSearch notifies.
        clickListener()
        initRecylcer()
        initData(false)
    }

    private fun clickListener() {
        mFilter.setOnClickListener(this)
        mBizCancel.setOnClickListener(this)
        mBizDone.setOnClickListener(this)
    }



    /**
     * Passing status as true means the user asked to retry, so being offline shows an alert; the
     * first load passes false and stays silent apart from the refresh view.
     */
    private fun initData(status: Boolean) {

        // Shows or hides the tap-to-refresh view depending on whether the device is offline, with
        // this fragment receiving the tap through onRefreshLayoutClick.
        RTCHelper.tapRefresh(mContext, mView, !RTCHelper.checkInternet(mContext), this)

        if (RTCHelper.checkInternet(mContext)) {
            RTCHelper.showProgressDialog(mContext)
            mWebservices!!.getSearchList(object : STWebserviceCallback {
                override fun onSuccess(result: Any?) {
                    RTCHelper.hideProgressDialog()
                    mData = result as STYiConnect
                    // Both branches keep the result list hidden and show the message panel:
                    // response code 1 shows mData.info, and any other code shows the response
                    // message. The list only appears after a successful search.
                    if (mData.response.response_code == 1) {
                        initNoData(mData.info, true)
                    } else {
                        initNoData(mData.response.response_message, true)
                    }
                }

                // On failure only the progress dialog is hidden; mData stays unset, so the filter
                // button then does nothing.
                override fun onFailure(result: Any?) {
                    RTCHelper.hideProgressDialog()
                }
            })
        } else {
            if (status) {
                RTCHelper.showAlert(
                    mContext, "Please check your internet connection",
                    RTCCommonValues.ALERT_FAILURE
                )
            }
        }
    }

    /**
     * If b is true, the list is hidden and info is shown in the message panel; if b is false, the
     * list is shown and info is not used.
     */
    private fun initNoData(info: String, b: Boolean) {
        if (b) {
            mMemberRecycler.visibility = View.GONE
            mNoDataLay.visibility = View.VISIBLE
            mNoData.text = info
        } else {
            mNoDataLay.visibility = View.GONE
            mMemberRecycler.visibility = View.VISIBLE
        }
    }

    /**
     * Sets up a vertical result list. Its adapter gets isBizRoom and this fragment as the
     * callback, so checking a row comes back through select.
     */
    private fun initRecylcer() {
        val mLayoutManager = LinearLayoutManager(mContext)
        mMemberRecycler.layoutManager = mLayoutManager
        mMemberRecycler.setHasFixedSize(true)
        mMemberAdapter = RTCYiMemberAdapter(mContext!!, mMember, isBizRoom, this)
        mMemberRecycler.adapter = mMemberAdapter
        mEndlessListener = object : EndlessRecyclerViewScrollListener(mLayoutManager) {
            // The page argument from the listener is not used; paging follows this fragment's own
            // mPage and mTotalPage.
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                if (mTotalPage > mPage) {

                    mPage += 1
                    initSearch()
                }
            }
        }
        mMemberRecycler.addOnScrollListener(mEndlessListener!!)
    }

    /**
     * Resuming through the fragment manager runs the normal onResume and always reports true.
     */
    override fun onResumeFragment(): Boolean {
        onResume()
        return true
    }

     /**
      * Members picked on this screen. The strip adapter, getMemberIds, setChecked, select and
      * removeItem all share this one instance.
      */
     var myMemberList = ArrayList<Members>()

    /**
     * Keeps only the entries whose isSelected flag is set, in list order; for example, picks
     * A(selected), B(not), C(selected) give [A, C].
     */
    private fun getMemberIds(): ArrayList<Members> {
        val arrayList: ArrayList<Members> = ArrayList<Members>()
        for (i in myMemberList.indices) {
            if (myMemberList.get(i).isSelected) {
                arrayList.add(myMemberList.get(i))
            }
        }
        return arrayList
    }

    /**
     * Matched by identity against the header buttons, the filter button and the five dialog
     * fields. The field branches read lateinit views, which initFilter assigns before it registers
     * them here.
     */
    override fun onClick(v: View) {
        if (v === mBizCancel) {
            mContext!!.onBackPressed()
        } else if (v === mBizDone) {
            if (isBizRoom) {
                // The check is on myMemberList being non-empty, while the broadcast carries only
                // its entries with isSelected set, as filtered by getMemberIds.
                if (myMemberList.size != 0) {
                    // The picked members travel as a serializable list under "Connect_Bundle"
                    // inside the "Connect" bundle extra of a local "Business Room" broadcast, and
                    // then the screen closes.
                    val intent: Intent = Intent("Business Room")
                    val args = Bundle()
                    args.putSerializable("Connect_Bundle", getMemberIds() as Serializable?)
                    intent.putExtra("Connect", args)
                    LocalBroadcastManager.getInstance(mContext!!).sendBroadcast(intent)
                    mContext!!.onBackPressed()
                } else {
                    RTCHelper.showAlert(mContext,"No ICE members are selected or unselected",RTCCommonValues.ALERT_FAILURE)
                }

            }
        } else if (v === mFilter) {
            // The filter needs the option lists from the server, so it only opens when online, and
            // initFilter adds its own check that mData has loaded.
            if (RTCHelper.checkInternet(mContext)) {
                initFilter()
            } else {
                RTCHelper.showAlert(mContext, "Please check your internet connection", RTCCommonValues.ALERT_FAILURE)
            }

        } else if (v === mDialogEvent) {
            val screenTitle = mContext!!.getString(R.string.chapters)
            openDialog(screenTitle, EVENT, mDialogEvent)
        } else if (v === mDialogIndustry) {
            val screenTitle = mContext!!.getString(R.string.industries)
            openDialog(screenTitle, INDUSTRY, mDialogIndustry)
        } else if (v === mDialogHobby) {
            val screenTitle = mContext!!.getString(R.string.hobbies)
            openDialog(screenTitle, HOBBY, mDialogHobby)
        } else if (v === mDialogProductDeal) {
            val screenTitle = mContext!!.getString(R.string.products)
            openDialog(screenTitle, PRODUCT_DEAL, mDialogProductDeal)
        } else if (v === mDialogProductInterested) {
            val screenTitle = mContext!!.getString(R.string.interests)
            openDialog(screenTitle, PRODUCT_INTERESTED, mDialogProductInterested)
        }
    }

    /**
     * Builds a list dialog of options for category ref. Done writes the checked names into the
     * given field, and that text change enables or disables the search button through its watcher.
     * Cancel rebuilds the values from the saved ids, so any checks made since the last Done are
     * dropped.
     */
    private fun openDialog(title: String, ref: Int, text: TextView) {
        // mDialogEvent is used only as the view for hiding the keyboard; it is set by the time a
        // field can be clicked.
        RTCHelper.hideSoftKeyBoard(mContext, mDialogEvent)
        val alertDialog = android.app.AlertDialog.Builder(mContext)
        alertDialog.setCancelable(true)
        var dialog: android.app.AlertDialog
        alertDialog.setTitle(title)
        val inflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val detailDailog = inflater.inflate(R.layout.custom_dialog_yi_connect, null)
        val lv = detailDailog.findViewById<ListView>(R.id.custom_dialog_biz_room_LV)
        val mValue = getValues(ref)
        mAdapter = RTCYiConnectAdapter(mContext!!, mValue)
        lv.adapter = mAdapter
        alertDialog.setView(detailDailog)
        // The dialog is created before the button listeners can run, so the dialog they capture is
        // always assigned when they dismiss it.
        dialog = alertDialog.create()
        val done = detailDailog.findViewById<Button>(R.id.done)
        done.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val values: List<String> = getCheckedText(ref)
                text.text = TextUtils.join(", ", values)
                dialog.dismiss()
            }
        })
        val cancel = detailDailog.findViewById<Button>(R.id.cancel)
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val values: ArrayList<Values> = getValues(ref)
                mAdapter!!.update(values)
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Builds a fresh Values entry for each option in mData's list for ref, in list order, then
     * marks isChecked where its id matches a saved id. For example, saved ids ["2"] against
     * options 1, 2 and 3 check only the second. Only EVENT fills isActive, which is true when
     * status equals "1", and an unknown ref returns an empty list.
     */
    private fun getValues(ref: Int): ArrayList<Values> {
        val arrayList = ArrayList<Values>()
        if (ref == EVENT) {
            run {
                var i = 0
                val size = mData.mEventList.size
                while (i < size) {
                    val value = Values()
                    val s = mData.mEventList.get(i)
                    val iD = s.id
                    value.id = iD
                    value.name = s.ev_name
                    value.isActive = s.status.equals("1")
                    arrayList.add(value)
                    i++
                }
            }
            // The saved-id pass compares every saved id against every option, so the cost grows
            // with ids × options, and an id no longer offered by the server is skipped.
            var i = 0
            val size = mEventIds.size
            while (i < size) {
                var j = 0
                val size1 = arrayList.size
                while (j < size1) {
                    if (mEventIds.get(i).equals(arrayList.get(j).id)) {
                        arrayList.get(j).isChecked = true
                    }
                    j++
                }
                i++
            }
        } else if (ref == INDUSTRY) {
            run {
                var i = 0
                val size = mData.mIndustryList.size
                while (i < size) {
                    val value: Values = Values()
                    val s = mData.mIndustryList.get(i)
                    val iD = s.id
                    value.id = iD
                    value.name = s.industry
                    arrayList.add(value)
                    i++
                }
            }
            var i = 0
            val size = mIndustryIds.size
            while (i < size) {
                var j = 0
                val size = arrayList.size
                while (j < size) {
                    if (mIndustryIds.get(i).equals(arrayList.get(j).id)) {
                        arrayList.get(j).isChecked = true
                    }
                    j++
                }
                i++
            }
        } else if (ref == HOBBY) {
            run {
                var i = 0
                val size = mData.mHobbyList.size
                while (i < size) {
                    val value: Values = Values()
                    val s = mData.mHobbyList.get(i)
                    val iD = s.id
                    value.id = iD
                    value.name = s.hobby
                    arrayList.add(value)
                    i++
                }
            }
            var i = 0
            val size = mHobbyIds.size
            while (i < size) {
                var j = 0
                val size1 = arrayList.size
                while (j < size1) {
                    if (mHobbyIds.get(i).equals(arrayList.get(j).id)) {
                        arrayList.get(j).isChecked = true
                    }
                    j++
                }
                i++
            }
        } else if (ref == PRODUCT_DEAL) {
            run {
                var i = 0
                val size = mData.mProductDealList.size
                while (i < size) {
                    val value: Values = Values()
                    val s = mData.mProductDealList.get(i)
                    value.id = s.id
                    value.name = s.product_dealt
                    arrayList.add(value)
                    i++
                }
            }
            var i = 0
            val size = mProductDealIds.size
            while (i < size) {
                var j = 0
                val size = arrayList.size
                while (j < size) {
                    if (mProductDealIds.get(i).equals(arrayList.get(j).id)) {
                        arrayList.get(j).isChecked = true
                    }
                    j++
                }
                i++
            }
        } else if (ref == PRODUCT_INTERESTED) {
            val size = mData.mProductInterestList.size
            for (i in 0 until size) {
                val value: Values = Values()
                val s = mData.mProductInterestList.get(i)
                value.id = s.id
                value.name = s.product_interested
                arrayList.add(value)
            }
            val size1 = mProductInterestIds.size
            for (i in 0 until size1) {
                val size = arrayList.size
                for (j in 0 until size) {
                    if (mProductInterestIds.get(i).equals(arrayList.get(j).id)) {
                        arrayList.get(j).isChecked = true
                    }
                }
            }
        }
        return arrayList
    }

    /**
     * Reads the checked flags from the open dialog's adapter and maps index i back to mData's list
     * at index i, so it relies on the adapter keeping the order getValues built. It clears and
     * rebuilds the name and id lists for ref, stores the names joined with ", " in data, and
     * returns the names for the field. When nothing is checked, the lists are emptied and the
     * field and data text become "".
     */
    private fun getCheckedText(ref: Int): ArrayList<String> {
        val values = ArrayList<String>()
        if (ref == EVENT) {
            val arrayList: java.util.ArrayList<Values> = mAdapter!!.get()
            mEventIds.clear()
            mEvent.clear()
            for (i in arrayList.indices) {
                if (arrayList.get(i).isChecked) {
                    values.add(mData.mEventList.get(i).ev_name)
                    mEvent.add(mData.mEventList.get(i).ev_name)
                    mEventIds.add(mData.mEventList.get(i).id)
                }
            }
            val env = TextUtils.join(", ", mEvent)
            data.event = env
        } else if (ref == INDUSTRY) {
            val arrayList: java.util.ArrayList<Values> = mAdapter!!.get()
            mIndustryIds.clear()
            mIndustry.clear()
            for (i in arrayList.indices) {
                if (arrayList.get(i).isChecked) {
                    values.add(mData.mIndustryList.get(i).industry)
                    mIndustry.add(mData.mIndustryList.get(i).industry)
                    mIndustryIds.add(mData.mIndustryList.get(i).id)
                }
            }
            val industry = TextUtils.join(", ", mIndustry)
            data.industry = industry

        } else if (ref == HOBBY) {
            val arrayList: java.util.ArrayList<Values> = mAdapter!!.get()
            mHobbyIds.clear()
            mHobby.clear()
            for (i in arrayList.indices) {
                if (arrayList.get(i).isChecked) {
                    values.add(mData.mHobbyList.get(i).hobby)
                    mHobby.add(mData.mHobbyList.get(i).hobby)
                    mHobbyIds.add(mData.mHobbyList.get(i).id)
                }
            }
            val hobby = TextUtils.join(", ", mHobby)
            data.hobby = hobby

        } else if (ref == PRODUCT_DEAL) {
            val arrayList: java.util.ArrayList<Values> = mAdapter!!.get()
            mProductDealIds.clear()
            mProductDeal.clear()
            for (i in arrayList.indices) {
                if (arrayList.get(i).isChecked) {
                    values.add(mData.mProductDealList.get(i).product_dealt)
                    mProductDeal.add(mData.mProductDealList.get(i).product_dealt)
                    mProductDealIds.add(mData.mProductDealList.get(i).id)
                }
            }
            val deals = TextUtils.join(", ", mProductDeal)
            data.deals = deals
        } else if (ref == PRODUCT_INTERESTED) {
            val arrayList: java.util.ArrayList<Values> = mAdapter!!.get()
            mProductInterestIds.clear()
            mProductInterest.clear()
            for (i in arrayList.indices) {
                if (arrayList.get(i).isChecked) {
                    values.add(mData.mProductInterestList.get(i).product_interested)
                    mProductInterest.add(mData.mProductInterestList.get(i).product_interested)
                    mProductInterestIds.add(mData.mProductInterestList.get(i).id)
                }
            }
            val interest = TextUtils.join(", ", mProductInterest)
            data.interest = interest
        }
        return values
    }

    /**
     * Does nothing until mData has loaded. Each opening binds the fields to a new dialog view, so
     * the lateinit fields always point at the current dialog.
     */
    private fun initFilter() {
        if (::mData.isInitialized) {
            val view = AppDialogs.showcustomView(mContext!!, R.layout.dialog_yi_connect_search, false, false)!!
            mSearchButton = view.findViewById<Button>(R.id.screen_meeting_exchange_TXT_done)
            view.findViewById<Button>(R.id.screen_meeting_exchange_TXT_close).setOnClickListener(RTCYiConnectScreenInitFilterClosure)
            mDialogName = view.findViewById(R.id.screen_meeting_exchange_TXT_search_by_name)
            mDialogEvent = view.findViewById(R.id.screen_meeting_exchange_TXT_search_by_chapter)
            mDialogIndustry = view.findViewById(R.id.screen_meeting_exchange_TXT_search_by_industry)
            mDialogHobby = view.findViewById(R.id.screen_meeting_exchange_TXT_search_by_hobbies)
            mDialogProductDeal = view.findViewById(R.id.screen_meeting_exchange_TXT_search_by_product)
            mDialogProductInterested = view.findViewById(R.id.screen_meeting_exchange_TXT_search_by_interest)
            // Each watcher re-runs initSearchButton on every change, so the search button follows
            // the six fields as they change.
            mDialogName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    initSearchButton()
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
            mDialogEvent.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    initSearchButton()

                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
            mDialogIndustry.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    initSearchButton()

                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
            mDialogHobby.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    initSearchButton()

                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
            mDialogProductDeal.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    initSearchButton()

                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
            mDialogProductInterested.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    initSearchButton()

                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
            // The fields are refilled after the watchers are attached, so restoring earlier text
            // also sets the search button's enabled state for the reopened dialog.
            mDialogName.setText(data.name)
            mDialogEvent.setText(data.event)
            mDialogIndustry.setText(data.industry)
            mDialogHobby.setText(data.hobby)
            mDialogProductDeal.setText(data.deals)
            mDialogProductInterested.setText(data.interest)

            // A new search resets the endless-scroll state and starts from page 1, so onSuccess
            // replaces the old results instead of appending.
            mSearchButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (RTCHelper.checkInternet(mContext)) {
                        mEndlessListener?.resetState()
                        mPage = 1
                        initSearch()
                    } else {
                        Toast.makeText(mContext, "Please check your internet connection", Toast.LENGTH_SHORT).show()
                    }

                }

            })
            // The option fields open their lists through onClick instead of taking typed text.
            mDialogEvent.setOnClickListener(this)
            mDialogIndustry.setOnClickListener(this)
            mDialogHobby.setOnClickListener(this)
            mDialogProductDeal.setOnClickListener(this)
            mDialogProductInterested.setOnClickListener(this)
        }
    }

    /**
     * Reads the name from the current dialog's field, so it needs initFilter to have run first;
     * the onLoadMore path reuses that field's text for later pages. The id lists hold whatever the
     * last Done in each category saved.
     */
    private fun initSearch() {
        RTCHelper.showProgressDialog(mContext)
        data.name = mDialogName.getText().toString().trim()
        data.event_ids = TextUtils.join(",", mEventIds)
        data.industry_ids = TextUtils.join(",", mIndustryIds)
        data.hobby_ids = TextUtils.join(",", mHobbyIds)
        data.deals_ids = TextUtils.join(",", mProductDealIds)
        data.interest_ids = TextUtils.join(",", mProductInterestIds)
        mWebservices!!.searchData(data, mPage, object : STWebserviceCallback {
            override fun onSuccess(result: Any?) {
                RTCHelper.hideProgressDialog()
                // This local mData shadows the field, so the option lists in the field are left
                // unchanged by the search results.
                val mData = result as STYiConnect

                // Code 1 closes the filter dialog, updates the page count and merges the results;
                // setChecked runs before the notify, so picks from earlier pages show on the new
                // rows. Any other code keeps the dialog open and shows the server message in a
                // Snackbar on one of its fields.
                if (mData.response.response_code == 1) {
                    AppDialogs.hidecustomView()
                    mTotalPage = mData.total_page.toInt()
                    if (mPage == 1) {
                        mMember.clear()
                    }
                    mMember.addAll(mData.mMemberInfo)
                    setChecked(mMember)
                    mMemberAdapter.notifyDataSetChanged()
                    initNoData(mData.response.response_message, false)
                } else {
                    Snackbar.make(mDialogProductInterested, mData.response.response_message, Snackbar.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(result: Any?) {
                RTCHelper.hideProgressDialog()
            }
        })
    }

    /**
     * For each result whose member_id matches a picked member, copies that member's isSelected
     * flag so the row shows the pick. For example, with picked A selected, a new page that holds A
     * shows A as checked. It skips the work when either list is empty, and any exception is only
     * printed.
     */
    private fun setChecked(aInfos: java.util.ArrayList<Members>) {
        try {
            if (myMemberList.size != 0) {
                if (aInfos.size != 0) {
                    for (i in myMemberList.indices) {
                        for (j in aInfos.indices) {
                            if (myMemberList.get(i).member_id == aInfos.get(j).member_id) {
                                aInfos.get(j).isSelected = myMemberList.get(i).isSelected
                            }
                        }

                    }
                }

            }
        }catch (ex : Exception){
            ex.printStackTrace()
        }

    }

    /**
     * Enables search when at least one of the six fields has text left after trimming characters
     * up to ' '. For example, a name of "   " with every other field empty keeps the button
     * disabled.
     */
    private fun initSearchButton() {
        if (!mDialogName.getText().toString().trim { it <= ' ' }.isEmpty() || !mDialogEvent.getText().toString().trim { it <= ' ' }.isEmpty()
            || !mDialogIndustry.getText().toString().trim { it <= ' ' }.isEmpty() || !mDialogHobby.getText().toString().trim { it <= ' ' }.isEmpty()
            || !mDialogProductDeal.getText().toString().trim { it <= ' ' }.isEmpty() || !mDialogProductInterested.getText()
                .toString()
                .trim { it <= ' ' }
                .isEmpty()
        ) {
            mSearchButton.isEnabled = true
        } else {
            mSearchButton.isEnabled = false
        }
    }

    override fun onRefreshLayoutClick() {
        //when network not availble and again need to initialise
        initData(true)
    }

    /**
     * Called from the strip: drops the entry at position, then select(memberId, false) unchecks
     * the matching result and removes any other entry with that id. A null memberId throws at the
     * `!!`.
     */
    override fun remove(position: Int, memberId: String?) {
        myMemberList.removeAt(position)
        myMemberAdapter!!.notifyDataSetChanged()
        select(memberId!!, false)
    }

    /**
     * Sets isSelected on the result whose id matches, then walks every result: selected ones are
     * added to myMemberList unless their id is already there, and unselected ones are removed by
     * id. For example, checking B when A is already picked gives [A, B]. Picks not in the current
     * results stay untouched. The strip is hidden when nothing is picked, and exceptions are only
     * printed.
     */
    override fun select(aMemberId: String, isChecked: Boolean) {
        try {
            mySelectedMembers.clear()
            for (j in mMember.indices) {
                if (mMember.get(j).member_id == aMemberId) {
                    mMember.get(j).isSelected = isChecked
                }
                if (mMember.get(j).isSelected) {
                    if (!getRepeatedMember(myMemberList, mMember.get(j).member_id)) {
                        myMemberList.add(mMember.get(j))
                    }
                } else {
                    removeItem(mMember.get(j).member_id)
                }
            }
            mMemberAdapter.notifyDataSetChanged()
            if (myMemberList.size != 0) {
                myMemberRecycler!!.setVisibility(View.VISIBLE)
                myMemberAdapter!!.notifyDataSetChanged()
            } else {
                myMemberRecycler!!.setVisibility(View.GONE)
            }
        }catch (e : Exception){
            e.printStackTrace()
        }

    }

    /**
     * Removes every entry carrying the id, so duplicates go too, and then refreshes the strip.
     */
    private fun removeItem(myMemberId: String?) {
        // walk backwards so removals don't shift the indices still to visit
        for (j in myMemberList.indices.reversed()) {
            if (myMemberList.get(j).member_id == myMemberId) {
                myMemberList.removeAt(j)
            }
        }
        myMemberAdapter!!.notifyDataSetChanged()
    }


    /**
     * Returns true when any entry has the given id; it scans the whole list without stopping
     * early, and an empty list gives false.
     */
    private fun getRepeatedMember(aMemberList: ArrayList<Members>, myMemberId: String?): Boolean {
        var isRepeated = false
        for (i in aMemberList.indices) {
            if (myMemberId == aMemberList.get(i).member_id) {
                isRepeated = true
            }
        }
        return isRepeated
    }
    override fun removeSIG(position: Int, memberId: String?) {
        TODO("Not yet implemented")
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        val TAG: String = RTCYiConnectScreen::class.java.simpleName
        @JvmStatic
        val URI: Uri = Uri.Builder().scheme("menu").authority("YiConnect").build()
    }

}
