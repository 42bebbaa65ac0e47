/*
 * Runs the Java reachability analysis in two stages. First, jdeps writes class-level dependency
 * graphs as dot files, JsFileUtils turns them into a JSON of imprecisely reachable entities, and
 * filterElements keeps only the vulnerable patterns that appear in it. Then entry classes are
 * collected from the dot graphs for those patterns. A WALA call graph is built from them over a
 * scope file holding the classpath, and CallGraphVulnerabilityFinder extracts trace paths.
 * Intermediate JSON files and paths.json go to outputDir, and the dots directory is deleted unless
 * verbose is set.
 */
package lorlerix.analysis.vulnerabilities;

import com.google.gson.Gson;
import com.ibm.wala.ipa.callgraph.CallGraph;
import com.ibm.wala.ipa.callgraph.CallGraphBuilderCancelException;
import com.ibm.wala.ipa.cha.ClassHierarchyException;
import com.ibm.wala.shrikeCT.InvalidClassFileException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CallGraphs;
import unnamed.JsFileUtils;
import unnamed.JdepsCleaner;
import unnamed.AnalysisStateException;
import unnamed.CallGraphVulnerabilityFinder;
import unnamed.TraceLevel;
import unnamed.TracePath;
import unnamed.AnalysisConfigException;

import lorlerix.analysis.utils.Utils;
import lorlerix.via.api.vulnerability.mapping.AnalysisVulnerabilityElements;
import lorlerix.via.api.vulnerability.update.GlobalVulnerabilityAnalysisResult;

public class JavaVulnerabilitiesAnalysis extends VulnerabilitiesAnalysis {

    /**
     * Absolute form of the dots folder under user.dir; jdeps is told to write to the relative path
     * dots, and JsFileUtils reads the dot files back from here.
     */
    private String dotsDirectory = System.getProperty("user.dir") + File.separator + "dots";
    private static final Logger logger = LoggerFactory.getLogger(VulnerabilitiesAnalysis.class);

    /**
     * Defaults to OneTrace, which builds a single call graph covering all entry classes.
     */
    protected JavaVulnerabilitiesAnalysis() {
        traceLevel = TraceLevel.OneTrace;
    }

    protected JavaVulnerabilitiesAnalysis(TraceLevel traceLevel) {
        this.traceLevel = traceLevel;
    }

    @Override
    protected GlobalVulnerabilityAnalysisResult analysis(Collection dependencies, String projectPath,
                                                         AnalysisVulnerabilityElements vulnerabilitiesElements)
            throws CallGraphBuilderCancelException, ClassHierarchyException, InvalidClassFileException, IOException, InterruptedException, AnalysisStateException, AnalysisConfigException {
        logger.info("VIA: start java analysis");

        // The classpath is built from the files of all supplied dependencies and is passed to
        // jdeps as one argument.
        String classpath = Utils.buildClasspath(Utils.getDependencyFiles(dependencies));
        if(verbose) {
            logger.info("VIA:cp :" + new Gson().toJson(classpath).toString());
        }

        // run jdeps to write the class dependency graphs into the dots directory
        new JdepsCleaner();
        Utils.prepareDirectory(new File("dots"));
        // Each array element is passed as one argument, so the classpath and projectPath stay
        // whole even if they contain spaces.
        String[] command = {"jdeps", "-cp", classpath, "-recursive", "-dotoutput", "dots", "-verbose:class", projectPath};
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The merged output is read before waiting for the exit code. A non-zero code turns the
        // output into a configuration error.
        String errors = JsFileUtils.readStream(process.getInputStream());
        if (process.waitFor() != 0) {
            throw new AnalysisConfigException(errors);
        }

        // Parses the dot files jdeps just wrote; this must run after the process has exited
        // successfully.
        JSONObject getImpreciseReachableEntities = JsFileUtils.buildDependencyJson(this.dotsDirectory);
        if(verbose) {
            logger.info("VIA:getImpreciseReachableEntities :" + new Gson().toJson(getImpreciseReachableEntities).toString());
        }

        logger.info("VIA: start jdeps");
        // Narrows the server's patterns to those that occur in the jdeps output, so the precise
        // stage only looks for reachable candidates.
        AnalysisVulnerabilityElements vulnerableEntities = JavaVulnerabilitiesAnalysis.filterElements(vulnerabilitiesElements, getImpreciseReachableEntities, dependencies);
        if(verbose) {
            logger.info("VIA:vulnerablEentities :" + new Gson().toJson(vulnerableEntities).toString());
        }
        logger.info("VIA: end jdeps");

        // These files land in outputDir, which startAnalysis deletes afterwards unless verbose is
        // set.
        PrintWriter writer = new PrintWriter(outputDir + File.separator + "ImpreciseReachableEntities.json");
        writer.println(getImpreciseReachableEntities);
        writer.close();

        writer = new PrintWriter(outputDir + File.separator + "vulnerablEentities.json");
        writer.println(vulnerableEntities);
        writer.close();

        logger.info("VIA: start precise analysis");
        // The scope file written here is what loadClassHierarchy reads below, so it must exist
        // before the call graph stage.
        JsFileUtils.writeClasspathFile(classpath, projectPath, outputDir + "/scopeFile");
        // projectPath is passed as the classPath argument and ends up in the module name and the
        // de-duplication key used by collectEntries.
        final Set<String> setOfEntryClass = collectEntryClasses(projectPath, vulnerableEntities, this.verbose);
        if(verbose) {
            logger.info("VIA:setOfEntryClass :" + new Gson().toJson(setOfEntryClass).toString());
        }

        logger.info("VIA:  precise analysis entries");
        GlobalVulnerabilityAnalysisResult globalResult = new GlobalVulnerabilityAnalysisResult();

        // With no entry classes, no call graph is built, and an empty result is still written to
        // paths.json and returned.
        if (setOfEntryClass.size() > 0) {
            CallGraphs.loadClassHierarchy(outputDir + "/scopeFile");
            // AllTraces builds one call graph per entry class and adds each result separately,
            // while OneTrace builds one graph from all entries. Example: three entry classes cost
            // three call graph builds under AllTraces and one under OneTrace.
            if(traceLevel.equals(TraceLevel.AllTraces)) {
                for (String entry : setOfEntryClass) {
                    Set<Map<String, Set<TracePath>>> entities = collectVulnerableEntities(vulnerableEntities, Collections.singleton(entry));
                    for (Map<String, Set<TracePath>> entity : entities) {
                        globalResult.addResults(entity);
                    }
                }

            }
            else if (traceLevel.equals(TraceLevel.OneTrace)) {
                Set<Map<String, Set<TracePath>>> entities = collectVulnerableEntities(vulnerableEntities, setOfEntryClass);
                for (Map<String, Set<TracePath>> entity : entities) {
                    globalResult.addResults(entity);
                }
            } else {
                // Any other level is logged and raised as AnalysisStateException.
                logger.error("VIA: Unknown trace level level="+traceLevel);
                throw new AnalysisStateException("Unknown trace level level="+traceLevel);
            }
        }

        // Write paths to file
        writer = new PrintWriter(outputDir + File.separator + "paths.json");
        writer.println(globalResult.toString());
        writer.close();

        // A failure while deleting the dots directory is only logged; the result is still
        // returned.
        File dotsDir = new File(dotsDirectory);
        try {
            if (!verbose) {
                FileUtils.forceDelete(dotsDir);
            }
        } catch (Exception ex) {
            logger.error("VIA:" + ex.getMessage());
        }
        return globalResult;
    }

    /**
     * Returns a set holding at most one map. It is empty when buildCallGraph returns null. The
     * class hierarchy must already be loaded through CallGraphs.loadClassHierarchy before this is
     * called.
     */
    private Set<Map<String, Set<TracePath>>> collectVulnerableEntities(AnalysisVulnerabilityElements vulnerableEntities, Set<String> setOfEntryClass) throws CallGraphBuilderCancelException, InvalidClassFileException {
        CallGraph cg;
        Set<Map<String, Set<TracePath>>> entities = new HashSet<Map<String, Set<TracePath>>>();
        if(verbose) {
            logger.info("VIA:try to built callGraph for  setOfEntryClass:" + new Gson().toJson(setOfEntryClass).toString());
        }

        if ((cg = CallGraphs.buildCallGraph(setOfEntryClass)) != null) {
            if(verbose) {
                logger.info("VIA:done callGraph for  setOfEntryClass:" + new Gson().toJson(setOfEntryClass).toString());
            }
            // The call graph is written as a dot file only in verbose mode.
            String dotfile = outputDir + File.separator + "call_graph .dot";
            if (this.verbose) {
                CallGraphs.writeDotFile(cg, dotfile);
            }
            entities.add(CallGraphVulnerabilityFinder.find(cg, vulnerableEntities, this.verbose).entries);
        }
        return entities;
    }


}
