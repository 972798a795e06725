/*
 * Example of the serial connection GUI, run outside the framework: a window with a
 * ConnectionSelectorGUI on a PortManagerStandard that offers the port of the MC-D stand-in,
 * "MC-D Simulator". Pick a configuration and a port, Connect and Disconnect, Rescan, and edit the
 * configurations and the hardware and debug settings with Settings. The selector's settings are
 * loaded from and saved to connection-selector-example.epf in the working directory, through the
 * preferences export and import of Equinox.
 */
package com.obtelio.let2.ui.swt.serialport.example;

import com.obtelio.let2.hw.serialport.portmanager.standard.PortManagerStandard;
import com.obtelio.let2.stubs.mcd.MCDSimulatorPortProvider;
import com.obtelio.let2.ui.swt.serialport.ConnectionSelectorGUI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.internal.preferences.EclipsePreferences;
import org.eclipse.core.internal.preferences.PreferencesService;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IExportedPreferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ConnectionSelectorExample {

	/** The settings file, in the working directory. */
	private static final File PREFS_FILE = new File("connection-selector-example.epf");

	/** The preference node the caller hands to the selector. */
	private static final String PREFS_NODE = "ConnectionSelectorExample";

	/** The instance identifier the selector's keys start with. */
	private static final String PREFS_ID = "Selector";

	public static void main(String[] args) throws Exception {
		// As OSGi Declarative Services would: bind the port providers, then activate the manager.
		PortManagerStandard portManager = new PortManagerStandard() {
			{
				bindPortProvider(new MCDSimulatorPortProvider());
				start(null);
			}
		};

		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("Connection Selector Example");
		shell.setLayout(new FillLayout());

		// All controls; the shell is the owner the port is locked and opened for.
		ConnectionSelectorGUI selector = new ConnectionSelectorGUI(shell, shell, SWT.NONE,
				ConnectionSelectorGUI.ACCESS_FULL);
		selector.addPropertyChangeListener(ConnectionSelectorGUI.PROP_PORT_STATE, e -> {
			String state = e.getNewValue().equals(ConnectionSelectorGUI.STATE_OPEN) ? "connected"
					: "disconnected";
			System.out.println(selector.getPortName() + " with "
					+ selector.getPortConfigurationName() + ": " + state);
		});
		selector.initialize(portManager);

		IEclipsePreferences prefs = loadPreferences();
		boolean isLoaded = selector.loadSettings(prefs, PREFS_ID);
		System.out.println("Settings loaded: " + isLoaded);
		if (!isLoaded) {
			// Without complete saved settings the MC-D's two configurations are offered; a name
			// already in the list is not added twice.
			selector.addConfiguration("9600bd 8n1");
			selector.addConfiguration("57600bd 8e1");
		}

		// Saved before the shell takes the selector down; dispose() closes an open port.
		shell.addListener(SWT.Close, e -> {
			try {
				selector.saveSettings(prefs, PREFS_ID);
				try (OutputStream out = new FileOutputStream(PREFS_FILE)) {
					PreferencesService.getDefault().exportPreferences(prefs, out, null);
				}
				System.out.println("Settings saved to " + PREFS_FILE.getAbsolutePath());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			selector.dispose();
		});

		shell.pack();
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

	/**
	 * The preference node from the settings file, or a new one in memory if there is no file yet.
	 */
	private static IEclipsePreferences loadPreferences() throws Exception {
		if (PREFS_FILE.isFile()) {
			try (InputStream in = new FileInputStream(PREFS_FILE)) {
				IExportedPreferences root = PreferencesService.getDefault().readPreferences(in);
				return (IEclipsePreferences) root.node(PREFS_NODE);
			}
		}
		return (IEclipsePreferences) new EclipsePreferences().node(PREFS_NODE);
	}
}
