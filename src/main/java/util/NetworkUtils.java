/*
 * Network helpers: a blocking GET that returns the response body as a string, and a check for
 * whether any network is connected.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {
	private Context context;
	
	public NetworkUtils(Context context) {
		this.context = context;
	}
	
	public static String fetchUrlContent(String url) {
		HttpURLConnection con = null;
		String contentResponse = null;
		try {
			con = (HttpURLConnection) (new URL(url).openConnection());

			// Only a 200 response is read; any other code, or any exception, returns null.
			if (con.getResponseCode() == 200) {
				InputStream in = con.getInputStream();
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				// Reads one byte at a time until end of stream, buffering everything in memory.
				int i = in.read();
				while (i != -1) {
					bo.write(i);
					i = in.read();
				}
				// The bytes are decoded with the platform default charset.
				contentResponse = new String(bo.toByteArray());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				// The connection is released in finally on every path, including after an
				// exception.
				con.disconnect();
			}
		}
		return contentResponse;
	}
	
	public static boolean isNetworkConnected(Activity activity) {
		ConnectivityManager connMgr = (ConnectivityManager)activity.getSystemService(
		      Activity.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
		    NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();
		    if (netInfo != null) {
				for (int i = 0; i < netInfo.length; i++) {
				    // Returns true at the first connected entry; no manager, no entries or none
				    // connected give false.
				    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) 
				    return true;
				}
		    }
		}

		return false;
	    }
}
