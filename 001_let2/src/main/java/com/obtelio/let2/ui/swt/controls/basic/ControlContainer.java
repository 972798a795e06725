/*
 * Holds a list of PropertyComp children stacked in a one-column grid; each add or remove gives
 * every listed element fresh fill-width layout data and then lays the container out again.
 */
package com.obtelio.let2.ui.swt.controls.basic;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Widget um dynamisch Composites anzuhängen
 */
public class ControlContainer extends Composite
{
	private List<PropertyComp>	elementList;

	public ControlContainer(final Composite parent, final int style)
	{
		super(parent, style);

		elementList = new ArrayList<PropertyComp>();

		setLayout(new GridLayout(1, false));
	}

	public void addElement(final PropertyComp element)
	{
		elementList.add(element);
		updateContainer();
	}

	/**
	 * List.remove drops only the first matching entry, and the element is disposed even if it was
	 * not in the list, so a removed element cannot be added again afterwards.
	 */
	public void removeElement(final PropertyComp element)
	{
		elementList.remove(element);
		element.dispose();
		updateContainer();
	}

	private void updateContainer()
	{
		for (int i = 0; i < elementList.size(); i++)
		{
			elementList.get(i).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		}
		layout();
	}

	public List<int[]> getElementData()
	{
		final List<int[]> dataList = new ArrayList<int[]>();

		for (int i = 0; i < elementList.size(); i++)
		{

		}

		return dataList;
	}
}
