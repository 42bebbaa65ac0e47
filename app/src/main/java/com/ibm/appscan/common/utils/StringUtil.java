package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.Messages;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.appscan.common.logging.Message;
import com.ibm.security.annotation.ValidatorMethod;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	private static final String SUFFIX = "..."; //$NON-NLS-1$
	
	private static final Pattern ESCAPED_UNICODE = Pattern.compile("\\\\u(\\p{XDigit}{4})"); //$NON-NLS-1$
	
	/**
	 * Accepts only the lower-case 8-4-4-4-12 hex form, which is why getCleanUuid lower-cases its
	 * input first.
	 */
	private static final Pattern UUID = Pattern.compile("^[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}$");
	
	
	// ------------ Output Tags ------------ 
	public static final String S_OZINFO = "<ozinfo>";
	public static final String S_OZWARN = "<ozwarn>";
	public static final String S_OZTRACE = "<oztrace>";
	public static final String S_OZERROR = "<ozerr>";
	public static final String S_OZDEBUG = "<ozdebug>";
	public static final String S_OZIPVA = "<ozipva>";
	public static final String S_OZSCAN = "<ozscan>";
	public static final String S_OZMSG = "<ozmsg>";		// generic message
	public static final String E_OZINFO = "</ozinfo>";
	public static final String E_OZWARN = "</ozwarn>";
	public static final String E_OZTRACE = "</oztrace>";
	public static final String E_OZERROR = "</ozerr>";
	public static final String E_OZDEBUG = "</ozdebug>";
	public static final String E_OZIPVA = "</ozipva>";
	public static final String E_OZSCAN = "</ozscan>";
	public static final String E_OZMSG = "</ozmsg>";
	
	/**
	 * Index for index parallel to E_TAGS. containsTags scans only these start tags.
	 */
	public static final String[] S_TAGS = { S_OZINFO, S_OZWARN, S_OZTRACE, S_OZERROR, S_OZDEBUG, S_OZIPVA, S_OZSCAN, S_OZMSG };
	public static final String[] E_TAGS = { E_OZINFO, E_OZWARN, E_OZTRACE, E_OZERROR, E_OZDEBUG, E_OZIPVA, E_OZSCAN, E_OZMSG };
	
	/**
	 * <String shortenString(String aString, int maxLength, String SUFFIX)>
	 * <br>
	 * <il>
	 * <li><b>Description</b>
	 * <br>
	 * <ul>
	 * This methods takes aString and shortens it to maxLength.  The end
	 * of the string will be replaced with the given SUFFIX
	 * <ul>
	 * </il>
	 * @param aString specifies string to be shortened
	 * @param maxLength maximum number of characters after shortening.
	 * @param SUFFIX used at end of shortened string
	 * </>
	 * @return String containing shortened version of aString.
	 */
	public static String shortenString(String aString, int maxLength, String SUFFIX) {
		// maxLength must be at least the suffix length, or substring gets a negative end and
		// throws. With maxLength 10 and "...", a 12-character string keeps its first 7 characters.
		if(aString.length()>maxLength){
			aString = aString.substring(0,maxLength - SUFFIX.length()) + SUFFIX;
		}
		return aString;
	}
	
	/**
	 * <String shortenString(String aString, int maxLength)>
	 * <br>
	 * <il>
	 * <li><b>Description</b>
	 * <br>
	 * <ul>
	 * This methods takes aString and shortens it to maxLength.  The last 3
	 * characters of the string will be replaced with the SUFFIX "..."
	 * <ul>
	 * </il>
	 * @param aString specifies string to be shortened
	 * @param maxLength maximum number of characters after shortening.
	 * </>
	 * @return String containing shortened version of aString.
	 */
	public static String shortenString(String aString, int maxLength) {
		return shortenString(aString, maxLength, SUFFIX);
	}

	public static String unescapeUnicode(String aString) {
		Matcher m = ESCAPED_UNICODE.matcher(aString);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement is needed because appendReplacement would otherwise read a decoded
			// '$' or '\' as a group reference or escape.
			m.appendReplacement(sb,Matcher.quoteReplacement((char) Integer.parseInt(m.group(1),16)+"")); //$NON-NLS-1$	
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * <String getCleanXml(String aString)>
	 * <br>
	 * <il>
	 * <li><b>Description</b>
	 * <br>
	 * <ul>
	 * This methods takes aString and replace illegal xml characters wtih appropriate char
	 * sequence
	 * <ul>
	 * </il>
	 * @param aString specifies string to be cleaned.
	 * </>
	 * @return String containing clean xml.
	 */
	@ValidatorMethod
	public static String getCleanXml(String aString) {
		// The input is read once and the output is never rescanned, so entities written here are
		// not escaped again, e.g. "a<b&c" becomes "a&lt;b&amp;c".
		StringBuffer sb = new StringBuffer();
		for(char aChar : aString.toCharArray()){
			switch(aChar){
				case '&' : sb.append("&amp;"); //$NON-NLS-1$
					break;
				case '<' : sb.append("&lt;"); //$NON-NLS-1$
					break;
				case '>' : sb.append("&gt;"); //$NON-NLS-1$
					break;
				case '"' : sb.append("&quot;"); //$NON-NLS-1$
					break;
				case '\''  : sb.append("&apos;"); //$NON-NLS-1$
					break;
				default  : sb.append(aChar);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Copies into a new array of exactly the builder's length, so an empty builder gives an empty
	 * array.
	 */
	public static char[] getCharsFromStringBuilder(StringBuilder builder){
		char[] charArray = new char[builder.length()];
		builder.getChars(0, builder.length(), charArray, 0);
		return charArray;
	}

	@ValidatorMethod
	public static String getCleanUuid(String potentialuuid) throws AppScanException {
		// The check ignores case, but the input is returned with its original case.
		Matcher m = UUID.matcher(potentialuuid.toLowerCase());
		if (m.matches())
			return potentialuuid;
		throw new AppScanException(Messages.getMessage("err.invalid.uuid", potentialuuid));
	}
	
	public static boolean containsTags(String message) {
		for (String tag : S_TAGS) {
			if (message.contains(tag)) {
				return true;
			}
		}
		return false;
	}
	
	public static String normalizeMessage(String message) {
		if (message != null) {
			// The pattern is a literal form feed. A null message passes through.
			message = message.replaceAll("\f", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return message;
	}
	
	public static String tagMessage(String message, int severity) {
		// Outside the common engine a message is returned untouched, not even normalized.
		if (message == null || !SystemUtil.isCommonEngine()) return message;
		
		// Replace form feeds with newlines
		message = normalizeMessage(message);
		
		// Don't retag a message if it is already tagged
		if (containsTags(message)) {
			// An already tagged message is returned after form-feed normalization only, with its
			// trailing newline kept.
			return message;
		}
		
		// Only one trailing newline is removed, and untagMessage does not restore it.
		if (message.endsWith("\n")) {
			message = message.substring(0, message.length()-1); // strip trailing \n
		}
				
		// Default is a generic message
		if (severity == Message.WARNING) {
			// A warning maps to warn, an error to error, and IPVA and scan to their own tags; any
			// other value gets the generic tag. Info, trace and debug tags are never added here.
			message = S_OZWARN + message + E_OZWARN;
		} else if (severity == Message.ERROR) {
			message = S_OZERROR + message + E_OZERROR;
		} else if (severity == Message.IPVA) {
			message = S_OZIPVA + message + E_OZIPVA;
		} else if (severity == Message.SCAN) {
			message = S_OZSCAN + message + E_OZSCAN;
		} else {
			message = S_OZMSG + message + E_OZMSG;		// Generic message
		}
		
		return message;
	}
	
	public static String untagMessage(String message) {
		// Removes every known tag wherever it occurs, not just a wrapping pair, so untagged input
		// comes back only normalized.
		if (message == null || !SystemUtil.isCommonEngine()) return message;
		
		// Replace form feeds with newlines
		message = normalizeMessage(message);
		
		message = message.replace(S_OZINFO, ""); //$NON-NLS-1$
		message = message.replace(E_OZINFO, ""); //$NON-NLS-1$
		message = message.replace(S_OZWARN, ""); //$NON-NLS-1$
		message = message.replace(E_OZWARN, ""); //$NON-NLS-1$
		message = message.replace(S_OZERROR, ""); //$NON-NLS-1$
		message = message.replace(E_OZERROR, ""); //$NON-NLS-1$
		message = message.replace(S_OZTRACE, ""); //$NON-NLS-1$
		message = message.replace(E_OZTRACE, ""); //$NON-NLS-1$
		message = message.replace(S_OZDEBUG, ""); //$NON-NLS-1$
		message = message.replace(E_OZDEBUG, ""); //$NON-NLS-1$
		message = message.replace(S_OZIPVA, ""); //$NON-NLS-1$
		message = message.replace(E_OZIPVA, ""); //$NON-NLS-1$
		message = message.replace(S_OZSCAN, ""); //$NON-NLS-1$
		message = message.replace(E_OZSCAN, ""); //$NON-NLS-1$
		message = message.replace(S_OZMSG, ""); //$NON-NLS-1$
		message = message.replace(E_OZMSG, ""); //$NON-NLS-1$
		
		return message;
	}
}
