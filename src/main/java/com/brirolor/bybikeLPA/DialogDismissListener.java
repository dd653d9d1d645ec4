/*
 * Dialog button handler that dismisses the dialog whichever button was pressed.
 */
package com.brirolor.bybikeLPA;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	final MenuPrincipal menu;

	DialogDismissListener(MenuPrincipal menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
