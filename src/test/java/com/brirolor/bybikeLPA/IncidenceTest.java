/*
 * Exercises the three incidence routes in Robolectric and checks what the stub server stored for
 * each. The routes are the manager screen opened from the main menu, the contact question that
 * leads to the form screen, and the web form driven through its JavaScript interface. Each send is
 * followed by sent(n), which waits for the n-th stored incidence, and by a check of the screen
 * started next. A warning must leave both the store and the started screens unchanged.
 */
package com.brirolor.bybikeLPA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** The incidence manager, options-menu incidence form, web incidence form. */
public class IncidenceTest extends AppTest {

	/** Waits for the n-th stored incidence and returns it. */
	private static Map<String, String> sent(int n) {
		// Waits for at least n, then asserts exactly n, so a duplicate send fails the test.
		waitFor(() -> StubServer.incidences().size() >= n);
		List<Map<String, String>> all = StubServer.incidences();
		assertEquals(n, all.size());
		return all.get(n - 1);
	}

	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// null when the activity has started nothing since the last call.
		return i == null ? null : i.getComponent().getClassName();
	}

	private Incidence_Gestor openGestor() {
		MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
		menu.findViewById(R.id.incidencia_but2).performClick();
		// Without a stored login, the menu button only warns.
		assertEquals(context.getString(R.string.outRegister), toast());
		assertNull(shadowOf(menu).getNextStartedActivity());

		logIn(501, 1001, "Ana Pérez", "ana@example.com");
		menu.findViewById(R.id.incidencia_but2).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Incidence_Gestor.class.getName(), intent.getComponent().getClassName());
		Incidence_Gestor g = Robolectric.buildActivity(Incidence_Gestor.class, intent).setup().get();
		// The wait ends only after both downloads, since the objective spinner is filled last.
		waitFor(() -> g.objectiveSpinner.getCount() == 6);
		assertEquals(9, g.parkingSpinner.getCount()); // stations first: the objective listener reads them
		return g;
	}

	/** Chooses objective and station as the user would, types the code and presses "Enviar". */
	private static void send(Incidence_Gestor g, int objective, int parking, String code) {
		g.objectiveSpinner.setSelection(objective);
		g.parkingSpinner.setSelection(parking);
		// Idling lets the selection listeners run, so the layout and label match the objective
		// before the code is typed.
		shadowOf(Looper.getMainLooper()).idle();
		g.lockInput.setText(code);
		ViewGroup root = (ViewGroup) ((ViewGroup) g.findViewById(android.R.id.content)).getChildAt(0);
		// The send button is taken as the last child of the layout root.
		root.getChildAt(root.getChildCount() - 1).performClick();
	}

	@Test
	public void menuButtonOpensManagerThatSendsItsReport() {
		Incidence_Gestor g = openGestor();
		// The first objective is selected by default, station 0 is the unspecified entry, and
		// three motives are listed.
		assertEquals("Alquiler", g.objectiveSpinner.getSelectedItem());
		assertEquals("No especificada", g.parkingSpinner.getItemAtPosition(0));
		assertEquals("Mesa y López", g.parkingSpinner.getItemAtPosition(1));
		assertEquals(3, g.motiveSpinner.getCount());

		send(g, 0, 1, "12");
		assertEquals(View.VISIBLE, g.bikeLockLayout.getVisibility());
		assertEquals("CANDADO", g.lockLabel.getText().toString());
		Map<String, String> inc = sent(1);
		assertEquals("sendIncidence.php", inc.get("endpoint"));
		assertEquals("501", inc.get("userID"));
		assertEquals("ana@example.com", inc.get("email"));
		assertEquals("Ana Pérez", inc.get("name"));
		// The subject joins the objective and its motive with a colon, as the manager's data task
		// stores them.
		assertEquals("Alquiler:El candado no se abre", inc.get("subject"));
		// The digit-only lock code 12 is sent as C12.
		assertEquals("PARADA: Mesa y López, CANDADO: C12, BICICLETA: -, APP: Android*", inc.get("body"));
		assertEquals("Mensaje enviado correctamente", toast());
		assertEquals(MenuPrincipal.class.getName(), next(g));
	}

	@Test
	public void managerRulesForLockStationAndBike() {
		Incidence_Gestor g = openGestor();
		// Objective 0 needs a lock, 1 a station and 2 a bike, and codes that are not found are
		// refused.
		String[][] warnings = { // objective, station, code, warning
				{ "0", "1", "", "Es obligatorio introducir un candado" },
				{ "0", "1", "C1234", "El candado no existe" },
				{ "1", "0", "", "Es obligatorio introducir una parada" },
				{ "2", "0", "", "Es obligatorio introducir una bicicleta" },
				{ "2", "0", "12345", "La bicicleta no existe" } };
		for (String[] w : warnings) {
			send(g, Integer.parseInt(w[0]), Integer.parseInt(w[1]), w[2]);
			assertEquals(w[3], toast());
			assertNull(next(g));
		}
		// After the bike objective, the station row is hidden and the code field is labelled for a
		// bike.
		assertEquals(View.INVISIBLE, g.parkingLayout.getVisibility());
		assertEquals("BICICLETA", g.lockLabel.getText().toString());

		// Codes already starting with a letter pass unchanged, a digit-only bike code gets a B,
		// and missing values become dashes.
		String[][] bodies = {
				{ "0", "2", "c7", "PARADA: Plaza de la Feria, CANDADO: c7, BICICLETA: -" },
				{ "0", "0", "", "PARADA: -, CANDADO: -, BICICLETA: -" },
				{ "1", "3", "", "PARADA: Parque Santa Catalina, CANDADO: -, BICICLETA: -" },
				{ "2", "0", "7", "PARADA: -, CANDADO: -, BICICLETA: B7" },
				{ "2", "0", "b12", "PARADA: -, CANDADO: -, BICICLETA: b12" },
				{ "5", "0", "", "PARADA: -, CANDADO: -, BICICLETA: -" } };
		for (int i = 0; i < bodies.length; i++) {
			send(g, Integer.parseInt(bodies[i][0]), Integer.parseInt(bodies[i][1]), bodies[i][2]);
			// Numbering starts at 1 because none of the warnings stored anything.
			assertEquals(bodies[i][3] + ", APP: Android*", sent(i + 1).get("body"));
			assertEquals(MenuPrincipal.class.getName(), next(g));
		}
		// Objective 5 needs no station or code.
		assertEquals("Aplicación Móvil:La aplicación se cierra", sent(bodies.length).get("subject"));
	}

	@Test
	public void incidenceYesChecksEmailThenFormSendsWithEmail() {
		Incidence inc = Robolectric.buildActivity(Incidence.class).setup().get();
		inc.contactYes.performClick();
		// Answering yes shows the email field, which then must be filled and well formed.
		assertEquals(View.VISIBLE, inc.userEmailField.getVisibility());
		inc.sendButton.performClick();
		assertEquals(context.getString(R.string.no_email), toast());
		inc.userEmailField.setText("pepe@");
		inc.sendButton.performClick();
		assertEquals(context.getString(R.string.email_incorrect), toast());
		assertNull(next(inc));
		inc.userEmailField.setText("pepe@example.com");
		inc.sendButton.performClick();
		Intent intent = shadowOf(inc).getNextStartedActivity();
		// A checked email leads to the form screen in mode 2.
		assertEquals(2, intent.getIntExtra("mode", 0));

		IncidenceData2 form = Robolectric.buildActivity(IncidenceData2.class, intent).setup().get();
		form.subjectField.setText("Asunto");
		form.messageField.setText("La parada no funciona");
		form.prioritySpinner.setSelection(2);
		form.sendButton.performClick();
		Map<String, String> sent = sent(1);
		// Mode 2 sends to the email endpoint with the typed address.
		assertEquals("newIncidenceEmail.php", sent.get("endpoint"));
		assertEquals("pepe@example.com", sent.get("email"));
		assertEquals("Asunto", sent.get("subject"));
		assertEquals("La parada no funciona", sent.get("body"));
		assertEquals("3", sent.get("priority"));
		assertEquals(context.getString(R.string.ticket_response), toast());
		assertEquals(MenuPrincipal.class.getName(), next(form));
	}

	@Test
	public void formWarnsOnMissingDataAndSendsByModeAndPriority() {
		Incidence inc = Robolectric.buildActivity(Incidence.class).setup().get();
		inc.contactYes.performClick();
		inc.contactNo.performClick();
		// Answering no after yes hides the field again and skips the email checks.
		assertEquals(View.GONE, inc.userEmailField.getVisibility());
		inc.sendButton.performClick();
		Intent intent = shadowOf(inc).getNextStartedActivity();
		IncidenceData2 form = Robolectric.buildActivity(IncidenceData2.class, intent).setup().get();
		form.subjectField.setText("Asunto");
		form.sendButton.performClick();
		// A subject alone is not enough: an empty message warns and starts nothing.
		assertEquals(context.getString(R.string.data_missing), toast());
		assertNull(next(form));
		form.messageField.setText("Sin correo");
		form.sendButton.performClick();
		Map<String, String> sent = sent(1);
		// Without an email, the form uses the no-email endpoint and sends no address; left
		// untouched, the priority goes out as 2.
		assertEquals("newIncidenceNoEmail.php", sent.get("endpoint"));
		assertEquals("2", sent.get("priority"));
		assertNull(sent.get("email"));
		assertEquals(context.getString(R.string.ticket), toast());

		// mode 1, as the screens' menus start it for a logged-in user
		Intent reg = new Intent(context, IncidenceData2.class).putExtra("mode", 1).putExtra("userID", 501)
				.putExtra("userEmail", "ana@example.com").putExtra("userName", "Ana Pérez");
		form = Robolectric.buildActivity(IncidenceData2.class, reg).setup().get();
		form.subjectField.setText("Cobro");
		form.messageField.setText("Doble cobro");
		form.prioritySpinner.setSelection(1);
		form.sendButton.performClick();
		sent = sent(2);
		// Mode 1 sends the user id, name and email given as extras to the registered-user
		// endpoint.
		assertEquals("newIncidenceReg.php", sent.get("endpoint"));
		assertEquals("501", sent.get("userID"));
		assertEquals("Ana Pérez", sent.get("name"));
		assertEquals("ana@example.com", sent.get("email"));
		assertEquals("1", sent.get("priority"));
	}

	@Test
	public void webFormSendsThroughAndroidFunctionOnceByMode() {
		Intent intent = new Intent(context, IncidenceData.class).putExtra("mode", 1).putExtra("userID", 501)
				.putExtra("userEmail", "ana@example.com").putExtra("userName", "Ana Pérez");
		IncidenceData web = Robolectric.buildActivity(IncidenceData.class, intent).setup().get();
		// The test calls the object registered as AndroidFunction directly, as the page's script
		// would.
		IncidenceDataContext page = (IncidenceDataContext) shadowOf(web.webView).getJavascriptInterface("AndroidFunction");

		page.enviarIncidencia("Asunto", " ", "1"); // the form's untouched textarea holds a blank
		assertEquals(context.getString(R.string.data_missing), toast());
		page.enviarIncidencia("  ", "La web falla", "1");
		// A blank subject is refused too, and nothing starts.
		assertNull(next(web));
		page.enviarIncidencia("Asunto", "La web falla", "2");
		Map<String, String> sent = sent(1);
		assertEquals("newIncidenceReg.php", sent.get("endpoint"));
		assertEquals("501", sent.get("userID"));
		assertEquals("La web falla", sent.get("body"));
		assertEquals("2", sent.get("priority"));
		assertEquals(context.getString(R.string.ticket_response), toast());
		// A successful send closes into the main menu.
		assertEquals(MenuPrincipal.class.getName(), next(web));

		page.enviarIncidencia("Asunto", "Otra vez", "2");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(next(web));
		// A second call after a successful send stores nothing and starts nothing.
		assertEquals(1, StubServer.incidences().size());

		intent = new Intent(context, IncidenceData.class).putExtra("mode", 2).putExtra("userEmail", "luis@example.com");
		web = Robolectric.buildActivity(IncidenceData.class, intent).setup().get();
		((IncidenceDataContext) shadowOf(web.webView).getJavascriptInterface("AndroidFunction")).enviarIncidencia("Correo", "Sin respuesta", "1");
		sent = sent(2);
		assertEquals("newIncidenceEmail.php", sent.get("endpoint"));
		assertEquals("luis@example.com", sent.get("email"));
		assertEquals("Sin respuesta", sent.get("body"));
		assertEquals("1", sent.get("priority"));
		// Mode 2 carries only the email, with no user id.
		assertNull(sent.get("userID"));

		web = Robolectric.buildActivity(IncidenceData.class, new Intent(context, IncidenceData.class).putExtra("mode", 3)).setup().get();
		((IncidenceDataContext) shadowOf(web.webView).getJavascriptInterface("AndroidFunction")).enviarIncidencia("Anónima", "Sin datos", "2");
		sent = sent(3);
		assertEquals("newIncidenceNoEmail.php", sent.get("endpoint"));
		assertEquals("Anónima", sent.get("subject"));
		assertEquals("2", sent.get("priority"));
		assertNull(sent.get("email"));
		// Mode 3 sends neither email nor user data and answers with the plain ticket toast.
		assertEquals(context.getString(R.string.ticket), toast());
	}
}
