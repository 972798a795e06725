package com.obtelio.let2.ui.swt.controls.viewer.support;

import com.obtelio.let2.ui.swt.controls.util.TempUtil;
import com.obtelio.let2.util.data.value.ValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;

/**
 * TempProgressLabelProvider
 */
public class TempProgressLabelProvider
extends OwnerDrawLabelProvider {

    /**
     * Constant - Height of Header
     */
    public static final int HEADER_HEIGHT = 19;

    /**
     * Constant - Width of separator lines
     */
    public static final int LINE_HEIGHT = 2;

    /**
     * The object identifier
     */
    private int objectID = -1;

    /**
     * Constructor
     *
     */
    public TempProgressLabelProvider() {

    }

    /**
     * Constructor
     *
     * @param objectID - the object identifier
     */
    public TempProgressLabelProvider(int objectID) {

        //set
        this.objectID = objectID;
    }

    /**
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.viewers.OwnerDrawLabelProvider#
     *      measure(org.eclipse.swt.widgets.Event, java.lang.Object)
     */
    @Override
    protected void measure(Event event, Object element) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void
    paint(Event event, Object element) {

        //init
        ITempProgressObject object = null;

        //check element of type 'ITempProgressObjectProvider'
        if(element instanceof ITempProgressObjectProvider) {

            //get object
            object =
                    ((ITempProgressObjectProvider)element).getTempProgressObject(objectID);

        } else if(element instanceof ITempProgressObject) {

            //set object
            object = (ITempProgressObject)element;
        }

        //check null value and object-id
        if((object == null) ||
                (objectID != object.getObjectID()) ||
                (!object.isValid())) {
            //return
            return;
        }

        //get bounds of table cell
        Rectangle cellSize = ((TableItem)event.item).getBounds(event.index);
        // GTK reports the text height here; the paint event carries the row height
        cellSize.height = Math.max(cellSize.height, event.height);

        //get item amount
        int itemAmount = object.getItemAmount();

        //save current graphical context
        Color foreground = event.gc.getForeground();
        // Both colors are restored at the end of paint, because the header and the bars change
        // foreground and background.
        Color background = event.gc.getBackground();

        //init header height
        int headerHeight = HEADER_HEIGHT;

        //adjust header height
        if (cellSize.height < headerHeight) {
            // A cell lower than HEADER_HEIGHT gives its whole height to the header, which leaves
            // no space for temperature rows.
            headerHeight = cellSize.height;
        }

        //init background color
        event.gc.setForeground(Display
                .getDefault().getSystemColor(SWT.COLOR_WHITE));

        //fill gradient rectangle
        event.gc.fillGradientRectangle(
                        event.x,
                        event.y,
                        cellSize.width,
                        headerHeight,
                        true);

        //init foreground color (list foreground)
        event.gc.setForeground(Display.getDefault().getSystemColor(
                        SWT.COLOR_LIST_FOREGROUND));

        //get time string
        String sTime = object.getProgressTimeString();

        //get size of time string
        Point sTimeSize = event.gc.textExtent(sTime);
        // Centers the time string; text wider than the cell starts at the cell's left edge instead
        // of a negative offset. Example: cell width 100 and text width 40 give an offset of 30.
        int sTimeOffsetX = Math.max(0, (cellSize.width - sTimeSize.x) / 2);
        int sTimeOffsetY = Math.max(0, (headerHeight - sTimeSize.y) / 2);

        //init time string
        event.gc.drawText(sTime,
                event.x + sTimeOffsetX,
                event.y + sTimeOffsetY,
                true);

        //set line style
        event.gc.setLineWidth(LINE_HEIGHT);
        event.gc.setLineStyle(SWT.LINE_SOLID);

        //draw header line
        event.gc.drawLine(
                event.x,
                (event.y + headerHeight-1),
                (event.x + cellSize.width),
                (event.y + headerHeight-1));

        //get temperatures' paint area
        int heightTemp = ((cellSize.height - headerHeight) / itemAmount);

        //adjust temperatures' paint area
        if (heightTemp < 0) {
            // A row height of zero skips all bar drawing, but the saved colors are still restored
            // below.
            heightTemp = 0;
        }

        //sanity check
        if(heightTemp > 0) {

            //get temperature levels
            List<TempLevel> tempLevels = object.getTempLevels();

            //iterate through items
            for (int idx = 0; idx < itemAmount; idx++) {

                // init temperature values
                double tempMin =
                        object.getMinTemperatures().get(idx).doubleValue();
                // isValid() was checked above, so the min, max and current lists each hold
                // itemAmount entries and idx is in range for all of them.
                double tempMax =
                        object.getMaxTemperatures().get(idx).doubleValue();
                double tempCur =
                        object.getCurrentTemperatures().get(idx).doubleValue();

                //convert degree celsius to kelvin
                double kTempMin = TempUtil.convertCelsiusToKelvin(tempMin);
                // The Kelvin values feed two ratios below: each level's boundary and the current
                // value, both as a fraction of the min..max span. Example: min 0, max 100, width
                // 200 puts level 30 at x 60 and level 50 at x 100; level 1000 would give 2000
                // before ValueUtil.checkValue bounds it by 0 and the cell width.
                double kTempMax = TempUtil.convertCelsiusToKelvin(tempMax);
                double kTempCur = TempUtil.convertCelsiusToKelvin(tempCur);

                //stores drawing width of each temperature level
                List<Integer> tempLevelWidths =
                        new ArrayList<Integer>(tempLevels.size());

                //iterate through temperature level values
                for (TempLevel tempLevel : tempLevels) {

                    //convert temperature level value to kelvin
                    double lTempK =
                            TempUtil.convertCelsiusToKelvin(tempLevel
                                    .getLevelValue());

                    //check value
                    tempLevelWidths.add(
                        ValueUtil.checkValue(
                            0,
                            cellSize.width,
                            (int)(cellSize.width * ((lTempK - kTempMin)
                                / (kTempMax - kTempMin)))));
                }

                //calculate temperature y-position
                int yTemp = event.y + headerHeight + (idx * heightTemp);

                // calculate current temperature in percentage
                double progressInPerc = 0.0;

                //check current temperature
                if (tempCur > TempUtil.TEMP_OPEN) {
                    // Current values at or below -9000.0 leave the bar empty. Example: current 40
                    // on a 0..100 span gives 0.4, so 80 of 200 pixels.
                    progressInPerc =
                            ValueUtil
                                    .checkValue(
                                        0.0,
                                        1.0,
                                        ((kTempCur - kTempMin)
                                                / (kTempMax - kTempMin)));
                }

                //calculate current temperature width
                int widthTempTotal =
                        (int) (cellSize.width * progressInPerc);
                // widthTempToDraw is what remains of the bar and widthTempDrawn is the x offset
                // reached so far; their sum always stays widthTempTotal.
                int widthTempToDraw = widthTempTotal;
                int widthTempDrawn = 0;

                //calculate starting x-position
                int xTemp = event.x;

                //iterate through temperature level widths
                for (int levelIdx = 0; levelIdx < tempLevelWidths.size(); levelIdx++) {

                    //check temperature level width with 'zero'
                    if (tempLevelWidths.get(levelIdx) != 0.0) {

                        //check remaining width
                        if (widthTempToDraw > 0) {

                            // set foreground color
                            if (levelIdx != 0) {
                                if (widthTempTotal >=
                                        tempLevelWidths.get(levelIdx)) {
                                    event.gc.setForeground(tempLevels.get(levelIdx).getLevelColor());
                                } else {
                                    event.gc.setForeground(tempLevels.get(levelIdx).getLevelColor());
                                }
                            } else {
                                event.gc.setForeground(tempLevels.get(levelIdx).getLevelColor());
                            }

                            //set background color
                            if (levelIdx < tempLevels.size() - 1) {

                                //compare of temperature level width with current width
                                if (widthTempTotal < tempLevelWidths.get(levelIdx)) {
                                    // The level in which the bar ends gets the same foreground and
                                    // background, so its last piece is a solid color up to the
                                    // bar's end.
                                    event.gc.setBackground(tempLevels.get(levelIdx).getLevelColor());
                                } else {
                                    // A level fully passed by the bar fades from its own color to
                                    // the next level's color. Example: bar 80, boundaries 0, 60,
                                    // 100: the zero boundary is skipped, 0..60 fades from the 30.0
                                    // to the 50.0 color, and 60..80 is solid in the 50.0 color.
                                    event.gc.setBackground(tempLevels.get(levelIdx+1).getLevelColor());
                                }
                            } else {
                                // The last level has no successor color, so its piece is always
                                // solid.
                                event.gc.setBackground(tempLevels.get(levelIdx).getLevelColor());
                            }

                            //check width of current level
                            if (widthTempTotal >= tempLevelWidths.get(levelIdx)) {

                                //calulate width and draw
                                int widthTempLevel = tempLevelWidths.get(levelIdx).intValue() - widthTempDrawn;

                                //paint gradient rectangle
                                event.gc.fillGradientRectangle(xTemp,yTemp,widthTempLevel,heightTemp, false);

                                // The stored values are cumulative x boundaries, so each piece
                                // spans from the drawn offset up to the level's boundary.
                                widthTempToDraw -= widthTempLevel;
                                widthTempDrawn += widthTempLevel;
                                xTemp += widthTempLevel;

                            } else {

                                //draw
                                int widthTempLevel = widthTempToDraw;

                                //paint gradient rectangle
                                event.gc.fillGradientRectangle(xTemp,yTemp,widthTempLevel,heightTemp, false);

                                widthTempToDraw -= widthTempLevel;
                                widthTempDrawn += widthTempLevel;
                                xTemp += widthTempLevel;
                            }
                        } else {
                            // Once the bar width is used up, the remaining levels are not visited.
                            break;
                        }
                    }
                }//end-for-levels

                event.gc
                    .setForeground(Display.getDefault().getSystemColor(
                        SWT.COLOR_LIST_FOREGROUND));

                // Min is drawn at the left and max right-aligned, both inset by 2 pixels; current
                // is centered a quarter of the row height lower. Example: row height 40 puts
                // current 12 pixels below the row top.
                event.gc.drawText(TempUtil.tempToStringCelsius(tempMin),
                event.x + 2,
                        yTemp + 2, true);

                String sTempMax = TempUtil.tempToStringCelsius(tempMax);

                Point sTempMaxSize = event.gc.textExtent(sTempMax);

                event.gc.drawText(sTempMax,
                        event.x + cellSize.width - sTempMaxSize.x - 2,
                        yTemp + 2, true);

                String sTempCur = TempUtil.tempToStringCelsius(tempCur);
                Point sTempCurSize = event.gc.textExtent(sTempCur);
                int sTempCurOffsetX = Math.max(0, (cellSize.width - sTempCurSize.x) / 2);

                event.gc.drawText(sTempCur,
                        event.x + sTempCurOffsetX,
                        (int) (yTemp + 2 + heightTemp * 0.25), true);

                event.gc
                        .setLineWidth(LINE_HEIGHT);
                event.gc
                        .setLineStyle(SWT.LINE_SOLID);

                // The separator is drawn on the row's last pixel line, where the next row begins
                // its bars.
                event.gc.drawLine(
                        event.x,
                        (yTemp + heightTemp -1),
                        (event.x + cellSize.width),
                        (yTemp + heightTemp -1));
            }

        }

        //restore current graphics context
        event.gc.setForeground(foreground);
        event.gc.setBackground(background);
    }

    /**
     * Returns null, because TempProgressLabelProvider does not support images.
     *
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
     */
    public Image getColumnImage(Object element) {
        return null;
    }
}
