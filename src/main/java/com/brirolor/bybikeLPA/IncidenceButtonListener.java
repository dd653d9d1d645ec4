package com.brirolor.bybikeLPA;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class IncidenceButtonListener implements View.OnClickListener {
	
	final MenuPrincipal menu;
	
	IncidenceButtonListener(MenuPrincipal menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		//Comprobar si el usuario previamente se ha registrado
		UserSession userSession = new UserSession(menu.context); 
		String userData[] = userSession.getUserDataWithEmail();
			// A null user ID at index 0 means the user never registered; index 1 holds the email
			// and index 2 the name.
			if (userData[0] != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("mode", 1);
				//Aqui enviará los datos del usuario
				bundle.putInt("userID", Integer.valueOf(userData[0]));
				bundle.putString("userEmail", userData[1]);
				bundle.putString("userName", userData[2]);
				Intent intent = new Intent(menu.activity, Incidence_Gestor.class);
				intent.putExtras(bundle);
				menu.startActivityForResult(intent, 0);
				}
			//Si no se ha registrado el usuario con anterioridad mostramos un mensaje
			else {
				new MessageDialog(menu.context).showToast(menu.context.getString(R.string.outRegister), R.drawable.nocorrect);
				}
	}
}
