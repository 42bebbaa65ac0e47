package com.ibm.appscan.vdb.method;

import com.ibm.appscan.vdb.exception.BadMarkupException;

import java.util.regex.Pattern;

/**
 * A Java method in a VDB. Its signature is <class>.<method>(<type>;<type>):<return>, e.g.
 * "com.a.B.run(int;java.lang.String):void".
 */
public class JavaMethod extends Method {

	private static final Pattern SIGNATURE = Pattern.compile("[^.(]+(\\.[^.(]+)+\\([^()]*\\):[^():;]+");

	public JavaMethod(String signature) throws BadMarkupException {
		super(signature);
		if (signature == null || !SIGNATURE.matcher(signature).matches()) {
			throw new BadMarkupException("Not a Java method signature: " + signature);
		}
	}
}
