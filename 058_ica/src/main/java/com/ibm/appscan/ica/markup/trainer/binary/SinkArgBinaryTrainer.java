package com.ibm.appscan.ica.markup.trainer.binary;

import com.ibm.appscan.ica.markup.translator.MarkupTranslator;
import com.ibm.appscan.ica.markup.translator.SinkArgTranslator;

/**
 * The Sink Arg Trainer is a simple binary trainer that predicts if the Method
 * passed to it should be marked with an ActionObject marked with an ArgList.
 * 
 */
public class SinkArgBinaryTrainer extends BinaryMarkupTrainer {

	@Override
	protected MarkupTranslator initTranslator() {
		return new SinkArgTranslator();
	}

	/**
	 * A "default" prediction is treated as a superset of any ArgList.
	 */
	@Override
	public boolean isSuperSet(String testMarkupString, String predictedMarkupString) {
		// This compares against the literal string, so a null prediction would throw here. Other
		// values fall back to the base rule, which always returns false.
		if (predictedMarkupString.equals("default")) {
			return true;
		}
		return super.isSuperSet(testMarkupString, predictedMarkupString);
	}
}
