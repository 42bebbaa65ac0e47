/*
 * Rhino error reporter that turns each parser error into one line of text in a set and ignores
 * warnings.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;

final class ErrorCollector implements ErrorReporter {
  private Set<String> errors = new HashSet<String>();

  public final void error(String message, String sourceName, int line,
    String lineText, int lineOffset) {
    // Entries have the form "message: source@line: lineText", so an identical error repeated on
    // the same line is kept once, and lineOffset is dropped.
    this.errors.add(message + ": " + sourceName + "@" + line + ": " + lineText);
  }

  public final EvaluatorException runtimeError(String message, String sourceName, int line,
    String lineText, int lineOffset) {
    error(message, sourceName, line, lineText, lineOffset);
    // The exception is returned, not thrown, so the Rhino code that called this decides whether to
    // raise it.
    return new EvaluatorException(message, sourceName, line, lineText, lineOffset);
  }

  public final void warning(String message, String sourceName, int line, String lineText,
    int lineOffset) {
  }
}
