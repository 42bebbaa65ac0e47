/*
 * Decides, per method, which markup value a translator reports by weighing a list of rules against
 * a list of anti rules. Each list is built on first request: the subclass's initRules or
 * initAntiRules adds rules written in code, then one bulk file is tried for every combination of
 * operator and rule type, and its lines are appended. Anti rules take priority: getMarkupFromRule
 * returns getAntiMatch when any anti rule matches, falls back to convertRuleToMarkup when only a
 * rule matches, and returns null otherwise. Subclasses supply the markup type that names their
 * bulk files, and the values used for matches and defaults.
 */
package com.ibm.appscan.ica.markup.translator;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.vdb.exception.BadRuleException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.misc.VDBEnums;
import com.ibm.appscan.vdb.rule.Rule;
import com.ibm.appscan.vdb.rule.SearchRule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class represents a markup translator.
 * Rules and anti rules are built in code and extended by bulk rule files.
 */
public abstract class MarkupTranslator
{
	/*
	 * Returns the string that is parsed by the isValidClassForMethod method at the topmost level
	 */
	public abstract String getMarkupString(Method m)throws MarkupException;
	public abstract boolean hasMarkup(Method m);
	public abstract boolean applyMarkup(Method m, String markupString)throws MarkupException;
	public abstract boolean useOnlyMarkedUpMethods();
	
	/*
	 * This is about inheritance.
	 * If the base method has the markup then the derived method 
	 * may also have the superset markup. It is false by default.
	 */
	public boolean isSupersetClass(String origMarkupString, String predictedMarkupString)
	{
		// With this default, no pair of markup strings is treated as a superset.
		return false;
	}
	
	/*
	 * Lists the names of all rules and anti rules that match the method, one per line.
	 */
	public String printRuleMatches(Method m) throws MarkupException{
		// Rules are listed before anti rules, each line tab-indented and ended with the platform
		// line separator; an empty string means nothing matched. Calling this builds both lists if
		// they are not built yet.
		StringBuffer result = new StringBuffer();
			for (Rule r : getRules()){
				if (r.isMatch(m))
					result.append("\tRule matches:" + r.getRuleName() + System.getProperty("line.separator"));
			}
			for (Rule r : getAntiRules()){
				if (r.isMatch(m))
					result.append("\tAnti Rule matches:" + r.getRuleName() + System.getProperty("line.separator"));
			}
		return result.toString();
	}
	
	/**
	 * Returns true at the first rule that matches, in list order; anti rules are not consulted
	 * here, which is why ruleApplies checks them first.
	 */
	public boolean isRuleMatch(Method m) throws MarkupException{
		for (Rule r : getRules()){
			if (r.isMatch(m))
				return true;
		}
		return false;
	}
	
	public boolean isValidClassForMethod(String markupString, Method m) throws MarkupException
	{
		// Accepts every markup string by default; SinkArgTranslator narrows this by checking the
		// parameter against the method's arguments.
		return true;
	}
	public abstract String getDefaultValue();
	

	/**
	 * True when any anti rule matches, since that still fixes the markup to the anti match, or
	 * when a rule matches and no anti rule does; false only when nothing in either list matches.
	 */
	public boolean ruleAppliesToMethod(Method m) throws MarkupException{
		// the order of checking is important
		if (antiRuleApplies(m))
			return true;	
		
		if (ruleApplies(m) && !antiRuleApplies(m))
			return true;
		
		return false;
	}
	/**
	 * For SinkTranslator, a method matched by both a sink rule and an anti rule yields NOT_SINK,
	 * one matched only by a sink rule yields SINK, and one matched by neither yields null, leaving
	 * the choice of value to the caller.
	 */
	public String getMarkupFromRule(Method m) throws MarkupException
	{		
		if (antiRuleApplies(m))
			return getAntiMatch();	
		
		if (ruleApplies(m) && !antiRuleApplies(m))
			return convertRuleToMarkup(m);

		return null;
	}
	public abstract String convertRuleToMarkup(Method m) throws MarkupException;
	protected abstract String getAntiMatch();
	protected boolean ruleApplies(Method m) throws MarkupException
	{
		// the order of checking is important
		// if the antirule applies we cant say true.
		if (antiRuleApplies(m))
			return false;
		
		
		// Reached only when no anti rule matched.
		return isRuleMatch(m);
	}
	protected boolean antiRuleApplies(Method m) throws MarkupException
	{
		Rule r = null;
		for (Iterator<Rule> itr = getAntiRules().iterator(); itr.hasNext();){
			r = itr.next();
			if (r.isMatch(m))
				return true;
		}
		return false;
	}
	public ArrayList<Rule> getRules() throws MarkupException
	{
		// The field is assigned before initRules runs so that subclass code calling
		// getRules().add(...) gets this same list; without it each nested call would start a new
		// initialization and recurse without end.
		if (m_rules == null)
		{
			m_rules = new ArrayList<Rule>();
			try
			{
				initRules();
			}
			catch (BadRuleException e)
			{
				throw new MarkupException(e);
			}
			
			// Rules written in code come first, then one bulk file is tried for each operator and
			// each of the four rule types, and missing files are skipped. The nested getRules()
			// call just returns the list being filled.
			for (VDBEnums.RULE_OPERATOR op : VDBEnums.RULE_OPERATOR.values())
			for (RULE_TYPE rt : RULE_TYPE.values())
			{
				processBulkRule(op, rt, getRules(), false);
			}
		}
		
		return m_rules;
	}
	
	/**
	 * Built the same way as getRules, but from initAntiRules and the anti_rules directory.
	 */
	public ArrayList<Rule> getAntiRules() throws MarkupException
	{
		if (m_anti_rules == null)
		{
			m_anti_rules = new ArrayList<Rule>();
			try
			{
				initAntiRules();
				
			}
			catch (BadRuleException e)
			{
				throw new MarkupException(e);
			}
			
			for (VDBEnums.RULE_OPERATOR op : VDBEnums.RULE_OPERATOR.values())
			for (RULE_TYPE rt : RULE_TYPE.values())
			{
				processBulkRule(op, rt, getAntiRules(), true);
			}
		}
		
		return m_anti_rules;
	}
	
	protected abstract void initRules() throws MarkupException, BadRuleException;
	protected abstract void initAntiRules() throws MarkupException, BadRuleException;
	protected abstract String getMarkupType();
	
	/**
	 * Both lists are null until first requested and are then kept for the life of the translator,
	 * so each instance reads its bulk files at most once.
	 */
	private ArrayList<Rule> m_rules;
	private ArrayList<Rule> m_anti_rules;
	/**
	 * Selects which part of the method a bulk rule line is matched against; its lower-case name
	 * also starts the bulk file name.
	 */
	protected enum RULE_TYPE
	{
		METHOD,
		CLASS,
		PACKAGE,
		RETURN
	}
	
	private void processBulkRule(VDBEnums.RULE_OPERATOR op, RULE_TYPE rt, ArrayList<Rule> map, boolean anti) throws MarkupException 
	{
		
		// The directory is the ml location plus spark, then rules or anti_rules, and the file is
		// named type_operator_markuptype.rule; for example, a CLASS file for SinkTranslator is
		// class_, then the operator's simple name, then _sink.rule.
		File f = new File(CommonCore
				.getDirectoryLocator().getMl()
				+"spark"
				+File.separator
				+(anti?"anti_rules":"rules")
				+File.separator,
				rt.toString().toLowerCase()+"_"+op.getSimpleName()+"_"+getMarkupType()+".rule");
		if (!f.exists())
			return;
		
		BufferedReader br = null;
		try
		{
			br = new BufferedReader(new FileReader(f));
			String line = br.readLine();
			while(line != null)
			{
				// empty lines and lines starting with # are skipped
				if (line!= null && line.length()>0 && !(line.startsWith("#")))
				{
					// Each accepted line becomes its own rule whose single search condition uses
					// this file's operator with the whole line as its value; the line is not
					// trimmed, so a line of spaces still becomes a rule.
					Rule r = new Rule();
					// The name records the type, operator, line and markup type, so
					// printRuleMatches shows which bulk file line produced a match.
					r.setRuleName("Bulk rule:"+rt.toString()+ " "+op.getSimpleName()+" "+line+" - "+getMarkupType());
					SearchRule signatureRule = null;
					// RETURN is handled by the final else branch, so it matches against the return
					// rule.
					if (rt==RULE_TYPE.METHOD)
						signatureRule = r.getMethodRule().getSignatureRule();
					else if (rt==RULE_TYPE.CLASS)
						signatureRule = r.getMethodRule().getClassRule();
					else if (rt==RULE_TYPE.PACKAGE)
						signatureRule = r.getMethodRule().getPackageRule();
					else
						signatureRule = r.getMethodRule().getReturnRule();
					signatureRule.setRuleOperator(op);
					signatureRule.setRuleValue(line);
					map.add(r);
				}
				line = br.readLine();
			}
		}
		catch (FileNotFoundException e)
		{
			throw new MarkupException(e);
		}
		catch (IOException e)
		{
			throw new MarkupException(e);
		}
		catch (BadRuleException e)
		{
			throw new MarkupException(e);
		}
		finally
		{
			// Runs on the success path and on every exception path, so the reader opened above is
			// closed either way.
			IOUtil.close(br);
		}
		
	}
}
