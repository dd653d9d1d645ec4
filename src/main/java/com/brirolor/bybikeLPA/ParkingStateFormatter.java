/*
 * Builds parking-state text by filling the first two '*' placeholders of the parkingState string
 * resource.
 */
package com.brirolor.bybikeLPA;

import android.content.Context;

public class ParkingStateFormatter {
	
	Context context;
	
	public ParkingStateFormatter(Context referenceContext) {
		this.context = referenceContext;
	}
	
	public String unchanged(String referenceString) {
		
		return referenceString;
	
	}
	
	public String formatParkingState(String freeSlots, String freeBikes) {
		String parkingState1 = context.getString(R.string.parkingState);
		// Order matters: the first '*' gets freeSlots and the second gets freeBikes.
		parkingState1 = parkingState1.replaceFirst("\\*", freeSlots);
		parkingState1 = parkingState1.replaceFirst("\\*", freeBikes);
		return parkingState1;
	}

}
