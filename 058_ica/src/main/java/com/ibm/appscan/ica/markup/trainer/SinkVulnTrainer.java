/*
 * Labels methods with a sink vulnerability category in two ways: from a fixed list of hand-built
 * matching rules, or from a trained model's class probabilities. initRules fills the shared list
 * returned by getRules() with one Rule per category. Each Rule holds method-name, class, package,
 * argument or special-case criteria, often grouped under OR and AND gates, plus the vulnerability
 * string it assigns. getMarkupFromRule walks that list in the order it was filled and returns the
 * first match's string, so the order of the add calls decides the label. predict_ scores a
 * prepared copy of the method and maps the first class above 0.9 through the id map; markup
 * already present is read from the method's first sink.
 */
package com.ibm.appscan.ica.markup.trainer;

import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.ica.markup.data.MarkupActiveFeatures.MARKUP_FEATURES;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.BadRuleException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.method.markup.ao.ActionObject;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_GATE_TYPE;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_OPERATOR;
import com.ibm.appscan.vdb.misc.VDBEnums.SPECIAL_CASES;
import com.ibm.appscan.vdb.rule.BaseLogicGate;
import com.ibm.appscan.vdb.rule.Rule;

import java.util.LinkedHashMap;

/**
 * The implementation of the SinkVuln MarkupTrainer.
 *
 */
public class SinkVulnTrainer extends MarkupTrainer {
	
	/**
	 * Supplies the fixed key "sink_vuln" to the base trainer; it does not depend on any method or
	 * state.
	 */
	@Override
	protected String getMarkupType() {
		return "sink_vuln";
	}

	/**
	 * Returns a constant false to the base class's query; nothing else in this class reads the
	 * value.
	 */
	@Override
	public boolean useNoMarkupMethods() {
		return false;
	}
	
	/**
	 * The index goes straight to the base class's id map, the same map predict_ uses to turn a
	 * model class into a vulnerability string. If that map is a standard Map, an index with no
	 * entry yields null.
	 */
	@Override
	public String getClassFromIndex(int index) throws MarkupException {
		return getIdMap().get(index);
	}
	
	/**
	 * A method counts as marked up as soon as its sink list has at least one entry; the sinks
	 * themselves are not inspected. getMarkupString relies on this check before it reads element
	 * 0, so an empty list never reaches that read.
	 */
	@Override
	public boolean hasMarkup(Method method) {
		if (method.getSinks().size() > 0) {
			return true;
		}
		return false;		
	}
	
	/**
	 * Classifies a method with the trained model. The method is first turned into a test method
	 * and then into a feature vector, the model returns its classes with probabilities, and the
	 * first class whose probability is above 0.9 is translated to a vulnerability string through
	 * the id map.
	 */
	@Override
	public String predict_(Method method) throws MarkupException {
		try
		{
			// The model never sees the original argument; getTestMethod produces the method that
			// is vectorised and scored.
			Method testMethod = getTestMethod(method);
			// A LinkedHashMap iterates in insertion order, so the loop below visits classes in the
			// order getSortedProbabilities put them in. Keys are class indexes stored as Double
			// and values are their probabilities, which is why a key is cast to int for the id map
			// lookup.
			LinkedHashMap<Double, Double> probMap = getModel().getSortedProbabilities(getVector(testMethod));
			for(Double key : probMap.keySet()) {
				// The test is strictly greater than 0.9, so a class scored exactly 0.9 does not
				// qualify. Example: entries {4.0 -> 0.95, 1.0 -> 0.04} return getIdMap().get(4),
				// while {4.0 -> 0.6, 1.0 -> 0.3} fall through to the default label after the loop.
				if (probMap.get(key) > 0.9) {
					// The cast truncates the double key: 4.0 becomes index 4, and a key of 4.7
					// would also become 4. Returning inside the loop means later entries are never
					// examined, even if they also pass the threshold.
					return getIdMap().get((int) key.doubleValue());
				}
			}						
		}
		catch (IfaException e)
		{
			// Failures from getTestMethod, vectorising or scoring arrive as IfaException and are
			// wrapped, so callers only have to handle MarkupException.
			throw new MarkupException(e);
		}
		// Reached when the map is empty or no class passes 0.9. A generic label is returned
		// instead of null; it is the same string the PrintWriter.print rule assigns, so a caller
		// cannot tell this fallback apart from that rule's result by the string alone.
		return "Vulnerability.Validation.Required";
	}
	
	/**
	 * @return the String value of markup for the given method.
	 */
	public String getMarkupString(Method method) throws MarkupException {
		// Only the first sink is consulted. A method with several sinks that carry different
		// vulnerabilities is reported with the vulnerability of element 0 alone.
		if (hasMarkup(method)) {
			ActionObject act = method.getSinks().get(0);
			return act.getVulnerability();
		}
		// A method without sinks gets the string "0", whereas getMarkupFromRule signals no match
		// with null. Code comparing the two methods' results must treat these two empty values
		// separately.
		return "0";
	}	
	
	/**
	 * @return the MARKUP Feature to be generated for this type
	 */
	protected MARKUP_FEATURES getFeature() {
		// The constant is returned on every call and does not depend on the method being trained
		// or predicted.
		return MARKUP_FEATURES.VULN_TYPE;
	}
		
	/**
	 * Rule-based counterpart to predict_: it asks each rule in turn whether the method matches and
	 * returns the vulnerability stored on the first rule that does. Because the loop stops at the
	 * first match, a method matched by two rules always gets the label of the rule added earlier
	 * in initRules.
	 */
	public String getMarkupFromRule(Method m) throws MarkupException {
		// Iteration follows the order initRules appended rules. For example, Write to socket is
		// added before URL.Port; both accept a class named exactly "socket", so a method starting
		// with "send" on that class returns WriteToSocket, and any other socket method falls
		// through to URL.Port.
		for (Rule rule : getRules()) {
			if (rule.isMatch(m))
			{
				// The result comes from the matching rule's action object, not from its rule name;
				// several rules use a name that differs from the vulnerability they assign.
				return rule.getActionObjectRule().getVulnerability();
			}
		}
		// Returned when the rule list is empty, for example before initRules has filled it, or
		// when no rule matches the method.
		return null;
	}

	/**
	 * Sink markup is not created automatically; nothing is applied here.
	 */
	protected void applyMarkup(Method method, String markupType)
			throws MarkupException, BadMarkupException {
		// do nothing
	}

	/** No anti-match is used for sink vulnerabilities.
	 * 
	 */
	protected String getAntiMatch() {return null;}

	/**
	 * Adds nothing, so no anti-rules come from this trainer and the base class's anti-rule state
	 * is left as it was.
	 */
	@Override
	protected void initAntiRules() throws MarkupException {
	}
	
	/**
	 * Builds the rule list that getMarkupFromRule scans, one Rule per vulnerability category,
	 * appended in the order that sets their priority. Each block creates a Rule, names it, and
	 * either sets criteria on the rule's own method rule or creates a gate and adds children with
	 * createRule. It ends by storing the vulnerability on the action object and adding the rule,
	 * so moving a block changes which label wins when a method matches two rules.
	 */
	@Override
	protected void initRules() throws BadRuleException, MarkupException {
		//Logging forge
		Rule rule = new Rule();
		// The rule name is only a label for the rule; getMarkupFromRule returns the vulnerability
		// set near the end of this block, not this name.
		rule.setRuleName("Logging Forge");
		// The OR gate's children are alternatives. Each bg.createRule() call adds one more child
		// to the gate, and reassigning childRule only moves the local handle to the newest child,
		// while bg keeps the gate itself for the next sibling.
		BaseLogicGate bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		Rule childRule = bg.createRule();
		// Most children here pair a comparison operator with a value on the method signature;
		// EQUALS requires the whole name to be "log", so names like "logMessage" are not caught by
		// this child.
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("log");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("LogMessage");
		childRule = bg.createRule();
		// This child tests the class name rather than the method name, so any method of a class
		// whose name contains "log" is caught whatever the method is called. Because this is the
		// first rule added, such methods are labelled Logging Forge before any later rule is
		// tried.
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("log");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("info");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("severe");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("logp");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("logrb");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("fine");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("finer");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("finest");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("warning");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("WriteLogRecord");

		// Unlike most siblings, this child uses CONTAINS on the signature, so any longer method
		// name that embeds "zendlog" qualifies.
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("zendlog");
		// The child created here is configured on the lines after the blank line; every statement
		// between one createRule call and the next applies to the same child.
		childRule = bg.createRule();

		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getClassRule().setRuleValue("log");
		childRule = bg.createRule();
		// A package criterion: every method in a package whose name contains "log4j" matches,
		// whatever its class or method name.
		childRule.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getPackageRule().setRuleValue("log4j");
		// The vulnerability lives on the top rule's action object, not on any child, so the same
		// string is returned whichever alternative matched.
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Logging.Forge");
		// Added first, this rule is checked before every other rule for every method.
		getRules().add(rule);
		
		// No gate in this rule: both criteria sit on the top rule's own method rule, a method
		// named exactly "print" together with a class name containing "print", set on one rule
		// instead of as separate alternatives.
		rule = new Rule();
		rule.setRuleName("PrintWriter.print");
		rule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		rule.getMethodRule().getSignatureRule().setRuleValue("print");
		rule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		rule.getMethodRule().getClassRule().setRuleValue("print");
		// This is the same string predict_ returns when no class passes its threshold.
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Validation.Required");
		getRules().add(rule);		
		
		//Privacy Data Leakage
		rule = new Rule();
		// A single CONTAINS test on the method name, set directly on the rule, so any name with
		// "transmitEvent" inside it qualifies.
		rule.setRuleName("Privacy Data Leakage");
		rule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		rule.getMethodRule().getSignatureRule().setRuleValue("transmitEvent");
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Privacy.DataLeakage");
		getRules().add(rule);
		
		//Authentication
		rule = new Rule();
		// STARTS_WITH "login" accepts names such as "loginUser", while "logout" must match the
		// whole name exactly.
		rule.setRuleName("Login - Authentication");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("login");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("logout");
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Authentication");
		getRules().add(rule);
		
		//Cred is insecure
		rule = new Rule();
		// Mostly CONTAINS and STARTS_WITH name checks, followed by two children with extra
		// structure: one with paired name and class tests, and one holding a nested AND gate.
		rule.setRuleName("Unprotected Credentials");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("ChangePassword");

		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("resetPassword");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setUserSid");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		// STARTS_WITH allows suffixes, so "setPasswordHash" qualifies here while "resetPassword"
		// is caught by the CONTAINS child above.
		childRule.getMethodRule().getSignatureRule().setRuleValue("setPassword");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setHttpsCertPassphrase");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("LogonUser");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("NetworkCredential");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		// One child with two criteria, a name containing "import" and a class containing "x509";
		// they are set on the same child rather than as separate alternatives of the OR gate.
		childRule.getMethodRule().getSignatureRule().setRuleValue("import");
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("x509");
		childRule = bg.createRule();
		// This child carries a nested AND gate instead of direct criteria. Its first operand
		// requires the name to start with "set" and its second operand is an OR over name endings,
		// so "setuserpassword" qualifies while "getpassword" does not.
		BaseLogicGate andGate = childRule.createLogicGate(RULE_GATE_TYPE.AND);
		childRule = andGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("set");
		childRule = andGate.createRule();
		// The OR gate hangs off the AND gate's second child; the three ENDS_WITH children below
		// are its alternatives.
		BaseLogicGate orGate = childRule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule= orGate.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("passwd");
		childRule= orGate.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("password");
		childRule= orGate.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("username");
		// bg still refers to the top OR gate, so this child is added at the first level, beside
		// the nested AND branch rather than inside it.
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("addAccountExplicitly");
		
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Authentication.Credentials.Unprotected");
		getRules().add(rule);
		
		//PathTraversal
		rule = new Rule();
		// Alternatives mix class-name checks (FileReader, RandomAccessFile, names containing
		// directory or filemodel) with method-name checks; under the OR gate one child is enough.
		rule.setRuleName("PathTraversal");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setInstallDir");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getClassRule().setRuleValue("FileReader");
		childRule = bg.createRule();
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("directory");
		childRule = bg.createRule();
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("filemodel");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getClassRule().setRuleValue("getFileInputStream");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getClassRule().setRuleValue("FileReader");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getClassRule().setRuleValue("RandomAccessFile");
		
		// From here on the children test the method name. CONTAINS lets longer names match, for
		// example any name embedding "mkdir".
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("PathSeparator");

		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("renamefile");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setdir");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setselectedfile");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setcurrentdir");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("createnewfolder");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);

		childRule.getMethodRule().getSignatureRule().setRuleValue("mkdir");

		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("CreateDirectory");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setFileName");

		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setpathName");

		childRule = bg.createRule();
		
		// EQUALS here, so only a method named exactly "directory" matches this child; the earlier
		// child uses CONTAINS "directory" on the class name instead.
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("directory");
		
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("ftw");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setPath");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		// Two criteria on one child: the name must equal "open" and the class name must contain
		// "zip".
		childRule.getMethodRule().getSignatureRule().setRuleValue("open");
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("zip");
		
		childRule = bg.createRule();
		
		// The IS_CONSTRUCTOR special case is set on the same child as a class containing "zip",
		// and no signature value is given, so constructors of such classes are targeted without
		// naming them.
		childRule.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_CONSTRUCTOR);
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("zip");
		childRule = bg.createRule();
		

		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("initWithContentsOfURL");

		childRule = bg.createRule();
		
		// Pairs a name containing "setdestination" with a class containing "file" on one child.
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setdestination");
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("file");

		
		// Every alternative of the gate above leads to this one label.
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.PathTraversal");
		getRules().add(rule);
		
		// URL Validation Required
		rule = new Rule();
		// Here the rule name and the vulnerability string are identical, but they are still set
		// separately; changing one does not change the other.
		rule.setRuleName("Vulnerability.Validation.Required.URL");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.EQUALS);		
		childRule.getMethodRule().getSignatureRule().setRuleValue("setAnchor");
		childRule = bg.createRule();
		// This child uses the argument rule rather than the signature rule, with CONTAINS "url",
		// so the method name plays no part in this alternative.
		childRule.getMethodRule().getArgumentRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);		
		childRule.getMethodRule().getArgumentRule().setRuleValue("url");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setUrl");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setHref");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule()
		.setRuleValue("setNewFeedUrl");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("WebProxy");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setUrn");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setstarturl");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setTargetEndpointAddress");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setCommentURL");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("writeToURI");
		childRule = bg.createRule();
		// STARTS_WITH, so "setImgUrl" itself and longer names beginning with it both qualify.
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setImgUrl");
		childRule = bg.createRule();
		childRule.getMethodRule().getArgumentRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);		
		// Another argument test, this time for the substring "$uri".
		childRule.getMethodRule().getArgumentRule().setRuleValue("$uri");
		childRule = bg.createRule();
		// A nested AND under one OR child: the name must start with "set" and also end with "uri".
		// For example "setparenturi" satisfies both operands.
		andGate = childRule.createLogicGate(RULE_GATE_TYPE.AND);
		childRule = andGate.createRule();
		childRule.getMethodRule().getSignatureRule()
				.setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("set");
		childRule = andGate.createRule();
		childRule.getMethodRule().getSignatureRule()
				.setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("uri");
		childRule = bg.createRule(); // covering more cases
		// Same shape as the AND branch above, with the ending "url" instead of "uri".
		andGate = childRule.createLogicGate(RULE_GATE_TYPE.AND);
		childRule = andGate.createRule();
		childRule.getMethodRule().getSignatureRule()
				.setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("set");
		childRule = andGate.createRule();
		childRule.getMethodRule().getSignatureRule()
				.setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("url");
		childRule = bg.createRule(); // covering more cases
		// Here the first AND operand carries two criteria at once, a name starting with "get" and
		// a class containing "Http", while the second operand requires the name to end with
		// "async".
		andGate = childRule.createLogicGate(RULE_GATE_TYPE.AND);
		childRule = andGate.createRule();
		childRule.getMethodRule().getSignatureRule()
				.setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("get");
		childRule.getMethodRule().getClassRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("Http");
		childRule = andGate.createRule();
		childRule.getMethodRule().getSignatureRule()
				.setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("async");

		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setDocumentUri");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("seturi");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("fromurl");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("AddHookChannelUri");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("URLString");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setParentUri");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("HttpWebRequest");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("HttpWebResponse");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("download");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setWebServiceUrl");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setCreatedFromReportUri");
		// An argument containing "System.Uri" and an argument count set on the same child; the
		// count uses INTEGER_EQUALS with setArgCountValue(1) rather than a string value, so only
		// one-argument methods fit.
		childRule = bg.createRule();
		childRule.getMethodRule().getArgumentRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getArgumentRule().setRuleValue("System.Uri");
		childRule.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
		childRule.getMethodRule().getArgCountRule().setArgCountValue(1);		
		
		childRule = bg.createRule();
		// Builds an AND gate whose first operand is an OR over names starting with open, upload or
		// execute. Its second operand is not created here: the next few children go to bg, and the
		// andGate.createRule() call further down attaches the class test to this same gate.
		andGate = childRule.createLogicGate(RULE_GATE_TYPE.AND);
		childRule = andGate.createRule();
		orGate = childRule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("open");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("upload");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("execute");
		// Back on the top OR gate: PutAsync, PostAsync and SendAsync each need the exact name plus
		// an argument containing "url", both set on one child.
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("PutAsync");
		childRule.getMethodRule().getArgumentRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getArgumentRule().setRuleValue("url");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("PostAsync");
		childRule.getMethodRule().getArgumentRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getArgumentRule().setRuleValue("url");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("SendAsync");
		childRule.getMethodRule().getArgumentRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getArgumentRule().setRuleValue("url");
		// Also a direct child of the top OR gate with no argument condition, so "deleteasync" is
		// not constrained by the web/http class test that follows.
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("deleteasync");
		// andGate still points to the gate built above, so this creates its second operand even
		// though several top-level children were added in between. The web/http class alternatives
		// therefore constrain the open, upload and execute prefixes.
		childRule = andGate.createRule();
		orGate = childRule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = orGate.createRule();
		childRule.getMethodRule().getClassRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("web");
		childRule = orGate.createRule();
		childRule.getMethodRule().getClassRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("http");
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Validation.Required.URL");
		getRules().add(rule);
		
		// Alternatives mix bare name checks with name-plus-class pairs on a single child, and end
		// with three nested AND gates.
		rule = new Rule();
		rule.setRuleName("XSS");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		// Because this rule is added before HTTP Response Splitting, overlapping names resolve
		// here: "setHeaderText" contains "setHeader" too, but getMarkupFromRule reaches this rule
		// first and returns CrossSiteScripting.
		childRule.getMethodRule().getSignatureRule().setRuleValue("addHeader");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setUrlAndVisibleRect");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("createresponse");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("HTMLBody");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setHeaderText");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setHtml");
		childRule = bg.createRule();

		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		// Name containing "write" and class containing "css" on one child.
		childRule.getMethodRule().getSignatureRule().setRuleValue("write");
		childRule.getMethodRule().getClassRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("css");
		childRule = bg.createRule();
		
		// Exact pairs of method and class names; EQUALS on both, so the class must be named
		// exactly "JspWriter".
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("print");
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getClassRule().setRuleValue("JspWriter");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("path");
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("writecookie");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setValue");
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getClassRule().setRuleValue("ListBox");
		childRule = bg.createRule();
		
		// ENDS_WITH on the name together with CONTAINS on the class, so a name ending in "default"
		// in a class containing "Cookie" qualifies.
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("default");
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("Cookie");
		childRule = bg.createRule();
		// Both AND operands test the method name, so one name must contain both "createfor" and
		// "http".
		andGate = childRule.createLogicGate(RULE_GATE_TYPE.AND);
		
		childRule = andGate.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("createfor");
		childRule = andGate.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("http");
		childRule = bg.createRule();
		// AND of a class containing "html" with an OR over two names: a name containing
		// "setcolgroup" or exactly "setCaption".
		andGate = childRule.createLogicGate(RULE_GATE_TYPE.AND);
		childRule = andGate.createRule();
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("html");
		childRule = andGate.createRule();
		orGate = childRule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setcolgroup");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setCaption");
		childRule = bg.createRule();
		// AND of a class containing "http" with a name that is exactly "post" or exactly
		// "construct".
		andGate = childRule.createLogicGate(RULE_GATE_TYPE.AND);
		childRule = andGate.createRule();
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("http");
		childRule = andGate.createRule();
		orGate = childRule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("post");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("construct");
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.CrossSiteScripting");
		getRules().add(rule);

		// Mostly STARTS_WITH checks, so suffixed names qualify, for example "sendRedirectUrl"
		// begins with "sendRedirect".
		rule = new Rule();
		rule.setRuleName("URL Redirect");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("redirect");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
				.setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule()
				.setRuleValue("setredirect");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule()
				.setRuleValue("sendRedirect");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule()
				.setRuleValue("gotoUrl");
		// EQUALS here, unlike the prefixes above, so only the exact name "Navigate" matches.
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.EQUALS);
childRule.getMethodRule().getSignatureRule()
		.setRuleValue("Navigate");
childRule = bg.createRule();
childRule.getMethodRule().getSignatureRule()
.setRuleOperator(RULE_OPERATOR.EQUALS);
childRule.getMethodRule().getSignatureRule()
		.setRuleValue("setResponseLocation");
// Two criteria on the last child: a name starting with "transfer" and a class containing "http".
childRule = bg.createRule();
childRule.getMethodRule().getSignatureRule()
.setRuleOperator(RULE_OPERATOR.STARTS_WITH);
childRule.getMethodRule().getSignatureRule()
		.setRuleValue("transfer");
childRule.getMethodRule().getClassRule()
.setRuleOperator(RULE_OPERATOR.CONTAINS);
childRule.getMethodRule().getClassRule()
		.setRuleValue("http");
		
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Validation.Required.URL.Redirect");
		getRules().add(rule);
		
		// The largest rule: exact names, package-plus-prefix pairs, a child that owns its own OR
		// gate, and class-based alternatives at the end.
		rule = new Rule();
		rule.setRuleName("SQLi");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("executeQuery");
		// The package must contain "sql" and the name must start with "execute", both on one
		// child.
		childRule = bg.createRule();		
		childRule.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getPackageRule().setRuleValue("sql");
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("execute");
		// This child holds a package criterion and also owns an OR gate of name prefixes. The gate
		// belongs to the same child as the "dbconnection" package test, so the prefixes sit under
		// that child rather than beside it.
		childRule = bg.createRule();
		childRule.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getPackageRule().setRuleValue("dbconnection");
		orGate = childRule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("execute");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("insert");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("update");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("delete");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("select");
		// Three children share the "jdbc" package test and differ only in the name condition:
		// prefix "execute", prefix "query", or containing "batch".
		childRule = bg.createRule();
		childRule.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getPackageRule().setRuleValue("jdbc");
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("execute");
		childRule = bg.createRule();
		childRule.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getPackageRule().setRuleValue("jdbc");
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("query");
		childRule = bg.createRule();		
		childRule.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getPackageRule().setRuleValue("jdbc");
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("batch");
		childRule = bg.createRule();
		childRule.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getPackageRule().setRuleValue("sql");
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("update");
		// From here most children are single exact or CONTAINS name checks.
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setDeleteCommand");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setInsertCommand");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("execSQL");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setSql");
		childRule = bg.createRule();

		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("SelectCommand");
		childRule = bg.createRule();

		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("concatenateWhere");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("createNativeQuery");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);	
		childRule.getMethodRule().getSignatureRule().setRuleValue("ora_parse");
		childRule = bg.createRule();
		
		// Name containing "addBatch" combined with a package containing "sql" on one child.
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("addBatch");	
		childRule.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getPackageRule().setRuleValue("sql");	
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("UpdateCommand");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("SqlQuery");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);	
		childRule.getMethodRule().getSignatureRule().setRuleValue("OpenTable");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);	
		childRule.getMethodRule().getSignatureRule().setRuleValue("addrecord");
		childRule = bg.createRule();	
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);	
		childRule.getMethodRule().getSignatureRule().setRuleValue("unbufferedQuery");
		childRule = bg.createRule();	
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);	
		childRule.getMethodRule().getSignatureRule().setRuleValue("AdomdCommand");
		childRule = bg.createRule();	
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);	
		childRule.getMethodRule().getSignatureRule().setRuleValue("AdomdDataAdapter");
		childRule = bg.createRule();	
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);	
		childRule.getMethodRule().getSignatureRule().setRuleValue("BusinessLogicCommand");
		childRule = bg.createRule();	
		
		// Exact name "FindPrevious" combined with a class containing "recordset".
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);	
		childRule.getMethodRule().getSignatureRule().setRuleValue("FindPrevious");
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);	
		childRule.getMethodRule().getClassRule().setRuleValue("recordset");			
		childRule = bg.createRule();	
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);	
		childRule.getMethodRule().getSignatureRule().setRuleValue("setCommandText");			
		childRule = bg.createRule();	
		// An OR gate under a child that has no criteria of its own; any one of the three class
		// substrings satisfies it.
		orGate = childRule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = orGate.createRule();	
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);	
		childRule.getMethodRule().getClassRule().setRuleValue("adodb");	
		childRule = orGate.createRule();	
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);	
		childRule.getMethodRule().getClassRule().setRuleValue("DbCommand");	
		childRule = orGate.createRule();	
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);	
		childRule.getMethodRule().getClassRule().setRuleValue("BusinessLogicCommand");	
		
		childRule = bg.createRule();	
		// Both AND operands test the class name, so a class name must contain both "adodb" and
		// "recordset".
		andGate = childRule.createLogicGate(RULE_GATE_TYPE.AND);
		childRule = andGate.createRule();
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);	
		childRule.getMethodRule().getClassRule().setRuleValue("adodb");	
		childRule = andGate.createRule();	
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);	
		childRule.getMethodRule().getClassRule().setRuleValue("recordset");	
		childRule = bg.createRule();	
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);	
		childRule.getMethodRule().getSignatureRule().setRuleValue("appendWhere");			
		

		
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Injection.SQL");
		getRules().add(rule);
		
		// Exact names, a class prefix, a name ending and one name-plus-class pair.
		rule = new Rule();
		rule.setRuleName("Injection");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("onTransact");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setRenderParameter");
		childRule = bg.createRule();
		// STARTS_WITH on the class name, so any class whose name begins with "UnsafeNativeMethods"
		// matches, whatever the method.
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getClassRule().setRuleValue("UnsafeNativeMethods");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);			
		childRule.getMethodRule().getSignatureRule().setRuleValue("serialize");
		childRule = bg.createRule();
		
		// ENDS_WITH on the name, so any setter or getter name ending in "ContentType" qualifies.
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);			
		childRule.getMethodRule().getSignatureRule().setRuleValue("ContentType");
		childRule = bg.createRule();
		
		// Exact name "addfile" together with a class containing "http".
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);			
		childRule.getMethodRule().getSignatureRule().setRuleValue("addfile");
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("http");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);			
		childRule.getMethodRule().getSignatureRule().setRuleValue("setIncludePath");
		
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Injection");
		getRules().add(rule);
		
		// Exact names plus a CONTAINS "execv", so longer names embedding "execv" also match.
		rule = new Rule();
		rule.setRuleName("Priv escalation");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("loadLibrary");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("execv"); 
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);			
		childRule.getMethodRule().getSignatureRule().setRuleValue("ShellExecute");
		childRule = bg.createRule();
		
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);			
		childRule.getMethodRule().getSignatureRule().setRuleValue("serialize");
		
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.PrivilegeEscalation");
		getRules().add(rule);

		// Either a name containing "initWithPattern" or a class containing "matcher".
		rule = new Rule();
		rule.setRuleName("Regex Injection");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("initWithPattern");
		childRule = bg.createRule();
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("matcher"); 
		
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Injection.RegEx");
		getRules().add(rule);
		
		rule = new Rule();
		// The top gate here is AND, unlike the OR gates elsewhere: both operands must hold. For
		// example a method whose name contains "setstring" in a package containing "sql" satisfies
		// the first operand through the package test and the second through the name test.
		rule.setRuleName("Second Order Injection");
		andGate = rule.createLogicGate(RULE_GATE_TYPE.AND);
		childRule = andGate.createRule();
		orGate = childRule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = orGate.createRule();
		childRule.getMethodRule().getPackageRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getPackageRule().setRuleValue("sql");
		childRule = orGate.createRule();
		childRule.getMethodRule().getClassRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("sql");

		childRule = andGate.createRule();
		// Second AND operand: an OR over four name substrings used to pass values into statements.
		orGate = childRule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setobject");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setclob");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setblob");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule()
				.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setstring");
		
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Injection.SecondOrder");
		getRules().add(rule);
		
		

		rule = new Rule();
		// A single child pairing a name containing "write" with a class containing "console".
		rule.setRuleName("Vulnerability.Quality.TestCode");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("write");		
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("console"); 
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Quality.TestCode");
		getRules().add(rule);
		
		
		
		rule = new Rule();
		rule.setRuleName("Injection DBConnectionString");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		// CONTAINS checks on the method name, so longer names embedding "SqlConnection" or
		// "setConnectionString" qualify.
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule()
		.setRuleValue("SqlConnection");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setConnectionString");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule()
		.setRuleValue("setConnectionString");
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Injection.DBConnectionString");
		getRules().add(rule);
		
		//Hidden Fields 
		rule = new Rule();
		rule.setRuleName("Hidden Field");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		// Name containing "setValue" with a class containing "hiddenField", on one child.
		childRule.getMethodRule().getSignatureRule().setRuleOperator(
						RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setValue");
		childRule.getMethodRule().getClassRule().setRuleOperator(
				RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("hiddenField");
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Validation.Required.HiddenFields");
		getRules().add(rule);
		
		rule = new Rule();
		rule.setRuleName("DBConnectionString Manipulation");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		// An AND gate under one OR child: the class must contain "db", and the inner OR currently
		// offers the single alternative "setItem".
		andGate = childRule.createLogicGate(RULE_GATE_TYPE.AND);
		childRule = andGate.createRule();
		childRule.getMethodRule().getClassRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("db");
		childRule = andGate.createRule();
		orGate = childRule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setItem");
		
		// These three children need only a class name containing one of the builder names; the
		// method name is not tested.
		childRule = bg.createRule();
		childRule.getMethodRule().getClassRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("OdbcConnectionStringBuilder");
		childRule = bg.createRule();
		childRule.getMethodRule().getClassRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("OleDbConnectionStringBuilder");
		childRule = bg.createRule();
		childRule.getMethodRule().getClassRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("SqlConnectionStringBuilder");
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Validation.Required.DBConnectionStringManipulation");
		getRules().add(rule);
		
		rule = new Rule();
		rule.setRuleName("WriteToStream");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		// Each child pairs a name starting with "Write" with a different class substring:
		// "stream", "BinaryWriter" or "TextWriter".
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(
				RULE_OPERATOR.STARTS_WITH);
        childRule.getMethodRule().getSignatureRule().setRuleValue("Write");
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("stream");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(
				RULE_OPERATOR.STARTS_WITH);
        childRule.getMethodRule().getSignatureRule().setRuleValue("Write");
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("BinaryWriter");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(
				RULE_OPERATOR.STARTS_WITH);
        childRule.getMethodRule().getSignatureRule().setRuleValue("Write");
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("TextWriter");
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Validation.Required.WriteToStream");
		getRules().add(rule);
		
		rule = new Rule();
		rule.setRuleName("Vulnerability.Validation.Required.URL.Domain");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		// EQUALS on the class, so only a class named exactly "ping" matches; any method of it
		// qualifies.
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getClassRule().setRuleValue("ping"); 
		rule.getActionObjectRule().setVulnerability("Vulnerability.Validation.Required.URL.Domain");
		getRules().add(rule);

		rule = new Rule();
		rule.setRuleName("Malicious.DynamicCode.Construction");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		// Exact class "Compiler" with a name starting with "write", on one child.
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getClassRule().setRuleValue("Compiler"); 
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("write"); 
		rule.getActionObjectRule().setVulnerability("Vulnerability.Malicious.DynamicCode.Construction");
		getRules().add(rule);
		
		rule = new Rule();
		rule.setRuleName("Malicious.DynamicCode.Execution");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		// Only a name prefix is tested, so every method whose name begins with "Invoke", in any
		// class, matches this rule unless an earlier rule matched first.
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("Invoke"); 
		rule.getActionObjectRule().setVulnerability("Vulnerability.Malicious.DynamicCode.Execution");
		getRules().add(rule);

		rule = new Rule();
		rule.setRuleName("XML injection");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		// Two exact names first; the third child holds the AND gate built below.
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("WriteXml"); 
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("saveXml"); 
		childRule = bg.createRule();
		// AND of two OR gates: the class or the package must contain "xml", and the method name
		// must contain one of the listed words. For example a name containing "append" in a
		// package containing "xml" satisfies both.
		andGate = childRule.createLogicGate(RULE_GATE_TYPE.AND);
		childRule = andGate.createRule();
		orGate = childRule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = orGate.createRule();
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("xml");
		childRule = orGate.createRule();
		childRule.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getPackageRule().setRuleValue("xml");
		childRule = andGate.createRule();
		orGate = childRule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("value");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("write");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setData");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setInnerXml");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("append");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("comment");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("namespace");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("source");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("name");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("prefix");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("language");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("schema");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("public");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("system");
		
		rule.getActionObjectRule().setVulnerability("Vulnerability.Injection.XML");
		getRules().add(rule);
		
		rule = new Rule();
		rule.setRuleName("Write to socket");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		// Exact class "socket" and a name starting with "send", on one child; listed before
		// URL.Port, which accepts the same class without a name test.
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getClassRule().setRuleValue("socket");
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("send");
		rule.getActionObjectRule().setVulnerability("Vulnerability.Validation.Required.WriteToSocket");
		getRules().add(rule);
		
		rule = new Rule();
		rule.setRuleName("Vulnerability.Validation.Required.URL.Port");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		// Any method of a class named exactly "socket" or "TcpClient"; the "send" methods of
		// "socket" are already taken by the rule above.
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getClassRule().setRuleValue("socket"); 
		childRule = bg.createRule();
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getClassRule().setRuleValue("TcpClient");
		rule.getActionObjectRule().setVulnerability("Vulnerability.Validation.Required.URL.Port");
		getRules().add(rule);
		
		rule = new Rule();
		rule.setRuleName("AppDos");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		// Class containing "Fields" and name containing "delete", on one child.
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("Fields");
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("delete");
		rule.getActionObjectRule().setVulnerability("Vulnerability.AppDOS");
		getRules().add(rule);
		
		rule = new Rule();
		rule.setRuleName("HTTP Response Splitting");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		// All alternatives are CONTAINS on the method name, so longer names that embed a header
		// setter also qualify, unless an earlier rule such as XSS matched first.
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setHeader");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setDateHeader");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("addDateHeader");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setIntHeader");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("addIntHeader");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setRawHeader");
		rule.getActionObjectRule().setVulnerability("Vulnerability.Injection.HttpResponseSplitting");
		getRules().add(rule);
		
		rule = new Rule();
		rule.setRuleName("Vulnerability.SessionManagement.Cookies");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		// The first two children test names only; the last two also need a class containing
		// "cookie".
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setcookie");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("set$cookie");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setname");
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("cookie");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setvalue");
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("cookie");
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.SessionManagement.Cookies");
		getRules().add(rule);
		
		rule = new Rule();
		rule.setRuleName("Access Control Bypass");
		// Mostly CONTAINS name checks, one class check for "FilePermission", and a final
		// STARTS_WITH prefix.
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setPermissionSet");
		childRule = bg.createRule();
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule()
				.setRuleValue("FilePermission");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("serverrights");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
				.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("chperm");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("zendacl");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("addserver");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setPrivilege");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setDocumentAccessPermission");
		
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.AccessControl.Bypass");
		getRules().add(rule);
		
		//OS Injection
		rule = new Rule();
		rule.setRuleName("OS Injection");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		// The last child needs a name containing "Start" in a class containing "process"; the
		// others test the name alone.
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("ftpexec");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setCommandLine");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("Start");
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("process");
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Injection.OS");
		getRules().add(rule);
		
		rule = new Rule();
		rule.setRuleName("Phishing Email");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		// A name containing "AddAttachment", or a name that is exactly "Attachment".
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("AddAttachment");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("Attachment");
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Phishing.Email");
		getRules().add(rule);
		
		rule = new Rule();
		rule.setRuleName("Injection Email");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		// This child uses the class rule with the value "setEmail", so it is the class name that
		// must contain it.
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("setEmail"); 
		childRule = bg.createRule();
		// AND gate: a class containing "mail" or "message", and a name from the inner OR, which
		// holds the single alternative "CC".
		andGate = childRule.createLogicGate(RULE_GATE_TYPE.AND);
		childRule = andGate.createRule();
		orGate = childRule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = orGate.createRule();
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("mail");
		childRule = orGate.createRule();
		childRule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("message");
		childRule = andGate.createRule();
		orGate = childRule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(
				RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("CC");
		// The remaining children test only the method name; CONTAINS values such as "from" and
		// "subject" match any name that embeds them.
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(
				RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("from");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(
				RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setto");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(
				RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setEmailAddress");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(
				RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setReplyTo");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(
				RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setbody");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(
				RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("sender");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(
				RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setemail");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(
				RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setcontent");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(
				RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("writeheader");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(
				RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("subject");
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Injection.Mail");
		getRules().add(rule);
		
		//Xpath Injection
		rule = new Rule();
		rule.setRuleName("Injection Xpath");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		// Same shape as the XML rule: a direct name check, or an AND of (class or package contains
		// "xpath") with (name contains evaluate, matches or select).
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setXpath");
		childRule = bg.createRule();
		andGate = childRule.createLogicGate(RULE_GATE_TYPE.AND);
		childRule = andGate.createRule();
		orGate = childRule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = orGate.createRule();
		childRule.getMethodRule().getClassRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getClassRule().setRuleValue("xpath");
		childRule = orGate.createRule();
		childRule.getMethodRule().getPackageRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getPackageRule().setRuleValue("xpath");
		childRule = andGate.createRule();
		orGate = childRule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("evaluate");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("matches");
		childRule = orGate.createRule();
		childRule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("select");

		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.Injection.XPath");
		getRules().add(rule);
				
		//AccessControl
		rule = new Rule();
		rule.setRuleName("Access Control");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("addRole");
		childRule = bg.createRule();
		// ENDS_WITH, so names that end in "chmod" after a prefix qualify along with "chmod"
		// itself.
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("chmod");		
		rule.getActionObjectRule().setVulnerability("Vulnerability.AccessControl");
		getRules().add(rule);
		
		rule = new Rule();
		rule.setRuleName("Buffer Overflow");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		// A name starting with "bcopy" or containing "strxfrm".
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		childRule.getMethodRule().getSignatureRule().setRuleValue("bcopy");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("strxfrm");	
		rule.getActionObjectRule().setVulnerability("Vulnerability.BufferOverflow");		
		getRules().add(rule);
		
		rule = new Rule();
		rule.setRuleName("Buffer Overflow Format String");
		bg = rule.createLogicGate(RULE_GATE_TYPE.OR);
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("setproctitle");
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("vwarnx"); 
		childRule = bg.createRule();
		// CONTAINS "printf" also covers names that embed it, such as "sprintf" or "vfprintf"; the
		// same applies to "syslog", "scanf" and "errc".
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("printf"); 
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("syslog"); 
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("scanf"); 
		childRule = bg.createRule();
		childRule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		childRule.getMethodRule().getSignatureRule().setRuleValue("errc"); 
		rule.getActionObjectRule().setVulnerability("Vulnerability.BufferOverflow.FormatString");
		getRules().add(rule);
				
		// The last rule added, so getMarkupFromRule reaches it only when no earlier rule matched.
		// It has no gate: three criteria sit on the rule itself, a class containing "exception", a
		// name containing "init" and an argument containing "string".
		rule = new Rule();
		rule.setRuleName("exception with string");
		rule.getMethodRule().getClassRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		rule.getMethodRule().getClassRule().setRuleValue("exception");
		rule.getMethodRule().getSignatureRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		rule.getMethodRule().getSignatureRule().setRuleValue("init");
		rule.getMethodRule().getArgumentRule()
		.setRuleOperator(RULE_OPERATOR.CONTAINS);
		rule.getMethodRule().getArgumentRule().setRuleValue("string");
		rule.getActionObjectRule().setVulnerability(
				"Vulnerability.ErrorHandling");
		getRules().add(rule);
		
		
	}
}
