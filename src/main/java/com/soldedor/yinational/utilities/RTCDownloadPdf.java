package com.soldedor.yinational.utilities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.fragmentmanager.RTCFragmentManager;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.screens.RTCScreenPDFView;
import com.soldedor.yinational.values.RTCCommonValues;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class is used to download a pdf file and either open it in the pdf
 * view screen or share it.
 * 
 * 
 */
public class RTCDownloadPdf implements RTCCommonValues {

	/**
	 * The flag, titles and directory below are instance state that the download task reads again
	 * when it finishes, so they must stay set until then.
	 */
	private FragmentActivity myContext;

	private RTCNetworkManager myNetworkManager;

	private RTCFragmentManager myFragmentManager;

	private boolean isOpenFile = false;

	private boolean isAvilable = false;

	private String myTitleStr = "";

	private String myModuleTitleStr = "";

	private File myShowTimeDirectory;

	/**
	 * Constructor.
	 * 
	 * @param aContext
	 *            - the context of the activity.
	 */
	public RTCDownloadPdf(FragmentActivity aContext) {
		
		myContext = aContext;

		myNetworkManager = new RTCNetworkManager();

		myFragmentManager = new RTCFragmentManager(aContext);

		// Files are kept under the app's private files directory, so no storage permission is
		// involved in writing them.
		myShowTimeDirectory = new File(myContext.getFilesDir(), "docs/");

		createDirectory();
	}

	/**
	 * This method is used to download the pdf file and open it in the pdf
	 * view screen.
	 * 
	 * @param aFileUrl
	 *            - URL of the pdf file.
	 * @param aTitleStr
	 *            - title of the screen.
	 * @param aDescription
	 *            - file description.
	 * @param aModuleTitle
	 *            - module title.
	 */
	public void downloadAndOpenPdf(final String aFileUrl,
			final String aTitleStr, final String aDescription,
			final String aModuleTitle) {
		try {

			// Read again in onPostExecute; a second call before the download ends changes what the
			// first one does with its file.
			isOpenFile = true;

			myTitleStr = aTitleStr;

			myModuleTitleStr = aModuleTitle;

			createDirectory();

			downloadPdf(aFileUrl, aDescription);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is used to download the pdf file and share it.
	 * 
	 * @param aFileUrl
	 *            - URL of the pdf file.
	 * @param aTitleStr
	 *            - title of the screen.
	 * @param aDescription
	 *            - file description.
	 * @param aModuleTitle
	 *            - module title.
	 */
	public void downloadAndSharePdf(final String aFileUrl,
			final String aTitleStr, final String aDescription,
			final String aModuleTitle) {
		try {

			isOpenFile = false;

			myTitleStr = aTitleStr;

			myModuleTitleStr = aModuleTitle;

			createDirectory();

			downloadPdf(aFileUrl, aDescription);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method used to create a directory
	 */
	private void createDirectory() {
		try {

			if (!myShowTimeDirectory.exists()) {
				myShowTimeDirectory.mkdirs();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method used to check whether the file is already downloaded in the docs
	 * directory. If the file is available it is opened or shared, otherwise it
	 * is downloaded into the directory first.
	 * 
	 * @param aFileUrl
	 *            - URL of the pdf file.
	 * @param aDescription
	 *            - file description.
	 */
	private void downloadPdf(final String aFileUrl, final String aDescription) {
		try {
			// An empty URL does nothing and shows no message; a null URL throws and is only
			// printed.
			if (!aFileUrl.equals("")) {
				// The local name is the last path segment, so ".../docs/report.pdf" gives
				// "report.pdf". split drops trailing empty strings, so ".../docs/" gives "docs".
				String[] URLarray = aFileUrl.split("/");

				String fileName = URLarray[URLarray.length - 1];
				// Both reuse and download only go ahead when external storage reports
				// MEDIA_MOUNTED.
				if (isSDPresent()) {

					if (myShowTimeDirectory.exists()) {
						File[] fileList = myShowTimeDirectory.listFiles();
						isAvilable = false;
						// A match is by file name alone, so two URLs ending in the same segment
						// share one local file.
						for (File aFile : fileList) {
							if (aFile.getName().equals(fileName)) {
								isAvilable = true;
								break;
							}
						}
					}
					if (isAvilable) {
						if (isOpenFile) {
							openFile(myShowTimeDirectory, fileName, aFileUrl,
									aDescription);

						} else {

							RTCHelper.openShare(myContext, myTitleStr,
									myModuleTitleStr, aFileUrl, aDescription);
						}
					} else {
						// Connectivity is checked only when a download is needed; a stored file
						// opens offline.
						if (checkInternet()) {
							new DownloadFileFromURL(fileName, aFileUrl,
									aDescription).execute();
						} else {
							RTCHelper
									.showAlert(myContext,
											"Please check your internet connection",
											ALERT_FAILURE);
						}
					}

				} else {
					Toast.makeText(myContext, "No SD CARD Mounted",
							Toast.LENGTH_LONG).show();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to Check External Storage - SD card Mounted or not.
	 * 
	 * @return - boolean value - it represents 'SD card' is mounted or not.
	 */
	private boolean isSDPresent() {
		try {

			boolean SDCardMounted = false;

			String externalStorage = Environment.getExternalStorageState();

			SDCardMounted = externalStorage
					.equals(Environment.MEDIA_MOUNTED);

			return SDCardMounted;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Method to check the device is connected to the Internet.
	 * 
	 * @return - boolean value - depend on the network is connected to the
	 *         Internet.
	 */
	private boolean checkInternet() {

		return (myNetworkManager.isInternetOn(myContext));
	}

	/**
	 * Method to open the pdf file in the pdf view screen. Shows an alert if
	 * the screen could not be opened.
	 * 
	 * @param aOutputFile
	 *            - directory of the stored file.
	 * @param aFileName
	 *            - pdf file name.
	 * @param aFileUrl
	 *            - file url of the pdf.
	 * @param aDescription
	 *            - description of the file.
	 */
	private void openFile(final File aOutputFile, final String aFileName,
			final String aFileUrl, final String aDescription) {
		try {
			Bundle aBundle = new Bundle();
			// "call_url" carries the local file name and "URL" the remote address.
			aBundle.putString("call_url", aFileName);
			aBundle.putString("URL", aFileUrl);

			myFragmentManager.updateContent(
					new RTCScreenPDFView(myTitleStr, myModuleTitleStr,
							aDescription), null, RTCScreenPDFView.TAG,
					myTitleStr, aBundle);

		} catch (Exception e) {
			// Any failure while switching to the PDF screen is reported with this alert.
			RTCHelper.showAlert(myContext, "No action was found to open the file", ALERT_FAILURE);
			e.printStackTrace();
		}
	}

	/**
	 * AsynTask to download the PDF file by the defined URL and the file is
	 * stored in the docs directory.
	 */
	public class DownloadFileFromURL extends AsyncTask<String, String, String> {

		private ProgressDialog myProgressDialog;

		private String myFileNameStr = "";

		private String myFileUrlStr = "";

		private String myDescription = "";

		private File outputFile;

		/**
		 * Constructor.
		 * 
		 * @param fileName
		 *            - pdf file name.
		 * @param fileUrl
		 *            - URL of the pdf file.
		 * @param description
		 *            - description of the file.
		 */
		public DownloadFileFromURL(String fileName, String fileUrl,
				String description) {
			myFileNameStr = fileName;
			myFileUrlStr = fileUrl;
			myDescription = description;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {

				Log.d("File", "Download Started");

				myProgressDialog = new ProgressDialog(myContext);
				myProgressDialog.setIcon(R.drawable.icon_onloading_rotary);
				myProgressDialog.setTitle("File Download");
				myProgressDialog.setMessage("Downloading " + myTitleStr + " - "
						+ myModuleTitleStr + "." + "\n"
						+ "please wait...");
				myProgressDialog.setIndeterminate(false);
				myProgressDialog.setCanceledOnTouchOutside(false);
				// Horizontal style shows the percentage from onProgressUpdate; touching outside
				// does not dismiss it.
				myProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				myProgressDialog.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				URL url = new URL(myFileUrlStr);

				// This connection only supplies the content length; the bytes come from a second
				// request opened by openStream.
				URLConnection connection = url.openConnection();

				connection.connect();

				int lenghtOfFile = connection.getContentLength();

				InputStream input = new BufferedInputStream(url.openStream(),
						8192);

				outputFile = new File(myShowTimeDirectory, myFileNameStr);

				int index = 0;

				// Renaming stacks prefixes. If "a.pdf" exists it becomes "copy1ofa.pdf"; if that
				// exists too it becomes "copy2ofcopy1ofa.pdf".
				while (outputFile.exists()) {
					index = index + 1;
					myFileNameStr = "copy" + index + "of" + myFileNameStr;
					outputFile = new File(myShowTimeDirectory, myFileNameStr);
				}

				OutputStream output = new FileOutputStream(outputFile);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					// total is a long, so total * 100 cannot overflow. For example, 512 of 2048
					// bytes gives 25. A length of -1 (unknown) gives negative values, and 0
					// throws, which ends in the catch below.
					total += count;

					publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					output.write(data, 0, count);
				}

				output.flush();

				output.close();

				input.close();

				return myFileUrlStr;

			} catch (Exception e) {
				// Removes a partial file, so a later call does not find it by name and treat it as
				// already downloaded.
				if (outputFile != null && outputFile.exists()) {
					outputFile.delete();
				}
				Log.e("Error: ", "" + e.getMessage());
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			myProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String file_url) {
			try {

				if (myProgressDialog.isShowing()) {
					myProgressDialog.dismiss();
				}
				// A null result means doInBackground failed; the user only sees this alert.
				if (file_url == null) {
					RTCHelper.showAlert(myContext,
							"Unable to download the file", ALERT_FAILURE);
					return;
				}
				// Uses myFileNameStr, which may carry a "copyNof" prefix from the download.
				if (isOpenFile) {
					openFile(myShowTimeDirectory, myFileNameStr, myFileUrlStr,
							myDescription);
				} else {
					RTCHelper.openShare(myContext, myTitleStr,
							myModuleTitleStr, myFileUrlStr, myDescription);
				}

				Log.d("File", "Download complete");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
