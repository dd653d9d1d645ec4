package com.brirolor.bybikeLPA;

/**
 * Callback invoked when an asynchronous operation completes.
 * 
 */
public interface Callback {
	public void onComplete();
}
