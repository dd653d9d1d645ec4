/*
 * Tests LocationFetcher's position chooser, where entry 0 waits for a GPS fix and entry 1 reuses
 * the stored position. choose builds a bare activity, opens the chooser and clicks an entry. The
 * GPS test then feeds a simulated fix through the shadow LocationManager and waits for Parking to
 * start with the fix's coordinates and for PositionStore to hold a new street. After each test,
 * every looper other than the main one is quit, so none carries over into the next test.
 */
package com.brirolor.bybikeLPA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PositionTest extends AppTest {

	private LocationFetcher choose(int item) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LocationFetcher fetcher = new LocationFetcher(activity, context, 1);
		fetcher.openParkingScreen();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return fetcher;
	}

	private ShadowLocationManager locationManager() {
		return shadowOf((LocationManager) context.getSystemService(Application.LOCATION_SERVICE));
	}

	private Intent nextStarted() {
		return shadowOf((Application) context).getNextStartedActivity();
	}

	@After
	public void quitGpsLoopers() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) {
				looper.quit();
			}
		}
	}

	@Test
	public void gpsFixOpensParkingAtTheFixAndStoresItsStreet() {
		choose(0);
		// A fix can only be delivered to a registered GPS listener, and registration need not be
		// done when choose returns, hence the wait.
		waitFor(() -> !locationManager().getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(28.1413);
		fix.setLongitude(-15.4306);
		fix.setTime(System.currentTimeMillis());
		locationManager().simulateLocation(fix);

		waitFor(() -> shadowOf((Application) context).peekNextStartedActivity() != null);
		Intent parking = nextStarted();
		assertEquals(Parking.class.getName(), parking.getComponent().getClassName());
		assertEquals("28.1413", parking.getStringExtra("lat"));
		assertEquals("-15.4306", parking.getStringExtra("lng"));

		// The one-element array lets the lambda keep the last address it read for the assertion
		// that follows.
		String[] stored = { "" };
		// The stored address is polled until it differs from its starting value, then asserted,
		// which proves the fix's street replaced it.
		waitFor(() -> !(stored[0] = new PositionStore(context).queryPosition(new String[] { "address" })[0])
				.equals("Ayuntamiento Las Palmas"));
		assertEquals("Parque Santa Catalina", stored[0]);
	}

	@Test
	public void previousPositionOpensParkingAtTheStoredCoordinates() {
		choose(1);
		// The stored position needs no fix, so Parking is already started when choose returns,
		// with tab 1 and the stored coordinates as strings.
		Intent parking = nextStarted();
		assertNotNull(parking);
		assertEquals(1, parking.getIntExtra("tab", 0));
		assertEquals("28.124632", parking.getStringExtra("lat"));
		assertEquals("-15.428409", parking.getStringExtra("lng"));
	}

	@Test
	public void gpsOffWarns() {
		// With the GPS provider disabled, entry 0 must end in a toast carrying the active_gps text
		// rather than a wait for a fix.
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		choose(0);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(context.getString(R.string.active_gps),
				((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText))
						.getText().toString());
	}
}
