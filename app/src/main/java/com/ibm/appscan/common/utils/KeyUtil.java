package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.Messages;
import com.ibm.appscan.common.http.HttpClient;
import com.ibm.appscan.common.http.HttpResponse;
import com.ibm.appscan.common.logging.Message;
import com.ibm.security.annotation.SuppressSecurityTrace;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;

import javax.net.ssl.SSLHandshakeException;

import org.w3c.dom.Document;

/**
 * Utility methods for keys. 
 *
 */
public class KeyUtil {
	
	private static final String PUBLIC_KEY = "PublicKey"; //$NON-NLS-1$
	private static final String MESSAGE = "Message"; //$NON-NLS-1$
	private static final String E_MODULUS = "Modulus"; //$NON-NLS-1$
	private static final String E_EXPONENT = "Exponent"; //$NON-NLS-1$
	
	/**
	 * Update the public key and store it locally. 
	 * 
	 * @return True if the public key was updated and stored successfully
	 */
	public static boolean updatePublicKey()
	{
		boolean success = false;
		try
		{
			// Bypass SSL when accepting SSL is requested or in a development environment
			if ( SystemUtil.shouldAcceptSSL() || SystemUtil.isDevelopment() )
			{
				ConnectionHelper.bypassSSL();
			}
			String url = WebServiceUtil.getServer() + "/api/v4/Tools/PublicKey"; //$NON-NLS-1$

			HttpClient httpClient = new HttpClient();
			HttpResponse response = httpClient.get(url, null, null);
			
			if (response.isSuccess())
			{
				// Parse the result
				String body = response.getResponseBodyAsString();
				Document doc = XMLUtil.parse(body);
				String modString = doc.getElementsByTagName(E_MODULUS).item(0).getTextContent();
				String expString = doc.getElementsByTagName(E_EXPONENT).item(0).getTextContent();
					
				// Store the parsed modulus and exponent
				String saveLocation = CommonCore.getDirectoryLocator().getConfig() + "rsa.pub";  //$NON-NLS-1$
				saveKeyToFile(saveLocation, modString, expString);
				success = true;
				CommonCore.getLogManager().log(new Message(Message.INFO, Messages.getMessage("pub.key.save.location", saveLocation))); //$NON-NLS-1$
			}
			else
			{
				//Server didn't return a key
				CommonCore.getLogManager().log(new Message(Message.WARNING, Messages.getMessage("err.server.publickey.update"))); //$NON-NLS-1$
			}
		}
		catch (SSLHandshakeException e) 
		{
			CommonCore.getLogManager().log(new Message(Message.ERROR, Messages.getMessage("err.ssl", WebServiceUtil.getServer())));
			CommonCore.getIOConsole().println(Messages.getMessage("err.ssl", WebServiceUtil.getServer()));
		}
		catch (Exception e)
		{
			CommonCore.getLogManager().log(new Message(Message.WARNING, Messages.getMessage("err.server.publickey.update"))); //$NON-NLS-1$
		}
		return success;
	}
	
	/**
	 * Gets the public key either from the locally saved file, or from ASoC.
	 * Note that the failure to update the public key will log an error message, but not throw an exception.
	 * 
	 * @return The public key or null if a public could not be retrieved.
	 */
	public static Key getPublicKey() throws IOException, GeneralSecurityException
	{
		String keyPath = CommonCore.getDirectoryLocator().getConfig() + "rsa.pub"; //$NON-NLS-1$
		if (!updatePublicKey() && !new File(keyPath).exists())
		{
			CommonCore.getLogManager().log(new Message(Message.WARNING, Messages.getMessage("err.publickey.unavailable"))); //$NON-NLS-1$
			return null;
		}
		
		// Read the key from file
		return CryptoUtils.readPublicKey(CommonCore.getDirectoryLocator().getConfig() + "rsa.pub"); //$NON-NLS-1$
	}

	/**
	 * Saves the given key to the given location
	 * @param path The path to save the key to
	 * @param mod The modulus string to save
	 * @param exp The exponent string to save
	 * @throws IOException
	 */
	@SuppressSecurityTrace
	public static void saveKeyToFile(String path, String mod, String exp) throws IOException {
		BufferedWriter bf = new BufferedWriter(new FileWriter(path));
		try {
			bf.write(mod);
			bf.newLine();
			bf.write(exp);
			bf.newLine();
		} finally {
			bf.close();
		}
	}
}
