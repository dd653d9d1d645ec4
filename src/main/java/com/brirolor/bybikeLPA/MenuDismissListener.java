/*
 * Dialog button handler that explicitly dismisses the dialog whose button was pressed.
 */
package com.brirolor.bybikeLPA;

import android.content.DialogInterface;

class MenuDismissListener implements DialogInterface.OnClickListener {
	final MenuPrincipal menu;

	MenuDismissListener(final MenuPrincipal menuPrincipalParam) {
		menu = menuPrincipalParam;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg) {
		dialog.dismiss();
	}
}
