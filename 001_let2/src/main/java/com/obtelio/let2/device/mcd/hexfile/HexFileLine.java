/*
 * Parses one Intel HEX record: a colon, then byte count, 16-bit address, record type, data bytes
 * and checksum, each as hex digit pairs. parseLine is the only way to build an instance. It checks
 * the byte count against the record type and against the line length. It returns null for any line
 * it rejects.
 */
package com.obtelio.let2.device.mcd.hexfile;

public class HexFileLine {
	
	private static final String LINE_START = ":";

	public static final int RECORD_TYPE_DATA = 0;
	public static final int RECORD_TYPE_END = 1;
	public static final int RECORD_TYPE_EXTSEGADDR = 2;
	public static final int RECORD_TYPE_EXTLINADDR = 4;
	public static final int RECORD_TYPE_STARTLINADDR = 5;
	
	private int dataSizeInBytes = 0;
	/**
	 * Holds only the 16-bit address field exactly as written in the line, 0 to 0xFFFF.
	 */
	private int dataStartAddress = -1;
	private int recordType = -1;
	private int[] dataBytes = new int[0];
	
	/**
	 * Private so instances come only from parseLine.
	 */
	private HexFileLine() {
		
	}
	
	public int getDataSizeInBytes() {
		return this.dataSizeInBytes;
	}
	
	public int getDataStartAddress() {
		return this.dataStartAddress;
	}
	
	public int getRecordType() {
		return this.recordType;
	}

	public int[] getDataBytes() {
		return this.dataBytes;
	}

	public static HexFileLine parseLine(String sHexFileLine) {
		
		if (sHexFileLine == null) {
			return null;
		}
		
		if (sHexFileLine.isEmpty()) {
			return null;
		}
		
		if (!sHexFileLine.startsWith(LINE_START)) {
			return null;
		}
		
		sHexFileLine = sHexFileLine.substring(LINE_START.length());
		
		try {
			final HexFileLine hexFileLine = new HexFileLine();
			
			int pIdx = 0;
			
			// Get data size
			hexFileLine.dataSizeInBytes = Integer.parseInt(sHexFileLine.substring(pIdx, pIdx+2), 16); // 1 byte
			pIdx += 2;
			
			// Get data start address
			hexFileLine.dataStartAddress = Integer.parseInt(sHexFileLine.substring(pIdx, pIdx+4), 16); // 2 bytes
			pIdx += 4;
			
			// Get record type
			hexFileLine.recordType = Integer.parseInt(sHexFileLine.substring(pIdx, pIdx+2), 16); // 1 byte
			
			// Each accepted record type requires its own byte count; type 3 and any unlisted type
			// return null.
			switch (hexFileLine.recordType) {
				case RECORD_TYPE_DATA: // Data
					if (hexFileLine.dataSizeInBytes <= 0) {
						return null;
					}
					break;
				case RECORD_TYPE_END: // End of file
					if (hexFileLine.dataSizeInBytes != 0) {
						return null;
					}
					break;
				case RECORD_TYPE_EXTSEGADDR: // Extended segment address
					if (hexFileLine.dataSizeInBytes != 2) {
						return null;
					}
					break;
				case RECORD_TYPE_EXTLINADDR: // Extended linear address
					if (hexFileLine.dataSizeInBytes != 2) {
						return null;
					}
					break;
				case RECORD_TYPE_STARTLINADDR: // Start linear address
					if (hexFileLine.dataSizeInBytes != 4) {
						return null;
					}
					break;
				default:
					return null;
			}
			pIdx += 2;
			
			// Remove all meta data
			sHexFileLine = sHexFileLine.substring(pIdx);
			
			// Get the line data bytes
			pIdx = 0;
			// Count 0x10 needs 34 hex characters after the metadata, since 34/2 - 1 = 16.
			if (hexFileLine.dataSizeInBytes != ((sHexFileLine.length()/2) - 1)) { // Skip checksum consisting of 1 byte
				return null;
			}
			hexFileLine.dataBytes = new int[hexFileLine.dataSizeInBytes];
			for (int idx=0; idx<hexFileLine.dataSizeInBytes; idx++) {
				hexFileLine.dataBytes[idx] = Integer.parseInt(sHexFileLine.substring((idx*2), (idx*2)+2), 16); // 1 byte
			}
			
			return hexFileLine;
		} catch (Exception e) {
			// Non-hex digits or a line too short for substring end here and fall through to return
			// null.
			e.printStackTrace();
		}
		
		return null;
	}
}
