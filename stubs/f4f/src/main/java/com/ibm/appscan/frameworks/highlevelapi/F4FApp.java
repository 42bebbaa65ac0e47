package com.ibm.appscan.frameworks.highlevelapi;

import com.ibm.wala.classLoader.IBytecodeMethod;
import com.ibm.wala.classLoader.IClass;
import com.ibm.wala.classLoader.IMethod;
import com.ibm.wala.ipa.cha.IClassHierarchy;
import com.ibm.wala.types.ClassLoaderReference;
import com.ibm.wala.types.annotations.Annotation;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the framework-analysis host's view of the application: its classes in a WALA class
 * hierarchy and their annotations (runtime visible and invisible) as WALA reads them.
 */
public class F4FApp {

	private final IClassHierarchy m_cha;

	public F4FApp(IClassHierarchy cha) {
		m_cha = cha;
	}

	/**
	 * The classes loaded by the Application loader, not the standard library's.
	 */
	public Collection<IClass> getAllApplicationClasses() {
		Collection<IClass> classes = new ArrayList<IClass>();
		m_cha.getLoader(ClassLoaderReference.Application).iterateAllClasses().forEachRemaining(classes::add);
		return classes;
	}

	public Collection<Annotation> getClassAnnotations(IClass c) {
		return c.getAnnotations();
	}

	public Collection<Annotation> getMethodAnnotations(IMethod m) {
		return m.getAnnotations();
	}

	/**
	 * One collection (possibly empty) per declared parameter, without the receiver of an instance
	 * method.
	 */
	public Collection<Annotation>[] getMethodParametersAnnotations(IMethod m) {
		return ((IBytecodeMethod) m).getParameterAnnotations();
	}
}
