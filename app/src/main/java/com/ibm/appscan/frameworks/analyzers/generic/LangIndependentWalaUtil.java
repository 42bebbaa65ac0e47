package com.ibm.appscan.frameworks.analyzers.generic;

import com.ibm.wala.classLoader.IMethod;
import com.ibm.wala.ipa.callgraph.AnalysisCache;
import com.ibm.wala.ssa.IR;

/**
 * WALA helpers that work for the methods of any language WALA loads.
 */
public class LangIndependentWalaUtil {

	/**
	 * The method's IR in the default context, built once per cache; null for an abstract or
	 * native method, which has no body.
	 */
	public static IR getIR(IMethod method, AnalysisCache cache) {
		return cache.getIR(method);
	}
}
