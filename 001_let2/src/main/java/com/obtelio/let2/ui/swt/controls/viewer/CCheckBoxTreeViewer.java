package com.obtelio.let2.ui.swt.controls.viewer;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * Tree viewer on a CCheckBoxTree with the column, copy and settings support of ACustomTreeViewer.
 */
public class CCheckBoxTreeViewer extends ACustomTreeViewer
{
    /* ------------------------------------------------------------------- */
    /**
     * Constructor. Create a new CCheckBoxTreeViewer on a {@link CCheckBoxTree}. <br>
     * <br> 
     * Use {@link ACustomTreeViewer#saveSettings(Preferences, String)} and 
     * {@link ACustomTreeViewer#loadSettings(Preferences, String)} to persist
     * its viewer settings (e.g. visibility- and order of the tree columns).
     * 
     * @param parent
     *            the parent {@link Composite} of the created tree
     * @param contentProvider
     *            the content provider of the viewer
     */

    public CCheckBoxTreeViewer(Composite parent, IContentProvider contentProvider) 
    { 
        // Each viewer creates its own tree inside parent; the base constructor sets the content
        // provider.
        super(new CCheckBoxTree(parent), contentProvider);
    }
}
