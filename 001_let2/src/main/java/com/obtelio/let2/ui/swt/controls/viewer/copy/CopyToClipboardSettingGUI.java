/*
 * Builds a panel of option rows for copying table data: all or only visible columns, original or
 * current column order, a separator, and optionally a "request every time" checkbox. Each option
 * has a plain field kept in step with its controls. A user change goes through a selection
 * listener that updates the field and fires PROP_UPDATE, while the public setters update field and
 * controls without firing, so setting initial values does not echo back to listeners. The
 * separator is held as a SeparatorItem from a fixed list whose order matches the combo items, and
 * is mapped to the combo by position or by displayed name.
 */
package com.obtelio.let2.ui.swt.controls.viewer.copy;

import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CopyToClipboardSettingGUI extends PropertyComp
{

    // attributes part 1
    private Composite compColumns;
    private Label lblColumns;
    private Button btnColumnsAll;
    private Button btnColumnsVisible;

    /**
     * Mirrors btnColumnsVisible; the btnColumnsAll radio always shows the opposite state.
     */
    private boolean isCopyVisible = true; // initial default set to "only visible columns"

    // attributes part 2
    private Composite compColumnOrder;
    private Label lblColumnOrder;
    private Button btnColumnOrderOriginal;
    private Button btnColumnOrderCurrent;

    private boolean isWithCurrentOrder = true; // initial default set to "current order of columns"

    // attributes part 3
    private Composite compSeparator;
    private Label lblSeparator;
    private Combo comSeparator;

    /**
     * The list order defines the combo item order, and indexToSep relies on a combo index being
     * the same index in this list.
     */
    private List<SeparatorItem> separatorList = new ArrayList<SeparatorItem>();
    /**
     * Null means no separator; getSeparator then reports SeparatorItem.ID_NONE.
     */
    private SeparatorItem separator = null;

    // attributes part 4
    private Composite compRequest;
    private Label lblRequest;
    private Button btnRequest;

    /**
     * Kept even when the checkbox is not built, so setEverytime and isEverytime still work on the
     * field.
     */
    private boolean isEverytime = true;

    // public constants
    public static final String PROP_UPDATE = "Update";

    // constructors
    public CopyToClipboardSettingGUI(final Composite parent, final int nStyle, boolean isWithRepeatRequest)
    {
        super(parent, nStyle);

        GridLayout layMain = null;
        GridLayout layPart = null;
        GridData dataPart = null;

        // init setting list
        separatorList.add(new SeparatorItem(SeparatorItem.ID_TAB));
        // TAB is added first, so selecting index 0 later yields TAB, the same default
        // CopyToClipboardDialog uses.
        separatorList.add(new SeparatorItem(SeparatorItem.ID_SEMICOLON));

        // init GUI start
        layMain = new GridLayout(1, false);
        this.setLayout(layMain);

        // init part 1
        compColumns = new Composite(this, SWT.NONE);
        dataPart = new GridData(SWT.FILL, SWT.CENTER, true, false);
        dataPart.horizontalSpan = 1;
        compColumns.setLayoutData(dataPart);

        // Four equal columns: the label spans two and each radio takes one.
        layPart = new GridLayout(4, true);
        compColumns.setLayout(layPart);

        lblColumns = new Label(compColumns, SWT.NONE);
        dataPart = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        dataPart.horizontalSpan = 2;
        lblColumns.setLayoutData(dataPart);
        lblColumns.setText(Z_NLS.CopyToClipboardSettingGUI_lblColumns);

        btnColumnsAll = new Button(compColumns, SWT.RADIO);
        dataPart = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        dataPart.horizontalSpan = 1;
        btnColumnsAll.setLayoutData(dataPart);
        btnColumnsAll.setText(Z_NLS.CopyToClipboardSettingGUI_btnColumnsAll);
        // The two radios start in opposite states taken from the field defaults; the owner then
        // calls setCopyVisible with its own value.
        btnColumnsAll.setSelection(!isCopyVisible);

        btnColumnsVisible = new Button(compColumns, SWT.RADIO);
        dataPart = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        dataPart.horizontalSpan = 1;
        btnColumnsVisible.setLayoutData(dataPart);
        btnColumnsVisible.setText(Z_NLS.CopyToClipboardSettingGUI_btnColumnsVisible);
        btnColumnsVisible.setSelection(isCopyVisible);

        // Both radios share one listener that reads only btnColumnsVisible; the radios sit in one
        // composite, so that single button decides the value whichever was clicked.
        btnColumnsAll.addSelectionListener(lisColumns);
        btnColumnsVisible.addSelectionListener(lisColumns);

        // init part 2
        compColumnOrder = new Composite(this, SWT.NONE);
        dataPart = new GridData(SWT.FILL, SWT.CENTER, true, false);
        dataPart.horizontalSpan = 1;
        compColumnOrder.setLayoutData(dataPart);

        layPart = new GridLayout(4, true);
        compColumnOrder.setLayout(layPart);

        lblColumnOrder = new Label(compColumnOrder, SWT.NONE);
        dataPart = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        dataPart.horizontalSpan = 2;
        lblColumnOrder.setLayoutData(dataPart);
        lblColumnOrder.setText(Z_NLS.CopyToClipboardSettingGUI_lblColumnOrder);

        btnColumnOrderOriginal = new Button(compColumnOrder, SWT.RADIO);
        dataPart = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        dataPart.horizontalSpan = 1;
        btnColumnOrderOriginal.setLayoutData(dataPart);
        btnColumnOrderOriginal.setText(Z_NLS.CopyToClipboardSettingGUI_btnColumnOrderOriginal);
        btnColumnOrderOriginal.setSelection(!isWithCurrentOrder);

        btnColumnOrderCurrent = new Button(compColumnOrder, SWT.RADIO);
        dataPart = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        dataPart.horizontalSpan = 1;
        btnColumnOrderCurrent.setLayoutData(dataPart);
        btnColumnOrderCurrent.setText(Z_NLS.CopyToClipboardSettingGUI_btnColumnOrderCurrent);
        btnColumnOrderCurrent.setSelection(isWithCurrentOrder);

        btnColumnOrderOriginal.addSelectionListener(lisColumnOrder);
        btnColumnOrderCurrent.addSelectionListener(lisColumnOrder);

        // init part 3
        compSeparator = new Composite(this, SWT.NONE);
        dataPart = new GridData(SWT.FILL, SWT.CENTER, true, false);
        dataPart.horizontalSpan = 1;
        compSeparator.setLayoutData(dataPart);

        // Two equal columns: label and combo.
        layPart = new GridLayout(2, true);
        compSeparator.setLayout(layPart);

        lblSeparator = new Label(compSeparator, SWT.NONE);
        dataPart = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        dataPart.horizontalSpan = 1;
        lblSeparator.setLayoutData(dataPart);
        lblSeparator.setText(Z_NLS.CopyToClipboardSettingGUI_lblSeparator);

        comSeparator = new Combo(compSeparator, SWT.DROP_DOWN | SWT.READ_ONLY);
        dataPart = new GridData(SWT.FILL, SWT.CENTER, true, false);
        dataPart.horizontalSpan = 1;
        comSeparator.setLayoutData(dataPart);

        // Items are added as names in list order, so combo index 1 is the semicolon entry,
        // matching separatorList.get(1).
        for(SeparatorItem sep : separatorList)
            comSeparator.add(sep.getName());

        // Selecting index 0 means separator holds the TAB item right after construction instead of
        // staying null.
        comSeparator.select(0);
        separator = indexToSep(comSeparator.getSelectionIndex());

        comSeparator.addSelectionListener(new SelectionListener()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Acts only when GUIUtils.isValid accepts the combo, then maps the new index back
                // to its SeparatorItem.
                if(GUIUtils.isValid(comSeparator))
                {
                    separator = indexToSep(comSeparator.getSelectionIndex());
                    firePropertyChange(PROP_UPDATE, false, true);
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e)
            {
            }
        });

        // Without a repeat request, compRequest, lblRequest and btnRequest stay null, and
        // setEverytime passes btnRequest to GUIUtils.isValid before touching it.
        if(isWithRepeatRequest)
        {
            // init part 4
            compRequest = new Composite(this, SWT.NONE);
            dataPart = new GridData(SWT.FILL, SWT.CENTER, true, false);
            dataPart.horizontalSpan = 1;
            compRequest.setLayoutData(dataPart);

            layPart = new GridLayout(2, true);
            compRequest.setLayout(layPart);

            lblRequest = new Label(compRequest, SWT.NONE);
            dataPart = new GridData(SWT.LEFT, SWT.CENTER, false, false);
            dataPart.horizontalSpan = 1;
            lblRequest.setLayoutData(dataPart);
            lblRequest.setText(Z_NLS.CopyToClipboardSettingGUI_lblRequest);

            btnRequest = new Button(compRequest, SWT.CHECK);
            dataPart = new GridData(SWT.LEFT, SWT.CENTER, true, false);
            dataPart.horizontalSpan = 1;
            btnRequest.setLayoutData(dataPart);
            // Starts from the field default true; the owner pushes its real value afterwards
            // through setEverytime.
            btnRequest.setSelection(isEverytime);

            btnRequest.addSelectionListener(new SelectionListener()
            {
                @Override
                public void widgetSelected(SelectionEvent e)
                {
                    if(GUIUtils.isValid(btnRequest))
                    {
                        isEverytime = btnRequest.getSelection();
                        firePropertyChange(PROP_UPDATE, false, true);
                    }
                }

                @Override
                public void widgetDefaultSelected(SelectionEvent e)
                {
                }
            });
        }
    }

    // Structural Controller Part --------------------------------------------------

    // Listeners
    private SelectionListener lisColumns = new SelectionListener()
    {
        @Override
        public void widgetSelected(SelectionEvent e)
        {
            // Reads the visible-columns radio whichever radio fired the event, so selecting "all"
            // stores false.
            if(GUIUtils.isValid(btnColumnsVisible))
            {
                isCopyVisible = btnColumnsVisible.getSelection();
                firePropertyChange(PROP_UPDATE, false, true);
            }
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e)
        {
        }
    };

    private SelectionListener lisColumnOrder = new SelectionListener()
    {
        @Override
        public void widgetSelected(SelectionEvent e)
        {
            if(GUIUtils.isValid(btnColumnOrderCurrent))
            {
                // Same pattern as the columns listener: only the current-order radio is read, so
                // choosing the original order stores false.
                isWithCurrentOrder = btnColumnOrderCurrent.getSelection();
                firePropertyChange(PROP_UPDATE, false, true);
            }
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e)
        {
        }
    };

    /**
     * Updates the field and both radios without firing PROP_UPDATE, so initial values set by the
     * owner are not reported back as user changes.
     */
    public void setCopyVisible(boolean isCopyVisible)
    {
        this.isCopyVisible = isCopyVisible;

        if(GUIUtils.isValid(btnColumnsAll))
            btnColumnsAll.setSelection(!isCopyVisible);
        if(GUIUtils.isValid(btnColumnsVisible))
            btnColumnsVisible.setSelection(isCopyVisible);
    }

    public boolean isCopyVisible()
    {
        return this.isCopyVisible;
    }

    /**
     * Like setCopyVisible: the field and the two order radios are updated together, with no event
     * fired.
     */
    public void setWithCurrentOrder(boolean isWithCurrentOrder)
    {
        this.isWithCurrentOrder = isWithCurrentOrder;

        if(GUIUtils.isValid(btnColumnOrderOriginal))
            btnColumnOrderOriginal.setSelection(!isWithCurrentOrder);
        if(GUIUtils.isValid(btnColumnOrderCurrent))
            btnColumnOrderCurrent.setSelection(isWithCurrentOrder);
    }

    public boolean isWithCurrentOrder()
    {
        return this.isWithCurrentOrder;
    }

    /**
     * Returns -1 for null; Combo.select ignores out-of-range indices, so a null separator leaves
     * the combo selection unchanged.
     */
    private int sepToIndex(SeparatorItem sep)
    {
        if(sep == null)
            return -1;

        return sepToIndex(sep.getName());
    }

    /**
     * Linear search by displayed name; the first matching item wins and -1 is returned if none
     * matches or the combo is not accepted by GUIUtils.isValid.
     */
    private int sepToIndex(String name)
    {
        if(GUIUtils.isValid(comSeparator))
        {
            for(int idx = 0; idx < comSeparator.getItems().length; ++idx)
                if(comSeparator.getItem(idx).equals(name))
                    return idx;

            return -1;
        }

        return -1;
    }

    /**
     * Guards the -1 that Combo.getSelectionIndex returns when nothing is selected, returning null
     * instead of throwing.
     */
    private SeparatorItem indexToSep(int idx)
    {
        if(idx < 0 || idx >= separatorList.size())
            return null;

        return separatorList.get(idx);
    }

    /**
     * Finds the item with the given ID, e.g. ID_SEMICOLON gives the second list entry, whose name
     * maps to combo index 1; an unknown ID such as ID_NONE matches nothing, so the current
     * separator stays and the combo reselects it.
     */
    public void setSeparator(int id)
    {
        for(SeparatorItem sep : separatorList)
        {
            if(sep.getID() == id)
            {
                separator = sep;
                break;
            }
        }

        if(GUIUtils.isValid(comSeparator))
            comSeparator.select(sepToIndex(separator));
    }

    public int getSeparator()
    {
        // No separator chosen is reported as SeparatorItem.ID_NONE.
        if(separator == null)
            return SeparatorItem.ID_NONE;

        return separator.getID();
    }

    /**
     * Updates the field and, if it was built and GUIUtils.isValid accepts it, the checkbox,
     * without firing PROP_UPDATE.
     */
    public void setEverytime(boolean isEverytime)
    {
        this.isEverytime = isEverytime;

        if(GUIUtils.isValid(btnRequest))
            btnRequest.setSelection(isEverytime);
    }

    public boolean isEverytime()
    {
        return this.isEverytime;
    }

}
