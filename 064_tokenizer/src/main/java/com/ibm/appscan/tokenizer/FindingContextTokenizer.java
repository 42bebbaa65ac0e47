/*
 * Builds a sentence from the code context of a finding's sites. Sites are grouped by line number,
 * each context is filtered and split on spaces, and each distinct word of each context is appended
 * once. Output order follows HashMap iteration over lines and words, not source order.
 */
package com.ibm.appscan.tokenizer;

import com.ibm.appscan.assessment.model.Finding;
import com.ibm.appscan.assessment.model.Site;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class FindingContextTokenizer extends BaseFindingTokenizer{
    
	private static final long serialVersionUID = 107009956674241903L;
	
	/**
	 * Rebuilt on every call to getFindingSentence_, so nothing carries over between findings; it
	 * maps a line number to the contexts of all sites on that line.
	 */
	private HashMap<Integer, LinkedList<String>> lastNodeList;
	/**
	 * Points at the list for the line being filled and is used only while grouping.
	 */
	private LinkedList<String> contextList;

    public FindingContextTokenizer() throws TokenizerException {        
    }

    @Override
    protected String getFindingSentence_(Finding f) throws TokenizerException {

        // build a multimap from line and context list
        lastNodeList = new HashMap<Integer, LinkedList<String>>();
        
        StringBuffer output = new StringBuffer();
        	        
        // get sites for this finding
        for(Site s : getFindingSites_(f)) {
        		
        	// Sites that share a line append to one list, which keeps their order within that
        	// line.
        	if(lastNodeList.containsKey(s.getLine())){
        		contextList = lastNodeList.get(s.getLine());
        		contextList.add(s.getContext());
        	}
        	else
        	{
        		contextList = new LinkedList<String>();
        		contextList.add(s.getContext());
        		lastNodeList.put(s.getLine(), contextList);
        	}
        }
             
        // for each entry of a node,
        for(Map.Entry<Integer, LinkedList<String>> entry : lastNodeList.entrySet() ){
        	
        	// create a dictionary for each context and count the words in it
        	String delims = "[ ]+";
    		
    		for(int j = 0; j < entry.getValue().size(); j++){
	    		Map<String, Integer> dictionary = new HashMap<String, Integer>();  
	    		String filterContext;
	    		filterContext = contextFilteredString(entry.getValue().get(j));
	    		// A context that starts with a space yields an empty first token; it adds only a
	    		// blank, which convertTokensToSentence later collapses.
	    		String[] tokens = filterContext.split(delims);  		
	    		
	    		// count token occurrences
	    		for(String token : tokens){	
	    			// Repeated words in one context become one key, so "a b a" contributes "a" and
	    			// "b" once each; the same word in a different context is appended again.
	    			if(dictionary.containsKey(token)){
	    				Integer val = dictionary.get(token);
	    				dictionary.put(token, val + 1);
	    			}
	    			else{
	    				dictionary.put(token, 1);
	    			}
	    		}
	    			
	    		for (Map.Entry<String, Integer> entryToken : dictionary.entrySet()){
	    			output.append(" "); 				
	    			output.append(entryToken.getKey());
	    		}
    		}
   		}
        return output.toString();
    }
}
