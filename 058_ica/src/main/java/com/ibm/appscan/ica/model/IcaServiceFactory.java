/*
 * Provides one shared ICA service factory and builds each requested service by calling its
 * no-argument constructor through reflection.
 */
package com.ibm.appscan.ica.model;

import com.hcl.appscan.common.error.ComponentException;
import com.hcl.appscan.common.mlservices.MLServiceFactory;
import com.ibm.appscan.common.utils.functional.Lazy;

import java.lang.reflect.InvocationTargetException;

///A Service Factory for ICA Services
public class IcaServiceFactory extends MLServiceFactory
{
	private static Lazy<IcaServiceFactory> s_factory = Lazy.of( IcaServiceFactory::new );
	//
	/// Gets a unique single instance of the IcaServiceFactory.
	public static IcaServiceFactory get() {
		return s_factory.get();
	}

	protected <T, U, C extends MLServiceFactory.MLService<T,U>> C _get(Class<C> clazz) throws ComponentException
	{
		try {
			// The class needs an accessible no-argument constructor, and any reflective failure is
			// rethrown wrapped in ComponentException.
			return clazz.getDeclaredConstructor().newInstance();
		} catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			throw new ComponentException(e);
		}
	}
}
