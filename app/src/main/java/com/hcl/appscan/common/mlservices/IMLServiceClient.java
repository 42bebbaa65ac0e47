/*
 * Sends a collection of values to an inference service and maps each value to its result; it also
 * reports the service version and liveness.
 */
package com.hcl.appscan.common.mlservices;

import com.hcl.appscan.common.error.ComponentException;

import java.util.Collection;
import java.util.Map;

public interface IMLServiceClient<T,U> {
	public Map<T,U> infer(Collection<T> values) throws ComponentException;
	public String getVersion();
	public boolean getHealth();
}
