/*
 * Trains and applies a classifier that assigns taint markup to methods, and converts between Taint
 * objects and a text form of that markup. A taint is written as source-destination-return; inside
 * a parameter, '-' becomes '=' and ',' becomes '_'. Several taints are joined with ';', "0" stands
 * for no taints and "dnp" for a taint that is not susceptible. predict_ asks the inherited model
 * for a class id, maps it through the id map to such a string, and tries other classes when the
 * taint does not fit the method. initRules and initBulkRules fill the inherited rule list, which
 * getMarkupFromRule walks to build markup from matching rules rather than from the model.
 */
package com.ibm.appscan.ica.markup.trainer;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.ica.markup.data.MarkupActiveFeatures;
import com.ibm.appscan.ica.markup.data.MarkupActiveFeatures.MARKUP_FEATURES;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.BadRuleException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.method.markup.Taint;
import com.ibm.appscan.vdb.misc.VDBEnums;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_GATE_TYPE;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_OPERATOR;
import com.ibm.appscan.vdb.misc.VDBEnums.SPECIAL_CASES;
import com.ibm.appscan.vdb.rule.BaseLogicGate;
import com.ibm.appscan.vdb.rule.Rule;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Supplies the taint-specific parts to MarkupTrainerSingle: the TAINT feature, the type name
 * "taint", the rule set, and the string encoding of Taint objects.
 */
public class TaintTrainerSingle extends MarkupTrainerSingle {

	boolean m_init = false;

	public TaintTrainerSingle(ArrayList<MarkupActiveFeatures.MARKUP_FEATURES> f) {
		super(f);
	}

	/**
	 * Same as the one-argument constructor, but also hands the seed to the superclass.
	 */
	public TaintTrainerSingle(ArrayList<MarkupActiveFeatures.MARKUP_FEATURES> f, int seed) {
		super(f, seed);
	}

	/**
	 * A method counts as marked up when it carries at least one taint; getMarkupString returns "0"
	 * in exactly the opposite case.
	 */
	public boolean hasMarkup(Method m) {

		return m.getTaints().size() > 0;
	}

	public boolean useNoMarkupMethods() {

		return false;
	}

	protected String getAntiMatch() {

		return null;
	}
	
	/**
	 * Decodes both strings and compares them as taints of method m, so texts that differ can still
	 * match when compareTo treats their taints as equal for m.
	 */
	public boolean areTaintsSame(String t_string, String t2_string, Method m) throws MarkupException {
		
		ArrayList<Taint> t_taints = getTaintsFromString(t_string);
		ArrayList<Taint> t2_taints = getTaintsFromString(t2_string);
		
		// Both lists must hold exactly one taint, so a multi-taint string such as
		// "1-this-0;this-none-1" is never reported as the same, not even against itself.
		if (t_taints.size() == 1 && t2_taints.size() == 1) {
			if (t_taints.get(0).compareTo(t2_taints.get(0), m) == 0) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Parses each string as a single taint and asks whether the new taint covers the original;
	 * neither string is split on ';', so each must hold one taint.
	 */
	public boolean isSuperSet(String orig, String new_taint) throws MarkupException {
		
		return getTaintFromString(new_taint).isSuperSet(getTaintFromString(orig));
	}

	protected void applyMarkup(Method m, String markupString) throws MarkupException,
			BadMarkupException {

	}

	/**
	 * Returns the markup string of the best class that is valid for m, walking down the model's
	 * probabilities when the top prediction is not valid.
	 */
	public String predict_(Method m) throws MarkupException, IfaException {
		
		try {
			// The model returns a double label; the cast truncates it to the integer key used by
			// getIdMap.
			int prediction = (int) getModel().predict(getVector(getTestMethod(m)));
			Taint t = getTaintFromString(getIdMap().get(prediction));
			// The top prediction is accepted only if its decoded taint passes isValidForMethod for
			// this method.
			if (t.isValidForMethod(m)) {
				return (getIdMap().get(prediction));
			}
			else {
				// Otherwise each key of the returned LinkedHashMap is taken as a class id, in the
				// map's iteration order, and the first whose taint is valid for m wins; the
				// feature vector is built a second time for this call.
				LinkedHashMap<Double,Double> probabilities = getModel().getSortedProbabilities(getVector(getTestMethod(m)));
				
				for (double key : probabilities.keySet()) {
					t = getTaintFromString(getIdMap().get((int)key));
					
					if (t.isValidForMethod(m)) {
						return(getIdMap().get((int)key));
					}
				}
				
				// If no class yields a valid taint, the original prediction is returned anyway, so
				// the result can still fail isValidForMethod.
				return (getIdMap().get(prediction));
			}

		} catch (BadMarkupException e) {
			// A BadMarkupException from any call in the try is wrapped, so callers see only
			// MarkupException or IfaException.
			throw new IfaException(e);
		}

	}

	/**
	 * Builds the canonical markup string of the taints m already carries, which is the form
	 * predictions and rule output are compared against.
	 */
	public String getMarkupString(Method m) throws MarkupException {

		StringBuffer taint = new StringBuffer();
		ArrayList<String> taints = new ArrayList<String>();

		if (m.getTaints().size() == 0)
			return "0";
		else {
			// Keys on each taint's text for m, so taints that print the same collapse into one,
			// and a later duplicate replaces an earlier one.
			HashMap<String, Taint> ts = new HashMap<String, Taint>();

			for (Taint t : m.getTaints()) {
				ts.put(t.toString(m), t);
			}

			for (Taint t : ts.values()) {
				taints.add(getTaintString(t, m));
			}

			// Sorting makes the result independent of the taint list and HashMap order; for
			// example "this-none-1" and "1-this-0" always join as "1-this-0;this-none-1".
			Collections.sort(taints);

			for (String t : taints) {
				taint.append(t);
				taint.append(";");
			}
			
			// Removes the trailing ';' that the loop leaves after the last taint.
			if (taint.length() > 0)
				taint.deleteCharAt(taint.length() - 1);

			return taint.toString();
		}
	}

	protected MARKUP_FEATURES getFeature() {

		return MARKUP_FEATURES.TAINT;
	}

	/**
	 * This name also becomes part of the bulk rule file names in initBulkRules, as in
	 * method_<operator>_taint_dnp.rule.
	 */
	protected String getMarkupType() {

		return "taint";
	}

	/**
	 * Appends hand-written rules to the inherited list in a fixed order. Each rule pairs
	 * conditions on a method (argument types, return type, argument count, signature text, special
	 * cases, or sub-rules under an AND or OR gate) with a taint outcome: source parameter,
	 * destination parameter, and whether the return value is tainted.
	 */
	protected void initRules() throws MarkupException {

		try {

			// The outcome none/none/false is the same triple that getTaintFromString builds for
			// "0" or "dnp", and it recurs in many rules below.
			Rule r = new Rule();
			r.setRuleName("boolean only args - void return - all");
			r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getArgumentRule().setRuleValue("boolean");
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("void");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			getRules().add(r);

			r = new Rule();
			// The IS_CONSTRUCTOR special case is the only condition; a match taints this from the
			// "default" source without tainting the return value.
			r.setRuleName("Constructor");
			r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_CONSTRUCTOR);
			r.getTaintRule().setDestinationParameter("this");
			r.getTaintRule().setSourceParameter("default");
			r.getTaintRule().setReturn(false);
			getRules().add(r);

			r = new Rule();
			r.setRuleName("number only args - void return - all");
			r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getArgumentRule().setRuleValue("number");
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("void");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);			
			getRules().add(r);
			
			r = new Rule();
			// A non-static method with no arguments and a string return passes this into its
			// return value. The signature test also rejects names starting with '+', the
			// Objective-C class-method marker, so both ways of being static are excluded.
			r.setRuleName("0 args - string return - all");
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
			r.getMethodRule().getArgCountRule().setRuleValue("0");
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("string");
			r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.NOT_STATIC);
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_START_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("+");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("this");
			r.getTaintRule().setReturn(true);			
			getRules().add(r);
			
			r = new Rule();
			r.setRuleName("0 args - number return - all");
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
			r.getMethodRule().getArgCountRule().setRuleValue("0");
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("number");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);			
			getRules().add(r);
			
			r = new Rule();
			// A signature prefix of "log" matches any method name that begins with those letters,
			// with no argument or return condition.
			r.setRuleName("log APIs - all");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("log");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);			
			getRules().add(r);
			
			r = new Rule();
			r.setRuleName("0 args - boolean return - all");
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
			r.getMethodRule().getArgCountRule().setRuleValue("0");
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("boolean");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);			
			getRules().add(r);
			
			r = new Rule();
			r.setRuleName("0 args - void return - all");
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
			r.getMethodRule().getArgCountRule().setRuleValue("0");
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("void");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);			
			getRules().add(r);
			
			// setter
			r = new Rule();
			// The four sub-rules are joined by AND: a setter returning void, arguments not number,
			// arguments not boolean, and an argument count greater than 0 (INTEGER_GREATER_THAN
			// with value 0). A match taints this from the default source.
			r.setRuleName("setter - more than 1 non-boolean, non-number arg - all");
			BaseLogicGate g = r.createLogicGate(RULE_GATE_TYPE.AND);
			Rule r1 = g.createRule();
			r1.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_SETTER);
			r1.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getReturnRule().setRuleValue("void");
			Rule r2 = g.createRule();
			r2.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_EQUAL);
			r2.getMethodRule().getArgumentRule().setRuleValue("number");
			Rule r3 = g.createRule();
			r3.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_EQUAL);
			r3.getMethodRule().getArgumentRule().setRuleValue("boolean");
			Rule r4 = g.createRule();
			r4.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_GREATER_THAN);
			r4.getMethodRule().getArgCountRule().setArgCountValue(0);
			r.getTaintRule().setDestinationParameter("this");
			r.getTaintRule().setSourceParameter("default");
			r.getTaintRule().setReturn(false);
			getRules().add(r);
			
			r = new Rule();
			// Setters that take number or boolean arguments are given the none/none/false outcome
			// here and in the next rule.
			r.setRuleName("setter - number args - all");
			r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_SETTER);
			r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getArgumentRule().setRuleValue("number");
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("void");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			getRules().add(r);
			
			r = new Rule();
			r.setRuleName("setter - boolean args - all");
			r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_SETTER);
			r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getArgumentRule().setRuleValue("boolean");
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("void");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			getRules().add(r);
			
			r = new Rule();
			// A getter with no arguments passes this into its return value.
			r.setRuleName("getter 0 args - all");
			r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_GETTER);
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
			r.getMethodRule().getArgCountRule().setArgCountValue(0);
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("this");
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			// objective c specific rules
			r = new Rule();
			// AND of a signature starting with "-init" and an id return, plus argument checks
			// against number and against boolean; every parameter ("all") flows into the return
			// value.
			r.setRuleName("-init constructor with non-boolean\non-number arguments - objective c");
			g = r.createLogicGate(RULE_GATE_TYPE.AND);
			r2 = g.createRule();
			r2.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r2.getMethodRule().getSignatureRule().setRuleValue("-init");
			r2.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r2.getMethodRule().getReturnRule().setRuleValue("id");
			r3 = g.createRule();
			r3.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_EQUAL);
			r3.getMethodRule().getArgumentRule().setRuleValue("number");
			r4 = g.createRule();
			r4.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_EQUAL);
			r4.getMethodRule().getArgumentRule().setRuleValue("boolean");					
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("all");
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			r = new Rule();
			// Same signature and return conditions as the previous rule, but the argument checks
			// use EQUALS, and the outcome is the same.
			r.setRuleName("-init constructor with boolean\number arguments - objective c");
			g = r.createLogicGate(RULE_GATE_TYPE.AND);
			r2 = g.createRule();
			r2.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r2.getMethodRule().getSignatureRule().setRuleValue("-init");			
			r2.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r2.getMethodRule().getReturnRule().setRuleValue("id");
			r3 = g.createRule();
			r3.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r3.getMethodRule().getArgumentRule().setRuleValue("number");
			r4 = g.createRule();
			r4.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r4.getMethodRule().getArgumentRule().setRuleValue("boolean");					
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("all");
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			r = new Rule();
			// Under AND: the return type is not number, the signature ends with "ForKey:" with a
			// return type that is not void, and the signature does not start with '+'. A match
			// passes this to the return value; the number and boolean return cases are handled by
			// separate none rules further down.
			r.setRuleName("ForKey: - non-void return - objective c");
			g = r.createLogicGate(RULE_GATE_TYPE.AND);
			r2 = g.createRule();
			r2.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_EQUAL);
			r2.getMethodRule().getReturnRule().setRuleValue("number");		
			r3 = g.createRule();
			r3.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
			r3.getMethodRule().getSignatureRule().setRuleValue("ForKey:");
			r3.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_EQUAL);
			r3.getMethodRule().getReturnRule().setRuleValue("void");		
			r4 = g.createRule();
			r4.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_START_WITH);
			r4.getMethodRule().getSignatureRule().setRuleValue("+");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("this");
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			r = new Rule();
			// A non-static instance method with a single object argument and a void return taints
			// this from parameter "1", the same one-based numbering that the NSError loop below
			// produces.
			r.setRuleName("object arg - void return - objectivec");
			r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.NOT_STATIC);
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("void");
			r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getArgumentRule().setRuleValue("object");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_START_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("+");
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
			r.getMethodRule().getArgCountRule().setArgCountValue(1);
			r.getTaintRule().setDestinationParameter("this");
			r.getTaintRule().setSourceParameter("1");		
			r.getTaintRule().setReturn(false);
			getRules().add(r);
			
			r = new Rule();
			// A non-static instance method with no arguments and an object return passes this into
			// the return value; the handle rules that follow apply the same pattern to handle
			// types.
			r.setRuleName("object return - 0 args - all");
			r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.NOT_STATIC);
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("object");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_START_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("+");
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
			r.getMethodRule().getArgCountRule().setArgCountValue(0);
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("this");		
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			r = new Rule();
			r.setRuleName("handle arg - void return - all");
			r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.NOT_STATIC);
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("void");
			r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getArgumentRule().setRuleValue("handle");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_START_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("+");
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
			r.getMethodRule().getArgCountRule().setArgCountValue(1);
			r.getTaintRule().setDestinationParameter("this");
			r.getTaintRule().setSourceParameter("1");	
			r.getTaintRule().setReturn(false);
			getRules().add(r);
			
			r = new Rule();
			r.setRuleName("handle return - 0 args - all");
			r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.NOT_STATIC);
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("handle");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_START_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("+");
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
			r.getMethodRule().getArgCountRule().setArgCountValue(0);
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("this");		
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			// static
			r = new Rule();
			// The argument count must be 0, and the OR gate accepts either the IS_STATIC special
			// case or a signature starting with '+'.
			r.setRuleName("static 0 args - all");
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
			r.getMethodRule().getArgCountRule().setArgCountValue(0);
			g = r.createLogicGate(RULE_GATE_TYPE.OR);
			r2 = g.createRule();
			r2.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_STATIC);
			r3 = g.createRule();
			r3.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r3.getMethodRule().getSignatureRule().setRuleValue("+");		
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			getRules().add(r);
			
			r = new Rule();
			// Two OR gates sit on the same rule: one for static-ness (IS_STATIC or a '+' prefix)
			// and one for a boolean, void or number return type, next to the rule's own
			// one-argument count.
			r.setRuleName("static 1 arg - void, boolean or number return - all");
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
			r.getMethodRule().getArgCountRule().setArgCountValue(1);
			g = r.createLogicGate(RULE_GATE_TYPE.OR);
			r2 = g.createRule();
			r2.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_STATIC);
			r3 = g.createRule();
			r3.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r3.getMethodRule().getSignatureRule().setRuleValue("+");	
			BaseLogicGate g2 = r.createLogicGate(RULE_GATE_TYPE.OR);
			r4 = g2.createRule();
			r4.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r4.getMethodRule().getReturnRule().setRuleValue("boolean");
			Rule r5 = g2.createRule();
			r5.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r5.getMethodRule().getReturnRule().setRuleValue("void");
			Rule r6 = g2.createRule();
			r6.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r6.getMethodRule().getReturnRule().setRuleValue("number");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			getRules().add(r);
			
			r = new Rule();
			// Its conditions and outcome repeat those of "handle return - 0 args - all";
			// getMarkupFromRule stores each taint only once per printed form, so both rules
			// matching still gives one entry.
			r.setRuleName("no args handle return - all");
			r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.NOT_STATIC);
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
			r.getMethodRule().getArgCountRule().setArgCountValue(0);
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_START_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("+");
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("handle");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("this");
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			r = new Rule();
			r.setRuleName("ForKey: number return - objective c");
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("number");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("ForKey:");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			getRules().add(r);
			
			r = new Rule();
			// OR over three signature prefixes (fromJson, toJson, deserialize); a match passes the
			// default source into the return value.
			r.setRuleName("default to return - all");
			g = r.createLogicGate(RULE_GATE_TYPE.OR);						
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r1.getMethodRule().getSignatureRule().setRuleValue("fromJson");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r1.getMethodRule().getSignatureRule().setRuleValue("toJson");			
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r1.getMethodRule().getSignatureRule().setRuleValue("deserialize");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("default");
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			r = new Rule();
			r.setRuleName("ForKey: - boolean return - objective c");
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("boolean");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("ForKey:");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			getRules().add(r);
			
			r = new Rule();
			r.setRuleName("number args - number return - objective c");
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("number");
			r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getArgumentRule().setRuleValue("number");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			getRules().add(r);
			
			r = new Rule();
			// Table-view delegate signatures matched by suffix: the row-count and row-height
			// methods get none, while the cell method below passes this to its return value.
			r.setRuleName("numberOfRowsInSection: - objective c");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("numberOfRowsInSection:");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			getRules().add(r);
			
			r = new Rule();
			r.setRuleName("heightForRowAtIndexPath: - objective c");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("heightForRowAtIndexPath:");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			getRules().add(r);
			
			r = new Rule();
			r.setRuleName("cellForRowAtIndexPath: - objective c");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("cellForRowAtIndexPath:");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("this");
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			// dnp rules			
			r = new Rule();
			// Two rules share this name and differ only in the capitalisation of the prefix, one
			// for "CompareTo" and one for "compareTo".
			r.setRuleName("CompareTo - dnp");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("CompareTo");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			getRules().add(r);

			r = new Rule();
			r.setRuleName("CompareTo - dnp");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("compareTo");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			getRules().add(r);

			r = new Rule();
			// AND of an id return, a signature containing "For", and a signature starting with
			// '+'; the default source flows into the return value.
			r.setRuleName("Static For - id return - objectivec");
			g = r.createLogicGate(RULE_GATE_TYPE.AND);
			r2 = g.createRule();
			r2.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r2.getMethodRule().getReturnRule().setRuleValue("id");
			r3 = g.createRule();
			r3.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
			r3.getMethodRule().getSignatureRule().setRuleValue("For");
			r4 = g.createRule();
			r4.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r4.getMethodRule().getSignatureRule().setRuleValue("+");			
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("default");
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			//-stringByA
			r = new Rule();
			// Names starting with "-stringByA" get every parameter flowing into both this and the
			// return value.
			r.setRuleName("-stringByA method name - objetive c");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("-stringByA");
			r.getTaintRule().setDestinationParameter("this");
			r.getTaintRule().setSourceParameter("all");
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			// void return type xfers
			r = new Rule();
			// Argument 0 must be NSString* with a void return, and argument 1 must be "..."; every
			// parameter flows into this, with no return taint.
			r.setRuleName("log NSString*;... - objective c");
			g = r.createLogicGate(RULE_GATE_TYPE.AND);
			r3 = g.createRule();			
			r3.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r3.getMethodRule().getArgumentRule().setArgPos(0);
			r3.getMethodRule().getArgumentRule().setRuleValue("NSString*");
			r3.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r3.getMethodRule().getReturnRule().setRuleValue("void");
			r4 = g.createRule();
			r4.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r4.getMethodRule().getArgumentRule().setRuleValue("...");
			r4.getMethodRule().getArgumentRule().setArgPos(1);
			r.getTaintRule().setDestinationParameter("this");
			r.getTaintRule().setSourceParameter("all");
			r.getTaintRule().setReturn(false);
			getRules().add(r);

			// objective c auto-inserted rules
			for (int i = 0; i < 5; i++) {
				r = new Rule();
				r.setRuleName("Nserror_" + i + " - objective c");
				r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
				r.getMethodRule().getArgumentRule().setRuleValue("NSError**");
				r.getMethodRule().getArgumentRule().setArgPos(i);
				r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_START_WITH);
				r.getMethodRule().getSignatureRule().setRuleValue("+");
				r.getTaintRule().setDestinationParameter(Integer.toString(i+1));
				r.getTaintRule().setSourceParameter("this");				
				r.getTaintRule().setReturn(false);
				getRules().add(r);
			}

		} catch (BadRuleException e) {
			throw new MarkupException(e);
		}
	}

	@Override
	protected void initAntiRules() throws MarkupException, BadRuleException {

		// not used

	}

	/**
	 * For every RULE_OPERATOR value, loads method-name rules from a file and gives each the
	 * none/none/false outcome of the template rule passed to processBulkMethodNameRule.
	 */
	@Override
	protected void initBulkRules() throws MarkupException, BadRuleException {

		for (VDBEnums.RULE_OPERATOR op : VDBEnums.RULE_OPERATOR.values()) {

			// dnp rule
			Rule r = new Rule();
			r.setRuleName("method name " + op.getSimpleName() + " - dnp rule");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			// The directory from getMl() is joined directly with "spark", so it is expected to end
			// in a separator; for an operator with simple name X the file is
			// spark/rules/method_X_taint_dnp.rule.
			processBulkMethodNameRule(r, new File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "rules"
					+ File.separator, "method_" + op.getSimpleName() + "_" + this.getMarkupType() + "_dnp.rule"), op, getRules());
		}

	}

	@Override
	protected Rule initBulkRule() throws BadRuleException {

		return new Rule();
	}

	/**
	 * Builds markup for m from the rule list alone, returning "dnp", the joined taints of every
	 * matching rule, or "" when no rule matches (not "0" as in getMarkupString).
	 */
	public String getMarkupFromRule(Method m) throws MarkupException {

		StringBuffer ret = new StringBuffer();
		HashMap<String, Taint> taints = new HashMap<String, Taint>();
		Taint t;

		// Every rule is tested in list order, so a later match can still change the result.
		for (Rule r : getRules()) {
			if (r.isMatch(m)) {
				try {
					t = new Taint(r.getTaintRule().getSourceParameter(), r.getTaintRule().getDestinationParameter(), r.getTaintRule().isReturn());
					// The first matching rule whose taint is not susceptible ends the walk with
					// "dnp", and any taints collected from earlier matches are discarded.
					if (t.isNotSusceptibleToTaint()) {
						return "dnp";
					}
					// Keeps the first taint for each printed form, where getMarkupString keeps the
					// last.
					if (!taints.containsKey(t.toString(m))) {
						taints.put(t.toString(m), t);
					}
				} catch (BadMarkupException e) {

					throw new MarkupException(e);
				}
			}
		}

		// Unlike getMarkupString, the parts are not sorted, so their order follows HashMap
		// iteration.
		for (Taint tNew : taints.values()) {
			ret.append(getTaintString(tNew, m));
			ret.append(";");
		}

		if (ret.length() > 0) {
			ret.deleteCharAt(ret.length() - 1);
		}

		return ret.toString();
	}

	/**
	 * Splits a markup string on ';' and decodes each part; a string without ';' yields a
	 * one-element list.
	 */
	public ArrayList<Taint> getTaintsFromString(String markupString)
			throws MarkupException {

		ArrayList<Taint> ret = new ArrayList<Taint>();

		if (markupString.contains(";")) {
			// String.split drops trailing empty parts, so "a-b-1;" gives one taint, but an inner
			// empty part, as in "a-b-1;;c-d-0", decodes to none/none/false.
			for (String t : markupString.split(";"))
				ret.add(getTaintFromString(t));
		}
		else
			ret.add(getTaintFromString(markupString));

		return ret;
	}
	
	/**
	 * Reverses getTaintString for one taint: for example "1_2-this-1" gives source "1,2",
	 * destination "this" and return true, and "=1" becomes "-1".
	 */
	public Taint getTaintFromString(String t) throws MarkupException {
		
		String src, dst, ret;

		if (t.contains("-")) {
			// The string is expected to hold three '-' separated parts; "a-b" has no third part
			// and throws ArrayIndexOutOfBoundsException, while parts after the third are ignored.
			src = t.split("-")[0];
			dst = t.split("-")[1];
			ret = t.split("-")[2];

			src = src.replaceAll("=", "-");
			src = src.replaceAll("_", ",");
			dst = dst.replaceAll("=", "-");
			dst = dst.replaceAll("_", ",");
		} else {
			// Any string without '-', such as "0", "dnp" or "", decodes to none/none/false.
			src = "none";
			dst = "none";
			ret = "0";
		}
		
		try {
			// Only the exact text "1" marks the return value as tainted; "0" and anything else
			// mean false.
			return new Taint(src, dst, ret.equals("1"));
		} catch (BadMarkupException e) {
			
			throw new MarkupException(e);
		}
	}

	/**
	 * Encodes one taint as text for m. A taint that is not susceptible becomes "dnp", which
	 * decodes back to none/none/false, so its parameters are lost.
	 */
	private String getTaintString(Taint t, Method m) {

		StringBuffer taint = new StringBuffer();

		if (t.isNotSusceptibleToTaint())
			taint.append("dnp");
		else {
			String src = t.getSourceParam().toString(m);
			// Escaping frees '-' to act as the field separator and ',' to be replaced by '_', so
			// "-1" becomes "=1" and "1,2" becomes "1_2". The round trip holds only if the
			// parameter text has no '=' or '_' of its own, since decoding turns those into '-' and
			// ','.
			src = src.replaceAll("-", "=");
			src = src.replaceAll(",", "_");
			String dst = t.getDstParam().toString(m);
			dst = dst.replaceAll("-", "=");
			dst = dst.replaceAll(",", "_");
			taint.append(src);
			taint.append("-");
			taint.append(dst);
			taint.append("-");
			if (t.isReturn())
				taint.append("1");
			else
				taint.append("0");
		}

		return taint.toString();
	}
}
