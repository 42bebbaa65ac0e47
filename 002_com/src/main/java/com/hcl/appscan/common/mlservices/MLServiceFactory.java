/*
 * Builds ML service objects whose client talks to an inference server over HTTP. A subclass's _get
 * supplies the service with its name, path, batch size and parallelism already set. build picks
 * the server root from system properties, trying the namespace first and then the debug endpoint.
 * _build then attaches a client that splits values into batches, posts them in parallel, retries
 * failed posts and merges the per-batch maps. The static block calls startFactory when the class
 * loads, so the debug endpoint property must already be set by then.
 */
package com.hcl.appscan.common.mlservices;

import com.hcl.appscan.common.error.ComponentException;
import com.ibm.appscan.common.http.HttpClient;
import com.ibm.appscan.common.http.HttpResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

public abstract class MLServiceFactory {
	static {
		startFactory();
	}
	
	/**
	 * Subclasses set the fields and convert between a batch of values and the JSON request and
	 * response; m_client is assigned only by _build.
	 */
	abstract public static class MLService<T,U> {
		protected IMLServiceClient<T,U> m_client;
		/**
		 * The running item counter is divided by this to form batch keys, so it must be non-zero
		 * whenever infer gets values.
		 */
		protected int m_batchSize;
		/**
		 * This is the thread pool size for infer; newFixedThreadPool rejects values below one.
		 */
		protected int m_parallelRequests;
		protected String m_path;
		protected String m_serviceName;
		
		public int getBatchSize() { return m_batchSize; }
		public int getParallelRequests() { return m_parallelRequests; }
		public String getPath() { return m_path; }
		public String getServiceName() { return m_serviceName; }
		
		protected abstract JSONObject toJson(Collection<T> values) throws ComponentException;
		protected abstract Map<T,U> fromJson(Collection<T> values, JSONObject result) throws ComponentException;
	}
	
	public static void startFactory() {
		if (getMLServicesDebugEndpoint().isPresent()) {
			// Allows the Host header to be overridden when using the debug endpoint
			System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
		}
	}
	
	public static boolean areServicesAvailable() {
		return getMLServicesNamespace().isPresent() || getMLServicesDebugEndpoint().isPresent();
	}

	/**
	 * With the namespace property ns and service name svc, the root is svc.ns. Otherwise the debug
	 * endpoint is the root and the Host header carries the service name.
	 */
	public <T,U,C extends MLService<T,U>> C build(Class<C> clazz) throws  MalformedURLException, ComponentException  {
		C c = _get(clazz);
		if(getMLServicesNamespace().isPresent())
			return _build(c, c.m_serviceName+ "." + getMLServicesNamespace().get(), false);
		if(getMLServicesDebugEndpoint().isPresent())
			return _build(c, getMLServicesDebugEndpoint().get(), true);
		throw new ComponentException("MLservices are not available");
	}
	
	public <T,U,C extends MLService<T,U>> C build(Class<C> clazz, String endpoint) throws MalformedURLException, ComponentException  {
		return _build(_get(clazz), endpoint, false);
	}
	
	public <T,U,C extends MLService<T,U>> C build(Class<C> clazz, String endpoint, boolean hostOverride) throws MalformedURLException, ComponentException  {
		return _build(_get(clazz), endpoint, hostOverride);
	}
	
	abstract protected <T,U,C extends MLService<T,U>> C _get(Class<C> clazz) throws ComponentException;
	
	private <T,U,C extends MLService<T,U>> C _build(C service, String urlRoot, boolean hostOverride) throws MalformedURLException {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type","application/json");
		if(hostOverride) 
			headers.put("Host", service.m_serviceName);
		
		final String info_url = new URL("http://" + urlRoot + service.m_path).toString();
		final String infer_url = new URL(info_url + "/infer").toString();
		final String health_url = new URL("http://" + urlRoot + "/v2/health/live").toString();
		
		service.m_client = new IMLServiceClient<T,U>(){
			private int m_itemCounter = 0; //accessible from streams
		   @Override
			public Map<T,U> infer(Collection<T> t) throws ComponentException {
				HashMap<T,U> values = new HashMap<T,U>(t.size());
				
				HttpClient  client = new HttpClient();
				ExecutorService exe_service = Executors.newFixedThreadPool(service.m_parallelRequests);
				// Consecutive items share the key counter divided by batch size. With batch size
				// 10 and the counter at 0, 25 values form batches of 10, 10 and 5, and each batch
				// is its own task. An empty collection makes no tasks and returns an empty map.
				List<Future<Map<T, U>>> futures = t.stream()
					.collect(Collectors.groupingBy(f -> m_itemCounter++ / service.m_batchSize)).values().stream() //batch
					.map(x->exe_service.submit(()->processBatch(client,x))).collect(Collectors.toList());	   //perform the requests in parallel
				
				try {
				for (Future<Map<T, U>> future : futures){
					try {
						// Futures are awaited in list order, so the first failing batch found is
						// rethrown with the ExecutionException unwrapped.
						values.putAll(future.get());
					} catch (ExecutionException e) {
						throw new ComponentException(e.getCause());
					} catch (InterruptedException e) {
						throw new ComponentException(e);
					} 
				}
				} finally {
					// Shutdown runs even when a batch fails, so pool threads do not outlive the
					// call; running tasks are not cancelled.
					exe_service.shutdown();
				}
				return values;
			}

			@Override
			public String getVersion() {
				String s;
				try {
					HttpClient client = new HttpClient();
					HttpResponse response = client.get(info_url, headers, null);
					JSONObject o = (JSONObject)response.getResponseBodyAsJSON();
					s = o.getJSONArray("versions").getString(0);
				} catch (IOException | JSONException e) {
					s = null;
				}
				return s != null ? s : "Unknown";
			}

			@Override
			public boolean getHealth() {
				try {
					HttpClient client = new HttpClient();
					return client.get(health_url, headers, null).getResponseCode() == 200;
				} catch (IOException e) {
					return false;
				} 
			}
		
		private Map<T, U> processBatch(HttpClient client, Collection<T> batch) throws IOException, ComponentException, JSONException {
			String body = service.toJson(batch).toString();
			int tries = 0;
			HttpResponse response;
			do {
				response = client.post(infer_url, headers, body.toCharArray());
			} while(tries++ < 10 && response.getResponseCode() != 200);
			if (response.getResponseCode() != 200) {
				throw new IOException(service.m_serviceName + " got code: " + response.getResponseCode());
			}
			JSONObject json = (JSONObject) response.getResponseBodyAsJSON();
			return service.fromJson(batch, json);
		}};
				
		return service;
	}

	
	public static Optional<String> getMLServicesDebugEndpoint(){
		return Optional.ofNullable(System.getProperty("ML_SERVICES_DEBUG_ENDPOINT"));
	}
	
	public static Optional<String> getMLServicesNamespace(){
		return Optional.ofNullable(System.getProperty("ML_SERVICES_NAMESPACE"));
	}
}
