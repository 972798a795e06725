package com.obtelio.let2.ui.swt.controls.viewer;

import org.eclipse.swt.widgets.Composite;

/**
 * Create a check box table viewer on a {@link CCheckBoxTable}. <br>
 * <br> 
 * The user should bind a content provider, and optional column label
 * provider and sorting to this table.<br>
 * 
 * Use {@link ACustomTableViewer#saveSettings(Preferences, String)} and 
 * {@link ACustomTableViewer#loadSettings(Preferences, String)} to persist
 * its viewer settings (e.g. visibility- and order of the table columns).
 */

public class CCheckBoxTableViewer extends ACustomTableViewer 
{  
    /* ------------------------------------------------------------------- */
    /**
     * Create the table viewer.
     * 
     * @param parent Composite including the Checkbox Table
     */
    
    public CCheckBoxTableViewer(Composite parent) 
    {
        // Each viewer creates its own CCheckBoxTable inside parent, so callers pass the composite,
        // not a table.
        super(new CCheckBoxTable(parent));
    }
}
