package com.ibm.appscan.common.model;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A class to encapsulate a string which can be used as a regular expression or a simple string
 * identifier.
 *
 */

public class StringPattern {

    /**
     * Matches within a single path segment. It never crosses '/' and never matches '!'.
     */
    private static final String NAME_ANY = "[^!/]*"; //$NON-NLS-1$
    private static final String PATH_ANY = "([^!].*).*$"; //$NON-NLS-1$
	private static final String SLASH = "/";
	private static final String BEGIN = "^.*"; //$NON-NLS-1$
	private static final String END = "$"; //$NON-NLS-1$
    
	private String m_str;
    private Pattern m_pattern;
    
    /**
     * Keys are regular expressions and values are replacement strings. Metacharacters are escaped
     * so they match literally, and backslashes become '/', the same as replaceSeparators does for
     * the input.
     */
    private static final Map<String, String> substitutionMap = new HashMap<String, String>();
    
    static {
    	initSubMap();
    }
    
    private static void initSubMap(){
    	substitutionMap.put("\\.", "\\\\."); //$NON-NLS-1$ //$NON-NLS-2$
    	substitutionMap.put("\\$", "\\\\\\$"); //$NON-NLS-1$ //$NON-NLS-2$
    	substitutionMap.put("\\(", "\\\\("); //$NON-NLS-1$ //$NON-NLS-2$
    	substitutionMap.put("\\)", "\\\\)"); //$NON-NLS-1$ //$NON-NLS-2$
    	substitutionMap.put("\\\\", SLASH); //$NON-NLS-1$
    	substitutionMap.put("\\+", "\\\\+"); //$NON-NLS-1$ //$NON-NLS-2$
    	substitutionMap.put("\\{", "\\\\{"); //$NON-NLS-1$ //$NON-NLS-2$
    	substitutionMap.put("\\}", "\\\\}"); //$NON-NLS-1$ //$NON-NLS-2$
        substitutionMap.put("\\[", "\\\\["); //$NON-NLS-1$ //$NON-NLS-2$
        substitutionMap.put("\\]", "\\\\]"); //$NON-NLS-1$ //$NON-NLS-2$
        substitutionMap.put("\\?", "\\\\?"); //$NON-NLS-1$ //$NON-NLS-2$
        substitutionMap.put("\\^", "\\\\^"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Construct a new StringPattern with the given string as both a name and as a pattern.
     * @param str The name and pattern.
     */
    public StringPattern(String str) { 
        m_str = str;
        
        for(Map.Entry<String, String> entry : substitutionMap.entrySet()) {
        	str = str.replaceAll(entry.getKey(), entry.getValue());
        }
        // '*' is not in the substitution map, so here it becomes a wildcard instead of being
        // escaped. For example, "*.java" compiles to "^.*[^!/]*\.java$".
        str = str.replaceAll("\\*", NAME_ANY); //$NON-NLS-1$
        // With a trailing slash, the pattern matches anything below that directory. "lib/" matches
        // "app/lib/a/b.jar" but not "app/lib/" itself.
        if(str.endsWith(SLASH)) {
        	str = str + PATH_ANY;
        }
        // The leading ".*" lets the pattern match at any depth and at any position. "Foo.java"
        // matches both "src/Foo.java" and "src/MyFoo.java".
        m_pattern = Pattern.compile(BEGIN + str + END);
    }
    
    /**
     * Replace all backslashes in the target with forward slashes.
     * @param str The string to edit.
     * @return The edited string.
     */
    private String replaceSeparators(String str) {
    	return str.replaceAll("\\\\", SLASH); //$NON-NLS-1$
    }
    
    /**
     * Check to see if the parameter is a match for our identifier or corresponding regular expression.
     * @param str The string to match against.
     * @return True if it's a match, else false.
     */
    public boolean matches(String str) { 
        // Backslashes in the candidate become '/', so Windows paths match patterns written with
        // '/'.
        return m_pattern.matcher(replaceSeparators(str)).matches();
    }
    
    /**
     * @return The name passed to the constructor.
     */
    @Override
    public String toString() {
        return m_str;
    }
    
    /**
     * Functional test by identifier.
     * @return True if the parameter's string is equivalent to our string.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj) { return true; }

        if(obj instanceof StringPattern) {
            // Equality and hashCode use only the original string, so two different strings are
            // unequal even if they compile to equivalent expressions.
            return m_str.equals(((StringPattern)obj).m_str);
        }
        return false;
    }
    
    /**
     * @return Our string's hash code.
     */
    @Override
    public int hashCode() {
        return m_str.hashCode();
    }
}
