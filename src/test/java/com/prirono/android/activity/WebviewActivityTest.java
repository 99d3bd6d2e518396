/*
 * Writes a small HTML file into the app's files folder and opens the web view screen with its path
 * in the "file" extra. It checks that the web view was asked to load exactly that path.
 */
package com.prirono.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.prirono.android.AppTest;
import com.prirono.android.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebviewActivityTest extends AppTest {

	@Test
	public void showsTheFileNamedInItsExtra() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notice.html");
		Files.write(file.toPath(), "<html><body>Opening hours</body></html>".getBytes());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
				.putExtra("file", file.getPath());
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		// The shadow records the last URL the web view was told to load, and it must equal the
		// path unchanged.
		assertEquals(file.getPath(), shadowOf((WebView) page.findViewById(R.id.benifit_webview)).getLastLoadedUrl());
	}
}
