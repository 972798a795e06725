package com.obtelio.let2.hw.serialport;

import com.obtelio.let2.util.debug.IDebugSupport;

import java.util.List;

/**
 * Supplies ISerialPort instances. After rescan, the list from getAvailablePorts may differ.
 */
public interface ISerialPortProvider extends IDebugSupport {

  /**
   * This is separate from ISerialPort.IS_DEBUG_COM. As a compile-time constant it is inlined into
   * callers, so they must be recompiled after a change.
   */
  public static final boolean IS_DEBUG_COM = true;

  /**
   * Returns the name for access by this provider.
   * 
   * @return The provider specific name for accessing the provider.
   */
  public String getDebuggingName();

  /**
   * Returns the symbolic name of the provider (e.g. 'serial')
   * 
   * @return The symbolic name.
   */
  public String getSymbolicName();

  /**
   * Returns the list of available serial ports.
   * 
   * @return The list of ISerialPort.
   */
  public List<ISerialPort> getAvailablePorts();

  /**
   * Rescan the implementation for available ports.
   */
  public void rescan();

}
