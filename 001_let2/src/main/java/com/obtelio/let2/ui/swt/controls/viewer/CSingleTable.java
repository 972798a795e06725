package com.obtelio.let2.ui.swt.controls.viewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * <ul>
 * <li>The newly created SWT table includes all defined SWT styles as default and additionally
 * <ul>
 * <li>H_SCROLL</li>
 * <li>V_SCROLL</li>
 * <li>FULL_SELECTION</li>
 * </ul>
 * </li>
 * </ul>
 */
public class CSingleTable extends ACustomTable
{

    // constructors
    /**
     * <ul>
     * <li>The newly created SWT table includes all defined SWT styles as default and additionally
     * <ul>
     * <li>H_SCROLL</li>
     * <li>V_SCROLL</li>
     * <li>FULL_SELECTION</li>
     * </ul>
     * </li>
     * </ul>
     */
    public CSingleTable(final Composite parent)
    {
        // Unlike CSingleTree, SWT.SINGLE is not added here, so the selection mode is whatever
        // ACustomTable or SWT applies without it.
        super(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
    }

}
