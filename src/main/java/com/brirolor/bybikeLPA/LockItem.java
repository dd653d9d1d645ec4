package com.brirolor.bybikeLPA;

/**
 * One row of the rent list: two locks, each with its address, state and name.
 */
class LockItem {
	private final int id1;
	private final int state1;
	private final String name1;
	private final int id2;
	private final int state2;
	private final String name2;

	LockItem(int id1, int state1, String name1, int id2, int state2, String name2) {
		this.id1 = id1;
		this.state1 = state1;
		this.name1 = name1;
		this.id2 = id2;
		this.state2 = state2;
		this.name2 = name2;
	}

	int getId1() {
		return id1;
	}

	int getState1() {
		return state1;
	}

	String getName1() {
		return name1;
	}

	int getId2() {
		return id2;
	}

	int getState2() {
		return state2;
	}

	String getName2() {
		return name2;
	}
}
