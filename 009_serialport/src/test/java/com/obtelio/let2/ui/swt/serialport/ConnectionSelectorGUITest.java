/*
 * Drives a ConnectionSelectorGUI as a user would. It finds the selector's combos and toggle button
 * among its children, switches the button in code, and checks the port state, which controls are
 * enabled and the PROP_PORT_STATE events fired. One Display serves all tests; it is created only
 * if the thread has none, and only then disposed. Each test disposes its shell in finally, so no
 * widget outlives the test.
 */
package com.obtelio.let2.ui.swt.serialport;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.hw.serialport.portmanager.standard.PortManagerStandard;
import com.obtelio.let2.stubs.mcd.MCDSimulatorPort;
import com.obtelio.let2.stubs.mcd.MCDSimulatorPortProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * ConnectionSelectorGUI over a PortManagerStandard with the MC-D stand-in's port provider: the
 * port is listed, Connect opens it with the chosen configuration and Disconnect closes it.
 */
class ConnectionSelectorGUITest {

	private static final String CONFIG = "9600bd 8n1";

	private static Display display;
	private static boolean isDisplayOwner;

	@BeforeAll
	static void setUpDisplay() {
		display = Display.getCurrent();
		// Remembers whether this class created the Display, so that tearDown disposes it only then
		// and leaves a Display owned by someone else alone.
		isDisplayOwner = display == null;
		if (isDisplayOwner)
			display = new Display();
	}

	@AfterAll
	static void tearDownDisplay() {
		if (isDisplayOwner)
			display.dispose();
	}

	/**
	 * Returns the selector's direct Combo children in child order. The test takes the first as
	 * configurations and the second as ports, which depends on the order the selector creates
	 * them.
	 */
	private static List<Combo> combos(ConnectionSelectorGUI gui) {
		return Arrays.stream(gui.getChildren()).filter(Combo.class::isInstance).map(Combo.class::cast).toList();
	}

	/** Toggles the Connect button as a click does. */
	private static void click(Button connect) {
		// The selection is flipped first, because notifyListeners only sends the event and does
		// not change the toggle state the way a real click does.
		connect.setSelection(!connect.getSelection());
		connect.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void listsTheStandInPortAndOpensAndClosesIt() {
		MCDSimulatorPortProvider provider = new MCDSimulatorPortProvider();
		MCDSimulatorPort port = provider.getPort();
		PortManagerStandard manager = new PortManagerStandard();
		manager.bindPortProvider(provider);
		Shell shell = new Shell(display);
		try {
			ConnectionSelectorGUI gui = new ConnectionSelectorGUI(this, shell, SWT.NONE,
					ConnectionSelectorGUI.ACCESS_CONFIGS);
			List<Object> fired = new ArrayList<>();
			// Records the new value of each port-state event in order, for the check at the end.
			gui.addPropertyChangeListener(ConnectionSelectorGUI.PROP_PORT_STATE, e -> fired.add(e.getNewValue()));
			// initialize fills the port combo from the manager; with one provider port listed,
			// getPort then returns that port.
			gui.initialize(manager);
			Combo configs = combos(gui).get(0);
			Combo ports = combos(gui).get(1);
			assertEquals(List.of(port.getAbsoluteDescriptiveName()), Arrays.asList(ports.getItems()));
			assertSame(port, gui.getPort());
			// The Connect button is the first child Button with the TOGGLE style; other buttons
			// are skipped.
			Button connect = Arrays.stream(gui.getChildren()).filter(c -> c instanceof Button)
					.map(Button.class::cast).filter(b -> (b.getStyle() & SWT.TOGGLE) != 0).findFirst().get();

			// without a configuration the port is not opened and the button springs back
			click(connect);
			assertFalse(port.isOpen());
			assertFalse(connect.getSelection());

			assertTrue(gui.setPortConfiguration(CONFIG)); // created from its name and selected
			assertEquals(CONFIG, configs.getText());
			click(connect);
			assertTrue(port.isOpen());
			assertTrue(port.isConfigurationApplied());
			assertFalse(port.isLocked());
			// While the port is open, both combos are disabled, so neither port nor configuration
			// can be changed during the connection.
			assertFalse(ports.getEnabled() || configs.getEnabled());
			assertFalse(gui.setPortConfiguration("57600bd 8e1")); // not while open

			// Toggling back closes the port and enables the port combo again.
			click(connect);
			assertFalse(port.isOpen());
			assertTrue(ports.getEnabled());
			// Only the successful open and the close fire events; the first click, which failed
			// without a configuration, fired nothing.
			assertEquals(List.of(ConnectionSelectorGUI.STATE_OPEN, ConnectionSelectorGUI.STATE_UNDEFINED), fired);
		} finally {
			shell.dispose();
		}
	}
}
