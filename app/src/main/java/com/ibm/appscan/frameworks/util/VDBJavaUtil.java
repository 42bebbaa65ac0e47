/*
 * Converts JVM type descriptors and method descriptors into VDB text. jvmToVDBType strips leading
 * array brackets, maps a one-letter code through primitive or drops the 'L' and trailing ';' of a
 * class name, turns '/' into '.', and appends one "[]" per bracket. jvmToVDBSignature keeps
 * everything up to '(' and cuts the parameter list into single descriptors. It converts each one
 * through jvmToVDBType, joins them with ';', then appends "):" and the converted return type.
 */
package com.ibm.appscan.frameworks.util;

/**
 * Turns JVM type names and method signatures into their VDB form.
 */
public class VDBJavaUtil {

	/**
	 * "I" gives "int", "Lcom/a/B" or "Lcom/a/B;" gives "com.a.B", "[[Ljava/lang/String;" gives
	 * "java.lang.String[][]". A name in no JVM form keeps its text, with '/' turned into '.'.
	 */
	public static String jvmToVDBType(String jvmType) {
		int dims = 0;
		// The bound length()-1 keeps at least one character after the brackets. For "[[" the loop
		// counts one dimension and leaves "[" as the type, so the result is "[[]" and not an empty
		// name.
		while (dims < jvmType.length() - 1 && jvmType.charAt(dims) == '[') {
			dims++;
		}
		String type = jvmType.substring(dims);
		// Any single character is tried as a primitive code; an unknown one, such as "X", is kept
		// as it is.
		if (type.length() == 1) {
			type = primitive(type.charAt(0), type);
		} else if (type.charAt(0) == 'L') {
			type = type.substring(1, type.endsWith(";") ? type.length() - 1 : type.length());
		}
		StringBuilder ret = new StringBuilder(type.replace('/', '.'));
		for (int i = 0; i < dims; i++) {
			ret.append("[]");
		}
		return ret.toString();
	}

	/**
	 * "com.a.B.run(ILjava/lang/String;)V" gives "com.a.B.run(int;java.lang.String):void".
	 */
	public static String jvmToVDBSignature(String jvmSignature) {
		int open = jvmSignature.indexOf('(');
		int close = jvmSignature.indexOf(')', open);
		StringBuilder ret = new StringBuilder(jvmSignature.substring(0, open + 1));
		String params = jvmSignature.substring(open + 1, close);
		int start = 0;
		while (start < params.length()) {
			int end = start;
			// Skips the array brackets to reach the element code; for "[Ljava/lang/String;I", end
			// stops at index 1.
			while (params.charAt(end) == '[') {
				end++;
			}
			// A class descriptor runs through its ';' and anything else is one character. In
			// "ILjava/lang/String;" the first piece is "I" (end 1), and the second piece ends at
			// 19, just past the ';' at index 18.
			end = params.charAt(end) == 'L' ? params.indexOf(';', end) + 1 : end + 1;
			if (start > 0) {
				ret.append(';');
			}
			ret.append(jvmToVDBType(params.substring(start, end)));
			start = end;
		}
		ret.append("):").append(jvmToVDBType(jvmSignature.substring(close + 1)));
		return ret.toString();
	}

	private static String primitive(char code, String orElse) {
		switch (code) {
			case 'B': return "byte";
			case 'C': return "char";
			case 'D': return "double";
			case 'F': return "float";
			case 'I': return "int";
			case 'J': return "long";
			case 'S': return "short";
			case 'V': return "void";
			case 'Z': return "boolean";
			default: return orElse;
		}
	}
}
