/*
 * Forwards each click on the view it is attached to to CheckRegister.checkPayment, so the payment
 * check runs again on every tap.
 */
package com.brirolor.bybikeLPA;

import android.view.View;

class CheckRegisterClickListener implements View.OnClickListener {

	final CheckRegister checkRegister;

	CheckRegisterClickListener(final CheckRegister checkRegister) {
		this.checkRegister = checkRegister;
	}

	@Override
	public void onClick(View v) {	
		checkRegister.checkPayment();
	}
}
