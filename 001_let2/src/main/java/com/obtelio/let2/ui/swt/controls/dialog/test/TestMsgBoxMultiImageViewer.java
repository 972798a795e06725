/*
 * Manual test that shows images from a directory together with a parameter table in one info
 * dialog. It sets up the color library before building the dialog and disposes it after the call
 * returns.
 */
package com.obtelio.let2.ui.swt.controls.dialog.test;

import com.obtelio.let2.ui.swt.controls.dialog.DialogUtil;
import com.obtelio.let2.ui.swt.controls.dialog.msgbox.MO_MultiImageAndParameterViewer;
import com.obtelio.let2.ui.swt.controls.parameter.ParameterData;
import com.obtelio.let2.ui.swt.controls.util.ColorLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Test of the Multi Image viewer together with the parameter data viewer
 * 
 */
public class TestMsgBoxMultiImageViewer {

	/**
	 * Main Method for the test
	 */
	public static void main(String[] args) {

		Display display = new Display();
		Shell m = new Shell(display);

		//Setup The Color Library
		ColorLibrary.createInstance(display);

		List<String> imageList = new ArrayList<String>();
		String sPath = "C:\\Data\\TestUser\\Projekt-Software\\00-TestData\\MP203";
		File fPath = new File(sPath);
		// Only plain files whose names end in .png, with that exact case, are taken;
		// subdirectories are skipped.
		for (File f : fPath.listFiles()) {
			if (f.isFile()) {
				if (f.getName().endsWith(".png")) {
					imageList.add(f.getAbsolutePath());
				}
			}
		}

		List<ParameterData> parameterData = new ArrayList<ParameterData>();
		// Two entries per pass share a name, so 20 passes give 40 entries, which the viewer turns
		// into 19*40+30 = 790 for its table.
		for (int idx = 0; idx < 20; idx++) {
			parameterData.add(new ParameterData("Name " + idx, "0", "0", "1", true));
			parameterData.add(new ParameterData("Name " + idx, "0", "2", "1", false));
		}
		MO_MultiImageAndParameterViewer msgBoxObject = new MO_MultiImageAndParameterViewer(imageList, 3, 300, 200, parameterData);

		DialogUtil.showInfoDialogCustom(null, m, null, null, "Info", true, null, false, 0, 5000, msgBoxObject);

		ColorLibrary.disposeInstance();

	}

}
