/*
 * Merges every stats file under one directory into "irgen.stats" in that same directory. It skips
 * numbered subtrees under slices/Java and deletes each intermediate .stats file once it has been
 * read, keeping java.stats.
 */
package com.ibm.appscan.common.logging.stats;

import com.ibm.appscan.common.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

public class MergedStatsWriter extends PrepareStatsWriter
{
	private static final String STATS_FILE_NAME = "irgen.stats";
	/**
	 * Matches any path containing slices<sep>Java<sep><digits>; the backslash before each
	 * separator escapes it, so it also works where the separator is "\".
	 */
	private static final String regex = "(.*)slices\\" + File.separator + "Java" + "\\" + File.separator + "\\d+(.*)";
	
	public MergedStatsWriter(File stats_dir) 
	{
		super(stats_dir, stats_dir);
	}
	
	protected String getFileName()
	{	
	  return STATS_FILE_NAME;
	}

	@Override
	protected void processStatsFiles(File dir) throws ParserConfigurationException, FileNotFoundException, IOException 
	{
		//Include all files except java-slices
		if (!dir.getPath().matches(regex)) 
		{
			// The parent recursion calls back into this override for each child, so excluded
			// subtrees are skipped at every depth.
			super.processStatsFiles(dir);
			
			//has stats extension and not final stats file
			if (dir.isFile() && FileUtil.getFileExtension(dir).equals("stats") && !dir.getName().equalsIgnoreCase(StatsConstants.JAVA_STATS)) 
			{
				dir.delete();
			}
		}
	}
}
