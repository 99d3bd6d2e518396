/*
 * Covers the login screen: a right password, empty fields, a wrong password, a token already
 * stored in preferences, and the forgot-password screen. Each test that needs an account registers
 * its own through MemberTest, and results are read both from the screens and from the membership
 * API.
 */
package com.prirono.android.activity.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.prirono.android.R;
import com.prirono.android.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends MemberTest {

	/**
	 * Set by logIn and by the tests that build the screen themselves, so checks always read the
	 * screen built last.
	 */
	private LoginActivity login;

	private void logIn(String userName, String password) {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		field(login, R.id.login_UserName).setText(userName);
		field(login, R.id.login_password).setText(password);
		login.findViewById(R.id.login_loginBtn).performClick();
	}

	@Test
	public void rightPasswordOpensTheGuestMembershipPageAndStoresTheToken() throws Exception {
		register();
		logIn(email, PASSWORD);
		// the user name field asks the keyboard for an e-mail address
		EditorInfo keyboard = new EditorInfo();
		// Asking the field for an input connection fills EditorInfo with its input type; only the
		// class and variation bits are compared.
		field(login, R.id.login_UserName).onCreateInputConnection(keyboard);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				keyboard.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION));
		Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		MembershipActivity page = open(login, MembershipActivity.class);

		// The server accepts the token stored in preferences with error code 0.
		assertEquals(0, api("loginWithToken?token=" + prefs().getString("token", "")).getInt("errorCode"));
		// No member record is linked to the new account: the guest view.
		Wait.until(() -> page.findViewById(R.id.contactStaffTextView).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.membershipcard_qrcodebtn).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.membership_pointtdetailsbtn).getVisibility());
		assertEquals("Point balance\n0", text(page, R.id.membership_pointHaveTextView));
		ImageView card = page.findViewById(R.id.membershipcard_background);
		// The dim card background marks the guest view.
		assertEquals(R.drawable.membership_cardbackground_dim, shadowOf(card.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordShowTheirMessages() throws Exception {
		// Blank fields get their message even before any account has been registered.
		logIn("", "");
		waitForDialog("Please fill in all the information.");

		register();
		logIn(email, "wrong");
		waitForDialog("Wrong user name or password.");
		// A wrong password starts no activity and stores no token.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", prefs().getString("token", ""));
	}

	@Test
	public void aStoredTokenLogsInByItself() throws Exception {
		loggedIn(null);
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// No input is given, so the start can only come from the stored token.
		Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
		open(login, MembershipActivity.class);
	}

	@Test
	public void forgotPasswordAsksTheServerToResetIt() throws Exception {
		register();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forgotpassword).performClick();
		ForgotPasswordActivity forgot = open(login, ForgotPasswordActivity.class);
		// A fresh unique address is not registered and the server refuses it; the registered
		// address is then accepted.
		field(forgot, R.id.forgetpassword_username).setText(uniqueEmail());
		forgot.findViewById(R.id.forgetpassword_reset).performClick();
		waitForDialog("This e-mail address is not registered.");
		field(forgot, R.id.forgetpassword_username).setText(email);
		forgot.findViewById(R.id.forgetpassword_reset).performClick();
		waitForDialog("A new password has been sent to your e-mail address.");
	}
}
