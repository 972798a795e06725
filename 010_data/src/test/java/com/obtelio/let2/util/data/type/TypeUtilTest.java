/*
 * Pins down TypeUtil's conversions between ints, bytes, hex text, strings, ByteBuffers and the
 * '!'-joined setting strings. Buffer conversions write from the start of the buffer and set its
 * limit to the number of bytes written. A refused input throws and leaves the buffer empty. The
 * array helpers return null or false for bad or oversized input rather than a partial result.
 */
package com.obtelio.let2.util.data.type;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class TypeUtilTest {

	@Test
	void intToHexStringPadsToTheTypeWidth() {
		// The type constant sets the minimum digit count, two per byte: BYTE pads 10 to "0a" and
		// WORD pads 255 to "00ff", in lower-case digits.
		assertEquals("0a", TypeUtil.intToHexString(10, TypeUtil.TYPE_BYTE));
		assertEquals("00ff", TypeUtil.intToHexString(255, TypeUtil.TYPE_WORD));
		assertEquals("08001000", TypeUtil.intToHexString(0x08001000, TypeUtil.TYPE_DWORD));
		assertEquals("12345", TypeUtil.intToHexString(0x12345, TypeUtil.TYPE_WORD), "never cut");
		// An unknown width constant gives the empty string rather than unpadded digits.
		assertEquals("", TypeUtil.intToHexString(1, 7));
	}

	@Test
	void hexStringsAndTextRoundTripThroughByteBuffers() {
		ByteBuffer buffer = ByteBuffer.allocate(16);
		// Two hex digits per byte, in either case: "0AFF10" fills three bytes, sets limit 3 and
		// reads back in lower case.
		TypeUtil.convertHexStringToByteBuffer(buffer, "0AFF10");
		assertEquals(3, buffer.limit());
		assertEquals((byte) 0xFF, buffer.get(1));
		assertEquals("0aff10", TypeUtil.convertByteBufferToHexString(buffer));

		// Writing a string reuses the buffer from its start, so the limit becomes the new length
		// 3, not 6.
		TypeUtil.convertStringToByteBuffer(buffer, "PV;");
		assertEquals(3, buffer.limit());
		assertEquals("PV;", TypeUtil.convertByteBufferToString(buffer));

		// A null buffer gives "" in both directions of text conversion.
		assertEquals("", TypeUtil.convertByteBufferToHexString(null));
		assertEquals("", TypeUtil.convertByteBufferToString(null));
	}

	@Test
	void badHexIsRefusedAndLeavesTheBufferEmpty() {
		ByteBuffer buffer = ByteBuffer.allocate(16);
		// An odd digit count, a non-hex digit, or more bytes than the buffer holds each throw
		// IllegalArgumentException. The buffer is then left with limit 0, so no half-written bytes
		// are read later.
		assertThrows(IllegalArgumentException.class, () -> TypeUtil.convertHexStringToByteBuffer(buffer, "0a1"));
		assertEquals("", TypeUtil.convertByteBufferToHexString(buffer));
		assertThrows(IllegalArgumentException.class, () -> TypeUtil.convertHexStringToByteBuffer(buffer, "01zz02"));
		assertEquals("", TypeUtil.convertByteBufferToHexString(buffer));
		ByteBuffer small = ByteBuffer.allocate(2);
		assertThrows(IllegalArgumentException.class, () -> TypeUtil.convertHexStringToByteBuffer(small, "010203"));
		assertEquals(0, small.limit());
	}

	@Test
	void byteAndWordConversionsAreUnsignedLittleEndian() {
		// Bytes read as unsigned: -1 gives 255 and 0x80 gives 128. intToByte keeps only the low
		// eight bits, so 256 gives 0.
		assertEquals(255, TypeUtil.byteToInt((byte) -1));
		assertEquals(128, TypeUtil.byteToInt((byte) 0x80));
		assertEquals(127, TypeUtil.byteToInt((byte) 127));
		assertEquals((byte) 0xFF, TypeUtil.intToByte(255));
		assertEquals(0, TypeUtil.intToByte(256));
		// Splits a value into four ints, least significant byte first. Bits above 32 are dropped,
		// so 0x1F2345678 yields 0x78, 0x56, 0x34, 0xF2.
		assertArrayEquals(new int[] { 0x78, 0x56, 0x34, 0xF2 }, TypeUtil.longToIntDWord(0x1F2345678L));
		// MCD reads a hex file's address record high byte first.
		assertEquals(0x0801, TypeUtil.intWordToInt(TypeUtil.invertIntArray(new int[] { 0x08, 0x01 })));
	}

	@Test
	void arraysRoundTripThroughSettingStrings() {
		int[] widths = { 120, 0, -1 };
		// Elements are joined by '!' with no trailing separator, and negative values keep their
		// sign.
		assertEquals("120!0!-1", TypeUtil.intArrayToString(widths));
		assertArrayEquals(widths, TypeUtil.intArrayFromString("120!0!-1"));
		boolean[] visible = { true, false, true };
		assertEquals("true!false!true", TypeUtil.boolArrayToString(visible));
		assertArrayEquals(visible, TypeUtil.boolArrayFromString("true!false!true"));

		// One bad element makes the whole result null.
		assertNull(TypeUtil.intArrayFromString("1!x"));
		// Here the text of an empty array reads back as an empty array, whereas
		// ADataType.dataFromString gives null for "" as an int array.
		assertArrayEquals(new int[0], TypeUtil.intArrayFromString(TypeUtil.intArrayToString(new int[0])), "empty reads back empty");
		assertArrayEquals(new boolean[0], TypeUtil.boolArrayFromString(TypeUtil.boolArrayToString(new boolean[0])), "empty reads back empty");
		assertNull(TypeUtil.intArrayFromString(null));
		assertNull(TypeUtil.boolArrayFromString(null));
	}

	@Test
	void arrayCopiesRefuseWhatDoesNotFit() {
		boolean[] dst = { false, false };
		// A source longer than the destination is refused whole: the result is false and dst is
		// untouched. A shorter source fills only the front and leaves the rest.
		assertFalse(TypeUtil.boolArrayCopy(new boolean[] { true, true, true }, dst));
		assertArrayEquals(new boolean[] { false, false }, dst);
		assertTrue(TypeUtil.boolArrayCopy(new boolean[] { true }, dst));
		assertArrayEquals(new boolean[] { true, false }, dst);
		assertFalse(TypeUtil.boolArrayCopy(null, dst));

		int[] src = { 1, 2 };
		// The one-argument form returns a new array, never the source, and an empty array for
		// null.
		int[] copy = TypeUtil.intArrayCopy(src);
		assertArrayEquals(src, copy);
		assertNotSame(src, copy);
		assertEquals(0, TypeUtil.intArrayCopy(null).length);
		// The two-argument int form refuses a source longer than the destination, like the boolean
		// form.
		assertFalse(TypeUtil.intArrayCopy(new int[] { 1, 2, 3 }, new int[2]));
	}
}
