package com.brirolor.bybikeLPA;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Choice of position before the parking screen: 0 waits for a GPS fix, 1 takes the previous
 * position.
 */
class PositionChoiceListener implements DialogInterface.OnClickListener {

	final LocationFetcher fetcher;

	PositionChoiceListener(LocationFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			fetcher.progressDialog = ProgressDialog.show(fetcher.activity, "",
					fetcher.context.getString(R.string.loading));
			new Thread(fetcher).start();
		} else {
			fetcher.openPreviousPosition();
		}
	}
}
