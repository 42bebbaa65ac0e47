/*
 * Scans Rhino-parsed JavaScript files for code that calls, assigns or exports a known target
 * method, and records the enclosing function, variable or file as a caller. collectInvocations
 * parses each file once, sets the per-file fields, and lets Rhino call visit on every node; the
 * helpers all end in recordInvocation. Each hit becomes a CodeInvocation holding the caller's
 * name, line and absolute path, mapped to its callee in callerMap. In transitive mode new callers
 * become targets, and the files are rescanned until a pass adds none. callerMap must be assigned
 * before use.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.mozilla.javascript.ast.Assignment;
import org.mozilla.javascript.ast.AstNode;
import org.mozilla.javascript.ast.AstRoot;
import org.mozilla.javascript.ast.ExpressionStatement;
import org.mozilla.javascript.ast.FunctionCall;
import org.mozilla.javascript.ast.FunctionNode;
import org.mozilla.javascript.ast.NodeVisitor;
import org.mozilla.javascript.ast.ObjectProperty;
import org.mozilla.javascript.ast.StringLiteral;
import org.mozilla.javascript.ast.VariableDeclaration;
import org.mozilla.javascript.ast.VariableInitializer;
import org.lorlerix.agent.via.api.CodeInvocation;

public final class InvocationVisitor implements NodeVisitor {
	/**
	 * Maps each newly seen caller to the target it calls. It stays null until assigned from
	 * outside, and recordInvocation writes to it.
	 */
	public Map<CodeInvocation, CodeInvocation> callerMap = null;
	/**
	 * Caches line numbers by method name and node, so LineFinder runs once for each pair.
	 */
	private Map<String, Map<AstNode, Integer>> lineNumbers = null;
	/**
	 * The search targets: the seed invocations plus, in transitive mode, every caller recorded so
	 * far.
	 */
	private Set<CodeInvocation> foundInvocations;
	public Set<CodeInvocation> invocations;
	private String currentModule;
	private String currentFileName = null;
	private String currentFilePath = null;
	private boolean transitive;

	/**
	 * Returns foundInvocations, which equals the seed set when transitive is false; the hits
	 * themselves land in the public fields invocations and callerMap, and invocations is reset on
	 * each call.
	 */
	public final Set<CodeInvocation> collectInvocations(
			Set<String> filesOfInterest, Set<CodeInvocation> invocations,
			boolean transitive) throws IOException {
		this.lineNumbers = new HashMap<String, Map<AstNode, Integer>>();
		this.foundInvocations = new HashSet<CodeInvocation>();
		this.invocations = new HashSet<CodeInvocation>();
		this.transitive = transitive;
		Map<String, AstRoot> cu = new HashMap<String, AstRoot>();
		int numInvocations = -1;
		this.foundInvocations.addAll(invocations);
		numInvocations = this.foundInvocations.size();
		boolean found = true;

		// in transitive mode, repeat until no new invocations are found
		while (found) {
			found = false;
			for (String f : filesOfInterest) {
				// Parsed trees are cached by path for the whole call, so later rounds do not parse
				// a file again.
				if(!cu.containsKey(f)){
					AstRoot cur = JsFileUtils.parseJavaScript(f);
					cu.put(f,cur);
				}
				AstRoot r = cu.get(f);
				File file = new File(f);
				this.currentFileName = file.getName();
				
				// For node_modules/pkg/index.js the package folder name, pkg, is used as the file
				// name.
				if (this.currentFileName.equals("index.js")) {
					File currentFile = file.getParentFile();
					File parent = currentFile == null ? null : currentFile.getParentFile();
					if (parent != null && parent.getName().equals("node_modules")) {
						this.currentFileName = new File(file.getParent()).getName();
					}
				}
				this.currentFilePath = new File(f).getAbsolutePath();
				this.currentModule = new File(f).getName();
				// Turns "util.js" into the module name "util".
				if(currentModule.endsWith("js"))
					currentModule = currentModule.replace(".js", "");
				new JsFileUtils();
				r.visit(this);
				// A pass that grows foundInvocations sets found only in transitive mode, so a
				// non-transitive run makes exactly one pass over the files.
				if (this.foundInvocations.size() > numInvocations) {
					numInvocations = this.foundInvocations.size();
					if (this.transitive)
						found = true;
				}
			}
		}
		return this.foundInvocations;
	}

	private boolean visitExpressionStatement(ExpressionStatement tree,
			Set<CodeInvocation> invocations) {
		AstNode n = tree.getExpression();
		// Only assignments are handled here. A function expression is processed once for each
		// target whose method name equals the function's own name, so an anonymous function, whose
		// name is empty, matches none.
		if ((n instanceof Assignment)) {
			Assignment assignment = (Assignment) n;
			AstNode right = assignment.getRight();
			if (right instanceof FunctionNode) {
				String name = ((FunctionNode) right).getName();
				for (CodeInvocation c : invocations) {
					if (name.equals(c.getMethodName())) {
						visitAssignment(assignment, invocations, assignment);
					}
				}
			} else {
				visitAssignment(assignment, invocations, assignment);
			}
		}
		// Returns true so Rhino still walks into the statement's children.
		return true;
	}

	public final boolean visit(AstNode tree) {
		Set<CodeInvocation> matching = new HashSet<CodeInvocation>();
		// Iterates a copy because recordInvocation can add to foundInvocations during this loop.
		matching.addAll(this.foundInvocations);
		if (tree != null) {
			FunctionNode fun = tree.getEnclosingFunction();
			// Inside a function, any node whose source text shows a target call records the
			// enclosing function as the caller; ancestors of a call contain the same text, so one
			// function can be recorded from several nodes.
			if (fun != null) {
				String name = getFunctionName(fun);
				if (!name.equals("")) {
					for (CodeInvocation c : matching) {
						if (matchesInvocation(tree, c.getMethodName())) {
							recordInvocation(name, tree, c);
						}
					}
				}
			} else if ((tree instanceof VariableDeclaration)) {
				// At top level, a declaration that matches records each declared variable as a
				// caller.
				visitVariableDeclaration(tree, matching);
			}
		}
		if ((tree instanceof ExpressionStatement))
			return visitExpressionStatement((ExpressionStatement) tree,
					matching);
		if ((tree instanceof Assignment))
			visitAssignment((Assignment) tree, matching, (Assignment) tree);
		// A matching call outside any function is credited to the file name without its extension,
		// so "app.js" gives "app". Returning false stops descent into the call.
		if ((tree instanceof FunctionCall)) {
			FunctionCall call = (FunctionCall) tree;
			AstNode target = call.getTarget();

			for (CodeInvocation c : matching) {
				if (matchesInvocation(call, c.getMethodName())) {
					FunctionNode fun = tree.getEnclosingFunction();
					if (fun == null) {
						String fileName = this.currentFileName;
						if (fileName.contains("."))
							fileName = fileName.substring(0,
									fileName.lastIndexOf("."));
						recordInvocation(fileName, call, c);
						return false;
					}
					String name = getFunctionName(fun);
					recordInvocation(name, call, c);

					return false;
				}
			}
		}
		return true;
	}

	private void visitVariableDeclaration(AstNode tree, Set<CodeInvocation> invocations){
		VariableDeclaration d = (VariableDeclaration) tree;

		for (CodeInvocation c : invocations) {
			if (matchesInvocation(tree, c.getMethodName())) {
				List<VariableInitializer> decls = d.getVariables();
				for (VariableInitializer vi : decls) {
					String name = vi.getTarget().toSource();
					visitVariableInitializer(vi, invocations, name);
				}
			}
		}
	}

	private void visitVariableInitializer(VariableInitializer vi,Set<CodeInvocation> invocations, String name) {
		for (CodeInvocation c : invocations)
			if (matchesInvocation(vi, c.getMethodName()))
				recordInvocation(name, vi, c);
	}

	/**
	 * The line comes from a node under tree whose source text is exactly the method name. When
	 * there is none, lineInt is null and no line number is set.
	 */
	private void recordInvocation(String name, AstNode tree, CodeInvocation c) {
		if (name.equals("test"))
			name = name;
		if (name != null && !name.equals("")) {
			String methodName = c.getMethodName();
			if (!this.lineNumbers.containsKey(methodName)) {
				this.lineNumbers.put(methodName, new HashMap<AstNode, Integer>());
			}

			if (!((Map) this.lineNumbers.get(methodName)).containsKey(tree)) {
				((Map) this.lineNumbers.get(methodName)).put(tree,
						new LineFinder(methodName, tree).lineNumber);
			}

			Integer lineInt = (Integer) ((Map) this.lineNumbers.get(methodName))
					.get(tree);
			if (name.equals("pipe"))
				name = name;
			CodeInvocation cur = new CodeInvocation();

			cur.setMethodName(name);

			if (lineInt != null)
				cur.setLineNumber(lineInt.intValue());
			cur.setFileName(this.currentFilePath);
			// callerMap gets an entry only when this caller is not yet in invocations, so the
			// first callee seen for it is the one kept.
			if (!this.invocations.contains(cur))
				this.callerMap.put(cur, c);
			// Only in transitive mode does the caller become a new search target for later nodes
			// and passes.
			if (this.transitive) {
				this.foundInvocations.add(cur);
			}
			this.invocations.add(cur);
		}
	}

	private void visitAssignment(Assignment tree, Set<CodeInvocation> invocations, Assignment assignment) {
		for (CodeInvocation c : invocations)
			if (matchesInvocation(tree.getRight(), c.getMethodName()))
				if (assignment.getLeft().toSource().equals("module.exports")) {
					// For module.exports the caller is the file name before ".js", taken from its
					// last path segment, so "foo.js" gives "foo".
					String name = this.currentFileName.split("\\.js")[0];
					name = name.replace(File.separator, "/");
					name = name.substring(name.lastIndexOf("/") + 1,
							name.length());
					recordInvocation(name, tree.getRight(), c);
				} else {
					// For a.b.c = ... the caller name is "c".
					String name = assignment.getLeft().toSource();
					if (name.contains("."))
						name = name.substring(name.lastIndexOf(".") + 1,
								name.length());

					// A left side containing "[" is not recorded.
					if (!assignment.getLeft().toSource().contains("["))
						recordInvocation(name, tree.getRight(), c);
				}
	}

	/**
	 * Tries the pattern " m" first and then ".m", so both "x = m(" and "obj.m(" can match.
	 */
	private boolean matchesInvocation(AstNode statement, String invocation) {
		boolean matches = containsCallPattern(statement, invocation, " ");
		if (!matches)
			matches = containsCallPattern(statement, invocation, ".");
		return matches;
	}

	private boolean containsCallPattern(AstNode statement, String methodName,String padding) {
		String stmt = statement.toSource();
		boolean found = false;
		for (CodeInvocation c : this.invocations)
			if (c.getMethodName().equals(methodName))
				found = true;
		// Outside transitive mode, while no recorded caller is named m, a statement containing "
		// m(" or "this.m(" is rejected.
		if ((!this.transitive)
				&& (!found)
				&& ((statement.toSource().contains(" " + methodName + "(")) || (statement
						.toSource().contains("this." + methodName + "(")))) {
			return false;
		}

		// The name must be followed by "=", "(" or ":", so with padding "." the text "x.foo("
		// matches foo, while "x.foobar(" does not.
		if ((!stmt.contains(padding + methodName + "="))
				&& (!stmt.contains(padding + methodName + "("))
				&& (!stmt.contains(padding + methodName + ":"))) {
			return false;
		}
		return true;
	}

	/**
	 * An anonymous function that is the value of an object property takes the property key as its
	 * name, so {run: function(){}} gives "run"; otherwise the empty name is returned.
	 */
	private static String getFunctionName(FunctionNode f) {
		String name = f.getName();
		if (name.equals("")) {
			AstNode parent = f.getParent();
			if ((parent instanceof ObjectProperty)) {
				AstNode key = ((ObjectProperty) parent).getLeft();
				if ((key instanceof StringLiteral))
					name = ((StringLiteral) key).getValue();
				else {
					name = key.getString();
				}
			}
		}
		return name;
	}
}
