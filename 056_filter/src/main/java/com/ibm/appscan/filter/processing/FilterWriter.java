/*
 * Writes a Filter as XML in the layout FilterReader parses. saveFilter fills a lazily created
 * DOMWriter with the Filter attributes and then one Rule element for each behavior and rule type
 * that has rules. It then writes the include and exclude trace rules, with their condition trees
 * written recursively, and last writes the document out through an indenting transformer. A writer
 * built from a File creates any missing parent directories and closes its stream after saving.
 */
package com.ibm.appscan.filter.processing;

import com.ibm.appscan.common.xml.DOMWriter;
import com.ibm.appscan.filter.Filter;
import com.ibm.appscan.filter.FilterEnums;
import com.ibm.appscan.filter.FilterException;
import com.ibm.appscan.filter.conditions.Condition;
import com.ibm.appscan.filter.rules.Rule;
import com.ibm.appscan.filter.rules.TraceRule;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

public class FilterWriter
{
	private OutputStream m_stream;
	private boolean m_ownsStream;
	private Transformer m_transformer;
	private DocumentBuilder m_builder;
	private DOMWriter m_writer;
	
	public FilterWriter(File file) throws FilterException
	{
		try {
			if(file.getParentFile() != null)
				file.getParentFile().mkdirs();
			m_stream = new BufferedOutputStream(new FileOutputStream(file));
			m_ownsStream = true;
		} catch (FileNotFoundException e) {
			throw new FilterException(e);
		}
	}
	
	public FilterWriter(OutputStream stream)
	{
		m_stream = stream;
	}
		
	public void saveFilter(Filter f) throws FilterException
	{
		
		getWriter().beginElement("Filter");
		getWriter().setAttribute("exclude_matching_findings", Boolean.toString(f.excludeMatchingFindings()));
		getWriter().setAttribute("global", Boolean.toString(f.isGlobal()));
		getWriter().setAttribute("global_exclusion", Boolean.toString(f.isGlobalExclusion()));
		getWriter().setAttribute("name", f.getName());
		getWriter().setAttribute("version", f.getVersion());
		
		// For each rule type the exclude rules come first, so the output order is fixed for a
		// given filter.
		for(FilterEnums.RULE_TYPE rt : FilterEnums.RULE_TYPE.values())
		{
			writeRule(FilterEnums.BEHAVIOR.EXCLUDE, rt, f);
			writeRule(FilterEnums.BEHAVIOR.INCLUDE, rt, f);
		}
		if(f.getTraceRule(FilterEnums.BEHAVIOR.INCLUDE) != null)
			writeTraceRule(f.getTraceRule(FilterEnums.BEHAVIOR.INCLUDE));
		if(f.getTraceRule(FilterEnums.BEHAVIOR.EXCLUDE) != null)
			writeTraceRule(f.getTraceRule(FilterEnums.BEHAVIOR.EXCLUDE));
		
		getWriter().endElement();
		try {
			getWriter().write(getTransformer());
		} catch (TransformerConfigurationException e) {
			throw new FilterException(e);
		} catch (TransformerException e) {
			throw new FilterException(e);
		} finally {
			// The stream is closed even when the transform fails. A close failure thrown from
			// finally replaces any exception from the try block.
			if(m_ownsStream)
			{
				try {
					m_stream.close();
				} catch (IOException e) {
					throw new FilterException(e);
				}
			}
		}
	}
	
	private void writeRule(FilterEnums.BEHAVIOR b, FilterEnums.RULE_TYPE rt, Filter f) throws FilterException
	{
		// Behavior and type pairs with a null or empty list are skipped, so no empty Rule element
		// is written.
		if(f.getRules(b, rt) == null) return;
		if(f.getRules(b, rt).size() > 0)
		{
			getWriter().beginElement("Rule");
			getWriter().setAttribute("rule_behavior", Integer.toString(b.toInt()));
			getWriter().setAttribute("rule_type", Integer.toString(rt.toInt()));
			
			for(Rule r : f.getRules(b, rt))
			{
				// Rules whose attribute is not Condition add nothing inside the Rule element.
				if(r.getAttribute().equals("Condition"))
				{
					getWriter().beginElement(r.getAttribute());
					// Confidence and severity rules hold a name, but their numeric code is passed
					// to endElement, the reverse of FilterReader's mapping.
					if(r.getRuleType() == FilterEnums.RULE_TYPE.CONFIDENCE)
						getWriter().endElement(Integer.toString(getConfidence(r.getValue())));
					else if(r.getRuleType() == FilterEnums.RULE_TYPE.SEVERITY)
						getWriter().endElement(Integer.toString(getSeverity(r.getValue())));
					else
						getWriter().endElement(r.getValue());
				}
			}
			getWriter().endElement();	
		}
	}
	
	private void writeTraceRule(TraceRule r) throws FilterException
	{
		getWriter().beginElement("Rule");
		getWriter().setAttribute("rule_behavior", Integer.toString(r.getBehavior().toInt()));
		getWriter().setAttribute("rule_type", Integer.toString(r.getRuleType().toInt()));
		
		// All trace conditions sit inside one trace-type element whose match type is the fixed
		// string 1.
		getWriter().beginElement(FilterEnums.CONDITION_TYPE.TRACE.getAttribute());
		getWriter().setAttribute("condition_type", Integer.toString(FilterEnums.CONDITION_TYPE.TRACE.toInt()));
		getWriter().setAttribute("condition_match_type", "1");
		
		for(Condition c : r.getConditions())
			writeCondition(c);
		
		getWriter().endElement();
		getWriter().endElement();
	}
	
	private void writeCondition(Condition c) throws FilterException
	{
		// A property condition gets only its text and no attributes or children. Other types get
		// type attributes, and regex nodes also get the regex and a fixed regex_match_type of 2.
		// Their children are then written depth first.
		getWriter().beginElement(c.getConditionType().getAttribute());
		
		if(c.getConditionType() == FilterEnums.CONDITION_TYPE.PROPERTY)
		{
			getWriter().endElement((c.getValue()));
		}
		else
		{
			getWriter().setAttribute("condition_type", Integer.toString(c.getConditionType().toInt()));
			getWriter().setAttribute("condition_match_type", Integer.toString(c.getMatchType().toInt()));
			
			if(c.getConditionType() == FilterEnums.CONDITION_TYPE.REGEX)
			{
				getWriter().setAttribute("regex", c.getValue());
				getWriter().setAttribute("regex_match_type", "2");
			}
			for(Condition child : c.getChildren())
				writeCondition(child);
				
			getWriter().endElement();
		}
	}
	
	/**
	 * One DOMWriter per FilterWriter, so all elements from saveFilter go into the same document.
	 */
	protected DOMWriter getWriter() throws FilterException
	{
		if(m_writer == null)
			m_writer = new DOMWriter(m_stream, getBuilder());
		return m_writer;
	}

	protected DocumentBuilder getBuilder() throws FilterException
	{
		try {
			m_builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new FilterException(e);
		}
		
		return m_builder;
	}
	
	/**
	 * Built once, set to indent two spaces per level and to mark the output standalone.
	 */
	protected Transformer getTransformer() throws TransformerConfigurationException
	{
		if (m_transformer == null)
		{
			TransformerFactory transform_factory = TransformerFactory.newInstance();
		
			m_transformer = transform_factory.newTransformer();
			m_transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			m_transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			m_transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
		}
		return m_transformer;
	}
	
	/**
	 * Returns the code of the constant whose toString equals the name, or 0 when none matches, a
	 * null name included.
	 */
	public int getConfidence(String confidence)
	{
		for(FilterEnums.CONFIDENCE_TYPE ct : FilterEnums.CONFIDENCE_TYPE.values())
		{
			if(ct.toString().equals(confidence))
				return ct.toInt();
		}
		return 0;
	}
	
	/**
	 * Same lookup for severity names, except that an unknown or null name gives 5.
	 */
	public int getSeverity(String sev)
	{
		for(FilterEnums.SEVERITY_TYPE st : FilterEnums.SEVERITY_TYPE.values())
		{
			if(st.toString().equals(sev))
				return st.toInt();
		}
		return 5;
	}
}
