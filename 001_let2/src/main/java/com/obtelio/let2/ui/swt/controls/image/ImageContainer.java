package com.obtelio.let2.ui.swt.controls.image;

import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Container for an image. The image is stretched to the size of the
 * displaying area.
 * 
 * 
 */
public class ImageContainer extends Canvas {

	/** Parent composite */
	private Composite comp;

	/** Loaded full image. */
	private Image image = null;

	/** Scaled image to fit to the container size. */
	private Image scaled = null;

	/** Real pixel width of the loaded image. */
	private int realPxWidth = 0;

	/** Real pixel height of the loaded image. */
	private int realPxHight = 0;

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            Parent composite to add this control to.
	 * @param image
	 *            Image to display.
	 */
	public ImageContainer(Composite parent, Image image) {
		// The parent is kept only to reach its display when the scaled copy is created.
		super(parent, SWT.NONE);
		this.comp = parent;
		this.image = image;

		if (this.image != null) {
			// Store the displayed image.
			realPxWidth = this.image.getBounds().width;
			realPxHight = this.image.getBounds().height;
			// The copy has the source's own pixel size; painting does the stretching. This control
			// owns and disposes the copy, never the source image.
			scaled = new Image(this.comp.getDisplay(), this.image.getImageData()
					.scaledTo(realPxWidth, realPxHight));
		}

		addPaintListener(new PaintListener() {
			@Override
			public void paintControl(final PaintEvent e) {
				final GC gc = e.gc;
				// After a reset with null the copy is disposed but still referenced, so this check
				// makes the control paint nothing.
				if (scaled != null && !scaled.isDisposed()) {
					// Stretch the image to the control size.
					gc.drawImage(scaled, 0, 0,
							scaled.getBounds().width, scaled.getBounds().height,
							0, 0, getBounds().width, getBounds().height);
				}
			}
		});
	}

	/**
	 * Set a new image by passing the image resource path as a parameter.
	 * 
	 * @param imgPath
	 *            Class loader resource path to the new image automatically
	 *            setting it as the current image.
	 * @return True in case the new image has been loaded, otherwise false.
	 */
	public boolean setNewImage(String imgPath) {
		if (imgPath != null) {
			// Set the image if it does exist.
			InputStream stream = this.getClass().getClassLoader().getResourceAsStream(imgPath);
			image = (stream != null) ? new Image(getDisplay(), stream) : null;

			if (image != null) {
				// Dispose old images and load new, redraw the control.
				if (scaled != null) {
					// The old copy is disposed before being replaced, so only one copy is alive at
					// a time.
					scaled.dispose();
				}
				// Store the displayed image.
				realPxWidth = image.getBounds().width;
				realPxHight = image.getBounds().height;
				scaled = new Image(this.comp.getDisplay(),
						image.getImageData()
								.scaledTo(realPxWidth, realPxHight));

				// Redraw the component.
				redraw();

				return true;
			} else {
				// Stop here.
				return false;
			}
		} else {
			// Reset the current image.
			if (scaled != null) {
				// The previous image stays in the image field; only its displayed copy goes away.
				// The method still reports true.
				scaled.dispose();
			}

			// Redraw the component.
			redraw();

			return true;
		}
	}

	/**
	 * Set a new image by passing the image object as a parameter.
	 * 
	 * @param img
	 *            Image to be set to this component.
	 * @return True in case the new image has been loaded, otherwise false.
	 */
	public boolean setNewImage(Image img) {
		if (img != null) {
			// Set the image if it does exist.
			image = img;

			if (image != null) {
				// Dispose old images and load new, redraw the control.
				if (scaled != null) {
					scaled.dispose();
				}

				// Store the displayed image.
				realPxWidth = image.getBounds().width;
				realPxHight = image.getBounds().height;
				scaled = new Image(this.comp.getDisplay(),
						image.getImageData()
								.scaledTo(realPxWidth, realPxHight));

				// redraw the component.
				redraw();

				return true;
			} else {
				// stop here
				return false;
			}
		} else {
			// Reset the current image.
			if (scaled != null) {
				scaled.dispose();
			}

			// Redraw the component.
			redraw();

			return true;
		}
	}

	@Override
	public void dispose() {
		// The field is set to null so a second dispose call does not dispose the copy twice.
		super.dispose();

		// Dispose all image resources completely.
		if (scaled != null) {
			scaled.dispose();
			scaled = null;
		}
	}
}
