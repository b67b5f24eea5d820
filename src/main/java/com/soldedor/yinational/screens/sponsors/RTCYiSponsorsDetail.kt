/*
 * Shows one sponsor passed in through the fragment arguments: its logo, name, type and
 * description, plus a row of website and social icons. Each icon is hidden when its URL is empty,
 * and the whole row is hidden when all five are empty. onCreateView inflates the layout and builds
 * the session, fragment-manager and webservice helpers from the host activity. It then runs
 * initView, which binds the views, registers the click listeners and fills in the data, in that
 * order. Tapping an icon opens its URL through RTCHelper.openWebview, with a matching title.
 */
package com.soldedor.yinational.screens.sponsors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.soldedor.yinational.R
import com.soldedor.yinational.RTCSession
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager
import com.soldedor.yinational.helper.RTCHelper
import com.soldedor.yinational.pojo.STYiSponsor
import com.soldedor.yinational.utilities.RTCFragment
import com.soldedor.yinational.webservices.RTCWebservices

class RTCYiSponsorsDetail() : RTCFragment(), RTCYiSponsorAdapter.Callback, View.OnClickListener {

    /**
     * The sponsor goes into the argument Bundle under "sponsor" so it is restored when the
     * framework recreates the fragment through the no-arg constructor; STYiSponsor must therefore
     * be Serializable.
     */
    constructor(aSponsor: STYiSponsor) : this() {
        arguments = Bundle().apply { putSerializable("sponsor", aSponsor) }
    }

    private var mView           : View?                      = null
    private lateinit var mSession       : RTCSession
    private var mContext                : FragmentActivity?  = null
    private lateinit var mWebservices   : RTCWebservices
    /**
     * Read on first access, which happens inside initData's try block. requireArguments throws if
     * no Bundle was set, and the cast throws if the "sponsor" key is absent.
     */
    private val mSponsor                 by lazy { requireArguments().getSerializable("sponsor") as STYiSponsor }

    private lateinit var mSponsorImage      : ImageView
    private lateinit var mSponsorWebsite    : ImageView
    private lateinit var mSponsorFacebook   : ImageView
    private lateinit var mSponsorYoutube    : ImageView
    private lateinit var mSponsorTwitter    : ImageView
    private lateinit var mSponsorLinkedIn   : ImageView

    private lateinit var mFragmentMananager: RTCFragmentManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView           = inflater.inflate(R.layout.fragment_yi_sponsors_detail, container, false)
        mContext        = activity
        mSession        = RTCSession(mContext)
        mFragmentMananager = RTCFragmentManager(mContext)
        mWebservices    = RTCWebservices(mContext)
        initView()
        return mView
    }

    private fun initView(){
        // mView is set in onCreateView just before initView runs, so calling initView earlier
        // would fail on the !! check.
        mSponsorImage       = mView!!.findViewById(R.id.layout_sponsor_image)
        mSponsorWebsite     = mView!!.findViewById(R.id.layout_sponsor_website)
        mSponsorFacebook    = mView!!.findViewById(R.id.layout_sponsor_facebook)
        mSponsorYoutube     = mView!!.findViewById(R.id.layout_sponsor_youtube)
        mSponsorTwitter     = mView!!.findViewById(R.id.layout_sponsor_twitter)
        mSponsorLinkedIn    = mView!!.findViewById(R.id.layout_sponsor_linkedin)
        // Listeners are registered before initData, so icons that initData later hides stay
        // registered but cannot be tapped while GONE.
        clickListener()
        initData()
    }

    private fun initData(){
        // Any exception here is printed and the remaining steps are skipped, which can leave the
        // screen partly filled.
        try {
            var sponsorimagetemp = mSponsor.logo
            RTCHelper.loadImage(mContext, sponsorimagetemp, mSponsorImage, R.drawable.icon_onloading_rotary)

            var sponsorname = mView!!.findViewById(R.id.layout_sponsor_name) as TextView
            sponsorname.text = mSponsor.name

            var sponsortype = mView!!.findViewById(R.id.layout_sponsor_type) as TextView
            sponsortype.text = mSponsor.type

            // An empty description shows "--" instead of a blank field.
            if(mSponsor.description.length>0){
                var description = mView!!.findViewById(R.id.layout_sponsor_desc) as TextView
                description.text = mSponsor.description
            }
            else{
                var description = mView!!.findViewById(R.id.layout_sponsor_desc) as TextView
                description.text = "--"
            }

            // Each link icon is hidden on its own when its URL is empty.
            if(mSponsor.website_url.length==0){
                mSponsorWebsite.visibility = View.GONE
            }
            if(mSponsor.facebook_url.length==0){
                mSponsorFacebook.visibility = View.GONE
            }
            if(mSponsor.youtube_url.length==0){
                mSponsorYoutube.visibility = View.GONE
            }
            if(mSponsor.twitter_url.length==0){
                mSponsorTwitter.visibility = View.GONE
            }
            if(mSponsor.linkedin_url.length==0){
                mSponsorLinkedIn.visibility = View.GONE
            }

            // With all five URLs empty, the social_links container is hidden too, so no empty row
            // remains; if only facebook_url is set, four icons are hidden and the row stays
            // visible.
            if(mSponsor.website_url.length==0&&mSponsor.facebook_url.length==0&&mSponsor.youtube_url.length==0&&mSponsor.twitter_url.length==0&&mSponsor.linkedin_url.length==0){
                var linearsponsor = mView!!.findViewById(R.id.social_links) as LinearLayout
                linearsponsor.visibility = View.GONE
            }

        }catch ( aE : Exception){
            aE.printStackTrace()
        }
    }

    private fun clickListener(){
        mSponsorWebsite.setOnClickListener(this)
        mSponsorFacebook.setOnClickListener(this)
        mSponsorYoutube.setOnClickListener(this)
        mSponsorTwitter.setOnClickListener(this)
        mSponsorLinkedIn.setOnClickListener(this)
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun info(position: Int) {

    }

    override fun onResumeFragment(): Boolean {
        onResume()
        return true
    }

    /**
     * v is compared against the five stored icon views; a view matching none of them does nothing.
     * Each branch passes a display title together with that sponsor URL.
     */
    override fun onClick(v: View) {
        when (v) {
        mSponsorWebsite ->
            RTCHelper.openWebview(mContext, "Website", mSponsor.website_url)

        mSponsorFacebook ->
            RTCHelper.openWebview(mContext, "Facebook", mSponsor.facebook_url)

        mSponsorYoutube ->
            RTCHelper.openWebview(mContext, "YouTube", mSponsor.youtube_url)

        mSponsorTwitter ->
            RTCHelper.openWebview(mContext, "Twitter", mSponsor.twitter_url)

        mSponsorLinkedIn ->
            RTCHelper.openWebview(mContext, "LinkedIn", mSponsor.linkedin_url)
        }
    }
    companion object {
        /**
         * The simple class name, for use as a tag.
         */
        @JvmStatic
        val TAG: String = RTCYiSponsorsDetail::class.java.simpleName
    }
}
