/*
 * Builds a tree viewer on a new single-selection, scrolling, full-row CSingleTree in the parent,
 * passing the content provider on to ACustomTreeViewer.
 */
package com.obtelio.let2.ui.swt.controls.viewer;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.swt.widgets.Composite;

public class CSingleTreeViewer extends ACustomTreeViewer
{

    // constructors
    public CSingleTreeViewer(final Composite parent, final IContentProvider contentImpl)
    {
        super(new CSingleTree(parent), contentImpl);
    }
}
