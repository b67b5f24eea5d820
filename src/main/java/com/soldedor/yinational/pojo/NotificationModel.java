/*
 * Plain holder of a notification's fields, all strings that start as empty text instead of null
 * until code assigns them.
 */
package com.soldedor.yinational.pojo;

public class NotificationModel {
	public String id = "";
	public String group_id = "";
	public String group_name = "";
	public String type = "";
	public String event_type = "";
	public String message = "";
	public String badge = "";
	public String unread_count = "";
	public String last_updated_time = "";
	public String message_id = "";
	public String meeting_type = "";
	public String owner_type = "";
	public String title = "";

}
