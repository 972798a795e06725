package com.obtelio.let2.hw.serialport;

/***************************************************************************oa*****
 * This is the configuration object for serial ports.
 * 
 **************************************************************************eo*****/
public interface ISerialPortConfiguration {

  // ------------------------------------------------------------------- constants

  // different baud rates
  static public final int BAUDRATE_9600 = 9600;
  /**
   * Example: with a start bit, 8 data bits, no parity and 1 stop bit, one byte takes 10 bits. At
   * 9600 baud that is about 960 bytes per second.
   */
  static public final int BAUDRATE_19200 = 19200;
  static public final int BAUDRATE_38400 = 38400;
  static public final int BAUDRATE_57600 = 57600;
  static public final int BAUDRATE_115200 = 115200;
  static public final int BAUDRATE_230400 = 230400;
  static public final int BAUDRATE_460800 = 460800;
  static public final int BAUDRATE_921600 = 921600;

  // data bits values
  static public final int DATABITS_7 = 7;
  /**
   * Only 7 and 8 are defined. setDataBits reports through its result whether a requested value was
   * accepted.
   */
  static public final int DATABITS_8 = 8;

  // parity values
  static public final int PARITY_NONE = 0;
  /**
   * Codes run from 0 to 4, with NONE as 0. The S_PARITY_ texts below follow the same order.
   */
  static public final int PARITY_ODD = 1;
  static public final int PARITY_EVEN = 2;
  static public final int PARITY_MARK = 3;
  static public final int PARITY_SPACE = 4;

  /**
   * These are not compile-time constants. They are read from Z_NLS when this interface is
   * initialized, which runs the Z_NLS bundle loading first.
   */
  static public final String S_PARITY_NONE = Z_NLS.ISerialPortConfiguration_S_PARITY_NONE;
  static public final String S_PARITY_ODD = Z_NLS.ISerialPortConfiguration_S_PARITY_ODD;
  static public final String S_PARITY_EVEN = Z_NLS.ISerialPortConfiguration_S_PARITY_EVEN;
  static public final String S_PARITY_MARK = Z_NLS.ISerialPortConfiguration_S_PARITY_MARK;
  static public final String S_PARITY_SPACE = Z_NLS.ISerialPortConfiguration_S_PARITY_SPACE;

  // stopbits values
  static public final float STOPBITS_1 = 1f;
  /**
   * Stop bits are a float so that 1.5 can be expressed. All three values are exact in binary, so
   * equality checks against these constants hold.
   */
  static public final float STOPBITS_1_5 = 1.5f;
  static public final float STOPBITS_2 = 2f;

  // flow control values
  static public final int FLOW_NONE = 0;
  /**
   * These are exclusive codes, not bit flags. RTS_CTS (1) combined with DTR_DSR (2) gives 3, which
   * is XON_XOFF.
   */
  static public final int FLOW_RTS_CTS = 1;
  static public final int FLOW_DTR_DSR = 2;
  static public final int FLOW_XON_XOFF = 3;

  /**
   * Returns the number of bits used in calculation for one Byte<br>
   * In an BYTE there are 8 bits, but in an stream there are also
   * start, parity and stop bits.
   * 
   * @return The number of BITS contained in an Byte transfer.
   */
  public int getBitsPerByte();

  /**
   * Returns the name of the configuration.
   * 
   * @return The name of the configuration.
   */
  public String getConfigName();

  /**
   * Set a the baud rate for this configuration.
   * 
   * @param baudRate
   *          The baud rate to set up.
   * @return TRUE on setting the requested value.
   *         <p>
   *         This may differ from the requested value, if the system has
   *         negotiated the baudrate by its own.
   */
  public boolean setBaudRate(int baudRate);

  /**
   * Get the baud rate.
   * 
   * @return The effectively user baud rate.
   */
  public int getBaudRate();

  /**
   * Set the data bits for this configuration.
   * 
   * @param dataBits
   *          The number of data bits to set up.
   * @return TRUE on setting the requested value.
   *         <p>
   *         This may differ from the requested value, if the system has
   *         negotiated the value by its own.
   */
  public boolean setDataBits(int dataBits);

  /**
   * Get the data bits to use.
   * 
   * @return The effectively used data bits.
   */
  public int getDataBits();

  /**
   * Set the parity bits for this configuration.
   * 
   * @param parityBits
   *          The parity bits to set up.
   * @return TRUE on setting the requested value.
   *         <p>
   *         This may differ from the requested value, if the system has
   *         negotiated the value by its own.
   */
  public boolean setParity(int parityBits);

  /**
   * Get the parity bits to use for this configuration.
   * 
   * @return the parity bits to use.
   */
  public int getParity();

  /**
   * Set the stop bits for this configuration.
   * 
   * @param stopBits
   *          The stop bits to set up.
   * @return TRUE on setting the requested value.
   *         <p>
   *         This may differ from the requested value, if the system has
   *         negotiated the value by its own.
   */
  public boolean setStopBits(float stopBits);

  /**
   * Get the stop bits to use for this configuration.
   * 
   * @return the stop bits to use for this configuration.
   */
  public float getStopBits();

  /**
   * Set the flow control bits.
   * 
   * @param flowControlBits
   *          The flow control bits.
   * @return TRUE on setting the requested value.
   *         <p>
   *         This may differ from the requested value, if the system has
   *         negotiated the value by its own.
   */
  public boolean setFlowControl(int flowControlBits);

  /**
   * Get the flow control bits.
   * 
   * @return The flow control bits.
   */
  public int getFlowControl();

}
