/*
 * Wraps a platform serial port behind an owner-checked facade: a caller takes the lock with an
 * owner object, then passes that same object to open, applyConfiguration and the I/O calls. Each
 * of these returns false or -1, or throws IOException for the modem-line queries, unless the owner
 * matches, the port is open and, for I/O, a configuration has been applied. Subclasses supply the
 * protected abstract open, close, reset, read, write and line primitives, while the public
 * wrappers run the checks, set ByteBuffer position and limit around them and log frames in hex
 * through the debug support. close drops the stored configuration, so it must be applied again
 * after reopening. writeAndRead chains write, a sleep and one read variant under the same monitor.
 */
package com.obtelio.let2.hw.serialport;

import com.obtelio.let2.util.data.type.TypeUtil;
import com.obtelio.let2.util.debug.DebugSupport;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Represents the serial interface for physical serial ports in the Java 
 * environment.
 */
public abstract class ASerialPort extends DebugSupport implements ISerialPort 
{
	final private static String UNKNOWN_PORTSOURCE = "UnknownSource";
	final private static String UNKNOWN_DEVICESN = "UnknownName";
	
	/**
	 * Lower bound in milliseconds for the pause in writeAndRead, since the value goes to
	 * Thread.sleep; a caller asking for 0 still waits 2 ms.
	 */
	private static final long DELAY_BEFOREREAD_MIN = 2;
	
	private String portSourceName = null;
	private String portDeviceSerialNumber = null;
	private String portDeviceDescription = null;
	
	/**
	 * Tag handed to the debug support when frame output is switched on; it is fixed in the
	 * constructor, so it keeps the source name or placeholder chosen then.
	 */
	private String DEBUG_IDENTIFIER = null;
	
	/**
	 * Compared with == rather than equals, so an owner must pass the very same object it locked
	 * with.
	 */
	private Object currentOwner = null;
	private boolean isLocked = false;
	
	private boolean isPortOpen = false;
	
	private ISerialPortConfiguration portConfiguration = null;
	/**
	 * True only while portConfiguration holds the copy the subclass accepted; close and a failed
	 * apply reset both together, so once checkIOConditions passes, portConfiguration is non-null
	 * for waitForCompletedTransmission.
	 */
	private boolean isConfigApplied = false;
	
	private boolean isLoopBack = false;
	private boolean isTransmitTimeCorrection = false;
	
	public ASerialPort (String portSourceName, 
						String portDeviceSerialNumber,
						String portDeviceDescription)
	{
		// The constructor saves the port identifiers.
		this.portSourceName = portSourceName;
		this.portDeviceSerialNumber = portDeviceSerialNumber;
		this.portDeviceDescription = portDeviceDescription;
		
		if (this.portSourceName == null)
		{
			DEBUG_IDENTIFIER = UNKNOWN_PORTSOURCE;
		}
		else
		{
			DEBUG_IDENTIFIER = this.portSourceName;
		}
	}
	
	@Override
	public String getSourceName()
	{
		// Null identifiers are replaced in place by placeholders on first use, so every later name
		// getter sees the placeholder as well.
		if (portSourceName == null) portSourceName = UNKNOWN_PORTSOURCE;
		return portSourceName;
	}
	
	@Override
	public String getSymbolicName()
	{
		if (portDeviceSerialNumber == null) portDeviceSerialNumber = UNKNOWN_DEVICESN;
		return portDeviceSerialNumber;
	}
	
	@Override
	public String getDescriptionName()
	{
		if (portDeviceDescription == null) return "";
		return portDeviceDescription;
	}
	
	@Override
	public String getDescriptiveName()
	{
		if (portDeviceSerialNumber == null) portDeviceSerialNumber = UNKNOWN_DEVICESN;
		// Example: serial number "A1" with description "USB" gives "A1 (USB)"; without a
		// description only "A1" is returned.
		if (portDeviceDescription != null) return portDeviceSerialNumber + " (" + portDeviceDescription + ")";
		return portDeviceSerialNumber;
	}
	
	@Override
	public String getAbsoluteSymbolicName()
	{
		if (portDeviceSerialNumber == null) portDeviceSerialNumber = UNKNOWN_DEVICESN;
		if (portSourceName == null) portSourceName = UNKNOWN_PORTSOURCE;
		return portSourceName + ":" + portDeviceSerialNumber;
	}
	
	@Override
	public String getAbsoluteDescriptiveName()
	{
		if (portDeviceSerialNumber == null) portDeviceSerialNumber = UNKNOWN_DEVICESN;
		if (portSourceName == null) portSourceName = UNKNOWN_PORTSOURCE;
		if (portDeviceDescription != null)
		{
			return portSourceName + ":" + portDeviceSerialNumber + " (" + portDeviceDescription + ")";
		}
		return portSourceName + ":" + portDeviceSerialNumber;
	}
	
	@Override
	public synchronized boolean lock (Object owner)
	{
		// The lock is not re-entrant: a second lock call, even from the current owner, returns
		// false and keeps the stored owner.
		if (isLocked) return false;
		
		isLocked = true;
		currentOwner = owner;
		return isLocked;
	}
	
	@Override
	public boolean isLocked()
	{
		return isLocked;
	}
	
	@Override
	public synchronized boolean unlock (Object owner)
	{
		// Only the object stored by lock can release it; the test is by reference, not equals.
		if (owner != currentOwner) return false;
		
		currentOwner = null;
		isLocked = false;
		
		return true;
	}

	protected boolean isOwnerValid (Object owner)
	{
		// A null owner never passes this check, even when null was the object given to lock.
		if (owner == null) return false;
		if (owner != currentOwner) return false;
		return true;
	}
	
	@Override
	public boolean isOpen ()
	{
		return isPortOpen;
	}
	
	protected void setOpen()
	{
		isPortOpen = true;
	}
	
	@Override
	public boolean open(Object owner)
	{
		if (!isOwnerValid(owner)) return false;
		// When already open, the subclass open() is not called again and success is reported.
		if (isOpen()) return true; // Prevent multiple opening, but return success.
		isPortOpen = open();
		return isPortOpen;
	}
	
	protected abstract boolean open();
	
	@Override
	public boolean reset (Object owner)
	{
		if (!isOwnerValid(owner)) return false;
		if (!isOpen()) return false;
		return reset();
	}
	
	protected abstract boolean reset();
	
	@Override
	public boolean close(Object owner)
	{
		if (!isOwnerValid(owner)) return false;
		
		// Close the port, then forget the applied configuration.
		isPortOpen = !close();
		portConfiguration = null;
		isConfigApplied = false;
		
		return !isPortOpen;
	}
	
	protected abstract boolean close();
	
	@Override
	public ISerialPortConfiguration getConfiguration (Object owner)
	{
		return portConfiguration;
	}
	
	@Override
	public boolean isConfigurationApplied()
	{
		return isConfigApplied;
	}

	@Override
	public boolean applyConfiguration(Object owner, ISerialPortConfiguration input)
	{	
		if (!isOwnerValid(owner)) return false;
		if (!isOpen()) return false;
		if (input == null) return false;
		
		// We avoid unnecessary operations here.
		if (ASerialPortConfiguration.isSettingEqual(input, portConfiguration)) return true;
		
		// Keep a copy so later changes to the input object do not affect
		// the stored configuration.
		portConfiguration = ASerialPortConfiguration.copyConfiguration(input);
		// The subclass receives the stored copy, not input; isSettingEqual compares the name
		// string plus flow control and returns false while portConfiguration is null, so the first
		// call after open or after a failed apply always reaches the subclass.
		isConfigApplied = applyConfiguration(portConfiguration);
		
		// If the configuration could not be applied, we invalidate the
		// stored configuration so the next call is not skipped.
		if (!isConfigApplied) portConfiguration = null;
		
		return isConfigApplied;
	}
	
	protected abstract boolean applyConfiguration (ISerialPortConfiguration config);
	
	private boolean checkIOConditions (Object owner)
	{
		if (!isOwnerValid(owner)) return false;
		if (!isOpen()) return false;
		// Reads, writes and line control also need an applied configuration, which rules out I/O
		// between open and the first successful applyConfiguration.
		if (!isConfigurationApplied()) return false;
		
		return true;
	}
	
	private boolean checkIOConditions(Object owner, ByteBuffer buffer)
	{
		if (buffer == null) return false;
		if (!checkIOConditions(owner)) return false;
		
		return true;
	}
	
	@Override
	public synchronized int write(Object owner, ByteBuffer buffer)
	{
		int bytesTransmitted = -1;
		int bytesReceived = -1;
		
		bytesTransmitted = writeInternal(owner, buffer);
		
		// With loopback on, exactly bytesTransmitted bytes are read back into a throwaway buffer
		// with a timeout of 100 in the subclass read's units; a short or failed echo is only
		// logged, and the transmit count is returned either way.
		if ((bytesTransmitted > 0) && this.isLoopBack())
		{
			try {
				ByteBuffer rxData = ByteBuffer.allocate(bytesTransmitted);
				bytesReceived = read(owner, rxData, bytesTransmitted, 100);
				
				if (bytesTransmitted != bytesReceived) printDebug("Loopback not successfully received!");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return bytesTransmitted;
	}
	
	public synchronized int writeInternal (Object owner, ByteBuffer buffer)
	{
		int bytesTransmitted = -1;
		if (!checkIOConditions(owner, buffer)) return bytesTransmitted;
		
		// Compact the buffer contents and set correct limit before send.
		buffer.compact();
		// The caller's data must lie between position and limit: with position 0 and limit 5,
		// compact moves the 5 bytes to index 0 and leaves position 5, and flip turns that into
		// position 0, limit 5 for the subclass.
		buffer.flip();
		
		bytesTransmitted = write (buffer);
		if (bytesTransmitted > 0)
		{
			// The hex dump comes from a rewound duplicate, so the original buffer's position and
			// limit stay untouched for the steps below.
			String txFrame = TypeUtil.byteBufferToHexString(buffer.duplicate().rewind(), bytesTransmitted);
			
			// Drop the transmitted bytes from the buffer.
			buffer.position(bytesTransmitted);
			// Example: 3 of 5 bytes sent; position 3 and then compact leave the 2 unsent bytes at
			// index 0 with position 2 and limit at capacity, so on return the buffer is in fill
			// mode.
			buffer.compact();
			
			// Busy-wait until the bytes have been sent over the line.
			if (isTransmitTimeCorrection())
				waitForCompletedTransmission(bytesTransmitted);
			
			printDebug("Out >> " + txFrame);
		}; 
		return bytesTransmitted;
	}
	
	protected abstract int write (ByteBuffer buffer);
	
	private void waitForCompletedTransmission (int numBytes)
	{
		// Calculate the over-the-air duration.
		long durationInNS = getTransmissionTimeInNS(numBytes, portConfiguration);
		
		// Wait for the duration in ns in pure software.
		long timeInNS = System.nanoTime();
		// Spins on System.nanoTime while holding the port monitor, so it occupies a CPU core and
		// blocks other synchronized calls on this port for the whole duration.
		while ((System.nanoTime() - timeInNS) < durationInNS) {}
	}
	
	public static long getTransmissionTimeInNS (int numBytes, ISerialPortConfiguration portConfiguration)
	{
		// Example: 10 bytes at 9600 baud with 8n1 (10 bits per byte) give 100 bits, and 100 *
		// 1000000000 / 9600 = 10416666 ns, which the US and MS variants truncate to 10416 and 10.
		long numBits = numBytes * portConfiguration.getBitsPerByte();
		long durationInNS = ((numBits * 1000000000) / portConfiguration.getBaudRate());
		
		return durationInNS;
	}
	
	public static long getTransmissionTimeInUS (int numBytes, ISerialPortConfiguration portConfiguration)
	{
		return (getTransmissionTimeInNS(numBytes, portConfiguration) / 1000);
	}
	
	public static long getTransmissionTimeInMS (int numBytes, ISerialPortConfiguration portConfiguration)
	{
		return (getTransmissionTimeInUS(numBytes, portConfiguration) / 1000);
	}
	
	@Override
	public synchronized int read(Object owner, ByteBuffer buffer)
	{
		int bytesReceived = -1;
		if (!checkIOConditions(owner, buffer)) return bytesReceived;
		
		// Clear the buffer last read data.
		buffer.clear();
		
		// The earlier clear discards any leftover content; after a positive count, flip leaves
		// position 0 and limit equal to the count, while on 0 or -1 the buffer stays cleared with
		// limit at capacity.
		bytesReceived = read(buffer);
		if (bytesReceived > 0)
		{
			buffer.flip();
			
			printDebug("In << " + TypeUtil.byteBufferToHexString(buffer, bytesReceived));
		}
		return bytesReceived;
	}
	
	protected abstract int read (ByteBuffer buffer);	
	
	@Override
	public synchronized int read(Object owner, ByteBuffer buffer, long timeout)
	{
		int bytesReceived = -1;
		if (!checkIOConditions(owner, buffer)) return bytesReceived;
		
		// Clear the buffer last read data.
		buffer.clear();
		
		// Same clear, read and flip handling as the untimed read; the timeout goes to the subclass
		// unchanged.
		bytesReceived = read(buffer, timeout);
		if (bytesReceived > 0)
		{
			buffer.flip();
			
			printDebug("In << " + TypeUtil.byteBufferToHexString(buffer, bytesReceived));
		}
		return bytesReceived;
	}
	
	protected abstract int read (ByteBuffer buffer, long timeout);
	
	@Override
	public synchronized int read(Object owner, ByteBuffer buffer, int numBytesToReceive, long timeout)
	{
		int bytesReceived = -1;
		if (!checkIOConditions(owner, buffer)) return bytesReceived;
		
		// Clear the buffer last read data.
		buffer.clear();
		
		// Same handling again; the subclass decides whether fewer than numBytesToReceive bytes
		// count as success, and the flip uses whatever it reports.
		bytesReceived = read (buffer, numBytesToReceive, timeout);
		
		if (bytesReceived > 0)
		{
			buffer.flip();
			
			printDebug("In << " + TypeUtil.byteBufferToHexString(buffer, bytesReceived));
		}
		return bytesReceived;
	}
	
	protected abstract int read (ByteBuffer buffer, int numBytesToReceive, long timeout);
	
	@Override
	public synchronized int read(Object owner, ByteBuffer buffer, byte terminator, long timeout)
	{
		int bytesReceived = -1;
		if (!checkIOConditions(owner, buffer)) return bytesReceived;
		
		// Clear the buffer last read data.
		buffer.clear();
		// Same handling; whether the terminator byte is kept in the buffer is left to the subclass
		// read.
		bytesReceived = read (buffer, terminator, timeout);
		
		if (bytesReceived > 0)
		{
			buffer.flip();
			
			printDebug("In << " + TypeUtil.byteBufferToHexString(buffer, bytesReceived));
		}

		return bytesReceived;
	}
	
	protected abstract int read (ByteBuffer buffer, byte terminator, long timeout);

	@Override
	public synchronized int[] writeAndRead (
		Object owner, 
		ByteBuffer txBuffer, 
		ByteBuffer rxBuffer, 
		long delayBeforeRead)
	{
		// Slot 0 holds the write result and slot 1 the read result; slot 1 stays -1 when the write
		// fails its checks, while a write of 0 bytes still leads to the pause and the read.
		int [] bytesTransmittedAndReceived = { -1, -1 };
		
		bytesTransmittedAndReceived[0] = write (owner, txBuffer);
		
		if (bytesTransmittedAndReceived[0] >= 0)
		{
			// Make sure we allow the receiver to answer...
			if (delayBeforeRead < DELAY_BEFOREREAD_MIN) delayBeforeRead = DELAY_BEFOREREAD_MIN;
			
			try {
				// The sleep runs inside this synchronized method, so other threads' calls on this
				// port wait through the pause too; on interrupt the flag is restored and the read
				// follows at once.
				Thread.sleep(delayBeforeRead);
			}
			catch (InterruptedException e) { Thread.currentThread().interrupt(); }
			
			bytesTransmittedAndReceived[1] = read (owner, rxBuffer);
		}
		
		return bytesTransmittedAndReceived;
	}
	
	@Override
	public synchronized int[] writeAndRead (
		Object owner, 
		ByteBuffer txBuffer, 
		ByteBuffer rxBuffer, 
		long timeout, 
		long delayBeforeRead)
	{
		int [] bytesTransmittedAndReceived = { -1, -1 };
		
		bytesTransmittedAndReceived[0] = write (owner, txBuffer);
		
		if (bytesTransmittedAndReceived[0] >= 0)
		{
			// Make sure we allow the receiver to answer...
			if (delayBeforeRead < DELAY_BEFOREREAD_MIN) delayBeforeRead = DELAY_BEFOREREAD_MIN;
			
			try {
				Thread.sleep(delayBeforeRead);
			}
			catch (InterruptedException e) { Thread.currentThread().interrupt(); }
			
			// As in the untimed overload, except that the read waits up to timeout.
			bytesTransmittedAndReceived[1] = read (owner, rxBuffer, timeout);
		}
		
		return bytesTransmittedAndReceived;
	}
	
	@Override
	public synchronized int[] writeAndRead (
		Object owner, 
		ByteBuffer txBuffer, 
		ByteBuffer rxBuffer, 
		int numBytesToReceive, 
		long timeout, 
		long delayBeforeRead)
	{
		int [] bytesTransmittedAndReceived = { -1, -1 };
		
		bytesTransmittedAndReceived[0] = write (owner, txBuffer);
		
		if (bytesTransmittedAndReceived[0] >= 0)
		{
			// Make sure we allow the receiver to answer...
			if (delayBeforeRead < DELAY_BEFOREREAD_MIN) delayBeforeRead = DELAY_BEFOREREAD_MIN;
			
			try {
				Thread.sleep(delayBeforeRead);
			}
			catch (InterruptedException e) { Thread.currentThread().interrupt(); }
			
			bytesTransmittedAndReceived[1] = read (owner, rxBuffer, numBytesToReceive, timeout);
		}
		
		return bytesTransmittedAndReceived;
	}
	
	@Override
	public synchronized int[] writeAndRead (
		Object owner, 
		ByteBuffer txBuffer, 
		ByteBuffer rxBuffer, 
		byte terminator, 
		long timeout, 
		long delayBeforeRead)
	{
		int [] bytesTransmittedAndReceived = { -1, -1 };
		
		bytesTransmittedAndReceived[0] = write (owner, txBuffer);
		if (bytesTransmittedAndReceived[0] >= 0)
		{
			// Make sure we allow the receiver to answer...
			if (delayBeforeRead < DELAY_BEFOREREAD_MIN) delayBeforeRead = DELAY_BEFOREREAD_MIN;
			
			try {
				Thread.sleep(delayBeforeRead);
			}
			catch (InterruptedException e) { Thread.currentThread().interrupt(); }
			
			bytesTransmittedAndReceived[1] = read (owner, rxBuffer, terminator, timeout);
		}
		
		return bytesTransmittedAndReceived;
	}
	
	@Override
	public boolean setRTS(Object owner, boolean isHigh)
	{
		// Line control is refused until a configuration has been applied, not merely after open.
		if(!checkIOConditions(owner)) return false;

		return setRTS(isHigh);
	}
	
	protected abstract boolean setRTS(boolean isHigh);
	
	@Override
	public boolean setDTR(Object owner, boolean isHigh)
	{
		if(!checkIOConditions(owner)) return false;

		return setDTR(isHigh);
	}
	
	protected abstract boolean setDTR(boolean isHigh);
	
	@Override
	public boolean isCTS(Object owner) throws IOException
	{
		// The line queries cannot report failure with false, because false is a valid level, so
		// failed checks and any subclass exception both become the same IOException.
		if(!checkIOConditions(owner)) throw new IOException("I/O Error");

		try {
			return isCTS();			
		}
		catch (Exception e) {
			throw new IOException("I/O Error");
		}
	}
	
	protected abstract boolean isCTS() throws Exception;
	
	@Override
	public boolean isDSR(Object owner) throws IOException
	{
		if(!checkIOConditions(owner)) throw new IOException("I/O Error");

		try {
			return isDSR();			
		}
		catch (Exception e) {
			throw new IOException("I/O Error");
		}
	}
	
	protected abstract boolean isDSR() throws Exception;

	@Override
	public boolean isRI(Object owner) throws IOException
	{
		if(!checkIOConditions(owner)) throw new IOException("I/O Error");

		try {
			return isRI();			
		}
		catch (Exception e) {
			throw new IOException("I/O Error");
		}
	}
	
	protected abstract boolean isRI() throws Exception;
	
	@Override
	public boolean isDCD(Object owner) throws IOException
	{
		if(!checkIOConditions(owner)) throw new IOException("I/O Error");

		try {
			return isDCD();			
		}
		catch (Exception e) {
			throw new IOException("I/O Error");
		}
	}
	
	protected abstract boolean isDCD() throws Exception;

	@Override
	public boolean isLoopBack() {
		return isLoopBack;
	}

	@Override
	public void setLoopBack (boolean isLoopBack) {
		this.isLoopBack = isLoopBack;
	}

	@Override
	public boolean isFrameOutput() {
		// Frame output is the debug flag of DebugSupport, so the In and Out hex logs of read and
		// write follow it.
		return this.isDebug();
	}

	@Override
	public void setFrameOutput(boolean isFrameOutput) {
		this.setDebugOutput(false, isFrameOutput, DEBUG_IDENTIFIER);
	}
	
	@Override
	public boolean isTransmitTimeCorrection ()
	{
		return isTransmitTimeCorrection;
	}
	
	@Override
	public void setTransmitTimeCorrection (boolean isTransmitTimeCorrection)
	{
		this.isTransmitTimeCorrection = isTransmitTimeCorrection;
	}
}
