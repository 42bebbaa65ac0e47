/*
 * Marks a method as a sink or not: it is reported as SINK when it has at least one sink and as
 * NOT_SINK otherwise, and rules predict the same two values. Rules in code flag certain calls in
 * packages containing mongodb, salat.dao or Microsoft.FSharp.Core, while anti rules exclude Scala
 * function composition, GridBagLayout, signatures containing Deserialize, and Invoke outside the
 * FSharp core package. Because anti rules take priority in getMarkupFromRule, an anti match yields
 * NOT_SINK even when a sink rule also matches. applyMarkup returns false, so this translator never
 * writes markup to a method.
 */
package com.ibm.appscan.ica.markup.translator;

import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.vdb.exception.BadRuleException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.misc.VDBEnums;
import com.ibm.appscan.vdb.rule.BaseLogicGate;
import com.ibm.appscan.vdb.rule.Rule;

/**
 * This class is for translating the sinks of a method
 *
 */
public class SinkTranslator extends MarkupTranslator
{
	/**
	 * These two strings are the only markup values this translator produces, both for recorded
	 * sinks and for rule predictions.
	 */
	public static String SINK= "Is Sink";
	public static String NOT_SINK = "Is Not Sink";
	
	/*
	 * Will returns the markup value that was found or NOT_SINK if not
	 */
	public String getMarkupString(Method m) throws MarkupException
	{
		return hasMarkup(m) ? SINK : NOT_SINK;
	}
	public boolean hasMarkup(Method m)
	{
		return m.getSinks().size() >0;
	}
	
	/*
	 * Sink markup is never applied; always returns false.
	 */
	public boolean applyMarkup(Method m, String markupString) throws MarkupException
	{
		return false;
	}
		
	
	public boolean useOnlyMarkedUpMethods()
	{
		return false;
	}
	
	protected void initRules() throws MarkupException, BadRuleException
	{
		// scala specific.
		Rule r = new Rule("MongoDB scala apply sink");
		// A method in a package containing mongodb is paired with the OR gate below, whose
		// sub-rules accept signatures starting with apply or map.
		r.getMethodRule().getPackageRule().setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getPackageRule().setRuleValue("mongodb");
		
		BaseLogicGate g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.OR);
		Rule r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("apply");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("map");
		
		getRules().add(r);
		
		// scala specific.
		r = new Rule("salat.dao scala apply sink");
		// Same pattern for packages containing salat.dao, with four signature prefixes: find,
		// insert, update and remove.
		r.getMethodRule().getPackageRule().setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getPackageRule().setRuleValue("salat.dao");
		
		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("find");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("insert");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("update");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("remove");
		
		getRules().add(r);
		
		// FSharp support for Invoke.
		r = new Rule("FSharp invoke and PrintFormat");
		// All three conditions sit on one rule: an argument containing PrintFormat, a signature
		// containing Invoke and a package containing Microsoft.FSharp.Core.
		r.getMethodRule().getArgumentRule().setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getArgumentRule().setRuleValue("PrintFormat");
		r.getMethodRule().getSignatureRule().setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getSignatureRule().setRuleValue("Invoke");
		r.getMethodRule().getPackageRule().setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getPackageRule().setRuleValue("Microsoft.FSharp.Core");
		getRules().add(r);
	}
	
	protected void initAntiRules() throws MarkupException, BadRuleException
	{
		Rule r = new Rule();
		r.setRuleName("scala apply and applyorelse non sink");
		
		// The package must equal scala exactly, so a package such as scala.collection does not
		// meet this condition.
		r.getMethodRule().getPackageRule().setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r.getMethodRule().getPackageRule().setRuleValue("scala");
		
		// This first OR gate covers the signature prefixes apply, andThen and compose; the second
		// gate below covers classes starting with Function or PartialFunction.
		BaseLogicGate g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.OR);
		Rule r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("apply");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("andThen");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("compose");
		
		g = r.createLogicGate(VDBEnums.RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getClassRule().setRuleValue("Function");
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(VDBEnums.RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getClassRule().setRuleValue("PartialFunction");
		
		getAntiRules().add(r);
		
		r = new Rule();
		r.setRuleName("GridBagLayout is not a sink");
		// An exact class-name match, so only the class GridBagLayout itself is excluded.
		r.getMethodRule().getClassRule().setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r.getMethodRule().getClassRule().setRuleValue("GridBagLayout");
		getAntiRules().add(r);
		
		// This is taint propagation, not a sink. 
		r = new Rule();
		r.setRuleName("Deserialize is not a sink, it is a taint propagator");
		// For example, a signature that starts with map and contains Deserialize in a mongodb
		// package matches both the first sink rule and this anti rule, and getMarkupFromRule
		// returns NOT_SINK.
		r.getMethodRule().getSignatureRule().setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getSignatureRule().setRuleValue("Deserialize");
		getAntiRules().add(r);
		
		// Invoke outside the FSharp core package is not a sink.
		r = new Rule();
		// Its package condition is the opposite of the one on the FSharp sink rule, so the two
		// cannot both match one method.
		r.getMethodRule().getSignatureRule().setRuleOperator(VDBEnums.RULE_OPERATOR.EQUALS);
		r.getMethodRule().getSignatureRule().setRuleValue("Invoke");
		r.getMethodRule().getPackageRule().setRuleOperator(VDBEnums.RULE_OPERATOR.DOES_NOT_CONTAIN);
		r.getMethodRule().getPackageRule().setRuleValue("Microsoft.FSharp.Core");
		getAntiRules().add(r);
	}
	protected String getMarkupType()
	{
		return "sink";
	}
	/**
	 * The method argument is not used; every rule match maps to SINK.
	 */
	public String convertRuleToMarkup(Method m) throws MarkupException
	{
		/*
		 * A sink is either there or not.
		 */
		
		return SINK;	
	}
	/**
	 * Any anti rule match maps to NOT_SINK, the same value reported for a method with no sinks and
	 * used as the default.
	 */
	protected String getAntiMatch()
	{
		return NOT_SINK;
	}
	public String getDefaultValue()
	{
		return NOT_SINK;
	}

}
