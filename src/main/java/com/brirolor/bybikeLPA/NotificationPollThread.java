/*
 * Thread whose run schedules NotificationPollTask once, 60000 ms later, on a new Timer.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationPollThread extends Thread {
	Context context;
	Activity activity;
	
	public NotificationPollThread(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
		
	}
/**
 * A TimerTask can be scheduled only once, so run should be called once per instance; activity and
 * context are read only when the task fires.
 */
TimerTask task = new NotificationPollTask(this);

public void run() {
	new Timer().schedule(task, 60000);
}

}
