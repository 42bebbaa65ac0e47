/*
 * Finds the line of a node under root whose source text equals the target. The constructor runs
 * the walk itself; with several matches the last one visited wins, and lineNumber stays null when
 * there is no match.
 */
package unnamed;

import org.mozilla.javascript.ast.AstNode;
import org.mozilla.javascript.ast.NodeVisitor;

public final class LineFinder implements NodeVisitor {
  Integer lineNumber = null;
  private final String targetText;

  public LineFinder(String target, AstNode root) {
    this.targetText = target;
    new JsFileUtils();
    root.visit(this);
  }

  public final boolean visit(AstNode tree) {
    if (tree.toSource().toString()
      .equals(this.targetText))
      this.lineNumber = new Integer(tree.getLineno());
    return true;
  }
}
