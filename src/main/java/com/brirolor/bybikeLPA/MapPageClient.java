/*
 * WebViewClient that, when a page finishes loading, runs the stored centerAt script first and then
 * each addMarker script in array order on the map's WebView.
 */
package com.brirolor.bybikeLPA;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MapPageClient extends WebViewClient {
	final MapDataTask task;
	private final String centerScript;
	private final String[] markerScripts;

	MapPageClient(final MapDataTask mapDataTaskParam, final String centerParam, final String[] markersParam) {
		task = mapDataTaskParam;
		centerScript = centerParam;
		markerScripts = markersParam;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		task.map.mapView.loadUrl(centerScript);
		for (int i = 0; i < markerScripts.length; i++) {
			task.map.mapView.loadUrl(markerScripts[i]);
		}
	}
}
