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
 * Package and unpackage scan files
 *
 */
public class PackageUtil {

	private static final String VERSION_FILE_PATH = CommonCore.getDirectoryLocator().getProductRoot() + "version.info"; //$NON-NLS-1$
	private static final String AES = "AES"; //$NON-NLS-1$
	private static final String AES_CIPHER = "AES/CBC/PKCS5Padding"; //$NON-NLS-1$
	private static final String INTERNAL_DAT = "internal.dat"; //$NON-NLS-1$
	private static final String INTERNAL_SCAN = "internal.scan"; //$NON-NLS-1$
	private static final String OSO_FILE = ".opensourceonly"; //$NON-NLS-1$
	private static final String SAO_FILE = ".staticanalysisonly"; //$NON-NLS-1$
	
	/*
	Approach to creating encrypted zip files:
	zip metadata
		create AES key
		encrypt AES key and CBC IV together with RSA
		put encrypted AES key and IV as unzipped file in .zip
	zip payload
		use AES key, encrypt with AES/CBC
	*/
	
	private static Cipher createKeyAndCipher(ZipOutputStream zip) throws IOException, GeneralSecurityException {
		/////////////// zip key data /////////////// 
		
		//create aes key and rsa encrypt the pieces
		Key key = KeyGenerator.getInstance(AES).generateKey();
		byte[] keyBytes = key.getEncoded();
		Cipher cipher = CryptoUtils.getCipher(AES_CIPHER);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] ivBytes = cipher.getIV();
		byte[] combinedBytes = new byte[keyBytes.length + ivBytes.length];
		System.arraycopy(keyBytes, 0, combinedBytes, 0, keyBytes.length);
		System.arraycopy(ivBytes, 0, combinedBytes, keyBytes.length, ivBytes.length);
		byte[] encryptedBytes = CryptoUtils.rsaEncrypt(combinedBytes);
		
		ZipEntry entry = new ZipEntry(INTERNAL_DAT);
		entry.setMethod(ZipEntry.STORED); // stored uncompressed
		entry.setSize(encryptedBytes.length);
		entry.setCrc(ChecksumUtil.calculateCRC(encryptedBytes));
		zip.putNextEntry(entry);
		zip.write(encryptedBytes);
		
		return cipher;
	}
	
	private static void zipAndEncrypt(File directory, OutputStream out, Cipher cipher) throws IOException, GeneralSecurityException {
		/////////////// zip payload /////////////// 
		
		CipherOutputStream stream = new CipherOutputStream(out, cipher);
		
		try {
			ArchiveUtil.zip(directory, stream);
		}
		finally {
			IOUtil.close(stream);
		}
	}
	
	/**
	 * Creates the scan file with metadata and AES-RSA encryption
	 * @param directory Directory containing results files needed to be zipped
	 * @param destination Location to store scan file
	 * @param tryEncrypt Whether this method should try to encrypt
	 * @throws IOException 
	 */
	public static void pack(File directory, File destination, boolean tryEncrypt) throws IOException {
		ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destination)));
		
		try {
			zip.putNextEntry(new ZipEntry("version.info")); //$NON-NLS-1$
			IOUtil.write(new File(VERSION_FILE_PATH), zip);
			
			if (SystemUtil.isOpenSourceOnly())
				zip.putNextEntry(new ZipEntry(OSO_FILE));
			if (SystemUtil.isStaticAnalysisOnly())
				zip.putNextEntry(new ZipEntry(SAO_FILE));
			
			if (tryEncrypt && SystemUtil.shouldEncrypt() && CryptoUtils.canEncrypt()) {
				Cipher cipher = createKeyAndCipher(zip);
				zip.putNextEntry(new ZipEntry(INTERNAL_SCAN));
				zipAndEncrypt(directory, zip, cipher);
			}
			else {
				CommonCore.getIOConsole().println(Messages.getMessage("warn.no.encrypt"));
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
	 * Creates the scan file with metadata and AES-RSA encryption
	 * @param directory Directory containing results files needed to be zipped
	 * @param destination Location to store scan file
	 * @throws IOException 
	 */
	public static void pack(File directory, File destination) throws IOException {
		pack(directory, destination, true);
	}
	
	@SuppressSecurityTrace
	private static Cipher createCipher(byte[] keyBytes, String keyID) throws IOException, GeneralSecurityException {

		byte[] decryptedBytes = CryptoUtils.rsaDecrypt(keyBytes, keyID);
		Cipher cipher = CryptoUtils.getCipher(AES_CIPHER);
		int len = decryptedBytes.length - cipher.getBlockSize();
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decryptedBytes, 0, len, AES), new IvParameterSpec(decryptedBytes, len, decryptedBytes.length - len));
		
		return cipher;
	}
	
	private static void decryptAndUnzip(InputStream in, File directory, Cipher cipher) throws IOException, GeneralSecurityException, AppScanException {
		CipherInputStream stream = new CipherInputStream(in, cipher);
		
		try {
			ArchiveUtil.unzip(stream, directory);
		}
		finally {
			IOUtil.close(stream);
		}
	}
	
	/**
	 * Extracts an encrypted scan file
	 * @param source Compressed file
	 * @param directory Directory to place extracted files
	 * @throws IOException 
	 */
	public static void unpack(File source, File directory) throws IOException {
		ZipFile zip = new ZipFile(source);
		
		try {
			ZipEntry entry = zip.getEntry(INTERNAL_SCAN);
			
			// if entry is null, we're extracting an unencrypted scan, just do a simple extraction
			if (entry == null) {
				ArchiveUtil.unzip(source, directory);
				return;
			}
			else {
				// Copy the job.properties file next to the output directory
				ZipEntry propertiesEntry = zip.getEntry("job.properties"); //$NON-NLS-1$
				if (propertiesEntry != null) {
					File destFile = new File(directory.getParentFile(), "job.properties"); //$NON-NLS-1$
					Files.copy(zip.getInputStream(propertiesEntry), Paths.get(destFile.getAbsolutePath()), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			
			ZipEntry keyEntry = zip.getEntry(INTERNAL_DAT);
			
			if (keyEntry == null) { //if there is no key entry, the payload is not encrypted, unzip directly
				ArchiveUtil.unzip(zip.getInputStream(entry), directory);
				return;
			}
				
			byte[] keyBytes = new byte[(int)keyEntry.getSize()];
			zip.getInputStream(keyEntry).read(keyBytes); //read the encrypted key bytes
			
			ZipEntry versionEntry = zip.getEntry("version.info"); //$NON-NLS-1$
			
			if (versionEntry == null)
				throw new IOException(Messages.getMessage("err.invalid.archive")); //not a valid archive: missing version file //$NON-NLS-1$
			
			VersionInfo version = new VersionInfo(zip.getInputStream(versionEntry));
			Cipher cipher = createCipher(keyBytes, version.getKeyID());
			decryptAndUnzip(zip.getInputStream(entry), directory, cipher);
		
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		} catch (AppScanException e) {
			String errorMsg = VersionUtil.replaceEnvPath(Messages.getMessage("err.archive.too.big")); //$NON-NLS-1$
			throw new IOException(errorMsg);
		} finally {
			zip.close();
		}
	}
	
	/**
	 * Extract version info from a compressed file
	 * @param source Compressed file
	 * @return Version of compressed file
	 * @throws IOException 
	 */
	public static String getVersion(File source) throws IOException {
		ZipFile zip = new ZipFile(source);
		
		try {
			ZipEntry entry = zip.getEntry("version.info"); //$NON-NLS-1$
			VersionInfo vi = new VersionInfo(zip.getInputStream(entry));
			return vi.getVersion();
		} finally {
			zip.close();
		}
	}
	
	public static boolean isEncrypted(File source) throws IOException {
		ZipFile zip = new ZipFile(source);
		
		try {
			ZipEntry entry = zip.getEntry(INTERNAL_DAT);
			return entry != null;
		} finally {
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
