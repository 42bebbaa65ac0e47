/*
 * Contract for a model that runs predictions over a collection of methods and may fail with either
 * exception.
 */
package com.ibm.appscan.ica.model;

import com.hcl.appscan.common.error.ComponentException;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.method.Method;

import java.util.Collection;

public interface IIcaModel
{
	public void predict(Collection<Method> methods) throws IfaException, ComponentException;
}
