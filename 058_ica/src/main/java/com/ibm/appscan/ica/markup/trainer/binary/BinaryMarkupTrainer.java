package com.ibm.appscan.ica.markup.trainer.binary;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.Language;
import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.ica.markup.data.MarkupData;
import com.ibm.appscan.ica.markup.data.RawMarkupData;
import com.ibm.appscan.ica.markup.translator.MarkupTranslator;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.ifa.model.SparkLogisiticRegressionModel;
import com.ibm.appscan.ifa.model.SparkModel;
import com.ibm.appscan.vdb.method.Method;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

/**
 * Abstract class defining methods needed to run a SPARK Binary Classifier. Each
 * specific type (ie sink, source) must have its own class extending this class.
 * This class uses a logistic regression model per class. initTranslator must be overwritten to
 * return the correct translator for the specific (sink, source) type.
 * 
 */
public abstract class BinaryMarkupTrainer {
	private HashMap<String, HashMap<Language.LANGUAGE, SparkModel>> m_models;
	private HashMap<Language.LANGUAGE, HashMap<String, Integer>> m_classes;
	private HashMap<Language.LANGUAGE, File> m_class_file = new HashMap<Language.LANGUAGE, File>();
	private HashMap<String, HashMap<Language.LANGUAGE, MarkupData>> m_data;
	private MarkupTranslator m_checker;
	private HashMap<Language.LANGUAGE, RawMarkupData> m_raw_data;

	/**
	 * applyMarkup to m if a predicted class is found. Prediction is done by
	 * getPredictedClass()
	 * 
	 * @param m
	 * @throws IfaException
	 */
	public synchronized void predict(Method m) throws IfaException {
		// The prediction comment is added before the markup check, so a method that already has
		// markup still gets it. printPredictions also runs getPredictedClass, so a full prediction
		// is computed twice per call.
		m.addComment(printPredictions(m));
		if (getTranslator().hasMarkup(m)) {
			return;
		}
		applyMarkup(m, getPredictedClass(m));
	}

	/**
	 * Get the predicted class for m.
	 * 
	 * @param m
	 * @return Returns the predicted class. Returns
	 *         MarkupTranslator.getDefaultValue if no viable classes can be
	 *         found
	 * @throws MarkupException
	 * @throws IfaException
	 */
	public synchronized String getPredictedClass(Method m) throws MarkupException, IfaException {
		// A matching rule takes priority over the models and skips the threshold, but only if the
		// rule's markup is a valid class for this method.
		if (getTranslator().ruleAppliesToMethod(m)) {
			if (getTranslator().isValidClassForMethod(getTranslator().getMarkupFromRule(m), m)) {
				return getTranslator().getMarkupFromRule(m);
			}
		}
		HashMap<String, Double> results = new HashMap<String, Double>();
		for (String clazz : this.getClasses(m.getLang())) {
			if (getTranslator().isValidClassForMethod(clazz, m)) {
				// Only classes that are valid for this method are scored, so an invalid class can
				// never be returned even with a high score.
				results.put(clazz, getModel(clazz, m.getLang()).predict(getMarkupData(clazz, m.getLang()).getVector(m)));
			}
		}

		LinkedHashMap<String, Double> map = getSortedProbabilities(results);

		// The map is sorted highest first, so this returns the top class or nothing. With a
		// threshold of 0.9, {a:0.95, b:0.5} gives a, while {a:0.8} falls through to the default
		// value.
		for (String key : map.keySet()) {
			if (map.get(key) > getThreshold())
				return key;
		}
		return getTranslator().getDefaultValue();
	}

	/**
	 * Returns the probability threshold used when predicting.
	 * This threshold is used when the model predicts a class for a method. The
	 * highest prediction of the model must be higher than the
	 * threshold unless a rule is able to classify the Method.
	 * 
	 * This method can be overridden by subclasses.
	 * 
	 * @return Threshold for the model. Default is 0
	 */
	protected double getThreshold() {
		return 0;
	}

	/**
	 * This is not synchronized on its own; it is reached only from synchronized methods, so keep
	 * it that way.
	 */
	private RawMarkupData getRawMarkupData(Language.LANGUAGE lang) {
		if (m_raw_data == null) {
			m_raw_data = new HashMap<Language.LANGUAGE, RawMarkupData>();
		}
		if (m_raw_data.get(lang) == null) {
			// The data is keyed by the subclass's simple name. The same name also places the model
			// directory and the class file, so renaming a subclass moves all of them.
			m_raw_data.put(lang, new RawMarkupData(getTranslator(), this.getClass().getSimpleName(), lang));
		}
		return m_raw_data.get(lang);
	}

	/**
	 * Get a String detailing the predictions of the markup trainer for a
	 * specific method
	 * 
	 * @param m
	 * @return String detailing the predictions of the markup trainer for a
	 *         specific method
	 * @throws MarkupException
	 * @throws IfaException
	 */
	public synchronized String printPredictions(Method m) throws MarkupException, IfaException {
		StringBuffer output = new StringBuffer();
		output.append(this.getClass().getSimpleName() + ": Predicted markup:" + getPredictedClass(m));
		output.append(System.getProperty("line.separator"));
		HashMap<String, Double> preds = new HashMap<String, Double>();
		for (String clazz : this.getClasses(m.getLang())) {
			if (getTranslator().isValidClassForMethod(clazz, m)) {
				double pred = getModel(clazz, m.getLang()).predict(getMarkupData(clazz, m.getLang()).getVector(m));
				if (pred != 0) {
					preds.put(clazz, pred);
				}
			}
		}
		Map<String, Double> map = getSortedProbabilities(preds);

		int i = 0;
		for (String key : map.keySet()) {
			output.append("\tClass:" + key + " Prediction:" + map.get(key));
			output.append(System.getProperty("line.separator"));
			// The check comes after the append and before the increment, so at most seven classes
			// are printed (i = 0 through 6).
			if (i > 5)
				break;
			i++;
		}
		output.append(getTranslator().printRuleMatches(m));
		return output.toString();
	}

	/**
	 * applyMarkup to m with markupString.
	 * 
	 * Can be overwritten to mark up any type specific heuristics into m.
	 * 
	 * @param m
	 * @param markupString
	 * @throws MarkupException
	 */
	protected boolean applyMarkup(Method m, String markupString) throws MarkupException {
		return getTranslator().applyMarkup(m, markupString);
	}

	private synchronized SparkModel getModel(String clazz, Language.LANGUAGE lang) throws IfaException {
		if (m_models == null) {
			m_models = new HashMap<String, HashMap<Language.LANGUAGE, SparkModel>>();
		}
		if (m_models.get(clazz) == null) {
			m_models.put(clazz, new HashMap<Language.LANGUAGE, SparkModel>());
		}
		// One model per class and language, built on first use and then cached for the life of
		// this trainer. The path is <SimpleName>/<lang>/<class>_<feature dir>.
		if (m_models.get(clazz).get(lang) == null) {
			m_models.get(clazz).put(
					lang,
					new SparkLogisiticRegressionModel(this.getClass().getSimpleName() + File.separator
							+ lang.toVdbString() + File.separator + clazz + "_"
							+ getMarkupData(clazz, lang).getActiveFeatures().getDirString(),
							getMarkupData(clazz, lang).getData(), 2));
		}
		return m_models.get(clazz).get(lang);
	}

	/**
	 * Returns the MarkupTranslator being used for this MarkupTrainer
	 * 
	 * @return the MarkupTranslator being used for this MarkupTrainer
	 */
	public synchronized MarkupTranslator getTranslator() {
		if (m_checker == null) {
			m_checker = initTranslator();
		}
		return m_checker;
	}

	/**
	 * Return & intialize the default translator for the MarkupTrainer type
	 * implementing this method.
	 * 
	 * @return Return & intialize the default translator for the MarkupTrainer
	 */
	protected abstract MarkupTranslator initTranslator();

	private MarkupData getMarkupData(String clazz, Language.LANGUAGE lang) throws MarkupException {
		if (m_data == null) {
			m_data = new HashMap<String, HashMap<Language.LANGUAGE, MarkupData>>();
		}
		if (!m_data.containsKey(clazz)) {
			m_data.put(clazz, new HashMap<Language.LANGUAGE, MarkupData>());
		}
		if (m_data.get(clazz).get(lang) == null) {
			// This passes m_checker directly rather than through getTranslator(). Every caller
			// reaches this after getTranslator() has already set it.
			m_data.get(clazz).put(lang,
					new MarkupData(this.getClass().getSimpleName(), clazz, m_checker, getRawMarkupData(lang), lang));
		}
		return m_data.get(clazz).get(lang);
	}

	/**
	 * For example: <ml dir>/spark/classes/SinkBinaryTrainer_<lang>.classification.
	 */
	private File getClassFile(Language.LANGUAGE lang) {
		if (m_class_file.get(lang) == null) {
			m_class_file.put(
					lang,
					new File(CommonCore.getDirectoryLocator().getMl() + File.separator + "spark" + File.separator
							+ "classes", this.getClass().getSimpleName() + "_" + lang.toVdbString() + ".classification"));
		}
		return m_class_file.get(lang);
	}

	private Set<String> getClasses(Language.LANGUAGE lang) throws MarkupException {
		if (m_classes == null) {
			m_classes = new HashMap<Language.LANGUAGE, HashMap<String, Integer>>();
		}
		// The class list is built once per language. The first time, it comes from the training
		// methods' markup strings and is written to the class file. After that, the file is read,
		// so the list does not change with new training data until the file is deleted.
		if (m_classes.get(lang) == null) {
			m_classes.put(lang, new HashMap<String, Integer>());
			// get from file if exists
			if (!getClassFile(lang).exists()) {
				// The parent directories are created before the PrintWriter opens the file, which
				// would otherwise fail with FileNotFoundException.
				getClassFile(lang).getParentFile().mkdirs();
				for (Method m : getRawMarkupData(lang).getTrainMethods()) {
					if (!m_classes.containsKey(lang)) {
						m_classes.put(lang, new HashMap<String, Integer>());
					}
					m_classes.get(lang).put(getTranslator().getMarkupString(m), 1);
				}
				PrintWriter writer = null;
				try {
					writer = new PrintWriter(getClassFile(lang));
					for (String key : m_classes.get(lang).keySet()) {
						writer.write(key);
						writer.write(System.getProperty("line.separator"));
					}
					writer.flush();
				} catch (FileNotFoundException e) {
					throw new MarkupException(e);
				} finally {
					IOUtil.close(writer);
				}
			} else {
				Scanner scan = null;
				try {
					scan = new Scanner(getClassFile(lang));
					while (scan.hasNextLine()) {
						String line = scan.nextLine();
						if (!m_classes.containsKey(lang)) {
							m_classes.put(lang, new HashMap<String, Integer>());
						}
						// Each line of the file is one class name. Duplicate lines collapse into a
						// single key.
						m_classes.get(lang).put(line, 0);
					}
				} catch (FileNotFoundException e) {
					throw new MarkupException(e);
				} finally {
					IOUtil.close(scan);
				}
			}
		}
		return m_classes.get(lang).keySet();
	}

	/**
	 * Get the test data's methods for this MarkupTrainer's type.
	 * 
	 * @param lang
	 * @return The test data's methods for this MarkupTrainer's type
	 * @throws MarkupException
	 */
	public synchronized ArrayList<Method> getTestMethods(Language.LANGUAGE lang) throws MarkupException {
		return getRawMarkupData(lang).getTestMethods();
	}

	/**
	 * MarkupTrainers should override this method to better handle cases when
	 * the generated toString() from a MarkupTranslator is not equal, but
	 * considered a match.
	 * 
	 * @param testMarkupString
	 * @param predictedMarkupString
	 * @return true if test is a "superset" of predicted, false otherwise.
	 */
	public boolean isSuperSet(String testMarkupString, String predictedMarkupString) {
		return false;
	}

	/**
	 * Sort HashMap<String,Double> by the Values, highest first, dropping zero
	 * values
	 * 
	 * @param map
	 * @return LinkedHashMap of map sorted by value
	 * @throws IfaException
	 */
	protected LinkedHashMap<String, Double> getSortedProbabilities(final HashMap<String, Double> map)
			throws IfaException {
		List<Map.Entry<String, Double>> list = new LinkedList<Map.Entry<String, Double>>(map.entrySet());
		// Descending by value. Collections.sort is stable, so tied values keep the HashMap's
		// iteration order.
		Collections.sort(list, new Comparator<Map.Entry<String, Double>>() {
			public int compare(Map.Entry<String, Double> o1, Map.Entry<String, Double> o2) {
				return Double.compare(o2.getValue(), o1.getValue());
			}
		});

		LinkedHashMap<String, Double> sortedMap = new LinkedHashMap<String, Double>();
		for (Map.Entry<String, Double> entry : list) {
			// Zero scores are dropped, so with the default threshold of 0 a zero-scored class can
			// never be returned.
			if (entry.getValue() != 0) {
				sortedMap.put(entry.getKey(), entry.getValue());
			}
		}

		return sortedMap;
	}

}
