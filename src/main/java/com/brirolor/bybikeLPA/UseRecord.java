/*
 * Keeps the six texts of one rental for the history list's rows. The constructor stores the
 * strings as given and each getter returns its own unchanged, so whatever builds the record
 * decides their format.
 */
package com.brirolor.bybikeLPA;

import android.content.Context;

/**
 * One rental of the history, as the six texts its row shows.
 */
class UseRecord {
	/**
	 * All six fields are final, so a record never changes once built.
	 */
	private final String takeTime;
	private final String parkingTake;
	private final String returnTime;
	private final String parkingReturn;
	private final String useTime;
	private final String cost;

	UseRecord(Context context, String takeTime, String parkingTake, String returnTime,
			String parkingReturn, String useTime, String cost) {
		this.takeTime = takeTime;
		this.parkingTake = parkingTake;
		this.returnTime = returnTime;
		this.parkingReturn = parkingReturn;
		this.useTime = useTime;
		this.cost = cost;
	}

	String getTakeTime() {
		return takeTime;
	}

	String getParkingTake() {
		return parkingTake;
	}

	String getReturnTime() {
		return returnTime;
	}

	String getParkingReturn() {
		return parkingReturn;
	}

	String getUseTime() {
		return useTime;
	}

	String getCost() {
		return cost;
	}
}
