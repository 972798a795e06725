/*
 * Checks the name form of a serial configuration: the baud rate, then "bd ", then the data bits, a
 * parity letter and the stop bits. createConfigurationFromName parses such names, and
 * createConfigurationName and getConfigName build them back. The test also covers null results for
 * malformed names, setters that refuse values and keep the old ones, the bit count per byte, and
 * copies compared with isSettingEqual.
 */
package com.obtelio.let2.hw.serialport;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ASerialPortConfigurationTest {

	@Test
	void namesParseToSettingsAndBack() {
		// "9600bd 8n1" parses to 9600 baud, 8 data bits, no parity, 1 stop bit and no flow
		// control, and it builds back to the same name.
		ISerialPortConfiguration std = ASerialPortConfiguration.createConfigurationFromName("9600bd 8n1");
		assertEquals(9600, std.getBaudRate());
		assertEquals(8, std.getDataBits());
		assertEquals(ISerialPortConfiguration.PARITY_NONE, std.getParity());
		assertEquals(1.0f, std.getStopBits());
		assertEquals(ISerialPortConfiguration.FLOW_NONE, std.getFlowControl());
		assertEquals("9600bd 8n1", ASerialPortConfiguration.createConfigurationName(std));

		ISerialPortConfiguration boot = ASerialPortConfiguration.createConfigurationFromName("57600bd 8e1");
		assertEquals(57600, boot.getBaudRate());
		assertEquals(ISerialPortConfiguration.PARITY_EVEN, boot.getParity());
		assertEquals("57600bd 8e1", boot.getConfigName());

		// Fractional stop bits keep their decimal in the name, so 1.5 is written as "1.5" while
		// 1.0 is written as "1".
		ISerialPortConfiguration odd = ASerialPortConfiguration.createConfigurationFromName("19200bd 7o1.5");
		assertEquals(7, odd.getDataBits());
		assertEquals(ISerialPortConfiguration.PARITY_ODD, odd.getParity());
		assertEquals(1.5f, odd.getStopBits());
		assertEquals("19200bd 7o1.5", odd.getConfigName());
	}

	@Test
	void malformedNamesGiveNull() {
		assertNull(ASerialPortConfiguration.createConfigurationFromName(null));
		assertNull(ASerialPortConfiguration.createConfigurationFromName(""));
		assertNull(ASerialPortConfiguration.createConfigurationFromName("N/A"));
		// A name needs the "bd " marker, a numeric rate, numeric data bits and a stop bit value.
		// If any of these is missing the result is null rather than defaults.
		assertNull(ASerialPortConfiguration.createConfigurationFromName("9600 8n1"), "no 'bd '");
		assertNull(ASerialPortConfiguration.createConfigurationFromName("fastbd 8n1"), "bad baud");
		assertNull(ASerialPortConfiguration.createConfigurationFromName("9600bd xn1"), "bad data bits");
		assertNull(ASerialPortConfiguration.createConfigurationFromName("9600bd 8n"), "no stop bits");
		// A null configuration gets the "N/A" name, the same one the parser rejects above.
		assertEquals("N/A", ASerialPortConfiguration.createConfigurationName(null));
	}

	@Test
	void valuesTheSettersRefuseKeepTheDefaults() {
		// 9 data bits, an unknown parity letter and 3 stop bits fall back to 8, none and 1.
		assertEquals("9600bd 8n1",
				ASerialPortConfiguration.createConfigurationFromName("9600bd 9x3").getConfigName());

		// A configuration created without a name starts at 57600 baud, 8n1 and no flow control.
		ISerialPortConfiguration config = ASerialPortConfiguration.createConfiguration();
		assertEquals("57600bd 8n1", config.getConfigName());
		// Each refused value returns false and leaves its setting unchanged, as the unchanged name
		// below confirms.
		assertFalse(config.setBaudRate(0));
		assertFalse(config.setDataBits(6));
		assertFalse(config.setParity(5));
		assertFalse(config.setStopBits(1.2f));
		assertFalse(config.setFlowControl(4));
		assertEquals("57600bd 8n1", config.getConfigName());
		assertEquals(ISerialPortConfiguration.FLOW_NONE, config.getFlowControl());
	}

	@Test
	void bitsPerByteCountStartParityAndStopBits() {
		// Bits per byte are 1 start bit plus the data bits, plus 1 for any parity except none,
		// plus the stop bits. That gives 1+8+0+1=10 for 8n1, 1+8+1+1=11 for 8e1, 1+7+1+1=10 for
		// 7s1 and 1+7+1+2=11 for 7m2.
		assertEquals(10, ASerialPortConfiguration.createConfigurationFromName("9600bd 8n1").getBitsPerByte());
		assertEquals(11, ASerialPortConfiguration.createConfigurationFromName("57600bd 8e1").getBitsPerByte());
		assertEquals(10, ASerialPortConfiguration.createConfigurationFromName("9600bd 7s1").getBitsPerByte());
		assertEquals(11, ASerialPortConfiguration.createConfigurationFromName("9600bd 7m2").getBitsPerByte());
		assertEquals(10, ASerialPortConfiguration.createConfigurationFromName("9600bd 7n1.5").getBitsPerByte(),
				"1.5 stop bits count as 2");
	}

	@Test
	void copyKeepsFlowControlAndEqualityComparesAllSettings() {
		ISerialPortConfiguration original = ASerialPortConfiguration.createConfigurationFromName("115200bd 8o2");
		original.setFlowControl(ISerialPortConfiguration.FLOW_RTS_CTS);

		ISerialPortConfiguration copy = ASerialPortConfiguration.copyConfiguration(original);
		assertNotSame(original, copy);
		assertEquals("115200bd 8o2", copy.getConfigName());
		assertEquals(ISerialPortConfiguration.FLOW_RTS_CTS, copy.getFlowControl());
		// Equality covers flow control as well as the name, so changing either one makes the two
		// differ.
		assertTrue(ASerialPortConfiguration.isSettingEqual(original, copy));

		copy.setFlowControl(ISerialPortConfiguration.FLOW_NONE);
		assertFalse(ASerialPortConfiguration.isSettingEqual(original, copy), "flow control differs");
		copy.setFlowControl(ISerialPortConfiguration.FLOW_RTS_CTS);
		copy.setBaudRate(9600);
		assertFalse(ASerialPortConfiguration.isSettingEqual(original, copy), "name differs");

		assertFalse(ASerialPortConfiguration.isSettingEqual(original, null));
		assertNull(ASerialPortConfiguration.copyConfiguration(null));
	}
}
