package com.obtelio.let2.ui.swt.controls.viewer;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * Create multi line tree viewer on a {@link CMultiTree}.<br>
 * <br> 
 * The user should bind a content provider, and optional a column label provider
 *  to this tree.<br>
 *
 */

public class CMultiTreeViewer extends ACustomTreeViewer 
{      
    /* ------------------------------------------------------------------- */
    /**
     * Constructor that creates a new CMultiTreeViewer.
     * 
     * @param parent
     *           a widget which will be the parent of the new tree
     * @param contentProvider
     *           the content provider of the viewer
     */

    public CMultiTreeViewer(Composite parent, IContentProvider contentProvider) 
    {  
        // Each viewer creates its own CMultiTree inside parent; the base constructor sets the
        // content provider.
        super(new CMultiTree(parent), contentProvider);
    }
}
