/*
 * Drives the information screen under Robolectric, starting from the main menu's info button and
 * switching through its three tabs. After each switch, the shows helper checks that the chosen
 * tab's fragment is attached and that its WebView was given HTML containing an expected string
 * resource. It also returns the fragment, so a revisited tab can be compared by identity, while
 * the test checks that the tab left behind is detached. A final recreate checks that the selected
 * tab and the detached fragments survive the activity being rebuilt.
 */
package com.brirolor.bybikeLPA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class InfoTest extends AppTest {

	/** The tab's fragment is the one shown, and its WebView got a page holding the text. */
	private Fragment shows(Info info, String tag, int webViewId, String text) {
		assertEquals(tag, info.tabHost.getCurrentTabTag());
		Fragment page = info.getSupportFragmentManager().findFragmentByTag(tag);
		assertFalse(page.isDetached());
		WebView web = (WebView) page.getView().findViewById(webViewId);
		// The shadow WebView keeps the data from its last loadDataWithBaseURL call, so this check
		// only sees pages loaded that way.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains(text));
		return page;
	}

	@Test
	public void infoButtonOpensThreeTabsThatKeepTheirFragmentsAndTheSelectedTab() throws Exception {
		MenuPrincipal menu = Robolectric.buildActivity(MenuPrincipal.class).setup().get();
		menu.findViewById(R.id.informacion_but2).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Info.class.getName(), intent.getComponent().getClassName());

		ActivityController<Info> controller = Robolectric.buildActivity(Info.class, intent).setup();
		Info info = controller.get();
		// Android's TabHost selects its first tab in addTab; Robolectric's shadow leaves that to setCurrentTab.
		info.tabHost.setCurrentTab(0);
		Fragment paid = shows(info, "aspaid", R.id.web_asPaid, context.getString(R.string.comoAbo0));
		info.tabHost.setCurrentTabByTag("contact");
		Fragment contact = shows(info, "contact", R.id.web_contact, context.getString(R.string.vallabici_email));
		assertTrue(paid.isDetached());
		info.tabHost.setCurrentTabByTag("about");
		// The about page is expected to show the version label, a space, the package's versionName
		// and then a trailing space.
		String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		shows(info, "about", R.id.web_about, context.getString(R.string.version) + " " + version + " ");
		info.tabHost.setCurrentTabByTag("aspaid");
		// assertSame proves that returning to the tab reattaches the fragment built the first time
		// rather than creating a new one.
		assertSame(paid, shows(info, "aspaid", R.id.web_asPaid, context.getString(R.string.moreInfo)));
		assertTrue(contact.isDetached());

		info.tabHost.setCurrentTabByTag("contact");
		// recreate destroys and rebuilds the activity from saved state; contact was selected just
		// before, so it must come back selected with aspaid still detached.
		Info recreated = controller.recreate().get();
		shows(recreated, "contact", R.id.web_contact, context.getString(R.string.vallabici_email));
		assertTrue(recreated.getSupportFragmentManager().findFragmentByTag("aspaid").isDetached());
	}
}
