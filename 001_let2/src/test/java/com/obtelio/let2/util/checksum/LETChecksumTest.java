package com.obtelio.let2.util.checksum;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.obtelio.let2.util.checksum.impl.CRC32Library;

/**
 * LETChecksum: SHA-1 and MD5 of a file as hex text, the LRC variants, and CRC-32 through
 * CRC32Library, which on Linux loads the stand-in stubs/crc32/crc32.c that the build puts in
 * target/lib/x64.
 */
class LETChecksumTest {

	private static final byte[] ABC = "abc".getBytes(StandardCharsets.US_ASCII);

	@TempDir
	Path dir;

	@Test
	void sha1AndMd5OfAFileAreLowerCaseHex() throws Exception {
		Path file = Files.write(dir.resolve("abc.bin"), ABC);
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", LETChecksum.getChecksum(file.toString(), LETChecksum.TYPE_SHA1));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", LETChecksum.getChecksum(file.toString(), LETChecksum.TYPE_MD5));

		// More than one 1024-byte read, and digests whose bytes have leading zeros.
		byte[] data = new byte[5000];
		new Random(7).nextBytes(data);
		Path big = Files.write(dir.resolve("big.bin"), data);
		assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(data)),
				LETChecksum.getChecksum(big.toString(), LETChecksum.TYPE_SHA1));
		assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data)),
				LETChecksum.getChecksum(big.toString(), LETChecksum.TYPE_MD5));
	}

	@Test
	void lrcVariants() {
		List<Byte> data = List.of((byte) 0x00, (byte) 0x01, (byte) 0x02, (byte) 0x03); // sum 6
		assertEquals(List.of((byte) 0x7A), LETChecksum.getChecksum(data, LETChecksum.TYPE_LRC_7B));
		assertEquals(List.of((byte) 0xFA), LETChecksum.getChecksum(data, LETChecksum.TYPE_LRC_7B_MSB));
		assertEquals(List.of((byte) 0xFA), LETChecksum.getChecksum(data, LETChecksum.TYPE_LRC_8B));
		assertEquals(List.of((byte) 0xFA, (byte) 0xFF), LETChecksum.getChecksum(data, LETChecksum.TYPE_LRC_16B));

		// Bytes count unsigned: 0xFF + 0x02 = 0x101, so the 8-bit LRC is 0xFF.
		assertEquals(List.of((byte) 0xFF), LETChecksum.getChecksum(List.of((byte) 0xFF, (byte) 0x02), LETChecksum.TYPE_LRC_8B));
		assertEquals(List.of((byte) 0x00), LETChecksum.getChecksum(new ArrayList<Byte>(), LETChecksum.TYPE_LRC_8B));
		assertEquals(List.of((byte) 0x00, (byte) 0x00), LETChecksum.getChecksum(new ArrayList<Byte>(), LETChecksum.TYPE_LRC_16B));

		assertEquals(0xFFFFFFFA, LETChecksum.getLRC32Checksum(new int[] { 1, 2, 3 }));
		int[] words = { 0x4D4D4D4D, 0x41414141, 0x57414141, 0x58595957, 0x58585858, 0x35303136, 0x35303733, 0x3335 };
		int sum = 0;
		for (int w : words) {
			sum += w;
		}
		assertEquals(0, sum + LETChecksum.getLRC32Checksum(words));
	}

	@Test
	void crc32ThroughTheNativeLibraryMatchesJavaUtilZip() throws Exception {
		assertNotNull(CRC32Library.getInstance(), "the CRC library (stand-in) is loaded");

		byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
		assertEquals(0xCBF43926L, LETChecksum.getCRC32Checksum(check));
		assertEquals(0xCBF43926L, LETChecksum.getCRC32Checksum(check), "each call starts over");
		assertEquals(0x9AE0DAAFL, LETChecksum.getCRC32Checksum("12345678".getBytes(StandardCharsets.US_ASCII)));
		assertEquals(0L, LETChecksum.getCRC32Checksum(new byte[0]));
		// The int values are narrowed to their low byte.
		assertEquals(0xCBF43926L, LETChecksum.getCRC32Checksum(new int[] { 0x31, 0x132, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0xFF39 }));

		byte[] data = new byte[100_000];
		new Random(11).nextBytes(data);
		CRC32 zip = new CRC32();
		zip.update(data);
		assertEquals(zip.getValue(), LETChecksum.getCRC32Checksum(data));
		Path file = Files.write(dir.resolve("data.bin"), data);
		assertEquals(zip.getValue(), LETChecksum.getCRC32Checksum(file.toString()));

		// The list form gives the four bytes low byte first: 0xCBF43926 -> 26 39 F4 CB.
		List<Byte> list = new ArrayList<>();
		for (byte b : check) {
			list.add(b);
		}
		assertEquals(List.of((byte) 0x26, (byte) 0x39, (byte) 0xF4, (byte) 0xCB), LETChecksum.getCRC32Checksum(list, 0));
	}

	@Test
	void errorPaths() throws Exception {
		Path file = Files.write(dir.resolve("abc.bin"), ABC);
		// getChecksum(file, type) hashes only SHA1 and MD5; every other type gives a text, no
		// exception.
		assertEquals("Not Implemented", LETChecksum.getChecksum(file.toString(), LETChecksum.TYPE_CRC32));
		assertEquals("Not Implemented", LETChecksum.getChecksum(file.toString(), LETChecksum.TYPE_LRC_8B));
		assertEquals("Not Implemented", LETChecksum.getChecksum(file.toString(), 4711));
		assertThrows(Exception.class, () -> LETChecksum.getChecksum(dir.resolve("missing").toString(), LETChecksum.TYPE_MD5));

		// LRC_32B has no list form; unknown types give an empty list.
		List<Byte> data = List.of((byte) 1, (byte) 2);
		assertEquals(List.of(), LETChecksum.getChecksum(data, LETChecksum.TYPE_LRC_32B));
		assertEquals(List.of(), LETChecksum.getChecksum(data, 4711));

		// convertType names the types; the MessageDigest names are the same in every language.
		assertEquals("SHA-1", LETChecksum.convertType(LETChecksum.TYPE_SHA1));
		assertEquals("MD5", LETChecksum.convertType(LETChecksum.TYPE_MD5));
		for (int type : new int[] { LETChecksum.TYPE_LRC_7B, LETChecksum.TYPE_LRC_7B_MSB, LETChecksum.TYPE_LRC_8B,
				LETChecksum.TYPE_LRC_16B, LETChecksum.TYPE_LRC_32B, LETChecksum.TYPE_CRC32 }) {
			assertNotNull(LETChecksum.convertType(type), "type " + type);
		}
		assertNull(LETChecksum.convertType(4711));

		// The stand-in leaves the CRC untouched when it cannot read the file, so a missing file
		// reads as the CRC of no data.
		assertEquals(0L, LETChecksum.getCRC32Checksum(dir.resolve("missing").toString()));
		assertThrows(NullPointerException.class, () -> LETChecksum.getCRC32Checksum((byte[]) null));
	}
}
