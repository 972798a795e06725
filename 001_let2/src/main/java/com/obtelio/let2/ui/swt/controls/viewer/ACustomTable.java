package com.obtelio.let2.ui.swt.controls.viewer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Comparator;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * abstract class for a custom table for LET2
 */
public abstract class ACustomTable extends Table {

	public static final String PROP_CHECK = "Check";
	public static final String PROP_SELECT = "Select";
	public static final String PROP_SELECTALL = "SelectAll";
	public static final String PROP_MOUSE_DOWN = "MouseDown";
	public static final String PROP_MOUSE_UP = "MouseUp";
	public static final String PROP_MOUSE_DC = "MouseDoubleClick";
	public static final String PROP_ENTER = "Enter";
	public static final String PROP_DELETE = "Delete";
	public static final String PROP_COPY = "Copy";
	public static final String PROP_PASTE = "Paste";
	public static final String PROP_UP = "Up";
	public static final String PROP_DOWN = "Down";
	public static final String PROP_LEFT = "Left";
	public static final String PROP_RIGHT = "Right";

	/**
	 * PropertyChangeSupport drops events whose old and new values are equal and non-null, hence
	 * pairs such as false/true or item/true.
	 */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	// only indicies can be stored because of a table refresh. eg. text of one
	// cell is changed
	protected int[] lastIdxs = new int[] {};
	protected boolean isBlockEvents = false;
	private boolean isOverwriteArrows = false;
	private int rowHeight = -1;
	protected MenuManager menu = null;
	private static final int ROW_MINHEIGHT = 19;// default header height: 19 px

	/**
	 * this table is based on SWT.Table with header and main lines visible.
	 */
	public ACustomTable(final Composite parent, int style) {
		super(parent, style);

		this.setHeaderVisible(true);
		this.setLinesVisible(true);
		this.setBackground(getDisplay().getSystemColor(SWT.COLOR_GRAY));
		this.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				firePropertyChange(ACustomTable.PROP_SELECT);
				// Unblocking must come after the fire, so a select caused by an overridden arrow
				// key is swallowed once before events flow again.
				blockEvents(false);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		// A check toggle also arrives as SWT.Selection, so the listener above fires PROP_SELECT
		// too. It was added first, so Select comes before Check.
		this.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (event.detail == SWT.CHECK) {
					firePropertyChange(ACustomTable.PROP_CHECK, event.item, true);
				}
			}
		});
		this.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// delete event
				if ((e.character == SWT.BS) || (e.character == SWT.DEL)) {
					firePropertyChange(ACustomTable.PROP_DELETE);
				}

				// copy, paste, selectall events
				if ((e.stateMask & SWT.CTRL) == SWT.CTRL)// CTRL pressed
				{
					if ((e.keyCode == 99) || (e.keyCode == 67))// "c"
					{
						firePropertyChange(ACustomTable.PROP_COPY);
					} else if ((e.keyCode == 118) || (e.keyCode == 86))// "v"
					{
						firePropertyChange(ACustomTable.PROP_PASTE);
					} else if ((e.keyCode == 97) || (e.keyCode == 65))// "a"
					{
						// selectAll sends no selection event, so PROP_SELECTALL is fired by hand,
						// after selectAll so the indices cover every row.
						selectAll();
						firePropertyChange(ACustomTable.PROP_SELECTALL);
					}
				}
			}
		});
		this.addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					firePropertyChange(ACustomTable.PROP_ENTER);
				} else if (e.keyCode == SWT.ARROW_UP) {
					if (isOverwriteArrows) {
						blockEvents(true);
						// Blocking here makes the selection event that follows the arrow key
						// restore lastIdxs instead of firing PROP_SELECT, so listeners move the
						// selection themselves. The flag is cleared only in widgetSelected.
						firePropertyChange(ACustomTable.PROP_UP, false, true);
					}
				} else if (e.keyCode == SWT.ARROW_DOWN) {
					if (isOverwriteArrows) {
						blockEvents(true);
						firePropertyChange(ACustomTable.PROP_DOWN, false, true);
					}
				} else if (e.keyCode == SWT.ARROW_LEFT) {
					// Left and Right always fire, whether or not arrow events are overridden.
					firePropertyChange(ACustomTable.PROP_LEFT, false, true);
				} else if (e.keyCode == SWT.ARROW_RIGHT) {
					firePropertyChange(ACustomTable.PROP_RIGHT, false, true);
				}
			}
		});
		this.addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent e) {
				// The MouseEvent goes as the old value and true as the new, so listeners get no
				// selection here. Only the double click passes the selection indices.
				firePropertyChange(ACustomTable.PROP_MOUSE_UP, e, true);
			}

			@Override
			public void mouseDown(MouseEvent e) {
				firePropertyChange(ACustomTable.PROP_MOUSE_DOWN, e, true);
			}

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				firePropertyChange(ACustomTable.PROP_MOUSE_DC, e);
			}
		});

		// set row heights to default value
		rowHeight = getItemHeight();
		// measure every row with the configured row height
		this.addListener(SWT.MeasureItem, new Listener() {
			public void handleEvent(Event event) {
				if (event.height != rowHeight) {
					event.height = rowHeight;
				}
			}
		});
	}

	public void createMenu(IMenuListener menuListener) {
		// the menu is created once and its content is rebuilt each time it is
		// shown
		if (menu == null) {
			menu = new MenuManager();
			menu.setRemoveAllWhenShown(true);
			this.setMenu(menu.createContextMenu(this));
		}
		menu.addMenuListener(menuListener);
	}

	/**
	 * preselect rows after refresh of the specific table
	 * 
	 * @param lastIdx
	 *            list of old selection indices
	 */
	public void setLastSelectedIndicies(int[] lastIdx) {
		// This is a copy, so later changes to the caller's array leave the stored selection as it
		// is. A null argument throws.
		lastIdxs = new int[lastIdx.length];
		for (int i = 0; i < lastIdx.length; i++) {
			lastIdxs[i] = lastIdx[i];
		}
	}

	public void refreshLastSelection() {
		if (lastIdxs.length != 0) {
			// it is possible that a stored index is wrong because of an added
			// or deleted row. check all indices
			boolean isUpdateOK = true;
			for (int i : lastIdxs) {
				// Restoring is all or nothing. With lastIdxs {2, 5} and 4 rows, index 5 is out of
				// range and no row is reselected.
				if (i >= getItemCount()) {
					isUpdateOK = false;
				}
			}

			// restore the selection only if all indices are still valid
			if (isUpdateOK) {
				setSelection(lastIdxs);
			}
		}
	}

	/**
	 * disable events while the table content will be updated
	 * 
	 * @param isBlockEvents
	 *            true = disable events, false enable events.
	 */
	protected void blockEvents(boolean isBlockEvents) {
		this.isBlockEvents = isBlockEvents;
	}

	/**
	 * overwrite the arrow events
	 * 
	 * @param isOverride
	 *            true = overwrite, false use default SWT events
	 */
	public void overrideArrowEvents(boolean isOverride) {
		this.isOverwriteArrows = isOverride;
	}

	/**
	 * Method to update the selection listener. Blocking events during table
	 * refresh.
	 * 
	 * @param propertyName
	 *            type (selection, up, down)
	 */
	protected void firePropertyChange(String propertyName) {
		if (!isBlockEvents) {
			// A null old value means the event always fires. The new value is the same array now
			// held in lastIdxs.
			lastIdxs = super.getSelectionIndices();

			firePropertyChange(propertyName, null, lastIdxs);
		} else {
			// update last selection
			refreshLastSelection();
		}
	}

	/**
	 * Method to update the selection listener. Blocking events during table
	 * refresh.
	 * 
	 * @param propertyName
	 *            type (selection, up, down)
	 */
	protected void firePropertyChange(String propertyName, MouseEvent e) {
		if (!isBlockEvents) {
			lastIdxs = super.getSelectionIndices();

			firePropertyChange(propertyName, e, lastIdxs);
		} else {
			// update last selection
			refreshLastSelection();
		}
	}

	/**
	 * get the current selected table indices and store them as last
	 * selection.
	 * 
	 * @return Array of the current selected indices.
	 */
	@Override
	public int[] getSelectionIndices() {
		// Any caller reading the selection overwrites the stored last selection, and a later
		// refreshLastSelection restores that state.
		lastIdxs = super.getSelectionIndices();
		return lastIdxs;
	}

	/**
	 * get the height of one row
	 * 
	 * @return height of one row
	 */
	public int getRowHeight() {
		return this.rowHeight;
	}

	/**
	 * set the height of one row. height must be bigger or equal than
	 * ROW_MINHEIGHT
	 * 
	 * @param rowHeight
	 *            height of one row
	 */
	public void setRowHeight(int rowHeight) {
		// Smaller values are ignored without notice, so setRowHeight(15) keeps the current height.
		if (rowHeight >= ACustomTable.ROW_MINHEIGHT) {
			this.rowHeight = rowHeight;
		}
	}

	/**
	 * This always returns 19 px, whatever header height the platform draws.
	 */
	public int getHeaderHeight() {
		// TODO solve dynamic problem
		return ACustomTable.ROW_MINHEIGHT;
	}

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

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	// allow subclassing of the SWT widget
	protected void checkSubclass() {
	}

	public static Comparator<TableColumn> SORTBYNAME = new Comparator<TableColumn>() {

		@Override
		public int compare(TableColumn c1, TableColumn c2) {
			// Null columns, then null texts, sort first. Texts compare with String.compareTo, so
			// case matters: "B" comes before "a".
			if ((c1 == null) && (c2 == null)) {
				return 0;
			} else if ((c1 == null) && (c2 != null)) {
				return -1;
			} else if ((c1 != null) && (c2 == null)) {
				return 1;
			} else {
				if ((c1.getText() == null) && (c2.getText() == null)) {
					return 0;
				} else if ((c1.getText() == null) && (c2.getText() != null)) {
					return -1;
				} else if ((c1.getText() != null) && (c2.getText() == null)) {
					return 1;
				} else {
					return c1.getText().compareTo(c2.getText());
				}
			}
		}
	};
}
