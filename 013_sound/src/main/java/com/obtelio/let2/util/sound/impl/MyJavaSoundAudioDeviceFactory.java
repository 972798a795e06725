package com.obtelio.let2.util.sound.impl;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.AudioDeviceFactory;

/**
 * Creates MyJavaSoundAudioDevice instances. SoundRunnable registers it in the javazoom system
 * registry in place of the JavaSoundAudioDeviceFactory, so every device created there accepts a
 * line gain.
 */
public class MyJavaSoundAudioDeviceFactory extends AudioDeviceFactory {

	@Override
	public AudioDevice createAudioDevice() throws JavaLayerException {
		return new MyJavaSoundAudioDevice();
	}
}
