package com.obtelio.let2.util.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Plays tone.mp3 (0.3 s of 440 Hz, mono at 22.05 kHz, peak at half of full scale) into the ALSA stand-in of
 * stubs/alsa/asound.conf, which surefire selects through ALSA_CONFIG_PATH, and measures the raw
 * 16-bit samples it wrote to the file named by ALSA_STUB_FILE.
 */
class MySoundPlayerTest {

	private static final int SOURCE_PEAK = 16384;

	@ParameterizedTest
	@CsvSource({ "100, 16384", "50, 8192", "0, 0" })
	void playedAudioReachesTheDeviceScaledByTheGainInPercent(double gain, int expectedPeak) throws Exception {
		Path out = Path.of(Objects.requireNonNull(System.getenv("ALSA_STUB_FILE"), "ALSA_STUB_FILE is set by surefire"));
		Files.deleteIfExists(out);
		String mp3 = Path.of(getClass().getResource("/tone.mp3").toURI()).toString();
		
		MySoundPlayer player = new MySoundPlayer();
		try {
			assertTrue(player.playSingle(mp3, gain));
			waitUntilWritten(out);
		} finally {
			player.dispose();
		}
		
		ShortBuffer samples = ByteBuffer.wrap(Files.readAllBytes(out)).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		// At least the 0.3 s of the tone, the encoder's padding comes on top.
		assertTrue(samples.remaining() >= 6615, "samples written: " + samples.remaining());
		int peak = 0;
		while (samples.hasRemaining()) {
			peak = Math.max(peak, Math.abs(samples.get()));
		}
		assertEquals(expectedPeak, peak, SOURCE_PEAK / 10);
	}

	/** Waits until the file has data and has stopped growing, as the worker plays asynchronously. */
	private static void waitUntilWritten(Path out) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		long lastSize = -1;
		int stablePolls = 0;
		while (stablePolls < 3 && System.currentTimeMillis() < deadline) {
			Thread.sleep(200);
			long size = Files.exists(out) ? Files.size(out) : 0;
			stablePolls = (size > 0 && size == lastSize) ? stablePolls + 1 : 0;
			lastSize = size;
		}
		assertTrue(stablePolls >= 3, "no audio reached " + out + " (size " + lastSize + ")");
	}
}
