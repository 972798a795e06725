package com.obtelio.let2.ui.swt.controls.viewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * CMultiTree is the tree visualized by {@link CMultiTreeViewer}.
 * This component supports multi line selection.<br>
 * 
 * This component extends {@link ACustomTree}.
 */

public class CMultiTree extends ACustomTree
{
    /* ------------------------------------------------------------------- */
    /**
     * Constructor. Create a new CMultiTree with multi line and full row 
     * selection and both scroll bars.
     *
     * @param parent the parent {@link Composite} 
     */
    
    public CMultiTree(Composite parent)
    {
        // Same style as CCheckBoxTree without SWT.CHECK: whole-row and multiple selection, plus
        // both scroll bars.
        super(parent, SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
    }
}
