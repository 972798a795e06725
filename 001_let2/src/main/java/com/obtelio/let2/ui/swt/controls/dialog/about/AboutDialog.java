package com.obtelio.let2.ui.swt.controls.dialog.about;

import com.obtelio.let2.file.csv.CSVException;
import com.obtelio.let2.file.csv.CSVParser;
import com.obtelio.let2.file.dialog.FileDialog;
import com.obtelio.let2.ui.swt.controls.Z_NLS;
import com.obtelio.let2.ui.swt.controls.dialog.ADialog;
import com.obtelio.let2.ui.swt.controls.dialog.BusyDialog;
import com.obtelio.let2.ui.swt.controls.util.ScreenUtil;
import com.obtelio.let2.ui.swt.controls.value.Header;
import com.obtelio.let2.ui.swt.controls.viewer.CMultiTableViewer;
import com.obtelio.let2.util.checksum.LETChecksum;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The About Dialog creates a about screen with useful software information and
 * a information window of the inside, currently installed plugins.
 */
public class AboutDialog extends ADialog {	

	// Background data
	//----------------------------------------------------------------------------------------
	private String headerBundleName    = Z_NLS.AboutDialog_None;
	private String headerBundleVersion = Z_NLS.AboutDialog_None;
	private String sumMD5              = null;
	private String sumSHA1             = null;
	private List<Bundle> bundleList    = new ArrayList<Bundle>();
	private boolean isShowPlugins      = true;
	private String softwareQualifier   = Z_NLS.AboutDialog_softwareQualifier;
	
	// GUI Control
	//----------------------------------------------------------------------------------------
	private Label     lblName;
	private Text      txtName;
	private Label     lblVersion;
	private Text      txtVersion;
	private Label     lblMD5;
	private Text      txtMD5;
	private Label     lblSHA;
	private Text      txtSHA;
	private Header    pluginListHeader;
	private CMultiTableViewer viewer;
	private TableViewerColumn columnPluginID;
	private TableViewerColumn columnPluginVersion;
	private TableViewerColumn columnPluginName;
	private TableViewerColumn columnPluginVendor;
	private Button btnExport;
	private Button btnOK;
	
	/**
	 * Create a new "About" dialog with the plugin list.
	 * 
	 * @param parent, of the Dialog
	 */
	public AboutDialog(Shell parent) {
		super(parent, Z_NLS.AboutDialog_header);
		initialize(true);
	}
	
	/**
	 * Create a new "About" dialog with the plugin list switched on or off.
	 * 
	 * @param parent, of the Dialog
	 * @param isShowPlugins, "true" the plugin table is created
	 */
	public AboutDialog(Shell parent, boolean isShowPlugins) {
		super(parent, Z_NLS.AboutDialog_header);
		initialize(isShowPlugins);
	}
	
	/**
	 * Get several data's and calculate the MD5 and
	 * SHA1 checksums.
	 * 
	 * @param isShowPlugins, "true" the plugin table is created
	 */
	private void initialize(boolean isShowPlugins) {
		activateScrollSupport();
		// The fields set in this method are read later when the GUI children are built. This
		// includes isShowPlugins, the names and the sums.
		this.isShowPlugins = isShowPlugins;
		BusyDialog busyDialog = new BusyDialog(ScreenUtil.getSafeMonitor(getShell()), Z_NLS.AboutDialog_busy_1, Z_NLS.AboutDialog_busy_2, 1000L);
		busyDialog.start();
		try {
		
		// Get the product
		IProduct product = Platform.getProduct();
		if (product != null) {
			this.headerBundleName = product.getDescription();
			Bundle productBundle = product.getDefiningBundle();
			if (productBundle != null) {
				// The version gets a "V" prefix, so bundle version 1.2.3 is shown as "V1.2.3".
				this.headerBundleVersion = "V" + productBundle.getVersion().toString();
				// The title is only changed when the product has a defining bundle. Otherwise the
				// dialog keeps the header given to the constructor.
				setText(Z_NLS.AboutDialog_header_space + headerBundleName + " " + headerBundleVersion);
				
				// Get the bundle context
				BundleContext bundleContext = productBundle.getBundleContext();
				if (bundleContext != null) {
					// Clearing first keeps the list equal to the current bundle set if initialize
					// runs again.
					this.bundleList.clear();
					Bundle[] bList = bundleContext.getBundles();
					for(Bundle bundle : bList) {
						this.bundleList.add(bundle);
					}
					
					// Create a list of checksums from all plugins and
					// features, except the workspace data.
					calculateChecksums();
					
				} else {
					System.err.println("No Product BundleContext");
				}
			} else {
				System.err.println("No Product Bundle");
			}
		} else {
			System.err.println("No Product");
		}
		} finally {
			// The busy dialog is stopped after every branch above has finished.
			busyDialog.stopThread();
		}
	}
	
	/**
	 * Add a software qualifier to the about dialog
	 * information text fields.
	 * 
	 * @param swQualifier, custom software qualifier
	 */
	public void setSoftwareQualifier(String swQualifier) {
		// Null or empty input is ignored, and the previous qualifier is kept.
		if ((swQualifier != null)&&(!swQualifier.isEmpty())) {
			this.softwareQualifier = swQualifier;
		}
	}
	
	/**
	 * Create a list of checksums from all plugins and features
	 * (besides the workspace data).<br/>
	 * <br/>
	 * PLEASE NOTE: This function has to be adapted, if a custom
	 * software has a different directory structure.
	 */
	private void calculateChecksums() {
		IPath path = Platform.getLocation();
		
		// ToDo There is maybe a better way to get the software frame,
		//      than this hardcoded path operation.
		File root = path.toFile().getParentFile();
		
		// Check, if this version is exported
		boolean isExported = false;
        File[] levelRoot = root.listFiles();
        for (File f : levelRoot) {
        	// The presence of artifacts.xml in the root marks an exported build. Without it both
        	// sums get the "no release version" text instead of a checksum.
        	if ((f.isFile()) && (f.getName().equals("artifacts.xml"))) {
        		isExported = true;
        		break;
        	}
        }
        
        // Continue, if a releaseversion is exported
        if (isExported) {
        	// Collect the file paths
	        List<String> filePaths = new ArrayList<String>();
	        for (File f : levelRoot) {
	        	if (f.isFile()) {
	        		// The match uses contains(), not endsWith(), so a name such as "app.exe.bak"
	        		// is also included.
	        		if ((f.getName().equals("artifacts.xml")) || 
	        			(f.getName().contains(".exe"))         ||
	        			(f.getName().contains(".ini"))) {
	        			filePaths.add(f.getAbsolutePath());
	        		}
	        		
	        	} else {
	        		if ((f.getName().equals("features")) ||
	        		    (f.getName().equals("plugins"))) {
	        			// Only the "features" and "plugins" directories are scanned recursively.
	        			// Other root directories are ignored.
	        			filePaths.addAll(getNestedFiles(f));
	        		}
	        	}
		    }
	        // The sort fixes the order of the hashed files, so the combined checksums do not
	        // depend on the order in which File.listFiles returns entries.
	        Collections.sort(filePaths);
	        
	        // Add checksums to the list
	        List<String> checksumList = new ArrayList<String>();
	        boolean isComplete = true;
	        for (String p : filePaths) {
	        	try {
	        		// Each readable file adds two entries in a fixed order. A file that throws is
	        		// logged, and the sums are then dropped because the list is incomplete.
	        		checksumList.add(LETChecksum.getChecksum(p, LETChecksum.TYPE_MD5));
	        		checksumList.add(LETChecksum.getChecksum(p, LETChecksum.TYPE_SHA1));
	        	} catch (Exception e) {
	        		System.out.println("Cannot read: " + p);
	        		isComplete = false;
	        	}
	        }
	        
        	// Write the temporary checksum file
	        String cName     = "checksums.txt";
	        String cFilePath = root.getAbsolutePath() + File.separator + cName;
	        try {
	        	// Mode "rw" does not truncate an existing file. The file is deleted again right
	        	// after hashing.
	        	RandomAccessFile cFile = new RandomAccessFile(cFilePath, "rw");
	        	try {
	        	for (String sC : checksumList) {
	        		// Entries are written back to back with no separator, using the platform
	        		// default charset, so the combined checksums depend on both.
	        		cFile.write(sC.getBytes());
	        	}	        	
	        	} finally {
	        		cFile.close();
	        	}
	        } catch (FileNotFoundException e) {
	        	e.printStackTrace();
	        	// A null path skips hashing, so both sums stay null and the GUI shows the checksum
	        	// error text.
	        	cFilePath = null;
	        } catch (IOException e) {
	        	e.printStackTrace();
	        	cFilePath = null;
			}
	        
	        // Calculate the Checksums and delete the checksum file
	        if (cFilePath != null) {
	        	try {
	        		// These values are checksums over the concatenated per-file checksum strings
	        		// in the temporary file, not over the installed files directly.
	        		this.sumMD5  = LETChecksum.getChecksum(cFilePath, LETChecksum.TYPE_MD5);
	        		this.sumSHA1 = LETChecksum.getChecksum(cFilePath, LETChecksum.TYPE_SHA1);
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
				if (!isComplete) {
					this.sumMD5  = null;
					this.sumSHA1 = null;
				}
				File cFile = new File(cFilePath);
				// Removes the temporary file from the install root. The result of delete() is not
				// checked.
				cFile.delete();
	        }
        
        // Display an error for the checksum
        } else {
        	this.sumMD5  = Z_NLS.AboutDialog_noReleaseVersion;
        	this.sumSHA1 = Z_NLS.AboutDialog_noReleaseVersion;
        }		
	}
	
	/**
	 * Return a list of all nested files below the given path.
	 * 
	 * @param subRoot, to check
	 * @return all nested files
	 */
	private List<String> getNestedFiles(File subRoot) {
		File[] levelRoot = subRoot.listFiles();
		List<String> filePaths = new ArrayList<String>();
		for (File f : levelRoot) {
			if (f.isFile()) {
				filePaths.add(f.getAbsolutePath());
			} else {
				// These directory names are skipped at every depth below features and plugins, not
				// only at the top.
				if ((!f.getName().equals("workspace"))    &&
					(!f.getName().equals("configuration"))&&
					(!f.getName().equals("p2"))           &&
					(!f.getName().equals("myGeneratedCode"))) {
					filePaths.addAll(getNestedFiles(f));
				}
			}
		}
		return filePaths;
	}
	
	/**
	 * Export the installed configuration as a text or
	 * csv file at the given path.
	 * 
	 * @param path, where to save the export file
	 * @return "true", if the export was successful, otherwise "false"
	 */
	private boolean exportConfiguration(String path) {
		String NEWLINE = System.getProperty("line.separator");
		
		// Sort the bundle list
		Comparator<Bundle> compareBundles = new Comparator<Bundle>() {
			public int compare(Bundle b1, Bundle b2) {
				return getPluginID(b1).compareTo(getPluginID(b2));
			}
		};
		// Sorts bundleList in place. This is the same list the table viewer uses as input.
		Collections.sort(bundleList, compareBundles);
		
		// Create the export
		List<String[]> exportList = new ArrayList<String[]>();
		// The header is a one-element row. The text export writes it as is, and the CSV export
		// gets it as a single cell.
		exportList.add(new String[]{"/* Configuration Overview for: " + headerBundleName + " " + headerBundleVersion + " */" + NEWLINE});
		for (Bundle b : bundleList) {
			exportList.add(new String[]{getPluginID(b), getPluginVersion(b), getPluginName(b), getPluginVendor(b)});
		}
		
		// Create the export file
		if (path.contains(".txt")) {
			try {
				RandomAccessFile file = new RandomAccessFile(path, "rw");
				try {
				// Drop old content of an existing file
				file.setLength(0);
				for (String[] sa : exportList) {
					for (int i=0; i<sa.length; i++) {
						// One-element rows are written without separators or an added line break,
						// because the header already ends with NEWLINE.
						if (sa.length == 1) {
							file.write(sa[i].getBytes());
						} else {
							switch (i) {
								case 0:
								case 1:
								// Each bundle row becomes one line such as "id - V1.0.0 - Name -
								// Vendor" followed by the line separator.
								case 2: file.write((sa[i] + " - ").getBytes());
								        break;
								        
								case 3: file.write((sa[i] + NEWLINE).getBytes());
								        break;
							}
						}
					}
				}
				} finally {
					file.close();
				}
				return true;
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} else if (path.contains(".csv")) {
			CSVParser csv = new CSVParser(path);
			try {
				csv.writeCsvFile(exportList);
				return true;
			} catch (CSVException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.obtelio.let2.ui.swt.controls.dialog.ADialog#createScrollGUIChildren(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createScrollGUIChildren(Composite main) {
		main.setLayout(new GridLayout(2, false));
		
		// Name
		lblName = new Label(main, SWT.NONE);
		lblName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1,1));
		lblName.setText(softwareQualifier + Z_NLS.AboutDialog_lblName);
		
		txtName = new Text(main, SWT.NONE);
		txtName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtName.setText(headerBundleName);
		txtName.setEditable(false);
		
		// Version
		lblVersion = new Label(main, SWT.NONE);
		lblVersion.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1,1));
		lblVersion.setText(softwareQualifier + Z_NLS.AboutDialog_lblVersion);
		
		txtVersion = new Text(main, SWT.NONE);
		txtVersion.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtVersion.setText(headerBundleVersion);
		txtVersion.setEditable(false);
		
		// MD5 Checksum
		lblMD5 = new Label(main, SWT.NONE);
		lblMD5.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1,1));
		lblMD5.setText(softwareQualifier + Z_NLS.AboutDialog_lblMD5);
		
		txtMD5 = new Text(main, SWT.NONE);
		txtMD5.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// A null checksum means hashing failed or never ran.
		if (sumMD5 != null) {
			txtMD5.setText(sumMD5);
		} else {
			txtMD5.setText(Z_NLS.AboutDialog_checksumError);
		}
		txtMD5.setEditable(false);
		
		// SHA1 Checksum
		lblSHA = new Label(main, SWT.NONE);
		lblSHA.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1,1));
		lblSHA.setText(softwareQualifier + Z_NLS.AboutDialog_lblSHA);
		
		txtSHA = new Text(main, SWT.NONE);
		txtSHA.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		if (sumSHA1 != null) {
			txtSHA.setText(sumSHA1);
		} else {
			txtSHA.setText(Z_NLS.AboutDialog_checksumError);
		}
		txtSHA.setEditable(false);
		
		// Exported configuration header
		if (isShowPlugins) {
			pluginListHeader = new Header(main, SWT.NONE, Z_NLS.AboutDialog_pluginListHeader);
			pluginListHeader.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2,1));
			
			pluginListHeader.setSize(200);
			
			// Plugin Table
			viewer = new CMultiTableViewer(main);
			viewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2,1));
			
			// Plugin ID Column
			columnPluginID = new TableViewerColumn(viewer, SWT.NONE);
			columnPluginID.getColumn().setText(Z_NLS.AboutDialog_columnPluginID);
			columnPluginID.getColumn().setWidth(300);
			columnPluginID.setLabelProvider(new CellLabelProvider() {
				public void update(ViewerCell cell) {
					if (cell.getElement() instanceof Bundle) {
						cell.setText(getPluginID((Bundle)cell.getElement()));
					}
				}}
			);
			
			// Plugin Version Column
			columnPluginVersion = new TableViewerColumn(viewer, SWT.NONE);
			columnPluginVersion.getColumn().setText(Z_NLS.AboutDialog_columnPluginVersion);
			columnPluginVersion.getColumn().setWidth(150);
			columnPluginVersion.setLabelProvider(new CellLabelProvider() {
				public void update(ViewerCell cell) {
					if (cell.getElement() instanceof Bundle) {
						cell.setText(getPluginVersion((Bundle)cell.getElement()));
					}
				}}
			);
			
			// Plugin Name
			columnPluginName = new TableViewerColumn(viewer, SWT.NONE);
			columnPluginName.getColumn().setText(Z_NLS.AboutDialog_columnPluginName);
			columnPluginName.getColumn().setWidth(300);
			columnPluginName.setLabelProvider(new CellLabelProvider() {
				public void update(ViewerCell cell) {
					if (cell.getElement() instanceof Bundle) {
						cell.setText(getPluginName((Bundle)cell.getElement()));
					}
				}}
			);
			
			// Plugin Vendor
			columnPluginVendor = new TableViewerColumn(viewer, SWT.NONE);
			columnPluginVendor.getColumn().setText(Z_NLS.AboutDialog_columnPluginVendor);
			columnPluginVendor.getColumn().setWidth(300);
			columnPluginVendor.setLabelProvider(new CellLabelProvider() {
				public void update(ViewerCell cell) {
					if (cell.getElement() instanceof Bundle) {
						cell.setText(getPluginVendor((Bundle)cell.getElement()));
					}
				}}
			);
			
			// Add the data to the table
			viewer.setInput(bundleList);
			
			// Activate the ascending / descending sorting mechanism through the columns.
			viewer.createColumnSortSupport(columnPluginID.getColumn());
		}
	}
	
	/**
	 * Return the ID on an exported bundle.
	 * 
	 * @param b, exported bundle
	 * @return the plugin identifier.
	 */
	private String getPluginID(Bundle b) {
		String id = Z_NLS.AboutDialog_None;
		if (b != null) {
			// Returns the symbolic name as reported by the bundle. The None text is only used for
			// a null bundle.
			return b.getSymbolicName();
		}
		return id;
	}
	
	/**
	 * Return the Version on an exported bundle.
	 * 
	 * @param b, exported bundle
	 * @return the exported version.
	 */
	private String getPluginVersion(Bundle b) {
		String version = Z_NLS.AboutDialog_None;
		if (b != null) {
			return "V" + b.getVersion().toString();
		}
		return version;
	}
	
	/**
	 * Return the Name on an exported bundle.
	 * 
	 * @param b, exported bundle
	 * @return the plugin name.
	 */
	private String getPluginName(Bundle b) {
		String name = Z_NLS.AboutDialog_None;
		// The None text is used when the manifest has no Bundle-Name header.
		if ((b != null)&&(b.getHeaders().get("Bundle-Name") != null)) {
			return b.getHeaders().get("Bundle-Name");
		}
		return name;
	}
	
	/**
	 * Return the Vendor on an exported bundle
	 * 
	 * @param b, exported bundle
	 * @return the plugin vendor
	 */
	private String getPluginVendor(Bundle b) {
		String vendor = Z_NLS.AboutDialog_None;
		// The None text is used when the manifest has no Bundle-Vendor header.
		if ((b != null)&&(b.getHeaders().get("Bundle-Vendor") != null)) {
			return b.getHeaders().get("Bundle-Vendor");
		}
		return vendor;
	}

	/*
	 * (non-Javadoc)
	 * @see com.obtelio.let2.ui.swt.controls.dialog.ADialog#createGUIChildren(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected int createGUIChildren(Composite main) {
		// Export configuration button
		if (isShowPlugins) {
			btnExport = new Button(main, SWT.PUSH);
			btnExport.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
			btnExport.setText(Z_NLS.AboutDialog_btnExport);
			btnExport.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(final SelectionEvent event) {
					String[] ext = {"*.txt","*.csv"};
					// The chosen path's extension decides the export format in
					// exportConfiguration.
					FileDialog file = new FileDialog(main.getShell(), SWT.NONE, Z_NLS.AboutDialog_btnExportDialog, ext);
	                String path = file.open();
	                if (path != null) {
	                	exportConfiguration(path);
	                }
	            }
			});
		}
		
		// OK button
		btnOK = new Button(main, SWT.PUSH);
		btnOK.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));
		btnOK.setText(Z_NLS.AboutDialog_btnClose);
		btnOK.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				close();
            }
		});
		// The returned value equals the number of buttons created: two with the export button, one
		// without.
		return isShowPlugins ? 2 : 1;
	}
}
