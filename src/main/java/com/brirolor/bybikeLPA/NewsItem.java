package com.brirolor.bybikeLPA;

/**
 * One notice of the news list.
 */
class NewsItem {
	private final int id;
	private final String title;

	NewsItem(int id, String title) {
		this.id = id;
		this.title = title;
	}

	int getId() {
		return id;
	}

	String getTitle() {
		return title;
	}
}
