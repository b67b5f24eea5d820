/*
 * Static helpers shared by the app's screens: date parsing and formatting built on
 * SimpleDateFormat, image loading through Picasso, Universal Image Loader and Glide with a
 * placeholder for each kind of image, snackbar and dialog alerts, WhatsApp, calendar and share
 * intents, and navigation to detail screens through RTCFragmentManager. The navigation helpers
 * check connectivity with checkInternet and show a failure alert when offline. Most of them then
 * clear the module's notification and hand a Bundle of arguments to updateContent. Mutable static
 * state is shared between calls: getScreenName returns myTitleNameStr as the title of several
 * detail screens, so that field must be set before those screens ask for their title.
 * okAlertDialog and myProgressDialog each track only the most recently created dialog. Many
 * methods catch and print exceptions and return an empty string, null or false instead of failing.
 */
package com.soldedor.yinational.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.landatix.picasso.facedetection.transformation.FaceCenterCrop;
import com.soldedor.yinational.R;
import com.soldedor.yinational.RTCScreenNavigWebView;
import com.soldedor.yinational.RTCSession;
import com.soldedor.yinational.alarmmanager.RTCBroadcastReceiver;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.fragmentmanager.RTCScreenFragmentMain;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.networkmanager.RTCRefreshListener;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.screens.RTCScreenAboutShowTime;
import com.soldedor.yinational.screens.RTCScreenBecomeAMember;
import com.soldedor.yinational.screens.RTCScreenNotificationCenter;
import com.soldedor.yinational.screens.RTCScreenNotificationHub;
import com.soldedor.yinational.screens.RTCScreenSettings;
import com.soldedor.yinational.screens.RTCScreenSubscription;
import com.soldedor.yinational.screens.RTCScreenWebView;
import com.soldedor.yinational.screens.aboutrotary.RTCScreenAboutYI;
import com.soldedor.yinational.screens.aboutrotary.RTCScreenContactRotary;
import com.soldedor.yinational.screens.aboutrotary.RTCScreenRotaryLinks;
import com.soldedor.yinational.screens.birthday.RTCScreenBirthdayTabController;
import com.soldedor.yinational.screens.businessroom.STBizRoomFeedDetail;
import com.soldedor.yinational.screens.calender.RTCScreenCalenderInfoList;
import com.soldedor.yinational.screens.feeds.RTCScreenFeedPhotoView;
import com.soldedor.yinational.screens.feeds.STFeedImageAdapter;
import com.soldedor.yinational.screens.feeds.STScreenFeedDetail;
import com.soldedor.yinational.screens.feeds.STScreenProfileDetails;
import com.soldedor.yinational.screens.feeds.STScreenYiGroups;
import com.soldedor.yinational.screens.feeds.STYiGroupFeedScreen;
import com.soldedor.yinational.screens.feeds.chat.STScreenChatList;
import com.soldedor.yinational.screens.feeds.chat.STScreenChatNotifList;
import com.soldedor.yinational.screens.feeds.commentlike.STScreenLikeList;
import com.soldedor.yinational.screens.feeds.follow.RTCScreenFallowList;
import com.soldedor.yinational.screens.feeds.follow.RTCScreenFallowerList;
import com.soldedor.yinational.screens.feeds.hashtag.STHashTagFeedScreen;
import com.soldedor.yinational.screens.feeds.privatenotification.STScreenFeedNotifiList;
import com.soldedor.yinational.screens.feeds.privatenotification.STSpouseProfileDetails;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryPhotoView;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryPhotos;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryPhotosCategory;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryTabController;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryVideoView;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryVideos;
import com.soldedor.yinational.screens.gallery.RTCScreenGalleryVideosCategory;
import com.soldedor.yinational.screens.governing.RTCScreenGoverning;
import com.soldedor.yinational.screens.meetings.RTCScreenMeetingDetail;
import com.soldedor.yinational.screens.meetings.RTCScreenMeetingInfoList;
import com.soldedor.yinational.screens.meetings.RTCScreenMeetingTabController;
import com.soldedor.yinational.screens.meetings.RTCScreenMeetings;
import com.soldedor.yinational.screens.members.RTCScreenMembersTabController;
import com.soldedor.yinational.screens.members.RTCScreenMemeberDetails;
import com.soldedor.yinational.screens.members.RTCScreenNationalExecutiveMembers;
import com.soldedor.yinational.screens.members.RTCScreenRegionalMembers;
import com.soldedor.yinational.screens.mom.RTCScreenMOMDetailNew;
import com.soldedor.yinational.screens.mom.RTCScreenMOMHistory;
import com.soldedor.yinational.screens.mom.RTCScreenMOMLastWeek;
import com.soldedor.yinational.screens.mom.RTCScreenMOMTabController;
import com.soldedor.yinational.screens.news.RTCScreenNewsDetail;
import com.soldedor.yinational.screens.news.RTCScreenNewsGeneral;
import com.soldedor.yinational.screens.news.RTCScreenNewsInternational;
import com.soldedor.yinational.screens.news.RTCScreenNewsPresidentMessage;
import com.soldedor.yinational.screens.news.RTCScreenNewsTabController;
import com.soldedor.yinational.screens.news.RTCScreenNewsandLetter;
import com.soldedor.yinational.screens.news.STScreenNewsDetail;
import com.soldedor.yinational.screens.profile.RTCScreenEditMyProfile;
import com.soldedor.yinational.screens.profile.STScreenMyProfileDetails;
import com.soldedor.yinational.screens.profile.STScreenMySpouseProfileDetails;
import com.soldedor.yinational.screens.services.RTCScreenServices;
import com.soldedor.yinational.screens.services.RTCScreenServicesInfoList;
import com.soldedor.yinational.screens.sponsors.RTCYiSponsors;
import com.soldedor.yinational.screens.sponsors.RTCYiSponsorsPager;
import com.soldedor.yinational.screens.staffs.RTCScreenStaffsTabController;
import com.soldedor.yinational.screens.strategic.RTCScreenStrategicAlliance;
import com.soldedor.yinational.screens.strategic.RTCScreenStrategicDetails;
import com.soldedor.yinational.utilities.RTCCircularImageView;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCDataBaseValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static members; constants such as ALERT_FAILURE are used unqualified here because
 * they come from the implemented value interfaces, not from this class.
 */
@SuppressLint("NewApi")
public class RTCHelper implements RTCWebserviceValues, RTCCommonValues,
		RTCDataBaseValues {

	/**
	 * Holds the dialog most recently built by showAlertDialog or either showAlertDialogTwo. Their
	 * button handlers dismiss whatever this field holds at click time, so only one of these
	 * dialogs is tracked at once.
	 */
	private static AlertDialog okAlertDialog;
	/**
	 * Title that getScreenName returns for the gallery, info-list, strategic, news-detail, sponsor
	 * and member-detail screens. navigateNewsLetterDetail and navigateGalleryDetail assign it
	 * before swapping in their screen; any other caller opening those screens must do the same, or
	 * the title of the previous such screen is shown.
	 */
	public static String myTitleNameStr = "";
	private static View myView = null;

	/**
	 * The single progress dialog that hideProgressDialog can close; showProgressDialog replaces it
	 * each time it is called.
	 */
	private static RTCProgressDialog myProgressDialog;
	/**
	 * Log tag used by convertIntoDateFormat when a parse fails.
	 */
	private static String TAG = RTCHelper.class.getSimpleName();

	/**
	 * Sets the list's height to the sum of all row heights plus dividers, so the whole list can be
	 * laid out at full height inside a scrolling parent. Each row is built through the adapter and
	 * measured against the screen width as an upper bound, so wrapping text adds lines, unlike the
	 * one-argument overload. Example: rows of 50, 60 and 40 pixels with a 2-pixel divider give 150
	 * + 2 * 2 = 154. A missing adapter leaves the list untouched, and any exception is printed
	 * with the height unchanged.
	 */
	public static void getListViewSize(ListView aListView,
			FragmentActivity aContext) {
		try {
			ListAdapter myListAdapter = aListView.getAdapter();
			if (myListAdapter == null) {
				return;
			}
			// set listAdapter in loop for getting final size
			int totalHeight = 0;
			for (int size = 0; size < myListAdapter.getCount(); size++) {
				// A null convertView makes the adapter build a fresh view for each position, so a
				// recycled view cannot carry over a size from another row.
				View listItem = myListAdapter.getView(size, null, aListView);
				Display display = ((WindowManager) aContext
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				@SuppressWarnings("deprecation")
				int width = display.getWidth();
				@SuppressWarnings("deprecation")
				int height = display.getHeight();
				// The width bound is the full display width with AT_MOST, and the height is
				// UNSPECIFIED, so each row reports its natural height for that width.
				listItem.measure(
						View.MeasureSpec.makeMeasureSpec(width - 0 - 0,
								View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
				totalHeight += listItem.getMeasuredHeight();
			}
			// setting listview item in adapter
			ViewGroup.LayoutParams params = aListView.getLayoutParams();
			// Dividers sit only between rows, hence one fewer divider than rows.
			params.height = totalHeight
					+ (aListView.getDividerHeight() * (myListAdapter.getCount() - 1));
			aListView.setLayoutParams(params);
			aListView.requestLayout();
			// print height of adapter on log
			Log.i("height of listItem:", String.valueOf(totalHeight));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a dialog that cannot be dismissed by back or outside taps; its only button sends the
	 * user to the store listing for this app's package.
	 */
	public static void googlePlayUpdateAlert(final FragmentActivity aAtivity,
			String message) {
		new AlertDialog.Builder(getAlertTheme(aAtivity))
				.setTitle(aAtivity.getResources().getString(R.string.app_name))
				.setCancelable(false)
				.setMessage(message)
				.setPositiveButton("Update",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								Uri uri = Uri.parse("market://details?id="
										+ aAtivity.getPackageName());
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								// ActivityNotFoundException means no installed app handles the
								// store URI; a long toast is shown instead of letting the app
								// crash.
								try {
									aAtivity.startActivity(intent);
								} catch (ActivityNotFoundException anfe) {
									Toast.makeText(
											aAtivity,
											"You don't have Google Play installed",
											Toast.LENGTH_LONG).show();
								}
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	public static String getAppName(Context context) {
		return context.getResources().getString(R.string.app_name);
	}

	/**
	 * Returns whether the text parses as a base-10 int. Null, empty text, decimals and values
	 * outside the int range all raise NumberFormatException and give false; for example
	 * "2147483648" is false while "-12" is true.
	 */
	public static boolean isInteger(String str) {
		try {
			Integer.parseInt(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	/**
	 * Material dialog with the app name as title and a single OK button that closes it; back and
	 * outside taps are ignored because it is not cancelable.
	 */
	public static void showDialogAlert(FragmentActivity Context, String message) {
		new MaterialDialog.Builder(Context).title(R.string.app_name)
				.cancelable(false).content(message)
				.positiveText(R.string.ok_text)
				.callback(new MaterialDialog.ButtonCallback() {

					@Override
					public void onPositive(MaterialDialog dialog) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Renders plain text in a WebView by turning each line of description into its own HTML
	 * paragraph.
	 */
	@SuppressLint("NewApi")
	public static void setDescripitionInString(String description, WebView webView) {

		try {
			// A fully transparent background lets the container's colour show behind the text.
			webView.setBackgroundColor(0x00000000);

			String desc = null;
			String actText = null;
			// Splitting on "\n" gives one entry per source line; an empty description still yields
			// one empty paragraph.
			String[] clickHerText = description.split("\n");
			String eventdesc = "";
			for (int i = 0; i < clickHerText.length; i++) {
				actText = clickHerText[i];
				// Each line becomes a justified paragraph with a three-space indent made of
				// non-breaking spaces. The text is inserted as it is, so any HTML in it is
				// rendered. Example: "a\nb" yields two paragraphs, one holding "a" and one holding
				// "b".
				eventdesc += "<p style=\"margin:2px\"align=\"justify\"> &nbsp;&nbsp;&nbsp;" + actText + "</p>";
				Log.i("EventDescription" + i, eventdesc);
			}
			desc = "<html><body>" + eventdesc + "</body></html>";
			// A null base URL loads the markup as a standalone document in UTF-8.
			webView.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the URL in whatever app handles ACTION_VIEW for it. Any exception, including a null
	 * url or no handling app, is printed and nothing opens.
	 */
	public static void callWebView(FragmentActivity Context, String url) {
		try {
			String newurl = null;
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				newurl = "http://" + url;
			} else {
				newurl = url;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(newurl));
			Context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats the current instant with the given pattern in the device locale and time zone. An
	 * invalid pattern throws IllegalArgumentException inside the try, so the result is then an
	 * empty string.
	 */
	public static String getCurrentDateAndTime(String pattern) {
		String currentDateandTime = "";
		try {
			DateFormat df = new SimpleDateFormat(pattern);
			Date dateobj = new Date();
			currentDateandTime = df.format(dateobj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentDateandTime;
	}

	/**
	 * Calendar.add rolls over month and year ends, so on the last day of a month the result is the
	 * first day of the next month. An invalid pattern gives an empty string.
	 */
	public static String getTomorrowDateAndTime(String pattern) {
		String currentDateandTime = "";
		try {
			DateFormat df = new SimpleDateFormat(pattern);
			Date dateobj = new Date();

			Calendar c = Calendar.getInstance();
			c.setTime(dateobj);

			c.add(Calendar.DATE, 1);
			dateobj = c.getTime();

			currentDateandTime = df.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentDateandTime;
	}

	/**
	 * Compares the current time, cut to the minute by formatting and reparsing it, with endTime in
	 * "MMM dd, yyyy hh:mm a". If endTime does not parse, getDate returns null, after() throws, and
	 * the catch reports the day as over. When both fall in the same minute the result is false,
	 * because after() is strict.
	 */
	public static boolean isDayOver(String endTime) {
		try {
			String currentTime = getCurrentDateAndTime("MMM dd, yyyy hh:mm a");
			Date currentDate = getDate(currentTime, "MMM dd, yyyy hh:mm a");
			Date endDate = getDate(endTime, "MMM dd, yyyy hh:mm a");
			if (currentDate.after(endDate)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}

	/**
	 * Turns a server date into the epoch milliseconds of midnight on the same day and month in the
	 * current year, through a string round trip. Example: a date on day 15 of month 7 becomes
	 * "15-7-Y", with Y the current year, which is rewritten as "Jul 15, Y 12:00 AM" and parsed
	 * back to that instant. The source year and time of day are dropped.
	 */
	public static long getDateInMilliSeconds(String serverDate,
                                             String dateFormat) {
		Date selectedDate;
		String selectedMilliSeconds = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			selectedDate = sdf.parse(serverDate.toString());
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTime(selectedDate);
			Calendar todayCal = Calendar.getInstance();
			todayCal.setTimeInMillis(System.currentTimeMillis());

			int todaysYear = todayCal.get(Calendar.YEAR);
			int selectedMonth = calendar1.get(Calendar.MONTH);
			int selectedDate1 = calendar1.get(Calendar.DATE);
			// The day and month are built without zero padding; parsing with "dd-MM-yyyy" still
			// accepts single-digit fields.
			selectedMilliSeconds = selectedDate1 + "-" + (selectedMonth + 1)
					+ "-" + todaysYear;
		} catch (ParseException e) {
			e.printStackTrace();
			Log.e("TI", e.getMessage().toString());

		}

		long itemDate = getTimeInMilliSeconds(convertIntoDateFormat(
				selectedMilliSeconds, "MMM dd, yyyy hh:mm aa", "dd-MM-yyyy"),
				"MMM dd, yyyy hh:mm aa");
		return itemDate;
	}

	/**
	 * Enables or disables the alarm broadcast receiver in the package manager. The setting
	 * persists across restarts until changed again, and DONT_KILL_APP keeps the running process
	 * alive while it changes.
	 */
	public static void enableBroadcastReceiver(FragmentActivity context,
                                               boolean value) {
		ComponentName receiver = new ComponentName(context,
				RTCBroadcastReceiver.class);
		PackageManager pm = context.getPackageManager();
		if (value == true) {
			pm.setComponentEnabledSetting(receiver,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
			Log.e("alaram", "Enabled broadcast receiver");
		} else {
			pm.setComponentEnabledSetting(receiver,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
			Log.e("alaram", "Disabled broadcast receiver");
		}
	}

	/**
	 * Parses serverDate, adds timePickerUpdate days, and returns midnight of the resulting day
	 * through the same string round trip as getDateInMilliSeconds. Here the shifted date keeps its
	 * own year. Negative offsets go back in time. Example: day 30 of a 31-day month plus 5 gives
	 * day 4 of the next month.
	 */
	public static long getSubscriptionMilliSeconds(String serverDate,
                                                   String dateFormat, int timePickerUpdate) {
		Date selectedDate;
		String selectedMilliSeconds = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			selectedDate = sdf.parse(serverDate.toString());

			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTime(selectedDate);
			calendar1.add(Calendar.DATE, timePickerUpdate);

			int todaysYear = calendar1.get(Calendar.YEAR);
			int todayMonth = calendar1.get(Calendar.MONTH);
			int today1 = calendar1.get(Calendar.DATE);

			selectedMilliSeconds = today1 + "-" + (todayMonth + 1) + "-"
					+ todaysYear;

		} catch (ParseException e) {
			e.printStackTrace();
			Log.e("TI", e.getMessage().toString());

		}
		return getTimeInMilliSeconds(convertIntoDateFormat(
				selectedMilliSeconds, "MMM dd, yyyy hh:mm aa", "dd-MM-yyyy"),
				"MMM dd, yyyy hh:mm aa");
	}

	/**
	 * Unlike the midnight helpers, this keeps the parsed time of day. The calendar starts at the
	 * current instant, so if serverDate does not parse, the current time is returned.
	 */
	public static long getDateAndTimeInMilliSeconds(String serverDate,
			String dateFormat) {
		Date selectedDate;
		Calendar calendar1 = Calendar.getInstance();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			selectedDate = sdf.parse(serverDate.toString());
			calendar1.setTime(selectedDate);
		} catch (ParseException e) {
			e.printStackTrace();
			Log.e("TI", e.getMessage().toString());

		}
		return calendar1.getTimeInMillis();

	}

	/**
	 * The argument order is target format, then source format, the reverse of convertDateFormat.
	 * An empty input returns an empty string. Both formats use the device locale, so month names
	 * in the input must match it. Example: "15-7-Y" read with "dd-MM-yyyy" and written with "MMM
	 * dd, yyyy hh:mm aa" gives "Jul 15, Y 12:00 AM" in an English locale.
	 */
	public static String convertIntoDateFormat(String aDate,
                                               String aFormatNeed, String aFormatHaving) {
		if (aDate.length() == 0) {
			return "";
		}
		Date date = null;
		DateFormat originalFormat = new SimpleDateFormat(aFormatHaving);
		try {
			date = originalFormat.parse(aDate.toString());
		} catch (ParseException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage().toString());

		}

		DateFormat targetFormat = new SimpleDateFormat(aFormatNeed);
		String formattedDate = "";
		try {
			formattedDate = targetFormat.format(date);
		} catch (android.net.ParseException e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage().toString());

		}
		return formattedDate;
	}

	/**
	 * Parses with the given pattern in the device time zone and returns epoch milliseconds. The
	 * text is trimmed first, so surrounding spaces in stored values do not break the match.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getTimeInMilliSeconds(String formatedDate,
                                             String dateFormat) {
		DateFormat formatter = new SimpleDateFormat(dateFormat);
		Date date = null;
		try {
			date = formatter.parse(formatedDate.trim());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	/**
	 * Returns the English weekday name for the instant in the device time zone, whatever the
	 * device locale.
	 */
	public static String getDaysInString(long milliseconds) {
		GregorianCalendar now = new GregorianCalendar();
		now.setTime(new Date(milliseconds));
		switch (now.get(GregorianCalendar.DAY_OF_WEEK)) {
		case GregorianCalendar.SUNDAY:
			return "Sunday";
		case GregorianCalendar.MONDAY:
			return "Monday";
		case GregorianCalendar.TUESDAY:
			return "Tuesday";
		case GregorianCalendar.WEDNESDAY:
			return "Wednesday";
		case GregorianCalendar.THURSDAY:
			return "Thursday";
		case GregorianCalendar.FRIDAY:
			return "Friday";
		case GregorianCalendar.SATURDAY:
			return "Saturday";
		default:
			return "";
		}
	}

	/**
	 * Formats epoch milliseconds in the device locale and time zone; for example, 0 with "yyyy"
	 * gives the epoch year in time zones at or east of UTC.
	 */
	public static String getDate(long milliSeconds, String dateFormat) {
		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	/**
	 * Returns null when the text does not match the pattern, so callers must check the result
	 * before comparing it.
	 */
	public static Date getDate(String date, String dateFormat) {
		Date dateObj = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
			dateObj = formatter.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dateObj;
	}

	public static Date getCurrentDate() {
		Date strDate = null;
		try {
			Date Date = new Date(System.currentTimeMillis());
			strDate = Date;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDate;
	}

	/**
	 * Formats now with myformat and parses it back, which drops every field the pattern lacks. For
	 * example, "yyyy-MM-dd" yields midnight today and "hh:mm a" yields today's time on the epoch
	 * date. The result is null when the pattern is invalid.
	 */
	public static Date getCurrentDate(String myformat) {
		Date strDate = null;
		try {
			Date date = new Date(System.currentTimeMillis());
			DateFormat sdf = new SimpleDateFormat(myformat);
			Date date1 = new Date();
			System.out.println("Current Date : " + sdf.format(date));
			strDate = getDate(sdf.format(date), myformat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDate;
	}

	/**
	 * Same trimmed parse as getTimeInMilliSeconds, but returns the Date itself, or null after a
	 * ParseException.
	 */
	public static Date getTimeInDateFormat(String formatedDate,
                                           String dateFormat) {
		DateFormat formatter = new SimpleDateFormat(dateFormat);
		Date date = null;
		try {
			date = formatter.parse(formatedDate.trim());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Maps a screen's TAG to the title shown for it. Titles come from fixed text, string
	 * resources, session values, the static myTitleNameStr, or db.getSuggestionName for labels
	 * stored in the local database. Tags are tested in order and the first match wins. An unknown
	 * tag, or any exception such as a database failure, gives an empty string.
	 */
	public static String getScreenName(FragmentActivity currentClassInstance,
			String screenTag) {
		String sTitle = "";
		try {
			RTCDBHelper db = new RTCDBHelper(currentClassInstance);
			RTCSession session = new RTCSession(currentClassInstance);
			String chapterTitle = session.getEventName();
			if (screenTag.equals(RTCScreenAboutShowTime.TAG)) {
				sTitle = "About Us";
			} else if (screenTag.equals(RTCScreenMeetingTabController.TAG)) {
				sTitle = "Events and Meetings";
			} else if (screenTag.equals(STHashTagFeedScreen.TAG)) {
				// The hashtag screen shows whatever hashtag title the session last stored.
				sTitle = session.getHashTagTitle();
			} else if (screenTag.equals(STScreenChatNotifList.TAG)) {
				sTitle = "Inbox";
			} else if (screenTag.equals(RTCScreenNavigWebView.TAG)) {
				sTitle = "Inbox";
			} else if (screenTag.equals(STScreenFeedDetail.TAG)) {
				sTitle = "Feed Detail";
			} else if (screenTag.equals(STScreenProfileDetails.TAG)
					|| screenTag.equals(STSpouseProfileDetails.TAG)) {
				sTitle = "Profile";
			} else if (screenTag.equals(STScreenMyProfileDetails.TAG)
					|| screenTag.equals(STScreenMySpouseProfileDetails.TAG)) {
				sTitle = "My Profile";
			} else if (screenTag.equals(RTCScreenFallowerList.TAG)) {
				sTitle = "Followers";
			} else if (screenTag.equals(RTCScreenFallowList.TAG)) {
				sTitle = "Following";
			} else if (screenTag.equals(STScreenYiGroups.TAG)) {
				// For example, a user chapter named "X" gives "X Verticals".
				sTitle = String
						.format("%s Verticals", session.getUserChapterName());
			} else if (screenTag.equals(STYiGroupFeedScreen.TAG)) {
				sTitle = "Yi Group - Activity Feed";
			} else if (screenTag.equals(RTCScreenCalenderInfoList.TAG)) {
				sTitle = "Events Calender";
			} else if (screenTag.equals(RTCScreenRegionalMembers.TAG)) {
				sTitle = db.getSuggestionName("Regional Council");
			} else if (screenTag.equals(RTCScreenMeetings.TAG)) {
				sTitle = "Events and Meetings";
			} else if (screenTag.equals(RTCScreenMOMTabController.TAG)) {
				sTitle = db.getSuggestionName("MOM");
			} else if (screenTag.equals(RTCScreenMOMHistory.TAG)) {
				sTitle = "History";
			} else if (screenTag.equals(RTCScreenGoverning.TAG)) {
				sTitle = "Governing Council";
			} else if (screenTag.equals(RTCScreenMOMLastWeek.TAG)) {
				sTitle = "Recent";
			} else if (screenTag.equals(RTCScreenServices.TAG)) {
				sTitle = db.getSuggestionName("Special Projects");
			} else if (screenTag.equals(RTCScreenBirthdayTabController.TAG)) {
				sTitle = "Birthdays & Anniversaries";
			} else if (screenTag.equals(RTCScreenContactRotary.TAG)) {
				sTitle = currentClassInstance.getResources().getString(
						R.string.screen_about_rotary_rotary_links_contacts_title);
			} else if (screenTag.equals(RTCScreenRotaryLinks.TAG)) {
				sTitle = currentClassInstance.getResources().getString(
						R.string.screen_about_rotary_rotary_links_title);
			} else if (screenTag.equals(RTCScreenGalleryTabController.TAG)) {
				sTitle = db.getSuggestionName("Gallery");
			} else if (screenTag.equals(RTCScreenGalleryPhotosCategory.TAG)) {
				sTitle = "Image";
			} else if (screenTag.equals(RTCScreenGalleryPhotos.TAG)
					|| screenTag.equals(RTCScreenGalleryVideos.TAG)
					|| screenTag.equals(RTCScreenMeetingInfoList.TAG)
					|| screenTag.equals(RTCScreenServicesInfoList.TAG)
					|| screenTag.equals(RTCScreenStrategicDetails.TAG)
					|| screenTag.equals(STScreenNewsDetail.TAG)
					|| screenTag.equals(RTCYiSponsorsPager.getTAG())
					|| screenTag.equals(RTCYiSponsors.getTAG())
					|| screenTag.equals(RTCScreenMemeberDetails.TAG)) {
				// These screens take their title from the static field, which their navigation
				// helpers fill in just before the screen is shown.
				sTitle = myTitleNameStr;
			} else if (screenTag.equals(RTCScreenNewsandLetter.TAG)) {
				sTitle = "Newsletter";
			} else if (screenTag.equals(RTCScreenStaffsTabController.TAG)) {
				sTitle = db.getSuggestionName("Staffs & Board");
			} else if (screenTag.equals(RTCScreenNotificationHub.TAG)) {
				sTitle = "Alerts";
			} else if (screenTag.equals(RTCScreenGalleryPhotoView.TAG)) {
				sTitle = "Image";
			} else if (screenTag.equals(RTCScreenGalleryVideosCategory.TAG)) {
				sTitle = "Videos";
			} else if (screenTag.equals(RTCScreenGalleryVideoView.TAG)) {
				sTitle = "Videos";
			} else if (screenTag.equals(RTCScreenNewsTabController.TAG)
					|| screenTag.equals(RTCScreenNewsGeneral.TAG)
					|| screenTag.equals(RTCScreenNewsInternational.TAG)) {
				sTitle = db.getSuggestionName("News");
			} else if (screenTag.equals(RTCScreenSettings.TAG)) {
				sTitle = "Settings";
			} else if (screenTag.equals(RTCScreenEditMyProfile.TAG)) {
				sTitle = db.getSuggestionName("My Profile");
			} else if (screenTag.equals(RTCScreenStrategicAlliance.TAG)) {
				sTitle = "Strategic Alliance Partners";
			} else if (screenTag.equals(RTCScreenSubscription.TAG)) {
				sTitle = db.getSuggestionName("Subscription");
			} else if (screenTag.equals(RTCScreenNotificationCenter.TAG)) {
				sTitle = db.getSuggestionName("Notifications");
			} else if (screenTag.equals(RTCScreenBecomeAMember.TAG)) {
				sTitle = "Become a Member";
			} else if (screenTag.equals(RTCScreenNewsPresidentMessage.TAG)) {
				sTitle = "President Message";
			} else if (screenTag.equals(RTCScreenMembersTabController.TAG)) {
				// Joins the session's event name and the stored members label with " - ", for
				// example "Chapter - Members".
				sTitle = String.format("%s - %s", chapterTitle,
						db.getSuggestionName("Members"));
			} else if (screenTag.equals(RTCScreenNationalExecutiveMembers.TAG)) {
				sTitle = db.getSuggestionName("National Executive Members");
			} else if (screenTag.equals(RTCScreenAboutYI.TAG)) {
				sTitle = db.getSuggestionName("About Young Indians");
			} else if(screenTag.equals(STScreenLikeList.TAG)) {
				sTitle = "Likes";

			}else if (screenTag.equals(STScreenFeedNotifiList.TAG)){
				sTitle = "Feed Notifications";

			}else if (screenTag.equals(STBizRoomFeedDetail.TAG)){
				sTitle = "Post Detail";
			}
		} catch (Exception e) {
			e.printStackTrace();
			sTitle = "";
		}
		return sTitle;
	}

	/**
	 * This Function is used for getting video id from video url
	 */
	public static String getVideoId(String videoUrl) {
		try {
			if (videoUrl != null && videoUrl.trim().length() > 0
					&& videoUrl.startsWith("http")) {

				// The lookbehind requires "watch?v=", "/videos/" or "embed/" just before the id,
				// and the id runs up to the first "#", "&" or "?". Example:
				// ".../watch?v=abc123&t=5" yields "abc123". Input that does not start with "http",
				// or that has none of these markers, returns an empty string.
				String expression = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
				CharSequence input = videoUrl;
				Pattern pattern = Pattern.compile(expression);
				Matcher matcher = pattern.matcher(input);
				if (matcher.find()) {
					return matcher.group();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * This Function is used for getting the thumbnail url from a YouTube video id
	 */
	public static String getThumbNailUrl(String videoId) {
		String youTubeThumbNailurl = "";
		try {
			// The id is inserted without any check, so an empty id from getVideoId still produces
			// an address string.
			youTubeThumbNailurl = "http://img.youtube.com/vi/" + videoId
					+ "/hqdefault.jpg";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return youTubeThumbNailurl;
	}




	/*****************
	 * Tab Controller
	 ******************************/
	public static View createTabView(FragmentActivity aActivity,
			final String aTitle) {
		// Tabs built here carry the title view that setTextTypeFaceNormal and setTextTypeFaceBold
		// look up by id. Tabs created another way do not get the normal and bold title styling.
		View view = LayoutInflater.from(aActivity).inflate(
				R.layout.layout_inflate_custom_tab_bar, null, false);
		TextView title = (TextView) view
				.findViewById(R.id.layout_inflate_tab_title_TXT);
		title.setText(aTitle);
		return view;
	}

	/**
	 * Loads straight into the view with Picasso, without a placeholder or error image.
	 */
	public static void loadAddImage(FragmentActivity aContext, String aUrl,
									ImageView aImageView) {
		try {
			Log.i("IMAGE URL", aUrl);

			Picasso.get().load(aUrl).into(aImageView);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picasso is used only when mypicasso is true and the URL is not empty. Otherwise the private
	 * Universal Image Loader overload handles it, which shows its empty-URL placeholder for an
	 * empty string. Both paths use the same rotary loading icon while loading and on failure.
	 */
	public static void loadImage(FragmentActivity aContext, String aUrl,
                                 ImageView aImageView, boolean mypicasso) {
		try {
			Log.i("IMAGE URL", aUrl);
			if (mypicasso && aUrl.length() > 0) {
				Picasso.get()
						.load(aUrl)
						.error(aContext.getResources().getDrawable(R.drawable.icon_onloading_rotary))
						.placeholder(aContext.getResources().getDrawable(R.drawable.icon_onloading_rotary))
						.into(aImageView);
			} else {
				loadImage(aContext, aUrl, aImageView);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same choice between Picasso and Universal Image Loader as loadImage, but with the feed
	 * placeholder on both paths.
	 */
	public static void loadFeedImage(FragmentActivity aContext, String aUrl,
                                     ImageView aImageView, boolean mypicasso) {
		try {
			Log.i("IMAGE URL", aUrl);
			if (mypicasso && aUrl.length() > 0) {
				Picasso.get()
						.load(aUrl)
						.error(aContext.getResources().getDrawable(R.drawable.feed_place_holder))
						.placeholder(aContext.getResources().getDrawable(R.drawable.feed_place_holder))
						.into(aImageView);

			} else {
				DisplayImageOptions displayOptions = getDisplayFeedOptions(aContext);
				ImageLoader.getInstance().displayImage(aUrl, aImageView,
						displayOptions);

			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads through Universal Image Loader with the birthday options, which show the no-profile
	 * image on failure or an empty URL but set no loading stub.
	 */
	public static void loadBirthdayPic(FragmentActivity aContext, String aUrl,
                                       ImageView aImageView) {
		try {
			Log.i("IMAGE URL", aUrl);
			DisplayImageOptions displayOptions = getDisplayBirthDayOptions(aContext);
			ImageLoader.getInstance().displayImage(aUrl, aImageView,
					displayOptions);

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same choice between Picasso and Universal Image Loader as loadImage, using the no-profile
	 * placeholder; the non-Picasso path goes through loadProfile.
	 */
	public static void loadImageProfile(FragmentActivity aContext, String aUrl,
                                        ImageView aImageView, boolean mypicasso) {
		try {
			Log.i("IMAGE URL", aUrl);
			if (mypicasso && aUrl.length() > 0) {
				Picasso.get()
						.load(aUrl)
						.error(aContext.getResources().getDrawable(R.drawable.icon_onloading_no_profile))
						.placeholder(aContext.getResources().getDrawable(R.drawable.icon_onloading_no_profile))
						.into(aImageView);
			} else {
				loadProfile(aContext, aUrl, aImageView);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The image shown is always the bundled multi-user drawable, resized to 40 by 40 pixels; aUrl
	 * only appears in the log.
	 */
	public static void loadGroupListProfile(FragmentActivity aContext, String aUrl,
                                        ImageView aImageView, boolean mypicasso) {
		try {
			Log.i("IMAGE URL", aUrl);

			Picasso.get()
						.load(R.drawable.multi_user)
						.error(aContext.getResources().getDrawable(R.drawable.multi_user))
						.placeholder(aContext.getResources().getDrawable(R.drawable.multi_user))
						.resize(40,40)
						.into(aImageView);

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}


	/**
	 * A non-empty URL is fitted to the view's size and then cropped by FaceCenterCrop to 170 by
	 * 170 around a detected face. An empty URL loads the no-profile drawable directly, so no
	 * network request is made.
	 */
	public static void loadFeedImageProfile(FragmentActivity aContext, String aUrl,
                                            ImageView aImageView, boolean mypicasso) {
		try {
			Log.i("IMAGE URL", aUrl);
			if (aUrl.length() > 0) {
				Picasso.get()
						.load(aUrl)
						.fit()
						.centerInside()
						.error(aContext.getResources().getDrawable(R.drawable.icon_onloading_no_profile))
						.placeholder(aContext.getResources().getDrawable(R.drawable.icon_onloading_no_profile))
						.transform(new FaceCenterCrop(170, 170, 0))
						.into(aImageView);
			} else {
				Picasso.get()
						.load(R.drawable.icon_onloading_no_profile)
						.error(aContext.getResources().getDrawable(R.drawable.icon_onloading_no_profile))
						.placeholder(aContext.getResources().getDrawable(R.drawable.icon_onloading_no_profile))
						.into(aImageView);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as loadFeedImageProfile, with the spouse profile drawable as placeholder, error image
	 * and empty-URL image.
	 */
	public static void loadFeedSpouseImageProfile(FragmentActivity aContext, String aUrl,
                                            ImageView aImageView, boolean mypicasso) {
		try {
			Log.i("IMAGE URL", aUrl);
			if (aUrl.length() > 0) {
				Picasso.get()
						.load(aUrl)
						.fit()
						.centerInside()
						.error(aContext.getResources().getDrawable(R.drawable.ic_spouse_profile))
						.placeholder(aContext.getResources().getDrawable(R.drawable.ic_spouse_profile))
						.transform(new FaceCenterCrop(170, 170, 0))
						.into(aImageView);
			} else {
				Picasso.get()
						.load(R.drawable.ic_spouse_profile)
						.error(aContext.getResources().getDrawable(R.drawable.ic_spouse_profile))
						.placeholder(aContext.getResources().getDrawable(R.drawable.ic_spouse_profile))
						.into(aImageView);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Load image to an ImageView
	 */
	private static void loadImage(FragmentActivity aContext, String aUrl,
			ImageView aImageView) {
		try {
			// Uses the general options, so the rotary icon shows while loading, on failure and for
			// an empty URL, and the result is cached in memory and on disc.
			DisplayImageOptions displayOptions = getDisplayOptions(aContext);
			ImageLoader.getInstance().displayImage(aUrl, aImageView,
					displayOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load Member image to an ImageView
	 */
	private static void loadProfile(FragmentActivity aContext, String aUrl,
			ImageView aImageView) {
		try {
			// Same as loadImage, but with the profile options and their no-profile placeholders.
			DisplayImageOptions displayOptions = getProfileDisplayOptions(aContext);
			ImageLoader.getInstance().displayImage(aUrl, aImageView,
					displayOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This Function is used for load Image into ImageView
	 */
	public static void loadGalleryImage(final FragmentActivity aContext,
			String aUrl, final ImageView aImageView,
			final ProgressBar aProgressBar) {
		try {
			DisplayImageOptions displayOptions = getDisplayOptions(aContext);
			// The progress bar is shown when the request starts and hidden by each of the three
			// end callbacks, so failure, success and cancellation all leave it gone.
			ImageLoader.getInstance().displayImage(aUrl, aImageView,
					displayOptions, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(final String aArg0,
								final View aArg1) {
							aProgressBar.setVisibility(View.VISIBLE);
						}
						@Override
						public void onLoadingFailed(final String aArg0,
								final View aArg1, final FailReason aArg2) {
							aProgressBar.setVisibility(View.GONE);
							// On failure the rotary icon is also set directly on the view,
							// matching the failure image in the display options.
							aImageView
									.setImageDrawable(aContext
											.getResources()
											.getDrawable(
													R.drawable.icon_onloading_rotary));
						}
						@Override
						public void onLoadingComplete(final String aArg0,
								final View aArg1, final Bitmap aArg2) {
							aProgressBar.setVisibility(View.GONE);
						}
						@Override
						public void onLoadingCancelled(final String aArg0,
								final View aArg1) {
							aProgressBar.setVisibility(View.GONE);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * measure(0, 0) passes UNSPECIFIED for both dimensions, so rows are measured without a width
	 * bound and text is not wrapped to the screen width, unlike the FragmentActivity overload. A
	 * missing adapter leaves the list unchanged. This overload does not catch exceptions.
	 */
	public static void getListViewSize(ListView aListView) {
		ListAdapter myListAdapter = aListView.getAdapter();
		if (myListAdapter == null) {
			return;
		}
		// set listAdapter in loop for getting final size
		int totalHeight = 0;
		for (int size = 0; size < myListAdapter.getCount(); size++) {
			View listItem = myListAdapter.getView(size, null, aListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		// setting listview item in adapter
		ViewGroup.LayoutParams params = aListView.getLayoutParams();
		params.height = totalHeight
				+ (aListView.getDividerHeight() * (myListAdapter.getCount() - 1));
		aListView.setLayoutParams(params);
		// print height of adapter on log
		Log.i("height of listItem:", String.valueOf(totalHeight));
	}

	/**
	 * This Function is used for load Image into ImageView
	 * 
	 */
	public static void loadFeedImage(final FragmentActivity aContext,
			final String aUrl, final ImageView aImageView,
			final ProgressBar aProgressBar) {
		try {
			DisplayImageOptions displayOptions = getDisplayFeedOptions(aContext);
			// Feed options give the feed placeholder. The progress bar is visible from start until
			// any end callback, and a failure also puts the placeholder on the view.
			ImageLoader.getInstance().displayImage(aUrl, aImageView,
					displayOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(final String aArg0,
								final View aArg1) {
							aProgressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(final String aArg0,
								final View aArg1, final FailReason aArg2) {
							aProgressBar.setVisibility(View.GONE);
							aImageView.setImageDrawable(aContext
									.getResources().getDrawable(
											R.drawable.feed_place_holder));
						}

						@Override
						public void onLoadingComplete(final String aArg0,
								final View aArg1, final Bitmap aArg2) {
							aProgressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(final String aArg0,
								final View aArg1) {
							aProgressBar.setVisibility(View.GONE);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This Function is used for load Image into ImageView
	 * 
	 */
	public static void loadFeedImage(final FragmentActivity aContext,
			final String aUrl, final ImageView aImageView,
			final ProgressBar aProgressBar,
			final STFeedImageAdapter.ImageLoaded aImageLoaded) {
		// completed() runs on success and on cancellation but not on failure, so code waiting on
		// it is not notified when a load fails. It runs before the progress bar is hidden.
		try {
			DisplayImageOptions displayOptions = getDisplayFeedOptions(aContext);
			ImageLoader.getInstance().displayImage(aUrl, aImageView,
					displayOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(final String aArg0,
								final View aArg1) {
							aProgressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(final String aArg0,
								final View aArg1, final FailReason aArg2) {
							aProgressBar.setVisibility(View.GONE);
							aImageView.setImageDrawable(aContext
									.getResources().getDrawable(
											R.drawable.feed_place_holder));
						}

						@Override
						public void onLoadingComplete(final String aArg0,
								final View aArg1, final Bitmap aArg2) {
							aImageLoaded.completed();
							aProgressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(final String aArg0,
								final View aArg1) {
							aImageLoaded.completed();
							aProgressBar.setVisibility(View.GONE);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the spouse picture and shows it, circled, as the left drawable of the given TextView
	 */
	public static void loadSpouseImageProfile(final FragmentActivity aContext,
			String aUrl, final TextView aSpouseName) {
		try {
			// A throwaway ImageView only serves as the loader's target. The bitmap is delivered to
			// the listener below and ends up as a drawable on the TextView, not in this view.
			ImageView aImageView = new ImageView(aContext);
			ImageLoader.getInstance().displayImage(aUrl, aImageView,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(final String aArg0,
								final View aArg1) {

						}

						@Override
						public void onLoadingFailed(final String aArg0,
								final View aArg1, final FailReason aArg2) {
							try {
								Bitmap personImage;
								Resources res = aContext.getResources();

								// On failure the bundled no-profile image goes through the same
								// circle, scale and bounds steps as a loaded picture, so both
								// cases look alike.
								personImage = BitmapFactory.decodeResource(res,
										R.drawable.icon_onloading_no_profile);

								personImage = new RTCCircularImageView(
										aContext)
										.getCircledBitmap(personImage);

								Drawable img = new BitmapDrawable(res, Bitmap
										.createScaledBitmap(personImage, 100,
												100, true));

								// The 40 by 40 bounds set the displayed size of the 100-pixel
								// bitmap. setCompoundDrawables draws using these bounds, so they
								// must be set before the call.
								img.setBounds(0, 0, 40, 40);
								aSpouseName.setCompoundDrawables(img, null,
										null, null);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onLoadingComplete(final String aArg0,
								final View aArg1, Bitmap personImage) {
							// A null bitmap leaves the TextView's current left drawable as it is.
							if (personImage != null) {

								try {
									Resources res = aContext.getResources();

									// The bitmap is circled first and then scaled to 100 by 100
									// pixels, so the circle fills the whole square.
									personImage = new RTCCircularImageView(
											aContext)
											.getCircledBitmap(personImage);

									Drawable img = new BitmapDrawable(res, Bitmap
											.createScaledBitmap(personImage,
													100, 100, true));

									img.setBounds(0, 0, 40, 40);
									aSpouseName.setCompoundDrawables(img, null,
											null, null);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onLoadingCancelled(final String aArg0,
								final View aArg1) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Display options for general images, with stub, failure and empty-url
	 * placeholders, memory and disc caching and RGB_565 bitmaps
	 * */
	public static DisplayImageOptions getDisplayOptions(Context aContext) {
		DisplayImageOptions displayOptions = null;
		try {
			displayOptions = new DisplayImageOptions.Builder()
					.cacheOnDisc(true)
					.showStubImage(R.drawable.icon_onloading_rotary)
					.showImageOnFail(R.drawable.icon_onloading_rotary)
					.showImageForEmptyUri(R.drawable.icon_onloading_rotary)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.build();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return displayOptions;
	}

	/**
	 * Display options for profile images, with stub, failure and empty-url
	 * placeholders, memory and disc caching and RGB_565 bitmaps
	 * */
	public static DisplayImageOptions getProfileDisplayOptions(Context aContext) {
		DisplayImageOptions displayOptions = null;
		try {
			displayOptions = new DisplayImageOptions.Builder()
					.cacheOnDisc(true)
					.showStubImage(R.drawable.icon_onloading_no_profile)
					.showImageOnFail(R.drawable.icon_onloading_no_profile)
					.showImageForEmptyUri(R.drawable.icon_onloading_no_profile)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.build();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return displayOptions;
	}

	/**
	 * Display options for feed profile images, with stub, failure and
	 * empty-url placeholders, memory and disc caching and RGB_565 bitmaps
	 * */
	public static DisplayImageOptions getFeedProfileOptions(Context aContext) {
		DisplayImageOptions displayOptions = null;
		try {
			displayOptions = new DisplayImageOptions.Builder()
					.cacheOnDisc(true)
					.showStubImage(R.drawable.ic_user)
					.showImageOnFail(R.drawable.ic_user)
					.showImageForEmptyUri(R.drawable.ic_user)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.build();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return displayOptions;
	}

	/**
	 * Display options for feed images, with stub, failure and empty-url
	 * placeholders, memory and disc caching and RGB_565 bitmaps
	 * */
	public static DisplayImageOptions getDisplayFeedOptions(Context aContext) {
		DisplayImageOptions displayOptions = null;
		try {
			displayOptions = new DisplayImageOptions.Builder()
					.cacheOnDisc(true)
					.showStubImage(R.drawable.feed_place_holder)
					.showImageOnFail(R.drawable.feed_place_holder)
					.showImageForEmptyUri(R.drawable.feed_place_holder)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.build();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return displayOptions;
	}

	/**
	 * Display options for birthday pictures, with failure and empty-url
	 * placeholders, memory and disc caching and RGB_565 bitmaps
	 * */

	public static DisplayImageOptions getDisplayBirthDayOptions(
			Context aContext) {
		DisplayImageOptions displayOptions = null;
		try {
			displayOptions = new DisplayImageOptions.Builder()
					.cacheOnDisc(true)
					.showImageOnFail(R.drawable.icon_onloading_no_profile)
					.showImageForEmptyUri(R.drawable.icon_onloading_no_profile)
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
					.build();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return displayOptions;
	}

	/**
	 * Returns the density bucket name of the device screen
	 */
	public static String getDeviceSize(final Context context) {
		String sizeText;
		int densityDpi = (int) context.getResources().getDisplayMetrics().densityDpi;
		// Only exact matches of the listed densities get their own name; any other value, such as
		// 640 or an in-between density like 420, falls to "HDPI". Example: 320 gives "XHDPI".
		// "ldpi" is lower case while the others are upper case, so callers comparing the result
		// must match that case.
		switch (densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			sizeText = "ldpi";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			sizeText = "MDPI";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			sizeText = "HDPI";
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			sizeText = "XHDPI";
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			sizeText = "XXHDPI";
			break;
		case DisplayMetrics.DENSITY_TV:
			sizeText = "TVDPI";
			break;
		default:
			sizeText = "HDPI";
			break;
		}
		return sizeText;
	}

	/**
	 * This Function Used For Show Alert With Customized Message inside the
	 * given container view
	 * */
	public static void showAlert(final FragmentActivity Context,
			final String message, final int type, final int start) {
		try {

			// start is a view id looked up in the activity's layout; when no such view exists, the
			// alert is skipped without error.
			final ViewGroup alertView = (ViewGroup) Context
					.findViewById(start);
			if (alertView == null) {
				return;
			}
			alertView.setVisibility(View.VISIBLE);
			// type is passed straight to the snackbar as its background colour, so ALERT_FAILURE
			// and any other value passed here must be a colour. The snackbar sits at the top,
			// allows several lines, lasts 2000 ms and is dismissed by a tap.
			final Snackbar aSnackbar = Snackbar.with(Context)
					.position(Snackbar.SnackbarPosition.TOP).text(message)
					.type(SnackbarType.MULTI_LINE).textColor(Color.WHITE)
					.duration(2000).color(type);
			aSnackbar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					aSnackbar.dismiss();

				}
			});
			SnackbarManager.show(aSnackbar, alertView, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This Function Used For Show Alert With Customized Message
	 * */
	public static void showAlert(final FragmentActivity Context,
			final String message, final int type) {
		try {

			// Uses the common alert container that screens include in their layout. The snackbar
			// keeps the library's default duration and has no tap-to-dismiss.
			final ViewGroup alertView = (ViewGroup) Context
					.findViewById(R.id.screen_common_LAY_alert);
			if (alertView == null) {
				return;
			}
			alertView.setVisibility(View.VISIBLE);
			SnackbarManager.show(Snackbar.with(Context)
					.position(Snackbar.SnackbarPosition.TOP).text(message)
					.type(SnackbarType.MULTI_LINE).textColor(Color.WHITE)
					.color(type), alertView);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the device calendar's event editor pre-filled with the meeting title, start and end,
	 * but only while meeting notifications are switched on in the session. Otherwise it tells the
	 * user to enable them.
	 */
	public static void addReminderInCalender(FragmentActivity activity,
                                             RTCReturnValues.MeetingInfo.UpcomingMeeting meetingInfo) {
		try {
			RTCSession aSession = new RTCSession(activity);
			if (aSession.getMeetingNotificationstatus()) {
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra("beginTime", getBeginTime(meetingInfo));
				intent.putExtra("allDay", false);
				// The yearly rule with COUNT=1 makes a single event.
				intent.putExtra("rrule", "FREQ=YEARLY;COUNT=1");
				intent.putExtra("eventColor",
						activity.getResources().getColor(R.color.common_button_normal));
				intent.putExtra("endTime", getEndTime(meetingInfo));
				intent.putExtra("title", meetingInfo.getMeetingTitle());
				activity.startActivity(intent);
			} else {
				showAlert(activity,
						"Kindly switch on notification in settings",
						ALERT_FAILURE);
			}
		} catch (Exception e) {
			// Any failure, including no app handling the event intent or an unparsable meeting
			// time, ends in the "Calendar No Found" alert.
			e.printStackTrace();
			showAlert(activity, "Calendar No Found", ALERT_FAILURE);
		}
	}

	protected static long getBeginTime(RTCReturnValues.MeetingInfo.UpcomingMeeting meetingInfo) {
		String startTime = meetingInfo.getMeetingStartTime();
		// Meeting times are read as "yyyy-MM-dd kk:mm:ss" in the device time zone, where kk is the
		// 1-24 hour field.
		return getTimeInMilliSeconds(startTime, "yyyy-MM-dd kk:mm:ss");
	}

	protected static long getEndTime(RTCReturnValues.MeetingInfo.UpcomingMeeting meetingInfo) {
		String startTime = meetingInfo.getMeetingEndTime();
		return getTimeInMilliSeconds(startTime, "yyyy-MM-dd kk:mm:ss");
	}

	/**
	 * This Method shares a greeting message through a chooser, with the given
	 * title as subject
	 * */

	public static void sendWishes(FragmentActivity activity,
                                  String receiverName, String title, String message) {
		try {
			Intent Email = new Intent(Intent.ACTION_SEND);
			Email.setType("text/plain");
			Email.putExtra(Intent.EXTRA_SUBJECT, title);
			// The sender is the first name of the stored user, read from the local database on
			// each call; if no user is stored, the exception is printed and nothing is shared.
			String senderName = new RTCDBHelper(activity).getUserDetails()
					.getFirstName();
			// The message is followed directly by "Regards", so callers must end it with their own
			// line break. Example: receiver "Sam" and message "Happy birthday!\n\n" give "Dear
			// Sam,\n\nHappy birthday!\n\nRegards\n" followed by the sender's name.
			Email.putExtra(Intent.EXTRA_TEXT, "Dear " + receiverName + ","
					+ "\n\n" + message + "Regards" + "\n" + senderName);
			activity.startActivity(Intent.createChooser(Email, "Wishes"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This function is used for Hide SoftKeyBoard which is currently visible
	 * */
	public static void hideSoftKeyBoard(FragmentActivity activity) {
		try {
			// Hiding needs a window token, which comes from the focused view; with nothing focused
			// the method does nothing.
			if (activity.getCurrentFocus() != null) {
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This function is used for Hide SoftKeyBoard which is currently visible
	 * with passing View Ref
	 * */
	public static void hideSoftKeyBoard(FragmentActivity activity, View view) {
		try {
			// A view that is not attached to a window has no token, and the call is skipped.
			if (view.getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setDescriptionText(String description, WebView webView) {
		try {
			String desc = null;
			String actText = null;
			String[] clickHerText = description.split("\n");
			String eventdesc = "";
			for (int i = 0; i < clickHerText.length; i++) {
				actText = clickHerText[i];
				eventdesc += "<p style=\"margin:2px\"align=\"justify\"> &nbsp;&nbsp;&nbsp;"
						+ actText + "</p>";
				Log.i("EventDescription" + i, eventdesc);
			}
			desc = "<html><body>" + eventdesc + "</body></html>";
			webView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setDescriptionInHtml(String aDescription,
			WebView aWebView) {
		// Wraps aDescription in one justified paragraph on a transparent background. The text is
		// not escaped, so its HTML tags are rendered.
		aWebView.setBackgroundColor(0x00000000);
		aWebView.getSettings().setJavaScriptEnabled(true);
		String desc = "<html><body>"
				+ "<p align=\"justify\">"
				+ aDescription
				+ "</p>"
				+ "</body></html>";
		aWebView.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);
	}

	public static void setDescriptionInHtml(String aDescription,
			TextView aTextView) {
		// Html.fromHtml renders supported tags as styled text and drops tags it does not support.
		aTextView.setText(Html.fromHtml(aDescription));
	}

	public static void setMarquee(WebView aWebView, String marqueeText) {

		// Text scrolls left as a marquee in white courier type, on a transparent WebView
		// background.
		String textin = "<html><FONT color='#ffffffff' FACE='courier'><marquee behavior='scroll' direction='left' scrollamount=5>"
				+ marqueeText + "</marquee></FONT></html>";

		aWebView.setBackgroundColor(0x00000000);
		aWebView.loadData(textin, "text/html", "utf-8");
		aWebView.loadData(textin, "text/html", "utf-8");
	}

	/**
	 * Removes tab dividers, sets every tab title to normal weight, then makes the current tab
	 * bold. The listener repeats those two steps on each tab change, so exactly one title is bold
	 * at a time. It replaces any tab-change listener set earlier on this host.
	 */
	public static void setTextTypeFace(final FragmentTabHost aTabHost) {
		try {

			aTabHost.getTabWidget().setDividerDrawable(null);
			setTextTypeFaceNormal(aTabHost);
			setTextTypeFaceBold(aTabHost.getCurrentTabView());
			aTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				public void onTabChanged(String tabId) {
					try {
						setTextTypeFaceNormal(aTabHost);
						setTextTypeFaceBold(aTabHost.getCurrentTabView());
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	private static void setTextTypeFaceNormal(FragmentTabHost aTabHost) {
		// Each tab has its own try, so a tab without the expected title view is skipped and the
		// loop goes on to the next one.
		for (int i = 0; i < aTabHost.getTabWidget().getTabCount(); i++) {
			try {
				TextView tv = (TextView) aTabHost.getTabWidget().getChildAt(i)
						.findViewById(R.id.layout_inflate_tab_title_TXT);
				tv.setTypeface(Typeface.DEFAULT);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private static void setTextTypeFaceBold(View aTabView) {
		try {
			TextView tv = (TextView) aTabView
					.findViewById(R.id.layout_inflate_tab_title_TXT);
			tv.setTypeface(Typeface.DEFAULT_BOLD);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Builds a range such as "... 10:00 AM to 12:30 PM". The start always shows month, day, year
	 * and time; the end shows only the time when both fall on the same calendar day, and the full
	 * form otherwise. If a value does not parse, its Date stays at the current time.
	 */
	public static String getFormattedDate(String initTime, String finalTime) {

		DateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		Date fInitDate = new Date();
		Date fFinalDate = new Date();
		try {
			fInitDate = format.parse(initTime);
			fFinalDate = format.parse(finalTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DateFormat formatterone = new SimpleDateFormat("MMM dd, yyyy hh:mm aa");
		DateFormat formattertwo = new SimpleDateFormat("MMM dd, hh:mm a");
		try {
			// Cutting both ends down to "yyyy-MM-dd" compares calendar days only, so different
			// times on the same day count as equal.
			final String dateOne = convertIntoDateFormat(initTime, "yyyy-MM-dd",
					"yyyy-MM-dd kk:mm:ss");
			final String dateTwo = convertIntoDateFormat(finalTime, "yyyy-MM-dd",
					"yyyy-MM-dd kk:mm:ss");

			DateFormat dd = new SimpleDateFormat("yyyy-MM-dd");
			Date date1 = dd.parse(dateOne);
			Date date2 = dd.parse(dateTwo);
			System.out.println(dd.format(date1));
			System.out.println(dd.format(date2));
			if (date2.equals(date1)) {
				formattertwo = new SimpleDateFormat("hh:mm a");
			} else {
				System.out.println("Date2 is not equal to Date1");
				formattertwo = new SimpleDateFormat("MMM dd, yyyy hh:mm aa");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatterone.format(fInitDate) + " to "
				+ formattertwo.format(fFinalDate);
	}

	/**
	 * Both ends use "MMM dd, hh:mm a", with no year and no same-day shortening. A value that fails
	 * to parse is shown as the current time.
	 */
	public static String getFormattedDateForAttendance(String initTime,
			String finalTime) {

		DateFormat format = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		Date fInitDate = new Date();
		Date fFinalDate = new Date();
		try {
			fInitDate = format.parse(initTime);
			fFinalDate = format.parse(finalTime);
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String ret = "";
		format = new SimpleDateFormat("MMM dd, hh:mm a");
		DateFormat formattertwo = new SimpleDateFormat("MMM dd, hh:mm a");
		ret = format.format(fInitDate) + " to "
				+ formattertwo.format(fFinalDate);
		return ret;
	}

	public static long getCurrentTimeInMilliseconds() {
		// The Calendar round trip returns the same value as System.currentTimeMillis().
		Calendar mCal = Calendar.getInstance();
		mCal.setTimeInMillis(System.currentTimeMillis());
		return mCal.getTimeInMillis();
	}

	/**
	 * Shows the message count drawn in white onto the given icon, or hides the
	 * view when the count is "0" or empty
	 */
	public static void setMsgCount(final Context aContext,
			final ImageView aImageMsgCount, final String aMsgCount, final int iconSrc) {
		if (aImageMsgCount != null) {
			try {

					// "0" and the empty string both hide the badge. Any other text, such as "12"
					// or "99+", is drawn onto a copy of the icon; a null count throws inside the
					// try and leaves the view as it was.
					if (aMsgCount.equals("0") || aMsgCount.equals("")) {
						aImageMsgCount.setVisibility(View.GONE);
					} else {
						aImageMsgCount.setVisibility(View.VISIBLE);
						aImageMsgCount.setImageBitmap(drawTextToBitmap(
								aContext, aMsgCount, iconSrc));

					}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Same as setMsgCount, with the count drawn in black
	 */
	public static void setMsgCountBlack(final Context aContext,
								   final ImageView aImageMsgCount, final String aMsgCount, final int iconSrc) {
		if (aImageMsgCount != null) {
			try {

				if (aMsgCount.equals("0") || aMsgCount.equals("")) {
					aImageMsgCount.setVisibility(View.GONE);
				} else {
					aImageMsgCount.setVisibility(View.VISIBLE);
					aImageMsgCount.setImageBitmap(drawBlackTextToBitmap(
							aContext, aMsgCount, iconSrc));

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same drawing steps as drawTextToBitmap, with black text instead of white.
	 */
	private static Bitmap drawBlackTextToBitmap(final Context gContext,
											final String gText, final int iconSrc) {
		Resources resources = gContext.getResources();
		float scale = resources.getDisplayMetrics().density;

		Bitmap bitmap = BitmapFactory.decodeResource(resources,
				iconSrc);

		try {
			Bitmap.Config bitmapConfig = bitmap.getConfig();
			// set default bitmap config if none
			if (bitmapConfig == null) {
				bitmapConfig = Bitmap.Config.ARGB_8888;
			}
			// resource bitmaps are imutable,
			// so we need to convert it to mutable one
			bitmap = bitmap.copy(bitmapConfig, true);
			Canvas canvas = new Canvas(bitmap);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLACK);

			paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
			paint.setTextSize((int) (15 * scale));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(gText, canvas.getWidth() / 2, (int) ((canvas.getHeight()/2) - ((paint.descent() + paint.ascent()) / 2)), paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Decodes the icon resource, makes a mutable copy and draws gText centred on it in bold serif
	 * type. A resource that cannot be decoded gives null, and the exception is printed.
	 */
	private static Bitmap drawTextToBitmap(final Context gContext,
			final String gText, final int iconSrc) {
		Resources resources = gContext.getResources();
		float scale = resources.getDisplayMetrics().density;

		Bitmap bitmap = BitmapFactory.decodeResource(resources,
				iconSrc);

		try {
			Bitmap.Config bitmapConfig = bitmap.getConfig();
			// set default bitmap config if none
			if (bitmapConfig == null) {
				bitmapConfig = Bitmap.Config.ARGB_8888;
			}
			// resource bitmaps are imutable,
			// so we need to convert it to mutable one
			bitmap = bitmap.copy(bitmapConfig, true);
			Canvas canvas = new Canvas(bitmap);

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);

			paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
			// The text size scales with screen density: 15 * 2.0 gives 30 pixels on a density-2
			// screen, and 15 * 1.5 gives 22.
			paint.setTextSize((int) (15 * scale));
			paint.setTextAlign(Paint.Align.CENTER);
			// CENTER alignment centres the text on x. For y, the baseline goes to half the height
			// minus the midpoint of ascent and descent; with an ascent of -28 and a descent of 7,
			// the baseline lands 10 pixels below the middle after the int cast, which centres the
			// glyphs vertically.
			canvas.drawText(gText, canvas.getWidth() / 2, (int) ((canvas.getHeight()/2) - ((paint.descent() + paint.ascent()) / 2)), paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Grows the view from zero height to its measured height, then leaves it at WRAP_CONTENT.
	 */
	public static void expandAnimation(final View aView) {
		try {
			aView.measure(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			final int targtetHeight = aView.getMeasuredHeight();

			// The height is set to zero before the view becomes visible, so it does not show at
			// full size for one frame.
			aView.getLayoutParams().height = 0;
			aView.setVisibility(View.VISIBLE);
			Animation a = new Animation() {

				@Override
				protected void applyTransformation(float interpolatedTime,
						Transformation t) {
					// On the last frame the height becomes WRAP_CONTENT instead of the fixed
					// target, so later content changes can still resize the view.
					aView.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
							: (int) (targtetHeight * interpolatedTime);
					aView.requestLayout();
				}

				@Override
				public boolean willChangeBounds() {
					return true;
				}
			};

			// The duration is the height in dp, taken as milliseconds: 300 pixels at density 2
			// gives 150 ms, so taller views take longer to open.
			a.setDuration((int) (targtetHeight / aView.getContext()
					.getResources().getDisplayMetrics().density));
			aView.startAnimation(a);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void collapseAnimation(final View aView) {
		try {
			// Starts from the last measured height, so the view must already have been laid out;
			// an unmeasured view has a height of zero and collapses at once.
			final int aInitialHeight = aView.getMeasuredHeight();

			Animation a = new Animation() {

				@Override
				protected void applyTransformation(float interpolatedTime,
						Transformation t) {
					// On the last frame the view is hidden, not set to zero height, so it takes no
					// space in the layout afterwards.
					if (interpolatedTime == 1) {
						aView.setVisibility(View.GONE);
					} else {
						aView.getLayoutParams().height = aInitialHeight
								- (int) (aInitialHeight * interpolatedTime);
						aView.requestLayout();
					}
				}

				@Override
				public boolean willChangeBounds() {
					return true;
				}
			};

			a.setDuration((int) (aInitialHeight / aView.getContext()
					.getResources().getDisplayMetrics().density));
			aView.startAnimation(a);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a WhatsApp chat with the number and an empty message; a null or empty number does
	 * nothing, and name is not used.
	 */
	public static void contactViaWhatsApp(final FragmentActivity aContext,
			final String name, final String mobileNumber) {
		try {
			if (mobileNumber != null && !mobileNumber.isEmpty()) {
				openWhatsApp(aContext, mobileNumber, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected static void saveContact(final FragmentActivity aContext,
			final String name, final String mobileNumber) {
		// A null account type and name create a device-local raw contact that is not tied to any
		// sync account.
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

		// Build the ContentProviderOperation to add the raw contact
		operationList.add(
				android.content.ContentProviderOperation
						.newInsert(
								ContactsContract.RawContacts.CONTENT_URI)
						.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE,
								null)
						.withValue(ContactsContract.RawContacts.ACCOUNT_NAME,
								null).build());

		// Both data rows use back reference 0, the raw contact id produced by the first operation
		// in the batch, so the raw contact insert must stay first in the list. A null name or
		// number skips only its row.
		if (name != null) {
			operationList
					.add(android.content.ContentProviderOperation
							.newInsert(
									ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
									0)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
									name).build());
		}
		if (mobileNumber != null) {
			operationList
					.add(android.content.ContentProviderOperation
							.newInsert(
									ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
									0)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									mobileNumber)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.TYPE,
									ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
							.build());
		}
		// Add the new contact
		try {
			// We will do batch operations to add new contact details
			aContext.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, operationList);
		} catch (Exception e) {
			// Display warning
			e.printStackTrace();
			Context ctx = aContext;
			CharSequence txt = "Exception: " + e.getMessage();
			int duration = Toast.LENGTH_SHORT;

			Toast toast = Toast.makeText(ctx, txt, duration);
			toast.show();
		}

		// One second later a WhatsApp chat is opened for the number, whether or not the batch
		// succeeded. The Handler binds to the calling thread's looper, so this must run on a
		// thread that has one, such as the main thread.
		new Handler().postDelayed(
				new Runnable() {
					@Override
					public void run() {
						contactViaWhatsApp(aContext, mobileNumber);

					}
				}, 1 * 1000);
	}

	protected static void contactViaWhatsApp(FragmentActivity aContext,
			String arg1) {
		// Sends an smsto URI to the WhatsApp package through a chooser with an empty title;
		// without WhatsApp installed, only the failure alert is shown.
		if (appInstalledOrNot(aContext, "com.whatsapp")) {
			Uri uri = Uri.parse("smsto:" + arg1);
			Intent i = new Intent(Intent.ACTION_SENDTO, uri);
			i.putExtra("chat", true);
			i.setPackage("com.whatsapp");
			aContext.startActivity(Intent.createChooser(i, ""));

		} else {
			showAlert(aContext, "WhatsApp is not Installed in your Device",
					ALERT_FAILURE);
		}
	}

	public static void shareViaWhatsApp(FragmentActivity aContext, String name) {
		// Shares the given text as plain text through the WhatsApp package only, using a chooser
		// titled "Share with".
		if (appInstalledOrNot(aContext, "com.whatsapp")) {

			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.setPackage("com.whatsapp");
			i.putExtra(Intent.EXTRA_TEXT, name);
			aContext.startActivity(Intent.createChooser(i, "Share with"));

		} else {
			showAlert(aContext, "WhatsApp is not Installed in your Device",
					ALERT_FAILURE);
		}
	}

	/**
	 * Reports a package as installed when the package manager can return its info;
	 * NameNotFoundException means it is not.
	 */
	private static boolean appInstalledOrNot(FragmentActivity aContext,
			String uri) {
		PackageManager pm = aContext.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	public static void setBadgeCount(Context context, String aCount) {
	}

	public static String getEventId(Context gContext) {
		RTCSession session = new RTCSession(gContext);
		return session.getEventId();
	}

	// This to switch the event Id pass true.
	public static String getEventId(Context gContext, Boolean isSwitch) {
		RTCSession session = new RTCSession(gContext);
		// The session's event id is returned only when its change-chapter status is "1" and
		// isSwitch is true; in every other case the user's own chapter id is returned.
		if (session.getChangeChapterStatus().equals("1") && isSwitch)
			return session.getEventId();
		else
			return session.getUserChapterId();

	}

	/**
	 * This Function returns the owner type depending on the session spouse
	 * flag: "2" when the flag is "0", else "1"
	 */
	public static String getOwnerType(Context gContext) {
		RTCSession session = new RTCSession(gContext);
		if (session.getSpouseFlag().equals("0")) {
			return "2";
		}
		return "1";
	}

	/**
	 * This Function returns the login id of the stored user details
	 */
	public static String getUserId(Context gContext) {
		// Reads the login id of the user stored in the local database on each call.
		RTCDBHelper mRTCDBHelper = new RTCDBHelper(gContext);
		return mRTCDBHelper.getUserDetails().getLoginId();
	}

	/**
	 * This Function returns string values of current user event id
	 */
	public static String getUserEventId(Context gContext) {
		return getEventId(gContext);
	}

	/**
	 * This Function returns the global event id from the resources
	 */
	public static String getGlobalEventId(Context gContext) {
		return gContext.getResources().getString(R.string.global_event_id);
	}

	/**
	 * This method working on samsung mobile
	 * */
	private static void setSamsungBadge(Context context, int count) {
		// Broadcasts the badge count together with this package and its launcher activity; when no
		// launcher activity is found, nothing is sent.
		try {
			String launcherClassName = getLauncherClassName(context);
			if (launcherClassName == null) {
				return;
			}
			Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			intent.putExtra("badge_count", count);
			intent.putExtra("badge_count_package_name", context.getPackageName());
			intent.putExtra("badge_count_class_name", launcherClassName);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * This method working on sony mobile
	 * */
	private static void setSonyBadge(Context context, String count) {
		try {
			String launcherClassName = getLauncherClassName(context);
			if (launcherClassName == null) {
				return;
			}

			// A count of "0" is sent with the show flag off, which asks the launcher to hide the
			// badge; any other text is shown as the badge message.
			boolean isShowMessage = !count.equals("0");

			Intent intent = new Intent();
			intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
			intent.putExtra(
					"com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME",
					launcherClassName);
			intent.putExtra(
					"com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE",
					isShowMessage);
			intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE",
					count);
			intent.putExtra(
					"com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME",
					context.getPackageName());
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**This method returns the class name of this app's launcher activity*/
	private static String getLauncherClassName(Context context) {
		// Queries every launcher activity on the device and returns the first one whose package
		// equals this app's, compared ignoring case. It returns null when none matches or the
		// query throws.
		try {
			PackageManager pm = context.getPackageManager();

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
			for (ResolveInfo resolveInfo : resolveInfos) {
				String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
				if (pkgName.equalsIgnoreCase(context.getPackageName())) {
					String className = resolveInfo.activityInfo.name;
					return className;
				}
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Set color scheme for pull to refresh
	 */
	@SuppressWarnings("deprecation")
	public static void setColorScheme(SwipeRefreshLayout aPullToRefresh) {
		// The refresh spinner cycles through these four colour resources in order.
		aPullToRefresh
				.setColorScheme(R.color.red, R.color.green, R.color.blue, R.color.yellow);

	}

	/*
	* This method helps to identified listview is at top
	* Returns true ins at top
	* */

	public static boolean isListIsAtTop(AbsListView mList) {
		// Positions 0 and 1 both pass the first check. The list then counts as at the top only
		// when its first visible child's top is at or below the list's own top value; an empty
		// list is never at the top.
		if (mList.getFirstVisiblePosition() <= 1) {
			// check if we reached the top or bottom of the list
			View v = mList.getChildAt(0);
			if (v != null) {
				if (v.getTop() >= mList.getTop()) {

					Log.i("TOP", "TOP");
					return true;
				} else {
					Log.i("BOTTOM", "BOTTOM");
				}
			}
		}
		return false; // NOT at top
	}

	public static ContextThemeWrapper getAlertTheme(
			FragmentActivity aFragmentActivity) {
		ContextThemeWrapper contextTheme;
		// From API level 11 onward the Holo light dialog theme is used, and below that the plain
		// light theme without a title bar.
		if (Build.VERSION.SDK_INT >= 11) {
			contextTheme = new ContextThemeWrapper(aFragmentActivity,
					android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			contextTheme = new ContextThemeWrapper(aFragmentActivity,
					android.R.style.Theme_Light_NoTitleBar);
		}
		return contextTheme;
	}

	/**
	 * This Function is used for get and show last updated Time
	 * 
	 */
	public static String getModuleLastUpdatedTime(FragmentActivity aContext,
			String aModule) {
		// Fills the string resource's format with the stored last-update time of the module. An
		// empty stored value, or any database error, returns an empty string instead of a
		// half-filled label.
		try {
			RTCDBHelper db = new RTCDBHelper(aContext);
			String format = aContext.getResources().getString(
					R.string.ptr_last_updated);
			String dateTxt = db.getModuleLastUpdatedTime(aModule);
			if (dateTxt.length() > 0) {
				return String.format(format, dateTxt);
			} else
				return "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void exitApp(FragmentActivity aContext) {
		try{
			// The local data is cleared before the process is ended; if either database call
			// throws, the rest is skipped and the app keeps running.
			final RTCDBHelper mRTCDBHelper = new RTCDBHelper(aContext);
			mRTCDBHelper.dropDatabase();
			mRTCDBHelper.truncateTable("yi_user_details");
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			aContext.startActivity(intent);
			// The home intent runs first so the launcher comes to the front, then the app's own
			// process is killed.
			android.os.Process.killProcess(android.os.Process.myPid());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void showToast(FragmentActivity aContext, String msg){
		try {
			Toast.makeText(aContext, msg, Toast.LENGTH_SHORT).show();

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Permission dialog that cannot be cancelled: the positive button opens this app's system
	 * settings page, and the negative button only closes the dialog.
	 */
	public static void showDeniedAlert(final Activity aContext,final String message){
		new MaterialDialog.Builder(aContext).title("Permission Required!").titleGravity(GravityEnum.CENTER)
				.cancelable(false).content(message)
				.positiveText(R.string.permission_go_to_settings)
				.negativeText(R.string.permission_calcel)
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						callSettings(aContext);
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the
	 * recents list once the user leaves it. A null activity does nothing.
	 */
	private static void callSettings(Activity aContext){
		if(aContext == null)
			return;
		Intent installedAppDetailsIntent = new Intent();
		installedAppDetailsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		installedAppDetailsIntent.addCategory(Intent.CATEGORY_DEFAULT);
		installedAppDetailsIntent.setData(Uri.parse("package:" + aContext.getPackageName()));
		installedAppDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installedAppDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		installedAppDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		aContext.startActivity(installedAppDetailsIntent);

	}


	/**
	 * Opens directions from curLocation to destLocation using latitude and longitude pairs. When
	 * the maps app is installed but disabled, an alert is shown. When it is not installed at all,
	 * NameNotFoundException is caught and only printed, so the user sees nothing.
	 */
	public static void callGoogleMap(final FragmentActivity gContext,
									 final LatLng curLocation, final LatLng destLocation) {
		try {

			if (gContext.getPackageManager().getApplicationInfo(
					"com.google.android.apps.maps", 0).enabled) {
				gContext.startActivity(new Intent(
						android.content.Intent.ACTION_VIEW, Uri
						.parse("http://maps.google.com/maps?saddr="
								+ curLocation.latitude + ","
								+ curLocation.longitude + "&daddr="
								+ destLocation.latitude + ","
								+ destLocation.longitude)));
			} else {
				showAlert(gContext,
						gContext.getString(R.string.alert_enable_map),
						ALERT_FAILURE);
			}
		} catch (NumberFormatException mAlbNumberFormatException) {
			mAlbNumberFormatException.printStackTrace();
		} catch (PackageManager.NameNotFoundException mNameNotFoundException) {
			mNameNotFoundException.printStackTrace();
		}

	}

	public static void loadGlideImage(FragmentActivity aContext,
									  String aUrl,
									  ImageView aImageView) {

		try {
			RequestOptions myOptions = new RequestOptions();
			myOptions.placeholder(R.drawable.feed_place_holder);
			myOptions.error(R.drawable.feed_place_holder);
			// The image is resized to 750 by 750 pixels and centre-cropped, with the feed
			// placeholder while loading and on error.
			Glide.with(aContext).load(aUrl).apply(myOptions.override(750,750).centerCrop()).into(aImageView);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	* This functions get Internet connectivity status from inteface
	* */

	public static boolean checkInternet(final FragmentActivity gContext) {
		// Any exception from the network manager counts as being offline.
		try {
			RTCNetworkManager networkManager = new RTCNetworkManager();
			return  networkManager.isInternetOn(gContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean checkInternet(final Context gContext) {
		try {
			RTCNetworkManager networkManager = new RTCNetworkManager();
			return  networkManager.isInternetOn(gContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The argument order is source format, then target format, the reverse of
	 * convertIntoDateFormat. Both formats use an English locale, so month and AM/PM names are read
	 * and written in English on any device. Example: "14:30" from "HH:mm" to "hh:mm a" gives
	 * "02:30 PM". An empty string returns an empty string.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String convertDateFormat(String aDate,
										   String aFormatHaving, String aFormatNeed) {
		if (aDate.equals("")) {
			return "";
		}
		if (aDate.length() == 0) {
			return "";
		}
		Date date = null;
		DateFormat originalFormat = new SimpleDateFormat(aFormatHaving, Locale.ENGLISH);
		try {
			date = originalFormat.parse(aDate);
		} catch (ParseException e) {
			e.printStackTrace();

		}

		DateFormat targetFormat = new SimpleDateFormat(aFormatNeed, Locale.ENGLISH);
		String formattedDate = "";
		try {
			formattedDate = targetFormat.format(date);
		} catch (android.net.ParseException e) {
			e.printStackTrace();

		}
		return formattedDate;
	}



	/**
	 * A single-chapter setup is the opposite of the session's chapter-type flag.
	 */
	public static boolean isSingleChapter(final FragmentActivity gContext) {
		return !(new RTCSession(gContext).getChapterType());
	}


	/***
	 * Function which opens directly to whatsapp without saving the contact
	 * Using phone number and message
	 * @param aContext
	 * @param phoneNum
	 * @param message
	 */

	public static void openWhatsApp(final FragmentActivity aContext,String phoneNum,String message) {
		try {
			PackageManager pm = aContext.getPackageManager();
			Intent waIntent = new Intent(Intent.ACTION_VIEW);
			// Only plus signs and spaces are removed, and exactly ten remaining characters get the
			// 91 prefix. Example: "12345 67890" becomes "911234567890", while "+91 12345 67890"
			// becomes the same twelve digits without a second prefix.
			String toNumber = phoneNum.replace("+", "").replace(" ", "").trim();
			if (toNumber.length() == 10) {
				toNumber = "91" + toNumber;
			}
			Log.i("WhatsApp Number -->> ",toNumber);
			// The message is URL-encoded so spaces and symbols survive as query text; an empty
			// message gives an empty text parameter.
			String link = "https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + URLEncoder.encode(message, "UTF-8");

			waIntent.setPackage("com.whatsapp");
			waIntent.setData(Uri.parse(link));
			// Restricting the intent to the WhatsApp package and checking it resolves means the
			// link opens only inside WhatsApp; otherwise the user gets the WhatsApp alert instead
			// of a browser.
			if (waIntent.resolveActivity(pm) != null) {
				aContext.startActivity(waIntent);
			}else {
				showAlert(aContext,aContext.getString(R.string.whatsapp),ALERT_FAILURE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/*
	* Opens the feed detail screen for the given feed id
	* */

	public static void navigateFeedDetail(final FragmentActivity aContext,final int feedId,final int clickPostion,final boolean isHashTag) {
		// Offline, only the connectivity alert is shown. Online, the private notification is
		// cleared and the feed detail screen opens with the feed id and the clicked position.
		if (!checkInternet(aContext)) {
			showAlert(aContext, "Please check your internet connection",
					ALERT_FAILURE);
			return;
		}
		RTCHelper.clearNotification(aContext, "PRIVATE_NOTIFICATION");
		RTCFragmentManager screenSwap = new RTCFragmentManager(aContext);
		Bundle aBundle = new Bundle();
		aBundle.putInt("feed_id", feedId);
		aBundle.putBoolean("hash_tag", true);
		aBundle.putInt("click_postion", clickPostion);
		screenSwap.updateContent(new STScreenFeedDetail(), null,
				STScreenFeedDetail.TAG, "Feed Detail", aBundle);
	}

	/**
	 * Clears the meetings notification and opens the meeting detail screen with the meeting id and
	 * type.
	 */
	public static void navigateMeetingDetail(final FragmentActivity aContext,final String aMeetingId,final String aType) {
		if (!checkInternet(aContext)) {
			showAlert(aContext, "Please check your internet connection",
					ALERT_FAILURE);
			return;
		}
		RTCHelper.clearNotification(aContext, "Meetings");
		RTCFragmentManager screenSwap = new RTCFragmentManager(aContext);
		Bundle myBundle = new Bundle();
		myBundle.putString("MeetingID", aMeetingId);
		myBundle.putString("Type", aType);
		screenSwap.updateContent(new RTCScreenMeetingDetail(), null,
				RTCScreenMeetingDetail.TAG,
				aContext.getString(R.string.events_and_meetings_details),
				myBundle);
	}

	/**
	 * Clears the MOM notification and opens the MOM detail screen; the meeting id is passed under
	 * the key "id".
	 */
	public static void navigateMOMDetail(final FragmentActivity aContext,final String aMeetingId,final String aType) {
		if (!checkInternet(aContext)) {
			showAlert(aContext, "Please check your internet connection",
					ALERT_FAILURE);
			return;
		}
		RTCHelper.clearNotification(aContext, "MOM");
		RTCFragmentManager screenSwap = new RTCFragmentManager(aContext);
		Bundle myBundle = new Bundle();
		myBundle.putString("id", aMeetingId);
		myBundle.putString("Type", aType);
		screenSwap.updateContent(new RTCScreenMOMDetailNew(), null,
				RTCScreenMOMDetailNew.TAG, "MOM",
				myBundle);
	}

	/**
	 * Clears the news notification and opens the news detail screen; isFrorm is passed under the
	 * key "from".
	 */
	public static void navigateNewsDetail(final FragmentActivity aContext,
										  final String aMeetingId, final String aType,final boolean isFrorm) {
		if (!checkInternet(aContext)) {
			showAlert(aContext, "Please check your internet connection",
					ALERT_FAILURE);
			return;
		}
		RTCHelper.clearNotification(aContext, "News");
		RTCFragmentManager screenSwap = new RTCFragmentManager(aContext);
		Bundle myBundle = new Bundle();
		myBundle.putString("id", aMeetingId);
		myBundle.putString("Type", aType);
		myBundle.putBoolean("from", isFrorm);
		screenSwap.updateContent(new RTCScreenNewsDetail(), null,
				RTCScreenNewsDetail.TAG, "In the Media",
				myBundle);
	}

	/**
	 * Stores the newsletter title in both myTitleNameStr and the session header before the swap,
	 * because getScreenName returns myTitleNameStr for this screen's tag.
	 */
	public static void navigateNewsLetterDetail(final FragmentActivity activity,
			final String newsId, final String type, final String newsLetterTitle) {
		if (!checkInternet(activity)) {
			showAlert(activity, "Please check your internet connection",
					ALERT_FAILURE);
			return;
		}
		RTCHelper.clearNotification(activity, "News Letter");
		RTCFragmentManager screenSwap = new RTCFragmentManager(activity);
		Bundle myBundle = new Bundle();
		myBundle.putString("comment_id", newsId);
		myBundle.putString("type", type);
		myTitleNameStr = newsLetterTitle;
		RTCSession aSession = new RTCSession(activity);
		aSession.putNewsDetailHeader(newsLetterTitle);
		screenSwap.updateContent(new STScreenNewsDetail(), null,
				STScreenNewsDetail.TAG, newsLetterTitle, myBundle);
	}

	/**
	 * Sets myTitleNameStr to the gallery name before the swap so getScreenName can title the
	 * gallery videos screen. No notification is cleared here.
	 */
	public static void navigateGalleryDetail(
			final FragmentActivity activity, String galleryName, String aType) {
		if (!checkInternet(activity)) {
			showAlert(activity, "Please check your internet connection",
					ALERT_FAILURE);
			return;
		}
		RTCFragmentManager screenSwap = new RTCFragmentManager(activity);
		Bundle myBundle = new Bundle();
		myBundle.putString("Gallery Category Name", galleryName);
		myBundle.putString("Type", aType);
		myBundle.putBoolean("push", true);
		myTitleNameStr = galleryName;
		screenSwap.updateContent(new RTCScreenGalleryVideos(), null,
				RTCScreenGalleryVideos.TAG, galleryName, myBundle);
	}


	/**
	 * Opens the chat screen for the given friend, using the friend's name as the screen title. No
	 * notification is cleared here.
	 */
	public static void navigateChatDetail(
			final FragmentActivity activity, String aFId, String aFName, String aFType) {
		if (!checkInternet(activity)) {
			showAlert(activity, "Please check your internet connection",
					ALERT_FAILURE);
			return;
		}
		RTCFragmentManager screenSwap = new RTCFragmentManager(activity);
		Bundle myBundle = new Bundle();
		myBundle.putString("friend_id", aFId);
		myBundle.putString("friend_name", aFName);
		myBundle.putString("friend_type", aFType);
		screenSwap.updateContent(new STScreenChatList(), null,
				STScreenChatList.TAG, aFName, myBundle);
	}

	/**
	 * Cancels the notification posted under MODULE_TAG with id 0, so notifications meant to be
	 * cleared here must be posted with that tag and id. When offline, the connectivity alert is
	 * shown and nothing is cancelled.
	 */
	public static void clearNotification(final FragmentActivity activity,
			final String MODULE_TAG) {
		try {
			if (!checkInternet(activity)) {
				showAlert(activity, "Please check your internet connection",
						ALERT_FAILURE);
				return;
			}
			int notificationId = 0;
			NotificationManager notificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(MODULE_TAG, notificationId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty selectedId does nothing. The activity is cast to RTCScreenFragmentMain to read the
	 * logged-in member, so this must only be called from that activity.
	 */
	public static void navigateProfile(final FragmentActivity aContext,final String selectedId,final String Memebertype) {
		if (!checkInternet(aContext)) {
			showAlert(aContext, "Please check your internet connection",
					ALERT_FAILURE);
			return;
		}
		if(selectedId.equals("")) 			return;

		RTCFragmentManager aScreenSwap = new RTCFragmentManager(aContext);
		RTCSession aSession = new RTCSession(aContext);
		Bundle aBundle = new Bundle();
		// The user's own id opens the "My Profile" screen. Otherwise member type "2" opens the
		// spouse profile, and any other type opens a member profile; both of these set the session
		// follow value to "1".
		if (selectedId.equals(((RTCScreenFragmentMain) aContext).getMemberInfo().getLoginId())) {
			aBundle.putString("Member Type", "1");
			aBundle.putString("friend_id", selectedId);
			aBundle.putString("type", "3");
			aScreenSwap.updateContent(new STScreenMyProfileDetails(),
					null, STScreenMyProfileDetails.TAG, "My Profile",
					aBundle);
		} else if (Memebertype.equals("2")) {
			aBundle.putString("type", "4");
			aBundle.putString("friend_id", selectedId);
			aSession.putFollow("1");
			aScreenSwap.updateContent(new STSpouseProfileDetails(), null,
					STSpouseProfileDetails.TAG,
					"Profile",
					aBundle);
		} else {
			aBundle.putString("type", "3");
			aBundle.putString("friend_id", selectedId);
			aSession.putFollow("1");
			aScreenSwap.updateContent(new STScreenProfileDetails(), null,
					STScreenProfileDetails.TAG,
					"Profile",
					aBundle);
		}
	}

	/**
	 * The image URLs travel as one JSON array string under "feed_images", together with the start
	 * position, because the screen receives only a Bundle.
	 */
	public static void openImages(final FragmentActivity aContext, final int position, final String title, final ArrayList<String> feedImageArray) {

		try {
			Bundle aBundle = new Bundle();
			String images = new Gson().toJson(feedImageArray);
			aBundle.putString("feed_images", images);
			aBundle.putInt("Position",position);
			new RTCFragmentManager(aContext).updateContent(
					new RTCScreenFeedPhotoView(), null,
					RTCScreenFeedPhotoView.TAG, title, aBundle);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Each call creates a new dialog and overwrites the static reference, so an earlier dialog
	 * that was still showing can no longer be closed by hideProgressDialog. Call
	 * hideProgressDialog before showing another.
	 */
	public static void showProgressDialog(final FragmentActivity activity) {
		myProgressDialog = new RTCProgressDialog(activity);
		myProgressDialog.setCanceledOnTouchOutside(false);
		myProgressDialog.show();
	}

	public static void hideProgressDialog() {
		// Does nothing when no dialog was created or it is already closed.
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			myProgressDialog.dismiss();
		}
	}

	/***
	 * Function which used to make first letter to uppercase from for all
	 * strings which passed to this
	 */


	public static String firstLetterCaps(String data) {
		// Trims the text, then upper-cases only its first character; the rest is kept as it is, so
		// "mIXED" becomes "MIXED".
		data = data.trim();
		if (data.isEmpty()) {
			return data;
		} else {
			String firstLetter = data.substring(0, 1).toUpperCase();
			String restLetters = data.substring(1);
			return firstLetter + restLetters;

		}

	}

	/***
	 * Function which used to make first letter to uppercase from for all words in string
	 */

	public static String setUserName(String names){
		// Each space-separated word goes through firstLetterCaps and is appended after a space, so
		// the result starts with a space: "alpha beta" becomes " Alpha Beta". Repeated spaces give
		// empty words, which are kept as extra spaces.
		if(names.isEmpty()){
			return names;
		}else {
			String []splitNames = names.trim().split(" ");
			String result = "";
			for(String name: splitNames){
				result = String.format("%s %s",result,firstLetterCaps(name));
			}
			return result;
		}
	}

	public static boolean isValidEmail(String strEmail){
		// Matches the platform's email address pattern against the whole string.
		return Patterns.EMAIL_ADDRESS.matcher(strEmail).matches();
	}

	public static boolean isValidMobile(String mobileNo){
		// Only the length is checked, so any ten characters pass, letters included.
		return mobileNo.length() == 10 ;
	}

	public static String getEditValue(EditText editText){
		return editText.getText().toString().trim();
	}

	/**
	 * A null title falls back to the app name; an empty title is used as it is, unlike
	 * showAlertDialogTwo. The dialog cannot be cancelled, so the OK button, which calls the
	 * listener when it is not null, is the only way to close it.
	 */
	public static void showAlertDialog (Context context, String title, String info, OkListener listener) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		if(title == null)
			mBuilder.setTitle(context.getString(R.string.app_name));
		else
			mBuilder.setTitle(title);
		mBuilder.setMessage(info);
		mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(listener != null){
					listener.yes();
				}
				// Dismisses whatever okAlertDialog holds at click time, which is the dialog built
				// most recently by any of these three methods.
				okAlertDialog.dismiss();
			}
		});

		okAlertDialog = mBuilder.create();
		okAlertDialog.setCancelable(false);
		okAlertDialog.show();
	}
	/**
	 * Two-button dialog: "Ok" calls the listener and closes it, and "Cancel" only closes it. A
	 * null or empty title falls back to the app name.
	 */
	public static void showAlertDialogTwo (Context context, String title, String info, OkListener listener) {

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		if(title == null || title.isEmpty())
			mBuilder.setTitle(context.getString(R.string.app_name));
		else
			mBuilder.setTitle(title);
		mBuilder.setMessage(info);
		mBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(listener != null){
					listener.yes();
				}
				okAlertDialog.dismiss();
			}
		});
		mBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				okAlertDialog.dismiss();
			}
		});

		okAlertDialog = mBuilder.create();
		okAlertDialog.setCancelable(false);
		okAlertDialog.show();
	}


	/**
	 * Same as the other showAlertDialogTwo, but the caller supplies the two button labels.
	 */
	public static void showAlertDialogTwo (Context context, String title, String info,String positiveName,String negativeName, OkListener listener) {

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		if(title == null || title.isEmpty())
			mBuilder.setTitle(context.getString(R.string.app_name));
		else
			mBuilder.setTitle(title);
		mBuilder.setMessage(info);
		mBuilder.setPositiveButton(positiveName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(listener != null){
					listener.yes();
				}
				okAlertDialog.dismiss();
			}
		});
		mBuilder.setNegativeButton(negativeName, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				okAlertDialog.dismiss();
			}
		});

		okAlertDialog = mBuilder.create();
		okAlertDialog.setCancelable(false);
		okAlertDialog.show();
	}

	/**
	 * Callback for the positive button of the OK dialogs; yes() runs before the dialog is
	 * dismissed.
	 */
	public interface OkListener {
		 void yes();
	}

	/**
	 * Uses the same drawable resource as placeholder and error image.
	 */
	public static void loadImage(FragmentActivity aContext, String aUrl, ImageView aImageView, int resImgId) {
		Picasso.get().load(aUrl).error(resImgId)
				.placeholder(resImgId)
				.into(aImageView);
	}

	/**
	 * Offline gives the connectivity alert, a null or empty link gives "Link not available", and
	 * only a present link opens the in-app web view with that link under "call_url".
	 */
	public static void openWebview(final FragmentActivity act, final String screenName, final String link) {
		if (checkInternet(act)) {
			Bundle aBundle = new Bundle();
			if (link != null && link.length() > 0) {
				aBundle.putString("call_url", link);
				new RTCFragmentManager(act).updateContent(
						new RTCScreenWebView(), null,
						RTCScreenWebView.TAG, screenName, aBundle);
			} else {
				showAlert(act, "Link not available", ALERT_FAILURE);
			}
		} else {
			showAlert(act, "Please check your internet connection",
					ALERT_FAILURE);
		}
	}

	public static void openShare(final FragmentActivity act,final String title,final String type,final String link,final String description){
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		// The subject reads "REG | app name | type | title", and the body is the app name, a blank
		// line, the description, a line break and the link.
		String subject = String.format("REG | %s | %s | %s", act.getString(R.string.app_name), type, title);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s\n\n%s\n%s", act.getString(R.string.app_name), description, link));
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sharingIntent.setType("text/plain");
		act.startActivity(Intent.createChooser(sharingIntent, null));
	}

	/*---Video Thumb Nail Creator-----*/
	public static File persistImage(Context context, String videoUrl) {
		// Writes a micro-size thumbnail of the video as PNG bytes to a file in the cache
		// directory. Any failure, including a null thumbnail when the video cannot be read,
		// returns null.
		FileOutputStream myFileOutputStream = null;
		File file = null;
		try {
			// The file name is fixed, so each call overwrites the previous thumbnail and callers
			// must use the file before the next call.
			file = new File(context.getCacheDir(), "Yi_VideoThumb.jpg");
			file.createNewFile();
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoUrl, MediaStore.Images.Thumbnails.MICRO_KIND);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The quality argument has no effect for lossless PNG output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
			byte[] bitmapData = bos.toByteArray();
			myFileOutputStream = new FileOutputStream(file);
			myFileOutputStream.write(bitmapData);
			myFileOutputStream.flush();
			myFileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	/**
	 * Shows the snackbar inside the guest dialog's own alert container instead of the activity's;
	 * if the dialog has no such container, nothing is shown.
	 */
	public static void showGuestErrorAlert(final FragmentActivity Context,final Dialog aDailog,final String message, final int type) {
		try {
			final ViewGroup alertView = (ViewGroup) aDailog.findViewById(R.id.dialog_rsvp_add_guests_alert);
			if (alertView == null) {
				return;
			}
			alertView.setVisibility(View.VISIBLE);
			SnackbarManager.show(Snackbar.with(Context)
					.position(Snackbar.SnackbarPosition.TOP).text(message)
					.type(SnackbarType.MULTI_LINE).textColor(Color.WHITE)
					.color(type), alertView);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * An empty id does nothing. Otherwise the notification under the given tag is cleared and the
	 * post detail screen opens with the moderator flag set to "0".
	 */
	public static void navigateBIZFeedDetail(final FragmentActivity aContext,final String selectedId,final String tag) {
		if (!checkInternet(aContext)) {
			showAlert(aContext, "Please check your internet connection",
					ALERT_FAILURE);
			return;
		}
		if (selectedId.isEmpty()) return;
		RTCHelper.clearNotification(aContext, tag);
		RTCFragmentManager aScreenSwap = new RTCFragmentManager(aContext);
		Bundle aBundle = new Bundle();
		aBundle.putString("feed_id", selectedId);
		aBundle.putString("isModerator","0");
		aScreenSwap.updateContent(new STBizRoomFeedDetail(), null,
				STBizRoomFeedDetail.TAG,
				"Post Detail",
				aBundle);
	}

	/**
	 * Showing the layout also makes a click on the main layout call the listener. Hiding only
	 * changes visibility, so the click listener set earlier stays attached.
	 */
	public static void tapRefresh(FragmentActivity activity, View mainView, boolean show, RTCRefreshListener refreshListener) {
		if(show){
			mainView.findViewById(R.id.layout_inflate_tap_to_refresh_LAY).setVisibility(View.VISIBLE);
			mainView.findViewById(R.id.main_layout).setOnClickListener(v -> {
				if(refreshListener != null){
					refreshListener.onRefreshLayoutClick();
				}
			});

		}else{
			mainView.findViewById(R.id.layout_inflate_tap_to_refresh_LAY).setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the no-data layout with the message. A drawable id of 0 hides the image; any other id
	 * is shown. Passing false only hides the layout.
	 */
	public static void setNoData(FragmentActivity activity, View mainView, boolean show, String msg, int imageDrawable) {
		if(show){
			mainView.findViewById(R.id.no_data).setVisibility(View.VISIBLE);

			TextView noDataTxt = mainView.findViewById(R.id.layout_inflate_no_data_TXT);
			noDataTxt.setText(msg);

			ImageView noDataImage = mainView.findViewById(R.id.layout_inflate_no_data_IMG);

			if(imageDrawable != 0){
				noDataImage.setVisibility(View.VISIBLE);
				noDataImage.setImageDrawable(activity.getResources().getDrawable(imageDrawable));
			}else{
				noDataImage.setVisibility(View.GONE);
			}

		}else{
			mainView.findViewById(R.id.no_data).setVisibility(View.GONE);
		}
	}

}
