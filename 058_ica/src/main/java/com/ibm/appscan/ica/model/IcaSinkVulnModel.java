/*
 * Requests a vulnerability category label per method from the ica-sink-vuln model on
 * ica-vuln-service. Unlike the other models it overrides toJson to send only the method signature,
 * so the request carries one input instead of two. Batching, retries and the pairing of results to
 * methods come from the base class. Each constructor calls set() before init, so the URLs are
 * built from this model's paths.
 */
package com.ibm.appscan.ica.model;

import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.method.Method;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;

public class IcaSinkVulnModel extends AbstractRemoteIcaModel 
{
	// allow setting the following from outside the constructor
	static boolean DO_HEALTH_CHECK = true;
	/**
	 * set() copies these statics into the inherited instance fields during construction, so an
	 * assignment affects only instances built afterwards; e.g. setting BATCH_SIZE to 16 first
	 * makes the next instance post 16 methods per request.
	 */
	static int BATCH_SIZE = 8;
	static int PARALLEL_REQUESTS = 4;

	private void set() 
	{
		// The infer and info paths share the model name, so the inference URL is the info path
		// plus "/infer".
		INFER_PATH = "/v2/models/ica-sink-vuln/infer";
		INFO_PATH = "/v2/models/ica-sink-vuln";
		SERVICE_NAME = "ica-vuln-service";
      super.DO_HEALTH_CHECK = DO_HEALTH_CHECK;
      super.BATCH_SIZE = BATCH_SIZE;
      super.PARALLEL_REQUESTS = PARALLEL_REQUESTS;
	}
	
	public IcaSinkVulnModel() throws IfaException, IOException {
		set();
		init();
	}
	
	/**
	 * The namespace is appended to ica-vuln-service, e.g. "ns" gives the host
	 * "ica-vuln-service.ns".
	 */
	public IcaSinkVulnModel(String namespace) throws IfaException, IOException {
		set();
		init(namespace);
	}
	
	public IcaSinkVulnModel(String host, String path) throws IfaException, IOException {
		set();
		init(host, path);
	}
	
	@Override
	public void predict(Collection<Method> methods) {	
		// Each label arrives as a category string and is compared exactly; a label that is not
		// among the cases below matches none of them.
		Map<Method,String> predictions = getPredictedValue(methods);
		for (Map.Entry<Method, String> kv : predictions.entrySet()) {
         switch (kv.getValue()) {  
         case "Vulnerability.AppDOS" : {
         } break;
         case "Vulnerability.Injection.DBConnectionString" : {
         } break;
         case "Vulnerability.Injection.HttpRequestSplitting" : {
         } break;
         case "Vulnerability.Injection.HttpResponseSplitting" : {
         } break;
         case "Vulnerability.Injection.LDAP" : {
         } break;
         case "Vulnerability.Injection.Mail" : {
         } break;
         case "Vulnerability.Injection.NoSQL" : {
         } break;
         case "Vulnerability.Injection.OS" : {
         } break;
         case "Vulnerability.Injection.SQL" : {
         } break;
         case "Vulnerability.Injection.SecondOrder" : {
         } break;
         case "Vulnerability.Injection.XML" : {
         } break;
         case "Vulnerability.Injection.XPath" : {
         } break;
         case "Vulnerability.JSON.Hijacking" : {
         } break;
         case "Vulnerability.Logging.Forge" : {
         } break;
         case "Vulnerability.Malicious.DynamicCode.Construction" : {
         } break;
         case "Vulnerability.Malicious.DynamicCode.Execution" : {
         } break;
         case "Vulnerability.Malicious.DynamicCode.Loading" : {
         } break;
         case "Vulnerability.Phishing.Email" : {
         } break;
         case "Vulnerability.Quality.TestCode" : {
         } break;
         case "Vulnerability.Validation.EncodingRequired" : {
         } break;
         case "Vulnerability.Validation.Required.DBConnectionStringManipulation" : {
         } break;
         case "Vulnerability.Validation.Required.URL.Domain" : {
         } break;
         case "Vulnerability.Validation.Required.URL.Port" : {
         } break;
         case "Vulnerability.Validation.Required.URL.Redirect" : {
         } break;
         case "Vulnerability.Validation.Required.WriteToSocket" : {
         } break;
         case "Vulnerability.Validation.Required" : {
         } break;
         }
		}
	}
	
	@Override
   protected JSONObject toJson(Collection<Method> batch) throws JSONException {
      ArrayList<Integer> shape = new ArrayList<Integer>(2);
      shape.add(batch.size());
      shape.add(1);
      
      return new JSONObject()
         .put("inputs", 
            new JSONObject[] {
               new JSONObject()
               .put("name", "signature")
               .put("shape", shape)
               .put("datatype", "BYTES")
               .put("parameters", new JSONObject().put("content_type", "str")) 
               .put("data", batch.stream().map(m -> m.getSignature()).collect(Collectors.toList())),
            });
	}
}
