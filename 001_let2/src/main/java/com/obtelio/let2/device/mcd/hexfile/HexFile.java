package com.obtelio.let2.device.mcd.hexfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Flash image built from data chunks and held as pages that are created on first write.
 */
public class HexFile {
	
	private int flashStartAddress = -1;
	private int flashSizeInBytes = -1;
	private int flashPageSizeInBytes = -1;
	private int flashPageTotalAmount = 0;
	private List<FlashPage> flashPages = new ArrayList<>();
	
	public HexFile(final int flashStartAddress, final int flashSizeInBytes, final int flashPageSizeInBytes) {
		
		this.flashStartAddress = flashStartAddress;
		this.flashSizeInBytes = flashSizeInBytes;
		this.flashPageSizeInBytes = flashPageSizeInBytes;
		
		// Integer division drops a trailing partial page, e.g. 131072/2048 = 64. A page size of 0
		// throws ArithmeticException.
		flashPageTotalAmount = (flashSizeInBytes / flashPageSizeInBytes);
	}
	
	public int getFlashStartAddress() {
		return flashStartAddress;
	}
	
	public int getFlashSizeInBytes() {
		return flashSizeInBytes;
	}
	
	public int getFlashPageSizeInBytes() {
		return flashPageSizeInBytes;
	}
	
	public int getFlashPageTotalAmount() {
		return flashPageTotalAmount;
	}
	
	public List<FlashPage> getFlashPages() {
		return flashPages;
	}
	
	public void clear() {
		flashPages.clear();
	}
	
	public List<Integer> getFlashPageNumbers() {
		
		final List<Integer> pageList = new ArrayList<>();
		for (int pageIdx=0; pageIdx<flashPages.size(); pageIdx++) {
			final FlashPage flashPage = flashPages.get(pageIdx);
			
			if (flashPage != null) {
				pageList.add(flashPage.getPageNum());
			}
		}
		
		return pageList;
	}
	
	public int getDataSizeInBytes() {
		// Counts whole pages, including bytes never written, which keep the 0xff fill.
		return flashPages.size()*flashPageSizeInBytes;
	}
	
	public boolean addFlashData(final int dataStartAddress, final int[] flashData) {
		
		if (flashData == null) return false;
		if (flashData.length == 0) return false;
		// Both the first address and the address just past the last byte must pass isAddressValid;
		// otherwise nothing is written.
		if (!isAddressValid(dataStartAddress)) return false;
		if (!isAddressValid(dataStartAddress + flashData.length)) return false;
		
		int dataCnt = 0; // flash data counter
		do {
			FlashPage flashPage = getFlashPage(dataStartAddress + dataCnt);
			if (flashPage == null) { // No page with an address range that matches the address of the data
				// Create a new flash page
				final int pageNum = ((dataStartAddress + dataCnt - this.flashStartAddress) / flashPageSizeInBytes);
				final int pageStartAddress = (this.flashStartAddress + (pageNum * flashPageSizeInBytes));
				// Bytes of the page not covered by data stay 0xff.
				flashPage = new FlashPage(pageNum, pageStartAddress, flashPageSizeInBytes, 0xff);
				// Add the new flash page to the flash page list
				flashPages.add(flashPage);
			}
			final int dataInputOffset = dataCnt;
			final int dataOffset = ((dataStartAddress + dataCnt) - flashPage.getPageStartAddress());
			final int[] pageDataBytes = flashPage.getPageDataBytes();
			// Copies until the data or the current page ends; the outer loop then continues on the
			// next page. Overlapping writes overwrite earlier bytes.
			for (int idx=0; idx<flashData.length; idx++) {
				
				if (dataInputOffset + idx >= flashData.length) break;
				if (dataOffset + idx >= pageDataBytes.length) break;
				
				pageDataBytes[dataOffset + idx] = flashData[dataInputOffset + idx];
				
				dataCnt++;
			}
		} while (dataCnt < flashData.length);
		
		return true;
	}
	
	/**
	 * Returns the first page whose range holds the address, or null.
	 */
	private FlashPage getFlashPage(final int address) {
		
		for (FlashPage flashPage : flashPages) {
			if (flashPage != null) {
				if (flashPage.isAddressValid(address)) {
					return flashPage;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Accepts flashStartAddress up to flashStartAddress+flashSizeInBytes, the address just past
	 * the flash, so that data may end with the last flash byte.
	 */
	private boolean isAddressValid(final int address) {

		// Address smaller than the flash start address
		if (address < flashStartAddress)
			return false;
		// Address larger than the flash end address
		if (address > (flashStartAddress+flashSizeInBytes))
			return false;

		return true;
	}
}
