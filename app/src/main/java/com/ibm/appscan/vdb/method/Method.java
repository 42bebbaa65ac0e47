package com.ibm.appscan.vdb.method;

import com.ibm.appscan.vdb.annotation.VdbAnnotation;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A method in a VDB, known by its signature, with what is known of its class (annotations, super
 * classes nearest first, interfaces) and its own and its arguments' annotations. Subclasses check
 * the signature form of their language.
 */
public abstract class Method {

	private final String m_signature;
	private List<VdbAnnotation> m_class_annotations = new ArrayList<VdbAnnotation>();
	private final List<String> m_class_hierarchy_chain = new ArrayList<String>();
	private final List<String> m_class_interfaces = new ArrayList<String>();
	private final List<VdbAnnotation> m_method_annotations = new ArrayList<VdbAnnotation>();
	private final List<Map.Entry<String, VdbAnnotation>> m_arg_annotations = new ArrayList<Map.Entry<String, VdbAnnotation>>();

	protected Method(String signature) {
		m_signature = signature;
	}

	public String getSignature() {
		return m_signature;
	}

	public void setClassAnnotations(List<VdbAnnotation> annotations) {
		m_class_annotations = annotations;
	}

	public List<VdbAnnotation> getClassAnnotations() {
		return m_class_annotations;
	}

	public void addClassHierachyChain(String superClass) {
		m_class_hierarchy_chain.add(superClass);
	}

	public List<String> getClassHierachyChain() {
		return m_class_hierarchy_chain;
	}

	public void addClassInterfaces(String classInterface) {
		m_class_interfaces.add(classInterface);
	}

	public List<String> getClassInterfaces() {
		return m_class_interfaces;
	}

	public void addMethodAnnotation(VdbAnnotation annotation) {
		m_method_annotations.add(annotation);
	}

	public List<VdbAnnotation> getMethodAnnotations() {
		return m_method_annotations;
	}

	/**
	 * An annotation of an argument, known by the argument's type; in argument order when added so.
	 */
	public void addArgAnnotation(String argType, VdbAnnotation annotation) {
		m_arg_annotations.add(new SimpleEntry<String, VdbAnnotation>(argType, annotation));
	}

	public List<Map.Entry<String, VdbAnnotation>> getArgAnnotations() {
		return m_arg_annotations;
	}
}
