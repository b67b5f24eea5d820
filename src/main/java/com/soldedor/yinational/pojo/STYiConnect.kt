/*
 * Models a Gson-parsed server response that extends STResponse. It carries option lists for
 * industries, events, hobbies, products dealt and products wanted, plus member records, a page
 * count and an info string. The no-argument constructor keeps the empty-list and empty-string
 * defaults when a key is absent. Values and Data have no SerializedName annotations, unlike the
 * other nested classes.
 */
package com.soldedor.yinational.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class STYiConnect : STResponse(), Serializable {

    @SerializedName("industry_list")
    var mIndustryList: ArrayList<IndustryList> = ArrayList()

    @SerializedName("events_list")
    var mEventList: ArrayList<EventList> = ArrayList()

    @SerializedName("hobby_list")
    var mHobbyList: ArrayList<HobbyList> = ArrayList()

    @SerializedName("product_dealt_list")
    var mProductDealList: ArrayList<ProductDeal> = ArrayList()

    @SerializedName("product_interested_list")
    var mProductInterestList: ArrayList<ProductInterest> = ArrayList()

    @SerializedName("Member_info")
    var mMemberInfo: ArrayList<Members> = ArrayList()

    /**
     * The page count is a string, so callers must parse it before comparing it with a page number.
     */
    @SerializedName("total_page")
    var total_page: String = ""

    @SerializedName("info")
    var info: String = ""

    class IndustryList : Serializable {

        @SerializedName("id")
        var id: String = ""

        @SerializedName("industry")
        var industry: String = ""

        /**
         * is_active keeps the raw string the server sends and is not converted to a Boolean.
         */
        @SerializedName("is_active")
        var is_active: String = ""

    }

    class EventList : Serializable {

        @SerializedName("id")
        var id: String = ""

        @SerializedName("ev_name")
        var ev_name: String = ""

        @SerializedName("status")
        var status: String = ""

    }

    class HobbyList : Serializable {

        @SerializedName("id")
        var id: String = ""

        @SerializedName("hobby")
        var hobby: String = ""

        @SerializedName("is_active")
        var is_active: String = ""

    }

    class ProductDeal : Serializable {

        @SerializedName("id")
        var id: String = ""

        @SerializedName("product_dealt")
        var product_dealt: String = ""

        @SerializedName("is_active")
        var is_active: String = ""

    }

    class ProductInterest : Serializable {

        @SerializedName("id")
        var id: String = ""

        @SerializedName("product_interested")
        var product_interested: String = ""

        @SerializedName("is_active")
        var is_active: String = ""

    }
    /**
     * A flat row with a check flag that starts false and an active flag that starts true, both
     * Booleans unlike the string is_active fields above.
     */
    class Values {
        var isChecked: Boolean = false
        var id: String = ""
        var name: String = ""
        var isActive: Boolean = true
    }
    /**
     * Each category appears twice: as display text and as a matching _ids string.
     */
    class Data{
        var name: String = ""
        var event: String = ""
        var industry: String = ""
        var hobby: String = ""
        var deals: String = ""
        var interest: String = ""
        var event_ids: String = ""
        var industry_ids: String = ""
        var hobby_ids: String = ""
        var deals_ids: String = ""
        var interest_ids: String = ""
    }
    class Members : Serializable{
        /**
         * isSelected is not annotated, so it starts false for each parsed member unless the
         * payload has a key with that exact field name.
         */
        var isSelected: Boolean = false

        @SerializedName("member_id")
        var member_id: String = ""

        @SerializedName("member_name")
        var member_name: String = ""

        @SerializedName("chapter_name")
        var chapter_name: String = ""

        @SerializedName("member_type_desc")
        var member_type_desc: String = ""

        @SerializedName("member_company")
        var member_company: String = ""

        @SerializedName("member_image_url")
        var member_image_url: String = ""

    }
}
