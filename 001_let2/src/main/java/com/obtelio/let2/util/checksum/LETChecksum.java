package com.obtelio.let2.util.checksum;

import com.obtelio.let2.util.checksum.impl.CRC32Library;
import com.obtelio.let2.util.data.type.TypeUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class LETChecksum {

	// Checksum Types
	public final static int	TYPE_LRC_8B		= 1;
	public final static int	TYPE_LRC_16B	= 2;
	public final static int	TYPE_LRC_32B	= 200;
	public final static int	TYPE_LRC_7B		= 3;
	public final static int	TYPE_LRC_7B_MSB	= 4;

	/**
	 * SHA1 checksum type
	 */
	public final static int	TYPE_SHA1	= 100;
	/**
	 * MD5 checksum type
	 */
	public final static int	TYPE_MD5	= 101;
	/**
	 * CRC32 checksum type
	 */
	public final static int	TYPE_CRC32	= 1000;

	/**
	 * Creates the checksum.
	 * 
	 * @param sFilename
	 *            the filename
	 * @param sType
	 *            the checksum type (SHA-1, MD5)
	 * @return the byte[]
	 * @throws Exception
	 *             the exception
	 */
	private static byte[] createChecksum(String sFilename, String sType) throws Exception {
		// The stream is closed in the finally block, so a read or digest error still closes it.
		InputStream fis = new FileInputStream(sFilename);
		try {
			byte[] buffer = new byte[1024];
			// The algorithm name is the bundle text from convertType, so the SHA1 and MD5 entries in
			// Z_nls must be names MessageDigest accepts.
			MessageDigest complete = MessageDigest.getInstance(sType);
			int numRead;

			do {
				// read returns -1 only at end of file; the numRead > 0 check keeps the -1 out of
				// update.
				numRead = fis.read(buffer);
				if (numRead > 0) {
					complete.update(buffer, 0, numRead);
				}
			} while (numRead != -1);

			return complete.digest();
		} finally {
			fis.close();
		}
	}

	/**
	 * Gets the string representation of the checksum.
	 * 
	 * @param sFilename
	 *            the filename
	 * @param type
	 *            the type
	 * @return the checksum
	 * @throws Exception
	 *             the exception
	 */
	public static String getChecksum(String sFilename, int type) throws Exception {
		// Only MD5 and SHA1 produce a hash; every other type returns the text "Not Implemented"
		// instead of throwing, so callers must check the type first.
		switch (type) {
			case TYPE_CRC32: {
				// Return Type not Byte Array -> will be covered by separate
				// function
				return "Not Implemented";
			}
			case TYPE_MD5:
			case TYPE_SHA1: {
				String sType = convertType(type);
				if (sType == null) {
					throw new Exception("Unknown Checksum Type");
				}
				byte[] b = createChecksum(sFilename, sType);

				String result = "";

				for (int i = 0; i < b.length; i++) {
					// Adding 0x100 forces three hex digits, and substring(1) keeps the last two,
					// so leading zeros survive: 0x0A becomes "10a", then "0a".
					result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
				}
				return result;
			}
			default:
				return "Not Implemented";
		}
	}

	/**
	 * Returns an empty list for TYPE_LRC_32B and unknown types, never null. Empty data sums to 0,
	 * and every width then yields 0.
	 */
	public static List<Byte> getChecksum(List<Byte> data, int lrcType) {
		List<Byte> output = null;

		switch (lrcType) {
			case TYPE_LRC_7B:
				output = new ArrayList<Byte>(1);
				int sum7 = 0;
				for (byte b : data) {
					sum7 += TypeUtil.byteToInt(b);
				}
				// LRC 2's Complement
				sum7 = (((1 << 7) - 1) - (sum7 & ((1 << 7) - 1))) + 1;
				output.add(TypeUtil.intToByte(sum7 & ((1 << 7) - 1)));
				break;
			case TYPE_LRC_7B_MSB:
				output = new ArrayList<Byte>(1);
				int sum7msb = 0;
				for (byte b : data) {
					sum7msb += TypeUtil.byteToInt(b);
				}
				// LRC 2's Complement
				sum7msb = (((1 << 7) - 1) - (sum7msb & ((1 << 7) - 1))) + 1;
				// & binds tighter than |, so the 7-bit value is masked first and then bit 7 is
				// set: 0x7A becomes 0xFA.
				output.add(TypeUtil.intToByte(sum7msb & ((1 << 7) - 1) | (1 << 7)));
				break;
			case TYPE_LRC_8B:
				output = new ArrayList<Byte>(1);
				int sum8 = 0;
				for (byte b : data) {
					sum8 += TypeUtil.byteToInt(b);
				}
				// LRC 2's Complement
				sum8 = (((1 << 8) - 1) - (sum8 & ((1 << 8) - 1))) + 1;
				output.add(TypeUtil.intToByte(sum8 & ((1 << 8) - 1)));
				break;
			case TYPE_LRC_16B:
				output = new ArrayList<Byte>(2);
				int sum16 = 0;
				for (byte b : data) {
					sum16 += TypeUtil.byteToInt(b);
				}
				// LRC 2's Complement
				sum16 = (((1 << 16) - 1) - (sum16 & ((1 << 16) - 1))) + 1;
				// The low byte is added first and the high byte second. A sum of 6 gives 0xFFFA,
				// stored as 0xFA, 0xFF.
				output.add(TypeUtil.intToByte(sum16 & ((1 << 8) - 1)));
				output.add(TypeUtil.intToByte((sum16 & ((1 << 16) - 1)) >>> 8));
				break;
			default:
				output = new ArrayList<Byte>(0);
		}
		return output;
	}

	/**
	 * Gets the checksum.
	 * 
	 * @param sFilePath
	 *            the file path
	 * @return the checksum
	 */
	public static long getCRC32Checksum(String sFilePath) {
		// The reset, calculate and read steps must run in this order on the one shared native
		// instance. getInstance returns null if the library did not load.
		CRC32Library crc32 = CRC32Library.getInstance();
		crc32.resetCRC32();
		// The result is read back through getCRC32, not taken from this return value.
		crc32.calculateCRC32FromFile(sFilePath);
		long lChecksum = crc32.getCRC32();

		return lChecksum;
	}

	/**
	 * Gets the checksum.
	 * 
	 * @param iData
	 *            the i data
	 * @return the checksum
	 */
	public static long getCRC32Checksum(int[] iData) {
		byte[] bData = new byte[iData.length];

		for (int i = 0; i < bData.length; i++) {
			bData[i] = TypeUtil.intToByte(iData[i]);
		}

		CRC32Library crc32 = CRC32Library.getInstance();
		crc32.resetCRC32();
		crc32.calculateCRC32FromByteStream(bData, 0, bData.length);
		long lChecksum = crc32.getCRC32();

		return lChecksum;
	}

	/**
	 * Gets the checksum.
	 * 
	 * @param bData
	 *            the b data
	 * @return the checksum
	 */
	public static long getCRC32Checksum(byte[] bData) {
		CRC32Library crc32 = CRC32Library.getInstance();
		crc32.resetCRC32();
		crc32.calculateCRC32FromByteStream(bData, 0, bData.length);
		long lChecksum = crc32.getCRC32();

		return lChecksum;
	}

	/**
	 * Gets the checksum.
	 * 
	 * @param data
	 *            List of bytes
	 * @param polynomial
	 *            Used polynomial
	 * @return List of checksum bytes
	 */
	public static List<Byte> getCRC32Checksum(List<Byte> data, int polynomial) {
		List<Byte> output = new ArrayList<Byte>(4);
		byte[] bData = new byte[data.size()];
		for (int i = 0; i < bData.length; i++) {
			bData[i] = data.get(i);
		}
		long lChecksum = getCRC32Checksum(bData);
		int[] iChecksum = TypeUtil.longToIntDWord(lChecksum);
		for (int i = 0; i < iChecksum.length; i++) {
			// Each word is masked to its low 8 bits before it is narrowed, which gives four output
			// bytes.
			output.add(TypeUtil.intToByte(iChecksum[i] & ((1 << 8) - 1)));
		}
		return output;
	}

	/**
	 * @param lData
	 *            int stream to be checksummed with LRC32
	 * @return Int values checksummed with LRC32
	 */
	public static int getLRC32Checksum(int[] lData) {
		int sum32 = 0;
		for (int idx = 0; idx < lData.length; idx++) {
			sum32 += lData[idx];
		}
		// This equals the int negation of the wrapped sum, so sum plus result is 0 modulo 2^32. A
		// sum of 6 returns 0xFFFFFFFA.
		return (((-1) - (sum32 & 0xFFFFFFFF)) + 1);
	}

	/**
	 * Convert type.
	 * 
	 * @param iType
	 *            the i type
	 * @return the string
	 */
	public static String convertType(int iType) {
		// A null result is how getChecksum detects an unsupported type.
		switch (iType) {
			case TYPE_SHA1:
				return Z_NLS.LETChecksum_TYPE_SHA1;
			case TYPE_MD5:
				return Z_NLS.LETChecksum_TYPE_MD5;
			case TYPE_LRC_8B:
				return Z_NLS.LETChecksum_TYPE_LRC_8B;
			case TYPE_LRC_16B:
				return Z_NLS.LETChecksum_TYPE_LRC_16B;
			case TYPE_LRC_32B:
				return Z_NLS.LETChecksum_TYPE_LRC_32B;
			case TYPE_LRC_7B:
				return Z_NLS.LETChecksum_TYPE_LRC_7B;
			case TYPE_LRC_7B_MSB:
				return Z_NLS.LETChecksum_TYPE_LRC_7B_MSB;
			case TYPE_CRC32:
				return Z_NLS.LETChecksum_TYPE_CRC32;
			default:
				return null;
		}
	}

}
