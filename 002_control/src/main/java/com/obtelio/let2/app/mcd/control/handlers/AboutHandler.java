package com.obtelio.let2.app.mcd.control.handlers;

import com.obtelio.let2.ui.swt.controls.dialog.about.AboutDialog;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

import javax.inject.Named;

/**
 * Help > About: shows the running product, its checksums and its bundles.
 */
public class AboutHandler {

	@Execute
	public void execute(@Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {
		new AboutDialog(shell).open();
	}
}
