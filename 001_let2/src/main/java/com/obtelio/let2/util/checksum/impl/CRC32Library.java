/*
 * Loads a native CRC library once, during class initialization, picking the file that matches the
 * JVM's 32- or 64-bit data model. It then hands out a single instance whose native methods do the
 * work. Callers call resetCRC32, then feed a byte range or a file, then read the value back with
 * getCRC32.
 */
package com.obtelio.let2.util.checksum.impl;

import java.io.File;

import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class CRC32Library {

	/**
	 * true if the library is loaded.
	 */
	private static boolean	isLibraryLoaded	= false;
	static {
		// If the path lookup fails, pPluginPath stays null. The load below then throws a
		// NullPointerException, which its Exception clause catches, so isLibraryLoaded stays
		// false.
		File pPluginPath = null;
		try {
			Bundle pBundle = FrameworkUtil.getBundle(CRC32Library.class);

			// Inside an OSGi framework the bundle's file is the base path. Outside one, the base
			// is the parent of the class's code source location.
			if (pBundle != null) {
				pPluginPath = FileLocator.getBundleFile(pBundle);
			} else {
				pPluginPath = new File(CRC32Library.class.getProtectionDomain().getCodeSource().getLocation().toURI())
						.getParentFile();
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}

		String sArchDataModelVM = null;

		try {
			sArchDataModelVM = System.getProperty("sun.arch.data.model");
		}
		catch (Exception ex) {
			ex.printStackTrace();
			sArchDataModelVM = null;
		}

		// Only the values 32 and 64 select a library; a missing or other value leaves the library
		// unloaded.
		if ("32".equals(sArchDataModelVM)) {
			try {
				System.load(new File(pPluginPath.getAbsolutePath(), "lib/x86/CRCFlash_x86.dll").getPath());
				isLibraryLoaded = true;
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			catch (UnsatisfiedLinkError u) {
				u.printStackTrace();
			}
		} else if ("64".equals(sArchDataModelVM)) {
			try {
				System.load(new File(pPluginPath.getAbsolutePath(), "lib/x64/CRCFlash_x64.dll").getPath());
				isLibraryLoaded = true;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			catch (UnsatisfiedLinkError u) {
				u.printStackTrace();
			}
		} else {
			System.err.println("Unknown VM Architecture!");
		}
	}

	private static CRC32Library INSTANCE = null;

	/**
	 * Creates the instance on the first call after a successful load and returns that same object
	 * afterwards. If the library did not load, it prints a message on every call and returns null.
	 */
	public static CRC32Library getInstance() {
		if (INSTANCE == null) {
			if (isLibraryLoaded) {
				INSTANCE = new CRC32Library();
			} else {
				System.err.println("CRC32Library DLL was not loaded!");
			}
		}

		return INSTANCE;
	}

	private CRC32Library() {

	}

	public native void setDebugOutput(boolean state);

	public native void resetCRC32();

	public native void calculateCRC32FromByteStream(byte[] data, int offset, int length);

	public native long calculateCRC32FromFile(String filePath);

	public native long getCRC32();

}
