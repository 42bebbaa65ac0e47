/*
 * Traces whether a JavaScript project reaches vulnerable functions inside its dependency packages.
 * For each vulnerable dependency in vulnerabilitiesElements, findDependencyPaths lists every chain
 * of dependencies from a top-level entry down to a package with a matching artifactId. The main
 * loop then walks each chain from that package back toward the root, and collectJsEntries scans
 * each package directory for invocations of the current search set. One InvocationVisitor is
 * shared by every scan: its invocations set carries findings from one call to the next, and its
 * callerMap is read at the end to rebuild each call chain as a TracePath.
 */
package lorlerix.analysis.vulnerabilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.lorlerix.agent.api.model.DependencyInfo;
import org.lorlerix.agent.via.api.CodeInvocation;

import unnamed.InvocationVisitor;
import unnamed.VulnerableDependency;
import unnamed.TraceFrame;
import unnamed.TracePath;
import unnamed.TraceResult;

import lorlerix.via.api.vulnerability.mapping.AnalysisVulnerabilityElements;
import lorlerix.via.api.vulnerability.update.GlobalVulnerabilityAnalysisResult;

public class JavaScriptAnalysis extends VulnerabilitiesAnalysis {

    private static final Logger logger = LoggerFactory.getLogger(VulnerabilitiesAnalysis.class);

    /**
     * Protected, so instances come from VulnerabilitiesAnalysis.getAnalysis; the trace level
     * inherited from the base class is not read by this analysis.
     */
    protected JavaScriptAnalysis() {
    }

    @Override
    protected GlobalVulnerabilityAnalysisResult analysis(Collection dependencies, String projectPath,
        AnalysisVulnerabilityElements vulnerabilitiesElements)
        throws IOException {
        logger.info("VIA: start javascript analysis");

        GlobalVulnerabilityAnalysisResult globalVulnerabilityAnalysisResult = new GlobalVulnerabilityAnalysisResult();
        // A single visitor serves every dependency, path and pattern below. callerMap is created
        // once here and is not reset in this method, so caller links gathered for one pattern are
        // still present when later traces are rebuilt.
        InvocationVisitor visitor = new InvocationVisitor();
        visitor.callerMap = new HashMap<>();
        for (String vulnerableDependencyKey :
            vulnerabilitiesElements.vulnerableDependencies.keySet()) {
            for (VulnerableDependency vulnerableDependency : vulnerabilitiesElements.vulnerableDependencies.get(vulnerableDependencyKey)) {
                Set<List<DependencyInfo>> dependencyPaths = new HashSet<>();
                // Fills dependencyPaths with every root-to-match chain; because it is a Set of
                // Lists, chains that are equal element by element are kept once.
                findDependencyPaths(dependencyPaths, dependencies, vulnerableDependency, new LinkedList<>());

                for (List<DependencyInfo> path : dependencyPaths) {
                    for (String vulnerablePath : vulnerableDependency.getPatterns()) {

                        // The seed invocation carries only the pattern as its method name; its
                        // file name and line number stay unset.
                        CodeInvocation tmp = new CodeInvocation();
                        tmp.setMethodName(vulnerablePath);
                        Set<CodeInvocation> basePathNodes = Collections.singleton(tmp);

                        boolean firstIteration = true;
                        // Walks the chain backwards. For A -> B -> C with C vulnerable, i runs 2,
                        // 1, 0, so C's own directory is scanned first and each dependent package
                        // is then searched for calls into what the previous step found.
                        for (int i = path.size() - 1; i >= 0; i--) {
                            DependencyInfo dependencyInfo = path.get(i);
                            // When the system path names a file rather than a directory, its
                            // containing directory is scanned instead.
                            File parentFile = new File(dependencyInfo.getSystemPath());
                            if (!parentFile.isDirectory()) {
                                parentFile = parentFile.getParentFile(); // if it is a file then we get its parent dir
                            }
                            // Only checked when assertions are enabled with -ea.
                            assert parentFile.isDirectory();
                            Set<CodeInvocation> tmpStrings = collectJsEntries(basePathNodes, parentFile, true, visitor);

                            // On the first pass the seed pattern is kept alongside what the
                            // vulnerable package itself yields, so the next scan looks for both.
                            // On every later pass the search set becomes the visitor's accumulated
                            // invocations, and tmpStrings is not used.
                            if (!firstIteration) {
                                basePathNodes=visitor.invocations;
                            }
                            else{
                                firstIteration=false;
                                tmpStrings.remove("");
                                Set<CodeInvocation> newbasePathNodes  = new HashSet<>();
                                newbasePathNodes.addAll(tmpStrings);
                                newbasePathNodes.addAll(basePathNodes);
                                basePathNodes=newbasePathNodes;

                            }
                        }
                        File projectDir = new File(projectPath);
                        assert projectDir.isDirectory();

                        // After the dependency chain, the project directory is scanned with
                        // includeNodeModules false, and the findings are read back from
                        // visitor.invocations rather than from the return value.
                        collectJsEntries(basePathNodes, projectDir, false, visitor);
                        Set<CodeInvocation> collectedInvocations = visitor.invocations;
                        // A TraceResult is recorded only when the project scan found something;
                        // otherwise this pattern adds nothing to the result.
                        if(!collectedInvocations.isEmpty()) {
                            TraceResult traceResults = new TraceResult(vulnerablePath);
                            for (CodeInvocation invocation: collectedInvocations) {
                                assert invocation != null;
                                TracePath newPath = new TracePath(vulnerableDependency.vulnerabilityName);
                                newPath.addFrame(new TraceFrame("Application", invocation.getMethodName(), invocation.getFileName(), invocation.getLineNumber()));
                                // Follows caller links from the found invocation until one has no
                                // recorded caller. Each step adds a frame, tagged Application when
                                // that caller is also among the visitor's invocations and
                                // extension otherwise. Example: with X mapped to Y and Y mapped to
                                // Z, the path holds frames for X, Y, Z in that order.
                                while(visitor.callerMap.containsKey(invocation)) {
                                    invocation = visitor.callerMap.get(invocation);
                                    TraceFrame frame;
                                    if(visitor.invocations.contains(invocation)) {
                                        frame=new TraceFrame("Application", invocation.getMethodName(), invocation.getFileName(), invocation.getLineNumber());
                                    } else {
                                        frame=new TraceFrame("extension", invocation.getMethodName(), invocation.getFileName(), invocation.getLineNumber());
                                    }
                                    newPath.addFrame(frame);
                                }
                                traceResults.paths.add(newPath);
                              }
                            // Results are keyed by the dependency's sha1, with one TraceResult for
                            // each pattern that produced hits.
                            globalVulnerabilityAnalysisResult.addTraceResult(vulnerableDependency.sha1,traceResults);
                        }
                    }
                }
            }
        }
        return globalVulnerabilityAnalysisResult;
    }

    /**
     * Depth-first search over the dependency tree. acc holds the ancestors of the current node. A
     * node whose artifactId string equals the vulnerable one is recorded as a copy of acc plus
     * itself. The search still descends into that node's children, so nested copies of the
     * artifact also yield paths.
     */
    private void findDependencyPaths(
            Set<List<DependencyInfo>> dependencyPaths,
            Collection dependencies,
            VulnerableDependency vulnerableDependency,
            List<DependencyInfo> acc) {

        // An empty collection ends the recursion; leaf nodes stop because their child list is
        // empty.
        if (dependencies.size() == 0) {
            return;
        }

        dependencies.forEach((Consumer<DependencyInfo>) d1 -> {
            // A null artifactId only skips the match test; the node's children are still searched.
            if ((d1.getArtifactId() != null) && (d1.getArtifactId().toString().equals(vulnerableDependency.artifactId.toString()))) {
                LinkedList<DependencyInfo> tmpStrings = new LinkedList<>();
                tmpStrings.addAll(acc);
                tmpStrings.add(d1);
                dependencyPaths.add(tmpStrings);
            }
            // Each child is searched as a one-element collection. The parent is pushed onto acc
            // before the call and removed after it, so acc always equals the current ancestry when
            // a match is copied.
            d1.getChildren().forEach(d2 -> {
                acc.add(d1);
                findDependencyPaths(dependencyPaths, Collections.singleton(d2), vulnerableDependency, acc);
                acc.remove(d1);
            });
        });
    }

    /**
     * Walks every file below targetFile and keeps the paths ending in js, with separators
     * normalised to '/'. The gathered files and search set go to the visitor. When
     * includeNodeModules is false, the visitor's invocations set is returned instead of the call's
     * own result.
     */
    private static Set<CodeInvocation> collectJsEntries(Set<CodeInvocation> basePathNodes, File targetFile, boolean includeNodeModules,InvocationVisitor visitor) throws IOException {
        assert targetFile.isDirectory();
        Set<String> jsEntries = new HashSet<>();
        String targetFilesParentPath2=targetFile.getAbsolutePath().replace(File.separator, "/");
        Stream<Path> walk = Files.walk(Paths.get(targetFile.toURI()));
        walk.forEach(p -> {
            String s = p.toString().replace(File.separator, "/");
            // The node_modules test covers only the text from the last slash of the target's own
            // path onward. Example: for target /p/app, the file /p/app/node_modules/x/i.js is
            // tested on /app/node_modules/x/i.js and dropped, while a node_modules folder above
            // the target does not exclude anything.
            if (s.endsWith("js") && !s.substring(targetFilesParentPath2.lastIndexOf("/"), s.length()).toString().contains("node_modules")) {
                jsEntries.add(s);
            }
        });
        String targetFilesParentPath=targetFile.getAbsolutePath();

        Set<CodeInvocation> result = visitor.collectInvocations(jsEntries, basePathNodes, includeNodeModules);
        if(!includeNodeModules) {
            result = visitor.invocations;
        }
        return result;
    }
}
