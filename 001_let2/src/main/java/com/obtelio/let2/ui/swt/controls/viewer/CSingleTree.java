package com.obtelio.let2.ui.swt.controls.viewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * <ul>
 * <li>The newly created SWT tree includes all defined SWT styles as default and additionally
 * <ul>
 * <li>H_SCROLL</li>
 * <li>V_SCROLL</li>
 * <li>FULL_SELECTION</li>
 * <li>SINGLE</li>
 * </ul>
 * </li>
 * </ul>
 */
public class CSingleTree extends ACustomTree
{

    // constructors
    /**
     * <ul>
     * <li>The newly created SWT tree includes all defined SWT styles as default and additionally
     * <ul>
     * <li>H_SCROLL</li>
     * <li>V_SCROLL</li>
     * <li>FULL_SELECTION</li>
     * <li>SINGLE</li>
     * </ul>
     * </li>
     * </ul>
     */
    public CSingleTree(final Composite parent)
    {
        // SWT.SINGLE limits the tree to one selected item; without it the viewer could report
        // multi-element selections.
        super(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.SINGLE);
    }

}
