package com.obtelio.let2.ui.swt.controls.dialog.msgbox;

import org.eclipse.swt.widgets.Composite;

/**
 * Optional content block that a MsgBox shows in its own row under the message.
 * MsgBox calls {@link #setupGUILayout(Composite)} and then {@link #createGUI(Composite)} with the
 * same composite while it builds its GUI, and {@link #dispose()} when the dialog is disposed.
 */
public abstract class AMsgBoxObject {

	/**
	 * Constructor
	 */
	public AMsgBoxObject() {
		super();
	}

	/**
	 * Sets the layout of the composite the content is created in.
	 * 
	 * @param main
	 *            composite reserved for this content by the MsgBox
	 */
	public abstract void setupGUILayout(Composite main);

	/**
	 * Creates the content's controls.
	 * 
	 * @param main
	 *            composite reserved for this content by the MsgBox (layout already set)
	 */
	public abstract void createGUI(Composite main);

	/**
	 * Enables or disables the content's controls.
	 * 
	 * @param isEnabled
	 *            true to enable
	 */
	public abstract void setEnabled(boolean isEnabled);

	/**
	 * Releases the resources held by the content (called once by the MsgBox's dispose).
	 */
	public abstract void dispose();
}
