/*
 * Gives a method's class name. If that is null or empty, it falls back to the part of the
 * signature before "(" up to its last dot, or to "noclass".
 */
package com.ibm.appscan.tokenizer;

import com.ibm.appscan.vdb.method.Method;

public class MethodClassTokenizer extends BaseMethodTokenizer {

    private static final long serialVersionUID = 7308615440233192418L;

    @Override
    protected String getMethodSentence_(Method m) throws TokenizerException {
        if(m.getClassName()!=null && m.getClassName().length()!=0)
            return m.getClassName();
        else {
            // Example: with no class name, "a.b.C.m(int)" gives the prefix "a.b.C.m" and returns
            // "a.b.C", which becomes "a b c"; "m(int)" has no dot and gives "noclass".
            if(m.getSignature().substring(0,m.getSignature().indexOf("(")).indexOf(".")!=-1) {
                return m.getSignature().substring(0,m.getSignature().indexOf("(")).
                substring(0,m.getSignature().substring(0,m.getSignature().indexOf("(")).lastIndexOf("."));
            }
            else {
                return "noclass";
            }
        }
    }
   
}
