package com.ibm.appscan.ica.markup.trainer.binary;

import com.ibm.appscan.ica.markup.translator.MarkupTranslator;
import com.ibm.appscan.ica.markup.translator.SinkSevTranslator;

/**
 * The Sink Severity Trainer is a simple binary trainer that predicts if the
 * Method passed to it should be marked with an ActionObject marked with an
 * Severity_Type.
 * 
 */
public class SinkSevBinaryTrainer extends BinaryMarkupTrainer {

	@Override
	protected MarkupTranslator initTranslator() {
		// Uses the base threshold of 0, so any nonzero top score selects a severity class.
		return new SinkSevTranslator();
	}
}
