/*
 * Maps each sound constant to its file name and checks the singleton returns the absolute path
 * under target/sounds. Path.toAbsolutePath resolves against the working directory, so the test
 * must run from the module directory.
 */
package com.obtelio.let2.ui.swt.controls.util;

import static com.obtelio.let2.ui.swt.controls.util.AudioFileLibrary.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Outside the framework the library finds the shipped sounds in target/sounds, where 001's build copies them. */
class AudioFileLibraryTest {

	@Test
	void findsEveryShippedSound() {
		// Map.of throws on duplicate keys, so this also proves the nine constants are distinct.
		Map<Integer, String> files = Map.of(INFO, "info.mp3", WARNING, "warning.mp3", ERROR, "error.mp3", QUESTION, "question.mp3",
				WORKING, "working.mp3", BELL_SOFT, "bell_soft.mp3", BELL_HARD, "bell_hard.mp3", COSMIC, "cosmic.mp3", SCAN_BEEP, "scanbeep.mp3");
		// The file name is the assertion message, so a failure names the sound.
		files.forEach((code, name) -> assertEquals(Path.of("target", "sounds", name).toAbsolutePath().toString(),
				AudioFileLibrary.getInstance().getAudioFilePath(code), name));
	}
}
