/*
 * Tries a password change three times against the stub server: mismatched new passwords, then a
 * wrong current password, then the right one. It then checks the result through the login API.
 */
package com.prirono.android.activity.membership;

import static org.junit.Assert.assertEquals;

import com.prirono.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangePasswordActivityTest extends MemberTest {

	@Test
	public void aMismatchAndAWrongPasswordAreRefusedAndARightOneChangesIt() throws Exception {
		loggedIn(null);
		ChangePasswordActivity form = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		field(form, R.id.changepassword_oldpwd).setText("not-" + PASSWORD);
		field(form, R.id.changepassword_newpwd).setText("newpass7");
		field(form, R.id.changepassword_newpwd2).setText("newpass8");
		form.findViewById(R.id.changepassword_saveBtn).performClick();
		// The mismatch message appears even though the current password is also wrong at this
		// point.
		waitForDialog("The passwords do not match.");

		field(form, R.id.changepassword_newpwd2).setText("newpass7");
		form.findViewById(R.id.changepassword_saveBtn).performClick();
		waitForDialog("The current password is wrong.");

		field(form, R.id.changepassword_oldpwd).setText(PASSWORD);
		form.findViewById(R.id.changepassword_saveBtn).performClick();
		waitForDialog("Your password has been changed.");
		// Error code 0 for the new password and 1 for the old shows that the server now accepts
		// only the new one.
		assertEquals(0, api("login?userName=" + email + "&password=" + md5("newpass7")).getInt("errorCode"));
		assertEquals(1, api("login?userName=" + email + "&password=" + md5(PASSWORD)).getInt("errorCode"));
	}
}
