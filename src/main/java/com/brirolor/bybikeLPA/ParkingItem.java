/*
 * Value holder for one parking station row, holding its id, address, distance, state label and id,
 * favourite flag, connection flag and the free, busy and locks counts. Fields are set only by the
 * ten-argument constructor. The no-argument constructor leaves the defaults: 0, null and false.
 */
package com.brirolor.bybikeLPA;

public class ParkingItem {
	
	private int parkingId;
	
	private String address;
	
	private int distance;
	
	private String stateLabel;
	
	private int stateId;
	
	private boolean favorite;
	
	private int connected;
	
	/**
	 * These are filled from the JSON fields libre, busy and locks; distance and locks have no
	 * getter.
	 */
	private int free,busy, locks;
	
	
	public ParkingItem(){
	}
	
	public ParkingItem(int parkingId, String address, int distance, String stateLabel, int stateId, boolean favorite, int connected, int free, int busy, int locks){
		
		this.parkingId=parkingId;
		
		this.address = address;
		
		this.distance = distance;
		
		this.stateLabel = stateLabel;
		
		this.stateId = stateId;
		
		this.favorite = favorite;
		
		this.connected = connected;
		
		this.free = free;
		
		this.busy = busy;
		
		this.locks = locks;
	}
	
	public String getAddress(){
		 return address;
	}
	
	public int getParkingId(){
		 return parkingId;
	}
	
	public int getFree(){
		 return free;
	}

	public int getBusy(){
		 return busy;
	}
	
	public int getStateId(){
		 return stateId;
	}
	
	public String getStateLabel(){
		 return stateLabel;
	}
	
	public int getConnected(){
		 return connected;
	}
	
	public boolean isFavorite(){
		 return favorite;
	}
}
