/*
 * Classifies methods as taint sources by labelling each one "Source" or "Not Source" and turning a
 * "Source" label into source entries on the Method, on its return value or on chosen 1-based
 * argument positions. Labels come from three places. getMarkupFromRule checks the hand-built rules
 * and anti-rules that initRules and initAntiRules put into the inherited lists. Four bulk rule
 * files add method-name rules. predict_ asks the inherited model for class probabilities and
 * accepts a label only above 0.95. getArgsForSource builds the comma-separated argument list that
 * applyMarkup passes to addSource.
 */
package com.ibm.appscan.ica.markup.trainer;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.ica.markup.data.MarkupActiveFeatures;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.BadRuleException;
import com.ibm.appscan.vdb.exception.VDBException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_GATE_TYPE;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_OPERATOR;
import com.ibm.appscan.vdb.misc.VDBEnums.SPECIAL_CASES;
import com.ibm.appscan.vdb.provider.VdbProvider;
import com.ibm.appscan.vdb.rule.BaseLogicGate;
import com.ibm.appscan.vdb.rule.Rule;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Source Trainer markup type - contains examples of return values and parameters that should be tainted
 */
public class SourceTrainer extends MarkupTrainer implements Serializable 
{
	/**
	 * Fixed version id for Java serialization, so a stream written with this value stays readable
	 * after compatible changes to the class.
	 */
	private static final long serialVersionUID = -2273570283561620091L;

	/**
	 * The two label strings this trainer produces and compares. applyMarkup tests only for
	 * NOT_SOURCE, so any other label is treated as a source.
	 */
	public static String NOT_SOURCE = "Not Source";
	public static String SOURCE = "Source";	

	/**
	 * Negative label, the same string that getAntiMatch and the fallbacks in predict_ and
	 * getMarkupFromRule return.
	 */
	@Override
	public String getTnString() {
		return NOT_SOURCE;
	}

	/**
	 * Positive label, the one string this class itself returns when a method is judged a source.
	 */
	@Override
	public String getTpString() {
		return SOURCE;
	}

	/**
	 * Ties this trainer to the SOURCE entry of the markup feature set.
	 */
	@Override
	protected MarkupActiveFeatures.MARKUP_FEATURES getFeature() {
		return MarkupActiveFeatures.MARKUP_FEATURES.SOURCE;
	}

	/**
	 * True when the method already carries at least one source entry, whether that entry is on the
	 * return value or on arguments.
	 */
	@Override
	public boolean hasMarkup(Method m) {
		return (m.getSources().size() > 0);
	}

	/**
	 * Reads the existing markup back as a label using the same non-empty-sources test as
	 * hasMarkup, so the two methods always agree.
	 */
	@Override
	public String getMarkupString(Method m) throws MarkupException 
	{
		if(m.getSources().size() > 0)
			return SOURCE;
		return NOT_SOURCE;
	}


	/**
	 * Writes a label onto the method. A return-value source takes priority over argument sources,
	 * and at most one addSource call is made per invocation.
	 */
	@Override
	protected void applyMarkup(Method m, String markupString) throws MarkupException, BadMarkupException {
		
		// A negative label leaves the method untouched, so applying NOT_SOURCE never removes
		// sources that are already present.
		if(markupString.equals(NOT_SOURCE)){
			return;
		}else{
			// Without a return value and without arguments there is no position to mark, so the
			// method is skipped silently.
			if(!m.isReturn() && m.getArgs().size() == 0) return;
			
			try {
				// The return value is marked only when isReturn is true and its type passes
				// isTaintType. A method whose return exists but is not a taint type falls through
				// to the argument branch.
				if(m.isReturn() && VdbProvider.isTaintType(m.getReturn()))
				{
					// "none" with the flag true marks the return value as the source. The same
					// "none" text is what getArgsForSource yields when no argument qualifies, so
					// the flag is what separates the two cases.
					m.addSource("none", true);
				}else{
					// Argument case, with the flag false. The string may be "none", for example
					// when isReturn is true but neither the return type nor any argument passes
					// isTaintType.
					m.addSource(getArgsForSource(m), false);
				}
			} catch (VDBException e) {
				// Library failures from the taint-type lookup or addSource are rethrown as
				// MarkupException, which is the type this method's callers declare.
				throw new MarkupException(e);
			}

		}
	}

	/**
	 * returns a list of parameters that are taint types - skips context
	 * @param m
	 * @return a list of parameters that are taint types - skips context
	 * @throws VDBException
	 */
	private String getArgsForSource(Method m) throws VDBException{
		// Collects 1-based indices of arguments that pass isTaintType, skipping
		// android.content.Context. For example, args (String, android.content.Context, String)
		// with String as a taint type give "1,3".
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<m.getArgs().size(); i++){
			// The Context exclusion is an exact string match on the argument type, so a subclass
			// name of Context is not excluded by this test.
			if(VdbProvider.isTaintType(m.getArgs().get(i)) && !m.getArgs().get(i).equals("android.content.Context")){
				// Indices are written as i+1, so the first argument is "1", and each index is
				// followed by a comma that is trimmed after the loop.
				sb.append((i+1) + ",");
			}
		}
		// Drops the trailing comma, turning "1,3," into "1,3". The length check keeps deleteCharAt
		// from being called on an empty buffer.
		if(sb.length() > 0) sb.deleteCharAt(sb.length()-1);
		
		// An empty result becomes the literal "none", matching the placeholder used for
		// return-value sources.
		if(sb.length() == 0) return "none";
		
		return sb.toString();
	}


	/**
	 * Label from the rule set. Whether rules and anti-rules both count is decided inside the
	 * inherited ruleApplies, and this method only maps its boolean onto the two labels.
	 */
	@Override
	public String getMarkupFromRule(Method m) throws MarkupException {
		if(ruleApplies(m))
			return SOURCE;
		return NOT_SOURCE;
	}





	/********************************************  
	// rules
	********************************************/

	@Override
	protected void initRules() throws BadRuleException, MarkupException {
		// Builds the positive rules in order: name-based simple rules, rules combining logic
		// gates, then four bulk rules loaded from files. The variable r is reused, and each rule
		// must be added to getRules() before r is replaced, or that rule is lost.
		Rule r = new Rule();
		
		//------ simple rules ------//
		//toString for exception 
		r.setRuleName("toString for exception class - rule");
		// Signature ends with "tostring" and the class name contains "exception". The next rule
		// repeats this with "error".
		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("tostring");
		r.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getClassRule().setRuleValue("exception");
		getRules().add(r);
		
		//toString for error class 
		r = new Rule();
		r.setRuleName("toString for error class - rule");
		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("tostring");
		r.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getClassRule().setRuleValue("error");
		getRules().add(r);
		
		//getValue returns xml text or html text 
		r = new Rule();
		r.setRuleName("getValue xml class - rule");
		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("getValue");
		// The OR gate lists four alternatives: class or package contains "xml", and class or
		// package contains "html". It sits alongside the rule's own getValue signature condition.
		BaseLogicGate g = r.createLogicGate(RULE_GATE_TYPE.OR);
		Rule r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("xml");
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("xml");
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("html");
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("html");
		getRules().add(r);
		
		//getValue returns xml text 
		r = new Rule();
		// Narrower twin of the previous rule that requires the package to contain "xml" directly,
		// with no gate.
		r.setRuleName("getValue xml package - rule");
		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("getValue");
		r.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getPackageRule().setRuleValue("xml");
		getRules().add(r);

		
		//------ complex rules ------//
		//anything from classes that read in gzip or zip... 
		r = new Rule();
		r.setRuleName("zip next - rule");
		
		// The first OR gate lists signature fragments: next, stream, entr, getBytes, inflate,
		// deflate.
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("next");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("stream");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("entr");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("getBytes");		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("inflate");		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getSignatureRule().setRuleValue("deflate");				
		// A second gate on the same rule. Its alternatives are a package name containing "zip" or
		// "jar".
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("zip");
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("jar");
		
		getRules().add(r);				
		
		
		//read with more than 0 args 
		r = new Rule();
		r.setRuleName("read - more than 0 args - rule");				
		// The AND gate requires the signature to start with "read". It also excludes readable, a
		// trailing "resolve", "length" and "meta" in the signature, and classes containing
		// ClassFile or heap.
		g = r.createLogicGate(RULE_GATE_TYPE.AND);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("read");		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_START_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("readable");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_END_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("resolve");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("length");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("meta");
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getClassRule().setRuleValue("ClassFile");	
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getClassRule().setRuleValue("heap");
		// The rule-level arg-count test uses INTEGER_GREATER_THAN 0, which separates this rule
		// from the zero-argument read rule below.
		r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_GREATER_THAN);
		r.getMethodRule().getArgCountRule().setArgCountValue(0);
		
		getRules().add(r);				
		
		
		//getParamter signatures that do not contain type, name or meta 
		r = new Rule();
		r.setRuleName("getParameter - more than 0 args - rule");				
		// The signature must start with "getParameter" and contain none of "type", "name" or
		// "meta". No arg-count condition is set, even though the rule name mentions one.
		g = r.createLogicGate(RULE_GATE_TYPE.AND);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("getParameter");		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("type");		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("name");	
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("meta");				
		getRules().add(r);				
		
		
		//read with 0 args, not resolve, no length, no spec in signature, no heap in class, non boolean/void/number return 
		r = new Rule();
		r.setRuleName("read - 0 args - rule");				
		// Same read filters as the earlier read rule, except that "spec" replaces "meta" and there
		// is no ClassFile exclusion.
		g = r.createLogicGate(RULE_GATE_TYPE.AND);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("read");		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_START_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("readable");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_END_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("resolve");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("length");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("spec");
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getClassRule().setRuleValue("heap");
		// Exactly zero arguments. The rule then also takes the AND gate from addNotNullReturn,
		// which rejects boolean, void and number returns.
		r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
		r.getMethodRule().getArgCountRule().setArgCountValue(0);
		addNotNullReturn(r);
		getRules().add(r);				
		
		//----------- bulk rules -----------//
		r = new Rule();
		r.setRuleName("method name contains - rule");
		// Each bulk rule reads one file under the ML directory's spark/rules folder, passing the
		// name-match operator and the positive rule list. The four files differ only in operator:
		// CONTAINS, STARTS_WITH, ENDS_WITH, EQUALS.
		processBulkMethodNameRule(r, new File(CommonCore.getDirectoryLocator().getMl()+"spark"+File.separator+"rules"+File.separator,"method_contains_source.rule"), RULE_OPERATOR.CONTAINS, getRules());
		
		r = new Rule();
		r.setRuleName("method name starts with - rule");
		processBulkMethodNameRule(r, new File(CommonCore.getDirectoryLocator().getMl()+"spark"+File.separator+"rules"+File.separator,"method_starts_with_source.rule"), RULE_OPERATOR.STARTS_WITH, getRules());
		
		r = new Rule();
		r.setRuleName("method name ends with - rule");
		processBulkMethodNameRule(r, new File(CommonCore.getDirectoryLocator().getMl()+"spark"+File.separator+"rules"+File.separator,"method_ends_with_source.rule"), RULE_OPERATOR.ENDS_WITH, getRules());
		
		r = new Rule();
		r.setRuleName("method name equals - rule");
		processBulkMethodNameRule(r, new File(CommonCore.getDirectoryLocator().getMl()+"spark"+File.separator+"rules"+File.separator,"method_equals_source.rule"), RULE_OPERATOR.EQUALS, getRules());	
	}
	
	

	@Override
	protected void initAntiRules() throws MarkupException, BadRuleException {
		// Builds the anti-rules that describe methods which should not be sources, reusing r, g
		// and r1 the same way initRules does, with each rule added to getAntiRules() before r is
		// reassigned.
		Rule r = new Rule();
		r.setRuleName("Setter - anti rule");
		// Matches on the library's IS_SETTER special case alone, with no name or type condition.
		r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_SETTER);
		getAntiRules().add(r);
		
		r = new Rule();
		r.setRuleName("Static setter - anti rule");
		// Static methods whose signature starts with "set", on top of the general setter case
		// above.
		r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_STATIC);
		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("set");
		getAntiRules().add(r);
		
		//boolean return 
		r = new Rule();
		r.setRuleName("Boolean return - anti rule");			
		// STARTS_WITH "boolean" on the return type, which covers any return type string that
		// begins with that text.
		r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r.getMethodRule().getReturnRule().setRuleValue("boolean");
		getAntiRules().add(r);
		
		//Constructor is not ever tainted  
		r = new Rule();
		r.setRuleName("Constructor - anti rule");
		r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_CONSTRUCTOR);
		getAntiRules().add(r);	
		
		
		//getCategory returning Class 
		r = new Rule();				
		// This anti-rule gets no name. It matches a return type exactly equal to java.lang.Class
		// together with a signature containing getCategory.
		r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r.getMethodRule().getReturnRule().setRuleValue("java.lang.Class");
		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getSignatureRule().setRuleValue("getCategory");
		getAntiRules().add(r);
		
		//number class, containers 
		r = new Rule();
		r.setRuleName("Number class - anti rule");
		// Class-name fragments joined by OR: double, long, integer, lock and queue. Plain
		// substrings like "long" or "lock" also match any longer class name that contains them.
		BaseLogicGate g = r.createLogicGate(RULE_GATE_TYPE.OR);
		Rule r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("double");
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("long");
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("integer");
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("lock");
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("queue");
		getAntiRules().add(r);	
		
		
		//Getter with no args that returns a number boolean or void 
		r = new Rule();
		r.setRuleName("Getter - boolean/void/number return - anti rule");
		r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_GETTER);
		r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
		r.getMethodRule().getArgCountRule().setArgCountValue(0);
		// Getter with no arguments whose return is boolean, void or number, through the OR gate
		// from addNullReturn.
		addNullReturn(r);
		getAntiRules().add(r);						
		
		//signatures starting with access 
		r = new Rule();
		r.setRuleName("access - boolean/void/number return - anti rule");
		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("access");					
		// Signatures starting with "access" count as anti only when combined with the
		// boolean/void/number return gate.
		addNullReturn(r);
		getAntiRules().add(r);			
		
		
		//Classes that are not sources 
		r = new Rule();
		r.setRuleName("Class contains");
		// One OR gate of class-name substrings. "MethodType" appears twice, which adds nothing to
		// an OR.
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("ConcurrentLinkedDeque");
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("CharsetEncoder");		
		r1 = g.createRule();		
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("MethodType");
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("MethodHandle");		
		r1 = g.createRule();		
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("MethodType");
		r1 = g.createRule();		
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("Color");
		r1 = g.createRule();		
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("Container");
		r1 = g.createRule();		
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("Desktop");
		r1 = g.createRule();		
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("frame");
		r1 = g.createRule();		
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		// "class" as a substring is broad. With an OR gate, any class name containing it matches
		// this entry.
		r1.getMethodRule().getClassRule().setRuleValue("class");
		r1 = g.createRule();		
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("label");
		r1 = g.createRule();		
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("keyboard");
		r1 = g.createRule();		
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("ClassFile");
	
			
		getAntiRules().add(r);	
		
		
		//get...List 
		r = new Rule();
		r.setRuleName("Class contains");
		// It reuses the name "Class contains", but this AND gate tests the signature for a "get"
		// start and a "List" end.
		g = r.createLogicGate(RULE_GATE_TYPE.AND);
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("get");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("List");	
		getAntiRules().add(r);	
		
		
		//Class, package contains time or date 
		r = new Rule();
		// Class or package names containing date, time, locale, duration or calendar. Package
		// tests add duration, time, date, locale and calendar.
		r.setRuleName("Time or date class - anti");
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("date");
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("time");
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("locale");
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("duration");
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("calendar");		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("duration");		
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("time");	
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("date");
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("locale");
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("calendar");		
		
		getAntiRules().add(r);	
		
		//class and package contains decimal or currency 
		r = new Rule();
		r.setRuleName("Decimal class - anti");
		// Decimal and currency, tested on both class and package names.
		g = r.createLogicGate(RULE_GATE_TYPE.OR);
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("decimal");
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getClassRule().setRuleValue("currency");
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("decimal");
		r1 = g.createRule();
		r1.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		r1.getMethodRule().getPackageRule().setRuleValue("currency");
		getAntiRules().add(r);	
		
		//get...Type 
		r = new Rule();
		// This anti-rule gets no name either. It combines the IS_GETTER special case with a
		// signature that ends in lowercase "type".
		r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_GETTER);
		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("type");
		getAntiRules().add(r);	
		
		//to ... for anything that does not contain error or exception 
		r = new Rule();
		r.setRuleName("to - non excpetion,error API - anti");
		// A signature starting with "to" is anti only when the AND gate also holds, meaning the
		// class contains neither "exception" nor "error". This leaves toString on exception and
		// error classes to the positive rules.
		r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r.getMethodRule().getSignatureRule().setRuleValue("to");
		g = r.createLogicGate(RULE_GATE_TYPE.AND);
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getClassRule().setRuleValue("exception");
		r1 = g.createRule();
		r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getClassRule().setRuleValue("error");
		
		getAntiRules().add(r);
		
		//get....point 
		r = new Rule();
		r.setRuleName("get...point - anti");
		g = r.createLogicGate(RULE_GATE_TYPE.AND);		
		r1 = g.createRule();
		// These conditions test the signature.
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("get");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("point");
		getAntiRules().add(r);			
		
		
		//get...Index 
		r = new Rule();
		r.setRuleName("get...index - anti");
		g = r.createLogicGate(RULE_GATE_TYPE.AND);		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("get");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("index");
		getAntiRules().add(r);			
		
		
		//0 args and a boolean/void/number return 
		r = new Rule();
		r.setRuleName("0 args - boolean/void/number return");
		// Zero arguments plus a boolean/void/number return, with no getter requirement, unlike the
		// getter anti-rule above.
		r.getMethodRule().getArgCountRule().setArgCountValue(0);
		r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
		addNullReturn(r);
		getAntiRules().add(r);				
		
		//accepts numbers 
		r = new Rule();
		r.setRuleName("1 number arg - boolean/void/number return - anti rule");
		r.getMethodRule().getArgCountRule().setArgCountValue(1);
		r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);		
		// Exactly one argument whose type equals "number", with a boolean/void/number return.
		r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r.getMethodRule().getArgumentRule().setRuleValue("number");
		addNullReturn(r);
		getAntiRules().add(r);									
		
		r = new Rule();
		r.setRuleName("get...Id - anti rule");				
		g = r.createLogicGate(RULE_GATE_TYPE.AND);		
		// get...id signatures are excluded unless they mention user, pass or session, which keeps
		// such identifiers eligible as sources.
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("id");		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r1.getMethodRule().getSignatureRule().setRuleValue("get");		
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("user");	
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("pass");
		r1 = g.createRule();
		r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_CONTAIN);
		r1.getMethodRule().getSignatureRule().setRuleValue("session");
		getAntiRules().add(r);				
		
		
		//contain numbers and return numbers 
		r = new Rule();				
		r.setRuleName("number args and return - anti");			
		// Like the one-argument number rule, but without any arg-count condition.
		r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r.getMethodRule().getArgumentRule().setRuleValue("number");
		addNullReturn(r);
		getAntiRules().add(r);				
		
		
		//Any class that starts with 'Mock'
		r = new Rule();
		r.setRuleName("mock - anti");
		// A case-sensitive-looking STARTS_WITH on "Mock". How case is compared is decided by the
		// rule library.
		r.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
		r.getMethodRule().getClassRule().setRuleValue("Mock");
		getAntiRules().add(r);										
	}
	
	/**
	 * adds the null return to a simple rule that is a single, Rule object 
	 * @param r
	 * @throws BadRuleException
	 */
	private void addNullReturn(Rule r) throws BadRuleException{
		// Attaches an OR gate on the return type so the rule matches when it equals boolean, void
		// or number. For example, a void method satisfies the gate and an int method satisfies it
		// only if the library reports it as "number".
		BaseLogicGate g = r.createLogicGate(RULE_GATE_TYPE.OR);
		Rule r1 = g.createRule();
		r1.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getReturnRule().setRuleValue("boolean");
		r1 = g.createRule();
		r1.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getReturnRule().setRuleValue("void");
		r1 = g.createRule();
		r1.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
		r1.getMethodRule().getReturnRule().setRuleValue("number");
	}
	
	/**
	 * adds the not null return to a simple rule that is a single, Rule object 
	 * @param r
	 * @throws BadRuleException
	 */
	private void addNotNullReturn(Rule r) throws BadRuleException{
		// The inverse of addNullReturn: an AND gate requiring the return type to differ from all
		// three of boolean, void and number, so a String return passes and a void return fails.
		BaseLogicGate g = r.createLogicGate(RULE_GATE_TYPE.AND);
		Rule r1 = g.createRule();
		r1.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_EQUAL);
		r1.getMethodRule().getReturnRule().setRuleValue("boolean");
		r1 = g.createRule();
		r1.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_EQUAL);
		r1.getMethodRule().getReturnRule().setRuleValue("void");
		r1 = g.createRule();
		r1.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_EQUAL);
		r1.getMethodRule().getReturnRule().setRuleValue("number");
	}


	@Override
	protected String getMarkupType() {
		// Lowercase identifier for this markup kind, separate from the display labels SOURCE and
		// NOT_SOURCE.
		return "source";
	}

	@Override
	protected Rule initBulkRule() throws BadRuleException {
		// Returns an empty Rule with no conditions set.
		Rule r = new Rule();
		return r;
	}


	@Override
	public String predict_(Method m) throws IfaException 
	{	
		// Builds the test vector for the method and gets a map from class id, held as a Double, to
		// its probability.
		HashMap<Double, Double> probabilities = getModel().getProbabilities(getVector(getTestMethod(m)));
		
		for(double key: probabilities.keySet())
		{
			// The first key in the HashMap's iteration order whose probability is strictly above
			// 0.95 is used. Its id is cast to int for the label lookup, so {0.0=0.97, 1.0=0.03}
			// returns getIdMap().get(0).
			if(probabilities.get(key) > 0.95)
				return getIdMap().get((int)key);		
		}
		// When no class clears the threshold, including a value of exactly 0.95, the result is the
		// negative label, so low-confidence predictions never produce sources.
		return NOT_SOURCE;
	}


	@Override
	protected String getAntiMatch() {
		// Label assigned when an anti-rule matches.
		return NOT_SOURCE;
	}


	@Override
	protected boolean addStrings() {
		// Returns true, switching on the string handling that the inherited trainer controls
		// through this flag.
		return true;
	}


}
