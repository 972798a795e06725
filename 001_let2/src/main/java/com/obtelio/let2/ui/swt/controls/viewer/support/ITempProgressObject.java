package com.obtelio.let2.ui.swt.controls.viewer.support;

import java.util.List;

/**
 * ITempProgressObject: the data of one progress cell drawn by TempProgressLabelProvider.
 * Item idx of the cell consists of the entries at idx of the minimum, maximum and current lists.
 */
public interface ITempProgressObject {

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
     * Returns the current temperatures
     *
     * @return current temperature of each item (degree celsius)
     */
    public List<Double> getCurrentTemperatures();

    /**
     * Returns the progress time as string
     *
     * @return progress time; "N/A", if not started
     */
    public String getProgressTimeString();
}
