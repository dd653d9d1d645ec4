/*
 * Runs the incidence-report form: onCreate reads the user from the intent extras, shows a loading
 * dialog and starts a background fetch of the incidence data. The static lists objectiveMotives
 * and parkingNames are reset to empty in onCreate and read by the three load methods, so they must
 * be filled before those methods run. loadObjectives, loadMotives and loadParkings turn the lists
 * into spinner contents. envio_incidencia checks the chosen objective, parking and typed code,
 * builds one description string, sends it through IncidenceSender, then shows a toast and opens
 * MenuPrincipal.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Incidence_Gestor extends Activity {

	/**
	 * Application context set in onCreate, used to read the server base URL and to build each
	 * IncidenceSender.
	 */
	Context context;
	Spinner objectiveSpinner,motiveSpinner,parkingSpinner;
	EditText lockInput;
	TextView lockLabel;
	LinearLayout bikeLockLayout, parkingLayout;
	int userId;
	String userEmail;
	String userName;
	/**
	 * Each entry has the form "objective:motive". The list is static, so all instances share it,
	 * and onCreate replaces it with an empty list.
	 */
	static ArrayList<String> objectiveMotives;
	/**
	 * Public and static, so it can be reached without a reference to this activity; it is shown in
	 * onCreate.
	 */
	public static ProgressDialog loadingDialog;
	/**
	 * Parking names shown after the "No especificada" placeholder in the parking spinner.
	 */
	static ArrayList<String> parkingNames;
	
	/**
	 * Collects the distinct text before the first colon of each entry, in first-seen order. For
	 * example, ["Alquiler:A","Alquiler:B","Parada:C"] gives ["Alquiler","Parada"]. An entry with
	 * no colon adds the whole string.
	 */
	public void loadObjectives(){		
		ArrayList<String> objectiveList = new ArrayList<String>();
		for(int i=0;i<objectiveMotives.size();i++){
			String[] cad_aux = objectiveMotives.get(i).split(":");
			if(!objectiveList.contains(cad_aux[0]))
				objectiveList.add(cad_aux[0]);			
		}
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, objectiveList);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		objectiveSpinner.setAdapter(spinnerArrayAdapter);
	}
	
	/**
	 * Keeps only the part after the first colon of the entries whose prefix equals objective
	 * exactly. For "Alquiler" with the list above, it gives ["A","B"]. Every matching entry must
	 * contain a colon, because index 1 is read. For "x:y:z", only "y" is kept.
	 */
	public void loadMotives(String objective){
		ArrayList<String> motiveList = new ArrayList<String>();
		for(int i=0;i<objectiveMotives.size();i++){
			String[] cad_aux = objectiveMotives.get(i).split(":");
			if(cad_aux[0].equals(objective))
				motiveList.add(cad_aux[1]);			
		}
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, motiveList);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		motiveSpinner.setAdapter(spinnerArrayAdapter);
	}
	
	/**
	 * "No especificada" always sits at position 0 as the "no parking chosen" entry.
	 * envio_incidencia compares the selection against this exact string, so the two literals must
	 * stay equal.
	 */
	public void loadParkings(){
		ArrayList<String> parkingList = new ArrayList<String>();
		parkingList.add("No especificada");
		for(int i=0;i<parkingNames.size();i++){
			parkingList.add(parkingNames.get(i));
		}
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, parkingList);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		parkingSpinner.setAdapter(spinnerArrayAdapter);
	}
	
/**
 * The request URL is the string resource R.string.url with the script name appended. The task is
 * given this activity.
 */
public void fetchIncidenceData(){
		
		IncidenceDataTask task = new IncidenceDataTask(this);
		task.execute(new String[] {context.getString(R.string.url)+"getIncidenceData.php"});
		
	}
	
public void fetchParkings(){
	
	ParkingsToIncidenceTask task = new ParkingsToIncidenceTask(this);
	task.execute(new String[] {context.getString(R.string.url)+"getParkingsToIncidence.php"});
	
}

/**
 * Click handler taking a View. It branches on the objective text: "Alquiler", "Parada",
 * "Bicicleta", or anything else. The subject is always "objective:motive". The description has the
 * form "PARADA: p, CANDADO: c, BICICLETA: b, APP: Android*", with "-" for unused fields. A failed
 * check only shows a toast and keeps the form open. A send always shows a success toast and starts
 * MenuPrincipal without calling finish().
 */
public void envio_incidencia(View view) {
						
	  if(objectiveSpinner.getSelectedItem().equals("Alquiler")){
		 // A rental with no parking chosen needs no lock code, so all three fields are sent as
		 // "-".
		 if(parkingSpinner.getSelectedItem().equals("No especificada")){
			 
			 IncidenceSender is = new IncidenceSender(context); 
			 is.sendIncidence(userId, userEmail, userName, objectiveSpinner.getSelectedItem()+":"+motiveSpinner.getSelectedItem(), "PARADA: -" +", CANDADO: -" + ", BICICLETA: -, APP: Android*");
		  
			 Toast toast = Toast.makeText(getApplicationContext(), "Mensaje enviado correctamente", Toast.LENGTH_SHORT);
			 toast.setGravity(Gravity.CENTER,0,0);
			 toast.show();
			 startActivity(new Intent(Incidence_Gestor.this, MenuPrincipal.class)); 
		 }else{
			 
			 // Lock rules: empty is rejected, more than 4 characters is rejected, otherwise "C" is
			 // prepended unless the text starts with c or C. The length check runs before the
			 // prefix, so "1234" is sent as "C1234". "c12" is sent unchanged, keeping its
			 // lowercase letter.
			 if(lockInput.getText().toString().equals("")){
				 Toast toast = Toast.makeText(getApplicationContext(), "Es obligatorio introducir un candado", Toast.LENGTH_SHORT);
				 toast.setGravity(Gravity.CENTER,0,0);
				 toast.show();
				 
			 }else if(lockInput.getText().toString().length()>4){
				 Toast toast = Toast.makeText(getApplicationContext(), "El candado no existe", Toast.LENGTH_SHORT);
				 toast.setGravity(Gravity.CENTER,0,0);
				 toast.show();
				 	 
			 }else{
				 
				 // charAt(0) is safe here because the empty case was rejected above. The prefix
				 // test accepts either letter case.
				 if(lockInput.getText().toString().charAt(0)!='c' && lockInput.getText().toString().charAt(0)!='C'){
					 String lockName = "C"+lockInput.getText().toString();
					 IncidenceSender is = new IncidenceSender(context); 
					 is.sendIncidence(userId, userEmail, userName, objectiveSpinner.getSelectedItem()+":"+motiveSpinner.getSelectedItem(), "PARADA: " +parkingSpinner.getSelectedItem()+", CANDADO: " + lockName + ", BICICLETA: -, APP: Android*");
					  
					 Toast toast = Toast.makeText(getApplicationContext(), "Mensaje enviado correctamente", Toast.LENGTH_SHORT);
					 toast.setGravity(Gravity.CENTER,0,0);
					 toast.show();
					 startActivity(new Intent(Incidence_Gestor.this, MenuPrincipal.class)); 
					 
				 }else{
					 IncidenceSender is = new IncidenceSender(context); 
					 is.sendIncidence(userId, userEmail, userName, objectiveSpinner.getSelectedItem()+":"+motiveSpinner.getSelectedItem(), "PARADA: " +parkingSpinner.getSelectedItem()+", CANDADO: " + lockInput.getText().toString() + ", BICICLETA: -, APP: Android*");
					  
					 Toast toast = Toast.makeText(getApplicationContext(), "Mensaje enviado correctamente", Toast.LENGTH_SHORT);
					 toast.setGravity(Gravity.CENTER,0,0);
					 toast.show();
					 startActivity(new Intent(Incidence_Gestor.this, MenuPrincipal.class)); 
				 }
			  }
		  }
	  
	  }else if(objectiveSpinner.getSelectedItem().equals("Parada")){
		  
		  if(parkingSpinner.getSelectedItem().equals("No especificada")){
			  Toast toast = Toast.makeText(getApplicationContext(), "Es obligatorio introducir una parada", Toast.LENGTH_SHORT);
				 toast.setGravity(Gravity.CENTER,0,0);
				 toast.show();  
			  
		  }else{
			  
			  String locker="-";
			  IncidenceSender is = new IncidenceSender(context); 
			  is.sendIncidence(userId, userEmail, userName, objectiveSpinner.getSelectedItem()+":"+motiveSpinner.getSelectedItem(), "PARADA: " +parkingSpinner.getSelectedItem()+", CANDADO: " + locker+ ", BICICLETA: -, APP: Android*");
			  
			  Toast toast = Toast.makeText(getApplicationContext(), "Mensaje enviado correctamente", Toast.LENGTH_SHORT);
				 toast.setGravity(Gravity.CENTER,0,0);
				 toast.show();
				 startActivity(new Intent(Incidence_Gestor.this, MenuPrincipal.class)); 
			  
		  }
		  
	  }else if(objectiveSpinner.getSelectedItem().equals("Bicicleta")){
		  
		  // The bicycle code is typed into the same lockInput field. It follows the lock rules,
		  // but with a "B" prefix: "12" is sent as "B12" and "b7" as "b7". The parking and lock
		  // fields are sent as "-".
		  if(lockInput.getText().toString().equals("")){
			  
			  Toast toast = Toast.makeText(getApplicationContext(), "Es obligatorio introducir una bicicleta", Toast.LENGTH_SHORT);
				 toast.setGravity(Gravity.CENTER,0,0);
				 toast.show();  
			  
		  }else if(lockInput.getText().toString().length() > 4){
			  
			  Toast toast = Toast.makeText(getApplicationContext(), "La bicicleta no existe", Toast.LENGTH_SHORT);
				 toast.setGravity(Gravity.CENTER,0,0);
				 toast.show();
				 
		  }else{
			  
			  if(lockInput.getText().toString().charAt(0)!='b' && lockInput.getText().toString().charAt(0)!='B'){
				  
				  String bikeName = "B"+lockInput.getText().toString();
				  IncidenceSender is = new IncidenceSender(context); 
				  is.sendIncidence(userId, userEmail, userName, objectiveSpinner.getSelectedItem()+":"+motiveSpinner.getSelectedItem(), "PARADA: -, CANDADO: -, BICICLETA: " + bikeName + ", APP: Android*");
				  
				  Toast toast = Toast.makeText(getApplicationContext(), "Mensaje enviado correctamente", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER,0,0);
					toast.show();
					startActivity(new Intent(Incidence_Gestor.this, MenuPrincipal.class)); 
				 
			  }else{
				  
				  IncidenceSender is = new IncidenceSender(context); 
				  is.sendIncidence(userId, userEmail, userName, objectiveSpinner.getSelectedItem()+":"+motiveSpinner.getSelectedItem(), "PARADA: -, CANDADO: -, BICICLETA: " + lockInput.getText().toString() + ", APP: Android*");
				  
				  Toast toast = Toast.makeText(getApplicationContext(), "Mensaje enviado correctamente", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER,0,0);
					toast.show();
					startActivity(new Intent(Incidence_Gestor.this, MenuPrincipal.class));  
			  }
		  }
		  
	  }else{
		  
		  // Any other objective is sent without validation, with all three fields as "-".
		  IncidenceSender is = new IncidenceSender(context); 
		  is.sendIncidence(userId, userEmail, userName, objectiveSpinner.getSelectedItem()+":"+motiveSpinner.getSelectedItem(), "PARADA: -" +", CANDADO: -" + ", BICICLETA: -, APP: Android*");
		  
		  Toast toast = Toast.makeText(getApplicationContext(), "Mensaje enviado correctamente", Toast.LENGTH_SHORT);
		  toast.setGravity(Gravity.CENTER,0,0);
		  toast.show();
		  startActivity(new Intent(Incidence_Gestor.this, MenuPrincipal.class));  
	  }	    
			    	
	}

		
	/**
	 * setContentView must come before the findViewById calls. The intent must carry extras with
	 * "userEmail", "userName" and "userID"; getExtras() returning null would fail at the first
	 * getString.
	 */
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     
	     context = getApplicationContext();
	     	        
	     setContentView(R.layout.incidences_gest);
	     		   
		 // Fresh lists on each creation, so entries from an earlier visit are not mixed into this
		 // one.
		 objectiveMotives = new ArrayList<String>();
		 parkingNames = new ArrayList<String>();
	        
	   
	      objectiveSpinner = (Spinner) findViewById(R.id.select_objetivo);
	      motiveSpinner = (Spinner) findViewById(R.id.select_motivo);
	      parkingSpinner = (Spinner) findViewById(R.id.select_parada);
	      lockInput = (EditText) findViewById(R.id.input_biciLock); 
	      
	      lockInput.setHintTextColor(getResources().getColor(R.color.grisMedio));
	      
	      lockLabel = (TextView) findViewById(R.id.txt_biciLock);	      
	      parkingLayout = (LinearLayout) findViewById(R.id.linear_parada);
	      bikeLockLayout = (LinearLayout) findViewById(R.id.linear_biciLock);
	      
	      Bundle datos = this.getIntent().getExtras();
	      userEmail = datos.getString("userEmail");
	      userName = datos.getString("userName");
	      userId = datos.getInt("userID");
	      
	      // The dialog is shown before the fetch starts, so it is already open while the request
	      // runs.
	      loadingDialog = ProgressDialog.show(Incidence_Gestor.this, "",  "Cargando...");
	       
	      fetchIncidenceData();
	 		 
	 	  // The listeners are attached after the fetch is started; both receive this activity.
	 	  objectiveSpinner.setOnItemSelectedListener(new GestorTypeSelectedListener(this));
	 	  parkingSpinner.setOnItemSelectedListener(new GestorCandadoSelectedListener(this));	     	          	            
	        
	 }
}
