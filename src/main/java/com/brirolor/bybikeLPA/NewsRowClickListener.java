/*
 * Handles taps on a news row's first table row in the same way the image listener handles the
 * picture: at click time it looks up the item at the captured position and starts ReadNotice with
 * its id, as a string, and its title.
 */
package com.brirolor.bybikeLPA;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class NewsRowClickListener implements View.OnClickListener {
	final NewsAdapter adapter;
	private final int position;
	
	NewsRowClickListener(NewsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Bundle params = new Bundle();
		params.putString("noticeID", String.valueOf(adapter.items[position].getId()));
		params.putString("title", adapter.items[position].getTitle());

		Intent readNotice = new Intent(adapter.activity, ReadNotice.class);
		readNotice.putExtras(params);
		adapter.activity.startActivityForResult(readNotice, 0);
	}
}
