/*
 * Signs a user in, either with a username and password typed on screen or automatically with a
 * token kept in the private "Ebon" shared preferences. Both paths queue a NetworkJob that calls
 * back into this activity, and the token request carries the tag "token" so didCompleteNetworkJob
 * can tell the two apart. A successful reply stores the returned token and opens
 * MembershipActivity. A failed password login shows the server's message, while a failed token
 * login clears the stored token. Other buttons open the registration, password recovery and terms
 * screens with a slide animation.
 */
package com.prirono.android.activity.membership;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.customview.UnderlineEditTextView;
import com.prirono.android.util.Network.NetworkAddress;
import com.prirono.android.util.Network.NetworkInterface;
import com.prirono.android.util.Network.NetworkJob;
import com.prirono.android.util.Network.NetworkManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements NetworkInterface {
    EditText userNameEditText;
    EditText passwordEditText;
    /**
     * Created in onCreate on the UI thread, so runnables posted to it show their dialogs on that
     * thread.
     */
    Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_login);
        isStartPage = true;
        handler = new Handler();

        UnderlineEditTextView ulTxt = findViewById(R.id.login_UserName);
        userNameEditText = ulTxt.textView;
        userNameEditText.setHint(R.string.username_placeholder);

        UnderlineEditTextView ulTxt1 = findViewById(R.id.login_password);
        passwordEditText = ulTxt1.textView;
        passwordEditText.setHint(R.string.password_placeholder);
        // Shows each typed character as an asterisk instead of the platform's default password
        // masking.
        passwordEditText.setTransformationMethod(new AsteriskPasswordTransformationMethod());

        Button loginBtn = findViewById(R.id.login_loginBtn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty; otherwise no request is sent and an alert asks
                // for all the information.
                if (userNameEditText.getText().length() > 0 && passwordEditText.getText().length() > 0) {
                    showLoadingDialog();
                    NetworkJob _job = new NetworkJob();
                    _job.networkInterface = LoginActivity.this;
                    String userName = userNameEditText.getText().toString();
                    String password = passwordEditText.getText().toString();
                    try {
                        // The password is sent as an MD5 hex string, not as typed. If MD5 is
                        // unavailable, the exception is only logged and password keeps its typed
                        // value.
                        MessageDigest md = MessageDigest.getInstance("MD5");
                        byte[] array = md.digest(password.getBytes());
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < array.length; ++i) {
                            // Masking with 0xFF turns the signed byte into 0..255, and toHexString
                            // then gives one or two digits, so a byte of 0x0A yields "a" and is
                            // padded to "0a". The 16 digest bytes therefore produce 32 hex
                            // characters.
                            String m = Integer.toHexString(array[i] & 0xFF);
                            if (m.length() < 2) {
                                m = '0' + m;
                            }
                            sb.append(m);
                        }
                        password = sb.toString().toLowerCase();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    _job.url = NetworkAddress.loginURL(userName, password);
                    Log.d("Login Activity", "Login request queued");
                    NetworkManager.getInstance().addJob(_job);
                } else {
                    handler.post(new Runnable() {
                        public void run() {
                            AlertDialog.Builder build = new AlertDialog.Builder(LoginActivity.this);
                            build.setMessage(getString(R.string.fillin_all_information))
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    }).show();
                        }
                    });
                }
            }
        });

        Button signupBtn = findViewById(R.id.login_signUp);
        signupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // REORDER_TO_FRONT brings an existing RegisterActivity forward instead of stacking
                // a new copy; the other screens opened here use the same flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
            }
        });

        Button forgotPasswordBtn = findViewById(R.id.login_forgotpassword);
        forgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
            }
        });

        Button tncBtn = findViewById(R.id.membershiplogin_tnc_btn);
        tncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, TNCActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the screens opened here, so a stored token
        // triggers an automatic login each time. When nothing has been saved, the default is an
        // empty string and no request is made.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Ebon", MODE_PRIVATE);
        String token = pref.getString(NetworkAddress.API_KEY_TOKEN, "");
        if (token != null && token.length() > 0) {
            showLoadingDialog();
            NetworkJob _job = new NetworkJob();
            _job.networkInterface = LoginActivity.this;
            _job.url = NetworkAddress.loginWithTokenURL(token);
            // The password login leaves tag null, so this tag is what separates the two requests
            // in the shared callbacks.
            _job.tag = "token";
            NetworkManager.getInstance().addJob(_job);
        }
    }

    @Override
    public void update(Observable observable, Object object) {

    }

    /**
     * The wrapper holds the source itself rather than a copy, and its length matches the source,
     * so cursor and selection positions stay aligned with the real text.
     */
    public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            public char charAt(int index) {
                return '*'; // This is the important part
            }

            public int length() {
                return mSource.length(); // Return default
            }

            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }

    @Override
    public void didCompleteNetworkJob(NetworkJob networkJob) {
        hideLoadingDialog();
        String jsonDataStr = new String(networkJob.receiveData);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonDataStr);
            int errorCode = jsonObject.getInt(NetworkAddress.API_KEY_ERRORCODE);
            // An errorcode of 0 counts as success for both password and token logins, and the
            // token in the reply replaces the stored one. commit writes synchronously, so the
            // token is saved before MembershipActivity starts.
            if (errorCode == 0) {
                SharedPreferences pref = getApplicationContext().getSharedPreferences("Ebon", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(NetworkAddress.API_KEY_TOKEN, jsonObject.getString(NetworkAddress.API_KEY_TOKEN));
                editor.commit(); // commit changes
                Intent intent = new Intent(LoginActivity.this, MembershipActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
            } else {
                // Only password logins (tag null) show the server's message; a failed automatic
                // token login stays silent.
                if (networkJob.tag == null || !networkJob.tag.equals("token")) {
                    final String errorMessage = jsonObject.getString(NetworkAddress.API_KEY_ERRORMSG);
                    handler.post(new Runnable() {
                        public void run() {
                            AlertDialog.Builder build = new AlertDialog.Builder(LoginActivity.this);
                            build.setMessage(errorMessage).show();
                        }
                    });
                } else {
                    // A refused stored token is dropped, so no later resume sends it again.
                    getApplicationContext().getSharedPreferences("Ebon", MODE_PRIVATE).edit().putString(NetworkAddress.API_KEY_TOKEN, "").commit();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Also reached when the body lacks the errorcode, token or message key.
            showAlertDialogWithType(null, ALERT_TYPE_NETWORK_ERROR, null, null);
        }
    }

    @Override
    public void didFailNetworkJob(NetworkJob networkJob) {
        // The loading dialog from either request is hidden before the error alert appears.
        hideLoadingDialog();
        showAlertDialogWithType(null, ALERT_TYPE_NETWORK_ERROR, null, null);
    }
}
