/*
 * Shows a name label followed by two read-only combo boxes. Both combos list the display strings
 * of one shared list of ComboContainer entries and map the selected index back to that entry's
 * integer. The two integers live in one int array indexed by VAL_1 and VAL_2. User selections
 * write into that array and fire PROP_VALUE with the same array as the new value. The setValue
 * methods clamp the integer to the configured range, store it and move the matching combo
 * selection without firing an event. An optional header row of three labels can be inserted above
 * the value row.
 */
package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.ui.swt.controls.util.ComboContainer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Labeled 2 Combos
 * <pre>
 *  [VALUE NAME] [Combo 1] [Combo 2]
 * </pre>
 */
public class Labeled2Combos extends PropertyComp
{
  /**
   * Name of the property
   */
  public static final String PROP_VALUE = "Value changed";

  /**
   * Indexes into value[] and selectors for setValue and getValue; the index-taking setValue
   * returns false and getValue returns -1 for any other number.
   */
  public static final int VAL_1 = 0;
  public static final int VAL_2 = 1;
	
  /**
   * Created together by the first setHeader call and null until then, which setValNameWidth and
   * setHeader test.
   */
  private Label lblHeader0 = null;
  private Label lblHeader1 = null;
  private Label lblHeader2 = null;

  private Label lblValName;
  private Combo comboValInput1;
  private Combo comboValInput2;

  /**
   * Copy of the caller's list shared by both combos: combo item i shows entry i's string and
   * stands for entry i's integer, so combo indexes and list indexes match.
   */
  private List<ComboContainer> inputList = null;	
  /**
   * Bounds used only by validateValue, that is by the programmatic setValue methods; integers
   * picked in a combo are stored without clamping.
   */
  private int rangeMin = 0;
  private int rangeMax = 1;
  /**
   * Current integers of the two combos, indexed by VAL_1 and VAL_2. The same array object is
   * passed in property change events and returned by getValue(), so holders of it see later
   * changes.
   */
  private int[] value = new int[2];

  /**
   * @see PropertyComp#PropertyComp(Composite, int)
   */
  public Labeled2Combos(Composite parent, int style, final String name, List<ComboContainer> in, int min, int max)
  {
	super(parent, style);
	
	setLayout(new GridLayout(3, false));
	
    // Copy list	
    inputList = new ArrayList<ComboContainer>(in);

    // The range is not applied to the initial values taken from the list below; it only bounds
    // later setValue calls.
    rangeMin = min;
    rangeMax = max;

    lblValName = new Label(this, SWT.NONE);
    lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
    lblValName.setText(name);
    
    comboValInput1 = new Combo(this, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
    comboValInput1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

    if(inputList != null)
    {
      for (int i = 0; i < inputList.size(); i++)
      {
        // Adding at index i in list order keeps combo index i tied to inputList entry i, which the
        // listeners and setValue rely on.
        comboValInput1.add(inputList.get(i).getString(), i);
      }

      // The first entry is preselected and its integer becomes the initial value, so value[]
      // matches what the combo shows from the start.
      comboValInput1.select(0);
      value[VAL_1] = inputList.get(comboValInput1.getSelectionIndex()).getInteger();
    }

    comboValInput1.addSelectionListener(new SelectionListener() {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        // A selection index of -1 means nothing is selected; value[] is then left unchanged and no
        // event is sent.
        if ((inputList != null) && (comboValInput1.getSelectionIndex() != -1))
        {
          value[VAL_1] = inputList.get(comboValInput1.getSelectionIndex()).getInteger();
          // The old value is passed as null and the new value is the shared array, so listeners
          // read both current integers from it rather than only the one that changed.
          firePropertyChange(PROP_VALUE, null, value);
        }
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }
    });

    
    // Built the same way as the first combo, with its own listener writing value[VAL_2].
    comboValInput2 = new Combo(this, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
    comboValInput2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
    if(inputList != null)
    {
      for (int i = 0; i < inputList.size(); i++)
      {
        comboValInput2.add(inputList.get(i).getString(), i);
      }

      comboValInput2.select(0);
      value[VAL_2] = inputList.get(comboValInput2.getSelectionIndex()).getInteger();
    }

    comboValInput2.addSelectionListener(new SelectionListener() {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        if ((inputList != null) && (comboValInput2.getSelectionIndex() != -1))
        {
          value[VAL_2] = inputList.get(comboValInput2.getSelectionIndex()).getInteger();
          firePropertyChange(PROP_VALUE, null, value);
        }
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e)
      {
      }
    });
  }

  /**
   * @see PropertyComp#PropertyComp(Composite, int)
   */
  public Labeled2Combos(Composite parent, int style)
   {
     // Without a list both combos stay empty, value stays {0, 0} and the listeners never fire.
     // Three columns keep the label and both combos in one row.
     super(parent, style);
     
     setLayout(new GridLayout(3, false));

     lblValName = new Label(this, SWT.NONE);
     lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
     // Placeholder name until setValName is called.
     lblValName.setText("N/A");
     
     comboValInput1 = new Combo(this, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
     comboValInput1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

     if(inputList != null)
     {
       for (int i = 0; i < inputList.size(); i++)
       {
         comboValInput1.add(inputList.get(i).getString(), i);
       }

       comboValInput1.select(0);
     }

     comboValInput1.addSelectionListener(new SelectionListener() {
       @Override
       public void widgetSelected(SelectionEvent e)
       {
         if ((inputList != null) && (comboValInput1.getSelectionIndex() != -1))
         {
           value[VAL_1] = inputList.get(comboValInput1.getSelectionIndex()).getInteger();
           firePropertyChange(PROP_VALUE, null, value);
         }
       }

       @Override
       public void widgetDefaultSelected(SelectionEvent e)
       {
       }
     });

     comboValInput2 = new Combo(this, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
     comboValInput2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
     if(inputList != null)
     {
       for (int i = 0; i < inputList.size(); i++)
       {
         comboValInput2.add(inputList.get(i).getString(), i);
       }

       comboValInput2.select(0);
     }

     comboValInput2.addSelectionListener(new SelectionListener() {
       @Override
       public void widgetSelected(SelectionEvent e)
       {
         if ((inputList != null) && (comboValInput2.getSelectionIndex() != -1))
         {
           value[VAL_2] = inputList.get(comboValInput2.getSelectionIndex()).getInteger();
           firePropertyChange(PROP_VALUE, null, value);
         }
       }

       @Override
       public void widgetDefaultSelected(SelectionEvent e)
       {
       }
     });
   }
  
  /**
   * Sets the value of the label [VALUE NAME]
   *
   * @param name
   */
  public void setValName(final String name)
  {
    lblValName.setText(name);
  }
  
  /**
   * Sets width
   *
   * @param width
   */
  public void setValNameWidth(int width)
  {
    ((GridData) lblValName.getLayoutData()).widthHint = width;
    // Header column 0 sits above the name label, so it gets the same width hint to keep both rows
    // aligned; layout() then applies the new hints.
    if (lblHeader0 != null)
    {
      ((GridData) lblHeader0.getLayoutData()).widthHint = width;
    }    
    this.layout();
  }

  /**
   * Set Header
   * 
   * @param val1
   * @param val2
   */
  public void setHeader(final String val1, final String val2)
  {
    // Headers are built only on the first call; later calls only replace the two header texts.
    if ((lblHeader0 == null) && (lblHeader1 == null) && (lblHeader2 == null))
    {
      lblHeader0 = new Label(this, SWT.NONE);
      lblHeader0.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
      
      lblHeader1 = new Label(this, SWT.NONE);
      // Header cells grab extra horizontal space like the combos below them, so each header stays
      // centered over its combo.
      lblHeader1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
      lblHeader2 = new Label(this, SWT.NONE);
      lblHeader2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
      // Moving each label above the name label in turn places all three, in order, before the
      // value widgets, so the three-column grid shows them as the first row; lblHeader0 gets no
      // text and leaves the name column's header empty.
      lblHeader0.moveAbove(lblValName);
      lblHeader1.moveAbove(lblValName);
      lblHeader2.moveAbove(lblValName);

      this.layout();
    }
    lblHeader1.setText(val1);
    lblHeader2.setText(val2);
  }
  
  /**
   * Set the range of the values
   * 
   * @param rangeMin Value
   * @param rangeMax Value
   */
  public void setRange (int rangeMin, int rangeMax)
  {
    // Stored values are not re-clamped here; the new bounds apply from the next setValue call.
    this.rangeMax = rangeMax;
    this.rangeMin = rangeMin;
  }

  /**
   * Checks if the value is within range
   * 
   * @param valueIn The value to check
   * @return The value replaced by either the rangeMax or the rangeMin value, or unchanged
   */
  private int validateValue (int valueIn)
  {
    // Example: with range 0..1, 5 becomes 1, -3 becomes 0 and 1 stays 1.
    if (valueIn < this.rangeMin)
      return this.rangeMin;
    else if (valueIn > this.rangeMax) 
      return this.rangeMax;
    else
      return valueIn;
  }

  /**
   * Sets value of an combo
   * 
   * @param num
   * @param value
   * @return false if num is unknown
   */
  public boolean setValue(int num, int value)
  {
    switch (num)
    {
    case VAL_1:
      // The clamped value is stored even when no list entry has that integer; in that case the
      // combo keeps its previous selection.
      this.value[VAL_1] = validateValue(value);
      
      if(inputList != null)
      {
        for (int i = 0; i < inputList.size(); i++)
        {
          // The loop does not stop at a match, so when several entries share the integer the last
          // one is selected. This method fires no PROP_VALUE event.
          if(inputList.get(i).getInteger() == this.value[VAL_1])
          {
            comboValInput1.select(i);
          }
        }
        // Returns true for both known indexes whether or not a list is present.
        return true;
      }
      return true;	  

    case VAL_2:
      this.value[VAL_2] = validateValue(value);
      
      if(inputList != null)
      {
        for (int i = 0; i < inputList.size(); i++)
        {
          if(inputList.get(i).getInteger() == this.value[VAL_2])
          {
            comboValInput2.select(i);
          }
        }
        return true;
      }
      return true;

    default:
      return false;
    }
  }

  /**
   * Gets value of an combo
   * 
   * @param num
   * @return the value or -1 if num is unknown 
   */
  public int getValue(int num)
  {
    switch (num)
    {
      case VAL_1:
        return this.value[VAL_1];
	  
      case VAL_2:
        return this.value[VAL_2];
		
      default:
        // -1 for an index other than VAL_1 or VAL_2.
        return -1;
    }
  }
  
  /**
   * Sets the value of all combo boxes
   * 
   * @param val
   * @return false if the number of values does not match
   */
  public boolean setValue(int[] val)
  {
    // Only an array of exactly two values is accepted; otherwise nothing changes.
    if (val.length != this.value.length) return false;
    
    // Each element is clamped and mapped to its combo exactly as setValue(int, int) does, first
    // VAL_1 and then VAL_2.
    this.value[VAL_1] = validateValue(val[VAL_1]);
    if(inputList != null)
    {
      for (int i = 0; i < inputList.size(); i++)
      {
        if(inputList.get(i).getInteger() == this.value[VAL_1])
        {
          comboValInput1.select(i);
        }
      }
    }
	    
    this.value[VAL_2] = validateValue(val[VAL_2]);
    if(inputList != null)
    {
      for (int i = 0; i < inputList.size(); i++)
      {
        if(inputList.get(i).getInteger() == this.value[VAL_2])
        {
          comboValInput2.select(i);
        }
      }
      return true;
    }
    return true;
  }
  
  /**
   * Gets value of all input fields
   * 
   * @return the values of all combo boxes
   */
  public int[] getValue()
  {
	// Returns the internal array itself, not a copy: writing into it changes the stored values
	// without updating the combos.
	return this.value;  
  }
}
