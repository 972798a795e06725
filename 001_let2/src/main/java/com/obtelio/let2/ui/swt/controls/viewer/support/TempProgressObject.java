package com.obtelio.let2.ui.swt.controls.viewer.support;

import com.obtelio.let2.ui.swt.controls.util.ColorLibrary;
import com.obtelio.let2.util.time.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;

/**
 * TempProgressObject
 */
public class TempProgressObject
implements ITempProgressObject {

    /** Uninitialized string. */
    private static final String NA = "N/A";


    /** temperature minimum list. */
    private List<Double> tempMinList = new ArrayList<Double>();

    /** temperature maximum list. */
    private List<Double> tempMaxList = new ArrayList<Double>();

    /** actual temperature list. */
    private List<Double> tempActualList = new ArrayList<Double>();

    /** start time. */
    private long startTime = -1;

    /** end time. */
    private long endTime = -1;

    /** temperature levels. */
    private List<TempLevel> tempLevels = new ArrayList<TempLevel>();

    /** color palette. */
    private ColorLibrary colorLibrary = ColorLibrary.getInstance();

    /** object identifier. */
    private int objectID = -1;

    /**
     * Constructor
     *
     */
    public TempProgressObject() {

        //init temperature levels
        initTempLevels();
    }

    /**
     * Constructor
     *
     * @param objectID - object identifier
     */
    public TempProgressObject(int objectID) {

        //set
        this.objectID = objectID;

        //init temperature levels
        initTempLevels();
    }

    /**
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempProgressObject#getObjectID()
     */
    public int getObjectID() {
        // Matched against the label provider's object ID before anything is drawn.
        return objectID;
    }

    /**
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempProgressObject#
     *      isValid()
     */
    public boolean isValid() {

        // Valid only with equal, non-zero sizes for the min, max and current lists plus at least
        // one level; the label provider reads all three lists at each index up to getItemAmount().
        int arraySize = tempMinList.size();

        //check array size
        if(arraySize < 1) return false;

        //check temperature maximum array size
        if(tempMaxList.size() != arraySize) return false;

        //check actual temperature array size
        if(tempActualList.size() != arraySize) return false;

        //check temperature levels list
        if(tempLevels.isEmpty()) return false;

        //valid
        return true;
    }

    /**
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempProgressObject#
     *      getItemAmount()
     */
    public int getItemAmount() {

        // Counts only the minimum list; the other lists match it only after isValid() returns
        // true.
        return tempMinList.size();
    }

    /**
     * Initialize temperature levels
     *
     * @return <code>true</code>, if the operation was successful<br>
     *         <code>false</code>, otherwise
     */
    protected boolean initTempLevels() {

        //check
        if(colorLibrary == null) return false;

        //initialize levels (colors given as decimal RRRGGGBBB: blue, green, yellow, red)
        initTempLevel(0.0,
                colorLibrary.getColorSWT(ColorLibrary.BLUE));
        // Reached only when a color library exists; without one the level list stays empty and
        // isValid() is false.
        initTempLevel(30.0,
                colorLibrary.getColorSWT(ColorLibrary.GREEN));
        initTempLevel(50.0,
                colorLibrary.getColorSWT(ColorLibrary.YELLOW));
        initTempLevel(1000.0,
                colorLibrary.getColorSWT(ColorLibrary.RED));

        //init
        return true;
    }

    /**
     * Initialize temperature level
     *
     * @param levelValue - value of level
     * @param levelColor - color of level
     */
    protected void initTempLevel(double levelValue, Color levelColor) {

        // Appends without sorting; the painter and getTemperatureColor both require ascending
        // level values.
        tempLevels.add(new TempLevel(levelValue, levelColor));
    }

    /**
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempProgressObject#
     *      getTempLevels()
     */
    public List<TempLevel> getTempLevels() {

        // Returns the live list used directly by the painter for colors and boundaries.
        return tempLevels;
    }

    /**
     * Calculate a color for given temperature-value
     *
     * @param tempValue - temperature value
     * @return <code>Color</code> of the first level not below the given temperature,<br>
     *         color of the highest level otherwise
     */
    public Color getTemperatureColor(double tempValue) {

        //iterate through temperature levels
        for(int idx = 0; idx < tempLevels.size(); idx++) {

            //check value
            if(tempValue <= tempLevels.get(idx).getLevelValue()) {

                //set color
                return tempLevels.get(idx).getLevelColor();
            }
        }

        //set maximum color
        return tempLevels.get(tempLevels.size()-1).getLevelColor();
    }

    /**
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempProgressObject#getMinTemperatures()
     */
    public List<Double> getMinTemperatures() {
        // Returns the live list; the painter indexes it together with the max and current lists.
        return tempMinList;
    }

    /**
     * Init minimum temperature
     *
     * @param minTemp - minimum temperature to add
     */
    public void initMinTemperature(double minTemp) {
        // Min, max and current entries at one index form one progress row, so add them in the same
        // order.
        tempMinList.add(minTemp);
    }

    /**
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempProgressObject#getMaxTemperatures()
     */
    public List<Double> getMaxTemperatures() {
        return tempMaxList;
    }

    /**
     * Init maximum temperature
     *
     * @param maxTemp - maximum temperature to add
     */
    public void initMaxTemperature(double maxTemp) {
        tempMaxList.add(maxTemp);
    }

    /**
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempProgressObject#
     *      getCurrentTemperatures()
     */
    public List<Double> getCurrentTemperatures() {
        return tempActualList;
    }

    /**
     * Init current temperature
     *
     * @param currentTemp - current temperature to add
     */
    public void initCurrentTemperature(double currentTemp) {
        // Appending creates the slot that updateCurrentTemperature overwrites; indices at or
        // beyond the list size are refused.
        tempActualList.add(currentTemp);
    }

    /**
     * Update current temperature
     *
     * @param index - temperature index
     * @param currentTemp - current temperature
     * @return <code>true</code>, if operation was successful<br>
     *         <code>false</code>, otherwise
     */
    public boolean updateCurrentTemperature(int index, double currentTemp) {

        //check index with array size
        if(index >= tempActualList.size()) {
            //return
            return false;
        }

        //set current temperature
        tempActualList.set(index, currentTemp);

        //return
        return true;
    }

    /**
     * Returns the start time of this measurement
     *
     * @return start time; <code>-1</code>, if start time has not been set yet
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Sets the start time of this measurement
     *
     * @param startTime - the start time to set
     */
    public void setStartTime(long startTime) {
        // -1 means not started and makes the progress time N/A. The value must be on the
        // System.currentTimeMillis() time base, because elapsed time is measured against that
        // clock.
        this.startTime = startTime;
    }

    /**
     * Sets the end time of this measurement
     *
     */
    public void setEndTime() {
        // After this call the progress time stays fixed at end minus start.
        this.endTime = System.currentTimeMillis();
    }

    /**
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempProgressObject#
     *      getProgressTimeString()
     */
    public String getProgressTimeString() {

        String stime = NA;

        //check time flag
        if(startTime == -1) {
            //return
            return stime;
        }

        // Without an end time the duration runs up to now, so each repaint shows a larger value.
        if(this.endTime == -1) {
            stime = TimeUtil.getDurationString(System.currentTimeMillis()
                    - startTime);
        } else {
            stime = TimeUtil.getDurationString(endTime - startTime);
        }

        //return time
        return stime;
    }
}
