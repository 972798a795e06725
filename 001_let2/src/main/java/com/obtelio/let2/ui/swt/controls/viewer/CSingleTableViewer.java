/*
 * Builds a table viewer by passing a new scrolling, full-row-selection CSingleTable in the parent
 * to ACustomTableViewer.
 */
package com.obtelio.let2.ui.swt.controls.viewer;

import org.eclipse.swt.widgets.Composite;

public class CSingleTableViewer extends ACustomTableViewer
{

    // constructors
    public CSingleTableViewer(final Composite parent)
    {
        super(new CSingleTable(parent));
    }

}
