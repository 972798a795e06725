/*
 * Runs the checksum helpers by hand and prints their results. These cover file SHA-1 and MD5
 * digests in hex, a 32-bit LRC over eight words, the four byte-list LRC variants over the bytes 0
 * to 3, and a native CRC32 of an ASCII string. Any exception is printed, and the run still ends
 * with the finish message.
 */
package com.obtelio.let2.util.checksum.test;

import com.obtelio.let2.util.checksum.LETChecksum;
import com.obtelio.let2.util.data.type.TypeUtil;

import java.util.ArrayList;
import java.util.List;

public class Testing {
	public static void main(String[] args) {
		try {
			System.out.println("Start Test");

			System.out.println(System.getProperty("sun.arch.data.model"));
			// Each digest byte prints as two lowercase hex digits, so SHA-1 yields 40 characters
			// and MD5 yields 32.
			System.out.println(LETChecksum.getChecksum("C:\\Data\\Biel\\DIS_Overview.xlsx", LETChecksum.TYPE_SHA1));
			System.out.println(LETChecksum.getChecksum("C:\\Data\\Biel\\DIS_Overview.xlsx", LETChecksum.TYPE_MD5));

			int[] data = new int[] { 0x4D4D4D4D, 0x41414141, 0x57414141, 0x58595957, 0x58585858, 0x35303136, 0x35303733,
					0x3335 };
			// The result is the negation of the wrapped int sum, so adding it to that sum gives
			// zero.
			int checkSum = LETChecksum.getLRC32Checksum(data);

			System.out.println("Checksum: " + String.format("%08x", checkSum));

			List<Byte> bData = new ArrayList<Byte>();
			bData.add((byte) 0x00);
			bData.add((byte) 0x01);
			bData.add((byte) 0x02);
			bData.add((byte) 0x03);

			// The bytes sum to 6, so the 7-bit LRC is 127 - 6 + 1 = 122. The MSB variant ORs in
			// 128, giving 250, and the 8-bit LRC is 255 - 6 + 1 = 250.
			List<Byte> bDataResult = LETChecksum.getChecksum(bData, LETChecksum.TYPE_LRC_7B);
			System.out.print("Checksum 7B: ");
			for (int i = 0; i < bDataResult.size(); i++) {
				System.out.print(TypeUtil.byteToInt(bDataResult.get(i)) + "(" + bDataResult.get(i) + "),");
			}
			System.out.println();

			bDataResult = LETChecksum.getChecksum(bData, LETChecksum.TYPE_LRC_7B_MSB);
			System.out.print("Checksum 7B_MSB: ");
			for (int i = 0; i < bDataResult.size(); i++) {
				System.out.print(TypeUtil.byteToInt(bDataResult.get(i)) + "(" + bDataResult.get(i) + "),");
			}
			System.out.println();

			bDataResult = LETChecksum.getChecksum(bData, LETChecksum.TYPE_LRC_8B);
			System.out.print("Checksum 8B: ");
			for (int i = 0; i < bDataResult.size(); i++) {
				System.out.print(TypeUtil.byteToInt(bDataResult.get(i)) + "(" + bDataResult.get(i) + "),");
			}
			System.out.println();

			// 65535 - 6 + 1 = 0xFFFA, so the list holds the low byte 0xFA first and then the high
			// byte 0xFF.
			bDataResult = LETChecksum.getChecksum(bData, LETChecksum.TYPE_LRC_16B);
			System.out.print("Checksum 16: ");
			for (int i = 0; i < bDataResult.size(); i++) {
				System.out.print(TypeUtil.byteToInt(bDataResult.get(i)) + "(" + bDataResult.get(i) + "),");
			}
			System.out.println();

			byte[] bData2 = "12345678".getBytes();
			long crc = 0;

			// This step needs the native library. If it did not load, getInstance returns null,
			// and the NullPointerException goes to the catch below.
			crc = LETChecksum.getCRC32Checksum(bData2);
			System.out.println("CRC32_1-2:" + " 0x" + String.format("%08x", crc));

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		System.out.println("Finish Test");

	}

}
