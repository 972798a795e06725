/*
 * Edits an integer time value with a slider and a spinner whose range is set by the step passed to
 * the constructor, from one step up to 65535 steps. User changes in either widget are clamped,
 * mirrored into the other widget and reported as a PROP_VALUE change with int old and new values.
 * setValue updates both widgets without an event.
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

public class TimeControl extends PropertyComp
{
    public static final String PROP_VALUE = "Value Changed";

    private Scale   slider;
    private Spinner spinner;
    
    /**
     * The constructor replaces these defaults; with a step of 10 the computed bounds are the same
     * 10 and 655350.
     */
    private int    rangeMin = 10;
    private int    rangeMax = 655350;
    
    private int    curValue = 0;
    private int    oldValue = 0;

    public TimeControl( Composite parent, int style, int timeStep_p )
    {
        super( parent, style );
        
        // The bounds must be set before the widgets are created, because both widgets take their
        // minimum and maximum from these fields.
        rangeMin = 1 * timeStep_p;
        rangeMax = 65535 * timeStep_p;
        
        setLayout( new GridLayout( 2, false ) );
        
        slider = new Scale( this, SWT.HORIZONTAL );
        slider.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );
        ((GridData)slider.getLayoutData()).widthHint = 100;
        ((GridData)slider.getLayoutData()).heightHint = 20;
        slider.setMaximum( rangeMax );
        slider.setMinimum( rangeMin );
        // The steps are fixed and coarse and do not depend on timeStep: the slider pages by 10000
        // and the spinner below steps by 1000 per arrow click.
        slider.setPageIncrement( 10000 );
        slider.setSelection( rangeMin );
        curValue = rangeMin;
        slider.addSelectionListener( new SelectionListener()
        {
            public void widgetSelected( SelectionEvent e )
            {
                oldValue = curValue;
                // The slider shares the spinner's range, so its position is the value itself.
                curValue = validateValue( slider.getSelection() );
                spinner.setSelection(curValue);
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
        spinner.setIncrement( 1000 );
        spinner.setSelection( rangeMin );
        spinner.addSelectionListener( new SelectionListener()
        {
            public void widgetSelected( SelectionEvent e )
            {
                oldValue = curValue;
                // setSelection on the slider raises no selection event, so the slider listener
                // does not run again here.
                curValue = validateValue(spinner.getSelection());
                slider.setSelection(curValue);
                firePropertyChange( PROP_VALUE, oldValue, curValue);
            }

            public void widgetDefaultSelected( SelectionEvent e )
            {}
        } );
    }

    /**
     * Only the bounds are enforced, so a value between them that is not a multiple of the step is
     * kept as it is. With a step of 10, setValue(5) stores 10 and setValue(1000000) stores 655350.
     * No event is fired.
     */
    public void setValue(int value)
    {
        value = validateValue(value);
        curValue = value;
        slider.setSelection(curValue);
        spinner.setSelection(curValue);
    }
    
    public int getValue()
    {
        return curValue;
    }

    /**
     * Validates the given int value_p and returns a valid return value.
     * This return value could be different from the given value if the value_p is out of range (min. / max.)
     * @param value_p
     */
    private int validateValue(int value_p)
    {
        if (value_p < rangeMin){
            return rangeMin;
        }
        else if (value_p > rangeMax){
            return rangeMax;
        }
        return value_p;
    }
}
