/*
 * Builds clients for ML inference services. A subclass supplies a service instance through _get,
 * and build picks a URL root: the ML_SERVICES_NAMESPACE system property first, then
 * ML_SERVICES_DEBUG_ENDPOINT, or an endpoint the caller passes in. _build then attaches an
 * anonymous client to the service. The client's infer splits the input into batches of m_batchSize
 * and posts each batch's JSON on a pool of m_parallelRequests threads, then merges the mapped
 * results. getVersion and getHealth send GETs to the info and health URLs.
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
	
	/**
	 * Subclasses fill the protected fields and implement toJson and fromJson; m_client stays unset
	 * until one of the build methods runs _build.
	 */
	public static abstract class MLService<T,U> {
		protected int m_batchSize;
		protected int m_parallelRequests;
		protected String m_path;
		protected String m_serviceName;
		protected IMLServiceClient<T, U> m_client;
		
		public int getBatchSize() {
			return m_batchSize;
		}
		
		public int getParallelRequests() {
			return m_parallelRequests;
		}
		
		public String getPath() {
			return m_path;
		}
		
		public String getServiceName() {
			return m_serviceName;
		}
		
		protected abstract JSONObject toJson(Collection<T> batch) throws ComponentException;
		protected abstract Map<T, U> fromJson(Collection<T> batch, JSONObject response) throws ComponentException;
	}
		
	static {
		// Runs at class load, so the property is set before any client can be built.
		startFactory();
	}
	
	public static void startFactory() {
		if(getMLServicesDebugEndpoint().isPresent()) {
			// This JDK property lets restricted headers such as Host be sent; the debug path of
			// build is the one that asks _build to add Host.
			System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
		}
	}
	
	public static boolean areServicesAvailable() {
		return getMLServicesNamespace().isPresent() || getMLServicesDebugEndpoint().isPresent();
	}
	
	public <T, U, C extends MLService<T, U>> C build(Class<C> clazz) throws MalformedURLException, ComponentException {
		C c = _get(clazz);
		if(getMLServicesNamespace().isPresent()){
			// The namespace check ignores case but keeps the original casing in the root. For
			// example, service "svc" with namespace "HCL-AppScan-SAST" gives root
			// "svc.HCL-AppScan-SAST", while namespace "ns" gives "ns/svc".
			if(getMLServicesNamespace().get().toLowerCase().equals("hcl-appscan-sast")){
				return _build(c, c.m_serviceName + "." + getMLServicesNamespace().get(), false);
			}
			return _build(c, getMLServicesNamespace().get() + "/" + c.m_serviceName, false);
		}
		else if (getMLServicesDebugEndpoint().isPresent()) {
			 return _build(c, getMLServicesDebugEndpoint().get(), true);
		}
		else {
			throw new ComponentException("MLservices are not available");
		}
	}
	
	public <T,U,C extends MLService<T, U>> C build(Class<C> clazz, String endpoint) throws MalformedURLException, ComponentException {
		return _build(_get(clazz), endpoint, false);
	}
	
	public <T,U,C extends MLService<T, U>> C build(Class<C> clazz, String endpoint, boolean hostOverride) throws MalformedURLException, ComponentException {
		return _build(_get(clazz), endpoint, hostOverride);
	}
	
	protected abstract <T, U, C extends MLService<T, U>> C _get(Class<C> clazz) throws ComponentException;
	
	private <T, U, C extends MLService<T, U>> C _build(C service, String urlRoot, boolean hostOverride) throws MalformedURLException {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		if(hostOverride) {
			headers.put("Host", service.m_serviceName);
		}
		
		
		String info_url = new URL("http:" + "//" + urlRoot + service.m_path)
				.toString();
		String infer_url = new URL(info_url + "/infer").toString();
		String health_url = new URL("http:" + "//" + urlRoot + "/v2/health/live")
				.toString();

		service.m_client =  new IMLServiceClient<T, U>() {
			// This counter is never reset between infer calls. With a batch size of 10, a second
			// call that starts at 15 gives its first five items key 1, so that first batch holds
			// fewer items.
			private int m_itemCounter = 0;
			@Override
			public Map<T, U> infer(Collection<T> t) throws ComponentException {
				HashMap<T, U> values = new HashMap<T, U>(t.size());
				HttpClient client = new HttpClient();
				
				ExecutorService exe_service = Executors.newFixedThreadPool(service.m_parallelRequests);
				
				// Items are grouped by counter divided by batch size: 25 items of size 10 give
				// batches of 10, 10 and 5. A batch size of zero throws ArithmeticException, and
				// empty input submits nothing and returns an empty map.
				List<Future<Map<T, U>>> futures = t.stream()
						.collect(Collectors.groupingBy(f -> (m_itemCounter++ / service.m_batchSize))).values().stream()
						.map(batch ->
							 	exe_service.submit(() -> {
							    	return processBatch(client, batch);
							    })
						)
						.collect(Collectors.toList());
						
			
				// Futures are awaited in order. The first failure stops the pool and drops any
				// results already merged.
				for(Future<Map<T, U>> future: futures) {
					try {
						values.putAll(future.get());
					} catch (ExecutionException e) {
						exe_service.shutdownNow();
						throw new ComponentException(e.getCause());
					} catch (InterruptedException e) {
						exe_service.shutdownNow();
						throw new ComponentException(e);
					}
				}
					
				// Shutting the pool down lets its threads end once every batch has finished.
				exe_service.shutdown();
				return values;
			}
	
			@Override
			public String getVersion() {
				String s;
				try {
					HttpClient client = new HttpClient();
					HttpResponse response = client.get(info_url, headers, null);
					JSONObject o = (JSONObject)response.getResponseBodyAsJSON();
					// Only the first entry of "versions" is used; an IO or JSON failure falls back
					// to "Unknown".
					s = o.getJSONArray("versions").getString(0);
				} catch (IOException | JSONException e) {
					s = null;
				}
	
				return s != null ? s : "Unknown";
			}
	
			@Override
			public boolean getHealth() {
				try {
					return new HttpClient().get(health_url, headers, null).getResponseCode() == 200;
				} catch (IOException e) {
					return false;
				}
			}
	
			private Map<T, U> processBatch(HttpClient client, Collection<T> batch)
					throws IOException, ComponentException, JSONException {
				
				String body = service.toJson(batch).toString();
				int tries = 0;
	
				HttpResponse response;
				// Any non-200, a 503 included, is retried while the counter is below 10, which
				// allows at most 11 posts.
				do {
					response = client.post(infer_url, headers, body.toCharArray());
				} while(tries++ < 10 && response.getResponseCode() != 200);
	
				// An IOException thrown here reaches infer as an ExecutionException, whose cause
				// is wrapped in a ComponentException.
				if (response.getResponseCode() != 200) {
					throw new IOException(service.m_serviceName + " got code: " + response.getResponseCode());
				}
	
				JSONObject json = (JSONObject) response.getResponseBodyAsJSON();
				// The batch is passed along so fromJson can pair each output with its input.
				return service.fromJson(batch, json);
			}
		};
		
		return service;
	}
	
	public static Optional<String> getMLServicesDebugEndpoint() {
		return Optional.ofNullable(System.getProperty("ML_SERVICES_DEBUG_ENDPOINT"));
	}

	public static  Optional<String> getMLServicesNamespace() {
		return Optional.ofNullable(System.getProperty("ML_SERVICES_NAMESPACE"));
	}
}
