package com.obtelio.let2.hw.serialport;

import com.obtelio.let2.util.debug.IDebugSupport;

import java.io.IOException;
import java.nio.ByteBuffer;

/***************************************************************************oa*****
 * Interface for serial any port support.
 *
 **************************************************************************eo*****/
public interface ISerialPort extends IDebugSupport {

  // ------------------------------------------------- constants and enums

  public static final boolean IS_DEBUG_COM = true;

  /**
   * Negative results from write and read are error codes, not byte counts. Check the sign before
   * using a result as a length.
   */
  public static final int IO_ERROR_RXTX = -1;
  /**
   * This is kept distinct from IO_ERROR_RXTX so a caller can tell a timeout apart from a failed
   * transfer.
   */
  public static final int IO_ERROR_TIMEOUT = -2;

  /**
   * Text form of an I/O failure, kept beside the numeric codes above.
   */
  public static final String IO_SERROR_IO = "I/O Error";

  // ------------------------------------------------- Port specifiers

  /**
   * Returns the name of the source, where the actual port implementation will be taken from.<br>
   * Used for implementation independend definition of ports within cross-impl
   * proxies (like the remoting port).
   * 
   * @return Source where this port originates from.
   */
  public String getSourceName();

  /**
   * Returns the name, how the user wants to call it.
   * 
   * @return User symbolized name.
   */
  public String getSymbolicName();

  /**
   * Returns the description of this port.
   * 
   * @return The descriptive name, as assigned at creation. Can be something like COM1.
   */
  public String getDescriptionName();

  /**
   * Return the descriptive name.
   * 
   * @return The descriptive name, reported from the hardware.
   */
  public String getDescriptiveName();

  /**
   * Implemented by classes to return the unique symbolik name.<br>
   * This may be the name to access the port, this MUST be a unique identifier in
   * the hole system. e.g. COM1 or a USB port could be /dev/cu.usbserial-000013FD
   * 
   * @return The absolute identifier to access the port.
   */
  public String getAbsoluteSymbolicName();

  /**
   * Implemented by classes to return the unique descriptive name.<br>
   * This *must* be implemented in ALL ports. This must return a string which
   * describes the hardware in detail.
   * 
   * @return The absolute name for the hardware.
   */
  public String getAbsoluteDescriptiveName();

  // ------------------------------------------------- open/close the port

  /**
   * Locks the port for work.
   * 
   * @param lockingObject
   *          The object which wants to lock the server.
   * @return Lock was sucessfull.
   */
  public boolean lock(Object lockingObject);

  /**
   * The method is used to find out, if the server is currently locked.
   * 
   * @return TRUE if the server is locked for some reason.
   * @see #lock(Object)
   */
  public boolean isLocked();

  /**
   * This unlocks the server for other operations.
   * 
   * @param lockingObject
   *          The object to unlock the server.
   *          This is used to track locks.
   * @return TRUE if we successfuly unlocked the port
   * @see #lock(Object)
   */
  public boolean unlock(Object lockingObject);

  /**
   * Checks if the port is open.
   * 
   * @return TRUE if open operations are succesfull.
   */
  public boolean isOpen();

  /**
   * Opens the port for communication.<br>
   * When the port is already open, NOTHING is done.
   * 
   * @param openingObject
   *          The object which opens the port.
   *          Used to track locks.
   * @return TRUE means the port is open for transfer.
   */
  public boolean open(Object openingObject);

  /**
   * Closes and opens the port.
   * 
   * @param lockingObject
   *          The locking object.
   * @return The result of the reopening of the port.
   */
  public boolean reset(Object lockingObject);

  /**
   * Close the port, so it can be re-opened for an other process.
   * 
   * @param closingObject
   *          Use this object to close.
   * @return TRUE on success.
   */
  public boolean close(Object closingObject);

  // ------------------------------------------------- port configuration

  public ISerialPortConfiguration getConfiguration(Object settingObject);

  /**
   * Try to set the specified configuration to the port.<br>
   * Some negotiation may occur, so the actual settings may not
   * be the same as requested.
   * 
   * @param settingObject
   *          Because we need to lock the configuration for
   *          this owner, we need a parameter.
   * @param requestConfiguration
   *          The requested configuration.
   * @return TRUE if the configuration was set succesfully,
   *         else FALSE is returnd.
   */
  public boolean applyConfiguration(Object settingObject, ISerialPortConfiguration requestConfiguration);

  /**
   * This method returns TRUE if we have successfully
   * apllied the requested configuration ONCE. This does
   * NOT mean that we currently apply this configuration,
   * as this may be changed from some external app.
   * 
   * @return TRUE if the requested configuration has set succesfully.
   */
  public boolean isConfigurationApplied();

  // ------------------------------------------------- alias read/write methods

  /**
   * Pure and simple only write data to the port.
   * This call is atomic, because because no other
   * object can use the port for an given timespan.
   * 
   * @param accessingObject
   *          This is the object, which accesses the port.
   * @param writeBuffer
   *          The buffer, which is written to the com port.
   * @return Number of bytes written, or negative IO_ERROR_ code,
   *         if some problems occured.
   */
  public int write(Object accessingObject, ByteBuffer writeBuffer);

  /**
   * Pure and simple only read data to the port.
   * This call is atomic, because because no other
   * object can use the port for an given timespan.
   * 
   * @param accessingObject
   *          This is the object, which accesses the port.
   * @param readBuffer
   *          The buffer, which takes the data.
   * @return Number of bytes read, or negative IO_ERROR_ code,
   *         if some problems occured.
   */
  public int read(Object accessingObject, ByteBuffer readBuffer);

  /**
   * Same result rule as the plain read: a byte count, or a negative IO_ERROR_ code. The timeout
   * bounds how long the call may wait.
   */
  public int read(Object accessingObject, ByteBuffer readBuffer, long timeout);

  /**
   * Variant that asks for readLength bytes. The result still follows the count-or-negative-code
   * rule.
   */
  public int read(Object accessingObject, ByteBuffer readBuffer, int readLength, long timeout);

  /**
   * Variant that takes a terminator byte to check for in the incoming data.
   */
  public int read(Object accessingObject, ByteBuffer readBuffer, byte checkTerminator, long timeout);

  // ------------------------------------------------- write and read methods

  public int[] writeAndRead(Object accessingObject, ByteBuffer writeBuffer, ByteBuffer readBuffer, long delayBeforeRead);

  /**
   * The form above takes only the delay before the read and then does the plain read. This form
   * and the ones below also pass a timeout to the read; the delay before the read comes last.
   */
  public int[] writeAndRead(Object accessingObject, ByteBuffer writeBuffer, ByteBuffer readBuffer, long timeout, long delayBeforeRead);

  /**
   * Combined form of the readLength read variant.
   */
  public int[] writeAndRead(Object accessingObject, ByteBuffer writeBuffer, ByteBuffer readBuffer, int readLength, long timeout, long delayBeforeRead);

  /**
   * Combined form of the terminator read variant.
   */
  public int[] writeAndRead(Object accessingObject, ByteBuffer writeBuffer, ByteBuffer readBuffer, byte checkTerminator, long timeout, long delayBeforeRead);

  // ------------------------------------------------- modem control lines

  public boolean setRTS(Object accessingObject, boolean setValue);

  /**
   * Setters for the control lines report failure through the boolean result.
   */
  public boolean setDTR(Object accessingObject, boolean setValue);

  /**
   * Unlike the setters, the line queries report failure by throwing IOException. Callers must
   * handle both styles.
   */
  public boolean isCTS(Object accessingObject) throws IOException;

  public boolean isDSR(Object accessingObject) throws IOException;

  public boolean isRI(Object accessingObject) throws IOException;

  public boolean isDCD(Object accessingObject) throws IOException;

  // ------------------------------------------------- debugging support

  /**
   * Returns whether the port works in loop back mode.
   * 
   * @return TRUE if loop back mode is active.
   */
  public boolean isLoopBack();

  /**
   * Switches the loop back mode that isLoopBack reports.
   */
  public void setLoopBack(boolean isLoopBack);

  /**
   * Returns whether frame output is enabled for the port.
   * 
   * @return TRUE if frame output is enabled.
   */
  public boolean isFrameOutput();

  /**
   * Switches the flag that isFrameOutput reports.
   */
  public void setFrameOutput(boolean setFrameOutput);

  /**
   * If this flag set TRUE, then the write method of the
   * port calculates an skew before it will return.
   * 
   * @return TRUE if the transmission time is calculated.
   */
  public boolean isTransmitTimeCorrection();

  /**
   * When this is set, write computes a transmission time before returning, so a write call takes
   * longer.
   */
  public void setTransmitTimeCorrection(boolean transmitTimeCorrection);

}
