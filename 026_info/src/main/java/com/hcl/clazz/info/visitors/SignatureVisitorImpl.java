/*
 * Gathers the class names named in a generic signature when driven by a SignatureReader. Each
 * class type met is cleaned through ClassInfo.getCleanClassName and stored as a map key with an
 * empty value, so the keys act as a set.
 */
package com.hcl.clazz.info.visitors;

import com.hcl.clazz.info.ClassInfo;

import java.util.HashMap;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.signature.SignatureVisitor;

public class SignatureVisitorImpl extends SignatureVisitor {
	private HashMap<String, String> m_types = new HashMap<String, String>();

	public SignatureVisitorImpl() {
		super(Opcodes.ASM4);
	}

	public HashMap<String, String> getTypes() {
		return m_types;
	}

	@Override
	public void visitBaseType(char descriptor) {
		super.visitBaseType(descriptor);
	}

	@Override
	public void visitClassType(String name) {
		m_types.put(ClassInfo.getCleanClassName(name), "");
		super.visitClassType(name);
	}

	public void visitTypeVariable(String name) {
		super.visitTypeVariable(name);
	}

	public void visitFormalTypeParameter(String name) {
		super.visitFormalTypeParameter(name);
	}

	public void visitInnerClassType(String name) {
		super.visitInnerClassType(name);
	}
}
