/*
 * Collects class references from one method's body and annotations. ClassVisitorImpl.visitMethod
 * builds one per method, passing in the class-wide ClassReferences and that method's MethodInfo.
 * References from every method therefore land in the same shared set, while field names touched by
 * instructions go only to this method's MethodInfo. Each callback logs its value through
 * ClassVisitorImpl.printDebug, which prints only when debugging is on and the level is at least
 * LEVEL, then records it. Annotation callbacks return a fresh AnnotationVisitorImpl over the same
 * ClassReferences so nested values are recorded too; the rest fall through to the base visitor,
 * which has no delegate.
 */
package com.hcl.clazz.info.visitors;

import com.hcl.clazz.info.ClassReferences;
import com.hcl.clazz.info.MethodInfo;

import java.util.HashSet;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Type;
import org.objectweb.asm.TypePath;

public class MethodVisitorImpl extends MethodVisitor {
	/**
	 * Shared with the owning ClassVisitorImpl and the visitors of the class's other methods, not a
	 * per-method set.
	 */
	private ClassReferences m_class_ref;
	private String m_class_name;
	private int m_api;
	/**
	 * Per-method record; visitFieldInsn is the only callback here that writes to it.
	 */
	private MethodInfo m_method_info;

	public MethodVisitorImpl(ClassReferences class_ref, int api, String class_name, MethodInfo mi) {
		super(api);
		m_class_name = class_name;
		m_class_ref = class_ref;
		m_api = api;
		m_method_info = mi;
	}

	/**
	 * Returns whatever the shared ClassReferences holds, so the result reflects every visitor
	 * sharing it so far, not this method alone.
	 */
	public HashSet<String> getClassesCalled() {
		return m_class_ref.getClassesCalled();
	}

	@Override
	public void visitFieldInsn(int opcode, String owner, String name, String desc) {
		ClassVisitorImpl.printDebug("METHOD_FIELD_DESC", m_class_name, desc, 5);
		m_class_ref.addClassCalled(desc);
		ClassVisitorImpl.printDebug("METHOD_FIELD_OWNER", m_class_name, owner, 5);
		m_class_ref.addClassCalled(owner);
		ClassVisitorImpl.printDebug("METHOD_FIELD_NAME", m_class_name, name, 5);
		// Only the bare name is kept, without its owner, so a GETFIELD of a/B.count and one of
		// c/D.count both add just count.
		m_method_info.getClassFieldsPresent().add(name);
		super.visitFieldInsn(opcode, owner, name, desc);
	}

	@Override
	public void visitLocalVariable(String name, String desc, String signature, Label start, Label end, int index) {
		ClassVisitorImpl.printDebug("METHOD_LOCAL_VAR_DESC", m_class_name, desc, 4);
		// Only the descriptor is recorded; the generic signature is logged but not added.
		m_class_ref.addClassCalled(desc);
		ClassVisitorImpl.printDebug("METHOD_LOCAL_VAR_NAME", m_class_name, name, 4);
		ClassVisitorImpl.printDebug("METHOD_LOCAL_VAR_SIG", m_class_name, signature, 4);
		super.visitLocalVariable(name, desc, signature, start, end, index);
	}

	@Override
	public void visitInvokeDynamicInsn(String name, String desc, Handle bsm, Object... bsmArgs) {
		ClassVisitorImpl.printDebug("METHOD_INVOKE_DYN_HANDLE", m_class_name, bsm, 4);
		m_class_ref.addClassCalled(bsm);
		ClassVisitorImpl.printDebug("METHOD_INVOKE_DYN_DESC", m_class_name, desc, 4);
		m_class_ref.addClassCalled(desc);
		// Bootstrap arguments mix Type, Handle and constants such as String or Integer. A Type is
		// recorded by its toString, which is its descriptor: Ljava/lang/Object; for a class, or a
		// full method descriptor for a method type. Other constants are only logged.
		for (Object o : bsmArgs) {
			if (o instanceof Type) {
				ClassVisitorImpl.printDebug("METHOD_INVOKE_DYN_BSM_ARG_TYPE", m_class_name, o.toString(), 4);
				m_class_ref.addClassCalled(o.toString());
			} else if (o instanceof Handle) {
				ClassVisitorImpl.printDebug("METHOD_INVOKE_DYN_BSM_ARG_HANDLE", m_class_name, o.toString(), 4);
				m_class_ref.addClassCalled((Handle) o);
			} else {
				ClassVisitorImpl.printDebug("METHOD_INVOKE_DYN_BSM_ARG_NOT_TYPE_1", m_class_name, o.toString(), 4);
			}
		}
		super.visitInvokeDynamicInsn(name, desc, bsm, bsmArgs);
	}

	@Override
	public void visitMultiANewArrayInsn(String desc, int dims) {
		ClassVisitorImpl.printDebug("METHOD_VISIT_MULTI_NEW_ARRAY_DESC", m_class_name, desc, 4);
		// desc is the array descriptor, such as [[Ljava/lang/String;, and dims is how many of its
		// dimensions are allocated.
		m_class_ref.addClassCalled(desc);
		super.visitMultiANewArrayInsn(desc, dims);
	}

	@Override
	public void visitTypeInsn(int opcode, String type) {
		ClassVisitorImpl.printDebug("METHOD_TYPE_INS_TYPE", m_class_name, type, 4);
		// For NEW, ANEWARRAY, CHECKCAST and INSTANCEOF, type is an internal name such as
		// java/util/List, or an array descriptor.
		m_class_ref.addClassCalled(type);
		super.visitTypeInsn(opcode, type);
	}

	@Override
	public void visitMethodInsn(int opcode, String owner, String name, String desc, boolean itf) {
		ClassVisitorImpl.printDebug("METHOD_INST_DESC", m_class_name, desc, 4);
		m_class_ref.addClassCalled(desc);
		ClassVisitorImpl.printDebug("METHOD_INST_NAME", m_class_name, name, 4);
		ClassVisitorImpl.printDebug("METHOD_INST_OWNER", m_class_name, owner, 4);
		// The owner is usually an internal name, but it is an array descriptor when the call is on
		// an array, such as clone.
		m_class_ref.addClassCalled(owner);
		super.visitMethodInsn(opcode, owner, name, desc, itf);
	}

	public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
		AnnotationVisitorImpl ret = new AnnotationVisitorImpl(m_class_ref, m_api);
		ClassVisitorImpl.printDebug("METHOD_ANN_DESC", m_class_name, desc, 4);
		m_class_ref.addClassCalled(desc);
		return ret;
	}

	public AnnotationVisitor visitInsnAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
		AnnotationVisitorImpl ret = new AnnotationVisitorImpl(m_class_ref, m_api);
		ClassVisitorImpl.printDebug("METHOD_INST_ANN", m_class_name, desc, 4);
		m_class_ref.addClassCalled(desc);
		return ret;
	}

	public AnnotationVisitor visitLocalVariableAnnotation(int typeRef, TypePath typePath, Label[] start, Label[] end,
			int[] index, String desc, boolean visible) {
		AnnotationVisitorImpl ret = new AnnotationVisitorImpl(m_class_ref, m_api);
		ClassVisitorImpl.printDebug("METHOD_LOCAL_VAR_DESC", m_class_name, desc, 4);
		m_class_ref.addClassCalled(desc);
		return ret;
	}

	@Override
	public void visitParameter(String name, int access) {
		ClassVisitorImpl.printDebug("METHOD_PARAM_NAME", m_class_name, name, 4);
		super.visitParameter(name, access);
	}

	public AnnotationVisitor visitParameterAnnotation(int parameter, String desc, boolean visible) {
		AnnotationVisitorImpl ret = new AnnotationVisitorImpl(m_class_ref, m_api);
		ClassVisitorImpl.printDebug("METHOD_PARAM_ANN_DESC", m_class_name, desc, 4);
		m_class_ref.addClassCalled(desc);
		return ret;
	}

	public AnnotationVisitor visitTryCatchAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
		AnnotationVisitorImpl ret = new AnnotationVisitorImpl(m_class_ref, m_api);
		// Records the descriptor without logging, unlike the sibling annotation callbacks.
		m_class_ref.addClassCalled(desc);
		return ret;
	}

	public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
		AnnotationVisitorImpl ret = new AnnotationVisitorImpl(m_class_ref, m_api);
		ClassVisitorImpl.printDebug("METHOD_TYPE_ANN_DESC", m_class_name, desc, 4);
		m_class_ref.addClassCalled(desc);
		return ret;
	}

	@Override
	public void visitTryCatchBlock(Label start, Label end, Label handler, String type) {
		ClassVisitorImpl.printDebug("METHOD_TRY_CATCH_TYPE", m_class_name, type, 4);
		// ASM passes a null type for a handler that catches everything, such as a finally block.
		m_class_ref.addClassCalled(type);
		super.visitTryCatchBlock(start, end, handler, type);
	}

	@Override
	public void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack) {
		// Frame entries are Integer kind constants, Labels for uninitialized objects, or Strings
		// for reference types. The slash test keeps strings like java/lang/String or
		// [Ljava/lang/String;. It skips the other kinds, [I, and names of default-package classes,
		// which have no slash.
		for (Object o : local) {
			if (o != null && o.toString().contains("/")) {
				ClassVisitorImpl.printDebug("METHOD_FRAME_LOCAL", m_class_name, o, 4);
				m_class_ref.addClassCalled(o.toString());
			}
		}
		for (Object o : stack) {
			if (o != null && o.toString().contains("/")) {
				ClassVisitorImpl.printDebug("METHOD_FRAME_STACK", m_class_name, o, 4);
				m_class_ref.addClassCalled(o.toString());
			}
		}
		super.visitFrame(type, nLocal, local, nStack, stack);
	}

	@Override
	public void visitAnnotableParameterCount(int parameterCount, boolean visible) {
		// Boxing selects the Object overload of printDebug, which logs the count as text; nothing
		// is recorded.
		ClassVisitorImpl.printDebug("METHOD_ANNOTABLE_PARAMS_COUNT", m_class_name, Integer.valueOf(parameterCount), 4);
		super.visitAnnotableParameterCount(parameterCount, visible);
	}
}
