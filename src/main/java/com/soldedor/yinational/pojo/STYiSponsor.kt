/*
 * Models a sponsor response in which one class serves as both the wrapper and each entry. The
 * sponsor_info list holds the sponsors, and each one carries its logo, description, category and
 * link fields.
 */
package com.soldedor.yinational.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class STYiSponsor : STResponse(), Serializable {

    /**
     * The entries are STYiSponsor too, so each parsed sponsor also carries its own mSponsor list,
     * empty by default.
     */
    @SerializedName("sponsor_info")
    var mSponsor: ArrayList<STYiSponsor> = ArrayList()

    @SerializedName("id")
    var id: String = ""

    @SerializedName("logo")
    var logo: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("type")
    var type: String = ""

    @SerializedName("sponsor_category")
    var sponsor_category: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("website_url")
    var website_url: String = ""

    @SerializedName("facebook_url")
    var facebook_url: String = ""

    @SerializedName("youtube_url")
    var youtube_url: String = ""

    @SerializedName("twitter_url")
    var twitter_url: String = ""

    @SerializedName("linkedin_url")
    var linkedin_url: String = ""

}
