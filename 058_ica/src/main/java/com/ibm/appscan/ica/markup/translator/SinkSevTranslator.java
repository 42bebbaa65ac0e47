/*
 * Reports the severity of a method's first sink as its markup, or "0" when the method has no
 * sinks, and predicts severities from rules. The markup string is used unchanged as its detail
 * string, and Low is the default value.
 */
package com.ibm.appscan.ica.markup.translator;

import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.vdb.exception.BadRuleException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.method.markup.ao.ActionObject;
import com.ibm.appscan.vdb.misc.VDBEnums;
import com.ibm.appscan.vdb.rule.Rule;

import java.util.Iterator;

/**
 * Translates a sink sev type markup
 */
public class SinkSevTranslator extends MarkupChildTranslator {
	
	public String getDetailString(Method m, String markupString)
	{
		return markupString;
	}
	
	public String getMarkupString(Method m) throws MarkupException
	{
		if (!hasMarkup(m)) return "0";
		return ((ActionObject)m.getSinks().get(0)).getSeverity().toString();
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
		// A method whose class contains exception, whose signature contains init and whose
		// arguments contain string is predicted Medium.
		Rule r = new Rule();
		r.setRuleName("exception with string");
		r.getMethodRule().getClassRule().setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getClassRule().setRuleValue("exception");
		r.getMethodRule().getSignatureRule().setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getSignatureRule().setRuleValue("init");
		r.getMethodRule().getArgumentRule().setRuleOperator(VDBEnums.RULE_OPERATOR.CONTAINS);
		r.getMethodRule().getArgumentRule().setRuleValue("string");
		r.getActionObjectRule().setSeverity(VDBEnums.SEVERITY.Medium);
		getRules().add(r);

	}
	protected void initAntiRules() throws MarkupException, BadRuleException
	{

	}
	protected String getMarkupType()
	{
		return "sink_sev";
	}
	public String convertRuleToMarkup(Method m) throws MarkupException
	{
		Rule r = null;
		// The first matching rule in list order wins, so rules written in code come before those
		// added from bulk files.
		for (Iterator<Rule> itr = getRules().iterator(); itr.hasNext();){
			r = itr.next();
			if (r.isMatch(m))
				return r.getActionObjectRule().getSeverity().toString();
		}
		return null;
	}
	/**
	 * Returns null, so a match from a sink_sev anti rule bulk file gives a null markup.
	 */
	protected String getAntiMatch()
	{
		return null;
	}
	public String getDefaultValue()
	{
		return VDBEnums.SEVERITY.Low.toString();
	}
}
