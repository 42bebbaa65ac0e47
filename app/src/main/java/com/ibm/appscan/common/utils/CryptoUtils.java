package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.CommonCore;
import com.ibm.security.annotation.SuppressSecurityTrace;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.DigestInputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

/**
 * Encryption/decryption utilities
 *
 */
public class CryptoUtils {
	//in the same public key directory
	public static final String RSA_PUB_FILENAME = "rsa.pub";	// IBM Ruffian public key
	private static final String PUBLIC_KEY_CERT_FILENAME = "publicKey.cert";	//AppScan Source customers' public key
	private static final String PRIVATE_KEY_STORE_FILENAME = "privateKey.store";
	private static final String AES_KEY_DIRECTORY_PATH = System.getProperty("user.home") + File.separator + ".hcl";
	private static final String AES_KEY_PATH = AES_KEY_DIRECTORY_PATH + File.separator + "temp.dat";
	private static boolean FIPS_ENABLED = false;
	private static final int READ_BUFFER_SIZE = 8192;
	
	private static final String KEY_HASH_ALGORITHM = "SHA-256";
	private static final String AES_CIPHER_ALGORITHM = "AES";
	private static final String RSA_CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
	private static final String CHECKSUM_ALGORITHM = "SHA-256";
	
	/**
	 * Encrypt data with AES encryption
	 * @param data unencrypted data
	 * @param key Key used to encrypt the data
	 * @return encrypted data
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 * @throws InvalidKeyException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchProviderException 
	 */
	public static byte[] aesEncrypt(byte[] data, Key key) throws NoSuchAlgorithmException, IOException,
	InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, NoSuchProviderException{
		//if no key was given, generate and write the aes key
		if(key == null) {
			if(new File(AES_KEY_PATH).isFile()) {
				key = readAesKey();
			} else {
				key = generateAesKey();
				writeAesKey(key);
			}
		}
		
		return doCrypt(Cipher.ENCRYPT_MODE, data, key, AES_CIPHER_ALGORITHM);
		
	}
	
	/**
	 * Decrypt data using AES decryption
	 * @param data encrypted data
	 * @param key Key to decrypt the data, if no key is given the key obtained from the temp file is used as the key
	 * @return decrypted data
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 * @throws InvalidKeyException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchProviderException 
	 */
	public static byte[] aesDecrypt(byte[] data, Key key) throws NoSuchAlgorithmException, IOException,
	InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, NoSuchProviderException { 
		//if no key was given, read the key from the temp file
		if(key == null) {
			key = readAesKey();
		}
				
		return doCrypt(Cipher.DECRYPT_MODE, data, key, AES_CIPHER_ALGORITHM);
	}
	
	/**
	 * Generate a new AES key
	 * @return key Key generated
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException 
	 */
	private static Key generateAesKey() throws NoSuchAlgorithmException, NoSuchProviderException{
		SecureRandom rand = new SecureRandom();
		KeyGenerator generator;
		if(FIPS_ENABLED) {
			generator = KeyGenerator.getInstance(AES_CIPHER_ALGORITHM, "BCFIPS");
		} else {
			generator = KeyGenerator.getInstance(AES_CIPHER_ALGORITHM);
		}
		generator.init(128, rand);
		return generator.generateKey();
	}
	
	/**
	 * Create file to write the key in
	 * @param key
	 * @throws IOException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchProviderException 
	 */
	private static void writeAesKey(Key key) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
	IllegalBlockSizeException, BadPaddingException, NoSuchProviderException{
		//create .hcl directory in the user's home directory if it doesn't already exist
		File appscanDirectoryFile = new File(AES_KEY_DIRECTORY_PATH);
		if(!appscanDirectoryFile.exists()) {
			new File(AES_KEY_DIRECTORY_PATH).mkdir();
		}
		
		//write the encrypted key to temp.dat in home/.hcl
		Path aesKeyPath = new File(AES_KEY_PATH).toPath();
		byte[] encodedKey = key.getEncoded();
		byte[] obfuscatedKey = obfuscateData(encodedKey);
		Files.write(aesKeyPath, obfuscatedKey);
	}
	
	/**
	 * Read the key from the file
	 * @return the key
	 * @throws IOException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchProviderException 
	 */
	private static Key readAesKey() throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
	IllegalBlockSizeException, BadPaddingException, NoSuchProviderException{
		//read in the key from the temp file and unobfuscate it
		Path aesKeyPath = new File(AES_KEY_PATH).toPath();
		byte[] obfuscatedKey = Files.readAllBytes(aesKeyPath);
		byte[] unobfuscatedKey = unobfuscateData(obfuscatedKey);
		
		Key key = new SecretKeySpec(unobfuscatedKey, AES_CIPHER_ALGORITHM);
		
		return key;
	}
	
	
	/**
	 * Obfuscate the given data
	 * @param data
	 * @return the obfuscated data
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 * @throws InvalidKeyException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchProviderException 
	 */
	private static byte[] obfuscateData(byte[] data) throws NoSuchAlgorithmException, IOException, InvalidKeyException,
	NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, NoSuchProviderException  {
		return doCrypt(Cipher.ENCRYPT_MODE, data, getObfuscationKey(), AES_CIPHER_ALGORITHM);
	}
	
	/**
	 * Unobfuscate the given data
	 * @param data
	 * @return Unobfuscated data
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 * @throws NoSuchProviderException 
	 */
	private static byte[] unobfuscateData(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
	IllegalBlockSizeException, BadPaddingException, IOException, NoSuchProviderException  {
		return doCrypt(Cipher.DECRYPT_MODE, data, getObfuscationKey(), AES_CIPHER_ALGORITHM);
	}
	
	/**
	 * Get obfuscation key
	 * @return key
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 */
	private static Key getObfuscationKey() throws NoSuchAlgorithmException, IOException {
		/*
		 * This doesn't provide a high level of protection against reverse engineering, but it will force an
		 * attacker to check the consistency of their cloned system.
		 */
		//SHA-256 checksum of the builder types class name
		String commonChecksum = getCheckSum(CommonCore.getBuildManager().getBuilderTypes().getClass().toString());
		String checksum = getCheckSum(SystemUtil.getMachineSerialNumber() + SystemUtil.getMachineUID() + commonChecksum);
		return buildKey(checksum);
	}
	
	/**
	 * Encrypt given data with AES
	 * @param data
	 * @return encrypted data
	 * @throws IOException 
	 * @throws GeneralSecurityException 
	 */
	public static byte[] aesEncrypt(byte[] data) throws IOException, GeneralSecurityException {
		return aesEncrypt(data, null);
	}
	
	/**
	 * Decrypt given data with AES
	 * @param data
	 * @return decrypted data
	 * @throws IOException 
	 * @throws GeneralSecurityException 
	 */
	public static byte[] aesDecrypt(byte[] data) throws IOException, GeneralSecurityException {
		return aesDecrypt(data, null);
	}
	
	/**
	 * Generate the key from the given password
	 * @param password
	 * @return the key
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	public static Key buildKey(String password) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		//create hashed password
		MessageDigest digester = MessageDigest.getInstance(KEY_HASH_ALGORITHM);
		digester.update(password.getBytes("UTF-8"));
		byte[] key = digester.digest();
				
		//truncate bytes we don't need
		if(key.length > 16) {
			byte[] part = new byte[16];
			System.arraycopy(key, 0, part, 0, 16);
			key = part;
		}
				
		SecretKeySpec spec = new SecretKeySpec(key, AES_CIPHER_ALGORITHM);		
		return spec;
	}
	
	/**
	 * Gets a checksum for a file
	 * @param file
	 * @return checksum string
	 * @throws NoSuchAlgorithmException
	 * @throws IOException 
	 */
	public static String getCheckSum(File file) throws NoSuchAlgorithmException, IOException {
		String checksum = null;
		MessageDigest md = MessageDigest.getInstance(CHECKSUM_ALGORITHM);
		
		DigestInputStream dis = null;
		try {
			dis = new DigestInputStream(new FileInputStream(file), md);
			byte[] block = new byte[READ_BUFFER_SIZE];
			for(int i = 0; i >= 0; i = dis.read(block)) {
				block = new byte[READ_BUFFER_SIZE];
			}
			
			//Get digest and format it as a hex string
			byte[] digest = md.digest();
			checksum = String.format("%0" + (digest.length << 1) + "x", new BigInteger(1, digest));
		} finally {
			if(dis != null)
				dis.close();
		}
		return checksum;
	}
	
	@SuppressSecurityTrace
	public static String getCheckSum(String text) throws NoSuchAlgorithmException, IOException {
		String checksum = null;
		MessageDigest md = MessageDigest.getInstance(CHECKSUM_ALGORITHM);
		
		DigestInputStream dis = null;
		try {
			dis = new DigestInputStream(new ByteArrayInputStream(text.getBytes()), md);
			byte[] block = new byte[READ_BUFFER_SIZE];
			for(int i = 0; i >= 0; i = dis.read(block)) {
				block = new byte[READ_BUFFER_SIZE];
			}
			
			//Get digest and format it as a hex string
			byte[] digest = md.digest();
			checksum = String.format("%0" + (digest.length << 1) + "x", new BigInteger(1, digest));
		} finally {
			if(dis != null)
				dis.close();
		}
		return checksum;
	}

	/**
	 * Check if it is possible to encrypt something
	 * @return true if we are able to make a public key
	 */
	static boolean canEncrypt() {
		// Check if IBM Ruffian public key or AppScan Source customer public key is available
		return new File(CommonCore.getDirectoryLocator().getConfig() + RSA_PUB_FILENAME).isFile()
			|| new File(CommonCore.getDirectoryLocator().getConfig() + PUBLIC_KEY_CERT_FILENAME).isFile();
	}
	
	
	/**
     * Build a public key from exponent and modulus
     * @param modulus
     * @param exponent
     * @return public key
     * @throws GeneralSecurityException
     */
	@SuppressSecurityTrace
	public static Key buildPublicKey(BigInteger modulus, BigInteger exponent) throws GeneralSecurityException {
		KeyFactory fact = KeyFactory.getInstance("RSA");
		RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);
		return fact.generatePublic(keySpec);
	}
		
	/**
	 * read public key from a file holding the base64 modulus and exponent on separate lines
	 * @param path path to rsa pub key
	 * @return public key
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static Key readPublicKey(String path) throws IOException, GeneralSecurityException {
		BufferedReader reader = new BufferedReader(new FileReader(path));
		BigInteger m, e;
		
		try
		{
			m = new BigInteger(1, DatatypeConverter.parseBase64Binary(reader.readLine()));
			e = new BigInteger(1, DatatypeConverter.parseBase64Binary(reader.readLine()));
		}
		finally
		{
			reader.close();
		}
			
		return buildPublicKey(m, e);
	}
	
	private static Key readPublicKeyCert() throws IOException, CertificateException {
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(CommonCore.getDirectoryLocator().getConfig() + PUBLIC_KEY_CERT_FILENAME)));
		try
		{
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			Certificate certificate = factory.generateCertificate(bis);
			return certificate.getPublicKey();
		}
		finally
		{
			IOUtil.close(bis);
		}
	}
	
	/**
	 * Encrypt the given data using RSA encryption
	 * @param data
	 * @param key Key used to encrypt the data, if no key is given the configured public key is used
	 * @return encrypted data
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static byte[] rsaEncrypt(byte[] data, Key key) throws IOException, GeneralSecurityException {
		if(key == null) {
			// Check if IBM Ruffian public key or AppScan Source customer public key is available
			String publicKeyPath = CommonCore.getDirectoryLocator().getConfig() + RSA_PUB_FILENAME;
			File publicKey = new File(publicKeyPath);
			if (publicKey.isFile())
			{
				key = readPublicKey(publicKeyPath);
			}
			else
			{
				key = readPublicKeyCert();
			}
		}
		return doCrypt(Cipher.ENCRYPT_MODE, data, key, RSA_CIPHER_ALGORITHM);
	}
	
	/**
	 * Encrypt data with RSA using the default public key
	 * @param data
	 * @return encrypted data
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static byte[] rsaEncrypt(byte[] data) throws IOException, GeneralSecurityException {
		return rsaEncrypt(data, null);
	}
	
	/**
	 * Read the agent password from the file
	 * @return unobfuscated password
	 * @throws IOException
	 */
	private static String readPassword() throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(CommonCore.getDirectoryLocator().getConfig() + "agent.apsettings"));
		
		try {
		reader.readLine();
		reader.readLine();
		String pc = reader.readLine();
		String pw = "";
		for (int i = 0; i < pc.length(); i++) {
			pw += pc.charAt(i) + (i == 0 ? 'v' : pc.charAt(i - 1)) ^ 0x8209;
		}
		return pw;
		}
		finally {
			IOUtil.close(reader);
		}

	}
	
	/**
	 * Reads the private key from the bundled store
	 * @param keyID
	 * @return the key
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	private static Key readPrivateKeyStore(String keyID) throws IOException, GeneralSecurityException {
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(CommonCore.getDirectoryLocator().getConfig() + PRIVATE_KEY_STORE_FILENAME)));

		try
		{
			char[] password = readPassword().toCharArray();
			KeyStore ks;
			if(FIPS_ENABLED) {
				ks = KeyStore.getInstance("JKS", "BCFIPS");
			} else {
				ks = KeyStore.getInstance("JKS");
			}
			ks.load(bis, password);
			return ks.getKey(keyID, password);
		}
		finally
		{
			IOUtil.close(bis);
		}
	}
	
	/**
	 * Decrypt the given data with RSA using the given key
	 * @param data
	 * @param key
	 * @return decrypted data
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	static byte[] rsaDecrypt(byte[] data, Key key) throws IOException, GeneralSecurityException {
		return doCrypt(Cipher.DECRYPT_MODE, data, key, RSA_CIPHER_ALGORITHM);
	}
	
	/**
	 * Decrypt the given data with RSA using the private key with the given key ID
	 * @param data
	 * @param keyID
	 * @return decrypted data
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static byte[] rsaDecrypt(byte[] data, String keyID) throws IOException, GeneralSecurityException {
		Key key = readPrivateKeyStore(keyID);

		return rsaDecrypt(data, key);
	}
	
	public static byte[] doCrypt(int cipherMode, byte[] data, Key key, String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException,
	InvalidKeyException, IllegalBlockSizeException, BadPaddingException, NoSuchProviderException {
		Cipher cipher = getCipher(algorithm);
		cipher.init(cipherMode, key);
		return cipher.doFinal(data);
	}
	
	public static Cipher getCipher(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
		Cipher cipher;
		if(FIPS_ENABLED && !algorithm.contains("RSA")) {
			cipher = Cipher.getInstance(algorithm, "BCFIPS");
		} else {
			cipher = Cipher.getInstance(algorithm);
		}
		return cipher;
	}
	
	public static void enableFips() {
		FIPS_ENABLED = true;
	}
	
}
