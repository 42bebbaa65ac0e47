package com.hcl.clazz.info.visitors;

import com.hcl.clazz.info.ClassReferences;
import com.hcl.clazz.info.MethodInfo;
import com.hcl.clazz.info.Util;
import com.ibm.appscan.common.utils.SystemUtil;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.VDBException;

import java.util.ArrayList;
import java.util.HashSet;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.ModuleVisitor;
import org.objectweb.asm.Type;
import org.objectweb.asm.TypePath;

/**
 * Gathers every type a class refers to into one ClassReferences. The field, method and annotation
 * visitors it creates write into it as well. It also keeps one MethodInfo per method that could be
 * described.
 */
public class ClassVisitorImpl extends ClassVisitor {
	private String m_class_name = "";
	private HashSet<String> m_dependencies;

	private ArrayList<MethodInfo> m_methods = new ArrayList<MethodInfo>();
	private ArrayList<MethodVisitorImpl> m_method_visitors = new ArrayList<MethodVisitorImpl>();
	private ClassReferences m_class_ref = new ClassReferences();
	/**
	 * DEBUG is read once when the class loads. With LEVEL at 0 every levelled message prints, and
	 * raising LEVEL hides the lower levels.
	 */
	public static boolean DEBUG = SystemUtil.isDebug();
	public static int LEVEL = 0;

	private int m_api;
	private HashSet<String> m_fields;

	public HashSet<String> getDependencies() {
		// The first result is cached and returned on every later call.
		if (m_dependencies == null)
			m_dependencies = m_class_ref.getClassesCalled();
		return m_dependencies;
	}

	/*
	 * Each method contains a list of dependencies it was called with and a list
	 * of any fields it was called width. This will allow us to link and follow
	 * only dependencies that are called within the same method that we are
	 * currently checking dependencies for.
	 */
	public ArrayList<MethodInfo> getMethods() {
		return m_methods;
	}

	public HashSet<String> getPrivateClassFields() {
		// Created on first use. visitField adds every declared field name here, whatever its
		// access flags.
		if (m_fields == null)
			m_fields = new HashSet<String>();
		return m_fields;
	}

	public ClassVisitorImpl(int api, String class_name) {
		super(api);
		m_api = api;
		// class_name labels debug output and becomes the owner in each MethodInfo. The name seen
		// in visit() does not replace it.
		m_class_name = class_name;
	}

	/**
	 * Called when the class has an enclosing class.
	 */
	@Override
	public void visitOuterClass(String owner, String name, String desc) {
		printDebug("CLASS_OUTER_CLASS_OWNER", m_class_name, owner, 2);
		m_class_ref.addClassCalled(owner);
		printDebug("CLASS_OUTER_CLASS_DESC", m_class_name, desc, 2);
		// desc is null when the class is not enclosed in a method, and it is passed on unchecked.
		m_class_ref.addClassCalled(desc);
		super.visitOuterClass(owner, name, desc);
	}

	/**
	 * Called when visiting an annotation
	 */
	public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
		// Returning our own visitor rather than super's makes annotation values count as
		// references too. Nothing is forwarded to a delegate.
		AnnotationVisitorImpl ret = new AnnotationVisitorImpl(m_class_ref, m_api);
		printDebug("CLASS_ANN_DESC", m_class_name, desc, 3);
		m_class_ref.addClassCalled(desc);
		return ret;
	}

	/**
	 * Called when we have some fields defined within the class.
	 */
	public FieldVisitor visitField(int access, String name, String desc, String signature, Object value) {
		FieldVisitor ret = new FieldVisitorImpl(m_class_ref, m_api);
		// We will add the desc field, but may need to filter for primitives
		m_class_ref.addClassCalled(desc);
		printDebug("CLASS_FIELD_NAME", m_class_name, name, 3);
		getPrivateClassFields().add(name);
		printDebug("CLASS_FIELD_DESC", m_class_name, desc, 3);
		// signature is null for non-generic fields and is passed on unchecked, like desc.
		m_class_ref.addClassCalled(signature);
		printDebug("CLASS_FIELD_SIG", m_class_name, signature, 3);
		// Only Type and Handle constants can name a class, so other constant values are ignored.
		if (value instanceof Type) {
			printDebug("CLASS_FIELD_VALUE_TYPE", m_class_name, value.toString(), 3);
			m_class_ref.addClassCalled((Type) value);
		} else if (value instanceof Handle) {
			printDebug("CLASS_FIELD_VALUE_HANDLE", m_class_name, value.toString(), 3);
			m_class_ref.addClassCalled((Handle) value);
		}
		return ret;
	}

	/**
	 * Called when we are visiting a class method.
	 */
	@Override
	public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
		printDebug("CLASS_METHOD_NAME", m_class_name, name, 4);
		printDebug("CLASS_METHOD_DESC", m_class_name, desc, 4);
		m_class_ref.addClassCalled(desc);
		printDebug("CLASS_METHOD_SIG", m_class_name, signature, 4);
		m_class_ref.addClassCalled(signature);
		printDebug("CLASS_METHOD_EXC", m_class_name, exceptions, 4);
		m_class_ref.addClassCalled(exceptions);
		MethodInfo m = null;
		try {
			// If MethodInfo rejects the method, neither getMethods nor the visitor list gets an
			// entry.
			m = new MethodInfo(m_class_name, access, name, desc, signature, exceptions);
			m_methods.add(m);
			printDebug("CLASS_METHOD_VDB_SIG", m_class_name, m.getFullSignature(), 4);
			// Uses Util.ASM_API_VERSION, not the api given to this visitor.
			MethodVisitorImpl mv = new MethodVisitorImpl(m_class_ref, Util.ASM_API_VERSION, m_class_name, m);
			m_method_visitors.add(mv);
			return mv;
		} catch (BadMarkupException e) {
			e.printStackTrace();
		} catch (VDBException e) {
			e.printStackTrace();
		}
		// Reached only after a MethodInfo failure. With no delegate super returns null, so ASM
		// skips that method's body and its references are not recorded.
		return super.visitMethod(access, name, desc, signature, exceptions);
	}

	public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
		AnnotationVisitorImpl ret = new AnnotationVisitorImpl(m_class_ref, m_api);
		printDebug("CLASS_TYPE_ANN_DESC", m_class_name, desc, 3);
		m_class_ref.addClassCalled(desc);
		return ret;
	}

	/**
	 * Called for each inner class entry of the class.
	 */
	public void visitInnerClass(String name, String outerName, String innerName, int access) {
		printDebug("CLASS_INNER_CLASS_OUTER_NAME", m_class_name, outerName, 2);
		m_class_ref.addClassCalled(outerName);
		super.visitInnerClass(name, outerName, innerName, access);
	}

	public ModuleVisitor visitModule(String name, int access, String version) {
		printDebug("CLASS_MODULE_NAME", m_class_name, name, 2);
		m_class_ref.addClassCalled(name);
		return super.visitModule(name, access, version);
	}

	@Override
	public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
		// We will want to add these to a list of classes called that we need to visit
		printDebug("CLASS_VISIT_SUPER_NAME", m_class_name, superName, 1);
		m_class_ref.addClassCalled(superName);
		printDebug("CLASS_VISIT_INERFACE", m_class_name, interfaces, 1);
		m_class_ref.addClassCalled(interfaces);
		printDebug("CLASS_VISIT_NAME", m_class_name, name, 1);
		// The class's own name is recorded alongside its super class, interfaces and signature.
		m_class_ref.addClassCalled(name);
		printDebug("CLASS_VISIT_SIG", m_class_name, signature, 1);
		m_class_ref.addClassCalled(signature);
		super.visit(version, access, name, signature, superName, interfaces);
	}

	/*
	 * Beloww are helper methods for debugging information. This will print out the
	 * desired parameters of interest with a certain debug level. Debug levels allow
	 * us to break down a information back into categories. This way it's easier to
	 * identify the key elements that are of interest.
	 */

	public static void printDebug(String title, String classname, String[] datas, int level) {
		// DEBUG is checked first so the array is not walked when nothing would print.
		if (DEBUG && datas != null) {
			for (String s : datas) {
				printDebug(title, classname, s, level);
			}
		}
	}

	public static void printDebug(String classname, int num, int level) {
		// Ignores level and LEVEL, so this prints whenever DEBUG is set.
		if (DEBUG) {
			System.out.println(classname + ":" + num + ":" + level);
		}
	}

	public static void printDebug(String title, String classname, Object o, int level) {
		// Null values print nothing, even in debug mode.
		if (o != null)
			printDebug(title, classname, o.toString(), level);
	}

	public static void printDebug(String title, String classname, Label l, int level) {
		if (l != null)
			printDebug(title, classname, l.toString(), level);
	}

	public static void printDebug(String title, String classname, Handle handle, int level) {
		if (handle != null)
			printDebug(title, classname, handle.toString(), level);
	}

	public static void printDebug(String title, String classname, String data, int level) {
		// A message prints only when its level is at least LEVEL.
		if (DEBUG && level >= LEVEL)
			System.out.println(title + ":" + classname + ":" + data);
	}
}
