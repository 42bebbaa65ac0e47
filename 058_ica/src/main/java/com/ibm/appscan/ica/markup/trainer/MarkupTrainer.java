package com.ibm.appscan.ica.markup.trainer;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.Language;
import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.ica.markup.data.MarkupActiveFeatures.MARKUP_FEATURES;
import com.ibm.appscan.ifa.Trainer;
import com.ibm.appscan.ifa.common.IfaConverter;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.ifa.common.IfaSparkContext;
import com.ibm.appscan.ifa.model.SparkModel;
import com.ibm.appscan.ifa.model.SparkRandomForestClassifier;
import com.ibm.appscan.vdb.data.Vdb;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.BadRuleException;
import com.ibm.appscan.vdb.exception.VDBException;
import com.ibm.appscan.vdb.exception.VDBGeneralException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_GATE_TYPE;
import com.ibm.appscan.vdb.misc.VDBEnums.RULE_OPERATOR;
import com.ibm.appscan.vdb.provider.VdbProvider;
import com.ibm.appscan.vdb.provider.data.file.load.RuleReader;
import com.ibm.appscan.vdb.provider.data.file.save.RuleFileWriter;
import com.ibm.appscan.vdb.rule.BaseLogicGate;
import com.ibm.appscan.vdb.rule.Rule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Scanner;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.mllib.linalg.Vector;
import org.apache.spark.mllib.linalg.Vectors;
import org.apache.spark.mllib.regression.LabeledPoint;
import org.apache.spark.mllib.util.MLUtils;

/**
 * Base trainer for markup classification. It labels methods from the vulnerability database,
 * writes a balanced LibSVM training file, and decides each method's markup using anti-rules, then
 * rules, then a Spark model.
 */
public abstract class MarkupTrainer implements Trainer{

	/**
	 * Train set is a Spark LabeledPoint string in the LibSVM format read by the MLUtils class.
	 */
	private StringBuilder m_markup_train_data;
	

	private ArrayList<MARKUP_FEATURES> m_feature_list;
	
	private SparkModel m_model;
	
	private HashMap<String, String> m_train_signatures;
	
	private File m_train_sigs_file;
	
	private File m_train_file;

	private JavaRDD<LabeledPoint> m_data;
	private ArrayList<Rule> m_rules;
	
	/*
	 * Anti rules control the methods that are marked as no markup.
	 * 
	 * no-markup exists to remove potential false positives and add true positives
	 * back into our training set. By definition these methods are excluded from
	 * a specific definition so the anti rules are here to make sure that we don't
	 * mislabel a known true-positive as a no-markup and train our tool to mislabel
	 */
	private ArrayList<Rule> m_anti_rules;
	
	/*
	 * Maps between unique ids and the names of classifications
	 */
	private HashMap<Integer, String> m_id_entries;
	
	private HashMap<String, Integer> m_map_entries;
	
	/*
	 * Keep track of the total set of raw entries and the breakdown of entries
	 * by class type. We will use this to populate the training set with equal
	 * numbers of class types.
	 */
	private HashMap<String, String> m_raw_entries = new HashMap<String, String>();
	
	private HashMap<Integer, ArrayList<String>> m_class_entries = new HashMap<Integer, ArrayList<String>>();
	
	private File m_id_map;
	
	private HashMap<String, Integer> m_string_map;
	
	private File m_string_map_file;
	
	private HashMap<String, Integer> m_string_counts = new HashMap<String, Integer>();
	
	private Language.LANGUAGE m_language = Language.LANGUAGE.JAVA;
	
	
	
	public MarkupTrainer(){
		m_train_file = new File(new File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "trainers", this.getClass().getName()+ ".data").getAbsolutePath());
		m_train_sigs_file = new File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "trainers", this.getClass().getName()+ "_"+ m_language.toVdbString() + ".sigs");
		m_train_file = new  File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "trainers", this.getClass().getName()+ "_"+ m_language.toVdbString() + ".train");
		m_id_map = new File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "trainers", this.getClass().getName()+ "_"+ m_language.toVdbString() + "_id_map.map");
		// strings.map is shared by all trainers. The other files are named after the concrete
		// subclass and the language.
		m_string_map_file = new File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "trainers", "strings.map");
	}
	
	/**
	 * Deletes the cached train, id map and signature files and the model file, so the next run
	 * rebuilds them. In-memory fields such as m_data and m_markup_train_data are not cleared here.
	 */
	public void resetFiles() throws IfaException{
		m_train_file.delete();
		m_id_map.delete();
		m_train_sigs_file.delete();
		this.getModel().deleteModelFile();
	}
	
	protected void setIdMapFile(File f){
		m_id_map = f;
	}
	
	protected File getIdMapFile(){
		return m_id_map;
	}
	
	protected void setTrainFile(File f){
		m_train_file = f;
	}
	
	protected File getTrainFile(){
		return m_train_file;
	}
	
	protected void setTrainSignaturesFile(File f){
		m_train_sigs_file = f;
	}
	
	protected File getTrainSignaturesFile(){
		return m_train_sigs_file;
	}
	public JavaRDD<LabeledPoint> getData() throws MarkupException{
		
		// read in the training set string, read it as a file so we don't have to regenerate it every time
		if(m_data == null){
			PrintWriter w;
			try {
				if(!m_train_file.exists()){
					m_train_file.getParentFile().mkdirs();
					String data = getTrainData();
					w = new PrintWriter(m_train_file);
					w.write(data);
					w.close();
				}
			} catch (FileNotFoundException e) {
				throw new MarkupException(e);
			} catch (VDBException e) {
				throw new MarkupException(e);
			}
			
			
			// The feature count includes the label slot, so it is one more than the highest index
			// written. The final argument asks for 2 partitions.
			m_data = MLUtils.loadLibSVMFile(IfaSparkContext.getCtx(), m_train_file.getAbsolutePath(), getFeatureCount(), 2).toJavaRDD();
			
			// Caching lets repeated classifier passes reuse the parsed points instead of reading
			// the file again.
			m_data.cache();
		}	
		return m_data;
	}
	
	/*
	 * Signatures used to create previous train set
	 */
	public HashMap<String, String> getTrainSignatures() throws MarkupException{
		// The map is used as a set, with each key equal to its value. It is loaded lazily from the
		// signature file, one entry per line.
		if(m_train_signatures == null){
			m_train_signatures = new HashMap<String, String>();
			
			if(m_train_sigs_file.exists()){
				BufferedReader br = null;
				try {
					br = new BufferedReader(new FileReader(m_train_sigs_file));
					String line;
					for(line = br.readLine(); line != null; line = br.readLine()){
						this.m_train_signatures.put(line, line);
					}	
				}
				catch (FileNotFoundException e) {
					throw new MarkupException(e);
				}
				catch(IOException e){
					
					throw new MarkupException(e);
					
				} finally {
				
					IOUtil.close(br);
				}
			}

		}
		return m_train_signatures;
	}
	

	/**
	 * The signature file is read back one signature per line, so signatures must not contain line
	 * breaks.
	 */
	private void saveTrainSIgs() throws MarkupException{
		m_train_sigs_file.getParentFile().mkdirs();
		if(m_train_file.exists()){
			m_train_file.delete();
		}
		PrintWriter out = null;
		try {
			out = new PrintWriter(m_train_sigs_file);
			for(String m:getTrainSignatures().keySet()){
				out.write(m);
				out.write(System.getProperty("line.separator"));
			}
			out.flush();
		} catch (FileNotFoundException e) {
			throw new MarkupException(e);
		} finally {
			IOUtil.close(out);
		}
		
	}
	
	/**
	 * Returns null for an index that has no class.
	 */
	public String getClassFromIndex(int index) throws MarkupException{
		
		return getIdMap().get(index);
	}
	
	/*
	 * Allows trainers to control if the no-markup methods will be treated as negative 
	 * classes in the classifier. Generally this should be true for any one-vs. many classification
	 * trainers and false for any binary classifier wanting only positive or negative methods applied.
	 * 
	 * At the moment there is a 1:1 ratio of no-markup methods to TP.
	 */
	public boolean useNoMarkupMethods(){
		return true;
	}
	
	/*
	 * Method controls whether to add string map features to training string
	 */
	protected boolean addStrings(){
		return true;
	}
	
	/*
	 * This needs to set up a balanced train file where the type less samples are evenly represented in the
	 * majority class samples
	 * 
	 * Classes with more entries than the average per class are undersampled to that average.
	 */
	public String getTrainData() throws VDBException, MarkupException{
		// The training data is built once per instance. Later calls return the cached string, even
		// after addToTrainSet appends to it.
		if(m_markup_train_data == null){
			m_markup_train_data = new StringBuilder();	
			getTrainSignatures().clear();
			
			processFile(new File(CommonCore.getDirectoryLocator().getVdb() + File.separator + "factory"));
			
			ArrayList<String> methods = new ArrayList<String>(1000);
			ArrayList<String> temp = new ArrayList<String>(); 
			
			// Classes are capped at the average entries per class, using integer division. For
			// example, 1000 raw entries over 4 classes give a cap of 250. A class holding 600
			// signatures is shuffled and cut to 250, and a class holding 100 keeps all 100.
			for(int id:m_class_entries.keySet()){	
				if(m_class_entries.get(id).size() > m_raw_entries.keySet().size() / m_class_entries.keySet().size()){					
					temp.clear();
					temp.addAll(m_class_entries.get(id));
					Collections.shuffle(temp);
					methods.addAll(temp.subList(0, m_raw_entries.keySet().size()/ m_class_entries.keySet().size()));
				}
				
				else{
					methods.addAll(m_class_entries.get(id));
				}
			}
			
			
			// The list is shuffled after balancing so the 90% cut does not follow class grouping.
			Collections.shuffle(methods);
			
			/*
			 * Only add the trainer signatures for 90% of the methods, the remaining
			 * 10% will be the realworld dataset we will use for our testing later. It will
			 * allow us to evaluate accuracy based on cases that were not used for training.
			 */
			for(String m:methods.subList(0, (int)(methods.size()*.9))){
				// Every raw entry already ends with a line separator, so each method becomes
				// exactly one LibSVM line.
				m_markup_train_data.append(this.m_raw_entries.get(m));
				this.getTrainSignatures().put(m, m);
			}
			methods.clear();
			
			saveTrainSIgs();
			
			// store our map references.
			saveMaps();
			// These collections are cleared after saving because the cached string is what later
			// calls return.
			m_raw_entries.clear();
			m_class_entries.clear();
		}
		
		return m_markup_train_data.toString();
	}
	
	/**
	 * The directory is walked recursively. A file for which VdbProvider returns null adds nothing.
	 */
	private void processFile(File dir) throws MarkupException{
		if(dir.isDirectory()){
			for(File f:dir.listFiles()){
				processFile(f);
			}
		}
		else{
			Vdb v = VdbProvider.getVdb(dir);
			ArrayList<Method> methods = new ArrayList<Method>();
			ArrayList<Method> no_markup_methods = new ArrayList<Method>();
			
			if(v != null){
				for(Method m:v.getMethods()){
					if(this.hasMarkup(m)){
						methods.add(m);
					}
					else if(this.useNoMarkupMethods()){
						no_markup_methods.add(m);
					}
				}
			}
			

			
			for(Method m:methods){
				addClassToMap(m);
			}
			
			// if there are more no-markup methods than marked methods, add a random
			// sample of them equal in size to the marked methods
			if(this.useNoMarkupMethods() && methods.size() > 0){
				
				// No-markup methods are sampled only when they outnumber the marked methods in the
				// same file. With 5 marked and 12 no-markup methods, 5 random no-markup methods
				// are added. With 5 marked and 3 no-markup methods, none are added.
				if(no_markup_methods.size() > methods.size()){
					Collections.shuffle(no_markup_methods);
					for(Method m:no_markup_methods.subList(0, methods.size())){
						addClassToMap(m);
					}
				}	
			}			
		}
	}
	
	public String getTpString(){
		return "1";
	}
	
	public String getTnString(){
		return "0";
	}
	
	/**
	 * The markup string must already have an id from addClassToMap. Otherwise get returns null and
	 * unboxing it into int throws.
	 */
	private void addClassEntry(Method m) throws MarkupException{
		String markup = getMarkupString(m);
		
			int class_index = this.getClassesStringMap().get(markup);
			
			
			if(!m_class_entries.containsKey(class_index)){
				m_class_entries.put(class_index, new ArrayList<String>());
			}
			m_class_entries.get(class_index).add(m.getSignature());
	}
	
	
	
	public abstract boolean hasMarkup(Method m);
	
	public SparkModel getModel() throws IfaException{
		if(m_model == null){
			m_model = this.initModel();
		}
		return m_model;
	}
	
	protected SparkModel initModel() throws IfaException{
		// Java evaluates arguments left to right, so getData builds or loads the training set
		// before getNumClasses counts the id map. Training first fills that map with
		// addClassToMap.
		return new SparkRandomForestClassifier(this.getClass().getName(), this.getData(), this.getNumClasses());
	}
	
	
	/*
	 * Here we determine first if there is a test rule that ensures our markup is
	 * indisputable if so we check an anti-rule to ensure we can ignore the test
	 * rule if so then we use the Spark trained model
	 */
	public String testMethod(Method m) throws IfaException{	
		// Anti-rules take precedence over rules, and rules take precedence over the model
		// prediction.
		if(this.antiRuleApplies(m)){
			return this.getAntiMatch();
		}

		else if(this.ruleApplies(m) && !this.antiRuleApplies(m)){
			return getMarkupFromRule(m);
		}
	
		return predict_(m);
	}
	
	protected abstract String getAntiMatch();
	
	/*
	 * This should return the probability that the method is a result of the current Trainer.
	 * For instance we may want the probability that the method is an HTML Write.
	 */
	public HashMap<Double, Double> getProbabilities(Method m) throws MarkupException, VDBException{
		try {
			return getModel().getProbabilities(getVector(this.getTestMethod(m)));
		} catch (IfaException e) {
			throw new MarkupException(e);
		}
	}
	
	public LinkedHashMap<Double, Double> getSortedProbabilities(Method m) throws MarkupException, VDBException{
		try {
			return getModel().getSortedProbabilities(getVector(this.getTestMethod(m)));
		} catch (IfaException e) {
			throw new MarkupException(e);
		}
	}
	
	/*
	 * The predict function here will call down into the trainer specific method to apply the markup to
	 * the passed in method. If a rule applies to the method we will skip the prediction steps.
	 */
	public void predict(Method m) throws IfaException{
		
		try {
			applyMarkup(m, testMethod(m));
		} catch (BadMarkupException e) {

			throw new MarkupException(e);
		}
		
	}
	
	
	protected abstract void applyMarkup(Method m, String markup) throws MarkupException, BadMarkupException;
	
	
	public ArrayList<Rule> getMatchingRules(Method m) throws MarkupException{
		ArrayList<Rule> ret = new ArrayList<Rule>();
		
		for(Rule r:this.getRules()){
			if(r.isMatch(m)){
				ret.add(r);
			}
		}
		
		return ret;
	}
	
	public ArrayList<Rule> getMatchingAntiRules(Method m) throws MarkupException{
		ArrayList<Rule> ret = new ArrayList<Rule>();
		
		for(Rule r:this.getAntiRules()){
			if(r.isMatch(m)){
				ret.add(r);
			}
		}
		
		return ret;
	}
	
	/*
	 * This should return the predicted markup for the method as a string; for binary trainers
	 * the false/true string values say whether the markup applies.
	 */
	public abstract String predict_(Method m) throws MarkupException, IfaException;
	
	
	public double getProbability(Method m, double value) throws VDBException, IfaException{
		
		return this.getModel().getProbability(this.getModel().getVector(this.getFeatureCount(), this.getNormalizedMethod(m)), value);
	}
	
	public double getProbability(Vector v, double value) throws IfaException{
		return this.getModel().getProbability(v, value);
	}
	
	public String getTestMethod(Method m) throws MarkupException{		
		return this.getNormalizedMethod(m);
	}

	/**
	 * Parses one LibSVM line. The label token is skipped, and values are taken in the order they
	 * appear, whatever their index. For example, "3 1:17 2:0 3:5" gives [17, 0, 5]. A trailing
	 * line separator on the last value is removed by Double.parseDouble.
	 */
	public Vector getVector(String data) throws IfaException{
		String[] entries = data.split(" ");
		ArrayList<Double> temp = new ArrayList<Double>();
		
		for(int i = 1; i < entries.length; i++){
			temp.add(Double.parseDouble(entries[i].split(":")[1]));
		}
		double[] ret = new double[temp.size()];
		
		for(int i = 0; i < temp.size(); i++){
			ret[i] = temp.get(i);
		}
		return Vectors.dense(ret);
	}
	
	/**
	 * getTrainData must have run first, because m_markup_train_data is null until then.
	 */
	public void addToTrainSet(Method m) throws IfaException{
		this.addClassToMap(m);
		this.m_markup_train_data.append(this.getNormalizedMethod(m));
	}
	
	public void addToTrainSet(List<Method> methods) throws IfaException{
		for(Method m:methods){
			addToTrainSet(m);
		}
	}
	
	/*
	 * Accepts a method object and formats the values as a LibSVM LabeledPoint string.
	 */
	public String getNormalizedMethod(Method m) throws MarkupException{
		StringBuffer str = new StringBuffer();
		try {
			
			String signature = m.getMethodName();
			signature = signature.replaceAll("_", "");
			signature = signature.replaceAll("-", "");
			signature = signature.replaceAll("\\+", "");
			
			if(signature.contains(".")){
				signature = signature.substring(signature.lastIndexOf(".")+1);
			}
			
			for(int i = 0; i < getFeatures().size(); i++){
				
				// Position 0 is written without an index, so it is the label. Every later position
				// i is written as "i:value". With the 14 default features a line reads "label 1:v
				// 2:v ... 13:v".
				if(i > 0){
					str.append(i);
					str.append(":");
				}		
				
				if(getFeatures().get(i)== MARKUP_FEATURES.SIMPLE_ARG_1){
					if(m.getArgs().size() > 0){
						str.append(this.getSimpleStringId(m.getSimpleArgString(0)));
					}
					else{
						str.append("0");
					}
				}
				else if(getFeatures().get(i)== MARKUP_FEATURES.SIMPLE_ARG_2){
					if(m.getArgs().size() > 1){
						str.append(this.getSimpleStringId(m.getSimpleArgString(1)));
					}
					else{
						str.append("0");
					}
				}
				else if(getFeatures().get(i)== MARKUP_FEATURES.SIMPLE_ARG_3){
					if(m.getArgs().size() > 2){
						str.append(this.getSimpleStringId(m.getSimpleArgString(2)));
					}
					else{
						str.append("0");
					}
				}			
				else if(getFeatures().get(i)==MARKUP_FEATURES.METHOD_CLASS){
					if(m.getClassName() != null && m.getClassName().length() > 0){
						str.append(this.getStringId(m.getClassName(), m.getClassName()));
					}
					else{
						str.append("0");
					}
				}
				else if(getFeatures().get(i)==MARKUP_FEATURES.METHOD_PACKAGE){
					if(m.getPackageName() != null){
						str.append(this.getStringId(m.getPackageName(), m.getPackageName()));
					}
					else{
						str.append("0");
					}
				}
				else if(getFeatures().get(i)==MARKUP_FEATURES.METHOD_PART1){
					// With no method parts, part 1 falls back to the id of the full method name.
					// Parts 2 and 3 fall back to 0.
					if(m.getMethodParts().size() > 0){
						str.append(this.getStringId(m.getMethodParts().get(0), m.getSimpleArg(m.getMethodParts().get(0))));
					}
					else{
						str.append(this.getStringId(m.getMethodName(), m.getMethodName()));
					}
				}
				else if(getFeatures().get(i)==MARKUP_FEATURES.METHOD_PART2){
					if(m.getMethodParts().size() > 1){
						str.append(this.getStringId(m.getMethodParts().get(1), m.getSimpleArg(m.getMethodParts().get(1))));
					}
					else{
						str.append("0");
					}
				}
				else if(getFeatures().get(i)==MARKUP_FEATURES.METHOD_PART3){
					if(m.getMethodParts().size() > 2){
						str.append(this.getStringId(m.getMethodParts().get(2), m.getSimpleArg(m.getMethodParts().get(2))));
					}
					else{
						str.append("0");
					}
				}
				else if(getFeatures().get(i)==MARKUP_FEATURES.METHOD_RETURN){
						str.append(this.getStringId(m.getReturn(), m.getSimpleReturn()));
				}
				else if(getFeatures().get(i)==MARKUP_FEATURES.ARG_COUNT){
					str.append(m.getArgs().size());
				}
				else if(getFeatures().get(i)==MARKUP_FEATURES.STATIC){
					// A method name starting with "+" counts as static even when isStatic is
					// false.
					if(m.isStatic() || m.getMethodName().startsWith("+")){
						str.append("1");
					}
					else{			
						str.append("0");
					}
				}
				
				else if(getFeatures().get(i)==MARKUP_FEATURES.ALLOWS_RETURN){
					if(m.isReturn()){
						str.append("1");
					}
					else{
						str.append("0");
					}
				}
				else if(getFeatures().get(i)==MARKUP_FEATURES.TYPE){
					// TYPE and TECH_MECH run the same three checks in different orders with
					// different codes. When a method passes more than one check, the first check
					// wins in each. A method that is both web and db gets TYPE 1 (web) and
					// TECH_MECH 1 (db).
					if( m.isWebTechMech()){
						str.append("1");
					}
					else if( m.isDbTechMech()){
						str.append("2");
					}
					else if( m.isFileTechMech()){
						str.append("3");
					}
					else{
						str.append("0");
					}
				}
				
				else if(getFeatures().get(i)==MARKUP_FEATURES.TECH_MECH){
					if(m.isDbTechMech()){
						str.append("1");
					}
					else if(m.isFileTechMech()){
						str.append("2");
					}
					else if(m.isWebTechMech()){
						str.append("3");
					}
					else{
						str.append("0");
					}
				}
				else if(getFeatures().get(i)==MARKUP_FEATURES.METHOD){
						str.append(this.getSimpleStringId(m.getSimpleMethodName()));	
				}
				else if(getFeatures().get(i)==MARKUP_FEATURES.META){
					// The checks run in a fixed order: getter wins over setter, and setter wins
					// over constructor.
					if(m.isGetter() || VdbProvider.isGetterType(m) ){
						str.append("1");
					}
					else if(m.isSetter() || VdbProvider.isSetterType(m)){
						str.append("2");
					}
					else if(m.isConstructor()){
						str.append("3");
					}
					else{
						str.append("0");
					}
				}
				else if(getFeatures().get(i)==MARKUP_FEATURES.GETTER){
					if(m.isGetter() || VdbProvider.isGetterType(m) ){
						str.append("1");
					}
					else{
						str.append("0");
					}
				}
				
				else if(getFeatures().get(i)==MARKUP_FEATURES.SETTER){
					if(m.isSetter() || VdbProvider.isSetterType(m)){
						str.append("1");
					}
					else{
						str.append("0");
					}
				}
				else if(getFeatures().get(i)==MARKUP_FEATURES.CONSTRUCTOR){
					if(m.isConstructor()){
						str.append("1");
					}
					else{
						str.append("0");
					}
				}
				else if(this.getFeature() == this.getFeatures().get(i)){
					processMarkup(str, m);
				}
				
				str.append(" ");
			}	
			
			// Removes the trailing space left after the last feature.
			str.deleteCharAt(str.length()-1);
	
			
			str.append(System.getProperty("line.separator"));
		} catch (VDBException e) {
			throw new MarkupException(e);
		}

		return str.toString();
	}

	
	/*
	 * Allows us to use an alternative string to train against in case you dont' have easy access
	 * to the markup string with a given method object. 
	 */
	public abstract String getMarkupString(Method m) throws MarkupException;
	
	/*
	 * For simpler trainers that only want one feature this stops us from having to override getFeatures
	 * returning the feature here is the only thing needed. 
	 */
	protected abstract MARKUP_FEATURES getFeature();
	
	/*
	 * Features should always be in the same order.
	 * 
	 * For each feature we need a quick helper to get a numeric value 
	 * that represents that feature.
	 * 
	 * Important note: Here we can use 0 values with as little severity
	 * as with the general use of Random forest classifier. If we need 
	 * to be more serious about sparsity, we may in the future need to
	 * consider how to represent existence/absence of a value with more
	 * accuracy. Right now its good enough.
	 */
	public ArrayList<MARKUP_FEATURES> getFeatures(){
		// The order here fixes each feature's LibSVM index, and position 0 supplies the label.
		// getData reuses an existing train file as it is. After any change to this list, the files
		// must be cleared with resetFiles, or old lines will no longer match the new indices.
		if(m_feature_list == null){
			m_feature_list = new ArrayList<MARKUP_FEATURES>();
			m_feature_list.add(this.getFeature());
			m_feature_list.add(MARKUP_FEATURES.METHOD_PART1);
			m_feature_list.add(MARKUP_FEATURES.METHOD_PART2);
			m_feature_list.add(MARKUP_FEATURES.METHOD_PART3);
			m_feature_list.add(MARKUP_FEATURES.METHOD_RETURN);
			m_feature_list.add(MARKUP_FEATURES.ARG_COUNT);
			m_feature_list.add(MARKUP_FEATURES.ALLOWS_RETURN);
			m_feature_list.add(MARKUP_FEATURES.SIMPLE_ARG_1);
			m_feature_list.add(MARKUP_FEATURES.SIMPLE_ARG_2);
			m_feature_list.add(MARKUP_FEATURES.SIMPLE_ARG_3);
			m_feature_list.add(MARKUP_FEATURES.META);
			m_feature_list.add(MARKUP_FEATURES.STATIC);
			m_feature_list.add(MARKUP_FEATURES.TYPE);
			m_feature_list.add(MARKUP_FEATURES.TECH_MECH);
		}
		
		return m_feature_list;
	}
	
	public ArrayList<Rule> getRules() throws MarkupException{
		
		// m_rules is assigned before initRules and initBulkRules run. When initBulkRules calls
		// getRules again, it gets this same list back instead of starting the load again.
		if(m_rules == null){
			m_rules = new ArrayList<Rule>();
			
			File rule_file = new  File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "rules", this.getClass().getName()  + ".rules");
			
			try {
				initRules();
				initBulkRules();
				rule_file.getParentFile().mkdirs();
				RuleFileWriter writer = new RuleFileWriter(rule_file);
				writer.writeRules(m_rules);
				
				
				RuleReader reader = new RuleReader(rule_file);
				reader.parse();
				m_rules.clear();
				for(Rule r:reader.getRules()){
					m_rules.add(r);
				}
			} catch (VDBGeneralException e) {
				throw new MarkupException(e);
			} catch (BadRuleException e) {
				throw new MarkupException(e);
			}
			
			
		}
		
		return m_rules;
	}
	
	public ArrayList<Rule> getAntiRules() throws MarkupException{
		
		// m_anti_rules is set before initAntiRules and initBulkAntiRules run, so their nested
		// getAntiRules calls return this list instead of rebuilding it.
		if(m_anti_rules == null){
			m_anti_rules = new ArrayList<Rule>();
			
			File rule_file = new  File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "anti_rules", this.getClass().getName()  + ".rules");
			try {
			try{
				initAntiRules();
				initBulkAntiRules();
				rule_file.getParentFile().mkdirs();
				RuleFileWriter writer = new RuleFileWriter(rule_file);
				writer.writeRules(m_anti_rules);
			} catch (BadRuleException e) {
				throw new MarkupException(e);
			}
				
				
				
				RuleReader reader = new RuleReader(rule_file);
				reader.parse();
				m_anti_rules.clear();
				for(Rule r:reader.getRules()){
					m_anti_rules.add(r);
				}
			} catch (VDBGeneralException e) {
				throw new MarkupException(e);
			} 
			
		}
		
		return m_anti_rules;
	}
	
	/*
	 * Essentially this creates several rules that are applied if a file named after the rule is present in the
	 * rules folder. The file should just be a line delimited list of signatures/names of methods to be 
	 * marked as having this markup type. They will then be marked under a rule you can disable.
	 */
	protected void initBulkRules() throws MarkupException, BadRuleException{
		// For each operator, up to four optional files are read: method, class, return and
		// package. A file that is missing or holds only blank or comment lines adds no rule.
		for(RULE_OPERATOR op:RULE_OPERATOR.values()){
			Rule r = this.initBulkRule();
			r.setRuleName("method name " + op.getSimpleName() + " - " + this.getMarkupType() + " - rule");
			
			processBulkMethodNameRule(r, new File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "rules" + File.separator, "method_" + op.getSimpleName() + "_" + this.getMarkupType() + ".rule"), op, this.getRules());
			
			r = this.initBulkRule();
			r.setRuleName("class name " + op.getSimpleName() + " - " + this.getMarkupType() + " - anti rule");
			
			processBulkClassNameRule(r, new File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "rules" + File.separator, "class_" + op.getSimpleName() + "_" + this.getMarkupType() + ".rule"), op, this.getRules());
			
			
			r = this.initBulkRule();
			r.setRuleName("return name " + op.getSimpleName() + " - " + this.getMarkupType() + " - anti rule");
			
			processBulkReturnRule(r, new File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "rules" + File.separator, "return_" + op.getSimpleName() + "_" + this.getMarkupType() + ".rule"), op, this.getRules());

			
			r = this.initBulkRule();
			r.setRuleName("package name " + op.getSimpleName() + " - " + this.getMarkupType() + " - anti rule");
			
			processBulkPackageNameRule(r, new File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "rules" + File.separator, "package_" + op.getSimpleName() + "_" + this.getMarkupType() + ".rule"), op, this.getRules());
		}
	}
	
	protected void initBulkAntiRules() throws MarkupException, BadRuleException{
		
		for(RULE_OPERATOR op:RULE_OPERATOR.values()){
			Rule r = this.initBulkRule();
			r.setRuleName("method name " + op.getSimpleName() + " - " + this.getMarkupType() + " - anti rule");
			
			processBulkMethodNameRule(r, new File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "anti_rules" + File.separator, "method_" + op.getSimpleName() + "_" + this.getMarkupType() + ".rule"), op, this.getAntiRules());
			
			r = this.initBulkRule();
			r.setRuleName("class name " + op.getSimpleName() + " - " + this.getMarkupType() + " - anti rule");
			
			processBulkClassNameRule(r, new File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "anti_rules" + File.separator, "class_" + op.getSimpleName() + "_" + this.getMarkupType() + ".rule"), op, this.getAntiRules());
			
			
			r = this.initBulkRule();
			r.setRuleName("return name " + op.getSimpleName() + " - " + this.getMarkupType() + " - anti rule");
			
			processBulkReturnRule(r, new File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "anti_rules" + File.separator, "return_" + op.getSimpleName() + "_" + this.getMarkupType() + ".rule"), op, this.getAntiRules());

			
			r = this.initBulkRule();
			r.setRuleName("package name " + op.getSimpleName() + " - " + this.getMarkupType() + " - anti rule");
			
			processBulkPackageNameRule(r, new File(CommonCore.getDirectoryLocator().getMl() + "spark" + File.separator + "anti_rules" + File.separator, "package_" + op.getSimpleName() + "_" + this.getMarkupType() + ".rule"), op, this.getAntiRules());
		}
		
	}
	
	/*
	 * This is here in case you don't want to just load an empty rule, you could do a specific rule initialization here
	 */
	protected Rule initBulkRule() throws BadRuleException{
		return new Rule();
	}
	
	/*
	 * Return a string marker for this markup type.
	 */
	protected abstract String getMarkupType();
	
	protected abstract void initRules() throws MarkupException, BadRuleException;
	protected abstract void initAntiRules() throws MarkupException, BadRuleException;

	/*
	 * Shared piece of code to ensure that any time we want to check the markup string we get the correct value.
	 */
	protected void processMarkup(StringBuffer str, Method m) throws MarkupException{
		// A markup string with no mapped id is written as 0, the same label as the class that
		// received id 0.
		if(this.getClassesStringMap().get(this.getMarkupString(m)) != null){
			str.append(this.getClassesStringMap().get(this.getMarkupString(m)));
		}
		else{
			str.append("0");
		}
	}
	
	public int getNumClasses() throws MarkupException{
		return getIdMap().keySet().size();
	}
	
	/**
	 * Anti-rules are checked first, so an anti-rule match overrides any matching rule.
	 */
	public boolean ruleApplies(Method m) throws MarkupException{
		if(this.antiRuleApplies(m)){
			return false;
		}
		for(Rule r:getRules()){
			if(r.isMatch(m)){
				return true;
			}
		}
		return false;
	}
	
	/*
	 * Anti-rules allow us to ensure that we in fact don't apply a rule even if the rule is a match
	 * for the method. If an anti-rule matches, we don't apply the rule at all.
	 */
	public boolean antiRuleApplies(Method m) throws MarkupException{
		
		for(Rule r:getAntiRules()){
			if(r.isMatch(m)){
				return true;
			}
		}
		return false;
	}
	
	public abstract String getMarkupFromRule(Method m) throws MarkupException;

	/**
	 * Each non-empty line not starting with '#' becomes one OR-ed sub-rule on the method
	 * signature. A '#' counts as a comment marker only in the first column. The rule is added to
	 * the list only if at least one such line exists.
	 */
	protected void processBulkMethodNameRule(Rule r, File f, RULE_OPERATOR op, ArrayList<Rule> map) throws MarkupException{
		if(!f.exists()){
			return;
		}
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(f));
			
			String line = br.readLine();
			BaseLogicGate g = r.createLogicGate(RULE_GATE_TYPE.OR);
			boolean add = false;
			while(line != null){
				if(line != null && line.length() > 0 && !line.startsWith("#")){
					add = true;
					

					Rule r1 = g.createRule();
					r1.getMethodRule().getSignatureRule().setRuleOperator(op);
					r1.getMethodRule().getSignatureRule().setRuleValue(line);			
				}

				line = br.readLine();
			}
			if(add){
				map.add(r);
			}
		} catch (FileNotFoundException e) {
			throw new MarkupException(e);
		} catch (IOException e) {
			throw new MarkupException(e);
		} catch (BadRuleException e) {
			throw new MarkupException(e);
		} finally {
			IOUtil.close(br);
		}
	}
	
	protected void processBulkPackageNameRule(Rule r, File f, RULE_OPERATOR op, ArrayList<Rule> map) throws MarkupException{
		if(!f.exists()){
			return;
		}
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(f));
			
			String line = br.readLine();
			BaseLogicGate g = r.createLogicGate(RULE_GATE_TYPE.OR);
			boolean add = false;
			while(line != null){
				if(line != null && line.length() > 0 && !line.startsWith("#")){

					add = true;
					
					Rule r1 = g.createRule();
					r1.getMethodRule().getPackageRule().setRuleOperator(op);
					r1.getMethodRule().getPackageRule().setRuleValue(line);						
			
				}
				line = br.readLine();
			}
			if(add){
				map.add(r);
			}
		} catch (FileNotFoundException e) {
			throw new MarkupException(e);
		} catch (IOException e) {
			throw new MarkupException(e);
		} catch (BadRuleException e) {
			throw new MarkupException(e);
		} finally {
			IOUtil.close(br);
		}
	}
	
	protected void processBulkClassNameRule(Rule r, File f, RULE_OPERATOR op, ArrayList<Rule> map) throws MarkupException{
		if(!f.exists()){
			return;
		}
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(f));
			
			String line = br.readLine();
			BaseLogicGate g = r.createLogicGate(RULE_GATE_TYPE.OR);
			boolean add = false;
			while(line != null){
				if(line != null && line.length() > 0 && !line.startsWith("#")){
					add = true;

					Rule r1 = g.createRule();
					r1.getMethodRule().getClassRule().setRuleOperator(op);
					r1.getMethodRule().getClassRule().setRuleValue(line);			
				}
				line = br.readLine();
			}
			if(add){
				map.add(r);
			}
		} catch (FileNotFoundException e) {
			throw new MarkupException(e);
		} catch (IOException e) {
			throw new MarkupException(e);
		} catch (BadRuleException e) {
			throw new MarkupException(e);
		} finally {
			IOUtil.close(br);
		}
	}
	
	protected void processBulkReturnRule(Rule r, File f, RULE_OPERATOR op, ArrayList<Rule> map) throws MarkupException{
		if(!f.exists()){
			return;
		}
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(f));
			
			String line = br.readLine();
			BaseLogicGate g = r.createLogicGate(RULE_GATE_TYPE.OR);
			boolean add = false;
			while(line != null){
				if(line != null && line.length() > 0 && !line.startsWith("#")){

					add = true;
					
					Rule r1 = g.createRule();
					r1.getMethodRule().getReturnRule().setRuleOperator(op);
					r1.getMethodRule().getReturnRule().setRuleValue(line);						
				}
				line = br.readLine();
			}
			if(add){
				map.add(r);
			}
		} catch (FileNotFoundException e) {
			throw new MarkupException(e);
		} catch (IOException e) {
			throw new MarkupException(e);
		} catch (BadRuleException e) {
			throw new MarkupException(e);
		} finally {
			IOUtil.close(br);
		}
	}
	
	public void addClassToMap(Method m) throws MarkupException{

		String class_name = this.getMarkupString(m);
		
		if(!this.getClassesStringMap().containsKey(class_name)){
			// A new markup string gets the current map size as its id. Ids therefore run 0, 1, 2
			// and so on, in the order each string is first seen, and getNumClasses can count them.
			// The first distinct markup string gets 0 and the second gets 1.
			int id = this.getIdMap().keySet().size();
			this.getIdMap().put(id, class_name);
			this.getClassesStringMap().put(class_name, id);
		}
		addClassEntry(m);
		// Raw entries are keyed by signature, so a repeated signature replaces the stored line.
		// addClassEntry still appends one more list entry for that signature.
		m_raw_entries.put(m.getSignature(), getNormalizedMethod(m));
	}
	
	public HashMap<String, Integer> getClassesStringMap() throws MarkupException{
		if(m_map_entries == null){
			m_map_entries = new HashMap<String, Integer>();
			if(m_id_map.exists()){
				Scanner scan = null;
				try {
					scan = new Scanner(m_id_map);
					while(scan.hasNextLine()){
						String line = scan.nextLine();
						// Lines have the form "id:name", and only the part between the first and
						// second colon is kept as the name. Class names must therefore not contain
						// ':'.
						m_map_entries.put(line.split(":")[1], Integer.parseInt(line.split(":")[0]));			
					}	
				} catch (FileNotFoundException e) {
					throw new MarkupException(e);
				} finally {
					IOUtil.close(scan);
				} 
			}
		}
		return m_map_entries;
	}
	
	/**
	 * This reads the same file as getClassesStringMap but keeps a separate cache. Only
	 * addClassToMap updates both maps together.
	 */
	public HashMap<Integer, String> getIdMap() throws MarkupException{
		
		if(m_id_entries == null){
			m_id_entries = new HashMap<Integer, String>();
			if(m_id_map.exists()){
				Scanner scan = null;
				
				try {
					scan = new Scanner(m_id_map);
					while(scan.hasNextLine()){
						String line = scan.nextLine();
						m_id_entries.put(Integer.parseInt(line.split(":")[0]), line.split(":")[1]);
					}				
				} catch (FileNotFoundException e) {
					throw new MarkupException(e);
				} finally {
					IOUtil.close(scan);
				}
			}
		}

		return m_id_entries;
	}
	
	/**
	 * Returns 1, not an error, when no class has this name.
	 */
	public int getIdForMapEntry(String entry) throws MarkupException{
		for(int id:getIdMap().keySet()){
			if(getIdMap().get(id).equals(entry)){
				return id;
			}
		}

		return 1;
	}
	
	
	/**
	 * Writes one "id:name" line per entry in HashMap order. Readers do not depend on the order of
	 * lines.
	 */
	private void saveMaps() throws MarkupException{
		PrintWriter id_map = null;
		try {
			id_map = new PrintWriter(m_id_map);

			for(int id:this.getIdMap().keySet()){
				id_map.write(id + ":" + this.getIdMap().get(id));
				id_map.write(System.getProperty("line.separator"));
			}
			id_map.flush();
		} catch (FileNotFoundException e) {
			throw new MarkupException(e);
		} finally {
			IOUtil.close(id_map);
		}
	}
	
	public int getFeatureCount() throws MarkupException{
		return this.getFeatures().size();
	}
	
	/*
	 * Gets the string identifier for a given string, derived from the bytes of its lower-cased form.
	 */
	public String getStringId(String s, String simple) throws MarkupException{
		s = s.toLowerCase();
		
		return IfaConverter.byteArrayToInt(s.getBytes());
	}
	
	/*
	 * Gets the string identifier for a simple string value, this should be used for arguments and shy away from using the full class path that gets passed in
	 */
	public String getSimpleStringId(String s) throws MarkupException{
		s = s.toLowerCase();
		
		return IfaConverter.byteArrayToInt(s.getBytes());
	}
	
	/**
	 * If the file is absent, the map is built by scanning the whole database directory and then
	 * saved.
	 */
	protected HashMap<String, Integer> getStringMap() throws MarkupException{
		if(m_string_map == null){
			m_string_map = new HashMap<String, Integer>();
			
			if(m_string_map_file.exists()){
				BufferedReader br = null;
				try {
					br = new BufferedReader(new FileReader(m_string_map_file));
					String line = br.readLine();
					while(line != null){
						// Lines have the form "string--;;--id". A string containing that delimiter
						// would be split at the wrong place.
						m_string_map.put(line.split("--;;--")[0], Integer.parseInt(line.split("--;;--")[1]));
						line = br.readLine();
					}
				} catch (FileNotFoundException e) {
					throw new MarkupException(e);
				} catch (IOException e) {
					throw new MarkupException(e);
				} finally{
					IOUtil.close(br);
				}
			}
			else{
				// m_string_map is already non-null here. The getStringMap calls made inside
				// loadMap and saveStringMap therefore return this map instead of looping back into
				// this branch.
				try {
					loadMap(new File(CommonCore.getDirectoryLocator().getVdb()));
					this.saveStringMap();
				} catch (VDBException e) {
					throw new MarkupException(e);
				}
				
			}
	
		}
		
		return m_string_map;
	}
	
	/**
	 * For each method this records its parts, its name, its class and package when non-empty, and
	 * every argument in both full and simple form.
	 */
	private void loadMap(File dir) throws MarkupException, VDBException{
		if(dir.isDirectory()){
			for(File f:dir.listFiles()){
				loadMap(f);
			}
		}
		else{
			Vdb v = VdbProvider.getVdb(dir);
			
			if(v != null){
				for(Method m:v.getMethods()){
					if(m.getMethodParts().size() > 0){
						for(String s:m.getMethodParts()){
							addString(s);
						}
					}
					addString(m.getMethodName());

					
					if(m.getClassName() != null && m.getClassName().length() > 0){
						addString(m.getClassName());
					}
					if(m.getPackageName() != null && m.getPackageName().length() > 0){
						addString(m.getPackageName());
					}
					for(String arg:m.getArgs()){
						addString(arg);
						addString(m.getSimpleArg(arg));
					}
					
				}
			}
		}
	}

	private void saveStringMap() throws MarkupException{
		m_string_map_file.getParentFile().mkdirs();
		if(m_string_map_file.exists()){
			m_string_map_file.delete();
		}
		
		PrintWriter out = null;
		try {
			
			out = new PrintWriter(m_string_map_file);
			
			ArrayList<Integer> ids = new ArrayList<Integer>(getStringMap().values());
			// Each string receives its own id, so the reverse map loses no entries. The file is
			// written in ascending id order.
			Collections.sort(ids);
			HashMap<Integer, String> order = new HashMap<Integer, String>(ids.size(), 1);
			
			for(String s:getStringMap().keySet()){
				order.put(getStringMap().get(s), s);
			}

			for(int id:ids){

				out.write(order.get(id) + "--;;--" + id);
				out.write(System.getProperty("line.separator"));
			}
			
			out.flush();
		} catch (FileNotFoundException e) {
			throw new MarkupException(e);
		} finally {
			IOUtil.close(out);
		}
	}
	
	/*
	 * Given a specific string we make sure there is an id in the map for it and return the id. If there isnt
	 * one we add a new one and return it
	 */
	private int addString(String s) throws MarkupException{
		s = s.toLowerCase();
		
		if(!getStringMap().containsKey(s)){
		
			// Ids start at 1 because each new string gets the current size plus one. That leaves 0
			// for the "absent" values written by getNormalizedMethod.
			getStringMap().put(s, getStringMap().keySet().size() + 1);
		}
		
		if(!m_string_counts.containsKey(s)){
			m_string_counts.put(s, 0);
		}
		int temp = m_string_counts.get(s);
		temp++;
		m_string_counts.put(s, temp);
		return getStringMap().get(s);
	}
	
	
}
