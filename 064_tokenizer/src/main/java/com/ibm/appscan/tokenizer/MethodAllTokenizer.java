/*
 * Combines the class, name, argument and return sentences of one method into one sentence, each
 * part already normalized by its own tokenizer; the base conversion then drops the trailing space.
 */
package com.ibm.appscan.tokenizer;

import com.ibm.appscan.vdb.method.Method;

public class MethodAllTokenizer extends BaseMethodTokenizer {
    private static final long serialVersionUID = 8668155703552954256L;

    /**
     * Each sub-tokenizer is created once per instance and reused for every method.
     */
    private BaseTokenizer m_class_tokenizer = new MethodClassTokenizer(); 
    private BaseTokenizer m_name_tokenizer = new MethodNameTokenizer(); 
    private BaseTokenizer m_args_tokenizer = new MethodArgTokenizer();
    private BaseTokenizer m_return_tokenizer = new MethodReturnTokenizer();

    public MethodAllTokenizer() throws TokenizerException {
    }

    @Override
    protected String getMethodSentence_(Method m) throws TokenizerException {
        // An empty part still leaves its separating space, which the outer conversion collapses.
        return m_class_tokenizer.getTokenSentence(m) + " " + 
               m_name_tokenizer.getTokenSentence(m) + " " + 
               m_args_tokenizer.getTokenSentence(m) + " " + 
               m_return_tokenizer.getTokenSentence(m) + " ";
    }
}
