package com.ibm.appscan.vdb.data;

import com.ibm.appscan.common.Language;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.method.Method;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The methods known of an application in one language, one per signature, in the order added.
 */
public class Vdb {

	private final Language.LANGUAGE m_lang;
	private final Map<String, Method> m_methods = new LinkedHashMap<String, Method>();

	public Vdb(Language.LANGUAGE lang) {
		m_lang = lang;
	}

	public Language.LANGUAGE getLang() {
		return m_lang;
	}

	public Collection<Method> getMethods() {
		return m_methods.values();
	}

	/**
	 * A second method with a signature already present is refused.
	 */
	public void addMethod(Method method) throws BadMarkupException {
		if (m_methods.containsKey(method.getSignature())) {
			throw new BadMarkupException("Method already in the VDB: " + method.getSignature());
		}
		m_methods.put(method.getSignature(), method);
	}
}
