/*
 * Turns a VDB method into one SVM input line: a label ("1" when the translator's markup string
 * equals the associated class, else "0"), then "index:value" pairs for each active feature in list
 * order. Token features are scored by average TF-IDF against a per-feature dictionary, built on
 * first use from the training methods of RawMarkupData, saved to disk and cached in
 * m_dictionaries, with tokenizers cached per feature too. Being registered as an event listener
 * lets handleDirtyEvent delete the cached dictionary files and clear the map so that later calls
 * rebuild them.
 */
package com.ibm.appscan.ica.markup.data;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.ica.markup.data.MarkupActiveFeatures.MARKUP_FEATURES;
import com.ibm.appscan.ica.markup.translator.MarkupTranslator;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.ifa.event.IfaEventHandler;
import com.ibm.appscan.ifa.event.IfaEventManager;
import com.ibm.appscan.ifa.tfidf.TfidfCalculator;
import com.ibm.appscan.ifa.tfidf.TfidfDictionary;
import com.ibm.appscan.ifa.tfidf.TfidfException;
import com.ibm.appscan.tokenizer.BaseTokenizer;
import com.ibm.appscan.tokenizer.MethodAllTokenizer;
import com.ibm.appscan.tokenizer.MethodArgTokenizer;
import com.ibm.appscan.tokenizer.MethodClassTokenizer;
import com.ibm.appscan.tokenizer.MethodNameTokenizer;
import com.ibm.appscan.tokenizer.MethodReturnTokenizer;
import com.ibm.appscan.tokenizer.PackageTokenizer;
import com.ibm.appscan.tokenizer.TokenizerException;
import com.ibm.appscan.vdb.exception.VDBException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.provider.VdbProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is responsible for the transforming a method in the \VDB database into an SVM input line
 *
 */

public class MarkupNormalizer implements IfaEventHandler
{
	
	/**
	 * Read only when a dictionary file is missing, to supply the training methods it is built
	 * from.
	 */
	private RawMarkupData m_raw;
	/**
	 * Filled only by getDictionary, one calculator per feature, and emptied by handleDirtyEvent.
	 */
	private HashMap<MARKUP_FEATURES,TfidfCalculator> m_dictionaries = new HashMap<MARKUP_FEATURES,TfidfCalculator>(); // TF-IDF weight calculator
	private MarkupTranslator m_translator; // markup translator used to determine requested category mark-up
	private HashMap<MARKUP_FEATURES,BaseTokenizer> m_tokenizers = new HashMap<MARKUP_FEATURES,BaseTokenizer>(); // Tokenizes the different chunks of a method
	private String m_associated_class;
	private MarkupActiveFeatures m_active_features;
	private File m_dictionary_directory;

	/**
	 * 
	 * @param translator Transform a VDB markup string as SVM string (positive or negative sample)
	 * @param raw Data set of the vulnerability information 
	 * @param associated_class Class markup string (e.g. sink:XSS)
	 * @param features Active features to calculate for this VDB markup class
	 */
	public MarkupNormalizer(MarkupTranslator translator, RawMarkupData raw, String associated_class, MarkupActiveFeatures features)
	{
		m_raw = raw;
		m_translator = translator;
		m_associated_class = associated_class;
		m_active_features = features;
		// Root for the dictionary files; getDictionary nests them by translator class simple name,
		// language and associated class.
		m_dictionary_directory = new File(CommonCore.getDirectoryLocator().getMl() + File.separator + "spark" + File.separator + "dictionaries");
		IfaEventManager.addIfaEventListener(this);
	}
	
	/**
	 * Calculates the value of the MARKUP_FEATURES.MARKED_UP feature
	 * @param markup SVM string so far
	 * @param m Method object
	 * @return MARKUP_FEATURES.MARKED_UP feature value
	 * @throws MarkupException
	 */
	protected String processMarkup(StringBuffer markup, Method m) throws MarkupException
	{
		// The label decides the sample: equal markup makes this method a positive sample for the
		// associated class.
		if(m_translator.getMarkupString(m).equals(m_associated_class))
			return "1";
		else
			return "0";
	}
	
	/**
	 * Returns the normalized SVM input line from a VDB method
	 * @param m Method object
	 * @return SVM input line
	 * @throws MarkupException
	 */
	public String getNormalizedMethod(Method m) throws MarkupException
	{
		StringBuffer buff = new StringBuffer();
		try{
			// The label comes first and is separated from the features by a single space.
			buff.append(processMarkup(buff,m));
			buff.append(" ");
		
			// For each feature, calculate the value and append it to the SVM input line
			for(int i=0;i<m_active_features.getFeatures().size();i++)
			{
				// Feature indices are 1-based positions in the active feature list; e.g. features
				// [METHOD_NAME, ARG_COUNT] on a two-argument method give "1 1:<tfidf> 2:2" for a
				// positive sample.
				buff.append(i+1);
				buff.append(":");
				// Positive token features are scored against a dictionary built from training
				// methods whose markup equals the associated class.
				if(isTokenizeable(m_active_features.getFeatures().get(i)))
				{
					try {
						buff.append(getDictionary(m_active_features.getFeatures().get(i)).calcAverageTFIDF(
							getTokenizer(m_active_features.getFeatures().get(i)).getTokenSentence(m)));
					} catch (TfidfException e) {
						throw new MarkupException(e);
					} catch (TokenizerException e) {
						throw new MarkupException(e);
					} catch (IfaException e) {
						throw new MarkupException(e);
					}
				}
				// This is a separate if, not part of the chain above; for a positive token feature
				// none of the later branches match, so only the TF-IDF value is appended. NEG
				// features use a dictionary built from methods of every other class.
				if(isTokenizeableNegative(m_active_features.getFeatures().get(i)))
				{
					try {
						buff.append(getDictionary(m_active_features.getFeatures().get(i)).calcAverageTFIDF(
							getTokenizer(m_active_features.getFeatures().get(i)).getTokenSentence(m)));
					} catch (TfidfException e) {
						throw new MarkupException(e);
					} catch (TokenizerException e) {
						throw new MarkupException(e);
					} catch (IfaException e) {
						throw new MarkupException(e);
					}
				}
				else if(m_active_features.getFeatures().get(i)==MARKUP_FEATURES.ARG_COUNT)
				{
					// Written as a plain integer count rather than a 0/1 flag.
					buff.append(m.getArgs().size());
				}
				else if(m_active_features.getFeatures().get(i)==MARKUP_FEATURES.STATIC)
				{
					// A method name starting with "+" is also counted as static.
					if(m.isStatic() || m.getMethodName().startsWith("+"))
						buff.append("1");
					else
						buff.append("0");
				}
				else if(m_active_features.getFeatures().get(i)==MARKUP_FEATURES.ALLOWS_RETURN)
				{
					if(m.isReturn())
						buff.append("1");
					else
						buff.append("0");
				}
				else if(m_active_features.getFeatures().get(i)==MARKUP_FEATURES.TYPE)
				{
					// TYPE and TECH_MECH test the same three flags in different orders with
					// different codes (TYPE: web 1, db 2, file 3; TECH_MECH: db 1, file 2, web 3);
					// when several flags are set, the first test that matches wins.
					if(m.isWebTechMech())
						buff.append("1");
					else if(m.isDbTechMech())
						buff.append("2");
					else if(m.isFileTechMech())
						buff.append("3");
					else
						buff.append("0");
				}
				else if(m_active_features.getFeatures().get(i)==MARKUP_FEATURES.TECH_MECH)
				{
					if(m.isDbTechMech())
						buff.append("1");
					else if(m.isFileTechMech())
						buff.append("2");
					else if(m.isWebTechMech())
						buff.append("3");
					else
						buff.append("0");
				}
				else if(m_active_features.getFeatures().get(i)==MARKUP_FEATURES.META)
				{
					// Getter is checked before setter and setter before constructor, so a method
					// flagged as both getter and setter yields 1.
					if(m.isGetter() || VdbProvider.isGetterType(m))
						buff.append("1");
					else if(m.isSetter() || VdbProvider.isSetterType(m))
						buff.append("2");
					else if(m.isConstructor())
						buff.append("3");
					else
						buff.append("0");
				}
				else if(m_active_features.getFeatures().get(i)==MARKUP_FEATURES.GETTER)
				{
					if(m.isGetter() || VdbProvider.isGetterType(m))
						buff.append("1");
					else
						buff.append("0");
				}
				else if(m_active_features.getFeatures().get(i)==MARKUP_FEATURES.SETTER)
				{
					if(m.isSetter() || VdbProvider.isSetterType(m))
						buff.append("1");
					else
						buff.append("0");
				}
				else if(m_active_features.getFeatures().get(i)==MARKUP_FEATURES.CONSTRUCTOR)
				{
					if(m.isConstructor())
						buff.append("1");
					else
						buff.append("0");
				}
				else if(m_active_features.getFeatures().get(i)==MARKUP_FEATURES.ALLOWS_TAINT_THROUGH_ARG)
				{
					// Starts true, so a method with no arguments yields "1"; the loop stops at the
					// first argument whose simple type is not a taint type.
					boolean allows_taint = true;
					Iterator iterator = m.getArgs().iterator();
					while(iterator.hasNext() && allows_taint)
					{
						String arg = (String)iterator.next();
						try {
							if(VdbProvider.isTaintType(m.getSimpleArg(arg))==false)
								allows_taint=false;
						} catch (VDBException e) {
							throw new MarkupException(e);
						}
					}
					if(allows_taint)
						buff.append("1");
					else
						buff.append("0");
				}
				else if(m_active_features.getFeatures().get(i)==MARKUP_FEATURES.ALLOWS_TAINT_THROUGH_RETURN)
				{
					try {
						if(VdbProvider.isTaintType(m.getSimpleReturn()))
							buff.append("1");
						else
							buff.append("0");
					} catch (VDBException e) {
						throw new MarkupException(e);
					}
				}
				// Every feature value is followed by a space, including the last one, which is
				// removed after the loop.
				buff.append(" "); 

			}
		
			// With an empty feature list this removes the space after the label, leaving just "1"
			// or "0".
			buff.deleteCharAt(buff.length()-1); // remove the last space
			// The platform line separator is used, so the line ending differs between operating
			// systems.
			buff.append(System.getProperty("line.separator")); 
		} catch (VDBException e) {
			throw new MarkupException(e);
		}
		return buff.toString();
	}
	
	private TfidfCalculator getDictionary(MARKUP_FEATURES feature) throws TfidfException, TokenizerException, IfaException
	{
		if(m_dictionaries.containsKey(feature)==false)
		{			
			// The file is <root>/<translator simple name>/<language>/<associated
			// class>/<FEATURE>_<dir string>[_NEG].dict; handleDirtyEvent rebuilds the same path,
			// so both must change together.
			File dict_file = new File(m_dictionary_directory.getPath()+File.separator+m_translator.getClass().getSimpleName()+File.separator
					+m_active_features.getLanguage().toVdbString()+ File.separator+m_associated_class,
					feature.toString()+"_"+m_active_features.getDirString()+((isTokenizeableNegative(feature))?"_NEG":"")+".dict");
			
			// An existing file is reused as is, even if it was written by an earlier run, until
			// handleDirtyEvent deletes it.
			if(dict_file.exists()==false)
			{
				dict_file.getParentFile().mkdirs();
				TfidfDictionary dict = new TfidfDictionary();
				for(Method m : m_raw.getTrainMethods())
				{
					// NEG dictionaries collect token sentences of training methods whose markup
					// differs from the associated class; positive ones collect those whose markup
					// matches.
					if(isTokenizeableNegative(feature))
					{
						if(m_translator.getMarkupString(m).equals(m_associated_class)==false)
						{
							dict.processNewDoc(getTokenizer(feature).getTokenSentence(m));
						}
					}
					else if(m_translator.getMarkupString(m).equals(m_associated_class))
					{
							dict.processNewDoc(getTokenizer(feature).getTokenSentence(m));
					}
				}
				// The calculator at the next step always reads the dictionary back from this file,
				// whether it was just built or already existed.
				dict.save(dict_file);
			}
			m_dictionaries.put(feature, new TfidfCalculator(new TfidfDictionary(dict_file)));
		}
		return m_dictionaries.get(feature);
	}
	
	private boolean isTokenizeable(MARKUP_FEATURES feature)
	{
		if(feature==MARKUP_FEATURES.METHOD ||
			feature==MARKUP_FEATURES.METHOD_ARGS ||
			feature==MARKUP_FEATURES.METHOD_NAME ||
			feature==MARKUP_FEATURES.METHOD_RETURN ||
			feature==MARKUP_FEATURES.METHOD_CLASS ||
			feature==MARKUP_FEATURES.METHOD_PACKAGE)
		{
			return true;
		}
		return false;
	}
	
	private boolean isTokenizeableNegative(MARKUP_FEATURES feature)
	{
		if(feature==MARKUP_FEATURES.METHOD_NEG ||
			feature==MARKUP_FEATURES.METHOD_ARGS_NEG ||
			feature==MARKUP_FEATURES.METHOD_NAME_NEG ||
			feature==MARKUP_FEATURES.METHOD_RETURN_NEG ||
			feature==MARKUP_FEATURES.METHOD_CLASS_NEG ||
			feature==MARKUP_FEATURES.METHOD_PACKAGE_NEG)
		{
			return true;
		}
		return false;
	}
	
	private BaseTokenizer getTokenizer(MARKUP_FEATURES feature) throws IfaException
	{
		// One tokenizer instance per feature, created on first request and reused for every method
		// after that.
		if(m_tokenizers.get(feature)==null)
		{
			m_tokenizers.put(feature, getTokenizerObject(feature));
		}
		return m_tokenizers.get(feature);
	}
	
	private BaseTokenizer getTokenizerObject(MARKUP_FEATURES feature) throws IfaException
	{
		try{
			// Only the six names tested here get their own tokenizer; any other feature gets a
			// MethodClassTokenizer.
			if(feature==MARKUP_FEATURES.METHOD)
				return new MethodAllTokenizer();
			else if(feature==MARKUP_FEATURES.METHOD_NAME)
				return new MethodNameTokenizer();
			else if(feature==MARKUP_FEATURES.METHOD_ARGS)
				return new MethodArgTokenizer();
			else if(feature==MARKUP_FEATURES.METHOD_RETURN)
				return new MethodReturnTokenizer();
			else if(feature==MARKUP_FEATURES.METHOD_PACKAGE)
				return new PackageTokenizer();
			else // default to class tokenizer
				return new MethodClassTokenizer();
		} catch (TokenizerException e) {
			// Wrapping lets getTokenizer and getDictionary declare IfaException instead of
			// TokenizerException.
			throw new IfaException(e);
		}
	}

	/**
	 * Deletes only the files of features already loaded into m_dictionaries; files for features
	 * this instance never used stay on disk.
	 */
	public void handleDirtyEvent() 
	{
		for(MARKUP_FEATURES f : m_dictionaries.keySet())
		{
			// same location as used by getDictionary
			new File(m_dictionary_directory.getPath()+File.separator+m_translator.getClass().getSimpleName()+File.separator
					+m_active_features.getLanguage().toVdbString()+ File.separator+m_associated_class,
					f.toString()+"_"+m_active_features.getDirString()+((isTokenizeableNegative(f))?"_NEG":"")+".dict").delete();
		}
		// After clearing, the next getDictionary call for each feature finds no file and rebuilds
		// it from the training methods.
		m_dictionaries.clear();
	}
}
