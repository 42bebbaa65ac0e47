/*
 * Provides the shared driver for vulnerability reachability analysis and a factory that picks the
 * Java or JavaScript variant. runAnalysis calls startAnalysis, which unpacks a non-jar archive
 * file, prepares outputDir, fetches the vulnerable elements for the dependencies from the Server
 * and hands them to the subclass's analysis. The result is translated into
 * VulnerabilityAnalysisResult objects and attached to the dependencies by sha1, and every
 * dependency gets at least an empty result. collectEntryClasses and filterElements help the Java
 * analysis narrow patterns and find entry classes from the jdeps dot graphs. serverElements and
 * analyzedKeys are instance state carried between these calls.
 */
package lorlerix.analysis.vulnerabilities;

import com.google.gson.Gson;
import com.ibm.wala.ipa.callgraph.CallGraphBuilderCancelException;
import com.ibm.wala.ipa.cha.ClassHierarchyException;
import com.ibm.wala.shrikeCT.InvalidClassFileException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.lorlerix.agent.api.model.DependencyInfo;
import org.lorlerix.agent.client.WssServiceException;
import org.lorlerix.agent.via.api.VulnerabilityAnalysisResult;
import org.lorlerix.archive.ArchiveExtractor;

import unnamed.GraphAnalyzer;
import unnamed.AnalysisStateException;
import unnamed.TraceLevel;
import unnamed.AnalysisConfigException;
import unnamed.VulnerableDependency;

import lorlerix.analysis.server.Server;
import lorlerix.analysis.utils.Utils;
import lorlerix.via.api.vulnerability.mapping.AnalysisVulnerabilityElements;
import lorlerix.via.api.vulnerability.update.ApiTranslator;
import lorlerix.via.api.vulnerability.update.GlobalVulnerabilityAnalysisResult;

public abstract class VulnerabilitiesAnalysis {

    /**
     * Read only by the Java analysis, which chooses between one call graph and one graph per entry
     * class based on it.
     */
    protected TraceLevel traceLevel;
    private static final Logger logger = LoggerFactory.getLogger(VulnerabilitiesAnalysis.class);
    /**
     * Enables detailed logging and keeps outputDir, the dots folder and the dot files that are
     * otherwise deleted; it is set only through the four-argument runAnalysis.
     */
    protected boolean verbose = false;
    /**
     * Relative to the working directory; it is emptied at the start of each run and deleted at the
     * end unless verbose is set.
     */
    protected String outputDir = "out/";

    /**
     * Both overrides keep Object's identity semantics, so two analyses are equal only when they
     * are the same instance.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Written by startAnalysis and read by runAnalysis once that call returns.
     */
    private AnalysisVulnerabilityElements serverElements;
    /**
     * Not cleared between runs, so a classpath, pattern set and artifactId combination already
     * searched on this instance is skipped in later calls.
     */
    private Set<String> analyzedKeys = new HashSet<>();

    protected VulnerabilitiesAnalysis() {
        traceLevel = TraceLevel.OneTrace;
    }


    /**
     * The asserts only run with -ea. Without them, null or "" fails both comparisons and raises
     * AnalysisConfigException.
     */
    public static VulnerabilitiesAnalysis getAnalysis(String analysisType) throws AnalysisConfigException {
        assert analysisType != null;
        assert !"".equals(analysisType);
        if ("java".equals(analysisType)) {
            return new JavaVulnerabilitiesAnalysis();
        } else if ("javascript".equals(analysisType)) {
            return new JavaScriptAnalysis();
        } else {
            throw new AnalysisConfigException("analysis type must be \"java\" or \"javascript\"");
        }
    }

    /**
     * If the integer maps to no TraceLevel, the error is only logged and construction continues
     * with level left null. The JavaScript variant ignores the level.
     */
    public static VulnerabilitiesAnalysis getAnalysis(String analysisType, int traceLevel) throws AnalysisConfigException {
        TraceLevel level = null;
        try {
            level = TraceLevel.fromValue(traceLevel);
        } catch (AnalysisStateException e) {
            logger.error(" VIA:" + e.getMessage());
        }
        assert analysisType != null;
        assert !"".equals(analysisType);
        if ("java".equals(analysisType)) {
            return new JavaVulnerabilitiesAnalysis(level);
        } else if ("javascript".equals(analysisType)) {
            return new JavaScriptAnalysis();
        } else {
            throw new AnalysisConfigException("analysis type must be \"java\" or \"javascript\"");
        }
    }


    public Collection runAnalysis(Server server, String projectPath, Collection dependencies, Boolean verbose) throws CallGraphBuilderCancelException, ClassHierarchyException, InvalidClassFileException, IOException, InterruptedException, WssServiceException, AnalysisStateException, AnalysisConfigException {
        this.verbose = verbose;
        return runAnalysis(server, projectPath, dependencies);
    }

    public Collection runAnalysis(Server server, String projectPath, Collection dependencies) throws CallGraphBuilderCancelException, ClassHierarchyException, InvalidClassFileException, IOException, InterruptedException, WssServiceException, AnalysisStateException, AnalysisConfigException {
        // Cleared before the run so that a value left from an earlier run cannot pass the null
        // check below.
        serverElements = null;
        GlobalVulnerabilityAnalysisResult globalVulnerabilityAnalysisResult = startAnalysis(server, projectPath, dependencies);
        if (serverElements == null) {
            throw new AnalysisConfigException("serverElements==null");
        }
        if(verbose) {
            logger.info("VIA:globalVulnerabilityAnalysisResult " + new Gson().toJson(globalVulnerabilityAnalysisResult).toString());
        }

        // Translate to a set of VulnerabilityAnalysisResult objects
        Set<VulnerabilityAnalysisResult> vulnerabilityAnalysisResultCollection
                = ApiTranslator.globalVulnerabilityToVulnerabilityAnalysis(globalVulnerabilityAnalysisResult);

        // Indexes dependencies by sha1; translated results are matched through getMatchValue,
        // which holds the sha1, as the empty results created below do.
        Map<String, DependencyInfo> dependencyInfoMap = Utils.sha1ToDependencyInfo(dependencies);
        if(verbose) {
            logger.info("VIA:run " + new Gson().toJson(vulnerabilityAnalysisResultCollection).toString());
        }
        // Put analysis results in matching dependency instances
        for (VulnerabilityAnalysisResult vulnerabilityAnalysisResult : vulnerabilityAnalysisResultCollection) {
            dependencyInfoMap.get(vulnerabilityAnalysisResult.getMatchValue())
                    .setVulnerabilityAnalysisResult(vulnerabilityAnalysisResult);
            dependencyInfoMap.get(vulnerabilityAnalysisResult.getMatchValue())
                    .setVulnerabilityAnalysisResult(vulnerabilityAnalysisResult);
        }

        // Second pass: every dependency without a result gets an empty one carrying its sha1, so
        // no dependency is returned with a null result.
        Utils.sha1ToDependencyInfo(dependencies).values().forEach(depI -> {
            if (depI.getVulnerabilityAnalysisResult() == null) {
                VulnerabilityAnalysisResult empty = new VulnerabilityAnalysisResult();
                empty.setMatchValue(depI.getSha1());
                depI.setVulnerabilityAnalysisResult(empty);
            }
            Map<String, Set<VulnerableDependency>> vulnerableDependencies = serverElements.vulnerableDependencies;
            // Every vulnerability the server listed for this sha1 gets an entry, even with no
            // path. Example: if abc has vulnerability V but no trace was found, V maps to an empty
            // set; existing entries with paths are left as they are.
            if (vulnerableDependencies.containsKey(depI.getSha1())) {
                VulnerabilityAnalysisResult vulnerabilityAnalysisResult = depI.getVulnerabilityAnalysisResult();
                for (VulnerableDependency v : vulnerableDependencies.get(depI.getSha1())) {

                    if (v.sha1.equals(depI.getSha1())) {
                        String vulnrablityName = v.vulnerabilityName;
                        if (!vulnerabilityAnalysisResult.getVulnerableElements().containsKey(vulnrablityName)) {
                            Set<String> vunerablePaths = new LinkedHashSet<>();
                            vulnerabilityAnalysisResult.getVulnerableElements().put(vulnrablityName, vunerablePaths);
                        }

                    }
                }
            }
        });
        if(verbose) {
            logger.info("VIA:result " + new Gson().toJson(dependencies).toString());
        }
        return dependencies;
    }

    /**
     * Searches the whole tree level by level and returns the first match found. It throws when
     * no entry in the tree matches.
     */
    private static String findFilePath(String fileName, String dirPath) throws AnalysisStateException {
        // Breadth-first queue of directories still to scan. The match test applies to file and
        // directory names alike, and ties within one directory follow listFiles order, which the
        // platform does not define.
        Deque<String> pending = new ArrayDeque<>();
        pending.add(dirPath);
        while (!pending.isEmpty()) {
            File dir = new File(pending.poll());
            for (File file : dir.listFiles()) {
                String name = file.getName();
                if (name.equals(fileName)) {
                    return file.getAbsolutePath();
                } else {
                    if (file.isDirectory()) {
                        pending.add(file.getAbsolutePath());
                    }
                }
            }
        }
        throw new AnalysisStateException("can not file file name:" + fileName);
    }

    public GlobalVulnerabilityAnalysisResult startAnalysis(Server server, String projectPath, Collection dependencies) throws CallGraphBuilderCancelException, ClassHierarchyException, InvalidClassFileException, IOException, InterruptedException, WssServiceException, AnalysisStateException, AnalysisConfigException {
        logger.info("VIA:startAnalysis");
        // Jar paths and directories are used as given. A regular file with another ending is
        // treated as an archive, extracted, and replaced by the extracted entry whose name equals
        // the archive name without its last extension. Example: shop.war becomes a search for
        // shop, and app.tar.gz a search for app.tar.
        if (!projectPath.endsWith(".jar")) {
            /* the path is an archive: extract it and look for
               the entry named like the archive
             */
            if (Files.isRegularFile(Paths.get(projectPath))) {
                String[] includes = {
                        "**/*.zip",
                        "**/*.war",
                        "**/*tar.gz",
                        "**/*tar",
                };

                String[] exclude = new String[0];
                String[] excludedCopyrightPatterns = new String[0];
                ArchiveExtractor extractor = new ArchiveExtractor(includes, exclude, excludedCopyrightPatterns);
                String annsPath = extractor.extractArchives(Paths.get("", projectPath).toString(), 1, new ArrayList<>());

                String file_name = new File(projectPath).getName();
                if (file_name.contains(".")) {
                    file_name = file_name.substring(0, file_name.lastIndexOf("."));
                }
                projectPath = findFilePath(file_name, annsPath);
            }
        }
        if(this.verbose) {
            logger.info("VIA:dependencyInfo :" + new Gson().toJson(dependencies).toString());
        }

        //if outputDir doesn't exist, create it, otherwise clean it
        File dir = new File(this.outputDir);
        // mkdir creates only the last level, and an existing directory is emptied so files from an
        // earlier run do not mix in.
        if (!dir.exists())
            dir.mkdir();
        else FileUtils.cleanDirectory(dir);

        // runAnalysis checks for a null reply only after startAnalysis returns, so analysis
        // receives whatever the server returned.
        serverElements = server.getServerElements(dependencies);
        if (this.verbose) {
            if (serverElements != null) {
                logger.info("VIA:serverElements Received:" + new Gson().toJson(serverElements).toString());
            }
        }
        logger.info("VIA:serverElements Received ");
        GlobalVulnerabilityAnalysisResult globalVulnerabilityAnalysisResults = analysis(dependencies, projectPath, serverElements);
        logger.info("VIA:analysis end ");
        // Deleting outputDir removes the JSON files, scope file and paths.json that the Java
        // analysis wrote there.
        if (!verbose) {
            FileUtils.deleteDirectory(dir);
            logger.info("VIA:delete  files");
        }

        return globalVulnerabilityAnalysisResults;

    }


    /**
     * Subclasses receive the resolved project path and the server's vulnerable elements, and
     * return trace results keyed by dependency sha1.
     */
    protected abstract GlobalVulnerabilityAnalysisResult analysis(Collection dependencies, String projectPath,
                                                                  AnalysisVulnerabilityElements vulnerabilitiesElements)
            throws CallGraphBuilderCancelException, ClassHierarchyException, InvalidClassFileException, IOException, InterruptedException, AnalysisStateException, AnalysisConfigException;




    /**
     * Gathers entry classes for every key of the vulnerable elements into one set; duplicates
     * across keys collapse.
     */
    protected final Set<String> collectEntryClasses(String classPath, AnalysisVulnerabilityElements vulnerableEntities, boolean verbose) {
        Set<String> entries = new HashSet<>();
        for (String key : vulnerableEntities.vulnerableDependencies.keySet()) {
            collectEntries(classPath, vulnerableEntities, verbose, entries, key);
        }
        return entries;
    }

    private void collectEntries(String classPath, AnalysisVulnerabilityElements vulnerableEntities, boolean verbose, Set<String> entries, String key) {
        Collection<VulnerableDependency> vulnerabilities = vulnerableEntities.vulnerableDependencies.get(key);

        for (VulnerableDependency vc : vulnerabilities) {
            Set<String> patterns = new HashSet<>();
            for (String e : vc.getPatterns()) {
                // Only the part before the first colon is kept, e.g. com.a.B:run becomes com.a.B,
                // so patterns are searched at class level.
                if (e.contains(":")) {
                    e = e.split(":")[0];
                }
                patterns.add(e.toString());
            }
            try {
                // The artifactId is read from the first VulnerableDependency under this key, and a
                // null or empty value skips the graph search for this vc.
                String artifactId = vulnerabilities.iterator().next().artifactId;
                if (artifactId != null && !"".equals(artifactId)) {
                    // Joins the classpath, pattern set and artifactId into one key; a key already
                    // in analyzedKeys skips the graph search.
                    String key2 = classPath + patterns.toString() + artifactId;
                    if (!analyzedKeys.contains(key2)) {
                        GraphAnalyzer getter = new GraphAnalyzer();
                        String dotsPath = System.getProperty("user.dir") + File.separator + "dots";
                        getter.cache = new HashMap<>();
                        // module name: the file name up to its first dot
                        String moduleName = new File(classPath).getName().replace(".", "__DOT__").split("__DOT__")[0];
                        if (verbose) {
                            getter.logger.info("VIA: start getFilesContainingVulnerableStrings");
                        }
                        Set vulnerableFiles = GraphAnalyzer.getFilesContainingVulnerableStrings((HashSet<String>) patterns, dotsPath);
                        HashSet<String> entryPoints = new HashSet<>();
                        HashSet<String> visited = new HashSet<>();
                        if (verbose) {
                            getter.logger.info("VIA: start build VulnerabilityEntryGetter ");
                        }
                        getter.findEntryPoints(vulnerableFiles, (HashSet<String>) patterns, dotsPath, visited, entryPoints, moduleName);
                        entries.addAll(entryPoints);
                        // The key is recorded only after a successful search, so a search that
                        // threw is tried again on a later call.
                        analyzedKeys.add(key2);
                    }
                }
            } catch (Exception e) {
                // Errors are logged and the loop continues with the next vulnerable dependency.
                logger.error("VIA:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new element set containing only dependencies whose sha1 is among the project's
     * dependencies, each with just the patterns found in the jdeps JSON. Dependencies left with no
     * pattern are dropped, and a key appears only when at least one dependency under it is kept.
     */
    public static AnalysisVulnerabilityElements filterElements(AnalysisVulnerabilityElements vulnerabilitiesElements, JSONObject getImpreciseReachableEntities, Collection dependencies) {
        Map<String, DependencyInfo> dependenciesMap = Utils.sha1ToDependencyInfo(dependencies);
        String impreciseJson = getImpreciseReachableEntities.toString();
        AnalysisVulnerabilityElements result = new AnalysisVulnerabilityElements();
        for (String key : vulnerabilitiesElements.vulnerableDependencies.keySet()) {
            for (VulnerableDependency v : vulnerabilitiesElements.vulnerableDependencies.get(key)) {
                if (dependenciesMap.containsKey(v.sha1)) {
                    VulnerableDependency d = new VulnerableDependency(v.sha1, v.artifactId);
                    d.vulnerabilityName = v.vulnerabilityName;
                    for (String entry : v.getPatterns()) {
                        // A plain substring test on the whole JSON text. Example: if com.a.B:run
                        // is absent but com.a.B occurs, the full com.a.B:run is still kept through
                        // the colon branch.
                        if (impreciseJson.contains(entry)) {
                            d.addPattern(entry);
                        } else if (entry.contains(":") && impreciseJson.contains(entry.split(":")[0])) {
                            d.addPattern(entry);
                        }
                    }
                    if (d.getPatterns().size() > 0) {
                        if (!result.vulnerableDependencies.containsKey(key)) {
                            result.vulnerableDependencies.put(key, new HashSet<VulnerableDependency>());
                        }
                        result.vulnerableDependencies.get(key).add(d);
                    }
                }
            }
        }
        return result;
    }


}
