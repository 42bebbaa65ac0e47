/*
 * Base of every tokenizer: getTokenSentence asks the subclass for a raw string, then
 * convertTokensToSentence splits it into lowercase words separated by single spaces.
 */
package com.ibm.appscan.tokenizer;

import java.io.Serializable;

public abstract class BaseTokenizer implements Serializable {
    private static final long serialVersionUID = 488646933575860636L;

    protected abstract String getTokenSentence_(Object o) throws TokenizerException;

    protected boolean isGoodChar(char c) {
        // only letters are kept
        if(Character.isLetter(c)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Example: "getHTTPValue<T>(x)" becomes "get httpvalue x". A capital after a non-capital
     * starts a new word, so a run of capitals like "HTTPV" stays joined.
     */
    protected String convertTokensToSentence(String input) throws TokenizerException {
        StringBuffer output = new StringBuffer();

        // map is the nesting depth of angle brackets; letters are dropped while it is above zero.
        int map = 0;
        int counter = 0;
        char last_char = 0;
        for(char c : input.toCharArray()) {   
            // this check is for not to include the content of <>.
            if(counter > 0 && (c == '<')) {
                map += 1;
            } else if(c == '>' && map > 0){
                map -= 1;
            }
            if (!isGoodChar(c) || 
                (Character.isUpperCase(c) && counter > 0 && !Character.isUpperCase(last_char))) {
                // Non-letters only insert a separator: never two spaces in a row and never one at
                // the start.
                if(output.length() > 0 && output.charAt(output.length() - 1) != ' ') {
                    output.append(' ');
                }
            }
            if(isGoodChar(c) && map == 0) {
                output.append(Character.toLowerCase(c));
            }
            
            counter++;
            last_char = c;
        }

        if (output.length() == 0)
            return "";

        // The first character appended is always a letter, so this loop trims only trailing spaces
        // and cannot empty the buffer.
        while(output.charAt(output.length() - 1) == ' ') {
            output.deleteCharAt(output.length() - 1);
        }

        return output.toString();
    }

    public String getTokenSentence(Object o) throws TokenizerException {
        return convertTokensToSentence(getTokenSentence_(o));
    }
}
