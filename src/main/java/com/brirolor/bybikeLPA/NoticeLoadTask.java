/*
 * Fetches one notice as JSON on a background thread and shows it as an HTML page in ReadNotice's
 * static web view. onPostExecute passes fetchContent's text to showNotice, which builds the page
 * from ReadNotice.title and the first object's introtext, or a connection-problem page when
 * parsing fails, then dismisses ReadNotice.loadingDialog. The page's volver() script calls
 * AndroidFunction.volver(), so the web view needs a JavaScript interface under that name.
 */
package com.brirolor.bybikeLPA;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeLoadTask extends AsyncTask<String, String, String> {
	final ReadNotice notice;
    
   public NoticeLoadTask(ReadNotice notice) {
	   
	   super();
	   this.notice = notice;
	         
   }         

   /**
    * Posts each URL and reads the body as ISO-8859-1 text with newline-ended lines; failures are
    * logged and leave the empty string or an earlier body.
    */
   protected String fetchContent(String... urls) {
	   
		StringBuilder builder = null;
		String result = "";
		InputStream in = null;

		for (String url : urls) {

			try {
				// se crea un objeto cliente http para ejecutar la peticion
				// al webservice.
				HttpClient client = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);

				// Se ejecuta la peticion.
				HttpResponse response = client.execute(httpPost);
				HttpEntity entity = response.getEntity();
				
				// se obtiene el contenido.
				in = entity.getContent();
				
			} catch (Exception e) {
				Log.e("log_tag", "Error in http connection " + e.toString());
			}

			// Se convierte la respuesta en un string.
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);
				builder = new StringBuilder();
				String line = null;

				while ((line = reader.readLine()) != null) {
					builder.append(line + "\n");
				}

				// Se cierra la conexion.
				in.close();
				result = builder.toString();
				
			} catch (Exception e) {
				Log.e("log_tag", "Error converting result " + e.toString());
			} finally {
				try { if (in != null) in.close(); } catch (Exception e) { }
			}
		}

		return result;
		
	}

	protected void showNotice(String result) {
		
		String introtext="";
		
		String htmlString="";
		JSONArray json_data;
		try {
			// Se construye el JSONArray a traves de la cadena JSON recibida.
			json_data = new JSONArray(result);
			JSONObject notice_data;
			
			// Se obtienen los datos.
			notice_data = json_data.getJSONObject(0);
			introtext = notice_data.getString("introtext");
			// Percent signs become the entity &#37; so no literal % reaches loadDataWithBaseURL.
			introtext = introtext.replaceAll("%","&#37;");
			
			// The title and introtext are inserted as they are, so markup inside the notice text
			// is rendered as HTML.
			htmlString = "<html xmlns=\"http://www.w3.org/1999/xhtml\"> \n<head>\n"+
					"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
					"</head>\n"+
					"<script type=\"text/javascript\">\n" +
					"function volver() {\n" +
					"AndroidFunction.volver();\n" +
					"}\n" +
					"</script>\n" +
					"<body style=\"font-family:Arial;font-size:12pt;\">\n" +
					"<br>\n" +
					"<div style=\"margin: 0 auto;font-size:12pt; color:#333333; width:90%; background-color:#f7fbfc;padding:15px;\">\n"+
					"<span style=\"font-size:14pt; color:#000000; align=\"center\"><b>"+
					ReadNotice.title + 
					"</b></span><br />\n"+
					introtext +
					"\n</div>\n" +
					"</div>\n"+
					"</body>\n</html>\n";
			
			Log.i("noticia vista", htmlString);
			
			
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
			// On a parse error, including an empty download, the page shows only the localized
			// connection-problem text.
			htmlString = "<html xmlns=\"http://www.w3.org/1999/xhtml\"> \n<head>\n" +
					"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
					"</head>\n" +
					"<body>\n" + 
					"<div color = \"#000000\" align = \"center\">"+
					notice.context.getString(R.string.connection_problem)+"<br></div></body>\n</html>";
			Log.i("noticia vista", htmlString);
		}
		
		// Applied to the whole page, so the title and the error text are covered as well as
		// introtext.
		htmlString = htmlString.replaceAll("%","&#37;");
		// The page is loaded as UTF-8 HTML with a null base URL, and the loading dialog is
		// dismissed on both the success and the error path.
		ReadNotice.webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
		ReadNotice.loadingDialog.dismiss();
	}

	   @Override
	   protected String doInBackground(String... urls) {
	      return fetchContent(urls);
	   }

	   @Override
	   protected void onPostExecute(String result) {
	      showNotice(result);
	   }
	   
}
