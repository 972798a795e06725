/*
 * Stand-in for the MC-D device and its FTDI USB link, for runs and tests on machines without the
 * hardware: the serial bootloader of the simulated MC-D, used for the firmware update.
 */
package com.obtelio.let2.stubs.mcd;

import com.obtelio.let2.hw.serialport.ISerialPortConfiguration;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * The serial bootloader of {@link MCDSimulator}, a byte protocol at 8 data bits, even parity and
 * 1 stop bit:
 * <ul>
 * <li>0x7F activates it and fixes the baud rate (1200..115200) for the rest of the session;
 * bytes before that are ignored. Answer: ACK 0x79.</li>
 * <li>A command is its byte and the complement: 00 get, 01 version, 02 id, 11 read memory,
 * 21 go, 31 write memory, 44 extended erase. A wrong complement or another command is answered
 * with NACK 0x1F.</li>
 * <li>An address is 4 bytes, most significant first, and their XOR; data is a count byte (count
 * minus one), the bytes and the XOR of all of them; a read length is (count minus one) and its
 * complement; the extended erase takes (pages minus one) as a word, the page numbers as words and
 * the XOR of all, or 0xFFFF and the XOR for the whole flash.</li>
 * </ul>
 * Every answer is handed over as one reply: e.g. the read answers its ACK together with the data,
 * get answers ACK, count, version, commands and the closing ACK at once.
 */
class MCDSimulatorBootloader {

	// ------------------------------------------------------------------- constants

	static final int ACK = 0x79;
	static final int NACK = 0x1F;

	private static final int ACTIVATION = 0x7F;

	private static final int CMD_GET = 0x00;
	private static final int CMD_GET_VERSION = 0x01;
	private static final int CMD_GET_ID = 0x02;
	private static final int CMD_READ_MEMORY = 0x11;
	private static final int CMD_GO = 0x21;
	private static final int CMD_WRITE_MEMORY = 0x31;
	private static final int CMD_EXTENDED_ERASE = 0x44;

	/** The commands this bootloader knows, as listed by get. */
	private static final int[] COMMANDS = { CMD_GET, CMD_GET_VERSION, CMD_GET_ID, CMD_READ_MEMORY, CMD_GO,
			CMD_WRITE_MEMORY, CMD_EXTENDED_ERASE };

	/** Bootloader protocol version 3.1. */
	private static final int VERSION = 0x31;
	/** Product id of the simulated microcontroller (256 KiB flash, 2 KiB pages). */
	private static final int PRODUCT_ID = 0x0435;

	/** Extended erase code for the whole flash. */
	private static final int ERASE_MASS = 0xFFFF;
	/** Extended erase codes from here on are special erases. */
	private static final int ERASE_SPECIAL_MIN = 0xFFF0;

	private static final int BAUDRATE_MIN = 1200;
	private static final int BAUDRATE_MAX = 115200;

	/** What the bootloader waits for. */
	private enum State {
		ACTIVATION, COMMAND, READ_ADDRESS, READ_LENGTH, GO_ADDRESS, WRITE_ADDRESS, WRITE_DATA, ERASE_DATA
	}

	// ------------------------------------------------------------------- fields

	private final MCDSimulator device;
	private State state = State.ACTIVATION;
	/** Baud rate fixed at activation; 0 before. */
	private int baudRate = 0;
	/** Bytes of the message being received. */
	private final ByteArrayOutputStream message = new ByteArrayOutputStream();
	/** Address taken by the running read or write. */
	private int memoryAddress = 0;

	// ------------------------------------------------------------------- construction

	MCDSimulatorBootloader(MCDSimulator device) {
		this.device = device;
	}

	/**
	 * The bootloader starts and waits for the activation byte.
	 */
	void reset() {
		state = State.ACTIVATION;
		baudRate = 0;
		message.reset();
	}

	/**
	 * Drops a half received message, as line noise garbles it.
	 */
	void discardInput() {
		message.reset();
	}

	/**
	 * 8e1 at the baud rate fixed by the activation, or before it at any rate it can detect.
	 */
	boolean isLineAccepted(ISerialPortConfiguration line) {
		if (line == null)
			return false;
		if (line.getDataBits() != ISerialPortConfiguration.DATABITS_8)
			return false;
		if (line.getParity() != ISerialPortConfiguration.PARITY_EVEN)
			return false;
		if (line.getStopBits() != ISerialPortConfiguration.STOPBITS_1)
			return false;
		if (baudRate != 0)
			return line.getBaudRate() == baudRate;
		return line.getBaudRate() >= BAUDRATE_MIN && line.getBaudRate() <= BAUDRATE_MAX;
	}

	/**
	 * Takes received bytes and adds the answers to replies. Stops at a successful Go; what
	 * follows it is lost while the application starts.
	 * 
	 * @param data
	 *            The bytes received.
	 * @param line
	 *            The line settings they came with, accepted by {@link #isLineAccepted}.
	 * @param replies
	 *            Where the answers go, one array each.
	 */
	void receive(byte[] data, ISerialPortConfiguration line, List<byte[]> replies) {
		for (int idx = 0; idx < data.length; idx++) {
			if (state == State.ACTIVATION && (data[idx] & 0xFF) != ACTIVATION)
				continue;
			message.write(data[idx]);
			byte[] bytes = message.toByteArray();
			if (bytes.length < getMessageLength(bytes))
				continue;
			message.reset();
			if (state == State.ACTIVATION)
				baudRate = line.getBaudRate();
			if (handleMessage(bytes, replies))
				return;
		}
	}

	// ------------------------------------------------------------------- messages

	/**
	 * @return The length of the message expected in the current state, as far as known from the
	 *         bytes already received.
	 */
	private int getMessageLength(byte[] bytes) {
		switch (state) {
		case ACTIVATION:
			return 1;
		case COMMAND:
		case READ_LENGTH:
			return 2;
		case READ_ADDRESS:
		case GO_ADDRESS:
		case WRITE_ADDRESS:
			return 5;
		case WRITE_DATA:
			// count byte, count + 1 data bytes, checksum
			return (bytes.length < 1) ? 1 : (bytes[0] & 0xFF) + 3;
		case ERASE_DATA:
			if (bytes.length < 2)
				return 2;
			int code = toWord(bytes, 0);
			if (code >= ERASE_SPECIAL_MIN)
				return 3;
			// code + 1 page numbers as words, checksum
			return 2 + 2 * (code + 1) + 1;
		default:
			return 1;
		}
	}

	/**
	 * Handles one complete message.
	 * 
	 * @return true when the application was started.
	 */
	private boolean handleMessage(byte[] bytes, List<byte[]> replies) {
		switch (state) {
		case ACTIVATION:
			state = State.COMMAND;
			reply(replies, ACK);
			return false;
		case COMMAND:
			handleCommand(bytes, replies);
			return false;
		case READ_ADDRESS:
		case WRITE_ADDRESS:
		case GO_ADDRESS:
			return handleAddress(bytes, replies);
		case READ_LENGTH:
			state = State.COMMAND;
			int count = (bytes[0] & 0xFF) + 1;
			if ((bytes[1] & 0xFF) != ((bytes[0] & 0xFF) ^ 0xFF) || !device.isReadable(memoryAddress, count)) {
				reply(replies, NACK);
				return false;
			}
			byte[] memory = device.readMemory(memoryAddress, count);
			byte[] answer = new byte[count + 1];
			answer[0] = (byte) ACK;
			System.arraycopy(memory, 0, answer, 1, count);
			replies.add(answer);
			return false;
		case WRITE_DATA:
			state = State.COMMAND;
			byte[] data = new byte[(bytes[0] & 0xFF) + 1];
			System.arraycopy(bytes, 1, data, 0, data.length);
			if (!isChecksumValid(bytes) || !device.writeMemory(memoryAddress, data)) {
				reply(replies, NACK);
				return false;
			}
			reply(replies, ACK);
			return false;
		case ERASE_DATA:
			state = State.COMMAND;
			reply(replies, (isChecksumValid(bytes) && erase(bytes)) ? ACK : NACK);
			return false;
		default:
			return false;
		}
	}

	private void handleCommand(byte[] bytes, List<byte[]> replies) {
		int command = bytes[0] & 0xFF;
		if ((bytes[1] & 0xFF) != (command ^ 0xFF)) {
			reply(replies, NACK);
			return;
		}
		switch (command) {
		case CMD_GET:
			byte[] answer = new byte[COMMANDS.length + 4];
			answer[0] = (byte) ACK;
			answer[1] = (byte) COMMANDS.length; // bytes that follow minus one
			answer[2] = (byte) VERSION;
			for (int idx = 0; idx < COMMANDS.length; idx++) {
				answer[3 + idx] = (byte) COMMANDS[idx];
			}
			answer[answer.length - 1] = (byte) ACK;
			replies.add(answer);
			break;
		case CMD_GET_VERSION:
			// version and two option bytes kept for compatibility
			reply(replies, ACK, VERSION, 0x00, 0x00, ACK);
			break;
		case CMD_GET_ID:
			// number of id bytes minus one, then the id
			reply(replies, ACK, 0x01, PRODUCT_ID >> 8, PRODUCT_ID & 0xFF, ACK);
			break;
		case CMD_READ_MEMORY:
			state = State.READ_ADDRESS;
			reply(replies, ACK);
			break;
		case CMD_GO:
			state = State.GO_ADDRESS;
			reply(replies, ACK);
			break;
		case CMD_WRITE_MEMORY:
			state = State.WRITE_ADDRESS;
			reply(replies, ACK);
			break;
		case CMD_EXTENDED_ERASE:
			state = State.ERASE_DATA;
			reply(replies, ACK);
			break;
		default:
			reply(replies, NACK);
			break;
		}
	}

	/**
	 * @return true when Go started the application.
	 */
	private boolean handleAddress(byte[] bytes, List<byte[]> replies) {
		State command = state;
		state = State.COMMAND;
		if (!isChecksumValid(bytes)) {
			reply(replies, NACK);
			return false;
		}
		int address = ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
		switch (command) {
		case READ_ADDRESS:
			if (!device.isReadable(address, 1)) {
				reply(replies, NACK);
				return false;
			}
			memoryAddress = address;
			state = State.READ_LENGTH;
			reply(replies, ACK);
			return false;
		case WRITE_ADDRESS:
			if (!device.isWritable(address, 1)) {
				reply(replies, NACK);
				return false;
			}
			memoryAddress = address;
			state = State.WRITE_DATA;
			reply(replies, ACK);
			return false;
		default: // GO_ADDRESS
			// The simulator refuses to jump where no application is, instead of crashing there.
			if (!device.isApplicationPresent(address)) {
				reply(replies, NACK);
				return false;
			}
			reply(replies, ACK);
			device.startApplication(address);
			return true;
		}
	}

	/**
	 * Erases what an extended erase message names.
	 * 
	 * @return false, erasing nothing, for an unknown special code or a page outside the flash.
	 */
	private boolean erase(byte[] bytes) {
		int code = toWord(bytes, 0);
		if (code >= ERASE_SPECIAL_MIN) {
			if (code != ERASE_MASS)
				return false;
			for (int page = 0; page < device.getFlashPageCount(); page++) {
				device.erasePage(page);
			}
			return true;
		}
		int[] pages = new int[code + 1];
		for (int idx = 0; idx < pages.length; idx++) {
			pages[idx] = toWord(bytes, 2 + 2 * idx);
			if (pages[idx] >= device.getFlashPageCount())
				return false;
		}
		for (int page : pages) {
			device.erasePage(page);
		}
		return true;
	}

	/**
	 * The last byte must be the XOR of all before it.
	 */
	private static boolean isChecksumValid(byte[] bytes) {
		int checksum = 0;
		for (int idx = 0; idx < bytes.length - 1; idx++) {
			checksum ^= bytes[idx] & 0xFF;
		}
		return checksum == (bytes[bytes.length - 1] & 0xFF);
	}

	private static int toWord(byte[] bytes, int offset) {
		return ((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF);
	}

	private static void reply(List<byte[]> replies, int... values) {
		byte[] answer = new byte[values.length];
		for (int idx = 0; idx < values.length; idx++) {
			answer[idx] = (byte) values[idx];
		}
		replies.add(answer);
	}
}
