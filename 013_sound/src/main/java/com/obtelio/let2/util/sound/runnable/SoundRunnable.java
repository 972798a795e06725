package com.obtelio.let2.util.sound.runnable;

import com.obtelio.let2.file.util.FileUtil;
import com.obtelio.let2.util.data.value.ValueUtil;
import com.obtelio.let2.util.debug.DebugSupport;
import com.obtelio.let2.util.sound.impl.MyJavaSoundAudioDevice;
import com.obtelio.let2.util.sound.impl.MyJavaSoundAudioDeviceFactory;

import java.io.FileInputStream;
import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;
import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.JavaSoundAudioDeviceFactory;

public class SoundRunnable implements Runnable {

	public static boolean IS_DEBUG 						= true;
	protected static final String DEBUG_IDENTIFIER 		= "Sound Support";
	
	public static void debug(String msg) {
		if (IS_DEBUG) {
			DebugSupport.printDebugConsole(DEBUG_IDENTIFIER, msg);
		}
	}
	
	public static final int PLAY_MODE_SINGLE 	= 0;
	public static final int PLAY_MODE_MULTI 	= 1;
	public static final int PLAY_MODE_UNLIM 	= 2;

	private volatile boolean isRunning 			= false;
	private volatile boolean isFinished 		= true;
	private String path 						= null;
	private volatile boolean isStartPlaying 	= false;
	private volatile boolean isPlayingActive 	= false;
	private volatile boolean isPlayingFinished 	= true;
	private boolean isPlaying 					= false;
	private int mode 							= PLAY_MODE_SINGLE;
	private boolean isUnlimited 				= false;
	private int curLoopCnt 						= 0;
	private int loopCount 						= 0;
	private long loopDelayInMS 					= 0;
	private double gain 						= 20;

	private FactoryRegistry factoryRegistry;
	private Bitstream bitstream;
	private Decoder decoder;
	private AudioDevice audio;
	
	public SoundRunnable() {
		try {
			// This changes the shared system registry, so the change applies to every instance. It
			// swaps in a factory whose devices accept a line gain.
			this.factoryRegistry = FactoryRegistry.systemRegistry();
			this.factoryRegistry.removeFactoryType(JavaSoundAudioDeviceFactory.class);
			this.factoryRegistry.addFactory(new MyJavaSoundAudioDeviceFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean setPath(String path) {
		if (path == null) return false;
		
		if (!FileUtil.isFileExisting(path)) return false;
		
		this.path = path;
		
		return true;
	}
	
	public boolean setMode(int mode) {
		switch (mode) {
			case PLAY_MODE_SINGLE :
			case PLAY_MODE_MULTI :
			case PLAY_MODE_UNLIM :
				this.mode = mode;
				break;
			default :
				return false;
		}
		return true;
	}
	
	public void setGain(double gain) {
		// Clamped to 0..150, so out-of-range values are pulled to the nearest bound.
		this.gain = ValueUtil.checkValue(0, 150, gain);
	}
	
	public void setLoopCnt(int loopCount) {
		this.loopCount = ValueUtil.checkValue(0, 1000, loopCount);
	}
	
	public void setLoopDelay(long loopDelayInMS) {
		// Clamped to 10 ms..3,600,000 ms (one hour). After any setLoopDelay call the delay is
		// never 0, so only the initial default skips the wait.
		this.loopDelayInMS = ValueUtil.checkValue(10, 1000*60*60, loopDelayInMS);
	}
	
	@Override
	public void run() {
		isFinished = false;
		isRunning = true;
		
		//supervize start playing
		do {
			//playing requested
			if (isStartPlaying == true) {
				//init player activation status
				isPlayingFinished = false;
				isPlayingActive = true;
				try {
					
					//init loop counter
					curLoopCnt = 0;
					
					//check if unlimited loop is set
					switch (mode) {
						// MULTI also loops here; it leaves through the loop-count check below.
						case PLAY_MODE_MULTI :
						case PLAY_MODE_UNLIM :
							isUnlimited = true;
							break;
						default : 
							isUnlimited = false;
							break;
					}
					
					// Every pass reopens the file and creates a new decoder and audio device.
					do {

						//init playing status
						isPlaying = true;
						
						//create the input stream
						InputStream is = new FileInputStream(path);
						
						// create a bitstream for the mp3 file
						bitstream = new Bitstream(is);
						
						// create mpeg audio decoder
						decoder = new Decoder();
						
						// get audio hardware access
						audio = factoryRegistry.createAudioDevice();
						
						// and open it
						audio.open(decoder);
						
						//set gain
						if (audio instanceof MyJavaSoundAudioDevice) {
							((MyJavaSoundAudioDevice)audio).setLineGain(gain);
						}
						
						//start handling frame data for the mp3 file
						while (isPlaying) {
							// Returns false at the end of the stream, or once the device has been
							// closed.
							isPlaying = decodeFrame();
							//cancel wile loop immediatly if playing was stopped externally
							if (isPlayingActive == false) {
								isPlaying = false;
								break;
							}
						}
						//flush audio buffer
						audio.flush();
						
						//stop audio buffer processing
						synchronized (this) {
							// Done under the lock so that audio is not nulled while decodeFrame is
							// writing a frame.
							close();
						}
						
						//increment loop counter
						curLoopCnt++;
						
						//exit do-while loop if single playing or current loop exceeds number loops demanded
						if (mode == PLAY_MODE_SINGLE) {
							break;
						} else {
							if (mode == PLAY_MODE_MULTI) {
								// With loopCount 3 the file plays 3 times. With loopCount 0 it
								// still plays once, because the count is checked after each pass.
								if (curLoopCnt >= loopCount) {
									break;
								}
							}
						}
						
						if (loopDelayInMS != 0 && isUnlimited) {
							long delayStartTime = System.currentTimeMillis();
			
							//wait delay in MS as long as unlimited loop is set or current loop counter did not exceeded
							//and continue only if playing was not cancelled externally
							do {
								try {
									// The wait runs in 50 ms steps, so a stop request ends the
									// delay within about 50 ms.
									Thread.sleep(50);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							} while (System.currentTimeMillis() - delayStartTime < loopDelayInMS && isPlayingActive == true);
						}
						//loop while playing is not cancelled if the unlimited playing was requested
					} while (isPlayingActive == true && isUnlimited == true);
				} catch (Exception e) {
					// Any failure here ends the request, such as a missing audio device or an
					// unreadable file. The flags below are still reset, so stopPlay does not wait
					// forever.
					debug("No sound support by system!");
					//release the file stream and audio device left open by the failure
					synchronized (this) {
						close();
					}
				}
				//reset playing request flag
				isStartPlaying = false;
				//signal the end of playing
				isPlayingActive = false;
				//signal that playing has finished
				isPlayingFinished = true;
			} else {
				try {
					// Idle polling interval while no play request is pending.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		//supervize under control of running state
		} while (isRunning == true);
		//signal that runnable has finished 
		isFinished = true;
	}
	
	public boolean isRunning() {
		return isRunning;
	}
	
	public boolean isPlayingActive() {
		return isPlayingActive;
	}
	
	public void startPlay() {
		isStartPlaying = true;
	}
	
	/**
	 * Blocks, polling every 100 ms, until the worker sets isPlayingFinished.
	 */
	public boolean stopPlay() {
		isPlayingActive = false;
		while (isPlayingFinished == false) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	/**
	 * Stops playback first, then ends the run loop and waits for it to exit.
	 */
	public void stop() {
		stopPlay();
		isRunning = false;
		while (isFinished == false) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (factoryRegistry != null) {
			factoryRegistry = null;
		}
	}
	
	private synchronized void close() {
		if (audio != null) {
			audio.close();
			
			audio = null;
		}
		
		if (bitstream != null) {
			try {
				bitstream.close();
				bitstream = null;
			} catch (BitstreamException e) {}
		}
		
		if (decoder != null) {
			decoder = null;
		}
	}
	
	private boolean decodeFrame() throws JavaLayerException
	{
		try
		{
			AudioDevice out = audio;
			if (out == null) return false;
			
			Header h = bitstream.readFrame();
			
			if (h == null) return false;
			
			// sample buffer set when decoder constructed
			SampleBuffer output = (SampleBuffer) decoder.decodeFrame(h, bitstream);
			
			synchronized (this)
			{
				// Read again under the lock because close() may have cleared audio since the check
				// above.
				out = audio;
				if (out != null)
				{
					out.write(output.getBuffer(), 0, output.getBufferLength());
				}
			}

			bitstream.closeFrame();
		}
		catch (RuntimeException ex)
		{
			throw new JavaLayerException("Exception decoding audio frame", ex);
		}
		return true;
	}
}
