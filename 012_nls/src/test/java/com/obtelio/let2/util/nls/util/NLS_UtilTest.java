/*
 * Tests NLS_Util's text format for one value per language: entries of the form lang='value' joined
 * by '/', kept sorted by language code.
 */
package com.obtelio.let2.util.nls.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NLS_UtilTest {

	@Test
	void buildsSortedEntriesAndPicksTheLanguage() {
		// Starting from null builds a new string. Each addition is placed in language order, so
		// cs, de and en come out sorted whatever the order they were added in.
		String s = NLS_Util.addToString(null, "en", "Hi");
		s = NLS_Util.addToString(s, "de", "Hallo");
		s = NLS_Util.addToString(s, "cs", "Ahoj");
		assertEquals("cs='Ahoj'/de='Hallo'/en='Hi'", s);

		assertEquals("Hallo", NLS_Util.extractFromString(s, "de", "en"));
		assertEquals("Hi", NLS_Util.extractFromString(s, "en", "en"));
	}

	@Test
	void addingALanguageAgainReplacesItsValue() {
		String s = NLS_Util.addToString("de='Hallo'/en='Hi'", "en", "Hello");
		assertEquals("de='Hallo'/en='Hello'", s);
		// A null value is stored as an empty entry; the language stays in the string.
		s = NLS_Util.addToString(s, "de", null);
		assertEquals("de=''/en='Hello'", s);
	}

	@Test
	void missingOrEmptyEntriesFallBackToTheDefault() {
		String s = "de=''/en='Hi'";
		// A missing or empty entry falls back to the default language's value. With no default, or
		// with unreadable text, the result is "" rather than null.
		assertEquals("Hi", NLS_Util.extractFromString(s, "es", "en"));
		assertEquals("Hi", NLS_Util.extractFromString(s, "de", "en"), "empty counts as missing");
		assertEquals("", NLS_Util.extractFromString(s, "es", null), "no default, no fallback");
		assertEquals("", NLS_Util.extractFromString(null, "en", "en"));
		assertEquals("", NLS_Util.extractFromString("en='Hi", "en", null), "no closing quote");
	}
}
