package com.obtelio.let2.ui.swt.controls.file;

import com.obtelio.let2.file.dialog.FileDialog;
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

/**
 * Widget, um eine Datei oder Verzeichnis auszuwählen. Enthält ein Label,
 * ein Combo Feld mit bereits gespeicherten (zuvor ausgewählten) Pfaden
 * und einen Ladebutton, um einen Dialog zum Auswählen einer Datei zu öffnen.<br>
 * Nachdem eine Auswahl getroffen wurde gibt es ein <b>PROP_SELECTION</b>
 * Property Change zurück.<br>
 * 
 * @see Label
 * @see CCombo
 * @see Button
 * @see PropertyComp
 * 
 */
public class FileSelection extends PropertyComp {

	// *****************************************************************************
	// VARIABLEN
	// *****************************************************************************
	public final static String PROP_SELECTION = "Selection";
	
	/**
	 * Appended between the info text and the list of invalid characters so the tooltip shows them
	 * on separate lines.
	 */
	private final static String NEWLINE = System.getProperty("line.separator");
	private final static String TOOLTIP_INFO = Z_NLS.FileSelection_TOOLTIP_INFO+NEWLINE+FileUtil.getInvalidCharacters();
	
	private Label lblFilePath;
	private String lblName = null;
	private CCombo comFilePath;
	private Button btnFilePath;
	private String filePath = null;
	/**
	 * History of chosen paths, oldest first and at most five after each trim. Shared with the
	 * combo items except for empty entries.
	 */
	private List<String> oldPaths = new ArrayList<String>(0);
	private String[] fileFilter = null;
	
	/**
	 * Joins the history into one preference string. A stored path that contains "!" comes back as
	 * several entries.
	 */
	private final static String PATH_SEP = "!";
	private final static String PREF_PATHS = "LastPaths"; //$NON-NLS-1$
	private final static String PREF_PATH = "LastPath"; //$NON-NLS-1$
	
	// *****************************************************************************
	// KONSTRUKTOREN
	// *****************************************************************************
	/**
	 * Konstruktor, falls ein Label Text gesetzt werden kann.
	 * 
	 * @param parent im dem dieses Widget erzeugt werden kann
	 * @param style style for this widget
	 * @param labelName Label Text
	 * @param fileFilter File Filter für den Dialog zum Auswählen der Datei
	 */
	public FileSelection(Composite parent, int style, String labelName, String[] fileFilter) {
		super(parent, style);
		this.lblName = labelName;
		// May be null; it is passed unchanged to the dialog.
		this.fileFilter = fileFilter;
		// createGUI reads lblName and fileFilter, so both must be set before it runs.
		createGUI();
	}	
	
	/**
	 * Konstruktor ohne eigenen Label Text.
	 * Das Label erhält den Standard-Text.
	 * 
	 * @param parent im dem dieses Widget erzeugt werden kann
	 * @param style style for this widget
	 * @see FileSelection(Composite, int, String, String[])
	 */
	public FileSelection(Composite parent, int style) {
		super(parent, style);
		// The label gets its default text and fileFilter stays null.
		createGUI();
	}
	
	// *****************************************************************************
	// LAYOUT
	// *****************************************************************************
	/**
	 * Diese Methode setzt die Label Breite.
	 * 
	 * @param width Label Breite
	 */
	public void setLabelWidth(int width) {
		((GridData)lblFilePath.getLayoutData()).widthHint = width;
	}
	
	/**
	 * Alle GUI Elemente erstellen, Listener hinzufügen ...
	 */
	private void createGUI() {
		// Thirty columns: label 10 + combo 19 + button 1. The label always exists here, so the
		// combo always spans 19.
		GridLayout gridLayout = new GridLayout(30, false);
		setLayout(gridLayout);

		lblFilePath = new Label(this, SWT.NONE);
		lblFilePath.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false, 10, 1));
		lblFilePath.setText(lblName!=null?lblName:Z_NLS.FileSelection_lblFilePath);
		
		comFilePath = new CCombo(this, SWT.SINGLE);
		comFilePath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 19, 1));
		// filePath is always null when this runs from a constructor, so the combo starts empty.
		comFilePath.setText(filePath!=null?filePath:"");
		comFilePath.addVerifyListener(new VerifyListener() {
			// e.text holds only the inserted text, not the whole field. Rejected input is dropped
			// and the tooltip lists the invalid characters. Accepted input restores the normal
			// tooltip.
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
						c.setToolTipText(Z_NLS.FileSelection_TOOLTIP_INFO_PROCEED);
					}
				}
			}});
		comFilePath.setToolTipText(Z_NLS.FileSelection_TOOLTIP_INFO_PROCEED);
		comFilePath.addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(TraverseEvent e) {
				// Only Return commits typed text. Other traversal keys leave filePath unchanged,
				// and empty text never commits.
				if(e.detail == SWT.TRAVERSE_RETURN) {
					if(comFilePath.getText() != null && !comFilePath.getText().isEmpty()) {
						filePath = FileUtil.correctPath(comFilePath.getText());
						updatePathList();
						firePropertyChange(PROP_SELECTION, null, filePath);
					}
				}
			}});
		comFilePath.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Picking an item from the list commits it the same way Return does.
				if(comFilePath.getText() != null && !comFilePath.getText().isEmpty()) {
					filePath = FileUtil.correctPath(comFilePath.getText());
					updatePathList();
					firePropertyChange(PROP_SELECTION, null, filePath);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		btnFilePath = new Button(this, SWT.PUSH);
		btnFilePath.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false, 1, 1));
		btnFilePath.setText("..."); //$NON-NLS-1$
		btnFilePath.addSelectionListener(new SelectionAdapter() {
			@SuppressWarnings("synthetic-access")
			public void widgetSelected(SelectionEvent event) {
				String path = null;
				// fileFilter and the current filePath are handed to the dialog as they are,
				// including null.
				FileDialog dialog = new FileDialog(getShell(), SWT.NONE, Z_NLS.FileSelection_btnFilePath_dialog, fileFilter, filePath);
				path = dialog.open();
				// A null result leaves the path, history and combo as they were.
				if(path != null) {
					filePath = FileUtil.correctPath(path);
					updatePathList();
					comFilePath.setText(filePath);
					firePropertyChange(PROP_SELECTION, null, filePath);
				}
			}
		});
	}

	// *****************************************************************************
	// GETTER / SETTER
	// *****************************************************************************
	/**
	 * Gibt die aktuelle Datei oder den Pfad zurück.
	 * 
	 * @return aktuelle Datei oder aktueller Pfad
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * Setzt eine neue Datei oder einen Pfad.
	 * Entsprechend wird das Combo Feld angepasst.
	 * Existiert die Datei oder der Pfad noch nicht in der Pfadliste,
	 * so wird es angehängt.
	 * 
	 * @param filePath neue Datei oder Pfad
	 */
	public void setFilePath(String filePath) {
		// Stored without correctPath, and no event is fired. The combo is touched only for a
		// non-empty value while it is alive.
		this.filePath = filePath;
		if(comFilePath != null && !comFilePath.isDisposed() && this.filePath != null && !this.filePath.isEmpty()) {
			int idx = -1;
			for(int i=0; i<comFilePath.getItemCount(); i++) {
				if(comFilePath.getItem(i).equals(this.filePath)) {
					idx = i;
					break;
				}
			}
			if(idx >= 0) {
				comFilePath.select(idx);
			}
			else {
				// For an unknown path, it is appended to history and combo. filePath is then
				// reread from the combo so the field and the shown text agree.
				updatePathList();
				this.filePath = comFilePath.getText();
			}
		}
	}
	
	/**
	 * Setzt die Liste mit älteren zuvor ausgewählten Pfaden um das Combo Feld zu befüllen.
	 * Zuerst werden die "alten" Pfade gesetzt, dann wird der aktuelle und letzte Pfad 
	 * markiert.
	 * 
	 * @param oldPaths Liste der "alten" Pfade
	 */
	public void setOldPaths(List<String> oldPaths) {
		// A null argument keeps the current history. The list is kept by reference, so trimming
		// also changes the caller's list.
		if(oldPaths != null) {
			this.oldPaths = oldPaths;
		}
		checkPathListSize();
		
		if(comFilePath != null && !comFilePath.isDisposed()) {
			// Empty entries are skipped, so combo indices need not match oldPaths indices.
			comFilePath.removeAll();
			for(String s:this.oldPaths) {
				if(!s.isEmpty()) {
					comFilePath.add(FileUtil.correctPath(s));
				}
			}
			// neuen Pfad selektieren
			int idx = -1;
			for(int i=0; i<comFilePath.getItemCount(); i++) {
				if(comFilePath.getItem(i).equals(this.filePath)) {
					idx = i;
					break;
				}
			}
			// With no current path, falls back to the newest entry, which is the last. With no
			// entries at all, filePath becomes the combo text.
			if(this.filePath == null) {
				if(comFilePath.getItemCount() > 0) {
					comFilePath.select(comFilePath.getItemCount()-1);
				}
				this.filePath = comFilePath.getText();
			}		
			else if(idx >= 0) {
				comFilePath.select(idx);
			}
			else {
				updatePathList();
				this.filePath = comFilePath.getText();
			}
			// update, damit das Ziel-Property sofort gesetzt wird
			firePropertyChange(PROP_SELECTION, null, filePath);
		}
	}

	/**
	 * Gibt die Liste mit älteren "gespeicherten" Pfaden zurück.
	 * 
	 * @return Liste der älteren Pfade
	 */
	public List<String> getPathList() {
		// Returns a copy, so callers cannot alter the history.
		return new ArrayList<String>(oldPaths);
	}

	// *****************************************************************************
	// HELPER
	// *****************************************************************************
	/**
	 * Hilfs-Funktion zum Aktualisieren der Pfad-Liste.
	 */
	private void updatePathList() {
		// The compare is exact String equality, so "C:\a" and "c:\a" are two entries. Callers set
		// filePath just before.
		if(oldPaths != null) {
			// nur eintragen wenn nicht schon vorhanden
			boolean isFound = false;
			for(String s:oldPaths) {
				if(s.equals(this.filePath)) {
					isFound = true;
					break;
				}
			}
			if(!isFound) {
				oldPaths.add(this.filePath);
				comFilePath.add(filePath);
				for(int i=0; i<comFilePath.getItemCount(); i++) {
					if(comFilePath.getItem(i).equals(this.filePath)) {
						comFilePath.select(i);
						break;
					}
				}
			}
			checkPathListSize();
		}
	}
	
	/**
	 * Hilfs-Funktion zum Prüfen der Pfad-Liste.
	 * Es werden maximal 5 Einträge geführt.
	 * Falls es mehr Pfade gibt, werden die obersten Pfade rausgeworfen,
	 * da der neueste Pfad immer der aktuellste ist.
	 */
	private void checkPathListSize() {
		// max. 5 Elemente
		// alle anderen rausfiltern
		if(oldPaths != null && oldPaths.size() > 5) {
			// The oldest entries go until five remain. The combo is then
			// rebuilt and its last item selected.
			while(oldPaths.size() > 5) { oldPaths.remove(0); }
			if(comFilePath != null && !comFilePath.isDisposed()) {
				comFilePath.removeAll();
				for(String s:oldPaths) {
					if(!s.isEmpty()) {
						comFilePath.add(FileUtil.correctPath(s));
					}
				}
				if(comFilePath.getItemCount() > 0) {
					comFilePath.select(comFilePath.getItemCount()-1);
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
	public String loadFileSettings(IEclipsePreferences instancePrefNode, String idPrefix) {
		// aktueller Pfad
		String path = instancePrefNode.get(idPrefix+"-"+PREF_PATH, null); //$NON-NLS-1$
		// With idPrefix "import" the keys are "import-LastPath" and "import-LastPaths". The
		// current path is applied first so setOldPaths below selects it or appends it.
		if(path != null && !path.isEmpty()) {
			setFilePath(path);
		}
		else {
			// Returns "" when nothing is stored. filePath then keeps its previous value.
			path = "";
		}		
		
		// alte Pfade
		String paths = instancePrefNode.get(idPrefix+"-"+PREF_PATHS, null); //$NON-NLS-1$
		List<String> filePaths = new ArrayList<String>();
		if(paths != null) {
			// "a!!b" yields a and b, because empty pieces are dropped below.
			String[] split = paths.split(PATH_SEP);
			for(String s:split) {
				if(!s.isEmpty()){
					filePaths.add(s);
				}
			}
		}
		// Fires PROP_SELECTION whenever the combo is alive, even with an empty history.
		setOldPaths(filePaths);
		
		return path;
	}

	/**
	 * Diese Methode speichert die aktuellen Einstellungen.
	 * Die vorgegebene Id wird verwendet, um die Eigenschaften zu speichern bzw. über die später
	 * wieder die entsprechenden Werte identifiziert werden können.
	 */
	public void saveFileSettings(IEclipsePreferences instancePrefNode, String idPrefix, String curPath) 
		throws BackingStoreException {
		// last paths
		String paths = ""; //$NON-NLS-1$
		// Joins e.g. [a, b, c] into "a!b!c". An empty history stores "".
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
		// Only puts values. No flush is done here, so persisting is left to the caller.
		instancePrefNode.put(idPrefix+"-"+PREF_PATHS, paths); //$NON-NLS-1$		

		// last path
		instancePrefNode.put(idPrefix+"-"+PREF_PATH, (curPath!=null?curPath:"")); //$NON-NLS-1$ //$NON-NLS-2$
	}	
	
}
