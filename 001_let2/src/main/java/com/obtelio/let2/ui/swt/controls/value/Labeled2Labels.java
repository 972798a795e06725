/*
 * Shows a name label followed by two bordered text labels that display values set by the caller,
 * in a three-column grid with an optional header row inserted on top. Values are addressed by
 * VAL_1 and VAL_2, either one at a time or as a list of two strings. The user cannot edit the
 * values, and no property changes are fired.
 */
package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Labeled 2 Labels
 * <pre>
 *  [VALUE NAME] [>>]  [>>]
 * </pre>
 */
public class Labeled2Labels extends PropertyComp
{
  /**
   * Selectors for setValue and getValue and positions in the lists used by setValues and
   * getValues.
   */
  public static final int VAL_1 = 0;
  public static final int VAL_2 = 1;
	
  private Label lblHeader0 = null;
  private Label lblHeader1 = null;
  private Label lblHeader2 = null;

  private Label lblValName;
  private Label lblValInput1;
  private Label lblValInput2;

  /**
   * Inherited constructor from {@link PropertyComp#PropertyComp(Composite, int)}
   * 
   * @see PropertyComp#PropertyComp(Composite, int)
   */
  public Labeled2Labels(Composite parent, int style, final String name)
  {
    super(parent, style);

    setLayout(new GridLayout(3, false));

    lblValName = new Label(this, SWT.NONE);
    lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
    lblValName.setText(name);

    lblValInput1 = new Label(this,  SWT.BORDER | SWT.SHADOW_IN);
    lblValInput1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

    lblValInput2 = new Label(this,  SWT.BORDER | SWT.SHADOW_IN);
    lblValInput2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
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
  public void setWidth(int width)
  {
    ((GridData) lblValName.getLayoutData()).widthHint = width;
    // Header column 0 sits above the name label, so it takes the same width; layout() applies the
    // hints.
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
    // The three header labels are created on the first call only and moved above the name label to
    // form the first grid row. lblHeader0 gets no text, and later calls only replace the two
    // header texts.
    if ((lblHeader0 == null) && (lblHeader1 == null) && (lblHeader2 == null))
    {
      lblHeader0 = new Label(this, SWT.NONE);
      lblHeader0.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
      
      lblHeader1 = new Label(this, SWT.NONE);
      // Header cells grab extra space like the value labels below them, keeping each header
      // centered over its value.
      lblHeader1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
      lblHeader2 = new Label(this, SWT.NONE);
      lblHeader2.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1));
      lblHeader0.moveAbove(lblValName);
      lblHeader1.moveAbove(lblValName);
      lblHeader2.moveAbove(lblValName);

      this.layout();
    }
    lblHeader1.setText(val1);
    lblHeader2.setText(val2);
  }

  /**
   * Sets the value of the labels
   *
   * @param num
   * @param value
   */
  public void setValue(int num, String value)
  {
    // Any num other than VAL_1 or VAL_2 is ignored silently.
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

  public void setValues(List<String> valList)
  {
    // A list with fewer than two entries changes nothing; entries after the second are ignored.
    if(valList.size() >= 2)
    {
      lblValInput1.setText(valList.get(VAL_1));
      lblValInput2.setText(valList.get(VAL_2));
    }
  }

  public List<String> getValues()
  {
    // A new list is built on each call, holding the first and then the second label text.
    List<String> valList = new ArrayList<String>();
    valList.add(VAL_1, lblValInput1.getText());
    valList.add(VAL_2, lblValInput2.getText());
    return valList;
  }
}
