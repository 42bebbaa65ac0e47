package com.ibm.appscan.ica.markup.data;

import com.ibm.appscan.common.Language;

import java.util.ArrayList;

/**
 * An active featureset corresponding to a directory of this name
 */
public class MarkupActiveFeatures {

	private Language.LANGUAGE m_lang;
	
	public MarkupActiveFeatures(Language.LANGUAGE lang) {
		m_lang = lang;
	}
	
	protected Language.LANGUAGE getLanguage() {
		return m_lang;
	}
	
	/**
	 * getDirString encodes each feature by its position in this enum, and training file names are
	 * built from that string. Reordering or inserting constants renames those files, so new
	 * constants belong at the end.
	 */
	public enum MARKUP_FEATURES {
		/** 
		 * An aggregate of source/sink/taint/vulnType for all markup 
		 */
		TAINT, 
		/** 
		 * aggregate of taint and source markup type only 
		 */
		TAINT_SOURCE, 
		/**
		 * source only
		 */
		SOURCE, 
		/** 
		 * aggregate of sink markup type only 
		 */
		SINK, 
		/**
		 * aggregate of sink arg only
		 */
		SINK_ARG, 
		/** 
		 * aggregate of sink severity with sink markup type 
		 */
		SINK_SEV,  
		/** 
		 * aggregate of vulnerability type for all markup types 
		 */
		VULN_TYPE, 
		/** 
		 * aggregate of sanitizer return value for all markup types 
		 */
		GETTER, 
		/** 
		 * aggregate of sanitizer argument value for all markup types 
		 */
		SETTER, 
		/**
		 * constructor 
		 */
		CONSTRUCTOR, 
		/** 
		 * method 
		 */
		METHOD, 
		/** 
		 * method name only 
		 */
		METHOD_NAME, 
		/** 
		 * method arguments only 
		 */
		METHOD_ARGS, 
		/** 
		 * method return only 
		 */
		METHOD_RETURN, 
		/** 
		 * method package only 
		 */
		METHOD_PACKAGE, 
		/** 
		 * method class-name only 
		 */
		METHOD_CLASS, 
		/** 
		 * method to any arg 
		 */
		METHOD_NEG, 
		/** 
		 * method name without class name 
		 */
		METHOD_NAME_NEG, 
		/** 
		 * method arguments without argument types
		 */
		METHOD_ARGS_NEG, 
		/** 
		 * method return without return type 
		 */
		METHOD_RETURN_NEG, 
		/** 
		 * method package with wildcards 
		 */
		METHOD_PACKAGE_NEG, 
		/** 
		 * method class name with wildcards 
		 */
		METHOD_CLASS_NEG, 
		/** 
		 * has a return type 
		 */
		ALLOWS_RETURN, 
		/** 
		 * has at least one arg marked up with TAINT_THROUGH
		 */
		ALLOWS_TAINT_THROUGH_ARG, 
		/** 
		 * has and returns at least one arg with TAINT_THROUGH
		 */
		ALLOWS_TAINT_THROUGH_RETURN, 
		/** 
		 * number of arguments 
		 */
		ARG_COUNT, 
		/**
		 * whether the method is static
		 */
		STATIC,
		/**
		 * an aggregate of each type (int, double, etc.) found in the method. If the length of args were int/double/string, 
		 * would be 
		 * 1.0 1.0 1.0
		 * 2.0 2.0 2.0
		 * 3.0 3.0 3.0
		 */
		TYPE,
		/**
		 * Methods which are not constructor or getter or setter. can be activated into multiple features with 
		 * a means of hueristically differentiating the groups ... i.e. find features signifying 
		 * something to the right/left of '.' to determine whether a method might be get/set. 
		 */
		META,
		/**
		 *  An aggregate that identifies the technology/mecanism for sources and sinks.
		 */
		TECH_MECH,
		/**
		 * splits METHOD into 3 separate parts:
		 * The part before the last ('.')
		 * The part before the last separator again, delimited by a space
		 * Everything else
		 * It is not turned on by default.
		 */
		METHOD_PART1,
		/**
		 * see METHOD_PART1
		 */
		METHOD_PART2,
		/**
		 * see METHOD_PART1
		 */
		METHOD_PART3,
		/**
		 * if a simple arguement (int, double, float, etc), simply uses this as a string. Otherwise does nothing
		 */
		SIMPLE_ARG_1,
		/**
		 * see SIMPLE_ARG_1
		 */
		SIMPLE_ARG_2,
		/**
		 * see SIMPLE_ARG_1
		 */
		SIMPLE_ARG_3
	}
	
	private ArrayList<MARKUP_FEATURES> m_features;
	private String m_dir;
	
	/**
	 * The list is built once and the same instance is returned each time. Changes made by a caller
	 * persist, but they do not alter a dir string that is already cached.
	 */
	public ArrayList<MARKUP_FEATURES> getFeatures()
	{
		if (m_features == null)
		{
			m_features = new ArrayList<MARKUP_FEATURES>();
			m_features.add(MARKUP_FEATURES.METHOD_NAME);
			m_features.add(MARKUP_FEATURES.METHOD_ARGS);
			m_features.add(MARKUP_FEATURES.METHOD_RETURN);
			m_features.add(MARKUP_FEATURES.METHOD_NAME_NEG);
			m_features.add(MARKUP_FEATURES.METHOD_ARGS_NEG);
			m_features.add(MARKUP_FEATURES.METHOD_RETURN_NEG);
			m_features.add(MARKUP_FEATURES.ARG_COUNT);
			m_features.add(MARKUP_FEATURES.ALLOWS_RETURN);
			// Only JAVA and DOT_NET get these nine features, giving 21 in total. Other languages
			// get 12.
			if (m_lang == Language.LANGUAGE.JAVA || m_lang == Language.LANGUAGE.DOT_NET)
			{
				m_features.add(MARKUP_FEATURES.METHOD_CLASS);
				m_features.add(MARKUP_FEATURES.METHOD_PACKAGE);
				m_features.add(MARKUP_FEATURES.METHOD_CLASS_NEG);
				m_features.add(MARKUP_FEATURES.METHOD_PACKAGE_NEG);
				m_features.add(MARKUP_FEATURES.META);
				m_features.add(MARKUP_FEATURES.CONSTRUCTOR);
				m_features.add(MARKUP_FEATURES.GETTER);
				m_features.add(MARKUP_FEATURES.SETTER);
				m_features.add(MARKUP_FEATURES.STATIC);
			}
			
			m_features.add(MARKUP_FEATURES.ALLOWS_TAINT_THROUGH_ARG);
			m_features.add(MARKUP_FEATURES.ALLOWS_TAINT_THROUGH_RETURN);
			m_features.add(MARKUP_FEATURES.TYPE);
			m_features.add(MARKUP_FEATURES.TECH_MECH);
		}
		
		return m_features;
	}
	
	/**
	 * Returns a dir representation of this featureset
	 * 
	 * @return a dir representation of this featureset
	 */
	public String getDirString()
	{
		// Indices follow list order, not enum order. A language other than JAVA or DOT_NET yields
		// "<lang>_11_12_13_17_18_19_25_22_23_24_27_29".
		if (m_dir == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(getLanguage());
			sb.append("_");
			for (MARKUP_FEATURES feature : getFeatures())
			{
				int i = 0;
				// This loop finds the constant's position in values(), which is the same as its
				// ordinal.
				for (MARKUP_FEATURES f : MARKUP_FEATURES.values())
				{
					if (feature == f)
					{
						sb.append(i);
						sb.append("_");
					}
					++i;
				}
			}
			
			// Drops the trailing "_". With an empty feature list it would drop the one after the
			// language instead.
			sb.deleteCharAt(sb.length() - 1);
			m_dir = sb.toString();
		}
		return m_dir;
	}
}
