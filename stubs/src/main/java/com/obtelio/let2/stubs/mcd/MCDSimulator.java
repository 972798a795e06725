/*
 * Stand-in for the MC-D device and its FTDI USB link, for runs and tests on machines without the
 * hardware: the simulated MC-D itself, its settings, its identity and its memory.
 */
package com.obtelio.let2.stubs.mcd;

import com.obtelio.let2.hw.serialport.ISerialPortConfiguration;
import com.obtelio.let2.util.debug.DebugSupport;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A simulated MC-D LED ring-light controller, the far end of {@link MCDSimulatorPort}.
 * <p>
 * In application mode it reads ASCII frames at 9600 baud 8n1: {@code <address><CMD>?;} queries,
 * {@code <address><CMD><value>;} sets and bare {@code <address><CMD>;} commands. A frame for its
 * own address is answered with {@code <address><CMD><value>;}, the value computed from the state
 * kept here; frames for other addresses and frames it does not understand get no reply. Numbers
 * are four or more uppercase hex digits.
 * <p>
 * After {@code BL} it runs its serial bootloader ({@link MCDSimulatorBootloader}, 8e1, 57600 baud
 * as the host uses it), which reads and writes the simulated flash (0x08000000..0x0803FFFF, pages
 * of 0x800 bytes) and option bytes (0x1FFF7800) and starts the application again on Go.
 * <p>
 * Bytes sent with line settings the current mode does not use are taken as line noise and
 * dropped. All methods are synchronized on this object; the device never calls back into the
 * port.
 */
public class MCDSimulator extends DebugSupport {

	// ------------------------------------------------------------------- constants

	/** Address the simulator answers at unless told otherwise; not 0, so the host scans. */
	public static final int DEFAULT_ADDRESS = 3;

	/** The application answers MC-D frames. */
	public static final int MODE_APPLICATION = 0;
	/** The serial bootloader runs. */
	public static final int MODE_BOOTLOADER = 1;

	/** Baud rate of the MC-D frames (8 data bits, no parity, 1 stop bit). */
	public static final int APPLICATION_BAUDRATE = 9600;

	/** First address of the simulated flash. */
	public static final int FLASH_START_ADDRESS = 0x08000000;
	/** Size of the simulated flash: 256 KiB. */
	public static final int FLASH_SIZE = 0x40000;
	/** Size of one flash page, the unit of erasing. */
	public static final int FLASH_PAGE_SIZE = 0x800;
	/** Address of the option bytes: the option word, then its complement. */
	public static final int OPTION_BYTES_ADDRESS = 0x1FFF7800;
	/** Size of the simulated option byte area. */
	public static final int OPTION_BYTES_SIZE = 16;

	/** Value of an erased flash byte. */
	private static final byte ERASED = (byte) 0xFF;

	/** Size of the firmware image present at delivery, at the start of the flash. */
	private static final int INITIAL_FIRMWARE_SIZE = 0x1000;

	/** Longest frame accepted; a longer run of bytes without ';' is dropped. */
	private static final int FRAME_LENGTH_MAX = 128;

	/** Longest production data text accepted with CN. */
	private static final int PRODUCTION_TEXT_MAX = 32;

	/** Frame end character. */
	private static final char ETX = ';';

	/** Access level: configuration data locked. */
	private static final int ACCESS_LOCKED = 0;
	/** Access level: user. */
	private static final int ACCESS_USER = 1;
	/** Access level: factory, production data may be written. */
	private static final int ACCESS_FACTORY = 2;
	/** Password that must follow the factory level in {@code CA}. */
	private static final String FACTORY_PASSWORD = "A5A5";

	private static final String DEBUG_IDENTIFIER = "MC-D Simulator";

	// ------------------------------------------------------------------- fields

	private final int address;
	private boolean isPowerOn = true;
	private int mode = MODE_APPLICATION;
	private final MCDSimulatorBootloader bootloader = new MCDSimulatorBootloader(this);

	// identity, persisted
	private final String productVersion = "0102";
	private final String software = "MC-D Simulator FW 1.02";
	private String partNumber = "MCD-8-SIM";
	private String partDescription = "MC-D 8 Segment Controller (Simulated)";
	private String serialNumber = "SIM000001";

	// production data written with CN, persisted with CN0000
	private String pendingPartNumber = null;
	private String pendingPartDescription = null;
	private String pendingSerialNumber = null;
	private int accessLevel = ACCESS_LOCKED;

	// ring light
	private final String rlPartNumber = "RL-8-SIM";
	private final String rlPartDescription = "LED Ring Light 8 Segments (Simulated)";
	private final String rlSerialNumber = "RLSIM0001";
	/** 0 OK, 4 over-temperature, 8 not OK. */
	private int temperatureStatus = 0;
	/** Temperature in 1/16 K: 0x1270 = 295.0 K = 21.85 °C. */
	private int temperatureDigits = 0x1270;

	// settings, volatile
	/** Brightness of segments 1..8 in per mille (percent times 10). */
	private final int[] brightness = new int[8];
	/** Bit n is segment n+1. */
	private int segmentMask;
	/** 0 off, 1 clockwise, 2 counter-clockwise. */
	private int autoRotation;
	/** Automatic rotation step time in 10 µs. */
	private int rotationSpeed;
	private int shutter;
	private int strobe;
	/** Strobe period in 10 µs. */
	private int strobePeriod;
	/** Strobe duty cycle in whole percent, 1..100. */
	private int strobeDutyCycle;
	private String triggerSetting;
	/** Trigger pause in 100 µs. */
	private int triggerPause;

	// trigger setting saved with TS, restored at start
	private String savedTriggerSetting = "0000";
	private int savedTriggerPause = 0x000A;

	// memory
	private final byte[] flash = new byte[FLASH_SIZE];
	private final byte[] optionBytes = new byte[OPTION_BYTES_SIZE];

	/** Characters of the frame being received. */
	private final StringBuilder frameBuffer = new StringBuilder();

	// ------------------------------------------------------------------- construction

	/**
	 * Creates a simulated MC-D answering at {@link #DEFAULT_ADDRESS}.
	 */
	public MCDSimulator() {
		this(DEFAULT_ADDRESS);
	}

	/**
	 * Creates a simulated MC-D as delivered: a firmware image at the start of the flash, option
	 * bytes with nSWBOOT0 cleared, the application running with its power-on settings.
	 * 
	 * @param address
	 *            The address 0..15 the device answers at.
	 */
	public MCDSimulator(int address) {
		if (address < 0 || address > 15)
			throw new IllegalArgumentException("Address must be 0..15: " + address);
		this.address = address;

		Arrays.fill(flash, ERASED);
		for (int idx = 0; idx < INITIAL_FIRMWARE_SIZE; idx++) {
			flash[idx] = (byte) (idx * 7 + 3);
		}
		Arrays.fill(optionBytes, ERASED);
		// option word 0xFBEFF8AA (little endian) and its complement
		byte[] optionWord = { (byte) 0xAA, (byte) 0xF8, (byte) 0xEF, (byte) 0xFB };
		for (int idx = 0; idx < 4; idx++) {
			optionBytes[idx] = optionWord[idx];
			optionBytes[idx + 4] = (byte) ~optionWord[idx];
		}

		startApplicationInternal();
	}

	// ------------------------------------------------------------------- public access

	/**
	 * @return The address 0..15 the device answers at.
	 */
	public int getAddress() {
		return address;
	}

	/**
	 * @return {@link #MODE_APPLICATION} or {@link #MODE_BOOTLOADER}.
	 */
	public synchronized int getMode() {
		return mode;
	}

	/**
	 * Copies simulated memory, flash or option bytes.
	 * 
	 * @param memoryAddress
	 *            First address.
	 * @param length
	 *            Number of bytes.
	 * @return The bytes, or null when the range is not simulated memory.
	 */
	public synchronized byte[] readMemory(int memoryAddress, int length) {
		byte[] memory = getMemory(memoryAddress, length);
		if (memory == null)
			return null;
		int offset = memoryAddress - getMemoryStart(memory);
		return Arrays.copyOfRange(memory, offset, offset + length);
	}

	/**
	 * Switches the device off and on: the settings return to their power-on values, the saved
	 * trigger setting is restored, and the application runs again (the bootloader when the flash
	 * holds no application). Identity, production data and memory are kept.
	 */
	public synchronized void powerCycle() {
		setPowerOn(false);
		setPowerOn(true);
	}

	/**
	 * Switches the supply of the device. Switched off, it takes nothing from the line and sends
	 * nothing; switched on, it starts as after {@link #powerCycle()}.
	 * 
	 * @param isPowerOn
	 *            true to switch the device on.
	 */
	public synchronized void setPowerOn(boolean isPowerOn) {
		if (isPowerOn && !this.isPowerOn) {
			if (isApplicationPresent(FLASH_START_ADDRESS)) {
				startApplicationInternal();
			} else {
				startBootloader();
			}
		}
		this.isPowerOn = isPowerOn;
		printDebug(isPowerOn ? "Power on" : "Power off");
	}

	/**
	 * @return true while the device is switched on.
	 */
	public synchronized boolean isPowerOn() {
		return isPowerOn;
	}

	/**
	 * Sets what the ring light reports about its temperature.
	 * 
	 * @param status
	 *            0 OK, 4 over-temperature, 8 not OK.
	 * @param digits
	 *            Temperature in 1/16 K.
	 */
	public synchronized void setTemperature(int status, int digits) {
		this.temperatureStatus = status;
		this.temperatureDigits = digits;
	}

	/**
	 * Switches the debug output of the simulator on or off.
	 */
	public void setDebugOutput(boolean isDebugEvent, boolean isDebugConsole) {
		setDebugOutput(isDebugEvent, isDebugConsole, DEBUG_IDENTIFIER + " (" + Integer.toHexString(address).toUpperCase() + ")");
	}

	// ------------------------------------------------------------------- the line

	/**
	 * Takes bytes the host sent and returns what the device sends back, one array per reply.
	 * 
	 * @param data
	 *            The bytes as they left the host.
	 * @param line
	 *            The line settings the host port applied; null or settings the current mode does
	 *            not use make the bytes noise.
	 * @return The replies in order; empty when there is nothing to send.
	 */
	public synchronized List<byte[]> receive(byte[] data, ISerialPortConfiguration line) {
		List<byte[]> replies = new ArrayList<byte[]>();
		if (data == null || data.length == 0 || !isPowerOn)
			return replies;

		if (mode == MODE_BOOTLOADER) {
			if (bootloader.isLineAccepted(line)) {
				bootloader.receive(data, line, replies);
			} else {
				bootloader.discardInput();
				printDebug("Bootloader: " + data.length + " byte(s) of line noise dropped");
			}
			return replies;
		}

		if (!isApplicationLine(line)) {
			frameBuffer.setLength(0);
			printDebug("Application: " + data.length + " byte(s) of line noise dropped");
			return replies;
		}
		for (int idx = 0; idx < data.length && mode == MODE_APPLICATION; idx++) {
			char character = (char) (data[idx] & 0xFF);
			if (character == ETX) {
				String frame = frameBuffer.toString();
				frameBuffer.setLength(0);
				handleFrame(frame, replies);
			} else {
				frameBuffer.append(character);
				if (frameBuffer.length() > FRAME_LENGTH_MAX)
					frameBuffer.setLength(0);
			}
		}
		return replies;
	}

	private static boolean isApplicationLine(ISerialPortConfiguration line) {
		if (line == null)
			return false;
		return line.getBaudRate() == APPLICATION_BAUDRATE
				&& line.getDataBits() == ISerialPortConfiguration.DATABITS_8
				&& line.getParity() == ISerialPortConfiguration.PARITY_NONE
				&& line.getStopBits() == ISerialPortConfiguration.STOPBITS_1;
	}

	// ------------------------------------------------------------------- application frames

	private void handleFrame(String frame, List<byte[]> replies) {
		if (frame.length() < 3) {
			printDebug("RX '" + frame + "' ignored (too short)");
			return;
		}
		int frameAddress = Character.digit(frame.charAt(0), 16);
		if (frameAddress != address) {
			printDebug("RX '" + frame + "' ignored (address)");
			return;
		}
		String command = frame.substring(1, 3);
		String argument = frame.substring(3);

		String value;
		boolean isBootloaderRequested = false;
		if (argument.equals("?")) {
			value = query(command);
		} else if (argument.isEmpty()) {
			value = execute(command);
			isBootloaderRequested = (value != null) && command.equals("BL");
		} else {
			value = set(command, argument);
		}
		if (value == null) {
			printDebug("RX '" + frame + "' not answered");
			return;
		}

		String reply = Integer.toHexString(address).toUpperCase() + command + value + ETX;
		printDebug("RX '" + frame + "' TX '" + reply + "'");
		replies.add(reply.getBytes(StandardCharsets.ISO_8859_1));

		if (isBootloaderRequested)
			startBootloader();
	}

	/**
	 * Answers a query; null for unknown commands.
	 */
	private String query(String command) {
		switch (command) {
		case "PV":
			return productVersion;
		case "PN":
			return partNumber;
		case "PD":
			return partDescription;
		case "SN":
			return serialNumber;
		case "SW":
			return software;
		case "RP":
			return rlPartNumber;
		case "RD":
			return rlPartDescription;
		case "RS":
			return rlSerialNumber;
		case "TE":
			return word(temperatureStatus);
		case "TX":
			return word(temperatureDigits);
		case "SC":
			return word(segmentMask);
		case "RA":
			return word(autoRotation);
		case "RV":
			return word(rotationSpeed);
		case "SH":
			return word(shutter);
		case "ST":
			return word(strobe);
		case "SF":
			return word(strobePeriod);
		case "SD":
			return word(strobeDutyCycle);
		case "TR":
			return triggerSetting;
		case "TP":
			return word(triggerPause);
		case "CA":
			return word(accessLevel);
		default:
			int segment = brightnessSegment(command);
			if (segment >= 1)
				return word(brightness[segment - 1]);
			return null;
		}
	}

	/**
	 * Runs a bare command; null for unknown commands.
	 */
	private String execute(String command) {
		switch (command) {
		case "TS":
			savedTriggerSetting = triggerSetting;
			savedTriggerPause = triggerPause;
			return "0001";
		case "BL":
			return "0001";
		default:
			return null;
		}
	}

	/**
	 * Sets a value and returns what the device then holds; null for unknown commands and values
	 * it cannot take.
	 */
	private String set(String command, String argument) {
		switch (command) {
		case "TR":
			if (!isTriggerSettingValid(argument))
				return null;
			triggerSetting = argument;
			return triggerSetting;
		case "CA":
			return setAccess(argument);
		case "CN":
			return setProductionData(argument);
		default:
			break;
		}

		int value = parseNumber(argument);
		if (value < 0)
			return null;

		switch (command) {
		case "SC":
			segmentMask = value & 0xFF;
			return word(segmentMask);
		case "RT":
			if (value == 1) {
				// clockwise: segment n moves to n+1, segment 8 to 1
				segmentMask = ((segmentMask << 1) | (segmentMask >>> 7)) & 0xFF;
			} else if (value == 2) {
				segmentMask = ((segmentMask >>> 1) | (segmentMask << 7)) & 0xFF;
			} else {
				return null;
			}
			return word(value);
		case "RA":
			if (value > 2)
				return null;
			autoRotation = value;
			return word(autoRotation);
		case "RV":
			rotationSpeed = limit(value, 1, 0xFFFF);
			return word(rotationSpeed);
		case "SH":
			shutter = (value == 1) ? 1 : 0;
			return word(shutter);
		case "ST":
			strobe = (value == 1) ? 1 : 0;
			return word(strobe);
		case "SF":
			strobePeriod = limit(value, 1, 0xFFFF);
			return word(strobePeriod);
		case "SD":
			strobeDutyCycle = limit(value, 1, 100);
			return word(strobeDutyCycle);
		case "TP":
			triggerPause = limit(value, 1, 0xFFFF);
			return word(triggerPause);
		case "B0":
			Arrays.fill(brightness, limit(value, 0, 1000));
			return word(brightness[0]);
		default:
			int segment = brightnessSegment(command);
			if (segment >= 1) {
				brightness[segment - 1] = limit(value, 0, 1000);
				return word(brightness[segment - 1]);
			}
			return null;
		}
	}

	/**
	 * {@code CA}: 0000 locks, 0001 opens the user level, 0002 with the password the factory level.
	 * The reply is the level then in force.
	 */
	private String setAccess(String argument) {
		if (argument.equals(word(ACCESS_LOCKED))) {
			accessLevel = ACCESS_LOCKED;
			clearPendingProductionData();
		} else if (argument.equals(word(ACCESS_USER))) {
			accessLevel = ACCESS_USER;
			clearPendingProductionData();
		} else if (argument.equals(word(ACCESS_FACTORY) + FACTORY_PASSWORD)) {
			accessLevel = ACCESS_FACTORY;
		} else {
			return null;
		}
		return word(accessLevel);
	}

	/**
	 * {@code CN}: 0001/0002/0003 followed by text stage part number, description or serial number,
	 * echoed when the factory level is open; 0000 persists what was staged and answers 00000001.
	 * With the level closed, staging answers the bare selector and persisting 00000000.
	 */
	private String setProductionData(String argument) {
		if (argument.length() < 4)
			return null;
		String selector = argument.substring(0, 4);
		String text = argument.substring(4);
		boolean isUnlocked = (accessLevel == ACCESS_FACTORY);

		switch (selector) {
		case "0000":
			if (!text.isEmpty())
				return null;
			if (!isUnlocked)
				return "00000000";
			if (pendingPartNumber != null)
				partNumber = pendingPartNumber;
			if (pendingPartDescription != null)
				partDescription = pendingPartDescription;
			if (pendingSerialNumber != null)
				serialNumber = pendingSerialNumber;
			clearPendingProductionData();
			return "00000001";
		case "0001":
		case "0002":
		case "0003":
			if (!isUnlocked || text.isEmpty() || text.length() > PRODUCTION_TEXT_MAX)
				return selector;
			if (selector.equals("0001"))
				pendingPartNumber = text;
			else if (selector.equals("0002"))
				pendingPartDescription = text;
			else
				pendingSerialNumber = text;
			return argument;
		default:
			return null;
		}
	}

	private void clearPendingProductionData() {
		pendingPartNumber = null;
		pendingPartDescription = null;
		pendingSerialNumber = null;
	}

	/**
	 * Checks a trigger setting as the device firmware takes it: the state digit 0..7, then for
	 * 0, 1, 4 "000"; for 2 "0", rotation 1..2, steps 1..7; for 3 three auto rotation states 0..2;
	 * for 5, 6 a brightness step of 1..1000 per mille in three hex digits; for 7 "0", rotation
	 * 0..2, steps 0..7 and a pulse of 1..FFFF times 10 µs in four hex digits.
	 */
	static boolean isTriggerSettingValid(String setting) {
		if (setting == null || !setting.matches("[0-9A-F]{4}([0-9A-F]{4})?"))
			return false;
		int state = Character.digit(setting.charAt(0), 16);
		int digit1 = Character.digit(setting.charAt(1), 16);
		int digit2 = Character.digit(setting.charAt(2), 16);
		int digit3 = Character.digit(setting.charAt(3), 16);
		boolean isShort = setting.length() == 4;
		switch (state) {
		case 0:
		case 1:
		case 4:
			return isShort && digit1 == 0 && digit2 == 0 && digit3 == 0;
		case 2:
			return isShort && digit1 == 0 && digit2 >= 1 && digit2 <= 2 && digit3 >= 1 && digit3 <= 7;
		case 3:
			return isShort && digit1 <= 2 && digit2 <= 2 && digit3 <= 2;
		case 5:
		case 6:
			int step = Integer.parseInt(setting.substring(1, 4), 16);
			return isShort && step >= 1 && step <= 1000;
		case 7:
			if (isShort)
				return false;
			int pulse = Integer.parseInt(setting.substring(4), 16);
			return digit1 == 0 && digit2 <= 2 && digit3 <= 7 && pulse >= 1;
		default:
			return false;
		}
	}

	/**
	 * @return 1..8 for {@code B1}..{@code B8}, else -1.
	 */
	private static int brightnessSegment(String command) {
		if (command.length() == 2 && command.charAt(0) == 'B' && command.charAt(1) >= '1' && command.charAt(1) <= '8')
			return command.charAt(1) - '0';
		return -1;
	}

	/**
	 * Parses 1..8 hex digits; -1 for anything else.
	 */
	private static int parseNumber(String argument) {
		if (!argument.matches("[0-9A-Fa-f]{1,8}"))
			return -1;
		long value = Long.parseLong(argument, 16);
		return value > Integer.MAX_VALUE ? -1 : (int) value;
	}

	private static int limit(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	private static String word(int value) {
		return String.format("%04X", value);
	}

	// ------------------------------------------------------------------- modes

	/**
	 * The application starts: settings at their power-on values, the saved trigger setting
	 * restored, configuration data locked.
	 */
	private void startApplicationInternal() {
		mode = MODE_APPLICATION;
		frameBuffer.setLength(0);
		Arrays.fill(brightness, 500);
		segmentMask = 0xFF;
		autoRotation = 0;
		rotationSpeed = 0x0064;
		shutter = 0;
		strobe = 0;
		strobePeriod = 0x03E8;
		strobeDutyCycle = 50;
		triggerSetting = savedTriggerSetting;
		triggerPause = savedTriggerPause;
		accessLevel = ACCESS_LOCKED;
		clearPendingProductionData();
		printDebug("Application started");
	}

	private void startBootloader() {
		mode = MODE_BOOTLOADER;
		frameBuffer.setLength(0);
		bootloader.reset();
		printDebug("Bootloader started");
	}

	// ------------------------------------------------------------------- memory, for the bootloader

	/**
	 * Called by the bootloader on Go: the application at that address runs.
	 * 
	 * @return false when no application is there; the device then stays in the bootloader.
	 */
	boolean startApplication(int startAddress) {
		if (!isApplicationPresent(startAddress))
			return false;
		startApplicationInternal();
		return true;
	}

	/**
	 * An application is taken to be present when the first word at its address (the initial stack
	 * pointer) is programmed.
	 */
	boolean isApplicationPresent(int startAddress) {
		byte[] vector = readMemory(startAddress, 4);
		if (vector == null || startAddress < FLASH_START_ADDRESS)
			return false;
		for (byte value : vector) {
			if (value != ERASED)
				return true;
		}
		return false;
	}

	boolean isReadable(int memoryAddress, int length) {
		return getMemory(memoryAddress, length) != null;
	}

	boolean isWritable(int memoryAddress, int length) {
		return getMemory(memoryAddress, length) != null;
	}

	/**
	 * Programs memory. Flash bytes can only be programmed when erased; option bytes must come in
	 * 8-byte groups from the start of the area, each an option word followed by its complement.
	 * 
	 * @return false, changing nothing, when the write is not possible.
	 */
	boolean writeMemory(int memoryAddress, byte[] data) {
		byte[] memory = getMemory(memoryAddress, data.length);
		if (memory == null)
			return false;
		int offset = memoryAddress - getMemoryStart(memory);
		if (memory == flash) {
			for (int idx = 0; idx < data.length; idx++) {
				if (flash[offset + idx] != ERASED)
					return false;
			}
		} else {
			if (offset != 0 || data.length % 8 != 0)
				return false;
			for (int idx = 0; idx < data.length; idx++) {
				if ((idx % 8) >= 4 && data[idx] != (byte) ~data[idx - 4])
					return false;
			}
		}
		System.arraycopy(data, 0, memory, offset, data.length);
		return true;
	}

	/**
	 * @return The number of flash pages.
	 */
	int getFlashPageCount() {
		return FLASH_SIZE / FLASH_PAGE_SIZE;
	}

	/**
	 * Erases one flash page.
	 * 
	 * @return false for a page number outside the flash.
	 */
	boolean erasePage(int page) {
		if (page < 0 || page >= getFlashPageCount())
			return false;
		Arrays.fill(flash, page * FLASH_PAGE_SIZE, (page + 1) * FLASH_PAGE_SIZE, ERASED);
		return true;
	}

	/**
	 * @return The memory array holding the whole range, or null.
	 */
	private byte[] getMemory(int memoryAddress, int length) {
		if (length <= 0)
			return null;
		long first = memoryAddress & 0xFFFFFFFFL;
		long end = first + length;
		if (first >= FLASH_START_ADDRESS && end <= (long) FLASH_START_ADDRESS + FLASH_SIZE)
			return flash;
		if (first >= OPTION_BYTES_ADDRESS && end <= (long) OPTION_BYTES_ADDRESS + OPTION_BYTES_SIZE)
			return optionBytes;
		return null;
	}

	private int getMemoryStart(byte[] memory) {
		return (memory == flash) ? FLASH_START_ADDRESS : OPTION_BYTES_ADDRESS;
	}
}
