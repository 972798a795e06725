/*
 * Checks that ADataType turns values into text with dataToString and back with dataFromString for
 * a given type constant. roundTrip chains the two, so each of its assertions shows the text
 * carries enough to rebuild an equal value. The other tests pin down separators inside strings,
 * ByteBuffers, which inputs read back as null, and commas as decimal points.
 */
package com.obtelio.let2.util.data.type;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.util.List;

import org.junit.jupiter.api.Test;

class ADataTypeTest {

	/**
	 * The type must be given again when reading: the same text "1" that would be an integer reads
	 * as Boolean.FALSE for the bool type, as shown below.
	 */
	private static Object roundTrip(Object value, int type) {
		return ADataType.dataFromString(ADataType.dataToString(value), type);
	}

	@Test
	void presetFieldsRoundTrip() {
		// The field types MCDPreset stores as JSON text.
		String name = "Preset 1/2; a!b = c\nnext";
		assertEquals(name, roundTrip(name, ADataType.DATATYPE_STRING_SINGLE));
		assertArrayEquals(new double[] { 0.0, 12.5, 100.0 },
				(double[]) roundTrip(new double[] { 0.0, 12.5, 100.0 }, ADataType.DATATYPE_DOUBLE_ARRAY));
		assertEquals(655350, roundTrip(655350, ADataType.DATATYPE_INT_SINGLE));
		assertArrayEquals(new boolean[] { true, false, true },
				(boolean[]) roundTrip(new boolean[] { true, false, true }, ADataType.DATATYPE_BOOL_ARRAY));
		assertEquals(Boolean.TRUE, roundTrip(true, ADataType.DATATYPE_BOOL_SINGLE));
		assertEquals(37.5, roundTrip(37.5, ADataType.DATATYPE_DOUBLE_SINGLE));
	}

	@Test
	void separatorsInsideStringElementsSurviveArraysAndLists() {
		String[] texts = { "a!b", "c;d", "e/f=g" };
		assertEquals("a\u0013b!c\u0011d!e\u0012f\u0014g", ADataType.dataToString(texts));
		assertArrayEquals(texts, (String[]) roundTrip(texts, ADataType.DATATYPE_STRING_ARRAY));
		assertEquals(List.of(texts), roundTrip(List.of(texts), ADataType.DATATYPE_STRING_ARRAYLIST));
		assertEquals(List.of(1, 2, 3), roundTrip(List.of(1, 2, 3), ADataType.DATATYPE_INT_ARRAYLIST));
	}

	@Test
	void byteBuffersKeepEveryByteUpToTheLimit() {
		ByteBuffer buffer = ByteBuffer.allocate(8);
		// After flip, only the four bytes up to the limit count, not all eight. ByteBuffer.equals
		// compares just the remaining bytes, so the round trip must keep all four, including 0x00
		// and 0xFF.
		buffer.put(new byte[] { 0x00, (byte) 0x80, (byte) 0xFF, 'A' }).flip();
		assertEquals(buffer, roundTrip(buffer, ADataType.DATATYPE_BYTEBUF));
	}

	@Test
	void unparseableTextGivesNull() {
		assertNull(ADataType.dataFromString("12a", ADataType.DATATYPE_INT_SINGLE));
		assertNull(ADataType.dataFromString(null, ADataType.DATATYPE_INT_SINGLE));
		assertNull(ADataType.dataFromString(null, ADataType.DATATYPE_DOUBLE_ARRAY));
		// One malformed element, here the empty one between two separators, makes the whole array
		// null rather than a shorter array.
		assertNull(ADataType.dataFromString("1!!2", ADataType.DATATYPE_INT_ARRAY));
		assertNull(ADataType.dataFromString("", ADataType.DATATYPE_INT_ARRAY), "empty array does not read back");
		assertNull(ADataType.dataFromString("1", 12345), "unknown type");
		// Boolean reading does not fail: "1" gives FALSE rather than null.
		assertEquals(Boolean.FALSE, ADataType.dataFromString("1", ADataType.DATATYPE_BOOL_SINGLE));
		// Values of no known type, null included, are written as CONTENT_NONE.
		assertEquals(ADataType.CONTENT_NONE, ADataType.dataToString(null));
		assertEquals(ADataType.CONTENT_NONE, ADataType.dataToString(new Object()));
	}

	@Test
	void decimalCommasAreAccepted() {
		// A comma is read as the decimal point, also inside array elements, where '!' still
		// separates them.
		assertEquals(3.5, ADataType.dataFromString("3,5", ADataType.DATATYPE_DOUBLE_SINGLE));
		assertArrayEquals(new double[] { 1.5, 2.5 },
				(double[]) ADataType.dataFromString("1,5!2,5", ADataType.DATATYPE_DOUBLE_ARRAY));
	}
}
