/*
 * Stand-in for the MC-D device and its FTDI USB link, for runs and tests on machines without the
 * hardware: the serial port whose far end is the simulated MC-D.
 */
package com.obtelio.let2.stubs.mcd;

import com.obtelio.let2.hw.serialport.ASerialPort;
import com.obtelio.let2.hw.serialport.ASerialPortConfiguration;
import com.obtelio.let2.hw.serialport.ISerialPortConfiguration;

import java.nio.ByteBuffer;

/**
 * ASerialPort whose far end is an {@link MCDSimulator} instead of an FTDI USB serial converter.
 * Its description starts with "MC-D", so the MC-D service tries it.
 * <p>
 * What is written goes to the simulator together with the line settings applied; the replies go
 * into the port's own {@link ReceiveQueue}, one batch per reply, and the read variants take them
 * from there as the FTDI port takes bytes from the driver:
 * <ul>
 * <li>{@link #read(ByteBuffer)} takes whatever is queued without waiting,</li>
 * <li>{@link #read(ByteBuffer, long)} waits for the first batch and takes that batch,</li>
 * <li>{@link #read(ByteBuffer, int, long)} waits for the given number of bytes,</li>
 * <li>{@link #read(ByteBuffer, byte, long)} takes bytes up to and including the terminator and
 * leaves the rest queued.</li>
 * </ul>
 * The waiting variants return -2 ({@link #IO_ERROR_TIMEOUT}) when the time runs out. Closing the
 * port drops what is queued; the simulated device and its state live on.
 */
public class MCDSimulatorPort extends ASerialPort {

	/** Source name of the port; equals the provider's symbolic name, as the port manager expects. */
	public static final String PORT_SOURCE = MCDSimulatorPortProvider.SYMBOLIC_NAME;
	/** Serial number of the simulated USB converter. */
	public static final String PORT_SERIALNUMBER = "MCDSIM01";
	/** Description of the simulated USB converter. */
	public static final String PORT_DESCRIPTION = "MC-D Simulator";

	private final MCDSimulator device;
	private final ReceiveQueue receiveQueue = new ReceiveQueue();
	/** Line settings applied, null while closed. */
	private volatile ISerialPortConfiguration lineConfiguration = null;

	/**
	 * Creates the port to a simulated MC-D, with the default serial number and description.
	 * 
	 * @param device
	 *            The simulated MC-D at the far end.
	 */
	public MCDSimulatorPort(MCDSimulator device) {
		this(device, PORT_SERIALNUMBER, PORT_DESCRIPTION);
	}

	/**
	 * Creates the port to a simulated MC-D.
	 * 
	 * @param device
	 *            The simulated MC-D at the far end.
	 * @param serialNumber
	 *            Serial number of the simulated converter, the port's symbolic name.
	 * @param description
	 *            Description of the simulated converter; must start with "MC-D" for the MC-D
	 *            service to try the port.
	 */
	public MCDSimulatorPort(MCDSimulator device, String serialNumber, String description) {
		super(PORT_SOURCE, serialNumber, description);
		if (device == null)
			throw new IllegalArgumentException("device is null");
		this.device = device;
	}

	// ------------------------------------------------------------------- open / close

	@Override
	protected boolean open() {
		receiveQueue.clear();
		return true;
	}

	@Override
	protected boolean reset() {
		return true;
	}

	@Override
	protected boolean close() {
		receiveQueue.clear();
		lineConfiguration = null;
		return true;
	}

	@Override
	protected boolean applyConfiguration(ISerialPortConfiguration config) {
		// A USB serial converter takes any of the settings ISerialPortConfiguration can express.
		lineConfiguration = ASerialPortConfiguration.copyConfiguration(config);
		return lineConfiguration != null;
	}

	// ------------------------------------------------------------------- write / read

	/**
	 * Hands the bytes from position to limit to the simulated device and queues its replies. The
	 * buffer's position is not changed; the caller drops the bytes written.
	 */
	@Override
	protected int write(ByteBuffer buffer) {
		byte[] data = new byte[buffer.remaining()];
		buffer.duplicate().get(data);
		for (byte[] reply : device.receive(data, lineConfiguration)) {
			receiveQueue.put(reply);
		}
		return data.length;
	}

	@Override
	protected int read(ByteBuffer buffer) {
		return receiveQueue.takeAvailable(buffer);
	}

	@Override
	protected int read(ByteBuffer buffer, long timeout) {
		return receiveQueue.takeBatch(buffer, timeout);
	}

	@Override
	protected int read(ByteBuffer buffer, int numBytesToReceive, long timeout) {
		return receiveQueue.takeBytes(buffer, numBytesToReceive, timeout);
	}

	@Override
	protected int read(ByteBuffer buffer, byte terminator, long timeout) {
		return receiveQueue.takeUntil(buffer, terminator, timeout);
	}

	// ------------------------------------------------------------------- modem lines

	@Override
	protected boolean setRTS(boolean isHigh) {
		return true;
	}

	@Override
	protected boolean setDTR(boolean isHigh) {
		return true;
	}

	/** The device is connected and ready: CTS and DSR are set. */
	@Override
	protected boolean isCTS() throws Exception {
		return true;
	}

	@Override
	protected boolean isDSR() throws Exception {
		return true;
	}

	@Override
	protected boolean isRI() throws Exception {
		return false;
	}

	@Override
	protected boolean isDCD() throws Exception {
		return false;
	}
}
