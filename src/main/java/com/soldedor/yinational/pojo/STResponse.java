/*
 * Common response fields read by Gson: an integer code, a message from "response", and a nested
 * "Response" object of this type.
 */
package com.soldedor.yinational.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class STResponse implements Serializable {

  @SerializedName("Response")
  public STResponse response;

  @SerializedName("response_code")
  public int response_code;

  @SerializedName("response")
  public String response_message;
}
