/*
 * Lets the user pick copy-to-clipboard options and confirm or cancel. The caller sets initial
 * values through the setters, createScrollGUIChildren then pushes them into a
 * CopyToClipboardSettingGUI, and a PROP_UPDATE listener copies every later change back into this
 * dialog's fields. OK, Cancel and Enter close the dialog and record in isCopy whether the user
 * confirmed, so callers read isCopy and the getters after it closes. The setters change only
 * fields, so they reach the panel only if called before createScrollGUIChildren runs.
 */
package com.obtelio.let2.ui.swt.controls.viewer.copy;

import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.dialog.ADialog;
import com.obtelio.let2.ui.swt.controls.value.Header;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class CopyToClipboardDialog extends ADialog
{

    // private attributes
    private Header header;
    /**
     * The settings panel; it is the only source of the values written back into the fields below
     * while the dialog is open.
     */
    private CopyToClipboardSettingGUI copySettingGUI;

    private boolean isCopyVisible = true; // initial default set to "only visible columns"
    private boolean isWithCurrentOrder = true; // initial default set to "current order of columns"
    /**
     * Must be a SeparatorItem ID; the default is SeparatorItem.ID_TAB, so changing that constant
     * changes this default.
     */
    private int separatorID = SeparatorItem.ID_TAB; // default separator = TAB
    /**
     * Stays false until setEverytime is called; it is passed to the panel as isWithRepeatRequest,
     * so it decides whether the "every time" checkbox is built at all.
     */
    private boolean isShowEverytime = false;
    /**
     * Value shown in and read back from the "every time" checkbox; it is kept even when that
     * checkbox is not built.
     */
    private boolean isEverytime = true;

    private Button btnOK;
    private Button btnCancel;

    /**
     * Starts false and is set only by the OK, Cancel and Enter handlers, so a dialog closed any
     * other way reports false.
     */
    private boolean isCopy = false;

    // constructors
    public CopyToClipboardDialog(final Shell parent)
    {
        super(parent, Z_NLS.CopyToClipboardDialog_header, true, false);
        activateScrollSupport();
    }

    // accessors
    public void setCopyVisible(boolean isCopyVisible)
    {
        this.isCopyVisible = isCopyVisible;
    }
    public boolean isCopyVisible()
    {
        return this.isCopyVisible;
    }

    public void setWithCurrentOrder(boolean isWithCurrentOrder)
    {
        this.isWithCurrentOrder = isWithCurrentOrder;
    }
    public boolean isWithCurrentOrder()
    {
        return this.isWithCurrentOrder;
    }
    public void setSeparator(int id)
    {
        this.separatorID = id;
    }
    public int getSeparator()
    {
        return this.separatorID;
    }
    /**
     * Setting the value also switches on the checkbox, so any call, even with false, makes the
     * panel show the "every time" option.
     */
    public void setEverytime(boolean isEverytime)
    {
        this.isEverytime = isEverytime;
        this.isShowEverytime = true;
    }
    public boolean isEverytime()
    {
        return this.isEverytime;
    }

    /*--------------------------------------------------------------------*/
    /* - GUI -------------------------------------------------------------*/
    /*--------------------------------------------------------------------*/

    @Override
    protected void createScrollGUIChildren(Composite main)
    {
        // Two columns, with the header and the settings panel each spanning both.
        GridLayout layMain = new GridLayout(2, false);
        GridData dataMain;

        main.setLayout(layMain);

        header = new Header(main, SWT.NONE, getText());
        dataMain = new GridData(SWT.LEFT, SWT.BOTTOM, true, false);
        dataMain.horizontalSpan = 2;
        header.setLayoutData(dataMain);
        header.setSize(Header.FONT_SIZE_10);

        // The panel is built with isShowEverytime and then receives all four current field values,
        // so values set before this point show up as the initial selection.
        copySettingGUI = new CopyToClipboardSettingGUI(main, SWT.NONE, isShowEverytime);
        dataMain = new GridData(SWT.FILL, SWT.CENTER, true, false);
        dataMain.horizontalSpan = 2;
        copySettingGUI.setLayoutData(dataMain);
        copySettingGUI.setCopyVisible(isCopyVisible);
        copySettingGUI.setWithCurrentOrder(isWithCurrentOrder);
        copySettingGUI.setSeparator(separatorID);
        copySettingGUI.setEverytime(isEverytime);
        // Every PROP_UPDATE copies all four values, so the fields match the panel whichever
        // control changed; the event itself carries no values that are read.
        copySettingGUI.addPropertyChangeListener(CopyToClipboardSettingGUI.PROP_UPDATE, new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                CopyToClipboardDialog.this.isCopyVisible = CopyToClipboardDialog.this.copySettingGUI.isCopyVisible();
                CopyToClipboardDialog.this.isWithCurrentOrder = CopyToClipboardDialog.this.copySettingGUI.isWithCurrentOrder();
                CopyToClipboardDialog.this.separatorID = CopyToClipboardDialog.this.copySettingGUI.getSeparator();
                CopyToClipboardDialog.this.isEverytime = CopyToClipboardDialog.this.copySettingGUI.isEverytime();
            }
        });

    }

    @Override
    protected int createGUIChildren(final Composite main)
    {

        GridData dataMain;

        // The returned 2 matches the two buttons created below.
        int nGridLayout = 2;

        btnOK = new Button(main, SWT.PUSH);
        dataMain = new GridData(SWT.FILL, SWT.CENTER, true, false);
        btnOK.setLayoutData(dataMain);
        btnOK.setText(Z_NLS.CopyToClipboardDialog_btnOK);
        btnOK.addSelectionListener(okListener);

        btnCancel = new Button(main, SWT.PUSH);
        dataMain = new GridData(SWT.FILL, SWT.CENTER, true, false);
        btnCancel.setLayoutData(dataMain);
        btnCancel.setText(Z_NLS.CopyToClipboardDialog_btnCancel);
        btnCancel.addSelectionListener(cancelListener);

        // just to set the default button
        btnOK.setFocus();

        return nGridLayout;
    }

    /*--------------------------------------------------------------------*/
    /* - Listeners -------------------------------------------------------*/
    /*--------------------------------------------------------------------*/

    private SelectionListener okListener = new SelectionListener()
    {

        @Override
        public void widgetSelected(SelectionEvent e)
        {
            // Marks the dialog as confirmed before closing, so a caller reading isCopy after close
            // sees true.
            isCopy = true;
            CopyToClipboardDialog.this.close();
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e)
        {
        }
    };

    private SelectionListener cancelListener = new SelectionListener()
    {

        @Override
        public void widgetSelected(SelectionEvent e)
        {
            // Records a cancel explicitly so the caller skips the copy even if isCopy was true
            // before.
            isCopy = false;
            CopyToClipboardDialog.this.close();
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e)
        {
        }
    };

    /**
     * Enter is handled like OK: the current settings are accepted and the dialog closes.
     */
    @Override
    protected void onEnter()
    {
        isCopy = true;
        close();
    }

    /**
     * True only when the dialog was last closed through OK or Enter; combine with the getters to
     * perform the copy.
     */
    public boolean isCopy()
    {
        return this.isCopy;
    }

}
