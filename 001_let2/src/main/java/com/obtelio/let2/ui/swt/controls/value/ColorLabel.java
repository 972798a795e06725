package com.obtelio.let2.ui.swt.controls.value;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Special Label to show different background colors for status. The colors can
 * be inverted. The status itself is shown by the appearing color (red = fail,
 * green = ok).
 */
public class ColorLabel extends PropertyComp {

	/** color for ok */
	private Color COLOR_OK;
	
	/** color for failure */
	private Color COLOR_NOK;
	
	/** color for undefined */
	private Color COLOR_NONE;
	
	/** actual label */
	private Label lblValInput1;
	
	/** shows, if the value ranges are inverted */
	private boolean isInverted = false;

	/**
	 * Constructor just for easier usage.
	 * @param parent Parent object.
	 * @param style Style bits.
	 * @param isStatusInverted If true, for (fail == true) the status will leave false.
	 */
	public ColorLabel(Composite parent, int style, boolean isStatusInverted) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		initialize(isStatusInverted, false, true);
	}

	/**
	 * Constructor just for easier usage.
	 * @param parent Parent object.
	 * @param style Style bits.
	 * @param isStatusInverted If true, for (fail == true) the status will leave false.
	 * @param isWritable If true, means the visual status can be changed by clicking.
	 */
	public ColorLabel(Composite parent, int style, boolean isStatusInverted,
		boolean isWritable) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		initialize(isStatusInverted, isWritable, true);
	}

	/**
	 * Constructor just for easier usage.
	 * @param parent Parent object.
	 * @param style Style bits.
	 * @param isStatusInverted If true, for (fail == true) the status will leave false.
	 * @param isWritable If true, means the visual status can be changed by clicking.
	 * @param isRestrictWidth If true, restriction to small witdh will be set.
	 */
	public ColorLabel(Composite parent, int style, boolean isStatusInverted,
		boolean isWritable, boolean isRestrictWidth) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		initialize(isStatusInverted, isWritable, isRestrictWidth);
	}

	/**
	 * Doing the initialisations.
	 * @param isStatusInverted If true, for (fail == true) the status will leave false.
	 * @param isWritable If true, means the visual status can be changed by clicking.
	 * @param isRestrictWidth If true, restriction to small witdh will be set.
	 */
	private void initialize(boolean isStatusInverted, boolean isWritable,
			boolean isRestrictWidth) {
		this.isInverted = isStatusInverted;

		// System colors belong to the display and must not be disposed here.
		this.COLOR_OK = getDisplay().getSystemColor(SWT.COLOR_GREEN);
		this.COLOR_NOK = getDisplay().getSystemColor(SWT.COLOR_RED);
		this.COLOR_NONE = getDisplay().getSystemColor(SWT.COLOR_BLUE);

		// The state lives only in this label's background color; every getter compares against it.
		this.lblValInput1 = new Label(this, SWT.READ_ONLY);
		if (isRestrictWidth) {
			this.lblValInput1.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false,
					false, 1, 1));
			((GridData) lblValInput1.getLayoutData()).widthHint = 25;
		} else {
			this.lblValInput1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
					false, 1, 1));
		}
		// Starts red, so getValueInt reads 0, or 1 when inverted.
		this.lblValInput1.setBackground(this.COLOR_NOK);
		if (isWritable) {
			this.lblValInput1.addMouseListener(new MouseListener() {
				@Override
				public void mouseUp(MouseEvent e) {
				}
				@Override
				public void mouseDown(MouseEvent e) {
					// Each press toggles. From undefined (blue) getValueBool is false, so the
					// first click sets ok.
					if (getValueBool()) {
						setValueBool(false);
					} else {
						setValueBool(true);
					}
				}
				@Override
				public void mouseDoubleClick(MouseEvent e) {
				}});
		}
	}
	
	/**
	 * Inverting is considered, internally.
	 * @param isOK If true, it means ok.
	 * @see #setValueBool(boolean)
	 */
	public void setValue(boolean isOK) {
		if ((isOK != getValueBool()) || (getValueInt() == 2)) {
			if (this.isInverted)
				isOK = !isOK;
			if (isOK) {
				this.lblValInput1.setBackground(this.COLOR_OK);
			} else {
				this.lblValInput1.setBackground(this.COLOR_NOK);
			}
		}
	}
	
	/**
	 * Only for internal use for the mouse listener.
	 * Inverting is considered.
	 * @param isOK If true, it means ok.
	 * @see #setValue(boolean)
	 */
	private void setValueBool(boolean isOK) {
		// Writes only on a change or when leaving undefined. With inversion, ok is shown red and
		// failure green.
		if ((isOK != getValueBool()) || (getValueInt() == 2)) {
			if (isOK) {
				if (this.isInverted) {
					this.lblValInput1.setBackground(this.COLOR_NOK);
				} else {
					this.lblValInput1.setBackground(this.COLOR_OK);
				}
			} else {
				if (this.isInverted) {
					this.lblValInput1.setBackground(this.COLOR_OK);
				} else {
					this.lblValInput1.setBackground(this.COLOR_NOK);
				}
			}
		}
	}
	
	/**
	 * Get the actual value. Inverting is considered.
	 * @return true, if the status shows ok.
	 * @see #setValue(boolean)
	 */
	public boolean getValueBool() {
		Color colCompare;
		if (this.isInverted) {
			colCompare = COLOR_NOK;
		} else {
			colCompare = COLOR_OK;
		}
		// Color.equals compares the RGB values. When inverted, red reads as true; blue always
		// reads as false.
		if (this.lblValInput1.getBackground().equals(colCompare))
			return true;
		return false;
	}
	
	/**
	 * Public method for automation and modification during runtime.
	 * @param status Value 0 (failed), 1 (succeeded) or 2 (undefined). Inverted optionally.
	 */
	public void setValue(int status) {
		// Inversion swaps 0 and 1 and keeps 2. Any other value becomes 1 when inverted and is
		// shown red when not inverted. Example: inverted 0 gives green.
		if (this.isInverted) {
			if (status == 1) {
				status = 0;
			} else if (status != 2) {
				status = 1;
			}
		}
		if (status == 1) {
			this.lblValInput1.setBackground(this.COLOR_OK);
		} else if (status == 2) {
			this.lblValInput1.setBackground(this.COLOR_NONE);
		} else {
			this.lblValInput1.setBackground(this.COLOR_NOK);
		}
	}
	
	/**
	 * Get the actual value. Inverting is considered.
	 * @return Value (0=false, 1=true, 2=undefined).
	 * @see #setValue(boolean)
	 */
	public int getValueInt() {
		Color colCompare;
		if (this.isInverted) {
			colCompare = COLOR_NOK;
		} else {
			colCompare = COLOR_OK;
		}
		// Mirrors setValue(int), so for 0, 1 and 2 the value set is read back in both modes.
		if (this.lblValInput1.getBackground().equals(colCompare))
			return 1;
		if (this.lblValInput1.getBackground().equals(this.COLOR_NONE))
			return 2;
		return 0;
	}
}
