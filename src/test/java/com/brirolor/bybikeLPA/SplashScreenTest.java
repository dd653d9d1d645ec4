/*
 * Starts the splash screen from the package's launcher intent, taps it, waits for it to start the
 * main menu, and then checks that the menu built from that intent has all six main buttons.
 */
package com.brirolor.bybikeLPA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

public class SplashScreenTest extends AppTest {

	@Test
	public void launcherSplashGoesOnToMenuWithSixButtons() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		// Only an ACTION_DOWN is sent; the next start may happen after this call returns, so the
		// following line polls for it.
		splash.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuPrincipal.class.getName(), next.getComponent().getClassName());

		// The menu is built from the very intent the splash sent, so it starts with whatever
		// extras that intent carries.
		MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class, next).setup().get();
		for (int id : new int[] { R.id.account_but2, R.id.alquilar_but2, R.id.paradas_but2, R.id.noticias_but2,
				R.id.incidencia_but2, R.id.informacion_but2 }) {
			assertNotNull(menu.findViewById(id));
		}
	}
}
