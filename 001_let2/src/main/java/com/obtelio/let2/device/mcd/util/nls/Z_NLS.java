/*
 * Holds the display texts used by the MCD device code as public static String fields on a class
 * that can't be instantiated. A static initializer passes the bundle base name and this class to
 * ExtendedNLS.initializeMessages. Because reading any static field makes Java initialize the class
 * first, that call has run before the first text is read. No field is assigned anywhere else in
 * the shown code, so each keeps whatever value that call leaves in it.
 */
package com.obtelio.let2.device.mcd.util.nls;

import com.obtelio.let2.util.nls.support.ExtendedNLS;

import org.eclipse.osgi.util.NLS;

/**
 * Extends the Eclipse NLS class, but callers read the fields directly, for example
 * Z_NLS.MCDGUI_presetSave, rather than calling a lookup method.
 */
public class Z_NLS extends NLS {

	/**
	 * Base name handed to the initializer in the static block. It ends in Z_nls, lowercase after
	 * the underscore, so it does not match the class name exactly and must be kept in step with
	 * the resource it names rather than with the class.
	 */
	private static final String BUNDLE_NAME = "com.obtelio.let2.device.mcd.util.nls.Z_nls";

	
	// Public accessible GUI/LF/String elements
	public static String MCDGUI_btnRotationCCWSingle;		
	/**
	 * The fields are non-final so they can be filled in after declaration. Making them final would
	 * forbid any assignment from outside this class's own declarations and static block.
	 */
	public static String MCDGUI_btnRotationCWSingle;
	public static String MCDGUI_lblTrigger_Pause;
	public static String MCDGUI_lblStrobe_Period;
	public static String MCDGUI_lblStrobe_Frequency;
	public static String MCDGUI_lblStrobe_DutyCycle;		
	public static String MCDGUI_lblRotation_Speed;
	public static String MCDGUI_lblTriggerMode;
	public static String MCDGUI_lblTriggerIStep;
	public static String MCDGUI_lblTriggerRotateAutoStep1;
	public static String MCDGUI_lblTriggerRotateAutoStep2;
	public static String MCDGUI_lblTriggerRotateAutoStep3;
	public static String MCDGUI_lblTriggerRotatePulse;
	public static String MCDGUI_lblTriggerRotatePulseDur;
	public static String MCDGUI_lblTriggerRotateMan;
	public static String MCDGUI_lblTriggerRotateManSegStep;
	public static String MCDGUI_lblTriggerRotatePulseSegStep;
	public static String MCDGUI_headerTriggerIStep;	
	public static String MCDGUI_headerTriggerRotateAuto;
	public static String MCDGUI_headerTriggerRotatePulse;  	
	public static String MCDGUI_headerTriggerRotateMan;
	
	/**
	 * Each text is a separate field, so adding one means declaring a new public static String
	 * here. Until a value is supplied for it, it reads as null, the Java default.
	 */
	public static String MCDGUI_SRL_INFO;
	public static String MCDGUI_SPRESET_INFO;
	public static String MCDGUI_SDEVICE_INFO;
	
	public static String MCDGUI_SNAME_api;	
	public static String MCDGUI_SNAME_connectionType;	
	public static String MCDGUI_SNAME_partDescription;
	public static String MCDGUI_SNAME_isConnected;
	public static String MCDGUI_SNAME_temperatureStatus;
	public static String MCDGUI_SNAME_temperature;
	public static String MCDGUI_SNAME_address;
	public static String MCDGUI_SNAME_manufacturer;
	public static String MCDGUI_SNAME_partNumber;
	public static String MCDGUI_SNAME_serialNumber;
	public static String MCDGUI_SNAME_software;
	public static String MCDGUI_SNAME_softwareUpdate;
	public static String MCDGUI_SNAME_dataUpdate;
	
	public static String MCDGUI_SUPDATE_WARNING_L1;
	public static String MCDGUI_SUPDATE_WARNING_L2;
	public static String MCDGUI_SUPDATE_WARNING_L3;	
	
	public static String MCDGUI_SDEVICE_CONTROL_PATTERN;
	public static String MCDGUI_SDEVICE_CONTROL_INTENSITY;
	public static String MCDGUI_SDEVICE_CONTROL_ROTATION;
	public static String MCDGUI_SDEVICE_CONTROL_ROTATION_CW_AUTO_ON;
	public static String MCDGUI_SDEVICE_CONTROL_ROTATION_CCW_AUTO_ON;
	public static String MCDGUI_SDEVICE_CONTROL_ROTATION_CW_AUTO_OFF;
	public static String MCDGUI_SDEVICE_CONTROL_ROTATION_CCW_AUTO_OFF;	
	public static String MCDGUI_SDEVICE_CONTROL_TRIGGER;		
	public static String MCDGUI_SDEVICE_CONTROL_TRIGGER_SAVE;
	public static String MCDGUI_saveTrigger_OK;
	public static String MCDGUI_saveTrigger_NOK;
	public static String MCDGUI_PartDataUpdate_OK;
	public static String MCDGUI_PartDataUpdate_NOK;	
	public static String MCDGUI_PartDataUpdate_NOK_PN;
	public static String MCDGUI_PartDataUpdate_NOK_PD;
	public static String MCDGUI_PartDataUpdate_NOK_SN;	
	public static String MCDGUI_PartDataUpdate_NOK_Save;
	
	public static String MCDGUI_PartDataUpdate_Config_Lock;
	public static String MCDGUI_PartDataUpdate_Config_Unlock;	
	
	public static String MCDGUI_SDEVICE_CONTROL_SHUTTER;
	public static String MCDGUI_SDEVICE_CONTROL_SHUTTER_ACTIVATE;
	public static String MCDGUI_SDEVICE_CONTROL_SHUTTER_DEACTIVATE;	
	public static String MCDGUI_SDEVICE_CONTROL_STROBE;	
	public static String MCDGUI_SDEVICE_CONTROL_STROBE_ACTIVATE;
	public static String MCDGUI_SDEVICE_CONTROL_STROBE_DEACTIVATE;

	public static String MCDGUI_UV_active;
	public static String MCDGUI_UV_inactive;
	public static String MCDGUI_UV_mayactive;
	
	public static String MCDGUI_presetName;
	public static String MCDGUI_presetApply;
	public static String MCDGUI_presetSave;
	public static String MCDGUI_presetSaveAs;	
	public static String MCDGUI_presetDelete;
	public static String MCDGUI_presetDeleteAll;
	public static String MCDGUI_presetRename;
	public static String MCDGUI_presetDefaultName;
	
	public static String MCDGUI_Segment;
	public static String MCDGUI_Segments;
	
	public static String MCDGUI_SSTD_US;
	public static String MCDGUI_SSTD_HERTZ;
	public static String MCDGUI_SSTD_PERC;
	
	public static String MCDGUI_SWUpdate_SelectFile;
	
	public static String MCDInfo_conVirtual;
	public static String MCDInfo_conUSB;
	public static String MCDInfo_emulation;
	
	public static String MCDUtil_TEMP_SSTATUS_OVERTEMP;
	public static String MCDUtil_TEMP_SSTATUS_OK;
	public static String MCDUtil_TEMP_SSTATUS_NOK;
	
	public static String MCDUtil_unit_us;
	public static String MCDUtil_unit_perc;
	public static String MCDUtil_unit_Hz;
	public static String MCDUtil_unit_degrees;
	
	/**
	 * Seven pattern texts sit side by side here. No array or map in this class links them, so code
	 * that picks among them must name the field itself.
	 */
	public static String MCDUtil_SEG_SPATTERN_OFF;
	public static String MCDUtil_SEG_SPATTERN_ONEQUARTER;
	public static String MCDUtil_SEG_SPATTERN_TWOQUARTER;
	public static String MCDUtil_SEG_SPATTERN_HALF;
	public static String MCDUtil_SEG_SPATTERN_EIGHTS;
	public static String MCDUtil_SEG_SPATTERN_ON;
	public static String MCDUtil_SEG_SPATTERN_CUSTOM;
	
	public static String MCDUtil_BRIGHTNESS_SMODE_INDIVIDUAL;
	public static String MCDUtil_BRIGHTNESS_SMODE_ALL;
	
	public static String MCDUtil_SEG_X;
	public static String MCDUtil_SEG_ALL;
	
	/**
	 * Eight trigger-state texts follow the same pattern: each is reached as its own field, with no
	 * shared index in this class.
	 */
	public static String MCDUtil_TRIGGER_SSTATE_OFF;
	public static String MCDUtil_TRIGGER_SSTATE_BRIGHTNESS_POS;
	public static String MCDUtil_TRIGGER_SSTATE_BRIGHTNESS_NEG;
	public static String MCDUtil_TRIGGER_SSTATE_BRIGHTNESS_PULSE;
	public static String MCDUtil_TRIGGER_SSTATE_STROBE;
	public static String MCDUtil_TRIGGER_SSTATE_SHUTTER;
	public static String MCDUtil_TRIGGER_SSTATE_ROTATE_MANU;	
	public static String MCDUtil_TRIGGER_SSTATE_ROTATE_AUTO;
	
	public static String MCDUtil_ROTATION_SSTATE_OFF;
	public static String MCDUtil_ROTATION_SSTATE_CWISE;
	public static String MCDUtil_ROTATION_SSTATE_CCWISE;
	
	public static String MCDUtil_bYes;
	public static String MCDUtil_bNo;
	
	/**
	 * Last group of texts. Beyond this point the class has only the static initializer and the
	 * private constructor, and it adds no methods of its own to NLS.
	 */
	public static String MCD_busy_connectBL;
	public static String MCD_busy_startBL;
	public static String MCD_busy_eraseSW;
	public static String MCD_busy_startSW;
	public static String MCD_busy_updateSW;
	public static String MCD_busy_readHex;
	
	static {
		// initialize resource bundle
		ExtendedNLS.initializeMessages(BUNDLE_NAME, Z_NLS.class);
	}

	/**
	 * Private, so the class can't be instantiated from outside and all use goes through the static
	 * fields.
	 */
	private Z_NLS() {
	}
	
}
