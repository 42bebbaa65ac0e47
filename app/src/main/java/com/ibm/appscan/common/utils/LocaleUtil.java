package com.ibm.appscan.common.utils;

import java.util.Locale;

/**
 * Locale related utilities
 * 
 */
public class LocaleUtil
{
	/**
	 * Map Chinese country codes to Java locale
	 * @param country uppercase country code
	 * @return mapped country code per Java locale
	 */
	private static String mapCountry(String country) {
		if ("CHS".equals(country)) //$NON-NLS-1$
			return "CN"; //$NON-NLS-1$
		if ("CHT".equals(country)) //$NON-NLS-1$
			return "TW"; //$NON-NLS-1$
		return country;
	}

	/**
	 * Convert a string to Locale
	 * @param localeString string to convert
	 * @return Locale represented by the string. If string is null or empty
	 * return default Locale
	 */
	public static Locale toLocale(String localeString)
	{
		if(localeString != null && !localeString.trim().isEmpty()) {
			final String[] parts = localeString.split("-|_", 3);  //$NON-NLS-1$		
			int l = parts.length;
			if(l >= 2) {
				parts[1] = mapCountry(parts[1]);
				if(l == 2)
					return new Locale(parts[0], parts[1]);
				else
					return new Locale(parts[0], parts[1], parts[2]);
			} else {
				return new Locale(parts[0]);
			}
		}
		return Locale.getDefault();

	}
	
	/**
	 * Convert a locale to string
	 * @param locale locale to convert
	 * @return locale represented by a string
	 */
	public static String toString(Locale locale)
	{
		String localeString = locale.getLanguage();
		final String country = locale.getCountry();
		if(!country.isEmpty())
			localeString += '-' + country;
		return localeString;
	}
}
