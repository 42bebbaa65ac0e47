/*
 * Sends methods to a remote inference server over HTTP and maps each method to the label string it
 * returns. A subclass sets the paths and service name, then calls an init overload, which builds
 * the infer, health and info URLs and may probe health. getPredictedValue cuts the input into
 * batches and runs processBatch for each on a thread pool. toJson and fromJson fix the request
 * body and pair response entries back to methods by position.
 */
package com.ibm.appscan.ica.model;

import com.ibm.appscan.common.http.HttpClient;
import com.ibm.appscan.common.http.HttpResponse;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.method.Method;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;
import org.apache.http.client.utils.URIBuilder;

public abstract class AbstractRemoteIcaModel 
{
	/**
	 * These are defaults only; each subclass constructor overwrites both before any request is
	 * made.
	 */
	protected int BATCH_SIZE = 8;
	protected int PARALLEL_REQUESTS = 4;

	protected final int RETRY_LIMIT = 10;

	/**
	 * Running position used to number methods into batches; getPredictedValue resets it to zero on
	 * each call.
	 */
	private int m_itemCounter = 0;
	protected final HashMap<String, String> m_HEADER = new HashMap<String, String>();

	protected String INFER_PATH;
	protected String HEALTH_PATH = "/v2/health/live";
	protected String INFO_PATH;

   protected String SERVICE_NAME;
	
	protected String m_INFER_URL;
	protected String m_HEALTH_URL;
	protected String m_INFO_URL;

	protected boolean DO_HEALTH_CHECK = true;
	
	protected void init() throws IfaException, IOException
	{
		try 
		{
			// If a URL cannot be formed, the exception is swallowed, the health check is skipped
			// and only the URL fields assigned before the failure are set.
			init("127.0.0.1", null);
		} 
		catch (MalformedURLException e) 
		{
			// ignore
		}
	}
	
	protected void init(String namespace) throws IfaException, IOException
	{
		try 
		{
			// The host is SERVICE_NAME joined to the namespace, e.g. "ica-main-service" and "ns"
			// give "ica-main-service.ns", so SERVICE_NAME must already be set.
			init(SERVICE_NAME + "." + namespace, null);
		} 
		catch (MalformedURLException e) 
		{
			// ignore
		}
	}
	
	/**
	 * A null path selects INFER_PATH for the inference URL; the health and info URLs use
	 * HEALTH_PATH and INFO_PATH on the same host.
	 */
	protected void init(String host, String path) throws IfaException, IOException
	{
		m_HEADER.put("Content-Type", "application/json");
		URIBuilder uriBuilder = new URIBuilder();
		uriBuilder.setHost(host);
		uriBuilder.setScheme("http");
		if (path == null) {
			uriBuilder.setPath(INFER_PATH);
		} else {
			uriBuilder.setPath(path);
		}
		
		// setPath below mutates the builder, so the infer URL has to be captured before the path
		// changes.
		m_INFER_URL = new URL(uriBuilder.toString()).toString();
		m_HEALTH_URL = new URL(uriBuilder.setPath(HEALTH_PATH).toString()).toString();
		m_INFO_URL = new URL(uriBuilder.setPath(INFO_PATH).toString()).toString();

		if (DO_HEALTH_CHECK) {
			HttpClient client = new HttpClient();
	
			HttpResponse response = client.get(m_HEALTH_URL, m_HEADER, null);
			if (response.getResponseCode() != 200) {
				throw new IfaException("Failed to get response from server");
			}
		}
	}
	
	public abstract void predict(Collection<Method> methods);
	
	/**
	 * The same body is reused on each attempt; a batch that never gets 200 throws IfaException,
	 * which reaches the caller of getPredictedValue wrapped in a RuntimeException.
	 */
	private Map<Method,String> processBatch(HttpClient client, Collection<Method> batch) throws IOException, IfaException, JSONException {
		int tries = 0;

		String body = toJson(batch).toString();
					
		// retry up to RETRY_LIMIT times, also while the service is unavailable
		HttpResponse response;
		// Any non-200, a 503 included, is posted at most RETRY_LIMIT + 1 = 11 times in total.
		do {
			response = client.post(m_INFER_URL, m_HEADER, body.toCharArray());
		} while (tries++ < RETRY_LIMIT && response.getResponseCode() != 200);
					
		if (response.getResponseCode() != 200) {
			throw new IfaException("Failed to get response from server");
		}
		JSONObject json = (JSONObject) response.getResponseBodyAsJSON();
		return fromJson(batch, json);
	}
	
	public Map<Method, String> getPredictedValue(Collection<Method> methods) {
		m_itemCounter = 0;
		HashMap<Method, String> values = new HashMap<>(methods.size());

		HttpClient client = new HttpClient();

		ExecutorService service = Executors.newFixedThreadPool(PARALLEL_REQUESTS);
		// Numbering in stream order gives each method the key counter / BATCH_SIZE, e.g. 20
		// methods with size 8 form batches 0, 1 and 2 of 8, 8 and 4. At most PARALLEL_REQUESTS
		// batches are in flight, and an empty input submits nothing and returns an empty map.
		List<Future<Map<Method, String>>> futures = methods.stream()
				.collect(Collectors.groupingBy(f -> m_itemCounter++ / BATCH_SIZE)).values().stream()
				.map(batch -> service.submit(() -> processBatch(client, batch))).collect(Collectors.toList());
		
		try {
			// get blocks until each batch finishes; the first failure is rethrown as
			// RuntimeException, so no map is returned.
			futures.stream().map(future -> {
				try {
					return future.get();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}).forEach(v -> values.putAll(v));
		} finally {
			// Runs even on failure, letting already submitted batches finish while accepting no
			// new ones.
			service.shutdown();
		}
		
		return values;
	}

   public String getVersion() {
		String s;
		// Any failure, from the network, a non-JSON body or a missing "versions" array, yields
		// "Unknown".
		try {
			HttpClient client = new HttpClient();
			HttpResponse response = client.get(m_INFO_URL, m_HEADER, null);
			JSONObject o = (JSONObject) response.getResponseBodyAsJSON();
			s = o.getJSONArray("versions").getString(0);
		} catch (Exception e) {
			s = null;
		}
		return s != null ? s : "Unknown";
   }

	/**
	 * Two inputs of shape [n, 1], e.g. a batch of 3 gives [3, 1] with three simple names and three
	 * signatures in the batch's iteration order, which fromJson relies on.
	 */
	protected JSONObject toJson(Collection<Method> batch) throws JSONException {
      ArrayList<Integer> shape = new ArrayList<Integer>(2);
      shape.add(batch.size());
      shape.add(1);
      
      return new JSONObject()
         .put("inputs", 
            new JSONObject[] {
               new JSONObject()
               .put("name", "simple_name")
               .put("shape", shape)
               .put("datatype", "BYTES")
               .put("parameters", new JSONObject().put("content_type", "str")) 
               .put("data", batch.stream().map(m -> m.getSimpleMethodName()).collect(Collectors.toList())),
               new JSONObject()
               .put("name", "signature")
               .put("shape", shape)
               .put("datatype", "BYTES")
               .put("parameters", new JSONObject().put("content_type", "str")) 
               .put("data", batch.stream().map(m -> m.getSignature()).collect(Collectors.toList())),
            });
	}

	protected Map<Method,String> fromJson(Collection<Method> batch, JSONObject response) throws JSONException {
		HashMap<Method, String> values = new HashMap<>(batch.size());
		JSONArray results = response.getJSONArray("outputs").getJSONObject(0).getJSONArray("data");
		// results are in the same order as the methods of the batch
		Iterator<Method> i = batch.iterator();
		// More results than methods makes next() throw NoSuchElementException; fewer results leave
		// the trailing methods out of the map.
		for (Object o : results) {
			values.put(i.next(), (String) o);
		}
		return values;
	}
}
