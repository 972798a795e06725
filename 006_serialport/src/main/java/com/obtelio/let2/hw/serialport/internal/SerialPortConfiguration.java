/*
 * Gives the abstract serial port configuration a concrete, publicly constructible form for this
 * host, adding no settings or behaviour of its own.
 */
package com.obtelio.let2.hw.serialport.internal;

import com.obtelio.let2.hw.serialport.ASerialPortConfiguration;

/***************************************************************************oa*****
 * Host specific configuration.
 * 
 **************************************************************************eo*****/
public class SerialPortConfiguration extends ASerialPortConfiguration {

  // ---------------------------------------------------- constructor

  public SerialPortConfiguration() {
    // Only runs the base class's no-argument constructor, so a new instance starts with whatever
    // values that constructor sets.
    super();
  }

}
