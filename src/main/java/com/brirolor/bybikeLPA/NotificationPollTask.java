/*
 * Timer job that, when it fires on the Timer's thread, builds a NotificationHelper from its
 * thread's activity and context and starts one renting-state poll.
 */
package com.brirolor.bybikeLPA;

import android.util.Log;

import java.util.TimerTask;

class NotificationPollTask extends TimerTask{
	final NotificationPollThread thread;
	NotificationPollTask(NotificationPollThread thread) {
		this.thread=thread;
	}
    public void run(){
    	Log.i("seguimos","bien");
    	NotificationHelper helper = new NotificationHelper(thread.activity, thread.context);
    	helper.startPolling();
    	
    }
};
