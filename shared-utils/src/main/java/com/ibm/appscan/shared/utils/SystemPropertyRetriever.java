package com.ibm.appscan.shared.utils;

import java.util.Properties;

/**
 * Retrieves system property that were passed to it or passed to JVM using java -Dpropertyname=propertyvalue
 *
 */
public class SystemPropertyRetriever
{

	public static void main(String[] args)
	{
		Properties props = System.getProperties();
		if(args.length > 0)
		{
			for(int x = 0; x < args.length; x++)
			{
				String name = args[x];
				String value = props.getProperty(name);
				// A missing property prints with an empty value, so each argument gives exactly
				// one name=value line.
				if(value == null)
					value = "";
				System.out.println(name + "=" + value);
			}
		}
	}
}
