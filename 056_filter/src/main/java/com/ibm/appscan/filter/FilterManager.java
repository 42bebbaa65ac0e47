/*
 * Decides whether a finding is dropped by scan filters and whether it passes the severity and
 * confidence lists in no-trace.txt. Exclusion filters are read for every language from
 * scan_filters/exclude under the getMl() location and cached; getExcludedReason walks the list for
 * the finding's language and reports the first Filter whose isExcludeMatch holds, and isExcluded
 * and isNoTraceIncluded build on it. isNoTraceIncluded also needs the finding's severity and
 * confidence to appear in two lists parsed separately from no-trace.txt. Each cache is filled on
 * first use and kept for the life of the instance.
 */
package com.ibm.appscan.filter;

import com.ibm.appscan.assessment.model.Finding;
import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.Language.LANGUAGE;
import com.ibm.appscan.common.utils.IOUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class FilterManager
{
    /**
     * Null until getExcludeFilterMap first fills it; after that it has an entry for every LANGUAGE
     * value, possibly an empty list.
     */
    private HashMap<LANGUAGE, ArrayList<Filter>> m_exclude_filters;
    /**
     * Lowercased, whitespace-free severity values from no-trace.txt; null until first read, empty
     * when the file is absent.
     */
    private ArrayList<String>                    m_no_trace_sev_include;
    /**
     * Confidence values prepared the same way as the severity list.
     */
    private ArrayList<String>                    m_no_trace_conf_include;
    private Filter                               m_noisy;

    /**
     * Determine if a finding is excluded by a filter
     * 
     * @param f finding to check
     * @return true if the finding is filtered, false otherwise
     * @throws FilterException
     */
    public boolean isExcluded(Finding f) throws FilterException
    {
        // Only null means no match, so a matching filter still counts even when its name is the
        // default empty string.
        return (getExcludedReason(f) != null);
    }

    /**
     * Get the reason why a finding is excluded
     * 
     * @param f finding to check
     * @return null if the finding is not excluded, the reason it is excluded if it is
     * @throws FilterException
     */
    public String getExcludedReason(Finding f) throws FilterException
    {
        // Filters are tried in list order and the first match wins, so a language directory's
        // filters are checked before the general ones appended after them; order within one
        // directory follows File.listFiles(), which guarantees none.
        for (Filter filter : getExcludeFilterMap().get(f.getLanguage()))
        {
            if (filter.isExcludeMatch(f))
                return filter.getName();
        }

        return null;
    }

    public ArrayList<Filter> getExcludeFilters(LANGUAGE lang) throws FilterException
    {
        return getExcludeFilterMap().get(lang);
    }

    private HashMap<LANGUAGE, ArrayList<Filter>> getExcludeFilterMap() throws FilterException
    {
        if (m_exclude_filters == null)
        {
            HashMap<LANGUAGE, ArrayList<Filter>> filters = new HashMap<LANGUAGE, ArrayList<Filter>>();

            // Every LANGUAGE gets an entry even with no directory on disk, so a lookup by language
            // value finds a list rather than null.
            for (LANGUAGE l : LANGUAGE.values())
            {
                filters.put(l, new ArrayList<Filter>());

                String subdir = l.toVdbString();

                File dir = new File(CommonCore.getDirectoryLocator().getMl() + File.separator + "scan_filters" + File.separator + "exclude" + File.separator + subdir);
                if (dir.exists())
                {
                    // Each file becomes its own Filter; a failure to load one throws
                    // FilterException out of this method.
                    for (File file : dir.listFiles())
                        filters.get(l).add(new Filter(file));
                }

                // JAVA and DOT_NET also get the shared general filters, each language loading its
                // own Filter objects from those files.
                if ((l == LANGUAGE.JAVA) || (l == LANGUAGE.DOT_NET))
                {
                    File gen = new File(CommonCore.getDirectoryLocator().getMl() + File.separator + "scan_filters" + File.separator + "exclude" + File.separator + "general");
                    if (gen.exists())
                    {
                        for (File file : gen.listFiles())
                            filters.get(l).add(new Filter(file));
                    }
                }
            }

            // Set only after every file has loaded, so a FilterException leaves the cache null and
            // the next call retries the whole load.
            m_exclude_filters = filters;
        }

        return m_exclude_filters;
    }

    public boolean isNoTraceIncluded(Finding f) throws FilterException
    {
        // An excluded finding is never reported as included here, whatever its severity and
        // confidence.
        if (isExcluded(f))
            return false;

        // Both lists must contain the value. Example: the line "severity = High, Medium" yields
        // "high" and "medium", and a finding severity of "Medium" lowercases to "medium" and is
        // found.
        if (getNoTraceSeverities().contains(f.getData().getSeverity().toLowerCase()) && getNoTraceConfidences().contains(f.getData().getConfidence().toLowerCase()))
            return true;

        return false;
    }

    private ArrayList<String> getNoTraceSeverities() throws FilterException
    {
        if (m_no_trace_sev_include == null)
        {
            ArrayList<String> severities = new ArrayList<String>();

            File f = new File(CommonCore.getDirectoryLocator().getMl() + File.separator + "scan_filters", "no-trace.txt");
            // With no file the empty list is cached, so isNoTraceIncluded then returns false for
            // every finding.
            if (f.exists())
            {
                BufferedReader br = null;
                try
                {
                    br = new BufferedReader(new FileReader(f));
                    String line = br.readLine();
                    while (line != null)
                    {
                        // Every line with this prefix adds its values, so several severity lines
                        // accumulate; the text after the first '=' is split on commas, and each
                        // value loses all whitespace and is lowercased.
                        if (line.startsWith("severity"))
                        {
                            String sevs = line.split("=")[1];
                            for (String sev : sevs.split(","))
                                severities.add(sev.replaceAll("\\s+", "").toLowerCase());
                        }
                        line = br.readLine();
                    }
                }
                catch (IOException e)
                {
                    // The cache field is not set on failure, so a later call reads the file again.
                    throw new FilterException(e);
                }
                finally
                {
                    // Runs on both the normal and the failing path, so the reader is closed before
                    // any exception leaves.
                    IOUtil.close(br);
                }

            }
            m_no_trace_sev_include = severities;
        }

        return m_no_trace_sev_include;
    }
    
    /**
     * Same parsing as getNoTraceSeverities but for lines starting with "confidence"; the file is
     * opened and read a second time for this list.
     */
    private ArrayList<String> getNoTraceConfidences() throws FilterException
    {
        if (m_no_trace_conf_include == null)
        {
            ArrayList<String> confidences = new ArrayList<String>();

            File f = new File(CommonCore.getDirectoryLocator().getMl() + File.separator + "scan_filters", "no-trace.txt");
            if (f.exists())
            {
                BufferedReader br = null;
                try
                {
                    br = new BufferedReader(new FileReader(f));
                    String line = br.readLine();
                    while (line != null)
                    {
                        if (line.startsWith("confidence"))
                        {
                            String sevs = line.split("=")[1];
                            for (String sev : sevs.split(","))
                                confidences.add(sev.replaceAll("\\s+", "").toLowerCase());
                        }
                        line = br.readLine();
                    }
                }
                catch (IOException e)
                {
                    throw new FilterException(e);
                }
                finally
                {
                    IOUtil.close(br);
                }
            }
            m_no_trace_conf_include = confidences;
        }

        return m_no_trace_conf_include;
    }
}
