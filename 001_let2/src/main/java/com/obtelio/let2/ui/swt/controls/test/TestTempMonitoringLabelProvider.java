/*
 * Opens a standalone SWT window with a one-column table of two temperature-monitoring rows, so
 * that TempMonitoringLabelProvider can be checked by eye. main fills two TempMonitoringObject
 * instances through repeated init calls and makes the list holding them the viewer input. It also
 * adds a button that sets an end time on every object in that same list. It then runs the SWT
 * event loop until the shell closes.
 */
package com.obtelio.let2.ui.swt.controls.test;

import com.obtelio.let2.ui.swt.controls.util.ColorLibrary;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.ui.swt.controls.viewer.ACustomTableViewer;
import com.obtelio.let2.ui.swt.controls.viewer.CMultiTableViewer;
import com.obtelio.let2.ui.swt.controls.viewer.support.ITempMonitoringObject;
import com.obtelio.let2.ui.swt.controls.viewer.support.TempMonitoringLabelProvider;
import com.obtelio.let2.ui.swt.controls.viewer.support.TempMonitoringObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class TestTempMonitoringLabelProvider {

	public static void main( final String[] args )
	{
		// Each row is this tall. The table height hint and the starting shell height are twice
		// this so both rows fit, which is 1000 pixels for 500.
		int rowHeight = 500;
		
		Display display = new Display();
		Shell shell = new Shell( display );
		
		shell.setSize( 600, 2 * rowHeight );
		shell.setLayout (new FillLayout());	
		
		Composite comp = new Composite( shell, SWT.NONE );
		comp.setLayout( new GridLayout( 1, false ) );		
		comp.setSize( 600, 2 * rowHeight );
		
		// ColorLibrary.getInstance never creates an instance and returns null before this call, so
		// it runs before the viewer and the label provider are built.
		ColorLibrary.createInstance( display );
		
		final List<ITempMonitoringObject> tempMonitoringList = new ArrayList<ITempMonitoringObject>();
		TempMonitoringObject tempObject = new TempMonitoringObject();
		tempObject.setStartTime( System.currentTimeMillis() );
		
		// Each group of five init calls passes the same limits (-20, 25, 55, 100) with one current
		// value. These three groups give -9000 and -100, far below the minimum, then -10.
		tempObject.initMinTemperature( -20.0 );
		tempObject.initMinToleranceTemperature( 25.0 );
		tempObject.initCurrentTemperature( -9000.0 );
		tempObject.initMaxToleranceTemperature( 55.0 );
		tempObject.initMaxTemperature( 100.0 );
		
		tempObject.initMinTemperature( -20.0 );
		tempObject.initMinToleranceTemperature( 25.0 );
		tempObject.initCurrentTemperature( -100.0 );
		tempObject.initMaxToleranceTemperature( 55.0 );
		tempObject.initMaxTemperature( 100.0 );
		
		tempObject.initMinTemperature( -20.0 );
		tempObject.initMinToleranceTemperature( 25.0 );
		tempObject.initCurrentTemperature( -10.0 );
		tempObject.initMaxToleranceTemperature( 55.0 );
		tempObject.initMaxTemperature( 100.0 );
		
		// Six passes give current values 0 to 50 in steps of 10, ending under the upper tolerance
		// of 55.
		for( int idx = 0; idx < 6; idx++ )
		{
			tempObject.initMinTemperature( -20.0 );
			tempObject.initMinToleranceTemperature( 25.0 );
			tempObject.initCurrentTemperature( 10.0 * idx );
			tempObject.initMaxToleranceTemperature( 55.0 );
			tempObject.initMaxTemperature( 100.0 );
		}
		
		
		tempMonitoringList.add( tempObject );
		
		tempObject = new TempMonitoringObject();
		tempObject.setStartTime( System.currentTimeMillis() );
		
		tempObject.initMinTemperature( 20.0 );
		tempObject.initMinToleranceTemperature( 30.0 );
		tempObject.initCurrentTemperature( -100.0 );
		tempObject.initMaxToleranceTemperature( 60.0 );
		tempObject.initMaxTemperature( 100.0 );
		
		tempObject.initMinTemperature( 20.0 );
		tempObject.initMinToleranceTemperature( 30.0 );
		tempObject.initCurrentTemperature( -10.0 );
		tempObject.initMaxToleranceTemperature( 60.0 );
		tempObject.initMaxTemperature( 100.0 );
		
		// Twelve passes give 0 to 110 in steps of 10. The first values sit under the minimum of 20
		// and the last exceeds the maximum of 100.
		for( int idx = 0; idx < 12; idx++ )
		{
			tempObject.initMinTemperature( 20.0 );
			tempObject.initMinToleranceTemperature( 30.0 );
			tempObject.initCurrentTemperature( 10.0 * idx );
			tempObject.initMaxToleranceTemperature( 60.0 );
			tempObject.initMaxTemperature( 100.0 );
		}
		
		tempMonitoringList.add( tempObject );
		
		// Each list element becomes one row. The table grabs spare width but not spare height, and
		// heightHint holds it at two rows.
		final ACustomTableViewer sViewer = new CMultiTableViewer( comp );		
		sViewer.getTable().setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false, 1, 1 ) );
		((GridData)sViewer.getTable().getLayoutData()).heightHint = ( 2 * rowHeight );
		sViewer.getTable().setRowHeight( rowHeight );
		
		TableViewerColumn sViewer_tempMonitoring = GUIUtils.createColumn( sViewer, "Monitoring", 600 );
		sViewer_tempMonitoring.setLabelProvider( new TempMonitoringLabelProvider() );
		
		sViewer.setInput( tempMonitoringList );
		
		Button btnFinish = new Button (comp, SWT.PUSH);
		btnFinish.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );
		btnFinish.setText ("Set End Time");
		btnFinish.addSelectionListener( new SelectionListener() {
			
			@Override
			public void widgetSelected( final SelectionEvent pE )
			{
				// The list is typed by the interface, so each element is cast to the concrete
				// class to reach setEndTime. The cast holds because only TempMonitoringObject
				// instances were added.
				for( ITempMonitoringObject tempObject: tempMonitoringList )
				{
					((TempMonitoringObject)tempObject).setEndTime();
				}
			}
			
			@Override
			public void widgetDefaultSelected( final SelectionEvent pE )
			{
				
			}
		} );
		
		shell.pack ();
		shell.open ();
		
		// Dispatches pending events and sleeps when none are queued, until the shell is disposed;
		// the display is freed afterwards.
		while( !shell.isDisposed() ) {
			if( !display.readAndDispatch() )
			{
				display.sleep();	
			}
		}
		
		display.dispose();

	}

}
