/*
 * Builds a WALA call graph for a set of application classes and can write a graph out as a
 * Graphviz dot file. loadClassHierarchy must run first, because it fills the two static fields
 * that buildCallGraph reads, and every later build reuses that scope and hierarchy. buildCallGraph
 * turns class names into entry points, one for each public method the class declares, and hands
 * them to a 0-CFA builder. writeDotFile renders a graph to text and keeps only the lines that
 * qualify.
 */
package unnamed;

import com.ibm.wala.classLoader.IClass;
import com.ibm.wala.classLoader.IMethod;
import com.ibm.wala.ipa.callgraph.AnalysisCacheImpl;
import com.ibm.wala.ipa.callgraph.AnalysisOptions;
import com.ibm.wala.ipa.callgraph.AnalysisScope;
import com.ibm.wala.ipa.callgraph.CallGraph;
import com.ibm.wala.ipa.callgraph.CallGraphBuilderCancelException;
import com.ibm.wala.ipa.callgraph.impl.DefaultEntrypoint;
import com.ibm.wala.ipa.callgraph.impl.Util;
import com.ibm.wala.ipa.callgraph.propagation.SSAPropagationCallGraphBuilder;
import com.ibm.wala.ipa.cha.ClassHierarchyException;
import com.ibm.wala.ipa.cha.ClassHierarchyFactory;
import com.ibm.wala.ipa.cha.IClassHierarchy;
import com.ibm.wala.types.ClassLoaderReference;
import com.ibm.wala.types.TypeReference;
import com.ibm.wala.util.config.AnalysisScopeReader;
import com.ibm.wala.util.strings.StringStuff;
import com.ibm.wala.viz.DotUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import lombok.SneakyThrows;

public class CallGraphs {
  /**
   * Shared by every build: null until loadClassHierarchy runs, and replaced by each later load.
   */
  private static IClassHierarchy classHierarchy = null;
  private static AnalysisScope scope = null;
  
  public static void loadClassHierarchy(String path) throws ClassHierarchyException, IOException {
	  // The path names a WALA scope text file, for example one written by
	  // JsFileUtils.writeClasspathFile, and the hierarchy is built from the classes that scope
	  // lists.
	  CallGraphs.scope = AnalysisScopeReader.readJavaScope(path, null, CallGraphs.class.getClassLoader());
	  CallGraphs.classHierarchy = ClassHierarchyFactory.make(CallGraphs.scope);
  }
  
  /**
   * callers holds class names that StringStuff.deployment2CanonicalTypeString accepts, such as
   * "a.b.C"; names with no matching class are skipped, and null is returned when no entry point
   * results.
   */
  public static CallGraph buildCallGraph(Set callers) throws CallGraphBuilderCancelException  {
	  // These checks run only when the JVM has assertions enabled.
	  assert CallGraphs.scope != null;
	  assert CallGraphs.classHierarchy != null;
      Iterable entryPoints = findEntrypoints(CallGraphs.classHierarchy, callers);
      return makeCallGraph(CallGraphs.scope, CallGraphs.classHierarchy, entryPoints);
  }
  
  private static CallGraph makeCallGraph(AnalysisScope scope, IClassHierarchy cha, Iterable entryPoints) throws CallGraphBuilderCancelException {
	  CallGraph cg = null;
	  // With no entry points no builder is made and cg stays null, so callers of buildCallGraph
	  // must handle a null graph.
	  if (entryPoints.iterator().hasNext()) {
		  AnalysisOptions options = new AnalysisOptions(scope, entryPoints);
		  // Reflective object creation is followed through casts, while calls made through
		  // Method.invoke are not modeled.
		  options.setReflectionOptions(AnalysisOptions.ReflectionOptions.ONE_FLOW_TO_CASTS_NO_METHOD_INVOKE);
		  SSAPropagationCallGraphBuilder cgbuilder = 
	      Util.makeZeroCFABuilder(options, new AnalysisCacheImpl(), cha, scope, null, null);
		  // The null progress monitor means the build reports no progress and is not cancelled
		  // from outside.
		  cg = cgbuilder.makeCallGraph(options, null);
	  }
	  return cg;
	}
  
  @SneakyThrows
  public static void writeDotFile(CallGraph cg, String fileName) {
	  // The dot text is split into lines so that each line can be filtered on its own before
	  // writing.
	  String[] dotOutput = DotUtil.dotOutput(cg, null, "mydotgrapg").toString().split("\n");
	  StringBuilder writeOut = new StringBuilder();
	  int j = dotOutput.length;
	  for (int i = 0; i < j; i++) {
			String line = dotOutput[i];
			// library (Primordial) nodes are left out of the output
			if (!line.contains("Primordial"))
				writeOut.append(line + "\n");
	}
	// Creates or overwrites the target file; @SneakyThrows lets an IOException escape without a
	// throws clause.
	try(BufferedWriter output = Files.newBufferedWriter(Paths.get(fileName))) {
	  output.write(writeOut.toString());
    }
  }
  

  private static Iterable findEntrypoints(IClassHierarchy cha, Set entries) {
	Collection entryPoints = new ArrayList();
    for (String name : (Set<String>) entries) {
      // Each name is looked up only under the Application loader, after conversion from dotted
      // form, so "a.b.C" becomes "La/b/C".
      IClass klass = cha.lookupClass(TypeReference.findOrCreate(ClassLoaderReference.Application, StringStuff.deployment2CanonicalTypeString(name)));
      if (klass != null) {
        String classLoaderName = klass.getClassLoader().toString();
        // Keeps a class only when its loader's name appears in the Application reference's string
        // form.
        if (ClassLoaderReference.Application.toString().contains(classLoaderName) && 
          klass != null) {
          Collection<? extends IMethod> methods = klass.getDeclaredMethods();
          for (IMethod m : methods) {
            // Only methods the class declares itself are added, so inherited methods never become
            // entry points, while public constructors do.
            if (m.isPublic())
              entryPoints.add(new DefaultEntrypoint(m, cha));
          }
        }
      }
    }
    return entryPoints;
  }
}
