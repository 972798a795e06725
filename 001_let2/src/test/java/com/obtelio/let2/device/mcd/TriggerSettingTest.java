/*
 * Checks each of the eight trigger states in two directions. A TriggerSetting built from the row's
 * values must encode to the expected TR parameter. Parsing that parameter must give a setting with
 * the same state that encodes back to the same string.
 */
package com.obtelio.let2.device.mcd;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.obtelio.let2.device.mcd.object.TriggerSetting;

/**
 * The TR parameter of each trigger mode, and the setting read back from it.
 */
class TriggerSettingTest {

	@ParameterizedTest(name = "mode {0}: {6}")
	@CsvSource({
		// state, rotation, steps, brightness, pulse us, auto rotation, parameter
		"0, 0, 1,   1.0,  10, 0 0 0, 0000",
		"1, 0, 1,   1.0,  10, 0 0 0, 1000",
		"2, 1, 3,   1.0,  10, 0 0 0, 2013",
		"3, 0, 1,   1.0,  10, 1 2 0, 3120",
		"4, 0, 1,   1.0,  10, 0 0 0, 4000",
		"5, 0, 1,  12.5,  10, 0 0 0, 507D",
		"6, 0, 1, 100.0,  10, 0 0 0, 63E8",
		"7, 2, 0,   1.0, 250, 0 0 0, 70200019" })
	void parameterOfEachMode(int state, int rotation, int steps, double brightness, int pulse, String auto, String parameter) {
		// The auto rotation column holds three space-separated integers, and each is parsed into
		// the three-element array the factory takes.
		String[] autoStates = auto.split(" ");
		int[] autoRotation = { Integer.parseInt(autoStates[0]), Integer.parseInt(autoStates[1]), Integer.parseInt(autoStates[2]) };
		TriggerSetting setting = TriggerSetting.createTriggerSetting(state, rotation, steps, brightness, pulse, autoRotation);

		assertEquals(parameter, TriggerSetting.toParameter(setting));

		// Only the state is compared directly; the re-encoding at the end checks the other fields,
		// because anything lost in parsing would give a different string.
		TriggerSetting read = TriggerSetting.fromParameter(parameter);
		assertNotNull(read);
		assertEquals(state, read.getTriggerState());
		assertEquals(parameter, TriggerSetting.toParameter(read));
	}
}
