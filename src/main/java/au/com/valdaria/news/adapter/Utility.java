/*
 * Fetches a URL over HTTP GET and returns the body only if it changed since the last body returned
 * for that URL, or if an update is forced. Non-200 statuses and I/O errors become
 * NoConnectionException, and an unchanged body becomes NoNewDataException.
 */
package au.com.valdaria.news.adapter;

import android.util.Log;

import au.com.valdaria.adapter.exceptions.NoConnectionException;
import au.com.valdaria.adapter.exceptions.NoNewDataException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Utility {
	/**
	 * Shared across all callers: maps each URL to the hash code of the body last returned for it.
	 */
	private static final Map<String, Integer> dataLoadedInfo = new HashMap<String, Integer>();

	public static String getData(String url, boolean isForceUpdate) throws NoNewDataException, NoConnectionException {
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);

			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				// readLine drops line terminators, so the lines are joined with nothing between
				// them.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} else {
				Log.e(Utility.class.toString(), "Failed to download file");
				throw new NoConnectionException();
			}
		} catch (ClientProtocolException e) {
			throw new NoConnectionException();
		} catch (IOException e) {
			throw new NoConnectionException();
		} catch (OutOfMemoryError e) {
			// With the builder replaced, an empty string goes on to the hash check below.
			Log.e(Utility.class.toString(), "Out of memory encountered while reading the RSS feed");
			// Try to free memory
			System.gc();
			// clear the string builder
			builder = new StringBuilder();
		} finally {
			client.getConnectionManager().shutdown();
		}

		// Check the hash
		String data = builder.toString();
		// Example: a second unforced call whose body hashes as before throws, while a new URL, a
		// changed hash or forceUpdate returns the body and records its hash.
		if (!dataLoadedInfo.containsKey(url) || dataLoadedInfo.get(url) != data.hashCode() || isForceUpdate) {
			dataLoadedInfo.put(url, data.hashCode());
			return data;
		} else {
			throw new NoNewDataException();
		}
	}
}
