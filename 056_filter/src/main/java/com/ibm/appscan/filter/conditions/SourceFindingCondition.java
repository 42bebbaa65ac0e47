/*
 * Top-level condition for source signatures. Its own test passes only when it has at least one
 * child, and then Condition.isMatch requires each child to match. Its regex children take their
 * nodes from the trace's source signature list.
 */
package com.ibm.appscan.filter.conditions;

import com.ibm.appscan.assessment.model.Finding;
import com.ibm.appscan.filter.FilterEnums;

import java.util.ArrayList;

public class SourceFindingCondition extends Condition {

	public SourceFindingCondition(String value, Condition parent) {
		super(value, parent);
	}

	@Override
	protected boolean isMatch_(Finding f) {
		if(getChildren().size() == 0)
			return false;
		
		return true;
	}

	@Override
	public FilterEnums.CONDITION_TYPE getConditionType() {
		return FilterEnums.CONDITION_TYPE.SOURCE;
	}

	@Override
	public FilterEnums.CONDITION_MATCH_TYPE getMatchType() {
		return FilterEnums.CONDITION_MATCH_TYPE.ALL;
	}

	@Override
	protected ArrayList<String> getNodesToCheck(Finding f) 
	{
		return f.getTrace().getSourceSignatureList();
	}
}
