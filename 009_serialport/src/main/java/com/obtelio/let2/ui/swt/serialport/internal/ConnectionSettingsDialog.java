/*
 * Edits a ConnectionSettingsObject in place through a dialog whose sections depend on the object's
 * access-mode bits: a port-configuration table, two hardware checkboxes and a debug checkbox.
 * Checkbox listeners write into the settings object on every toggle. Table actions (context menu,
 * double-click, Enter, Delete) change the shared configuration list, using a
 * PortConfigurationDialog for new or edited entries, then refresh and repack the table. Apply or
 * the Enter key sets the result to SEL_OK before closing, and any other way of closing leaves
 * SEL_CANCEL for the caller to read through getSelection.
 */
package com.obtelio.let2.ui.swt.serialport.internal;

import com.obtelio.let2.hw.serialport.ASerialPortConfiguration;
import com.obtelio.let2.hw.serialport.ISerialPortConfiguration;
import com.obtelio.let2.ui.swt.controls.dialog.ADialog;
import com.obtelio.let2.ui.swt.controls.value.Header;
import com.obtelio.let2.ui.swt.controls.viewer.CMultiTableViewer;
import com.obtelio.let2.ui.swt.serialport.ConnectionSelectorGUI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * ConnectionSettingsDialog.java<br>
 * Dialog for the connection settings.
 */
public class ConnectionSettingsDialog extends ADialog {

	/**
	 * Result code reported by getSelection once the dialog has been closed with Apply or Enter.
	 */
	public static final int SEL_OK = 0;
	/**
	 * Result code reported for every close that does not go through Apply or onEnter.
	 */
	public static final int SEL_CANCEL = 1;

	/**
	 * Holds SEL_OK or SEL_CANCEL; it starts as SEL_CANCEL and changes only in the Apply listener
	 * and in onEnter.
	 */
	private int selection;

	/**
	 * Shared with the caller and changed directly by the checkbox listeners and table actions, so
	 * edits are already in this object before either button is pressed.
	 */
	protected ConnectionSettingsObject settings;

	private Composite compConfigs;
	private Header lblHeaderConfigs;
	private CMultiTableViewer viewer;
	private TableViewerColumn columnName;
	private TableViewerColumn columnBaudrate;
	private TableViewerColumn columnDataBits;
	private TableViewerColumn columnStopBits;
	private TableViewerColumn columnParity;

	private Composite compHWSettings;
	private Header lblHeaderHWSettings;
	private Label lblLoopBack;
	private Button btnLoopBack;
	private Label lblCorrectTiming;
	private Button btnCorrectTiming;

	private Composite compDebugSettings;
	private Header lblHeaderDebugSettings;
	private Label lblFrameOutput;
	private Button btnFrameOutput;

	private Button btnOK;
	private Button btnCancel;

	/**
	 * Public constructor
	 * 
	 * @param parent the parent shell
	 * @param settings the connection settings to edit
	 */
	public ConnectionSettingsDialog(Shell parent, ConnectionSettingsObject settings) {
		super(parent, "Communication Settings", true, false);

		// Starting as cancel means a dialog closed by any path other than Apply or Enter reports
		// SEL_CANCEL.
		this.selection = SEL_CANCEL;

		// set limits for initial scaling
		this.activateScrollSupport();
		this.setMaxSize(800, 600);

		this.settings = settings;

	}

	/**
	 * True only when every bit of accessType is set in the access mode; for example, mode 288 (256
	 * + 32) gives 288 & 32 = 32 for the configuration bit, but 288 & 512 = 0 for the debug bit.
	 */
	private boolean isAccessFor(int accessType) {
		if ((settings.getAccessMode() & accessType) == accessType)
			return true;
		return false;
	}

	/**
	 * Create the GUI children. Reimplement in subclass for your purposes!
	 * 
	 * @param main the main composite
	 */
	protected void createScrollGUIChildren(final Composite main) {

		// configure layout
		GridLayout mainLayout = new GridLayout(1, false);
		// One column, so the sections that are built stack vertically in a fixed order:
		// configurations, hardware, debug.
		main.setLayout(mainLayout);

		/** Configurations GUI (access bit 32) **/
		if (isAccessFor(ConnectionSelectorGUI.ACCESS_CONFIG_SETTINGS)) {
			// configure composite
			compConfigs = new Composite(main, SWT.NONE);
			// Grabs extra horizontal space only, so this section does not stretch vertically when
			// the dialog grows.
			compConfigs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
			compConfigs.setLayout(new GridLayout(1, false));

			// create label
			lblHeaderConfigs = new Header(compConfigs, SWT.NONE, "Port Configurations");
			lblHeaderConfigs.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
			lblHeaderConfigs.setSize(300);

			// create table
			viewer = new CMultiTableViewer(compConfigs);
			viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			((GridData) viewer.getTable().getLayoutData()).heightHint = 150;

			// create column
			columnName = new TableViewerColumn(viewer, SWT.NULL);
			columnName.getColumn().setText("Configuration Name");
			columnName.setLabelProvider(new CellLabelProvider() {
				public void update(ViewerCell cell) {
					// Only ISerialPortConfiguration elements get text; any other element leaves
					// the cell blank instead of failing the cast. The other columns follow the
					// same rule.
					if (cell.getElement() instanceof ISerialPortConfiguration) {
						cell.setText(((ISerialPortConfiguration) cell.getElement()).getConfigName());
					}
				}
			});

			// create column
			columnBaudrate = new TableViewerColumn(viewer, SWT.NULL);
			columnBaudrate.getColumn().setText("Baudrate");
			columnBaudrate.setLabelProvider(new CellLabelProvider() {
				public void update(ViewerCell cell) {
					if (cell.getElement() instanceof ISerialPortConfiguration) {
						// Appends a unit to the rate, so a baud rate of 9600 shows as "9600
						// Bit/s".
						cell.setText(Integer.toString(((ISerialPortConfiguration) cell.getElement()).getBaudRate()) + " Bit/s");
					}
				}
			});

			// create column
			columnDataBits = new TableViewerColumn(viewer, SWT.NULL);
			columnDataBits.getColumn().setText("Data Bits");
			columnDataBits.setLabelProvider(new CellLabelProvider() {
				public void update(ViewerCell cell) {
					if (cell.getElement() instanceof ISerialPortConfiguration) {
						cell.setText(Integer.toString(((ISerialPortConfiguration) cell.getElement()).getDataBits()));
					}
				}
			});

			// create column
			columnStopBits = new TableViewerColumn(viewer, SWT.NULL);
			columnStopBits.getColumn().setText("Stop Bits");
			columnStopBits.setLabelProvider(new CellLabelProvider() {
				public void update(ViewerCell cell) {
					if (cell.getElement() instanceof ISerialPortConfiguration) {
						// Stop bits are a float, so one stop bit shows as "1.0" and one and a half
						// as "1.5".
						cell.setText(Float.toString(((ISerialPortConfiguration) cell.getElement()).getStopBits()));
					}
				}
			});

			// create column
			columnParity = new TableViewerColumn(viewer, SWT.NULL);
			columnParity.getColumn().setText("Parity");
			columnParity.setLabelProvider(new CellLabelProvider() {
				public void update(ViewerCell cell) {
					if (cell.getElement() instanceof ISerialPortConfiguration) {
						// The parity code is turned into display text by the static helper on
						// ASerialPortConfiguration.
						cell.setText(ASerialPortConfiguration.parityToName(((ISerialPortConfiguration) cell.getElement()).getParity()));
					}
				}
			});

			// set listener
			viewer.getTable().addPropertyChangeListener("MouseDoubleClick", new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					actionConfigEdit();
				}
			});
			viewer.getTable().addPropertyChangeListener("Enter", new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					actionConfigEdit();
				}
			});
			// Delete removes every selected entry, not just one.
			viewer.getTable().addPropertyChangeListener("Delete", new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					actionConfigDelete();
				}
			});

			// configure menu
			viewer.getTable().createMenu(configMenuListener);

			// set data as input
			viewer.setInput(settings.getConfigurationList());

			// resize columns
			resizeConfigColumns();

			// configure sorting
			viewer.createColumnSortSupport(columnName.getColumn());
		}

		/** Hardware Settings GUI (access bit 256) **/
		if (isAccessFor(ConnectionSelectorGUI.ACCESS_HW_SETTINGS)) {
			// configure composite
			compHWSettings = new Composite(main, SWT.NONE);
			compHWSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
			// Two columns pair each label on the left with its checkbox on the right.
			compHWSettings.setLayout(new GridLayout(2, false));

			// create label
			lblHeaderHWSettings = new Header(compHWSettings, SWT.NONE, "Hardware Settings");
			// The header spans both columns so it sits above the label and checkbox pairs.
			lblHeaderHWSettings.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 2, 1));
			lblHeaderHWSettings.setSize(300);

			// create label
			lblLoopBack = new Label(compHWSettings, SWT.NONE);
			lblLoopBack.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
			lblLoopBack.setText("Hardware Loopback:");

			// create button
			btnLoopBack = new Button(compHWSettings, SWT.CHECK);
			btnLoopBack.setLayoutData(new GridData(SWT.NONE, SWT.TOP, false, false, 1, 1));
			// The checkbox starts from the stored value, and its listener below writes each toggle
			// straight back.
			btnLoopBack.setSelection(settings.isLoopBack());
			btnLoopBack.addSelectionListener(new SelectionListener() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					settings.setLoopBack(btnLoopBack.getSelection());
				}

				// The default-selection event is ignored; only widgetSelected copies the state.
				@Override
				public void widgetDefaultSelected(SelectionEvent e) {}
			});

			// create label
			lblCorrectTiming = new Label(compHWSettings, SWT.NONE);
			lblCorrectTiming.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
			lblCorrectTiming.setText("Transmission Time Correction:");

			// create button
			btnCorrectTiming = new Button(compHWSettings, SWT.CHECK);
			btnCorrectTiming.setLayoutData(new GridData(SWT.NONE, SWT.TOP, false, false, 1, 1));
			// Same pattern as the loopback box: initial state read from settings, each toggle
			// stored at once.
			btnCorrectTiming.setSelection(settings.isTransmitTimeCorrection());
			btnCorrectTiming.addSelectionListener(new SelectionListener() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					settings.setTransmitTimeCorrection(btnCorrectTiming.getSelection());
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {}
			});
		}

		/** Debug Settings GUI (access bit 512) **/
		if (isAccessFor(ConnectionSelectorGUI.ACCESS_DEBUG_SETTINGS)) {
			// configure composite
			compDebugSettings = new Composite(main, SWT.NONE);
			compDebugSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
			compDebugSettings.setLayout(new GridLayout(2, false));

			// create label
			lblHeaderDebugSettings = new Header(compDebugSettings, SWT.NONE, "Debug Settings");
			lblHeaderDebugSettings.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 2, 1));
			lblHeaderDebugSettings.setSize(300);

			// create label
			lblFrameOutput = new Label(compDebugSettings, SWT.NONE);
			lblFrameOutput.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
			lblFrameOutput.setText("Frame Output:");

			// create button
			btnFrameOutput = new Button(compDebugSettings, SWT.CHECK);
			btnFrameOutput.setLayoutData(new GridData(SWT.NONE, SWT.TOP, false, false, 1, 1));
			// Same pattern as the hardware checkboxes, writing the frame-output flag into
			// settings.
			btnFrameOutput.setSelection(settings.isFrameOutput());
			btnFrameOutput.addSelectionListener(new SelectionListener() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					settings.setFrameOutput(btnFrameOutput.getSelection());
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {}
			});
		}

	}

	/**
	 * Resizes the table columns
	 */
	private void resizeConfigColumns() {
		// The columns exist only when the configuration section was built; without this guard pack
		// would hit null column fields.
		if (isAccessFor(ConnectionSelectorGUI.ACCESS_CONFIG_SETTINGS)) {
			this.columnName.getColumn().pack();
			this.columnBaudrate.getColumn().pack();
			this.columnDataBits.getColumn().pack();
			this.columnStopBits.getColumn().pack();
			this.columnParity.getColumn().pack();
		}
	}

	/**
	 * the context menu listener for the configuration table
	 * 
	 */
	private IMenuListener configMenuListener = new IMenuListener() {

		@Override
		@SuppressWarnings("synthetic-access")
		public void menuAboutToShow(IMenuManager manager) {

			// Does nothing when the table was never created or is already disposed, so the menu
			// then receives no actions.
			if (viewer != null && !viewer.getTable().isDisposed()) {

				// check for further actions
				int[] index = viewer.getTable().getSelectionIndices();

				// With at least one row selected the menu offers Add, Edit and Delete; with
				// nothing selected it offers only Add.
				if (index.length != 0) {

					// add the add, edit and delete actions
					Action actionAdd = new Action() {
						@Override
						public void run() {
							super.run();
							actionConfigAdd();
						}
					};
					actionAdd.setText("Add");

					Action actionEdit = new Action() {
						@Override
						public void run() {
							super.run();
							actionConfigEdit();
						}
					};
					actionEdit.setText("Edit");

					Action actionDelete = new Action() {
						@Override
						public void run() {
							super.run();
							actionConfigDelete();
						}
					};
					actionDelete.setText("Delete");

					manager.add(actionAdd);
					manager.add(actionEdit);
					manager.add(actionDelete);
				}
				else {

					// add an add action
					Action actionAdd = new Action() {
						@Override
						public void run() {
							super.run();
							actionConfigAdd();
						}
					};
					actionAdd.setText("Add");
					manager.add(actionAdd);
				}

			}
		}
	};

	/**
	 * Returns the selected configuration
	 * 
	 * @return the selected configuration, or null if none
	 */
	public ISerialPortConfiguration getCurrentSelection() {
		// Returns null when there is no table or it is disposed, and also when nothing is
		// selected, because the index is then -1.
		if (viewer != null && !viewer.getTable().isDisposed()) {
			// get the selected index
			int index = viewer.getTable().getSelectionIndex();

			// check the index
			if (index < 0 || index >= settings.getConfigurationList().size()) {
				// An index outside the range of the configuration list is treated as no selection
				// instead of reading a table item.
				return null;
			}

			// The item data is the element the viewer bound to that row, that is, an entry from
			// the configuration list.
			ISerialPortConfiguration item = (ISerialPortConfiguration) viewer.getTable().getItem(index).getData();
			return item;
		}
		return null;
	}

	/**
	 * Returns the selected configurations
	 * 
	 * @return all selected configurations
	 */
	public List<ISerialPortConfiguration> getCurrentSelections() {
		// Returns null when there is no usable table, and an empty list when the table exists but
		// nothing is selected.
		if (viewer != null && !viewer.getTable().isDisposed()) {
			// get the selected indices
			int[] index = viewer.getTable().getSelectionIndices();

			// create return list
			List<ISerialPortConfiguration> curSelections = new ArrayList<ISerialPortConfiguration>(
					index.length);

			// get the data objects
			for (int i : index) {
				// Indices outside the range of the configuration list are skipped, so the result
				// can be shorter than the selection.
				if (i < 0 || i >= settings.getConfigurationList().size()) {
					continue;
				}
				curSelections.add((ISerialPortConfiguration) viewer.getTable().getItem(i).getData());
			}

			return curSelections;
		}
		return null;
	}

	/**
	 * adds a configuration
	 */
	private void actionConfigAdd() {
		boolean isChange = false;

		// get the new config
		ISerialPortConfiguration newConfig = openPortConfigurationDialog(null);
		// A null argument opens the sub-dialog for a new entry. The entry is added only if the
		// user confirmed and no entry in the list has equal settings by isSettingEqual; a
		// duplicate is dropped without any refresh.
		if (newConfig != null && !isConfigurationAlreadyRegistered(newConfig)) {
			isChange = true;
			settings.getConfigurationList().add(newConfig);
		}

		// inform?
		if (isChange) {
			// Refresh shows the added row, and repacking widens the columns to fit its text.
			viewer.refresh();
			resizeConfigColumns();
		}
	}

	/**
	 * removes a configuration
	 */
	private void actionConfigDelete() {
		boolean isChange = false;

		// get selection
		List<ISerialPortConfiguration> selectionList = getCurrentSelections();
		// Each selected entry is removed by List.remove, which takes out the first element equal
		// to it; the refresh runs only if something was selected.
		for (ISerialPortConfiguration curSelection : selectionList) {
			isChange = true;
			settings.getConfigurationList().remove(curSelection);
		}

		// inform?
		if (isChange) {
			viewer.refresh();
			resizeConfigColumns();
		}
	}

	/**
	 * edits a configuration
	 */
	private void actionConfigEdit() {
		boolean isChange = false;

		// get the selection
		ISerialPortConfiguration selection = getCurrentSelection();
		if (selection != null) {
			// The current entry is passed so the sub-dialog can start from its values; a null
			// result means the edit was not confirmed and the list is left unchanged.
			ISerialPortConfiguration newConfig = openPortConfigurationDialog(selection);
			if (newConfig != null) {
				isChange = true;
				// Removing the old entry before the duplicate check keeps an unchanged edit from
				// matching itself; the new entry is appended at the end of the list, not at the
				// old position.
				settings.getConfigurationList().remove(selection);
				// If the edited settings equal another remaining entry, the original is removed
				// and nothing is added, so the list loses one entry.
				if (!isConfigurationAlreadyRegistered(newConfig)) {
					settings.getConfigurationList().add(newConfig);
				}
			}
		}

		// inform?
		if (isChange) {
			viewer.refresh();
			resizeConfigColumns();
		}
	}

	/**
	 * Checks if a configuration is already registered
	 * 
	 * @param newConfig the new configuration
	 * @return true, if already registered
	 */
	private boolean isConfigurationAlreadyRegistered(ISerialPortConfiguration newConfig) {
		// Linear scan that stops at the first entry whose settings isSettingEqual reports as
		// equal; an empty list returns false.
		for (ISerialPortConfiguration config : settings.getConfigurationList()) {
			if (ASerialPortConfiguration.isSettingEqual(config, newConfig)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the configuration dialog
	 * 
	 * @param selection the selected configuration settings
	 * @return the new ISerialPortConfiguration
	 */
	private ISerialPortConfiguration openPortConfigurationDialog(ISerialPortConfiguration selection) {
		// A null selection means a new configuration is being created; otherwise the dialog is
		// filled from the given entry.
		PortConfigurationDialog settingsDialog = new PortConfigurationDialog(this.getShell(), selection);
		settingsDialog.open();

		// 0 means the dialog was confirmed
		if (settingsDialog.getSelection() == PortConfigurationDialog.SEL_OK) {
			// The configuration is taken only when the sub-dialog reports SEL_OK; every other
			// result gives null, which the callers treat as no change.
			return settingsDialog.getActiveConfiguration();
		}

		return null;
	}

	/**
	 * Create the GUI children. Reimplement in subclass for your purposes!
	 * 
	 * @param main the main composite
	 */
	@Override
	protected int createGUIChildren(final Composite main) {

		// add the ok button
		btnOK = new Button(main, SWT.PUSH);
		btnOK.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		// Labelled Apply, this is the button that makes the dialog report SEL_OK.
		btnOK.setText("Apply");
		btnOK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// The result must be set before closing so that getSelection already reports
				// SEL_OK once the dialog is gone.
				selection = SEL_OK;
				closeHandler();
			}
		});

		// add the cancel button
		btnCancel = new Button(main, SWT.PUSH);
		btnCancel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		btnCancel.setText("Cancel");
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Leaves selection at its starting SEL_CANCEL, but checkbox and table edits
				// already made in settings stay in place.
				closeHandler();
			}
		});

		// Starting focus on Apply makes it the first control to react to the keyboard.
		btnOK.setFocus();

		// return used columns
		return 2;
	}

	/**
	 * Confirms and closes the dialog on enter
	 */
	@Override
	protected void onEnter() {
		// Pressing Enter confirms the dialog just like Apply does.
		this.selection = SEL_OK;
		this.closeHandler();
	}

	/**
	 * Closes the dialog
	 */
	private void closeHandler() {
		// Both buttons and onEnter close through this one method.
		this.close();
	}

	/**
	 * Gets the selection
	 * 
	 * @return the selection
	 */
	public int getSelection() {
		// Read after the dialog closes: SEL_OK only after Apply or Enter, otherwise SEL_CANCEL.
		return selection;
	}

}
