/*
 * Shows a picture stretched to fill the control with a small crosshair on it, and converts between
 * the crosshair's pixel position and a pair of coordinates from 0 to 1. A mouse release inside the
 * control moves the crosshair; the next paint clamps it to the plotted area, turns it into
 * coordinates and fires PROP_CIE. setCoordinates works the other way: it stores the values and the
 * next paint places the crosshair from them, without firing. setRealZero and setRealDelta give, in
 * the picture's own pixels, where both coordinates are 0 and how many pixels one 0.1 step spans;
 * each paint rescales them to the current control size.
 */
package com.obtelio.let2.ui.swt.controls.color;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class CIECanvas extends Canvas {

	//Canvas Static Final Definitions
	public static final String PROP_CIE = "CIE Coordinates";

	//Canvas Definitions
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	/**
	 * Parent composite; the cursor is switched on the parent, not on this canvas.
	 */
	private Composite comp;
	private Image image = null;
	/**
	 * Scaled to the picture's own size, so it keeps its dimensions; the paint call stretches it to
	 * the control bounds.
	 */
	private Image scaled = null;
	private Cursor cursCross = null;
	private Cursor cursStd = null;
	/**
	 * Crosshair position in control pixels, written by mouseUp and updateCIEToPx and clamped by
	 * calcPxToCIE.
	 */
	private Point marker = new Point(0, 0);
	
	//Calculation Definitions
	private int realPxWidth = 0;
	private int realPxHight = 0;
	/**
	 * The delta point is used as a divisor in calcPxToCIE, so both its components must be set
	 * nonzero before the first paint.
	 */
	private Point realPxZero = new Point(0, 0);
	private Point realPxDelta = new Point(0, 0);
	/**
	 * These scaled values are recomputed on every paint from the current control size.
	 */
	private double xFactor = 0;
	private double yFactor = 0;
	private double curPxZeroX = 0;
	private double curPxZeroY = 0;
	private double curPxDeltaX = 0;
	private double curPxDeltaY = 0;
	private double curPxX = 0;
	private double curPxY = 0;
	private double curX = 0;
	private double curY = 0;
	
	//Autocalc Definitions
	private boolean isSentUpdate = false;
	/**
	 * Set by mouseUp and cleared by the next calcPxToCIE, so only clicks fire PROP_CIE; repaints
	 * from resizing or setCoordinates do not.
	 */
	private boolean isInArea = false;
	private long initTime = 0;
	private boolean isInitDone = false;
	/**
	 * Set by setCoordinates so the next paint converts coordinates to pixels instead of pixels to
	 * coordinates.
	 */
	private boolean isExternalInput = false;
	
	public CIECanvas(Composite parent) {
		super(parent, SWT.NONE);
		
		//Parent
		comp = parent;
		
		//Init Graphical Data
		image = new Image(getDisplay(), getClass().getClassLoader().getResourceAsStream("pictures/PlanckianLocus.png"));
		realPxWidth = image.getBounds().width;
		realPxHight = image.getBounds().height;
		scaled = new Image(parent.getDisplay(), image.getImageData().scaledTo(realPxWidth, realPxHight));
		cursCross = new Cursor(parent.getDisplay(), SWT.CURSOR_CROSS);
		cursStd = new Cursor(parent.getDisplay(), SWT.CURSOR_ARROW);
		//Save Start
		initTime = System.currentTimeMillis();

		//Init Listeners
		addPaintListener(paintListener);
		addMouseMoveListener(mouseMoveListener);
		addMouseListener(mouseListener);
		addMouseTrackListener(mouseTrackListener);
		// dispose() is not called when a parent is disposed, so the images and cursors are also
		// freed here.
		addDisposeListener(e -> {
			scaled.dispose();
			image.dispose();
			cursCross.dispose();
			cursStd.dispose();
		});
	}
	
	//Listeners
	private PaintListener paintListener = new PaintListener() {
		@Override
		public void paintControl(PaintEvent e) {
			GC gc = e.gc;
			// The flag is cleared first, so only one paint takes the coordinates-to-pixels path
			// and later paints read the marker again.
			if (isExternalInput) {
				isExternalInput = false;
				updateCIEToPx();
			} else {
				calcPxToCIE();
			}
			//Line Coordinates
			int range = 5;
			int x1 = 0;
			int x2 = 0;
			int y1 = 0;
			int y2 = 0;
			if (marker.x <= range) {
				x1 = 0;
			} else {
				x1 = marker.x - range;
			}
			if (marker.x >= getBounds().width - range) {
				x2 = getBounds().width;
			} else {
				x2 = marker.x + range;
			}
			if (marker.y <= range) {
				y1 = 0;
			} else {
				y1 = marker.y - range;
			}
			if (marker.y >= getBounds().height - range) {
				y2 = getBounds().height;
			} else {
				y2= marker.y + range;
			}
			//Paint
			gc.drawImage(scaled, 0, 0,
					scaled.getBounds().width,
					scaled.getBounds().height,
					0, 0,
					getBounds().width,
					getBounds().height);
			gc.drawLine(x1, marker.y, x2, marker.y);
			gc.drawLine(marker.x, y1, marker.x, y2);
		}
	};
	private MouseMoveListener mouseMoveListener = new MouseMoveListener() {
		@Override
		public void mouseMove(MouseEvent e) {
		}
	};
	private MouseListener mouseListener = new MouseListener() {
		@Override
		public void mouseUp(MouseEvent e) {
			//Auto Init, Ignore first Events for 250ms
			if ((isInitDone == false) && ((System.currentTimeMillis() - initTime) > 250)) {
				isInitDone = true;
			}
			if (isInitDone) {
				// The marker is stored even when the pointer is outside the control, but it is
				// only redrawn and reported when isInArea is true.
				marker.x = e.x;
				marker.y = e.y;
				if (isInArea) {
					redraw();
					isSentUpdate = true;
				}
			}
		}
		@Override
		public void mouseDown(MouseEvent e) {
		}
		@Override
		public void mouseDoubleClick(MouseEvent e) {
		}
	};
	private MouseTrackListener mouseTrackListener = new MouseTrackListener() {
		@Override
		public void mouseHover(MouseEvent e) {
		}
		@Override
		public void mouseExit(MouseEvent e) {
			comp.setCursor(cursStd);
			isInArea = false;
		}
		@Override
		public void mouseEnter(MouseEvent e) {
			comp.setCursor(cursCross);
			isInArea = true;
		}
	};
	
	//Internal Functions
	private void calcPxToCIE() {
		//Update Pixel Coordinates
		xFactor = ((double) getBounds().width / (double) realPxWidth);
		yFactor = ((double) getBounds().height / (double) realPxHight);
		curPxZeroX = ((double) realPxZero.x * xFactor);
		curPxZeroY = ((double) realPxZero.y * yFactor);
		curPxDeltaX = ((double) realPxDelta.x * xFactor);
		curPxDeltaY = ((double) realPxDelta.y * yFactor);
		//Limit Input
		if (marker.x >= curPxZeroX) {
			if (marker.x >= (curPxZeroX + (10 * curPxDeltaX))) {
				curPxX = (10 * curPxDeltaX);
				marker.x = (int) (curPxZeroX + (10 * curPxDeltaX));
			} else {
				curPxX = ((double) marker.x - curPxZeroX);
			}
		} else {
			curPxX = (double) 0;
			marker.x = (int) curPxZeroX;
		}
		// Pixel y grows downward, so the coordinate increases as the marker moves up from the zero
		// row and is clamped to ten steps above it.
		if (marker.y <= curPxZeroY) {
			if (marker.y <= (curPxZeroY - (10 * curPxDeltaY))) {
				curPxY = (10 * curPxDeltaY);
				marker.y = (int) (curPxZeroY - (10 * curPxDeltaY));
			} else {
				curPxY = (curPxZeroY - (double) marker.y);
			}
		} else {
			curPxY = (double) 0;
			marker.y = (int) curPxZeroY;
		}
		//Save Coordinates
		curX = ((curPxX / curPxDeltaX) * 0.1);
		curY = ((curPxY / curPxDeltaY) * 0.1);
		//Fire Change if necessary
		if (isSentUpdate) {
			isSentUpdate = false;
			// Old and new values are fixed and differ, so the event always fires; listeners must
			// read getCoordinates to get the values.
			firePropertyChange(PROP_CIE, false, true);
		}
	}
	
	/**
	 * Does nothing while the control has no size, leaving the marker as it was. Otherwise, with
	 * curX 0.5, a zero at 50 and a 70-pixel step, marker.x becomes 50 + 350 = 400, truncated to an
	 * int.
	 */
	private void updateCIEToPx() {
		if ((getBounds().width > 0) && (getBounds().height > 0)) {
			//Update Pixel Coordinates
			xFactor = ((double) getBounds().width / (double) realPxWidth);
			yFactor = ((double) getBounds().height / (double) realPxHight);
			curPxZeroX = ((double) realPxZero.x * xFactor);
			curPxZeroY = ((double) realPxZero.y * yFactor);
			curPxDeltaX = ((double) realPxDelta.x * xFactor);
			curPxDeltaY = ((double) realPxDelta.y * yFactor);
			//Calculate Pixel Values
			curPxX = (curX * curPxDeltaX * 10);
			curPxY = (curY * curPxDeltaY * 10);
			//Update Pixel Coordinates
			marker.x = (int) (curPxX + curPxZeroX);
			marker.y = (int) (curPxZeroY - curPxY);
		}
	}
	
	//External Functions
	public double[] getCoordinates() {
		double[] result = new double[2];
		result[0] = curX;
		result[1] = curY;
		return result;
	}
	
	/**
	 * A component outside 0..1, or an array whose length is not 2, is replaced by 0.
	 */
	public void setCoordinates(double[] values) {
		if (values.length == 2) {
			//Check Values
			if ((values[0] >= 0) && (values[0] <= 1)) {
				curX = values[0];
			} else {
				curX = 0;
			}
			if ((values[1] >= 0) && (values[1] <= 1)) {
				curY = values[1];
			} else {
				curY = 0;
			}
		} else {
			curX = 0;
			curY = 0;
		}
		// Conversion is deferred to the paint, so the marker moves only after the redraw is
		// processed.
		isExternalInput = true;
		redraw();
	}
	
	public void setRealZero(Point realZero) {
		// The Point is kept by reference and read again on every paint.
		realPxZero = realZero;
	}
	
	public void setRealDelta(Point realDelta) {
		realPxDelta = realDelta;
	}

	@Override
	public void dispose() {
		// Releases the same images and cursors as the dispose listener, for direct calls to this
		// method.
		removePaintListener(paintListener);
		removeMouseMoveListener(mouseMoveListener);
		removeMouseListener(mouseListener);
		removeMouseTrackListener(mouseTrackListener);
		scaled.dispose();
		image.dispose();
		cursCross.dispose();
		cursStd.dispose();
		super.dispose();
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(propertyName, listener);
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
}
