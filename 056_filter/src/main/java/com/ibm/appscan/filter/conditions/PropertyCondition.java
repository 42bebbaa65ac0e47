/*
 * A leaf condition whose value is a property string. Its own test returns false, so isMatch on it
 * is false. For nodes, getNodesToCheck skips its parent and asks its grandparent for the signature
 * list.
 */
package com.ibm.appscan.filter.conditions;

import com.ibm.appscan.assessment.model.Finding;
import com.ibm.appscan.filter.FilterEnums;

import java.util.ArrayList;

public class PropertyCondition extends Condition {

	public PropertyCondition(String value, Condition parent) {
		super(value, parent);
	}

	@Override
	protected boolean isMatch_(Finding f) {
		return false;
	}

	@Override
	public FilterEnums.CONDITION_TYPE getConditionType() {
		return FilterEnums.CONDITION_TYPE.PROPERTY;
	}

	@Override
	public FilterEnums.CONDITION_MATCH_TYPE getMatchType() {
		return FilterEnums.CONDITION_MATCH_TYPE.ALL;
	}
	
	@Override
	protected ArrayList<String> getNodesToCheck(Finding f)
	{
		return getParent().getParent().getNodesToCheck(f);
	}
}
