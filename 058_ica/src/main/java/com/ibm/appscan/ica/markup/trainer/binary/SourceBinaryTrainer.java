package com.ibm.appscan.ica.markup.trainer.binary;

import com.ibm.appscan.ica.markup.translator.MarkupTranslator;
import com.ibm.appscan.ica.markup.translator.SourceTranslator;

/**
 * The Source Trainer is a simple binary trainer that predicts if the Method
 * passed to it should be marked with an ActionObject marked with a Source_Type.
 * 
 */
public class SourceBinaryTrainer extends BinaryMarkupTrainer {

	/**
	 * initTranslator for type Source.
	 * 
	 * @return Initializes and returns a SourceTranslator
	 */
	protected MarkupTranslator initTranslator() {
		// Uses the base threshold of 0 and the base applyMarkup, so any nonzero top score is
		// applied directly.
		return new SourceTranslator();
	}
}
