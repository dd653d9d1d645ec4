package com.brirolor.bybikeLPA;

import android.content.Context;

/**
 * Holds an IncidenceData together with a context. Both are set only by the constructor.
 */
public class IncidenceDataContext {
	
	final IncidenceData incidence;
	Context context;
	
	IncidenceDataContext(IncidenceData parent, Context context){
		this.incidence = parent;
		this.context = context;
	}
	
}
