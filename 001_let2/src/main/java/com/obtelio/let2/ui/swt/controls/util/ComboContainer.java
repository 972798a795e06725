package com.obtelio.let2.ui.swt.controls.util;

/**
 * One entry of a combo box: the text shown in the drop-down and the integer value it stands for.
 * Used by Labeled1Combo and Labeled2Combos, which map the combo index back to this entry.
 */
public class ComboContainer {

	/** text shown in the combo */
	private String string = null;

	/** value represented by the text */
	private int integer = 0;

	/**
	 * Constructor.
	 * @param string Text shown in the combo.
	 * @param integer Value represented by the text.
	 */
	public ComboContainer(String string, int integer) {
		this.string = string;
		this.integer = integer;
	}

	/**
	 * @return the text shown in the combo
	 */
	public String getString() {
		return string;
	}

	/**
	 * @return the value represented by the text
	 */
	public int getInteger() {
		return integer;
	}
}
