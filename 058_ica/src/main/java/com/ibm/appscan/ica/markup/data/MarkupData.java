package com.ibm.appscan.ica.markup.data;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.Language;
import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.ica.markup.translator.MarkupTranslator;
import com.ibm.appscan.ifa.common.IfaException;
import com.ibm.appscan.ifa.common.IfaSparkContext;
import com.ibm.appscan.vdb.method.Method;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.mllib.linalg.Vector;
import org.apache.spark.mllib.linalg.Vectors;
import org.apache.spark.mllib.regression.LabeledPoint;
import org.apache.spark.mllib.util.MLUtils;

/**
 * Contains all markup data - normalized vectors and class names.
 *
 */
public class MarkupData
{
	private JavaRDD<LabeledPoint> m_data;
	private File m_train_file;
	private String m_associated_class;
	private MarkupNormalizer m_normalizer;
	private MarkupTranslator m_checker;
	
	private RawMarkupData m_raw_data;
	private MarkupActiveFeatures m_active_features;
	private Language.LANGUAGE m_lang;

	/**
	 * Creates a new MarkupData set.
	 * 
	 * @param name The name of the ICA model (i.e. sink, source, etc.)
	 * @param associated_class the class the data is associated to
	 * @param checker the markup translator
	 * @param raw the raw markup data
	 * @param lang the language of this model
	 * @throws MarkupException
	 */
	public MarkupData(String name, String associated_class, MarkupTranslator checker, RawMarkupData raw, Language.LANGUAGE lang) throws MarkupException
	{
		m_raw_data = raw;
		m_associated_class = associated_class;
		m_checker = checker;
		m_lang = lang;
		m_active_features = new MarkupActiveFeatures(m_lang);
		// The path is <ml>/spark/trainers/<name>/<lang>/<associated_class>_<dirString>.train. A
		// different feature set therefore maps to a different file.
		m_train_file = new File(CommonCore.getDirectoryLocator().getMl() + 
				File.separator + 
				"spark" + 
				File.separator + 
				"trainers" +
				File.separator + 
				name + 
				File.separator +
				lang.toVdbString(),
				associated_class + 
					"_" +
					m_active_features.getDirString() + 
					".train");
		
		if (m_train_file.exists() && m_train_file.length() == 0)
			;
	}
	
	/**
	 * Returns the active features used to create this class and its data
	 * 
	 * @return the active features used to create this class and its data
	 */
	public MarkupActiveFeatures getActiveFeatures()
	{
		return m_active_features;
	}
	
	/**
	 * Returns the markup class for the given VDB method
	 * 
	 * @param m the method to return a markup class of
	 * @return the markup class for the given VDB method
	 * @throws MarkupException
	 */
	public String getMarkupClass( Method m ) throws MarkupException
	{
		return m_checker.getMarkupString(m);
	}
	
	/**
	 * Returns a Vector for a given VDB method
	 * 
	 * @param m a VDB method to return a vector of
	 * @return a Vector for a given VDB method
	 * @throws IfaException
	 */
	@SuppressWarnings("boxing")
	public Vector getVector( Method m ) throws IfaException
	{
		// Indices are discarded and values are kept in the order listed. For example, "1 1:0.5
		// 3:2.0" gives [0.5, 2.0].
		String entries[] = getNormalizer().getNormalizedMethod(m).split(" ");
		ArrayList<Double> t = new ArrayList<>();
		// the first entry is the label, the rest are index:value pairs
		for (int i=1; i<entries.length; ++i)
			t.add(Double.parseDouble(entries[i].split(":")[1]));
		
		double[] tt = new double[t.size()];
		for (int i = 0; i < t.size(); ++i)
			tt[i] = t.get(i);
		
		return Vectors.dense(tt);
	}
	
	/**
	 * Return the class the data is associated to
	 * 
	 * @return the class the data is associated to
	 */
	public String getAssociatedClass()
	{
		return m_associated_class;
	}
	
	private MarkupNormalizer getNormalizer() throws MarkupException
	{
		// The normalizer is built on first use and reused after that.
		if (m_normalizer == null)
			m_normalizer  = new MarkupNormalizer(m_checker, m_raw_data, getAssociatedClass(), m_active_features);
		return m_normalizer;
	}
	
	/**
	 * Returns the data for this object. Does not verify the data inside.
	 * 
	 * @return the data for this object. Does not verify the data inside.
	 * @throws MarkupException
	 */
	public JavaRDD<LabeledPoint> getData() throws MarkupException
	{
		if (m_data == null)
		{
			// The file is written only when it is missing or empty. An existing non-empty file is
			// loaded as is, even if the raw data has changed.
			if ((! m_train_file.exists()) || m_train_file.length() == 0)
			{
				PrintWriter w = null;
				
				try
				{
					// Creates the <name>/<lang> directories on the first write.
					m_train_file.getParentFile().mkdirs();
					w = new PrintWriter(m_train_file);
					StringBuffer sb = new StringBuffer();
					// Entries are appended with no separator, so each normalized method must end
					// its own line for the libsvm reader.
					for (Method m : m_raw_data.getTrainMethods())
						sb.append(getNormalizer().getNormalizedMethod(m));
					
					w.write(sb.toString());
					w.flush();
				}
				catch (FileNotFoundException e)
				{
					throw new MarkupException(e);
				}
				finally
				{
					IOUtil.close(w);
				}
			}
			
			// The feature count is the libsvm dimension, and the one-based indices in the file
			// must not exceed it. The cached RDD is returned on later calls without rereading the
			// file.
			m_data = MLUtils.loadLibSVMFile(IfaSparkContext.getCtx(), m_train_file.getAbsolutePath(), m_active_features.getFeatures().size()).toJavaRDD();
			m_data.cache();
		}
		
		return m_data;
	}
}
