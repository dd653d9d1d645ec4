/*
 * Sends incidence reports to the server as URL-encoded form POSTs. Each public send method builds
 * a name/value list for its own endpoint and passes it to postFormAsync, which runs postForm on a
 * new thread. postForm reports failure by posting a toast to the main looper. The static context
 * set by the constructor supplies the base URL and messages, so an instance must be created before
 * any static send method is called.
 */
package com.brirolor.bybikeLPA;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;

public class IncidenceSender {
	
	// static Context for accessing string
	static Context context;
	
	/**
	 * Overwrites the shared static context, so the most recently created instance is the one every
	 * later send uses.
	 */
	public IncidenceSender(Context referenceContext) {
		IncidenceSender.context = referenceContext;
	}
	
	// IncidenceSender without priority
	public static void sendIncidence(int userID, String userEmail,
			String userName, String messageSubject, String messageBody) {
		
		// The capacity matches the five fields, and the pair names are the form keys sent to the
		// endpoint.
		List<NameValuePair> params = new ArrayList<NameValuePair>(5);
		params.add(new BasicNameValuePair("userID", String.valueOf(userID)));
		params.add(new BasicNameValuePair("email", userEmail));
		params.add(new BasicNameValuePair("name", userName));
		params.add(new BasicNameValuePair("subject", messageSubject));
		params.add(new BasicNameValuePair("body", messageBody));

		System.out.println("email: " + userEmail + " name: " + userName);
		
		// Returns at once because the POST runs on another thread, so the caller gets no success
		// signal.
		postFormAsync(params, context.getString(R.string.url) + "/sendIncidence.php");
	}	
	
	// IncidenceSend with priority
	public static void sendPrioritizedIncidence(int userID, String userEmail,
			String userName, String messageSubject, String messageBody,
			int priority) {
		
		// Same fields as sendIncidence plus priority, posted to a different endpoint.
		List<NameValuePair> params = new ArrayList<NameValuePair>(6);
		params.add(new BasicNameValuePair("userID", String.valueOf(userID)));
		params.add(new BasicNameValuePair("email", userEmail));
		params.add(new BasicNameValuePair("name", userName));
		params.add(new BasicNameValuePair("subject", messageSubject));
		params.add(new BasicNameValuePair("body", messageBody));
		params.add(new BasicNameValuePair("priority", String.valueOf(priority)));
		
		System.out.println("email: " + userEmail + " name: " + userName);
		
		postFormAsync(params, context.getString(R.string.url) + "/newIncidenceReg.php");
		
	}
	
	

	/**
	 * Sends no user identity, only subject, body and priority.
	 */
	public static void sendUnregisteredIncidence(String messageSubject,
			String messageBody, int priority) {
		
		Log.i("subject", messageSubject);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("subject", messageSubject));
		params.add(new BasicNameValuePair("body", messageBody));
		params.add(new BasicNameValuePair("priority", String.valueOf(priority)));

		
		postFormAsync(params, context.getString(R.string.url) + "/newIncidenceNoEmail.php");
		
	}

	/**
	 * For senders known only by email: no userID or name is included.
	 */
	public static void sendEmailIncidence(String userEmail, String messageSubject, 
			String messageBody, int priority) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("email", userEmail));
		params.add(new BasicNameValuePair("subject", messageSubject));
		params.add(new BasicNameValuePair("body", messageBody));
		params.add(new BasicNameValuePair("priority", String.valueOf(priority)));

		
		postFormAsync(params, context.getString(R.string.url) + "/newIncidenceEmail.php");
		
	}
	
	
	
	/**
	 * Blocks on the network, so it must run off the UI thread, as postFormAsync arranges. The body
	 * is read and discarded. A protocol or IO error, or an HTTP error status, shows the connection
	 * problem message on the UI thread.
	 */
	public static void postForm(String url, List<NameValuePair> formParams) {

		// A new client per call, whose connection manager is shut down in finally so that
		// connections are released on error too.
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		boolean sent = false;

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(formParams));
			HttpResponse response = client.execute(httpPost);

			InputStream in = response.getEntity().getContent();

			BufferedInputStream buffStream = new BufferedInputStream(in);

			// 20 is only the starting capacity; the buffer grows as bytes are appended.
			ByteArrayBuffer bArr = new ByteArrayBuffer(20);

			int currentResult = 0;
			// The body is read to end of stream before the status is checked.
			while ((currentResult = buffStream.read()) != -1) {
				bArr.append((byte) currentResult);
			}
			// Any status below 400 counts as sent, including 3xx; e.g. 404 or 500 leaves sent
			// false.
			sent = response.getStatusLine().getStatusCode() < 400;

		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			client.getConnectionManager().shutdown();
		}
		// sent is still false when an exception skipped the status check, so exceptions and
		// 4xx/5xx statuses both reach this point.
		if (!sent) {
			// This runs on a worker thread, so the toast is posted to the main looper instead of
			// shown here.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					new MessageDialog(context).showToast(context.getString(R.string.connection_problem), R.drawable.nocorrect);
				}
			});
		}

	}

	/**
	 * Each call starts one new thread, with no result and no retry; postForm reports a failure.
	 */
	public static void postFormAsync(final List<NameValuePair> formParams,
			final String url) {

		(new Thread(new PostFormRunnable(url, formParams))).start();

	}

}
