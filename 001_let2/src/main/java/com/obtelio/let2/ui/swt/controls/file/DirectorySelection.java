/*
 * Composite that lets the user pick a directory by typing into a combo, choosing a remembered
 * entry or browsing with a dialog, and announces each committed choice as a PROP_SELECTION
 * property change. The current path lives in dirPath and the history in oldPaths, which holds at
 * most five entries with the newest last. updatePathList and checkPathListSize keep the combo
 * items in step with that list. loadDirSettings restores both from preference keys built from an
 * id prefix, calling setDirPath before setOldPaths, and saveDirSettings writes them back as one
 * '!'-joined string.
 */
package com.obtelio.let2.ui.swt.controls.file;

import com.obtelio.let2.file.dialog.DirectoryDialog;
import com.obtelio.let2.file.util.FileUtil;
import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.osgi.service.prefs.BackingStoreException;

public class DirectorySelection extends PropertyComp {

	public final static String PROP_SELECTION = "Selection";
	
	private final static String NEWLINE = System.getProperty("line.separator");
	/**
	 * Shown when an edit is rejected: the rejection message, a line break, then the characters
	 * FileUtil reports as invalid.
	 */
	private final static String TOOLTIP_INFO = Z_NLS.DirectorySelection_TOOLTIP_INFO+NEWLINE+FileUtil.getInvalidCharacters();
	
	private String lblName = null;
	private boolean isWithLabel = true;
	private Label lblDirPath;
	private CCombo comDirPath;
	private Button btnDirPath;
	private String dirPath = null;
	/**
	 * History of committed paths in insertion order, oldest at index 0; the combo items are
	 * rebuilt from it.
	 */
	private List<String> oldPaths = new ArrayList<String>(0);
	
	private final static String PATH_SEP = "!";
	private final static String PREF_PATHS = "LastPaths"; //$NON-NLS-1$
	private final static String PREF_PATH = "LastPath"; //$NON-NLS-1$
	
	public DirectorySelection(Composite parent, int style, String labelName) {
		super(parent, style);
		initialize(labelName, true);
	}	

	public DirectorySelection(Composite parent, int style, boolean isWithLabel) {
		super(parent, style);
		initialize(null, isWithLabel);
	}	
	
	public DirectorySelection(Composite parent, int style) {
		super(parent, style);
		initialize(null, true);
	}
	
	/**
	 * Both values must be set before createGUI, which reads them while building the children.
	 */
	private void initialize(String labelName, boolean isWithLabel) {
		this.lblName = labelName;
		this.isWithLabel = isWithLabel;
		createGUI();
	}
	
	private void createGUI() {
		// Thirty columns: label 10 + combo 19 + button 1 = 30, or combo 29 + button 1 without a
		// label, so the row fills the grid exactly.
		GridLayout gridLayout = new GridLayout(30, false);
		setLayout(gridLayout);

		if(isWithLabel) {
			lblDirPath = new Label(this, SWT.NONE);
			lblDirPath.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false, 10, 1));
			lblDirPath.setText(lblName!=null?lblName:Z_NLS.DirectorySelection_lblDirPath);
		}

		comDirPath = new CCombo(this, SWT.SINGLE);
		comDirPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, isWithLabel?19:29, 1));
		comDirPath.setText(dirPath!=null?dirPath:"");
		// Runs before each edit is applied; setting doit to false drops the typed or pasted text
		// when FileUtil.checkPath rejects it, and the tooltip switches between the rejection hint
		// and the normal hint.
		comDirPath.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				boolean isValid = FileUtil.checkPath(e.text);
				e.doit = isValid;
				if(!isValid) {
					if(e.getSource() instanceof Control) {
						Control c = (Control)e.getSource();
						c.setToolTipText(TOOLTIP_INFO);
					}
				}
				else {
					if(e.getSource() instanceof Control) {
						Control c = (Control)e.getSource();
						c.setToolTipText(Z_NLS.DirectorySelection_TOOLTIP_INFO_PROCEED);
					}
				}
			}});
		comDirPath.setToolTipText(Z_NLS.DirectorySelection_TOOLTIP_INFO_PROCEED);
		// Return commits the typed text: it is normalised with correctPath, added to the history
		// if new, then announced; an empty combo commits nothing.
		comDirPath.addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(TraverseEvent e) {
				if(e.detail == SWT.TRAVERSE_RETURN) {
					if(comDirPath.getText() != null && !comDirPath.getText().isEmpty()) {
						dirPath = FileUtil.correctPath(comDirPath.getText());
						updatePathList();
						firePropertyChange(PROP_SELECTION, null, dirPath);
					}
				}
			}});
		// Picking an entry from the drop-down commits it the same way as Return.
		comDirPath.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if(comDirPath.getText() != null && !comDirPath.getText().isEmpty()) {
					dirPath = FileUtil.correctPath(comDirPath.getText());
					updatePathList();
					firePropertyChange(PROP_SELECTION, null, dirPath);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		btnDirPath = new Button(this, SWT.PUSH);
		btnDirPath.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false, 1, 1));
		btnDirPath.setText("..."); //$NON-NLS-1$
		btnDirPath.addSelectionListener(new SelectionAdapter() {
			@SuppressWarnings("synthetic-access")
			public void widgetSelected(SelectionEvent event) {
				String path = null;
				// The dialog starts from the current path; a null result leaves path, history and
				// combo untouched.
				DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.NONE, Z_NLS.DirectorySelection_btnDirPath_dialog, dirPath);
				path = dialog.open();
				if(path != null) {
					dirPath = FileUtil.correctPath(path);
					updatePathList();
					// Needed because updatePathList selects an entry only when the path is new;
					// for a path already in the history, this line is what shows it.
					comDirPath.setText(dirPath);
					firePropertyChange(PROP_SELECTION, null, dirPath);
				}
			}
		});
	}

	// *****************************************************************************
	// GETTER / SETTER
	// *****************************************************************************
	public String getDirPath() {
		return dirPath;
	}

	/**
	 * Sets the path without firing PROP_SELECTION. A known combo entry is just selected; an
	 * unknown one is appended and selected by updatePathList, and dirPath is then read back from
	 * the combo so it matches the shown text. A null or empty value, or a disposed combo, only
	 * stores the field.
	 */
	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
		if(comDirPath != null && !comDirPath.isDisposed() && this.dirPath != null && !this.dirPath.isEmpty()) {
			int idx = -1;
			for(int i=0; i<comDirPath.getItemCount(); i++) {
				if(comDirPath.getItem(i).equals(this.dirPath)) {
					idx = i;
					break;
				}
			}
			if(idx >= 0) {
				comDirPath.select(idx);
			}
			else {
				updatePathList();
				this.dirPath = comDirPath.getText();
			}
		}
	}

	/**
	 * The given list itself is kept, not copied, so later additions and trims change the caller's
	 * list; null keeps the current history.
	 */
	public void setOldPaths(List<String> oldPaths) {
		if(oldPaths != null) {
			this.oldPaths = oldPaths;
		}
		checkPathListSize();
		
		if(comDirPath != null && !comDirPath.isDisposed()) {
			// The combo is rebuilt from the already trimmed history, skipping empty strings.
			comDirPath.removeAll();
			for(String s:this.oldPaths) {
				if(!s.isEmpty()) {
					comDirPath.add(FileUtil.correctPath(s));
				}
			}
			// neuen Pfad selektieren
			int idx = -1;
			for(int i=0; i<comDirPath.getItemCount(); i++) {
				if(comDirPath.getItem(i).equals(this.dirPath)) {
					idx = i;
					break;
				}
			}
			// With no current path the last, newest entry becomes the selection, and dirPath takes
			// whatever text the combo then holds.
			if(this.dirPath == null) {
				if(comDirPath.getItemCount() > 0) {
					comDirPath.select(comDirPath.getItemCount()-1);
				}
				this.dirPath = comDirPath.getText();
			}		
			else if(idx >= 0) {
				comDirPath.select(idx);
			}
			else {
				updatePathList();
				this.dirPath = comDirPath.getText();
			}
			// update, damit das Ziel-Property sofort gesetzt wird
			firePropertyChange(PROP_SELECTION, null, dirPath);
		}
	}

	public List<String> getPathList() {
		// Returns a copy, so callers cannot change the history through it.
		return new ArrayList<String>(oldPaths);
	}

	// *****************************************************************************
	// HELPER
	// *****************************************************************************
	private void updatePathList() {
		if(oldPaths != null) {
			// nur eintragen wenn nicht schon vorhanden
			boolean isFound = false;
			for(String s:oldPaths) {
				if(s.equals(this.dirPath)) {
					isFound = true;
					break;
				}
			}
			if(!isFound) {
				// New paths go to the end, so the list stays ordered oldest to newest and the trim
				// drops from the front.
				oldPaths.add(this.dirPath);
				comDirPath.add(dirPath);
				for(int i=0; i<comDirPath.getItemCount(); i++) {
					if(comDirPath.getItem(i).equals(this.dirPath)) {
						comDirPath.select(i);
						break;
					}
				}
			}
			checkPathListSize();
		}
	}
	
	/**
	 * Keeps at most five entries by dropping index 0, the oldest. All surplus entries go in one call:
	 * six become five, eight become five.
	 */
	private void checkPathListSize() {
		// max. 5 Elemente
		// alle anderen rausfiltern
		if(oldPaths != null && oldPaths.size() > 5) {
			while(oldPaths.size() > 5) {
				oldPaths.remove(0);
			}
			// After trimming, the combo is rebuilt from scratch so its items match the shortened
			// history.
			if(comDirPath != null && !comDirPath.isDisposed()) {
				comDirPath.removeAll();
				for(String s:oldPaths) {
					if(!s.isEmpty()) {
						comDirPath.add(FileUtil.correctPath(s));
					}
				}
				if(comDirPath.getItemCount() > 0) {
					comDirPath.select(comDirPath.getItemCount()-1);
				}
			}
		}
	}
	
	// *****************************************************************************
	// SETTINGS
	// *****************************************************************************
	/**
	 * Diese Methode lädt die globalen Einstellungen.
	 * Die übergebene ID wird als Prefix verwendet:
	 * - in der Map gibt es passende Einträge mit den konkreten Werten der einzelnen abgefragten Parameter
	 */
	public String loadDirSettings(IEclipsePreferences instancePrefNode, String idPrefix) {
		// aktueller Pfad
		String path = instancePrefNode.get(idPrefix+"-"+PREF_PATH, null); //$NON-NLS-1$
		// Example: idPrefix "export" reads key "export-LastPath". A stored path is applied first,
		// and setOldPaths below then re-selects it or appends it to the history.
		if(path != null && !path.isEmpty()) {
			setDirPath(path);
		}
		else {
			// A missing or empty entry returns "" to the caller but leaves dirPath as it was.
			path = "";
		}		
		
		// alte Pfade
		String paths = instancePrefNode.get(idPrefix+"-"+PREF_PATHS, null); //$NON-NLS-1$
		List<String> filePaths = new ArrayList<String>();
		if(paths != null) {
			// Split on '!' and drop empty pieces: "a!!b!" gives [a, b].
			String[] split = paths.split(PATH_SEP);
			for(String s:split) {
				if(!s.isEmpty()){
					filePaths.add(s);
				}
			}
		}
		// This also fires PROP_SELECTION while the combo is alive, so loading announces the
		// restored path.
		setOldPaths(filePaths);
		
		return path;
	}

	/**
	 * Diese Methode speichert die aktuellen Einstellungen.
	 * Die vorgegebene Id wird verwendet, um die Eigenschaften zu speichern bzw. über die später
	 * wieder die entsprechenden Werte identifiziert werden können.
	 */
	public void saveDirSettings(IEclipsePreferences instancePrefNode, String idPrefix, String curPath) 
		throws BackingStoreException {
		// last paths
		String paths = ""; //$NON-NLS-1$
		// Joins the history copy with '!' and no trailing separator: [a, b, c] becomes "a!b!c",
		// and an empty history becomes "".
		List<String> pathArray = getPathList();
		if(!pathArray.isEmpty()) {
			for(int i=0; i<pathArray.size(); i++) {
				if(i < pathArray.size() - 1) {
					paths += pathArray.get(i) + PATH_SEP;
				}
				else {
					paths += pathArray.get(i);
				}
			}
		}
		// Stored under idPrefix-LastPaths; the current path goes under idPrefix-LastPath, with
		// null written as "".
		instancePrefNode.put(idPrefix+"-"+PREF_PATHS, paths); //$NON-NLS-1$		

		// last path
		instancePrefNode.put(idPrefix+"-"+PREF_PATH, (curPath!=null?curPath:"")); //$NON-NLS-1$ //$NON-NLS-2$
	}	
	
}
