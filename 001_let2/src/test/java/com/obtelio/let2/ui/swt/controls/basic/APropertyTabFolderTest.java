/*
 * Builds a folder with two tabs, IDs 10 and 20, each holding a push button and an empty
 * PropertyComp. It checks selection by ID, tab events passed on with the folder as source,
 * enabling at folder and at tab level, and disposal. It makes its own shell and disposes it in the
 * finally block.
 */
package com.obtelio.let2.ui.swt.controls.basic;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.ui.swt.controls.SwtShellTest;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * APropertyTabFolder with its APropertyTabItems: tabs selected by ID, tab events passed on by
 * the folder, enabling and disposing reaching the controls on the tabs.
 */
class APropertyTabFolderTest extends SwtShellTest {


	/** Tab with a button and a nested PropertyComp. */
	private static class Tab extends APropertyTabItem {
		final Button button;
		final PropertyComp comp;

		Tab(CTabFolder folder, String name, int id) {
			// The ID passed here is the one getTab and selectTab look up.
			super(folder, SWT.NONE, name, id);
			Composite page = new Composite(folder, SWT.NONE);
			page.setLayout(new FillLayout());
			button = new Button(page, SWT.PUSH);
			comp = new PropertyComp(page, SWT.NONE) {
			};
			// The page becomes the tab's control, which is how enabling and disposing through the
			// tab reach the button and the PropertyComp.
			setControl(page);
		}

		void changed(Object value) {
			// The old value is null, so PropertyChangeSupport fires even if the value repeats.
			firePropertyChange("Changed", null, value);
		}
	}

	private static class Folder extends APropertyTabFolder {
		Folder(Composite parent) {
			super(parent, SWT.NONE);
		}

		@Override
		protected void initializeTabList(List<APropertyTabItem> tabList) {
			tabList.add(new Tab(this, "General", 10));
			tabList.add(new Tab(this, "Port", 20));
		}
	}

	@Test
	void folderSelectsForwardsEnablesAndDisposesItsTabs() {
		Shell shell = new Shell(swt.getDisplay());
		try {
			Folder folder = new Folder(shell);
			Tab general = (Tab) folder.getTab(10);
			Tab port = (Tab) folder.getTab(20);
			folder.selectTab(20);
			assertEquals(20, folder.getSelectedTab());
			folder.selectTab(99); // unknown: selection kept
			assertEquals(20, folder.getSelectedTab());

			List<PropertyChangeEvent> fired = new ArrayList<>();
			folder.addPropertyChangeListener(fired::add);
			port.changed("COM3");
			assertEquals(1, fired.size());
			// The source is the folder, not the tab, so the folder fires its own event.
			assertSame(folder, fired.get(0).getSource());
			assertEquals("COM3", fired.get(0).getNewValue());

			folder.setEnabled(false);
			assertFalse(general.button.getEnabled() || port.button.getEnabled());
			assertFalse(port.comp.isEnabled());
			// Enabling one tab turns its own controls back on and leaves the other tab disabled.
			port.setEnabled(true);
			assertTrue(port.button.getEnabled() && port.comp.isEnabled());
			assertFalse(general.button.getEnabled());

			folder.dispose();
			assertTrue(general.button.isDisposed() && port.comp.isDisposed());
			// After disposal, a tab event no longer reaches listeners on the folder.
			port.changed("COM4"); // no longer passed on
			assertEquals(1, fired.size());
		} finally {
			shell.dispose();
		}
	}
}
