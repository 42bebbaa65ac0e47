/*
 * Supplies the sink-severity markup of a method, read from the first sink when one is present.
 * predict_ turns the method into a feature vector, asks the trained model for a class index and
 * maps that index back to a severity label. initRules holds one rule that assigns Medium severity.
 * getMarkupFromRule returns the severity of the first rule that matches.
 */
package com.ibm.appscan.ica.markup.trainer;

import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.ica.markup.data.MarkupActiveFeatures.MARKUP_FEATURES;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.BadRuleException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.method.markup.ao.ActionObject;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_OPERATOR;
import com.ibm.appscan.vdb.misc.VDBEnums.SEVERITY;
import com.ibm.appscan.vdb.rule.Rule;

public class SinkSevTrainer  extends MarkupTrainer{

	@Override
	public boolean hasMarkup(Method method) {

		return method.getSinks().size() > 0;
	}

	@Override
	protected void applyMarkup(Method method, String markupString) throws MarkupException, BadMarkupException {

	}

	
	@Override
	public String predict_(Method method) throws MarkupException, IfaException{
		// The model's double output is truncated to an int class index, which getClassFromIndex
		// maps to the label string.
		return getClassFromIndex((int) getModel().predict(getVector(getTestMethod(method))));
	}
	
	@Override
	public String getMarkupString(Method method) throws MarkupException {

		// "0" marks a method without sinks.
		return hasMarkup(method) ? ((ActionObject) method.getSinks().get(0)).getSeverity().toString() : "0";
	}

	@Override
	protected MARKUP_FEATURES getFeature() {

		return MARKUP_FEATURES.SINK_SEV;
	}

	@Override
	protected String getMarkupType() {
		return "sink_sev";
	}

	@Override
	protected void initRules() throws MarkupException, BadRuleException {
		Rule rule = new Rule();
		// Sets three substring conditions, on class, signature and argument, and gives matching
		// methods Medium severity.
		rule.setRuleName("exception with string");
		rule.getMethodRule().getClassRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		rule.getMethodRule().getClassRule().setRuleValue("exception");
		rule.getMethodRule().getSignatureRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		rule.getMethodRule().getSignatureRule().setRuleValue("init");
		rule.getMethodRule().getArgumentRule().setRuleOperator(RULE_OPERATOR.CONTAINS);
		rule.getMethodRule().getArgumentRule().setRuleValue("string");
		rule.getActionObjectRule().setSeverity(SEVERITY.Medium);

		getRules().add(rule);

	}

	@Override
	protected void initAntiRules() throws MarkupException, BadRuleException {

	}

	@Override
	public String getMarkupFromRule(Method method) throws MarkupException {

		// The first matching rule wins; null tells callers that no rule applied.
		for (Rule rule : getRules()) {
			if (rule.isMatch(method))
				return rule.getActionObjectRule().getSeverity().toString();
		}

		return null;
	}

	@Override
	public boolean useNoMarkupMethods() {

		return false;
	}

	@Override
	protected String getAntiMatch() {

		return null;
	}
	
}
