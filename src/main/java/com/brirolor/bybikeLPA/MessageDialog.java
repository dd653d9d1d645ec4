package com.brirolor.bybikeLPA;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Diálogo que muestra un mensaje al usuario.
 * 
 */
public class MessageDialog {

	Context context;

	// Constructor de la clase.
	public MessageDialog(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Función que muestra un Toast con el mensaje y la imagen pasados por parámetro.
	 */
	public void showToast(String message, int resource) {

		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER,0,0);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View v = inflater.inflate(R.layout.toast, null);
		toast.setView(v);
		TextView text = (TextView) v.findViewById(R.id.toastText);
		
		
		ImageView image = (ImageView) v.findViewById(R.id.toastImage);
		text.setText(message);
		image.setImageResource(resource);
		toast.show();
		
	}

}
