/*
 * Provides static helpers for AES and RSA encryption, SHA-256 hex checksums and switching the JVM
 * to a FIPS provider, and every cipher operation goes through doCrypt. AES calls without a key
 * share one 128-bit key kept in a file under the user's home directory. That file's bytes are
 * AES-encrypted with a second key derived by hashing the machine serial number, machine UID and a
 * checksum of a class name, so reading it back needs the same values. RSA encryption without a key
 * loads a public key from the config directory, while RSA decryption loads a private key from a
 * JKS store whose password is decoded from a settings file.
 */
package com.ibm.appscan.common.utils;

import com.ibm.appscan.common.CommonCore;
import com.ibm.appscan.common.Messages;
import com.ibm.appscan.common.logging.Message;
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
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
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

public class CryptoUtils
{
    public static final String RSA_PUB_FILENAME = "rsa.pub";
    private static final String PUBLIC_KEY_CERT_FILENAME = "publicKey.cert";
    private static final String PRIVATE_KEY_STORE_FILENAME = "privateKey.store";

    /**
     * Directory that holds the stored AES key; writeAesKey creates it when it is absent.
     */
    private static final String AES_KEY_DIRECTORY_PATH = System.getProperty("user.home") + File.separator + ".hcl";
    private static final String AES_KEY_PATH = AES_KEY_DIRECTORY_PATH + File.separator + "temp.dat";

    /**
     * Chunk size for the checksum read loops; it only changes how many reads happen, never the
     * digest.
     */
    private static final int READ_BUFFER_SIZE = 1024*8;

    private static final String KEY_HASH_ALGORITHM = "SHA-256";
    /**
     * Bare "AES" leaves mode and padding to the provider's default; the same string is used for
     * both directions, so encrypt and decrypt stay matched.
     */
    private static final String AES_CIPHER_ALGORITHM = "AES";
    /**
     * With PKCS#1 padding, data must be at most the modulus length minus 11 bytes, e.g. 245 bytes
     * for a 2048-bit key, because doCrypt makes a single doFinal call.
     */
    private static final String RSA_CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    private static final String CHECKSUM_ALGORITHM = "SHA-256";

    /**
     * With a null key, the key stored at AES_KEY_PATH is used; when none is stored, a new 128-bit
     * key is generated and written there.
     */
    public static byte[] aesEncrypt(byte[] data, Key key) throws NoSuchAlgorithmException, IOException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException
    {
    	// The stored key is reused when present, so data encrypted in an earlier run can still be
    	// decrypted by the null-key overload.
    	if(key == null) {
    		if(new File(AES_KEY_PATH).isFile()) {
    			key = readAesKey();
    		} else {
    			key = generateAesKey();
    			writeAesKey(key); // Write the key to the file system so it can be used again when we decrypt.
    		}
    	}

    	return doCrypt(Cipher.ENCRYPT_MODE, data, key, AES_CIPHER_ALGORITHM);
    }
    
    public static byte[] aesDecrypt(byte[] data, Key key) throws NoSuchAlgorithmException, IOException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException
    {
    	if(key == null) {
    		// There is no fallback to generating a key here; if the key file is missing,
    		// Files.readAllBytes throws an IOException.
    		key = readAesKey();
    	}

    	return doCrypt(Cipher.DECRYPT_MODE, data, key, AES_CIPHER_ALGORITHM);
    }

    /**
     * Generates a new AES Key.
     * @return a generated key.
     */
	private static Key generateAesKey() throws NoSuchAlgorithmException {
		SecureRandom rand = new SecureRandom();
	    KeyGenerator generator = KeyGenerator.getInstance(AES_CIPHER_ALGORITHM);
	    // 128 bits matches the 16-byte keys that buildKey produces.
	    generator.init(128, rand);
	    return generator.generateKey();
	}

	/**
	 * Writes the specified key to the file system, after obfuscating it, to the predetermined file path.
	 * @param key the key to write to the file system.
	 */
	private static void writeAesKey(Key key) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException
	{
		File appscanDirectoryFile = new File(AES_KEY_DIRECTORY_PATH);
		// mkdir creates only the last directory level and its result is ignored, so a failure
		// shows up as an IOException from Files.write.
		if(!appscanDirectoryFile.exists()) {
			new File(AES_KEY_DIRECTORY_PATH).mkdir();
		}
		
		Path aesKeyPath = new File(AES_KEY_PATH).toPath();
		
		byte[] encodedKey = key.getEncoded();
		byte[] obfuscatedKey = obfuscateData(encodedKey);
		
		// With no options, Files.write creates the file or truncates an existing one.
		Files.write(aesKeyPath, obfuscatedKey);
	}
    
	/**
	 * Reads the unobfuscated AES key from the file system.
	 * @return the unobfuscated AES key
	 */
	private static Key readAesKey() throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException
	{	
		Path aesKeyPath = new File(AES_KEY_PATH).toPath();
		byte[] obfuscatedKey = Files.readAllBytes(aesKeyPath);
		// The machine-derived key must match the one used by writeAesKey; if the machine values
		// differ, decryption usually fails with BadPaddingException.
		byte[] unobfuscatedKey = unobfuscateData(obfuscatedKey);
		
		// The key length follows the decrypted bytes, which is 16 for keys written by writeAesKey.
		Key key = new SecretKeySpec(unobfuscatedKey, AES_CIPHER_ALGORITHM);
		return key;
	}
    
	/**
	 * Obfuscates data based on user's system and builds a key. This key is used to encrypt the data that is passed in and returned. 
	 * @param data Data to be obfuscated.
	 * @return Returns obfuscated data that was passed in.
	 */
	private static byte[] obfuscateData(byte[] data) throws NoSuchAlgorithmException, IOException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException
	{
		return doCrypt(Cipher.ENCRYPT_MODE, data, getObfuscationKey(), AES_CIPHER_ALGORITHM);
	}

	/**
	 * Unobfuscates data using the key built from the user's system.
	 * @param data Data to be unobfuscated.
	 * @return Returns unobfuscated data that was passed in.
	 */
	private static byte[] unobfuscateData(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, IOException
	{
		return doCrypt(Cipher.DECRYPT_MODE, data, getObfuscationKey(), AES_CIPHER_ALGORITHM);
	}
	
	/**
	 * Get the key that we use for encrypting AES key files (Obfuscation).
	 * The key is generated based on Machine Serial Number & UUID of the client system.
	 */
	private static Key getObfuscationKey() throws NoSuchAlgorithmException, IOException {
		// Hashes the string form of a Class object, which is "class " followed by the fully
		// qualified name, so the key also depends on which class getBuilderTypes returns.
		String commonChecksum = getCheckSum(CommonCore.getBuildManager().getBuilderTypes().getClass().toString());
		// The two hex checksums go into buildKey, which hashes them again and keeps 16 bytes;
		// changing the serial number, the UID or that class name gives a different key, and the
		// stored AES key can no longer be read.
		String checksum = getCheckSum(SystemUtil.getMachineSerialNumber() + SystemUtil.getMachineUID() + commonChecksum);
		return buildKey(checksum);
	}
	
    public static byte[] aesEncrypt(byte[] data) throws IOException, GeneralSecurityException
    {
    	return aesEncrypt(data, null);
    }
    
    public static byte[] aesDecrypt(byte[] data) throws IOException, GeneralSecurityException
    {
    	return aesDecrypt(data, null);    	
    }
    
    public static Key buildKey(String password) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digester = MessageDigest.getInstance(KEY_HASH_ALGORITHM);
        // UTF-8 makes the key independent of the platform charset, so the same password always
        // yields the same key.
        digester.update(password.getBytes("UTF-8"));

        // SHA-256 gives 32 bytes, so the truncation below always runs; the key is the first 16
        // digest bytes.
        byte[] key = digester.digest();
        
        // Truncate the hash to 16 bytes to get a 128-bit AES key.
        if (key.length > 16) {
        	byte[] part = new byte[16];
        	System.arraycopy(key, 0, part, 0, 16);
        	key = part;
        }

        SecretKeySpec spec = new SecretKeySpec(key, AES_CIPHER_ALGORITHM);
        return spec;
    }
    
    /**
     * To get the SHA-256 checksum of a file
     */
	public static String getCheckSum(File file) throws NoSuchAlgorithmException, IOException {
		String checksum = null;

		MessageDigest md = MessageDigest.getInstance(CHECKSUM_ALGORITHM);

		DigestInputStream dis = null;

		try {
			dis = new DigestInputStream(new FileInputStream(file), md);
			int read = 0;
			byte[] bytes;

			// read starts at 0, so the loop runs at least once and ends when read returns -1 at
			// end of stream; DigestInputStream feeds each chunk into md, so the buffer contents
			// themselves are never used.
			while (read >= 0) {
				bytes = new byte[READ_BUFFER_SIZE];
				read = dis.read(bytes);
			}

			byte[] hash = md.digest();
			// hash.length << 1 gives two hex digits per byte (64 for SHA-256), and the zero
			// padding keeps leading zero bytes; signum 1 makes BigInteger treat the hash as
			// unsigned.
			checksum = String.format("%0" + (hash.length << 1) + "x", new BigInteger(1, hash));

		} finally {
			// dis stays null only when the FileInputStream constructor threw, e.g. for a missing
			// file.
			if (dis != null)
				dis.close();
		}

		return checksum;
	}
	
	/**
     * To get the SHA-256 checksum of a string
     */
	@SuppressSecurityTrace
	public static String getCheckSum(String str) throws NoSuchAlgorithmException, IOException {
		final String CHECKSUM_ALGORITHM = "SHA-256";
		
		String checksum = null;

		MessageDigest md = MessageDigest.getInstance(CHECKSUM_ALGORITHM);

		DigestInputStream dis = null;

		try {
			// Reads the string's bytes the same way as the file overload, so both return the same
			// 64-character lowercase hex format.
			dis = new DigestInputStream(new ByteArrayInputStream(str.getBytes()), md);
			int read = 0;
			byte[] bytes;

			while (read >= 0) {
				bytes = new byte[READ_BUFFER_SIZE];
				read = dis.read(bytes);
			}

			byte[] hash = md.digest();
			checksum = String.format("%0" + (hash.length << 1) + "x", new BigInteger(1, hash));

		} finally {
			if (dis != null)
				dis.close();
		}

		return checksum;
	}
    
    static boolean canEncrypt()
    {
        // Both file names are appended directly to getConfig(), the same way rsaEncrypt and
        // readPublicKeyCert build them; the result is true when either public key source exists.
        return new File(CommonCore.getDirectoryLocator().getConfig() + RSA_PUB_FILENAME).isFile() ||
               new File(CommonCore.getDirectoryLocator().getConfig() + PUBLIC_KEY_CERT_FILENAME).isFile();
    }
    
    @SuppressSecurityTrace
    public static Key buildPublicKey(BigInteger modulus, BigInteger exponent) throws GeneralSecurityException
    {
        KeyFactory fact = KeyFactory.getInstance("RSA");
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);
        return fact.generatePublic(keySpec);
    }

    public static Key readPublicKey(String path) throws IOException, GeneralSecurityException
    {
        BigInteger m;
        BigInteger e;
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try
        {
            // The first line holds the Base64 modulus and the second the Base64 exponent; signum 1
            // reads both as unsigned big-endian values.
            m = new BigInteger(1, DatatypeConverter.parseBase64Binary(reader.readLine()));
            e = new BigInteger(1, DatatypeConverter.parseBase64Binary(reader.readLine()));
        }
        finally
        {
            reader.close();
        }

        return buildPublicKey(m, e);
    }

    private static Key readPublicKeyCert() throws IOException, CertificateException
    {
    	// This is the X.509 certificate source that rsaEncrypt falls back to; only the
    	// certificate's public key is returned.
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
    
    public static byte[] rsaEncrypt(byte[] data, Key key) throws IOException, GeneralSecurityException
    {
        if (key == null)
        {
        	// rsa.pub takes precedence over publicKey.cert; if neither exists, the FileInputStream
        	// in readPublicKeyCert throws FileNotFoundException.
        	String publicKeyPath = CommonCore.getDirectoryLocator().getConfig() + RSA_PUB_FILENAME;
        	File publicKey = new File(publicKeyPath);
        	if(publicKey.isFile()) {
        		key = readPublicKey(publicKeyPath);
        	}
        	else {
        		key = readPublicKeyCert();
        	}
        }

        return doCrypt(Cipher.ENCRYPT_MODE, data, key, RSA_CIPHER_ALGORITHM);
    }
    
    public static byte[] rsaEncrypt(byte[] data) throws IOException, GeneralSecurityException
    {
    	return rsaEncrypt(data, null);
    }
    
    private static String readPassword() throws IOException
    {
        BufferedReader reader = new BufferedReader(new FileReader(CommonCore.getDirectoryLocator().getConfig() + "agent.apsettings"));
        try
        {
        	// Skips the first two lines of agent.apsettings.
        	reader.readLine();
        	reader.readLine();
            
        	// The third line holds the encoded password.
        	String pc = reader.readLine();
            String pw = "";
            // Each character is added to the previous encoded character (a fixed character for the
            // first), the sum is XORed with a constant, and the resulting int is appended as
            // decimal text; a file with fewer than three lines leaves pc null and fails here.
            for (int i = 0; i < pc.length(); i++)
                pw += (pc.charAt(i) + (i == 0 ? 'v' : pc.charAt(i - 1)) ^ 33289);

            return pw;
        }
        finally
        {
            IOUtil.close(reader);
        }
    }

    private static Key readPrivateKeyStore(String keyID) throws IOException, GeneralSecurityException
    {
    	BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(CommonCore.getDirectoryLocator().getConfig() + PRIVATE_KEY_STORE_FILENAME)));
        try
        {
	        // The same password opens the store and the entry with alias keyID; KeyStore.getKey
	        // returns null when no such key entry exists.
	        char[] password = readPassword().toCharArray();
	    	KeyStore ks = KeyStore.getInstance("JKS");
			ks.load(bis, password);
			
			return ks.getKey(keyID, password);
        }
        finally
        {
        	IOUtil.close(bis);
        }
    }
    
    static byte[] rsaDecrypt(byte[] data, Key key) throws IOException, GeneralSecurityException
    {
        return doCrypt(Cipher.DECRYPT_MODE, data, key, RSA_CIPHER_ALGORITHM);
    }
    
    public static byte[] rsaDecrypt(byte[] data, String keyID) throws IOException, GeneralSecurityException
    {
        Key key = readPrivateKeyStore(keyID);
        return rsaDecrypt(data, key);
    }

    public static byte[] doCrypt(int cipherMode, byte[] data, Key key, String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException
    {
        // A new Cipher is created per call, so calls share no cipher state, and doFinal processes
        // all of the data in one step.
        Cipher cipher = Cipher.getInstance(algorithm);

        cipher.init(cipherMode, key);

        return cipher.doFinal(data);
    }
    
    public static boolean enableFIPS()
    {
        String name = null;

        try
        {
            name = "com.ibm.crypto.fips.provider.IBMJCEFIPS";
            Class<?> c = Class.forName(name);
            Provider p = (Provider)c.getConstructor().newInstance();
            // Position 1 makes this provider preferred over every installed provider for later
            // getInstance calls without a named provider, including those in doCrypt.
            Security.insertProviderAt(p, 1);

            name = "com.ibm.jsse2";
            // These JVM-wide properties make JSSE socket factories use the jsse2 classes with the
            // FIPS provider.
            System.setProperty(name + ".usefipsprovider", "true");
            System.setProperty("ssl.SocketFactory.provider", name + ".SSLSocketFactoryImpl");
            System.setProperty("ssl.ServerSocketFactory.provider", name + ".SSLServerSocketFactoryImpl");
        }
        catch (Exception e)
        {
        	// Any failure, such as the provider class missing from the classpath, is logged and
        	// reported as false.
        	CommonCore.getLogManager().log(new Message(Messages.getMessage("err.fips"), e));
            
            return false;
        }
        
        return true;
    }
}
