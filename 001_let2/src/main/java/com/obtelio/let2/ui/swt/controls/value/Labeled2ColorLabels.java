package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Labeled 2 Color Labels
 * <pre>
 *  [VALUE NAME] [>>]  [>>]
 * </pre>
 */
public class Labeled2ColorLabels extends PropertyComp
{
  /**
   * Indexes of the two indicators. setValue ignores any other number, and the getters report not
   * OK for it.
   */
  public static final int VAL_1 = 0;
  public static final int VAL_2 = 1;

  private Color COLOR_OK;
  private Color COLOR_NOK;

  private Label lblHeader0 = null;
  private Label lblHeader1 = null;
  private Label lblHeader2 = null;
  private Label lblValName;
  private Label lblValInput1;
  private Label lblValInput2;

  private boolean isInverted = false;

  /**
   * Inherited constructor from {@link PropertyComp#PropertyComp(Composite, int)}
   * 
   * @see PropertyComp#PropertyComp(Composite, int)
   */
  public Labeled2ColorLabels(Composite parent, int style, final String name, boolean isStatusInverted)
  {
    super(parent, style);

    // Three columns: the name and two indicators per row. Headers from setHeader form a row above
    // it.
    setLayout(new GridLayout(3, false));

    isInverted = isStatusInverted;

    // System colors belong to the display, so this class never disposes them.
    COLOR_OK = getDisplay().getSystemColor(SWT.COLOR_GREEN);
    COLOR_NOK = getDisplay().getSystemColor(SWT.COLOR_RED);

    lblValName = new Label(this, SWT.NONE);
    lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
    ((GridData) lblValName.getLayoutData()).widthHint = 200;
    lblValName.setText(name);

    // The indicator carries no text; its state is only its background color. Both indicators start
    // with the NOK color, so on a fresh control getValueBool returns isInverted.
    lblValInput1 = new Label(this,  SWT.SHADOW_IN);
    lblValInput1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
    ((GridData) lblValInput1.getLayoutData()).widthHint = 25;
    lblValInput1.setBackground(COLOR_NOK);

    lblValInput2 = new Label(this,  SWT.SHADOW_IN);
    lblValInput2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
    ((GridData) lblValInput2.getLayoutData()).widthHint = 25;
    lblValInput2.setBackground(COLOR_NOK);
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
    if (lblHeader0 != null)
    {
      ((GridData) lblHeader0.getLayoutData()).widthHint = width;
    }
    ((GridData) lblValName.getLayoutData()).widthHint = width;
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
    // Headers are built only on the first call; later calls just replace the two texts. lblHeader0
    // always starts at width 200, even if setValNameWidth was called earlier.
    if ((lblHeader0 == null) && (lblHeader1 == null) && (lblHeader2 == null))
    {
      lblHeader0 = new Label(this, SWT.NONE);
      lblHeader0.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
      ((GridData) lblHeader0.getLayoutData()).widthHint = 200;
      
      lblHeader1 = new Label(this, SWT.NONE);
      lblHeader1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
      lblHeader2 = new Label(this, SWT.NONE);
      lblHeader2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
      // Each header is moved directly above lblValName, so this order makes header0, header1 and
      // header2 the first grid row.
      lblHeader0.moveAbove(lblValName);
      lblHeader1.moveAbove(lblValName);
      lblHeader2.moveAbove(lblValName);

      this.layout();
    }
    lblHeader1.setText(val1);
    lblHeader2.setText(val2);
  }

  /**
   * Sets the value of the label [>>]
   *
   * @param num
   * @param isOK
   */
  public void setValue(int num, boolean isOK)
  {
    // if inverted, invert the input boolean, to get the correct color, 
    // but just for the Input fields!
    if (isInverted)
    {
      // Inversion changes only the shown color. The getters invert back, so a value set as OK
      // reads back as OK.
      isOK = !isOK;
    }

    switch (num)
    {
      case VAL_1:
        if (isOK)
        {
          lblValInput1.setBackground(COLOR_OK);
        }
        else
        {
          lblValInput1.setBackground(COLOR_NOK);
        }
        break;

      case VAL_2:
        if (isOK)
        {
          lblValInput2.setBackground(COLOR_OK);
        }
        else
        {
          lblValInput2.setBackground(COLOR_NOK);
        }
        break;
    }
  }

  /**
   * Gets the value of the label [>>] as boolean
   *
   * @param num
   * @return true if the label shows the OK status
   */
  public boolean getValueBool(int num)
  {
    Color colCompare;

    // if inverted, the OK status is shown with the NOK color
    if (isInverted)
    {
      colCompare = COLOR_NOK;
    }
    else
    {
      colCompare = COLOR_OK;
    }

    switch (num)
    {
      case VAL_1:
        // A field reads as OK only when its background is the color chosen above for OK.
        if (lblValInput1.getBackground().equals(colCompare))
        {
          return true;
        }
        else
        {
          return false;
        }

      case VAL_2:
        if (lblValInput2.getBackground().equals(colCompare))
        {
          return true;
        }
        else
        {
          return false;
        }

      default:
        return false;
    }
  }

  /**
   * Sets the value of the label [>>]
   *
   * @param num
   * @param status
   */
  public void setValue(int num, int status)
  {
    
    // if inverted, invert the input status, to get the correct color, 
    // but just for the Input fields!
    if (isInverted)
    {
        // Only 1 counts as OK; any other status is NOK. Under inversion 1 becomes 0 and anything
        // else becomes 1. Example: setValue(VAL_1, 5) shows red without inversion, and getValueInt
        // returns 0 either way.
        if (status == 1)
            status = 0;
        else
            status = 1;
    }
    switch (num)
    {
      case VAL_1:
        if (status == 1)
        {
          lblValInput1.setBackground(COLOR_OK);          
        }
        else
        {
          lblValInput1.setBackground(COLOR_NOK);
        }
        break;

      case VAL_2:
        if (status == 1)
        {
          lblValInput2.setBackground(COLOR_OK);
        }
        else
        {
          lblValInput2.setBackground(COLOR_NOK);
        }
        break;
    }
  }

  /**
   * Get Integer value: return
   *  - 0: if the status is not OK 
   *  - 1: if the status is OK
   *  
   * @see setValue
   * 
   * @param num
   */
  public int getValueInt(int num)
  {
    Color colCompare;

    // if inverted, the OK status is shown with the NOK color
    if (isInverted)
    {
      colCompare = COLOR_NOK;
    }
    else
    {
      colCompare = COLOR_OK;
    }
    
    switch (num)
    {
      case VAL_1:
        if (lblValInput1.getBackground().equals(colCompare))
        {
          return 1;
        }
        else
        {
          return 0;
        }

      case VAL_2:
        if (lblValInput2.getBackground().equals(colCompare))
        {
          return 1;
        }
        else
        {
          return 0;
        }

      default:
        return 0;
    }
  }
}
