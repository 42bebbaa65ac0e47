/*
 * Matches a finding when at least one signature from the parent's getNodesToCheck list fits the
 * regular expression stored as the value. The pattern is compiled in the constructor and again in
 * setValue, so the text and the pattern stay in step.
 */
package com.ibm.appscan.filter.conditions;

import com.ibm.appscan.assessment.model.Finding;
import com.ibm.appscan.filter.FilterEnums;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexTraceNodeCondition extends Condition {

	private Pattern m_pattern;
	public RegexTraceNodeCondition(String value, Condition parent) {
		super(value, parent);
		m_pattern = Pattern.compile(getValue());
	}

	@Override
	public void setValue(String value)
	{
		super.setValue(value);
		m_pattern = Pattern.compile(getValue());
	}
	
	@Override
	public boolean isMatch_(Finding f) 
	{
		ArrayList<String> nodes = getNodesToCheck(f);
		
		Matcher match;
		for(String node : nodes)
		{
			// matches() needs the whole signature to fit, not a substring, so the pattern foo does
			// not match foo.bar().
			match = m_pattern.matcher(node);
			if(match.matches())
				return true;
		}
		return false;
	}

	@Override
	public FilterEnums.CONDITION_TYPE getConditionType() {
		return FilterEnums.CONDITION_TYPE.REGEX;
	}

	@Override
	public FilterEnums.CONDITION_MATCH_TYPE getMatchType() {
		return FilterEnums.CONDITION_MATCH_TYPE.ALL;
	}
	
	@Override
	protected ArrayList<String> getNodesToCheck(Finding f)
	{
		return getParent().getNodesToCheck(f);
	}

}
