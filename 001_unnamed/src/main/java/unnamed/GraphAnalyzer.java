/*
 * Walks dependency graphs stored as dot files backwards, starting from sink graphs and moving
 * toward the given sources. expandDependencies maps dependency ids to graph files and caches each
 * lookup in GraphCache.sources. traverseGraphs loads each graph through GraphCache.graphs and
 * marks every node that has an edge into a source. Each marked node becomes a source for the next
 * round, and the graph files found for it become the next sinks. nodeSources persists across calls
 * and must be assigned before traversal, since this class never creates it.
 */
package unnamed;

import guru.nidi.graphviz.model.Link;
import guru.nidi.graphviz.model.MutableGraph;
import guru.nidi.graphviz.model.MutableNode;
import guru.nidi.graphviz.model.MutableNodePoint;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import lorlerix.analysis.utils.Utils;
import lorlerix.analysis.vulnerabilities.VulnerabilitiesAnalysis;

public class GraphAnalyzer {
  public final Logger logger = LoggerFactory.getLogger(VulnerabilitiesAnalysis.class);
  
  /**
   * Maps a normalized node label to the graph files in which it was already seen pointing to a
   * source, so a node is handled only once for each file.
   */
  public Map<String, Set<String>> nodeSources;
  
  /**
   * A version suffix is cut before lookup, so "libA:1.0" and "libA:2.0" share the cache entry
   * "libA"; results of Utils.findGraphFiles are cached even when empty.
   */
  public static Set<String> expandDependencies(Set<String> deps, String scanDir) {
    Set<String> expanded = new HashSet();
    for (String depID : deps) {
      String dep = depID;
      if (depID.contains(":"))
        dep = dep.split(":")[0];
      if (!GraphCache.sources.containsKey(dep)) {
        Set<String> cur = Utils.findGraphFiles(scanDir, dep);
        GraphCache.sources.put(dep, cur);
      }
      
      for (String name : (Set<String>) GraphCache.sources.get(dep))
        expanded.add(name);
    }
    return expanded; }
  
  /**
   * found and paths are output sets filled in place. The loop ends when a round queues no new
   * graph file, and it returns early on any exception raised during the file search.
   */
  public void traverseGraphs(Set<String> sinks, Set<String> sources, String scanDir, Set<String> found, Set<String> paths, String projectName) throws AnalysisStateException {
    while (sinks.size() > 0) {
      Set<String> newfound = new HashSet();
      Set<String> newSinks = new HashSet();
      for (String dep : sinks) {
        MutableGraph cur = loadGraph(dep);assert (cur != null);
        
        for (MutableNode node : cur.nodes()) {
          String nodeLabel = node.label().toString();
          for (Link link : node.links()) {
            MutableNodePoint targetNode = (MutableNodePoint)link.to();
            String targetLabel = targetNode.node().label().toString();
            
            // A node qualifies when one of its edges leads to a label that contains some source,
            // or when sources is empty, and the node is not yet recorded for the graph file dep.
            if ((matchesAny(sources, GraphCache.normalizeLabel(targetLabel.toString()))) && ((!this.nodeSources.containsKey(GraphCache.normalizeLabel(nodeLabel.toString()))) || (!((Set)this.nodeSources.get(GraphCache.normalizeLabel(nodeLabel.toString()))).contains(dep))))
            {

              if (!this.nodeSources.containsKey(GraphCache.normalizeLabel(nodeLabel.toString())))
                this.nodeSources.put(GraphCache.normalizeLabel(nodeLabel.toString()), new HashSet());
              ((Set)this.nodeSources.get(GraphCache.normalizeLabel(nodeLabel.toString()))).add(dep);
              // The node is added to newSinks, which becomes the sources of the next round, when
              // the sinks are the graphs that contain it.
              newSinks.add(GraphCache.normalizeLabel(nodeLabel.toString()));
              
              try {
                // Looks for graph files named after this node, which are the graphs one step
                // further up.
                Set<String> paths2Node = Utils.findGraphFiles(scanDir, GraphCache.normalizeLabel(nodeLabel.toString()));
                
                if (paths2Node.size() > 0) {
                  boolean isFound = false;
                  for (String path2Node : paths2Node) {
                    // Only files not yet recorded for this node are queued for the next round.
                    if (!((Set)this.nodeSources.get(GraphCache.normalizeLabel(nodeLabel.toString()))).contains(path2Node)) {
                      newfound.add(path2Node);
                      isFound = true;
                    }
                  }
                  // When every file found was already recorded, the node counts as found, and it
                  // is also added to paths when the current graph file's name contains
                  // projectName.
                  if (!isFound) {
                    found.add(GraphCache.normalizeLabel(nodeLabel.toString()));
                    if (new File(dep).getName().contains(projectName))
                      paths.add(GraphCache.normalizeLabel(nodeLabel.toString()));
                  }
                  if (!isFound && new File(dep).getName().contains(projectName))
                    paths.add(GraphCache.normalizeLabel(nodeLabel.toString()));
                }
                else {
                  // No graph file is named after this node, so the node is an end point of the
                  // walk.
                  found.add(GraphCache.normalizeLabel(nodeLabel.toString()));
                  if (new File(dep).getName().contains(projectName))
                    paths.add(GraphCache.normalizeLabel(nodeLabel.toString())); }
              } catch (Exception e) {
                this.logger.error("VIA: " + e.getMessage());
                System.out.println("--- ERROR ----");
                return;
              }
            }
          }
        }
      } if (newfound.size() > 0) {
        // Swaps roles: this round's marked nodes become the sources, and the newly found files
        // become the sinks.
        sources = newSinks;
        sinks = newfound;
      } else
        break;
    }
  }
  
  /**
   * Parses each dot file once and caches it by path. A parse failure is logged and rethrown as
   * AnalysisStateException.
   */
  private MutableGraph loadGraph(String dep) throws AnalysisStateException {
    MutableGraph cur = null;
    try {
      if (!GraphCache.graphs.containsKey(dep))
        GraphCache.graphs.put(dep, GraphCache.parseGraph(dep));
      cur = (MutableGraph)GraphCache.graphs.get(dep);
    }
    catch (Exception e1)
    {
      this.logger.error("VIA: " + e1.getMessage());
      throw new AnalysisStateException(e1.getMessage());
    }
    return cur;
  }
  
  private static boolean matchesAny(Set list, String value) {
    // An empty source set matches every label.
    if (list.size() == 0)
      return true;
    boolean contains = false;
    for (Object obj : list) {
      // Plain substring test, so the source "foo" matches the label "foobar".
      if (value.toString().contains(obj.toString())) {
        contains = true;
        break;
      }
    }
    return contains;
  }
}
