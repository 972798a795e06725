/*
 * Shows a list of ParameterData as a five-column table: name, status, min, value and max. The
 * constructor fixes the table height and then calls createGUI, which builds the viewer, adds one
 * label provider per column and binds the current list. setInput replaces the list and repacks and
 * refreshes the table. Each label provider reads one row field and colors the cell through the
 * static colorLibrary.
 */
package com.obtelio.let2.ui.swt.controls.parameter;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.ui.swt.controls.util.ColorLibrary;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.ui.swt.controls.viewer.ACustomTableViewer;
import com.obtelio.let2.ui.swt.controls.viewer.CMultiTableViewer;

import java.util.List;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ParameterDataViewer extends PropertyComp {

	private ACustomTableViewer sViewer;
	/** sViewer column definition */
	private TableViewerColumn sViewer_name;
	private TableViewerColumn sViewer_status;
	private TableViewerColumn sViewer_min;
	private TableViewerColumn sViewer_value;
	private TableViewerColumn sViewer_max;
		
	/**
	 * Static, so it is shared by every instance and reassigned on each createGUI call; the label
	 * providers check it for null before asking it for a color.
	 */
	private static ColorLibrary colorLibrary = null;
	
	/**
	 * 300 is also the upper limit, because the constructor only ever lowers it: passing 500 keeps
	 * 300, and passing 120 gives 120.
	 */
	private int iHeight = 300;
	/**
	 * Starts as the shared empty list, so createGUI can set an input before any caller data
	 * arrives.
	 */
	private List<ParameterData> parameterList = ParameterData.EMPTY_LIST;
		
	//----------------------------------------------------------------------------------------------	
	public ParameterDataViewer(Composite parent, int style, int iHeight) {
		super(parent, style);
		if (iHeight < this.iHeight) {
			this.iHeight = iHeight;
		}
		// Must come after the height is settled, because createGUI copies iHeight into the table's
		// heightHint.
		createGUI();
	}
	//----------------------------------------------------------------------------------------------	
	/**
	 * generate the graphical UI elements  
	 */
	public void createGUI() {	
		
		colorLibrary = ColorLibrary.getInstance();
		
		setLayout(GUIUtils.minimizeLayout(new GridLayout(1, true)));
	//----------------------------------------------------------------------------------------------			

		sViewer = new CMultiTableViewer(this);
		// Grabs extra space horizontally only, so the vertical size comes from the heightHint set
		// on the next line.
		sViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		((GridData)sViewer.getTable().getLayoutData()).heightHint = iHeight;
		
		// 50 is the width argument given to GUIUtils.createColumn, and the header text is the
		// Z_NLS label from ParameterData.
		sViewer_name = GUIUtils.createColumn(sViewer, ParameterData.FIELDS_PARAMETERNAME, 50);
		// Each column repeats the same highlighting. Rows that are not OK get the style color, and
		// OK rows are reset to the default color.
		sViewer_name.setLabelProvider(new CellLabelProvider() {
			public void update(ViewerCell cell) {
				// Elements that are not ParameterData are left untouched, so their cell keeps
				// whatever text and color it already had.
				if (cell.getElement() instanceof ParameterData) {
					ParameterData data = (ParameterData) cell.getElement();
					cell.setText(data.getParameterName());
					if (data.getStyleCode() != ColorLibrary.NONE && colorLibrary != null) {
						cell.setBackground(colorLibrary.getColorSWT(data.getStyleCode()));
					} else {
						// Resetting to null matters because a cell that was red can later show an
						// OK row, and without this reset it would stay red.
						cell.setBackground(null);
					}
				}
			}
		});
		
		sViewer_status = GUIUtils.createColumn(sViewer, ParameterData.FIELDS_PARAMETERSTATUS, 50);
		sViewer_status.setLabelProvider(new CellLabelProvider() {
			public void update(ViewerCell cell) {
				if (cell.getElement() instanceof ParameterData) {
					ParameterData data = (ParameterData) cell.getElement();
					// Shows the OK or not-OK text, so a not-OK row is marked both by color and by
					// wording.
					cell.setText(data.getParameterOKString());
					if (data.getStyleCode() != ColorLibrary.NONE && colorLibrary != null) {
						cell.setBackground(colorLibrary.getColorSWT(data.getStyleCode()));
					} else {
						cell.setBackground(null);
					}
				}
			}
		});
		
		sViewer_min = GUIUtils.createColumn(sViewer, ParameterData.FIELDS_PARAMETERMIN, 50);
		sViewer_min.setLabelProvider(new CellLabelProvider() {
			public void update(ViewerCell cell) {
				if (cell.getElement() instanceof ParameterData) {
					ParameterData data = (ParameterData) cell.getElement();
					cell.setText(data.getParameterMin());
					if (data.getStyleCode() != ColorLibrary.NONE && colorLibrary != null) {
						cell.setBackground(colorLibrary.getColorSWT(data.getStyleCode()));
					} else {
						cell.setBackground(null);
					}
				}
			}
		});
		
		sViewer_value = GUIUtils.createColumn(sViewer, ParameterData.FIELDS_PARAMETERVALUE, 50);
		sViewer_value.setLabelProvider(new CellLabelProvider() {
			public void update(ViewerCell cell) {
				if (cell.getElement() instanceof ParameterData) {
					ParameterData data = (ParameterData) cell.getElement();
					cell.setText(data.getParameterValue());
					if (data.getStyleCode() != ColorLibrary.NONE && colorLibrary != null) {
						cell.setBackground(colorLibrary.getColorSWT(data.getStyleCode()));
					} else {
						cell.setBackground(null);
					}
				}
			}
		});
		
		sViewer_max = GUIUtils.createColumn(sViewer, ParameterData.FIELDS_PARAMETERMAX, 50);
		sViewer_max.setLabelProvider(new CellLabelProvider() {
			public void update(ViewerCell cell) {
				if (cell.getElement() instanceof ParameterData) {
					ParameterData data = (ParameterData) cell.getElement();
					cell.setText(data.getParameterMax());
					if (data.getStyleCode() != ColorLibrary.NONE && colorLibrary != null) {
						cell.setBackground(colorLibrary.getColorSWT(data.getStyleCode()));
					} else {
						cell.setBackground(null);
					}
				}
			}
		});
		
		// During construction this binds the empty list, and later setInput calls replace it.
		sViewer.setInput(parameterList);
		sViewer.packColumns();

	//----------------------------------------------------------------------------------------------			
	}
	//----------------------------------------------------------------------------------------------	

	public void setInput(List<ParameterData> parameterList) {
		// A null argument is ignored and the previous list is kept, but the viewer is still
		// re-bound and refreshed below.
		if (parameterList != null) {
			this.parameterList = parameterList;
		}
		// The viewer is updated only after createGUI has built it and only when GUIUtils.isValid
		// accepts its table.
		if (sViewer != null && GUIUtils.isValid(sViewer.getTable())) {
			// The input is bound first so that packColumns can size the columns to the new rows,
			// and refresh then redraws every cell through the label providers.
			sViewer.setInput(this.parameterList);
			sViewer.packColumns();
			sViewer.refresh();			
		}
	}
}
//--------------------------------------------------------------------------------------------------------------
