/*
 * Lets a signed-in user change their password. The save button checks that the two new-password
 * fields match and that all three fields are filled, then queues a request whose URL carries the
 * stored token and MD5 hex digests of the current and new passwords. The response arrives in
 * didCompleteNetworkJob or didFailNetworkJob, both of which close the loading dialog opened on
 * submit. An error code of 0 shows a confirmation whose button leaves the screen after a second;
 * any other code shows the server's message.
 */
package com.prirono.android.activity.membership;

import android.content.DialogInterface;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.customview.UnderlineEditTextView;
import com.prirono.android.util.ButtonTextUpdateHandler;
import com.prirono.android.util.Network.NetworkAddress;
import com.prirono.android.util.Network.NetworkInterface;
import com.prirono.android.util.Network.NetworkJob;
import com.prirono.android.util.Network.NetworkManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements NetworkInterface {

    TextView passwordTxtView;
    TextView newPasswordTxtView;
    TextView confirmPasswordTxtView;
    /**
     * Used only to delay the return to the previous screen after the success dialog is dismissed.
     */
    Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_changepassword);
        handler = new Handler();

        UnderlineEditTextView uPasswordEditView = findViewById(R.id.changepassword_oldpwd);
        // The hints are set on the inner text views that UnderlineEditTextView exposes, and the
        // click handler reads those same views.
        passwordTxtView = uPasswordEditView.textView;
        passwordTxtView.setHint(R.string.currentpassword);

        uPasswordEditView = findViewById(R.id.changepassword_newpwd);
        newPasswordTxtView = uPasswordEditView.textView;
        newPasswordTxtView.setHint(R.string.newpassword);

        uPasswordEditView = findViewById(R.id.changepassword_newpwd2);
        confirmPasswordTxtView = uPasswordEditView.textView;
        confirmPasswordTxtView.setHint(R.string.confirmpassword);

        Button saveBtn = findViewById(R.id.changepassword_saveBtn);
        ButtonTextUpdateHandler.updateBtnText(saveBtn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // String.compareTo returns 0 only for identical text, so the comparison is exact
                // and case-sensitive.
                int compareCode = newPasswordTxtView.getText().toString().compareTo(confirmPasswordTxtView.getText().toString());

                // The mismatch check runs before the emptiness check, so "abc" against "abd"
                // reports a mismatch even when the current password is blank, while three empty
                // fields pass this test and then fail the emptiness check.
                if(compareCode != 0) {
                    showAlertDialogWithType(null, ALERT_TYPE_PASSWORD_NOT_MATCH, null, null);
                }else if(passwordTxtView.getText().length() > 0 && newPasswordTxtView.getText().length()> 0 && confirmPasswordTxtView.getText().length() > 0) {
                    NetworkJob job = new NetworkJob();
                    job.networkInterface = ChangePasswordActivity.this;

                    SharedPreferences pref = getApplicationContext().getSharedPreferences("Ebon", Context.MODE_PRIVATE);
                    String userToken = pref.getString(NetworkAddress.API_KEY_TOKEN, "");
                    // Both passwords are hashed on the device first; the "" + getText() turns the
                    // CharSequence into a String.
                    job.url = NetworkAddress.changePassword(userToken, getMD5Text("" + passwordTxtView.getText()), getMD5Text("" + newPasswordTxtView.getText()));

                    NetworkManager.getInstance().addJob(job);

                    // Opened after the job is queued; both network callbacks close it.
                    showLoadingDialog();
                }else {
                    showAlertDialogWithType(null, ALERT_TYPE_FILL_IN_ALL_INFORMATION, null, null);
                }
            }
        });
    }

    /**
     * Returns the MD5 digest of the string's default-charset bytes as lowercase hex; the 16-byte
     * digest always becomes 32 characters.
     */
    public String getMD5Text(String str) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");

                //Add password bytes to digest
                md.update(str.getBytes());
                //Get the hash's bytes
                byte[] bytes = md.digest();
                //Convert them to hexadecimal format
                StringBuffer sb = new StringBuffer();
                for(int i=0; i< bytes.length ;i++)
                {
                    // Masking with 0xff stops sign extension, so byte -1 becomes "ff" instead of
                    // "ffffffff".
                    String hex=Integer.toHexString(0xff & bytes[i]);
                    // Pads single-digit values, so byte 0x0a becomes "0a" and every byte takes
                    // exactly two characters.
                    if(hex.length() < 2){
                        hex = "0" + hex;
                    }
                    sb.append(hex);
                }

                //This sb.toString() is the hashed password in hexadecimal format
                str = sb.toString().toLowerCase();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            return str;
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back finishes with the slide-out transition and is consumed; other keys go to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            overridePendingTransition(R.anim.left2right, R.anim.left2rightexit);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void didCompleteNetworkJob(NetworkJob networkJob) {

        // Closed before parsing so the dialog goes away on every outcome, including malformed
        // JSON.
        hideLoadingDialog();
        String jsonDataStr = new String(networkJob.receiveData);
        try {
            JSONObject jsonObject = new JSONObject(jsonDataStr);

            // A missing or non-integer error code throws JSONException and is reported as a
            // network error.
            int errorCode = jsonObject.getInt(NetworkAddress.API_KEY_ERRORCODE);

            if(errorCode == 0) {
                DialogInterface.OnClickListener buttonAction = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The one-second delay runs after the user taps the dialog button, before
                        // the screen goes back.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        }, 1000);
                    }
                };

                showAlertDialogWithType(null, ALERT_TYPE_PASSWORD_CHANGED, buttonAction, null);

            }else {

                // The message text comes from the server and is shown verbatim.
                String errorMessage = jsonObject.getString(NetworkAddress.API_KEY_ERRORMSG);
                showAlertDialogWithType(errorMessage, ALERT_TYPE_CALLBACK_ERROR_MESSAGE, null, null);
            }

        }catch (JSONException e) {
            e.printStackTrace();
            showAlertDialogWithType(null, ALERT_TYPE_NETWORK_ERROR, null, null);
        }
    }

    @Override
    public void didFailNetworkJob(NetworkJob networkJob) {
        hideLoadingDialog();

        // A failed transport gets the same generic alert as an unparseable response.
        showAlertDialogWithType(null, ALERT_TYPE_NETWORK_ERROR, null, null);
    }
}
