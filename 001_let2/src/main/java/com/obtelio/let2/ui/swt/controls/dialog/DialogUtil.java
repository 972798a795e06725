/*
 * Builds and opens a MsgBox with a given title, icon, button set, message alignment, colour code,
 * sound setting and content object, then reports what the user chose. The many public overloads
 * each fix some of these settings. They forward through private showDialog, showDialogYesNo and
 * showDialogCustom helpers, which fill in the rest with defaults: centred text, no colour code,
 * the default audio gain, a null shell handler, no content object and a display time of 0. Every
 * path ends in showDialogFunc. It supplies a temporary Display and Shell when the caller passes no
 * shell, configures and opens the MsgBox, and returns its selection code, or -1 on failure. The
 * boolean paths reduce that code to true or false in the 14-argument showDialog, while the Custom
 * paths return the raw code.
 */
package com.obtelio.let2.ui.swt.controls.dialog;

import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.basic.ShellHandler;
import com.obtelio.let2.ui.swt.controls.dialog.msgbox.AMsgBoxObject;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;

import java.util.List;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

/*
 * Button codes: 0 = OK, 2 = Yes/No, 5 = custom buttons
 * Icon codes: 0 = info, 1 = warning, 2 = error, 4 = instruction
 */
public class DialogUtil {


    /*
     * OK
     */
    public static final boolean showInfoDialog(Monitor targetMonitor, Shell shell,String message) {
        // The shortest OK variants pass no shell handler and no content object, turn sound off,
        // and use the fixed Z_NLS title with no suffix.
        return showDialog(targetMonitor,shell,message,Z_NLS.DialogUtil_showInfoDialog,  MsgBox.ICON_INFO, false);
    }
    public static final boolean showInstructionDialog(Monitor targetMonitor, Shell shell,String message) {
        // Instruction dialogs use MsgBox.ICON_WORKING in every overload of this class; no separate
        // instruction icon constant is referenced.
        return showDialog(targetMonitor,shell,message,Z_NLS.DialogUtil_showInstructionDialog, MsgBox.ICON_WORKING, false);
    }
    public static final boolean showWarningDialog(Monitor targetMonitor, Shell shell,String message) {
        // Like the other three plain OK variants, this returns true in every case, because the OK
        // path never looks at the selection code.
        return showDialog(targetMonitor,shell,message,Z_NLS.DialogUtil_showWarningDialog,  MsgBox.ICON_WARNING, false);
    }
    public static final boolean showErrorDialog(Monitor targetMonitor, Shell shell,String message) {
        return showDialog(targetMonitor,shell,message,Z_NLS.DialogUtil_showErrorDialog,  MsgBox.ICON_ERROR, false);
    }

    /**
     * Fills in the OK button code, a centred message, no colour code and no content object. The
     * caller's sound flag is forwarded, but the gain is always ADialog.DEF_AUDIO_GAIN.
     */
    private static final boolean showDialog(Monitor targetMonitor, Shell shell,String message, String title, int icon, boolean isWithSound) {
        return showDialog(targetMonitor, shell, null, MsgBox.B_OK, message, true, title, icon, MsgBox.COLOR_CODE_NONE, isWithSound, ADialog.DEF_AUDIO_GAIN, null);
    }

    /*
     * Instruction
     */
    public static final boolean showInstructionDialog(Monitor targetMonitor, Shell shell,String message,int colorCode) {
        // Unlike the other OK overloads, this one passes a caller-chosen colour code to
        // MsgBox.setMessage instead of MsgBox.COLOR_CODE_NONE. Sound stays off.
        return showDialog(targetMonitor, shell, null, MsgBox.B_OK, message, true, Z_NLS.DialogUtil_showInstructionDialog, MsgBox.ICON_WORKING, colorCode, false, ADialog.DEF_AUDIO_GAIN, null);
    }

    /*
     * OK and with Sound
     */
    public static final boolean showInfoDialog(Monitor targetMonitor, Shell shell,String message, boolean isWithSound, double audioGain) {
        // Passes a null ShellHandler, so MsgBox.setShellHandler later receives null. Compared with
        // the plain overload, the sound flag and gain now come from the caller.
        return showDialog(targetMonitor, shell, null, message, Z_NLS.DialogUtil_showInfoDialog, MsgBox.ICON_INFO, isWithSound, audioGain);
    }
    public static final boolean showInstructionDialog(Monitor targetMonitor, Shell shell,String message, boolean isWithSound, double audioGain) {
        // isWithSound and audioGain go to MsgBox.enableSound unchanged; this class does not check
        // them.
        return showDialog(targetMonitor, shell, null, message, Z_NLS.DialogUtil_showInstructionDialog, MsgBox.ICON_WORKING, isWithSound, audioGain);
    }
    public static final boolean showWarningDialog(Monitor targetMonitor, Shell shell,String message, boolean isWithSound, double audioGain) {
        return showDialog(targetMonitor, shell, null, message, Z_NLS.DialogUtil_showWarningDialog, MsgBox.ICON_WARNING, isWithSound, audioGain);
    }
    public static final boolean showErrorDialog(Monitor targetMonitor, Shell shell,String message, boolean isWithSound, double audioGain) {
        return showDialog(targetMonitor, shell, null, message, Z_NLS.DialogUtil_showErrorDialog, MsgBox.ICON_ERROR, isWithSound, audioGain);
    }

    /*
     * OK and with Sound
     * titleAdding = Title is added to default start title
     */
    public static final boolean showInfoDialog(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,String message, String titleAdding, boolean isWithSound, double audioGain) {
        // The title is the default Info title with titleAdding appended by addToTitle. A null or
        // empty titleAdding leaves the default title as it is.
        return showDialog(targetMonitor, shell, shellHandler, message, addToTitle(Z_NLS.DialogUtil_showInfoDialog, titleAdding), MsgBox.ICON_INFO, isWithSound, audioGain);
    }
    public static final boolean showInstructionDialog(Monitor targetMonitor, Shell shell,ShellHandler shellHandler, String message, String titleAdding, boolean isWithSound, double audioGain) {
        return showDialog(targetMonitor, shell, shellHandler, message, addToTitle(Z_NLS.DialogUtil_showInstructionDialog, titleAdding), MsgBox.ICON_WORKING, isWithSound, audioGain);
    }
    public static final boolean showWarningDialog(Monitor targetMonitor, Shell shell,ShellHandler shellHandler, String message, String titleAdding, boolean isWithSound, double audioGain) {
        return showDialog(targetMonitor, shell, shellHandler, message, addToTitle(Z_NLS.DialogUtil_showWarningDialog, titleAdding), MsgBox.ICON_WARNING, isWithSound, audioGain);
    }
    public static final boolean showErrorDialog(Monitor targetMonitor, Shell shell,ShellHandler shellHandler, String message, String titleAdding, boolean isWithSound, double audioGain) {
        return showDialog(targetMonitor, shell, shellHandler, message, addToTitle(Z_NLS.DialogUtil_showErrorDialog, titleAdding), MsgBox.ICON_ERROR, isWithSound, audioGain);
    }

    /**
     * Sets the OK button code, centred text, no colour code and no content object, then continues
     * through the 12-argument showDialog, which adds a display time of 0.
     */
    private static final boolean showDialog(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,String message,String title, int icon, boolean isWithSound, double audioGain) {
        return showDialog(targetMonitor,shell,shellHandler, MsgBox.B_OK, message, true, title, icon, MsgBox.COLOR_CODE_NONE, isWithSound, audioGain, null);
    }

    /*
     * OK and with Sound and message can be center aligned or left aligned
     * titleAdding = Title is added to default start title
     */
    public static final boolean showInfoDialog(Monitor targetMonitor, Shell shell, ShellHandler shellHandler, String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, AMsgBoxObject msgBoxObject) {
        // The display time passed here is 0, the same value the overloads without displayTimeInMS
        // reach by other routes. Alignment and the content object come from the caller.
        return showDialog(targetMonitor, shell, shellHandler, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showInfoDialog, titleAdding), MsgBox.ICON_INFO, isWithSound, audioGain, 0, msgBoxObject);
    }
    public static final boolean showInstructionDialog(Monitor targetMonitor, Shell shell,ShellHandler shellHandler, String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, AMsgBoxObject msgBoxObject) {
        return showDialog(targetMonitor, shell, shellHandler, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showInstructionDialog, titleAdding), MsgBox.ICON_WORKING, isWithSound, audioGain, 0, msgBoxObject);
    }
    public static final boolean showWarningDialog(Monitor targetMonitor, Shell shell,ShellHandler shellHandler, String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, AMsgBoxObject msgBoxObject) {
        return showDialog(targetMonitor, shell, shellHandler, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showWarningDialog, titleAdding), MsgBox.ICON_WARNING, isWithSound, audioGain, 0, msgBoxObject);
    }
    /**
     * The error variant only changes the title and icon to ICON_ERROR; sound is not forced on and
     * remains the caller's choice.
     */
    public static final boolean showErrorDialog(Monitor targetMonitor, Shell shell,ShellHandler shellHandler, String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, AMsgBoxObject msgBoxObject) {
        return showDialog(targetMonitor, shell, shellHandler, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showErrorDialog, titleAdding), MsgBox.ICON_ERROR, isWithSound, audioGain, 0, msgBoxObject);
    }

    /*
     * OK and with Sound and message can be center aligned or left aligned
     * titleAdding = Title is added to default start title
     */
    public static final boolean showInfoDialog(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, long displayTimeInMS, AMsgBoxObject msgBoxObject) {
        // Matches the overload without a display time, except that the caller's displayTimeInMS
        // reaches MsgBox.setDisplayTimeInMS instead of 0.
        return showDialog(targetMonitor, shell, shellHandler, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showInfoDialog, titleAdding), MsgBox.ICON_INFO, isWithSound, audioGain, displayTimeInMS, msgBoxObject);
    }
    public static final boolean showInstructionDialog(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, long displayTimeInMS, AMsgBoxObject msgBoxObject) {
        return showDialog(targetMonitor, shell, shellHandler, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showInstructionDialog, titleAdding), MsgBox.ICON_WORKING, isWithSound, audioGain, displayTimeInMS, msgBoxObject);
    }
    public static final boolean showWarningDialog(Monitor targetMonitor, Shell shell,ShellHandler shellHandler, String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, long displayTimeInMS, AMsgBoxObject msgBoxObject) {
        return showDialog(targetMonitor, shell, shellHandler, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showWarningDialog, titleAdding), MsgBox.ICON_WARNING, isWithSound, audioGain, displayTimeInMS, msgBoxObject);
    }
    public static final boolean showErrorDialog(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, long displayTimeInMS, AMsgBoxObject msgBoxObject) {
        return showDialog(targetMonitor, shell, shellHandler, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showErrorDialog, titleAdding), MsgBox.ICON_ERROR, isWithSound, audioGain, displayTimeInMS, msgBoxObject);
    }

    /**
     * Picks the OK button code and no colour code, then uses the 13-argument showDialog, which
     * supplies the null custom-button list.
     */
    private static final boolean showDialog(Monitor targetMonitor, Shell shell,ShellHandler shellHandler, String message, boolean isMessageCentered, String title, int icon, boolean isWithSound, double audioGain, long displayTimeInMS, AMsgBoxObject msgBoxObject) {
        return showDialog(targetMonitor, shell, shellHandler, MsgBox.B_OK, message, isMessageCentered, title, icon, MsgBox.COLOR_CODE_NONE, isWithSound, audioGain, displayTimeInMS, msgBoxObject);
    }

    /*
     * Yes No
     */
    public static final boolean showInfoDialogYesNo(Monitor targetMonitor, Shell shell,String message) {
        // Yes/No variants return true only when MsgBox reports MsgBox.R_YES. Any other selection,
        // including -1 when the dialog could not be shown, yields false.
        return showDialogYesNo(targetMonitor,shell,message,Z_NLS.DialogUtil_showInfoDialog,  MsgBox.ICON_INFO, false);
    }
    public static final boolean showInstructionDialogYesNo(Monitor targetMonitor, Shell shell,String message) {
        return showDialogYesNo(targetMonitor,shell,message,Z_NLS.DialogUtil_showInstructionDialog, MsgBox.ICON_WORKING, false);
    }
    public static final boolean showWarningDialogYesNo(Monitor targetMonitor, Shell shell,String message) {
        return showDialogYesNo(targetMonitor,shell,message,Z_NLS.DialogUtil_showWarningDialog,  MsgBox.ICON_WARNING, false);
    }
    public static final boolean showErrorDialogYesNo(Monitor targetMonitor, Shell shell,String message) {
        return showDialogYesNo(targetMonitor,shell,message,Z_NLS.DialogUtil_showErrorDialog,  MsgBox.ICON_ERROR, false);
    }

    /**
     * Same defaults as the OK helper above, but with MsgBox.B_YES_NO, so the boolean result
     * reflects the user's answer instead of being constant.
     */
    private static final boolean showDialogYesNo(Monitor targetMonitor, Shell shell,String message, String title, int icon, boolean isWithSound) {
        return showDialog(targetMonitor,shell,null, MsgBox.B_YES_NO, message, true, title, icon, MsgBox.COLOR_CODE_NONE, isWithSound, ADialog.DEF_AUDIO_GAIN, null);
    }

    /*
     * Instruction
     */
    public static final boolean showInstructionDialogYesNo(Monitor targetMonitor, Shell shell,String message,int colorCode) {
        // Yes/No instruction dialog with a caller colour code. Centred text, no sound and the
        // default audio gain are fixed.
        return showDialog(targetMonitor, shell, null, MsgBox.B_YES_NO, message, true, Z_NLS.DialogUtil_showInstructionDialog, MsgBox.ICON_WORKING, colorCode, false, ADialog.DEF_AUDIO_GAIN, null);
    }

    /*
     * Yes No and with Sound
     */
    public static final boolean showInfoDialogYesNo(Monitor targetMonitor, Shell shell,String message, boolean isWithSound, double audioGain) {
        return showDialogYesNo(targetMonitor, shell, null, message, Z_NLS.DialogUtil_showInfoDialog, MsgBox.ICON_INFO, isWithSound, audioGain);
    }
    public static final boolean showInstructionDialogYesNo(Monitor targetMonitor, Shell shell,String message, boolean isWithSound, double audioGain) {
        return showDialogYesNo(targetMonitor, shell, null, message, Z_NLS.DialogUtil_showInstructionDialog, MsgBox.ICON_WORKING, isWithSound, audioGain);
    }
    public static final boolean showWarningDialogYesNo(Monitor targetMonitor, Shell shell,String message, boolean isWithSound, double audioGain) {
        return showDialogYesNo(targetMonitor, shell, null, message, Z_NLS.DialogUtil_showWarningDialog, MsgBox.ICON_WARNING, isWithSound, audioGain);
    }
    public static final boolean showErrorDialogYesNo(Monitor targetMonitor, Shell shell,String message, boolean isWithSound, double audioGain) {
        return showDialogYesNo(targetMonitor, shell, null, message, Z_NLS.DialogUtil_showErrorDialog, MsgBox.ICON_ERROR, isWithSound, audioGain);
    }

    /*
     * Yes No and with Sound
     * titleAdding = Title is added to default start title
     */
    public static final boolean showInfoDialogYesNo(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,String message, String titleAdding, boolean isWithSound, double audioGain) {
        // For example, a titleAdding of "Import" turns a default title T into "T > Import".
        return showDialogYesNo(targetMonitor, shell, shellHandler, message, addToTitle(Z_NLS.DialogUtil_showInfoDialog, titleAdding), MsgBox.ICON_INFO, isWithSound, audioGain);
    }
    public static final boolean showInstructionDialogYesNo(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,String message, String titleAdding, boolean isWithSound, double audioGain) {
        return showDialogYesNo(targetMonitor, shell, shellHandler, message, addToTitle(Z_NLS.DialogUtil_showInstructionDialog, titleAdding), MsgBox.ICON_WORKING, isWithSound, audioGain);
    }
    public static final boolean showWarningDialogYesNo(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,String message, String titleAdding, boolean isWithSound, double audioGain) {
        return showDialogYesNo(targetMonitor, shell, shellHandler, message, addToTitle(Z_NLS.DialogUtil_showWarningDialog, titleAdding), MsgBox.ICON_WARNING, isWithSound, audioGain);
    }
    public static final boolean showErrorDialogYesNo(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,String message, String titleAdding, boolean isWithSound, double audioGain) {
        return showDialogYesNo(targetMonitor, shell, shellHandler, message, addToTitle(Z_NLS.DialogUtil_showErrorDialog, titleAdding), MsgBox.ICON_ERROR, isWithSound, audioGain);
    }

    private static final boolean showDialogYesNo(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,String message,String title, int icon, boolean isWithSound, double audioGain) {
        // Unlike the showDialogYesNo helper above, the gain and shell handler come from the
        // caller, while the message stays centred and uncoloured.
        return showDialog(targetMonitor, shell, shellHandler, MsgBox.B_YES_NO, message, true, title, icon, MsgBox.COLOR_CODE_NONE, isWithSound, audioGain, null);
    }

    /*
     * Yes No and with Sound and message can be center aligned or left aligned
     * titleAdding = Title is added to default start title
     */
    public static final boolean showInfoDialogYesNo(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, AMsgBoxObject msgBoxObject) {
        // Takes alignment and a content object from the caller. It goes through the 10-argument
        // showDialogYesNo, so the display time stays 0.
        return showDialogYesNo(targetMonitor, shell, shellHandler, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showInfoDialog, titleAdding), MsgBox.ICON_INFO, isWithSound, audioGain, msgBoxObject);
    }
    public static final boolean showInstructionDialogYesNo(Monitor targetMonitor, Shell shell,ShellHandler shellHandler, String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, AMsgBoxObject msgBoxObject) {
        return showDialogYesNo(targetMonitor, shell, shellHandler, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showInstructionDialog, titleAdding), MsgBox.ICON_WORKING, isWithSound, audioGain, msgBoxObject);
    }
    public static final boolean showWarningDialogYesNo(Monitor targetMonitor, Shell shell,ShellHandler shellHandler, String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, AMsgBoxObject msgBoxObject) {
        return showDialogYesNo(targetMonitor, shell, shellHandler, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showWarningDialog, titleAdding), MsgBox.ICON_WARNING, isWithSound, audioGain, msgBoxObject);
    }
    public static final boolean showErrorDialogYesNo(Monitor targetMonitor, Shell shell,ShellHandler shellHandler, String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, AMsgBoxObject msgBoxObject) {
        return showDialogYesNo(targetMonitor, shell, shellHandler, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showErrorDialog, titleAdding), MsgBox.ICON_ERROR, isWithSound, audioGain, msgBoxObject);
    }

    private static final boolean showDialogYesNo(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,String message, boolean isMessageCentered, String title, int icon, boolean isWithSound, double audioGain, AMsgBoxObject msgBoxObject) {
        // The 12-argument showDialog inserts a null custom-button list and a display time of 0
        // before the real work is done.
        return showDialog(targetMonitor, shell, shellHandler, MsgBox.B_YES_NO, message, isMessageCentered, title, icon, MsgBox.COLOR_CODE_NONE, isWithSound, audioGain, msgBoxObject);
    }

    /*
     * Custom
     */
    public static final int showInfoDialogCustom(Monitor targetMonitor, Shell shell,List<String> btnCustomStringList,String message) {
        // Custom variants return the raw code that MsgBox.getSelection reports rather than a
        // boolean. Callers can tell which button was picked, and they get -1 when the dialog could
        // not be shown.
        return showDialogCustom(targetMonitor,shell,btnCustomStringList,message, Z_NLS.DialogUtil_showInfoDialog,  MsgBox.ICON_INFO, false);
    }
    public static final int showInstructionDialogCustom(Monitor targetMonitor, Shell shell,List<String> btnCustomStringList,String message) {
        // No shell handler, no colour and no sound. The list may be null, in which case
        // setCustomButtons is skipped in showDialogFunc.
        return showDialogCustom(targetMonitor, shell, btnCustomStringList, message, Z_NLS.DialogUtil_showInstructionDialog, MsgBox.ICON_WORKING, false);
    }
    public static final int showWarningDialogCustom(Monitor targetMonitor, Shell shell,List<String> btnCustomStringList,String message) {
        return showDialogCustom(targetMonitor, shell, btnCustomStringList, message, Z_NLS.DialogUtil_showWarningDialog,  MsgBox.ICON_WARNING, false);
    }
    public static final int showErrorDialogCustom(Monitor targetMonitor, Shell shell,List<String> btnCustomStringList,String message) {
        return showDialogCustom(targetMonitor, shell, btnCustomStringList, message, Z_NLS.DialogUtil_showErrorDialog,  MsgBox.ICON_ERROR, false);
    }

    /**
     * Calls showDialogFunc directly and skips the boolean mapping. The button list is forwarded
     * and is applied only when it is non-null.
     */
    private static final int showDialogCustom(Monitor targetMonitor, Shell shell,List<String> btnCustomStringList,String message, String title, int icon, boolean isWithSound) {
        return showDialogFunc(targetMonitor,shell,null, MsgBox.B_CUSTOM, btnCustomStringList, message, true, title, icon, MsgBox.COLOR_CODE_NONE, isWithSound, ADialog.DEF_AUDIO_GAIN, 0, null);
    }

    /*
     * Instruction
     */
    public static final int showInstructionDialogCustom(Monitor targetMonitor, Shell shell,List<String> btnCustomStringList,String message,int colorCode) {
        // The only Custom overload that takes a colour code. Sound is off and the gain is the
        // default.
        return showDialogFunc(targetMonitor, shell, null, MsgBox.B_CUSTOM, btnCustomStringList, message, true, Z_NLS.DialogUtil_showInstructionDialog, MsgBox.ICON_WORKING, colorCode, false, ADialog.DEF_AUDIO_GAIN, 0, null);
    }

    /*
     * Custom and with Sound
     */
    public static final int showInfoDialogCustom(Monitor targetMonitor, Shell shell,List<String> btnCustomStringList,String message, boolean isWithSound, double audioGain) {
        return showDialogCustom(targetMonitor, shell, null, btnCustomStringList, message, Z_NLS.DialogUtil_showInfoDialog, MsgBox.ICON_INFO, isWithSound, audioGain);
    }
    public static final int showInstructionDialogCustom(Monitor targetMonitor, Shell shell,List<String> btnCustomStringList,String message, boolean isWithSound, double audioGain) {
        return showDialogCustom(targetMonitor, shell, null, btnCustomStringList, message, Z_NLS.DialogUtil_showInstructionDialog, MsgBox.ICON_WORKING, isWithSound, audioGain);
    }
    public static final int showWarningDialogCustom(Monitor targetMonitor, Shell shell,List<String> btnCustomStringList,String message, boolean isWithSound, double audioGain) {
        return showDialogCustom(targetMonitor, shell, null, btnCustomStringList, message, Z_NLS.DialogUtil_showWarningDialog, MsgBox.ICON_WARNING, isWithSound, audioGain);
    }
    public static final int showErrorDialogCustom(Monitor targetMonitor, Shell shell,List<String> btnCustomStringList,String message, boolean isWithSound, double audioGain) {
        return showDialogCustom(targetMonitor, shell, null, btnCustomStringList, message, Z_NLS.DialogUtil_showErrorDialog, MsgBox.ICON_ERROR, isWithSound, audioGain);
    }

    /*
     * Custom and with Sound
     * titleAdding = Title is added to default start title
     */
    public static final int showInfoDialogCustom(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,List<String> btnCustomStringList,String message, String titleAdding, boolean isWithSound, double audioGain) {
        return showDialogCustom(targetMonitor, shell, shellHandler, btnCustomStringList, message, addToTitle(Z_NLS.DialogUtil_showInfoDialog, titleAdding), MsgBox.ICON_INFO, isWithSound, audioGain);
    }
    public static final int showInstructionDialogCustom(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,List<String> btnCustomStringList,String message, String titleAdding, boolean isWithSound, double audioGain) {
        return showDialogCustom(targetMonitor, shell, shellHandler, btnCustomStringList, message, addToTitle(Z_NLS.DialogUtil_showInstructionDialog, titleAdding), MsgBox.ICON_WORKING, isWithSound, audioGain);
    }
    public static final int showWarningDialogCustom(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,List<String> btnCustomStringList,String message, String titleAdding, boolean isWithSound, double audioGain) {
        return showDialogCustom(targetMonitor, shell, shellHandler, btnCustomStringList, message, addToTitle(Z_NLS.DialogUtil_showWarningDialog, titleAdding), MsgBox.ICON_WARNING, isWithSound, audioGain);
    }
    public static final int showErrorDialogCustom(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,List<String> btnCustomStringList,String message, String titleAdding, boolean isWithSound, double audioGain) {
        return showDialogCustom(targetMonitor, shell, shellHandler, btnCustomStringList, message, addToTitle(Z_NLS.DialogUtil_showErrorDialog, titleAdding), MsgBox.ICON_ERROR, isWithSound, audioGain);
    }

    /**
     * Like the helper above, but with a caller ShellHandler and audio gain. The display time stays
     * 0 and there is no content object.
     */
    private static final int showDialogCustom(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,List<String> btnCustomStringList,String message,String title, int icon, boolean isWithSound, double audioGain) {
        return showDialogFunc(targetMonitor,shell,shellHandler, MsgBox.B_CUSTOM, btnCustomStringList, message, true, title, icon, MsgBox.COLOR_CODE_NONE, isWithSound, audioGain, 0, null);
    }

    /*
     * Custom and with Sound and message can be center aligned or left aligned
     * titleAdding = Title is added to default start title
     */
    public static final int showInfoDialogCustom(Monitor targetMonitor, Shell shell, ShellHandler shellHandler, List<String> btnCustomStringList, String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, AMsgBoxObject msgBoxObject) {
        return showDialogCustom(targetMonitor, shell, shellHandler, btnCustomStringList, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showInfoDialog, titleAdding), MsgBox.ICON_INFO, isWithSound, audioGain, msgBoxObject);
    }
    public static final int showInstructionDialogCustom(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,List<String> btnCustomStringList,String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, AMsgBoxObject msgBoxObject) {
        return showDialogCustom(targetMonitor, shell, shellHandler, btnCustomStringList, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showInstructionDialog, titleAdding), MsgBox.ICON_WORKING, isWithSound, audioGain, msgBoxObject);
    }
    public static final int showWarningDialogCustom(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,List<String> btnCustomStringList,String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, AMsgBoxObject msgBoxObject) {
        return showDialogCustom(targetMonitor, shell, shellHandler, btnCustomStringList, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showWarningDialog, titleAdding), MsgBox.ICON_WARNING, isWithSound, audioGain, msgBoxObject);
    }
    public static final int showErrorDialogCustom(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,List<String> btnCustomStringList,String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, AMsgBoxObject msgBoxObject) {
        return showDialogCustom(targetMonitor, shell, shellHandler, btnCustomStringList, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showErrorDialog, titleAdding), MsgBox.ICON_ERROR, isWithSound, audioGain, msgBoxObject);
    }

    /**
     * Keeps the caller's alignment and content object. The display time is fixed at 0 here.
     */
    private static final int showDialogCustom(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,List<String> btnCustomStringList,String message, boolean isMessageCentered, String title, int icon, boolean isWithSound, double audioGain, AMsgBoxObject msgBoxObject) {
        return showDialogFunc(targetMonitor, shell, shellHandler, MsgBox.B_CUSTOM, btnCustomStringList, message, isMessageCentered, title, icon, MsgBox.COLOR_CODE_NONE, isWithSound, audioGain, 0, msgBoxObject);
    }

    /*
     * Custom and with Sound and message can be center aligned or left aligned
     * titleAdding = Title is added to default start title
     */
    public static final int showInfoDialogCustom(Monitor targetMonitor, Shell shell, ShellHandler shellHandler, List<String> btnCustomStringList, String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, long displayTimeInMS, AMsgBoxObject msgBoxObject) {
        // Identical to the overload above, except that displayTimeInMS is forwarded instead of 0.
        return showDialogCustom(targetMonitor, shell, shellHandler, btnCustomStringList, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showInfoDialog, titleAdding), MsgBox.ICON_INFO, isWithSound, audioGain, displayTimeInMS, msgBoxObject);
    }
    public static final int showInstructionDialogCustom(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,List<String> btnCustomStringList,String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, long displayTimeInMS, AMsgBoxObject msgBoxObject) {
        return showDialogCustom(targetMonitor, shell, shellHandler, btnCustomStringList, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showInstructionDialog, titleAdding), MsgBox.ICON_WORKING, isWithSound, audioGain, displayTimeInMS, msgBoxObject);
    }
    public static final int showWarningDialogCustom(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,List<String> btnCustomStringList,String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, long displayTimeInMS, AMsgBoxObject msgBoxObject) {
        return showDialogCustom(targetMonitor, shell, shellHandler, btnCustomStringList, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showWarningDialog, titleAdding), MsgBox.ICON_WARNING, isWithSound, audioGain, displayTimeInMS, msgBoxObject);
    }
    public static final int showErrorDialogCustom(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,List<String> btnCustomStringList,String message, boolean isMessageCentered, String titleAdding, boolean isWithSound, double audioGain, long displayTimeInMS, AMsgBoxObject msgBoxObject) {
        return showDialogCustom(targetMonitor, shell, shellHandler, btnCustomStringList, message, isMessageCentered, addToTitle(Z_NLS.DialogUtil_showErrorDialog, titleAdding), MsgBox.ICON_ERROR, isWithSound, audioGain, displayTimeInMS, msgBoxObject);
    }

    /**
     * Final Custom helper: every setting comes from the caller except the button code and the
     * colour code, which is always COLOR_CODE_NONE.
     */
    private static final int showDialogCustom(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,List<String> btnCustomStringList,String message, boolean isMessageCentered, String title, int icon, boolean isWithSound, double audioGain, long displayTimeInMS, AMsgBoxObject msgBoxObject) {
        return showDialogFunc(targetMonitor, shell, shellHandler, MsgBox.B_CUSTOM, btnCustomStringList, message, isMessageCentered, title, icon, MsgBox.COLOR_CODE_NONE, isWithSound, audioGain, displayTimeInMS, msgBoxObject);
    }

    /*
     * General
     */

    private static final boolean showDialog(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,int buttonCode,String message, boolean isMessageCentered,String title, int icon,int colorCode, boolean isWithSound, double audioGain, AMsgBoxObject msgBoxObject) {
        // Inserts a null custom-button list and a display time of 0. setCustomButtons is therefore
        // never called for dialogs reached this way.
        return showDialog(targetMonitor, shell, shellHandler, buttonCode, null, message, isMessageCentered, title, icon, colorCode, isWithSound, audioGain, 0, msgBoxObject);
    }

    private static final boolean showDialog(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,int buttonCode,String message, boolean isMessageCentered, String title, int icon,int colorCode, boolean isWithSound, double audioGain, long displayTimeInMS, AMsgBoxObject msgBoxObject) {
        // Inserts only the null custom-button list and keeps the caller's display time.
        return showDialog(targetMonitor, shell, shellHandler, buttonCode, null, message, isMessageCentered, title, icon, colorCode, isWithSound, audioGain, displayTimeInMS, msgBoxObject);
    }

    /**
     * Shows a Dialog
     * @param targetMonitor
     * @param shell
     * @param shellHandler
     * @param buttonCode
     * @param btnCustomStringList
     * @param message
     * @param isMessageCentered
     * @param title
     * @param icon
     * @param colorCode
     * @param isWithSound
     * @param audioGain
     * @param displayTimeInMS
     * @param msgBoxObject
     * @return for Yes/No true if Yes was chosen, for custom buttons true if the first button was chosen, otherwise always true
     */
    private static final boolean showDialog(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,int buttonCode,List<String> btnCustomStringList,String message, boolean isMessageCentered,String title, int icon,int colorCode, boolean isWithSound, double audioGain, long displayTimeInMS, AMsgBoxObject msgBoxObject) {
        // The raw code is read first for every button set and only then interpreted according to
        // buttonCode.
        int rCode = showDialogFunc(targetMonitor,shell, shellHandler, buttonCode, btnCustomStringList, message, isMessageCentered, title, icon, colorCode, isWithSound, audioGain, displayTimeInMS, msgBoxObject);
        switch(buttonCode) {
        case MsgBox.B_CUSTOM:
            // Code 0 stands for the first custom button, so only that choice maps to true. A -1
            // from a failed dialog falls through to false.
            if(rCode == 0) return true;
            break;
        case MsgBox.B_YES_NO:
            // Any code other than MsgBox.R_YES, such as a No answer or -1, gives false.
            if(rCode == MsgBox.R_YES) return true;
            break;
        default:
            // For OK and any other button code, the selection is ignored and the result is true,
            // even when showDialogFunc returned -1.
            return true;
        }
        return false;
    }

    /**
     * Shows a Dialog
     * @param targetMonitor
     * @param shell
     * @param shellHandler
     * @param buttonCode
     * @param btnCustomStringList
     * @param message
     * @param isMessageCentered
     * @param title
     * @param icon
     * @param colorCode
     * @param isWithSound
     * @param audioGain
     * @param displayTimeInMS
     * @param msgBoxObject
     * @return return code, -1 on failure
     */
    private static final int showDialogFunc(Monitor targetMonitor, Shell shell,ShellHandler shellHandler,int buttonCode,List<String> btnCustomStringList,String message, boolean isMessageCentered,String title, int icon,int colorCode, boolean isWithSound, double audioGain, long displayTimeInMS, AMsgBoxObject msgBoxObject) {
        //Basis Shell and Display for non Shell usage
        Display			iDisplay	= null;
        // iShell starts as the caller's shell and is replaced only when that is null. iDisplay
        // stays null unless a temporary display is created, and the finally block relies on that
        // to decide what to dispose.
        Shell			iShell		= shell;

        try {
            // Create a temporary display and shell if none was given
            if(iShell == null) {
                // A new Display and parent Shell are created only for callers without a shell. The
                // 800 by 600 size and FillLayout apply to this parent shell, which this method
                // never opens itself.
                iDisplay	= new Display();
                iShell		= new Shell(iDisplay);
                iShell.setSize(800, 600);
                iShell.setLayout(new FillLayout());
            }
            // A shell rejected by GUIUtils.isValid gives -1 without creating a MsgBox. The finally
            // block still runs and disposes any temporary display.
            if(GUIUtils.isValid(iShell) == false) {
                return -1;
            }

            // The constructor receives the monitor, parent, title, button code and icon.
            // Everything else is applied through the setters below before open is called.
            MsgBox msgBox = new MsgBox(targetMonitor, iShell, title, buttonCode, icon);

            // A null ShellHandler is passed through unchanged; the shorter overloads always supply
            // null here.
            msgBox.setShellHandler(shellHandler);
            msgBox.setMessage(message, isMessageCentered, colorCode);
            msgBox.enableSound(isWithSound, audioGain);
            msgBox.setDisplayTimeInMS(displayTimeInMS);
            // Custom labels are applied only for B_CUSTOM with a non-null list. For other button
            // codes any list is ignored.
            if((buttonCode == MsgBox.B_CUSTOM) && (btnCustomStringList != null)) msgBox.setCustomButtons(btnCustomStringList);
            // msgBoxObject may be null, which every overload without that parameter passes.
            msgBox.setContentObject(msgBoxObject);

            // The selection is read only after open returns, so all setters above must run before
            // this call to take effect.
            msgBox.open();
            return msgBox.getSelection();

        }catch(Exception e) {
            // Any exception thrown while creating the temporary display or shell, or while
            // building and opening the MsgBox, is only printed to standard error. The method then
            // returns -1 after the finally block.
            e.printStackTrace();
        }finally {
            //Dispose the temporary display
            if(iDisplay != null) {
                // Disposing the temporary Display also disposes the temporary Shell created on it.
                // When the caller supplies a shell, its display is never touched, because iDisplay
                // stays null in that case.
                if(iDisplay.isDisposed() == false) {
                    iDisplay.dispose();
                }
                iDisplay = null;
            }
        }
        // Reached only after a caught exception. Both earlier returns also leave through the
        // finally block first.
        return -1;
    }

    private static final String addToTitle(String title, String titleAdding) {
        // A null suffix returns the title unchanged, so callers may pass null.
        if(titleAdding == null ) return title;
        // An empty suffix is treated like null. A blank one, such as a single space, is not, and
        // still produces the separator.
        if(titleAdding.isEmpty() == true ) return title;
        // Joins with " > ": a title T and suffix "Import" give "T > Import". A null title would
        // appear as the text null through string concatenation.
        return title + " > " + titleAdding;
    }

}
