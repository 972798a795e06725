/*
 * Modal-style dialog that lists column settings for the user to show or hide, and closes on OK or
 * on Enter inside the table. The caller passes the settings through initialize before the GUI is
 * built. The scroll area hands them to a ColumnSettingTable. Since that table changes the
 * ColumnSetting objects themselves, the caller reads the chosen visibility from its own list after
 * the dialog closes.
 */
package com.obtelio.let2.ui.swt.controls.viewer.menu;

import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.dialog.ADialog;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class ColumnSettingDialog extends ADialog {
    
    /**
     * Stays null until initialize runs and is read only when the scroll area is built.
     */
    private List<ColumnSetting> settingList = null;
    private ColumnSettingTable eTable;
    private Button btnOK;
    
    public ColumnSettingDialog(Shell parent){
	super(parent, Z_NLS.ACustomTableViewer_columnMenu, true);
	activateScrollSupport();
	setMaxSize(450,700);
    }
    
    /**
     * Must be called before the scroll children are created, because createScrollGUIChildren is
     * the only place that passes this list on.
     */
    public void initialize(List<ColumnSetting> settingList){
	this.settingList = settingList;
    }

    @Override
    protected void createScrollGUIChildren(Composite main) {
	
	main.setLayout(new GridLayout(1, false));
	
	eTable = new ColumnSettingTable(main, SWT.NONE);
	eTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
	// Enter in the table ends the dialog the same way as OK, through onEnter.
	eTable.addPropertyChangeListener(ColumnSettingTable.PROP_ENTER, new PropertyChangeListener() {
	    @Override
	    public void propertyChange(PropertyChangeEvent evt) {
		onEnter();
	    }
	});
		  
	// The list is handed over only when the table widget is valid.
	if (GUIUtils.isValid(eTable)) {
	    eTable.initializeSettingList(settingList);
	}   
    }

    @Override
    protected int createGUIChildren(Composite main) {
	
	btnOK = new Button(main, SWT.PUSH);
	btnOK.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false,
		1, 1));
	btnOK.setText(Z_NLS.ColumnSettingDialog_OK);
	btnOK.addSelectionListener(new SelectionListener() {
	    public void widgetSelected(SelectionEvent e) {
		// Closing needs no extra step, because the table has already written every visibility
		// change into the ColumnSetting objects.
		close();  // close dialog
	    }

	    public void widgetDefaultSelected(SelectionEvent e) {

	    }
	});
	
	return 1;
    }
    
    @Override
    protected void afterOpen() {
	// set focus to OK
	if (GUIUtils.isValid(btnOK)) {
	    // Focus starts on OK rather than on the table.
	    btnOK.setFocus();
	}
    }
    
    @Override
    protected void onEnter() {
	close();
    }
    
    @Override
    public void close() {
	    super.close();
    }

}
