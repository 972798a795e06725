/*
 * Plays a sound file on a background worker thread, so callers can start single, counted or
 * endless looped playback and stop it. Each instance starts its own worker when constructed, and
 * every play request first stops any active playback, then configures the worker and flags it to
 * start. After dispose, play requests return false.
 */
package com.obtelio.let2.util.sound;

import com.obtelio.let2.util.sound.runnable.SoundRunnable;

public class MySoundPlayer {

	/**
	 * Numbers the worker threads across instances, e.g. the third player's thread is named
	 * "MySoundPlayer #3".
	 */
	private static int instanceCnt = 0;
	
	private SoundRunnable player = null;
	private Thread soundThread = null;
	
	public MySoundPlayer() {
		instanceCnt++;
		player = new SoundRunnable();
		soundThread = new Thread(player,"MySoundPlayer #"+instanceCnt);
		soundThread.start();
	}
	
	public boolean playSingle(String path, double gain) {
		return play(path, SoundRunnable.PLAY_MODE_SINGLE, gain, 0, 0);
	}
	
	public boolean playMulti(String path, double gain, int loopCount, long loopDelayInMS) {
		return play(path, SoundRunnable.PLAY_MODE_MULTI, gain, loopCount, loopDelayInMS);
	}
	
	public boolean playUnlimited(String path, double gain, long loopDelayInMS) {
		return play(path, SoundRunnable.PLAY_MODE_UNLIM, gain, 0, loopDelayInMS);
	}
	
	private boolean play(String path, int mode, double gain, int loopCount, long loopDelayInMS) {
		if (player == null) return false;
		if (soundThread == null) return false;
		
		if (player.isPlayingActive()) {
			// stopPlay waits until the worker reports playback finished, so new settings are not
			// applied while the old playback is still running.
			if (!player.stopPlay()) return false;
		}
	
		// A rejected path or mode returns false before startPlay, so the worker stays idle.
		if (!player.setPath(path)) return false;
		if (!player.setMode(mode)) return false;
		player.setGain(gain);
		player.setLoopCnt(loopCount);
		player.setLoopDelay(loopDelayInMS);
		
		player.startPlay();
		
		return true;
	}
	
	public void stop() {
		if (player != null) {
			if (soundThread != null) {
				if (player.isPlayingActive()) {
					player.stopPlay();
				}
			}
		}
	}
	
	public void dispose() {
		if (player != null) {
			if (soundThread != null) {
				// Waits for the worker loop to end before the references are dropped.
				player.stop();
				soundThread = null;
			}
			player = null;
		}
	}
}
