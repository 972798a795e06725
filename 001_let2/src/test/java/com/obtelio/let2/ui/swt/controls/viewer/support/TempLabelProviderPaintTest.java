package com.obtelio.let2.ui.swt.controls.viewer.support;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.ui.swt.controls.SwtColorLibraryTest;
import com.obtelio.let2.ui.swt.controls.util.GUIUtils;
import com.obtelio.let2.ui.swt.controls.viewer.CMultiTableViewer;

import java.util.List;

import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * TempProgressLabelProvider and TempMonitoringLabelProvider paint a table cell into an image: the
 * bars in the band colours, and for monitoring rows the tolerance bounds and the OK/NOK status.
 * Both objects span 0..100 degrees; the bands end at 0 (blue), 30 (green), 50 (yellow) and 1000
 * (red), so a full bar is red from the middle of the cell on.
 */
class TempLabelProviderPaintTest extends SwtColorLibraryTest {

	private static final RGB WHITE = new RGB(255, 255, 255);
	private static final RGB RED = new RGB(255, 0, 0);
	private static final RGB GREEN = new RGB(0, 255, 0);

	private CMultiTableViewer viewer;
	private TableViewerColumn column;

	@BeforeEach
	void setUp() {
		shell.setLayout(new FillLayout());
		viewer = new CMultiTableViewer(shell);
		viewer.getTable().setRowHeight(250);
		column = GUIUtils.createColumn(viewer, "Temperature", 300);
		shell.setSize(400, 400);
	}

	/** Cell painted into an image, with the row geometry the providers use. */
	private static class Painted {
		ImageData data;
		int width;
		int rowHeight;

		RGB at(double xFraction, int row, int yFromRowEnd) {
			int x = (int) (width * xFraction);
			return at(x, row, yFromRowEnd);
		}

		RGB at(int x, int row, int yFromRowEnd) {
			int y = TempProgressLabelProvider.HEADER_HEIGHT + (row + 1) * rowHeight - yFromRowEnd;
			return data.palette.getRGB(data.getPixel(x, y));
		}

		int count(RGB rgb, int row) {
			int n = 0;
			int y0 = TempProgressLabelProvider.HEADER_HEIGHT + row * rowHeight;
			for (int y = y0; y < y0 + rowHeight; y++)
				for (int x = 0; x < width; x++)
					if (rgb.equals(data.palette.getRGB(data.getPixel(x, y))))
						n++;
			return n;
		}
	}

	private Painted paint(TempProgressLabelProvider provider, Object element, int items) {
		Display display = swt.getDisplay();
		column.setLabelProvider(provider);
		viewer.setInput(List.of(element));
		// GTK 3 reports TableItem.getBounds(index), which the providers paint into, only as high as
		// the cell's text (the row height set through MeasureItem counts for getTextBounds only), so
		// the cell is given twelve empty lines to make room for the rows.
		viewer.getTable().getItem(0).setText(0, "\n".repeat(11));
		shell.open();
		swt.flush();

		TableItem item = viewer.getTable().getItem(0);
		Rectangle cell = item.getBounds(0);
		assertTrue(cell.height > 100, "row height " + cell.height);

		Image image = new Image(display, cell.width, cell.height);
		GC gc = new GC(image);
		try {
			gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
			gc.fillRectangle(0, 0, cell.width, cell.height);
			Event event = new Event();
			event.widget = viewer.getTable();
			event.item = item;
			event.index = 0;
			event.gc = gc;
			event.x = 0;
			event.y = 0;
			provider.paint(event, element);
		} finally {
			gc.dispose();
		}
		Painted painted = new Painted();
		painted.data = image.getImageData();
		painted.width = cell.width;
		painted.rowHeight = (cell.height - TempProgressLabelProvider.HEADER_HEIGHT) / items;
		image.dispose();
		return painted;
	}

	@Test
	void progressRowsAreDrawnInTheBandColours() {
		TempProgressObject object = new TempProgressObject();
		object.setStartTime(System.currentTimeMillis());
		for (double current : new double[] { 100.0, 20.0 }) {
			object.initMinTemperature(0.0);
			object.initCurrentTemperature(current);
			object.initMaxTemperature(100.0);
		}

		Painted p = paint(new TempProgressLabelProvider(), object, 2);

		// 100 degrees: full bar, starting green, red from 50 degrees on
		RGB start = p.at(0.02, 0, 8);
		assertEquals(0, start.blue);
		assertTrue(start.green == 255 && start.red < 128, "green start " + start);
		assertEquals(RED, p.at(0.75, 0, 8));
		assertEquals(RED, p.at(0.95, 0, 8));
		// 20 degrees: bar up to 20% of the width, solid in the 30-degree band colour, nothing beyond
		assertEquals(GREEN, p.at(0.10, 1, 8));
		assertEquals(WHITE, p.at(0.40, 1, 8));
		assertEquals(WHITE, p.at(0.75, 1, 8));
	}

	@Test
	void monitoringRowsShowToleranceBoundsAndStatus() {
		TempMonitoringObject object = new TempMonitoringObject();
		object.setStartTime(System.currentTimeMillis());
		for (double current : new double[] { 40.0, 80.0 }) {
			object.initMinTemperature(0.0);
			object.initMinToleranceTemperature(25.0);
			object.initCurrentTemperature(current);
			object.initMaxToleranceTemperature(55.0);
			object.initMaxTemperature(100.0);
		}
		assertEquals(1, object.getStatus(0));
		assertEquals(0, object.getStatus(1));

		Painted p = paint(new TempMonitoringLabelProvider(), object, 2);
		Display display = swt.getDisplay();
		RGB okColor = display.getSystemColor(SWT.COLOR_DARK_GREEN).getRGB();
		RGB nokColor = display.getSystemColor(SWT.COLOR_DARK_RED).getRGB();
		RGB lineColor = display.getSystemColor(SWT.COLOR_LIST_FOREGROUND).getRGB();

		// bars as in the progress rows: 80 degrees is red at 75% of the width
		assertEquals(RED, p.at(0.75, 1, 8));
		assertEquals(WHITE, p.at(0.75, 0, 8));

		// tolerance bounds 25 and 55 degrees: lines at 25% and 55% of the width in both rows
		for (int row = 0; row < 2; row++) {
			for (double bound : new double[] { 0.25, 0.55 }) {
				int x = (int) (p.width * bound);
				assertTrue(lineColor.equals(p.at(x, row, 8)) || lineColor.equals(p.at(x - 1, row, 8)),
						"tolerance line at " + bound + " in row " + row);
			}
			// and not elsewhere
			assertNotEquals(lineColor, p.at(0.40, row, 8));
		}

		// status: 40 degrees is inside the tolerance (OK), 80 degrees outside (NOK)
		assertTrue(p.count(okColor, 0) > 20, "OK box in row 0");
		assertEquals(0, p.count(nokColor, 0));
		assertTrue(p.count(nokColor, 1) > 20, "NOK box in row 1");
		assertEquals(0, p.count(okColor, 1));
	}

	@Test
	void monitoringRowsOfAnotherObjectIdAreNotDrawn() {
		TempMonitoringObject object = new TempMonitoringObject(7);
		object.initMinTemperature(0.0);
		object.initMinToleranceTemperature(25.0);
		object.initCurrentTemperature(80.0);
		object.initMaxToleranceTemperature(55.0);
		object.initMaxTemperature(100.0);

		Painted p = paint(new TempMonitoringLabelProvider(), object, 1);
		assertEquals(WHITE, p.at(0.75, 0, 8));
		assertEquals(0, p.count(RED, 0));
	}
}
