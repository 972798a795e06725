/*
 * Lets the user build an ordered subset of items: the left table shows the chosen items, the right
 * one the remaining ones, and six buttons in the middle column move one or all items across or
 * shift a chosen item up or down. The lists curSelection and curItems hold the state. Every
 * handler first edits those lists, then calls updateTables to rebuild both tables from them, then
 * fires PROP_SELECTION, and finally restores a row selection, because rebuilding clears it. Table
 * rows and list entries are matched only by description text.
 */
package com.obtelio.let2.ui.swt.controls.selection;

import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * control to select several item and order them
 * 
 * see also TableSelectionItem
 */
public class TableSelection extends PropertyComp {

	/**
	 * Property name used by every firePropertyChange call here; the old value is always null and
	 * the new value is the curSelection list object itself, not a copy.
	 */
	public static final String PROP_SELECTION = "SelectionChanged"; //$NON-NLS-1$
	
	private Table tableSelect;
	private Table tableItems;
	
	private Button btnAdd;
	private Button btnAddAll;
	private Button btnRemove;
	private Button btnRemoveAll;
	
	private Button btnUp;
	private Button btnDown;
	
	/**
	 * Chosen items in display order; stays null until setInput, at the end of the constructor,
	 * puts a new list here.
	 */
	private List<TableSelectionItem> curSelection = null;
	/**
	 * Items not yet chosen; starts empty because setInput only appends to it.
	 */
	private List<TableSelectionItem> curItems = new ArrayList<TableSelectionItem>();
	
	public TableSelection(Composite parent, int style, List<TableSelectionItem> prevSelection, List<TableSelectionItem> itemList) {
		super(parent, style);
		
		setLayout(new GridLayout(3, false));
		
		// selection
		tableSelect = new Table(this, SWT.BORDER);
		// The vertical span of 6 matches the six buttons stacked in the middle column, so each
		// table runs the full height of that column; widthHint 100 sets its preferred width.
		tableSelect.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 6));
		((GridData)tableSelect.getLayoutData()).widthHint = 100;
		
		// items
		tableItems = new Table(this, SWT.BORDER);
		tableItems.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 6));
		((GridData)tableItems.getLayoutData()).widthHint = 100;
		
		// add to selection
		btnAdd = new Button(this, SWT.PUSH);
		btnAdd.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true, 1, 1));
		btnAdd.setText("<"); //$NON-NLS-1$
		btnAdd.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Does nothing when no row in the right table is selected (-1).
				int index = tableItems.getSelectionIndex();
				
				if(index != -1) {
					// transfer item
					TableItem selection = tableItems.getItem(index);
					TableSelectionItem item = null;
					
					// Finds the entry by the row's text, so with duplicate descriptions the first
					// match moves. If nothing matches, the lists stay as they are, but the tables
					// are still rebuilt and the event still fires.
					for(int i = 0; i < curItems.size(); i++) {
						if(curItems.get(i).getDescription().equals(selection.getText())) {
							item = curItems.get(i);
							curItems.remove(i);
							break;
						}
					}
					
					if(item != null)
						curSelection.add(item);
					
					// update tables
					updateTables();

					// inform listeners
					TableSelection.this.firePropertyChange(PROP_SELECTION, null, curSelection);
					
					// set new selection
					if(index >= tableItems.getItemCount()-1)
						tableItems.select(tableItems.getItemCount()-1);
					else if(index <= 0)
						tableItems.select(0);
					else
						tableItems.select(index);
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		// add all selection
		btnAddAll = new Button(this, SWT.PUSH);
		btnAddAll.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true, 1, 1));
		btnAddAll.setText("<<"); //$NON-NLS-1$
		btnAddAll.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Appends the remaining items, in their current order, after those already chosen,
				// then empties curItems; the event fires even when nothing was left to move.
				for(int i = 0; i < curItems.size(); i++)
					curSelection.add(curItems.get(i));
				
				curItems.clear();
				
				// update tables
				updateTables();
				
				// inform listeners
				firePropertyChange(PROP_SELECTION, null, curSelection);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		// remove from selection
		btnRemove = new Button(this, SWT.PUSH);
		btnRemove.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true, 1, 1));
		btnRemove.setText(">"); //$NON-NLS-1$
		btnRemove.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = tableSelect.getSelectionIndex();
				
				if(index != -1) {
					// transfer item
					TableItem selection = tableSelect.getItem(index);
					TableSelectionItem item = null;
					
					// Mirrors the add handler: the first chosen entry whose description equals the
					// row text goes to the end of curItems, not back to its earlier place.
					for(int i = 0; i < curSelection.size(); i++) {
						if(curSelection.get(i).getDescription().equals(selection.getText())) {
							item = curSelection.get(i);
							curSelection.remove(i);
							break;
						}
					}
					
					if(item != null)
						curItems.add(item);
					
					// update tables
					updateTables();

					// inform listeners
					TableSelection.this.firePropertyChange(PROP_SELECTION, null, curSelection);
					
					// set new selection
					if(index >= tableSelect.getItemCount()-1)
						tableSelect.select(tableSelect.getItemCount()-1);
					else if(index <= 0)
						tableSelect.select(0);
					else
						tableSelect.select(index);
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		// remove all selection
		btnRemoveAll = new Button(this, SWT.PUSH);
		btnRemoveAll.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true, 1, 1));
		btnRemoveAll.setText(">>"); //$NON-NLS-1$
		btnRemoveAll.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Returns every chosen item, in selection order, to the end of curItems.
				for(int i = 0; i < curSelection.size(); i++)
					curItems.add(curSelection.get(i));
				
				curSelection.clear();
				
				// update tables
				updateTables();
				
				// inform listeners
				firePropertyChange(PROP_SELECTION, null, curSelection);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		// button up
		btnUp = new Button(this, SWT.PUSH);
		btnUp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true, 1, 1));
		btnUp.setText(Z_NLS.TableSelection_btnUp);
		btnUp.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = tableSelect.getSelectionIndex();
				
				// Row 0 cannot move up, and the upper bound keeps the index inside curSelection.
				if(index > 0 && index < curSelection.size()) {
					// switch selection items
					TableSelectionItem item = curSelection.get(index);
					// Removing and reinserting one place earlier swaps the item with its upper
					// neighbour: index 2 becomes index 1.
					curSelection.remove(index);
					curSelection.add(index-1, item);
					
					// update tables
					updateTables();
					
					// inform listeners
					firePropertyChange(PROP_SELECTION, null, curSelection);
					
					// select new item
					tableSelect.select(index-1);
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		// button down
		btnDown = new Button(this, SWT.PUSH);
		btnDown.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, true, 1, 1));
		btnDown.setText(Z_NLS.TableSelection_btnDown);
		btnDown.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int index = tableSelect.getSelectionIndex();
				
				// The last row cannot move down, and index -1 (no row selected) fails the first
				// test.
				if(index >= 0 && index < curSelection.size()-1) {
					// switch selection items
					TableSelectionItem item = curSelection.get(index);
					curSelection.remove(index);
					curSelection.add(index+1, item);
					
					// update tables
					updateTables();
					
					// inform listeners
					firePropertyChange(PROP_SELECTION, null, curSelection);
					
					// select new item
					tableSelect.select(index+1);
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		// GridLayout places children in child order. Moving tableItems directly after btnAdd puts
		// it in the third column of the first row, so the remaining buttons stack in the middle
		// column.
		tableItems.moveBelow(btnAdd);
		
		// fill tables
		setInput(prevSelection, itemList);
	}
	
	/**
	 * Puts a new list holding the caller's selection into curSelection, so later moves leave the
	 * caller's list object unchanged. It then offers each itemList entry whose description is not
	 * already selected. Both arguments must be non-null, because the ArrayList copy and size()
	 * would throw otherwise. Example: selection [A] and items [A, B, C] leave curItems as [B, C].
	 */
	private void setInput(List<TableSelectionItem> prevSelection, List<TableSelectionItem> itemList) {
		curSelection = new ArrayList<TableSelectionItem>(prevSelection);
		
		for(int i = 0; i < itemList.size(); i++) {
			boolean isAlreadySelected = false;
			
			for(int j = 0; j < curSelection.size(); j++) {
				if(itemList.get(i).getDescription().equals(curSelection.get(j).getDescription())) {
					isAlreadySelected = true;
					break;
				}
			}
				
			if(!isAlreadySelected)
				curItems.add(itemList.get(i));
		}
		
		// update tables
		updateTables();
	}
	
	/**
	 * Clears both tables and refills them from the two lists, one row per item showing its
	 * description; the row selection is lost, so callers re-select afterwards.
	 */
	private void updateTables() {
		tableSelect.removeAll();
		tableItems.removeAll();
		
		for(int i = 0; i < curSelection.size(); i++) {
			TableItem item = new TableItem(tableSelect, SWT.NONE);
			item.setText(curSelection.get(i).getDescription());
		}
		
		for(int i = 0; i < curItems.size(); i++) {
			TableItem item = new TableItem(tableItems, SWT.NONE);
			item.setText(curItems.get(i).getDescription());
		}
	}
}
