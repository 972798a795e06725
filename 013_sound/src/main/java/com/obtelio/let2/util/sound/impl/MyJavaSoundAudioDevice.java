package com.obtelio.let2.util.sound.impl;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.AudioDeviceBase;

/**
 * Audio device that plays the decoded samples on a Java Sound SourceDataLine and applies a line
 * gain. The line is opened at the first write, because the decoder knows its output frequency and
 * channel count only after it has decoded the first frame.
 */
public class MyJavaSoundAudioDevice extends AudioDeviceBase {

	/** Gain in percent of the original amplitude that leaves the samples unchanged. */
	private static final double UNITY_GAIN = 100;

	private SourceDataLine line 				= null;
	private byte[] byteBuf 						= new byte[4096];
	private double gain 						= UNITY_GAIN;

	/**
	 * Sets the gain in percent of the original amplitude: 100 plays the samples unchanged, 50
	 * halves the amplitude (about -6 dB), 150 raises it by about 3.5 dB and 0 mutes the line. It
	 * takes effect when the line opens at the first write, clamped to the range the line's
	 * MASTER_GAIN control supports; a line without that control plays unchanged.
	 * @param gain gain in percent, SoundRunnable passes 0..150
	 */
	public void setLineGain(double gain) {
		this.gain = gain;
	}

	@Override
	protected void closeImpl() {
		if (line != null) {
			line.drain();
			line.close();
			line = null;
		}
	}

	@Override
	protected void writeImpl(short[] samples, int offs, int len) throws JavaLayerException {
		if (line == null) {
			openLine();
		}
		
		// The decoder delivers 16-bit samples, the line takes them as little-endian bytes.
		if (byteBuf.length < len * 2) {
			byteBuf = new byte[len * 2];
		}
		int idx = 0;
		for (int i = offs; i < offs + len; i++) {
			short s = samples[i];
			byteBuf[idx++] = (byte) s;
			byteBuf[idx++] = (byte) (s >>> 8);
		}
		line.write(byteBuf, 0, idx);
	}

	@Override
	protected void flushImpl() {
		if (line != null) {
			line.drain();
		}
	}

	/**
	 * Delivers the playing position of the line.
	 * @return position in milliseconds, 0 before the first write
	 */
	@Override
	public int getPosition() {
		if (line == null) return 0;
		return (int) (line.getMicrosecondPosition() / 1000);
	}

	private void openLine() throws JavaLayerException {
		Decoder decoder = getDecoder();
		AudioFormat format = new AudioFormat(decoder.getOutputFrequency(), 16, decoder.getOutputChannels(), true, false);
		try {
			SourceDataLine newLine = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, format));
			newLine.open(format);
			applyGain(newLine);
			newLine.start();
			line = newLine;
		} catch (LineUnavailableException | IllegalArgumentException | SecurityException e) {
			throw new JavaLayerException("Cannot open an audio line for " + format, e);
		}
	}

	private void applyGain(SourceDataLine line) {
		if (line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
			FloatControl control = (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);
			// Amplitude ratio to dB; 0 % gives -Infinity, which the clamp turns into the minimum.
			double dB = 20 * Math.log10(Math.max(0, gain) / UNITY_GAIN);
			control.setValue((float) Math.max(control.getMinimum(), Math.min(control.getMaximum(), dB)));
		}
		// The minimum gain only attenuates, so 0 % also mutes the line where it can be muted.
		if (gain <= 0 && line.isControlSupported(BooleanControl.Type.MUTE)) {
			((BooleanControl) line.getControl(BooleanControl.Type.MUTE)).setValue(true);
		}
	}
}
