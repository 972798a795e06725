/*
 * Extends a JFace table viewer over an ACustomTable with click-to-sort columns, a buffered sort
 * state, column width and visibility tracking, column reordering, a column settings menu,
 * clipboard export of selected rows, and refreshes that keep checkbox states. A column click sets
 * the SWT table's sort column and direction, refreshes through a ViewerContentSorter, copies that
 * state into a buffer and fires a Sort property change. Resize and order support stay off until
 * their activate methods run; these then attach listeners once and keep the width, visibility and
 * order arrays in step with user changes. loadSettings and saveSettings move the sort state and
 * these arrays to and from OSGi Preferences, under keys built from a caller prefix, and
 * loadSettings only restores the features that were activated beforehand. A hidden column is one
 * with width zero and its resizable flag cleared, and the visibility array mirrors that flag.
 */
package com.obtelio.let2.ui.swt.controls.viewer;

import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.ui.swt.controls.viewer.copy.SeparatorItem;
import com.obtelio.let2.ui.swt.controls.viewer.menu.ColumnSetting;
import com.obtelio.let2.ui.swt.controls.viewer.menu.ColumnSettingDialog;
import com.obtelio.let2.ui.swt.controls.viewer.support.ViewerContentSorter;
import com.obtelio.let2.util.data.type.TypeUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;
import org.osgi.service.prefs.Preferences;

/**
 * Abstract; the constructor accepts only an ACustomTable, and the getTable override relies on that
 * for its cast.
 */
public abstract class ACustomTableViewer extends TableViewer {

    public static final String PROP_SORT = "Sort"; //$NON-NLS-1$
    /**
     * Delivers Sort events to the listeners registered through the property change methods near
     * the end of the class.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	// sorting
	private boolean isColumnSortSupportCreated = false;
	/**
	 * Buffered copy of the table's sort column and direction, taken after each column click, so
	 * the sort can be reapplied or saved; the direction stays zero until the first click.
	 */
	private TableColumn activeSortColumn = null;
	private int activeSortDirection;

	// check box selection
	private Map<Object, Boolean> cMap = new HashMap<Object, Boolean>();
	    
    // column resize support customized
    private boolean isColumnResizeSupport = false;
	/**
	 * Widths at or below this count as hidden: a user resize down to 10 or less collapses the
	 * column to zero and marks it hidden.
	 */
	private static final int COLWIDTH_MIN_L = 10;
    /**
     * Shortest saved width that the column settings menu reapplies when a column is shown again;
     * narrower widths are packed to their content instead, so a saved 20 leads to pack() while a
     * saved 40 is set as is.
     */
    protected static final int COLWIDTH_MIN_H = 25;
	private boolean isColumnResizeSupportCreated = false;
	/**
	 * Per-column width and visibility, indexed by creation index and not by display position; null
	 * until resize support runs or loadSettings fills them.
	 */
	protected int[] columnWidthList = null;
	protected boolean[] columnVisibleList = null;
	
    // column order support
    private boolean isColumnOrderSupport = false;
	private boolean isColumnOrderSupportCreated = false;
	/**
	 * Display order as returned by Table.getColumnOrder: entry i holds the creation index of the
	 * column shown at position i.
	 */
	protected int[] columnOrder = null;	

	/**
	 * The ArrayContentProvider means the viewer input must be an array or a collection.
	 */
	public ACustomTableViewer(ACustomTable table) {
		super(table);
		setContentProvider(new ArrayContentProvider());
		// Enable Tooltips
		ColumnViewerToolTipSupport.enableFor(this, ToolTip.NO_RECREATE);
	}

	@Override
	public ACustomTable getTable() {
		return (ACustomTable) super.getTable();
	}
	
	public void packColumns() {
		TableColumn[] columns = this.getTable().getColumns();
		for (TableColumn column : columns) {
			column.pack();
		}
	}
	
	/**
	 * Does its work only on the first call. The initial sort is a simulated click on the first
	 * column, which sorts it ascending unless the table already has that column as its sort
	 * column; in that case the click flips the direction.
	 */
	public void createColumnSortSupport() {
		if (!this.isColumnSortSupportCreated) {
			// init column sort listeners 
			this.addColumnSortSupport();
	        // initialize sorting with the first column
	        TableColumn[] columns = getTable().getColumns();
	        if (columns.length > 0) {
	        	this.tableColumnClickedEvent(columns[0]);
	        }
		}		
	}

	/**
	 * Like the no-argument form, but starts on sortedColumn when that column belongs to this
	 * table; a null or foreign column falls back to the first column, and a table with no columns
	 * is left unsorted.
	 */
	public void createColumnSortSupport(TableColumn sortedColumn) {
		if (!this.isColumnSortSupportCreated) {
			// init column sort listeners 
			this.addColumnSortSupport();
			
	        // initialize sorting with the given column (if it is part of the table)  
	        TableColumn[] columns = getTable().getColumns();
	        for (int i = 0; i < columns.length; i++) {
	        	if (columns[i].equals(sortedColumn)) {
	        		this.tableColumnClickedEvent(sortedColumn);
	        		return;
	        	}
	        }
	        // given column not found: init with first column
	        if (columns.length > 0) {
	        	this.tableColumnClickedEvent(columns[0]);
	        }
		}		
	}
                
    // hook for data type aware sorting

	public boolean setColumnDataType(TableColumn sortedColumn, boolean isFixedDataType) {
        // no valid type found here: standard sorter used
		return true;
	}

    /* 
     * Stage 1: table column clicked support
     */
	
	private void addColumnSortSupport() {
        // adds the column sort listener to the table columns for active sorting
		addColumnSelectionListeners(this);
        
        // initialize the comparator
        setComparator(new ViewerContentSorter(this));
        
        // Marks setup as done so the public create methods never add a second sort listener to a
        // column.
        this.isColumnSortSupportCreated = true;		
	}	
	
    /**
     * Listeners go only on the columns that exist now; columns added later get no sort listener.
     */
    private void addColumnSelectionListeners(TableViewer tableViewer) {
    	TableColumn[] columns = tableViewer.getTable().getColumns();
    	for (int i = 0; i < columns.length; i++) {
    		addColumnSelectionListener(columns[i]);
    	}
    }
    
    private void addColumnSelectionListener(TableColumn column) {
    	column.addSelectionListener(new SelectionAdapter() {
    		@Override
    		public void widgetSelected(SelectionEvent e) {
    			tableColumnClickedEvent((TableColumn) e.widget);
    		}
    	});
    }

    /**
     * Clicking the current sort column flips its direction; clicking any other column makes it the
     * sort column, ascending. For example, clicking Name twice gives UP and then DOWN. The table
     * state is set before the refresh so the refresh sorts with it, and the buffer is updated
     * before the event so listeners that read getColumnSortIndex see the new state.
     */
    private void tableColumnClickedEvent(TableColumn column) {
    	Table table = column.getParent();
    	if (column.equals(table.getSortColumn())) {
    		table.setSortDirection(table.getSortDirection() == SWT.UP ? SWT.DOWN : SWT.UP);
    	} else {
    		table.setSortColumn(column);
    		table.setSortDirection(SWT.UP);
    	}
        refresh();
        // update sort info after active column properties change
        updateBufferedSort();
        // The old value false and the new value true always differ, so PropertyChangeSupport
        // delivers this event on every click.
        firePropertyChange(PROP_SORT, false, true);
    }
    

    /* 
     * Stage 2: support for buffered sort info
     */

    public int getColumnSortIndex() {
    	if (activeSortColumn==null) {
    		return -1;
    	}
    	int idx;
   		// Looks up the buffered column's current creation index; returns -1 if that column is no
   		// longer in the table.
   		for (idx = 0; idx < getTable().getColumns().length; idx++) {
    		if (getTable().getColumns()[idx].equals(activeSortColumn)) {
    			return idx;
    		}
    	}
    	return -1;
    }
    
    /**
     * Returns SWT.UP or SWT.DOWN once a sort has been buffered, and zero before any sort.
     */
    public int getColumnSortDirection() {
    	return activeSortDirection;
    }

    /**
     * Checks the arguments before touching the buffer, so a rejected call leaves the previous sort
     * in place; an index past the last column, or a direction other than SWT.UP or SWT.DOWN,
     * returns false.
     */
    public boolean restoreBufferedSort(int columnIndex, int sortDirection) {
		if (columnIndex >= getTable().getColumnCount()) {
			return false;
		}
		if (sortDirection != SWT.UP && sortDirection != SWT.DOWN) {
			return false;
		}
		activeSortColumn = getTable().getColumn(columnIndex);
		activeSortDirection = sortDirection;
		restoreBufferedSort();
		return true;
    }
    
    /**
     * Copies the table's sort state into the buffer; it is called only from the column click
     * handler.
     */
    private void updateBufferedSort() {
		activeSortColumn = getTable().getSortColumn();
		activeSortDirection = getTable().getSortDirection();
    }
    
    /**
     * Reapplies the buffered sort to the table and refreshes. Returns false without refreshing
     * when nothing has been buffered or the buffered direction is invalid.
     */
    public boolean restoreBufferedSort() {
    	if (activeSortColumn==null) {
    		return false;
    	}
		if (activeSortDirection != SWT.UP && activeSortDirection != SWT.DOWN) {
			return false;
		}
		getTable().setSortColumn(activeSortColumn);
		getTable().setSortDirection(activeSortDirection);
		refresh();
		return true;
    }
    
    
    /* 
     * Stage 3: support for buffered selection state
     */
    
	/**
	 * Returns the first item equaling to element
	 * @param element the object of the <code>Item</code> (<code>TableItem</code> or <code>TreeItem</code>) to be returned
	 * @return the first equaling item
	 */
	public Widget findItemWidget(Object element) {
		// Exposes the viewer's protected findItem lookup to callers outside the class.
		return findItem(element);
	}
		
	/**
	 * Clears and rebuilds the map so that states of elements no longer shown are dropped. Elements
	 * that are equal share one entry, and the last such item scanned wins.
	 */
	private void saveCheckBoxConfig() {
		cMap.clear();
		for (TableItem item : getTable().getItems()) {
			cMap.put(item.getData(), item.getChecked());
		}			
	}

	/**
	 * Only items whose element was present before the refresh get their state back; new elements
	 * keep whatever state the refresh gave them.
	 */
	private void restoreCheckBoxConfig() {
		for (TableItem item : getTable().getItems()) {
			Object data = item.getData();
			if (data!=null && !cMap.isEmpty()) {
				if (cMap.containsKey(data)) {
					item.setChecked(cMap.get(data));
				}
			}
		}			
	}
	
    
    /* 
     * Stage 4: support for customized column settings menu
     */

	public void createMenuColumns(IMenuManager manager) {
		// Adds one action that opens the column dialog. The setting list is built when the menu is
		// filled, so it holds the titles and visibility of that moment.
		if (!GUIUtils.isValid(getTable())) {
			return;
		}
		if (manager == null) {
			return;
		}
		// The dialog edits these same setting objects, and the run method reads them back after
		// the dialog closes.
		final List<ColumnSetting> settingList = initColumnList();
		
	    Action action = new Action(Z_NLS.ACustomTableViewer_columnMenu) {
	    	@Override
	    	public void run() {
	    		super.run();
	    		ColumnSettingDialog columnSettingDialog = new ColumnSettingDialog(getTable().getShell());
	    		columnSettingDialog.initialize(settingList);
	    		
	    		columnSettingDialog.open();
	    		// update from column setting dialog
	    		for (ColumnSetting setting : settingList) {
	    			if (setting==null) {
	    				continue;
	    			}
	    			int index = setting.getColumnIdx();
	    			TableColumn column = getTable().getColumn(index);
	    			if (column==null) {
	    				continue;
	    			}
	    			// A hidden column gets width zero and resizable false, which the resize
	    			// listener and the visibility array both read as hidden. A shown column gets
	    			// its stored width if that is above COLWIDTH_MIN_H; otherwise it is packed.
	    			if (!setting.isVisible()) {
	    				column.setResizable(false);
	    				column.setWidth(0);
	    			} else {
	    				column.setResizable(true);
	    				if (index != -1) {
	    					if (columnWidthList!=null) {
	    						int width = columnWidthList[index];
	    		    			if (width > COLWIDTH_MIN_H) {
	    		    				column.setWidth(width);
	    		    			} else {
	    		        			column.pack();
	    		    			}
	    	    			} else {
	    	        			column.pack();
	    	    			}
	    				} else {
	    					column.pack();
	    				}
	    			}
				}
	    		// Refreshes with label updates so that cells of newly shown columns get their
	    		// text.
	    		refresh(true);
	    	}
	    };
	    if (action != null) {
	    	manager.add(action);
	    }
	}
	
	/**
	 * Uses each column's resizable flag as its visibility and sorts by creation index, so the
	 * dialog lists columns in creation order whatever their display order.
	 */
	private List<ColumnSetting> initColumnList() {
		List<ColumnSetting> settingList = new ArrayList<ColumnSetting>();
		for (TableColumn column : getTable().getColumns()) {
			if (column==null) {
				continue;
			}
			ColumnSetting setting = new ColumnSetting(getTableColumnIndex(column), column.getText(), column.getResizable());
			settingList.add(setting);
		}
		Collections.sort(settingList, ColumnSetting.SORTBYINDEX_UP);
		return settingList;
	}
	

    /* 
     * Stage 5: support for customized column resize (bonus: no resizing below COLWIDTH_MIN_L)
     */

    public void activateColumnResizeSupport() {
    	// Must be called before loadSettings, or the saved widths and visibility are not read.
    	this.isColumnResizeSupport = true;
    	this.restoreColumnResize();
    }
    
    /**
     * Attaches the resize listeners on first use, then syncs the arrays and the columns; returns
     * false when the feature is off or the table is not valid.
     */
    private boolean restoreColumnResize() {
    	if (!this.isColumnResizeSupport) {
    		return false;
    	}
    	
    	final Table table = getTable();
    	if (!GUIUtils.isValid(table)) {
    		return false;
    	}
    	
		this.createColumnResizeSupport();

		updateColumnResize(table);
		
		return true;
    }
	
    private void createColumnResizeSupport() {
    	if (!this.isColumnResizeSupport) {
    		return;
    	}

        // add listener for table column resize
        TableColumn[] columns = getTable().getColumns();
        // The created flag is set after the loop, so a later call adds no more listeners; it is
        // set even when the table has no columns yet.
        for (int i = 0; i < columns.length; i++) {
        	if (!this.isColumnResizeSupportCreated) {
        		if (columns[i]!=null) {
        			columns[i].addControlListener(new ControlAdapter() {
        				@Override
        				public void controlResized(ControlEvent e) {
        					tableColumnResizeEvent((TableColumn) e.widget);
        				};
        			});
        		}			
        	}
        }
    	this.isColumnResizeSupportCreated = true;        
    }

    /* Stage 2: table column resize support */

    private void tableColumnResizeEvent(TableColumn column) {
    	// Resize events are ignored until updateColumnResize has allocated both arrays.
    	if ((this.columnWidthList==null) || (this.columnVisibleList==null)) {
    		// sanity
    		return;
    	}

		// Example: dragging a column to 50 stores 50. Dragging it to 8 sets its width to 0 and
		// resizable to false; a width of 0 stores nothing and only records the column as hidden.
		// The stored width therefore keeps its last value above 10, which is what is used when the
		// column is shown again.
		int index = getTableColumnIndex(column);
		if (index != -1) {
			if (column.getWidth() > COLWIDTH_MIN_L) {
				if (index < this.columnWidthList.length) {
					// update size list (only when valid width is set)
					this.columnWidthList[index] = column.getWidth();
				}
			} else if (column.getWidth() > 0) {
				column.setResizable(false);
				column.setWidth(0);
			}
			if (index < this.columnVisibleList.length) {
				// update visibility list
				this.columnVisibleList[index] = column.getResizable();
			}
		}
    }

    /**
     * On first use, or when the column count no longer matches an array, that array is rebuilt
     * from the columns as they are now; otherwise the stored arrays are pushed onto the columns.
     * For example, two saved widths [80, 120] for two columns are set back, while three saved
     * widths for two columns are replaced by the current widths.
     */
    private void updateColumnResize(Table table) {
   		if (!this.isColumnResizeSupport) {
			return;
		}

        // update visibility array config
		TableColumn[] columns = getTable().getColumns();
        boolean columnVisibleListInit = false;
        if (this.columnVisibleList == null) {
        	this.columnVisibleList = new boolean[columns.length];
        	columnVisibleListInit = true;
        } else if (this.columnVisibleList.length != columns.length) {
        	this.columnVisibleList = new boolean[columns.length];
        	columnVisibleListInit = true;
        }

        boolean columnWidthListInit = false;
        if (this.columnWidthList == null) {
        	this.columnWidthList = new int[columns.length];
        	columnWidthListInit = true;
        } else if (this.columnWidthList.length != columns.length) {
        	this.columnWidthList = new int[columns.length];
        	columnWidthListInit = true;
        }

        for (int i = 0; i < columns.length; i++) {
        	if (columns[i] != null) {
        		try {
					if (columnVisibleListInit) {
						// On first build, columns that are 10 wide or narrower start out hidden.
						if (columns[i].getWidth() <= COLWIDTH_MIN_L) {
							columns[i].setResizable(false);
						}
						this.columnVisibleList[i] = columns[i].getResizable();
					} else {
						columns[i].setResizable(this.columnVisibleList[i]);
					}
					if (columnWidthListInit) {
						this.columnWidthList[i] = columns[i].getWidth();
					} else {
						// A hidden column is forced to width 0 whatever width is stored for it.
						if (this.columnVisibleList[i]) {
							columns[i].setWidth(this.columnWidthList[i]);
						} else {
							columns[i].setWidth(0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        }
    }
   
    
    /* 
     * Stage 6: support for customized column order
     */

    public void activateColumnOrderSupport() {
    	// Must run before loadSettings, or the saved column order is not read.
    	this.isColumnOrderSupport = true;
    	this.restoreColumnOrder();
    }

    /**
     * Attaches the move listeners on first use, then syncs the order; returns false when the
     * feature is off or the table is not valid.
     */
    private boolean restoreColumnOrder() {
    	if (!this.isColumnOrderSupport) {
    		return false;
    	}
    	
    	final Table table = getTable();
    	if (!GUIUtils.isValid(table)) {
    		return false;
    	}
    	
		this.createColumnOrderSupport();

		updateColumnOrder(table);
		
		return true;
    }

    private void createColumnOrderSupport() {
   		if (!this.isColumnOrderSupport) {
			return;
		}

    	// Listeners are added only once. SWT.Move fires on a column when the user drags it to a
    	// new position.
    	if (!this.isColumnOrderSupportCreated) {
    		// add listener for table move (supports drag and drop)
    		TableColumn[] columns = getTable().getColumns();
    		for (int i = 0; i < columns.length; i++) {
    			if (columns[i] != null) {
    				columns[i].addListener(SWT.Move, new Listener() {
    					@Override
    					public void handleEvent(Event e) {
    						tableColumnOrderEvent((TableColumn) e.widget);
    					}
    				});
    			}
    		}
    		this.isColumnOrderSupportCreated = true;
    	}
    }
    
    /**
     * Takes the full order from the table rather than from the moved column, because one move can
     * shift several positions.
     */
    private void tableColumnOrderEvent(TableColumn column) {
    	// update order array
    	this.columnOrder = getTable().getColumnOrder();
    }
    
    /**
     * A stored order of matching length is applied to the table; a null or mismatched order is
     * replaced by the table's current order. Table.setColumnOrder rejects an array that is not a
     * permutation of the column indices, and the catch only prints that.
     */
    private void updateColumnOrder(Table table) {
    	if (!this.isColumnOrderSupport) {
			return;
		}

  		if (this.columnOrder == null) {
    		this.columnOrder = getTable().getColumnOrder();

    	} else if (this.columnOrder.length != getTable().getColumnOrder().length) {
    		this.columnOrder = getTable().getColumnOrder();
    		
    	} else {
    		try {
    			getTable().setColumnOrder(this.columnOrder);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    

    /* 
     * Stage 7: helper function for internal column index implementation
     */

	protected int getTableColumnIndex(TableColumn column) {
		// Returns the column's creation index within its own table, or -1 for a null column or one
		// that is not found.
		if (column==null) {
			return -1;
		}
		Table table = column.getParent();
		if (table==null) {
			return -1;
		}
		TableColumn[] columns = table.getColumns();
		for (int idx = 0; idx < columns.length; idx++) {
    		if (column.equals(columns[idx])) {
    			return idx;
    		}
    	}
    	return -1;
	}    

	    
    /* 
     * Stage 8: support for copy to clipboard
     */

	private static final String COPY_ERR = Z_NLS.ACustomTableViewer_COPY_ERR;
	/**
	 * Error texts combine the general copy error with a specific reason, separated by
	 * GUIUtils.NEWLINE.
	 */
	private static final String COPY_ERR_SEPARATOR = COPY_ERR + GUIUtils.NEWLINE + Z_NLS.ACustomTableViewer_COPY_ERR_SEPARATOR;
	private static final String COPY_ERR_EMPTY = COPY_ERR + GUIUtils.NEWLINE + Z_NLS.ACustomTableViewer_COPY_ERR_EMPTY;
    
    /**
     * An ID that SeparatorItem resolves to ID_NONE returns the separator error without copying
     * anything.
     */
    public String copySelectionToClipBoardAsText(boolean isCopyVisible, boolean isWithCurrentOrder, int separatorID) {
    	SeparatorItem separator = new SeparatorItem(separatorID);
    	if (separator.getID() == SeparatorItem.ID_NONE) {
    		return COPY_ERR_SEPARATOR;
    	}

    	return copySelectionToClipBoardAsText(isCopyVisible, isWithCurrentOrder, separator.getValue());
    }
    
    /**
     * Returns null on success, COPY_ERR_EMPTY when there is nothing to copy, and COPY_ERR for an
     * invalid table or any exception.
     */
    public String copySelectionToClipBoardAsText(boolean isCopyVisible, boolean isWithCurrentOrder, String separator) {
		if (!GUIUtils.isValid(this.getTable())) {
			return COPY_ERR;
		}

		Clipboard clipboard = null;
		try {
			String clipboardText = createClipboardText(isCopyVisible, isWithCurrentOrder, separator);
			if (!clipboardText.isEmpty()) {
				clipboard = new Clipboard(getTable().getDisplay());
				clipboard.setContents(new Object[] { clipboardText }, new Transfer[] { TextTransfer.getInstance() });
				return null;
			} else {
		    	return COPY_ERR_EMPTY;				
			}
		} catch (Exception e) {
			e.printStackTrace();
	    	return COPY_ERR;
		} finally {
			// Once created, the clipboard handle is disposed on every path.
			if (clipboard != null) {
				clipboard.dispose();
			}
		}
	}
	
	/**
	 * Builds a header row and one row per selected item, with cells joined by separator and rows
	 * by GUIUtils.NEWLINE. isCopyVisible skips hidden columns; isWithCurrentOrder walks the
	 * columns in display order instead of creation order.
	 */
	private String createClipboardText(boolean isCopyVisible, boolean isWithCurrentOrder, String separator) {
		String clipboardText = ""; //$NON-NLS-1$
		
		// simple selection
		int[] indexList = getTable().getSelectionIndices();
		boolean isNoSelection = false;
		if (indexList == null) {
			isNoSelection = true;
		} else if (indexList.length== 0) {
			isNoSelection = true;
		} else if (columnVisibleList==null) {
			isNoSelection = true;
		} else if (columnVisibleList.length==0) {
			isNoSelection = true;
		} else if (isCopyVisible) {
			boolean isEmpty = true;
    		for (boolean isVisible : columnVisibleList) {
				if (isVisible) {
					isEmpty = false;
					break;
				}
			}
    		isNoSelection = isEmpty;
		}
		if (isNoSelection) {
			return clipboardText;
		}

		ACustomTable table = getTable();

		// header line with the column titles
		int[] colOrdering = table.getColumnOrder();
		// last display position that is written, so no separator follows it
		int lastColIdx = colOrdering.length - 1;
		// Moves lastColIdx back past hidden trailing columns so that no separator follows the last
		// written cell. Example: with order [2,0,1], visibility [true,false,true] and current
		// order on, position 2 shows column 1, which is hidden, so lastColIdx drops to 1. The
		// header is then the title of column 2, a separator, and the title of column 0.
		if (isCopyVisible) {
			while (lastColIdx > 0 && !columnVisibleList[isWithCurrentOrder ? colOrdering[lastColIdx] : lastColIdx]) {
				lastColIdx--;
			}
		}
		for (int colIdx = 0; colIdx < colOrdering.length; colIdx++) {
			int iColIdx = colIdx;
			if (isWithCurrentOrder) {
				iColIdx = colOrdering[colIdx]; 
			}
			if (isCopyVisible) {
				if (!columnVisibleList[iColIdx]) {
					continue;
				}
			}
			clipboardText += table.getColumn(iColIdx).getText();
			if (colIdx < lastColIdx) {
				clipboardText += separator;
			}
		}
		clipboardText += GUIUtils.NEWLINE;			

		for (int itemIdx = 0; itemIdx < indexList.length; itemIdx++) {
			int index = indexList[itemIdx];
			// Skips any index outside the current range of items.
			if (index < 0) {
				continue;
			}
			if (index >= table.getItemCount()) {
				continue;
			}
			
			final TableItem tableItem = table.getItem(index);
			if (tableItem == null) {
				continue;
			}

			// refresh the item labels before doing the copy
			this.refresh(tableItem.getData(), true);

			// Cells use the same column walk and separator rule as the header, so each row lines
			// up under the titles.
			for (int colIdx = 0; colIdx < colOrdering.length; colIdx++) {
				int iColIdx = colIdx;
				if (isWithCurrentOrder) {
					iColIdx = colOrdering[colIdx]; 
				}
				if (isCopyVisible) {
					if (!columnVisibleList[iColIdx]) {
						continue;
					}
				}
				String sText = tableItem.getText(iColIdx);
				
				// remove line breaks and separators from the cell text
				sText = sText.replaceAll("\r", ""); //$NON-NLS-1$ //$NON-NLS-2$
				sText = sText.replaceAll("\n", ""); //$NON-NLS-1$ //$NON-NLS-2$
				sText = sText.replace(separator, ""); //$NON-NLS-1$
				clipboardText += sText;
				if (colIdx < lastColIdx) {
					clipboardText += separator;
				}
			}
			// The header always ends with a newline, but no newline follows the last row.
			if (itemIdx < indexList.length - 1) {
				clipboardText += GUIUtils.NEWLINE;
			}
		}
		return clipboardText;
	}

	
	/*
	 * refresh customization
	 */

	// note: refresh() with box check save support
	
	/**
	 * Calling this method will keep set checkbox items.
	 */
	@Override
	public void refresh() {
		// Every refresh overload wraps the superclass call in a save and restore of the checkbox
		// map, so sorting, label updates and content changes keep the checked items.
		saveCheckBoxConfig();

	    super.refresh();

	    restoreCheckBoxConfig();
	}
	
	/**
	 * Calling this method will keep set checkbox items.
	 */
	@Override
	public void refresh(Object element, boolean updateLabels, boolean reveal) {
		saveCheckBoxConfig();

		super.refresh(element, updateLabels, reveal);

	    restoreCheckBoxConfig();
	}

	/**
	 * Calling this method will keep set checkbox items.
	 */
	@Override
	public void refresh(boolean updateLabels, boolean reveal) {
		saveCheckBoxConfig();

		super.refresh(updateLabels, reveal);

	    restoreCheckBoxConfig();
	}
	
	/**
	 * Calling this method will keep set checkbox items.
	 */
	@Override
	public void refresh(Object element) {
		saveCheckBoxConfig();

		super.refresh(element);

	    restoreCheckBoxConfig();
	}

	/**
	 * Calling this method will keep set checkbox items.
	 */
	@Override
	public void refresh(Object element, boolean updateLabels) {
		saveCheckBoxConfig();

		super.refresh(element, updateLabels);

	    restoreCheckBoxConfig();
	}

	/**
	 * Calling this method will keep set checkbox items.
	 */
	@Override
	public void refresh(boolean updateLabels) {
		saveCheckBoxConfig();

	    super.refresh(updateLabels);

	    restoreCheckBoxConfig();
	}
	
	/*
	 * Support App Settings
	 */
	
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
    
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }

    /**
     * Protected so that subclasses can raise their own property events through the same listener
     * list.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

	// sorting
	private static final String PREF_setting_SortIdx = "-SortIdx"; //$NON-NLS-1$
	/**
	 * -1 means nothing was saved; loadSettings restores a sort only when both the index and the
	 * direction differ from it.
	 */
	private static final int DEF_setting_SortIdx = -1;  
	private int setting_SortIdx = DEF_setting_SortIdx;
	
	private static final String PREF_setting_SortDir = "-SortDir"; //$NON-NLS-1$
	private static final int DEF_setting_SortDir = -1;  
	private int setting_SortDir = DEF_setting_SortDir;

    // column order
    private static final String PREF_setting_ColOrder = "-ColOrder"; //$NON-NLS-1$
	/**
	 * An empty stored string means no array was saved, and the current array is then left as it
	 * is.
	 */
	private static final String DEF_setting_ColOrder = ""; //$NON-NLS-1$ 
	private String setting_ColOrder = DEF_setting_ColOrder;

    // column size
    private static final String PREF_setting_ColWidth = "-ColWidth"; //$NON-NLS-1$
	private static final String DEF_setting_ColWidth = ""; //$NON-NLS-1$ 
	private String setting_ColWidth = DEF_setting_ColWidth;
	
	// column visibility
	private static final String PREF_setting_ColVisible = "-ColVisible"; //$NON-NLS-1$
	private static final String DEF_setting_ColVisible = ""; //$NON-NLS-1$ 
	private String setting_ColVisible = DEF_setting_ColVisible;
	
	/**
	 * General callback: Restore saved settings
	 */
    public boolean loadSettings(final Preferences preferenceStore, final String preFix) {
    	// Keys are the prefix plus a fixed suffix; for example, the prefix "orders" gives
    	// "orders-SortIdx". A null store or prefix returns false, and any exception while reading
    	// is printed and also returns false.
    	if (preferenceStore == null) {
			 return false;
		 }
		 if (preFix == null) {
			 return false;
		 }
		try {
			this.setting_SortIdx = preferenceStore.getInt(preFix + PREF_setting_SortIdx, DEF_setting_SortIdx);
			this.setting_SortDir = preferenceStore.getInt(preFix + PREF_setting_SortDir, DEF_setting_SortDir);
			// An index of -1, which saveSettings writes when no sort existed, skips the sort
			// restore.
			if ((this.setting_SortIdx != DEF_setting_SortIdx)
					&& (this.setting_SortDir != DEF_setting_SortDir)
					&& GUIUtils.isValid(this.getTable())) {
				this.restoreBufferedSort(this.setting_SortIdx, this.setting_SortDir);
			}

			if (this.isColumnResizeSupport) {				
				this.setting_ColWidth = preferenceStore.get(preFix + PREF_setting_ColWidth, DEF_setting_ColWidth);
			    if (!this.setting_ColWidth.equals(DEF_setting_ColWidth)) {
			    	int[] iA = TypeUtil.intArrayFromString(this.setting_ColWidth);
			    	// A null parse result keeps the current array.
			    	if (iA!=null) {
			    		this.columnWidthList = iA;
			    	}
				}

				this.setting_ColVisible = preferenceStore.get(preFix + PREF_setting_ColVisible, DEF_setting_ColVisible);
			    if (!this.setting_ColVisible.equals(DEF_setting_ColVisible)) {
			    	boolean[] bA = TypeUtil.boolArrayFromString(this.setting_ColVisible);
			    	if (bA!=null) {
			    		this.columnVisibleList = bA;
			    	}
				}
			    
				// The arrays are applied only after both are loaded. If their lengths match the
				// column count, updateColumnResize pushes them onto the columns; otherwise it
				// rebuilds them.
				if (GUIUtils.isValid(this.getTable())) {
					this.restoreColumnResize();
				}
			}

			if (this.isColumnOrderSupport) {				
				this.setting_ColOrder = preferenceStore.get(preFix + PREF_setting_ColOrder, DEF_setting_ColOrder);
			    if (!this.setting_ColOrder.equals(DEF_setting_ColOrder)) {
			    	int[] iA = TypeUtil.intArrayFromString(this.setting_ColOrder);
			    	if (iA!=null) {
			    		this.columnOrder = iA;
			    	}
				}

				if (GUIUtils.isValid(this.getTable())) {
					this.restoreColumnOrder();
				}
	    	}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

    /**
	 * General callback: Save current settings
	 */
    public boolean saveSettings(final Preferences preferenceStore, final String preFix) {
    	// When the table is not valid, nothing is written but the method still returns true.
    	if (preferenceStore == null) {
			 return false;
		 }
		 if (preFix == null) {
			 return false;
		 }
		try {
			if (GUIUtils.isValid(this.getTable())) {
				// Before any sort, this stores -1 for the index and 0 for the direction.
				this.setting_SortIdx = this.getColumnSortIndex(); 
				preferenceStore.putInt(preFix + PREF_setting_SortIdx, this.setting_SortIdx);
				this.setting_SortDir = this.getColumnSortDirection(); 
				preferenceStore.putInt(preFix + PREF_setting_SortDir, this.setting_SortDir);

				if (this.isColumnResizeSupport) {
					if (this.columnWidthList != null) {
						preferenceStore.put(preFix + PREF_setting_ColWidth, TypeUtil.intArrayToString(this.columnWidthList));
					}
					if (this.columnVisibleList != null) {
						preferenceStore.put(preFix + PREF_setting_ColVisible, TypeUtil.boolArrayToString(this.columnVisibleList));
					}
				}

				if (this.isColumnOrderSupport) {
					// Reads the order from the table at save time instead of using the buffered
					// copy.
					this.columnOrder = getTable().getColumnOrder();	
					if (this.columnOrder != null) {
						preferenceStore.put(preFix + PREF_setting_ColOrder, TypeUtil.intArrayToString(this.columnOrder));
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
