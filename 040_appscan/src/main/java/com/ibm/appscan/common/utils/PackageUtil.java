package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.Messages;
import com.ibm.appscan.common.VersionInfo;
import com.ibm.appscan.common.error.AppScanException;
import com.ibm.security.annotation.SuppressSecurityTrace;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class used to package and extract scan packages. 
 *
 */
public class PackageUtil {
	private static final String AES = "AES"; //$NON-NLS-1$
	private static final String AES_CIPHER = "AES/CBC/PKCS5Padding"; //$NON-NLS-1$
	private static final String INTERNAL_DAT = "internal.dat"; //$NON-NLS-1$
	private static final String INTERNAL_SCAN = "internal.scan"; //$NON-NLS-1$
	private static final String OSO_FILE = ".opensourceonly"; //$NON-NLS-1$
	private static final String SAO_FILE = ".staticanalysisonly"; //$NON-NLS-1$

	private static final String VERSION_FILE_PATH = CommonCore.getDirectoryLocator().getProductRoot() + "version.info"; //$NON-NLS-1$

	/**
	 * Create the symmetric key and IV to use to encrypt the scan. 
	 * Then encrypt (with RSA) and save in the archive. 
	 * 
	 * @param zip The Zip stream that will save the encrypted key
	 * @return Cipher The initialized encryption cipher (SYMMETRIC). 
	 * @throws IOException
	 * @throws GeneralSecurityException 
	 */
	private static Cipher createKeyAndCipher(ZipOutputStream zip) throws IOException, GeneralSecurityException
	{
		// Generate the symmetric key
		Key key = KeyGenerator.getInstance(AES).generateKey();
		byte[] keyBytes = key.getEncoded();

		// Create the cipher
		Cipher cipher = Cipher.getInstance(AES_CIPHER);
		cipher.init(Cipher.ENCRYPT_MODE, key);

		// Generate IV
		byte[] ivBytes = cipher.getIV();

		// Combine key and IV, then RSA encrypt
		byte[] combinedBytes = new byte[keyBytes.length + ivBytes.length];
		System.arraycopy(keyBytes, 0, combinedBytes, 0, keyBytes.length);
		System.arraycopy(ivBytes, 0, combinedBytes, keyBytes.length, ivBytes.length);
		byte[] encryptedBytes = CryptoUtils.rsaEncrypt(combinedBytes);
		
		// Store the encrypted symmetric key
		ZipEntry entry = new ZipEntry(INTERNAL_DAT);
		// A STORED entry needs its size and CRC set before the entry is started.
		entry.setMethod(ZipEntry.STORED);
		entry.setSize(encryptedBytes.length);
		entry.setCrc(ChecksumUtil.calculateCRC(encryptedBytes));
		zip.putNextEntry(entry);
		zip.write(encryptedBytes);

		return cipher;
	}

	/**
	 * Compresses a scan directory into an output stream and write output stream into an CipherOutputStream.  
	 * 
	 * @param directory   the directory to be compressed
	 * @param out   the target output stream
	 * @param cipher cipher to use to encrypt output stream
	 * @throws IOException if an error occurs
	 */
	private static void zipAndEncrypt(File directory, OutputStream out, Cipher cipher) throws IOException, GeneralSecurityException
	{
		CipherOutputStream stream = new CipherOutputStream(out, cipher);
		try
		{
			ArchiveUtil.zip(directory, stream);
		}
		finally
		{
			IOUtil.close(stream);
		}
	}

	/**
	 * Packs the given directory into a zip file and encrypt the contents of the file. 
	 * If encryption is not requested or not available, the contents are stored unencrypted and a warning is printed.
	 * 
	 * @param directory the directory to be archived
	 * @param destination the location to save the archive file
	 * @param tryEncrypt whether or not to try to encrypt the package
	 * @throws IOException if there's an error creating the archive
	 */
	public static void pack(File directory, File destination, boolean tryEncrypt) throws IOException {
		ZipOutputStream zip;
		zip = new ZipOutputStream(
				new BufferedOutputStream(new FileOutputStream(destination)));
		try {
			// Write the version
			zip.putNextEntry(new ZipEntry("version.info")); //$NON-NLS-1$
			IOUtil.write(new File(VERSION_FILE_PATH), zip);
			if (SystemUtil.isOpenSourceOnly()) {
				zip.putNextEntry(new ZipEntry(OSO_FILE));
			}
			if (SystemUtil.isStaticAnalysisOnly()) {
				zip.putNextEntry(new ZipEntry(SAO_FILE));
			}
			// Determine whether to encrypt or not
			if (tryEncrypt && SystemUtil.shouldEncrypt()
					&& CryptoUtils.canEncrypt()) {
				Cipher cipher = createKeyAndCipher(zip);

				zip.putNextEntry(new ZipEntry(INTERNAL_SCAN));
				zipAndEncrypt(directory, zip, cipher);
			} else {
				CommonCore.getIOConsole().println(
						Messages.getMessage("warn.no.encrypt")); //$NON-NLS-1$

				zip.putNextEntry(new ZipEntry(INTERNAL_SCAN));
				ArchiveUtil.zip(directory, zip);
			}
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		} finally {
			IOUtil.close(zip);
		}
	}
	
	/**
	 * Packs the given directory into a zip file and encrypt the contents of the file. 
	 * If encryption is not available, the contents are stored unencrypted and a warning is printed.
	 * 
	 * @param directory the directory to be archived
	 * @param destination the location to save the archive file
	 * @throws IOException if there's an error creating the archive
	 */
	public static void pack(File directory, File destination) throws IOException {
		pack(directory, destination, true);
	}

	/**
	 * Creates a Cipher for decrypting a scan.
	 * 
	 * @param keyBytes The RSA encrypted symmetric key and IV.
	 * @param keyID The ID of the key used to decrypt the key bytes.
	 * @return Cipher The initialized decryption cipher (SYMMETRIC).
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	@SuppressSecurityTrace
	private static Cipher createCipher(byte[] keyBytes, String keyID) throws IOException, GeneralSecurityException
	{
		byte[] decryptedBytes;
		decryptedBytes = CryptoUtils.rsaDecrypt(keyBytes, keyID);

		Cipher cipher = Cipher.getInstance(AES_CIPHER);
		int len = decryptedBytes.length - cipher.getBlockSize();
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decryptedBytes, 0, len, AES), new IvParameterSpec(decryptedBytes, len, decryptedBytes.length - len));
		return cipher;
	}
	
	/**
	 * Decrypt an InputStream and write output to a directory
	 * 
	 * @param in The encrypted data
	 * @param directory destination directory 
	 * @param cipher   the decryption cipher (SYMMETRIC)
	 * @throws IOException
	 * @throws GeneralSecurityException
	 * @throws AppScanException 
	 */
	private static void decryptAndUnzip(InputStream in, File directory, Cipher cipher) throws IOException, GeneralSecurityException, AppScanException
	{
		CipherInputStream stream = new CipherInputStream(in, cipher);
		try
		{
			ArchiveUtil.unzip(stream, directory);
		}
		finally
		{
			IOUtil.close(stream);
		}
	}

	/**
	 * Takes an archive (previously packed by this class) and exports the files to directory. This method takes into account
	 * that the archive may or may not be encrypted.
	 * 
	 * @param source the source archive.
	 * @param directory the destination directory.
	 * @throws IOException on any archive extraction error.
	 */
	public static void unpack(File source, File directory) throws IOException
	{
		ZipFile zip = new ZipFile(source);
		try
		{
			ZipEntry entry = zip.getEntry(INTERNAL_SCAN);
			if (entry == null) 
			{
				ArchiveUtil.unzip(source, directory);
				return;
			}
			
			//job.properties are left in unencrypted in the package
			ZipEntry propertiesEntry = zip.getEntry("job.properties"); //$NON-NLS-1$
			if (propertiesEntry != null) {
				File destFile = new File(directory.getParentFile(), "job.properties"); //$NON-NLS-1$
				Files.copy(zip.getInputStream(propertiesEntry), Paths.get(destFile.getAbsolutePath()), StandardCopyOption.REPLACE_EXISTING);
			}
			
			ZipEntry keyEntry = zip.getEntry(INTERNAL_DAT);
			if (keyEntry == null)
			{
				//No key entry, so the scan data is not encrypted
				ArchiveUtil.unzip(zip.getInputStream(entry), directory);
				return;
			}
				
			byte[] keyBytes = new byte[(int) keyEntry.getSize()];
			zip.getInputStream(keyEntry).read(keyBytes);
			
			ZipEntry versionEntry = zip.getEntry("version.info"); //$NON-NLS-1$
			if(versionEntry == null)
			{
				throw new IOException(Messages.getMessage("err.invalid.archive")); //$NON-NLS-1$
			}
			
			VersionInfo version = new VersionInfo(zip.getInputStream(versionEntry));
			Cipher cipher = createCipher(keyBytes, version.getKeyID());
			
			decryptAndUnzip(zip.getInputStream(entry), directory, cipher);
		}
		catch (GeneralSecurityException e)
		{
			throw new IOException(e);
		}
		catch (AppScanException e)
		{
			throw new IOException(Messages.getMessage("err.archive.too.big"));
		}
		finally
		{
			zip.close();
		}
	}
	
	/**
	 * Get the version string from a package
	 * @param source the package file to examine
	 * @return the extracted version string
	 * @throws IOException if an error occurs
	 */
	public static String getVersion(File source) throws IOException
	{
		ZipFile zip = new ZipFile(source);
		try
		{
			ZipEntry entry = zip.getEntry("version.info"); //$NON-NLS-1$
			VersionInfo vi = new VersionInfo(zip.getInputStream(entry));
			return vi.getVersion();
		}
		finally
		{
			zip.close();
		}
	}
	
	/**
	 * Check whether a package contains an encrypted key
	 * @param source the package file to examine
	 * @return true if the package is encrypted
	 * @throws IOException if an error occurs
	 */
	public static boolean isEncrypted(File source) throws IOException
	{
		ZipFile zip = new ZipFile(source);
		try
		{
			ZipEntry entry = zip.getEntry(INTERNAL_DAT);
			return entry != null;
		}
		finally
		{
			zip.close();
		}
	}
	
	public static boolean isOpenSourceOnly(File source) throws IOException {
		ZipFile zip = new ZipFile(source);
		try {
			ZipEntry entry = zip.getEntry(OSO_FILE);
			return entry != null;
		} finally {
			zip.close();
		}
	}
	
	public static boolean isStaticAnalysisOnly(File source) throws IOException {
		ZipFile zip = new ZipFile(source);
		try {
			ZipEntry entry = zip.getEntry(SAO_FILE);
			return entry != null;
		} finally {
			zip.close();
		}
	}
}
