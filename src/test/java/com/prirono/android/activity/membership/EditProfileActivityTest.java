/*
 * Logs in an account with no linked member and checks that the profile form is filled from the
 * server. It then asks for a membership ID change, first with an unknown ID and then a known one,
 * and edits the names, reading the results back through the API.
 */
package com.prirono.android.activity.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.prirono.android.R;
import com.prirono.android.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class EditProfileActivityTest extends MemberTest {

	@Test
	public void theProfileIsShownItsNamesSavedAndAMembershipIdChangeRequested() throws Exception {
		loggedIn(null);
		EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		EditText first = field(edit, R.id.edit_FirstName);
		Wait.until(() -> first.getText().toString().equals("Ann"));
		// The registered birth month 3 is shown as the month name.
		assertEquals("March", field(edit, R.id.edit_birthday).getText().toString());
		assertEquals(email, field(edit, R.id.edit_email).getText().toString());
		assertEquals("091234567", field(edit, R.id.edit_mobile).getText().toString());
		// Empty because loggedIn(null) links no member record.
		assertEquals("", field(edit, R.id.edit_membershipID).getText().toString());

		requestMembershipId(edit, "M9999");
		waitForDialog("No member has this membership ID.");
		requestMembershipId(edit, "M2002");
		waitForDialog("Your request has been sent.");
		// The accepted request leaves the profile with the customer ID that goes with M2002.
		assertEquals("C900456", api("profile?token=" + token).getString("custID"));

		edit.findViewById(R.id.edit_editbtn).performClick();
		assertTrue(first.isEnabled());
		first.setText("Bea");
		field(edit, R.id.edit_LastName).setText("Au Yeung");
		// The same button enters and leaves edit mode; the second click disables the fields and
		// saves, and the save reaches the server later, hence the wait.
		edit.findViewById(R.id.edit_editbtn).performClick();
		assertFalse(first.isEnabled());
		Wait.until(() -> api("profile?token=" + token).optString("firstName").equals("Bea"));
		assertEquals("Au Yeung", api("profile?token=" + token).getString("lastName"));
	}

	private static void requestMembershipId(EditProfileActivity edit, String membershipId) {
		edit.findViewById(R.id.requestChangeMembershipBtn).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText(membershipId);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
