package com.ibm.appscan.ica.markup.translator;

import com.ibm.appscan.ica.markup.MarkupException;
import com.ibm.appscan.vdb.method.Method;

/**
* Base for translators whose markup details another markup and is never applied directly.
*/
public abstract class MarkupChildTranslator extends MarkupTranslator 
{
	public abstract String getDetailString(Method m, String markupString);
	/**
	 * Child markup only details another markup, so applying it on its own always reports false.
	 */
	public boolean applyMarkup(Method m, String markupString) throws MarkupException{
		return false;
	}
}
