/*
 * Turns the parameter of a method's first sink into a markup string and back, and supplies rules
 * that predict it. getMarkupString swaps ',' for '_' and '-' for '=', and getDetailString reverses
 * those swaps so that isValidClassForMethod can rebuild a Parameter and check it against the
 * method's arguments. Without sinks the markup is "0", and the forms all and this become
 * "default".
 */
package com.ibm.appscan.ica.markup.translator;

import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.BadRuleException;
import com.ibm.appscan.vdb.exception.VDBException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.method.markup.Parameter;
import com.ibm.appscan.vdb.method.markup.ao.ActionObject;
import com.ibm.appscan.vdb.misc.VDBEnums;
import com.ibm.appscan.vdb.rule.Rule;

import java.util.Iterator;

/**
* Translates markup to an arg position that we want the FPC to consider when generating
* forward slice taints.
*/
public class SinkArgTranslator extends MarkupChildTranslator 
{
	/*
	 * Valid when the parameter described by the markup fits the method's arguments.
	 */
	public boolean isValidClassForMethod(String markupString, Method m) throws MarkupException
	{
		try
		{
			// For example, the markup 1_2 becomes the detail 1,2 before it is parsed.
			Parameter p = new Parameter(getDetailString(m, markupString));
			if (p.workForArgs(m))
				return true;
			return false;
		}
		catch (BadMarkupException e)
		{
			throw new MarkupException(e);
		}
		catch (VDBException e)
		{
			throw new MarkupException(e);
		}
	}
	/*
	 * Will returns the markup value that was found or 0 if it wasn't
	 */
	public String getMarkupString(Method m) throws MarkupException
	{
		if (!hasMarkup(m)) return "0";
		StringBuffer arg = new StringBuffer();
		// Only the first sink is read, even when the method has several.
		for (char c : ((ActionObject)m.getSinks().get(0)).getParameter().toString(m).toCharArray())
		{
			switch (c)
			{
			case ',':
				arg.append("_");
				break;
			case '-':
				arg.append("=");
				break;
			default:
				arg.append(c);	
			}
		}
		// Both whole-call forms are reported as the default value rather than as an argument
		// position.
		if (arg.toString().equals("all"))
			return "default";
		if (arg.toString().equals("this"))
			return "default";
		return arg.toString();
	}
	
	/*
	 * Converts the markup string back to the parameter form ('=' to '-', '_' to ',').
	 */
	public String getDetailString(Method m, String markupString)
	{
		StringBuffer ret = new StringBuffer();
		for (char c : markupString.toCharArray())
		{
			switch (c)
			{
			case '=':
				ret.append("-");
				break;
			case '_':
				ret.append(",");
				break;
			default:
				ret.append(c);
			}
		}
		return ret.toString();
	}

	
	public boolean hasMarkup(Method m)
	{
		return m.getSinks().size() >0;
	}
	public boolean useOnlyMarkedUpMethods()
	{
		return true;
	}
	protected void initRules() throws MarkupException, BadRuleException
	{
	
		// each arg is writen like - 1 - 1_2 - etc
		
		Rule r = new Rule();
		r.setRuleName("1 arg - sink arg");
		// Any method with exactly one argument is predicted to sink that argument, written as
		// parameter "1".
		r.getMethodRule().getArgCountRule().setRuleOperator(VDBEnums.RULE_OPERATOR.INTEGER_EQUALS);
		r.getMethodRule().getArgCountRule().setArgCountValue(1);
		r.getActionObjectRule().setParameter("1");
		getRules().add(r);

		
	}

	protected void initAntiRules() throws MarkupException, BadRuleException
	{

	}
	protected String getMarkupType()
	{
		return "sink_arg";
	}
	public String convertRuleToMarkup(Method m) throws MarkupException
	{
		Rule r = null;
		
		for (Iterator<Rule> itr = getRules().iterator(); itr.hasNext();){
			r = itr.next();
			// The first matching rule wins, and its parameter is returned as stored, without the
			// character swaps that getMarkupString applies.
			if (r.isMatch(m))
				return r.getActionObjectRule().getParameter();
		}
		return null;
	}
	/**
	 * There is no anti match value, so a match from a sink_arg anti rule bulk file makes
	 * getMarkupFromRule return null.
	 */
	protected String getAntiMatch()
	{
		return null;
	}
	public String getDefaultValue()
	{
		return "default";
	}
}
