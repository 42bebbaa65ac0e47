/*
 * Turns an assessment finding into a word sentence: getTokenSentence_ routes Finding objects to
 * the subclass hook, getFindingSites_ picks the sites a subclass reads, and contextFilteredString
 * cleans context text before it is split into words.
 */
package com.ibm.appscan.tokenizer;

import com.ibm.appscan.assessment.model.Finding;
import com.ibm.appscan.assessment.model.Site;
import com.ibm.appscan.assessment.model.Taint;

import java.util.ArrayList;

public abstract class BaseFindingTokenizer extends BaseTokenizer {
    private static final long serialVersionUID = -2960601880209377860L;

    public BaseFindingTokenizer() throws TokenizerException {
    }
    
    @Override
    protected String getTokenSentence_(Object o) throws TokenizerException {
        // null and any non-Finding fail instanceof and yield an empty sentence.
        if(o instanceof Finding) {
            return getFindingSentence_((Finding)o);
        } else {
            return "";
        }
    }
    
    protected abstract String getFindingSentence_(Finding f) throws TokenizerException;
            
    protected ArrayList<Site> getFindingSites_(Finding f) throws TokenizerException {
        ArrayList<Site> ret = new ArrayList<Site>();

        // Without a trace, the finding's own site is returned unfiltered; with one, taint sites
        // are kept in trace order and only those isGoodSite accepts.
        if(f.getTrace() == null) {
            ret.add(f.getSite());
        } else {                
            for(Taint t : f.getTrace().getTaintList()) {
                if(isGoodSite(t.getSite())) {
                     ret.add(t.getSite());
                 }
             }
         }
         
        return ret;
    }
    protected Boolean isGoodSite (Site site)   {
         // A signature containing any of these substrings excludes the site.
         if (site.getSignature().contains("automatic_external_caller") ||
                 site.getSignature().contains("external_source") ||
                 site.getSignature().contains("external_caller")) {
             return false;
         }
         return true;
     }
   // strip object ids and filler words from a context string
    public String contextFilteredString (String rawContext)
    {
        // Removes a letter run plus '@' and the id after it, so "x = new Foo@12ab" becomes "x =
        // new "; the next line then drops "new", leaving "x =  ". Those words are removed
        // anywhere, even inside longer words.
        String s = rawContext.replaceAll("[a-zA-Z]+[@][0-9a-zA-Z_$#]*", "");
        s = s.replaceAll("new|output|java lang","");
    
        return s;
    }
}
