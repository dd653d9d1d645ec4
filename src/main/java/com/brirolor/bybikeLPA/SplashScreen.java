/*
 * Shows a full-screen splash layout and starts a SplashTimerThread with this activity. A
 * touch-down clears the volatile waiting flag; volatile makes a change made on the UI thread
 * visible to other threads, such as the timer thread.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

public class SplashScreen extends Activity {

	protected volatile boolean waiting = true;
	/**
	 * A 5000 ms delay, which code given the activity can read.
	 */
	protected int delayMillis = 5000;
	static Activity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
        
        activity = this;
        
        SplashTimerThread splashTimerThread = new SplashTimerThread(this);
        splashTimerThread.start();
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            waiting = false;
        }
        // Returning true consumes every touch event, not only ACTION_DOWN.
        return true;
    }
}
