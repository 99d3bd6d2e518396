/*
 * Robolectric test that drives the sign-up form reached from the login screen. It fills every
 * field except the mobile number and expects the form to refuse. With the mobile number added it
 * expects success, then reads the account back through the server's login and profile calls.
 * Finally it expects a second sign-up with the same e-mail to be refused.
 */
package com.prirono.android.activity.membership;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.widget.EditText;

import com.prirono.android.R;
import com.prirono.android.Wait;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RegisterActivityTest extends MemberTest {

	@Test
	public void everyFieldIsNeededAndTheServersAnswerIsShown() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_signUp).performClick();
		RegisterActivity form = open(login, RegisterActivity.class);
		// The address is kept in email so that the login call below and the last, repeated sign-up
		// both use the same one.
		email = uniqueEmail();
		field(form, R.id.register_FirstName).setText("Tai Man");
		field(form, R.id.register_LastName).setText("Ho");
		field(form, R.id.register_email).setText(email);
		// a text field, so the keyboard can offer e-mail entry
		assertEquals(InputType.TYPE_CLASS_TEXT, field(form, R.id.register_email).getInputType() & InputType.TYPE_MASK_CLASS);
		field(form, R.id.register_password).setText(PASSWORD);
		EditText month = field(form, R.id.register_birthday);
		month.performClick();
		// The birthday field opens a number-picker dialog. Confirming it without moving the picker
		// gives the first month, "January", which the profile later returns as birthMonth 1.
		waitForDialogShown();
		ShadowDialog.getLatestDialog().findViewById(R.id.numPicker_confrim).performClick();
		assertEquals("January", month.getText().toString());

		// The mobile number is still empty here, so the form must refuse with the
		// fill-in-everything message.
		form.findViewById(R.id.register_signupBtn).performClick();
		waitForDialog("Please fill in all the information.");

		field(form, R.id.register_mobile).setText("0987-654-321");
		form.findViewById(R.id.register_signupBtn).performClick();
		waitForDialog("Registration complete.");
		// The password goes to the login call as the md5 of PASSWORD, not as plain text.
		String token = api("login?userName=" + email + "&password=" + md5(PASSWORD)).getString("token");
		JSONObject profile = api("profile?token=" + token);
		assertEquals("Tai Man", profile.getString("firstName"));
		assertEquals(1, profile.getInt("birthMonth"));
		// The number was typed as "0987-654-321", and the profile is expected to hold the digits
		// only, "0987654321".
		assertEquals("0987654321", profile.getString("mobile"));

		// The fields are unchanged, so this tap registers the same address a second time.
		form.findViewById(R.id.register_signupBtn).performClick();
		waitForDialog("This e-mail address is already registered.");
	}

	/**
	 * The null check lets the wait poll safely before any dialog has been created.
	 */
	private static void waitForDialogShown() {
		Wait.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
	}
}
