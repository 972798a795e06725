package com.obtelio.let2.app.mcd.control.handlers;

import com.obtelio.let2.app.mcd.control.part.MainPart;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

/**
 * Finds the object of the application's one part, whose public handlers the menu calls.
 */
public class MainPartHandler {

	/** Element ID of the main part in Application.e4xmi. */
	public static final String MAIN_PART_ID = "com.obtelio.let2.app.mcd.control.part.main"; //$NON-NLS-1$

	public static MainPart findMainPart(EPartService partService) {
		MPart part = partService.findPart(MAIN_PART_ID);
		if (part != null && part.getObject() instanceof MainPart) {
			return (MainPart) part.getObject();
		}
		return null;
	}
}
