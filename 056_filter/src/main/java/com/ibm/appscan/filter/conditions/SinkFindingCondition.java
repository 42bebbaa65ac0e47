/*
 * Top-level condition for sink signatures. Its own test passes only when it has at least one
 * child, and then Condition.isMatch requires each child to match. Its regex children read their
 * nodes from the trace's sink signature list.
 */
package com.ibm.appscan.filter.conditions;

import com.ibm.appscan.assessment.model.Finding;
import com.ibm.appscan.filter.FilterEnums;

import java.util.ArrayList;

public class SinkFindingCondition extends Condition {

	public SinkFindingCondition(String value, Condition parent) {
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
		return FilterEnums.CONDITION_TYPE.SINK;
	}

	@Override
	public FilterEnums.CONDITION_MATCH_TYPE getMatchType() {
		return FilterEnums.CONDITION_MATCH_TYPE.ALL;
	}
	
	@Override
	protected ArrayList<String> getNodesToCheck(Finding f)
	{
		return f.getTrace().getSinkSignatureList();
	}
}
