package com.brirolor.bybikeLPA;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Bundle;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final Register register;

    RegisterClickListener(Register register) {
        this.register = register;
    }
    
    @Override
	public void onClick(View v) {
		
		
		//Se recoge el texto introducido en cada uno de los campos.
	
		if (!FormValidator.allFilled(Register.nameField.getText().toString(),
				Register.emailField.getText().toString(),
				Register.passwordField.getText().toString(),
				Register.repeatPasswordField.getText().toString()))
		{
			new MessageDialog(register.context).showToast(register.context.getString(R.string.allField),R.drawable.nocorrect);
		} else if (!FormValidator.isValidEmail(Register.emailField.getText().toString())) {
			//Si el email no contiene el formato correcto.
			new MessageDialog(register.context).showToast(register.context.getString(R.string.email_incorrect),R.drawable.nocorrect);	
		} else if (!FormValidator.matches(Register.passwordField.getText().toString(),
				Register.repeatPasswordField.getText().toString()))
		{
			//Si las contraseñas que introduce el usuario son diferentes.
			new MessageDialog(register.context).showToast(register.context.getString(R.string.different_password),R.drawable.nocorrect);
		} else {
			//Se reciben los datos del usuario.
			String password = Register.passwordField.getText().toString();
			String email = Register.emailField.getText().toString();
			String user = Register.nameField.getText().toString();
		
			// Se abre la web de registro con los datos del usuario.
			String url = register.context.getString(R.string.web_url) + "scripts/mobile_register.php?" + "titular=" + Uri.encode(user) + "&"
					+ "usuario=" + Uri.encode(email) + "&" + "contrasena=" + Uri.encode(password);
			Intent registerWebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			register.startActivity (registerWebIntent);
			
			
			Bundle bundle = new Bundle();
			bundle.putString("email", Register.emailField.getText()
					.toString());
			bundle.putString("nombre", Register.nameField.getText()
					.toString());
			final Intent intent = new Intent(register.activity, CheckRegister.class);
			intent.putExtras(bundle);

			// The check screen opens six seconds later, without blocking the UI thread meanwhile.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					register.startActivityForResult(intent, 0);
				}
			}, 6000);
		}
			
		
	}
    
    
}
