/*
 * Defers to an IIcaModel taken from a supplier through a Lazy wrapper, so predict and getModel
 * both reach the model that wrapper yields.
 */
package com.ibm.appscan.ica.model;

import com.hcl.appscan.common.error.ComponentException;
import com.ibm.appscan.common.utils.functional.Lazy;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.method.Method;

import java.util.Collection;
import java.util.function.Supplier;

public class LazyModel implements IIcaModel
{
	Lazy<IIcaModel> m_model;
	public LazyModel(Supplier<IIcaModel> supplier)
	{
		m_model = Lazy.of( supplier );
	}
	
	@Override
	public void predict(Collection<Method> methods) throws IfaException, ComponentException
	{
		m_model.get().predict( methods );
	}
	
	public IIcaModel getModel()
	{
		// Returns the same wrapped model that predict uses.
		return m_model.get();
	}
}
