/*
 * Opens a standalone SWT window whose single 300-pixel column draws two temperature-progress rows
 * through TempProgressLabelProvider. main feeds two TempProgressObject instances a run of minimum,
 * current and maximum values and sets the list holding them as viewer input. It wires a button
 * that sets an end time on each object in that list, then runs the event loop until the shell
 * closes.
 */
package com.obtelio.let2.ui.swt.controls.test;

import com.obtelio.let2.ui.swt.controls.util.ColorLibrary;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.ui.swt.controls.viewer.ACustomTableViewer;
import com.obtelio.let2.ui.swt.controls.viewer.CMultiTableViewer;
import com.obtelio.let2.ui.swt.controls.viewer.support.ITempProgressObject;
import com.obtelio.let2.ui.swt.controls.viewer.support.TempProgressLabelProvider;
import com.obtelio.let2.ui.swt.controls.viewer.support.TempProgressObject;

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

public class TestTempProgressLabelProvider {

	public static void main( final String[] args )
	{
		// Rows are this tall, and the table height hint and the starting shell height double it so
		// both rows are visible.
		int rowHeight = 500;
		
		Display display = new Display();
		Shell shell = new Shell( display );
		
		shell.setSize( 300, 2 * rowHeight );
		shell.setLayout (new FillLayout());	
		
		Composite comp = new Composite( shell, SWT.NONE );
		comp.setLayout( new GridLayout( 1, false ) );		
		comp.setSize( 300, 2 * rowHeight );
		
		// Must come before the viewer is built, because ColorLibrary.getInstance returns null
		// until createInstance has been called with this display.
		ColorLibrary.createInstance( display );
		
		final List<ITempProgressObject> tempProgressList = new ArrayList<ITempProgressObject>();
		TempProgressObject tempObject = new TempProgressObject();
		tempObject.setStartTime( System.currentTimeMillis() );
		
		// Each triple of init calls passes limits of -20 and 100 with one current value. The first
		// three triples give -9000, -100 and -10, all below the minimum.
		tempObject.initMinTemperature( -20.0 );
		tempObject.initCurrentTemperature( -9000.0 );
		tempObject.initMaxTemperature( 100.0 );
		
		tempObject.initMinTemperature( -20.0 );
		tempObject.initCurrentTemperature( -100.0 );
		tempObject.initMaxTemperature( 100.0 );
		
		tempObject.initMinTemperature( -20.0 );
		tempObject.initCurrentTemperature( -10.0 );
		tempObject.initMaxTemperature( 100.0 );
		
		// Twelve passes give 0 to 110 in steps of 10, and the last one is above the maximum of
		// 100.
		for( int idx = 0; idx < 12; idx++ )
		{
			tempObject.initMinTemperature( -20.0 );
			tempObject.initCurrentTemperature( 10.0 * idx );
			tempObject.initMaxTemperature( 100.0 );
		}
		
		
		tempProgressList.add( tempObject );
		
		tempObject = new TempProgressObject();
		tempObject.setStartTime( System.currentTimeMillis() );
		
		// The second row keeps the maximum at 100 but raises the minimum to 20. So -100 and -10
		// fall below it, and so do the loop's first values, 0 and 10.
		tempObject.initMinTemperature( 20.0 );
		tempObject.initCurrentTemperature( -100.0 );
		tempObject.initMaxTemperature( 100.0 );
		
		tempObject.initMinTemperature( 20.0 );
		tempObject.initCurrentTemperature( -10.0 );
		tempObject.initMaxTemperature( 100.0 );
		
		for( int idx = 0; idx < 12; idx++ )
		{
			tempObject.initMinTemperature( 20.0 );
			tempObject.initCurrentTemperature( 10.0 * idx );
			tempObject.initMaxTemperature( 100.0 );
		}
		
		tempProgressList.add( tempObject );
		
		final ACustomTableViewer sViewer = new CMultiTableViewer( comp );		
		sViewer.getTable().setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, false, 1, 1 ) );
		((GridData)sViewer.getTable().getLayoutData()).heightHint = ( 2 * rowHeight );
		sViewer.getTable().setRowHeight( rowHeight );
		
		TableViewerColumn sViewer_tempProgress = GUIUtils.createColumn( sViewer, "Progress", 300 );
		sViewer_tempProgress.setLabelProvider( new TempProgressLabelProvider() );
		
		sViewer.setInput( tempProgressList );
		
		Button btnFinish = new Button (comp, SWT.PUSH);
		btnFinish.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );
		btnFinish.setText ("Set End Time");
		btnFinish.addSelectionListener( new SelectionListener() {
			
			@Override
			public void widgetSelected( final SelectionEvent pE )
			{
				// Elements are typed by the interface, so each is cast to TempProgressObject to
				// call setEndTime. Only that class was added, so the cast holds.
				for( ITempProgressObject tempObject: tempProgressList )
				{
					((TempProgressObject)tempObject).setEndTime();
				}
			}
			
			@Override
			public void widgetDefaultSelected( final SelectionEvent pE )
			{
				
			}
		} );
		
		shell.pack ();
		shell.open ();
		
		// Dispatches events and sleeps when the queue is empty until the window is closed; after
		// that the display is disposed.
		while( !shell.isDisposed() ) {
			if( !display.readAndDispatch() )
			{
				display.sleep();	
			}
		}
		
		display.dispose();

	}

}
