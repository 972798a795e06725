/*
 * Shows an optional parameter table above a grid of images inside a message box. The constructors
 * build the MultiImageViewer from the image paths at once and keep the column count and the
 * parameter list. setupGUILayout stacks children in one column, and createGUI adds the parameter
 * viewer first and the image composite below it, so the table sits on top. dispose releases
 * whichever of the two viewers exists.
 */
package com.obtelio.let2.ui.swt.controls.dialog.msgbox;

import com.obtelio.let2.ui.swt.controls.image.MultiImageViewer;
import com.obtelio.let2.ui.swt.controls.parameter.ParameterData;
import com.obtelio.let2.ui.swt.controls.parameter.ParameterDataViewer;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * This control pulls up the image viewer and the parameter data viewer
 * 
 */
public class MO_MultiImageAndParameterViewer extends AMsgBoxObject {

	private List<ParameterData>		parameterData		= new ArrayList<>();
	private ParameterDataViewer		parameterDataViewer	= null;

	private Composite				compImageViewer		= null;
	private MultiImageViewer		imageViewer			= null;
	/**
	 * Columns of the image grid; stays 1 when the constructor gets zero or a negative count.
	 */
	private int						iNumColumns			= 1;

	/**
	 * Constructor
	 */
	public MO_MultiImageAndParameterViewer(List<String> imageList, int iNumColumns, List<ParameterData> parameterData) {
		super();
		this.imageViewer = new MultiImageViewer(imageList);
		if (iNumColumns > 0)
			this.iNumColumns = iNumColumns;

		// May store null, in which case createGUI adds no parameter table, the same as for an
		// empty list.
		this.parameterData = parameterData;
	}

	/**
	 * Constructor
	 */
	public MO_MultiImageAndParameterViewer(List<String> imageList, int iNumColumns, int maxImageWidth, int maxImageHeight,
			List<ParameterData> parameterData) {
		super();
		this.imageViewer = new MultiImageViewer(imageList, maxImageWidth, maxImageHeight);
		if (iNumColumns > 0)
			this.iNumColumns = iNumColumns;

		this.parameterData = parameterData;
	}

	@Override
	public void setupGUILayout(Composite main) {
		main.setLayout(GUIUtils.minimizeLayout(new GridLayout(1, true)));
	}

	@Override
	public void createGUI(Composite main) {

		// Create Parameter Data Viewer
		if ((parameterData != null) && (!parameterData.isEmpty())) {
			// The third argument grows with the entry count, 19 per entry plus 30, so 40 entries
			// give 790.
			this.parameterDataViewer = new ParameterDataViewer(main, SWT.NONE, 19 * parameterData.size() + 30);
			GridData gd = new GridData();
			gd.verticalAlignment = GridData.FILL;
			gd.horizontalAlignment = GridData.FILL;
			gd.grabExcessHorizontalSpace = true;
			this.parameterDataViewer.setLayoutData(gd);
			this.parameterDataViewer.setInput(parameterData);
		}

		// Create Image Viewer
		if (imageViewer != null) {

			// Create composite
			this.compImageViewer = new Composite(main, SWT.NONE);
			GridData gd = new GridData();
			gd.verticalAlignment = GridData.FILL;
			gd.horizontalAlignment = GridData.FILL;
			gd.grabExcessHorizontalSpace = true;
			this.compImageViewer.setLayoutData(gd);
			// The image composite gets its own grid of iNumColumns equal-width columns, which the
			// viewer's createGUI then fills.
			this.compImageViewer.setLayout(GUIUtils.minimizeLayout(new GridLayout(iNumColumns, true)));

			// Create Viewer
			this.imageViewer.createGUI(compImageViewer);
		}
	}

	@Override
	public void setEnabled(boolean isEnabled) {
		// nothing
	}

	@Override
	public void dispose() {
		// A null check is needed because createGUI skips the parameter viewer when there is no
		// parameter data.
		if (parameterDataViewer != null) {
			parameterDataViewer.dispose();
		}

		// Disposes the Multi Image Viewer
		if (imageViewer != null) {
			imageViewer.dispose();
		}
	}

}
