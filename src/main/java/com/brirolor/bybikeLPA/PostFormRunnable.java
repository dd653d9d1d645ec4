package com.brirolor.bybikeLPA;

import java.util.List;

class PostFormRunnable implements Runnable {

	private final String url;
	private final List valueByBikePairs;

	PostFormRunnable(String url, List valueByBikePairs) {
		this.url = url;
		this.valueByBikePairs = valueByBikePairs;
	}

	@Override
	public void run() {
		// Runs the blocking POST on the thread started by postFormAsync; note that the argument
		// order differs from the constructor's.
		IncidenceSender.postForm(url, valueByBikePairs);
	}

}
