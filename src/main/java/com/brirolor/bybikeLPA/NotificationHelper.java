/*
 * Shows the renting notification and starts the server check that decides whether to show it.
 * startPolling runs a RentingStateTask on the notification.php script under the configured base
 * URL, and that task calls showNotification back when the server reports renting state 1.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class NotificationHelper {
	Context context;
	Activity activity;
	
	public NotificationHelper(Activity activity, Context context) {
		this.activity = activity;
		this.context=context;
	}
	
	/**
	 * Uses notification id 0 on every call, so a new notification replaces the previous one
	 * instead of stacking; tapping it opens the Uses activity.
	 */
	public void showNotification() {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	android.support.v4.app.NotificationCompat.Builder builder;

		builder = new android.support.v4.app.NotificationCompat.Builder(activity);
		builder.setContentTitle("CycleHub");
		builder.setContentText("Tiempoooo...");
		builder.setSmallIcon(R.drawable.brirolor_gris);

		// Vibration and lights come from system defaults, while the sound is set from the resource
		// URI below.
		builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		Uri notificationSound = Uri.parse("android.resource://com.briroLor.demo/2130968576");

		builder.setSound(notificationSound);
		Intent resultIntent = new Intent(activity, Uses.class);
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);

		builder.setContentIntent(pIntent);
		notificationManager.notify(0, builder.getNotification());


	}
	
public void startPolling() {
	String urlString =context.getString(R.string.url) + "notification.php";
	Log.i("yujuuu",context.getString(R.string.url) + "notification.php");
	new RentingStateTask(this).execute(urlString);
	
}
}
