/*
 * Builds SplashScreen from the launcher intent, taps it, waits until it queues an activity start,
 * builds MenuPrincipal from that intent and draws its decor view into a 480 by 800 bitmap. Native
 * graphics mode lets Robolectric render real pixels for the PNG.
 */
package com.brirolor.bybikeLPA;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher intent against the stub server, prints the activity it reaches
 * and writes a PNG of that screen to target/start.png. Run with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		System.out.println("Started: " + splash.getClass().getSimpleName());
		splash.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		// peekNextStartedActivity leaves the intent queued, so the next line can still take it
		// with getNextStartedActivity.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Activity reached = Robolectric.buildActivity(MenuPrincipal.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
		waitFor(() -> true);
		System.out.println("Reached: " + reached.getClass().getSimpleName());
		View root = reached.getWindow().getDecorView();
		// Without an exact measure and a layout the decor view keeps zero size, and draw would
		// paint nothing into the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative, so a target folder must exist under the working directory or the
		// stream throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}
}
