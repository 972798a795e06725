/*
 * Holds serial settings and keeps a compact name such as "57600bd 8n1" in step with them: each
 * setter validates its argument, returns false and keeps the old value on rejection, and rebuilds
 * the name. The static helpers turn that name back into a configuration, so copying and comparison
 * go through the name string plus flow control, which the name leaves out. getBitsPerByte feeds
 * the transmission-time calculation in ASerialPort.
 */
package com.obtelio.let2.hw.serialport;

import com.obtelio.let2.hw.serialport.internal.SerialPortConfiguration;

import java.util.Comparator;

/**
 * Abstract class implementing basic functionality for {@link ISerialPort}
 * configurations. This class has a static method
 * to generate a default implementation of {@link ISerialPortConfiguration}.
 */
public abstract class ASerialPortConfiguration implements ISerialPortConfiguration
{	
	/**
	 * Rebuilt by the constructor and every setter; it leaves out flow control, which is why copy
	 * and equality handle flow control separately.
	 */
	protected String configName;

    protected int baudRate = BAUDRATE_57600;
    protected int dataBits = DATABITS_8;
    protected float stopBits = STOPBITS_1;
    protected int parity = PARITY_NONE;
    protected int flowControl = FLOW_NONE;
	
	public ASerialPortConfiguration ()
	{
		super ();
		updateConfigName();
	}
	
	@Override
	public int getBitsPerByte ()
	{
		// Counts the framing bits on the line: 8n1 gives 1+8+0+1 = 10 and 7e2 gives 1+7+1+2 = 11;
		// 1.5 stop bits fall into the else branch and count as 2.
		int numBitsPerByte = 0;
		
		// start-bit
		numBitsPerByte++;
		
		// data-bits
		switch (dataBits) {
			case DATABITS_7:
				numBitsPerByte += 7;
				break;
			case DATABITS_8:
				numBitsPerByte += 8;
				break;
		}
		
		// parity-bit (odd, even, mark, space)
		switch (parity) {
			case PARITY_ODD:
			case PARITY_EVEN:
			case PARITY_MARK:
			case PARITY_SPACE:
				numBitsPerByte++;
				break;
		}
		
		// stop-bits
		if (stopBits == STOPBITS_1) numBitsPerByte++;
		else numBitsPerByte += 2;
		
		return numBitsPerByte;
	}
	
	private void updateConfigName ()
	{
		configName = "";
		// The layout of baud, "bd ", data bits, one parity letter and stop bits is what
		// createConfigurationFromName parses by fixed offsets, so both must change together.
		configName += Integer.toString(baudRate) + "bd ";
		configName += Integer.toString(dataBits);
		
		switch (parity) {
			case PARITY_NONE:
				configName += "n";
				break;
			case PARITY_ODD:
				configName += "o";
				break;
			case PARITY_EVEN:
				configName += "e";
				break;
			case PARITY_MARK:
				configName += "m";
				break;
			case PARITY_SPACE:
				configName += "s";
				break;
		}
		
		if (stopBits == STOPBITS_1) configName += "1";
		else if (stopBits == STOPBITS_1_5) configName += "1.5";
		else configName += "2";
	}

	@Override
	public String getConfigName() 
	{
		return configName;
	}
	
	@Override
	public boolean setBaudRate (int baudRate)
	{
		// Zero and negative rates are refused, which keeps the division in getTransmissionTimeInNS
		// defined.
		if (baudRate <= 0) return false;
		
		this.baudRate = baudRate;
		updateConfigName();
		return true;
	}

	@Override
	public int getBaudRate () 
	{
		return baudRate;
	}
	
	@Override
	public boolean setDataBits (int bits)
	{
		switch (bits)
		{
			case DATABITS_7:
			case DATABITS_8:
				this.dataBits = bits;
				updateConfigName();
				return true;
			default:
				return false;
		}
	}

	@Override
	public int getDataBits() 
	{
		return dataBits;
	}
	
	@Override
	public boolean setParity (int parity)
	{
		switch (parity)
		{
			case PARITY_NONE:
			case PARITY_ODD:
			case PARITY_EVEN:
			case PARITY_MARK:
			case PARITY_SPACE:
				this.parity = parity;
				updateConfigName ();
				return true;
			default:
				return false;
		}
	}

	@Override
	public int getParity() 
	{
		return parity;
	}
	
	@Override
	public boolean setStopBits (float stopBits)
	{
		if ((stopBits != STOPBITS_1) && (stopBits != STOPBITS_1_5) && (stopBits != STOPBITS_2)) return false;
		
		this.stopBits = stopBits;
		updateConfigName();
		return true;
	}

	@Override
	public float getStopBits() 
	{
		return stopBits;
	}
	
	@Override
	public boolean setFlowControl (int type)
	{
		switch (type)
		{
			case FLOW_NONE:
			case FLOW_RTS_CTS:
			case FLOW_DTR_DSR:
			case FLOW_XON_XOFF:
				this.flowControl = type;
				// Flow control is not part of the name, so the rebuild yields the same configName.
				updateConfigName();
				return true;
			default:
				return false;
		}
	}

	@Override
	public int getFlowControl() 
	{
		return flowControl;
	}
	
	public static ISerialPortConfiguration createConfiguration ()
	{
		return new SerialPortConfiguration();
	}
	
	public static ISerialPortConfiguration copyConfiguration (ISerialPortConfiguration original)
	{
		if (original == null) return null;
		
		// The copy is rebuilt from the name, which carries everything but flow control, so flow
		// control is set separately afterwards.
		ISerialPortConfiguration copy = createConfigurationFromName (original.getConfigName());
		copy.setFlowControl(original.getFlowControl());
		
		return copy;
	}
	
	public static ISerialPortConfiguration createConfigurationFromName (String configName)
	{
		if (configName == null) return null;
		if (configName.isEmpty()) return null;
		if (configName.equals("N/A")) return null;
		
		try {
			// Decode a name such as "57600bd 8n1" into its settings.
			double baudrate = 0.0;
			int databits = 0;
			int parity = PARITY_NONE;
			float stopbits = 0.0f;
			
			// Tracing "57600bd 8n1": idx is 5, so the baud is "57600", the data bits are the
			// single character at 8, the parity letter is at 9 and the stop bits are the rest from
			// 10, which also accepts "1.5".
			int idx = configName.indexOf("bd ");
			// A name without "bd " gives idx -1, substring throws, and the catch returns null;
			// non-numeric fields end the same way.
			String buf = configName.substring(0, idx);
			
			baudrate = Double.parseDouble(buf);
			
			buf = configName.substring(idx+3, idx+4);
			databits = Integer.parseInt(buf);
			
			parity = PARITY_NONE;
			buf = configName.substring(idx+4, idx+5);
			
			// An unrecognised letter leaves parity at none instead of failing the parse.
			if (buf.equals("n")) parity = PARITY_NONE;
			else if (buf.equals("o")) parity = PARITY_ODD;
			else if (buf.equals("e")) parity = PARITY_EVEN;
			else if (buf.equals("m")) parity = PARITY_MARK;
			else if (buf.equals("s")) parity = PARITY_SPACE;
			
			buf = configName.substring(idx+5, configName.length());
			stopbits = Float.parseFloat(buf);
			
			ISerialPortConfiguration config = new SerialPortConfiguration();
			// Setter results are not checked, so a value a setter rejects leaves that field at its
			// default instead of failing the parse.
			config.setBaudRate((int)baudrate);
			config.setDataBits(databits);
			config.setStopBits(stopbits);
			config.setParity(parity);
			config.setFlowControl(FLOW_NONE);
			
			return config;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static String createConfigurationName (ISerialPortConfiguration config)
	{
		// "N/A" is the same marker that createConfigurationFromName maps back to null.
		if (config == null) return "N/A";
		
		return config.getConfigName();
	}
	
	public static int parseParityName (String name)
	{
		if (name == null) return -1;
		
		if (name.equals(ISerialPortConfiguration.S_PARITY_NONE)) return PARITY_NONE;
		if (name.equals(ISerialPortConfiguration.S_PARITY_ODD)) return PARITY_ODD;
		if (name.equals(ISerialPortConfiguration.S_PARITY_EVEN)) return PARITY_EVEN;
		if (name.equals(ISerialPortConfiguration.S_PARITY_MARK)) return PARITY_MARK;
		if (name.equals(ISerialPortConfiguration.S_PARITY_SPACE)) return PARITY_SPACE;

		// Returns -1 for null or any unrecognised name; matching uses equals, so it is
		// case-sensitive.
		return -1;
	}
	
	public static String parityToName (int parity)
	{
		switch (parity) {
			case PARITY_NONE:
				return S_PARITY_NONE;
			case PARITY_ODD:
				return S_PARITY_ODD;
			case PARITY_EVEN:
				return S_PARITY_EVEN;
			case PARITY_MARK:
				return S_PARITY_MARK;
			case PARITY_SPACE:
				return S_PARITY_SPACE;
			default:
				return "N/A";
		}
	}
	
	public static boolean isSettingEqual (
		ISerialPortConfiguration config1,
		ISerialPortConfiguration config2)
	{
		// Two nulls also count as unequal, so a missing stored configuration never matches.
		if ((config1 == null) || (config2 == null)) return false;
		
		if (!config1.getConfigName().equals(config2.getConfigName())) return false;
		if (config1.getFlowControl() != config2.getFlowControl()) return false;
		
		return true;
	}
	
	/** 
	 * Comparer for sorting baudrates in ascending order.
	 */
	public static Comparator<ISerialPortConfiguration> SORTBY_BAUDRATE = new Comparator<ISerialPortConfiguration>() {

        @Override
        public int compare (ISerialPortConfiguration c1, ISerialPortConfiguration c2) {
        	// Compared with > and < rather than by subtraction, so the result is always -1, 0 or
        	// 1.
        	if (c1.getBaudRate() > c2.getBaudRate()) return 1;
        	if (c1.getBaudRate() < c2.getBaudRate()) return -1;
        	return 0;
        }

    };
}
