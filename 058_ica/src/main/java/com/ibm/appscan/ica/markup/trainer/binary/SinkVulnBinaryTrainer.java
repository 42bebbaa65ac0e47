/*
 * Predicts a sink's vulnerability class with the sink vulnerability translator, accepting a
 * model's class only above 0.9 probability.
 */
package com.ibm.appscan.ica.markup.trainer.binary;

import com.ibm.appscan.ica.markup.translator.MarkupTranslator;
import com.ibm.appscan.ica.markup.translator.SinkVulnTranslator;

public class SinkVulnBinaryTrainer extends BinaryMarkupTrainer {

	@Override
	protected MarkupTranslator initTranslator() {
		return new SinkVulnTranslator();
	}

	@Override
	protected double getThreshold() {
		// A best score of 0.85 fails, so the translator default is returned unless a rule matched.
		return 0.9;
	}

}
