/*
 * Requests a "sink" or "not_sink" label for each method from the ica-sink-dotnet model on
 * ica-dotnet-service, sending the base class's two-input request. Each constructor runs set()
 * before an init overload, because init reads the paths, service name and health-check flag that
 * set() supplies.
 */
package com.ibm.appscan.ica.model;

import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.method.Method;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public class IcaSinkDotnetModel extends AbstractRemoteIcaModel 
{
	// allow setting the following from outside the constructor
	static boolean DO_HEALTH_CHECK = true;
	/**
	 * These are static, so a value assigned before construction reaches every later instance
	 * through set(); existing instances keep what they copied.
	 */
	static int BATCH_SIZE = 8;
	static int PARALLEL_REQUESTS = 4;
	
	private void set() 
	{
		INFER_PATH = "/v2/models/ica-sink-dotnet/infer";
		INFO_PATH = "/v2/models/ica-sink-dotnet";
		SERVICE_NAME = "ica-dotnet-service";
      super.DO_HEALTH_CHECK = DO_HEALTH_CHECK;
      super.BATCH_SIZE = BATCH_SIZE;
      super.PARALLEL_REQUESTS = PARALLEL_REQUESTS;
	}
	
	public IcaSinkDotnetModel() throws IfaException, IOException {
		set();
		init();
	}
	
	public IcaSinkDotnetModel(String namespace) throws IfaException, IOException {
		set();
		init(namespace);
	}
	
	public IcaSinkDotnetModel(String host, String path) throws IfaException, IOException {
		set();
		init(host, path);
	}
	
	@Override
	public void predict(Collection<Method> methods) {	
		Map<Method,String> predictions = getPredictedValue(methods);
		for (Map.Entry<Method, String> kv : predictions.entrySet()) {
         switch (kv.getValue()) {
         case "sink" : {
         } break;
         case "not_sink" : {
         } break;
         }
		}
	}	
}
