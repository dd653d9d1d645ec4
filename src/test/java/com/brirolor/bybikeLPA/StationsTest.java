/*
 * Drives the Parking screen through its list, map and favorite tabs and checks rows, icons,
 * dialogs, stored favorites and rent starts. Each test enters through open(tab), where tabs 1, 2
 * and 3 land on the tags list, map and favorite. Rows come from the adapters the fragments put on
 * their static list fields, and favorites come straight from FavoritesDao. Screen changes are read
 * from started intents that next() consumes one at a time, so calls must follow the order of the
 * starts. A rent is proven by a RentBike intent with parkingID and parkingAddress extras.
 */
package com.brirolor.bybikeLPA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StationsTest extends AppTest {

	/** Opens Parking as LocationFetcher does when the previous position is chosen. */
	private Parking open(int tab) {
		// A plain Activity hosts the choice dialog LocationFetcher shows; context is the
		// Application, which next() relies on.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new LocationFetcher(host, context, tab).openParkingScreen();
		// Clicking item 1 of that dialog is what makes LocationFetcher start Parking; the tab
		// given above decides which tag Parking opens on.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		return Robolectric.buildActivity(Parking.class, next()).setup().get();
	}

	private Intent next() {
		// Removes and returns the oldest started intent not yet taken, or null when none is
		// queued, so each expected start needs exactly one call.
		return shadowOf((Application) context).getNextStartedActivity();
	}

	/** Waits until the list gets an adapter other than old and returns it without the refresh header. */
	private static ArrayAdapter rows(PullToRefresh list, ListAdapter old) {
		// Pass null for a screen just built; after a refresh, pass the current adapter so the wait
		// lasts until the reload sets a new one.
		waitFor(() -> list.getAdapter() != null && list.getAdapter() != old);
		// Because of the refresh header the list wraps its rows in a HeaderViewListAdapter, and
		// the rows themselves are the wrapped ArrayAdapter.
		return (ArrayAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Position 0 of the wrapped adapter is the refresh header, and clicking its view is how the
	 * tests ask for a reload before waiting on rows(list, list.getAdapter()).
	 */
	private static void pullToRefresh(PullToRefresh list) {
		((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list).performClick();
	}

	private static int icon(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void assertRentBike(int parkingId, String address) {
		// Takes the next started intent, so a rent check consumes it; extras missing from the
		// intent read as 0 or null.
		Intent rent = next();
		assertEquals(RentBike.class.getName(), rent.getComponent().getClassName());
		assertEquals(parkingId, rent.getIntExtra("parkingID", 0));
		assertEquals(address, rent.getStringExtra("parkingAddress"));
	}

	/** Logs in as Ana in the login dialog now shown; the rent action it carries then opens RentBike. */
	private void logInAndExpectRent(int parkingId, String address) {
		waitFor(() -> true); // shows the dialog a button click has asked for
		// LoginDialog keeps its inputs in static fields, so they are filled here without looking
		// the views up.
		LoginDialog.userInput.setText("ana@example.com");
		LoginDialog.passInput.setText("1234");
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf((Application) context).peekNextStartedActivity() != null);
		assertRentBike(parkingId, address);
	}

	private List<Integer> favorites() {
		List<Integer> ids = new ArrayList<>();
		FavoritesDao dao = new FavoritesDao(context);
		// Reads the idSPB column of every stored row in cursor order, then closes both the cursor
		// and the DAO.
		Cursor c = dao.query(new String[] { "idSPB" });
		while (c.moveToNext()) {
			ids.add(c.getInt(0));
		}
		c.close();
		dao.close();
		return ids;
	}

	@Test
	public void stationListShowsRowsByStateRefreshesAndRents() {
		Parking parking = open(1);
		assertEquals("list", parking.tabHost.getCurrentTabTag());
		PullToRefresh list = ParkingListFragment.refreshLayout;
		ArrayAdapter rows = rows(list, null);
		assertFalse(ParkingListFragment.loadingDialog.isShowing());
		assertEquals(8, rows.getCount());
		int ok = R.drawable.icon_brirolor, red = R.drawable.icon_brirolor_rojo;
		int[] icons = { ok, R.drawable.icon_brirolor_lleno, R.drawable.icon_brirolor_vacio, red, red, red, ok, red };
		for (int i = 0; i < 8; i++) {
			View row = rows.getView(i, null, list);
			boolean rentable = i < 3; // stations 1-3; 2 (id 7), 4-6 and not connected (id 8) may not rent
			assertEquals(icons[i], icon(row, R.id.parkingState));
			assertEquals(rentable ? R.drawable.bike_ok : R.drawable.bike_no, icon(row, R.id.rent));
			// Only the first three rows get a click listener on the rent icon; the others just
			// show bike_no.
			assertEquals(rentable, row.findViewById(R.id.rent).hasOnClickListeners());
		}
		View feria = rows.getView(1, null, list);
		assertEquals("Plaza de la Feria", text(feria, R.id.LblTitle));
		// Row 1 is station 2, shown with 0 free docks and 4 bikes and with the lleno icon of
		// icons[1].
		assertEquals("Anclajes libres: 0, bicicletas: 4", text(feria, R.id.LblSubTitle));
		assertTrue(text(rows.getView(3, null, list), R.id.LblSubTitle).startsWith("Temporalmente averiada"));

		pullToRefresh(list);
		// The old adapter is passed so the wait ends only once the reload has set a new one, which
		// must again hold all eight rows.
		assertEquals(8, rows(list, list.getAdapter()).getCount());

		feria.findViewById(R.id.rent).performClick(); // not registered: log in, then RentBike
		logInAndExpectRent(2, "Plaza de la Feria");
		feria.findViewById(R.id.rent).performClick(); // registered now
		assertRentBike(2, "Plaza de la Feria");
	}

	@Test
	public void favoritesTabListsStoredStationsAndRemovesOne() {
		FavoritesDao dao = new FavoritesDao(context);
		// Stored as 4 then 2, and rows 0 and 1 below are stations 4 and 2, so the tab keeps the
		// order of adding.
		dao.addFavorite(4);
		dao.addFavorite(2);
		Parking parking = open(3);
		assertEquals("favorite", parking.tabHost.getCurrentTabTag());
		PullToRefresh list = FavoritesFragment.favoritesList;
		ArrayAdapter rows = rows(list, null);
		assertFalse(FavoritesFragment.progressDialog.isShowing());
		assertEquals(2, rows.getCount());
		View auditorio = rows.getView(0, null, list), feria = rows.getView(1, null, list);
		assertEquals("Auditorio Alfredo Kraus", text(auditorio, R.id.LblTitle));
		// Favorite rows use star icons: station 4 gets the red star and no rent listener, station
		// 2 the full star and a set favorite icon.
		assertEquals(R.drawable.icon_brirolor_star_rojo, icon(auditorio, R.id.parkingState));
		assertFalse(auditorio.findViewById(R.id.rent).hasOnClickListeners());
		assertEquals(R.drawable.icon_brirolor_star_lleno, icon(feria, R.id.parkingState));
		assertEquals(R.drawable.favorito_ok, icon(feria, R.id.favorite));

		// Tapping the star on a favorite removes it from the DAO and starts Parking again on tab
		// 3, with the position's lat as an extra.
		auditorio.findViewById(R.id.favorite).performClick();
		assertEquals(List.of(2), favorites());
		Intent restart = next();
		assertEquals(Parking.class.getName(), restart.getComponent().getClassName());
		assertEquals(3, restart.getIntExtra("tab", 0));
		assertEquals("28.124632", restart.getStringExtra("lat"));
		pullToRefresh(list);
		assertEquals(1, rows(list, list.getAdapter()).getCount());

		logIn(501, 1001, "Ana Pérez", "ana@example.com");
		feria.findViewById(R.id.rent).performClick();
		assertRentBike(2, "Plaza de la Feria");
	}

	@Test
	public void listStarAddsThenRemovesFavoriteAndRestartsOnFavorites() {
		open(1);
		View feria = rows(ParkingListFragment.refreshLayout, null).getView(1, null, null);
		assertEquals(R.drawable.favorito_no, icon(feria, R.id.favorite));
		feria.findViewById(R.id.favorite).performClick();
		assertEquals(List.of(2), favorites());
		assertEquals(context.getString(R.string.favorite_added), text(ShadowToast.getLatestToast().getView(), R.id.toastText));

		// Adding also restarts Parking, and building it from that intent shows the restart lands
		// on the favorite tab with one stored station.
		Parking parking = Robolectric.buildActivity(Parking.class, next()).setup().get();
		assertEquals("favorite", parking.tabHost.getCurrentTabTag());
		assertEquals(1, rows(FavoritesFragment.favoritesList, null).getCount());
		parking.tabHost.setCurrentTabByTag("list");
		feria = rows(ParkingListFragment.refreshLayout, null).getView(1, null, null);
		assertEquals(R.drawable.favorito_ok, icon(feria, R.id.favorite));
		feria.findViewById(R.id.favorite).performClick();
		assertTrue(favorites().isEmpty());
		assertEquals(3, next().getIntExtra("tab", 0));
	}

	@Test
	public void stateIconsOpenTheLegendOfTheirState() {
		new FavoritesDao(context).addFavorite(3);
		Parking parking = open(3);
		rows(FavoritesFragment.favoritesList, null).getView(0, null, null).findViewById(R.id.parkingState).performClick();
		assertLegend(R.drawable.icon_brirolor_star_vacio, R.string.availableEmpty);
		parking.tabHost.setCurrentTabByTag("list");
		ArrayAdapter rows = rows(ParkingListFragment.refreshLayout, null);
		// The first four rows carry the same icons as icons[0] to icons[3] in the list test, each
		// paired here with its legend text.
		int[][] legends = { { R.drawable.icon_brirolor, R.string.available },
				{ R.drawable.icon_brirolor_lleno, R.string.availableFull },
				{ R.drawable.icon_brirolor_vacio, R.string.availableEmpty },
				{ R.drawable.icon_brirolor_rojo, R.string.no_available } };
		for (int i = 0; i < legends.length; i++) {
			rows.getView(i, null, null).findViewById(R.id.parkingState).performClick();
			assertLegend(legends[i][0], legends[i][1]);
		}
	}

	private void assertLegend(int image, int text) {
		// This is the most recently shown alert dialog; the wait at the end makes sure it closed
		// before the next icon tap opens another.
		AlertDialog legend = dialog();
		assertTrue(legend.isShowing());
		assertEquals(image, icon(legend.getWindow().getDecorView(), R.id.imageAlert));
		assertEquals(context.getString(text), text(legend.getWindow().getDecorView(), R.id.titleAlert));
		legend.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !legend.isShowing());
	}

	@Test
	public void mapMarksStationsAndAMarkerOpensTheStationDialog() throws Exception {
		Parking parking = open(2);
		assertEquals("map", parking.tabHost.getCurrentTabTag());
		Maps maps = (Maps) parking.getSupportFragmentManager().findFragmentByTag("map");
		WebView web = maps.mapView;
		waitFor(() -> "file:///android_asset/maps.html".equals(shadowOf(web).getLastLoadedUrl()));
		String html = new String(context.getAssets().open("maps.html").readAllBytes(), "UTF-8");
		assertTrue(html.contains("function centerAt(lat, lng)") && html.contains("function addMarker("));
		List<String> scripts = new ArrayList<>(); // the page's calls, as the WebView would run them
		// Replacing mapView with a WebView that only records loadUrl captures each javascript:
		// call instead of running it, while web keeps its client and JavaScript interface.
		maps.mapView = new WebView(parking) {
			@Override
			public void loadUrl(String url) {
				scripts.add(url);
			}
		};
		// Ends the page load on the original WebView's client, which then sends its calls through
		// maps.mapView.
		shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/maps.html");
		// The calls are one centerAt and then one addMarker per station, so with eight stations
		// scripts[n] is station n, such as scripts[2] for Plaza de la Feria and scripts[8] for
		// Base Naval.
		assertEquals(9, scripts.size());
		assertEquals("javascript:centerAt(28.124632,-15.428409)", scripts.get(0));
		assertTrue(scripts.get(2).startsWith("javascript:addMarker(28.12049, -15.42403, 1, 2, 1, \"Plaza de la Feria\", "));

		// The object the page reaches as AndroidFunction; calling it directly does what a marker
		// tap on the page would.
		Maps.MyJavaScriptInterface page = (Maps.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("AndroidFunction");
		String info = new ParkingStateFormatter(context).formatParkingState("0", "4");
		for (int added = 0; added < 2; added++) { // the star adds, then removes
			page.showParkingData("1", "2", "2. Plaza de la Feria", info);
			View station = dialog().getWindow().getDecorView();
			assertEquals(info, text(station, R.id.parkingDataText));
			assertEquals(added == 0 ? R.drawable.favorito_no : R.drawable.favorito_ok,
					shadowOf(station.findViewById(R.id.buttonStar).getBackground()).getCreatedFromResId());
			station.findViewById(R.id.buttonStar).performClick();
			assertEquals(added == 0 ? List.of(2) : List.of(), favorites());
		}
		page.showParkingData("1", "2", "2. Plaza de la Feria", info);
		dialog().getWindow().getDecorView().findViewById(R.id.buttonRent).performClick();
		// When not logged in, Rent first asks with an is_registered message, and its positive
		// button leads to the login dialog.
		assertEquals(context.getString(R.string.is_registered), shadowOf(dialog()).getMessage().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		logInAndExpectRent(2, "Plaza de la Feria");
		page.showParkingData("1", "2", "2. Plaza de la Feria", info);
		dialog().getWindow().getDecorView().findViewById(R.id.buttonRent).performClick();
		assertRentBike(2, "Plaza de la Feria");

		page.showParkingData("4", "4", "4. Auditorio Alfredo Kraus", info);
		View broken = dialog().getWindow().getDecorView();
		// For station 4 the passed info is replaced by no_available and Rent gets no listener.
		assertEquals(context.getString(R.string.no_available), text(broken, R.id.parkingDataText));
		assertFalse(broken.findViewById(R.id.buttonRent).hasOnClickListeners());

		// The page's own script on the app's marker for Base Naval (not connected): a tap shows it out of order.
		assertTrue(scripts.get(8).startsWith("javascript:addMarker(28.14222, -15.42209, 0, 8, 1, \"Base Naval\", "));
		org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
		try {
			// Level -1 makes Rhino interpret the script instead of compiling it to classes.
			js.setOptimizationLevel(-1);
			Scriptable scope = js.initStandardObjects();
			// A minimal page: AndroidFunction records its four arguments in shown, and
			// createElement keeps the last element made in made, so the marker's onclick can be
			// fired.
			js.evaluateString(scope, "var made, shown, AndroidFunction = { showParkingData: function(s, id, t, i) { shown = [s, id, t, i]; } };"
					+ "var document = { getElementById: function() { return { clientWidth: 320, clientHeight: 480, appendChild: function() {} }; },"
					+ " createElement: function() { return made = { style: {} }; } };", "dom", 1, null);
			// Takes the body of the first script element, from just after its opening tag up to
			// its closing tag.
			String script = html.substring(html.indexOf("<script"), html.indexOf("</script>"));
			js.evaluateString(scope, script.substring(script.indexOf('>') + 1), "maps.html", 1, null);
			// Runs the recorded addMarker for Base Naval, then the onclick the page's script set
			// on the element it made.
			js.evaluateString(scope, scripts.get(8).substring("javascript:".length()) + "; made.onclick();", "marker", 1, null);
			List<?> shown = (List<?>) scope.get("shown", scope);
			page.showParkingData(shown.get(0).toString(), shown.get(1).toString(), shown.get(2).toString(), shown.get(3).toString());
		} finally {
			org.mozilla.javascript.Context.exit();
		}
		View naval = dialog().getWindow().getDecorView();
		assertEquals("8. Base Naval", shadowOf(dialog()).getTitle().toString());
		assertEquals(context.getString(R.string.no_available), text(naval, R.id.parkingDataText));
		assertFalse(naval.findViewById(R.id.buttonRent).hasOnClickListeners());
	}

	@Test
	public void noFavoritesOrNoAnswerGiveEmptyListsAndDismissTheDialog() {
		open(3);
		assertEquals(0, rows(FavoritesFragment.favoritesList, null).getCount());
		assertFalse(FavoritesFragment.progressDialog.isShowing());

		Parking parking = open(1);
		rows(ParkingListFragment.refreshLayout, null);
		ListAdapter loaded = ParkingListFragment.refreshLayout.getAdapter();
		// Showing the dialog again lets the check below prove that an empty answer dismisses it.
		ParkingListFragment.loadingDialog.show();
		Fragment fragment = parking.getSupportFragmentManager().findFragmentByTag("list");
		new ParkingSearchTask((ParkingListFragment) fragment).showParkings(""); // a failed connection gives ""
		// Waits for an adapter other than the loaded one, since the empty answer replaces the list
		// with zero rows.
		assertEquals(0, rows(ParkingListFragment.refreshLayout, loaded).getCount());
		assertEquals(context.getString(R.string.connection_problem), toast());
		assertFalse(ParkingListFragment.loadingDialog.isShowing());

		Maps maps = (Maps) open(2).getSupportFragmentManager().findFragmentByTag("map");
		waitFor(() -> shadowOf(maps.mapView).getLastLoadedUrl() != null);
		new MapDataTask(maps).renderParkings("");
		// With no data the map gets the connection_problem text through loadData instead of the
		// page calls.
		assertTrue(shadowOf(maps.mapView).getLastLoadData().data.contains(context.getString(R.string.connection_problem)));
	}
}
