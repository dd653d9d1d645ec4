package com.brirolor.bybikeLPA;

import java.util.List;

class PostFormRunnable implements Runnable {

	private final String url;
	private final List formParams;

	PostFormRunnable(String url, List formParams) {
		this.url = url;
		this.formParams = formParams;
	}

	@Override
	public void run() {
		// Runs the blocking POST on the thread started by postFormAsync.
		IncidenceSender.postForm(url, formParams);
	}

}
