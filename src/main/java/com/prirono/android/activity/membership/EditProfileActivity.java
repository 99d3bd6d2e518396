/*
 * Displays the member's profile and lets the user edit their first and last names or ask for a new
 * membership ID. onCreate wires up six form fields, all read-only at first, attaches the button
 * handlers and queues a "ViewProfile" job under a loading dialog. The edit button toggles between
 * view and edit mode through changeStatus, and saving queues an "UpdateProfile" job; a dialog
 * queues a "changeMembershipID" job. All three jobs report to didCompleteNetworkJob, which
 * branches on the job's tag: profile data fills the fields, while the other two tags check the
 * server error code and show a result dialog.
 */
package com.prirono.android.activity.membership;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.Observable;

import org.json.JSONObject;

public class EditProfileActivity extends BaseActivity implements NetworkInterface {

    EditText firstName;

    EditText lastName;

    EditText birthMonth;

    EditText emailAddress;

    EditText mobileNo;

    EditText membershipNum;

    Button editButton;

    /**
     * Mode values stored in editProifleStatus; changeStatus applies view changes only for the
     * first two.
     */
    final int EDIT_PROFILE_VIEW = 0;
    final int EDIT_PROFILE_EDIT = 1;
    final int EDIT_PROFILE_MEMBERID =2;

    /**
     * Holds the six fields in the order they are added below.
     */
    ArrayList<EditText> formTextView = new ArrayList<EditText>();

    /**
     * Current mode, read by the edit button's click handler to decide between entering edit mode
     * and saving.
     */
    int editProifleStatus = EDIT_PROFILE_VIEW;

    Handler handler;

    Button requestChangeMembershipBtn;

    /**
     * Assigned near the end of onCreate, which is before any click handler or dialog can use it.
     */
    String userToken;

    String[] months;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.membership_edit);

        UnderlineEditTextView uFirstNameTxtView = findViewById(R.id.edit_FirstName);
        firstName = uFirstNameTxtView.textView;
        firstName.setHint(R.string.firstname);
        // Every field starts disabled and grey; only the first and last names are ever re-enabled,
        // by changeStatus.
        firstName.setEnabled(false);
        firstName.setTextColor(Color.GRAY);
        formTextView.add(firstName);

        UnderlineEditTextView uLastNameTxtView = findViewById(R.id.edit_LastName);
        lastName = uLastNameTxtView.textView;
        lastName.setHint(R.string.lastname);
        lastName.setEnabled(false);
        lastName.setTextColor(Color.GRAY);
        formTextView.add(lastName);

        UnderlineEditTextView uBirthMonthTxtView = findViewById(R.id.edit_birthday);
        birthMonth = uBirthMonthTxtView.textView;
        birthMonth.setHint(R.string.birthmonth);
        birthMonth.setEnabled(false);
        birthMonth.setTextColor(Color.GRAY);
        formTextView.add(birthMonth);

        UnderlineEditTextView uEmailTxtView = findViewById(R.id.edit_email);
        emailAddress = uEmailTxtView.textView;
        emailAddress.setHint(R.string.emailaddress);
        emailAddress.setEnabled(false);
        emailAddress.setTextColor(Color.GRAY);
        formTextView.add(emailAddress);

        UnderlineEditTextView uMobileTxtView = findViewById(R.id.edit_mobile);
        mobileNo = uMobileTxtView.textView;
        mobileNo.setHint(R.string.mobileno);
        mobileNo.setEnabled(false);
        mobileNo.setTextColor(Color.GRAY);
        formTextView.add(mobileNo);

        UnderlineEditTextView uMembershipTxtView = findViewById(R.id.edit_membershipID);
        membershipNum = uMembershipTxtView.textView;
        membershipNum.setHint(R.string.membershipnum);
        membershipNum.setEnabled(false);
        membershipNum.setTextColor(Color.GRAY);
        formTextView.add(membershipNum);

        handler = new Handler();

        // Index 0 holds month_1, so the server's 1-based birth month is reduced by one before
        // lookup.
        months = new String[] {getString(R.string.month_1), getString(R.string.month_2),
                getString(R.string.month_3), getString(R.string.month_4),getString(R.string.month_5),
                getString(R.string.month_6), getString(R.string.month_7),getString(R.string.month_8),
                getString(R.string.month_9), getString(R.string.month_10),getString(R.string.month_11),
                getString(R.string.month_12)
        };
        editButton = findViewById(R.id.edit_editbtn);
        editButton.setText(R.string.membership_editbtn);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button serves as "edit" in view mode and as "save" in edit mode.
                switch(editProifleStatus) {
                    case EDIT_PROFILE_VIEW: {
                        changeStatus(EDIT_PROFILE_EDIT);
                        break;
                    }

                    case EDIT_PROFILE_EDIT: {
                        NetworkJob job = new NetworkJob();
                        job.networkInterface = EditProfileActivity.this;
                        // Only the first and last names are sent; the other fields cannot be
                        // edited.
                        job.url = NetworkAddress.updateUserProfile(userToken, "" + firstName.getText()
                                , "" + lastName.getText());
                        job.tag = "UpdateProfile";

                        NetworkManager.getInstance().addJob(job);

                        // Returns to view mode as soon as the job is queued, without waiting for
                        // the server's answer.
                        changeStatus(EDIT_PROFILE_VIEW);
                        break;
                    }
                }
            }
        });
        ButtonTextUpdateHandler.updateBtnText(editButton);

        requestChangeMembershipBtn = findViewById(R.id.requestChangeMembershipBtn);
        ButtonTextUpdateHandler.updateBtnText(requestChangeMembershipBtn);
        requestChangeMembershipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(EditProfileActivity.this);
                // A fresh EditText is built each time the dialog opens, so it starts empty.
                final EditText edittext = new EditText(EditProfileActivity.this);
                alert.setMessage(getString(R.string.membership_newmembshipID));
                alert.setTitle(getString(R.string.membership_changemembershipID));
                alert.setView(edittext);

                alert.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Sent exactly as typed, including an empty string; there is no cancel
                        // button, so dismissing the dialog is the only way to abort.
                        String membershipID = edittext.getText().toString();

                        NetworkJob job = new NetworkJob();
                        job.networkInterface = EditProfileActivity.this;
                        job.tag = "changeMembershipID";
                        job.url = NetworkAddress.updateMembershipID(userToken, membershipID);

                        NetworkManager.getInstance().addJob(job);
                    }
                });

                alert.show();
            }
        });

        SharedPreferences pref = getApplicationContext().getSharedPreferences("Ebon", Context.MODE_PRIVATE);
        // Read after the listeners are attached, but they read the field only when clicked, which
        // happens after onCreate finishes.
        userToken = pref.getString(NetworkAddress.API_KEY_TOKEN, "");

        NetworkJob job = new NetworkJob();
        job.networkInterface = this;
        job.url = NetworkAddress.vieWProfile(userToken);
        job.tag = "ViewProfile";
        NetworkManager.getInstance().addJob(job);

        // Only this initial load shows the loading dialog, but every completion calls
        // hideLoadingDialog.
        showLoadingDialog();
    }

    public void changeStatus(int status) {
        switch (status) {
            // View mode greys out and locks the two name fields, restores the edit label and shows
            // the membership-ID button.
            case EDIT_PROFILE_VIEW : {
                firstName.setTextColor(Color.GRAY);
                lastName.setTextColor(Color.GRAY);
                firstName.setEnabled(false);
                lastName.setEnabled(false);
                editButton.setText(R.string.membership_editbtn);
                ButtonTextUpdateHandler.updateBtnText(editButton);
                requestChangeMembershipBtn.setVisibility(View.VISIBLE);
                break;
            }
            // Edit mode unlocks the two name fields in white, relabels the button as save and
            // hides the membership-ID button.
            case EDIT_PROFILE_EDIT : {

                firstName.setTextColor(Color.WHITE);
                lastName.setTextColor(Color.WHITE);
                firstName.setEnabled(true);
                lastName.setEnabled(true);
                editButton.setText(R.string.save);
                ButtonTextUpdateHandler.updateBtnText(editButton);
                requestChangeMembershipBtn.setVisibility(View.GONE);
                break;
            }
        }
        // Stored for every value, including ones the switch does not handle, and the click handler
        // acts on whatever was stored last.
        editProifleStatus = status;
    }

    @Override
    public void update(Observable observable, Object data) {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            overridePendingTransition(R.anim.left2right, R.anim.left2rightexit);
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void didCompleteNetworkJob(NetworkJob networkJob) {
        // Every job this activity queues sets a tag, which picks the branch below.
        String tag = networkJob.tag.toString();
        String jsonDataStr = new String(networkJob.receiveData);
        Log.d("Result", "JsonStr : " + jsonDataStr);

        // Called for every tag, although only the initial profile load opened the dialog.
        hideLoadingDialog();

        try {
            final JSONObject jsonObject = new JSONObject(jsonDataStr);
            // Profile data is applied without checking the error code; a missing key stops filling
            // at that field, and the inner catch only logs it.
            if(tag.compareTo("ViewProfile") == 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            firstName.setText(jsonObject.getString(NetworkAddress.API_KEY_FIRSTNAME));
                            lastName.setText(jsonObject.getString(NetworkAddress.API_KEY_LASTNAME));
                            if(!jsonObject.isNull(NetworkAddress.API_KEY_birthMonth)) {
                                // A birth month of 3 gives idx 2 and shows the month_3 string; a
                                // null month leaves the hint visible.
                                int idx = jsonObject.getInt(NetworkAddress.API_KEY_birthMonth) - 1;
                                birthMonth.setText(months[idx]);
                            }
                            emailAddress.setText(jsonObject.getString(NetworkAddress.API_KEY_EMAIL));
                            // A null mobile or an empty customer ID leaves the field empty so its
                            // hint stays visible.
                            if(!jsonObject.isNull(NetworkAddress.API_KEY_MOBILE)) {
                                mobileNo.setText(jsonObject.getString(NetworkAddress.API_KEY_MOBILE));
                            }

                            String cID = jsonObject.getString(NetworkAddress.API_KEY_customerID);
                            if(cID.length()>0 ){
                                membershipNum.setText(cID);
                            }
                        } catch (Exception e) {e.printStackTrace();}
                    }
                });
            }else if(jsonObject.getInt(NetworkAddress.API_KEY_ERRORCODE) != 0) {
                // Update and membership-ID responses are checked for a non-zero code first, and
                // the server's message is shown in place of any success dialog.
                showAlertDialogWithType(jsonObject.getString(NetworkAddress.API_KEY_ERRORMSG), ALERT_TYPE_CALLBACK_ERROR_MESSAGE, null, null);
            }else if(tag.compareTo("changeMembershipID") == 0) {
                DialogInterface.OnClickListener buttonAction = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // After the success dialog is acknowledged, the screen waits one second
                        // and then goes back.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onBackPressed();
                            }
                        }, 1000);
                    }
                };
                showAlertDialogWithType(null, ALERT_TYPE_COMPELETE, buttonAction, null);
            }else if(tag.compareTo("UpdateProfile") == 0) {
                DialogInterface.OnClickListener buttonAction = new DialogInterface.OnClickListener() {
                    // The profile update's confirmation does nothing on tap, so the user stays on
                    // this screen in view mode.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                };
                showAlertDialogWithType(null, ALERT_TYPE_COMPELETE, buttonAction, null);
            }
        }catch (Exception e) {
            // Any parse failure here is only logged; unlike the failure callback, it shows no
            // alert.
            e.printStackTrace();
        }
    }

    @Override
    public void didFailNetworkJob(NetworkJob networkJob) {
        hideLoadingDialog();

        // Transport failures for all three tags share this one generic alert.
        showAlertDialogWithType(null, ALERT_TYPE_NETWORK_ERROR, null, null);
    }
}
