/*
 * Collects a new member's name, birth month, email, mobile number and password, checks that none
 * is empty, and submits them as a registration request through the shared NetworkManager queue.
 * The birth month field takes no typing; a dialog with a NumberPicker, built in initNumberPicker,
 * sets both the field's text and selectedIndex, and selectedIndex is later sent as a 1-based
 * month. On submit a loading dialog is shown, and the password is replaced by its lowercase hex
 * MD5 digest before it goes into the request URL. The result comes back through
 * didCompleteNetworkJob or didFailNetworkJob, which hide the loading dialog and show an alert for
 * success, a server error message or a network error.
 */
package com.prirono.android.activity.membership;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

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

public class RegisterActivity extends BaseActivity implements NetworkInterface
{
	EditText firstName;
	EditText lastName;
	EditText birthMonth;
    EditText emailAddress;
    EditText mobileNo;
    EditText password;
    /**
     * Created in onCreate; it posts the showing of the month dialog and the delayed close after a
     * successful registration to the activity's thread.
     */
    Handler handler;
	/**
	 * Display names of the twelve months, indexed 0 to 11 to match the picker values.
	 */
	String [] month;
    /**
     * Picker position of the chosen birth month, 0 for the first month; the request sends
     * selectedIndex + 1.
     */
    int selectedIndex = 0;
    /**
     * Month picker dialog; it stays null until initNumberPicker runs.
     */
    Dialog dialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md.digest("PASSWORD_PLACEHOLDER".getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
            {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                sb.append(h);
            }
            Log.d("MD5 Password", "MD5 : " + sb.toString().toLowerCase());
        }
        catch (NoSuchAlgorithmException e1)
        {
            e1.printStackTrace();
        }

		super.onCreate(savedInstanceState);
		setContentView(R.layout.membership_registration);
		handler = new Handler();
		UnderlineEditTextView nameView = findViewById(R.id.register_FirstName);
		firstName = nameView.textView;
		firstName.setHint(R.string.firstname);

		UnderlineEditTextView lastNameView = findViewById(R.id.register_LastName);
		lastName = lastNameView.textView;
		lastName.setHint(R.string.lastname);

		UnderlineEditTextView birthMonthView = findViewById(R.id.register_birthday);
		birthMonth = birthMonthView.textView;
		birthMonth.setHint(R.string.birthmonth);
		// TYPE_NULL stops the soft keyboard and typing, so this field's text can only come from
		// the month picker dialog.
		birthMonth.setInputType(InputType.TYPE_NULL);

		// Must run before the click listener below can fire, because that listener shows the
		// dialog this method creates.
		initNumberPicker();

		birthMonth.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        dialog.show();
                    }
                });
			}
		});

		UnderlineEditTextView emailView = findViewById(R.id.register_email);
		emailAddress = emailView.textView;
		emailAddress.setHint(R.string.emailaddress);
		emailAddress.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);

		UnderlineEditTextView mobileView = findViewById(R.id.register_mobile);
		mobileNo = mobileView.textView;
		mobileNo.setHint(R.string.mobileno);
		mobileNo.setInputType(InputType.TYPE_CLASS_PHONE);

		UnderlineEditTextView passwordView = findViewById(R.id.register_password);
		password = passwordView.textView;
		password.setHint(R.string.password_placeholder);
		// Masks the typed password with one asterisk per character through the inner
		// transformation class.
		password.setTransformationMethod(new AsteriskPasswordTransformationMethod());

		Button signupBtn = findViewById(R.id.register_signupBtn);
		ButtonTextUpdateHandler.updateBtnText(signupBtn);
		signupBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Every one of the six fields must hold at least one character; otherwise nothing
				// is sent and a fill-in-all-information alert is shown instead.
				if ((firstName.getText().length()>0) && (lastName.getText().length()>0) && (birthMonth.getText().length()>0) && (emailAddress.getText().length()>0) && (mobileNo.getText().length()>0) && (password.getText().length()>0))
                {
                    // Shown here and hidden in both network callbacks, so each submitted request
                    // ends with hideLoadingDialog.
                    showLoadingDialog();
                    // Concatenating an empty string turns the Editable into a String.
                    String passwrodString = password.getText() + "";
                    try
                    {
                        MessageDigest md = MessageDigest.getInstance("MD5");
                        byte[] messageDigest = md.digest(passwrodString.getBytes());
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < messageDigest.length; i++)
                        {
                            // Masking with 0xFF turns the signed byte into 0 to 255, so a byte of
                            // -1 gives "ff" rather than a sign-extended value; the loop below pads
                            // single digits, so 0x0A becomes "0a" and the 16-byte digest yields 32
                            // characters.
                            String h = Integer.toHexString(0xFF & messageDigest[i]);
                            while (h.length() < 2)
                                h = "0" + h;
                            sb.append(h);
                        }
                        // The digest replaces the typed password, so only the hex form goes into
                        // the request.
                        passwrodString = sb.toString().toLowerCase();
                    }
                    catch (NoSuchAlgorithmException e1)
                    {
                        e1.printStackTrace();
                    }


                    // Birth month is sent as 1 to 12 (picker value 0 becomes 1), and every
                    // non-digit is removed from the mobile number, so "(012) 345-6789" becomes
                    // "0123456789".
                    String registerUrl = NetworkAddress.registerMember(firstName.getText() + "", lastName.getText() + "", selectedIndex + 1, emailAddress.getText() + "", (mobileNo.getText() + "").replaceAll("[^0-9]", ""), passwrodString, "");
                    NetworkJob registerJob = new NetworkJob();
                    // The activity receives the outcome of the queued job through
                    // didCompleteNetworkJob or didFailNetworkJob.
                    registerJob.networkInterface = RegisterActivity.this;
                    registerJob.url = registerUrl;
                    NetworkManager.getInstance().addJob(registerJob);
                }
                else
                {
                    showAlertDialogWithType(null,ALERT_TYPE_FILL_IN_ALL_INFORMATION,new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i)
                        {

                        }
                    },null);
                }
			}
		});
	}

	@Override
	public void update(Observable observable, Object data)
	{

	}
	
	/**
	 * Builds the month dialog once: the picker ranges over 0 to 11 with the month names as labels
	 * and does not wrap around, and both scrolling and the confirm button write the chosen name
	 * into the birth month field.
	 */
	public void initNumberPicker()
	{
		month = new String[] {getString(R.string.month_1),getString(R.string.month_2),getString(R.string.month_3),getString(R.string.month_4),getString(R.string.month_5),getString(R.string.month_6),getString(R.string.month_7),getString(R.string.month_8),getString(R.string.month_9),getString(R.string.month_10),getString(R.string.month_11),getString(R.string.month_12)};
		dialog = new Dialog(RegisterActivity.this);
		dialog.setTitle(getString(R.string.birthmonth));
		dialog.setContentView(R.layout.pickerdialog);
    	dialog.setTitle(R.string.birthmonth);
    	Button confirm = dialog.findViewById(R.id.numPicker_confrim);
    	NumberPicker np = dialog.findViewById(R.id.numPicker);
    	np.setMaxValue(11);
    	np.setMinValue(0);
    	np.setDisplayedValues(month);
    	// Matches the picker's first position, so confirming without scrolling picks the first
    	// month.
    	selectedIndex = 0;
		np.setWrapSelectorWheel(false);
    	np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				// The field follows the wheel while it scrolls, before confirm is pressed.
				birthMonth.setText(month[newVal]);
				selectedIndex = newVal;
			}
		});

		confirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Writes the text again from selectedIndex, so confirming an unscrolled picker
				// still fills the field.
				birthMonth.setText(month[selectedIndex]);
				dialog.dismiss();
			}
		});
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // Back finishes the activity and plays the left-to-right exit animation; returning true
	    // consumes the key, while every other key goes to the superclass.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	finish();
	    	overridePendingTransition(R.anim.left2right,R.anim.left2rightexit);
	    }
	    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

    @Override
    public void didCompleteNetworkJob(NetworkJob networkJob)
    {
        hideLoadingDialog();
        // The response bytes are decoded with the platform default charset and then parsed as one
        // JSON object.
        String jsonDataStr = new String(networkJob.receiveData);
        try
        {
            JSONObject jsonObject = new JSONObject(jsonDataStr);
            int errorCode = jsonObject.getInt(NetworkAddress.API_KEY_ERRORCODE);
            // An error code of 0 means success; any other value shows the server's error message
            // text.
            if (errorCode == 0)
            {
                showAlertDialogWithType(null, ALERT_TYPE_REGISTRATION_COMPLETE, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // After the completion alert's button is pressed, the screen closes one
                        // second later through onBackPressed.
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                onBackPressed();
                            }
                        }, 1000);

                    }
                }, null);
            }
            else
            {
                String errorMessage = jsonObject.getString(NetworkAddress.API_KEY_ERRORMSG);
                showAlertDialogWithType(errorMessage, ALERT_TYPE_CALLBACK_ERROR_MESSAGE, null, null);
            }
        }
        catch (JSONException e)
        {
            // A response that is not JSON or lacks the expected keys ends up here and is shown as
            // a network error.
            e.printStackTrace();
            showAlertDialogWithType(null, ALERT_TYPE_NETWORK_ERROR, null, null);
        }
    }

    @Override
    public void didFailNetworkJob(NetworkJob networkJob)
    {
        // A failed job hides the loading dialog just as a completed one does, then shows the
        // network error alert.
        hideLoadingDialog();
        showAlertDialogWithType(null,ALERT_TYPE_NETWORK_ERROR,null,null);
    }

    /**
     * Shows each password character as an asterisk by wrapping the text in a CharSequence whose
     * characters all read as '*'.
     */
    public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod
    {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        /**
         * Keeps a reference to the typed text, so its length follows the field while every
         * character reads as '*'.
         */
        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;
            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }
            public char charAt(int index) {
                return '*'; // Every character is shown as an asterisk
            }
            public int length() {
                return mSource.length(); // Return default
            }
            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }

}
