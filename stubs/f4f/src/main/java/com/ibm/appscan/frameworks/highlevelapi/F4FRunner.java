package com.ibm.appscan.frameworks.highlevelapi;

import com.ibm.wala.ipa.callgraph.AnalysisScope;
import com.ibm.wala.ipa.cha.ClassHierarchy;
import com.ibm.wala.types.ClassLoaderReference;

import java.util.jar.JarFile;

import org.apache.log4j.BasicConfigurator;

/**
 * Stand-in for the framework-analysis host's run of one handler: loads the application jar with
 * WALA (standard library from a jar of Java 8 class files, as WALA 1.3 reads no newer ones), gives
 * the handler its input and calls handleApp if the handler is applicable.
 * <p>
 * Arguments: handler class, application jar, host output file, Java 8 library jar, [type, default "Java"]
 */
public class F4FRunner {

	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		AnalysisScope scope = AnalysisScope.createJavaAnalysisScope();
		scope.addToScope(ClassLoaderReference.Primordial, new JarFile(args[3]));
		scope.addToScope(ClassLoaderReference.Application, new JarFile(args[1]));
		F4FApp app = new F4FApp(ClassHierarchy.make(scope));

		F4FHandler handler = (F4FHandler) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		handler.setFrameworksInput(new FrameworksInput(args.length > 4 ? args[4] : "Java", args[2]));
		if (handler.isApplicable()) {
			handler.handleApp(app, new F4FActions());
		} else {
			System.out.println(args[0] + " is not applicable");
		}
	}
}
