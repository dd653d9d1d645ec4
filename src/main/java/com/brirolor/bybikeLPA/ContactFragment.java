/*
 * Shows a contact page in a transparent WebView. The page is one HTML string built from localized
 * resources and fixed text. It holds three tables: contact details with hours, phone, a mailto
 * link and a web link; a second phone block; and links to the legal pages. Before building the
 * page, it opens a StationStore, reads the office and telephone columns, and closes the store.
 */
package com.brirolor.bybikeLPA;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class ContactFragment extends Fragment {

	Activity activity;
	Context context;
	WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		activity =getActivity();
		// The application context supplies every string and the store, and it does not depend on
		// the fragment's lifetime.
		context=activity.getApplicationContext(); 

		View rootView = inflater.inflate(R.layout.contact, container, false);
		webView=(WebView)rootView.findViewById(R.id.web_contact);	
		// With a transparent WebView and a page body whose background is transparent, the fragment
		// layout behind the page stays visible.
		webView.setBackgroundColor(Color.TRANSPARENT); 

		// Both reads run on the same store, which is closed only after the second one.
		StationStore dao= new StationStore(context);
		dao.readStrings(new String[]{"oficina"});
		dao.queryInt(new String[]{"telefono"});
		dao.close();

		// Resource strings are joined in without escaping, so any markup inside them renders as
		// HTML rather than as plain text.
		String summary0 = "<html xmlns=\"http://www.w3.org/1999/xhtml\"> \n"
				+ "<head>\n" 
				+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n"				
				+"<style type='text/css'>\n"
				+"a { color:#092e6e; text-decoration:none; }\n"
				+"</style>\n"
				+ "</head>\n"
				+ "<body style=\"background-color:transparent;font-family:Arial\">\n"
				+"<table width = 100% style=\"text-align:left\">\n"
				+"<tr>\n"
				+"<th style= \"background-color:#232321; padding: 5pt; font-size:16pt; color: #ffffff\">"+context.getString(R.string.vallabici_contact)+"</th> \n"
				+"</tr>\n"
				+"<td style= \"background-color:#f7fbfc; padding:5pt 8pt 5pt 8pt; font-size:10pt; color: #333333\">\n"
				+"<b>"+context.getString(R.string.vallabici_text11)+"</b> <br /> "
				+context.getString(R.string.oficina_uno)+"<br /> "
				+"<b>"+context.getString(R.string.horario)+"</b> <br /> "
				+context.getString(R.string.hora1)+"<br /> "
				+"<b>"+context.getString(R.string.LPAInfo)+"<br /> <a>  555 010 199 </a> <br /> "
				+context.getString(R.string.vallabici_text5)+"<br />"
				+"<a " +" href = \"mailto:"+context.getString(R.string.vallabici_email)+"\"> "+context.getString(R.string.vallabici_email)+" </a> <br />"
				+"\n<a href =\"http://"+context.getString(R.string.vallabici_web)
				+"\" >"+context.getString(R.string.vallabici_web)+"</a> </b>\n"				
				+"</td> \n"
				+"</tr>\n"
				+"</table>\n"
				+"<br>\n"
				+"<table width = 100% style=\"text-align:left\">\n"
				+"<tr>\n"
				+"<th style= \"background-color:#232321; padding: 5pt; font-size:16pt; color: #ffffff\">"+context.getString(R.string.vallabici_text3)+" </th> \n"
				+"<tr>\n"                                             
				+"<td style= \"background-color:#f7fbfc; padding:5pt 8pt 5pt 8pt; font-size:14pt; color: #333333\">"                                           
				+"<b>"+"<a>555 020 963 (de 7 a 19 h.) </a><br />"+"</b>\n"
				+"</table>"
				+"<br />"
				+"<table width = 100% style=\"text-align:left\">\n"
				+"<tr>\n"
				+"<th style= \"background-color:#232321; padding: 5pt; font-size:16pt; color: #ffffff\">"+context.getString(R.string.legalIssues)+" </th> \n"
				+"<tr>\n"                                             
				+"<td style= \"background-color:#f7fbfc; padding:5pt 8pt 5pt 8pt; font-size:10pt; color: #333333\">"
				+"<b><a " +" href =\"http://203.0.113.10/index.php?option=com_content&view=article&id=144&Itemid=0&lang=es\">"+context.getString(R.string.legalAdvertisment)+"<br />"
				+"<a " +" href =\"http://203.0.113.10/index.php?option=com_content&view=article&id=143&Itemid=0&lang=es\">"+context.getString(R.string.policies)+"<br />\n"
				+"<a " +" href =\"http://203.0.113.10/index.php?option=com_content&view=article&id=37&Itemid=0&lang=es\">"+context.getString(R.string.conditions)+"</b>\n"
				+"</table>"
				+"</body>\n"
				+"</html>";
		
		 // To hide verbatims crashing
		String summary=summary0.replaceAll("\\%", "\\&#37;");	
		// Before this call, every percent sign was replaced by the entity &#37;. A resource text
		// such as "50%" becomes "50&#37;" and still shows as "50%". The charset given here, UTF-8,
		// matches the one declared in the page's meta tag.
		webView.loadDataWithBaseURL(null, summary, "text/html","utf-8",null);

		return rootView;
	}	
}
