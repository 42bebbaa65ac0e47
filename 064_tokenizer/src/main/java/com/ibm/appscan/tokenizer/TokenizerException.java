/*
 * Checked exception thrown by tokenizers, carrying either a message or a wrapped cause such as a
 * method-lookup failure.
 */
package com.ibm.appscan.tokenizer;

public class TokenizerException extends Exception {
    private static final long serialVersionUID = 8868254710513489270L;

    public TokenizerException(String cause) {
        super(cause);
    }
    public TokenizerException(Throwable cause) {
        super(cause);
    }
}
