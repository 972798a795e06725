package com.obtelio.let2.ui.swt.controls.viewer.support;

import org.eclipse.swt.graphics.Color;

/**
 * TempLevel: one temperature band, given by its upper bound and its colour.
 * The colour belongs to the ColorLibrary and is therefore not disposed here.
 */
public class TempLevel {

    /** upper bound of the band in degree celsius. */
    private double levelValue;

    /** colour of the band. */
    private Color levelColor;

    /**
     * Constructor
     *
     * @param levelValue - upper bound of the band in degree celsius
     * @param levelColor - colour of the band (owned by the caller)
     */
    public TempLevel(double levelValue, Color levelColor) {
        this.levelValue = levelValue;
        this.levelColor = levelColor;
    }

    /**
     * Returns the upper bound of the band
     *
     * @return upper bound in degree celsius
     */
    public double getLevelValue() {
        return levelValue;
    }

    /**
     * Returns the colour of the band
     *
     * @return colour of the band
     */
    public Color getLevelColor() {
        return levelColor;
    }
}
