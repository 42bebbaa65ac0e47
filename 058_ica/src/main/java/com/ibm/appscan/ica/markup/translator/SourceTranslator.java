/*
 * Decides whether a method is a taint source and records that on the method, working through
 * markup strings that are either SOURCE or NOT_SOURCE. Two paths feed it: applyMarkup takes a
 * markup string and adds a source to the method, on its return value or on selected argument
 * positions, while convertRuleToMarkup asks the inherited ruleApplies check for a verdict built
 * from the rules in initRules and the anti rules in initAntiRules. getMarkupString and hasMarkup
 * read back whatever sources the method already carries. The rule lists come from the superclass
 * through getRules and getAntiRules, and both init methods append to them. getArgsForSource gives
 * applyMarkup its argument positions, and addNullReturn and addNotNullReturn attach shared
 * return-type tests to rules.
 */
package com.ibm.appscan.ica.markup.translator;

import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.vdb.exception.BadRuleException;
import com.ibm.appscan.vdb.exception.VDBException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.misc.VDBEnums;
import com.ibm.appscan.vdb.provider.VdbProvider;
import com.ibm.appscan.vdb.rule.BaseLogicGate;
import com.ibm.appscan.vdb.rule.Rule;

/**
 * A MarkupTranslator for Sources - used for Source markups
 * 
 */
public class SourceTranslator extends MarkupTranslator {

	/**
	 * The usual string meaning it's not a source.
	 */
	public static String NOT_SOURCE = "Not Source";

	/**
	 * The usual string for a source.
	 */
	public static String SOURCE = "Source";
	/*
	 * Return the usual string when creating markup
	 * 
	 * @param m - the method
	 * 
	 * @return String - the string used in creating the markup
	 */
	public String getMarkupString(Method m) throws MarkupException {
		// Any existing source counts, whether it sits on the return or on arguments, so a method
		// with two sources still gives SOURCE and an empty source list gives NOT_SOURCE.
		if (m.getSources().size() > 0)
			return SOURCE;

		return NOT_SOURCE;
	}

	/*
	 * Does the method already have a source defined?
	 * 
	 * @param m - the method
	 * 
	 * @return boolean
	 */
	public boolean hasMarkup(Method m) {

		// Same test as getMarkupString, so hasMarkup is true exactly when getMarkupString would
		// return SOURCE.
		return m.getSources().size() > 0;

	}

	/*
	 * Add a source
	 * 
	 * @param m - method to apply to
	 * 
	 * @param markupString - the string to use to create a source
	 * 
	 * @return boolean - was the method modified?
	 */
	public boolean applyMarkup(Method m, String markupString)
			throws MarkupException {

		// Any string other than NOT_SOURCE, SOURCE included, goes on to try to add a source. A
		// null markupString throws NullPointerException here because equals is called on it.
		if (markupString.equals(NOT_SOURCE))
			return false;

		// if no args or return, can't have a source
		if (!m.isReturn() && m.getArgs().size() == 0)
			return false;

		// if the method is not taintable, then don't taint it.
		try {
			// Every VDBException raised in this block, from either provider call or from
			// getArgsForSource, is caught below and reported as "not modified" instead of reaching
			// the caller.
			if (!VdbProvider.isTaintPossible(m))
				return false;

			// The return value is preferred. If the method returns a taint type, one source is put
			// on the return with "none" as its argument list and true as the flag, and the
			// arguments are never examined, even when some of them are taint types too.
			if (m.isReturn() && VdbProvider.isTaintType(m.getReturn())) {
				m.addSource("none", true);

			} else {

				// Argument path, used when there is no return or its type is not a taint type. For
				// arguments (String, android.content.Context, String), where String is a taint
				// type, this yields "1,3".
				String options = getArgsForSource(m);

				// "none" is the sentinel from getArgsForSource for "no argument qualified", so
				// nothing is added and the method reports no change.
				if (!options.equals("none")) {
					m.addSource(options, false);
				} else
					return false;

			}
		} catch (VDBException e) {
			// Failure while checking taint types leaves the method as it was and is treated the
			// same as "no source applicable".
			return false;
		}
		// Reached only after one of the two addSource calls has run.
		return true;

	}

	/*
	 * Get a comma separated list of positions in the method that will be used
	 * to make a method a source
	 * 
	 * @param m - The method
	 * 
	 * @return String - The list of args
	 */
	private String getArgsForSource(Method m) throws VDBException {
		// Builds a comma-separated list of 1-based argument positions that may carry taint.
		StringBuffer str = new StringBuffer();

		// Positions are written as i + 1, so the first argument is 1, not 0.
		for (int i = 0; i < m.getArgs().size(); i++) {
			// The taint-type test uses the simple argument string, while the Context exclusion
			// below compares against the full name held in getArgs, which is cast to String.
			if (VdbProvider.isTaintType(m.getSimpleArgString(i))) {

				// An android.content.Context argument is never listed, even when its type passes
				// the taint-type test.
				if (!((String) m.getArgs().get(i))
						.equals("android.content.Context")) {
					// Each position is followed by a comma, for example "1,3,", and the trailing
					// comma is removed after the loop.
					str.append((i + 1) + ",");
				}
			}
		}

		// Drops the final comma, so "1,3," becomes "1,3". The guard keeps deleteCharAt from being
		// called on an empty buffer.
		if (str.length() > 0)
			str.deleteCharAt(str.length() - 1);

		// An empty result, from zero arguments or no qualifying argument, is turned into "none",
		// the value applyMarkup tests for.
		if (str.length() == 0)
			return "none";

		return str.toString();

	}

	/*
	 * Whether only marked up methods are to be used
	 * 
	 * @return boolean
	 */
	public boolean useOnlyMarkedUpMethods() {

		// Always false, so the caller is told not to limit itself to methods that already carry
		// markup.
		return false;
	}

	/*
	 * The type name of the rules defined by this translator
	 * 
	 * @return String
	 */
	protected String getMarkupType() {
		// Type name of the rules this translator defines.
		return "source";
	}

	/*
	 * Given the source rules, convert them to a translation
	 * 
	 * @param m The method
	 * 
	 * @return String The translation for the return
	 */
	public String convertRuleToMarkup(Method m) throws MarkupException {

		// The boolean verdict from the inherited rule check is mapped onto the same two strings
		// used by getMarkupString and applyMarkup.
		if (ruleApplies(m))
			return SOURCE;

		return NOT_SOURCE;

	}

	/*
	 * This just stores the string NOT_SOURCE to avoid batch markup creating
	 * markups when they are not needed
	 * 
	 * @return String
	 */
	protected String getAntiMatch() {
		// Returns the NOT_SOURCE value, which the batch process can compare against to skip
		// creating a markup.
		return NOT_SOURCE;
	}

	/*
	 * These are the rules for sources. They are used to build up the
	 * translation using the built in rule engine.
	 */
	protected void initRules() throws MarkupException, BadRuleException {
		// Each block creates a fresh Rule, configures it and appends it to getRules(). Because r
		// is reused, a rule must be added before r is reassigned, or it is dropped.
		Rule r = new Rule();
		r.setRuleName("toString for exception class - rule");
		r.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.ENDS_WITH);
		// Matches signatures ending in "tostring" on classes whose name contains "exception". The
		// next rule is identical except that it uses "error".
		r.getMethodRule().getSignatureRule().setRuleValue("tostring");
		r.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getClassRule().setRuleValue("exception");
		getRules().add(r);

		r = new Rule();
		r.setRuleName("toString for error class - rule");
		r.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.ENDS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("tostring");
		r.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getClassRule().setRuleValue("error");
		getRules().add(r);

		r = new Rule();
		r.setRuleName("getValue xml class - rule");
		r.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.ENDS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("getValue");
		// The signature test sits on the rule itself, and the OR gate holds four alternatives:
		// class or package containing "xml" or "html".
		BaseLogicGate g = r
				.createLogicGate(VDBEnums.RULE_GATE_TYPE.OR);
		Rule r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("xml");

		r1 = g.createRule();
		r1.getMethodRule().getPackageRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("xml");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("html");

		r1 = g.createRule();
		r1.getMethodRule().getPackageRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("html");
		getRules().add(r);

		// Pairs the getValue signature test with a package test on "xml", set directly on the rule
		// instead of through a gate.
		r = new Rule();
		r.setRuleName("getValue xml package - rule");
		r.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.ENDS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("getValue");
		r.getMethodRule().getPackageRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getPackageRule().setRuleValue("xml");
		getRules().add(r);

		r = new Rule();
		r.setRuleName("zip next - rule");

		// Two separate OR gates are attached to this rule. The first lists signature fragments
		// such as "next", "stream" and "inflate", and the second, added below, lists package
		// fragments "zip" and "jar".
		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("next");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("stream");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("entr");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("getBytes");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("inflate");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("deflate");

		// A second gate on the same rule, holding package alternatives apart from the signature
		// alternatives above.
		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("zip");

		r1 = g.createRule();
		r1.getMethodRule().getPackageRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("jar");

		getRules().add(r);

		r = new Rule();
		r.setRuleName("read - more than 0 args - rule");
		// An AND gate collects the conditions: the signature starts with "read" but is not
		// "readable...", does not end with "resolve" and does not contain "length" or "meta", and
		// the class does not contain "ClassFile" or "heap".
		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.AND);

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("read");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_START_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("readable");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_END_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("resolve");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("length");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("meta");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getClassRule().setRuleValue("ClassFile");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getClassRule().setRuleValue("heap");

		// The argument-count test sits on the rule itself and uses greater-than 0, so a read
		// method with one or more arguments qualifies, while a no-argument read is left to the
		// later "read - 0 args" rule.
		r.getMethodRule().getArgCountRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.INTEGER_GREATER_THAN);
		r.getMethodRule().getArgCountRule().setArgCountValue(0);

		getRules().add(r);

		r = new Rule();
		r.setRuleName("getParameter - more than 0 args - rule");
		// AND gate: the signature starts with "getParameter" and contains none of "type", "name"
		// or "meta". No argument-count test is set on this rule.
		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.AND);

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("getParameter");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("type");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("name");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("meta");

		getRules().add(r);
		r = new Rule();

		r.setRuleName("read - 0 args - rule");
		// Same shape as the first read rule, but it excludes "spec" instead of "meta" and does not
		// exclude "ClassFile".
		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.AND);

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("read");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_START_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("readable");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_END_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("resolve");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("length");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("spec");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getClassRule().setRuleValue("heap");

		// Requires exactly zero arguments, unlike the greater-than-0 test in the first read rule.
		r.getMethodRule().getArgCountRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.INTEGER_EQUALS);
		r.getMethodRule().getArgCountRule().setArgCountValue(0);

		// Adds an AND gate that rejects boolean, void and number returns, so a no-argument read
		// has to return something that can carry data.
		addNotNullReturn(r);
		getRules().add(r);

		r = new Rule();
		r.setRuleName("http type items - rule");
		// First OR gate: the class name contains "httprequest", "httpresponse" or "httpentity".
		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.OR);

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("httprequest");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("httpresponse");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("httpentity");

		// Second OR gate on signature names. Most use EQUALS, for example "get" or "toString", but
		// "iterator" and "element" use CONTAINS, so longer names holding those fragments also
		// match.
		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("get");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("put");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("post");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("body");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("iterator");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("element");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("toString");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("data");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("asString");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("flatmap");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("apply");

		getRules().add(r);
		r = new Rule();

		// Matches a method named exactly "get" in a package containing "spray". The next rule does
		// the same for "post".
		r.setRuleName("get with spray - rule");
		r.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r.getMethodRule().getSignatureRule().setRuleValue("get");
		r.getMethodRule().getPackageRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getPackageRule().setRuleValue("spray");
		getRules().add(r);

		r = new Rule();
		r.setRuleName("post with spray - rule");
		r.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r.getMethodRule().getSignatureRule().setRuleValue("post");
		r.getMethodRule().getPackageRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getPackageRule().setRuleValue("spray");
		getRules().add(r);

	}

	/*
	 * These anti rules are used to stop from applying a source to matching
	 * methods
	 */
	protected void initAntiRules() throws MarkupException, BadRuleException {

		// Anti rules are built the same way as the rules above, with r reused and each rule
		// appended to getAntiRules() before reassignment.
		Rule r = new Rule();
		r.setRuleName("Setter - anti rule");
		// Uses the engine's special-case check instead of a name test to exclude setters.
		r.getSpecialCaseRule().setSpecialCase(VDBEnums.SPECIAL_CASES.IS_SETTER);
		getAntiRules().add(r);

		r = new Rule();
		r.setRuleName("Static setter - anti rule");
		// Combines the static special case with a "set" signature prefix.
		r.getSpecialCaseRule().setSpecialCase(VDBEnums.SPECIAL_CASES.IS_STATIC);
		r.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("set");
		getAntiRules().add(r);

		r = new Rule();
		r.setRuleName("pipelining$ get - anti rule");
		r.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r.getMethodRule().getSignatureRule().setRuleValue("get");
		r.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		// The class must equal "pipelining$" exactly, not merely contain it.
		r.getMethodRule().getClassRule().setRuleValue("pipelining$");
		getAntiRules().add(r);

		r = new Rule();
		r.setRuleName("Boolean return - anti rule");
		// Uses STARTS_WITH on the return, so any return type beginning with "boolean" is excluded,
		// wider than the EQUALS tests in addNullReturn.
		r.getMethodRule().getReturnRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r.getMethodRule().getReturnRule().setRuleValue("boolean");
		getAntiRules().add(r);

		r = new Rule();
		r.setRuleName("Constructor - anti rule");
		// Constructors are excluded through the special-case check.
		r.getSpecialCaseRule().setSpecialCase(VDBEnums.SPECIAL_CASES.IS_CONSTRUCTOR);
		getAntiRules().add(r);

		r = new Rule();
		// This rule has no name. It excludes methods whose signature contains "getCategory" and
		// whose return equals "java.lang.Class".
		r.getMethodRule().getReturnRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r.getMethodRule().getReturnRule().setRuleValue("java.lang.Class");
		r.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getSignatureRule().setRuleValue("getCategory");
		getAntiRules().add(r);

		r = new Rule();
		r.setRuleName("Number class - anti rule");
		// OR gate: the class name contains "double", "long", "integer" or "queue".
		BaseLogicGate g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.OR);

		Rule r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("double");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("long");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("integer");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("queue");

		getAntiRules().add(r);

		r = new Rule();
		r.setRuleName("Getter - boolean/void/number return - anti rule");
		// Getter special case, exactly 0 arguments, and a boolean, void or number return from
		// addNullReturn.
		r.getSpecialCaseRule().setSpecialCase(VDBEnums.SPECIAL_CASES.IS_GETTER);
		r.getMethodRule().getArgCountRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.INTEGER_EQUALS);
		r.getMethodRule().getArgCountRule().setArgCountValue(0);
		addNullReturn(r);
		getAntiRules().add(r);

		r = new Rule();
		r.setRuleName("access - boolean/void/number return - anti rule");
		r.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("access");
		// Only signatures starting with "access" that return boolean, void or number are
		// excluded.
		addNullReturn(r);
		getAntiRules().add(r);

		r = new Rule();
		r.setRuleName("Class contains");
		// A broad OR list of class-name fragments. Short fragments such as "class", "frame" or
		// "label" match any class name that contains them.
		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.OR);

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("ConcurrentLinkedDeque");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("CharsetEncoder");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("MethodType");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("MethodHandle");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("MethodType");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("Color");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("Container");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("Desktop");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("frame");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("class");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("label");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("keyboard");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("ClassFile");

		getAntiRules().add(r);

		r = new Rule();
		r.setRuleName("Class contains");
		// Both tests here are on the signature: it must start with "get" and end with "List".
		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.AND);

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("get");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.ENDS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("List");

		getAntiRules().add(r);

		r = new Rule();
		r.setRuleName("Time or date class - anti");
		// OR gate over class and package fragments "date", "time", "locale", "duration" and
		// "calendar". The package list repeats all of these except that it is built in a different
		// order.
		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.OR);

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("date");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("time");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("locale");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("duration");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("calendar");

		r1 = g.createRule();
		r1.getMethodRule().getPackageRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("duration");

		r1 = g.createRule();
		r1.getMethodRule().getPackageRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("time");

		r1 = g.createRule();
		r1.getMethodRule().getPackageRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("date");

		r1 = g.createRule();
		r1.getMethodRule().getPackageRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("locale");

		r1 = g.createRule();
		r1.getMethodRule().getPackageRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("calendar");

		getAntiRules().add(r);

		r = new Rule();
		r.setRuleName("Decimal class - anti");
		// OR gate: the class or package contains "decimal" or "currency".
		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.OR);

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("decimal");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("currency");

		r1 = g.createRule();
		r1.getMethodRule().getPackageRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("decimal");

		r1 = g.createRule();
		r1.getMethodRule().getPackageRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("currency");

		getAntiRules().add(r);

		r = new Rule();
		// Unnamed rule: a getter whose signature ends with "type".
		r.getSpecialCaseRule().setSpecialCase(VDBEnums.SPECIAL_CASES.IS_GETTER);
		r.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.ENDS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("type");
		getAntiRules().add(r);

		r = new Rule();
		// Signature starts with "to" and the AND gate requires a class without "exception" or
		// "error", so toString on exception and error classes, which the first two source rules
		// accept, is not excluded here.
		r.setRuleName("to - non excpetion,error API - anti");
		r.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("to");

		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.AND);

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getClassRule().setRuleValue("exception");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getClassRule().setRuleValue("error");

		getAntiRules().add(r);

		r = new Rule();
		// Both tests here are on the signature: it must start with "get" and end with "point". The
		// next rule does the same with "index".
		r.setRuleName("get...point - anti");
		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.AND);

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("get");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.ENDS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("point");
		getAntiRules().add(r);

		r = new Rule();
		r.setRuleName("get...index - anti");
		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.AND);

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("get");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.ENDS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("index");
		getAntiRules().add(r);

		// Like the getter anti rule above, but without the getter special case, so any method with
		// 0 arguments and a boolean, void or number return is excluded.
		r = new Rule();
		r.setRuleName("0 args - boolean/void/number return");
		r.getMethodRule().getArgCountRule().setArgCountValue(0);
		r.getMethodRule().getArgCountRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.INTEGER_EQUALS);
		addNullReturn(r);
		getAntiRules().add(r);

		r = new Rule();
		r.setRuleName("1 number arg - boolean/void/number return - anti rule");
		// Exactly one argument, an argument test equal to "number", and a boolean, void or number
		// return.
		r.getMethodRule().getArgCountRule().setArgCountValue(1);

		r.getMethodRule().getArgCountRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.INTEGER_EQUALS);
		r.getMethodRule().getArgumentRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r.getMethodRule().getArgumentRule().setRuleValue("number");

		addNullReturn(r);
		getAntiRules().add(r);

		r = new Rule();
		r.setRuleName("get...Id - anti rule");

		// AND gate: the signature starts with "get", ends with "id" and contains none of "user",
		// "pass" or "session", so only those three words keep such a getter from being excluded
		// here.
		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.AND);

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.ENDS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("id");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("get");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("user");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("pass");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("session");
		getAntiRules().add(r);
		r = new Rule();

		r.setRuleName("number args and return - anti");
		// Same argument and return tests as the one-argument rule above but with no argument-count
		// test.
		r.getMethodRule().getArgumentRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r.getMethodRule().getArgumentRule().setRuleValue("number");
		addNullReturn(r);
		getAntiRules().add(r);

		r = new Rule();
		r.setRuleName("mock - anti");
		// Excludes classes whose name starts with "Mock".
		r.getMethodRule().getClassRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r.getMethodRule().getClassRule().setRuleValue("Mock");
		getAntiRules().add(r);

	}

	/*
	 * Add the boolean, void and number return translations
	 * 
	 * @param r - add to this rule
	 */
	private void addNullReturn(Rule r) throws BadRuleException {
		// Attaches an OR gate to r, so r additionally needs a return equal to "boolean", "void" or
		// "number". The gate is added to the rule and is not returned.
		BaseLogicGate g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.OR);

		Rule r1 = g.createRule();
		r1.getMethodRule().getReturnRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getReturnRule().setRuleValue("boolean");

		r1 = g.createRule();
		r1.getMethodRule().getReturnRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getReturnRule().setRuleValue("void");

		r1 = g.createRule();
		r1.getMethodRule().getReturnRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getReturnRule().setRuleValue("number");
	}

	/*
	 * The not boolean, not void and not number return translations
	 * 
	 * @param r - add to this rule
	 */
	private void addNotNullReturn(Rule r) throws BadRuleException {
		// Complement of addNullReturn: an AND gate that requires the return to differ from each of
		// "boolean", "void" and "number". A String return passes and a void return fails.
		BaseLogicGate g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.AND);

		Rule r1 = g.createRule();
		r1.getMethodRule().getReturnRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_EQUAL);
		r1.getMethodRule().getReturnRule().setRuleValue("boolean");

		r1 = g.createRule();
		r1.getMethodRule().getReturnRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_EQUAL);
		r1.getMethodRule().getReturnRule().setRuleValue("void");

		r1 = g.createRule();
		r1.getMethodRule().getReturnRule()
				.setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_EQUAL);
		r1.getMethodRule().getReturnRule().setRuleValue("number");
	}
	
	/**
	 * Returns a value that can be used as the default value of a selector
	 * @return "Not Source"
	 */
	@Override
	public String getDefaultValue() {
		// Same value getAntiMatch returns, so a selector defaults to the value that batch markup
		// skips.
		return NOT_SOURCE;
	}

}
