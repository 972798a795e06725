package com.obtelio.let2.ui.swt.controls.measurement;

import com.obtelio.let2.ui.swt.controls.util.ColorLibrary;

import java.math.BigDecimal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Imitates an analog dial scale.
 * 
 * 
 */
public class AnalogMeter extends Canvas {

	/** maximum number of digits */
	private int maxDigits = 3;

	/** minimum value of the scale */
	private double min = -10;

	/** maximum value of the scale */
	private double max = 10;

	/** press value to analog scale */
	private double value = 0;

	/** minimum press value ascertained since last reset */
	private double minValue = Double.MIN_VALUE;

	/** maximum press value ascertained since last reset */
	private double maxValue = Double.MAX_VALUE;

	/** print the zero value */
	private boolean isPrintZero = true;

	/** print the min value */
	private boolean isPrintMin = true;

	/** print the max value */
	private boolean isPrintMax = true;

	/** line width for zero value */
	private int lineWidthForZero = 1;

	/** line width for min value */
	private int lineWidthForMin = 1;

	/** line width for max value */
	private int lineWidthForMax = 1;

	/** print the minimum press value ascertained since last reset */
	private boolean isPrintMinValue = false;

	/** print the maximum press value ascertained since last reset */
	private boolean isPrintMaxValue = false;

	/** line width for min press value ascertained since last reset */
	private int lineWidthForMinValue = 1;

	/** line width for max press value ascertained since last reset */
	private int lineWidthForMaxValue = 1;

	/** minimum tolerance value */
	private double tolMin = min;

	/** maximum tolerance value */
	private double tolMax = max;

	/** print the tolerance */
	private boolean isPrintTols = true;

	/** print the tolerance with colors */
	private boolean isPrintTolColors = true;

	/** false if the press value to analog scale is out of tolerance */
	private boolean isInTolerance = true;

	/** true, if the indicator is drawn starting from the zero line */
	private boolean isCentered = true;

	/** unit of the displayed value */
	private String unit = "";

	/** space string */
	private static String SPACE = " ";

	/** color green */
	private Color COL_GREEN;

	/** color red for error */
	private Color COL_RED;

	/** color yellow */
	private Color COL_YELLOW;

	/** color blue for standard */
	private Color COL_BLUE;

	/** color green for OK */
	private Color COL_OK;

	/** color red for not OK */
	private Color COL_NOK;

	/** default color (for non-tolerance) */
	private Color COL_STD;

	/** color gray */
	private Color COL_GRAY;

	/** foreground color of list object */
	private Color COL_LIST_FOREGROUND;

	/**
	 * Constructor for GUI element.
	 * 
	 * @param parent
	 *            Parent composite
	 * @param style
	 *            Style of the composite
	 * @param min
	 *            minimum value of the press value to analog scale (-123.456)
	 * @param max
	 *            maximum value of the press value to analog scale (123.456)
	 * @param isCentered
	 *            true, if the indicator is drawn starting from the zero line
	 */
	public AnalogMeter(Composite parent, int style, double min, double max,
			boolean isCentered) {
		// Display.getCurrent() only works on the UI thread, so the meter must be built there. The
		// colors are system colors and are not disposed by this class.
		super(parent, style);
		// store parameter for minimum, maximum and center
		this.min = min;
		this.max = max;
		// tolMin and tolMax follow these arguments until setTolerances or setRangeAndTolerance
		// is called. Tolerance display is on from the start.
		this.tolMin = min;
		this.tolMax = max;
		this.isCentered = isCentered;

		// GREEN
		COL_GREEN = Display.getCurrent().getSystemColor(SWT.COLOR_GREEN);

		// RED
		COL_RED = Display.getCurrent().getSystemColor(SWT.COLOR_RED);

		// YELLOW
		COL_YELLOW = Display.getCurrent().getSystemColor(
				SWT.COLOR_YELLOW);

		// BLUE
		COL_BLUE = Display.getCurrent().getSystemColor(SWT.COLOR_BLUE);

		// OK
		COL_OK = COL_GREEN;

		// NOK
		COL_NOK = COL_RED;

		// STANDARD
		COL_STD = COL_BLUE;

		// GRAY
		COL_GRAY = Display.getCurrent().getSystemColor(SWT.COLOR_GRAY);

		// system list foreground
		COL_LIST_FOREGROUND = Display.getCurrent().getSystemColor(
				SWT.COLOR_LIST_FOREGROUND);

		// Paint listener to draw the content.
		addPaintListener(paintListener);
	}

	/**
	 * Gets the current press value to analog scale.
	 * 
	 * @return current press value to analog scale
	 */
	public double getValue() {
		return value;
	}

	/**
	 * Gets the minimum press value.
	 * 
	 * @return minimum press value
	 */
	public double getMinValue() {
		return minValue;
	}

	/**
	 * Resets the minimal pressure value.
	 */
	public void resetMinValue() {
		// Double.MIN_VALUE marks the reset state. The next changed value in setValue replaces it,
		// and painting skips the minimum line while it is set.
		minValue = Double.MIN_VALUE;
	}

	/**
	 * Gets the maximum press value.
	 * 
	 * @return maximum press value
	 */
	public double getMaxValue() {
		return maxValue;
	}

	/**
	 * Resets the maximum pressure value.
	 */
	public void resetMaxValue() {
		// Double.MAX_VALUE marks the reset state, the same way as for the minimum.
		maxValue = Double.MAX_VALUE;
	}

	/**
	 * Set the dial to display at most maxDigits digits after the decimal point.
	 * 
	 * set number of digits to display
	 * 
	 * @param maxDigits
	 *            Integer for number of digits after the decimal point
	 */
	public void setMaxDigits(int maxDigits) {
		// convertValueToText truncates every label to this many decimals.
		this.maxDigits = maxDigits;
		redraw();
	}

	/**
	 * Sets the unit of the displayed pressure values.
	 * 
	 * @param unit
	 *            Unit of the pressure values (for example mPa)
	 */
	public void setUnit(String unit) {
		if (unit != null) {
			this.unit = unit;
			redraw();
		}
	}

	/**
	 * Sets a standard color to draw the indicator while the tolerance colors
	 * are not used.
	 * 
	 * @param swtColorCode
	 *            One of the standard SWT color constants
	 * @return true, if the color is recognized which corresponding to SWT color
	 *         constants, otherwise false
	 */
	public boolean setStandardColor(int swtColorCode) {
		// Check the color..
		if (checkColor(swtColorCode) == false) {
			// Only red, green, yellow and blue are accepted; anything else leaves the color
			// unchanged.
			return false;
		}

		// Set color.
		switch (swtColorCode) {
		case SWT.COLOR_RED:
			COL_STD = COL_RED;
			break;
		case SWT.COLOR_GREEN:
			COL_STD = COL_GREEN;
			break;
		case SWT.COLOR_YELLOW:
			COL_STD = COL_YELLOW;
			break;
		case SWT.COLOR_BLUE:
			COL_STD = COL_BLUE;
			break;
		default:
			// Stop here.
			return false;
		}

		// Works as long there is no color failure.
		return true;
	}

	/**
	 * Sets a range and tolerance values for displaying a colored indicator when
	 * the press value to analog scale is in tolerance and is in non-tolerance.
	 * 
	 * @param min
	 *            minimum of scale
	 * @param max
	 *            maximum of scale
	 * @param tolMin
	 *            minimum tolerance
	 * @param tolMax
	 *            maximum tolerance
	 */
	public void setRangeAndTolerance(double min, double max, double tolMin,
			double tolMax) {
		// Set range.
		this.min = min;
		// The range is stored first because the tolerances are clamped against the new range.
		// Example: with range -10..10, tolMin -15 becomes -10. This call also switches tolerance
		// lines and colors back on, overriding an earlier activateToleranceColors(false).
		this.max = max;

		// Check tolerance now.
		if (tolMin >= this.min) {
			this.tolMin = tolMin;
		} else {
			this.tolMin = this.min;
		}
		if (tolMax <= this.max) {
			this.tolMax = tolMax;
		} else {
			this.tolMax = this.max;
		}

		// Enable the display of the tolerances.
		// Default also enables the colorization.
		showTolerances(true);
	}

	/**
	 * Sets a tolerance for displaying a colored indicator when the press value
	 * to analog scale is in tolerance and in non-tolerance.
	 * 
	 * @param tolMin
	 *            minimum tolerance
	 * @param tolMax
	 *            maximum tolerance
	 */
	public void setTolerances(double tolMin, double tolMax) {
		// Check tolerance now.
		if (tolMin >= this.min) {
			// Clamped against the current range. A tolMin above tolMax is stored as given, and
			// then no value counts as in tolerance.
			this.tolMin = tolMin;
		} else {
			this.tolMin = this.min;
		}
		if (tolMax <= this.max) {
			this.tolMax = tolMax;
		} else {
			this.tolMax = this.max;
		}

		// Enable the display of the tolerances.
		// Default also enables the colorization.
		showTolerances(true);
	}

	/**
	 * Sets colors to draw the indicator while the press value to analog scale
	 * is in tolerance and is in non-tolerance.
	 * 
	 * @param swtColorCodeOK
	 *            color of indicator if the press value to analog scale is in
	 *            tolerance
	 * @param swtColorCodeNOK
	 *            color of indicator if the press value to analog scale is in
	 *            non-tolerance
	 * @return true, if the color is recognized, otherwise false
	 */
	public boolean setToleranceColors(int swtColorCodeOK, int swtColorCodeNOK) {
		// Codes are taken as SWT color constants.
		return setToleranceColors(swtColorCodeOK, swtColorCodeNOK, true);
	}

	/**
	 * Sets colors to draw the indicator while the press value to analog scale
	 * is in tolerance and is in non-tolerance.
	 * 
	 * @param swtColorCodeOK
	 *            color of indicator if the press value to analog scale is in
	 *            tolerance
	 * @param swtColorCodeNOK
	 *            color of indicator if the press value to analog scale is in
	 *            non-tolerance
	 * @param isStandardSWTColorCode
	 *            If true, the SWT color is used, otherwise an application color
	 * @return true, if the color is recognized, otherwise false
	 */
	public boolean setToleranceColors(int swtColorCodeOK, int swtColorCodeNOK,
			boolean isStandardSWTColorCode) {
		// Check if the call of this function was done with a SWT color code.
		if (isStandardSWTColorCode == true) {
			// Check the OK color..
			if (checkColor(swtColorCodeOK) == false) {
				// Both codes are checked before either is assigned, so a failing call leaves both
				// colors unchanged.
				return false;
			}

			// Check the NOK color..
			if (checkColor(swtColorCodeNOK) == false) {
				return false;
			}

			// OK color.
			switch (swtColorCodeOK) {
			case SWT.COLOR_RED:
				COL_OK = COL_RED;
				break;
			case SWT.COLOR_GREEN:
				COL_OK = COL_GREEN;
				break;
			case SWT.COLOR_YELLOW:
				COL_OK = COL_YELLOW;
				break;
			case SWT.COLOR_BLUE:
				COL_OK = COL_BLUE;
				break;
			default:
				// Not reached, because checkColor has already accepted the code.
				break;
			}

			// NOK color.
			switch (swtColorCodeNOK) {
			case SWT.COLOR_RED:
				COL_NOK = COL_RED;
				break;
			case SWT.COLOR_GREEN:
				COL_NOK = COL_GREEN;
				break;
			case SWT.COLOR_YELLOW:
				COL_NOK = COL_YELLOW;
				break;
			case SWT.COLOR_BLUE:
				COL_NOK = COL_BLUE;
				break;
			default:
				break;
			}
		} // end if we have a standard SWT color code
		else {
			// No standard SWT color code was set, use the application color
			// code set.

			// Get the colors
			Color cOK = ColorLibrary.getInstance()
					.getColorSWT(swtColorCodeOK);
			// Both colors are fetched before either is stored, so a null result leaves the current
			// colors untouched.
			Color cNOK = ColorLibrary.getInstance().getColorSWT(
					swtColorCodeNOK);

			// Check for successful color selection.
			if (cOK == null || cNOK == null) {
				// Stop here because color retrieval was not successful.
				return false;
			}

			// Store the selected color.
			COL_OK = cOK;
			COL_NOK = cNOK;

		}

		// OK as long there are no errors.
		return true;
	}

	/**
	 * Checks if a given color is applicable.
	 * 
	 * @param swtColorCode
	 *            Given standard SWT color code
	 * @return true, if the color is recognized, otherwise false
	 */
	private boolean checkColor(int swtColorCode) {
		// Check the given color code.
		switch (swtColorCode) {
		case SWT.COLOR_RED:
		case SWT.COLOR_GREEN:
		case SWT.COLOR_YELLOW:
		case SWT.COLOR_BLUE:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Activates the display of tolerance values (Min/Max) and the tolerance
	 * colors.
	 * 
	 * @param isShowTolerances
	 *            true, if the tolerances are displayed
	 */
	public void showTolerances(boolean isShowTolerances) {
		isPrintTols = isShowTolerances;

		// Also switch to the colors.
		isPrintTolColors = isShowTolerances;

		redraw();
	}

	/**
	 * Activates the use of color when out of tolerance.
	 * 
	 * @param isActivate
	 *            true--> use color
	 */
	public void activateToleranceColors(boolean isActivate) {
		isPrintTolColors = isActivate;
		redraw();
	}

	/**
	 * Gets the tolerance information of the current press value to analog
	 * scale.
	 * 
	 * @return false, if the press value to analog scale is out of tolerance
	 */
	public boolean isInTolerance() {
		return isInTolerance;
	}

	/**
	 * Shows the zero value.
	 * 
	 * @param isShowZero
	 *            true, if zero value is displayed
	 */
	public void showZero(boolean isShowZero) {
		this.isPrintZero = isShowZero;
		redraw();
	}

	/**
	 * Shows the maximum value.
	 * 
	 * @param isShowMax
	 *            true, if maximum value is displayed
	 */
	public void showMax(boolean isShowMax) {
		this.isPrintMax = isShowMax;
		redraw();
	}

	/**
	 * Shows the minimum value.
	 * 
	 * @param isShowMin
	 *            true, if minimum value is displayed
	 */
	public void showMin(boolean isShowMin) {
		this.isPrintMin = isShowMin;
		redraw();
	}

	/**
	 * Shows the maximum press value ascertained since the last reset.
	 * 
	 * @param isShowMax
	 *            true, if maximum press value is displayed
	 */
	public void showMaxValue(boolean isShowMax) {
		isPrintMaxValue = isShowMax;
		redraw();
	}

	/**
	 * Shows the minimum press value ascertained since the last reset.
	 * 
	 * @param isShowMin
	 *            true, if minimum press value is displayed
	 */
	public void showMinValue(boolean isShowMin) {
		this.isPrintMinValue = isShowMin;
		redraw();
	}

	/**
	 * Sets the starting position of the indicator.
	 * 
	 * @param isCentered
	 *            true, if the indicator is drawn starting from the zero line
	 */
	public void setCentered(boolean isCentered) {
		this.isCentered = isCentered;
		redraw();
	}

	/**
	 * Gets the line width for zero value.
	 * 
	 * @return line width for zero value
	 */
	public int getLineWidthForZero() {
		return lineWidthForZero;
	}

	/**
	 * Sets the width for zero line.
	 * 
	 * @param lineWidthForZero
	 *            line width for zero
	 */
	public void setLineWidthForZero(int lineWidthForZero) {
		// Values of zero or less are ignored. There is no redraw; the width applies on the next
		// paint.
		if (lineWidthForZero > 0) {
			this.lineWidthForZero = lineWidthForZero;
		}
	}

	/**
	 * Gets the line width for the minimum value.
	 * 
	 * @return line width for minimum value
	 */
	public int getLineWidthForMin() {
		return lineWidthForMin;
	}

	/**
	 * Sets the width for minimum line.
	 * 
	 * @param lineWidthForMin
	 *            line width for minimum
	 */
	public void setLineWidthForMin(int lineWidthForMin) {
		if (lineWidthForMin > 0) {
			this.lineWidthForMin = lineWidthForMin;
		}
	}

	/**
	 * Gets the line width for the maximum value.
	 * 
	 * @return line width for the maximum value
	 */
	public int getLineWidthForMax() {
		return lineWidthForMax;
	}

	/**
	 * Sets the width for maximum line.
	 * 
	 * @param lineWidthForMax
	 *            Line width for maximum
	 */
	public void setLineWidthForMax(int lineWidthForMax) {
		if (lineWidthForMax > 0) {
			this.lineWidthForMax = lineWidthForMax;
		}
	}

	/**
	 * Gets the line width for the minimal pressure value.
	 * 
	 * @return Line width for the minimal pressure value.
	 */
	public int getLineWidthForMinValue() {
		return lineWidthForMinValue;
	}

	/**
	 * Sets the width for minimal pressure line.
	 * 
	 * @param lineWidthForMinValue
	 *            Line width for minimal pressure
	 */
	public void setLineWidthForMinValue(int lineWidthForMinValue) {
		if (lineWidthForMinValue > 0) {
			this.lineWidthForMinValue = lineWidthForMinValue;
		}
	}

	/**
	 * Gets the line width for the maximum pressure value.
	 * 
	 * @return Line width for the maximum pressure value.
	 */
	public int getLineWidthForMaxValue() {
		return lineWidthForMaxValue;
	}

	/**
	 * Sets the width for maximum pressure line.
	 * 
	 * @param lineWidthForMaxValue
	 *            Line width for maximum pressure
	 */
	public void setLineWidthForMaxValue(int lineWidthForMaxValue) {
		if (lineWidthForMaxValue > 0) {
			this.lineWidthForMaxValue = lineWidthForMaxValue;
		}
	}

	/**
	 * Sets the press value to analog scale.
	 * 
	 * @param value
	 *            Press value
	 */
	public void setValue(double value) {
		// Check position if inside the tolerance.
		if (isPrintTols == true) {
			// This runs before the unchanged-value check, so isInTolerance reflects the current
			// tolerances even when the same value is set again. It uses isPrintTols as it stands
			// at the time of this call.
			if (value >= tolMin && value <= tolMax) {
				isInTolerance = true;
			} else {
				isInTolerance = false;
			}
		} else {
			// Always set to tolerance.
			isInTolerance = true;
		}

		// Only if something has changed at all.
		if (value != this.value) {
			// Store new value.
			this.value = value;

			// If the maximum was reset..
			if (maxValue == Double.MAX_VALUE) {
				// Reached only when the value differs from the previous one. A repeated value, or
				// a first value equal to the initial 0, updates neither extreme and triggers no
				// redraw. The first changed value after a reset sets the extreme.
				maxValue = this.value;
			}

			// Check the maximum.
			if (this.value >= maxValue) {
				maxValue = this.value;
			}

			// If the minimum was reset..
			if (minValue == Double.MIN_VALUE) {
				minValue = this.value;
			}

			// Check the minimum.
			if (this.value <= minValue) {
				minValue = this.value;
			}

			// Redraw display now. This is done to ensure that the cursor is
			// draw at the corresponding location for the drawing.
			redraw();
		}
	}

	/**
	 * Paint listener.
	 */
	private PaintListener paintListener = new PaintListener() {
		@Override
		public void paintControl(PaintEvent event) {
			// Cache old colors.
			Color foreground = event.gc.getForeground();
			Color background = event.gc.getBackground();

			// Lay out relative to the whole client area; the GC clips to the damaged region.
			Rectangle area = ((Canvas) event.widget).getClientArea();
			event.x = area.x;
			event.y = area.y;
			event.width = area.width;
			event.height = area.height;

			// Draw the main information.
			if (isPrintTolColors == true) {
				// The color is recomputed from the current tolerances, not taken from
				// isInTolerance.
				if (value >= tolMin && value <= tolMax) {
					event.gc.setForeground(COL_OK);
				} else {
					event.gc.setForeground(COL_NOK);
				}
			} else {
				event.gc.setForeground(COL_STD);
			}
			// The gradient runs vertically from the foreground color to this gray.
			event.gc.setBackground(COL_GRAY);

			// Get the size of the object.
			Rectangle bounds = ((Canvas) event.widget).getBounds();

			// Get the current depending whether a center line is desired..
			if (isCentered == true) {
				// If centered. Draw the direction of the value change.

				// Get the position of the center line.
				int zeroOffset = (int) ((bounds.width - 1) * ((0 - min) / (max - min)));
				// Example: range -10..10 and width 201 give a zero line at 200 * 0.5 = 100. Value
				// 5 gives maxSize 100 and a bar width of 50 to the right.
				int width = 0;
				// Check the direction of the value.
				if (value > 0) {
					// More space to the right.
					double maxSize = (bounds.width - 1)
							* (1 - (0 - min) / (max - min));
					width = (int) (maxSize * (value / max));
				} else if (value < 0) {
					// More space to the left.
					double minSize = (bounds.width - 1) * ((0 - min) / (max - min));
					// The width comes out negative, so the bar extends left from the zero line.
					// Example: value -5 gives minSize 100, factor 0.5 and width -50.
					width = (int) (minSize * (value / min)) * -1;
				}

				// Draw indicator now.
				event.gc.fillGradientRectangle(event.x + zeroOffset, event.y,
						width, event.height, true);
				Rectangle rect = new Rectangle(event.x + zeroOffset, event.y,
						width, event.height - 1);
				event.gc.drawRectangle(rect);
				// The text and all marker lines below use the list foreground color.
				event.gc.setForeground(COL_LIST_FOREGROUND);
			} else {
				// If not centered, increase always to the right.
				int width = (int) ((bounds.width - 1) * ((value - min) / (max - min)));

				// Draw indicator now.
				event.gc.fillGradientRectangle(event.x, event.y, width,
						event.height, true);
				// Example: range -10..10, width 201 and value 0 give a bar 100 px wide. The
				// outline is drawn one pixel narrower.
				Rectangle rect = new Rectangle(event.x, event.y, width - 1,
						event.height - 1);
				event.gc.drawRectangle(rect);
				event.gc.setForeground(COL_LIST_FOREGROUND);
			}

			// Get the value.
			String textValue = convertValueToText(value) + SPACE + unit;
			Point sizeValue = event.gc.textExtent(textValue);
			// The value text is centered in the paint area. The offset is clamped at 0 when the
			// text is larger than the area.
			int yHalfValue = Math.max(0, (event.height - sizeValue.y) / 2);
			int xHalfValue = Math.max(0, (event.width - sizeValue.x) / 2);
			event.gc.drawText(textValue, event.x + xHalfValue, event.y
					+ yHalfValue, true);

			// If the minimum is desired to be shown.
			if (isPrintMin) {
				// Print the minimum.
				String text = convertValueToText(min) + SPACE + unit;
				// The minimum label sits at the bottom left, inset by 2 px.
				Point size = event.gc.textExtent(text);

				// print value
				event.gc.drawText(text, event.x + 2, event.y + event.height
						- size.y, true);
			}

			// If the maximum is desired to be shown.
			if (isPrintMax) {
				// Print the maximum.
				String text = convertValueToText(max) + SPACE + unit;
				// The maximum label is right-aligned at the bottom.
				Point size = event.gc.textExtent(text);

				// Print value.
				event.gc.drawText(text,
						event.x + event.width - size.x, event.y + event.height
								- size.y, true);
			}

			// If the zero is desired...
			if (isPrintZero) {
				// Print value.
				String text = convertValueToText(0);
				Point size = event.gc.textExtent(text);

				// The label is centered on the zero line. The line runs from the top to half a
				// text height above the value text.
				int width = (int) ((bounds.width - 1) * ((0 - min) / (max - min)));
				event.gc.drawText(text, event.x + width - size.x / 2, event.y
						+ event.height - size.y, true);
				// The GC keeps its line width and style between drawings, so each marker sets its
				// own.
				event.gc.setLineWidth(lineWidthForZero);
				event.gc.setLineStyle(SWT.LINE_SOLID);
				event.gc.drawLine(event.x + width, event.y, event.x + width,
						event.y + yHalfValue - sizeValue.y / 2);
			}

			// Print line for lower and upper tolerances.
			if (isPrintTols == true) {
				// Lower tolerance.
				event.gc.setLineWidth(lineWidthForMin);
				event.gc.setLineStyle(SWT.LINE_DASH);

				// Print value.
				String text = convertValueToText(tolMin) + SPACE + unit;
				Point size = event.gc.textExtent(text);

				// The lower tolerance label sits left of its line and the upper one right of it,
				// both 2 px from the top.
				int width = (int) ((bounds.width - 1) * ((tolMin - min) / (max - min)));
				event.gc.drawLine(event.x + width, event.y, event.x + width,
						event.y + yHalfValue - sizeValue.y / 2);
				event.gc.drawText(text, event.x + width
						- size.x - 2, event.y + 2, true);

				// Higher tolerance.
				event.gc.setLineWidth(lineWidthForMax);
				event.gc.setLineStyle(SWT.LINE_DASH);

				// Print value.
				text = convertValueToText(tolMax) + SPACE + unit;
				size = event.gc.textExtent(text);

				width = (int) ((bounds.width - 1) * ((tolMax - min) / (max - min)));
				event.gc.drawLine(event.x + width, event.y, event.x + width,
						event.y + yHalfValue - sizeValue.y / 2);
				event.gc.drawText(text, event.x + width
						+ 2, event.y + 2, true);
			}

			// Print line for maximum (dotted line)
			if (isPrintMaxValue == true && maxValue != Double.MAX_VALUE) {
				// Maximum value.
				event.gc.setLineWidth(lineWidthForMaxValue);
				// Skipped while the maximum is in the reset state. The line rises from the bottom
				// edge, and its label sits 1.5 text heights above the bottom.
				event.gc.setLineStyle(SWT.LINE_DOT);

				// Print value.
				String text = convertValueToText(maxValue) + SPACE + unit;
				Point size = event.gc.textExtent(text);

				int width = (int) ((bounds.width - 1) * ((maxValue - min) / (max - min)));
				event.gc.drawLine(event.x + width, event.y + event.height,
						event.x + width, event.y + event.height - yHalfValue
								+ sizeValue.y / 2);
				event.gc.drawText(text, event.x
						+ width + 2, (int) (event.y + event.height - 1.5
						* size.y), true);
			}

			// Print line for minimum (dotted line)
			if (isPrintMinValue == true && minValue != Double.MIN_VALUE) {
				// Minimum value.
				event.gc.setLineWidth(lineWidthForMinValue);
				// Skipped while the minimum is in the reset state. Its label sits left of the
				// line.
				event.gc.setLineStyle(SWT.LINE_DOT);

				// Print value.
				String text = convertValueToText(minValue) + SPACE + unit;
				Point size = event.gc.textExtent(text);

				int width = (int) ((bounds.width - 1) * ((minValue - min) / (max - min)));
				event.gc.drawLine(event.x + width, event.y + event.height,
						event.x + width, event.y + event.height - yHalfValue
								+ sizeValue.y / 2);
				event.gc.drawText(text, event.x
						+ width - size.x - 2, (int) (event.y + event.height
						- 1.5 * size.y), true);
			}

			// Reset foreground and background to old colors, just to ensure
			// everything goes smooth for the program flow.
			event.gc.setForeground(foreground);
			// Only the colors are restored; the line width and style keep the last marker's
			// settings.
			event.gc.setBackground(background);
		}
	};

	/**
	 * Converting double value to text with specified number of digits.
	 * 
	 * @param input
	 *            The input value of type double
	 * @return The value truncated to specified number of digits
	 */
	private String convertValueToText(double input) {
		// Truncates toward zero rather than rounding. Example with 3 digits: 1.23456 becomes 1234
		// and then 1.234, and -1.23456 becomes -1.234. The int cast saturates for large inputs:
		// 3000000 at 3 digits shows 2147483.647.
		double scaled = (Double.isNaN(input) || Double.isInfinite(input)) ? input
				* Math.pow(10, maxDigits) : new BigDecimal(Double.toString(input))
				.movePointRight(maxDigits).doubleValue();
		return Double.toString((int) scaled / Math.pow(10, maxDigits));
	}

	/**
	 * The listener is removed before super.dispose, while the widget is still alive; SWT rejects
	 * calls on a disposed widget.
	 */
	@Override
	public void dispose() {
		// Remove the paint listener.
		removePaintListener(paintListener);

		// call super class
		super.dispose();
	}
}
