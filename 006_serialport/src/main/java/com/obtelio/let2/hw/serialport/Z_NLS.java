package com.obtelio.let2.hw.serialport;

import com.obtelio.let2.util.nls.support.ExtendedNLS;

import org.eclipse.osgi.util.NLS;

/***************************************************************************oa*****
 * NLS support class to get all strings for the serial port bundle.
 * 
 * 
 **************************************************************************eo*****/
@SuppressWarnings("nls")
public class Z_NLS extends NLS {

  // ---------------------------------------------------------------------------- constants

  private static final String BUNDLE_NAME = "com.obtelio.let2.hw.serialport.Z_nls";

  // ---------------------------------------------------------------------------- initialization

  private Z_NLS() {
    // Prevent from instances
  }

  static {
    // initialize resource bundle
    ExtendedNLS.initializeMessages(BUNDLE_NAME, Z_NLS.class);

  }

  // ---------------------------------------------------------------------------- names of the configuration

  public static String ISerialPortConfiguration_S_PARITY_NONE;
  /**
   * Under the NLS convention these fields are filled from the bundle keys of the same name.
   * Renaming a field breaks its lookup.
   */
  public static String ISerialPortConfiguration_S_PARITY_ODD;
  public static String ISerialPortConfiguration_S_PARITY_EVEN;
  public static String ISerialPortConfiguration_S_PARITY_MARK;
  public static String ISerialPortConfiguration_S_PARITY_SPACE;

}
