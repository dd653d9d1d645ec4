/*
 * Shows a page that explains how to subscribe, built as justified HTML from localized strings and
 * displayed in a transparent WebView. The page holds the subscription text with the web address in
 * bold, then the points of sale grouped into offices and bus offices, then a red link to more
 * information. Before the page is built, a StationStore is opened, its office and telephone
 * columns are read, and it is closed again.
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

public class PaidInfoFragment extends Fragment {

	Activity activity;
	Context context;
	WebView webView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		activity=getActivity();
		// The application context resolves every string resource used on the page and the
		// StationStore.
		context=activity.getApplicationContext();	

		View rootView = inflater.inflate(R.layout.aspaid, container, false);

		webView=(WebView)rootView.findViewById(R.id.web_asPaid);
		// The transparent background lets the fragment's layout show through the page.
		webView.setBackgroundColor(Color.TRANSPARENT);

		// Both reads must run before close, which ends the store's use in this method.
		StationStore dao= new StationStore(context);
		dao.readStrings(new String[]{"oficina"});
		dao.queryInt(new String[]{"telefono"});
		dao.close();

		// Resource texts are joined in unescaped, so markup inside them renders as HTML.
		String summary0 = "<html xmlns=\"http://www.w3.org/1999/xhtml\"> \n"
				+ "<head>\n" 
				+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n"
				+ "</head>\n"
				+ "<body style=\"font-family:Arial;text-align:center;\">\n" 
				+ "<div style=\"font-size:8pt; color:#092e6e; text-align:justify; padding:15px;background-color:#f7fbfc;width:90%; \">\n" 
				+ context.getString(R.string.comoAbo)+"<b>  "+context.getString(R.string.vallabici_web)+" </b>"+context.getString(R.string.comoAbo3)+"<br /> <br /> "+context.getString(R.string.comoAbo0)+" <br /> <br /> \n"
				+"<p style=\"font-family:Arial;text-align:justify;line-height:16pt;\">\n"
				+ context.getString(R.string.comoAbo1)                            
                + context.getString(R.string.comoAbo2)
                +"<br />\n"
                +"<p style=\"font-family:Arial;text-align:justify;line-height:16pt;\">"
                + context.getString(R.string.points)
				+"<br /><b>"
				+ context.getString(R.string.vallabici_text1)+"</b> <br /> "
				+ context.getString(R.string.oficina_uno)+"<br /> "
				+ context.getString(R.string.oficina_dos)+"<br /> <b>"                + context.getString(R.string.oficinasGuagua)+"</b> <br /> "
				+ context.getString(R.string.ofi_guagua_uno)+"<br /> "
				+ context.getString(R.string.ofi_guagua_dos)+"<br /> "
				+ context.getString(R.string.ofi_guagua_tres)+"<br /> <br /> "
				+"<b><a style=\"text-decoration:none; color:red;\" href =\"http://bybike.example/index.php?option=com_content&view=article&id=17&Itemid=16\" > "
				+ context.getString(R.string.moreInfo)+" </a> </b> <br />"              
				+"\n</p>\n</div>\n</body>\n</html>";

       // To hide verbatims crashing
		String summary=summary0.replaceAll("\\%", "\\&#37;");	
		// Every percent sign was turned into &#37; beforehand, so a text such as "20%" still shows
		// as "20%". The UTF-8 given here matches the page's meta charset.
		webView.loadDataWithBaseURL(null, summary, "text/html","utf-8",null); 
         // text may have % (porcentages) 
		
		return rootView;
	}
}
