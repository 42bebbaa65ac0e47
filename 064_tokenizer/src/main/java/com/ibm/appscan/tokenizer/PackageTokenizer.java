/*
 * Yields the method's package name, or "nopackage" when it is null or empty, so the sentence
 * always has a word; the base conversion turns dots in the name into spaces.
 */
package com.ibm.appscan.tokenizer;

import com.ibm.appscan.vdb.method.Method;

public class PackageTokenizer extends BaseMethodTokenizer {
    private static final long serialVersionUID = -6044267010726182505L;

    public PackageTokenizer() throws TokenizerException {
    }

    @Override
    protected String getMethodSentence_(Method m) throws TokenizerException {
        if(m.getPackageName()!=null && m.getPackageName().length()!=0)
            return m.getPackageName();
        else 
            return "nopackage";
    }
}
