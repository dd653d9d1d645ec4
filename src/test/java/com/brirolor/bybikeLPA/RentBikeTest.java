/*
 * Tests renting a bike against the local HTTP server that post talks to. openStation1 logs in and
 * opens RentBike from ParkingAdapter's rent button; row and icon read the lock grid through its
 * adapter, where row 0 is a refresh header and each later row holds two locks. post also calls the
 * server directly, outside the app, either to confirm a rental the app made or to stage another
 * user's rental first. Further tests cover an empty lock answer and the notification poll, which
 * must post only while a rental is open.
 */
package com.brirolor.bybikeLPA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Renting a bike at a lock and the rental notification. */
public class RentBikeTest extends AppTest {

	/**
	 * Sends an empty POST and returns the whole body decoded as UTF-8; HttpURLConnection throws on
	 * an error status, which fails the calling test.
	 */
	static String post(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8765/" + path).openConnection();
		c.setRequestMethod("POST");
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Opens RentBike for station 1 from the station list's rent button, as Ana. */
	RentBike openStation1() {
		logIn(501, 1001, "Ana Pérez", "ana@example.com");
		Activity parking = Robolectric.buildActivity(Activity.class).setup().get();
		// An empty station list is enough, because rentBike is called directly with the station id
		// and address.
		new ParkingAdapter(parking, context, new java.util.ArrayList(), false).rentBike(1, "Mesa y López");
		Intent rent = shadowOf(parking).getNextStartedActivity();
		assertEquals(RentBike.class.getName(), rent.getComponent().getClassName());
		RentBike bike = Robolectric.buildActivity(RentBike.class, rent).setup().get();
		// RentBike's progressDialog is static and closes once the locks have loaded, which is the
		// point from which assertions are made.
		waitFor(() -> !RentBike.progressDialog.isShowing());
		return bike;
	}

	static View row(int i) {
		return RentBike.rentData.getAdapter().getView(i + 1, null, RentBike.rentData); // 0 is the refresh header
	}

	static int icon(View row, int button) {
		// getCreatedFromResId gives the drawable resource the button's image was made from, so
		// icons are compared by resource id.
		return shadowOf(((ImageButton) row.findViewById(button)).getDrawable()).getCreatedFromResId();
	}

	static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
	}

	@Test
	public void rentsABikeAtALockAndTheRentalShowsInUses() throws Exception {
		RentBike bike = openStation1();
		// first the pull-the-wire dialog, then the station's locks two to a row
		AlertDialog wire = null;
		// The last shown dialog that is not a ProgressDialog is taken as the wire dialog, which
		// skips the loading dialog.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!(d instanceof ProgressDialog)) {
				wire = (AlertDialog) d;
			}
		}
		assertNotNull(wire);
		wire.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Mesa y López", ((TextView) bike.findViewById(R.id.parking_name)).getText().toString());
		// One header row plus four rows of two locks each.
		assertEquals(1 + 4, RentBike.rentData.getAdapter().getCount());
		View first = row(0);
		assertEquals("C101", ((TextView) first.findViewById(R.id.lockName1)).getText().toString());
		assertEquals("C102", ((TextView) first.findViewById(R.id.lockName2)).getText().toString());
		assertEquals(R.drawable.bike_ok, icon(first, R.id.rentButton1));
		assertTrue(first.findViewById(R.id.rentButton1).isClickable());
		assertEquals(R.drawable.bike_no, icon(row(1), R.id.rentButton1));
		assertFalse(row(1).findViewById(R.id.rentButton1).isClickable());
		assertEquals(R.drawable.bike_fail, icon(row(3), R.id.rentButton1)); // lock 7
		assertFalse(row(3).findViewById(R.id.rentButton1).isClickable());

		// Renting an available lock sends the user back to the main menu and then shows a toast
		// with the user's name and the pushButton text.
		first.findViewById(R.id.rentButton1).performClick();
		assertEquals(MenuPrincipal.class.getName(), shadowOf(bike).getNextStartedActivity().getComponent().getClassName());
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Ana Pérez\n" + context.getString(R.string.pushButton), toastText());
		// Asking the server directly confirms the rental reached it: lock 1 now reports
		// lockStateID 1.
		assertTrue(post("getLocksData.php?parkingID=1").contains("{\"lockAddress\":1,\"lockStateID\":1"));

		// pull to refresh (tapping the header) reloads the locks: lock 1 has no bike now
		RentBike.rentData.getAdapter().getView(0, null, RentBike.rentData).performClick();
		// The reload has ended once refreshState leaves REFRESHING.
		waitFor(() -> RentBike.rentData.refreshState != PullToRefresh.REFRESHING);
		assertEquals(R.drawable.bike_no, icon(row(0), R.id.rentButton1));

		// the open rental heads the history in Uses
		Robolectric.buildActivity(Uses.class).setup();
		waitFor(() -> !Uses.loadingDialog.isShowing());
		assertEquals(1 + 4, Uses.usesList.getAdapter().getCount());
		// Row 0 of the history is again a header, so row 1 is the rental just made; its return
		// time reads "-" because it is still open.
		View use = Uses.usesList.getAdapter().getView(1, null, Uses.usesList);
		assertTrue(((TextView) use.findViewById(R.id.parkingTake)).getText().toString().startsWith("Mesa y L"));
		assertEquals("-", ((TextView) use.findViewById(R.id.returnTime)).getText().toString());
	}

	@Test
	public void refusedLockShowsTheReasonAndStartsNoRental() throws Exception {
		openStation1();
		post("webLock.php?userID=1002&parkingID=1&lockAddress=1"); // Luis takes the bike first
		row(0).findViewById(R.id.rentButton1).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Ana Pérez\nEl candado C101 no tiene bicicleta", toastText());
		// The notification endpoint still reporting rentingStateID 0 for this user shows that the
		// refused click opened no rental.
		assertTrue(post("notification.php?userID=1001").contains("\"rentingStateID\":0"));
	}

	@Test
	public void emptyLockAnswerShowsNoRows() {
		logIn(501, 1001, "Ana Pérez", "ana@example.com");
		Intent rent = new Intent(context, RentBike.class); // extras as UserLoginTask passes them
		rent.putExtra("parkingID", 99);
		rent.putExtra("parkingAddress", "Nowhere");
		RentBike bike = Robolectric.buildActivity(RentBike.class, rent).setup().get();
		waitFor(() -> !RentBike.progressDialog.isShowing());
		// With no locks in the answer, only the header row remains.
		assertEquals(1, RentBike.rentData.getAdapter().getCount());

		// The dialog is shown by hand so the test can see showLocks close it on the failure path.
		RentBike.progressDialog.show();
		new LockListTask(bike).showLocks(""); // a failed connection gives ""
		assertEquals(1, RentBike.rentData.getAdapter().getCount());
		assertFalse(RentBike.progressDialog.isShowing());
		// An empty answer leaves the rows as they were, closes the dialog and shows the
		// connection-problem toast.
		assertEquals(context.getString(R.string.connection_problem), toast());
	}

	@Test
	public void pollPostsTheNotificationOnlyWhileARentalIsOpen() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// no open rental: nothing is posted
		new NotificationPollThread(activity, context).task.run();
		AtomicBoolean polled = new AtomicBoolean();
		// A marker queued on the serial executor only runs after anything the poll queued there;
		// idling then delivers the main-thread results, so the zero count below is meaningful.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> polled.set(true));
		waitFor(polled::get);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(manager).size());

		// Opening a rental for this user on the server gives the next poll an open rental to find.
		post("webLock.php?userID=1001&parkingID=1&lockAddress=1");
		new NotificationPollThread(activity, context).task.run();
		waitFor(() -> shadowOf(manager).size() == 1);
		// The notification's content intent must open Uses.
		Intent open = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(Uses.class.getName(), open.getComponent().getClassName());
	}
}
