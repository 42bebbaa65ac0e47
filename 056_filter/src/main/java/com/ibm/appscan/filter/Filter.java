package com.ibm.appscan.filter;

import com.ibm.appscan.assessment.model.Finding;
import com.ibm.appscan.filter.FilterEnums.BEHAVIOR;
import com.ibm.appscan.filter.FilterEnums.RULE_TYPE;
import com.ibm.appscan.filter.processing.FilterReader;
import com.ibm.appscan.filter.processing.FilterWriter;
import com.ibm.appscan.filter.rules.Rule;
import com.ibm.appscan.filter.rules.TraceRule;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A filter holds rules grouped by BEHAVIOR and RULE_TYPE, plus at most one TraceRule per behavior.
 * A finding is tested against either the include side or the exclude side.
 */
public class Filter
{
    private boolean                                  m_exclude_matching_findings = true;                                                    // matching findings can be excluded, or included
    private boolean                                  m_global                    = false;                                                   // filter is available for use by other products
    private boolean                                  m_global_exclusion          = false;                                                   // indicates whether filter should be applied to PB
                                                                                                                                            // findings
    private String                                   m_name                      = "";                                                      // filter name
    private String                                   m_version                   = "0";                                                     // filter version

    /**
     * Trace rules are kept out of m_rules, so m_rules never has a TRACE key. Adding a second trace
     * rule of the same behavior replaces the first.
     */
    private TraceRule                                m_include_trace;
    private TraceRule                                m_exclude_trace;

    /**
     * Created on first use by the getters below. They collect the value of every CONFIDENCE or
     * SEVERITY rule added with INCLUDE behavior.
     */
    private ArrayList<String>                        m_confidence;
    private ArrayList<String>                        m_severity;

    /**
     * filter includes BEHAVIOR.INCLUDE/BEHAVIOR.EXCLUDE, and RULE_TYPEs specified therein
     * each RULE_TYPE can contain different rules (multiple rules of same type implicit OR)
     * if multiple RULE_TYPEs for a BEHAVIOR, all must match (implicit AND)
     */
    private HashMap<BEHAVIOR, HashMap<RULE_TYPE, ArrayList<Rule>>> m_rules                     = new HashMap<BEHAVIOR, HashMap<RULE_TYPE, ArrayList<Rule>>>();

    public Filter(File file) throws FilterException
    {
        FilterReader reader = new FilterReader(file);
        reader.load(this);
    }

    public Filter()
    {        
    }
    
    public void save(File f) throws FilterException
    {
        FilterWriter w = new FilterWriter(f);
        w.saveFilter(this);
    }

    public boolean excludeMatchingFindings()
    {
        return m_exclude_matching_findings;
    }

    public void setExcludeMatchingFindings(boolean ex)
    {
        m_exclude_matching_findings = ex;
    }

    public boolean isGlobal()
    {
        return m_global;
    }

    public void setGlobal(boolean is_global)
    {
        m_global = is_global;
    }

    public boolean isGlobalExclusion()
    {
        return m_global_exclusion;
    }

    public void setGlobalExclusion(boolean is_global_exclusion)
    {
        m_global_exclusion = is_global_exclusion;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        this.m_name = name;
    }

    public String getVersion()
    {
        return m_version;
    }

    public void setVersion(String version)
    {
        this.m_version = version;
    }

    /**
     * Returns null, not an empty list, when nothing is stored. TRACE always gives null here
     * because trace rules are held apart.
     */
    public ArrayList<Rule> getRules(BEHAVIOR b, RULE_TYPE rt)
    {
        if (!m_rules.containsKey(b))
            return null;
        
        if (!m_rules.get(b).containsKey(rt))
            return null;
        
        return m_rules.get(b).get(rt);
    }

    public TraceRule getTraceRule(BEHAVIOR b)
    {
        // Any behavior other than INCLUDE, UNKNOWN included, gets the exclude trace rule.
        if (b == BEHAVIOR.INCLUDE)
            return m_include_trace;

        return m_exclude_trace;
    }

    public void addRule(Rule r)
    {
        if (r.getRuleType() == RULE_TYPE.TRACE)
        {
            if (r.getBehavior() == BEHAVIOR.INCLUDE)
                m_include_trace = (TraceRule)r;
            else
                m_exclude_trace = (TraceRule)r;
        }
        else
        {
            if (!m_rules.containsKey(r.getBehavior()))
                m_rules.put(r.getBehavior(), new HashMap<RULE_TYPE, ArrayList<Rule>>());

            if (!m_rules.get(r.getBehavior()).containsKey(r.getRuleType()))
                m_rules.get(r.getBehavior()).put(r.getRuleType(), new ArrayList<Rule>());

            m_rules.get(r.getBehavior()).get(r.getRuleType()).add(r);
            
            // include confidence/Severity
            if (r.getBehavior() == BEHAVIOR.INCLUDE && r.getRuleType() == RULE_TYPE.CONFIDENCE)
                getIncludedConfidences().add(r.getValue());
            
            if (r.getBehavior() == BEHAVIOR.INCLUDE && r.getRuleType() == RULE_TYPE.SEVERITY)
                getIncludedSeverities().add(r.getValue());
        }
    }

    /**
     * The allowed-value checks run before any exclude rule. For example, with a CONFIDENCE rule
     * "High", a finding with confidence "Medium" is excluded at once.
     */
    public boolean isExcludeMatch(Finding f)
    {
        // non-trace
        if (getIncludedConfidences().size() > 0 && !getIncludedConfidences().contains(f.getData().getConfidence())) // finding not in the defined list
            return true;
        
        if (getIncludedSeverities().size() > 0 && !getIncludedSeverities().contains(f.getData().getSeverity()))
            return true;

        // A traceless finding is excluded when the filter has only an include trace rule with
        // conditions, since nothing else could match it.
        if (getTraceRule(BEHAVIOR.INCLUDE) != null && 
            getTraceRule(BEHAVIOR.INCLUDE).getConditions().size() > 0 && 
            f.getTrace() == null &&
            m_rules.keySet().size() == 0)
                return true;

        return isMatch(BEHAVIOR.EXCLUDE, f);
    }
    
    private ArrayList<String> getIncludedConfidences()
    {
        if (m_confidence == null)
            m_confidence = new ArrayList<String>();
        
        return m_confidence;
    }
    
    private ArrayList<String> getIncludedSeverities()
    {
        if (m_severity == null)
            m_severity = new ArrayList<String>();
        
        return m_severity;
    }

    public boolean isIncludeMatch(Finding f)
    {
        // non-trace findings match when there is an exclude TraceRule and no other rules
        if (getTraceRule(BEHAVIOR.EXCLUDE) != null && 
            f.getTrace() == null &&
            m_rules.keySet().size() == 0)
                return true;

        return isMatch(BEHAVIOR.INCLUDE, f);
    }

    /**
     * Rule types combine with AND, and rules of one type with OR. For example, FILE rules a and b
     * plus API rule c match only when (a or b) and c.
     */
    private boolean isMatch(BEHAVIOR b, Finding f)
    {
        // without rules, there's no match
        if (m_rules.keySet().size() == 0 &&
            getTraceRule(b) == null)
            return false;

        if (    getTraceRule(b) == null && 
                (m_rules.get(b) == null || m_rules.get(b).keySet().size() == 0) )  // no rules defined for the behavior
            return false;

        // test non-trace rules
        if (m_rules.get(b) != null)
        {
            for (RULE_TYPE rt : m_rules.get(b).keySet())
            {
                boolean one_matches = false;
                for (Rule r : m_rules.get(b).get(rt))
                {
                    // if a rule of this type matches, we don't have to test any others of this type
                    if (b == BEHAVIOR.EXCLUDE ? r.isExcludeMatch(f) : r.isIncludeMatch(f))
                    {
                        one_matches = true;
                        break;
                    }
                }

                if (!one_matches)
                    return false;
            }
        }
        
        // test TraceRule, if any
        if (    getTraceRule(b) != null &&
                getTraceRule(b).getConditions().size() > 0)
        {
            if (getTraceRule(b).isMatch(f))
                return true;
            else
                return false;
        }

        // made it here: every rule type defined for the behavior had a match
        return true;
    }
}
