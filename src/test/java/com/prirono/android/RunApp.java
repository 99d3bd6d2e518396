/*
 * Waits until the splash screen's splash24 view has an image and saves the splash as a PNG. It
 * then waits for the splash to finish and opens the News screen that the splash started. When the
 * page number and the title picture are both filled, it prints every visible non-empty text and
 * saves that screen as well.
 */
package com.prirono.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirono.android.activity.SplashActivity;
import com.prirono.android.activity.news.NewsActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (its name is outside surefire's default includes): the README's Run command. It runs
 * the app from SplashActivity against the stub server, prints what the splash and News screens
 * show and saves each as a PNG under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTest {

	@Test
	public void run() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ImageView lastFrame = splash.findViewById(R.id.splash24);
		Wait.until(() -> lastFrame.getDrawable() != null);
		System.out.println("Splash: 24 frames shown");
		save(splash, "target/splash.png");

		Wait.until(splash::isFinishing);
		NewsActivity news = open(splash, NewsActivity.class);
		TextView page = news.findViewById(R.id.txtPageNum);
		ImageView picture = news.findViewById(R.id.imgTitle);
		// Both views have to be filled before printing, or the output and the PNG would show a
		// screen that is only partly loaded.
		Wait.until(() -> page.length() > 0 && picture.getDrawable() != null);
		System.out.println("News screen shows:");
		print(news.getWindow().getDecorView());
		save(news, "target/news.png");
	}

	/**
	 * Walks the view tree depth first and skips the whole subtree of any view that is not shown.
	 */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * The bitmap takes the decor view's current size, so the screen must already be laid out; a
	 * zero width or height makes createBitmap throw.
	 */
	private static void save(Activity screen, String file) throws Exception {
		View decor = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
	}
}
