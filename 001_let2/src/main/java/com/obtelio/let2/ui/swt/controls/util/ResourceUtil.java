package com.obtelio.let2.ui.swt.controls.util;

import com.obtelio.let2.file.util.FileUtil;

import java.io.File;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Helper class for handling internal resources (e.g. images)
 */
public class ResourceUtil {
	
	/**
	 * Public getter (for easier usage). 
	 * @return Absolute path to the plug-in or null.
	 * @see #getPluginPath(Class)
	 */
	public static File getPluginPath() {
		return getPluginPath(ResourceUtil.class);
	}
	
	/**
	 * If the given Class object is null, this class is used instead.
	 * If it belongs to a plug-in or another application, it will find
	 * its root path.
	 * @return Installation directory as object or <code>null</code> in case of an error.
	 * @param classFromPlugin Class belonging to the plug-in.
	 * @see FrameworkUtil
	 */
	public static File getPluginPath(Class<?> classFromPlugin) {
		// A null class falls back to this class, which yields the path of this plug-in.
		if (classFromPlugin == null)
			classFromPlugin = ResourceUtil.class;
		// FrameworkUtil returns null for a class not loaded by an OSGi framework, for example in a
		// plain Java run.
		Bundle bundle = FrameworkUtil.getBundle(classFromPlugin);
		File pluginPath = null;
		try {
			if (bundle != null) {
				// This is the bundle's root directory or its jar file; FileLocator throws
				// IOException if it cannot be resolved.
				pluginPath = FileLocator.getBundleFile(bundle);
			} else {
				/* no bundle: fall back to the code source location */
				pluginPath = new File(classFromPlugin.getProtectionDomain().getCodeSource()
						.getLocation().toURI()).getParentFile();
			}
		} catch (Exception e) {
			// Any failure, including a missing code source, is printed and turned into a null
			// result.
			e.printStackTrace();
			pluginPath = null;
		}
		return pluginPath;
	}
	
	/**
	 * Search inside the given directory for the filename.
	 * If the file can't be found a note will be shown on the std error.
	 * @param rootDir Root directory.
	 * @param fileName Name to search for.
	 * @return Full path to file (as {@link String}) or null, if nothing found.
	 */
	public static String searchForFile(File rootDir, String fileName) {
		if (rootDir == null)
			return null;
		// A null rootDir returns null silently. A directory that does not exist is reported before
		// fileName is checked.
		if (!FileUtil.isDirectoryExisting(rootDir.getAbsolutePath())) {
			System.err.println("No such directory: " + rootDir.getAbsolutePath()); //$NON-NLS-1$
			return null;
		}
		if (fileName == null)
			return null;
		File[] files = rootDir.listFiles();
		// Only direct children are compared, with no descent into subfolders. The name must match
		// exactly, including case.
		for (File file : files) {
			if (file.getName().equals(fileName))
				return file.getAbsolutePath();
		}
		System.err.println("No such file: " + rootDir.getAbsolutePath()  //$NON-NLS-1$
			+ "\\" + fileName); //$NON-NLS-1$
		return null;
	}
	
	/**
	 * Loads the image from the plug-in, using the inherited subfolder name.
	 * @param subDir Subfolder with the image.
	 * @param fileName Name of the image.
	 * @param shell Shell.
	 * @return Image object or null.
	 * @see #loadImage(File, Class, String, String, Shell)
	 */
	public static Image loadImage(String subDir, 
			String fileName, Shell shell) {
		return loadImage(null, null, subDir, fileName, shell);
	}
	
	/**
	 * Loads the image from the plug-in, using an explicit subfolder name and path.
	 * @param pluginPath Initial directory.
	 * @param subDir Subfolder with the image.
	 * @param fileName Name of the image.
	 * @param shell Shell.
	 * @return Image object or null.
	 * @see #loadImage(File, Class, String, String, Shell)
	 */
	public static Image loadImage(File pluginPath, String subDir, 
			String fileName, Shell shell) {
		return loadImage(pluginPath, null, subDir, fileName, shell);
	}
	
	/**
	 * Loads the image from the plug-in, using an explicit subfolder name
	 * and class name.
	 * @param pluginPath Initial directory.
	 * @param classFromPlugin Optional class name (pass through) to reach the right sub folder.
	 * @param subDir Subfolder with the image.
	 * @param fileName Name of the image.
	 * @param shell Shell.
	 * @return Image object or null.
	 * @see #loadImage(File, String, String, Shell)
	 * @see #getPluginPath(Class)
	 * @see #searchForFile(File, String)
	 */
	public static Image loadImage(File pluginPath, Class<?> classFromPlugin, String subDir, 
			String fileName, Shell shell) {
		// An explicit pluginPath wins; classFromPlugin is used only when pluginPath is null.
		if (pluginPath == null) {
			pluginPath = getPluginPath(classFromPlugin);
		}
		if (pluginPath == null)
			return null;
		// subDir is joined to the plug-in path.
		File rootDir = new File(pluginPath, subDir); //$NON-NLS-1$
		String filePath = searchForFile(rootDir, fileName);
		if (filePath == null)
			return null;
		try {
			// The caller owns the returned Image and must dispose it. An invalid shell falls
			// through to the message below.
			if (GUIUtils.isValid(shell) && shell.getDisplay() != null)
				return new Image(shell.getDisplay(), filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.err.println("No such image: " + rootDir.getAbsolutePath()  //$NON-NLS-1$
			+ "\\" + fileName); //$NON-NLS-1$
		return null;
	}
}
