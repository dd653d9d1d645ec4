/*
 * Holds the user, parking and lock identifiers for one lock request and sends them through a
 * LockResponseTask, which reports the answer. The answer is kept in the static openedStatus,
 * shared by all requests.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class ParkingLockRequest {

	Activity activity;
	Context context;
	// Title of the parking
	String title;
	int parkingId, lockAddress, userId;
	// Holds the server's response
	static String openedStatus = "";

	// Constructor
	public ParkingLockRequest(Activity activity, Context context, String title,
			int userId, int parkingId, int lockAddress) {
		this.activity = activity;
		this.context = context;
		this.title = title;
		this.parkingId = parkingId;
		this.lockAddress = lockAddress;
		this.userId = userId;
	}

	public void sendLockRequest() {

		// Create new query string from parameters
		String query = "?userID=" + userId + "&parkingID=" + parkingId
				+ "&lockAddress=" + lockAddress;
		LockResponseTask lockReq = new LockResponseTask(this);
		Log.i("url", context.getString(R.string.url) + "webLock.php" + query);
		lockReq.execute(new String[] { context.getString(R.string.url)
				+ "webLock.php" + query });
		

	}

}
