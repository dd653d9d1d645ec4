/*
 * Drives the account screens in Robolectric against the stub server seeded by AppTest. Each test
 * opens an activity and acts through its views, dialogs or static fields, then checks toasts, the
 * intents started next and the login row kept by LoginDatabase. Background tasks make real
 * requests, so steps that depend on them go through waitFor, and looper time is advanced
 * explicitly where a screen posts a delayed start. The helpers at the end reach the login dialog
 * through its static fields and read the rental list through Uses.usesList.
 */
package com.brirolor.bybikeLPA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Log in, not registered, forgotten password, account, change password, register. */
public class AccountTest extends AppTest {

	@Test
	public void accountButtonAsksRegisteredThenLoginWarnsOrGreetsAndStays() {
		MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
		// The three attempts cover an empty password, a wrong one and the right one; only the last
		// stores the user, and none of them leaves the menu.
		assertEquals(str(R.string.data_missing), logInFromMenu(menu, "ana@example.com", ""));
		assertEquals(str(R.string.wrong_data), logInFromMenu(menu, "ana@example.com", "12345"));
		assertNull(new LoginDatabase(context).readLogin(new String[] { "name" }));
		assertEquals("Hola Ana Pérez", logInFromMenu(menu, "ana@example.com", "1234"));
		assertArrayEquals(new String[] { "501", "1001", "Ana Pérez", "ana@example.com" },
				new LoginDatabase(context).readLogin(new String[] { "userJoomla", "idUser", "name", "email" }));
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void loginGoesOnByItsAction() {
		Notices notices = Robolectric.buildActivity(Notices.class,
				new Intent(context, Notices.class).putExtra("allNotices", false)).setup().get();
		shadowOf(notices).clickMenuItem(R.id.rent_menu); // "alquilar": the parking screen, for renting
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		accept("ana@example.com", "1234");
		// After a log in from a rent entry point no screen opens yet; a choice dialog follows, and
		// its item 1 leads to the parking screen on tab 2.
		assertNull(next());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent parking = next();
		assertEquals(Parking.class.getName(), parking.getComponent().getClassName());
		assertEquals(2, parking.getIntExtra("tab", 0));

		assertEquals(Uses.class.getName(), logIn(notices, "user").getComponent().getClassName());
		// The action text carries the station id and address after dashes, and both reach the rent
		// screen as extras.
		Intent rent = logIn(notices, "alquilar-1-Mesa y López");
		assertEquals(RentBike.class.getName(), rent.getComponent().getClassName());
		assertEquals(1, rent.getIntExtra("parkingID", 0));
		assertEquals("Mesa y López", rent.getStringExtra("parkingAddress"));
	}

	@Test
	public void noInEitherRegisteredDialogOpensInfo() {
		MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
		// With no stored login, both buttons first ask whether the user is registered, and
		// answering no leads to the info screen.
		for (int button : new int[] { R.id.account_but2, R.id.alquilar_but2 }) {
			menu.findViewById(button).performClick();
			click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
			assertEquals(Info.class.getName(), next().getComponent().getClassName());
		}
	}

	@Test
	public void forgottenPasswordWarnsSendsOrClears() {
		Activity host = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
		new LoginDialog(host, "").showLoginDialog();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		ChangePass screen = Robolectric.buildActivity(ChangePass.class, next()).setup().get();
		clickButton(screen, "Enviar");
		assertEquals(str(R.string.need_email), toast());
		screen.emailField.setText("nadie@example.com");
		clickButton(screen, "Enviar");
		// An unknown address gets the failure toast, and the field is emptied.
		waitFor(() -> str(R.string.envio_KO).equals(toast()));
		assertEquals("", screen.emailField.getText().toString());
		ChangePass.progressDialog.show();
		// Calling onPostExecute directly checks the failed-connection branch without the server:
		// the dialog closes and the connection warning shows.
		new ChangePassTask(screen).onPostExecute(""); // a failed connection gives ""
		assertFalse(ChangePass.progressDialog.isShowing());
		assertEquals(str(R.string.connection_problem), toast());
		screen.emailField.setText("ana@example.com");
		clickButton(screen, "Enviar");
		// A known address makes the screen finish itself, and the success toast follows.
		waitFor(screen::isFinishing);
		assertEquals(str(R.string.envio_OK), toast());
	}

	@Test
	public void accountListsRentalsRefreshesAndDisconnects() throws Exception {
		logIn(501, 1001, "Ana Pérez", "ana@example.com");
		MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
		// With a login stored, the account button opens the rentals screen directly, without the
		// registered dialog.
		menu.findViewById(R.id.account_but2).performClick();
		Uses uses = Robolectric.buildActivity(Uses.class, next()).setup().get();
		// rows() leaves out the refresh header; the seeded user has three rentals, listed newest
		// first.
		waitFor(() -> rows() == 3);
		assertEquals("BB-0001 válido hasta 2030-12-31", uses.bonobiciText.getText().toString());
		assertRow(0, "10-03\n08:00", "Parque Santa Catalina", "10-03\n08:12", "Mesa y López", "12", "0.00");
		assertRow(1, "05-03\n18:02", "Plaza de la Feria", "05-03\n19:10", "Parque Santa Catalina", "68", "2.00");

		// Starts a new rental straight on the stub server, outside the app, so only the pull below
		// can bring it into the list.
		post("http://localhost:8765/webLock.php?userID=1001&parkingID=1&lockAddress=1");
		pullToRefresh();
		waitFor(() -> rows() == 4);
		assertEquals("Mesa y López", row(0)[1]);
		// An open rental shows dashes for return time, return station, minutes and cost; the
		// return time's dash keeps a trailing space.
		assertArrayEquals(new String[] { "-", "-", "- ", "-" }, java.util.Arrays.copyOfRange(row(0), 2, 6));

		uses.findViewById(R.id.disconnect).performClick();
		// Disconnecting deletes the stored login and returns to the main menu.
		assertNull(new LoginDatabase(context).readLogin(new String[] { "name" }));
		assertEquals(MenuPrincipal.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void accountWithoutRentalsSaysSoUntilAFirstRentalIsPulledIn() throws Exception {
		logIn(502, 1002, "Luis Santana", "luis@example.com");
		Uses uses = Robolectric.buildActivity(Uses.class).setup().get();
		// A user with no rentals gets a notice text instead of rows, while the bonobiciText line
		// still loads.
		waitFor(() -> "No hay alquileres".equals(uses.ultimoUsoText.getText().toString()));
		assertEquals("BB-0002 válido hasta 2030-06-30", uses.bonobiciText.getText().toString());
		assertEquals(0, rows());

		post("http://localhost:8765/webLock.php?userID=1002&parkingID=1&lockAddress=1");
		pullToRefresh();
		waitFor(() -> rows() == 1);
		assertEquals("Mesa y López", row(0)[1]);
		// Once a rental exists, the notice text is cleared.
		assertEquals("", uses.ultimoUsoText.getText().toString());
	}

	@Test
	public void changePasswordWarnsOrSendsItsMd5() throws Exception {
		logIn(501, 1001, "Ana Pérez", "ana@example.com");
		Uses uses = Robolectric.buildActivity(Uses.class).setup().get();
		clickButton(uses, "Cambiar contraseña");
		ChangeYourPass screen = Robolectric.buildActivity(ChangeYourPass.class, next()).setup().get();
		screen.passField.setText("nueva");
		screen.passConfirmField.setText("nuevo");
		clickButton(screen, "Cambiar contraseña");
		assertEquals(str(R.string.no_equals), toast());
		screen.passConfirmField.setText("");
		screen.passField.setText("");
		clickButton(screen, "Cambiar contraseña");
		assertEquals(str(R.string.no_pass1), toast());
		screen.passField.setText("nueva");
		screen.passConfirmField.setText("nueva");
		clickButton(screen, "Cambiar contraseña");
		// The direct onPostExecute("") exercises the failure branch while the real task started by
		// the click is still running, and that task later finishes the screen.
		new ChangeYourPassTask(screen).onPostExecute(""); // a failed connection gives ""
		assertFalse(ChangeYourPass.progressDialog.isShowing());
		assertEquals(str(R.string.connection_problem), toast());
		waitFor(screen::isFinishing);
		assertEquals(str(R.string.envio_OK), toast());
		// The stub accepts the MD5 of the new password as the login key, so the change reached the
		// server.
		assertTrue(post("http://localhost:8765/getUser.php?user=ana@example.com&pass=" + LoginDialog.md5("nueva"))
				.contains("\"userID\":1001"));
	}

	@Test
	public void registerOpensSignUpThenPaidCheckLogsIn() throws Exception {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		fillRegister("Eva Díaz", "eva@example.com", "clave", "clave");
		Intent web = next();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertNull(next()); // the check screen follows six seconds later, the UI thread free meanwhile
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Intent check = next();
		assertEquals(CheckRegister.class.getName(), check.getComponent().getClassName());
		assertEquals("eva@example.com", check.getStringExtra("email"));
		assertEquals("Eva Díaz", check.getStringExtra("nombre"));
		String url = web.getDataString();
		// Name, email and password travel as query parameters, percent-encoded in UTF-8: the space
		// becomes %20 and the at sign %40.
		assertEquals(str(R.string.web_url) + "scripts/mobile_register.php?titular=Eva%20D%C3%ADaz"
				+ "&usuario=eva%40example.com&contrasena=clave", url);

		post(url); // the browser's part: the sign-up reaches the server, unpaid
		StubServer.markPaid("eva@example.com");
		CheckRegister checkRegister = Robolectric.buildActivity(CheckRegister.class, check).setup().get();
		checkRegister.findViewById(R.id.checkRegister).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The paid check stores the login with the user id that the stub gave the new
		// registration.
		assertArrayEquals(new String[] { "2773", StubServer.registrations().get(0).get("userID"), "Eva Díaz" },
				new LoginDatabase(context).readLogin(new String[] { "userJoomla", "idUser", "name" }));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Parking.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void registerFormWarningsAndUnpaidCheckReturnsToMenu() {
		Robolectric.buildActivity(Register.class).setup();
		// Each bad form shows its own toast and starts nothing: an empty field, an email with no
		// dot after the at sign, then two different passwords.
		fillRegister("Eva", "", "clave", "clave");
		assertEquals(str(R.string.allField), toast());
		fillRegister("Eva", "eva@example", "clave", "clave");
		assertEquals(str(R.string.email_incorrect), toast());
		fillRegister("Eva", "eva@example.com", "clave", "otra");
		assertEquals(str(R.string.different_password), toast());
		assertNull(next());

		Intent check = new Intent(context, CheckRegister.class).putExtra("email", "ana@example.com").putExtra("nombre", "Ana");
		CheckRegister checkRegister = Robolectric.buildActivity(CheckRegister.class, check).setup().get();
		checkRegister.findViewById(R.id.checkRegister).performClick();
		// The check for this address fails with a toast and stores no login.
		waitFor(() -> String.valueOf(toast()).startsWith("No se ha"));
		assertNull(next()); // the menu follows four seconds later, the UI thread free meanwhile
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(MenuPrincipal.class.getName(), next().getComponent().getClassName());
		assertNull(new LoginDatabase(context).readLogin(new String[] { "name" }));
	}

	@Test
	public void md5DigestsAndFormRules() {
		for (String[] known : new String[][] { { "", "d41d8cd98f00b204e9800998ecf8427e" },
				{ "1234", "81dc9bdb52d04dc20036dbd8313ed055" }, { "abcd", "e2fc714c4727ee9395f324cd2e7f331f" },
				{ "The quick brown fox jumps over the lazy dog", "9e107d9d372bb6826bd81d3542a419d6" } }) {
			// Both md5 helpers must give the same lowercase hex digests for these known inputs,
			// the empty string included.
			assertEquals(known[1], LoginDialog.md5(known[0]));
			assertEquals(known[1], ChangeYourPass.md5(known[0]));
		}
		for (String good : new String[] { "ana@example.com", "a.b-c_d@mail.example.es", "x1@a-b.info" }) {
			assertTrue(good, FormValidator.isValidEmail(good));
		}
		// Rejected cases are an empty string, no at sign, no dot after the domain, an empty local
		// part, a doubled at sign, a one-letter ending, a space, and a dot just before the at
		// sign.
		for (String bad : new String[] { "", "ana", "ana@example", "@example.com", "ana@@example.com", "ana@example.c",
				"a na@example.com", "ana.@example.com" }) {
			assertFalse(bad, FormValidator.isValidEmail(bad));
		}
		assertTrue(FormValidator.allFilled("a", "b", "c", "d"));
		assertFalse(FormValidator.allFilled("a", "b", "c", ""));
		assertFalse(FormValidator.allFilled("", "b", "c", "d"));
		assertTrue(FormValidator.matches("clave", "clave"));
		// The comparison is case-sensitive.
		assertFalse(FormValidator.matches("clave", "Clave"));
	}

	// ---- helpers

	private String logInFromMenu(MenuPrincipal menu, String email, String pass) {
		// Goes through the registered dialog into the login dialog and returns the toast the
		// attempt left.
		menu.findViewById(R.id.account_but2).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		accept(email, pass);
		return toast();
	}

	private Intent logIn(Activity host, String action) {
		// Logs in the seeded user with the given action and returns the screen that action
		// started, or null.
		new LoginDialog(host, action).showLoginDialog();
		accept("ana@example.com", "1234");
		return next();
	}

	private static void accept(String email, String pass) {
		LoginDialog.userInput.setText(email);
		LoginDialog.passInput.setText(pass);
		// Cleared before the click so the wait ends at once when no wait dialog opens, and
		// otherwise lasts until the new one is dismissed.
		LoginDialog.waitDialog = null;
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> LoginDialog.waitDialog == null || !LoginDialog.waitDialog.isShowing());
	}

	private static void fillRegister(String name, String email, String pass, String pass2) {
		Register.nameField.setText(name);
		Register.emailField.setText(email);
		Register.passwordField.setText(pass);
		Register.repeatPasswordField.setText(pass2);
		Register.registerButton.performClick();
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// waitFor with a true condition idles the main looper once, running what the click posted.
		waitFor(() -> true);
	}

	private static void clickButton(Activity activity, String text) {
		// Only the direct children of the layout's root are searched, matched by their exact text.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private Intent next() {
		// Each call consumes the intent it returns and gives null when none is left.
		return shadowOf((Application) context).getNextStartedActivity();
	}

	private String str(int id) {
		return context.getString(id);
	}

	private static int rows() {
		ListAdapter adapter = Uses.usesList.getAdapter();
		// The pull header counts in the adapter: four items with one header mean three rentals.
		return adapter == null ? 0 : adapter.getCount() - Uses.usesList.getHeaderViewsCount();
	}

	private static String[] row(int i) {
		// Row i sits after the header views, and each row view is built afresh from the adapter.
		View v = Uses.usesList.getAdapter().getView(i + Uses.usesList.getHeaderViewsCount(), null, Uses.usesList);
		String[] texts = new String[6];
		int[] ids = { R.id.takeTime, R.id.parkingTake, R.id.returnTime, R.id.parkingReturn, R.id.useTime, R.id.cost };
		// Texts come in the order take time, take station, return time, return station, use time,
		// cost.
		for (int k = 0; k < 6; k++) {
			texts[k] = ((TextView) v.findViewById(ids[k])).getText().toString();
		}
		return texts;
	}

	private static void assertRow(int i, String... expected) {
		assertArrayEquals(expected, row(i));
	}

	private static MotionEvent touch(int action, float y) {
		// Down time and event time are 0, x is 10 and meta state is 0; only the action and y
		// matter to the list.
		return MotionEvent.obtain(0, 0, action, 10, y, 0);
	}

	private static void pullToRefresh() {
		Uses.usesList.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
		// Moving 400 px below a press at the top passes the threshold of header height plus 40 for
		// any header shorter than 360 px, so the lift starts a refresh.
		Uses.usesList.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 400));
		Uses.usesList.onTouchEvent(touch(MotionEvent.ACTION_UP, 400));
	}

	private static String post(String url) throws Exception {
		// A plain POST from outside the app acts on the stub server directly and returns its reply
		// as UTF-8 text.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
