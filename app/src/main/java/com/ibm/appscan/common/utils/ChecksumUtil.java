package com.ibm.appscan.common.utils;

import java.util.zip.CRC32;

/**
 * Checksum helpers.
 */
public class ChecksumUtil {

	/**
	 * Returns the CRC-32 of the bytes, as a STORED zip entry needs it.
	 */
	public static long calculateCRC(byte[] bytes) {
		CRC32 crc = new CRC32();
		crc.update(bytes);
		return crc.getValue();
	}
}
