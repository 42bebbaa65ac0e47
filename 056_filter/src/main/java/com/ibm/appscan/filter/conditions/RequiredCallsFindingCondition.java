/*
 * Replaces isMatch so the base-class rule that all children must match is bypassed. A
 * required-call condition matches as soon as any one child matches, and with no children it never
 * matches.
 */
package com.ibm.appscan.filter.conditions;

import com.ibm.appscan.assessment.model.Finding;
import com.ibm.appscan.filter.FilterEnums;

public class RequiredCallsFindingCondition extends TraceNodeCondition {

	public RequiredCallsFindingCondition(String value, Condition parent) {
		super(value, parent);
	}

	@Override
	public FilterEnums.CONDITION_TYPE getConditionType() {
		return FilterEnums.CONDITION_TYPE.REQUIRED_CALL;
	}
	
	@Override
	public boolean isMatch(Finding f)
	{
		return isMatch_(f);
	}
	
	@Override
	protected boolean isMatch_(Finding f)
	{
		for(Condition child : getChildren())
		{
			if(child.isMatch(f))
				return true;
		}
		return false;
	}
}
