package com.brirolor.bybikeLPA;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Holds an IncidenceData together with a context. Both are set only by the constructor. The web
 * form reaches it as "AndroidFunction".
 */
public class IncidenceDataContext {
	
	final IncidenceData incidence;
	Context context;
	
	IncidenceDataContext(IncidenceData parent, Context context){
		this.incidence = parent;
		this.context = context;
	}
	
	/**
	 * Called by the page's form with its three values (prioridad is the option value, "1" low or
	 * "2" medium). Sends as IncidenceData2.submitIncidence does for the same mode; the form's
	 * textarea starts with a blank, so blanks count as empty.
	 */
	public void enviarIncidencia(String asunto, String mensaje, String prioridad){
		
		if(!incidence.submitted){
			
			if(asunto.trim().equals("") || mensaje.trim().equals("")){
				
				new MessageDialog(context).showToast(context.getString(R.string.data_missing), R.drawable.nocorrect);
				
			}
			else{
				
				incidence.submitted = true;
				int priority = Integer.parseInt(prioridad);
				MessageDialog toastHelper = new MessageDialog(context);
				new IncidenceSender(context);
				
				switch(incidence.mode){
				
					case 1:
						IncidenceSender.sendPrioritizedIncidence(incidence.userId, incidence.userEmail, incidence.userName, asunto, mensaje, priority);
						toastHelper.showToast(context.getString(R.string.ticket_response), R.drawable.correct);
						break;
						
					case 2:
						IncidenceSender.sendEmailIncidence(incidence.userEmail, asunto, mensaje, priority);
						toastHelper.showToast(context.getString(R.string.ticket_response), R.drawable.correct);
						break;
						
					case 3:
						IncidenceSender.sendUnregisteredIncidence(asunto, mensaje, priority);
						toastHelper.showToast(context.getString(R.string.ticket), R.drawable.correct);
						break;
						
					default:
						Log.i("unknown", "mode");
				
				}
				
				Intent intent = new Intent(incidence.activity, MenuPrincipal.class);
				incidence.startActivity(intent);
				incidence.finish();
				
			}
			
		}
		
	}
	
}
