package com.obtelio.let2.ui.swt.controls.viewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * CMultiTable is the table visualized by {@link CMultiTableViewer}.
 * This component supports multi line selection.<br>
 * This component extends {@link ACustomTable}.
 */

public class CMultiTable extends ACustomTable
{
    /* ------------------------------------------------------------------- */
    /**
     * Constructor. Create a new CMultiTable with multi line and full row 
     * selection and both scroll bars.
     *
     * @param parent the parent {@link Composite} 
     */

    public CMultiTable(Composite parent)
    {
        // Same style as CCheckBoxTable without SWT.CHECK: whole-row and multiple selection, plus
        // both scroll bars.
        super(parent, SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
    }       
}
