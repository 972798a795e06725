package com.obtelio.let2.ui.swt.controls.viewer.support;

/**
 * ITempProgressObjectProvider: a viewer element that holds one or more progress objects, which
 * TempProgressLabelProvider picks by its object identifier.
 */
public interface ITempProgressObjectProvider {

    /**
     * Returns the progress object for the given identifier
     *
     * @param objectID - object identifier
     * @return progress object; <code>null</code>, if there is none for this identifier
     */
    public ITempProgressObject getTempProgressObject(int objectID);
}
