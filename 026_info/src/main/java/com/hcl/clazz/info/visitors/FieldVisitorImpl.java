/*
 * Adds the descriptors of a field's annotations and type annotations to the ClassReferences it
 * shares with the class visitor; ClassVisitorImpl.visitField creates one per field around that
 * class's shared ClassReferences.
 */
package com.hcl.clazz.info.visitors;

import com.hcl.clazz.info.ClassReferences;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.TypePath;

public class FieldVisitorImpl extends FieldVisitor {
	private ClassReferences m_class_ref;
	public FieldVisitorImpl(ClassReferences ref, int api) {
		super(api);
		m_class_ref = ref;
	}
	
	public AnnotationVisitor visitAnnotation(String descriptor,boolean visible) {
		ClassVisitorImpl.printDebug("FIELD_ANN_DESC", "", descriptor, 3);
		m_class_ref.addClassCalled(descriptor);
		// The base visitor was built without a delegate, so this returns null and ASM skips the
		// annotation's values.
		return super.visitAnnotation(descriptor, visible);
	}

	public AnnotationVisitor visitTypeAnnotation(int type_ref,TypePath path,String descriptor,boolean visible) {
		ClassVisitorImpl.printDebug("FIELD_TYPE_ANN_DESC", "", descriptor, 3);
		m_class_ref.addClassCalled(descriptor);
		return super.visitTypeAnnotation(type_ref,path,descriptor, visible);
	}
}
