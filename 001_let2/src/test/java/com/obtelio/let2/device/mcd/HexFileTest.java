/*
 * Checks that HexFile accepts only records lying wholly inside the flash range it was built for,
 * and files the accepted ones under page numbers.
 */
package com.obtelio.let2.device.mcd;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.obtelio.let2.device.mcd.hexfile.HexFile;

/**
 * HexFile with the MC-D flash: 0x08000000..0x0803FFFF in pages of 0x800 bytes.
 */
class HexFileTest {

	private static final int START = 0x08000000;
	private static final int SIZE = 0x40000;

	@Test
	void recordsOutsideTheFlashAreDropped() {
		HexFile hexFile = new HexFile(START, SIZE, 0x800);
		int[] data = new int[16];

		// Records wholly outside the range, and records of 16 entries that overlap either end by
		// 8, are all refused, and none of them counts as data.
		assertFalse(hexFile.addFlashData(START - 16, data), "before the flash");
		assertFalse(hexFile.addFlashData(START - 8, data), "into the start of the flash");
		assertFalse(hexFile.addFlashData(START + SIZE - 8, data), "over the end of the flash");
		assertFalse(hexFile.addFlashData(START + SIZE, data), "after the flash");
		assertEquals(0, hexFile.getDataSizeInBytes());

		assertTrue(hexFile.addFlashData(START, data), "the first bytes");
		assertTrue(hexFile.addFlashData(START + SIZE - 16, data), "the last bytes");
		// 0x40000 bytes in pages of 0x800 make 128 pages, so the last 16 bytes fall in page 127.
		assertEquals(List.of(0, 127), hexFile.getFlashPageNumbers());
	}
}
