package com.obtelio.let2.hw.serialport.portprovider.ftdid2xx.internal;

import com.obtelio.let2.hw.serialport.ASerialPort;
import com.obtelio.let2.hw.serialport.ISerialPortConfiguration;
import com.obtelio.let2.hw.serialport.portprovider.ftdid2xx.lib.D2XXLibrary;
import com.obtelio.let2.hw.serialport.portprovider.ftdid2xx.lib.types.DeviceInfo;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * ASerialPort backed by the D2XX library. A device call counts as successful only when its status
 * equals FT_STATUS_OK. Failures become false, -1 or -2 results, except in the modem-line queries,
 * which throw.
 */
public class FtdiD2XXPort extends ASerialPort
{
	private static final String PORT_SOURCE = "FTDI-D2XX";
	
	private D2XXLibrary d2xxLib = null;
	private long ftFlags;
	private long ftType;
	private long ftID;
	private long ftLocId;
	/**
	 * One-element array so the library can write the opened handle back. It holds
	 * FT_HANDLE_NOT_INITIALIZED before open and again after close.
	 */
	private long ftHandle[] = {D2XXLibrary.FT_HANDLE_NOT_INITIALIZED};
	private long ftDeviceIndex;
	
	/** FtdiD2XXPort
	 * 
	 * @param devInfo
	 * @param d2xxLib 
	 */ 
	public FtdiD2XXPort(DeviceInfo devInfo, D2XXLibrary d2xxLib) 
	{
		super(PORT_SOURCE, devInfo.getSerialnumber(), devInfo.getDescription());
		
		this.d2xxLib = d2xxLib;
		
		/* initialize attributes */
		this.ftDeviceIndex = devInfo.getDeviceIdx();
		
		this.ftFlags   = devInfo.getFlags();
		this.ftType    = devInfo.getType();
		this.ftID      = devInfo.getId();
		this.ftLocId   = devInfo.getLocationID();
	}
	
	/** isStatusOK
	 * 
	 * @param ftStatus
	 * @return
	 */
	private boolean isStatusOK(long ftStatus)
	{
		if (ftStatus == D2XXLibrary.FT_STATUS_OK) 
			return true;
		else 
			return false;
	}
	
	/** open
	 * 
	 */
	@Override
	protected boolean open() 
	{ 
		// The device is opened by its enumeration index, not by its serial number.
		long ftStatus = d2xxLib.Open(ftDeviceIndex, ftHandle);
		return isStatusOK(ftStatus); 
	}

	/** reset
	 * 
	 */
	@Override
	protected boolean reset() 
	{ 
		// DTR is lowered first, then RTS. If DTR fails, RTS is left as it was.
		if(!setDTR(false)) return false;
		if(!setRTS(false)) return false;
		return true; 
	}

	/** close
	 * 
	 */
	@Override
	protected boolean close() 
	{
		d2xxLib.Close(ftHandle);
		// The handle is reset whatever Close reports, so the port always counts as closed
		// afterwards.
		ftHandle[0] = D2XXLibrary.FT_HANDLE_NOT_INITIALIZED;
		return true;
	}

	/** applyConfiguration
	 * 
	 */
	@Override
	protected boolean applyConfiguration(ISerialPortConfiguration config) 
	{
		long inBaudRate;
		short inParity, inWordLength;
		short inStopBits;
		int inFlowControl;
		
		int outFlowControl;
		short outStopBits;
		long ftStatus;
		
		// Read from ISerialPortConfiguration
		inBaudRate = config.getBaudRate();
		inParity = (short) config.getParity();
		// Configuration values are narrowed to short. Every stop-bit value other than 2 ends up as
		// one stop bit.
		inStopBits = (short) config.getStopBits();
		inFlowControl = config.getFlowControl();
		inWordLength = (short) config.getDataBits();
		
		/* translate stop bits */
		if(inStopBits == ISerialPortConfiguration.STOPBITS_1)  
			outStopBits = D2XXLibrary.FT_STOP_BITS_1;
		else if(inStopBits == ISerialPortConfiguration.STOPBITS_2)  
			outStopBits = D2XXLibrary.FT_STOP_BITS_2;
		else 
			outStopBits = D2XXLibrary.FT_STOP_BITS_1;
		
		/* translate flow control */
		switch(inFlowControl){
			// Flow-control codes: 0 is none, 1 is RTS/CTS, 2 is DTR/DSR, 3 is XON/XOFF. Any other
			// code falls back to none.
			case ISerialPortConfiguration.FLOW_XON_XOFF:
				outFlowControl = D2XXLibrary.FT_FLOW_XON_XOFF;
				break;
				
			case ISerialPortConfiguration.FLOW_DTR_DSR:
				outFlowControl = D2XXLibrary.FT_FLOW_DTR_DSR;
				break;
				
			case ISerialPortConfiguration.FLOW_RTS_CTS:
				outFlowControl = D2XXLibrary.FT_FLOW_RTS_CTS;
				break;
				
			case ISerialPortConfiguration.FLOW_NONE:
				outFlowControl = D2XXLibrary.FT_FLOW_NONE;
				break;
				
			default: 
				outFlowControl = D2XXLibrary.FT_FLOW_NONE;
				break;
		};
		
		/* Set configuration parameters */
		ftStatus = d2xxLib.SetBaudRate(ftHandle, inBaudRate);
		// Settings are applied in this order and the first failing call aborts. Settings applied
		// before the failure stay in effect on the device.
		if(!isStatusOK(ftStatus)) return false;
		ftStatus = d2xxLib.SetDataCharacteristics(ftHandle, inWordLength, outStopBits, inParity);
		if(!isStatusOK(ftStatus)) return false;
		// XON = 17, XOFF = 19
		ftStatus = d2xxLib.SetFlowControl(ftHandle, outFlowControl, (short)17, (short)19);
		if(!isStatusOK(ftStatus)) return false;
		
		/* TODO: adjust latency and buffer size values */
		ftStatus = d2xxLib.SetTimeouts(ftHandle, 0, 0);
		if(!isStatusOK(ftStatus)) return false;
		// Latency timer of 2 ms: partly filled receive data is passed on after at most this long.
		ftStatus = d2xxLib.SetLatencyTimer(ftHandle, (short)2);
		if(!isStatusOK(ftStatus)) return false;
		ftStatus = d2xxLib.SetUSBParameters(ftHandle, 128, 128);
		if(!isStatusOK(ftStatus)) return false;
		
		return true;
	}
	
	/** write
	 * 
	 */
	@Override
	protected int write(ByteBuffer buffer) 
	{
		long bytesTransmitted[] = {-1};
		byte txData[] = null;
		
		/* copy contents of input buffer to tx buffer */
		txData = new byte[buffer.remaining()];
		for (int idx = 0; idx < txData.length; idx++) {
			// The absolute get copies the bytes from position to limit and leaves the buffer's
			// position unchanged.
			txData[idx] = buffer.get(buffer.position() + idx);
		}
		
		/* write buffer and save number of transmitted bytes */
		long ftStatus = d2xxLib.Write(ftHandle, txData, txData.length, bytesTransmitted);
		// Returns -1 on a failed status. Otherwise it returns the count the driver reports, which
		// may be less than the bytes offered.
		if(!isStatusOK(ftStatus)) bytesTransmitted[0] = -1;
		
		return (int)bytesTransmitted[0];
	}
	
	/** read
	 * 
	 * @param buffer
	 * @return
	 */
	@Override
	protected int read(ByteBuffer buffer) 
	{	
		// Non-blocking: only what is already queued is read. Returns -1 on a status error, and
		// also when nothing is queued or the buffer has no room.
		long ftStatus;
		long bytesToReceive[] = new long[1];
		long bytesReceived[] = {-1};
		byte rxData[] = null;
		
		bytesToReceive[0] = 0;
	  
		/* Request RX-buffer available bytes status */
		ftStatus = d2xxLib.GetQueueStatus(ftHandle, bytesToReceive);
		if(!isStatusOK(ftStatus)) return (int)bytesReceived[0];
		
		/* Check whether number of requested bytes are available */
		if(bytesToReceive[0] >= buffer.remaining()) bytesToReceive[0] = buffer.remaining();
		
		// Example: with 300 bytes queued and 64 free in the buffer, 64 are read and the other 236
		// stay in the driver queue.
		if(bytesToReceive[0] > 0) { 
			rxData = new byte[(int)bytesToReceive[0]];
			
			/* Retrieve data from intermediate buffer */
			ftStatus = d2xxLib.Read(ftHandle, rxData, bytesToReceive[0], bytesReceived);
			if(isStatusOK(ftStatus))
				for (int idx = 0; idx < (int)bytesReceived[0]; idx++) 
					buffer.put(rxData[idx]);
		}
		
		return (int)bytesReceived[0]; 
	}
	
	/** read
	 * 
	 * @param buffer
	 * @param timeout				in [ms]
	 * @return
	 */
	@Override
	protected int read(ByteBuffer buffer, long timeout) 
	{ 
		// Polls GetQueueStatus without pausing until at least one byte is queued or the timeout
		// elapses. Returns the count of that single read, 0 on a status error, or -2 on timeout. A
		// timeout of 0 gives a single poll.
		long ftStatus;
		long bytesToReceive[] = new long[1];
		long bytesReceived[] = {-1};
		byte rxData[] = null;
		long curTime = 0;
		  
		bytesReceived[0] = 0;
		curTime = System.currentTimeMillis();
		  
		/* wait until bytes are available or the timeout elapses */
		while(true)
		{  
			bytesToReceive[0] = 0;  
			
			try {
				/* Request RX-buffer available bytes status */
				ftStatus = d2xxLib.GetQueueStatus(ftHandle, bytesToReceive);
			}
			catch (Exception e) {
				// Library exceptions are mapped to an I/O error status, so the loop ends instead
				// of passing them on.
				ftStatus = D2XXLibrary.FT_STATUS_IO_ERROR;
			}
			if(!isStatusOK(ftStatus)) {
				break;
			}
			
			/* Check whether number of bytes to be received would exceed buffer size */
			if(bytesToReceive[0] >= buffer.remaining()) bytesToReceive[0] = buffer.remaining();
			
			if(bytesToReceive[0] > 0) 
			{
				rxData = new byte[(int)bytesToReceive[0]];
				
				/* Retrieve data from intermediate buffer */
				try {
					ftStatus = d2xxLib.Read(ftHandle, rxData, bytesToReceive[0], bytesReceived);
				}
				catch (Exception e) {
					ftStatus = D2XXLibrary.FT_STATUS_IO_ERROR;
				}
				if(isStatusOK(ftStatus))
				{
					for (int idx = 0; idx < (int)bytesReceived[0]; idx++) 
						buffer.put(rxData[idx]);
				}
				
				// Stops after the first batch, even if fewer bytes arrived than the buffer could
				// hold.
				break;
			}
			else {
				// Check if a timeout occurred
				if (System.currentTimeMillis() - curTime >= timeout) {
					bytesReceived[0] = IO_ERROR_TIMEOUT;
					break;
				}
			}
		}
		
		return (int)bytesReceived[0]; 
	}
	
	/** read
	 * 
	 * @param buffer
	 * @param numBytesToReceive
	 * @param timeout				in [ms]
	 * @return
	 */
	@Override
	protected int read(ByteBuffer buffer, int numBytesToReceive, long timeout) 
	{
		// Collects bytes until numBytesToReceive are in or the timeout elapses, and returns the
		// total. On timeout it returns -2; bytes already put stay in the buffer, but their count
		// is not returned. A status error from GetQueueStatus returns the partial count.
		long ftStatus;
		long bytesToReceiveLoop[] = new long[1];
		long bytesReceived[] = {-1};
		long bytesReceivedLoop[] = new long[1];
		byte rxData[] = null;
		long curTime = 0;
		
		bytesReceived[0] = 0;
		curTime = System.currentTimeMillis();
		  
		/* check whether all requested bytes have been received */
		while(true)
		{  
			bytesToReceiveLoop[0] = 0;  
			
			try {
				/* Request RX-buffer available bytes status */
				ftStatus = d2xxLib.GetQueueStatus(ftHandle, bytesToReceiveLoop);
			}
			catch (Exception e) {
				ftStatus = D2XXLibrary.FT_STATUS_IO_ERROR;
			}
			if(!isStatusOK(ftStatus)) {
				break;
			}
			
			// Check whether number of bytes to be received would exceed user buffer size
			if(bytesToReceiveLoop[0] > numBytesToReceive - bytesReceived[0]) {
				// Example: 10 requested, 6 already received and 8 queued means only 4 are read,
				// leaving the rest queued.
				bytesToReceiveLoop[0] = numBytesToReceive - bytesReceived[0];
			}
			
			// Double check whether number of bytes to be received would exceed ByteBuffer size
			if(bytesToReceiveLoop[0] >= buffer.remaining()) {
				bytesToReceiveLoop[0] = buffer.remaining();
			}
			
			if(bytesToReceiveLoop[0] > 0)
			{
				rxData = new byte[(int)bytesToReceiveLoop[0]];
				
				/* Retrieve data from intermediate buffer */
				try {
					ftStatus = d2xxLib.Read(ftHandle, rxData, bytesToReceiveLoop[0], bytesReceivedLoop);
				}
				catch (Exception e) {
					ftStatus = D2XXLibrary.FT_STATUS_IO_ERROR;
				}
				// A failed Read adds nothing, and the loop keeps polling until the count or the
				// timeout is reached.
				if(isStatusOK(ftStatus))
				{
					/* Transfer the received bytes in loop to the ByteBuffer */
					for (int idx = 0; idx < (int)bytesReceivedLoop[0]; idx++) {
						buffer.put(rxData[idx]);
					}
					// Update total number of bytes received
					bytesReceived[0] += bytesReceivedLoop[0];
				}
			}
			
			// If user number of bytes to receive is reached, return read count
			if(bytesReceived[0] >= numBytesToReceive) 
				break;
			else {
				// Check if a timeout occurred
				if (System.currentTimeMillis() - curTime >= timeout) {
					bytesReceived[0] = IO_ERROR_TIMEOUT;
					break;
				}
			}
		}
		
		return (int)bytesReceived[0]; 
	}
	
	/** read
	 * 
	 * @param buffer
	 * @param terminator
	 * @param timeout				in [ms]
	 * @return
	 */
	@Override
	protected int read(ByteBuffer buffer, byte terminator, long timeout) 
	{
		// Reads one byte per call so that reading ends right after the terminator and later bytes
		// stay queued. The terminator itself is stored and counted.
		long ftStatus;
		long bytesToReceiveLoop[] = new long[1];
		long bytesReceived[] = {-1};
		long bytesReceivedLoop[] = new long[1];
		byte rxData[] = null;
		long curTime = 0;
		boolean isTerminatorDetected;
		
		bytesReceived[0] = 0;
		curTime = System.currentTimeMillis();
		
		/* read until the terminator is received or the timeout elapses */
		while(true)
		{
			bytesToReceiveLoop[0] = 0;  
			
			try {
				/* Request RX-buffer available bytes status */
				ftStatus = d2xxLib.GetQueueStatus(ftHandle, bytesToReceiveLoop);
			}
			catch (Exception e) {
				ftStatus = D2XXLibrary.FT_STATUS_IO_ERROR;
			}
			if(!isStatusOK(ftStatus)) {
				break;
			}
			
			// Double check whether number of bytes to be received would exceed ByteBuffer size
			if(bytesToReceiveLoop[0] >= buffer.remaining()) {
				bytesToReceiveLoop[0] = buffer.remaining();
			}

			if(bytesToReceiveLoop[0] > 0)
			{
				isTerminatorDetected = false;
				
				// Loop over available bytes in the read buffer
				for (int byteIdx = 0; byteIdx < (int)bytesToReceiveLoop[0]; byteIdx++) 
				{
					rxData = new byte[10];
					
					// Read only 1 byte
					try {
						ftStatus = d2xxLib.Read(ftHandle, rxData, 1, bytesReceivedLoop);
					}
					catch (Exception e) {
						ftStatus = D2XXLibrary.FT_STATUS_IO_ERROR;
					}
					if(!isStatusOK(ftStatus)) {
						// Leaves only the byte loop. The outer loop polls again until the
						// terminator arrives or the timeout elapses.
						break;
					}
					
					// Transfer the received byte to the ByteBuffer
					for (int idx = 0; idx < (int)bytesReceivedLoop[0]; idx++) {
						buffer.put(rxData[idx]);
					}
					// Update total number of bytes received
					bytesReceived[0] += bytesReceivedLoop[0];
					
					// Check if the received byte is terminator character
					if (rxData[(int)bytesReceivedLoop[0]-1] == terminator) {
						isTerminatorDetected = true;
						break;
					}
				}
				
				// If the terminator character is detected, return read count
				if(isTerminatorDetected) {
					break;
				}
			}
			
			// Check if a timeout occurred
			if (System.currentTimeMillis() - curTime >= timeout) {
				// The timeout is checked after every batch, so -2 replaces any count already
				// gathered even when bytes went into the buffer.
				bytesReceived[0] = IO_ERROR_TIMEOUT;
				break;
			}
		}
		
		return (int)bytesReceived[0]; 
	}
	
	/** setRTS
	 * 
	 */
	@Override
	protected boolean setRTS(boolean isHigh) 
	{
		long ftStatus;
		
		ftStatus = d2xxLib.SetRTS(ftHandle, isHigh);
		return(isStatusOK(ftStatus));
	}

	/** setDTR
	 * 
	 */
	@Override
	protected boolean setDTR(boolean isHigh) 
	{
		long ftStatus;
		
		ftStatus = d2xxLib.SetDTR(ftHandle, isHigh);
		return(isStatusOK(ftStatus));
	}
	
	/** isCTS
	 * 
	 */
	@Override
	protected boolean isCTS() throws Exception 
	{
		long status[] = new long[1];
		long ftStatus; 
		
		ftStatus = d2xxLib.GetModemStatus(ftHandle, status);
		if(!isStatusOK(ftStatus)) throw new IOException();
		
		// Each query reads the modem status afresh, and a failed read throws IOException. The line
		// counts as set only when the masked bits equal MODEMLINE_ACTIVEMASK.
		if((status[0] & D2XXLibrary.MODEMLINE_CTS) == D2XXLibrary.MODEMLINE_ACTIVEMASK) 
			return true;
		else 
			return false;
	}

	/** isDSR
	 * 
	 */
	@Override
	protected boolean isDSR() throws Exception 
	{
		long status[] = new long[1];
		long ftStatus; 
		
		ftStatus = d2xxLib.GetModemStatus(ftHandle, status);
		if(!isStatusOK(ftStatus)) throw new IOException();
		
		if((status[0] & D2XXLibrary.MODEMLINE_DSR) == D2XXLibrary.MODEMLINE_ACTIVEMASK) 
			return true;
		else 
			return false;
	}

	/** isRI
	 * 
	 */
	@Override
	protected boolean isRI() throws Exception 
	{
		long status[] = new long[1];
		long ftStatus; 
		
		ftStatus = d2xxLib.GetModemStatus(ftHandle, status);
		if(!isStatusOK(ftStatus)) throw new IOException();
		
		if((status[0] & D2XXLibrary.MODEMLINE_RI) == D2XXLibrary.MODEMLINE_ACTIVEMASK) 
			return true;
		else 
			return false;
	}

	/** isDCD
	 * 
	 */
	@Override
	protected boolean isDCD() throws Exception 
	{
		long status[] = new long[1];
		long ftStatus; 
		
		ftStatus = d2xxLib.GetModemStatus(ftHandle, status);
		if(!isStatusOK(ftStatus)) throw new IOException();
		
		if((status[0] & D2XXLibrary.MODEMLINE_DCD) == D2XXLibrary.MODEMLINE_ACTIVEMASK) 
			return true;
		else 
			return false;
	}
}
