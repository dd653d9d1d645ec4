package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class UserSession {
	Context context;
	
	public UserSession(Context context){
		this.context=context;
	}
	
	/**
	 * Función que muestra un diálogo al usuario permitiéndole elegir si está o no registrado y mostrándole la actividad correspondiente.
	 * @param dialogContext, Activity.
	 */
	public void showRegisterDialog(Activity dialogContext) {

		context = dialogContext.getApplicationContext();

		// Construye el diálogo.
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setMessage(R.string.is_registered);
		builder.setCancelable(false);
		// Si se pulsa sí, se muestra el login.
		builder.setPositiveButton(R.string.yes, new RegisterDialogYesListener(
				this, dialogContext));
		builder.setNegativeButton(R.string.no, new RegisterDialogNoListener(
				this));
		builder.show();

	}
	
	/**
	 * Función que comprueba si el usuario está registrado o no.
	 */
	public boolean isRegistered() {

		LoginDatabase loginDb = new LoginDatabase(context);
		String[] login = loginDb.readLogin(new String[] { "name" });
		boolean logged = (login != null);
		loginDb.closeDatabase();
		return logged;
	}
	
	/**
	 * Función que obtiene el id de usuario del registrado en el sistema si es que realmente está registrado.
	 */
	public String[] getUserIds() {
		LoginDatabase loginDb = new LoginDatabase(context);
		String[] login = loginDb.readLogin(new String[] { "idUser", "userJoomla" });
		String[] result = new String[]{login[0], login[1]};
		loginDb.closeDatabase();
		return result;
	}
	
	/**
	 * Función que obtiene el usuario, el nombre y el id del usuario registrado en el sistema.
	 */
	public String[] getUserData() {
		String[] result = new String[3];
		LoginDatabase loginDb = new LoginDatabase(context);
		String[] login = loginDb.readLogin(new String[] { "userJoomla", "name", "idUser" });
		if (login != null) {
			result[0] = login[0];
			result[1] = login[1];
			result[2] = login[2];
		}
		loginDb.closeDatabase();
		return result;
	}
	
	/**
	 * Función que obtiene el usuario, el correo electrónico y el nombre del usuario registrado en el sistema.
	 */
	public String[] getUserDataWithEmail() {
		String[] result = new String[3];
		LoginDatabase loginDb = new LoginDatabase(context);
		String[] login = loginDb.readLogin(new String[] { "userJoomla", "email", "name" });
		if (login != null) {
			result[0] = login[0];
			result[1] = login[1];
			result[2] = login[2];
		}
		loginDb.closeDatabase();
		return result;
	}
	
	/**
	 * Función que se encarga de desloguear un usuario del sistema y eliminar sus datos.
	 */
	public void logout() {

		// Se obtiene una referencia a la base de datos de usuarios.
		LoginDatabase loginDb = new LoginDatabase(context);
		MessageDialog md = new MessageDialog (context);
		loginDb.clearLogin();
		md.showToast(context.getString(R.string.disconnect),R.drawable.correct);		
		loginDb.closeDatabase();
		
	}




}
