package com.obtelio.let2.device.mcd.hexfile;

/**
 * One flash page: its number, start address and a buffer of its size, one byte value per int.
 */
public class FlashPage {
	private int pageNum = -1;
	private int pageStartAddress = -1;
	private int pageSizeInBytes = -1;
	private int[] pageDataBytes = null;

	public FlashPage(final int pageNum, final int pageStartAddress, final int pageSizeInBytes, final int pageDataDefault) {

		this.pageNum = pageNum;
		this.pageStartAddress = pageStartAddress;
		this.pageSizeInBytes = pageSizeInBytes;
		// Java zero-fills new arrays, so a default of 0 needs no loop. A negative size throws
		// NegativeArraySizeException.
		this.pageDataBytes = new int[this.pageSizeInBytes]; // all bytes

		// Initialize the page data with the default byte pattern
		if (pageDataDefault != 0) {
			for (int idx=0; idx<this.pageDataBytes.length; idx++) {
				this.pageDataBytes[idx] = pageDataDefault;
			}
		}
	}
	
	public int getPageNum() {
		return this.pageNum;
	}
	
	public int getPageStartAddress() {
		return this.pageStartAddress;
	}
	
	public int getPageSizeInBytes() {
		return this.pageSizeInBytes;
	}
	
	/**
	 * Returns the live buffer; HexFile writes page data through it.
	 */
	public int[] getPageDataBytes() {
		return this.pageDataBytes;
	}
	
	/**
	 * The range is half-open: from the start address up to start+size-1.
	 */
	public boolean isAddressValid(final int address) {

		// Address smaller than the page start address
		if (address < getPageStartAddress())
			return false;
		// Address larger than the page end address
		if (address >= (getPageStartAddress()+pageSizeInBytes))
			return false;

		return true;
	}
}
