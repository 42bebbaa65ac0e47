/*
 * Decides whether an analysed method is a data sink, using keyword rules, a trained model and the
 * sinks a method already carries, and attaches a Sink action object when it is. initRules fills
 * the inherited rule list with named Rule objects that test signature, class, package, argument
 * and argument-count text, either on the rule itself or through child rules inside logic gates.
 * initAntiRules fills a second list with patterns for methods that are not sinks. Results are
 * expressed as the labels "Is Sink" and "Is Not Sink": getMarkupString reads them from existing
 * sinks, getMarkupFromRule from the inherited rule check, and predict_ from model probabilities.
 * When testMethod yields the sink label, applyMarkup asks three lazily built sub-trainers for
 * vulnerability, severity and argument values and combines them into one Sink.
 */
package com.ibm.appscan.ica.markup.trainer;

import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.ica.markup.data.MarkupActiveFeatures;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.BadRuleException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.method.markup.ao.Sink;
import com.ibm.appscan.vdb.misc.VDBEnums;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_GATE_TYPE;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_OPERATOR;
import com.ibm.appscan.vdb.misc.VDBEnums.SPECIAL_CASES;
import com.ibm.appscan.vdb.rule.BaseLogicGate;
import com.ibm.appscan.vdb.rule.Rule;

import java.util.LinkedHashMap;

/**
 * Supplies the sink-specific pieces that MarkupTrainer calls back into: the two label strings, the
 * feature constant, the rule and anti-rule sets, the markup type "sink", an empty bulk rule and
 * the probability-threshold prediction.
 */
public class SinkTrainer extends MarkupTrainer {

	/**
	 * Positive label, returned by getTpString and by the rule- and markup-based label methods, and
	 * compared with equals against testMethod in applyMarkup; changing its text changes every
	 * place that tests for a sink.
	 */
	private static String SINK = "Is Sink";
	/**
	 * Negative label, which also serves as the anti-match value and as the fallback result of
	 * predict_ when no probability clears the threshold.
	 */
	private static String NOT_SINK = "Is Not Sink";
	
	/**
	 * The three sub-trainer fields stay null until their getters first run; applyMarkup reaches
	 * them only through those getters, so the fields are never read directly elsewhere in this
	 * class.
	 */
	private SinkVulnTrainer m_sink_vuln_trainer;
	private SinkArgTrainer m_arg_trainer;
	private SinkSevTrainer m_sev_trainer;
	
	@Override
	public String getTpString() {
		return SINK;
	}

	@Override
	public String getTnString() {
		return NOT_SINK;
	}

	/**
	 * Tells the base class which entry of MarkupActiveFeatures.MARKUP_FEATURES this trainer stands
	 * for.
	 */
	@Override
	protected MarkupActiveFeatures.MARKUP_FEATURES getFeature() {
		return MarkupActiveFeatures.MARKUP_FEATURES.SINK;
	}

	/**
	 * Ground truth taken from the method itself: true once it already carries at least one sink,
	 * so an empty sink list gives false.
	 */
	@Override
	public boolean hasMarkup(Method m) {
		// Size test rather than a content test: any sink at all counts, whatever its
		// vulnerability, severity or arguments.
		return m.getSinks().size() > 0;
		
	}

	/**
	 * Maps the inherited ruleApplies check onto the same two labels that getMarkupString and
	 * predict_ produce, so all three results can be compared as strings.
	 */
	@Override
	public String getMarkupFromRule(Method m) throws MarkupException {
		if (ruleApplies(m))
			return SINK;
		else
			return NOT_SINK;
	}

	/**
	 * The decision comes from testMethod(m), not from the rule labels: only when it equals SINK
	 * does the method get a new Sink. Each sub-trainer then classifies the same method for one
	 * field of that Sink: vulnerability, severity name and argument value.
	 */
	@Override
	protected void applyMarkup(Method m, String markupString) throws MarkupException, BadMarkupException {
		try {
			// Any result other than SINK, including NOT_SINK, leaves the method unchanged and the
			// sub-trainers are not consulted.
			if (testMethod(m).equals(SINK)) {
				// Arguments are evaluated left to right: vulnerability, then severity, then
				// argument. The severity label is upper-cased before VDBEnums.SEVERITY.valueOf, so
				// lower- or mixed-case labels can still match the upper-case constant names. A
				// label with no matching constant makes valueOf throw IllegalArgumentException,
				// which the IfaException handler below does not catch.
				Sink s = new Sink(this.getSinkVulnTrainer().testMethod(m), VDBEnums.SEVERITY.valueOf(this.getSinkSevTrainer().testMethod(m).toUpperCase()), this.getSinkArgTrainer().testMethod(m));
				// Only reached after all three sub-trainer calls return, so a Sink built from
				// partial results is never attached.
				m.addActionObject(s);
			}
		} catch (IfaException e) {
			// An IfaException from any of the testMethod calls lands here; the stack trace is
			// printed and applyMarkup returns normally without having called addActionObject.
			e.printStackTrace();
		}
	}
	
	/**
	 * Lazy creation: the first call builds a SinkVulnTrainer and later calls return that same
	 * instance, so whatever state it holds lasts as long as this trainer.
	 */
	private SinkVulnTrainer getSinkVulnTrainer() {
		if (m_sink_vuln_trainer == null)
			m_sink_vuln_trainer = new SinkVulnTrainer();
		return m_sink_vuln_trainer;
	}

	/**
	 * Same lazy pattern for the argument trainer; one instance per SinkTrainer.
	 */
	private SinkArgTrainer getSinkArgTrainer() {
		if (m_arg_trainer == null)
			m_arg_trainer = new SinkArgTrainer();
		return m_arg_trainer;
	}

	/**
	 * Same lazy pattern for the severity trainer, whose label feeds VDBEnums.SEVERITY.valueOf in
	 * applyMarkup.
	 */
	private SinkSevTrainer getSinkSevTrainer() {
		if (m_sev_trainer == null)
			m_sev_trainer = new SinkSevTrainer();
		return m_sev_trainer;
	}

	/**
	 * Label the base class treats as the anti-match outcome; it has the same text as the negative
	 * label.
	 */
	@Override
	protected String getAntiMatch() {
		return NOT_SINK;
	}

	/**
	 * Label from existing markup rather than from rules or the model: SINK when hasMarkup finds at
	 * least one sink, otherwise NOT_SINK.
	 */
	@Override
	public String getMarkupString(Method m) {
		return hasMarkup(m) ? SINK  : NOT_SINK;
	}

	/**
	 * Fills getRules() with positive sink patterns. Each Rule is named, may carry tests on its own
	 * method rule and a special case, and may hold gates made by createLogicGate. Children come
	 * from g.createRule() and are configured through r1 without being added anywhere else, so
	 * reassigning r1 only moves on to the next child; r and g are reused the same way for every
	 * rule.
	 */
	@Override
	protected void initRules() throws MarkupException, BadRuleException {
		// setters
		Rule r = new Rule();
		// Setter rule: one OR gate whose children each test the signature with CONTAINS against a
		// single keyword such as "password", "url" or "path", plus the IS_SETTER special case
		// stored on the rule after the gate is filled.
		r.setRuleName("setter - sink - rule");
		BaseLogicGate g = r.createLogicGate(RULE_GATE_TYPE.OR);
		Rule r1 = g.createRule();
		// Every child in this gate sets only a signature operator and value; no class, package or
		// argument tests appear here.
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("password");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("passwd");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("username");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("url");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("uri");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("file");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("query");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("InnerXml");		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("userid");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("directory");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("email");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("usersid");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("path");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("directory");
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("commandline");
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("contenttype");
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("contentencoding");
		
		// The special case is set on the outer rule r, not on the last child r1, so it belongs to
		// the rule as a whole rather than to the "contentencoding" child.
		r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_SETTER);
		getRules().add(r);
		
		// createdfrom uri
		r = new Rule();
		// AND gate with two signature CONTAINS children, "createdfrom" and "uri", and the same
		// IS_SETTER case as the setter rule stored on r.
		r.setRuleName("createdfrom uri - sink - rule");
		g = r.createLogicGate(RULE_GATE_TYPE.AND);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("createdfrom");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("uri");		
		r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_SETTER);
		getRules().add(r);

		// create...withUrl
		r = new Rule();
		// Same two-keyword AND shape as the previous rule, with "create" and "withurl", but r gets
		// no special case here.
		r.setRuleName("create...withurl - sink - rule");
		g = r.createLogicGate(RULE_GATE_TYPE.AND);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("create");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("withurl");
		// Added with no test on r itself, so only the two gate children describe this rule.
		getRules().add(r);
		
		// set...url
		r = new Rule();
		// Unlike the gated rules above, the prefix test sits on r's own method rule (STARTS_WITH
		// "set") and the OR gate supplies the second keyword; a signature "setbaseurl" both starts
		// with "set" and contains "url".
		r.setRuleName("set...url - sink - rule");		
		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("set");
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("url");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("uri");
		r1 = g.createRule();
		// ENDS_WITH rather than CONTAINS: "seterrormessage" fits, while "seterrormessagetext" does
		// not end with the value.
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("errormessage");		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("path");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("href");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("html");		
		getRules().add(r);

		// xpath...
		r = new Rule();
		// Two OR gates on one rule: the first looks for "xpath" in class, package or signature,
		// the second for an evaluation word (eval, match, select, compile) in the signature.
		r.setRuleName("xpath...* - sink - rule");
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		// Class and package tests use getClassRule and getPackageRule instead of getSignatureRule,
		// so the same keyword is checked against three different parts of the method.
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("xpath");
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("xpath");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("xpath");
		
		// createLogicGate is called a second time on the same r and g is pointed at the gate it
		// returns, so the following children are created on that gate rather than on the xpath
		// one.
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("eval");		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("match");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("select");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("compile");
		
		// Added after both gates are filled; nothing is set on r's own method rule.
		getRules().add(r);
		
		// xml...
		r = new Rule();
		// Same two-gate shape as the xpath rule, with "xml" as the domain keyword in class,
		// package or signature.
		r.setRuleName("xml...* - sink - rule");
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("xml");
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("xml");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("xml");
		
		// Second gate mixes STARTS_WITH "setName" with CONTAINS tests for schema, prefix and
		// namespace names.
		g = r.createLogicGate(RULE_GATE_TYPE.OR);		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);		
		r1.getMethodRule().getSignatureRule().setRuleValue("setName");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("GetSchemaByUri");		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("setSchema");		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("setPrefix");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("namespace");
		getRules().add(r);
		
		// mapreduceoperation
		r = new Rule();
		// AND of signature CONTAINS "mapreduce" and "operation"; no special case and no class or
		// package tests.
		r.setRuleName("mapreduce...operation - sink - rule");
		g = r.createLogicGate(RULE_GATE_TYPE.AND);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("mapreduce");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("operation");
		getRules().add(r);
		
		// constructor - exception
		r = new Rule();
		// Constructor rule: IS_CONSTRUCTOR on r, an OR gate on class names containing "exception"
		// or "error", and an argument test set on r itself. Its counterpart in initAntiRules,
		// "exception without string", uses the same gate with the argument operator reversed.
		r.setRuleName("exception with string");
		r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_CONSTRUCTOR);
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();		
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("exception");		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("error");
		// The argument test is set on r after the gate is built, not on the last child r1 that
		// tested "error".
		r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getArgumentRule().setRuleValue("string");
		getRules().add(r);
	
		// run
		r = new Rule();
		// No gate: both tests sit on r's method rule. With signature EQUALS "run" and argument
		// count INTEGER_GREATER_THAN 0, run(x) qualifies and run() does not; the "no args"
		// anti-rule sets INTEGER_EQUALS 0 for the other side.
		r.setRuleName("run - more than 0 args - sink - rule");
		r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_GREATER_THAN);
		// Argument counts use setArgCountValue with an integer rather than setRuleValue with text.
		r.getMethodRule().getArgCountRule().setArgCountValue(0);
		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r.getMethodRule().getSignatureRule().setRuleValue("run");
		getRules().add(r);

		// sql sinks
		r = new Rule();
		// First OR gate names database libraries by package or class: STARTS_WITH "ADODB" on the
		// package, and CONTAINS for sql, dbconnection, database, hibernate, jdbc and odbc. A
		// second OR gate then lists operation names.
		r.setRuleName("sql sinks");
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getPackageRule().setRuleValue("ADODB");

		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("sql");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("sql");
					
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("dbconnection");

		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("database");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("database");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("hibernate");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("hibernate");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("jdbc");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("jdbc");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("odbc");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("odbc");
		
		// Operation gate mixes EQUALS, for exact names like "open", "exec" and the
		// setbyte/setstring family, with CONTAINS for update, insert, select and compile;
		// "executeupdate" qualifies through CONTAINS "update", while "openconnection" does not
		// qualify through EQUALS "open".
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("Delete");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("open");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("update");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("insert");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("select");
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("exec");
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("setbyte");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("setstring");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("setbytes");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("setref");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("setobject");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("compile");
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("setTables");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("setChar");

		getRules().add(r);
	
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("setUnicodeStream");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("prepare");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("setStream");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("setBlob");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("setClob");

		getRules().add(r);
	
		// file sinks
		r = new Rule();
		// IS_CONSTRUCTOR with three gates: an AND gate excluding "exception" and "profile", an OR
		// gate requiring "file" in package or class, and an OR gate on the signature.
		r.setRuleName("file sinks");
		r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_CONSTRUCTOR);		
		g = r.createLogicGate(RULE_GATE_TYPE.AND);
		// Each child here carries two tests, class and package DOES_NOT_CONTAIN, instead of one
		// child per test.
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getClassRule().setRuleValue("exception");
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);		
		r1.getMethodRule().getPackageRule().setRuleValue("exception");
			
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getClassRule().setRuleValue("profile");
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);		
		r1.getMethodRule().getPackageRule().setRuleValue("profile");
		
		// Either the package or the class name containing "file" is enough for this gate.
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("file");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("file");
		
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		// EQUALS "init" sits next to STARTS_WITH "copy" and "open": "init" must match the whole
		// signature, while "copyto" or "openread" match by prefix.
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("init");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("copy");
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("open");

		getRules().add(r);
		
		// stream sinks
		r = new Rule();
		// Constructor with at least one argument (INTEGER_GREATER_THAN 0 on r). The AND gate
		// rejects argument text containing stream, writer, reader or channel, the next OR gate
		// requires "stream" in package or class, and the last gate holds a single STARTS_WITH
		// "copy" child.
		r.setRuleName("stream sinks");
		r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_CONSTRUCTOR);		
		r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_GREATER_THAN);
		r.getMethodRule().getArgCountRule().setArgCountValue(0);
	
		g = r.createLogicGate(RULE_GATE_TYPE.AND);
		r1 = g.createRule();
		r1.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getArgumentRule().setRuleValue("stream");
		r1 = g.createRule();
		r1.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getArgumentRule().setRuleValue("writer");
		r1 = g.createRule();
		r1.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getArgumentRule().setRuleValue("reader");
		r1 = g.createRule();
		r1.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getArgumentRule().setRuleValue("channel");
		
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("stream");

		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("stream");

		// A gate with one child still follows the create-then-configure pattern; the gate type
		// makes no difference with only one entry.
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("copy");
	
		getRules().add(r);		
		
		// constructor sinks
		r = new Rule();
		// Here IS_CONSTRUCTOR is a child of the AND gate, alongside class DOES_NOT_CONTAIN
		// "stream", rather than being set on r as in the file and stream rules.
		r.setRuleName("constructor sinks");
		g = r.createLogicGate(RULE_GATE_TYPE.AND);		
		r1 = g.createRule();
		r1.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_CONSTRUCTOR);
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getClassRule().setRuleValue("stream");
		
		// Second gate: the signature contains HttpDelete, HttpPost, HttpGet or password.
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("HttpDelete");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("HttpPost");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("HttpGet");
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("password");
		
		r1.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_CONSTRUCTOR);
		getRules().add(r);		
		
		// exec sql sinks
		r = new Rule();
		// Signature STARTS_WITH "exec" on r plus an OR gate of CONTAINS keywords; "execsql" starts
		// with "exec" and contains "sql", while "runsql" fails the prefix test on r.
		r.setRuleName("SQL exec sinks");
		
		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("exec");
		
		// Keywords cover statement kinds (update, insert, select, delete) as well as sql, query,
		// command, function, assembly and script.
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("sql");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("query");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("command");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("function");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("assembly");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("script");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("update");		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("insert");		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("select");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("delete");
		
		getRules().add(r);

		// response sinks
		r = new Rule();
		// Same prefix-plus-keywords shape with "response" on r; a signature "responseredirect"
		// starts with "response" and contains "redirect".
		r.setRuleName("response sinks");
		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("response");
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		
		// Cookie and header words, plus redirect, function, assembly and script, are the
		// alternatives that satisfy the gate once the prefix holds.
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("cookievalue");
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("cookietext");
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("cookiesubvalue");
		
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("addcookie");
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("redirect");
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("addheader");
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("headertext");
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("function");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("assembly");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("script");
		getRules().add(r);
		
		// browser web control 
		r = new Rule();
		// No test on r itself. The first OR gate holds signature prefixes (settext, settitle,
		// setheadertext, setitem, open) and CONTAINS post, put and get; the second looks for web
		// or http in class or package, or cookie in the package only.
		r.setRuleName("web control sinks sinks");		
		
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("settext");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("settitle");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("setheadertext");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);		
		r1.getMethodRule().getSignatureRule().setRuleValue("setitem");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);		
		r1.getMethodRule().getSignatureRule().setRuleValue("open");
		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("post");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("put");

		// CONTAINS "get" matches any signature holding those letters, such as "getvalue" or
		// "target", so this child is much broader than its neighbours.
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("get");
		
		g = r.createLogicGate(RULE_GATE_TYPE.OR);		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("web");
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("web");		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("http");
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("http");		
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("cookie");		
		getRules().add(r);	
		
		// android RULE
		r = new Rule();
		// Package CONTAINS "android" on r, then an OR gate of exact signature names; the
		// single-letter values must equal the whole signature, so "dump" is not caught by "d".
		r.setRuleName("android - sink");
		r.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getPackageRule().setRuleValue("android");
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("addData");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("bindService");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("w");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("i");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("d");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("println");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("instantiate");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("bindService");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("deleteFile");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("transact");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("addText");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("v");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("proceed");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("startService");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("openFileOutput");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("grantUriPermission");
		r1 = g.createRule();
		// Only prefix test in this gate: "startActivit" covers "startActivity", "startActivities"
		// and "startActivityForResult" with one child.
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("startActivit");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("setResultData");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("putString");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("addFile");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("startWithFragment");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("setDataSource");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getSignatureRule().setRuleValue("mountObb");
		getRules().add(r);	

		
		// mail sinks
		r = new Rule();
		// First OR gate checks the signature for mail-field words, second requires mail or mime in
		// class or package.
		r.setRuleName("mail sinks");		
				
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("subject");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		// CONTAINS "cc" matches any signature with that letter pair, for example "setcc" but also
		// "access".
		r1.getMethodRule().getSignatureRule().setRuleValue("cc");

		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("setbcc");

		r1 = g.createRule();
		// STARTS_WITH, so "recipients" qualifies while "addrecipient" does not.
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("recipient");
		
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("mail");
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("mail");		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("mime");
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("mime");		
		
		getRules().add(r);	
			
		// getInputStream 1 arg
		r = new Rule();
		// Both tests on r: signature EQUALS "getInputStream" and exactly one argument
		// (INTEGER_EQUALS 1), so getInputStream(x) qualifies and getInputStream() does not.
		r.setRuleName("getInputStream 1 arg");

		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r.getMethodRule().getSignatureRule().setRuleValue("getInputStream");
		r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
		r.getMethodRule().getArgCountRule().setArgCountValue(1);
		getRules().add(r);

		// url or uri arg
		r = new Rule();
		// Exactly one argument, with no name test; the OR gate compares that argument with EQUALS
		// against the fully qualified names "java.net.URL" and "java.net.URI".
		r.setRuleName("url or uri arg 1 arg");
		r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
		r.getMethodRule().getArgCountRule().setArgCountValue(1);
		
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getArgumentRule().setRuleValue("java.net.URL");
		
		r1 = g.createRule();
		r1.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getArgumentRule().setRuleValue("java.net.URI");
						
		getRules().add(r);
		
		// json sinks
		r = new Rule();
		// OR gate for "json" in class or package, followed by a one-child gate requiring "parse"
		// in the signature.
		r.setRuleName("JSON sinks");
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("json");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("json");		
		
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
	
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("parse");	
		getRules().add(r);
	}

	/**
	 * Fills getAntiRules() with patterns for methods that are not sinks, reusing r, r1 and g as
	 * initRules does. Several rules test argument text with EQUALS against one type name, such as
	 * "boolean" or "java.io.File", where the positive rules mostly use CONTAINS.
	 */
	@Override
	protected void initAntiRules() throws MarkupException, BadRuleException {		
		Rule r;
		Rule r1;
		BaseLogicGate g;

		//no args
		r = new Rule();
		// Zero-argument methods: INTEGER_EQUALS 0 on the argument count; foo() matches and foo(x)
		// does not.
		r.setRuleName("no args - anti sink");
		r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
		r.getMethodRule().getArgCountRule().setArgCountValue(0);
		getAntiRules().add(r);
		
		r = new Rule();
		// Any constructor whose argument text does not contain "string", whatever its class or
		// package.
		r.setRuleName("Constructor no string arg");
		r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_CONSTRUCTOR);

		r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r.getMethodRule().getArgumentRule().setRuleValue("string");		
		getAntiRules().add(r);
		
		r = new Rule();
		// Package CONTAINS "UI" together with signature CONTAINS "create", both set on r with no
		// gate.
		r.setRuleName("Creating ui component");
		r.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getPackageRule().setRuleValue("UI");
		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getSignatureRule().setRuleValue("create");
		getAntiRules().add(r);

		r = new Rule();
		// Counterpart of "exception with string" in initRules: the same IS_CONSTRUCTOR case and
		// exception/error class gate, but the argument test is DOES_NOT_CONTAIN "string", so the
		// two argument tests are opposites.
		r.setRuleName("exception without string");
		r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_CONSTRUCTOR);
		
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("exception");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("error");
	
		r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r.getMethodRule().getArgumentRule().setRuleValue("string");		
		getAntiRules().add(r);
		
		r = new Rule();
		// Compared with EQUALS rather than CONTAINS, so the argument text must be exactly
		// "number".
		r.setRuleName("Number only args - sink - anti");
		r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r.getMethodRule().getArgumentRule().setRuleValue("number");
		getAntiRules().add(r);
		
		r = new Rule();
		r.setRuleName("Graphic only args - sink - anti");
		r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r.getMethodRule().getArgumentRule().setRuleValue("java.awt.Graphics");
		getAntiRules().add(r);	
		
		// "boolean" and, next, "date" follow the same single EQUALS argument pattern with no gate.
		r = new Rule();
		r.setRuleName("boolean only args - sink - anti");
		r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r.getMethodRule().getArgumentRule().setRuleValue("boolean");		
		getAntiRules().add(r);
		
		r = new Rule();
		r.setRuleName("date only args - sink - anti");
		r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r.getMethodRule().getArgumentRule().setRuleValue("date");
		getAntiRules().add(r);
		
		r = new Rule();
		// EQUALS "java.io.File" does not match "java.io.FileDescriptor", so the following rule
		// lists that name separately.
		r.setRuleName("File arg - sink - anti");
		r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r.getMethodRule().getArgumentRule().setRuleValue("java.io.File");
		getAntiRules().add(r);
		
		r = new Rule();
		r.setRuleName("File arg - sink - anti");
		r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r.getMethodRule().getArgumentRule().setRuleValue("java.io.FileDescriptor");
		getAntiRules().add(r);
	
		r = new Rule();
		// Large rule: an AND gate excludes classes and packages containing "runtime" or
		// "vectorwriter", then one OR gate lists value-type, collection, UI and media words, each
		// usually tested on both class and package.
		r.setRuleName("Date or number class - anti sink");
		g = r.createLogicGate(RULE_GATE_TYPE.AND);
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		// "runtime" contains "time" and "vectorwriter" contains "vector", both words in the OR
		// gate below; these exclusions keep such names from matching through those words.
		r1.getMethodRule().getClassRule().setRuleValue("runtime");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getPackageRule().setRuleValue("runtime");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getClassRule().setRuleValue("vectorwriter");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getPackageRule().setRuleValue("vectorwriter");
		
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		// Most entries come in pairs, one CONTAINS on the class and one on the package, so a
		// keyword in either part is enough.
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("date");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("date");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("time");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("time");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("locale");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("locale");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("icuservicee");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("icuservicee");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("duration");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("duration");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("decimal");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("decimal");
	
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("measure");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("measure");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("currency");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("currency");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("number");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("number");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("decimal");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("decimal");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("path2d");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("path2d");
	
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("event");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("event");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("lock");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("lock");
		
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		// The dots are part of the value: a package "a.map.b" contains ".map.", while "bitmap"
		// does not, so plain words ending in "map" are not matched.
		r1.getMethodRule().getClassRule().setRuleValue(".map.");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue(".map.");
	
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("list");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("list");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("array");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("array");		
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("vector");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("vector");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("treeset");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("treeset");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("hash");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("hash");
	
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("calendar");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("calendar");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("inet");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("inet");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("integer");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("integer");
	
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("enum");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("enum");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("camera");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("camera");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("icon");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("icon");
	
		r1 = g.createRule();
		// EQUALS here, not CONTAINS: only a class or package named exactly "random" matches, not
		// one that merely contains that word.
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getClassRule().setRuleValue("random");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getPackageRule().setRuleValue("random");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("mouse");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getPackageRule().setRuleValue("mouse");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("ChoiceFormat");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("ChoiceFormat");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("annotation");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("annotation");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("pane");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("pane");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("chooser");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("chooser");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("shape");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("shape");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("drawable");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("drawable");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("sensor");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("sensor");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("gesture");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("gesture");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("audio");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("audio");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		// Package-only test with surrounding dots: "open" or "pencil" do not contain ".pen.".
		r1.getMethodRule().getPackageRule().setRuleValue(".pen.");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("motion");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("motion");
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("media");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("media");
	
		
		
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("imagefilter");
		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("imagefilter");
		
		// Added once, after every child of both gates has been created on r.
		getAntiRules().add(r);

		// access$
		r = new Rule();
		// Signature STARTS_WITH "access$": "access$000" matches, "accessor" does not, since the
		// dollar sign is part of the prefix.
		r.setRuleName("access - anti");
		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("access$");
		getAntiRules().add(r);
		
		// anything dealing with notification
		r = new Rule();
		// Class and package CONTAINS "notification" are both set on r itself, with no gate.
		r.setRuleName("notification - anti");
		r.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getClassRule().setRuleValue("notification");
		r.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getPackageRule().setRuleValue("notification");
		getAntiRules().add(r);
		
		// write calls taking a writer or channel
		r = new Rule();
		r.setRuleName("write non-sinks - anti");
		// STARTS_WITH "write" on r, combined with an OR gate on argument text containing "writer"
		// or "channel".
		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("write");
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getArgumentRule().setRuleValue("writer");
		r1 = g.createRule();
		r1.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getArgumentRule().setRuleValue("channel");
		getAntiRules().add(r);		
	}

	/**
	 * Type name the base class uses for this trainer's markup.
	 */
	@Override
	protected String getMarkupType() {
		return "sink";
	}

	/**
	 * Returns a new Rule with nothing set: no name, gate, method test or special case.
	 */
	@Override
	protected Rule initBulkRule() throws BadRuleException {
		Rule r = new Rule();
		return r;
	}

	/**
	 * Model prediction: getTestMethod(m) is turned into a vector, and getSortedProbabilities
	 * returns a LinkedHashMap from double keys to probabilities, iterated in insertion order. The
	 * first entry whose probability is strictly above 0.95 decides, and its key cast to int
	 * selects the label from getIdMap. With {1.0=0.97, 0.0=0.03} the result is getIdMap().get(1);
	 * with {1.0=0.95, 0.0=0.05} nothing passes, because 0.95 is not above 0.95, and NOT_SINK is
	 * returned.
	 */
	@Override
	public String predict_(Method m) throws IfaException {
		LinkedHashMap<Double, Double> probabilities = getModel().getSortedProbabilities(getVector(getTestMethod(m)));
		//if probability is over 95%
	    for(double key:probabilities.keySet()) {
	    //We want the first percentage match only.   	
	    	if (probabilities.get(key) > .95) {
	    		// The cast truncates the double key, so 2.0 becomes id 2; the map value is cast to
	    		// String, and a value of any other type would throw ClassCastException.
	    		return (String) getIdMap().get((int)key);	    		
	    	}
	    }		
		// Also reached when the probability map is empty.
		return NOT_SINK;
	}
	
	/**
	 * Always true; the base class reads this flag to decide whether methods without markup take
	 * part.
	 */
	@Override
	public boolean useNoMarkupMethods() {
		return true;
	}

	
}
