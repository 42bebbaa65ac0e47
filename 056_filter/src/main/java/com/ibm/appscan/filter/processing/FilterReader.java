/*
 * Reads a filter from XML with a StAX pull parser and fills in a Filter. load walks the events
 * once. A Filter element sets the filter's attributes, and a Rule element stores behavior and type
 * numbers that later Condition elements use. Trace-condition elements build a Condition tree under
 * the latest trace rule, with m_current_condition tracking the node that new children attach to. A
 * reader built from a File closes its stream after load; a stream passed in by the caller is left
 * open.
 */
package com.ibm.appscan.filter.processing;

import com.ibm.appscan.filter.Filter;
import com.ibm.appscan.filter.FilterEnums;
import com.ibm.appscan.filter.FilterException;
import com.ibm.appscan.filter.conditions.Condition;
import com.ibm.appscan.filter.conditions.ProhibitedCallsFindingCondition;
import com.ibm.appscan.filter.conditions.PropertyCondition;
import com.ibm.appscan.filter.conditions.RegexTraceNodeCondition;
import com.ibm.appscan.filter.conditions.RequiredCallsFindingCondition;
import com.ibm.appscan.filter.conditions.SinkFindingCondition;
import com.ibm.appscan.filter.conditions.SourceFindingCondition;
import com.ibm.appscan.filter.rules.ConfidenceRule;
import com.ibm.appscan.filter.rules.Rule;
import com.ibm.appscan.filter.rules.SeverityRule;
import com.ibm.appscan.filter.rules.TraceRule;
import com.ibm.appscan.filter.rules.exclude.ExcludeApiRule;
import com.ibm.appscan.filter.rules.exclude.ExcludeContextRule;
import com.ibm.appscan.filter.rules.exclude.ExcludeDirectoryRule;
import com.ibm.appscan.filter.rules.exclude.ExcludeFileRule;
import com.ibm.appscan.filter.rules.exclude.ExcludeProjectRule;
import com.ibm.appscan.filter.rules.exclude.ExcludeTraceRule;
import com.ibm.appscan.filter.rules.exclude.ExcludeVulnerabilityRule;
import com.ibm.appscan.filter.rules.include.IncludeApiRule;
import com.ibm.appscan.filter.rules.include.IncludeContextRule;
import com.ibm.appscan.filter.rules.include.IncludeDirectoryRule;
import com.ibm.appscan.filter.rules.include.IncludeFileRule;
import com.ibm.appscan.filter.rules.include.IncludeProjectRule;
import com.ibm.appscan.filter.rules.include.IncludeTraceRule;
import com.ibm.appscan.filter.rules.include.IncludeVulnerabilityRule;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class FilterReader
{
	private XMLStreamReader m_reader;
	private InputStream m_stream;
	/**
	 * Set only when the File constructor opened the stream; it is what makes load close the stream
	 * afterwards.
	 */
	private boolean m_owns_stream;
	private Filter m_filter;
	/**
	 * Behavior 1 selects the include variant, and any other number selects exclude.
	 */
	private int m_behavior;
	/**
	 * Holds the type of the most recent Rule element, so each Condition element is turned into a
	 * rule according to the Rule that encloses it.
	 */
	private int m_type;
	/**
	 * Trace-condition elements attach to this rule, so they must come after a Rule element of type
	 * 9.
	 */
	private TraceRule m_trace;
	/**
	 * Regex elements move down into this node and their end tags move back up through getParent.
	 */
	private Condition m_current_condition;
	
	public FilterReader(File f) throws FilterException
	{
		try {
			m_stream = new BufferedInputStream(new FileInputStream(f));
			m_owns_stream = true;
		} catch (FileNotFoundException e) {
			throw new FilterException(e);
		}
	}
	
	public FilterReader(InputStream stream)
	{
		m_stream = stream;
	}
	
	/**
	 * Created lazily and then reused, so the stream is wrapped only once. External entities are
	 * turned off on the factory before the reader is created.
	 */
	private XMLStreamReader getReader() throws FilterException
	{
		if( m_reader == null)
		{
			XMLInputFactory factory = XMLInputFactory.newInstance();
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			try {
				m_reader = factory.createXMLStreamReader(m_stream);
			} catch (XMLStreamException e) {
				throw new FilterException(e);
			}
		}
		return m_reader;
	}
	
	public void load() throws FilterException
	{
		m_filter = new Filter();
		load(m_filter);
	}
	
	public void load(Filter f) throws FilterException
	{
		int event;
		m_filter = f;
		try {
			while(getReader().hasNext())
			{
				event = getReader().next();
				
				switch(event)
				{
					case(XMLStreamReader.START_ELEMENT):
						// Names are lowercased before comparison, so Filter and filter are treated
						// the same.
						if ("filter".equals(getReader().getLocalName().toLowerCase()))
						{
							// Boolean.parseBoolean reads a missing or unrecognized attribute as
							// false.
							m_filter.setExcludeMatchingFindings(Boolean.parseBoolean(
									getReader().getAttributeValue(null, "exclude_matching_findings")));
							
							m_filter.setGlobal(Boolean.parseBoolean(getReader().getAttributeValue(null, "global")));
							m_filter.setGlobalExclusion(Boolean.parseBoolean(getReader().getAttributeValue(null, "global_exclusion")));
							m_filter.setName(getReader().getAttributeValue(null, "name"));
							m_filter.setVersion(getReader().getAttributeValue(null, "version"));
						}
						else if("rule".equals(getReader().getLocalName().toLowerCase()))
						{
							// A missing or non-numeric attribute throws NumberFormatException,
							// which is not caught here and leaves load.
							m_behavior = Integer.parseInt(getReader().getAttributeValue(null, "rule_behavior"));
							m_type = Integer.parseInt(getReader().getAttributeValue(null, "rule_type")); 
							// rule type 9 is a trace rule; behavior 1 is include
							if(m_type == 9)
							{
								if(m_behavior == 1)
									m_trace = new IncludeTraceRule();
								else
									m_trace = new ExcludeTraceRule();
								m_filter.addRule(m_trace);
							}
						}
						else if("condition".equals(getReader().getLocalName().toLowerCase()))
						{
							// getElementText consumes the text through the end tag, so this loop
							// never sees the END_ELEMENT for a Condition element. The rule made
							// from the text depends on the current m_type and m_behavior.
							m_filter.addRule(getRuleFromType(getReader().getElementText()));
						}
						else if("sinkfindingcondition".equals(getReader().getLocalName().toLowerCase()))
						{
							// Each top-level trace condition starts with no value and no parent,
							// and becomes the node that later regex elements nest under.
							m_current_condition = new SinkFindingCondition(null, null);
							m_trace.addCondition(m_current_condition);
						}
						else if("sourcefindingcondition".equals(getReader().getLocalName().toLowerCase()))
						{
							m_current_condition = new SourceFindingCondition(null,null);
							m_trace.addCondition(m_current_condition);
						}
						else if("prohibitedcallsfindingcondition".equals(getReader().getLocalName().toLowerCase()))
						{
							m_current_condition = new ProhibitedCallsFindingCondition(null,null);
							m_trace.addCondition(m_current_condition);
						}
						else if("requiredcallsfindingcondition".equals(getReader().getLocalName().toLowerCase()))
						{
							m_current_condition = new RequiredCallsFindingCondition(null,null);
							m_trace.addCondition(m_current_condition);
						}
						else if("regextracenodecondition".equals(getReader().getLocalName().toLowerCase()))
						{
							
							// The regex attribute is compiled at construction. The new node
							// becomes current, so elements nested inside it attach to it until its
							// end tag.
							RegexTraceNodeCondition r = 
								new RegexTraceNodeCondition(getReader().getAttributeValue(null, "regex"), m_current_condition); 
							m_current_condition.addChildCondition(r);
							m_current_condition = r;
						}
						else if("propertycondition".equals(getReader().getLocalName().toLowerCase()))
						{
							PropertyCondition p = new PropertyCondition(getReader().getElementText(), m_current_condition);
							m_current_condition.addChildCondition(p);
							m_current_condition = p;
							// getElementText read through the closing tag, so step back up here.
							m_current_condition = m_current_condition.getParent();
						}
						break;
					case(XMLStreamReader.END_ELEMENT):
						if("regextracenodecondition".equals(getReader().getLocalName().toLowerCase()))
						{
							// Restores the node that was current before this regex opened, so
							// sibling regex elements share the same parent.
							m_current_condition = m_current_condition.getParent();
						}
						else if("propertycondition".equals(getReader().getLocalName().toLowerCase()))
						{
							m_current_condition = m_current_condition.getParent();
						}
						break;
					default:
				}
			}
		} catch (XMLStreamException e) {
			throw new FilterException(e);
		} finally {
			// Runs after success and after a parse error alike.
			if (m_owns_stream)
				closeOwned();
		}
	}
	
	/**
	 * Close errors are ignored so they cannot replace load's own result or exception. The reader
	 * is closed before the underlying stream.
	 */
	private void closeOwned()
	{
		try {
			if (m_reader != null)
				m_reader.close();
		} catch (XMLStreamException e) {
		}
		try {
			m_stream.close();
		} catch (IOException e) {
		}
	}
	
	/**
	 * Maps the rule type to a rule class, split by behavior. Type 1 is file, 2 directory, 3 API, 4
	 * project, 5 vulnerability and 10 context. Types 7 and 8 parse the text as an integer code for
	 * a confidence or severity name, and 9 takes the severity path too. Any other type, such as 6,
	 * gives null.
	 */
	private Rule getRuleFromType(String value)
	{
		if(m_type == 1)
		{
			if(m_behavior == 1)
				return new IncludeFileRule(value);
			else
				return new ExcludeFileRule(value);
		}
		else if(m_type == 2)
		{
			if(m_behavior == 1)
				return new IncludeDirectoryRule(value);
			else
				return new ExcludeDirectoryRule(value);
		}
		else if(m_type == 3)
		{
			if(m_behavior == 1)
				return new IncludeApiRule(value);
			else
				return new ExcludeApiRule(value);
		}
		else if(m_type == 4)
		{
			if(m_behavior == 1)
				return new IncludeProjectRule(value);
			else
				return new ExcludeProjectRule(value);
		}
		else if(m_type == 5)
		{
			if(m_behavior == 1)
				return new IncludeVulnerabilityRule(value);
			else
				return new ExcludeVulnerabilityRule(value);
		}
		else if(m_type == 7)
		{
			return new ConfidenceRule(getConfidence(Integer.parseInt(value)));
		}
		else if(m_type == 8)
		{
			return new SeverityRule(getSeverity(Integer.parseInt(value)));
		}
		else if(m_type == 9)
		{
			return new SeverityRule(getSeverity(Integer.parseInt(value)));
		}
		else if(m_type == 10)
		{
			if(m_behavior == 1)
				return new IncludeContextRule(value);
			else
				return new ExcludeContextRule(value);
		}
		return null;
	}
	
	/**
	 * Linear search of the enum constants by toInt. It gives the matching constant's name, or null
	 * when no constant matches.
	 */
	private String getConfidence(int i)
	{
		for(FilterEnums.CONFIDENCE_TYPE ct : FilterEnums.CONFIDENCE_TYPE.values())
		{
			if(ct.toInt() == i)
				return ct.toString();
		}
		return null;
	}
	
	private String getSeverity(int i)
	{
		for(FilterEnums.SEVERITY_TYPE st : FilterEnums.SEVERITY_TYPE.values())
		{
			if(st.toInt() == i)
				return st.toString();
		}
		return null;
	}
}
