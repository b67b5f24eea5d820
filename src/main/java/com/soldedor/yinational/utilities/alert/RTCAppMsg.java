/*
 * Holds one process-wide flag in a mutable public static field, initially false.
 */
package com.soldedor.yinational.utilities.alert;

public class RTCAppMsg {

	public static boolean isAlertShowing = false;
}
