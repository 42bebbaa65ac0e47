/*
 * Yields a method's return type in simplified form and wraps any lookup VDBException in a
 * TokenizerException, so callers handle one checked exception type.
 */
package com.ibm.appscan.tokenizer;

import com.ibm.appscan.vdb.exception.VDBException;
import com.ibm.appscan.vdb.method.Method;

public class MethodReturnTokenizer extends BaseMethodTokenizer {
    private static final long serialVersionUID = -3654990594520278642L;

    public MethodReturnTokenizer() throws TokenizerException {
    }

    @Override
    protected String getMethodSentence_(Method m) throws TokenizerException {
        try {
            return m.getSimpleReturn();
        } catch (VDBException e) {
            throw new TokenizerException(e);
        }
    }
    
}
