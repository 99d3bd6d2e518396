/*
 * Lets a user request a password reset by username. Tapping the reset button with a non-empty
 * username queues a NetworkJob whose callbacks point back at this activity, then shows a loading
 * dialog. NetworkManager later calls didCompleteNetworkJob or didFailNetworkJob; each hides that
 * dialog before showing an alert for success, for a server error message, or for a network error.
 * The back key closes the screen with a reverse slide animation.
 */
package com.prirono.android.activity.membership;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.customview.UnderlineEditTextView;
import com.prirono.android.util.ButtonTextUpdateHandler;
import com.prirono.android.util.Network.NetworkAddress;
import com.prirono.android.util.Network.NetworkInterface;
import com.prirono.android.util.Network.NetworkJob;
import com.prirono.android.util.Network.NetworkManager;

import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity implements NetworkInterface {
    /**
     * Inner text field of the UnderlineEditTextView; the reset click listener reads the username
     * from it.
     */
    EditText userNameEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_forgotpassword);
        UnderlineEditTextView ulTxt = findViewById(R.id.forgetpassword_username);
        userNameEditText = ulTxt.textView;
        userNameEditText.setHint(R.string.username_placeholder);

        Button resetBtn = findViewById(R.id.forgetpassword_reset);
        ButtonTextUpdateHandler.updateBtnText(resetBtn);

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty username does nothing: no request is queued and no dialog appears.
                if (userNameEditText.getText().toString().length() > 0) {
                    String url = NetworkAddress.forgetPassword(userNameEditText.getText().toString());
                    NetworkJob job = new NetworkJob();
                    job.url = url;
                    job.networkInterface = ForgotPasswordActivity.this;
                    NetworkManager.getInstance().addJob(job);
                    showLoadingDialog();
                }
            }
        });
    }

    @Override
    public void update(Observable observable, Object object) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(R.anim.left2right, R.anim.left2rightexit);
        }
        // Back is consumed by returning true after finishing, so the default back handling does
        // not run again; other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void didCompleteNetworkJob(NetworkJob networkJob) {
        hideLoadingDialog();
        try {
            JSONObject jsonObject = new JSONObject(new String(networkJob.receiveData));
            // An errorcode of 0 means the reset was accepted; any other value shows the server's
            // own message. A missing key or an unparseable body throws JSONException and lands in
            // the network-error alert below.
            if (jsonObject.getInt(NetworkAddress.API_KEY_ERRORCODE) == 0) {
                showAlertDialogWithType("", ALERT_TYPE_RESET_PASSWORD_COMPLETE, null, null);
            } else {
                showAlertDialogWithType(jsonObject.getString(NetworkAddress.API_KEY_ERRORMSG), ALERT_TYPE_CALLBACK_ERROR_MESSAGE, null, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showAlertDialogWithType(null, ALERT_TYPE_NETWORK_ERROR, null, null);
        }
    }

    @Override
    public void didFailNetworkJob(NetworkJob networkJob) {
        hideLoadingDialog();
        showAlertDialogWithType(null, ALERT_TYPE_NETWORK_ERROR, null, null);
    }
}
