package com.ibm.appscan.ica.markup.trainer.binary;

import com.ibm.appscan.ica.markup.translator.MarkupTranslator;
import com.ibm.appscan.ica.markup.translator.TaintTranslator;

/**
 * Predicts taint markup using only the base class behaviour and a threshold of 0.
 */
public class TaintBinaryTrainer extends BinaryMarkupTrainer {

	/**
	 * initTranslator for type Taint.
	 * 
	 * @return Initializes and returns a TaintTranslator
	 */
	protected MarkupTranslator initTranslator() {
		return new TaintTranslator();
	}
}
