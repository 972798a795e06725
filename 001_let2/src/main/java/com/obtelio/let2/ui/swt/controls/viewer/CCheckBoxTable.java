package com.obtelio.let2.ui.swt.controls.viewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * CCheckBoxTable is the table visualized by {@link CCheckBoxTableViewer}.
 * It shows a check box in each row and supports multi line selection.<br>
 * This component extends {@link ACustomTable}.
 */

public class CCheckBoxTable extends ACustomTable
{
    /* ------------------------------------------------------------------- */
    /**
     * Constructor. Create a new CCheckBoxTable with check boxes, multi line and 
     * full row selection and both scroll bars.
     *
     * @param parent the parent {@link Composite} 
     */

    public CCheckBoxTable(Composite parent)
    {
        // SWT.CHECK adds a check box to each row. Rows are selected as a whole, several rows can
        // be selected, and both scroll bars are shown.
        super(parent, SWT.FULL_SELECTION | SWT.CHECK | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
    }
}
