/*
 * Static helpers for the analysis's inputs and outputs. They parse a JavaScript file with Rhino,
 * write a WALA scope file from a classpath, summarize a folder of dot graphs as JSON, and read a
 * stream into text. buildDependencyJson shares GraphCache.graphs with GraphAnalyzer, so a graph
 * parsed by either one is reused by the other.
 */
package unnamed;

import guru.nidi.graphviz.model.MutableGraph;
import guru.nidi.graphviz.model.MutableNode;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import lombok.SneakyThrows;

import org.json.JSONObject;
import org.mozilla.javascript.CompilerEnvirons;
import org.mozilla.javascript.Parser;
import org.mozilla.javascript.ast.AstRoot;

public final class JsFileUtils {
  /**
   * IDE mode lets Rhino keep parsing past syntax errors, which ErrorCollector absorbs, so a partly
   * broken file can still yield a tree. Reserved words are accepted as identifiers, and line
   * numbers start at 1.
   */
  public static AstRoot parseJavaScript(String path) throws IOException {
	  FileReader r = new FileReader(path);
	  try {
	      ErrorCollector parserErrors = new ErrorCollector();
	      CompilerEnvirons compilerEnv = new CompilerEnvirons();
	      compilerEnv.setErrorReporter(parserErrors);
	      compilerEnv.setReservedKeywordAsIdentifier(true);
	      compilerEnv.setIdeMode(true);
	      Parser p = new Parser(compilerEnv, compilerEnv.getErrorReporter());
	      return p.parse(r, path, 1);
	    } finally {
	      // The reader is closed even when parsing throws.
	      r.close();
	    }
  }
  
  @SneakyThrows
  public static void writeClasspathFile(String classpath, String projectLoc, String filePath) {
	  StringBuilder classpathContents = new StringBuilder();
	  // These two Primordial lines point WALA at its standard library model.
	  classpathContents.append("Primordial,Java,stdlib,none\r\n");
	  classpathContents.append("Primordial,Java,jarFile,primordial.jar.model\r\n");
	  // Splits on the platform separator, for example ':' in "a.jar:b.jar". Only existing regular
	  // files become Extension jars, so folders are skipped, and a jar whose file name appears in
	  // projectLoc is left out.
	  String[] ps = classpath.split(String.valueOf(File.pathSeparatorChar));
	  int j = ps.length;
	  for (int i = 0; i < j; i++) {
		  String part = ps[i];
	    Path pa = Paths.get(part);
	    if ((Files.isRegularFile(pa)) && 
	      (!projectLoc.contains(pa.getFileName().toString())))
	    	classpathContents.append("Extension,Java,jarFile,"+pa + "\r\n");
	  }
	  Path p = Paths.get(projectLoc);
	  // The project is added as an Application jar when it is a ".jar" file and as a class folder
	  // otherwise; this last line gets no line break.
	  if ((Files.isRegularFile(p)) && (projectLoc.endsWith(".jar")))
		  classpathContents.append("Application,Java,jarFile," + Paths.get(projectLoc));
	  else classpathContents.append("Application,Java,binaryDir," + Paths.get(projectLoc));
	  
	  try(BufferedWriter output = Files.newBufferedWriter(Paths.get(filePath))) {
      output.write(classpathContents.toString()); }
  }
  
    @SneakyThrows
    public static JSONObject buildDependencyJson(String root) {
    	// Maps each graph file's base name to the set of dependency names taken from its nodes.
    	Map deps = new HashMap();
    	// Every regular file under root is tried as a graph, whatever its extension; a file that
    	// fails to parse is skipped after printing a marker.
    	try(Stream<Path> stream = Files.walk(Paths.get(root)))
    	{ stream.filter((Path file) -> Files.isRegularFile(file))
		.forEach((Path file) -> {
			Set edges = new HashSet();
			MutableGraph g = null;
			try{
				if(!GraphCache.graphs.containsKey(file.toString()))
					GraphCache.graphs.put(file.toString(), GraphCache.parseGraph(file.toString()));
				g = (MutableGraph) GraphCache.graphs.get(file.toString());
			} catch (Exception err) {
				System.out.println("--- ERROR ----");
				return;
			}
			for (MutableNode node : g.nodes()) {
	    		  String javaCoordinate = GraphCache.toDependencyName(GraphCache.normalizeLabel(node.label().toString().toString()));
	    		  edges.add(javaCoordinate);
	    	  }
			// The key is the file name before ".dot", so "foo.dot" is stored under "foo".
			deps.put(file.getFileName().toString().split("\\.dot")[0], edges); }); }
	JSONObject result = new JSONObject();
	for(String key:(Set<String>) deps.keySet()){
		// Each set of names becomes a JSON array under its key.
		result.put(key, (Collection) deps.get(key));
	}
  	return result; }
    
    /**
     * Reads the whole stream line by line and ends every line, the last one included, with the
     * platform line separator; closing the reader also closes the stream.
     */
    public static String readStream(InputStream stream)
			throws IOException
		{
			StringBuilder everything = new StringBuilder();
			BufferedReader in = null;
			try
			{
				in = new BufferedReader(new InputStreamReader(stream));
				String line;
				while ((line = in.readLine()) != null)
					everything.append(line + System.getProperty("line.separator"));
			}
			finally
			{
				in.close();
			}

			return everything.toString();
		}
 
}
