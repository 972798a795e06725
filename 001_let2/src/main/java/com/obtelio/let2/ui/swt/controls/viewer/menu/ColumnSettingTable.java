/*
 * Shows a list of column settings in a checkbox table with a name column and keeps each setting's
 * visibility, checkbox and row colour in step. Checkbox clicks, double-clicks and the context-menu
 * actions all go through setVisible. setVisible first stores the flag on the ColumnSetting and
 * then calls markEntity. markEntity tints the matching row and can also set its checkbox. Enter in
 * the table, and property changes from the menu actions, are fired again from this component so
 * that owners listen here rather than on the viewer.
 */
package com.obtelio.let2.ui.swt.controls.viewer.menu;

import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.ui.swt.controls.util.ColorLibrary;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.ui.swt.controls.viewer.ACustomTableViewer;
import com.obtelio.let2.ui.swt.controls.viewer.CCheckBoxTableViewer;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

/**
 * A Table Viewer showing a list of column settings
 * with the feature of managing their visible state
 */
public class ColumnSettingTable extends PropertyComp {

    /** Fires a property change if someone hits enter into the e-table */
    public static final String PROP_ENTER = "EnterAction";
    
    /**
     * Same ColumnSetting objects as the list given to initializeSettingList, not copies, so
     * changes reach the caller. The viewer input is this list, so it is refilled in place and
     * never replaced.
     */
    protected List<ColumnSetting> settingList = new ArrayList<ColumnSetting>();
    
    private ACustomTableViewer sViewer;
        
    // Column for the visible check box
    private TableViewerColumn sViewer_Use;
    protected TableViewerColumn sViewer_Name;
    
    public ColumnSettingTable (Composite parent, int style){
	
	super(parent, style);
	
	this.setLayout(new GridLayout(1, false));
		
	sViewer = new CCheckBoxTableViewer(this);
	sViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
	
	// Column "USE"
	sViewer_Use = createColumn(Z_NLS.ColumnSettingTable_colVisible, 75);
	// Writes no text, so this column's cells stay empty.
	sViewer_Use.setLabelProvider(new CellLabelProvider() {
	      @Override
	      public void update(ViewerCell cell) {
	      }
	    });
	
	// Column "Name"
	sViewer_Name = createColumn(Z_NLS.ColumnSettingTable_colName, 250);
	sViewer_Name.setLabelProvider(new CellLabelProvider() {
	      @Override
	      public void update(ViewerCell cell) {
	        if (cell.getElement() instanceof ColumnSetting) {
	          ColumnSetting entity = (ColumnSetting) cell.getElement();
	          if (entity != null) {
	            cell.setText(entity.getColumnName());
	          }
	        }
	      }
	    });
	
	// add listener to CheckBox column
	sViewer.getTable().addPropertyChangeListener(
		"Check",
		new PropertyChangeListener() {
		    @Override
		    public void propertyChange(java.beans.PropertyChangeEvent evt) {
			// oldValue = table item associated with the click
			if (evt.getOldValue() instanceof TableItem){
			    TableItem tableItem = (TableItem)evt.getOldValue();
			    if (tableItem.getData() instanceof ColumnSetting){
				ColumnSetting entity = (ColumnSetting)tableItem.getData();
				if (entity!=null){
				    // Passes false because the item's check state already equals the value being
				    // stored, so only the model and the background change.
				    setVisible(entity, tableItem.getChecked(), false);
				}      
			    } 
			}         
		    }
		});
	
	// add listener to double click
	sViewer.getTable().addPropertyChangeListener(
		"MouseDoubleClick",
		new PropertyChangeListener() {
		    @Override
		    public void propertyChange(java.beans.PropertyChangeEvent evt) {
			ColumnSetting entity = getCurrentSelection();
			if (entity != null) {
			    // Flips the stored flag and passes true so the checkbox follows, since no check
			    // click took place.
			    setVisible(entity, !entity.isVisible(), true);
			}
		    }
		});
	
	// add listener to Enter
	sViewer.getTable().addPropertyChangeListener(
		"Enter",
		new PropertyChangeListener() {
		    @Override
		    public void propertyChange(java.beans.PropertyChangeEvent evt) {	
			// New value true carries no data; listeners such as the dialog only react to the event
			// itself.
			firePropertyChange(PROP_ENTER, null, true);    
		    }
		});
			
	// Field initializers run after super(...) returns and before the rest of this body, so
	// menuListener is already set here.
	if (menuListener != null){
	    sViewer.getTable().createMenu(menuListener);
	}
		
	// The list is still empty here; initializeSettingList fills it later and refreshes the viewer.
	sViewer.setInput(settingList);
    }
    
    /**
     * Manage the context menu
     */
    private IMenuListener menuListener = new IMenuListener(){
  
	@Override
	public void menuAboutToShow(IMenuManager manager) {
	   
	    // first two entries handle selection
	    if (getSelectionIndicies().length > 0) {
		
		Action actCheckSel = new Action() {
		    @Override
		    public void run() {
			super.run();
			setVisible(getCurrentSelections(), true, true);
		    }
		};
		actCheckSel.setText(Z_NLS.ColumnSettingTable_actCheckSel);
		// Each action's property changes go to menuActionWrapper and are re-fired from this
		// component.
		actCheckSel.addPropertyChangeListener(menuActionWrapper);
		manager.add(actCheckSel);
		
		Action actUnCheckSel = new Action() {
		    @Override
		    public void run() {
			super.run();
			setVisible(getCurrentSelections(), false, true);
		    }
		};
		actUnCheckSel.setText(Z_NLS.ColumnSettingTable_actUnCheckSel);
		actUnCheckSel.addPropertyChangeListener(menuActionWrapper);
		manager.add(actUnCheckSel);
    
	    }
	    
	    Action actCheckAll = new Action() {
		@Override
		public void run() {
		    super.run();	
		    setVisible(getList(), true , true);
		}
	    };
	    actCheckAll.setText(Z_NLS.ColumnSettingTable_actCheckAll);
	    actCheckAll.addPropertyChangeListener(menuActionWrapper);
	    manager.add(actCheckAll);
	    
	    Action actUnCheckAll = new Action() {
		@Override
		public void run() {
		    super.run();
		    setVisible(getList(), false, true);
		}
	    };
	    actUnCheckAll.setText(Z_NLS.ColumnSettingTable_actUnCheckAll);
	    actUnCheckAll.addPropertyChangeListener(menuActionWrapper);
	    manager.add(actUnCheckAll);
	                
	}
    };
    
    /** This wraps the menu's {@link PropertyChangeEvent} and fires a new one
     * from this component.
     */
    private IPropertyChangeListener menuActionWrapper = new IPropertyChangeListener() {
	@Override
	public void propertyChange(PropertyChangeEvent event) {
	    // Passes on the property name and both values unchanged.
	    firePropertyChange(event.getProperty(), event.getOldValue(), event.getNewValue());
	}
    };
        
    /**
     * Convenience method which checks if GUI table objects are set up properly
     * and ready to be accessed. Use this!
     * 
     * @return true, if list table is ready for using - false, otherwise
     */
    private boolean isGUIValid() {
	return GUIUtils.isValid(sViewer.getTable());
    }
    
    /*
     * Proxy, creates a column on this table's viewer
     */
    @SuppressWarnings("unchecked")
    private TableViewerColumn createColumn(String text, int width) {
	return GUIUtils.createColumn(sViewer, text, width);
    }
    
    /**
     * Copies references from the given list. refresh must come before restoreSelection so the rows
     * exist to be tinted and checked.
     */
    public void initializeSettingList(List<ColumnSetting> settingList ){
	
	// replace table list
	this.settingList.clear();
	this.settingList.addAll(settingList);
	
	// distribute and show list (only with initialized GUI)
	if (isGUIValid()) {
	    sViewer.refresh();
	    restoreSelection(true);
	    sViewer.packColumns();
	}

    }
    
    /**
     * Reapplies each setting's own flag, so the rows match the model after a refresh.
     */
    private void restoreSelection(boolean isSyncCheck){
	for (ColumnSetting entity : settingList) {
	    setVisible( entity, entity.isVisible(), isSyncCheck);
	}
    }
    
    private void setVisible(List<ColumnSetting> settingList, boolean isVisible, boolean isSyncCheck) {
	for (ColumnSetting entity : settingList){
	    setVisible( entity,isVisible, isSyncCheck);
	}
    }
    
    /**
     * The model flag changes even when the GUI is not valid, because markEntity then skips only
     * the row update.
     */
    private void setVisible(ColumnSetting entity, boolean isVisible, boolean isSyncCheck) {
	entity.setVisible(isVisible);
	markEntity(entity, isVisible, isSyncCheck);
    }
    
    private void markEntity(ColumnSetting entity, boolean isMark, boolean isSyncCheck){
	
	if (entity == null)     return;
	if (!isGUIValid())      return;
	
	// Linear search by columnIdx that updates the first matching row and stops. For example, a
	// setting with columnIdx 4 shown in row 2 turns row 2 soft green when visible. Settings that
	// share a columnIdx all map to that first row.
	for (int idx = 0; idx < sViewer.getTable().getItemCount(); idx++){
	    ColumnSetting tEntity = (ColumnSetting)sViewer.getTable().getItem(idx).getData();
	    if (tEntity.getColumnIdx() == entity.getColumnIdx()){
		if (isMark){
		    sViewer.getTable().getItem(idx).setBackground((ColorLibrary.getInstance()
			        .getColorSWT(ColorLibrary.GREEN_SOFT)));
		}else{
		    // A null background puts the row back to its default colour.
		    sViewer.getTable().getItem(idx).setBackground(null);
		}
		if (isSyncCheck){
		    sViewer.getTable().getItem(idx).setChecked(isMark);    
		}
		return;
	    }
	}     
    }
    
    /**
     * @return table selection indices, an empty array if GUI is not running
     */
    private int[] getSelectionIndicies() {
	    
	// The empty array makes the context menu leave out the selection actions.
	if (isGUIValid()) {
	    return  sViewer.getTable().getSelectionIndices();
	}else {
	    return new int[0];
	}   
    }
    
    private ColumnSetting getCurrentSelection() {
	    
	if (isGUIValid()) {
	    // SWT returns -1 when no row is selected, so the method yields null and a double-click
	    // then does nothing.
	    int index = sViewer.getTable().getSelectionIndex();
	    if (index >= 0 && index < settingList.size()) {
		ColumnSetting item = (ColumnSetting) sViewer.getTable().getItem(index).getData();
		return item;
	    }
	}
	return null;
    }
    
    private List<ColumnSetting>  getCurrentSelections(){
	   
	int [] index = getSelectionIndicies();
	List<ColumnSetting> curSelections = new  ArrayList<ColumnSetting>(index.length);
	   
	if (index != null) {
	    for (int selectedIdx : index) {
		// Keeps only indices inside the list's range, in selection order. For example, a selection
		// of {0, 2} with three settings gives both settings.
		if (selectedIdx >= 0 && selectedIdx < settingList.size()) {
		    curSelections.add((ColumnSetting )sViewer.getTable().getItem(selectedIdx).getData());
		}
	    }
	}
	return curSelections;
    }
    
    /**
     * Returns the live list, so the check-all and uncheck-all actions act on every setting shown.
     */
    private List<ColumnSetting> getList(){
	return this.settingList;
    }
}
