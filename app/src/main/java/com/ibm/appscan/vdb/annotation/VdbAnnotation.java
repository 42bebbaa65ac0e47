package com.ibm.appscan.vdb.annotation;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An annotation in a VDB: its type (e.g. "javax.ws.rs.Path") and its members in the order added.
 */
public class VdbAnnotation {

	private final String m_type;
	private final List<Map.Entry<String, String>> m_members = new ArrayList<Map.Entry<String, String>>();

	public VdbAnnotation(String type) {
		m_type = type;
	}

	public String getType() {
		return m_type;
	}

	public void addAnnotationMember(String name, String value) {
		m_members.add(new SimpleEntry<String, String>(name, value));
	}

	/**
	 * A member known by its value only; its name is null.
	 */
	public void addAnnotationMember(String value) {
		addAnnotationMember(null, value);
	}

	public List<Map.Entry<String, String>> getMembers() {
		return m_members;
	}
}
