package com.brirolor.bybikeLPA;

class RentBikeCallback implements Callback {
    final RentBike bike;

    RentBikeCallback(RentBike bike) {
        this.bike = bike;
    }

    public void onComplete() {
		
		//Se cargan los candados del parking actual.
		bike.loadLocks(RentBike.parkingId);
		
	}
}
