/*
 * Converts taint markup between a method's Taint objects and a compact text form, and builds a
 * fixed list of rules that infer taint markup from a method's name, class, package, arguments,
 * return type and static-ness. Each taint is written as source-destination-flag, with '-' inside
 * parameter text swapped for '=' and ',' for '_', and several taints are joined by ';'.
 * getTaintString writes one piece and getTaintFromString reads it back; getMarkupString,
 * applyMarkup and isValidClassForMethod all go through this format. convertRuleToMarkup runs the
 * inherited rule list that initRules fills and emits the same format, or "dnp", which is also the
 * default value.
 */
package com.ibm.appscan.ica.markup.translator;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.BadRuleException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.method.markup.Taint;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_GATE_TYPE;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_OPERATOR;
import com.ibm.appscan.vdb.misc.VDBEnums.SPECIAL_CASES;
import com.ibm.appscan.vdb.rule.BaseLogicGate;
import com.ibm.appscan.vdb.rule.Rule;
import com.ibm.appscan.vdb.rule.SearchRule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Keeps no fields of its own. The rule list it fills and reads is the one returned by getRules()
 * on the parent class. If that list is empty, convertRuleToMarkup matches nothing and returns an
 * empty string.
 */
public class TaintTranslator extends MarkupTranslator {

	@Override
	public boolean isValidClassForMethod(String markupString, Method m) throws MarkupException {
		// Parsing failures surface as MarkupException from getTaintsFromString and propagate to
		// the caller. They are not turned into false here.
		ArrayList<Taint> taints = getTaintsFromString(markupString);
		for (Taint t : taints) {
			try {
				// Every parsed taint must pass for the whole string to be valid. The first taint
				// that fails, or that throws BadMarkupException, makes the answer false.
				if (!t.isValidForMethod(m)) {
					return false;
				}
			} catch (BadMarkupException e) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String getMarkupString(Method m) throws MarkupException {
		// A method with no taints serializes as "0". getTaintFromString reads "0" back as a
		// none-none-0 taint, because the string contains no dash.
		if (m.getTaints().size() == 0) {
			return "0";
		}
		StringBuffer taint = new StringBuffer();
		ArrayList<String> taints = new ArrayList<String>();
		// Keying the map by t.toString(m) collapses taints that render the same for this method,
		// so each distinct taint is written only once.
		HashMap<String, Taint> ts = new HashMap<String, Taint>();
		for (Taint t : m.getTaints()) {
			ts.put(t.toString(m), t);
		}
		for (Taint t : ts.values()) {
			taints.add(getTaintString(t, m));
		}
		// Sorting the rendered pieces makes the output independent of HashMap iteration order. The
		// same set of taints therefore always yields the same string.
		Collections.sort(taints);
		for (String t : taints) {
			taint.append(t);
			taint.append(";");
		}
		// Removes the ';' left after the last piece. The taint list is non-empty at this point, so
		// the guard only protects against an empty buffer.
		if (taint.length() > 0) {
			taint.deleteCharAt(taint.length() - 1);
		}
		return taint.toString();
	}

	@Override
	public boolean hasMarkup(Method m) {
		return m.getTaints().size() > 0;
	}

	/**
	 * Adds taints to m one by one and stops at the first BadMarkupException. Taints already added
	 * before that failure stay on m even though the method returns false.
	 */
	@Override
	public boolean applyMarkup(Method m, String markupString) throws MarkupException {
		for (Taint t : getTaintsFromString(markupString)) {
			try {
				// Source and destination are handed over as their text form for this method, not
				// as the parameter objects.
				m.addTaint(t.getSourceParam().toString(m), t.getDstParam().toString(m), t.isReturn());
			} catch (BadMarkupException e) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean useOnlyMarkedUpMethods() {
		return true;
	}

	/**
	 * Also appended to the names of the file-loaded dnp rules in initRules.
	 */
	@Override
	protected String getMarkupType() {
		return "taint";
	}

	/**
	 * Tests every rule in getRules() against m and keeps one taint per distinct t.toString(m);
	 * when two matching rules render the same, the earlier rule in the list wins. Any matching
	 * rule whose taint is not susceptible, or whose taint cannot be built, ends the scan with
	 * "dnp". Taints collected so far are discarded in that case. With no matching rule the result
	 * is an empty string.
	 */
	@Override
	public String convertRuleToMarkup(Method m) throws MarkupException {
		StringBuffer ret = new StringBuffer();
		HashMap<String, Taint> taints = new HashMap<String, Taint>();
		for (Rule r : getRules()) {
			if (r.isMatch(m)) {
				try {
					Taint t = new Taint(r.getTaintRule().getSourceParameter(), r.getTaintRule().getDestinationParameter(),
							r.getTaintRule().isReturn());
					// The check runs inside the loop, so a not-susceptible match overrides every
					// other match, whatever its position in the rule list.
					if (t.isNotSusceptibleToTaint()) {
						return "dnp";
					}
					if (!taints.containsKey(t.toString(m))) {
						taints.put(t.toString(m), t);
					}
				} catch (BadMarkupException e) {
					return "dnp";
				}
			}
		}
		// These pieces are not sorted, unlike in getMarkupString, so their order follows HashMap
		// iteration.
		for (Taint t : taints.values()) {
			ret.append(getTaintString(t, m));
			ret.append(";");
		}
		// Strips the trailing ';'. When nothing matched, the buffer is empty and this step is
		// skipped.
		if (ret.length() > 0) {
			ret.deleteCharAt(ret.length() - 1);
		}
		return ret.toString();
	}

	/**
	 * Together with the empty initAntiRules below, this translator defines no anti-rules.
	 */
	@Override
	protected String getAntiMatch() {
		return null;
	}

	/**
	 * Renders one taint as src-dst-flag, or just "dnp" when the taint is not susceptible. For
	 * example, source text "1,2", destination "this" and a return flag give "1_2-this-1".
	 */
	private String getTaintString(Taint t, Method m) {
		StringBuffer taint = new StringBuffer();
		if (t.isNotSusceptibleToTaint()) {
			taint.append("dnp");
		} else {
			String src = t.getSourceParam().toString(m);
			// An empty parameter text becomes "none", so the field between the dashes is never
			// blank when parsed back.
			if (src.length() == 0) {
				src = "none";
			}
			// '-' is the field separator of this format, so any dash inside parameter text is
			// stored as '='. ',' is stored as '_'. getTaintFromString reverses both substitutions.
			src = src.replaceAll("-", "=");
			src = src.replaceAll(",", "_");
			String dst = t.getDstParam().toString(m);
			if (dst.length() == 0) {
				dst = "none";
			}
			dst = dst.replaceAll("-", "=");
			dst = dst.replaceAll(",", "_");
			taint.append(src);
			taint.append("-");
			taint.append(dst);
			taint.append("-");
			if (t.isReturn()) {
				// The flag is "1" for a return taint and "0" otherwise; the parser treats only "1"
				// as true.
				taint.append("1");
			} else {
				taint.append("0");
			}
		}
		return taint.toString();
	}

	/**
	 * Splits the markup on ';' and parses each piece separately. Java's split drops trailing empty
	 * pieces, so "a-b-0;" yields one taint. A leading ';' yields an empty piece, which parses as
	 * none-none-0.
	 */
	private ArrayList<Taint> getTaintsFromString(String markupString) throws MarkupException {
		ArrayList<Taint> ret = new ArrayList<Taint>();
		if (markupString.contains(";")) {
			for (String t : markupString.split(";")) {
				ret.add(getTaintFromString(t));
			}
		} else {
			ret.add(getTaintFromString(markupString));
		}
		return ret;
	}

	/**
	 * When a dash is present, the string is expected to have source, destination and flag as its
	 * first three dash-separated parts. Anything after a third dash is ignored.
	 */
	private Taint getTaintFromString(String t) throws MarkupException {
		String src;
		String dst;
		String ret;
		if (t.contains("-")) {
			src = t.split("-")[0];
			dst = t.split("-")[1];
			ret = t.split("-")[2];
			// Undoes the escaping done in getTaintString. For example, "1_2-this-1" becomes source
			// "1,2", destination "this" and return true.
			src = src.replaceAll("=", "-");
			src = src.replaceAll("_", ",");
			dst = dst.replaceAll("=", "-");
			dst = dst.replaceAll("_", ",");
			// Turning every "_" into "," also breaks the parameter name "var_args", so this
			// restores it in the source and the destination.
			src = src.replaceAll("var,args", "var_args");
			dst = dst.replaceAll("var,args", "var_args");
		} else {
			// A piece without any dash, such as "dnp" or "0", is read as a taint from none to none
			// with no return flag.
			src = "none";
			dst = "none";
			ret = "0";
		}
		try {
			// Any flag other than exactly "1" counts as false.
			return new Taint(src, dst, ret.equals("1"));
		} catch (BadMarkupException e) {
			// Wraps the library exception so callers only see MarkupException.
			throw new MarkupException(e);
		}
	}

	/**
	 * Appends rules to the inherited list in a fixed order. First come the optional file-based dnp
	 * rules, one per operator, then the built-in rules below. In convertRuleToMarkup, this order
	 * decides which of two same-rendering taints is kept.
	 */
	@Override
	protected void initRules() throws MarkupException, BadRuleException {

		/*
		 * For each operator, load dnp method-name rules from the rules directory if the file exists
		 */
		for (RULE_OPERATOR op : RULE_OPERATOR.values()) {
			// One rule is built per RULE_OPERATOR value. It carries a none-none-0 taint and is
			// only added to the list when its file supplies at least one pattern.
			Rule r = new Rule();
			r.setRuleName("method name " + op.getSimpleName() + " - dnp rule");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			// The file is looked for in the "spark/rules" directory under the machine-learning
			// directory from CommonCore, with the name method_<operator>_dnp.rule.
			File f = new File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "rules"
					+ File.separator, "method_" + op.getSimpleName() + "_dnp.rule");
			if (f.exists()) {
				// The rule is renamed once its file is found, to "dnp_<operator> - taint".
				r.setRuleName("dnp_" + op.getSimpleName() + " - " + getMarkupType());

				BufferedReader br = null;
				try {
					br = new BufferedReader(new FileReader(f));
					String line = br.readLine();
					// Each pattern line becomes its own sub-rule on one OR gate, matched against
					// the method signature with this loop's operator.
					BaseLogicGate g = r.createLogicGate(RULE_GATE_TYPE.OR);
					boolean add = false;
					while (line != null) {
						if (line != null) {
							// Empty lines and lines starting with '#' are skipped and create no
							// sub-rule.
							if (line.length() > 0 && !line.startsWith("#")) {
								add = true;
								Rule r1 = g.createRule();
								SearchRule sr = r1.getMethodRule().getSignatureRule();
								sr.setRuleOperator(op);
								sr.setRuleValue(line);
							}
						}
						line = br.readLine();
					}
					// A file holding only comments or blank lines sets no flag, so no rule is
					// added for it.
					if (add) {
						getRules().add(r);
					}
				} catch (FileNotFoundException e) {
					throw new MarkupException(e);
				} catch (IOException e) {
					throw new MarkupException(e);
				} catch (BadRuleException e) {
					throw new MarkupException(e);
				} finally {
					// The reader is closed whether loading succeeds or throws. All three exception
					// kinds are rethrown as MarkupException.
					IOUtil.close(br);
				}
			}
		}

		try {
			// Matches methods whose argument rule equals "boolean" and whose return is "void", and
			// gives them a none-none-0 taint.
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

			// Constructors get a taint from the "default" source into "this", with no return flag.
			r = new Rule();
			r.setRuleName("Constructor");
			r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_CONSTRUCTOR);
			r.getTaintRule().setDestinationParameter("this");
			r.getTaintRule().setSourceParameter("default");
			r.getTaintRule().setReturn(false);
			getRules().add(r);

			// An OR gate lists the exact names of encode, decode, encrypt and similar methods. Any
			// one of these names selects the taint set after the list.
			r = new Rule();
			r.setRuleName("encrypt, decrypt");
			BaseLogicGate g = r.createLogicGate(RULE_GATE_TYPE.OR);
			Rule r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("encrypt");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("decrypt");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("protect");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("unprotect");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("encode");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("decode");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("encryptValue");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("decryptValue");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("encryptKey");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("decryptKey");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("DecodeBytes");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("EncodeBytes");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("encryptmessage");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("decryptmessage");

			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("htmlencode");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("htmldecode");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("urldecode");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("urlencode");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("uriencode");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("uridecode");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("xmlencode");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1.getMethodRule().getSignatureRule().setRuleValue("xmldecode");

			// For all of those names, the taint goes from "default" to the return value, with
			// destination "none".
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("default");
			r.getTaintRule().setReturn(true);
			getRules().add(r);

			// Signatures starting with "op_" get a none-none-0 taint.
			r = new Rule();
			r.setRuleName("op_ dnp");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("op_");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			getRules().add(r);

			r = new Rule();
			r.setRuleName("hashcode dnp");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getSignatureRule().setRuleValue("GetHashCode");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			getRules().add(r);

			// Methods named exactly "add" or "addAll" taint "this" from the "default" source.
			r = new Rule();
			r.setRuleName("Add");
			g = r.createLogicGate(RULE_GATE_TYPE.OR);
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleValue("add");
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleValue("addAll");
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getTaintRule().setDestinationParameter("this");
			r.getTaintRule().setSourceParameter("default");
			r.getTaintRule().setReturn(false);
			getRules().add(r);

			// The class name must contain "string", and the signature must start with "append" or
			// "concat". Such methods taint from "all" to "all" and to the return value.
			r = new Rule();
			r.setRuleName("String append");
			r.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
			r.getMethodRule().getClassRule().setRuleValue("string");
			g = r.createLogicGate(RULE_GATE_TYPE.OR);
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleValue("append");
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleValue("concat");
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r.getTaintRule().setDestinationParameter("all");
			r.getTaintRule().setSourceParameter("all");
			r.getTaintRule().setReturn(true);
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

			// This rule needs zero arguments, a "string" return, a non-static method and a
			// signature not starting with "+". It taints the return value from "this".
			r = new Rule();
			r.setRuleName("0 args - string return - all");
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
			r.getMethodRule().getArgCountRule().setRuleValue("0");
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("string");
			// Across these rules, NOT_STATIC is paired with excluding a leading "+" in the
			// signature, so both checks must agree that the method is an instance method.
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

			// Any signature starting with "log" gets a none-none-0 taint.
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

			// An AND gate combines four sub-rules. One is a setter returning void, two reject
			// "number" and "boolean" arguments, and one requires more than zero arguments. The
			// match taints "this" from "default".
			r = new Rule();
			r.setRuleName("setter - more than 1 non-boolean, non-number arg - all");
			g = r.createLogicGate(RULE_GATE_TYPE.AND);
			r1 = g.createRule();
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

			// Setters taking "number" or "boolean" arguments and returning void get none-none-0
			// taints instead.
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

			// Methods named exactly "Invoke" taint from "all" to "all" and to the return value.
			r = new Rule();
			r.setRuleName("Invoke");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getSignatureRule().setRuleValue("Invoke");
			r.getTaintRule().setDestinationParameter("all");
			r.getTaintRule().setSourceParameter("all");
			r.getTaintRule().setReturn(true);
			getRules().add(r);

			// Getters with zero arguments pass "this" to the return value.
			r = new Rule();
			r.setRuleName("getter 0 args - all");
			r.getSpecialCaseRule().setSpecialCase(SPECIAL_CASES.IS_GETTER);
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
			r.getMethodRule().getArgCountRule().setArgCountValue(0);
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("this");
			r.getTaintRule().setReturn(true);
			getRules().add(r);

			// Signatures starting with "get" with at least one argument qualify here. An AND gate
			// also rejects "void", "number" and "boolean" returns, and a match passes "all"
			// arguments to the return value.
			r = new Rule();
			r.setRuleName("getter - 1 non-boolean, non-number arg - all");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("get");
			r.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_GREATER_THAN);
			r.getMethodRule().getArgCountRule().setArgCountValue(0);
			g = r.createLogicGate(RULE_GATE_TYPE.AND);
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

			/*
			 * objective c
			 */
			r = new Rule();
			// Signatures starting with "-init" that return "id", and whose argument rules reject
			// "number" and "boolean", pass "all" to the return value.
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
			// This is the counterpart of the previous rule, with argument rules requiring "number"
			// and "boolean". It gives the same all-to-return taint.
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

			// Signatures ending in "ForKey:" whose return is neither "number" nor "void", and
			// which do not start with "+", pass "this" to the return value.
			r = new Rule();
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

			// Here the method is non-static, returns void and takes exactly one "object" argument.
			// The taint flows from argument "1" into "this".
			r = new Rule();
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
			// Argument positions in taint parameters count from 1, so "1" names the single
			// argument.
			r.getTaintRule().setSourceParameter("1");
			r.getTaintRule().setReturn(false);
			getRules().add(r);

			// A non-static, zero-argument method with an "object" return passes "this" to the
			// return value.
			r = new Rule();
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

			// This is the same as the single-object-argument rule above, but for one "handle"
			// argument.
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

			// This is the same as the object-return rule above, but for a "handle" return.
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

			// Here the method takes zero arguments and is either flagged static or has a signature
			// starting with "+". Such methods get a none-none-0 taint.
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

			// The first OR gate asks for static or a leading "+", with exactly one argument. A
			// second OR gate asks for a "boolean", "void" or "number" return. A match gives a
			// none-none-0 taint.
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

			// Signatures ending in "ForKey:" that return "number" get none-none-0, unlike the
			// non-number case above.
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

			// Signatures starting with "fromJson", "toJson" or "deserialize" pass "default" to the
			// return value.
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

			// Signatures ending in "ForKey:" that return "boolean" also get none-none-0.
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

			// Methods taking "number" arguments and returning "number" get a none-none-0 taint.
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
			r.setRuleName("number args - number return - objective c");
			r.getMethodRule().getReturnRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getReturnRule().setRuleValue("number");
			r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getArgumentRule().setRuleValue("number");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("none");
			r.getTaintRule().setReturn(false);
			getRules().add(r);

			/*
			 * 
			 * Scala
			 */

			r = new Rule();
			// The package must equal "scala". One OR gate matches signatures starting with
			// "apply", "andThen" or "compose", and a second OR gate matches classes starting with
			// "Function" or "PartialFunction". The result is an all-to-all taint plus the return
			// value.
			r.setRuleName("scala apply and applyorelse");
			r.getMethodRule().getPackageRule().setRuleOperator(RULE_OPERATOR.EQUALS);
			r.getMethodRule().getPackageRule().setRuleValue("scala");
			g = r.createLogicGate(RULE_GATE_TYPE.OR);
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r1.getMethodRule().getSignatureRule().setRuleValue("apply");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r1.getMethodRule().getSignatureRule().setRuleValue("andThen");
			r1 = g.createRule();
			r1.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r1.getMethodRule().getSignatureRule().setRuleValue("compose");
			g = r.createLogicGate(RULE_GATE_TYPE.OR);
			r1 = g.createRule();
			r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r1.getMethodRule().getClassRule().setRuleValue("Function");
			r1 = g.createRule();
			r1.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r1.getMethodRule().getClassRule().setRuleValue("PartialFunction");
			r.getTaintRule().setDestinationParameter("all");
			r.getTaintRule().setSourceParameter("all");
			r.getTaintRule().setReturn(true);
			getRules().add(r);

			// These signatures get none-none-0 taints.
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

			// This signature instead passes "this" to the return value.
			r = new Rule();
			r.setRuleName("cellForRowAtIndexPath: - objective c");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.ENDS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("cellForRowAtIndexPath:");
			r.getTaintRule().setDestinationParameter("none");
			r.getTaintRule().setSourceParameter("this");
			r.getTaintRule().setReturn(true);
			getRules().add(r);

			// Two rules cover the "CompareTo" and "compareTo" prefixes, each giving a none-none-0
			// taint.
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

			// An AND gate needs an "id" return, a signature containing "For", and a leading "+". A
			// match passes "default" to the return value.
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

			// Signatures starting with "-stringByA" taint "this" and the return value from "all".
			r = new Rule();
			r.setRuleName("-stringByA method name - objetive c");
			r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.STARTS_WITH);
			r.getMethodRule().getSignatureRule().setRuleValue("-stringByA");
			r.getTaintRule().setDestinationParameter("this");
			r.getTaintRule().setSourceParameter("all");
			r.getTaintRule().setReturn(true);
			getRules().add(r);

			// Signatures starting with "encode" or "create" pass "default" to the return value,
			// like the exact-name list above but matched by prefix.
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

			// An AND gate needs a "NSString*" first argument, at position 0, with a void return,
			// and "..." at position 1. A match taints "this" from "all".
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

			// One rule is added for each argument position from 0 to 4 that holds an "NSError**".
			// The method must not start with "+", and the taint flows from "this" into that
			// argument.
			for (int i = 0; i < 5; i++) {
				r = new Rule();
				r.setRuleName("Nserror_" + i + " - objective c");
				r.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.EQUALS);
				r.getMethodRule().getArgumentRule().setRuleValue("NSError**");
				r.getMethodRule().getArgumentRule().setArgPos(i);
				r.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.DOES_NOT_START_WITH);
				r.getMethodRule().getSignatureRule().setRuleValue("+");
				// Argument positions are 0-based while taint parameters are 1-based, so each
				// destination is the position plus one. For example, i = 2 checks argument
				// position 2 and writes destination "3".
				r.getTaintRule().setDestinationParameter(Integer.toString(i + 1));
				r.getTaintRule().setSourceParameter("this");
				r.getTaintRule().setReturn(false);
				getRules().add(r);
			}
		} catch (BadRuleException e) {
			// A failure building any built-in rule stops initialization. Rules added before the
			// failure stay in the list.
			throw new MarkupException(e);
		}
	}

	@Override
	protected void initAntiRules() throws MarkupException, BadRuleException {

	}

	/**
	 * "dnp" is the same marker that getTaintString writes for a not-susceptible taint and that
	 * convertRuleToMarkup returns early.
	 */
	@Override
	public String getDefaultValue() {
		return "dnp";
	}
}
