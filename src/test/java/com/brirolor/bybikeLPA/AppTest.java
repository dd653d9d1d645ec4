package com.brirolor.bybikeLPA;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stub server runs, seeded afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Context context;

	@Before
	public void startStub() {
		StubServer.ensureStarted();
		StubServer.reset();
		context = RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds (background tasks finish on real threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Text of the latest toast, plain (Toast.makeText) or the app's MessageDialog. */
	protected static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toastText);
		return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Stores a login as the app does after a successful log in. */
	protected void logIn(int userJoomla, int userId, String name, String email) {
		new LoginDatabase(context).saveLogin(userJoomla, userId, name, email);
	}
}
