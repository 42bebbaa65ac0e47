/*
 * Assigns taint markup to methods and converts it between Taint objects and compact label strings.
 * getMarkupString and getTaintString turn a method's taints into a sorted, ';'-joined label, and
 * getTaintsFromString with getTaintFromString parse such labels back. The label format is what
 * connects the model's class ids (through the id map) to taints that applyMarkup adds to a method.
 * predict_ asks the model for a class, then uses getValidLabel to check it against the method,
 * trying simplified parameters and lower-ranked classes before falling back. A second path,
 * getMarkupFromRule, matches the method against the rule list that initRules and initBulkRules
 * fill through getRules().
 */
package com.ibm.appscan.ica.markup.trainer;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.ica.markup.data.MarkupActiveFeatures.MARKUP_FEATURES;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.BadRuleException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.method.markup.Taint;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_GATE_TYPE;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_OPERATOR;
import com.ibm.appscan.vdb.misc.VDBEnums.SPECIAL_CASES;
import com.ibm.appscan.vdb.rule.BaseLogicGate;
import com.ibm.appscan.vdb.rule.Rule;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A label is one or more taint strings joined by ';'. Each is either "dnp" or "src-dst-r", where r
 * is "1" when the taint reaches the return value and "0" otherwise. The whole label "0" means the
 * method has no taints.
 */
public class TaintTrainer extends MarkupTrainer implements Serializable{

	/**
	 * Java serialization checks this value on deserialization, so changing it makes previously
	 * serialized trainers unreadable.
	 */
	private static final long serialVersionUID = 1049702524220595239L;

	@Override
	public boolean useNoMarkupMethods(){
		return false;
	}

	@Override
	protected boolean addStrings(){
		return true;
	}
	
	
	/**
	 * Builds the label for m's current taints. For two distinct taints rendered as "b-this-0" and
	 * "a-this-1", the result is "a-this-1;b-this-0", so the same set always gives the same string.
	 */
	@Override
	public String getMarkupString(Method m){
		//TODO: allow for multiple source and destination params
		StringBuffer taint = new StringBuffer();
		ArrayList<String> taints = new ArrayList<String>();
		// A method with no taints maps to the label "0", which getTaintFromString parses back as
		// none/none/not-return because it contains no '-'.
		if(m.getTaints().size() == 0)
			return "0";
		// Keying on the taint's text for this method drops duplicates: two Taint objects that
		// render the same keep only the last one put.
		HashMap<String, Taint> ts = new HashMap<String, Taint>();
		for(Taint t:m.getTaints()){
			ts.put(t.toString(m), t);
		}
		for(Taint t:ts.values()){
			taints.add(getTaintString(t, m));
		}
		// HashMap iteration order is arbitrary, so sorting is what makes the label stable for
		// comparison with labels held in the id map.
		Collections.sort(taints);
		for(String t:taints){
			taint.append(t);
			taint.append(";");
		}
		// Removes the trailing ';' added after the last taint string.
		if(taint.length() > 0)
			taint.deleteCharAt(taint.length()-1);
		return taint.toString();
	}
	
	/**
	 * Encodes one taint as "src-dst-r" (or "dnp"). Because '-' separates the three fields, any '-'
	 * inside a parameter's text is rewritten to '=' and any ',' to '_'; getTaintFromString
	 * reverses both. Example: a source rendered "x-y,z", destination "this" and a return flow give
	 * "x=y_z-this-1".
	 */
	private String getTaintString(Taint t, Method m){
		StringBuffer taint = new StringBuffer();
		// A taint that is not susceptible is written as the bare token "dnp", with no source,
		// destination or return flag.
		if(t.isNotSusceptibleToTaint()){
			taint.append("dnp");
		} else {
			String src = t.getSourceParam().toString(m);
			// replaceAll takes a regex, but '-', '=', ',' and '_' are all literal there, so these
			// are plain character swaps.
			src = src.replaceAll("-", "=");
			src = src.replaceAll(",", "_");
			String dst = t.getDstParam().toString(m);
			dst = dst.replaceAll("-", "=");
			dst = dst.replaceAll(",", "_");
			taint.append(src);
			taint.append("-");
			taint.append(dst);
			taint.append("-");
			// The third field is "1" for a flow into the return value and "0" otherwise;
			// getTaintFromString treats only "1" as true.
			if(t.isReturn())
				taint.append("1");
			else
				taint.append("0");
		}
		return taint.toString();
	}
		

	/**
	 * Identifies which markup feature this trainer handles.
	 */
	@Override
	protected MARKUP_FEATURES getFeature() {
		return MARKUP_FEATURES.TAINT;
	}
	

	
	/**
	 * Predicts a label for m and returns the first one that getValidLabel accepts, possibly
	 * rewritten with simplified parameters. The model's strongest class is tried first, then every
	 * class in the order of the probability map. If none is valid, the strongest class's stored
	 * label is returned unchanged, so the result is not guaranteed to fit m.
	 */
	@Override
	public String predict_(Method m) throws IfaException{
		try{
			// The model returns the class as a double; the cast truncates it to the int key used
			// in the id map.
			int prediction = (int) getModel().predict(getVector(getTestMethod(m)));
	
			// check strongest prediction, then using simplified parameter taints.
			// The simplified form can be valid where the full parameter text is not. In that case
			// the label is rebuilt from the simplified taints, so the returned string need not be
			// any label stored in the id map.
			String label = getValidLabel(getIdMap().get(prediction), m);
			if(label != null)
				return label;
			
			// try next prediction with source/dest
			LinkedHashMap<Double, Double> probabilities = getModel().getSortedProbabilities(getVector(getTestMethod(m)));
			for(double key:probabilities.keySet()){
				// check this prediction, then using simplified parameter taints
				label = getValidLabel(getIdMap().get((int) key), m);
				if(label != null)
					return label;
			}
	
	
			// no valid prediction found, fall back to the strongest prediction
			return getIdMap().get(prediction);
		} catch (BadMarkupException e){
			// Errors from building simplified taints in getValidLabel are wrapped so callers see
			// only IfaException.
			throw new IfaException(e);
		}
	}
	
	/**
	 * True when m carries at least one taint; a method with none still has the label "0".
	 */
	@Override
	public boolean hasMarkup(Method m){
		return m.getTaints().size() > 0;
	}
	
	/**
	 * Returns the label when all its taints are valid for m, else a label rebuilt from the
	 * simplified taints when all of those are valid, else null.
	 */
	private String getValidLabel(String label, Method m) throws IfaException, BadMarkupException{
		ArrayList<Taint> taints = getTaintsFromString(label);
		boolean valid = true;
		// The && short-circuits, so isValidForMethod is not called again once one taint fails.
		for(Taint t:taints)
			valid = valid && t.isValidForMethod(m);
		if(valid)
			return label;
		// Reaching here means at least one taint failed, so the list is non-empty and the
		// trailing-';' removal below always has a character to delete.
		StringBuffer simplified = new StringBuffer();
		for(Taint t:taints){
			// Rebuilds the taint from the simplified forms of its source and destination, keeping
			// the return flag; a constructor failure throws BadMarkupException to predict_.
			Taint t2 = new Taint(t.getSourceParam().toSimplifiedString(), t.getDstParam().toSimplifiedString(), t.isReturn());
			// A single simplified taint that still does not fit m rejects the whole label.
			if(!t2.isValidForMethod(m))
				return null;
			// The rebuilt label keeps the parsed order and is not sorted or deduplicated, unlike
			// getMarkupString, so it may not equal any stored label.
			simplified.append(getTaintString(t2, m));
			simplified.append(";");
		}
		simplified.deleteCharAt(simplified.length()-1);
		return simplified.toString();
	}
	
	/**
	 * Derives markup from the rule list instead of the model. Every rule that matches m adds its
	 * taint, deduplicated by its text for m. The output is joined with ';' in HashMap order,
	 * without sorting. When no rule matches, the result is an empty string.
	 */
	@Override
	public String getMarkupFromRule(Method m) throws MarkupException{
		StringBuffer ret = new StringBuffer();
		HashMap<String, Taint> taints = new HashMap<String, Taint>();
		for(Rule r:getRules()){
			if(r.isMatch(m)){
				try {
					Taint t = new Taint(r.getTaintRule().getSourceParameter(), r.getTaintRule().getDestinationParameter(), r.getTaintRule().isReturn());
					// A matching rule whose taint is not susceptible wins outright: "dnp" is
					// returned at once, and any taints collected from earlier matches are
					// discarded. Rule order therefore does not decide between a "dnp" rule and
					// other matches.
					if(t.isNotSusceptibleToTaint())
						return "dnp";
					else{
						// The containsKey check keeps the first matching rule's Taint for each
						// distinct text, whereas getMarkupString keeps the last.
						if(!taints.containsKey(t.toString(m)))
							taints.put(t.toString(m), t);
					}
				} catch (BadMarkupException e) {
					// Rule taints that cannot be built as Taint objects are rethrown as
					// MarkupException.
					throw new MarkupException(e);
				}
			}
		}
		for(Taint t:taints.values()){
			ret.append(getTaintString(t, m));
			ret.append(";");
		}
		if(ret.length() > 0)
			ret.deleteCharAt(ret.length()-1);
		return ret.toString();
	}
	
	/**
	 * Appends the built-in rules to getRules(). Each rule pairs match conditions with a taint to
	 * assign. The conditions are method-rule checks on signature, return type, arguments and
	 * argument count, special-case checks such as setter, getter, constructor or static, and
	 * sub-rules attached under AND or OR logic gates. The taint rule gives a source, a destination
	 * and whether the flow reaches the return value. Source and destination use the rule
	 * vocabulary "none", "this", "default", "all" or a one-based argument number.
	 */
	@Override
	protected void initRules() throws MarkupException{
		try{
			Rule r;
			
			// Methods taking only boolean arguments and returning void get a none/none taint with
			// no return flow.
			r = new Rule();
			r.setRuleName("boolean only args - void return - all");
			r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getArgumentRule().setRuleValue("boolean");
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("void");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			getRules().add(r);
			
			// Constructors get taint from the default source into "this".
			r = new Rule();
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
		
			// Non-static, zero-argument methods returning a string whose signature does not start
			// with "+" pass taint from "this" to the return value. The argument count is compared
			// as an integer against the string value "0".
			r = new Rule();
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
		
			// Any method whose signature starts with "log" gets a none/none taint.
			r = new Rule();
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
		
			// Setter rule whose conditions all sit under one AND gate: setter returning void,
			// arguments not number, arguments not boolean, and more than zero arguments. It taints
			// "this" from the default source.
			r=new Rule();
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
			// INTEGER_GREATER_THAN with 0 means at least one argument; this form passes an int
			// where some rules pass the string "0".
			r4.getMethodRule().getArgCountRule().setArgCountValue(0);
			
			r.getTaintRule().setDestinationParameter("this");
			r.getTaintRule().setSourceParameter("default");
			r.getTaintRule().setReturn(false);
			getRules().add(r);
			
			r = new Rule();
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
			
			// Zero-argument getters return taint from "this".
			r = new Rule();
			r.setRuleName("getter 0 args - all");
			r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_GETTER);
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
			r.getMethodRule().getArgCountRule().setArgCountValue(0);
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("this");
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			// Signatures starting with "get" that take at least one argument and return something
			// other than void, number or boolean flow all arguments to the return value.
			r=new Rule();
			r.setRuleName("getter - 1 non-boolean, non-number arg - all");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("get");
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_GREATER_THAN);
			r.getMethodRule().getArgCountRule().setArgCountValue(0);
			g = r.createLogicGate(RULE_GATE_TYPE.AND);
			// The variable r1 is reused; each createRule call yields a separate sub-rule under
			// gate g, and the variable only holds the latest one.
			r1 = g.createRule();
			r1.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_EQUAL);
			r1.getMethodRule().getReturnRule().setRuleValue("void");
			r1 = g.createRule();
			r1.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_EQUAL);
			r1.getMethodRule().getReturnRule().setRuleValue("number");
			r1 = g.createRule();
			r1.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_EQUAL);
			r1.getMethodRule().getReturnRule().setRuleValue("boolean");
			
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("all");
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			// init constructor with a non-number or non-boolean arg flows to the return value
			r=new Rule();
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
			
			// init constructor with boolean and number args
			r=new Rule();
			// Same "-init"/"id" shape as the previous rule but with number and boolean arguments;
			// it assigns the same all-to-return taint.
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
			
			// ForKey:
			r=new Rule();
			// Non-static ("+"-less) signatures ending in "ForKey:" whose return is neither number
			// nor void flow taint from "this" to the return value.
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
			
			// object arg, void return
			r = new Rule();
			// A non-static, one-argument method taking an object and returning void taints "this"
			// from argument "1", the first argument in the taint's one-based numbering.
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
			
			// object return, no args
			r = new Rule();
			// A non-static, zero-argument method returning an object passes "this" to the return
			// value.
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
			
			// handle arg, void return
			r = new Rule();
			// Same as the object-argument rule, for a single "handle" argument.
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
			
			// handle return, no args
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
			
			// static (or +) method with no arguments has no taint
			r = new Rule();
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
			
			// static (or +) method with one argument and a void, boolean or number return has no taint
			r = new Rule();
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
			
			
			// handle return (that is not a static or +) has taint on itself
			r = new Rule();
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
			
			// Number-returning "ForKey:" signatures get none/none, the counterpart of the
			// non-number "ForKey:" rule above.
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
			
			// Signatures starting with "fromJson", "toJson" or "deserialize" (any one, under the
			// OR gate) flow the default source into the return value.
			r = new Rule();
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
			
			// These two rules differ only in the case of the "CompareTo" prefix, since STARTS_WITH
			// is given each spelling separately.
			r = new Rule();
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
			
			// Under the AND gate: returns "id", signature contains "For", and signature starts
			// with "+". The default source flows to the return value.
			r = new Rule();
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
			
			r = new Rule();
			// Signatures starting with "-stringByA" send all arguments to both "this" and the
			// return value.
			r.setRuleName("-stringByA method name - objetive c");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("-stringByA");
			r.getTaintRule().setDestinationParameter("this");
			r.getTaintRule().setSourceParameter("all");
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			r = new Rule();
			r.setRuleName("encode method name - all");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("encode");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("default");
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			r = new Rule();
			r.setRuleName("create method name - all");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("create");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("default");
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			r = new Rule();
			r.setRuleName("dencode method name - all");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("dencode");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("default");
			r.getTaintRule().setReturn(true);
			getRules().add(r);
			
			// Void methods whose argument at position 0 is "NSString*" and at position 1 is "..."
			// taint "this" from all arguments.
			r = new Rule();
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
			
			// Adds one rule per argument position 0 to 4 for "NSError**" arguments on non-"+"
			// signatures. Positions are zero-based while taint parameters are one-based, so i=0
			// checks position 0 and taints destination "1", and i=4 checks position 4 and taints
			// "5".
			for(int i=0;i<5;i++){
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
			// A malformed rule definition turns into MarkupException, so a failure partway leaves
			// the rules added before it in getRules().
			throw new MarkupException(e);
		}
	}
	
	
	/**
	 * Compares two labels for m. The result is true only when each label parses to exactly one
	 * taint and Taint.compareTo with m returns 0. Any label holding two or more taints, such as
	 * "a-b-0;c-d-1", always gives false, even against itself.
	 */
	public boolean areTaintsSame(String t_string, String t2_string, Method m) throws MarkupException{
		ArrayList<Taint> t_taints = getTaintsFromString(t_string);
		ArrayList<Taint> t2_taints = getTaintsFromString(t2_string);
		
		//TODO: this code needs to be made more generic so that it is easy to change to handle
		// multiple params instead of keeping this unrealistic restriction
		if(t_taints.size() == 1 && t2_taints.size() == 1 && t_taints.get(0).compareTo(t2_taints.get(0), m) == 0)
			return true;
		return false;	
	}
	
	/**
	 * Parses each argument as a single taint, without splitting on ';', and asks whether the new
	 * taint is a superset of the original.
	 */
	public boolean isSuperSet(String orig, String new_taint) throws MarkupException{
		return getTaintFromString(new_taint).isSuperSet(getTaintFromString(orig));
	}
	
	/**
	 * Splits a label on ';' into taints. A label without ';' becomes one taint, so "dnp" or "0"
	 * yields a one-element list.
	 */
	public ArrayList<Taint> getTaintsFromString(String markupString) throws MarkupException{
		ArrayList<Taint> ret = new ArrayList<Taint>();
		if(markupString.contains(";")){
			for(String t:markupString.split(";")){
				ret.add(getTaintFromString(t));
			}
		} else {
			ret.add(getTaintFromString(markupString));
		}
		return ret;
	}
	
	/**
	 * Decodes one taint string produced by getTaintString. A string containing '-' is read as src,
	 * dst and return flag, and '=' and '_' are restored to '-' and ','. Any string without '-',
	 * including "dnp" and "0", becomes a none/none taint with no return flow. Only the third field
	 * "1" sets the return flag.
	 */
	public Taint getTaintFromString(String t) throws MarkupException{
		String src;
		String dst;
		String ret;
		if(t.contains("-")){
			// A string with '-' but fewer than three fields makes one of these array reads throw
			// ArrayIndexOutOfBoundsException; fields after the third are ignored.
			src = t.split("-")[0];
			dst = t.split("-")[1];
			ret = t.split("-")[2];
			src = src.replaceAll("=", "-");
			src = src.replaceAll("_", ",");
			dst = dst.replaceAll("=", "-");
			dst = dst.replaceAll("_", ",");
		} else {
			src = "none";
			dst = "none";
			ret = "0";
		}
		try {
			// Taint construction can reject the decoded parameter text, which is rethrown as
			// MarkupException.
			return new Taint(src, dst, ret.equals("1"));
		} catch (BadMarkupException e) {
			throw new MarkupException(e);
		}
	}

	/**
	 * Parses the label and adds each taint to m using the parameter text rendered for m. A "dnp"
	 * or "0" label adds a none/none taint.
	 */
	@Override
	protected void applyMarkup(Method m, String markupString) throws MarkupException, BadMarkupException {
		for(Taint t:getTaintsFromString(markupString)){
			m.addTaint(t.getSourceParam().toString(m), t.getDstParam().toString(m), t.isReturn());
		}
	}

	/**
	 * For every RULE_OPERATOR, builds a template rule with a none/none, no-return taint and hands
	 * it, the operator and the rule list to processBulkMethodNameRule. The file path is the ML
	 * directory plus spark/rules/. The file name is "method_" + operator simple name + "_" +
	 * getMarkupType() + "_dnp.rule", i.e. "method_<op>_taint_dnp.rule" for this trainer.
	 */
	@Override
	protected void initBulkRules() throws MarkupException, BadRuleException {
		
		for(RULE_OPERATOR op:RULE_OPERATOR.values()){
			Rule r = new Rule();
			r.setRuleName("method name " + op.getSimpleName() + " - dnp rule");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			processBulkMethodNameRule(r, new File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "rules" + File.separator, "method_" + op.getSimpleName() + "_" + getMarkupType() + "_dnp.rule"), op, getRules());
		}
		
	}

	/**
	 * Supplies a fresh Rule with no conditions or taint set.
	 */
	@Override
	protected Rule initBulkRule() throws BadRuleException {
		return new Rule();
	}


	@Override
	protected void initAntiRules() throws MarkupException {
	}

	/**
	 * This string is part of the bulk rule file names built in initBulkRules.
	 */
	@Override
	protected String getMarkupType() {
		return "taint";
	}

	@Override
	protected String getAntiMatch() {
		return null;
	}

	
}
