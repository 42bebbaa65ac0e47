/*
 * Captures one cleaned class name from a class header and forwards the header to any wrapped
 * visitor; getClassName stays null until ASM has called visit.
 */
package com.hcl.clazz.info.visitors;

import com.hcl.clazz.info.ClassInfo;

import org.objectweb.asm.ClassVisitor;

public class ClassNameVisitorImpl extends ClassVisitor {
	private String m_class_name;
	public ClassNameVisitorImpl( int api) {
		super(api);
	}
	public ClassNameVisitorImpl( int api, ClassVisitor cv) {
		super(api, cv);
	}
	@Override
	public void visit(int version,int access,String name,String signature,String superName,String[] interfaces ) {
		// Falls back to the signature, then the superclass name, whenever
		// ClassInfo.getCleanClassName returns null for the earlier candidate.
		m_class_name = ClassInfo.getCleanClassName(name);
		if (m_class_name == null)
			m_class_name = ClassInfo.getCleanClassName(signature);
		if (m_class_name == null)
			m_class_name = ClassInfo.getCleanClassName(superName);
		super.visit(version, access, name, signature, superName, interfaces);
	}
	public String getClassName() {
		return m_class_name;
	}
}
