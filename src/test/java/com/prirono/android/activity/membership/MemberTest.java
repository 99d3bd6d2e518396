package com.prirono.android.activity.membership;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.prirono.android.AppTest;
import com.prirono.android.Wait;
import com.prirono.android.customview.UnderlineEditTextView;
import com.prirono.android.util.Network.NetworkAddress;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Base of the membership tests. The stub server keeps its accounts for its whole run, so each test
 * registers an account of its own (through the API; the registration screen has its own test).
 */
public abstract class MemberTest extends AppTest {

	static final String PASSWORD = "secret7";

	String email;
	String token;

	/** Calls the membership API as the app does and returns its answer. */
	static JSONObject api(String call) {
		try (InputStream in = new URL(NetworkAddress.MEMBERSHIP_DOMAIN + call).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
		return String.format("%032x", new BigInteger(1, digest));
	}

	static String uniqueEmail() {
		return "m" + System.nanoTime() + "@test.example";
	}

	/** Registers a new account, Ann Lee born in March, with PASSWORD. */
	void register() throws Exception {
		email = uniqueEmail();
		api("register?firstName=Ann&lastName=Lee&email=" + email + "&password=" + md5(PASSWORD)
				+ "&birthMonth=3&mobile=091234567");
	}

	/** Registers, logs in (linked to the member record, when given) and stores the token as the app does. */
	void loggedIn(String membershipId) throws Exception {
		register();
		token = api("login?userName=" + email + "&password=" + md5(PASSWORD)).getString("token");
		if (membershipId != null) {
			api("updateMembershipId?token=" + token + "&newMembershipID=" + membershipId);
		}
		prefs().edit().putString(NetworkAddress.API_KEY_TOKEN, token).commit();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Ebon", 0);
	}

	static EditText field(Activity screen, int id) {
		return ((UnderlineEditTextView) screen.findViewById(id)).textView;
	}

	static void waitForDialog(String message) {
		Wait.until(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
		});
	}
}
