/*
 * Shows a name label followed by twelve integer spinners in one row, and keeps their selections
 * mirrored in a twelve-entry int array. Each spinner's selection listener copies its selection
 * into its own slot of that array. It then calls firePropertyChange with PROP_VALUE, null as the
 * old value and the whole array as the new value. The setters work the other way: they clip the
 * incoming integer to the current range with validateValue, store it in the array and push it into
 * the matching spinner. setRange updates the shared bounds, re-clips every stored value and
 * reapplies it, while setDigits only changes how the stored integers are displayed.
 */
package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/**
 * All widgets are built in the constructors, and both constructors create every spinner, so each
 * spinner field is non-null once construction returns. setDigits, setRange and the setters depend
 * on this.
 */
public class Labeled12Spinners extends PropertyComp
{

	/* Property changed event ID */
	public static final String	PROP_VALUE		= "Value changed";

	/* Values IDs */
	public static final int		VAL_1				= 0;
	/**
	 * The IDs run from 0 to 11 without gaps. Each one is both the index into the value array and
	 * the selector accepted by setValue(int, int) and getValue(int), where VAL_n belongs to
	 * spinValInputn.
	 */
	public static final int		VAL_2				= 1;
	public static final int		VAL_3				= 2;
	public static final int		VAL_4				= 3;
	public static final int		VAL_5				= 4;
	public static final int		VAL_6				= 5;
	public static final int		VAL_7				= 6;
	public static final int		VAL_8				= 7;
	public static final int		VAL_9				= 8;
	public static final int		VAL_10			= 9;
	public static final int		VAL_11			= 10;
	public static final int		VAL_12			= 11;

	/* Label and spinner controls */
	private Label				lblValName;
	/**
	 * Spinner n writes array slot n-1 from its listener, and the setters write the same slot
	 * before selecting it in this spinner, so the two match after either path.
	 */
	private Spinner			spinValInput1;
	private Spinner			spinValInput2;
	private Spinner			spinValInput3;
	private Spinner			spinValInput4;
	private Spinner			spinValInput5;
	private Spinner			spinValInput6;
	private Spinner		   spinValInput7;
	private Spinner			spinValInput8;
	private Spinner			spinValInput9;
	private Spinner			spinValInput10;
	private Spinner			spinValInput11;
	private Spinner			spinValInput12;

	/* The spinners range */
	private int					rangeMin			= 0;
	/**
	 * These defaults, 0 to 1, stay in force for the two-argument constructor until setRange is
	 * called. validateValue always reads the current pair.
	 */
	private int					rangeMax			= 1;

	/* The current values */
	private int[]				value				= new int[12];

	/** Constructor with label, range, digits and writability */
	public Labeled12Spinners(Composite parent, int style, String name, int min, int max, int digits, boolean isWritable)
	{
		// The GridLayout gets 13 columns, one for the label and one per spinner, so all thirteen
		// children land in a single row in the order they are created here.
		super(parent, style);
		setLayout(new GridLayout(13, false));

		this.rangeMin = min;
		this.rangeMax = max;

		// Every slot starts at min, matching the setSelection(rangeMin) given to each spinner
		// below, so getValue agrees with the display before any user input.
		for (int i = 0; i < this.value.length; i++)
		{
			this.value[i] = min;
		}

		this.lblValName = new Label(this, SWT.NONE);
		// The label neither grabs extra space nor fills its cell. setWidth later casts this layout
		// data to GridData, so it must stay a GridData.
		this.lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
	    // SWT's Label.setText rejects null with an IllegalArgumentException, so name must not be
	    // null.
	    this.lblValName.setText(name);

		// isWritable only chooses the style bits: READ_ONLY is added when it is false. All twelve
		// spinners below make the same choice.
		if (isWritable)
		{
			this.spinValInput1 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		}
		else
		{
			this.spinValInput1 = new Spinner(this, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		}
		// Each spinner grabs horizontal space and fills its cell, so extra width is shared among
		// the twelve spinners and not given to the label.
		this.spinValInput1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// The minimum is set again after the maximum because SWT ignores a minimum above the
		// spinner's current maximum. If min lies above the initial maximum, the first call is
		// dropped and the repeat applies it once the maximum has been raised.
		this.spinValInput1.setMinimum(this.rangeMin);
		this.spinValInput1.setMaximum(this.rangeMax);
		this.spinValInput1.setMinimum(this.rangeMin);
		// digits only moves the decimal point in the display: with digits 2 a selection of 125
		// shows as 1.25, while the array and getValue keep 125. min and max are given in the same
		// raw units.
		this.spinValInput1.setDigits(digits);
		this.spinValInput1.setSelection(this.rangeMin);
		// The listener writes slot 0 and fires with the value field itself. Receivers therefore
		// get the control's own array and cannot tell from the event which slot changed.
		this.spinValInput1.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[0] = spinValInput1.getSelection();
				// The slot is written before the event fires, so a receiver that calls getValue
				// during the event already sees the new number.
				firePropertyChange(PROP_VALUE, null, value);
			}

			// Default selection is ignored; the array is updated only through widgetSelected.
			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		// This is the same construction as the first spinner, bound to slot 1. The remaining
		// blocks repeat it for slots 2 to 11, so a change to one block must be repeated in all
		// twelve and in the other constructor.
		if (isWritable)
		{
			this.spinValInput2 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		}
		else
		{
			this.spinValInput2 = new Spinner(this, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		}
		this.spinValInput2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput2.setMinimum(this.rangeMin);
		this.spinValInput2.setMaximum(this.rangeMax);
		this.spinValInput2.setMinimum(this.rangeMin);
		this.spinValInput2.setDigits(digits);
		this.spinValInput2.setSelection(this.rangeMin);
		this.spinValInput2.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[1] = spinValInput2.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		if (isWritable)
		{
			this.spinValInput3 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		}
		else
		{
			this.spinValInput3 = new Spinner(this, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		}
		this.spinValInput3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput3.setMinimum(this.rangeMin);
		this.spinValInput3.setMaximum(this.rangeMax);
		this.spinValInput3.setMinimum(this.rangeMin);
		this.spinValInput3.setDigits(digits);
		this.spinValInput3.setSelection(this.rangeMin);
		this.spinValInput3.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[2] = spinValInput3.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		if (isWritable)
		{
			this.spinValInput4 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		}
		else
		{
			this.spinValInput4 = new Spinner(this, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		}
		this.spinValInput4.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput4.setMinimum(this.rangeMin);
		this.spinValInput4.setMaximum(this.rangeMax);
		this.spinValInput4.setMinimum(this.rangeMin);
		this.spinValInput4.setDigits(digits);
		this.spinValInput4.setSelection(this.rangeMin);
		this.spinValInput4.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[3] = spinValInput4.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		if (isWritable)
		{
			this.spinValInput5 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		}
		else
		{
			this.spinValInput5 = new Spinner(this, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		}
		this.spinValInput5.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput5.setMinimum(this.rangeMin);
		this.spinValInput5.setMaximum(this.rangeMax);
		this.spinValInput5.setMinimum(this.rangeMin);
		this.spinValInput5.setDigits(digits);
		this.spinValInput5.setSelection(this.rangeMin);
		this.spinValInput5.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[4] = spinValInput5.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		if (isWritable)
		{
			this.spinValInput6 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		}
		else
		{
			this.spinValInput6 = new Spinner(this, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		}
		this.spinValInput6.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput6.setMinimum(this.rangeMin);
		this.spinValInput6.setMaximum(this.rangeMax);
		this.spinValInput6.setMinimum(this.rangeMin);
		this.spinValInput6.setDigits(digits);
		this.spinValInput6.setSelection(this.rangeMin);
		this.spinValInput6.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[5] = spinValInput6.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		if (isWritable)
		{
			this.spinValInput7 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		}
		else
		{
			this.spinValInput7 = new Spinner(this, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		}
		this.spinValInput7.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput7.setMinimum(this.rangeMin);
		this.spinValInput7.setMaximum(this.rangeMax);
		this.spinValInput7.setMinimum(this.rangeMin);
		this.spinValInput7.setDigits(digits);
		this.spinValInput7.setSelection(this.rangeMin);
		this.spinValInput7.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[6] = spinValInput7.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		if (isWritable)
		{
			this.spinValInput8 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		}
		else
		{
			this.spinValInput8 = new Spinner(this, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		}
		this.spinValInput8.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput8.setMinimum(this.rangeMin);
		this.spinValInput8.setMaximum(this.rangeMax);
		this.spinValInput8.setMinimum(this.rangeMin);
		this.spinValInput8.setDigits(digits);
		this.spinValInput8.setSelection(this.rangeMin);
		this.spinValInput8.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[7] = spinValInput8.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		if (isWritable)
		{
			this.spinValInput9 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		}
		else
		{
			this.spinValInput9 = new Spinner(this, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		}
		this.spinValInput9.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput9.setMinimum(this.rangeMin);
		this.spinValInput9.setMaximum(this.rangeMax);
		this.spinValInput9.setMinimum(this.rangeMin);
		this.spinValInput9.setDigits(digits);
		this.spinValInput9.setSelection(this.rangeMin);
		this.spinValInput9.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[8] = spinValInput9.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		if (isWritable)
		{
			this.spinValInput10 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		}
		else
		{
			this.spinValInput10 = new Spinner(this, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		}
		this.spinValInput10.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput10.setMinimum(this.rangeMin);
		this.spinValInput10.setMaximum(this.rangeMax);
		this.spinValInput10.setMinimum(this.rangeMin);
		this.spinValInput10.setDigits(digits);
		this.spinValInput10.setSelection(this.rangeMin);
		this.spinValInput10.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[9] = spinValInput10.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		if (isWritable)
		{
			this.spinValInput11 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		}
		else
		{
			this.spinValInput11 = new Spinner(this, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		}
		this.spinValInput11.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput11.setMinimum(this.rangeMin);
		this.spinValInput11.setMaximum(this.rangeMax);
		this.spinValInput11.setMinimum(this.rangeMin);
		this.spinValInput11.setDigits(digits);
		this.spinValInput11.setSelection(this.rangeMin);
		this.spinValInput11.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[10] = spinValInput11.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		if (isWritable)
		{
			this.spinValInput12 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		}
		else
		{
			this.spinValInput12 = new Spinner(this, SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		}
		this.spinValInput12.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput12.setMinimum(this.rangeMin);
		this.spinValInput12.setMaximum(this.rangeMax);
		this.spinValInput12.setMinimum(this.rangeMin);
		this.spinValInput12.setDigits(digits);
		this.spinValInput12.setSelection(this.rangeMin);
		this.spinValInput12.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// This is the last slot, index 11, equal to VAL_12. The array has exactly twelve
				// entries, matching the twelve spinner columns after the label.
				value[11] = spinValInput12.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});
	}

	/** Constructor with default label, range and digits */
	public Labeled12Spinners(Composite parent, int style)
	{
		// Builds the same row with fixed settings: label text N/A, every spinner editable, range 0
		// to 1 from the field initializers and zero decimal digits.
		super(parent, style);
		setLayout(new GridLayout(13, false));

		// The value array is not filled in this constructor. Its entries are 0 from array
		// creation, which equals the default rangeMin, so the array and the spinners still agree.
		this.lblValName = new Label(this, SWT.NONE);
		this.lblValName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
	    this.lblValName.setText("N/A");

		this.spinValInput1 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		this.spinValInput1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Until setRange widens the bounds, a spinner from this constructor can only hold 0 or 1.
		this.spinValInput1.setMinimum(this.rangeMin);
		this.spinValInput1.setMaximum(this.rangeMax);
		this.spinValInput1.setDigits(0);
		this.spinValInput1.setSelection(this.rangeMin);
		// Same listener as in the first constructor: copy the selection into slot 0, then fire
		// PROP_VALUE with the array.
		this.spinValInput1.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[0] = spinValInput1.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		this.spinValInput2 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		this.spinValInput2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput2.setMinimum(this.rangeMin);
		this.spinValInput2.setMaximum(this.rangeMax);
		this.spinValInput2.setDigits(0);
		this.spinValInput2.setSelection(this.rangeMin);
		this.spinValInput2.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[1] = spinValInput2.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		this.spinValInput3 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		this.spinValInput3.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput3.setMinimum(this.rangeMin);
		this.spinValInput3.setMaximum(this.rangeMax);
		this.spinValInput3.setDigits(0);
		this.spinValInput3.setSelection(this.rangeMin);
		this.spinValInput3.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[2] = spinValInput3.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		this.spinValInput4 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		this.spinValInput4.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput4.setMinimum(this.rangeMin);
		this.spinValInput4.setMaximum(this.rangeMax);
		this.spinValInput4.setDigits(0);
		this.spinValInput4.setSelection(this.rangeMin);
		this.spinValInput4.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[3] = spinValInput4.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		this.spinValInput5 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		this.spinValInput5.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput5.setMinimum(this.rangeMin);
		this.spinValInput5.setMaximum(this.rangeMax);
		this.spinValInput5.setDigits(0);
		this.spinValInput5.setSelection(this.rangeMin);
		this.spinValInput5.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[4] = spinValInput5.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		this.spinValInput6 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		this.spinValInput6.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput6.setMinimum(this.rangeMin);
		this.spinValInput6.setMaximum(this.rangeMax);
		this.spinValInput6.setDigits(0);
		this.spinValInput6.setSelection(this.rangeMin);
		this.spinValInput6.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[5] = spinValInput6.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		this.spinValInput7 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		this.spinValInput7.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput7.setMinimum(this.rangeMin);
		this.spinValInput7.setMaximum(this.rangeMax);
		this.spinValInput7.setDigits(0);
		this.spinValInput7.setSelection(this.rangeMin);
		this.spinValInput7.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[6] = spinValInput7.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		this.spinValInput8 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		this.spinValInput8.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput8.setMinimum(this.rangeMin);
		this.spinValInput8.setMaximum(this.rangeMax);
		this.spinValInput8.setDigits(0);
		this.spinValInput8.setSelection(this.rangeMin);
		this.spinValInput8.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[7] = spinValInput8.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		this.spinValInput9 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		this.spinValInput9.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput9.setMinimum(this.rangeMin);
		this.spinValInput9.setMaximum(this.rangeMax);
		this.spinValInput9.setDigits(0);
		this.spinValInput9.setSelection(this.rangeMin);
		this.spinValInput9.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[8] = spinValInput9.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		this.spinValInput10 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		this.spinValInput10.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput10.setMinimum(this.rangeMin);
		this.spinValInput10.setMaximum(this.rangeMax);
		this.spinValInput10.setDigits(0);
		this.spinValInput10.setSelection(this.rangeMin);
		this.spinValInput10.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[9] = spinValInput10.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		this.spinValInput11 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		this.spinValInput11.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput11.setMinimum(this.rangeMin);
		this.spinValInput11.setMaximum(this.rangeMax);
		this.spinValInput11.setDigits(0);
		this.spinValInput11.setSelection(this.rangeMin);
		this.spinValInput11.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[10] = spinValInput11.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});

		this.spinValInput12 = new Spinner(this, SWT.BORDER | SWT.SINGLE);
		this.spinValInput12.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		this.spinValInput12.setMinimum(this.rangeMin);
		this.spinValInput12.setMaximum(this.rangeMax);
		this.spinValInput12.setDigits(0);
		this.spinValInput12.setSelection(this.rangeMin);
		this.spinValInput12.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent e)
			{
				value[11] = spinValInput12.getSelection();
				firePropertyChange(PROP_VALUE, null, value);
			}

			public void widgetDefaultSelected(SelectionEvent e)
			{
				/* No default action */
			}
		});
	}

	/** Sets the label text */
	public void setValName(String name)
	{
		// Only the text changes; unlike setWidth and setRange, no layout() call follows. A null
		// name is rejected by SWT with an IllegalArgumentException.
		this.lblValName.setText(name);
	}

	/** Sets the label widget width */
	public void setWidth(int width)
	{
		((GridData)this.lblValName.getLayoutData()).widthHint = width;
		// widthHint is read only during layout, so layout() is needed for the new width to take
		// effect. Passing SWT.DEFAULT lets the label return to its natural width.
		layout();
	}

	/** Sets the number of decimal digits for all spinners */
	public void setDigits(int digits)
	{
		// Only the shown decimal position changes, for all twelve spinners. Stored integers and
		// the range are untouched, so going from 0 to 1 digits makes a stored 25 show as 2.5. No
		// event is fired and no layout is done.
		this.spinValInput1.setDigits(digits);
		this.spinValInput2.setDigits(digits);
		this.spinValInput3.setDigits(digits);
		this.spinValInput4.setDigits(digits);
		this.spinValInput5.setDigits(digits);
		this.spinValInput6.setDigits(digits);
		this.spinValInput7.setDigits(digits);
		this.spinValInput8.setDigits(digits);
		this.spinValInput9.setDigits(digits);
		this.spinValInput10.setDigits(digits);
		this.spinValInput11.setDigits(digits);
		this.spinValInput12.setDigits(digits);
	}

	/** Sets the range for all spinners */
	public void setRange(int rangeMin, int rangeMax)
	{
		// The fields are updated before any spinner is touched, so validateValue, which reads
		// them, clips against the new bounds.
		this.rangeMax = rangeMax;
		this.rangeMin = rangeMin;

		// Maximum, then minimum, then maximum again lets the new bounds take hold whichever way
		// the range moves, since SWT ignores a maximum below the current minimum and a minimum
		// above the current maximum. Moving from 20..30 to 0..5, the first setMaximum(5) is
		// ignored, setMinimum(0) applies, then setMaximum(5) applies. Moving from 0..1 to 5..10,
		// the first setMaximum(10) already applies.
		this.spinValInput1.setMaximum(this.rangeMax);
		this.spinValInput1.setMinimum(this.rangeMin);
		this.spinValInput1.setMaximum(this.rangeMax);
		// The stored value is clipped to the new bounds and reapplied, so the entry in the value
		// array and the spinner agree.
		this.value[0] = validateValue(this.value[0]);
		this.spinValInput1.setSelection(this.value[0]);

		this.spinValInput2.setMaximum(this.rangeMax);
		this.spinValInput2.setMinimum(this.rangeMin);
		this.spinValInput2.setMaximum(this.rangeMax);
		// With a new range of 0 to 5, a stored 8 becomes 5 and the spinner shows 5, while a stored
		// 3 is kept.
		this.value[1] = validateValue(this.value[1]);
		this.spinValInput2.setSelection(this.value[1]);

		this.spinValInput3.setMaximum(this.rangeMax);
		this.spinValInput3.setMinimum(this.rangeMin);
		this.spinValInput3.setMaximum(this.rangeMax);
		this.value[2] = validateValue(this.value[2]);
		this.spinValInput3.setSelection(this.value[2]);

		this.spinValInput4.setMaximum(this.rangeMax);
		this.spinValInput4.setMinimum(this.rangeMin);
		this.spinValInput4.setMaximum(this.rangeMax);
		this.value[3] = validateValue(this.value[3]);
		this.spinValInput4.setSelection(this.value[3]);

		this.spinValInput5.setMaximum(this.rangeMax);
		this.spinValInput5.setMinimum(this.rangeMin);
		this.spinValInput5.setMaximum(this.rangeMax);
		this.value[4] = validateValue(this.value[4]);
		this.spinValInput5.setSelection(this.value[4]);

		this.spinValInput6.setMaximum(this.rangeMax);
		this.spinValInput6.setMinimum(this.rangeMin);
		this.spinValInput6.setMaximum(this.rangeMax);
		this.value[5] = validateValue(this.value[5]);
		this.spinValInput6.setSelection(this.value[5]);

		this.spinValInput7.setMaximum(this.rangeMax);
		this.spinValInput7.setMinimum(this.rangeMin);
		this.spinValInput7.setMaximum(this.rangeMax);
		this.value[6] = validateValue(this.value[6]);
		this.spinValInput7.setSelection(this.value[6]);

		this.spinValInput8.setMaximum(this.rangeMax);
		this.spinValInput8.setMinimum(this.rangeMin);
		this.spinValInput8.setMaximum(this.rangeMax);
		this.value[7] = validateValue(this.value[7]);
		this.spinValInput8.setSelection(this.value[7]);

		this.spinValInput9.setMaximum(this.rangeMax);
		this.spinValInput9.setMinimum(this.rangeMin);
		this.spinValInput9.setMaximum(this.rangeMax);
		this.value[8] = validateValue(this.value[8]);
		this.spinValInput9.setSelection(this.value[8]);

		this.spinValInput10.setMaximum(this.rangeMax);
		this.spinValInput10.setMinimum(this.rangeMin);
		this.spinValInput10.setMaximum(this.rangeMax);
		this.value[9] = validateValue(this.value[9]);
		this.spinValInput10.setSelection(this.value[9]);

		this.spinValInput11.setMaximum(this.rangeMax);
		this.spinValInput11.setMinimum(this.rangeMin);
		this.spinValInput11.setMaximum(this.rangeMax);
		this.value[10] = validateValue(this.value[10]);
		this.spinValInput11.setSelection(this.value[10]);

		this.spinValInput12.setMaximum(this.rangeMax);
		this.spinValInput12.setMinimum(this.rangeMin);
		this.spinValInput12.setMaximum(this.rangeMax);
		this.value[11] = validateValue(this.value[11]);
		this.spinValInput12.setSelection(this.value[11]);

		// The spinners' bounds changed, so the row is laid out again. Like the setters, setRange
		// calls no firePropertyChange, even when it clips a stored value.
		layout();
	}

	/** Clips the value to confine it to the range - used internally */
	private int validateValue(int valueIn)
	{
		// Compares against the current fields, lower bound first. With range 0 to 10, -3 gives 0,
		// 15 gives 10 and 7 is returned unchanged. If rangeMin is above rangeMax, any value below
		// rangeMin returns rangeMin.
		if (valueIn < this.rangeMin)
		{
			return this.rangeMin;
		}
		else if (valueIn > this.rangeMax)
		{
			return this.rangeMax;
		}
		else
		{
			return valueIn;
		}
	}

	/** Sets a value */
	public boolean setValue(int num, int value)
	{
		// num selects the slot by VAL_n. The value is clipped before it is stored and shown, so
		// after setValue(VAL_3, 99) with range 0 to 10, both getValue(VAL_3) and the third spinner
		// hold 10. This method calls no firePropertyChange.
		switch (num)
		{
			case VAL_1:
			{
				this.value[VAL_1] = validateValue(value);
				this.spinValInput1.setSelection(this.value[VAL_1]);
				return true;
			}

			case VAL_2:
			{
				this.value[VAL_2] = validateValue(value);
				this.spinValInput2.setSelection(this.value[VAL_2]);
				return true;
			}

			case VAL_3:
			{
				this.value[VAL_3] = validateValue(value);
				this.spinValInput3.setSelection(this.value[VAL_3]);
				return true;
			}

			case VAL_4:
			{
				this.value[VAL_4] = validateValue(value);
				this.spinValInput4.setSelection(this.value[VAL_4]);
				return true;
			}

			case VAL_5:
			{
				this.value[VAL_5] = validateValue(value);
				this.spinValInput5.setSelection(this.value[VAL_5]);
				return true;
			}

			case VAL_6:
			{
				this.value[VAL_6] = validateValue(value);
				this.spinValInput6.setSelection(this.value[VAL_6]);
				return true;
			}

			case VAL_7:
			{
				this.value[VAL_7] = validateValue(value);
				this.spinValInput7.setSelection(this.value[VAL_7]);
				return true;
			}

			case VAL_8:
			{
				this.value[VAL_8] = validateValue(value);
				this.spinValInput8.setSelection(this.value[VAL_8]);
				return true;
			}

			case VAL_9:
			{
				this.value[VAL_9] = validateValue(value);
				this.spinValInput9.setSelection(this.value[VAL_9]);
				return true;
			}

			case VAL_10:
			{
				this.value[VAL_10] = validateValue(value);
				this.spinValInput10.setSelection(this.value[VAL_10]);
				return true;
			}

			case VAL_11:
			{
				this.value[VAL_11] = validateValue(value);
				this.spinValInput11.setSelection(this.value[VAL_11]);
				return true;
			}

			case VAL_12:
			{
				this.value[VAL_12] = validateValue(value);
				this.spinValInput12.setSelection(this.value[VAL_12]);
				return true;
			}

			// Any num outside 0 to 11 leaves every slot and spinner unchanged and returns false,
			// which is how a caller detects a bad index.
			default:
			{
				return false;
			}
		}
	}

	/** Gets a value */
	public int getValue(int num)
	{
		// Reads the stored array, not the spinner, so the result is whatever the listener or a
		// setter last wrote into that slot.
		switch (num)
		{
			case VAL_1:
			{
				return this.value[VAL_1];
			}

			case VAL_2:
			{
				return this.value[VAL_2];
			}

			case VAL_3:
			{
				return this.value[VAL_3];
			}

			case VAL_4:
			{
				return this.value[VAL_4];
			}

			case VAL_5:
			{
				return this.value[VAL_5];
			}

			case VAL_6:
			{
				return this.value[VAL_6];
			}

			case VAL_7:
			{
				return this.value[VAL_7];
			}

			case VAL_8:
			{
				return this.value[VAL_8];
			}

			case VAL_9:
			{
				return this.value[VAL_9];
			}

			case VAL_10:
			{
				return this.value[VAL_10];
			}

			case VAL_11:
			{
				return this.value[VAL_11];
			}

			case VAL_12:
			{
				return this.value[VAL_12];
			}

			default:
			{
				// -1 marks an index outside 0 to 11. When the range includes -1, this result
				// cannot be told apart from a real value.
				return -1;
			}
		}
	}

	/** Sets all values */
	public boolean setValue(int[] value)
	{
		// Only an array of exactly twelve entries is accepted. Any other length returns false with
		// no slot changed, and a null array throws NullPointerException here. The caller's array
		// is only read, and each entry is copied into this control's own array after clipping:
		// with range 0 to 10, {12, -1, 5, ...} becomes {10, 0, 5, ...}.
		if (value.length == this.value.length)
		{
			this.value[VAL_1] = validateValue(value[VAL_1]);
			this.spinValInput1.setSelection(this.value[VAL_1]);

			this.value[VAL_2] = validateValue(value[VAL_2]);
			this.spinValInput2.setSelection(this.value[VAL_2]);

			this.value[VAL_3] = validateValue(value[VAL_3]);
			this.spinValInput3.setSelection(this.value[VAL_3]);

			this.value[VAL_4] = validateValue(value[VAL_4]);
			this.spinValInput4.setSelection(this.value[VAL_4]);

			this.value[VAL_5] = validateValue(value[VAL_5]);
			this.spinValInput5.setSelection(this.value[VAL_5]);

			this.value[VAL_6] = validateValue(value[VAL_6]);
			this.spinValInput6.setSelection(this.value[VAL_6]);

			this.value[VAL_7] = validateValue(value[VAL_7]);
			this.spinValInput7.setSelection(this.value[VAL_7]);

			this.value[VAL_8] = validateValue(value[VAL_8]);
			this.spinValInput8.setSelection(this.value[VAL_8]);

			this.value[VAL_9] = validateValue(value[VAL_9]);
			this.spinValInput9.setSelection(this.value[VAL_9]);

			this.value[VAL_10] = validateValue(value[VAL_10]);
			this.spinValInput10.setSelection(this.value[VAL_10]);

			this.value[VAL_11] = validateValue(value[VAL_11]);
			this.spinValInput11.setSelection(this.value[VAL_11]);

			this.value[VAL_12] = validateValue(value[VAL_12]);
			this.spinValInput12.setSelection(this.value[VAL_12]);

			// All twelve slots and spinners have been updated by this point, and no event has been
			// fired.
			return true;
		}
		else
		{
			return false;
		}
	}

	/** Gets all values */
	public int[] getValue()
	{
		// Returns the control's own array, so the caller sees later changes from the spinners and
		// setters. A write into it changes what getValue reports without moving any spinner.
		return this.value;
	}
}
