package com.ibm.appscan.ica.markup.data;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.Language;
import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.ica.markup.translator.MarkupTranslator;
import com.ibm.appscan.vdb.data.Vdb;
import com.ibm.appscan.vdb.exception.BadMarkupException;
import com.ibm.appscan.vdb.exception.VDBGeneralException;
import com.ibm.appscan.vdb.method.Method;
import com.ibm.appscan.vdb.provider.VdbProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * This class is responsible for managing the data set of method objects parsed from the \VDB database 
 *
 */

public class RawMarkupData {

	private ArrayList<Method> m_raw_set; // Original raw data set
	private ArrayList<Method> m_raw_train_set; // raw training dataset, subset of m_raw_set
	private ArrayList<Method> m_raw_test_set; // raw testing dataset, subset of m_raw_set
	/**
	 * With 0.9, a set of 15 methods gives (int)13.5 = 13 training methods and 2 test methods. The
	 * cast truncates, so the test set gets the remainder.
	 */
	private double m_split = 0.9; // Split ratio of training / test sets
	private ArrayList<Method> m_train_methods; // Normalized training set
	private ArrayList<Method> m_test_methods; // Normalized testing set
	private MarkupTranslator m_translator; // Markup translator
	private File m_test_methods_vdb; // vdb of the test set
	private Language.LANGUAGE m_lang; // Language
	
	/**
	 * Initialize class load data in the \VDB factory
	 * @param checker Markup translator
	 * @param name Name used for the test set vdb file
	 * @param lang Language of the methods to load
	 */
	public RawMarkupData(MarkupTranslator checker, String name, Language.LANGUAGE lang)
	{
		m_translator = checker;
		// The file name combines the given name and the language, e.g. name_<lang>.vdb under
		// <ml>/spark/test.
		m_test_methods_vdb = new File(CommonCore.getDirectoryLocator().getMl() + File.separator + "spark"  + File.separator + "test", name+"_"+lang.toVdbString()+".vdb");
		m_lang = lang;
	}
	
	/**
	 * 
	 * @return The dataset split ratio
	 */
	public double getSplit()
	{
		return m_split;
	}
		
	/**
	 * Loaded and shuffled once per instance. Both splits slice this same shuffled list, so train
	 * and test never overlap.
	 */
	private ArrayList<Method> getRawMethods() throws MarkupException
	{
		if(m_raw_set==null)
		{
			// import the data set methods for parsing
			m_raw_set = new ArrayList<Method>();
			// UNKNOWN loads every language under the vdb factory directory.
			if(m_lang==Language.LANGUAGE.UNKNOWN)
				processFile(new File(CommonCore.getDirectoryLocator().getVdb() + File.separator + "factory")); // Load all languages
			else
				processFile(CommonCore.getDirectoryLocator().getVdbLanguageDirectory(m_lang));
	
			Collections.shuffle(m_raw_set);
		}
		return m_raw_set;
	}
	
	private void processFile(File dir) throws MarkupException
	{
		System.out.println(dir.getPath());
		// Walks directories recursively. Only files whose path ends in "vdb" are read, and only
		// marked-up methods are kept.
		if(dir.isDirectory())
		{
			for(File f : dir.listFiles())
			{
				processFile(f);
			}
		}
		else if(dir.getPath().endsWith("vdb"))
		{
			Vdb v = VdbProvider.getVdb(dir);
			if(v!=null)
			{
				for(Method m : v.getMethods())
				{
					if(m.isMarkedUp())
						m_raw_set.add(m);
				}
			}
		}
	}
	
	public ArrayList<Method> getRawTestMethods() throws MarkupException
	{
		if(m_raw_test_set==null)
		{	
			m_raw_test_set = new ArrayList<Method>(getRawMethods().subList((int)(getRawMethods().size()*getSplit()), getRawMethods().size()));
		}
		return m_raw_test_set;
	}
	
	public ArrayList<Method> getRawTrainMethods() throws MarkupException
	{
		if(m_raw_train_set==null)
		{
			m_raw_train_set = new ArrayList<Method>(getRawMethods().subList(0, (int)(getRawMethods().size()*getSplit())));
		}
		return m_raw_train_set;
	}
	
	public ArrayList<Method> getTrainMethods() throws MarkupException
	{
		if(m_train_methods==null)
		{
			m_train_methods = new ArrayList<Method>(getRawTrainMethods().size());
			// Methods are grouped by markup string so each class can be capped separately.
			HashMap<String,ArrayList<Method>> methods_per_class = new HashMap<String,ArrayList<Method>>();
			
			// split the methods per class
			for(Method m : getRawTrainMethods())
			{
				// When the translator restricts to marked-up methods, methods without markup are
				// left out of every class.
				if(m_translator.hasMarkup(m) || m_translator.useOnlyMarkedUpMethods()==false) // if restraint is on, skip methods without markup
				{
					if(methods_per_class.containsKey(m_translator.getMarkupString(m))==false)
						methods_per_class.put(m_translator.getMarkupString(m), new ArrayList<Method>());
					methods_per_class.get(m_translator.getMarkupString(m)).add(m);
				}
			}
			int high_count = 0;
			for(String key : methods_per_class.keySet())
			{
				if(methods_per_class.get(key).size()>high_count)
					high_count = methods_per_class.get(key).size();
			}
			
			// get the maximum number of methods per class to equalize the samples
			int high = methods_per_class.isEmpty() ? 0 : 75000 / methods_per_class.keySet().size();
			
			// add the correct number of methods per class to the training set
			for(String key : methods_per_class.keySet())
			{
				int high_index;
				if(methods_per_class.get(key).size()<high)
					high_index = methods_per_class.get(key).size();
				else
					high_index = high;
				// Classes smaller than the cap are kept whole. Larger ones keep their first
				// entries, which are random because the raw set was shuffled.
				m_train_methods.addAll(methods_per_class.get(key).subList(0,high_index));
			}
			
			// shuffle the training methods
			Collections.shuffle(m_train_methods);
		}
		return m_train_methods;
	}
	
	public ArrayList<Method> getTestMethods() throws MarkupException
	{
		if(m_test_methods==null)
		{
			m_test_methods = new ArrayList<Method>();
			Vdb v;
			// write the test set of this shuffle, so that it never overlaps the training set
			{
				try{
					m_test_methods_vdb.getParentFile().mkdirs();
					v = new Vdb(m_lang);
					for(Method m : getRawTestMethods())
					{
						if(m_translator.hasMarkup(m) || m_translator.useOnlyMarkedUpMethods()==false) // if restraint is on, skip methods without markup
						{
							v.addMethod(m);
						}
					}
					
					VdbProvider.saveVdb(v, m_test_methods_vdb);
				} catch (BadMarkupException e) {
					throw new MarkupException(e);
				} catch (VDBGeneralException e) {
					throw new MarkupException(e);
				}
			}
			
			// load the vdb file into the test method list
			v = VdbProvider.getVdb(m_test_methods_vdb);
			m_test_methods.addAll(v.getMethods());
		}
		return m_test_methods;
	}
}
