package com.obtelio.let2.ui.swt.controls.image;

import com.obtelio.let2.file.util.FileUtil;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Multi image viewer. A list of image will be displayed in a grid layout.
 * 
 * 
 */
public class MultiImageViewer {

	/** Path list with the absolute path to each relevant image. */
	private List<String> imageList = new ArrayList<String>();

	/** List of all gui components, displaying the images. */
	private List<ImageContainer> imageContainerList = new ArrayList<ImageContainer>();

	/** Maximal display width of the image (0 = no scaling). */
	private int maxImageWidth = 0;

	/** Maximal display height of the image (0 = no scaling). */
	private int maxImageHeight = 0;

	/**
	 * Constructor for this class. Default no scaling of the loaded images is
	 * done.
	 * 
	 * @param imageList
	 *            List of images to be loaded.
	 */
	public MultiImageViewer(List<String> imageList) {
		// Initialize this instance.
		init(imageList, this.maxImageWidth, this.maxImageHeight);
	}

	/**
	 * Constructor for this class.
	 * 
	 * @param imageList
	 *            List of images to be loaded.
	 * @param maxImageWidth
	 *            Maximal display width of the image (0 = no scaling).
	 * @param maxImageHeight
	 *            Maximal display height of the image (0 = no scaling).
	 */
	public MultiImageViewer(List<String> imageList, int maxImageWidth,
			int maxImageHeight) {
		// Initialize this instance.
		init(imageList, maxImageWidth, maxImageHeight);
	}

	/**
	 * Initializes this instance.
	 * 
	 * @param imageList
	 *            List of images to be loaded.
	 * @param maxImageWidth
	 *            Maximal display width of the image (0 = no scaling).
	 * @param maxImageHeight
	 *            Maximal display height of the image (0 = no scaling).
	 */
	private void init(List<String> imageList, int maxImageWidth,
			int maxImageHeight) {
		// Store the file path list.
		if (imageList != null) {
			// A null list keeps the empty default, so createGUI then creates nothing. The caller's
			// list is kept, not copied.
			this.imageList = imageList;
		}

		// If relevant, store the scaling of the image.
		this.maxImageWidth = maxImageWidth;
		this.maxImageHeight = maxImageHeight;
	}

	/**
	 * Creates all the GUI elements necessary for display of all the images.
	 * 
	 * @param main
	 *            Parent composite which shall contain all the displayed images.
	 */
	public void createGUI(Composite main) {
		// Create for each path a image view component.
		for (String sImage : imageList) {
			// If the referred file does not exist, simply continue with the
			// next file.
			if (FileUtil.isFileExisting(sImage) == false) {
				// Missing files are skipped silently and get no container.
				continue;
			}

			// Load the image.
			Image image = null;
			try {
				// Load failures are only printed; the file is then skipped like a missing one.
				image = new Image(main.getDisplay(), sImage);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// If the image does not exist or could not be loaded, continue with
			// next file.
			if (image == null) {
				continue;
			}

			// Check whether we need to resize the selected image.
			int imageWidth = image.getBounds().width;
			int imageHeight = image.getBounds().height;
			boolean isRescale = false;
			// Which directions do we need to scale?
			if (this.maxImageWidth > 0 && imageWidth > this.maxImageWidth) {
				isRescale = true;
			} else if (this.maxImageHeight > 0
					&& imageHeight > this.maxImageHeight) {
				isRescale = true;
			}

			// Scale the image.
			double rescaleFactor = 1.0;
			if (isRescale) {
				// Use scaling, a maximum of 0 does not limit its direction.
				double rescaleFactorWidth = this.maxImageWidth > 0 ? (double) this.maxImageWidth
						/ imageWidth : 1.0;
				double rescaleFactorHeight = this.maxImageHeight > 0 ? (double) this.maxImageHeight
						/ imageHeight : 1.0;
				// The smaller factor satisfies both limits and keeps the aspect ratio. Example: an
				// 800x600 image with limits 400x400 gives factors 0.5 and 0.667, so it uses 0.5
				// and hints 400x300.
				if (rescaleFactorWidth < rescaleFactorHeight) {
					rescaleFactor = rescaleFactorWidth;
				} else {
					rescaleFactor = rescaleFactorHeight;
				}
			}

			// Create the viewing component now.
			ImageContainer conImg = new ImageContainer(main, image);
			// The image is passed unscaled; the hints only size the container, which stretches the
			// image to fit. GridData needs the parent to use a GridLayout. The hints are truncated
			// by the int cast.
			conImg.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
					true, 1, 1));
			((GridData) conImg.getLayoutData()).widthHint = (int) (imageWidth * rescaleFactor);
			((GridData) conImg.getLayoutData()).heightHint = (int) (imageHeight * rescaleFactor);

			// Store for later disposal.
			imageContainerList.add(conImg);
		}
	}

	/**
	 * Disposes the GUI of this class.
	 */
	public void dispose() {
		// Dispose all registered image containers.
		for (ImageContainer conImg : imageContainerList) {
			// Only containers passing GUIUtils.isValid are disposed; the list is cleared in every
			// case.
			if (GUIUtils.isValid(conImg)) {
				conImg.dispose();
				conImg = null;
			}
		}
		// Clear list.
		imageContainerList.clear();
	}
}
