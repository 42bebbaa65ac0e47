/*
 * A trace-node condition that reports the prohibited-call type; it inherits its matching and its
 * taint-signature node list from TraceNodeCondition unchanged.
 */
package com.ibm.appscan.filter.conditions;

import com.ibm.appscan.filter.FilterEnums;

public class ProhibitedCallsFindingCondition extends TraceNodeCondition {

	public ProhibitedCallsFindingCondition(String value, Condition parent) {
		super(value, parent);
	}

	@Override
	public FilterEnums.CONDITION_TYPE getConditionType() {
		return FilterEnums.CONDITION_TYPE.PROHIBITED_CALL;
	}
}
