/*
 * Checks how the main menu copies station data from the server into the local datos table and how
 * it reacts to connectivity. The @Before forces the update task onto the calling thread, and open
 * builds the menu and idles the main looper, so every update has finished before any assertion.
 * network swaps the shadow ConnectivityManager's active network between connected and disconnected
 * Wi-Fi. The tests then read the columns named in DATOS through StationStore and inspect
 * updateMode and the dialogs shown.
 */
package com.brirolor.bybikeLPA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MenuPrincipalTest extends AppTest {

	/**
	 * Column names of the datos row, in the order readStrings returns their values; index 0,
	 * ultimoUpdate, reads "0" before any sync and "3" after one.
	 */
	static final String[] DATOS = { "ultimoUpdate", "oficina", "horario1", "horario2", "precio1", "precio2",
			"precio3", "telefono", "horarioSistema", "horarioSistemaVerano" };

	@Before
	public void runTasksInTurn() {
		// PriceUpdateTask runs on the calling thread, so idling the main looper finishes mode 1 and any mode 2.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private ActivityController<MenuPrincipal> open() {
		ActivityController<MenuPrincipal> menu = Robolectric.buildActivity(MenuPrincipal.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	/**
	 * Both the detailed and the coarse state follow the flag, so whichever one the app reads gives
	 * the same answer.
	 */
	private void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void newerServerDataIsStoredInDatosRowAndSecondOpenStoresNothingNew() {
		StationStore store = new StationStore(context);
		open();
		assertArrayEquals(new String[] { "3", "Calle León y Castillo 270 Las Palmas de Gran Canaria", "08:00 * 15:00",
				"09:00 * 13:00", "35", "1", "1.5", "928000111", "06:00 * 00:00", "06:00 * 02:00" }, store.readStrings(DATOS));

		ContentValues edited = new ContentValues();
		edited.put("oficina", "edited");
		// Editing a column straight in the database lets the second open prove it stores nothing
		// new; had it copied the server data again, oficina would no longer read edited.
		new BriroLorDbHelper(context).getWritableDatabase().update("datos", edited, null, null);
		MenuPrincipal again = open().get();
		// With the stored data already at the server's level, the second open ends in updateMode
		// 3, while the offline case below stays at 0.
		assertEquals(3, again.updateMode);
		assertEquals("edited", store.readStrings(new String[] { "oficina" })[0]);
	}

	@Test
	public void offlineMenuWarnsOnceAsksNothingAndUpdatesWhenResumedOnline() {
		network(false);
		ActivityController<MenuPrincipal> menu = open();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		// Offline, exactly one dialog is expected: the connection warning and no other prompt.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(context.getString(R.string.AvisoCon), shadowOf(warning).getTitle().toString());
		assertEquals(context.getString(R.string.MensajeCon), shadowOf(warning).getMessage().toString());
		assertEquals(0, menu.get().updateMode);
		// ultimoUpdate still reading "0" shows nothing was stored while offline.
		assertEquals("0", new StationStore(context).readStrings(DATOS)[0]);

		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(warning.isShowing());
		// Resuming while still offline must not warn again, so the count of shown dialogs stays at
		// one.
		menu.pause().resume();
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		network(true);
		// After reconnecting, a pause and resume alone trigger the sync; idling runs it, so
		// ultimoUpdate reaches "3".
		menu.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", new StationStore(context).readStrings(DATOS)[0]);
	}
}
