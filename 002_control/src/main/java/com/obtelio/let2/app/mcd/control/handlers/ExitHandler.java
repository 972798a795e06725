/*
 * Handles the exit command: finds the main part through MainPartHandler and asks it to close the
 * workbench.
 */
package com.obtelio.let2.app.mcd.control.handlers;

import com.obtelio.let2.app.mcd.control.part.MainPart;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

/**
 * File > Exit: saves the settings and closes the workbench.
 */
public class ExitHandler {

	@Execute
	public void execute(EPartService partService) {
		MainPart mainPart = MainPartHandler.findMainPart(partService);
		// Null when no part has the main part's ID or its object is not a MainPart; the command
		// then does nothing.
		if (mainPart != null) {
			mainPart.closeWorkbench();
		}
	}
}
