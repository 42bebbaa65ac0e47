/*
 * Base for the required-call and prohibited-call conditions, giving regex children the trace's
 * taint signature list. Its own test needs at least one child and requires all children to match.
 * It evaluates each child, and does not stop at the first child that fails.
 */
package com.ibm.appscan.filter.conditions;

import com.ibm.appscan.assessment.model.Finding;
import com.ibm.appscan.filter.FilterEnums;

import java.util.ArrayList;

public abstract class TraceNodeCondition extends Condition {

	public TraceNodeCondition(String value, Condition parent) {
		super(value, parent);
	}
	
	@Override
	protected boolean isMatch_(Finding f)
	{
		if(getChildren().size() == 0)
			return false;
		
		boolean all_match = true;
		for(Condition child : getChildren())
		{
			if(!child.isMatch(f))
				all_match = false;
		}
		if(all_match)
			return true;
		
		return false;
	}

	@Override
	public FilterEnums.CONDITION_MATCH_TYPE getMatchType() {
		return FilterEnums.CONDITION_MATCH_TYPE.ALL;
	}
	
	@Override
	protected ArrayList<String> getNodesToCheck(Finding f)
	{
		return f.getTrace().getTaintSignatureList();
	}
}
