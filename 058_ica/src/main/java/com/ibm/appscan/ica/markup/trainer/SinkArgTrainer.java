/*
 * Supplies the sink-argument markup of a method as a string of argument positions. hasMarkup and
 * getMarkupString read the first sink's parameter from a method that already has markup. initRules
 * adds a single one-argument rule, and getMarkupFromRule returns the parameter of the first rule
 * that matches. predict_ does not consult a model; it picks argument positions from the arguments'
 * simple types.
 */
package com.ibm.appscan.ica.markup.trainer;

import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.ica.markup.data.MarkupActiveFeatures.MARKUP_FEATURES;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.BadRuleException;
import com.ibm.appscan.vdb.exception.VDBException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.method.markup.ao.ActionObject;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_OPERATOR;
import com.ibm.appscan.vdb.provider.VdbProvider;
import com.ibm.appscan.vdb.rule.Rule;

public class SinkArgTrainer extends MarkupTrainer {

	@Override
	public boolean hasMarkup(Method method) {

		return method.getSinks().size() > 0;
	}

	@Override
	protected void applyMarkup(Method method, String markupString) throws MarkupException, BadMarkupException {

	}

	
	@Override
	public String predict_(Method method) throws MarkupException, IfaException{
		
		StringBuffer builder = new StringBuffer();
		
		// comma-separated list of arguments that are not boolean, numeric or date/time
		int i = 1;
		for(String arg: method.getArgs()){

			try {
				String simpleArg = method.getSimpleArg(arg);
				
				if(!VdbProvider.isBoolean(simpleArg)&&!VdbProvider.isNumber(simpleArg)&&!VdbProvider.isTimeDateType(simpleArg)){
					
					builder.append(Integer.toString(i));
					builder.append(",");
				}
				i++;
			} catch (VDBException e) {
				throw new IfaException(e);
			}
		}
		
		// Any kept argument leaves at least "n,", so this means one or more were kept. The
		// trailing comma is dropped, e.g. "1,2". With none kept, "default" is returned.
		if(builder.length()>1){
			builder.deleteCharAt(builder.length()-1);
			return builder.toString();
		}
		
		return "default";
		
	}
	
	@Override
	public String getMarkupString(Method method) throws MarkupException {

		// Methods without sinks yield "0"; otherwise only the first sink's parameter is used.
		return hasMarkup(method) ? ((ActionObject) method.getSinks().get(0)).getParameter().toString() : "0";
	}

	@Override
	protected MARKUP_FEATURES getFeature() {

		return MARKUP_FEATURES.SINK_ARG;
	}

	@Override
	protected String getMarkupType() {
		return "sink_arg";
	}

	@Override
	protected void initRules() throws MarkupException, BadRuleException {
		Rule rule = new Rule();
		// Matches methods with exactly one argument and marks argument 1 as the sink parameter.
		rule.setRuleName("1 arg - sink arg");
		rule.getMethodRule().getArgCountRule().setRuleOperator(RULE_OPERATOR.INTEGER_EQUALS);
		rule.getMethodRule().getArgCountRule().setArgCountValue(1);
		rule.getActionObjectRule().setParameter("1");

		getRules().add(rule);
	}

	@Override
	protected void initAntiRules() throws MarkupException, BadRuleException {

	}

	@Override
	public String getMarkupFromRule(Method method) throws MarkupException {

		// Rules are tried in list order and the first match wins; null means no rule applied.
		for (Rule rule : getRules()) {
			if (rule.isMatch(method))
				return rule.getActionObjectRule().getParameter();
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
