/*
 * Lists a method's argument types in simplified form, separated by spaces, or the word "noargs"
 * when the method takes none.
 */
package com.ibm.appscan.tokenizer;

import com.ibm.appscan.vdb.exception.VDBException;
import com.ibm.appscan.vdb.method.Method;

public class MethodArgTokenizer extends BaseMethodTokenizer {
    private static final long serialVersionUID = -7175421467613542139L;

    public MethodArgTokenizer() throws TokenizerException {
    }

    @Override
    protected String getMethodSentence_(Method m) throws TokenizerException {
        if(m.getArgs().size() == 0) return "noargs";

        StringBuffer output = new StringBuffer();
        for(String arg: m.getArgs()) {
            try {
                // getSimpleArg turns each declared argument into its short form; a VDBException
                // aborts the sentence as a TokenizerException.
                output.append(m.getSimpleArg(arg));
            } catch (VDBException e) {
                throw new TokenizerException(e);
            }
            output.append(" ");
        }
        // Removes the separator that was added after the last argument.
        if(output.length() > 0 && output.charAt(output.length() - 1) == ' ') {
            output.deleteCharAt(output.length() - 1);
        }
        return output.toString();
    }
}
