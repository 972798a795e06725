/*
 * Shows one integer duty-cycle value from 1 to 100 as a horizontal slider and a spinner side by
 * side, and keeps both widgets and the stored value in step. A user change in either widget is
 * clamped by validateValue, copied into the other widget and reported to PropertyComp listeners as
 * a PROP_VALUE change carrying the old and new value. setValue moves both widgets without firing
 * an event.
 */
package com.obtelio.let2.device.mcd.object.gui;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Spinner;

public class DutyCycleControl extends PropertyComp
{
    public static final String PROP_VALUE = "Value Changed";

    private Scale   slider;
    private Spinner spinner;
    
    /**
     * Both widgets and validateValue use these bounds, and both widgets work in the same units, so
     * a widget position equals the value.
     */
    private int    rangeMin = 1;
    private int    rangeMax = 100;
    
    /**
     * curValue is a double while the widgets hold ints; oldValue keeps the previous value only so
     * the change can report it.
     */
    private double    curValue = 0;
    private double    oldValue = 0;

    public DutyCycleControl( Composite parent, int style )
    {
        super( parent, style );
        setLayout( new GridLayout( 2, false ) );
        
        slider = new Scale( this, SWT.HORIZONTAL );
        slider.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );
        ((GridData)slider.getLayoutData()).widthHint = 100;
        ((GridData)slider.getLayoutData()).heightHint = 20;
        slider.setMaximum( rangeMax );
        slider.setMinimum( rangeMin );
        // One page step is a tenth of the maximum, 100/10 = 10.
        slider.setPageIncrement( (rangeMax)/10 );
        slider.setSelection( rangeMin );
        curValue = rangeMin;
        // This listener reads the spinner field, which is assigned further down; it only runs on
        // later user events, after the constructor has finished.
        slider.addSelectionListener( new SelectionListener()
        {
            public void widgetSelected( SelectionEvent e )
            {
                oldValue = curValue;
                // The slider position is the value itself. The spinner listener and setValue set
                // the slider to the value directly.
                curValue = validateValue( (double)slider.getSelection() );
                // SWT raises no selection event for setSelection calls, so mirroring the value
                // here does not run the spinner listener.
                spinner.setSelection((int)curValue);
                firePropertyChange( PROP_VALUE, oldValue, curValue);
            }

            public void widgetDefaultSelected( SelectionEvent e )
            {}
        } );

        spinner = new Spinner( this, SWT.NONE );
        spinner.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );
        ((GridData)spinner.getLayoutData()).widthHint = 40;
        spinner.setMaximum( rangeMax );
        spinner.setMinimum( rangeMin );
        spinner.setDigits( 0 );
        spinner.setSelection( rangeMin );
        spinner.addSelectionListener( new SelectionListener()
        {
            public void widgetSelected( SelectionEvent e )
            {
                oldValue = curValue;
                curValue = validateValue((double)spinner.getSelection());
                slider.setSelection((int)curValue);
                firePropertyChange( PROP_VALUE, oldValue, curValue);
            }

            public void widgetDefaultSelected( SelectionEvent e )
            {}
        } );
    }

    /**
     * Clamps before storing, so setValue(150) leaves 100 and setValue(0) leaves 1. A fraction
     * stays in curValue but is truncated in the widgets: setValue(42.7) shows 42 while getValue
     * returns 42.7. No PROP_VALUE event is fired.
     */
    public void setValue(double value)
    {
        value = validateValue(value);
        curValue = value;
        slider.setSelection((int)curValue);
        spinner.setSelection((int)curValue);
    }
    
    public double getValue()
    {
        return curValue;
    }

    /**
     * Validates the given double value_p and returns a valid return value.
     * This return value could be different from the given value if the value_p is out of range (min. / max.)
     * @param value_p
     */
    private double validateValue(double value_p)
    {
        // A value equal to a bound passes unchanged; only values outside 1..100 are replaced by
        // the nearer bound.
        if (value_p < rangeMin){
            return rangeMin;
        }
        else if (value_p > rangeMax){
            return rangeMax;
        }
        return value_p;
    }
}
