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
	protected String configName;

    /**
     * The constructor builds the name from these defaults, giving "57600bd 8n1".
     */
    protected int baudRate = 57600;
    protected int dataBits = 8;
    protected float stopBits = 1.0F;
    protected int parity = 0;
    protected int flowControl = 0;
	
	public ASerialPortConfiguration ()
	{
		super ();
		updateConfigName();
	}
	
	/**
	 * Counts start, data, parity and stop bits: 8n1 gives 10 and 7e2 gives 11. 1.5 stop bits count
	 * as 2, which rounds line times up.
	 */
	@Override
	public int getBitsPerByte ()
	{
		int numBitsPerByte = 0;
		
		// start-bit
		numBitsPerByte++;
		
		// data-bits
		switch (dataBits) {
			case 7:
				numBitsPerByte += 7;
				break;
			case 8:
				numBitsPerByte += 8;
				break;
		}
		
		// parity-bit (odd, even, mark, space)
		switch (parity) {
			case 1:
			case 2:
			case 3:
			case 4:
				numBitsPerByte++;
				break;
		}
		
		// stop-bits
		if (stopBits == 1.0F) numBitsPerByte++;
		else numBitsPerByte += 2;
		
		return numBitsPerByte;
	}
	
	/**
	 * The name covers every setting except flow control, e.g. "57600bd 8n1" or "9600bd 7e1.5".
	 * Every setter calls this so the name stays current, and copying and equality checks depend on
	 * it.
	 */
	private void updateConfigName ()
	{
		configName = "";
		configName += Integer.toString(baudRate) + "bd ";
		configName += Integer.toString(dataBits);
		
		switch (parity) {
			case 0:
				configName += "n";
				break;
			case 1:
				configName += "o";
				break;
			case 2:
				configName += "e";
				break;
			case 3:
				configName += "m";
				break;
			case 4:
				configName += "s";
				break;
		}
		
		if (stopBits == 1.0F) configName += "1";
		else if (stopBits == 1.5F) configName += "1.5";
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
			case 7:
			case 8:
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
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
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
		if ((stopBits != 1.0F) && (stopBits != 1.5F) && (stopBits != 2.0F)) return false;
		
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
			case 0:
			case 1:
			case 2:
			case 3:
				this.flowControl = type;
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
	
	/**
	 * Rebuilt from the name, so flow control has to be copied separately.
	 */
	public static ISerialPortConfiguration copyConfiguration (ISerialPortConfiguration original)
	{
		if (original == null) return null;
		
		ISerialPortConfiguration copy = createConfigurationFromName (original.getConfigName());
		copy.setFlowControl(original.getFlowControl());
		
		return copy;
	}
	
	/**
	 * The expected format is the baud digits, then "bd ", one data-bit digit, one parity letter
	 * and the stop bits as the rest. A missing "bd " or a bad number returns null, and an unknown
	 * parity letter gives 0. "N/A" maps back to null, matching createConfigurationName.
	 */
	public static ISerialPortConfiguration createConfigurationFromName (String configName)
	{
		if (configName == null) return null;
		if (configName.isEmpty()) return null;
		if (configName.equals("N/A")) return null;
		
		try {
			// Decode a name such as "57600bd 8n1" into its settings.
			double baudrate = 0.0;
			int databits = 0;
			int parity = 0;
			float stopbits = 0.0f;
			
			int idx = configName.indexOf("bd ");
			String buf = configName.substring(0, idx);
			
			baudrate = Double.parseDouble(buf);
			
			buf = configName.substring(idx+3, idx+4);
			databits = Integer.parseInt(buf);
			
			parity = 0;
			buf = configName.substring(idx+4, idx+5);
			
			if (buf.equals("n")) parity = 0;
			else if (buf.equals("o")) parity = 1;
			else if (buf.equals("e")) parity = 2;
			else if (buf.equals("m")) parity = 3;
			else if (buf.equals("s")) parity = 4;
			
			buf = configName.substring(idx+5, configName.length());
			stopbits = Float.parseFloat(buf);
			
			ISerialPortConfiguration config = new SerialPortConfiguration();
			// The baud rate is parsed as a double and truncated. Any value a setter rejects leaves
			// that field at its default.
			config.setBaudRate((int)baudrate);
			config.setDataBits(databits);
			config.setStopBits(stopbits);
			config.setParity(parity);
			config.setFlowControl(0);
			
			return config;
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public static String createConfigurationName (ISerialPortConfiguration config)
	{
		if (config == null) return "N/A";
		
		return config.getConfigName();
	}
	
	/**
	 * Codes 0–4 are none, odd, even, mark and space; null or any other name gives -1.
	 */
	public static int parseParityName (String name)
	{
		if (name == null) return -1;
		
		if (name.equals(ISerialPortConfiguration.S_PARITY_NONE)) return 0;
		if (name.equals(ISerialPortConfiguration.S_PARITY_ODD)) return 1;
		if (name.equals(ISerialPortConfiguration.S_PARITY_EVEN)) return 2;
		if (name.equals(ISerialPortConfiguration.S_PARITY_MARK)) return 3;
		if (name.equals(ISerialPortConfiguration.S_PARITY_SPACE)) return 4;

		return -1;
	}
	
	public static String parityToName (int parity)
	{
		switch (parity) {
			case 0:
				return S_PARITY_NONE;
			case 1:
				return S_PARITY_ODD;
			case 2:
				return S_PARITY_EVEN;
			case 3:
				return S_PARITY_MARK;
			case 4:
				return S_PARITY_SPACE;
			default:
				return "N/A";
		}
	}
	
	/**
	 * A null on either side is never equal, so the first apply on a port always reaches the
	 * hardware.
	 */
	public static boolean isSettingEqual (
		ISerialPortConfiguration config1,
		ISerialPortConfiguration config2)
	{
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
        	if (c1.getBaudRate() > c2.getBaudRate()) return 1;
        	if (c1.getBaudRate() < c2.getBaudRate()) return -1;
        	return 0;
        }

    };
}
