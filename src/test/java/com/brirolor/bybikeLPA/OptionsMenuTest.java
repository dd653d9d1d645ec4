/*
 * Walks the options menu of every screen: first with a user logged in, checking that each item
 * starts the right activity with the right extras, then logged out. Each screen is built with the
 * extras it needs to start, and its menu is inflated into a RoboMenu so each item's presence can
 * be checked. click presses an item and, for a list dialog (the position chooser), picks its
 * second entry; any other new dialog is handed back. started pops exactly one started intent and
 * checks its class and, where given, its tab. Logged out, the rent and account items must ask for
 * a log-in, and a good rent log-in must lead on to the rent tab.
 */
package com.brirolor.bybikeLPA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

public class OptionsMenuTest extends AppTest {

	/**
	 * Menu item ids under short names, so each screen's row in the table below can list the items
	 * its menu must offer.
	 */
	static final int MENU = R.id.menu_menu, PARKING = R.id.parking_menu, RENT = R.id.rent_menu,
			ACCOUNT = R.id.account_menu, NOTICES = R.id.notices_menu, INCIDENCE = R.id.incidence_menu,
			INFO = R.id.information_menu;

	/**
	 * Reads the arguments as key and value pairs and picks putInt, putBoolean or putString from
	 * the value's runtime type. Any other value type fails the String cast, and an odd count fails
	 * on the missing value.
	 */
	private static Bundle extras(Object... keyValues) {
		Bundle b = new Bundle();
		for (int i = 0; i < keyValues.length; i += 2) {
			Object v = keyValues[i + 1];
			if (v instanceof Integer) b.putInt((String) keyValues[i], (Integer) v);
			else if (v instanceof Boolean) b.putBoolean((String) keyValues[i], (Boolean) v);
			else b.putString((String) keyValues[i], (String) v);
		}
		return b;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the item; a position choice (LocationFetcher) takes the previous position. Returns the new dialog, if any. */
	private AlertDialog click(Activity screen, int item) {
		// Clearing pending starts first means started sees only what this click launched.
		shadowOf(screen.getApplication()).clearNextStartedActivities();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(screen).clickMenuItem(item));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// If the latest dialog is the same as before the click, the item opened no dialog.
		if (dialog == before) return null;
		// A dialog with a list is the position chooser; entry 1 uses the previous position, so
		// Parking starts at once with no wait for a fix.
		if (dialog.getListView() != null) {
			shadowOf(dialog).clickOnItem(1);
			return null;
		}
		return dialog;
	}

	/** The one screen started, of the class named, with the parking tab where it is Parking. */
	private Intent started(Activity screen, Class<?> expected, int tab) {
		Intent intent = shadowOf(screen.getApplication()).getNextStartedActivity();
		assertNotNull(screen + " started nothing", intent);
		// A second pending intent would mean the item launched more than one screen.
		assertNull(shadowOf(screen.getApplication()).getNextStartedActivity());
		assertEquals(screen.getClass().getSimpleName(), expected.getName(), intent.getComponent().getClassName());
		// A tab of 0 skips this check, so callers passing 0 assert nothing about the tab extra.
		if (tab != 0) assertEquals(tab, intent.getIntExtra("tab", 0));
		return intent;
	}

	@Test
	public void everyItemOpensTheScreenItNamesAndAsksUnregisteredUsers() {
		String lat = "28.124632", lng = "-15.428409";
		// Each row holds the screen class, the extras it needs to start (or null), and the menu
		// items it must offer; items missing from a row are never clicked.
		Object[][] screens = {
				{ Parking.class, extras("tab", 1, "lat", lat, "lng", lng), new int[] { MENU, RENT, ACCOUNT, NOTICES, INCIDENCE, INFO } },
				{ RentBike.class, extras("lat", lat, "lng", lng, "tab", 2, "parkingID", 1, "parkingAddress", "Mesa y López"), new int[] { MENU, PARKING, ACCOUNT, INCIDENCE, INFO } },
				{ Uses.class, null, new int[] { MENU, PARKING, RENT, INCIDENCE, INFO } },
				{ Notices.class, extras("allNotices", false), new int[] { MENU, PARKING, RENT, ACCOUNT, INCIDENCE, INFO } },
				{ ReadNotice.class, extras("noticeID", "1", "title", "Nuevas estaciones en Guanarteme"), new int[] { MENU, PARKING, RENT, ACCOUNT, INCIDENCE, INFO } },
				{ Info.class, null, new int[] { MENU, PARKING, RENT, ACCOUNT, NOTICES, INCIDENCE } },
				{ Incidence.class, null, new int[] { MENU, PARKING, RENT, ACCOUNT, NOTICES, INFO } },
				{ IncidenceData.class, extras("mode", 1, "userID", 1001, "userName", "Ana Pérez", "userEmail", "ana@example.com"), new int[] { MENU, PARKING, RENT, ACCOUNT, NOTICES, INFO } },
				{ IncidenceData2.class, extras("mode", 1, "userID", 1001, "userName", "Ana Pérez", "userEmail", "ana@example.com"), new int[] { MENU, PARKING, RENT, ACCOUNT, NOTICES, INFO } },
				{ Register.class, null, new int[] { MENU, PARKING, NOTICES, INCIDENCE, INFO } },
				{ CheckRegister.class, extras("email", "new@example.com", "nombre", "New"), new int[] { MENU, PARKING, NOTICES, INCIDENCE, INFO } } };
		for (Object[] s : screens) {
			// Logging in at the top of each pass undoes the clearLogin left by the previous
			// screen's logged-out loop.
			logIn(501, 1001, "Ana Pérez", "ana@example.com");
			Intent intent = new Intent(context, (Class<?>) s[0]);
			if (s[1] != null) intent.putExtras((Bundle) s[1]);
			Activity screen = (Activity) Robolectric.buildActivity((Class<? extends Activity>) s[0], intent).setup().get();
			// The RoboMenu only proves each item exists; the clicks themselves go through the
			// shadow activity's clickMenuItem.
			RoboMenu menu = new RoboMenu(screen);
			screen.onCreateOptionsMenu(menu);
			for (int item : (int[]) s[2]) {
				assertNotNull(menu.findItem(item));
				assertNull(click(screen, item));
				if (item == MENU) started(screen, MenuPrincipal.class, 0);
				if (item == PARKING) {
					Intent parking = started(screen, Parking.class, 1);
					if (screen instanceof Register || screen instanceof CheckRegister) { // followed until the stations are in
						assertNotNull(parking.getStringExtra("lat"));
						Robolectric.buildActivity(Parking.class, parking).setup();
						waitFor(() -> ParkingListFragment.refreshLayout.getAdapter() != null);
					}
				}
				if (item == RENT) started(screen, Parking.class, 2);
				if (item == ACCOUNT) started(screen, Uses.class, 0);
				if (item == NOTICES) assertTrue(started(screen, Notices.class, 0).hasExtra("allNotices"));
				if (item == INCIDENCE) { // mode 1; a user who signed up in the app (2773) gets mode 2, the email only
					assertEquals(1, started(screen, IncidenceData2.class, 0).getIntExtra("mode", 0));
					if (screen instanceof ReadNotice) continue; // its item has mode 1 alone
					// The login is swapped to a second user and back within the same screen, so
					// later items still run as the first user.
					new LoginDatabase(context).clearLogin();
					logIn(2773, 1003, "Eva Díaz", "eva@example.com");
					assertNull(click(screen, item));
					Intent mode2 = started(screen, IncidenceData2.class, 0);
					assertEquals(screen.getClass().getSimpleName(), 2, mode2.getIntExtra("mode", 0));
					assertEquals("eva@example.com", mode2.getStringExtra("userEmail"));
					new LoginDatabase(context).clearLogin();
					logIn(501, 1001, "Ana Pérez", "ana@example.com");
				}
				if (item == INFO) started(screen, Info.class, 0);
			}

			// With no login, the incidence item must start Incidence rather than IncidenceData2,
			// and rent or account must raise a dialog instead of starting a screen.
			new LoginDatabase(context).clearLogin();
			for (int item : (int[]) s[2]) {
				if (item == INCIDENCE) {
					click(screen, item);
					started(screen, Incidence.class, 0);
				}
				if (item != ACCOUNT && item != RENT) continue;
				AlertDialog dialog = click(screen, item);
				// RentBike, and the rent item on Uses, show the log-in form straight away;
				// elsewhere a question asking whether the user is registered comes first.
				boolean logInAtOnce = screen instanceof RentBike || (screen instanceof Uses && item == RENT);
				if (logInAtOnce) {
					assertEquals(context.getString(R.string.your_data), shadowOf(dialog).getTitle().toString());
				} else {
					assertEquals(context.getString(R.string.is_registered), shadowOf(dialog).getMessage().toString());
				}
				if (item != RENT) continue;
				// Yes, then a good log in, goes on to the rent parking screen.
				if (!logInAtOnce) {
					// Answering yes opens the log-in dialog; idling lets it show before it is
					// fetched as the latest dialog.
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
					idle();
					dialog = ShadowAlertDialog.getLatestAlertDialog();
				}
				// LoginDialog's input fields are static, so the test fills them in from outside
				// the dialog.
				LoginDialog.userInput.setText("ana@example.com");
				LoginDialog.passInput.setText("1234");
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				// A successful log-in is followed by the position chooser; entry 1 uses the
				// previous position and leads to the rent tab of Parking.
				waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
				started(screen, Parking.class, 2);
				new LoginDatabase(context).clearLogin();
			}
			// Pending main-looper work is drained before the next screen is built.
			idle();
		}
	}
}
