/*
 * PropertyComp that hosts an AWT Frame inside an embedded SWT composite filling the whole
 * component; callers add AWT content to the frame returned by getAWTFrame.
 */
package com.obtelio.let2.ui.swt.controls.basic;

import com.obtelio.let2.ui.swt.controls.util.GUIUtils;

import java.awt.Frame;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Composite mit eingebettetem AWT Frame.
 */
public class PropertyCompAWT extends PropertyComp
{
	private Composite	compForAWT;
	private Frame		frameAWT;

	public PropertyCompAWT(final Composite parent, final int style)
	{
		super(parent, style);

		setLayout(GUIUtils.minimizeLayout(new GridLayout(1, true)));

		// AWT Composite
		compForAWT = new Composite(this, SWT.EMBEDDED);
		compForAWT.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		compForAWT.setLayout(new FillLayout());

		// SWT_AWT.new_Frame needs a composite created with SWT.EMBEDDED; the default AWT
		// GridLayout puts all added components in a single row.
		frameAWT = SWT_AWT.new_Frame(compForAWT);
		frameAWT.setLayout(new java.awt.GridLayout());
	}

	public Frame getAWTFrame()
	{
		return frameAWT;
	}
}
