package com.prirono.android.util.Network;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Runs one NetworkJob on a NetworkManager pool thread. The job's networkInterface is called back
 * on that same thread, so receivers post their view work to a main-thread handler themselves.
 */
public class NetworkWorker implements Runnable {

	private NetworkJob networkJob;

	public NetworkWorker(NetworkJob networkJob) {
		this.networkJob = networkJob;
	}

	@Override
	public void run() {
		boolean success = false;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			HttpUriRequest request;
			if (networkJob.requestMethod == NetworkJob.REQUEST_POST) {
				HttpPost httppost = new HttpPost(networkJob.url);
				// Form parameters are sent when any were added; otherwise the JSON object is the
				// body.
				if (networkJob.postParams != null && networkJob.postParams.size() > 0) {
					httppost.setEntity(new UrlEncodedFormEntity(networkJob.postParams, "UTF-8"));
				} else if (networkJob.postJSONObject != null) {
					StringEntity jsonEntity = new StringEntity(networkJob.postJSONObject.toString(), "UTF-8");
					jsonEntity.setContentType("application/json");
					httppost.setEntity(jsonEntity);
				}
				request = httppost;
			} else {
				request = new HttpGet(networkJob.url);
			}

			HttpResponse resp = httpclient.execute(request);
			networkJob.responseCode = resp.getStatusLine().getStatusCode();
			HttpEntity entity = resp.getEntity();
			// Callers build a String from receiveData on completion, so it is never left null.
			networkJob.receiveData = (entity != null) ? EntityUtils.toByteArray(entity) : new byte[0];
			// Only a 200 response counts as completed; other statuses are reported as failures.
			success = (networkJob.responseCode == HttpStatus.SC_OK);
		} catch (Exception e) {
			// Includes malformed URLs, e.g. unencoded spaces in query values.
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		if (networkJob.networkInterface != null) {
			if (success) {
				networkJob.networkInterface.didCompleteNetworkJob(networkJob);
			} else {
				networkJob.networkInterface.didFailNetworkJob(networkJob);
			}
		}
	}
}
