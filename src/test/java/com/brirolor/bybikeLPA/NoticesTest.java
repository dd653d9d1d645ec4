/*
 * Tests the news flow from the menu's news button to a single notice. The notices list loads rows
 * with a title and an image. Tapping a row's image or its body starts ReadNotice with that
 * notice's id, which opened reads back. page builds ReadNotice, waits for its load and returns the
 * HTML put into its WebView. The page's JavaScript bridge is also exercised, and an id with no
 * notice must produce the connection-problem text.
 */
package com.brirolor.bybikeLPA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The news list with images and reading one notice. */
public class NoticesTest extends AppTest {

	/**
	 * Takes the next activity started from the given screen, asserts it is ReadNotice and returns
	 * its intent for checks on the extras.
	 */
	static Intent opened(android.app.Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(ReadNotice.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * ReadNotice's loading dialog and WebView are static, so the helper waits on the dialog
	 * closing as the end of the fetch and then reads the HTML last loaded.
	 */
	static String page(Intent readNotice) {
		ReadNotice notice = Robolectric.buildActivity(ReadNotice.class, readNotice).setup().get();
		waitFor(() -> !ReadNotice.loadingDialog.isShowing());
		return shadowOf(ReadNotice.webView).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void newsButtonListsNoticesWithImagesAndReadsOne() {
		MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
		menu.findViewById(R.id.noticias_but2).performClick();
		Intent list = shadowOf(menu).getNextStartedActivity();
		assertEquals(Notices.class.getName(), list.getComponent().getClassName());
		Notices notices = Robolectric.buildActivity(Notices.class, list).setup().get();
		waitFor(() -> !Notices.loadingDialog.isShowing());
		assertEquals(3, Notices.newsList.getAdapter().getCount());
		// getView is called on the adapter directly, so each row is built on demand rather than
		// read from laid-out children.
		View first = Notices.newsList.getAdapter().getView(0, null, Notices.newsList);
		assertEquals("Nuevas estaciones en Guanarteme", ((TextView) first.findViewById(R.id.newsTitle)).getText().toString());
		assertNotNull(((ImageButton) first.findViewById(R.id.newsImage)).getDrawable()); // scripts/news/1.jpeg

		// the image of the second row opens that notice too
		Notices.newsList.getAdapter().getView(1, null, Notices.newsList).findViewById(R.id.newsImage).performClick();
		assertEquals("2", opened(notices).getStringExtra("noticeID"));
		first.findViewById(R.id.tableRow1).performClick();
		Intent read = opened(notices);
		assertEquals("1", read.getStringExtra("noticeID"));
		assertEquals("Nuevas estaciones en Guanarteme", read.getStringExtra("title"));

		String html = page(read);
		assertTrue(html.contains("<b>Nuevas estaciones en Guanarteme</b>"));
		assertTrue(html.contains("Desde el lunes hay <b>dos estaciones nuevas</b>"));
		// the page's volver() goes back from the notice
		NoticeContext android = (NoticeContext) shadowOf(ReadNotice.webView).getJavascriptInterface("AndroidFunction");
		assertFalse(android.notice.isFinishing());
		android.volver();
		assertTrue(android.notice.isFinishing());
	}

	@Test
	public void failedNoticeLoadShowsConnectionProblem() {
		Intent read = new Intent(context, ReadNotice.class);
		// An id the list never offered makes the load fail, which must show the connection-problem
		// string inside the page.
		read.putExtra("noticeID", "99");
		read.putExtra("title", "Gone");
		assertTrue(page(read).contains(context.getString(R.string.connection_problem)));
	}
}
