package com.ibm.appscan.ica.markup.trainer.binary;

import com.ibm.appscan.common.Language;
import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.ica.markup.translator.MarkupChildTranslator;
import com.ibm.appscan.ica.markup.translator.MarkupTranslator;
import com.ibm.appscan.ica.markup.translator.SinkTranslator;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.method.markup.ao.Sink;
import com.ibm.appscan.vdb.misc.VDBEnums;
import com.ibm.appscan.vdb.provider.VdbProvider;

/**
 * The {@code SinkBinaryTrainer} is responsible for determining if a
 * 
 * {@link com.ibm.appscan.vdb.method.Method} is a sink or not. This is a
 * compound classifier that calls {@link SinkArgBinaryTrainer},
 * {@link SinkSevBinaryTrainer}, and {@link SinkVulnBinaryTrainer}.
 * 
 * @see SinkArgBinaryTrainer
 * @see SinkSevBinaryTrainer
 * @see SinkVulnBinaryTrainer
 * @see com.ibm.appscan.vdb.method.markup.ao.Sink
 * 
 */
public class SinkBinaryTrainer extends BinaryMarkupTrainer {
	/**
	 * Each sub-trainer keeps its own translator, models and caches, created together with this
	 * trainer.
	 */
	private BinaryMarkupTrainer m_sink_arg = new SinkArgBinaryTrainer();
	private BinaryMarkupTrainer m_sink_sev = new SinkSevBinaryTrainer();
	private BinaryMarkupTrainer m_sink_vuln = new SinkVulnBinaryTrainer();

	/**
	 * initTranslator for type Sink.
	 * 
	 * @return Initializes and returns a SinkTranslator
	 */
	protected MarkupTranslator initTranslator() {
		return new SinkTranslator();
	}

	/**
	 * applyMarkup is called by BinaryMarkupTrainer to apply the Markup to m.
	 * Only methods with at least one tainted argument are marked; the Sink is
	 * built from the predictions of the vulnerability, severity and argument
	 * trainers.
	 */
	@Override
	protected boolean applyMarkup(Method m, String markupString) throws MarkupException {
		// Methods with no arguments are never marked as sinks, whatever the predicted label.
		if (m.getArgs().size() == 0) {
			return false;
		}
		// At least one argument must be a taint type; for Java it must also not be a number type.
		if (!validForSink(m)) {
			return false;
		}
		// Only the SINK label adds markup. Any other label returns false and leaves m unchanged.
		if (markupString.equals(SinkTranslator.SINK)) {
			try {
				// The severity prediction must be the exact name of a VDBEnums.SEVERITY constant,
				// or valueOf throws IllegalArgumentException, which is not caught here. The arg
				// trainer's translator must be a MarkupChildTranslator for the cast to succeed.
				Sink sink = new Sink(m_sink_vuln.getPredictedClass(m), VDBEnums.SEVERITY.valueOf(m_sink_sev
						.getPredictedClass(m)), ((MarkupChildTranslator) m_sink_arg.getTranslator()).getDetailString(m,
						m_sink_arg.getPredictedClass(m)));
				m.addActionObject(sink);
				// The sub-trainers' prediction details are added only after the Sink is attached.
				// Each printPredictions call recomputes its trainer's prediction.
				m.addComment(m_sink_vuln.printPredictions(m));
				m.addComment(m_sink_sev.printPredictions(m));
				m.addComment(m_sink_arg.printPredictions(m));
				return true;
			} catch (BadMarkupException e) {
				throw new MarkupException(e);
			} catch (IfaException e) {
				throw new MarkupException(e);
			}
		}
		return false;
	}

	private boolean validForSink(Method m) throws MarkupException {
		try {
			for (String arg : m.getArgs()) {
				if (VdbProvider.isTaintType(m.getSimpleArg(arg))) {
					if (m.getLang() != Language.LANGUAGE.JAVA) {
						return true;
					} else if (!VdbProvider.isNumber(m.getSimpleArg(arg))) {
						return true;
					}
				}
			}
			return false;
		} catch (Exception e) {
			throw new MarkupException(e);
		}
	}
}
