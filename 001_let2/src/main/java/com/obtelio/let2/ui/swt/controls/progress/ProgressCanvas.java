package com.obtelio.let2.ui.swt.controls.progress;

import com.obtelio.let2.ui.swt.controls.basic.PropertyComp;
import com.obtelio.let2.util.data.value.ValueUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * Bordered composite that paints its own progress bar with text showing either a percentage or
 * "progress / total".
 */
public class ProgressCanvas extends PropertyComp {

	/** instance of this implementation */
	private ProgressCanvas instance;
	
	/** The color of the progressbar */
	private Color progressColor = null;
	/** The color of the background of the progressbar */
	private Color backGroundColor = null;
	/** The color of the progress text */
	private Color textColor = null;
	
	/** The value of the total bar length */
	private int amountTotal = 0;
	
	/** The actual state of the progress bar */
	private int amountProgress = 0;
	/** The last state of the progress bar */
	private int amountProgressLast = amountProgress;
	
	/** do draw vertical lines TRUE or horizontal lines FALSE*/
	private boolean isVerticalProgress = false;
	
	/** display the progress as Percentage or Numbers*/
	private boolean isShowPercentage = true;
	/** the number of decimals in case of showing progress as percentage */
	private int percDigits = 0;
	
	private boolean isUpperBound = true;
	//--------------------------------------------------------------------------------------------------------------	
	public ProgressCanvas(Composite parent) {
		super(parent, SWT.BORDER);
		
		// Kept so the anonymous paint listener can ask for this canvas's bounds.
		instance = this;
		
		// These are system colors owned by the Display, so this class does not dispose them.
		progressColor = getParent().getDisplay().getSystemColor(SWT.COLOR_GREEN);
		backGroundColor = getParent().getDisplay().getSystemColor(SWT.COLOR_GRAY);
		textColor = getParent().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
		
		this.addPaintListener(new PaintListener() {

			@Override
			public void paintControl(PaintEvent event) {
				Rectangle eventBounds = instance.getClientArea();
				// Painting reads the field values current at paint time, so setters only need to
				// call redraw.
				sPaintProgress(event.gc, progressColor, backGroundColor, textColor, instance.getBounds(), eventBounds, isVerticalProgress, amountProgress, amountTotal, isUpperBound, isShowPercentage, percDigits);
			}
		});
	}
	//--------------------------------------------------------------------------------------------------------------	
	/**
	 * Set the total bar length. (Default value is 0)
	 * @param totalAmount, value >= 0
	 */
	public void setTotalAmount(int totalAmount) {
		// Negative totals are ignored and the previous total is kept.
		if (totalAmount >= 0) {
			this.amountTotal = totalAmount; 
			redraw();
		}
	}
	
	/**
	 * Set the actual progress of the process. 
	 * @param curProgress, the actual progress, starts with 0
	 */
	public void setProgress(int curProgress) {
		boolean isRedraw = false;
		// Negative progress is ignored and nothing is redrawn.
		if (curProgress >= 0) {
			if (isUpperBound) {
				// With the upper bound on, values above the total are clamped. For example, total
				// 10 and progress 15 store 10.
				if (curProgress > amountTotal) {
					if (amountProgress != amountTotal) {
						amountProgress = amountTotal;
					}
				} else {
					amountProgress = curProgress;
				}
			} else {
				amountProgress = curProgress;
			}
		
			// amountProgressLast holds the last value that triggered a redraw, so an unchanged
			// value causes no repaint.
			if (amountProgressLast != amountProgress) {
				isRedraw = true;
				if (isShowPercentage) {
					// The redraw is skipped when the formatted text would not change. For example,
					// with total 1000 and 0 digits, 501 and 502 both read "50 %".
					// amountProgressLast is not updated then, so small steps add up until the text
					// changes.
					double dPercentageActual = ((double) amountProgressLast / (double) amountTotal) * 100.0;
					double dPercentageNew = ((double) amountProgress / (double) amountTotal) * 100.0;
					if (ProgressCanvas.sGetProgressAsPercentage(dPercentageActual, this.percDigits).equals(ProgressCanvas.sGetProgressAsPercentage(dPercentageNew, this.percDigits))) {
						isRedraw = false;
					}
				}
			}
		}
		if (isRedraw) {
			redraw();
			// This is updated only when a redraw was issued.
			amountProgressLast = amountProgress;
		}
	}

	/**
	 * Returns the actual state of the progress
	 * @return progress value
	 */
	public int getProgress() {
		return amountProgress;
	}
	
	/**
	 * Returns the information, if the progress is shown as percentage or numbers.
	 * @return TRUE = show percentage else numbers will be shown
	 */
	public boolean isShowPercentage() {
		return isShowPercentage;
	}

	/**
	 * Set, if the progress should be shown as percentage or numbers.
	 * @param isShowPercentage = TRUE = show percentage else numbers will be shown
	 */
	public void setShowPercentage(boolean isShowPercentage) {
		this.isShowPercentage = isShowPercentage;
		redraw();
	}

	/**
	 * true if the progress should not exceed the max amount of this progress bar
	 */
	public boolean isUpperBound() {
		return isUpperBound;
	}
	
	/**
	 * set to true if the progress should not exceed the max amount of this progress bar
	 */
	public void setUpperBound(boolean isUpperBound) {
		// Passing the stored value back through setProgress applies the clamp when the bound is
		// turned on. Turning the bound off cannot restore a value that was already clamped: 15
		// stored as 10 stays 10.
		this.isUpperBound = isUpperBound;
		// refresh progress value
		setProgress(amountProgress);
	}

	/**
	 * Set the number of decimals in case, if the progress value is shown as percentage.
	 * @param percDigits, the number of decimals, limited to 0..5
	 * default = 0
	 */
	public void setProgressDigits(int percDigits) {
		// The value is clamped to 0..5. For example, -2 gives 0 and 9 gives 5.
		if (percDigits < 0) {
			this.percDigits = 0;
		} else if (percDigits > 5) {
			this.percDigits = 5;
		} else {
			this.percDigits = percDigits;
		}
		redraw();
	}

	/**
	 * Get the number of decimals in case, if the progress value is shown as percentage.
	 * @return the number of decimals in case of shown as percentage, default = 0 
	 */
	public int getProgressDigits() {
		return percDigits;
	}
	
	/**
	 * Static implementation to paint a progress bar. 
	 * @param gc, the graphic context to paint in.
	 * @param progressColor, the progressColor
	 * @param backGroundColor, the background color
	 * @param textColor, the text color
	 * @param guiBounds, the total bounds of the gui element, which paints in
	 * @param eventBounds, the bounds of the paint event
	 * @param isVerticalProgress, vertical painting TRUE or horizontal painting FALSE 
	 * @param amountProgress, actual progress value 
	 * @param amountTotal, the final progress value
	 * @param isUpperBound, with upper limit only
	 * @param isShowPercentage, painting progress as percentage or number
	 * @param percDigits, the number of part amount digits
	 */
	public static void sPaintProgress(GC gc, Color progressColor, Color backGroundColor, Color textColor, 
			Rectangle guiBounds, Rectangle eventBounds, 
			boolean isVerticalProgress, int amountProgress, int amountTotal,
			boolean isUpperBound, boolean isShowPercentage, 
			int percDigits) {
		try {
			// The clamp is repeated here because this static method can be called directly with
			// raw values.
			if (isUpperBound) {
				if (amountProgress > amountTotal) {
					amountProgress = amountTotal;
				}
			}
			
			// A paint event with width 0 falls back to the whole control's width.
			int iWidth = (eventBounds.width == 0 ? guiBounds.width : eventBounds.width);
			double dPercentage = (amountTotal > 0 ? ((double) amountProgress / (double) amountTotal) * 100.0 : 0.0);
			
			// remember the old one
			Color foreground = gc.getForeground();
			Color background = gc.getBackground();
			
			gc.setForeground(progressColor);
			gc.setBackground(backGroundColor);
			
			// The bar width is proportional to the percentage. For example, 200 px at 37.5 % gives
			// 75 px. The min keeps the bar inside the area when unbounded progress passes 100 %.
			int width = Math.min(iWidth, (int)(iWidth * (dPercentage / 100.0)));
			gc.fillGradientRectangle(eventBounds.x, eventBounds.y, width, eventBounds.height, isVerticalProgress);
			// The outline is 1 px smaller so it stays inside the filled area.
			gc.drawRectangle(eventBounds.x, eventBounds.y, width-1, eventBounds.height-1);			

			gc.setForeground(textColor);
			
			String sProgress;
			if (isShowPercentage) {
				sProgress = sGetProgressAsPercentage(dPercentage, percDigits);
			} else {
				sProgress = sGetProgressAsNumbers(amountProgress, amountTotal);
			}
		    Point sProgressSize = gc.textExtent(sProgress);
			// The text is centered. The max(0, ...) pins it to the left edge when it is wider than
			// the area.
			int posX = eventBounds.x + Math.max(0, (iWidth - sProgressSize.x) / 2);
			int posY = eventBounds.y + Math.max(0, (eventBounds.height - sProgressSize.y) / 2);
			
	        gc.drawText(sProgress, posX, posY, true);

	        // Restores the GC colors saved above.
	        gc.setBackground(background);
			gc.setForeground(foreground);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Converting a percent rate to a formatted percent rate string with 
	 * "%" sign at the end. 
	 * @param dPercentage
	 * @param percDigits
	 * @return the formatted percentage string
	 */
	public static String sGetProgressAsPercentage(double dPercentage, int percDigits) {
		// The value is rounded first, then formatted with percDigits decimals and " %" appended.
		// For example, 37.456 with 1 digit gives "37.5 %". The decimal separator follows the
		// default locale.
		return String.format("%." + percDigits + "f", ValueUtil.roundDouble(dPercentage, percDigits)) + " %"; //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Converting a numeric progress value to a String.
	 * @param amountProgress
	 * @param amountTotal
	 * @return the progress as "progress / total"
	 */
	public static String sGetProgressAsNumbers(int amountProgress, int amountTotal) {
		// For example, 3 and 10 give "3 / 10".
		return amountProgress + " / " + amountTotal; //$NON-NLS-1$
	}	
}
//--------------------------------------------------------------------------------------------------------------	
// EOF
