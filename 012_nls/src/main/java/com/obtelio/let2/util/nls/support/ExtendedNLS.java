package com.obtelio.let2.util.nls.support;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.Properties;

import org.eclipse.osgi.util.NLS;

/**
 * Loads the texts of a Z_NLS class in the language of the default locale, which NLS_Support sets
 * from the stored language when it starts. NLS itself fixes its language suffixes at its first use
 * in the JVM, before that happens, so the properties are read here: first the default bundle, then
 * the one of the language over it.
 */
public class ExtendedNLS extends NLS {

	public static void initializeMessages(String bundleName, Class<?> clazz) {
		Properties messages = new Properties();
		String path = bundleName.replace('.', '/');
		for (String name : new String[] { path, path + "_" + Locale.getDefault().getLanguage() }) {
			try (InputStream in = clazz.getClassLoader().getResourceAsStream(name + ".properties")) {
				if (in != null) {
					messages.load(in);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		for (Field field : clazz.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (field.getType() == String.class && Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)
					&& !Modifier.isFinal(modifiers)) {
				String text = messages.getProperty(field.getName());
				try {
					field.set(null, text != null ? text : "NLS missing message: " + field.getName() + " in: " + bundleName);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
