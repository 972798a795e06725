package com.obtelio.let2.ui.swt.controls.value;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Canvas showing one of three status images, scaled to its size.
 */
public class ImageItem extends Canvas {

	/** api-like image code */
	public static final int STATUS_ERR = 0;
	
	/** api-like image code */
	public static final int STATUS_OK = 1;
	
	/** api-like image code */
	public static final int STATUS_SKIP = 2;
	
	/** preselected state */
	private int selection = STATUS_ERR;

	/** OK image */
	private Image imgOK = null;
	
	/** ERROR image */
	private Image imgError = null;
	
	/** SKIP image */
	private Image imgNone = null;
	
	/**
	 * Constructor.
	 * @param parent Caller.
	 * @param style Style bits.
	 * @param imgStatusOK OK image object.
	 * @param imgStatusErr Error image object.
	 * @param imgStatusNone Third state image object.
	 */
	public ImageItem(Composite parent, int style, Image imgStatusOK,
		Image imgStatusErr, Image imgStatusNone) {
		super(parent, style);
		// The images are referenced, not owned. All three must be non-null and stay undisposed
		// while this canvas paints.
		this.imgOK = imgStatusOK;
		this.imgError = imgStatusErr;
		this.imgNone = imgStatusNone;

		addPaintListener(new PaintListener() {

			@Override
			public void paintControl(PaintEvent e) {
				// The full image is stretched onto the paint event area. Any code other than OK or
				// SKIP shows the error image.
				switch (selection) {
				case STATUS_OK:
					e.gc.drawImage(imgOK, 0, 0, imgOK.getBounds().width,
							imgOK.getBounds().height, 0, 0, e.width, e.height);
					break;
				case STATUS_SKIP:
					e.gc.drawImage(imgNone, 0, 0, imgNone.getBounds().width,
							imgNone.getBounds().height, 0, 0, e.width, e.height);
					break;
				default:
					e.gc.drawImage(imgError, 0, 0, imgError.getBounds().width,
							imgError.getBounds().height, 0, 0, e.width, e.height);
					break;
				}
			}
		});
	}

	/**
	 * Getter for the actual image.
	 * @return Actual status.
	 */
	public int getSelection() {
		return selection;
	}

	/**
	 * Set image state and refresh the object.
	 * @param selection Selected state.
	 */
	public void setSelection(int selection) {
		// There is no range check; redraw only queues a repaint.
		this.selection = selection;
		this.redraw();
	}
}
