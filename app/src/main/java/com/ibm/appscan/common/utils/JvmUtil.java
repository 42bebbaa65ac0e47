package com.ibm.appscan.common.utils;

/**
 * JVM related utilities
 *
 */
public class JvmUtil
{

	/**
	 * Determine if the JVM is 32-bit.
	 * 
	 * @return true if the JVM is 32-bit, false if it's 64-bit.
	 */
	public static boolean is32BitJVM()
	{
		return getArch().endsWith("86"); //$NON-NLS-1$
	}
	
	/**
	 * Determine if the JVM is 64-bit.
	 * 
	 * @return true if the JVM is 64-bit, false if it's 32-bit.
	 */
	public static boolean is64BitJVM()
	{
		return getArch().endsWith("64"); //$NON-NLS-1$
	}

	/**
	 * Get the processor architecture.
	 * 
	 * @return The processor architecture, e.g. amd64, i386, x86_64
	 */
	public static String getArch()
	{
		return System.getProperty("os.arch"); //$NON-NLS-1$
	}
	
	/**
	 * Test if the given bitness matches the JVM bitness
	 * @param bit the bitness, one of "32" or "64". For convenience, "86" is treated as "32"
	 * @return true if the given bitness matches the JVM bitness. return false is bit is null or any 
	 * value other than "32", "64" or "86"
	 */
	public static boolean bitnessMatches(String bit) {
		if (bit != null) {
			if(bit.contains("64")) { //$NON-NLS-1$
				return is64BitJVM();
			} else if(bit.contains("32") || bit.contains("86")) { //$NON-NLS-1$ //$NON-NLS-2$
				return is32BitJVM();
			}
		}
		return false;
	}
}
