/*
 * Drives one device over a serial port using two protocols: semicolon-terminated ASCII command
 * frames for normal operation, and hex byte messages answered by acknowledge bytes for the
 * bootloader used in firmware updates. Each public operation takes the inherited access lock with
 * ACCESS_TIMEOUT, opens the port, exchanges frames, closes the port, releases the lock and reports
 * through returnResult. Private ...Internal variants take an isConnectionHandling flag, so
 * initializeInfo and refreshAllInternal can run many queries inside one open connection. Results
 * are cached in the MCDInfo held in deviceInfo, whose connected flag is rewritten after each
 * exchange. An emulated instance has no port and answers from, or echoes into, that cache.
 */
package com.obtelio.let2.device.mcd;

import com.obtelio.let2.device.general.ALockablePropertyChangeDevice;
import com.obtelio.let2.device.mcd.commands.MCDCommands;
import com.obtelio.let2.device.mcd.hexfile.FlashPage;
import com.obtelio.let2.device.mcd.hexfile.HexFile;
import com.obtelio.let2.device.mcd.hexfile.HexFileLine;
import com.obtelio.let2.device.mcd.object.TriggerSetting;
import com.obtelio.let2.device.mcd.util.MCDUtil;
import com.obtelio.let2.device.mcd.util.nls.Z_NLS;
import com.obtelio.let2.hw.serialport.ASerialPortConfiguration;
import com.obtelio.let2.hw.serialport.ISerialPort;
import com.obtelio.let2.hw.serialport.ISerialPortConfiguration;
import com.obtelio.let2.ui.swt.controls.dialog.BusyDialog;
import com.obtelio.let2.util.data.type.TypeUtil;
import com.obtelio.let2.util.data.value.ValueUtil;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.widgets.Monitor;

/**
 * State shared across methods: serialPort, the two direct transfer buffers, rxTimeout, the cached
 * deviceInfo, and two bootloader scratch strings (sMemoryDataRead, sOptionBytesModified) that
 * carry results from readMemory to modifyOptionBytes and then to writeMemory during an update.
 */
public class MCD extends ALockablePropertyChangeDevice {

	/**
	 * Passed to getAccess by every public operation. When the lock is not obtained within it, the
	 * operation logs ERR_ACCESS and returns false (or UPDATE_STATUS_ACCESS) without touching the
	 * port.
	 */
	public static final long ACCESS_TIMEOUT = 5000;
	public static final String ERR_ACCESS = "ERR: Service is blocked";

	///////////////////////////////////////////////////////////////////////////
	// ##Chapter: ## ComperatorMethods ########################################
	///////////////////////////////////////////////////////////////////////////

	public static Comparator<MCD> SORT_BY_SN_AtoZ = new Comparator<MCD>() {

		@Override
		public int compare(MCD d1, MCD d2) {
			// Nulls order before non-null values at each of three levels: the device, its MCDInfo,
			// then its serial number. For example, a device without info sorts before one with
			// info, and two devices without info compare equal. Only when both serial numbers
			// exist does String.compareTo decide, and that comparison is lexicographic, so "A10"
			// precedes "A9".
			if (d1 == null || d2 == null) {
				if (d1 != null && d2 == null) {
					return 1;
				} else if (d1 == null && d2 != null) {
					return -1;
				} else {
					return 0;
				}
			}
			MCDInfo i1 = d1.getDeviceInfo();
			MCDInfo i2 = d2.getDeviceInfo();
			if (i1 == null || i2 == null) {
				if (i1 != null && i2 == null) {
					return 1;
				} else if (i1 == null && i2 != null) {
					return -1;
				} else {
					return 0;
				}
			}
			String s1 = i1.getSerialNumber();
			String s2 = i2.getSerialNumber();
			if (s1 == null || s2 == null) {
				if (s1 != null && s2 == null) {
					return 1;
				} else if (s1 == null && s2 != null) {
					return -1;
				} else {
					return 0;
				}
			}
			return s1.compareTo(s2);
		}
	};

	///////////////////////////////////////////////////////////////////////////
	// ##Chapter: ## CreateAndDisposeMethods ###################################
	///////////////////////////////////////////////////////////////////////////

	public MCD(ISerialPort serialPort) {
		// Only this constructor stores a port and allocates the send and receive buffers. The
		// emulated constructors leave both unset.
		this.serialPort = serialPort;
		initializeBuffers();
	}

	/**
	 * Drops the buffer references, then disposes and clears deviceInfo, so getDeviceInfo returns
	 * null afterwards.
	 */
	public void dispose() {
		disposeBuffers();
		disposeInfo();
	}

	///////////////////////////////////////////////////////////////////////////
	// ##Chapter: ## MonitorHandlingMethods #####################################
	///////////////////////////////////////////////////////////////////////////

	private Monitor monitor = null;

	/**
	 * The monitor is read each time a BusyDialog is created during an update or a hex file read or
	 * write, so a change applies to the next dialog.
	 */
	public void setMonitor(Monitor monitor) {
		this.monitor = monitor;
	}

	///////////////////////////////////////////////////////////////////////////
	// ##Chapter: ## EmulationAndConstructorMethods ############################
	///////////////////////////////////////////////////////////////////////////

	private boolean isEmulated = false;

	/**
	 * Returns null for missing info because an emulated instance has no other source for its data.
	 * The debug flags are applied before any operation runs.
	 */
	public static MCD createEmulatedDevice(MCDInfo deviceInfo, boolean isDebugEvent, boolean isDebugConsole) {
		if (deviceInfo == null)
			return null;
		return new MCD(deviceInfo, isDebugEvent, isDebugConsole);
	}

	/**
	 * Emulated instances keep serialPort null. connectPort, disconnectPort and isPortConnected all
	 * return true on isEmulated before the port would be used.
	 */
	private MCD(MCDInfo deviceInfo, boolean isDebugEvent, boolean isDebugConsole) {
		this.isEmulated = true;
		this.deviceInfo = deviceInfo;
		setDebugOutput(isDebugEvent, isDebugConsole);
	}

	/**
	 * Same as the private emulated constructor, but leaves the inherited debug output settings as
	 * they are.
	 */
	public MCD(MCDInfo deviceInfo) {
		this.isEmulated = true;
		this.deviceInfo = deviceInfo;
	}

	public boolean isEmulated() {
		return isEmulated;
	}

	///////////////////////////////////////////////////////////////////////////
	// ##Chapter: ## ConnectionHandlingMethods ##################################
	///////////////////////////////////////////////////////////////////////////

	public boolean connect() {
		// Performs the full identification: open the port, scan for the address and read identity
		// and settings through initializeInfo, then close the port. The connected flag is set only
		// if every step up to the software version was answered.
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean isOK = false;
		printDebug("Connecting...");
		// add Port Information
		if (isEmulated) {
			printDebug("...via 'Emulation'...");
		} else {
			if (serialPort != null) {
				printDebug("...via '" + serialPort.getSymbolicName() + "'...");
			}
		}

		// Both steps run inside one open connection, so initializeInfo and the refresh it triggers
		// can use the Internal methods with connection handling off.
		if (connectPort()) {
			if (initializeInfo()) {
				deviceInfo.setConnected(true);
				isOK = true;
			}
		}
		// The port is closed even on success. Every later operation reopens it itself.
		disconnectPort();
		releaseAccess();

		// returnResult logs the outcome and passes the flag through.
		return returnResult(isOK);
	}

	public boolean isConnected() {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean isOK = false;
		printDebug("Checking Connection...");

		if (connectPort()) {
			if (!isEmulated) {
				// A live probe: any reply that echoes the address and the PV command counts as
				// connected. The result also overwrites deviceInfo's connected flag.
				String rxFrame = sendAndReceive_MCD("PV");
				isOK = rxFrame != null;
			} else {
				isOK = true;
			}
		}
		disconnectPort();
		if (deviceInfo != null) {
			deviceInfo.setConnected(isOK);
		}
		releaseAccess();

		return returnResult(isOK);
	}

	///////////////////////////////////////////////////////////////////////////
	// ##Chapter: ## DeviceInformationAndGeneralMethods #########################
	///////////////////////////////////////////////////////////////////////////

	private MCDInfo deviceInfo = null;

	/**
	 * The access failure code is returned bare. The other codes may have UPDATE_STATUS_FW_OK_FLAG
	 * added to them.
	 */
	public static final int UPDATE_STATUS_ACCESS = -1;
	public static final int UPDATE_STATUS_OK = 0;
	public static final int UPDATE_STATUS_FILE_NOK = 1;
	public static final int UPDATE_STATUS_DEVICE_NOK = 2;
	public static final int UPDATE_STATUS_HEXFILE_NOK = 3;
	public static final int UPDATE_STATUS_MCDPORT_NOK = 4;
	public static final int UPDATE_STATUS_BLSTART_NOK = 5;
	public static final int UPDATE_STATUS_BLPORT_NOK = 6;
	public static final int UPDATE_STATUS_BLACTIVATE_NOK = 7;
	public static final int UPDATE_STATUS_READOPT_NOK = 8;
	public static final int UPDATE_STATUS_MODOPT_NOK = 9;
	public static final int UPDATE_STATUS_ERASE_NOK = 10;
	public static final int UPDATE_STATUS_WRITE_NOK = 11;
	public static final int UPDATE_STATUS_WRITEOPT_NOK = 12;
	/**
	 * Added to a status when a firmware answered after the final restart attempt, or when the
	 * update stopped before the device was touched. For example, 11 + 1024 = 1035 means writing
	 * failed yet the device answered afterwards, and 1024 alone means full success.
	 */
	public static final int UPDATE_STATUS_FW_OK_FLAG = 1024;

	/**
	 * For a real device, this builds a fresh MCDInfo over a port that is already open. It returns
	 * false at the first missing answer, leaving deviceInfo partially filled. The emulated case
	 * only requires preset info.
	 */
	private boolean initializeInfo() {
		if (isEmulated) {
			if (deviceInfo == null) {
				return false;
			}
			// The label is stored here but only takes effect at the next call to
			// setDebugOutput(boolean, boolean).
			DEBUG_IDENTIFIER_SPECIAL = "Emulation";
			return true;
		} else {
			// The old info is disposed first, so after a failure deviceInfo is either null or
			// holds only what this attempt learned.
			disposeInfo();
			try {
				String sInfo = null;

				// add Port Information
				DEBUG_IDENTIFIER_SPECIAL = serialPort.getSymbolicName();
				// Re-applies the current debug flags so that log lines carry the identifier 'MC-D
				// (<port name>)'.
				setDebugOutput(isDebugEvent(), isDebugConsole());

				deviceInfo = new MCDInfo(serialPort.getSourceName());

				// add Address Information
				boolean isAddressFound = false;
				// sendAndReceive_MCD reads the address from deviceInfo, so setting it before each
				// query probes that address. The first address that returns an echoed reply is
				// kept. With DEF_MAX_ERR at 1, each address gets one attempt, each waiting up to
				// rxTimeout.
				for (int iAddress = MCDCommands.ADDRESS_MIN; iAddress <= MCDCommands.ADDRESS_MAX; iAddress++) {
					deviceInfo.setAddress(iAddress);
					sInfo = sendAndReceive_MCD("PV");
					if (sInfo != null) {
						isAddressFound = true;
						break;
					}
				}
				if (!isAddressFound) {
					// Marks the failed scan before reporting failure.
					deviceInfo.setAddress(MCDCommands.ADDRESS_NONE);
					return false;
				}

				// add Part Information
				sInfo = sendAndReceive_MCD("PN");
				if (sInfo == null) {
					return false;
				}
				deviceInfo.setPartNumber(sInfo);

				sInfo = sendAndReceive_MCD("PD");
				if (sInfo == null) {
					return false;
				}
				deviceInfo.setPartDescription(sInfo);

				sInfo = sendAndReceive_MCD("SN");
				if (sInfo == null) {
					return false;
				}
				deviceInfo.setSerialNumber(sInfo);

				sInfo = sendAndReceive_MCD("SW");
				if (sInfo == null) {
					return false;
				}
				deviceInfo.setSoftware(sInfo);

				// read current settings
				refreshAllInternal(false);

				// The method returns true even when setting reads in refreshAllInternal failed,
				// and connect then sets the connected flag to true over any false those reads
				// left. That refresh ran with connection handling off, so the port opened by
				// connect stayed open.
				return true;
			} catch (Exception e) {
				// Exceptions, for example from the port, are logged and reported as a failed
				// identification.
				printDebug(e.getMessage());
				return false;
			}
		}
	}

	/**
	 * May be null for a real device before connect, after an initialization that threw before
	 * creating the info, and after dispose.
	 */
	public MCDInfo getDeviceInfo() {
		return deviceInfo;
	}

	private void disposeInfo() {
		if (deviceInfo != null) {
			deviceInfo.dispose();
			deviceInfo = null;
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// ##Chapter: ## ConfigurationSetAndPersistMethods ##########################
	///////////////////////////////////////////////////////////////////////////

	// - - - Unlock / Persist Configuration - - -

	public boolean unlockConfiguration(boolean isUnlock) {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean isOK = false;
		printDebug((isUnlock ? "Unlocking" : "Locking") + " Configuration...");

		if (connectPort()) {
			if (!isEmulated) {
				// Unlocking sends mode "0002" followed by "A5A5", while locking sends mode "0000"
				// alone. Either way, success needs the device to echo just the mode, so the
				// parameter "0002A5A5" must come back as "0002".
				String SMode = isUnlock ? "0002" : "0000";
				String rxFrame = sendAndReceive_MCD("CA", isUnlock ? SMode + "A5A5" : SMode);
				if (SMode.equals(rxFrame)) {
					isOK = true;
				}
			} else {
				isOK = true;
			}
		}
		disconnectPort();
		// Each configuration call rewrites the cached connected flag with its own outcome, so a
		// refused command also marks the device as not connected.
		if (deviceInfo != null) {
			deviceInfo.setConnected(isOK);
		}
		releaseAccess();

		return returnResult(isOK);
	}

	public boolean persistConfiguration() {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean isOK = false;
		printDebug("Persisting Configuration...");

		if (connectPort()) {
			if (!isEmulated) {
				String CMode = "0000";
				// CN with "0000" stores the configuration, and only the exact reply "00000001"
				// counts as success.
				String rxFrame = sendAndReceive_MCD("CN", CMode);
				if ("00000001".equals(rxFrame)) {
					isOK = true;
				}
			} else {
				isOK = true;
			}
		}
		disconnectPort();
		if (deviceInfo != null) {
			deviceInfo.setConnected(isOK);
		}
		releaseAccess();

		return returnResult(isOK);
	}

	// - - - Set Information - - -

	public boolean setPartNumber(String sPartNumber) {
		// Null and empty values are rejected before the access lock is taken, so nothing needs
		// releasing on these returns.
		if (sPartNumber == null)
			return false;
		if (sPartNumber.isEmpty())
			return false;
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean isOK = false;
		printDebug("Setting Partnumber...");
		printDebug("...Set '" + sPartNumber + "'");

		// pre check
		if (deviceInfo != null) {
			// When the cached value already matches, there is no exchange at all; the call still
			// succeeds and marks the device connected.
			if (deviceInfo.getPartNumber().equals(sPartNumber)) {
				printDebug("...No Update (Identical)");
				isOK = true;
			}
		}

		if (!isOK) {
			// until now, no sufficient answer
			if (connectPort()) {
				String rxFrame = null;
				if (isEmulated) {
					// Emulation fabricates the expected echo so the evaluation below accepts it.
					rxFrame = "0001" + sPartNumber;
				} else {
					// Field selector "0001" prefixes the value, and the device must echo selector
					// and value unchanged. For example, "X1" is sent as "0001X1" and must return
					// "0001X1".
					rxFrame = sendAndReceive_MCD("CN", "0001" + sPartNumber);
				}
				// evaluate
				if (("0001" + sPartNumber).equals(rxFrame)) {
					if (deviceInfo != null) {
						deviceInfo.setPartNumber(sPartNumber);
					}
					isOK = true;
				}
			}
			// Runs whether or not the port opened, as in the other operations.
			disconnectPort();
		}

		if (deviceInfo != null) {
			deviceInfo.setConnected(isOK);
		}
		releaseAccess();

		return returnResult(isOK);
	}

	public boolean setPartDescription(String sPartDescription) {

		if (sPartDescription == null)
			return false;
		if (sPartDescription.isEmpty())
			return false;
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean isOK = false;
		printDebug("Setting Part Description...");
		printDebug("...Set '" + sPartDescription + "'");

		// pre check
		if (deviceInfo != null) {
			if (deviceInfo.getPartDescription().equals(sPartDescription)) {
				printDebug("...No Update (Identical)");
				isOK = true;
			}
		}

		if (!isOK) {
			// until now, no sufficient answer
			if (connectPort()) {
				String rxFrame = null;
				if (isEmulated) {
					rxFrame = "0002" + sPartDescription;
				} else {
					// Same exchange as setPartNumber, but with field selector "0002".
					rxFrame = sendAndReceive_MCD("CN", "0002" + sPartDescription);
				}
				// evaluate
				if (("0002" + sPartDescription).equals(rxFrame)) {
					if (deviceInfo != null) {
						deviceInfo.setPartDescription(sPartDescription);
					}
					isOK = true;
				}
			}
			disconnectPort();
		}

		if (deviceInfo != null) {
			deviceInfo.setConnected(isOK);
		}
		releaseAccess();

		return returnResult(isOK);
	}

	public boolean setSerialNumber(String sSerialNumber) {
		if (sSerialNumber == null)
			return false;
		if (sSerialNumber.isEmpty())
			return false;
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean isOK = false;
		printDebug("Setting Serialnumber...");
		printDebug("...Set '" + sSerialNumber + "'");

		// pre check
		if (deviceInfo != null) {
			if (deviceInfo.getSerialNumber().equals(sSerialNumber)) {
				printDebug("...No Update (Identical)");
				isOK = true;
			}
		}

		if (!isOK) {
			// until now, no sufficient answer
			if (connectPort()) {
				String rxFrame = null;
				if (isEmulated) {
					rxFrame = "0003" + sSerialNumber;
				} else {
					// Same exchange with selector "0003". SORT_BY_SN_AtoZ reads this cached value,
					// so a successful change can move the device within a sorted list.
					rxFrame = sendAndReceive_MCD("CN", "0003" + sSerialNumber);
				}
				// evaluate
				if (("0003" + sSerialNumber).equals(rxFrame)) {
					if (deviceInfo != null) {
						deviceInfo.setSerialNumber(sSerialNumber);
					}
					isOK = true;
				}
			}
			disconnectPort();
		}

		if (deviceInfo != null) {
			deviceInfo.setConnected(isOK);
		}
		releaseAccess();

		return returnResult(isOK);
	}

	///////////////////////////////////////////////////////////////////////////
	// ##Chapter: ## SpecialMethods #############################################
	///////////////////////////////////////////////////////////////////////////

	// - - - Refresh (all) Information - - -

	public boolean refreshAll() {
		// Opens the port once for all reads. The result is true whenever access was obtained, so
		// callers must inspect deviceInfo, whose connected flag each read updates.
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = refreshAllInternal(true);
		releaseAccess();
		return bIsOK;
	}

	/**
	 * Reads every setting in a fixed order through the Internal methods with connection handling
	 * off. If the caller asked for the port to be opened and that fails, nothing is read, but the
	 * result is still true.
	 */
	private boolean refreshAllInternal(boolean isConnectionHandling) {
		boolean isConnectionOK = true;
		if (isConnectionHandling) {
			isConnectionOK = connectPort();
		}
		if (isConnectionOK) {
			refreshRLConnectionInternal(false);
			// Segments are numbered 1 to 8, and brightness is queried one segment per command.
			for (int iSegmentID = 1; iSegmentID <= 8; iSegmentID++) {
				refreshBrightnessInternal(false, iSegmentID);
			}
			refreshSegmentStatesInternal(false);
			refreshAutoSegmentRotationInternal(false);
			refreshAutoSegmentRotationSpeedInternal(false);
			refreshShutterStateInternal(false);
			refreshStrobeStateInternal(false);
			refreshStrobePeriodInternal(false);
			refreshStrobeDutyCycleInternal(false);
			refreshTriggerSettingInternal(false);
			refreshTriggerPauseInternal(false);
		}
		if (isConnectionHandling) {
			disconnectPort();
		}
		return true;
	}

	// - - - Refresh (partial / separate) Information - - -

	public boolean refreshRLConnection() {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = refreshRLConnectionInternal(true);
		releaseAccess();
		return bIsOK;
	}

	/**
	 * Sends all five queries (RP, RD, RS, TE, TX) even after earlier failures, filling the RLInfo
	 * nested in deviceInfo. That object's connected flag is true only if every reply was non-empty
	 * text. This refresh leaves deviceInfo's own connected flag untouched.
	 */
	private boolean refreshRLConnectionInternal(boolean isConnectionHandling) {
		String sInfo = null;
		boolean isOK = false;
		printDebug("Getting RL Information...");
		if (deviceInfo != null) {
			RLInfo rlInfo = deviceInfo.getRLInfo();

			if (rlInfo != null) {
				boolean isConnectionOK = true;
				if (isConnectionHandling) {
					isConnectionOK = connectPort();
				}
				if (isConnectionOK) {
					if (!isEmulated) {
						boolean isConnected = true;
						// get RL Information
						sInfo = sendAndReceive_MCD("RP");
						if (sInfo == null || sInfo.isEmpty()) {
							isConnected = false;
						} else {
							rlInfo.setPartNumber(sInfo);
							printDebug("...P/N: " + sInfo);
						}
						// ---
						sInfo = sendAndReceive_MCD("RD");
						if (sInfo == null || sInfo.isEmpty()) {
							isConnected = false;
						} else {
							rlInfo.setPartDescription(sInfo);
							printDebug("...P/D: " + sInfo);
						}
						// ---
						sInfo = sendAndReceive_MCD("RS");
						if (sInfo == null || sInfo.isEmpty()) {
							isConnected = false;
						} else {
							rlInfo.setSerialNumber(sInfo);
							printDebug("...S/N: " + sInfo);
						}
						// ---
						sInfo = sendAndReceive_MCD("TE");
						if (sInfo == null || sInfo.isEmpty()) {
							isConnected = false;
						} else {
							// TE's reply is parsed as an integer status. TX's digits go through
							// tempDigitsToTempInDegreeC before being cached.
							rlInfo.setTemperatureStatus(MCDCommands.intFromParameter(sInfo));
							printDebug("...TempStatus: " + MCDUtil.temperatureStatusToString(rlInfo.getTemperatureStatus()));
						}
						// ---
						sInfo = sendAndReceive_MCD("TX");
						if (sInfo == null || sInfo.isEmpty()) {
							isConnected = false;
						} else {
							rlInfo.setTemperature(MCDCommands.tempDigitsToTempInDegreeC(MCDCommands.intFromParameter(sInfo)));
							printDebug("...Temp: " + MCDUtil.temperatureToString(rlInfo.getTemperature()));
						}
						// ---
						rlInfo.setConnected(isConnected);
						isOK = isConnected;
					} else {
						isOK = true;
					}
				}
				// With isConnectionHandling false, as refreshAllInternal calls it, the port stays
				// open for the next read.
				if (isConnectionHandling) {
					disconnectPort();
				}
			} else {
				printDebug("...No RL Information");
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(isOK);
	}

	public boolean refreshBrightness(int iSegmentID) {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = refreshBrightnessInternal(true, iSegmentID);
		releaseAccess();
		return bIsOK;
	}

	/**
	 * -1.0 is the failure marker. It remains when the ID is invalid or the port did not open, and
	 * also when the parsed reply is -1.0. Only other values reach the cache.
	 */
	private boolean refreshBrightnessInternal(boolean isConnectionHandling, int iSegmentID) {
		double dValue = -1.0;
		printDebug("Getting Brightness (" + MCDUtil.segmentIDToString(iSegmentID) + ")...");
		if (deviceInfo != null) {
			if (MCDUtil.isSegmentIDValid(iSegmentID)) {
				boolean isConnectionOK = true;
				if (isConnectionHandling) {
					isConnectionOK = connectPort();
				}
				if (isConnectionOK) {
					if (isEmulated) {
						dValue = deviceInfo.getBrightness(iSegmentID);
					} else {
						// The query is "B" followed by the segment number, so segment 3 gives
						// "B3", framed by send_MCD as '<address>B3?;'.
						String rxFrame = sendAndReceive_MCD("B" + Integer.toString(iSegmentID));
						dValue = MCDCommands.perc1DigitFromParameter(rxFrame);
					}
					printDebug("...Get " + MCDUtil.percToString(dValue));
				}
				if (isConnectionHandling) {
					disconnectPort();
				}

				// The connected flag follows this read's success. An invalid segment ID or missing
				// info leaves the flag unchanged.
				deviceInfo.setConnected(dValue != -1.0);
				if (deviceInfo.isConnected()) {
					deviceInfo.setBrightness(iSegmentID, dValue);
				}
			} else {
				printDebug("...Segment ID invalid");
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(dValue != -1.0);
	}

	public boolean setBrightness(int iSegmentID, double dPercentage) {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = setBrightnessInternal(true, iSegmentID, dPercentage);
		releaseAccess();
		return bIsOK;
	}

	private boolean setBrightnessInternal(boolean isConnectionHandling, int iSegmentID, double dPercentage) {
		double dValue = -1.0;
		// The request passes through ValueUtil.checkValue with PERC_MIN and PERC_MAX before it is
		// logged or sent.
		dPercentage = ValueUtil.checkValue(MCDUtil.PERC_MIN, MCDUtil.PERC_MAX, dPercentage);
		printDebug("Setting Brightness (" + MCDUtil.segmentIDToString(iSegmentID) + ")...");
		printDebug("...Set " + MCDUtil.percToString(dPercentage));
		if (deviceInfo != null) {
			if (MCDUtil.isSegmentIDValid(iSegmentID)) {
				boolean isConnectionOK = true;
				if (isConnectionHandling) {
					isConnectionOK = connectPort();
				}
				if (isConnectionOK) {
					if (isEmulated) {
						dValue = dPercentage;
					} else {
						// Success only requires the reply to parse to something other than -1.0,
						// not to equal the request, so the cache stores whatever percentage the
						// device reports.
						String rxFrame = sendAndReceive_MCD("B" + Integer.toString(iSegmentID),
								MCDCommands.perc1DigitToParameter(dPercentage));
						dValue = MCDCommands.perc1DigitFromParameter(rxFrame);
					}
					printDebug("...Get " + MCDUtil.percToString(dValue));
				}
				if (isConnectionHandling) {
					disconnectPort();
				}

				deviceInfo.setConnected(dValue != -1.0);
				if (deviceInfo.isConnected()) {
					deviceInfo.setBrightness(iSegmentID, dValue);
				}
			} else {
				printDebug("...Segment ID invalid");
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(dValue != -1.0);
	}

	public boolean refreshSegmentStates() {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = refreshSegmentStatesInternal(true);
		releaseAccess();
		return bIsOK;
	}

	private boolean refreshSegmentStatesInternal(boolean isConnectionHandling) {
		// An empty array marks failure. Success means the reply parsed into at least one state.
		boolean[] bValues = new boolean[0];
		printDebug("Getting Segment States...");
		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					bValues = deviceInfo.getSegmentStates();
				} else {
					String rxFrame = sendAndReceive_MCD("SC");
					bValues = MCDCommands.segmentStatesFromParameter(rxFrame);
				}
				printDebug("...Get " + MCDUtil.segmentStatesToString(bValues));
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			deviceInfo.setConnected(bValues.length != 0);
			if (deviceInfo.isConnected()) {
				// The refresh passes isCustom false and true as the last flag, while the set path
				// passes the caller's isCustom and false, so MCDInfo can tell a read-back from a
				// change.
				deviceInfo.setSegmentStates(bValues, false, true);
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(bValues.length != 0);
	}

	/**
	 * Defaults isCustom to true.
	 */
	public boolean setSegmentState(int iSegmentID, boolean segmentState) {
		return setSegmentState(iSegmentID, segmentState, true);
	}

	public boolean setSegmentState(int iSegmentID, boolean segmentState, boolean isCustom) {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = false;
		// Validation happens here, while access is held, so every return path below releases the
		// lock.
		if (!MCDUtil.isSegmentIDValid(iSegmentID)) { // just check here for status
			printDebug("...Segment ID invalid");
		} else {
			if (deviceInfo == null) {
				printDebug("...No Device Information");
			} else {
				boolean[] segmentStates = new boolean[8];
				if (iSegmentID == 0) {
					// all to same value
					for (int idx = 0; idx < segmentStates.length; idx++) {
						segmentStates[idx] = segmentState;
					}
				} else {
					// get other values for best consistency to hardware
					segmentStates = deviceInfo.getSegmentStates();
					// IDs are 1-based, so segment 3 changes index 2. The other seven states come
					// from the cache.
					segmentStates[iSegmentID - 1] = segmentState;
				}
				// The SC command always carries all eight states. A single-segment change is
				// therefore the cached set with one entry replaced, and for ID 0 every entry is
				// the same value.
				bIsOK = setSegmentStatesInternal(true, segmentStates, isCustom);
			}
		}
		releaseAccess();
		return bIsOK;
	}

	public boolean setSegmentStates(boolean[] segmentStates) {
		return setSegmentStates(segmentStates, true);
	}

	public boolean setSegmentStates(boolean[] segmentStates, boolean isCustom) {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = setSegmentStatesInternal(true, segmentStates, isCustom);
		releaseAccess();
		return bIsOK;
	}

	private boolean setSegmentStatesInternal(boolean isConnectionHandling, boolean[] segmentStates, boolean isCustom) {
		boolean[] bValues = new boolean[0];
		printDebug("Setting Segment States...");
		printDebug("...Set " + MCDUtil.segmentStatesToString(segmentStates));
		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					bValues = segmentStates; // we got what we set
				} else {
					// The device's reply, not the request, becomes the cached state.
					String rxFrame = sendAndReceive_MCD("SC", MCDCommands.segmentStatesToParameter(segmentStates));
					bValues = MCDCommands.segmentStatesFromParameter(rxFrame);
				}
				printDebug("...Get " + MCDUtil.segmentStatesToString(bValues));
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			deviceInfo.setConnected(bValues.length != 0);
			if (deviceInfo.isConnected()) {
				deviceInfo.setSegmentStates(bValues, isCustom, false);
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(bValues.length != 0);
	}

	public boolean setManualSegmentRotation(boolean isClockwise) {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = setManualSegmentRotationInternal(true, isClockwise);
		releaseAccess();
		return bIsOK;
	}

	/**
	 * Sends RT with the clockwise or counter-clockwise state, and succeeds only if the reply
	 * decodes to that same state. The cached segment states are then rotated locally with
	 * rotateSegmentStates instead of being read back from the device.
	 */
	private boolean setManualSegmentRotationInternal(boolean isConnectionHandling, boolean isClockwise) {
		int iValue = -1;
		int iRotationState = isClockwise ? MCDUtil.ROTATION_STATE_CWISE : MCDUtil.ROTATION_STATE_CCWISE;

		printDebug("Rotate Segments Manual...");
		printDebug("..." + MCDUtil.rotationStateToString(iRotationState));

		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					iValue = iRotationState;
				} else {
					String rxFrame = sendAndReceive_MCD("RT", MCDCommands.rotationStateToParameter(iRotationState));
					iValue = MCDCommands.rotationStateFromParameter(rxFrame);
				}
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			deviceInfo.setConnected(iValue == iRotationState);
			if (deviceInfo.isConnected()) {
				deviceInfo.rotateSegmentStates(isClockwise);
				printDebug("..." + MCDUtil.segmentStatesToString(deviceInfo.getSegmentStates()));
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(iValue == iRotationState);
	}

	public boolean refreshAutoSegmentRotation() {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = refreshAutoSegmentRotationInternal(true);
		releaseAccess();
		return bIsOK;
	}

	/**
	 * -1 marks failure. The RA reply is decoded with rotationStateFromParameter.
	 */
	private boolean refreshAutoSegmentRotationInternal(boolean isConnectionHandling) {
		int iValue = -1;
		printDebug("Getting Automatic Segment Rotation State...");
		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					iValue = deviceInfo.getAutoRotationState();
				} else {
					String rxFrame = sendAndReceive_MCD("RA");
					iValue = MCDCommands.rotationStateFromParameter(rxFrame);
				}
				printDebug("...Get " + MCDUtil.rotationStateToString(iValue));
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			deviceInfo.setConnected(iValue != -1);
			if (deviceInfo.isConnected()) {
				deviceInfo.setAutoRotationState(iValue);
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(iValue != -1);
	}

	public boolean setAutoSegmentRotation(int iRotationState) {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = setAutoSegmentRotationInternal(true, iRotationState);
		releaseAccess();
		return bIsOK;
	}

	private boolean setAutoSegmentRotationInternal(boolean isConnectionHandling, int iRotationState) {
		int iValue = -1;
		printDebug("Setting Automatic Segment Rotation State...");
		printDebug("...Set " + MCDUtil.rotationStateToString(iRotationState));
		if (deviceInfo != null) {
			// Invalid states are rejected before the port is opened, and the connected flag stays
			// untouched.
			if (MCDUtil.isRotationStateValid(iRotationState)) {
				boolean isConnectionOK = true;
				if (isConnectionHandling) {
					isConnectionOK = connectPort();
				}
				if (isConnectionOK) {
					if (isEmulated) {
						iValue = iRotationState; // we got what we set
					} else {
						String rxFrame = sendAndReceive_MCD("RA", MCDCommands.rotationStateToParameter(iRotationState));
						iValue = MCDCommands.rotationStateFromParameter(rxFrame);
					}
					printDebug("...Get " + MCDUtil.rotationStateToString(iValue));
				}
				if (isConnectionHandling) {
					disconnectPort();
				}

				deviceInfo.setConnected(iValue == iRotationState);
				if (deviceInfo.isConnected()) {
					deviceInfo.setAutoRotationState(iValue);
				}
			} else {
				printDebug("...Rotation State invalid");
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(iValue == iRotationState);
	}

	public boolean refreshAutoSegmentRotationSpeed() {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = refreshAutoSegmentRotationSpeedInternal(true);
		releaseAccess();
		return bIsOK;
	}

	private boolean refreshAutoSegmentRotationSpeedInternal(boolean isConnectionHandling) {
		int iValue = -1;
		printDebug("Getting Automatic Segment Rotation Speed...");
		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					iValue = deviceInfo.getAutoRotationSpeed_us();
				} else {
					String rxFrame = sendAndReceive_MCD("RV");
					// Factor 10 matches the 10 µs resolution that
					// setAutoSegmentRotationSpeedInternal rounds to.
					iValue = MCDCommands.timeFromParameter(rxFrame, 10);
				}
				printDebug("...Get " + MCDUtil.timeToString(iValue));
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			deviceInfo.setConnected(iValue != -1);
			if (deviceInfo.isConnected()) {
				deviceInfo.setAutoRotationSpeed_us(iValue);
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(iValue != -1);
	}

	public boolean setAutoSegmentRotationSpeed(int iRotationSpeed_us) {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = setAutoSegmentRotationSpeedInternal(true, iRotationSpeed_us);
		releaseAccess();
		return bIsOK;
	}

	private boolean setAutoSegmentRotationSpeedInternal(boolean isConnectionHandling, int iRotationSpeed_us) {
		int iValue = -1;
		// check for valid values
		iRotationSpeed_us = ValueUtil.checkValue(10, 655350, iRotationSpeed_us);
		// correct due to resolution of 10
		iRotationSpeed_us /= 10;
		// Together with the division, this drops the last digit: 12345 becomes 1234, then 12340.
		// The bounds 10..655350 given to checkValue are 1..65535 steps of 10. The reply is
		// compared with this rounded value, not with the caller's.
		iRotationSpeed_us *= 10;

		printDebug("Setting Automatic Segment Rotation Speed...");
		printDebug("...Set " + MCDUtil.timeToString(iRotationSpeed_us));
		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					iValue = iRotationSpeed_us; // we got what we set
				} else {
					String rxFrame = sendAndReceive_MCD("RV", MCDCommands.timeToParameter(iRotationSpeed_us, 10));
					iValue = MCDCommands.timeFromParameter(rxFrame, 10);
				}
				printDebug("...Get " + MCDUtil.timeToString(iValue));
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			// Exact equality with the rounded request is the success test. A reply with any other
			// value marks the device not connected and is not cached.
			deviceInfo.setConnected(iValue == iRotationSpeed_us);
			if (deviceInfo.isConnected()) {
				deviceInfo.setAutoRotationSpeed_us(iValue);
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(iValue == iRotationSpeed_us);
	}

	public boolean refreshShutterState() {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = refreshShutterStateInternal(true);
		releaseAccess();
		return bIsOK;
	}

	private boolean refreshShutterStateInternal(boolean isConnectionHandling) {
		int iValue = -1;
		printDebug("Getting Shutter State...");
		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					// Emulation converts the cached boolean to the same int form the protocol
					// parser yields, so both branches share the check below.
					iValue = MCDCommands.activeStateFromBool(deviceInfo.isShutterActive());
				} else {
					String rxFrame = sendAndReceive_MCD("SH");
					iValue = MCDCommands.activeStateFromParameter(rxFrame);
				}
				printDebug("...Get " + MCDCommands.activeStateToString(iValue));
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			deviceInfo.setConnected(iValue != -1);
			if (deviceInfo.isConnected()) {
				deviceInfo.setShutterActive(MCDCommands.activeStateToBool(iValue));
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(iValue != -1);
	}

	public boolean setShutterState(boolean isActive) {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = setShutterStateInternal(true, isActive);
		releaseAccess();
		return bIsOK;
	}

	private boolean setShutterStateInternal(boolean isConnectionHandling, boolean isActive) {
		int iValue = -1;
		// Converted once to its int form. Success needs the decoded reply to equal it.
		int iActiveState = MCDCommands.activeStateFromBool(isActive);
		printDebug("Setting Shutter State...");
		printDebug("...Set " + MCDCommands.activeStateToString(iActiveState));
		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					iValue = iActiveState; // we got what we set
				} else {
					String rxFrame = sendAndReceive_MCD("SH", MCDCommands.activeStateToParameter(isActive));
					iValue = MCDCommands.activeStateFromParameter(rxFrame);
				}
				printDebug("...Get " + MCDCommands.activeStateToString(iValue));
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			deviceInfo.setConnected(iValue == iActiveState);
			if (deviceInfo.isConnected()) {
				deviceInfo.setShutterActive(MCDCommands.activeStateToBool(iValue));
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(iValue == iActiveState);
	}

	public boolean refreshStrobeState() {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = refreshStrobeStateInternal(true);
		releaseAccess();
		return bIsOK;
	}

	/**
	 * Same pattern as the shutter read, with command ST and the strobe flag.
	 */
	private boolean refreshStrobeStateInternal(boolean isConnectionHandling) {
		int iValue = -1;
		printDebug("Getting Strobe State...");
		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					iValue = MCDCommands.activeStateFromBool(deviceInfo.isStrobeActive());
				} else {
					String rxFrame = sendAndReceive_MCD("ST");
					iValue = MCDCommands.activeStateFromParameter(rxFrame);
				}
				printDebug("...Get " + MCDCommands.activeStateToString(iValue));
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			deviceInfo.setConnected(iValue != -1);
			if (deviceInfo.isConnected()) {
				deviceInfo.setStrobeActive(MCDCommands.activeStateToBool(iValue));
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(iValue != -1);
	}

	public boolean setStrobeState(boolean isActive) {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = setStrobeStateInternal(true, isActive);
		releaseAccess();
		return bIsOK;
	}

	/**
	 * Mirrors setShutterStateInternal, with command ST.
	 */
	private boolean setStrobeStateInternal(boolean isConnectionHandling, boolean isActive) {
		int iValue = -1;
		int iActiveState = MCDCommands.activeStateFromBool(isActive);
		printDebug("Setting Strobe State...");
		printDebug("...Set " + MCDCommands.activeStateToString(iActiveState));
		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					iValue = iActiveState; // we got what we set
				} else {
					String rxFrame = sendAndReceive_MCD("ST", MCDCommands.activeStateToParameter(isActive));
					iValue = MCDCommands.activeStateFromParameter(rxFrame);
				}
				printDebug("...Get " + MCDCommands.activeStateToString(iValue));
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			deviceInfo.setConnected(iValue == iActiveState);
			if (deviceInfo.isConnected()) {
				deviceInfo.setStrobeActive(MCDCommands.activeStateToBool(iValue));
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(iValue == iActiveState);
	}

	public boolean refreshStrobeDutyCycle() {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = refreshStrobeDutyCycleInternal(true);
		releaseAccess();
		return bIsOK;
	}

	/**
	 * The SD reply is parsed as a whole percentage, and -1.0 marks failure.
	 */
	private boolean refreshStrobeDutyCycleInternal(boolean isConnectionHandling) {
		double dValue = -1.0;
		printDebug("Getting Strobe Duty Cycle...");
		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					dValue = deviceInfo.getStrobeDutyCycle_perc();
				} else {
					String rxFrame = sendAndReceive_MCD("SD");
					dValue = MCDCommands.perc0DigitFromParameter(rxFrame);
				}
				printDebug("...Get " + MCDUtil.dutyCycleToString(dValue));
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			deviceInfo.setConnected(dValue != -1.0);
			if (deviceInfo.isConnected()) {
				deviceInfo.setStrobeDutyCycle_perc(dValue);
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(dValue != -1.0);
	}

	public boolean setStrobeDutyCycle(double dStrobeDutyCycle_perc) {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = setStrobeDutyCycleInternal(true, dStrobeDutyCycle_perc);
		releaseAccess();
		return bIsOK;
	}

	private boolean setStrobeDutyCycleInternal(boolean isConnectionHandling, double dStrobeDutyCycle_perc) {
		double dValue = -1.0;
		// check for valid values
		dStrobeDutyCycle_perc = ValueUtil.checkValue(MCDUtil.DUTYCYCLE_MIN, MCDUtil.DUTYCYCLE_MAX, dStrobeDutyCycle_perc);
		// correct due to whole-percent resolution
		dStrobeDutyCycle_perc = Math.floor(dStrobeDutyCycle_perc);

		printDebug("Setting Strobe Duty Cycle...");
		printDebug("...Set " + MCDUtil.dutyCycleToString(dStrobeDutyCycle_perc));
		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					dValue = dStrobeDutyCycle_perc; // we got what we set
				} else {
					String rxFrame = sendAndReceive_MCD("SD", MCDCommands.perc0DigitToParameter(dStrobeDutyCycle_perc));
					dValue = MCDCommands.perc0DigitFromParameter(rxFrame);
				}
				printDebug("...Get " + MCDUtil.dutyCycleToString(dValue));
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			// Math.floor above turned, for example, 37.8 into 37.0. The reply must parse back to
			// exactly that whole value for the exchange to count and be cached.
			deviceInfo.setConnected(dValue == dStrobeDutyCycle_perc);
			if (deviceInfo.isConnected()) {
				deviceInfo.setStrobeDutyCycle_perc(dValue);
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(dValue == dStrobeDutyCycle_perc);
	}

	public boolean refreshStrobePeriod() {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = refreshStrobePeriodInternal(true);
		releaseAccess();
		return bIsOK;
	}

	/**
	 * The SF reply is converted with factor 10, as for the rotation speed.
	 */
	private boolean refreshStrobePeriodInternal(boolean isConnectionHandling) {
		int iValue = -1;
		printDebug("Getting Strobe Period...");
		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					iValue = deviceInfo.getStrobePeriod_us();
				} else {
					String rxFrame = sendAndReceive_MCD("SF");
					iValue = MCDCommands.timeFromParameter(rxFrame, 10);
				}
				printDebug("...Get " + MCDUtil.timeToString(iValue));
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			deviceInfo.setConnected(iValue != -1);
			if (deviceInfo.isConnected()) {
				deviceInfo.setStrobePeriod_us(iValue);
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(iValue != -1);
	}

	public boolean setStrobePeriod(int iStrobePeriod_us) {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = setStrobePeriodInternal(true, iStrobePeriod_us);
		releaseAccess();
		return bIsOK;
	}

	private boolean setStrobePeriodInternal(boolean isConnectionHandling, int iStrobePeriod_us) {
		int iValue = -1;
		// check for valid values
		iStrobePeriod_us = ValueUtil.checkValue(10, 655350, iStrobePeriod_us);
		// correct due to resolution of 10
		iStrobePeriod_us /= 10;
		// Same rounding as the rotation speed: 12345 µs becomes 12340 µs within the bounds
		// 10..655350.
		iStrobePeriod_us *= 10;

		printDebug("Setting Strobe Period...");
		printDebug("...Set " + MCDUtil.timeToString(iStrobePeriod_us));
		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					iValue = iStrobePeriod_us; // we got what we set
				} else {
					String rxFrame = sendAndReceive_MCD("SF", MCDCommands.timeToParameter(iStrobePeriod_us, 10));
					iValue = MCDCommands.timeFromParameter(rxFrame, 10);
				}
				printDebug("...Get " + MCDUtil.timeToString(iValue));
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			deviceInfo.setConnected(iValue == iStrobePeriod_us);
			if (deviceInfo.isConnected()) {
				deviceInfo.setStrobePeriod_us(iValue);
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(iValue == iStrobePeriod_us);
	}

	public boolean refreshTriggerSetting() {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = refreshTriggerSettingInternal(true);
		releaseAccess();
		return bIsOK;
	}

	/**
	 * null marks failure. TriggerSetting.fromParameter decodes the TR reply.
	 */
	private boolean refreshTriggerSettingInternal(boolean isConnectionHandling) {
		TriggerSetting oValue = null;
		printDebug("Getting Trigger Setting...");
		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					oValue = deviceInfo.getTriggerSetting();
				} else {
					String rxFrame = sendAndReceive_MCD("TR");
					oValue = TriggerSetting.fromParameter(rxFrame);
				}
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			deviceInfo.setConnected(oValue != null);
			if (deviceInfo.isConnected()) {
				deviceInfo.setTriggerSetting(oValue);
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(oValue != null);
	}

	public boolean setTriggerSetting(TriggerSetting triggerSetting) {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = setTriggerSettingInternal(true, triggerSetting);
		releaseAccess();
		return bIsOK;
	}

	private boolean setTriggerSettingInternal(boolean isConnectionHandling, TriggerSetting triggerSetting) {
		TriggerSetting oValue = null;
		printDebug("Setting Trigger Setting...");

		if (deviceInfo != null) {
			// A null request is rejected without opening the port, and the connected flag is left
			// unchanged.
			if (triggerSetting != null) {
				boolean isConnectionOK = true;
				if (isConnectionHandling) {
					isConnectionOK = connectPort();
				}
				if (isConnectionOK) {
					if (isEmulated) {
						oValue = triggerSetting; // we got what we set
					} else {
						// Success needs only a decodable reply. The decoded reply is cached even
						// if it differs from the request.
						String rxFrame = sendAndReceive_MCD("TR", TriggerSetting.toParameter(triggerSetting));
						oValue = TriggerSetting.fromParameter(rxFrame);
					}
				}
				if (isConnectionHandling) {
					disconnectPort();
				}

				deviceInfo.setConnected(oValue != null);
				if (deviceInfo.isConnected()) {
					deviceInfo.setTriggerSetting(oValue);
				}
			} else {
				printDebug("...Trigger Setting invalid");
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(oValue != null);
	}

	public boolean refreshTriggerPause() {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = refreshTriggerPauseInternal(true);
		releaseAccess();
		return bIsOK;
	}

	private boolean refreshTriggerPauseInternal(boolean isConnectionHandling) {
		int iValue = -1;
		printDebug("Getting Trigger Pause...");
		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					iValue = deviceInfo.getTriggerPause_us();
				} else {
					String rxFrame = sendAndReceive_MCD("TP");
					// TP uses factor 100, matching the 100 µs resolution of
					// setTriggerPauseInternal.
					iValue = MCDCommands.timeFromParameter(rxFrame, 100);
				}
				printDebug("...Get " + MCDUtil.timeToString(iValue));
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			deviceInfo.setConnected(iValue != -1);
			if (deviceInfo.isConnected()) {
				deviceInfo.setTriggerPause_us(iValue);
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(iValue != -1);
	}

	public boolean setTriggerPause(int iTriggerPause_us) {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean bIsOK = setTriggerPauseInternal(true, iTriggerPause_us);
		releaseAccess();
		return bIsOK;
	}

	private boolean setTriggerPauseInternal(boolean isConnectionHandling, int iTriggerPause_us) {
		int iValue = -1;
		// check for valid values
		iTriggerPause_us = ValueUtil.checkValue(100, 6553500, iTriggerPause_us);
		// correct due to resolution of 100
		iTriggerPause_us /= 100;
		// Drops the last two digits: 12345 becomes 123, then 12300. The bounds 100..6553500 are
		// 1..65535 steps of 100.
		iTriggerPause_us *= 100;

		printDebug("Setting Trigger Pause...");
		printDebug("...Set " + MCDUtil.timeToString(iTriggerPause_us));
		if (deviceInfo != null) {
			boolean isConnectionOK = true;
			if (isConnectionHandling) {
				isConnectionOK = connectPort();
			}
			if (isConnectionOK) {
				if (isEmulated) {
					iValue = iTriggerPause_us; // we got what we set
				} else {
					String rxFrame = sendAndReceive_MCD("TP", MCDCommands.timeToParameter(iTriggerPause_us, 100));
					iValue = MCDCommands.timeFromParameter(rxFrame, 100);
				}
				printDebug("...Get " + MCDUtil.timeToString(iValue));
			}
			if (isConnectionHandling) {
				disconnectPort();
			}

			deviceInfo.setConnected(iValue == iTriggerPause_us);
			if (deviceInfo.isConnected()) {
				deviceInfo.setTriggerPause_us(iValue);
			}
		} else {
			printDebug("...No Device Information");
		}

		return returnResult(iValue == iTriggerPause_us);
	}

	public boolean saveTriggerSetting() {
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return false;
		}
		boolean isOK = false;
		printDebug("Saving Trigger Setting...");
		if (connectPort()) {
			if (isEmulated) {
				isOK = true;
			} else {
				// The empty parameter makes send_MCD append nothing, so the frame is
				// '<address>TS;' rather than a '?' query. Only the reply "0001" counts as success.
				String rxFrame = sendAndReceive_MCD("TS", "");
				if ("0001".equals(rxFrame)) {
					isOK = true;
				}
			}
		}
		disconnectPort();
		if (deviceInfo != null) {
			deviceInfo.setConnected(isOK);
		}
		releaseAccess();

		return returnResult(isOK);
	}

	// - - - Bootloader methods - - -

	public int updateFirmware(String sFirmwareFile) {
		// Returns a status code instead of a boolean. The access failure is reported as
		// UPDATE_STATUS_ACCESS without the firmware flag.
		if (!getAccess(ACCESS_TIMEOUT)) {
			printDebug(ERR_ACCESS);
			return UPDATE_STATUS_ACCESS;
		}

		int iStatus = updateFirmwareInternal(sFirmwareFile);
		releaseAccess();
		return iStatus;
	}

	/**
	 * Runs a fixed sequence: check inputs, parse the hex file, ask the firmware to start its
	 * bootloader, reopen the port with bootloader settings, activate and query the bootloader,
	 * read and modify the option bytes, erase the pages the file covers, write the file, write the
	 * option bytes, and jump to the application. A failure stops the sequence and tries
	 * startFirmware, whose answer decides whether the flag is added.
	 */
	private int updateFirmwareInternal(String sFirmwareFile) {
		// preset return value
		int iStatus = UPDATE_STATUS_OK;
		BusyDialog busyThread = null;
		printDebug("Updating Firmware...");

		// check parameter
		if (sFirmwareFile == null) {
			printDebug("...failed! (Invalid Firmware File)");
			// The device has not been touched yet, so the flag is added directly: 1 + 1024 = 1025.
			iStatus = UPDATE_STATUS_FILE_NOK + UPDATE_STATUS_FW_OK_FLAG;
			return iStatus;
		}
		printDebug("...File: " + sFirmwareFile);

		// check prerequisite
		if (deviceInfo == null) {
			printDebug("...failed! (No Device Information)");
			iStatus = UPDATE_STATUS_DEVICE_NOK + UPDATE_STATUS_FW_OK_FLAG;
			return iStatus;
		}
		// the emulated device reports a successful update
		if (isEmulated) {
			printDebug("...successful!");
			// Emulation reports OK plus the flag, 1024.
			iStatus = UPDATE_STATUS_FW_OK_FLAG;
			return iStatus;
		}

		// starting update
		// at first read complete hexFile to ensure parsing works before
		// starting bootloader
		HexFile hexFile = readHexFile(sFirmwareFile);
		// readHexFile always returns an object, so parse failure is detected through its data
		// size. Parsing happens before the bootloader is started.
		if (hexFile.getDataSizeInBytes() <= 0) {
			printDebug("...failed! (Hex File Parsing)");
			iStatus = UPDATE_STATUS_HEXFILE_NOK + UPDATE_STATUS_FW_OK_FLAG;
			return iStatus;
		}

		// if successful parsed start bootload and update process
		// Busy Dialog
		printDebug("...Starting Bootloader");
		String sBusyText = Z_NLS.MCD_busy_startBL;
		busyThread = new BusyDialog(monitor, sBusyText, sBusyText, BUSY_DELAY_MS);
		busyThread.start();
		try {
			if (!connectPort()) {
				printDebug("...failed! (MC-D Port Connection)");
				iStatus = UPDATE_STATUS_MCDPORT_NOK;
				return iStatus;
			}

			// The empty parameter sends '<address>BL;'. Any reply that carries the echo counts as
			// the bootloader being started.
			if (sendAndReceive_MCD("BL", "") == null) {
				printDebug("...failed! (Starting Bootloader)");
				iStatus = UPDATE_STATUS_BLSTART_NOK;
				return iStatus;
			}
		} finally {
			// Closing is required here: connectPort accepts an already open port without applying
			// a configuration, so only a closed port picks up the bootloader settings in the next
			// step.
			disconnectPort();

			// stop old Busy Dialog
			if (busyThread != null) {
				busyThread.stopThread();
				busyThread = null;
			}
			// if bootloader start problem - startSW and return
			if (iStatus != UPDATE_STATUS_OK) {
				// The bootloader was never reached, so startFirmware(false) only reopens with
				// standard settings and probes. On success this finally returns the code plus the
				// flag. Otherwise the value the try block already returned stands, for example 4
				// or 5, because this finally does not return.
				if (startFirmware(false)) {
					iStatus += UPDATE_STATUS_FW_OK_FLAG;
					return iStatus;
				}
			}
		}

		printDebug("...Connecting Bootloader");
		sBusyText = Z_NLS.MCD_busy_connectBL;
		busyThread = new BusyDialog(monitor, sBusyText, sBusyText, BUSY_DELAY_MS);
		busyThread.start();

		try {
			try {
				// Gives the device BOOTLOADER_START_DELAY before the port is reopened with other
				// settings.
				Thread.sleep(BOOTLOADER_START_DELAY);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// false selects DEF_CONFIG_BOOTLOADER (57600 baud, 8e1) instead of the 9600 baud, 8n1
			// standard configuration.
			if (!connectPort(false)) {
				printDebug("...failed! (Bootloader Port Connection)");
				iStatus = UPDATE_STATUS_BLPORT_NOK;
				return iStatus;
			}

			// Activation must be acknowledged before any other bootloader command is sent.
			if (!connectBootloader()) {
				printDebug("...failed! (Bootloader Activation)");
				iStatus = UPDATE_STATUS_BLACTIVATE_NOK;
				return iStatus;
			}

			// get CmdSet, Version and ChipID for supported/existing
			// functionality
			getBootloaderCommandSet();
			// These three queries only log what the bootloader reports. Their results do not
			// affect the update.
			getBootloaderVersion();
			getChipID();
		} finally {
			// stop old Busy Dialog
			if (busyThread != null) {
				busyThread.stopThread();
				busyThread = null;
			}

			// if bootloader connect problem - startSW and return
			if (iStatus != UPDATE_STATUS_OK) {
				// From here on the device is in its bootloader, so recovery uses
				// startFirmware(true), which first sends the go command. This finally always
				// returns on error, with or without the flag.
				if (startFirmware(true)) {
					iStatus += UPDATE_STATUS_FW_OK_FLAG;
				}
				return iStatus;
			}
		}

		// Reads four option bytes into sMemoryDataRead, which modifyOptionBytes consumes next. The
		// modified bytes are written only after the new firmware, so erasing and writing run with
		// the option bytes unchanged.
		if (!readMemory(FLASH_OPT_ADDRESS, 4)) {
			printDebug("...failed! (Read Option Bytes)");
			iStatus = UPDATE_STATUS_READOPT_NOK;
			if (startFirmware(true)) {
				iStatus += UPDATE_STATUS_FW_OK_FLAG;
			}
			return iStatus;
		}

		if (!modifyOptionBytes(sMemoryDataRead)) {
			printDebug("...failed! (Modify Option Bytes)");
			iStatus = UPDATE_STATUS_MODOPT_NOK;
			if (startFirmware(true)) {
				iStatus += UPDATE_STATUS_FW_OK_FLAG;
			}
			return iStatus;
		}

		// Show busy during long erase procedure
		sBusyText = Z_NLS.MCD_busy_eraseSW;
		busyThread = new BusyDialog(monitor, sBusyText, sBusyText, BUSY_DELAY_MS);
		busyThread.start();

		try {
			// Only pages listed by the hex file are erased. An empty list would make
			// eraseMemoryExtended request a complete erase.
			if (!eraseMemoryExtended(hexFile.getFlashPageNumbers())) {
				printDebug("...failed! (Erasing Firmware)");
				iStatus = UPDATE_STATUS_ERASE_NOK;
				if (startFirmware(true)) {
					iStatus += UPDATE_STATUS_FW_OK_FLAG;
				}
				return iStatus;
			}

		} finally {
			// stop old Busy Dialog
			if (busyThread != null) {
				busyThread.stopThread();
				busyThread = null;
			}
		}

		if (!writeHexFile(hexFile)) {
			printDebug("...failed! (Writing Hex File)");
			iStatus = UPDATE_STATUS_WRITE_NOK;
			if (startFirmware(true)) {
				iStatus += UPDATE_STATUS_FW_OK_FLAG;
			}
			return iStatus;
		}

		// Writes back the eight-byte image built by modifyOptionBytes: four option bytes followed
		// by their complements.
		if (!writeMemory(FLASH_OPT_ADDRESS, sOptionBytesModified)) {
			printDebug("...failed! (Writing Option Bytes)");
			iStatus = UPDATE_STATUS_WRITEOPT_NOK;
			if (startFirmware(true)) {
				iStatus += UPDATE_STATUS_FW_OK_FLAG;
			}
			return iStatus;
		}

		// at the end start the new firmware
		if (startFirmware(true)) {
			iStatus += UPDATE_STATUS_FW_OK_FLAG;
		}
		// Full success is 1024 when the restarted firmware answers the probe, and plain 0 when it
		// does not.
		return iStatus;
	}

	/**
	 * Brings the application firmware back and checks that it answers. Inside the bootloader, it
	 * first sends the go command to FLASH_APP_ADDRESS, waits APP_START_DELAY and closes the port,
	 * so that connectPort reapplies the standard configuration. It then probes with PV. The port
	 * is closed and the busy dialog stopped on every exit.
	 */
	private boolean startFirmware(boolean isWithinBootloader) {
		printDebug("Starting Firmware...");
		// Busy Dialog
		String sBusyText = Z_NLS.MCD_busy_startSW;
		BusyDialog busyThread = new BusyDialog(monitor, sBusyText, sBusyText, BUSY_DELAY_MS);
		busyThread.start();

		try {
			if (isWithinBootloader) {
				// Success is decided by the PV probe below rather than by goToAddress's result.
				goToAddress(FLASH_APP_ADDRESS);

				try {
					Thread.sleep(APP_START_DELAY);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// close port so it gets reopened with the standard
				// configuration
				disconnectPort();
			}

			if (!connectPort()) {
				printDebug("...failed! (MC-D Port Connection)");
				return false;
			}

			String rxFrame = sendAndReceive_MCD("PV");
			if (rxFrame == null) {
				printDebug("...failed! (MC-D Communication)");
				return false;
			}

			return true;

		} finally {
			disconnectPort();

			// stop old Busy Dialog
			if (busyThread != null) {
				busyThread.stopThread();
				busyThread = null;
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// ##Chapter: ## PortHandlingMethods ########################################
	///////////////////////////////////////////////////////////////////////////

	// Default Serial Port Configurations
	public static final ISerialPortConfiguration DEF_CONFIG_STD = ASerialPortConfiguration.createConfigurationFromName("9600bd 8n1");
	/**
	 * Bootloader exchanges use 57600 baud with even parity. connectPort(boolean) chooses between
	 * the two configurations.
	 */
	public static final ISerialPortConfiguration DEF_CONFIG_BOOTLOADER = ASerialPortConfiguration.createConfigurationFromName("57600bd 8e1");

	// Constants
	private static final long DEF_TIMEOUT_READ = 100L; // [ms]
	/**
	 * Maximum failed attempts per sendAndReceive_MCD call. With 1, the first failure returns null,
	 * so there is no retry.
	 */
	private static final long DEF_MAX_ERR = 1; // [cnt]

	// Port Fields and Getter ((read) Timeout
	private ISerialPort serialPort = null;
	private ByteBuffer receiveBuffer = null;
	private ByteBuffer sendBuffer = null;
	/**
	 * Starts at DEF_TIMEOUT_READ (100 ms) and is used only by receive_MCD. Bootloader reads pass
	 * their own timeouts.
	 */
	private long rxTimeout = DEF_TIMEOUT_READ;

	public long getRxTimeout() {
		return rxTimeout;
	}

	public void setRxTimeout(long rxTimeout) {
		this.rxTimeout = rxTimeout;
	}

	public static final long APP_START_DELAY = 500;
	public static final long BOOTLOADER_START_DELAY = 500;
	/**
	 * The delays are sleeps between sending a bootloader message and reading its reply. Each
	 * *_TIMEOUT is the read timeout paired with a delay, and the erase timeout is the longest
	 * because erasing many pages takes time.
	 */
	public static final long RX_DELAY = 10;
	public static final long RX_TIMEOUT = 500;
	public static final long ACTIVATION_TIMEOUT = 200;
	public static final long MEM_READ_DELAY = 20;
	public static final long MEM_READ_TIMEOUT = 1000;
	public static final long MEM_WRITE_DELAY = 25;
	public static final long MEM_WRITE_TIMEOUT = 1000;
	public static final long MEM_ERASE_DELAY = 25;
	public static final long MEM_ERASE_TIMEOUT = 10000;
	/**
	 * Delay passed to each BusyDialog.
	 */
	private static final long BUSY_DELAY_MS = 500L;

	// --- Buffers ---

	private void initializeBuffers() {
		// 4096-byte direct buffers, well above the largest message built here: a 224-byte write
		// plus its length byte and checksum, 226 bytes.
		sendBuffer = ByteBuffer.allocateDirect(64 * 64);
		receiveBuffer = ByteBuffer.allocateDirect(64 * 64);
	}

	private void disposeBuffers() {
		if (sendBuffer != null) {
			sendBuffer = null;
		}
		if (receiveBuffer != null) {
			receiveBuffer = null;
		}
	}

	// --- Connection Handling ---

	private boolean connectPort() {
		return connectPort(true);
	}

	/**
	 * Opens and configures the port while holding both the Java monitor on serialPort and the
	 * port's own lock(this). An already open port is accepted as is, without applying a
	 * configuration, which is why the update closes the port before switching settings. Exceptions
	 * are logged and reported as false.
	 */
	private boolean connectPort(boolean isMCDConnection) {
		if (isEmulated)
			return true;
		if (serialPort == null)
			return false;

		try {
			synchronized (serialPort) {
				// A failed lock means nothing was acquired, so it returns without unlocking.
				if (!serialPort.lock(this))
					return false;

				if (serialPort.isOpen()) {
					serialPort.unlock(this);
					return true;
				}

				if (!serialPort.open(this)) {
					serialPort.unlock(this);
					return false;
				}

				if (!serialPort.applyConfiguration(this, isMCDConnection ? DEF_CONFIG_STD : DEF_CONFIG_BOOTLOADER)) {
					serialPort.unlock(this);
					return false;
				}

				serialPort.setTransmitTimeCorrection(true);

				// prepare port for receiving data
				serialPort.read(this, receiveBuffer);
				// The single read before this clear discards bytes that were pending before the
				// first frame is sent.
				receiveBuffer.clear();

				if (!serialPort.unlock(this))
					return false;
			}
		} catch (Exception e) {
			printDebug(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Returns true when there is nothing to close (emulation, no port, already closed), so every
	 * operation can call it unconditionally at its end.
	 */
	private boolean disconnectPort() {
		if (isEmulated)
			return true;
		if (serialPort == null)
			return true;
		try {
			synchronized (serialPort) {
				if (!serialPort.lock(this))
					return false;

				if (!serialPort.isOpen()) {
					serialPort.unlock(this);
					return true;
				}

				if (!serialPort.close(this)) {
					serialPort.unlock(this);
					return false;
				}

				if (!serialPort.unlock(this))
					return false;
			}
		} catch (Exception e) {
			printDebug(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Checks openness under the port lock. The send and receive methods refuse to run unless this
	 * is true, so they never open the port themselves.
	 */
	private boolean isPortConnected() {
		if (isEmulated)
			return true;
		if (serialPort == null)
			return false;

		try {
			synchronized (serialPort) {
				if (!serialPort.lock(this))
					return false;

				if (!serialPort.isOpen()) {
					serialPort.unlock(this);
					return false;
				}

				if (!serialPort.unlock(this))
					return false;
			}
		} catch (Exception e) {
			printDebug(e.getMessage());
			return false;
		}
		return true;
	}

	// --- Communication MCD ---

	private String sendAndReceive_MCD(String sCommand) {
		// Null parameters make send_MCD frame a query ending in '?'.
		return sendAndReceive_MCD(sCommand, null);
	}

	/**
	 * Sends one frame and returns the reply's parameter text with the echoed address and command
	 * removed, or null. The address is read from deviceInfo on each attempt (0 without info), and
	 * initializeInfo's scan relies on this. A reply that does not start with the echo counts as an
	 * error, and with DEF_MAX_ERR at 1 the loop never repeats.
	 */
	private String sendAndReceive_MCD(String sCommand, String sParameters) {
		String rxFrame;
		int iAddress;
		for (int errCnt = 0;;) {
			iAddress = 0;
			if (deviceInfo != null) {
				iAddress = deviceInfo.getAddress();
			}

			// send message
			String rxFrameStart = "";
			rxFrameStart = send_MCD(iAddress, sCommand, sParameters);

			// A send failure returns at once, before any reply is awaited.
			if (rxFrameStart == null)
				return null;

			// wait for reply
			rxFrame = receive_MCD();

			// evaluate
			if (rxFrame != null) {
				if (rxFrame.startsWith(rxFrameStart)) {
					// For example, a request '<addr>SH?;' answered by '<addr>SH1' (receive_MCD has
					// already removed ';') yields "1".
					rxFrame = rxFrame.replace(rxFrameStart, "");
				} else {
					rxFrame = null;
					errCnt++;
					if (errCnt >= DEF_MAX_ERR) {
						return null;
					}
					continue;
				}
				break;
			} else {
				errCnt++;
				if (errCnt >= DEF_MAX_ERR) {
					return null;
				}
			}
		}

		return rxFrame; // = parameters
	}

	/**
	 * Builds '<hex address><command><parameters>;' and writes it, returning the
	 * address-plus-command prefix that the reply must echo, or null. Null parameters become '?',
	 * an empty string adds nothing, and anything else is appended as is.
	 */
	private String send_MCD(int iAddress, String sCommand, String sParameters) {

		boolean isOK = true;
		if (!isPortConnected())
			return null;
		// The address must lie within ADDRESS_MIN..ADDRESS_MAX. Without deviceInfo it is 0, so
		// sending then works only if that range includes 0.
		if (!ValueUtil.isInTolerance(MCDCommands.ADDRESS_MIN, MCDCommands.ADDRESS_MAX, iAddress))
			return null;
		if (sCommand == null)
			return null;
		if (sCommand.equals(""))
			return null;

		String rxFrameStart = ""; // sReturn = complete txFrame for comparison
									// (device + cmd (-id))
		String txFrame = "";

		// create send frame
		txFrame = txFrame + MCDCommands.addressToHexString(iAddress);
		txFrame = txFrame + sCommand;

		rxFrameStart = txFrame;

		if (sParameters == null) {
			txFrame = txFrame + "?";
		} else if (!sParameters.equals("")) {
			txFrame = txFrame + sParameters;
		}

		txFrame = txFrame + ";"; // 059

		try {
			// transmit frame
			TypeUtil.convertStringToByteBuffer(sendBuffer, txFrame);
			synchronized (serialPort) {
				if (isOK) {
					isOK = serialPort.lock(this);
				}
				if (isOK) {
					int numBytes = serialPort.write(this, sendBuffer);
					// The write counts as complete only when the byte count equals the frame's
					// character count.
					if (numBytes != txFrame.length()) {
						isOK = false;
					}
				}
				// unlock runs even when lock or write failed, inside the same synchronized block.
				if (!serialPort.unlock(this)) {
					isOK = false;
				}
			}
			// debugging sendBuffer
			if (isOK) {
				printDebug("...TX >> '" + cleanETX_MCD(txFrame) + "'");
			} else {
				printDebug("...TX_ERR >> '" + cleanETX_MCD(txFrame) + "'");
			}
		} catch (Exception e) {
			printDebug("...TX_ERR >> '" + e.getMessage() + "'");
			isOK = false;
		}

		if (!isOK)
			return null;
		return rxFrameStart;
	}

	/**
	 * Reads one frame and returns its text without the terminator, or null on timeout, lock
	 * failure or exception.
	 */
	private String receive_MCD() {
		String rxFrame;
		boolean isOK = true;

		if (!isPortConnected())
			return null;

		// receive frame
		rxFrame = null;
		if (isOK) {
			try {
				synchronized (serialPort) {
					if (isOK) {
						isOK = serialPort.lock(this);
					}
					if (isOK) {
						// read up to the frame end character
						int bytesReceived = serialPort.read(this, receiveBuffer, (byte) ';', rxTimeout);
						if (bytesReceived > 0) {
							rxFrame = TypeUtil.convertByteBufferToString(receiveBuffer);
							receiveBuffer.clear();
						} else {
							isOK = false;
						}
					}
					if (!serialPort.unlock(this)) {
						isOK = false;
					}
				}

				// debugging receiveBuffer
				if (isOK) {
					printDebug("...RX << '" + cleanETX_MCD(rxFrame) + "'");
				} else {
					printDebug("...RX_ERR << Nothing");
				}
			} catch (Exception e) {
				printDebug("...RX_ERR << '" + e.getMessage() + "'");
				isOK = false;
			}
		}

		// handle received frame
		if (isOK && rxFrame != null) {
			try {
				// The terminator is stripped here, so sendAndReceive_MCD sees only the echo and
				// the parameters.
				rxFrame = cleanETX_MCD(rxFrame);
			} catch (Exception e) {
				printDebug("Err_Received: " + e.getMessage());
				isOK = false;
			}
			if (!isOK)
				return null;
		} else
			return null;

		return rxFrame;
	}

	/**
	 * Removes every ';', not only the final one, so reply parameters never contain a semicolon
	 * after this step.
	 */
	private String cleanETX_MCD(String sString) {
		String sReturn = sString;
		sReturn = sReturn.replaceAll(";", "");
		return sReturn;
	}

	// --- Bootloading ---

	private boolean connectBootloader() {
		// Sends the activation byte with the short ACTIVATION_TIMEOUT. Only the exact reply "79"
		// is accepted; anything else, including an empty reply on timeout, gives false.
		String answer = sendAndReceive_BL("7f", RX_DELAY, ACTIVATION_TIMEOUT);

		if (answer.equals("79")) {
			// No error
			return true;
		}
		if (answer.equals("1f")) {
			// NACK
			return false;
		}
		return false;
	}

	/**
	 * Expects "79", a count byte N, a version byte printed as its two hex digits major.minor, then
	 * command bytes. A reply such as "79" "0b" "31" ... gives N = 11 and version "3.1". The loop
	 * then visits N pairs but converts only those present, each through getCmdString. It only
	 * logs, and returns whether that shape was met.
	 */
	private boolean getBootloaderCommandSet() {
		// sending data
		printDebug("...Getting Bootloader CommandSet");
		String answer = sendAndReceive_BL("00ff", RX_DELAY, RX_TIMEOUT);
		// evaluation data
		if (answer.startsWith("79")) {
			answer = answer.substring(2);
			// eval byte-length
			int byteLen = 0;
			try {
				byteLen = Integer.parseInt(answer.substring(0, 2), 16);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// check if data available and store version
			if (byteLen >= 2 && answer.length() >= 4) {
				answer = answer.substring(2);

				// BL- Version

				String version = "...Bootloader Version: " + answer.substring(0, 1) + "." + answer.substring(1, 2);
				printDebug(version);
				answer = answer.substring(2);
				// supported commands
				String cmdSet = "...Supported Commands:" + MCDUtil.NEWLINE;
				for (int i = 0; i < byteLen * 2; i = i + 2) {
					// check if commands available
					if (answer.length() >= i + 2) {
						cmdSet += "\t> " + getCmdString(Integer.parseInt(answer.substring(i, i + 2), 16)) + MCDUtil.NEWLINE;
					}
				}
				printDebug(cmdSet);
				return true;
			} else {
				return false;
			}
		}

		if (answer.startsWith("1f")) {
			// NACK
			return false;
		}
		return false;
	}

	/**
	 * Cases are decimal values of the command byte parsed from hex, so a reply pair "11" reaches
	 * case 17 and "44" reaches case 68.
	 */
	private String getCmdString(int cmdID) {
		String cmd = "NA";
		switch (cmdID) {
		case 0:
			cmd = "Get Command";
			break;
		case 1:
			cmd = "Get Version and Read Protection Status";
			break;
		case 2:
			cmd = "Get Product ID";
			break;
		case 17:
			cmd = "Read Memory Command";
			break;
		case 33:
			cmd = "Go Command";
			break;
		case 49:
			cmd = "Write Memory Command";
			break;
		case 67:
			cmd = "Erase Command";
			break;
		case 68:
			cmd = "Extended Erase Command";
			break;
		case 99:
			cmd = "Write Protect Command";
			break;
		case 115:
			cmd = "Write Unprotect Command";
			break;
		case 130:
			cmd = "Readout Protect Command";
			break;
		case 146:
			cmd = "Readout Unprotect Command";
			break;
		default:
			cmd = "N/A";
		}
		return cmd;
	}

	/**
	 * After the acknowledge, at least three bytes must follow: the version, then two option bytes
	 * that are logged raw.
	 */
	private boolean getBootloaderVersion() {
		// sending data
		printDebug("...Getting Bootloader Version");
		String answer = sendAndReceive_BL("01fe", RX_DELAY, RX_TIMEOUT);
		// evaluation data
		if (answer.startsWith("79")) {
			answer = answer.substring(2);
			// check if data available and store version
			if (answer.length() >= 6) {
				String version = "...Bootloader Version: " + answer.substring(0, 1) + "." + answer.substring(1, 2);
				String opt1 = "...Option Byte 1: " + answer.substring(2, 4);
				String opt2 = "...Option Byte 2: " + answer.substring(4, 6);
				printDebug(version);
				printDebug(opt1);
				printDebug(opt2);
				return true;
			} else {
				return false;
			}
		}
		if (answer.startsWith("1f")) {
			// NACK
			return false;
		}
		return false;
	}

	/**
	 * The count byte plus one is taken as the byte total. The first two bytes after it are logged
	 * as four hex digits of the product ID.
	 */
	private boolean getChipID() {
		// sending data
		printDebug("...Getting Chip ID");
		String answer = sendAndReceive_BL("02fd", RX_DELAY, RX_TIMEOUT);
		// evaluation data
		if (answer.startsWith("79")) {
			answer = answer.substring(2);
			// eval word (-length)
			int byteLen = 0;
			try {
				byteLen = Integer.parseInt(answer.substring(0, 2), 16) + 1;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// check if data available and store version
			if (byteLen >= 2 && answer.length() >= 4) {
				answer = answer.substring(2);

				// Chip-ID
				String pid = "...Product ID: 0x" + answer.substring(0, 4);
				printDebug(pid);
				return true;
			} else {
				return false;
			}
		}
		if (answer.startsWith("1f")) {
			// NACK
			return false;
		}
		return false;
	}

	/**
	 * A two-phase erase: the erase command, then either a page list or the complete-erase request,
	 * each of which must be answered with "79". The page list is the page count minus one as a
	 * word, each page number as a word, then the XOR checksum, so pages 4 and 5 send count 1, then
	 * 4, then 5. The elapsed time is logged only on success.
	 */
	private boolean eraseMemoryExtended(List<Integer> pageList) {
		printDebug("...Erase Memory");
		if (!pageList.isEmpty()) {
			printDebug("...Page Amount: " + pageList.size());
			String sPages = "...Page/s: ";
			for (int idx = 0; idx < pageList.size(); idx++) {
				sPages += Integer.toString(pageList.get(idx));
				if (idx < pageList.size() - 1) {
					sPages += ", ";
				}
			}
			printDebug(sPages);
		} else {
			printDebug("...Complete");
		}

		long startTimeInMS = System.currentTimeMillis();

		// step 1 -> erase command / erase page mode
		String answer = sendAndReceive_BL("44bb", RX_DELAY, RX_TIMEOUT);
		if (answer.equals("79")) {
			// step 2 -> page address (length + addr)
			if (!pageList.isEmpty()) {
				String pageData = TypeUtil.intToHexString(pageList.size() - 1, TypeUtil.TYPE_WORD);
				for (int idx = 0; idx < pageList.size(); idx++) {
					pageData += TypeUtil.intToHexString(pageList.get(idx), TypeUtil.TYPE_WORD);
				}
				// step 3 -> add xor checksum and send
				ByteBuffer data = ByteBuffer.allocate(pageData.length() / 2 + 1);
				TypeUtil.convertHexStringToByteBuffer(data, pageData);
				calculateAndAppendBootChecksum(data);
				String sData = TypeUtil.convertByteBufferToHexString(data);
				answer = sendAndReceive_BL(sData, MEM_ERASE_DELAY, MEM_ERASE_TIMEOUT);
			} else {
				// step 2b -> complete erase
				answer = sendAndReceive_BL("ffff00", MEM_ERASE_DELAY, MEM_ERASE_TIMEOUT);
			}
			if (answer.equals("79")) {
				printDebug("...Duration: " + (System.currentTimeMillis() - startTimeInMS) + " ms");
				return true;
			}
			if (answer.equals("1f")) {
				// NACK
				return false;
			}
			return false;
		}
		if (answer.equals("1f")) {
			// NACK
			return false;
		}
		return false;
	}

	/**
	 * Three acknowledged steps: the write command, the start address with its checksum, then a
	 * length byte, the data and a checksum. flashData is hex text at two characters per byte.
	 */
	private boolean writeMemory(int address, String flashData) {
		// sending data
		printDebug("...Write Memory");
		printDebug("...Address: 0x" + TypeUtil.intToHexString(address, TypeUtil.TYPE_DWORD));
		printDebug("..." + flashData);

		// step 1 -> write command / write memory mode
		String answer = sendAndReceive_BL("31ce", RX_DELAY, RX_TIMEOUT);
		if (answer.equals("79")) {
			// step 2 -> start flash address

			// create msg from address
			ByteBuffer input = ByteBuffer.allocate(7 - 2);
			addressToByteBuffer(address, input);

			// add xor checksum and send
			// flip byteBuffer to start ->adjust limit and pos
			input.flip();
			calculateAndAppendBootChecksum(input);
			String sAdr = TypeUtil.convertByteBufferToHexString(input);
			answer = sendAndReceive_BL(sAdr, RX_DELAY, RX_TIMEOUT);

			// start address ok
			if (answer.equals("79")) {
				// step 3a -> send address amount + flash data
				// prepend the data length (byte count - 1)
				flashData = String.format("%02x", (flashData.length() / 2) - 1) + flashData;

				// step 3b -> add XOR checksum to flash data and send
				ByteBuffer data = ByteBuffer.allocate(flashData.length() / 2 + 1);
				// The length byte is the byte count minus one, so a full 224-byte chunk (448 hex
				// characters) gets "df" (223). That gives 226 bytes with the checksum, so the
				// checksum starts from 0.
				TypeUtil.convertHexStringToByteBuffer(data, flashData);
				calculateAndAppendBootChecksum(data);
				String sData = TypeUtil.convertByteBufferToHexString(data);
				answer = sendAndReceive_BL(sData, MEM_WRITE_DELAY, MEM_WRITE_TIMEOUT);

				// flash data ok
				if (answer.equals("79")) {
					return true;
				}
				if (answer.equals("1f")) {
					// NACK
					return false;
				}
				return false;
			}
			if (answer.equals("1f")) {
				// NACK
				return false;
			}
			return false;
		}
		if (answer.equals("1f")) {
			// NACK
			return false;
		}
		return false;
	}

	/**
	 * Set by readMemory from any reply starting with "79". updateFirmwareInternal passes it to
	 * modifyOptionBytes.
	 */
	private String sMemoryDataRead = null;

	/**
	 * Address that the update reads option bytes from and writes them back to.
	 */
	private static final int FLASH_OPT_ADDRESS = 0x1FFF7800;
	/**
	 * Bit 26 of the 32-bit option word is bit 2 of its fourth byte (26 = 3 * 8 + 2), hence mask
	 * 0x04 applied at index 3 in modifyOptionBytes.
	 */
	private static final int FLASH_OPT_BIT26_nSWBOOT0 = 0x04;

	/**
	 * Requests dataAmount bytes starting at address. The count travels as dataAmount - 1 in a
	 * single two-digit byte, which covers 1..256 bytes.
	 */
	private boolean readMemory(int address, int dataAmount) {
		// sending data
		printDebug("...Read Memory");
		printDebug("...Address: 0x" + TypeUtil.intToHexString(address, TypeUtil.TYPE_DWORD));
		printDebug("..." + dataAmount + " Bytes");

		// step 1 -> read command / read memory mode
		String answer = sendAndReceive_BL("11ee", RX_DELAY, RX_TIMEOUT);
		if (answer.equals("79")) {
			// step 2 -> start flash address

			// create msg from address
			ByteBuffer input = ByteBuffer.allocate(7 - 2);
			addressToByteBuffer(address, input);

			// add xor checksum and send
			// flip byteBuffer to start ->adjust limit and pos
			input.flip();
			calculateAndAppendBootChecksum(input);
			String sAdr = TypeUtil.convertByteBufferToHexString(input);
			answer = sendAndReceive_BL(sAdr, RX_DELAY, RX_TIMEOUT);

			// start address ok
			if (answer.equals("79")) {
				// step 3a -> send data amount (byte count - 1)
				String flashData = String.format("%02x", dataAmount - 1);

				// step 3b -> add XOR checksum to flash data and send
				ByteBuffer data = ByteBuffer.allocate(flashData.length() / 2 + 1);
				// For four bytes the count is "03" in a 2-byte buffer, so the checksum starts from
				// 0xFF: 0xFF ^ 0x03 = 0xFC.
				TypeUtil.convertHexStringToByteBuffer(data, flashData);
				calculateAndAppendBootChecksum(data);
				String sData = TypeUtil.convertByteBufferToHexString(data);
				answer = sendAndReceive_BL(sData, MEM_READ_DELAY, MEM_READ_TIMEOUT);

				// flash data ok
				if (answer.startsWith("79")) {
					answer = answer.substring(2);
					// store data to field - need to be extracted from outside
					// (copy-by-value)
					sMemoryDataRead = answer;

					// After removing the acknowledge, the reply must hold exactly dataAmount
					// bytes, for example eight hex characters for four bytes. The field is stored
					// even when this check fails.
					if (sMemoryDataRead.length() / 2 == dataAmount) {
						return true;
					}
					return false;
				}
				if (answer.startsWith("1f")) {
					// NACK
					return false;
				}
				return false;
			}
			if (answer.equals("1f")) {
				// NACK
				return false;
			}
			return false;
		}
		if (answer.equals("1f")) {
			// NACK
			return false;
		}
		return false;
	}

	/**
	 * The go command, then the checksummed start address. Only startFirmware uses it, to leave the
	 * bootloader.
	 */
	private boolean goToAddress(int address) {
		// sending data
		printDebug("...Go to Address");
		printDebug("...Address: 0x" + TypeUtil.intToHexString(address, TypeUtil.TYPE_DWORD));

		// step 1 -> go command
		String answer = sendAndReceive_BL("21de", RX_DELAY, RX_TIMEOUT);
		if (answer.equals("79")) {
			// step 2 -> address

			// create msg from address
			ByteBuffer input = ByteBuffer.allocate(7 - 2);
			addressToByteBuffer(address, input);

			// add xor checksum and send
			// flip byteBuffer to start ->adjust limit and pos
			input.flip();
			calculateAndAppendBootChecksum(input);
			String sAdr = TypeUtil.convertByteBufferToHexString(input);
			answer = sendAndReceive_BL(sAdr, RX_DELAY, RX_TIMEOUT);

			// address acknowledged
			if (answer.equals("79")) {
				return true;
			}
			if (answer.equals("1f")) {
				// NACK
				return false;
			}
			return false;
		}
		if (answer.equals("1f")) {
			// NACK
			return false;
		}
		return false;
	}

	/**
	 * Calculates the XOR checksum of the buffer content and appends it as the
	 * last byte.
	 * 
	 * @param input
	 *            message buffer
	 */
	private void calculateAndAppendBootChecksum(ByteBuffer input) {
		// calculate the XOR checksum of the message
		int checksum = 0;

		// a single data byte is checksummed together with 0xFF
		int sum = (input.capacity() == 2) ? 0xFF : 0;

		// move the content to the start of the buffer
		input.compact();

		// adjust limit and pos for new bytebuffer iteration
		input.flip();

		// compact then flip place the bytes that were between position and limit on entry at
		// indices 0..limit-1, so callers must have made the message bytes the readable range. The
		// address 0x08000000 (bytes 08 00 00 00) gives 0x08. A lone byte 03 in a 2-byte buffer
		// gives 0xFF ^ 0x03 = 0xFC.
		for (int i = 0; i < input.limit(); i++)
			sum = sum ^ TypeUtil.byteToInt(input.get(i));

		// Keeps the result to eight bits.
		checksum = sum & 0xFF;

		// add checksum to message
		input.limit(input.limit() + 1);
		// Extends the limit by one and writes at the new last index, so the buffer needs one spare
		// byte of capacity. Every caller allocates that with its '+ 1' or its 5-byte address
		// buffer.
		input.put(input.limit() - 1, (byte) checksum);
	}

	/**
	 * Writes the address most significant byte first and advances the position by four. The
	 * unsigned shifts keep the sign bit from spreading, so 0x08000000 becomes 08 00 00 00.
	 */
	private void addressToByteBuffer(int address, ByteBuffer input) {
		int i = 3;
		int mask = 0xFF000000;

		while (i >= 0) {
			int data = address & mask;
			data = data >>> (i * 8);
			input.put((byte) data);
			i--;
			mask = mask >>> 8;

		}

	}

	/**
	 * Eight option bytes as hex text. modifyOptionBytes builds them, and updateFirmwareInternal
	 * writes them back. Empty until then.
	 */
	private String sOptionBytesModified = "";

	private static final int FLASH_START_ADDRESS = 0x08000000;
	/**
	 * 256 KiB of flash in 2 KiB pages, 128 pages, which shape the HexFile created in readHexFile.
	 */
	private static final int FLASH_SIZE = 0x40000;
	private static final int FLASH_PAGE_SIZE = 0x800;
	/**
	 * Application start address for the go command, equal to the flash start.
	 */
	private static final int FLASH_APP_ADDRESS = FLASH_START_ADDRESS;
	/**
	 * Chunk size in bytes for writeMemory (224). A 2048-byte page needs nine full chunks and a
	 * final 32-byte one.
	 */
	private static final int FLASH_WRITE_SIZE_MAX = 0xE0;

	/**
	 * Takes the first four option bytes, forces bit 0x04 of the fourth byte on, and builds an
	 * eight-byte image: the four bytes followed by their complements. For "12345678", byte 0x78
	 * has the bit clear and becomes 0x7C, giving 12 34 56 7C ED CB A9 83. Null or fewer than eight
	 * hex characters return false.
	 */
	private boolean modifyOptionBytes(String sOptionBytes) {
		if (sOptionBytes == null)
			return false;
		if (sOptionBytes.length() < 8) // at least 4 bytes needed
			return false;
		if (sOptionBytes.length() > 8) // use only the first 4 bytes
			sOptionBytes = sOptionBytes.substring(0, 8);

		int[] iAllOptionBytes = new int[4 * 2];
		for (int idx = 0; idx < iAllOptionBytes.length / 2; idx++) {
			// parse out option byte
			String sOptionByte = sOptionBytes.substring(idx * 2, (idx * 2) + 2);
			int iOptionByte = Integer.parseInt(sOptionByte, 16) & 0xFF;
			// make necessary changes
			// set nSWBOOT0 bit in option byte 3
			if (idx == 3 && ((iOptionByte & FLASH_OPT_BIT26_nSWBOOT0) != FLASH_OPT_BIT26_nSWBOOT0)) {
				// Adding equals setting here because the bit was just checked to be clear.
				iOptionByte += FLASH_OPT_BIT26_nSWBOOT0;
			}
			// complementary option byte
			int iCompOptionByte = getComplementaryByte(iOptionByte);
			// store option byte
			iAllOptionBytes[idx] = iOptionByte;
			// store complementary option byte (always in the upper word)
			// because of this evaluation the bytes are ordered by WORDS
			iAllOptionBytes[idx + 4] = iCompOptionByte;
		}

		this.sOptionBytesModified = "";
		for (int idx = 0; idx < iAllOptionBytes.length; idx++) {
			this.sOptionBytesModified += TypeUtil.intToHexString(iAllOptionBytes[idx], TypeUtil.TYPE_BYTE);
		}

		return true;
	}

	/**
	 * Bitwise NOT within one byte, for example 0x7C gives 0x83.
	 */
	private int getComplementaryByte(int input) {
		input = input & 0xFF;
		int output = ~(input & 0xFF);
		output = output & 0xFF;
		return output;
	}

	// hex file (read, write)

	private HexFile readHexFile(String sFirmwareFile) {
		// Reads the file line by line, keeps data records placed by the latest extended linear
		// address record, and reports progress as file bytes consumed against file length. Any
		// exception clears the HexFile so callers see no data rather than a partial image.
		long startTimeInMS = System.currentTimeMillis();
		printDebug("...Reading Hex File");
		BusyDialog busyThread = null;
		HexFile hexFile = new HexFile(FLASH_START_ADDRESS, FLASH_SIZE, FLASH_PAGE_SIZE);
		RandomAccessFile fHexFile = null;
		try {
			String sBusyText = Z_NLS.MCD_busy_readHex;
			busyThread = new BusyDialog(monitor, sBusyText, sBusyText, 0L, BUSY_DELAY_MS, false);
			busyThread.setShowPercentage(true);
			busyThread.setTotalAmount(1);
			busyThread.start();

			fHexFile = new RandomAccessFile(sFirmwareFile, "r");
			long fHexFileSize = fHexFile.length();
			busyThread.setTotalAmount((int) fHexFileSize);
			long fHexFileProgress = 0;
			// -1 means no extended address has been seen yet. Data records before the first one
			// are skipped.
			int flashAddressMSB = -1;
			String sHexLine;
			HexFileLine hexLine;
			fHexFile.seek(0);
			do {
				sHexLine = fHexFile.readLine();
				if (sHexLine != null) {
					hexLine = HexFileLine.parseLine(sHexLine);

					if (hexLine != null) {
						switch (hexLine.getRecordType()) {
						case HexFileLine.RECORD_TYPE_DATA: // data_record
							if (flashAddressMSB != -1) {
								// The upper word is shifted by 16 and added to the record's
								// offset, so upper 0x0800 and offset 0x1234 give 0x08001234.
								hexFile.addFlashData((flashAddressMSB << 16) + hexLine.getDataStartAddress(), hexLine
										.getDataBytes());
							} // else -> data without preceding address
								// extension is ignored
							break;
						case HexFileLine.RECORD_TYPE_EXTLINADDR: // extended_linear_address_record
							// upper 16 bits of the following data addresses
							flashAddressMSB = TypeUtil.intWordToInt(TypeUtil.invertIntArray(hexLine.getDataBytes()));
							break;
						default:
							// other record types are ignored
							break;
						}
					}
				}

				// Progress is the file pointer in bytes, matching the total set from the file
				// length.
				fHexFileProgress = fHexFile.getFilePointer();
				busyThread.setProgress((int) fHexFileProgress);

			} while (sHexLine != null);

			fHexFile.close();

		} catch (Exception e) {
			e.printStackTrace();
			hexFile.clear();
		} finally {
			if (fHexFile != null) {
				try {
					fHexFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// stop old Busy Dialog
			if (busyThread != null) {
				busyThread.stopThread();
				busyThread = null;
			}
			printDebug("...Duration: " + (System.currentTimeMillis() - startTimeInMS) + " ms");
		}

		return hexFile;
	}

	/**
	 * Writes each flash page in chunks of at most FLASH_WRITE_SIZE_MAX bytes, advancing the target
	 * address by the bytes written. The inner loop adds one byte per pass and flushes when the
	 * chunk is full or the page data runs out. A failed write throws, which skips every remaining
	 * page and returns false.
	 */
	private boolean writeHexFile(HexFile hexFile) {
		long startTimeInMS = System.currentTimeMillis();
		printDebug("...Writing Hex File");
		BusyDialog busyThread = null;
		try {
			String sBusyText = Z_NLS.MCD_busy_updateSW;
			busyThread = new BusyDialog(monitor, sBusyText, sBusyText, 0L, BUSY_DELAY_MS, false);
			busyThread.setShowPercentage(true);
			busyThread.setTotalAmount(1);
			busyThread.start();
			long dataSize = hexFile.getDataSizeInBytes();
			busyThread.setTotalAmount((int) dataSize);
			long dataProgress = 0;

			List<FlashPage> flashPages = hexFile.getFlashPages();
			for (int pageIdx = 0; pageIdx < flashPages.size(); pageIdx++) {
				FlashPage flashPage = flashPages.get(pageIdx);
				// null pages are skipped.
				if (flashPage != null) {
					int[] pageDataBytes = flashPage.getPageDataBytes();

					int pageDataAddress = flashPage.getPageStartAddress();
					int pageDataIdx = 0;
					int dataBufferCnt = 0;
					String sFlashData = "";
					boolean isWriteToBootLoader = false;
					boolean isPageWriteReady = false;
					do { // -> prepare writing page byte wise
						if (pageDataIdx < pageDataBytes.length) {
							// prepare one byte
							sFlashData += TypeUtil.intToHexString(pageDataBytes[pageDataIdx], TypeUtil.TYPE_BYTE);
							pageDataIdx++;
							// check if write wise ready
							dataBufferCnt++;
							if (dataBufferCnt >= FLASH_WRITE_SIZE_MAX) {
								isWriteToBootLoader = true;
							}
						} else {
							// check if page ready
							isPageWriteReady = true;
							// write the last chunk of a page (< FLASH_WRITE_SIZE_MAX)
							if (dataBufferCnt > 0) {
								// A page whose length is an exact multiple of the chunk size ends
								// with an empty buffer and needs no extra write.
								isWriteToBootLoader = true;
							}
						}

						if (isWriteToBootLoader) {
							if (!writeMemory(pageDataAddress, sFlashData)) {
								throw new Exception("Write failed! [Address: 0x" + TypeUtil.intToHexString(pageDataAddress, TypeUtil.TYPE_DWORD) + " / "
										+ "Data: " + sFlashData + "]");
							} else {
								dataProgress += dataBufferCnt;
								busyThread.setProgress((int) dataProgress);

								// The address moves past the chunk just written, so a page at
								// 0x08000000 is written at 0x08000000, 0x080000E0, 0x080001C0 and
								// so on.
								pageDataAddress += dataBufferCnt;
								dataBufferCnt = 0;
								sFlashData = "";
								isWriteToBootLoader = false;
							}
						}

					} while (!isPageWriteReady);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// stop old Busy Dialog
			if (busyThread != null) {
				busyThread.stopThread();
				busyThread = null;
			}
			printDebug("...Duration: " + (System.currentTimeMillis() - startTimeInMS) + " ms");
		}

		return true;
	}

	// --- Communication Bootloader ---

	private String sendAndReceive_BL(String sendString, long readDelayInMS, long timeoutInMS) {
		// A send failure returns "", so callers' equals("79") checks fail without a null test.
		// Otherwise it sleeps readDelayInMS and returns what receive_BL reads within timeoutInMS.
		if (!send_BL(sendString)) {
			return "";
		}
		if (readDelayInMS > 0) {
			try {
				Thread.sleep(readDelayInMS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return receive_BL(timeoutInMS);
	}

	/**
	 * Converts hex text to bytes at two characters per byte and writes them under the port lock.
	 */
	private boolean send_BL(String sendString) {
		boolean isOK = true;
		if (!isPortConnected())
			return false;
		if (sendString == null)
			return false;
		if (sendString.equals(""))
			return false;

		try {
			// transmit frame
			TypeUtil.convertHexStringToByteBuffer(sendBuffer, sendString);
			synchronized (serialPort) {
				if (isOK) {
					isOK = serialPort.lock(this);
				}
				if (isOK) {
					int numBytes = serialPort.write(this, sendBuffer);
					// The written count must equal half the hex length, so "7f" must write exactly
					// one byte.
					if (numBytes != sendString.length() / 2) {
						isOK = false;
					}
				}
				if (!serialPort.unlock(this)) {
					isOK = false;
				}
			}
			// debugging sendBuffer
			if (isOK) {
				printDebug("...TX >> '" + sendString + "'");
			} else {
				printDebug("...TX_ERR >> '" + sendString + "'");
			}
		} catch (Exception e) {
			printDebug("...TX_ERR >> '" + e.getMessage() + "'");
			isOK = false;
		}
		return isOK;
	}

	/**
	 * Unlike receive_MCD there is no terminator: it takes whatever arrived within the timeout and
	 * returns it as hex text. Returns "" on timeout or error, and null if the port is not open.
	 */
	private String receive_BL(long timeoutInMS) {
		String rxFrame;
		boolean isOK = true;

		if (!isPortConnected())
			return null;

		// receive frame
		rxFrame = "";
		if (isOK) {
			try {
				synchronized (serialPort) {
					if (isOK) {
						isOK = serialPort.lock(this);
					}
					if (isOK) {
						int bytesReceived = serialPort.read(this, receiveBuffer, timeoutInMS);

						if (bytesReceived > 0) {
							rxFrame = TypeUtil.convertByteBufferToHexString(receiveBuffer);
							receiveBuffer.clear();
						} else {
							isOK = false;
						}
					}
					if (!serialPort.unlock(this)) {
						isOK = false;
					}
				}
				// debugging receiveBuffer
				if (isOK) {
					printDebug("...RX << '" + rxFrame + "'");
				} else {
					printDebug("...RX_ERR << '" + rxFrame + "'");
				}
			} catch (Exception e) {
				printDebug("...RX_ERR << '" + e.getMessage() + "'");
				isOK = false;
			}
		}

		// handle received frame
		if (isOK) {
			return rxFrame;
		}
		return "";
	}

	///////////////////////////////////////////////////////////////////////////
	// ##Chapter: ## DebugHandlingMethods #######################################
	///////////////////////////////////////////////////////////////////////////

	private boolean returnResult(boolean isOK) {
		// Closes each operation's log block with '...successful!' or '...failed!' and passes the
		// flag through.
		return isOK ? returnOK() : returnNOK();
	}

	private boolean returnOK() {
		printDebug("...successful!");
		return true;
	}

	private boolean returnNOK() {
		printDebug("...failed!");
		return false;
	}

	private static final String DEBUG_IDENTIFIER = "MC-D";
	/**
	 * Suffix for the debug identifier: the port's symbolic name after initializeInfo, or
	 * "Emulation". Empty until set.
	 */
	private String DEBUG_IDENTIFIER_SPECIAL = "";

	/**
	 * Combines "MC-D" with the suffix, for example "MC-D (Emulation)", or plain "MC-D" while the
	 * suffix is empty, and forwards it to the inherited three-argument setDebugOutput.
	 */
	public void setDebugOutput(boolean isDebugEvent, boolean isDebugConsole) {
		String fullDebugIdentifier = DEBUG_IDENTIFIER;
		if (!DEBUG_IDENTIFIER_SPECIAL.isEmpty()) {
			fullDebugIdentifier += " (" + DEBUG_IDENTIFIER_SPECIAL + ")";
		}
		setDebugOutput(isDebugEvent, isDebugConsole, fullDebugIdentifier);
	}
}
