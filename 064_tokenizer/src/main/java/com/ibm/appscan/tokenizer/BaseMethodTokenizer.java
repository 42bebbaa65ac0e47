/*
 * Routes Method objects to the subclass hook getMethodSentence_, so each method tokenizer
 * implements only one field extraction; anything else, null included, gives an empty sentence.
 */
package com.ibm.appscan.tokenizer;

import com.ibm.appscan.vdb.method.Method;

public abstract class BaseMethodTokenizer extends BaseTokenizer {
    private static final long serialVersionUID = -1402795134027148483L;

    @Override
    protected String getTokenSentence_(Object o) throws TokenizerException {
        if(o instanceof Method) {
            return getMethodSentence_((Method)o);
        } else {
            return "";
        }
    }

    protected abstract String getMethodSentence_(Method m) throws TokenizerException;
}
