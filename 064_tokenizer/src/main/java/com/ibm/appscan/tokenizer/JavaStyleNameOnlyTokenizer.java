/*
 * Reduces a dotted name to its last segment, so "java.lang.StringBuilder" yields "StringBuilder"
 * and finally "string builder".
 */
package com.ibm.appscan.tokenizer;

public class JavaStyleNameOnlyTokenizer extends BaseTokenizer {
    private static final long serialVersionUID = -2465226149506955135L;

    public JavaStyleNameOnlyTokenizer() {
    }

    @Override
    protected String getTokenSentence_(Object o) throws TokenizerException {
        if(o == null) return "";

        // Input must be a String or null; any other type fails this cast with ClassCastException.
        String s = (String) o;
        if(s.length() == 0) {
            return "";
        } else {
            StringBuffer ret = new StringBuffer();
            if(s.indexOf(".")!=-1) {
            ret.append(s.substring(s.lastIndexOf(".")+1));
            } else {
                ret.append(s);
            }
            return ret.toString();
        }
    }
}
