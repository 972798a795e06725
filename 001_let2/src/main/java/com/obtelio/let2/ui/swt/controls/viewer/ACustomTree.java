/*
 * Republishes an SWT tree's selection, expand, collapse, check, key, traversal and mouse events as
 * named property changes through one PropertyChangeSupport. The constructor registers every SWT
 * listener, each of which calls one of the firePropertyChange overloads, which all end in the
 * support object and reach subscribers added by property name or for all names. Most events carry
 * the current selected items as the new value, while expand, collapse, check and mouse up/down
 * carry the item or event as old value and true as new. The only state kept between events is the
 * last singly selected item.
 */
package com.obtelio.let2.ui.swt.controls.viewer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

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
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * abstract class for a custom tree for LET2
 * 
 * include property changes for tree events
 */
public abstract class ACustomTree extends Tree {

	// definition of new LET2 property names
	public static final String PROP_EXPAND = "Expand";
	public static final String PROP_COLLAPSE = "Collapse";
	public static final String PROP_CHECK = "Check";
	public static final String PROP_SELECT = "Select";
	public static final String PROP_SELECTALL = "SelectAll";
	public static final String PROP_SELECT_EDIT = "SelectEdit";
	public static final String PROP_EDIT = "Edit";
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

	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * Item of the most recent single-item selection; it is left unchanged by multi or empty
	 * selections, so a later single click on that same item still counts as a repeat.
	 */
	private TreeItem lastSelectedItem = null;
	protected MenuManager menu = null;

	/**
	 * this tree is based on SWT.Tree, without header and tree lines
	 */
	public ACustomTree(final Composite parent, int style) {
		super(parent, style);
		setHeaderVisible(false);
		setLinesVisible(false);
		addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A lone selected item equal to lastSelectedItem fires SELECT_EDIT instead of
				// SELECT; e.g. clicking item A and then A again fires Select and then SelectEdit.
				TreeItem[] items = getSelection();
				if (items.length == 1) {
					if (items[0].equals(lastSelectedItem)) {
						firePropertyChange(PROP_SELECT_EDIT);
					} else {
						lastSelectedItem = items[0];
						firePropertyChange(PROP_SELECT);
					}
				} else {
					// Multi or empty selection fires SELECT without updating lastSelectedItem.
					firePropertyChange(PROP_SELECT);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		addListener(SWT.Expand, new Listener() {
			public void handleEvent(Event event) {
				firePropertyChange(PROP_EXPAND, event.item, true);
			}
		});
		addListener(SWT.Collapse, new Listener() {
			public void handleEvent(Event event) {
				firePropertyChange(PROP_COLLAPSE, event.item, true);
			}
		});
		// A check-box toggle is a Selection event too, so it fires SELECT or SELECT_EDIT from the
		// listener above as well as CHECK here with the toggled item as old value.
		addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (event.detail == SWT.CHECK) {
					firePropertyChange(PROP_CHECK, event.item, true);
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
					firePropertyChange(PROP_DELETE);
				}

				// copy, paste, selectall events
				if ((e.stateMask & SWT.CTRL) == SWT.CTRL)// CTRL pressed
				{
					// Each letter is matched by both its lower- and upper-case key code.
					if ((e.keyCode == 99) || (e.keyCode == 67))// "c"
					{
						firePropertyChange(PROP_COPY);
					} else if ((e.keyCode == 118) || (e.keyCode == 86))// "v"
					{
						firePropertyChange(PROP_PASTE);
					} else if ((e.keyCode == 97) || (e.keyCode == 65))// "a"
					{
						selectAll();
						firePropertyChange(PROP_SELECTALL);
					}
				} else if (e.keyCode == SWT.F2) {
					firePropertyChange(PROP_EDIT);
				}
			}
		});
		addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					firePropertyChange(PROP_ENTER);
				} else if ((e.keyCode == SWT.ARROW_UP) || (e.keyCode == SWT.ARROW_DOWN)) {
					// handled by the selection listener
				} else if (e.keyCode == SWT.ARROW_LEFT) {
					// Passing false and true keeps old and new values different, since
					// PropertyChangeSupport skips firing when both are non-null and equal.
					firePropertyChange(PROP_LEFT, false, true);
				} else if (e.keyCode == SWT.ARROW_RIGHT) {
					firePropertyChange(ACustomTree.PROP_RIGHT, false, true);
				}
			}
		});
		addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent e) {
				// Mouse up and down send the event itself with true, while the double click goes
				// through the overload that attaches the selection.
				firePropertyChange(PROP_MOUSE_UP, e, true);
			}

			@Override
			public void mouseDown(MouseEvent e) {
				firePropertyChange(PROP_MOUSE_DOWN, e, true);
			}

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				firePropertyChange(PROP_MOUSE_DC, e);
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
		// Repeated calls add further listeners to the same manager rather than creating a new
		// menu.
		menu.addMenuListener(menuListener);
	}

	/**
	 * Method to update the selection listener
	 * 
	 * @param propertyName
	 *            type (selection)
	 */
	protected void firePropertyChange(String propertyName) {
		// With a null old value PropertyChangeSupport always fires, even when the selection has
		// not changed.
		firePropertyChange(propertyName, null, super.getSelection());
	}

	/**
	 * Method to update the selection listener
	 * 
	 * @param propertyName
	 *            type (selection, edit, etc.)
	 * @param e
	 *            mouse event
	 */
	protected void firePropertyChange(String propertyName, MouseEvent e) {
		// The mouse event is the old value and the selected items the new one, so listeners get
		// both.
		firePropertyChange(propertyName, e, super.getSelection());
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

	/**
	 * Every overload ends here, so this is the one place all events pass to subscribers.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	// allow subclassing of the SWT widget
	protected void checkSubclass() {
	}

}
