/*
 * Shows a name label and two bordered value labels in a three-column grid, with an optional first
 * header row inserted above them. Each of the three columns can get its own width through
 * setWidth. It applies the hint to the value-row widget and, once headers exist, to the header
 * above it, so the columns stay aligned. The value labels do not grab extra space, so their width
 * comes from their text or from a width hint.
 */
package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Label -2Labels- with 2 Header
 * <pre>
 *  [VALUE NAME] [>>]  [>>]
 * </pre>
 */
public class Labeled2Labels2Headers extends PropertyComp
{
  /**
   * Column selectors for setWidth: COLUMN_1 is the name column, COLUMN_2 and COLUMN_3 the two
   * value columns.
   */
  public static final int COLUMN_1 = 0;
  public static final int COLUMN_2 = 1;
  public static final int COLUMN_3 = 2;

  /**
   * Selectors for setValue and getValue; they are separate from the column numbers, so VAL_1 is
   * shown in COLUMN_2.
   */
  public static final int VAL_1 = 0;
  public static final int VAL_2 = 1;
	
  /**
   * Stay null until setFirstHeader runs; setWidth skips them while null.
   */
  private Label lblHeaderF0 = null;
  private Label lblHeaderF1 = null;
  private Label lblHeaderF2 = null;

  private Label lblValName;
  private Label lblValInput1;
  private Label lblValInput2;

  /**
   * Inherited constructor from {@link PropertyComp#PropertyComp(Composite, int)}
   * 
   * @see PropertyComp#PropertyComp(Composite, int)
   */
  public Labeled2Labels2Headers(Composite parent, int style, final String name)
  {
    super(parent, style);

    setLayout(new GridLayout(3, false));

    lblValName = new Label(this, SWT.NONE);
    lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
    lblValName.setText(name);

    lblValInput1 = new Label(this,  SWT.BORDER | SWT.SHADOW_IN);
    lblValInput1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));

    lblValInput2 = new Label(this,  SWT.BORDER | SWT.SHADOW_IN);
    lblValInput2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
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
   * Sets width of a column
   *
   * @param column
   * @param width
   */
  public void setWidth(int column, int width)
  {
	  // An unknown column changes no hint but still triggers a layout pass.
	  switch (column)
	  {
    case COLUMN_1:
      ((GridData) lblValName.getLayoutData()).widthHint = width;
      if (lblHeaderF0 != null)
      {
        ((GridData) lblHeaderF0.getLayoutData()).widthHint = width;
      }
      break;
    case COLUMN_2:
      ((GridData) lblValInput1.getLayoutData()).widthHint = width;
      if (lblHeaderF1 != null)
      {
        ((GridData) lblHeaderF1.getLayoutData()).widthHint = width;
      }
      break;
    case COLUMN_3:
      ((GridData) lblValInput2.getLayoutData()).widthHint = width;
      if (lblHeaderF2 != null)
      {
        ((GridData) lblHeaderF2.getLayoutData()).widthHint = width;
      }
      break;
	  }
	  // layout() is needed for the changed hints to take effect.
	  this.layout();
  }

  /**
   * Set FirstHeader
   * 
   * @param val1
   * @param val2
   */
  public void setFirstHeader(final String val1, final String val2)
  {
    // Created once on the first call and moved above the name label, in order, so they become the
    // first grid row; unlike the other controls the column 0 header is centered, not filled.
    if ((lblHeaderF0 == null) && (lblHeaderF1 == null) && (lblHeaderF2 == null))
    {
      lblHeaderF0 = new Label(this, SWT.NONE);
      lblHeaderF0.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
      
      lblHeaderF1 = new Label(this, SWT.NONE);
      lblHeaderF1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
      
      lblHeaderF2 = new Label(this, SWT.NONE);
      lblHeaderF2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));

      lblHeaderF0.moveAbove(lblValName);
      lblHeaderF1.moveAbove(lblValName);
      lblHeaderF2.moveAbove(lblValName);

      this.layout();
    }
    // lblHeaderF0 is never given text; only the two value column headers are set, on every call.
    lblHeaderF1.setText(val1);
    lblHeaderF2.setText(val2);
  }

  /**
   * Sets the value of the labels
   *
   * @param num
   * @param value
   */
  public void setValue(int num, String value)
  {
    // Unknown num values are ignored.
    switch (num)
    {
      case VAL_1:
        lblValInput1.setText(value);
        break;

      case VAL_2:
        lblValInput2.setText(value);
        break;
    }
  }

  /**
   * Gets the value of the labels
   *
   * @param num
   * @return the text of the label or null if num is unknown
   */
  public String getValue(int num)
  {

    // Returns null for any num other than VAL_1 or VAL_2.
    switch (num)
    {
      case VAL_1:
				return lblValInput1.getText();

      case VAL_2:
				return lblValInput2.getText();
								
      default:
        return null;
    }
  }
}
