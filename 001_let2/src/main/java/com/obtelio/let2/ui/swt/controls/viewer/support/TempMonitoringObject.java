package com.obtelio.let2.ui.swt.controls.viewer.support;

import com.obtelio.let2.ui.swt.controls.util.ColorLibrary;
import com.obtelio.let2.util.data.value.ValueUtil;
import com.obtelio.let2.util.time.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Color;

/**
 * TempMonitoringObject
 */
public class TempMonitoringObject
implements ITempMonitoringObject {

    /** Uninitialized string. */
    private static final String NA = "N/A";

    /** Status: none. */
    protected static final String SSTATUS_NONE = NA;

    /** Status: not ok. */
    protected static final String SSTATUS_NOK = "NOK";

    /** Status: ok. */
    protected static final String SSTATUS_OK = "OK";


    /** temperature minimum list. */
    private List<Double> tempMinList = new ArrayList<Double>();

    /** temperature maximum list. */
    private List<Double> tempMaxList = new ArrayList<Double>();

    /** temperature tolerance minimum list. */
    private List<Double> tempTolMinList = new ArrayList<Double>();

    /** temperature tolerance maximum list. */
    private List<Double> tempTolMaxList = new ArrayList<Double>();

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
    public TempMonitoringObject() {

        //init temperature levels
        initTempLevels();
    }

    /**
     * Constructor
     *
     * @param objectID - object identifier
     */
    public TempMonitoringObject(int objectID) {

        //set
        this.objectID = objectID;

        //init temperature levels
        initTempLevels();
    }

    /**
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempMonitoringObject#getObjectID()
     */
    public int getObjectID() {
        // Must equal the object ID of the label provider drawing this object, otherwise
        // TempProgressLabelProvider.paint draws nothing for it.
        return objectID;
    }

    /**
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempMonitoringObject#
     *      isValid()
     */
    public boolean isValid() {

        // Valid only when all five lists hold the same number of entries, at least one, and at
        // least one level exists; getStatus reads every list at the same index and relies on this.
        int arraySize = tempMinList.size();

        //check array size
        if(arraySize < 1) return false;

        //check temperature maximum array size
        if(tempMaxList.size() != arraySize) return false;

        //check actual temperature array size
        if(tempActualList.size() != arraySize) return false;

        //check temperature tolerance minimum array size
        if(tempTolMinList.size() != arraySize) return false;

        //check temperature tolerance maximum array size
        if(tempTolMaxList.size() != arraySize) return false;

        //check temperature levels list
        if(tempLevels.isEmpty()) return false;

        //valid
        return true;
    }

    /**
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempMonitoringObject#
     *      getItemAmount()
     */
    public int getItemAmount() {

        // Counts only the minimum list, so call isValid() before indexing the other lists with
        // this amount.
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
        // Reached only when a color library exists; without one no level is added, so isValid()
        // stays false.
        initTempLevel(30.0,
                colorLibrary.getColorSWT(ColorLibrary.GREEN));
        initTempLevel(50.0,
                colorLibrary.getColorSWT(ColorLibrary.YELLOW));
        // The last level also colors every value above it. Example: getTemperatureColor(40.0)
        // gives the 50.0 color, and 1200.0 gives the 1000.0 color.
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

        // Appends without sorting, so levels must be added in ascending value order:
        // getTemperatureColor takes the first level at or above a value, and the label provider
        // turns levels into increasing x positions.
        tempLevels.add(new TempLevel(levelValue, levelColor));
    }

    /**
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempMonitoringObject#
     *      getTempLevels()
     */
    public List<TempLevel> getTempLevels() {

        // Returns the live list, so changes made by a caller affect coloring and isValid().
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
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempMonitoringObject#getMinTemperatures()
     */
    public List<Double> getMinTemperatures() {
        // Returns the live list; adding or removing entries through it changes isValid() and
        // getItemAmount().
        return tempMinList;
    }

    /**
     * Init minimum temperature
     *
     * @param minTemp - minimum temperature to add
     */
    public void initMinTemperature(double minTemp) {
        // Item idx consists of the entries at idx in every list, so all five lists must be filled
        // in the same order.
        tempMinList.add(minTemp);
    }

    /**
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempMonitoringObject#getMaxTemperatures()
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
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempMonitoringObject#
     *      getMinToleranceTemperatures()
     */
    public List<Double> getMinToleranceTemperatures() {
        return tempTolMinList;
    }

    /**
     * Init minimum tolerance temperature
     *
     * @param minTolTemp - minimum tolerance temperature to add
     */
    public void initMinToleranceTemperature(double minTolTemp) {
        tempTolMinList.add(minTolTemp);
    }

    /**
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempMonitoringObject#
     *      getMaxToleranceTemperatures()
     */
    public List<Double> getMaxToleranceTemperatures() {
        return tempTolMaxList;
    }

    /**
     * Init maximum tolerance temperature
     *
     * @param maxTolTemp - maximum tolerance temperature to add
     */
    public void initMaxToleranceTemperature(double maxTolTemp) {
        tempTolMaxList.add(maxTolTemp);
    }

    /**
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempMonitoringObject#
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
        // Appending creates the slot that updateCurrentTemperature later overwrites; that method
        // refuses indices at or beyond the list size.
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
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempMonitoringObject#getStatus(int)
     */
    public int getStatus(int index) {

        // Status codes: -1 unknown (index beyond the item count, inconsistent lists or no start
        // time), 0 current value outside tolerance, 1 inside.
        int status = -1;

        //check index with array size
        if(index >= getItemAmount()) return status;

        //check valid flag
        if(!isValid()) return status;

        //check time flag
        if(this.startTime == -1) {
            //return
            return status;
        }

        //chek tolerance minimum and maximum with current temperature
        if(ValueUtil.isInTolerance(tempTolMinList.get(index).doubleValue(),
                tempTolMaxList.get(index).doubleValue(), tempActualList
                .get(index).doubleValue())) {

            //set ok status
            status = 1;

        } else {

            //set not ok status
            status = 0;
        }

        //return status
        return status;
    }

    /**
     * Converts a status value into its string representation
     *
     * @param status - status value (0 = not ok, 1 = ok)
     * @return status string
     */
    @Override
    public String statusToString(int status) {

        // Any code other than 0 or 1, including -1 from getStatus, is shown as N/A.
        switch(status) {
            case 0:
                return SSTATUS_NOK;
            case 1:
                return SSTATUS_OK;
            default:
                return SSTATUS_NONE;
        }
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
        // -1 means not started: getStatus then returns -1 and the time string is N/A. The value
        // must be on the System.currentTimeMillis() time base, because durations are measured
        // against that clock.
        this.startTime = startTime;
    }

    /**
     * Sets the end time of this measurement
     *
     */
    public void setEndTime() {
        // Freezes the end at the current wall-clock time; from then on the monitoring time stops
        // growing.
        this.endTime = System.currentTimeMillis();
    }

    /**
     * (non-Javadoc)
     *
     * @see com.obtelio.let2.ui.swt.controls.viewer.support.ITempMonitoringObject#getMonitoringTimeString()
     */
    public String getMonitoringTimeString() {

        String stime = NA;

        //check time flag
        if(startTime == -1) {
            //return
            return stime;
        }

        // While no end time is set, the duration runs up to now, so each call returns a larger
        // value. Example: start 10000 and now 75000 give a 65000 ms duration.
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
