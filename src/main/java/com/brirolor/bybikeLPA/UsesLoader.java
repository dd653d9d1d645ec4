/*
 * Callback that, on completion, loads the owner's uses with the userId and userJoomla values it
 * holds at that moment.
 */
package com.brirolor.bybikeLPA;

class UsesLoader implements Callback {
	final Uses owner;
	
	UsesLoader(Uses owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		owner.loadUses(owner.userId, owner.userJoomla);					
	}
}
