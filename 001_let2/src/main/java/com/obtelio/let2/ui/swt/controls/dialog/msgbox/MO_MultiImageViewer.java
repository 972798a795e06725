/*
 * Wraps a MultiImageViewer as a message-box object that shows images in a grid. The constructor
 * builds the viewer from the image paths, optionally with a maximum width and height, and keeps
 * the column count. setupGUILayout gives the main composite one column. createGUI then adds a
 * composite with iNumColumns equal-width columns and lets the viewer build into it, and dispose
 * releases the viewer.
 */
package com.obtelio.let2.ui.swt.controls.dialog.msgbox;

import com.obtelio.let2.ui.swt.controls.image.MultiImageViewer;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * This control pulls up the image viewer
 * 
 */
public class MO_MultiImageViewer extends AMsgBoxObject {

	private Composite				compImageViewer		= null;
	private MultiImageViewer		imageViewer			= null;
	private int						iNumColumns			= 1;

	/**
	 * Constructor
	 */
	public MO_MultiImageViewer(List<String> imageList, int iNumColumns) {
		super();
		this.imageViewer = new MultiImageViewer(imageList);
		// A zero or negative count is ignored, leaving one column.
		if (iNumColumns > 0)
			this.iNumColumns = iNumColumns;
	}

	/**
	 * Constructor with max width and height for single image
	 */
	public MO_MultiImageViewer(List<String> imageList, int iNumColumns, int maxImageWidth, int maxImageHeight) {
		super();
		this.imageViewer = new MultiImageViewer(imageList, maxImageWidth, maxImageHeight);
		if (iNumColumns > 0)
			this.iNumColumns = iNumColumns;
	}

	@Override
	public void setupGUILayout(Composite main) {
		main.setLayout(GUIUtils.minimizeLayout(new GridLayout(1, true)));
	}

	@Override
	public void createGUI(Composite main) {

		// Create Image Viewer
		if (imageViewer != null) {

			// Create composite
			this.compImageViewer = new Composite(main, SWT.NONE);
			GridData gd = new GridData();
			gd.verticalAlignment = GridData.FILL;
			gd.horizontalAlignment = GridData.FILL;
			gd.grabExcessHorizontalSpace = true;
			this.compImageViewer.setLayoutData(gd);
			// The column count comes from the constructor and is never below 1, so the grid always
			// has at least one column.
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
		// Disposes the Multi Image Viewer
		if (imageViewer != null) {
			imageViewer.dispose();
		}
	}

}
