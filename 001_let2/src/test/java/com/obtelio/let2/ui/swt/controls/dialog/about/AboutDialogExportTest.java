/*
 * Exports the About dialog's plugin table to .txt and .csv files while the dialog is open, then
 * compares the files with the expected lines. Two Bundle proxies go into the dialog's private
 * bundleList before open, and the private exportConfiguration method is reached by reflection. A
 * display timer counts the table rows, runs both exports and presses Close inside the dialog's
 * event loop, recording each result in seen.
 */
package com.obtelio.let2.ui.swt.controls.dialog.about;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.ui.swt.controls.SwtTestSupport;
import com.obtelio.let2.ui.swt.controls.Z_NLS;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.Version;

/**
 * The About dialog's export of its plugin table to .txt and .csv. Outside the framework there is no
 * product, so its bundle list is filled here, and the Export button's path comes from a native file
 * chooser, so the private method behind the button is called with the path the chooser would return.
 */
class AboutDialogExportTest {

	@Test
	@SuppressWarnings("unchecked")
	void exportsThePluginTableAsTxtAndCsv(@TempDir Path dir) throws Exception {
		SwtTestSupport swt = SwtTestSupport.acquire();
		Display display = swt.getDisplay();
		Shell parent = new Shell(display);
		try {
			AboutDialog dialog = new AboutDialog(parent);
			// The list is filled before open, since the table is built from it and must show two
			// rows.
			Field bundleList = AboutDialog.class.getDeclaredField("bundleList");
			bundleList.setAccessible(true);
			((List<Bundle>) bundleList.get(dialog)).addAll(List.of(bundle("org.b.two", "2.0.0", "Two", "Acme"), bundle("org.a.one", "1.0.0", "One", null)));
			// The export takes the target path as a string and returns a value the test expects to
			// be true.
			Method export = AboutDialog.class.getDeclaredMethod("exportConfiguration", String.class);
			export.setAccessible(true);

			List<Object> seen = new ArrayList<>();
			display.timerExec(500, () -> {
				Shell shell = display.getShells()[display.getShells().length - 1];
				seen.add(SwtTestSupport.find(shell, Table.class, t -> true).getItemCount());
				try {
					seen.add(export.invoke(dialog, dir.resolve("config.txt").toString()));
					seen.add(export.invoke(dialog, dir.resolve("config.csv").toString()));
				} catch (ReflectiveOperationException e) {
					seen.add(e);
				}
				// Pressing Close ends the dialog's event loop, letting open return.
				SwtTestSupport.find(shell, Button.class, b -> Z_NLS.AboutDialog_btnClose.equals(b.getText())).notifyListeners(SWT.Selection, new Event());
			});
			dialog.open();

			assertEquals(List.of(2, true, true), seen, "table rows, txt and csv exported");
			// With no product, the header shows the None text twice, and a bundle without a vendor
			// shows it as well.
			String na = Z_NLS.AboutDialog_None, nl = System.lineSeparator(), header = "/* Configuration Overview for: " + na + " " + na + " */";
			assertEquals(header + nl + "org.a.one - V1.0.0 - One - " + na + nl + "org.b.two - V2.0.0 - Two - Acme" + nl,
					Files.readString(dir.resolve("config.txt")));
			List<String> csv = Files.readAllLines(dir.resolve("config.csv"));
			// The first CSV line may carry a prefix but must end with the same header as the text
			// file.
			assertTrue(csv.get(0).endsWith(header), csv.get(0));
			assertEquals(List.of("org.a.one;V1.0.0;One;" + na, "org.b.two;V2.0.0;Two;Acme"), csv.subList(csv.size() - 2, csv.size()));
		} finally {
			parent.dispose();
			swt.release();
		}
	}

	/** A stand-in for an installed bundle with the manifest headers the dialog shows. */
	private static Bundle bundle(String id, String version, String name, String vendor) {
		// A Hashtable is used because getHeaders returns a Dictionary.
		Hashtable<String, String> headers = new Hashtable<>();
		headers.put("Bundle-Name", name);
		if (vendor != null)
			headers.put("Bundle-Vendor", vendor);
		return (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class }, (proxy, m, args) -> switch (m.getName()) {
			case "getSymbolicName" -> id;
			case "getVersion" -> Version.parseVersion(version);
			case "getHeaders" -> headers;
			// Identity hashCode and equals let the proxies behave properly in collections; every
			// other method returns null.
			case "hashCode" -> System.identityHashCode(proxy);
			case "equals" -> proxy == args[0];
			default -> null;
		});
	}
}
