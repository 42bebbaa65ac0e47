/*
 * Decides whether a file is a Xamarin project. It must be a regular file whose name ends in
 * .csproj, ignoring case, and some line of its text must contain Xamarin.
 */
package com.ibm.appscan.discovery.xamarin.utils;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.logging.Message;
import com.ibm.appscan.common.utils.IOUtil;
import com.ibm.appscan.discovery.Messages;
import com.ibm.appscan.discovery.xamarin.IXamarinConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class XamarinUtil 
{
	public static boolean isXamarinProject(File file)
	{
		if (file.isFile() && file.getName().toLowerCase().endsWith(IXamarinConstants.XAMARIN_PROJ_EXT)) {
			BufferedReader rdr = null;
			try {
				rdr = new BufferedReader(new FileReader(file));
				String line = null;
				// Reading stops at the first matching line, and the finally block still closes the
				// reader when the method returns from inside the try.
				while ((line = rdr.readLine()) != null) {
					if (line.contains("Xamarin")) { //$NON-NLS-1$
						return true;
					}
				}
			} catch (IOException e) {
				// A read failure is logged instead of thrown, and the method falls through to
				// return false.
				CommonCore.getLogManager().log(new Message(Message.ERROR, 
						Messages.getMessage("err.read.file", //$NON-NLS-1$
						new Object[] { file.getAbsolutePath(), e.getLocalizedMessage() })));
			}
			finally {
				IOUtil.close(rdr);
			}
		}
		return false;
	}
}
