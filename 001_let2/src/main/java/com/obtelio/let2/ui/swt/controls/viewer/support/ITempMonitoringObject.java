package com.obtelio.let2.ui.swt.controls.viewer.support;

import java.util.List;

/**
 * ITempMonitoringObject: the data of one monitoring cell drawn by TempMonitoringLabelProvider.
 * Item idx of the cell consists of the entries at idx of the minimum, maximum, tolerance minimum,
 * tolerance maximum and current lists.
 */
public interface ITempMonitoringObject {

    /**
     * Returns the object identifier
     *
     * @return object identifier; must equal the label provider's object ID to be drawn
     */
    public int getObjectID();

    /**
     * Checks the object for consistency
     *
     * @return <code>true</code>, if all lists hold the same number (at least one) of entries
     *         and at least one temperature level exists<br>
     *         <code>false</code>, otherwise
     */
    public boolean isValid();

    /**
     * Returns the number of items
     *
     * @return number of items
     */
    public int getItemAmount();

    /**
     * Returns the temperature levels in ascending order
     *
     * @return temperature levels
     */
    public List<TempLevel> getTempLevels();

    /**
     * Returns the minimum temperatures
     *
     * @return minimum temperature of each item (degree celsius)
     */
    public List<Double> getMinTemperatures();

    /**
     * Returns the maximum temperatures
     *
     * @return maximum temperature of each item (degree celsius)
     */
    public List<Double> getMaxTemperatures();

    /**
     * Returns the lower tolerance bounds
     *
     * @return minimum tolerance temperature of each item (degree celsius)
     */
    public List<Double> getMinToleranceTemperatures();

    /**
     * Returns the upper tolerance bounds
     *
     * @return maximum tolerance temperature of each item (degree celsius)
     */
    public List<Double> getMaxToleranceTemperatures();

    /**
     * Returns the current temperatures
     *
     * @return current temperature of each item (degree celsius)
     */
    public List<Double> getCurrentTemperatures();

    /**
     * Returns the status of an item
     *
     * @param index - item index
     * @return -1 unknown, 0 current temperature outside the tolerance, 1 inside
     */
    public int getStatus(int index);

    /**
     * Converts a status value into its string representation
     *
     * @param status - status value as returned by {@link #getStatus(int)}
     * @return status string
     */
    public String statusToString(int status);

    /**
     * Returns the monitoring time as string
     *
     * @return monitoring time; "N/A", if not started
     */
    public String getMonitoringTimeString();
}
