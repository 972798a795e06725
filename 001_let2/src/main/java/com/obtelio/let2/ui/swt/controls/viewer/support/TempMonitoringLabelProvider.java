package com.obtelio.let2.ui.swt.controls.viewer.support;

import com.obtelio.let2.ui.swt.controls.util.TempUtil;
import com.obtelio.let2.util.data.value.ValueUtil;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;

/**
 * TempMonitoringLabelProvider
 *
 * Draws an ITempMonitoringObject like TempProgressLabelProvider draws a progress object (header
 * with the monitoring time, one coloured bar per item), and adds per item the tolerance bounds as
 * vertical lines and the OK/NOK status as a coloured box.
 */
public class TempMonitoringLabelProvider
extends TempProgressLabelProvider {

    /**
     * Constant - Width of the tolerance lines
     */
    public static final int TOLERANCE_LINE_WIDTH = 2;

    /**
     * The object identifier
     */
    private int objectID = -1;

    /**
     * Constructor
     *
     */
    public TempMonitoringLabelProvider() {
        super();
    }

    /**
     * Constructor
     *
     * @param objectID - the object identifier
     */
    public TempMonitoringLabelProvider(int objectID) {

        super(objectID);

        //set
        this.objectID = objectID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void
    paint(Event event, Object element) {

        //other elements are drawn as progress objects
        if(!(element instanceof ITempMonitoringObject)) {
            super.paint(event, element);
            return;
        }

        final ITempMonitoringObject object = (ITempMonitoringObject)element;

        //check object-id and validity
        if((objectID != object.getObjectID()) ||
                (!object.isValid())) {
            //return
            return;
        }

        //draw header, bars and temperatures as a progress object
        super.paint(event, new MonitoringProgressObject(object));

        //get bounds of table cell
        Rectangle cellSize = ((TableItem)event.item).getBounds(event.index);
        // GTK reports the text height here; the paint event carries the row height
        cellSize.height = Math.max(cellSize.height, event.height);

        //get item amount
        int itemAmount = object.getItemAmount();

        //same geometry as the progress rows
        int headerHeight = Math.min(HEADER_HEIGHT, cellSize.height);
        int heightTemp = ((cellSize.height - headerHeight) / itemAmount);

        //nothing drawn without row space
        if(heightTemp <= 0) {
            return;
        }

        //save current graphical context
        Color foreground = event.gc.getForeground();
        Color background = event.gc.getBackground();
        int lineWidth = event.gc.getLineWidth();
        int lineStyle = event.gc.getLineStyle();

        Display display = Display.getDefault();

        //iterate through items
        for (int idx = 0; idx < itemAmount; idx++) {

            double kTempMin = TempUtil.convertCelsiusToKelvin(
                    object.getMinTemperatures().get(idx).doubleValue());
            double kTempMax = TempUtil.convertCelsiusToKelvin(
                    object.getMaxTemperatures().get(idx).doubleValue());

            //calculate temperature y-position (as the progress rows)
            int yTemp = event.y + headerHeight + (idx * heightTemp);

            //tolerance bounds as vertical lines across the bar (without the separator line)
            int xTolMin = getPosition(cellSize.width, kTempMin, kTempMax,
                    object.getMinToleranceTemperatures().get(idx).doubleValue());
            int xTolMax = getPosition(cellSize.width, kTempMin, kTempMax,
                    object.getMaxToleranceTemperatures().get(idx).doubleValue());

            event.gc.setForeground(display.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
            event.gc.setLineWidth(TOLERANCE_LINE_WIDTH);
            event.gc.setLineStyle(SWT.LINE_SOLID);

            int xLeft = Math.min(event.x + xTolMin, event.x + cellSize.width - TOLERANCE_LINE_WIDTH);
            int xRight = Math.min(event.x + xTolMax, event.x + cellSize.width - TOLERANCE_LINE_WIDTH);
            event.gc.drawLine(xLeft, yTemp, xLeft, yTemp + heightTemp - LINE_HEIGHT - 1);
            event.gc.drawLine(xRight, yTemp, xRight, yTemp + heightTemp - LINE_HEIGHT - 1);

            //status box below the current temperature: green OK, red NOK, text only if unknown
            int status = object.getStatus(idx);
            String sStatus = object.statusToString(status);
            Point sStatusSize = event.gc.textExtent(sStatus);
            int xStatus = event.x + Math.max(0, (cellSize.width - sStatusSize.x) / 2);
            int yStatus = (int) (yTemp + 2 + heightTemp * 0.25) + sStatusSize.y + 2;

            if(status == 0 || status == 1) {
                event.gc.setBackground(display.getSystemColor(
                        (status == 1) ? SWT.COLOR_DARK_GREEN : SWT.COLOR_DARK_RED));
                event.gc.fillRectangle(xStatus - 2, yStatus, sStatusSize.x + 4, sStatusSize.y);
                event.gc.setForeground(display.getSystemColor(SWT.COLOR_WHITE));
            } else {
                event.gc.setForeground(display.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
            }
            event.gc.drawText(sStatus, xStatus, yStatus, true);
        }

        //restore current graphics context
        event.gc.setForeground(foreground);
        event.gc.setBackground(background);
        event.gc.setLineWidth(lineWidth);
        event.gc.setLineStyle(lineStyle);
    }

    /**
     * Calculates the x-offset of a temperature within the min..max span of a row, the same way
     * the progress rows place the level boundaries.
     *
     * @param width - width of the cell
     * @param kTempMin - minimum temperature in kelvin
     * @param kTempMax - maximum temperature in kelvin
     * @param tempValue - temperature in degree celsius
     * @return offset between 0 and width
     */
    private static int getPosition(int width, double kTempMin, double kTempMax, double tempValue) {

        double kTemp = TempUtil.convertCelsiusToKelvin(tempValue);

        return ValueUtil.checkValue(0, width,
                (int)(width * ((kTemp - kTempMin) / (kTempMax - kTempMin))));
    }

    /**
     * Presents a monitoring object as progress object, so that TempProgressLabelProvider draws its
     * header, bars and temperatures; the monitoring time takes the place of the progress time.
     */
    private static class MonitoringProgressObject
    implements ITempProgressObject {

        /** the monitoring object shown. */
        private final ITempMonitoringObject object;

        /**
         * Constructor
         *
         * @param object - the monitoring object shown
         */
        MonitoringProgressObject(ITempMonitoringObject object) {
            this.object = object;
        }

        @Override
        public int getObjectID() {
            return object.getObjectID();
        }

        @Override
        public boolean isValid() {
            return object.isValid();
        }

        @Override
        public int getItemAmount() {
            return object.getItemAmount();
        }

        @Override
        public List<TempLevel> getTempLevels() {
            return object.getTempLevels();
        }

        @Override
        public List<Double> getMinTemperatures() {
            return object.getMinTemperatures();
        }

        @Override
        public List<Double> getMaxTemperatures() {
            return object.getMaxTemperatures();
        }

        @Override
        public List<Double> getCurrentTemperatures() {
            return object.getCurrentTemperatures();
        }

        @Override
        public String getProgressTimeString() {
            return object.getMonitoringTimeString();
        }
    }
}
