package com.obtelio.let2.ui.swt.controls.viewer;

import org.eclipse.swt.widgets.Composite;

/**
 * The CMultiTableViewer class is a viewer on a {@link CMultiTable}.
 * 
 * Use {@link ACustomTableViewer#saveSettings(Preferences, String)} and 
 * {@link ACustomTableViewer#loadSettings(Preferences, String)} to persist
 * its viewer settings (e.g. visibility- and order of the table columns).
 */

public class CMultiTableViewer extends ACustomTableViewer
{
    /* ------------------------------------------------------------------- */
    /**
     * Constructor that creates a new CMultiTableViewer.
     * 
     * @param parent
     *           a widget which will be the parent of the new table
     */
    
    public CMultiTableViewer(Composite parent) 
    {
        // Each viewer creates its own CMultiTable inside parent, so every instance gets a fresh
        // table.
        super(new CMultiTable(parent));
    }

}
