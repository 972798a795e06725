package com.obtelio.let2.ui.swt.controls.viewer;

import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.ui.swt.controls.viewer.copy.SeparatorItem;
import com.obtelio.let2.ui.swt.controls.viewer.menu.ColumnSetting;
import com.obtelio.let2.ui.swt.controls.viewer.menu.ColumnSettingDialog;
import com.obtelio.let2.util.data.type.TypeUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.osgi.service.prefs.Preferences;

/**
 * 
 * ACustomTreeViewer is the abstract base class of the custom tree viewers.
 * It adds column settings, column resize/order support, copy to clip board
 * and persisting of the column settings.
 */
public abstract class ACustomTreeViewer extends TreeViewer
{
    /**
     * Events fired through this support name the viewer as their source; listeners are registered
     * with the add methods further down.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport( this );
    
    /* ------------------------------------------------------------------- */
    /**
     * Creates a custom tree viewer for the given tree.
     *
     * @param tree the tree
     * @param contentProvider the content provider
     */
    
    public ACustomTreeViewer( ACustomTree tree, IContentProvider contentProvider )
    {
        // The tree is bound first so that the content provider is set on a viewer that already
        // owns its control. Tooltip support with NO_RECREATE follows.
        super( tree );
        setContentProvider(contentProvider);
        
        /* Support Tooltip */
        ColumnViewerToolTipSupport.enableFor( this, ToolTip.NO_RECREATE );
    }

    /** 
     * @return The viewers tree
     */
    public ACustomTree getTree()
    {
        // The constructor only accepts an ACustomTree, so this cast holds for the tree passed in.
        return ( ACustomTree ) super.getTree();
    }

    /** 
     * Packs all tree columns of this tree viewer (ignoring hiding status)
     */
    public void packColumns()
    {
        // Hidden columns are packed too, so they get a non-zero width back while staying
        // non-resizable.
        for (TreeColumn column : getTree().getColumns())
        {
            column.pack();
        }
    }

    /* ------------------------------------------------------------------- */
    /**
     * Toggle the expansion state of the given element.
     *
     * Note: does nothing, if the tree is not valid.
     * 
     * @param element the element to be expanded/collapsed
     */
    
    public void expandToggle( Object element )
    {
        // Nothing happens on an invalid tree.
        if (GUIUtils.isValid( getTree() )) 
        {
            /* invert the current expansion state of the element */
            if (getExpandedState(element)) setExpandedState(element, false);
            else setExpandedState(element, true);
        }
    }

    /* ------------------------------------------------------------------- */
    /**
     * Initialize column list of column settings dialog/column pop-up menu 
     *  
     * @return list of ColumnSetting objects 
     */
    private List<ColumnSetting> initColumnList() 
    {
        // The list only holds settings for columns 1 and up, so column 0 can never be hidden
        // through the dialog.
        List<ColumnSetting> settingList = new ArrayList<>();
        for (int idx=1; idx < getTree().getColumnCount(); idx++)
        {
            TreeColumn column = getTree().getColumn(idx);
            if (column != null)
            {
                // The stored index is the creation index of the column, not its display position.
                ColumnSetting setting = new ColumnSetting( getTreeColumnIndex(column), 
                                                                                            column.getText(),
                                                                                            column.getResizable() );
                settingList.add(setting);
            }
        }
        Collections.sort(settingList, ColumnSetting.SORTBYINDEX_UP);
        return settingList;
    }
    
    /* ------------------------------------------------------------------- */
    /**
     * Add pop-up menu of column settings dialog to Menu Manager of parent control
     *  
     * @param manager Menu Manager of parent control
     */

    public void createMenuColumns( IMenuManager manager )
    {
        // No menu entry is added if the tree is invalid or no manager is given.
        if (!GUIUtils.isValid(getTree())) return;
        if (manager == null) return;
        
        /* Fill ColumnList with Columns */
        final List<ColumnSetting> settingList = initColumnList();
            
        /* Create Pop-Up Menu */
        Action action = new Action(Z_NLS.ACustomTableViewer_columnMenu) 
        {
            @Override            
            public void run()
            {
                super.run();
                
                /* Open Dialog to change Column Settings */
                ColumnSettingDialog columnSettingDialog = new ColumnSettingDialog( getTree().getShell() );
                // The same settingList is reused each time the action runs. The loop below relies
                // on the dialog having written its choices into it by the time open() returns.
                columnSettingDialog.initialize(settingList);
                columnSettingDialog.open();
                
                /* Loop over all Settings and Update Column Setting directly */
                for (ColumnSetting setting : settingList)
                {
                    if (setting == null) continue;
                    
                    /* Get column by index */
                    int index = setting.getColumnIdx();
                    // getColumn takes the creation index kept in the setting.
                    TreeColumn column = getTree().getColumn(index);
                    if (column == null) continue;                    

                    if (setting.isVisible()) 
                    {
                        // The resizable flag doubles as the visibility marker.
                        // treeColumnResizeEvent copies it into columnVisibleList.
                        column.setResizable(true);
                        
                        /* if column has no own settings, use column pack */
                        if (index != -1)
                        {
                            if (columnWidthList != null)
                            {
                                int width = columnWidthList[index]; 
                                // A stored width is only restored if it is above 25 px; a narrower
                                // or unstored width falls back to packing to the content.
                                if (width > COLWIDTH_MIN_H) 
                                {
                                    column.setWidth(width);
                                }
                                else 
                                {
                                    column.pack();
                                }
                            }
                            else 
                            {
                                column.pack();
                            }
                        }
                        else column.pack();
                    }
                    else
                    {
                        /* hide column */
                        column.setResizable(false);
                        // Width 0 together with non-resizable is how a hidden column is
                        // represented.
                        column.setWidth(0);
                    }
                }
                refresh(true);
            }
        };
        if (action != null) manager.add(action);
    }
    
    /* ------------------------------------------------------------------- */
    // Column Resize Support 
    /* ------------------------------------------------------------------- */
    
    private boolean isColumnResizeSupport = false;
    
    /* Minimum Column width for hidden columns (=invisible columns) */
    private static final int COLWIDTH_MIN_L = 10;
    /* Minimum Column width for Columns (=visible columns) */
    protected static final int COLWIDTH_MIN_H = 25;
    
    /**
     * Guards against attaching the resize listeners more than once.
     */
    private boolean isColumnResizeSupportCreated = false;

    /**
     * One width per tree column, indexed by creation index. The list stays null until
     * updateColumnResize or loadSettings fills it.
     */
    protected int[] columnWidthList = null;
    /**
     * One flag per tree column, indexed by creation index. A flag is true when the column is
     * resizable, which here means visible.
     */
    protected boolean[] columnVisibleList = null;
    
    /* ------------------------------------------------------------------- */
    /**
     * Activates Column Resize Support
     */
    
    public void activateColumnResizeSupport()
    {
        // The flag must be set before restoring, because every restore step returns early without
        // it. If the tree is invalid now, loadSettings applies the state later.
        isColumnResizeSupport = true;
        restoreColumnResize();
    }

    /* ------------------------------------------------------------------- */
    /**
     * Restores Column Width Support in case the current tree is valid.
     * 
     * @return true if Tree was valid, otherwise false.
     */
    
    private boolean restoreColumnResize()
    {
        if (!isColumnResizeSupport) return false;
        
        Tree tree = ACustomTreeViewer.this.getTree();
        if (!GUIUtils.isValid(tree)) return false;
        
        /* Create column resize support */
        createColumnResizeSupport();
            
        /* Update column width */
        updateColumnResize(tree);            
        return true;
    }        

    /* ------------------------------------------------------------------- */
    /**
     * Create Column Width Support in case the feature is enables, but not 
     * created yet.
     */
    
    private void createColumnResizeSupport()
    {
        if (!isColumnResizeSupport) return;
        
        // Listeners go only on the columns that exist now; columns added afterwards are not
        // tracked.
        TreeColumn[] columns = getTree().getColumns();
        if (!isColumnResizeSupportCreated)
        {
            /* track width changes of every column */
            for (int i=0; i<columns.length; i++)
            {
                if (columns[i] != null)
                {
                    columns[i].addControlListener(new ControlAdapter()
                    {
                        @Override
                        public void controlResized( ControlEvent e )
                        {
                            treeColumnResizeEvent((TreeColumn) e.widget);
                        }
                    });
                }
            }
            isColumnResizeSupportCreated = true;
        }
    }
    
    /* ------------------------------------------------------------------- */
    private void treeColumnResizeEvent(TreeColumn column)
    {
        // Resize events are ignored until updateColumnResize has created both lists.
        if ((columnWidthList == null) || (columnVisibleList == null)) return;
        
        int index = getTreeColumnIndex(column);
        if (index > -1)
        {
            // Column 0 cannot be hidden; it is clamped to at least 25 px.
            if (index == 0)
            {
                int columnWidth = column.getWidth();
                if (columnWidth < COLWIDTH_MIN_H) column.setWidth(COLWIDTH_MIN_H);
                
                /* Save Setting to Column Width List */
                if (index < columnWidthList.length) columnWidthList[index] = column.getWidth();
            }
            else
            {
                // For other columns, a width above 10 px is recorded. Dragging a column to 1–10 px
                // hides it, for example 8 px hides it and 11 px keeps it. The setWidth(0) call
                // fires another resize with width 0, which falls through both branches, so the
                // last recorded width is kept for showing the column again.
                if (column.getWidth() > COLWIDTH_MIN_L)
                {
                    /* Save Setting to Column Width List */
                    if (index < columnWidthList.length) columnWidthList[index] = column.getWidth();
                }
                else if (column.getWidth() > 0) 
                {
                    // Resizable is cleared before the width change so that the visibility recorded
                    // below is false.
                    column.setResizable(false);
                    column.setWidth(0);
                }
            }
            /* Save Setting to Column Visible List */
            if (index < columnVisibleList.length) columnVisibleList[index] = column.getResizable();
        }
    }
    
    /* ------------------------------------------------------------------- */
    /**
     * Updates the Columns of the select Tree to have the correct 
     * column width specified.
     */
    
    private void updateColumnResize(Tree tree)
    {
        if (!isColumnResizeSupport) return;
        
        /* Get Tree Column List */
        TreeColumn[] columns = getTree().getColumns();
        
        /* Initialize Column Visibility Boolean List, if it is not available */
        boolean columnVisibleListInit= false;
        // A list whose length differs from the column count, such as loaded settings for another
        // column set, is discarded. The widget's current state then becomes the baseline.
        if (columnVisibleList == null)                
        {
            columnVisibleList = new boolean[columns.length];
            columnVisibleListInit = true;
        }
        else if (columnVisibleList.length != columns.length)
        {
            columnVisibleList = new boolean[columns.length];
            columnVisibleListInit = true;
        }
        
        /* Initialize Column Width Integer List, if it is not available */
        boolean columnWidthListInit= false;
        if (columnWidthList == null)                
        {
            columnWidthList = new int[columns.length];
            columnWidthListInit = true;
        }
        else if (columnWidthList.length != columns.length)
        {
            columnWidthList = new int[columns.length];
            columnWidthListInit = true;
        }
        
        /* loop over all Tree Columns and update their Visibility and their Column Width */
        for (int i=0; i<columns.length; i++)
        {
            if (columns[i] != null)
            {
                // A failure on one column is only printed, and the remaining columns are still
                // updated.
                try
                {
                    /* update visibility of column */
                    if (columnVisibleListInit)
                    {
                        // On a fresh list, column 0 always counts as visible, and other columns of
                        // at most 10 px count as hidden.
                        if (i == 0) columns[i].setResizable(true);
                        else if (columns[i].getWidth() <= COLWIDTH_MIN_L)
                        {
                            columns[i].setResizable(false);
                        }
                        columnVisibleList[i] = columns[i].getResizable();
                    }
                    else
                    {
                        // With an existing list, the stored visibility drives the resizable flag.
                        columns[i].setResizable(columnVisibleList[i]);
                    }
                    
                    /* update column width */
                    if (columnWidthListInit) columnWidthList[i] = columns[i].getWidth();
                    else 
                    {
                        // Hidden columns are forced to width 0 while their stored width is kept.
                        if (columnVisibleList[i]) columns[i].setWidth(columnWidthList[i]);
                        else columns[i].setWidth(0);
                    }
                }
                catch (Exception e) {e.printStackTrace();}
            }
        }
    }
    
    /* ------------------------------------------------------------------- */
    // Column Order Support 
    /* ------------------------------------------------------------------- */
    
    private boolean isColumnOrderSupport = false;
    /**
     * Guards against attaching the move listeners more than once.
     */
    private boolean isColumnOrderSupportCreated = false;

    /**
     * Display order as returned by Tree.getColumnOrder: entry i is the creation index of the
     * column shown at position i.
     */
    protected int[] columnOrder = null;

    /* ------------------------------------------------------------------- */
    public void activateColumnOrderSupport()
    {
        // As with resize support, the flag must be set before restoring. loadSettings only loads
        // the order once this flag is set.
        isColumnOrderSupport = true;
        restoreColumnOrder();
    }
    
    /* ------------------------------------------------------------------- */
    private boolean restoreColumnOrder()
    {
        if (this.isColumnOrderSupport == false) return false;
        
        Tree tree = getTree();
        if (!GUIUtils.isValid(tree)) return false;
            
        /* Create column order support */
        createColumnOrderSupport();
            
        /* Update column order */
        updateColumnOrder(tree);            
        return true;
    }
    
    /* ------------------------------------------------------------------- */
    private void createColumnOrderSupport()
    {
        if (!isColumnOrderSupport) return;
        
        /* Update column order */
        if (isColumnOrderSupportCreated == false)
        {
            TreeColumn[] columns = getTree().getColumns();
            // Column 0 gets no move listener.
            for (int i=1; i<columns.length; i++)
            {
                if (columns[i] != null)
                {
                    /* add move listener to check the column order when the user moves a column */  
                    columns[i].addListener(SWT.Move, new Listener()
                    {
                        @Override
                        public void handleEvent(Event e)
                        {
                            // The check is posted to the display's event queue, so the order is
                            // read after the move event has been handled.
                            getTree().getDisplay().asyncExec(new Runnable()
                            {
                                @Override
                                public void run(){treeColumnOrderEvent((TreeColumn) e.widget);}
                            });
                        }
                    });
                }
            }
            isColumnOrderSupportCreated = true;
        }
    }
    
    /* ------------------------------------------------------------------- */
    private void treeColumnOrderEvent(TreeColumn column)
    {
        int[] columnOrderNew = getTree().getColumnOrder();
        
        /* if order has changed and first column has been touched, restore previous settings */
        if ((columnOrderNew.length > 0) && (columnOrderNew[0] != 0))
        {
            getTree().setColumnOrder(this.columnOrder);
        }
        // The order that is now in effect becomes the baseline for the next check.
        this.columnOrder = getTree().getColumnOrder();
    }

    /* ------------------------------------------------------------------- */
    /**
     * Updates the Columns of the select Tree to have the correct 
     * column order specified.
     */
    
    private void updateColumnOrder(Tree tree)
    {
        if (!isColumnOrderSupport) return;
    
        // A stored order is only applied if its length matches the current column count; otherwise
        // the current order replaces it. For example, [0,2,1] is applied to 3 columns but
        // discarded for 4.
        if (columnOrder == null)
        {
            columnOrder = getTree().getColumnOrder();
        } 
        else if (columnOrder.length != getTree().getColumnOrder().length)
        {
            columnOrder = getTree().getColumnOrder();
        }
        else
        {
            // SWT rejects an order that is not a permutation of the column indices. That failure
            // is only printed.
            try {getTree().setColumnOrder(this.columnOrder);}
            catch(Exception e) {e.printStackTrace();}
        }
    }
        
    /* ------------------------------------------------------------------- */
    /**
     * Get the position (index in the tree) of a given {@link TreeColumn}.
     * 
     * @param column the tree column
     * @return int index of the column <br>
     * -1 if the column is not in the selected tree or a null object is delivered.
     */

    protected int getTreeColumnIndex(TreeColumn column)
    {
        // Returns the creation index, which does not depend on display order, or -1 for null or a
        // column of another tree.
        if (column == null) return -1;
        Tree tree = column.getParent();
        if (tree == null) return -1;
        
        TreeColumn[] columns = tree.getColumns();
        for (int idx=0; idx<columns.length; idx++)
        {
            if (column.equals(columns[idx])) return idx;
        }
        return -1;                
    }
    
    /* ------------------------------------------------------------------- */
    // Copy to clipboard relevant section
    /* ------------------------------------------------------------------- */
    
    private static final String COPY_ERR = Z_NLS.ACustomTableViewer_COPY_ERR;
    /**
     * Each specific error text is the generic copy error followed by the reason on a new line.
     */
    private static final String COPY_ERR_SEPARATOR = COPY_ERR+GUIUtils.NEWLINE+Z_NLS.ACustomTableViewer_COPY_ERR_SEPARATOR;
    private static final String COPY_ERR_EMPTY = COPY_ERR+GUIUtils.NEWLINE+Z_NLS.ACustomTableViewer_COPY_ERR_EMPTY;
    
    /* ------------------------------------------------------------------- */
    /**
     * Copies the actual tree selection to the clip board, using a separator ID 
     * and a boolean, if only visible columns should be copied.
     * 
     * The result of the action depends on the setting of the boolean which controls 
     * the copy of visible columns only. Means if it is set the copy action only works
     * if there are columns visible in the actual selected tree (based on the last 
     * user settings).
     * 
     * @param isCopyVisible determines, if only visible columns 
     * should be part of the string copied to clip board
     * @param isWithCurrentOrder determines, if the columns are copied in their current order
     * @param separatorID separator Id, which determines the separator 
     * used to structure the data copied to clip board
     * @return String error text (null, if everything was OK)
     */
    
    public String copySelectionToClipBoardAsText(boolean isCopyVisible, boolean isWithCurrentOrder, int separatorID)
    {
        SeparatorItem separator = new SeparatorItem(separatorID);
        // An unknown separator ID is reported by SeparatorItem as -1, and nothing is copied.
        if (separator.getID() == SeparatorItem.ID_NONE) return COPY_ERR_SEPARATOR;  
        return copySelectionToClipBoardAsText(isCopyVisible, isWithCurrentOrder, separator.getValue());
    }

    /* ------------------------------------------------------------------- */
    /**
     * Copies the actual tree selection to the clip board, using a separator string
     * and a boolean, if only visible columns should be copied.
     * 
     * The result of the action depends on the setting of the boolean which controls 
     * the copy of visible columns only. Means if it is set the copy action only works
     * if there are columns visible in the actual selected tree (based on the last 
     * user settings).
     * 
     * @param separator separator used to structure the data copied to clip board
     * @return String error text (null, if everything was OK)
     */
    
    public String copySelectionToClipBoardAsText(boolean isCopyVisible, boolean isWithCurrentOrder, String separator)
    {
        if (!GUIUtils.isValid(getTree())) return COPY_ERR;
        
        Clipboard clipboard = null;
        try
        {
            // The text is built before any clipboard is allocated. An empty text leaves the
            // clipboard unchanged and returns COPY_ERR_EMPTY.
            String clipboardText = createClipboardText(isCopyVisible, isWithCurrentOrder, separator);
            if (!clipboardText.isEmpty())
            {
                /* creates new Clipboard object */
                clipboard = new Clipboard(getTree().getDisplay());
                    
                /* write text to clip board */
                clipboard.setContents(
                        new Object[]{clipboardText},
                        new Transfer[]{ TextTransfer.getInstance()});
            }
            else
            {
                return COPY_ERR_EMPTY;
            }
            
            /* if everything was OK, return null */
            return null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure is reported as COPY_ERR instead of being thrown.
            return COPY_ERR;
        }
        finally
        {
            // The Clipboard holds a native resource, so it is disposed on every path, including
            // failures.
            if (clipboard != null) clipboard.dispose();
        }
    }
    
    /* ------------------------------------------------------------------- */
    /**
     * Creates a String with the entries of the selected tree items and all their 
     * children, separated columnwise by the set separator and linewise
     * by {@link GUIUtils#NEWLINE}.
     * 
     * The result depends on the setting of the boolean which controls 
     * the copy of visible columns only. Means if it is set the selection 
     * will be limited to visible columns only.
     * 
     * @param isCopyVisible determines, if only visible columns 
     * should be part of the string copied to clip board
     * @param separator string used to separate columns in the copied string
     * @return String containing all selected rows and columns
     */
    
    private String createClipboardText(boolean isCopyVisible, boolean isWithCurrentOrder, String separator)
    {
        String clipboardText = "";
        
        /* Get Selection of Tree */
        TreeItem[] itemList = getTree().getSelection();
        // The result is empty if nothing is selected or columnVisibleList is missing. The list is
        // required even when isCopyVisible is false, so copying needs column resize support to
        // have been applied. With isCopyVisible, all columns being hidden also gives an empty
        // result.
        boolean isNoSelection = false;
        if (itemList == null)  isNoSelection = true;
        else if (itemList.length == 0) isNoSelection = true;
        else if (this.columnVisibleList == null) isNoSelection = true;    
        else if (this.columnVisibleList.length == 0) isNoSelection = true;    
        else if (isCopyVisible)
        {
            /* check if columns are visible at all */
            boolean isEmpty = true;
            for (boolean isVisible : columnVisibleList)
            {
                if (isVisible)
                {
                    isEmpty = false;
                    break;
                }
            }
            if (isEmpty) isNoSelection = true;
        }
        if (isNoSelection) return clipboardText;
        
        /* get tree for column names */
        ACustomTree tree = getTree();
        
        /* get column ordering */
        int[] colOrdering = tree.getColumnOrder();
        
        /* fill header */
        
        /* Add parent-child level column name to header */
        clipboardText = clipboardText+Z_NLS.ACustomTreeViewer_itemLevel+separator;
        
        for (int colIdx=0; colIdx < colOrdering.length; colIdx++)
        {
            int iColIdx = colIdx; 
            // With isWithCurrentOrder, columns are taken in display order; for example, order
            // [0,2,1] copies column 0, then 2, then 1.
            if (isWithCurrentOrder) iColIdx = colOrdering[colIdx];

            // The visibility lookup uses the creation index.
            if (!isCopyVisible || this.columnVisibleList[iColIdx])
            {
                /* fill header */
                clipboardText = clipboardText+tree.getColumn(iColIdx).getText();
                if (colIdx < colOrdering.length-1)
                {
                    clipboardText = clipboardText+separator;
                }
            }
        }
        // The header row is always followed by a newline.
        clipboardText = clipboardText+GUIUtils.NEWLINE;
        
        List<TreeItem> itemsExpanded=new ArrayList<>();
        List<TreeItem> items=new ArrayList<>();
        for (int itemIdx=0; itemIdx<itemList.length; itemIdx++)
        {
            TreeItem treeItem=itemList[itemIdx];
            if (treeItem == null) continue;
            
            items.add(treeItem);

            // A collapsed selected item is expanded to all levels so its descendants exist as
            // items. They are added right after it, and the item is remembered for collapsing
            // afterwards. An already expanded item contributes only itself; its children are
            // copied only if they are selected as well.
            if (!treeItem.getExpanded())
            {
                expandToLevel(treeItem.getData(), -1);
                itemsExpanded.add(treeItem);

                items.addAll(getAllItems(treeItem));
            }
        }
        
        for (int itemIdx=0; itemIdx<items.size(); itemIdx++)
        {
            TreeItem treeItem=items.get(itemIdx);
            if (treeItem == null) continue;
    
            // Refreshing labels makes sure that newly created items have their texts filled in
            // before getText is read.
            refresh(treeItem.getData(), true);
            
            /* Write parent-child level to string */
            clipboardText = clipboardText+Integer.toString(getItemLevel(treeItem));
            // The first field of each row is the depth: 1 for a top-level item, 2 for its
            // children, and so on.
            clipboardText = clipboardText+separator;
            
            for (int colIdx=0; colIdx < colOrdering.length; colIdx++)
            {
                int iColIdx = colIdx; 
                if (isWithCurrentOrder) iColIdx = colOrdering[colIdx];
    
                if (!isCopyVisible || this.columnVisibleList[iColIdx])
                {
                    /* fill tree content */
                    String sText = treeItem.getText(iColIdx);
                    /* clean sText of new line characters */
                    sText=sText.replaceAll("\r","");
                    // Line breaks and separator occurrences are stripped so that every row stays
                    // on one line with a consistent field count.
                    sText=sText.replaceAll("\n","");
                    /* clean sText of separator characters */
                    sText=sText.replace(separator,"");
                    clipboardText = clipboardText + sText;
                    
                    /* put separator into string */
                    if (colIdx < colOrdering.length-1)
                    {
                        clipboardText = clipboardText+separator;
                    }
                }
            }
            // No newline is added after the last row.
            if (itemIdx < items.size()-1)
            {
                clipboardText = clipboardText+GUIUtils.NEWLINE; 
            }
        }
    
        // Only the items expanded for copying are collapsed again, including all their
        // descendants. Items that were expanded before keep their state.
        for (TreeItem item:itemsExpanded)
        {
            if (item == null) continue;
            collapseToLevel(item.getData(), -1);
        }
        
        return clipboardText;
    }

    /* ------------------------------------------------------------------- */
    private List<TreeItem> getAllItems(TreeItem treeItem)
    {
        // Returns all descendants depth-first, parent before children. Each item is expanded so
        // that lazily created children exist.
        List<TreeItem> items=new ArrayList<>();

        if (treeItem == null) return items;

        if (!treeItem.getExpanded()) treeItem.setExpanded(true);
        if (treeItem.getItemCount() == 0) return items;

        for (TreeItem item:treeItem.getItems())
        {
            if (treeItem==null) continue;
            items.add(item);
            items.addAll(getAllItems(item));
        }

        return items;
    }
    
    /* ------------------------------------------------------------------- */
    private int getItemLevel( TreeItem treeItem )
    {
        // Counts the item itself plus one for each ancestor; null gives -1.
        int level=1;

        if (treeItem == null) return -1;

        TreeItem parentItem=treeItem;
        while((parentItem=parentItem.getParentItem()) != null) level++;

        return level;
    }

    /* ------------------------------------------------------------------- */
    // PropertyChangeListener Support
    /* ------------------------------------------------------------------- */
    
    /** Add a property change listener. */
    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    /** Remove a property change listener */
    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    /** Add a property change listener for a specific property */
    public void addPropertyChangeListener( String propertyName, PropertyChangeListener listener )
    {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    /** Remove a property change listener for a specific property */
    public void removePropertyChangeListener( String propertyName, PropertyChangeListener listener )
    {
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }
    
    /* ------------------------------------------------------------------- */
    /**
     * Report a bound property update to any registered observers
     */
    
    protected void firePropertyChange( String propertyName, Object oldValue, Object newValue )
    {
        // Following PropertyChangeSupport, no event is sent when the old and new values are equal
        // and non-null.
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
    
    /* ------------------------------------------------------------------- */
    // Load/Save Parameter to Preference Store
    /* ------------------------------------------------------------------- */

    /** Column Order Setting String */
    private static final String PREF_setting_ColOrder = "-ColOrder";
    /**
     * Keys are the caller's prefix plus a suffix; for example, the prefix "myTree" gives
     * "myTree-ColOrder".
     */
    private static final String DEF_setting_ColOrder  = "";
    private String setting_ColOrder = DEF_setting_ColOrder;
    
    private static final String PREF_setting_ColWidth = "-ColWidth";
    private static final String DEF_setting_ColWidth  = "";
    private String setting_ColWidth = DEF_setting_ColWidth;
    
    private static final String PREF_setting_ColVisible = "-ColVisible";
    private static final String DEF_setting_ColVisible  = "";
    private String setting_ColVisible = DEF_setting_ColVisible;
    
    /* ------------------------------------------------------------------- */
    /**
     * Load settings from preference store
     * 
     * @param preferenceStore Preference store used to save or restore Parameter
     * @return true if success, else false in case of an error 
     */
    
    public boolean loadSettings(Preferences preferenceStore, String preFix)
    {
        if (preferenceStore == null) return false;
        if (preFix == null) return false;
        
        try
        {                     
            // Only features activated before this call are loaded, so the activate methods must
            // run first.
            if (isColumnResizeSupport)
            {
                setting_ColWidth = preferenceStore.get(preFix+PREF_setting_ColWidth, DEF_setting_ColWidth);
                // A missing key leaves columnWidthList unchanged.
                if (!setting_ColWidth.equals(""))
                {
                    int[] iA = TypeUtil.intArrayFromString(setting_ColWidth);
                    // If parsing yields null, the previous list is kept. Loaded lists whose length
                    // differs from the column count are later replaced by the widget state.
                    if (iA != null) columnWidthList = iA;
                }
                
                setting_ColVisible = preferenceStore.get(preFix+PREF_setting_ColVisible, DEF_setting_ColVisible);
                if (!setting_ColVisible.equals(""))
                {
                    boolean[] bA = TypeUtil.boolArrayFromString(setting_ColVisible);
                    if (bA != null) columnVisibleList = bA;
                }
                
                /* Apply the loaded column widths and visibility to the tree */ 
                if (GUIUtils.isValid(getTree())) restoreColumnResize();
            }
            
            if (isColumnOrderSupport)
            {
                setting_ColOrder = preferenceStore.get(preFix+PREF_setting_ColOrder, DEF_setting_ColOrder);
                if (!setting_ColOrder.equals(""))
                {
                    int[] iA = TypeUtil.intArrayFromString(setting_ColOrder);
                    if (iA != null) columnOrder = iA;
                }
                // The loaded order is applied through updateColumnOrder, which discards it on a
                // length mismatch.
                if (GUIUtils.isValid(getTree())) restoreColumnOrder();
            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    /* ------------------------------------------------------------------- */
    /**
     * Save settings to preference store
     * 
     * @param preferenceStore Preference store used to save or restore Parameter
     * @return true if success, else false in case of an error 
     */
    
    public boolean saveSettings(Preferences preferenceStore, String preFix)
    {
        if (preferenceStore == null) return false;
        if (preFix == null) return false;
        
        try
        {
            /* Save Column Settings */
            if (GUIUtils.isValid(getTree()))
            {
                if (isColumnResizeSupport)
                {
                    // Widths and visibility come from the lists kept up to date by the resize
                    // listener.
                    if (columnWidthList != null)
                    {
                        preferenceStore.put(preFix+PREF_setting_ColWidth, 
                                                    TypeUtil.intArrayToString(columnWidthList));
                    }                 
                    if (columnVisibleList != null)
                    {
                        preferenceStore.put(preFix+PREF_setting_ColVisible, 
                                                    TypeUtil.boolArrayToString(columnVisibleList));
                    }
                }
                
                if (isColumnOrderSupport)
                {
                    // The order is read from the tree itself rather than from the cached field.
                    this.columnOrder = getTree().getColumnOrder();
                    if (columnOrder != null)
                    {
                        // Values are only put into the preferences node; flushing it is left to
                        // the caller.
                        preferenceStore.put(preFix+PREF_setting_ColOrder, 
                                                    TypeUtil.intArrayToString(columnOrder));
                    }
                } 
            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }    
}
