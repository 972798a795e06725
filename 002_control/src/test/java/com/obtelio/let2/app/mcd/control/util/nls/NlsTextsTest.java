package com.obtelio.let2.app.mcd.control.util.nls;

import static org.junit.jupiter.api.Assertions.*;

import com.obtelio.let2.util.nls.support.ExtendedNLS;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The Z_NLS texts load in every language: no key is missing and most texts are translated. */
class NlsTextsTest {

	/** The six Z_NLS classes of the program: 012's, 006's, 001's three and this application's. */
	@ParameterizedTest
	@ValueSource(classes = { com.obtelio.let2.util.nls.locale.Z_NLS.class, com.obtelio.let2.hw.serialport.Z_NLS.class,
			com.obtelio.let2.util.checksum.Z_NLS.class, com.obtelio.let2.ui.swt.controls.Z_NLS.class,
			com.obtelio.let2.device.mcd.util.nls.Z_NLS.class, Z_NLS.class })
	void textsLoadInEveryLanguage(Class<?> nls) throws Exception {
		for (String lang : new String[] { "en", "de", "cs", "es" })
			assertTranslated(nls, lang);
	}

	/** The menu texts of the e4 model: every %key of Application.e4xmi is in each language file, with the same keys in all. */
	@Test
	void menuTextsOfTheModelExistInEveryLanguage() throws Exception {
		Properties en = l10n("");
		Matcher keys = Pattern.compile("%([\\w.]+)").matcher(new String(getClass().getResourceAsStream("/Application.e4xmi").readAllBytes(), StandardCharsets.UTF_8));
		while (keys.find())
			assertTrue(en.containsKey(keys.group(1)), keys.group(1));
		for (String lang : new String[] { "_de", "_cs", "_es" }) {
			Properties texts = l10n(lang);
			assertEquals(en.keySet(), texts.keySet(), lang);
			en.forEach((k, v) -> assertNotEquals(v, texts.get(k), lang + " " + k));
		}
	}

	private Properties l10n(String suffix) throws Exception {
		Properties p = new Properties();
		try (InputStream in = getClass().getResourceAsStream("/OSGI-INF/l10n/bundle" + suffix + ".properties")) {
			p.load(in);
		}
		return p;
	}

	/** nls's texts as ExtendedNLS loads them in lang at start-up; afterwards they are loaded in the default language again. */
	private static Map<String, String> texts(Class<?> nls, String lang) throws Exception {
		Locale old = Locale.getDefault();
		Locale.setDefault(new Locale(lang));
		try {
			ExtendedNLS.initializeMessages(bundleName(nls), nls);
			Map<String, String> texts = new TreeMap<>();
			for (Field f : nls.getFields())
				texts.put(f.getName(), (String) f.get(null));
			return texts;
		} finally {
			Locale.setDefault(old);
			ExtendedNLS.initializeMessages(bundleName(nls), nls);
		}
	}

	private static String bundleName(Class<?> nls) throws Exception {
		Field bundle = nls.getDeclaredField("BUNDLE_NAME");
		bundle.setAccessible(true);
		return (String) bundle.get(null);
	}

	/** No text of nls is missing in lang, nor in lang's own file, and unless lang is English most differ from English. */
	private static void assertTranslated(Class<?> nls, String lang) throws Exception {
		Map<String, String> en = texts(nls, "en"), texts = texts(nls, lang);
		texts.values().forEach(v -> assertFalse(v.startsWith("NLS missing message"), lang + ": " + v));
		if (lang.equals("en"))
			return;
		Properties variant = new Properties();
		try (InputStream in = nls.getClassLoader().getResourceAsStream(bundleName(nls).replace('.', '/') + "_" + lang + ".properties")) {
			variant.load(in);
		}
		texts.keySet().forEach(k -> assertTrue(variant.containsKey(k), nls.getName() + " " + lang + " lacks " + k));
		long translated = texts.keySet().stream().filter(k -> !texts.get(k).equals(en.get(k))).count();
		assertTrue(translated * 2 > texts.size(), nls.getName() + " " + lang + ": " + translated + " of " + texts.size() + " translated");
	}
}
