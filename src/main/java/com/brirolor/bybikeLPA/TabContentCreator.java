package com.brirolor.bybikeLPA;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives each tab an empty view; the tab's real content is the fragment placed in the fragment
 * container.
 */
class TabContentCreator implements TabHost.TabContentFactory {

	private final Context context;

	TabContentCreator(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		return new View(context);
	}
}
