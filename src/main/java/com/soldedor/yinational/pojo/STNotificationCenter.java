/*
 * Response wrapper for a notification list. It inherits the code and message fields from
 * STResponse, and its "details" array holds items of this same class carrying id, title,
 * time_difference and status. The three ...ON strings have no annotation.
 */
package com.soldedor.yinational.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class STNotificationCenter extends STResponse implements Serializable {

    @SerializedName("details")
    public ArrayList<STNotificationCenter> mList = new ArrayList<>();

    @SerializedName("id")
    public String id = "";

    @SerializedName("title")
    public String title = "";

    @SerializedName("time_difference")
    public String time_difference = "";

    @SerializedName("status")
    public String status = "";

    public String isPushNotificationON = "";
    public String isEventNotificationON = "";
    public String isBirthdayNotificationON = "";

}
