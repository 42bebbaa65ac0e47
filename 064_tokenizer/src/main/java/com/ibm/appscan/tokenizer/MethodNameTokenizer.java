/*
 * Yields just the method name, which the base conversion splits at capitals, so "getValue" becomes
 * "get value".
 */
package com.ibm.appscan.tokenizer;

import com.ibm.appscan.vdb.method.Method;

public class MethodNameTokenizer extends BaseMethodTokenizer {
    private static final long serialVersionUID = 3749925773019140583L;

    @Override
    protected String getMethodSentence_(Method m) throws TokenizerException {
        return m.getMethodName();
    }
}
