/*
 * Collects scan metrics by walking a stats directory, parsing each .stats XML file and folding its
 * elements into a map of Metric objects. It then writes that map as a single SastMetrics XML
 * document. saveXml runs the collection before the inherited save. getMetric decides each metric's
 * kind the first time its name is seen, from the lazily built name sets.
 */
package com.ibm.appscan.common.logging.stats;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.metrics.DoubleAvgMetric;
import com.ibm.appscan.common.metrics.HighestValueMetric;
import com.ibm.appscan.common.metrics.IntegerSumMetric;
import com.ibm.appscan.common.metrics.LanguageMetric;
import com.ibm.appscan.common.metrics.LowestValueMetric;
import com.ibm.appscan.common.metrics.Metric;
import com.ibm.appscan.common.metrics.StringListMetric;
import com.ibm.appscan.common.metrics.StringMetric;
import com.ibm.appscan.common.utils.FileUtil;
import com.ibm.appscan.common.xml.DOMWriter;
import com.ibm.appscan.common.xml.XmlFileWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PrepareStatsWriter extends XmlFileWriter
{
	private File m_working_dir;
	protected File m_final_stats;
	/**
	 * Keyed by metric name, except LanguageMetric entries, which are keyed by the language's name
	 * attribute.
	 */
	protected HashMap<String, Metric> m_metrics = new HashMap<String, Metric>();
	
	private HashSet<String> m_integer_sum_metrics;
	private HashSet<String> m_average_value_metrics;
	private HashSet<String> m_highest_value_metrics;
	private HashSet<String> m_string_list_metrics;
	private HashSet<String> m_lowest_value_metrics;
	
	public PrepareStatsWriter(File output_dir, File stats_dir) 
	{
		super(output_dir);
		m_working_dir = stats_dir;
	}
	
	public Collection<Metric> getMetrics()
	{
		return m_metrics.values();
	}
	protected void replaceMetric(String metricName, String value)
	{
		// getMetric creates the metric if absent, so the value is added to the existing metric
		// rather than replacing it.
		Metric m = getMetric(metricName);
		m.addMetricValue(value);
		m_metrics.put(metricName, m);
	}
	
	public void addStringListMetric(String name, String value)
	{
		// If the name already holds a metric of another kind, the value goes to that metric and no
		// StringListMetric is created.
		if(!m_metrics.containsKey(name))
		{
				m_metrics.put(name, new StringListMetric(name));			
		}
			m_metrics.get(name).addMetricValue(value);
	}
	
	public void setMetricValue(String metricName, String value)
	{
		if(m_metrics.containsKey(metricName))
		{
		}
	}
	
	public void removeMetric(String metricName)
	{
		m_metrics.remove(metricName);
	}
	
	
	@Override
	protected String getFileName() 
	{	
		// With exactly one "*orig" file in the output directory, the name becomes that file's name
		// up to its last dot plus ".stats", e.g. "app.war.orig" gives "app.war.stats"; any other
		// count gives "java.stats".
		File[] matchingFiles = getBasePathForOutput().listFiles( new FilenameFilter() {
			public boolean accept(File directory, String fileName) {
				return fileName.endsWith("orig");
			}
		});
		
		return (matchingFiles.length==1)?matchingFiles[0].getName().substring(0,matchingFiles[0].getName().lastIndexOf("."))+StatsConstants.DOT_STATS:StatsConstants.JAVA_STATS;
	}
	
	@Override
	protected void writeXml(DOMWriter writer) 
	{
		 writer.beginElement("SastMetrics");
		 // HashMap order is unspecified, so the child element order can vary between runs.
		 for(String key : m_metrics.keySet())
		 {
			 Metric metric = m_metrics.get(key);
			 if("FilesScanned".equals(key)) //Reported under the ClassFilesScanned tag
			 {
				 key = "ClassFilesScanned";
			 }
			 
			 // Metrics with a non-empty value become a text element; otherwise non-empty metadata
			 // becomes attributes on an empty element; metrics with neither are left out.
			 if(metric.getMetricValue()!=null && metric.getMetricValue().length()>0)
			 {
			 	writer.beginElement(key);
			 	writer.endElement(metric.getMetricValue());
			 }
			 else if(!metric.getMetaData().isEmpty())
			 { 
			 	writer.beginElement(metric.getMetricName());
			 	for(String data : metric.getMetaData().keySet())
			 	{
			 		writer.setAttribute(data, (String) metric.getMetaData().get(data));
			 	}
			 	writer.endElement();
			 }
		 }
		 writer.endElement();		
	}
	
	public void saveXml() throws IOException, TransformerException, ParserConfigurationException {
		// Metrics must be gathered before the inherited save runs.
		processStatsDirectories();
		super.saveXml();
		
	}

	protected void processStatsDirectories() throws FileNotFoundException, ParserConfigurationException, IOException 
	{
		processStatsFiles(m_working_dir);
	}
	
	protected void processStatsFiles(File dir) throws ParserConfigurationException, FileNotFoundException, IOException 
	{
		// Recurses depth-first; only files with the "stats" extension are parsed, and other files
		// are ignored.
		if (dir.isDirectory()) 
		{
			for (File f : dir.listFiles()) 
			{
				processStatsFiles(f);
			}
		} 
		else if (FileUtil.getFileExtension(dir).equals("stats")) 
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External entities are turned off so parsing a stats file cannot pull in outside
			// content.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = null;
	        try (FileInputStream in = new FileInputStream(dir)) {
	            doc = builder.parse(in);
	        } catch (SAXException e) {
	            // A malformed stats file is logged and skipped, leaving metrics from earlier files
	            // intact.
	            CommonCore.getLogManager().log(e);
	            return;
	        }
	        
		    Element root = doc.getDocumentElement();
		    NodeList stats = root.getChildNodes();
		    for (int i=0; i<stats.getLength(); i++)
		    {
		       Node node = stats.item(i);
		            // A Language element with attributes becomes a LanguageMetric holding all of
		            // its attributes, and it replaces any earlier entry under the same language
		            // name.
		            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equalsIgnoreCase("Language") && node.hasAttributes()) 
		            {
		            	String language = node.getAttributes().getNamedItem("name").getNodeValue();
		            	Map<String, String> attributes = new HashMap<String, String>();
		            	NamedNodeMap nodeMap = node.getAttributes();
		            	for(int j=0; j<nodeMap.getLength(); j++)
		            	{
		            		Node attribute = nodeMap.item(j);
		            		attributes.put(attribute.getNodeName(), attribute.getNodeValue()); 
		            	}
		            	m_metrics.put(language, new LanguageMetric(attributes));
		            }
		           else if(node.getNodeType() == Node.ELEMENT_NODE)
		           {
		        	   if(!node.getNodeName().equals("SourceCodeOnlyScan"))
		        	   {
		        		   getMetric(node.getNodeName()).addMetricValue(node.getTextContent());
		        		   // A Language element without attributes is also added, lowercased, to
		        		   // the combined Languages list.
		        		   if(stats.item(i).getNodeName().equals("Language"))
		        		   {
		        			   getMetric("Languages").addMetricValue(node.getTextContent().toLowerCase());
		        		   }
		        	   }
		        	   else 
		        	   {
		        		   // SourceCodeOnlyScan is counted only from files outside the slices/Java
		        		   // directory.
		        		   if(!dir.getAbsolutePath().contains(File.separator + StatsConstants.SLICES + File.separator + StatsConstants.JAVA + File.separator))
		        		   {
		        			   getMetric(node.getNodeName()).addMetricValue(node.getTextContent());
		        		   }
		        	   }
		           }
		    }
		}
	}
	
	public Metric getMetric(String metricName)
	{
		// Each name gets one metric object; later values accumulate in it.
		if(m_metrics.get(metricName)!=null)
		{
			return m_metrics.get(metricName);
		}
		
		Metric ret;
		
		// The sets are checked in this order, and a name found in none becomes a StringMetric.
		if(getIntegerSumMetrics().contains(metricName))
		{
			ret = new IntegerSumMetric(metricName);
		}
		else if(getAverageValueMetrics().contains(metricName))
		{
			ret = new DoubleAvgMetric(metricName);
		}
		else if(getHighestValueMetrics().contains(metricName))
		{
			ret = new HighestValueMetric(metricName);
		}
		else if(getStringListMetrics().contains(metricName))
		{
			ret = new StringListMetric(metricName);
		}
		else if(getLowestValueMetrics().contains(metricName))
		{
			ret = new LowestValueMetric(metricName);
		}
		else{
			ret = new StringMetric(metricName);
		}
		m_metrics.put(metricName, ret);
		return m_metrics.get(metricName);
	}
	
	
	
	/**
	 * The name sets are built on first use; being protected, subclasses can override the getters
	 * to reclassify metrics.
	 */
	protected HashSet<String> getIntegerSumMetrics()
	{
		if(m_integer_sum_metrics==null)
		{
				m_integer_sum_metrics= new HashSet();
				
				m_integer_sum_metrics.add("ClassFilesEncountered");
				m_integer_sum_metrics.add("MethodsScanned");
				m_integer_sum_metrics.add("SkippedMethods");
				m_integer_sum_metrics.add("IRGenTimeTakenSec");
				m_integer_sum_metrics.add("TotalRoots");
				m_integer_sum_metrics.add("TotalFindings");
				m_integer_sum_metrics.add("LinesScanned");
				m_integer_sum_metrics.add("TotalVulnerabilityTypes");
				m_integer_sum_metrics.add("TotalMediumFindings");
				m_integer_sum_metrics.add("TotalHighFindings");
				m_integer_sum_metrics.add("TotalLowFindings");
				m_integer_sum_metrics.add("TotalFindingsWithTraces");
				m_integer_sum_metrics.add("TotalLowIFAFindings");
				m_integer_sum_metrics.add("TotalMediumIFAFindings");
				m_integer_sum_metrics.add("TotalHighIFAFindings");
				m_integer_sum_metrics.add("TotalIFAFindings");
				m_integer_sum_metrics.add("IRFileSize");
				m_integer_sum_metrics.add("ClassFilesScanned");
				m_integer_sum_metrics.add("FilesScanned");
				m_integer_sum_metrics.add("AnalysisTimeTakenSec");
				m_integer_sum_metrics.add("ClassFilesExcluded");
		}
		return m_integer_sum_metrics;
	}
	
	protected HashSet<String> getAverageValueMetrics()
	{
		if(m_average_value_metrics==null)
		{
			m_average_value_metrics = new HashSet();
			
			m_average_value_metrics.add("PercentageMethodsSkipped");
			m_average_value_metrics.add("IRGenAverageMemoryUsage");
			m_average_value_metrics.add("IRGenAverageCPUUsage");
			m_average_value_metrics.add("AnalysisAverageMemoryUsage");
			
		}
		return m_average_value_metrics;
	}
	
	protected HashSet<String> getHighestValueMetrics()
	{
		if(m_highest_value_metrics==null)
		{
			m_highest_value_metrics = new HashSet();
			
			m_highest_value_metrics.add("IRGenPeakMemoryUsage");
			m_highest_value_metrics.add("IRGenPeakCPUUsage");
			m_highest_value_metrics.add("AnalysisPeakMemoryUsage");
			m_highest_value_metrics.add("ScanWeightValue");
		}
		return m_highest_value_metrics;
	}
	
	public HashSet<String> getStringListMetrics()
	{
		if(m_string_list_metrics==null)
		{
			m_string_list_metrics = new HashSet();
			m_string_list_metrics.add("Languages");
			m_string_list_metrics.add("Language");
		}
		return m_string_list_metrics;
	}
	
	protected HashSet<String> getLowestValueMetrics()
	{
		if(m_lowest_value_metrics==null)
		{
			m_lowest_value_metrics = new HashSet();
			
			m_lowest_value_metrics.add("PercentageAvailDiskSpace");
			m_lowest_value_metrics.add("AvailableDiskSpaceGB");
			m_lowest_value_metrics.add("AvailableDiskSpaceBytes");
		}
		
		return m_lowest_value_metrics;
	}
}
