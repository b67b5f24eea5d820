/*
 * Asks a web service to start a password reset for the username typed into a single email field.
 * The request can come from the public forgetPassword handler or from the Done/Enter action on the
 * field. Both paths check the connection, which alerts when offline, and then validate the input
 * before starting MyTask. MyTask shows a cancelable progress dialog, calls the service with the
 * stored event id and the trimmed text, and picks a reaction by response code. Code "1" shows the
 * message and then opens the login screen.
 */
package com.soldedor.yinational.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soldedor.yinational.R;
import com.soldedor.yinational.helper.RTCHelper;
import com.soldedor.yinational.networkmanager.RTCNetworkManager;
import com.soldedor.yinational.pojo.RTCReturnValues;
import com.soldedor.yinational.utilities.RTCSingleButtonAlert;
import com.soldedor.yinational.utilities.alert.RTCAppMsg;
import com.soldedor.yinational.utilities.alert.RTCProgressDialog;
import com.soldedor.yinational.values.RTCCommonValues;
import com.soldedor.yinational.values.RTCWebserviceValues;
import com.soldedor.yinational.webservices.RTCWebservices;

public class RTCScreenForgotPassword extends FragmentActivity implements RTCCommonValues,RTCWebserviceValues,
        TextView.OnEditorActionListener
{
    private FragmentActivity myContext;
    private MyTask myMyTask;
    private RTCNetworkManager myNetworkManager;
    private RTCWebservices myWebservices;

    private TextView myHeaderTXT;
    private ImageButton myBackIMGBTN;
    private EditText myEmailIdEdt;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_forgot_password);
        classAndWidgetInitialize();
    }

    /*
                 * To create the object for the classes and to initialize the widgets
                 * */
    private void classAndWidgetInitialize()
    {
        myContext = this;
        myWebservices=new RTCWebservices(myContext);
        myNetworkManager = new RTCNetworkManager();
        myHeaderTXT = (TextView) findViewById(R.id.layout_title_bar_wit_back_btn_TXT_title);
        myBackIMGBTN = (ImageButton) findViewById(R.id.layout_title_bar_wit_back_btn_IMGBTN_menu);
        myEmailIdEdt = (EditText) findViewById(R.id.screen_forgetpassword_EDT_username);
        // Registering this activity as the editor listener sends keyboard actions on the field to
        // onEditorAction.
        myEmailIdEdt.setOnEditorActionListener(this);
        clickListener();
        setHeaderText();

    }

    /*
     * To set the header text*/
    private void setHeaderText()
    {
        myHeaderTXT.setText(getResources().getString(R.string.screen_forgetpassword_title));
    }

    /*
     * To set the click listeners for all the ui elements which are clicked
     * */
    private void clickListener()
    {
        myBackIMGBTN.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Uses the normal back handling, so the title bar button behaves like the system
                // back key.
                onBackPressed();
            }
        });
    }

    /*
     * Validates the entered username and starts the forgot password request
     */
    public void forgetPassword(View aView)
    {
        // The internet check comes first, so an offline user gets only the connection alert and
        // never a validation alert.
        if (checkInternet())
        {
            if (validateFields())
            {
                startAsyn();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions such as Done can arrive with a null event, so the key code is read only when
        // an event exists; actionId alone covers Done.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || (actionId == EditorInfo.IME_ACTION_DONE))
        {
        if (checkInternet())
        {
            if (validateFields()) {
                startAsyn();
            }
        }
        }

        // Returning false reports the action as not consumed, so the default handling for the
        // action still runs.
        return false;
    }

    /*
          * To validate the the fields*/
    private boolean validateFields()
    {
        // The text is trimmed first, so input of only spaces counts as empty.
        if (getEmailIdStr().equals(""))
        {
            RTCHelper.showAlert(myContext, "Please enter your username", RTCCommonValues.ALERT_FAILURE);
            return false;
        }
        else if (!isValidEmail(getEmailIdStr()))
        {
            RTCHelper.showAlert(myContext, "Please enter valid username", RTCCommonValues.ALERT_FAILURE);
            return false;
        }
        else
            return true;
    }

    /*
        * To verify the given email is valid email or not*/
    private boolean isValidEmail(CharSequence target)
    {
        if (target == null) {
            return false;
        } else {
            // matches() requires the whole trimmed string to fit Android's email pattern, not just
            // part of it.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /*
         * Start the asynchronous call
        * */
    private void startAsyn()
    {
        // A new task is created for each request because an AsyncTask instance can be executed
        // only once.
        myMyTask = new MyTask();
        myMyTask.execute();
    }
/*
         * Shows the message and then returns to the login screen
         * */
    private void logout(String aString)
    {
        // Tapping the alert's button opens the login screen and finishes this activity, so back
        // does not return here.
        RTCSingleButtonAlert.showAlert(myContext, getString(R.string.app_name), aString,
                new RTCSingleButtonAlert.MHAAlertSingleButtonClickListener()
                {
                    @Override
                    public void onButtonClick() {
                        startActivity(new Intent(myContext,RTCScreenLogin.class));
                        finish();
                    }
                },false);
    }

    /*
      * To check the internet connection
      * */
    private boolean checkInternet()
    {
        if (myNetworkManager.isInternetOn(myContext)) {
            return true;
        } else {
            // The alert is shown here, so callers only need the boolean result.
            RTCHelper.showAlert(myContext,"Please check your internet connection",RTCCommonValues.ALERT_FAILURE);
            return false;
        }
    }

    private String getEmailIdStr()
    {
        // Read both during validation and again on the background thread, so the service receives
        // the same trimmed text that passed validation only if the field did not change in
        // between.
        return myEmailIdEdt.getText().toString().trim();
    }

    @Override
    protected void onDestroy()
    {
        // Clears the shared static flag when this screen is destroyed, so its value does not carry
        // over past this activity.
        RTCAppMsg.isAlertShowing= false;
        super.onDestroy();
    }

    /*
             * Asynchronous task class to make the web service call
              */
    private class MyTask extends AsyncTask<Void, Void, Void> {
        private String myResponseCode;
        private String myResponseMsg;
        private RTCReturnValues myReturnValues;
        private RTCProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = new RTCProgressDialog(myContext);
            myProgressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the dialog cancels the task; a cancelled AsyncTask calls onCancelled
            // instead of onPostExecute, so no result alert appears.
            myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    myMyTask.cancel(true);
                }
            });
            myProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try
            {
                // Runs off the main thread; the event id and the field text are passed as the
                // request's two inputs.
                myReturnValues=myWebservices.forgetPassword(RTCHelper.getEventId(myContext),getEmailIdStr());
                myResponseCode=myReturnValues.getResponseCode();
                myResponseMsg=myReturnValues.getResponseMsg();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            try
            {
                if (myProgressDialog.isShowing())
                {
                    myProgressDialog.dismiss();
                }
                // Code "1" leads to the login screen, "2" and "0" show the service message as a
                // failure alert, and any other code closes the dialog with no message.
                if (myResponseCode.equals("1"))
                {
                    logout(myResponseMsg);
                }
                else if (myResponseCode.equals("2")||myResponseCode.equals("0"))
                {
                    RTCHelper.showAlert(myContext,myResponseMsg,RTCCommonValues.ALERT_FAILURE);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

}
