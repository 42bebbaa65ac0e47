/*
 * Turns each selected site of a finding into the tokenized name of the method its signature
 * resolves to, and joins these names with spaces.
 */
package com.ibm.appscan.tokenizer;

import com.ibm.appscan.assessment.model.Finding;
import com.ibm.appscan.assessment.model.Site;
import com.ibm.appscan.vdb.exception.VDBException;
import com.ibm.appscan.vdb.provider.method.MethodProvider;

public class FindingNameTokenizer extends BaseFindingTokenizer {
    private static final long serialVersionUID = 4077519731142871093L;

    public FindingNameTokenizer() throws TokenizerException {
    }

    @Override
    protected String getFindingSentence_(Finding f) throws TokenizerException {
        StringBuffer output = new StringBuffer();
    
        for(Site s : getFindingSites_(f)) {
            try {
                BaseTokenizer token = new MethodNameTokenizer();
                output.append(" ");
                // MethodProvider resolves the signature and language to a method object; a null
                // result gives an empty sentence, because MethodNameTokenizer accepts only Method
                // instances.
                output.append(token.getTokenSentence(MethodProvider.getMethod(s.getSignature(), s.getLanguage())));
            } catch (VDBException e) {
                throw new TokenizerException(e);
            }
        }

        return output.toString();

    }
}
