package com.obtelio.let2.ui.swt.controls;

import com.obtelio.let2.util.nls.support.ExtendedNLS;

import org.eclipse.osgi.util.NLS;

//########################################################################
//# Z_NLS.java
//########################################################################
/**
 * <p>
 * Message translation bundle for this package,
 * binding to the related properties file.
 * </p>
 */   
public class Z_NLS extends NLS {

    /***********************************************************************************************
     * PROPERTIES
     **********************************************************************************************/

    /** All translatable strings are stored in external file ".properties" */
    private static final String BUNDLE_NAME = "com.obtelio.let2.ui.swt.controls.Z_nls"; //$NON-NLS-1$

    /***********************************************************************************************
     * PARAMETER DATA
     **********************************************************************************************/

    /** Parameter maximum value */
    public static String ParameterData_FIELDS_PARAMETERMAX;

    /** Parameter minimum value */
    public static String ParameterData_FIELDS_PARAMETERMIN;

    /** Parameter name (string) */
    public static String ParameterData_FIELDS_PARAMETERNAME;

    /** Parameter value (string) */
    public static String ParameterData_FIELDS_PARAMETERVALUE;

    /** Parameter check result (string) */
    public static String ParameterData_FIELDS_PARAMETERSTATUS;
    
    /** Parameter check result for OK (string) */
    public static String ParameterData_FIELDS_PARAMETERSTATUS_OK;
    
    /** Parameter check result for NOK (string) */
    public static String ParameterData_FIELDS_PARAMETERSTATUS_NOK;    

    /***********************************************************************************************
     * ABOUT DIALOG
     **********************************************************************************************/

    /** "Busy" string (1) */
    public static String AboutDialog_busy_1;

    /** "Busy" string (2) */
    public static String AboutDialog_busy_2;

    /** Button caption */
    public static String AboutDialog_btnClose;

    /** Button caption */
    public static String AboutDialog_btnExport;

    /** File dialog header */
    public static String AboutDialog_btnExportDialog;

    /** Checksum error string */
    public static String AboutDialog_checksumError;

    /** Column header - Plugin ID */
    public static String AboutDialog_columnPluginID;

    /** Column header - Plugin name */
    public static String AboutDialog_columnPluginName;
    
    /** Column header - Plugin vendor */
    public static String AboutDialog_columnPluginVendor;
    
    /** Column header - Plugin version */
    public static String AboutDialog_columnPluginVersion;    

    /** Header string */
    public static String AboutDialog_header;

    /** Header string with additional space char */
    public static String AboutDialog_header_space;

    /** Label caption - MD5 */
    public static String AboutDialog_lblMD5;

    /** Label caption - Plugin name */
    public static String AboutDialog_lblName;

    /** Label caption - SHA */
    public static String AboutDialog_lblSHA;

    /** Label caption - Plugin version */
    public static String AboutDialog_lblVersion;

    /** Generic string */
    public static String AboutDialog_None;    
    
    /** Release version missing */
    public static String AboutDialog_noReleaseVersion;

    /** List of loaded plugins */
    public static String AboutDialog_pluginListHeader;
    
    /** Generic label */
    public static String AboutDialog_softwareQualifier;

    /***********************************************************************************************
     * A CUSTOM TABLE VIEWER EXTENSIONS
     **********************************************************************************************/

    /** Column header menu entry - Column setting entry for dialog box */
    public static String ACustomTableViewer_columnMenu;

    /** Copy error message string */
    public static String ACustomTableViewer_COPY_ERR;

    /** Copy to clipboard error string for EMPTY selection */
    public static String ACustomTableViewer_COPY_ERR_EMPTY;

    /** Copy to clipboard error string for separator */
    public static String ACustomTableViewer_COPY_ERR_SEPARATOR;

    /***********************************************************************************************
     * A CUSTOM TREE VIEWER EXTENSIONS
     **********************************************************************************************/

    /** Column header text for tree viewer */
    public static String ACustomTreeViewer_itemLevel;   

    /***********************************************************************************************
     * COPY TO CLIPBOARD DIALOG
     **********************************************************************************************/

    /** Button caption - Cancel */
    public static String CopyToClipboardDialog_btnCancel;

    /** Button caption - OK */
    public static String CopyToClipboardDialog_btnOK;
    
    /** Dialog header */
    public static String CopyToClipboardDialog_header;
    
    /***********************************************************************************************
     * COPY TO CLIPBOARD COMPOSITE
     **********************************************************************************************/
    
    /** Radio button caption - Current column order */
    public static String CopyToClipboardSettingGUI_btnColumnOrderCurrent;

    /** Radio button caption - Original column order */
    public static String CopyToClipboardSettingGUI_btnColumnOrderOriginal;
    
    /** Button caption - All column attributes */
    public static String CopyToClipboardSettingGUI_btnColumnsAll;
    
    /** Button caption - Visible column attributes */
    public static String CopyToClipboardSettingGUI_btnColumnsVisible;    
    
    /** Label caption - Column Order */
    public static String CopyToClipboardSettingGUI_lblColumnOrder;
    
    /** Label caption - Columns */
    public static String CopyToClipboardSettingGUI_lblColumns;   
    
    /** Label caption - Request */
    public static String CopyToClipboardSettingGUI_lblRequest;    
    
    /** Label caption - Separator */
    public static String CopyToClipboardSettingGUI_lblSeparator;   

    /***********************************************************************************************
     * DIALOG UTIL
     **********************************************************************************************/

    /** Generic message - Error message box */
    public static String DialogUtil_showErrorDialog;
    
    /** Generic message - Information message box */
    public static String DialogUtil_showInfoDialog;
    
    /** Generic message - Instruction message box */
    public static String DialogUtil_showInstructionDialog;    
    
    /** Generic message - Warning message box */
    public static String DialogUtil_showWarningDialog;
    
    /***********************************************************************************************
     * DIRECTORY SELECTION
     **********************************************************************************************/

    /** Button caption - Open directory browser for directory selection */
    public static String DirectorySelection_btnDirPath_dialog;    
    
    /** Label caption - Directory path */
    public static String DirectorySelection_lblDirPath;    
    
    /** Tooltip info message */
    public static String DirectorySelection_TOOLTIP_INFO;    
    
    /** Tooltip info message - Proceed */
    public static String DirectorySelection_TOOLTIP_INFO_PROCEED;
    
    /***********************************************************************************************
     * FILE SELECTION
     **********************************************************************************************/

    /** Button caption - Open file browser for file selection */
    public static String FileSelection_btnFilePath_dialog;    
    
    /** Label caption - File path */
    public static String FileSelection_lblFilePath;    
    
    /** Tooltip info message */
    public static String FileSelection_TOOLTIP_INFO;    
    
    /** Tooltip info message - Proceed */
    public static String FileSelection_TOOLTIP_INFO_PROCEED;

    /***********************************************************************************************
     * LANGUAGE DIALOG
     **********************************************************************************************/
    
    /** Button caption - Cancel */
    public static String LanguageDialog_btnCancel;

    /** Button caption - OK */
    public static String LanguageDialog_btnOK;
    
    /** Dialog header */
    public static String LanguageDialog_header;
    
    /** Label caption - Language */
    public static String LanguageDialog_lblLanguage;
    
    /** Language selection information for application restart */
    public static String LanguageDialog_restart;    
    
    /***********************************************************************************************
     * MESSAGE BOX
     **********************************************************************************************/

    /** Header for shell title bar */
    public static String MsgBox_contentHeader;    
    
    /** msgReturn String - Abort */
    public static String MsgBox_R_ABORT; 

    /** msgReturn String - Cancel */
    public static String MsgBox_R_CANCEL;
    
    /** msgReturn String - No */
    public static String MsgBox_R_NO;        
    
    /** msgReturn String - None */
    public static String MsgBox_R_NONE;
    
    /** msgReturn String - OK */
    public static String MsgBox_R_OK;
    
    /** msgReturn String - Retry */
    public static String MsgBox_R_RETRY;    
    
    /** msgReturn String - Yes */
    public static String MsgBox_R_YES;
    
    /***********************************************************************************************
     * SEPARATOR ITEM
     **********************************************************************************************/

    /** Generic string for combo selection entries */
    public static String SeparatorItem_Semicolon;

    /** Generic string for combo selection entries */
    public static String SeparatorItem_Tabulator;   

    /***********************************************************************************************
     * TABLE SELECTION
     **********************************************************************************************/

    /** Button caption */
    public static String TableSelection_btnDown;
    
    /** Button caption */
    public static String TableSelection_btnUp;

    /***********************************************************************************************
     * TEMP UTIL
     **********************************************************************************************/

    /** Temporary directory header string */
    public static String TempUtil_STEMP_OPEN;     

    /***********************************************************************************************
     * VIEWER PAGE SUPPORT
     **********************************************************************************************/

    /** Page setting label */
    public static String ViewerPageSupport_lblPageSetting;
    
    /** Label caption */
    public static String ViewerPageSupport_lblTotalEntries; 

    /** Page setting entry for all */
    public static String ViewerPageSupport_SPAGE_SETTING_ALL; 
    
    /***********************************************************************************************
     * COLUMN SETTING TABLE
     **********************************************************************************************/

    /** Table header - column visibility */
    public static String ColumnSettingTable_colVisible; 
    
    /** Table header - column name */
    public static String ColumnSettingTable_colName;

 	/** Action caption */
 	public static String ColumnSettingTable_actCheckAll;
 	
 	/** Action caption */
	public static String ColumnSettingTable_actCheckSel;
    
 	/** Action caption */
    public static String ColumnSettingTable_actUnCheckAll;
    
    /** Action caption */
    public static String ColumnSettingTable_actUnCheckSel;
    
    /***********************************************************************************************
     * COLUMN SETTING DIALOG
     **********************************************************************************************/

    /** OK button text */
    public static String ColumnSettingDialog_OK;     
    
    /**********************************************************************************************/
    static {
        // Initialize resource bundle messages
        ExtendedNLS.initializeMessages(BUNDLE_NAME, Z_NLS.class);
    }
    
    /**
     * Hide default constructor.
     */
    private Z_NLS() {
    }
    /**********************************************************************************************/
}
//########################################################################
