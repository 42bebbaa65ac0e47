/*
 * Tokenizes any object's toString, keeping letters and collapsing each run of other characters
 * into one space; null gives an empty string.
 */
package com.ibm.appscan.tokenizer;

public class GenericTokenizer extends BaseTokenizer{
    private static final long serialVersionUID = 5274522198070076868L;

    @Override
    protected String getTokenSentence_(Object o) throws TokenizerException {
        StringBuffer ret = new StringBuffer();
        boolean last_char_space = false;

        if(o!=null){
            // For "fooBar_1" this yields "fooBar ", which the base conversion turns into "foo
            // bar".
            for(char c : o.toString().toCharArray()) {
                if(isGoodChar(c)) {
                    ret.append(c);
                    last_char_space = false;
                }
                else if(!last_char_space) {
                    ret.append(" ");
                    last_char_space = true;
                }
            }
        }
        return ret.toString();
    }
    
}
