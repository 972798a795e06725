/*
 * Bundle life-cycle hook for the locale service: start keeps the context in a static field,
 * creates the NLS_Support singleton and logs the active specifier, and stop disposes the singleton
 * and clears the context.
 */
package com.obtelio.let2.util.nls;

import com.obtelio.let2.util.nls.locale.LocaleEntry;
import com.obtelio.let2.util.nls.service.NLS_Support;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator implements BundleActivator {

	private static BundleContext context;

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		Activator.context = context;
		NLS_Support.debug("started...");

		// The first getInstance runs the constructor, which loads the stored locale and sets the
		// JVM default Locale and the osgi.nl property.
		NLS_Support.getInstance();
		LocaleEntry locale = NLS_Support.getInstance().getActiveLocale();
		// getActiveLocale returns null when the stored code matches no library entry, hence the
		// guard.
		NLS_Support.debug("...with Locale: " + (locale != null ? locale.getLocaleSpecifier() : null));

	}

	/*
	 * (non-Javadoc)
	 * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		NLS_Support.debug("stopped!");
		NLS_Support.disposeInstance();
		Activator.context = null;

	}

}
