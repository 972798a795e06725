/*
 * Edits an intensity in percent through a slider and a spinner that both work in scaled integer
 * units, percent multiplied by MCDUtil.PERC_FACTOR, so fractions of a percent can be set. Each
 * user change converts the widget position to percent, clamps it, writes the scaled value into the
 * other widget and fires PROP_VALUE with percent values. setValue takes percent and fires nothing.
 * The constructor stores the segment ID only for getSegmentID, and its flag moves the lower bound
 * off zero.
 */
package com.obtelio.let2.device.mcd.object.gui;

import com.obtelio.let2.device.mcd.util.MCDUtil;
import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Spinner;

public class IntensityControl extends PropertyComp
{
    public static final String PROP_VALUE = "Value Changed";

    private Scale   slider;
    private Spinner spinner;
    
    /**
     * Both bounds are in scaled units, not percent; rangeMax is the scaled form of 100 percent.
     */
    private int    rangeMin = 0;
    private int    rangeMax = (int)(100*MCDUtil.PERC_FACTOR);
    
    private double    curValue = 0;
    private double    oldValue = 0;
    
    /**
     * Not used by this class beyond getSegmentID.
     */
    private int     segmentID = 0;

    public IntensityControl( Composite parent, int style, int segmentID_p, boolean isMinNotZero )
    {
    	super( parent, style );
    	
    	segmentID = segmentID_p;
    	// Raises the minimum to one scaled unit, which is 1/PERC_FACTOR percent rather than 1
    	// percent. It has to run before the widgets read rangeMin.
    	if(isMinNotZero) rangeMin = 1;
    	
    	setLayout( new GridLayout( 2, false ) );
    	
    	slider = new Scale( this, SWT.HORIZONTAL );
        slider.setLayoutData( new GridData( SWT.FILL, SWT.CENTER, true, false, 1, 1 ) );
        ((GridData)slider.getLayoutData()).widthHint = 100;
        ((GridData)slider.getLayoutData()).heightHint = 20;
        slider.setMaximum( rangeMax );
        slider.setMinimum( rangeMin );
        // One page is a tenth of the scaled maximum, which is 10 percent.
        slider.setPageIncrement( (rangeMax)/10 );
        slider.setSelection( rangeMin );
        // curValue and oldValue hold percent, while the widget selections hold scaled units.
        curValue = rangeMin / MCDUtil.PERC_FACTOR;
        slider.addSelectionListener( new SelectionListener()
        {
            public void widgetSelected( SelectionEvent e )
            {
                oldValue = curValue;
                // The scaled slider position is converted to percent before
                // clamping. The spinner then receives it scaled again.
                curValue = validateValue(((double)slider.getSelection()) / MCDUtil.PERC_FACTOR);
                spinner.setSelection((int)(curValue * MCDUtil.PERC_FACTOR));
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
        // With one digit the spinner shows its integer selection with one decimal place, so a
        // selection of 455 is displayed as 45.5.
        spinner.setDigits( 1 );
        spinner.setSelection( rangeMin );
        spinner.addSelectionListener( new SelectionListener()
        {
            public void widgetSelected( SelectionEvent e )
            {
                oldValue = curValue;
                // Same conversion as the slider path: the spinner's scaled selection becomes
                // percent, and the slider gets the clamped value scaled back.
                curValue = validateValue(((double)spinner.getSelection() )/MCDUtil.PERC_FACTOR);
                slider.setSelection((int)(curValue * MCDUtil.PERC_FACTOR));
                firePropertyChange( PROP_VALUE, oldValue, curValue);
            }

            public void widgetDefaultSelected( SelectionEvent e )
            {}
        } );
        
    }

    public int getSegmentID()
    {
    	return segmentID;
    }
    
    /**
     * The argument is percent. The widgets get curValue*PERC_FACTOR truncated to an int, while
     * curValue keeps the clamped percent unrounded.
     */
    public void setValue(double valuePercent_p)
    {
    	valuePercent_p = validateValue(valuePercent_p);
        curValue = valuePercent_p;
        slider.setSelection((int)(curValue*MCDUtil.PERC_FACTOR));
        spinner.setSelection((int)(curValue*MCDUtil.PERC_FACTOR));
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
        // The bounds are converted to percent before comparing, so the clamp works in the same
        // unit as the argument.
        if (value_p < ((double)rangeMin)/MCDUtil.PERC_FACTOR){
            return rangeMin / MCDUtil.PERC_FACTOR;
        }
        else if (value_p > ((double)rangeMax)/MCDUtil.PERC_FACTOR){
            return rangeMax / MCDUtil.PERC_FACTOR;
        }
        return value_p;
    }
}
