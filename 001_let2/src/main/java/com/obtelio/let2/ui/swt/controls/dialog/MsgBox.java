/*
 * A message dialog built on ADialog that shows a title header, a status icon, a text message and,
 * if set, a coloured strip, a list of strings in a table and a caller-supplied AMsgBoxObject,
 * followed by a fixed or custom set of buttons. The constructors fix which buttons and icon
 * appear, normalising unknown codes to defaults. The setters store message, colour, content and
 * custom button texts in fields that the overridden hooks createScrollGUIChildren and
 * createGUIChildren read when they build the body and the buttons, so configuration has to happen
 * before those hooks run. afterOpen sets the initial focus, and the button listeners, onEnter and
 * onEscape all write the shared result field that getSelection returns. dispose releases the icon
 * and the content object after the base dialog.
 */
package com.obtelio.let2.ui.swt.controls.dialog;

import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.dialog.msgbox.AMsgBoxObject;
import com.obtelio.let2.ui.swt.controls.image.ImageContainer;
import com.obtelio.let2.ui.swt.controls.util.AudioFileLibrary;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.ui.swt.controls.util.ResourceUtil;
import com.obtelio.let2.ui.swt.controls.value.Header;
import com.obtelio.let2.ui.swt.controls.viewer.CSingleTableViewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * MessageBox for all in 1.
 * 
 */
public class MsgBox extends ADialog {
    /** Info type */
    public static final int ICON_INFO = 0;
    /** Warning type */
    public static final int ICON_WARNING = 1;
    /** Error type */
    public static final int ICON_ERROR = 2;
    /** Question type */
    public static final int ICON_QUESTION = 3;
    /** Working type */
    public static final int ICON_WORKING = 4;
    /**
     * Check if Icon Code is valid
     * 
     * @param iCode
     *            Icon Code
     * @return valid Icon Code
     */
    private static int checkIconCode(int iCode) {
        // Any value outside the five icon constants falls back to ICON_INFO, so iCode always names
        // an icon that has both an image and a sound; for example 7 becomes 0.
        switch (iCode) {
        case ICON_INFO:
        case ICON_WARNING:
        case ICON_ERROR:
        case ICON_QUESTION:
        case ICON_WORKING:
            return iCode;
        }
        return ICON_INFO;
    }

    /**
     * @param iCode
     *            Icon Code
     * @return Icon Sound Path
     */
    private String getIconSound(int iCode) {
        // Looks up the audio file path for the icon type in the shared AudioFileLibrary instance;
        // an unknown code yields null, which only a code that skipped checkIconCode could reach.
        switch (iCode) {
        case ICON_INFO:
            return AudioFileLibrary.getInstance().getAudioFilePath(AudioFileLibrary.INFO);
        case ICON_WARNING:
            return AudioFileLibrary.getInstance().getAudioFilePath(AudioFileLibrary.WARNING);
        case ICON_ERROR:
            return AudioFileLibrary.getInstance().getAudioFilePath(AudioFileLibrary.ERROR);
        case ICON_QUESTION:
            return AudioFileLibrary.getInstance().getAudioFilePath(AudioFileLibrary.QUESTION);
        case ICON_WORKING:
            return AudioFileLibrary.getInstance().getAudioFilePath(AudioFileLibrary.WORKING);
        }
        return null;
    }

    /**
     * @param iCode
     *            Icon Code
     * @return Corresponding Icon
     */
    private Image getIconImage(int iCode) {
        // Each icon type maps to one PNG file in the icons resource folder, loaded against this
        // dialog's shell; an unknown code yields null.
        switch (iCode) {
        case ICON_INFO:
            return ResourceUtil.loadImage("icons", "icon_info.png", getShell());
        case ICON_WARNING:
            return ResourceUtil.loadImage("icons", "icon_warning.png", getShell());
        case ICON_ERROR:
            return ResourceUtil.loadImage("icons", "icon_error.png", getShell());
        case ICON_QUESTION:
            return ResourceUtil.loadImage("icons", "icon_question.png", getShell());
        case ICON_WORKING:
            return ResourceUtil.loadImage("icons", "icon_working.png", getShell());
        }
        return null;
    }

    /** OK button */
    public static final int B_OK = 0;
    /** OK and Cancel button */
    public static final int B_OK_CANCEL = 1;
    /** Yes and No button */
    public static final int B_YES_NO = 2;
    /** Retry and Cancel button */
    public static final int B_RETRY_CANCEL = 3;
    /** Abort, Retry and Cancel button */
    public static final int B_ABORT_RETRY_CANCEL = 4;
    /** Custom button */
    public static final int B_CUSTOM = 5;

    /**
     * Check if Button Code is valid
     * 
     * @param bCode
     *            Button Code
     * @return valid Button Code
     */
    private static int checkButtonCode(int bCode) {
        // Unknown button codes fall back to B_OK, so every later switch on bCode hits one of its
        // six cases and at least one button is created.
        switch (bCode) {
        case B_OK:
        case B_OK_CANCEL:
        case B_YES_NO:
        case B_RETRY_CANCEL:
        case B_ABORT_RETRY_CANCEL:
        case B_CUSTOM:
            return bCode;
        }
        return B_OK;
    }

    /** undefined result */
    public static final int R_UNDEFINED = -1;
    /** Ok pressed */
    public static final int R_OK = 0;
    /** Cancel pressed */
    public static final int R_CANCEL = 1;
    /** Yes pressed */
    public static final int R_YES = 2;
    /** No pressed */
    public static final int R_NO = 3;
    /** Abort pressed */
    public static final int R_ABORT = 4;
    /** Retry pressed */
    public static final int R_RETRY = 5;

    /**
     * @param rCode
     *            Result Code
     * @return string of result code NONE = R_UNDEFINED; OK = R_OK; CANCEL =
     *         R_CANCEL; YES = R_YES; NO = R_NO; ABORT = R_ABORT; RETRY =
     *         R_RETRY
     */
    public static String rCodeToString(int rCode) {
        // R_UNDEFINED and any code without a case map to the NONE text. Custom-button results are
        // list indices that share these values, so a custom result of 2 maps to the Yes text.
        switch (rCode) {
        case R_OK:
            return Z_NLS.MsgBox_R_OK;
        case R_CANCEL:
            return Z_NLS.MsgBox_R_CANCEL;
        case R_YES:
            return Z_NLS.MsgBox_R_YES;
        case R_NO:
            return Z_NLS.MsgBox_R_NO;
        case R_ABORT:
            return Z_NLS.MsgBox_R_ABORT;
        case R_RETRY:
            return Z_NLS.MsgBox_R_RETRY;
        }
        return Z_NLS.MsgBox_R_NONE;
    }

    /** icon code */
    private int iCode = ICON_INFO;
    /** result */
    private int rCode = R_CANCEL;
    /** button code */
    private int bCode = B_OK;

    /**
     * Constructor
     * 
     * @param parent
     *            Parent Shell
     * @param header
     *            Title
     */
    public MsgBox(Shell parent, String header) {
        // This constructor and the next cap the dialog at 800 by 600; the two constructors that
        // take an icon code do not call setMaxSize.
        super(parent, header, true, false);
        activateScrollSupport();
        setMaxSize(800, 600);
    }

    /**
     * Constructor
     * 
     * @param parent
     *            Parent Shell
     * @param header
     *            Title
     * @param bCode
     *            Button Code
     */
    public MsgBox(Shell parent, String header, int bCode) {
        super(parent, header, true, false);
        activateScrollSupport();
        setMaxSize(800, 600);
        // The button code is normalised, and the icon stays at its ICON_INFO default.
        this.bCode = checkButtonCode(bCode);
    }

    /**
     * Constructor
     * 
     * @param parent
     *            Parent Shell
     * @param header
     *            Title
     * @param bCode
     *            Button Code
     * @param iCode
     *            Icon Code
     */
    public MsgBox(Shell parent, String header, int bCode, int iCode) {
        // Passes null as the target monitor to the same base constructor that the Monitor overload
        // uses.
        super(null, parent, header, true, false);
        activateScrollSupport();
        this.bCode = checkButtonCode(bCode);
        this.iCode = checkIconCode(iCode);
    }

    /**
     * Constructor
     * 
     * @param targetMonitor
     *            Target Monitor
     * @param parent
     *            Parent Shell
     * @param header
     *            Title
     * @param bCode
     *            Button Code
     * @param iCode
     *            Icon Code
     */
    public MsgBox(Monitor targetMonitor, Shell parent, String header, int bCode, int iCode) {
        super(targetMonitor, parent, header, true, false);
        activateScrollSupport();
        this.bCode = checkButtonCode(bCode);
        this.iCode = checkIconCode(iCode);
    }

    /**
     * Enable Sound
     * 
     * @param isEnabled
     *            true if sound should be enabled
     * @param audioGain
     *            Gain
     */
    public void enableSound(boolean isEnabled, double audioGain) {
        // The sound follows the icon type fixed by the constructor; for example, an ICON_ERROR box
        // uses the ERROR audio file.
        enableSound(isEnabled, getIconSound(iCode), audioGain);
    }

    /** Message */
    private String message = "";

    /** Content */
    private List<String> content = new ArrayList<String>();
    /** Header for content */
    private String contentHeader = Z_NLS.MsgBox_contentHeader;
    /** color code */
    private int colorCode = COLOR_CODE_NONE;

    /**
     * Sentinel for no colour strip; it has no SWT mapping, so createScrollGUIChildren creates no
     * strip for it.
     */
    public static final int COLOR_CODE_NONE = -1;

    /**
     * Colour codes are grouped by hundreds, one hundred per hue, with the dark shade one above its
     * base, for example RED 600 and DARKRED 601.
     */
    public static final int COLOR_CODE_BLACK = 100;

    public static final int COLOR_CODE_WHITE = 200;

    public static final int COLOR_CODE_GREY = 300;

    public static final int COLOR_CODE_DARKGREY = 301;

    public static final int COLOR_CODE_BLUE = 400;

    public static final int COLOR_CODE_DARKBLUE = 401;

    public static final int COLOR_CODE_MAGENTA = 500;

    public static final int COLOR_CODE_DARKMAGENTA = 501;

    public static final int COLOR_CODE_RED = 600;

    public static final int COLOR_CODE_DARKRED = 601;

    public static final int COLOR_CODE_YELLOW = 700;

    public static final int COLOR_CODE_DARKYELLOW = 701;

    public static final int COLOR_CODE_GREEN = 800;

    public static final int COLOR_CODE_DARKGREEN = 801;

    public static final int COLOR_CODE_CYAN = 900;

    public static final int COLOR_CODE_DARKCYAN = 901;

    public static boolean isColorCodeValid(int colorCode) {
        // Returns true only for the sixteen named colours; COLOR_CODE_NONE and any other value
        // give false. setMessage stores colour codes without this check.
        switch (colorCode) {
        case COLOR_CODE_BLACK:
        case COLOR_CODE_WHITE:
        case COLOR_CODE_GREY:
        case COLOR_CODE_DARKGREY:
        case COLOR_CODE_BLUE:
        case COLOR_CODE_DARKBLUE:
        case COLOR_CODE_MAGENTA:
        case COLOR_CODE_DARKMAGENTA:
        case COLOR_CODE_RED:
        case COLOR_CODE_DARKRED:
        case COLOR_CODE_YELLOW:
        case COLOR_CODE_DARKYELLOW:
        case COLOR_CODE_GREEN:
        case COLOR_CODE_DARKGREEN:
        case COLOR_CODE_CYAN:
        case COLOR_CODE_DARKCYAN:
            return true;
        }
        return false;
    }

    /** maps a color code to the SWT system color, -1 if none */
    private static int getSWTColorForCode(int colorCode) {
        // For example, COLOR_CODE_DARKRED (601) gives SWT.COLOR_DARK_RED, while NONE or an
        // unlisted value stored through setMessage falls through to -1.
        switch (colorCode) {
        case COLOR_CODE_BLACK:
            return SWT.COLOR_BLACK;
        case COLOR_CODE_WHITE:
            return SWT.COLOR_WHITE;
        case COLOR_CODE_GREY:
            return SWT.COLOR_GRAY;
        case COLOR_CODE_DARKGREY:
            return SWT.COLOR_DARK_GRAY;
        case COLOR_CODE_BLUE:
            return SWT.COLOR_BLUE;
        case COLOR_CODE_DARKBLUE:
            return SWT.COLOR_DARK_BLUE;
        case COLOR_CODE_MAGENTA:
            return SWT.COLOR_MAGENTA;
        case COLOR_CODE_DARKMAGENTA:
            return SWT.COLOR_DARK_MAGENTA;
        case COLOR_CODE_RED:
            return SWT.COLOR_RED;
        case COLOR_CODE_DARKRED:
            return SWT.COLOR_DARK_RED;
        case COLOR_CODE_YELLOW:
            return SWT.COLOR_YELLOW;
        case COLOR_CODE_DARKYELLOW:
            return SWT.COLOR_DARK_YELLOW;
        case COLOR_CODE_GREEN:
            return SWT.COLOR_GREEN;
        case COLOR_CODE_DARKGREEN:
            return SWT.COLOR_DARK_GREEN;
        case COLOR_CODE_CYAN:
            return SWT.COLOR_CYAN;
        case COLOR_CODE_DARKCYAN:
            return SWT.COLOR_DARK_CYAN;
        }
        return -1;
    }

    /**
     * Set Message
     * 
     * @param message
     */
    public void setMessage(String message) {
        // A null message is ignored, and the previous text, initially empty, stays.
        if (message != null) {
            this.message = message;
        }
    }

    /**
     * @param message
     *            Message
     * @param isCentered
     *            true if Message should be Centered
     */
    public void setMessage(String message, boolean isCentered) {
        if (message != null) {
            this.message = message;
        }
        // The centring flag is applied even when the message is null and ignored.
        isMessageCentered = isCentered;
    }

    public void setMessage(String message, boolean isCentered, int colorCode) {
        if (message != null) {
            this.message = message;
        }
        isMessageCentered = isCentered;
        // The colour code is stored unchecked; a value with no SWT mapping just produces no colour
        // strip.
        this.colorCode = colorCode;
    }

    /** Icon */
    private ImageContainer icon;

    /** Header */
    private Header header;
    /** Message */
    private Label lblMessage;
    /** true if message should be centered */
    private boolean isMessageCentered = false;
    /** Optional Content */
    private Composite compContent;
    /** Optional Content */
    private CSingleTableViewer cViewer;
    /** Optional Content */
    private TableViewerColumn cViewerContent;

    /** optional content object */
    private Composite compObject;
    /** optional content object */
    private AMsgBoxObject msgBoxObject = null;

    @Override
    protected void createScrollGUIChildren(Composite main) {
        // There are two columns. The header spans both, the icon takes the left one, and each body
        // row goes into the right one. The icon's vertical span starts at 1 for the message, gains
        // one for each optional row, and is applied last. For example, message plus colour strip
        // plus content table gives a span of 3.
        main.setLayout(new GridLayout(2, false));

        //top Header spanning both columns
        header = new Header(main, SWT.NONE, getText());
        header.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false, 2, 1));
        header.setSize(Header.FONT_SIZE_10);

        //Icon in the left column below the header
        icon = new ImageContainer(main, getIconImage(iCode));
        //icon height, dynamically determine how many rows will be taken up
        int iconHeight = 1;

        //message in the right column, vertically centered
        lblMessage = new Label(main, SWT.NONE);
        // The message fills the right column horizontally and is centred vertically; its text
        // alignment changes only when centring was requested.
        lblMessage.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        if (isMessageCentered) {
            lblMessage.setAlignment(SWT.CENTER);
        }
        lblMessage.setText(message);

        // getSWTColorForCode returns -1 for no colour, which equals SWT.DEFAULT, so NONE or an
        // unknown code skips the strip. Otherwise an empty label below the message shows the
        // system colour as its background and adds one row to the icon span.
        int systemColorID = MsgBox.getSWTColorForCode(colorCode);
        if (systemColorID != SWT.DEFAULT) {
            iconHeight++;
            Label lblColor = new Label(main, SWT.NONE);
            lblColor.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            lblColor.setBackground(main.getDisplay().getSystemColor(systemColorID));
        }

        //optional content
        if (!content.isEmpty()) {
            // Content comes only from setContent, which never stores an empty list, so a non-empty
            // list adds exactly one row holding a single-column table.
            iconHeight++;

            //content list in the right column
            compContent = new Composite(main, SWT.NONE);
            compContent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
            compContent.setLayout(new GridLayout(1, true));

            cViewer = new CSingleTableViewer(compContent);
            cViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

            cViewerContent = new TableViewerColumn(cViewer, SWT.NONE);
            cViewerContent.getColumn().setText(contentHeader);
            // This is only a starting width; pack below replaces it once the entries are in the
            // table.
            cViewerContent.getColumn().setWidth(300);
            cViewerContent.setLabelProvider(new CellLabelProvider() {
                @Override
                public void update(ViewerCell cell) {
                    // Elements are cast to String, which holds because content is a List<String>;
                    // each table row shows one entry as given.
                    cell.setText((String) cell.getElement());
                }
            });

            // The input is set before measuring so computeSize covers every row. A table whose
            // preferred height exceeds 300 pixels is capped at 300 through its heightHint, and a
            // shorter one keeps its natural height.
            cViewer.setInput(content);
            Point size = cViewer.getTable().computeSize(SWT.DEFAULT, SWT.DEFAULT);
            if (size.y > 300) {
                ((GridData) cViewer.getTable().getLayoutData()).heightHint = 300;
            }
            // Packing after the input is set sizes the column to its header and entries, replacing
            // the initial 300.
            cViewerContent.getColumn().pack();

        }

        //optional content object
        if (msgBoxObject != null) {
            // The custom object gets its own row and composite, and it is asked to set up the
            // composite's layout before it creates its widgets in it.
            iconHeight++;
            compObject = new Composite(main, SWT.NONE);
            compObject.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
            msgBoxObject.setupGUILayout(compObject);
            msgBoxObject.createGUI(compObject);
        }
        //layout icon now that number of rows is known
        icon.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false, 1, iconHeight));
    }

    @Override
    protected int createGUIChildren(Composite main) {
        // The value 1 is only a fallback. bCode is always one of the six cases, so the count of
        // buttons actually created replaces it and is returned.
        int rows = 1;
        switch (bCode) {
        case B_OK:
            rows = createButtonOK(main);
            break;
        case B_OK_CANCEL:
            rows = createButtonOKCancel(main);
            break;
        case B_YES_NO:
            rows = createButtonYesNo(main);
            break;
        case B_RETRY_CANCEL:
            rows = createButtonRetryCancel(main);
            break;
        case B_ABORT_RETRY_CANCEL:
            rows = createButtonAbortRetryCancel(main);
            break;
        case B_CUSTOM:
            rows = createButtonCustom(main);
            break;
        }
        return rows;
    }

    /**
     * Only the buttons of the chosen code are created, and the rest stay null; afterOpen and
     * onEnter check them with GUIUtils.isValid before use.
     */
    private Button btnOK;
    private Button btnCancel;
    private Button btnYes;
    private Button btnNo;
    private Button btnRetry;
    private Button btnAbort;
    /**
     * Holds custom buttons in creation order, so a button's position equals the result code it
     * produces.
     */
    private List<Button> btnCustomList = new ArrayList<Button>();
    /** Custom button texts */
    private List<String> btnCustomStringList = new ArrayList<String>();

    /**
     * create Buttons, return rows taken up
     * 
     * @param main
     * @return rows taken up
     */
    private int createButtonOK(Composite main) {
        // Each button takes one cell filling its width, and each creator returns how many buttons
        // it added.
        btnOK = new Button(main, SWT.PUSH);
        btnOK.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        btnOK.setText(Z_NLS.MsgBox_R_OK);
        btnOK.addSelectionListener(okListener);
        return 1; //one row
    }

    /**
     * create Buttons, return rows taken up
     * 
     * @param main
     * @return rows taken up
     */
    private int createButtonOKCancel(Composite main) {
        btnOK = new Button(main, SWT.PUSH);
        btnOK.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        btnOK.setText(Z_NLS.MsgBox_R_OK);
        btnOK.addSelectionListener(okListener);

        btnCancel = new Button(main, SWT.PUSH);
        btnCancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        btnCancel.setText(Z_NLS.MsgBox_R_CANCEL);
        btnCancel.addSelectionListener(cancelListener);
        return 2; //two rows
    }

    /**
     * create Buttons, return rows taken up
     * 
     * @param main
     * @return rows taken up
     */
    private int createButtonYesNo(Composite main) {
        btnYes = new Button(main, SWT.PUSH);
        btnYes.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        btnYes.setText(Z_NLS.MsgBox_R_YES);
        btnYes.addSelectionListener(yesListener);

        btnNo = new Button(main, SWT.PUSH);
        btnNo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        btnNo.setText(Z_NLS.MsgBox_R_NO);
        btnNo.addSelectionListener(noListener);
        return 2; //two rows
    }

    /**
     * create Buttons, return rows taken up
     * 
     * @param main
     * @return rows taken up
     */
    private int createButtonRetryCancel(Composite main) {
        btnRetry = new Button(main, SWT.PUSH);
        btnRetry.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        btnRetry.setText(Z_NLS.MsgBox_R_RETRY);
        btnRetry.addSelectionListener(retryListener);

        btnCancel = new Button(main, SWT.PUSH);
        btnCancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        btnCancel.setText(Z_NLS.MsgBox_R_CANCEL);
        btnCancel.addSelectionListener(cancelListener);
        return 2; //two rows
    }

    /**
     * create Buttons, return rows taken up
     * 
     * @param main
     * @return rows taken up
     */
    private int createButtonAbortRetryCancel(Composite main) {
        // The buttons are Abort, Retry and Cancel in that order; afterOpen gives initial focus to
        // Retry, not Abort.
        btnAbort = new Button(main, SWT.PUSH);
        btnAbort.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        btnAbort.setText(Z_NLS.MsgBox_R_ABORT);
        btnAbort.addSelectionListener(abortListener);

        btnRetry = new Button(main, SWT.PUSH);
        btnRetry.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        btnRetry.setText(Z_NLS.MsgBox_R_RETRY);
        btnRetry.addSelectionListener(retryListener);

        btnCancel = new Button(main, SWT.PUSH);
        btnCancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        btnCancel.setText(Z_NLS.MsgBox_R_CANCEL);
        btnCancel.addSelectionListener(cancelListener);
        return 3; //three rows
    }

    /**
     * @param btnCustomStringList
     *            custom Button Texts (used with B_CUSTOM)
     */
    public void setCustomButtons(List<String> btnCustomStringList) {
        // A null list is ignored. Otherwise the list itself is kept, not copied, and is read when
        // the buttons are built and again in afterOpen, so it only matters with B_CUSTOM and if
        // set before the buttons are created.
        if (btnCustomStringList != null) {
            this.btnCustomStringList = btnCustomStringList;
        }
    }

    /**
     * create Buttons, return rows taken up
     * 
     * @param main
     * @return rows taken up
     */
    private int createButtonCustom(Composite main) {
        // With no texts, custom mode falls back to a single OK button that reports R_OK, and
        // btnCustomList stays empty.
        if (btnCustomStringList.isEmpty()) {
            btnOK = new Button(main, SWT.PUSH);
            btnOK.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            btnOK.setText(Z_NLS.MsgBox_R_OK);
            btnOK.addSelectionListener(okListener);
            return 1; //one row
        }

        // Creates one button per text, all sharing customListener. For example, the texts Save,
        // Discard and Later give three buttons with results 0, 1 and 2.
        for (int idx = 0; idx < btnCustomStringList.size(); idx++) {
            Button btnCustom = new Button(main, SWT.PUSH);
            btnCustom.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            btnCustom.setText(btnCustomStringList.get(idx));
            btnCustom.addSelectionListener(customListener);
            btnCustomList.add(btnCustom);
        }
        return btnCustomStringList.size(); //number of custom rows
    }

    /** set result */
    private SelectionListener okListener = new SelectionListener() {
        @Override
        public void widgetSelected(SelectionEvent e) {
            // Each fixed listener records its result before calling close, so the result is set
            // when the dialog closes. Pressing Enter is handled by onEnter, not
            // widgetDefaultSelected.
            rCode = R_OK;
            close();
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {
            // does nothing
        }
    };
    /** set result */
    private SelectionListener cancelListener = new SelectionListener() {
        @Override
        public void widgetSelected(SelectionEvent e) {
            rCode = R_CANCEL;
            close();
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {
            // does nothing
        }
    };
    /** set result */
    private SelectionListener yesListener = new SelectionListener() {
        @Override
        public void widgetSelected(SelectionEvent e) {
            rCode = R_YES;
            close();
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {
            // does nothing
        }
    };
    /** set result */
    private SelectionListener noListener = new SelectionListener() {
        @Override
        public void widgetSelected(SelectionEvent e) {
            rCode = R_NO;
            close();
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {
            // does nothing
        }
    };
    /** set result */
    private SelectionListener retryListener = new SelectionListener() {
        @Override
        public void widgetSelected(SelectionEvent e) {
            rCode = R_RETRY;
            close();
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {
            // does nothing
        }
    };
    /** set result */
    private SelectionListener abortListener = new SelectionListener() {
        @Override
        public void widgetSelected(SelectionEvent e) {
            rCode = R_ABORT;
            close();
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {
            // does nothing
        }
    };
    /** set result */
    private SelectionListener customListener = new SelectionListener() {
        @Override
        public void widgetSelected(SelectionEvent e) {
            // The result is the index of the clicked button in btnCustomList, found by scanning
            // from the start, and R_UNDEFINED remains if the source is not in the list. For
            // example, clicking Discard among Save, Discard and Later gives 1.
            Widget widget = e.widget;
            rCode = R_UNDEFINED;

            for (int idx = 0; idx < btnCustomList.size(); idx++) {
                if (btnCustomList.get(idx).equals(widget)) {
                    rCode = idx;
                    break;
                }
            }
            close();
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {
            // does nothing
        }
    };

    @Override
    protected void afterOpen() {
        // Sets the initial focus, which onEnter reads to pick its result: OK for both OK codes,
        // Yes, Retry for both retry codes, and for custom mode the first custom button or, with no
        // custom texts, OK.
        switch (bCode) {
        case B_OK:
            if (GUIUtils.isValid(btnOK)) {
                btnOK.setFocus();
            }
            break;
        case B_OK_CANCEL:
            if (GUIUtils.isValid(btnOK)) {
                btnOK.setFocus();
            }
            break;
        case B_YES_NO:
            if (GUIUtils.isValid(btnYes)) {
                btnYes.setFocus();
            }
            break;
        case B_RETRY_CANCEL:
            if (GUIUtils.isValid(btnRetry)) {
                btnRetry.setFocus();
            }
            break;
        case B_ABORT_RETRY_CANCEL:
            if (GUIUtils.isValid(btnRetry)) {
                btnRetry.setFocus();
            }
            break;
        case B_CUSTOM:
            if (btnCustomStringList.isEmpty()) {
                if (GUIUtils.isValid(btnOK)) {
                    btnOK.setFocus();
                }
            } else {
                if (GUIUtils.isValid(btnCustomList.get(0))) {
                    btnCustomList.get(0).setFocus();
                }
            }
            break;
        }

        super.afterOpen();
    }

    /** sets the result for the escape key */
    @Override
    protected boolean onEscape() {
        // Records the cancel-like answer for each code: OK for a lone OK button, Cancel wherever a
        // Cancel button exists, No for Yes/No and R_UNDEFINED for custom buttons. It always
        // returns true and does not call close itself.
        switch (bCode) {
        case B_OK:
            rCode = R_OK;
            break;
        case B_OK_CANCEL:
            rCode = R_CANCEL;
            break;
        case B_YES_NO:
            rCode = R_NO;
            break;
        case B_RETRY_CANCEL:
            rCode = R_CANCEL;
            break;
        case B_ABORT_RETRY_CANCEL:
            rCode = R_CANCEL;
            break;
        case B_CUSTOM:
            rCode = R_UNDEFINED;
            break;
        }

        return true;
    }

    /** sets the result for the enter key from the focused button and closes */
    @Override
    protected void onEnter() {
        // Each code starts from a default result that a focused button overrides. For example,
        // with Retry and Cancel and focus on Cancel, the result is R_CANCEL.
        switch (bCode) {
        case B_OK:
            rCode = R_OK;
            break;
        case B_OK_CANCEL:
            rCode = R_OK;
            if (GUIUtils.isValid(btnCancel) && btnCancel.isFocusControl()) {
                rCode = R_CANCEL;
            }
            break;
        case B_YES_NO:
            // For Yes/No the default is No, so only a focused Yes gives R_YES; because afterOpen
            // focuses Yes, pressing Enter right after opening answers Yes.
            rCode = R_NO;
            if (GUIUtils.isValid(btnYes) && btnYes.isFocusControl()) {
                rCode = R_YES;
            }
            break;
        case B_RETRY_CANCEL:
            rCode = R_RETRY;
            if (GUIUtils.isValid(btnCancel) && btnCancel.isFocusControl()) {
                rCode = R_CANCEL;
            }
            break;
        case B_ABORT_RETRY_CANCEL:
            rCode = R_RETRY;
            // Both Cancel and Abort must be valid before either one's focus is checked, otherwise
            // the result stays R_RETRY. A focused Cancel is checked first and leaves the switch at
            // once.
            if (GUIUtils.isValid(btnCancel) && GUIUtils.isValid(btnAbort)) {
                if (btnCancel.isFocusControl()) {
                    rCode = R_CANCEL;
                    break;
                }
                if (btnAbort.isFocusControl()) {
                    rCode = R_ABORT;
                }
            }
            break;
        case B_CUSTOM:
            // A custom result is the index of the focused custom button, or R_UNDEFINED when none
            // of them has focus.
            rCode = R_UNDEFINED;
            for (int idx = 0; idx < btnCustomList.size(); idx++) {
                if (GUIUtils.isValid(btnCustomList.get(idx)) && btnCustomList.get(idx).isFocusControl()) {
                    rCode = idx;
                    break;
                }
            }
            break;
        }
        // Unlike onEscape, this method closes the dialog itself after setting the result.
        close();
    }

    /**
     * @param cList
     *            Content List
     * @param header
     *            Content Header
     */
    public void setContent(List<String> cList, String header) {
        // A null or empty list returns before the header is read, so the previous content and
        // header both remain.
        if (cList == null || cList.isEmpty()) {
            return;
        }
        // The list is copied, so later changes to the caller's list do not reach the table.
        content = new ArrayList<String>(cList);
        // The header is taken as given; a null header falls back to the default header.
        contentHeader = header != null ? header : Z_NLS.MsgBox_contentHeader;
    }

    /**
     * @param msgBoxObject
     *            Optional object added under row
     */
    public void setContentObject(AMsgBoxObject msgBoxObject) {
        // A null object is ignored, so once an object is set this method cannot remove it.
        if (msgBoxObject != null) {
            this.msgBoxObject = msgBoxObject;
        }
    }

    /**
     * @return integer code of result
     */
    public int getSelection() {
        // Holds R_CANCEL until a button, Enter or Escape sets it; with B_CUSTOM it is the chosen
        // button's index or R_UNDEFINED.
        return rCode;
    }

    @Override
    public void dispose() {
        // The base dialog is disposed first. Then the message and content are dropped, leaving
        // content null, the icon container is disposed if GUIUtils.isValid accepts it, and the
        // content object is disposed and released.
        super.dispose();
        message = null;
        if (content != null) {
            content.clear();
            content = null;
        }
        contentHeader = null;
        if (GUIUtils.isValid(icon)) {
            icon.dispose();
        }
        if (msgBoxObject != null) {
            msgBoxObject.dispose();
            msgBoxObject = null;
        }
    }
}
