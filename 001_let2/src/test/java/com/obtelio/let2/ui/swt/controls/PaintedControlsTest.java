/*
 * Tests painted SWT controls without showing them, except the CIE test, which opens the shell for
 * real sizes. Each test sizes a control on the inherited shell and renders it with paint into an
 * off-screen image. It then reads single pixels with at, or fires SWT events by hand in place of
 * spinner changes and clicks. paint disposes its image and GC itself, so only the ImageData leaves
 * it.
 */
package com.obtelio.let2.ui.swt.controls;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.ui.swt.controls.color.CIEControl;
import com.obtelio.let2.ui.swt.controls.image.ImageContainer;
import com.obtelio.let2.ui.swt.controls.image.MultiImageViewer;
import com.obtelio.let2.ui.swt.controls.measurement.AnalogMeter;
import com.obtelio.let2.ui.swt.controls.progress.ProgressCanvas;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Spinner;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The painted controls: AnalogMeter's bar in the tolerance colour and its extremes,
 * ProgressCanvas's bar and bound, CIEControl's spinners and canvas in step, ImageContainer
 * stretching its image and MultiImageViewer scaling the images it can load.
 */
class PaintedControlsTest extends SwtShellTest {

	private static final RGB WHITE = new RGB(255, 255, 255);
	private static final RGB RED = new RGB(255, 0, 0);
	private static final RGB GREEN = new RGB(0, 255, 0);
	/**
	 * A direct palette with red, green and blue masks for 24-bit images; a new ImageData built
	 * with it has zeroed pixels, which this palette reads as black.
	 */
	private static final PaletteData RGB_PALETTE = new PaletteData(0xFF0000, 0xFF00, 0xFF);


	/** Paints the control as a paint event over its whole size would, onto white. */
	private static ImageData paint(Control control) {
		Display display = swt.getDisplay();
		int width = control.getSize().x;
		int height = control.getSize().y;
		// The image has the control's size, so pixel coordinates equal control coordinates.
		Image image = new Image(display, width, height);
		GC gc = new GC(image);
		try {
			// Filling white first makes any area the control leaves unpainted read as WHITE.
			gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
			gc.fillRectangle(0, 0, width, height);
			Event event = new Event();
			event.gc = gc;
			event.width = width;
			event.height = height;
			// notifyListeners runs the control's paint listeners at once with this GC, without
			// waiting for the OS to request a repaint.
			control.notifyListeners(SWT.Paint, event);
		} finally {
			gc.dispose();
		}
		// The GC is already disposed here, so the image data holds everything drawn.
		ImageData data = image.getImageData();
		image.dispose();
		return data;
	}

	private static RGB at(ImageData data, int x, int y) {
		// getPixel gives the raw pixel value, and the palette turns it into an RGB for both direct
		// and indexed images.
		return data.palette.getRGB(data.getPixel(x, y));
	}

	@Test
	void analogMeterShowsTheToleranceAndKeepsTheExtremes() {
		AnalogMeter meter = new AnalogMeter(shell, SWT.NONE, -10, 10, true);
		meter.setSize(201, 40); // zero line at x = 100, 10 px per unit
		meter.setTolerances(-2, 2);
		meter.setValue(1.5);
		assertTrue(meter.isInTolerance());
		// 1.5 units at 10 px per unit puts the bar from x 100 to 115, so x 108 lies inside it.
		assertEquals(GREEN, at(paint(meter), 108, 0));
		meter.setValue(5);
		assertFalse(meter.isInTolerance());
		// 5 units reaches x 150, so x 135 is inside the bar, now drawn red because 5 is beyond the
		// tolerance of 2.
		assertEquals(RED, at(paint(meter), 135, 0));
		meter.setValue(-4);
		assertEquals(5, meter.getMaxValue());
		assertEquals(-4, meter.getMinValue());
		// The reset drops the old maximum of 5, so the next value, -1, becomes the maximum.
		meter.resetMaxValue();
		meter.setValue(-1);
		assertEquals(-1, meter.getMaxValue());

		// a new range clamps the tolerances into it
		meter.setRangeAndTolerance(0, 5, -1, 9);
		// 5 is the clamped upper limit and still counts as in tolerance, so the limit is
		// inclusive.
		meter.setValue(5);
		assertTrue(meter.isInTolerance());
		// -0.5 would lie inside the given lower tolerance -1, but it fails because that limit was
		// clamped to the range start 0.
		meter.setValue(-0.5);
		assertFalse(meter.isInTolerance());
	}

	@Test
	void progressBarGrowsWithTheProgressUpToItsBound() {
		ProgressCanvas bar = new ProgressCanvas(shell);
		bar.setSize(200, 20);
		bar.setTotalAmount(200);
		bar.setProgress(75);
		ImageData painted = paint(bar);
		assertEquals(GREEN, at(painted, 0, 10));
		assertEquals(WHITE, at(painted, 150, 10)); // 37.5 % of 200 px is 75 px

		// With the bound on, 300 is cut to the total of 200, and -1 leaves the progress unchanged.
		bar.setProgress(300);
		assertEquals(200, bar.getProgress());
		bar.setProgress(-1);
		assertEquals(200, bar.getProgress());
		bar.setUpperBound(false);
		bar.setProgress(300);
		assertEquals(300, bar.getProgress());
		assertNotEquals(WHITE, at(paint(bar), 190, 10)); // the bar stays inside the control
	}

	@Test
	void cieSpinnersAndCanvasStayInStep() throws Exception {
		// The shell is laid out, opened and flushed so the canvas has a real size before the click
		// position is taken from it.
		shell.setLayout(new GridLayout());
		CIEControl cie = new CIEControl(shell, SWT.NONE);
		cie.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		shell.setSize(400, 500);
		shell.open();
		swt.flush();
		List<double[]> fired = new ArrayList<>();
		// Each fired pair is cloned, so the recorded values stay as they were when the event
		// fired.
		cie.addPropertyChangeListener(CIEControl.PROP_VALUE, e -> fired.add(((double[]) e.getNewValue()).clone()));
		// Spinners come in child order, the x spinner first and then the y spinner.
		Spinner[] spinners = Arrays.stream(cie.getChildren()).filter(Spinner.class::isInstance).toArray(Spinner[]::new);

		cie.setValues(new double[] { 0.3, 0.4 });
		// Spinner selections hold the value times 100000: 0.3 gives 30000.
		assertEquals(30000, spinners[0].getSelection());
		assertEquals(40000, spinners[1].getSelection());
		cie.setValues(new double[] { 1 }); // not a pair: ignored
		assertArrayEquals(new double[] { 0.3, 0.4 }, cie.getValues());
		spinners[0].setSelection(50000);
		// setSelection fires no Selection event in SWT, so the event is sent by hand to make the
		// control react.
		spinners[0].notifyListeners(SWT.Selection, new Event());
		// setValues fired nothing, since the first recorded event is this spinner change.
		assertArrayEquals(new double[] { 0.5, 0.4 }, fired.get(0));

		// a click left of the diagram's zero point is clamped to x = 0
		Canvas canvas = (Canvas) cie.getChildren()[0];
		paint(canvas); // the canvas shows the values set
		Thread.sleep(300); // clicks in the first 250 ms are ignored
		// The canvas gets a MouseEnter before the click, as a real pointer would send.
		canvas.notifyListeners(SWT.MouseEnter, new Event());
		Event click = new Event();
		click.x = 0;
		// A click at half the height keeps y inside the diagram, so y is checked only for its
		// range.
		click.y = canvas.getSize().y / 2;
		canvas.notifyListeners(SWT.MouseUp, click);
		paint(canvas); // the new values are read from the marker when it is drawn
		assertEquals(2, fired.size());
		double[] clicked = fired.get(1);
		assertEquals(0.0, clicked[0]);
		assertTrue(clicked[1] > 0 && clicked[1] <= 1, "y " + clicked[1]);
		assertEquals(0, spinners[0].getSelection());
		// The y spinner shows the clicked value truncated to five decimals, for example 0.456789
		// gives 45678.
		assertEquals((int) (clicked[1] * 100000), spinners[1].getSelection());

		// closing the shell frees the canvas's cursors too
		Cursor cross = cie.getCursor();
		shell.dispose();
		assertTrue(cross.isDisposed());
	}

	@Test
	void imageContainerStretchesItsImage() {
		Image black = new Image(swt.getDisplay(), new ImageData(2, 2, 24, RGB_PALETTE));
		try {
			ImageContainer container = new ImageContainer(shell, black);
			// The 2x2 image is stretched to 20x20, so pixel (15, 15) is black only if it is
			// scaled, not drawn at its own size.
			container.setSize(20, 20);
			assertEquals(new RGB(0, 0, 0), at(paint(container), 15, 15));
			assertTrue(container.setNewImage((Image) null)); // cleared: nothing painted
			assertEquals(WHITE, at(paint(container), 15, 15));
			// A path that cannot be loaded gives false.
			assertFalse(container.setNewImage("pictures/missing.png"));
			container.dispose();
			assertFalse(black.isDisposed()); // the caller's image
		} finally {
			black.dispose();
		}
	}

	@Test
	void multiImageViewerScalesTheImagesItCanLoad(@TempDir Path dir) throws Exception {
		String big = png(dir, "big.png", 800, 600);
		String small = png(dir, "small.png", 100, 50);
		// A file with text in place of PNG data, to be skipped like the missing path.
		Path broken = Files.writeString(dir.resolve("broken.png"), "no image");
		MultiImageViewer viewer = new MultiImageViewer(
				List.of(big, dir.resolve("missing.png").toString(), broken.toString(), small), 400, 400);
		Composite comp = new Composite(shell, SWT.NONE);
		comp.setLayout(new GridLayout(2, true));
		viewer.createGUI(comp);

		Control[] shown = comp.getChildren();
		// Only the two loadable images get controls; the missing and broken files add nothing.
		assertEquals(2, shown.length);
		GridData bigData = (GridData) shown[0].getLayoutData();
		GridData smallData = (GridData) shown[1].getLayoutData();
		// 800x600 in a 400x400 box scales by 0.5 to 400x300, keeping its aspect ratio; 100x50
		// already fits and keeps its size.
		assertEquals(List.of(400, 300, 100, 50),
				List.of(bigData.widthHint, bigData.heightHint, smallData.widthHint, smallData.heightHint));
		viewer.dispose();
		assertTrue(shown[0].isDisposed() && shown[1].isDisposed());
	}

	/**
	 * Saves a zeroed 24-bit image of the given size as PNG and returns its path as a string.
	 */
	private static String png(Path dir, String name, int width, int height) {
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { new ImageData(width, height, 24, RGB_PALETTE) };
		String path = dir.resolve(name).toString();
		loader.save(path, SWT.IMAGE_PNG);
		return path;
	}
}
