/*
 * Records the type descriptors of nested annotations and enum constants found inside an annotation
 * into the ClassReferences it shares with the visitor that created it, then lets the base ASM
 * visitor continue.
 */
package com.hcl.clazz.info.visitors;

import com.hcl.clazz.info.ClassReferences;

import org.objectweb.asm.AnnotationVisitor;

public class AnnotationVisitorImpl extends AnnotationVisitor {
	private ClassReferences m_class_ref;
	public AnnotationVisitorImpl(ClassReferences ref, int api) {
		super(api);
		m_class_ref = ref;
	}
	
	public AnnotationVisitor visitAnnotation(String name,String descriptor) {
		ClassVisitorImpl.printDebug("ANNOTATION_DESC", "", descriptor, 4);
		m_class_ref.addClassCalled(descriptor);
		return super.visitAnnotation(name, descriptor);
	}	
	
	public void visitEnum(String name, String descriptor, String value) {
		ClassVisitorImpl.printDebug("ANNOTATION_ENUM_DESC", "", descriptor, 4);
		m_class_ref.addClassCalled(descriptor);
		super.visitEnum(name, descriptor, value);
	}
}
